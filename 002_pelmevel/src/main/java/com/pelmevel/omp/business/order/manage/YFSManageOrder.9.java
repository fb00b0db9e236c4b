package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSOrderControlFlags;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.ntier.YFSIncludeInChainedOrder;
import com.pelmevel.omp.business.order.ntier.YFSIncludeInDerivedOrder;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.customdbhelper.YFSOrderHeaderEventXMLHelper;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.struct.OMPShortageReasonStruct;
import com.pelmevel.shared.omp.utils.OMPSharedUtils;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMShipmentLinesCanceller;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSManageOrder
	extends 	YFCObject
	implements 	YFSAPILiterals,
				YFSConsts,
				YFSErrors,
				YFSTransactionEvents,
				YFSRulesDefn,
				YFSStatusDefns,
				OMPConstants,
				YFCProcessTypes
	{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrder.class);
	
	/**
	 * Runs payment follow-up after pricing. With skipCashBack it only marks the order so that a
	 * later call without skipCashBack creates cash-back transactions and then returns before the
	 * rest of this method. Without the mark, both calls would run the draft, close-order and
	 * invoice-flag steps.
	 */
	public static void handlePricing(YFSContext oEnv, YFS_Order_Header oOrder,boolean skipCashBack) 
	{
		cat.beginTimer("handlePricing");		
		try
		{
			if (skipCashBack) {
				oOrder.setAttribute("Pricing Done for capturePayment", true); 
			}else
			{
				// Cash-back transactions are created on every non-skipped call, before the early
				// return checks the mark.
				YFSPaymentCommon.createCashBackTransactions(oEnv, oOrder); 

				// TmpCashback is reset to 0 after the cash-back transactions are created, before
				// any early return.
				oOrder.setAttribute("TmpCashback", (double)0); 
				Boolean bPricingDone = (Boolean)oOrder.getAttribute("Pricing Done for capturePayment"); 
				
				if ((bPricingDone != null) && bPricingDone) 
				{
					return;
				}
			}
		
			/* If order is subject to draft order flow, then we only need to capture payment on order confirm */
			if (oOrder.draftBeingConfirmed()) {
				
				// A draft being confirmed always returns from this block, so close-order and the
				// invoice-complete flags are never set on that path.
				if (!oOrder.isDraftPaymentProcessingEnabled(oEnv)) {
					YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", oOrder.getTotal_Amount(), "", oOrder.getAuditTxnId()); //NO I18N
					
					return;
				}
				
				cat.debug("On order confirm"); // NO I18N
				
				updatePaymentActivity(oEnv, oOrder);

				// consolidate the charge transactions of the confirmed order
				YFSPaymentCommon.consolidateChargeTransRecd(oEnv, oOrder);
				
				return;
			}	
			
			// A new draft with a zero total only logs a CREATE_ORDER activity.
			// YFCDoubleUtils.equals is used for the zero test rather than ==.
			if (oOrder.isNewRecord() && YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y") &&
				YFCDoubleUtils.equals(oOrder.getTotal_Amount(), 0.0) &&	oOrder.isDraftOrderPaymentProcessible(oEnv)) {
				
					YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", oOrder.getTotal_Amount(), "", oOrder.getAuditTxnId()); //NO I18N
					
					return;
			}
			

			/* We may need to close the order or do charges adjustment here */
			if (YFSManageOrderUtils.isCloseOrderReqd(oEnv, oOrder)) {
					
				// Charges are adjusted for cancellation here, before updatePaymentActivity below,
				// so the activity sees the adjusted charges.
				if (!oOrder.isPendingChangeOnOrder()) {
					YFSManageOrderUtils.doChargesAdjustmentForCancellation(oEnv, oOrder);
				}
				
				/* Correct the pending transfer-ins of a return whose total amount changed */
				if (oOrder.isReturn() &&
					oOrder.hasAttributeChanged("", "TotalAmount")) { //NO I18N
						YFSOrderValidationIterator.getInstance().changePendingTransferIn(oEnv, oOrder);
				
				}
				
			}
			
			// isCloseOrderReqd is evaluated twice, once before and once after this call, so the
			// close decision reflects the updated payment activity.
			updatePaymentActivity(oEnv, oOrder);
			
			/* here we close order */
			if (YFSManageOrderUtils.isCloseOrderReqd(oEnv, oOrder)) {
				
				/* we don't close the order while a change is pending */
				if (!oOrder.isPendingChangeOnOrder()) {
					YFSRequestCollection requestCollection = new YFSRequestCollection();
					requestCollection.closeOrder(oEnv, oOrder);
				}
				
			}

			/* Set Invoice Complete flag
			 * 1. Should be on oOrder - Order.Invoice_Complete
			 * 2. Should be on all lines. YFS_ORDER_LINE.INVOICE_COMPLETE
			 */
			setInvoiceCompleteFlag(oOrder);
			
		} 
		finally
		{
			cat.endTimer("handlePricing");			
		}
	}
	
	/**
	 * Only acts when the line list is loaded; otherwise the existing flags stay as they are. The
	 * header is Y only when every line is Y, and an empty line list leaves the header at Y. For
	 * example, a line with 3 invoiced and 5 actual pricing quantity becomes N, and so does the
	 * header.
	 */
	private static void setInvoiceCompleteFlag(YFS_Order_Header oOrder)
	{
		if (oOrder.isOrderLineListLoaded()) 
		{
			// Read once per call; any value other than Y, ignoring case, counts as not set.
			String sSetInvoiceCompleteForCancelledLines = YFSSystem.getProperty("yfs.setInvoiceCompleteForCancelledLines"); //NO I18N
			boolean bAllLinesInvoiced = true;
			
			List colLines 				= oOrder.getOrderLineList();
			YFS_Order_Line oLine		= null;
			
			for (int i=0; i<colLines.size(); i++) 
			{
				oLine = (YFS_Order_Line)colLines.get(i);
				
				/* A line is not invoice complete if nothing is invoiced and the property
				 * yfs.setInvoiceCompleteForCancelledLines is not Y,
				 * OR if the invoiced pricing quantity differs from the actual pricing quantity.
				 */
				if (YFCDoubleUtils.equals(oLine.getInvoiced_Pricing_Quantity(), 0.0) && 
						(!YFCDoubleUtils.equals(oLine.getInvoiced_Pricing_Quantity(), 0.0) ||
								!"Y".equalsIgnoreCase(sSetInvoiceCompleteForCancelledLines))
							||
					(!YFCDoubleUtils.equals(oLine.getInvoiced_Pricing_Quantity(), oLine.getActual_Pricing_Quantity()))) {
					oLine.setInvoice_Complete("N");
					bAllLinesInvoiced = false;
					
				} else {
					oLine.setInvoice_Complete("Y");
					
				}
				
			}
			
			if (bAllLinesInvoiced) {
				oOrder.setInvoice_Complete("Y");
				
			} else {
				oOrder.setInvoice_Complete("N");
				
			}
		}
		
	}
	
	
	/**
	 * Raises ON_SUCCESS only when the event manager says it is required for the transaction.
	 */
	private static void raiseOnSuccess(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Audit oOrderAudit)
	{
		String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
		cat.debug("sTranId: %s", sTranId); 
	
		YFCDocument outDoc		= null;
		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired 	= oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");       // NO I18N
		
		if (bEventRequired) {
			outDoc = getEventDocument(oEnv, oOrder, oOrderAudit, sTranId, "ON_SUCCESS");	// NO I18N
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);	// NO I18N
		}	
	}

	/**
	 * Publishes the events and workflow messages for an order after its changes. Returns the last
	 * event document built here, or null if no such event was raised.
	 */
	public static YFCDocument postChanges(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Audit oOrderAudit, Map cancelMapAcrossOrders)
	{	
		// Clears any adjustment invoice amount carried over on this order object.
		oOrder.setAdjustmentInvoiceAmount(0.0);

		boolean bPaymentStatusChanged = false;
		if(YFCUtils.equals((String) oOrder.getAttribute("PaymentStatusChanged"),
				"Y")){
			bPaymentStatusChanged = true;
		}
		
		String sAction = oOrder.getAction();
		boolean bSplitLineCalled = false;
		
		if (YFCUtils.equals((String) oOrder.getAttribute("SplitLineCalled"), "Y")) 
		{
			bSplitLineCalled = true;
		}
		boolean bIncompletePaymentInfo = false;
		if (YFCUtils.equals((String)oOrder.getAttribute("IncompletePaymentInfo"), "Y"))
	    {
	      bIncompletePaymentInfo = true;
	    }

	    String sTranId = (String)oOrder.getAttribute("TranId");
	    cat.debug("sTranId: %s", sTranId);

	    YFCDocument cancelEventDoc = (YFCDocument)oOrder.getAttribute("CancelEventDoc");
		
		YFSOrderControlFlags oControlFlags = new YFSOrderControlFlags();
		// Flags are read and reset in one call, so a second postChanges on the same order does not
		// see them again.
		oControlFlags.loadAndResetControlFlags(oOrder);
		
		
		
		/* Verify the order when it is being created */
		if (YFCUtils.equals(sAction, YFSManageOrderUtils.YFS_ACTION_CREATE)) {
			YFSManageOrderCreate.getInstance().verifyOrder(oEnv, oOrder);
		}
		YFCDocument outDoc 			= null;
		YFSEventManager oEventManager = new YFSEventManager();
		
		if (cancelEventDoc != null) {
			// ON_CANCEL is raised before ON_SUCCESS and is not gated by isRaiseEventReqd.
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), cancelEventDoc, sTranId, "ON_CANCEL", null);

		}
		
		if (oControlFlags.getRaiseEventFlag())
		{
			
			boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");       // NO I18N
			if (bEventRequired)
			{
				//Leave the derived WorkFlowMessageLines out of the ON_SUCCESS event and put them back afterwards
				List colWorkFlowMessageLine = new ArrayList();
				
				if(YFCUtils.equals("N",(String)oOrder.getAttribute("SuppressDerivedFromOrderUpdate")))
				{
					Iterator i = oOrder.getColWorkFlowMessageLine().iterator();
					// Iterate thru the order workflow messages to pick out the ones specific for derived
					while (i.hasNext())
					{
						cat.debug("Inside for loop");
						YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();
						Map mapKeys = wMsgLine.getKeyMap();
						// Messages flagged not to propagate to the derived from line are kept
						if(mapKeys!=null)
							{
							String sPropToDrvdLine = (String)mapKeys.get("NoPropagationToDerivedfromLine");
							if(!YFCUtils.isVoid(sPropToDrvdLine) && (YFCUtils.equals(sPropToDrvdLine,"Y")))
								{
									// Messages flagged NoPropagationToDerivedfromLine=Y stay in
									// the order's list and so appear in the event.
									continue;
								}
							}

						// Get child order line and pick the message only if it is a derived from line
						YFS_Order_Line oChildLine = getChildOrderLineForMessageMediator(oEnv, wMsgLine);
						String sDerivedFromLineKey = oChildLine.getDerived_From_Order_Line_Key();		
						String sDerivedFromHeaderKey = oChildLine.getDerived_From_Order_Header_Key();
					
						if(cat.isDebugEnabled()) cat.debug("Derived order line key:" + sDerivedFromLineKey + ":Header:" + sDerivedFromHeaderKey);
				
						// Only a line that has both a derived-from line key and a header key is
						// treated as derived.
						if (!YFCUtils.isVoid(sDerivedFromLineKey) && 
								!YFCUtils.isVoid(sDerivedFromHeaderKey))
						{
							colWorkFlowMessageLine.add(wMsgLine);
						}
					}
					oOrder.getColWorkFlowMessageLine().removeAll(colWorkFlowMessageLine);
				}
				
				outDoc = getEventDocument(oEnv, oOrder, oOrderAudit, sTranId, "ON_SUCCESS");	// NO I18N
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);	// NO I18N
				
				oOrder.getColWorkFlowMessageLine().addAll(colWorkFlowMessageLine);
			}			
		}
		
		// Any transaction ID that starts with ORDER_CREATE takes the create branch. Drafts get
		// neither extension, and draft confirmation does not get the change extension.
		if (sTranId.startsWith("ORDER_CREATE"))
		{
		    if(!oOrder.isDraftOrder() && YFCExtensionPointRegistry.getInstance().isImplemented("com.pelmevel.omp.CreateOrderOnSuccess"))
				YFCExtensionPointRegistry.getInstance().invokeExtensions(oEnv, "com.pelmevel.omp.CreateOrderOnSuccess", oOrder);  // NO I18N
		}
		else if(!(sTranId.startsWith("DRAFT_ORDER_CONFIRM") || oOrder.isDraftOrder()))
		{
			if (YFCExtensionPointRegistry.getInstance().isImplemented("com.pelmevel.omp.ChangeOrderOnSuccess"))
			{
				cat.debug("Invoking change order extension point");
				YFCExtensionPointRegistry.getInstance().invokeExtensions(oEnv, "com.pelmevel.omp.ChangeOrderOnSuccess", oOrder);
			}			
		}
		
		// Shortage reasons are read only from the first modified line, and only when its notes are
		// loaded.
		if (OMPSharedUtils.isUBXIntegrationEnabled(oEnv, oOrder.getEnterprise_Key()) && 
				YFCUtils.equals((String)oOrder.getAttribute("ForShortage"), "Y")) {

			cat.debug("raise ShortageReason UBX event.");
			if (oOrder.isOrderLineListLoaded()) {
				List oModifiedOrderLineList = oOrder.getModifiedOrderLines();
				
				if (oModifiedOrderLineList != null && !oModifiedOrderLineList.isEmpty()) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line) oModifiedOrderLineList.get(0);
					if (oOrderLine.isNoteListLoaded()) {
						
						List<OMPShortageReasonStruct> listShortageReasonStruct = null;
						
						for (YFS_Notes oNotes : oOrderLine.getNoteList()) {
							if (YFCCommon.equals(oNotes.getReason_Code(), "YCD_BACKROOM_PICK_SHORTAGE")) {
								
								if (listShortageReasonStruct == null) {
									listShortageReasonStruct = new ArrayList<OMPShortageReasonStruct>();
								}
								
								listShortageReasonStruct.add(OMPSharedUtils.buildShortageReasonEventData(oEnv, null, null, oOrderLine, "YCD_PICK_SHORT_RESOL", oNotes.getAudit_Transaction_Id(), oNotes.getNote_Text()));
								
							}
							
						}
						
						// Publishes only when at least one backroom-pick-shortage note was found.
						if(listShortageReasonStruct != null && !listShortageReasonStruct.isEmpty()) {
							OMPSharedUtils.publishShortageReasonEvent(oEnv, listShortageReasonStruct);
						}
					}
				}
			}
			
		}
		

		if (cat.isDebugEnabled()) {
			cat.debug("oOrder.getPayment_Status(): " + oOrder.getPayment_Status());
			cat.debug("bPaymentStatusChanged: "+bPaymentStatusChanged);
			cat.debug("bIncompletePaymentInfo: "+bIncompletePaymentInfo);
		}

		// Raised only when payment now awaits payment info and either the status changed or the
		// info was flagged incomplete.
		if ((YFCUtils.equals(oOrder.getPayment_Status(),"AWAIT_PAY_INFO"))
				&&(bPaymentStatusChanged || bIncompletePaymentInfo)){
			boolean bEventRequired2 = oEventManager.isRaiseEventReqd(oEnv, sTranId, "INCOMPLETE_PAYMENT_INFORMATION");
			cat.debug("bEventRequired for YFS_EVENT_MISSING_PAYMENT_INFO: %s", bEventRequired2);

			if (bEventRequired2) {
				outDoc = getEventDocument(oEnv, oOrder, null, sTranId, "INCOMPLETE_PAYMENT_INFORMATION");
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "INCOMPLETE_PAYMENT_INFORMATION", null);

			}
		}
		
		if (YFCCommon.equals(oOrder.getAttribute("ZeroUnitCost"), "Y")) {
			boolean bZeroUnitCostEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_ZERO_UNIT_COST");       // NO I18N
			cat.debug("bEventRequired for YFS_EVENT_ON_ZERO_UNIT_COST: %s", bZeroUnitCostEventRequired);
			
			if (bZeroUnitCostEventRequired) {
				outDoc = getZeroUnitCostDocument(oEnv, oOrder, sTranId, "ON_ZERO_UNIT_COST");
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_ZERO_UNIT_COST", null);														 // NO I18N
			}		
		}
				

		// if there were any uncancellable quantities, raise the unable to cancel event
		if (oOrder.hasUncancellableQty()) {
			boolean bUnableToCancelEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_UNABLE_TO_CANCEL_TRANSFER");
			cat.debug("bUnableToCancelEventRequired for ON_UNABLE_TO_CANCEL_TRANSFER: %s", bUnableToCancelEventRequired);
			
			if (bUnableToCancelEventRequired) {
				outDoc = oOrder.getUnableToCancelEventXML(oEnv, sTranId, "ON_UNABLE_TO_CANCEL_TRANSFER");
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_UNABLE_TO_CANCEL_TRANSFER", null);														 // NO I18N
			}
			
			// clear attribute once it has been processed
			oOrder.setAttribute("HasUnCancellableQty", "");
		}

		
	    	YFSOrderHoldTypeUtils.raiseAllHoldTypeEvent(oEnv,oOrder, (String)oOrder.getAttribute("TranId"));
			
		
		if(cat.isDebugEnabled()) cat.debug("%%%%%%%%%%%%%%%%%%%%%%%%Task:" + oControlFlags.getTaskQUpdateRequired());
		
		Map oChangeShipmentObjMap = oOrder.getChangeShipmentObjUsedInLineSyncMap();
		if(oChangeShipmentObjMap!=null && oChangeShipmentObjMap.size() > 0){
			Iterator oIter = oChangeShipmentObjMap.entrySet().iterator();
			while(oIter.hasNext()){
				Map.Entry oMapEntry = (Map.Entry) oIter.next();
				String sShipmentKey = (String)oMapEntry.getKey();
				YDMChangeShipment oChangeShipment = (YDMChangeShipment)oMapEntry.getValue();
				// Re-enables events for each shipment changed during line sync before they are
				// raised here.
				oChangeShipment.setDontRaiseEvents(false);
				oChangeShipment.raiseEventsForShipment(oEnv, YDMFactory.getInstance().getShipment(oEnv, sShipmentKey));				
			}
		}
		
		YDMShipmentLinesCanceller shipmentLinesCanceller = (YDMShipmentLinesCanceller) oOrder.getAttribute("YDMShipmentLinesCanceller");
		
		if (shipmentLinesCanceller != null) {
			shipmentLinesCanceller.raiseEventsForQtyCancelledShipments(oEnv);
		}
		
		if (YFCCommon.equals(oOrder.getAttribute("StopDeliveryAdded"), "Y")) {
			if (oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_STOP_DELIVERY_REQUEST")) {
				YFCDocument docEvent = YFSOrderHeaderEventXMLHelper.getOnStopDeliveryRequestedEventXML(oEnv, oOrder, sTranId, "ON_STOP_DELIVERY_REQUEST");
				oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), docEvent, sTranId, "ON_STOP_DELIVERY_REQUEST", null);
			}
		}
		
		/*
		 * Skip below steps if order is undergoing change
		 */
		if (!oOrder.isPendingChangeOnOrder()) {
			if(oControlFlags.getTaskQUpdateRequired() && 
					!"Y".equalsIgnoreCase((String)oOrder.getAttribute("SCHEDULE"))){
				updateTaskQAvailableDate(oEnv, oOrder);
			}
			
			// After a split, all workflow lines are registered directly, and chained orders are
			// not sent messages on this path.
			if (bSplitLineCalled) {
				YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
				if(cat.isDebugEnabled()) cat.debug("@@@@@@@@@@@ Size Of WorkFlow Line:" + oOrder.getColWorkFlowMessageLine().size());
				oWFMessageData.setMessageLineList(oOrder.getColWorkFlowMessageLine());
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, false);

				if(oOrder.sendMessageToDerivedParent() && (YFCUtils.equals("N",(String)oOrder.getAttribute("SuppressDerivedFromOrderUpdate"))))
				{
					YFSIncludeInDerivedOrder includeObj = new YFSIncludeInDerivedOrder();
					includeObj.sendDerivedOrderMessages(oEnv,oOrder,oOrder.getColWorkFlowMessageLine());
				}
			}
			else
			{				
				registerOrderProcessCompletionForNonSplitLine(oEnv,oOrder);
			}
		}
		
		// Hold-type changes are registered after workflow completion and before the message list
		// is cleared.
		YFSOrderHoldTypeUtils.registerHoldTypeChanges(oEnv,oOrder);	
		
		// Clears the messages so they are not sent again for this order object.
		oOrder.clearWorkFlowMessageLine();
		return outDoc;
	}
	
	
	/**
	 * Looks up the line named by the message's OrderLineKey. It never returns null: a missing line
	 * throws YFS10001 carrying that key.
	 */
	private static YFS_Order_Line getChildOrderLineForMessageMediator(YFSContext oEnv,
			  YFSWorkFlowMessageLine oWFMessageLine)
	{
		Map mapKeys = oWFMessageLine.getKeyMap();
		String sChildLineKey = (String) mapKeys.get("OrderLineKey");
		YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv,"","","",sChildLineKey,"");

		if(oChildLine==null)
		{
		    	YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("OrderLineKey", sChildLineKey);
			throw ex;
		}

		return oChildLine;
	}

	/**
	 * Derived-parent and chained-order messages are sent before completion is registered. Each is
	 * skipped unless its suppression attribute is exactly N. A missing attribute also skips it.
	 */
	private static void registerOrderProcessCompletionForNonSplitLine(YFSContext oEnv,YFS_Order_Header oOrder)
	{		
		// Also register interest in monitoring messages for any derived orders and for orders that are being 
		// derived from this one
		if(oOrder.sendMessageToDerivedParent() && (YFCUtils.equals("N",(String)oOrder.getAttribute("SuppressDerivedFromOrderUpdate"))))
                {
                        YFSIncludeInDerivedOrder includeObj = new YFSIncludeInDerivedOrder();
                        includeObj.sendDerivedOrderMessages(oEnv,oOrder,oOrder.getColWorkFlowMessageLine());
                }		
				
		// Send the messages to chained orders unless the chained from order update is suppressed
		if(YFCUtils.equals("N",(String)oOrder.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE")))
		{
			YFSIncludeInChainedOrder includeObj = new YFSIncludeInChainedOrder();
			includeObj.sendChainedOrderMessages(oEnv,oOrder,oOrder.getColWorkFlowMessageLine());
		}					
		
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		if(cat.isDebugEnabled()) cat.debug("@@@@@@@@@@@ Size Of WorkFlow Line:" + oOrder.getColWorkFlowMessageLine().size());
		// Unlike the split path, the message line list is filled through setMessageLineList.
		setMessageLineList(oEnv, oOrder, oWFMessageData);
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, false);				
		
		// Cleared here as well, so the clear in postChanges finds the list already empty on this
		// path.
		oOrder.clearWorkFlowMessageLine();
	}

}
