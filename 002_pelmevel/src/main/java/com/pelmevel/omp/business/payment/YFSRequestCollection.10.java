package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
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

public class YFSRequestCollection implements IOMPRequestCollection	, YFSAPILiterals
													, YFSConsts, YFSErrors, YCPWorkFlowConsts
													, YFSTransactionEvents, YFSRulesDefn
													, YFSStatusDefns, YFSDatabaseTypes
													, OMPConstants, YSharedConsts
													, YSharedAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);

	List<YFS_Invoice_Collection> collections = new ArrayList<YFS_Invoice_Collection>();
	List<YFS_Order_Invoice> colInvoice = new ArrayList<YFS_Order_Invoice>();
	/**
	 * Maps an invoice key to charge transaction keys, without duplicates.
	 */
	Map<String,ArrayList<String>> mInvoiceChargeTranList = new HashMap<String,ArrayList<String>>();

	private void adjustForNegativeInvoices(YFSContext oEnv
			, YFS_Order_Header oOrderHeader
			, YFSChargeSummary chargeSummary
			, boolean createOnline
			, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState
			, boolean fromInvoiceCreation
			, Boolean forInPerson
			, boolean forCashback) {
		// Negative invoices are applied only when there is no open charge and no payment method
		// has a non-zero pending charge.
		if (!isThereAOpenCharge(oEnv, oOrderHeader, forInPerson)) {
			List colExisitingPayments = oOrderHeader.getPaymentMethodList();
			boolean bHasPendingChargeAmount = hasNonZeroChargePending(colExisitingPayments);
			if (!bHasPendingChargeAmount) {
				adjustDistributedCreditForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation, forInPerson, forCashback);
			}
		}
	}

	void addInvoiceCollection(YFSContext oEnv, YFSChargeSummary<YFS_Order_Header> chargeSummary
			, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState
			, double dApply, YFS_Charge_Transaction creditOrOtherDebit, YFS_Charge_Transaction debit
			, Boolean forInPerson) {
		// Invoice mapping happens only with a financial state and a source that has zero debit. A
		// negative debit is looked up among negative invoices, otherwise among positive ones, and
		// only the first invoice matching the debit's key is linked.
		if (!YFCCommon.isVoid(financialState) && YFCDoubleUtils.equal(creditOrOtherDebit.getDebit_Amount(), 0.0)) {
			List<IOMPChargeTransactionMappableGrouping> invoiceList;
			if (YFCDoubleUtils.lessThan(debit.getDebit_Amount(), 0.0)) {
				invoiceList = financialState.getAllNegativeInvoices();
			} else {
				invoiceList = financialState.getAllPositiveInvoices();
			}
			for (IOMPChargeTransactionMappableGrouping grouping : invoiceList) {
				YFS_Order_Invoice inv = (YFS_Order_Invoice) grouping;
				if (YFCCommon.equals(debit.getOrder_Invoice_Key(),inv.getPrimaryKey())) {
					OMPChargeTransactionMappingCommon.mapAndLinkInvoiceAndCtr(financialState, inv, creditOrOtherDebit, null);
					break;
				}
			}
		}
		addInvoiceCollectionToList(oEnv, chargeSummary, dApply, creditOrOtherDebit, debit);
	}

	private void addInvoiceCollectionToList(YFSContext oEnv
			, YFSChargeSummary<YFS_Order_Header> chargeSummary, double dApply
			, YFS_Charge_Transaction creditOrOtherDebit, YFS_Charge_Transaction debit) {
		// A cashback debit gets a distribution record instead of an invoice collection. The
		// debit's total rises by dApply, the source's falls by the same amount, and the debit's
		// distributed amount grows by dApply.
		if (OMPChargeTransactionHelper.isCashBack(debit)) {
			cat.debug("addInvoiceCollectionToList - debit is a cashback record, so creating a ChargeTranDist");
			createChargeTranDistribution(oEnv, chargeSummary._oOrder, creditOrOtherDebit, debit, dApply);
			debit.addChargeTransactionDistributionTotal(dApply);
			creditOrOtherDebit.addChargeTransactionDistributionTotal(-dApply);
			debit.setDistributed_Amount(dApply + debit.getDistributed_Amount());
		} else {
			cat.debug("addInvoiceCollectionToList - creating an invoice Collection and adding it to the newly created collections list - for event later");
			YFS_Invoice_Collection oInvoiceCollection = YFSPaymentCommon.applyDistributionToDebits(oEnv, creditOrOtherDebit, debit, dApply, this);
			// Collections kept here are the ones raised later as events.
			if (!YFCCommon.isVoid(oInvoiceCollection)) {
				collections.add(oInvoiceCollection);
			}

			// Tracks debit amounts that moved from in-person charges to not-in-person ones.
			if(YFSPaymentCommon.inPersonChargesGotDistributedToNotInPerson(oEnv, chargeSummary._oOrder, debit, creditOrOtherDebit)) {
				chargeSummary.addInPersonChargeDistributedToNotInPerson(YFSChargeSummary.BucketNames.DEBIT, dApply);
			}
		}
	}

	@Override
	public void addChargeTranToInvoiceChargeTranList(String sCharge_Transaction_Key,String sOrder_Invoice_Key) {
			cat.beginTimer("addChargeTranToInvoiceChargeTranList");

			// Creates the key list on first use. A charge key is listed at most once per invoice.
			if(!mInvoiceChargeTranList.keySet().contains(sOrder_Invoice_Key))
				mInvoiceChargeTranList.put(sOrder_Invoice_Key, new ArrayList<String>());

			List<String> colChargeKeys = mInvoiceChargeTranList.get(sOrder_Invoice_Key);
			if(!colChargeKeys.contains(sCharge_Transaction_Key))
				colChargeKeys.add(sCharge_Transaction_Key);

			cat.endTimer("addChargeTranToInvoiceChargeTranList");
	}


	@Override
	public YFS_Order_Invoice getInvoiceIfAddedAlready(String sInvoiceKey){
		cat.beginTimer("getInvoiceIfAddedAlready");
		// Linear search by invoice key. Returns null when no invoice matches.
		for(int i=0;i<colInvoice.size();i++){
			YFS_Order_Invoice oInv =  (YFS_Order_Invoice)colInvoice.get(i);
			if(YFCCommon.equals(sInvoiceKey, oInv.getOrder_Invoice_Key()) )
				return oInv;
		}
		cat.endTimer("getInvoiceIfAddedAlready");
		return null;
	}

	@Override
	public void addInvoiceIfNotAdded(YFS_Order_Invoice oInvoice){
			cat.beginTimer("addInvoiceIfNotAdded");
			// Duplicates are detected through the invoice's equals.
			if(colInvoice!=null && !colInvoice.contains(oInvoice))
				colInvoice.add(oInvoice);
			cat.endTimer("addInvoiceIfNotAdded");
	}

	/**
	 * 
	 * Returns the amount that still needs to be distributed: debit - distributed + credit,
	 * less the authorizations mapped to the invoice of the charge transaction.
	 * 
	 * @param oChgTran2
	 */
	private double getToBeDistributedAmount(YFS_Charge_Transaction oChgTran2) {
		// For example, debit 100, distributed 30 and credit 0 give 70, before authorizations
		// mapped to the charge's invoice are subtracted.
		double toBeDistributed = oChgTran2.getDebit_Amount() - oChgTran2.getDistributed_Amount() 
								+ oChgTran2.getCredit_Amount();

		oChgTran2.getOrder().getOrderInvoiceList();
		YFS_Order_Invoice invForCharge = OMPChargeTransactionHelper.getInvoiceForChargeTransaction(oChgTran2);

		// With no invoice, no authorization reduction applies.
		if (invForCharge == null) {
			return toBeDistributed;
		}

		List<YFS_Charge_Transaction_Request_Map> ctrMapList = invForCharge.getChargeTransactionRequestMapList();
		for (YFS_Charge_Transaction_Request_Map map : ctrMapList) {
			if (OMPChargeTransactionHelper.isAuthorization(map.getChargeTransactionDetail())) {
				toBeDistributed -= map.getCorrectBucketValue();
			}
		}

		return toBeDistributed;
	}

	private double getToDistributeAmount(YFS_Charge_Transaction oChgTran,boolean forCashback ){
		// For example, credit 80, distributed 0 and debit 0 give 80.
		double toDistributeAmount = oChgTran.getCredit_Amount() + oChgTran.getDistributed_Amount() - oChgTran.getDebit_Amount();
		//when distributing cashback, a charge can only distribute the cashback issued on it
		if(forCashback &&  OMPChargeTransactionHelper.isCharge(oChgTran)) {
			Double cashBackAmount = oChgTran.getCash_Back_Amount();
			if(YFCCommon.isVoid(cashBackAmount)) {
				return 0.0;//no cashback to distribute
			} else {
				//cashback is issued
				double cashBackDistributed = YFSPaymentCommon.getCashBackDistAmount(oChgTran);
				// Returns 0 once all the cashback on this charge is distributed.
				if(YFCDoubleUtils.equal(cashBackAmount, cashBackDistributed)) {
					return 0.0;
				} else {
					//we know this is the charge tied to a cashback (i.e. having a cashback on it)
					YFS_Payment oPayment = oChgTran.getPayment();
					
					//Cashback already distributed for this payment
					double totalCashBackDebitOnPayment = YFSPaymentCommon.getCashBackDebitAmount(oPayment);
					double totalCashBackDistOnPayment = YFSPaymentCommon.getCashBackDistAmount(oPayment);
					// Caps cashback by what the payment still has undistributed and by this
					// charge's own cashback. With payment cashback debits 20, 5 distributed and
					// cashback 10, min(15, 10) = 10, so 80 becomes 10.
					double tempToDistributeAmount = YFCDoubleUtils.min(totalCashBackDebitOnPayment - totalCashBackDistOnPayment, 
							cashBackAmount);
					
					toDistributeAmount = YFCDoubleUtils.min(toDistributeAmount,tempToDistributeAmount);
				}
			}
		}
		return toDistributeAmount;
	}

	/**
	 * If we have another open charge transaction for this order, don't apply negative invoices to the stored
	 * credits.
	 */
	private boolean isThereAOpenCharge(YFSContext oEnv
			, YFS_Order_Header oOrderHeader, Boolean forInPerson) {
		// True only for a CHARGE in OPEN status with a non-zero request amount that passes the
		// in-person filter.
		List<YFS_Charge_Transaction> colChargeTransaction = oOrderHeader.getChargeTransactionDetailList();

		YFS_Charge_Transaction oChgTran = null;
		for (int x = 0; x < colChargeTransaction.size(); x++) {
			oChgTran = (YFS_Charge_Transaction) colChargeTransaction.get(x);
			if (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true, false)) {
				if (YFCUtils.equals("CHARGE", oChgTran.getCharge_Type())
						&& (YFCUtils.equals("OPEN", oChgTran.getStatus())))  {
					if (!YFCDoubleUtils.equal(oChgTran.getRequest_Amount(),0.0)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Split out the charge transactions - putting the ones with the same Payment Key first in the returned
	 * list of charge transactions.
	 */
	private List sortChargeTranListByPaymentKey(YFS_Charge_Transaction oChgTran
			, List oChargeTranList) {
		// Stable split: transactions with the same payment key come first, each group keeping its
		// original order.
		List oSortedChargeTranList = new ArrayList();
		List oOtherPaymentChargeTranList = new ArrayList();
		for (int i = 0; i < oChargeTranList.size(); i++) {
			YFS_Charge_Transaction oChgTran2 = (YFS_Charge_Transaction) oChargeTranList.get(i);
			if (YFCObject.equals(oChgTran.getPayment_Key(), oChgTran2.getPayment_Key())) {
				oSortedChargeTranList.add(oChgTran2);
			} else {
				oOtherPaymentChargeTranList.add(oChgTran2);
			}
		}

		oSortedChargeTranList.addAll(oOtherPaymentChargeTranList);

		return oSortedChargeTranList;
	}

	/**
	 * Create the deferred credit if needed.
	 */
	private boolean handleDeferredCreditOnReturns(YFSContext oEnv
			, YFS_Order_Header oOrder, YFSChargeSummary chargeSummary) {
		YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrder);
		// Acts only when the rule requires deferred credit on return or allows refunds from the
		// held amount.
		if ((oPaymentRule != null)
			&&
				(YFCCommon.equals("Y", oPaymentRule.getDeferred_Credit_On_Return_Required())
				|| YFCCommon.equals("Y", oPaymentRule.getAllow_Refund_From_Hold_Amount()))
				){
			if(YFSPaymentCommon.requiresRefundFromHeldAmount(oEnv, oOrder)) {

				double dDeferredCreditForReturn = getDeferredCreditAmountForReturn(oEnv, oOrder, chargeSummary);
				if (YFCDoubleUtils.greaterThan(dDeferredCreditForReturn, 0.0)) {
					//call refundManager to remove auth from the pending charge.

					double initAmountToAuth = chargeSummary.getAmountToAuth();
					getRefundManager().handleRefunds(oEnv, oOrder, chargeSummary, -dDeferredCreditForReturn, true);
					// How much the refund raised the amount to authorize. Only that increase is
					// taken back off unusable amounts below.
					double deltaAmountToAuth = chargeSummary.getAmountToAuth() - initAmountToAuth;

					if(cat.isDebugEnabled()) {
						cat.debug("In Allow_Refund_From_Hold_Amount, fixing unusable auths because we refunded " + deltaAmountToAuth);
					}
					//we now need to manually go back and fix the unusable auth for each cTran from this order
					Iterator ctItr = oOrder.getChargeTransactionDetailList().iterator();
					// Walks charge transactions in list order and reduces each unusable amount
					// until the increase is used up. With an increase of 30 and a first
					// transaction having 20 extra, 20 comes off it and 10 moves on to the next.
					while(ctItr.hasNext() && YFCDoubleUtils.greaterThan(deltaAmountToAuth, 0.0)) {
						YFS_Charge_Transaction ct = (YFS_Charge_Transaction)ctItr.next();
						if(YFCDoubleUtils.greaterThan(ct.getExtraUnusableAuthForConsideration(), 0.0)) {
							double minUnusable = YFCDoubleUtils.min(deltaAmountToAuth, ct.getExtraUnusableAuthForConsideration());
							ct.addExtraUnusableAuthForConsideration(minUnusable);
							//subtracting minUnusable from unusable auth of the ct
							ct.setUnusable_Amount(ct.getUnusable_Amount() - minUnusable);
							deltaAmountToAuth -= minUnusable;//keep deducting this amount from the remaining unusable (amount we refunded)
						}
					}
				}
				//Nothing else.. specifically we are not deferring credit (only refunding)
				return false;
			}
			double dDeferredCreditForReturn = getDeferredCreditAmountForReturn(oEnv, oOrder, chargeSummary);
			if (YFCDoubleUtils.lessThanEqualTo(dDeferredCreditForReturn, 0.0))
				return false;

			// The two deferred credits carry opposite credit amounts and net to zero. The method
			// returns true only when they are created.
			YFS_Charge_Transaction oDeferredCreditNeg = YFSPaymentCommon.getNewChargeTran(oEnv, oOrder,null,chargeSummary, "DEFERRED_CREDIT");
			oDeferredCreditNeg.setCredit_Amount(-1.0*dDeferredCreditForReturn);
			
			YFS_Charge_Transaction oDeferredCreditPos = YFSPaymentCommon.getNewChargeTran(oEnv, oOrder,null,chargeSummary, "DEFERRED_CREDIT");
			oDeferredCreditPos.setCredit_Amount(dDeferredCreditForReturn);
			return true;
		}
		return false;
	}

	private YFSRefundManager refundManager;

	/**
	 * Created on first use and reused for the life of this object.
	 */
	private YFSRefundManager getRefundManager() {
		if (YFCCommon.isVoid(refundManager))
			refundManager = new YFSRefundManager();
		return refundManager;
	}

	private double getDeferredCreditAmountForReturn(YFSContext oEnv, YFS_Order_Header oOrder
			, YFSChargeSummary chargeSummary) {
		cat.debug("getDeferredCreditAmountForReturn");
		double dAmountToDefer = 0.0;	
		Iterator itr = oOrder.getChargeTransactionDetailList().iterator();
		while (itr.hasNext()) {
			YFS_Charge_Transaction aCharge = (YFS_Charge_Transaction) itr.next();
			if (YFCDoubleUtils.lessThan(aCharge.getDebit_Amount(), 0.0)) {
				// For a debit of -50 with -10 distributed and no credit, this adds 40.
				dAmountToDefer += aCharge.getCredit_Amount() + aCharge.getDistributed_Amount() - aCharge.getDebit_Amount();
			}
		}

		if(cat.isDebugEnabled()){cat.debug("dAmountToDefer: " + dAmountToDefer);}
		//held refund amount; nothing can be deferred when it is negative
		double dRefundHeld = -1.0 * chargeSummary.getAmountToCharge();
		if(cat.isDebugEnabled()){cat.debug("dRefundHeld " + dRefundHeld);}
		if (YFCDoubleUtils.lessThan(dRefundHeld, 0.0)) {
			return 0.0;
		}
		double dDeferrableAmount = YFCDoubleUtils.min(dAmountToDefer, dRefundHeld);
		if(cat.isDebugEnabled()){cat.debug("dDeferrableAmount " + dDeferrableAmount);}

		//the deferrable amount is reduced by pending refunds and by new transfers out
		double pendingRefund = -1.0 * YFCDoubleUtils.min(0.0, chargeSummary.getPendingChargeAmount());
		double transferOutAmount = YFCDoubleUtils.max(chargeSummary.getTransferOutAmount() - chargeSummary.getInitailTransferOutAmount(), 0.0);
		if(cat.isDebugEnabled()) {cat.debug("pendingRefund" + pendingRefund); cat.debug("transferOutAmount" + transferOutAmount);}
		// With deferrable 40, pending charge -15 (pending refund 15) and transfer-out growth 5,
		// the result is 20. It is never below 0.
		return YFCDoubleUtils.max(0.0, dDeferrableAmount - pendingRefund - transferOutAmount);
	}

	private YFS_Charge_Tran_Dist createChargeTranDistribution(YFSContext oEnv
			, YFS_Order_Header oOrder, YFS_Charge_Transaction from
			, YFS_Charge_Transaction to, double dAmount) {
		YFS_Charge_Tran_Dist oDistribution = null;

		// Both transactions get keys before the distribution records them, so neither side of the
		// distribution has an empty key.
		if (YFCCommon.isVoid(from.getCharge_Transaction_Key())) {
			from.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, "createChargeTranDistribution"));
		}
		if (YFCCommon.isVoid(to.getCharge_Transaction_Key())) {
			to.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, "createChargeTranDistribution"));
		}

		oDistribution = YFS_Charge_Tran_Dist.newInstance();
		oDistribution.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oOrder.addChargeTranDistribution(oDistribution);

		oDistribution.setDistributed_From_Ct_Key(from.getCharge_Transaction_Key());
		oDistribution.setDistributed_To_Ct_Key(to.getCharge_Transaction_Key());
		oDistribution.setDistributed_Amount(dAmount);
		return oDistribution;
	}

	private void adjustDistributedCreditForNegativeInvoices(YFSContext oEnv, YFS_Order_Header oOrderHeader
			, YFSChargeSummary chargeSummary, boolean bCreateOnline
			, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState
			, boolean fromInvoiceCreation, Boolean forInPerson, boolean forCashback) throws YFCException {
		cat.beginTimer("adjustDistributedCreditForNegativeInvoices");
		List colChargeTransaction = oOrderHeader.getChargeTransactionDetailList();
		// Stays null unless the order needs a payment update. The refund branch checks for null
		// before using it.
		YFS_Payment_Rule oPaymentRule = null;
		if (oOrderHeader.paymentUpdateRequired(oEnv))
			oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
		
		// Debit-to-debit prevention never applies when distributing cashback.
		boolean preventDebitToDebitDist = YFSPaymentCommon.preventDebitToDebitDist(oEnv, oOrderHeader) && !forCashback;
		double distributionLimit = preventDebitToDebitDist ? 
				getDebitToDebitCreationLimit(colChargeTransaction, forInPerson) : Double.NEGATIVE_INFINITY;

		for (int i = 0; i < colChargeTransaction.size(); i++) {
			YFS_Charge_Transaction oChgTran = (YFS_Charge_Transaction) colChargeTransaction.get(i);

			//Skip neg invoices for in person purchases when not applying to not-in-person charges and vice versa
			if (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, false, true)) {
				// Picks negative debits that still have an undistributed part, for example debit
				// -100 with -30 distributed. The two cashback clauses require isCashBack to match
				// forCashback, so cashback and non-cashback debits are never handled in the same
				// pass.
				if ((YFCDoubleUtils.lessThan(oChgTran.getDebit_Amount(), 0.0)) &&
						(YFCDoubleUtils.greaterThan((-1.0 * oChgTran.getDebit_Amount()), (-1.0 * oChgTran.getDistributed_Amount())))
						&& (!forCashback || OMPChargeTransactionHelper.isCashBack(oChgTran))
						&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran))) {
					// Still negative, for example -100 - (-30) = -70.
					double dNegativeAmount = oChgTran.getDebit_Amount() - oChgTran.getDistributed_Amount();
					if(!preventDebitToDebitDist  && !YFCCommon.equals(oPaymentRule.getCollect_External_Through_Ar(), "Y", true)){
						//debit to debit distribution is allowed
						findAndApplyDebitToDebit(oEnv, chargeSummary, colChargeTransaction
								, oChgTran, dNegativeAmount, financialState, forInPerson, forCashback);
					} else {
						//neg invoices are refunded, except Return type invoices
						if (!YFCCommon.equals(oChgTran.getCharge_Type(), "RETURN") && !YFCCommon.isVoid(oPaymentRule)) {
							/* convert neg invoice to neg charge amount */
							double unchargableAmount = dNegativeAmount;
							// dNegativeAmount is negative, so max with the limit caps how much of
							// it is converted. When debit-to-debit distribution is not prevented,
							// the limit is negative infinity and nothing changes; with a limit of
							// -40, -100 becomes -40. unchargableAmount was set before this cap and
							// keeps the uncapped value unless a charge is required.
							dNegativeAmount = YFCDoubleUtils.max(dNegativeAmount, distributionLimit);
							if(YFSPaymentCommon.requiresCharge(oPaymentRule)) {
								unchargableAmount = createChargeRequests(oEnv, oOrderHeader, chargeSummary
										, financialState
										, -dNegativeAmount
										, bCreateOnline, getRefundManager(), false, false);
							}
							
							// Authorization requests are made only for a positive unchargeable
							// remainder under an auth-requiring rule. They are skipped when
							// invoice consolidation is prevented and the call comes from invoice
							// creation.
							if(YFCDoubleUtils.greaterThan(unchargableAmount, 0.0) && YFSPaymentCommon.requiresAuth(oPaymentRule)
									&& (!YFSPaymentCommon.preventConsolidationOfInvoices(oEnv, oOrderHeader) || !fromInvoiceCreation)) {
								//dont create auth reqs if we have to prevent consolidation of invoices and we are called from invoice creation
								createAuthorizationRequests(oEnv, oOrderHeader, chargeSummary
										, oPaymentRule
										, unchargableAmount
										, bCreateOnline);
							}
							//Any negative invoice adjustment against credits/authorizations needs to be refunded
							//if we could not charge for it and also if the payment rule requires authorizations
							double amountToRefund = dNegativeAmount + unchargableAmount;
							if(YFSPaymentCommon.requiresCharge(oPaymentRule) || YFSPaymentCommon.requiresAuth(oPaymentRule))
								getRefundManager().handleRefunds(oEnv, oOrderHeader , chargeSummary, amountToRefund, false);							
						}
					}
				}
			}
		}
		cat.endTimer("adjustDistributedCreditForNegativeInvoices");
	}

}
