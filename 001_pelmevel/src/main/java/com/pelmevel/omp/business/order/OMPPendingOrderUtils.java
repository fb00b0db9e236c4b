package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Pending_ChangeDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Pending_Change;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class OMPPendingOrderUtils {

    private static YFCLogCategory cat = (YFCLogCategory) YFCLogCategory.instance(OMPPendingOrderUtils.class);
    
   /**
    * If there is a change to the order WHICH ISNT APPLIED, then a seq-no dependant
    * pending change is created, otherwise if the requested Apply Pending Changes 
    * flag, or Reset Pending Change flag is set, then the seq-no pending changes are deleted.
    * 
    * @param oEnv
    * @param order
    */
    public static void updateAllPendingChanges (YFSContext oEnv, YFS_Order_Header order) {
        cat.beginTimer("updateAllPendingChanges");        
        // if there is a pending change
        List colPendingChanges = order.getOrderPendingChangeList();
        // A pending change is recorded only when the order is flagged as pending and a change
        // document exists; otherwise the apply/reset branch below may clear the history.
        if(order.isPendingChangeOnOrder() && order.getChangeXML() != null) {            
            // if there are no existing pending changes
            if(colPendingChanges == null || colPendingChanges.size() == 0) {  
                // create the pending change for the diff only
                createPendingChange(order, 1, order.getChangeXML());
            }
            // existing pending changes, so check validity of expiry status
            else {          
                // if the last pending change is still OK
                YFS_Order_Pending_Change latestPendChange = (YFS_Order_Pending_Change) colPendingChanges.get(colPendingChanges.size() - 1);
                YTimestamp sysDate = order.getDBContext().getDBDate();
                // Age of the latest pending change in hours, from the database clock minus its
                // modify time; for example 5,400,000 ms gives 5400000 / 1000.0 / 3600 = 1.5 hours.
                double diffHR = (sysDate.getTime() - latestPendChange.getModifyts().getTime()) / 1000.0 / 3600;
                double expirationHR = getPendChangeExpirationHours(order);
                // if the changes arent the same
                if(! (YFCCommon.equals(latestPendChange.getAggregate_Change_XML(), order.getChangeXML().toString()))) {                    
                    // if the latest change has expired then delete all pending changes, 
                    // and then create the pending change for the diff only
                    if(YFCDoubleUtils.greaterThan(diffHR, expirationHR)) {
                        // Expired history is wiped first so the new row can restart at sequence 1
                        // without clashing with existing sequence numbers.
                        deleteAllPendingChanges(oEnv, order);
                        createPendingChange(order, 1, order.getChangeXML());
                    }
                    // otherwise if the latest change is not expired, then create an aggregated change
                    else {
                        // The next sequence number is the list size plus one, which assumes the
                        // stored changes are numbered 1..n with no gaps.
                        createPendingChange(order, colPendingChanges.size() + 1, order.getAggregateXML());
                    }
                }
            }
        }
        // if we are applying or resetting pending changes, then remove any existing in both cases
        else if( ( "Y".equalsIgnoreCase(order.getApply_Pending_Changes()) 
                   || "Y".equalsIgnoreCase(order.getReset_Pending_Change()) 
                   || YFCCommon.equals(order.getAttribute("Pend_Changes_Hold_Resolved"), "Y")
                 ) && colPendingChanges.size() != 0) {
            // delete pending changes and set flag in order to say no more changes to delete
            deleteAllPendingChanges(oEnv, order);
            // Cleared after the delete so the order no longer reports pending changes once they
            // are applied, reset or the hold is resolved.
            order.setHasPendingChanges("N");
        }
        
        // if there is a pending change on this Order, then update the Hold Type accordingly
        if(order.isPendingChangeOnOrder()) {
            updatePendingChangeHold(oEnv, order);
        }
        cat.endTimer("updateAllPendingChanges"); 
    }

    private static void updatePendingChangeHold(YFSContext env, 
            YFS_Order_Header order) {
        // A null hold type means no hold is configured for pending changes, and nothing is
        // persisted.
        YFS_Hold_Type oHoldType = YFSOrderHoldTypeUtils.getHoldTypeForPendingChanges(env, order);
        if (oHoldType == null){
            return;
        }
        for (Iterator<YFS_Order_Hold_Type> i = order.getOrderHoldTypeList().iterator(); i.hasNext();)
        {
            YFS_Order_Hold_Type cobj = i.next();
            // Only hold rows matching the pending-change hold type are written; other holds on the
            // order are left untouched here.
            if (!YFCCommon.equals(cobj.getHold_Type(), oHoldType.getHold_Type())){
                continue;
            }
            if (cobj.isNewRecord())
            {
                cobj.setOrder_Header_Key(order.getOrder_Header_Key());
                YFS_Order_Hold_TypeDBHome.getInstance().insert(env, cobj);
            }
            else if (cobj.hasChanged())
            {
                // The hold log is written before the row update, while the object still reports
                // its changes.
                YFSManageOrderUpdate.updateOrderHoldLog(env, cobj, order);
                YFS_Order_Hold_TypeDBHome.getInstance().update(env, cobj);
            }
            // Clearing the action marks the hold row as handled so it is not processed again.
            cobj.setAction("");
        }

    }

    private static void deleteAllPendingChanges(YFSContext oEnv, YFS_Order_Header order) {
        String sWhere = "WHERE ORDER_HEADER_KEY='" + order.getOrder_Header_Key() + "'";
        PLTQueryBuilder sql = new PLTQueryBuilder();
        // The delete is bound to the order key through the query builder and removes every pending
        // change of this order.
        sql.appendWHERE().appendString("ORDER_HEADER_KEY", "=", order.getOrder_Header_Key());
        YFS_Order_Pending_ChangeDBHome.getInstance().deleteWithWhere(oEnv, sql);
    }   

    /**
     * Hours after which the latest pending change expires, read from the
     * ORDER_PEND_CHANGE_EXPIRATION_HRS rule for the order's enterprise and document type; 1 hour
     * when the rule is blank or the lookup throws.
     */
    public static double getPendChangeExpirationHours(YFS_Order_Header order) {
        double dHourToExpire = 1.0;
        
        YFCDataBuf oDataBuf = new YFCDataBuf();    
        oDataBuf.append("EnterpriseCode", order.getEnterprise_Code());
        oDataBuf.append("DocumentType", order.getDocument_Type());
        try {  
             String sExpirationHR =  YFSRuleManager.getSystemRules((YFSContext) order.getDBContext(), oDataBuf, "ORDER", "ORDER_PEND_CHANGE_EXPIRATION_HRS");
             if(!YFCCommon.isVoid(sExpirationHR)) {
                // A non-numeric rule value throws NumberFormatException here, which the catch
                // below does not handle.
                dHourToExpire = Double.parseDouble(sExpirationHR);
            }
        }
        catch (YFCException e) {
            dHourToExpire = 1;
        }
        
        return dHourToExpire;
    }

    
    /**
     * Stores the raw change document alongside the aggregate passed in, then records the current
     * user as the author of the pending change.
     */
    private static void createPendingChange(YFS_Order_Header order, long seq, YFCDocument oAggrXML) {
        YFS_Order_Pending_Change oPendingChange = YFS_Order_Pending_Change.newInstance(order.getDBContext());
        oPendingChange.setOrder_Header_Key(order.getOrder_Header_Key());
        oPendingChange.setSeq_No(Long.toString(seq));
        oPendingChange.setChange_XML(order.getChangeXML().toString());
        oPendingChange.setAggregate_Change_XML(oAggrXML.toString());
        // Added to the in-memory list before insert so a later call in the same transaction sees
        // the new size and latest entry.
        order.addOrderPendingChange(oPendingChange);

        oPendingChange.insert();

        // set the User ID who created the pending change for record on order
        order.setPendingChangeUserID(order.getDBContext().getUserID());        
    }
    
    /**
     * Get aggr xml from the order and add the line details.
     * In this pattern, we do not care for lines that are removed, only fact is we update lines
     * that were added
     * @param oOrder
     */    
    public static void updateAggregateXML(YFS_Order_Header oOrder) {        
        if (!oOrder.isPendingChangeOnOrder()){
            return;
        }
        if ( ! YFCCommon.isVoid(YFCLogRegistry.getCurrentApi()))
        {
            // Read-only APIs, named with a "get" prefix, skip this so fetching an order does not
            // modify its aggregate.
            if (YFCLogRegistry.getCurrentApi().startsWith("get")){
                return;
            }
        }
        YFCElement aggrXML = oOrder.getAggregateXML().getDocumentElement();
        if (aggrXML == null){
            return;
        }
        List colLines = oOrder.getOrderLineList();
        Iterator itr = colLines.iterator();
        while (itr.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
            // Only lines created in this transaction are written; existing lines already carry
            // their keys.
            if (oLine.isNewRecord()){
                // Assumes the aggregate has an OrderLines element; without one this call throws.
                YFCElement eLine = findMatchingLineElement(oLine,aggrXML.getChildElement("OrderLines").getChildren());
                if (eLine != null){
                    eLine.setAttribute("OrderLineKey",oLine.getOrder_Line_Key());
                    eLine.setAttribute("PrimeLineNo",oLine.getPrime_Line_No());
                    eLine.setAttribute("SubLineNo",oLine.getSub_Line_No());
                }
                else{
                    // Created under the root, then appended to OrderLines, which moves it there.
                    YFCElement eNewLine = aggrXML.createChild("OrderLine");
                    eNewLine.setAttribute("OrderLineKey",oLine.getOrder_Line_Key());
                    eNewLine.setAttribute("PrimeLineNo",oLine.getPrime_Line_No());
                    eNewLine.setAttribute("SubLineNo",oLine.getSub_Line_No());
                    aggrXML.getChildElement("OrderLines").appendChild(eNewLine);
                }
            }
        }
    }

    /**
     * Matches by OrderLineKey first, then by the PrimeLineNo and SubLineNo pair; the first
     * matching element wins.
     */
    private static YFCElement findMatchingLineElement(YFS_Order_Line line,YFCIterable<YFCElement> itrElements) {
        
        Iterator itr = itrElements.iterator();
        while(itr.hasNext()){
            YFCElement e = (YFCElement)itr.next();
            if (e.hasAttribute("OrderLineKey"))
            {
               if (YFCCommon.equals(line.getOrder_Line_Key(),e.getAttribute("OrderLineKey"))){
                   return e;
               }
            }
            if (e.hasAttribute("PrimeLineNo") && e.hasAttribute("SubLineNo"))
            {
                if (YFCCommon.equals(line.getPrime_Line_No(),e.getAttribute("PrimeLineNo"))){
                    if (YFCCommon.equals(line.getSub_Line_No(),e.getAttribute("SubLineNo"))){
                        return e;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Marks the order as a pending cancellation when the root is a CANCEL action, or when any
     * order line is cancelled or has an OrderedQty of 0.
     */
    public static void updateOrderIfCancel(YFS_Order_Header order, YFCDocument aggregateXML){
        boolean isCancel = false;
        if (aggregateXML == null || aggregateXML.getDocumentElement() == null){
            return;
        }
        YFCElement eRoot = aggregateXML.getDocumentElement();
        if (YFCCommon.equals(eRoot.getAttribute("Action"),"CANCEL")){
            isCancel = true;
        }
        if (eRoot.getElementsByTagName("OrderLine") != null){
            Iterator itr = eRoot.getElementsByTagName("OrderLine").iterator();
            while (itr.hasNext()){
                YFCElement eNode = (YFCElement)itr.next();
                if (YFCCommon.equals(eNode.getAttribute("Action"), "CANCEL") || 
                        (eNode.hasAttribute("OrderedQty") && YFCDoubleUtils.equals(eNode.getDoubleAttribute("OrderedQty"), 0))){
                    isCancel = true;
                    break;
                }
            }
        }
        if (isCancel){
            order.setAttribute("YFS_PEND_CHANGE_CANCELLATION", "Y");
        }
    }
    
    /**
     * Orders pending changes by numeric sequence, so "10" sorts after "2"; a non-numeric Seq_No
     * throws NumberFormatException.
     */
    public static class OMPPendingOrderSeqNoSorter implements Comparator<YFS_Order_Pending_Change> {
      
        public int compare(YFS_Order_Pending_Change opc1, YFS_Order_Pending_Change opc2) {
            int seq1 =  Integer.parseInt(opc1.getSeq_No());
            int seq2 = Integer.parseInt(opc2.getSeq_No());
            if (seq1 < seq2) {
                return -1;
            }
            else if (seq1 == seq2) {
                return 0;
            }
            else {
                return 1;
            }
        }        
     }
}
