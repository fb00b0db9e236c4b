package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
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
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Iterator;
import java.util.List;

public class YFSRequestCollection implements IOMPRequestCollection,
		YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts,
		YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes,
		OMPConstants, YSharedConsts, YSharedAPILiterals {
	private YFSRefundManager refundManager;
	static private YFCLogCategory cat = YFCLogCategory
			.instance(YFSRequestCollection.class);

	/**
	 * Creates refunds and charge requests for the order.
	 * 
	 * @return true indicates that the amounts changed, and we should iterate
	 *         again
	 */
	private boolean processChargesOrRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			YFSRefundManager refunds, double dCreateChargeRequestAmount,
			boolean bCreateOnline, boolean bInPerson) {
		// True tells the caller that the transfer-out amount changed and distribution must run
		// again.
		boolean rerunDistribution = false;
		YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv,
				oOrderHeader);
		boolean preventDebitToDebitDist = YFSPaymentCommon
				.preventDebitToDebitDist(oEnv, oOrderHeader);
		boolean forceRefund = YFSPaymentCommon.forceRefund(oEnv, oOrderHeader);
		// Because && binds tighter than ||, the main block below runs when a refund is required,
		// or when the amount is non-zero and the order is not a regular exchange with a positive
		// pending transfer-in.
		boolean refundRequired = false;
		// When this setting is on, planned refund amounts are not scanned, so refundRequired
		// starts false here.
		if (!YFSRefundManager.isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv()) {
			for (Iterator iter = oOrderHeader.getPaymentMethodList().iterator(); iter
					.hasNext();) {
				YFS_Payment payment = (YFS_Payment) iter.next();

				if (!YFCCommon.isVoid(payment.getPlanned_Refund_Amount())
						&& YFCDoubleUtils.greaterThan(payment
								.getPlanned_Refund_Amount(), 0)) {
					refundRequired = true;
					break;
				}
			}
		}
		// Refunds or a non-zero amount to charge are pending for the order
		if (refundRequired
				|| !YFCDoubleUtils.equal(dCreateChargeRequestAmount, 0.0)
				&& (!oOrderHeader.isExchangeOrderRegular() || !YFCDoubleUtils
						.greaterThan(oOrderHeader.getPending_Transfer_In(),
								0.0))) {
			// A negative pending debit/credit needs a refund unless the payment is in person.
			refundRequired |= YFCDoubleUtils.lessThan(chargeSummary
					.getNegativePendingDebitCredit(), 0.0)
					&& !bInPerson;
			// Advanced exchange order with a negative amount: offset it by the
			// deferred credit or the pending transfer-in
			if (oOrderHeader.isExchangeOrderAdvanced()
					&& YFCDoubleUtils.lessThan(dCreateChargeRequestAmount, 0.0)
					&& !bInPerson) {
				if (YFSChargeUtils.useDeferredCredit()) {
					// Example: -80 plus a deferred credit of 30 gives -50. Subtracting a negative
					// pending debit/credit of -20 gives -30, and min(0, -30) keeps -30. A result
					// of 10 would become 0.
					dCreateChargeRequestAmount += chargeSummary
							.getDeferredCreditAmount();
				} else {
					dCreateChargeRequestAmount += oOrderHeader
							.getPending_Transfer_In();
				}

				// reduce the total by any negative pending debit/credit on the
				// order
				dCreateChargeRequestAmount -= chargeSummary
						.getNegativePendingDebitCredit();

				// cap at zero so that only a refund remains
				dCreateChargeRequestAmount = YFCDoubleUtils.min(0,
						dCreateChargeRequestAmount);
			} else {
				refundRequired = refundRequired
						|| YFCDoubleUtils
								.lessThan(dCreateChargeRequestAmount, 0);
			}
			YFSRefunds oRefunds = null;

			boolean bRefundFromHeldAmount = YFSPaymentCommon
					.overrideDeferredCreditRefundWithAllowImmRefFromHold(oEnv,
							oOrderHeader);
			if (cat.isDebugEnabled()) {
				cat.debug("bRefundFromHeldAmount : " + bRefundFromHeldAmount);
			}

			// only inject the negative pending credit debit if force refund
			// or refund from held amount
			boolean reduceByNegativePendingDebitCredit = (forceRefund || bRefundFromHeldAmount)
					&& YFCDoubleUtils.lessThan(chargeSummary
							.getNegativePendingDebitCredit(), 0.0)
					&& !bInPerson;
			if (preventDebitToDebitDist && !YFCCommon.isVoid(financialState)) {
				/*
				 * Logic for prevent debit to debit distribution
				 */
				double toRefundAmount = 0;
				for (IOMPChargeTransactionMappableGrouping negInv : financialState
						.getAllNegativeInvoices()) {
					toRefundAmount += negInv
							.getRemainingRequiredChargeTranMapAmount();
				}
				/*
				 * When invoices are not consolidated, the open REFUND charges
				 * reduce the amount to refund
				 */

				boolean bPreventConsolidationOfInvoices = YFSPaymentCommon
						.preventConsolidationOfInvoices(oEnv, oOrderHeader);
				double dOpenRefundChargeAmount = getOpenRefundChargeAmount(
						oOrderHeader, true);
				// Open REFUND charges offset the refund only when invoices are not consolidated
				// and there is something to refund. For example, -100 minus -30 gives -70, while
				// -100 minus -120 gives 20, which is clamped to 0 so the offset never turns into a
				// charge.
				if (dOpenRefundChargeAmount != 0
						&& bPreventConsolidationOfInvoices
						&& toRefundAmount != 0) {
					// Reduce the negative
					toRefundAmount = toRefundAmount - dOpenRefundChargeAmount;
					if (toRefundAmount > 0) {
						toRefundAmount = 0;
					}
				}

				if (cat.isDebugEnabled()) {
					cat
							.debug("processChargesOrRefunds with preventDebitToDebitDist");
					cat.debug("dCreateChargeRequestAmount : "
							+ dCreateChargeRequestAmount);
					cat.debug("toRefundAmount : " + toRefundAmount);
				}

				// Subtracting the negative refund total adds it back, so charge requests cover the
				// whole amount and refunds are raised separately. For example, 50 - (-70) = 120.
				double toChargeAmount = dCreateChargeRequestAmount
						- toRefundAmount;

				toChargeAmount = createChargeRequests(oEnv, oOrderHeader,
						chargeSummary, financialState, toChargeAmount,
						bCreateOnline, refunds, bInPerson, true);
				if (!YFCDoubleUtils.equal(toRefundAmount, 0.0)
						|| YFCDoubleUtils.lessThan(toChargeAmount, 0)) {
					// there is something to refund
					double tmpTOAmount = chargeSummary.getTransferOutAmount();
					// The transfer-out amount is captured before refunds are raised, so that any
					// change they make can be detected below.
					if (bPreventConsolidationOfInvoices) {
						/*
						 * Here we will do each invoice one by one and then, if
						 * the create charge amount (toChargeAmount) is
						 * negative, we'll create a refund for that by calling
						 * handle refunds
						 */
						for (IOMPChargeTransactionMappableGrouping negInv : financialState
								.getAllNegativeInvoices()) {
							double thisInvoiceRefund = negInv
									.getRemainingRequiredChargeTranMapAmount();
							cat
									.debug("Invoice amount: "
											+ thisInvoiceRefund
											+ ", UnusedOpenAmount:"
											+ dOpenRefundChargeAmount);
							// With both amounts negative, an invoice larger than the open credit
							// is refunded net of it and the credit is used up; otherwise the
							// credit absorbs the invoice. For example, an invoice of -100 and an
							// open amount of -30 refund -70 and leave 0, while an invoice of -20
							// against -30 refunds nothing and leaves -10.
							if (thisInvoiceRefund < dOpenRefundChargeAmount) {
								thisInvoiceRefund -= dOpenRefundChargeAmount;
								dOpenRefundChargeAmount = 0;
								refunds.handleRefunds(oEnv, oOrderHeader,
										chargeSummary, thisInvoiceRefund,
										bRefundFromHeldAmount || forceRefund,
										null, bInPerson);
							} else {
								dOpenRefundChargeAmount -= thisInvoiceRefund;
							}
						}

						// Credit still left after every negative invoice is only logged; it is not
						// carried forward.
						if (dOpenRefundChargeAmount != 0) {
							cat.warn("Open refund charges worth "
									+ dOpenRefundChargeAmount
									+ " still remain unused. "
									+ "This may lead to over refunding.");
						}

						// anything left
						if (YFCDoubleUtils.lessThan(toChargeAmount, 0)) {
							refundManager.handleRefunds(oEnv, oOrderHeader,
									chargeSummary, toChargeAmount, bInPerson,
									null, bInPerson);
						}
					} else {
						tmpTOAmount = chargeSummary.getTransferOutAmount();
						if (refundRequired
								|| YFCDoubleUtils.lessThan(
										dCreateChargeRequestAmount, 0)) {
							if (reduceByNegativePendingDebitCredit) {
								dCreateChargeRequestAmount = dCreateChargeRequestAmount
										- chargeSummary
												.getNegativePendingDebitCredit();
							}
							oRefunds = refunds.prepareRefunds(oEnv,
									oOrderHeader, chargeSummary,
									dCreateChargeRequestAmount, bInPerson, null,
									oOrderHeader.getPaymentMethodList(),
									bInPerson);

							if (reduceByNegativePendingDebitCredit) {
								refunds.handleRefunds(oEnv, oOrderHeader,
										chargeSummary, chargeSummary
												.getNegativePendingDebitCredit(),
										true, oRefunds, bInPerson);
							} else if (oRefunds != null) {
								oRefunds.processRefundBuckets(oEnv);
							}
						}
					}
					// the transfer-out amount changed, so distribution has to
					// run again
					rerunDistribution |= !YFCDoubleUtils.equal(chargeSummary
							.getTransferOutAmount(), tmpTOAmount);
				}
			} else {

				if (refundRequired
						|| YFCDoubleUtils.lessThan(
								dCreateChargeRequestAmount, 0)) {
					// This defaults to true when the property is not set.
					boolean bConsiderNegativePendingDebitCredit = YFCConfigurator
							.getInstance().getBooleanProperty(
									"yfs.payment.ConsiderNegativePendingDebitCredit",
									true);
					if (cat.isDebugEnabled()) {
						cat
								.debug("bConsiderNegativePendingDebitCredit : "
										+ bConsiderNegativePendingDebitCredit);
					}
					double negativePendingDebitCredit = 0;
					if (reduceByNegativePendingDebitCredit) {
						negativePendingDebitCredit = chargeSummary
								.getNegativePendingDebitCredit();
						if (cat.isDebugEnabled()) {
							cat.debug("negativePendingDebitCredit : "
									+ negativePendingDebitCredit);
						}
						if (bConsiderNegativePendingDebitCredit) {
							// Get the open amount from all unused
							// REFUND charges
							double dOpenRefundChargeAmount = getOpenRefundChargeAmount(
									oOrderHeader, false);

							/*
							 * If we've found some unconsumed credits, consume
							 * the negativePendingDebitCredit by that much
							 */

							if (dOpenRefundChargeAmount != 0) {
								// reduce the negative
								negativePendingDebitCredit -= dOpenRefundChargeAmount;
								// The open credit may exceed the pending negative. Clamping to 0
								// keeps the adjustment from adding a positive amount.
								if (negativePendingDebitCredit > 0) {
									negativePendingDebitCredit = 0;
								}
							}
						}

						// Subtracting the negative pending amount moves the request toward zero:
						// -100 - (-30) = -70. The -30 is refunded on its own by handleRefunds
						// below.
						dCreateChargeRequestAmount = dCreateChargeRequestAmount
								- negativePendingDebitCredit;

					}

					if (cat.isDebugEnabled()) {
						cat
								.debug("Calculated dCreateChargeRequestAmount amount is : "
										+ dCreateChargeRequestAmount);
					}
					
					double tmpTOAmount = chargeSummary.getTransferOutAmount();
					/*
					 * For a return with pending charges, no debit and a
					 * transfer-out amount, add back the request amounts of the
					 * TRANSFER_OUT charges
					 */

					if ((oOrderHeader.isReturn())
							&& !YFCDoubleUtils.equal(chargeSummary
									.getPendingChargeAmount(), 0.0)
							&& YFCDoubleUtils.equal(chargeSummary
									.getDebitAmount(), 0.0)
							&& !YFCDoubleUtils.equal(tmpTOAmount, 0.0)) {
						double totalPendingChargeDueToTOWithReqAmt = getTotalPendingTODueToReqAmt(oOrderHeader
								.getChargeTransactionDetailList());
						if (!YFCDoubleUtils.equal(
								totalPendingChargeDueToTOWithReqAmt, 0.0)) {
							// The magnitude is added whatever the sign of the summed TRANSFER_OUT
							// request amounts.
							dCreateChargeRequestAmount += Math
									.abs(totalPendingChargeDueToTOWithReqAmt);
						}
					}

					if (cat.isDebugEnabled()) {
						cat.debug("Calculated refund amount is : "
								+ dCreateChargeRequestAmount);
					}

					if (bConsiderNegativePendingDebitCredit
							&& YFCDoubleUtils.lessThan(
									dCreateChargeRequestAmount, 0)) {
						oRefunds = refunds.prepareRefunds(oEnv, oOrderHeader,
								chargeSummary, dCreateChargeRequestAmount,
								bInPerson, null, oOrderHeader
										.getPaymentMethodList(), bInPerson);
					} else {
						oRefunds = refunds.prepareRefunds(oEnv, oOrderHeader,
								chargeSummary, dCreateChargeRequestAmount,
								bInPerson, null, oOrderHeader
										.getPaymentMethodList(), bInPerson);
					}

					if (reduceByNegativePendingDebitCredit) {
						refunds.handleRefunds(oEnv, oOrderHeader,
								chargeSummary, negativePendingDebitCredit,
								true, oRefunds, bInPerson);
					} else if (oRefunds != null) {
						oRefunds.processRefundBuckets(oEnv);
					}
					// the transfer-out amount changed, so distribution has to
					// run again
					rerunDistribution |= !YFCDoubleUtils.equal(chargeSummary
							.getTransferOutAmount(), tmpTOAmount);
				}
				// Charge requests are created only when the payment rule requires a charge and the
				// amount is still positive after the refund adjustments.
				if (YFSPaymentCommon.requiresCharge(oPaymentRule)
						&& YFCDoubleUtils.greaterThan(dCreateChargeRequestAmount,
								0.0)) {
					dCreateChargeRequestAmount = createChargeRequests(oEnv,
							oOrderHeader, chargeSummary, financialState,
							dCreateChargeRequestAmount, bCreateOnline, refunds,
							bInPerson, true);
				}
			}
			// oRefunds is set only where prepareRefunds was called. In the per-invoice path it
			// stays null, so no flag is set there.
			if (bInPerson) {
				setInPersonFlagForRefundsCreated(oRefunds);
			}
		}

		// Cash-back requests for in-person payments are created even when the pending-amount block
		// above was skipped.
		if (bInPerson) {
			// Generate cash back charge requests
			createChargeRequestsForCashBack(oEnv, oOrderHeader, chargeSummary,
					refunds, bCreateOnline);
		}

		return rerunDistribution;
	}

	private double getTotalPendingTODueToReqAmt(
			List<YFS_Charge_Transaction> chargeTransactionDetailList) {
		double totalPendingTODueToReqAmt = 0.0;
		for (YFS_Charge_Transaction oCt : chargeTransactionDetailList) {
			// Only TRANSFER_OUT charges count, and an empty list gives 0.
			if (YFCUtils.equals(oCt.getCharge_Type(), "TRANSFER_OUT")) {
				totalPendingTODueToReqAmt = totalPendingTODueToReqAmt
						+ oCt.getRequest_Amount();
			}
		}
		return totalPendingTODueToReqAmt;
	}

	private void setInPersonFlagForRefundsCreated(YFSRefunds oRefunds) {
		// No refunds were prepared, so there is nothing to flag.
		if (oRefunds == null) {
			return;
		}
		for (Iterator ite = oRefunds.getRefundChargeTransactionsCreated()
				.iterator(); ite.hasNext();) {
			YFS_Charge_Transaction oRefundCharge = (YFS_Charge_Transaction) ite
					.next();
			oRefundCharge.setIn_Person("Y");
		}
	}

	private boolean handleNegativeAuth(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
			YFSRefundManager refunds, double dCreateAuthAmount,
			boolean doNotReduceForCreatedAuth) {
		boolean rerunMapping = false;
		// apply negative authorization to existing authorizations
		double dResult = refunds.handleNegativeAuthAmount(oEnv, oOrderHeader,
				dCreateAuthAmount, chargeSummary, doNotReduceForCreatedAuth);
		// Mapping is rerun whenever the result is not exactly the negated request. For example, a
		// request of -40 with a result of 40 needs no rerun, while a result of 25 does.
		if (!YFCDoubleUtils.equal(-dResult, dCreateAuthAmount)) {
			rerunMapping = true;
		}
		return rerunMapping;
	}

	private IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> mapChargeTransactions(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule,
			boolean createOnline) {
		// A null previous mapping means distribution starts without an earlier state.
		return mapChargeTransactions(oEnv, oOrderHeader, chargeSummary,
				oPaymentRule, createOnline, null);
	}

	private IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> mapChargeTransactions(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule,
			boolean bCreateOnline,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
		// The timer is ended in finally, so it closes on every return and on exceptions.
		cat.beginTimer("mapChargeTransactions");
		try {
			if (YFSPaymentCommon.isBCModeForCtrs()) {
				mapUnmappedChargeTransactionsToRequests(oEnv, oOrderHeader,
						oPaymentRule, chargeSummary);
			}
			return distribute(oEnv, oOrderHeader, chargeSummary, oPaymentRule,
					bCreateOnline, financialState);
		} finally {
			cat.endTimer("mapChargeTransactions");
		}
	}

	private IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> distribute(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule,
			boolean createOnline,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> previousMappingStruct) {
		return distribute(oEnv, oOrderHeader, chargeSummary, oPaymentRule,
				createOnline, previousMappingStruct, DistributionBranches.BOTH);
	}

	/**
	 * BOTH runs the non-cross-channel block and then the cross-channel block; each of the other
	 * values skips one of them.
	 */
	private enum DistributionBranches {
		NO_CROSS_CHANNEL, ONLY_CROSS_CHANNEL, BOTH;
	}

	private IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> distribute(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule,
			boolean createOnline,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> previousMappingStruct,
			DistributionBranches distributionBranch) {

		// The timer is ended in finally, so it also closes on the early null return.
		cat.beginTimer("distribute");
		try {
			boolean bcMode = YFSPaymentCommon.runOldDistributionOnly(oEnv,
					oOrderHeader);
			// In this mode only closed charges are distributed and null is returned, so callers
			// must accept a null distributor state, as the isVoid check in processChargesOrRefunds
			// does.
			if (bcMode) {
				cat
						.debug("Running old distribution logic - closed Charges only.");
				distributeCredit(oEnv, oOrderHeader, chargeSummary, null,
						createOnline, true);
				return null;
			} else {
				cat
						.debug("Running old distribution logic - closed Charges followed by dynamic distribution.");

				// A caller may pass no rule, so it is looked up here. Distribution goes on even if
				// none is configured.
				if (YFCCommon.isVoid(oPaymentRule)) {
					oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv,
							oOrderHeader);
					// a missing payment rule is allowed
					if (YFCCommon.isVoid(oPaymentRule)) {
						cat
								.verbose("Note: no payment rule configured.  Should be from invoice creation");
					}
				}

				IOMPPaymentTransactionDistributor distributor = getDynamicDistributor(createOnline);

				IOMPChargeTransactionDistributorData financialState = ((IOMPPaymentTransactionDistributor) distributor)
						.initializeDistributor(oEnv, oOrderHeader,
								chargeSummary, createOnline, previousMappingStruct);
				if (cat.isVerboseEnabled()) {
					cat.verbose(financialState.toString());
				}
				List childStructs = financialState.getChildStructs();

				IOMPChargeTransactionDistributorData customDistributionState;

				// Child structures are used by position: 0 and 1 for the branches without
				// cross-channel, 2 for cross-channel. getChildStructs must therefore return at
				// least three entries when both branches run.
				if (!DistributionBranches.ONLY_CROSS_CHANNEL
						.equals(distributionBranch)) {
					// No cross-channel
					distributeCredit(oEnv, oOrderHeader, chargeSummary,
							financialState, createOnline, true,
							DistributionBranches.NO_CROSS_CHANNEL);
					distributor.distribute(oEnv, (IOMPChargeTransactionDistributorData) childStructs
							.get(0), createOnline, previousMappingStruct);
					distributor.distribute(oEnv, (IOMPChargeTransactionDistributorData) childStructs
							.get(1), createOnline, previousMappingStruct);
				}

				if (!DistributionBranches.NO_CROSS_CHANNEL
						.equals(distributionBranch)) {
					// Cross channel
					distributeCredit(oEnv, oOrderHeader, chargeSummary,
							financialState, createOnline, true,
							DistributionBranches.ONLY_CROSS_CHANNEL);
					distributor.distribute(oEnv, (IOMPChargeTransactionDistributorData) childStructs
							.get(2), createOnline, previousMappingStruct);
				}
				/*
				 * Map the positive invoices of child structure 0 that have no
				 * linked grouping to a charge transaction request and add them
				 * to child structure 1
				 */
				for (Iterator iter = ((IOMPChargeTransactionDistributorData) financialState
						.getChildStructs().get(0)).getAllPositiveInvoices()
						.iterator(); iter.hasNext();) {
					IOMPChargeTransactionMappableGrouping invoice = (IOMPChargeTransactionMappableGrouping) iter
							.next();
					if (YFCCommon.isObjectVoid(invoice.getLinkedGrouping())) {
						OMPChargeTransactionMappingCommon
								.mapInvoiceToChargeTransactionRequest(
										financialState, null, invoice);
						((IOMPChargeTransactionDistributorData) childStructs
								.get(1)).getAllPositiveInvoices().add(invoice);
					}
				}

				customDistributionState = ((IOMPPaymentTransactionDistributor) distributor)
						.getCustomDistribution(oEnv, financialState,
								createOnline, previousMappingStruct);

				return customDistributionState;
			}
		} finally {
			cat.endTimer("distribute");
		}

	}

	/**
	 * A new distributor is built on every call and bound to this collection and the online flag.
	 */
	IOMPPaymentTransactionDistributor<YFSChargeSummary<YFS_Order_Header>> getDynamicDistributor(
			boolean createOnline) {
		OMPPaymentTransactionDynamicDistributor dynamicDistributor = new OMPPaymentTransactionDynamicDistributor(
				this, createOnline);
		return dynamicDistributor;

	}

}
