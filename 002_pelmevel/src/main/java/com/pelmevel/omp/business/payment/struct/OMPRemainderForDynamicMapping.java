/*
 * Tracks the part of an order's booked amount that is neither settled nor covered by charge
 * transaction requests, acting as a mapping group of type DeltaChargeTransactionRequest. The
 * constructor fixes the unsettled book amount and keeps the requests whose in-person flag matches
 * this group. getTotalRequiredChargeTranMapAmount subtracts the open maximums of unlinked requests
 * from that amount. getRemainingRequiredChargeTranMapAmount then also subtracts mapped, skipped
 * and pre-settled linked amounts. Mappings, skipped amounts and mapped transactions live in an
 * OMPMappingGroupData built from the summary, and the pre-settled deduction applies only after
 * linkToGrouping has run.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OMPRemainderForDynamicMapping implements IOMPChargeTransactionMappableGrouping {
	// For debugging
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPRemainderForDynamicMapping.class);
	private final boolean inPerson;
	private double bookAmount = 0;
	OMPMappingGroupData mappingData = null;
	private OMPPreSettledMappingGroup presettled = null;
	private List<YFS_Charge_Transaction_Request> ctrList;
	private final String filterString;

	/**
	 * Constructs the remainder mapping group from the order summary. Uses orderSummary.getBookAmount minus
	 * orderSummary.getSettleAmount for the given filter, and keeps only the charge transaction requests whose
	 * in-person flag matches.
	 */
	public OMPRemainderForDynamicMapping(YFSChargeSummary<YFS_Order_Header> orderSummary, boolean inPerson, String filterString) {
		this.inPerson = inPerson;
		this.filterString = filterString;
		mappingData = new OMPMappingGroupData(orderSummary);
		// Only the unsettled part counts: booked 100 with 30 settled gives 70, with the same
		// filter applied to both figures.
		bookAmount = orderSummary.getBookAmount(filterString) - orderSummary.getSettleAmount(filterString);
		// The requests are copied into a new ArrayList, so removing entries below changes only
		// this group's list and not the order's.
		List<YFS_Charge_Transaction_Request> chargeTransactionRequestList = new ArrayList<>(orderSummary.getChargeSummaryTarget()
				.getChargeTransactionRequestList());
		Iterator itr = chargeTransactionRequestList.iterator();
		while (itr.hasNext()) {
			final YFS_Charge_Transaction_Request ctr = (YFS_Charge_Transaction_Request) itr.next();
			// A request is dropped when its in-person flag differs from this group's, so in-person
			// and remote remainders each see only their own requests.
			if (this.inPerson != ctr.isInPerson()) {
				itr.remove();
			}
		}
		this.ctrList = chargeTransactionRequestList;
	}

	@Override
	public IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence getGroupType() {
		return IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.DeltaChargeTransactionRequest;
	}

	@Override
	public boolean isGroupTypeInvoice() {
		return false;
	}

	@Override
	public double getRemainingRequiredChargeTranMapAmount() {
		return getRemainingRequiredChargeTranMapAmount(null);
	}

	public double getRemainingRequiredChargeTranMapAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed) {
		return getRemainingRequiredChargeTranMapAmount(mapBeingProcessed, false);
	}

	@Override
	public double getRemainingRequiredChargeTranMapAmount(boolean forCharging) {
		return getRemainingRequiredChargeTranMapAmount(null, forCharging);
	}

	/**
	 * Result is total minus mapped minus skipped minus pre-settled linked; for example 70 - 20 - 5
	 * - 10 = 35. With forCharging, maps whose detail is an authorization are left out, so only
	 * non-authorization mappings reduce the amount.
	 */
	private double getRemainingRequiredChargeTranMapAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean forCharging) {
		List<YFS_Charge_Transaction_Request_Map> ctrMapList;
		// If we need to return remaining amount for charging, then filter out authorization from mappedTransaction
		if (forCharging) {
			ctrMapList = new ArrayList<>();
			for (final YFS_Charge_Transaction_Request_Map map : this.mappingData.getChargeTransactionRequestMapList()) {
				// Skip authorization
				if (!OMPChargeTransactionHelper.isAuthorization(map.getChargeTransactionDetail())) {
					ctrMapList.add(map);
				}
			}
		} else {
			ctrMapList = this.mappingData.getChargeTransactionRequestMapList();
		}
		double remainingAmount = getTotalRequiredChargeTranMapAmount() - YFSPaymentCommon.getMappedAmount(ctrMapList, mapBeingProcessed) - getSkippedAmount();
		// presettled stays null until linkToGrouping sets it, so before that no pre-settled amount
		// is deducted.
		if (!YFCCommon.isVoid(this.presettled)) {
			remainingAmount -= this.presettled.getCtrLinkedTotal(this);
		}
		return remainingAmount;
	}

	@Override
	public double getTotalRequiredChargeTranMapAmount() {
			// Example: 70 unsettled, one unlinked request with max 50 of which 10 is linked
			// pre-settled, gives 70 - (50 - 10) = 30. Requests that already have a linked grouping
			// are not subtracted.
			double max = this.bookAmount;
			for (final YFS_Charge_Transaction_Request ctr : this.ctrList) {
				if (YFCCommon.isObjectVoid(ctr.getLinkedGrouping())) {
					double dLinkedPreSettledAmt = 0;
					if (!YFCCommon.isObjectVoid(ctr.getPreSettledLinkedGrouping())) {
						// The pre-settled grouping is assumed to be an OMPPreSettledMappingGroup;
						// any other type throws ClassCastException here.
						OMPPreSettledMappingGroup linkedPreSettle = (OMPPreSettledMappingGroup) ctr.getPreSettledLinkedGrouping();
						dLinkedPreSettledAmt = linkedPreSettle.getCtrLinkedTotal(ctr);
					}
					max = max - (ctr.getMax_Request_Amount() - dLinkedPreSettledAmt);
				}
			}
		return max;
	}

	public List<YFS_Charge_Transaction> getMappedAuthorizationList() {
		return this.mappingData.getMappedAuthorizationList();
	}

	public List<YFS_Charge_Transaction> getMappedChargeList() {
		return this.mappingData.getMappedChargeList();
	}

	@Override
	public boolean isMappedChargeTransactionsListLoaded() {
		return true;
	}

	@Override
	public List<YFS_Charge_Transaction> getMappedChargeTransactions() {
		return this.mappingData.getMappedChargeTransactions();
	}

	@Override
	public void addChargeTransactionRequestMapping(YFS_Charge_Transaction_Request_Map mapping) {
		this.mappingData.addChargeTransactionRequestMapping(mapping);
	}

	@Override
	public List<YFS_Charge_Transaction_Request_Map> getChargeTransactionRequestMapList() {
		return this.mappingData.getChargeTransactionRequestMapList();
	}

	@Override
	public String getPrimaryKey() {
		// The key is a fixed constant and getKey returns it too, so every instance of this group
		// has the same key.
		return "DELTA_CTR";
	}

	public YTimestamp getAuthorization_Expiration_Date() {
		return getOrder().getAuthorization_Expiration_Date();
	}

	/**
	 * Payment status cannot be set; getPayment_Status always reports NOT_APPLICABLE and
	 * isPaymentStatusSet always reports true.
	 */
	@Override
	public void setIsPaymentStatusSet(boolean set) {
	}

	@Override
	public String getPayment_Status() {
		return "NOT_APPLICABLE";
	}

	public boolean hasPaymentStatusChanged() {
		return false;
	}

	public boolean isPaymentStatusSet() {
		// Always true
		return true;
	}

	public void setAuthorization_Expiration_Date(YTimestamp newExiprationDate) {
		getOrder().setAuthorization_Expiration_Date(newExiprationDate);
	}

	@Override
	public double getSkippedAmount() {
		// The skipped-amount getters return 0 and the setters do nothing when mappingData is void.
		return YFCCommon.isVoid(this.mappingData) ? 0 : this.mappingData.getSkippedAmount();
	}

	@Override
	public double getSkippedAmount(OMPMappableGroupSkippedAmount skippedToReturn) {
		return YFCCommon.isVoid(this.mappingData) ? 0 : this.mappingData.getSkippedAmount(skippedToReturn);
	}

	@Override
	public void setSkippedAmount(double skippedAmount, OMPMappableGroupSkippedAmount skippedToSet) {
		if (!YFCCommon.isVoid(this.mappingData)) {
			this.mappingData.setSkippedAmount(skippedAmount, skippedToSet);
		}
	}

	@Override
	public void setSkippedAmount(double skippedAmount) {
		if (!YFCCommon.isVoid(this.mappingData)) {
			this.mappingData.setSkippedAmount(skippedAmount);
		}
	}

	private YFS_Order_Header getOrder() {
		// The order is the summary's charge summary target cast to YFS_Order_Header; the
		// authorization expiration getter and setter read and write it there.
		return (YFS_Order_Header) this.mappingData.getSummary().getChargeSummaryTarget();
	}

	@Override
	public void setPayment_Status(String newPaymentStatus) {
		// Do nothing

	}

	@Override
	public Object getKey() {
		return getPrimaryKey();
	}

	/**
	 * Always null, so this group is never itself linked onward to another grouping.
	 */
	@Override
	public <G extends IOMPChargeTransactionMappableGrouping> G getLinkedGrouping() {
		return null;
	}

	@Override
	public void linkToGrouping(IOMPChargeTransactionMappableGrouping group) {
		// Invoice groups are rejected. Any other group is cast to OMPPreSettledMappingGroup, which
		// throws ClassCastException for a different type, and it replaces any earlier link.
		if (group.isGroupTypeInvoice()) {
			throw new UnsupportedOperationException("setChargeTransactionRequestPaid only valid for invoices");
		} else {
			this.presettled = (OMPPreSettledMappingGroup) group;
		}
	}

	@Override
	public boolean isInPerson() {
		return this.inPerson;
	}
}
