/*
 * Builds a combination-count problem for one pricing cart rule and solves it with ItemComboCount.
 * getCombinationCount first turns the rule's trigger or target conditions (categories, attributes,
 * items) into a PromotionRule of RuleCriteria, each with a required quantity. It then turns the
 * supplied cart items into ItemBeans that carry matching ItemProperty objects. The rule must be
 * built before the beans, because rule building sets combineItemTargetConditions, which bean
 * building reads. Item categories and attributes come from "cart" entries in the shared
 * rule-engine state; each property's reference string starts with "N" for trigger conditions or
 * "Y" for target conditions.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ITEM_OPERATOR;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBean;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemComboCount;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemProperty;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.PromotionRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteria;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances keep per-call state in combineItemTargetConditions, which each getCombinationCount
 * call overwrites, so two calls running at once on one instance would interfere.
 */
public class CombinationCountUtil {

    private static final YFCLogCategory _cat =
        YFCLogCategory.instance(CombinationCountUtil.class);

    BasePricingRule basePricingRule = null;
    /**
     * Written by getRuleForCombinationCount and read by getItemsForCombinationCount. It is true
     * only for target conditions with mix-n-match on, no category or attribute criteria, and
     * useTargetQuantity off.
     */
    boolean combineItemTargetConditions = false;
    /**
     * Cast to IPricingState on every rule build, and to YPMRuleEngineState when any-item
     * combinations check line types, so the state passed in must support those casts.
     */
    IState m_state = null;

    public CombinationCountUtil(BasePricingRule basePricingRule, IState state) {
        super();
        this.basePricingRule = basePricingRule;
        this.m_state = state;
    }

    /**
     * Delegates with useTargetQuantity false and overrideMixNmatch null, so mix-n-match then
     * depends only on the cart rule's Enable_Mix_N_Match_Items flag.
     */
    public ComboCountSolution getCombinationCount(boolean andCombinations,
                                        boolean associateCategoryAttribute,
                                        boolean isTrigger,
                                        Set<ItemUOMStruct> triggerItems) {
    	return getCombinationCount(andCombinations, associateCategoryAttribute,
                isTrigger, triggerItems, false, null);
    }

    /**
     * isTrigger selects the trigger or the target condition lists and state maps. andCombinations
     * selects ALL_ITEMS or ANY_ITEM. associateCategoryAttribute folds attribute groups into
     * category criteria. useTargetQuantity applies the quantities stored on target conditions.
     * overrideMixNmatch set to true forces mix-n-match on, while false or null leaves it to the
     * rule flag.
     */
    public ComboCountSolution getCombinationCount(boolean andCombinations,
            boolean associateCategoryAttribute,
            boolean isTrigger,
            Set<ItemUOMStruct> triggerItems, boolean useTargetQuantity, Boolean overrideMixNmatch) {
        // The timer is closed in the finally block, so it ends even when building or solving
        // throws.
        _cat.beginTimer("getCombinationCount");

        // Every ItemProperty, whether it belongs to the rule or to the item beans, is tagged with
        // this type string.
        String propertyTypeName = (isTrigger) ? "TRIGGER_ITEM" : "TARGET_ITEM";

        try {
            String rulePropertyType = propertyTypeName;
            
            // This call must come before getItemsForCombinationCount, because it sets
            // combineItemTargetConditions, which that method reads.
            PromotionRule rule = getRuleForCombinationCount(
            		andCombinations,
                    associateCategoryAttribute,
                    isTrigger,
                    rulePropertyType,
                    useTargetQuantity,
                    overrideMixNmatch);
            
            List<ItemBean> triggerItemBeans = getItemsForCombinationCount(
            		triggerItems,
                    isTrigger,
                    rulePropertyType);

            ItemComboCount count = new ItemComboCount();

            ComboCountSolution countSolution = count.solve(rule,
                                                           triggerItemBeans);

            if (_cat.isDebugEnabled()) {
                _cat.debug(countSolution);
            }

            return countSolution;
        } finally {
            _cat.endTimer("getCombinationCount");
        }
    }

    private PromotionRule getRuleForCombinationCount(
    								boolean andCombinations,
                                    boolean associateCategoryAttribute,
                                    boolean isTrigger,
                                    String rulePropertyType, 
                                    boolean useTargetQuantity,
                                    Boolean overrideMixNmatch) {
        // Add the Category and Item conditions here.
        // An item is part of a world (from a mix-n-match
        // point of view) iff,(with AND Combinations)
        //  - it satisfies
        //    - all of the categories 
        //      OR
        //    - all of the items
        //  OR (with OR Combinations)
        //  - it satisfies
        //    - any of the categories 
        //      OR
        //    - any of the items
        
        // for mix-n-match target conditions without category or
        // attribute conditions, each item satisfies all item conditions

        boolean mixNmatch = ((overrideMixNmatch != null && overrideMixNmatch) || YFCCommon.equals("Y",
                             this.basePricingRule.getPricingCartRule().getEnable_Mix_N_Match_Items()));

        // ALL_ITEMS when andCombinations is true, otherwise ANY_ITEM.
        ITEM_OPERATOR satisfyAllOrAny = (andCombinations) ? ITEM_OPERATOR.ALL_ITEMS :
                                        ITEM_OPERATOR.ANY_ITEM;

        // The last argument is true when the cart rule is a coupon rule or the priceable requests
        // rejected-rule processing.
        PromotionRule rule =
            new PromotionRule(this.basePricingRule.getPricingCartRule().getPricing_Rule_Name(),
            		mixNmatch, satisfyAllOrAny,
                              this.basePricingRule.getPricingCartRule().isCouponRule() || ((IPricingState)m_state).getPriceable().doRejectedRuleProcessing());
        
        
        // criteriaExists becomes true when any category condition exists. The attribute call below
        // is written before the || operator, so it still runs and adds its criteria when
        // categories are present.
        boolean criteriaExists = addCategoryCriteria(associateCategoryAttribute, isTrigger, rule, rulePropertyType, useTargetQuantity);
        
        // add attributes to the rule unless they are associated with categories
        criteriaExists = addAttributeCriteria(associateCategoryAttribute, isTrigger,
                         	rule, rulePropertyType, useTargetQuantity) || criteriaExists;
        
        // Example: a target pass with mix-n-match "Y", only item conditions, and useTargetQuantity
        // false gives true. Every target bean is then given the item properties of all cart items.
        combineItemTargetConditions = (!isTrigger && mixNmatch && !criteriaExists && !useTargetQuantity);
        
        // add item conditions to the rule
        addItemCriteria(
                        andCombinations, isTrigger, rule, rulePropertyType, useTargetQuantity);
        
        return rule;
    }
    
    /**
     * Adds one RuleCriteria per included item condition, each holding a single group with one item
     * property. Trigger criteria take the condition quantity (default 1), which the common trigger
     * quantity replaces when that is set. Target criteria use quantity 1 unless useTargetQuantity
     * is on.
     */
    private void addItemCriteria(boolean andCombinations,
            boolean isTrigger, PromotionRule rule,
            String rulePropertyType, boolean useTargetQuantity) {
        // create item criterias
        List<? extends YFCEntity> itemConditionList = null;
        if (isTrigger) {
            itemConditionList =
                this.basePricingRule.getPricingCartRule().getIncludedPricingRuleItemList();
        } else {
            itemConditionList =
                this.basePricingRule.getPricingCartRule().getIncludedTargetItemList();
        }
        
        // Used only for the line-type check on any-item combinations.
        YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();

        // iterate through the included items
        for (YFCEntity contentEntity : itemConditionList) {
            ArrayList<ItemProperty> itemList = new ArrayList<ItemProperty>();
            double conditionQty = 1;
            ItemUOMStruct itemUOMStruct = null;
            // Target references start with "Y"; the trigger branch replaces this with "N".
            StringBuilder reference = new StringBuilder("Y");
            
            if (isTrigger) {
                reference = new StringBuilder("N");
                YPM_Pricing_Rule_Item content = (YPM_Pricing_Rule_Item)contentEntity;
                itemUOMStruct = new ItemUOMStruct(content.getItem_ID(),
                                                   content.getUnit_Of_Measure());
                conditionQty = (YFCCommon.isVoid(content.getQuantity())) ? 1 :
                               content.getQuantity().doubleValue();
                // A common trigger quantity overrides the per-item quantity. Example: an item
                // condition with quantity 3 and a common trigger quantity of 2 yields a criterion
                // quantity of 2.
                conditionQty = (YFCCommon.isVoid(this.basePricingRule.getPricingCartRule().getCommon_Trigger_Quantity())) ?
                               conditionQty :
                               this.basePricingRule.getPricingCartRule().getCommon_Trigger_Quantity().doubleValue();
            } else {
                YPM_Pricing_Rule_Target_Item content = (YPM_Pricing_Rule_Target_Item)contentEntity;
                itemUOMStruct = new ItemUOMStruct(content.getTarget_Item_ID(),
                                                   content.getTarget_UOM());
                // When useTargetQuantity is off, each target item criterion needs quantity 1,
                // whatever quantity is stored on the condition.
                if (useTargetQuantity) {
                    conditionQty = (YFCCommon.isVoid(content.getQuantity())) ? 1 :
                            content.getQuantity().doubleValue();
                }
            }
            
            // When an item fails the check it gets no criterion at all. If every item fails, the
            // rule ends up with no item criteria.
            if (!andCombinations) {
            	// with any-item combinations, skip items that are not on the
            	// line type expected by the condition
            	if (!freeGiftUtils.itemExistsOnCorrectLineType(((YPMRuleEngineState)this.m_state),
                		this.basePricingRule.getPricingCartRule(), itemUOMStruct,true)) {
            		continue;
            	}
            }

            // Example: a trigger item "ABC" gives the reference "NItemID||ABC".
            reference.append("ItemID||").append(itemUOMStruct.getItemID());
            ItemProperty itemProp = new ItemProperty(rulePropertyType,
                    itemUOMStruct.getKey(),
                    reference.toString());
            itemList.add(itemProp);
            
            if (_cat.isDebugEnabled()) {
                _cat.debug("adding item property to rule: " + itemProp);
            }
            
            RuleCriteria criteria = new RuleCriteria();
            criteria.addCriteriaGroup(itemList);
            rule.addCriteria(criteria, conditionQty);
        }
    }
    
    /**
     * Runs only when attributes are not tied to categories. It adds one RuleCriteria per
     * attribute-group key, with a single group listing every attribute value of that key. It
     * returns true if any group exists; when associateCategoryAttribute is true it adds nothing
     * and returns false.
     */
    private boolean addAttributeCriteria(boolean associateCategoryAttribute,
            boolean isTrigger, PromotionRule rule,
            String rulePropertyType, boolean useTargetQuantity) {
        // create attribute criterias
        boolean criteriaExists = false;
        
        if (!associateCategoryAttribute) {
            Map attributeConditionMap = null;
            if (isTrigger) {
                attributeConditionMap =
                    this.basePricingRule.getPricingCartRule().getIncludedPricingRuleAttributeMap();
            } else {
                attributeConditionMap =
                    this.basePricingRule.getPricingCartRule().getIncludedTargetAttributeValueMap();
            }

            // An empty attribute map adds no criteria and reports that no attribute criteria
            // exist.
            if (attributeConditionMap.size() <= 0) {
                return false;
            }
            criteriaExists = true;
            // iterate through attribute groups
            for (Object attributeConditionKey : attributeConditionMap.keySet()) {
                Collection<YFCEntity> attrList =
                    (Collection<YFCEntity>)attributeConditionMap.get(attributeConditionKey);

                RuleCriteria criteria = new RuleCriteria();

                // Zero marks the quantity as not yet set, so the first value in the group decides
                // the group's quantity.
                double conditionQty = 0;
                ArrayList<ItemProperty> attributeList = new ArrayList<ItemProperty>();

                for (YFCEntity attributeEntity : attrList) {
                    ItemAttributeStruct itemAttributeStruct = null;
                    StringBuilder reference = new StringBuilder("Y");
                    if (isTrigger) {
                        reference = new StringBuilder("N");
                        YPM_Pricing_Rule_Attribute_Value attribute =
                            (YPM_Pricing_Rule_Attribute_Value)attributeEntity;
                        itemAttributeStruct = attribute.getItemAttributeStruct();
                        // Example: a trigger group whose values have quantities 2 and then 5 gets
                        // quantity 2. With a common trigger quantity of 4 it gets 4 instead.
                        if (conditionQty == 0) {
                            conditionQty = (YFCCommon.isVoid(attribute.getQuantity())) ?
                                       1 :
                                       attribute.getQuantity().doubleValue();
                            conditionQty = (YFCCommon.isVoid(this.basePricingRule.getPricingCartRule().getCommon_Trigger_Quantity())) ?
                                           conditionQty :
                                           this.basePricingRule.getPricingCartRule().getCommon_Trigger_Quantity().doubleValue();
                        }
                    } else {
                        YPM_Pricing_Rule_Target_Attribute_Value attribute =
                            (YPM_Pricing_Rule_Target_Attribute_Value)attributeEntity;
                        itemAttributeStruct = attribute.getItemAttributeStruct();
                        if (useTargetQuantity) {
                            if (conditionQty == 0) {
                                conditionQty = (YFCCommon.isVoid(attribute.getQuantity())) ? 1 :
                                        attribute.getQuantity().doubleValue();
                            }
                        } else {
                            // A target without useTargetQuantity always needs quantity 1 per
                            // attribute group.
                            conditionQty = 1;
                        }
                    }

                    reference.append("Attribute||").append(itemAttributeStruct.getsDomainID()).append("||").append(itemAttributeStruct.getGroupID()).append("||").append(attributeConditionKey).append("||").append(itemAttributeStruct.getID());
                    if (itemAttributeStruct.getDoubleValue() != null) reference.append("|D").append(itemAttributeStruct.getDoubleValue());
                    else if (itemAttributeStruct.getIntegerValue() != null) reference.append("|I").append(itemAttributeStruct.getIntegerValue());
                    else if (itemAttributeStruct.getValue() != null) reference.append("|V").append(itemAttributeStruct.getValue());
                    reference.append("||N");

                    ItemProperty attributeProp = new ItemProperty(rulePropertyType,
                                                                  itemAttributeStruct.getKey(),
                                                                  reference.toString());
                    attributeList.add(attributeProp);
                    if (_cat.isDebugEnabled()) {
                        _cat.debug("adding attribute property to rule: " + attributeProp);
                    }
                }
                // All values of this attribute key are placed together as one group of one
                // criterion.
                criteria.addCriteriaGroup(attributeList);
                rule.addCriteria(criteria, conditionQty);
            }
        }
        return criteriaExists;
    }
    
    /**
     * Adds one RuleCriteria per included category and returns true whenever the category list is
     * non-empty. Without category-attribute association, or when there are no attribute
     * conditions, the criterion holds one group containing only the category property. Otherwise
     * it holds one group per attribute key, each made of that key's attribute properties plus the
     * category property.
     */
    private boolean addCategoryCriteria(boolean associateCategoryAttribute,
            boolean isTrigger, PromotionRule rule,
            String rulePropertyType, boolean useTargetQuantity) {
        // create category criterias
        List<? extends YFCEntity> categoryConditionList = null;
        if (isTrigger) {
            categoryConditionList =
                this.basePricingRule.getPricingCartRule().getIncludedPricingRuleCategoryList();
        } else {
            categoryConditionList =
                this.basePricingRule.getPricingCartRule().getIncludedTargetCategoryList();
        }

        // No category conditions means no criteria, so whether criteria exist depends on the
        // attribute step.
        if (categoryConditionList.size() <= 0) {
            return false;
        }
        

        // iterate through the included categories
        for (YFCEntity contentEntity : categoryConditionList) {
            double conditionQty = 1;
            ItemCategoryStruct itemCategoryStruct = null;
            StringBuilder reference = new StringBuilder("Y");
            if (isTrigger) {
                reference = new StringBuilder("N");
                YPM_Pricing_Rule_Category categoryEntity =
                    (YPM_Pricing_Rule_Category)contentEntity;
                // Trigger category quantities follow the item rule: default 1, overridden by the
                // common trigger quantity when that is set.
                conditionQty = (YFCCommon.isVoid(categoryEntity.getQuantity())) ? 1 :
                               categoryEntity.getQuantity().doubleValue();
                conditionQty = (YFCCommon.isVoid(this.basePricingRule.getPricingCartRule().getCommon_Trigger_Quantity())) ?
                               conditionQty :
                               this.basePricingRule.getPricingCartRule().getCommon_Trigger_Quantity().doubleValue();
                itemCategoryStruct = categoryEntity.getItemCategoryStruct();
            } else {
                YPM_Pricing_Rule_Target_Category categoryEntity =
                    (YPM_Pricing_Rule_Target_Category)contentEntity;
                itemCategoryStruct = categoryEntity.getItemCategoryStruct();
                if (useTargetQuantity) {
                    conditionQty = (YFCCommon.isVoid(categoryEntity.getQuantity())) ? 1 :
                            categoryEntity.getQuantity().doubleValue();
                }
            }

            // The rule-side category reference includes the category path as well as the ID, for
            // example "YCategory||<path>||<id>". The item-side category reference carries the ID
            // only.
            reference.append("Category||").append(itemCategoryStruct.getCategoryPath()).append("||").append(itemCategoryStruct.getCategoryID());

            ItemProperty categoryProp = new ItemProperty(rulePropertyType,
                                                         itemCategoryStruct.getKey(),
                                                         reference.toString());
            ArrayList<ItemProperty> categoryList = new ArrayList<ItemProperty>();

            RuleCriteria criteria = new RuleCriteria();

            if (_cat.isDebugEnabled()) {
                _cat.debug("adding category property to rule: " + categoryProp);
            }

            categoryList.add(categoryProp);

            // The same map is read again for every category, so each category criterion repeats
            // all attribute groups.
            Map attributeConditionMap = null;
            if (isTrigger) {
                attributeConditionMap =
                    this.basePricingRule.getPricingCartRule().getIncludedPricingRuleAttributeMap();
            } else {
                attributeConditionMap =
                    this.basePricingRule.getPricingCartRule().getIncludedTargetAttributeValueMap();
            }

            if (!(associateCategoryAttribute) || attributeConditionMap.size() <= 0) {
                // No need to associate attributes to categories,
                // therefore, just add categories to the rule
                criteria.addCriteriaGroup(categoryList);
                // The criterion is added right away; continue skips the attribute-group loop for
                // this category.
                rule.addCriteria(criteria, conditionQty);
                continue;
            }

            // iterate through attribute groups
            for (Object attributeConditionKey : attributeConditionMap.keySet()) {
                // The substring keeps only the "N" or "Y" prefix, so these attribute references do
                // not include the category text.
                StringBuilder attributeReference = new StringBuilder(reference.substring(0, 1));
                Collection<YFCEntity> attrList =
                    (Collection<YFCEntity>)attributeConditionMap.get(attributeConditionKey);

                ArrayList<ItemProperty> attributeList = new ArrayList<ItemProperty>();

                for (YFCEntity attributeEntity : attrList) {
                    ItemAttributeStruct itemAttributeStruct = null;
                    if (isTrigger) {
                        YPM_Pricing_Rule_Attribute_Value attribute =
                            (YPM_Pricing_Rule_Attribute_Value)attributeEntity;
                        itemAttributeStruct = attribute.getItemAttributeStruct();
                    } else {
                        YPM_Pricing_Rule_Target_Attribute_Value attribute =
                            (YPM_Pricing_Rule_Target_Attribute_Value)attributeEntity;
                        itemAttributeStruct = attribute.getItemAttributeStruct();
                    }

                    attributeReference.append("Attribute||").append(itemAttributeStruct.getsDomainID()).append("||").append(itemAttributeStruct.getGroupID()).append("||").append(attributeConditionKey).append("||").append(itemAttributeStruct.getID());;
                    if (itemAttributeStruct.getDoubleValue() != null) attributeReference.append("|D").append(itemAttributeStruct.getDoubleValue());
                    else if (itemAttributeStruct.getIntegerValue() != null) attributeReference.append("|I").append(itemAttributeStruct.getIntegerValue());
                    else if (itemAttributeStruct.getValue() != null) attributeReference.append("|V").append(itemAttributeStruct.getValue());
                    // The "||Y" ending marks an attribute reference that is tied to a category, in
                    // contrast to "||N" in addAttributeCriteria.
                    attributeReference.append("||Y");

                    ItemProperty attributeProp =
                        new ItemProperty(rulePropertyType, itemAttributeStruct.getKey(),
                                         attributeReference.toString());
                    attributeList.add(attributeProp);
                    if (_cat.isDebugEnabled()) {
                        _cat.debug("adding attribute property to rule: " +
                                attributeProp);
                    }
                }
                // Add one criteria with category and one or more attribute
                // properties combined together for at least category and
                // one attribute match.
                attributeList.add(categoryProp);
                if (_cat.isDebugEnabled()) {
                    _cat.debug("adding category property along with attribute group to rule: " +
                            categoryProp);
                }

                // Each attribute key becomes one more group inside the same criterion for this
                // category.
                criteria.addCriteriaGroup(attributeList);
            }
            // The criterion is added once per category with the category's quantity, however many
            // attribute groups it contains.
            rule.addCriteria(criteria, conditionQty);
        }
        return true;
    }

    /**
     * Builds one ItemBean per cart item, with that item's SKU count. Each bean carries its own
     * item property, properties for those of its state-map categories that appear in the rule's
     * category list, and properties for all of its attributes. All generated properties are also
     * collected, so they can be shared across beans afterwards.
     */
    private List<ItemBean> getItemsForCombinationCount(Set<ItemUOMStruct> triggerItems,
                                                       boolean isTrigger,
                                                       String propertyType) {
        List<ItemBean> triggerItemBeans = new ArrayList<ItemBean>();
        Map<ItemUOMStruct, List<ItemCategoryStruct>> prodCatMap =
            this.getProductCategoryMap(isTrigger);
        Map<ItemUOMStruct, List<ItemAttributeStruct>> prodAttributeMap =
            this.getProductAttributeMap(isTrigger);
        List<ItemProperty> itemPropertylist = new ArrayList<ItemProperty>();
        List<ItemProperty> categoryPropertylist = new ArrayList<ItemProperty>();
        List<ItemProperty> attrValPropertylist = new ArrayList<ItemProperty>();
        for (ItemUOMStruct itemStruct : triggerItems) {
            // The prefix must match the rule side: "N" for trigger and "Y" for target.
            StringBuilder reference = (isTrigger) ? new StringBuilder("N") : new StringBuilder("Y");

            ItemBean itembean = new ItemBean(itemStruct.getItemID(),
                                             itemStruct.getUOM(), this.getSKUCount(itemStruct));

            reference.append("ItemID||").append(itemStruct.getItemID());
            
            ItemProperty itemProp = new ItemProperty(propertyType,
                                                     itemStruct.getKey(),
                                                     reference.toString());
            itembean.associateProperty(itemProp);
            itemPropertylist.add(itemProp);
            if (_cat.isDebugEnabled()) {
                _cat.debug("adding item property to Item: " + itemProp);
            }

            // A missing entry or an empty list adds no category properties.
            List<ItemCategoryStruct> categories = prodCatMap.get(itemStruct);

            if (!YFCObject.isVoid(categories)) {
                for (ItemCategoryStruct catStruct : categories) {
                    List<? extends YFCEntity> catList = null;
                    reference = new StringBuilder("Y");
                    if (isTrigger) {
                        reference = new StringBuilder("N");
                        // Only categories found in the rule's full trigger or target category list
                        // become properties, and that list is fetched again for every category.
                        catList = this.basePricingRule.getPricingCartRule().getPricing_Rule_CategoryList();
                    } else {
                        catList = this.basePricingRule.getPricingCartRule().getPricing_Rule_Target_CategoryList();
                    }
                    if (catList.contains(catStruct)) {
                        reference.append("Category||").append(catStruct.getCategoryID());
                        ItemProperty categoryProp = new ItemProperty(propertyType,
                                                                     catStruct.getKey(),
                                                                     reference.toString());
                        itembean.associateProperty(categoryProp);
                        categoryPropertylist.add(categoryProp);
                        if (_cat.isDebugEnabled()) {
                            _cat.debug("adding category property to Item: " +
                                    categoryProp);
                        }
                    }
                }
            }

            List<ItemAttributeStruct> attributes = prodAttributeMap.get(itemStruct);

            if (!YFCObject.isVoid(attributes)) {
                for (ItemAttributeStruct attributeStruct : attributes) {
                    // Attributes are not filtered against the rule; every attribute in the state
                    // map becomes a property.
                    reference = (isTrigger) ? new StringBuilder("N") : new StringBuilder("Y");
                    
                    // This reference holds domain, group and typed value only, without the map
                    // key, attribute ID or trailing flag used on the rule side.
                    reference.append("Attribute||").append(attributeStruct.getsDomainID()).append("||").append(attributeStruct.getGroupID());
                    if (attributeStruct.getDoubleValue() != null) reference.append("|D").append(attributeStruct.getDoubleValue());
                    else if (attributeStruct.getIntegerValue() != null) reference.append("|I").append(attributeStruct.getIntegerValue());
                    else if (attributeStruct.getValue() != null) reference.append("|V").append(attributeStruct.getValue());
                    ItemProperty attributeProp = new ItemProperty(propertyType,
                                                                  attributeStruct.getKey(),
                                                                  reference.toString());
                    itembean.associateProperty(attributeProp);
                    attrValPropertylist.add(attributeProp);
                    if (_cat.isDebugEnabled()) {
                        _cat.debug("adding attribute property to item: " + attributeProp);
                    }
                }
            }

            triggerItemBeans.add(itembean);
        }
        // This sharing step runs for target beans when combineItemTargetConditions is set, or for
        // trigger beans when a common trigger quantity exists. Each bean is then given the item
        // property of every cart item. Example: with cart items A and B, both beans carry A's and
        // B's item properties. When a common trigger quantity is set, the collected category and
        // attribute properties are shared as well.
        if (combineItemTargetConditions ||
        		(isTrigger && !YFCCommon.isVoid(this.basePricingRule.getPricingCartRule().getCommon_Trigger_Quantity()))) {
            for (ItemBean b : triggerItemBeans) {
                for (ItemProperty p : itemPropertylist) {
                    b.associateProperty(p);
                }
                if (!YFCCommon.isVoid(this.basePricingRule.getPricingCartRule().getCommon_Trigger_Quantity())) {
                	for (ItemProperty p : categoryPropertylist) {
	                    b.associateProperty(p);
	                }
	                for (ItemProperty p : attrValPropertylist) {
	                    b.associateProperty(p);
	                }
                }
            }
        }

        return triggerItemBeans;
    }


    /**
     * Trigger passes read "prodTrigFtrMap" and target passes read "prodFtrMap". A missing entry
     * yields an empty map, so no attribute properties are added. Subclasses may override this
     * method.
     */
    protected Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductAttributeMap(boolean isTrigger) {
        IStateEntry ret = null;
        if(isTrigger)
        	ret = m_state.getStateEntry("cart", "prodTrigFtrMap");
        else
        	ret = m_state.getStateEntry("cart", "prodFtrMap");
        Map<ItemUOMStruct, List<ItemAttributeStruct>> prodFtrMap =
            new HashMap<ItemUOMStruct, List<ItemAttributeStruct>>();
        if (!YFCCommon.isVoid(ret)) {
            prodFtrMap =
            (Map<ItemUOMStruct, List<ItemAttributeStruct>>)ret.getProperty().getValue();
        }
        return prodFtrMap;
    }

    protected Map<ItemUOMStruct, List<ItemCategoryStruct>> getProductCategoryMap(boolean isTrigger) {
        // Trigger and target passes both read "prodCatMap". A missing entry yields an empty map.
        IStateEntry ret = m_state.getStateEntry("cart", "prodCatMap");
        Map<ItemUOMStruct, List<ItemCategoryStruct>> prodFtrMap =
            new HashMap<ItemUOMStruct, List<ItemCategoryStruct>>();
        if (!YFCCommon.isVoid(ret)) {
            prodFtrMap =
            (Map<ItemUOMStruct, List<ItemCategoryStruct>>)ret.getProperty().getValue();
        }
        return prodFtrMap;
    }

    /**
       Returns the SKU count of the given item for the pricing rule.
    **/
    protected Double getSKUCount(ItemUOMStruct itemStruct) {
        // Delegates to YPMUtils with this cart rule and the shared state. The result becomes the
        // ItemBean's SKU count.
        return YPMUtils.getSKUCount(itemStruct, this.basePricingRule.getPricingCartRule(), m_state);
    }
}
