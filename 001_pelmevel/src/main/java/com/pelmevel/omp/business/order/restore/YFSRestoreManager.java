/*
 * Moves an order, and everything linked to it, from history tables back into the live tables.
 * restoreOrder finds the history order header. restoreOrderToRegularTable then fills two instance
 * lists, _colOrder and _colShipment, by alternating between orders and the shipments whose lines
 * or container details tie them together, and adds exchange, return-parent and master orders. Each
 * collected order is copied table by table, workflow process completion is registered for the
 * orders' current statuses, and shipments found in history are copied last. The internal_ methods
 * restore from an XML element through the coordinator, helper and shipment restorers when the
 * element carries a child group, and from history queries when it does not.
 */
package com.pelmevel.omp.business.order.restore;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Additional_Attribute_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_Dist_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_Map_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Details_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Address_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_Collection_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Level_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_Log_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_Cntrl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Override_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_Item_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PMNT_Trans_Error_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Status_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Container_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_Serial_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_HDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy_Dtl;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;

/**
 * This class is used to restore an order from history table to
 * regular tables. It will retreive shipment and other orders associated with
 * the given order and restore them as well.
 * Call method restoreOrder() to restore an order.
 */
public class YFSRestoreManager implements YFSErrors , YFSAPILiterals,YFSConsts {
    /**
     * Logger shared by all instances. Most public steps wrap their work in a beginTimer/endTimer
     * pair named after the method, with endTimer in a finally block so the timer closes even when
     * the step throws.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSRestoreManager.class);
    /**
     * YFS_HIST_ORDER entries collected during a restore. The list grows as shipments reveal more
     * orders and no code here ever clears it, so every later step, including
     * registerProcessCompletion, works over the whole list. An instance used for a second order
     * still holds the first order's entries.
     */
    private List _colOrder = new java.util.ArrayList();
    /**
     * YFS_HIST_SHIPMENT entries found while walking the orders. bHistory records whether the
     * shipment's lines came from the history table, and only shipments with that flag set are
     * copied by restoreOrderToRegularTable.
     */
    private List _colShipment = new java.util.ArrayList();
    private static final String DB_CLASSES = "com.pelmevel.shared.dbclasses.";
    /**
     * A single coordinator is handed to both the shipment restorer and the helper below, and the
     * internal_ methods also call it directly, so all three restore through the same object.
     */
    private YFSRestoreCoordinator restoreCoordinator = new YFSRestoreCoordinator();
    private YFSRestoreShipments restoreShipments = new YFSRestoreShipments(restoreCoordinator);
    private YFSRestoreHelper restoreHelper = new YFSRestoreHelper(restoreCoordinator);

    /**
     * Looks the order up through the history header home. With no header key it searches by
     * enterprise and order number; with a key it uses selectWithPKForUpdWait. sOut is only written
     * to the verbose log and is never filled.
     */
    public void restoreOrder(YFSContext oEnv, String sEnterpriseCode, String sOrderNo, String sOrderHeaderKey, StringHolder sOut) throws YFCException{
        cat.beginTimer("restoreOrder");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + sEnterpriseCode + ":" + sOrderNo + ":" + sOrderHeaderKey + ":" + sOut);
        }
        YFS_Order_Header oOrderHeader = null;
        try{
            if(YFCUtils.isVoid(sOrderHeaderKey)) {
                // no key given, look the order up by enterprise and order number
                PLTQueryBuilder qry = new PLTQueryBuilder();
                // The enterprise code is compared against the ENTERPRISE_KEY column, and ORDER_NO
                // is ANDed to it, so both values must match one history header.
                qry.appendString("ENTERPRISE_KEY" , "=" , sEnterpriseCode);
                qry.appendAND().appendString("ORDER_NO","=",sOrderNo);
                oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithWhere(oEnv,qry, true, true);
            } else {
                oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv,sOrderHeaderKey);
            }
            // Either lookup can come back empty. The exception then carries all three lookup
            // values, so the caller can see which combination failed, e.g. OrderHeaderKey void,
            // EnterpriseCode E1 and OrderNo 100.
            if(oOrderHeader  == null) {
                YFCException ex = new YFCException("YFS10003");
                ex.setAttribute("OrderHeaderKey" , sOrderHeaderKey);
                ex.setAttribute("EnterpriseCode" , sEnterpriseCode);
                ex.setAttribute("OrderNo" , sOrderNo);
                throw ex;
            }
            cat.debug("%%%%%%%% GOT ORDER:" + oOrderHeader.getOrder_Header_Key());
            // Only the header object is passed on; the graph walk that follows uses its key and
            // its related-order links.
            restoreOrderToRegularTable(oEnv,oOrderHeader);
        }
        finally{
            cat.endTimer("restoreOrder");
        }
    }

    /**
     * This method has all the logic to restore the order and its associated orders & shipments
     * @param oEnv database context
     * @param oOrderHeader order to be restored
     * @throws YFCException
     */
    public void restoreOrderToRegularTable(YFSContext oEnv, YFS_Order_Header oOrderHeader) throws YFCException{
        // The timer and verbose log bracket the whole restore, including the graph walk, the
        // copies and the completion registration.
        cat.beginTimer("restoreOrderToRegularTable");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + oOrderHeader.getOrder_Header_Key());
        }
        try{
            // The starting order enters _colOrder unprocessed. processOrder on element 0 then
            // pulls in every shipment and order reachable through shipment links. Element 0 is the
            // starting order only when the list was empty before this call.
            YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
            oOrder.sOrderHeaderKey            = oOrderHeader.getOrder_Header_Key();
            oOrder.bProcessed        = false;
            _colOrder.add(oOrder);
            processOrder(oEnv, (YFS_HIST_ORDER)_colOrder.get(0));//the global order data structures will be populated in this

            //Additional order tasks starts here
            List colRelatedOrders = getRelatedOrders(oEnv, oOrderHeader);
            // Related orders (the exchange's return, return parents and master orders) are
            // appended and walked in turn, so their shipments, and the orders on those shipments,
            // join the lists too. They are appended as getRelatedOrders returns them, without the
            // ifOrderKeyExist check that getOrderKeys applies.
            Iterator itr = colRelatedOrders.iterator();
            while(itr.hasNext()) {
                YFS_HIST_ORDER oRelOrder = (YFS_HIST_ORDER)itr.next();
                _colOrder.add(oRelOrder);
                processOrder(oEnv,oRelOrder); // we are processing these orders now
            }
             // move all the order details
            Iterator itr1 = _colOrder.iterator();
            while(itr1.hasNext()) {
                YFS_HIST_ORDER itrOrder = (YFS_HIST_ORDER)itr1.next();
                restoreOrderTables(oEnv,itrOrder.sOrderHeaderKey);
            }
            // Runs after all order tables are copied, because it clears each header's cache entry
            // and reloads the header to read its statuses.
            registerProcessCompletion(oEnv,_colOrder);

            /// Restore the shipment
            Iterator itr2 = _colShipment.iterator();
            while(itr2.hasNext()) {
                YFS_HIST_SHIPMENT itrShipment = (YFS_HIST_SHIPMENT)itr2.next();
                if(itrShipment.bHistory) { // shipment was in history
                    restoreShipmentTables(oEnv, itrShipment.sShipmentKey);
                }
            }
        }
        finally{
            cat.endTimer("restoreOrderToRegularTable");
        }
    }

    /**
     * This is the list of related order types which will need to be processed.
     * @param oEnv database connection
     * @param oOrderHeader order to be restored
     * @return list of orders which will also need to be restored
     */
    private List getRelatedOrders(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        // Builds a fresh list on each call and touches neither _colOrder nor _colShipment; the
        // caller appends the results.
        cat.beginTimer("getRelatedOrders");
        try{
            List colRelatedOrders = new java.util.ArrayList();
            // Exchange case. The return the exchange was created for is added only when that
            // return is in history. Every order its lines were derived from is added with it, and
            // those parents are not checked for history here, unlike the two branches below.
            if(oOrderHeader.isExchangeOrder() && oOrderHeader.getReturnOrderForExchange() != null) {
                // the return order is restored only if it is in history
                if(oOrderHeader.getReturnOrderForExchange().isHistory()) {
                    cat.debug("Order " + oOrderHeader.getOrder_Header_Key() + " is an exchange order. Adding the Return " + oOrderHeader.getReturnOrderForExchange().getOrder_Header_Key() + " to be processed.");
                    YFS_HIST_ORDER oRetOrder = new YFS_HIST_ORDER();
                    oRetOrder.sOrderHeaderKey        = oOrderHeader.getReturnOrderForExchange().getOrder_Header_Key();
                    oRetOrder.bProcessed = false;
                    colRelatedOrders.add(oRetOrder);
                    List colRetLineList = oOrderHeader.getReturnOrderForExchange().getOrderLineList();
                    Iterator i = colRetLineList.iterator();
                    while (i.hasNext()) {
                        YFS_Order_Line oRetLine = (YFS_Order_Line)i.next();
                        if(!YFCCommon.isVoid(oRetLine.getDerived_From_Order_Header_Key())) {
                            YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
                            cat.debug("Adding parent order of the return " + oRetLine.getDerived_From_Order_Header_Key());
                            oOrder.sOrderHeaderKey = oRetLine.getDerived_From_Order_Header_Key();
                            oOrder.bProcessed = false;
                            colRelatedOrders.add(oOrder);
                        }
                    }
                }
            }
            // Return case. Each line's derived-from order is added when it exists and is in
            // history, so restoring a return brings back the order it was made against. Several
            // lines pointing at one parent add that parent once per line.
            if(oOrderHeader.getDocument().isReturnDocument()) {
                cat.debug("Order " + oOrderHeader.getOrder_Header_Key() + " is a return order. restoring parent");
                List colRetLineList = oOrderHeader.getOrderLineList();
                Iterator i = colRetLineList.iterator();
                while (i.hasNext()) {
                    YFS_Order_Line oRetLine = (YFS_Order_Line)i.next();
                    if(!YFCCommon.isVoid(oRetLine.getDerived_From_Order_Header_Key())) {
                        // only if the parent order is in history
                        YFS_Order_Header derivedFromOrder = oRetLine.getDerivedFromOrder();
                        if(derivedFromOrder != null && derivedFromOrder.isHistory()) {
                            YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
                            cat.debug("Adding parent order of the return " + oRetLine.getDerived_From_Order_Header_Key());
                            oOrder.sOrderHeaderKey = oRetLine.getDerived_From_Order_Header_Key();
                            oOrder.bProcessed = false;
                            colRelatedOrders.add(oOrder);
                        }
                    }
                }
            }
            // if the order is a sales order, it may have child line items & hence have a master order associated
            List colOrderLineList = oOrderHeader.getOrderLineList();
            // Every order, return or not, is checked for lines derived from a history order whose
            // document classification is MasterOrder. A return's lines can therefore match both
            // this loop and the one above.
            Iterator i = colOrderLineList.iterator();
            while (i.hasNext()) {
                YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
                if(!YFCCommon.isVoid(oOrderLine.getDerived_From_Order_Header_Key())) {
                    // only if the parent order is in history
                    YFS_Order_Header derivedFromOrder = oOrderLine.getDerivedFromOrder();
                    if(derivedFromOrder != null && derivedFromOrder.isHistory() && YFCCommon.equals(derivedFromOrder.getDocument().getDocumentClassification(), "MasterOrder")) {
                        YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
                        cat.debug("Adding master order of the sales order " + oOrderLine.getDerived_From_Order_Header_Key());
                        oOrder.sOrderHeaderKey = oOrderLine.getDerived_From_Order_Header_Key();
                        oOrder.bProcessed = false;
                        colRelatedOrders.add(oOrder);
                    }
                }
            }
            return colRelatedOrders;
        }
        finally{
            cat.endTimer("getRelatedOrders");
        }
    }

    public void processOrder(YFSContext oEnv, YFS_HIST_ORDER oOrder) throws YFCException{
        // Walks the order–shipment graph depth first. getShipmentKeys appends this order's
        // shipments to _colShipment. getOrderKeys appends the orders carried by each new shipment,
        // and each of those is visited through a recursive call.
        cat.beginTimer("processOrder");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + YFCLogUtil.toString(oOrder));
        }
        try{
            // The flag is set before any query, so a cycle stops at its second visit. For example,
            // order O1 on shipment S1, which also carries O2: processOrder(O1) adds S1, S1 adds
            // O2, processOrder(O2) adds O2's shipments, and S1 is not walked again because its own
            // flag is already set.
            if (!oOrder.bProcessed){
                oOrder.bProcessed = true;
                getShipmentKeys(oEnv,oOrder.sOrderHeaderKey);
                // The loop re-reads size() on every pass, so shipments appended by nested calls
                // are also visited. Already processed shipments are skipped by their flag.
                for (int i = 0; i < _colShipment.size(); i++) {
                    YFS_HIST_SHIPMENT oShipment = (YFS_HIST_SHIPMENT)_colShipment.get(i);
                    if (!oShipment.bProcessed) {
                        oShipment.bProcessed = true;
                        getOrderKeys(oEnv, oShipment.sShipmentKey, oShipment.bHistory);
                        // Every entry of _colOrder is passed back in, not just the orders this
                        // shipment added; already processed entries return at once through the
                        // flag check.
                        for (int j = 0; j < _colOrder.size(); j++) {
                            processOrder(oEnv, (YFS_HIST_ORDER)_colOrder.get(j));
                        }
                    }
                }
            }
        }
        finally{
            cat.endTimer("processOrder");
        }
    }

    //We will check weather thisOrderKey is already in the list
    public boolean ifOrderKeyExist(YFSContext oEnv, String sOrderKey) throws YFCException{
        // Linear search of _colOrder by header key using YFCUtils.equals; oEnv is not used. The
        // cost grows with the list, and it runs once for each order found on each shipment.
        cat.beginTimer("ifOrderKeyExist");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + sOrderKey);
        }
        try{
            for (int i = 0; i < _colOrder.size(); i++) {
                if (YFCUtils.equals(((YFS_HIST_ORDER)_colOrder.get(i)).sOrderHeaderKey, sOrderKey)){
                    return true;
                }
            }
            return false;
        }
        finally{
            cat.endTimer("ifOrderKeyExist");
        }
    }

    //We will check weather thisShipmentKey is already in the list
    public boolean ifShipmentKeyExist(YFSContext oEnv, String sShipmentKey) {
        // Same linear search over _colShipment by shipment key, used by getShipmentKeys so a
        // shipment reached from two orders is listed once.
        cat.beginTimer("ifShipmentKeyExist");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + sShipmentKey);
        }
        try{
            for (int i = 0; i < _colShipment.size(); i++) {
                if (YFCUtils.equals(((YFS_HIST_SHIPMENT)_colShipment.get(i)).sShipmentKey, sShipmentKey)){
                    return true;
                }
            }
            return false;
        }
        finally{
            cat.endTimer("ifShipmentKeyExist");
        }
    }

    public void getShipmentKeys(YFSContext oEnv, String sOrderHeaderKey) throws YFCException{
        // Collects the shipments of one order into _colShipment with their history flag and leaves
        // them unprocessed, so processOrder's loop picks them up.
        cat.beginTimer("getShipmentKeys");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + sOrderHeaderKey);
        }
        try{
            HashMap colObjShipment = null;
            try{
                // Any exception from the detail query, checked or not, is wrapped in a
                // YFCException tagged with the method name, so callers see only YFCException.
                colObjShipment = getShipmentDetails(oEnv, sOrderHeaderKey);
            }
            catch(Exception ex) {
                YFCException yex = new YFCException(ex);
                yex.setAttribute("YFSRestoreManager ", ".getShipmentDetails");
                throw yex;
            }
            // New keys get an unprocessed entry with the history flag from the map. A key already
            // listed keeps the flag it first received, even if this order's query reports
            // otherwise.
            Iterator i = colObjShipment.keySet().iterator();
            while(i.hasNext()) {
                String sShipmentKey = (String)i.next();
                if(!ifShipmentKeyExist(oEnv,sShipmentKey)) {
                    YFS_HIST_SHIPMENT oShipment = new YFS_HIST_SHIPMENT();
                    oShipment.bProcessed    = false;
                    oShipment.sShipmentKey = sShipmentKey;
                    Boolean x = (Boolean)(Boolean)colObjShipment.get(sShipmentKey);
                    oShipment.bHistory = x.booleanValue();
                    _colShipment.add(oShipment);
                }
            }
        }
        finally{
            cat.endTimer("getShipmentKeys");
        }
    }

    // Maps each shipment key of the order to true if the shipment is in history, false if in the live table
    private HashMap getShipmentDetails(YFSContext oEnv,String OrderHKey)  throws YFCException {
        // Both queries below reuse this builder, so the history and live shipment-line tables are
        // filtered on the same ORDER_HEADER_KEY.
        PLTQueryBuilder sWhere = new PLTQueryBuilder();
        HashMap tmpMap = new HashMap();
        // A void key returns an empty map and runs no query, so the order contributes no
        // shipments.
        if(!YFCUtils.isVoid(OrderHKey)){
            sWhere.appendString("ORDER_HEADER_KEY", "=", OrderHKey);
            // The first list is read through the history shipment-line home, the second through
            // the live one; Integer.MAX_VALUE sets no practical limit on the number of rows.
            List tmpList1 = YFS_Shipment_Line_HDBHome.getInstance().listWithWhere(oEnv,sWhere,Integer.MAX_VALUE);
            List tmpList2 = YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv,sWhere,Integer.MAX_VALUE);
            if(tmpList1.size() > 0){
                for(int i = 0; i < tmpList1.size(); i++){
                    YFS_Shipment_Line oTmpShpLinel = (YFS_Shipment_Line)tmpList1.get(i);
                    String sShipmentKey = oTmpShpLinel.getShipment_Key();
                    tmpMap.put(sShipmentKey,new Boolean(true));
                }
            }
            // Live lines are applied after history lines and overwrite the same key. A shipment S1
            // with a line in each table therefore maps to false and is not copied later by
            // restoreOrderToRegularTable.
            if(tmpList2.size() > 0){
                for(int i = 0; i < tmpList2.size(); i++){
                    YFS_Shipment_Line oTmpShpLine2 = (YFS_Shipment_Line)tmpList2.get(i);
                    String sShipmentKey = oTmpShpLine2.getShipment_Key();
                    tmpMap.put(sShipmentKey,new Boolean(false));
                }
            }
        }
        return tmpMap;
    }

    public void getOrderKeys(YFSContext oEnv, String sShipmentKey, boolean bShipmentInHistory) throws YFCException{
        // Picks the container-details source from the shipment's history flag. Orders not yet
        // listed are appended unprocessed, for processOrder's inner loop to visit.
        cat.beginTimer("getOrderKeys");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + sShipmentKey + ":" + bShipmentInHistory);
        }
        try{
            List colOrderHeader;
            if (bShipmentInHistory){
                colOrderHeader = getOrdersForShipmentFromHistory(oEnv, sShipmentKey);
            }
            else{
                colOrderHeader = getOrdersForShipmentFromRegular(oEnv, sShipmentKey);
            }

            Iterator itr = colOrderHeader.iterator();
            while(itr.hasNext()) {
                YFS_Order_Header itrOrder = (YFS_Order_Header)itr.next();
                if (!ifOrderKeyExist(oEnv, itrOrder.getOrder_Header_Key())){
                    YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
                    oOrder.bProcessed    = false;
                    oOrder.sOrderHeaderKey        = itrOrder.getOrder_Header_Key();
                    _colOrder.add(oOrder);
                }
            }
        }
        finally{
            cat.endTimer("getOrderKeys");
        }
    }

    /**
     * Finds order headers, through the history header home, whose key appears in the history
     * container details of the shipment. The clause is raw text with the key inside quotes; for
     * key S1 it reads WHERE ORDER_HEADER_KEY IN ( SELECT DISTINCT
     * YFS_CONTAINER_DETAILS_H.ORDER_HEADER_KEY FROM YFS_CONTAINER_DETAILS_H WHERE
     * YFS_CONTAINER_DETAILS_H.SHIPMENT_KEY = 'S1' ). At most 99999 headers are returned.
     */
    List getOrdersForShipmentFromHistory(YFSContext oEnv, String sShipmentHKey)  throws YFCException {
        int NumRecs = 0;
        // This builder is created with false and the text supplies its own leading WHERE, whereas
        // the live variant below uses the default constructor and no WHERE.
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
        sWhereClause.append(" WHERE ORDER_HEADER_KEY IN ( " );
        sWhereClause.append("SELECT DISTINCT ");
        sWhereClause.append("YFS_CONTAINER_DETAILS_H.ORDER_HEADER_KEY ");
        sWhereClause.append(" FROM YFS_CONTAINER_DETAILS_H");
        sWhereClause.append(" WHERE ");
        sWhereClause.append("YFS_CONTAINER_DETAILS_H.SHIPMENT_KEY = ");
        sWhereClause.append("'");
        sWhereClause.append(sShipmentHKey);
        sWhereClause.append("' )");
        List colOrderHeader = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv, sWhereClause, 99999);
        return colOrderHeader;
    }

    /**
     * Runs the same subquery against the live container-details table, but still lists headers
     * through the history header home, so it returns history orders that sit on a live shipment.
     * At most 99999 headers are returned.
     */
    List getOrdersForShipmentFromRegular(YFSContext oEnv, String sShipmentHKey)  throws YFCException {

        int NumRecs = 0;
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
        sWhereClause.append(" ORDER_HEADER_KEY IN ( " );
        sWhereClause.append("SELECT DISTINCT ");
        sWhereClause.append("YFS_CONTAINER_DETAILS.ORDER_HEADER_KEY ");
        sWhereClause.append(" FROM YFS_CONTAINER_DETAILS");
        sWhereClause.append(" WHERE ");
        sWhereClause.append("YFS_CONTAINER_DETAILS.SHIPMENT_KEY = ");
        sWhereClause.append("'");
        sWhereClause.append(sShipmentHKey);
        sWhereClause.append("' )");
        List colOrderHeader = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv, sWhereClause, 99999);
        return colOrderHeader;
    }

    //Select the order's records from the history tables and
    //restore them into the live tables
    public void restoreOrderTables(YFSContext oEnv, String sOrderHeaderKey) throws YFCException{
        // Copies every table of one order. Each copy is filtered by the header key or by keys read
        // from rows copied earlier in this call, such as line, audit, invoice or charge
        // transaction keys. The header is copied first.
        cat.beginTimer("restoreOrderTables");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + sOrderHeaderKey);
        }
        try{
            PLTQueryBuilder sMasterWhere = new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
            // insert the data
            restoreOrderHeader(oEnv, sMasterWhere);
            restoreStopDeliveryRequests(oEnv, sMasterWhere );
            // The order lines returned here are kept for restoreWMSWorkOrderTables at the end,
            // which finds work orders by line key rather than by header key.
            List colOrderLineObj = restoreOrderLines(oEnv, sMasterWhere);
            restoreOrderKitLines(oEnv, sMasterWhere );
            restoreChargeTransaction(oEnv, sMasterWhere);
            restoreChargeTransactionRequest(oEnv, sMasterWhere);
            restoreChargeTranDist(oEnv, sMasterWhere);
            restoreReceiptLine(oEnv, sMasterWhere);
            restoreOrderRelease(oEnv, sMasterWhere);
            restoreOrderReleaseStatus(oEnv, sMasterWhere );
            restoreOrderInvoice(oEnv, sMasterWhere);
            restoreOrderAudit(oEnv, sMasterWhere);
            restoreOrderLineSchedules(oEnv, sMasterWhere);
            // These helpers take the raw key and build their own filter on another column
            // (TABLE_KEY, REFERENCE_KEY, ENTITY_KEY or HEADER_KEY) instead of the ORDER_HEADER_KEY
            // builder.
            restoreReferenceTable(oEnv,sOrderHeaderKey);
            restoreInstruction(oEnv,sOrderHeaderKey);
            restoreEntityAddress(oEnv,sOrderHeaderKey);
            restoreHeaderCharges(oEnv,sOrderHeaderKey);
            restoreLineCharges(oEnv,sOrderHeaderKey);
            restoreTaxBreakups(oEnv,sOrderHeaderKey);
            restoreNotes(oEnv,sOrderHeaderKey);
            restorePayment(oEnv, sMasterWhere);
            restoreOrderDates(oEnv, sMasterWhere);
            restoreOrderLineOptions(oEnv, sMasterWhere);
            restoreOrderProdSerAssocs(oEnv, sMasterWhere);
            restoreOrderLineRelationships(oEnv, sMasterWhere);
            restoreOrderReceivingDescrepancy(oEnv, sMasterWhere);
            restoreOrderHoldTypes(oEnv, sMasterWhere);
            restoreOrderOverride(oEnv, sMasterWhere);
            restorePromotions(oEnv, sMasterWhere);
            restoreAwards(oEnv, sMasterWhere);
            restoreOrderTags(oEnv, sMasterWhere);
            restoreAnswerSet(oEnv, sOrderHeaderKey);
            // Work orders are copied in two passes: those keyed by this header first, then those
            // found through the order lines that carry no header key.
            restoreDOMWorkOrderTables(oEnv,sOrderHeaderKey);
            restoreWMSWorkOrderTables(oEnv,colOrderLineObj);
        }
        catch(YFCException ex){
            // Prints the trace and rethrows the same exception, so the caller still sees the
            // failure and no later step of this order runs.
            ex.printStackTrace();
            throw ex;
        }
        finally{
            cat.endTimer("restoreOrderTables");
        }

    }//end of restoreOrderTables

    public void restoreShipmentTables(YFSContext oEnv, String sShipmentKey) throws YFCException{
        // Copies one history shipment: the shipment row, its lines with their tag serials,
        // requested tags, containers with their attributes and instructions, container details,
        // and receipts with their status audits. Rows keyed by the shipment key itself follow.
        cat.beginTimer("restoreShipmentTables");
        if (YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + sShipmentKey);
        }
        try{
            cat.debug("Processing shipment:" + sShipmentKey);
            PLTQueryBuilder sMasterWhere = new PLTQueryBuilder().appendString("SHIPMENT_KEY", "=", sShipmentKey);
            // insert the data
            restoreShipment(oEnv, sMasterWhere );
            restoreShipmentLine(oEnv, sMasterWhere);
            restoreShipmentLineReqTag( oEnv,  sMasterWhere);
            restoreShipmentContainer(oEnv,  sMasterWhere);
            restoreContainerDetails(oEnv,  sMasterWhere);
            restoreReceiptHeader(oEnv, sMasterWhere);
            // Header charges, tax breakups and instructions are filtered by the shipment key in
            // HEADER_KEY and REFERENCE_KEY, the same columns used for order keys, so the column
            // alone does not show what kind of owner a row has.
            restoreHeaderCharges(oEnv,sShipmentKey);
            restoreTaxBreakups(oEnv,sShipmentKey);
            restoreAdditionalDates(oEnv, sShipmentKey);
            restoreInstruction(oEnv,sShipmentKey);
            restoreShipmentStatusAudit(oEnv,sMasterWhere);
        }
        finally{
            cat.endTimer("restoreShipmentTables");
        }
    }

    /**
     * Restores one order group by group. When root has a group's element, the objects already on
     * oOrderHeader, or the element itself, are restored. When the element is absent or root is
     * null, the helper queries history by the header key. Every path ends with
     * restoreOrderToIndex.
     */
    public void internal_restoreOrderTables(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFCElement root)
            throws YFCException {

        cat.beginTimer("internal_restoreOrderTables");

        try {

            String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
            PLTQueryBuilder sMasterWhere = new PLTQueryBuilder().appendString(
                    "ORDER_HEADER_KEY", "=", sOrderHeaderKey);
            if (cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + sOrderHeaderKey);
            }

            // With no XML the header is read from history rows; otherwise the header object is
            // written using root.
            if (YFCCommon.isVoid(root))
                restoreHelper.restoreOrderHeader(oEnv, sMasterWhere);
            else
                restoreHelper.restoreOrderHeader(oEnv, oOrderHeader, root);

            // Work orders are restored only from XML. Without a WorkOrders element none are
            // restored here, unlike restoreOrderTables, which queries both the header-keyed and
            // the line-keyed work orders.
            if ((root != null)
                    && (root.getChildElement("WorkOrders") != null)) {
                restoreWorkOrder(oEnv, sOrderHeaderKey, root
                        .getChildElement("WorkOrders"));
            }

            // The custom attributes object is cast to YFCEntity and restored as a single entity
            // rather than as a list.
            if ((root != null)
                    && (root.getChildElement("CustomAttributes") != null))
                restoreCoordinator.restore(oEnv, (YFCEntity) oOrderHeader
                        .getCustomAttributes());
            else {
                restoreHelper.restoreCustomHeaderAttributes(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("StopDeliveryRequests") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getStopDeliveryRequestList());
            else {
                restoreHelper.restoreStopDeliveryRequests(oEnv, sMasterWhere);
            }

            // Order lines always go through the helper. Passing null for the element sends it down
            // its history-query path.
            if ((root != null) && (root.getChildElement("OrderLines") != null)) {
                restoreHelper.restoreOrderLines(oEnv, sMasterWhere, oOrderHeader, root.getChildElement("OrderLines"));
            } else {
                restoreHelper.restoreOrderLines(oEnv, sMasterWhere, oOrderHeader, null);
            }

            // This group tests getElementsByTagName for a non-null result, while the other groups
            // test getChildElement.
            if ((root != null)
                    && (root.getElementsByTagName("ChargeTransactionDetails") != null))
                restoreHelper.restoreChargeTransaction(oEnv, oOrderHeader
                        .getChargeTransactionDetailList());
            else {
                restoreHelper.restoreChargeTransaction(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("ChargeTransactionRequestList") != null))
                restoreHelper.restoreChargeTransactionRequest(oEnv, oOrderHeader
                        .getChargeTransactionRequestList());
            else {
                restoreHelper.restoreChargeTransactionRequest(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("ChargeTranDistributions") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getChargeTranDistributionList());
            else {
                restoreHelper.restoreChargeTranDist(oEnv, sMasterWhere);
            }

            // Releases are restored from the OrderReleases element together with the header key,
            // not from a list held on the header object.
            if ((root != null)
                    && (root.getChildElement("OrderReleases") != null))
                restoreHelper.restoreOrderRelease(oEnv, sOrderHeaderKey, root
                        .getChildElement("OrderReleases"));
            else {
                restoreHelper.restoreOrderRelease(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("OrderInvoiceList") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getOrderInvoiceList());
            else {
                restoreHelper.restoreOrderInvoice(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("OrderAudits") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getOrderAuditList());
            else {
                restoreHelper.restoreOrderAudit(oEnv, sMasterWhere);
            }

            // References and instructions come from getters that take the context and a false
            // flag, unlike the plain list getters used by the other groups.
            if ((root != null) && (root.getChildElement("References") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader.getReferences(
                        oEnv, false));
            else {
                restoreHelper.restoreReferenceTable(oEnv, sOrderHeaderKey);
            }

            if ((root != null)
                    && (root.getChildElement("Instructions") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader.getInstructions(
                        oEnv, false));
            else {
                restoreHelper.restoreInstruction(oEnv, sOrderHeaderKey);
            }

            // Additional addresses are restored from the element itself, not from the header
            // object.
            if ((root != null)
                    && (root.getChildElement("AdditionalAddresses") != null))
                restoreHelper.restoreEntityAddress(oEnv, root
                        .getChildElement("AdditionalAddresses"));
            else {
                restoreHelper.restoreEntityAddress(oEnv, sOrderHeaderKey);
            }

            if ((root != null)
                    && (root.getChildElement("HeaderCharges") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getHeaderChargeList());
            else {
                // The history path here passes true to the helper's header-charge restore;
                // internal_restoreShipmentTables passes false to the shipment restorer's method of
                // the same name.
                restoreHelper.restoreHeaderCharges(oEnv, sOrderHeaderKey, true);
            }

            if ((root != null)
                    && (root.getChildElement("HeaderTaxes") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getHeaderTaxBreakupList());
            else {
                restoreHelper.restoreTaxBreakups(oEnv, sOrderHeaderKey);
            }

            if ((root != null)
                    && (root.getChildElement("Notes") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader.getNoteList());
            else {
                restoreHelper.restoreNotes(oEnv, sOrderHeaderKey);
            }

            // Payment methods are restored from the element together with the header object.
            if ((root != null)
                    && (root.getChildElement("PaymentMethods") != null))
                restoreHelper.restorePayment(oEnv, oOrderHeader,
                        root.getChildElement("PaymentMethods"));
            else {
                restoreHelper.restorePayment(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("ProductServiceAssocs") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getProductServiceAssocList());
            else {
                restoreHelper.restoreOrderProdSerAssocs(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("OrderLineRelationships") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getOrderLineRelationshipList());
            else {
                restoreHelper.restoreOrderLineRelationships(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("ReceivingDescripancies") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getReceivingDescripancyList());
            else {
                restoreHelper.restoreOrderReceivingDescrepancy(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("OrderHoldTypes") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getOrderHoldTypeList());
            else {
                restoreHelper.restoreOrderHoldTypes(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("OrderOverrides") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getOrderOverrideList());
            else {
                restoreHelper.restoreOrderOverride(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("Promotions") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getPromotionList());
            else {
                restoreHelper.restorePromotions(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("Awards") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getAwardList());
            else {
                restoreHelper.restoreAwards(oEnv, sMasterWhere);
            }

            if ((root != null)
                    && (root.getChildElement("OrderTags") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader.getOrderTagList());
            else {
                restoreHelper.restoreOrderTags(oEnv, sMasterWhere);
            }			
            
            // Answer sets are restored from the element, not from a list on the header.
            if ((root != null)
                    && (root.getChildElement("AnswerSets") != null))
                restoreHelper.restoreAnswerSet(oEnv, root.getChildElement("AnswerSets"));
            else {
                restoreHelper.restoreAnswerSet(oEnv, sOrderHeaderKey);
            }

            // Search conditions are restored only on this path; restoreOrderTables has no matching
            // step.
            if ((root != null)
                    && (root
                            .getChildElement("OrderSearchConditions") != null))
                restoreCoordinator.restore(oEnv, oOrderHeader
                        .getOrderSearchConditionList());
            else {
                restoreHelper.restoreOrderSearchCondition(oEnv, sOrderHeaderKey);
            }

            // The index is updated last, after every group of the order has been restored.
            restoreHelper.restoreOrderToIndex(oEnv, oOrderHeader);

        } catch (YFCException ex) {
            // Prints and rethrows, so the caller sees the failure and the index step is skipped.
            ex.printStackTrace();
            throw ex;
        } finally {
            cat.endTimer("internal_restoreOrderTables");
        }
    }

    private void restoreWorkOrder(YFSContext oEnv, String sOrderHeaderKey,
                                  YFCElement workOrdersElement) {
        // Builds a new work order entity from each WorkOrder child and restores it through a new
        // YFSRestoreWorkOrders created on each call, which shares this manager's coordinator. A
        // void element returns at once.
        cat.beginTimer("restoreWorkOrder-Order-YFCElement");
        try {
            if (YFCCommon.isVoid(workOrdersElement)) {
                return;
            }

            YFSRestoreWorkOrders restoreWorkOrders = new YFSRestoreWorkOrders(restoreCoordinator);
            for (YFCElement workOrderElement : workOrdersElement.getChildren("WorkOrder")) {
                YFS_Work_Order workOrder = YFS_Work_Order.newInstance(oEnv);
                workOrder.readXML(workOrderElement);
                // When the work order XML has no OrderHeaderKey, the order's key is stored through
                // setOrder_Header_Key.
                if (YFCCommon.isVoid(workOrderElement.getAttribute("OrderHeaderKey"))) {
                    workOrder.setOrder_Header_Key(sOrderHeaderKey);
                }
                // A PersonInfo child becomes a separate entity, attached to the work order before
                // it is restored.
                YFCElement personInfoElement = workOrderElement.getChildElement("PersonInfo");
                if (!YFCCommon.isVoid(personInfoElement)) {
                    YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
                    personInfo.readXML(personInfoElement);
                    workOrder.setPersonInfo(personInfo);
                }
                // Each work order is restored as soon as it is built, so a failure leaves the
                // earlier ones of the same element already restored.
                restoreWorkOrders.restoreWorkOrderTables(oEnv, workOrder);
            }

        } finally {
            cat.endTimer("restoreWorkOrder-Order-YFCElement");
        }
    }

    public void internal_restoreShipmentTables(YFSContext oEnv,
            String sShipmentKey, String sOrderHeaderKey,
            YFCElement shipmentElement) throws YFCException {

        // Restores one shipment either from XML or from history rows. shipment starts as an empty
        // new instance and is replaced by the one built from shipmentElement when that element is
        // present. Only the XML branches below read it.
        cat.beginTimer("internal_restoreShipmentTables");
        try {
            if (cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + sShipmentKey);
            }

            YFS_Shipment shipment = YFS_Shipment.newInstance(oEnv);

            cat.debug("Processing shipment:" + sShipmentKey);
            PLTQueryBuilder sShipmentKeyWhere = new PLTQueryBuilder()
                    .appendString("SHIPMENT_KEY", "=", sShipmentKey);

            if (YFCCommon.isVoid(shipmentElement))
                restoreShipments.restoreShipment(oEnv,
                        sShipmentKeyWhere);
            else {
                shipment = restoreShipments.restoreShipment(oEnv,
                        shipmentElement);
            }

            // Without XML, both shipment lines and requested tags are queried from history. With
            // XML, only restoreShipmentLine is called, with the ShipmentLines element and the
            // built shipment.
            if (YFCCommon.isVoid(shipmentElement)) {
                restoreShipments
                        .restoreShipmentLine(oEnv, sShipmentKeyWhere);
                restoreShipments.restoreShipmentLineReqTag(oEnv,
                        sShipmentKeyWhere);
            } else {
                restoreShipments.restoreShipmentLine(oEnv, shipmentElement.getChildElement("ShipmentLines"), shipment);
            }

            // With a Containers element, the built shipment's container list is restored.
            // Otherwise containers and container details come from history by shipment key. The
            // XML branch makes no separate container-details call.
            if ((shipmentElement != null)
                    && (shipmentElement.getChildElement("Containers") != null)) {
                restoreShipments.restoreShipmentContainer(oEnv,
                        shipment.getContainerList());
            } else {
                restoreShipments.restoreShipmentContainer(oEnv,
                        sShipmentKeyWhere);
                restoreShipments.restoreContainerDetails(oEnv,
                        sShipmentKeyWhere);
            }
            if ((shipmentElement != null)
                    && (shipmentElement.getChildElement("Instructions") != null)) {
                restoreCoordinator.restore(oEnv, shipment
                        .getShipmentInstructionList());
            } else {
                restoreShipments.restoreInstruction(oEnv, sShipmentKey);
            }

            if ((shipmentElement != null)
                    && (shipmentElement.getChildElement("AdditionalDates") != null)) {
                restoreCoordinator.restore(oEnv, shipment
                        .getAdditionalDateList());
            } else {
                restoreShipments.restoreAdditionalDates(oEnv, sShipmentKey);
            }

            if ((shipmentElement != null)
                    && (shipmentElement.getChildElement("ShipmentStatusAudits") != null)) {
                restoreCoordinator.restore(oEnv, shipment
                        .getShipmentStatusAuditList());
            } else {
                restoreShipments.restoreShipmentStatusAudit(oEnv,
                        sShipmentKeyWhere);
            }

            // With XML, receipts come from the Receipts element under the shipment's key. Without
            // XML, receipt headers are queried by shipment key and receipt lines by
            // sOrderHeaderKey, the only use of that parameter.
            if (!YFCCommon.isVoid(shipmentElement)) {
                restoreShipments.restoreReceiptHeader(oEnv, shipment
                        .getShipment_Key(), shipmentElement.getChildElement("Receipts"));
            } else {
                restoreShipments.restoreReceiptHeader(oEnv,
                        sShipmentKeyWhere);

                PLTQueryBuilder sOrderHeaderKeyWhere = new PLTQueryBuilder()
                        .appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
                restoreShipments.restoreReceiptLine(oEnv,
                        sOrderHeaderKeyWhere);
            }

            // Charges and taxes always come from history by shipment key, on both paths.
            restoreShipments.restoreHeaderCharges(oEnv,
                    sShipmentKey, false);

            restoreHelper.restoreTaxBreakups(oEnv,
                    sShipmentKey);
        } finally {
            cat.endTimer("internal_restoreShipmentTables");
        }
    }

    /**
     * Instructions are matched on REFERENCE_KEY. Callers pass header, line, shipment and container
     * keys to this one helper.
     */
    private void restoreInstruction(YFSContext oEnv, String referenceKey) {
        PLTQueryBuilder referenceWhere = new PLTQueryBuilder().
                                         appendString("REFERENCE_KEY", "=", referenceKey);
        List colObj = YFS_Instruction_Detail_HDBHome.getInstance().
                              listWithWhere(oEnv, referenceWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Addresses are matched on ENTITY_KEY with a header or line key.
     */
    private void restoreEntityAddress(YFSContext oEnv, String referenceKey) {
        PLTQueryBuilder referenceWhere = new PLTQueryBuilder().
                                         appendString("ENTITY_KEY", "=", referenceKey);
        List colObj = YFS_Entity_Address_HDBHome.getInstance().
                              listWithWhere(oEnv, referenceWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Additional attributes are matched on PARENT_KEY; only restoreShipmentContainer calls this,
     * with container keys.
     */
    private void restoreAdditionalAttribute(YFSContext oEnv, String referenceKey) {
        PLTQueryBuilder referenceWhere = new PLTQueryBuilder().
                                         appendString("PARENT_KEY", "=", referenceKey);
        List colObj = YFS_Additional_Attribute_HDBHome.getInstance().
                              listWithWhere(oEnv, referenceWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Reference rows are matched on TABLE_KEY with a header or line key.
     */
    private void restoreReferenceTable(YFSContext oEnv, String referenceKey) {
        PLTQueryBuilder referenceWhere = new PLTQueryBuilder().
                                         appendString("TABLE_KEY", "=", referenceKey);
        List colObj = YFS_Reference_Table_HDBHome.getInstance().
                              listWithWhere(oEnv, referenceWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Invoice details for one invoice key; called from restoreOrderInvoice.
     */
    private void restoreInvoiceDetail(YFSContext oEnv, String sKey) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_INVOICE_KEY", "=", sKey);
        List colObj = YFS_Order_Invoice_Detail_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Invoice collections for one invoice key; called from restoreOrderInvoice.
     */
    private void restoreInvoiceCollection(YFSContext oEnv, String sKey) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_INVOICE_KEY", "=", sKey);
        List colObj = YFS_Invoice_Collection_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Kit line schedules, filtered by the line builder passed from restoreOrderLines.
     */
    private void restoreKitLineSchedule(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Kit_Line_Schedule_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Service product items, filtered by the line builder passed from restoreOrderLines.
     */
    private void restoreOrderServiceProductItem(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Ser_Prod_Item_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Copies audits, then each audit's levels and details through a filter on ORDER_AUDIT_KEY.
     * restoreOrderTables calls it with the header filter, and restoreOrderLines calls it again for
     * each line with an ORDER_LINE_KEY filter.
     */
    private void restoreOrderAudit(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Audit_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
        Iterator itr = colObj.iterator();
        while(itr.hasNext()) {
            YFS_Order_Audit o = (YFS_Order_Audit)itr.next();
            PLTQueryBuilder sMasterWhere = new PLTQueryBuilder().appendString("ORDER_AUDIT_KEY", "=", o.getOrder_Audit_Key());
            restoreAuditLevel(oEnv, sMasterWhere);
            restoreAuditDetail(oEnv, sMasterWhere);
        }
    }

    /**
     * Audit levels for one audit key.
     */
    private void restoreAuditLevel(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Audit_Level_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Audit details for one audit key.
     */
    private void restoreAuditDetail(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Audit_Detail_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Copies the history header rows matching the builder; restoreOrderTables calls it first.
     */
    private void restoreOrderHeader(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Copies the order lines, then for each line the rows keyed by its line key: references,
     * instructions, addresses, kit schedules, audits, service items, source controls,
     * stop-delivery details and the BOM configuration. The returned lines feed
     * restoreWMSWorkOrderTables; an empty list means no line-keyed work orders are looked up.
     */
    private List restoreOrderLines(YFSContext oEnv, PLTQueryBuilder sWhere) {
      List colObj = YFS_Order_Line_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restore(oEnv, colObj);
      Iterator itr = colObj.iterator();
      while(itr.hasNext()) {
          YFS_Order_Line itrOrderLine = (YFS_Order_Line)itr.next();
          String sOrderLineKey =  itrOrderLine.getOrder_Line_Key();
          PLTQueryBuilder  sMasterWhere = new PLTQueryBuilder().
                                          appendString("ORDER_LINE_KEY", "=", sOrderLineKey);
          restoreReferenceTable(oEnv,itrOrderLine.getOrder_Line_Key());
          restoreInstruction(oEnv,itrOrderLine.getOrder_Line_Key());
          restoreEntityAddress(oEnv,itrOrderLine.getOrder_Line_Key());
          restoreKitLineSchedule(oEnv, sMasterWhere);
          restoreOrderAudit(oEnv, sMasterWhere);
          restoreOrderServiceProductItem(oEnv, sMasterWhere);
          restoreOrderLineSrcCntrls(oEnv, sMasterWhere);
          restoreStopDeliveryRequestDetails(oEnv, sMasterWhere);
          restoreOrderLineBOM(oEnv, itrOrderLine );
      }
      return colObj;
    }

    /**
     * Runs only when the line has a BOM config key, and hands that key to the BOM persistence from
     * YICFactory.
     */
    private void restoreOrderLineBOM(YFSContext ctx, YFS_Order_Line oOrderLine) {
        cat.beginTimer("restoreOrderLineBOM");
        if (!YFCCommon.isVoid(oOrderLine.getBom_Config_Key())) {
           YICFactory.getInstance().getBomPersistance().restoreConfiguration(ctx , oOrderLine.getBom_Config_Key());
        }
        cat.endTimer("restoreOrderLineBOM");
     }


    /**
     * Stop-delivery request details, filtered by the line builder.
     */
    private void restoreStopDeliveryRequestDetails(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Stop_Del_Req_Dtl_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Line source controls, filtered by the line builder.
     */
    private void restoreOrderLineSrcCntrls(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Line_Src_Cntrl_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Kit lines, filtered by the header builder.
     */
    private void restoreOrderKitLines(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Kit_Line_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Line schedules, filtered by the header builder.
     */
    private void restoreOrderLineSchedules(YFSContext oEnv, PLTQueryBuilder sWhere) {
      List colObj = YFS_Order_Line_Schedule_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restore(oEnv, colObj);
    }

    /**
     * Receipt lines matching the builder; restoreOrderTables passes the header filter.
     */
    private void restoreReceiptLine(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Receipt_Line_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Copies receipt headers, then each header's status audits by RECEIPT_HEADER_KEY.
     */
    private void restoreReceiptHeader(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Receipt_Header_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
        for(int j = 0; j < colObj.size(); j ++) {
            YFS_Receipt_Header obj = (YFS_Receipt_Header)colObj.get(j);
            restoreReceiptStatusAudit(oEnv, obj.getReceipt_Header_Key());
        }
    }

    /**
     * Receipt status audits for one receipt header key.
     */
    private void restoreReceiptStatusAudit(YFSContext oEnv, String key) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("RECEIPT_HEADER_KEY", "=", key);
        List colObj = YFS_Receipt_Status_Audit_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Copies releases, then each release's notes, whose TABLE_KEY holds the release key.
     */
    private void restoreOrderRelease(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Release_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
        for(int j = 0; j < colObj.size(); j ++) {
            YFS_Order_Release obj = (YFS_Order_Release)colObj.get(j);
            restoreNotes(oEnv, obj.getOrder_Release_Key());
        }
    }

    /**
     * Release status rows, filtered by the header builder.
     */
    private void restoreOrderReleaseStatus(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Copies invoices, then for each invoice the header charges, line charges, tax breakups,
     * details and collections keyed by the invoice key.
     */
    private void restoreOrderInvoice(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
        for(int j = 0; j < colObj.size(); j ++) {
            YFS_Order_Invoice obj = (YFS_Order_Invoice)colObj.get(j);
            restoreHeaderCharges(oEnv, obj.getOrder_Invoice_Key());
            restoreLineCharges(oEnv, obj.getOrder_Invoice_Key());
            restoreTaxBreakups(oEnv, obj.getOrder_Invoice_Key());
            restoreInvoiceDetail(oEnv, obj.getOrder_Invoice_Key());
            restoreInvoiceCollection(oEnv, obj.getOrder_Invoice_Key());
        }
    }

    /**
     * The HEADER_KEY filter receives order, invoice and shipment keys from different callers.
     */
    private void restoreHeaderCharges(YFSContext oEnv, String sKey) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("HEADER_KEY", "=", sKey);
        List colObj = YFS_Header_Charges_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Line charges are also filtered on HEADER_KEY, so all line charges stored under that header
     * or invoice key come back in one query.
     */
    private void restoreLineCharges(YFSContext oEnv, String sKey) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("HEADER_KEY", "=", sKey);
        List colObj = YFS_Line_Charges_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Tax breakups on HEADER_KEY, called with order, invoice and shipment keys.
     */
    private void restoreTaxBreakups(YFSContext oEnv, String sKey) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("HEADER_KEY", "=", sKey);
        List colObj = YFS_Tax_Breakup_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Notes on TABLE_KEY, called with header and release keys.
     */
    private void restoreNotes(YFSContext oEnv, String sKey) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("TABLE_KEY", "=", sKey);
        List colObj = YFS_Notes_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Payments, filtered by the header builder.
     */
    private void restorePayment(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Payment_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Order dates, filtered by the header builder.
     */
    private void restoreOrderDates(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Date_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Line options, filtered by the header builder.
     */
    private void restoreOrderLineOptions(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Line_Option_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Product and service associations, filtered by the header builder.
     */
    private void restoreOrderProdSerAssocs(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Line relationships, filtered by the header builder.
     */
    private void restoreOrderLineRelationships(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Line_Relationship_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Stop-delivery request headers, filtered by the header builder.
     */
    private void restoreStopDeliveryRequests(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Stop_Del_Req_Hdr_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Copies discrepancies, then each one's details through RECEIVING_DISCREPANCY_KEY.
     */
    private void restoreOrderReceivingDescrepancy(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Receiving_Discrepancy_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
        for(int j = 0; j < colObj.size(); j ++) {
            YFS_Receiving_Discrepancy oRecDiscr = (YFS_Receiving_Discrepancy)colObj.get(j);
            PLTQueryBuilder sCCWhere =  new PLTQueryBuilder()
            .appendString("RECEIVING_DISCREPANCY_KEY" ,
                  "=" , oRecDiscr.getReceiving_Discrepancy_Key());
            restoreOrderReceivingDescrepancyDtls(oEnv, sCCWhere);
        }
    }

    /**
     * Discrepancy details for one discrepancy key.
     */
    private void restoreOrderReceivingDescrepancyDtls(YFSContext oEnv, PLTQueryBuilder sWhere) {
      List colObj = YFS_Receiving_Discrepancy_Dtl_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restore(oEnv, colObj);
    }

    /**
     * Limited to answer sets whose primary table name is YFS_ORDER_HEADER and whose reference key
     * is this order.
     */
    private void restoreAnswerSet(YFSContext oEnv, String sOrderHeaderKey) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("PRIMARY_TABLE_REF_KEY", "=", sOrderHeaderKey).
            appendAND().appendString("PRIMARY_TABLE_NAME", "=", "YFS_ORDER_HEADER");
        List colObj = YFS_Answer_Set_Tran_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
        // Validation is switched off on every answer set before any of them is restored; the rows
        // are cast to YFSAnswerSet for that call.
        for (int j = 0; j < colObj.size(); j++) {
            YFSAnswerSet obj = (YFSAnswerSet) colObj.get(j);
            obj.setValidationRequired(false);
        }

        restore(oEnv, colObj);
        // Answers are then fetched for each set by comparing ANSWER_SET_TRAN_KEY with the set's
        // getAnswer_Set_Key value.
        for(int j = 0; j < colObj.size(); j ++) {
            YFS_Answer_Set_Tran obj = (YFS_Answer_Set_Tran)colObj.get(j);
            PLTQueryBuilder sASWhere =  new PLTQueryBuilder()
            .appendString("ANSWER_SET_TRAN_KEY"  ,
                  "=" , obj.getAnswer_Set_Key());
            restoreAnswer(oEnv, sASWhere);
        }
    }

    /**
     * Answer rows for one answer set.
     */
    private void restoreAnswer(YFSContext oEnv, PLTQueryBuilder sWhere) {
      List colObj = YFS_Answer_Tran_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restore(oEnv, colObj);
    }

    /**
     * Copies charge transactions. For each one, credit card transactions and payment transaction
     * errors are fetched with the same CHARGE_TRANSACTION_KEY builder.
     */
    private void restoreChargeTransaction(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Charge_Transaction_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
        for(int j = 0; j < colObj.size(); j ++) {
            YFS_Charge_Transaction oChgTrn = (YFS_Charge_Transaction)colObj.get(j);
            PLTQueryBuilder sCCWhere = new PLTQueryBuilder();
            sCCWhere.appendString("CHARGE_TRANSACTION_KEY" ,
                                  "=" , oChgTrn.getCharge_Transaction_Key());
            restoreCreditCardTran(oEnv, sCCWhere);
            restorePMNTTransError(oEnv, sCCWhere);
        }
    }

    /**
     * Copies charge transaction requests, then each request's map rows by CHARGE_TRAN_REQUEST_KEY.
     */
    private void restoreChargeTransactionRequest(YFSContext oEnv, PLTQueryBuilder sWhere) {
      List colObj = YFS_Charge_Transaction_Request_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restore(oEnv, colObj);
      for(int j = 0; j < colObj.size(); j ++) {
         YFS_Charge_Transaction_Request oChgTrn = (YFS_Charge_Transaction_Request)colObj.get(j);
            restoreChargeTransactionRequestMap(oEnv, new PLTQueryBuilder()
            .appendString("CHARGE_TRAN_REQUEST_KEY" ,
                  "=" , oChgTrn.getCharge_Tran_Request_Key()));
      }
   }

    /**
     * Charge transaction distributions, filtered by the header builder.
     */
    private void restoreChargeTranDist(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Charge_Tran_Dist_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Credit card transactions for one charge transaction key.
     */
    private void restoreCreditCardTran(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Credit_Card_Transaction_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Request map rows for one request key.
     */
    private void restoreChargeTransactionRequestMap(YFSContext oEnv, PLTQueryBuilder sWhere) {
      List colObj = YFS_Charge_Transaction_Request_Map_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restore(oEnv, colObj);
   }

    /**
     * Payment transaction errors for one charge transaction key.
     */
    private void restorePMNTTransError(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_PMNT_Trans_Error_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Shipment rows, filtered by the shipment builder.
     */
    private void restoreShipment(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Shipment_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Each container is restored on its own, after its additional attributes and instructions,
     * which are matched on the container key.
     */
    private void restoreShipmentContainer(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Shipment_Container_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        Iterator j = colObj.iterator();
        while(j.hasNext()) {
            YFS_Shipment_Container o = (YFS_Shipment_Container)j.next();
            restoreAdditionalAttribute(oEnv, o.getShipment_Container_Key());
            restoreInstruction(oEnv, o.getShipment_Container_Key());
            restore(oEnv, o);
        }
    }
    /**
     * Each shipment line is restored on its own, after the tag serials keyed by its line key.
     */
    private void restoreShipmentLine(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Shipment_Line_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        Iterator j = colObj.iterator();
        while (j.hasNext()) {
            YFS_Shipment_Line o = (YFS_Shipment_Line)j.next();
            restoreShipmentTagSerial(oEnv, o.getShipment_Line_Key());
            restore(oEnv, o);
        }
    }

    /**
     * Tag serials for one shipment line key, restored one at a time.
     */
    private void restoreShipmentTagSerial(YFSContext oEnv, String sKey) {
      PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("SHIPMENT_LINE_KEY", "=", sKey);
      List colObj = YFS_Shipment_Tag_Serial_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      Iterator j = colObj.iterator();
      while(j.hasNext()) {
            YFS_Shipment_Tag_Serial o = (YFS_Shipment_Tag_Serial)j.next();
            restore(oEnv, o);
      }
    }


    /**
     * Requested tags matching the shipment builder, restored one at a time.
     */
    private void restoreShipmentLineReqTag(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Shipment_Line_Req_Tag_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        Iterator j = colObj.iterator();
        while (j.hasNext()) {
            YFS_Shipment_Line_Req_Tag o = (YFS_Shipment_Line_Req_Tag)j.next();
            restore(oEnv, o);
        }
    }

    /**
     * Shipment status audits, filtered by the shipment builder.
     */
    private void restoreShipmentStatusAudit(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Shipment_Status_Audit_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Container details, filtered by the shipment builder.
     */
    private void restoreContainerDetails(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Container_Details_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Additional dates are matched on the shipment key and also on REFERENCE_TYPE equal to the
     * fixed text 10.
     */
    private void restoreAdditionalDates(YFSContext oEnv, String sKey) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("REFERENCE_KEY", "=", sKey).
            appendAND().appendString("REFERENCE_TYPE", "=", "10");
            PLTQueryBuilder sWhere = qry;
        List colObj = YFS_Additional_Date_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * For each hold type, its logs are restored before the hold types themselves;
     * restoreOrderAudit does the reverse and restores parents first.
     */
    private void restoreOrderHoldTypes(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Hold_Type_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        Iterator itr = colObj.iterator();
        while(itr.hasNext()) {
            YFS_Order_Hold_Type obj = (YFS_Order_Hold_Type)itr.next();
            PLTQueryBuilder logWhere = new PLTQueryBuilder().appendString("ORDER_HOLD_TYPE_KEY", "=", obj.getOrder_Hold_Type_Key());
            List logs = YFS_Order_Hold_Type_Log_HDBHome.getInstance().listWithWhere(oEnv, logWhere, Integer.MAX_VALUE);
            restore(oEnv, logs);
        }
        restore(oEnv, colObj);
    }

    /**
     * Order overrides, filtered by the header builder.
     */
    private void restoreOrderOverride(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Override_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Promotions, filtered by the header builder.
     */
    private void restorePromotions(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Promotion_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Promotion awards, filtered by the header builder.
     */
    private void restoreAwards(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Promotion_Award_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    /**
     * Order tags, filtered by the header builder.
     */
    private void restoreOrderTags(YFSContext oEnv, PLTQueryBuilder sWhere) {
        List colObj = YFS_Order_Tag_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        restore(oEnv, colObj);
    }

    //------------------------ Restore of DOM Work Order data ----------------------------------------
    
   private void restoreDOMWorkOrderTables (YFSContext oEnv,String sOrderHeaderKey) {
        
        // Work orders keyed by this header. Each one goes through restoreWorkOrderTables, which
        // includes its own completion registration.
        PLTQueryBuilder sMasterWhere = new PLTQueryBuilder()
        .appendString("ORDER_HEADER_KEY","=", sOrderHeaderKey);
      
        List colObj = YFS_Work_Order_HDBHome.getInstance().listWithWhere(oEnv,sMasterWhere, Integer.MAX_VALUE);
        Iterator itr = colObj.iterator();
        while(itr.hasNext()) {
            YFS_Work_Order obj = (YFS_Work_Order)itr.next();
            restoreWorkOrderTables (oEnv,obj);
        }
    }

    // Restores the work orders without an order header key that belong to the given order lines,
    // querying the order line keys in batches of 1000 per IN clause
    private void restoreWMSWorkOrderTables(YFSContext oEnv, List colOrderLineObj) {
        // Builds IN lists of up to 1000 line keys and queries history work orders per list. i
        // counts keys appended across all batches. With 2500 lines the queries hold 1000, 1000 and
        // 500 keys; with lines A, B and C a single query reads ORDER_LINE_KEY IN ('A','B','C'). An
        // empty list runs no query.
        String sOrderLineKey = null;
        int i=0;

        Iterator iter = colOrderLineObj.iterator();
        if (iter.hasNext()){

            YFS_Order_Line oLine = null;
            do {

                // Each batch opens a fresh IN list; the closing quote and parenthesis come from
                // the inner loop.
                PLTQueryBuilder sWhere = new PLTQueryBuilder().append(" ORDER_LINE_KEY  IN ('");
                // Only the first batch draws a line here. Later batches start with the key already
                // read at the end of the previous inner loop, so no line is skipped between
                // batches.
                if( YFCCommon.isVoid(sOrderLineKey)) {
                    oLine =(YFS_Order_Line) iter.next();
                }

                sOrderLineKey  = oLine.getOrder_Line_Key();

                // Appends keys until the count reaches a multiple of 1000 or the lines run out.
                // The next key is read ahead so the code can choose between a separator and a
                // closing bracket.
                do {
                    sWhere.append(sOrderLineKey);
                        i++;
                        if( (i < colOrderLineObj.size()) && iter.hasNext()  ){
                            oLine = (YFS_Order_Line)iter.next();
                            sOrderLineKey  = oLine.getOrder_Line_Key();
                        }else{
                            sOrderLineKey = null;
                    }
                    // A separator follows when more keys remain and the batch is not full. At i
                    // equal to 1000 the list closes even if a next key was read, and that key
                    // opens the next batch.
                    if(( sOrderLineKey != null ) && (integerIsMultiple(i) != true)){
                        sWhere.append(  "','");
                    }else{
                        sWhere.append(  "')");
                    }
                }while((integerIsMultiple(i) != true ) && (sOrderLineKey != null) ) ;
                List colObj = YFS_Work_Order_HDBHome.getInstance().listWithWhere(oEnv,sWhere, Integer.MAX_VALUE);
                Iterator itr = colObj.iterator();
                while(itr.hasNext()) {
                    YFS_Work_Order obj = (YFS_Work_Order)itr.next();
                    // Work orders that carry a header key are skipped here; those keyed by this
                    // order are picked up by restoreDOMWorkOrderTables.
                    if( YFCCommon.isVoid(obj.getOrder_Header_Key()) != true ){
                        continue;
                    }
                    restoreWorkOrderTables (oEnv, obj);
                }
            } while(sOrderLineKey != null) ;
        }
    }
    
    /**
     * Restores the work order row first, then its status audits, details and hold types, and
     * registers completion for this work order alone. Header-keyed orders, by contrast, are
     * registered together in one message.
     */
    private void restoreWorkOrderTables (YFSContext oEnv,YFS_Work_Order obj){

        restore(oEnv, obj);
        restoreWorkOrderStatusAudits(oEnv,obj);
        restoreWorkOrderDtls(oEnv,obj);
        restoreWorkOrderHoldTypeTables(oEnv,obj);
        registerProcessCompletion(oEnv,obj);

    }

    /**
     * True at each thousandth key (1000, 2000 and so on). It would also be true at zero, but
     * callers check only after incrementing, so i is at least 1.
     */
    private  boolean integerIsMultiple(int i) {
        return( i % 1000 == 0 );
    }

    //Restore WorkOrderStatusAudit
    private void restoreWorkOrderStatusAudits( YFSContext oCtx, YFS_Work_Order oWorkOrder ) {

        // Each audit's details are restored before the audit list itself.
        List workOrderStatusAuditList =  oWorkOrder.getWorkOrderStatusAuditList();
        Iterator oIter = workOrderStatusAuditList.iterator();
        while(oIter.hasNext()) {
            YFS_Work_Order_Status_Audit oStatusAudit = (YFS_Work_Order_Status_Audit)oIter.next();
            restoreWorkOrderAuditDetails(oCtx,oStatusAudit);
        }
        restore(oCtx, workOrderStatusAuditList);
    }
    //Restore WorkOrderAuditDetail
    private void restoreWorkOrderAuditDetails( YFSContext oCtx, YFS_Work_Order_Status_Audit oStatusAudit ) {

            // The detail list comes from the audit object, not from a separate query.
            List workOrderAuditDetailList =  oStatusAudit.getWorkOrderAuditDetailList();
            restore(oCtx, workOrderAuditDetailList);
    }

    //Restore WorkOrderDetails
    private void restoreWorkOrderDtls( YFSContext oCtx, YFS_Work_Order oWorkOrder ) {

            // All child lists are read from the work order's getters before anything is restored.
            List workOrderActList =  oWorkOrder.getWorkOrderActivityList();
            List workOrderActDtlList =  oWorkOrder.getWork_Order_Activity_DtlList();
            List workOrderCompList =  oWorkOrder.getWorkOrderComponentList();
            List workOrderServiceLines =  oWorkOrder.getWorkOrderServiceLineList();
            List workOrderProdDels =  oWorkOrder.getWorkOrderProdDelList();
            List workOrderAppts =  oWorkOrder.getWorkOrderAppointmentList();
            List workOrderTools =  oWorkOrder.getWorkOrderServiceToolList();
            List workOrderNotes =  oWorkOrder.getWorkOrderNotesList();
            // appointment users
            Iterator oIter = workOrderAppts.iterator();
            // Null appointment entries are skipped; the users of each appointment are restored
            // before the appointment list further down.
            while( oIter.hasNext() ){
                YFS_Work_Order_Appt oAppt =  (YFS_Work_Order_Appt)oIter.next();
                if( oAppt != null ){
                    List oApptUserList =  oAppt.getWorkOrderAppointmentUserList();
                    restore(oCtx,oApptUserList);
                }
            }
            // work order tag
            YFS_Work_Order_Tag oWorkOrderTag =  oWorkOrder.getWorkOrderTag();
            // A work order without a tag skips this step.
            if( oWorkOrderTag != null ){
                restore(oCtx,oWorkOrderTag);
            }
            // component tags
            List compTagList = new ArrayList(); 
            // Component tags are gathered into one list and restored before the components. A null
            // component or a missing tag adds nothing, and an empty list is not restored.
            Iterator oIter1 = workOrderCompList.iterator();
            while( oIter1.hasNext() ){
                YFS_Work_Order_Component oComponent = (YFS_Work_Order_Component)oIter1.next();
                if( oComponent != null ){
                    YFS_Work_Order_Component_Tag oComponentTag =  oComponent.getWorkOrderComponentTag();
                    if( oComponentTag != null ){
                        compTagList.add(oComponentTag);
                    }
                }
            }
            if( compTagList.size() > 0) {
                    restore(oCtx,compTagList);
            }
            // Components, activity details and activities are restored in this order, followed by
            // the remaining child lists.
            restore(oCtx,workOrderCompList);
            restore(oCtx,workOrderActDtlList);
            restore(oCtx,workOrderActList);
            //Remaining entities
            restore(oCtx, workOrderServiceLines);
            restore(oCtx, workOrderProdDels);
            restore(oCtx, workOrderAppts);
            restore(oCtx, workOrderTools);
            restore(oCtx, workOrderNotes);
    }

    //Restore Work Order Hold Types
    private void restoreWorkOrderHoldTypeTables (YFSContext oCtx, YFS_Work_Order oWorkOrder){
        // Each hold type's logs are restored before the hold type list.
        List workOrderHoldTypeList =   oWorkOrder.getWorkOrderHoldTypeList();
        Iterator oIter = workOrderHoldTypeList.iterator();
        while(oIter.hasNext()) {
            YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type)oIter.next();
            restoreWorkOrderHoldTypeLog (oCtx,oHoldType);
        }
        restore(oCtx, workOrderHoldTypeList);
    }

    //Restore Work Order Hold Type Log
    private void restoreWorkOrderHoldTypeLog (YFSContext oCtx, YFS_Wo_Hold_Type oWoHoldType){
        // The log list comes from the hold type object itself.
        List workOrderHoldTypeLogList =   oWoHoldType.getWorkOrderHoldTypeLogList();
        restore(oCtx, workOrderHoldTypeLogList);
    }
    
  //-------------------------------------- HELPER methods ----------------------------------    
    protected void restore(YFSContext env,List listOfDbObjects) {
        // Sends each element through the single-entity overload, so a subclass that overrides
        // restore(YFSContext, YFCEntity) changes every copy made in this class. An element that is
        // not a YFCEntity throws ClassCastException.
        Iterator i = listOfDbObjects.iterator();
        while(i.hasNext()) {
            restore(env,(YFCEntity)i.next());
        }
    }
    protected void restore(YFSContext env,YFCEntity obj) {
        // The context is ignored; the entity's own restore call does the work.
        obj.restore();
    }
    
    // Register process completion for the current statuses of the restored orders
    void registerProcessCompletion(YFSContext oEnv, List colOrder) {
        // The colOrder argument appears only in the logs; the loop runs over _colOrder. All
        // message lines from all orders go into one message data object, sent in one
        // registerOrderProcessCompletion call with an empty pipeline list.
        List colPipeline          = new java.util.ArrayList();
        List colWorkFlowMessageLine = new java.util.ArrayList();
        cat.beginTimer("registerProcessCompletion");
        cat.debug("Inside registerProcessCompletion Passed:" + colOrder.size() + ":Global:" + _colOrder.size());
        if(YFCLogManager.verboseEnabled){
            cat.verbose("Parameters:" + YFCLogUtil.toString(colOrder));
        }
        try{
            //In this implementation we are processing only the orders which were retreived.
        Iterator itr = _colOrder.iterator();
            while(itr.hasNext()) {
                YFS_HIST_ORDER itrOrder = (YFS_HIST_ORDER)itr.next();
                String  sOrderHeaderKey = itrOrder.sOrderHeaderKey;

                ((OMPTransactionCache)oEnv.getTransactionCache("OMP")).clear(YFS_Order_Header.getTableCode(),sOrderHeaderKey);
                YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null      , null    , sOrderHeaderKey, null   , null);

                List colStatus    = oOrder.getStatusCollection();
                // A null status collection skips the order. An empty one only logs and adds no
                // lines.
                if(colStatus == null) {
                    cat.debug("STATUS NULLLLLLLLLL");
                    continue;
                }
                if(colStatus.size() <= 0) {
                    cat.debug("SIZE 000000000000000000");
                }
                // One line per status row, carrying its status as the drop status, its pipeline
                // key, and the header and line keys. For example, two orders with 3 and 2 status
                // rows give one call with 5 lines.
                for(int i = 0; i < colStatus.size(); i++) {
                    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)colStatus.get(i);
                    HashMap mapKeys = new HashMap();
                    YFSWorkFlowMessageLine  oWFMessageLine = new YFSWorkFlowMessageLine();
                    oWFMessageLine.setDropStatus(oStatus.getStatus());
                    oWFMessageLine.setPipelineKey(oStatus.getPipeline_Key());
                    mapKeys.put("OrderHeaderKey", sOrderHeaderKey);
                    mapKeys.put("OrderLineKey", oStatus.getOrder_Line_Key());
                    oWFMessageLine.setKeyMap(mapKeys);
                    colWorkFlowMessageLine.add(oWFMessageLine);
                }
            }
            YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
            oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
            YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null ,false, null, oWFMessageData, colPipeline, false);
        }
        finally{
            cat.endTimer("registerProcessCompletion");
        }
    }

     /**
      * Registers one message line for a single work order, using its status, its pipeline key and
      * a key map holding only WorkOrderKey.
      */
     void registerProcessCompletion(YFSContext oEnv, YFS_Work_Order workOrder) {
        List colPipeline          = new java.util.ArrayList();
        List colWorkFlowMessageLine = new java.util.ArrayList();

        cat.beginTimer("registerProcessCompletion-work");
        cat.debug("Inside registerProcessCompletion Passed, work order key:" + workOrder.getWork_Order_Key());
       
        try{

            HashMap mapKeys = new HashMap();
            YFSWorkFlowMessageLine  oWFMessageLine = new YFSWorkFlowMessageLine();
            oWFMessageLine.setDropStatus(workOrder.getStatus());
            oWFMessageLine.setPipelineKey(workOrder.getPipeline_Key());
            mapKeys.put("WorkOrderKey", workOrder.getWork_Order_Key());
            oWFMessageLine.setKeyMap(mapKeys);   
            colWorkFlowMessageLine.add(oWFMessageLine);
            
            YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
            oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
            YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null ,false, null, oWFMessageData, colPipeline, false);
        }
        finally{
            cat.endTimer("registerProcessCompletion-work");
        }
    }


    //-------------------------------------- main method for testing ----------------------------------------
    public static void main(String[] args)  throws Exception {
        // A single argument is appended to argBuf; the restore call below does not read it.
        YFCDataBuf argBuf = new YFCDataBuf();
        if(args.length == 1) {
            argBuf.append(args[0]);
        }
        YFSContext ctx = null ;
        try{
            // Opens a context with fixed credentials, initializes, then restores a fixed header
            // key with null enterprise and number, so the lookup goes by primary key.
            ctx = new YCPContext("admin" , "password");
            YFSInitializer.initialize();
            YFSRestoreManager test = new YFSRestoreManager();
            test.restoreOrder(ctx,null,null,"20071109100529332172",null);
            System.out.println("Successful...");
            // Commits only after restoreOrder returns. An exception skips the commit, while
            // finally still closes the context.
            ctx.commit();
        }
        finally{
            if(ctx!=null) ctx.close();
        }
    }// main

	/**
	 * Lists the shipment lines of an order from the history or the live table, as the flag
	 * chooses.
	 */
	public List<YFS_Shipment_Line> internal_getShipmentLineList(YFSContext ctx,
			YFS_Order_Header oOrderHeader, boolean bReadFromHistory) {

		cat.beginTimer("internal_getShipmentLineList");

		try {

			// The history home is assigned to the live home's type, so the same variable and query
			// serve both tables.
			YFS_Shipment_LineDBHome dbHome = bReadFromHistory ? YFS_Shipment_Line_HDBHome
					.getInstance()
					: YFS_Shipment_LineDBHome.getInstance();

			// The chosen home is passed to the builder together with true, then filtered on the
			// order's header key. Integer.MAX_VALUE sets no practical limit on rows.
			PLTQueryBuilder sWhere = new PLTQueryBuilder(dbHome, true);

			sWhere.appendString("ORDER_HEADER_KEY", "=", oOrderHeader
					.getOrder_Header_Key());

			return dbHome.listWithWhere(ctx, sWhere,
					Integer.MAX_VALUE);
		} finally {
			cat.endTimer("internal_getShipmentLineList");
		}
	}
}
