/*
 * Voids a batch of CHARGE charge transactions that belong to one order. voidChargeTransaction
 * validates the input, loads the order header from the first key into the oOrderHdr field, and
 * resolves every key against that header's charge transaction list. Each charge is handled in one
 * of three ways: closed in place when it was never sent out, matched by a new negative void
 * request when its payment configuration is voidable, or grouped by payment and in-person flag for
 * forced refunds built together through YFSRefunds. Voided amounts are tallied per payment and can
 * be deducted from max charge limits. New or changed charge transactions, and payment methods
 * unless that deduction was asked for, are then written, and the combined list is returned as the
 * output document.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OMPVoidChargeTransaction	{
	/**
	 * Each helper starts a named timer and ends it in a finally block, so timings are closed even
	 * when a YFCException is thrown.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPVoidChargeTransaction.class);

	// the order header for this void payment
	private YFS_Order_Header oOrderHdr = null;
	
	/**
	 * Runs the whole void flow; it must call populateChargeTransactionsFromInput before any step
	 * that reads oOrderHdr. When the input has no details, oOrderHdr is never set by that call,
	 * the early return is skipped, and the output is built from empty lists.
	 */
	@SuppressWarnings("unchecked")
	public YFCDocument voidChargeTransaction(YFSContext ctx, YFCDocument inDoc) {
		try {
			cat.beginTimer("voidChargeTransaction");
			
			// Fails before any database read when the document or its root is missing, or when any
			// detail has no ChargeTransactionKey.
			validateInputDocument(ctx, inDoc);

			YFCElement inputElem = inDoc.getDocumentElement();

			List<YFS_Charge_Transaction> inList = new ArrayList<YFS_Charge_Transaction>();
			List<YFS_Charge_Transaction> voidList = new ArrayList<YFS_Charge_Transaction>();
			// forcedRefundList holds the refund credits created here, while toBeRefundedList holds
			// the original charges they stand for; the two are compared after refunds are built.
			List<YFS_Charge_Transaction> forcedRefundList = new ArrayList<YFS_Charge_Transaction>();
			List<YFS_Charge_Transaction> toBeRefundedList = new ArrayList<YFS_Charge_Transaction>();
			// Non-voidable charges are split by in-person flag and then by payment, so each group
			// yields its own refund request.
			Map<YFS_Payment, List<YFS_Charge_Transaction>> toBeRefundedInPersonChargeTransactions = new HashMap<YFS_Payment, List<YFS_Charge_Transaction>>();
			Map<YFS_Payment, List<YFS_Charge_Transaction>> toBeRefundedNotInPersonChargeTransactions = new HashMap<YFS_Payment, List<YFS_Charge_Transaction>>();
			inList.addAll(populateChargeTransactionsFromInput(ctx,inputElem));

			// Leaves without changing anything when the order header reports that no payment
			// update is required.
			if(oOrderHdr != null && !oOrderHdr.paymentUpdateRequired(ctx)) {
				// nothing to do here, update not required
				// just return
				cat.verbose("Nothing to do, just return.");
				return inDoc;
			}

			// for keeping track of voided amounts per payment method
			Map<YFS_Payment, Double> voidedAmountByPaymentMethod = new HashMap<YFS_Payment, Double>();
			
			Iterator<YFS_Charge_Transaction> ite = inList.iterator();
			while(ite.hasNext()) {
				YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction) ite.next();
				
				// Throws for non-CHARGE types, already-marked charges and invoiced charges with a
				// distributed amount, so nothing below runs for them.
				checkIfChargeTransactionCanBeVoided(ctx,oChargeTran);

				YFSPaymentCommon.runCallForAuthValidationToResolve(ctx, oChargeTran, oOrderHdr);
				
				YFS_Payment oPayment = (YFS_Payment)oChargeTran.getPayment();
				IOMPPaymentConfiguration oPaymentConfig = oPayment.getPaymentConfiguration();

				// Tallied before the "S" mark is set, because logVoidedAmount counts only charges
				// whose VoidTransaction is still empty.
				logVoidedAmount(ctx, oChargeTran, voidedAmountByPaymentMethod, false);

				// first mark the charge transaction as AuthReferencedByVoidRequest, so that it cannot be used in any processing
				oChargeTran.setVoid_Transaction("S");
				
				YFSPaymentCommon.runPaymentViolationsPostVoid(ctx, oOrderHdr, oChargeTran);

				if(!YFCCommon.isVoid(oChargeTran.getCash_Back_Amount()) && oChargeTran.getCash_Back_Amount() > 0) {
					// Takes the voided cash back off the payment without going below zero, for
					// example payment 30 and charge 10 give 20, while payment 30 and charge 40
					// give 0.
					double cashBackPayment = YFCDoubleUtils.max(0.0, oPayment.getCash_Back_Amount() - oChargeTran.getCash_Back_Amount());
					oPayment.setCash_Back_Amount(cashBackPayment);
				}
				// An open charge holding an acquired auth code is closed here.
				// getAmountToRefundForCharge still treats it as open through the changed Status
				// attribute and its old value.
				if(OMPChargeTransactionHelper.isOpen(oChargeTran) && YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
					oChargeTran.setStatus("CLOSED");
				}
				
				// This branch covers open charges that no user exit was invoked for and that have
				// no acquired auth code, so nothing went out and only local state is reset.
				if(YFCObject.equals(oChargeTran.getStatus(), "OPEN") &&
						!YFCCommon.equals(oChargeTran.getUser_Exit_Status(), "INVOKED") &&
						!YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
					// Open requests have not been sent to the system.
					// Just change their status to closed and arrive at the void amount
					oChargeTran.setCash_Back_Amount(0);
					oChargeTran.setStatus("CLOSED");
					if(!YFCCommon.isVoid(oChargeTran.getAuthorization_Id())) {
						// Prefixing the authorization id and zeroing the open authorized amount
						// keeps the closed charge from still showing as an open authorization.
						oChargeTran.setAuthorization_Id("VOID_TEMP"+oChargeTran.getAuthorization_Id());
						oChargeTran.setOpen_Authorized_Amount(0);
					}
				} else if(YFCObject.equals(oPaymentConfig.getVoidable(), "Y")) {
					// The void request copies the original's authorization id, so the id fix below
					// must be applied to both records.
					YFS_Charge_Transaction oVoid = createVoidRequest(ctx, oChargeTran, oPayment); 
					// When a user exit was invoked but left no authorization id, both records get
					// the same VOID_TEMP id built from the original's primary key, which links the
					// void to its charge.
					if(YFCCommon.equals(oChargeTran.getUser_Exit_Status(), "INVOKED") && YFCCommon.isVoid(oChargeTran.getAuthorization_Id())) {
						//replace temp auth id
						oChargeTran.setAuthorization_Id("VOID_TEMP"+oChargeTran.getPrimaryKey());
						oVoid.setAuthorization_Id("VOID_TEMP"+oChargeTran.getPrimaryKey());
					}
					if(OMPChargeTransactionHelper.isOpen(oChargeTran) && YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
						oChargeTran.setStatus("CLOSED");
					}
					voidList.add(oVoid);
				} else {
					// Charges whose payment cannot be voided are refunded instead. The charge is
					// put both in the flat list used for the amount check and in the map grouped
					// by payment.
					Map<YFS_Payment, List<YFS_Charge_Transaction>> toBeRefundedMap = (oChargeTran.isInPerson()? 
									toBeRefundedInPersonChargeTransactions : toBeRefundedNotInPersonChargeTransactions);
					toBeRefundedList.add(oChargeTran);
					List<YFS_Charge_Transaction> list = toBeRefundedMap.get((YFS_Payment)oPayment);
					if(list == null) {
						list = new ArrayList<YFS_Charge_Transaction>();
						toBeRefundedMap.put((YFS_Payment)oPayment, list);
					}
					if(OMPChargeTransactionHelper.isOpen(oChargeTran) && YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
						oChargeTran.setStatus("CLOSED");
					}
					list.add(oChargeTran);
				}
			}
			
			// In-person and not-in-person groups are processed separately so that only refunds
			// from the first call get In_Person set to Y.
			forcedRefundList.addAll(processForcedRefundRequests(ctx,toBeRefundedInPersonChargeTransactions,true));
			forcedRefundList.addAll(processForcedRefundRequests(ctx,toBeRefundedNotInPersonChargeTransactions,false));
			double createdRefunds = 0.0;
			double toCreateRefunds = 0.0;
			// Amount the refunds should cover, summed from credit amounts plus authorized open
			// request amounts.
			for(YFS_Charge_Transaction chargeTransaction : toBeRefundedList) {
				toCreateRefunds += getAmountToRefundForCharge(chargeTransaction);
			}
			// Refund requests carry negative amounts, so subtracting them gives a positive total.
			// For example, one refund of -40 gives 40.
			for(YFS_Charge_Transaction chargeTransaction : forcedRefundList) {
				// these are credits. i.e. negative amount
				createdRefunds -= chargeTransaction.getRequest_Amount();
			}
			// A mismatch means the refund buckets could not place the whole amount, for example 50
			// due but 30 created. The non-voidable charges then lose their "S" mark, take back the
			// OPEN status that was changed for an acquired auth code, and have their voided tally
			// reversed.
			if(!YFCDoubleUtils.equal(toCreateRefunds, createdRefunds)) {
				cat.debug("Payment method awaiting information, rolling back all voids.");
				for(YFS_Charge_Transaction chargeTransaction : toBeRefundedList) {
					chargeTransaction.setVoid_Transaction(null);
					if(chargeTransaction.hasAttributeChanged("", "Status") && YFCCommon.equals(chargeTransaction.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
						chargeTransaction.setStatus("OPEN");
					}
					logVoidedAmount(ctx, chargeTransaction, voidedAmountByPaymentMethod, true);
				}
			}

			// With this flag set, the voided totals lower each payment's max charge limit, and
			// updateObjects is told not to write payment methods.
			boolean bReduceMaxChargeLimit = inputElem.getBooleanAttribute("ReduceVoidedAmountFromMaxChargeLimit");
			if(bReduceMaxChargeLimit) {
				reduceVoidedAmountFromMaxChargeLimit(voidedAmountByPaymentMethod);
			}
			// Only when a void request or a refund was created does the order get a new
			// authorization expiration date of the current DB date and a recomputed payment
			// status.
			if(!YFCCommon.isVoid(oOrderHdr) && (voidList.size() > 0 || forcedRefundList.size() > 0)) {
				// reset the authorization expiration date and recompute the payment status
				oOrderHdr.setAuthorization_Expiration_Date(ctx.getDBDate());
				YFSManageOrderUtils.setPaymentStatusOfOrder(ctx,oOrderHdr,true);
			}
			// Writes through the header's lists, which hold the same objects changed above, so the
			// edits to input charges are saved too.
			updateObjects(ctx,!bReduceMaxChargeLimit);	
			
			// Output lists the input charges first, then void requests, then forced refunds.
			List<YFS_Charge_Transaction> outList = new ArrayList<YFS_Charge_Transaction>();
			outList.addAll(inList);
			outList.addAll(voidList);
			outList.addAll(forcedRefundList);

			OMPGetChargeTransactionList oGetChrgTrnList = new OMPGetChargeTransactionList();
			return oGetChrgTrnList.prepareOutputDocument(ctx, outList, "voidChargeTransaction"); 
		}
		finally {
			cat.endTimer("voidChargeTransaction");
		}
	}

	/**
	 * Inserts or updates the payment methods, when asked, and the charge transactions held by
	 * oOrderHdr. It does nothing while oOrderHdr is null.
	 */
	@SuppressWarnings({ "unchecked" })
	private void updateObjects(YFSContext ctx, boolean bUpdatePaymentMethods) {
		try {
			cat.beginTimer("updateObjects");
			if(oOrderHdr == null)
				return;
			
			if(bUpdatePaymentMethods) {
				Iterator ite = oOrderHdr.getPaymentMethodList().iterator();
				while(ite.hasNext()) {
					YFS_Payment oPayment = (YFS_Payment) ite.next();
					// New records are inserted and changed ones updated; unchanged ones cause no
					// write.
					if(oPayment.isNewRecord()) {
						cat.verbose("Inserting Payment Method:"+oPayment.getPayment_Key());
						oPayment.insert();
					}
					else if(oPayment.hasChanged()) {
						cat.verbose("Updating Payment Method:"+oPayment.getPayment_Key());
						oPayment.update();
					}
				}
			}

			// The header's list includes the void requests made by getNewChargeTran and the
			// refunds made by YFSRefunds, so new ones are inserted here.
			Iterator<YFS_Charge_Transaction> ite = oOrderHdr.getChargeTransactionDetailList().iterator();
			while(ite.hasNext()) {
				YFS_Charge_Transaction oChargeTran = ite.next();
				if(cat.isVerboseEnabled()) {
					cat.verbose("Charge Transaction key:"+oChargeTran.getCharge_Transaction_Key());
					cat.verbose("Payment Key:"+oChargeTran.getPayment_Key());
					cat.verbose("Status:"+oChargeTran.getStatus());
					cat.verbose("Void Transaction:"+oChargeTran.getVoid_Transaction());
					cat.verbose("Request Amount:"+oChargeTran.getRequest_Amount());
					cat.verbose("Authrorization ID:"+oChargeTran.getAuthorization_Id());
				}
				if(oChargeTran.isNewRecord()) {
					cat.verbose("Inserting Charge Transaction.");
					oChargeTran.insert();
				}
				else if(oChargeTran.hasChanged()) {
					cat.verbose("Updating Charge Transaction.");
					oChargeTran.update();
				}
			}

		}
		finally {
			cat.endTimer("updateObjects");
		}
	}

	/**
	 * Fills oOrderHdr as a side effect and returns the charges from that header's list in input
	 * order. With no ChargeTransactionDetail children it returns an empty list and oOrderHdr is
	 * left as it was.
	 */
	private List<YFS_Charge_Transaction> populateChargeTransactionsFromInput(YFSContext ctx, YFCElement inputElem)	{
		try {
			cat.beginTimer("populateChargeTransactionsFromInput");

			List<YFS_Charge_Transaction> list = new ArrayList<YFS_Charge_Transaction>();
			
			YFCIterable<YFCElement> chargeTransactionsIte = inputElem.getChildren("ChargeTransactionDetail");
			// This loop ends at once, either by returning on an empty iterator or by not running,
			// so it only checks for no children.
			while(!chargeTransactionsIte.hasNext())
				return list;
			
			// we expect all the payments in the same request to have the same header 
			YFCElement firstChargeTranElem = (YFCElement)chargeTransactionsIte.next();
			// Only the first key is read from the database. Its order header key picks the order
			// that every other key must belong to.
			YFS_Charge_Transaction oFirstChargeTran = getChargeTransactionFromDB(ctx,firstChargeTranElem.getAttribute("ChargeTransactionKey"));
			oOrderHdr = YFSSuperOrderManager.getOrderHeader(ctx, "", "", oFirstChargeTran.getOrder_Header_Key(), "","");
			// Syncs the payment-related entities of the header before its charge list is searched.
			YFSPaymentCommon.syncronizePaymentRelatedEntities(ctx, oOrderHdr);
			
			// pick the charge transactions from the list held by the order header
			Iterator<YFCElement> ite = inputElem.getChildren("ChargeTransactionDetail").iterator();
			while(ite.hasNext()) {
				YFCElement chrgTranElem = (YFCElement)ite.next();
				YFS_Charge_Transaction oChargeTran = getChargeTransactionFromOrderHeader(chrgTranElem.getAttribute("ChargeTransactionKey"));
				list.add(oChargeTran);
			}
		
			return list;
		}
		finally {
			cat.endTimer("populateChargeTransactionsFromInput");
		}
	}

	/**
	 * Does a linear search of the header's charge list by key. A key that is missing or belongs to
	 * another order throws YCP0045 with the key and a message attached.
	 */
	private YFS_Charge_Transaction getChargeTransactionFromOrderHeader(String sChargeTranKey) {
		Iterator<YFS_Charge_Transaction> ite = oOrderHdr.getChargeTransactionDetailList().iterator();
		while(ite.hasNext()) {
			YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction)ite.next();
			if(YFCObject.equals(oChargeTran.getCharge_Transaction_Key(), sChargeTranKey)) {
				cat.debug("Found Charge Transaction with key:"+sChargeTranKey+" from Order Header.");
				return oChargeTran;
			}
		}
		cat.debug("Charge Transaction with key:"+sChargeTranKey+" not found from Order Header.");
		
		// Throw error when the charge transaction is not associated with the order.
		YFCException ex = new YFCException("YCP0045");
		ex.setAttribute("ChargeTransactionKey", sChargeTranKey);
		ex.setAttribute("Message", "Either the Charge Transaction does not exist or the Charge Trasaction does not belong to the same Order as the other Charge Transactions passed in the input");
		throw ex;
	}

	/**
	 * Creates refund credits for every payment in the map and returns all charge transactions that
	 * YFSRefunds created. An empty map returns an empty list with no charge summary loaded.
	 */
	private List<YFS_Charge_Transaction> processForcedRefundRequests( 
			YFSContext ctx, 
			Map<YFS_Payment, List<YFS_Charge_Transaction>> toBeRefundedChargeTransactions,
			boolean inPerson) {
		try {
			cat.beginTimer("processForcedRefundRequests");

			List<YFS_Charge_Transaction> refundsCreated = new ArrayList<YFS_Charge_Transaction>();
			if(toBeRefundedChargeTransactions.size() == 0)
				return refundsCreated;
			
			YFSChargeSummary<YFS_Order_Header> oChargeSummary = (YFSChargeSummary<YFS_Order_Header>)
										YFSPaymentCommon.getCachedChargeSummary(ctx, 
														oOrderHdr, true ,true);
			YFSRefundManager oRefundManager = new YFSRefundManager();
			// One YFSRefunds collects the buckets for every payment, so a single
			// processRefundBuckets call creates all refunds together.
			YFSRefunds oRefunds = new YFSRefunds(oOrderHdr,oChargeSummary);
			Iterator<Map.Entry<YFS_Payment, List<YFS_Charge_Transaction>>> ite = toBeRefundedChargeTransactions.entrySet().iterator();
			while(ite.hasNext()) {
				Map.Entry<YFS_Payment, List<YFS_Charge_Transaction>> mapEntry = ite.next();
				YFS_Payment oPayment = mapEntry.getKey();
				List<YFS_Charge_Transaction> toBeRefundedChargesList = mapEntry.getValue();
				
				// Amount for one payment, for example charges of 20 and 30 give 50, which is
				// passed as -50 so the refund manager treats it as a credit.
				double dRefundAmountForPaymentMethod = getTotalCharge(toBeRefundedChargesList);
				cat.verbose("Preparing Refunds for Payment Method:"+oPayment.getPayment_Key()+" for Amount:"+dRefundAmountForPaymentMethod);
				List<YFS_Payment> paymentList = new ArrayList<YFS_Payment>();
				// The payment list holds just this payment, so prepareRefunds is pointed only at
				// that payment method.
				paymentList.add(oPayment);
				oRefundManager.prepareRefunds(ctx, oOrderHdr, oChargeSummary, -dRefundAmountForPaymentMethod, true, oRefunds, paymentList);
			}
			oRefunds.processRefundBuckets(ctx,true);
			// now, since we have combined all the refunds, it is possible that these buckets can allocate amounts to multiple payment
			// resulting in more than one charge transaction. Need to return all of them.
			refundsCreated = oRefunds.getRefundChargeTransactionsCreated();
			
			Iterator<YFS_Charge_Transaction> ite1 = refundsCreated.iterator();
			while(ite1.hasNext()) {
				YFS_Charge_Transaction oChrgTran = (YFS_Charge_Transaction)ite1.next();
				// Marks each created refund "R", which checkIfChargeTransactionCanBeVoided later
				// rejects with OMP921_0005.
				oChrgTran.setVoid_Transaction("R");
				if(inPerson)
					oChrgTran.setIn_Person("Y");
			}
			
			return refundsCreated;
		}
		finally {
			cat.endTimer("processForcedRefundRequests");
		}
	}

	/**
	 * Sums getAmountToRefundForCharge over the list; an empty list gives 0.0.
	 */
	private double getTotalCharge(List<YFS_Charge_Transaction> toBeRefundedChargesList) {
		double dTotalCharge = 0.0;
		Iterator<YFS_Charge_Transaction> ite = toBeRefundedChargesList.iterator();
		while(ite.hasNext()) {
			YFS_Charge_Transaction oCharge = ite.next();
			dTotalCharge += getAmountToRefundForCharge(oCharge);
		}
		return dTotalCharge;
	}

	/**
	 * Starts from the credit amount and adds the request amount only when the charge is open, or
	 * was OPEN before a Status change in this session, and has an acquired auth code. For example,
	 * credit 10 with an authorized open request of 50 gives 60.
	 */
	private double getAmountToRefundForCharge(YFS_Charge_Transaction oCharge) {
		double dTotalCharge = oCharge.getCredit_Amount();
		if(OMPChargeTransactionHelper.isOpen(oCharge) || 
			(oCharge.hasAttributeChanged("", "Status") && YFCCommon.equals(oCharge.getOldValue("Status"), "OPEN"))) {
			if(YFCCommon.equals(oCharge.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
				//if not authorized, there is nothing to refund i.e. request amount is something we did not get
					dTotalCharge += oCharge.getRequest_Amount();
			}
		}		
		return dTotalCharge;
	}

	/**
	 * Builds a new OPEN CHARGE record for the same payment through the cached charge summary,
	 * marked "V" and carrying the original's authorization id and in-person flag.
	 */
	private YFS_Charge_Transaction createVoidRequest(YFSContext ctx, YFS_Charge_Transaction oChargeTran, YFS_Payment oPayment)	{
		try {
			cat.beginTimer("createVoidRequest");

			YFSChargeSummary<YFS_Order_Header> chargeSummary = (YFSChargeSummary<YFS_Order_Header>)
															YFSPaymentCommon.getCachedChargeSummary(ctx, 
																											oOrderHdr, true ,true);
			YFS_Charge_Transaction oVoidRequest = YFSPaymentCommon.getNewChargeTran(ctx, 
																				oOrderHdr, 
																				oPayment, 
																				chargeSummary, 
																				"CHARGE", 
																				"OPEN", 
																				"N");
			oVoidRequest.setVoid_Transaction("V");
			oVoidRequest.setAuthorization_Id(oChargeTran.getAuthorization_Id());
			oVoidRequest.setIn_Person(oChargeTran.getIn_Person());
			// Negates the value given by getCorrectBucketValue, for example 75 becomes a request
			// of -75.
			oVoidRequest.setRequest_Amount(-OMPChargeTransactionHelper.getCorrectBucketValue(oChargeTran));
			
			return oVoidRequest;
		}
		finally {
			cat.endTimer("createVoidRequest");
		}
	}

	/**
	 * Runs the precondition checks for one charge and throws at the first one that fails.
	 */
	private void checkIfChargeTransactionCanBeVoided(YFSContext ctx, YFS_Charge_Transaction oChargeTran) {
		try {
			cat.beginTimer("checkIfChargeTransactionCanBeVoided");

			if(!YFCObject.equals(oChargeTran.getCharge_Type(), "CHARGE")) {
				YFCException ex = new YFCException("OMP921_0002");
				ex.setAttribute("ChargeTransactionKey", oChargeTran.getCharge_Transaction_Key());
				ex.setAttribute("ChargeType", oChargeTran.getCharge_Type());
				throw ex;
			}

			// "S" means the charge was already marked for voiding and gives OMP921_0003; "V" or
			// "R" means it is itself a void or refund and gives OMP921_0005.
			if(!YFCCommon.isVoid(oChargeTran.getVoid_Transaction())) {
				YFCException ex = null;
				if(YFCObject.equals(oChargeTran.getVoid_Transaction(), "S")) {
					ex = new YFCException("OMP921_0003");
				}
				else if(YFCObject.equals(oChargeTran.getVoid_Transaction(), "V") || 
						YFCObject.equals(oChargeTran.getVoid_Transaction(), "R")) {
					ex = new YFCException("OMP921_0005");
				}
				
				ex.setAttribute("ChargeTransactionKey", oChargeTran.getCharge_Transaction_Key());
				ex.setAttribute("VoidTransaction", oChargeTran.getVoid_Transaction());
				throw ex;
			}

			// A charge tied to invoice collections is rejected only when part of it has been
			// distributed, for example a distributed amount of 25.
			if(oChargeTran.getInvoiceCollectionList().size() > 0 && !YFCDoubleUtils.equal(oChargeTran.getDistributed_Amount(), 0.0)) {
				YFCException ex = new YFCException("OMP921_0004");
				ex.setAttribute("ChargeTransactionKey", oChargeTran.getCharge_Transaction_Key());
				throw ex;
			}
		}
		finally {
			cat.endTimer("checkIfChargeTransactionCanBeVoided");
		}
	}

	/**
	 * Queries for a charge transaction with the same authorization id and a non-empty
	 * VoidTransaction, and returns true when the selection finds one.
	 */
	private boolean voidRequestAlreadyExists(YFSContext ctx, YFS_Charge_Transaction oChargeTran) {
		PLTQueryBuilder oQuery = new PLTQueryBuilder(YFS_Charge_TransactionDBHome.getInstance());
		oQuery.appendString("AuthorizationID", "=", oChargeTran.getAuthorization_Id());
		oQuery.appendAND();
		oQuery.appendNotVoid("VoidTransaction");
		YFS_Charge_Transaction oVoidRequest = (YFS_Charge_Transaction)YFS_Charge_TransactionDBHome.getInstance().selectWithWhere(ctx, oQuery);
		if(oVoidRequest == null)
			return false;
		return true;
	}

	/**
	 * Reads one charge transaction by primary key and throws YCP0045 with the key when none
	 * exists.
	 */
	private YFS_Charge_Transaction getChargeTransactionFromDB(YFSContext ctx, String sChargeTranKey) {
		YFS_Charge_Transaction oChargeTran = YFS_Charge_TransactionDBHome.getInstance().selectWithPK(ctx, sChargeTranKey);
		if(oChargeTran == null) {
			cat.debug("Charge Transaction with key:"+sChargeTranKey+" not found.");
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("ChargeTransactionKey", sChargeTranKey);
			throw ex;
		}
		cat.debug("Found Charge Transaction with key:"+sChargeTranKey);
		return oChargeTran;
	}

	/**
	 * A null document or root throws YCP0073. An input with no detail elements passes, and any
	 * detail without a key throws OMP921_0001.
	 */
	private void validateInputDocument(YFSContext ctx, YFCDocument inDoc) {
		if(inDoc != null && inDoc.getDocumentElement() != null) {
			YFCElement inpElem = inDoc.getDocumentElement();
			YFCIterable<YFCElement> chargeTransactions = inpElem.getChildren("ChargeTransactionDetail");
			Iterator<YFCElement> ite = chargeTransactions;
			while(ite.hasNext()) {
				YFCElement chargeTransactionElem = (YFCElement)ite.next();
				if(YFCCommon.isVoid(chargeTransactionElem.getAttribute("ChargeTransactionKey"))) {
					YFCException ex = new YFCException("OMP921_0001");
					throw ex;
				}
			}
		}
		else
			throw new YFCException("YCP0073");
	}

	/*
	 * Use this method to refresh payment method voided amount.
	 */
	private void logVoidedAmount(YFSContext ctx, YFS_Charge_Transaction oChargeTran, Map<YFS_Payment, Double> voidedAmountByPaymentMethod, boolean bReduce) {
		// Counts only charges that have a payment, are not yet marked and have a positive request
		// amount. For example, 60 and 40 on one payment give 100, and bReduce takes an amount back
		// off on rollback.
		if(oChargeTran.getPayment() != null && 
			YFCObject.isVoid(oChargeTran.getVoid_Transaction()) && 
			oChargeTran.getRequest_Amount() > 0) {
			if(!voidedAmountByPaymentMethod.containsKey(oChargeTran.getPayment())) {
				voidedAmountByPaymentMethod.put(oChargeTran.getPayment(), 0.0);
			}
			double voidAmountForPaymentMethod = voidedAmountByPaymentMethod.get(oChargeTran.getPayment());
			if(bReduce)
				voidAmountForPaymentMethod -= oChargeTran.getRequest_Amount();
			else
				voidAmountForPaymentMethod += oChargeTran.getRequest_Amount();
			
			voidedAmountByPaymentMethod.put(oChargeTran.getPayment(), voidAmountForPaymentMethod);
		}
	}

	/**
	 * Lowers each payment's max charge limit by its voided total with a floor of zero, for example
	 * 100 minus 30 gives 70 and 100 minus 120 gives 0. The map is cleared afterwards so the totals
	 * cannot be applied twice.
	 */
	private void reduceVoidedAmountFromMaxChargeLimit(Map<YFS_Payment, Double> voidedAmountByPaymentMethod) {
		Iterator<Map.Entry<YFS_Payment, Double>> ite = voidedAmountByPaymentMethod.entrySet().iterator();
		while(ite.hasNext()) {
			Map.Entry<YFS_Payment, Double> entry = ite.next();
			YFS_Payment oPayment = entry.getKey();
			double voidedAmount = entry.getValue();
			double dMaxChargeLimit = oPayment.getMax_Charge_Limit();
			dMaxChargeLimit = YFCDoubleUtils.max(dMaxChargeLimit - voidedAmount, 0.0);
			oPayment.setMax_Charge_Limit(dMaxChargeLimit);
		}
		voidedAmountByPaymentMethod.clear();
	}
}
