package com.pelmevel.ypm.business.cartPricer.apps.rule;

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
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is the additional layer of Perform rule-specific code before
 * passing the actions on to be performed by the rules engine. The
 * getRuleActions() method in this class calculates whether a cart with items of
 * particular quantity can have certain actions applied to it.
 * 
 * Base rule for pricing actions that occur based on quantities.
 */
public class ItemQuantityRule extends BasePricingRule {
	/**
	 * A list of TieredQuantityActions for this rule.
	 */
	private List<TieredQuantityActions> m_quantityTiers = null;
	/**
	 * Filled only by the line-filter pass and never cleared, so repeated calls keep earlier
	 * entries and add duplicates.
	 */
	private List<ItemUOMStruct> targetItemList = new ArrayList<ItemUOMStruct>();

	/**
	 * Constructor that creates a new rule object with the given DBRecord
	 * parameters.
	 * 
	 * @param dbRule
	 *            representation of a rule in the database
	 * @param actionList
	 *            list of tiered Quantity Actions
	 * @param pricingDate
	 *            date for when prices are to be applied.
	 */
	public ItemQuantityRule(YPM_Pricing_Rule dbRule, List<TieredQuantityActions> actionList, YTimestamp pricingDate) {
		super(dbRule);
		m_quantityTiers = actionList;
		setPricingDate(pricingDate);
	}

	public String getRuleName() {
		return "ItemQuantityRule";
	}

	@Override
	protected void applyLinesFilter() {
		// Collects matching items first, then flags the priced lines whose item and UOM were
		// collected as related lines.
		IPricingState state = (IPricingState) m_state;
		IYPMPriceableEntity priceable = state.getPriceable();
		filterActionsOrOrderLines(false);

		List<YPMPricedOrderLineImpl> pricedLineList = priceable.getPricedEntity().getPricedLineList();
		Iterator<YPMPricedOrderLineImpl> jiter = pricedLineList.iterator();
		while (jiter.hasNext()) {
			YPMPricedOrderLineImpl pricedLine = jiter.next();
			ItemUOMStruct pricedLineItemUOM = new ItemUOMStruct(pricedLine.getItem_Id(), pricedLine.getUom());
			if (targetItemList.contains(pricedLineItemUOM)) {
				pricedLine.setIsRelatedLine(true);
			}

		}

	}

	/**
	 * Determines the appropriate action to apply based on how much quantity is
	 * in the cart. Adds the matching lines to the action of the highest
	 * reached quantity tier.
	 * 
	 * @return list containing the action to be performed if the conditions of
	 *         the rule are met
	 */
	public ArrayList<IAction> getRuleActions() {
		// true builds tier actions; false only records target items for applyLinesFilter.
		filterActionsOrOrderLines(true);
		return m_ruleAction;

	}

	private void filterActionsOrOrderLines(boolean filterActions) {
		Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) getString("cart",
				"itemLineIndexMap").getProperty().getValue();

		// One action per tier quantity, shared by every line that reaches that tier.
		Map<Double, BasePricingAction> qtyXActions = new HashMap<Double, BasePricingAction>();
		Iterator<YPM_Pricing_Rule_Target_Item> iter = m_dbRule.getPricing_Rule_Target_ItemList().iterator();
		while (iter.hasNext()) {
			YPM_Pricing_Rule_Target_Item aTargetItem = iter.next();
			ItemUOMStruct itemStruct = new ItemUOMStruct(aTargetItem.getTarget_Item_ID(), aTargetItem.getTarget_UOM());
			// Target items missing from the cart are skipped.
			if (itemLineIndexMap.containsKey(itemStruct)) {
				List<String> lineIndexList = itemLineIndexMap.get(itemStruct);
				Iterator<String> jiter = lineIndexList.iterator();
				while (jiter.hasNext()) {
					String lineIndex = jiter.next();
					String path = "line[" + lineIndex + "]";
					// When the rule ignores locked prices, lines whose isPriceLocked is "Y" are
					// left out of both passes.
					if(m_dbRule.ignoreRuleOnPriceLock()){
						String isUnitPriceLocked = (String) getString(path,"isPriceLocked").getProperty().getValue();
						if(YFCCommon.equals("Y", isUnitPriceLocked)){
							continue;
						}
					}

					Double dQty = getQuantityForLine(path, itemStruct);

					// Tiers are walked from the last one down, so they must be in ascending
					// quantity order. With tiers 5 and 10 and a quantity of 12, tier 10 is chosen.
					for (int i = m_quantityTiers.size() - 1; i >= 0; i--) {
						TieredQuantityActions tqa = m_quantityTiers.get(i);
						if (YFCDoubleUtils.greaterThanEqualTo(dQty,tqa.getQuantity())) {
							if (filterActions) {
								MultiLineBasePricingAction bpa = (MultiLineBasePricingAction) qtyXActions.get(tqa.getQuantity());
								if (bpa == null) {
									bpa = (MultiLineBasePricingAction) tqa.getAction();
									qtyXActions.put(tqa.getQuantity(), bpa);
									m_ruleAction.add(bpa);
								}
								bpa.addLineIndex(lineIndex, getNumeric(path, "extendedPrice").getProperty().doubleValue());
								// The break is only in the action branch. In the filter branch
								// every tier at or below the quantity matches, so a line at tier
								// 10 adds its item twice when tiers 5 and 10 exist.
								break;
							} else {
								targetItemList.add(itemStruct);
							}
						}
					}

				}

			}
		}

	}

	/**
	 * Retrieves the quantity of line in the cart.
	 * 
	 * @param sLinePath
	 *            path of the line in the cart
	 * @return the quantity of the SKU at the line item specified.
	 */
	protected Double getQuantityForLine(String sLinePath, ItemUOMStruct anItemUOMStruct) {
		
		return (Double)getNumeric(sLinePath, "quantity").getProperty().getValue();

	}
	/**
	 * True when at least one target item has a positive aggregated count in the cart. A null count
	 * counts as absent.
	 */
	public boolean isRuleTargetPresent() {
		Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) getString("cart",
				"itemLineIndexMap").getProperty().getValue();

		// This local list hides the field of the same name.
		List<YPM_Pricing_Rule_Target_Item> targetItemList = m_dbRule.getPricing_Rule_Target_ItemList();
		Iterator<YPM_Pricing_Rule_Target_Item> iter = targetItemList.iterator();        
		while (iter.hasNext()) {
			YPM_Pricing_Rule_Target_Item aTargetItem = iter.next();
			ItemUOMStruct itemStruct = new ItemUOMStruct(aTargetItem.getTarget_Item_ID(), aTargetItem.getTarget_UOM());

			Double dSKUCount = getSKUCount(itemStruct);
			if ((dSKUCount != null) && (dSKUCount > 0)) {
				return true;
			}
		}

		return false;
	}
	protected Double getSKUCount(ItemUOMStruct itemStruct) {
		Double count = null;
		// Reads a per-item aggregate from the state path given by the item key. The non-locked
		// total is used when the rule ignores price-locked lines, so locked lines do not count.
		if(m_dbRule.ignoreRuleOnPriceLock()){
			count = (Double)getNumeric((String) itemStruct.getKey(), "aggregatedNonLockedQty").getProperty().getValue();
		}else{
			count = (Double)getNumeric((String) itemStruct.getKey(), "aggregatedQty").getProperty().getValue();
		}
		return count;
	}

}
