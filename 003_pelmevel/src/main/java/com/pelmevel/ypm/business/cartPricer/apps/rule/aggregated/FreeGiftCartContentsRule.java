/*
 * Prices a free-gift cart-contents rule. A non-custom rule must first have trigger items. Then the
 * first quantity tier's free-gift action is cloned once for each target item that has cart lines,
 * each clone getting that item's free-gift lines. One remainder action is added that shares the
 * same FreeGiftRemainderStruct as every clone. The gift quantity comes from the action's
 * WhenToApply setting and the combination count. If no action results and the priceable asks for
 * rejected-rule processing, the rule is recorded as rejected, with reasons for each combination
 * criterion.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMRejectionReason;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.FreeGiftRemainderAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.FreeGiftRemainderStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.RejectedPricingRuleImpl;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FreeGiftCartContentsRule extends EnhancedCartContentsRule   
{
    private static final YFCLogCategory _cat = YFCLogCategory.instance(FreeGiftCartContentsRule.class);

    /**
     * Custom rules always pass. A non-custom rule fails when no trigger item is defined or the
     * trigger list is empty, and a rejection with YPM_NO_VALID_TRIGGERS is recorded only if the
     * priceable requests rejected-rule processing.
     */
    @Override
    protected boolean isRuleTriggerAndTargetConditionSatisfied() {
        //Without trigger items defined this rule cannot get fired, so bail out of rule processing.
        if (!isCustomRule && (!b_triggerItemDefined || m_triggerItems.size() == 0)) {
            if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
                rejectedRule.setStatusMsgCode("YPM_NO_VALID_TRIGGERS");
                ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
            }
            return false;
        }
        return true;
    }
    
    
    /**
     * Constructor taking the necessary data to construct the rule's rete network.
     * @param oCtx yantra context used for the pricing transaction.
     * @param dbRule the db rule against which the rule has been defined.
     * @param actionList a list of action that this rule can perform.
     * @param pricingDate the date to be used for matching date/time-related criteria.
     */
    public FreeGiftCartContentsRule(YFSContext oCtx, 
    		YPM_Pricing_Rule dbRule,
    		List<TieredQuantityActions> actionList, 
    		YTimestamp pricingDate) {
        super(oCtx, dbRule, actionList, pricingDate);
    }
    
    @Override
    public String getRuleName()
	{
		return "CartContentsRule";
	}
    
    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<IAction> getRuleActions() 
    {
    	// Stays null when the combination count is zero or there are no quantity tiers, which
    	// sends control to the rejection branch below.
    	ArrayList<IAction> ret = null;
    	ComboCountSolution combinationCount = getCombinationSolution();
    	
    	// Maps each item to the string line indexes of its cart lines, as stored in the "cart"
    	// state entry.
    	Map <ItemUOMStruct, List<String>>  itemLineIndexMap = (Map <ItemUOMStruct, List<String>> ) getString("cart","itemLineIndexMap").getProperty().getValue();

    	if(combinationCount.getCombinationCount() > 0 && !m_quantityTiers.isEmpty())
    	{
    		// This needs to be enhanced for Tiered quantity
    		TieredQuantityActions tqa = (TieredQuantityActions)m_quantityTiers.get(0);  	    	
    		// Taken from the first clone and then set on every later clone and on the remainder
    		// action, so all of them use one filter instance.
    		IDiscountAdjustmentFilter discountFilter = null;
    		// Can be a limit, a computed count, -1.0 for ALL, or 0.0 when WhenToApply is
    		// unrecognised.
    		Double remainingFreeGiftQuantity = getFreeGiftQuantity((BasePricingAction)tqa.getAction(), combinationCount);
    		//keeps track of the cumulative unassigned free gift quantity
    		FreeGiftRemainderStruct remainderStruct = new FreeGiftRemainderStruct(((BasePricingAction)tqa.getAction()).getRuleAction(),remainingFreeGiftQuantity, m_targetItems, getTargetExcludedItemSet());
    		YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();	    		

    		for (ItemUOMStruct item : this.getItemsToCreateActionsFor((BasePricingAction)tqa.getAction(), m_targetItems)) 
    		{
    			_cat.verbose(" Item key " + item + " is part of combination rule");           
    			double itemCombinationCount=combinationCount.getCombinationCount();
    			// With an empty trigger list each action applies once: for example, a combination
    			// count of 3 still gives timesToApply 1.
    			if(this.m_triggerItems.size()==0)
    				itemCombinationCount=1;

    			List<String> lineIndexList = itemLineIndexMap.get(item);
    			// An item with no cart lines gets no action.
    			if (YFCCommon.isVoid(lineIndexList)) {
    		    	continue;
    		    }

    			MultiLineFreeGiftDiscountAction bpa = (MultiLineFreeGiftDiscountAction)tqa.getAction();
    			// Per-item line indexes, times to apply and filter are set on a clone rather than
    			// on the tier's action object.
    			bpa = (MultiLineFreeGiftDiscountAction)bpa.clone();
    			if (discountFilter == null){
    				discountFilter = bpa.getDiscountAdjustmentFilter();
    			}
    			// Every clone and the remainder action receive this same remainderStruct instance.
    			bpa.setRemainderStruct(remainderStruct);
    			bpa.setQualiferLinesInfo(new QualifierLinesInfoStruct(m_state, this, bpa, combinationCount));
    			bpa.setTimesToApply(itemCombinationCount);
    			bpa.setDiscountAdjustmentFilter(discountFilter);
    			// When rule actions exist and the target is the highest or lowest priced item, the
    			// action is wrapped in a DeferredAction instead of being added directly.
    			if(!m_ruleAction.isEmpty() && isTargetHighestOrLowestPrice() )
    			{
    				addAction(new DeferredAction(bpa), item);
    			}
    			else
    			{
    				addAction(bpa, item);
    			}

    	    	Iterator<String> iter = lineIndexList.iterator();    			                		                		                	        
    	        while(iter.hasNext()) 
    	        {
    	        	String lineIndex = (String)iter.next();
    	        	String path = "line["+lineIndex + "]";

    	        	// Only lines the state marks as free-gift lines are attached; other lines of
    	        	// the same item are skipped.
    	        	if (freeGiftUtils.isFreeGiftLine((YPMRuleEngineState) m_state, path)) {
    	        		RuleEngineDoubleProperty extendedPrice = (RuleEngineDoubleProperty) getNumeric(path, "extendedPrice").getProperty();
    	        		RuleEngineDoubleProperty unitPrice = (RuleEngineDoubleProperty) getNumeric(path, "unitPrice").getProperty();
    	        		HashMap<String, ItemUOMPriceTypePriceStruct> priceTypeToLineWeight = new HashMap(1);

    	        		ItemUOMPriceTypePriceStruct ptpStruct = new ItemUOMPriceTypePriceStruct(item, unitPrice, extendedPrice,
    	        				false, getNumeric(path, "quantity").getProperty().doubleValue(), lineIndex, YPMConstants.YPM_DEFAULT_PRICE);
    	        		// A single entry keyed by a null price type, carrying the line's quantity
    	        		// and the default price type.
    	        		priceTypeToLineWeight.put(null, ptpStruct);
    	        		bpa.addLineIndex(getState(), lineIndex, priceTypeToLineWeight, extendedPrice.doubleValue());
    	        	}
    	        }

    			// Reads the raw aggregatedFreeGiftQty for the item, without the manual-adjustment
    			// deduction that getSKUCount applies.
    			bpa.setTotalQuantity(getNumeric(item.getKey(), "aggregatedFreeGiftQty")
    	    			.getProperty().doubleValue());
    		}
    		//remainder action for the free gift quantity not yet assigned to a line
    		if(tqa.getAction() != null)
    		{
    			// Built from the tier's rule action, the target items and the globally excluded
    			// targets, then added against the target item that FreeGiftRemainderAction
    			// reports.
    			BasePricingAction bpa = new FreeGiftRemainderAction(((BasePricingAction)tqa.getAction()).getRuleAction(), m_targetItems, getTargetExcludedItemSet());
    			((FreeGiftRemainderAction)bpa).setRemainderStruct(remainderStruct);
    			bpa.setDiscountAdjustmentFilter(discountFilter);
    			bpa.setQualiferLinesInfo(new QualifierLinesInfoStruct(m_state, this, (MultiLineBasePricingAction)bpa, combinationCount));
    			addAction(bpa, ((FreeGiftRemainderAction)bpa).getFreeGiftTargetItem());    			
    		}

    		ret = getActions();
    	}

    	// Covers both no combinations and a run that produced an empty action list.
    	if(ret == null || ret.isEmpty()){
    		if(((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()){
    			RejectedPricingRule rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
    			// Each criterion of the combination solution contributes its own list of rejection
    			// reasons.
    			for(RuleCriteriaState criteria : combinationCount.getCriteriaList()){
    				List<YPMRejectionReason> rejectionReasonList = constructComboRejectionReason(criteria);
    				rejectedRule.addRejectionReasons(rejectionReasonList);
    			}
    			rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_TRIGGER_QUANTITY");
    			((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
    		}
    	}

    	return ret;
    }
    
    /**
     * Appends to the triggerAndTargetItemList field every target item whose SKU count is positive,
     * but only when the combination count is positive.
     */
    private List<ItemUOMStruct> getTriggerAndTargetItemList(){

    	Double combinationCount = this.getCombinationCount();
    	if(combinationCount > 0){
    		for (ItemUOMStruct targetItemStruct: m_targetItems) {
    			Double occurences = getSKUCount(targetItemStruct);
    			if(occurences != null && occurences > 0){
    				triggerAndTargetItemList.add(targetItemStruct);
    			}
    		}
    	} 
    	
    	return triggerAndTargetItemList;
    }

    //free gift quantity allowed by the action's WhenToApply setting
    private Double getFreeGiftQuantity(BasePricingAction action, ComboCountSolution combinationCount)
    {
    	_cat.info("Inside getFreeGiftQuantity");
    	if (_cat.isDebugEnabled()) {
    		_cat.debug("Action: %s",action.toString());
    		_cat.debug("Action-WhenToApply: %s",action.getRuleAction().getWhen_To_Apply());
    		_cat.debug("Action-PricingRuleTargetItemList.size(): " + action.getRule().getPricing_Rule_Target_ItemList().size());
    	}

    	// SINGLE_ITEM gives 1.0, and SPECIFIC_NUMBER returns the target occurrence limit
    	// unchanged.
    	if(YFCCommon.equals("SINGLE_ITEM", action.getRuleAction().getWhen_To_Apply()))
    	{
    		return 1.0;
    	}
    	else if(YFCCommon.equals("SPECIFIC_NUMBER", action.getRuleAction().getWhen_To_Apply()))
    	{
    		return action.getRuleAction().getTarget_Occurrence_Limit();
    	}
    	else if(YFCCommon.equals("EACH_COMBINATION", action.getRuleAction().getWhen_To_Apply()))
    	{    		
    		// For example, with 2 combinations and a target quantity of 3, no limit gives 6, and a
    		// limit of 5 gives min(5, 6) = 5.
    		if(YFCCommon.isVoid(action.getRuleAction().getTarget_Occurrence_Limit()))
    		{
    			return combinationCount.getCombinationCount() * getTargetQuantity(action);
    		}
    		else
    		{
    			return Math.min
    			(
    				action.getRuleAction().getTarget_Occurrence_Limit(),
    				combinationCount.getCombinationCount() * getTargetQuantity(action)
    			);
    		}
    	}
    	else if(YFCCommon.equals("ALL", action.getRuleAction().getWhen_To_Apply()))
    	{
    		// ALL returns -1.0, a value no computed count can take.
    		return -1.0;
    	}        
    	else
    	{
    		return 0.0;//no WhentoApply, give nothing
    	}
    }  

    @SuppressWarnings("unchecked")
    private Double getTargetQuantity(BasePricingAction action)
    {
        // Only the first target-item row is used. A non-positive quantity, an empty list or a null
        // list each yield 1.0.
        List lTargetQty = action.getRule().getPricing_Rule_Target_ItemList();
        if(!YFCCommon.equals(null, lTargetQty) && lTargetQty.size() > 0){
            YPM_Pricing_Rule_Target_Item oYPMPricingRuleTarget = (YPM_Pricing_Rule_Target_Item) lTargetQty.get(0);
            if(oYPMPricingRuleTarget.getQuantity() > 0)
                return oYPMPricingRuleTarget.getQuantity();
            else
                return 1.0;
        }
        return 1.0;
    }    

    ///Calculate discounted items taking into account manual adjustment to item SKU
    @Override
    public Double getSKUCount(ItemUOMStruct itemStruct) {
        Double count = null;

        YPMRuleEngineState rstate = (YPMRuleEngineState)m_state;

        // Starts from the aggregated free-gift quantity held in state for the item key.
        count = (Double)rstate.getStateEntry(itemStruct.getKey(), "aggregatedFreeGiftQty").getProperty().getValue();

        // Deducts manually adjusted quantity only when the rule ignores manually adjusted lines.
        // For example, an aggregated count of 5 with 2 manually adjusted units gives 3.
        if (m_dbRule.ignoreRuleOnManualAdjustment()) {
            //Adjust free gift count by subtracting the number of manually price adjusted line items for this item
            if (rstate.processRulesSequentiallyById()
                && rstate.getRuleExclusivityType(m_dbRule) == YPMExclusivityProcessor.ExclusivityType.ALL) {
                //if rules are setup to be processed sequentially using exclusivity, then get only the items
                //manually adjusted since the last rule in the exclusivity set chronologically.
                count -= rstate.getExclusivityProcessor().getManualSKUCount(itemStruct, rstate.getRuleExclusivityId(m_dbRule));
            } else {
                // Outside sequential ALL-exclusivity processing, the whole cart's manually
                // adjusted quantity for this item is subtracted.
                Map<ItemUOMStruct, Double> itemLineIndexMap = (Map<ItemUOMStruct, Double>) rstate.getStateEntry("cart","productManualItemQtyMap").getProperty().getValue();
                Double dManuallyAdjustedItemQty = (Double) itemLineIndexMap.get(itemStruct);
                count -= dManuallyAdjustedItemQty;  //each item manually adjusted is unavailable for a free gift calculation
            }
        }		

        return count;
    }  
    
    /**
     * Returns a new set filled from the "cart" GloballyExcludedTar entry, or an empty set when
     * that entry is void, so callers never hold the state's own set.
     */
    private Set<ItemUOMStruct> getTargetExcludedItemSet() 
    {
    	IStateEntry ret = m_state.getStateEntry("cart", "GloballyExcludedTar");
    	Set<ItemUOMStruct> targetExcludedItemList = new HashSet<ItemUOMStruct>();    	
    	if(!YFCCommon.isVoid(ret))
    	{
    		targetExcludedItemList.addAll( (Set<ItemUOMStruct>)ret.getProperty().getValue());
    	}
    	return targetExcludedItemList;
	}
    
}
