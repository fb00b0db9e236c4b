/*
 * Confirms a work order from an XML request and returns an output document describing the result.
 * The input element loads a work order through a cache. Appointment, service line and product
 * delivery entries from the input are then applied to that work order's child objects. From these
 * the code decides whether every required service is complete and every product delivered. It then
 * moves the status, writes the work order, and raises completion, failure, attention and success
 * events. Appointments must be processed before service lines and deliveries, because the marker
 * attribute set on each appointment named in the input is read and cleared in that later pass. The
 * work order's status audit keys are saved and cleared for the length of the call and restored at
 * the end.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.vas.VASConstants;
import com.pelmevel.shared.vas.VASErrorCodes;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASLiterals;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeUtils;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The constant interfaces are implemented so shared constants can be used unqualified; the only
 * instance field is the marker attribute name below.
 */
public class VASConfirmWorkOrder implements VASConstants, VASLiterals, VASErrorCodes {
    /**
     * Logger whose timers bracket the public methods and several helpers.
     */
    private static YFCLogCategory _cat = YFCLogCategory.instance(VASConfirmWorkOrder.class);
    /**
     * Name of a transient attribute put on each appointment updated from the input;
     * processWorkOrderServicesLinesAndProductDels reads it to skip that appointment and then
     * blanks it.
     */
    private String APPT_PASSED_IN_INPUT = "IncludedInConfirmWorkOrderInput";

    /**
     * Initializes the runtime and builds a context. It confirms one fixed sample document, prints
     * its root element, then calls rollback on the context.
     */
    public static void main(String[] args) throws Exception {
        YFSContext oEnv = null;
        YFSInitializer.initialize();
        oEnv = new YCPContext("sas", "sdsd");
        YFCDocument doc = YFCDocument
                .parse("<WorkOrder WorkOrderKey=\"20070222140934160943\"><WorkOrderAppointments><WorkOrderAppointment ApptSeq=\"1\"/></WorkOrderAppointments><WorkOrderServiceLines AllServicesComplete=\"Y\"/><WorkOrderProdDeliveries AllProductsDelivered=\"Y\"/></WorkOrder>");
        System.out.println(doc.getDocumentElement().toString());
        new VASConfirmWorkOrder().confirmWorkOrder(oEnv, doc);
        oEnv.rollback();
    }

    /**
     * Document entry point: loads the work order, runs the object-level confirmWorkOrder, writes
     * an audit header and builds the output document.
     */
    public YFCDocument confirmWorkOrder(YFSContext oEnv, YFCDocument oInDoc) {
        _cat.beginTimer("confirmWorkOrder");
        try {
            YFCElement root = oInDoc.getDocumentElement();
            YFS_Work_Order oWorkOrder = getWorkOrder(oEnv, root);
            // The audit keys already on the work order are kept aside and cleared, so only the
            // order line keys recorded during this call are present while it runs; they are put
            // back after the output is built.
            Set colPrevWOStatusAudits = oWorkOrder.getWorkOrderStatusAuditKeysSet();
            oWorkOrder.clearKeysOnWorkOrderForAudit();
            // The delivery and service lines are reset both before processing and again after the
            // output document is built.
            resetWOProdAndSrvcLines(oWorkOrder);
            // The station attributes stored here are later read by
            // prepareInputForConfirmWorkOrderActy.
            oWorkOrder.setVASStaionAttributes(root);
            // The returned object can be a freshly loaded work order when the activity path runs,
            // so every later step uses the returned reference.
            oWorkOrder = confirmWorkOrder(oEnv, oWorkOrder, root);
            YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oWorkOrder, oWorkOrder.getReason_Code(), oWorkOrder.getReason_Text()); // Filling the header
            // Built before the audit keys are restored, so the output sees the keys recorded in
            // this call.
            YFCDocument outDoc = VASWorkflowBridge.getWorkOrderOutDoc(oEnv, "confirmWorkOrder", oWorkOrder, oInDoc);
            oWorkOrder.restoreKeysOnWorkOrderForAudit(colPrevWOStatusAudits);
            resetWOProdAndSrvcLines(oWorkOrder);
            return outDoc;
        } finally {
            _cat.endTimer("confirmWorkOrder");
        }
    }

    /**
     * A null root means there is no input to apply. Any element that matches no appointment throws
     * YFS10001 carrying its ApptSeq and WorkOrderApptKey. Elements handled before the failing one
     * have already been changed in memory.
     */
    private void processWorkOrderAppointmentsInput(YFS_Work_Order oWorkOrder, YFCElement root) {
        if (root == null) {
            return;
        }
        YFCElement eWorkOrderAppointments = root.getChildElement("WorkOrderAppointments");

        // Appointment elements are processed only for work orders whose service item group is PS or DS
        if (oWorkOrder.isServiceItemGroupEitherPSOrDS() && (eWorkOrderAppointments != null)) {
            // Must run before matching, because it adds the key attributes that findWorkOrderAppt
            // compares against.
            massageWorkOrderApptsInput(oWorkOrder, eWorkOrderAppointments);
            for (Iterator it = (Iterator) eWorkOrderAppointments.getChildren(); it.hasNext();) {
                YFCElement eWorkOrderAppointmentElement = (YFCElement) it.next();
                YFS_Work_Order_Appt oFound = findWorkOrderAppt(oWorkOrder, eWorkOrderAppointmentElement);
                if (oFound == null) {
                    YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "YFS10001");
                    yex.setAttribute("ApptSeq", eWorkOrderAppointmentElement.getAttribute("ApptSeq"));
                    yex.setAttribute("WorkOrderApptKey", eWorkOrderAppointmentElement.getAttribute("WorkOrderApptKey"));
                    throw yex;
                }
                setWorkOrderApptAttributes(oWorkOrder, oFound, eWorkOrderAppointmentElement);
            }
        }
    }

    // For a single appointment work order, an appointment element passed with
    // neither WorkOrderApptKey nor ApptSeq gets the key of the one appointment
    // on that work order. All other appointment elements get the WorkOrderKey
    // so that they can be matched to the work order's appointments.
    private void massageWorkOrderApptsInput(YFS_Work_Order oWorkOrder, YFCElement eWorkOrderAppointments) {
        // With exactly one appointment, its key can be supplied for input elements that identify
        // nothing.
        boolean bSingleApptWO = (oWorkOrder.getWorkOrderAppointmentList().size() == 1);
        String sApptKey = null;
        if (bSingleApptWO) {
            sApptKey = ((YFS_Work_Order_Appt) oWorkOrder.getWorkOrderAppointmentList().get(0)).getWork_Order_Appt_Key();
        }
        String sWorkOrderKey = oWorkOrder.getWork_Order_Key();
        for (Iterator it = (Iterator) eWorkOrderAppointments.getChildren(); it.hasNext();) {
            YFCElement eAppt = (YFCElement) it.next();
            // Example: on a one-appointment work order, an empty WorkOrderAppointment element gets
            // that appointment's key, while an element carrying ApptSeq="1" takes the else branch
            // and gets WorkOrderKey.
            if (bSingleApptWO && !eAppt.hasAttribute("WorkOrderApptKey") && !(eAppt.hasAttribute("ApptSeq"))) {
                eAppt.setAttribute("WorkOrderApptKey", sApptKey);
            } else {
                eAppt.setAttribute("WorkOrderKey", sWorkOrderKey);
            }
        }
    }

    /**
     * Only an appointment in status OPEN can be confirmed; any other status throws VAS00058 with
     * the element's identifiers and the current status.
     */
    private void setWorkOrderApptAttributes(YFS_Work_Order oWorkOrder, YFS_Work_Order_Appt obj, YFCElement eWorkOrderAppointment) {
        if (!YFCCommon.equals(obj.getAppt_Status(), "OPEN")) {
            YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00058");
            yex.setAttribute("ApptSeq", eWorkOrderAppointment.getAttribute("ApptSeq"));
            yex.setAttribute("WorkOrderApptKey", eWorkOrderAppointment.getAttribute("WorkOrderApptKey"));
            yex.setAttribute("ApptStatus", obj.getAppt_Status());
            throw yex;
        }
        // don't care about what attribute is passed in ApptStatus

        obj.readXML(eWorkOrderAppointment);
        // AttemptFailed="Y" makes the appointment FAILED and sets the work order's
        // AttemptSuccessful to N. This runs after confirmWorkOrder initializes that flag, so the N
        // stands for the rest of the call.
        if (YFCCommon.equals(eWorkOrderAppointment.getAttribute("AttemptFailed"), "Y")) {
            obj.setAppt_Status("FAILED");
            oWorkOrder.setAttribute("AttemptSuccessful", "N");
        } else {
            obj.setAppt_Status("COMPLETE");
        }
        setIsBeingCompletedForAppt(obj);
        // Marks the appointment as handled from the input so it is not
        // auto-completed when the service lines and product deliveries are processed
        obj.setAttribute(APPT_PASSED_IN_INPUT, "Y");
    }

    // Check if AppointmentStatus is being changed to COMPLETE
    private void setIsBeingCompletedForAppt(YFS_Work_Order_Appt obj) {
        // Examples: old OPEN and new COMPLETE gives Y; old OPEN and new FAILED gives N; COMPLETE
        // to COMPLETE gives N because nothing changed.
        String sOldApptSts = (String) obj.getOldValue("", "ApptStatus");
        String sNewApptSts = (String) obj.getValue("ApptStatus");
        if (!YFCObject.equals(sOldApptSts, sNewApptSts) && YFCObject.equals(sNewApptSts, "COMPLETE")) {
            obj.setAttribute("IsBeingCompleted", "Y");
        } else {
            obj.setAttribute("IsBeingCompleted", "N");
        }
    }

    /**
     * Applies service line and delivery input only when root is present, but completeness and the
     * appointment pass run in either case. The return value is the completeness result that
     * confirmWorkOrder uses to decide the status change.
     */
    private boolean processWorkOrderServicesLinesAndProductDels(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement root) {
        boolean bComplete;
        if (root != null) {
            processWorkOrderServiceLinesInput(oWorkOrder, root);
            processWorkOrderProductDelInput(oWorkOrder, root);
        }
        // Computed after the input has been applied, so lines completed by this request count.
        bComplete = isAllServicesCompleteAndProductsDelivered(oWorkOrder);
        boolean bCallToHandleApptNeeded = false;
        List appts = oWorkOrder.getWorkOrderAppointmentList();
        for (int i = 0, n = appts.size(); i < n; i++) {
            YFS_Work_Order_Appt appt = (YFS_Work_Order_Appt) appts.get(i);
            // An appointment the input already handled is left as is; blanking the marker means a
            // later pass over the same object treats it normally.
            if (YFCCommon.equals(appt.getAttribute(APPT_PASSED_IN_INPUT), "Y")) {
                // Appointment was handled from the input: skip it and clear the
                // marker so that it is considered again in a later call
                appt.setAttribute(APPT_PASSED_IN_INPUT, "");
            } else if (bComplete && YFCCommon.equals(appt.getAppt_Status(), "OPEN")) {
                // With several appointments, cancel those whose promised start
                // date has not yet passed; otherwise complete the appointment
                if (appts.size() != 1 && !oEnv.getDBDate().gt(appt.getPromised_Appt_Start_Date())) {
                    appt.setAction("Cancel");
                } else {
                    appt.setAppt_Status("COMPLETE");
                    setIsBeingCompletedForAppt(appt);
                }
                bCallToHandleApptNeeded = true;
            }
        }
        // The appointment change handler and the INV cache flush run only if at least one
        // appointment was cancelled or completed here.
        if (bCallToHandleApptNeeded) {
            VASWorkOrderCommon.handleAppointmentChange(oEnv, oWorkOrder);
            INVTransactionCache oCache = (INVTransactionCache) oEnv.getTransactionCache("INV");
            oCache.persistCachedResPoolConsmptnDtls(oEnv);
        }
        return bComplete;
    }

    /**
     * Returns false at once for a work order outside the PS/DS groups. Otherwise it returns false
     * on the first unfinished line, and true when both lists are empty or fully satisfied.
     */
    private boolean isAllServicesCompleteAndProductsDelivered(YFS_Work_Order oWorkOrder) {
        if (!oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
            return false;
        }
        List lines;
        lines = oWorkOrder.getWorkOrderServiceLineList();
        for (int i = 0, n = lines.size(); i < n; i++) {
            YFS_Work_Order_Service_Line oLine = (YFS_Work_Order_Service_Line) lines.get(i);
            // A line blocks completion only if it is PS, or DS marked standalone on its order
            // line, and is not yet complete.
            if ((YFCCommon.equals(oLine.getItem_Group_Code(), "PS") ||
                    (YFCCommon.equals(oLine.getItem_Group_Code(), "DS") &&
                            "Y".equals(oLine.getOrderLine().getIs_Standalone_Service())))
                    && !YFCCommon.equals("Y", oLine.getIs_Complete())) {
                // Example: a PS line with IsComplete N but QuantityRequired 0 is skipped and does
                // not block completion.
                if (!YFCDoubleUtils.greaterThan(oLine.getQuantity_Required(), 0)) {
                    continue;
                }
                return false;
            }
        }
        lines = oWorkOrder.getWorkOrderProdDelList();
        for (int i = 0, n = lines.size(); i < n; i++) {
            YFS_Work_Order_Prod_Del oLine = (YFS_Work_Order_Prod_Del) lines.get(i);
            // Example: 3 delivered against 5 required blocks completion; 5 of 5 does not.
            if ((YFCDoubleUtils.lessThan(oLine.getQuantity_Delivered(), oLine.getQuantity_Required()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Has two modes. AllServicesComplete="Y" completes every eligible line, and otherwise each
     * listed line is completed individually. Nothing happens for non-PS/DS work orders or when the
     * element is absent.
     */
    private void processWorkOrderServiceLinesInput(YFS_Work_Order oWorkOrder, YFCElement root) {
        YFCElement eServiceLines = root.getChildElement("WorkOrderServiceLines");
        // Service lines are processed only for work orders whose service item group is PS or DS
        if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
            if (eServiceLines == null) {
                return;
            }
            if (eServiceLines.getBooleanAttribute("AllServicesComplete")) {
                List lines = oWorkOrder.getWorkOrderServiceLineList();

                /*
                 * If AllServicesComplete="Y", mark every PS line and standalone
                 * DS line complete. Lines not yet complete are recorded for audit.
                 */
                for (int i = 0, n = lines.size(); i < n; i++) {
                    YFS_Work_Order_Service_Line oNext = (YFS_Work_Order_Service_Line) lines.get(i);
                    // The audit key is recorded for every line still at N, including lines of
                    // other item groups that the next check does not complete.
                    if (YFSObject.equals(oNext.getIs_Complete(), "N")) {
                        oWorkOrder.setKeysOnWorkOrderForAudit(oNext.getOrderLine().getOrder_Line_Key());
                    }
                    if (YFCCommon.equals("PS", oNext.getItem_Group_Code())
                            || (YFCCommon.equals(oNext.getItem_Group_Code(), "DS")
                            && "Y".equals(oNext.getOrderLine().getIs_Standalone_Service()))) {
                        oNext.setIs_Complete("Y");
                        setIsBeingCompletedForServiceLine(oNext);
                    }
                }
            } else {
                // Set the WorkOrderKey on the service line elements
                String sWorkOrderKey = oWorkOrder.getWork_Order_Key();
                for (Iterator it = (Iterator) eServiceLines.getChildren(); it.hasNext();) {
                    YFCElement eServiceLine = (YFCElement) it.next();
                    // WorkOrderKey is added to each element before matching, so
                    // findWorkOrderServiceLine can compare it against the lines.
                    eServiceLine.setAttribute("WorkOrderKey", sWorkOrderKey);
                    YFS_Work_Order_Service_Line oFound = findWorkOrderServiceLine(oWorkOrder, eServiceLine);
                    // A listed line that matches nothing throws YFS10001 with its key and LineNo.
                    if (oFound == null) {
                        YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "YFS10001");
                        yex.setAttribute("WorkOrderServiceLineKey", eServiceLine.getAttribute("WorkOrderServiceLineKey"));
                        yex.setAttribute("LineNo", eServiceLine.getAttribute("LineNo"));
                        throw yex;
                    }
                    if (YFSObject.equals(oFound.getIs_Complete(), "N")) {
                        oWorkOrder.setKeysOnWorkOrderForAudit(oFound.getOrderLine().getOrder_Line_Key());
                    }
                    // A matched line outside PS and standalone DS is not changed, though its audit
                    // key may already have been recorded above.
                    if (YFCCommon.equals("PS", oFound.getItem_Group_Code())
                            || (YFCCommon.equals(oFound.getItem_Group_Code(), "DS")
                            && "Y".equals(oFound.getOrderLine().getIs_Standalone_Service()))) {
                        setWorkOrderServiceLineAttributes(oFound, eServiceLine);
                    }
                }
            }
        }
    }

    /**
     * The element is accepted but not read; the line is always marked complete.
     */
    private void setWorkOrderServiceLineAttributes(YFS_Work_Order_Service_Line obj, YFCElement elem) {
        // don't care about what is passed in IsComplete attribute
        obj.setIs_Complete("Y");
        setIsBeingCompletedForServiceLine(obj);
        // elem doesn't have any other attribute being set explicitly
    }

    // Check if IsComplete is being changed to Y
    private void setIsBeingCompletedForServiceLine(YFS_Work_Order_Service_Line obj) {
        // Examples: N to Y sets IsBeingCompleted to Y; Y to Y sets it to N.
        String sOldIsComplete = (String) obj.getOldValue("IsComplete");
        String sNewIsComplete = (String) obj.getValue("IsComplete");
        if (!YFCObject.equals(sOldIsComplete, sNewIsComplete) && YFCObject.equals(sNewIsComplete, "Y")) {
            obj.setAttribute("IsBeingCompleted", "Y");
        } else {
            obj.setAttribute("IsBeingCompleted", "N");
        }
    }

    /**
     * AllProductsDelivered="Y" fills every delivery to its required quantity. Otherwise each
     * listed delivery adds the QuantityDelivered given in its element. Non-PS/DS work orders and
     * an absent element are left alone.
     */
    private void processWorkOrderProductDelInput(YFS_Work_Order oWorkOrder, YFCElement root) {
        YFCElement eLines = root.getChildElement("WorkOrderProdDeliveries");
        // Product delivery lines are processed only for work orders whose
        // service item group is PS or DS
        if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
            if (eLines == null) {
                return;
            }
            if (eLines.getBooleanAttribute("AllProductsDelivered")) {
                List lines = oWorkOrder.getWorkOrderProdDelList();
                for (int i = 0, n = lines.size(); i < n; i++) {
                    YFS_Work_Order_Prod_Del oNext = (YFS_Work_Order_Prod_Del) lines.get(i);
                    // The audit key is recorded only for deliveries still short of their required
                    // quantity.
                    if (YFCDoubleUtils.lessThan(oNext.getQuantity_Delivered(), oNext.getQuantity_Required())) {
                        oWorkOrder.setKeysOnWorkOrderForAudit(oNext.getOrderLine().getOrder_Line_Key());
                    }
                    // The complete flag sets the delivered quantity to the required quantity, so
                    // the over-delivery check cannot fail here.
                    setWorkOrderProductDelQtyDelivered(oNext, true, 0);
                }
            } else {
                // Set the WorkOrderKey on the delivery line elements
                String sWorkOrderKey = oWorkOrder.getWork_Order_Key();
                for (Iterator it = (Iterator) eLines.getChildren(); it.hasNext();) {
                    YFCElement eLine = (YFCElement) it.next();
                    // WorkOrderKey is added before matching, as with service lines; an unmatched
                    // element throws YFS10001 with its key and LineNo.
                    eLine.setAttribute("WorkOrderKey", sWorkOrderKey);
                    YFS_Work_Order_Prod_Del oFound = findWorkOrderProductDel(oWorkOrder, eLine);
                    if (oFound == null) {
                        YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "YFS10001");
                        yex.setAttribute("WorkOrderProdDeliveryKey", eLine.getAttribute("WorkOrderProdDeliveryKey"));
                        yex.setAttribute("LineNo", eLine.getAttribute("LineNo"));
                        throw yex;
                    }
                    if (YFCDoubleUtils.lessThan(oFound.getQuantity_Delivered(), oFound.getQuantity_Required())) {
                        oWorkOrder.setKeysOnWorkOrderForAudit(oFound.getOrderLine().getOrder_Line_Key());
                    }
                    setWorkOrderProductDelAttributes(oFound, eLine);
                }
            }
        }
    }

    /**
     * QuantityDelivered in the input is an increment, not a total. Example: 2 already delivered
     * plus an input of 3 gives 5. A negative value throws VAS00063.
     */
    private void setWorkOrderProductDelAttributes(YFS_Work_Order_Prod_Del obj, YFCElement elem) {
        double dAmount = elem.getDoubleAttribute("QuantityDelivered");
        if (YFCDoubleUtils.lessThan(dAmount, 0)) {
            YFCException yex = VASWorkOrderCommon.createWorkOrderException(obj.getWork_Order(), "VAS00063");
            yex.setAttribute("QuantityDelivered", Double.toString(dAmount));
            throw yex;
        }
        setWorkOrderProductDelQtyDelivered(obj, false, dAmount);
        // The attribute is removed before readXML so the increment is not copied over the total
        // just computed.
        elem.removeAttribute("QuantityDelivered");
        obj.readXML(elem);
    }

    /**
     * Example: required 5, delivered 4 and an increment of 2 gives 6. That exceeds 5, so VAS00061
     * is thrown with the key, line number, both quantities and the attempted increment.
     */
    private void setWorkOrderProductDelQtyDelivered(YFS_Work_Order_Prod_Del obj, boolean bComplete, double dAdd) {
        double dNew;
        if (bComplete) {
            dNew = obj.getQuantity_Required();
        } else {
            dNew = obj.getQuantity_Delivered() + dAdd;
        }
        if (YFCDoubleUtils.greaterThan(dNew, obj.getQuantity_Required())) {
            YFCException yex = VASWorkOrderCommon.createWorkOrderException(obj.getWork_Order(), "VAS00061");
            yex.setAttribute("WorkOrderProdDeliveryKey", obj.getWork_Order_Prod_Del_Key());
            yex.setAttribute("LineNo", Long.toString(obj.getLine_No()));
            yex.setAttribute("QuantityRequired", Double.toString(obj.getQuantity_Required()));
            yex.setAttribute("QuantityDelivered", Double.toString(obj.getQuantity_Delivered()));
            yex.setAttribute("Attempted To Confirm Additional Quantity", Double.toString(dAdd));
            throw yex;
        }
        obj.setQuantity_Delivered(dNew);
        setWorkOrderProductDelQtyBeingDelivered(obj);
    }

    // Records the change in QuantityDelivered as QuantityBeingDelivered
    private void setWorkOrderProductDelQtyBeingDelivered(YFS_Work_Order_Prod_Del obj) {
        // A missing old or new value counts as 0. Example: old 2 and new 5 sets
        // QuantityBeingDelivered to "3.0". If the two are equal, the attribute is not touched.
        Double oldValue = (Double) obj.getOldValue("QuantityDelivered");
        Double newValue = (Double) obj.getValue("QuantityDelivered");
        double dOldDelQty = 0;
        double dNewDelQty = 0;
        if (oldValue != null) {
            dOldDelQty = oldValue.doubleValue();
        }
        if (newValue != null) {
            dNewDelQty = newValue.doubleValue();
        }
        if (!YFCDoubleUtils.equals(dOldDelQty, dNewDelQty)) {
            double dQtyBeingDel = dNewDelQty - dOldDelQty;
            obj.setAttribute("QuantityBeingDelivered", Double.toString(dQtyBeingDel));
        }
    }

    /**
     * Linear scan that returns the first appointment whose equals accepts the input element, or
     * null.
     */
    private YFS_Work_Order_Appt findWorkOrderAppt(YFS_Work_Order oWorkOrder, YFCElement eElem) {
        List appts = oWorkOrder.getWorkOrderAppointmentList();
        for (int i = 0, n = appts.size(); i < n; i++) {
            YFS_Work_Order_Appt appt = (YFS_Work_Order_Appt) appts.get(i);
            if (appt.equals(eElem)) {
                return appt;
            }
        }
        return null;
    }

    /**
     * Same first-match scan over the service lines; null when none match.
     */
    private YFS_Work_Order_Service_Line findWorkOrderServiceLine(YFS_Work_Order oWorkOrder, YFCElement eElem) {
        List lines = oWorkOrder.getWorkOrderServiceLineList();
        for (int i = 0, n = lines.size(); i < n; i++) {
            YFS_Work_Order_Service_Line line = (YFS_Work_Order_Service_Line) lines.get(i);
            if (line.equals(eElem)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Same first-match scan over the product deliveries; null when none match.
     */
    private YFS_Work_Order_Prod_Del findWorkOrderProductDel(YFS_Work_Order oWorkOrder, YFCElement eElem) {
        List lines = oWorkOrder.getWorkOrderProdDelList();
        for (int i = 0, n = lines.size(); i < n; i++) {
            YFS_Work_Order_Prod_Del line = (YFS_Work_Order_Prod_Del) lines.get(i);
            if (line.equals(eElem)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Confirms the work order. When the attempt is successful and all services
     * are complete and products delivered, the work order is moved to the
     * completed status and the completion event is raised.
     */
    public YFS_Work_Order confirmWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem) {
        // The ship node is checked first, then the transaction id, then the hold check. The PS/DS
        // path then applies the input, while other work orders with open quantity and activities
        // confirm those activities and return early. Every other path then sets quantities and
        // status, writes the work order and raises events.
        _cat.beginTimer("confirmWorkOrder");
        try {
            YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oWorkOrder.getNode_Key());
            // The before-confirm extension runs only when the node's real-time flag is Y and the
            // work order has at least one activity.
            boolean bVal = YFCObject.equals(oNode.getDcm_Integration_Real_Time(), "Y");
            if (bVal) {
                if (oWorkOrder.getWorkOrderActivityList().size() > 0) {
                    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                    epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.beforeConfirmWorkOrder", this);
                }
            }

            String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWorkOrder.getDocument_Type(), "VAS",
                    "CONFIRM_WORK_ORDER");
            // The hold check runs before any input is applied.
            VASWorkOrderHoldTypeUtils.canWorkOrderBeProcessedForHoldType(oEnv, oWorkOrder, sTransactionId);
            boolean bComplete = false;
            if (oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
                // The flag is initialized here; appointment processing below can still turn it to
                // N.
                oWorkOrder.setAttribute("AttemptSuccessful", "Y");
                if (inDocElem != null && YFCObject.equals(inDocElem.getAttribute("AttemptSuccessful"), "N")) {
                    oWorkOrder.setAttribute("AttemptSuccessful", "N");
                }

                // if attempt was not successful, even then call appt, serv lines,
                // prod del processing as fields may be updated
                processWorkOrderAppointmentsInput(oWorkOrder, inDocElem);
                bComplete = processWorkOrderServicesLinesAndProductDels(oEnv, oWorkOrder, inDocElem);
                // Runs after the lines are processed, on both successful and failed attempts.
                VASWorkOrderCommon.changeOrderLineStatusToDelivered(oEnv, oWorkOrder);
            } else if (oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Completed() > 0) {
                if (oWorkOrder.getWorkOrderActivityList().size() > 0) {
                    confirmWokOrderActivities(oEnv, oWorkOrder);
                    if (inDocElem != null) {
                        // The work order is reloaded only when an input element exists; the early
                        // return skips the status change, updateRecursive and all events below.
                        oWorkOrder = getWorkOrder(oEnv, inDocElem);
                    }
                    return oWorkOrder;
                }
            }
            // The status audit child, if present, is found by the audit entity's XML name and
            // passed on to the status change or the attribute audit.
            YFCElement statusAuditElem = inDocElem == null ? null : inDocElem.getChildElement(YFS_Work_Order_Status_AuditDBHome.getInstance().getXMLName());

            String sEventId = "";
            boolean raiseOnSuccess = false;
            boolean bAuditWritten = false;
            if (YFCObject.equals(oWorkOrder.getAttribute("AttemptSuccessful"), "Y")) {
                // Example: 10 requested and 2 removed sets the completed quantity to 8. This
                // happens on any successful attempt, even when PS/DS work is not finished.
                oWorkOrder.setQuantity_Completed(oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Removed());
                if (!oWorkOrder.isServiceItemGroupEitherPSOrDS() || bComplete) {
                    String sBaseDropStatus = "1400";

                    // keep the current status if it is already a 1400 sub-status
                    if (!YFCObject.isVoid(oWorkOrder.getStatus()) && oWorkOrder.getStatus().startsWith("1400")) {
                        sBaseDropStatus = oWorkOrder.getStatus();
                    }

                    changeStatus(oEnv, oWorkOrder, sTransactionId, sBaseDropStatus, statusAuditElem);
                    sEventId = "ON_WORK_ORDER_COMPLETION";
                    oWorkOrder.closeWorkOrderIfEnd(false);
                    // The status change path has written the audits, so the separate attribute
                    // audit below is skipped.
                    bAuditWritten = true;
                }
                raiseOnSuccess = true;
            } else {
                // A failed attempt never changes the status but still raises the failure event and
                // logs the changed-attribute audit.
                sEventId = "ON_WORK_ORDER_EXECUTION_FAILURE";
            }

            // The work order and its children are written before any event is raised or audit
            // logged.
            oWorkOrder.updateRecursive();
            if (!YFCObject.isVoid(sEventId)) { // when bComplete = false and AttemptSuccessful = Y, no event to raise
                VASWorkflowBridge.raiseEventForWorkOrder(oEnv, sTransactionId, sEventId, oWorkOrder);
            }
            if (!bAuditWritten) {
                new VASWorkOrderStatusManager().logAuditsForChangedAttributes(oEnv, oWorkOrder, statusAuditElem, sTransactionId);
            }

            // Attention events for appointments are raised on every path that reaches this point.
            VASWorkflowBridge.raiseAttentionRequiredEventsForWorkOrderAppt(oEnv, sTransactionId, oWorkOrder);
            if (raiseOnSuccess) {
                // ON_SUCCESS comes last, after any completion event, and only for a successful
                // attempt.
                VASWorkflowBridge.raiseEventForWorkOrder(oEnv, sTransactionId, "ON_SUCCESS", oWorkOrder);
            }
            return oWorkOrder;
        } finally {
            _cat.endTimer("confirmWorkOrder");
        }
    }

    /**
     * Calls VASConfirmWorkOrderActivity for each WorkOrderActivity linked to the work order, in the current environment
     * @param oEnv YFSContext object
     * @param oWorkOrder WorkOrder
     */
    private void confirmWokOrderActivities(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
        // Each activity gets its own input document and a new VASConfirmWorkOrderActivity call. An
        // exception stops the loop with the earlier activities already processed in this context.
        _cat.beginTimer("confirmWokOrderActivities");
        try {
            for (Iterator oIter = oWorkOrder.getWorkOrderActivityList().iterator(); oIter.hasNext(); ) {
                YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oIter.next();
                YFCDocument oIndoc = prepareInputForConfirmWorkOrderActy(oWorkOrder, oWorkOrderActivity);
                VASConfirmWorkOrderActivity oConfirmWorkOrderAct = new VASConfirmWorkOrderActivity();
                oConfirmWorkOrderAct.confirmWorkOrderActivity(oEnv, oIndoc, false);
            }
        } finally {
            _cat.endTimer("confirmWokOrderActivities");
        }
    }

    /**
     * Prepares input document for confirmWorkOrderActivity
     * @param oWorkOrder WorkOrder
     * @param oActivity WorkOrderActivity
     * @return input document for confirmWorkOrderActivity
     */
    private YFCDocument prepareInputForConfirmWorkOrderActy(YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oActivity) {
        // Builds a WorkOrder root with WorkOrderKey and one WorkOrderActivityDtl child. The child
        // carries the activity code and the location and station values that
        // setVASStaionAttributes stored on the work order.
        YFCDocument oInDoc = YFCDocument.createDocument("WorkOrder");
        YFCElement oInElem = oInDoc.getDocumentElement();
        oInElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());

        YFCElement oActydtlElem = oInElem.createChild("WorkOrderActivityDtl");
        oActydtlElem.setAttribute("ActivityCode", oActivity.getActivity_Code());
        oActydtlElem.setAttribute("ActivityLocationId", oWorkOrder.getVASLocation());
        oActydtlElem.setAttribute("StationId", oWorkOrder.getVASStationId());
        oActydtlElem.setAttribute("StationType", oWorkOrder.getVASStationType());
        return oInDoc;
    }

    /*
     * Get the work order and set AttemptSuccessful to Y, unless the input passes AttemptSuccessful="N"
     */
    private YFS_Work_Order getWorkOrder(YFSContext oEnv, YFCElement inElem) {
        // The same AttemptSuccessful setup as in confirmWorkOrder; any value other than N in the
        // input leaves it at Y.
        YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, inElem, true);
        oWorkOrder.setAttribute("AttemptSuccessful", "Y");
        if (YFCObject.equals(inElem.getAttribute("AttemptSuccessful"), "N")) {
            oWorkOrder.setAttribute("AttemptSuccessful", "N");
        }
        return oWorkOrder;
    }

    private boolean changeStatus(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sTransactionId, String sBaseDropStatus, YFCElement statusAuditElem) {
        _cat.beginTimer("changeStatus");
        try {
            // check if the current status is already the new expected status
            if (YFCObject.equals(oWorkOrder.getStatus(), sBaseDropStatus)) {
                return false;
            }
            VASWorkOrderMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv, oWorkOrder, sTransactionId, sBaseDropStatus, statusAuditElem);
            new VASWorkOrderStatusManager().changeWorkOrderStatus(oEnv, oMoveStatusStruct, false);
            return true;
        } finally {
            _cat.endTimer("changeStatus");
        }
    }

    private VASWorkOrderMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sTransactionId, String sBaseDropStatus,
                                                              YFCElement statusAuditElem) {
        // Events are suppressed because confirmWorkOrder raises its own events after
        // updateRecursive. Pickup validation stays on, and the status audit element is passed so
        // the status manager records it.
        VASWorkOrderMoveStatusStruct oMoveStatusStruct = new VASWorkOrderMoveStatusStruct();
        // don't raise any events
        oMoveStatusStruct.bDontRaiseEvents = true;
        // don't modify the object below with values from the struct as this
        // is already handled in confirmWorkOrder
        oMoveStatusStruct.bDontExecuteWorkOrderDBUpdate = true;
        // validate that pickup/container etc statuses are right
        oMoveStatusStruct.bDontValidatePickupStatus = false;
        oMoveStatusStruct.oWorkOrder = oWorkOrder;
        oMoveStatusStruct.sBaseDropStatus = sBaseDropStatus;
        oMoveStatusStruct.sTransactionId = sTransactionId;
        oMoveStatusStruct.eWorkOrderStatusAuditElem = statusAuditElem;
        return oMoveStatusStruct;
    }

    /**
     * Calls reset on every product delivery and then every service line; void lists are skipped.
     */
    private void resetWOProdAndSrvcLines(YFS_Work_Order oWorkOrder) {
        List colWOProdDel = oWorkOrder.getWorkOrderProdDelList();
        if (!YFCObject.isVoid(colWOProdDel)) {
            for (Iterator itr = colWOProdDel.iterator(); itr.hasNext(); ) {
                YFS_Work_Order_Prod_Del oProd = (YFS_Work_Order_Prod_Del) itr.next();
                oProd.reset();
            }
        }

        List colWOSrvcLines = oWorkOrder.getWorkOrderServiceLineList();
        if (!YFCObject.isVoid(colWOSrvcLines)) {
            for (Iterator itr = colWOSrvcLines.iterator(); itr.hasNext(); ) {
                YFS_Work_Order_Service_Line oSrvc = (YFS_Work_Order_Service_Line) itr.next();
                oSrvc.reset();
            }
        }
    }
}
