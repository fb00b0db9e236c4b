/*
 * Builds the candidate choices for a service promise line: one placeholder choice with empty node,
 * organization and pool keys, plus one choice for each resource pool slot that passes the region,
 * time window, capacity reference, customer preference and capacity checks.
 * createPromiseLineChoices walks the line's valid resource pools and filters each by sourcing and
 * pre-assignment rules. It passes each surviving pool to createAssignmentsForResourcePool, which
 * first merges the line's pre-reserved consumptions into the pool's date-to-slot availability map
 * and then scans that map. Each accepted slot becomes a choice whose priority combines node
 * sourcing priority, region priority and a penalty for unserviced regions. Afterwards, failure
 * codes on the line's graph node are set or cleared from how many pools were counted, and pools
 * with capacity info get a solver constraint tying the line to them.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Slot_Preference;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state: every method is static, and the interface method only forwards to the
 * static overload.
 */
public class YFSPromiseSrvcAssignmentGeneratorStd implements YFSPromiseLineAssignmentGenerator {

    /**
     * Shared logger for the debug and verbose tracing used throughout the choice generation.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(
                                            YFSPromiseSrvcAssignmentGeneratorStd.class);

    @Override
    public void createPromiseLineChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
        // The cast requires the incoming line to be a YFSPromiseSrvcLine; any other YFSPromiseLine
        // subtype fails here with a ClassCastException.
        createPromiseLineChoices(oEnv, oPromiseHeader, (YFSPromiseSrvcLine) oPromiseLine);
    }

    /**
     * Counts pools for which createAssignmentsForResourcePool returned true and hands that count
     * to addRemoveFailureCodes, so the order is placeholder first, then pools, then failure codes.
     */
    public static void createPromiseLineChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcLine oPromiseLine) {
        Collection colResourcePool = oPromiseLine.getPromiseLineExtension().getValidResourcePools();

        // Only logs the empty case; processing carries on and the null collection is guarded again
        // before iteration.
        if (colResourcePool == null || colResourcePool.size() < 1) {
            cat.debug("No ResourcePool found for the line : " + oPromiseLine.getLineId());
        }

        cat.debug("Creating choices for line : " + oPromiseLine.getLineId() + " ( item id is " + oPromiseLine.getItem_Id() + " )");

        // The placeholder is added before any real choice, so the line holds at least one possible
        // even when every pool is rejected; the threshold of 2 in addRemoveFailureCodes allows for
        // it.
        attachEmptyNodeAssignment(oPromiseHeader, oPromiseLine);

        int count = 0;
        if (colResourcePool != null) {
            Iterator i = colResourcePool.iterator();
            while (i.hasNext()) {
                YFSPromiseResourcePool promiseResourcePool = (YFSPromiseResourcePool) i.next();
                // A rejected pool is logged only at debug level, always recorded as a
                // troubleshooting message on the header, and never counted.
                if (!canResourcePoolBeUsedForThisLine(oEnv, oPromiseHeader, oPromiseLine, promiseResourcePool)) {
                    String s = "Not considering resource pool as 'can source from RP returned false'. RP is "
                               + promiseResourcePool.getResourcePool().getResource_Pool_Id();
                    if (cat.isDebugEnabled()) {
                        cat.debug(s);
                    }
                    oPromiseHeader.addTroubleShootMessgae(oPromiseLine, s);
                    continue;
                }
                cat.debug("Generating choices for resource pool " + promiseResourcePool.getResourcePool().getResource_Pool_Id());
                // The count rises whenever the pool was scanned, even if no slot in it became a
                // choice, because createAssignmentsForResourcePool returns false only for a pool
                // that services none of the line's regions.
                if (createAssignmentsForResourcePool(oEnv, oPromiseHeader, oPromiseLine, promiseResourcePool)) {
                    count++;
                }
            }
        }
        addRemoveFailureCodes(oPromiseLine, count);
    }

    /**
     * This code add/removes failure codes on line
     */
    private static void addRemoveFailureCodes(YFSPromiseLine oPromiseLine, int countOfResourcePoolAvailable) {
        // Without a graph node there is nowhere to record failures, so every check below,
        // including the address check, is skipped.
        if (oPromiseLine.getGraphNode() == null) {
            return;
        }

        // A count of zero adds NO_RESOURCE_POOL_FOUND; a positive count removes that code if an
        // earlier pass left it among the elimination reasons.
        if (countOfResourcePoolAvailable == 0) {
            oPromiseLine.getGraphNode().addValidationFailures(YFSPromiseConsts.NO_RESOURCE_POOL_FOUND);
        } else {
            if (oPromiseLine.getGraphNode().getEliminationReasons() != null) {
                oPromiseLine.getGraphNode().getEliminationReasons().remove(YFSPromiseConsts.NO_RESOURCE_POOL_FOUND);
            }
            // The threshold of 2 allows for the empty placeholder choice added at the start: a
            // line with pools but fewer than two remaining possibles gets NO_SRVC_CHOICES, and two
            // or more clear it.
            if (oPromiseLine.countOfRemainingPossible() < 2 ) {
            	oPromiseLine.getGraphNode().addValidationFailures(YFSPromiseConsts.NO_SRVC_CHOICES);
            } else {
            	if (oPromiseLine.getGraphNode().getEliminationReasons() != null) {
                    oPromiseLine.getGraphNode().getEliminationReasons().remove(YFSPromiseConsts.NO_SRVC_CHOICES);
                }
            }
        }

        // The address check runs whatever the pool count; a missing ship-to record or a blank
        // country adds NO_ADDRESS_SPECIFIED, and nothing here ever removes it.
        if (oPromiseLine.getShipToPersonInfo() == null ||
            YFCCommon.isVoid(oPromiseLine.getShipToPersonInfo().getCountry())) {

            oPromiseLine.getGraphNode().addValidationFailures(YFSPromiseConsts.NO_ADDRESS_SPECIFIED);
        }
    }

    /**
     * Returns true only when the engine allows sourcing from the pool's node and provider
     * organization and, if the line names a pre-assigned pool, this pool's key equals it.
     */
    private static boolean canResourcePoolBeUsedForThisLine(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
                    YFSPromiseSrvcLine oPromiseLine,
                    YFSPromiseResourcePool promiseResourcePool) {

        if (!YFSPromiseEngine.canSourceFromNode(oEnv,
                                                oPromiseHeader,
                                                oPromiseLine,
                                                promiseResourcePool.getNode_Key(),
                                                promiseResourcePool.getProvider_Organization_Code())) {

            return false;
        }

        // A blank pre-assigned pool puts no restriction on the line, while a set one excludes
        // every other pool.
        if (YFCUtils.isVoid(oPromiseLine.getPreAssignedResourcePool()) == false &&
            YFCUtils.equals(oPromiseLine.getPreAssignedResourcePool(), promiseResourcePool.getResource_Pool_Key()) == false) {

            return false;
        }
        return true;
    }

    /**
     * Returns false only when a region-restricted pool services none of the line's regions and is
     * not the line's pre-assigned pool; in every other case it returns true, even if no choice was
     * added. It also changes the pool's availability map by inserting pre-reserved slots and
     * applying consumption compensation.
     */
    private static boolean createAssignmentsForResourcePool(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
                    YFSPromiseSrvcLine oPromiseLine,
                    YFSPromiseResourcePool promiseResourcePool) {

        Map dateMap = promiseResourcePool.getResourcePoolAvailMap();
        // A "Y" flag means the pool serves every region, so region lookups are skipped and
        // regionList stays null for the rest of the method.
        boolean allRegionsServiced = "Y".equals(promiseResourcePool.getResourcePool().getAll_Regions_Serviced());
        Collection regionList = null;
        if (allRegionsServiced == false) {
            regionList = getResourceBasedRegionListForLine(oEnv,
                        promiseResourcePool, oPromiseLine);
            // An empty region list does not stop the pre-assigned pool; it continues, and the
            // per-date checks below decide which of its slots survive.
            if (regionList == null || regionList.size() == 0) {
                if (!YFCCommon.equals(oPromiseLine.getPreAssignedResourcePool(), promiseResourcePool.getResource_Pool_Key())) {
                    oPromiseHeader.addTroubleShootMessgae(oPromiseLine, "Resource pool " +
                               promiseResourcePool.getResourcePool().getResource_Pool_Id() +
                               " is not being considered as it does not service the address on this line");
                    return false;
                }
            }
        }

        // Earliest acceptable appointment time for this pool; the slot filters below compare slot
        // start or end against it.
        YTimestamp minApptTime = getMinApptTimeForResourcePool(oEnv, oPromiseHeader, oPromiseLine, promiseResourcePool);

        // Pre-reserved slots are injected into dateMap so that slots the line already holds are
        // scanned even when the pool has no availability entry for them.
        if (oPromiseHeader.ignorePrereservedCapacity() == false) {
            addPrereservedSlotsInDateMapIfRequired(oEnv, dateMap, oPromiseLine, promiseResourcePool);
        }

        int count = 0;
        if (dateMap != null) {
            // Keys are date strings resolved through the header's date cache, and each value is an
            // inner map of slot availability objects; the injected entries use the same
            // date.toString() form.
            Iterator itr = dateMap.keySet().iterator();

            while (itr.hasNext()) {
                String dateKey = (String) itr.next();
                YDate date = oPromiseHeader.getDateCache().getDate(dateKey);

                double additionalPriority = 0.0d;
                boolean onlyReservedSlots = false;
                boolean regionServicedForDate = true;

                if (allRegionsServiced == false) {
                    if (!promiseResourcePool.isRegionServedForDate(oEnv, regionList, date)) {
                        regionServicedForDate = false;
                    }
                }

                // For a date the pool does not serve, a line without override that is not
                // pre-assigned to this pool keeps the date only if it holds a reservation on it;
                // override or pre-assigned lines keep every date. Each kept date of this kind
                // carries the penalty set below.
                if (regionServicedForDate == false) {
                    if (oPromiseLine.isOverrideCapacity() == false &&
                        YFCCommon.equals(oPromiseLine.getPreAssignedResourcePool(), promiseResourcePool.getResource_Pool_Key()) == false) {
                        if (isThereReservationForDate(date, oPromiseLine)) {
                            onlyReservedSlots = true;
                        } else {
                            if (oPromiseLine.isOverrideCapacity() == false) {
                                cat.debug("Skipping date "
                                          + date
                                          + " for resource pool " + promiseResourcePool.getResourcePool().getResource_Pool_Id()
                                          + " as it does not services the region on the date mentioned");
                                continue;
                            }
                        }
                    }

                    // The penalty shifts these choices far from those of serviced dates, for
                    // example a region priority of 5 becomes 100005.
                    additionalPriority = 100000.0d;
                }

                // For pools serving all regions, regionList is null here, and the penalty is zero
                // unless the date was found unserviced.
                double priority = (promiseResourcePool.getPriorityForRegion(regionList)) + additionalPriority;

                Collection colAvail = ((Map) dateMap.get(dateKey)).values();
                Iterator itr2 = colAvail.iterator();

                while (itr2.hasNext()) {
                    YFSPromiseResourcePoolAvail avail = (YFSPromiseResourcePoolAvail) itr2.next();
                    boolean regionServicedForDateAndSlot = true;

                    // Skip slots before the minimum appointment time or outside the delivery window
                    if (oPromiseHeader.isConsiderCurrentSlot()) {
                        // In current-slot mode a slot survives when it ends no earlier than
                        // minApptTime (unless capacity is overridden), does not start after the
                        // delivery end, and ends within the delivery window. For example, with
                        // minApptTime 10:30 a slot from 10:00 to 12:00 is kept because it ends
                        // after 10:30. The delivery window checks apply even with override.
                        if ((avail.getEndTimestamp().before(minApptTime) && oPromiseLine.isOverrideCapacity() == false)
                            || avail.getStartTimestamp().after(oPromiseLine
                                                                           .getDeliveryEndTS())
                            || avail.getEndTimestamp().before(oPromiseLine
                                                                      .getDeliveryStartTS())
                            || avail.getEndTimestamp().after(oPromiseLine
                                                                     .getDeliveryEndTS())) {
                                continue;
                        }
                    } else {
                        // Otherwise the slot must start no earlier than minApptTime (unless
                        // overridden), and the delivery window check applies only to pools with
                        // capacity info "Y": the start must not be before the window start, and
                        // the end must not be after the window end. With minApptTime 10:30, a slot
                        // from 10:00 to 12:00 is skipped here.
                        if ((avail.getStartTimestamp().before(minApptTime) && oPromiseLine.isOverrideCapacity() == false) ||
                            (YFCUtils.equals("Y", promiseResourcePool.getResourcePool().getCapacity_Info_Available()) &&
                                (avail.getStartTimestamp()
                                       .before(oPromiseLine
                                                       .getDeliveryStartTS())
                                 || avail.getEndTimestamp()
                                         .after(oPromiseLine
                                                        .getDeliveryEndTS())))) {
                            continue;
                        }

                    }

                    // When regions are associated by slot, region service is rechecked for the
                    // slot's own times, taken from its service slot if it has one and otherwise
                    // from the availability's start and end times.
                    if (YFCUtils.equals(promiseResourcePool.getResourcePool().getAssoc_Region_By_Slot(), "Y")) {
                        if (avail.getServiceSlot() == null) {
                            regionServicedForDateAndSlot = promiseResourcePool.isRegionServedForDateAndSlot(
                                                                   oEnv, regionList,
                                                                   avail.getDate(),
                                                                   avail.getStartTime(),
                                                                   avail.getEndTime());
                        } else {
                            regionServicedForDateAndSlot = promiseResourcePool.isRegionServedForDateAndSlot(
                                                                   oEnv, regionList,
                                                                   avail.getDate(),
                                                                   avail.getServiceSlot().
                                                                           getStart_Time(),
                                                                   avail.getServiceSlot().
                                                                           getEnd_Time());
                        }
                    }

                    // A slot in an unserviced region is dropped only for region-restricted pools,
                    // and only when the line neither overrides capacity nor is pre-assigned to
                    // this pool. When regions are not associated by slot, the flag stays true, so
                    // only the date-level check above applies.
                    if (!(allRegionsServiced == true) &&
                        !(oPromiseLine.isOverrideCapacity() ||
                          YFCCommon.equals(oPromiseLine.getPreAssignedResourcePool(), promiseResourcePool.
                                           getResource_Pool_Key()))) {
                        if (regionServicedForDateAndSlot == false) {
                            continue;
                        }
                    }

                    // A capacity reference on the line restricts choices to slots carrying the
                    // same reference; a blank one accepts all slots.
                    if (YFCUtils.isVoid(oPromiseLine.getCapacityReference()) == false && !YFCUtils
                                    .equals(oPromiseLine.getCapacityReference(),
                                            avail.getCapacityReference())) {
                        continue;
                    }

                    // canCustomerUseSlot runs for every slot when a customer is present, even
                    // under override, because it also sets the slot's preferred flag. Override
                    // only prevents a rejected slot from being skipped.
                    if ((oPromiseHeader.getCustomer() != null)
                        && !canCustomerUseSlot(oPromiseHeader.getCustomer(),
                                               avail)
                        && !oPromiseLine.isOverrideCapacity()) {
                        continue;
                    }

                    YFS_Res_Pool_Consmptn_Dtls oResPoolConsDtl = null;
                    if (oPromiseHeader.ignorePrereservedCapacity() == false) {
                        // Finds the line's pre-reserved consumption matching this slot's date,
                        // start and end time, pool, service resource key and reference, or null if
                        // none matches.
                        oResPoolConsDtl = getPreReservedQtyForSlot(oEnv, avail, oPromiseLine);
                    }

                    double qtyPrereserved = 0;

                    // For slot-spanning pools the capacity reference is "ID|Key" when the
                    // consumption names a service resource, or "|" otherwise. After the map is
                    // compensated, a slot whose free quantity already covers the reserved capacity
                    // drops the reservation, so nothing is added on top.
                    if (oResPoolConsDtl != null
                        && oResPoolConsDtl.getResPoolCapctyConsmptn()
                                          .getResourcePool().isSlotSpanningAllowed()) {
                        String sCapRef = "|";

                        if (YFCCommon.isVoid(oResPoolConsDtl.getResPoolCapctyConsmptn().getService_Resource_Key()) == false) {
                            sCapRef = oResPoolConsDtl.getResPoolCapctyConsmptn().getService_Resource_ID()
                                      + "|" + oResPoolConsDtl.getResPoolCapctyConsmptn().getService_Resource_Key();
                        }
                        oResPoolConsDtl
                                .getResPoolCapctyConsmptn().getResourcePool()
                                .compensateForConsumptionDetailsInMap(
                                        oResPoolConsDtl, dateMap, sCapRef);
                        if (YFCDoubleUtils
                                .greaterThanEqualTo(avail.getAvailableQty(),
                                                    oResPoolConsDtl.getCapacity())) {
                            oResPoolConsDtl = null;
                        }
                    }

                    // A matched reservation adds its current capacity, in the pool's capacity
                    // unit, to the free quantity, because the line's own hold counts as available
                    // to it.
                    if (YFCObject.isVoid(oResPoolConsDtl) == false) {
                        qtyPrereserved = (oResPoolConsDtl.getCurrentCapacity(avail.getResourcePool().getCapacity_Uom()));
                    }
                    // For example, 2 free plus 3 pre-reserved gives 5, which satisfies a
                    // requirement of 4.
                    double qtyAvailable = avail.getAvailableQty() + qtyPrereserved;
                    cat.verbose("For primaryUOM, qtyAvailable||qtyRequired:"+qtyAvailable+"||"+oPromiseLine.getTotalRequiredQty());

                    // This is evaluated before the main test because its result is used both there
                    // and when flagging the choice's capacity below.
                    boolean bAreAdditionalCapacitiesAvailable = areAdditionalCapacitiesAvailable(promiseResourcePool, oPromiseLine, oResPoolConsDtl, avail);
                    // Since && binds tighter than ||, a slot is accepted in four cases: enough
                    // primary and additional capacity; an unconstrained working day when
                    // unconfirmed appointments are allowed; capacity override; or a working day
                    // when the header returns slots without capacity.
                    if (qtyAvailable >= oPromiseLine.getTotalRequiredQty() &&
                        bAreAdditionalCapacitiesAvailable == true ||
                        (avail.isUnconstrained() && avail.isWorkingDay() && oPromiseLine.isUnconfirmedApptAllowed())
                        || oPromiseLine.isOverrideCapacity()
                        || (avail.isWorkingDay() && oPromiseLine.getPromiseHeader().isReturnSlotsWithUnavailableCapacity())) {

                        cat.verbose("Creating assignment to set on the promise line...");
                        YFSPromiseSrvcLineChoice oAssignment = getNewAssignment(oEnv,
                                                                                oPromiseHeader, oPromiseLine, promiseResourcePool, avail, priority);
                        // getNewAssignment returns null for a slot outside the delivery window or
                        // not tied to the line's service request, and such a slot adds no choice.
                        if (oAssignment == null) {
                            continue;
                        }
                        // Records the pre-reserved quantity the choice already consumes, which is
                        // 0 when no reservation matched.
                        oAssignment.setConsumedQty(qtyPrereserved);

                        // Need set prereserved consumed qty for additional dimentions in the assignment
                        if (YFCObject.isVoid(oPromiseLine.getAdditionalCapacityUOMList()) == false ) {
                            Iterator iter = oPromiseLine.getAdditionalCapacityUOMList().iterator();
                            while(iter.hasNext()) {
                                String sAddnlUom = (String)iter.next();
                                cat.debug("Setting consumed qty for additional uom: %s",sAddnlUom);
                                // An additional unit gets a consumed quantity only when the line
                                // requires a positive amount of it and a reservation matched this
                                // slot.
                                if (YFCDoubleUtils.greaterThan(oPromiseLine.getTotalRequiredQty(sAddnlUom),0.0d) &&
                                            YFCObject.isVoid(oResPoolConsDtl) == false ) {
                                    oAssignment.setConsumedQty(oResPoolConsDtl.getCurrentCapacity(sAddnlUom),sAddnlUom);
                                }
                            }
                        }
                        oAssignment.setProblem(oPromiseHeader);
                        // Which region flag is stored depends on whether the pool associates
                        // regions by slot or by date.
                        if (YFCUtils.equals(promiseResourcePool.getResourcePool().getAssoc_Region_By_Slot(), "Y")) {
                        	oAssignment.setRegionServicedForDate(regionServicedForDateAndSlot);
                        }
                        else {
                            oAssignment.setRegionServicedForDate(regionServicedForDate);
                        }

                        // A choice kept despite a shortfall, through override or the
                        // return-unavailable setting, is marked capacity-unavailable unless the
                        // slot is unconstrained. For example, 1 available against 4 required under
                        // override is kept but marked false.
                        if ((qtyAvailable < oPromiseLine.getTotalRequiredQty()) || (bAreAdditionalCapacitiesAvailable == false)) {
                            if (!avail.isUnconstrained()) {
                                cat.verbose("Setting CapacityAvailable=false on the assignment.");
                                oAssignment.setCapacityAvailable(false);
                            }
                        }

                        oPromiseLine.addPossible(oAssignment);
                        count++;
                    }
                }
            }
        }
        // The solver constraint ties the line to the pool's capacity only when at least one choice
        // was added, the pool has capacity info, the line does not override capacity and the
        // header does not return unavailable slots. The cast requires the line to also be a
        // YCPSlvVariable.
        if (count > 0 && YFCUtils.equals("Y", promiseResourcePool.getResourcePool()
                                                                 .getCapacity_Info_Available())
                && oPromiseLine.isOverrideCapacity() == false
                && oPromiseLine.getPromiseHeader().isReturnSlotsWithUnavailableCapacity() == false) {
            YCPSlvConstraint constraint = promiseResourcePool
                                                  .getResourceConstraintCreatinfIfReq();
            constraint.addVariable((YCPSlvVariable) oPromiseLine);
            oPromiseHeader.addConstraintCreatedByEngine(constraint);
        }
        return true;
    }

    /**
     * True as soon as any pre-reserved consumption on the line falls on the given date, whatever
     * its pool or slot; false for a null collection.
     */
    private static boolean isThereReservationForDate(YDate date, YFSPromiseSrvcLine oPromiseLine) {
        Collection col = oPromiseLine.getPrereservedConsumptionDtls();
        if (col == null) {
            return false;
        }

        Iterator i = col.iterator();

        while (i.hasNext()) {
            YFS_Res_Pool_Consmptn_Dtls dtl = (YFS_Res_Pool_Consmptn_Dtls) i.next();
            if (YFCDateUtils.EQ(date, dtl.getResPoolCapctyConsmptn().getConsumption_Date(), true)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first consumption matching the slot on date, start and end time (compared as
     * strings), pool key, service resource key and capacity reference, or null for none or for an
     * empty list.
     */
    private static YFS_Res_Pool_Consmptn_Dtls getPreReservedQtyForSlot(YFSContext env, YFSPromiseResourcePoolAvail avail, YFSPromiseSrvcLine oPromiseLine) {
        Collection col = oPromiseLine.getPrereservedConsumptionDtls();

        if (col == null || col.size() == 0) {
            return null;
        }

        Iterator i = col.iterator();

        while (i.hasNext()) {
            YFS_Res_Pool_Consmptn_Dtls ConsDtl = (YFS_Res_Pool_Consmptn_Dtls) i.next();
            if (YFCDateUtils.EQ(avail.getDate(), ConsDtl.getResPoolCapctyConsmptn().getConsumption_Date(), true)) {
                if (YFCUtils.equals(avail.getStartTime().toString(), ConsDtl.getResPoolCapctyConsmptn().getStart_Time().
                                    toString()) &&
                        YFCUtils.equals(avail.getEndTime().toString(), ConsDtl.getResPoolCapctyConsmptn().getEnd_Time().
                                        toString()) &&
                        YFCUtils.equals(avail.getResource_Pool_Key(), ConsDtl.getResPoolCapctyConsmptn().
                                        getResource_Pool_Key()) &&
                        YFCUtils.equals(avail.getServiceResourceKey(), ConsDtl.getResPoolCapctyConsmptn().getService_Resource_Key()) &&
                        YFCUtils.equals(avail.getCapacityReference(), ConsDtl.getResPoolCapctyConsmptn().getService_Resource_ID())) {
                    return ConsDtl;
                }
            }
        }

        return null;
    }

    /**
     * Starts from the header's current time. If the header asks for it, the time moves to the next
     * notification timestamp from the node's notification period. If the header asks for minimum
     * processing time, it then adds the required hours, either in business hours on the pool's
     * resource calendar followed by the next working timestamp, or as plain elapsed time. For
     * example, 09:00 plus 4 hours with no calendar gives 13:00 (14400 seconds).
     */
    public static YTimestamp getMinApptTimeForResourcePool(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcLine oPromiseLine,
                    YFSPromiseResourcePool promiseResourcePool) {
        YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
        YFS_Item oItem = null;

        oItem = oItemMgr.getItemDetails(oEnv,
                                        oPromiseHeader.getEnterpriseCode(),
                                        oPromiseLine.getItem_Id(),
                                        oPromiseLine.getProduct_Class(),
                                        oPromiseLine.getUom());

        YTimestamp minApptTime = oPromiseHeader.getNow();
        String sLevelOfService = oPromiseLine.getLevel_Of_Service();

        // A blank level of service is normalized to the empty string so that it can be used both
        // as a lookup key and in the equality test below.
        if (YFCCommon.isVoid(sLevelOfService)) {
            sLevelOfService = "";
        }

        // Falls back to the empty level of service when the node defines no minimum notification
        // time for the requested one.
        if (promiseResourcePool.getPromiseNode().getMinNotificationTime(oEnv, sLevelOfService) == null) {
            sLevelOfService = "";
        }

        // The period is looked up for the date of the current time, before any adjustment.
        YFS_Node_Notification_Period oPeriod = promiseResourcePool.getPromiseNode().getNodeObject().getNodeNotificationPeriod(oEnv, minApptTime.getYDate());

        if (oPromiseHeader.isConsiderNextNotificationTime()) {
            minApptTime = YSCEffectivePeriodHelper.
                    getNextTS(oPeriod, sLevelOfService, minApptTime, true);
        }

        if (oPromiseHeader.isConsiderMinProcessingTime()) {
          long minProcessingHours = 0;

            // Without a level of service, use the largest of the item, node and header notification times
            if ((oItem != null) && YFCCommon.equals(sLevelOfService, "")) {
                // With no level of service and a known item, the processing time is the largest of
                // the item's, the node's and the header's minimum notification times; for example,
                // 2, 6 and 4 give 6 hours.
                minProcessingHours = Math.max(oItem.getMin_Notification_Time().longValue(), promiseResourcePool.getPromiseNode().getMinNotificationTime(oEnv, sLevelOfService).longValue());
                minProcessingHours = Math.max(minProcessingHours, oPromiseHeader.getMininumNotificationTime());

            } else {
                // With a level of service, or without item details, only the node's time for that
                // level of service is used.
                minProcessingHours = (promiseResourcePool.getPromiseNode().getMinNotificationTime(oEnv, sLevelOfService)).longValue();
            }

            if (promiseResourcePool.getResourcePool().getResourceCalendar() != null) {
                minApptTime = promiseResourcePool.getResourcePool().getResourceCalendar().
                          getTSAddingBusinessHours(minApptTime, minProcessingHours, false);
                minApptTime = promiseResourcePool.getResourcePool().getResourceCalendar().
                              getNextWorkingTS(minApptTime, false);
            } else {
                minApptTime = YTimestamp.newTimestamp(minApptTime, minProcessingHours * 60l * 60l);
            }

        }
        return minApptTime;
    }

    /**
     * NONE accepts every slot and clears the preferred flag, SOFT accepts every slot but flags
     * those in the customer's preferences, and HARD accepts only slots in the preferences. Any
     * other type, including null, rejects the slot without touching the flag.
     */
    private static boolean canCustomerUseSlot(YFS_Customer oCustomer,
            YFSPromiseResourcePoolAvail oAvail) {

        if (YFCCommon.equals(oCustomer.getSlot_Preference_Type(), "NONE")) {
            // All slots
            oAvail.setIsPreferred(false);
            return true;
        }

        if (YFCCommon.equals(oCustomer.getSlot_Preference_Type(), "SOFT")) {
            // All slots but mark as preferred or not.
            oAvail.setIsPreferred(isAvailSlotInSlotPreference(oCustomer, oAvail));
            return true;
        }

        if (YFCCommon.equals(oCustomer.getSlot_Preference_Type(), "HARD")) {
            boolean bRetVal = isAvailSlotInSlotPreference(oCustomer, oAvail);
            oAvail.setIsPreferred(bRetVal);
            return bRetVal;
        }
        return false;
    }

    /**
     * A preference matches on exactly equal start and end times and on being valid for the slot
     * date's weekday; a null preference list matches nothing.
     */
    private static boolean isAvailSlotInSlotPreference(YFS_Customer oCustomer, YFSPromiseResourcePoolAvail oAvail) {
        if (oCustomer.getCustomerSlotPreferenceList() != null) {
            Iterator i = oCustomer.getCustomerSlotPreferenceList().iterator();
            while (i.hasNext()) {
                YFS_Customer_Slot_Preference oSlotPref = (YFS_Customer_Slot_Preference) i.next();
                if (oSlotPref.getStart_Time().equals(oAvail.getStartTime()) &&
                        oSlotPref.getEnd_Time().equals(oAvail.getEndTime()) &&
                        oSlotPref.isValidForDay(oAvail.getDate().getDayOfWeek())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * For each of the line's consumptions on this pool, makes sure dateMap has an inner map for
     * its date and a slot entry with the same times, pool, service resource key and reference.
     * When no such entry exists, it adds a zero-capacity one. The pool's own map is changed in
     * place, and consumptions that are null, lack a capacity consumption record or belong to other
     * pools are skipped.
     */
    private static void addPrereservedSlotsInDateMapIfRequired(YFSContext oEnv, Map dateMap, YFSPromiseSrvcLine oPromiseLine, YFSPromiseResourcePool promiseResourcePool) {
        Collection consumptions = oPromiseLine.getPrereservedConsumptionDtls();

        if (consumptions == null || consumptions.size() == 0) {
            return;
        }

        Iterator i = consumptions.iterator();

        while (i.hasNext()) {
            YFS_Res_Pool_Consmptn_Dtls dtl = (YFS_Res_Pool_Consmptn_Dtls) i.next();
            if (dtl == null || dtl.getResPoolCapctyConsmptn() == null) {
                continue;
            }

            YDate date = dtl.getResPoolCapctyConsmptn().getConsumption_Date();
            YTime startTime = dtl.getResPoolCapctyConsmptn().getStart_Time();
            YTime endTime = dtl.getResPoolCapctyConsmptn().getEnd_Time();
            if (!YFCUtils.equals(promiseResourcePool.getResource_Pool_Key(), dtl.getResPoolCapctyConsmptn().
                                 getResource_Pool_Key())) {
                continue;
            }

            String srvcRes = dtl.getResPoolCapctyConsmptn().getService_Resource_ID();
            String srvcResKey = dtl.getResPoolCapctyConsmptn().getService_Resource_Key();

            // The date key uses date.toString(), the same string form that the scan resolves
            // through the header's date cache.
            Map availMap = (Map) dateMap.get(date.toString());

            if (availMap == null) {
                availMap = new HashMap();
                dateMap.put(date.toString(), availMap);
            }
            // Reuses an existing slot entry so that a slot already offered by the pool is not
            // duplicated.
            YFSPromiseResourcePoolAvail rpAvail = getRPAvailFromMap(availMap, date, startTime, endTime, promiseResourcePool, srvcRes, srvcResKey);
            if (rpAvail == null) {
                rpAvail = createResPoolAvailStruct(oEnv, date, startTime, endTime, promiseResourcePool, srvcRes, srvcResKey);
                // New entries are stored under their own key, so a later lookup by
                // getRPAvailFromMap finds them by field comparison rather than by key.
                availMap.put(rpAvail.getKey(), rpAvail);
            }
        }
    }

    /**
     * Linear search over one date's slot entries, comparing date, times as strings, pool key,
     * service resource key and capacity reference; returns null when none matches.
     */
    private static YFSPromiseResourcePoolAvail getRPAvailFromMap(Map avail , YDate date, YTime startTime, YTime endTime, YFSPromiseResourcePool promiseResourcePool, String srvcRes, String srvcResKey) {

        Iterator i = avail.values().iterator();

        while (i.hasNext()) {
            YFSPromiseResourcePoolAvail temp = (YFSPromiseResourcePoolAvail) i.next();

            if (YFCDateUtils.EQ(temp.getDate(), date, true) &&
                    YFCUtils.equals(temp.getStartTime().toString(), startTime.toString()) &&
                    YFCUtils.equals(temp.getEndTime().toString(), endTime.toString()) &&
                    YFCUtils.equals(temp.getResource_Pool_Key(), promiseResourcePool.getResource_Pool_Key()) &&
                    YFCUtils.equals(temp.getServiceResourceKey(), srvcResKey) &&
                    YFCUtils.equals(temp.getCapacityReference(), srvcRes)) {
                return temp;
            }
        }

        return null;
    }

    /**
     * Builds an availability entry of type 1 with zero capacity for a pre-reserved slot, and looks
     * up the pool's service slot for the given start and end times.
     */
    private static YFSPromiseResourcePoolAvail createResPoolAvailStruct(YFSContext oEnv, YDate date, YTime startTime, YTime endTime,  YFSPromiseResourcePool promiseResourcePool, String srvcRes, String srvcResKey) {
        YFSPromiseResourcePoolAvail oDateCap = INVFactory.getInstance().getCapacityManager().getResPoolAvail();
        oDateCap.setCapacityReference(srvcRes);
        oDateCap.setServiceResourceKey(srvcResKey);
        oDateCap.setResourcePool(promiseResourcePool.getResourcePool());
        oDateCap.setServiceSlot(promiseResourcePool.getResourcePool().getServiceSlot(oEnv, startTime, endTime));
        oDateCap.setType(1);
        oDateCap.setDate(date);
        oDateCap.setEndTime(endTime);
        oDateCap.setStartTime(startTime);
        oDateCap.setCapacity(0.0d);

        return oDateCap;
    }

    /**
     * Looks up the regions containing the line's service location under the pool's single region
     * schema and returns the collection stored under that schema key. A null region map gives
     * null, and a blank schema key sends an empty key list.
     */
    private static Collection getResourceBasedRegionListForLine(YFSContext oEnv, YFSPromiseResourcePool promiseResourcePool, YFSPromiseSrvcLine oPromiseLine) {
        String schemaKey = promiseResourcePool.getRegionSchemaKey(oEnv);
        List schemaKeys = new ArrayList();

        if (YFCCommon.isVoid(schemaKey) == false) {
            schemaKeys.add(schemaKey);
        }

        Map mRegionMap = YSCFactory.getCache(oEnv).getRegionMap(oEnv, oPromiseLine
                .getServiceLocation(), schemaKeys);

        if (mRegionMap != null) {
            Collection regionColl = (Collection) mRegionMap.get(schemaKey);

            // Region names are iterated only when debug logging is on, so the loop costs nothing
            // otherwise.
            if (cat.isDebugEnabled() && regionColl != null) {
                Iterator i = regionColl.iterator();
                while (i.hasNext()) {
                    YFS_Region region = (YFS_Region) i.next();
                    cat.debug(" Regions serviced for RP :" + region.getRegion_Name());
                }
            }

            return regionColl;

        } else {
            return null;
        }
    }

    /**
     * Builds one choice for a slot and returns null when the choice starts after the delivery end
     * or ends before the delivery start, with a null bound skipping its test. It also returns null
     * when the line has a service request ID and the slot lists requests that do not include it; a
     * slot with no request list is not filtered. Priority is the sourcing priority times 10000
     * plus the region priority, so a sourcing priority of 2 and a region priority of 5 give 20005.
     */
    private static YFSPromiseSrvcLineChoice getNewAssignment(
        YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
        YFSPromiseSrvcLine oPromiseLine,
        YFSPromiseResourcePool promiseResourcePool,
        YFSPromiseResourcePoolAvail avail, double priority) {
        YFSPromiseSrvcLineChoice oAssignment = new YFSPromiseSrvcLineChoice(
                oPromiseHeader);
        oAssignment.setNodeKey(promiseResourcePool.getNode_Key());
        oAssignment.setOrganization_Code(promiseResourcePool.getProvider_Organization_Code());
        oAssignment.setResourcePoolAvail(avail);
        oAssignment.setPromiseLine(oPromiseLine);
        oAssignment.setResourcePoolKey(promiseResourcePool
                .getResource_Pool_Key());
        
        // The key is rebuilt only when the slot's start time has changed, so that it reflects the
        // service slot's start time.
        if (avail.getHasStartTimeChanged()) {
        	prepareAndSetAssignmentKey(oAssignment, avail);
        }
        
        if ((oPromiseLine.getDeliveryEndTS() != null && oAssignment
                .getStartTimeStamp().after(
                        oPromiseLine.getDeliveryEndTS()))
                || (oPromiseLine.getDeliveryStartTS() != null && oAssignment
                        .getEndTimeStamp().before(
                                oPromiseLine.getDeliveryStartTS()))) {
            return null;
        }
        
        // If the promise line has a service request ID, keep only the slots of the resource pool availability
        // that belong to that service request.
        if (!YFCCommon.isVoid(oPromiseLine.getPromiseLineExtension().getServiceRequestId()) && avail.getColServiceRequests() != null && !avail.getColServiceRequests().contains(oPromiseLine.getPromiseLineExtension().getServiceRequestId())) {
        	return null;
        }
        double dBasicPriority = 0d;
        
        // The node sourcing priority applies only when the line has no fixed ship node; otherwise
        // it stays 0 and only the region priority counts.
        if (YFCUtils.isVoid(oPromiseLine.getShipnode_Key()) == true) {
        	dBasicPriority = YFSPromiseUtil.getSourcingPriority(oEnv, oPromiseHeader, oPromiseLine, promiseResourcePool.getNode_Key());
        }
        
        oAssignment.setPriority( dBasicPriority * 10000 + priority);
        return oAssignment;
    }

    /**
     * The key format is pool key::date::service slot start::end time::capacity reference, for
     * example "RP1::<date>::08:00::12:00::REF". A blank pool key gives an empty key. The service
     * slot must be present when the pool key is set.
     */
    private static void prepareAndSetAssignmentKey(YFSPromiseSrvcLineChoice oAssignment, YFSPromiseResourcePoolAvail avail) {
        String sKey = null;
        if (YFCUtils.isVoid(oAssignment.getResourcePoolKey()) == false) {
            sKey = oAssignment.getResourcePoolKey().trim();
            sKey = sKey + "::" + oAssignment.getResourcePoolDate().toString();
            sKey = sKey + "::" + avail.getServiceSlot().getStart_Time().toString();
            sKey = sKey + "::" + oAssignment.getEndTime().toString();
            sKey = sKey + "::" + avail.getCapacityReference();
        } else {
            sKey = "";
        }

        oAssignment.setKey(sKey);
    }

    /**
     * The placeholder has empty node, organization and pool keys and a priority of
     * Integer.MAX_VALUE, so it holds the largest priority value of any choice.
     */
    private static void attachEmptyNodeAssignment(YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
        YFSPromiseSrvcLineChoice oAssignment = new YFSPromiseSrvcLineChoice(oPromiseHeader);
        oAssignment.setNodeKey("");
        oAssignment.setOrganization_Code("");
        oAssignment.setResourcePoolKey("");
        oAssignment.setPriority(Integer.MAX_VALUE);
        oAssignment.setProblem(oPromiseHeader);
        oAssignment.setPromiseLine(oPromiseLine);

        oPromiseLine.addPossible(oAssignment);
    }
    
    /**
     * For each additional unit the pool is limited by, the slot's free quantity plus any matched
     * reservation in that unit must cover the line's requirement. The first shortfall returns
     * false, units the pool is not limited by are ignored, and an empty list returns true.
     */
    private static boolean areAdditionalCapacitiesAvailable(YFSPromiseResourcePool oPromiseResourcePool, YFSPromiseSrvcLine oPromiseSrvcLine, YFS_Res_Pool_Consmptn_Dtls oResPoolConsDtl, YFSPromiseResourcePoolAvail oRPAvail) {
    	Iterator iter = oPromiseSrvcLine.getAdditionalCapacityUOMList().iterator();
    	while(iter.hasNext()) {
    		String sAddnlUom = (String)iter.next();
    		cat.verbose("AdditionalUOM||ResourcePoolID:"+sAddnlUom+"||"+oPromiseResourcePool.getResourcePool().getResource_Pool_Id());
    		cat.verbose("ResourcePool limited by the AddnlUom? >>"+oPromiseResourcePool.getResourcePool().isLimitedByDimension(sAddnlUom));
            if (oPromiseResourcePool.getResourcePool().isLimitedByDimension(sAddnlUom)) {
                double qtyAvailable = oRPAvail.getAvailableQty(sAddnlUom);
                double qtyPrereserved = 0d;
                if (YFCObject.isVoid(oResPoolConsDtl) == false) {
                    qtyPrereserved = (oResPoolConsDtl.getCurrentCapacity(sAddnlUom));
                    qtyAvailable += qtyPrereserved;
                }
                cat.debug("TotalAvailableQty||TotalRequiredQty:" + qtyAvailable + "||" + oPromiseSrvcLine.getTotalRequiredQty(sAddnlUom));
                if (qtyAvailable < oPromiseSrvcLine.getTotalRequiredQty(sAddnlUom)) {
                	cat.verbose("Additional capacities are less than the required capacity");
                    return false;
                }
            }            
    	}

        return true;
    }

}
