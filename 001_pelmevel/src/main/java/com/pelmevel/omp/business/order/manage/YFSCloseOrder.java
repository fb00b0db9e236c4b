/*
 * Closes an order and announces it. closeOrder checks that the input root is an Order element and
 * reads the header using the "WAIT" select method. canOrderBeProcessed then decides whether the
 * order may be closed. Unless the input sets IgnoreTransactionDependencies, the order-level
 * transaction dependencies are also checked, and an order that fails them is re-queued instead of
 * closed. A closable order is marked complete, audited, updated and counted, and then raiseEvent
 * publishes ON_SUCCESS before workflow completion is registered. The main method is a manual
 * driver that always rolls back.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.HashMap;
import java.util.Map;

public class YFSCloseOrder implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents {
    /**
     * Shared logger; canOrderBeProcessed writes to it at debug level to explain why an order
     * cannot be closed yet.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSCloseOrder.class);
    /**
     * Runs closeOrder against one fixed order key and prints the result and the tables touched.
     * Because commit is fixed to false, the rollback branch always runs and no change is kept.
     */
    public static void main(String[] args) {
        try {
            YFSContext oEnv = new YCPContext("CloseOrder", "CloseOrder");
           
            YFCDocument inDoc = YFCDocument.parse("<Order OrderHeaderKey=\"shipmentTest01\"/>");
           
            boolean retval = YFSCloseOrder.closeOrder(oEnv, inDoc, null);
            System.out.println("CloseOrder returned: " +retval);
            System.out.println(oEnv.getTablesAccessedInTran());
           
            boolean commit = false;
            if (commit) {
                oEnv.commit();
                System.out.println("committed");
            } else {
                oEnv.rollback();
                System.out.println("rollback");
            }
           
        } catch(Exception ex) {
            ex.printStackTrace();
        }
       
       
    }
    /**
     * Closes the Orders and raises ON_SUCCESS event
     *
     * Input XML:
     * <Order OrderHeaderKey="">
     */
    public static boolean closeOrder(YFSContext oEnv, YFCDocument inDoc, YFS_Task_Queue oQueue) {
        String selectMethod = "";
        boolean bCanBeProcessed = false;
        YFS_Order_Header oOrder = null;
        validateInputXML(inDoc);
        YFCElement root = inDoc.getDocumentElement();
       
       
        selectMethod = "WAIT"; // Always do for update while closing orders.
        oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", root.getAttribute("OrderHeaderKey"), selectMethod,
                null);
       
        // When this is false, both blocks below are skipped and closeOrder returns false without
        // touching the order.
        bCanBeProcessed = canOrderBeProcessed(oEnv, oOrder);
        // The dependency check runs only for a closable order whose input does not set
        // IgnoreTransactionDependencies to true.
        if(bCanBeProcessed && (root.getBooleanAttribute("IgnoreTransactionDependencies") == false)) {
            String sTranId = oOrder.getCloseOrderTransactionId(oEnv);
            if (!YFSOrderTransactionDependencyEvaluator.canOrderBeProcessedForOrderLevelTransaction(oEnv, sTranId, oOrder, oQueue)) {
                // With a task queue entry that has a next date, the order is re-queued for that
                // date (the true argument is the re-queue flag, as named in the call below).
                // Without one, nothing is registered.
                if(oQueue != null && oQueue.getNextTaskQDate() != null) {
                    YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, true, oQueue.getNextTaskQDate(),
                            null, /* oWorkFlowFilter */
                            null, /* oOrderWorkFlowPackage */
                            false /* bLastActivity */);
                }
                // Returns true although the order was not closed, so the caller sees the work as
                // handled rather than as a refusal.
                return true;
            }   
        }
       
       
        if (bCanBeProcessed) {
            // The completion flag is set before the audit and the update, so both of them see the
            // closed state.
            oOrder.setOrder_Complete("Y");
            String sAuditKey = null;
            // An audit key is generated only when the order requires audit logging; otherwise
            // logAudit receives null.
            if (oOrder.LogAuditRequired()) {
                sAuditKey = YFS_Order_AuditDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Audit.getTableCode());
            }
            YFSManageOrder.logAudit(oEnv, oOrder, sAuditKey);
            YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrder);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            // The statistics context may be absent, in which case the closed-order counter is
            // simply not kept.
            if (oCtx != null) {
                oCtx.addToStatistic("NumOrdersClosed", 1.0);
            }
            // Reset comes after the database update, and the event below is raised from the same
            // order object afterwards.
            oOrder.reset();
           
            raiseEvent(oEnv, oOrder);
            // Registers completion with no re-queue and no next attempt time, unlike the deferred
            // path above.
            YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false, /* bNeedReQueue */
                    null, /* dNextAttemptTime */
                    null, /* oWorkFlowFilter */
                    null, /* oOrderWorkFlowPackage */
                    false /* bLastActivity */);
        }
       
        return bCanBeProcessed;
    }
    /**
     * Raises the ON_SUCCESS event only if it is configured for the order's close transaction. The
     * event template is keyed by enterprise and document type, and the order is rendered to XML
     * through that template. The event carries both the header buffer and that XML.
     */
    private static void raiseEvent(YFSContext oEnv, YFS_Order_Header oOrder) {
        String sTranId = oOrder.getCloseOrderTransactionId(oEnv);
        YFSEventManager oEventManager = new YFSEventManager();
        String sEventName = "ON_SUCCESS";
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, sEventName);
        if (bEventRequired)
        {
            Map bufParams = new HashMap();
            bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
            bufParams.put("DocumentType", oOrder.getDocument_Type());
           
            // Get the template for the event
            YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName, bufParams);
           
            // A configured event with no template fails the whole close, and the exception names
            // the transaction and the event.
            if(templateDoc == null) {
                YFCException ex = new YFCException("YFS10379");
                ex.setAttribute("TransactionId", sTranId);
                ex.setAttribute("EventId", sEventName);
                throw ex;
            }
            YFCElement templateRootNode = templateDoc.getDocumentElement();
           
            // Get the XML of the order as per the template
            YFCDocument outDoc = YFCDocument.createDocument();
            // The output takes the context's locale so that the rendered order details are
            // formatted for it.
            outDoc.setLocale(oEnv.getYFCLocale());
            YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode, outDoc);
           
            // Raise the event
            oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, sEventName, null);
           
        }
    }
    /**
     * Fails with the same error code for a null document or a missing root. A root named anything
     * other than Order fails with a different code that records the expected and actual names.
     */
    private static void validateInputXML(YFCDocument inDoc) {
        if (inDoc == null) {
            throw new YFCException("YFS10198");
        }
        YFCElement root = inDoc.getDocumentElement();
        if (root == null) {
            throw new YFCException("YFS10198");
        }
        if(!YFCUtils.equals(root.getNodeName(), "Order")) {
            YFCException ex = new YFCException("YFS10013");
            ex.setAttribute("Expected Root YFCNode ", "Order");
            ex.setAttribute("Actually received YFCNode ", root.getNodeName());
            throw ex;   
        }
       
    }
    /**
     * A pending adjustment invoice ("Y") blocks closing whatever the status records say.
     * Otherwise, every status record must be pickable for the close transaction.
     */
    private static boolean canOrderBeProcessed(YFSContext oEnv, YFS_Order_Header oOrder) {
        boolean bCanBeProcessed = false;
        String sTranId = oOrder.getCloseOrderTransactionId(oEnv);
        if(YFCCommon.equals(oOrder.getAdjustment_Invoice_Pending(), "Y")){
            cat.debug("Order has Adjustment Invoices to be generated. Order can be closed only after the generation of all adjustment invoices.");
            bCanBeProcessed = false;
        } else if(YFSOrderStatusManager.canAllStatusRecordsbePicked(oEnv, oOrder, sTranId)) {
            bCanBeProcessed = true;
        } else {
            cat.debug("All status records are not in a pickable state");
        }
       
        return bCanBeProcessed;
    }
}
