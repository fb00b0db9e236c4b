package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemFlatDiscountAction;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.Iterator;

/**
 * Action that applies a flat per-unit adjustment on multi-line items,
 * distributing it across the lines for each target price type.
 *
 */
public class AggregatedMultiLineItemFlatDiscountAction extends MultiLineItemFlatDiscountAction {

	public AggregatedMultiLineItemFlatDiscountAction(YPM_Pricing_Rule_Action p_action) {
		super(p_action);
	}

	/**
	 * This method is called to trigger the evaluation.
	 * 
	 */
	@Override
	public void execute(IState state) {
		
		// if distribution is deferred or disabled, then just delegate to super
		if ( deferDistribution(state) || (!isDistributionEnabled(state)) ) {
			super.execute(state);
			return;
		}
		
		// call the hook method that actually does the distribution
		executeDistribution(state);
		return;
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// Following methods perform price type price adjustment distribution to the lines 
	///////////////////////////////////////////////////////////////////////////
	//
	private void executeDistribution(IState state) {

		// Used for distributing amount across multiple target price types
		//
		double totalAdjAllPriceTypes = 0.0;
	
		// For each price type, distribute that price type's adjustment across 
		// all the lines involved in the action
		//
		for ( String sPriceTypeName : getTargetPriceTypeNames(state) ) {

			double adjToDist = calcAdjToDistForPriceType(state, sPriceTypeName);

			// Adding to the rule engine property rounds the amount and folds in any value the
			// property already held.
			RuleEngineDoubleProperty roundedAdjToDist = getDoubleProperty(state).add(adjToDist);

			if (isActionAdjustmentApplicable(state, roundedAdjToDist.doubleValue())) {
				// now actually create the line actions to distribute this price type
				//
				totalAdjAllPriceTypes += createLineDistributionActions(state, roundedAdjToDist, sPriceTypeName);
			} 
			
		    // Once the discount filter has nothing left, remaining price types are skipped.
		    if ( (!YFCCommon.isVoid(getDiscountAdjustmentFilter()))
		    		&&
		    	 (getDiscountAdjustmentFilter().getRemaining() <= 0) ) {
		    	
		    	break;
		    }
		}

		// Update the coupon bean here since we know the output quantity and the item on
		// which discount is being applied
		//

		if ( getLineIndices().size() > 0 ) {

			// The price type used to pick the coupon line is the first key of the line index map,
			// so the pick depends on that map's order.
			Integer index = getHighestOrLowestLineUnitPrice(state, (String)getLineIndices().keySet().iterator().next());
			ItemUOMStruct oItemStruct = getItemUomStruct(state, index.toString());
			updateCouponQuantityCountForItem(state, oItemStruct, getTotalConsumedQtyForThisAction());
		}

		setAdjustedQuantity(getTotalConsumedQtyForThisAction());
		setAdjustmentToApply(totalAdjAllPriceTypes);
	}

		
	/**
	 * Calculate the total adjustment to distribute to each line based on the requirements
	 * for the specified price type and whether a specific required quantity.  
	 */
	private double calcAdjToDistForPriceType(IState state, String sPriceTypeName) {

		double applicableQty = getTotalRemainingQuantity(state, sPriceTypeName);
		// The quantity is capped by both what the lines still need and how many times the rule may
		// apply.
		applicableQty = YSCDoubleUtils.min(applicableQty, getTimesToApply(sPriceTypeName));
		applicableQty = getApplicableQuantity(state, applicableQty, sPriceTypeName);

		IUnitPriceFilter unitPriceFilter =
			(ruleAction.getPricingRule().allowAdjustmentGreaterThanUnitPrice())  ?  ( null ) 
			                                            			             :  ( getUnitPriceFilter(state, sPriceTypeName) );
		
		double adjAmount = 0.0;
		double remainingQty = applicableQty;
		double unitPriceAdjustment = 0.0;
		Iterator<ItemUOMPriceTypePriceStruct> lineIndexes = getLineIndexIterator(state, sPriceTypeName);
		while ( lineIndexes.hasNext() && YSCDoubleUtils.greaterThan(remainingQty, 0) ) {

			ItemUOMPriceTypePriceStruct ptpStruct = lineIndexes.next();
			String index = ptpStruct.getLineIndex();

			// get quantity still required for this price type and PLI
			double lineQty = getRemaingQuantity(state, index, sPriceTypeName);

			// what quantity to use is the smaller of what we have left or line requirements
			double qtyToUse = YSCDoubleUtils.min(remainingQty, lineQty);

			double lineUnitWeight = ptpStruct.getUnitWeight().doubleValue();
			// Lines whose unit weight fails the unit price filter are skipped without consuming
			// quantity.
			if (!YFCObject.isVoid(unitPriceFilter) && (!unitPriceFilter.canApply(lineUnitWeight))) {
				continue;
			}

			double adjustmentToUse = ruleAction.getAdjustment();
			if ((!ruleAction.getPricingRule().allowAdjustmentGreaterThanUnitPrice())
				 &&
			    YSCDoubleUtils.greaterThan(Math.abs(adjustmentToUse), lineUnitWeight)) {
				  // Unless the rule allows it, the per-unit discount is capped at the line's unit
				  // weight, e.g. -10 on a unit of 7 becomes -7.
				  adjustmentToUse = -1.0 *  lineUnitWeight;
			}

		
			double requestedAdjAmount = qtyToUse * adjustmentToUse;

			double actualAdj = getApplicableDiscount(requestedAdjAmount);

			// this is the actual quantity that we could use
			//
			if ( ! YFCDoubleUtils.equals(actualAdj, requestedAdjAmount)  ) {
				  // When the discount limit cut the amount, the consumed quantity is recomputed
				  // and rounded up to whole units.
				  qtyToUse = Math.abs(Math.ceil(actualAdj / adjustmentToUse));
			}

			// persist the qtyToUse for this PLI/priceType
			// so we know how its been consumed
			//
			setLinePriceTypeConsumedQuantityForThisAction(state, index, sPriceTypeName, qtyToUse) ;

			 unitPriceAdjustment += actualAdj;
			 remainingQty -= qtyToUse;

			 // stop if adjustment is zero
			 if (  YFCDoubleUtils.equals(actualAdj, 0) ) {
			    // A zero adjustment means the limit is used up, so later lines are not charged
			    // quantity.
			    break;
			 }
		}

		// The quantity actually used is worked out here but only the amount is returned.
		applicableQty -= remainingQty;
		adjAmount = unitPriceAdjustment;

		return adjAmount;
	}

	
	
	private double createLineDistributionActions(IState state, RuleEngineDoubleProperty actualTotAdjForPriceType, String sPriceTypeName) {


		double totalAdjustment = 0.0;

		double dRemaining = actualTotAdjForPriceType.doubleValue();

		Iterator<ItemUOMPriceTypePriceStruct> lineIter = getLineIndexIteratorForDistribution(sPriceTypeName);
		
		// The weight is read once so every non-last line is divided by the same total.
		double dTotalPriceTypeWeight = getTotalWeightForDistribution(state, sPriceTypeName);
		while ( lineIter.hasNext() ) {

			ItemUOMPriceTypePriceStruct ptpStruct = lineIter.next();
			String productIndex = ptpStruct.getLineIndex();
			BasePricingAction discount = null;
	
			if ( lineIter.hasNext() ) {
	
				double dLineWeightPrice = ptpStruct.getExtendedWeight().doubleValue();
				if(areAllLinesZero()) {
					dLineWeightPrice = 1;
				}
	
				double dPerLineAdjustment = (actualTotAdjForPriceType.doubleValue() * dLineWeightPrice) / dTotalPriceTypeWeight;
				discount = new ItemSingleUnitFlatDiscountAction(new Integer(productIndex).intValue(), dPerLineAdjustment, 
						ruleAction, null, null, sPriceTypeName);
	
			} else {
				discount = new ItemSingleUnitFlatDiscountAction(new Integer(productIndex).intValue(), dRemaining, 
						ruleAction, null, null, sPriceTypeName);
			}
	
			addChildAction(discount);
			discount.setQualiferLinesInfo(this.getQualiferLinesInfo());
			discount.setAddToExistingAdjustmentEntry(addToExistingAdjustmentEntry());
			discount.setIsPartOfMultiLineAction(true);
	
			discount.perform(state);
								
			// The returned total sums what the children actually applied, which can differ from
			// the amount passed in.
			totalAdjustment += discount.getAdjustmentToApply();	
			dRemaining -= discount.getAdjustmentToApply();
	
		}
		
		return totalAdjustment;
	}
	
	
}
