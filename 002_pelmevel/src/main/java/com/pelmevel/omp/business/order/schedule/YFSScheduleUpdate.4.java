package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds status assignments from the schedule graph and moves order line statuses, with their
 * schedule attributes, to the dropped statuses.
 */
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents,
        YFSRulesDefn, OMPLiterals, YFSStatusDefns, INVRuleDefn {

    // Logging framework
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);


    /**
     * This function constructs a work order component of the required quantity
     *
     * @param dQuantity
     * @param sItemID
     * @param sUom
     * @param sProductClass
     * @return the work order component
     */
    private static YFS_Work_Order_Component getWorkOrderComponent(YFSContext oEnv, double dQuantity, String sItemID,
                                                                  String sUom, String sProductClass,
                                                                  YFS_Order_Line_Req_Tag oOrderLineReqTag, YFS_Work_Order oWorkOrder) {
        YFS_Work_Order_Component oComponent = YFS_Work_Order_Component.newInstance(oEnv);

        //set the quantity..
        oComponent.setComponent_Quantity(dQuantity);

        //set the item
        oComponent.setItem_ID(sItemID);

        //set the Uom
        oComponent.setUom(sUom);

        //set the product class
        oComponent.setProduct_Class(sProductClass);

        //set the serial no
        oComponent.setSerial_No(oWorkOrder.getSerial_No());

        // Without a requirement tag the component gets no tag number and no component tag.
        if (oOrderLineReqTag != null) {
            //set the tag number
            oComponent.setTag_Number(oOrderLineReqTag.getTag_Number());

            YFS_Work_Order_Component_Tag oWOCTag = YFS_Work_Order_Component_Tag.newInstance(oEnv);
            oWOCTag.setTag_Number(oOrderLineReqTag.getTag_Number());

            // The item is looked up under the work order's enterprise code, but the tag attributes
            // are copied through the inventory update of the item's own organization.
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory()
                    .getItemDetails(oEnv, oWorkOrder.getEnterprise_Code(), sItemID, sProductClass, sUom);

            /**
             * This call will copy all the attributes common between the order
             * line req tag and the work order component tag
             */
            INVFactory.getInstance().getInventoryUpdate(oEnv, oItem.getOrganization_Code())
                    .setTagAttributesOnObject(oEnv, oOrderLineReqTag, oWOCTag, oItem);

            // The component and its tag reference each other, so both links are set.
            oComponent.setWorkOrderComponentTag(oWOCTag);
            oWOCTag.setWork_Order_Component(oComponent);
        }

        return oComponent;
    }

    /**
     * Only one branch applies, checked in this order: PS item group, then a DPK kit on MTO, then
     * MTC segment. A line matching none leaves the work order unchanged.
     */
    private static void setItemAttributes(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
        if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {

            oWorkOrder.setService_Item_Group_Code("PS");

            oWorkOrder.setService_Item_ID(oOrderLine.getItem_Id());

            oWorkOrder.setService_Uom(oOrderLine.getUom());

        } else if (YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")
                && YFCCommon.equals(oOrderLine.getSegment_Type(), "MTO")) {
            //get the item group code of kit that is stored on the item
            YFS_Item oItem = oOrderLine.getItemDetails(true);
            YFS_Item oService_Item = null;
            List colItemAssociations = oItem.getItem_Service_AssocList();

            Iterator i = colItemAssociations.iterator();
            YFS_Item_Service_Assoc oAssoc;
            while (i.hasNext()) {
                oAssoc = (YFS_Item_Service_Assoc) i.next();

                //get the service item
                if (YFCCommon.equals(oAssoc.getService_Item_Group_Code(), "KIT")) {
                    oService_Item = oAssoc.getService_Item();
                    break;
                }
            }

            // A DPK kit line on an MTO segment must have a KIT service association. If it has
            // none, OMP11033 is raised with the item, UOM and kit code.
            if (oService_Item == null) {
                YFCException ex = new YFCException("OMP11033");
                ex.setAttribute("ItemID", oOrderLine.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oOrderLine.getUom());
                ex.setAttribute("KitCode", oOrderLine.getKit_Code());
                throw ex;
            }


            oWorkOrder.setService_Item_Group_Code("KIT");
            oWorkOrder.setService_Item_ID(oService_Item.getItem_Id());
            oWorkOrder.setService_Uom(oService_Item.getUom());
            oWorkOrder.setKit_Code("DPK");

            oWorkOrder.setItem_ID(oOrderLine.getItem_Id());
            oWorkOrder.setUom(oOrderLine.getUom());


        } else if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")) {
            oWorkOrder.setService_Item_Group_Code("COMPL");

            oWorkOrder.setService_Item_ID(oOrderLine.getBuyerComplianceItem().getItem_Id());

            // Compliance work orders carry the compliance item ID with an empty service UOM.
            oWorkOrder.setService_Uom("");

            oWorkOrder.setItem_ID(oOrderLine.getItem_Id());
            oWorkOrder.setUom(oOrderLine.getUom());
        }
    }

    /**
     * This function initializes the collection of SchStatusAssignment
     */
    private static List matchStatusToAssignments(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        List colStatusAssignments = new ArrayList();
        String sScheduleError;

        // A node is skipped if the header excludes its line, if it is not a product line, if it is
        // a bundle parent, or if it has no quantity left to process in the current mode.
        for (Iterator i = oScheduleHeader.getGraph().getNodes().iterator(); i.hasNext(); ) {
            YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();

            //check if this line needs to be considered
            if (!oScheduleHeader.considerLine(oNode.getOrderLine())) {
                continue;
            }

            //only product lines that are not bundle parents are processed
            if (!oNode.isProductLine() || oNode.getOrderLine().isBundleParent()) {
                continue;
            }

            //if there is some quantity remaining to be processed.
            if (oNode.getMaxQtyRemainingToProcess(oScheduleHeader.getMode()) <= 0) {
                continue;
            }

            // A failure reason is written only when the line is reported unavailable and
            // elimination reasons exist. It is cleared only when some quantity is available. In
            // every other case the previous reason is left untouched.
            if (oNode.isReportAsUnavailable() && oNode.getEliminationReasons() != null) {
                /*
                 * get the failure reason and then set the failure reason on
                 * the line before sending it for status processing.
                 */
                sScheduleError = YFSScheduleUtil.getErrorWithHighestPriority(oEnv, oNode.getEliminationReasons());
                oNode.getOrderLine().setSched_Failure_Reason_Code(sScheduleError);
            } else if (oNode.getTotalAvailableForTransactionQty() > 0) {
                /*
                 * reset any failure reason assigned to the line previously.
                 */
                oNode.getOrderLine().setSched_Failure_Reason_Code("");
            }

            if ((oNode.isGenerate() && !oNode.isIgnoreAssignment()) || oNode.isDeliveryServiceLine()) {
                if (oNode.isProductLine()) {
                    processProductLine(oEnv, oScheduleHeader, oNode, colStatusAssignments);
                }
            } else {
                //get the status assignment for not generated lines
                processStatusForNoGeneration(oEnv, oScheduleHeader, oNode, colStatusAssignments);
            }

        }

        return colStatusAssignments;
    }

    /**
     * This function checks whether the order or any of its lines needs to be
     * updated
     */
    private static boolean isOrderUpdateRequired(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        YFS_Order_Header oOrder = oScheduleHeader.getOrderHeader();

        if (oOrder.hasChanged()) {
            return true;
        }

        Iterator i = oOrder.getOrderLineList().iterator();
        YFS_Order_Line oOrderLine = null;

        while (i.hasNext()) {
            oOrderLine = (YFS_Order_Line) i.next();

            // In Schedule mode, any line that is not a PROD line forces an update even if nothing
            // on it changed.
            if (oOrderLine.hasChanged()
                    || (YFCCommon.equals(oScheduleHeader.getMode(), "Schedule")
                    && !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * This function does the actual order line status change. It invokes the
     * YFSMoveStatusManager with the proper arguments
     */
    private static void moveStatus(YFSContext oEnv, YFSSchHeader oScheduleHeader,
                                   YFSSchStatusAssignment stsAssignment, List colInventoryStatus, List colWorkFlowMessageLine) {
        YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
        YFS_Order_Line oOrderLine = stsAssignment.getGraphNode().getOrderLine();
        YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();

        // set data into the move status manager
        oMoveStatusStruct.sTransactionId = oScheduleHeader.getBaseTransactionId();
        oMoveStatusStruct.sToBaseStatus = stsAssignment.getBaseDropStatus();
        oMoveStatusStruct.oOrderHeader = oOrderHeader;
        oMoveStatusStruct.oOrderLine = oOrderLine;
        oMoveStatusStruct.oToOrderRelease = stsAssignment.getOrderRelease();

        // set the inventory status collection
        oMoveStatusStruct.colInventoryStatus = colInventoryStatus;

        // set the workflow collection if any are present
        oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
        // An explicit chained line on the assignment takes precedence. Otherwise the line is
        // loaded from the release status key, and only for drop statuses starting with 3200.
        if (stsAssignment.getChainedToLine() != null) {
            oMoveStatusStruct.oChainedToOrderLine = stsAssignment.getChainedToLine();
        } else if (stsAssignment.getBaseDropStatus().startsWith("3200") && !YFCCommon.isVoid(stsAssignment.getOrderRelStatus().getChained_To_Order_Line_Key())) {

            //get the chained to order line..
            oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, "",
                    "", "",
                    stsAssignment.getOrderRelStatus().getChained_To_Order_Line_Key(), null, true);
        }

        YTimestamp promisedApptStartTime;
        YTimestamp promisedApptEndTime;

        // A line with a current work order uses its own appointment dates. A PROD line with
        // delivery associations takes them from the first associated delivery line. Every other
        // line uses its own dates.
        if (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            promisedApptStartTime = oOrderLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oOrderLine.getPromised_Appt_End_Date();
        } else if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && oOrderLine.getDeliveryLineAssociationList() != null
                && oOrderLine.getDeliveryLineAssociationList().size() > 0) {
            //get the association
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) oOrderLine.getDeliveryLineAssociationList().iterator().next();

            //get the delivery line
            YFS_Order_Line oDeliveryLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", oAssoc.getService_Line_Key(), "");
            promisedApptStartTime = oDeliveryLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oDeliveryLine.getPromised_Appt_End_Date();
        } else {
            promisedApptStartTime = oOrderLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oOrderLine.getPromised_Appt_End_Date();
        }

        YTimestamp dProductAvailabilityDate = null;
        // No product availability date is set for drop statuses starting with 1300. If a
        // supporting choice exists, only it is consulted, even when it is not a saved product
        // choice; the primary choice is used only when there is no supporting choice.
        if (!stsAssignment.getBaseDropStatus().startsWith("1300")) {
            /*
             * Product Availability Date
             */
            if (stsAssignment.getSupporingChoice() != null) {
                if (stsAssignment.getSupporingChoice() instanceof YFSPromiseSavedProdChoice
                        && ((YFSPromiseSavedProdChoice) stsAssignment.getSupporingChoice()).getInvnetoryAvailibilityDate() != null) {
                    dProductAvailabilityDate = ((YFSPromiseSavedProdChoice) stsAssignment.getSupporingChoice()).getInvnetoryAvailibilityDate().getYTimestamp();
                }
            } else if (stsAssignment.getPrimaryChoice() instanceof YFSPromiseSavedProdChoice
                    && ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getInvnetoryAvailibilityDate() != null) {
                dProductAvailabilityDate = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getInvnetoryAvailibilityDate().getYTimestamp();
            }

            if (cat.isDebugEnabled()) {
                cat.debug("Set ProductAvailabilityDate for Status " + stsAssignment.getBaseDropStatus() + " : " + dProductAvailabilityDate);
            }

        }

        // This is an exact match on 1300, while the check above is a prefix match. For 1300 the
        // ship node falls back to the line's own node unless a highest priority node is given, and
        // the dates come from the line's earliest dates rather than from a choice.
        if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1300")) {
            String sBackOrderedNode = oOrderLine.getShipnode_Key();
            if (stsAssignment.getHighestPriorityNode() != null) {
                sBackOrderedNode = stsAssignment.getHighestPriorityNode();
            }
            oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, sBackOrderedNode,
                    oOrderLine.getReceiving_Node(), oOrderLine.getProcure_From_Node(), oOrderLine.getMerge_Node(), null,
                    oOrderLine.getEarliest_Ship_Date(), oOrderLine.getEarliest_Delivery_Date(), promisedApptStartTime,
                    promisedApptEndTime, dProductAvailabilityDate, oOrderLine, stsAssignment);
        } else {
            String sProcurementNode = oOrderLine.getProcure_From_Node();

            // For these drop statuses a supporting choice, when present, supplies the procurement
            // node. For 3200 the node comes from the release status schedule, but only when that
            // value is non-void.
            if (stsAssignment.getBaseDropStatus().startsWith("2130")
                    || stsAssignment.getBaseDropStatus().startsWith("2160")
                    || stsAssignment.getBaseDropStatus().startsWith("1200")
                    || stsAssignment.getBaseDropStatus().startsWith("1140")
                    || stsAssignment.getBaseDropStatus().startsWith("2030")
                    || stsAssignment.getBaseDropStatus().startsWith("2060")) {

                if (stsAssignment.getSupporingChoice() != null) {
                    sProcurementNode = stsAssignment.getSupporingChoice().getNodeKey();
                }
            } else if (stsAssignment.getBaseDropStatus().startsWith("3200")
                    && !YFCCommon.isVoid(stsAssignment.getOrderRelStatus().getSchedule().getProcure_From_Node())) {
                sProcurementNode = stsAssignment.getOrderRelStatus().getSchedule().getProcure_From_Node();
            }

            String sMergeNode = "";

            // PROD lines require the primary choice to be a YFSPromiseSavedProdChoice, since it is
            // cast without a type check. Other lines get an empty merge node.
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
                sMergeNode = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getMergeNode();
            }

            // Outside 1300 the primary choice must be present, because its node key and ship and
            // delivery start times are read directly.
            oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, stsAssignment.getPrimaryChoice().getNodeKey(),
                    oOrderLine.getReceiving_Node(), sProcurementNode, sMergeNode, null,
                    stsAssignment.getPrimaryChoice().getShipStartTS(), stsAssignment.getPrimaryChoice().getDeliverStartTS(),
                    promisedApptStartTime, promisedApptEndTime, dProductAvailabilityDate, oOrderLine, stsAssignment);
        }

        // A non-void to-status on the promise line wins. Otherwise, for an exact 1500 drop, a
        // release status already under 1500 keeps its current sub-status instead of the base one.
        if (stsAssignment.getPromiseLine() != null && !YFCUtils.isVoid(stsAssignment.getPromiseLine().getToStatus())) {
            oMoveStatusStruct.sToStatus = stsAssignment.getPromiseLine().getToStatus();
        } else if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1500")
                && stsAssignment.getOrderRelStatus().getStatus().startsWith("1500")) {
            oMoveStatusStruct.sToStatus = stsAssignment.getOrderRelStatus().getStatus();
        }

        // The moved quantity can be less than the assigned quantity, so later steps use dMovedQty.
        double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct,
                stsAssignment.getOrderRelStatus(), stsAssignment.getAssignedQty());

        oMoveStatusStruct.dMovedQty = dMovedQty;

        // The flag is raised only when the base status really changed and some quantity moved.
        // Once it is set, it is never cleared here.
        if (!stsAssignment.getOrderRelStatus().getStatus().startsWith(oMoveStatusStruct.sToBaseStatus)
                && dMovedQty > 0 && !oScheduleHeader.isAnyStatusChanged()) {
            oScheduleHeader.setAnyStatusChanged(true);
        }

        // oToORS is read after the move, so this attribute is set only when the move produced a
        // target release status.
        if (oMoveStatusStruct.oToORS != null && stsAssignment.getPrimaryChoice() != null
                && stsAssignment.getPrimaryChoice() instanceof YFSPromiseSavedProdChoice
                && ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).isAvailableFromUnplannedInventory()) {
            oMoveStatusStruct.oToORS.setAttribute("AvailableFromUnplannedInventory", "Y");
        }

        /**
         * update this order header with the next alert timestamp.
         */
        oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());

        /*
         * update the mod type as well.
         */
        String modTypeName = oOrderHeader.getModTypeName("NextAlertTs");
        // The mod type is added only when the header has a name for NextAlertTs.
        if (!YFCCommon.isVoid(modTypeName)) {
            oOrderHeader.addModType(modTypeName);
        }

        if (dMovedQty != stsAssignment.getAssignedQty()) {
        }

        // Moved quantities are summed per release status across calls, so moving 3 and then 2
        // against the same status leaves 5 in the map. The map is created on first use and only
        // gets entries when the assignment is exactly 1300 and something actually moved.
        if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1300") && dMovedQty > 0) {
            Map backOrderMap = oScheduleHeader.getBackOrderMap();
            if (backOrderMap == null) {
                backOrderMap = new HashMap();
                oScheduleHeader.setBackOrderMap(backOrderMap);
            }

            if (backOrderMap.containsKey(stsAssignment.getOrderRelStatus())) {
                double bkQty = ((Double) backOrderMap.get(stsAssignment.getOrderRelStatus())).doubleValue() + dMovedQty;
                backOrderMap.put(stsAssignment.getOrderRelStatus(), new Double(bkQty));
            } else {
                backOrderMap.put(stsAssignment.getOrderRelStatus(), new Double(dMovedQty));
            }
        }
    }

    /**
     * Checks whether the line has to be split on backorder when its node is
     * not firm, based on the order rule.
     *
     * @param oOrderLine
     */
    private static boolean isLineSplitNeeded(YFSContext oEnv, YFS_Order_Line oOrderLine) {

        // The order rule is read only when the line's node is not firm. A YFCException from the
        // lookup is treated as N, which means no split.
        if (!oOrderLine.isNodeFirm(oEnv)) {
            String sValue;
            try {
                sValue = oOrderLine.getOrder().getOrderRule(oEnv,
                        "SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE");
            } catch (YFCException ex) {
                // A missing or failing rule counts as no split.
                sValue = "N";
            }
            if (sValue.equalsIgnoreCase("Y")) {
                return true;
            }
        }

        return false;
    }

    /**
     * This function returns the YFS_Order_Line_Schedule created based on the
     * input parameters
     *
     * @param sShipNode
     * @param sReceivingNode
     * @param sProcureFromNode
     * @param sMergeNode
     * @param sTagNumber
     * @param dShipDate
     * @param dDeliveryDate
     * @return YFS_Order_Line_Schedule
     */
    private static YFS_Order_Line_Schedule getToScheduleAttributes(YFSContext oEnv, String sShipNode, String sReceivingNode,
                                                                   String sProcureFromNode, String sMergeNode, String sTagNumber, YTimestamp dShipDate, YTimestamp dDeliveryDate,
                                                                   YTimestamp promisedApptStartDate, YTimestamp promisedApptEndDate, YTimestamp dProductAvailabilityDate, YFS_Order_Line oOrderLine, YFSSchStatusAssignment stsAssignment) {
        YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule.newInstance(oEnv);

        oToScheduleAttributes.setShip_Node(sShipNode);
        oToScheduleAttributes.setReceiving_Node(sReceivingNode);
        oToScheduleAttributes.setProcure_From_Node(sProcureFromNode);
        oToScheduleAttributes.setMerge_Node(sMergeNode);
        // Both callers shown pass a null tag number.
        oToScheduleAttributes.setTag_Number(sTagNumber);
        oToScheduleAttributes.setExpected_Shipment_Date(dShipDate);
        oToScheduleAttributes.setExpected_Delivery_Date(dDeliveryDate);
        oToScheduleAttributes.setPromised_Appt_Start_Date(promisedApptStartDate);
        oToScheduleAttributes.setPromised_Appt_End_Date(promisedApptEndDate);
        oToScheduleAttributes.setProduct_Availability_Date(dProductAvailabilityDate);

        // Override item fields are filled only when a primary choice exists, the drop is not
        // exactly 1300, and the assignment's item differs from the line's item.
        if (stsAssignment.getPrimaryChoice() != null
                && !YFCCommon.equals(stsAssignment.getBaseDropStatus(), "1300")
                && !YFCUtils.equals(oOrderLine.getItem_Id(), stsAssignment.getItemId())) {

            oToScheduleAttributes.setOverride_Item_Id(stsAssignment.getItemId());
            oToScheduleAttributes.setOverride_UOM(stsAssignment.getUom());
            oToScheduleAttributes.setOverride_Product_Class(stsAssignment.getPc());
        }
        return oToScheduleAttributes;
    }

    /**
     * This function will process the not generated lines
     *
     * @param oScheduleHeader
     * @param oNode
     */
    private static void processStatusForNoGeneration(YFSContext oEnv, YFSSchHeader oScheduleHeader,
                                                     YFSSchGraphNode oNode, Collection colStatusAssignment) {

        // if there are valid statuses, set the next processing timestamp
        if (oNode.getValidStatusCollection().size() > 0) {
            // In Schedule mode, a future earliest schedule time pulls the next processing time
            // forward. A time at or before now falls back to a retry, the same as in other modes.
            if (YFCUtils.equals(oScheduleHeader.getMode(), "Schedule")) {

                YTimestamp nextScheduleDate = YFSScheduleUtil
                        .getEarliestScheduleTS(oEnv, oScheduleHeader, oNode);

                if (nextScheduleDate.after(oScheduleHeader.getNow())) {
                    oScheduleHeader.pullForwardNextProcessingTSWithoutCheck(nextScheduleDate);
                } else {
                    // The second argument is true for delivery or provided service lines and for
                    // product lines with a delivery service line attached.
                    oScheduleHeader.setNextRetrialTS(false, oNode.isDeliveryServiceLine()
                            || oNode.isProvidedServiceLine() || (oNode.isProductLine() && oNode.hasSrvcLineAssociatedForDelivery()));
                }
            } else {
                oScheduleHeader.setNextRetrialTS(false, oNode.isDeliveryServiceLine()
                        || oNode.isProvidedServiceLine() || (oNode.isProductLine() && oNode.hasSrvcLineAssociatedForDelivery()));
            }
        }

        /*
         * get the status assignments for the no assignment lines.
         */
        getStatusAssignmentsForNoAssignment(oEnv, oScheduleHeader, oNode, oNode.getValidStatusCollection(),
                colStatusAssignment);
    }
}
