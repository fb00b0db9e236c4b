package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.payment.comparator.ChargeTransactionDistSorter;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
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

public class YFSRequestCollection implements IOMPRequestCollection, YFSAPILiterals, YFSConsts, YFSErrors,
		YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants,
		YSharedConsts, YSharedAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);

	/**
	 * Selects which channel branches a distribution run covers.
	 */
	private enum DistributionBranches {
		NO_CROSS_CHANNEL, ONLY_CROSS_CHANNEL,

		BOTH
	}

	/**
	 * Public entry always distributes all branches.
	 */
	public void distributeCredit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean createOnline, boolean skipAdjustForNegativeInvoice) {
		distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, skipAdjustForNegativeInvoice,
				DistributionBranches.BOTH);
	}

	private void distributeCredit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean createOnline, boolean skipAdjustForNegativeInvoice, DistributionBranches distributionBranch) {
		// Defaults every branch to the parent state. When child structs exist, the indexes are
		// fixed: 0 is in-person to in-person, 1 is not-in-person to not-in-person, and 2 is
		// in-person to not-in-person. The list must then hold at least three entries.
		IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> inPersonCreditsToInPersonDebitsFinancialState, notInPersonCreditsToNotInPersonDebitsFinancialState, inPersonCreditsToNotInPersonDebitsFinancialState;
		inPersonCreditsToInPersonDebitsFinancialState = notInPersonCreditsToNotInPersonDebitsFinancialState = inPersonCreditsToNotInPersonDebitsFinancialState = financialState;
		if (financialState != null) {
			List<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>> childStructs = financialState
					.getChildStructs();
			if (childStructs != null) {
				inPersonCreditsToInPersonDebitsFinancialState = childStructs.get(0);
				notInPersonCreditsToNotInPersonDebitsFinancialState = childStructs.get(1);
				inPersonCreditsToNotInPersonDebitsFinancialState = childStructs.get(2);
			}
		}

		// Runs same-channel distribution first, not-in-person before in-person, so cross-channel
		// distribution only sees what both channels left open.
		if (!DistributionBranches.ONLY_CROSS_CHANNEL.equals(distributionBranch)) {
			distributeCredit(oEnv, oOrderHeader, chargeSummary, notInPersonCreditsToNotInPersonDebitsFinancialState,
					createOnline, skipAdjustForNegativeInvoice, Boolean.valueOf(false));

			distributeCredit(oEnv, oOrderHeader, chargeSummary, inPersonCreditsToInPersonDebitsFinancialState,
					createOnline, skipAdjustForNegativeInvoice, Boolean.valueOf(true));
		}

		if (!DistributionBranches.NO_CROSS_CHANNEL.equals(distributionBranch)) {
			// Cross-channel uses a null filter and only the non-cashback pass. It skips the
			// cashback pass and the negative-invoice credit adjustment that same-channel branches
			// get.
			distributeCredit(oEnv, oOrderHeader, chargeSummary, inPersonCreditsToNotInPersonDebitsFinancialState,
					createOnline, skipAdjustForNegativeInvoice, null, false);
		}
	}

	private void distributeCredit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean createOnline, boolean skipAdjustForNegativeInvoice, Boolean forInPerson) {
		// Cashback pass first, so cashback debits take credits on the same payment key before the
		// general pass can use those credits.
		distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, skipAdjustForNegativeInvoice,
				forInPerson, true);

		adjustDistributedCreditForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState,
				false, forInPerson, true);

		distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, skipAdjustForNegativeInvoice,
				forInPerson, false);
	}

	private void distributeCredit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean createOnline, boolean skipAdjustForNegativeInvoice, Boolean forInPerson, boolean forCashback) {
		cat.beginTimer("distributeCredit");
		try {
			List<YFS_Charge_Transaction> colChargeTransaction = oOrderHeader.getChargeTransactionDetailList();

			// Sorts the order header's own list in place. The order decides which debits get
			// credit first in every pass below.
			Collections.sort(colChargeTransaction, new ChargeTransactionDistSorter(financialState));
			boolean bNegativeCredit = false;
			boolean bNegativeDebit = false;

			YFS_Charge_Transaction oChgTran = YFS_Charge_Transaction.newInstance(oEnv);
			YFS_Charge_Transaction oChgTran2 = YFS_Charge_Transaction.newInstance(oEnv);

			// First pass: apply each positive credit only to a debit with exactly the same open amount.
			for (int x = 0; x < colChargeTransaction.size(); x++) {
				oChgTran = colChargeTransaction.get(x);
				if (!doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true, false)) {
					// With a null filter, a credit outside the filter still raises the
					// negative-credit flag, so the reversal passes run for it.
					if (YFCCommon.isVoid(forInPerson) && !YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D)
							&& !OMPChargeTransactionHelper.isVoided(oChgTran)) {
						double dToDistributeAmount = getToDistributeAmount(oChgTran, forCashback);
						if (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D))
							bNegativeCredit = true;
					}
					continue;
				} else if (!YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D)
						&& !OMPChargeTransactionHelper.isVoided(oChgTran)) {
					double dToDistributeAmount = getToDistributeAmount(oChgTran, forCashback);
					if (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D)) {
						bNegativeCredit = true;
					}
					if (!YFCDoubleUtils.lessThanEqualTo(dToDistributeAmount, 0.0D)) {
						double tmpdToDistributeAmount = dToDistributeAmount;
						for (int i = 0; i < colChargeTransaction.size()
								&& YFCDoubleUtils.greaterThan(dToDistributeAmount, 0.0D); i++) {
							oChgTran2 = colChargeTransaction.get(i);
							if (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, false, true)
									&& (!YFCCommon.isVoid(forInPerson)
											|| YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D)
											|| OMPChargeTransactionHelper.isVoided(oChgTran)
											|| !YFCDoubleUtils.lessThan(getToDistributeAmount(oChgTran, forCashback),
													0.0D))
									&& !YFCDoubleUtils.equal(oChgTran2.getDebit_Amount(), 0.0D)
									&& !OMPChargeTransactionHelper.isVoided(oChgTran2)) {
								double dToBeDistributed = getToBeDistributedAmount(oChgTran2);

								// Cashback pass pairs credits only with cashback debits on the
								// same payment key. The regular pass never touches cashback
								// debits.
								if ((!forCashback || (OMPChargeTransactionHelper.isCashBack(oChgTran2)
										&& YFCCommon.equals(oChgTran.getPayment_Key(), oChgTran2.getPayment_Key())))

										&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))) {
									if (YFCDoubleUtils.lessThan(dToBeDistributed, 0.0D)) {
										bNegativeDebit = true;
									}
									// Exact-match pass: a credit closes a debit only when the open
									// amounts are equal. One-to-one pairs are kept before partial
									// spreading.
									if (!YFCDoubleUtils.lessThanEqualTo(dToBeDistributed, 0.0D) && YFCDoubleUtils.equal(
											dToDistributeAmount, dToBeDistributed)) {
										double dApply = dToDistributeAmount;
										dToDistributeAmount -= dApply;
										addInvoiceCollection(oEnv, chargeSummary, financialState, dApply, oChgTran,
												oChgTran2, forInPerson);
									}
								}
							}
						}

						double dApply;
						if ((forCashback) && (OMPChargeTransactionHelper.isCharge(oChgTran))) {
							// For a cashback pass on a charge, this only moves the existing
							// distributed amount by what was applied here. Example: distributed
							// -20 and 5 applied gives -25.
							double deltaDistributed = tmpdToDistributeAmount - dToDistributeAmount;
							dApply = oChgTran.getDistributed_Amount() - deltaDistributed;
						} else {
							// Stores distribution as a negative so that credit plus distributed
							// equals the open rest. Example: credit 50, 10 left open gives -40.
							dApply = -(oChgTran.getCredit_Amount() - dToDistributeAmount);
						}
						oChgTran.setDistributed_Amount(dApply);
						// A fully distributed cashback-only charge is removed from the state so
						// later passes do not reconsider it.
						if ((forCashback) && (YFSPaymentCommon.isCashBackOnlyChargeFullyDistributed(oChgTran))
								&& (!YFCCommon.isVoid(financialState))) {
							financialState.deregisterChargeTransaction(oChgTran);
						}
					}
				}
			}
			// Second pass: spread the remaining positive credits over any open debits.
			for (int x = 0; x < colChargeTransaction.size(); x++) {
				oChgTran = colChargeTransaction.get(x);
				if (!doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true, false)) {
					if ((YFCCommon.isVoid(forInPerson)) && (YFCDoubleUtils
							.lessThan(getToDistributeAmount(oChgTran, forCashback), 0.0D))) {
						bNegativeCredit = true;
					}

					continue;
				} else if (!YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D)
						&& !OMPChargeTransactionHelper.isVoided(oChgTran)) {
					double dToDistributeAmount = getToDistributeAmount(oChgTran, forCashback);
					if (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D)) {
						bNegativeCredit = true;
					}
					if (!YFCDoubleUtils.lessThanEqualTo(dToDistributeAmount, 0.0D)) {
						double tmpdToDistributeAmount = dToDistributeAmount;
						for (int i = 0; i < colChargeTransaction.size()
								&& YFCDoubleUtils.greaterThan(dToDistributeAmount, 0.0D); i++) {
							oChgTran2 = colChargeTransaction.get(i);
							if (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, false, true)
									&& !YFCDoubleUtils.equal(oChgTran2.getDebit_Amount(), 0.0D)
									&& !OMPChargeTransactionHelper.isVoided(oChgTran2)) {
								double dToBeDistributed = getToBeDistributedAmount(oChgTran2);
								// For an advanced exchange order without deferred credit, the
								// pending transfer-in is held back from each debit's open amount.
								if ((oOrderHeader.isExchangeOrderAdvanced())
										&& (!YFSChargeUtils.useDeferredCredit())) {
									dToBeDistributed -= oOrderHeader.getPending_Transfer_In();
								}
								if ((!forCashback || (OMPChargeTransactionHelper.isCashBack(oChgTran2)
										&& YFCCommon.equals(oChgTran.getPayment_Key(), oChgTran2.getPayment_Key())))

										&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))) {
									if (YFCDoubleUtils.lessThan(dToBeDistributed, 0.0D)) {
										bNegativeDebit = true;
									}
									if (!YFCDoubleUtils.lessThanEqualTo(dToBeDistributed, 0.0D)) {
										// Partial apply: the smaller of open credit and open
										// debit.
										double dApply = YFCDoubleUtils.min(dToDistributeAmount, dToBeDistributed);
										dToDistributeAmount -= dApply;
										addInvoiceCollection(oEnv, chargeSummary, financialState, dApply, oChgTran,
												oChgTran2, forInPerson);
									}
								}
							}
						}
						double dApply;
						if ((forCashback) && (OMPChargeTransactionHelper.isCharge(oChgTran))) {
							double deltaDistributed = tmpdToDistributeAmount - dToDistributeAmount;
							dApply = oChgTran.getDistributed_Amount() - deltaDistributed;
						} else {
							dApply = -(oChgTran.getCredit_Amount() - dToDistributeAmount);
						}
						oChgTran.setDistributed_Amount(dApply);
						if ((forCashback) && (YFSPaymentCommon.isCashBackOnlyChargeFullyDistributed(oChgTran))
								&& (!YFCCommon.isVoid(financialState))) {
							financialState.deregisterChargeTransaction(oChgTran);
						}
					}
				}
			}
			// Reversal passes run only when some credit was found with a negative open amount.
			// Both paths end in the same negative-invoice adjustment unless skipped.
			if (bNegativeCredit) {
				// Negative credits: first reverse debits that are over-distributed by exactly the same amount.
				for (int x = 0; x < colChargeTransaction.size(); x++) {
					oChgTran = colChargeTransaction.get(x);
					if ((doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true, false))
							&& (!YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D))
							&& (!OMPChargeTransactionHelper.isVoided(oChgTran))) {
						// Credit amounts carry a negative Distributed_Amount, so the sum is the
						// open credit. Example: credit 50, distributed -40 gives 10 open. A
						// negative result means the credit is over-distributed.
						double dToDistributeAmount = oChgTran.getCredit_Amount() + oChgTran.getDistributed_Amount();
						if (!YFCDoubleUtils.greaterThanEqualTo(dToDistributeAmount, 0.0D)) {
							for (int i = 0; i < colChargeTransaction.size()
									&& YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D); i++) {
								oChgTran2 = colChargeTransaction.get(i);
								double dApply;
								if ((doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, false, true))
										&& (!YFCDoubleUtils.equal(oChgTran2.getDebit_Amount(), 0.0D))) {
									// Negative means the debit has received more than its amount
									// and needs a reversal.
									double dToBeDistributed = oChgTran2.getDebit_Amount()
											- oChgTran2.getDistributed_Amount();
									// Exact-match reversal first, mirroring the positive first
									// pass.
									if (!YFCDoubleUtils.greaterThanEqualTo(dToBeDistributed, 0.0D)
											&& (!forCashback || (OMPChargeTransactionHelper.isCashBack(oChgTran2)
													&& YFCCommon.equals(oChgTran.getPayment_Key(),
															oChgTran2.getPayment_Key())))

											&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))
											&& YFCDoubleUtils.equal(dToDistributeAmount, dToBeDistributed)) {
										dApply = dToDistributeAmount;
										dToDistributeAmount -= dApply;
										cat.beginTimer("distributeCredit:applyDistributionToDebits");
										addInvoiceCollection(oEnv, chargeSummary, financialState, dApply, oChgTran,
												oChgTran2, forInPerson);
										cat.endTimer("distributeCredit:applyDistributionToDebits");
									}
								}
							}
							double dApply = -(oChgTran.getCredit_Amount() - dToDistributeAmount);
							oChgTran.setDistributed_Amount(dApply);
						}
					}
				}
				// Then reverse any over-distributed debits, and move what is left onto other credits.
				for (int x = 0; x < colChargeTransaction.size(); x++) {
					oChgTran = colChargeTransaction.get(x);
					if ((!YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D))
							&& (!OMPChargeTransactionHelper.isVoided(oChgTran))) {
						double dToDistributeAmount = oChgTran.getCredit_Amount() + oChgTran.getDistributed_Amount();
						if (!YFCDoubleUtils.greaterThanEqualTo(dToDistributeAmount, 0.0D)) {
							// The filter is checked on the credit itself. A credit outside the
							// filter skips debit reversal but can still move its negative rest
							// onto matching credits below.
							for (int i = 0; (i < colChargeTransaction.size())
									&& (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D))
									&& (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true,
											false)); i++) {
								oChgTran2 = colChargeTransaction.get(i);
								double dApply;
								if ((doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, false,
										true)) && (!YFCDoubleUtils.equal(oChgTran2.getDebit_Amount(), 0.0D))) {
									double dToBeDistributed = oChgTran2.getDebit_Amount()
											- oChgTran2.getDistributed_Amount();
									if (!YFCDoubleUtils.greaterThanEqualTo(dToBeDistributed, 0.0D)
											&& (!forCashback
													|| (OMPChargeTransactionHelper.isCashBack(oChgTran2)
															&& YFCCommon.equals(oChgTran.getPayment_Key(),
																	oChgTran2.getPayment_Key())))

											&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))

									) {
										// Both values are negative, so this applies the one closer
										// to zero. Example: -30 to reverse against -20
										// over-distributed applies -20, leaving -10.
										if (YFCDoubleUtils.lessThan(dToDistributeAmount, dToBeDistributed)) {
											dApply = dToBeDistributed;
										} else {
											dApply = dToDistributeAmount;
										}
										dToDistributeAmount -= dApply;
										cat.beginTimer("distributeCredit:applyDistributionToDebits");
										addInvoiceCollection(oEnv, chargeSummary, financialState, dApply, oChgTran,
												oChgTran2, forInPerson);
										cat.endTimer("distributeCredit:applyDistributionToDebits");
									}
								}
							}
							// Copy without the current credit so it is never paired with itself.
							// remove(int) drops by index.
							List oTempChargeTranList = new ArrayList(colChargeTransaction);
							oTempChargeTranList.remove(x);
							List oSortedChargeTranList = sortChargeTranListByPaymentKey(oChgTran, oTempChargeTranList);
							// Credit-to-credit moves are skipped in the cashback pass.
							for (int i = 0; (!forCashback) && (i < oSortedChargeTranList.size())
									&& (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D)); i++) {
								oChgTran2 = (YFS_Charge_Transaction) oSortedChargeTranList.get(i);
								if ((doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, true,
										false))
										&& (!YFCDoubleUtils.equal(oChgTran2.getCredit_Amount(), 0.0D))
										&& (!OMPChargeTransactionHelper.isVoided(oChgTran2))) {
									// Negative here means the other credit still has open amount
									// to absorb this one. Example: credit 40, distributed -10
									// gives -30.
									double dToBeDistributed = -(oChgTran2.getCredit_Amount()
											+ oChgTran2.getDistributed_Amount());
									if (!YFCDoubleUtils.greaterThanEqualTo(dToBeDistributed, 0.0D)) {
										double dApply;
										if (YFCDoubleUtils.lessThan(dToDistributeAmount, dToBeDistributed)) {
											dApply = dToBeDistributed;
										} else {
											dApply = dToDistributeAmount;
										}
										// Records the move as a positive distribution from the
										// other credit to this one.
										createChargeTranDistribution(oEnv, oOrderHeader, oChgTran2, oChgTran, -dApply);
										// Tracks in-person credit that ended up on a not-in-person
										// charge in its own summary bucket.
										if (YFSPaymentCommon.inPersonChargesGotDistributedToNotInPerson(oEnv,
												chargeSummary._oOrder, oChgTran, oChgTran2)) {
											chargeSummary.addInPersonChargeDistributedToNotInPerson(
													YFSChargeSummary.BucketNames.CREDIT, -dApply);
										}
										oChgTran.addChargeTransactionDistributionTotal(-dApply);
										oChgTran2.addChargeTransactionDistributionTotal(-dApply);
										dToDistributeAmount -= dApply;
										// Moves the other credit's distributed amount further
										// negative. Example: -10 with dApply -20 becomes -30,
										// leaving 10 open.
										dApply += oChgTran2.getDistributed_Amount();
										oChgTran2.setDistributed_Amount(dApply);
									}
								}
							}
							// Rewrites this credit's distributed amount so credit plus distributed
							// equals what is still negative.
							double dApply = -(oChgTran.getCredit_Amount() - dToDistributeAmount);
							oChgTran.setDistributed_Amount(dApply);
						}
					}
				}
			} else {
				if (!skipAdjustForNegativeInvoice) {
					adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, false,
							forInPerson, forCashback);
				}
				return;
			}
			if (!skipAdjustForNegativeInvoice) {
				adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, false,
						forInPerson, forCashback);
			}
		} finally {
			cat.endTimer("distributeCredit");
		}
	}

	/**
	 * Runs cashback before regular, and not-in-person before in-person within each. A null
	 * cross-channel filter is never passed from here.
	 */
	private void adjustForNegativeInvoices(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, boolean createOnline,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean fromInvoiceCreation) {
		adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation,
				Boolean.valueOf(false), true);
		adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation,
				Boolean.valueOf(true), true);

		adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation,
				Boolean.valueOf(false), false);
		adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation,
				Boolean.valueOf(true), false);
	}

}
