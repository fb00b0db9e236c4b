/*
 * Prices bundle promotions by grouping a per-item multi-line action for each item/UOM and building
 * the inputs a combination matcher needs. m_itemsToActions links each item to its action, and
 * unit-price ordering and SKU counts are read from that action's line indices.
 * getRuleForCombinationCount turns the rule's target categories, attributes and items into a
 * PromotionRule of criteria with quantities. getItemsForCombinationCount tags each cart item with
 * "TARGET_ITEM" properties built from the same kinds of keys, using category and attribute maps
 * held in the cart state. getCombinationCount then decides how many combinations to apply.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.apps.action.TargetLimitAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ITEM_OPERATOR;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBean;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemProperty;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.PromotionRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteria;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public abstract class BundledActionSet extends BasePricingAction {

	private static final YFCLogCategory _cat = YFCLogCategory.instance(BundledActionSet.class);
	/**
	 * Insertion-ordered map from item/UOM to the multi-line action that holds that item's line
	 * indices; getUnitPrice and getSKUCount look items up here.
	 */
	protected Map<ItemUOMStruct, MultiLineBasePricingAction> m_itemsToActions = new LinkedHashMap<ItemUOMStruct, MultiLineBasePricingAction>();

	public abstract BasePricingAction getActionForItem(ItemUOMStruct itemStruct);

	public BundledActionSet() {
	}

	/**
	 * Package-private constructor; the database action is handed to the base action unchanged.
	 */
	BundledActionSet(YPM_Pricing_Rule_Action dbAction) {
		super(dbAction);
	}

	public abstract List<IAction> getActionList();

	/**
	 * Uses the unit weight of the first default-price line index in the TreeSet's order as the
	 * item's price; an item with no action here is priced 0, so ItemUnitPriceComparator places it
	 * after any positively priced item.
	 */
	protected double getUnitPrice(IState state, ItemUOMStruct key) {
		if (m_itemsToActions.containsKey(key)) {
			MultiLineBasePricingAction mba = m_itemsToActions.get(key);
			TreeSet<ItemUOMPriceTypePriceStruct> priceMap = mba.getLineIndices().get(YPMConstants.YPM_DEFAULT_PRICE);
			ItemUOMPriceTypePriceStruct pts = priceMap.iterator().next();
			return pts.getUnitWeight().doubleValue();
		} else {
			return 0;
		}
	}

	/**
	 * Orders items by unit price, highest first, so callers that sort with it see the most
	 * expensive items first.
	 */
	protected class ItemUnitPriceComparator implements Comparator<ItemUOMStruct> {

		private final IState m_state;

		ItemUnitPriceComparator(IState state) {
			m_state = state;
		}

		public int compare(ItemUOMStruct o1, ItemUOMStruct o2) {

			double o1UnitPrice = getUnitPrice(m_state, o1);
			double o2UnitPrice = getUnitPrice(m_state, o2);

			// Arguments are passed in reverse to sort descending: prices 5.0 for o1 and 3.0 for o2
			// give Double.compare(3.0, 5.0) = -1, so o1 comes first.
			int rc = Double.compare(o2UnitPrice, o1UnitPrice);

			// Ties fall back to the items' natural order, so a sorted set does not treat two
			// distinct items with the same price as duplicates and drop one.
			if (rc == 0) {
				rc = o1.compareTo(o2);
			}

			return rc;
		}
	}

	/**
	 * Chooses the combination count from the action's when-to-apply value: "EACH_COMBINATION"
	 * takes the trigger count, "ALL" takes the target count, and anything else takes the filter's
	 * remaining default-price quantity. The result is capped at targetComboCount. For example, a
	 * trigger count of 3 and a target count of 2 under "EACH_COMBINATION" yields 2. A non-null
	 * refFilter may then reduce the result further.
	 */
	protected static double getCombinationCount(YPM_Pricing_Rule_Action dbAction, TargetLimitAdjustmentFilter filter,
			IQuantityAdjustmentFilter refFilter, double triggerComboCount, double targetComboCount) {
		double rc = 0.0D;

		if (YFCObject.equals(dbAction.getWhen_To_Apply(), "EACH_COMBINATION")) {
			rc = triggerComboCount;
		} else if (YFCObject.equals(dbAction.getWhen_To_Apply(), "ALL")) {
			rc = targetComboCount;
		} else {
			rc = filter.getRemaining(YPMConstants.YPM_DEFAULT_PRICE);
		}

		if (rc > targetComboCount) {
			rc = targetComboCount;
		}

		if (refFilter != null) {
			rc = refFilter.getApplicableQuantity(rc, YPMConstants.YPM_DEFAULT_PRICE);
		}

		_cat.verbose("Actual Quantity to work with: " + rc);

		return rc;

	}

	/**
	 * The rule requires all of its criteria (ALL_ITEMS), and its last constructor flag is set when
	 * the rule is a coupon rule or the priceable does rejected-rule processing.
	 */
	protected static PromotionRule getRuleForCombinationCount(IState state, BasePricingAction action,
			boolean enableMixAndMatch, boolean associateTargetCategories, boolean useTriggerQuantity) {
		PromotionRule rule = new PromotionRule(action.getRule().getPricing_Rule_Name(), enableMixAndMatch,
				ITEM_OPERATOR.ALL_ITEMS,
				action.getRule().isCouponRule() || ((IPricingState) state).getPriceable().doRejectedRuleProcessing());

		// Add Target Category List
		List<YPM_Pricing_Rule_Category> ruleTriggerCategoryList = action.getRule().getIncludedPricingRuleCategoryList();
		// Each target category becomes one criteria whose quantity defaults to 1 when unset.
		for (YPM_Pricing_Rule_Target_Category content : action.getRule().getIncludedTargetCategoryList()) {
			double quantity = content.getQuantity() == null ? 1.0 : content.getQuantity();
			if (useTriggerQuantity) {
				// There is no break, so when several trigger categories equal the target category,
				// the last match sets the quantity; a void trigger quantity counts as 1.
				for (YPM_Pricing_Rule_Category triggerCat : ruleTriggerCategoryList) {
					ItemCategoryStruct triggerCategoryStruct = triggerCat.getItemCategoryStruct();
					if (triggerCategoryStruct.equals(content.getItemCategoryStruct())) {
						quantity = YFCCommon.isVoid(triggerCat.getQuantity()) ? 1.0 : triggerCat.getQuantity();
					}
				}
			}
			List<ItemProperty> categoryList = new ArrayList<ItemProperty>();
			RuleCriteria criteria = new RuleCriteria();
			ItemProperty categoryProp = new ItemProperty("TARGET_ITEM", content
					.getItemCategoryStruct().getKey(), "");
			if (_cat.isDebugEnabled()) {
				_cat.debug("adding category property to rule: " + categoryProp);
			}
			categoryList.add(categoryProp);
			// In associated mode, each attribute group becomes a criteria group made of its
			// attribute properties plus this category, so an item must carry both; if the rule has
			// no attribute groups, the criteria is added with no groups.
			if (associateTargetCategories) {
				for (List<YPM_Pricing_Rule_Target_Attribute_Value> attrList : action.getRule()
						.getIncludedTargetAttributeValueMap().values()) {
					List<ItemProperty> attributeList = new ArrayList<ItemProperty>();
					for (YPM_Pricing_Rule_Target_Attribute_Value attribute : attrList) {
						ItemProperty attributeProp = new ItemProperty("TARGET_ITEM", attribute
								.getItemAttributeStruct().getKey(), "");
						attributeList.add(attributeProp);
						if (_cat.isDebugEnabled()) {
							_cat.debug("adding attribute property to rule: " + attributeProp);
						}
					}
					attributeList.add(categoryProp);
					if (_cat.isDebugEnabled()) {
						_cat.debug("adding category property along with attribute group to rule: " + categoryProp);
					}
					criteria.addCriteriaGroup(attributeList);
				}
			} else {
				criteria.addCriteriaGroup(categoryList);
			}
			rule.addCriteria(criteria, quantity);
		}

		Map<Long, List<YPM_Pricing_Rule_Attribute_Value>> ruleTriggerAttributeMap = action.getRule()
				.getIncludedPricingRuleAttributeMap();
		// Add Target Attribute
		if (associateTargetCategories == false) {
			for (Map.Entry<Long, List<YPM_Pricing_Rule_Target_Attribute_Value>> entry : action.getRule()
					.getIncludedTargetAttributeValueMap().entrySet()) {
				RuleCriteria criteria = new RuleCriteria();
				double quantity = 1.0;
				List<ItemProperty> attributeList = new ArrayList<ItemProperty>();
				for (YPM_Pricing_Rule_Target_Attribute_Value attribute : entry.getValue()) {
					ItemProperty attributeProp = new ItemProperty("TARGET_ITEM", attribute
							.getItemAttributeStruct().getKey(), "");
					attributeList.add(attributeProp);
					// The quantity is overwritten per attribute, so the last attribute in the
					// group decides it unless a trigger quantity replaces it.
					quantity = attribute.getQuantity() == null ? 1.0 : attribute.getQuantity();
					if (_cat.isDebugEnabled()) {
						_cat.debug("adding attribute property to rule: " + attributeProp);
					}
					// The trigger override uses the first trigger attribute value stored under the
					// same map key; a void quantity there counts as 1.
					if (useTriggerQuantity && ruleTriggerAttributeMap.containsKey(entry.getKey())) {
						YPM_Pricing_Rule_Attribute_Value triggerAttributeValue = ruleTriggerAttributeMap
								.get(entry.getKey()).get(0);
						quantity = YFCCommon.isVoid(triggerAttributeValue.getQuantity()) ? 1.0 : triggerAttributeValue
								.getQuantity();
					}
				}
				criteria.addCriteriaGroup(attributeList);
				rule.addCriteria(criteria, quantity);
			}
		}

		// Add Target Items
		for (YPM_Pricing_Rule_Target_Item content : action.getRule().getIncludedTargetItemList()) {
			List<ItemProperty> itemList = new ArrayList<ItemProperty>();
			ItemUOMStruct targetItemUOM = new ItemUOMStruct(content.getTarget_Item_ID(), content.getTarget_UOM());
			ItemProperty itemProp = new ItemProperty("TARGET_ITEM", targetItemUOM.getKey(), "");
			itemList.add(itemProp);
			if (_cat.isDebugEnabled()) {
				_cat.debug("adding item property to rule: " + itemProp);
			}
			double quantity = content.getQuantity() == null ? 1.0 : content.getQuantity();
			if (useTriggerQuantity) {
				for (YPM_Pricing_Rule_Item triggerContent : action.getRule().getIncludedPricingRuleItemList()) {
					ItemUOMStruct triggerItem = new ItemUOMStruct(triggerContent.getItem_ID(), triggerContent
							.getUnit_Of_Measure());
					if (triggerItem.equals(targetItemUOM)) {
						quantity = YFCCommon.isVoid(triggerContent.getQuantity()) ? 1.0 : triggerContent.getQuantity();
						break;
					}
				}
			}
			RuleCriteria criteria = new RuleCriteria();
			criteria.addCriteriaGroup(itemList);
			rule.addCriteria(criteria, quantity);
		}

		return rule;
	}

	/**
	 * Builds one ItemBean per given item, carrying the action's SKU count and properties for its
	 * own key, its matching target categories and its attributes, so the beans can be checked
	 * against the criteria built above.
	 */
	protected static List<ItemBean> getItemsForCombinationCount(IState state, BasePricingAction action,
			Collection<ItemUOMStruct> items) {

		Map<ItemUOMStruct, List<ItemCategoryStruct>> prodCatMap = getProductCategoryMap(state);
		Map<ItemUOMStruct, List<ItemAttributeStruct>> prodAttributeMap = getProductTargetAttributeMap(state);

		List<ItemBean> targetItemBeans = new ArrayList<ItemBean>();

		// Associate products with target items
		for (ItemUOMStruct itemStruct : items) {
			ItemBean itembean = new ItemBean(itemStruct.getItemID(), itemStruct.getUOM(), action
					.getSKUCount(state, itemStruct));
			ItemProperty itemProp = new ItemProperty("TARGET_ITEM", itemStruct.getKey(), "");
			itembean.associateProperty(itemProp);
			if (_cat.isDebugEnabled()) {
				_cat.debug("adding item property to Item: " + itemProp);
			}
			// check if product exists in categories.
			List<ItemCategoryStruct> categories = prodCatMap.get(itemStruct);
			if (!YFCObject.isVoid(categories)) {
				List<ItemCategoryStruct> oTargetCategoryList = new ArrayList<ItemCategoryStruct>(categories);
				// retainAll runs on a copy so the list held in the cart state is not altered; only
				// categories that are also rule targets are attached.
				oTargetCategoryList.retainAll(action.getRule().getPricing_Rule_Target_CategoryList());
				for (ItemCategoryStruct catStruct : oTargetCategoryList) {
					ItemProperty categoryProp = new ItemProperty("TARGET_ITEM", catStruct.getKey(),
							"");
					itembean.associateProperty(categoryProp);
					if (_cat.isDebugEnabled()) {
						_cat.debug("adding category property to Item: " + categoryProp);
					}
				}
			}

			// Unlike categories, attributes are attached without filtering against the rule's
			// target attributes.
			List<ItemAttributeStruct> attributes = prodAttributeMap.get(itemStruct);
			if (!YFCObject.isVoid(attributes)) {
				for (ItemAttributeStruct attributeStruct : attributes) {
					ItemProperty attributeProp = new ItemProperty("TARGET_ITEM", attributeStruct
							.getKey(), "");
					itembean.associateProperty(attributeProp);
					if (_cat.isDebugEnabled()) {
						_cat.debug("adding attribute property to item: " + attributeProp);
					}
				}
			}

			targetItemBeans.add(itembean);
		}

		return targetItemBeans;
	}

	/**
	 * Gets the product/category map for a cart.
	 * 
	 * @param state
	 * @return
	 */
	private static Map<ItemUOMStruct, List<ItemCategoryStruct>> getProductCategoryMap(IState state) {
		// An absent or void "prodCatMap" entry yields an empty map, so callers can call get
		// without a null check; the stored value is cast unchecked and must already have this map
		// type.
		IStateEntry ret = state.getStateEntry("cart",
				"prodCatMap");
		Map<ItemUOMStruct, List<ItemCategoryStruct>> prodFtrMap = new HashMap<ItemUOMStruct, List<ItemCategoryStruct>>(
				0);
		if (!YFCCommon.isVoid(ret)) {
			prodFtrMap = (Map<ItemUOMStruct, List<ItemCategoryStruct>>) ret.getProperty().getValue();
		}

		return prodFtrMap;
	}

	/**
	 * Gets the product/target attribute map for a cart.
	 * 
	 * @param state
	 * @return
	 */
	private static Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductTargetAttributeMap(IState state) {
		// The attribute map is stored under the "prodFtrMap" key; an absent entry again yields an
		// empty map.
		IStateEntry ret = state.getStateEntry("cart",
				"prodFtrMap");
		Map<ItemUOMStruct, List<ItemAttributeStruct>> prodFtrMap = new HashMap<ItemUOMStruct, List<ItemAttributeStruct>>(
				0);
		if (!YFCCommon.isVoid(ret)) {
			prodFtrMap = (Map<ItemUOMStruct, List<ItemAttributeStruct>>) ret.getProperty().getValue();
		}

		return prodFtrMap;
	}

	@Override
	public Double getSKUCount(IState state, ItemUOMStruct itemStruct) {

		// When exclusivity for this action is applied per item instance and remaining quantities
		// are tracked, the count is the sum of the remaining default-price quantity over each line
		// index of the item's action; for example, lines with 2 and 1 remaining give 3.
		if (((YPMRuleEngineState) state).getExclusivityProcessor().getExclusivityType(this) == YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM_INST
				&& getQuantityRemainingMap() != null) {
			double totalQuantity = 0.0;
			for (ItemUOMPriceTypePriceStruct ptpStruct : m_itemsToActions.get(itemStruct).getLineIndices(
					YPMConstants.YPM_DEFAULT_PRICE)) {
				String productIndex = ptpStruct.getLineIndex();
				totalQuantity += getRemaingQuantity(state, productIndex, YPMConstants.YPM_DEFAULT_PRICE);
			}

			return totalQuantity;
		} else {
			// Any other exclusivity type, or no remaining-quantity map, falls back to the base
			// action's count.
			return super.getSKUCount(state, itemStruct);
		}
	}

}
