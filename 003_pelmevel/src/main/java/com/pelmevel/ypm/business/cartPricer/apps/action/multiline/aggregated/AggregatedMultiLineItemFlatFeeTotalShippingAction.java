/*
 * Applies the flat-fee total through per-line ItemSingleUnitAbsShippingAction children, dividing
 * one total adjustment among default-price lines by ShippingCharge. The total and the running
 * balance live in the ItemQtyShipDistStruct. That struct is filled only when it is not yet
 * initialized, so on later executions it keeps the values set earlier instead of recomputing them.
 * Each child's applied amount is passed to the struct and also summed into this action's
 * adjustment.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitAbsShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBaseItemShippingAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.Iterator;

/**
 * AggregatedMultiLineItemFlatFeeTotalShippingAction is an action that brings the
 * total shipping charge of the eligible lines down to the flat fee of the rule
 * action, distributing the adjustment over the lines proportionate to their
 * shipping charge.
 */
public class AggregatedMultiLineItemFlatFeeTotalShippingAction extends
		MultiLineBaseItemShippingAction {

	public AggregatedMultiLineItemFlatFeeTotalShippingAction(
			YPM_Pricing_Rule_Action theRuleAction) {
		super(theRuleAction);
	}

	public void execute(IState state) {
		// Do distribution of the specified flat amount over all the lines
		// proportionate to the weight

		// shipping is distributed over default prices only
		
        double dTotalWeightShippingForDistribution = getTotalShippingWeightForDistribution(state);
		// The action runs only when current shipping exceeds the flat fee. At or below the fee, or
		// with zero weight, no children are created and nothing is set.
		if (dTotalWeightShippingForDistribution != 0
				&& dTotalWeightShippingForDistribution > ruleAction
						.getAdjustment().doubleValue()) {

			if(!getItemQtyShipDistStruct().isInitialized()) {
				// The total is the fee minus the current shipping, passed through
				// getApplicableDiscount. Example: fee 15 and shipping of 40 + 20 = 60 give -45.
				double dTotalAdj = getDoubleProperty(state).add(this.getApplicableDiscount(ruleAction.getAdjustment().doubleValue() - dTotalWeightShippingForDistribution)).doubleValue();
				if (YFCDoubleUtils.greaterThanEqualTo(dTotalAdj, 0.0)) 
					dTotalAdj = 0.0;
				getItemQtyShipDistStruct().initialize(getLineIndicesForDistribution(YPMConstants.YPM_DEFAULT_PRICE).size(), dTotalAdj, dTotalAdj);
			}
				
			// The whole distribution counts as one application, so the adjusted quantity and the
			// coupon count are both 1.
			setAdjustedQuantity(1);
			updateCouponQuantityCountForItem(state, (ItemUOMStruct) getActionTargetedItems(state)
					.iterator().next(), 1);
				 
			double adjToApply =0;
			Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndices(YPMConstants.YPM_DEFAULT_PRICE).iterator();
			while (iter.hasNext()) {
				ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) iter
						.next();
				String index = ptpStruct.getLineIndex();

				BasePricingAction discount = null;

				// Non-last lines take a share of the struct's total weighted by ShippingCharge. In
				// the -45 example, the line charging 40 gets -30 and the last line takes the
				// struct's remaining amount.
				if (!getItemQtyShipDistStruct().isLastLine()) {
					double dLineWeightShipping = getNumeric(state,
							"line[" + index + "]", "ShippingCharge")
							.getProperty().doubleValue();

					if (areAllLinesZero())
						dLineWeightShipping = 1; // default to distribute
													// equally

					double dLineAdjustment = getItemQtyShipDistStruct().getTotalAdj() * dLineWeightShipping
							/ dTotalWeightShippingForDistribution;

					discount = new ItemSingleUnitAbsShippingAction(
							new Integer(index).intValue(), dLineAdjustment,
							ruleAction, null, null);
				} else {
					// Last one, so take the balance
					discount = new ItemSingleUnitAbsShippingAction(
							new Integer(index).intValue(), getItemQtyShipDistStruct().getRemAdj(),
							ruleAction, null, null);
				}

				addChildAction(discount);
				discount.setQualiferLinesInfo(getQualiferLinesInfo());
				discount.setIsPartOfMultiLineAction(true);
				discount.perform(state);
				// The amount the child actually applied, not its requested share, goes to the
				// shared struct and into this action's total.
				getItemQtyShipDistStruct().distribute(discount.getAdjustmentToApply());
				adjToApply += discount.getAdjustmentToApply();
			}
			this.setAdjustmentToApply(adjToApply);
		}
	}
}
