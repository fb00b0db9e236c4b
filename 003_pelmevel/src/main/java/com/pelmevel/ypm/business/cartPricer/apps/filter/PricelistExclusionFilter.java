/*
 * Removes candidate items whose selected pricelist is listed among the rule's pricelist
 * exclusions, and returns the removed items. For each item, getPricelistForItem takes the header
 * of the first priceable line that has a selected pricelist line. Items with no such line are
 * never removed.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Pricelist_Exclusion;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.price.YPMPricedEntity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PricelistExclusionFilter extends BaseFilter implements IFilter, IGetFilter {

    public PricelistExclusionFilter(YPM_Pricing_Rule dbRule, IPricingState state) 
    {
        super(dbRule, state);
    }

    @Override
    public void filter(Set<ItemUOMStruct> oFilteredItemList) {
        getFilteredItems(oFilteredItemList);
    }

    @Override
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) 
    {
        Set<ItemUOMStruct> removedItems = new HashSet<ItemUOMStruct>();
        List<YPM_Pricing_Rule_Pricelist_Exclusion> priceListExclusions =
            m_dbRule.getPricing_Rule_Pricelist_ExclusionList();
        
        // With no exclusions configured, the input set is left unchanged and an empty set is
        // returned.
        if (YFCObject.isVoid(priceListExclusions) || priceListExclusions.isEmpty()) {
            return removedItems;
        }
        
        for (Iterator<ItemUOMStruct> it = oFilteredItemList.iterator(); it.hasNext(); ) {
            ItemUOMStruct item = it.next();
            
            YPM_Pricelist_Header itemPricelistHeader = getPricelistForItem(item);
            // Items priced without a selected pricelist line stay in the set.
            if (YFCCommon.isVoid(itemPricelistHeader)) {
                continue;
            }
            
            for (YPM_Pricing_Rule_Pricelist_Exclusion excl : priceListExclusions) {
                // Headers are compared with YFCCommon.equals on the header objects, not on any key
                // field.
                if (YFCCommon.equals(excl.getPricelistHeader(), itemPricelistHeader)) {
                    // Removing through the iterator allows deletion during the loop; the break
                    // stops a second remove on the same element, which would throw
                    // IllegalStateException.
                    it.remove();
                    removedItems.add(item);
                    break;
                }
            }
        }
        return removedItems;            
    }
    
    private YPM_Pricelist_Header getPricelistForItem(ItemUOMStruct item) 
    {
        YPM_Pricelist_Header rc = null;
        
        YPMPricedEntity pricedEntity = m_state.getPriceable().getPricedEntity();
        Map<ItemUOMStruct, List<IYPMPriceableEntityLine>> itemMap = m_state.getPriceable().getItemLineMap();
        // The item must be a key of the priceable's item-line map. Lines are scanned in list order
        // and the first selected pricelist line wins, even if later lines use other pricelists.
        for (IYPMPriceableEntityLine priceableLine : itemMap.get(item)) 
        {
            // Each priced line is found by position, using the priceable line's index into the
            // priced entity's line list.
            YPMPricedItemLine pricedItemLine = (YPMPricedItemLine)pricedEntity.getPricedLineList().get(priceableLine.getLineIndex());
            YPM_Pricelist_Line pricelistLine = pricedItemLine.getSelected_Pricelist_Line();
            if (!YFCCommon.isVoid(pricelistLine)) 
            {
                rc = pricelistLine.getPricelist_Header();
                break;
            }
        }
        return rc;
            
    }
}
