/*
 * Supplies the shared state access that the pricing-rule filters build on. The constructor stores
 * the rule and the pricing state, then reads the cart's item-to-line-index map to fill skuSet.
 * getString and getNumeric look up a state entry by path and property name, and add a default
 * entry first when none exists. The map getters read cart-level maps between items and attributes
 * or categories without creating anything. The two line checks walk an item's line indexes and
 * test each line's isFreeGiftLine flag.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseFilter { 
    /**
     * The pricing rule being applied; subclasses read its free-gift flag, actions and exclusions
     * from here.
     */
    protected YPM_Pricing_Rule m_dbRule               = null;
    protected IPricingState    m_state                = null;
    /**
     * The keys of the cart's itemLineIndexMap when that entry holds a value, otherwise a new empty
     * HashSet; left raw, so its elements carry no static type.
     */
    protected Set                skuSet               = null;
    private static final YFCLogCategory _cat                   = YFCLogCategory
                                                                .instance(BaseFilter.class);
    
    /**
     * Leaves every field null and does not load skuSet; m_state must be set before any
     * state-reading method is called.
     */
    public BaseFilter() {}
    
    /**
     * The rule instance
     * 
     * @param dbRule
     */
    public BaseFilter(YPM_Pricing_Rule dbRule, IPricingState state)
    {
        m_dbRule = dbRule;
        m_state = state;
        // Must follow the two assignments, because loading reads through m_state.
        getItemListFromState();
    }

    //Get Items from list
    public void getItemListFromState()
    {
        // If the cart has no itemLineIndexMap entry, getString adds one holding an empty string,
        // so this check also registers the property in the state.
        if(!YFCCommon.isVoid(getString("cart", "itemLineIndexMap").getProperty().getValue()))
        {

            Map itemLineIndexMap = (Map)getString("cart", "itemLineIndexMap").getProperty().getValue();
            // keySet is a live view of the map: later key changes in the map show up in skuSet,
            // and removing from skuSet removes the map entry.
            skuSet = itemLineIndexMap.keySet();
        }
        else
            skuSet = new HashSet();

    }
    
    /**
     * Returns the entry at path/propName; when absent it adds a RuleEngineProperty whose value is
     * an empty string, then looks the entry up again so the caller gets the stored instance.
     */
    protected IStateEntry getString(String path, String propName)
    {
        IStateEntry ret = m_state.getStateEntry(path, propName);
        if (ret == null) {
            m_state.add(path,
                        new RuleEngineProperty(propName, new String(""), 0),
                        1);
            ret = m_state.getStateEntry(path, propName);
        }
        return ret;
    }

    /**
     * Same lookup-or-create pattern as getString, but the default value is a Double of zero and
     * the property is built with a different third argument.
     */
    protected IStateEntry getNumeric(String path, String propName)
    {
        IStateEntry ret = m_state.getStateEntry(path, propName);
        if (ret == null) {
            m_state.add(path,
                        new RuleEngineProperty(propName, new Double(0), 1),
                        1);
            ret = m_state.getStateEntry(path, propName);
        }
        return ret;
    }

    
    /**
     * Gets the map between key and list of products entering that key.
     * 
     * @return the map
     */
    protected Map<ItemAttributeStruct, List<ItemUOMStruct>> getTargetAttributeProductMap() {
        // Uses getStateEntry directly, so a missing ftrProdMap is not created in the state.
        IStateEntry ret = m_state.getStateEntry("cart",
        "ftrProdMap");
        // Fallback returned when the entry is void; it is a fresh map each call, and writes to it
        // are not kept in the state.
        Map<ItemAttributeStruct, List<ItemUOMStruct>> ftrProdMap = new HashMap<ItemAttributeStruct, List<ItemUOMStruct>>();
        if (!YFCCommon.isVoid(ret)) {
            ftrProdMap = (Map) ret.getProperty().getValue();
        }
        return ftrProdMap;
    }

    /**
     * Gets the map between product and list of attributes of that product.
     * 
     * @return the map
     */
    protected Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductTargetAttributeMap() {
        // Reads prodFtrMap the same way as the target attribute map, with a fresh empty map as the
        // fallback.
        IStateEntry ret = m_state.getStateEntry("cart",
        "prodFtrMap");
        Map<ItemUOMStruct, List<ItemAttributeStruct>> prodFtrMap = new HashMap<ItemUOMStruct, List<ItemAttributeStruct>>();
        if (!YFCCommon.isVoid(ret)) {
            prodFtrMap = (Map) ret.getProperty().getValue();
        }
        return prodFtrMap;
    }    
    
    /**
     * Gets the map between key and list of products entering that key.
     * 
     * @return the map
     */
    protected Map<ItemAttributeStruct, List<ItemUOMStruct>> getTriggerAttributeProductMap() {
        // Trigger counterpart of getTargetAttributeProductMap, reading trigFtrProdMap instead.
        IStateEntry ret = m_state.getStateEntry("cart",
        "trigFtrProdMap");
        Map<ItemAttributeStruct, List<ItemUOMStruct>> ftrProdMap = new HashMap<ItemAttributeStruct, List<ItemUOMStruct>>();
        if (!YFCCommon.isVoid(ret)) {
            ftrProdMap = (Map) ret.getProperty().getValue();
        }
        return ftrProdMap;
    }

    /**
     * Gets the map between product and list of attributes of that product.
     * 
     * @return the map
     */
    protected Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductTriggerAttributeMap() {
        // Trigger counterpart of getProductTargetAttributeMap, reading prodTrigFtrMap.
        IStateEntry ret = m_state.getStateEntry("cart",
        "prodTrigFtrMap");
        Map<ItemUOMStruct, List<ItemAttributeStruct>> prodFtrMap = new HashMap<ItemUOMStruct, List<ItemAttributeStruct>>();
        if (!YFCCommon.isVoid(ret)) {
            prodFtrMap = (Map) ret.getProperty().getValue();
        }
        return prodFtrMap;
    }    
    
    /**
     * Gets the map between category and list of products entering that category.
     * 
     * @return the map
     */
    protected Map<ItemCategoryStruct, List<ItemUOMStruct>> getCategoryProductMap() {
        IStateEntry ret = m_state.getStateEntry("cart",
        "catProdMap");
        // Unlike the four getters above, this one returns null rather than an empty map when
        // catProdMap is absent, so callers must null-check.
        Map<ItemCategoryStruct, List<ItemUOMStruct>> trigCatProdMap = null;
        if (!YFCCommon.isVoid(ret)) {
            trigCatProdMap = (Map) ret.getProperty().getValue();
        }
        return trigCatProdMap;
    }
    
    /**
     * Used to print the current item processed by this filter.
     *
     * @param oItemStruct
     */
    protected void printItem(ItemUOMStruct oItemStruct) {
        // The guard avoids building the message string when verbose logging is off.
        if( _cat.isVerboseEnabled() ) {
            _cat.verbose("Item "+ oItemStruct + " executed in Filter "
                         +this.getClass().getName());
        }
    }    
    
    /**
     * Tells us whether any line of this item matches the rule's free gift setting.
     *
     * @param oItemStruct The item in question.
     *
     * @return True if a line's free gift flag matches the rule's free gift flag.
     */
    protected boolean itemFreeGiftValidForRule(ItemUOMStruct oItemStruct)
    {
        // When the priceable accepts items without a unit price, the per-line check is skipped and
        // every item passes.
        if (m_state.getPriceable().considerItemWithoutUnitPriceForPricingRules())
            return true;
        
        Map itemLineIndexMap = (Map)getString("cart", "itemLineIndexMap").getProperty().getValue();
        // The item must be a key of itemLineIndexMap; its value lists the item's line indexes as
        // strings.
        List<String> itemIndexes = (List<String>)itemLineIndexMap.get(oItemStruct);

        for (String lineIndex : itemIndexes)
        {
            String path = "line[" + lineIndex + "]";
                
            // Passes when the line's flag and the rule's flag agree. For example, with a free-gift
            // rule ("Y") and lines flagged "N" then "Y", the second line matches and true is
            // returned. A line with no flag gets an empty entry from getString, which counts as
            // not "Y".
            if (YFCCommon.equals(getString(path, "isFreeGiftLine").getProperty().getValue(), "Y") == YFCCommon.equals(m_dbRule.getIs_Free_Gift_Rule(), "Y"))
                return true;
        }

        // No line of the item agreed with the rule's free-gift setting.
        return false;
    }
    
    /**
     * Returns true when any line of the item is not a free-gift line; unlike
     * itemFreeGiftValidForRule, the rule's own flag is not consulted.
     */
    protected boolean itemExistsAsNonFreeLine(ItemUOMStruct oItemStruct)
    {
        if (m_state.getPriceable().considerItemWithoutUnitPriceForPricingRules())
            return true;
        
        Map itemLineIndexMap = (Map)getString("cart", "itemLineIndexMap").getProperty().getValue();
        List<String> itemIndexes = (List<String>)itemLineIndexMap.get(oItemStruct);

        for (String lineIndex : itemIndexes)
        {
            String path = "line[" + lineIndex + "]";
                
            // A missing flag is created empty by getString and so counts as a non-free line.
            if (!YFCCommon.equals(getString(path, "isFreeGiftLine").getProperty().getValue(), "Y"))
                return true;
        }

        // Every line of the item is flagged "Y".
        return false;
    }
}
