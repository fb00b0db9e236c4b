/*
 * Splits a refund amount for an order across its payment methods, records each share in a
 * YFSRefunds object, and separately spreads an excess authorization amount over a payment's
 * authorizations. prepareRefunds runs ordered passes (planned refund amounts, no-hold credits,
 * charged amounts capped per payment, over-refunds, transfers to parent orders, and finally a
 * default refund payment type); handleRefunds then processes the buckets it built. Every pass
 * records its share through applyRefundableAmountToBuckets, which picks between a new-payment-type
 * bucket and a direct refund and links payments. createRefund later turns a share into charge
 * transactions, first shrinking open charges. The return-order mode flag and the helper struct set
 * through setHelperStruct are instance state read by these passes.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.business.payment.comparator.ChargeTransactionRequestAmountSorter;
import com.pelmevel.omp.business.payment.comparator.RefundSequenceSorter;
import com.pelmevel.omp.business.payment.struct.OMPRefundTotalsHelperStruct;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.OMPRefundAmountStruct;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSRefundManager {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSRefundManager.class);

    /**
     * When true, prepareRefunds skips both planned-refund branches, so only the no-hold, charged,
     * over-refund, transfer and default passes run; set only through the package-private
     * constructor.
     */
    private boolean processReturnOrderMode = false;
	// Helper struct used to find the equivalent payment on the return order.
	private OMPRefundTotalsHelperStruct refundHelperStruct;


	public YFSRefundManager() {
		this(false);
	}

	/**
	 * Package-private entry for building a manager in return-order mode; the public constructor
	 * always passes false.
	 */
	YFSRefundManager(boolean processReturnOrderMode){
		this.processReturnOrderMode = processReturnOrderMode;
		cat.debug("YFSRequestCollectionRefundManager - processReturnOrderMode: " + this.processReturnOrderMode);
	}

	/**
	 * Lazily read cache of the system property; because the check is for a void value, an absent
	 * property is looked up again on every call.
	 */
	private static String sCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv = null;

	/**
	 * Returns true only when the property equals "Y" ignoring case; any other value, or none,
	 * gives false.
	 */
	public static boolean isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv() {

	boolean bCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv = false;
	if (YFCCommon.isVoid(sCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv)) {
		 sCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv = YFSSystem.getProperty("yfs.calcPlanRefForAllSuppressRefSettleWaitTillReturnInv");
	  }
		if ("Y".equalsIgnoreCase(sCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv)) {
	    bCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv = true;
	  }

		return bCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv;
	}

	/**
	 * Delegates with no existing refunds holder and no in-person filter, so a fresh YFSRefunds is
	 * created and all charges are considered.
	 */
	public void handleRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			double dChargeAmount,
			boolean bRefundHeldAmount)
	{
		handleRefunds(oEnv, oOrderHeader, chargeSummary, dChargeAmount, bRefundHeldAmount, null);
	}

	public void handleRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			double dChargeAmount,
			boolean bRefundHeldAmount,
			YFSRefunds oRefunds)
	{
		handleRefunds(oEnv, oOrderHeader, chargeSummary, dChargeAmount, bRefundHeldAmount, oRefunds, null);
	}
	/**
	 * Uses the order's own payment list, so the in-place sort inside prepareRefunds reorders that
	 * list; processRefundBuckets must run after preparation because the buckets are only filled
	 * there.
	 */
	public void handleRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			double dChargeAmount,
			boolean bRefundHeldAmount,
			YFSRefunds oRefunds,
			Boolean bInPerson)
	{
		oRefunds = prepareRefunds(oEnv, oOrderHeader, chargeSummary, dChargeAmount, bRefundHeldAmount, oRefunds, oOrderHeader.getPaymentMethodList(), bInPerson);

		// Process Buckets
		oRefunds.processRefundBuckets(oEnv);
	}

	/**
	 * Same as the full form with the order's payment list, no in-person filter, and leftovers sent
	 * to the default refund payment type.
	 */
	public YFSRefunds prepareRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			double dChargeAmount,
			boolean bRefundHeldAmount,
			YFSRefunds oRefunds){
		return prepareRefunds(oEnv, oOrderHeader, chargeSummary, dChargeAmount, bRefundHeldAmount, oRefunds, oOrderHeader.getPaymentMethodList());
	}

	  public YFSRefunds prepareRefunds(YFSContext context, YFS_Order_Header returnOrder,
		      YFSChargeSummary<YFS_Order_Header> cSummary, OMPRefundTotalsHelperStruct refundHelperStruct)
		  {
		    for(YFS_Order_Header order: refundHelperStruct.getRefundOrderMap().keySet()){

		    }
		    return null;
		  }
  public YFSRefunds prepareRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			double dChargeAmount,
			boolean bRefundHeldAmount,
			YFSRefunds oRefunds,
			List<YFS_Payment> paymentMethodList){
		return prepareRefunds(oEnv, oOrderHeader, chargeSummary, dChargeAmount, bRefundHeldAmount, oRefunds, paymentMethodList, null);
	}

	/**
	 * Passes true for refundToDefaultForReturnPayment, so any amount left after all passes goes to
	 * the order's default refund payment type.
	 */
	public YFSRefunds prepareRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			double dChargeAmount,
			boolean bRefundHeldAmount,
			YFSRefunds oRefunds,
			List<YFS_Payment> paymentMethodList,
			Boolean bInPerson){
		return prepareRefunds(oEnv, oOrderHeader, chargeSummary, dChargeAmount, bRefundHeldAmount, oRefunds, paymentMethodList, bInPerson, true);
	}
	/**
	 * dChargeAmount is negative for a refund and is flipped into a positive remaining amount that
	 * each pass reduces; for example -50 becomes 50 to refund. Returns the refunds holder, with
	 * the unrefunded remainder stored on it as a negative value.
	 */
	public YFSRefunds prepareRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			double dChargeAmount,
			boolean bRefundHeldAmount,
			YFSRefunds oRefunds,
			List<YFS_Payment> paymentMethodList,
			Boolean bInPerson,
			boolean refundToDefaultForReturnPayment)
		{
		cat.debug("in handlerefunds");

		// Sorts the caller's list in place; every later pass walks payments in this refund
		// sequence, so earlier payments receive shares first.
		Collections.sort(paymentMethodList,new RefundSequenceSorter());
		double dRefundAmount = -dChargeAmount;

		// A void holder is replaced by a new one bound to this order and charge summary, so
		// callers may pass null.
		if ( YFCCommon.isVoid(oRefunds) ) { oRefunds = new YFSRefunds(oOrderHeader, chargeSummary); }

		// Only one planned-refund branch can run: the zero pass when the property is off, or, when
		// it is on, the split logic for return orders; return-order mode disables both.
		if( !isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv()&& !processReturnOrderMode){

			// ZERO PASS) If there is a Planned Refund Amount, use it first
			List<YFS_Payment> paymentWithPendingRefundList = getPendingRefundPayments(paymentMethodList);
			if(!paymentWithPendingRefundList.isEmpty() && !processReturnOrderMode) {
				double refundsOffPlannedRefundAmount = 0.0;
				cat.debug("Zero pass!  Before analyzing payment methods, create refunds for ANY PlannedRefundAmounts");

				for (YFS_Payment payment : paymentMethodList) {
					if(!YFSPaymentCommon.validForReturn(oEnv,payment)) { continue; }
					// Payments with a zero planned amount pass this check but add nothing, because
					// a non-positive share leaves the buckets untouched.
					if(YFCCommon.isVoid(payment.getPlanned_Refund_Amount())) { continue; }
					double thisRefundAmount = payment.getPlanned_Refund_Amount();
					dRefundAmount = applyRefundableAmountToBuckets(oRefunds, payment, dRefundAmount, thisRefundAmount, true);
					refundsOffPlannedRefundAmount += thisRefundAmount;
					if(YFCDoubleUtils.lessThan(dRefundAmount,0)) { cat.debug("Over refund of " + (-dRefundAmount)); }
				}
				oRefunds.setRefundsOffPlannedRefundAmount(refundsOffPlannedRefundAmount);
			}

		}else{
			if(isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv()&& !processReturnOrderMode&&oOrderHeader.isReturn()){

			// Works on a copy so the removals below do not alter the caller's sorted list.
			List<YFS_Payment> tempAllPaymentList= new ArrayList<YFS_Payment>();
			tempAllPaymentList.addAll(paymentMethodList);

			List<YFS_Payment> paymentToDirectRefund = new ArrayList<YFS_Payment>();
			List<YFS_Payment> paymentRefundToNewPaymentMethodRefund= new ArrayList<YFS_Payment>();

			List<YFS_Payment> newPaymentMethodAddedForOverride= new ArrayList<YFS_Payment>();

			// The return order itself is removed so only the payments of the other orders in the
			// map are collected for matching.
			Map<YFS_Order_Header, OMPRefundAmountStruct> refundOrderMap = YFSPaymentCommon.getRefundAmountByOrder(oEnv, oOrderHeader);
			Set<YFS_Order_Header> salesOrdersSet = new HashSet<YFS_Order_Header>();
			salesOrdersSet.addAll(refundOrderMap.keySet());
			salesOrdersSet.remove(oOrderHeader);

			List<YFS_Payment> allPaymentList= new ArrayList<YFS_Payment>();
			for(YFS_Order_Header salesOrder : salesOrdersSet){
				 for(YFS_Payment payment:salesOrder.getPaymentMethodList()){
					 allPaymentList.add(payment);
				 }
			}

			// A return payment with no equivalent payment on those orders counts as newly added
			// for the override and is refunded directly.
			boolean paymentMethodFound=false;
			for(YFS_Payment returnOrderpayment : tempAllPaymentList){
				paymentMethodFound=false;
				for(YFS_Payment salesOrder : allPaymentList){

					 if(returnOrderpayment.isEqualToPaymentOnAnotherOrder(salesOrder)){
						 paymentMethodFound=true;
						 break;
					 }
				}
				if(!paymentMethodFound){
					newPaymentMethodAddedForOverride.add(returnOrderpayment);
				}
			}
			tempAllPaymentList.removeAll(newPaymentMethodAddedForOverride);
			paymentToDirectRefund.addAll(newPaymentMethodAddedForOverride);

				// Of the remaining payments, those with a positive planned refund whose type moves
				// to a new refund payment type are handled in the later loop; the others with a
				// positive planned refund join the direct list.
				paymentRefundToNewPaymentMethodRefund = getPaymentsWithPlannedRefAndToNewPaymentMethod(tempAllPaymentList);
				tempAllPaymentList.removeAll(paymentRefundToNewPaymentMethodRefund);
			paymentToDirectRefund.addAll(getPendingRefundPayments(tempAllPaymentList));


				// Each planned amount that fits in what is left is taken in full; otherwise only
				// the rest is applied and the loop stops. Example: 100 to refund with planned 30
				// then 90 applies 30 leaving 70, then 70 of the 90, leaving 0.
				for (YFS_Payment payment : paymentToDirectRefund) {
					double thisPlannedRefund = 0;
					if(!YFSPaymentCommon.validForReturn(oEnv,payment)) { continue; }
					if(YFCCommon.isVoid(payment.getPlanned_Refund_Amount())) { continue; }
					if( payment.getPlanned_Refund_Amount().doubleValue() == 0) { continue; }
					thisPlannedRefund = payment.getPlanned_Refund_Amount();
					if( thisPlannedRefund <= dRefundAmount){
					applyRefundableAmountToBuckets(oRefunds, payment, dRefundAmount, thisPlannedRefund, true);
						dRefundAmount -= thisPlannedRefund;
						if(YFCDoubleUtils.lessThan(dRefundAmount,0)) { cat.debug("Over refund of " + (-dRefundAmount)); }

					}else{
						double minOfRefund = YFCDoubleUtils.min(dRefundAmount, thisPlannedRefund);
						applyRefundableAmountToBuckets(oRefunds, payment, dRefundAmount, minOfRefund, true);
						dRefundAmount= 0.0;
						break;
					}
				}
			cat.debug("Planned amount set and when isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv is true.. amount to refund  $" + dRefundAmount);

			// Payments that move to a new refund type take the smaller of the remaining amount and
			// their planned refund; the share is also recorded in the new-method map and taken off
			// the planned amount so only the unapplied part stays planned.
			int n = paymentRefundToNewPaymentMethodRefund.size();
			for (int i = 0; i < n && YFCDoubleUtils.greaterThan(dRefundAmount,0); i++) {
				YFS_Payment oPayment = getPaymentForRefunding(paymentRefundToNewPaymentMethodRefund, i);
				if(!YFSPaymentCommon.validForReturn(oEnv,oPayment)) { continue; }
				double thisRefundAmount = YFCDoubleUtils.min(dRefundAmount, oPayment.getPlanned_Refund_Amount());
				dRefundAmount = applyRefundableAmountToBuckets(oRefunds, oPayment, dRefundAmount, thisRefundAmount, true);
				oRefunds.addTomapPaymentsToRefundToNewMethod(oPayment, thisRefundAmount);
				oPayment.setPlanned_Refund_Amount(oPayment.getPlanned_Refund_Amount()-thisRefundAmount);

			}
			}
		}
		cat.debug("Refund amount : " + dRefundAmount);

		// FIRST PASS) Refund NO HOLD Payment Methods
		double noHoldRefundAmount = getRefundAmountOnlyForNoHoldCredits(dRefundAmount, chargeSummary, paymentMethodList, bInPerson);
		cat.debug("First pass through...  no holds $ : " + noHoldRefundAmount);
		dRefundAmount -= noHoldRefundAmount;
		cat.debug("First pass after reducing no hold amount dRefundAmount is : " + dRefundAmount);

		// If any of Book Amount (Total OPEN) is going to be returned, hit these payments before assigning refund amounts against settled amounts
		double bookAmount = chargeSummary.getBookAmount();
				if(bookAmount > 0){
			int n = paymentMethodList.size();
			for (int i = 0; i < n && YFCDoubleUtils.greaterThan(noHoldRefundAmount,0); i++) {
				YFS_Payment oPayment = getPaymentForRefunding(paymentMethodList, i);
				if(!YFSPaymentCommon.validForReturn(oEnv,oPayment)) { continue; }

				// Get Maximum Refund Amount that can be placed against this payment instrument
				double thisRefundAmount = getRefundForNoHolds(oEnv, oPayment, noHoldRefundAmount, oRefunds);

				// Place Refund Amount into Appropriate Buckets based on Payment Type Rules
				noHoldRefundAmount = applyRefundableAmountToBuckets(oRefunds, oPayment, noHoldRefundAmount, thisRefundAmount);
			}
		}
				// Whatever no-hold share found no payment returns to the remaining amount; for
				// example 40 no-hold with 25 placed adds 15 back.
				dRefundAmount += noHoldRefundAmount; //Adds back the no hold that could not be refunded to dRefundAmount
				cat.debug("Adding back the no hold that could not be refunded to dRefundAmount ");

		cat.debug("pre Second pass through...  holds $" + dRefundAmount);

		// Unless held amounts are refunded, the unsettled part of the book amount is kept back,
		// floored at zero. Example: 80 remaining, book 50, settle 20 gives 80 - 50 + 20 = 50.
		if (!bRefundHeldAmount)
			dRefundAmount =  YFCDoubleUtils.max(dRefundAmount - chargeSummary.getBookAmount() + chargeSummary.getSettleAmount(), 0);

		// Orders that ignore pending charges deduct the total pending charges of all payments,
		// again floored at zero.
		if(oOrderHeader.isDontConsiderPendingCharges()){
			double pendingChagresAmount =  getTotalPendingCharges(oEnv, paymentMethodList);
			cat.debug("total pending chanrges for all payment methods is: " + pendingChagresAmount);
			dRefundAmount =  YFCDoubleUtils.max(dRefundAmount - pendingChagresAmount, 0);
		}

		cat.debug("Second pass through...  holds $" + dRefundAmount);

		// Second Pass) Refund all other payment methods - putting MAX on Payment Type if specified
		int n = paymentMethodList.size();

		// Second pass: each valid payment takes at most its net charged amount, and the loop stops
		// as soon as nothing is left.
		for (int i = 0; i < n && YFCDoubleUtils.greaterThan(dRefundAmount,0); i++) {
			YFS_Payment oPayment = getPaymentForRefunding(paymentMethodList, i);
			if(!YFSPaymentCommon.validForReturn(oEnv,oPayment)) { continue; }

			// Get Maximum Refund Amount that can be placed against this payment instrument
			double thisRefundAmount = getMaxRefundAmount(oEnv, oPayment, dRefundAmount, oRefunds);

			// Place Refund Amount into Appropriate Buckets based on Payment Type Rules
			dRefundAmount = applyRefundableAmountToBuckets(oRefunds, oPayment, dRefundAmount, thisRefundAmount);
		}

		// Third Pass) If order has Over Refunds Allowed, put the remaining Refund Amount anywhere
		cat.debug("Third pass through...  over refunds $" + dRefundAmount + " / over refunds allowed? " + oOrderHeader.overRefundsAllowed());
		// Third pass: with over-refunds allowed there is no cap, so the first valid payment takes
		// the whole remainder and the loop ends.
		if( YFCDoubleUtils.greaterThan(dRefundAmount,0) && oOrderHeader.overRefundsAllowed()) {
			int n1 = paymentMethodList.size();
			for (int i = 0; i < n1 && YFCDoubleUtils.greaterThan(dRefundAmount,0); i++) {
				YFS_Payment oPayment = getPaymentForRefunding(paymentMethodList, i);
				if(!YFSPaymentCommon.validForReturn(oEnv,oPayment)) { continue; }

				// Place Refund Amount into Appropriate Buckets based on Payment Type Rules
				dRefundAmount = applyRefundableAmountToBuckets(oRefunds, oPayment, dRefundAmount, dRefundAmount);
			}
		}

		// Handle Exchange -- Sales Orders on which Credits exist
				if(YFCDoubleUtils.greaterThan(dRefundAmount,0)&&(YFCCommon.equals("EXCHANGE",oOrderHeader.getOrder_Purpose())||YFCCommon.equals("REFUND",oOrderHeader.getOrder_Purpose()))){
					// For exchange and refund orders, each parent order that transferred money in
					// is owed its transfer-in minus transfer-out amount; a positive amount, capped
					// at what remains, becomes a transfer pair and is subtracted.
					Set colParentOrderKeys = oOrderHeader.getTransferInOrderHeaderKeys(oEnv);
					for (Iterator i = colParentOrderKeys.iterator(); i.hasNext();) {
						// The parent order is looked up by key alone, and a void result skips that
						// key.
						YFS_Order_Header thisOrder = YFSSuperOrderManager.getOrderHeader(oEnv,"", "", (String)i.next(), "", null);
						if(!YFCCommon.isVoid(thisOrder)){
						// Calculate the total amount of the return being assigned to this order
						double thisRefundAmount = oOrderHeader.getTransferInAmount(thisOrder.getOrder_Header_Key()) - oOrderHeader.getTransferOutAmount(thisOrder.getOrder_Header_Key());

						if(YFCDoubleUtils.greaterThan(thisRefundAmount,0)){
							// Cap the amount assigned to the remaining refund amount
							if(YFCDoubleUtils.greaterThan(thisRefundAmount, dRefundAmount)) { thisRefundAmount = dRefundAmount; }
							// Create the appropriate ATI / ATO pairs
							YFSPaymentCommon.createTransferInAndOutChargeTrans(oEnv, oOrderHeader, thisOrder, thisRefundAmount, chargeSummary);
							// Reduce the remaining refund amount
							dRefundAmount -= thisRefundAmount;

							// Set the authorization expiration date to the current date
							thisOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
							thisOrder.update();
						}
					}
					}
				}

		// If we get here, we still have some left over!  Place on Default payment method
				cat.debug("Final pass through...  Default refunds $" + dRefundAmount + "refundToDefaultForReturnPayment : " + refundToDefaultForReturnPayment);

				// Final pass: the leftover goes to the default refund payment type with no payment
				// attached, under its new refund type when the type allows moving; with no default
				// type the charge summary is marked as having insufficient funds and keeps the
				// leftover as a negative remaining amount.
				if(YFCDoubleUtils.greaterThan(dRefundAmount,0) && refundToDefaultForReturnPayment){
			YFS_Payment_Type oPaymentType = YFSRuleManager.getDefaultRefundPaymentType(oEnv, oOrderHeader);
			if(oPaymentType != null){
				cat.debug("Analyzing payment type default: " + oPaymentType.getPayment_Type());
				if(oPaymentType.canMoveToNewRefundPaymentType()){
					oRefunds.createOrAddToRefundBuckets(oPaymentType.getNewRefundPaymentType(), null, dRefundAmount);
					cat.debug("         to New");
				}else{
					cat.debug("         to Same payment type, but new bucket");
					oRefunds.createOrAddToRefundBuckets(oPaymentType, null, dRefundAmount);
				}
				dRefundAmount = 0;
			}else{
				cat.debug("No default refund payment type exists");
				chargeSummary.setRemainingAmount(-dRefundAmount);
				chargeSummary.setIsInsufficientFunds(true);
			}
		}

		// Zero when every pass placed the full amount; otherwise the negative of what could not be
		// refunded.
		oRefunds.setRemainingAmountNotRefunded(-dRefundAmount);

		cat.debug("refund remaining: " + dRefundAmount);

		return oRefunds;
	}

		/**
	 * This method calculates the total pending charges on all the payments for the order.
	 */
	private double getTotalPendingCharges(YFSContext oEnv,
			List<YFS_Payment> paymentMethodList) {
		// Sums getPendingCharge over all payments; an empty list gives 0.
		double totalPendingCharges = 0;
		for (YFS_Payment oPayment : paymentMethodList) {
			totalPendingCharges += oPayment.getPendingCharge();
		}
		return totalPendingCharges;
	}


	/**
	 * A null bInPerson reads the amount to charge with no filter, true or false filter on
	 * in-person "Y" or "N". A non-negative amount means no credit and returns 0; otherwise the
	 * credit is capped by the remaining amount, so -25 with 10 remaining returns 10.
	 */
	private double getRefundAmountOnlyForNoHoldCredits(double dRefundAmount, YFSChargeSummary chargeSummary, List<YFS_Payment> payment, Boolean bInPerson) {
		if (cat.isDebugEnabled()) {
			cat.debug("Within getRefundAmountOnlyForNoHoldCredits");
		}

		double actualRefundAmount = 0.0;

		if (YFCCommon.isVoid(bInPerson))
			actualRefundAmount = chargeSummary.getAmountToCharge(null, false, true);
		else
		{
			String sInPersonFilterString = bInPerson ? YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.InPerson, "Y") :
				YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.InPerson, "N");
			actualRefundAmount  = chargeSummary.getAmountToCharge(sInPersonFilterString, false, true);
		}

		if( actualRefundAmount >= 0) { return 0.0; }
		actualRefundAmount = Math.abs(actualRefundAmount);
		cat.debug("getRefundAmountOnlyForNoHoldCredits --> actualRefund : " + actualRefundAmount);
		return YFCDoubleUtils.min(dRefundAmount, actualRefundAmount);
	}

	/**
	 * Keeps, in input order, payments valid for return with a positive planned refund whose type
	 * can move to a new refund payment type.
	 */
	private List<YFS_Payment> getPaymentsWithPlannedRefAndToNewPaymentMethod(List<YFS_Payment> paymentMethodList) {
			List<YFS_Payment> paymentList = new ArrayList<YFS_Payment>();
			for (YFS_Payment payment : paymentMethodList) {
			// validForReturn is called without a context here, unlike the refund passes.
			if(!YFSPaymentCommon.validForReturn(null,payment)) continue;
			if(YFCCommon.isVoid(payment.getPlanned_Refund_Amount())) continue;
			if(YFCDoubleUtils.lessThanEqualTo(payment.getPlanned_Refund_Amount(),0)) continue;
			if(!payment.getPaymentType().canMoveToNewRefundPaymentType()) continue;
			paymentList.add(payment);
		}
		return paymentList;
	}

	/**
	 * Same filter without the payment type condition, so its result includes the payments chosen
	 * above.
	 */
	private List<YFS_Payment> getPendingRefundPayments(List<YFS_Payment> paymentMethodList) {
			List<YFS_Payment> paymentList = new ArrayList<YFS_Payment>();
			for (YFS_Payment payment : paymentMethodList) {
			if(!YFSPaymentCommon.validForReturn(null,payment)) continue;
			if(YFCCommon.isVoid(payment.getPlanned_Refund_Amount())) continue;
			if(YFCDoubleUtils.lessThanEqualTo(payment.getPlanned_Refund_Amount(),0)) continue;
			paymentList.add(payment);
		}
		return paymentList;
		}

	/**
	 * Reads by index and logs the payment so each analyzed payment appears in the debug trail.
	 */
	private YFS_Payment getPaymentForRefunding(List<YFS_Payment> paymentMethodList, int i) {
		YFS_Payment oPayment = paymentMethodList.get(i);
		cat.debug("Analyzing payment " + oPayment.getPayment_Type() + " / " + oPayment.getPayment_Key());
		return oPayment;
	}

	/**
	 * Non-planned overload: the share always reduces the returned remaining amount when it is
	 * positive.
	 */
	private double applyRefundableAmountToBuckets(YFSRefunds oRefunds, YFS_Payment oPayment, double dRefundAmount, double thisRefundAmount) {
		return applyRefundableAmountToBuckets(oRefunds, oPayment, dRefundAmount, thisRefundAmount, false);
	}

	/**
	 * Returns the new remaining amount; a share of zero or less changes nothing. Planned shares
	 * with the property on either bucket under the new type and reduce the remainder, or refund
	 * directly and reduce the planned amount while leaving the remainder to the caller; with the
	 * property off they refund directly, zero the planned amount and leave the remainder
	 * unchanged. Non-planned shares always reduce the remainder.
	 */
	private double applyRefundableAmountToBuckets(YFSRefunds oRefunds, YFS_Payment oPayment, double dRefundAmount, double thisRefundAmount, boolean forPlannedRefundAmount) {

		cat.debug("         *** it can return " + thisRefundAmount);
		if(YFCDoubleUtils.greaterThan(thisRefundAmount,0)){
			// For planned shares this is always oPayment itself; otherwise it may be the matching
			// payment on the helper's return order.
			YFS_Payment tmpPayment = getEquivilentPamentOnAlternateOrder(oPayment,forPlannedRefundAmount,refundHelperStruct);

			if(forPlannedRefundAmount){

				if(isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv()){
				if(oPayment.getPaymentType().canMoveToNewRefundPaymentType()){
					cat.debug("         to New with forPlannedRefundAmount : " + forPlannedRefundAmount);
					// The link records the share so createRefund can later credit it to the linked
					// payment's alternate refunded total.
					oRefunds.createOrAddToRefundBuckets(tmpPayment.getPaymentType().getNewRefundPaymentType(), tmpPayment, thisRefundAmount);
					tmpPayment.addLinkedPayment(oPayment,thisRefundAmount);
					dRefundAmount -= thisRefundAmount;
					return dRefundAmount;
				}else{
					cat.debug("         to Same with forPlannedRefundAmount with property enabled : " + forPlannedRefundAmount);
					oRefunds.addToPaymentsToRefundDirectly(oPayment, thisRefundAmount);
					oPayment.setPlanned_Refund_Amount(oPayment.getPlanned_Refund_Amount()-thisRefundAmount);
					return dRefundAmount;
				}
				}else{
					cat.debug("         to Same");
					oRefunds.addToPaymentsToRefundDirectly(oPayment, thisRefundAmount);
					oPayment.setPlanned_Refund_Amount(0.0);
					return dRefundAmount;
				}
			}
			else{
				if(oPayment.getPaymentType().canMoveToNewRefundPaymentType()){
					cat.debug("         to New");
					oRefunds.createOrAddToRefundBuckets(tmpPayment.getPaymentType().getNewRefundPaymentType(), tmpPayment, thisRefundAmount);
					tmpPayment.addLinkedPayment(oPayment,thisRefundAmount);
				}else{
					cat.debug("         to Same");
					// The direct refund is booked against the equivalent payment, while the
					// original payment is linked so its alternate refunded total grows by this
					// share when the refund is created.
					oRefunds.addToPaymentsToRefundDirectly(tmpPayment, thisRefundAmount);
					tmpPayment.addLinkedPayment(oPayment,thisRefundAmount);

				}
				dRefundAmount -= thisRefundAmount;
			}
		}
		return dRefundAmount;
	}
		/**
	 * This method derives the equivilent payment as that of payment passed as input on the return order
	 * of the helper struct.
	 * @param oPayment the equivilent payment for this payment should be derived.
	 * @return equivilent payment, if non exists, same oPayment instance is returned back.
	 */
	static YFS_Payment getEquivilentPamentOnAlternateOrder(YFS_Payment oPayment, boolean forPlannedRefundAmount,OMPRefundTotalsHelperStruct refundTotalsHelperStruct) {
		YFS_Payment tmpPayment = oPayment;
		if(!forPlannedRefundAmount && !YFCCommon.isVoid(refundTotalsHelperStruct)){

			List<YFS_Payment> paymentList = refundTotalsHelperStruct.getReturnOrder().getPaymentMethodList();

		for (YFS_Payment payment : paymentList) {
			if(payment.isEqualToPaymentOnAnotherOrder(oPayment)){
				tmpPayment = payment;
				break;
			}
		}
		}
		return tmpPayment;
	  }

	/**
	 * Refundable no-hold balance: no-hold amount minus refunded, alternate refunded, cash back
	 * charged (skipped for types that charge instead of authorizing), requested and pending
	 * refunds, including direct refunds already pending in oRefunds; no-hold pending charges are
	 * added back unless the order ignores them. Floored at 0 and capped by amount, so no-hold 100,
	 * refunded 20, pending 10 and amount 50 gives 50.
	 */
	private double getRefundForNoHolds(YFSContext oEnv, YFS_Payment oPayment, double amount, YFSRefunds oRefunds) {
		double dPending = oPayment.getPendingRefund() + oRefunds.getPendingRefundAmountForDirectRefund(oPayment);
		double dAsyncReqRefund = YFCCommon.isVoid(oPayment.getRequested_Refund_Amount()) ? 0 : oPayment.getRequested_Refund_Amount().doubleValue();

		double noHold = oPayment.getNoHold()
			      - oPayment.getTotal_Refunded_Amount()
			      - oPayment.getTotal_Alt_Refunded_Amount()
			      - ("Y".equals(oPayment.getPaymentType().getCharge_Instead_Of_Auth()) ? 0 : YFSPaymentCommon.getCashBackChargedAmount(oPayment))
			      - dAsyncReqRefund
			      - dPending;
		if(!oPayment.getOrder().isDontConsiderPendingCharges()){
		//Add pending charge okay as pending charge is also part of no hold amount
		//But this means pending charge reduce the refundable amount. The rationale being :
		//If there are pending charge that we expect to come, then why to refund now ?
		//This functionality can be turned off, if order flag dont consider pending charges is turned on.
			noHold = noHold + oPayment.getNoHoldPendingCharge() ;
		}
		if(YFCDoubleUtils.lessThan(noHold,0)) { noHold = 0; }
		double refund = YFCDoubleUtils.min(noHold, amount);

		return refund;
	}

	/**
	 * Net charged balance: total charged minus refunded, alternate refunded, shares already put in
	 * buckets or pending as direct refunds in this oRefunds, requested refund and cash back;
	 * pending charges are added unless the order ignores them. Example: charged 100, refunded 30,
	 * already allocated 20 and amount 80 gives 50.
	 */
	private double getMaxRefundAmount(YFSContext oEnv, YFS_Payment oPayment, double amount, YFSRefunds oRefunds) {
		double dAsyncReqRefund = YFCCommon.isVoid(oPayment.getRequested_Refund_Amount()) ? 0 : oPayment.getRequested_Refund_Amount().doubleValue();
		double dCashback = YFCCommon.isVoid(oPayment.getCash_Back_Amount()) ? 0 : oPayment.getCash_Back_Amount().doubleValue();

		double charged = oPayment.getTotal_Charged()
			      - oPayment.getTotal_Refunded_Amount()
			      - oPayment.getTotal_Alt_Refunded_Amount()
			      - oRefunds.getRefundAmountAllocatedToBuckets(oPayment)
			      - oRefunds.getPendingRefundAmountForDirectRefund(oPayment)
			      - dAsyncReqRefund - dCashback;
		if(!oPayment.getOrder().isDontConsiderPendingCharges()){
		//Add pending charge okay as pending charge is also part of no hold amount
		//But this means pending charge reduce the refundable amount. The rationale being :
		//If there are pending charge that we expect to come, then why to refund now ?
		//This functionality can be turned off, if order flag dont consider pending charges is turned on.
			charged = charged + oPayment.getPendingCharge();
		}
		if(YFCDoubleUtils.lessThan(charged,0)) { charged = 0; }
		return YFCDoubleUtils.min(charged, amount);
	}

	/**
	 * Returns the new negative charge transaction, or null when return-order mode is on or open
	 * charges absorbed the whole amount. With charge consolidation allowed and not disabled by the
	 * flag, open charge records are shrunk first; only the rest becomes a new CHARGE record with a
	 * negative request amount.
	 */
	public static YFS_Charge_Transaction createRefund(
			YFSContext oEnv,
			YFSRefunds refunds,
			YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment,
			YFSChargeSummary chargeSummary,
			double amount,
			boolean bDoNotRefundAgainstOpenCharges)
	{
		if( refunds.isProcessReturnOrderMode() )
		{
			//In return order mode only the planned refund amount is accumulated.
			double d = oPayment.getPlanned_Refund_Amount() == null ? 0 : oPayment.getPlanned_Refund_Amount().doubleValue();
			// Return-order mode only accumulates the amount on the planned refund; a null planned
			// amount counts as 0.
			oPayment.setPlanned_Refund_Amount(d + amount);
			return null;
		}

		YFS_Charge_Transaction oCharge = null;
		double cashBackAmount = chargeSummary.getCashBackAmount(oPayment.getPayment_Key());
		double thisCashBackAmount = 0.0;
		double tmpAmount = 0.0;
		double refundedAmount = 0.0;
		// First go through all Open Charges or Requested Charges to see if any can be reversed
		if("Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed()) && !bDoNotRefundAgainstOpenCharges)
		{
			boolean preventDebitToDebitDist = YFSPaymentCommon.preventDebitToDebitDist(oEnv, oOrderHeader);
			oCharge = YFSPaymentCommon.getExistingOpenChargeRecord(oEnv, oPayment, false, preventDebitToDebitDist, true);
			// The open charge record is fetched again after each reduction, so several records can
			// share one refund.
			while(oCharge != null && YFCDoubleUtils.greaterThan(amount,0))
			{
				tmpAmount = amount;
				amount = handleRefundToOpenCharge(oCharge, amount);
				refundedAmount = tmpAmount - amount;

				// Cash back is kept negative; each refunded share carries at most its own size of
				// it. Example: cash back -15 and 10 refunded gives -10 on this charge, leaving -5.
				if(YFCDoubleUtils.greaterThan(refundedAmount,0) && YFCDoubleUtils.lessThan(cashBackAmount,0)){
					thisCashBackAmount = - YFCDoubleUtils.min(-cashBackAmount, refundedAmount);
					oCharge.setCash_Back_Amount(thisCashBackAmount + (oCharge.getCash_Back_Amount() == null ? 0 : oCharge.getCash_Back_Amount().doubleValue()));
					cashBackAmount -= thisCashBackAmount;
					chargeSummary.reduceCashBackMap(oPayment.getPayment_Key(), thisCashBackAmount);
				}

				if(YFCDoubleUtils.greaterThan(amount,0))
				{
					oCharge = YFSPaymentCommon.getExistingOpenChargeRecord(oEnv, oPayment, false, preventDebitToDebitDist, true);
				}
			}
		}

		// If we still have amount to credit - create a charge transaction
		if(YFCDoubleUtils.greaterThan(amount,0))
		{
			oCharge = YFSPaymentCommon.getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary, "CHARGE");
			oCharge.setRequest_Amount(-amount);

			if(YFCDoubleUtils.lessThan(cashBackAmount,0)){
				// The larger of the two negatives is the smaller magnitude: cash back -5 with 20
				// to refund puts -5 here, cash back -30 puts -20.
				thisCashBackAmount = YFCDoubleUtils.max(cashBackAmount, -amount);
				oCharge.setCash_Back_Amount(thisCashBackAmount + (oCharge.getCash_Back_Amount() == null ? 0 : oCharge.getCash_Back_Amount().doubleValue()));
				cashBackAmount -= thisCashBackAmount;
				chargeSummary.reduceCashBackMap(oPayment.getPayment_Key(), thisCashBackAmount);
			}


			// Add the linked amounts to the alternate refunded amount of the linked payments
			if (!oPayment.getLinkedPaymentMap().isEmpty()){
				for(YFS_Payment salesPayment : oPayment.getLinkedPaymentMap().keySet()){
					salesPayment.setTotal_Alt_Refunded_Amount(salesPayment.getTotal_Alt_Refunded_Amount() + (Double)oPayment.getLinkedPaymentMap().get(salesPayment));
				}
			}
			return oCharge;
		}
		return null;
	}

	/**
	 * Returns the part of dRefund not absorbed. A positive request with an authorization id drops
	 * by at most its size: request 30 with refund 50 becomes 0, returns 20, clears the open
	 * authorized amount and blanks the id. Any other record takes the whole refund off its request
	 * amount, which can then go negative, and returns 0.
	 */
	private static double handleRefundToOpenCharge(YFS_Charge_Transaction oCharge, double dRefund)
	{
		if (YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(),0) && !YFCCommon.isVoid(oCharge.getAuthorization_Id()))
		{
			double dNewChargeAmount = oCharge.getRequest_Amount() - dRefund;
			if(YFCDoubleUtils.lessThan(dNewChargeAmount,0)) { dNewChargeAmount = 0; }
			dRefund -= oCharge.getRequest_Amount() - dNewChargeAmount;
			oCharge.setRequest_Amount(dNewChargeAmount);

			// If we were able to reverse the entire amount, set to 0, and release the authorization
			if(dNewChargeAmount == 0)
			{
				// The open authorized amount is what we need to rely on when returning excess auths
				oCharge.setOpen_Authorized_Amount(dNewChargeAmount);
				oCharge.setAuthorization_Id(" ");
			}
		}
		else
		{
			oCharge.setRequest_Amount(oCharge.getRequest_Amount() - dRefund);
			dRefund = 0;
		}
		return dRefund;
	}

	/**
	 * Sorts the order's payment list in place by charge sequence and flips the negative amount to
	 * positive; unless doNotReduce is set, open authorization requests shrink first, and the rest
	 * is returned through excess handling. Returns what no payment could take.
	 */
	public double handleNegativeAuthAmount(YFSContext oEnv, YFS_Order_Header oOrderHeader, double dAuthAmount, YFSChargeSummary chargeSummary, boolean doNotReduce)
		{
			List paymentList = oOrderHeader.getPaymentMethodList();
			Collections.sort(paymentList, new ChargeSequenceSorter());

			dAuthAmount = -1.0 * dAuthAmount;

			if(!doNotReduce)
				dAuthAmount = reduceOpenAuthorizations(oEnv, paymentList, dAuthAmount);

			return returnExcessAuthRequests(oEnv, oOrderHeader, chargeSummary, paymentList, dAuthAmount);
		}

	private double reduceOpenAuthorizations(YFSContext oEnv, List paymentList, double dAuthAmount)
		{
			// Walks payments from the end of the charge sequence backward, so the last-charged
			// payments give up authorization first.
			for (int i = paymentList.size() - 1; i >= 0 && YFCDoubleUtils.greaterThan(dAuthAmount,0); i--)
			{
				YFS_Payment oPayment = (YFS_Payment) paymentList.get(i);
				dAuthAmount = reduceOpenAuthorization(oEnv, oPayment, dAuthAmount);
			}

			return dAuthAmount;
		}

	/**
	 * Only OPEN AUTHORIZATION records with a non-zero request that is positive, or negative
	 * without an authorization id, are reduced. A positive request drops by at most its size; a
	 * negative one takes the whole remaining amount. Example: request 100, unmapped 20, unusable
	 * 30, amount 70 leaves request 30, unusable 30, and passes 70 - 20 - 0 = 50 to the request
	 * maps.
	 */
	private double reduceOpenAuthorization(YFSContext oEnv, YFS_Payment oPayment, double amount)
		{
			List col = oPayment.getChargeTransactionDetailList();
			Collections.sort(col, new ChargeTransactionRequestAmountSorter());

			for (int i = 0, n = col.size(); i < n && YFCDoubleUtils.greaterThan(amount,0); i++)
			{
				YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) col.get(i);
				if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION") &&
						YFCUtils.equals(oCharge.getStatus(), "OPEN") &&
						(!YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(),0) ||
						YFCCommon.isVoid(oCharge.getAuthorization_Id()))&&
						!YFCDoubleUtils.equal(oCharge.getRequest_Amount(),0))
				{
					double dReduce = amount;
					if(YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(),0)) { dReduce = YFCDoubleUtils.min(oCharge.getRequest_Amount(), amount); }

					double unmappedAmount = oCharge.getUnMappedAmount();
					double unusableAmount = oCharge.getUnusable_Amount();
					oCharge.setRequest_Amount(oCharge.getRequest_Amount() - dReduce);
					// Unusable amount cannot exceed the new request, and any drop in it is
					// excluded from the mapped reduction below.
					oCharge.setUnusable_Amount(YFCDoubleUtils.min(oCharge.getRequest_Amount(),unusableAmount));
					amount -= dReduce;
					reduceCtrMappedRequestAmount(oCharge,YFCDoubleUtils.max(0.0, dReduce - unmappedAmount - (unusableAmount - oCharge.getUnusable_Amount())),oCharge.getOrder().getChargeTransactionRequestList());
				}

			}

			return amount;
		}

	/**
	 * Sorts the order's request list in place, then walks each request's maps until the reduction
	 * reaches zero.
	 */
	private void reduceCtrMappedRequestAmount(
			YFS_Charge_Transaction oCharge,
			double dReduce,
			List<YFS_Charge_Transaction_Request> requestList) {
		Collections.sort(
				requestList,
				new com.pelmevel.omp.business.payment.comparator.OMPChargeTransactionRequestSorter());
		for (YFS_Charge_Transaction_Request request : requestList) {
			if(YFCDoubleUtils.equal(dReduce, 0)) break;

			List<YFS_Charge_Transaction_Request_Map> requestMapList = request.getChargeTransactionRequestMappingList();
			for (YFS_Charge_Transaction_Request_Map request_Map : requestMapList) {
				if(YFCDoubleUtils.equal(dReduce, 0)) break;
				dReduce = reduceCtrMap(oCharge, dReduce, request_Map);
			}
		}
	}

	/**
	 * Maps tied to another charge transaction leave dReduce untouched; a matching map with a
	 * positive amount gives up at most dReduce, so map 40 with dReduce 50 becomes 0 and returns
	 * 10.
	 */
	double reduceCtrMap(YFS_Charge_Transaction oCharge, double dReduce, YFS_Charge_Transaction_Request_Map map) {
		if(!YFCCommon.isVoid(map) && !YFCCommon.equals(oCharge, map.getChargeTransactionDetail()))return dReduce;
		if(YFCDoubleUtils.greaterThan(map.getRequest_Amount(),0)){
			double toReduce = YFCDoubleUtils.min(map.getRequest_Amount(), dReduce);
			map.setRequest_Amount(map.getRequest_Amount()-toReduce);
			dReduce -= toReduce;
		}
		return dReduce;
	}

	/**
	 * Two backward passes: first, customer-account payments get negative authorization requests
	 * and other payments mark unusable amounts only for the REVERSE_EXCESS strategy; second, other
	 * payments mark unusable amounts with no strategy check. Returns the remainder.
	 */
	private double returnExcessAuthRequests(YFSContext oEnv, YFS_Order_Header oOrder, YFSChargeSummary chargeSummary, List paymentList, double amount)
		{
			for (int i = paymentList.size() - 1; i >= 0 && YFCDoubleUtils.greaterThan(amount,0); i--)
			{
				YFS_Payment oPayment = (YFS_Payment) paymentList.get(i);
				if (YFCCommon.equals( "CUSTOMER_ACCOUNT",oPayment.getPaymentType().getPayment_Type_Group()))
					amount = returnExcessAuthRequestsToPayment(oEnv, oOrder, chargeSummary, oPayment, amount);
				else
					amount = setUnusableAmountsForPayments(oEnv, oOrder, chargeSummary, oPayment, amount, true);
			}

		for (int i = paymentList.size() - 1; i >= 0 && YFCDoubleUtils.greaterThan(amount,0); i--)
			{
				YFS_Payment oPayment = (YFS_Payment) paymentList.get(i);
			if (!YFCCommon.equals( "CUSTOMER_ACCOUNT",oPayment.getPaymentType().getPayment_Type_Group()))
					amount = setUnusableAmountsForPayments(oEnv, oOrder, chargeSummary, oPayment, amount, false);
			}

			return amount;
		}

	/**
	 * Marks parts of unexpired authorizations with a positive request as unusable, in sorted
	 * order, until the amount is used up. With reverseExcessOnly, only REVERSE_EXCESS
	 * configurations qualify, and with consolidation allowed but no partial reversal an
	 * authorization whose related charge still holds open authorization is skipped.
	 */
	private double setUnusableAmountsForPayments(YFSContext oEnv, YFS_Order_Header oOrder, YFSChargeSummary chargeSummary, YFS_Payment oPayment, double amount, boolean reverseExcessOnly)
	{

		List<YFS_Charge_Transaction> cTranList = oPayment.getChargeTransactionDetailList();
		// sort based on the authorization amount
		Collections.sort(cTranList, new ChargeTransactionRequestAmountSorter());

		// for each charge transaction owned by this payment
		for(YFS_Charge_Transaction cTran: cTranList){
			// quit processing when the remaining amount is 0 or less
			if(YFCDoubleUtils.lessThanEqualTo(amount, 0)) break;

			IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(cTran);

			// consider only AUTHORIZATIONS
			boolean canAuthBeReverse = true;
			if(!OMPChargeTransactionHelper.isAuthorization(cTran)||
			(YFSPaymentCommon.isPartialReversalSupported(pConf) && YFCDoubleUtils.lessThanEqualTo(cTran.getRequest_Amount(), 0)) )continue;

			if (reverseExcessOnly && (YFCCommon.isVoid(pConf) || !YFCCommon.equals("REVERSE_EXCESS", pConf.getAuth_Reversal_Strategy())) )continue;

			if(cTran.isExpired()) continue;
			// Auth request could be zero and a payment can have some or many auth requests.
			if(YFCDoubleUtils.lessThanEqualTo(cTran.getRequest_Amount(), 0)) continue;

			OMPChargeTransactionAuthIdStruct relatedChargeTransactions = OMPChargeTransactionHelper.getRelatedChargeTransactionRequests(cTran);

			if(reverseExcessOnly && "Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed()) && !YFSPaymentCommon.isPartialReversalSupported(pConf)){
				if(!YFCCommon.isVoid(relatedChargeTransactions)){
					for (YFS_Charge_Transaction oCTran : relatedChargeTransactions.getChargeTranList()) {
						if (OMPChargeTransactionHelper.isCharge(oCTran) && oCTran.getOpen_Authorized_Amount() != 0){
							canAuthBeReverse=false;
							if(cat.isDebugEnabled()) {cat.debug("Charge consolidation allowed, the authorization : " + cTran.getAuthorization_Id() + "is already consumed cannot reverse");cat.debug("Amount : " + amount);}
							break;
						}
					}
				}
					}
			if(!canAuthBeReverse) continue;
			// Partial reversal capacity is counted only when the configuration supports it; the
			// share is then capped by the related records' reversible total.
			double partialReversable = YFSPaymentCommon.isPartialReversalSupported(pConf)? oPayment.getPartialReversableAmount():0.0;
			double tmp = YFCDoubleUtils.min(cTran.getUnMappedAmount(true) + cTran.getUnusable_Amount()+ partialReversable, amount);

			if(!YFCCommon.isVoid(relatedChargeTransactions)){
				tmp = YFCDoubleUtils.min(relatedChargeTransactions.getReversableTotal(), tmp);
			}
			// subtract the remaining amount by the auth amount
			amount -= tmp;
			// Only the second pass records the share as extra unusable authorization for later
			// use.
			if(!reverseExcessOnly)
				cTran.addExtraUnusableAuthForConsideration(tmp);

			// With partial reversal the payment's reversible balance drops by the share beyond the
			// current unusable amount: unusable 10, share 25, reversible 20 gives delta 15,
			// reversible 5, unusable 25. The first pass without partial reversal marks the whole
			// open authorized amount unusable; the second pass only raises unusable to the share.
			if(YFSPaymentCommon.isPartialReversalSupported(pConf) && YFCDoubleUtils.greaterThan(tmp,cTran.getUnusable_Amount())){
				double partialReversableDelta = YFCDoubleUtils.min(tmp - cTran.getUnusable_Amount(), partialReversable);
				// Since partial reversable amount can go negative, Set it to 0 !
				oPayment.setPartialReversableAmount(YFCDoubleUtils.max(0.0, oPayment.getPartialReversableAmount() - partialReversableDelta));
				cTran.setUnusable_Amount(tmp);
			}else if(reverseExcessOnly && !YFSPaymentCommon.isPartialReversalSupported(pConf) && YFCDoubleUtils.greaterThan(tmp,0)){
				cTran.setUnusable_Amount(cTran.getOpen_Authorized_Amount());
			}else if (!reverseExcessOnly && YFCDoubleUtils.greaterThan(tmp, cTran.getUnusable_Amount())){
				cTran.setUnusable_Amount(tmp);
			}

		}
		// return the remaining amount
		return amount;
	}

	/**
	 * Walks authorization ids from largest open amount down and stops at the first non-positive
	 * one. Each id gets a new AUTHORIZATION record with a high expiration date and its request
	 * lowered by the share; for example 70 against 50 and 40 lowers by 50 then 20.
	 */
	private double returnExcessAuthRequestsToPayment(YFSContext oEnv, YFS_Order_Header oOrder, YFSChargeSummary chargeSummary, YFS_Payment oPayment, double dAmount)
		{
			List authList = getAuthIdListSortedByOpenAuthAmount(oPayment);

			for (int i = 0, n = authList.size(); i < n && YFCDoubleUtils.greaterThan(dAmount,0); i++)
			{
				AuthorizationIdOpenAuthAmount authIdAndAmount =(AuthorizationIdOpenAuthAmount) authList.get(i);
				if(!YFCDoubleUtils.greaterThan(authIdAndAmount.openAuthAmount,0)) { break; }
				double dThisOpenAuthAmount = YFCDoubleUtils.min(authIdAndAmount.openAuthAmount, dAmount);

				// Create a negative authorization request to return the excess to the customer
				YFS_Charge_Transaction oCharge = YFSPaymentCommon.getNewChargeTran(oEnv, oOrder, oPayment, chargeSummary, "AUTHORIZATION");
				oCharge.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);
				oCharge.setRequest_Amount(oCharge.getRequest_Amount() - dThisOpenAuthAmount);
				oCharge.setAuthorization_Id(authIdAndAmount.authId);

				dAmount -= dThisOpenAuthAmount;
			}
			return dAmount;
		}

	/**
	 * Returns the first OPEN record with a negative request and the given authorization id, or
	 * null when none matches.
	 */
	private YFS_Charge_Transaction getOpenNegativeAuthRequestWithAuthId(YFS_Payment oPayment, String sAuthId)
		{
			List col = oPayment.getChargeTransactionDetailList();
			for (int i = 0, n = col.size(); i < n; i++)
			{
				YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) col.get(i);
				if (YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(),0) && YFCCommon.equals(oCharge.getAuthorization_Id(),sAuthId) && YFCCommon.equals(oCharge.getStatus(),"OPEN"))
					return oCharge;
			}
			return null;
		}

	/**
	 * For each authorization id, sums negative requests of OPEN AUTHORIZATION records and the open
	 * authorized amount of all other records, so pending reversals already lower the total; the
	 * list is sorted by descending total.
	 */
	private List getAuthIdListSortedByOpenAuthAmount(YFS_Payment oPayment)
		{
			List col = new ArrayList();

			Map<String,OMPChargeTransactionAuthIdStruct> oMap = oPayment.getAuthorizationIdSummaryMap();
			Set keySet = oMap.keySet();
			String key = null;

			for (Iterator itr = keySet.iterator(); itr.hasNext(); ){
				key = (String) itr.next();
				List<YFS_Charge_Transaction> chargeTran = (oMap.get(key)).getChargeTranList();
				double dAmount = 0.0;
				for (int i = 0, n = chargeTran.size(); i < n; i++)
				{
					YFS_Charge_Transaction oCharge = chargeTran.get(i);
					if ( YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(),0) && YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()) && YFCUtils.equals("OPEN", oCharge.getStatus()) ) {
						dAmount = dAmount + oCharge.getRequest_Amount();
					}
					else{
						dAmount = dAmount + oCharge.getOpen_Authorized_Amount();
					}
				}
				AuthorizationIdOpenAuthAmount obj = new AuthorizationIdOpenAuthAmount(key,dAmount);
				col.add(obj);
			}
			Collections.sort(col, new OpenAuthAmountSorter());
			return col;
		}

	/**
	 * Orders by descending open amount: the second argument's larger amount sorts it first.
	 */
	static class OpenAuthAmountSorter implements Comparator {
	    public int compare(Object o1, Object o2) {
	    	AuthorizationIdOpenAuthAmount c1 = (AuthorizationIdOpenAuthAmount)(AuthorizationIdOpenAuthAmount)o1;
	    	AuthorizationIdOpenAuthAmount c2 = (AuthorizationIdOpenAuthAmount)(AuthorizationIdOpenAuthAmount)o2;
	    	if(YFCDoubleUtils.greaterThan(c2.openAuthAmount,c1.openAuthAmount))
	    		return 1;
	    	else
	    		return -1;
	    }
	}

	/**
	 * Pairs an authorization id with its net open amount for sorting.
	 */
	private class AuthorizationIdOpenAuthAmount
	{
		public String authId = "";
		public double openAuthAmount = 0.0;

		public AuthorizationIdOpenAuthAmount(String id, double amount) {
			this.authId = id;
			this.openAuthAmount = amount;
		}
	}

	/**
	 * Supplies the helper whose return order is searched for equivalent payments when non-planned
	 * shares are placed; it must be set before prepareRefunds for that lookup to take effect.
	 */
	void setHelperStruct(OMPRefundTotalsHelperStruct struct) {
		refundHelperStruct = struct;
	}
}
