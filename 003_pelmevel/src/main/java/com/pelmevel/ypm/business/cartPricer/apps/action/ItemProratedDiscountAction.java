/*
 * Records an already computed prorated adjustment for one line and price type. It passes the
 * stored amount, quantity and flags to the rule-engine state, then sets the same amount and
 * quantity as this action's own result.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

public class ItemProratedDiscountAction extends BasePriceTypePricingAction{

	private final boolean m_clearExistingEntry;
	private final double m_adjustment;
	private final double m_quantity;
	private final boolean m_makeAdjustmentFinal;

	
	public ItemProratedDiscountAction(int nIndex, YPM_Pricing_Rule_Action action, 
			boolean clearExistingEntry, double adjustment, double quantity, boolean makeAdjustmentFinal, String sPriceTypeName) {
		super(nIndex, action, sPriceTypeName);
		m_clearExistingEntry = clearExistingEntry;
		m_adjustment = adjustment;
		m_quantity = quantity;
		m_makeAdjustmentFinal = makeAdjustmentFinal;
	}

	/**
	 * The state must be a YPMRuleEngineState or the cast throws. The entry is marked prorated when
	 * the action says so, or when it is spread across lines while targeting the highest or lowest
	 * price.
	 */
	@Override
	public void execute(IState oState) {
		((YPMRuleEngineState) oState).setProratedAdjustmentEntry(Integer.toString(lineId), priceTypeName, 
				m_clearExistingEntry, this.getRuleAction(), m_adjustment, m_quantity, 
				this.applyProratedAdjustment() || (this.isDistributeAcross() && this.isTargetHighestOrLowestPrice()),
				m_makeAdjustmentFinal);
		setAdjustmentToApply(m_adjustment);
		setAdjustedQuantity(m_quantity);

	}

}
