/*
 * Implements the resource planning interface and keeps cached resource pool consumption in step
 * with planned tasks. The instance methods either delegate to YSCManagePlannedTasks,
 * YSCResourcePlanner or YSCResourcePlanningManager, or convert WMS pool capacities between work
 * days and time units using the ship node's default person-day hours. The static
 * adjustCachedResPoolConsmptnDtls overloads take a pool, a node and an old or new consumption
 * date. They subtract the capacity from the old day and add it to the new day through
 * makeCapacityUpdate, which finds or creates that day's consumption record in the INV transaction
 * cache. persistCachedResPoolConsmptnDtls is the separate call that asks that cache to persist its
 * records.
 */
package com.pelmevel.ysc.business.resourceplanning;

import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Service_Slot;
import com.pelmevel.shared.dbi.YFS_Service_Slot_Group;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCResourcePlanningInterface;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Common implementation of the resource planning interface.
 * 
 */
public class YSCResourcePlanningCommon implements YSCResourcePlanningInterface {
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCResourcePlanningCommon.class.getName());

    /**
     * A new YSCManagePlannedTasks is created for each call, so no state carries over between
     * calls.
     */
    public YFCDocument managePlannedTasks(YFSContext oEnv, YFCDocument oDoc) {
        YSCManagePlannedTasks oManagePlannedTasks = new YSCManagePlannedTasks();
        return oManagePlannedTasks.managePlannedTasks(oEnv, oDoc);
    }

    public YFCDocument getShipmentPlannedEffort(YFSContext oEnv, YFCDocument oDoc) {
        YSCResourcePlanner oResourcePlanner = new YSCResourcePlanner();
        return oResourcePlanner.getShipmentPlannedEffort(oEnv, oDoc);
    }

    /**
     * The move is delegated to a new YSCResourcePlanningManager, and the method always returns
     * null, whatever the move did.
     */
    public YFCDocument movePlannedTaskDate(YFSContext oEnv, String sEntityType, YFS_Shipment oShipment,
            String sPlannedDateType, YFCDate dToPlannedDate) {
        YSCResourcePlanningManager oResourcePlanningManager = new YSCResourcePlanningManager();
        oResourcePlanningManager.movePlannedTaskDate(oEnv, sEntityType, oShipment, sPlannedDateType, dToPlannedDate);
        return null;
    }

    /**
     * Wrapper method for adjustCachedResPoolConsmptnDtls taking a planned task.
     */
    public static void adjustCachedResPoolConsmptnDtls(YFSContext ctx, YFS_Planned_Task plannedTask, boolean delete,
            boolean bCreate) {
        String resourcePoolKey = plannedTask.getResource_Pool_Key();
        double adjustCapacity = 0;
        // A void required capacity leaves the adjustment at zero.
        if (!YFCObject.isVoid(plannedTask.getRequired_Capacity())) {
            adjustCapacity = plannedTask.getRequired_Capacity();
        }
        YFCDate consumptionDate = plannedTask.getPlanned_Date();
        String nodeKey = plannedTask.getNode_Key();
        cat.verbose("resourcePoolKey : " + resourcePoolKey + " consumptionDate : " + consumptionDate
                + " adjustCapacity : " + adjustCapacity + " RemoveConsumption : " + delete);
        // Deleting deducts the capacity from the task's planned date and passes bCreate false.
        // Otherwise the capacity is added on that date with the caller's bCreate, which decides
        // whether an existing record takes the full amount or only the part above its current
        // capacity.
        if (delete) {
            adjustCachedResPoolConsmptnDtls(ctx, nodeKey, resourcePoolKey, consumptionDate, null, adjustCapacity, false);
        } else {
            adjustCachedResPoolConsmptnDtls(ctx, nodeKey, resourcePoolKey, null, consumptionDate, adjustCapacity,
                    bCreate);
        }
    }
    /**
     * Calls adjustCachedResPoolConsmptnDtls with bCreate flag as TRUE
     */
    public static void adjustCachedResPoolConsmptnDtls(YFSContext ctx, String nodeKey, String resourcePoolKey,
            YFCDate oldConsumptionDate, YFCDate newConsumptionDate, double adjustCapacity) {
      adjustCachedResPoolConsmptnDtls(ctx, nodeKey, resourcePoolKey,oldConsumptionDate,newConsumptionDate,adjustCapacity,true);
    }

    /**
     * If Old Consumption Date is specified, the Adjust Capacity is deducted from it.
     * If New Consumption Date is specified, the Adjust Capacity is added to it.
     */

    public static void adjustCachedResPoolConsmptnDtls(YFSContext ctx, String nodeKey, String resourcePoolKey,
            YFCDate oldConsumptionDate, YFCDate newConsumptionDate, double adjustCapacity,boolean bCreate) {
        // The pool must exist. A missing key fails with INV10014, carrying the key, before any
        // capacity changes.
        YFS_Res_Pool resourcePool = YFS_Res_PoolDBHome.getInstance().selectWithPK(ctx, resourcePoolKey);
        if (resourcePool == null) {
            YFCException ex = new YFCException("INV10014");
            ex.setAttribute("ResourcePoolKey", resourcePoolKey);
            throw ex;
        }
        YFS_Ship_Node shipNode = YCPFactory.getInstance().getShipNode(ctx, nodeKey);
        // The slot group comes from the ship node organization's capacity organization code and
        // the node's slot group id. It supplies the time window when a new consumption record has
        // to be created.
        YFS_Service_Slot_Group serviceSlotGroup = YFSRuleManager.getServiceSlotGroup(ctx, shipNode.getOrganization()
                .getCapacity_Organization_Code(), shipNode.getSlotGroupId());
        if (serviceSlotGroup == null) {
            YFCException ex = new YFCException("INV10031");
            ex.setAttribute("ServiceSlotGroupId", shipNode.getSlotGroupId());
            throw ex;
        }
        cat.verbose("Old ConsumptionDate : " + oldConsumptionDate + " New ConsumptionDate : " + newConsumptionDate);
        //When Planned Task's is moved... Old Consumption Date is require, where capacity will get deducted
        if (oldConsumptionDate != null) {
            // Deduction always runs with bCreate false. On an existing record the negative amount
            // is applied as given; on a day with no record it is dropped. A move of 8 hours from
            // one day to another therefore gives -8 on the old day, then +8 on the new day.
            makeCapacityUpdate(ctx, resourcePool, serviceSlotGroup, oldConsumptionDate, -adjustCapacity,false);
        }
        //When Planned Task's consumption date is set first time or consumption date is moved... this is require where capacity will get added
        if (newConsumptionDate != null) {
            // The addition runs after the deduction, and when both dates are set each call looks
            // up the records of its own day.
            makeCapacityUpdate(ctx, resourcePool, serviceSlotGroup, newConsumptionDate, adjustCapacity,bCreate);
        }
    }

    public static void persistCachedResPoolConsmptnDtls(YFSContext ctx) {
        // Asks the INV transaction cache of this context to persist its cached consumption
        // records.
        INVTransactionCache invCache = INVFactory.getCache(ctx);
        invCache.persistCachedResPoolConsmptnDtls(ctx);
    }

    private static void makeCapacityUpdate(YFSContext ctx, YFS_Res_Pool resourcePool,
            YFS_Service_Slot_Group serviceSlotGroup, YFCDate pConsumptionDate, double adjustCapacity,boolean bCreate) {
        cat.verbose("Inside makeCapacityUpdate");
        // setBeginOfDay changes the date object passed in, so the caller's date is left at the
        // start of its day after this call.
        pConsumptionDate.setBeginOfDay();
        YDate yCnsDate = pConsumptionDate.getYDate();
        Map mCapMap = new HashMap();
        List consmptnDtlsList = new ArrayList();
        // Fetches every cached consumption record for that day, across all pools; the record for
        // the matching pool is picked out next.
        consmptnDtlsList = getResourcePoolConsumptionDetailsForConsumptionDate(ctx, yCnsDate);
        cat.verbose("# of ResPoolConsmptnDtls matching the consumptionDate " + yCnsDate + " : "
                + consmptnDtlsList.size());
        YFS_Res_Pool_Consmptn_Dtls resPoolConsDtls = getResPoolConsmptnDtlsForResourcePool(consmptnDtlsList,
                resourcePool);
        if (resPoolConsDtls == null) {
            // noone has consumed the resource pool for this date, so a
            // negative adjustment has nothing to reduce and is ignored.
            if (adjustCapacity < 0) {
                return;
            }
            YFS_Service_Slot parentSlot = null;
            // The first slot without a parent key is taken as the parent slot, and its start and
            // end times become the new record's window.
            Iterator i = serviceSlotGroup.getServiceSlotList().iterator();
            while (i.hasNext()) {
                YFS_Service_Slot childSlot = (YFS_Service_Slot) i.next();
                if (YFCObject.isVoid(childSlot.getParent_Slot_Key())) {
                    parentSlot = childSlot;
                    break;
                }
            }
            // parentSlot will never be null since any slotGroup
            // should have a parentSlot.
            cat.debug("parentSlot will never be null. If it is null, better we get an NPE...");
            cat.debug("parentSlot.startTime:parentSlot.endTime| " + parentSlot.getStart_Time() + ":"
                    + parentSlot.getEnd_Time());

            // The new cached record gets a reservation id from the planned-task sequence, and the
            // map carries the full positive adjustment.
            resPoolConsDtls = establishResourcePoolConsumptionDetails(ctx, resourcePool, yCnsDate, parentSlot
                    .getStart_Time(), parentSlot.getEnd_Time());
            mCapMap.put(resourcePool.getCapacity_Uom(), new Double(adjustCapacity));

        } else {
            if (adjustCapacity > 0) {
                // with bCreate the full amount is added, otherwise only
                // the part not yet committed (needed-committed)

                double newCapacity=0.0;
                if (bCreate){
                	newCapacity=adjustCapacity;
                }else{
                	// Example: an adjustment of 10 against a current capacity of 6 adds 4. Against
                	// a current capacity of 12 the result is -2, which lowers the record.
                	newCapacity=adjustCapacity-resPoolConsDtls.getCurrentCapacity(resourcePool.getCapacity_Uom());
                }

                mCapMap.put(resourcePool.getCapacity_Uom(), new Double(newCapacity));
                
                cat.verbose("newCapacity : " + newCapacity);

            } else {
                // a non-positive adjustment is applied as is
                mCapMap.put(resourcePool.getCapacity_Uom(), new Double(adjustCapacity));
                cat.verbose("adjustCapacity : " + adjustCapacity);

            }
        }
        // The map holds a single entry, keyed by the pool's capacity UOM, and is applied to the
        // record through the INV transaction cache.
        adjustCachedResPoolConsmptnDtls(ctx, resPoolConsDtls, mCapMap);
    }

    private static YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsForResourcePool(List consmptnDtlsList,
            YFS_Res_Pool resourcePool) {
        // Linear scan that skips null entries and returns the first record whose capacity
        // consumption belongs to the pool, or null when none matches.
        for (int i = 0; i < consmptnDtlsList.size(); i++) {
            YFS_Res_Pool_Consmptn_Dtls oConsmptnDtls = (YFS_Res_Pool_Consmptn_Dtls) consmptnDtlsList.get(i);
            if (oConsmptnDtls != null) {
                if (YFCObject.equals(oConsmptnDtls.getResPoolCapctyConsmptn().getResource_Pool_Key(), resourcePool
                        .getResource_Pool_Key())) {
                    // matching resource pool
                    return oConsmptnDtls;
                } else {
                    cat.verbose("Resource_Pool_Id is not matched. Continue with the next Res_Pool_Consmptn_Dtls.");
                }
            }
        }
        return null;
    }

    private static void adjustCachedResPoolConsmptnDtls(YFSContext ctx,
            YFS_Res_Pool_Consmptn_Dtls resPoolConsDtls, Map mCapMap) {
        INVTransactionCache invCache = INVFactory.getCache(ctx);
        invCache.adjustCachedResPoolConsmptnDtls(ctx, resPoolConsDtls, mCapMap);
    }

    private static YFS_Res_Pool_Consmptn_Dtls establishResourcePoolConsumptionDetails(YFSContext ctx,
            YFS_Res_Pool resourcePool, YDate consumptionDate, YTime startTime, YTime endTime) {
        INVTransactionCache invCache = INVFactory.getCache(ctx);
        String sResourceID = null;
        String sResourceKey = null;
        String sOrderHeaderKey = null;
        String sOrderLineKey = null;
        String sWorkOrderKey = null;
        long lApptSeq = 0;
        String sWorkOrderApptKey = null;

        // The record is created slot based with overridden capacity, with no resource, order,
        // order line, work order or appointment attached.
        boolean isSlotBased = true;
        boolean isOverriddenCapacity = true;

        // Planned tasks take their reservation ID from a dedicated sequence.
        String sReservationID = getNextReservationIdforPlannedTask(ctx);
        cat.debug("isSlotBased:startTime:endTime| " + isSlotBased + ":" + startTime + ":" + endTime);

        return invCache.getResPoolConsmptnDtlsFromCachedList(ctx, resourcePool.getResource_Pool_Key(), sResourceID,
                sResourceKey, consumptionDate, startTime, endTime, sReservationID, sOrderHeaderKey, sOrderLineKey, null,
                sWorkOrderKey, lApptSeq, sWorkOrderApptKey, isSlotBased, isOverriddenCapacity);
    }

    private static String getNextReservationIdforPlannedTask(YFSContext ctx) {
        // Takes the next value of the SEQ_PLANNED_TASK_CAP_RESV_ID database sequence and returns
        // it as a decimal string.
        long reservationID = ctx.getNextDBSeqNo("SEQ_PLANNED_TASK_CAP_RESV_ID", 24);
        return String.valueOf(reservationID);
    }

    private static List getResourcePoolConsumptionDetailsForConsumptionDate(YFSContext ctx, YDate yConsumptionDate) {
        INVTransactionCache invCache = INVFactory.getCache(ctx);
        return invCache.getResPoolConsmptnDtlsForConsumptionDate(ctx, yConsumptionDate);
    }

    /**
     * Converts a capacity in work days to the given time UOM for WMS resource
     * pools; other pools keep the value unchanged.
     */
    public double convertFromWorkDayToUOM(YFSContext oEnv, YFS_Res_Pool oResPool, double dCapacityInWorkDay,
            String sToSomeTimeUOM) {
        // Conversion happens only for pools whose purpose is WMS-RP and only when the target UOM
        // is not void; anything else returns the input unchanged.
        if (YFCObject.equals(oResPool.getPurpose(), "WMS-RP") && !YFCObject.isVoid(sToSomeTimeUOM)) {
            YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oResPool.getNode_Key());
            Long oWorkDayHours = oNode.getDefault_Person_Day_Hours();
            long nWorkDayHours = (oWorkDayHours == null) ? 0 : oWorkDayHours.longValue();
            // Work days are multiplied by the node's default person-day hours, with null hours
            // counting as zero. For example, 1.5 days at 8 hours gives 12 hours, which is then
            // converted from HR to the target UOM. A result of zero or below gives 0.
            double dCapacityInHours = dCapacityInWorkDay * nWorkDayHours;
            if (YFCDoubleUtils.lessThanEqualTo(dCapacityInHours, 0))
                return 0D;
            UOMHelper oUOMHelper = new UOMHelper();
            return oUOMHelper.convertUOM("HR", sToSomeTimeUOM, dCapacityInHours, oEnv);
        }
        return dCapacityInWorkDay;
    }

    public double convertFromUOMToWorkDay(YFSContext oEnv, YFS_Res_Pool oResPool, double dCapacityInFromUOM, String sFromSomeTimeUOM) {
        if (YFCObject.equals(oResPool.getPurpose(), "WMS-RP") && !YFCObject.isVoid(sFromSomeTimeUOM)) {
            YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oResPool.getNode_Key());
            Long oWorkDayHours = oNode.getDefault_Person_Day_Hours();
            long nWorkDayHours = (oWorkDayHours == null) ? 0 : oWorkDayHours.longValue();
            // Capacity of zero or below returns 0 before any conversion.
            if (YFCDoubleUtils.lessThanEqualTo(dCapacityInFromUOM, 0))
                return 0D;
            UOMHelper oUOMHelper = new UOMHelper();
            double dCapacityInHours = oUOMHelper.convertUOM(sFromSomeTimeUOM, "HR", dCapacityInFromUOM, oEnv);
            double dCapacityInWorkDay = 0;
            // The capacity has been converted to HR and is divided by the person-day hours, so 16
            // HR at 8 hours per day gives 2 work days. Null or zero hours per day give 0 instead
            // of a division by zero.
            if (YFCDoubleUtils.greaterThan(nWorkDayHours, 0))
                dCapacityInWorkDay = (dCapacityInHours / nWorkDayHours);
            return dCapacityInWorkDay;
        }
        return dCapacityInFromUOM;
    }

}
