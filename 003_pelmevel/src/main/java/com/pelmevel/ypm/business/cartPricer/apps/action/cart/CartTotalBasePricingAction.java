/*
 * Computes, for a cart-level rule action, the three values a pricing step needs: base price,
 * per-application adjustment and maximum manual per-application adjustment. getBasePrice works
 * from a multi-line discount action passed in as bpa and follows one of two paths. When the rule
 * targets the highest or lowest price, it picks one cart item through the exclusivity processor
 * and prices a single unit of it. Otherwise, for non-free-gift rules, it sums prorated line prices
 * under per-item quantity limits. Separately, a per-price-type map of consumed quantities can be
 * set and then merged into a caller's totals.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.action.ReferenceLimitFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.TargetLimitAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CartTotalBasePricingAction extends BasePricingAction
{
    public CartTotalBasePricingAction(YPM_Pricing_Rule_Action action)
    {
        super(action);
    }


	/**
	 * Returns {basePrice, perApplicationAdj, maxManPerApplicationAdj}. All three stay 0 when bpa
	 * is void, when it has no line indices for the price type, or when the rule is a free gift
	 * that does not target the highest or lowest price. bpa must be an
	 * AggregatedMultiLineItemSingleUnitFlatDiscountAction, or the cast fails.
	 */
	protected double[] getBasePrice(IState state, BasePricingAction bpa,
			boolean isForFreeGift,String sPriceTypeName,double adjustment) {
		double basePrice = 0;
		double perApplicationAdj = 0;
		double maxManPerApplicationAdj = 0;
		double []ret = new double[3];
		if(!YFCCommon.isVoid(bpa)){
			AggregatedMultiLineItemSingleUnitFlatDiscountAction mlbpa = (AggregatedMultiLineItemSingleUnitFlatDiscountAction)bpa;
			TreeSet<ItemUOMPriceTypePriceStruct> indices = mlbpa.getLineIndices(sPriceTypeName);
			if(!YFCCommon.isVoid(indices) && indices.size() > 0){
				// Single-item path: at most one item is chosen, and its unit price becomes the
				// base price.
				if(isTargetHighestOrLowestPrice()){
					YPMExclusivityProcessor exclusivity	= ((YPMRuleEngineState)state).getExclusivityProcessor();
					boolean isFirst = false;
					// An item is chosen only on the first call, while this action has no targeted
					// item yet; later calls reuse it.
					if (getActionTargetedItems(state).isEmpty()){
						isFirst = true;
						ItemUOMStruct itemToTarget		= null;
						basePrice						= 0;
						Set<ItemUOMStruct> actionItems	= mlbpa.getActionTargetedItems(state);

						// The iterator runs from lowest price when isTargetLowestPrice is true,
						// otherwise from highest. The first item that bpa targets and that the
						// exclusivity processor allows for this rule wins.
						Iterator<ItemUOMPriceStruct> it = exclusivity.getItemIterator(isTargetLowestPrice());
						while(it.hasNext()){
							itemToTarget = it.next().getItemUOMStruct();
							if(actionItems.contains(itemToTarget) && exclusivity.canApplyOrderTotalRule(getRule(), itemToTarget)){
								setActionTargetedItem(itemToTarget);
								break;
							}
						}
					}
					// The distribute action and its total are rebuilt on the first pass, or on
					// every pass when cumulative pricing is on.
					if(!getActionTargetedItems(state).isEmpty() && (exclusivity.isCumulativePricingEnabled() || isFirst)){
						if(isForFreeGift){
							AggregatedMultiLineFreeGiftDiscountAction freeGiftMlbpa = new AggregatedMultiLineFreeGiftDiscountAction();
							freeGiftMlbpa.addActionTargetedItem(getActionTargetedItems(state));
							// bpa is cast to the free-gift action here, so on this path it must be
							// an AggregatedMultiLineFreeGiftDiscountAction.
							freeGiftMlbpa.setRemainderStruct(((AggregatedMultiLineFreeGiftDiscountAction)bpa).getRemainderStruct());
							RuleEngineDoubleProperty lineTotalForItem = getDoubleProperty(state);
							lineTotalForItem.add(exclusivity.getTotalForRule(getRule(), (ItemUOMStruct) getActionTargetedItems(state).iterator().next(), freeGiftMlbpa,
									((YPMRuleEngineState)state).getTargetPriceTypeNames(getRule())));
							addDistributeActionForFreeGift(freeGiftMlbpa);
						}
						else{
							// From here on, mlbpa is a fresh action holding only the chosen item,
							// so the base price below comes from its lines and not from bpa's.
							mlbpa = new AggregatedMultiLineItemSingleUnitFlatDiscountAction();
							mlbpa.addActionTargetedItem(getActionTargetedItems(state));
							RuleEngineDoubleProperty lineTotalForItem = getDoubleProperty(state);
							Set<String> priceTypes = ((YPMRuleEngineState)state).getTargetPriceTypeNames(getRule());
							//if cumulative pricing is enabled then consider total of the
							//current price type only.
							if(((YPMRuleEngineState)state).isCumulativePricingEnabled()){
								priceTypes = new HashSet<String> (1);
								priceTypes.add(sPriceTypeName);
							}
							lineTotalForItem.add(exclusivity.getTotalForRule(getRule(), (ItemUOMStruct) getActionTargetedItems(state).iterator().next(), mlbpa,priceTypes));
							setDistributeAction(mlbpa);
						}
					}
					// The adjustment is a percentage of the unit weight. For example, adjustment
					// 10 on a base price of 50 gives 5.0, rounded first through a double property
					// when rounding before quantity is configured.
					if(!getActionTargetedItems(state).isEmpty()){
						basePrice 					= ((ItemUOMPriceTypePriceStruct)mlbpa.getLineIndexIterator(state,sPriceTypeName).next()).getUnitWeight().doubleValue();
						perApplicationAdj				= ((YPMRuleEngineState)state).roundAdjustmentBeforeQuantityConsideration() ? getDoubleProperty(state).add(adjustment*0.01*basePrice).doubleValue():adjustment * 0.01 * basePrice;
						// The maximum manual adjustment falls back to the action's plain
						// adjustment when it is unset.
						maxManPerApplicationAdj			= ((YPMRuleEngineState)state).roundAdjustmentBeforeQuantityConsideration() ? getDoubleProperty(state).add((ruleAction.getMaximum_Manual_Adjustment() == null? ruleAction.getAdjustment()
								: ruleAction.getMaximum_Manual_Adjustment()) * 0.01 * basePrice).doubleValue():(ruleAction.getMaximum_Manual_Adjustment() == null? ruleAction.getAdjustment()
										: ruleAction.getMaximum_Manual_Adjustment()) * 0.01 * basePrice;
					}
				} else if(!isForFreeGift){
					basePrice						= 0;
					perApplicationAdj				= 0;
					maxManPerApplicationAdj 		= 0;
					// Aggregate path: the number of times the rule may apply starts at
					// m_timesToApply and can only shrink.
					Double targetLimit 				= m_timesToApply;
					
					if(getQuantityAdjustmentFilter() != null){
						//if a quantity filter is present, the target limit is capped by it.
						Double valueRestrictedByQuantityFilter = getQuantityAdjustmentFilter().getMaxTimesCanBeApplied();
						targetLimit = YFCDoubleUtils.min(m_timesToApply, valueRestrictedByQuantityFilter);
					}
					Double refLimitFilterQty		= null;
					int numRefs 					= getNumValidReferences(state);
					
					// A coupon rule with valid references also limits each item to that number of
					// references.
					if (getRuleAction().getPricingRule().getCoupon() != null && numRefs > 0){
						refLimitFilterQty	 		= new Double(numRefs);
					}
					// One limit filter per item, so lines that share an ItemUOMStruct draw from
					// the same remaining quantity.
					Map<ItemUOMStruct, TargetLimitAdjustmentFilter> skuQtyFilterMap = new HashMap<ItemUOMStruct, TargetLimitAdjustmentFilter>(mlbpa.getLineIndices().size());

					Iterator<ItemUOMPriceTypePriceStruct> iter 		= mlbpa.getLineIndexIterator(state,sPriceTypeName);
					while(iter.hasNext()){
						ItemUOMPriceTypePriceStruct ptpStruct	= iter.next();
						String productIndex 					= ptpStruct.getLineIndex();
						Double linePrice 						= ptpStruct.getExtendedWeight().doubleValue();
						ItemUOMStruct itemUOM 				= ptpStruct.getItemUOMStruct();
						if (skuQtyFilterMap.get(itemUOM) == null){
							TargetLimitAdjustmentFilter targetLimitAdj = new TargetLimitAdjustmentFilter(targetLimit);
							if(refLimitFilterQty != null){
								targetLimitAdj.setReference_filter(new ReferenceLimitFilter(refLimitFilterQty));
							}
							skuQtyFilterMap.put(itemUOM, targetLimitAdj);
						}
						Double v 								= (Double) (getString(state, "line[" + productIndex + "]", "quantity" ).getProperty()).getValue();
						Double applicableQty					= skuQtyFilterMap.get(itemUOM).getApplicableQuantity(v,sPriceTypeName);
						// The extended price is prorated by the share of the line quantity the
						// filter allows. For example, a line at 100 for quantity 4 with 2
						// applicable adds 50.
						basePrice 								+= (linePrice*applicableQty)/v;
						// With rounding before quantity, the unit adjustment is rounded and then
						// multiplied by the quantity. For example, 100/4 at 10% gives 2.5 per
						// unit, which times 2 is 5.
						perApplicationAdj						+= ((YPMRuleEngineState)state).roundAdjustmentBeforeQuantityConsideration() ? getDoubleProperty(state).add(linePrice*(1.0)/v*(adjustment* 0.01)).doubleValue() * (applicableQty):(linePrice*(applicableQty))/v*(adjustment * 0.01);
						maxManPerApplicationAdj 				+= ((YPMRuleEngineState)state).roundAdjustmentBeforeQuantityConsideration() ? getDoubleProperty(state).add(linePrice*(1.0)/v*((ruleAction.getMaximum_Manual_Adjustment() == null? ruleAction.getAdjustment()
								: ruleAction.getMaximum_Manual_Adjustment()) * 0.01)).doubleValue() * (applicableQty):(linePrice*(applicableQty))/v*((ruleAction.getMaximum_Manual_Adjustment() == null? ruleAction.getAdjustment()
										: ruleAction.getMaximum_Manual_Adjustment()) * 0.01);

					}
				}
			}
		}
		ret[0] = basePrice;
		ret[1] = perApplicationAdj;
		ret[2] = maxManPerApplicationAdj;
		
		return ret;
	}
	
	/**
	 * Sets the consumed quantity for the given price type.
	 * 
	 * @param priceType
	 * @param quantity
	 */
	public void setConsumedQuantityForPriceType(String priceType, double quantity){
		// Replaces, rather than adds to, any quantity already recorded for this price type.
		thisActionTotalConsumedQtyMap.put(priceType, Double.valueOf(quantity));
	}

	/**
	 * Adds this action's consumed quantity per price type into quantityMap. For example, {A:2}
	 * merged into {A:3} leaves A at 5. Price types present only in quantityMap are untouched.
	 */
	public void updateTotalConsumedQuantityMap(HashMap<String, Double> quantityMap){
		Iterator priceTypes = thisActionTotalConsumedQtyMap.keySet().iterator();
		while(priceTypes.hasNext()){			
			String priceType = (String)priceTypes.next();
			Double value = thisActionTotalConsumedQtyMap.get(priceType);
			if(quantityMap.containsKey(priceType))
				value = value + quantityMap.get(priceType);
			quantityMap.put(priceType, value);
		}
	}
	
	/**
	 * Quantity this action consumed, keyed by price type name; filled only through
	 * setConsumedQuantityForPriceType.
	 */
	private HashMap<String, Double> thisActionTotalConsumedQtyMap
		= new HashMap<String, Double>(1);
}
