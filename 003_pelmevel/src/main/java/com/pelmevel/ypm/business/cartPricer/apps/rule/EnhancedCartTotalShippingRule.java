package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.TieredAmountActions;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.action.MaxAbsoluteAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedAdditionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedDeletionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemAttributeExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemAttributeInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemCategoryExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemCategoryInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerGlobalExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemAttributeExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemAttributeInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemCategoryExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemCategoryInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.CombinationCountUtil;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is used to check the order total against multiple tiers and apply 
 * the applicable action if one found.
 */



public class EnhancedCartTotalShippingRule extends BasePricingRule  {

	protected List<TieredAmountActions> m_discountTiers = null;


	
	/**
	 * Rejects the rule when included trigger items are defined but none were found.
	 */
	@Override
	protected boolean isRuleTriggerAndTargetConditionSatisfied() {
	    // Custom rules, and rules without included trigger items, always pass this check.
	    // Otherwise, an empty trigger set rejects the rule and records why only if the priceable
	    // asks for rejected-rule processing.
	    if (! isCustomRule
	        && b_triggerItemDefined 
	        && m_dbRule.isIncludedTriggerItemsDefined()
	        && m_triggerItems.size() == 0) {
	        if (((IPricingState) m_state).getPriceable().doRejectedRuleProcessing()) {
	            RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
	            setStatusMsgCode("YPM_NO_VALID_TRIGGERS");
	            ((IPricingState) m_state).getPriceable().addRejectedPricingRule(rejectedRule);
	        }
	        return false;
	    }
	    return true;
	}



	/**
	 * Constructor for the rule.
	 * 
	 * @param oCtx
	 * @param dbRuleRecord
	 * @param discountTiers
	 * @param effectiveDate
	 */
	public EnhancedCartTotalShippingRule(YFSContext oCtx, 
	                              YPM_Pricing_Rule dbRuleRecord, 
	                              List<TieredAmountActions> discountTiers,
	                              YTimestamp effectiveDate) {
		    super(dbRuleRecord, oCtx);
		    m_discountTiers = discountTiers;
		    setPricingDate(effectiveDate);
	}


	/**
	 * Get name of this rule.
	 * 
	 * @return name.
	 */
	@Override
	public String getRuleName()  {
		// The name returned is shared with the non-enhanced cart total shipping rule, not this
		// class's own name.
		return "CartTotalShippingRule";
	}
	
	/**
	 * <b>This is the main method where the actions get created.</b>
	 * 
	 * <p>
	 * It selects the highest qualifying tier and adds its action.
	 *  
	 * @return actions generated by this rule.
	 */
	@Override
	public ArrayList<IAction> getRuleActions()  {
	    
	    // When a cart-level manual adjustment exists for this exclusivity id, the rule is skipped
	    // entirely.
	    if (m_dbRule.ignoreRuleOnManualAdjustment()) {
	        // The rule is not applied when a manual adjustment
	        // exists at cart level
	    
	        if (( (YPMRuleEngineState) m_state).hasAnyManualAdjustment("cart",           // level
	                                                                   getExclusivityId())) { // exclusivityId
	            
	            return null;
	        }
	    }
	    
	    
        // A manual rule is also skipped under sequential-by-id processing when a cart-level
        // ignore-manual-adjustment entry exists for this exclusivity id.
        if (m_dbRule.isManualRule() 
            && ((YPMRuleEngineState) m_state).processRulesSequentiallyById()  
            && (((YPMRuleEngineState) m_state).hasAnyIgnoreManualAdjustment("cart",     // level
                                                                            getExclusivityId()))
            ) {
            return null;
        }
		
		// The trigger combination count is checked only when included items, categories or
		// attributes are configured. Zero or fewer combinations means no action.
		if (m_dbRule.getIncludedPricingRuleItemList().size() > 0 
			|| m_dbRule.getIncludedPricingRuleCategoryList().size() > 0 
			|| m_dbRule.getIncludedPricingRuleAttributeMap().size() > 0) {
			CombinationCountUtil comboCountUtil = new CombinationCountUtil(this, m_state);
			ComboCountSolution countSolution = comboCountUtil.getCombinationCount(YFCCommon.equals("ALL_ITEMS", 
					 m_dbRule.getItem_Operator_Code()), 
					 YFCCommon.equals("Y", 
					 m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Trigger()), true, m_triggerItems);
			if (countSolution.getCombinationCount() <= 0) {
				// If no combination for triggers existing, then this action is not valid
				return null;
			}
		}

		// Tiers are walked from the last index down, so the highest-index tier that qualifies wins
		// and the loop stops at the first match. Without a minimum-unit-price qualifier every tier
		// is a candidate. With one, the walk starts at the selected tier.
		int i = (m_discountTiers.size() - 1);
		// The action of the first tier decides the qualifier amount type for the whole tier list.
		// When the list is empty this is null, and the dereference just below would throw.
		BasePricingAction action = (m_discountTiers.isEmpty() ? null : (BasePricingAction)m_discountTiers.get(0).getAction());
		
		// For a trigger minimum unit price qualifier, the tier index comes from the helper. A
		// negative index means no tier applies and the rule yields no actions.
		if (YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_UNIT_PRICE, 
							 action.getRuleAction().getQualifier_Amount_Type())) {
			// Choose the tier which corresponds to min trigger unit price
		    int selectedIndex = getActionTierForTriggerMinUnitPriceForTotalRule(m_discountTiers);
		    if (selectedIndex < 0) {
		        // Did not find a tier that matches criteria
		        // This action does not apply
		        return null;
		    }
		    i = selectedIndex;
		} else if (YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE, 
								    action.getRuleAction().getQualifier_Amount_Type())) {
			// Choose the tier which corresponds to min target unit price
		    int selectedIndex = getActionTierForTargetMinUnitPriceForTotalRule(m_discountTiers);
		    if (selectedIndex < 0) {
		        // Did not find a tier that matches criteria
		        // This action does not apply
		        return null;
		    }
		    i = selectedIndex;
		}
		
		YPMExclusivityProcessor processor = ((YPMRuleEngineState)m_state).getExclusivityProcessor();
		// The cumulative qualifying amount is checked before any action is built. If it fails, the
		// rule returns null and records no rejection.
		if (!processor.meetsCumulativeQualifyingAmount(this)) {
		    return null;
		}
		
		// A single distribution action carries the targeted items. Every candidate tier action
		// shares it through setDistributeAction, so each action spreads over the same item set.
		MultiLineBasePricingAction mlbpa = new AggregatedMultiLineItemSingleUnitFlatDiscountAction(); 
		mlbpa.addActionTargetedItem(getTargetedItems());
		
		// Order subtotal for the rule's targeted items
		Double amount = calculateBasePrice(mlbpa); 
		
		// Total extended qualifier amount of the cart
		Double extendedQualifierAmount = getTotalExtendedQualifierAmount();
		// A null subtotal skips tier selection and the rejection report entirely, and the method
		// returns whatever actions already exist.
		if (amount != null) {
			for (; i >= 0 ; i--) {
			    TieredAmountActions taa = m_discountTiers.get(i);
				if (isValidActionTierForOrderTotal(taa, mlbpa, amount, extendedQualifierAmount)) {
				    BasePricingAction baction = (BasePricingAction)taa.getAction();
					// When any target or included item, category or attribute list is defined,
					// only a SINGLE_ITEM action is capped at one application. With no lists
					// defined, the action may apply an unlimited number of times and its quantity
					// filter is cleared.
					if (m_dbRule.getPricing_Rule_Target_ItemList().size() > 0 
							|| m_dbRule.getPricing_Rule_Target_CategoryList().size() > 0 
							|| m_dbRule.getPricing_Rule_Target_Attribute_ValueList().size() > 0
							|| m_dbRule.getPricing_Rule_ItemList().size() > 0 
							|| m_dbRule.getPricing_Rule_CategoryList().size() > 0 
							|| m_dbRule.getPricing_Rule_Attribute_ValueList().size() > 0) {
						// With targets defined, a SINGLE_ITEM action is applied only once.
					    if (YFCCommon.equals("SINGLE_ITEM", baction.getRuleAction().getWhen_To_Apply())) {
							baction.setTimesToApply(1.0);
						}
					} else {
					    baction.setTimesToApply(Double.MAX_VALUE);
					    baction.setQuantityAdjustmentFilter(null);
					    IPricingState state = (IPricingState)m_state;
					    state.getPriceable();
					    
					}
					
					if (amount != null) {
					    if (YFCCommon.equals("Y", baction.getRuleAction().getApply_Adjustment_To_Remainder())) {
							// With apply-to-remainder, a subtotal exactly equal to the tier amount
							// skips this tier. Because of the continue, a lower tier is tried
							// next. For example, 100 against a tier of 100 moves on to the next
							// lower tier.
							if (amount.doubleValue() == taa.getAmount()) {
							    // If you want to apply the discount only on excess,
							    // and excess turns out to be zero, 
							    // do not apply the discount at all.
							    continue;
							} else if (YFCDoubleUtils.lessThan(amount-taa.getAmount(), amount)) {
					            // apply only on the amount above the tier
					            amount = amount - taa.getAmount();
					        }
						}
						
						baction.setDistributeAction(mlbpa);
						baction.setBasePrice(amount);
						addAction(baction);
					}
					applyCouponOverrides(baction);
					// Only the first qualifying tier is used, and its coupon overrides are applied
					// even after the action is added.
					break;
				}
			}
			
			// A rejection is recorded only when no tier produced an action. The required total
			// reported is the first tier's amount.
			if (getActions().isEmpty() && ((IPricingState) m_state).getPriceable().doRejectedRuleProcessing()) {
	        	RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
	        	rejectedRule.addRejectionReason("RequiredOrderTotal", Double.toString(m_discountTiers.get(0).getAmount()));
	        	rejectedRule.addRejectionReason("ActualOrderTotal", Double.toString(amount));
	        	rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_ORDER_TOTAL");
	            ((IPricingState) m_state).getPriceable().addRejectedPricingRule(rejectedRule);
	        }
		}
		return getActions();
	}
	
	/**
	 * 
	 * @param bpa
	 * 
	 * Applies coupon override percent and amount if defined to the action
	 */
	private void applyCouponOverrides(BasePricingAction bpa) {
		IDiscountAdjustmentFilter discountFilter = bpa.getDiscountAdjustmentFilter();
		// Overrides apply only to coupon rules with at least one override value. An existing
		// discount filter is updated in place; otherwise a new max-absolute filter is created,
		// flagged as a surcharge from the rule type.
		if (m_dbRule.isCouponRule() && (null != getOverride_Adjustment() || null != getOverride_Max_Adjustment() ) ) {
			
			if(discountFilter == null){
				discountFilter = new MaxAbsoluteAdjustmentFilter(
						YFCCommon.equals(m_dbRule.getRule_Type(), "SURCHARGE"), 
						getOverride_Adjustment(), 
						getOverride_Max_Adjustment());
			}else{
				discountFilter.updateOverrideValues(getOverride_Adjustment(), getOverride_Max_Adjustment());
			}
			// Coupon override values take precedence over the values from DB
            bpa.setDiscountAdjustmentFilter(discountFilter);
		}
	}
	
	/**
	 * Returns the order subtotal for this rule, as computed by the exclusivity processor.
	 * 
	 * @param mlbpa
	 * @return order subtotal
	 */
	protected Double calculateBasePrice(MultiLineBasePricingAction mlbpa) {
		Double amount = ((YPMRuleEngineState)m_state).getExclusivityProcessor().getOrderSubTotalForRule(this, mlbpa); 
		return amount;
	}

	/**
     * Method may be overridden by subclasses to provide their own filters
     * 
     */
	@Override
    protected FilterInitializer getTargetInitializer() {
        return new FilterInitializer(){

            /**
             * Method called when initializing rule's target filters
             * 
             */
            @Override
            public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state) 
            {
                List<IFilter> oTargetFilter = new ArrayList<IFilter>();
                
                // Inclusion category and attribute filters are combined by the associate flag.
                // Item inclusion, combined exclusion and item exclusion filters are appended after
                // them in this order.
                boolean sAssoInclusionTrigger = YFCCommon.equals(
                    m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Target(), "Y");
                
                AggregatedAdditionFilter aggregatedInclusionFilter = 
                    new AggregatedAdditionFilter(sAssoInclusionTrigger);
                aggregatedInclusionFilter.addFilter(new TargetItemCategoryInclusionFilter(m_dbRule, m_state));
                aggregatedInclusionFilter.addFilter(new TargetItemAttributeInclusionFilter(m_dbRule, m_state));
                oTargetFilter.add(aggregatedInclusionFilter);
                oTargetFilter.add(new TargetItemInclusionFilter(m_dbRule, m_state));
                
                boolean sAssoExclusionTarget = YFCCommon.equals(
                    m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Target(), "Y");
                
                AggregatedDeletionFilter aggregatedExclusionFilter = 
                    new AggregatedDeletionFilter(sAssoExclusionTarget);
                aggregatedExclusionFilter.addFilter(new TargetItemCategoryExclusionFilter(m_dbRule, m_state));
                aggregatedExclusionFilter.addFilter(new TargetItemAttributeExclusionFilter(m_dbRule, m_state));
                oTargetFilter.add(aggregatedExclusionFilter);
                oTargetFilter.add(new TargetItemExclusionFilter(m_dbRule, m_state));
                
                return oTargetFilter;
            }            
        };
    }
	
	/**
     * Method may be overridden by subclasses to provide their own filters
     * 
     */
	@Override
    protected FilterInitializer getTriggerInitializer() {
        return new FilterInitializer(){
            
            /**
             * Method called when initializing rule's trigger filters
             * 
             */
            @Override
            public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state) 
            {
                List<IFilter> oTriggerFilter = new ArrayList<IFilter>();
                
                // DB controls whether list of inclusion filters and list of exclusion filters are 
                // ANDed or ORed.  DB can also control whether all the inclusion and exclusion filters are
                // treated as one big list with all inclusion and all exclusion filters ANDed or ORed together.        
                boolean sAssoInclusionTrigger = YFCCommon.equals(
                    m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Trigger(), "Y");
                
                AggregatedAdditionFilter aggregatedInclusionFilter = 
                    new AggregatedAdditionFilter(sAssoInclusionTrigger);
                aggregatedInclusionFilter.addFilter(new TriggerItemCategoryInclusionFilter(m_dbRule, m_state));
                aggregatedInclusionFilter.addFilter(new TriggerItemAttributeInclusionFilter(m_dbRule, m_state));
                oTriggerFilter.add(aggregatedInclusionFilter);
                oTriggerFilter.add(new TriggerItemInclusionFilter(m_dbRule, m_state));
                
                sAssoInclusionTrigger = YFCCommon.equals(
                    m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Trigger(), "Y");
                
                AggregatedDeletionFilter aggregatedExclusionFilter = 
                    new AggregatedDeletionFilter(sAssoInclusionTrigger);
                aggregatedExclusionFilter.addFilter(new TriggerItemCategoryExclusionFilter(m_dbRule, m_state));
                aggregatedExclusionFilter.addFilter(new TriggerItemAttributeExclusionFilter(m_dbRule, m_state));
                oTriggerFilter.add(aggregatedExclusionFilter);
                oTriggerFilter.add(new TriggerItemExclusionFilter(m_dbRule, m_state));
                // The global exclusion filter is applied to triggers only; the target filter list
                // has no counterpart.
                oTriggerFilter.add(new TriggerGlobalExclusionFilter(m_dbRule, m_state));

                return oTriggerFilter;
            }                       
        };
    }
	
	/**
	 * @return total extended qualifier amount for the cart lines
	 */
	private Double getTotalExtendedQualifierAmount() {
	    Map<ItemUOMStruct, List<String>> itemLineIndexMap = 
	        (Map<ItemUOMStruct, List<String>>)getString("cart", 
	                                                    "itemLineIndexMap").getProperty().getValue();
		// The qualifier amount is computed with the first tier's action, or null when there are no
		// tiers.
		BasePricingAction action = (m_discountTiers.isEmpty() ? null : (BasePricingAction)m_discountTiers.get(0).getAction());
		return getTotalExtendedQualifierAmount(itemLineIndexMap, action);
	}
}
