/*
 * Removes from the target candidates every item in the cart's "GloballyExcludedTar" set, changing
 * the caller's set in place.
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

public class TargetGlobalExclusionFilter extends BaseFilter implements IFilter {

    private static final YFCLogCategory _cat = YFCLogCategory
                                                .instance(TargetGlobalExclusionFilter.class);

    public TargetGlobalExclusionFilter(YPM_Pricing_Rule dbRule,
                                       IPricingState state)
    {
        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList)
    {
        // Read without creating the entry; when it is absent or void the candidate set is left
        // unchanged.
        IStateEntry ret = m_state.getStateEntry("cart","GloballyExcludedTar");
        Set<ItemUOMStruct> globalExclusionList = null;
        if (!YFCCommon.isVoid(ret))
        {
            globalExclusionList = (Set<ItemUOMStruct>) ret.getProperty().getValue();
        }

        if (globalExclusionList != null)
        {
            // Removes in place and returns nothing, so callers must read the changed set to see
            // the result.
            oFilteredItemList.removeAll(globalExclusionList);
        }
    }
}
