package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemPercentageDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.Iterator;

/**
 * 
 * AggregatedMultiLineItemPercentageDiscountAction
 * 
 * Aggregated action to apply a percentage discount to the eligible lines and to distribute the
 * discount over those lines proportionate to their extended weight.
 *  
 */

public class AggregatedMultiLineItemPercentageDiscountAction extends
		MultiLineItemPercentageDiscountAction {


	public AggregatedMultiLineItemPercentageDiscountAction(
			YPM_Pricing_Rule_Action theRuleAction) {
		super(theRuleAction);
	}

	public void execute(IState state) {
		

		// Deferred or non-distributed runs fall back to the per-line behaviour of the parent
		// class.
		if ((deferDistribution(state)) || (!isDistributionEnabled(state))) {
			super.execute(state);
		} else
			executeDistribution(state);	
	}

	
	
	/**
	 * executeDistribution the distribute aspect of the action.  For each price type
	 * calculate the total of all the adjustments for this price type and then distribute the figure
	 * appropriately.
	 * @param state
	 */
	private void executeDistribution(IState state) {
		
		double totalAdjAllPriceTypes = 0.0;

		// Each price type is priced and spread on its own; the totals of all price types are
		// summed into this action's adjustment.
		for (String sPriceTypeName : getTargetPriceTypeNames(state)) {
			double adjToDist = calcAdjToDistForPriceType(state, sPriceTypeName);
			RuleEngineDoubleProperty roundedAdjToDist  = getDoubleProperty(state).add(adjToDist);

			if (isActionAdjustmentApplicable(state, roundedAdjToDist
					.doubleValue())) {
				totalAdjAllPriceTypes += createLineDistributionActions(state, roundedAdjToDist,
						sPriceTypeName);
			}
			// Stops at once when a discount filter is present and its remaining amount is used up,
			// so later price types get nothing.
			if (getDiscountAdjustmentFilter() != null)
				if (getDiscountAdjustmentFilter().getRemaining() <= 0) 
					break;
							
		}
				
		
		// Coupon quantity is counted against the item from the highest or lowest unit price line,
		// only when there are lines.
		if (getLineIndices().size() > 0) {
			Integer index = getHighestOrLowestLineUnitPrice(state,
					(String) getLineIndices().keySet().iterator().next());
			ItemUOMStruct oItemStruct = getItemUomStruct(state, index.toString());
			updateCouponQuantityCountForItem(state, oItemStruct, getTotalConsumedQtyForThisAction());

		
		}
		setAdjustedQuantity(getTotalConsumedQtyForThisAction());
		setAdjustmentToApply(totalAdjAllPriceTypes);
	}

	/**
	 * Applicable quantity is the smallest of the remaining quantity, the times the rule may be
	 * applied, and what the rule allows.
	 */
	private double calcAdjToDistForPriceType(IState state, String sPriceTypeName) {
		/**
		 * Adjust the quantity to match the smallest of:  the quantity we can
		 * apply to or the number of times we can apply for this product category
		 */
		double applicableQty = getTotalRemainingQuantity(state, sPriceTypeName);
		applicableQty = YSCDoubleUtils.min(applicableQty, getTimesToApply(sPriceTypeName));
		applicableQty = getApplicableQuantity(state, applicableQty, sPriceTypeName);
		
		return getTotalExtendedPriceForDistAdjCalc(state, applicableQty, sPriceTypeName);
	}


	/**
	 * Distributes the total adjustment of a price type over its lines; the last
	 * line takes the balance.
	 * 
	 * @param state
	 * @param actualTotAdjForPriceType
	 * @param sPriceTypeName
	 * @return the sum of the adjustments applied to the lines
	 */
	private double createLineDistributionActions(IState state,
			RuleEngineDoubleProperty actualTotAdjForPriceType, String sPriceTypeName) {

		double totalAdjustment = 0.0;

		double dRemaining = actualTotAdjForPriceType.doubleValue();

		Iterator<ItemUOMPriceTypePriceStruct> lineIter = getLineIndexIteratorForDistribution(sPriceTypeName);
		// The total weight must cover the same lines as the iterator so that the shares add up to
		// the whole.
		double dTotalPriceTypeWeight = getTotalWeightForDistribution(state, sPriceTypeName);
		
		while (lineIter.hasNext()) {

			ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) lineIter.next();
			String productIndex = ptpStruct.getLineIndex();

			BasePricingAction discount = null;
		
			// Every line but the last gets a share by extended weight; the last takes the
			// remaining balance, so rounding in the children cannot leave any of it undistributed.
			if (lineIter.hasNext()) {
				double dLineWeightPrice = ptpStruct.getExtendedWeight()
						.doubleValue();

				if (areAllLinesZero())
					dLineWeightPrice = 1; // default to distribute equally

				double dPerLineAdjustment = actualTotAdjForPriceType.doubleValue()
						* dLineWeightPrice / dTotalPriceTypeWeight;

				discount = new ItemSingleUnitFlatDiscountAction(new Integer(
						productIndex).intValue(), dPerLineAdjustment, ruleAction, null, 
								null, sPriceTypeName);
			}

			else
				discount = new ItemSingleUnitFlatDiscountAction(new Integer(
						productIndex).intValue(), dRemaining, ruleAction, null,
						null, sPriceTypeName);

			addChildAction(discount);
			discount.setQualiferLinesInfo(getQualiferLinesInfo());
			discount
			.setAddToExistingAdjustmentEntry(addToExistingAdjustmentEntry());
			discount.setIsPartOfMultiLineAction(true);
			discount.perform(state);
			totalAdjustment += discount.getAdjustmentToApply();
			dRemaining -= discount.getAdjustmentToApply();

		}
		
		
		return totalAdjustment;
	}


	/**
	 * Calculate the total adjustment for this quantity over the lines of this
	 * price type, recording the quantity consumed on each line
	 * 
	 * @param state
	 * @param applicableQty
	 * @param sPriceTypeName
	 * @return the total adjustment to distribute
	 */
	private double getTotalExtendedPriceForDistAdjCalc(IState state, Double applicableQty,
			String sPriceTypeName) {



		double extendedWeightForDist = 0.0;

		double dTimesToApply = applicableQty.doubleValue();

		Iterator<ItemUOMPriceTypePriceStruct> iter = getLineIndexIterator(state, sPriceTypeName);

		// Consumes quantity line by line until the applicable quantity is used up or no lines are
		// left.
		while (iter.hasNext() && YFCDoubleUtils.greaterThan(dTimesToApply, 0)) {

			ItemUOMPriceTypePriceStruct ptpStruct = (ItemUOMPriceTypePriceStruct) iter.next();

			String productIndex = ptpStruct.getLineIndex();

			double lineQtyToUse = getRemaingQuantity(state, productIndex, sPriceTypeName);

			lineQtyToUse = YFCDoubleUtils.min(lineQtyToUse,  dTimesToApply);

			// Calculate the adjustment

			double adjAmount = ruleAction
			.getAdjustment().doubleValue()
			* .01
			* ptpStruct.getUnitWeight().doubleValue()
			* lineQtyToUse;

			double maxAdjAmount = getApplicableDiscount(adjAmount);

			// When the discount cap cuts the amount, the quantity consumed is reduced to the
			// number of units the capped amount covers, rounded up. Example: a cap of 5 at 2 a
			// unit gives 3 units.
			if (!YFCDoubleUtils.equals(maxAdjAmount,  adjAmount)) {

				RuleEngineDoubleProperty perUnitAdj = getDoubleProperty(state);

				perUnitAdj.add(ptpStruct.getUnitWeight().doubleValue())
				.multiply(
						ruleAction.getAdjustment().doubleValue())
						.multiply(.01);
				lineQtyToUse = Math.abs(Math.ceil(maxAdjAmount
						/ perUnitAdj.doubleValue()));


			}

			// The capped amount, not the raw one, goes into the total to distribute.
			extendedWeightForDist += maxAdjAmount;


			dTimesToApply = dTimesToApply - lineQtyToUse;

			// Records the quantity this action consumed on the line so that later actions see less
			// remaining.
			setLinePriceTypeConsumedQuantityForThisAction(state, productIndex,
					sPriceTypeName, lineQtyToUse);

		}

		
		return extendedWeightForDist;
	}
	
	
	
	
}
