/*
 * Tracks two remaining budgets for one rule action: the total absolute adjustment still allowed,
 * and how many target occurrences may still be adjusted. Callers ask canApply before applying an
 * adjustment and then call updateState with the same amounts, which subtracts from each budget
 * that is not null; a null budget means that limit is off. filter leaves the item set unchanged.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter.multiline;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.ITargetFilter;

import java.util.Set;

public class TargetLimitAdjustmentFilter 
implements ITargetFilter {
	
	private YPM_Pricing_Rule_Action m_Action = null;
	/**
	 * Holds the remaining absolute amount, taken as the magnitude of the configured maximum, so a
	 * maximum of -10 becomes 10; null when no maximum is configured.
	 */
	private Double m_Absolute_Adjustment = 0.0;
	private Double m_Target_Occurence = 0.0;

	public TargetLimitAdjustmentFilter(YPM_Pricing_Rule_Action ruleAction) {
		m_Action = ruleAction;
		
		
		if ( ! YFCCommon.isVoid(ruleAction.getMax_Absolute_Adjustment())) {
			m_Absolute_Adjustment = Math.abs(ruleAction.getMax_Absolute_Adjustment().doubleValue());
		}
		else {
			m_Absolute_Adjustment = null;
		}
		
		//Without an explicit limit, the occurrence limit follows the apply mode and defaults to 0.
		if ( ! YFCCommon.isVoid(ruleAction.getTarget_Occurrence_Limit())) {
			m_Target_Occurence = ruleAction.getTarget_Occurrence_Limit();
		}
		else if ( YFCCommon.equals(ruleAction.getWhen_To_Apply(),"SINGLE_ITEM",false)) {
			m_Target_Occurence = new Double(1.0);
		}
		else if ( YFCCommon.equals(ruleAction.getWhen_To_Apply(),"ALL",false)) {
			// With Double.MAX_VALUE, subtracting a few occurrences leaves the value effectively
			// unchanged in floating point.
			m_Target_Occurence = Double.MAX_VALUE;
		}
		else 
		{
			m_Target_Occurence = 0.0;
		}
	}

	public boolean canApply(double adj) {
		return canApply(adj, 1.0);
	}

	/**
	 * Checks whether an adjustment for the given number of occurences stays within the
	 * remaining absolute adjustment and occurrence limits. An adjustment equal to the limit can be applied.
	 * @param adj
	 * @param occurences
	 * @return
	 */
	public boolean canApply(double adj, double occurences) {
		// Example: remaining adjustment 10 and occurrences 2; canApply(-8, 1) checks 8 <= 10 and 2
		// - 1 = 1 is not below 0, so it returns true.
		boolean canApply = false;

		// No limits defined
		if ((YFCCommon.isVoid(m_Absolute_Adjustment)) && (YFCCommon.isVoid(m_Target_Occurence))) {
			return true;
		}
		//Both restricted
		if (!YFCCommon.isVoid(m_Absolute_Adjustment)
						&& !YFCCommon.isVoid(m_Target_Occurence)) {
			if ((Math.abs(adj) <= m_Absolute_Adjustment)
					&& (!((m_Target_Occurence - occurences) < 0))) {
				canApply = true;
			}
		}
		//Only absolute adjustment is restricted
		if (!YFCCommon.isVoid(m_Absolute_Adjustment)
					 && YFCCommon.isVoid(m_Target_Occurence)) {
			if ((Math.abs(adj) <= m_Absolute_Adjustment)) {
				canApply = true;
			}
		}
		
		//Only occurence is restricted
		if (YFCCommon.isVoid(m_Absolute_Adjustment)
					&& !(YFCCommon.isVoid(m_Target_Occurence))) {
			if (m_Target_Occurence - occurences < 0) {
				canApply = false;
			} else {
				canApply = true;
			}
		}
		
		//Both unrestricted
		if (YFCCommon.isVoid(m_Absolute_Adjustment)
					&& YFCCommon.isVoid(m_Target_Occurence)) {
			canApply = true;
		}

		return canApply;
	}

	public double getRemainingOccurences() {
		return m_Target_Occurence;
	}

	/**
	 * Consumes exactly one occurrence. Starting from budgets 10 and 2, updateState(-8) leaves 2
	 * and 1, so a later canApply(-3) returns false because 3 > 2.
	 */
	public void updateState(double adj) {
		if (this.m_Absolute_Adjustment != null) {
			this.m_Absolute_Adjustment = new Double(
							this.m_Absolute_Adjustment - Math.abs(adj));
		}

		if (this.m_Target_Occurence != null) {
			this.m_Target_Occurence = new Double(this.m_Target_Occurence - 1.0);
		}
	}

	public void updateState(double adjustment, double occurences) {

		if (this.m_Absolute_Adjustment != null) {
			this.m_Absolute_Adjustment = new Double(
							this.m_Absolute_Adjustment - Math.abs(adjustment));
		}

		if (this.m_Target_Occurence != null) {
			this.m_Target_Occurence = new Double(
							this.m_Target_Occurence - occurences);
		}
	}

	public void filter(Set<ItemUOMStruct> oFilteredItemList) {
	}
}
