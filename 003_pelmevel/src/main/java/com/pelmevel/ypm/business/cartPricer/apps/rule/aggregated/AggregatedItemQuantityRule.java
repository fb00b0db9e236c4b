package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.ItemQuantityRule;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * This rule is triggered based on aggregated quantity of all items for a particular item across all line.
 * Need to set related lines flag on all target items that meet thresholds.
 */
public class AggregatedItemQuantityRule extends ItemQuantityRule {
	//Quantity thresholds.
	private List<TieredQuantityActions> m_quantityTiers = null;
	//List which stores all the item keys on which action is performed and is used to set the related line flag.
	private List<ItemUOMStruct> targetItemList=new ArrayList<ItemUOMStruct>();
	
    public AggregatedItemQuantityRule(YPM_Pricing_Rule ruleDbInst, List<TieredQuantityActions> actionList, YTimestamp pricingDate)
    {
        super(ruleDbInst, actionList, pricingDate);
        // Keeps its own reference to the tier list, which hides any field of the same name in the
        // parent.
        m_quantityTiers = actionList;
    }    
    
    @Override
    protected Double getQuantityForLine(String sLinePath, ItemUOMStruct anItemUOMStruct)
	{
		Double dQty = null;
		if (m_dbRule.ignoreRuleOnPriceLock())
		{
			//Calculate only over non locked line and calculate the aggregated quantity for non locked lines.
			dQty = (Double)getNumeric((String)anItemUOMStruct.getKey(),"aggregatedNonLockedQty").getProperty().getValue();
		}
		else
		{
			//Calculate aggregated quantity across all lines,locked and non-locked.
			dQty = (Double)getNumeric((String)anItemUOMStruct.getKey(),"aggregatedQty").getProperty().getValue();
			
		}
		if (m_dbRule.ignoreRuleOnManualAdjustment())
		{
			//Calculate for non manually adjusted lines only.
			Map<ItemUOMStruct,Double> itemLineIndexMap = (Map<ItemUOMStruct, Double >)getString("cart","productManualItemQtyMap").getProperty().getValue();
			Double dManuallyAdjustedItemQty = itemLineIndexMap.get(anItemUOMStruct);
			// Fails with a NullPointerException when the item has no entry in
			// productManualItemQtyMap.
			dQty -= dManuallyAdjustedItemQty;
		}
		return dQty;
	}
	
	
	@Override
	public ArrayList<IAction> getRuleActions() {
		filterActionsOrOrderLines(true);
		return m_ruleAction;
	}


	/*
	 * Get the target items which satisfy thresholds and then sets the flag is related on all line items.
	 */
	@Override
	protected void applyLinesFilter() {			    
		
		//Get all the priced lines in the bill entity.
		IPricingState state = (IPricingState)m_state;
		IYPMPriceableEntity priceable = state.getPriceable();
		// Populates targetItemList, which the loop below reads; entries from earlier calls stay in
		// the list.
		filterActionsOrOrderLines(false);
		List<YPMPricedOrderLineImpl> pricedLineList = priceable.getPricedEntity().getPricedLineList();
		//Iterate over all the priced line item and set the related line flag for items involved in the rule. 
		Iterator<YPMPricedOrderLineImpl> jiter = pricedLineList.iterator();
		while (jiter.hasNext())
		{
			YPMPricedOrderLineImpl pricedLine = jiter.next();
			ItemUOMStruct pricedLineItemUOM = new ItemUOMStruct(pricedLine.getItem_Id(), pricedLine.getUom());
			//Set flags only for line items which meet the threshold.
			if (targetItemList.contains(pricedLineItemUOM))
			{
				pricedLine.setIsRelatedLine(true);
			}
		}		
	}
	


	
	/**
	 * Only target items of the rule that actually appear in the cart, by item and unit of measure,
	 * are considered.
	 */
	private void filterActionsOrOrderLines(boolean filterActions) {								
		@SuppressWarnings("unchecked")
		Map<ItemUOMStruct,List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)getString("cart","itemLineIndexMap").getProperty().getValue();
		HashMap<String,BasePricingAction> qtyXActions = new HashMap<String,BasePricingAction>();
		//Iterate over all the target items of the pricing rule.
		Iterator<YPM_Pricing_Rule_Target_Item> iter= m_dbRule.getPricing_Rule_Target_ItemList().iterator();
		while(iter.hasNext())
		{
			YPM_Pricing_Rule_Target_Item aTargetItem = iter.next();
			ItemUOMStruct itemStruct = new ItemUOMStruct(aTargetItem.getTarget_Item_ID(), aTargetItem.getTarget_UOM());
			if(itemLineIndexMap.containsKey(itemStruct))
			{
				//Get all line index for that target item.
				List<String> lineIndexList = itemLineIndexMap.get(itemStruct);
				Iterator<String> jiter = lineIndexList.iterator();
				//Iterate over all the line index for that target item and trigger the rule if any of the line items meet the criterion.
				while(jiter.hasNext())
				{
					String lineIndex = jiter.next();
					String path = "line["+lineIndex+"]";
					//Ignore rule actions for priced locked lines.
					if (m_dbRule.ignoreRuleOnPriceLock())
					{
						String isUnitPriceLocked = (String) getString(path,"isPriceLocked").getProperty().getValue();
						if(YFCCommon.equals("Y",isUnitPriceLocked))	
							continue;
					}
					//Ignore rule actions for lines with any manual adjustment.
					if (m_dbRule.ignoreRuleOnManualAdjustment() && ((YPMRuleEngineState)getState()).hasAnyManualAdjustment(lineIndex)) 
						continue;
					
					Double dQty = getQuantityForLine(path,itemStruct);
				    // Scans tiers from the last entry down, so the highest reached tier wins if
				    // the list is ascending.
				    for(int i=m_quantityTiers.size() - 1; i>=0; i--)
				    {
				    	TieredQuantityActions tqa = m_quantityTiers.get(i);
				        if (YFCDoubleUtils.greaterThanEqualTo(dQty,tqa.getQuantity()))
				        {
				        	if (filterActions)
				        	{
					        	// Item key plus tier quantity groups all lines of the same item
					        	// and tier into one cloned action.
					        	String sMapKey = itemStruct.getKey()+"||"+tqa.getQuantity().toString();
						        MultiLineBasePricingAction bpa = (MultiLineBasePricingAction)qtyXActions.get(sMapKey);
						        if (bpa == null)
						        {
						        	bpa = (MultiLineBasePricingAction)tqa.getAction();
						            bpa = (MultiLineBasePricingAction)bpa.clone();
						            qtyXActions.put(sMapKey, bpa);
						            m_ruleAction.add(bpa);									
						        }
						        bpa.addLineIndex(lineIndex,getNumeric(path,"extendedPrice").getProperty().doubleValue());	
						        break;
					        }
					        else{
					        	//If this method is being used to mark the related lines,just populate the item key.
					        	targetItemList.add(itemStruct);
					        }
					     }
					  }
				}
		     }
        }
	}


}
