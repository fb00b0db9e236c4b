package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.FeatureBasedANDItemQuantityRule;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Rule to perform actions on all items for a given feature and which meet 
 * a quantity threshold in aggregate. Selects all items having feature combination on the entire Bill Entity.
 * If a particular thresholds is met, the highest eligible threshold action is taken on all items.
 * 
 */
public class AggregatedFeatureBasedANDItemQuantityRule extends FeatureBasedANDItemQuantityRule {
	private static final YFCLogCategory _cat = YFCLogCategory
	.instance(AggregatedFeatureBasedANDItemQuantityRule.class);
	//List which stores all the item keys on which action is performed and is used to set the related line flag.
	private List<ItemUOMStruct> targetItemList=new ArrayList<ItemUOMStruct>();
	public AggregatedFeatureBasedANDItemQuantityRule(YPM_Pricing_Rule dbRule,
			List<TieredQuantityActions> actionList, YTimestamp pricingDate) {
		super(dbRule, actionList, pricingDate);
	}

	@Override
	protected Double getQuantityForLine(String sLinePath, ItemUOMStruct anItemUOMStruct)
	{
		Double dQty = null;
		// The quantity is read by item key, not by line, so every line of the same item sees the
		// same aggregated total; sLinePath is not used here.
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
			@SuppressWarnings("unchecked")
			Map<ItemUOMStruct,Double> itemLineIndexMap = (Map<ItemUOMStruct, Double >)getString("cart","productManualItemQtyMap").getProperty().getValue();
			// If the map has no entry for this item, the unboxing on the next line throws a
			// NullPointerException.
			Double dManuallyAdjustedItemQty = itemLineIndexMap.get(anItemUOMStruct);
			// Example: aggregated quantity 10 with 3 units on manually adjusted lines leaves 7 to
			// compare against the tiers.
			dQty -= dManuallyAdjustedItemQty;
		}
		return dQty;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<IAction> getRuleActions() {	
		filterActionsOrOrderLines(true);		
		return m_ruleAction;
	}
	
	/**
	 * With filterActions true this builds one cloned action per item and tier and adds it to
	 * m_ruleAction; with false it only fills targetItemList for applyLinesFilter.
	 */
	private void filterActionsOrOrderLines(boolean filterActions)
	{
		List<YPM_Pricing_Rule_Target_Attribute_Value> targetAttributes = m_dbRule.getPricing_Rule_Target_Attribute_ValueList();
		HashMap<String,MultiLineBasePricingAction> qtyXActions = new HashMap<String,MultiLineBasePricingAction>();
		Map<ItemUOMStruct,List<YPM_Pricing_Rule_Target_Attribute_Value>> prodFtrMap = (Map<ItemUOMStruct,List<YPM_Pricing_Rule_Target_Attribute_Value>>)getString("cart","prodFtrMap").getProperty().getValue();
		Map<YPM_Pricing_Rule_Target_Attribute_Value,List<ItemUOMStruct>> ftrProdMap = (Map<YPM_Pricing_Rule_Target_Attribute_Value,List<ItemUOMStruct>>)getString("cart","ftrProdMap").getProperty().getValue();
		Map<ItemUOMStruct,List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)getString("cart","itemLineIndexMap").getProperty().getValue();		
		Iterator<ItemUOMStruct> itemIter = prodFtrMap.keySet().iterator();
		//Iterate over all items.
		while(itemIter.hasNext())
		{
			ItemUOMStruct anItemUOMKey = itemIter.next();
			List<YPM_Pricing_Rule_Target_Attribute_Value> ftrList   = prodFtrMap.get(anItemUOMKey);
			//Filter out items which don't have requested features.
			if (isSubsetOf(targetAttributes,ftrList))
			{
				_cat.verbose(" Item key " + anItemUOMKey + " is part of feature rule");
				List<String> lineIndexList = itemLineIndexMap.get(anItemUOMKey);
				// Assumes every item key in prodFtrMap also has a line index list; a missing entry
				// throws a NullPointerException.
				Iterator<String> iter= lineIndexList.iterator();
				while(iter.hasNext())
				{
					String lineIndex = iter.next();
					String path = "line["+lineIndex+"]";
					if (m_dbRule.ignoreRuleOnPriceLock())
					{
						String isUnitPriceLocked = (String) getString(path,"isPriceLocked").getProperty().getValue();
						if(YFCCommon.equals("Y",isUnitPriceLocked))	
							continue;
					}
					if (m_dbRule.ignoreRuleOnManualAdjustment() && ((YPMRuleEngineState)getState()).hasAnyManualAdjustment(lineIndex)) 
						continue;
					
					Double dQty = getQuantityForLine(path,anItemUOMKey);
					//Iterate over the action tiers and trigger the highest eligible action.
					for(int i=m_quantityTiers.size()-1; i>=0; i--)
					{
						TieredQuantityActions tqa = m_quantityTiers.get(i);
						if (YFCDoubleUtils.greaterThanEqualTo(dQty, tqa.getQuantity()))
						{
							if (filterActions)
							{
								// The key joins item and tier quantity so all lines of one item
								// that reach the same tier share one action instance, for example
								// "key||10.0".
								String sMapKey = anItemUOMKey+"||"+tqa.getQuantity().toString();
								MultiLineBasePricingAction bpa = (MultiLineBasePricingAction)qtyXActions.get(sMapKey);
								if (bpa == null)
								{
									bpa = (MultiLineBasePricingAction)tqa.getAction();
									// The tier action is cloned so line indexes added here do not
									// accumulate on the shared tier action across items or runs.
									bpa = (MultiLineBasePricingAction)bpa.clone();
									qtyXActions.put(sMapKey, bpa);
									m_ruleAction.add(bpa);									
								}
								bpa.addLineIndex(lineIndex, getNumeric(path,"extendedPrice").getProperty().doubleValue());	
								break;
							}
							else{
								//If this method is being used to mark the related lines,just populate the item key.
								targetItemList.add(anItemUOMKey);
								// An item key is added once per eligible line, so targetItemList
								// can hold duplicates; contains() is unaffected.
								break;
							}
						}
					}
					
				}
			}
			
		}
		
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected  void applyLinesFilter() {			    
		//Gets all Items which are target items and have met the thresholds and then sets the flag is related on all line items.
		
		//Get all the priced lines in the bill entity.
		IPricingState state = (IPricingState)m_state;
		IYPMPriceableEntity priceable = state.getPriceable();
		// Must run before the scan below because it fills targetItemList; the list is never
		// cleared, so repeated calls only add to it.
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


	
}
