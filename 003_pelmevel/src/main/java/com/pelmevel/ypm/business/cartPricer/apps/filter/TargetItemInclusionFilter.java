/*
 * Adds the rule's explicitly included target items, each keyed by item ID and unit of measure, to
 * the caller's item set. An item is added only when it is not already there, is in skuSet and
 * passes itemFreeGiftValidForRule. Nothing is returned, and each added item is passed to
 * printItem.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.List;
import java.util.Set;

public class TargetItemInclusionFilter extends BaseFilter implements IFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TargetItemInclusionFilter.class);

    public TargetItemInclusionFilter(YPM_Pricing_Rule dbRule, IPricingState state) {

        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {

        List<YPM_Pricing_Rule_Target_Item> oList = m_dbRule.getIncludedTargetItemList();
        ItemUOMStruct oItemUomStruct;
        for (YPM_Pricing_Rule_Target_Item oItem : oList) {

            oItemUomStruct = new ItemUOMStruct(oItem.getTarget_Item_ID(), oItem.getTarget_UOM());
            // Items already present are skipped, so printItem sees only newly added ones.
            if (!oFilteredItemList.contains(oItemUomStruct)) {
                // add into filter list if it is valid in catalog for this item
                if ( this.skuSet.contains(oItemUomStruct) && 
                     this.itemFreeGiftValidForRule(oItemUomStruct)   ) {
                    oFilteredItemList.add(oItemUomStruct);
                    printItem (oItemUomStruct);

                }
            }

        }
    }
}
