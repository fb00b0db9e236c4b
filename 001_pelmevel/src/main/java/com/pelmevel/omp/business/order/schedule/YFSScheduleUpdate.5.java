package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedSrvcChoice;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

    // Moves the assigned quantity of one release status to the assignment's base drop status,
    // carrying ship, procure and merge nodes, dates and any item override as the target schedule
    // attributes.
    private static void moveStatus(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchStatusAssignment stsAssignment, List colInventoryStatus, List colWorkFlowMessageLine) {

        YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();

        YFS_Order_Line oOrderLine = stsAssignment.getGraphNode().getOrderLine();
        YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();

        oMoveStatusStruct.sTransactionId = oScheduleHeader.getBaseTransactionId();
        oMoveStatusStruct.sToBaseStatus = stsAssignment.getBaseDropStatus();
        oMoveStatusStruct.oOrderHeader = oOrderHeader;
        oMoveStatusStruct.oOrderLine = oOrderLine;
        oMoveStatusStruct.oToOrderRelease = stsAssignment.getOrderRelease();
        oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
        oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;

        // An explicitly chained line wins. Otherwise only drops to a 3200 status look up the
        // chained line from the release status key, so the release status must be non-null there.
        if (stsAssignment.getChainedToLine() != null) {
            oMoveStatusStruct.oChainedToOrderLine = stsAssignment.getChainedToLine();
        } else {
            if ((stsAssignment.getBaseDropStatus().startsWith("3200")) && !YFCCommon.isVoid(stsAssignment.getOrderRelStatus().getChained_To_Order_Line_Key())) {
                oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", stsAssignment.getOrderRelStatus().getChained_To_Order_Line_Key(), null, true);
            }
        }

        YTimestamp promisedApptStartTime, promisedApptEndTime;
        // A line with a current work order keeps its own appointment dates. A PROD line with
        // delivery associations takes them from its first associated delivery line. All other
        // lines keep their own.
        if (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            promisedApptStartTime = oOrderLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oOrderLine.getPromised_Appt_End_Date();
        } else if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && oOrderLine.getDeliveryLineAssociationList() != null && oOrderLine.getDeliveryLineAssociationList().size() > 0) {
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) oOrderLine.getDeliveryLineAssociationList().iterator().next();
            YFS_Order_Line oDeliveryLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", oAssoc.getService_Line_Key(), "");
            promisedApptStartTime = oDeliveryLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oDeliveryLine.getPromised_Appt_End_Date();
        } else {
            promisedApptStartTime = oOrderLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oOrderLine.getPromised_Appt_End_Date();
        }

        YTimestamp productAvailabilityDate = null;
        if (!stsAssignment.getBaseDropStatus().startsWith("1300")) {

            if (stsAssignment.getSupporingChoice() != null) {
                // When a supporting choice exists it alone decides the availability date: if it is
                // not a product choice the date stays null and the primary choice is not
                // consulted.
                if ((stsAssignment.getSupporingChoice() instanceof YFSPromiseSavedProdChoice) && (((YFSPromiseSavedProdChoice) stsAssignment.getSupporingChoice()).getInvnetoryAvailibilityDate() != null)) {
                    productAvailabilityDate = ((YFSPromiseSavedProdChoice) stsAssignment.getSupporingChoice()).getInvnetoryAvailibilityDate().getYTimestamp();
                }
            } else if ((stsAssignment.getPrimaryChoice() instanceof YFSPromiseSavedProdChoice) && (((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getInvnetoryAvailibilityDate() != null)) {
                productAvailabilityDate = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getInvnetoryAvailibilityDate().getYTimestamp();
            }
            cat.debug("Set ProductAvailabilityDate for Status " + stsAssignment.getBaseDropStatus() + " : " + productAvailabilityDate);
        }
        // Only an exact "1300" drop status takes the back-order path, while the availability-date
        // check above uses a prefix, so a sub-status of 1300 skips the date but goes through the
        // choice-based branch below.
        if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1300")) {
            // With no choice to ship from, the back-ordered node falls back to the line's ship
            // node, and the dates come from the line's earliest ship and delivery dates.
            String sBackOrderedNode = oOrderLine.getShipnode_Key();
            if (stsAssignment.getHighestPriorityNode() != null) {
                sBackOrderedNode = stsAssignment.getHighestPriorityNode();
            }

            oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, sBackOrderedNode, oOrderLine.getReceiving_Node(), oOrderLine.getProcure_From_Node(), oOrderLine.getMerge_Node(), null,
                    oOrderLine.getEarliest_Ship_Date(), oOrderLine.getEarliest_Delivery_Date(), promisedApptStartTime, promisedApptEndTime, productAvailabilityDate,
                    oOrderLine, stsAssignment);
        } else {
            String sProcurementNode = oOrderLine.getProcure_From_Node();
            // For these drop statuses the procurement node comes from the supporting choice when
            // there is one; for 3200 it comes from the release status schedule when set; otherwise
            // the line's own value is kept.
            if ((stsAssignment.getBaseDropStatus().startsWith("2130"))
                    || (stsAssignment.getBaseDropStatus().startsWith("2160"))
                    || (stsAssignment.getBaseDropStatus().startsWith("1200"))
                    || (stsAssignment.getBaseDropStatus().startsWith("1140"))
                    || (stsAssignment.getBaseDropStatus().startsWith("2030"))
                    || (stsAssignment.getBaseDropStatus().startsWith("2060"))) {

                if (stsAssignment.getSupporingChoice() != null) {
                    sProcurementNode = stsAssignment.getSupporingChoice().getNodeKey();
                }
            } else {
                if (stsAssignment.getBaseDropStatus().startsWith("3200")) {
                    if (!YFCCommon.isVoid(stsAssignment.getOrderRelStatus().getSchedule().getProcure_From_Node()))
                        sProcurementNode = stsAssignment.getOrderRelStatus().getSchedule().getProcure_From_Node();
                }
            }
            String sMergeNode = "";
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
                // For PROD lines the primary choice must be a YFSPromiseSavedProdChoice, or this
                // cast throws ClassCastException; non-PROD lines get an empty merge node.
                sMergeNode = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getMergeNode();
            }

            // This branch requires a non-null primary choice, since its node and dates are read
            // unconditionally.
            oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, stsAssignment.getPrimaryChoice().getNodeKey(), oOrderLine.getReceiving_Node(), sProcurementNode, sMergeNode,
                    null, stsAssignment.getPrimaryChoice().getShipStartTS(), stsAssignment.getPrimaryChoice().getDeliverStartTS(), promisedApptStartTime,
                    promisedApptEndTime, productAvailabilityDate, oOrderLine, stsAssignment);
        }

        // The promise line's target status wins. Otherwise a drop to exactly "1500" keeps the
        // current status when it is already a 1500 sub-status, so the sub-status is preserved; in
        // all other cases sToStatus stays unset.
        if ((stsAssignment.getPromiseLine() != null) && (!YFCUtils.isVoid(stsAssignment.getPromiseLine().getToStatus()))) {
            oMoveStatusStruct.sToStatus = stsAssignment.getPromiseLine().getToStatus();
        } else if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1500") && stsAssignment.getOrderRelStatus().getStatus().startsWith("1500")) {
            oMoveStatusStruct.sToStatus = stsAssignment.getOrderRelStatus().getStatus();
        }

        double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, stsAssignment.getOrderRelStatus(), stsAssignment.getAssignedQty());
        oMoveStatusStruct.dMovedQty = dMovedQty;

        // Flags the header only when the release status was not already under the target base
        // status and some quantity actually moved.
        if (!stsAssignment.getOrderRelStatus().getStatus().startsWith(oMoveStatusStruct.sToBaseStatus) && (dMovedQty > 0.0)) {
            if (!oScheduleHeader.isAnyStatusChanged()) {
                oScheduleHeader.setAnyStatusChanged(true);
            }
        }

        if (((oMoveStatusStruct.oToORS) != null) && (stsAssignment.getPrimaryChoice() != null) && (stsAssignment.getPrimaryChoice() instanceof YFSPromiseSavedProdChoice) && (((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).isAvailableFromUnplannedInventory())) {
            (oMoveStatusStruct.oToORS).setAttribute("AvailableFromUnplannedInventory", "Y");
        }

        // Every move resets the next alert time to the database time; the mod type is added only
        // when the header maps a name for it.
        oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
        String modTypeName = oOrderHeader.getModTypeName("NextAlertTs");
        if (!YFCCommon.isVoid(modTypeName)) {
            oOrderHeader.addModType(modTypeName);
        }

        if (dMovedQty != stsAssignment.getAssignedQty()) {
        }

        if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1300") && dMovedQty > 0) {

            // The back-order map is created lazily on the header and sums moved quantity per
            // release status, e.g. two back-order moves of 3 and 2 against the same release status
            // record 5.
            Map backOrderMap = oScheduleHeader.getBackOrderMap();
            if (backOrderMap == null) {
                backOrderMap = new HashMap();
                oScheduleHeader.setBackOrderMap(backOrderMap);
            }
            if (backOrderMap.containsKey(stsAssignment.getOrderRelStatus())) {
                double bkQty = ((Double) backOrderMap.get(stsAssignment.getOrderRelStatus())).doubleValue();
                bkQty = bkQty + dMovedQty;
                backOrderMap.put(stsAssignment.getOrderRelStatus(), new Double(bkQty));

            } else {
                backOrderMap.put(stsAssignment.getOrderRelStatus(), new Double(dMovedQty));
            }
        }

    }

    // Only lines without a firm node can need a split, and then only if the enterprise rule is
    // "Y"; a YFCException from the rule lookup counts as "N".
    private static boolean isLineSplitNeeded(YFSContext oEnv, YFS_Order_Line oOrderLine) {
        String sRule = "";
        if (!oOrderLine.isNodeFirm(oEnv)) {
            sRule = "SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE";
            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("EnterpriseCode", oOrderLine.getOrder().getEnterpriseKey());
            String sValue;
            try {
                sValue = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER", sRule);
            } catch (YFCException ex) {
                sValue = "N";
            }
            if (sValue.equalsIgnoreCase("Y"))
                return true;
        }
        return false;
    }

    private static YFS_Order_Line_Schedule getToScheduleAttributes(YFSContext oEnv, String sShipNode, String sReceivingNode, String sProcureFromNode, String sMergeNode, String sTagNumber,
            YTimestamp dShipDate, YTimestamp dDeliveryDate, YTimestamp promisedApptStartDate, YTimestamp promisedApptEndDate, YTimestamp productAvailabilityDate, YFS_Order_Line oOrderLine,
            YFSSchStatusAssignment stsAssignment) {

        YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule.newInstance(oEnv);
        oToScheduleAttributes.setShip_Node(sShipNode);
        oToScheduleAttributes.setReceiving_Node(sReceivingNode);
        oToScheduleAttributes.setProcure_From_Node(sProcureFromNode);
        oToScheduleAttributes.setMerge_Node(sMergeNode);
        oToScheduleAttributes.setTag_Number(sTagNumber);
        oToScheduleAttributes.setExpected_Shipment_Date(dShipDate);
        oToScheduleAttributes.setExpected_Delivery_Date(dDeliveryDate);
        oToScheduleAttributes.setPromised_Appt_Start_Date(promisedApptStartDate);
        oToScheduleAttributes.setPromised_Appt_End_Date(promisedApptEndDate);
        oToScheduleAttributes.setProduct_Availability_Date(productAvailabilityDate);

        // Item, UOM and product class are overridden only for non-back-order drops with a primary
        // choice whose item differs from the line's item.
        if ((stsAssignment.getPrimaryChoice() != null) && (!YFCCommon.equals(stsAssignment.getBaseDropStatus(), "1300") && (!YFCUtils.equals(oOrderLine.getItem_Id(), stsAssignment.getItemId())))) {
            oToScheduleAttributes.setOverride_Item_Id(stsAssignment.getItemId());
            oToScheduleAttributes.setOverride_UOM(stsAssignment.getUom());
            oToScheduleAttributes.setOverride_Product_Class(stsAssignment.getPc());
        }

        return oToScheduleAttributes;
    }

    // In Schedule mode a future earliest schedule time pulls the next processing time forward; a
    // past or present one, or any other mode, sets a retrial instead. Assignments are built even
    // when there are no valid statuses, which then yields none.
    private static void processStatusForNoGeneration(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, Collection colStatusAssignment) {

        if (oNode.getValidStatusCollection().size() > 0) {
            if (YFCUtils.equals(oScheduleHeader.getMode(), "Schedule")) {
                YTimestamp nextScheduleDate = YFSScheduleUtil.getEarliestScheduleTS(oEnv, oScheduleHeader, oNode);
                if (nextScheduleDate.after(oScheduleHeader.getNow()))
                    oScheduleHeader.pullForwardNextProcessingTS(nextScheduleDate);
                else {
                    oScheduleHeader.setNextRetrialTS(false, (oNode.isDeliveryServiceLine() || oNode.isProvidedServiceLine() || (oNode.isProductLine() && oNode.hasSrvcLineAssociatedForDelivery())));
                }
            } else {
                // Same condition as the Schedule branch above, because && binds tighter than ||:
                // retry is flagged for delivery or provided service lines, or for product lines
                // with an associated delivery service line.
                oScheduleHeader.setNextRetrialTS(false, ((oNode.isDeliveryServiceLine())
                        || (oNode.isProvidedServiceLine())
                        || (oNode.isProductLine()) && oNode.hasSrvcLineAssociatedForDelivery()));
            }
        }

        getStatusAssignmentsForNoAssignment(oEnv, oScheduleHeader, oNode, oNode.getValidStatusCollection(), colStatusAssignment);
    }

    // Each valid status of the node becomes one assignment for its full status quantity, with no
    // choice, dropped to POSTPONED_SCHEDULING.
    private static void getStatusAssignmentsForNoAssignment(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, List list, Collection colStatusAssignment) {

        YFSSchStatusAssignment stsAssignment;
        for (Iterator i = oNode.getValidStatusCollection().iterator(); i.hasNext();) {
            YFS_Order_Release_Status status = (YFS_Order_Release_Status) i.next();
            stsAssignment = null;

            stsAssignment = getStatusAssignment(oEnv, oScheduleHeader, oNode, null, null, status, status.getStatus_Quantity());
            stsAssignment.setBaseDropStatus("POSTPONED_SCHEDULING");

            colStatusAssignment.add(stsAssignment);
        }
    }

    private static void processProductLine(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, List colStatusAssignment) {

        List lPromiseLines = oNode.getColPromiseLines();
        if (lPromiseLines == null || lPromiseLines.size() <= 0)
            return;

        YFSSchPromiseLine oSchPromiseLine;

        for (Iterator j = lPromiseLines.iterator(); j.hasNext();) {
            oSchPromiseLine = (YFSSchPromiseLine) j.next();

            cat.debug("----------------------------------");
            cat.debug("--------- Shedule Line -----------");
            cat.debug("----------------------------------");
            cat.debug("OrderLineScheduleKey: " + oSchPromiseLine.getLineId());

            cat.debug("ItemId||UOM||ProductClass: " + oSchPromiseLine.getItem_Id() + "||" + oSchPromiseLine.getUom() + "||" + oSchPromiseLine.getProduct_Class());
            cat.debug("DeliveryStartDate||DeliveryEndDate: " + oSchPromiseLine.getDeliveryStartTS() + "||" + oSchPromiseLine.getDeliveryEndTS());

            cat.debug("ShipNode||LotNumber: " + oSchPromiseLine.getShipnode_Key() + "||");
            cat.debug("SCAC||CarrierServiceCode: " + oSchPromiseLine.getScac() + "||" + oSchPromiseLine.getCarrier_Service_Code());

            cat.debug("oSchPromiseLine.isIgnoreLine(): " + oSchPromiseLine.isIgnoreLine());

            // Ignored lines are postponed, and the next processing time is set from them only if
            // no earlier step has set one.
            if (oSchPromiseLine.isIgnoreLine()) {
                getStatusAssignmentsForNoAssignment(oEnv, oScheduleHeader, oNode, oSchPromiseLine.getValidStatusCollection(), colStatusAssignment);
                if (null == oScheduleHeader.getNextProcessingDate()) {
                    oScheduleHeader.pullForwardNextProcessingTS(YFSScheduleUtil.getNextProcessingTS(oEnv, oScheduleHeader, oNode));
                }
                continue;
            }

            Collection colSavedChoices = null;

            // Without a best solution the saved choices stay null and are passed on as such.
            if (oScheduleHeader.getBestSolution() != null) {
                colSavedChoices = oScheduleHeader.getBestSolution().getSavedChoicesForLine(oSchPromiseLine);
            }

            List colStatus = oSchPromiseLine.getValidStatusCollection();
            processEachValidStatusForProd(oEnv, oScheduleHeader, oNode, oSchPromiseLine, colSavedChoices, colStatus, colStatusAssignment);
        }

    }

    // Only the first promise line is used. Returns the first saved choice mapped to it, or null
    // when the node has no promise lines or the map has no non-empty entry; entries must be
    // YFSPromiseSavedSrvcChoice or the cast fails.
    public static YFSPromiseSavedSrvcChoice getSavedChoice(YFSContext oEnv, YFSSchGraphNode oNode, Map solutionLineMap) {

        List lPromiseLines = oNode.getColPromiseLines();
        if (lPromiseLines != null && lPromiseLines.size() > 0) {
            YFSSchPromiseLine oSchPromiseLine = null;
            // only the first promise line is looked at
            for (Iterator j = lPromiseLines.iterator(); j.hasNext();) {
                oSchPromiseLine = (YFSSchPromiseLine) j.next();
                break;
            }

            Collection holderList = (Collection) solutionLineMap.get(oSchPromiseLine);
            YFSPromiseSavedSrvcChoice oSavedSrvcChoice = null;

            if (holderList != null && holderList.size() > 0) {
                oSavedSrvcChoice = (YFSPromiseSavedSrvcChoice) holderList.iterator().next();
            }

            return oSavedSrvcChoice;
        }

        return null;

    }

}
