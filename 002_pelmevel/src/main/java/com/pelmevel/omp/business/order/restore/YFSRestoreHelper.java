/*
 * Restores an order and its dependent records in one of two ways: by reading matching rows through
 * the *_HDBHome classes, or by building records from child elements of a YFCElement or taking
 * lists already attached to a parent. Either way, the records are passed to the shared
 * YFSRestoreCoordinator. Most overload pairs follow this split: one takes a key or PLTQueryBuilder
 * and lists every matching row with Integer.MAX_VALUE as the row limit, and the other works from
 * XML or attached lists. Where a record points at a YFS_Person_Info, the person info is built from
 * XML and saved with YFS_Person_InfoDBHome.update, and its key is copied onto the parent before
 * the parent reaches the coordinator. Parents are handed over before their children are looked up
 * by the parent's key, except hold types, whose logs go first. Every method other than the
 * constructor wraps its body in a named timer on the shared log category and ends it in a finally
 * block.
 */
package com.pelmevel.omp.business.order.restore;

import com.pelmevel.shared.dbclasses.YFS_Additional_Line_Price_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Breakup_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_Dist_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_Map_HDBHome;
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
import com.pelmevel.shared.dbclasses.YFS_Order_Header_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_Log_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_Cntrl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Override_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Search_Condition_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_Item_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PMNT_Trans_Error_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Answer_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type_Log;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_PMNT_Trans_Error;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy_Dtl;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Hdr;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YIC_BOM_Header;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.ssi.core.indexer.IndexingHelper;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*this class gives helper methods that are useful for restore order functionality .*/
public class YFSRestoreHelper
{
    /**
     * Shared logging category. Each method below starts a timer named after itself and ends the
     * same name in its finally block, so renaming a timer means changing both strings.
     */
    static YFCLogCategory cat = YFCLogCategory.instance(YFSRestoreHelper.class);
    /**
     * Receives every record this helper restores, whether read through an HDBHome query or built
     * from XML. It is set once in the constructor.
     */
    private YFSRestoreCoordinator restoreCoordinator;
    /**
     * Work-order delegate built on the same coordinator. restoreOrderLines uses it for work orders
     * attached to a line from XML, and for the order-wide work-order restore when no line supplied
     * them.
     */
    private YFSRestoreWorkOrders restoreWorkOrders;
    
    /**
     * Both fields come from the one coordinator, so work orders restored through the delegate
     * reach the same coordinator as the records restored directly here.
     */
    public YFSRestoreHelper(YFSRestoreCoordinator restoreCoordinator)
    {
    	this.restoreCoordinator = restoreCoordinator;
    	this.restoreWorkOrders = new YFSRestoreWorkOrders(restoreCoordinator);
    }
    /**
     * Submits the order to IndexingHelper only when Utils.useIndexForShard() is true and the order
     * is not void. In every other case nothing is submitted.
     */
    void restoreOrderToIndex(YFSContext ctx, YFS_Order_Header order) {
    	cat.beginTimer("restoreOrderToIndex");
         try {
             // Returning inside the try still runs the finally block, so the timer is ended on
             // this early exit too.
             if ( !Utils.useIndexForShard() ) 
            	 return;

             if (!YFCCommon.isVoid(order)){
                  IndexingHelper.submit(ctx, order);                    
             }
         }finally {
             cat.endTimer("restoreOrderToIndex");
         }
    }

    /**
     * Restores header charges whose HEADER_KEY equals sKey. restoreOrderInvoice calls it once per
     * invoice with the invoice key and false, so no charge breakup is read on that path.
     */
    void restoreHeaderCharges(YFSContext oEnv, String sKey, boolean bRestoreChargeBreakup) 
    {
      cat.beginTimer("restoreHeaderCharges");
      try{
          PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("HEADER_KEY", "=", sKey);
          List<YFS_Header_Charges> colObj = YFS_Header_Charges_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          
          this.restoreCoordinator.restore(oEnv, colObj); 
          
          // The breakup lookup matches the same sKey against ORDER_HEADER_KEY, not HEADER_KEY, so
          // with true it finds breakup rows only when sKey is an order header key.
          if(bRestoreChargeBreakup)
              restoreChargeBreakup(oEnv, sKey);
      }
      finally{
    	  cat.endTimer("restoreHeaderCharges");
      }
    }
    
         
    /**
     * Lists every charge breakup row whose ORDER_HEADER_KEY equals sKey. The Integer.MAX_VALUE
     * limit puts no practical cap on the number of rows read, and they are all passed to the
     * coordinator in one list.
     */
    void restoreChargeBreakup(YFSContext oEnv, String sKey) 
    {
      cat.beginTimer("restoreChargeBreakup");
      try{
          PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=", sKey);
          List<YFS_Charge_Breakup> colObj = YFS_Charge_Breakup_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj); 
      }
      finally{
    	  cat.endTimer("restoreChargeBreakup");
      }
    }
    
    /**
     * Fallback for order lines whose XML has no Instructions element. Instruction details are
     * matched on REFERENCE_KEY, which restoreOrderLines fills with the order line key.
     */
    void restoreInstruction(YFSContext oEnv, String referenceKey) 
    {
      cat.beginTimer("restoreInstruction");
      try{
          PLTQueryBuilder referenceWhere = new PLTQueryBuilder().appendString("REFERENCE_KEY", "=", referenceKey);
          List<YFS_Instruction_Detail> colObj = YFS_Instruction_Detail_HDBHome.getInstance().listWithWhere(oEnv, referenceWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj); 
      }
      finally{
    	  cat.endTimer("restoreInstruction");
      }
        
    }
      
    
    /**
     * Builds one entity address per AdditionalAddress child. When the child has a PersonInfo
     * element, that person info is saved first and its key copied onto the address, so the address
     * reaches the coordinator already pointing at it. Without PersonInfo, the address keeps
     * whatever person info key its XML gave it.
     */
    void restoreEntityAddress(YFSContext oEnv, YFCElement additionalAddressesElement)
    {
      cat.beginTimer("restoreEntityAddress-YFCElement");
      try{
          // A void element means the XML carried no additional addresses. Nothing is restored, and
          // no query fallback runs from this overload.
          if(YFCCommon.isVoid(additionalAddressesElement))
              return;
          
          for(YFCElement additionalAddressElem : additionalAddressesElement.getChildren("AdditionalAddress"))
          {
              YFS_Entity_Address obj = YFS_Entity_Address.newInstance(oEnv);
              obj.readXML(additionalAddressElem);
              
              YFCElement elem =   additionalAddressElem.getChildElement("PersonInfo");
              if(elem != null)  {
                  //restore PersonInfo of additional Address
                  YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
                  personInfo.readXML(elem);
                  YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
                  obj.setPerson_Info_Key(personInfo.getPerson_Info_Key());
              }
              
              //save the EntityAddress
              this.restoreCoordinator.restore(oEnv, obj);
          }
      }
      finally{
    	  cat.endTimer("restoreEntityAddress-YFCElement");
      }
    }
    
    /**
     * Query counterpart of the XML overload. Addresses are matched on ENTITY_KEY, which
     * restoreOrderLines fills with the order line key when the line's XML has no
     * AdditionalAddresses element.
     */
    void restoreEntityAddress(YFSContext oEnv, String referenceKey) 
    {
      cat.beginTimer("restoreEntityAddress");
      try{
          PLTQueryBuilder referenceWhere = new PLTQueryBuilder().appendString("ENTITY_KEY", "=", referenceKey);
          List<YFS_Entity_Address> colObj = YFS_Entity_Address_HDBHome.getInstance().listWithWhere(oEnv, referenceWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);  
      }
      finally{
    	  cat.endTimer("restoreEntityAddress");
      }
    }
      
    /**
     * Reference rows are matched on TABLE_KEY. restoreOrderLines uses this with the order line key
     * when the line's XML has no References element.
     */
    void restoreReferenceTable(YFSContext oEnv, String referenceKey) 
    {
      cat.beginTimer("restoreReferenceTable");
      try{
          PLTQueryBuilder referenceWhere = new PLTQueryBuilder().appendString("TABLE_KEY", "=", referenceKey);
          List<YFS_Reference_Table> colObj = YFS_Reference_Table_HDBHome.getInstance().listWithWhere(oEnv,referenceWhere,Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreReferenceTable");
      }
        
    }
    
    /**
     * Invoice details belong to one invoice. The key is matched on ORDER_INVOICE_KEY, and
     * restoreOrderInvoice calls this once per restored invoice.
     */
    void restoreInvoiceDetail(YFSContext oEnv, String sKey) 
    {
      cat.beginTimer("restoreInvoiceDetail");
      try{
          PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_INVOICE_KEY", "=", sKey);
          List<YFS_Order_Invoice_Detail> colObj = YFS_Order_Invoice_Detail_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore( oEnv, colObj );
      }
      finally{
    	  cat.endTimer("restoreInvoiceDetail");
      }
    }
    
    /**
     * Query path used by restoreChargeTransaction with a CHARGE_TRANSACTION_KEY clause, one call
     * per charge transaction.
     */
    void restoreInvoiceCollection(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreInvoiceCollection");
      try{
          List<YFS_Invoice_Collection> colObj = YFS_Invoice_Collection_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj); 
      }
      finally{
    	  cat.endTimer("restoreInvoiceCollection");
      }
    }
    
    /**
     * List path used when a charge transaction came with its invoice collections attached. The
     * list is passed to the coordinator as given, with no query.
     */
    void restoreInvoiceCollection(YFSContext oEnv, List<YFS_Invoice_Collection> invoiceCollection)
    {
        cat.beginTimer("restoreInvoiceCollection - YFCeleement");
    	try {
        	this.restoreCoordinator.restore(oEnv, invoiceCollection);
        }
    	finally {
        	cat.endTimer("restoreInvoiceCollection - YFCeleement");
        }
    }
    
    /**
     * Builds kit line schedules from the AuditCheckpoint children of the KitDetails element and
     * stamps each with orderLineKey. The link to the line therefore comes from the caller's key,
     * overriding any line key read from the XML.
     */
    void restoreKitLineSchedule(YFSContext oEnv, String orderLineKey, YFCElement kitDetailsElement)
    {
   
      cat.beginTimer("restoreKitLineSchedule-YFCElement");
      try{
          // A void element returns before any child is read. restoreOrderLines only calls this
          // overload when the line's KitDetails element is present.
          if(YFCCommon.isVoid(kitDetailsElement))
              return;
          
          for(YFCElement kitDetailEle : kitDetailsElement.getChildren("AuditCheckpoint"))
          {
              YFS_Order_Kit_Line_Schedule obj = YFS_Order_Kit_Line_Schedule.newInstance(oEnv);
              obj.readXML(kitDetailEle);
              obj.setOrder_Line_Key(orderLineKey);
              this.restoreCoordinator.restore(oEnv, obj);
          }
      }
      finally{
    	  cat.endTimer("restoreKitLineSchedule-YFCElement");
      }
    }
    
    /**
     * Query path. restoreOrderLines passes an ORDER_LINE_KEY clause, so each line's kit line
     * schedules are read by a separate query.
     */
    void restoreKitLineSchedule(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreKitLineSchedule");
      try{
          List<YFS_Order_Kit_Line_Schedule> colObj = YFS_Order_Kit_Line_Schedule_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj); 
      }
      finally{
    	  cat.endTimer("restoreKitLineSchedule");
      }
    }
    
    /**
     * Called from restoreOrderLines only when the line has no service line associations attached.
     * The clause it receives is on ORDER_LINE_KEY.
     */
    void restoreOrderServiceProductItem(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderServiceProductItem");
      try{
          List<YFS_Order_Ser_Prod_Item> colObj = YFS_Order_Ser_Prod_Item_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderServiceProductItem");
      }
    }
    
    /**
     * Restores the audits matching sWhere, then for each one the levels and details matched on its
     * ORDER_AUDIT_KEY. An order line whose XML has an OrderAuditList takes the attached-list path
     * in restoreOrderLines instead and never calls this method.
     */
    void restoreOrderAudit(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderAudit");
      try{
      	// One builder variable is reused. Each pass of the loop replaces it with a clause on the
      	// current audit key before both child lookups run.
      	PLTQueryBuilder sMasterWhere;
          List<YFS_Order_Audit> colObj = YFS_Order_Audit_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          // Audits are handed to the coordinator before their levels and details are looked up, so
          // each child follows its parent audit.
          this.restoreCoordinator.restore(oEnv, colObj); 
          
          for(YFS_Order_Audit o : colObj){
              sMasterWhere = new PLTQueryBuilder().appendString("ORDER_AUDIT_KEY", "=", o.getOrder_Audit_Key());
              
              restoreAuditLevel(oEnv, sMasterWhere);
              restoreAuditDetail(oEnv, sMasterWhere);
          }
      }
      finally{
    	  cat.endTimer("restoreOrderAudit");
      }
    }
    
    /**
     * Restores the audit levels matching the given clause. restoreOrderAudit passes one
     * ORDER_AUDIT_KEY clause per audit.
     */
    void restoreAuditLevel(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreAuditLevel");
      try{
          List<YFS_Order_Audit_Level> colObj = YFS_Order_Audit_Level_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj); 
      }
      finally{
    	  cat.endTimer("restoreAuditLevel");
      }
    }
    
    /**
     * Restores the audit details for the same per-audit clause that restoreAuditLevel receives in
     * the same pass.
     */
    void restoreAuditDetail(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreAuditDetail");
      try{
          List<YFS_Order_Audit_Detail> colObj = YFS_Order_Audit_Detail_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj); 
      }
      finally{
    	  cat.endTimer("restoreAuditDetail");
      }
    }
    
    /**
     * Restores the given header after linking the person info records found in the header XML.
     * When the element is void, the method returns early and obj is not passed to the coordinator
     * at all.
     */
    void restoreOrderHeader(YFSContext oEnv,YFS_Order_Header obj, YFCElement oOrderHeaderEle) {
    
      cat.beginTimer("restoreOrderHeader-YFCElement");
      try{
          if(YFCCommon.isVoid(oOrderHeaderEle))
              return;
          
          // Runs before the restore call because it sets the ship-to, bill-to, mark-for, contact
          // and sold-to keys on obj, so the header already carries these keys when it reaches the
          // coordinator.
          handlePersonInfoForOrder(oEnv, obj, oOrderHeaderEle);
          this.restoreCoordinator.restore(oEnv, obj);
      }
      finally{
    	  cat.endTimer("restoreOrderHeader-YFCElement");
      }
    
    }
    
    /**
     * Handles five independent roles: PersonInfoShipTo, PersonInfoBillTo, PersonInfoMarkFor,
     * PersonInfoContact and PersonInfoSoldTo. For each element present, a person info is read from
     * it, saved through YFS_Person_InfoDBHome.update, and its key set on the matching header
     * field. An absent element leaves that field unchanged.
     */
    private void handlePersonInfoForOrder(YFSContext oEnv,YFS_Order_Header obj, YFCElement oOrderHeaderEle)
    {
      cat.beginTimer("handlePersonInfoForOrder-YFCElement");
      try{
          YFCElement elem = oOrderHeaderEle.getChildElement("PersonInfoShipTo");
          if(elem != null){
             //restore ShipTo of Order
              YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
              personInfo.readXML(elem);
              YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
              obj.setShip_To_Key(personInfo.getPerson_Info_Key());
          }
          
          elem = oOrderHeaderEle.getChildElement("PersonInfoBillTo");
          if(elem != null){
              //restore BillTo of Order
              YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
              personInfo.readXML(elem);
              YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
              obj.setBill_To_Key(personInfo.getPerson_Info_Key());
          }
          
          elem = oOrderHeaderEle.getChildElement("PersonInfoMarkFor");
          if(elem != null){
              //restore MarkFor of Order
              YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
              personInfo.readXML(elem);
              YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
              obj.setMark_For_Key(personInfo.getPerson_Info_Key());
          }
          
          elem = oOrderHeaderEle.getChildElement("PersonInfoContact");
          if(elem != null){
              //restore Contact of Order
              YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
              personInfo.readXML(elem);
              YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
              obj.setContact_Key(personInfo.getPerson_Info_Key());
          }
          
          elem = oOrderHeaderEle.getChildElement("PersonInfoSoldTo");
          if(elem != null){
              //restore SoldTo of Order
              YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
              personInfo.readXML(elem);
              YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
              obj.setSold_To_Key(personInfo.getPerson_Info_Key());
          }
      }
      finally{
    	  cat.endTimer("handlePersonInfoForOrder-YFCElement");
      }
    }
    
    /**
     * Query path for headers. It lists every header matching sWhere and passes them to the
     * coordinator with no person-info handling, unlike the XML overload.
     */
    void restoreOrderHeader(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderHeader");
      try{
          List<YFS_Order_Header> colObj = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderHeader");
      }
    }
    
    /**
     * Header extension rows matching sWhere go to the coordinator in one list.
     */
    void restoreCustomHeaderAttributes(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreCustomHeaderAttributes");
      try{
          List<YFS_Order_Header_Extension> colObj = YFS_Order_Header_Extension_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreCustomHeaderAttributes");
      }
    }

    /**
     * Restores each order line and its child records. For each kind of child it chooses between
     * the line's XML section and a query on ORDER_LINE_KEY. Lines come from a query on
     * orderHeaderKeyWhere when orderLinesElement is void; otherwise they come from
     * orderHeader.getOrderLineList(), paired by position with the OrderLine children of the
     * element. Seven kinds of records are instead read once for the whole order after the loop,
     * unless some line's XML already supplied them.
     */
    void restoreOrderLines(YFSContext oEnv, PLTQueryBuilder orderHeaderKeyWhere, YFS_Order_Header orderHeader, YFCElement orderLinesElement) 
    {
        cat.beginTimer("restoreOrderLines");
        try {
            // The header key is needed after the loop for the order-wide line charge and work
            // order restores, and inside the loop for additional line prices built from XML.
            String sOrderHeaderKey = orderHeader.getOrder_Header_Key();
            List<YFS_Order_Line> orderLines = new ArrayList<YFS_Order_Line>();
            List<YFCElement> orderLineElements = new ArrayList<YFCElement>();
            // With no lines element, orderLineElements stays empty, so every line below has a null
            // element and takes the query branches.
            if(YFCCommon.isVoid(orderLinesElement))
                orderLines = YFS_Order_Line_HDBHome.getInstance().listWithWhere(oEnv, orderHeaderKeyWhere, Integer.MAX_VALUE);
            else {
                // The i-th OrderLine child is paired with the i-th line of this list, so both must
                // be in the same order.
                orderLines = orderHeader.getOrderLineList();
                for(YFCElement orderLineElem : orderLinesElement.getChildren("OrderLine"))
                    orderLineElements.add(orderLineElem);
            }
            
            // Each flag starts true and is cleared as soon as any single line's XML supplies that
            // section; a flag still true after the loop triggers one order-wide query. Example:
            // with three lines where only the second has LineCharges, fetchLineCharges ends false,
            // the order-wide line charge query never runs, and this method restores only the
            // second line's charges.
            boolean fetchOrderLineKit = true,fetchOrderLineSchedules = true,fetchLineCharges = true,fetchOrderLineOptions = true,
                 fetchOrderDates = true,fetchWorkOrder = true,fetchAddLinePrices = true;
            // Position counter that pairs each line with its XML element. It advances once per
            // line, at the end of the loop body.
            int i = 0;
            for (YFS_Order_Line orderLine : orderLines) {
                YFCElement orderLineElement = null;
                // The size check keeps the query path, where no elements were collected, from
                // calling get on an empty list.
                if(orderLineElements.size() > 0 && orderLineElements.get(i) != null){
                    orderLineElement = orderLineElements.get(i);
                    // Ship-to and mark-for person info are saved and their keys set on the line
                    // before the line itself is passed to the coordinator.
                    YFCElement elem = orderLineElements.get(i).getChildElement("PersonInfoShipTo");
                    if(elem != null){
                        //restore ShipTo of OrderLine
                        YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
                        personInfo.readXML(elem);
                        YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
                        orderLine.setShip_To_Key(personInfo.getPerson_Info_Key());
                    }
                    
                    elem = orderLineElements.get(i).getChildElement("PersonInfoMarkFor");
                    if(elem != null){
                        //restore MarkFor of OrderLine
                        YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
                        personInfo.readXML(elem);
                        YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
                        orderLine.setMark_For_Key(personInfo.getPerson_Info_Key());
                    }
                }
                
                // The line goes to the coordinator before any of its children, and its key then
                // drives every per-line lookup below.
                this.restoreCoordinator.restore(oEnv, orderLine);
                String sOrderLineKey = orderLine.getOrder_Line_Key();
                // Clause shared by the per-line query fallbacks: kit line schedules, audits,
                // service product items, sourcing controls, OrderLineReqTag rows and custom
                // attributes. Service product items are chosen by whether the line's association
                // list is empty, not by its XML.
                PLTQueryBuilder sOrderLineKeyWhere = new PLTQueryBuilder().appendString("ORDER_LINE_KEY", "=", sOrderLineKey);
                
                //restore OrderLine References
                if(orderLineElement != null && orderLineElement.getChildElement("References") != null)
                    this.restoreCoordinator.restore(oEnv,orderLine.getOrderLineReferenceList());      
                else
                    restoreReferenceTable(oEnv, orderLine.getOrder_Line_Key());
                
                //restore Instruction
                if(orderLineElement != null && orderLineElement.getChildElement("Instructions") != null)
                    this.restoreCoordinator.restore(oEnv,orderLine.getOrderLineInstructionList());
                else
                    restoreInstruction(oEnv, orderLine.getOrder_Line_Key());
                
                //restore AdditionalAddresses of OrderLine
                if(orderLineElement != null && orderLineElement.getChildElement("AdditionalAddresses") != null){
                    // Reads the AdditionalAddresses child from the element paired with this line,
                    // so the addresses are built from the XML rather than queried.
                    if(orderLineElements.size() > 0 && orderLineElements.get(i) != null)
                        restoreEntityAddress(oEnv, orderLineElements.get(i).getChildElement("AdditionalAddresses"));
                }
                else
                    restoreEntityAddress(oEnv, orderLine.getOrder_Line_Key());
                
                //restore OrderKitLines
                if(orderLineElement != null && orderLineElement.getChildElement("KitLines") != null){
                    // Kit lines come only from the line's attached list here. Clearing the flag
                    // stops the order-wide kit line query after the loop for every line of the
                    // order, not just this one.
                    fetchOrderLineKit = false;  
                    this.restoreCoordinator.restore(oEnv, orderLine.getKitLineList());       
                }
   
                
                // Kit details, audits, sourcing controls, req tags, custom attributes, references,
                // instructions and notes fall back to a per-line query when absent from XML. Kit
                // lines, schedules, charges, options, dates, work orders and additional prices
                // fall back to one order-wide query instead.
                if(orderLineElement != null && orderLineElement.getChildElement("KitDetails") != null)
                    restoreKitLineSchedule(oEnv, orderLine.getOrder_Line_Key(), orderLineElements.get(i).getChildElement("KitDetails"));
                else
                    restoreKitLineSchedule(oEnv, sOrderLineKeyWhere);
                
                //restore OrderAudit
                if(orderLineElement != null && orderLineElement.getChildElement("OrderAuditList") != null)
                    this.restoreCoordinator.restore(oEnv,orderLine.getOrderAuditList());     
                else
                    restoreOrderAudit(oEnv, sOrderLineKeyWhere);
                
                //restore Order ServiceProductItems
                if(orderLine.getServiceLineAssociationList().size() == 0)
                    restoreOrderServiceProductItem(oEnv, sOrderLineKeyWhere);
                else
                    this.restoreCoordinator.restore(oEnv,orderLine.getServiceLineAssociationList());
                
                //restore SourcingControls
                if(orderLineElement != null && orderLineElement.getChildElement("OrderLineSourcingControls") != null)
                    this.restoreCoordinator.restore(oEnv,orderLine.getOrderLineSourcingCntrlList());     
                else
                    restoreOrderLineSrcCntrls(oEnv, sOrderLineKeyWhere);
                
                //restore inventory tag of Order
                if(orderLineElement != null &&  orderLineElement.getChildElement("OrderLineInvAttRequest") != null)
                    this.restoreCoordinator.restore(oEnv, orderLine.getOrderLineInvAttRequest());      
                else
                    restoreOrderLineReqTag(oEnv, sOrderLineKeyWhere);
                
                //restore Order custom attributes
                if(orderLineElement != null && orderLineElement.getChildElement("CustomAttributes") != null){

                    // Custom attributes named in the XML are restored from the line's attached
                    // object. Without the element, the extension rows for this line's key are
                    // queried.
                    this.restoreCoordinator.restore(oEnv, orderLine.getCustomAttributes());      
                    }
                else
                    restoreCustomLineAttributes(oEnv, sOrderLineKeyWhere);
                
                //restore Order statuses
                if(orderLineElement != null)
                    restoreStatuses(oEnv,orderLine.getOrder_Line_Key(), orderLineElements.get(i).getChildElement("OrderStatuses"));  
                
                //restore BOMHeader
                if(orderLineElement != null && orderLineElement.getChildElement("BOMHeader") != null)    
                    restoreOrderLineBOM(oEnv, orderLineElements.get(i).getChildElement("BOMHeader"));
                else
                    restoreOrderLineBOM(oEnv,orderLine);
                
                //restore OrderLine Notes
                if(orderLineElement != null && orderLineElement.getChildElement("Notes") != null)    
                    this.restoreCoordinator.restore(oEnv, orderLine.getNoteList());
                else
                    restoreNotes(oEnv, orderLine.getOrder_Line_Key());
                
                //restore OrderLine Schedules
                if(orderLineElement != null){
                    // Schedules are taken only from XML-built lines: the schedule list is used
                    // when non-empty, otherwise the modified schedule list. The flag is cleared
                    // only when one of them had entries, so a line with both lists empty leaves
                    // the order-wide schedule query enabled. Either list is renumbered by
                    // restoreScheduleList before it is restored.
                    if(orderLine.getScheduleList().size() > 0 ){         
                        restoreScheduleList(oEnv, orderLine.getScheduleList());
                        fetchOrderLineSchedules = false;
                    }
                    else if(orderLine.getModifiedScheduleList().size() > 0 ){              
                        restoreScheduleList(oEnv,orderLine.getModifiedScheduleList());
                        fetchOrderLineSchedules = false;
                    }
                }
               
                
                //restore OrderLine Taxes
                if(orderLineElement != null && orderLineElement.getChildElement("LineTaxes") != null)     
                    restoreTaxBreakups(oEnv,orderLine,orderLineElement.getChildElement("LineTaxes"));
                
                //restore OrderLine LineCharges
                if(orderLineElement != null && orderLineElement.getChildElement("LineCharges") != null){   
                    // Clearing the flag means the order-wide query on HEADER_KEY after the loop is
                    // skipped for the whole order.
                    fetchLineCharges = false;
                    restoreLineCharges(oEnv,orderLine,orderLineElement.getChildElement("LineCharges"));
                }
                
                //restore OrderLine options
                if(orderLineElement != null && orderLineElement.getChildElement("OrderLineOptions") != null){      
                    // Options and dates are restored from the line's attached lists only. There is
                    // no per-line query for them, just the order-wide fallback controlled by these
                    // flags.
                    fetchOrderLineOptions = false;
                    this.restoreCoordinator.restore(oEnv,orderLine.getOrderLineOptionList());
                }
                   
                
                //restore OrderDates
                if(orderLineElement != null && orderLineElement.getChildElement("OrderDates") != null){     
                    fetchOrderDates = false;
                    this.restoreCoordinator.restore(oEnv,orderLine.getOrderDateList());
                }
                   
                //restore promotions
                if(orderLineElement != null && orderLineElement.getChildElement("Promotions") != null)     
                    this.restoreCoordinator.restore(oEnv, orderLine.getPromotionList());
                
                //restore Work Orders
                if(orderLineElement != null && orderLineElement.getChildElement("WorkOrders") != null){
                    // Person info from each WorkOrder element is attached before any work order is
                    // restored, so setServiceLocationAddressKey runs first. Each work order then
                    // goes through the work-order delegate.
                    fetchWorkOrder = false; 
                    setServiceLocationAddressKey(oEnv,orderLineElement, orderLine.getWorkOrderList());
                    for(YFS_Work_Order obj : orderLine.getWorkOrderList()){
                         restoreWorkOrders.restoreWorkOrderTables (oEnv, obj);
                    }
                }
                   
                
                //restore AdditionalLinePrices
                if(orderLineElement != null && orderLineElement.getChildElement("AdditionalLinePrices") != null){   
                    // Prices from XML are restored together with their own Promotions and Awards
                    // children. Clearing the flag disables the order-wide price query.
                    fetchAddLinePrices = false;
                    restoreAdditionalLinePrices(oEnv, sOrderHeaderKey, orderLine.getOrder_Line_Key(), orderLineElement.getChildElement("AdditionalLinePrices"));
                
                }
                
                // Incremented last, so every lookup by i in this pass refers to the element paired
                // with the current line.
                i++;
            }
           
            // Order-wide fallbacks, each run at most once and only when no line's XML supplied
            // that section. Kit lines, schedules, options, dates and additional line prices use
            // the header clause; line charges match the header key on HEADER_KEY; work orders go
            // through the delegate with the header key.
            if(fetchOrderLineKit)
                restoreOrderKitLines(oEnv, orderHeaderKeyWhere);
            
            if(fetchOrderLineSchedules)
                restoreOrderLineSchedules(oEnv, orderHeaderKeyWhere);
            
            if(fetchLineCharges)
                restoreLineCharges(oEnv,sOrderHeaderKey);
            
            if(fetchOrderLineOptions)
                restoreOrderLineOptions(oEnv, orderHeaderKeyWhere);
            
            if(fetchOrderDates)
                restoreOrderDates(oEnv, orderHeaderKeyWhere);
            
            if(fetchWorkOrder)
                restoreWorkOrders.restoreDOMWorkOrderTables(oEnv,sOrderHeaderKey);
            
            if(fetchAddLinePrices)
                restoreAdditionalLinePrices(oEnv, orderHeaderKeyWhere);
            
         } finally {
            cat.endTimer("restoreOrderLines");
        }
    }

    /**
     * Indexes the given work orders by Work_Order_Key. For each WorkOrder child of the line's
     * WorkOrders element that has a PersonInfo element, it builds a person info and attaches it to
     * the work order whose key matches the element's WorkOrderKey attribute. Here the person info
     * is only set on the work order object; it is not saved through YFS_Person_InfoDBHome in this
     * method.
     */
    private void setServiceLocationAddressKey(YFSContext oEnv, YFCElement orderLineElement, List<YFS_Work_Order> workOrders) {
		cat.beginTimer("setServiceLocationAddressKey");
		try{
	        // The map makes each lookup by key direct instead of scanning the list per element. If
	        // two work orders share a key, the last one put is kept.
	        Map<String,YFS_Work_Order> workOrdersByKey = new HashMap<String,YFS_Work_Order>();
	        for( YFS_Work_Order workOrder : workOrders){
	            workOrdersByKey.put(workOrder.getWork_Order_Key(), workOrder);
	        }
	            
	        for(YFCElement workOrderElement : orderLineElement.getChildElement("WorkOrders").getChildren("WorkOrder")){
	            YFCElement personInfoElement = workOrderElement.getChildElement("PersonInfo");
	            if(personInfoElement != null){
	                YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
	                personInfo.readXML(personInfoElement);
	                // Precondition: the element's WorkOrderKey attribute matches the key of one of
	                // the work orders passed in.
	                YFS_Work_Order workOrder  = workOrdersByKey.get(workOrderElement.getAttribute("WorkOrderKey"));
	                workOrder.setPersonInfo(personInfo);
	            }
	        }
		}finally{
			cat.endTimer("setServiceLocationAddressKey");
		}
	}

    /**
     * Renumbers the given schedules so Schedule_No runs 1, 2, 3 and onward in their sorted order,
     * then restores them. The list is sorted in place, so the caller's list, which is the order
     * line's own schedule list, is reordered as well.
     */
    void restoreScheduleList(YFSContext oEnv, List<YFS_Order_Line_Schedule> modifiedScheduleList)
    {
        cat.beginTimer("restoreScheduleList");
            try{
            // A null or empty list returns before sorting. restoreOrderLines only calls this when
            // the list has entries.
            if( modifiedScheduleList == null || modifiedScheduleList.size() == 0)
                return;
            
            // Compares with < and > instead of subtracting, so no difference between numbers is
            // ever computed. Collections.sort is stable, so schedules with equal numbers keep
            // their list order.
            Collections.sort(modifiedScheduleList, new Comparator<YFS_Order_Line_Schedule>() {
                public int compare(YFS_Order_Line_Schedule lhs, YFS_Order_Line_Schedule rhs) {
                    return lhs.getSchedule_No() < rhs.getSchedule_No()? -1 : (lhs.getSchedule_No() > rhs.getSchedule_No() ) ? 1 : 0;
                }
            });
            
            // Example: schedule numbers 4, 2, 9 sort to 2, 4, 9 and are renumbered 1, 2, 3,
            // closing the gaps before the coordinator sees them.
            int i=1;
            for( YFS_Order_Line_Schedule schedule : modifiedScheduleList)
                schedule.setSchedule_No(i++);
            
            this.restoreCoordinator.restore(oEnv, modifiedScheduleList);
        }
        finally{
        	cat.endTimer("restoreScheduleList");
        }
    }
    
    /**
     * Builds one release status per OrderStatus child and stamps it with orderLineKey. A void
     * element restores no statuses for the line, and restoreOrderLines has no query fallback for
     * them.
     */
    void restoreStatuses(YFSContext oEnv,String orderLineKey, YFCElement statusesElement)
    {
    
      cat.beginTimer("restoreStatuses-YFCElement");
      try{
          if(YFCCommon.isVoid(statusesElement))
              return;
          
          for(YFCElement statusEle : statusesElement.getChildren("OrderStatus"))
          {
              YFS_Order_Release_Status status = YFS_Order_Release_Status.newInstance(oEnv);
              status.readXML(statusEle);
              status.setOrder_Line_Key(orderLineKey);
              this.restoreCoordinator.restore(oEnv, status);
          }
      }
      finally{
    	  cat.endTimer("restoreStatuses-YFCElement");
      }
    }

    /**
     * Line extension rows matching the ORDER_LINE_KEY clause passed in by restoreOrderLines.
     */
    void restoreCustomLineAttributes(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreCustomLineAttributes");
      try{
          List<YFS_Order_Line_Extension> colObj = YFS_Order_Line_Extension_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreCustomLineAttributes");
      }
    }
    
    
    /**
     * Builds a YIC_BOM_Header from the line's BOMHeader element and restores it. Void input
     * returns without restoring anything.
     */
    void restoreOrderLineBOM(YFSContext ctx, YFCElement bomHeader)
    {
        cat.beginTimer("restoreOrderLineBOM-YFCElement");
        try{
            if(YFCCommon.isVoid(bomHeader))
                return;
            
            YIC_BOM_Header obj = YIC_BOM_Header.newInstance(ctx);
            obj.readXML(bomHeader);
            this.restoreCoordinator.restore(ctx, obj);
        }
        finally{
            cat.endTimer("restoreOrderLineBOM-YFCElement");
        }
    }
   
    
    /**
     * Fallback when the line's XML has no BOMHeader. When the line has a non-void Bom_Config_Key,
     * that configuration is handed to the BOM persistence obtained from YICFactory; otherwise
     * nothing happens.
     */
    void restoreOrderLineBOM(YFSContext ctx, YFS_Order_Line oOrderLine) 
    {
      cat.beginTimer("restoreOrderLineBOM");
      try{
          if(!YFCCommon.isVoid(oOrderLine.getBom_Config_Key())) {
              YICFactory.getInstance().getBomPersistance().restoreConfiguration(ctx, oOrderLine.getBom_Config_Key());
          }
      }
      finally{
    	  cat.endTimer("restoreOrderLineBOM");
      }
    }
    
    
    
    /**
     * Stop delivery request details matching the clause. restoreStopDeliveryRequests calls this
     * once per request header, with a STOP_DEL_REQ_HDR_KEY clause.
     */
    void restoreStopDeliveryRequestDetails(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreStopDeliveryRequestDetails");
      try{
          List<YFS_Stop_Del_Req_Dtl> colObj = YFS_Stop_Del_Req_Dtl_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreStopDeliveryRequestDetails");
      }
    }
    
    /**
     * Sourcing control rows for one order line, used when the line's XML lacks
     * OrderLineSourcingControls.
     */
    void restoreOrderLineSrcCntrls(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderLineSrcCntrls");
      try{
          List<YFS_Order_Line_Src_Cntrl> colObj = YFS_Order_Line_Src_Cntrl_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderLineSrcCntrls");
      }
    }
    
    /**
     * Order-wide kit line restore, run once after the line loop when no line's XML had KitLines.
     */
    void restoreOrderKitLines(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderKitLines");
      try{
          List<YFS_Order_Kit_Line> colObj = YFS_Order_Kit_Line_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderKitLines");
      }
    }
    
    /**
     * Order-wide schedule restore with the header clause. Unlike restoreScheduleList, the rows are
     * passed on as listed, without sorting or renumbering.
     */
    void restoreOrderLineSchedules(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderLineSchedules");
      try{
          List<YFS_Order_Line_Schedule> colObj = YFS_Order_Line_Schedule_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderLineSchedules");
      }
    }
    
    /**
     * Builds one release per OrderRelease child and sets its header key from the argument rather
     * than the XML. It then links ship-to and mark-for person info, restores the release, and
     * restores the statuses under that release's OrderStatuses element.
     */
    void restoreOrderRelease(YFSContext oEnv, String orderHeaderKey, YFCElement orderReleaseListElement)
    {
      cat.beginTimer("restoreOrderRelease-YFCElement");
      try{
          if(YFCCommon.isVoid(orderReleaseListElement))
              return;
          
          for(YFCElement orderReleaseElem : orderReleaseListElement.getChildren("OrderRelease"))
          {
              YFS_Order_Release obj = YFS_Order_Release.newInstance(oEnv);
              obj.readXML(orderReleaseElem);
              obj.setOrder_Header_Key(orderHeaderKey);
              
              YFCElement personInfoEle = orderReleaseElem.getChildElement("PersonInfoShipTo");
              if(personInfoEle != null){
                  //restore ShipTo of OrderRelease
                  YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
                  personInfo.readXML(personInfoEle);
                  YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
                  obj.setShip_To_Key(personInfo.getPerson_Info_Key());
              }
              
              personInfoEle = orderReleaseElem.getChildElement("PersonInfoMarkFor");
              if(personInfoEle != null){
                  //restore MarkFor of OrderRelease
                  YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
                  personInfo.readXML(personInfoEle);
                  YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
                  obj.setMark_For_Key(personInfo.getPerson_Info_Key());
              }
              
              // The release is handed over before its statuses, which are read from the same
              // release element.
              this.restoreCoordinator.restore(oEnv, obj);
              restoreOrderReleaseStatus(oEnv, orderReleaseElem.getChildElement("OrderStatuses"));
          }
      }
      finally{
    	  cat.endTimer("restoreOrderRelease-YFCElement");
      }
    }
    
    /**
     * Query path: releases matching sWhere, then notes for each release keyed on its release key,
     * then statuses read with the same sWhere clause. Because of that last step, sWhere must also
     * be valid for the release status table.
     */
    void restoreOrderRelease(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderRelease");
      try{
          List<YFS_Order_Release> colObj = YFS_Order_Release_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
          
          //restore OrderRelease notes
          for (int j = 0; j < colObj.size(); j++)  {
              // Release notes share the notes table with order line notes; restoreNotes matches
              // TABLE_KEY against the release key.
              YFS_Order_Release obj = colObj.get(j);
              restoreNotes(oEnv,obj.getOrder_Release_Key());
          }
          //restore orderRelease status
          restoreOrderReleaseStatus(oEnv, sWhere);
      }
      finally{
    	  cat.endTimer("restoreOrderRelease");
      }
    }
    
    /**
     * Release statuses built from XML keep the keys read from their element. Unlike
     * restoreStatuses, no order line key is set here.
     */
    void restoreOrderReleaseStatus(YFSContext oEnv, YFCElement orderStatusesElement)
    {
      cat.beginTimer("restoreOrderReleaseStatus-YFCElement");
      try{
          if(YFCCommon.isVoid(orderStatusesElement))
              return;
          
          for(YFCElement orderStatuseElem : orderStatusesElement.getChildren("OrderStatus"))
          {
              YFS_Order_Release_Status obj = YFS_Order_Release_Status.newInstance(oEnv);
              obj.readXML(orderStatuseElem);
              this.restoreCoordinator.restore(oEnv, obj);
          }
      }
      finally{
    	  cat.endTimer("restoreOrderReleaseStatus-YFCElement");
      }
    }
    
    /**
     * Lists release status rows for a caller-supplied clause. restoreOrderRelease passes its own
     * release clause unchanged.
     */
    void restoreOrderReleaseStatus(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderReleaseStatus");
      try{
          List<YFS_Order_Release_Status> colObj = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderReleaseStatus");
      }
    }
    
    /**
     * Restores the invoices matching sWhere, then for each invoice its header charges, line
     * charges, tax breakups and details, each looked up by the invoice key.
     */
    void restoreOrderInvoice(YFSContext oEnv,PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderInvoice");
      try{
          List<YFS_Order_Invoice> colObj = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
          
          for (int j = 0; j < colObj.size(); j++)  {
              YFS_Order_Invoice obj = colObj.get(j);
              // The invoice key is matched on HEADER_KEY in the charge and tax tables, the same
              // column that holds the order header key in the order-wide line charge restore.
              // Passing false skips the breakup lookup, which matches on ORDER_HEADER_KEY.
              restoreHeaderCharges(oEnv, obj.getOrder_Invoice_Key(), false);
              restoreLineCharges(oEnv, obj.getOrder_Invoice_Key());
              
              restoreTaxBreakups(oEnv, obj.getOrder_Invoice_Key());
              restoreInvoiceDetail(oEnv, obj.getOrder_Invoice_Key());
          }
      }
      finally{
    	  cat.endTimer("restoreOrderInvoice");
      }
    }
    
    
    /**
     * Lists line charges by HEADER_KEY. Callers pass either an order header key, from
     * restoreOrderLines, or an invoice key, from restoreOrderInvoice.
     */
    void restoreLineCharges(YFSContext oEnv, String sKey) 
    {
      cat.beginTimer("restoreLineCharges");
      try{
          PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("HEADER_KEY", "=", sKey);
          List<YFS_Line_Charges> colObj = YFS_Line_Charges_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreLineCharges");
      }
    }
    
    /**
     * Builds one line charge per LineCharge child with basicReadXML(..., true) and links it to the
     * given line object before restoring it, so the line link comes from the argument.
     */
    void restoreLineCharges(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement lineChargesElement)
    {
        cat.beginTimer("restoreLineCharges - YFCElement");
        try {
            if (YFCCommon.isVoid(lineChargesElement)) 
                return;
              
            for (YFCElement lineTaxElement : lineChargesElement.getChildren("LineCharge")) {
                YFS_Line_Charges obj = YFS_Line_Charges.newInstance(oEnv);
                obj.basicReadXML(lineTaxElement, true);
                
                obj.setOrderLine(orderLine);
                this.restoreCoordinator.restore(oEnv, obj);
            }
        } finally {
            cat.endTimer("restoreLineCharges - YFCElement");
        }
    }
    
    /**
     * Same pattern as the XML line charge overload, but for LineTax children. restoreOrderLines
     * calls it only when the LineTaxes element exists, and has no query fallback for line taxes.
     */
    void restoreTaxBreakups(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement lineTaxesElement)
    {
        cat.beginTimer("restoreTaxBreakups - YFCElement");
        try {
            if (YFCCommon.isVoid(lineTaxesElement)) 
                return;
              
            for (YFCElement lineTaxElement : lineTaxesElement.getChildren("LineTax")) {
                YFS_Tax_Breakup obj = YFS_Tax_Breakup.newInstance(oEnv);
                obj.basicReadXML(lineTaxElement, true);
                
                obj.setOrderLine(orderLine);
                this.restoreCoordinator.restore(oEnv, obj);
            }
        } finally {
            cat.endTimer("restoreTaxBreakups - YFCElement");
        }
    }
    
    /**
     * Tax breakups matched on HEADER_KEY. restoreOrderInvoice calls this with an invoice key.
     */
    void restoreTaxBreakups(YFSContext oEnv, String sKey)
    {
      cat.beginTimer("restoreTaxBreakups");
      try{
          PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("HEADER_KEY", "=", sKey);
          List<YFS_Tax_Breakup> colObj = YFS_Tax_Breakup_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreTaxBreakups");
      }
    }
    
    /**
     * Notes matched on TABLE_KEY. This is used with both order line keys and order release keys.
     */
    void restoreNotes(YFSContext oEnv, String sKey)
    {
      cat.beginTimer("restoreNotes");
      try{
          PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("TABLE_KEY", "=", sKey);
          List<YFS_Notes> colObj = YFS_Notes_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreNotes");
      }
    }
    
    /**
     * Search condition rows for one order, matched on ORDER_HEADER_KEY.
     */
    void restoreOrderSearchCondition(YFSContext oEnv, String sKey)
    {
      cat.beginTimer("restoreOrderSearchCondition");
      try{
          PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=", sKey);
          List<YFS_Order_Search_Condition> colObj = YFS_Order_Search_Condition_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderSearchCondition");
      }
    }
        
    /**
     * Builds one payment per PaymentMethod child and links it to the given header through
     * setOrder. When PersonInfoBillTo is present, it also links a saved bill-to person info before
     * restoring the payment. A void list element restores no payments.
     */
    void restorePayment(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement paymentListElement)
    {
      cat.beginTimer("restorePayment-YFCElement");
      try{
          if (YFCCommon.isVoid(paymentListElement)) 
              return;
            
            //restoring the payment methods of the order along with their BillTo
            for (YFCElement e : paymentListElement.getChildren("PaymentMethod")) 
            {
              YFS_Payment obj = YFS_Payment.newInstance(oEnv);
              obj.basicReadXML(e, true);
              
              obj.setOrder(oOrderHeader);
              
              YFCElement personInfoEle = e.getChildElement("PersonInfoBillTo");
              if(personInfoEle != null){
                  //restore BillTo of payment
                  YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
                  personInfo.readXML(personInfoEle);
                  YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
                  obj.setBill_To_Key(personInfo.getPerson_Info_Key());
              }
              
              this.restoreCoordinator.restore(oEnv,obj);
            }
      }            
      finally{
    	  cat.endTimer("restorePayment-YFCElement");
      }
    }
    
   /**
    * Query path: payments matching the clause, with no person-info handling.
    */
   void restorePayment(YFSContext oEnv, PLTQueryBuilder sWhere) 
   {
     cat.beginTimer("restorePayment");
     try{
         List<YFS_Payment> colObj = YFS_Payment_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
         this.restoreCoordinator.restore(oEnv, colObj);
         
     }
     finally{
    	 cat.endTimer("restorePayment");
     }
   }
   
    /**
     * Order dates matching the header clause. restoreOrderLines runs this only when no line
     * supplied OrderDates.
     */
    void restoreOrderDates(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderDates");
      try{
          List<YFS_Order_Date> colObj = YFS_Order_Date_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderDates");
      }
    }
    
    /**
     * Order line options matching the header clause. restoreOrderLines runs this only when no line
     * supplied OrderLineOptions.
     */
    void restoreOrderLineOptions(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderLineOptions");
      try{
          List<YFS_Order_Line_Option> colObj = YFS_Order_Line_Option_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderLineOptions");
      }
    }
    
    /**
     * Product-service association rows matching the given clause, passed on in one list.
     */
    void restoreOrderProdSerAssocs(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderProdSerAssocs");
      try{
          List<YFS_Order_Prod_Ser_Assoc> colObj = YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderProdSerAssocs");
      }
    }
    
    /**
     * Order line relationship rows matching the given clause, passed on in one list.
     */
    void restoreOrderLineRelationships(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderLineRelationships");
      try{
          List<YFS_Order_Line_Relationship> colObj = YFS_Order_Line_Relationship_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderLineRelationships");
      }
    }
    
    /**
     * Restores the request headers matching sWhere, then for each header its details by
     * STOP_DEL_REQ_HDR_KEY.
     */
    void restoreStopDeliveryRequests(YFSContext oEnv, PLTQueryBuilder sWhere)
    {
      cat.beginTimer("restoreStopDeliveryRequests");
      try{
          List<YFS_Stop_Del_Req_Hdr> colObj = YFS_Stop_Del_Req_Hdr_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
          
          // A null list ends the method before the detail loop, which could not iterate it.
          if(colObj == null)
              return;
          for(YFS_Stop_Del_Req_Hdr stopReqHdr : colObj){
              PLTQueryBuilder stopReqHdrWhere = new PLTQueryBuilder().appendString("STOP_DEL_REQ_HDR_KEY", "=", stopReqHdr.getStop_Del_Req_Hdr_Key());
              restoreStopDeliveryRequestDetails(oEnv, stopReqHdrWhere);
          }
      }
      finally{
    	  cat.endTimer("restoreStopDeliveryRequests");
      }
    }
    
    /**
     * Restores the discrepancies matching sWhere, then each one's detail rows by
     * RECEIVING_DISCREPANCY_KEY.
     */
    void restoreOrderReceivingDescrepancy(YFSContext oEnv, PLTQueryBuilder sWhere)
    {
      cat.beginTimer("restoreOrderReceivingDescrepancy");
      try{
          List<YFS_Receiving_Discrepancy> colObj = YFS_Receiving_Discrepancy_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
          
          //restoring Discrepancy Details
          for ( int j = 0; j < colObj.size(); j++)  {
              YFS_Receiving_Discrepancy oRecDiscr = colObj.get(j);
              PLTQueryBuilder sCCWhere = new PLTQueryBuilder().appendString("RECEIVING_DISCREPANCY_KEY", "=", oRecDiscr.getReceiving_Discrepancy_Key());
              restoreOrderReceivingDescrepancyDtls(oEnv, sCCWhere);                
          }
      }
      finally{
    	  cat.endTimer("restoreOrderReceivingDescrepancy");
      }
        
    }
    
    /**
     * Detail rows for one discrepancy clause, built by restoreOrderReceivingDescrepancy.
     */
    void restoreOrderReceivingDescrepancyDtls(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreOrderReceivingDescrepancyDtls");
      try{
          List<YFS_Receiving_Discrepancy_Dtl> colObj = YFS_Receiving_Discrepancy_Dtl_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreOrderReceivingDescrepancyDtls");
      }
        
        
    }

    /**
     * Builds one answer set per AnswerSet child. A PersonInfo element is saved, and its key is
     * stored as the set's primary table ref key, replacing the value read from the XML. Validation
     * is turned off before the set is restored, and the answers under its Answers element are
     * restored afterwards.
     */
    void restoreAnswerSet(YFSContext oEnv, YFCElement element)
    {
      cat.beginTimer("restoreAnswerSet-YFCElement");
      try{
          if(YFCCommon.isVoid(element))
              return;
          
          for (YFCElement e : element.getChildren("AnswerSet")) 
          {
              YFS_Answer_Set_Tran obj = YFS_Answer_Set_Tran.newInstance(oEnv);
              obj.readXML(e);

              YFCElement personInfoEle = e.getChildElement("PersonInfo");
              if(personInfoEle != null){
                  //restore PersonInfo of AnswerSet
                  YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
                  personInfo.readXML(personInfoEle);
                  YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
                  obj.setPrimary_Table_Ref_Key(personInfo.getPerson_Info_Key());
              }
              
              // Set before the set reaches the coordinator, matching the query overload, which
              // clears the same flag on every set first.
              obj.setValidationRequired(false);
              //restoring AnswerSet and its Answer objects
              this.restoreCoordinator.restore(oEnv,obj);
              // Each answer gets this set's Answer_Set_Tran_Key, overriding any set key in the
              // answer's own XML.
              restoreAnswer(oEnv, obj.getAnswer_Set_Tran_Key(),e.getChildElement("Answers"));
          }
      }
      finally{
    	  cat.endTimer("restoreAnswerSet-YFCElement");
      }
    }
    
    /**
     * Builds one answer per Answer child and stamps it with answerSetTranKey. Void input restores
     * nothing.
     */
    void restoreAnswer(YFSContext oEnv,String answerSetTranKey, YFCElement element)
    {
      cat.beginTimer("restoreAnswer-YFCElement");
      try{
          if(YFCCommon.isVoid(element))
              return;
          
          for (YFCElement e : element.getChildren("Answer")) 
          {
              YFS_Answer_Tran obj = YFS_Answer_Tran.newInstance(oEnv);
              obj.readXML(e);
              obj.setAnswer_Set_Tran_Key(answerSetTranKey);
              this.restoreCoordinator.restore(oEnv,obj);
          }
      }
      finally{
    	  cat.endTimer("restoreAnswer-YFCElement");
      }
    }
    
    
    /**
     * Lists answer sets whose PRIMARY_TABLE_REF_KEY is the order header key and whose
     * PRIMARY_TABLE_NAME is YFS_ORDER_HEADER. Sets tied to other tables with the same key value
     * are therefore excluded.
     */
    void restoreAnswerSet(YFSContext oEnv, String sOrderHeaderKey)
    {
      cat.beginTimer("restoreAnswerSet");
      try{
          PLTQueryBuilder qry = new PLTQueryBuilder();
          qry.appendString("PRIMARY_TABLE_REF_KEY", "=", sOrderHeaderKey);
          qry.appendAND().appendString("PRIMARY_TABLE_NAME", "=", "YFS_ORDER_HEADER");
          List<YFS_Answer_Set_Tran> colObj = YFS_Answer_Set_Tran_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
          
          // Each set is handled through its YFSAnswerSet type to turn validation off before the
          // list reaches the coordinator.
          for ( int j = 0; j < colObj.size(); j++) {
              YFSAnswerSet obj = colObj.get(j);
              obj.setValidationRequired(false);
          }
          this.restoreCoordinator.restore(oEnv, colObj);
          
          // Answers are looked up after all sets are handed over, with one ANSWER_SET_TRAN_KEY
          // clause per set.
          for(YFS_Answer_Set_Tran obj: colObj){
              PLTQueryBuilder sASWhere = new PLTQueryBuilder().appendString("ANSWER_SET_TRAN_KEY", "=", obj.getAnswer_Set_Tran_Key());
              restoreAnswer(oEnv, sASWhere);
          } 
      }
      finally{
    	  cat.endTimer("restoreAnswerSet");
      }
    }
    
    /**
     * Answer rows for one set clause.
     */
    void restoreAnswer(YFSContext oEnv, PLTQueryBuilder sWhere) {
      cat.beginTimer("restoreAnswer");
      try{
          List<YFS_Answer_Tran> colObj = YFS_Answer_Tran_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreAnswer");
      }
    }
    
    /**
     * Restores the charge transactions matching sWhere. For each transaction it then restores the
     * credit card transactions, PMNT trans errors and invoice collections, all matched on
     * CHARGE_TRANSACTION_KEY.
     */
    void restoreChargeTransaction(YFSContext oEnv, PLTQueryBuilder sWhere)
    {
      cat.beginTimer("restoreChargeTransaction");
      try{
          List<YFS_Charge_Transaction> colObj = YFS_Charge_Transaction_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
          
          //restoring CreditCardTransaction, PMNTTransError, InvoiceCollection objects(s)
          for ( int j = 0; j < colObj.size(); j++) {
              YFS_Charge_Transaction oChgTrn = colObj.get(j);
              // One clause per transaction is shared by the three child lookups, since each child
              // table is matched on CHARGE_TRANSACTION_KEY.
              PLTQueryBuilder sCCWhere = new PLTQueryBuilder();
              sCCWhere.appendString("CHARGE_TRANSACTION_KEY", "=", oChgTrn.getCharge_Transaction_Key());
              
              //restoring CreditCardTransaction(s)
              restoreCreditCardTran(oEnv, sCCWhere);
              //restoring PMNTTransError objects
              restorePMNTTransError(oEnv, sCCWhere);
              //restoring InvoiceCollection
              restoreInvoiceCollection(oEnv, sCCWhere);
          }                
      }
      finally{
    	  cat.endTimer("restoreChargeTransaction");
      }
    }
    
    /**
     * List path: each transaction is restored, then the child lists already attached to it, with
     * no queries.
     */
    void restoreChargeTransaction(YFSContext oEnv, List<YFS_Charge_Transaction> chargeTransactions)
    {
      cat.beginTimer("restoreChargeTransaction - YFCElement");
      try{
        for(YFS_Charge_Transaction chargeTransaction : chargeTransactions)
        {
            this.restoreCoordinator.restore(oEnv, chargeTransaction);
          
            //restoring CreditCardTransaction objects
            restoreCreditCardTran(oEnv, chargeTransaction.getCredit_Card_TransactionList());
          
            //restoring PMNTTransError objects
            restorePMNTTransError(oEnv, chargeTransaction.getPMNTTransErrorList());
          
            //restoring InvoiceCollection
            restoreInvoiceCollection(oEnv, chargeTransaction.getInvoiceCollectionList());
        }                
      }
      finally{
    	  cat.endTimer("restoreChargeTransaction - YFCElement");
      }
    }
    
    /**
     * Restores the requests matching sWhere, then each request's map rows by
     * CHARGE_TRAN_REQUEST_KEY.
     */
    void restoreChargeTransactionRequest(YFSContext oEnv, PLTQueryBuilder sWhere)
    {
      cat.beginTimer("restoreChargeTransactionRequest");
      try{
          List<YFS_Charge_Transaction_Request> colObj = YFS_Charge_Transaction_Request_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
          
          //restoring ChargeTransactionRequestMap objects
          for ( int j = 0; j < colObj.size(); j++) {
              YFS_Charge_Transaction_Request oChgTrn = colObj.get(j);
              restoreChargeTransactionRequestMap(oEnv, new PLTQueryBuilder().appendString("CHARGE_TRAN_REQUEST_KEY", "=",oChgTrn.getCharge_Tran_Request_Key()));
          }                
      }
      finally{
    	  cat.endTimer("restoreChargeTransactionRequest");
      }
    }
    
    /**
     * List path: each request is restored, then its attached map list, with no queries.
     */
    void restoreChargeTransactionRequest(YFSContext oEnv, List<YFS_Charge_Transaction_Request> chargeTransactionRquests)
    {
      cat.beginTimer("restoreChargeTransactionRequest - YFCElement");
      try{
        for(YFS_Charge_Transaction_Request chargeTransactionReq : chargeTransactionRquests)
        {
            this.restoreCoordinator.restore(oEnv, chargeTransactionReq);
          
            //restoring ChargeTransactionRequestMap objects
            restoreChargeTransactionRequestMap(oEnv, chargeTransactionReq.getChargeTransactionRequestMapList());
        }                
      }
      finally{
    	  cat.endTimer("restoreChargeTransactionRequest - YFCElement");
      }
    }

    /**
     * Charge tran dist rows matching the given clause, passed on in one list.
     */
    void restoreChargeTranDist(YFSContext oEnv, PLTQueryBuilder sWhere)
    {
      cat.beginTimer("restoreChargeTranDist");
      try{
          List<YFS_Charge_Tran_Dist> colObj = YFS_Charge_Tran_Dist_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreChargeTranDist");
      }
    }
    
    /**
     * Credit card transactions for a CHARGE_TRANSACTION_KEY clause built by
     * restoreChargeTransaction.
     */
    void restoreCreditCardTran(YFSContext oEnv, PLTQueryBuilder sWhere) 
    {
      cat.beginTimer("restoreCreditCardTran");
      try{
          List<YFS_Credit_Card_Transaction> colObj = YFS_Credit_Card_Transaction_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreCreditCardTran");
      }
    }
    
    /**
     * Passes a list taken from a charge transaction straight to the coordinator.
     */
    void restoreCreditCardTran(YFSContext oEnv, List<YFS_Credit_Card_Transaction> CCTransactions)
    {
      cat.beginTimer("restoreCreditCardTran - YFCElement");
      try{
          this.restoreCoordinator.restore(oEnv, CCTransactions);
      }
      finally{
    	  cat.endTimer("restoreCreditCardTran - YFCElement");
      }
    }
    
    /**
     * Map rows for one CHARGE_TRAN_REQUEST_KEY clause.
     */
    void restoreChargeTransactionRequestMap(YFSContext oEnv, PLTQueryBuilder sWhere)
    {
      cat.beginTimer("restoreChargeTransactionRequestMap");
      try{
          List<YFS_Charge_Transaction_Request_Map> colObj = YFS_Charge_Transaction_Request_Map_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
          this.restoreCoordinator.restore(oEnv, colObj);
      }
      finally{
    	  cat.endTimer("restoreChargeTransactionRequestMap");
      }
    }
    
    /**
     * Passes a request's attached map list straight to the coordinator.
     */
    void restoreChargeTransactionRequestMap(YFSContext oEnv, List<YFS_Charge_Transaction_Request_Map> requestMap)
    {
      cat.beginTimer("restoreChargeTransactionRequestMap - YFCElement");
      try{
          this.restoreCoordinator.restore(oEnv, requestMap);
      }
      finally{
    	  cat.endTimer("restoreChargeTransactionRequestMap - YFCElement");
      }
    }
    
	/**
	 * PMNT trans error rows for a CHARGE_TRANSACTION_KEY clause.
	 */
	void restorePMNTTransError(YFSContext oEnv, PLTQueryBuilder sWhere)
	{
		cat.beginTimer("restorePMNTTransError");
		try{
			List<YFS_PMNT_Trans_Error> colObj = YFS_PMNT_Trans_Error_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
			this.restoreCoordinator.restore(oEnv, colObj);
		}
		finally{
			cat.endTimer("restorePMNTTransError");
		}
	}
	
	/**
	 * Passes a transaction's attached error list straight to the coordinator.
	 */
	void restorePMNTTransError(YFSContext oEnv, List<YFS_PMNT_Trans_Error> PMNTTransErrors){
		cat.beginTimer("restorePMNTTransError - YFCElement");
	    try{
	        this.restoreCoordinator.restore(oEnv, PMNTTransErrors);
	    }
	    finally{
	    	cat.endTimer("restorePMNTTransError - YFCElement");
	    }
	}
	  

	/**
	 * Lists the hold types first, then restores each hold type's log rows by ORDER_HOLD_TYPE_KEY.
	 * The hold types themselves reach the coordinator last, the one place in this class where
	 * children are restored before their parent.
	 */
	void restoreOrderHoldTypes(YFSContext oEnv, PLTQueryBuilder sWhere)
	{
		cat.beginTimer("restoreOrderHoldTypes");
		try{
			List<YFS_Order_Hold_Type> colObj = YFS_Order_Hold_Type_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);

			//restore OrderHoldTypeLog
			for (YFS_Order_Hold_Type obj : colObj) {
				PLTQueryBuilder logWhere = new PLTQueryBuilder().appendString("ORDER_HOLD_TYPE_KEY", "=", obj.getOrder_Hold_Type_Key());
				List<YFS_Order_Hold_Type_Log> logs = YFS_Order_Hold_Type_Log_HDBHome.getInstance().listWithWhere(oEnv, logWhere, Integer.MAX_VALUE);
				this.restoreCoordinator.restore(oEnv, logs);
			}
			this.restoreCoordinator.restore(oEnv, colObj);
		}
		finally{
			cat.endTimer("restoreOrderHoldTypes");
		}
	}

	/**
	 * Order override rows matching the given clause, passed on in one list.
	 */
	void restoreOrderOverride(YFSContext oEnv, PLTQueryBuilder sWhere) 
	{
		cat.beginTimer("restoreOrderOverride");
		try{
			List<YFS_Order_Override> colObj = YFS_Order_Override_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);        
			this.restoreCoordinator.restore(oEnv, colObj); 
		}
		finally{
			cat.endTimer("restoreOrderOverride");
		}
	}
	
	/**
	 * Builds one promotion per Promotion child and sets both line and header keys from the
	 * arguments. restoreAdditionalLinePrices passes the line key, so these promotions are tied to
	 * the line, not to the price element they came from.
	 */
	void restorePromotions(YFSContext oEnv, String sOrderHeaderKey, String orderLineKey, YFCElement element)
	{
         cat.beginTimer("restorePromotions-YFCElement");
		try{
			if(YFCCommon.isVoid(element))
				return;
			
			for (YFCElement e : element.getChildren("Promotion")) 
			{
				YFS_Promotion obj = YFS_Promotion.newInstance(oEnv);
				obj.readXML(e);
				obj.setOrder_Line_Key(orderLineKey);
				obj.setOrder_Header_Key(sOrderHeaderKey);

				//restoring Promotion object
				this.restoreCoordinator.restore(oEnv,obj);
			}
		}
		finally{
			cat.endTimer("restorePromotions-YFCElement");
		}
	}

	/**
	 * Promotions matching the given clause, passed on in one list.
	 */
	void restorePromotions(YFSContext oEnv, PLTQueryBuilder sWhere) {
		cat.beginTimer("restorePromotions");
		try{
			List<YFS_Promotion> colObj = YFS_Promotion_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
			this.restoreCoordinator.restore(oEnv, colObj);
		}
		finally{
			cat.endTimer("restorePromotions");
		}
	}
	
	/**
	 * Same as the XML promotion overload, but for Award children; both keys come from the
	 * arguments.
	 */
	void restoreAwards(YFSContext oEnv, String sOrderHeaderKey, String orderLineKey,  YFCElement element)
	{
		cat.beginTimer("restoreAwards-YFCElement");
		try{
			if(YFCCommon.isVoid(element))
				return;
			
			for (YFCElement e : element.getChildren("Award")) 
			{	
				YFS_Promotion_Award obj = YFS_Promotion_Award.newInstance(oEnv);
				obj.readXML(e);
				obj.setOrder_Line_Key(orderLineKey);
				obj.setOrder_Header_Key(sOrderHeaderKey);
				//restoring Promotion Award object
				this.restoreCoordinator.restore(oEnv,obj);
			}
		}
		finally{
			cat.endTimer("restoreAwards-YFCElement");
		}
	}
	
	/**
	 * Promotion award rows matching the clause.
	 */
	void restoreAwards(YFSContext oEnv, PLTQueryBuilder sWhere) {
		cat.beginTimer("restoreAwards");
		try{
			List<YFS_Promotion_Award> colObj = YFS_Promotion_Award_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
			this.restoreCoordinator.restore(oEnv, colObj);
		}
		finally{
			cat.endTimer("restoreAwards");
		}
	}
   
	/**
	 * Order tag rows matching the clause.
	 */
	void restoreOrderTags(YFSContext oEnv, PLTQueryBuilder sWhere)
	{
		cat.beginTimer("restoreOrderTags");
		try{
			List<YFS_Order_Tag> colObj = YFS_Order_Tag_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
			this.restoreCoordinator.restore(oEnv, colObj);
		}
		finally{
			cat.endTimer("restoreOrderTags");
		}
	}

	/**
	 * Builds one additional line price per AdditionalLinePrice child and sets line and header keys
	 * from the arguments. It restores the price, then the promotions and awards nested in that
	 * same child element. Void input returns without restoring anything.
	 */
	void restoreAdditionalLinePrices(YFSContext oEnv, String sOrderHeaderKey, String orderLineKey,  YFCElement additionalLinePrices) {
		cat.beginTimer("restoreAdditionalLinePrices-YFCElement");
		try {
			if(YFCCommon.isVoid(additionalLinePrices))
				return;
			
			for(YFCElement additionalLinePrice : additionalLinePrices.getChildren("AdditionalLinePrice"))
			{
				YFS_Additional_Line_Price obj = YFS_Additional_Line_Price .newInstance(oEnv);
				obj.readXML(additionalLinePrice);

				//restore AdditionalLinePrices of Order
				obj.setOrder_Line_Key(orderLineKey);
				obj.setOrder_Header_Key(sOrderHeaderKey);
				restoreCoordinator.restore(oEnv, obj);
				
				//restore promotions of AdditionalLinePrices
				restorePromotions(oEnv, sOrderHeaderKey, orderLineKey, additionalLinePrice.getChildElement("Promotions"));
				//restore awards
				restoreAwards(oEnv, sOrderHeaderKey, orderLineKey, additionalLinePrice.getChildElement("Awards"));
			}
		} finally {
			cat.endTimer("restoreAdditionalLinePrices-YFCElement");
		}
	}
	
	/**
	 * Order-wide price restore with the header clause. restoreOrderLines runs this only when no
	 * line supplied AdditionalLinePrices.
	 */
	void restoreAdditionalLinePrices(YFSContext oEnv, PLTQueryBuilder sWhere)
	{
		cat.beginTimer("restoreAdditionalLinePrices");
		try{
			List<YFS_Additional_Line_Price> colObj = YFS_Additional_Line_Price_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
			this.restoreCoordinator.restore(oEnv, colObj);
		}
		finally{
			cat.endTimer("restoreAdditionalLinePrices");
		}
	}

	/**
	 * Req tag rows for one line clause. Unlike the other query restores, each row is passed to the
	 * coordinator on its own rather than as one list.
	 */
	void restoreOrderLineReqTag(YFSContext oEnv, PLTQueryBuilder sWhere)
	{
		cat.beginTimer("restoreOrderLineReqTag");
		try{
			List<YFS_Order_Line_Req_Tag> colObj = YFS_Order_Line_Req_Tag_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
			for( YFS_Order_Line_Req_Tag o : colObj) {
				this.restoreCoordinator.restore(oEnv, o);
			}
			
		}
		finally{
			cat.endTimer("restoreOrderLineReqTag");
		}
	}
}
