/*
 * Applies tiered quantity pricing to cart lines whose item and UOM carry every target attribute of
 * the rule. filterActionsOrOrderLines reads the item-to-features and item-to-line-index maps from
 * the pricing state and keeps the items whose features include all the rule's targets, using
 * isSubsetOf. For each qualifying line it finds the tier the line quantity reaches. In action mode
 * (getRuleActions) it groups lines into one action per tier. In collect mode (applyLinesFilter) it
 * records the item keys so matching priced lines can be marked related.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule;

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
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeatureBasedANDItemQuantityRule extends BasePricingRule {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(FeatureBasedANDItemQuantityRule.class);

	/**
	 * A list of TieredQuantityActions for this rule.
	 */
	protected List<TieredQuantityActions> m_quantityTiers = null;
	/**
	 * Item and UOM keys with a line that matches the target attributes and reaches a tier, filled
	 * when filtering order lines.
	 */
	private List<ItemUOMStruct> targetItemList = new ArrayList<ItemUOMStruct>();

	/**
	 * The tier list is kept as given, and its order decides which tier a line gets, because tiers
	 * are scanned from the last entry back to the first.
	 */
	public FeatureBasedANDItemQuantityRule(YPM_Pricing_Rule dbRule, List<TieredQuantityActions> actionList,
			YTimestamp pricingDate) {
		super(dbRule);
		m_quantityTiers = actionList;
		super.setPricingDate(pricingDate);
	}

	/**
	 * Gets the rule name.
	 * 
	 * @return the rule name
	 */
	public String getRuleName() {
		return "FeatureBasedANDItemQuantityRule";
	}

	/**
	 * Determines the appropriate action to apply based on how much quantity is
	 * in the cart. Adds the matching lines to the action of the highest
	 * reached quantity tier.
	 * 
	 * @return list containing the action to be performed if the conditions of
	 *         the rule are met
	 */
	@Override
	public ArrayList<IAction> getRuleActions() {
		// Passing true builds the rule actions; false only collects the target items.
		filterActionsOrOrderLines(true);
		return m_ruleAction;
	}

	/**
	 * With filterActions true it fills m_ruleAction; with false it only appends to targetItemList,
	 * which is never cleared here, so repeated calls keep adding keys.
	 */
	private void filterActionsOrOrderLines(boolean filterActions) {

		List<YPM_Pricing_Rule_Target_Attribute_Value> targetAttributes = m_dbRule.getPricing_Rule_Target_Attribute_ValueList();
		HashMap<Double, MultiLineBasePricingAction> qtyXActions = new HashMap<Double, MultiLineBasePricingAction>();

		// get the product/feature maps from the state.
		Map<ItemUOMStruct, List<YPM_Pricing_Rule_Target_Attribute_Value>> prodFtrMap = (Map<ItemUOMStruct, List<YPM_Pricing_Rule_Target_Attribute_Value>>) getString(
				"cart", "prodFtrMap").getProperty().getValue();
		Map<YPM_Pricing_Rule_Target_Attribute_Value, List<ItemUOMStruct>> ftrProdMap = (Map<YPM_Pricing_Rule_Target_Attribute_Value, List<ItemUOMStruct>>) getString(
				"cart", "ftrProdMap").getProperty().getValue();
		Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)getString("cart", "itemLineIndexMap").getProperty().getValue();
		Iterator<ItemUOMStruct>  itemIter = prodFtrMap.keySet().iterator();
		while(itemIter.hasNext()){
			ItemUOMStruct anItemUOMKey = (ItemUOMStruct) itemIter.next();
			List<YPM_Pricing_Rule_Target_Attribute_Value> ftrList = prodFtrMap.get(anItemUOMKey);
			// The rule's target attribute values must all appear among the item's features; a rule
			// with no targets matches every item.
			if (isSubsetOf(targetAttributes, ftrList)) {
				_cat.verbose(" Item key " + anItemUOMKey + " is part of feature rule");
				
				// Every key in prodFtrMap is expected to have a line list here, since a missing
				// entry would make the iterator call fail.
				List<String> lineIndexList = itemLineIndexMap.get(anItemUOMKey) ;
				Iterator<String> iter = lineIndexList.iterator();
				
				while(iter.hasNext()){
					String lineIndex = iter.next();
					String path = "line[" + lineIndex + "]";
					// Price-locked lines are skipped only when the rule says to ignore them;
					// otherwise locked lines are priced like any other.
					if(m_dbRule.ignoreRuleOnPriceLock()){
						String isUnitPriceLocked = (String) getString(path,"isPriceLocked").getProperty().getValue();
						if(YFCCommon.equals("Y", isUnitPriceLocked)){
							continue;
						}
					}
					Double dQty = getQuantityForLine(path, anItemUOMKey);
	
					// Takes the first tier, scanning from the end, whose quantity the line
					// reaches. For example, with tiers [5, 10] a line of 7 fails 10 and takes 5,
					// while a line of 3 reaches no tier and is left out.
					for (int i = m_quantityTiers.size() - 1; i >= 0; i--) {
						TieredQuantityActions tqa = m_quantityTiers.get(i);
						if (YFCDoubleUtils.greaterThanEqualTo(dQty,tqa.getQuantity())) {
							// In collect mode the key is added once for each qualifying line, so
							// the list can hold the same key several times.
							if (!filterActions) {
								targetItemList.add(anItemUOMKey);
								break;
							}
							// Lines reaching the same tier quantity share one action, which is
							// added to m_ruleAction only when first created.
							MultiLineBasePricingAction bpa = qtyXActions.get(tqa.getQuantity());
							if (bpa == null) {
								bpa = (MultiLineBasePricingAction) tqa
										.getAction();
								qtyXActions.put(tqa.getQuantity(), bpa);
								m_ruleAction.add(bpa);
							}
							// The action records each line index together with that line's
							// extended price.
							bpa.addLineIndex(lineIndex, getNumeric(path, "extendedPrice").getProperty().doubleValue());
							break;
						}
					}
				}
			}

		}

	}

	@Override
	protected void applyLinesFilter() {
		// Collects the target items before marking lines.
		IPricingState state = (IPricingState) m_state;
		IYPMPriceableEntity priceable = state.getPriceable();
		filterActionsOrOrderLines(false);
		List<YPMPricedOrderLineImpl> pricedLineList = priceable.getPricedEntity().getPricedLineList();
		Iterator<YPMPricedOrderLineImpl> jiter = pricedLineList.iterator();
		while (jiter.hasNext()) {
			YPMPricedOrderLineImpl pricedLine = jiter.next();
			ItemUOMStruct pricedLineItemUOM = new ItemUOMStruct(pricedLine.getItem_Id(), pricedLine.getUom());
			// A priced line is marked related when its item ID and UOM form a key that was
			// collected above.
			if (targetItemList.contains(pricedLineItemUOM)) {
				pricedLine.setIsRelatedLine(true);
			}
		}
	}

	/**
	 * The item key argument is not read; the quantity comes from the line's own quantity property.
	 */
	protected Double getQuantityForLine(String sLinePath, ItemUOMStruct anItemUOMStruct) {

		return (Double) getNumeric(sLinePath, "quantity").getProperty().getValue();

	}
	protected boolean isSubsetOf(List<YPM_Pricing_Rule_Target_Attribute_Value> targetFeatures, List<YPM_Pricing_Rule_Target_Attribute_Value> allFeatures ) {

		// No target features means no condition, so any feature list qualifies, even an empty one.
		if((targetFeatures == null)||(targetFeatures.size()==0)){
			return true;
		}else if((allFeatures == null)||(allFeatures.size()==0)){
			return false;
		}else{
			Iterator<YPM_Pricing_Rule_Target_Attribute_Value> iter = targetFeatures.iterator();
			while(iter.hasNext()){
				YPM_Pricing_Rule_Target_Attribute_Value targetAttr = iter.next();
				// compare without the rule key, then restore it
				String sOldVal = targetAttr.getPricing_Rule_Key();
				targetAttr.setPricing_Rule_Key(null);
				if(!allFeatures.contains(targetAttr)){
					// The rule key is restored before the early return too, so no target value is
					// left with a null key after the check.
					targetAttr.setPricing_Rule_Key(sOldVal);
					_cat.verbose("All features doesn't contain target: " +targetAttr);
					return false;
				}
				targetAttr.setPricing_Rule_Key(sOldVal);
			}
			return true;

		}
	}

}
