package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills charge and financial totals on output elements and creates charge and cash-back requests
 * across an order's payment methods.
 */
public class YFSRequestCollection implements IOMPRequestCollection,
		YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts,
		YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes,
		OMPConstants, YSharedConsts, YSharedAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSRequestCollection.class);

	/**
	 * Sets the charge summary totals (credits, debits, open authorizations,
	 * additional expected authorizations, open bookings, transfers in and
	 * out) on the charge transaction details element. RemainingAmountToAuth
	 * and FundsRequiredOnOrder are only added when the template asks for
	 * them; for returns they are zero.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param chargeTransactionsNode
	 * @param eleChargeTransTemplate
	 */
	public void modifyChargeTransactionDetailsElement(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement chargeTransactionsNode,
			YFCElement eleChargeTransTemplate) {
		initializeFundsAvailableMap();
		YFSChargeSummary<YFS_Order_Header> chargeSummary = YFSPaymentCommon
				.getCachedChargeSummary(oEnv, oOrderHeader, true, true);
		if (chargeSummary != null && chargeTransactionsNode != null) {
			chargeTransactionsNode.setAttribute("TotalCredits", YFCDoubleUtils
					.roundOff(chargeSummary.getBucketValue(
					YFSChargeSummary.BucketNames.CREDIT, true)));
			chargeTransactionsNode.setAttribute("TotalDebits", YFCDoubleUtils
					.roundOff(chargeSummary.getDebitAmount()));
			chargeTransactionsNode.setAttribute("TotalOpenAuthorizations",
					YFCDoubleUtils.roundOff(chargeSummary.getBucketValue(
							YFSChargeSummary.BucketNames.AUTHORIZATION, true)));
			chargeTransactionsNode.setAttribute(
					"AdditionalExpectedAuthorizations", YFCDoubleUtils
							.roundOff(chargeSummary.getDummyAuthAmount()));
			chargeTransactionsNode.setAttribute("TotalOpenBookings",
					YFCDoubleUtils.roundOff(chargeSummary.getBookAmount()));
			chargeTransactionsNode
					.setAttribute("TotalTransferredIn", YFCDoubleUtils
							.roundOff(chargeSummary.getTransferInAmount()));
			chargeTransactionsNode
					.setAttribute("TotalTransferredOut", YFCDoubleUtils
							.roundOff(chargeSummary.getTransferOutAmount()));

			if (eleChargeTransTemplate != null && eleChargeTransTemplate
					.hasAttribute("RemainingAmountToAuth")) {
				double toAuth = 0.0;
				// Both template-driven values stay 0.0 for return orders.
				if (!oOrderHeader.isReturn()) {
					toAuth = YFCDoubleUtils
							.roundOff(calculateRemainingAmountToAuth(oEnv,
									oOrderHeader, chargeSummary));
					toAuth = getReducedRemainingAuthAmountRequired(oEnv,
							oOrderHeader, toAuth, false);
				}
				chargeTransactionsNode.setAttribute(
						"RemainingAmountToAuth", toAuth);
			}
			if (eleChargeTransTemplate != null
					&& eleChargeTransTemplate.hasAttribute("FundsRequiredOnOrder")) {
				double toAuth = 0.0;
				if (!oOrderHeader.isReturn()) {
					toAuth = YFCDoubleUtils
							.roundOff(calculateRemainingAmountToAuth(oEnv,
									oOrderHeader, chargeSummary, true));
					// FundsRequiredOnOrder is floored at zero here. RemainingAmountToAuth gets no
					// such floor in this method.
					toAuth = YFCDoubleUtils.max(toAuth, 0.0);
				}
				chargeTransactionsNode.setAttribute("FundsRequiredOnOrder",
						toAuth);
			}
		}
	}

	/**
	 * Sets the remaining amounts to charge, refund and authorize on the given
	 * element.
	 * 
	 * @param chargeSummary
	 * @param remainingFinancialTotalsNode
	 */
	public void modifyRemainingFinancialTotalsElement(
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			YFCElement remainingFinancialTotalsNode) {
		modifyRemainingFinancialTotalsElement(chargeSummary,
				remainingFinancialTotalsNode, null, null);
	}

	/**
	 * Sets the remaining amounts to charge, refund and authorize on the given
	 * element; with a filter they go into a RemainingFinancialTotals element
	 * under a new Filter child.
	 * 
	 * @param chargeSummary
	 * @param remainingFinancialTotalsNode
	 * @param filter
	 * @param filterValue
	 */
	public void modifyRemainingFinancialTotalsElement(
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			YFCElement remainingFinancialTotalsNode,
			YFSChargeSummary.Filters filter, String filterValue) {
		if (chargeSummary != null && remainingFinancialTotalsNode != null) {
			YFCElement thisFinancialElement = null;
			if (filter == null) {
				thisFinancialElement = remainingFinancialTotalsNode;
			} else {
				YFCElement elemFilter = remainingFinancialTotalsNode
						.createChild("Filter");
				// A null or empty filter value is treated as "N". The same value is used for the
				// Filter attribute and the summary key.
				if (filterValue == null || YFCCommon.equals(filterValue, "")) {
					filterValue = "N";
				}
				elemFilter.setAttribute(filter.name(), filterValue);
				thisFinancialElement = elemFilter
						.createChild("RemainingFinancialTotals");
			}
			double amountToCharge = chargeSummary.getAmountToCharge(
					YFSChargeSummary.getFilterKeyString(filter, filterValue),
					true);
			// One signed amount yields both values. For example, -12.5 gives 0 to charge and 12.5
			// to refund, and 40 gives 40 to charge and 0 to refund.
			double dAmtToCharge = YFCDoubleUtils.max(0.0, YFCDoubleUtils
					.roundOff(amountToCharge));
			double dAmtToRefund = YFCDoubleUtils.max(0.0, YFCDoubleUtils
					.roundOff(-amountToCharge));
			// A negative amount to authorize is reported as zero.
			double dAmtToAuth = YFCDoubleUtils.max(0.0, YFCDoubleUtils
					.roundOff(chargeSummary.getAmountToAuth(YFSChargeSummary
							.getFilterKeyString(filter, filterValue))));
			thisFinancialElement.setAttribute("RemainingToCharge",
					dAmtToCharge);
			thisFinancialElement.setAttribute("RemainingToRefund",
					dAmtToRefund);
			thisFinancialElement.setAttribute("RemainingToAuthorize",
					dAmtToAuth);
		}
	}

	/**
	 * Same as the four-argument form, without the funds-required-on-order handling.
	 */
	double calculateRemainingAmountToAuth(YFSContext context,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary) {
		return calculateRemainingAmountToAuth(context, oOrderHeader,
				chargeSummary, false);
	}

	// The amount still to authorize is the summarized total less what the
	// payment methods that are not suspended can still authorize.
	double calculateRemainingAmountToAuth(YFSContext context,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			boolean bFundsRequiredOnOrder) {
		cat.beginTimer("calculateRemainingAmountToAuth");
		try {
			if (oOrderHeader.isReturn()) {
				cat
						.verbose("RemainingAmountToAuth for a return doesn't make sense, returning zero.");
				return 0.0;
			}
			double amountAvailablePaymentMethods = 0.0;
			for (YFS_Payment oPayment : oOrderHeader.getPaymentMethodList()) {
				oPayment.summarizeAuthAndCharges();
				String sSuspendAnyMoreCharges = oPayment
						.getSuspend_Any_More_Charges();
				// Payments whose Suspend_Any_More_Charges is "Y" or "B" add nothing to the
				// available amount.
				if (!"Y".equals(sSuspendAnyMoreCharges)
						&& !"B".equals(sSuspendAnyMoreCharges)) {
					// Double.MAX_VALUE is passed so the call returns everything the payment can
					// still authorize, with no cap.
					amountAvailablePaymentMethods += getAvailableAmountForAuthorizing(
							context, oPayment, Double.MAX_VALUE, false, true,
							false);
				}
			}

			double amountToAuth = chargeSummary
					.getTotalForRemainingAmountToAuth();

			// When funds required on order is asked for, a total of zero or less returns 0 before
			// availability is subtracted. Otherwise the result can be negative. For example, a
			// total of 100 with 130 available gives -30.
			if (bFundsRequiredOnOrder
					&& YFCDoubleUtils.lessThanEqualTo(amountToAuth, 0.0)) {
				if (cat.isDebugEnabled())
					cat
							.debug("FundsRequiredOnOrder : returning 0 as amountToAuth = "
									+ amountToAuth);
				return 0.0;
			}
			double remainingAmountToAuth = amountToAuth
					- amountAvailablePaymentMethods;

			if (cat.isDebugEnabled()) {
				cat.verbose("For bFundsRequiredOnOrder : "
						+ bFundsRequiredOnOrder);
				cat.verbose("AmountToAuth = "
						+ amountToAuth
						+ ", minus total available for authorizing from payment methods ("
						+ amountAvailablePaymentMethods
						+ ") = RemainingAmountToAuth="
						+ remainingAmountToAuth);
			}
			return remainingAmountToAuth;
		} finally {
			cat.endTimer("calculateRemainingAmountToAuth");
		}
	}

	private double createChargeRequests(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			double dChargeAmount, boolean bCreateOnline,
			YFSRefundManager refunds, boolean bInPerson,
			boolean setRemainingAmount) {
		final String METHOD_NAME_DEBUG = "createChargeRequests";
		cat.beginTimer(METHOD_NAME_DEBUG);

		try {
			List<YFS_Payment> paymentList = oOrderHeader.getPaymentMethodList();
			// Payments are tried in charge sequence order, so earlier payments are charged first.
			Collections.sort(paymentList, new ChargeSequenceSorter());

			// Cash back applies only to in-person charging. Otherwise it is zero throughout the
			// distribution.
			double remainingCashBackAmount = bInPerson ? chargeSummary
					.getCashBackAmount() : 0;

			boolean preventConsolidationOfInvoices = YFSPaymentCommon
					.preventConsolidationOfInvoices(oEnv, oOrderHeader);

			// Dynamic distribution is used only when invoices must not be consolidated and the BC
			// mode for charge transactions is off.
			if (preventConsolidationOfInvoices && !YFSPaymentCommon.isBCModeForCtrs()) {
				dChargeAmount = createChargesForDynamicDistribution(oEnv,
						oOrderHeader, chargeSummary, financialState,
						dChargeAmount, bCreateOnline, paymentList,
						remainingCashBackAmount, bInPerson);
			} else {
				dChargeAmount = createChargesForNormalDistribution(oEnv,
						oOrderHeader, chargeSummary, financialState,
						dChargeAmount, bCreateOnline, paymentList,
						remainingCashBackAmount, bInPerson);
			}

			// Only update the remaining amount if there is an amount to be
			// set.
			if (YFCDoubleUtils.greaterThan(dChargeAmount, 0)
					&& setRemainingAmount) {
				// A positive leftover is an uncovered amount. It is added to the remaining amount,
				// and the summary is flagged as having insufficient funds.
				chargeSummary.setRemainingAmount(chargeSummary
						.getRemainingAmount()
						+ dChargeAmount);
				chargeSummary.setIsInsufficientFunds(true);
			}

			// In-person orders skip this reversal. The amount is passed as a negative
			// authorization.
			if (YFCDoubleUtils.greaterThan(chargeSummary
					.getPartialReversableAmount(), 0)
					&& !bInPerson) {
				handleNegativeAuth(oEnv, oOrderHeader, chargeSummary, refunds,
						-chargeSummary.getPartialReversableAmount(), true);
			}
			return dChargeAmount;
		} finally {
			cat.endTimer(METHOD_NAME_DEBUG);
		}

	}

	private void createChargeRequestsForCashBack(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			YFSRefundManager refunds, boolean bCreateOnline) {
		final String METHOD_NAME_DEBUG = "createChargeRequestsForCashBack";

		cat.beginTimer(METHOD_NAME_DEBUG);

		List<YFS_Payment> paymentList = oOrderHeader.getPaymentMethodList();
		Collections.sort(paymentList, new ChargeSequenceSorter());

		for (int i = 0; i < paymentList.size(); i++) {
			YFS_Payment oPayment = paymentList.get(i);
			double thisCashBackAmount = chargeSummary
					.getCashBackAmount(oPayment.getPayment_Key());

			if (cat.isDebugEnabled()) {
				cat.debug("CashBack:" + thisCashBackAmount);
			}

			if (YFCDoubleUtils.greaterThan(thisCashBackAmount, 0)) {

				String sSuspendAnyMoreCharges = oPayment
						.getSuspend_Any_More_Charges();

				if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oPayment)
						&& !"Y"
								.equalsIgnoreCase(sSuspendAnyMoreCharges)
						&& !"B"
								.equalsIgnoreCase(sSuspendAnyMoreCharges)) {

					double thisChargeAmount = getAvailableAmountForCharging(
							oEnv, oPayment, thisCashBackAmount, bCreateOnline);

					// Cash back for a payment is all or nothing. It is charged only when the full
					// amount is available on that payment.
					if (!YFCDoubleUtils.equal(thisCashBackAmount,
							thisChargeAmount)) {
						if (cat.isVerboseEnabled()) {
							cat
									.verbose("Not enough available funds to provide requested cash back. Cash back can not be provided for payment "
											+ oPayment.getPayment_Key() + ".");
						}
					} else {

						// Any outstanding authorizations need to be made into
						// charges instead.
						cancelPendingAuthForCharging(oEnv, oOrderHeader,
								oPayment, thisChargeAmount, true);
						createCharge(oEnv, oOrderHeader, oPayment,
								chargeSummary, thisChargeAmount,
								thisCashBackAmount, bCreateOnline, true);
						chargeSummary.reduceCashBackMap(oPayment
								.getPayment_Key(), thisCashBackAmount);
					}
				}
			} else if (YFCDoubleUtils.lessThan(thisCashBackAmount, 0)) {
				List<YFS_Payment> list = new ArrayList<>();
				list.add(oPayment);
				YFSRefunds oRefunds = refunds.prepareRefunds(oEnv, oOrderHeader,
						chargeSummary, thisCashBackAmount, true, null, list);
				oRefunds.processRefundBuckets(oEnv);
				setInPersonFlagForRefundsCreated(oRefunds);
			}

		}

		cat.endTimer(METHOD_NAME_DEBUG);

	}

	private double createChargesForNormalDistribution(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			double dChargeAmount, boolean bCreateOnline,
			List<YFS_Payment> paymentList, double remainingCashBackAmount,
			boolean bInPerson) {

		double thisChargeAmount = 0.0;

		// -----------------------------------------------------
		// Create charges off of authorization.
		// -----------------------------------------------------
		dChargeAmount = dChargeAmount - remainingCashBackAmount;
		cat
				.verbose("Creating Charge Requests off of authorizations by charge sequence; creating blind charges for any remainder.");

		// Loop until charges and cash back are both covered. dChargeAmount already has the cash
		// back taken off, so the total is added back here. For example, a charge of 100 with 20
		// cash back leaves dChargeAmount at 80 and tests 80 + 20 > 0.
		for (int i = 0; i < paymentList.size()
				&& YFCDoubleUtils.greaterThan(dChargeAmount
						+ remainingCashBackAmount, 0); i++) {

			YFS_Payment oPayment = paymentList.get(i);
			String paymentKey = oPayment.getPayment_Key();

			double thisChargeByChargeTransactions = 0.0;
			double thisCashBackAmount = bInPerson ? chargeSummary
					.getCashBackAmount(oPayment.getPayment_Key()) : 0.0;
			String sSuspendAnyMoreCharges = oPayment
					.getSuspend_Any_More_Charges();

			if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oPayment)
					&& !"Y"
							.equalsIgnoreCase(sSuspendAnyMoreCharges)
					&& !"B"
							.equalsIgnoreCase(sSuspendAnyMoreCharges)) {

				// Each payment is asked for the goods amount still due plus its own cash back, so
				// the cash back is charged to the same payment.
				thisChargeAmount = getAvailableAmountForCharging(oEnv, oPayment,
						dChargeAmount + thisCashBackAmount, bCreateOnline);

				if (cat.isDebugEnabled()) {
					cat.debug("createChargesForNormalDistribution:thisChargeAmount:"+ thisChargeAmount);
				}

				if (YFCDoubleUtils.greaterThan(thisCashBackAmount, 0)) {
					// If the payment cannot cover its cash back while goods are still due, that
					// cash back is dropped. The charge is then capped at the goods amount. For
					// example, with 30 due, 20 cash back and 40 available, this payment charges 30
					// with no cash back.
					if (!YFCDoubleUtils.lessThan(dChargeAmount, 0)
							&& YFCDoubleUtils.greaterThan(thisCashBackAmount,
									thisChargeAmount)) {
						if (cat.isVerboseEnabled()) {
							cat
									.verbose("Not enough available funds to provide requested cash back. Cash back can not be provided for payment "
											+ paymentKey + ".");
						}
						thisCashBackAmount = 0.0;
						thisChargeAmount = YFCDoubleUtils.min(dChargeAmount,
								thisChargeAmount);
					}
				}

				// Any outstanding authorizations need to be made into charges
				// instead.
				cancelPendingAuthForCharging(oEnv, oOrderHeader, oPayment,
						thisChargeAmount, bInPerson);

				// Create the charge now, unless the amount to charge is zero.
				if (!YFCDoubleUtils.equal(thisChargeAmount, 0.0)) {
					if (cat.isDebugEnabled()) {
						cat.debug("thisChargeAmount:" + thisChargeAmount);
						cat.debug("thisCashBackAmount:" + thisCashBackAmount);
					}
					createCharge(oEnv, oOrderHeader, oPayment, chargeSummary,
							thisChargeAmount, thisCashBackAmount, bCreateOnline,
							bInPerson);
					// Only the goods share reduces dChargeAmount, because the cash back is paid
					// out again. For example, a charge of 50 that includes 20 cash back lowers
					// dChargeAmount by 30.
					thisChargeByChargeTransactions = thisChargeAmount
							- thisCashBackAmount;
					dChargeAmount -= thisChargeByChargeTransactions;
				}
				// thisCashBackAmount is zero here if the cash back was dropped above, so that
				// amount stays in remainingCashBackAmount.
				remainingCashBackAmount -= thisCashBackAmount;
				if (bInPerson) {
					chargeSummary.reduceCashBackMap(paymentKey,
							thisCashBackAmount);
				}
			}
		}
		// Add back the cash back amount that was not applied, so it counts as
		// left over.
		dChargeAmount += remainingCashBackAmount;
		// A positive result is the amount no payment could cover. For example, 100 due with 20
		// cash back, where payments cover 70 of goods and the full cash back, returns 10.
		return dChargeAmount;
	}
}
