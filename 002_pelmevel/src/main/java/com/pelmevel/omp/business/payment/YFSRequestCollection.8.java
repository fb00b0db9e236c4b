package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_DistDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persists the payment state of one order: queued invoices and collections, payments, the header,
 * requests, charge transactions with their request maps, and distributions.
 */
public class YFSRequestCollection
		implements IOMPRequestCollection,YFSAPILiterals,YFSConsts,YFSErrors,YCPWorkFlowConsts,
		YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants, YSharedConsts,
		YSharedAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);

	/**
	 * Existing charge transactions that gained new request maps. Stays null when none did, and
	 * internal_updateObjects then skips it.
	 */
	private Set<YFS_Charge_Transaction> newMapsForExistingChargeTransactionsSet = null;

	/**
	 * Each non-null entry is inserted by internal_updateObjects; null entries are skipped.
	 */
	List<YFS_Invoice_Collection> collections = new ArrayList<>();
	List<YFS_Order_Invoice> colInvoice = new ArrayList<>();

	/* This method is used to reset the collection dates of the open charge transactions 
	 * linked to the payment.
	 * 
	 * When bResetAll parameter is set to true, all the open charges are considered for new collection.
	 * If it is set to false, then a particular open charge is considered for new collection in the following cases:
	 *  - when the charge request amount is equal to or greater than the open authorized amount of the auth
	 *    which has the same auth ID, or
	 *  - when there is no such auth, invoice consolidation is prevented and a mapped group of the charge
	 *    has no remaining required amount
	 */
	private void resetChargeCollectionDates(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary, YFS_Payment oPayment, boolean bResetAll) {
		// One DB timestamp for the whole loop, so every reset charge gets the same collection
		// date.
		YTimestamp newTime = oEnv.getDBDate().getYTimestamp();
		for (Iterator itr = oPayment.getChargeTransactionDetailList().iterator(); itr.hasNext();) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) itr.next();
			// Skipped when the date is already due, the charge is not an OPEN CHARGE, or the date
			// is marked firm.
			if(YFCDateUtils.LTE(oCharge.getCollection_Date(), newTime, true) ||
					!isOpenCharge(oCharge) ||
					YFCCommon.equals(oCharge.getIs_Collection_Date_Firm(), "Y")) {					
				continue; // We don't update the collection date of this open charge
			}
			boolean bResetCurrentCharge = false;
			// now check if it is when to reset the collection date of an open charge
			if(!bResetAll) {
				// Only consulted when bResetAll is false; with bResetAll every remaining charge is
				// reset.
				YFS_Charge_Transaction oAuthWithSameAuthID = getAuthWithMatchingAuthID(oPayment, oCharge);
				if(oAuthWithSameAuthID != null) {
					// if we found an auth transaction with the same auth ID
					if(YFCDoubleUtils.greaterThanEqualTo(oCharge.getRequest_Amount(),
							oAuthWithSameAuthID.getOpen_Authorized_Amount())) {
						// if charge request amount is >= the open authorization amount of the transaction,
						// we do need to reset the charge date
						bResetCurrentCharge = true;
					}
				} else if( YFSPaymentCommon.preventConsolidationOfInvoices(oEnv, oOrderHeader) ) {
					// When preventConsolidationOfInvoices is set we reset the collection date if
					// a mapped group of the charge has no remaining required amount.
					// Note that the condition about preventConsolidationOfInvoices is only applied when no
					// auth transaction with the same auth ID exists.
					List<YFS_Charge_Transaction_Request_Map> mapList = oCharge.getChargeTransactionRequestMappingList();
					for(Iterator iterator = mapList.iterator(); iterator.hasNext();) {
						YFS_Charge_Transaction_Request_Map map = (YFS_Charge_Transaction_Request_Map) iterator.next();
						IOMPChargeTransactionMappableGrouping group =  map.getMappedGroup();
						// The first mapped group with nothing left to require is enough to reset
						// the charge.
						if(YFCDoubleUtils.equal(group.getRemainingRequiredChargeTranMapAmount(),0)) {
							bResetCurrentCharge = true;
							break;
						}
					}					
				}				
			}
			if(!(bResetAll || bResetCurrentCharge)) {
				continue;
			}
			// reset the collection date to current time stamp
			oCharge.setCollection_Date(newTime);
		}
	}

	private boolean isOpenCharge(YFS_Charge_Transaction oCharge) {
		return YFCCommon.equals("CHARGE", oCharge.getCharge_Type()) &&
			YFCCommon.equals("OPEN", oCharge.getStatus());
	}

	// This method is used to  return an auth transaction in the given payment with the same auth ID.
	// The method returns null if not auth transaction with the same auth ID is found.
	private YFS_Charge_Transaction getAuthWithMatchingAuthID(YFS_Payment oPayment, YFS_Charge_Transaction oCharge) {
		// A charge without an auth ID is never paired with an auth, even one that also lacks an
		// ID.
		if(YFCCommon.isVoid(oCharge.getAuthorization_Id())) {
			return null;
		}
		// Returns the first matching AUTHORIZATION in list order.
		for (Iterator itr = oPayment.getChargeTransactionDetailList().iterator();itr.hasNext();) {
			YFS_Charge_Transaction oNext = (YFS_Charge_Transaction) itr.next();
			if(YFCCommon.equals(oNext.getCharge_Type(), "AUTHORIZATION") &&
					YFCCommon.equals(oNext.getAuthorization_Id(), oCharge.getAuthorization_Id())) {
				return oNext;
			}
		}
		return null;
	}

	/**
	 * Adds the requested amount to an open charge (when the payment type charges instead of
	 * authorizing) or to a new authorization. Returns the amount actually added, which for the
	 * charge path is what getAvailableAmountForCharging allows.
	 */
	private double createAuthorization(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFSChargeSummary chargeSummary, double amount, boolean bCreateOnline, YFS_Charge_Transaction_Request chargeTransactionRequest) {
		YFS_Charge_Transaction oCharge = null;
		// Now, create an authorization for this requested amount
		if(YFCCommon.equals("Y", oPayment.getPaymentType().getCharge_Instead_Of_Auth())) {
			// If the payment configuration allows charge consolidation or the existing open charge
			// is a cash back charge, this open charge is used to fulfill the request.
			// Else we will create a new open charge just for this request.

			YFS_Charge_Transaction thisCharge = YFSPaymentCommon.getExistingOpenChargeRecord (oEnv, oPayment, true, false, false, true);
			
			// The existing open charge is reused only if consolidation is "Y" (any case) or it is
			// a cash back charge.
			if(!YFCCommon.isVoid(thisCharge) && ("Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed()) || YFSPaymentCommon.isCashBackOpenCharge(thisCharge))) {
				oCharge = thisCharge;
			} 
			// Only a charge not yet saved is reused; an already saved open charge gets a new
			// CHARGE beside it.
			if(!YFCCommon.isVoid(oCharge) && oCharge.isNewRecord()){	
				if(!YFCCommon.isVoid(oCharge) && YFCCommon.equals(oCharge.getHold_Against_Book(), "N")) {
					// a new open charge that is reused here has to hold against book
					oCharge.setHold_Against_Book("Y");
				}
			} else {
				oCharge = YFSPaymentCommon.getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary, "CHARGE", "OPEN", "Y");
			}
			amount = getAvailableAmountForCharging(oEnv, oPayment, amount, bCreateOnline);
		} else {
			// lets get a new authorization here to post our request.
			oCharge = YFSPaymentCommon.getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary, "AUTHORIZATION");
		}
		if(bCreateOnline) {
			oCharge.setUser_Exit_Status("ONLINE");
		}
		// Accumulates rather than overwrites, so a reused charge holding 40 that receives 25 ends
		// at 65.
		oCharge.setRequest_Amount(amount + oCharge.getRequest_Amount());
		if(!YFCCommon.isVoid(chargeTransactionRequest)) {
			// Ties the request to this charge so its grouping can count the amount.
			OMPChargeTransactionRequestManager.createMapping(oEnv, chargeTransactionRequest, oCharge, chargeSummary.getChargeSummaryForGrouping(chargeTransactionRequest));
		}
		return amount;
	}

	private void raisePaymentStatusChangeEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction_Request oRequest) {
		boolean bEventRequired = false;
		String transactionId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_COLLECTION");
		YFSEventManager oEventManager = new YFSEventManager();
		// With no request the order-level PAYMENT_STATUS event is used; with a request,
		// REQUEST_PAYMENT_STATUS.
		String sEventName = YFCCommon.isVoid(oRequest)?"PAYMENT_STATUS":"REQUEST_PAYMENT_STATUS";
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, transactionId, sEventName);
		if(bEventRequired) {
			YFCDocument outDoc = YFCCommon.isVoid(oRequest)?getPaymentStatusChngEventDocument(oEnv, oOrderHeader, transactionId):getRequestPaymentStatusChngEventDocument(oEnv, oOrderHeader, oRequest, transactionId);

			oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, transactionId, sEventName, "");
		}
	}
	private YFCDocument getRequestPaymentStatusChngEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction_Request request, String transactionId) {
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, transactionId, "REQUEST_PAYMENT_STATUS", oOrderHeader.getRuleMap());

		// No event template configured for the transaction is an error, not a silent skip.
		if(sInTemplateXML==null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId",transactionId);
			ex.setAttribute("EventId","REQUEST_PAYMENT_STATUS");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.appendChild(request.getXML(outDoc, templateRootNode));
		return outDoc;
	}
	private YFCDocument getPaymentStatusChngEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader, String transactionId) {
		Map bufParams = new HashMap ();
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		bufParams.put("DocumentType", oOrderHeader.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, transactionId, "PAYMENT_STATUS", bufParams);

		if(sInTemplateXML==null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId",transactionId);
			ex.setAttribute("EventId","PAYMENT_STATUS");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);
		return outDoc;
	}

	/**
	 * External orders are saved through the shard extension point, which is handed this
	 * collection.
	 */
	private void updateObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
		if(oOrderHeader.isExternalOrder()) {
			OMPFactory.getInstance().getOrderShardExtensionPoint().updateRequestCollectionObjects(oEnv, oOrderHeader, this);
		} else {
			internal_updateObjects(oEnv, oOrderHeader, financialState);
		}
	}

	/**
	 * Writes happen in a set sequence: invoices, collections, payments, header, requests, charges
	 * with their maps, then distributions.
	 */
	public void internal_updateObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();

		int k;
		int j;
		for(k = 0; k<colInvoice.size();k++) {
			YFS_Order_Invoice oInv = colInvoice.get(k);
			oInv.update();
		}
		for(j = 0; j<collections.size();j++) {
			YFS_Invoice_Collection c = collections.get(j);
			if(c != null){
				c.insert();
			}
		}
		for(int i=0;i<oOrderHeader.getPaymentMethodList().size();i++){
			YFS_Payment oPayment = (YFS_Payment)oOrderHeader.getPaymentMethodList().get(i);
			if(oPayment.isNewRecord()){
				YFS_PaymentDBHome.getInstance().insert(oEnv, oPayment);
			}else if(oPayment.hasChanged()){
				YFS_PaymentDBHome.getInstance().update(oEnv, oPayment);
			}
			// Linked sales payments are only updated, never inserted here.
			for(YFS_Payment salesPayment : oPayment.getLinkedPaymentMap().keySet()) {
				if(salesPayment.hasChanged()) {
					YFS_PaymentDBHome.getInstance().update(oEnv, salesPayment);
				}
			}
			oPayment.reset();
			oPayment.resetAuthIdMap();
		}

		if(oOrderHeader.hasChanged()){
			cat.debug("internal_updateObjects : Order changed is true.");
			//check if the payment status of the order has changed
			String paymentStatusOldValue = (String)oOrderHeader.getOldValue("orderPaymentStatusBeforeRC","PaymentStatus");
			boolean bPaymentChanged = oOrderHeader.hasPaymentStatusChanged() && !YFCCommon.equalsIgnoreCase(oOrderHeader.getPayment_Status(), paymentStatusOldValue);
			boolean bHoldTypeResolved = resolveCustomerAccountHold(oEnv, oOrderHeader);
			cat.debug("internal_updateObjects : bHoldTypeResolved is " + bHoldTypeResolved);
			// With no hold resolved the header is updated directly, and the UBX event follows only
			// on a payment status change.
			if(!bHoldTypeResolved) {
				cat.debug("internal_updateObjects : bHoldTypeResolved is false ->  Call oOrderHeader update");
				oOrderHeader.update();
				if(bPaymentChanged) {
					cat.debug("internal_updateObjects : PaymentChanged is true hence raise OrderModified UBX event.");
					raiseOrderModifiedUBXEvent(oEnv, oOrderHeader);
				}
			} else {
				cat.debug("internal_updateObjects : bHoldTypeResolved is true. Call processManageOrder");
				// When a hold was resolved the order is saved through processManageOrder as an
				// internal call with events suppressed; both flags are restored afterwards.
				oOrderHeader.setInternal_App("Y");
				oOrderHeader.setRaiseEventFlag(false);
				YFSManageOrder.processManageOrder(oEnv,oOrderHeader);
				oOrderHeader.setInternal_App("N");
				oOrderHeader.setRaiseEventFlag(true);
			}
			cat.debug("Calling reset$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
			oOrderHeader.reset();
			// Uses bPaymentChanged taken before the update, so the event still fires after the
			// header is reset.
			if(bPaymentChanged) {
				raisePaymentStatusChangeEvent(oEnv, oOrderHeader, null);
			}
		} else {
			cat.debug("internal_updateObjects : Order has NOT changed hence UBX event will not be raised.");
		}
		// The checkpoint is dropped whether or not the order changed.
		if(oOrderHeader.hasCheckPoint("orderPaymentStatusBeforeRC")){
			oOrderHeader.removeCheckPoint("orderPaymentStatusBeforeRC");
		}

		for(YFS_Charge_Transaction_Request request : oOrderHeader.getChargeTransactionRequestList()) {
			if(request.hasChanged()) {
				request.update();
				if(request.hasPaymentStatusChanged()) {
					raisePaymentStatusChangeEvent(oEnv, oOrderHeader, request);
				}
			}
		}
		// Empty checked authorizations are gathered here and detached after the loop, because
		// removing from the list being indexed would skip entries.
		List<YFS_Charge_Transaction> chargeTransactionDetailList = new ArrayList<YFS_Charge_Transaction>();
		for( int i=0; i < oOrderHeader.getChargeTransactionDetailList().size(); i++){
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction)oOrderHeader.getChargeTransactionDetailList().get(i);
			if(oCharge.isNewRecord()){

				// True only when all five amount buckets are zero.
				boolean allBucketsEmpty = YFCDoubleUtils.equal(oCharge.getRequest_Amount(),0.0) &&
					YFCDoubleUtils.equal(oCharge.getDebit_Amount(),0.0) &&
					YFCDoubleUtils.equal(oCharge.getBook_Amount(),0.0) &&
					YFCDoubleUtils.equal(oCharge.getSettled_Amount(),0.0)&&
					YFCDoubleUtils.equal(oCharge.getCredit_Amount(),0.0) ;
				if(OMPChargeTransactionHelper.isAuthorization(oCharge) && 
						YFCCommon.equals(oCharge.getStatus(), "CHECKED") && allBucketsEmpty) {
					// empty checked authorizations are not inserted; they are dropped below.
					chargeTransactionDetailList.add(oCharge);
					continue;
				}
				else if(YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")&&allBucketsEmpty){
					continue;
				}
				else {
					YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oCharge);
				}

				cat.verbose("Inserting RequestMaps for new Charge Transaction");
				// Runs after the charge insert; any map still without a charge key gets this
				// charge's key.
				updateChargeTransactionRequestMapObjects(oCharge);

				// ChargeTransaction Stats
				if(YFCCommon.equals(oCharge.getCharge_Type(), "AUTHORIZATION") ){
					if(oCtx != null) {
						oCtx.addToStatistic("NumAuthorizationReqsCreated", 1.0);
					}
				}else if(YFCCommon.equals(oCharge.getCharge_Type(), "CHARGE") ){
					if(oCtx != null) {
						oCtx.addToStatistic("NumChargeReqsCreated", 1.0);
					}
				}
			}else if(oCharge.hasChanged()){
				cat.verbose("Managing RequestMaps for changed Charge Transaction");
				// Request Maps
				updateChargeTransactionRequestMapObjects(oCharge);

				YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
			}
			oCharge.reset();
		}
		// Detaches each dropped auth from the order, its payment and every mapped group, so no
		// in-memory map still points at a row that was never inserted.
		for (Iterator i = chargeTransactionDetailList.iterator();i.hasNext();) {
			YFS_Charge_Transaction ignoredCt = (YFS_Charge_Transaction) i.next();
			oOrderHeader.getChargeTransactionDetailList().remove(ignoredCt);
			if(!YFCCommon.isVoid(ignoredCt.getPayment()) 
					&& !YFCCommon.isVoid(ignoredCt.getPayment().getChargeTransactionDetailList())) {
				ignoredCt.getPayment().getChargeTransactionDetailList().remove(ignoredCt);
			}
			List<YFS_Charge_Transaction_Request_Map> mappingList = ignoredCt.getChargeTransactionRequestMappingList();
			for(YFS_Charge_Transaction_Request_Map map : mappingList) {
				IOMPChargeTransactionMappableGrouping mappedGroup = map.getMappedGroup();
				if(!YFCCommon.isVoid(mappedGroup) && !YFCCommon.isVoid(mappedGroup.getMappedChargeTransactions())){
					mappedGroup.getMappedChargeTransactions().remove(map);
				}
			}
		}

		// Unmapped requests against existing charge transactions
		if(newMapsForExistingChargeTransactionsSet != null) {
			for(Iterator<YFS_Charge_Transaction> it = newMapsForExistingChargeTransactionsSet.iterator(); it.hasNext();) {
				YFS_Charge_Transaction oExistingChargeWithNewMaps = it.next();
				if (cat.isVerboseEnabled())
					cat.verbose("Existing unmappedChargeTransaction with new maps created: "
							+ oExistingChargeWithNewMaps.getCharge_Transaction_Key() + ":: total maps:" +
							oExistingChargeWithNewMaps.getChargeTransactionRequestMappingList().size());
				updateChargeTransactionRequestMapObjects(oExistingChargeWithNewMaps);
			}
		}

		// Only newly inserted distributions are collected; one liability transfer event carries
		// them all.
		List colChargeTranDistRaiseEventList = new ArrayList();
		for (Iterator itr = oOrderHeader.getChargeTranDistributionList().iterator(); itr.hasNext();) {
			YFS_Charge_Tran_Dist oDist = (YFS_Charge_Tran_Dist) itr.next();
			if(oDist.isNewRecord()){
				YFS_Charge_Tran_DistDBHome.getInstance().insert(oEnv, oDist);
				colChargeTranDistRaiseEventList.add(oDist);
			}else if(oDist.hasChanged()){
				YFS_Charge_Tran_DistDBHome.getInstance().update(oEnv, oDist);
			}
			oDist.reset();
		}
		if(colChargeTranDistRaiseEventList.size() > 0){
			raiseOnLiabilityTransferEvent(oEnv, oOrderHeader, colChargeTranDistRaiseEventList);
		}
	}

	private void raiseOrderModifiedUBXEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		cat.debug("raiseOrderModifiedUBXEvent : Begin ");		
		// The extension runs only for non-draft orders and only when an implementation is
		// registered.
		if(!oOrderHeader.isDraftOrder() && YFCExtensionPointRegistry.getInstance().isImplemented("com.pelmevel.omp.ChangeOrderOnSuccess")) {
			cat.debug("raiseOrderModifiedUBXEvent : Invoking change order extension point");
			YFCExtensionPointRegistry.getInstance().invokeExtensions(oEnv , "com.pelmevel.omp.ChangeOrderOnSuccess", oOrderHeader);
		}
		cat.debug("raiseOrderModifiedUBXEvent : End ");
	}

	private void updateChargeTransactionRequestMapObjects(YFS_Charge_Transaction oCharge) {
		for (YFS_Charge_Transaction_Request_Map map : oCharge.getChargeTransactionRequestMappingList()) {
			// A map key already set is kept; only a void key is filled from the charge.
			if(YFCCommon.isVoid(map.getCharge_Transaction_Key())){
				map.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());
			}
			if(map.isNewRecord()){
				map.insert();
			}else if(map.hasChanged()){
				map.update();
			}
			map.reset();
		}
	}
}
