/*
 * Builds the promise lines, supply reservations, date windows and constraints that a scheduling
 * run works on, from an order's header, lines, schedules and status records.
 * readOrderDataForPromising loads the order into the schedule header first: it fixes the base
 * transaction, hold types, whether inventory is checked, and a valid status collection sorted by
 * OrderStatusComparator. fillNodeStatusAndQtyDetails then reads that header collection per tree
 * node. generatePromiseLines walks the order graph and asks each node for its lines;
 * getProdPromiseLines and getSrvcPromiseLine build product and service lines. It adds kit and
 * bundle component lines, then fill-percent, graph-edge and ship-complete constraints. Each
 * product line gets reservations from its status records, its order line reservations and
 * infinite-inventory nodes, plus a ship and delivery window from setDateConstraintsInPromiseLine.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseSupplyImpl;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.promising.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseShipTogetherConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseSingleNodeConstraint;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Secondary_Uom;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Carries no instance state, and every method is static. Implementing the constant interfaces lets
 * their constants be used without qualification, such as the YFSSchConsts failure codes and the
 * status definitions.
 */
public class YFSSchCommon implements YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
        YFSStatusDefns {
    
        /**
         * Shared by all methods. Most debug calls are wrapped in isDebugEnabled, so the long
         * string concatenations are only built when debug logging is on.
         */
        private static YFCLogCategory cat = YFCLogCategory.instance(YFSSchCommon.class);
    
        /**
         * Nothing is initialised here; callers use the static methods directly, so an instance is
         * never needed to build lines or constraints.
         */
        public YFSSchCommon() {
            cat.debug("YFSAllocateCommon");
        
        }
    

        /**
         * Returns one product promise line per distinct schedule key that getScheduleKeysForLine
         * accepts for the node's order line. The concrete line type is chosen per key. A kit
         * parent line is used for kit code "LK", or for "DPK" with segment type "MTO" outside
         * Release mode. A bundle line is used for a bundle component, and a plain product line
         * otherwise. A line is kept only if it is a bundle component or has a positive required
         * quantity. A bundle parent stops the loop after its first key.
         */
        public static List getProdPromiseLines(YFSContext oEnv,
                    YFSSchHeader oPromiseHeader, YFSSchGraphNode oNode,
                    YFS_Order_Line_Schedule toScheduleAttrObject, String toStatus) {
            List colLines = new ArrayList();
            YFS_Order_Line oOrderLine = oNode.getOrderLine();            
            // The keys come back in a HashSet, so several status records on one schedule give a
            // single key and the iteration order is unspecified. Each surviving key yields at most
            // one promise line.
            Collection colScheduleKeys = getScheduleKeysForLine(oOrderLine, oNode
                                .getValidStatusCollection(), oPromiseHeader);
            YFSSchProdPromiseLine scheduleLine = null;
    
            // The external-availability rule is read once per call for the enterprise and passed
            // down to reservation building. There it switches between one prereserved-quantity
            // reservation (internal) and one reservation per status record (external).
            boolean bAvailabilityExternal = YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, oPromiseHeader.getOrderHeader().getEnterprise_Code()), "Y");
            for (Iterator i = colScheduleKeys.iterator(); i.hasNext();) {
                boolean isBundleComp = false;
                String scheduleKey = (String) i.next();
                
                //in case of LK type or DPK of type MTO,
                //Only one pipeline is created irrespective of the number of schedules
                if (YFCUtils.equals(oOrderLine.getKit_Code(), "LK")
                            || (!YFCUtils.equals(oPromiseHeader.getMode(), "Release") && YFCUtils.equals(oNode.getOrderLine().getKit_Code(), "DPK")
                                                && YFCUtils.equals(oNode.getOrderLine().getSegment_Type(), "MTO"))) {
                    // The kit parent line gets the kit parent assignment generator. Its component
                    // lines are not made here; generatePromiseLines adds them afterwards through
                    // generateKitComponentScheduleLines under the same kit-code test.
                    scheduleLine = new YFSSchKitParentPromiseLine(oPromiseHeader);
                    scheduleLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorKitParent.getInstance());
                } else if (oOrderLine.isBundleComponent()){
               	// A bundle component line is marked for the selection stack, and isBundleComp
               	// keeps it in the result even when its required quantity is zero.
               	scheduleLine =  new YFSSchBundleLine(oPromiseHeader);
                	isBundleComp = true;
                	scheduleLine.setRequiresAdditionToSelectionStack(true);
                }else {
                    scheduleLine = new YFSSchProdPromiseLine(oPromiseHeader);
                }
    
                // This runs after the type choice, so a line that is both a bundle component and a
                // bundle parent ends up as a summary line whose selection-stack flag is turned
                // back to false, with the bundle parent assignment generator.
                if (oOrderLine.isBundleParent()){
                	scheduleLine.setSummaryLine(true);
                	scheduleLine.setRequiresAdditionToSelectionStack(false);
                	scheduleLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
                }
                    
                scheduleLine.setOrderLine(oOrderLine);
                
                if (cat.isDebugEnabled()) {
                	cat.debug("Setting OriginalItemId to " + oOrderLine.getItem_Id() + "For promise line Item "+ scheduleLine.getItem_Id());
                }
                // The order line's own item id, UOM and product class are stored on the line
                // extension as the original values. They are kept apart from the promise line's
                // item fields, which the debug message above prints for comparison.
                scheduleLine.getPromiseLineExtension()
                            .setSOriginalItemId(oOrderLine.getItem_Id());
                scheduleLine.getPromiseLineExtension()
                            .setSOriginalUOM(oOrderLine.getUom());
                scheduleLine.getPromiseLineExtension().setSOriginalPC(
                            oOrderLine.getProduct_Class());
    
                // check for the preconditions for segment change also
                if (YFCCommon.equals(oOrderLine.getSegment_Type(),
                            "MTC")
                            && (YFCCommon.equals(
                                        oPromiseHeader.getMode(),
                                        "Schedule") || YFCCommon
                                        .equals(oPromiseHeader.getMode(),
                                                    "Inquire"))) {
                    scheduleLine.setSegmentChangeAllowed(true);
                }
    
                // The schedule fetched for this key is dereferenced further down (procure-from
                // node, expected shipment date), so every accepted key must resolve to an existing
                // schedule on the line.
                YFS_Order_Line_Schedule orderLineSchedule = oOrderLine
                            .getSchedule(scheduleKey);
                scheduleLine.setOrderLineSchedule(orderLineSchedule);
    
                scheduleLine.setPromiseHeader(oPromiseHeader);
                scheduleLine.setValidStatusCollection(oNode
                            .getValidStatusCollection(), null, null);
                if (oOrderLine.isBundleParent()){
                	// For a bundle parent the required quantity is cut down to what the node can
                	// support. For example, a total of 10 with 6 supported removes 4, leaving 6.
                	scheduleLine.removeFromTotalRequiredQty(scheduleLine.getTotalRequiredQty() - oNode.getParentQtySupported());
                }                    
                                
                scheduleLine.setOrderLine(oOrderLine);
                scheduleLine.setToScheduleAttrObject(toScheduleAttrObject);
                scheduleLine.setToStatus(toStatus);
    
                // The line may be scheduled only when the node is valid, visible and not marked
                // cannot-schedule; any one failing marks the line cannot-schedule.
                if (oNode.isValidNode() && oNode.isVisible()
                            && !oNode.isCannotSchedule()) {
                    scheduleLine.setCantSchedule(false);
                } else {
                    scheduleLine.setCantSchedule(true);
                }
    
                // The node's do-not-complete-after and do-not-complete-before dates are copied as
                // they are; setDateConstraintsInPromiseLine also reads the node's before date to
                // raise the start delivery date.
                scheduleLine.setCantScheduleAfterDate(oNode
                            .getDontCompleteAfterDate());
                scheduleLine.setCantScheduleBeforeDate(oNode
                            .getDontCompleteBeforeDate());
    
                // Reservations are attached before the allowed-node check below, which reads the
                // line's reserved node after they are set.
                scheduleLine.setPromiseReservations(generatePromiseReservations(
                            oPromiseHeader, oNode, scheduleLine,
                            orderLineSchedule, oNode.getOrderLine(), bAvailabilityExternal));
    
                // A line that is not node-firm, has a reserved node and whose schedule has no
                // procure-from node is restricted to that single reserved node as its allowed node
                // collection.
                if (scheduleLine.getOrderLine().isNodeFirm(oEnv) == false
                            && (YFCCommon.isVoid(scheduleLine.getReservedNode()) == false)
                            && ((YFCCommon.isVoid(orderLineSchedule
                                        .getProcure_From_Node())))) {
                    List colReservedNodes = new ArrayList();
                    colReservedNodes.add(scheduleLine.getReservedNode());
                    scheduleLine.setAllowedNodeCollection(colReservedNodes);
                }
                
                //Add schedule lines for bundle components
                //Add schedule lines if Total required quantity is more than zero
                if (isBundleComp || (YFCDoubleUtils.greaterThan(
                            scheduleLine.getTotalRequiredQty(), 0))) {
                    setDateConstraintsInPromiseLine(oPromiseHeader, oNode,
                                orderLineSchedule, scheduleLine, false);
    
                    colLines.add(scheduleLine);
                }
                // A bundle parent produces at most one promise line, because the loop ends here.
                // It also skips the options step, for which generatePromiseLineOptions would
                // return nothing for a bundle parent anyway.
                if (scheduleLine.isBundleParent()){
                	break;
                }
                // Options are attached after the line may already be in colLines. A line dropped
                // for zero quantity still receives options but is not returned.
                scheduleLine.addPromiseLineOptions(generatePromiseLineOptions(scheduleLine, oNode.getOrderLine()));                    
            }
    
            return colLines;
        }
    
        /**
         * Wraps each order line option in a product line option tied to the promise line. This
         * happens for merchandise lines that are not bundle parents; other lines, or a null option
         * list, give an empty list rather than null.
         */
        private static List generatePromiseLineOptions(
                    YFSSchProdPromiseLine scheduleLine,
                    YFS_Order_Line orderLine) {
            List<YFS_Order_Line_Option> colIn = orderLine.getOrderLineOptionList();
            List<YFSSchProdLineOption> colPromiseLineOptions = new ArrayList<YFSSchProdLineOption>();
            if (scheduleLine.isMerchandiseLine() && !scheduleLine.isBundleParent()) {
                if (colIn != null) {
                    for (int i = 0; i < colIn.size(); i++) {
                        YFS_Order_Line_Option oOption = colIn.get(i);
                        YFSSchProdLineOption oPromiseOption = new YFSSchProdLineOption(
                                    scheduleLine);
                        oPromiseOption.setOrderLineOption(oOption);
                        colPromiseLineOptions.add(oPromiseOption);
                    }
                }
            }
            return colPromiseLineOptions;
        }
    
        /**
         * Collects reservations in a fixed order. Status-based reservations come first (a null or
         * empty result adds nothing), then order line reservations, then infinite-inventory node
         * reservations, which generatePromiseReservationsFromLineReservations appends to the same
         * list.
         */
        private static List generatePromiseReservations(
                    YFSSchHeader oPromiseHeader, YFSSchGraphNode oNode,
                    YFSSchPromiseLine oPromiseLine,
                    YFS_Order_Line_Schedule oSchedule, YFS_Order_Line orderLine, boolean bAvailabilityExternal) {
            List colReservations = new ArrayList();
            List oResList = createReservationFromLineStatus(oPromiseHeader, oNode, oPromiseLine, oSchedule, bAvailabilityExternal);
            if (oResList != null && oResList.size() > 0) {
                colReservations.addAll(oResList);
            }
    
            generatePromiseReservationsFromLineReservations(colReservations,
                        orderLine, oPromiseLine);
            return colReservations;
        }
    
        /**
         * Returns null in two cases. With external availability, the line must have quantity
         * available for reservation. With internal availability, the line needs a positive
         * prereserved quantity and a schedule with a ship node. Otherwise it builds reservations
         * against a node chosen from the node's unscheduled quantity and the schedule's
         * procure-from node.
         */
        private static List<YFSPromiseSupplyImpl> createReservationFromLineStatus(
                    YFSSchHeader oPromiseHeader, YFSSchGraphNode oNode,
                    YFSSchPromiseLine promiseLine,
                    YFS_Order_Line_Schedule oSchedule, boolean bAvailabilityExternal) {
    
            if(bAvailabilityExternal && !promiseLine.isQuantityAvailableForReservation())
            {
                return null;
            }
            
            if (!bAvailabilityExternal && (!YFCDoubleUtils.greaterThan(promiseLine
                        .getPrereservedQty(), 0) || YFCCommon.isVoid(oSchedule
                        .getShip_Node()))) {
                return null;
            }
            
    
            
            // Three cases pick the node and dates. With zero unscheduled quantity, the ship node
            // is used, dated against the ship node, and the capacity date comes from the expected
            // shipment. With unscheduled quantity and a procure-from node, that node is used,
            // dated not against the ship node, and no capacity date is set. Otherwise the ship
            // node is used exactly as in the first case.
            double dUnScheduledQty = oNode.getTotalUnscheduledQty();
            String sNode = "";
            YDate sReservationDate = null;
            YDate oCapacityDate = null;
            YTimestamp tsCapacityEndTime = null;
            
            if (YFCDoubleUtils.equals(dUnScheduledQty, 0)) {
                sNode = oSchedule.getShip_Node();
                sReservationDate = getReservationDateForScheduled(oPromiseHeader, oPromiseHeader
                                .getOrderHeader(), oSchedule, true);
                oCapacityDate = oSchedule.getExpected_Shipment_Date().getYDate();
                tsCapacityEndTime = oSchedule.getExpected_Shipment_Date();
            } else if (!YFCCommon.isVoid(oSchedule.getProcure_From_Node())) {
                sNode = oSchedule.getProcure_From_Node();
                sReservationDate = getReservationDateForScheduled(oPromiseHeader, oPromiseHeader
                                        .getOrderHeader(), oSchedule, false);
            } else {
                sNode = oSchedule.getShip_Node();
                sReservationDate = getReservationDateForScheduled(oPromiseHeader, oPromiseHeader
                                        .getOrderHeader(), oSchedule, true);
                        
                oCapacityDate = oSchedule.getExpected_Shipment_Date().getYDate();
                tsCapacityEndTime = oSchedule.getExpected_Shipment_Date();
    
            }
            List<YFSPromiseSupplyImpl> colRes = new ArrayList<YFSPromiseSupplyImpl>();
            List colIn = promiseLine.getValidStatusCollection();
            if (colIn != null) {
                for (int i = 0; i < colIn.size(); i++) {
                    YFS_Order_Release_Status oInRec = (YFS_Order_Release_Status) colIn
                                .get(i);
                    // Status records starting with "1400" are skipped, so a line whose records all
                    // carry that prefix gets an empty list rather than null.
                    if (oInRec.getStatus().startsWith("1400"))
                        continue;
                    YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();
                    oReservation.setItemID(promiseLine.getItem_Id());
                    oReservation.setUom(promiseLine.getUom());
                    oReservation.setProduct_Class(promiseLine.getProduct_Class());
                    
                    // With external availability each record becomes its own reservation. The
                    // demand type is resolved from the status, FOB and chaining, the reservation
                    // id is the order header key, and the quantity is that record's status
                    // quantity. Without it, the quantity is the line's whole prereserved quantity.
                    if(bAvailabilityExternal)
                    {
                        String sDemandType = getSellerDemandType(oPromiseHeader.getContext(),oPromiseHeader.getOrderHeader(),oInRec.getStatus(), promiseLine.getOrderLine().getFob(), oInRec.getChained_To_Order_Line_Key(), promiseLine.getOrderLine().getChained_From_Order_Line_Key());
                        oReservation.setDemandType(sDemandType);
                        oReservation.setReservationID(oInRec.getOrder_Header_Key());
                        oReservation.setQuantity(oInRec.getStatus_Quantity());
                        // The record counts as pre-reserved when its status starts with one of the
                        // four listed prefixes, or lies in the lexicographic range from "1500" up
                        // to but excluding "3700" during inquire or rescheduling. For example,
                        // "1500.100" is inside that range and "3700" is not.
                        if(oInRec.getStatus().startsWith("1200") 
                                || oInRec.getStatus().startsWith("1050")
                                || oInRec.getStatus().startsWith("1040")
                                || oInRec.getStatus().startsWith("1140")
                                || ((oInRec.getStatus().compareTo("1500") >= 0) && (oInRec.getStatus().compareTo("3700") < 0) && (oPromiseHeader.isInquireMode() || oPromiseHeader.isRescheduling()))){
                            oReservation.setIsNotPreReserved(false);
                        }
                        else
                            oReservation.setIsNotPreReserved(true);
                    }
                    else
                        oReservation.setQuantity(promiseLine.getPrereservedQty());
                    
                    oReservation.setShipnode_Key(sNode);
                    // The inventory tag is filled from the schedule's XML attributes, so the
                    // reservation carries the schedule's tag attributes.
                    YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(null);
                    oTag.setAttributes(oSchedule.getXML(YFCDocument
                                .createDocument(), null));
                    oReservation.setTag(oTag);
                    // The reservation window opens on the computed reservation date and stays open
                    // to the high timestamp. The capacity date and end slot stay null in the
                    // procure-from case.
                    oReservation.setFirstShipDate(sReservationDate);
                    oReservation.setRequestedReservationDate(sReservationDate.getYTimestamp());
                    oReservation.setCapacityReservationDate(oCapacityDate);
                    oReservation.setCapacityReservationEndSlot(tsCapacityEndTime);
                    oReservation.setLastShipDate(YTimestamp.getHighTimestamp()
                                .getYDate());
                    // The promise line id serves as both the line reference and the reservation
                    // key, and the consolidation group is the order line key.
                    oReservation.setOrderLineReference(promiseLine.getLineId());
                    oReservation.setOrderLineResKey(promiseLine.getLineId());
                    oReservation.setAgainstReservation(true);
                    oReservation.setConsolidationGroupKey(promiseLine.getOrderLine()
                                .getOrder_Line_Key());
                    // The organization code is set only for a record on this same schedule whose
                    // status lies in the range from "1500" up to but excluding "3700".
                    if (YFCUtils.equals(oInRec.getOrder_Line_Schedule_Key(),
                                oSchedule.getOrder_Line_Schedule_Key())
                                && (oInRec.getStatus().compareTo("1500") >= 0)
                                && (oInRec.getStatus().compareTo("3700") < 0)) {
    
                        // The enterprise organization is dereferenced without a null check, so the
                        // enterprise code must resolve to an organization.
                        YFS_Organization oOrg = (YCPFactory.getInstance()
                                    .getOrganization(oPromiseHeader.getContext(),
                                                oPromiseHeader.getOrderHeader()
                                                            .getEnterprise_Code()));
                        YFS_Organization oInvOrg = YCPFactory.getInstance()
                                    .getOrganization(oPromiseHeader.getContext(),
                                                oOrg.getInventory_Organization_Code());
    
                        // Outside inquire mode, or when the enterprise's inventory organization is
                        // missing or does not keep inventory externally, the owner organization of
                        // the reserved node is examined. Its code is used only in inquire mode
                        // when that owner keeps inventory externally. In inquire mode with an
                        // external inventory organization, that organization's code is used
                        // instead.
                        if (!(oPromiseHeader.isInquireMode())
                                    || oInvOrg == null
                                    || !YFCUtils.equals(oInvOrg
                                                .getInventory_Kept_Externally(),
                                                "Y")) {
                            YFS_Ship_Node oShipNode = YCPFactory.getInstance()
                                        .getShipNode(oPromiseHeader.getContext(),
                                                    sNode);
                            YFS_Organization oInvOrg1 = YCPFactory.getInstance()
                                        .getOrganization(oPromiseHeader.getContext(),
                                                    oShipNode.getOwner_Key());
    
                            if (oPromiseHeader.isInquireMode()
                                        && oInvOrg1 != null
                                        && YFCUtils.equals(oInvOrg1
                                                    .getInventory_Kept_Externally(),
                                                    "Y")) {
                                oReservation.setOrganization_Code(oInvOrg1
                                            .getOrganization_Code());
                            }
    
                        } else {
                            oReservation.setOrganization_Code(oInvOrg
                                        .getOrganization_Code());
                        }
                    }
    
                    if (cat.isDebugEnabled())
                        cat
                                    .debug("SupplyReservation based on status created for line ("
                                                + promiseLine.getOrderLine()
                                                            .getOrder_Line_Key()
                                                + ") : " + oReservation);
                    colRes.add(oReservation);
                    
                    // With internal availability the method returns after the first non-skipped
                    // record, so at most one reservation is built and it carries the full
                    // prereserved quantity. With external availability every non-skipped record
                    // adds one.
                    if(!bAvailabilityExternal)
                        return colRes;
                }
            }
            return colRes;
        }
    
        /**
         * Returns an empty string for a void status or when no inventory status record matches.
         * Otherwise it returns that record's seller demand type, found after resolving whether the
         * line has a chained parent and a chained child.
         */
        private static String getSellerDemandType(YFSContext oEnv,YFS_Order_Header oOrderHeader, String sOrderStatus,String sFOB, String sChainedToLineKey, String sChainedFromLineKey) {
            
            String sSellerDemandType = "";
            
            if(YFCUtils.isVoid(sOrderStatus))
                return "";
            
            String hasChainedParent = YFSInventoryManager.getHasChainedParent(oEnv, oOrderHeader, sChainedFromLineKey);
            
            String hasChainedChild = YFSInventoryManager.getHasChainedChild(oEnv, oOrderHeader, sChainedToLineKey);
            
            
            YFS_Status_Inventory_Types oRec = YFSInventoryManager.getCorrectInventoryStatusRecord(oEnv, oOrderHeader, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
            
            if (oRec != null) 
            {
                sSellerDemandType = oRec.getSeller_Demand_Type();
            } 
            
            return sSellerDemandType;
        }
    
        /**
         * Appends to the caller's list rather than returning a new one. Each order line
         * reservation becomes a supply reservation unless its demand type is not promised while
         * the header asks to ignore unpromised demand. Each infinite-inventory node of the promise
         * line then adds one open-ended reservation.
         */
        public static void generatePromiseReservationsFromLineReservations(List colReservations,
                    YFS_Order_Line orderLine, YFSPromiseLine promiseLine) {
            YFSPromiseSupplyImpl oPromiseReservation = null;
            for (Iterator itr = orderLine.getOrderLineReservationList()
                        .iterator(); itr.hasNext();) {
                oPromiseReservation = null;
                YFS_Order_Line_Reservation oLineReservation = (YFS_Order_Line_Reservation) itr
                            .next();
                // reservations of unpromised demand types are skipped when the header
                // asks to ignore them
                if(!"Y".equals(oLineReservation.getDemandTypeDefn(false).getPromised_Demand())
                    && promiseLine.getPromiseHeader().isIgnoreUnpromised())
                {
                    continue;
                }
    
                oPromiseReservation = createNewReservation(oLineReservation, promiseLine);
    
                if (cat.isDebugEnabled())
                    cat.debug("SupplyReservation made for line ("
                                + orderLine.getOrder_Line_Key()
                                + ") for OrderLineReservation (" + oLineReservation
                                + ") : " + oPromiseReservation);
                colReservations.add(oPromiseReservation);
            }
            
            //infinite inventory nodes are added as reservations
            if (promiseLine.getInfInvNodeSet() != null && promiseLine.getInfInvNodeSet().size() > 0) {
                for (Iterator itr1 = promiseLine.getInfInvNodeSet().iterator(); itr1
                            .hasNext();) {
                    
                    String sNode = (String) itr1.next();
                    // An infinite-inventory reservation uses the user-defined infinite quantity
                    // across all tags, opens at the header's current date and runs to the high
                    // timestamp; it gets no tag or consolidation group key.
                    YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();
                    
                    oReservation.setAgainstReservation(true);
    
                    oReservation.setItemID(promiseLine.getItem_Id());
                    oReservation.setUom(promiseLine.getUom());
                    oReservation.setProduct_Class(promiseLine.getProduct_Class());
                    oReservation.setQuantity(YFSPromiseUtil
                                .getUserDefinedInfiniteInventoryQty());
                    oReservation.setShipnode_Key(sNode);
                    // make it across all tags
                    oReservation.setAcrossAllTag(true);
                    oReservation.setFirstShipDate(promiseLine.getPromiseHeader()
                                .getNow().getYDate());
    
                    oReservation.setLastShipDate(YTimestamp.getHighTimestamp()
                                .getYDate());
                    oReservation.setOrderLineReference(orderLine
                                .getOrder_Line_Key());
                    // The key joins the line id and the node so each node yields a distinct key.
                    // For example, line id "L1" with node "N2" gives "L1N2".
                    oReservation.setOrderLineResKey(promiseLine.getLineId()
                                + sNode);
                    if (cat.isDebugEnabled())
                        cat
                                    .debug("Infinite inventory added using SupplyReservation : "
                                                + oReservation);
                    colReservations.add(oReservation);
    
                }
            }
        }
    
        /**
         * Copies the item, UOM, product class, quantity, node and tag attributes from the order
         * line reservation. The reservation id and demand type are filled only when the
         * reservation's order reports external availability. The window runs from the product
         * availability date to the high date.
         */
        private static YFSPromiseSupplyImpl createNewReservation(YFS_Order_Line_Reservation lineReservation,
                    YFSPromiseLine promiseLine) {
            
            YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();
            oReservation.setAgainstReservation(true);
            
            if(lineReservation.getOrder().isAvailabilityExternal((YFSContext)lineReservation.getDBContext()))
            {
                oReservation.setReservationID(lineReservation.getOrder_Header_Key());
                oReservation.setDemandType(lineReservation.getDemand_Type());
            }
            oReservation.setItemID(lineReservation.getItem_Id());
            oReservation.setUom(lineReservation.getUom());
            oReservation.setProduct_Class(lineReservation.getProduct_Class());
            oReservation.setQuantity(lineReservation.getQuantity());
            oReservation.setShipnode_Key(lineReservation.getNode_Key());
            YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(null);
            oTag.setAttributes(lineReservation.getXML(YFCDocument
                        .createDocument(), null));
            oReservation.setTag(oTag);
            oReservation.setFirstShipDate(lineReservation
                        .getProduct_Availability_Date().getYDate());
    
            oReservation.setLastShipDate(YTimestamp.getHighTimestamp().getYDate());
            oReservation.setOrderLineReference(lineReservation.getOrder_Line_Key());
            oReservation.setOrderLineResKey(lineReservation.getOrder_Line_Reservation_Key());
            oReservation.setConsolidationGroupKey(lineReservation.getOrder_Line_Key());
            oReservation.setRequestedReservationDate(lineReservation.getReq_Reservation_Date());
            // An IBA approval of "Y" pushes the capacity reservation date and end slot to their
            // high values; otherwise both stay unset.
            if(YFCCommon.equals(lineReservation.getIBA_Approved(), "Y"))
            {
                oReservation.setCapacityReservationDate(YDate.getHighDate());
                oReservation.setCapacityReservationEndSlot(YTimestamp.getHighTimestamp());
            }
    
            return oReservation;
        }
    
        /**
         * Starts from the schedule's product availability date, falling back to the expected
         * shipment date, and never earlier than now. For a procured schedule reserved against the
         * ship node, it takes a chained child delivery date or a transfer transit date, adds
         * twelve hours and keeps the date part. In every other case it returns the date part of
         * the clamped availability date.
         */
        public static YDate getReservationDateForScheduled(
                    YFSPromiseHeader promiseHeader,
                    YFS_Order_Header order,
                    YFS_Order_Line_Schedule orderLineSchedule,
                    boolean isReservationAgainstShipnode) {
    
            YDate oRetReservationDate = null;
            YTimestamp oProdAvailDate = orderLineSchedule
                        .getProduct_Availability_Date();
            YTimestamp oReservationDate = null;
            boolean isProcurement = (!YFCCommon.isVoid(orderLineSchedule
                        .getProcure_From_Node()));
            YTimestamp now = promiseHeader.getNow();
    
            // We need to use prod avail date to compute the date in both cases.
            if (YFCCommon.isVoid(oProdAvailDate)) {
                oProdAvailDate = orderLineSchedule.getExpected_Shipment_Date();
            }
            // For example, an availability timestamp of yesterday becomes the header's current
            // timestamp, so reservations are never dated in the past.
            if (oProdAvailDate.before(now)) {
                oProdAvailDate = now;
            }
    
            if (isProcurement && isReservationAgainstShipnode) {
                // These two timestamps act as out-parameters that setLatestRDDFromChainedOrders
                // overwrites. With no chained lines both become the high timestamp, which is never
                // before now, so the transit-time branch is taken.
                YTimestamp oChildLineRDD = YTimestamp.newTimestamp();
                YTimestamp oChildLineRSD = YTimestamp.newTimestamp();
                setLatestRDDFromChainedOrders(promiseHeader, order,
                            orderLineSchedule.getOrder_Line_Schedule_Key(), oChildLineRDD,
                            oChildLineRSD);
    
                if (oChildLineRDD.before(now) || oChildLineRSD.before(now)) {
                    // a chained line date is already past: use the child
                    // line's delivery date
                    oReservationDate = oChildLineRDD;
                } else {
                    YCPAddressData oData = null;
                    YFCDataBuf oDataBuf = new YFCDataBuf();
                    // The default carrier service for transfers is looked up per enterprise code.
                    // A YFCException falls back to an empty carrier service so the transit
                    // calculation still runs.
                    oDataBuf.append("EnterpriseCode", promiseHeader
                                .getEnterpriseCode());
                    String sCarrierService;
                    try {
                        sCarrierService = YSCRuleCacheManager.getInstance()
                        .getRuleValue(
                                    promiseHeader.getContext(),
                                    oDataBuf,
                                    "ORDER",
                                    "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
                    }catch (YFCException ex) {
                        sCarrierService = "";
                    }

                    // The address data describes the transfer leg from the procure-from node to
                    // the ship node, and the transit calculator then gives the earliest ship time
                    // at the final node when the transfer ships at the availability date.
                    oData = YSCFactory.getCache(promiseHeader.getContext())
                                .getAddressData(promiseHeader.getContext(),
                                            orderLineSchedule,
                                            promiseHeader.getEnterpriseCode(),
                                            orderLineSchedule.getProcure_From_Node(),
                                            orderLineSchedule.getShip_Node(), "",
                                            sCarrierService, true, ""); 
    
                    oReservationDate = YFSTransitTimeAndDateCalculator
                                .getEarliestShipTSForFinalNodeGivenTransferShipTS(
                                            promiseHeader.getContext(), oData, oProdAvailDate,
                                            false, null);
                }
                if (cat.isDebugEnabled())
                    cat.debug("Reservation Date After all computations: "
                                + oReservationDate);
    
                // add half a day (60*60*12 = 43200 seconds)
                if (now.after(YTimestamp.newTimestamp(oReservationDate, 43200))) {
                    // Both branches add twelve hours, and the result is never earlier than now
                    // plus twelve hours. For example, at 10:00 a reservation date two days back
                    // gives 22:00 today, so today's date. A date tomorrow at 15:00 gives 03:00 the
                    // day after, which moves the reserved date forward one day.
                    oRetReservationDate = YTimestamp.newTimestamp(now, 43200).getYDate();
                } else {
                    oRetReservationDate = YTimestamp.newTimestamp(oReservationDate,
                                43200).getYDate();
                }
                if (cat.isDebugEnabled())
                    cat.debug("Reservation Date After Rounding: "
                                + oRetReservationDate);
            } else {
                // Not a procurement against the ship node, so no transit time or rounding is
                // applied; only the time part of the clamped availability date is dropped.
                oReservationDate = oProdAvailDate;
                if (cat.isDebugEnabled())
                    cat.debug("Reservation Date After all computations: "
                                + oReservationDate);
    
                oRetReservationDate = oReservationDate.getYDate();
    
                if (cat.isDebugEnabled())
                    cat.debug("Reservation Date After Rounding: "
                                + oRetReservationDate);
            }
            return oRetReservationDate;
        }
    
        /**
         * Gathers the order's status records on the given schedule key, then loads each line they
         * are chained to. It writes the latest requested delivery date and earliest requested ship
         * date among those lines into the caller's timestamps via setDate. Records with no chained
         * line key are ignored, and with none at all both outputs become the high timestamp.
         */
        private static void setLatestRDDFromChainedOrders(
                    YFSPromiseHeader oSchHeader, final YFS_Order_Header oOrder,
                    final String sOrderLineSchKey, YTimestamp oRDD, YTimestamp oRSD) {
            // sets the latest requested delivery date and the earliest requested
            // ship date of the lines chained from this schedule
            YFSContext oEnv = oSchHeader.getContext();
            Collection colStatus = oOrder.getStatusCollection();
            List colORS = new ArrayList();
            if ((colStatus != null) && (colStatus.size() > 0)) {
                for (Iterator itr = colStatus.iterator(); itr.hasNext();) {
                    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr
                                .next();
                    if (oStatus != null
                                && YFCCommon.equals(oStatus
                                            .getOrder_Line_Schedule_Key(),
                                            sOrderLineSchKey)) {
                        colORS.add(oStatus);
                    }
                }
            }
    
            YTimestamp oMaxRDD = YTimestamp.getLowTimestamp();
            YTimestamp oMinRSD = YTimestamp.getHighTimestamp();
            boolean found = false;
            if ((colORS != null) && (colORS.size() > 0)) {
                for (Iterator itr = colORS.iterator(); itr.hasNext();) {
                    YFS_Order_Release_Status oORS = (YFS_Order_Release_Status) itr
                                .next();
                    String sOHK = oORS.getChained_To_Order_Header_Key();
                    String sOLK = oORS.getChained_To_Order_Line_Key();
                    if (YFCCommon.isVoid(sOLK))
                        continue;
    
                    found = true;
                    // Each chained record triggers a header and line load by key, so a schedule
                    // with many chained records performs one lookup per record.
                    YFS_Order_Line oLine = YFSSuperOrderManager
                                .getOrderHeader(oEnv, "", "", sOHK, "", "")
                                .getOrderLine(oEnv, sOLK, 0L, 0L);
                    // Starting from the low and high timestamps means the first chained line's
                    // dates replace them, and later lines widen the result only if they are later
                    // or earlier respectively.
                    if (oMaxRDD.before(oLine.getReq_Delivery_Date())) {
                        oMaxRDD = oLine.getReq_Delivery_Date();
                    }
                    if (oMinRSD.after(oLine.getReq_Ship_Date())) {
                        oMinRSD = oLine.getReq_Ship_Date();
                    }
                }
            }
            if (found) {
                oRDD.setDate(oMaxRDD);
                oRSD.setDate(oMinRSD);
            } else {
                oRDD.setDate(YTimestamp.getHighTimestamp());
                oRSD.setDate(YTimestamp.getHighTimestamp());
            }
        }
    
        // find out if there are start and end dates, dont worry about consumption logic
        // here at all--generic calc.
        // ignore appointment completely for inquire
        public static void setDateConstraintsInPromiseLine(
                    YFSSchHeader promiseHeader, YFSSchGraphNode oNode,
                    YFS_Order_Line_Schedule schedule, YFSSchPromiseLine scheduleLine,
                    boolean ignoreAppt) {
    
            // Works out four timestamps in a fixed order: start delivery, end delivery, then the
            // past and not-before checks, start ship, defaults when nothing was found, the cancel
            // date, ship-window clamping, a transit-based latest ship date, forwarding adjustments
            // and the transit-time override. All steps work on locals until the setters at the
            // end. The fixed flags mark dates taken from appointments or explicit attributes and
            // decide which validation failures are recorded on the node.
            YTimestamp startShipTS = null;
            YTimestamp endShipTS = null;
            YTimestamp startDeliveryTS = null;
            YTimestamp endDeliveryTS = null;
            boolean fixedDelStartDate = false;
            boolean fixedDelEndDate = false;
            boolean fixedShipStartDate = false;
            YTimestamp now = promiseHeader.getNow();
            YTimestamp nowDateOnly = promiseHeader.getNowDateOnly();
            // The override start and end delivery dates come from the header's override attributes
            // and are null when the header has none.
            YTimestamp overrideStartDelDate = (promiseHeader.getOverrideAttr() != null) ? promiseHeader
                        .getOverrideAttr().getYTimestampAttribute("ReqDeliveryDate")
                        : null;
            YTimestamp overrideEndDelDate = (promiseHeader.getOverrideAttr() != null) ? promiseHeader
                        .getOverrideAttr().getYTimestampAttribute(
                                    "EndDeliveryDate")
                        : null;
            
            // The trailing || applies to the whole condition, so allowing appointment change after
            // scheduling enters this branch even with no override date. In that case start
            // delivery stays null and is filled by the defaults further down. Otherwise the
            // override is used when there is no schedule, no expected delivery, an expected
            // delivery not after the override, or unscheduled quantity on the node.
            if (overrideStartDelDate != null
                        && !YFCCommon.isVoid(overrideStartDelDate)
                        && (schedule == null
                                    || YFCCommon.isVoid(schedule
                                                .getExpected_Delivery_Date()) || (!schedule
                                    .getExpected_Delivery_Date().after(overrideStartDelDate) || oNode
                                    .getTotalUnscheduledQty() > 0))
                        || promiseHeader.isApptChangeAllowedPostSchedule()) {
                 
                // The override start is not marked fixed, unlike the appointment and
                // expected-delivery sources that follow.
                startDeliveryTS = overrideStartDelDate;
                if (cat.isDebugEnabled())
                    cat
                                .debug("Setting startDelivery to "
                                            + startDeliveryTS
                                            + " because of getExpected_Delivery_Date is after startDelDate.");
            } else if (scheduleLine.getToScheduleAttrObject() != null
                        && !YFCCommon.isVoid(scheduleLine.getToScheduleAttrObject()
                                    .getPromised_Appt_Start_Date())) {
                startDeliveryTS = scheduleLine.getToScheduleAttrObject()
                            .getPromised_Appt_Start_Date();
                if (cat.isDebugEnabled())
                    cat.debug("Setting startDelivery to " + startDeliveryTS
                                + " because of getPromised_Appt_Start_Date.");
                fixedDelStartDate = true;
            } else if (scheduleLine.getToScheduleAttrObject() != null
                        && !YFCCommon.isVoid(scheduleLine.getToScheduleAttrObject()
                                    .getExpected_Delivery_Date())) {
                startDeliveryTS = scheduleLine.getToScheduleAttrObject()
                            .getExpected_Delivery_Date();
                if (cat.isDebugEnabled())
                    cat.debug("Setting startDelivery to " + startDeliveryTS
                                + " because of getExpected_Delivery_Date.");
                fixedDelStartDate = true;
            } else if (schedule != null
                        && !YFCCommon.isVoid(schedule.getEffPromised_Start_Date())
                        && (!promiseHeader.isInquireMode()) && !ignoreAppt) {
                startDeliveryTS = schedule.getEffPromised_Start_Date();
                if (cat.isDebugEnabled())
                    cat.debug("Setting startDelivery to " + startDeliveryTS
                                + " because of getEffPromised_Start_Date.");
                fixedDelStartDate = true;
            } else if (schedule == null
                        && !YFCCommon.isVoid(oNode.getOrderLine()
                                    .getPromised_Appt_Start_Date())
                        && (!promiseHeader.isInquireMode()) && !ignoreAppt) {
                startDeliveryTS = oNode.getOrderLine().getPromised_Appt_Start_Date();
                if (cat
                            .isDebugEnabled())
                    cat
                                .debug("Setting startDelivery to "
                                            + startDeliveryTS
                                            + " because of getPromised_Appt_Start_Date and is not in Inquire mode.");
                fixedDelStartDate = true;
            } else if ((schedule != null)
                        && (!schedule.getExpected_Delivery_Date().equals(
                                    oNode.getOrderLine().getEarliest_Delivery_Date()) || promiseHeader
                                    .isReleaseMode())
                        && !promiseHeader.isInquireMode() && !ignoreAppt && !promiseHeader.isRescheduling()) {
                // An expected delivery already in the past is replaced by today's date with no
                // time, so the window does not start in the past.
                if (now.after(schedule.getExpected_Delivery_Date())) {
                    startDeliveryTS = nowDateOnly;
                    if (cat.isDebugEnabled())
                        cat
                                    .debug("Setting startDelivery to "
                                                + startDeliveryTS
                                                + " because of getExpected_Delivery_Date and now is after getExpected_Delivery_Date and is not in inquire mode.");
                } else {
                    startDeliveryTS = schedule.getExpected_Delivery_Date();
                    if (cat.isDebugEnabled())
                        cat
                                    .debug("Setting startDelivery to "
                                                + startDeliveryTS
                                                + " because of getExpected_Delivery_Date and is not in inquire mode");
                }
    
                // In Release mode the start is fixed only while the expected shipment is still
                // ahead of now.
                if (YFCUtils.equals(promiseHeader.getMode(), "Release")
                            && now.before(schedule.getExpected_Shipment_Date())) {
                    fixedDelStartDate = true;
                }
            } else if (!YFCCommon.isVoid(oNode.getOrderLine().getEff_Req_Delivery_Date())) {
                if (now.after(oNode.getOrderLine().getEff_Req_Delivery_Date())) {
                    startDeliveryTS = nowDateOnly;
                    if (cat.isDebugEnabled())
                        cat
                                    .debug("Setting startDelivery to "
                                                + startDeliveryTS
                                                + " because of getEff_Req_Delivery_Date and now is after getEff_Req_Delivery_Date");
    
                } else {
                    startDeliveryTS = oNode.getOrderLine().getEff_Req_Delivery_Date();
                    if (cat.isDebugEnabled())
                        cat.debug("Setting startDelivery to " + startDeliveryTS + " because of getEff_Req_Delivery_Date");
                }
    
            }
    
            // End delivery comes from the target schedule's appointment end, the schedule's
            // effective promised end, the line's appointment end when there is no schedule, or the
            // override end date. The first three are skipped when their date has already passed;
            // every chosen end is marked fixed.
            if (scheduleLine.getToScheduleAttrObject() != null
                        && !YFCCommon.isVoid(scheduleLine.getToScheduleAttrObject()
                                    .getPromised_Appt_End_Date())
                        && !now.after(scheduleLine.getToScheduleAttrObject()
                                    .getPromised_Appt_End_Date())) {
                endDeliveryTS = scheduleLine.getToScheduleAttrObject()
                            .getPromised_Appt_End_Date();
                if (cat.isDebugEnabled())
                    cat.debug("Setting endDeliveryTS to " + endDeliveryTS
                                + " because of getPromised_Appt_End_Date");
                fixedDelEndDate = true;
            } else if (schedule != null
                        && !YFCCommon.isVoid(schedule.getEffPromised_End_Date())
                        && !promiseHeader.isInquireMode() && !ignoreAppt
                        && !now.after(schedule.getEffPromised_End_Date())) {
                endDeliveryTS = schedule.getEffPromised_End_Date();
                if (cat.isDebugEnabled())
                    cat.debug("Setting endDeliveryTS to " + endDeliveryTS
                                + " because of getPromised_Appt_End_Date and not in inquire mode");
                fixedDelEndDate = true;
            } else if (schedule == null
                        && !YFCCommon.isVoid(oNode.getOrderLine()
                                    .getPromised_Appt_End_Date())
                        && !promiseHeader.isInquireMode()
                        && !ignoreAppt
                        && !now.after(oNode.getOrderLine()
                                    .getPromised_Appt_End_Date())) {
                endDeliveryTS = oNode.getOrderLine().getPromised_Appt_End_Date();
                if (cat
                            .isDebugEnabled())
                    cat
                                .debug("Setting endDeliveryTS to "
                                            + endDeliveryTS
                                            + " because of getPromised_Appt_End_Date and not in inquire mode and now is not after node's getPromised_Appt_End_Date");
                fixedDelEndDate = true;
            } else if (!YFCCommon.isVoid(overrideEndDelDate)) {
                endDeliveryTS = overrideEndDelDate;
                if (cat.isDebugEnabled())
                    cat.debug("Setting endDeliveryTS to " + endDeliveryTS
                                + " because of overrideEndDelDate");
    
                fixedDelEndDate = true;
            }
    
            // APPT_IN_THE_PAST validation
            if (fixedDelEndDate) {
                // Only the override end date can trigger this failure, because each appointment
                // source above was taken only when it was not yet past.
                if (now.after(endDeliveryTS)) {
                    oNode
                                .addValidationFailures(YFSSchConsts.APPT_IN_THE_PAST);
                }
            }
            // can't schedule before date
            if (!YFCCommon.isVoid(oNode.getDontCompleteBeforeDate())) {
                // A do-not-complete-before date still in the future raises a void or earlier start
                // delivery to that date. For example, with a start of today and a not-before date
                // five days out, the start becomes day five. A fixed end falling before the new
                // start adds APPT_BEFORE_CONSTRAINT_DATE.
                if (oNode.getDontCompleteBeforeDate().after(now)) {
                    if ((YFCCommon.isVoid(startDeliveryTS))
                                || (startDeliveryTS.before((oNode
                                            .getDontCompleteBeforeDate())))) {
                        startDeliveryTS = oNode.getDontCompleteBeforeDate();
                        if (fixedDelEndDate) {
                            if (endDeliveryTS.before(startDeliveryTS)) {
                                oNode.addValidationFailures(YFSSchConsts.APPT_BEFORE_CONSTRAINT_DATE);
                            }
                        }
                    }
                }
            }
    
            // Start ship is taken from the target schedule's expected shipment, then the
            // schedule's expected shipment, then the schedule's effective promised start, then the
            // line's effective requested ship date; a past requested or expected date becomes
            // today's date with no time.
            if (scheduleLine.getToScheduleAttrObject() != null
                        && !YFCCommon.isVoid(scheduleLine.getToScheduleAttrObject()
                                    .getExpected_Shipment_Date())) {
                startShipTS = scheduleLine.getToScheduleAttrObject()
                            .getExpected_Shipment_Date();
                if (cat.isDebugEnabled())
                    cat.debug("Setting startShipTS to " + startShipTS
                                + " because of getExpected_Shipment_Date");
                fixedShipStartDate = true;
            } else if (schedule != null && ((!promiseHeader.isInquireMode()) && !promiseHeader.isRescheduling()
                        && (!(schedule.getExpected_Shipment_Date().equals(oNode.getOrderLine().getEarliest_Ship_Date())))
                        || (promiseHeader.isReleaseMode()))) {
                if (now.after(schedule.getExpected_Shipment_Date())) {
                    startShipTS = nowDateOnly;
                    if (cat.isDebugEnabled())
                        cat
                                    .debug("Setting startShipTS to "
                                                + startShipTS
                                                + " because of getExpected_Shipment_Date is not equal to node's getEarliest_Ship_Date and now is after getExpected_Shipment_Date ");
                } else {
                    startShipTS = schedule.getExpected_Shipment_Date();
                    if (cat.isDebugEnabled())
                        cat
                                    .debug("Setting startShipTS to "
                                                + startShipTS
                                                + " because of getExpected_Shipment_Date is not equal to node's getEarliest_Ship_Date");
                }
    
                if (promiseHeader.isReleaseMode()) {
                    fixedShipStartDate = true;
                }
            } else if (schedule != null
                        && !YFCCommon.isVoid(schedule.getEffPromised_Start_Date())
                        && !promiseHeader.isInquireMode() && !ignoreAppt) {
                startShipTS = schedule.getEffPromised_Start_Date();
                if (cat.isDebugEnabled())
                    cat
                                .debug("Setting startShipTS to " + startShipTS
                                            + " because of getEffPromised_Start_Date");
                // The promised end also becomes the end ship date when it is not past, and only
                // then is the ship start marked fixed.
                if (!now.after(schedule.getEffPromised_End_Date())) {
                    endShipTS = schedule.getEffPromised_End_Date();
                    fixedShipStartDate = true;
                }
            } else if (!YFCCommon.isVoid(oNode.getOrderLine().getEff_Req_Ship_Date())) {
                if (now.after(oNode.getOrderLine().getEff_Req_Ship_Date())) {
                    startShipTS = nowDateOnly;
                    if (cat.isDebugEnabled())
                        cat
                                    .debug("Setting startShipTS to "
                                                + startShipTS
                                                + " because of getEff_Req_Ship_Date and now is after getEff_Req_Ship_Date");
                } else {
                    startShipTS = oNode.getOrderLine().getEff_Req_Ship_Date();
                    if (cat.isDebugEnabled())
                        cat.debug("Setting startShipTS to " + startShipTS + " because of getEff_Req_Ship_Date");
                }
            }
    
            // With no start delivery found, delivery starts at the start ship date, or both start
            // today when there is no ship date either. End ship is the cancel date when set and
            // not the high timestamp, otherwise the search window end from getEndDateAddingDelay.
            // End delivery is end ship plus 5184000 seconds (sixty days) for a product line with
            // no delivery service line, or end ship itself otherwise.
            if (YFCCommon.isVoid(startDeliveryTS)) {
                if (!YFCCommon.isVoid(startShipTS)) {
                    startDeliveryTS = startShipTS;
                    if ((!YFCCommon.isVoid(oNode.getOrderLine().getEff_Req_Cancel_Date())) && (!oNode.getOrderLine().getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp()))) {
                        endShipTS = oNode.getOrderLine().getEff_Req_Cancel_Date();
                    } else {
                        
                        endShipTS = getEndDateAddingDelay(promiseHeader, oNode, startShipTS, startShipTS);
                    }
                    
                    if (oNode.isProductLine()
                                && (!oNode.hasSrvcLineAssociatedForDelivery())) {
                        endDeliveryTS = YTimestamp.newTimestamp(endShipTS, 5184000);
                    } else {
                        endDeliveryTS = endShipTS;
                    }
                } else {
                    startShipTS = nowDateOnly;
                    startDeliveryTS = nowDateOnly;
                    if ((!YFCCommon.isVoid(oNode.getOrderLine().getEff_Req_Cancel_Date())) && (!oNode.getOrderLine().getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp()))) {
                        endShipTS = oNode.getOrderLine().getEff_Req_Cancel_Date();
                    } else {
                        endShipTS = getEndDateAddingDelay(promiseHeader, oNode, startShipTS, startShipTS);
                    }
                    
                    if (oNode.isProductLine()
                                && (!oNode.hasSrvcLineAssociatedForDelivery())) {
                        endDeliveryTS = YTimestamp.newTimestamp(endShipTS, 5184000);
                    } else {
                        endDeliveryTS = endShipTS;
                    }
                }
            }
    
            // CANCEL_DATE_IN_THE_PAST validation
            if (!YFCCommon.isVoid(oNode.getOrderLine().getEff_Req_Cancel_Date()) && now.after(oNode.getOrderLine().getEff_Req_Cancel_Date())) {
                oNode.addValidationFailures(YFSSchConsts.CANCEL_DATE_IN_THE_PAST);
            }
    
            // An end delivery still missing at this point is the search window end from the start
            // delivery date, with start ship passed as the date compared with now in Release mode.
            if (YFCCommon.isVoid(endDeliveryTS)) {
                endDeliveryTS = getEndDateAddingDelay(promiseHeader, oNode, startDeliveryTS, startShipTS);
            }
    
            // without a fixed end date the cancel date becomes the delivery end
            if (!fixedDelEndDate
                        && (!YFCCommon.isVoid(oNode.getOrderLine()
                                    .getEff_Req_Cancel_Date())
                                    && !(oNode.getOrderLine().getEff_Req_Cancel_Date()
                                                .equals(YTimestamp.getHighTimestamp()))
                                    && (!YFCCommon.isVoid(oNode.getOrderLine()
                                                .getEff_Req_Delivery_Date()) || YFCCommon
                                                .isVoid(oNode.getOrderLine()
                                                            .getEff_Req_Ship_Date())))) {
                // This applies when the cancel date is set and not the high timestamp, and the
                // line has an effective requested delivery date or lacks an effective requested
                // ship date; a line with only a requested ship date keeps the end delivery
                // computed earlier.
                endDeliveryTS = oNode.getOrderLine().getEff_Req_Cancel_Date();
            }
          
    
            // Defaults: a missing start ship becomes today's date, and a missing end ship takes
            // the end delivery date.
            if (YFCCommon.isVoid(startShipTS)) {
                startShipTS = nowDateOnly;
            }
            if (YFCCommon.isVoid(endShipTS)) {
                endShipTS = endDeliveryTS;
            }
    
            // Shipping may not begin after delivery begins, so a later start ship is pulled back
            // to the start delivery.
            if (startShipTS.after(startDeliveryTS)) {
                startShipTS = startDeliveryTS;
            }
    
            // The merge node is read only for merchandise lines, which the cast requires; other
            // lines get null and skip both transit steps below.
            String sMergeNode = 
                scheduleLine.isMerchandiseLine()?
                    ((YFSPromiseProdLine)scheduleLine).getMergeNode()
                        :null;
            
            // For a merchandise line without a merge node whose ship start is before its delivery
            // start, the start ship moves to the latest ship time that still delivers on or before
            // the start delivery. This uses the ship node's shipping calendar, the receiving
            // node's receiving calendar and the end-of-shift setting, and the result is never
            // earlier than now.
            if (scheduleLine.isMerchandiseLine() && YFCCommon.isVoid(sMergeNode) && startShipTS.before(startDeliveryTS)) {
                YCPAddressData oData = new YCPAddressData(promiseHeader.getContext());
    
                String sNode = (
                            (YFSPromiseLine) scheduleLine)
                            .getShipnode_Key();
    
                oData.setEnterpriseKey(promiseHeader.getEnterpriseCode());
                oData.setSeller_Organization_Code(promiseHeader.getSellerOrganizationCode());    
                oData.setRecvNode(scheduleLine.getOrderLine().getReceiving_Node());
                oData.setShipNode(sNode);
                oData.setShipToPersonInfo((scheduleLine.getOrderLine().getShipToAddress()));
                oData.setUseStdTransferSch(true);
                oData.setCarrier_Service_Code(scheduleLine.getOrderLine().getCarrierServiceCode());
                oData.setCarrier(scheduleLine.getOrderLine().getScac());
    
                YFS_Calendar shipCal = null;
                YFS_Calendar recvCal = null;
                boolean useEndOfShift = false;
    
                if (!YFCCommon.isVoid(sNode)) {
                    // The ship node looked up by key is dereferenced directly, so a non-void ship
                    // node key must resolve to a node.
                    shipCal = YSCFactory.getInstance().getShipNode(promiseHeader.getContext(), sNode).getShippingCalendar();
                    useEndOfShift = ("Y".equalsIgnoreCase(promiseHeader.getWithCreatingPromiseNode(sNode)
                                .getNodeObject().getUse_End_Of_Shift_Time()));
                }
    
                if (!YFCCommon.isVoid(scheduleLine.getOrderLine().getReceiving_Node())) {                
                    recvCal = promiseHeader.getWithCreatingPromiseNode(oData.getRecvNode()).getNodeObject().getReceivingCalendar();                
                }
    
                YTimestamp sLatest = YFSTransitTimeAndDateCalculator
                            .getLatestShipTSForOnOrBeforeDeliveryTS(promiseHeader
                                        .getContext(), oData, shipCal,
                                        recvCal, startDeliveryTS, useEndOfShift);
    
                // A void result from the calculator leaves the start ship from the earlier steps
                // unchanged.
                if (!YFCCommon.isVoid(sLatest)) {
                    if (now.after(sLatest)) {
                        startShipTS = now;
                    } else {
                        startShipTS = sLatest;
                    }
                }
            }
    
            // End ship is capped at end delivery first, but the cancel date assignment comes
            // afterwards, so a set cancel date becomes the end ship date even when it is later
            // than end delivery.
            if (endShipTS.after(endDeliveryTS)) {
                endShipTS = endDeliveryTS;
            } 
            if ((!YFCCommon.isVoid(oNode.getOrderLine().getEff_Req_Cancel_Date())) && (!oNode.getOrderLine().getEff_Req_Cancel_Date()
                            .equals(YTimestamp.getHighTimestamp()))) {
                endShipTS = oNode.getOrderLine().getEff_Req_Cancel_Date();
            }  
            
            // With forwarding allowed and a merge node set, the delivery window is recomputed for
            // the last leg from the merge node to the receiving node or ship-to address. The leg
            // data is kept on the line extension. Each delivery bound is replaced only when the
            // calculated ship time from the merge node is after now.
            if (scheduleLine.isMerchandiseLine() && promiseHeader.isForwardingAllowed() && !YFCCommon.isVoid(sMergeNode)) {
                // min ship ts is for this last leg of forwarding                        
                YCPAddressData oData = new YCPAddressData(promiseHeader.getContext());
                oData.setEnterpriseKey(promiseHeader.getEnterpriseCode());
                oData.setSeller_Organization_Code(promiseHeader.getSellerOrganizationCode());                
                oData.setRecvNode(scheduleLine.getOrderLine().getReceiving_Node());
                oData.setShipNode(sMergeNode);
                oData.setShipFromPersonInfo(YCPFactory.getCache(promiseHeader.getContext()).getShipNode(promiseHeader.getContext(), sMergeNode).getShipNodePersonInfo());
                oData.setShipToPersonInfo((scheduleLine.getOrderLine().getShipToAddress()));
                oData.setUseStdTransferSch(true);
                oData.setCarrier_Service_Code(scheduleLine.getOrderLine().getCarrierServiceCode());
                
                // keep the last leg data on the promise line
                scheduleLine.getPromiseLineExtension().setLastLegForForwarding(oData);
    
                boolean useEndOfShift = ("Y".equalsIgnoreCase(promiseHeader.getWithCreatingPromiseNode(
                        sMergeNode).getNodeObject().getUse_End_Of_Shift_Time()));                               
                YFS_Calendar shipCal = 
                    promiseHeader.getWithCreatingPromiseNode(sMergeNode).getNodeObject().getShippingCalendar();
                YFS_Calendar recvCal = null;
                if (!YFCCommon.isVoid(oData.getRecvNode())) {                
                    recvCal = promiseHeader.getWithCreatingPromiseNode(oData.getRecvNode()).getNodeObject().getReceivingCalendar();                
                }
                
                // The earliest ship from the merge node that delivers on or after the start
                // delivery is turned back into a delivery time at that node for the forward
                // purpose.
                YTimestamp shipTSFromMergeNode = 
                        YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(promiseHeader.getContext(), oData, 
                                shipCal, recvCal, startDeliveryTS, useEndOfShift);
                
                if (shipTSFromMergeNode != null && shipTSFromMergeNode.after(promiseHeader.getNow())) {
                    startDeliveryTS = YFSTransitTimeAndDateCalculator.getLatestDeliveryTSGivenShipTSSameNode(promiseHeader.getContext(), 
                                    sMergeNode, shipTSFromMergeNode, useEndOfShift,YFSPromiseConsts.PURPOSE_FORWARD);
                }
                
                // The same variable is reused for the latest ship from the merge node that
                // delivers on or before the end delivery, which then sets the new end delivery.
                shipTSFromMergeNode = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(promiseHeader.getContext(), oData, 
                                shipCal, recvCal, endDeliveryTS, useEndOfShift);
                if (shipTSFromMergeNode != null && shipTSFromMergeNode.after(promiseHeader.getNow())) {
                    endDeliveryTS = YFSTransitTimeAndDateCalculator.getLatestDeliveryTSGivenShipTSSameNode(promiseHeader.getContext(), 
                            sMergeNode, shipTSFromMergeNode, useEndOfShift,YFSPromiseConsts.PURPOSE_FORWARD);
                }
            }            
            //if transit time is not valid, then 0.
            if (!YFCCommon.isVoid(oNode.getOrderLine().getEff_Req_Delivery_Date())
                        && !YFCCommon.isVoid(oNode.getOrderLine().getEff_Req_Ship_Date())
                        && "Y".equalsIgnoreCase(YFSSystem
                                    .getProperty("OverrideTransitTime"))) {
                // Applies only when the OverrideTransitTime system property is "Y" and both
                // effective requested dates exist; the day difference between them becomes the
                // transit time, with a negative difference stored as 0.
                double delta = oNode.getOrderLine().getEff_Req_Ship_Date()
                            .diffDays(
                                        oNode.getOrderLine()
                                                    .getEff_Req_Delivery_Date());
                if(delta < 0) scheduleLine.setTransitTime(0);
                else scheduleLine.setTransitTime(delta);
            }
    
            // The four dates are written to the line only here, so the kit component lines built
            // later can copy them.
            scheduleLine.setDeliveryStartTS(startDeliveryTS);
            scheduleLine.setDeliveryEndTS(endDeliveryTS);
            scheduleLine.setShipStartTS(startShipTS);
            scheduleLine.setShipEndTS(endShipTS);
    
            String s = "Creating promise line - " + scheduleLine.getLineId()
                        + " with dates as :";
            String s1 = " Start Delivery date - "
                        + scheduleLine.getDeliveryStartTS() + " end as - "
                        + scheduleLine.getDeliveryEndTS();
            String s2 = " Start Ship date - " + scheduleLine.getShipStartTS()
                        + " end as - " + scheduleLine.getShipEndTS();
    
            if (cat.isDebugEnabled()) {
                cat.debug(s);
                cat.debug(s1);
                cat.debug(s2);
            }
    
            // The date summary is always recorded for troubleshooting. An end before its start
            // only adds a further message; the line is still kept with inverted dates.
            promiseHeader.addTroubleShootMessgae(scheduleLine, s + s1 + s2);
            if (scheduleLine.getDeliveryEndTS().before(
                        scheduleLine.getDeliveryStartTS())) {
                promiseHeader.addTroubleShootMessgae(scheduleLine,
                            "End delivery before start delivery");
            }
            if (scheduleLine.getShipEndTS().before(
                        scheduleLine.getShipStartTS())) {
                promiseHeader.addTroubleShootMessgae(scheduleLine,
                            "End ship before start ship");
            }
    
        }

        /**
         * Returns the last second of the search window counted from the date part of startTS. For
         * example, a window of 3 gives an offset of 4 and 4*24*3600-1 = 345599 seconds, which is
         * 23:59:59 on the third day after the start day. The int arithmetic needs offset below
         * 24856 days to avoid overflow.
         */
        public static YTimestamp getEndDateAddingDelay(YFSSchHeader promiseHeader, YFSOrderGraphNode oNode, YTimestamp startTS, YTimestamp dateToCompareWithNow) {
            
            YTimestamp justDate = startTS.getYDate().getYTimestamp();
            YTimestamp endTS = null;
            
            // If release is being done in future (post schedule)
            // don't set any difference between start & end time
            if (YFCUtils.equals(promiseHeader.getMode(), "Release") && 
                    dateToCompareWithNow != null && dateToCompareWithNow.after(promiseHeader.getNow())) {
                // A Release whose compare date is still after now gets no window, so end equals
                // start, unless the yfs.Release.DelayEndDate property is "Y", which applies the
                // product search window instead.
                endTS = startTS;
                if ("Y".equalsIgnoreCase(YFSSystem.getProperty("yfs.Release.DelayEndDate"))) {
                    // add days in seconds
                    int offset = (int)(promiseHeader.getProductSearchWindow() + 1);
                    endTS = YTimestamp.newTimestamp(justDate, (offset * 24 * 3600 - 1) );
                }
            } else {
                // Product lines without a delivery service use the product search window; service
                // lines, lines with a delivery service or a null node use the service search
                // window. The cast truncates, so a window of 2.7 gives an offset of 3.
                if (oNode != null && oNode.isProductLine() &&
                        (! oNode.hasSrvcLineAssociatedForDelivery())) {
                    // add days in seconds
                    int offset = (int)(promiseHeader.getProductSearchWindow() + 1);
                    
                    endTS = YTimestamp.newTimestamp(justDate, (offset * 24 * 3600 - 1) );
    
                } else {
                    // add days in seconds
                    int offset = (int)(promiseHeader.getServiceSearchWindow() + 1);
                    endTS = YTimestamp.newTimestamp(justDate, (offset * 24 * 3600 - 1) );
                }
            }
            
            return endTS;
        }
    
        
        /**
         * Builds a single service promise line for the node. In order it sets the cannot-schedule
         * flags and dates, the valid statuses, the required capacity in the capacity UOM, the
         * extra weight and volume UOMs, the target schedule, the date window, the capacity
         * reservation values and the associated product items.
         */
        public static YFSSchSrvcPromiseLine getSrvcPromiseLine(
                    YFSContext oEnv, YFSSchHeader oPromiseHeader,
                    YFSSchGraphNode oNode,
                    YFS_Order_Line_Schedule toScheduleAttrObject, String toStatus) {
            YFSSchSrvcPromiseLine scheduleLine = new YFSSchSrvcPromiseLine(
                        oPromiseHeader);
            scheduleLine.setOrderLine(oNode.getOrderLine());
            scheduleLine.setPromiseHeader(oPromiseHeader);
            setCantSchBeforeAndAfterDates(oEnv, scheduleLine, oPromiseHeader,
                        oNode);
            scheduleLine.setValidStatusCollection(oNode.getValidStatusCollection());
            scheduleLine.setTotalRequiredQty(oNode.getRequiredCapacity(oEnv));
            scheduleLine.setCapacityUOM(oNode.getCapacityUOM(oEnv));
            setAdditionalUOMs(oEnv, oNode, scheduleLine);
            scheduleLine.setToScheduleAttrObject(toScheduleAttrObject);
            // A null schedule skips every schedule-based branch of the date calculation, leaving
            // the target schedule, order line appointment and requested dates as sources.
            setDateConstraintsInPromiseLine(oPromiseHeader, oNode, null,
                        scheduleLine, false);
            setCapacityReservationParameters(oEnv, scheduleLine, oPromiseHeader, oNode);      
            
            List itemList = oNode.getOrderLine().getAssociatedProductItemList();
            if(itemList != null){
                scheduleLine.addItemObjectList(itemList);
            }
    
            return scheduleLine;
        }
    
        
        /**
         * For each of the WEIGHT and VOLUME capacity UOMs that the node reports as non-void, it
         * sets the required capacity for that UOM next to the main capacity quantity.
         */
        private static void setAdditionalUOMs(YFSContext oEnv, YFSSchGraphNode oNode,
                YFSSchSrvcPromiseLine oScheduleLine)
        {
            String  sWeightUOM = oNode.getCapacityUOM("WEIGHT");
            String  sVolumeUOM = oNode.getCapacityUOM("VOLUME");
                            
            if (!YFCObject.isVoid(sWeightUOM))
            {
                oScheduleLine.setTotalRequiredQty(oNode.getRequiredCapacity(oEnv, sWeightUOM), sWeightUOM);
            }
            if (!YFCObject.isVoid(sVolumeUOM))
            {
                oScheduleLine.setTotalRequiredQty(oNode.getRequiredCapacity(oEnv, sVolumeUOM), sVolumeUOM);
            }
        }
        
        /**
         * Applies the same cannot-schedule rule as product lines: the line can be scheduled only
         * when the node is valid, visible and not marked cannot-schedule, and the node's
         * do-not-complete dates are copied on.
         */
        public static void setCantSchBeforeAndAfterDates(YFSContext oEnv, YFSSchSrvcPromiseLine scheduleLine,
            YFSSchHeader oPromiseHeader, YFSSchGraphNode oNode) {


              if (oNode.isValidNode() && oNode.isVisible()
                        && (!oNode.isCannotSchedule())) {
                  scheduleLine.setCantSchedule(false);
              } else {
                  scheduleLine.setCantSchedule(true);
              }
              
              scheduleLine.setCantScheduleAfterDate(oNode
                            .getDontCompleteAfterDate());
              scheduleLine.setCantScheduleBeforeDate(oNode
                            .getDontCompleteBeforeDate());
              

          }
        
        
        
        /**
         * Runs only when the line has resource pool consumption details and the mode is Schedule
         * or Inquire. The current capacity becomes the prereserved quantity, and each secondary
         * UOM of the pool adds its own prereserved value. The reservation window, resource id and
         * resource pool key are copied from the consumption record.
         */
        private static void setCapacityReservationParameters(YFSContext oEnv, YFSSchSrvcPromiseLine scheduleLine,
                YFSSchHeader oPromiseHeader, YFSOrderGraphNode oNode) {
            YFS_Res_Pool_Consmptn_Dtls oDtl = scheduleLine.getOrderLine().getResPoolConsDtls();
            if(oDtl != null && 
                    (YFCCommon.equals(oPromiseHeader.getMode(),"Schedule") 
                    || YFCCommon.equals(oPromiseHeader.getMode(),"Inquire")))
            {
                scheduleLine.setPrereservedQty(oDtl.getCurrentCapacity());
                YFS_Res_Pool oResPool = oDtl.getResPoolCapctyConsmptn().getResourcePool();
                for(Iterator oIter = oResPool.getSecondaryUomList().iterator();oIter.hasNext();)
                {
                    String sCapacityUOM = ((YFS_Res_Pool_Secondary_Uom)oIter.next()).getUom();
                    // The attribute name for each UOM comes from the pool, and the value is cast
                    // to Double. A null value leaves that UOM without a prereserved quantity.
                    Double dAddnlReservedCapacity = (Double)oDtl.getAttrForXMLName(
                                                            oResPool.getConsmptnDtlXMLNameForUOM(sCapacityUOM));
                    if(dAddnlReservedCapacity != null)
                      scheduleLine.setPrereservedQty(dAddnlReservedCapacity.doubleValue(), sCapacityUOM); 
                }
                                        
                scheduleLine.setReservationStartDate(oDtl.getResPoolCapctyConsmptn().getStartTimestamp());
                scheduleLine.setReservationEndDate(oDtl.getResPoolCapctyConsmptn().getEndTimestamp());
                scheduleLine.setCapacityReference(oDtl.getResPoolCapctyConsmptn().getService_Resource_ID());
                scheduleLine.setReservationResourcePoolKey(oDtl.getResPoolCapctyConsmptn().getResource_Pool_Key());
            }
        }
        
        private static Collection getScheduleKeysForLine(YFS_Order_Line oOrderLine,
                    List colOrderStatus, YFSSchHeader oPromiseHeader) {
            // A status record contributes its schedule key when its status sorts before "1500", or
            // when rescheduling, or outside schedule mode. The HashSet removes repeats, so three
            // records on two schedules give two keys.
            HashSet colKeySet = new HashSet();
            for (int i = 0; i < colOrderStatus.size(); i++) {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) colOrderStatus
                            .get(i);
                // in case of schedule only touch the unreleased lines
                if (oStatus.getStatus().compareTo(
                            "1500") < 0
                            || oPromiseHeader.isRescheduling()
                            || !oPromiseHeader.isScheduleMode()) {
                    colKeySet.add(oStatus.getOrder_Line_Schedule_Key());
                }
            }
            return colKeySet;
        }
    
        /**
         * Every entry must be a kit parent line, as each is cast to YFSSchKitParentPromiseLine.
         * One component line is made per kit line of the parent's order line. It copies the
         * parent's schedule, dates, target schedule and transit time, so it must run after the
         * parent's dates are set. Each component is registered with its parent and returned.
         */
        public static List generateKitComponentScheduleLines(YFSContext oEnv,
                    YFSSchHeader oPromiseHeader, List colScheduleLines) {
            YFS_Order_Kit_Line kitLine = null;
            List returnLines = new ArrayList();
            for (int i = 0; i < colScheduleLines.size(); i++) {
                YFSSchKitParentPromiseLine kitScheduleLine = (YFSSchKitParentPromiseLine) colScheduleLines
                            .get(i);
                List kitLines = kitScheduleLine.getOrderLine().getKitLineList();
                for (int j = 0; j < kitLines.size(); j++) {
                    kitLine = (YFS_Order_Kit_Line) kitLines.get(j);
                    YFSSchKitCompPromiseLine newCompLine = new YFSSchKitCompPromiseLine(
                                oPromiseHeader);
                    
                    newCompLine.setOrderLine(kitScheduleLine.getOrderLine());
                    newCompLine.setPromiseHeader(oPromiseHeader);
                    newCompLine.setOrderLineSchedule(kitScheduleLine
                                .getOrderLineSchedule());
                    // stuff that can get copied over from the parent kit
                    // schedule line
                    newCompLine
                                .setShipStartTS(kitScheduleLine.getShipStartTS());
                    newCompLine.setShipEndTS(kitScheduleLine.getShipEndTS());
                    newCompLine.setDeliveryStartTS(kitScheduleLine
                                .getDeliveryStartTS());
                    newCompLine.setDeliveryEndTS(kitScheduleLine
                                .getDeliveryEndTS());
                    newCompLine.setToScheduleAttrObject(kitScheduleLine
                                .getToScheduleAttrObject());
                    newCompLine.setKitLine(kitLine);
                    newCompLine.setParentKitScheduleLine(kitScheduleLine);
                    newCompLine.setTransitTime(kitScheduleLine.getTransitTime());
                    // component reservation derived from the parent kit reservation
                    YFSPromiseSupplyImpl oRes = getKitReservations(newCompLine, kitScheduleLine);
                    if (oRes != null) {
                        newCompLine.getPromiseReservations().add(oRes);
                    }
                    kitScheduleLine.addComponentScheduleLine(newCompLine);
                    returnLines.add(newCompLine);
                }
            }
            return returnLines;
        }
    
        /**
         * Scans the parent's reservations for one whose item, UOM and product class equal the
         * parent line's, and the last match wins. The component reservation takes that quantity
         * times the kit quantity, so 4 parent units with a kit quantity of 3 give 12, on the same
         * node and dates. It returns null when nothing matches.
         */
        private static YFSPromiseSupplyImpl getKitReservations(
                    YFSSchKitCompPromiseLine newCompLine,
                    YFSSchKitParentPromiseLine kitScheduleLine) {
            YFSPromiseSupplyImpl oParentRes = null;
            YFS_Order_Kit_Line kitLine = newCompLine.getKitLine();
            for (Iterator itrRes = kitScheduleLine.getPromiseReservations()
                        .iterator(); itrRes.hasNext();) {
                YFSPromiseSupplyImpl oSupply = (YFSPromiseSupplyImpl) itrRes
                            .next();
                if (YFCCommon.equals(oSupply.getItemID(), kitScheduleLine
                            .getItem_Id())
                            && YFCCommon.equals(oSupply.getUom(), kitScheduleLine
                                        .getUom())
                            && YFCCommon.equals(oSupply.getProduct_Class(),
                                        kitScheduleLine.getProduct_Class()))
                    oParentRes = oSupply;
    
            }
            YFSPromiseSupplyImpl oReservation = null;
            if (oParentRes != null) {
                oReservation = new YFSPromiseSupplyImpl();
                oReservation.setItemID(kitLine.getItem_Id());
                oReservation.setUom(kitLine.getUom());
                oReservation.setProduct_Class(kitLine.getProduct_Class());
                oReservation.setQuantity(oParentRes.getQuantity()
                            * kitLine.getKit_Qty());
                oReservation.setShipnode_Key(oParentRes.getShipnode_Key());
                oReservation.setFirstShipDate(oParentRes.getFirstShipDate());
                oReservation.setLastShipDate(oParentRes.getLastShipDate());
                oReservation.setOrderLineReference(newCompLine.getLineId());
                oReservation.setOrderLineResKey(newCompLine.getLineId());
                oReservation.setConsolidationGroupKey(kitScheduleLine
                            .getOrderLine().getOrder_Line_Key());
                oReservation.setAgainstReservation(true);
            }
            return oReservation;
        }
    
        /**
         * Requires a non-empty list, since the first schedule line supplies the summary line's
         * order line schedule. The summary line holds all the schedule lines and uses the summary
         * assignment generator.
         */
        public static YFSSchSummaryPromiseLine generateSummaryLine(YFSContext oEnv,
                    YFSSchHeader oPromiseHeader, YFS_Order_Line oOrderLine,
                    List validStatusCollection, List colScheduleLines) {
            YFSSchProdPromiseLine scheduleLine = (YFSSchProdPromiseLine) colScheduleLines
                        .get(0);
            YFSSchSummaryPromiseLine summaryLine = new YFSSchSummaryPromiseLine(
                        oPromiseHeader);
            summaryLine.setOrderLine(oOrderLine);
            // the summary line gets the complete list of status records
            summaryLine.populateValidStatusCollection(validStatusCollection, null,
                        null);
            summaryLine.setPromiseHeader(oPromiseHeader);
            summaryLine.setSchedulePromiseLines(colScheduleLines);
            summaryLine
                        .setAssignmentGenerator(YFSPromiseAssignmentGeneratorSummary
                                    .getInstance());
            summaryLine.setOrderLineSchedule(scheduleLine.getOrderLineSchedule());
            return summaryLine;
        }
    
        // has order specific information
        public static void readOrderDataForPromising(YFSContext oEnv,
                    YFSSchHeader oOrderPromiseHeader) {
    
            // Loads the order header, with an extra flag in Inquire mode, and stores it and the
            // context on the promise header; the dependency filter below reads the header back
            // from there. It then derives the base transaction from the mode, and any mode other
            // than Schedule, Inquire, Reschedule or Release throws YFS_INVALID_TRANSACTION_ID with
            // the mode as TransactionId.
            cat.beginTimer("readOrderDataForAllocation");
    
            StringBuffer sBuf = new StringBuffer("");
            YFS_Order_Header oOrderHeader = null;
    
            if (YFCCommon.equals(oOrderPromiseHeader.getMode(),
                        "Inquire")) {
                oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,
                            oOrderPromiseHeader.getEnterpriseCode(),
                            oOrderPromiseHeader.getOrderNo(),
                            oOrderPromiseHeader.getOrderHeaderKey(),
                            "WAIT", oOrderPromiseHeader.getDocumentType(), true);
    
            } else {
                oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,
                            oOrderPromiseHeader.getEnterpriseCode(),
                            oOrderPromiseHeader.getOrderNo(),
                            oOrderPromiseHeader.getOrderHeaderKey(),
                            "WAIT", oOrderPromiseHeader.getDocumentType());
            }
    
            oOrderPromiseHeader.setOrderHeader(oOrderHeader);
            oOrderPromiseHeader.setContext(oEnv);
    
            if (YFCUtils.equals(oOrderPromiseHeader.getMode(), "Schedule")
                        || YFCUtils.equals(oOrderPromiseHeader.getMode(), "Inquire")
                        || YFCUtils.equals(oOrderPromiseHeader.getMode(), "Reschedule")) {
                oOrderPromiseHeader.setBaseTransactionId(oOrderHeader
                            .getScheduleTransactionId(oEnv));
            } else if (YFCUtils.equals(oOrderPromiseHeader.getMode(), "Release")) {
                oOrderPromiseHeader.setBaseTransactionId(oOrderHeader
                            .getReleaseTransactionId(oEnv));
            } else {
                YFCException ex = new YFCException("YFS_INVALID_TRANSACTION_ID");
                ex.setAttribute("TransactionId", oOrderPromiseHeader.getMode());
                throw ex;
            }
    
            // Hold types depend on the base transaction id, so this must follow the mode switch
            // above.
            oOrderPromiseHeader.setHoldTypeListForProcessing(YFSOrderHoldTypeUtils.getHoldTypesForProcessing(oEnv, oOrderHeader, oOrderPromiseHeader
                        .getBaseTransactionId()));
            
    
            // A driver date value of "02" from the document parameters makes the run delivery-date
            // based; any other value makes it ship-date based.
            if (YFCUtils.equals(oOrderHeader.getDriverDateFromDocParams(),
                        "02")) {
                oOrderPromiseHeader.setDeliveryDateBased(true);
            } else {
                oOrderPromiseHeader.setDeliveryDateBased(false);
            }
    
            List colStatus = oOrderHeader.getStatusCollection();
    
            String sTransactionId = "";
    
            sTransactionId = oOrderPromiseHeader.getBaseTransactionId();
    
            if (cat.isDebugEnabled()) {
                cat.debug("********* sTransactionId: " + sTransactionId);
            }
    
            // Statuses are narrowed to those that the workflow pickup statuses of their pipelines
            // allow for the base transaction.
            List colPipeLineKeys = YFSOrderStatusManager.getUniquePipelineList(colStatus);
            List colPipeLinePickupStatus = YFSWorkFlowManager.getPickupStatus(oEnv, colPipeLineKeys, sTransactionId);
    
            colStatus = YFSOrderStatusManager.getValidStatusCollection(colStatus , colPipeLinePickupStatus);
    
            if (cat.isDebugEnabled()) {
                cat.debug("********* colStatus.size(): " + colStatus.size());
            }
            // Unless dependencies are ignored, statuses of lines with unmet transaction
            // dependencies are filtered out. Those lines are recorded on the header when any
            // exist, and a task queue's next date pulls the header's next processing time forward.
            if (!oOrderPromiseHeader.isIgnoreTransactionDependencies()) {
                YFS_Task_Queue oTaskQ = oOrderPromiseHeader.getQueue();
    
                Set FilteredLines = new HashSet();
    
                colStatus = YFSOrderTransactionDependencyEvaluator.filterStatusByDependencies(oEnv, 
                            sTransactionId,oOrderPromiseHeader.getOrderHeader(), oTaskQ, colStatus,FilteredLines);
    
                if (FilteredLines.size() > 0)
                    oOrderPromiseHeader
                                .setLinesWithUnmetTransactionDependenciesSet(FilteredLines);
    
                if (oTaskQ != null && oTaskQ.getNextTaskQDate() != null)
                    oOrderPromiseHeader.pullForwardNextProcessingTS(oTaskQ
                                .getNextTaskQDate());
            }
    
            // when scheduling, the 1500, 1600, 2030 and 2060 statuses are left out
            if (!oOrderPromiseHeader.isRescheduling()
                        && oOrderPromiseHeader.isScheduleMode()) {
                // In this branch records are appended to the header's existing valid status
                // collection, so anything already there is kept, while the other branch replaces
                // the collection outright.
                Iterator itr = colStatus.iterator();
                while (itr.hasNext()) {
                    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr
                                .next();
                    if (oStatus.getStatus().startsWith("1500")
                                || oStatus.getStatus().startsWith("1600")
                                || oStatus.getStatus().startsWith("2030")
                                || oStatus.getStatus().startsWith("2060")) {
                        // do nothing here
                    } else {
                        oOrderPromiseHeader.getValidStatusCollection().add(
                                    oStatus);
                    }
                }
            } else {
                oOrderPromiseHeader.setValidStatusCollection(colStatus);
            }
    
            // Sort the status collection
            cat.beginTimer("readOrder:sort");
            // Sorted by line key, then release key, then status, so records of one line and
            // release sit together.
            Collections.sort(oOrderPromiseHeader.getValidStatusCollection(),
                        new OrderStatusComparator());
            cat.endTimer("readOrder:sort");
    
            cat.endTimer("readOrderDataForAllocation");
            YFS_Organization org = oOrderHeader.getSellerOrganization(oEnv, false);
            String sAvailaExternal = YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, oOrderHeader.getEnterprise_Code());
            // Inventory checking is turned off in three cases. The document needs no inventory
            // read; or no seller inventory update is required and availability is not external; or
            // the seller organization neither publishes inventory nor keeps it externally.
            // Otherwise the flag is left as it was. The seller organization is dereferenced, so it
            // must exist.
            if ((oOrderHeader.getDocument().inventoryReadRequired() == false)
                        
            ){
                oOrderPromiseHeader.setCheckInventory(false);
            }
            else if(!oOrderHeader.getDocument().sellerInventoryUpdateRequried() && !YFCCommon.equals(sAvailaExternal, "Y"))
            {
                oOrderPromiseHeader.setCheckInventory(false);   
            }
            else if(!"Y".equalsIgnoreCase(org
                            .getInventory_Published())){
                if(!"Y".equalsIgnoreCase(org.getInventory_Kept_Externally()))
                oOrderPromiseHeader.setCheckInventory(false);
            }                    
            // Product-service associations, options, schedules and requested inventory tags are
            // pushed onto the order lines once the header state above is settled.
            oOrderHeader.pushProdServAssocToOrderLine(oEnv, true);            
            oOrderHeader.pushOptionsToOrderLine(oEnv);            
            oOrderHeader.pushSchedulesToOrderLine(oEnv); 
            oOrderHeader.pushInvAttRequestedTagToOrderLine(oEnv);
        }
    
        /**
         * Orders status records by order line key, then release key, then status string, each
         * compared with YFCUtils.compareStrings. For example, on the same line and release, "1100"
         * sorts before "1300". When the first object is not a status record and the second is, it
         * returns -1.
         */
        static class OrderStatusComparator implements Comparator {
            public int compare(Object o1, Object o2) {
                if ((o1 instanceof YFS_Order_Release_Status) == false
                            && o2 instanceof YFS_Order_Release_Status) {
                    return -1;
                }
    
                YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status) o1;
                YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status) o2;
    
                String LineKey1 = ofirstStatus.getOrder_Line_Key();
                String LineKey2 = osecondStatus.getOrder_Line_Key();
    
                int linekeyvalue = YFCUtils.compareStrings(LineKey1, LineKey2);
                if (linekeyvalue != 0) {
                    return linekeyvalue;
                }
    
                String ReleaseKey1 = ofirstStatus.getOrder_Release_Key();
                String ReleaseKey2 = osecondStatus.getOrder_Release_Key();
    
                int releasekeyvalue = YFCUtils.compareStrings(ReleaseKey1,
                            ReleaseKey2);
                if (releasekeyvalue != 0) {
                    return releasekeyvalue;
                }
    
                String Status1 = ofirstStatus.getStatus();
                String Status2 = osecondStatus.getStatus();
    
                int statusvalue = YFCUtils.compareStrings(Status1, Status2);
                if (statusvalue != 0) {
                    return statusvalue;
                }
    
                return 0;
            }
        }
    
    
        /**
         * Makes one tree node per order line, keyed by line key, and then attaches each node under
         * the node of its dependent-on line, or under the root. Two passes let a parent listed
         * after its child still be found. A dependent-on key must name a line of the same order,
         * as its node is used directly.
         */
        public static Map makeOrderLineNodeTree(final YFS_Order_Header oOrderHeader,
                    YFSSchTreeNode oRoot) {
            final List colLines = oOrderHeader.getOrderLineList();
            Map mapLines = new HashMap();
            for (int i = 0; i < colLines.size(); i++) {
                YFS_Order_Line oOrderLine = (YFS_Order_Line) colLines.get(i);
                YFSSchTreeNode oNode = new YFSSchTreeNode();
                oNode.setOrderLine(oOrderLine);
                mapLines.put(oOrderLine.getOrder_Line_Key(), oNode);
            }
    
            for (int i = 0; i < colLines.size(); i++) {
                YFS_Order_Line oOrderLine = (YFS_Order_Line) colLines.get(i);
                YFSSchTreeNode oNode = (YFSSchTreeNode) mapLines.get(oOrderLine
                            .getOrder_Line_Key());
                if (!YFCUtils.isVoid(oOrderLine.getDependent_On_Line_Key())) {
                    YFSSchTreeNode oParentNode = (YFSSchTreeNode) mapLines.get(oOrderLine
                                .getDependent_On_Line_Key());
                    oParentNode.addChild(oNode);
                } else {
                    oRoot.addChild(oNode);
                }
            }
            return mapLines;
        }
    
        /**
         * Fills node details for every node except "DS" nodes, each with the status records of its
         * own line, and then fills "DS" nodes with null. A null status list passes null for every
         * node.
         */
        public static void fillNodeData(YFSOrderGraph graph,
                    List colAllValidStatus) {
    
            List dsNodes = new ArrayList();
            // first the non DS nodes
            for (Iterator i = graph.getNodes().iterator(); i.hasNext();) {
                YFSOrderGraphNode node = (YFSOrderGraphNode) i.next();
                if (YFCCommon.equals(node.getItemGroupCode(),
                            "DS")) {
                    dsNodes.add(node);
                    continue;
                }
    
                List nodeStatus = null;
                if (colAllValidStatus != null) {
                    nodeStatus = getFilteredStatusForLine(colAllValidStatus, node
                                .getOrderLine().getOrder_Line_Key());
                }
                
                node.fillNodeDetails(nodeStatus);
    
            }
            // spl handling for DS nodes
            for (int i = 0; i < dsNodes.size(); i++) {
                YFSOrderGraphNode node = (YFSOrderGraphNode) dsNodes.get(i);
                node.fillNodeDetails(null);
            }
        }
    
        /**
         * Linear scan that keeps the input order and returns an empty list when no record belongs
         * to the line.
         */
        private static List getFilteredStatusForLine(List colIn,
                    String sOrderLineKey) {
            List colOut = new ArrayList();
            for (int i = 0; i < colIn.size(); i++) {
                YFS_Order_Release_Status oInRec = (YFS_Order_Release_Status) colIn
                            .get(i);
                if (YFCUtils.equals(oInRec.getOrder_Line_Key(), sOrderLineKey)) {
                    colOut.add(oInRec);
                }
            }
            return colOut;
        }
    
        /**
         * For each node marked to generate, collects its promise lines into one set. Kit component
         * and bundle component lines are added for product nodes that need them, with fill-percent
         * constraints. All lines are handed to the header at once, and then the graph-edge
         * constraints, delivery data and ship-complete constraints are built, since these need
         * every line to exist.
         */
        public static void generatePromiseLines(YFSContext oEnv,
                    YFSSchHeader oScheduleHeader, YFSOrderGraph graph) {
            Collection col = graph.getNodes();
            Set toProcessLines = new HashSet();
            boolean isChainedOrder = false;
            for (Iterator i = col.iterator(); i.hasNext();) {
                YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();
                // Any line chained from another order line marks the whole order as chained, which
                // stops the substitute item lookup below.
                if(!YFCCommon.isVoid(oNode.getOrderLine().getChained_From_Order_Line_Key()))isChainedOrder = true;                
                // Product bundle components with a kit quantity are skipped here because
                // genereateBundleComponentScheduleLine makes their lines through the bundle
                // parent.
                if (oNode.getOrderLine().isBundleComponent() && oNode.isProductLine() &&  (oNode.getOrderLine().getKit_Qty() != null)){
                	// do not add all bundle/kit components as line
                	continue;                	
                }
                if (oNode.isGenerate()) {                	
                    List colScheduleLines = oNode.generatePromiseLines(oEnv,
                                oScheduleHeader);
                    // A HashSet holds the lines, so each promise line is added once and iteration
                    // order is not the generation order.
                    toProcessLines.addAll(colScheduleLines);
                    
                    if (oNode.isProductLine()) {
                     
                        // the component lines need to be added additionaly to the config line
                        if (YFCUtils.equals(oNode.getOrderLine().getKit_Code(),
                                "LK")
                                || (! YFCUtils.equals(oScheduleHeader.getMode(), "Release") && YFCUtils.equals(oNode.getOrderLine().getKit_Code(), "DPK")
                                                && YFCUtils.equals(oNode.getOrderLine().getSegment_Type(), "MTO"))) {
                            List colCompScheduleLines = generateKitComponentScheduleLines(
                                        oEnv, oScheduleHeader,
                                        colScheduleLines);
                            toProcessLines.addAll(colCompScheduleLines);
                            // The kit integrity constraint is created after the component lines so
                            // that it can include them with the parent.
                            createKitIntegrityConstraint(oScheduleHeader, oNode);
                        }
    
                        if (oNode.getOrderLine().isBundleParent()){            	   
                        	List colCompScheduleLines = genereateBundleComponentScheduleLine(oEnv, oScheduleHeader, colScheduleLines);
                        	toProcessLines.addAll(colCompScheduleLines);            	
                        }
                        
    
                    if (YFCDoubleUtils.greaterThan(oNode.getOrderLine()
                                    .getFill_Quantity(), 0.0))
                        createFillPercentConstraint(oEnv, oScheduleHeader, oNode);
                    
                    }
                  
                }
                    
                    
            }
            oScheduleHeader.addPromiseLine(toProcessLines);
            // The substitute item associations are requested through one arbitrary line of the
            // set, as the set has no order. This happens when lines exist, the order has no
            // chained lines and the mode is not release.
            if(toProcessLines != null && toProcessLines.size() > 0 && !isChainedOrder && !oScheduleHeader.isReleaseMode()){
            	((YFSSchPromiseLine)toProcessLines.iterator().next()).getPromiseLineExtension().getAllSubstituteItemAssociations();
            }
            
            YFSPromiseUtil.createConstraintsFromGraphEdge(oEnv, oScheduleHeader,
                        graph);

            YFSPromiseUtil.setDataForLinesBeingDelivered(oEnv, oScheduleHeader, graph);

            // ship complete constraints are created after all promise lines exist
            for (Iterator i = col.iterator(); i.hasNext();) {
                YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();
                if (oNode.isGenerate() && oNode.isProductLine()) {
                    createShipCompleteConstraints(oEnv, oScheduleHeader,
                                oNode);
                }
            }
        }
        
        /**
         * For each parent line, builds lines for its bundle components that have a kit quantity
         * and item group "PROD", whose graph node is marked to generate. It recurses for
         * components that are bundle parents and adds fill-percent constraints. The returned list
         * includes all nested descendants, while each parent's summary children and back links
         * cover only its direct components.
         */
        public static List genereateBundleComponentScheduleLine(
                YFSContext env, YFSSchHeader promiseHeader,
                List colParentLines) {
            YFS_Order_Line kitLine = null;
            List returnLines = new ArrayList();        
    
            for (int i = 0; i < colParentLines.size(); i++) {
                YFSSchProdPromiseLine kitScheduleLine =  (YFSSchProdPromiseLine) colParentLines.get(i);
                List kitLines = kitScheduleLine.getOrderLine().getBundleComponentLineList();
                List colCompSchLines = new ArrayList();
                for (int j = 0; j < kitLines.size(); j++) {
                    kitLine = (YFS_Order_Line) kitLines.get(j);
                    
                    // only product bundle components get promise lines
                    if (kitLine.getKit_Qty() != null && YFCCommon.equals(kitLine.getItem_Group_Code(), "PROD")){
                    	// The component's graph node is looked up by order line key and used
                    	// directly, so every such component must be present in the graph.
                    	YFSSchGraphNode node = (YFSSchGraphNode) promiseHeader.getGraph().getNode(kitLine.getOrder_Line_Key());
                    	 if (node.isGenerate()) {
                            List colScheduleLines = node.generatePromiseLines(env,
                                        promiseHeader);
                            returnLines.addAll(colScheduleLines);
                            colCompSchLines.addAll(colScheduleLines);
                            
                            if (kitLine.isBundleParent()){ //for components in bundle parent creating further pipelines                  	
                            	colScheduleLines = genereateBundleComponentScheduleLine(env, promiseHeader, colScheduleLines);
                            	returnLines.addAll(colScheduleLines);
                            } 
                            
                            if (YFCDoubleUtils.greaterThan(kitLine.getFill_Quantity(), 0.0)){
                                createFillPercentConstraint(env, promiseHeader,(YFSSchGraphNode) promiseHeader.getGraph().getNode(kitLine.getOrder_Line_Key()));
                            }
                    	 }
                    }
                }   
                
                if (kitScheduleLine.getSummaryLineChildren() == null){            
                	kitScheduleLine.setSummaryLineChildren(colCompSchLines);
                }else
                    kitScheduleLine.getSummaryLineChildren().add(colCompSchLines);                
                
                if (colCompSchLines != null && colCompSchLines.size() > 0){
                	for (Iterator itr = colCompSchLines.iterator(); itr.hasNext();){
                		// Each direct component line is cast to YFSSchBundleLine and pointed back
                		// at its parent line.
                		YFSSchBundleLine oBundleLine = (YFSSchBundleLine)itr.next();
                		oBundleLine.setParentBundleScheduleLine(kitScheduleLine);
                	}
                }
            }
            return returnLines;
        }
    
        /**
         * For each kit parent line of the node, a ship-together constraint in ratio joins the
         * component lines and the parent; it is added to the header and saved on the parent's
         * extension. Nothing is created when the node has no lines.
         */
        public static void createKitIntegrityConstraint(
                    YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
            List colScheduleLines = oNode.getColPromiseLines();
            if ((colScheduleLines == null)
                        || (colScheduleLines.size() == 0))
                return;
            for (int i = 0; i < colScheduleLines.size(); i++) {
                YFSSchKitParentPromiseLine oKitParentSchedule = (YFSSchKitParentPromiseLine) colScheduleLines
                            .get(i);
                Collection colChildLines = oKitParentSchedule
                            .getComponentSchedules();
    
                YFSPromiseShipTogetherConstraint oConstraint = new YFSPromiseShipTogetherConstraint();
                oConstraint.setInRatio(true);
                oConstraint.addVariable(colChildLines);
                oConstraint.addVariable(oKitParentSchedule);
                oScheduleHeader.addConstraint(oConstraint);
                oKitParentSchedule.getPromiseLineExtension()
                            .setSummaryLineConstraint(oConstraint);
            }
        }
    
        /**
         * Sets the line's fill quantity as the minimum quantity per assignment on the node's
         * summary line, which is created if needed; a zero fill quantity or no summary line leaves
         * nothing set.
         */
        private static void createFillPercentConstraint(YFSContext oEnv,
                    YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
            double dMinQty = oNode.getOrderLine().getFill_Quantity();
            if (dMinQty == 0) {
                return;
            }
            YFSSchPromiseLine summaryLine = (YFSSchPromiseLine) oNode
                        .getSummaryLineCreatingIfRequired(oEnv, oScheduleHeader);
            if (summaryLine != null) {
                summaryLine.setMinimumQuantityPerAssignment(dMinQty);
            }
        }
    
        /**
         * Adds the node's summary line, or its promise lines when there is none, to up to three
         * constraints. These are the order-wide all-or-none constraint, a single-node constraint
         * when the line rule demands it, and a per-line all-or-none constraint. The per-line one
         * exists only for line-level single-node or complete rules not already covered by the
         * order-level rules. A node with no lines adds nothing.
         */
        private static void createShipCompleteConstraints(YFSContext oEnv,
                    YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
            if ((oNode.getColPromiseLines() == null)
                        || oNode.getColPromiseLines().size() == 0)
                return;
            if (oScheduleHeader.isShipSingleNode()
                        || oScheduleHeader.isShipOrderComplete()) {
                // The header returns one order-level constraint, so every product node adds its
                // lines to the same constraint, which then covers the whole order.
                YFSPromiseAllOrNoneConstraint oConstraint = oScheduleHeader
                            .getOrderLevelConstraint();
    
                if (oScheduleHeader.isShipOrderComplete()) {
                    oConstraint.setShipComplete(true);
                }
    
                if (oScheduleHeader.isShipSingleNode()) {
                    oConstraint.setSingleNodeDate(true);
                }
    
                if (oNode.hasSummaryLine()) {
                    oConstraint.addVariable(oNode.getSummaryLine());
                } else {
                    oConstraint.addVariable(oNode.getColPromiseLines());
                }
    
            }
    
            // line ship from single node: no split of a line across nodes
    
            if (oScheduleHeader.isLineShipFromSingleNodeRuleTrue(oEnv)) {
                YFSPromiseSingleNodeConstraint oSingleNodeConstraint = new YFSPromiseSingleNodeConstraint();
                if (oNode.hasSummaryLine()) {
                    oSingleNodeConstraint.addVariable(oNode
                                .getSummaryLine());
                } else {
                    oSingleNodeConstraint.addVariable(oNode
                                .getColPromiseLines());
                }
                oScheduleHeader.addConstraint(oSingleNodeConstraint);
            }
    
            YFSPromiseAllOrNoneConstraint oConstraint = null;
            if (oScheduleHeader.isLineShipSingleNode()
                        && !oScheduleHeader.isShipSingleNode()) {
                oConstraint = new YFSPromiseAllOrNoneConstraint();
                oConstraint.setSingleNodeDate(true);
            }
    
            if (oScheduleHeader.isLineShipComplete()
                        && !oScheduleHeader.isShipOrderComplete()) {
                if (oConstraint == null) {
                    oConstraint = new YFSPromiseAllOrNoneConstraint();
                }
                oConstraint.setShipComplete(true);
            }
            if (oConstraint != null) {
                if (oNode.hasSummaryLine()) {
                    oConstraint.addVariable(oNode.getSummaryLine());
                } else {
                    oConstraint.addVariable(oNode.getColPromiseLines());
                }
                oScheduleHeader.addConstraint(oConstraint);
            }
        }
    
        /**
         * Totals each line's quantities by status string and skips records starting with "1400".
         * Below "1400" counts as unscheduled, below "1600" as scheduled, and below "9000" as
         * released; anything from "9000" up is left out. For example, records "1100" qty 5, "1500"
         * qty 3, "3200" qty 2 and "9000" qty 1 give 5, 3 and 2.
         */
        public static void fillNodeStatusAndQtyDetails(YFSSchHeader oScheduleHeader,
                    YFSSchTreeNode oNode) {
            List colAllStatus = oNode.getOrderLine().getStatusCollection();
            double dTotalUnscheduledQty = 0;
            double dTotalScheduledQty = 0;
            double dTotalReleasedQty = 0;
            for (int i = 0; i < colAllStatus.size(); i++) {
                YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colAllStatus
                            .get(i);
                if (oOrdStat.getStatus().startsWith("1400"))
                    continue;
                if (oOrdStat.getStatus().compareTo(
                            "1400") < 0
                            && !YFCUtils.equals(oOrdStat.getStatus(), "1400"))
                    dTotalUnscheduledQty += oOrdStat.getStatus_Quantity();
                else if (oOrdStat.getStatus().compareTo(
                            "1600") < 0)
                    dTotalScheduledQty += oOrdStat.getStatus_Quantity();
                else if (oOrdStat.getStatus().compareTo(
                            "9000") < 0)
                    dTotalReleasedQty += oOrdStat.getStatus_Quantity();
    
            }
            
            oNode.setTotalUnscheduledQty(dTotalUnscheduledQty);
            
            oNode.setTotalScheduledQty(dTotalScheduledQty);
            oNode.setTotalReleasedQty(dTotalReleasedQty);
            // The quantity available for the transaction is the sum over this line's records in
            // the header's valid status collection, so readOrderDataForPromising must have filled
            // that collection first.
            List colAllValidStatusRec = oScheduleHeader.getValidStatusCollection();
            List nodeStatus = getFilteredStatusForLine(colAllValidStatusRec, oNode
                        .getOrderLine().getOrder_Line_Key());
            oNode.setValidStatusCollection(nodeStatus);
    
            double dTotalAvailQty = 0;
            for (int i = 0; i < nodeStatus.size(); i++) {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) nodeStatus
                            .get(i);
                dTotalAvailQty += oStatus.getStatus_Quantity();
            }
    
            oNode.setTotalAvailableForTransactionQty(dTotalAvailQty);
        }
    
        /**
         * Builds a demand record from one status record and registers it on the header under the
         * record's item, UOM and product class. The quantity is negated, so 4 becomes -4. The
         * demand type comes from the status and the order's status inventory types, the ship date
         * from the schedule, and the cancel date is the high date.
         */
        public static void createExistingDemand(YFSContext oEnv,
                    YFSPromiseHeader oPromiseHeader,
                    YFS_Order_Release_Status ordStat) {
            YFS_Inventory_Demand oDemand = YFS_Inventory_Demand.newInstance();
    
            oDemand.setInventory_Item_Key("123");
            oDemand.setInventory_Tag_Key("1123");
            oDemand.setDemand_Type(YFSInventoryManager.getSellerDemandType(oEnv,
                        "", ordStat.getStatus(), null, null, null, ordStat
                                    .getOrderHeader()
                                    .getStatusInventoryTypes(oEnv, false)));
    
            String ship_Node = ordStat.getSchedule().getShip_Node();
            // A schedule with no ship node gets a single space as the node key instead of null.
            oDemand
                        .setShipnode_Key(ship_Node == null ? " " : ship_Node);
            oDemand.setQuantity(-ordStat.getStatus_Quantity());
            oDemand.setSegment(ordStat.getOrderLine().getSegment());
            oDemand.setSegment_Type(ordStat.getOrderLine().getSegment_Type());
            oDemand.setDemand_Ship_Date(ordStat.getSchedule()
                        .getExpected_Shipment_Date());
            oDemand.setMin_Ship_By_Date(ordStat.getOrderLine().getMin_Ship_By_Date());
            oDemand.setDemand_Cancel_Date(YDate.HIGH_DATE);
            YFS_Inventory_Tag oInvTag = YFS_Inventory_Tag.newInstance();
            // The tag comes from the schedule when it has a tag number, otherwise from the line's
            // requested inventory attributes, and it is left empty when neither exists.
            if (!YFCUtils.isVoid(ordStat.getSchedule().getTag_Number()))
                YFSPromiseUtil.moveAttributeFromOneDBToAnother((YFCEntity) ordStat
                            .getSchedule(), (YFCEntity) oInvTag);
            else if (ordStat.getOrderLine().getOrderLineInvAttRequest() != null)
                YFSPromiseUtil.moveAttributeFromOneDBToAnother((YFCEntity) ordStat
                            .getOrderLine().getOrderLineInvAttRequest(), (YFCEntity) oInvTag);
            oDemand.setTag(oInvTag);
            oPromiseHeader.addPreExistingDemand(ordStat.getItem_Id(), ordStat
                        .getUom(), ordStat.getProduct_Class(), oDemand);
        }

}
