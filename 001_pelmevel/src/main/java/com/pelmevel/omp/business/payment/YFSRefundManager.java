/*
 * Spreads a refund or a negative authorization change across an order's payment methods.
 * prepareRefunds walks the refund-sequenced payment list in passes: first amounts free of holds,
 * then up to the net charged amount, then over-refunds if the order allows them, then transfers
 * back to parent orders for exchange or refund orders, and finally a default refund payment type.
 * Each share is recorded in a YFSRefunds object, which handleRefunds then processes.
 * handleNegativeAuthAmount first lowers open authorization requests in reverse charge sequence,
 * then books negative authorization requests on customer-account payments. createRefund puts a
 * refund onto open consolidated charge records before it creates a new negative charge.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.payment.comparator.ChargeTransactionRequestAmountSorter;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.business.payment.comparator.RefundSequenceSorter;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSRefundManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRefundManager.class);

	public YFSRefundManager() {
		cat.debug("YFSRequestCollectionRefundManager");
	}

	/**
	 * The oRefunds argument may be void, in which case prepareRefunds builds one; bucket
	 * processing then runs on the object it returns.
	 */
	public void handleRefunds(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
			double dChargeAmount, boolean bRefundHeldAmount, YFSRefunds oRefunds) {

		// The reassignment matters because prepareRefunds returns a newly created YFSRefunds when
		// the argument was void, and that object holds the allocations.
		oRefunds = prepareRefunds(oEnv, oOrderHeader, chargeSummary, dChargeAmount, bRefundHeldAmount, oRefunds);

		// Based on all of the determination above, go through and handle the refund buckets
		oRefunds.processRefundBuckets(oEnv);
	}

	/**
	 * Expects dChargeAmount to be negative for a refund. It allocates the positive remainder over
	 * the payments and returns the YFSRefunds without processing it, so the buckets and direct
	 * refunds are filled but nothing is posted yet.
	 */
	public YFSRefunds prepareRefunds(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
			double dChargeAmount, boolean bRefundHeldAmount, YFSRefunds oRefunds) {

		cat.debug("in handlerefunds");
		List payment = oOrderHeader.getPaymentMethodList();
		// The sort is in place on the order's own list, and every pass below walks it in this
		// refund sequence, so earlier payments get their share first.
		Collections.sort(payment, new RefundSequenceSorter());

		// Example: a charge of -50 becomes a remaining refund of 50 that each pass lowers.
		double dRefundAmount = -dChargeAmount;

		if (YFCObject.isVoid(oRefunds)) {
			oRefunds = new YFSRefunds(oOrderHeader, chargeSummary);
		}

		List refundBuckets = new ArrayList();
		int i;

		double thisRefundAmount;
		YFS_Payment oPayment;

		cat.debug("First pass through...  no holds $" + dRefundAmount);
		int n = payment.size();
		// This pass runs only when the charge is negative. Once the remainder hits zero,
		// getRefundForNoHolds returns min(noHold, 0) = 0 and the greaterThan check skips the later
		// payments.
		for (i = 0; i < n && dChargeAmount < 0; i++) {
			oPayment = (YFS_Payment) payment.get(i);

			cat.debug("Analyzing payment " + oPayment.getPayment_Type() + " / " + oPayment.getPayment_Key());

			// Payments not valid for return take no share in any pass.
			if (!YFSPaymentCommon.validForReturn(oEnv, oPayment)) {
				continue;
			}

			thisRefundAmount = getRefundForNoHolds(oEnv, oPayment, dRefundAmount, oRefunds);

			cat.debug("         *** it can return " + thisRefundAmount);

			if (YFCDoubleUtils.greaterThan(thisRefundAmount, 0)) {
				// Payment types that move refunds to another type put the share in a bucket for
				// the new type, tagged with the source payment; other types are refunded straight
				// back to the same payment.
				if (oPayment.getPaymentType().canMoveToNewRefundPaymentType()) {
					cat.debug("         to New");

					oRefunds.createOrAddToRefundBuckets(oPayment.getPaymentType().getNewRefundPaymentType(), oPayment,
							thisRefundAmount);

				} else {
					cat.debug("         to Same");

					oRefunds.addToPaymentsToRefundDirectly(oPayment, thisRefundAmount);
				}

				dRefundAmount -= thisRefundAmount;
			}
		}

		cat.debug("pre Second pass through...  holds $" + dRefundAmount);

		// When held amounts may not be refunded, the remainder is cut by booked less settled and
		// floored at zero. Example: remainder 40, book 30, settle 10 gives max(40 - 30 + 10, 0) =
		// 20.
		if (!bRefundHeldAmount) {
			dRefundAmount = YFCDoubleUtils.max((dRefundAmount - chargeSummary.getBookAmount())+chargeSummary.getSettleAmount(), 0);			
		}

		cat.debug("Second pass through...  holds $" + dRefundAmount);

		// refund now, heck all refund included in return
		n = payment.size();
		// The second pass caps each payment at its net charged amount, which already subtracts
		// what the first pass put into buckets or direct refunds for that payment.
		for (i = 0; i < n && YFCDoubleUtils.greaterThan(dRefundAmount, 0); i++) {
			oPayment = (YFS_Payment) payment.get(i);

			cat.debug("Analyzing payment " + oPayment.getPayment_Type() + " / " + oPayment.getPayment_Key());

			if (!YFSPaymentCommon.validForReturn(oEnv, oPayment)) {
				continue;
			}

			thisRefundAmount = getMaxRefundAmount(oEnv, oPayment, dRefundAmount, oRefunds);
			cat.debug("         *** it can return " + thisRefundAmount);

			if (YFCDoubleUtils.greaterThan(thisRefundAmount, 0)) {
				if (oPayment.getPaymentType().canMoveToNewRefundPaymentType()) {
					cat.debug("         to New");

					oRefunds.createOrAddToRefundBuckets(oPayment.getPaymentType().getNewRefundPaymentType(), oPayment,
							thisRefundAmount);
				} else {
					cat.debug("         to Same");
					oRefunds.addToPaymentsToRefundDirectly(oPayment, thisRefundAmount);
				}

				dRefundAmount -= thisRefundAmount;
			}
		}

		cat.debug("Third pass through...  over refunds $" + dRefundAmount + " / over refunds allowed? "
				+ oOrderHeader.overRefundsAllowed());
		// For over-refunds the whole remainder goes to the first valid payment in sequence,
		// because it is then set to 0 and that ends the loop.
		if (YFCDoubleUtils.greaterThan(dRefundAmount, 0) && oOrderHeader.overRefundsAllowed()) {
			n = payment.size();
			for (i = 0; i < n && YFCDoubleUtils.greaterThan(dRefundAmount, 0); i++) {
				oPayment = (YFS_Payment) payment.get(i);

				cat.debug("Analyzing payment " + oPayment.getPayment_Type() + " / " + oPayment.getPayment_Key());

				if (!YFSPaymentCommon.validForReturn(oEnv, oPayment)) {
					continue;
				}

				cat.debug("         valid for refund...");

				if (oPayment.getPaymentType().canMoveToNewRefundPaymentType()) {
					cat.debug("         to New");
					oRefunds.createOrAddToRefundBuckets(oPayment.getPaymentType().getNewRefundPaymentType(), oPayment,
							dRefundAmount);

				} else {
					cat.debug("         to Same");
					oRefunds.addToPaymentsToRefundDirectly(oPayment, dRefundAmount);
				}

				dRefundAmount = 0;
			}
		}

		// For EXCHANGE or REFUND orders, the remainder goes back to each transfer-in parent order,
		// capped at that parent's net transfer (in minus out). Example: in 30, out 10, remainder
		// 15 moves 15.
		if (YFCDoubleUtils.greaterThan(dRefundAmount, 0) && (YFCCommon.equals("EXCHANGE", oOrderHeader.getOrder_Purpose())
				|| YFCCommon.equals("REFUND", oOrderHeader.getOrder_Purpose()))) {
			Set colParentOrderKeys = oOrderHeader.getTransferInOrderHeaderKeys(oEnv);			
			Iterator i1 = colParentOrderKeys.iterator();
			while (i1.hasNext()) {
				YFS_Order_Header thisOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
						"", "", (String) i1.next(), "", null);
				if (!YFCCommon.isVoid(thisOrder)) {
					thisRefundAmount = oOrderHeader.getTransferInAmount(thisOrder.getOrder_Header_Key())
							- oOrderHeader.getTransferOutAmount(thisOrder.getOrder_Header_Key());
					if (YFCDoubleUtils.greaterThan(thisRefundAmount, 0.0)) {
						if (YFCDoubleUtils.greaterThan(thisRefundAmount, dRefundAmount)) {
							thisRefundAmount = dRefundAmount;
						}
						YFSPaymentCommon.createTransferInAndOutChargeTrans(oEnv, oOrderHeader, thisOrder,
								thisRefundAmount, chargeSummary);
						dRefundAmount -= thisRefundAmount;
						// set the parent order's authorization expiration date to the current database date
						thisOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
						// Saves the parent header with its new authorization expiration date.
						thisOrder.update();
					}
				}
			}
		}

		// Still a refund left over... put it all on the default refund payment type

		cat.debug("Final pass through...  Default refunds $" + dRefundAmount);

		// The last resort is the rule-based default refund payment type. A null payment is passed
		// because no source payment backs this amount.
		if (YFCDoubleUtils.greaterThan(dRefundAmount, 0)) {
			YFS_Payment_Type oPaymentType = YFSRuleManager.getDefaultRefundPaymentType(oEnv, oOrderHeader);
			if (oPaymentType != null) {
				cat.debug("Analyzing payment type default: " + oPaymentType.getPayment_Type());

				if (oPaymentType.canMoveToNewRefundPaymentType()) {
					oRefunds.createOrAddToRefundBuckets(oPaymentType.getNewRefundPaymentType(), null, dRefundAmount);

					cat.debug("         to New");
				} else {
					cat.debug("         to Same payment type, but new bucket");

					oRefunds.createOrAddToRefundBuckets(oPaymentType, null, dRefundAmount);
				}
			} else {
				cat.debug("No default refund payment type exists");
				// With no default type, the unplaced refund is stored as a negative remaining
				// amount and flagged as insufficient funds; the refunds object is still returned.
				chargeSummary.setRemainingAmount(-dRefundAmount);
				chargeSummary.setIsInsufficientFunds(true);
			}
		}

		cat.debug("refund remaining: " + dRefundAmount);

		return oRefunds;

	}

	/**
	 * This gets the amount that can be refunded on this payment without touching held amounts
	 */
	private double getRefundForNoHolds(YFSContext oEnv, YFS_Payment oPayment, double amount, YFSRefunds oRefunds) {
		// Pending covers both the payment's own pending refund and the direct refunds this
		// YFSRefunds already plans for it. Example: noHold 100, refunded 20, alt refunded 0,
		// pending 10 gives 70; a request of 50 returns 50.
		double dPending = oPayment.getPendingRefund() + oRefunds.getPendingRefundAmountForDirectRefund(oPayment);
		double noHold = oPayment.getNoHold() - oPayment.getTotal_Refunded_Amount() - oPayment.getTotal_Alt_Refunded_Amount() - dPending;

		if (YFCDoubleUtils.lessThan(noHold, 0)) {
			noHold = 0;
		}

		double refund = YFCDoubleUtils.min(noHold, amount);

		return refund;
	}

	/**
	 * This gets the maximum amount that should be refunded on this payment
	 */
	private double getMaxRefundAmount(YFSContext oEnv, YFS_Payment oPayment, double amount, YFSRefunds oRefunds) {
		// Unlike the no-hold amount, this also subtracts what is already allocated to buckets from
		// this payment and adds pending charges. Example: charged 100, refunded 20, bucketed 30,
		// pending 0, pending charge 5 gives 55, capped by amount.
		double dPending = oPayment.getPendingRefund() + oRefunds.getPendingRefundAmountForDirectRefund(oPayment);

		double charged = oPayment.getTotal_Charged() - oPayment.getTotal_Refunded_Amount()
				- oPayment.getTotal_Alt_Refunded_Amount() - oRefunds.getRefundAmountAllocatedToBuckets(oPayment) - dPending
				+ oPayment.getPendingCharge();

		if (YFCDoubleUtils.lessThan(charged, 0)) {
			charged = 0.0;
		}

		return YFCDoubleUtils.min(charged, amount);
	}

	/**
	 * For consolidatable payment types, the refund is first taken off open charge records,
	 * re-fetched one at a time while any amount remains. Whatever is left becomes a new CHARGE
	 * transaction with a negative request amount.
	 */
	public static void createRefund(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFSChargeSummary chargeSummary, double amount) {
		YFS_Charge_Transaction oCharge = null;
		// if the charge type can be consolidated...
		if ("Y".equalsIgnoreCase(oPayment.getPaymentType().getCharge_Consol_Allowed())) {
			oCharge = YFSPaymentCommon.getExistingOpenChargeRecord(oEnv, oPayment, false);
			while (oCharge != null && YFCDoubleUtils.greaterThan(amount, 0)) {
				{
					amount = handleRefundToOpenCharge(oCharge, amount);
				}

				if (YFCDoubleUtils.greaterThan(amount, 0)) {
					oCharge = YFSPaymentCommon.getExistingOpenChargeRecord(oEnv, oPayment, false);
				}
			}
		}

		if (YFCDoubleUtils.greaterThan(amount, 0)) {
			oCharge = YFSPaymentCommon.getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary,
					"CHARGE");
			// The negative request amount is what marks this charge transaction as a refund.
			oCharge.setRequest_Amount(-amount);
		}
	}

	/**
	 * This handles consolidated charge amounts
	 */
	private static double handleRefundToOpenCharge(YFS_Charge_Transaction oCharge, double dRefund) {
		// A positive charge that already has an authorization id is only reduced to zero, and the
		// excess is returned. Any other open charge absorbs the whole refund and may go negative.
		// Example: a request of 40 with an auth id and a refund of 60 leaves 0 and returns 20;
		// without an auth id it becomes -20 and returns 0.
		if (YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(), 0) && !YFCCommon.isVoid(oCharge.getAuthorization_Id())) {
			// if this is a charge transaction that should not technically be consolidated... we can reduce down to zero

			double dNewChargeAmount = oCharge.getRequest_Amount() - dRefund;

			// This should never happen... but just in case... who knows?
			if (YFCDoubleUtils.lessThan(dNewChargeAmount, 0.0)) {
				dNewChargeAmount = 0;
			}

			// The refund drops by exactly the amount taken off this charge.
			dRefund -= oCharge.getRequest_Amount() - dNewChargeAmount;

			oCharge.setRequest_Amount(dNewChargeAmount);

		} else {

			oCharge.setRequest_Amount(oCharge.getRequest_Amount() - dRefund);
			dRefund = 0;
		}

		return dRefund;
	}

	/**
	 * This handles order reprices that result in a negative adjustment to authorization amounts
	 */
	public double handleNegativeAuthAmount(YFSContext oEnv, YFS_Order_Header oOrderHeader, double dAuthAmount,
			YFSChargeSummary chargeSummary) {
		// Negative Authorization Requests
		List paymentList = oOrderHeader.getPaymentMethodList();
		// Sort me by the charge sequence
		Collections.sort(paymentList, new ChargeSequenceSorter());

		// Flips the sign so that a negative adjustment becomes a positive amount to remove.
		dAuthAmount = (-1) * dAuthAmount;

		// Loop through in reverse order... and value each payment
		dAuthAmount = reduceOpenAuthorizations(oEnv, paymentList, dAuthAmount);

		// The return value is whatever neither open authorizations nor new negative requests could
		// absorb.
		return returnExcessAuthRequests(oEnv, oOrderHeader, chargeSummary, paymentList, dAuthAmount);
	}

	/**
	 * This method will remove the amount that exceeds the otherwise canceled or delivered quantities
	 */
	private double reduceOpenAuthorizations(YFSContext oEnv, List paymentList, double dAuthAmount) {
		YFS_Payment oPayment;
		// Walks backwards, so payments last in charge sequence are reduced first.
		for (int i = paymentList.size() - 1; i >= 0 && YFCDoubleUtils.greaterThan(dAuthAmount, 0); i--) {
			oPayment = (YFS_Payment) paymentList.get(i);
			dAuthAmount = reduceOpenAuthorization(oEnv, oPayment, dAuthAmount);
		}

		return dAuthAmount;
	}

	/**
	 * This method will reduce amounts at the summary level that are open
	 */
	private double reduceOpenAuthorization(YFSContext oEnv, YFS_Payment oPayment, double amount) {
		List col = oPayment.getChargeTransactionDetailList();

		// This sort is in place and decides which authorization records are reduced first.
		Collections.sort(col, new ChargeTransactionRequestAmountSorter());

		YFS_Charge_Transaction oCharge;
		double dReduce;

		int n = col.size();
		for (int i = 0; i < n && YFCDoubleUtils.greaterThan(amount, 0); i++) {
			oCharge = (YFS_Charge_Transaction) col.get(i);
			// Only OPEN AUTHORIZATION records qualify: those with a non-negative request, or
			// negative ones that have no authorization id yet.
			if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")
					&& YFCUtils.equals(oCharge.getStatus(), "OPEN")
					&& (!YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0) || YFCCommon.isVoid(oCharge.getAuthorization_Id()))) {
				// A record with a zero or negative request takes the whole remaining amount and
				// goes further negative; a positive one gives up at most its request. Example:
				// request 30 and amount 50 leaves request 0 and amount 20.
				dReduce = amount;
				if (YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(), 0)) {
					dReduce = YFCDoubleUtils.min(oCharge.getRequest_Amount(), amount);
				}

				oCharge.setRequest_Amount(oCharge.getRequest_Amount() - dReduce);
				amount -= dReduce;
				
				// Mirrors the same reduction onto the request-map rows linked to this charge.
				reduceCtrMappedRequestAmount(oCharge, dReduce,oCharge.getOrder().getChargeTransactionRequestList());
			}
		}

		return amount;
	}

	private void reduceCtrMappedRequestAmount(YFS_Charge_Transaction oCharge, double dReduce, List<YFS_Charge_Transaction_Request> requestList) {

		// Sorts the order's request list in place, then lowers the positive map rows tied to this
		// charge in that order until dReduce is used up; any remainder with no row left is
		// dropped. Example: rows of 10 and 15 with dReduce 20 become 0 and 5.
		Collections.sort(requestList, new OMPChargeTransactionRequestSorter());

		for (YFS_Charge_Transaction_Request request : requestList) {

			if (YFCDoubleUtils.equals(dReduce, 0.0)){
				break;
			}

			List<YFS_Charge_Transaction_Request_Map> requestMapList = request.getChargeTransactionRequestMappingList();

			for (YFS_Charge_Transaction_Request_Map request_Map : requestMapList) {

				if (YFCDoubleUtils.equals(dReduce, 0.0)) {
					break;
				}
				
				if (YFCCommon.equals(oCharge, request_Map.getChargeTransactionDetail())
						&& YFCDoubleUtils.greaterThan(request_Map.getRequest_Amount(), 0.0)) {
						double toReduce = YFCDoubleUtils.min(request_Map.getRequest_Amount(), dReduce);						
					request_Map.setRequest_Amount(request_Map.getRequest_Amount() - toReduce);
					dReduce = dReduce - toReduce;
				}			
			}

		}

	}

	/**
	 * This method will return any excess negative authorization requests that takes the authorized amount negative
	 */
	private double returnExcessAuthRequests(YFSContext oEnv, YFS_Order_Header oOrder, YFSChargeSummary chargeSummary,
			List paymentList, double amount) {
		YFS_Payment oPayment;
		// Only payments in the CUSTOMER_ACCOUNT payment type group get negative authorization
		// requests, taken in reverse charge sequence.
		for (int i = paymentList.size() - 1; i >= 0 && YFCDoubleUtils.greaterThan(amount, 0); i--) {
			oPayment = (YFS_Payment) paymentList.get(i);
			if (YFCCommon.equals("CUSTOMER_ACCOUNT", oPayment.getPaymentType().getPayment_Type_Group())) {
				amount = returnExcessAuthRequestsToPayment(oEnv, oOrder, chargeSummary, oPayment, amount);
			}
		}

		return amount;
	}

	private double returnExcessAuthRequestsToPayment(YFSContext oEnv, YFS_Order_Header oOrder,
			YFSChargeSummary chargeSummary, YFS_Payment oPayment, double dAmount) {
		// Get the list of authorization id's and the open authorized amounts in order from largest to smallest
		List authList = getAuthIdListSortedByOpenAuthAmount(oPayment);

		AuthorizationIdOpenAuthAmount authIdAndAmount;
		YFS_Charge_Transaction oCharge;
		double dThisOpenAuthAmount;

		int i = 0;
		int n = authList.size();
		// Authorizations come largest open amount first, so the break below ends the loop at the
		// first non-positive entry.
		for (; i < n && YFCDoubleUtils.greaterThan(dAmount, 0); i++) {
			authIdAndAmount = (AuthorizationIdOpenAuthAmount) authList.get(i);
			if (!YFCDoubleUtils.greaterThan(authIdAndAmount.openAuthAmount, 0)) {
				// Everything else should be zero dollars now as you hit this... so might as well get out of Dodge
				break;
			}

			dThisOpenAuthAmount = YFCDoubleUtils.min(authIdAndAmount.openAuthAmount, dAmount);

			// Each share becomes a new AUTHORIZATION transaction that lowers the request, is tied
			// to the authorization id, and has a HIGH_DATE expiration. Example: open amounts 80
			// and 30 with 100 due give shares of 80 and 20.
			oCharge = YFSPaymentCommon.getNewChargeTran(oEnv, oOrder, oPayment, chargeSummary,
					"AUTHORIZATION");
			// Subtracts the share from whatever request amount the new transaction starts with.
			oCharge.setRequest_Amount(oCharge.getRequest_Amount() - dThisOpenAuthAmount);
			oCharge.setAuthorization_Id(authIdAndAmount.authId);
			oCharge.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);

			dAmount -= dThisOpenAuthAmount;
		}

		// return whatever could not be applied to an open authorization
		return dAmount;
	}

	/**
	 * This gets the current open negative authorization request with the given authorization id
	 */
	private YFS_Charge_Transaction getOpenNegativeAuthRequestWithAuthId(YFS_Payment oPayment, String sAuthId) {
		// Returns the first OPEN record with a negative request and the given authorization id, in
		// the list's current order, or null if there is none.
		List col = oPayment.getChargeTransactionDetailList();
		YFS_Charge_Transaction oCharge;

		int n = col.size();
		for (int i = 0; i < n; i++) {
			oCharge = (YFS_Charge_Transaction) col.get(i);
			if (YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0) && YFCCommon.equals(oCharge.getAuthorization_Id(), sAuthId)
					&& YFCCommon.equals(oCharge.getStatus(), "OPEN")) {
				// If there's an active negative Auth request with this auth id... then return it
				return oCharge;
			}
		}

		return null;
	}

	/**
	 * This will go through the list of charge transactions on this payment and then determine the open
	 * authorization by summing the negative (reducing amounts) and the positive (increasing amounts). It will
	 * then sort the list of authorization Id's by the open authorization amount and put that in return.
	 */
	private List getAuthIdListSortedByOpenAuthAmount(YFS_Payment oPayment) {
		// Builds one entry per authorization id key of the payment's summary map, with its net
		// open amount.
		List col = new ArrayList();

		Map oMap = oPayment.getAuthorizationSummaryMap();
		Set keySet = oMap.keySet();
		Iterator itr = keySet.iterator();

		String key;

		List chargeTran;
		AuthorizationIdOpenAuthAmount obj;

		double dAmount;

		while (itr.hasNext()) {
			key = (String) itr.next();
			chargeTran = (List) oMap.get(key);
			// Sum up the new, etc...
			dAmount = 0.0;

			YFS_Charge_Transaction oCharge;

			int n = chargeTran.size();
			for (int i = 0; i < n; i++) {
				oCharge = (YFS_Charge_Transaction) chargeTran.get(i);
				// Open negative AUTHORIZATION requests count as reductions still due; every other
				// record adds its open authorized amount. Example: 100 open authorized plus a
				// pending -30 gives 70.
				if (YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0)
						&& YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type())
						&& YFCUtils.equals("OPEN", oCharge.getStatus())) {
					// If there is a pending reduction due for this authorization... apply it to the amount

					dAmount += oCharge.getRequest_Amount();
				} else {
					// Get what remains
					dAmount += oCharge.getOpen_Authorized_Amount();
				}
			}

			obj = new AuthorizationIdOpenAuthAmount(key, dAmount);

			col.add(obj);
		}

		// Sort the amounts from largest to smallest
		Collections.sort(col, new OpenAuthAmountSorter());

		return col;
	}

	/**
	 * Orders the entries by open authorization amount, largest first.
	 */
	static class OpenAuthAmountSorter implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			AuthorizationIdOpenAuthAmount c1 = (AuthorizationIdOpenAuthAmount) o1;
			AuthorizationIdOpenAuthAmount c2 = (AuthorizationIdOpenAuthAmount) o2;

			if (YFCDoubleUtils.greaterThan(c2.openAuthAmount, c1.openAuthAmount)) {
				return 1;
			}

			return -1;
		}
	}

	/**
	 * Pairs an authorization id with its computed open amount so that the pair can be sorted as
	 * one.
	 */
	private class AuthorizationIdOpenAuthAmount {
		public String authId = "";
		public double openAuthAmount = 0.0;

		public AuthorizationIdOpenAuthAmount(String s, double d) {
			authId = s;
			openAuthAmount = d;
		}
	}
}
