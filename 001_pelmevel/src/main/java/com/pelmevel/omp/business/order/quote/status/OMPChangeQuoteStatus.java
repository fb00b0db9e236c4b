/*
 * Moves a quote order through status transitions for presenting it to the buyer, recording the
 * buyer's response, reworking it, or moving it to a caller-given status. Each entry point stores
 * the input element, loads or receives the order header, and sets the transaction id, base drop
 * status and event through setInputForQuoteEvents or moveAlternateOrderStatus. It then runs
 * processOrder and finishes with handleChanges, which validates and persists. The transactionId
 * and bStatus fields hold the current transaction between these calls. The overridden
 * orderCanBeProcessed and invokeMoveStatus hooks send rework and order-change transactions to
 * doOrderStatusMoveForQuote, which runs the per-line status changes itself.
 */
package com.pelmevel.omp.business.order.quote.status;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.OMPValidateItemForOrdering;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderValidationIterator;
import com.pelmevel.omp.business.order.status.YFSChangeOrderStatus;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Change Quote Status: moves quotes through their status transitions
 * (present to buyer, buyer response, rework).
 */
public class OMPChangeQuoteStatus extends YFSChangeOrderStatus {
	/**
	 * Logger for the debug messages and timers in doOrderStatusMoveForQuote and
	 * doStatusChangesForMessageLines.
	 */
	private static YFCLogCategory cat=YFCLogCategory.instance(OMPChangeQuoteStatus.class);
	/**
	 * Resolved transaction id, also given to the parent; processOrder stamps it on the header and
	 * invokeMoveStatus reads it, so it must be set before either runs, because
	 * requiresAlternateProcessing calls startsWith on it.
	 */
	String transactionId=null;
  /**
   * Base drop status used as the default for message lines that carry none of their own.
   */
  String bStatus=null;

  /**
   * Moves the quote to the presented-to-buyer status.
   * 
   * @return Document outDoc
   */
  public YFCDocument presentToBuyer(YFSContext oEnv, YFCDocument inDoc){
    
    YFCElement inElem = inDoc.getDocumentElement();
    setInputElement( inElem );
    // Item validation runs before readOrder and uses only raw input attributes, so an invalid
    // quote fails before the order is loaded.
    setApiName("presentToBuyer");
    
    // Validate Quote for the Items
    validateQuote(oEnv,inElem);
    
    // Reads the Order based on the input provided
    readOrder( oEnv );
    
    // Preparing the quote modify for Present to buyer
    setInputForQuoteEvents(oEnv, getOrderHeader(), "PRESENT_QUOTE", "1200","ON_SUCCESS");
    
    // Runs after setInputForQuoteEvents because processOrder stamps the transactionId field onto
    // the header.
    processOrder(oEnv, inElem);
    
    // Setting the Expiration date for the Quote 
    // method takes care of setting and validation
    YFS_Order_Header oOrder = getOrderHeader();
    // Applies the input element, including the identifiers processOrder copied into it, onto the
    // header so an expiration date given in the input is used.
    oOrder.readXML(this.getInputElement());
    // Computes an expiration date when none is set or one must be computed, then throws if the
    // result is missing or already past.
    setAndValidateExpirationDate( oEnv, oOrder );
    
    // Lets call the handle changes 
    YFCDocument outDoc = handleChanges(oEnv);
     
    // The result of handleChanges is returned unchanged to the caller.
    return outDoc;
         
  }
  
  /** 
   * Records the buyer's response, accepting or rejecting the quote.
   * 
   * @return YFCDocument of the outdoc from handle changes
   */
  
  public YFCDocument sendBuyerResponse(YFSContext oEnv, YFCDocument inDoc){

    YFCElement inElem = inDoc.getDocumentElement();
    setInputElement( inElem );
    setApiName("sendBuyerResponse");
    // Defaults to rejection (status 1300, ON_REJECT); a true AcceptOrder attribute switches to
    // 1500 and ON_ACCEPT.
    String baseDropStatus = "1300";
    String eventname = "ON_REJECT";
    if(isOrderAccepted(inElem)) {
      baseDropStatus = "1500";
      eventname = "ON_ACCEPT";
    }
    
    // Unlike presentToBuyer, no item validation runs here; the order is read straight away.
    readOrder(oEnv);

    // Preparing the quote modify for buyer response
    
    setInputForQuoteEvents(oEnv, getOrderHeader(), "BUYER_RESPONSE", baseDropStatus, eventname);
    
    // Copies the header identifiers into the input and runs the inherited processing for the
    // buyer-response transaction.
    processOrder(oEnv, inElem);
    
    YFS_Order_Header oOrder = getOrderHeader();
    // Checks the stored expiration date before readXML applies the input, so an expired quote
    // cannot be answered by sending a new date.
    validateExpirationDate( oEnv, oOrder );
    // Puts IgnoreExpirationDateProcessing on the context's transaction object after the check
    // above, so later code in the same context can read it.
    oEnv.setTxnObject("IgnoreExpirationDateProcessing",true);
    oOrder.readXML(this.getInputElement());
    // On rejection only, the date is cleared when the enterprise and document type call for
    // computing it; an accepted quote keeps its date.
    if( (!isOrderAccepted(inElem)) && YFSBusinessCommon.needsExpirationDateComputing( oEnv, 
        oOrder.getIs_Expiration_Date_Overridden(),
        oOrder.getEnterprise_Code(),
        oOrder.getDocument_Type(),
        oOrder ) ) {
      oOrder.setExpiration_Date( null );  
    }
    
    // Persists the status move and any cleared expiration date in one handleChanges call.
    YFCDocument outDoc = handleChanges(oEnv);
     
    return outDoc;
         
  }
  
  /**
   * Uses the database clock, not the JVM clock. A void date throws YFS10243, and a date strictly
   * before now throws OMP90_0021, so a date equal to now passes.
   */
  private void validateExpirationDate( YFSContext oEnv, YFS_Order_Header oOrder ) {
    YTimestamp tNow = oEnv.getDBDate();
    if( YFCCommon.isVoid( oOrder.getExpiration_Date() ) ) {
      YFCException ex = new YFCException("YFS10243");
      ex.setAttribute("ExpirationDate", "");
      throw ex;
    } else if( tNow.gt( oOrder.getExpiration_Date() ) ) {
      YFCException ex = new YFCException("OMP90_0021");
      ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key() );
      ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key() );
      ex.setAttribute("OrderNo", oOrder.getOrder_No() );
      ex.setAttribute("DocumentType", oOrder.getDocument_Type() );
      ex.setAttribute("ExpirationDate", oOrder.getExpiration_Date().getString() );
      throw ex;
    }
  }

  /**
   * Copies the order identifiers into the input element and processes the order.
   * @param oEnv YOM Context object
   * @param inElem input element object
   */
  public void processOrder( YFSContext oEnv, YFCElement inElem ) {
	  // Copies DocumentType, EnterpriseCode (taken from the enterprise key) and OrderNo from an
	  // already loaded header into the input element before the inherited processing reads it.
	  if(this.getOrderHeader()!=null){
	    	inElem.setAttribute("DocumentType", this.getOrderHeader().getDocument_Type());
			inElem.setAttribute("EnterpriseCode", this.getOrderHeader().getEnterprise_Key());
			inElem.setAttribute("OrderNo", this.getOrderHeader().getOrder_No());
	  }
	  super.processOrder(oEnv);
	  // Stamped after the parent's processing so the header carries the transaction id resolved
	  // for this quote event.
	  this.getOrderHeader().setTransactionId(transactionId);
	   
  }

  
  
  
  @Override
  protected YFCDocument handleChanges(YFSContext oEnv){
	  
	  
	  
	  // Sets the override flag on the header before validation and update run, so both see it.
	  this.getOrderHeader().setOverride("Y");
	  
	  // Performing the validations against the Order Elements
	  YFSOrderValidationIterator.getInstance().startValidation(oEnv, this.getOrderHeader());

	  // Applies the pending object updates to the header before the parent's handleChanges writes
	  // the changes.
	  YFSManageOrderUpdate.updateObjects(oEnv, this.getOrderHeader(), false);
	  
	  // call the handle changes
	  YFCDocument outDoc = super.handleChanges(oEnv);
	  return outDoc;
  }    
  
  /**
   * 
   * Reworks an existing quote.
   *  
   * @return YFCDocument outputDocument.
   */
  public YFCDocument reworkQuote(YFSContext oEnv, YFCDocument inDoc){

    YFCElement inElem = inDoc.getDocumentElement();
    setInputElement( inElem );
    setApiName("reworkQuote");
    
    // Reads the Order based on the input provided
    readOrder( oEnv );
    // Rework drops the quote back to base status 1000 and raises ON_STATUS_CHANGE.
    setInputForQuoteEvents(oEnv, getOrderHeader(), "REWORK_QUOTE", "1000", "ON_STATUS_CHANGE");
    
    processOrder(oEnv, inElem);
    
    // check the modification rules
    
    getOrderHeader().readXML(getInputElement());
    
    // Runs after readXML so the check uses the header with the input applied, and before any
    // approval changes.
    checkModificationRules(oEnv,getOrderHeader());
    
    // Update the approval hold and increase the approval cycle
    OMPApprovalUtils.updateApprovalHold(oEnv, getOrderHeader(), null, "1300");
    // The approval hold is updated for status 1300 and the approval cycle is raised before
    // handleChanges, so both are saved with the status move.
    OMPApprovalUtils.increaseApprovalCycle(getOrderHeader());
    
    // Make the change if the orders validations are good.
    YFCDocument outDoc = handleChanges(oEnv);
     
    return outDoc;
    
  }
  
  
  
  
  
  /**
   * Moves the given order to the given base drop status using the given transaction.
   */
  public void moveAlternateOrderStatus(YFSContext oEnv,YFS_Order_Header oOrder,String tranid,
		  									String baseDropStatus,String sEventToRaise,YFCDocument inDoc){
		 // Fills the fields and the parent setters directly. The given tranid is used as is, with
		 // no lookup by document type, and templateControlled is not changed. The caller supplies
		 // the header, so no readOrder runs.
		 this.transactionId=tranid;
		 this.bStatus=baseDropStatus;
		 
		 this.setTransactionID(this.transactionId);
		 this.setBaseDropStatus(this.bStatus);
		 this.setInputElement(inDoc.getDocumentElement());
		 this.setEventToRaise(sEventToRaise);
		 setOrderHeader(oOrder);
		 processOrder(oEnv, inDoc.getDocumentElement());
		 handleChanges(oEnv);
	 }
  
  /**
   * Same as the overload above but raises no event, because it passes null for the event name.
   */
  public void moveAlternateOrderStatus(YFSContext oEnv,YFS_Order_Header oOrder,String tranid,
		  									String baseDropStatus,YFCDocument inDoc){
	  this.moveAlternateOrderStatus(oEnv, oOrder, tranid, baseDropStatus, null, inDoc);
  }
  
  
  /**
   * Asks whether the REWORK_QUOTE modification is allowed for every status in the order's status
   * collection, honouring the header's override flag.
   */
  private void checkModificationRules(YFSContext oEnv, YFS_Order_Header oOrder) {
    boolean bAllowed = YSCStatusModification.isModificationValidForStatusList( oEnv,
        "REWORK_QUOTE", 
        "ORDER",
        oOrder.getEnterprise_Key(), 
        oOrder.getDocument_Type(), 
        "ORDER_FULFILLMENT",
        oOrder.getStatusCollection(),
        oOrder.getBooleanOverrideFlag());
    // When not allowed, maps REWORK_QUOTE to the statuses that blocked it and leaves building and
    // throwing the error to YFSManageOrderUtils.
    if (!bAllowed) {
      List colDisAllowedStatus = YSCStatusModification.getDisAllowedStatusList(oOrder.getStatusCollection());
      Map colDisAllowedModTypes = new HashMap();
      colDisAllowedModTypes.put("REWORK_QUOTE", colDisAllowedStatus);

      YFSManageOrderUtils.throwModCheckFailError(oEnv, oOrder, null, null, colDisAllowedModTypes,
          "ORDER", 
          oOrder.getEnterprise_Key(),
          oOrder.getDocument_Type(),
          oOrder.getBooleanOverrideFlag());
      
    }    
  }

  /**
   * Reads the AcceptOrder attribute as a boolean; sendBuyerResponse calls this twice on the same
   * element.
   */
  private boolean isOrderAccepted(YFCElement elem) {
    return elem.getBooleanAttribute("AcceptOrder");
  }

  /**
   * Runs item-for-ordering validation into a throwaway document; only its success flag is used,
   * and a failure throws OMP90_0012 with identifiers taken from the raw input.
   */
  private void validateQuote(YFSContext oEnv, YFCElement root) {

    OMPValidateItemForOrdering validateItemForOrdering = new OMPValidateItemForOrdering(); 
    YFCDocument outDoc = YFCDocument.createDocument();
    validateItemForOrdering.processItemValidationForOrdering(oEnv, root, outDoc);
    
    if( validateItemForOrdering.isValidationSuccessful() == false ) {
      YFCException ex = new YFCException("OMP90_0012");
      ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
      ex.setAttribute("OrderNo", root.getAttribute("OrderNo"));
      ex.setAttribute("DocumentType", root.getAttribute("DocumentType"));
      ex.setAttribute("OrderHeaderKey", root.getAttribute("OrderHeaderKey"));
      throw ex;
    } 

  }

  /**
   * Turns the base transaction id into the document type's own transaction within the
   * ORDER_FULFILLMENT process, then stores it and the drop status both in this class's fields and
   * in the parent, with template control turned off.
   */
  private void setInputForQuoteEvents(YFSContext oEnv,YFS_Order_Header oOrder,
                                      String sBaseTransactionId,
                                      String sBaseDropStatus,
                                      String sEventToRaise){
    String sTransactionId = 
        YFSWorkFlowManager.getTransactionIdForDocumentType(
            oEnv, 
            oOrder.getDocument_Type(), 
            "ORDER_FULFILLMENT", 
            sBaseTransactionId);
    transactionId = sTransactionId;
    this.setTransactionID( sTransactionId );
    bStatus = sBaseDropStatus;
    this.setBaseDropStatus( sBaseDropStatus );
    this.templateControlled( false );
    this.setEventToRaise( sEventToRaise );
  }
  
  /**
   * Transactions that need alternate processing always count as processable and skip the parent's
   * checks; others go to the parent.
   */
  @Override
  protected boolean orderCanBeProcessed( YFSContext oEnv,
                                         YFS_Order_Header oOrder,
                                         String sTranId ) {
    boolean bProcessed = false;
    if( requiresAlternateProcessing( sTranId ) ) {
      bProcessed = true;
    } else {
      bProcessed = super.orderCanBeProcessed( oEnv, 
                                              oOrder,
                                              sTranId );
    }
    return bProcessed;
  }

  
  /**
   * Sends rework and order-change transactions to this class's own status move; all others use the
   * parent's implementation.
   */
  @Override
  public YFSOrderMessageData invokeMoveStatus( YFSContext oCtx, List msgLineList ) {
    if( requiresAlternateProcessing( this.transactionId ) ) {
      return doOrderStatusMoveForQuote( oCtx, msgLineList );
    } else {
      return super.invokeMoveStatus( oCtx, msgLineList );
    }
  }
  
  /**
   * True when the id starts with REWORK_QUOTE, or when it equals ORDER_CHANGE. followed by the
   * header's document type; with document type DT only the exact id ORDER_CHANGE.DT matches.
   */
  private boolean requiresAlternateProcessing( String tranId ) {
    boolean requiresAlternateProcessing = false;
    if( tranId.startsWith( "REWORK_QUOTE")) {
      requiresAlternateProcessing = true;
    } else if( YFCObject.equals( tranId, "ORDER_CHANGE." + getOrderHeader().getDocument_Type() ) ) {
      requiresAlternateProcessing = true;
    }
    return requiresAlternateProcessing;
  }
  
  /**
   * Performs the status changes of the given message lines for the quote.
   * @param oCtx YOM Context object
   * @param msgLineList message lines to process
   * @return the message data for the processed lines
   */
  private YFSOrderMessageData doOrderStatusMoveForQuote( YFSContext oCtx,List msgLineList) {
    // Builds message data from the lines, the current transaction and the header key, and passes a
    // copy of the header's status collection, not the collection itself. The timer is stopped in
    // finally, even when an exception is thrown.
    cat.debug("***********doProcessingForRework*********");
    cat.beginTimer("invokeMoveStatus");
    try {

      YFSOrderMessageData oMessageData = new YFSOrderMessageData();
      oMessageData.setMessageLineList( msgLineList );
      oMessageData.setTransactionId( this.transactionId );
      oMessageData.setEntityKey( this.getOrderHeader().getOrder_Header_Key() );
      List colOrderStatus = new ArrayList();
      colOrderStatus.addAll( this.getOrderHeader().getStatusCollection() );
      List colPipeline = getPipelineList( oCtx, getOrderHeader() );
      doStatusChangesForMessageLines( oCtx, this.bStatus, this.getOrderHeader(), this.transactionId, oMessageData, colOrderStatus, colPipeline );
      return oMessageData;
    } finally{
      cat.endTimer("invokeMoveStatus");
    }
  }
  
  /**
   * Gathers into one list the pipeline for each order line's pipeline key; an order with no lines
   * gives an empty list.
   */
  private List getPipelineList( YFSContext oCtx, YFS_Order_Header oOrder ) {
    List colPipeline = new ArrayList();
    List colOrderLine = oOrder.getOrderLineList();
    for (int i = 0; i < colOrderLine.size(); i++) {
      YFS_Order_Line oOrderLine = (YFS_Order_Line) colOrderLine.get(i);
      YFSWorkFlowManager.getPipeline(oCtx, colPipeline, oOrderLine.getPipeline_Key());
    }
    return colPipeline;
  }
  
  /**
   * oMessageData must be a YFSOrderMessageData, or the casts throw ClassCastException.
   */
  public void doStatusChangesForMessageLines(YFSContext oEnv,
                                             String sDefaultBaseDropStatus,
                                             YFS_Order_Header oOrderHeader, 
                                             String sTransactionId, 
                                             YFSMessageData oMessageData, 
                                             List colOrderStatus, 
                                             List colPipeline) {
    // Inventory statuses and workflow lines build up across all message lines and are shared by
    // every per-line call.
    List colWorkFlowMessageLine = new ArrayList();
    List colInventoryStatus = new ArrayList();
    YFSOrderMessageLine oOrderMsgLine = null;
    List colMsgLines = ((YFSOrderMessageData) oMessageData).getMessageLineList();
    cat.debug("Size of lines->colMsgLines.size():"+colMsgLines.size());
    for (Iterator msgLineIterator = colMsgLines.iterator(); msgLineIterator.hasNext();) {
      oOrderMsgLine = (YFSOrderMessageLine) msgLineIterator.next();
      // A line with no base drop status of its own gets the default, for example the 1000 set by
      // reworkQuote.
      if (YFCUtils.isVoid( oOrderMsgLine.getBaseDropStatus() ) ) {
        oOrderMsgLine.setBaseDropStatus( sDefaultBaseDropStatus );
      }
      // invoke YOM API - doStatusChangeForEachMessageLine
      cat.beginTimer("doStatusChangeForEachMessageLine");
      YFSChangeStatus.getInstance().doStatusChangeForEachMessageLine(oEnv, oOrderHeader, oOrderMsgLine, colOrderStatus, sTransactionId, colInventoryStatus, colWorkFlowMessageLine, colPipeline);
      cat.endTimer("doStatusChangeForEachMessageLine");
    }
    cat.debug("$$$$$$$Size OF colInventory:"+colInventoryStatus.size());
    // Only after all lines are moved are bundle item dates synced and the quote sync event raised.
    YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
    oSyncDate.syncDatesForBundleItems( oEnv, oOrderHeader );
    oOrderHeader.quoteSyncRaiseEvent();
    YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
    cat.debug("Size Of WorkFlow Line:"+colWorkFlowMessageLine.size());
    oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
    // ****************** Complete the status changes for the specified order ***********************
    YFS_Task_Queue oTq =((YFSOrderMessageData) oMessageData).getTaskQ(); 
    // Completion is registered once for the whole order, using the message data's task queue and
    // the collected workflow lines.
    YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTq, false,null,oWFMessageData,colPipeline,false);
 
  }

  /**
   * Computes the expiration date when it is void or must be computed; the result, even if freshly
   * computed, still goes through validateExpirationDate.
   */
  private void setAndValidateExpirationDate(YFSContext oEnv, YFS_Order_Header orderHeader) {
    if (  YFCObject.isVoid(orderHeader.getExpiration_Date())
          || YFSBusinessCommon.needsExpirationDateComputing( oEnv,
                                                             orderHeader.getIs_Expiration_Date_Overridden(),
                                                             orderHeader.getEnterprise_Code(),
                                                             orderHeader.getDocument_Type(),
                                                             orderHeader ) ) { 
      orderHeader.setExpiration_Date( YFSBusinessCommon.computeExpirationDate( oEnv, 
                                                                              orderHeader.getEnterprise_Code(), 
                                                                              orderHeader.getDocument_Type() ) );
    }
    validateExpirationDate(oEnv, orderHeader);
  }

}
