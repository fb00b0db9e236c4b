/*
 * Decides whether a cart meets an order-total rule and, if it does, returns the action of the tier
 * it qualifies for, with its base amount set. getRuleActions runs gates in order:
 * manual-adjustment skips, a trigger combination count, minimum-unit-price tier selection and the
 * cumulative qualifying amount. It then totals the targeted lines through the exclusivity
 * processor and scans the tiers from the last index down. Each failed gate returns null, and most
 * of them record a rejected rule with a status code when the priceable asks for rejected-rule
 * processing. The trigger and target filter chains built at the end are handed to the base rule,
 * which selects the rule's items with them, and cart data is read from m_state entries under
 * "cart".
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMRejectionReason;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.TieredAmountActions;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedAdditionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedDeletionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.PricelistExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetGlobalExclusionFilter;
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
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemProperty;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemPropertyGroup;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
Utility class to implement the cart level " Order Total" rule.
 * @see BasePricingRule
 * @see YPMRuleEngineState
 */

	public class EnhancedCartTotalRule extends BasePricingRule
	{
		/**
		 * Tiers in the order supplied; getRuleActions scans them from the last index toward 0.
		 * Tier 0 serves as the reference tier: its action's qualifier amount type decides how
		 * scanning starts, and its amount is used by the coupon fallback and in rejection reasons.
		 */
		protected List<TieredAmountActions> m_discountTiers = null;
				
		/**
		 * The record and context go to the base rule, and the effective date becomes the pricing
		 * date used when the rule is evaluated.
		 */
		public EnhancedCartTotalRule(YFSContext oCtx,
										YPM_Pricing_Rule dbRuleRecord, 
										List<TieredAmountActions> discountTiers, 
										YTimestamp effectiveDate) 
		{
			super(dbRuleRecord, oCtx);
			m_discountTiers = discountTiers;
			setPricingDate(effectiveDate);
		}
						
		/**
		 * A fixed name that does not come from the rule record.
		 */
		public String getRuleName() 
		{
			return "CartTotalRule";
		}
		
		/*
		* Method to check if the rule conditions are satisfied. It checks for trigger items
		* and target items/ categories/ attributes and returns true if the conditions are satisfied.
		*/
		protected  boolean isRuleTriggerAndTargetConditionSatisfied()
		{
			//Condition where no valid trigger items are selected
			if(!isCustomRule){
			// Applies only to non-custom rules: when trigger items are expected and included
			// trigger items are configured but none are left in m_triggerItems, the rule cannot
			// fire.
			if(b_triggerItemDefined && m_dbRule.isIncludedTriggerItemsDefined()  && m_triggerItems.size()==0)
			{
				// The rejection is recorded only on request, but false is returned either way.
				if(((IPricingState)m_state).getPriceable().doRejectedRuleProcessing())
				{
					RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());         
	  				rejectedRule.setStatusMsgCode("YPM_NO_VALID_TRIGGERS");                                             
	                ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
				}
				return false;
			}
			// Free gift rules skip the target check below.
			if ( !m_dbRule.isFreeGiftRule()) {
				// Highest- or lowest-price targeting needs at least one target item to pick from.
				if(isTargetHighestOrLowestPrice() && m_targetItems.size()==0) {
					if(((IPricingState)m_state).getPriceable().doRejectedRuleProcessing())
					{
						RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());         
		  				rejectedRule.setStatusMsgCode("YPM_NO_VALID_TARGETS");                                             
		                ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
					}
					return false;
				}
			}
			}
			// Custom rules always reach this line and pass.
			return true;
		}
		
		/*
		 * Method to return the pricing actions of the highest order total tier the cart qualifies for,
		 * or null when the rule does not qualify.
		 */
		public ArrayList<IAction> getRuleActions() {
			// Returns null without recording a rejection when the rule yields to a manual cart
			// adjustment under the same exclusivity id.
			if (m_dbRule.ignoreRuleOnManualAdjustment() &&
					((YPMRuleEngineState)m_state).hasAnyManualAdjustment("cart",getExclusivityId())) {
        			return null;
            }
            // When rules run one after another by id, a manual rule steps aside if an adjustment
            // that ignores manual adjustments already exists for this exclusivity id.
            if (m_dbRule.isManualRule() && ((YPMRuleEngineState)m_state).processRulesSequentiallyById() &&
            		((YPMRuleEngineState)m_state).hasAnyIgnoreManualAdjustment("cart",getExclusivityId())) {
        		return null;
            }
			//Check for trigger quantity
            if(m_dbRule.getIncludedPricingRuleItemList().size() >0 || m_dbRule.getIncludedPricingRuleCategoryList().size() >0 
            		|| m_dbRule.getIncludedPricingRuleAttributeMap().size() >0)
			{
				//Process all the filters, find all the possible combinations and satisfy as many times as possible
                CombinationCountUtil comboCountUtil = new CombinationCountUtil(this, m_state);

                // The first flag is set when the item operator is ALL_ITEMS, and the second
                // follows the trigger's associate inclusion setting for categories and attributes.
                ComboCountSolution countSolution = comboCountUtil.getCombinationCount(YFCCommon.equals("ALL_ITEMS", m_dbRule.getItem_Operator_Code()),
               			YFCCommon.equals("Y", m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Trigger()), true, m_triggerItems);

                // A count of zero or less means the trigger quantities are not met even once.
                if(countSolution.getCombinationCount() <= 0.0) {
       				// A coupon rule can still go on if its overrides accept the quantity
       				// shortfall; the override check runs only for coupon rules because of the
       				// short-circuit.
       				if( !(m_dbRule.isCouponRule() && considerOverridesForOrderTotal(countSolution))) {
						//Create a Rejected pricing rule and return null
						if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
							RejectedPricingRule rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
        					// Each unmet criterion adds its own list of rejection reasons.
        					for(RuleCriteriaState criteria : countSolution.getCriteriaList()) {
								List<YPMRejectionReason> rejectionReasonList = constructComboRejectionReason(criteria);
								rejectedRule.addRejectionReasons(rejectionReasonList);
       						}
							rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_TRIGGER_QUANTITY");
								((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
       					}
       					// Null is returned whether or not the rejection was recorded.
       					return null;
       				}
    			}
            }

            //Check for Minimum Trigger or Target Unit Price if set
            int i = m_discountTiers.size()-1;
            // Only tier 0's qualifier amount type is checked, and it decides how the tier scan
            // starts for every tier.
            BasePricingAction action = m_discountTiers.isEmpty() ? null : (BasePricingAction) m_discountTiers.get(0).getAction();
			// If qualified amount is a minimum unit price, start from the tier selected for that price
            if(YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_UNIT_PRICE, 
				action.getRuleAction().getQualifier_Amount_Type())) {
            	// A non-negative index becomes the starting tier, so tiers above it are never
            	// tried; a negative index means no tier's minimum trigger unit price is met.
            	int selectedIndex = getActionTierForTriggerMinUnitPriceForTotalRule(m_discountTiers);
				if ( selectedIndex < 0 ) {
					if(((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) { 
						RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());	
						rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_MIN_UNIT_PRICE");
						((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);							
					}
					return null;
				}
				// For example, with four tiers and a selected index of 1, the scan tries tier 1
				// and then tier 0.
				i = selectedIndex;
			} else if(YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE, 
					action.getRuleAction().getQualifier_Amount_Type())) {
				// Same as the trigger case, but the minimum unit price is checked against the
				// target items.
				int selectedIndex = getActionTierForTargetMinUnitPriceForTotalRule(m_discountTiers);
					if ( selectedIndex < 0 ) {
						if(((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) { 
							RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());	
							rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_MIN_UNIT_PRICE");
							((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);							
						}
						return null;
					}
					i = selectedIndex;
			}	
			
			// This gate returns null without recording a rejection here.
			YPMExclusivityProcessor processor = ((YPMRuleEngineState)m_state).getExclusivityProcessor();
			// The exclusivity processor decides whether this rule reaches its cumulative
			// qualifying amount.
			if(!processor.meetsCumulativeQualifyingAmount(this)){
				return null;
			}
            
            //Code to construct the pricing tiers for the rule
           	MultiLineBasePricingAction mlbpa = new AggregatedMultiLineItemSingleUnitFlatDiscountAction();
           	// The targeted items are registered first, so the base price and any later
           	// distribution cover exactly those lines.
           	mlbpa.addActionTargetedItem(getTargetedItems());
           	// Line total of the rule's items; when it is null, no tier is scanned, no rejection is
           	// made and the empty action list is returned.
           	Double amount = calculateBasePrice(mlbpa);
           	// Computed before the scan from the cart line index map and passed to every tier
           	// check.
           	Double extendedQualifierAmount = this.getTotalExtendedQualifierAmount();
           	
           	// Everything down to the rejection block depends on having a line total.
           	if(amount != null) {
           		//Get the first matching tier
           		boolean insufficientRemainder = false;
           		// The first tier that passes wins, and break ends the scan. For example, with
           		// tiers 0 to 2 and i starting at 2, if tier 2 fails and tier 1 passes, tier 1's
           		// action is used.
           		for(;i>=0;i--) {
					TieredAmountActions taa = m_discountTiers.get(i);
					// The tier is checked against the line total, the extended qualifier amount
					// and the targeted items.
					if(isValidActionTierForOrderTotal(taa,mlbpa,amount,extendedQualifierAmount)) {
						BasePricingAction baction = (BasePricingAction) taa.getAction();
						// If any trigger or target item, category or attribute list is set, or the
						// rule targets the highest or lowest price, the discount runs through
						// mlbpa.
						if(m_dbRule.getPricing_Rule_Target_ItemList().size() >0 || m_dbRule.getPricing_Rule_Target_CategoryList().size() > 0 
		                    		|| m_dbRule.getPricing_Rule_Target_Attribute_ValueList().size() > 0 || m_dbRule.getPricing_Rule_ItemList().size() > 0 
		                    		|| m_dbRule.getPricing_Rule_CategoryList().size() > 0 || m_dbRule.getPricing_Rule_Attribute_ValueList().size() > 0
		                    		|| isTargetHighestOrLowestPrice()) 
		                    {
		                     	// With trigger or target conditions, apply only once when the action applies to a single item;
		                    	// otherwise the times to apply is made unlimited
		                    	if(YFCCommon.equals("SINGLE_ITEM", baction.getRuleAction().getWhen_To_Apply()))
		                     	{
		                    		// Only the distributing action is limited to one application;
		                    		// the tier action's own count is left as it is.
		                    		mlbpa.setTimesToApply(1d);
		                     	}
		                    } 
		                    else 
		                    {
		                       	// Without item conditions the action may apply without limit, and
		                       	// clearing the quantity adjustment filter lets it cover every
		                       	// line.
		                       	baction.setTimesToApply(Double.MAX_VALUE);
		                       	baction.setQuantityAdjustmentFilter(null);
		                       	IPricingState state = ((IPricingState)m_state);
		                    	state.getPriceable();
		                    }
							if(amount != null)
							{
								// When the discount applies to the remainder, the tier amount is
								// taken off the base first. For example, a total of 150 and a tier
								// amount of 100 give a base of 50.
								if(YFCCommon.equals("Y", baction.getRuleAction().getApply_Adjustment_To_Remainder()))
								{
									// An exact match leaves nothing to discount, so the flag is
									// set and the next lower tier is tried with the amount
									// unchanged.
									if(amount.doubleValue() == taa.getAmount())
									{
										insufficientRemainder = true;
										continue;
									}
									else if(YFCDoubleUtils.lessThan((amount-taa.getAmount()), amount))
									{
										amount = amount - taa.getAmount();
									}
								}
								// Ties the tier action to mlbpa, which holds the targeted items,
								// and then sets the discount base.
								baction.setDistributeAction(mlbpa);
								baction.setBasePrice(amount);
								addAction(baction);
							}
							// Coupon overrides are applied to the chosen action just before the
							// scan stops.
							applyCouponOverrides(null,baction);
							break;
						}
					}
					
					// No tier passed, so a coupon rule may still fall back to tier 0.
					if(getActions().isEmpty()) {
						if(m_dbRule.isCouponRule()) {
							IPricingState pricingState = (IPricingState) m_state;
							YFSContext oCtx = super.getDBContext();
							YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();
							
							// The overrides are asked whether the coupon's minimum purchase can be
							// waived, given tier 0's amount and the actual line total.
							if(overridesEntity.checkOverridesCouponMinPurchase(pricingState.getPriceable(), oCtx, m_dbRule, 
									m_discountTiers.get(0).getAmount(), amount)) {
								
								// Fall back to the 1st tier when the coupon overrides the minimum purchase
								//Code to construct the Pricing Action
								addAction(m_discountTiers.get(0).getAction());
								((BasePricingAction) m_discountTiers.get(0).getAction()).setBasePrice(amount);
								// Tier 0's action is already in the list at this point, with the
								// full line total as its base; the steps below set it up again in
								// the same way as in the scan.
								BasePricingAction baction = (BasePricingAction) m_discountTiers.get(0).getAction();
								 if(m_dbRule.getPricing_Rule_Target_ItemList().size() >0 || m_dbRule.getPricing_Rule_Target_CategoryList().size() > 0 
			                    		|| m_dbRule.getPricing_Rule_Target_Attribute_ValueList().size() > 0 || m_dbRule.getPricing_Rule_ItemList().size() > 0 
			                    		|| m_dbRule.getPricing_Rule_CategoryList().size() > 0 || m_dbRule.getPricing_Rule_Attribute_ValueList().size() > 0
			                    		|| isTargetHighestOrLowestPrice()) 
								 	// With trigger or target conditions, apply only once when the action applies to a single item;
								 	// otherwise the times to apply is made unlimited
			                    {
									// Only mlbpa is limited to one application, just as in the
									// tier scan.
									if(YFCCommon.equals("SINGLE_ITEM", baction.getRuleAction().getWhen_To_Apply()))
									{
			                    		mlbpa.setTimesToApply(1d);
									}
			                    } else {
									// Lifts the limit on how many times the action applies and
									// removes its quantity filter, as in the scan.
									baction.setTimesToApply(Double.MAX_VALUE);
									baction.setQuantityAdjustmentFilter(null);
								}
								if(YFCCommon.equals("Y", baction.getRuleAction().getApply_Adjustment_To_Remainder()))
								{
									// Returns early when nothing would be left; the list still
									// holds the tier 0 action added above, with the full total as
									// its base.
									if(amount.doubleValue() == m_discountTiers.get(0).getAmount())
									{
										return getActions();
									}
									else if(YFCDoubleUtils.lessThan((amount-m_discountTiers.get(0).getAmount()), amount))
									{
										// For example, a total of 80 and a tier 0 amount of 50
										// leave a base of 30.
										amount = amount - m_discountTiers.get(0).getAmount();
									}
								}
								baction.setDistributeAction(mlbpa);
								baction.setBasePrice(amount);
								// Added again after its base and distribution are set.
								addAction(baction);
								applyCouponOverrides(null,baction);
							}
						}
					}
				// Still empty means neither a tier nor the coupon fallback applied.
				if(getActions().isEmpty())
				{
					// create a rejected rule based out of this
	              	if(((IPricingState)m_state).getPriceable().doRejectedRuleProcessing())
	              	{
	                    RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
	                    // The required total is always tier 0's amount, even if higher tiers were
	                    // tried.
	                    rejectedRule.addRejectionReason("RequiredOrderTotal", Double.toString(m_discountTiers.get(0).getAmount())); 
	                    // At this point amount still holds the full line total, because it is
	                    // reduced only on the path that adds an action.
	                    rejectedRule.addRejectionReason("ActualOrderTotal", Double.toString(amount.doubleValue()) );
	                    // The flag is set when a tier matched the total exactly but left no
	                    // remainder, which gives the remainder-specific code.
	                    if(insufficientRemainder)
	                    {
	                  		rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_REMAINING_ORDER_TOTAL");
	                    }
	                    else
	                    {
	                    	rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_ORDER_TOTAL");
	                    }  
	                    ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
	              	}
				}
			}
            
            // This can be an empty list rather than null, for example when the line total was
            // null.
            return getActions();
		}
		
		/**
		 * Reads the cart's item-to-line-index map and passes it, with tier 0's action, to the base
		 * overload; the cast is unchecked and expects the stored value to be that map type.
		 */
		private Double getTotalExtendedQualifierAmount() {
			//Get the line index list
			Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)
																getString("cart", 
																"itemLineIndexMap").getProperty().getValue();
			BasePricingAction action = m_discountTiers.isEmpty() ? null : (BasePricingAction) m_discountTiers.get(0).getAction();
			return getTotalExtendedQualifierAmount(itemLineIndexMap,action);
		}

		/**
		 * Joins each item property's reference, the criterion's total quantity and its condition
		 * quantity with "||", and asks the coupon overrides whether these quantity shortfalls can
		 * be accepted.
		 */
		private boolean considerOverridesForOrderTotal(ComboCountSolution countSolution) {
			IPricingState pricingState = (IPricingState) m_state;
			// The context is taken from the rule record, not from getDBContext as in the coupon
			// fallback.
			YFSContext oCtx = (YFSContext)m_dbRule.getDBContext();
			YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();
			List<String> violationReferences = new ArrayList<String>();
			
			for(RuleCriteriaState criteriaState : countSolution.getCriteriaList()) {
				 Iterator<ItemPropertyGroup> propGroupIter = criteriaState.getCriteria().iterator();
				 while(propGroupIter.hasNext()) {
					ItemPropertyGroup propGroup = propGroupIter.next();
					Iterator<ItemProperty> propIter = propGroup.iterator();
					while(propIter.hasNext()) {
						ItemProperty property = propIter.next();
						// For example, reference R with a total of 1 and a condition of 2 gives R,
						// 1 and 2 joined by "||"; the numbers appear in their string form.
						violationReferences.add(property.getReference()+"||"+criteriaState.getTotalQty()+"||"+criteriaState.getConditionQty());
					}
					// Each property group is removed from its criterion once it has been read, so
					// the count solution's criteria are left empty after this loop.
					propGroupIter.remove();
				 }
			}
			// The result decides whether the coupon rule goes on despite an insufficient trigger
			// count.
			return overridesEntity.checkOverridesCouponItemQty(pricingState.getPriceable(), oCtx, m_dbRule, violationReferences);
		}//end of considerOverridesForOrderTotal function
		
		/**
		 * Method to calculate the line price of all the items matching this rule
		 * @param mlbpa the multiline pricing action passed to calculate the line total.
		 * @return the line total of the items matching this rule.
		 */
		protected Double calculateBasePrice(MultiLineBasePricingAction mlbpa)
		{
			// The processor totals the lines of this rule's targeted items; the result may be
			// null, and callers check for that.
			YPMExclusivityProcessor processor = ((YPMRuleEngineState)m_state).getExclusivityProcessor();
			Double amount = processor.getLineTotalForRule(this, mlbpa);
        	return amount;
		}

		/***************************************************************************************************************
		 * 
		 * ******************************************** UTILITY FUNCTIONS  ********************************************
		 * 
		 ***************************************************************************************************************/
		
		/**
		 * Function to return the Product Features which has also been matched to a Trigger Item
		 * @return Map<ItemUOMStruct, List<ItemAttributeStruct>(s)>
		 */
		protected Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductTriggerAttributeMap() {
			// When the "prodTrigFtrMap" entry is absent or void, a new empty map is returned, so
			// callers never get null.
			IStateEntry ret = m_state.getStateEntry("cart", "prodTrigFtrMap");
			Map<ItemUOMStruct, List<ItemAttributeStruct>> prodFtrMap = new HashMap<ItemUOMStruct, List<ItemAttributeStruct>>();
			if(!YFCCommon.isVoid(ret)) {
				prodFtrMap = (Map<ItemUOMStruct, List<ItemAttributeStruct>>)ret.getProperty().getValue();
			}
			return prodFtrMap;
		}
		/**
		 * Function to return the Product Categories stored in the cart state
		 * @return Map<ItemUOMStruct, List<ItemCategoryStruct>(s)>
		 */
		protected Map<ItemUOMStruct, List<ItemCategoryStruct>> getProductCategoryMap() {
			// Works the same way for the "prodCatMap" entry: an empty new map is returned when the
			// entry is missing.
			IStateEntry ret = m_state.getStateEntry("cart", "prodCatMap");
			Map<ItemUOMStruct, List<ItemCategoryStruct>> prodFtrMap = new HashMap<ItemUOMStruct, List<ItemCategoryStruct>>();
			if(!YFCCommon.isVoid(ret)) {
				prodFtrMap = (Map<ItemUOMStruct, List<ItemCategoryStruct>>)ret.getProperty().getValue();
			}
			return prodFtrMap;
		}

		/**
		 * Delegates the count to the shared utility, using this rule's record and state.
		 */
		protected Double getSKUCount(ItemUOMStruct itemStruct)
		{
			return YPMUtils.getSKUCount(itemStruct, m_dbRule, m_state);
		}

		/**
		 * Builds the chain that selects target items for the base rule.
		 */
		@Override
		protected FilterInitializer getTargetInitializer() {
			// The filters are added in order: category/attribute inclusion, item inclusion,
			// category/attribute exclusion, item exclusion, global exclusion, price list
			// exclusion.
			return new FilterInitializer(){
				public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state) {
					List<IFilter> oTargetFilter = new ArrayList<IFilter>();
					
					// The target's associate inclusion setting decides how the category and
					// attribute inclusion filters are combined inside the aggregate.
					boolean sAssoInclusionTrigger = YFCCommon.equals(m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Target(), 
							"Y");
					AggregatedAdditionFilter aggregatedInclusionFilter = new AggregatedAdditionFilter(sAssoInclusionTrigger);
					aggregatedInclusionFilter.addFilter(new TargetItemCategoryInclusionFilter(m_dbRule, m_state));
					aggregatedInclusionFilter.addFilter(new TargetItemAttributeInclusionFilter(m_dbRule, m_state));
					
					oTargetFilter.add(aggregatedInclusionFilter);
					oTargetFilter.add(new TargetItemInclusionFilter(m_dbRule, m_state));
					
					// The exclusion aggregate takes its own flag from the target's associate
					// exclusion setting.
					boolean sAssoExclusionTarget = YFCCommon.equals(m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Target(),
							"Y");
					AggregatedDeletionFilter aggregatedExclusionFilter = new AggregatedDeletionFilter(sAssoExclusionTarget);
					aggregatedExclusionFilter.addFilter(new TargetItemCategoryExclusionFilter(m_dbRule, m_state));
					aggregatedExclusionFilter.addFilter(new TargetItemAttributeExclusionFilter(m_dbRule, m_state));
					
					oTargetFilter.add(aggregatedExclusionFilter);
					oTargetFilter.add(new TargetItemExclusionFilter(m_dbRule, m_state));
					oTargetFilter.add(new TargetGlobalExclusionFilter(m_dbRule, m_state));
					oTargetFilter.add(new PricelistExclusionFilter(m_dbRule, m_state));
					return oTargetFilter;
				}};
		}
		
		
		/**
		 * Builds the trigger chain in the same order as the target chain, but without a price list
		 * exclusion filter.
		 */
		@Override
		protected FilterInitializer getTriggerInitializer() {
			return new FilterInitializer(){
				public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state) {
					List<IFilter> oTriggerFilter = new ArrayList<IFilter>();
					
					boolean sAssoInclusionTrigger = YFCCommon.equals(m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Trigger(), 
							"Y");
					AggregatedAdditionFilter aggregatedInclusionFilter = new AggregatedAdditionFilter(sAssoInclusionTrigger);
					aggregatedInclusionFilter.addFilter(new TriggerItemCategoryInclusionFilter(m_dbRule, m_state));
					aggregatedInclusionFilter.addFilter(new TriggerItemAttributeInclusionFilter(m_dbRule, m_state));
					
					oTriggerFilter.add(aggregatedInclusionFilter);
					oTriggerFilter.add(new TriggerItemInclusionFilter(m_dbRule, m_state));
					
					// The variable is reused, and from here on it holds the trigger's associate
					// exclusion setting, not the inclusion one.
					sAssoInclusionTrigger = YFCCommon.equals(m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Trigger(), 
							"Y");
					AggregatedDeletionFilter aggregatedExclusionFilter = new AggregatedDeletionFilter(sAssoInclusionTrigger);
					aggregatedExclusionFilter.addFilter(new TriggerItemCategoryExclusionFilter(m_dbRule, m_state));
					aggregatedExclusionFilter.addFilter(new TriggerItemAttributeExclusionFilter(m_dbRule, m_state));
					oTriggerFilter.add(aggregatedExclusionFilter);
					oTriggerFilter.add(new TriggerItemExclusionFilter(m_dbRule, m_state));
					oTriggerFilter.add(new TriggerGlobalExclusionFilter(m_dbRule, m_state));
					return oTriggerFilter;
				}};
		}
		
	}
