/*
 * Turns one order release into a ship advice. It first checks that the release's statuses are
 * ready for the ship advice transaction and that no hold blocks the order. It then gathers
 * addresses, lines and price data into a YFS_ShipAdvice_struct, hands that struct to the DCS
 * adapter for one interface type, and moves the release statuses forward. Finally it publishes a
 * ShipmentAdvices XML document built from the same struct, or runs a node action with it.
 * processSendRelease drives this path in a fixed order, and the later steps read the transaction
 * id it stores in the _sTransaction field. The XML builders append elements onto the document
 * created in createShipAdviceXML, and the addXMLAttribute overloads write an empty string wherever
 * a value is void.
 */
package com.pelmevel.omp.business.order.send;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;

public class YFSShipmentAdviceAgent implements YFSAPILiterals, YFSErrors, YFSConsts, YFSStatusDefns, YFSTransactionEvents,
		YFSRulesDefn, YFCProcessTypes,YFSDatabaseTypes {

	/**
	 * Shared by every instance for debug output and for step timings; each beginTimer label in
	 * this class is closed by an endTimer with the same label.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSShipmentAdviceAgent.class);
	/**
	 * Runs processSendRelease once for a fixed release key, with an empty process type, an empty
	 * pipeline list and no task queue entry, then commits the context. Any exception is printed
	 * instead of being rethrown, so the commit is skipped when processing fails.
	 */
	static public void main(String args[])
	{
		try
		{
			
			YFSContext oEnv = new YCPContext("testuser","testuser");	
			YFCDocument doc = null;
			YFCDocument.createDocument();
			YFSShipmentAdviceAgent x=new YFSShipmentAdviceAgent();
			x.processSendRelease(oEnv,"2003050817274648527","",new ArrayList(),null);
			oEnv.commit();
			System.out.println("committed");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Holds the ship advice transaction id of the release being processed. processSendRelease sets
	 * it before any other step. verifyReleaseForNotification, updateRelease and raiseEvent read
	 * it, so they see the empty initial value if they run on an instance before it is set.
	 */
	String _sTransaction = "";
	 /**
	  * Returns true only when the release passed every check and was sent, moved and published. It
	  * returns false, without moving any status, when no usable status remains, when the statuses
	  * do not match the pickup statuses, or when a hold blocks the order. colPipeline is passed on
	  * unchanged to the pickup lookup and to completion registration.
	  */
	 public boolean processSendRelease (
		 YFSContext oEnv, String sOrderReleaseKey, String sProcessType,
		 List colPipeline, YFS_Task_Queue oQueue) {

		 boolean isValidRelease = false;
		 List colOrderRelStatus = new ArrayList();
		 List colPipelineStatusStruct = new ArrayList();
		 YFS_Order_Header oOrderHeader = null;
		 YFS_Order_Release oOrderRelease = null;
		 List colInventoryStatus = new ArrayList();
		 List colWorkFlowMessageLine = new ArrayList();
		 YFSWorkFlowMessageData oWFMessageData = null;
		 cat.debug("ReleaseKey:" + sOrderReleaseKey);
		YFS_ShipAdvice_struct st_ShpAdvice = new YFS_ShipAdvice_struct();
		// A missing release is not a false return: it raises YFS10145, with the release key
		// attached.
		oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oEnv,sOrderReleaseKey);
		if(oOrderRelease == null)
		{
			YFCException ex = new YFCException("YFS10145");
			ex.setAttribute("TABLE_NAME", "ORDER_RELEASE_STATUS");
			ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
			throw ex;
		}
		 // Stored first because the pickup status lookup in verifyReleaseForNotification, the
		 // status moves and the event checks all depend on this transaction id.
		 _sTransaction = getTransactionId(oEnv,oOrderRelease);
		 colOrderRelStatus = oOrderRelease.getStatusCollection();
		 // After filtering, only statuses that do not start with 1400 or 9000 remain; a release
		 // that holds only such statuses is treated as having nothing to send.
		 colOrderRelStatus = filterStatusCollection(colOrderRelStatus);
		 // Empty case: when a queue entry is given, it is still completed, with an empty workflow
		 // message list and isValidRelease false, so the task is closed although nothing was sent.
		 if (colOrderRelStatus.size () == 0) {
			 cat.debug ("This release can not be processed:"+sOrderReleaseKey);
			 oWFMessageData = new YFSWorkFlowMessageData ();
			 oWFMessageData.setMessageLineList (colWorkFlowMessageLine);
			 if (oQueue != null) {
			 YFSOrderWorkFlowManager.registerOrderProcessCompletion (
					 oEnv, oQueue, isValidRelease, null,
					 oWFMessageData, colPipeline, false);
			 }
			 return false;
		 }
		 // On a status mismatch this path returns false without registering completion here;
		 // verifyReleaseForNotification registers completion itself only when it finds no pickup
		 // status at all.
		 if(!verifyReleaseForNotification (
				 oEnv, sOrderReleaseKey, sProcessType, colPipeline,
				 colPipelineStatusStruct, colOrderRelStatus, oQueue)){
			 cat.debug ("This release can not be processed as verifyReleaseForNotification failed:"+sOrderReleaseKey);
			 return false;
			 }
		 // The header comes from the release, and a release without one raises YFS10001.
		 oOrderHeader = oOrderRelease.getOrderHeader();
		st_ShpAdvice.oOrderHeader = oOrderHeader;
		 if (oOrderHeader == null) {
		         throw new YFCException(new YFCErrorDetails("YFS10001", ""));
		 }
		 //check to see if the Order Header is on Hold
		 if(!checkOrderForHoldType(oEnv, oOrderHeader,oQueue)){
			cat.debug("Order cannot be processed"+oOrderHeader.getOrder_Header_Key());
			return false;
		 }
		cat.debug("OK, processing the release:"+sOrderReleaseKey);
		 
		// Order matters from here. getShipAdviceForRelease must fill the struct before the adapter
		// and the XML builders read it. updateRelease runs only after the adapter call has
		// returned without an exception, so statuses do not advance for a send that threw.
		st_ShpAdvice.oOrderRelease = oOrderRelease;
		getShipAdviceForRelease(oEnv, sOrderReleaseKey, st_ShpAdvice);
		cat.beginTimer("YFSShipmentAdviceAgent:sendShipAdviceForRelease");
		sendShipAdviceForRelease( oEnv, st_ShpAdvice);
		cat.endTimer("YFSShipmentAdviceAgent:sendShipAdviceForRelease");
		// colWorkFlowMessageLine and colInventoryStatus start empty; they collect whatever the
		// status moves in updateRelease add, and the workflow lines are reported below.
		updateRelease( oEnv, st_ShpAdvice, colPipelineStatusStruct,
			                                         colPipeline, colInventoryStatus, colWorkFlowMessageLine);
		raiseEvent( oEnv, st_ShpAdvice);


		 // Completion is registered with the workflow lines gathered during the status moves,
		 // together with the same pipeline list the pickup lookup used.
		 oWFMessageData = new YFSWorkFlowMessageData ();
		 cat.debug ("Size Of WorkFlow Line:"+colWorkFlowMessageLine.size());
		 oWFMessageData.setMessageLineList (colWorkFlowMessageLine);
		 YFSOrderWorkFlowManager.registerOrderProcessCompletion (
				 oEnv, oQueue, isValidRelease, null,
				 oWFMessageData, colPipeline, false);
		return true;
	 	
}
 /**
	     * Checks whether the order has hold types that block the ship advice
	     * transaction. When the old hold functionality is in use, only the
	     * hold flag of the order is checked.
	     *
	     * @param oEnv the environment
	     * @param oOrder the order
	     * @param oQueue the task queue entry
	     *
	     * @return true if no hold types found
	     */
	    private static boolean checkOrderForHoldType(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Task_Queue oQueue) {
	    	
	    	// The timer is closed in the finally block, so it ends on both return paths and when
	    	// an exception escapes.
	    	cat.beginTimer("sendRelease:checkOrderForHoldType");
	    	try
	    	{
		    	// The same ship advice transaction id that processSendRelease stores decides which
		    	// hold types count as blocking.
		    	String sBaseTransactionID = oOrder.getShipAdviceTransactionId(oEnv);
		    	// Any rule value other than "Y", including an empty or missing value, selects the
		    	// hold type path below.
		    	String sUseOldHold = YSCFactory.getCache(oEnv).getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");
		    	
		    	//	Use the new Hold Type functionality 
		    	if(!YFCUtils.equals(sUseOldHold,"Y"))
		    	{
					List holdTypeList = YFSOrderHoldTypeUtils.checkHoldTypesForOrder(oEnv, oOrder, sBaseTransactionID);
					YFS_Order_Hold_Type holdType = null;
					// Only the first hold type returned is examined; a non-empty list whose first
					// entry is not null is enough to block the order.
					if(holdTypeList != null && holdTypeList.size() > 0) {
					  holdType = (YFS_Order_Hold_Type) holdTypeList.get(0);
					}
		
					if(holdType != null)
					{
						cat.debug("Not processing order for sendRelease because hold type found on order: " + holdType.getHold_Type());
						return false;
					}
		    	}
		    	else
		    	{
		    		//	 USE the Old_Hold_Functionality
					if(YFCUtils.equals(oOrder.getHold_Flag(),"Y"))
					{
						cat.debug("Not processing order for sendRelease because order is on hold(old hold functionality)");
						return false;
					}
				}
		    	cat.debug("NO hold types found on order - can process based on hold types");
		    	return true;
	    	}
	    	finally
	    	{
	    		cat.endTimer("sendRelease:checkOrderForHoldType");
	    	}
	    }

/**
 * Returns true only if every filtered release status has a pickup entry with the same drop status
 * and the same pipeline key. For example, statuses (S1, P1) and (S1, P2), checked against pickup
 * entries for P1 only, fail on the second status. An empty pickup list returns false after
 * completing the queue entry, if one is given.
 */
private boolean verifyReleaseForNotification (
		 YFSContext oEnv, String sOrderReleaseKey, String sProcessType,
		 List colPipeline, List colPipelineStatusStruct,
		 List colOrderRelStatus, YFS_Task_Queue oQueue) {
	 List colPipelineKey = new ArrayList();
	 YFSPipelineStatusStruct oPipelineStatusStruct = null;
	 boolean isFound = false;
	 boolean isValidRelease = true;
	 String sStatus = "";
	 YFS_Order_Release_Status oOrderRelStatus = null;
	 int i = 0;
	 int j = 0;
	 cat.debug("Transaction:"+_sTransaction);
	 // Pickup statuses are requested for the distinct pipeline keys found on the statuses, not
	 // once per status.
	 colPipelineKey = YFSOrderStatusManager.getUniquePipelineList(colOrderRelStatus);
	 colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(
			 oEnv, colPipelineKey, colPipeline, _sTransaction);
	 // No pickup status exists for this transaction on these pipelines, so the release cannot be
	 // picked up; the queue entry is closed out with isValidRelease false.
	 if (colPipelineStatusStruct.size() == 0) {
		 if (oQueue != null) {
		 YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		 List colWorkFlowMessageLine = new ArrayList();
		 oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		 YFSOrderWorkFlowManager.registerOrderProcessCompletion(
				 oEnv, oQueue, false, null,
				 oWFMessageData, colPipeline, false);
		 }
		 cat.debug("Not processing as colPipelineStatusStruct is 0");
		 return false;
	 }
	 /*
	  * Compare status in colOrderRelStatus and
	  * colPipelineStatusStruct
	  */
	 for (i =0; i < colOrderRelStatus.size(); i++) {
		 oOrderRelStatus = (YFS_Order_Release_Status)colOrderRelStatus.get(i);
		 sStatus = oOrderRelStatus.getStatus();
		 isFound = false;
		 for (j = 0; j < colPipelineStatusStruct.size(); j++) {
			 oPipelineStatusStruct = (YFSPipelineStatusStruct)colPipelineStatusStruct.get(j);
             cat.debug("Status:"+sStatus+":DropStatus from pipeline:"+oPipelineStatusStruct.sDropStatus+":Order Pipeline:"+oOrderRelStatus.getPipeline_Key()+":Pipeline from pickup:"+oPipelineStatusStruct.sPipelineKey);

			 // Both fields must match; a drop status that belongs to another pipeline does not
			 // qualify the status.
			 if (  YFCUtils.equals(sStatus, oPipelineStatusStruct.sDropStatus) &&
			YFCUtils.equals(oOrderRelStatus.getPipeline_Key(), oPipelineStatusStruct.sPipelineKey))	{
				 isFound = true;
				 break;
			 }
		 }
		 // The first status without a match ends the check; later statuses are not examined.
		 if(isFound == false) {
			 //No matching tuple found
			 isValidRelease = false;
			 return isValidRelease;
		 }
	 }
	 return isValidRelease;
}


	/**
	 * Fills the struct with the release lines, the ship node and its addresses, the supplier and
	 * order addresses, and the header instructions. It throws when the release's ship node is
	 * missing or has no interface type, because the send and event steps choose their path by that
	 * interface type.
	 */
	private void getShipAdviceForRelease(YFSContext oEnv, String sOrderReleaseKey, YFS_ShipAdvice_struct oShipAdvice_struct)
	{
		
int iNumRecs = 0;
		YFS_Order_Release oOrderRelease = oShipAdvice_struct.oOrderRelease;
		YFS_Order_Header oOrderHeader = oShipAdvice_struct.oOrderHeader;
		// Loads the release lines and their quantities before the line list is read; that list
		// becomes the SALine elements in processLines and holds the quantity written as
		// OrderedQty.
		oOrderRelease.loadAllReleaseLinesAndSetQty();
		List colOrderReleaseLineStruct = oOrderRelease.getOrderReleaseLineList(oEnv,false);
		oShipAdvice_struct.colOrderLines = colOrderReleaseLineStruct;
		List colOrderRelStatus = oOrderRelease.getStatusCollection();
		YFS_Ship_Node oShipNode;
		try
		{
			// A missing node (YFS10001), a blank interface type (YFS10237) and any YFCException
			// raised by getShipnode itself are all caught below and rethrown with YFS10070 details
			// naming the release and ship node keys.
			oShipNode = oOrderRelease.getShipnode();
			if(oShipNode == null)
			{
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("ShipNode", oOrderRelease.getShipnode_Key());
				throw ex;
			}

			if (YFCUtils.isVoid(oShipNode.getInterface_Type())) {
				YFCException ex = new YFCException("YFS10237");
				ex.setAttribute("Order_Release_Key",sOrderReleaseKey);
				ex.setAttribute("ShipNode",oOrderRelease.getShipnode_Key());
				throw ex;
			}
			oShipAdvice_struct.oShipNode = oShipNode;
		}
		catch(YFCException ex)
		{

			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("TABLE_NAME", "YFS_SHIP_NODE");
			oDataBuf.append("Order_Release_Key",oOrderRelease.getOrder_Release_Key());
			oDataBuf.append("Ship_Node_Key",oOrderRelease.getShipnode_Key());
			YFCErrorDetails oError = new YFCErrorDetails("YFS10070", oDataBuf.toString());
			throw ex.addError(oError);
		}
		
		/*
		 * Whenever 'Ship Node Address Key' is NOT NULL, the ship node address is set.
		 */

		if(YFCUtils.isVoid(oShipNode.getShip_Node_Address_Key())){}
		else{
	        // The node address is looked up against the ship node's own table; when the key is
	        // void the field stays null, and no ShipNode element is written later.
	        YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,oShipNode.getShip_Node_Address_Key(),oShipNode.getTableName());
			oShipAdvice_struct.oShipNodeAddress = oPersonInfo;
			}

		try
		{
			// A node without an organization leaves all three supplier addresses null, and
			// processPI later writes nothing for them. Any YFCException from these lookups is
			// rethrown with a YFS_PERSON_INFO table detail added.
			YFS_Organization oSupplier = oShipNode.getOrganization();
			if(oSupplier != null)
			{
				if (!YFCUtils.isVoid(oSupplier.getContact_Address_Key())){
				   
			        YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,oSupplier.getContact_Address_Key(),oSupplier.getTableName());
				
					oShipAdvice_struct.oSupplierContactAddress = oPersonInfo;
				}

				if (!YFCUtils.isVoid(oSupplier.getCorporate_Address_Key())){
			        YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,oSupplier.getCorporate_Address_Key(),oSupplier.getTableName());
					oShipAdvice_struct.oSupplierCorporateAddress  = oPersonInfo;}

				if (!YFCUtils.isVoid(oSupplier.getBilling_Address_Key()))
				{
			        YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,oSupplier.getBilling_Address_Key(),oSupplier.getTableName());
					oShipAdvice_struct.oSupplierBillingAddress = oPersonInfo;
				}
			}

		}
		catch(YFCException ex)
		{
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("TABLE_NAME", "YFS_PERSON_INFO");
			YFCErrorDetails oError = new YFCErrorDetails("YFS10001", oDataBuf.toString());
			throw ex.addError(oError);
		}


		// Bill-to and contact addresses are looked up with the order header table code; each stays
		// null when its key is void.
		if(oOrderHeader != null) 
		{
			if (!YFCUtils.isVoid(oOrderHeader.getBill_To_Key()))
			{
			   YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,oOrderHeader.getBill_To_Key(),YFS_Order_Header.getTableCode());
				oShipAdvice_struct.oPOBillTo = oPersonInfo;
			}

			if (!YFCUtils.isVoid(oOrderHeader.getContact_Key())) {
				  YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,oOrderHeader.getContact_Key(),YFS_Order_Header.getTableCode());
				oShipAdvice_struct.oPOContact = oPersonInfo;
			}
		}
		
		YFS_Order_Invoice oOrderInvoice = oOrderRelease.getPriceInfo(oEnv,true);

		// This list is the same object that processSA later passes to processInstructions, so
		// entries that SetOtherInstructions appends below appear in the header Instructions
		// element.
		oShipAdvice_struct.aHeaderInstrDtl = oOrderHeader.getInstructions(oEnv,false);

		/*Check if Include Price info is Y for the Ship Advice*/
		YFCDataBuf oDataBuf = new YFCDataBuf();
		// The holder starts empty, so if the rule lookup leaves it untouched the price branch
		// below is skipped.
		StringHolder ruleValue = new StringHolder();
		ruleValue.value = "";
		oDataBuf.append("EnterpriseCode", oOrderRelease.getEnterprise_Key());
		oDataBuf.append("DocumentType", oOrderHeader.getDocument_Type());
		// The rule is looked up by the release's enterprise key, sent under the name
		// EnterpriseCode, and by the order's document type.
		YFSRuleManager.getSystemRules(oEnv,oDataBuf,"SHIP_ADVICE","INCLUDE_PRICE_INFO",ruleValue);
		// When the rule is Y and the node uses the interface type that sendShipAdviceForRelease
		// hands to the adapter, three extra instructions carry totals as text. SHC holds total
		// charges without discount, PRM holds total discount and STX holds total tax. For example,
		// a tax of 7.5 becomes the text "7.5", and zero becomes "0.0", as String.valueOf(double)
		// formats them.
		if(YFCUtils.equals("Y", ruleValue.value) && YFCUtils.equals(oShipNode.getInterface_Type(),"WMS_YANTRA"))
		{
			String InstrType = "SHC";
			double dInVal = oOrderInvoice.getTotalOtherChargesNoDiscount();
	        SetOtherInstructions(oEnv,InstrType,String.valueOf(dInVal),oShipAdvice_struct.aHeaderInstrDtl);
		
			InstrType = "PRM";
			dInVal = oOrderInvoice.getTotalDiscount();
	        SetOtherInstructions(oEnv,InstrType,String.valueOf(dInVal),oShipAdvice_struct.aHeaderInstrDtl);
		
			InstrType = "STX";
			dInVal = oOrderInvoice.getTotal_Tax();
	        SetOtherInstructions(oEnv,InstrType,String.valueOf(dInVal),oShipAdvice_struct.aHeaderInstrDtl);
		}

	}



	/**
	 * Only one interface type is pushed synchronously here, through InsertShipAdviceInWMS. For
	 * every other type this method does nothing, and delivery depends on raiseEvent.
	 */
	private void sendShipAdviceForRelease(YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice )
	{
		//  Check for the interface type then hand over the
		//   task to the appropriate shipment advice adapter
		
		YFSShipmentAdviceAdapter_DCS shipAdviceDCSAdapter = new YFSShipmentAdviceAdapter_DCS();
		 if (YFCUtils.equals(st_ShpAdvice.oShipNode.getInterface_Type(),"WMS_YANTRA")) {
			cat.beginTimer("YFSShipmentAdviceAgent:InsertShipAdviceInWMS");
			shipAdviceDCSAdapter.InsertShipAdviceInWMS(oEnv, st_ShpAdvice);
			cat.endTimer("YFSShipmentAdviceAgent:InsertShipAdviceInWMS");
		}
		 		
	    	return;
	}



	/**
	 * Advances each filtered release status to base status 3300 for its full status quantity,
	 * using the same release as source and target. It then syncs bundle component dates, updates
	 * inventory from what the moves collected, and lets the header raise its date-change event.
	 */
	private void updateRelease(
		 YFSContext oEnv, YFS_ShipAdvice_struct oShipAdvice_struct,  List colPipelineStatusStruct,
		 List colPipeLine, List colInventoryStatus,
		 List colWorkFlowMessageLine) {
		YFS_Order_Release_Status oOrderReleaseStatus = null;
		YFSMoveStatusStruct oMoveStatusStruct = null;
		// The statuses are read from the release again and filtered by the same rule used during
		// verification, so statuses starting with 1400 or 9000 are never moved.
		List colOrderReleaseStatus =
			oShipAdvice_struct.oOrderRelease.getStatusCollection();

		/* All statuses which start with sub status 1400 and 9000 are filtered out
		* from the list. They are not considered for sending SA.
		*/
		colOrderReleaseStatus = filterStatusCollection(colOrderReleaseStatus);
		//Move Status
		for(int i = 0;i<colOrderReleaseStatus.size();i++){
			oOrderReleaseStatus = (YFS_Order_Release_Status)colOrderReleaseStatus.get(i);
			oMoveStatusStruct = new YFSMoveStatusStruct();
			oMoveStatusStruct.oOrderHeader = oShipAdvice_struct.oOrderHeader;
			oMoveStatusStruct.oOrderLine =
				oMoveStatusStruct.oOrderHeader.getOrderLine(oEnv,oOrderReleaseStatus.getOrder_Line_Key(),0L,0L);
			oMoveStatusStruct.oFromOrderRelease = oShipAdvice_struct.oOrderRelease;
			oMoveStatusStruct.oToOrderRelease = oShipAdvice_struct.oOrderRelease;
			oMoveStatusStruct.sTransactionId = _sTransaction;
			oMoveStatusStruct.sToBaseStatus = "3300";
			// These three collections are shared across every move in the loop, so they accumulate
			// results from all statuses, not only from the last one.
			oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
			oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
			oMoveStatusStruct.colPipeline = colPipeLine;
			cat.debug("Changing status:"+ oOrderReleaseStatus.getOrder_Release_Status_Key()+
						":Status:"+oMoveStatusStruct.sToBaseStatus);
		// The full status quantity is moved, so no part of a status is left behind at its old
		// status.
		YFSMoveStatusManager.getInstance().moveStatus(
			oEnv,oMoveStatusStruct, oOrderReleaseStatus, oOrderReleaseStatus.getStatus_Quantity());
		}
		/*
		 *Cases of bundle order. order date etc changed for components.
		 * Accordingly, modify component sync dates.
		 */
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		// Dates of bundle components are brought in line with their parent after the moves, since
		// the moves can change line dates.
		oSyncDate.syncDatesForBundleItems(oEnv,oShipAdvice_struct.oOrderHeader);
		/*
		* Update Inventory
		*/
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,oShipAdvice_struct.oOrderHeader,colInventoryStatus);
	// Inventory has already been updated above from every entry the moves placed in
	// colInventoryStatus, so this header event comes last in the method.
	oShipAdvice_struct.oOrderHeader.orderdateChangedandRaiseEvent();
	}

/**
 * Decides whether to publish the advice XML, run the ship node's configured action, and raise
 * PUBLISH_SHIP_ADVICE. For example, an EVENTS node with sub type A gets the XML and runs action A.
 * A YFX node with a void sub type gets neither, and raises PUBLISH_SHIP_ADVICE only if the event
 * rule asks for it.
 */
private void raiseEvent(
		 YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice) {
		YFSEventManager eventManager = new YFSEventManager();
		boolean bPublishXMLOnSuccess = false;
		boolean bRaiseOnSuccess = false;
		boolean bDoAction = false;
		YFCDocument xmlDoc = YFCDocument.createDocument();
	 	// An EVENTS node must name its action in the interface sub type; a blank sub type raises
	 	// YFS10323, with the node code in the message.
	 	if(YFCUtils.equals(st_ShpAdvice.oShipNode.getInterface_Type(),"EVENTS")){
			if (YFCUtils.isVoid(st_ShpAdvice.oShipNode.getInterface_Sub_Type())) {
				YFCException ex =
					new YFCException("YFS10323");
				ex.setAttribute("YFS_BLANK_INTERFACE_SUB_TYPE","This has to be valid Action Code for ShipNode"
								+" with Interface Type as EVENT. Define it for ShipNode = "+st_ShpAdvice.oShipNode.getShip_Node());
				throw ex;
			}
			bPublishXMLOnSuccess = true;
			bDoAction = true;
		}
		// The following condition is for handling 'YFX' as possible string for interface
		// type.
		if((YFCUtils.equals(st_ShpAdvice.oShipNode.getInterface_Type(),"YFX")) && !(YFCUtils.isVoid(st_ShpAdvice.oShipNode.getInterface_Sub_Type()))){
			// A YFX node with a blank sub type is passed over quietly here, while an EVENTS node
			// with a blank sub type throws above.
			bPublishXMLOnSuccess = true;
			bDoAction = true;
		} 		

		 // Decided by the transaction's event configuration, independent of the interface type, so
		 // any node can raise PUBLISH_SHIP_ADVICE.
		 bRaiseOnSuccess = eventManager.isRaiseEventReqd(oEnv,_sTransaction,"PUBLISH_SHIP_ADVICE");
		 
		 if(YFCUtils.equals(st_ShpAdvice.oShipNode.getInterface_Type(),"WMS_YANTRA")) {
			 // No node action is run for the interface type whose advice sendShipAdviceForRelease
			 // already handed to the adapter.
			 bDoAction = false;
		 }

		 YFCDataBuf keyData = new YFCDataBuf();
		 // The XML and the condition data are built only when something will consume them.
		 // bDoAction is set only together with bPublishXMLOnSuccess, so doActionXML always
		 // receives the built document, never the empty one created above.
		 if(bPublishXMLOnSuccess || bRaiseOnSuccess)
		 {
			xmlDoc = createShipAdviceXML(oEnv, st_ShpAdvice);
			keyData = getConditionData(oEnv,st_ShpAdvice.oOrderRelease);
			try
			{
				// Any exception from the fixer, checked or unchecked, is wrapped in a
				// YFCException, so nothing is published from a document the fixer failed on.
				YFSShipAdviceFixer.fixXMLIfRequired(oEnv, xmlDoc.getDocumentElement());
			}
			catch(Exception ex)
			{
				throw new YFCException(ex);
			}
		 }
		 if(bDoAction)
		 {
			
		 // performing the ship node's action
		 eventManager.doActionXML (
			 oEnv, keyData, xmlDoc, _sTransaction,
			 st_ShpAdvice.oShipNode.getInterface_Sub_Type(),
			 st_ShpAdvice.oShipNode.getShip_Node(), false);
		 }
		 
		 // The event carries the same key data and document as the action, and names the ship node
		 // code.
		 if (bRaiseOnSuccess) {
		         // raising event on success
			 		eventManager.raiseEvent (
			         oEnv, keyData, xmlDoc,
				 _sTransaction,
				 "PUBLISH_SHIP_ADVICE",
				 st_ShpAdvice.oShipNode.getShip_Node());
		 }
}

/*
     <ShipmentAdvices TotalShipmentAdvices="" ShipNode="" MergeNode="" ReceivingNode="">
  	        <ShipmentAdvice>
                <SupplierBilling></SupplierBilling>
              
                <SupplierContact></SupplierContact>

                <SupplierCorporate></SupplierCorporate>
           
                <ShipNode></ShipNode>
       
                <BillTo></BillTo>
      
                <CommissionTo></CommissionTo>

                <Contact></Contact>
                
                <MarkFor></MarkFor>
             
                <ShipTo></ShipTo>
              
                <PackListPriceInfo></PackListPriceInfo>
     
                <SALines TotalSALines="">
                    <SALine>
                    </SALine>
                </SALines>
        </ShipmentAdvice>
    </ShipmentAdvices>   
*/

public YFCDocument createShipAdviceXML(
		 YFSContext oEnv, YFS_ShipAdvice_struct oShipAdvice_struct) {
    YFCElement   xmlElement = null;
    YFCDocument xmlDocument = null;
    YFCDataBuf tempDataBuf = new YFCDataBuf();
 
    xmlDocument = YFCDocument.createDocument();
    xmlElement = xmlDocument.createElement("ShipmentAdvices");
    xmlDocument.appendChild(xmlElement);
    tempDataBuf.clear();
    // The count is fixed at 1 because each call describes a single release.
    tempDataBuf.append("TotalShipmentAdvices","1");
    tempDataBuf.append("ShipNode", oShipAdvice_struct.oShipNode.getShip_Node());
    // Receiving and merge nodes come from the release, not from the header.
    tempDataBuf.append("ReceivingNode", oShipAdvice_struct.oOrderRelease.getReceiving_Node());
    tempDataBuf.append("MergeNode", oShipAdvice_struct.oOrderRelease.getMerge_Node());
    
    cat.beginTimer("createShipAdviceXML:addXMLAttributes");
    addXMLAttributes(tempDataBuf, xmlElement);
    cat.endTimer("createShipAdviceXML:addXMLAttributes");
 
    cat.beginTimer("createShipAdviceXML:processSA");
    processSA(oEnv,oShipAdvice_struct,xmlElement);
    cat.endTimer("createShipAdviceXML:processSA");

    return xmlDocument;
}

    /**
     * Builds one ShipmentAdvice element in this order: header attributes, node and supplier
     * addresses, additional addresses, lines, header instructions, order addresses, price info and
     * references. Each address is written only when it is not null.
     */
    private void processSA(
            YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice,
            YFCElement xmlElement) {
        List colAddtnlAddr_struct = null;

        YFS_Order_Header oOrderHeader = st_ShpAdvice.oOrderHeader;
        YFCElement sAElement = (YFCElement)xmlElement.appendChild(
                xmlElement.getOwnerDocument().createElement("ShipmentAdvice"));

        cat.beginTimer("processSA:makeAttrListForSA");
        makeAttrListForSA(oEnv,sAElement,st_ShpAdvice);
        cat.endTimer("processSA:makeAttrListForSA");

        // Supp processing starts here
        cat.beginTimer("processSA:AllSuppProcessPIs");
        // A null address produces no element at all, so a missing node or supplier address is left
        // out instead of being sent as an empty element.
        processPI(
                oEnv, st_ShpAdvice.oShipNodeAddress, "ShipNode",sAElement);

        processPI(
                oEnv, st_ShpAdvice.oSupplierContactAddress, "SupplierContact",sAElement);

        processPI(
                oEnv, st_ShpAdvice.oSupplierCorporateAddress, "SupplierCorporate",sAElement);

        processPI(
                oEnv, st_ShpAdvice.oSupplierBillingAddress, "SupplierBilling",sAElement);
                
        cat.endTimer("processSA:AllSuppProcessPIs");

        //Additional Address
        cat.beginTimer("processSA:processAdditionalAddr");
        // Header-level additional addresses are appended to xmlElement, the ShipmentAdvices root,
        // beside the ShipmentAdvice element. The wrapper is created whenever the list is not null,
        // even when the list is empty.
        colAddtnlAddr_struct = oOrderHeader.getAdditionalAddr(oEnv,false); 
        if (colAddtnlAddr_struct != null){
            YFCElement addtnlAddr = (YFCElement)xmlElement.appendChild
                    (xmlElement.getOwnerDocument().createElement("AdditionalAddresses"));
            for (int iCnt=0;iCnt < colAddtnlAddr_struct.size(); iCnt++){
            YFS_AdditionalAddress_struct additionalAddr_st =
                     (YFS_AdditionalAddress_struct) colAddtnlAddr_struct.get(iCnt);
            processAdditionalAddr (oEnv,additionalAddr_st.sAdditionalAddrType, additionalAddr_st.oAdditionalAddr,addtnlAddr);
            }
        }
        cat.endTimer("processSA:processAdditionalAddr");

        cat.beginTimer("processSA:processLines");
        processLines(oEnv,st_ShpAdvice,sAElement);
        cat.endTimer("processSA:processLines");

        //PO Processing
        cat.beginTimer("processSA:processInstructions");
        // The header instructions include the SHC, PRM and STX entries appended in
        // getShipAdviceForRelease when price info is enabled.
        processInstructions(oEnv,st_ShpAdvice.aHeaderInstrDtl,sAElement);
        cat.endTimer("processSA:processInstructions");

        cat.beginTimer("processSA:AllPOProcessPIs");

        // Ship-to and mark-for come from the release, while bill-to and contact come from the
        // struct filled earlier; the commission address is written only when the struct holds one.
        processPI(
            oEnv, st_ShpAdvice.oOrderRelease.getShipTo(oEnv,false), "ShipTo",sAElement);

        processPI(
            oEnv, st_ShpAdvice.oPOBillTo, "BillTo",sAElement);

        processPI(
            oEnv, st_ShpAdvice.oPOCommission, "CommissionTo",sAElement);

        processPI(
            oEnv, st_ShpAdvice.oOrderRelease.getMarkFor(oEnv,false), "MarkFor",sAElement);

        processPI(
            oEnv, st_ShpAdvice.oPOContact, "Contact",sAElement);
        cat.endTimer("processSA:AllPOProcessPIs");
        
        cat.beginTimer("processSA:processPriceInfo");
        processPriceInfo(oEnv,st_ShpAdvice.oOrderRelease,sAElement);
        cat.endTimer("processSA:processPriceInfo");
        
        cat.beginTimer("processSA:processReferences");
        processReferences(
        oEnv,
                oOrderHeader.getReferences(oEnv, false),
                sAElement);
        cat.endTimer("processSA:processReferences");

    }



    /**
     * Writes the header attributes of the ShipmentAdvice element. Most of them come from the
     * release, and the buyer, seller and vendor values come from the order header. The enterprise
     * code is read from the database, and CustomerPONo is derived from the release, its lines or
     * the header.
     */
    private void makeAttrListForSA(
            YFSContext oEnv, YFCElement sAElement, YFS_ShipAdvice_struct st_ShpAdvice) {

        String enterpriseKey = "";
        String enterpriseCode = "";
        YFS_Enterprise oEnterprise = null;

        enterpriseKey = st_ShpAdvice.oOrderRelease.getEnterprise_Key();

        // A void enterprise key leaves EnterpriseCode as an empty attribute instead of failing.
        if(!YFCUtils.isVoid(enterpriseKey))
        {
			try
			{
				oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithPK(oEnv,enterpriseKey);

				// A missing enterprise row, and any other YFCException from the lookup, is
				// rethrown with YFS10113 details carrying the enterprise and release keys.
				if(oEnterprise == null)
				{
					throw new YFCException("YFS10001", "");
				}
				enterpriseCode = oEnterprise.getEnterprisecode();
			}
			catch(YFCException ex)
			{
				YFCDataBuf od = new YFCDataBuf();
				od.append("ENTERPRISE_KEY",enterpriseKey);
				od.append("ORDER_RELEASE_KEY",st_ShpAdvice.oOrderRelease.getOrder_Release_Key());
				YFCErrorDetails oerr = new YFCErrorDetails("YFS10113",od.toString());
				throw ex.addError(oerr);
			}
       } 

    	addXMLAttribute("EnterpriseCode",enterpriseCode,sAElement);
        addXMLAttribute("BuyerOrganizationCode",st_ShpAdvice.oOrderRelease.getOrderHeader().getBuyer_Organization_Code(),sAElement);
        addXMLAttribute("SellerOrganizationCode",st_ShpAdvice.oOrderRelease.getOrderHeader().getSeller_Organization_Code(),sAElement);
        addXMLAttribute("BillToID",st_ShpAdvice.oOrderRelease.getBill_To_Id(),sAElement);
        addXMLAttribute("VendorID",st_ShpAdvice.oOrderRelease.getOrderHeader().getVendor_ID () ,sAElement);
        addXMLAttribute("Division",st_ShpAdvice.oOrderRelease.getDivision(),sAElement);        
        addXMLAttribute("SANo",st_ShpAdvice.oOrderRelease.getShip_Advice_No(),sAElement);
        addXMLAttribute("PurchaseOrderNo", st_ShpAdvice.oOrderRelease.getShip_Advice_No(),sAElement);
        addXMLAttribute("ReleaseNo",st_ShpAdvice.oOrderRelease.getRelease_No(),sAElement);
        addXMLAttribute("SalesOrderNo",st_ShpAdvice.oOrderRelease.getSales_Order_No(),sAElement);
        addXMLAttribute("OrderDate",st_ShpAdvice.oOrderRelease.getOrder_Date(),sAElement);
        // SADate is the database date at the time the XML is built, not a date stored on the
        // release.
        addXMLAttribute("SADate",oEnv.getDBDate(),sAElement);
        addXMLAttribute("SAName",st_ShpAdvice.oOrderRelease.getOrder_Name(),sAElement);
        addXMLAttribute("ShipmentAdviceType",st_ShpAdvice.oOrderRelease.getOrder_Type(),sAElement); 
        addXMLAttribute("PriorityCode",st_ShpAdvice.oOrderRelease.getPriority_Code(),sAElement);
        addXMLAttribute("ReqDeliveryDate",st_ShpAdvice.oOrderRelease.getReq_Delivery_Date(),sAElement);
        addXMLAttribute("ReqCancelDate",st_ShpAdvice.oOrderRelease.getReq_Cancel_Date(),sAElement);                        
        addXMLAttribute("ReqShipDate",st_ShpAdvice.oOrderRelease.getReq_Ship_Date(),sAElement);
        addXMLAttribute("SCAC",st_ShpAdvice.oOrderRelease.getScac(),sAElement);        
        addXMLAttribute("CarrierServiceCode",st_ShpAdvice.oOrderRelease.getCarrier_Service_Code(),sAElement);
        addXMLAttribute("CarrierAccountNo",st_ShpAdvice.oOrderRelease.getCustcarrier_Account_No(),sAElement);
        addXMLAttribute("ShipCompleteFlag",st_ShpAdvice.oOrderRelease.getShip_Complete_Flag(),sAElement);
        addXMLAttribute("PersonalizeCode",st_ShpAdvice.oOrderRelease.getPersonalize_Code(),sAElement);
        String customerPONo = "";
        // When the release has no customer PO, one is derived from its lines. Example: lines
        // "A","A" give "A"; lines "A","B" give ""; lines with void POs, or no lines at all, fall
        // back to the header's PO.
        if ( YFCUtils.isVoid(st_ShpAdvice.oOrderRelease.getCustomer_Po_No()) ) {
            Iterator i = st_ShpAdvice.oOrderRelease.getOrderLineList().iterator();
            YFS_Order_Line orderLine = null;
            if (i.hasNext())  {
                orderLine = (YFS_Order_Line) i.next();
                if ( !YFCUtils.isVoid(orderLine.getCustomer_Po_No()) ) {
                    customerPONo = orderLine.getCustomer_Po_No();
                }
            }
            boolean hasSamePONo = true;
            while ( i.hasNext() ) {
                orderLine = (YFS_Order_Line) i.next();
                // The first line whose PO differs from the first line's PO clears the value and
                // stops the scan, so mixed POs give an empty CustomerPONo and never the header's
                // PO.
                if ( !YFCCommon.equals(orderLine.getCustomer_Po_No(),customerPONo) ) {
                    hasSamePONo = false;
                    customerPONo = "";
                    break;
                }
            }
            // The header PO is used only when all lines agree and their common value is void.
            if ( hasSamePONo && YFCUtils.isVoid(customerPONo) ) {
                customerPONo = st_ShpAdvice.oOrderRelease.getOrderHeader().getCustomer_Po_No();
            }
        } else {
            customerPONo = st_ShpAdvice.oOrderRelease.getCustomer_Po_No();
        }
        addXMLAttribute("CustomerPONo",customerPONo,sAElement);
        addXMLAttribute("DeliveryCode",st_ShpAdvice.oOrderRelease.getDelivery_Code(),sAElement);
        addXMLAttribute("FreightTerms",st_ShpAdvice.oOrderRelease.getFob(),sAElement);
        addXMLAttribute("PackListType",st_ShpAdvice.oOrderRelease.getPacklist_Type(),sAElement);
        addXMLAttribute("NotifyAfterShipmentFlag",st_ShpAdvice.oOrderRelease.getNotify_After_Shipment_Flag(),sAElement);
        addXMLAttribute("NotificationType",st_ShpAdvice.oOrderRelease.getNotification_Type(),sAElement);
        addXMLAttribute("NotificationReference", st_ShpAdvice.oOrderRelease.getNotification_Reference(),sAElement);
        addXMLAttribute("ShipToID", st_ShpAdvice.oOrderRelease.getShip_To_Id(),sAElement);
        addXMLAttribute("ShipNodeClass", st_ShpAdvice.oOrderRelease.getShip_Node_Class(),sAElement);
        addXMLAttribute("ReleaseSeqNo", st_ShpAdvice.oOrderRelease.getRelease_Seq_No(),sAElement);
        addXMLAttribute("ShipOrderComplete", st_ShpAdvice.oOrderRelease.getShip_Order_Complete(),sAElement);
        addXMLAttribute("ShipLineComplete", st_ShpAdvice.oOrderRelease.getShip_Line_Complete(),sAElement);
        addXMLAttribute("TaxPayerId", st_ShpAdvice.oOrderRelease.getTaxpayer_Id(),sAElement);
        addXMLAttribute("Purpose",st_ShpAdvice.oOrderRelease.getPurpose(),sAElement);
    }

    // This prepares the node for Additional Addresses.
     private void processAdditionalAddr (YFSContext oEnv, String sAddressType, 
                                            YFS_Person_Info oPI,YFCElement parentNode) {
        YFCDocument DOMXML = parentNode.getOwnerDocument();
        YFCElement node = DOMXML.createElement("AdditionalAddress");
        node.setAttribute("AddressType",sAddressType);
        // A null address still yields an AdditionalAddress element that carries only AddressType,
        // because processPI skips just the inner PersonInfo child.
        processPI(oEnv, oPI,"PersonInfo",node);
        parentNode.appendChild(node);          
     }

    /**
     * Adds a child named sPI_Type that holds the person's fields. It does nothing for null, and
     * this is how each optional address is left out.
     */
    private void processPI(
            YFSContext oEnv,
            YFS_Person_Info oPI,
            String sPI_Type,
            YFCElement sAElement) {
        YFCElement pIElement;

        if (oPI == null) {
            return;
        }
        
        pIElement = (YFCElement)sAElement.appendChild(sAElement.getOwnerDocument().createElement(sPI_Type));

        makeAttrListForPI(oEnv,pIElement,oPI);

    }


    /**
     * Void string fields still appear as empty attributes through addXMLAttribute, so every person
     * element carries the same attribute set whatever is filled in.
     */
    private void makeAttrListForPI(
            YFSContext oEnv,
            YFCElement pIElement,
            YFS_Person_Info oPI) {

                addXMLAttribute("PersonInfokey",oPI.getPerson_Info_Key(),pIElement);
                addXMLAttribute("PersonID",oPI.getPerson_Id(),pIElement);
                addXMLAttribute("Title",oPI.getTitle(),pIElement);
                addXMLAttribute("FirstName",oPI.getFirst_Name(),pIElement);
                addXMLAttribute("MiddleName",oPI.getMiddle_Name(),pIElement);
                addXMLAttribute("LastName",oPI.getLast_Name(),pIElement);
                addXMLAttribute("Suffix",oPI.getSuffix(),pIElement);
                addXMLAttribute("Department",oPI.getDepartment(),pIElement);
                addXMLAttribute("Company",oPI.getCompany(),pIElement);
                addXMLAttribute("JobTitle",oPI.getJob_Title(),pIElement);
                addXMLAttribute("AddressLine1",oPI.getAddress_Line1(),pIElement);
                addXMLAttribute("AddressLine2",oPI.getAddress_Line2(),pIElement);
                addXMLAttribute("AddressLine3",oPI.getAddress_Line3(),pIElement);
                addXMLAttribute("AddressLine4",oPI.getAddress_Line4(),pIElement);
                addXMLAttribute("AddressLine5",oPI.getAddress_Line5(),pIElement);
                addXMLAttribute("AddressLine6",oPI.getAddress_Line6(),pIElement);
                addXMLAttribute("City",oPI.getCity(),pIElement);
                addXMLAttribute("State",oPI.getState(),pIElement);
                addXMLAttribute("ZipCode",oPI.getZip_Code(),pIElement);
                addXMLAttribute("Country",oPI.getCountry(),pIElement);
                addXMLAttribute("DayPhone",oPI.getDay_Phone(),pIElement);
                addXMLAttribute("EveningPhone",oPI.getEvening_Phone(),pIElement);
                addXMLAttribute("MobilePhone",oPI.getMobile_Phone(),pIElement);
                addXMLAttribute("Beeper",oPI.getBeeper(),pIElement);
                addXMLAttribute("OtherPhone",oPI.getOther_Phone(),pIElement);
                addXMLAttribute("DayFaxNo",oPI.getDay_Fax_No(),pIElement);
                addXMLAttribute("EveningFaxNo",oPI.getEvening_Fax_No(),pIElement);
                addXMLAttribute("EmailID",oPI.getEmailid(),pIElement);
                addXMLAttribute("AlternateEmailID",oPI.getAlternate_Emailid(),pIElement);



    }


    /**
     * Writes no KitLines wrapper for an empty kit list; otherwise it writes one KitLine per entry,
     * in list order.
     */
    private void processKitLines(
            YFSContext oEnv,
            YFS_ShipAdvice_struct st_ShpAdvice,
            List aKitLines,
            YFCElement saLineElement) {

        YFCDataBuf tempDataBuf = new YFCDataBuf();

        int i = 0;

        if (aKitLines.size() <= 0) {
            return;
        }

        YFCElement kitLinesElement = (YFCElement)saLineElement.appendChild(
                saLineElement.getOwnerDocument().createElement("KitLines"));

        for (i = 0; i < aKitLines.size(); i++) {
            tempDataBuf.clear();
            YFCElement kitLineElement = (YFCElement)kitLinesElement.appendChild(
                kitLinesElement.getOwnerDocument().createElement("KitLine"));
            makeAttrListForKitLines(oEnv,kitLineElement,st_ShpAdvice,(YFS_Order_Kit_Line)aKitLines.get(i));
        }

    }

    /**
     * Writes the kit line's item, description, quantity and weight fields, plus ShipNodeItem.
     * ShipNodeItem comes from the first item-ship-node row by priority for this item and node, and
     * is empty when no row exists. Quantity and unit conversion attributes are added at the end by
     * YFSQtyUomConversion.
     */
    private void makeAttrListForKitLines(
            YFSContext oEnv,
            YFCElement kitLineElement,
            YFS_ShipAdvice_struct st_ShpAdvice,
            YFS_Order_Kit_Line oOrderKitLine) {

        List colItemShipNode = new ArrayList();

        YFS_Item_Ship_Node.newInstance(oEnv);

        PLTQueryBuilder sWhereClause = new PLTQueryBuilder();

        sWhereClause.appendString("ITEM_ID", "=",oOrderKitLine.getItem_Id());
        // When the node code is empty, the query filters by item id alone, so the top-priority row
        // across all nodes supplies ShipNodeItem.
        if (!YFCUtils.equals(st_ShpAdvice.oShipNode.getShip_Node(), ""))
        {
            sWhereClause.appendAND().appendString("SHIPNODE_KEY","=",st_ShpAdvice.oShipNode.getShip_Node());

        }

        sWhereClause.appendOrderBy("ORDER BY PRIORITY");
        // Rows are read in priority order, up to 99999 of them, and only the first one is used
        // below.
        YFS_Item_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, sWhereClause, colItemShipNode, 99999);

        addXMLAttribute("ItemID",oOrderKitLine.getItem_Id(),kitLineElement);
        addXMLAttribute("ProductClass",oOrderKitLine.getProduct_Class(),kitLineElement);        
        addXMLAttribute("UnitOfMeasure",oOrderKitLine.getUom(),kitLineElement);
        addXMLAttribute("ItemShortDesc",oOrderKitLine.getItem_Short_Description(),kitLineElement);        
        addXMLAttribute("ItemDesc",oOrderKitLine.getItem_Description(),kitLineElement);
        addXMLAttribute("CustomerItem",oOrderKitLine.getCustomer_Item(),kitLineElement);
        addXMLAttribute("CustomerItemDesc",oOrderKitLine.getCustomer_Item_Description(),kitLineElement);
        addXMLAttribute("SupplierItem",oOrderKitLine.getSupplier_Item(),kitLineElement);
        addXMLAttribute("SupplierItemDesc",oOrderKitLine.getSupplier_Item_Description(),kitLineElement);        
        addXMLAttribute("KitQty",oOrderKitLine.getKit_Qty(),kitLineElement);
        addXMLAttribute("DepartmentCode",oOrderKitLine.getDepartment_Code(),kitLineElement);
        addXMLAttribute("ItemWeight",oOrderKitLine.getItem_Weight(),kitLineElement);
        addXMLAttribute("ItemWeightUOM",oOrderKitLine.getItem_Weight_Uom(),kitLineElement);        
    	addXMLAttribute("UPCCode",oOrderKitLine.getUpc_Code(),kitLineElement);
    	if (colItemShipNode.size()>0) {
			YFS_Item_Ship_Node tempItem_Ship_Node = (YFS_Item_Ship_Node) colItemShipNode.get(0);
			addXMLAttribute("ShipNodeItem",tempItem_Ship_Node.getShip_Node_Item(),kitLineElement);        		
    	}
    	else{
			addXMLAttribute("ShipNodeItem","",kitLineElement);
    	}
       YFSQtyUomConversion oConv = new YFSQtyUomConversion();
       // The converter adds its attributes after the plain kit fields have been set on the same
       // element.
       oConv.convertSAKitLine(oEnv,oOrderKitLine, kitLineElement);
      
    }

    /**
     * Adds an OrderLineInvAttRequest child only when the line has an inventory attribute request;
     * the template decides which of its attributes are copied.
     */
    private void processOrderLineTag(YFSContext oEnv, YFS_Order_Line oLine, YFCElement saLineElement)
    {
    	
    	cat.debug("oLine.getOrder_Line_Key() ["+oLine.getOrder_Line_Key());

    	YFS_Order_Line_Req_Tag oTag = oLine.getOrderLineInvAttRequest();
    	if(oTag != null)
    	{
			cat.debug("oTag.getOrder_Line_Req_Tag_Key() ["+oTag.getOrder_Line_Req_Tag_Key());

			YFCElement templateElem = getTemplateForInvAttrTag();
			YFCElement oTagElement  = oTag.getXML(saLineElement.getOwnerDocument(),templateElem,"OrderLineInvAttRequest");
			saLineElement.appendChild(oTagElement);
    	}
    }

    /**
     * Parses a fixed template that names batch, lot, revision, manufacturing date and tag
     * attributes plus an Extn child. It returns null if parsing throws.
     */
    private YFCElement getTemplateForInvAttrTag()
    {
		YFCElement elemTemp = null;
		try
		{
			elemTemp =  YFCDocument.parse("<OrderLineInvAttRequest BatchNo=\"\" LotAttribute1=\"\" LotAttribute2=\"\" LotAttribute3=\"\" "+
				"LotKeyReference=\"\" LotNumber=\"\" ManufacturingDate=\"\" RevisionNo=\"\" TagNumber=\"\"><Extn /></OrderLineInvAttRequest>").getDocumentElement();   
		}
		catch(Exception e)
		{
		}
		return elemTemp;
    }

    /**
     * Writes an Instructions element with NumberOfInstructions equal to the list size, then one
     * Instruction per entry. An empty list still produces the element, with a count of 0. The same
     * method serves header and line instructions.
     */
    private void processInstructions(
            YFSContext oEnv,
            List instructVector,
            YFCElement saLineElement) {
        int iTotal = 0;
        int i = 0;
        YFCDataBuf tempDataBuf = new YFCDataBuf();

        iTotal = instructVector.size();
        String sTotalInstructions = String.valueOf(iTotal);
        tempDataBuf.clear();
        tempDataBuf.append("NumberOfInstructions",sTotalInstructions);
        YFCElement instructionElement = (YFCElement)saLineElement.appendChild(
                saLineElement.getOwnerDocument().createElement("Instructions"));
        addXMLAttributes(tempDataBuf, instructionElement);
        for (i = 0; i < instructVector.size(); i++){
            tempDataBuf.clear();
            YFCElement instrElement = (YFCElement)instructionElement.appendChild(
                    instructionElement.getOwnerDocument().createElement("Instruction"));
            makeAttrListForInstruction(oEnv,instrElement,
                                        (YFS_Instruction_Detail)instructVector.get(i));
        }

    }

    /**
     * Each instruction carries type, URL, usage and text; void values are written as empty
     * attributes.
     */
    private void makeAttrListForInstruction(
            YFSContext oEnv,
            YFCElement instrElement,
            YFS_Instruction_Detail instructIterator) {

                addXMLAttribute("InstructionType",instructIterator.getInstruction_Type(),instrElement);
                addXMLAttribute("InstructionURL",instructIterator.getInstruction_Url(),instrElement);
                addXMLAttribute("InstructionUsage",instructIterator.getInstruction_Usage(),instrElement);
                addXMLAttribute("InstructionText",instructIterator.getInstruction_Text(),instrElement);

    }
    /**
     * Returns the latest expected shipment date among the filtered statuses, or null when none
     * remain. Example: dates on the 3rd, 1st and 5th start at the 3rd; the 1st does not replace it
     * and the 5th does, so the result is the 5th. A null first date is replaced by the next
     * status's date.
     */
    public static YFCDate getQtyAndMaxESD(YFSContext oEnv, List colStatus)
    {
        /*
         * All statuses which start with sub status 1400 and 9000 are filtered out
         * from the list. They are not considered for sending SA.
         */
        List colOrderReleaseStatus = filterStatusCollection(colStatus);
        YFCDate maxESD = null;
        YFCDate tempESD = null;
        if(colOrderReleaseStatus.size() > 0){
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)colOrderReleaseStatus.get(0);
            maxESD = oStatus.getSchedule().getExpected_Shipment_Date();
            
        }
        // Index 0 is visited again; comparing its date with itself leaves the result unchanged.
        for(int i =0;i<colOrderReleaseStatus.size();i++){
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)colOrderReleaseStatus.get(i);
            tempESD = oStatus.getSchedule().getExpected_Shipment_Date();
			if (maxESD == null) {
				maxESD = tempESD;
			}
			// A later date replaces maxESD only when lt reports maxESD as earlier; an equal date
			// keeps the current value.
			if (maxESD != null && maxESD.lt(tempESD,true)) {
				maxESD = tempESD;
            }
        }
        return maxESD;
    }
    /**
     * Appends one PackListPriceInfo element at the advice level, filled from the release's price
     * info.
     */
    public void processPriceInfo(YFSContext oEnv,YFS_Order_Release oOrderRelease,YFCElement saElement)
	{
		YFCElement priceElement = (YFCElement) saElement.appendChild(
            saElement.getOwnerDocument().createElement("PackListPriceInfo"));
        makeAttrListForPriceInfo(oEnv,priceElement,oOrderRelease);
	}

	/**
	 * Writes release-level money fields. Totals for the whole release come first, then header-only
	 * charges, tax and discount, then summaries built from header and line charges and taxes, and
	 * finally the header charge and tax details as children of priceElement.
	 */
	public void makeAttrListForPriceInfo(YFSContext oEnv,YFCElement priceElement,YFS_Order_Release oOrderRelease)
	{
		addXMLAttribute("Currency",oOrderRelease.getCurrency(),priceElement);

		YFS_Order_Invoice oInvoice = oOrderRelease.getPriceInfo(oEnv,false);

        priceElement.setAttribute("TotalAmount",oInvoice.getTotal_Amount());
        priceElement.setAttribute("LineSubTotal",oInvoice.getLine_Subtotal());
        priceElement.setAttribute("TotalTax",oInvoice.getTotal_Tax());
        priceElement.setAttribute("TotalCharges",oInvoice.getTotalOtherChargesNoDiscount());
        priceElement.setAttribute("TotalDiscountAmount",oInvoice.getTotalDiscount());

        // TotalHeaderCharges adds header other charges and header tax; for example, 10.0 in
        // charges and 0.8 in tax give 10.8.
        double d = oInvoice.getOther_Charges()+oInvoice.getTax();
        priceElement.setAttribute("TotalHeaderCharges", d);
        priceElement.setAttribute("HeaderCharges",oInvoice.getOtherChargesNoDiscount());
        priceElement.setAttribute("HeaderTax",oInvoice.getTax());
        priceElement.setAttribute("HeaderDiscount",oInvoice.getDiscount());


        // The ChargeSummary combines header charges with line charges, and the tax summary is
        // taken from header and line taxes together.
        YFCElement eSummary = priceElement.createChild("TotalSummary");
        YFCElement eChargeSummary = eSummary.createChild("ChargeSummary");
		List colChargeSummary  =  YFSChargeUtils.getChargeSummary(oEnv,
		oInvoice.getCharges(oEnv,false),oInvoice.getLineCharges(oEnv,false));
		YFSChargeUtils.addHeaderChargesNode(oEnv, colChargeSummary, eChargeSummary,false);

		List colTaxSummary  = YFSChargeUtils.getTaxSummary(oEnv,oInvoice.getHeaderLineTaxes(oEnv,false));
		YFSChargeUtils.addTaxSummaryNode(oEnv,colTaxSummary,eSummary,false);


		YFSChargeUtils.MakeHeaderChargesXML(oEnv,priceElement,oInvoice.getCharges(oEnv,false),
			oInvoice.getTaxes(oEnv,false),true,false);

	}


	/**
	 * Appends a LineCost element to the SALine holding the line's unit cost.
	 */
	public void processLineCostInfo(YFSContext oEnv,YFS_Order_Line oOrderLine, YFCElement saLineElement)
	{

		YFCElement lineCostElement = (YFCElement) saLineElement.appendChild(
            saLineElement.getOwnerDocument().createElement("LineCost"));
		makeAttrListForLineCostInfo(oEnv,lineCostElement,oOrderLine);
	}

	private void makeAttrListForLineCostInfo(
            YFSContext oEnv,
            YFCElement lineCostElement,
            YFS_Order_Line oOrderLine) {

				addXMLAttribute("UnitCost",oOrderLine.getUnit_Cost(),lineCostElement);

	}
	
	/**
	 * TotalSALines is the number of release line structs loaded in getShipAdviceForRelease, and
	 * each struct becomes one SALine. Its children appear in this order: references, kit lines,
	 * instructions, mark-for, inventory attribute request, additional addresses, item, price info
	 * and line cost.
	 */
	private void processLines(YFSContext oEnv,YFS_ShipAdvice_struct st_ShpAdvice,YFCElement sAElement)
	{
			int iCount=0;
		int iLine;
        YFSOrderReleaseLineStruct oOrderReleaseLineStruct;
        YFS_Order_Line oOrderLine;

        YFCDataBuf tempDataBuf = new YFCDataBuf();
        int i = 0;
        List colOrderReleaseLineStruct = st_ShpAdvice.colOrderLines;
        iLine = colOrderReleaseLineStruct.size();
        String totalSALines = String.valueOf(iLine);
        tempDataBuf.clear();
        tempDataBuf.append("TotalSALines",totalSALines);
        YFCElement saLinesElement = (YFCElement)sAElement.appendChild(
                sAElement.getOwnerDocument().createElement("SALines"));
        addXMLAttributes(tempDataBuf, saLinesElement);
        oOrderReleaseLineStruct = null;
        oOrderLine = null;
        for (i = 0; i < colOrderReleaseLineStruct.size(); i++) {
            tempDataBuf.clear();
            oOrderReleaseLineStruct =
                    (YFSOrderReleaseLineStruct)colOrderReleaseLineStruct.get(i);
            oOrderLine = oOrderReleaseLineStruct.orderReleaseLine;
            // The SALine element is created before its attributes are set, so every child below
            // hangs off this element.
            YFCElement saLineElement = (YFCElement)saLinesElement.appendChild(saLinesElement.getOwnerDocument().createElement("SALine"));
            cat.beginTimer("processLines:makeAttrListForSALine");
            makeAttrListForSALine(oEnv,saLineElement,oOrderReleaseLineStruct);
            cat.endTimer("processLines:makeAttrListForSALine");
            cat.beginTimer("processLines:processReferences");
            processReferences(oEnv, oOrderLine.getReferences(oEnv, false), saLineElement);
            cat.endTimer("processLines:processReferences");
            cat.beginTimer("processLines:processKitLines");
            processKitLines(oEnv,st_ShpAdvice,oOrderLine.getKitLines(oEnv,false),saLineElement);
            cat.endTimer("processLines:processKitLines");
            cat.beginTimer("processLines:processInstructions");
            processInstructions(oEnv,oOrderLine.getInstructions(oEnv,false),saLineElement);
 			cat.endTimer("processLines:processInstructions");
            cat.beginTimer("processLines:processPI");
            processPI(oEnv,oOrderLine.getMarkFor(oEnv,false),"MarkFor",saLineElement);
            cat.endTimer("processLines:processPI");
            cat.beginTimer("processLines:processOrderLineTag");
            processOrderLineTag(oEnv,oOrderLine,saLineElement);
            cat.endTimer("processLines:processOrderLineTag");
            cat.beginTimer("processLines:processAdditionalAddr");
        	// Line-level additional addresses are nested inside the SALine through createChild,
        	// unlike the header-level ones, which sit on the root element.
        	List colAddtnlAddr_struct = oOrderLine.getAdditionalAddr(oEnv,false);
        	if (colAddtnlAddr_struct != null){
        		YFCElement addtnlAddr = (YFCElement) saLineElement.createChild("AdditionalAddresses");
        		for (int iCnt = 0; iCnt < colAddtnlAddr_struct.size(); iCnt++){
        			YFS_AdditionalAddress_struct additionalAddr_st =
                     (YFS_AdditionalAddress_struct) colAddtnlAddr_struct.get(iCnt);
        			processAdditionalAddr(oEnv,additionalAddr_st.sAdditionalAddrType, 
        											additionalAddr_st.oAdditionalAddr,addtnlAddr);
        		}	
        	}
        	cat.endTimer("processLines:processAdditionalAddr");
            YFCElement itemElement =  (YFCElement)saLineElement.appendChild(saLineElement.getOwnerDocument().createElement("Item"));
            makeAttrListForLineItem(oEnv,itemElement, st_ShpAdvice,oOrderReleaseLineStruct);
            YFCElement priceInfoElement = (YFCElement)saLineElement.appendChild(saLineElement.getOwnerDocument().createElement("PackListPriceInfo"));
            makeAttrListForLinePriceInfo(oEnv,priceInfoElement, oOrderReleaseLineStruct);
            cat.beginTimer("processLines:processLineCostInfo");
            processLineCostInfo(oEnv,oOrderLine,saLineElement);
 			cat.endTimer("processLines:processLineCostInfo");
		}
	}

	/**
	 * OrderedQty is the release quantity from the struct, not the line's own ordered quantity.
	 * ExpectedShipDate is the latest date across this line's statuses within this release, after
	 * statuses starting with 1400 or 9000 are dropped.
	 */
	private void makeAttrListForSALine(
            YFSContext oEnv,
            YFCElement saLinesElement,
            YFSOrderReleaseLineStruct oOrderReleaseLineStruct) {
            
            YFS_Order_Line oOrderLine = oOrderReleaseLineStruct.orderReleaseLine;

            YFCDate maxESD = null;
            
            // Only the statuses of this line in this release are passed in, so other releases of
            // the same line do not affect the date.
            maxESD =  getQtyAndMaxESD(oEnv,
                oOrderReleaseLineStruct.oOrderRelease.
                getReleaseLineStatusList(oOrderLine.getOrder_Line_Key()));

                addXMLAttribute("PrimeLineNo",oOrderLine.getPrime_Line_No(),saLinesElement);
                addXMLAttribute("SubLineNo",oOrderLine.getSub_Line_No(),saLinesElement);
                addXMLAttribute("LineType",oOrderLine.getLine_Type(),saLinesElement);
                addXMLAttribute("OrderedQty",oOrderReleaseLineStruct.releaseQty,saLinesElement);
                addXMLAttribute("OriginalOrderedQty",oOrderLine.getOriginal_Ordered_Qty(),saLinesElement);
                addXMLAttribute("ReqDeliveryDate",oOrderLine.getReq_Delivery_Date(),saLinesElement);
                addXMLAttribute("ReqCancelDate",oOrderLine.getReq_Cancel_Date(),saLinesElement); 
                addXMLAttribute("ReqShipDate",oOrderLine.getReq_Ship_Date(),saLinesElement);
                addXMLAttribute("ExpectedShipDate",maxESD,saLinesElement);
                
                addXMLAttribute("PickableFlag",oOrderLine.getPickable_Flag(),saLinesElement);
                addXMLAttribute("KitCode",oOrderLine.getKit_Code(),saLinesElement);                
                addXMLAttribute("ShipTogetherNo",oOrderLine.getShip_Together_No(),saLinesElement);
                addXMLAttribute("PersonalizeCode",oOrderLine.getPersonalize_Code(),saLinesElement);
                addXMLAttribute("DepartmentCode",oOrderLine.getDepartment_Code(),saLinesElement);
                addXMLAttribute("CustomerPONo",oOrderLine.getCustomer_Po_No(),saLinesElement);
                addXMLAttribute("CustomerLinePONo",oOrderLine.getCustomer_Po_Line_No(),saLinesElement);
                addXMLAttribute("ShipToID",oOrderLine.getShip_To_Id(),saLinesElement);
                addXMLAttribute("ImportLicenseNo",oOrderLine.getImport_License_No(),saLinesElement);
                addXMLAttribute("ImportLicenseExpDate",oOrderLine.getImport_License_Exp_Date(),saLinesElement);
                addXMLAttribute("Purpose",oOrderLine.getPurpose(),saLinesElement);
                addXMLAttribute("Segment", oOrderLine.getSegment(), saLinesElement);
            	addXMLAttribute("SegmentType", oOrderLine.getSegment_Type(), saLinesElement);
                YFSQtyUomConversion oConv = new YFSQtyUomConversion();
                oConv.convertSALine(oEnv,oOrderLine, saLinesElement);

       
    }

	/**
	 * Writes the item attributes of a release line. These are the identifiers, descriptions,
	 * weight, trade and tax codes, and ShipNodeItem, which comes from the same item-ship-node
	 * lookup used for kit lines. Language description nodes are then added from the item's
	 * details.
	 */
	private void makeAttrListForLineItem(
            YFSContext oEnv,
            YFCElement itemElement,
            YFS_ShipAdvice_struct st_ShpAdvice,
            YFSOrderReleaseLineStruct oOrderReleaseLineStruct) {

		List colItemShipNode = new ArrayList();
		YFS_Item_Ship_Node.newInstance(oEnv);
		YFS_Order_Line oOrderLine = oOrderReleaseLineStruct.orderReleaseLine;

        PLTQueryBuilder sWhereClause = new PLTQueryBuilder();

    	sWhereClause.appendString("ITEM_ID", "=",oOrderLine.getItem_Id());

		// With an empty node code, the lookup is not limited to one node, so the top-priority row
		// for the item across all nodes is used.
		if (!YFCUtils.equals(st_ShpAdvice.oShipNode.getShip_Node(), ""))
		{
			sWhereClause.appendAND().appendString("SHIPNODE_KEY","=",st_ShpAdvice.oShipNode.getShip_Node());

		}
    	
	sWhereClause.appendOrderBy(" ORDER BY PRIORITY");
    	YFS_Item_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, sWhereClause, colItemShipNode, 99999);

		addXMLAttribute("ItemID",oOrderLine.getItem_Id(),itemElement);
		addXMLAttribute("ProductClass",oOrderLine.getProduct_Class(),itemElement);
		addXMLAttribute("UnitOfMeasure",oOrderLine.getUom(),itemElement);
		// Concatenating with "" turns the numeric weight into text; for example, 2.5 becomes
		// "2.5".
		addXMLAttribute("ItemWeight",oOrderLine.getItem_Weight()+"",itemElement);
		addXMLAttribute("ItemWeightUOM",oOrderLine.getItem_Weight_Uom()+"",itemElement);
		addXMLAttribute("ItemDesc",oOrderLine.getItem_Description(),itemElement);
		addXMLAttribute("ItemShortDesc",oOrderLine.getItem_Short_Description(),itemElement);
		addXMLAttribute("CustomerItem",oOrderLine.getCustomer_Item(),itemElement);
		addXMLAttribute("CustomerItemDesc",oOrderLine.getCustomer_Item_Description(),itemElement);
		addXMLAttribute("SupplierItem",oOrderLine.getSupplier_Item(),itemElement);
		addXMLAttribute("SupplierItemDesc",oOrderLine.getSupplier_Item_Description(),itemElement);
		addXMLAttribute("UPCCode",oOrderLine.getUpc_Code(),itemElement);
        if (colItemShipNode.size()>0) {

        	YFS_Item_Ship_Node tempItem_Ship_Node = (YFS_Item_Ship_Node) colItemShipNode.get(0);
        	addXMLAttribute("ShipNodeItem", tempItem_Ship_Node.getShip_Node_Item(),itemElement);

        }
        else{
			addXMLAttribute("ShipNodeItem", "",itemElement);

        }

		addXMLAttribute("ManufactureName",oOrderLine.getManufacturer_Name(),itemElement);
		addXMLAttribute("ManufactureItem",oOrderLine.getManufacturer_Item(),itemElement);
		addXMLAttribute("ManufactureItemDesc",oOrderLine.getManufacturer_Item_Desc(),itemElement);
		addXMLAttribute("CountryOfOrigin",oOrderLine.getCountry_Of_Origin(),itemElement);
		addXMLAttribute("ISBN",oOrderLine.getIsbn(),itemElement);
		addXMLAttribute("HarmonizedCode",oOrderLine.getHarmonized_Code(),itemElement);

		addXMLAttribute("ProductLine",oOrderLine.getProduct_Line(),itemElement);
		addXMLAttribute("NMFCCode",oOrderLine.getNmfc_Code(),itemElement);
		addXMLAttribute("NMFCClass",oOrderLine.getNmfc_Class(),itemElement);
		addXMLAttribute("NMFCDescription",oOrderLine.getNmfc_Description(),itemElement);
		addXMLAttribute("TaxProductCode",oOrderLine.getTax_Product_Code(),itemElement);

		addXMLAttribute("ECCNNo",oOrderLine.getEccn_No(),itemElement);
		addXMLAttribute("Schedule_B_Code",oOrderLine.getSchedule_B_Code(),itemElement);


        YFS_Item itemObj = null;
		// A YFCException from the item lookup is absorbed and a newly created item is passed on
		// instead, so language description nodes are still added.
		try
        	{
        		itemObj = oOrderLine.getItemDetails(false);
        	}
        	catch(YFCException e)
        	{
        		itemObj = YFS_Item.newInstance(oEnv);
        	}

			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			oItemMgr.addLanguageDescNodes(oEnv,itemElement,itemObj);

		}

    /**
     * Retail price, list price, discount percentage and the pricing quantity fields come from the
     * order line. Unit price, extended price, line total, tax and charges come from the release
     * line's invoice detail. Charge and tax details are then added as children.
     */
    private void makeAttrListForLinePriceInfo(
            YFSContext oEnv,
            YFCElement  priceInfoElement,
            YFSOrderReleaseLineStruct oOrderReleaseLineStruct) {

		YFS_Order_Invoice_Detail oInvoiceLine = oOrderReleaseLineStruct.getPriceInfo();
		YFS_Order_Line oOrderLine = oOrderReleaseLineStruct.orderReleaseLine;

		priceInfoElement.setAttribute("RetailPrice",oOrderLine.getRetail_Price());
		priceInfoElement.setAttribute("ListPrice",oOrderLine.getList_Price());
		priceInfoElement.setAttribute("DiscountPercentage",oOrderLine.getDiscount_Percentage());

        priceInfoElement.setAttribute("UnitPrice",oInvoiceLine.getUnit_Price());
		priceInfoElement.setAttribute("ExtendedPrice",oInvoiceLine.getExtended_Price());

		priceInfoElement.setAttribute("PricingUOM",oOrderLine.getPricing_UOM());
        priceInfoElement.setAttribute("PricingQty",oOrderLine.getPricing_Quantity());
        priceInfoElement.setAttribute("PricingQtyConversionFactor",oOrderLine.getPricing_Quantity_Conv_Factor());
        priceInfoElement.setAttribute("InvoicedPricingQty",oOrderLine.getInvoiced_Pricing_Quantity());

        priceInfoElement.setAttribute("LineTotal",oInvoiceLine.getFinal_Line_Charges());
        priceInfoElement.setAttribute("Tax",oInvoiceLine.getTax());
        priceInfoElement.setAttribute("Charges",oInvoiceLine.getOther_Charges());

		YFSChargeUtils.MakeLineChargesXML(oEnv,priceInfoElement,oInvoiceLine.getCharges(oEnv,false),
			oInvoiceLine.getTaxes(oEnv,false),true,false);


	}


	/**
	 * Appends an instruction detail with an empty reference key, an empty usage and sequence
	 * number 1 to the given list. Because each call uses sequence 1, the SHC, PRM and STX entries
	 * all share that sequence number.
	 */
	private void SetOtherInstructions(YFSContext oEnv,String InstrType,String InstrText,List aInstrDtl)
	{
		YFS_Instruction_Detail oTmpInstrDtl = YFS_Instruction_Detail.newInstance(oEnv);
		oTmpInstrDtl.setReference_Key("");
		oTmpInstrDtl.setSequence_No(1L);
		oTmpInstrDtl.setInstruction_Type(InstrType);
		oTmpInstrDtl.setInstruction_Text(InstrText);
		oTmpInstrDtl.setInstruction_Usage("");


		aInstrDtl.add(oTmpInstrDtl);
	}


	/**
	 * Reference nodes are built by YFSBusinessCommon under the given element; this method serves
	 * both the advice header and each SALine.
	 */
	private void processReferences(YFSContext oEnv, List aReference, YFCElement saLineElement)
	{
		cat.beginTimer("processReferences:BCcreateReferenceNodes");
		YFSBusinessCommon.createReferenceNodes (oEnv, saLineElement, aReference);
		cat.endTimer("processReferences:BCcreateReferenceNodes");
	}



	/**
	 * Writes one name and value pair as an attribute on the given element, with empty text for a
	 * void value.
	 */
	private void makeAttrListForReference(YFSContext oEnv,YFCElement saLineElement, String Name, String Value, boolean bLastElementFlag)
	{
 		addXMLAttribute(Name,Value,saLineElement);
	}

	
/**
 * Builds a ShipNodeInformation document for a ship node key, holding the node code and any node
 * and supplier addresses. It then appends ShipNode, set to the key, and SupplierCode, set to the
 * node's owner key, to the caller's oKeyBuf. Any YFCException is rethrown with YFS10000 details
 * naming this function.
 */
public YFCDocument makeXMLForBeginEvent(YFSContext oEnv,String shipNodeKey,YFS_Order_Release oOrderRelease,YFCDataBuf oKeyBuf)
	{
        try
		{
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,shipNodeKey);
			YFCDocument document = YFCDocument.createDocument();
			YFCElement snElement = (YFCElement)document.appendChild(document.createElement("ShipNodeInformation"));
			addXMLAttribute("ShipNode",oShipNode.getShip_Node(),snElement);
    
			String addrKey = oShipNode.getShip_Node_Address_Key();
			cat.beginTimer("makeXMLForBeginEvent:AllProcessPIs");
			// Each address is fetched and written only when its key is set, so absent addresses
			// produce no element.
			if(!YFCUtils.isVoid(addrKey)){
			
		        YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,addrKey,oShipNode.getTableName());
				processPI(oEnv,oPersonInfo,"ShipNode",snElement);
			}
    
			YFS_Organization oSupplier = oShipNode.getOrganization();
			addrKey = oSupplier.getContact_Address_Key();
			if(!YFCUtils.isVoid(addrKey))
			{
				
				YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,addrKey,oSupplier.getTableName());
				processPI(oEnv,oPersonInfo,"SupplierContact",snElement);
			}
    
        	addrKey = oSupplier.getCorporate_Address_Key();
			if(!YFCUtils.isVoid(addrKey))
			{
				YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,addrKey,oSupplier.getTableName());
				processPI(oEnv,oPersonInfo,"SupplierCorporate",snElement);
			}
        	
        	addrKey = oSupplier.getBilling_Address_Key();
			if(!YFCUtils.isVoid(addrKey))
			{
				YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,addrKey,oSupplier.getTableName());
				processPI(oEnv,oPersonInfo,"SupplierBilling",snElement);
			}
	
			cat.endTimer("makeXMLForBeginEvent:AllProcessPIs");
			// The key data is appended only after the document has been built, so a failure
			// earlier leaves oKeyBuf unchanged.
			oKeyBuf.append("ShipNode",shipNodeKey);
			oKeyBuf.append("SupplierCode",oShipNode.getOwner_Key());

		return document;	
		}
		catch(YFCException ex)
		{
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("FunctionName", "makeXMLForBeginEvent");
			YFCErrorDetails oError = new YFCErrorDetails("YFS10000", oDataBuf.toString());
			throw ex.addError(oError);
		}

	}

/**
 * Refills endBuf with the node code, the advice count and the owner key, plus one SANo_n entry per
 * list element, numbered from 1. For example, a list of two gives SANo_1 and SANo_2. endBuf is
 * cleared first, so its earlier contents are lost.
 */
public void makeDataBufForEndEvent(YFSContext oEnv,String shipNodeKey,YFS_Order_Release oOrderRelease,int shipAdviceCount,List shipAdviceList,YFCDataBuf endBuf)
	{
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv,shipNodeKey);
		endBuf.clear();
		endBuf.append("ShipNode",oShipNode.getShip_Node());
		endBuf.append("TotalShipmentAdvices",shipAdviceCount+"");
		endBuf.append("SupplierCode",oShipNode.getOwner_Key());

		for(int i=0;i<shipAdviceList.size();i++)
		{
			String name = "SANo_";
			// Each entry is the element's toString value, and the count passed in is written as
			// given, not taken from the list size.
			endBuf.append(name+(i+1)+"",shipAdviceList.get(i).toString());
		}
	}

	/**
	 * All entries of the buffer become attributes of the element in one call.
	 */
	final void addXMLAttributes(YFCDataBuf attributeBuf, YFCElement element) {
        element.setAttributes(attributeBuf);
    }

	/**
	 * A null element is ignored. A void value is written as an empty string, so the attribute is
	 * present whenever the element exists.
	 */
	final void addXMLAttribute(String attributeName,
							   String attributeValue,
							   YFCElement     element) {
		if(element != null)
		{
			if(YFCUtils.isVoid(attributeValue))
			{
				element.setAttribute(attributeName,"");
			}
			else
			{
				element.setAttribute(attributeName,attributeValue);
			 }
		}
    }

	/**
	 * Numeric overloads write the value as it is; zero is written, not left out.
	 */
	final void addXMLAttribute(String attributeName,
                               int attributeValue,
                               YFCElement     element) {
		if(element != null)
			element.setAttribute(attributeName,attributeValue);
    }

    final void addXMLAttribute(String attributeName,
                               double attributeValue,
                               YFCElement     element) {
		if(element != null)
	 		element.setAttribute(attributeName,attributeValue);
    }

    final void addXMLAttribute(String   attributeName,
                               long     attributeValue,
                               YFCElement element) {
		if(element != null)
			element.setAttribute(attributeName,attributeValue);
    }

    /**
     * A null date is written as an empty attribute instead of being left out.
     */
    final void addXMLAttribute(String attributeName,
                               YFCDate  attributeValue,
                               YFCElement element) {
		if(element != null)
		{
			if(attributeValue == null)
				element.setAttribute(attributeName,"");
			else
				element.setAttribute(attributeName,attributeValue);
		}
    }
    /**
     * Header fields go into the buffer first and release fields after them; the result is the key
     * data used for both doActionXML and the PUBLISH_SHIP_ADVICE event.
     */
    public YFCDataBuf getConditionData(YFSContext oEnv, YFS_Order_Release oOrderRelease) {
		YFCDataBuf keyData = new YFCDataBuf();
			YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader(oEnv, false);
			oOrderHeader.getOrderHeaderBuf(oEnv,keyData);
			oOrderRelease.getOrderReleaseBuf(oEnv,keyData);
		return keyData;
	}

	/**
	 * Reads the ship advice transaction id through the release's order header, the same id that
	 * checkOrderForHoldType uses for holds.
	 */
	String getTransactionId(YFSContext oEnv, YFS_Order_Release oOrderRelease) {
		return oOrderRelease.getOrderHeader(oEnv,false).getShipAdviceTransactionId(oEnv);
	}

	/**
	 * Returns a new list holding only the statuses whose code does not start with 1400 or 9000;
	 * the input list is not changed. Example: "1400.100" and "9000" are dropped and "3200" is
	 * kept. Each status must be non-null, because startsWith is called on it.
	 */
	public static List filterStatusCollection(List colOrderRelStatus) {
		List colFilteredOrderRelStatus = new ArrayList();
		for(int i = 0;i<colOrderRelStatus.size();i++){
			YFS_Order_Release_Status oOrderRelStatus = (YFS_Order_Release_Status)colOrderRelStatus.get(i);
			String sStatus = oOrderRelStatus.getStatus();
			if (!sStatus.startsWith("1400") && !(sStatus.startsWith("9000"))) {
				colFilteredOrderRelStatus.add(oOrderRelStatus);
			}
		}
		return colFilteredOrderRelStatus;
	}


	/**
	 * Adds the status's order line fields to the caller's condition buffer.
	 */
	void appendLineBuf(YFSContext oEnv, YFS_Order_Release_Status oOrderReleaseStatus,
                                  YFCDataBuf bufConditionData) {
         YFS_Order_Line oLine = oOrderReleaseStatus.getOrderLine();
	 oLine.getOrderLineBuf(oEnv, bufConditionData);
	}	

}
