/*
 * Limits how much quantity, or how many occurrences, a pricing adjustment may take, kept
 * separately for each price type name. The cap for a price type is the smaller of the maximum
 * times and the cross-price-type limiting quantity. getRemaining seeds each price type's balance
 * lazily. Once a price type's balance is exhausted, a reached flag makes getApplicableQuantity
 * return 0 until reset or setInitialQuantity clears it. Requests are also clipped by an optional
 * reference filter, a mix-and-match trigger filter and a list of trigger quantity filters, and
 * each of these is debited by the amount granted.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TargetLimitAdjustmentFilter implements IQuantityAdjustmentFilter, Cloneable
{

	/**
	 * Starts from a shallow super.clone and then gives the copy its own maps, reference filter and
	 * trigger list. Consuming from the copy therefore does not change those balances in the
	 * original.
	 */
	@Override
	public TargetLimitAdjustmentFilter clone()
	{
		TargetLimitAdjustmentFilter cloned = null;
		try
		{
			cloned = (TargetLimitAdjustmentFilter) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new YFCException(e);
		}
		if (m_Target_Occurence_Map != null)
			cloned.m_Target_Occurence_Map = new HashMap<String, Double>(
					m_Target_Occurence_Map);
		if (adjustmentQtyReachedMap != null)
			cloned.adjustmentQtyReachedMap = new HashMap<String, Boolean>(
					adjustmentQtyReachedMap);

		if (this.getReference_filter() != null) {
			cloned.m_ref_filter = this.getReference_filter().clone();
		} else {
			cloned.m_ref_filter = null;
		}
    
		// The list is copied in order, cloning each element. Order matters because
		// updateRemainingToTriggerQtyLimitFilter drains the trigger filters first to last.
		if (this.getTrigger_qty_filter_list() != null) {
			cloned.m_trigger_qty_filter_list = new ArrayList<IQuantityAdjustmentFilter>(
					this.getTrigger_qty_filter_list().size());
			if (!this.getTrigger_qty_filter_list().isEmpty()) {
				for (IQuantityAdjustmentFilter trigFilt : this
						.getTrigger_qty_filter_list()) {
					cloned.m_trigger_qty_filter_list.add(trigFilt.clone());
				}
			}
		} else {
			cloned.m_trigger_qty_filter_list = null;
		}
		
		if (m_trigger_crieria_mix_n_match_filter != null) {
			cloned.m_trigger_crieria_mix_n_match_filter = 
				m_trigger_crieria_mix_n_match_filter.clone();
		} else {
		    m_trigger_crieria_mix_n_match_filter = null;
		}

		
		return cloned;
	}

	/**
	 * Holds the remaining quantity in the apportionment bin shared by the triggering items. When
	 * it is set, getApplicableQuantity is both capped by it and debited against it.
	 */
	private IQuantityAdjustmentFilter m_trigger_crieria_mix_n_match_filter = null;
    
	/**
	 * The checks run in order: SINGLE_ITEM wins over any explicit limit, so SINGLE_ITEM with a
	 * limit of 5 gives 1. ALL gives Double.MAX_VALUE. Anything else with no limit leaves null,
	 * which means this filter has no limit of its own: quantities pass straight through and
	 * setApplicableQuantity may then install a limiting quantity.
	 */
	public TargetLimitAdjustmentFilter(YPM_Pricing_Rule_Action ruleAction)
	{
    	if ( YFCCommon.equals( ruleAction.getWhen_To_Apply(), "SINGLE_ITEM", false ) )
		{
			m_maxTimesCanBeApplied = 1d;
		}
		else if ( !YFCCommon.isVoid( ruleAction.getTarget_Occurrence_Limit() ) )
		{
			m_maxTimesCanBeApplied = ruleAction.getTarget_Occurrence_Limit();
		}
		else if ( YFCCommon.equals( ruleAction.getWhen_To_Apply(), "ALL", false ) )
		{
			m_maxTimesCanBeApplied = Double.MAX_VALUE;
		}
		else
		{
			m_maxTimesCanBeApplied = null;
		}
	}

	public TargetLimitAdjustmentFilter(Double target_Occurence)
	{
		m_maxTimesCanBeApplied = target_Occurence;
	}

	/**
	 * Refills each price type already tracked to the maximum times and clears every reached flag.
	 * Price types not yet seen are seeded later by getRemaining, which also lowers any refill that
	 * is above the limiting quantity.
	 */
	public void reset()
	{
		if (m_Target_Occurence_Map != null)
		{
			for (Map.Entry<String, Double> entry : m_Target_Occurence_Map.entrySet())
			{
				entry.setValue(getMaxTimesCanBeApplied());
			}
		}
		if (adjustmentQtyReachedMap != null)
		{
			for (Map.Entry<String, Boolean> entry : adjustmentQtyReachedMap.entrySet())
			{
				entry.setValue(Boolean.valueOf(false));
			}
		}
	}

	/**
	 * A null maximum is reported as unlimited.
	 */
	public double getMaxTimesCanBeApplied()
	{
		if (null == m_maxTimesCanBeApplied)
		{
			return Double.MAX_VALUE;
		}
		return m_maxTimesCanBeApplied.doubleValue();
	}

	public double getApplicableQuantity(double itemQuantity, String sPriceTypeName)
	{
		return getApplicableQuantity(itemQuantity, sPriceTypeName, true);
	}
	
	/**
	 * With updateRemaining false, this only computes the grant and records nothing. Example: own
	 * remaining 3, reference remaining 5, request 4: the reference leaves 4 unchanged, own 3 is
	 * less than 4, so 3 is returned, the balance becomes 0, the reached flag is set and the
	 * reference is debited 3.
	 */
	public double getApplicableQuantity(double itemQuantity, String sPriceTypeName, boolean updateRemaining)
	{
		if (getAdjustmentQtyReached(sPriceTypeName)) {
			return 0.0;
		}
		
		// When neither limit is set, the nested filters are not consulted and no balance is
		// recorded.
		if (m_maxTimesCanBeApplied == null && null == m_limitingQtyAcrossPriceTypes)
		{
			return itemQuantity;
		}

		if (getReference_filter() != null) {
			double ref_remaining_qty = getReference_filter().getRemaining(
					sPriceTypeName);
			if (ref_remaining_qty <= 0) {
				if (updateRemaining) {
					this.putRemainingQty(0,sPriceTypeName);
					this.setAdjustmentQtyReached(sPriceTypeName);
				}
				return 0;
			} else if (ref_remaining_qty < itemQuantity) {
				itemQuantity = ref_remaining_qty;
			}
		}
		
		if (this.getTriggerCrieriaMixNMatchFilter() != null)
		{
			double ref_remaining_qty = getTriggerCrieriaMixNMatchFilter()
					.getRemaining(sPriceTypeName);
			if (ref_remaining_qty <= 0) {
				if (updateRemaining) {
					this.putRemainingQty(0,sPriceTypeName);
					this.setAdjustmentQtyReached(sPriceTypeName);
				}
				return 0;
			} else if (ref_remaining_qty < itemQuantity) {
				itemQuantity = ref_remaining_qty;
			}
		}
		if (getTrigger_qty_filter_list() != null) {
			// The trigger filters count as one combined capacity.
			double remaining_qty = getRemainingFromTriggerQtyLimitFilter(sPriceTypeName);
			
			if (remaining_qty <= 0) {
				if (updateRemaining) {
					this.putRemainingQty(0,sPriceTypeName);
					this.setAdjustmentQtyReached(sPriceTypeName);
				}
				return 0;
			} else if (remaining_qty < itemQuantity) {
				itemQuantity = remaining_qty;
			}
		}
		double returnQty = 0;
		Double currentRemQty = getRemaining(sPriceTypeName);

		// A partial grant empties the balance and sets the reached flag, so later calls for this
		// price type return 0 straight away.
		if (currentRemQty < itemQuantity)
		{
			double qty = currentRemQty;
			if (updateRemaining) {
				this.putRemainingQty(0,sPriceTypeName);
				this.setAdjustmentQtyReached(sPriceTypeName);
			}
			returnQty = qty;
		}
		else
		{
			// An exact fit leaves a zero balance without setting the flag. The next positive
			// request then takes the branch above and sets it.
			if (updateRemaining) {
				this.putRemainingQty(currentRemQty - itemQuantity,sPriceTypeName);
			}
			returnQty = itemQuantity;
		}
		
		// update reference filter here itself
		if (updateRemaining) {
			if (getReference_filter() != null) {
				getReference_filter().updateRemainingQty(returnQty, sPriceTypeName);
			}
			if (getTrigger_qty_filter_list() != null) {
				this.updateRemainingToTriggerQtyLimitFilter(returnQty, sPriceTypeName);
			}
			if (getTriggerCrieriaMixNMatchFilter() != null) {
				getTriggerCrieriaMixNMatchFilter().updateRemainingQty(returnQty, sPriceTypeName);
			}
		}
		return returnQty;
	}
	
	/**
	 * Subtracts from the current balance, seeding it first if needed. The result is not clamped at
	 * zero.
	 */
	public void updateRemainingQty(double itemQuantity, String sPriceTypeName) {
		Double currentRemQty = getRemaining(sPriceTypeName);
		this.putRemainingQty(currentRemQty - itemQuantity, sPriceTypeName);
	}
	
	private void putRemainingQty(double qty, String sPriceTypeName) {
		if (null == m_Target_Occurence_Map) {
			m_Target_Occurence_Map = new HashMap<String, Double>();
		}
		m_Target_Occurence_Map.put(sPriceTypeName, qty);
	}

	/**
	 * If a limiting quantity already exists, it can only be lowered, and a null is ignored: a
	 * limit of 10 given 6 becomes 6, but given 12 stays 10. Otherwise it is installed only when
	 * there is no maximum times, or cleared when qty is null.
	 */
	public void setApplicableQuantity(Double qty)
	{
		if (m_limitingQtyAcrossPriceTypes != null)
		{
			if (qty != null && m_limitingQtyAcrossPriceTypes > qty)
				m_limitingQtyAcrossPriceTypes = qty;
		}
		else
		{
			if ((null == m_maxTimesCanBeApplied) || (null == qty))
			{
				m_limitingQtyAcrossPriceTypes = qty;
			}

		}
	}

	public void setInitialQuantity(Double qty)
	{
		setInitialQuantity(qty, false);
	}

	/**
	 * The maximum is replaced when it is unset, when qty is null (which sets MAX_VALUE), when qty
	 * is lower, or when forced. Balances above the new maximum are lowered and lower ones are
	 * kept, so with maximum 5 and balance 3, a qty of 4 keeps 3 and a qty of 2 gives 2. Every
	 * reached flag is cleared.
	 */
	public void setInitialQuantity(Double qty, boolean setMaxTimesCanBeApplied)
	{

		if ((null == m_maxTimesCanBeApplied) || (null == qty) ||
				(m_maxTimesCanBeApplied > qty) || setMaxTimesCanBeApplied)
		{
			m_maxTimesCanBeApplied = null==qty?Double.MAX_VALUE:qty.doubleValue();
			
			if ( m_Target_Occurence_Map != null ) {
				for (Map.Entry<String, Double> entry : m_Target_Occurence_Map.entrySet()) {
					if ( entry.getValue() > m_maxTimesCanBeApplied ) {
						entry.setValue(m_maxTimesCanBeApplied);
					}
				}
			}
			
			if (adjustmentQtyReachedMap != null)
			{
				for (Map.Entry<String, Boolean> entry : adjustmentQtyReachedMap.entrySet())
				{
					entry.setValue(Boolean.valueOf(false));
				}
			}
		}
	}

	/**
	 * Discounts pass through unchanged, because this filter limits only quantity.
	 */
	public double getApplicableDiscount(double itemDiscount)
	{
		return itemDiscount;
	}

	/**
	 * Occurrence state is kept per price type, so the forms without a price type name throw.
	 */
	@Deprecated
	public boolean canApply(double adj)
	{
		throw new UnsupportedOperationException("canApply needs a price type name for TargetLimitAdjustmentFilter");
	}

	public boolean canApply(double adj, String sPriceTypeName)
	{
		return ( canApply(adj,1.0, sPriceTypeName) );
	}
	
	/**
	 * This is true when no limit is set, or when the balance can cover the given occurrences.
	 * Calling it seeds the balance for the price type as a side effect.
	 */
	public boolean canApply(double adj, double occurences, String sPriceTypeName)
	{
	  return (null == m_maxTimesCanBeApplied && null==m_limitingQtyAcrossPriceTypes ||
		  getRemaining(sPriceTypeName)-occurences >= 0);
	}
	
	public double getRemaining()
	{
		throw new UnsupportedOperationException("TargetLimitAdjustmentFilter.getRemaining() is PriceType specific");
	}

	/**
	 * A balance stored above the current cap is clamped and written back. Example: stored 8, with
	 * the limiting quantity later lowered to 5, returns 5 and stores 5.
	 */
	public double getRemaining(String sPriceTypeName)
	{
		if (null == m_maxTimesCanBeApplied && null == m_limitingQtyAcrossPriceTypes)
		{
			return Double.MAX_VALUE;
		}

		// When only the limiting quantity is set, getMaxTimesCanBeApplied supplies MAX_VALUE, so
		// the minimum is the limiting quantity.
		double ret =  m_limitingQtyAcrossPriceTypes==null?
				m_maxTimesCanBeApplied:
				YFCDoubleUtils.min(getMaxTimesCanBeApplied(),
						m_limitingQtyAcrossPriceTypes);
		
		if (null == m_Target_Occurence_Map)
		{
			m_Target_Occurence_Map = new HashMap<String, Double>();
			m_Target_Occurence_Map.put(sPriceTypeName, ret);
			return ret;
		}

		if (!m_Target_Occurence_Map.containsKey(sPriceTypeName))
		{
			m_Target_Occurence_Map.put(sPriceTypeName, ret);
			return ret;
		}

		double qty = m_Target_Occurence_Map.get(sPriceTypeName);
		if (YFCDoubleUtils.greaterThan(qty, ret))
		{
			m_Target_Occurence_Map.put(sPriceTypeName, ret);
			qty = ret;
		}
			
		return qty;
	}

	public void updateState(double adj)
	{
		throw new UnsupportedOperationException("TargetLimitAdjustmentFilter.updateState(double) is PriceType specific");
	}

	/**
	 * Uses one occurrence per call whatever the adjustment amount is, and does nothing when no
	 * limit is set.
	 */
	public void updateState(double adj, String sPriceTypeName)
	{
		if (m_maxTimesCanBeApplied != null || m_limitingQtyAcrossPriceTypes != null)
		{
			Double currentQtyRem = getRemaining(sPriceTypeName);
			this.putRemainingQty(currentQtyRem - 1, sPriceTypeName);
		}
	}
	
	public void updateState(double adjustment, double occurences, String sPriceTypeName)
	{
		if (m_maxTimesCanBeApplied != null || m_limitingQtyAcrossPriceTypes != null)
		{
			Double currentQtyRem = getRemaining(sPriceTypeName);
			this.putRemainingQty(currentQtyRem - occurences, sPriceTypeName);
		}
	}

	/**
	 * Leaves the item set unchanged, since limiting happens through quantities only.
	 */
	public void filter(Set<ItemUOMStruct> oFilteredItemList)
	{

	}

	public IQuantityAdjustmentFilter getReference_filter() {
		return m_ref_filter;
	}

	public void setReference_filter(IQuantityAdjustmentFilter mRefFilter) {
		this.m_ref_filter = mRefFilter;
	}

	public void setTriggerCriteriaQuantityFilters(
			List<IQuantityAdjustmentFilter> triggerQuantityLimitFiltersList) {
		this.m_trigger_qty_filter_list = triggerQuantityLimitFiltersList;
	}

	public List<IQuantityAdjustmentFilter> getTrigger_qty_filter_list() {
		return m_trigger_qty_filter_list;
	}
	
	/**
	 * Example: trigger balances of 2 and 3 give a combined 5.
	 */
	private double getRemainingFromTriggerQtyLimitFilter(String sPriceTypeName) {
		double remaining_qty = 0;
		for (IQuantityAdjustmentFilter triggerQtyLimitFilter : this.m_trigger_qty_filter_list)
		{
			remaining_qty += triggerQtyLimitFilter.getRemaining(sPriceTypeName);
		}
		
		return remaining_qty;
	}
	
	/**
	 * Each filter takes up to its remaining balance before the next is debited. Consuming 4
	 * against balances of 2 and 3 takes 2 from the first and 2 from the second. Any excess beyond
	 * the total is dropped.
	 */
	private void updateRemainingToTriggerQtyLimitFilter(double consumedQty,
			String sPriceTypeName) {
		for (IQuantityAdjustmentFilter triggerQtyLimitFilter : this.m_trigger_qty_filter_list)
		{
			double remaining_filter = triggerQtyLimitFilter
					.getRemaining(sPriceTypeName);
			if (consumedQty <= remaining_filter) {
				triggerQtyLimitFilter.updateRemainingQty(consumedQty, sPriceTypeName);
				break;
			} else {
				consumedQty -= remaining_filter;
				triggerQtyLimitFilter.updateRemainingQty(remaining_filter,sPriceTypeName);
			}
		}
	}	
	
	/**
	 * Filter that holds information about the remaining quantities left in the
	 * apportionment bin amongst the different triggering items.  
	 */
	public IQuantityAdjustmentFilter getTriggerCrieriaMixNMatchFilter() {
		return m_trigger_crieria_mix_n_match_filter;
	}

	public void setTriggerCrieriaMixNMatchFilter(
			IQuantityAdjustmentFilter m_trigger_crieria_mix_n_match_filter) {
		this.m_trigger_crieria_mix_n_match_filter = m_trigger_crieria_mix_n_match_filter;
	}

	/**
	 * A price type with no entry counts as not reached.
	 */
	private boolean getAdjustmentQtyReached(String sPriceTypeName) {
		if (null != adjustmentQtyReachedMap)
		{
			if (adjustmentQtyReachedMap.containsKey(sPriceTypeName))
			{
				return adjustmentQtyReachedMap.get(sPriceTypeName).booleanValue();
			}
		}
		return false;
	}
	
	private void setAdjustmentQtyReached(String sPriceTypeName) {
		if (null == adjustmentQtyReachedMap)
			adjustmentQtyReachedMap = new HashMap<String, Boolean>();
		
		adjustmentQtyReachedMap.put(sPriceTypeName, true);
	}
	
	/**
	 * The reached flags and remaining balances are both keyed by price type name and created
	 * lazily.
	 */
	private HashMap<String, Boolean> adjustmentQtyReachedMap = null;
	private HashMap<String,Double> m_Target_Occurence_Map = null;
	private Double m_maxTimesCanBeApplied = null;
	private Double m_limitingQtyAcrossPriceTypes = null;

	private IQuantityAdjustmentFilter m_ref_filter = null;
	private List<IQuantityAdjustmentFilter> m_trigger_qty_filter_list = null;

	/**
	 * Overwrites the balance of each price type in remainingMap and sets its reached flag when the
	 * value is at most 0, so {A:0, B:2} marks A reached and B open. overAllQuantity is clamped to
	 * the maximum times before it is passed to the reference filter.
	 */
	public void resetApplicableQuantity(Double overAllQuantity , HashMap<String,Double> remainingMap) {
		overAllQuantity = (m_maxTimesCanBeApplied == null)?overAllQuantity:Math.min(m_maxTimesCanBeApplied, overAllQuantity);
		for (String priceTypeName : remainingMap.keySet()){
			if ( m_Target_Occurence_Map == null ) {
				m_Target_Occurence_Map = new HashMap<String, Double>();
			}
			m_Target_Occurence_Map.put(priceTypeName, remainingMap.get(priceTypeName));
			if(adjustmentQtyReachedMap == null){
				adjustmentQtyReachedMap = new HashMap<String,Boolean>();
			}
			adjustmentQtyReachedMap.put(priceTypeName, YSCDoubleUtils.lessThanEqualTo(m_Target_Occurence_Map.get(priceTypeName), 0));
			if(!YFCObject.isVoid(m_ref_filter)){
				m_ref_filter.resetApplicableQuantity(overAllQuantity,remainingMap);
			}
		}
	}
}
