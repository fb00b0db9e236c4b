package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CartContentsRule extends BasePricingRule
{
    private static final YFCLogCategory _cat = YFCLogCategory
            .instance(CartContentsRule.class);

    protected List<YPM_Pricing_Rule_Item> m_cartContents = null;

    protected boolean m_andCombinations = false;

    protected boolean m_applyToCombinations = false;

    private MultiLineBasePricingAction action = null;
    
    private List<ItemUOMStruct> triggerAndTargetItemList = new ArrayList<ItemUOMStruct>();

    /**
     * Default constructor which takes a YPC Rule object to instantiate.
     * 
     * @param dbRule
     *            YPC object which has the information for this rule.
     * @param actionToPerform
     *            Action to perform if this rule is satisfied.
     * @param pricingDate
     *            Date used for pricing.
     */
    public CartContentsRule(YPM_Pricing_Rule dbRule, IAction actionToPerform,
            YTimestamp pricingDate)
    {
        super(dbRule, actionToPerform);

        // ALL_ITEMS means every trigger item must be present; any other code sums combinations
        // over the trigger items that qualify.
        m_andCombinations = YFCCommon.equals(m_dbRule.getItem_Operator_Code(),
                "ALL_ITEMS");

        // Only the first action decides whether the count is passed on; the list must hold at
        // least one action.
        YPM_Pricing_Rule_Action anAction = (YPM_Pricing_Rule_Action) dbRule
                .getPricing_Rule_ActionList().get(0);
        m_applyToCombinations = YFCCommon.equals(anAction.getWhen_To_Apply(),
                "EACH_COMBINATION");
        m_cartContents = dbRule.getPricing_Rule_ItemList();
        action = (MultiLineBasePricingAction)actionToPerform;
        super.setPricingDate(pricingDate);
    }

    @Override
    public String getRuleName()
    {
        return "CartContentsRule";
    }

    /*
     * Get the rule action to trigger.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<IAction> getRuleActions()
    {
        /*
         * The number of times the action is applied is limited by the count of
         * the first target item: if there are 3 combinations of trigger items
         * but only 2 target items, the action is applied twice. The count is
         * only passed to the action when it is set to "EACH_COMBINATION".
         */
        ArrayList<IAction> ret = null;
        Double combinationCount = getCombinationCount();        
        // Combination count is Double.MAX_VALUE when ALL_ITEMS has no trigger items, so the action
        // still fires and is then capped by the target count.
        if (combinationCount > 0)
        {
        	YPM_Pricing_Rule_Target_Item targetItem = (YPM_Pricing_Rule_Target_Item) m_dbRule.getPricing_Rule_Target_ItemList().get(0);
            ItemUOMStruct targetItemStruct = new ItemUOMStruct(targetItem.getTarget_Item_ID(), targetItem.getTarget_UOM());
            Double targetCount = getSKUCount(targetItemStruct); 
            _cat.verbose(" Target count is : " +targetCount);
            // Example: 3 combinations and a target count of 2 gives 2 applications.
            if (YFCDoubleUtils.greaterThan(combinationCount,targetCount))
            {
                combinationCount = targetCount;
            }
            else if (m_cartContents.size() == 0)
            {
                //Without trigger items the action is applied once.
                combinationCount = 1.0;
            }

            if (m_applyToCombinations)
            {
                action.setTimesToApply(combinationCount);
            }            
            // Line indexes are added only for the first target item; other target items get no
            // line index here.
            addLineIndicesToAction(targetItemStruct);
            ret =  m_ruleAction;
        }
        else
        {
            ret = null;
        }
        return ret;
    }

    private Double getCombinationCount()
    {
        /*
         * Get the number of trigger combinations in the cart. For ALL_ITEMS it is
         * the minimum, over all trigger items, of the item count divided by the
         * required quantity (zero if any trigger item is missing). Otherwise it is
         * the sum of these values over the trigger items that meet their quantity.
         * The same item key can be present on several lines; aggregated counts are used.
         */
    	Double combinationCount = Double.MAX_VALUE;
        if (m_andCombinations)
        {
            Iterator<YPM_Pricing_Rule_Item> iter = m_cartContents.iterator();
            while (iter.hasNext())
            {
                YPM_Pricing_Rule_Item content = iter.next();
                ItemUOMStruct triggerItemUOM = new ItemUOMStruct(content.getItem_ID(), content
                        .getUnit_Of_Measure());
                Double occurences = getSKUCount(triggerItemUOM);
                if (occurences != null)
                {
                    // Example: 7 units with a required quantity of 3 give 2 combinations.
                    occurences = Math.floor(occurences/ content.getQuantity());
                    if (YFCDoubleUtils.lessThan(occurences,combinationCount))
                    {
                        combinationCount = occurences;
                    }
                    triggerAndTargetItemList.add(triggerItemUOM);
                }
                else
                {
                    // A missing trigger item forces zero, but later items may still lower it
                    // further and are still added to triggerAndTargetItemList.
                    combinationCount = new Double(0);
                }
            }
        }
        else
        {
            combinationCount = new Double(0);
            Iterator<YPM_Pricing_Rule_Item> iter = m_cartContents.iterator();
            while (iter.hasNext())
            {
                YPM_Pricing_Rule_Item content = iter.next();

                ItemUOMStruct triggerItemUOM = new ItemUOMStruct(content.getItem_ID(), content
                        .getUnit_Of_Measure());
                Double occurences = getSKUCount(triggerItemUOM);
                // Items below their required quantity add nothing and are not marked as trigger
                // items.
                if (occurences != null && YFCDoubleUtils.greaterThanEqualTo(occurences,content.getQuantity()))
                {
                    occurences = Math.floor(occurences / content.getQuantity());
                    combinationCount = combinationCount + occurences;
                    triggerAndTargetItemList.add(triggerItemUOM);
                }
            }
        }
        _cat.verbose(" Combination count is : " +combinationCount);
        return combinationCount;
    }
    
    
	@Override
	protected void applyLinesFilter() {
		List<ItemUOMStruct> triggerAndTargetItemList = getTriggerAndTargetItemList();
		IPricingState state = (IPricingState)m_state;
		IYPMPriceableEntity priceable = state.getPriceable();
		List<YPMPricedOrderLineImpl> pricedLineList = priceable.getPricedEntity().getPricedLineList();
		Iterator<YPMPricedOrderLineImpl> jiter = pricedLineList.iterator();
		while (jiter.hasNext())
		{
			YPMPricedOrderLineImpl pricedLine = jiter.next();
			ItemUOMStruct pricedLineItemUOM = new ItemUOMStruct(pricedLine.getItem_Id(), pricedLine.getUom());
			if (triggerAndTargetItemList.contains(pricedLineItemUOM))
			{
				pricedLine.setIsRelatedLine(true);
			}
		}		
	}    
    
    @SuppressWarnings("unchecked")
	private List<ItemUOMStruct> getTriggerAndTargetItemList()
    {
    	// Calls getCombinationCount again, which appends the trigger items a second time; the
    	// shared list keeps growing across calls.
    	Double combinationCount = getCombinationCount();
        if (combinationCount > 0)
        {
            // targetCount is not used further in this method.
            Double  targetCount = Double.valueOf(Double.MAX_VALUE); 
            Iterator<YPM_Pricing_Rule_Target_Item> iter = m_dbRule.getPricing_Rule_Target_ItemList().iterator();
            while(iter.hasNext())
            {
            	YPM_Pricing_Rule_Target_Item aTargetItem = iter.next();
            	ItemUOMStruct targetItemStruct = new ItemUOMStruct(aTargetItem.getTarget_Item_ID(),aTargetItem.getTarget_UOM());
            	Double occurences = getSKUCount(targetItemStruct);
            	if (occurences != null && occurences > 0)
            	{
            		triggerAndTargetItemList.add(targetItemStruct);
            	}
            	 
            }
        }
    	return triggerAndTargetItemList;
    }

    @SuppressWarnings("unchecked")
	private void addLineIndicesToAction(ItemUOMStruct targetItemStruct)
    {  
    	Map<ItemUOMStruct,List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)getString("cart","itemLineIndexMap").getProperty().getValue();
    	// Assumes the target item has lines in the cart; if not, the iterator call throws a
    	// NullPointerException.
    	List<String> lineIndexList = itemLineIndexMap.get(targetItemStruct);
    	Iterator<String> iter = lineIndexList.iterator();
		while(iter.hasNext())
		{
			String lineIndex = iter.next();
			String path = "line["+lineIndex+"]";
			// As in the aggregated item rules, price-locked and manually adjusted lines are skipped
			// when the rule ignores them.
			if (m_dbRule.ignoreRuleOnPriceLock())
			{
				String isUnitPriceLocked = (String) getString(path,"isPriceLocked").getProperty().getValue();
				if(YFCCommon.equals("Y",isUnitPriceLocked))	
					continue;
			}
			if (m_dbRule.ignoreRuleOnManualAdjustment() && ((YPMRuleEngineState)getState()).hasAnyManualAdjustment(lineIndex)) 
				continue;
			action.addLineIndex(lineIndex,getNumeric(path,"extendedPrice").getProperty().doubleValue());
			_cat.verbose(" Action will be performed on line index " + lineIndex);
		}
    }
    
	protected Double getSKUCount(ItemUOMStruct itemStruct)
	{
		Double count = null;
		
		// Locked lines are left out of the count only when the rule ignores price-locked lines.
		if (m_dbRule.ignoreRuleOnPriceLock())
		{
			//Calculate only over non locked line and calculate the aggregated quantity for non locked lines.
			count = (Double)getNumeric((String)itemStruct.getKey(),"aggregatedNonLockedQty").getProperty().getValue();
		}
		else
		{
			//Calculate aggregated quantity across all lines,locked and non-locked.
			count = (Double)getNumeric((String)itemStruct.getKey(),"aggregatedQty").getProperty().getValue();
			
		}
		if (m_dbRule.ignoreRuleOnManualAdjustment())
		{
			//Calculate for non manually adjusted lines only.
			Map<ItemUOMStruct,Double> itemLineIndexMap = (Map<ItemUOMStruct, Double >)getString("cart","productManualItemQtyMap").getProperty().getValue();
			Double dManuallyAdjustedItemQty = itemLineIndexMap.get(itemStruct);
			// Throws a NullPointerException if the item has no entry in productManualItemQtyMap.
			count -= dManuallyAdjustedItemQty;
		}
		return count;
	}
    
    @Override
    public boolean isRuleTargetPresent()
    {
    	//Check if target items are present in the cart.
    	YPM_Pricing_Rule_Target_Item targetItem = (YPM_Pricing_Rule_Target_Item) m_dbRule.getPricing_Rule_Target_ItemList().get(0);
        ItemUOMStruct targetItemStruct = new ItemUOMStruct(targetItem.getTarget_Item_ID(), targetItem.getTarget_UOM());
        Double targetCount = getSKUCount(targetItemStruct);
        if (targetCount != null && targetCount > 0)
        {
            return true;
        }
        return false;
    }
}
