/*
 * Applies a percentage discount to the free gift quantity of one cart line. getAdjustment reads
 * the cart's freeGiftQuantityIndexMap, which maps line ids to the free quantity still open. It
 * caps that quantity by the shared remainder struct and by SINGLE_ITEM, then prices it as unit
 * price times adjustment percent. The discount is limited by getApplicableDiscount, and the map
 * and coupon count are written back. execute then adds the result to lineAdjustment and records a
 * free gift entry with the quantity consumed.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

import java.util.Map;

public class FreeGiftDiscountAction extends BasePricingAction {
	/**
	 * A null filter lets every unit price through.
	 */
	IUnitPriceFilter oUnitPriceFilter = null;

	public FreeGiftDiscountAction(int nIndex, YPM_Pricing_Rule_Action action, IQuantityAdjustmentFilter oQuantityFilter,
			IDiscountAdjustmentFilter oDiscountFilter, IUnitPriceFilter oUnitPriceFilter) {
		super(nIndex, action, null, oDiscountFilter);
		this.oUnitPriceFilter = oUnitPriceFilter;
		setQuantityAdjustmentFilter(oQuantityFilter);
	}
	
	/**
	 * getAdjustment sets this and execute reads it. When the unit price filter rejects the price,
	 * it keeps its earlier value, 0 on a fresh action.
	 */
	private double quantityConsumed=0.0;
	public double getQuantityConsumed(){
		return quantityConsumed;
	}
	public void setQuantityConsumed(double qtyConsumed){
		quantityConsumed=qtyConsumed;
	}
	@Override
	public void execute(IState state) {
		RuleEngineDoubleProperty unitPrice = getRuleEngineDoubleProperty(state, "unitPrice");
		AdjustedQuantity adjAmount = getAdjustment(state, unitPrice);
		// The line adjustment and the free gift entry are added only when the base class accepts
		// the adjustment.
		if (isActionAdjustmentApplicable(state, adjAmount.getAdjustment())) {
			RuleEngineDoubleProperty lineAdjustment = getRuleEngineDoubleProperty(state, "lineAdjustment");
			lineAdjustment.doubleValue();
			lineAdjustment.add(adjAmount.getAdjustment());
			RuleEngineDoubleProperty perUnitAdjustment = (RuleEngineDoubleProperty) unitPrice.getBaseCopy();
			perUnitAdjustment.add(unitPrice.doubleValue() * ruleAction.getAdjustment().doubleValue() * 0.01);
			addFreeGiftAdjustmentEntry(state, adjAmount,quantityConsumed);
		} 
	}

	private AdjustedQuantity getAdjustment(IState state, RuleEngineDoubleProperty unitPrice) {

		double adjAmount = 0.0d;
		if (oUnitPriceFilter == null || oUnitPriceFilter.canApply(unitPrice.doubleValue())) {
			// The cart state must hold this map, or the chained calls fail. Entries are keyed by
			// this action's line id.
			Map<Integer, Double> freeGiftQuantityIndexMap = (Map<Integer, Double>) state.getStateEntry("cart", "freeGiftQuantityIndexMap").getProperty().getValue();
			// Quantity still free for this line; 0 when the line has no entry.
			Double remainingLineQuantity = YFCCommon.isVoid(freeGiftQuantityIndexMap.get(getLineId())) ? 0.0d
					: freeGiftQuantityIndexMap.get(getLineId());
		
			// By default, all quantity still free on the line is consumed.
			Double quantityToConsume = remainingLineQuantity;

			/**
			 * If split gift quantity is available then consume this.
			 */
			if (YFCDoubleUtils.greaterThan(getRemainderStruct().getRemainingFreeGiftQuantity(), 0.0d)) {
				// A positive split remainder caps consumption: 3 free on the line with 2 left in
				// the struct consumes 2.
				quantityToConsume = YFCDoubleUtils.min(remainingLineQuantity,
						getRemainderStruct().getRemainingFreeGiftQuantity());
			}

			// SINGLE_ITEM caps consumption at one unit; 2 becomes 1, while 0.5 stays 0.5.
			if (quantityToConsume > 1 && YFCCommon.equals("SINGLE_ITEM", ruleAction.getWhen_To_Apply())) {
				quantityToConsume = 1.0d;
			}

			// The base class may lower the quantity further, for example by coupon limits.
			quantityConsumed = getApplicableQuantity(state, quantityToConsume, YPMConstants.YPM_DEFAULT_PRICE);
			double requestedAdj = calculateAdjustment(unitPrice, quantityConsumed);
			adjAmount = getApplicableDiscount(requestedAdj);
			// When the discount was capped, the consumed quantity is recomputed from the capped
			// amount. Assuming the property from getDoubleProperty holds zero, a 20 unit price at
			// 100 percent gives 20 per unit, so a 30 cap consumes ceil(30/20)=2.
			if (adjAmount != requestedAdj) {
				RuleEngineDoubleProperty perUnitAdj = getDoubleProperty(state);
				perUnitAdj.add(unitPrice.doubleValue()).multiply(ruleAction.getAdjustment())
						.multiply(Double.valueOf(0.01d));
				quantityConsumed = Math.abs(Math.ceil(adjAmount / perUnitAdj.doubleValue()));
			}

			// Stores what stays free on the line: 3 remaining minus 2 consumed leaves 1.
			freeGiftQuantityIndexMap.put(getLineId(), remainingLineQuantity - quantityConsumed);
			ItemUOMStruct oItemStruct = getItemUomStruct(state);
			updateCouponQuantityCountForItem(state, oItemStruct, quantityConsumed);
		}

		// When the filter rejects the price, the adjustment added is 0.
		return new AdjustedQuantity(getDoubleProperty(state).add(adjAmount), quantityConsumed);
	}

	private double calculateAdjustment(RuleEngineDoubleProperty unitPrice, double applicableQuantity) {

		// The rule adjustment is a percentage, so 20 at 50 percent for 2 units gives
		// 20*50*0.01*2=20.
		double adjAmount = unitPrice.doubleValue() * ruleAction.getAdjustment() * 0.01d * applicableQuantity;
		return adjAmount;
	}
}
