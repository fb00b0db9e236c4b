/*
 * Confirms a draft order and returns its details as XML. The entry method checks the root element
 * and passes it to processDraftOrder, which loads the order header, checks holds and the draft
 * flag, may reset the order date, and then calls draftOrderConfirmation. That method clears the
 * draft flag, runs order management, moves each valid status record out of the draft state,
 * updates inventory and saves the header. postConfirmOrder then runs the verification user exit,
 * raises the ON_SUCCESS event if one is configured, and registers workflow completion. The one
 * YFS_Order_Header instance is passed through every step and changed along the way.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMErrorCodes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSVerifyOrderConfirmationUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class YFSConfirmDraftOrder implements YFSAPILiterals, YDMErrorCodes, YFSConsts,
		YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes
{
  /**
   * Shared logger, used for the timers and the verbose input and output logging of the two entry
   * methods.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSConfirmDraftOrder.class);
  boolean bReadFromHistory = false;
	/**
	 * Parses a fixed input, runs the API in a new context and prints the result. The commit
	 * happens only if no exception is thrown, and the context is closed in the finally block
	 * either way.
	 */
	public static void main(String args[]) throws Exception
	{
		YFCDocument document = YFCDocument.parse("<ConfirmDraftOrder OrderHeaderKey='2006111615033431924' /> ");
		YFSConfirmDraftOrder orderddo = new YFSConfirmDraftOrder();
		YFSContext ctx = null;
		try
		{
			ctx = new YCPContext("admin", "password");

			YFCDocument outDoc = orderddo.confirmDraftOrder(ctx, document);
			System.out.println("XML:" + outDoc.getString());
			ctx.commit();
		}finally
		{
			if (ctx != null)
				ctx.close();
		}
	}

	/**
	 * Throws YFS10013 when the root is not an element named ConfirmDraftOrder, recording both the
	 * expected and the received names. Every YFCException, including those from deeper calls, gets
	 * a YFS10000 attribute naming this API before it is rethrown. The timer is ended in finally,
	 * so it closes on failure too.
	 */
	public static YFCDocument confirmDraftOrder(YFSContext oEnv, YFCDocument inDoc) throws YFCException
	{
    cat.beginTimer("confirmDraftOrder");
    if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		YFCDocument outDoc = null;
		YFCElement rootNode = null;
		try{

			rootNode = inDoc.getDocumentElement();
			if(rootNode.getNodeType() != Node.ELEMENT_NODE
					|| !YFCUtils.equals(YFSBusinessCommon.getNodeName(rootNode), "ConfirmDraftOrder"))
			{
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "ConfirmDraftOrder");
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));
				throw ex;
			}
			outDoc = processDraftOrder(oEnv, rootNode);
      if(YFCLogManager.verboseEnabled)
        cat.verbose("output :" + YFCLogUtil.toString(outDoc));
		}catch(YFCException ex)
		{
			// Tags the exception with the API name so the caller can tell where it came from.
			ex.setAttribute("YFS10000", "confirmDraftOrder");
			throw ex;
		}finally{
      cat.endTimer("confirmDraftOrder");
		}
		return outDoc;
	}
	/**
	 * Returns null without doing anything when rootNode is null. Any exception from the
	 * validation-through-output steps is wrapped in a new YFCException.
	 */
	private static YFCDocument processDraftOrder(YFSContext oEnv, YFCElement rootNode) throws YFCException
	{
    cat.beginTimer("processDraftOrder");
    if(YFCLogManager.verboseEnabled)
      cat.verbose("Parameters :" + rootNode.getNodeName());
		try{
			String sWhereClause = "";
			YFS_Order_Header oOrderHeader = null;
			YFCDocument outDoc = null;
			if(rootNode != null)
			{
				// The header is looked up from the raw attributes of the input. SelectMethod is
				// passed through unchanged to the lookup.
				oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"), rootNode.getAttribute("OrderHeaderKey"), rootNode.getAttribute("SelectMethod"), rootNode.getAttribute("DocumentType"));
				//verify if order can be processed for updation - order on hold
				YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, oOrderHeader, oOrderHeader.getConfirmDraftOrderTranId(oEnv));

				// The draft flag is compared case-insensitively, so "y" also passes. A null
				// header, or a flag of "N" or empty, raises YFS10421 with the identifying input
				// attributes.
				if(oOrderHeader == null || !"Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()))
				{
					YFCException ex = new YFCException("YFS10421");
					ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
					ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
					ex.setAttribute("OrderNo", rootNode.getAttribute("OrderNo"));
					throw ex;
				}
        try
        {
				//Validate whether Input's are valid for order validation api call
				YFSSuperOrderManager.readXMLforOrderValdiation(rootNode, oOrderHeader, new Boolean(false));
				// Runs before confirmation so that any new order date is part of the header update
				// made in draftOrderConfirmation.
				resetOrderDate(oEnv,oOrderHeader,rootNode.getAttribute("UpdateOrderDateOnConfirm"));

				draftOrderConfirmation(oEnv, oOrderHeader);

				// Built after confirmation, so the output shows the confirmed state of the order.
				outDoc = writeOutDoc(oEnv, oOrderHeader, rootNode);
				//Reset the input fields of YFSSuperOrderManager after order validation call
				YFSSuperOrderManager.resetforOrderValidation(rootNode, oOrderHeader, new Boolean(false));
        }catch(Exception e)
        {
          throw new YFCException(e);
        }
			}
			return outDoc;
		}finally{
      cat.endTimer("processDraftOrder");
		}
	}

	/**
	 * The OrderDate is set to Current Date i.e Now at the time of draft order confirmation. The User Can by pass this.
	 * @param oEnv
	 * @param orderHeader
	 * @param sInputValue
	 */
	private static void resetOrderDate(YFSContext oEnv , YFS_Order_Header orderHeader , String sInputValue)
	{
		String sActualValue = sInputValue;
		if(YFCCommon.isVoid(sInputValue))
		{
			YFSRuleManager.getInstance();
			sActualValue = YFSRuleManager.getSystemRules(oEnv,orderHeader.getRuleMap(),"ORDER","UPDATE_ORDER_DATE_ON_CONFIRM");
		}
		if(YFCCommon.equals(sActualValue, "Y") && YFCDateUtils.GT(oEnv.getDBDate(), orderHeader.getOrder_Date(),true)){
      cat.debug("Setting order date to system date");
			orderHeader.setOrder_Date(oEnv.getDBDate());
		}
	}

	/**
	 * Looks up the confirmDraftOrder API template using the order's document type and enterprise
	 * key. A missing template raises YFS10379. The order detail XML is shaped by that template's
	 * root element.
	 */
	private static YFCDocument writeOutDoc(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement rootNode) {

		YFCDocument outDoc = null;
		String sAPIName = "confirmDraftOrder";
		String docType = (String) oOrderHeader.getDocument_Type();
		Map bufParams = new HashMap();
		bufParams.put("DocumentType", docType);
		bufParams.put("EnterpriseCode", (String) oOrderHeader.getEnterprise_Key());

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(), bufParams);
		if (sInTemplateXML == null)
			throw new YFCException("YFS10379", sAPIName);
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);

		return outDoc;
	}

	//Confirms the draft order by changing the status of its lines out of the draft state
	public static void draftOrderConfirmation(YFSContext oEnv, YFS_Order_Header oOrderHeader) 
	{
		oOrderHeader.setDraft_Order_Flag("N");

			if(YFCUtils.isVoid(oOrderHeader.getSeller_Organization_Code())) 
		{
			YFCException ex = new YFCException("YDM00094");
			ex.setAttribute("SellerOrganizationCode", oOrderHeader.getSeller_Organization_Code());


			throw ex;
		}


		List orderLineList = oOrderHeader.getOrderLineList();

		if (orderLineList != null && orderLineList.size() > 0) {
	    	// Marks the header with the confirm-draft transaction and flags it as being confirmed
	    	// while order management and the status moves run. The flag is cleared again before
	    	// the header is saved.
	    	oOrderHeader.setTransactionId(oOrderHeader.getConfirmDraftOrderTranId(oEnv));
	    	oOrderHeader.setDraftBeingConfirmed(true);

	    	// Captures the current total and tax as the original values before processManageOrder
	    	// runs.
	    	oOrderHeader.setOriginal_Total_Amount(oOrderHeader.getTotal_Amount());
	    	oOrderHeader.setOriginal_Tax(oOrderHeader.getTax());
	    	// Turns the header's own event off. The success event is raised separately in
	    	// postConfirmOrder.
	    	oOrderHeader.setRaiseEventFlag(false);

	    	oOrderHeader.getPaymentMethodList();
		YFSManageOrder.processManageOrder(oEnv,oOrderHeader);
	    	
	    	//Change the status of the draft order lines
	    	changeStatusOfDraftOrder(oEnv,oOrderHeader);

	    	oOrderHeader.setDraftBeingConfirmed(false);
	    	// Saving after the flag is cleared stores the header with draft flag "N", along with
	    	// any order date or totals set above, before the user exit and the event run.
	    	YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrderHeader);
	    	postConfirmOrder(oEnv,oOrderHeader);
	    }else
	      {
	        YFCException ex = new YFCException("YFS10015");
	        ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
	        throw ex;
	      }        
	}
/**
 * No catch block to throw error hence the unexpected cases will
 * be taken care by throwing runtime exceptions
 * @param oEnv
 * @param oOrderHeader
 */
	private static void changeStatusOfDraftOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader) 
	{
		String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();

		List colOrderStatus = (List)oOrderHeader.getStatusCollection();
		//Create a Collection of unique pipelineKey and pickupStatus's so as to compare with  pickupstatuses
		List colPipeLineKeys = YFSOrderStatusManager.getUniquePipelineList(colOrderStatus);
		List colPipeline = new ArrayList();
        //pass transaction id for pickup status check of draft order confirmation
		String sTransactionId = oOrderHeader.getConfirmDraftOrderTranId(oEnv);
		List colPipeLinePickupStatus = YFSWorkFlowManager.getPickupStatus(oEnv, colPipeLineKeys, colPipeline, sTransactionId);
	//Match Validity of Pipeline Pickup Status Records with Pipeline Status Records
		if(YFSOrderStatusManager.areAllStatusRecordsValid(colOrderStatus, colPipeLinePickupStatus))
		{
			//Collects the inventory status changes of the moved statuses
			List colInventoryStatus = new ArrayList();
			//Remove the unwanted collection from status collection
			colOrderStatus = YFSOrderStatusManager.getValidStatusCollection(colOrderStatus, colPipeLinePickupStatus);
			if(colOrderStatus != null && colOrderStatus.size() > 0)
			{
				double dMovedQty=0;
				for (int i = 0; i < colOrderStatus.size(); i++) 
				{
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) colOrderStatus.get(i);
					YFSMoveStatusStruct oMoveStruct = fillMoveStatus(oEnv, oOrderHeader, oStatus, sTransactionId, colInventoryStatus, colPipeline);
					// Moves the whole status quantity of each record. The returned quantity is
					// overwritten on each pass.
					dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oStatus, oStatus.getStatus_Quantity());
				}
				//Sync the Dates for Bundle Items
				YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();

				// Runs only after every record has moved, so bundle dates are synced against the
				// final line statuses.
				oSyncDate.syncDatesForBundleItems(oEnv, oOrderHeader);
				
				// Applies the inventory changes gathered during the moves, then the header raises
				// its order-date change event.
				OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrderHeader, colInventoryStatus);
				//Header is changed
				oOrderHeader.orderdateChangedandRaiseEvent();
			}else
			{
				YFCException ex = new YFCException("YFS10422"); 
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				throw ex;
			}
		}
		else
		{
			YFCException ex = new YFCException("YFS10422");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			throw ex;

		}
	}
	/**
	 * private method to populate Move Status Structure for future use
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oStatus
	 * @param sTransactionId
	 * @param colInventoryStatus
	 * @param colPipeline
	 * @return the filled Move Status Structure
	 */
	private static YFSMoveStatusStruct fillMoveStatus(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Release_Status oStatus,  String sTransactionId, List colInventoryStatus, List colPipeline) 
	{
		YFSMoveStatusStruct oMoveStruct = new YFSMoveStatusStruct();
		oMoveStruct.oOrderHeader = oOrderHeader;
		oMoveStruct.oOrderLine = oStatus.getOrderLine(oEnv,false);
		oMoveStruct.oFromOrderRelease = null;
		oMoveStruct.oToOrderRelease =null;
		oMoveStruct.sTransactionId = sTransactionId;
		//Intentionally backordered lines are moved to backorder status directly.
		if(YFCCommon.equals(oMoveStruct.oOrderLine.getIntentional_Backorder(), "Y"))
		{
			oMoveStruct.sToBaseStatus = "1300";
		}
		else if(oStatus.getStatus().startsWith("1050"))
			oMoveStruct.sToBaseStatus = "1200";
		else if(oStatus.getStatus().startsWith("1040"))
			oMoveStruct.sToBaseStatus = "1140";
		else
			oMoveStruct.sToBaseStatus = "1100";
		oMoveStruct.colPipeline = colPipeline;
		oMoveStruct.colInventoryStatus = colInventoryStatus;
		// Uses the header's own message line list, so lines added during the move are later
		// registered and cleared by postConfirmOrder.
		oMoveStruct.colWorkFlowMessageLines = oOrderHeader.getColWorkFlowMessageLine();
		return oMoveStruct;
	}
	/**
	 * Runs after the header has been saved. The user exit only runs when one is configured.
	 */
	private static void postConfirmOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader)

	{

	    
		try
		{
			// The user exit lookup depends on these parameters, so they must be set before
			// getUserExit is called.
			oEnv.setUEParam("DocumentType", oOrderHeader.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			YFSVerifyOrderConfirmationUE ue = (YFSVerifyOrderConfirmationUE) oEnv.getUserExit("yfs.ue.verifyOrderConfirmation.class");
			if (ue != null) {
				String userExitPropertyLiteral = "yfs.ue.verifyOrderConfirmation.class";
				YFCDocument userExitDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, userExitPropertyLiteral);
				if (userExitDoc == null)
					throw new YFCException("YFS10379", userExitPropertyLiteral);
				YFCElement templateRootNode = userExitDoc.getDocumentElement();
				YFCDocument inDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);
				ue.verifyOrderConfirmation(oEnv.getEnvironment(), inDoc.getDocument());
			}
		}catch(YFSUserExitException e)
		{
			// Wraps the user exit failure and records which exit raised it.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.verifyOrderConfirmation.class");


			throw ex;
		}
		String sTranId = oOrderHeader.getConfirmDraftOrderTranId(oEnv);
		YFSEventManager oEventManager = new YFSEventManager();
		// The ON_SUCCESS template is fetched only when the event is required. A missing template
		// raises YFS10379 with the transaction and event ids.
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");
		if (bEventRequired){
			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", (String) oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType", (String) oOrderHeader.getDocument_Type());

			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, "ON_SUCCESS", bufParams);
			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("EventId", "ON_SUCCESS");

				throw ex;
			}

			YFCElement templateRootNode = templateDoc.getDocumentElement();
			YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);
			oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);
		}

		//register Completion of Order Process
		List lstCompletedTransactions = new ArrayList();
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();

		oWFMessageData.setMessageLineList(oOrderHeader.getColWorkFlowMessageLine());

		// Registers the header's collected workflow message lines as completed, then clears them
		// so they are not sent again.
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, null, false);
		oOrderHeader.clearWorkFlowMessageLine();
	}
}
