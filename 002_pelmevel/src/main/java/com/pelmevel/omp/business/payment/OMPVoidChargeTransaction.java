package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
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

/**
 * 
 * class that implements the void charge transaction. 
 * 
 */
public class OMPVoidChargeTransaction {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPVoidChargeTransaction.class);

	private YFS_Order_Header oOrderHdr = null;
	
	/**
	 * 
	 * API Entry point to void a charge transaction.
	 * 
	 * Open charges without an invoked user exit are closed, charges of voidable 
	 * payment methods get a void request, and the remaining charges are refunded 
	 * by forced refunds.
	 * 
	 * @param ctx
	 * @param inDoc
	 * 
	 */
	public YFCDocument voidChargeTransaction(YFSContext ctx, YFCDocument inDoc) {
		try {
			cat.beginTimer("voidChargeTransaction");
			
			validateInputDocument(ctx, inDoc);
			
			YFCElement inputElem = inDoc.getDocumentElement();
			
			List<YFS_Charge_Transaction> inList = new ArrayList<YFS_Charge_Transaction>();
			List<YFS_Charge_Transaction> voidList = new ArrayList<YFS_Charge_Transaction>();
			List<YFS_Charge_Transaction> forcedRefundList = new ArrayList<YFS_Charge_Transaction>();
			List<YFS_Charge_Transaction> toBeRefundedList = new ArrayList<YFS_Charge_Transaction>();
			Map<YFS_Payment, List<YFS_Charge_Transaction>> toBeRefundedInPersonChargeTransactions = new HashMap<YFS_Payment, List<YFS_Charge_Transaction>>();
			Map<YFS_Payment, List<YFS_Charge_Transaction>> toBeRefundedNotInPersonChargeTransactions = new HashMap<YFS_Payment, List<YFS_Charge_Transaction>>();
			
			inList.addAll(populateChargeTransactionsFromInput(ctx, inputElem));

			/**
			 * If the order needs no payment update, 
			 * the input document is returned as-is.
			 * 
			 */
			if (oOrderHdr != null && !oOrderHdr.paymentUpdateRequired(ctx)) {
				cat.verbose("Nothing to do, just return.");
				return inDoc;				
			}
			
			Map<YFS_Payment, Double> voidedAmountByPaymentMethod = new HashMap<YFS_Payment, Double>();
			
			Iterator<YFS_Charge_Transaction> ite = inList.iterator();
			while (ite.hasNext()) {
				YFS_Charge_Transaction oChargeTran = ite.next();
				checkIfChargeTransactionCanBeVoided(ctx, oChargeTran);

				YFSPaymentCommon.runCallForAuthValidationToResolve(ctx, oChargeTran, oOrderHdr);
				
				YFS_Payment oPayment = oChargeTran.getPayment();
				
				IOMPPaymentConfiguration oPaymentConfig = oPayment.getPaymentConfiguration();
				
				/*
				 * Add total amount Voided under each payment method
				 */
				logVoidedAmount(ctx, oChargeTran, voidedAmountByPaymentMethod, false);
				
				// "S" marks the original charge as voided. checkIfChargeTransactionCanBeVoided
				// rejects any charge that already carries a marker, so the same charge cannot be
				// voided a second time.
				oChargeTran.setVoid_Transaction("S");
				YFSPaymentCommon.runPaymentViolationsPostVoid(ctx, oOrderHdr, oChargeTran);
				
				
				// The order-level cash back is reduced by this charge's cash back and never drops
				// below 0. For example, 10 on the payment minus 15 on the charge stays at 0.
				if (!YFCCommon.isVoid(oChargeTran.getCash_Back_Amount()) && oChargeTran.getCash_Back_Amount() > 0) {
					double cashBackPayment = YFCDoubleUtils.max(0, oPayment.getCash_Back_Amount() - oChargeTran.getCash_Back_Amount());
					oPayment.setCash_Back_Amount(cashBackPayment);
				}
				
				
				/*
				 * OPEN transactions with an acquired auth code are set to CLOSED.
				 */
				if (OMPChargeTransactionHelper.isOpen(oChargeTran) && YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
					oChargeTran.setStatus("CLOSED");
				}			
				/**
				 * OPEN transactions for which the user exit was not invoked 
				 * are simply closed.
				 */
				if (YFCObject.equals(oChargeTran.getStatus(), "OPEN") && 
						!YFCCommon.equals(oChargeTran.getUser_Exit_Status(), "INVOKED") && !(YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED"))) {
					oChargeTran.setCash_Back_Amount(0);
					oChargeTran.setStatus("CLOSED");
					if (!YFCCommon.isVoid(oChargeTran.getAuthorization_Id())) {
						// The prefix changes the stored authorization id of the closed charge, so
						// it no longer equals the id of the live authorization. Its open
						// authorized amount is released to 0.
						oChargeTran.setAuthorization_Id("VOID_TEMP" + oChargeTran.getAuthorization_Id()); //$NON-NLS-1$
						oChargeTran.setOpen_Authorized_Amount(0.0);
					}
					
				}
				else if (YFCObject.equals(oPaymentConfig.getVoidable(), "Y")) { //$NON-NLS-1$
					YFS_Charge_Transaction oVoid = createVoidRequest(ctx, oChargeTran, oPayment);
					/*
					 * For Transactions where the user exit was invoked, but the Auth-Code is empty,
					 * set the Auth-Code to a Temp value.
					 */
					
					if(YFCCommon.equals(oChargeTran.getUser_Exit_Status(), "INVOKED")){
						if(YFCCommon.isVoid(oChargeTran.getAuthorization_Id())){
							// The charge and its void request get the same temporary id, built
							// from the charge's primary key. This keeps them paired even when no
							// real authorization id exists.
							oChargeTran.setAuthorization_Id("VOID_TEMP" + oChargeTran.getPrimaryKey());
							oVoid.setAuthorization_Id("VOID_TEMP" + oChargeTran.getPrimaryKey());
						}
					}
					if (OMPChargeTransactionHelper.isOpen(oChargeTran) && YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
						oChargeTran.setStatus("CLOSED");
					}
					voidList.add(oVoid);
				}
				else {
					
					// Charges are grouped first by in-person versus not in person, then by payment
					// method. Each group becomes its own refund pass, so refunds for one group
					// never mix with the other.
					Map<YFS_Payment, List<YFS_Charge_Transaction>> toBeRefundedMap = oChargeTran.isInPerson() ? 
									toBeRefundedInPersonChargeTransactions : toBeRefundedNotInPersonChargeTransactions;
					toBeRefundedList.add(oChargeTran);
					List<YFS_Charge_Transaction> list = toBeRefundedMap.get(oPayment);
					if (list == null) {
						list = new ArrayList<YFS_Charge_Transaction>();
						toBeRefundedMap.put(oPayment, list);
					}
					//if oChargeTran is open with an acquired auth code, 
					//then set the status to closed
					if (OMPChargeTransactionHelper.isOpen(oChargeTran) && YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
						oChargeTran.setStatus("CLOSED");
					}
					list.add(oChargeTran);
				}
			}
			// Forced refunds are created only after the whole loop, when every charge has been
			// sorted into the refund maps.
			forcedRefundList.addAll(processForcedRefundRequests(ctx, toBeRefundedInPersonChargeTransactions, true));
			forcedRefundList.addAll(processForcedRefundRequests(ctx, toBeRefundedNotInPersonChargeTransactions, false));
			
			double createdRefunds = 0.0;
			double toCreateRefunds = 0.0;
			
			for (YFS_Charge_Transaction chargeTransaction : toBeRefundedList) {
				toCreateRefunds += getAmountToRefundForCharge(chargeTransaction);
			}
			for (YFS_Charge_Transaction chargeTransaction : forcedRefundList) {
				// Subtracting turns the negative request amounts of the refund charges into a
				// positive total that can be compared with toCreateRefunds.
				createdRefunds -= chargeTransaction.getRequest_Amount();
			}
			/**
			 * If the refunds created do not match the amount to refund, 
			 * roll back the voids of the charges to be refunded.
			 */
			if (! YFCDoubleUtils.equal(toCreateRefunds, createdRefunds)){
				cat.debug("Payment method awaiting information, rolling back all voids.");
				for (YFS_Charge_Transaction chargeTransaction : toBeRefundedList) {
					// Rollback clears the void marker so the charge is no longer treated as
					// voided. Status goes back to OPEN only if this call changed it and the auth
					// code was acquired, which undoes the CLOSED set earlier in the loop.
					chargeTransaction.setVoid_Transaction(null);
					if (
							(chargeTransaction.hasAttributeChanged("", "Status")) && 
							YFCCommon.equals(chargeTransaction.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
						chargeTransaction.setStatus("OPEN");
					}
					// With the marker cleared, logVoidedAmount now matches its null-marker check
					// and subtracts the request amount that was added earlier. For example, 50
					// added then 50 removed leaves 0 for that payment method.
					logVoidedAmount(ctx, chargeTransaction, voidedAmountByPaymentMethod, true);
				}
			}
			
			// When set, the voided amounts are subtracted from each payment's max charge limit. In
			// that case updateObjects is told not to persist the payment methods.
			boolean bReduceMaxChargeLimit = inputElem.getBooleanAttribute("ReduceVoidedAmountFromMaxChargeLimit"); //$NON-NLS-1$
			if (bReduceMaxChargeLimit) {
				reduceVoidedAmountFromMaxChargeLimit(voidedAmountByPaymentMethod);
			}
			
			// The authorization expiration date is reset and the order payment status is
			// recomputed only when at least one void request or forced refund was created.
			if (!YFCCommon.isVoid(oOrderHdr) && (voidList.size() > 0 || forcedRefundList.size() > 0)) {
				oOrderHdr.setAuthorization_Expiration_Date(ctx.getDBDate());
				YFSManageOrderUtils.setPaymentStatusOfOrder(ctx, oOrderHdr, true);
			}			

			updateObjects(ctx, !bReduceMaxChargeLimit);
			
			List<YFS_Charge_Transaction> outList = new ArrayList<YFS_Charge_Transaction>();
			// The output lists the input charges first, then the void requests, then the forced
			// refunds.
			outList.addAll(inList);
			outList.addAll(voidList);
			outList.addAll(forcedRefundList);
			OMPGetChargeTransactionList oGetChrgTrnList = new OMPGetChargeTransactionList();
			
			return oGetChrgTrnList.prepareOutputDocument(ctx, outList, "voidChargeTransaction"); //$NON-NLS-1$
						
		} finally {
			cat.endTimer("voidChargeTransaction"); //$NON-NLS-1$
		}
	}
	
	

	/**
	 * 
	 * Method to update the objects to the database.
	 * 
	 * @param ctx
	 * @param bUpdatePaymentMethods
	 */
	private void updateObjects(YFSContext ctx, boolean bUpdatePaymentMethods) {
		try {
			cat.beginTimer("updateObjects"); //$NON-NLS-1$

			// With no order header nothing was loaded, so nothing is saved.
			if (oOrderHdr == null) {
				// nothing to update;
				return;
			}

			if (bUpdatePaymentMethods) {
				Iterator<YFS_Payment> ite = oOrderHdr.getPaymentMethodList().iterator();
				while (ite.hasNext()) {
					YFS_Payment oPayment = ite.next();

					if (oPayment.isNewRecord()) {
						if (cat.isVerboseEnabled()) {
							cat.verbose("Inserting Payment Method:" + oPayment.getPayment_Key()); //$NON-NLS-1$
						}
						oPayment.insert();
					}
					else if (oPayment.hasChanged()) {
						if (cat.isVerboseEnabled()) {
							cat.verbose("Updating Payment Method:" + oPayment.getPayment_Key()); //$NON-NLS-1$
						}
						oPayment.update();
					}
				}
			}

			Iterator<YFS_Charge_Transaction> ite = oOrderHdr.getChargeTransactionDetailList().iterator();

			while (ite.hasNext()) {
				YFS_Charge_Transaction oChargeTran = ite.next();
				
				if (cat.isVerboseEnabled()) {
					if (cat.isVerboseEnabled()) { cat.verbose("Charge Transaction key:" + oChargeTran.getCharge_Transaction_Key()); } //$NON-NLS-1$
					if (cat.isVerboseEnabled()) { cat.verbose("Payment Key:" + oChargeTran.getPayment_Key()); } //$NON-NLS-1$
					if (cat.isVerboseEnabled()) { cat.verbose("Status:" + oChargeTran.getStatus()); } //$NON-NLS-1$
					if (cat.isVerboseEnabled()) { cat.verbose("Void Transaction:" + oChargeTran.getVoid_Transaction()); } //$NON-NLS-1$
					if (cat.isVerboseEnabled()) { cat.verbose("Request Amount:" + oChargeTran.getRequest_Amount()); } //$NON-NLS-1$
					if (cat.isVerboseEnabled()) { cat.verbose("Authrorization ID:" + oChargeTran.getAuthorization_Id()); } //$NON-NLS-1$
				}

				// New records are inserted and changed ones are updated. Unchanged charges are
				// skipped.
				if (oChargeTran.isNewRecord()) {
					cat.verbose("Inserting Charge Transaction."); //$NON-NLS-1$						
					oChargeTran.insert();
				} else if (oChargeTran.hasChanged()) {
					cat.verbose("Updating Charge Transaction."); //$NON-NLS-1$						
					oChargeTran.update();
				}
			}
		} finally {
			cat.endTimer("updateObjects"); //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * Method to populate charge transaction objects for all the charge transaction 
	 * from input, 
	 * and also get the underlying order header and synchronize its payment related entities.
	 * 
	 * @param ctx
	 * @param inputElem
	 */
	private List<YFS_Charge_Transaction> 
			populateChargeTransactionsFromInput(YFSContext ctx, YFCElement inputElem) {
		try {
			cat.beginTimer("populateChargeTransactionsFromInput"); //$NON-NLS-1$
			List<YFS_Charge_Transaction> list = new ArrayList<YFS_Charge_Transaction>();
			YFCIterable<YFCElement> chargeTransactionsIte = inputElem.getChildren("ChargeTransactionDetail");
			
			if (!chargeTransactionsIte.hasNext()) {
				return list;
			}
		
			YFCElement firstChargeTranElem = chargeTransactionsIte.next();
			YFS_Charge_Transaction oFirstChargeTran = 
					getChargeTransactionFromDB(ctx, firstChargeTranElem.getAttribute("ChargeTransactionKey"));
			// The order header is taken from the first input charge only. Every later key must
			// belong to this same order, otherwise getChargeTransactionFromOrderHeader throws.
			oOrderHdr = YFSSuperOrderManager.getOrderHeader(ctx,
					"", "", oFirstChargeTran.getOrder_Header_Key(),"","");
			YFSPaymentCommon.syncronizePaymentRelatedEntities(ctx, oOrderHdr);

			Iterator<YFCElement> ite = inputElem.getChildren("ChargeTransactionDetail").iterator(); //$NON-NLS-1$
			while (ite.hasNext()) {
				YFCElement chrgTranElem = ite.next();
				//First try to query from Order Header, 
				//if the charge tran is found there, use it, 
				//else throw an exception
				YFS_Charge_Transaction oChargeTran = 
						getChargeTransactionFromOrderHeader(chrgTranElem.getAttribute("ChargeTransactionKey"));
				list.add(oChargeTran);
			}
			return list;
		} finally {
			cat.endTimer("populateChargeTransactionsFromInput"); //$NON-NLS-1$
		}
	}

	/**
	 * This does a linear search of the order's charges. It throws YCP0045 when no charge matches
	 * the key, so it never returns null.
	 */
	private YFS_Charge_Transaction getChargeTransactionFromOrderHeader(
			String sChargeTranKey) {
		Iterator<YFS_Charge_Transaction> ite = oOrderHdr.getChargeTransactionDetailList().iterator();
		while (ite.hasNext()) {
			YFS_Charge_Transaction oChargeTran = ite.next();
			if (YFCObject.equals(oChargeTran.getCharge_Transaction_Key(), sChargeTranKey)) {
				if (cat.isDebugEnabled()) { cat.debug("Found Charge Transaction with key:" + sChargeTranKey + " from Order Header."); }  //$NON-NLS-1$//$NON-NLS-2$
				return oChargeTran;
			}
		}
		if (cat.isDebugEnabled()) { cat.debug("Charge Transaction with key:" + sChargeTranKey + " not found from Order Header."); }  //$NON-NLS-1$//$NON-NLS-2$
		YFCException ex = new YFCException("YCP0045"); //$NON-NLS-1$
		ex.setAttribute("ChargeTransactionKey", sChargeTranKey);
		ex.setAttribute("Message", "Either the Charge Transaction does not exist or the Charge Trasaction does not belong to the same Order as the other Charge Transactions passed in the input"); //$NON-NLS-1$ //$NON-NLS-2$
		throw ex;
	}

	/**
	 * 
	 * Method to create forced refunds for the charge transactions, 
	 * grouped by payment method.
	 * 
	 * @param ctx
	 * @param toBeRefundedChargeTransactions
	 * @param inPerson
	 */
	private List<YFS_Charge_Transaction> processForcedRefundRequests(YFSContext ctx,
			Map<YFS_Payment, List<YFS_Charge_Transaction>> toBeRefundedChargeTransactions, boolean inPerson) {
		try {
			cat.beginTimer("processForcedRefundRequests"); //$NON-NLS-1$

			List<YFS_Charge_Transaction> refundsCreated = new ArrayList<YFS_Charge_Transaction>();

			// An empty group returns with no charge summary loaded and no refund objects built.
			if (toBeRefundedChargeTransactions.size() == 0) {
				return refundsCreated;
			}				
			YFSChargeSummary<YFS_Order_Header> oChargeSummary = YFSPaymentCommon.getCachedChargeSummary(ctx, oOrderHdr, true, true);
			YFSRefundManager oRefundManager = new YFSRefundManager();

			YFSRefunds oRefunds = new YFSRefunds(oOrderHdr, oChargeSummary);

			Iterator<Map.Entry<YFS_Payment, List<YFS_Charge_Transaction>>> 
					ite = toBeRefundedChargeTransactions.entrySet().iterator();
			while (ite.hasNext()) {
				Map.Entry<YFS_Payment, List<YFS_Charge_Transaction>> mapEntry = ite.next();
				YFS_Payment oPayment = mapEntry.getKey();
				List<YFS_Charge_Transaction> toBeRefundedChargesList = mapEntry.getValue();
				double dRefundAmountForPaymentMethod = getTotalCharge(toBeRefundedChargesList);

				if (cat.isVerboseEnabled()) { cat.verbose("Preparing Refunds for Payment Method:" + oPayment.getPayment_Key() + " for Amount:" + dRefundAmountForPaymentMethod); } //$NON-NLS-1$ //$NON-NLS-2$
				
				List<YFS_Payment> paymentList = new ArrayList<YFS_Payment>();
				paymentList.add(oPayment);
				// The amount is passed as a negative number to ask for a refund. Each call names a
				// single payment method, so the refund is made against the charge's own payment
				// method.
				oRefundManager.prepareRefunds(ctx, oOrderHdr, oChargeSummary, -dRefundAmountForPaymentMethod, true, oRefunds, paymentList);
			}

			// Refund buckets are processed once, after all payment methods have been prepared.
			oRefunds.processRefundBuckets(ctx, true);

			/**
			 * Get the list of created refund charges, and mark them as 
			 * Void = R. 
			 */
			refundsCreated = oRefunds.getRefundChargeTransactionsCreated();

			Iterator<YFS_Charge_Transaction> refundIte = refundsCreated.iterator();
			while (refundIte.hasNext()) {
				YFS_Charge_Transaction oChrgTran = refundIte.next();
				// "R" marks forced refunds so that they cannot be voided again. In-person flagging
				// is only ever set to "Y" here, never cleared.
				oChrgTran.setVoid_Transaction("R");
				if (inPerson) {
					oChrgTran.setIn_Person("Y");
				}
			}
			return refundsCreated;
		} finally {
			cat.endTimer("processForcedRefundRequests"); //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * Method to get the total refund amount for all the charges passed in as arg.
	 * 
	 * This method will only calculate the refund amount, and not actually 
	 * create a new charge, i.e. no updates will be made to the original. 
	 * 
	 * @param toBeRefundedChargesList
	 * @return
	 */
	private double getTotalCharge(
			List<YFS_Charge_Transaction> toBeRefundedChargesList) {
		double dTotalCharge = 0;
		Iterator<YFS_Charge_Transaction> ite = toBeRefundedChargesList.iterator();
		while (ite.hasNext()) {
			YFS_Charge_Transaction oCharge = ite.next();
			dTotalCharge += getAmountToRefundForCharge(oCharge);
		}
		return dTotalCharge;
	}

	/**
	 * 
	 * Method to get the refund amount for one charge transaction.
	 * 
	 * @param oCharge
	 * @return
	 */
	private  double getAmountToRefundForCharge(YFS_Charge_Transaction oCharge) {
		// The base amount is the credit amount. A charge that is open now, or was OPEN before this
		// call changed its status, also adds its request amount when the auth code was acquired.
		// For example, credit 20 plus request 30 gives 50.
		double dTotalCharge = oCharge.getCredit_Amount();
		if(	(OMPChargeTransactionHelper.isOpen(oCharge)||
				(oCharge.hasAttributeChanged("", "Status")&&YFCCommon.equals((oCharge.getOldValue("Status")), "OPEN")))&& YFCCommon.equals(oCharge.getCall_For_Auth(),"AUTH_CODE_ACQUIRED")){
			dTotalCharge += oCharge.getRequest_Amount();
		}
		return dTotalCharge;
	}

	private YFS_Charge_Transaction createVoidRequest(YFSContext ctx, YFS_Charge_Transaction oChargeTran, YFS_Payment oPayment) {
		try {
			cat.beginTimer("createVoidRequest"); //$NON-NLS-1$

			YFSChargeSummary<YFS_Order_Header> chargeSummary = 
					YFSPaymentCommon.getCachedChargeSummary(ctx, oOrderHdr, true, true);
			// The void request is a new OPEN CHARGE marked "V". Its request amount is the negated
			// bucket value of the voided charge, for example a bucket of 40 gives -40.
			YFS_Charge_Transaction oVoidRequest = YFSPaymentCommon.getNewChargeTran(
					ctx, oOrderHdr, oPayment, chargeSummary, "CHARGE", 
													"OPEN", "N"); //$NON-NLS-1$
			oVoidRequest.setVoid_Transaction("V");
			
			/**
			 * Copy the Auth-id from the voided charge
			 */
			oVoidRequest.setAuthorization_Id(oChargeTran.getAuthorization_Id());
			oVoidRequest.setIn_Person(oChargeTran.getIn_Person());
			oVoidRequest.setRequest_Amount(-OMPChargeTransactionHelper.getCorrectBucketValue(oChargeTran));
			return oVoidRequest;
		} finally {
			cat.endTimer("createVoidRequest"); //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * Validates that the charge transaction is of type CHARGE, has not been 
	 * voided or refunded already, and has no collected invoice amount together 
	 * with a distributed amount.
	 * 
	 * @param ctx
	 * @param oChargeTran
	 */
	private void checkIfChargeTransactionCanBeVoided(YFSContext ctx, YFS_Charge_Transaction oChargeTran) {
		try {
			cat.beginTimer("checkIfChargeTransactionCanBeVoided"); //$NON-NLS-1$

			if (!YFCObject.equals(oChargeTran.getCharge_Type(), "CHARGE")) {
				YFCException ex = new YFCException("OMP921_0002"); //$NON-NLS-1$
				ex.setAttribute("ChargeTransactionKey", oChargeTran.getCharge_Transaction_Key()); //$NON-NLS-1$
				ex.setAttribute("ChargeType", oChargeTran.getCharge_Type()); //$NON-NLS-1$
				throw ex;
			}

			// Any marker other than "S", "V" or "R" leaves ex null, and the setAttribute call then
			// fails with a NullPointerException instead of the intended error.
			if (!YFCCommon.isVoid(oChargeTran.getVoid_Transaction())) {
				
				YFCException ex = null;
				if (YFCObject.equals(oChargeTran.getVoid_Transaction(), "S")) {
					ex = new YFCException("OMP921_0003"); //$NON-NLS-1$
				} else if (YFCObject.equals(oChargeTran.getVoid_Transaction(), "V")||
						   YFCObject.equals(oChargeTran.getVoid_Transaction(), "R")) {
					ex = new YFCException("OMP921_0005"); //$NON-NLS-1$
				}

				ex.setAttribute("ChargeTransactionKey", oChargeTran.getCharge_Transaction_Key()); //$NON-NLS-1$
				ex.setAttribute("VoidTransaction", oChargeTran.getVoid_Transaction()); //$NON-NLS-1$
				throw ex;
			}
			
			cat.debug("Charge Distributed amount: " + oChargeTran.getDistributed_Amount());
			
			// A charge is rejected only when its invoices have a non-zero collected amount and its
			// distributed amount is also non-zero.
			if (checkInvoiceCollectionAmount(oChargeTran) && 
				!YFCDoubleUtils.equal(oChargeTran.getDistributed_Amount(), 0.0)) {
				
				YFCException ex = new YFCException("OMP921_0004"); //$NON-NLS-1$
				ex.setAttribute("ChargeTransactionKey", oChargeTran.getCharge_Transaction_Key()); //$NON-NLS-1$
				throw ex;
			}
		} finally {
			cat.endTimer("checkIfChargeTransactionCanBeVoided"); //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * This method should determine if a void request has already been raised for  
	 * the corresponding auth charge.
	 * 
	 * 
	 *
	 * @param ctx
	 * @param oChargeTran
	 * @return
	 */
	private boolean voidRequestAlreadyExists(YFSContext ctx, YFS_Charge_Transaction oChargeTran) {

		PLTQueryBuilder oQuery = 
				new PLTQueryBuilder(YFS_Charge_TransactionDBHome.getInstance());
		oQuery.appendString("AuthorizationID", "=", oChargeTran.getAuthorization_Id()); //$NON-NLS-1$
		oQuery.appendAND();
		oQuery.appendNotVoid("VoidTransaction"); //$NON-NLS-1$
		YFS_Charge_Transaction oVoidRequest = 
				YFS_Charge_TransactionDBHome.getInstance().selectWithWhere(ctx, oQuery);
		if (oVoidRequest == null) {
			return false;
		}
		return true;

	}

	/**
	 * 
	 * Method to get the persistent object for Charge Transaction with key sChargeTranKey.
	 * 
	 * @param ctx
	 * @param sChargeTranKey
	 * @return
	 */
	private YFS_Charge_Transaction getChargeTransactionFromDB(YFSContext ctx, String sChargeTranKey) {
		YFS_Charge_Transaction oChargeTran = 
				YFS_Charge_TransactionDBHome.getInstance().selectWithPK(ctx, sChargeTranKey);

		if (oChargeTran == null) {
			if (cat.isDebugEnabled()) { cat.debug("Charge Transaction with key:" + sChargeTranKey + " not found."); }  //$NON-NLS-1$//$NON-NLS-2$
			YFCException ex = new YFCException("YCP0045"); //$NON-NLS-1$
			ex.setAttribute("ChargeTransactionKey", sChargeTranKey);
			throw ex;
		}

		if (cat.isDebugEnabled()) { cat.debug("Found Charge Transaction with key:" + sChargeTranKey); }  //$NON-NLS-1$
		return oChargeTran;
	}

	/**
	 * 
	 * Method to validate input for required attributes.
	 * 
	 * @param ctx
	 * @param inDoc
	 */
	private void validateInputDocument(YFSContext ctx, YFCDocument inDoc) {
		// Every ChargeTransactionDetail must carry a ChargeTransactionKey. An input with no such
		// elements passes this check.
		if ((inDoc == null)||(inDoc.getDocumentElement() == null)) {
			throw new YFCException("YCP0073");
		}
		YFCElement inpElem = inDoc.getDocumentElement();

		YFCIterable<YFCElement> chargeTransactions = 
				inpElem.getChildren("ChargeTransactionDetail");
		Iterator<YFCElement> ite = chargeTransactions.iterator();

		while (ite.hasNext()) {
			YFCElement chargeTransactionElem = ite.next();
			if (YFCCommon.isVoid(chargeTransactionElem.getAttribute("ChargeTransactionKey"))) {
				YFCException ex = new YFCException("OMP921_0001"); //$NON-NLS-1$ 
				throw ex;
			}
		}
	}

	/**
	 * Only charges with a payment, no void marker and a positive request amount are counted.
	 * bReduce subtracts instead of adding and is used during rollback.
	 */
	private void logVoidedAmount(YFSContext ctx, YFS_Charge_Transaction oChargeTran, Map<YFS_Payment, Double> voidedAmountByPaymentMethod, boolean bReduce) {
		if (oChargeTran.getPayment() != null &&
				YFCObject.isVoid(oChargeTran.getVoid_Transaction()) && 
				oChargeTran.getRequest_Amount() > 0) {
			if (!voidedAmountByPaymentMethod.containsKey(oChargeTran.getPayment())) {
				voidedAmountByPaymentMethod.put(oChargeTran.getPayment(), 0.0);
			}
			double voidAmountForPaymentMethod = voidedAmountByPaymentMethod.get(oChargeTran.getPayment());
			if (bReduce) {
				voidAmountForPaymentMethod -= oChargeTran.getRequest_Amount();
			}
			else {
				voidAmountForPaymentMethod += oChargeTran.getRequest_Amount();
			}
			voidedAmountByPaymentMethod.put(oChargeTran.getPayment(), voidAmountForPaymentMethod);
		}
	}

	private void reduceVoidedAmountFromMaxChargeLimit(Map<YFS_Payment,Double> voidedAmountByPaymentMethod) {

		Iterator<Map.Entry<YFS_Payment, Double>> ite = voidedAmountByPaymentMethod.entrySet().iterator();

		while (ite.hasNext()) {
			Map.Entry<YFS_Payment, Double> entry = ite.next();
			YFS_Payment oPayment = entry.getKey();
			double voidedAmount = entry.getValue();
			double dMaxChargeLimit = oPayment.getMax_Charge_Limit();
			// The limit never goes below 0. For example, a limit of 100 with 120 voided becomes 0.
			dMaxChargeLimit = YFCDoubleUtils.max(dMaxChargeLimit - voidedAmount, 0);
			oPayment.setMax_Charge_Limit(dMaxChargeLimit);
		}
		// The map is cleared so the same amounts cannot be applied twice.
		voidedAmountByPaymentMethod.clear();
	}

	/**
	 * 
	 * This method return true if Collected amount for the invoice on this charge is not zero.
	 * 
	 * @param oChargeTran
	 * @return
	 */
	private boolean checkInvoiceCollectionAmount(YFS_Charge_Transaction oChargeTran) 
	{
		if (cat.isDebugEnabled()) { cat.debug("Invoicelist on the charge: size- " + oChargeTran.getInvoiceCollectionList().size()); } 
		
		if (oChargeTran.getInvoiceCollectionList().size() > 0) 
		{
			double collectedAmt = 0.0;
			for (YFS_Invoice_Collection oInvColl : oChargeTran.getInvoiceCollectionList()) 
			{
				if (cat.isDebugEnabled()) { cat.debug("Invoice collected amount: " + oInvColl.getAmount_Collected()); } 
				collectedAmt += oInvColl.getAmount_Collected();
			}
			
			if (cat.isDebugEnabled()) { cat.debug("Total invoice collected amount: " + collectedAmt); } 
			
			// This is an exact floating-point compare, so any non-zero total, even a tiny one,
			// counts as collected.
			if (collectedAmt != 0.0) 
			{
				return true;
			}
		}
		return false;
	}
}
