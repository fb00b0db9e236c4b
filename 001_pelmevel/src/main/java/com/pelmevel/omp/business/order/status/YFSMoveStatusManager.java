/*
 * Moves an order line's quantity from one order release status record to another and keeps the
 * related schedule, inventory, workflow and event data in step. moveStatus checks the header and
 * line, then moveQty resolves a target schedule (getToSchedule), a target status code
 * (getToStatus) and a target status record (getMoveToStatusStruct), and shifts the quantity with
 * two updateStatus calls. It then builds an inventory status struct and a workflow message line,
 * raises status change events, and sets flag attributes on the header and line for date sync,
 * release status events and future authorizations. The YFSMoveStatusStruct passed in carries both
 * input and output: sToStatus, oFromORS and oToORS are written back into it, and its inventory and
 * workflow collections are appended to. executeStatusRelatedBatches runs the pending batches of
 * the status and schedule tables.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.wf.YFSOrderMessageKitLine;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.YFSMoveStatusManagerInterface;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance fields, so the one shared instance from getInstance serves every caller; all
 * per-call state travels in the move struct and the context.
 */
public class YFSMoveStatusManager implements YFSMoveStatusManagerInterface, YFSAPILiterals, YFSConsts, YFSErrors,
        YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants, OMPErrorCodes {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSMoveStatusManager.class);
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static YFSMoveStatusManager _instance = new YFSMoveStatusManager();

    public static YFSMoveStatusManager getInstance() {
        return _instance;
    }

    /**
     * Returns the quantity actually moved, which moveQty caps at the from status quantity: asking
     * for 5 from a status holding 3 returns 3. Both oOrderHeader and oOrderLine must be set on the
     * struct, otherwise YFS10129 is thrown with this class and method recorded in the error
     * buffer. The service quantity check runs after the move, so it sees the line's resulting
     * status spread, and milestone records are processed last.
     */
    public double moveStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus,
                             double dToMoveQty) {
        cat.beginTimer("moveStatus");
        double dQtyMoved = 0.0D;
        if (oMoveStruct.oOrderHeader != null && oMoveStruct.oOrderLine != null) {
            dQtyMoved = moveQty(oEnv, oMoveStruct, oFromStatus, dToMoveQty);
            validateServiceQty(oEnv, oMoveStruct, oFromStatus, dToMoveQty);
            YFSStatusMileStoneCreator obj = new YFSStatusMileStoneCreator();
            obj.processMilestoneRecords(oEnv, oMoveStruct);
        } else {
            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("YFSOrderStatusManager", "moveStatus");
            YFCErrorDetails oError = new YFCErrorDetails("YFS10129", oDataBuf.toString());
            throw new YFCException(oError);
        }
        cat.endTimer("moveStatus");
        return dQtyMoved;
    }

    /**
     * For lines whose item group code is DS or PS, allows at most one status record that has a
     * non-zero quantity and a status not starting with 9000; a second such record raises OMP11069.
     * Example: quantities 2 and 0 under two such statuses pass, while 2 and 1 throw.
     */
    private void validateServiceQty(YFSContext env, YFSMoveStatusStruct moveStruct, YFS_Order_Release_Status fromStatus,
                                    double toMoveQty) {
        YFS_Order_Line oLine = moveStruct.oOrderLine;
        if (oLine != null && (YFCCommon.equals(oLine.getItem_Group_Code(), "DS")
                || YFCCommon.equals(oLine.getItem_Group_Code(), "PS"))) {
            List colStatus = oLine.getStatusCollection();
            int iNum = 0;
            for (Iterator itr = colStatus.iterator(); itr.hasNext(); ) {
                YFS_Order_Release_Status oORS = (YFS_Order_Release_Status) itr.next();
                // A record counts only when its status does not start with 9000 and its quantity
                // is not zero.
                if (!oORS.getStatus().startsWith("9000") && !YFCDoubleUtils.equals(oORS.getStatus_Quantity(), 0.0D))
                    iNum++;
                // Checked inside the loop, so the error is raised as soon as the second qualifying
                // record is seen.
                if (iNum > 1) {
                    YFCDataBuf oDataBuf = new YFCDataBuf();
                    oDataBuf.append("YFSOrderStatusManager", "moveStatus");
                    YFCErrorDetails oError = new YFCErrorDetails("OMP11069", oDataBuf.toString());
                    throw new YFCException(oError);
                }
            }
        }
    }

    /**
     * Performs the move and returns the quantity applied. The target is resolved only when
     * bToStatusUpdateRequired is set; otherwise oToStatus stays null and quantity is only taken
     * out of the from status. With a null from status, the full requested quantity is added to the
     * target, which is how new quantity enters a status.
     */
    private double moveQty(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus,
                           double dToMoveQty) {
        double dMoveQty = 0.0D;
        String sToStatus = null;
        YFS_Order_Line_Schedule oToSchedule = null;
        YFS_Order_Release_Status oToStatus = null;
        YFS_Order_Line oOrderLine = oMoveStruct.oOrderLine;
        YFS_Order_Line oDeliveryLine = null;
        boolean bIsReleaseOrderQuantityAddition = false;
        YFS_Order_Line_Schedule oTempSchedule = null;
        if (oMoveStruct.bToStatusUpdateRequired) {
            // The capped quantity is parked on the from status as an attribute. getToSchedule
            // copies it onto the target schedule for getAndUpdateScheduleRecord and then blanks
            // it, but only in its override branch.
            if (oFromStatus != null) {
                double dQuantityToMove = YFCDoubleUtils.greaterThan(dToMoveQty, oFromStatus.getStatus_Quantity())
                        ? oFromStatus.getStatus_Quantity()
                        : dToMoveQty;
                oFromStatus.setAttribute("QuantityToMoveForStatusChange", new Double(dQuantityToMove));
            }
            // Order matters here: getToStatus needs the schedule for its condition buffer, and
            // getMoveToStatusStruct needs it to match or create the status record.
            oToSchedule = getToSchedule(oEnv, oMoveStruct, oFromStatus);
            cat.debug(">>>>>>>>>>>>> oToSchedule: " + oToSchedule.getOrder_Line_Schedule_Key());
            sToStatus = getToStatus(oEnv, oMoveStruct, oFromStatus, oToSchedule);
            cat.debug(">>>>>>>>>>>>> sToStatus: " + sToStatus);
            oToStatus = getMoveToStatusStruct(oEnv, oMoveStruct, oFromStatus, oToSchedule, sToStatus);
            cat.debug(">>>>>>>>>>>>> oToStatus: " + oToStatus);
        }
        // Same cap as above: requesting 10 against a status quantity of 4 moves 4, and requesting
        // 2 moves 2. Without a from status, nothing limits the quantity.
        if (oFromStatus != null) {
            dMoveQty = YFCDoubleUtils.greaterThan(dToMoveQty, oFromStatus.getStatus_Quantity())
                    ? oFromStatus.getStatus_Quantity()
                    : dToMoveQty;
        } else {
            dMoveQty = dToMoveQty;
        }
        // When the target resolves to the very same record there is no net change, so quantities
        // are left alone and at most the modify timestamp is saved. Otherwise the target is
        // increased first and the source decreased, each through updateStatus, which also persists
        // the record when bUpdateStatusRecord is set.
        if (oToStatus != null && oFromStatus != null) {
            if (!oToStatus.equals(oFromStatus)) {
                cat.debug("Updating...");
                updateStatus(oEnv, oMoveStruct, oToStatus, dMoveQty);
                updateStatus(oEnv, oMoveStruct, oFromStatus, -dMoveQty);
            } else if (oMoveStruct.bUpdateStatusRecord) {
                cat.debug("******* Just to update ModifyTs");
                // Only the modify timestamp is written; the stored quantity is untouched.
                oFromStatus.setModifyts(oEnv.getDBDate());
                YFS_Order_Release_StatusDBHome.getInstance().update(oEnv, oFromStatus);
            }
        } else if (oFromStatus != null) {
            cat.debug("Updating...");
            updateStatus(oEnv, oMoveStruct, oFromStatus, -dMoveQty);
        } else if (oToStatus != null) {
            cat.debug("Updating...");
            updateStatus(oEnv, oMoveStruct, oToStatus, dMoveQty);
        }
        // Inventory data is built whenever the caller supplied either collection. An overship from
        // status, when present, replaces the real from status only for this inventory view, not
        // for the quantity update above.
        if (oMoveStruct.colInventoryStatus != null || oMoveStruct.colWorkFlowMessageLines != null) {
            cat.debug("***********GETTING INVENTORY STRUCT*************");
            YFS_Order_Release_Status oInvStatusFromStatus = oFromStatus;
            if (oMoveStruct.oOvershipFromStatus != null) {
                oInvStatusFromStatus = oMoveStruct.oOvershipFromStatus;
                cat.debug("Overship using from status " + oInvStatusFromStatus.getStatus());
            }
            YFSInventoryStatusStruct oInventoryStatus = getInventoryStatusStruct(oEnv, oMoveStruct,
                    oInvStatusFromStatus, oToStatus, dMoveQty);
            if (oMoveStruct.colWorkFlowMessageLines != null)
                buildWorkFlowMessageLines(oEnv, oMoveStruct, oInventoryStatus);
            // Only lines with item group code PROD feed the inventory collection, while the
            // workflow line is added for every item group.
            if (oMoveStruct.colInventoryStatus != null
                    && YFCCommon.equals(oMoveStruct.oOrderLine.getItem_Group_Code(), "PROD"))
                oMoveStruct.colInventoryStatus.add(oInventoryStatus);
        }
        // oToStatus is passed even when it is null, which happens when no target resolution was
        // requested.
        OMPManageStatusChangeEvents.getInstance().raiseEvents(oEnv, oToStatus, oMoveStruct.sTransactionId);
        // The resolved records are handed back to the caller through the struct.
        oMoveStruct.oFromORS = oFromStatus;
        oMoveStruct.oToORS = oToStatus;
        // For bundle components whose quantity entered, left or changed schedule, both the header
        // and the bundle root parent are flagged for schedule date sync. Nothing is flagged when
        // the line has no root parent.
        if (isBundleDateSyncRequired(oToStatus, oFromStatus, oMoveStruct)) {
            YFS_Order_Header oOrder = oMoveStruct.oOrderHeader;
            YFS_Order_Line oRootParent = oMoveStruct.oOrderLine.getBundleRootParent();
            if (oRootParent != null) {
                oOrder.setAttribute("SyncScheduleDateRequired", "Y");
                oRootParent.setAttribute("SyncScheduleDateRequired", "Y");
            }
        }
        // Setting YFS_DISPLAY_FUTURE_AUTHS here also means the payment check in the next block is
        // skipped, because that check only runs while the flag is not yet Y.
        if (isOrderDateSyncRequired(oToStatus, oFromStatus, oMoveStruct)) {
            oMoveStruct.oOrderHeader.setAttribute("OrderDateSyncRequired", "Y");
            oMoveStruct.oOrderHeader.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "Y");
        }
        // Records this move in the header's order date event map and flags the release status
        // change event on the header.
        if (isOrderReleaseStatusChangeEventRequired(oToStatus, oFromStatus, oMoveStruct)) {
            populateStatusStruct(oMoveStruct.oOrderLine, oToStatus, oFromStatus,
                    oMoveStruct.oOrderHeader.getOrderDateEvent(), dMoveQty);
            oMoveStruct.oOrderHeader.setAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired", "Y");
            // Future authorizations are flagged only when payment needs updating, both records
            // exist and the payment rule postpones reauthorization. In that case the flag is set
            // if the move crosses from one simple status group to another or stays inside
            // PRE_SCHEDULE; a move within any other single group leaves it unset.
            if (!YFCCommon.equals((String) oMoveStruct.oOrderHeader.getAttribute("YFS_DISPLAY_FUTURE_AUTHS"), "Y")
                    && oMoveStruct.oOrderHeader.paymentUpdateRequired(oEnv) && oToStatus != null
                    && oFromStatus != null && YFCCommon.equals(YFSPaymentCommon.getPaymentRule(oEnv, oMoveStruct.oOrderHeader)
                    .getPostpone_Reauthorization(), "Y")) {
                YFSDummyAuthorizationManager.authGroup fromStatusFutureAuthGrp = YFSDummyAuthorizationManager.getSimpleStatusGroup(oFromStatus);
                boolean sameFutureAuthGrp = YFCCommon.equals(fromStatusFutureAuthGrp,
                        YFSDummyAuthorizationManager.getSimpleStatusGroup(oToStatus));
                if (!sameFutureAuthGrp || sameFutureAuthGrp
                        && YFSDummyAuthorizationManager.authGroup.PRE_SCHEDULE.equals(fromStatusFutureAuthGrp))
                    oMoveStruct.oOrderHeader.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "Y");
            }
        }
        return dMoveQty;
    }

    /**
     * Returns the status code to move to. A code already in sToStatus is used as is. Otherwise the
     * workflow drop status is computed from the from status (only when target resolution is on),
     * the transaction, the base status, a condition buffer built with the target schedule, and the
     * line's pipeline, and the result is written back to sToStatus.
     */
    private String getToStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus,
                               YFS_Order_Line_Schedule oToSchedule) {
        YFSPipelineStatusStruct oPipelineStatus = null;
        String sFromStatus = "";
        String sToStatus = "";
        if (oMoveStruct.bToStatusUpdateRequired && oFromStatus != null)
            sFromStatus = oFromStatus.getStatus();
        if (YFCObject.isVoid(oMoveStruct.sToStatus)) {
            oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv, sFromStatus, oMoveStruct.sTransactionId,
                    oMoveStruct.sToBaseStatus, getConditionBuf(oEnv, oMoveStruct, oToSchedule),
                    oMoveStruct.oOrderLine.getPipeline_Key(),
                    new ArrayList(), oMoveStruct.colPipeline);
            sToStatus = oPipelineStatus.sDropStatus;
            // For DS or PS lines receiving new quantity, a first existing status record whose code
            // starts with the drop status wins, so the quantity joins that record's more specific
            // code. For example, a drop status X and an existing first record X.10 give X.10.
            if ((YFCCommon.equals(oMoveStruct.oOrderLine.getItem_Group_Code(), "DS")
                    || YFCCommon.equals(oMoveStruct.oOrderLine.getItem_Group_Code(), "PS"))
                    && oFromStatus == null) {
                List colStatus = oMoveStruct.oOrderLine.getStatusCollection();
                if (colStatus != null && colStatus.size() != 0
                        && ((YFS_Order_Release_Status) colStatus.get(0)).getStatus().startsWith(sToStatus))
                    sToStatus = ((YFS_Order_Release_Status) colStatus.get(0)).getStatus();
            }
            oMoveStruct.sToStatus = sToStatus;
        } else if (!YFCObject.isVoid(oMoveStruct.sToStatus)) {
            sToStatus = oMoveStruct.sToStatus;
        }
        return sToStatus;
    }

    /**
     * XML attribute names that getToSchedule copies from the override schedule onto the target
     * schedule when shouldOverride allows it. It is a HashSet, so the copy order is not fixed.
     */
    private static Set overrideAttributeSet = new HashSet();

    static {
        overrideAttributeSet.add("ExpectedShipmentDate");
        overrideAttributeSet.add("ExpectedDeliveryDate");
        overrideAttributeSet.add("PromisedApptStartDate");
        overrideAttributeSet.add("PromisedApptEndDate");
        overrideAttributeSet.add("TagNumber");
        overrideAttributeSet.add("LotNumber");
        overrideAttributeSet.add("RevisionNo");
        overrideAttributeSet.add("BatchNo");
        overrideAttributeSet.add("ShipByDate");
        overrideAttributeSet.add("ShipNode");
        overrideAttributeSet.add("ReceivingNode");
        overrideAttributeSet.add("MergeNode");
        overrideAttributeSet.add("ProcureFromNode");
    }

    /**
     * Resolves the schedule the moved quantity belongs to. A schedule given in oToSchedule is used
     * directly. Kit message lines lead to a new schedule plus kit component schedules. Override
     * attributes lead to a copy of the from schedule or a default one, with overrides applied and
     * the record fetched or created through getAndUpdateScheduleRecord. With neither, the from
     * status's own schedule is reused, or a default one is stored. On every path, a PAD attribute
     * on the line then replaces a differing product availability date.
     */
    private YFS_Order_Line_Schedule getToSchedule(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
                                                  YFS_Order_Release_Status oFromStatus) {
        YFS_Order_Line_Schedule oToSchedule = null;
        if (oMoveStruct.oToSchedule == null) {
            YFS_Order_Line_Schedule overrideSched = oMoveStruct.oToScheduleOverrideAttributes;
            // Kit message lines take precedence; the override schedule is not looked at when both
            // are given.
            if (oMoveStruct.colOrderMessageKitLines != null && oMoveStruct.colOrderMessageKitLines.size() > 0) {
                oToSchedule = addKitSchedules(oEnv, oMoveStruct);
            } else if (overrideSched != null) {
                cat.debug("(((((((((((((SCHEDULE OVERRIDE ****************");
                // The from schedule is copied as an unsaved record with schedule number 0 and an
                // empty key, unless hasScheduleWithLineReqTag reports that it still carries the
                // line's previous requested tag values. In that case, or when there is no from
                // status, a default schedule is built from the release or line.
                if (oFromStatus != null && !hasScheduleWithLineReqTag(oEnv, oMoveStruct, oFromStatus)) {
                    oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
                    oToSchedule.copyFrom(oFromStatus.getSchedule());
                    // When the base status starts with 1300, the copied product availability date
                    // is dropped.
                    if (oMoveStruct.sToBaseStatus != null && oMoveStruct.sToBaseStatus.startsWith("1300"))
                        oToSchedule.setProduct_Availability_Date(null);
                    oToSchedule.setSchedule_No(0L);
                    oToSchedule.setOrder_Line_Schedule_Key("");
                }
                // A default schedule still inherits the from schedule's procure-from node and
                // product availability date where it has none of its own.
                if (YFCCommon.isVoid(oToSchedule)) {
                    oToSchedule = getDefaultScheduleFromLineOrRelease(oEnv, oMoveStruct);
                    if (oFromStatus != null && !YFCCommon.isVoid(oFromStatus.getSchedule())) {
                        if (YFCCommon.isVoid(oToSchedule.getProcure_From_Node()))
                            oToSchedule.setProcure_From_Node(oFromStatus.getSchedule().getProcure_From_Node());
                        if (YFCCommon.isVoid(oToSchedule.getProduct_Availability_Date()))
                            oToSchedule.setProduct_Availability_Date(oFromStatus.getSchedule()
                                    .getProduct_Availability_Date());
                    }
                }
                String sXmlName;
                // Each listed attribute is copied only when shouldOverride accepts it, meaning it
                // differs from the target and, for a new override record, was actually changed.
                for (Iterator iterAttributesToOverride = overrideAttributeSet.iterator(); iterAttributesToOverride
                        .hasNext(); ) {
                    sXmlName = (String) iterAttributesToOverride.next();
                    if (shouldOverride(sXmlName, overrideSched, oToSchedule))
                        oToSchedule.setAttrForXMLName(sXmlName, overrideSched.getAttrForXMLName(sXmlName));
                }
                // These fields are written from the override schedule without going through
                // shouldOverride: a value is copied when present, otherwise the field is cleared.
                // Clearing writes a dummy value first and then the empty or null value, so the
                // field always receives a differing value before it ends empty.
                if (!YFCCommon.isVoid(overrideSched.getOverride_Product_Class())) {
                    oToSchedule.setOverride_Product_Class(overrideSched.getOverride_Product_Class());
                } else {
                    oToSchedule.setOverride_Product_Class("x");
                    oToSchedule.setOverride_Product_Class("");
                }
                // A disposition code also sets the override product class from the disposition
                // setup, replacing what was set just above. Without a disposition code, both the
                // disposition code and the override product class end empty or null.
                if (!YFCCommon.isVoid(overrideSched.getDisposition_Code())) {
                    oToSchedule.setDisposition_Code(overrideSched.getDisposition_Code());
                    oToSchedule.setOverride_Product_Class(getOverrideProductClass(oEnv, oMoveStruct,
                            oToSchedule.getDisposition_Code()));
                } else {
                    oToSchedule.setDisposition_Code("x");
                    oToSchedule.setDisposition_Code("");
                    oToSchedule.setOverride_Product_Class("x");
                    oToSchedule.setOverride_Product_Class(null);
                }
                if (!YFCCommon.isVoid(overrideSched.getOverride_Item_Id())) {
                    oToSchedule.setOverride_Item_Id(overrideSched.getOverride_Item_Id());
                } else {
                    oToSchedule.setOverride_Item_Id("x");
                    oToSchedule.setOverride_Item_Id(null);
                }
                if (!YFCCommon.isVoid(overrideSched.getOverride_UOM())) {
                    oToSchedule.setOverride_UOM(overrideSched.getOverride_UOM());
                } else {
                    oToSchedule.setOverride_UOM("x");
                    oToSchedule.setOverride_UOM(null);
                }
                // Extended attributes flagged 01 or 02 on the item's inventory tag, and also
                // present on the schedule, are copied from the override schedule when it holds a
                // non-null value.
                Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
                Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
                // With no item details, no tag-driven extended attributes are copied.
                YFS_Item oItem = oMoveStruct.oOrderLine.getItemDetails(false);
                if (oItem != null) {
                    YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
                    if (oItemTag != null && colItemTagExtnAttrNames != null && colItemTagExtnAttrNames.size() > 0) {
                        Iterator i = colItemTagExtnAttrNames.iterator();
                        while (i.hasNext()) {
                            String sName = (String) i.next();
                            String sValue = (String) oItemTag.getAttrForXMLName(new StringBuilder()
                                    .append("Extn_").append(sName).toString());
                            if ((YFCCommon.equals(sValue, "01") || YFCCommon.equals(sValue, "02"))
                                    && colScheduleExtnAttrNames != null
                                    && colScheduleExtnAttrNames.contains(sName)
                                    && overrideSched.getAttrForXMLName(new StringBuilder().append("Extn_")
                                    .append(sName).toString()) != null)
                                oToSchedule.setAttrForXMLName(new StringBuilder().append("Extn_").append(sName)
                                        .toString(), overrideSched.getAttrForXMLName(new StringBuilder()
                                        .append("Extn_").append(sName).toString()));
                        }
                    }
                }
                // The sMovingToBakOrderStatus and dQuantityToMoveForStatusChange attributes exist
                // only for the getAndUpdateScheduleRecord call below and are blanked right after
                // it. The from status's quantity attribute is blanked too, so it does not carry
                // into a later move.
                if (oMoveStruct.sToBaseStatus != null && oMoveStruct.sToBaseStatus.startsWith("1300"))
                    oToSchedule.setAttribute("sMovingToBakOrderStatus", "Y");
                if (oFromStatus != null) {
                    oToSchedule.setAttribute("dQuantityToMoveForStatusChange",
                            oFromStatus.getAttribute("QuantityToMoveForStatusChange"));
                    oFromStatus.setAttribute("QuantityToMoveForStatusChange", "");
                }
                // The returned record replaces the working copy, so later changes apply to the
                // schedule that was actually stored or matched.
                oToSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv, oMoveStruct.oOrderLine,
                        oToSchedule);
                oToSchedule.setAttribute("sMovingToBakOrderStatus", "");
                oToSchedule.setAttribute("dQuantityToMoveForStatusChange", "");
                boolean updateExtnAttributes = false;
                // For purchase orders, schedule extended attributes that are not inventory-tag
                // attributes are copied when the override lists or changed them. Any such
                // attribute that passes shouldOverride marks the schedule for an update, even if
                // no value was copied.
                if (colScheduleExtnAttrNames != null && colScheduleExtnAttrNames.size() > 0) {
                    Iterator i = colScheduleExtnAttrNames.iterator();
                    while (i.hasNext()) {
                        String sName = (String) i.next();
                        if (oMoveStruct.oOrderHeader.isPurchaseOrder() && (null == colItemTagExtnAttrNames
                                || null != colItemTagExtnAttrNames && !colItemTagExtnAttrNames.contains(sName))
                                && shouldOverride(new StringBuilder().append("Extn_").append(sName).toString(),
                                overrideSched, oToSchedule)) {
                            if (overrideSched.hasAttributeChanged("", new StringBuilder()
                                    .append("Extn_").append(sName).toString())
                                    || overrideSched.getListOverrideExtnAttrs().contains(sName))
                                oToSchedule.setAttrForXMLName(new StringBuilder().append("Extn_").append(sName)
                                        .toString(), overrideSched.getAttrForXMLName(new StringBuilder()
                                        .append("Extn_").append(sName).toString()));
                            updateExtnAttributes = true;
                        }
                    }
                }
                // If the move targets a base status starting with 1300 and the two product
                // availability dates differ and are not both empty, the override date is forced
                // and saved. In every other case it is taken only when shouldOverride allows it
                // and it differs, and it is saved unless the order has a pending change. Failing
                // that, the schedule is saved only when extended attributes were set.
                if (YFCCommon.isVoid(overrideSched.getProduct_Availability_Date())
                        && YFCCommon.isVoid(oToSchedule.getProduct_Availability_Date())
                        || YFCDateUtils.EQ(oToSchedule.getProduct_Availability_Date(),
                        overrideSched.getProduct_Availability_Date(), true)
                        || oMoveStruct.sToBaseStatus == null
                        || !oMoveStruct.sToBaseStatus.startsWith("1300")) {
                    if (shouldOverride("ProductAvailabilityDate", overrideSched, oToSchedule)
                            && !YFCDateUtils.EQ(oToSchedule.getProduct_Availability_Date(),
                            overrideSched.getProduct_Availability_Date(), true)) {
                        oToSchedule.setProduct_Availability_Date(overrideSched.getProduct_Availability_Date());
                        if (!oMoveStruct.oOrderHeader.isPendingChangeOnOrder())
                            oToSchedule.update();
                    } else if (updateExtnAttributes) {
                        oToSchedule.update();
                    }
                } else {
                    oToSchedule.setProduct_Availability_Date(overrideSched.getProduct_Availability_Date());
                    oToSchedule.update();
                }
            } else {
                cat.debug("(((((((((((((SCHEDULE NOT OVERRIDE ****************");
                // Without overrides, the from status's schedule is reused unchanged; only new
                // quantity gets a default schedule, which is fetched or created.
                if (oFromStatus != null) {
                    oToSchedule = oFromStatus.getSchedule();
                } else {
                    oToSchedule = getDefaultScheduleFromLineOrRelease(oEnv, oMoveStruct);
                    oToSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv, oMoveStruct.oOrderLine,
                            oToSchedule);
                }
            }
        } else {
            oToSchedule = oMoveStruct.oToSchedule;
        }
        // A PAD attribute on the line takes priority over whatever date the schedule got. The
        // schedule is saved unless the order has a pending change, in which case only the
        // in-memory value changes.
        if (!YFCCommon.isVoid((Object) oMoveStruct.oOrderLine.getAttribute("PAD"))
                && !YFCCommon.equals(oToSchedule.getProdAvailabilityDate(),
                oMoveStruct.oOrderLine.getAttribute("PAD"))) {
            oToSchedule.setProduct_Availability_Date((YDate) oMoveStruct.oOrderLine.getAttribute("PAD"));
            if (!oMoveStruct.oOrderHeader.isPendingChangeOnOrder())
                oToSchedule.update();
        }
        return oToSchedule;
    }

    /**
     * Decides whether one attribute of the override schedule should be copied. Extended attribute
     * names (Extn_ prefix) are decided by membership in the override list alone when that list
     * exists. Other names need a change flagged on the override when it is a new record, and
     * values that differ and are not both empty. Example: ShipNode N1, set on a new override
     * record, against N2 on the target gives true; N1 on both gives false.
     */
    private boolean shouldOverride(String sXmlName, YFS_Order_Line_Schedule overrideSched,
                                   YFS_Order_Line_Schedule origSched) {
        boolean bRequireOverride = true;
        if (sXmlName.startsWith("Extn_") && overrideSched.getListOverrideExtnAttrs() != null) {
            // Strips everything up to the first underscore so the name can be looked up in the
            // override list; Extn_Color becomes Color.
            String sExtnName = sXmlName.substring(sXmlName.indexOf("_") + 1);
            bRequireOverride = overrideSched.getListOverrideExtnAttrs().contains(sExtnName);
            return bRequireOverride;
        }
        Object overrideVal = overrideSched.getAttrForXMLName(sXmlName);
        Object origVal = origSched.getAttrForXMLName(sXmlName);
        boolean bothVoid = YFCCommon.isVoid(overrideVal) && YFCCommon.isVoid(origVal);
        bRequireOverride = overrideSched.isNewRecord()
                ? overrideSched.hasAttributeChanged("", sXmlName)
                : true;
        return (bRequireOverride && !bothVoid && !YFCCommon.equals(origVal, overrideVal));
    }

    /**
     * Returns true only when the from schedule still carries the line request tag's previous
     * values. It returns false with no schedule or no request tag, false when lot, batch and
     * revision all differ from their old values, and false when any 01 or 02 flagged extended
     * attribute has a non-empty old value that differs from the schedule's. When extended
     * attribute metadata, the item or its inventory tag is missing, the basic check alone decides
     * and the result is true.
     */
    private boolean hasScheduleWithLineReqTag(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
                                              YFS_Order_Release_Status oFromStatus) {
        YFS_Order_Line_Schedule oSchedule = oFromStatus.getSchedule();
        YFS_Order_Line_Req_Tag oOLRTag = oMoveStruct.oOrderLine.getOrderLineInvAttRequest();
        if (oSchedule != null && oOLRTag != null) {
            String sOldLotNo = (String) oOLRTag.getOldValue("LotNumber");
            String sOldBatchNo = (String) oOLRTag.getOldValue("BatchNo");
            String sOldRevisionNo = (String) oOLRTag.getOldValue("RevisionNo");
            // All three must differ to fail here; one matching old value is enough to continue.
            if (!YFCCommon.equals(oSchedule.getLot_Number(), sOldLotNo)
                    && !YFCCommon.equals(oSchedule.getBatch_No(), sOldBatchNo)
                    && !YFCCommon.equals(oSchedule.getRevision_No(), sOldRevisionNo))
                return false;
            Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
            Set colLineReqTagExtnAttrNames = YFS_Order_Line_Req_Tag.getXMLExtendedAttributeNames();
            if (colScheduleExtnAttrNames == null || colScheduleExtnAttrNames.size() <= 0
                    || colLineReqTagExtnAttrNames == null || colLineReqTagExtnAttrNames.size() <= 0)
                return true;
            YFS_Item oItem = oMoveStruct.oOrderLine.getItemDetails(false);
            if (oItem == null)
                return true;
            YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
            if (oItemTag == null)
                return true;
            Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
            if (colItemTagExtnAttrNames == null || colItemTagExtnAttrNames.size() <= 0)
                return true;
            Iterator i = colItemTagExtnAttrNames.iterator();
            while (i.hasNext()) {
                String sName = (String) i.next();
                String sValue = (String) oItemTag
                        .getAttrForXMLName(new StringBuilder().append("Extn_").append(sName).toString());
                if (YFCCommon.equals(sValue, "01") || YFCCommon.equals(sValue, "02")) {
                    Object oOldValue = oOLRTag
                            .getOldValue(new StringBuilder().append("Extn_").append(sName).toString());
                    if (colScheduleExtnAttrNames.contains(sName) && colLineReqTagExtnAttrNames.contains(sName)
                            && !YFCCommon.isVoid(oOldValue)
                            && !YFCCommon.equals(oSchedule.getAttrForXMLName(
                            new StringBuilder().append("Extn_").append(sName).toString()),
                            oOldValue))
                        return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Creates a new line schedule numbered after the existing ones and puts it on the target
     * release's ship node when there is a target release. It then stores it through
     * getAndUpdateScheduleRecord and creates one kit component schedule per kit message line under
     * the stored schedule's key.
     */
    private YFS_Order_Line_Schedule addKitSchedules(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {
        YFS_Order_Kit_Line_Schedule oSchedule = null;
        YFS_Order_Line_Schedule oLineSchedule = getNewSchedule(oEnv, oMoveStruct);
        if (oMoveStruct.oToOrderRelease != null)
            oLineSchedule.setShip_Node(oMoveStruct.oToOrderRelease.getShipnode_Key());
        oLineSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv, oMoveStruct.oOrderLine, oLineSchedule);
        YFSOrderMessageKitLine oOrderMessageKitLine = null;
        // The component schedule is created in the loop's update clause, which runs after the body
        // has taken the next kit line, so each kit line gets exactly one schedule.
        for (Iterator j = oMoveStruct.colOrderMessageKitLines.iterator(); j.hasNext(); createKitComponentSchedule(oEnv,
                oOrderMessageKitLine, oMoveStruct.oOrderLine, oLineSchedule.getOrder_Line_Schedule_Key()))
            oOrderMessageKitLine = (YFSOrderMessageKitLine) j.next();

        return oLineSchedule;
    }

    /**
     * Counts all schedules stored for the line, with the fetch limit set to Integer.MAX_VALUE, and
     * numbers the new default schedule one higher: 3 existing schedules give schedule number 4.
     */
    private YFS_Order_Line_Schedule getNewSchedule(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {
        PLTQueryBuilder oQry = new PLTQueryBuilder()
                .appendString("ORDER_LINE_KEY", "=", oMoveStruct.oOrderLine.getOrder_Line_Key());
        List colLines = YFS_Order_Line_ScheduleDBHome.getInstance().listWithWhere(oEnv, oQry, 2147483647);
        int iSize = colLines.size();
        YFS_Order_Line_Schedule oSchedule = getDefaultScheduleFromLineOrRelease(oEnv, oMoveStruct);
        oSchedule.setSchedule_No(iSize + 1);
        return oSchedule;
    }

    /**
     * Builds a kit line schedule linked to the given line schedule and to the matching kit line,
     * with tag number, ship-by date and quantity from the message. It stores or matches the record
     * through getAndUpdateKitScheduleRecord and returns that result.
     */
    private YFS_Order_Kit_Line_Schedule createKitComponentSchedule(YFSContext oEnv,
                                                                   YFSOrderMessageKitLine oOrderMessageKitLine, YFS_Order_Line oOrderLine, String sLineScheduleKey) {
        YFS_Order_Kit_Line_Schedule oSchedule = YFS_Order_Kit_Line_Schedule.newInstance(oEnv);
        oSchedule.setOrder_Line_Schedule_Key(sLineScheduleKey);
        oSchedule.setOrder_Kit_Line_Key(getOrderKitLineKey(oEnv, oOrderMessageKitLine, oOrderLine));
        oSchedule.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
        oSchedule.setTag_Number(oOrderMessageKitLine.getTagNo());
        oSchedule.setShip_By_Date(oOrderMessageKitLine.getShipByDate());
        oSchedule.setQuantity(oOrderMessageKitLine.getQuantity());
        oSchedule = YFSSuperOrderManager.getAndUpdateKitScheduleRecord(oEnv, oSchedule);
        return oSchedule;
    }

    /**
     * Finds the line's kit line that matches a probe built from item id, product class and unit of
     * measure, relying on the kit line equality that List.indexOf uses. If nothing matches,
     * indexOf returns -1 and get throws IndexOutOfBoundsException.
     */
    private String getOrderKitLineKey(YFSContext oEnv, YFSOrderMessageKitLine oOrderMessageKitLine,
                                      YFS_Order_Line oOrderLine) {
        YFS_Order_Kit_Line oOrderKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
        oOrderKitLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
        oOrderKitLine.setItem_Id(oOrderMessageKitLine.getItemId());
        oOrderKitLine.setProduct_Class(oOrderMessageKitLine.getProductClass());
        oOrderKitLine.setUom(oOrderMessageKitLine.getUOM());
        List oKitComponentsList = oOrderLine.getKitLineList();
        int iIndex = oKitComponentsList.indexOf(oOrderKitLine);
        oOrderKitLine = (YFS_Order_Kit_Line) oKitComponentsList.get(iIndex);
        return oOrderKitLine.getOrder_Kit_Line_Key();
    }

    /**
     * Returns the product class for a disposition code. It is the line's product class when the
     * code is empty or when the disposition setup found through the header's rule map has none;
     * otherwise it is the setup's class.
     */
    public String getOverrideProductClass(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, String dispositionCode) {
        String productClass = null;
        if (YFCObject.isVoid(dispositionCode))
            return oMoveStruct.oOrderLine.getProduct_Class();
        YFS_Return_Disposition oDisp = YFSRuleManager.getDispositionSetup(oEnv, oMoveStruct.oOrderHeader.getRuleMap(),
                dispositionCode);
        productClass = oDisp.getProduct_Class();
        if (YFCObject.isVoid(productClass))
            productClass = oMoveStruct.oOrderLine.getProduct_Class();
        return productClass;
    }

    /**
     * Finds or creates the target status record for the line. Non-zero records are searched first,
     * then zero-quantity ones, which are moved back into the active collections when matched. A
     * new record gets the header, line, target release (or null), chained-to line (or null),
     * schedule, pipeline and status, and is added to the line and the target release in memory. It
     * is stored only when updateStatus inserts it.
     */
    private YFS_Order_Release_Status getMoveToStatusStruct(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
                                                           YFS_Order_Release_Status oFromStatus, YFS_Order_Line_Schedule oToSchedule, String sToStatus) {
        YFS_Order_Release_Status o = null;
        YFS_Order_Release_Status found = null;
        YFS_Order_Line_Schedule oSch = null;
        List colOverAllStatus = oMoveStruct.oOrderLine.getStatusCollection();
        cat.debug("&&&&&&&&&&&Size:" + colOverAllStatus.size());
        found = checkExistingStatus(oMoveStruct, oToSchedule, sToStatus, colOverAllStatus);
        if (found == null) {
            found = checkExistingStatus(oMoveStruct, oToSchedule, sToStatus,
                    oMoveStruct.oOrderLine.getZeroQtyStatusCollection());
            if (found != null)
                handleZeroToNonZeroChange(oMoveStruct, found);
        }
        if (found == null) {
            found = YFS_Order_Release_Status.newInstance(oEnv);
            found.setOrder_Header_Key(oMoveStruct.oOrderHeader.getOrder_Header_Key());
            found.setOrder_Line_Key(oMoveStruct.oOrderLine.getOrder_Line_Key());
            if (oMoveStruct.oToOrderRelease != null) {
                found.setOrder_Release_Key(oMoveStruct.oToOrderRelease.getOrder_Release_Key());
            } else {
                // Same write-twice pattern as in getToSchedule: the key passes through a dummy
                // value and ends null.
                found.setOrder_Release_Key("x");
                found.setOrder_Release_Key(null);
            }
            if (oMoveStruct.oChainedToOrderLine != null) {
                found.setChained_To_Order_Line_Key(oMoveStruct.oChainedToOrderLine.getOrder_Line_Key());
                found.setChained_To_Order_Header_Key(oMoveStruct.oChainedToOrderLine.getOrder_Header_Key());
            } else {
                found.setChained_To_Order_Line_Key("x");
                found.setChained_To_Order_Header_Key("x");
                found.setChained_To_Order_Line_Key(null);
                found.setChained_To_Order_Header_Key(null);
            }
            // Taking the key from oToSchedule ties the new record to the schedule resolved by
            // getToSchedule.
            found.setOrder_Line_Schedule_Key(oToSchedule.getOrder_Line_Schedule_Key());
            found.setPipeline_Key(oMoveStruct.oOrderLine.getPipeline_Key());
            found.setStatus(sToStatus);
            found.setSchedule(oToSchedule);
            oMoveStruct.oOrderLine.addNewStatusRec(found);
            if (oMoveStruct.oToOrderRelease != null)
                oMoveStruct.oToOrderRelease.addNewStatusRec(found);
        }
        return found;
    }

    /**
     * Moves a matched zero-quantity record back into the line's active set, drops it from the from
     * release's zero-quantity collection, and adds it to the target release.
     */
    private void handleZeroToNonZeroChange(YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status found) {
        oMoveStruct.oOrderLine.moveFromZeroToNonZeroQty(found);
        if (oMoveStruct.oFromOrderRelease != null)
            oMoveStruct.oFromOrderRelease.removeFromZeroQtyCollection(found);
        if (oMoveStruct.oToOrderRelease != null)
            oMoveStruct.oToOrderRelease.addNewStatusRec(found);
    }

    /**
     * Returns the first record in colStatus with the given status code, an equal schedule and the
     * same pipeline, plus the same target release and chained-to line when those are set on the
     * struct; returns null if none matches. A null target release or chained-to line on the struct
     * matches any value on the record.
     */
    private YFS_Order_Release_Status checkExistingStatus(YFSMoveStatusStruct oMoveStruct,
                                                         YFS_Order_Line_Schedule oToSchedule, String sToStatus, List colStatus) {
        YFS_Order_Release_Status found = null;
        for (int i = 0; i < colStatus.size(); i++) {
            YFS_Order_Release_Status o = (YFS_Order_Release_Status) colStatus.get(i);
            if ((oMoveStruct.oToOrderRelease == null || YFCObject.equals(o.getOrder_Release_Key(),
                    oMoveStruct.oToOrderRelease.getOrder_Release_Key()))
                    && (oMoveStruct.oChainedToOrderLine == null || YFCObject.equals(o.getChained_To_Order_Line_Key(),
                    oMoveStruct.oChainedToOrderLine.getOrder_Line_Key()))
                    && YFCObject.equals(sToStatus, o.getStatus())) {
                cat.debug(new StringBuilder().append("--------------ReleaseStatusKey:")
                        .append(o.getOrder_Release_Status_Key()).toString());
                cat.debug(new StringBuilder().append("--------------ScheduleKey:")
                        .append(o.getOrder_Line_Schedule_Key()).toString());
                YFS_Order_Line_Schedule oSch = o.getSchedule();
                // Schedule identity uses YFS_Order_Line_Schedule equality; the pipeline check is
                // skipped only when the struct has no line.
                if (oSch.equals(oToSchedule)
                        && (oMoveStruct.oOrderLine == null || YFCObject.equals(o.getPipeline_Key(),
                        oMoveStruct.oOrderLine.getPipeline_Key()))) {
                    found = o;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Builds an unsaved schedule with schedule number 0 and a freshly generated random key. Nodes
     * and expected dates come from the target release when there is one, with appointment dates
     * only for delivery method DEL with a work order appointment; otherwise they come from the
     * line. The procure-from node always comes from the line.
     */
    private YFS_Order_Line_Schedule getDefaultScheduleFromLineOrRelease(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {
        YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
        oToSchedule.setSchedule_No(0L);
        oToSchedule.setOrder_Header_Key(oMoveStruct.oOrderHeader.getOrder_Header_Key());
        oToSchedule.setOrder_Line_Key(oMoveStruct.oOrderLine.getOrder_Line_Key());
        if (oMoveStruct.oToOrderRelease != null) {
            oToSchedule.setShip_Node(oMoveStruct.oToOrderRelease.getShipnode_Key());
            oToSchedule.setReceiving_Node(oMoveStruct.oToOrderRelease.getReceiving_Node());
            oToSchedule.setMerge_Node(oMoveStruct.oToOrderRelease.getMerge_Node());
            oToSchedule.setProcure_From_Node(oMoveStruct.oOrderLine.getProcure_From_Node());
            oToSchedule.setExpected_Delivery_Date(oMoveStruct.oToOrderRelease.getReq_Delivery_Date());
            oToSchedule.setExpected_Shipment_Date(oMoveStruct.oToOrderRelease.getReq_Ship_Date());
            if (YFCCommon.equals(oMoveStruct.oToOrderRelease.getDelivery_Method(), "DEL")
                    && oMoveStruct.oToOrderRelease.getWorkOrderAppointment() != null) {
                oToSchedule
                        .setPromised_Appt_Start_Date(oMoveStruct.oToOrderRelease.getWorkOrderAppointment()
                                .getPromised_Appt_Start_Date());
                oToSchedule.setPromised_Appt_End_Date(oMoveStruct.oToOrderRelease.getWorkOrderAppointment()
                        .getPromised_Appt_End_Date());
            }
        } else {
            oToSchedule.setShip_Node(oMoveStruct.oOrderLine.getShipnode_Key());
            oToSchedule.setReceiving_Node(oMoveStruct.oOrderLine.getReceiving_Node());
            oToSchedule.setProcure_From_Node(oMoveStruct.oOrderLine.getProcure_From_Node());
            oToSchedule.setMerge_Node(oMoveStruct.oOrderLine.getMerge_Node());
            oToSchedule.setExpected_Delivery_Date(oMoveStruct.oOrderLine.getEarliest_Delivery_Date());
            oToSchedule.setExpected_Shipment_Date(oMoveStruct.oOrderLine.getEarliest_Ship_Date());
            oToSchedule.setPromised_Appt_Start_Date(oMoveStruct.oOrderLine.getPromised_Appt_Start_Date());
            oToSchedule.setPromised_Appt_End_Date(oMoveStruct.oOrderLine.getPromised_Appt_End_Date());
        }
        // Applies in both branches, so the line's appointment start wins over the release's
        // requested dates.
        if (!YFCCommon.isVoid(oMoveStruct.oOrderLine.getPromised_Appt_Start_Date())) {
            oToSchedule.setExpected_Shipment_Date(oMoveStruct.oOrderLine.getPromised_Appt_Start_Date());
            oToSchedule.setExpected_Delivery_Date(oMoveStruct.oOrderLine.getPromised_Appt_Start_Date());
        }
        oToSchedule.setOrder_Line_Schedule_Key(
                YFS_Order_Line_ScheduleDBHome.getInstance().getRandomizedUniqueKey(oEnv, YFS_Order_Line_Schedule.getTableCode()));
        setTagAttrOnDefaultSchedule(oEnv, oMoveStruct, oToSchedule);
        return oToSchedule;
    }

    /**
     * Copies the line's requested tag number, lot, revision and batch to the schedule where they
     * are non-empty. It also copies extended attributes flagged 01 or 02 on the item's inventory
     * tag that exist on both the schedule and the request tag, even when empty. Does nothing
     * without a request tag.
     */
    private void setTagAttrOnDefaultSchedule(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
                                             YFS_Order_Line_Schedule oToSchedule) {
        YFS_Order_Line oOrderLine = oMoveStruct.oOrderLine;
        YFS_Order_Line_Req_Tag oOrderLineTag = oOrderLine.getOrderLineInvAttRequest();
        if (oOrderLineTag != null) {
            if (!YFCCommon.isVoid(oOrderLineTag.getTag_Number()))
                oToSchedule.setTag_Number(oOrderLineTag.getTag_Number());
            if (!YFCCommon.isVoid(oOrderLineTag.getLot_Number()))
                oToSchedule.setLot_Number(oOrderLineTag.getLot_Number());
            if (!YFCCommon.isVoid(oOrderLineTag.getRevision_No()))
                oToSchedule.setRevision_No(oOrderLineTag.getRevision_No());
            if (!YFCCommon.isVoid(oOrderLineTag.getBatch_No()))
                oToSchedule.setBatch_No(oOrderLineTag.getBatch_No());
            Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
            Set colLineReqTagExtnAttrNames = YFS_Order_Line_Req_Tag.getXMLExtendedAttributeNames();
            YFS_Item oItem = oOrderLine.getItemDetails(false);
            if (oItem != null) {
                YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
                if (oItemTag != null) {
                    Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
                    if (colItemTagExtnAttrNames != null && colItemTagExtnAttrNames.size() > 0) {
                        for (Iterator i = colItemTagExtnAttrNames.iterator(); i.hasNext(); ) {
                            String sName = (String) i.next();
                            String sValue = (String) oItemTag.getAttrForXMLName(
                                    new StringBuilder().append("Extn_").append(sName).toString());
                            if ((YFCCommon.equals(sValue, "01") || YFCCommon.equals(sValue, "02"))
                                    && colScheduleExtnAttrNames != null && colLineReqTagExtnAttrNames != null
                                    && colScheduleExtnAttrNames.contains(sName)
                                    && colLineReqTagExtnAttrNames.contains(sName))
                                oToSchedule.setAttrForXMLName(new StringBuilder().append("Extn_").append(sName)
                                        .toString(), oOrderLineTag.getAttrForXMLName(new StringBuilder()
                                        .append("Extn_").append(sName).toString()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds dChangeQty (negative to take quantity out) to the status quantity; only positive
     * changes raise the total quantity, so the total only grows. Example: a record at 0 gaining 2
     * goes to status and total 2, and losing 2 later brings status back to 0 with the total still
     * 2. The record is then re-filed by handleZeroQtyChange and inserted or updated when
     * bUpdateStatusRecord is set.
     */
    private void updateStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oStatus,
                              double dChangeQty) {
        // The status date is reset only for an existing record, with updates on, that sits at zero
        // quantity and receives a non-zero change.
        if (oMoveStruct.bUpdateStatusRecord && !oStatus.isNewRecord()
                && YFCDoubleUtils.equals(oStatus.getStatus_Quantity(), 0.0D)
                && !YFCDoubleUtils.equals(dChangeQty, 0.0D))
            oStatus.setStatus_Date(oEnv.getDBDate());
        oStatus.setStatus_Quantity(oStatus.getStatus_Quantity() + dChangeQty);
        if (YFCDoubleUtils.greaterThan(dChangeQty, 0.0D))
            oStatus.setTotal_Quantity(oStatus.getTotal_Quantity() + dChangeQty);
        handleZeroQtyChange(oMoveStruct, oStatus);
        if (oMoveStruct.bUpdateStatusRecord)
            if (oStatus.isNewRecord()) {
                YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv, oStatus);
            } else {
                YFS_Order_Release_StatusDBHome.getInstance().update(oEnv, oStatus);
            }
    }

    /**
     * Lets the line and the from release re-file the record after every quantity change, whatever
     * the new value.
     */
    private void handleZeroQtyChange(YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oStatus) {
        oMoveStruct.oOrderLine.moveToZeroStatusQty(oStatus);
        if (oMoveStruct.oFromOrderRelease != null)
            oMoveStruct.oFromOrderRelease.moveToZeroStatusQty(oStatus);
    }

    /**
     * Packs both sides of the move for inventory updates. The to schedule falls back to the from
     * schedule when there is no target status. Item and unit come from a schedule's override item
     * when set, else from the line; dates come from each schedule, with the fallbacks below.
     */
    private YFSInventoryStatusStruct getInventoryStatusStruct(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
                                                              YFS_Order_Release_Status oFromStatus, YFS_Order_Release_Status oToStatus, double dMoveQty) {
        YFSInventoryStatusStruct oInventoryStatus = new YFSInventoryStatusStruct();
        if (oFromStatus != null) {
            oInventoryStatus.sFromOrderStatus = oFromStatus.getStatus();
            oInventoryStatus.oFromSchedule = oFromStatus.getSchedule();
            oInventoryStatus.sFromChainedToLinedKey = oFromStatus.getChained_To_Order_Line_Key();
        }
        if (oToStatus != null) {
            oInventoryStatus.sToOrderStatus = oToStatus.getStatus();
            oInventoryStatus.sToChainedToLinedKey = oToStatus.getChained_To_Order_Line_Key();
        }
        oInventoryStatus.dQty = dMoveQty;
        oInventoryStatus.oOrderHeader = oMoveStruct.oOrderHeader;
        oInventoryStatus.oOrderLine = oMoveStruct.oOrderLine;
        oInventoryStatus.sReceiptHeaderKey = oMoveStruct.sReceiptHeaderKey;
        oInventoryStatus.sReceiptLineKey = oMoveStruct.sReceiptLineKey;
        oInventoryStatus.sShipmentHeaderKey = oMoveStruct.sShipmentHeaderKey;
        oInventoryStatus.sShipmentLineKey = oMoveStruct.sShipmentLineKey;
        if (oToStatus != null) {
            oInventoryStatus.oToSchedule = oToStatus.getSchedule();
        } else {
            oInventoryStatus.oToSchedule = oInventoryStatus.oFromSchedule;
        }
        // Reference date for treating a schedule date as unset: a date that is null or on the same
        // day as this value is replaced from the release or the line.
        YFCDate YFS_TIMESTAMP_HIGH_DATE = YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000");
        if (oInventoryStatus.oFromSchedule != null) {
            oInventoryStatus.tFromShipDate = oInventoryStatus.oFromSchedule.getExpected_Shipment_Date()
                    .getYDate();
            oInventoryStatus.tFromDeliveryDate = oInventoryStatus.oFromSchedule.getExpected_Delivery_Date()
                    .getYDate();
            oInventoryStatus.sFromShipNode = oInventoryStatus.oFromSchedule.getShip_Node();
            oInventoryStatus.sFromReceiveNode = oInventoryStatus.oFromSchedule.getReceiving_Node();
            oInventoryStatus.sFromProcureFromNode = oInventoryStatus.oFromSchedule.getProcure_From_Node();
            if (oInventoryStatus.oFromSchedule.getProduct_Availability_Date() != null)
                oInventoryStatus.tFromProdAvailDate = oInventoryStatus.oFromSchedule.getProduct_Availability_Date()
                        .getYDate();
            oInventoryStatus.sMoveFromProductClass = oInventoryStatus.oFromSchedule.getOverride_Product_Class();
            if (!YFCCommon.isVoid(oInventoryStatus.oFromSchedule.getOverride_Item_Id())) {
                oInventoryStatus.sMoveFromItemId = oInventoryStatus.oFromSchedule.getOverride_Item_Id();
                oInventoryStatus.sMoveFromUOM = oInventoryStatus.oFromSchedule.getOverride_UOM();
            } else {
                oInventoryStatus.sMoveFromItemId = oInventoryStatus.oOrderLine.getItem_Id();
                oInventoryStatus.sMoveFromUOM = oInventoryStatus.oOrderLine.getUom();
            }
        }
        if (oInventoryStatus.oToSchedule != null) {
            oInventoryStatus.tToShipDate = oInventoryStatus.oToSchedule.getExpected_Shipment_Date().getYDate();
            oInventoryStatus.tToDeliveryDate = oInventoryStatus.oToSchedule.getExpected_Delivery_Date()
                    .getYDate();
            oInventoryStatus.sToShipNode = oInventoryStatus.oToSchedule.getShip_Node();
            oInventoryStatus.sToReceiveNode = oInventoryStatus.oToSchedule.getReceiving_Node();
            oInventoryStatus.sToProcureFromNode = oInventoryStatus.oToSchedule.getProcure_From_Node();
            if (!YFCCommon.isVoid(oInventoryStatus.oToSchedule.getProduct_Availability_Date()))
                oInventoryStatus.tToProdAvailDate = oInventoryStatus.oToSchedule.getProduct_Availability_Date()
                        .getYDate();
            oInventoryStatus.sMoveToProductClass = oInventoryStatus.oToSchedule.getOverride_Product_Class();
            if (!YFCCommon.isVoid(oInventoryStatus.oToSchedule.getOverride_Item_Id())) {
                oInventoryStatus.sMoveToItemId = oInventoryStatus.oToSchedule.getOverride_Item_Id();
                oInventoryStatus.sMoveToUOM = oInventoryStatus.oToSchedule.getOverride_UOM();
            } else {
                oInventoryStatus.sMoveToItemId = oInventoryStatus.oOrderLine.getItem_Id();
                oInventoryStatus.sMoveToUOM = oInventoryStatus.oOrderLine.getUom();
            }
            oInventoryStatus.oTagCriteriaHolder = oMoveStruct.oTagCriteriaHolder;
        }
        // A product class set on the struct overrides the one taken from the to schedule.
        if (!YFCObject.isVoid(oMoveStruct.sMoveToProductClass))
            oInventoryStatus.sMoveToProductClass = oMoveStruct.sMoveToProductClass;
        // From dates prefer the pre-change value from getOldValue of the from release's or the
        // line's requested date. Otherwise they use the current release date, or the line's
        // earliest date when there is no from release.
        if (oInventoryStatus.tFromShipDate == null
                || oInventoryStatus.tFromShipDate.diffDays(YFS_TIMESTAMP_HIGH_DATE) == 0) {
            if (oMoveStruct.oFromOrderRelease != null) {
                if (oMoveStruct.oFromOrderRelease.getOldValue("", "ReqShipDate") != null) {
                    YTimestamp x = (YTimestamp) oMoveStruct.oFromOrderRelease.getOldValue("",
                            "ReqShipDate");
                    oInventoryStatus.tFromShipDate = x.getYDate();
                } else {
                    oInventoryStatus.tFromShipDate = oMoveStruct.oFromOrderRelease.getReq_Ship_Date()
                            .getYDate();
                }
            } else if (oMoveStruct.oOrderLine.getOldValue("", "ReqShipDate") != null) {
                YTimestamp x = (YTimestamp) oMoveStruct.oOrderLine.getOldValue("", "ReqShipDate");
                oInventoryStatus.tFromShipDate = x.getYDate();
            } else {
                oInventoryStatus.tFromShipDate = oMoveStruct.oOrderLine.getEarliest_Ship_Date().getYDate();
            }
        }
        if (oInventoryStatus.tFromDeliveryDate == null
                || oInventoryStatus.tFromDeliveryDate.diffDays(YFS_TIMESTAMP_HIGH_DATE) == 0) {
            if (oMoveStruct.oFromOrderRelease != null) {
                if (oMoveStruct.oFromOrderRelease.getOldValue("", "ReqDeliveryDate") != null) {
                    YTimestamp x = (YTimestamp) oMoveStruct.oFromOrderRelease.getOldValue("",
                            "ReqDeliveryDate");
                    oInventoryStatus.tFromDeliveryDate = x.getYDate();
                } else {
                    oInventoryStatus.tFromDeliveryDate = oMoveStruct.oFromOrderRelease.getReq_Delivery_Date()
                            .getYDate();
                }
            } else if (oMoveStruct.oOrderLine.getOldValue("", "ReqDeliveryDate") != null) {
                YTimestamp x = (YTimestamp) oMoveStruct.oOrderLine.getOldValue("", "ReqDeliveryDate");
                oInventoryStatus.tFromDeliveryDate = x.getYDate();
            } else {
                oInventoryStatus.tFromDeliveryDate = oMoveStruct.oOrderLine.getEarliest_Delivery_Date()
                        .getYDate();
            }
        }
        // To dates use the target release's current requested dates, else the line's earliest
        // dates; old values are not consulted here.
        if (oInventoryStatus.tToShipDate == null
                || oInventoryStatus.tToShipDate.diffDays(YFS_TIMESTAMP_HIGH_DATE) == 0) {
            if (oMoveStruct.oToOrderRelease != null) {
                oInventoryStatus.tToShipDate = oMoveStruct.oToOrderRelease.getReq_Ship_Date().getYDate();
            } else {
                oInventoryStatus.tToShipDate = oMoveStruct.oOrderLine.getEarliest_Ship_Date().getYDate();
            }
        }
        if (oInventoryStatus.tToDeliveryDate == null
                || oInventoryStatus.tToDeliveryDate.diffDays(YFS_TIMESTAMP_HIGH_DATE) == 0)
            if (oMoveStruct.oToOrderRelease != null) {
                oInventoryStatus.tToDeliveryDate = oMoveStruct.oToOrderRelease.getReq_Delivery_Date().getYDate();
            } else {
                oInventoryStatus.tToDeliveryDate = oMoveStruct.oOrderLine.getEarliest_Delivery_Date()
                        .getYDate();
            }
        // Flags that kit message lines came with this move.
        if (oMoveStruct.colOrderMessageKitLines != null && oMoveStruct.colOrderMessageKitLines.size() > 0)
            oInventoryStatus.bKitsPassed = true;
        return oInventoryStatus;
    }

    /**
     * Builds the condition buffer used for the workflow drop status: header values first, then the
     * line, then the schedule when given, and the release only when it has a key.
     */
    public static YFCDataBuf getConditionBuf(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Release oOrderRelease,
                                             YFS_Order_Line oOrderLine, YFS_Order_Line_Schedule oToSchedule) {
        YFCDataBuf oBuf = oOrder.getOrderHeaderBuf(oEnv);
        oOrderLine.getOrderLineBuf(oEnv, oBuf);
        if (oToSchedule != null)
            oToSchedule.getOrderLineScheduleBuf(oEnv, oBuf);
        if (oOrderRelease != null && !YFCObject.isVoid(oOrderRelease.getOrder_Release_Key()))
            oOrderRelease.getOrderReleaseBuf(oEnv, oBuf);
        return oBuf;
    }

    /**
     * Instance overload that takes the header, target release and line from the move struct.
     */
    public YFCDataBuf getConditionBuf(YFSContext oEnv, YFSMoveStatusStruct oMoveStatus,
                                      YFS_Order_Line_Schedule oToSchedule) {
        return getConditionBuf(oEnv, oMoveStatus.oOrderHeader, oMoveStatus.oToOrderRelease, oMoveStatus.oOrderLine,
                oToSchedule);
    }

    /**
     * Auto-resolves the order's ON_BACKORDER inbox exception once no quantity remains in any
     * status containing 1300 and the from status itself contains 1300. Containment uses
     * bStatusEqualTo, so longer codes holding 1300 count too.
     */
    private void resolveException(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
                                  YFS_Order_Release_Status oFromStatus) {
        String sFromStatus = oFromStatus == null ? "" : oFromStatus.getStatus();
        double qtyInStatus = getQtyForStatus(oMoveStruct.oOrderLine.getStatusCollection(), "1300");
        if (qtyInStatus == 0.0D && bStatusEqualTo(sFromStatus, "1300"))
            resolveBackOrderException(oEnv, oMoveStruct.oOrderLine.getOrder_Header_Key(), "OrderHeaderKey",
                    "ON_BACKORDER");
    }

    /**
     * Sends a resolve request to the inbox manager carrying the key under the given key name, the
     * exception type, and AutoResolved=Y.
     */
    private void resolveBackOrderException(YFSContext oEnv, String sKey, String sKeyName, String sException)
            throws YFCException {
        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.append(sKeyName, sKey);
        oBuf.append("ExceptionType", sException);
        oBuf.append("AutoResolved", "Y");
        YCPInboxManager.resolveException(oEnv, oBuf);
    }

    /**
     * Sums the status quantity over records whose status contains the given code. Example: records
     * 1300 (2), 1300.10 (1) and 1500 (4) with code 1300 give 3.
     */
    private double getQtyForStatus(List colFromStatus, String sFromStatus) {
        double qty = 0.0D;
        Iterator i = colFromStatus.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status obj = (YFS_Order_Release_Status) i.next();
            if (bStatusEqualTo(obj.getStatus(), sFromStatus))
                qty += obj.getStatus_Quantity();
        }
        return qty;
    }

    /**
     * Despite the name, this is a substring test: it is true when toStatus contains fromStatus
     * anywhere, so both 1300.10 and 21300 match 1300. A null toStatus throws NullPointerException.
     */
    private boolean bStatusEqualTo(String toStatus, String fromStatus) throws YFCException {
        if (toStatus.indexOf(fromStatus) == -1)
            return false;
        return true;
    }

    /**
     * Adds one workflow message line for the move, using the struct's target release, unless both
     * statuses are present, equal and start with 9000.
     */
    private static void buildWorkFlowMessageLines(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
                                                  YFSInventoryStatusStruct obj) {
        YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
        if (!YFCObject.isVoid(obj.sFromOrderStatus) && !YFCObject.isVoid(obj.sToOrderStatus)
                && YFCUtils.equals(obj.sFromOrderStatus, obj.sToOrderStatus)
                && obj.sFromOrderStatus.startsWith("9000"))
            return;
        oWFMessageLine = getWorkFlowMessageLine(oEnv, obj.oOrderLine, oMoveStruct.oToOrderRelease, obj.sFromOrderStatus,
                obj.sToOrderStatus, obj.dQty, obj.oFromSchedule, obj.oToSchedule);
        oMoveStruct.colWorkFlowMessageLines.add(oWFMessageLine);
    }

    /**
     * Builds a workflow message line with quantity, from and drop status, pipeline, and a key map
     * of line, chain, derivation and release keys plus from and to schedule attributes. From item
     * and unit fall back to the line's own when the from schedule is absent or has no override
     * item. The to side has no such fallback, so ToItemId stays the schedule's override item,
     * which may be empty.
     */
    public static YFSWorkFlowMessageLine getWorkFlowMessageLine(YFSContext oEnv, YFS_Order_Line oOrderLine,
                                                                YFS_Order_Release oToOrderRelease, String sFromStatus, String sDropStatus, double dQty, YFS_Order_Line_Schedule oFromSchedule, YFS_Order_Line_Schedule oToSchedule) {
        YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
        oWFMessageLine.setQuantity(dQty);
        oWFMessageLine.setDropStatus(sDropStatus);
        oWFMessageLine.setFromStatus(sFromStatus);
        oWFMessageLine.setPipelineKey(oOrderLine.getPipeline_Key());
        HashMap mapKeys = new HashMap();
        // Lines with action REMOVE add NoPropagationToDerivedfromLine=Y to the keys.
        if (YFCCommon.equals(oOrderLine.getAction(), "REMOVE"))
            mapKeys.put("NoPropagationToDerivedfromLine", "Y");
        mapKeys.put("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
        mapKeys.put("OrderLineKey", oOrderLine.getOrder_Line_Key());
        mapKeys.put("ChainedFromOrderLineKey", oOrderLine.getChained_From_Order_Line_Key());
        mapKeys.put("ChainedFromOrderHeaderKey", oOrderLine.getChained_From_Order_Header_Key());
        mapKeys.put("DerivedFromOrderLineKey", oOrderLine.getDerived_From_Order_Line_Key());
        mapKeys.put("DerivedFromOrderReleaseKey", oOrderLine.getDerived_From_Order_Release_Key());
        mapKeys.put("DerivedFromOrderHeaderKey", oOrderLine.getDerived_From_Order_Header_Key());
        if (oToOrderRelease != null)
            mapKeys.put("OrderReleaseKey", oToOrderRelease.getOrder_Release_Key());
        if (oFromSchedule != null) {
            mapKeys.put("FromTagNo", oFromSchedule.getTag_Number());
            mapKeys.put("FromShipByDate", oFromSchedule.getShip_By_Date());
            mapKeys.put("FromShipNode", oFromSchedule.getShip_Node());
            mapKeys.put("FromReceivingNode", oFromSchedule.getReceiving_Node());
            mapKeys.put("FromMergeNode", oFromSchedule.getMerge_Node());
            mapKeys.put("FromProcureFromNode", oFromSchedule.getProcure_From_Node());
            mapKeys.put("FromItemId", oFromSchedule.getOverride_Item_Id());
            mapKeys.put("FromUOM", oFromSchedule.getOverride_UOM());
            mapKeys.put("FromDispositionCode", oFromSchedule.getDisposition_Code());
            mapKeys.put("FromExpectedShipDate", oFromSchedule.getExpected_Shipment_Date());
            mapKeys.put("FromExpectedDeliveryDate", oFromSchedule.getExpected_Delivery_Date());
            // ExactMatchFromTagNo is set only when there is a from schedule.
            mapKeys.put("ExactMatchFromTagNo", "Y");
        }
        if (YFCCommon.isVoid(mapKeys.get("FromItemId"))) {
            mapKeys.put("FromItemId", oOrderLine.getItem_Id());
            mapKeys.put("FromUOM", oOrderLine.getUom());
        }
        if (oToSchedule != null) {
            mapKeys.put("ToTagNo", oToSchedule.getTag_Number());
            mapKeys.put("ToShipByDate", oToSchedule.getShip_By_Date());
            mapKeys.put("ToShipNode", oToSchedule.getShip_Node());
            mapKeys.put("ToReceivingNode", oToSchedule.getReceiving_Node());
            mapKeys.put("ToMergeNode", oToSchedule.getMerge_Node());
            mapKeys.put("ToProcureFromNode", oToSchedule.getProcure_From_Node());
            mapKeys.put("ToItemId", oToSchedule.getOverride_Item_Id());
            mapKeys.put("ToUOM", oToSchedule.getOverride_UOM());
            mapKeys.put("ToDispositionCode", oToSchedule.getDisposition_Code());
            mapKeys.put("ToExpectedShipDate", oToSchedule.getExpected_Shipment_Date());
            mapKeys.put("ToExpectedDeliveryDate", oToSchedule.getExpected_Delivery_Date());
        }
        oWFMessageLine.setKeyMap(mapKeys);
        return oWFMessageLine;
    }

    /**
     * True for bundle components when quantity is new, is taken out with no target, or moves
     * between schedules, or when both statuses exist on one schedule and the target status starts
     * with 9000. Lines that are not bundle components always give false.
     */
    private boolean isBundleDateSyncRequired(YFS_Order_Release_Status oToStatus, YFS_Order_Release_Status oFromStatus,
                                             YFSMoveStatusStruct oMoveStruct) {
        if (oMoveStruct.oOrderLine == null)
            return false;
        if (!oMoveStruct.oOrderLine.isBundleComponent() && !oMoveStruct.oOrderLine.isBundleComponent())
            return false;
        if (oFromStatus == null && oToStatus != null)
            return true;
        if (oToStatus == null && oFromStatus != null)
            return true;
        if (oFromStatus != null && oToStatus != null
                && !YFCUtils.equals(oFromStatus.getOrder_Line_Schedule_Key(),
                oToStatus.getOrder_Line_Schedule_Key()))
            return true;
        if (oToStatus.getStatus().startsWith("9000"))
            return true;
        return false;
    }

    /**
     * Same checks as isBundleDateSyncRequired, but for every line, whether or not it is a bundle
     * component.
     */
    private boolean isOrderDateSyncRequired(YFS_Order_Release_Status oToStatus, YFS_Order_Release_Status oFromStatus,
                                            YFSMoveStatusStruct oMoveStruct) {
        if (oMoveStruct.oOrderLine == null)
            return false;
        if (oFromStatus == null && oToStatus != null)
            return true;
        if (oToStatus == null && oFromStatus != null)
            return true;
        if (oFromStatus != null && oToStatus != null
                && !YFCUtils.equals(oFromStatus.getOrder_Line_Schedule_Key(),
                oToStatus.getOrder_Line_Schedule_Key()))
            return true;
        if (oToStatus.getStatus().startsWith("9000"))
            return true;
        return false;
    }

    /**
     * True when only one side exists or the two sides are different status records by key. A move
     * within one record does not count.
     */
    private boolean isOrderReleaseStatusChangeEventRequired(YFS_Order_Release_Status oToStatus,
                                                            YFS_Order_Release_Status oFromStatus, YFSMoveStatusStruct oMoveStruct) {
        if (oMoveStruct.oOrderLine == null)
            return false;
        if (oFromStatus == null && oToStatus != null)
            return true;
        if (oToStatus == null && oFromStatus != null)
            return true;
        if (oFromStatus != null && oToStatus != null
                && !YFCUtils.equals(oFromStatus.getOrder_Release_Status_Key(),
                oToStatus.getOrder_Release_Status_Key()))
            return true;
        return false;
    }

    /**
     * Keeps, per line, a list of YFSStatusStruct entries in the header's order date event map, one
     * per from status key. A repeat from status adds to the running dMoveQty and maps the target
     * to that running total. Example: moving 2 from F to T1 and then 3 from F to T2 gives dMoveQty
     * 5, with T1 mapped to 2 and T2 to 5. A null from status never matches, so each such move adds
     * a new entry.
     */
    private void populateStatusStruct(YFS_Order_Line oLine, YFS_Order_Release_Status toStatus,
                                      YFS_Order_Release_Status fromStatus, Map orderDateEvent, double dMoveQty) {
        if (orderDateEvent.containsKey(oLine)) {
            List statusStructList = (List) orderDateEvent.get(oLine);
            boolean fromStatusExist = false;
            for (Iterator iter = statusStructList.iterator(); iter.hasNext(); ) {
                YFSStatusStruct oStatusStruct = (YFSStatusStruct) iter.next();
                if (oStatusStruct.oFromStatus != null && fromStatus != null
                        && YFCCommon.equals(oStatusStruct.oFromStatus.getOrder_Release_Status_Key(),
                        fromStatus.getOrder_Release_Status_Key())) {
                    oStatusStruct.dMoveQty += dMoveQty;
                    oStatusStruct.toStatusMap.put(toStatus, new Double(oStatusStruct.dMoveQty));
                    fromStatusExist = true;
                }
            }
            if (!fromStatusExist) {
                YFSStatusStruct oStatusStruct = new YFSStatusStruct();
                oStatusStruct.dMoveQty = dMoveQty;
                oStatusStruct.oFromStatus = fromStatus;
                oStatusStruct.toStatusMap.put(toStatus, new Double(dMoveQty));
                statusStructList.add(oStatusStruct);
            }
        } else {
            YFSStatusStruct oStatusStruct = new YFSStatusStruct();
            oStatusStruct.dMoveQty = dMoveQty;
            oStatusStruct.oFromStatus = fromStatus;
            oStatusStruct.toStatusMap.put(toStatus, new Double(dMoveQty));
            List statusStructList = new ArrayList();
            statusStructList.add(oStatusStruct);
            orderDateEvent.put(oLine, statusStructList);
        }
    }

	
	/**
	 * Runs the pending batched statements of the status table first and then of the schedule
	 * table, in the given context.
	 */
	public void executeStatusRelatedBatches(YFSContext ctx){
		YFS_Order_Release_StatusDBHome.getInstance().executeBatch(ctx);
		YFS_Order_Line_ScheduleDBHome.getInstance().executeBatch(ctx);
	}
}
