/*
 * Cancels all or part of a work order's open quantity, either from an input XML document or from a
 * work order and a quantity. The XML entry checks the reason code, loads the work order, sets
 * aside its status audit keys, runs the shared cancellation, then writes an audit header and
 * builds the output before restoring the keys. The quantity entry builds its own input element and
 * returns what stays open. The shared path checks modification rules, sets up hold types, clamps
 * the quantity and, on a full cancel, calls the before-cancel extension. The private worker then
 * splits the quantity between de-allocation and supply and demand updates, raises
 * Quantity_Removed, chooses a drop status, saves appointments and the work order, updates the
 * parent order and raises workflow events.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASConstants;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.struct.VASDeAllocateWorkOrderQuantityStruct;
import com.pelmevel.shared.vas.struct.VASWorkOrderElementStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeUtils;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VASCancelWorkOrder implements VASConstants {

    private static YFCLogCategory _cat = YFCLogCategory.instance(VASCancelWorkOrder.class);

    public VASCancelWorkOrder() {

    }

    /*************************************************************************
     * This method cancels a work order.
     *
     * @param oEnv -
     *            YFSContext object
     * @param inDoc -
     *            InputXML
     * @return Document - OutputXML binding
     *
     ************************************************************************/
    public YFCDocument cancelWorkOrder(YFSContext oEnv, YFCDocument inDoc) {
        YFCElement inDocElem = inDoc.getDocumentElement();
        // ReasonCode is required here, so a blank value throws YCP0046 before any work order is
        // read.
        validateInput(oEnv, inDocElem);

        // This also copies ReasonCode and ReasonText onto the work order, which the audit header
        // at the end reads back.
        YFS_Work_Order oWorkOrder = getWorkOrder(oEnv, inDocElem);
        /*
         * Clear out the audit keys, but remember them so they can be restored at the end.
         */
        Set colPrevWOStatusAudits = oWorkOrder.getWorkOrderStatusAuditKeysSet();
        // The keys are read before clearing so they can be put back once the output document is
        // built.
        oWorkOrder.clearKeysOnWorkOrderForAudit();

        processCancelWorkOrder(oEnv, inDocElem, oWorkOrder);

        YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oWorkOrder, oWorkOrder.getReason_Code(), oWorkOrder
                .getReason_Text());
        // The output is built while the audit keys are still cleared; the restore comes only after
        // it.
        YFCDocument oOutDoc = VASWorkflowBridge.getWorkOrderOutDoc(oEnv, "cancelWorkOrder", oWorkOrder, inDoc);
        oWorkOrder.restoreKeysOnWorkOrderForAudit(colPrevWOStatusAudits);

        return oOutDoc;
    }

    /**
     * Quantity entry with no reason code check; it returns requested minus completed minus removed
     * after the cancel, e.g. 10 requested, 2 completed and 8 removed gives 0. If the cancel is
     * refused without an error, the open quantity comes back unchanged.
     */
    public double cancelWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, double dQtyToCancel) {
        YFCElement inDocElem = YFCDocument.createDocument(YFS_Work_OrderDBHome.getInstance().getXMLName())
                .getDocumentElement();
        // A value of 0, or anything at or above the open quantity, is treated downstream as a full
        // cancel.
        inDocElem.setAttribute("QuantityRemoved", dQtyToCancel);
        inDocElem.setAttribute("OverrideModificationRules",
                (String) oWorkOrder.getAttribute("OverrideModificationRules"));
        processCancelWorkOrder(oEnv, inDocElem, oWorkOrder);
        return oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Completed()
                - oWorkOrder.getQuantity_Removed();
    }

    private void processCancelWorkOrder(YFSContext oEnv, YFCElement inDocElem, YFS_Work_Order oWorkOrder) {
        // With PropogateDownward set to Y, a refused cancel returns false and the method quietly
        // exits instead of throwing.
        boolean bThrowErrorIfNotAllowed = true;
        if (YFCObject.equals(oWorkOrder.getAttribute("PropogateDownward"), "Y"))
            bThrowErrorIfNotAllowed = false;
        boolean bCancelAllowed = VASWorkOrderValidator.getInstance().validateCancelWorkOrderChange(oEnv, oWorkOrder,
                inDocElem.getAttribute("OverrideModificationRules"), bThrowErrorIfNotAllowed);

        if (!bCancelAllowed)
            return;

        /*
         * If the rules call for it, remove the service line association of every product delivered line.
         */
        if (oWorkOrder.removeProdDelServiceAssociationBasedOnRules()) {
            Iterator iter = (oWorkOrder.getWorkOrderProdDelList()).iterator();
            while (iter.hasNext()) {
                YFS_Work_Order_Prod_Del oWOProdDel = (YFS_Work_Order_Prod_Del) iter.next();
                oWorkOrder.removeProdDelServiceLineAssociation(oWOProdDel.getOrder_Line_Key(), false);
            }
        }
        String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWorkOrder.getDocument_Type(),
                "VAS", "CANCEL_WORK_ORDER");
        // Hold types are prepared and flagged here, before quantities change, but only applied by
        // doWorkOrderHoldTypeUpdates after the cancel at the end.
        VASWorkOrderHoldTypeUtils.setHoldTypeListForModifications(oEnv, oWorkOrder, sTransactionId);
        VASWorkOrderHoldTypeUtils.setHoldFlag(oEnv, oWorkOrder);
        VASWorkOrderHoldTypeUtils.registerHoldTypeChanges(oEnv, oWorkOrder);
        
        // A missing QuantityRemoved defaults to 0, which the clamp below turns into a full cancel.
        double dQtyToCancel = inDocElem.getDoubleAttribute("QuantityRemoved", 0.00);
        double maxQtyToCancel = oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Completed()
                - oWorkOrder.getQuantity_Removed();
        // Clamp example: with 10 requested, 2 completed and 1 removed the open quantity is 7, so a
        // request of 0, 7 or 12 becomes 7 and calls the extension; a request of 3 stays 3 and
        // skips it.
        if (dQtyToCancel <= 0 || dQtyToCancel >= maxQtyToCancel) {
            dQtyToCancel = maxQtyToCancel;

            //cancelling full qty - invoke the before cancel work order extension
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            VASWorkOrderElementStruct struct = new VASWorkOrderElementStruct();
            struct.setWorkOrderElement(inDocElem);
            struct.setWorkOrder(oWorkOrder);
            // The extension runs only for a full cancel and receives both the input element and
            // the work order.
            epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.beforeCancelWorkOrder", struct);
        }
        cancelWorkOrder(oEnv, oWorkOrder, inDocElem, dQtyToCancel);
        VASWorkOrderHoldTypeUtils.doWorkOrderHoldTypeUpdates(oEnv, oWorkOrder, sTransactionId);    
    }

    /**
     * Cancels from the unallocated quantity first and de-allocates the rest, then decides the work
     * order's new status and persists everything.
     */
    private void cancelWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem, double dQtyToCancel) {
        boolean bCallDBUpdate = false;
        // The original amount is kept because dQtyToCancel is cut down to the unallocated part
        // below, while the parent order update needs the full amount.
        double dSavedQtyToCancel = dQtyToCancel;
        _cat.verbose("Quantity to cancel is : " + dQtyToCancel);
       
        if (dQtyToCancel > 0) {

            double dQtyToDeAllocate = 0.00;

            // Unallocated quantity subtracts removed and allocated quantities but not completed
            // ones.
            double dUnAllocatedQty = oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Removed()
                    - oWorkOrder.getQuantity_Allocated();
            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("Unallocated Quantity is : " + oWorkOrder.getQuantity_Requested()
                        + "  " + oWorkOrder.getQuantity_Completed() + " " + oWorkOrder.getQuantity_Allocated()
                        + " " + oWorkOrder.getQuantity_Removed());
                _cat.verbose("Unallocated Calc Quantity is : " + dUnAllocatedQty);
            }
            // Example: 10 requested, 1 removed and 4 allocated leave 5 unallocated, so cancelling
            // 7 cancels 5 and de-allocates 2.
            if (dQtyToCancel > dUnAllocatedQty) {
                dQtyToDeAllocate = dQtyToCancel - dUnAllocatedQty;
                dQtyToCancel = dUnAllocatedQty;
            }
            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose(" Quantity Cancelled is : " + dQtyToCancel +
                        " " + dUnAllocatedQty + " " + dQtyToDeAllocate);
            }
            // The extension sees the de-allocation amount before the allocation handler runs, and
            // Quantity_Allocated is lowered only afterwards.
            if (dQtyToDeAllocate > 0) {
                YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                VASDeAllocateWorkOrderQuantityStruct struct = new VASDeAllocateWorkOrderQuantityStruct();
                struct.setWorkOrderElement(inDocElem);
                struct.setWorkOrder(oWorkOrder);
                struct.setQuantityToDeAllocate(dQtyToDeAllocate);

                epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.OnCancelWorkOrder", struct);

                VASAllocateWorkOrder.getInstance().handleDeAllocationForCancelWorkOrder(oEnv, inDocElem,
                        oWorkOrder, dQtyToDeAllocate);
                oWorkOrder.setQuantity_Allocated(oWorkOrder.getQuantity_Allocated() -
                        dQtyToDeAllocate);
            }
            // The unallocated part goes through the supply and demand updates with the flag set to
            // true.
            if (dQtyToCancel > 0) {
                VASAllocateWorkOrder.getInstance().doSupplyAndDemandUpdatesForCreate(oEnv, oWorkOrder,
                        inDocElem, dQtyToCancel, true);
            }
            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("Quantity to be removed is : " +
                        oWorkOrder.getQuantity_Removed() + "  " + dQtyToCancel + "  " + dQtyToDeAllocate);
            }
          
            // Removed grows by the full original amount, e.g. 1 + 5 + 2 = 8 in the example above.
            oWorkOrder.setQuantity_Removed(oWorkOrder.getQuantity_Removed() +
                    dQtyToCancel + dQtyToDeAllocate);
            bCallDBUpdate = true;
            oWorkOrder.closeWorkOrderIfEnd(true);
        }

        // PS or DS work orders always get a status from their lines; other work orders change
        // status only when nothing stays open, getting 1400 if anything was completed and 1600 if
        // not, and keep an empty status otherwise.
        String sBaseDropStatus = "";
        if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
            sBaseDropStatus = getNewStatusForWorkOrder(oWorkOrder);
        } 
        else if (YFCDoubleUtils
                .equals(
                        oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Completed()
                                - oWorkOrder.getQuantity_Removed(), 0)) {
            if (oWorkOrder.getQuantity_Completed() > 0) {
                sBaseDropStatus = "1400";
            } else {
                sBaseDropStatus = "1600";
            }
        }

        String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWorkOrder.getDocument_Type(), "VAS",
                "CANCEL_WORK_ORDER");

        // An empty status skips the move entirely, and bStatusChanged stays false.
        boolean bStatusChanged = false;
        if (!YFCObject.isVoid(sBaseDropStatus))
            bStatusChanged = changeStatus(oEnv, oWorkOrder, sTransactionId, sBaseDropStatus);

        // For PS or DS work orders the status is never empty here, so this runs on every cancel
        // that reaches this point.
        if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
            handlePSAndDSWorkOrderUpdatesBasedOnStatus(oEnv, oWorkOrder, sBaseDropStatus);
        }
        // Nothing is written when no quantity was cancelled and the status already matched;
        // appointments are saved before the work order itself.
        if (bStatusChanged || bCallDBUpdate) {

            List colAppts = oWorkOrder.getWorkOrderAppointmentList();

            if (colAppts != null && colAppts.size() > 0) {
                Iterator itr = colAppts.iterator();
                while (itr.hasNext()) {
                    YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) itr.next();
                    oAppt.update();
                }
            }
            // The status move is built with its own database update turned off, so this call is
            // what saves both the quantities and the new status.
            oWorkOrder.update();

            // Attribute audits are logged here only when no status move happened.
            if (!bStatusChanged)
                new VASWorkOrderStatusManager().logAuditsForChangedAttributes(oEnv, oWorkOrder, null, sTransactionId);

            // Receives the saved, unreduced amount, not the part left after de-allocation.
            doOrderUpdates(oEnv, oWorkOrder, dSavedQtyToCancel, inDocElem);

        }

        // The success event is raised even when nothing was changed or written.
        VASWorkflowBridge.raiseOnSuccessEventForWorkOrder(oEnv, sTransactionId, oWorkOrder);

        // The activities-completed event follows only a move to 1400.
        if (YFCObject.equals(sBaseDropStatus, "1400")) {
            VASWorkflowBridge.raiseEventForWorkOrder(oEnv, sTransactionId, "WORK_ORDER_ACTIVITIES_COMPLETED",
                    oWorkOrder);
        }
    }

    private void validateInput(YFSContext oEnv, YFCElement inElem) {
        if (YFCObject.isVoid(inElem.getAttribute("ReasonCode"))) {
            YFCException yex = new YFCException("YCP0046");
            yex.setAttribute("ReasonCode", inElem.getAttribute("ReasonCode"));
            throw yex;
        }
    }

    /**
     * The parent order's scheduled quantity is reduced only for ORDER purpose work orders tied to
     * an order line and not cancelled with PropogateDownward set to Y.
     */
    private void doOrderUpdates(YFSContext oEnv, YFS_Work_Order oWorkOrder, double dQtyToCancel, YFCElement inDocElem) {
        if (YFCObject.equals(oWorkOrder.getPurpose(), "ORDER")
                && !YFCObject.isVoid(oWorkOrder.getOrder_Line_Key()) && !YFCObject.equals(oWorkOrder
                        .getAttribute("PropogateDownward"), "Y")) {
            OMPFactory.getInstance().getOMPWorkOrderManager().unscheduleParentQty(oEnv, oWorkOrder, dQtyToCancel);
        }
    }

    /*******************************************************************
     * Finds the work order for the input element and sets its reason
     * code and reason text from the input.
     *
     * @param oEnv
     *            YFSContext object
     * @param inElem
     *            input element
     * @return YFS_Work_Order
     *
     ********************************************************************/
    private YFS_Work_Order getWorkOrder(YFSContext oEnv, YFCElement inElem) {
        YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, inElem, true);

        oWorkOrder.setReason_Code(inElem.getAttribute("ReasonCode"));
        oWorkOrder.setReason_Text(inElem.getAttribute("ReasonText"));

        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("Found WorkOrder " + oWorkOrder.getWork_Order_No());
        }

        return oWorkOrder;
    }

    private boolean changeStatus(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sTransactionId, String sBaseDropStatus) {

        // Returns false without any call when the work order is already in the target status.
        if (!YFCObject.equals(oWorkOrder.getStatus(), sBaseDropStatus)) {
            VASWorkOrderMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv, oWorkOrder, sTransactionId,
                    sBaseDropStatus);
            new VASWorkOrderStatusManager().changeWorkOrderStatus(oEnv, oMoveStatusStruct, false);
            return true;
        }

        return false;
    }

    private VASWorkOrderMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Work_Order oWorkOrder,
            String sTransactionId, String sBaseDropStatus) {
        VASWorkOrderMoveStatusStruct oMoveStatusStruct = new VASWorkOrderMoveStatusStruct();
        // Events and the database update are left to the caller, which raises events and saves the
        // work order itself; pickup status checks are skipped.
        oMoveStatusStruct.bDontRaiseEvents = true;
        oMoveStatusStruct.bDontExecuteWorkOrderDBUpdate = true;
        oMoveStatusStruct.bDontValidatePickupStatus = true;

        oMoveStatusStruct.oWorkOrder = oWorkOrder;
        oMoveStatusStruct.sBaseDropStatus = sBaseDropStatus;
        oMoveStatusStruct.sTransactionId = sTransactionId;
        return oMoveStatusStruct;
    }

    private void handlePSAndDSWorkOrderUpdatesBasedOnStatus(YFSContext oEnv, YFS_Work_Order oWorkOrder,
            String sBaseDropStatus) {
        // Open appointments are cancelled before the open flag and the order sync are handled.
        cancelOpenWorkOrderAppointments(oEnv, oWorkOrder);
        // logic to set Open_Work_Order_Flag from Status
        if (!"1100".equals(sBaseDropStatus)) {
            oWorkOrder.setOpen_Work_Order_Flag("N");
        }

        // The order sync is skipped when the DONT_SYNCH_WITH_ORDER attribute is Y.
        if (!YFCCommon.equals("Y", oWorkOrder.getAttribute("DONT_SYNCH_WITH_ORDER"))) {
            OMPFactory.getInstance().getOMPWorkOrderManager().synchWorkOrder(oEnv, oWorkOrder);
        }
    }


    /**
     * Marks each OPEN appointment with the Cancel action; the appointment handler and the INV
     * cache flush run only if at least one appointment was marked.
     */
    private void cancelOpenWorkOrderAppointments(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
        List col = oWorkOrder.getWorkOrderAppointmentList();
        boolean bCallToHandleApptNeeded = false;
        int n = col.size();
        for (int i = 0; i < n; i++) {
            YFS_Work_Order_Appt o = (YFS_Work_Order_Appt) col.get(i);
            if (YFCCommon.equals(o.getAppt_Status(), "OPEN")) {
                o.setAction("Cancel");
                bCallToHandleApptNeeded = true;
            }
        }
        if (bCallToHandleApptNeeded) {
            VASWorkOrderCommon.handleAppointmentChange(oEnv, oWorkOrder);
            INVTransactionCache oCache = (INVTransactionCache) oEnv.getTransactionCache("INV");
            oCache.persistCachedResPoolConsmptnDtls(oEnv);
        }
    }

    /**
     * Checks delivered product quantity before completed service lines, and either one gives 1400
     * (logged as confirmed); with neither it gives 1600 (logged as cancelled).
     */
    private String getNewStatusForWorkOrder(YFS_Work_Order oWorkOrder) {
        _cat.debug("in getNewStatusForWorkOrder");
        if (YFCDoubleUtils.greaterThan(getTotalProductDeliveredQuantity(oWorkOrder), 0.0)) {
            _cat.debug("work order has products delivered - move to confirmed");
            return "1400";
        } else if (getTotalProvidedAndSADSServiceLinesCompleted(oWorkOrder) > 0) {
            _cat.debug("work order has service lines completed - move to confirmed");
            return "1400";
        } else {
            _cat.debug("work order moving to cancelled");
            return "1600";
        }
    }

    /**
     * Sums Quantity_Delivered over all product delivered lines; an empty list gives 0.
     */
    private double getTotalProductDeliveredQuantity(YFS_Work_Order oWorkOrder) {
        double d = 0;
        List col = oWorkOrder.getWorkOrderProdDelList();
        int n = col.size();
        for (int i = 0; i < n; i++) {
            YFS_Work_Order_Prod_Del o = (YFS_Work_Order_Prod_Del) col.get(i);
            d += o.getQuantity_Delivered();
        }
        return d;
    }

    /**
     * Counts complete lines that are PS, or that are DS and whose order line is a standalone
     * service; a complete DS line on a non-standalone order line is not counted.
     */
    private int getTotalProvidedAndSADSServiceLinesCompleted(YFS_Work_Order oWorkOrder) {
        int iCount = 0;
        List col = oWorkOrder.getWorkOrderServiceLineList();
        int n = col.size();
        for (int i = 0; i < n; i++) {
            YFS_Work_Order_Service_Line o = (YFS_Work_Order_Service_Line) col.get(i);
            if (((YFCCommon.equals("PS", o.getItem_Group_Code()))
                    || ((YFCCommon.equals(o.getItem_Group_Code(), "DS")) && ("Y".equals(o
                    .getOrderLine().getIs_Standalone_Service()))))
                    && (YFCCommon.equals("Y", o.getIs_Complete())))
                iCount++;
        }

        return iCount;
    }

    @SuppressWarnings("unused")
    private boolean isAnyServiceCompletedAndProductDelivered(YFS_Work_Order oWorkOrder) {
        if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
            // check if any service line is completed
            {
                List lines = oWorkOrder.getWorkOrderServiceLineList();
                int n = lines.size();
                for (int i = 0; i < n; i++) {
                    YFS_Work_Order_Service_Line oLine = (YFS_Work_Order_Service_Line) lines.get(i);
                    if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS")) {
                        if (YFCCommon.equals("Y", oLine.getIs_Complete()))
                            return true;
                    }
                }
            }
            // check if any product was delivered beyond its required quantity
            {
                List lines = oWorkOrder.getWorkOrderProdDelList();
                int n = lines.size();
                for (int i = 0; i < n; i++) {
                    YFS_Work_Order_Prod_Del oLine = (YFS_Work_Order_Prod_Del) lines.get(i);
                    if (YFCDoubleUtils.greaterThan(oLine.getQuantity_Delivered(), oLine.getQuantity_Required()))
                        return true;
                }
            }
        }

        return false;
    }
}
