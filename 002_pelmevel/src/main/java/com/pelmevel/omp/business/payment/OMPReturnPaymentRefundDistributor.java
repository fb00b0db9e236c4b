package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.payment.YFSRefunds.Refund;
import com.pelmevel.omp.business.payment.YFSRefunds.RefundBucket;
import com.pelmevel.omp.business.payment.comparator.RefundSequenceSorter;
import com.pelmevel.omp.business.payment.struct.OMPReturnPaymentRefundStruct;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Distributes the refunds of a return order back to the payment methods of the
 * linked sales orders. An "ideal" copy of the return order is computed first and
 * the actual refunds are then matched against it in several passes.
 */
public class OMPReturnPaymentRefundDistributor {

	private static final YFCLogCategory _logger  = YFCLogCategory.instance(OMPReturnPaymentRefundDistributor.class);

	private final YFSRefunds refunds;

	// all of the payment method on this return or unedited
	private List<YFS_Payment> _returnPaymentList = null;

	// initially collect the structures to figure out what where to go back to
	private Map<String, OMPReturnPaymentRefundStruct> _paymentStructMap = null;

	// map between any payment and its refund amount from the sales orders
	// allows us to validate that the distribution is based on the sales order data
	private Map<YFS_Payment, Double> _salesPaymentRefundMap = null;

	// map between ideal return payments and the sales payments / amounts they refund to
	private Map<YFS_Payment, Map<YFS_Payment, Double>> idealPaymentToPaymentRefundMap = null;

	// map between actual return payments and the sales payments / amounts they refund to
	private Map<YFS_Payment, Map<YFS_Payment, Double>> actualPaymentToPaymentRefundMap = null;

	
	//remaining refund amount per actual payment that still has to be distributed
	private Map<YFS_Payment, Double> actualPaymentRefundToDistMap = null;
	private Map<YFS_Payment, YFSRefunds.RefundBucket> actualPaymentRefundsMap = null;	

	//this is a special map used only within the distribution itself
	//the distribution doesn't necessarily know the ideal distribution
	//so what could have been distributed is set in the value of this map,
	private Map<YFS_Payment, Double> unknownRefundMap = null;

	private final YFS_Order_Header _idealReturnOrder;
	private final YFS_Order_Header _actualReturnOrder;
	private final OMPReturnPaymentManager returnPaymentManager = new OMPReturnPaymentManager();
	private final boolean paymentCardTypeEnabled;

	/**
	 * Creates a new distributor based on the return order.
	 * Runs the return payment logic on a copy of the order to compute the ideal refunds.
	 * 
	 * IMPORTANT: Do not store in format except temporarily.  Use to do the calculations.  Tightly tied to order and payment structures.
	 * 
	 */
	protected OMPReturnPaymentRefundDistributor(YFSContext ctx, YFS_Order_Header oOrderHeader) {
		_idealReturnOrder = YFS_Order_Header.newInstance(ctx);
		_actualReturnOrder = oOrderHeader;
		_idealReturnOrder.copyFrom(oOrderHeader);
		// The copy keeps the new-record state of the actual return so the return payment logic
		// treats both orders alike.
		_idealReturnOrder.setNewRecord(_actualReturnOrder.isNewRecord());
		//the below allows the payment method listeners to ignore hooking to any parent order
		_idealReturnOrder.setAttribute("IsCopy", "Y");
		unknownRefundMap = new HashMap<YFS_Payment, Double>();
		// The ideal refunds are computed on the copy, so this must run after the copy and the
		// IsCopy flag are set. That way the actual return order is left untouched by the
		// calculation.
		returnPaymentManager.runReturnPaymentsLogic(ctx, _idealReturnOrder, true);
		actualPaymentRefundToDistMap = new HashMap<YFS_Payment, Double>();
		actualPaymentRefundsMap = new HashMap<YFS_Payment, RefundBucket>();
		String cardTypeConfigLevel = YFSPaymentUtils.getPaymentRuleValue(ctx, oOrderHeader.getRuleMap(), "USE_PMNT_CARD_TYPE_CONF_LEVEL");
		// Card type takes part in payment type matching only when this rule value is exactly "Y".
		paymentCardTypeEnabled = YFCCommon.equals(cardTypeConfigLevel, "Y");

		//for the return payment we need a reference back
		for (YFS_Payment payment : _actualReturnOrder.getPaymentMethodList()) {
			// Keyed by this class name so payment code can get back to the distributor that owns
			// the payment for the duration of the calculation.
			payment.setAttribute(OMPReturnPaymentRefundDistributor.class.getName(), this);
		}
		for (YFS_Payment payment : _idealReturnOrder.getPaymentMethodList()) {
			payment.setAttribute(OMPReturnPaymentRefundDistributor.class.getName(), this);
		}
		// Read after runReturnPaymentsLogic so the refund buckets reflect the run on the ideal
		// copy.
		refunds = returnPaymentManager.getRefunds();
		linkPayments(_actualReturnOrder);
	}

	/**
	 * Records, for each ideal return payment, the sales payments it links to and their refund amounts.
	 */
	private void linkPayments(YFS_Order_Header actualReturn) {
		//associate each of the various payment methods on the sales orders -> return to parent sales orders payment methods
		//for future validation as well as distribution
		idealPaymentToPaymentRefundMap = new HashMap<YFS_Payment, Map<YFS_Payment, Double>>();
		for (YFS_Payment payment : _idealReturnOrder.getPaymentMethodList()) {
			Map<YFS_Payment, Double> salesRefundAmountMap = new HashMap<YFS_Payment, Double>();
			// Each ideal payment gets its own copy of its links, so later removals on the payment
			// do not change this map.
			idealPaymentToPaymentRefundMap.put(payment, salesRefundAmountMap);
			for (Entry<YFS_Payment, Double> entry : payment.getLinkedPaymentMap().entrySet()) {
				salesRefundAmountMap.put(entry.getKey(), entry.getValue());
			}
		}
		//the key on the payment is the parent sales order payment.
		refunds.getRefundBuckets();
	}

	void addRefund(YFS_Payment actualPayment, double refundAmount) {
		Double previous = actualPaymentRefundToDistMap.get(actualPayment);
		// A missing previous value counts as 0. For example, a previous 30 with an added -10
		// leaves 20 still to distribute.
		actualPaymentRefundToDistMap.put(actualPayment, (YFCCommon.isVoid(previous) ? 0 : previous) + refundAmount);
	}

	private void reduceTotalRefund(YFS_Payment actualPayment, double refundAmount) {
		// Reducing is adding a negative amount, so the remaining value can drop to zero or below.
		// Entries at zero or below are dropped by pruneActualEntries.
		addRefund(actualPayment, -refundAmount);
	}

	private void reduceRefund(YFS_Payment actualPayment, double amount, boolean unknownPaymentMode) {
		if (!unknownPaymentMode) {
			reduceTotalRefund(actualPayment, amount);
			return;
		}
		// In unknown mode the totals were already reduced when the amount was parked, so they are
		// not reduced twice; the parked amount is reduced instead.
		Double parked = unknownRefundMap.get(actualPayment);
		if (parked != null) {
			unknownRefundMap.put(actualPayment, parked - amount);
		}
	}

	void addRefund(YFS_Payment newPayment, RefundBucket oBucket) {
		// The bucket replaces any bucket stored earlier for the same payment, while the amount
		// adds to the running total.
		addRefund(newPayment, oBucket.dRefundAmount);
		actualPaymentRefundsMap.put(newPayment, oBucket);
	}

	//used to sync up the payment info based on the refund map
	//look to associate the ideal payment to the newPayment
	void setRelatedPaymentsOnReturn(YFS_Order_Header actualReturn) {
		actualPaymentToPaymentRefundMap = new HashMap<YFS_Payment, Map<YFS_Payment, Double>>();

		for (YFS_Payment payment : actualReturn.getPaymentMethodList()) {
			//first try to find a match and store in the actual payment to payment distribution map
			Map<YFS_Payment, Double> ptpRefundMap = new HashMap<YFS_Payment, Double>();
			for (YFS_Payment tmp : _idealReturnOrder.getPaymentMethodList()) {
				if (payment.equals(tmp)) {
					// When the same payment exists on the ideal order, its current linked payments
					// become the distribution for the actual payment.
					actualPaymentToPaymentRefundMap.put(payment, tmp.getLinkedPaymentMap());
					break;
				}
			}
			//the previous might not be able to match by the payment, so fall back to the
			//sales refunds not linked to any ideal payment when the amounts agree
			Map<YFS_Payment, Double> salesMap = idealPaymentToPaymentRefundMap.get(null);
			// The entry under the null key holds sales refunds not tied to any ideal payment. A
			// HashMap allows that key.
			if (!YFCCommon.isVoid(salesMap)) {
				double totalFromSalesOrders = 0;
				for (Double totals : salesMap.values()) {
					totalFromSalesOrders += totals;
				}
				//only if they are roughly equal before saying the payments
				//will be the same payment method
				if ((!YFCCommon.isVoid(payment.getPlanned_Refund_Amount()))
						&& YFCDoubleUtils.equal(totalFromSalesOrders, payment.getPlanned_Refund_Amount())) {
					payment.getLinkedPaymentMap().putAll(salesMap);
				}
			}
		}
	}

	// does nothing
	public void linkOrders(YFSContext ctx) {
	}

	//Walk through distributing the amounts from payment method to payment method,
	//from the closest match (same payment, same amount) down to any payment and any amount
	public void distributeRefundsToLinkedSalesOrders(YFSContext oEnv, YFS_Order_Header oOrder) {
		// The timer is ended in the finally block, so it also closes when a pass throws.
		_logger.beginTimer("distributeRefundsToLinkedSalesOrders");

		try {
			actualPaymentToPaymentRefundMap = new HashMap<YFS_Payment, Map<YFS_Payment, Double>>();

			int logCounter = 0;
			List<YFS_Payment> idealReturnPaymentList = _idealReturnOrder.getPaymentMethodList();
			logDistributionMessage(++logCounter, ") distributing payment: exact match; amount: exact match");


			/**
			 * first scan for anyone who matches the refund amount on one exact payment - keep everything the same.
			 * Do this for all payments from the original 
			 */
			List<Entry<YFS_Payment, Double>> actualPaymentList = new ArrayList<Map.Entry<YFS_Payment, Double>>();
			// The list holds the map's own entries, so the amounts reduced through addRefund
			// during a pass show up in later passes and prunes.
			actualPaymentList.addAll(actualPaymentRefundToDistMap.entrySet());
			// Sorting by refund sequence lets the earlier payments in that sequence claim ideal
			// amounts first in every pass below.
			Collections.sort(actualPaymentList, new RefundEntrySetSorter());
			// Pruning runs before every pass so payments already fully distributed are not matched
			// again.
			pruneActualEntries(actualPaymentList);
			for (Entry<YFS_Payment, Double> actualEntry : actualPaymentList) {
				YFS_Payment actualPayment = actualEntry.getKey();
				// Matching relies on equals between an actual payment and its copy on the ideal
				// order. A null result means the payment has no ideal counterpart and is skipped.
				YFS_Payment idealPayment = getIdealFromActualPayment(idealReturnPaymentList, actualPayment);
				if (YFCCommon.isVoid(idealPayment)) continue;

				if (YFCDoubleUtils.equal(idealPayment.getLinkedTotal(), actualEntry.getValue())) {
					addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment);
				}
			}

			//also check inexact amounts.  pull everything from the ideal payment, place in actual payment.  the partial might have to happen against every single refunded payment method
			logDistributionMessage(++logCounter, ") distributing payment: exact match; amount: any");
			pruneActualEntries(actualPaymentList);
			for (Entry<YFS_Payment, Double> actualEntry : actualPaymentList) {
				YFS_Payment actualPayment = actualEntry.getKey();
				YFS_Payment idealPayment = getIdealFromActualPayment(idealReturnPaymentList, actualPayment);

				if (YFCCommon.isVoid(idealPayment)) continue;

				// For example, an actual 50 against an ideal 30 gives 20. The whole ideal amount
				// is taken, and the 20 is parked under a null ideal payment in unknownRefundMap.
				double actualDifference = actualEntry.getValue() - idealPayment.getLinkedTotal();

				double appliedDifference = actualDifference;
				if (YFCDoubleUtils.equal(actualDifference, 0.0)) {
					_logger.warn("in inexact match loop, and the actual equals the ideal refund - something was not properly cleaned up");
				}
				else if (YFCDoubleUtils.lessThan(actualDifference, 0.0)) {
					_logger.debug("Refunding less to this payment method actually than ideally.  Only refund the actual amount.  Something else will use the ideal later");
					// For example, an actual 20 against an ideal 30 applies only the 20. The
					// remaining ideal links stay for later passes.
					appliedDifference = actualEntry.getValue();
					addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment, appliedDifference, false, null);
				}
				else {
					_logger.debug("Refunding more to this payment method actually than ideally.  Only reduce by the ideal amount, and plan to look elsewhere for the remainder later.");
					addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment);
					addToActualPaymentToPaymentRefundMap(actualPayment, null, appliedDifference, false, null);
				}
			}

			logDistributionMessage(++logCounter, ") distributing payment: type match; amount: exact match");

			pruneActualEntries(actualPaymentList);
			for (Entry<YFS_Payment, Double> actualEntry : actualPaymentList) {
				YFS_Payment actualPayment = actualEntry.getKey();
				for (YFS_Payment idealPayment : idealReturnPaymentList) {
					// Ideal payments of other types are skipped. Card type counts only when the
					// card type rule is on.
					if (!isSamePaymentType(actualPayment, idealPayment)) continue;

					if (YFCDoubleUtils.equal(idealPayment.getLinkedTotal(), actualEntry.getValue())) {
						addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment);
					}
				}
			}

			//also check inexact amounts.  pull everything from the ideal payment, place in actual payment.  the partial might have to happen against every single refunded payment method
			logDistributionMessage(++logCounter, ") distributing payment: type match; amount: any");
			pruneActualEntries(actualPaymentList);
			for (Entry<YFS_Payment, Double> actualEntry : actualPaymentList) {
				YFS_Payment actualPayment = actualEntry.getKey();
				for (YFS_Payment idealPayment : idealReturnPaymentList) {
					if (!isSamePaymentType(actualPayment, idealPayment)) continue;

					double actualDifference = actualEntry.getValue() - idealPayment.getLinkedTotal();

					double appliedDifference = actualDifference;
					if (YFCDoubleUtils.equal(actualDifference, 0.0)) {
						_logger.warn("in inexact match loop, and the actual equals the ideal refund - something was not properly cleaned up");
					}
					else if (YFCDoubleUtils.lessThan(actualDifference, 0.0)) {
						_logger.debug("Refunding less to this payment method actually than ideally.  Only refund the actual amount.  Something else will use the ideal later");
						appliedDifference = actualEntry.getValue();
						addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment, appliedDifference, false, null);
					}
					else {
						_logger.debug("Refunding more to this payment method actually than ideally.  Only reduce by the ideal amount, and plan to look elsewhere for the remainder later.");
						addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment);
						addToActualPaymentToPaymentRefundMap(actualPayment, null, appliedDifference, false, null);
					}
				}
			}


			logDistributionMessage(++logCounter, ") distributing payment: refund hierarchy match; amount: exact match");

			/**
			 * if the refund buckets contain refunds for the payment type
			 * then inject them into distribution locations similar to what happens above.
			 */
			pruneActualEntries(actualPaymentList);
			for (Entry<YFS_Payment, Double> actualEntry : actualPaymentList) {
				YFS_Payment actualPayment = actualEntry.getKey();

				// Buckets are keyed by payment type. A payment type without a bucket has nothing
				// to hook into.
				RefundBucket parentRefundBucket = (RefundBucket) refunds.getRefundBuckets().get(actualPayment.getPayment_Type());
				if (YFCCommon.isVoid(parentRefundBucket)) continue; //no parent bucket to help to hook for

				for (Refund oRefund : parentRefundBucket.getoRefunds().values()) {
					if (oRefund == null) continue;

					YFS_Payment oPayment = oRefund.getoPayment();
					for (Entry<YFS_Payment, Double> linkedPayment: oPayment.getLinkedPaymentMap().entrySet()) {
						//only funnel into this distribution if that distribution of the original refund was the exact distribution
						if (YFCDoubleUtils.equal(linkedPayment.getValue(), oRefund.getdAmount())) {
							//add to the distribution
							addToActualPaymentToPaymentRefundMap(actualPayment, oPayment, linkedPayment, false, null);
							if (oPayment.getLinkedPaymentMap().containsKey(linkedPayment.getKey())) {
								oPayment.removeLinkedPayment(linkedPayment.getKey());
							}
						}
					}
				}
			}

			//match any ideal payment whose linked total equals the remaining actual amount
			logDistributionMessage(++logCounter, ") distributing payment: any; amount: exact match");
			pruneActualEntries(actualPaymentList);
			for (Entry<YFS_Payment, Double> actualEntry : actualPaymentList) {
				YFS_Payment actualPayment = actualEntry.getKey();
				//for the first pass just walk the list from front to back.  don't do any fancy sorting or anything
				for (YFS_Payment idealPayment : idealReturnPaymentList) {
					// Any ideal payment qualifies here as long as its linked total matches the
					// remaining actual amount exactly.
					if (YFCDoubleUtils.equal(idealPayment.getLinkedTotal(), actualEntry.getValue())) {
						addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment);

						for (Entry<YFS_Payment, Double> entry: idealPayment.getLinkedPaymentMap().entrySet()) {
							idealPayment.removeLinkedPayment(entry.getKey());
						}

						addRefund(actualPayment, -idealPayment.getLinkedTotal());
					}
				}
			}

			//also check inexact amounts.  pull everything from the ideal payment, place in actual payment.  the partial might have to happen against every single refunded payment method
			logDistributionMessage(++logCounter, ") distributing payment: any; amount: any");
			pruneActualEntries(actualPaymentList);
			for (Entry<YFS_Payment, Double> actualEntry : actualPaymentList) {
				YFS_Payment actualPayment = actualEntry.getKey();
				//for the first pass just walk the list from front to back.  don't do any fancy sorting or anything
				for (YFS_Payment idealPayment : idealReturnPaymentList) {
					if (YFCDoubleUtils.lessThanEqualTo(actualEntry.getValue(), 0.0)) break;
					if (YFCDoubleUtils.lessThan(actualEntry.getValue(), idealPayment.getLinkedTotal())) {
						addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment, actualEntry.getValue(), false, null);
						continue;
					}
					addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment);
					actualPaymentRefundToDistMap.put(actualPayment, actualPaymentRefundToDistMap.get(actualPayment) - idealPayment.getLinkedTotal());
					//just remove everything from the ideal payment's linked payments
					for (Entry<YFS_Payment, Double> entry: idealPayment.getLinkedPaymentMap().entrySet()) {
						idealPayment.removeLinkedPayment(entry.getKey());
					}
				}
			}           

			//walk the list and just check, that there is at least a similar match that is untouched
			//put all matches to the unknown distribution refund map.  then plan to move it over to the distributions
			logDistributionMessage(++logCounter, ") distributing TBD refunds to same payment amount: exact match");
			// These passes walk only payments whose remainder was parked under a null ideal
			// payment. They pass true so the parked amounts do not reduce the remaining totals
			// again.
			for (YFS_Payment unmappedPayment : unknownRefundMap.keySet()) {
				YFS_Payment idealPaymentForActual = getIdealFromActualPayment(idealReturnPaymentList, unmappedPayment);
				if (YFCCommon.isVoid(idealPaymentForActual)) continue;

				//check the next best value
				for (YFS_Payment idealPayment : idealReturnPaymentList) {
					for (Entry<YFS_Payment,Double> entry: idealPayment.getLinkedPaymentMap().entrySet()) {
						if (YFCDoubleUtils.equal(entry.getValue(), unknownRefundMap.get(unmappedPayment))) {
							// The origin payment list of the matching ideal payment is used as the
							// alternative set of sales payments to spread the amount over.
							addToActualPaymentToPaymentRefundMap(unmappedPayment, idealPayment, entry, true, (List<YFS_Payment>)idealPaymentForActual.getAttribute("OriginPaymentList"));
						}
					}
				}
			}

			//again also check inexact amounts.
			logDistributionMessage(++logCounter, ") distributing TBD refunds to same payment amount : any");
			for (YFS_Payment unmappedPayment : unknownRefundMap.keySet()) {
				YFS_Payment idealPaymentForActual = getIdealFromActualPayment(idealReturnPaymentList, unmappedPayment);
				if (YFCCommon.isVoid(idealPaymentForActual)) continue;

				//check the next best value
				for (YFS_Payment idealPayment : idealReturnPaymentList) {
					for (Entry<YFS_Payment, Double> entry : new ArrayList<Entry<YFS_Payment, Double>>(idealPayment.getLinkedPaymentMap().entrySet())) {

						double actualDifference = unknownRefundMap.get(unmappedPayment) - idealPayment.getLinkedTotal();

						double appliedDifference = actualDifference;
						if (YFCDoubleUtils.equal(actualDifference, 0.0)) {
							_logger.warn("in inexact match loop, and the actual equals the ideal refund - something was not properly cleaned up");
						}
						else if (YFCDoubleUtils.lessThan(actualDifference, 0.0)) {
							_logger.debug("Refunding less to this payment method actually than ideally.  Only refund the actual amount.  Something else will use the ideal later");
							appliedDifference = unknownRefundMap.get(unmappedPayment);
							addToActualPaymentToPaymentRefundMap(unmappedPayment, idealPayment, appliedDifference, true, (List<YFS_Payment>)idealPaymentForActual.getAttribute("OriginPaymentList"));
						}
						else {
							_logger.debug("Refunding more to this payment method actually than ideally.  Only reduce by the ideal amount, and plan to look elsewhere for the remainder later.");
							addToActualPaymentToPaymentRefundMap(unmappedPayment, idealPayment, null, true, (List<YFS_Payment>)idealPaymentForActual.getAttribute("OriginPaymentList"));
						}
					}
				}
			}

			logDistributionMessage(++logCounter, ") distributing TBD refunds amount: exact match");
			//walk the list and just check, that there is at least a similar match that is untouched
			//put all matches to the unknown distribution refund map.  then plan to move it over to the distributions
			for (YFS_Payment unmappedPayment : unknownRefundMap.keySet()) {
				//check the next best value
				for (YFS_Payment idealPayment : idealReturnPaymentList) {
					for (Entry<YFS_Payment,Double> entry : idealPayment.getLinkedPaymentMap().entrySet()) {
						if (YFCDoubleUtils.equal(entry.getValue(), unknownRefundMap.get(unmappedPayment))) {
							// No alternative payment list is passed here, so the amount goes
							// straight to the linked sales payment.
							addToActualPaymentToPaymentRefundMap(unmappedPayment, idealPayment, entry, true, null);
						}
					}
				}
			}

			//Here's the last ditch effort to get the remainder distributed onto the distribution map
			logDistributionMessage(++logCounter, ") distributing TBD refunds amount: any");
			for (YFS_Payment unmappedPayment : unknownRefundMap.keySet()) {
				for (YFS_Payment idealPayment : idealReturnPaymentList) {
					for (Entry<YFS_Payment,Double> entry : new ArrayList<Entry<YFS_Payment,Double>>(idealPayment.getLinkedPaymentMap().entrySet())) {
						double actualDifference = unknownRefundMap.get(unmappedPayment) - idealPayment.getLinkedTotal();
						double appliedDifference = actualDifference;
						if (YFCDoubleUtils.equal(actualDifference, 0.0)) {
							_logger.warn("in inexact match loop, and the actual equals the ideal refund - something was not properly cleaned up");
						}
						else if (YFCDoubleUtils.lessThan(actualDifference, 0.0)) {
							_logger.debug("Refunding less to this payment method actually than ideally.  Only refund the actual amount.  Something else will use the ideal later");
							appliedDifference = unknownRefundMap.get(unmappedPayment);
							addToActualPaymentToPaymentRefundMap(unmappedPayment, idealPayment, appliedDifference, true, null);
						}
						else {
							_logger.debug("Refunding more to this payment method actually than ideally.  Only reduce by the ideal amount, and plan to look elsewhere for the remainder later.");
							addToActualPaymentToPaymentRefundMap(unmappedPayment, idealPayment, null, true, null);
						}

						if (YFCDoubleUtils.equal(entry.getValue(), unknownRefundMap.get(unmappedPayment))) {
							addToActualPaymentToPaymentRefundMap(unmappedPayment, idealPayment, entry, true, null);
						}
					}
				}
			}
		}
		finally {
			_logger.endTimer("distributeRefundsToLinkedSalesOrders");
		}
	}

	private YFS_Payment getIdealFromActualPayment(
			List<YFS_Payment> idealReturnPaymentMethodList,
			YFS_Payment unmappedPayment) {
		// indexOf uses equals, so the returned element is the ideal list's own instance, not the
		// actual payment.
		int index = idealReturnPaymentMethodList.indexOf(unmappedPayment);
		if (index < 0) return null;

		YFS_Payment idealPayment = idealReturnPaymentMethodList.get(index);
		return idealPayment;
	}

	private void pruneActualEntries(List<Entry<YFS_Payment, Double>> actualPaymentList) {
		Iterator<Entry<YFS_Payment, Double>> itr = actualPaymentList.iterator();
		while(itr.hasNext()) {
			// Zero and negative remainders both count as done.
			if (YFCDoubleUtils.lessThanEqualTo(itr.next().getValue(), 0.0)) {
				itr.remove();
			}
		}
	}

	private void addToActualPaymentToPaymentRefundMap(YFS_Payment actualPayment,
			YFS_Payment oPayment) {
		addToActualPaymentToPaymentRefundMap(actualPayment, oPayment, null, false, null);
	}

	private void addToActualPaymentToPaymentRefundMap(YFS_Payment actualPayment,
			YFS_Payment idealPayment, Entry<YFS_Payment,Double> linkedPaymentEntry, boolean unknownPaymentMode, List<YFS_Payment> altDistPaymentList) {
		Map<YFS_Payment, Double> ptpRefundMap = ptpEntryMap(actualPayment);

		// Without a single entry the whole linked map of the ideal payment is moved over and then
		// cleared.
		if (YFCCommon.isVoid(linkedPaymentEntry)) {
			//remove everything and clear the linked payment map.
			for (Entry<YFS_Payment, Double> entrySet : idealPayment.getLinkedPaymentMap().entrySet()) {
				Double planned = ptpRefundMap.get(entrySet.getKey());
				ptpRefundMap.put(entrySet.getKey(), (planned == null ? 0 : planned) + entrySet.getValue());
				addToSalesPaymentRefundMap(entrySet.getKey(), entrySet.getValue());
			}
			reduceRefund(actualPayment, idealPayment.getLinkedTotal(), unknownPaymentMode);
			idealPayment.clearLinkedPaymentMap();
		}
		else {
			//just remove the one linked payment entry and attach it.
			if (YFCCommon.isVoid(altDistPaymentList)) {
				ptpEntryMap(actualPayment).put(linkedPaymentEntry.getKey(), linkedPaymentEntry.getValue());
			}
			else {
				//take whatever is left over
				double max = linkedPaymentEntry.getValue();
				// Spreads the entry over the alternative payments in list order. For example, with
				// max 100, a first payment that can take 60 gets 60 and the next can get at most
				// 40.
				for (YFS_Payment altDistPayment: altDistPaymentList) {
					//apply as much of the remaining amount as this payment can still take and reduce the max accordingly.
					double refundableAmount = getRefundable(altDistPayment, max);

					addToSalesPaymentRefundMap(altDistPayment, refundableAmount);
					ptpRefundMap.put(altDistPayment, refundableAmount);
					max -= refundableAmount;
				}
			}
			reduceRefund(actualPayment, linkedPaymentEntry.getValue(), unknownPaymentMode);
			// The consumed link is removed so later passes cannot distribute it again.
			idealPayment.removeLinkedPayment(linkedPaymentEntry.getKey());
		}
	}

	private void addToSalesPaymentRefundMap(YFS_Payment payment, double value) {
		if (getSalesPaymentRefundMap().containsKey(payment)) {
			// Amounts accumulate per sales payment across all passes.
			value += getSalesPaymentRefundMap().get(payment);
		}
		getSalesPaymentRefundMap().put(payment, value);
	}

	private double getRefundable(YFS_Payment altDistPayment, double max) {
		//might have refunded some up to the value we are asking for and then some
		//so allow for this availability
		double refundedPlannedByThis = getSalesPaymentRefundMap().get(altDistPayment) == null ? 0 : getSalesPaymentRefundMap().get(altDistPayment);

		// The refundable amount is charged minus refunded, minus alternative refunded, minus
		// pending, minus what this distribution already planned. For example, 100 - 20 - 0 - 10 -
		// 30 = 40. With max 50 the result is 40.
		double refund = altDistPayment.getTotal_Charged() - altDistPayment.getTotal_Refunded_Amount()
				- altDistPayment.getTotal_Alt_Refunded_Amount() 
				- altDistPayment.getPendingRefund()
				- refundedPlannedByThis;
		// Clamped at 0 so an over-refunded payment never yields a negative share.
		if (YFCDoubleUtils.lessThan(refund, 0)) refund = 0;

		return YFCDoubleUtils.min(max, refund);
	}

	private void addToActualPaymentToPaymentRefundMap(YFS_Payment actualPayment,
			YFS_Payment idealPayment, double appliedDifference, boolean unknownPaymentMode, List<YFS_Payment> altDistPaymentList) {
		if (YFCCommon.isVoid(idealPayment)) {
			// A null ideal payment marks a remainder still to be placed. A later put for the same
			// actual payment replaces the parked value.
			unknownRefundMap.put(actualPayment, appliedDifference);
			if (!unknownPaymentMode) {
				reduceTotalRefund(actualPayment, appliedDifference);
			}
			return;
		}

		if (unknownPaymentMode && YFCDoubleUtils.lessThanEqualTo(appliedDifference, 0.0)) return;

		Set<Entry<YFS_Payment, Double>> entrySet = idealPayment.getLinkedPaymentMap().entrySet();
		Iterator<Entry<YFS_Payment, Double>> iterator = entrySet.iterator();

		// When the ideal payment has links, the first entry is taken alone if it equals the
		// applied amount exactly; otherwise the amount is spread over the entries below.
		if (iterator.hasNext()) {
			Entry<YFS_Payment, Double> entry = iterator.next();
			// Exact equality moves that single entry.
			if (YFCDoubleUtils.equal(entry.getValue(), appliedDifference)) {
				addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment, entry, unknownPaymentMode, altDistPaymentList);
				return;
			}
		}

		for(Entry<YFS_Payment, Double> entry : new ArrayList<Entry<YFS_Payment, Double>>(entrySet)) {
			if (YFCDoubleUtils.greaterThan(appliedDifference, entry.getValue())) {
				appliedDifference -= entry.getValue();
				addToActualPaymentToPaymentRefundMap(actualPayment, idealPayment, entry, unknownPaymentMode, altDistPaymentList);
			}
			else {
				if (YFCCommon.isVoid(altDistPaymentList)) {
					ptpEntryMap(actualPayment).put(entry.getKey(), appliedDifference);
				}
				else {
					double max = appliedDifference;
					for (YFS_Payment altDistPayment: altDistPaymentList) {
						double refundableAmount = getRefundable(altDistPayment, max);
						ptpEntryMap(actualPayment).put(altDistPayment, refundableAmount);
						max -= refundableAmount;
					}
				}
				reduceRefund(actualPayment, appliedDifference, unknownPaymentMode);
				idealPayment.removeLinkedPayment(entry.getKey());
				break;
			}
		}
	}

	private Map<YFS_Payment, Double> ptpEntryMap(YFS_Payment actualPayment) {
		return initPtpMapEntry(actualPayment);
	}

	private Map<YFS_Payment, Double> initPtpMapEntry(YFS_Payment actualPayment) {
		// The per-payment map is created lazily, so callers always get a non-null map for any
		// actual payment.
		if (!actualPaymentToPaymentRefundMap.containsKey(actualPayment)) {
			actualPaymentToPaymentRefundMap.put(actualPayment, new HashMap<YFS_Payment, Double>());
		}

		Map<YFS_Payment, Double> ptpRefundMap = actualPaymentToPaymentRefundMap.get(actualPayment);
		return ptpRefundMap;
	}

	private void logDistributionMessage(int logCounter, String sectionMessage) {
		// With verbose off, none of the maps are walked at all.
		if (!_logger.isVerboseEnabled()) return;
		try {
			_logger.verbose("-==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==-");
			if (_logger.isVerboseEnabled()) {
				_logger.verbose(logCounter + sectionMessage);
			}
			_logger.verbose("--------------------------------------------------------------------");

			_logger.verbose("Actual Refund Map Remaining: ");
			logInnerPaymentDistMessage(actualPaymentRefundToDistMap.entrySet());

			_logger.verbose("-  --  --  --  --  --  --  --  --  --  --  --  --  --  --  --  --  -");

			_logger.verbose("Computed Ideal Refund Map Undistributed: ");
			for (YFS_Payment idealPayment : _idealReturnOrder.getPaymentMethodList()) {
				if (_logger.isVerboseEnabled()) {
					_logger.verbose(" - " + getPaymentLogStr(idealPayment) + " Refunds to:");
				}
				logInnerPaymentDistMessage(idealPayment.getLinkedPaymentMap().entrySet());
			}

			_logger.verbose("--------------------------------------------------------------------");
			_logger.verbose("Refund Map Distributed: ");
			for (Entry<YFS_Payment, Map<YFS_Payment, Double>> entry: actualPaymentToPaymentRefundMap.entrySet()) {
				if (_logger.isVerboseEnabled()) {
					_logger.verbose(" - " + getPaymentLogStr(entry.getKey()) + " Refunds to:");
				}
				logInnerPaymentDistMessage(entry.getValue().entrySet());
			}
			_logger.verbose("TBD Refund Map Distributed: ");
			logInnerPaymentDistMessage(unknownRefundMap.entrySet());
			_logger.verbose("-==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==-");
		}
		catch (Exception e) {
			// A failure while logging is caught so it cannot abort the distribution.
			_logger.error("Exception occurred in logging method.  Preventing the exception from causing further harm.");
			_logger.error(e);
		}
	}

	private String getPaymentLogStr(YFS_Payment idealPayment) {
		// A null payment is the key used for parked, not yet placed refunds.
		return idealPayment == null ? "TBD Payment Method" : idealPayment.getPaymentIdentityString();

	}

	private void logInnerPaymentDistMessage(Set<Entry<YFS_Payment, Double>> entrySet) {
		for (Entry<YFS_Payment, Double> entry : entrySet) {
			if (_logger.isVerboseEnabled()) {
				_logger.verbose(" -- " + getPaymentLogStr(entry.getKey()) + " * " + entry.getValue());
			}
		}
	}

	private boolean isSamePaymentType(YFS_Payment actualPayment,
			YFS_Payment idealPayment) {
		// Payment types must always match. Card types must also match only when the card type rule
		// is enabled.
		return YFCCommon.equals(idealPayment.getPayment_Type(), actualPayment.getPayment_Type()) &&
				(
						!paymentCardTypeEnabled ||
						YFCCommon.equals(idealPayment.getCredit_Card_Type(), actualPayment.getCredit_Card_Type())
						);
	}

	private boolean isSamePaymentType(YFS_Payment actualPayment,
			YFS_Payment_Type idealPaymentType) {
		return YFCCommon.equals(idealPaymentType.getPayment_Type(), actualPayment.getPayment_Type());
	}

	private List<YFS_Payment> getSalesPaymentListThatCanBeDistributedAgainst(
			YFS_Order_Header oSalesOrder, YFS_Payment oReturnPayment) {
		List<YFS_Payment> salesPaymentList = oSalesOrder.getPaymentMethodList();
		// Sorting by refund sequence keeps the returned list in that same order.
		Collections.sort(salesPaymentList, new RefundSequenceSorter());

		List<YFS_Payment> retList = new ArrayList<YFS_Payment>();
		for (YFS_Payment salesPayment : salesPaymentList) {
			YFS_Payment_Type oPaymentType = salesPayment.getPaymentType();
			// Only sales payments whose type can move to a new refund type equal to the return
			// payment's type are kept.
			if (oPaymentType.canMoveToNewRefundPaymentType() && 
					YFCObject.equals(oPaymentType.getNew_Refund_Payment_Type(), oReturnPayment.getPayment_Type())) {
				retList.add(salesPayment);
			}
		}

		return retList;
	}

	private List<YFS_Payment> getReturnPaymentList() {
		if (_returnPaymentList == null) {
			_returnPaymentList = new ArrayList<YFS_Payment>();
		}

		return _returnPaymentList;
	}

	private Map<String, OMPReturnPaymentRefundStruct> getPaymentStructMap() {
		if (_paymentStructMap == null) {
			_paymentStructMap = new HashMap<String, OMPReturnPaymentRefundStruct>();
		}

		return _paymentStructMap;
	}

	private Map<YFS_Payment, Double> getSalesPaymentRefundMap() {
		if (_salesPaymentRefundMap == null) {
			_salesPaymentRefundMap = new HashMap<YFS_Payment, Double>();
		}

		return _salesPaymentRefundMap;
	}

	/**
	 * Orders entries by their payment keys using the refund sequence.
	 */
	private class RefundEntrySetSorter implements Comparator<Entry<YFS_Payment, Double>> {

		private final RefundSequenceSorter _sorter = new RefundSequenceSorter();
		public RefundEntrySetSorter() {

		}

		@Override
		public int compare(Entry<YFS_Payment, Double> o1, Entry<YFS_Payment, Double> o2) {
			return _sorter.compare(o1.getKey(), o2.getKey());
		}
	}


	public void setAltRefundedAmounts() {
		Map<YFS_Order_Header, Collection<YFS_Payment>> toUpdateSet = new HashMap<YFS_Order_Header, Collection<YFS_Payment>>();
		Map<YFS_Payment, Double> externalAltRefundedMap = new HashMap<YFS_Payment, Double>();
		for (Entry<YFS_Payment, Map<YFS_Payment, Double>> entry : actualPaymentToPaymentRefundMap.entrySet()) {

			for (Entry<YFS_Payment, Double> innerEntry : entry.getValue().entrySet()) {
				YFS_Payment payment = innerEntry.getKey();
				if (YFCCommon.isVoid(payment)) continue;

				// The planned amount adds to what was already alternatively refunded.
				double totalAltRefundedAmount = payment.getTotal_Alt_Refunded_Amount() + innerEntry.getValue();
				// External objects get the new total as an attribute rather than in the column,
				// and updateOrderPayments skips them.
				if (payment.getOrder().isExternalObject()) {
					Double previousTotal = externalAltRefundedMap.get(payment);
					if (previousTotal != null) {
						totalAltRefundedAmount = previousTotal + innerEntry.getValue();
					}
					externalAltRefundedMap.put(payment, totalAltRefundedAmount);
					payment.setAttribute("TotalAltRefundedAmountEdge", String.valueOf(totalAltRefundedAmount));
				}
				else {
					payment.setTotal_Alt_Refunded_Amount(totalAltRefundedAmount);
				}

				// Payments are grouped by order so each order gets one update call.
				Collection<YFS_Payment> colPayments = toUpdateSet.get(payment.getOrder());
				if (colPayments == null) {
					colPayments = new ArrayList<YFS_Payment>();
					toUpdateSet.put(payment.getOrder(), colPayments);
				}
				colPayments.add(payment);
			}
		}

		for (YFS_Order_Header oOrder : toUpdateSet.keySet()) {
			updateOrderPayments(oOrder, toUpdateSet.get(oOrder));
		}
	}

	private void updateOrderPayments(YFS_Order_Header oOrder, Collection<YFS_Payment> colPayments) {
		// Nothing is persisted for external objects.
		if (oOrder.isExternalObject()) return;

		// External orders are updated through the order shard extension point, and the rest are
		// updated one payment at a time.
		if (oOrder.isExternalOrder()) {
			OMPFactory.getInstance().getOrderShardExtensionPoint().updateOrderPayments((YFSContext) oOrder.getDBContext(), oOrder, colPayments);
		}
		else {
			internal_updateOrderPayments(oOrder, colPayments);
		}
	}

	public static void internal_updateOrderPayments(YFS_Order_Header oOrder, Collection<YFS_Payment> colPayments) {
		for (YFS_Payment payment : colPayments) {
			payment.update();
		}
	}
}
