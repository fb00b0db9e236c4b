/*
 * Collects, for one mapping group, the charge transaction request maps added to it, and sorts each
 * map's charge transaction into an authorization list, a credit list and a list of distinct
 * transactions, beside a charge summary fixed at construction. Skipped amounts are kept in two
 * slots, fixed and mutable, which an OMPMappableGroupSkippedAmount selector reads one at a time or
 * summed, and writes one at a time. Every list getter returns the live list, so a caller that adds
 * to or clears one changes this object's state.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;

import java.util.ArrayList;
import java.util.List;

/**
 * What a mapping group that is no entity keeps of its mapping: the order's charge summary, the
 * charge transaction request maps linked to it, the authorizations and charges among them and the
 * amounts skipped on it.
 */
public class OMPMappingGroupData {

	private YFSChargeSummary<YFS_Order_Header> summary = null;
	/**
	 * Holds every added map in call order, repeats included; only
	 * addChargeTransactionRequestMapping appends to it.
	 */
	private List<YFS_Charge_Transaction_Request_Map> ctrMapList = new ArrayList<YFS_Charge_Transaction_Request_Map>();
	/**
	 * Holds each non-null charge transaction once, in first-seen order, whatever category it falls
	 * in.
	 */
	private List<YFS_Charge_Transaction> mappedChargeTransactions = new ArrayList<YFS_Charge_Transaction>();
	private List<YFS_Charge_Transaction> authList = new ArrayList<YFS_Charge_Transaction>();
	private List<YFS_Charge_Transaction> chargeList = new ArrayList<YFS_Charge_Transaction>();
	/**
	 * Changes only through setSkippedAmount with FIXED; every other selector writes skippedAmount.
	 */
	private double fixedSkippedAmount = 0.0;
	private double skippedAmount = 0.0;

	public OMPMappingGroupData(YFSChargeSummary<YFS_Order_Header> summary) {
		this.summary = summary;
	}

	public YFSChargeSummary<YFS_Order_Header> getSummary() {
		return summary;
	}

	public List<YFS_Charge_Transaction_Request_Map> getChargeTransactionRequestMapList() {
		return ctrMapList;
	}

	/**
	 * Authorizations and credits are also kept in their own lists.
	 */
	public void addChargeTransactionRequestMapping(YFS_Charge_Transaction_Request_Map map) {
		// The transaction may be null; the null check below keeps it out of the distinct list, and
		// the map itself is still recorded.
		YFS_Charge_Transaction oChargeTran = map.getChargeTransactionDetail();
		// Because of the else-if, a transaction that counts as an authorization is never also put
		// in the credit list.
		if (OMPChargeTransactionHelper.isAuthorization(oChargeTran)) {
			authList.add(oChargeTran);
		} else if (OMPChargeTransactionHelper.isCredit(oChargeTran)) {
			chargeList.add(oChargeTran);
		}
		// contains() relies on the transaction's equals; a transaction shared by two maps lands
		// here once, while authList or chargeList receive it again for each map.
		if (oChargeTran != null && !mappedChargeTransactions.contains(oChargeTran)) {
			mappedChargeTransactions.add(oChargeTran);
		}
		ctrMapList.add(map);
	}

	public List<YFS_Charge_Transaction> getMappedChargeTransactions() {
		return mappedChargeTransactions;
	}

	public List<YFS_Charge_Transaction> getMappedAuthorizationList() {
		return authList;
	}

	public List<YFS_Charge_Transaction> getMappedChargeList() {
		return chargeList;
	}

	public double getSkippedAmount() {
		return getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.BOTH);
	}

	/**
	 * BOTH adds the fixed and the mutable amounts.
	 */
	public double getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount skippedToReturn) {
		double result = 0.0;
		// With fixed 5.0 and mutable 2.5, BOTH returns 7.5, FIXED 5.0 and MUTABLE 2.5; a null
		// selector matches neither test and returns 0.0.
		if (IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.BOTH.equals(skippedToReturn)
				|| IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED.equals(skippedToReturn)) {
			result += fixedSkippedAmount;
		}
		if (IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.BOTH.equals(skippedToReturn)
				|| IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE.equals(skippedToReturn)) {
			result += skippedAmount;
		}
		return result;
	}

	/**
	 * Sets the mutable skipped amount.
	 */
	public void setSkippedAmount(double amount) {
		setSkippedAmount(amount, IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE);
	}

	/**
	 * Any value other than FIXED sets the mutable amount.
	 */
	public void setSkippedAmount(double amount, IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount skippedToSet) {
		// Passing BOTH or null writes the mutable slot and leaves the fixed amount unchanged, so
		// BOTH never sets both values.
		if (IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED.equals(skippedToSet)) {
			fixedSkippedAmount = amount;
		} else {
			skippedAmount = amount;
		}
	}
}
