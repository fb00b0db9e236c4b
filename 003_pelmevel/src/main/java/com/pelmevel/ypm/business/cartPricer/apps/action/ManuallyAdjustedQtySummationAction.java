/*
 * Asks the exclusivity processor to select non-global manual item actions. Then, for every
 * item/UOM key in the cart's itemLineIndexMap, it sums the quantity of the lines that have any
 * manual adjustment. The result is stored on the cart as productManualItemQtyMap.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ManuallyAdjustedQtySummationAction extends BasePricingAction
{

	public void execute(IState state)
	{
		((YPMRuleEngineState) state).getExclusivityProcessor()
		        .selectNonGlobalManualItemActions();
		// Keys are item/UOM pairs; values are lists of line indexes held as strings, which are
		// used to build paths such as line[2].
		Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) getString(
		        state, "cart", "itemLineIndexMap").getProperty().getValue();

		Map<ItemUOMStruct, Double> itemManualQtyMap = new HashMap<ItemUOMStruct, Double>();
		Iterator<Map.Entry<ItemUOMStruct, List<String>>> iter = itemLineIndexMap
		        .entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<ItemUOMStruct, List<String>> anEntry = iter.next();
			ItemUOMStruct skuStruct = anEntry.getKey();
			List<String> lineIndexList = anEntry.getValue();

			double manuallyAdjustedLineQty = 0;
			Iterator<String> iiter = lineIndexList.iterator();

			while (iiter.hasNext())
			{
				String sLineIndex = (String) iiter.next();
				String path = new StringBuffer("line[").append(sLineIndex)
				        .append("]").toString();

				// Lines without a manual adjustment add nothing, so an item whose lines are all
				// unadjusted still gets an entry, mapped to 0.
				if (((YPMRuleEngineState) state)
				        .hasAnyManualAdjustment(sLineIndex))
				{
					manuallyAdjustedLineQty += getRuleEngineDoubleProperty(
					        state, path, "quantity").doubleValue();
				}
			}
			itemManualQtyMap.put(skuStruct, new Double(
			        manuallyAdjustedLineQty));
		}
		
		state.add("cart", new RuleEngineProperty("productManualItemQtyMap",
		        itemManualQtyMap, -1), 1);
	}
}
