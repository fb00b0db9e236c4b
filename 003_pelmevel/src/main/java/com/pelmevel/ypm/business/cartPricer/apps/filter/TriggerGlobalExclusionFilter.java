/*
 * Removes from the caller's item set every item listed in the cart-level state entry
 * "GloballyExcludedTrig" of the pricing state. When that entry is absent, or its value is null,
 * the set is left unchanged.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.Set;

/**
 * This Filter is used to filter out Triggers which are in the cart's
 * globally excluded trigger set.
 * */
public class TriggerGlobalExclusionFilter extends BaseFilter implements IFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TriggerGlobalExclusionFilter.class);

    public TriggerGlobalExclusionFilter(YPM_Pricing_Rule dbRule, IPricingState state) {

        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {

        IStateEntry ret =
            m_state.getStateEntry("cart", "GloballyExcludedTrig");
        Set<ItemUOMStruct> globalExclusionList = null;
        if (!YFCCommon.isVoid(ret)) {
            // The property value is cast to a set of ItemUOMStruct; a value that is not a Set
            // throws ClassCastException here.
            globalExclusionList = (Set<ItemUOMStruct>) ret.getProperty().getValue();
        }
        if (globalExclusionList != null) {
            for (ItemUOMStruct oItemUomStruct : globalExclusionList) {

                // The contains check only guards the remove, and the set ends up the same either
                // way.
                if (oFilteredItemList.contains(oItemUomStruct)) {
                    oFilteredItemList.remove(oItemUomStruct);
                }
            }
        }

    }

}
