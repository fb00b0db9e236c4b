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
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as a 'group' that can be mapped to Charge Transaction Requests doing
 * so will link a Settle Charge Transaction Request to all of the Authorization
 * and Charge Transactions that are present on an order.
 */
public class OMPPreSettledMappingGroup implements IOMPChargeTransactionMappableGrouping {

	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPPreSettledMappingGroup.class);

	private YFSChargeSummary<YFS_Order_Header> orderSummary = null;
	private OMPMappingGroupData mappingData = null;
	private final String filterString;

	/**
	 * Outer key is the linking request, inner map says how much of each charge transaction that
	 * request has consumed; created lazily through getCtrLinkedMap.
	 */
	private Map<IOMPChargeTransactionMappableGrouping, Map<YFS_Charge_Transaction, Double>> ctrLinkedMap;
	private final boolean inPerson;
	
	/**
	 * Constructor
	 * @param orderSummary
	 * @param filterString - String containing the filter used to get the settle amount from the order summary
	 */
	public OMPPreSettledMappingGroup(
			YFSChargeSummary<YFS_Order_Header> orderSummary,
			boolean inPerson,
			String filterString) {
		super();
		
		this.inPerson = inPerson;
		
		// store the filter string for later access to the order summary
		this.filterString = filterString;
		
		// initialize the mapping data
		mappingData = new OMPMappingGroupData(orderSummary);
		
		// store the order summary for access
		this.orderSummary = orderSummary;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getGroupType()
	 */
	@Override
	public IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence getGroupType() {
		return IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.PreSettlement;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#isGroupTypeInvoice()
	 */
	@Override
	public boolean isGroupTypeInvoice() {
		return false;
	}	

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getRemainingRequiredChargeTranMapAmount()
	 */
	@Override
	public double getRemainingRequiredChargeTranMapAmount() {
		return getRemainingRequiredChargeTranMapAmount(null);
	}

	/**
	 * Returns the remaining mapped amount
	 * @param mapBeingProcessed
	 * @return remaining amount
	 */
	public double getRemainingRequiredChargeTranMapAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed) { 		
		return getRemainingRequiredChargeTranMapAmount(mapBeingProcessed, false /*For Charge*/);
	}

	@Override
	public double getRemainingRequiredChargeTranMapAmount(boolean forCharging) {
		return getRemainingRequiredChargeTranMapAmount(null, forCharging);
	}

	/**
	 * If we are using this a 'charge' set the boolean to true.
	 * 'Charge' will leave out the mappings whose charge transaction is an authorization.
	 * 
	 * @param mapBeingProcessed passed on to the mapped amount calculation, may be null
	 * @param forCharging
	 * @return
	 */
	private double getRemainingRequiredChargeTranMapAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean forCharging) { 
		
		List<YFS_Charge_Transaction_Request_Map> ctrMapList;
		
		// Leaving out authorizations means only money already charged counts as mapped, so the
		// remaining amount is higher when charging.
		if (forCharging) {
			// the list is the list of YFS_Charge_Transaction_Request_Maps that we 
			// have linked to this group where the charge transaction is NOT an Authorization.
			ctrMapList = new ArrayList<>(); 
			for (YFS_Charge_Transaction_Request_Map map : mappingData.getChargeTransactionRequestMapList()) {
				if (!OMPChargeTransactionHelper.isAuthorization(map.getChargeTransactionDetail())) {
					ctrMapList.add(map);
				}
			}
		} else {
			ctrMapList = mappingData.getChargeTransactionRequestMapList();
		}
		
		// Worked example: settle amount 100, mapped 60, skipped 10 gives 30 remaining; the result
		// can go negative when more is mapped than required.
		return getTotalRequiredChargeTranMapAmount()
				- YFSPaymentCommon.getMappedAmount(ctrMapList, mapBeingProcessed)
				- mappingData.getSkippedAmount();							
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getTotalRequiredChargeTranMapAmount()
	 */
	@Override
	public double getTotalRequiredChargeTranMapAmount() {
		// Recomputed from the order summary on every call, so it follows any change to the summary
		// rather than a value fixed at construction.
		return this.orderSummary.getSettleAmount(filterString);
	}

	/**
	 * Returns the mapped authorizations
	 */
	public List<YFS_Charge_Transaction> getMappedAuthorizationList() {
		return mappingData.getMappedAuthorizationList();
	}

	/**
	 * Returns the mapped charges
	 */
	public List<YFS_Charge_Transaction> getMappedChargeList() {
		return mappingData.getMappedChargeList();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#isMappedChargeTransactionsListLoaded()
	 */
	@Override
	public boolean isMappedChargeTransactionsListLoaded() {
		// the list is loaded because we are going to use one of the accessors
		// that forces the list to be loaded.
		return  true; 
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getMappedChargeTransactions()
	 */
	@Override
	public List<YFS_Charge_Transaction> getMappedChargeTransactions() {
		return mappingData.getMappedChargeTransactions();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#addChargeTransactionRequestMapping(com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map)
	 */
	@Override
	public void addChargeTransactionRequestMapping(
			YFS_Charge_Transaction_Request_Map mapping) {
		mappingData.addChargeTransactionRequestMapping(mapping);
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getChargeTransactionRequestMapList()
	 */
	@Override
	public List<YFS_Charge_Transaction_Request_Map> getChargeTransactionRequestMapList() {
		return mappingData.getChargeTransactionRequestMapList();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getPrimaryKey()
	 */
	@Override
	public String getPrimaryKey() {
		// Fixed key shared by every instance, so two groups of this type are indistinguishable by
		// key.
		return "REQUEST_SETTLEMENT";
	}

	/**
	 * Returns the authorization expiration date of the order
	 */
	public YTimestamp getAuthorization_Expiration_Date() {
		return getOrder().getAuthorization_Expiration_Date();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getPayment_Status()
	 */
	@Override
	public String getPayment_Status() {
		// this group does not have a payment status of its own
		return "NOT_APPLICABLE";
	}

	public boolean hasPaymentStatusChanged() {
		// this group does not store a payment status.
		return false;
	}

	public boolean isPaymentStatusSet() {
		//this group type doesn't have a payment status.
		return true;
	}

	/**
	 * Sets the authorization expiration date on the order
	 */
	public void setAuthorization_Expiration_Date(
			YTimestamp newExiprationDate) {
		getOrder().setAuthorization_Expiration_Date(newExiprationDate);
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getSkippedAmount()
	 */
	@Override
	public double getSkippedAmount() {
		// Null mapping data reads as 0 skipped, and the setters below then silently do nothing.
		return YFCCommon.isVoid(mappingData) ? 0 :mappingData.getSkippedAmount();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getSkippedAmount(com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount)
	 */
	@Override
	public double getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount skippedToReturn) {
		return YFCCommon.isVoid(mappingData) ? 0 :mappingData.getSkippedAmount(skippedToReturn);
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#setSkippedAmount(double)
	 */
	@Override
	public void setSkippedAmount(double skippedAmount) {
		if (!YFCCommon.isVoid(mappingData)) {
			mappingData.setSkippedAmount(skippedAmount);
		}
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#setSkippedAmount(double, com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount)
	 */
	@Override
	public void setSkippedAmount(double skippedAmount,
			IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount skippedToSet) {
		if (!YFCCommon.isVoid(mappingData)) {
			mappingData.setSkippedAmount(skippedAmount, skippedToSet);
		}
		
	}
	
	/**
	 * Returns the order
	 * @return order
	 */
	private YFS_Order_Header getOrder() {
		// Casts the summary target, so this group only works over an order-level summary.
		return (YFS_Order_Header) mappingData.getSummary().getChargeSummaryTarget();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#setIsPaymentStatusSet(boolean)
	 */
	@Override
	public void setIsPaymentStatusSet(boolean set) {
		//this group type has no payment status, nothing to set.
		
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#setPayment_Status(java.lang.String)
	 */
	@Override
	public void setPayment_Status(String newPaymentStatus) {
		//this group type has no payment status, nothing to set.
		
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getKey()
	 */
	@Override
	public Object getKey() {
		return getPrimaryKey();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping#getLinkedGrouping()
	 */
	@Override
	public <G extends IOMPChargeTransactionMappableGrouping> G getLinkedGrouping() {
		//this group has no linked grouping
		return null;
	}
	/**
	 * Return the grouping values for the linking ctr
	 */
	public Map<YFS_Charge_Transaction, Double> getCtrLinkedValues(IOMPChargeTransactionMappableGrouping ctr) {
		return getCtrLinkedMap().get(ctr);
	}

	/**
	 * Return the total amount consumed by the ctr
	 * @param ctr
	 * @return double
	 */
	public double getCtrLinkedTotal(IOMPChargeTransactionMappableGrouping ctr) {
		return getLinkedAmount(ctr, null);
	}

	/**
	 * Linked to the entire grouping (all charge transactions up to available amount)
	 */
	@Override
	public void linkToGrouping(IOMPChargeTransactionMappableGrouping ctr) {
		//should only be ctr links
		YFS_Charge_Transaction_Request ctrLinked = (YFS_Charge_Transaction_Request)ctr;
		linkToGrouping(ctr, ctrLinked.getRemainingRequiredChargeTranMapAmount());
	}

	/**
	 * Link this ctr to the mapped charge transactions of the order.  The linked amount is limited 
	 * by the amount already mapped to this group that is not yet linked, by dPresettledMappedTotal, 
	 * and per charge transaction by its current value that is not yet linked. 
	 * 
	 * @param ctr
	 */
	public void linkToGrouping(IOMPChargeTransactionMappableGrouping ctr, double dPresettledMappedTotal) {
		
		//How much was mapped already.
		double presettledMappedAmount = getTotalRequiredChargeTranMapAmount()- getRemainingRequiredChargeTranMapAmount();
		
		//minus what has already been linked, and check if we can use all of presettledMappedAmount
		double value = YFCDoubleUtils.min(presettledMappedAmount - getLinkedAmount(null,null), dPresettledMappedTotal);
		
		for (YFS_Charge_Transaction cTran : mappingData.getMappedChargeList()) {	
			
			// A charge transaction is only offered for what other requests have not yet taken from
			// it.
			double chargeTranValue = OMPChargeTransactionHelper.getCurrentValue(cTran) - getLinkedAmount(null, cTran);
			
			//min of the possible value and the available value
			chargeTranValue = YFCDoubleUtils.min(chargeTranValue, value);
						
			// Zero amounts are skipped so a request with nothing to link gets no empty entry in
			// the map.
			if (YFCDoubleUtils.equal(chargeTranValue, 0)) {continue;}
			
			if (!getCtrLinkedMap().containsKey(ctr)) {
				getCtrLinkedMap().put(ctr, new HashMap<YFS_Charge_Transaction,Double>());
			}
			Map<YFS_Charge_Transaction, Double> ctrEntry = getCtrLinkedMap().get(ctr);
			// Adds to any earlier amount this request held on the same charge transaction.
			Double previousValue = ctrEntry.get(cTran);
			ctrEntry.put(cTran, previousValue == null ? chargeTranValue : previousValue + chargeTranValue);
			
			//how much of the total is not yet consumed 
			value = value - chargeTranValue;			
		}
	}
	
	/**
	 * Map of ctr's linked to this grouping and the ctrans used to fill in the amount mapped.
	 * @return Map<IOMPChargeTransactionMappableGrouping, Map<YFS_Charge_Transaction, Double>>
	 */
	public Map<IOMPChargeTransactionMappableGrouping, Map<YFS_Charge_Transaction, Double>> getCtrLinkedMap() {
		if (ctrLinkedMap == null ) {
			ctrLinkedMap = new HashMap<>();			
		}
		return ctrLinkedMap;
	}

	/**
	 * Return the amount freed up by this ctr
	 */
	public double unlinkCtr(IOMPChargeTransactionMappableGrouping ctr) {	
		Map<YFS_Charge_Transaction, Double> ctrEntry = getCtrLinkedMap().get(ctr);
		if (ctrEntry == null) {return 0d;}
		// Read before removal because the amount is computed from the map.
		double value = getLinkedAmount(ctr, null);
		getCtrLinkedMap().remove(ctr);		
		return value;
	}

	/**
	 * Return the cost amount that is linked from a set of charge transactions used in the linking relationship
	 * @param filterCtr - optional filter based on ctr
	 * @param filterCtran - optional filter based on ctran
	 * @return double
	 */
	private double getLinkedAmount(IOMPChargeTransactionMappableGrouping filterCtr, YFS_Charge_Transaction filterCtran) {
		double d = 0d;
		for (Map.Entry<IOMPChargeTransactionMappableGrouping, Map<YFS_Charge_Transaction, Double>> ctrEntry : getCtrLinkedMap().entrySet()) {
			if (ctrEntry == null) {continue;}
			if (ctrEntry.getValue().isEmpty()) {continue;}
			//check if this ctr is filtered out
			if (!filterLoop(ctrEntry.getKey(), filterCtr)) {
				continue;
			}
			for (Map.Entry<YFS_Charge_Transaction, Double> chargeTranEntry : ctrEntry.getValue().entrySet()) {
				if (chargeTranEntry == null || chargeTranEntry.getValue() == null) {continue;}
				if (!filterLoop(chargeTranEntry.getKey(), filterCtran)) {continue;}
				d = d + chargeTranEntry.getValue();				
			}
		}
		return d;		
	}

	private boolean filterLoop(Object loopObj, Object filterObj) {
		// A null or void filter matches everything; otherwise equality decides.
		return YFCCommon.isVoid(filterObj) || YFCCommon.equals(filterObj, loopObj);
	}

	@Override
	public boolean isInPerson() {
		return inPerson;
	}
}
