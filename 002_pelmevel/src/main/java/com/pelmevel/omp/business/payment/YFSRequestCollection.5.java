package com.pelmevel.omp.business.payment;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.util.YFCUtils;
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
import java.util.List;

public class YFSRequestCollection implements 
	IOMPRequestCollection,
	YFSAPILiterals,
	YFSConsts,
	YFSErrors,
	YCPWorkFlowConsts,
	YFSTransactionEvents,
	YFSRulesDefn,
	YFSStatusDefns,
	YFSDatabaseTypes,
	OMPConstants,
	YSharedConsts,
	YSharedAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory
	        .instance(YFSRequestCollection.class);

	/**
	 * Charges the required amounts of positive invoices and presettlement requests. Each grouping
	 * is charged first against the auths already mapped to it, then blindly across paymentList.
	 * Cash back is kept out of dChargeAmount while charging and is added to a payment's charge
	 * only when enough funds cover it. The returned value is dChargeAmount less each charge's
	 * non-cash-back part, plus what the normal distribution returns for leftover cash back.
	 */
	private double createChargesForDynamicDistribution(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, double dChargeAmount,
			boolean bCreateOnline, List<YFS_Payment> paymentList, double dCashBackAmount, boolean bInPerson) {
		cat.verbose("Creating charge requests for each invoice");
		double thisChargeAmount = 0.0;
		// keep track of how much of what was passed in is for cash back
		// want to treat cash back as a special charge
		// we want to make sure the required charges are enough to provide the cash back
		// otherwise don't provide the cash back
		// so we back out the cash back amount
		// then when required charges are all fulfilled, then we add the cash back to decide if we should charge
		dChargeAmount = dChargeAmount - dCashBackAmount;
		// Tracks the cash back not yet attached to any charge; each payment's granted cash back is
		// subtracted from it.
		double remainingCashBackAmount = dCashBackAmount;

		// Following code picks Required Charges or PreSettlement request and checks the corresponding Charge
		// Transactions to see if a transaction (Auth Reversal or Auth) can be used to create a charge transaction.
		// Transaction Amount if more than required, the same would be adjusted as it proceeds

		List<YFS_Charge_Transaction_Request_Map> toRemoveMapList = new ArrayList<YFS_Charge_Transaction_Request_Map>();

		// get positive invoices (so credits are not stand alone grouped)
		// in addition, get presettlement requests
		// loop over all invoices & presettlement requests
		IOMPChargeTransactionDistributorData<?> financialStateInPersonSpecific = null;
		// if the passed in financial state has children,
		// grab out the in person or not specific
			if (!YFCCommon.isVoid(financialState.getChildStructs())) {
				// Index 0 is taken as the in-person child and index 1 as the other, so a financial
				// state with children must carry both.
				financialStateInPersonSpecific = ((bInPerson) ? financialState.getChildStructs().get(0) : financialState
				        .getChildStructs().get(1));
			}
			// if no children, then the financial state passed in should
			// only have positive invoices and presettlement requests
			else {
				financialStateInPersonSpecific = financialState;
			}
		List<IOMPChargeTransactionMappableGrouping> invList = financialStateInPersonSpecific
		        .getAllPositiveInvoicesAndPresettlementRequests();
		if (!invList.isEmpty()) {
			for (IOMPChargeTransactionMappableGrouping grouping : invList) {
				// copy of the mappings, as mappings get removed from the grouping while charging
				List<YFS_Charge_Transaction_Request_Map> initialMappingList = new ArrayList<YFS_Charge_Transaction_Request_Map>();
				initialMappingList.addAll(grouping.getChargeTransactionRequestMapList());
				// loop over each of it's already mapped charge transactions (auths or auth reversals)
				if (!initialMappingList.isEmpty()) {
					for (YFS_Charge_Transaction_Request_Map mapping : initialMappingList) {
						// skip if no charge amount required anymore
						if (YFCDoubleUtils.lessThanEqualTo(dChargeAmount, 0.0)) {
							break;
						}
						// skip if current grouping has been fully charged with previous mappings
						if (YFCDoubleUtils.lessThanEqualTo(grouping.getRemainingRequiredChargeTranMapAmount(true), 0.0)) {
							continue;
						}
						// skip for credit
						YFS_Charge_Transaction auth = mapping.getChargeTransactionDetail();
						if (OMPChargeTransactionHelper.isCredit(auth)) {
							continue;
						}
						// skip if nothing is left on the mapping
						if (YFCDoubleUtils.lessThanEqualTo(mapping.getCurrentValue(),0.0)) {
							continue;
						}
						YFS_Payment oPayment = auth.getPayment();
						// cash back claimed for this payment
						double thisCashBackAmount = ((bInPerson) ? chargeSummary.getCashBackAmount(oPayment
						        .getPayment_Key()) : 0.0);
						// The charge is bounded by what is still free on the auth and by what the
						// grouping still needs, then by the overall remainder. For example, an
						// auth of 100 with 30 reversed or used leaves 70; the grouping needs 50
						// and dChargeAmount is 40, so 40 is tried.
						thisChargeAmount = YFCDoubleUtils.min(
						        (OMPChargeTransactionHelper.getCurrentValue(auth)
						                - OMPChargeTransactionHelper.getReveresedOrUsedAuthorizationAmount(auth)),
						        grouping.getRemainingRequiredChargeTranMapAmount(true));
						thisChargeAmount = YFCDoubleUtils.min(dChargeAmount, thisChargeAmount);
						cat.debug("createChargesForDynamicDistribution : thisChargeAmount" + thisChargeAmount);
						// see if we can cancel anything
						cancelPendingAuthForCharging(oEnv, oOrderHeader, oPayment, thisChargeAmount, bInPerson);
						// Kept so that, if the cash back has to be dropped, the charge falls back
						// to the amount without cash back instead of the larger figure just
						// requested.
						double tmpThisChargeAmount = thisChargeAmount;
						// see what we can still actually try to charge
						thisChargeAmount = getAvailableAmountForCharging(oEnv, oPayment, thisChargeAmount
						        + thisCashBackAmount, bCreateOnline, mapping);
						// cancellation might make cashback not valid, so need to check
						if (YFCDoubleUtils.greaterThan(thisCashBackAmount, 0)
						        && !YFCDoubleUtils.lessThan(dChargeAmount, 0)
						        && YFCDoubleUtils.greaterThan(thisCashBackAmount, thisChargeAmount)) {
							if (cat.isVerboseEnabled()) {
								cat
								        .verbose("Not enough available funds to provide requested cash back. Cash back can not be provided for payment "
								                + oPayment.getPayment_Key() + ".");
							}
							// not enough has been found to charge required amounts plus cash back so make cash back 0 
							thisCashBackAmount = 0;
							// make the charge amount to what it was before adjusting to include the cash back	
							thisChargeAmount = YFCDoubleUtils.min(tmpThisChargeAmount, thisChargeAmount);
						}
						// try to charge the remaining amount left needed for charging an invoice
						if (!YFCDoubleUtils.equal(thisChargeAmount, 0.0)) {
							OMPChargeTransactionAuthIdStruct relatedChargeTransactionRequests = OMPChargeTransactionHelper
							        .getRelatedChargeTransactionRequests(auth);
							if (!YFCCommon.isVoid(relatedChargeTransactionRequests)) {
								YFS_Charge_Transaction oCharge = createChargeAgainstAuthForDynamicDistribution(oEnv,
								        oOrderHeader, chargeSummary, financialState, dChargeAmount, bCreateOnline, oPayment,
								        thisChargeAmount, grouping, relatedChargeTransactionRequests, bInPerson);
								if (bCreateOnline && (oCharge != null)) {
									oCharge.setAttribute("processOrderPaymentsCreated", "Y");
								}
								// This mapping is unlinked only after every grouping has been
								// processed, unlike the blind branch below, which unlinks at once.
								toRemoveMapList.add(mapping); // To be removed from Map
								// Only the non-cash-back part counts toward the required amount. A
								// charge of 60 that includes 20 cash back lowers dChargeAmount by
								// 40.
								dChargeAmount = dChargeAmount - (thisChargeAmount - thisCashBackAmount);
								// add the cash back to the charge
								if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(thisCashBackAmount, 0.0))
                                    oCharge
                                            .setCash_Back_Amount(thisCashBackAmount
                                                    + ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge
                                                            .getCash_Back_Amount()));
							}
							// no auths to charge against so create a blind charge
							else {
								double tmpChargeAmount = dChargeAmount;
								YFS_Charge_Transaction oCharge = createBlindChargeForDynamicDistribution(oEnv,
								        oOrderHeader, chargeSummary, financialState, dChargeAmount, bCreateOnline,
								        thisChargeAmount, grouping, oPayment, bInPerson);
								if (bCreateOnline && (oCharge != null)) {
									oCharge.setAttribute("processOrderPaymentsCreated", "Y");
								}
								dChargeAmount = dChargeAmount - (thisChargeAmount - thisCashBackAmount);
								// add the cash back to the charge
								if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(thisCashBackAmount, 0.0))
                                    oCharge
                                            .setCash_Back_Amount(thisCashBackAmount
                                                    + ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge
                                                            .getCash_Back_Amount()));
								// calculate how much was charged 
								double changeInChargeAmount = tmpChargeAmount - dChargeAmount;
								// check if charged more than the auth - then should make sure that the auth available
								// amount is 0 but don't want to make amount negative
								if (YFCDoubleUtils.greaterThan(OMPChargeTransactionHelper.getCurrentValue(auth), 0.0) &&
										YFCDoubleUtils.greaterThan(changeInChargeAmount, 0.0)) {
									// The net amount just charged comes off the auth's request
									// amount, never below 0. Request 50 less 30 leaves 20; request
									// 50 less 70 leaves 0. The unusable amount is likewise kept
									// from going negative.
									auth.setRequest_Amount(YFCDoubleUtils.max(0, auth.getRequest_Amount() - changeInChargeAmount));
									auth.setUnusable_Amount(YFCDoubleUtils.max(auth.getUnusable_Amount(), 0));
								}
								removeMapping(mapping);
							}
							// Cash back granted here is taken off the leftover that later goes to
							// the normal distribution. When the cash back was dropped above, this
							// subtracts 0.
							remainingCashBackAmount = remainingCashBackAmount - thisCashBackAmount;
							if (bInPerson) {
								// reduce the available cash back by how much was charged
	                            chargeSummary.reduceCashBackMap(oPayment.getPayment_Key(),
                                        Double.valueOf(thisCashBackAmount));
							}
						}
					}
				}
                // Checked again outside the mapping loop, because the break there only ends that
                // loop. This stops further groupings and their blind charges.
                if (YFCDoubleUtils.lessThanEqualTo(dChargeAmount, 0.0)) {
					break;
				}
				// When the grouping's remainder is met but its skipped amount is positive, the
				// block below only resets the skipped amount, since the payment loop stops on its
				// first pass.
				if (YFCDoubleUtils.lessThanEqualTo(grouping.getRemainingRequiredChargeTranMapAmount(true), 0.0) 
						&& YFCDoubleUtils.lessThanEqualTo(grouping.getSkippedAmount(), 0.0)) {
					continue;
				}
				cat.verbose("creating blind charges for the remainder (" 
				+ grouping.getRemainingRequiredChargeTranMapAmount(true)
				+ ") plus skipped amount (" + grouping.getSkippedAmount()
				+ ") plus any remaining cashback");
				// reset skipped amount
				grouping.setSkippedAmount(0.0);
					// loop over payment list adding in a blind charge
					for (YFS_Payment payment : paymentList) {
	                    // if we've fulfilled the remaining of this grouping
						if (YFCDoubleUtils.lessThanEqualTo(grouping.getRemainingRequiredChargeTranMapAmount(true), 0.0))
							break;
						// make sure we don't try to charge a payment type that uses a 3rd party if it should not have been associated with the order
						// make sure it doesn't want any more charges
						String sSuspendAnyMoreCharges = payment.getSuspend_Any_More_Charges();
						if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, payment)
						        && !"Y".equalsIgnoreCase(sSuspendAnyMoreCharges) 
						        && !"B".equalsIgnoreCase(sSuspendAnyMoreCharges)) {
							// calculate the amount of cash back claimed for the current payment
							double thisCashBackAmount = ((bInPerson) ? chargeSummary.getCashBackAmount(payment
							        .getPayment_Key()) : 0.0);
							// see what we can cancel - using the cash back
							// and the amount passed in not already dealt with
							cancelPendingAuthForCharging(oEnv, oOrderHeader, payment, dChargeAmount + thisCashBackAmount, bInPerson);							
							// see what we can get to charge based on remaining amount to charge for this invoice group and payment
							// and add in how much we can charge for cash back for this payment
							thisChargeAmount = getAvailableAmountForCharging(oEnv, payment, grouping.getRemainingRequiredChargeTranMapAmount(true)
							        + thisCashBackAmount, bCreateOnline);
							// make sure we don't go over how much we are trying to charge
							thisChargeAmount = YFCDoubleUtils.min(thisChargeAmount, dChargeAmount + thisCashBackAmount);
							// after adding the cash back amount,
							// check to see if cash back amount would be greater than how much can be charged
							if (YFCDoubleUtils.greaterThan(thisCashBackAmount, 0)
							        && !YFCDoubleUtils.lessThan(dChargeAmount, 0)
							        && YFCDoubleUtils.greaterThan(thisCashBackAmount, thisChargeAmount)) {
								if (cat.isVerboseEnabled()) {
									cat
									        .verbose("Not enough available funds to provide requested cash back. Cash back can not be provided for payment "
									                + payment.getPayment_Key() + ".");
								}
								// not enough has been found to charge required amounts plus cash back so make cash back 0
								thisCashBackAmount = 0;
								// make the charge amount to what it was before adjusting to include the cash back	
								thisChargeAmount = YFCDoubleUtils.min(dChargeAmount, thisChargeAmount);
							}
							// create the blind charge
							YFS_Charge_Transaction oCharge = createBlindChargeForDynamicDistribution(oEnv, oOrderHeader, chargeSummary,
									financialState, dChargeAmount, bCreateOnline, thisChargeAmount, grouping, payment, bInPerson);					
							if (bCreateOnline && (oCharge != null)) {
								oCharge.setAttribute("processOrderPaymentsCreated", "Y");
							}
							// take out the charge, less its cash back, from the remaining amount to charge overall
							dChargeAmount = dChargeAmount - (thisChargeAmount - thisCashBackAmount);
							// if cash back was included in what was charged
							// which might not have been the case if nothing was available
							// then
							if (!YFCCommon.isVoid(oCharge)) {
								// oCharge is null when the amount to charge was zero, so there is
								// nothing to attach cash back to.
								if (!YFCDoubleUtils.equal(thisCashBackAmount, 0.0)) {
									// make sure that the charge gets updated for the cash back
                                    oCharge
                                            .setCash_Back_Amount(thisCashBackAmount
                                                    + ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge
                                                            .getCash_Back_Amount()));
								}
							}
							// take away how much cash back was charged for this charge
							remainingCashBackAmount = remainingCashBackAmount - thisCashBackAmount;
							if (bInPerson) {
								// reduce the available cash back by how much was charged
								chargeSummary.reduceCashBackMap(payment.getPayment_Key(),
								        Double.valueOf(thisCashBackAmount));
							}
						}
					}
				// instead of checking for non-zero, check for greater than 0
				// to avoid any issues with rounding and thinking there is something to charge
	            if (YFCDoubleUtils.lessThanEqualTo(dChargeAmount, 0.0))
					 break;
			}
		}

		// These are the deferred unlinks from the auth branch. removeMapping acts only on
		// TRANSACTIONAL mappings, so others stay linked.
		for (YFS_Charge_Transaction_Request_Map map : toRemoveMapList) {
			// remove matched CAR's
				removeMapping(map);
		}
		// charge the cash back that has not been used up yet with the normal distribution
		if (!YFCDoubleUtils.equal(remainingCashBackAmount, 0)) {
			// Leftover cash back is passed as both the amount and the cash back. The returned
			// value replaces the leftover before it is added back into dChargeAmount.
			remainingCashBackAmount = createChargesForNormalDistribution(oEnv, oOrderHeader, chargeSummary, financialState,
					remainingCashBackAmount, bCreateOnline, paymentList, remainingCashBackAmount, bInPerson);
		}
		// add back in the cash back amount
        dChargeAmount = dChargeAmount + remainingCashBackAmount;

		return dChargeAmount;
	}

	/**
	 * Removes a transactional mapping from its grouping and its charge transaction, hiding the charge transaction
	 * when nothing is left on it.
	 */
	private void removeMapping(YFS_Charge_Transaction_Request_Map map) {
		// Only mappings whose primary key is TRANSACTIONAL are unlinked; any other mapping is left
		// in place.
		if ("TRANSACTIONAL".equals(map.getPrimaryKey())) {
			if (YFCDoubleUtils.equals(OMPChargeTransactionHelper.getCurrentValue(map.getChargeTransactionDetail()), 0.0)) {
				map.getChargeTransactionDetail().setHiddenMap(true);
			}
			// Removed from both the grouping and the charge transaction so that neither side keeps
			// a link to the other.
			map.getMappedGroup().getChargeTransactionRequestMapList().remove(map);
			map.getChargeTransactionDetail().getChargeTransactionRequestMappingList().remove(map);
		}
	}

	private YFS_Charge_Transaction createChargeAgainstAuthForDynamicDistribution(YFSContext oEnv,
	        YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
	        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, double dChargeAmount,
	        boolean bCreateOnline, YFS_Payment oPayment, double thisChargeAmount,
	        IOMPChargeTransactionMappableGrouping grouping,
	        OMPChargeTransactionAuthIdStruct relatedChargeTransactionRequests, boolean bInPerson) {
		// The charge is marked in person when either this call or the grouping is in person.
		YFS_Charge_Transaction oCharge = modifyChargeAndChargeSummary(oEnv, oOrderHeader, oPayment,
		        relatedChargeTransactionRequests.getChargeTranList(), chargeSummary, thisChargeAmount,
		        bCreateOnline, relatedChargeTransactionRequests, bInPerson || grouping.isInPerson());
		// create a mapping, then add the dbObject to the appropriate cTR and invoice mappable groupings
		mapAndLinkGrouping(chargeSummary, financialState, grouping, oCharge, true);
		return oCharge;
	}

	private YFS_Charge_Transaction createBlindChargeForDynamicDistribution(YFSContext oEnv,
	        YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
	        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, double dChargeAmount,
	        boolean bCreateOnline, double thisChargeAmount, IOMPChargeTransactionMappableGrouping grouping,
	        YFS_Payment payment, boolean bInPerson) {
		// A zero amount creates no charge and returns null; callers check for null before setting
		// attributes or cash back.
		if (!YFCDoubleUtils.equal(thisChargeAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createBlindChargeIfNoMoreAuthorization(oEnv, oOrderHeader, payment,
			        chargeSummary, thisChargeAmount, bCreateOnline, bInPerson || grouping.isInPerson());
			mapAndLinkGrouping(chargeSummary, financialState, grouping, oCharge, false);
			return oCharge;
		}
		return null;
	}

	private void mapAndLinkGrouping(YFSChargeSummary chargeSummary,
	        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
	        IOMPChargeTransactionMappableGrouping grouping, YFS_Charge_Transaction oCharge, boolean forCharging) {
		OMPChargeTransactionMappingCommon.mapAndLinkInvoiceAndCtr(financialState, grouping, oCharge, true);
	}

	/**
	 * Creates a charge for a positive amount without an authorization to charge against; returns null otherwise.
	 */
	private YFS_Charge_Transaction createBlindChargeIfNoMoreAuthorization(YFSContext oEnv,
	        YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFSChargeSummary chargeSummary, double amount,
	        boolean bCreateOnline, boolean bInPerson) {
		if (YFCDoubleUtils.greaterThan(amount, 0.0)) {
			YFS_Charge_Transaction oCharge = createOneCharge(oEnv, oOrderHeader, oPayment, chargeSummary, bCreateOnline);
			if (bInPerson) {
				oCharge.setIn_Person("Y");
			}
			// The amount is added rather than set, so any request amount already on the returned
			// charge is kept.
			oCharge.setRequest_Amount(oCharge.getRequest_Amount() + amount);
			return oCharge;
		}
		return null;
	}

	/**
	 * This method is to get authorization sum from the "open" authorizations.
	 * If charge consolidation is allowed for the payment, open charges that overdrew their authorization
	 * are counted as well.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param chargeTran
	 * @param bInPerson in person filter for the charge transactions
	 * @return estimated authorized amount
	 */
	private double getAuthIdUsableAmount(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
	        List<YFS_Charge_Transaction> chargeTran, boolean bInPerson) {
		double dTotalAuth = 0;
		for (int i = 0; i < chargeTran.size(); i++) {
			YFS_Charge_Transaction oCharge = chargeTran.get(i);
			if (doesChargeTransactionMatchInPersonFilterValue(bInPerson, oCharge, true, false)) {
				// An open reversed auth with a negative request amount, whose payment supports
				// partial reversal, adds that negative amount and so lowers the total.
				if ((OMPChargeTransactionHelper.isAuthorization(oCharge))
						&& (OMPChargeTransactionHelper.isOpen(oCharge))
						&& YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0.0)
						&& YFSPaymentCommon.isPartialReversalSupported(oCharge)) {
					// If it's a reversed auth, get the request amount
					dTotalAuth += oCharge.getRequest_Amount();
				}
				else {
					// Otherwise, get the Open_Authorized_Amount
					dTotalAuth += oCharge.getOpen_Authorized_Amount();
				}

				if (YFCUtils.equals(oCharge.getStatus(), "OPEN")
						&& (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE"))
						&& "Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed())) {
					// For every charge that had to be 'split' between authorizations, it may have 'overwritten' the
					// request amount. Therefore, the open authorized amount may be a negative amount, while the request
					// amount is positive. The 'diff' between these, plus the requested amount counts against charge
					// capabilities; otherwise we'd just be double counting this diff in this function.
					double dExtra = 0.0;
					if (YFCDoubleUtils.lessThan(oCharge.getOpen_Authorized_Amount(), 0.0)
					        && YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(), 0.0)) {
						// This comes out above zero only when the open authorized amount is more
						// negative than the request amount is positive. With request 20 and open
						// authorized -50, dExtra is 30, so with the -50 added above, this charge
						// counts as -20 in the total. With request 100 and open authorized -30,
						// the sum is 70 and dExtra is floored to 0.
						dExtra = -1 * (oCharge.getRequest_Amount() + oCharge.getOpen_Authorized_Amount());
					}
					// Floored at 0 so that this adjustment never lowers the total.
					dExtra = YFCDoubleUtils.max(dExtra, 0.0);

					dTotalAuth += dExtra;
				}
			}
		}
		return dTotalAuth;
	}	
}
