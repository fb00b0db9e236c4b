/*
 * Holds per-entity pricing data that several pricing steps read and write: pricelist inheritance,
 * a lazily created aggregated-quantity map, pricelist lines grouped by item and unit of measure,
 * the lowest lines per time slot, and an order reference. The line-index setters write into the
 * entry at that position in getPricedLineList, which subclasses supply, and cast each entry to
 * YPMPricedItemLineImpl. Subclasses also supply the rule state and accept the price-list header
 * list to select from.
 */
package com.pelmevel.ypm.business.price;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.apps.PricelistLineHeaderStruct;
import com.pelmevel.ypm.business.cartPricer.apps.TimeSlotStruct;
import com.pelmevel.ypm.business.price.item.priced.YPMPricedItemLineImpl;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core.AggregatedQuantityMapKey;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core.AggregatedQuantityMapValue;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class YPMPricedEntity extends YPMXMLAwareSupport {

    /**
     * @param pricelistInheritanceMap
     *            The pricelistInheritanceMap to set.
     */
    public void setPricelistInheritanceMap(
            Map<YPM_Pricelist_Header, List<YPM_Pricelist_Header>> pricelistInheritanceMap) {
        this.pricelistInheritanceMap = pricelistInheritanceMap;
    }

    /**
     * @return Returns the pricelistInheritanceMap.
     */
    public Map<YPM_Pricelist_Header, List<YPM_Pricelist_Header>> getPricelistInheritanceMap() {
        return pricelistInheritanceMap;
    }

    /**
     * Starts as an empty map, so the getter returns null only after the setter has been given
     * null.
     */
    private Map<YPM_Pricelist_Header, List<YPM_Pricelist_Header>> pricelistInheritanceMap = new HashMap<YPM_Pricelist_Header, List<YPM_Pricelist_Header>>();

    /**
     * Stays null until first read; setting it to null makes the next read create a fresh empty
     * map.
     */
    private Map<AggregatedQuantityMapKey, AggregatedQuantityMapValue> aggQtyMap = null;

    /**
     * @return the aggregated quantity map, created empty on first access
     */
    public Map<AggregatedQuantityMapKey, AggregatedQuantityMapValue> getAggregatedQuantityMap() {
        if (aggQtyMap == null) {
            // A raw HashMap is assigned to the generic field, so entries of the wrong type are not
            // stopped when it is created.
            aggQtyMap = new HashMap();
        }
        return aggQtyMap;
    }

    /**
     * @param aggQtyMap
     *            The aggregated quantity map to set.
     */
    public void setAggregatedQuantityMap(
            Map<AggregatedQuantityMapKey, AggregatedQuantityMapValue> aggQtyMap) {
        this.aggQtyMap = aggQtyMap;
    }

    /**
     * The index is a position in getPricedLineList; an index outside the list fails in List.get,
     * and an entry that is not a YPMPricedItemLineImpl fails the cast.
     */
    public void setInheritedPricelistHeader(int lineIndex,
            YPM_Pricelist_Header plHdr) {
        ((YPMPricedItemLineImpl) getPricedLineList().get(lineIndex))
                .setChild_Pricelist_Header(plHdr);
    }

    /**
     * Records the pricelist line chosen for the line at this index.
     */
    public void setPricelistLine(int lineIndex,
            YPM_Pricelist_Line pricelistLine) {
        ((YPMPricedItemLineImpl) getPricedLineList().get(lineIndex))
                .setSelected_Pricelist_Line(pricelistLine);
    }

    public void setUnitPrice(int lineIndex, Double unitPrice) {
        ((YPMPricedItemLineImpl) getPricedLineList().get(lineIndex))
                .setUnit_Price(unitPrice);
    }

    /**
     * Stores an extra price for one price type on the indexed line, next to its unit price.
     */
    public void setPriceForPriceType(int lineIndex,
            PricelistLineHeaderStruct pllHeadStruct) {
        ((YPMPricedItemLineImpl) getPricedLineList().get(lineIndex))
                .setAddnlPriceForPriceType(pllHeadStruct);
    }

    public abstract IPricingState getRuleState();

    public abstract void setRuleState(IPricingState ruleState);

    /**
     * Package-private and null until set; unlike the aggregated-quantity map it is never created
     * on read.
     */
    Map<ItemUOMStruct, Map<String, List<YPM_Pricelist_Line>>> groupedPricelistLine = null;

    public void setGroupedPricelistLine(
            Map<ItemUOMStruct, Map<String, List<YPM_Pricelist_Line>>> groupedPricelistLine) {
        this.groupedPricelistLine = groupedPricelistLine;
    }

    public Map<ItemUOMStruct, Map<String, List<YPM_Pricelist_Line>>> getGroupedPricelistLine() {
        return groupedPricelistLine;
    }
    
	public abstract void setPriceListHeaderListToSelect(List<YPM_Pricelist_Header> priceListHeaderList);
	
	public abstract List getPricedLineList(); 
	
    /**
     * The inner LinkedHashMap keeps its time slots in the order they were inserted.
     */
    Map<ItemUOMStruct, LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct>> groupedLowestPricelistLine = null;
    
    public void setGroupedLowestPricelistLine(Map<ItemUOMStruct, LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct>> groupedLowestPricelistLine) {
    	this.groupedLowestPricelistLine = groupedLowestPricelistLine;
    }
    
    public Map<ItemUOMStruct, LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct>> getGroupedLowestPricelistLine() {
    	return groupedLowestPricelistLine;
    }
    
    // By default it will be blank
    private String Order_Reference = "";

    /**
     * Returns an empty string until set; the setter accepts null and stores it unchanged.
     */
    public String getOrder_Reference() {
        return Order_Reference;
    }

    public void setOrder_Reference(String sOrderRef) {
        Order_Reference = sOrderRef;
    }
}
