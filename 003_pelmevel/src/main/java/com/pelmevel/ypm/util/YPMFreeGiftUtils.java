package com.pelmevel.ypm.util;

import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.YPMPricingStateFactory;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.price.item.priceable.YPMPriceableItem;
import com.pelmevel.ypm.business.price.item.priced.YPMPricedItemLineImpl;
import com.pelmevel.ypm.business.price.item.pricing.YPMPricingItemImpl;
import com.pelmevel.ypm.business.price.item.pricing.YPMPricingItemLineImpl;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrder;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrderLine;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderImpl;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingOrderLineImpl;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core.PricingEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Helpers for free gift pricing actions. They read the cart and line properties from the rule
 * engine state and can add new free gift lines to the priceable, the priced entity and the state.
 */
public class YPMFreeGiftUtils {

    private static YFCLogCategory cat =
        YFCLogCategory.instance(YPMFreeGiftUtils.class);

    /** Checks to see if an item is on the order on the same type of line (free
     *      gift vs. non-free-gift), based on the target type of the specified
     *      rule.
     *  @param state The underlying rule engine state
     *  @param m_dbRule The currently running rule
     *  @param item The item we are checking for
     *  @param isForTrigger If set, any non-free-gift line holding the item
     *      counts, regardless of the rule type
     */
    public boolean itemExistsOnCorrectLineType(YPMRuleEngineState state,
            YPM_Pricing_Rule m_dbRule, ItemUOMStruct item, boolean isForTrigger) {

        // If the map is not yet in the state, getString adds it as an empty string, and this cast
        // would then fail.
        Map <ItemUOMStruct, List<String>> itemLineIndexMap = (Map <ItemUOMStruct, List<String>>) getString(
                                    state, "cart", "itemLineIndexMap").getProperty().getValue();

        //If the item is not on any line, we can shortcut right out.
        if (itemLineIndexMap.get(item) == null) return false;
        // With isForTrigger, the first non-free-gift line holding the item is enough. Otherwise a
        // line matches only when its free gift flag equals the rule's.
        for (String lineIndex : itemLineIndexMap.get(item)) {
            String path = "line[" + lineIndex + "]";
            if(isForTrigger) {
                if (!isFreeGiftLine(state, path)) return true;
            } else {
                boolean doesMatch = doesBothRuleAndLineMatchForFreeItem(state, m_dbRule, path);
                if (doesMatch) return true;
            }
        }

        return false;
    }

    /** Returns the indexes of the lines holding the item whose free gift
     *      type matches the rule's.
     *  @param state The rule engine state
     *  @param m_dbRule The db tier currently running pricing rule
     *  @param item The item to look up
     */
    public List<String> getLinesMatchingFreeGiftRuleType(YPMRuleEngineState state,
            YPM_Pricing_Rule m_dbRule, ItemUOMStruct item) {

        List<String> ret = new ArrayList<String>();

        Map <ItemUOMStruct, List<String>> itemLineIndexMap = (Map <ItemUOMStruct, List<String>>) getString(
                                    state, "cart", "itemLineIndexMap").getProperty().getValue();
        // There is no null check here, unlike itemExistsOnCorrectLineType. An item that is on no
        // line throws a NullPointerException.
        for (String lineIndex : itemLineIndexMap.get(item)) {
            if (doesBothRuleAndLineMatchForFreeItem(state, m_dbRule,
                    "line[" + lineIndex + "]")) ret.add(lineIndex);
        }

        return ret;
    }

    /** Effectively an XNOR. Since both conditions must pass to continue,
     *      this method returns TRUE if both conditions pass (rule is free
     *      gift and line is free gift, or rule is not free gift and line is
     *      not free gift), and FALSE otherwise.
     *  @param state The underlying rule engine state
     *  @param m_dbRule The currently running rule
     *  @param path The path to the line to check
     */
    public boolean doesBothRuleAndLineMatchForFreeItem(
            YPMRuleEngineState state, YPM_Pricing_Rule m_dbRule,
                                                            String path) {
        // Example: a free gift rule matches only free gift lines, and a normal rule matches only
        // normal lines.
        return m_dbRule.isFreeGiftRule() == isFreeGiftLine(state, path);
    }

    /** Determines whether the line at the given path is a free gift line.
     *  @param state The underlying rule engine state
     *  @param path The path to check
     */
    public boolean isFreeGiftLine(YPMRuleEngineState state, String path) {
        // Only the exact value "Y" counts. A missing property gets an empty default, so that line
        // is not a free gift line.
        return YFCCommon.equals("Y", getString(state, 
                                        path, "isFreeGiftLine").getProperty().getValue());
    }

    /** Returns the distinct target items in the order of the cart's item
     *      price set (reversed when the action targets the lowest price),
     *      skipping price locked items if the rule ignores price locks.
     *  @param state The underlying rule engine state
     *  @param m_dbRule The currently running db tier rule
     *  @param action The action calling this method.
     *  @param itemsToTarget The items that may be targeted
     */
    public List<ItemUOMStruct> getFreeGiftItemsToCreateActionsFor(
            YPMRuleEngineState state, YPM_Pricing_Rule m_dbRule,
                            BasePricingAction action, Set<ItemUOMStruct> itemsToTarget) {

        List<ItemUOMStruct> itemList = new ArrayList<ItemUOMStruct>(itemsToTarget.size());

        // The set's own ordering decides priority. The descending iterator is used only when the
        // action targets the lowest price.
        TreeSet<ItemUOMPriceStruct> itemHighLowLineIndexSet =
            (TreeSet<ItemUOMPriceStruct>) getString(state, "cart", 
                    "itemHighLowIndexMap").getProperty().getValue();
        Iterator<ItemUOMPriceStruct> it =
            action == null || !action.isTargetLowestPrice()
                ? itemHighLowLineIndexSet.iterator()
                : itemHighLowLineIndexSet.descendingIterator();
        while (it.hasNext()) {
            ItemUOMPriceStruct item = it.next();
            // A price locked item is skipped only when the rule ignores price locks. The contains
            // check keeps each ItemUOMStruct once, even if it appears at several prices.
            if(itemsToTarget.contains(item.getItemUOMStruct()) &&
                    (!item.isPriceLocked() || !m_dbRule.ignoreRuleOnPriceLock()) &&
                        !itemList.contains(item.getItemUOMStruct()))
            itemList.add(item.getItemUOMStruct());
        }

        return itemList;
    }


    /**
     * Creates the property with an empty string value when it is missing, so callers never get
     * null. The entry then stays in the state.
     */
    protected IStateEntry getString(YPMRuleEngineState state, String path, String propName){
        IStateEntry ret = state.getStateEntry(path, propName);
        if(ret == null) {
            state.add(path, new RuleEngineProperty(propName,new String(""),0), 1);
            ret =  state.getStateEntry(path, propName);
        }
        return ret;
    }
    
    /** Creates a new free gift line, and adds it to the priceable and
     *      priced lists and the rules engine state.
     *  @param state The root state. Must be able to handle either a priceable
     *      pricingState or a ruleEngineState.
     *  @param freeGiftTargetItem The original free ItemUOMStruct
     *  @param basePricingAction The currently executing action object.
     *  @return The index of the new line, or NULL if no price was found
     *      for the item.
     */
    public Integer createNewFreeGiftLine(IState state, ItemUOMStruct freeGiftTargetItem,
            MultiLineBasePricingAction basePricingAction) {
        
        //Create a new pricing line.
        YPMPriceableOrder priceable =
            ((YPMPriceableOrder)((IPricingState)state).getPriceable()); 
                    
        cat.debug("OrderReference from createNewFreeGiftLine: " + priceable.getOrder_Reference());
            
        // The current pricing line count is passed as lineId. createFreeGiftPricingOrderLine does
        // not use it.
        YPMPricingOrderLineImpl newFreeGiftLine = createFreeGiftPricingOrderLine(
                    state, priceable.getPricingLineList().size(),
                            freeGiftTargetItem, basePricingAction);

        newFreeGiftLine.setLine_Id(((YPMPricedOrderImpl)priceable.getPricedEntity()).getNewLineIdForOrder());
        
        //Set the mapping onto the pricing line, but first we need to get its pricedItemLine.
        YPMPricedItemLineImpl applicablePricedItemLine =
            getPricedItemLine(state, newFreeGiftLine, freeGiftTargetItem, basePricingAction);
        // When no price is found, the new line has not yet been added anywhere, so nothing needs
        // to be undone.
        if(applicablePricedItemLine == null) return null;
        newFreeGiftLine.setUnit_Price(applicablePricedItemLine.getUnit_Price());

        //If the line got added but the action didn't apply due to discount
        //%, just reduce quantity.
        filterQuantityByRemainingAdjustment(newFreeGiftLine, basePricingAction);



        //Stuff the pricing line onto the priceable
        YPMPriceableOrderLine priceableLine =
            new YPMPriceableOrderLine(newFreeGiftLine, priceable.getPricingLineList().size(), priceable);
        // The line index is the list size before the add, so the size minus 1 used below refers to
        // this same line.
        priceable.addLineToPricingLineList(priceableLine);
        
        //Create a pricedOrderLine Object to shuttle to the addPricedLine method.
        YPMPricedOrderLineImpl pricedOrderLine =
            getPricedOrderLine((YFSContext) basePricingAction.getRuleAction().getDBContext(),
                    priceable.getPricingLineList().size() - 1, priceableLine, priceable.getPricedEntity());
        ((YPMPricedOrderImpl)priceable.getPricedEntity()).addFreeGiftLineToPricedLineList(pricedOrderLine);
        pricedOrderLine.setList_Price(newFreeGiftLine.getList_Price());
        pricedOrderLine.setUnit_Price(newFreeGiftLine.getUnit_Price());
        pricedOrderLine.setLine_Id(newFreeGiftLine.getLine_Id());
        pricedOrderLine.setSelected_Pricelist_Line(
                            applicablePricedItemLine.getSelected_Pricelist_Line());



        //Stuff the free gift line onto the state.
        YPMPricingStateFactory pricingStateFactory = new YPMPricingStateFactory();
        pricingStateFactory.addLineToLineState(state, newFreeGiftLine, priceable);
            
        //Create and attach a price type line struct
        YPMPriceTypeUtils.PriceTypeLineStruct ptls = YPMPriceTypeUtils.createPriceTypeLineStruct((YPMRuleEngineState) state,
                                                            "line[" + Integer.toString(priceableLine.getLineIndex()) + "]",
                                                            Integer.toString(priceableLine.getLineIndex()),
                                                            new ItemUOMStruct(newFreeGiftLine.getItem_Id(),newFreeGiftLine.getUom()),
                                                            ((YPMRuleEngineState) state).getTargetPriceTypeNames(basePricingAction.getRule()));

        // The line is registered with the action together with its price type weights, so later
        // steps of the action include it.
        basePricingAction.addLineIndex(state, Integer.toString(priceableLine.getLineIndex()), 
                                       ptls.getPriceTypeToUnitWeight(), ptls.getTotalLineWeight());
    

        
        // This returns the index in the pricing line list, not the Line_Id set earlier.
        return priceableLine.getLineIndex();
    }
    
    /** If the adjustment exceeds the remaining adjustment allowed, reduce
     *      free gift quantity until we get an acceptable discount value.
     *  @param newFreeGiftLine The free gift line whose quantity is reduced
     *  @param basePricingAction The action holding the adjustment filter
     */
    private void filterQuantityByRemainingAdjustment(
            YPMPricingOrderLineImpl newFreeGiftLine,
                            MultiLineBasePricingAction basePricingAction) {

        // The total is quantity times unit price. For example, 3 units at 10.0 give 30.0. The
        // quantity drops by one until the filter accepts the total.
        Double totalAdjustment = (Double)
            (newFreeGiftLine.getQuantity() * newFreeGiftLine.getUnit_Price());
        if(basePricingAction.getDiscountAdjustmentFilter() == null) return;
        // The loop has no lower bound, so if the filter rejects even a zero total, the quantity
        // keeps going negative.
        while(!basePricingAction.getDiscountAdjustmentFilter().canApply(totalAdjustment)) {

            newFreeGiftLine.setQuantity(newFreeGiftLine.getQuantity() - 1);
            totalAdjustment = newFreeGiftLine.getQuantity() *
                newFreeGiftLine.getUnit_Price();
                
        }
    }

    /** Pricing a free gift line
     *  @param state The root state
     *  @param newFreeGiftLine The newly created, to-be-priced line
     *      representing the free gift item
     *  @param freeGiftTargetItem The item being treated as a freegift
     *  @param basePricingAction The current action object
     *  @return The priced line of an existing free gift line for the item,
     *      otherwise the newly priced line, or NULL if none could be priced.
     */
    private YPMPricedItemLineImpl getPricedItemLine(IState state,
            YPMPricingOrderLineImpl newFreeGiftLine, ItemUOMStruct freeGiftTargetItem,
            MultiLineBasePricingAction basePricingAction) {


        //Check the item line index map from the rules engine state.
        Map <ItemUOMStruct, List<String>> skuIndexMap =
            (Map <ItemUOMStruct, List<String>>) state.getStateEntry("cart", "itemLineIndexMap").getProperty().getValue();
        
        //Find the FIRST entry in the list that shares the item ID and is a free gift line.
        String existingFreeGiftLineIndex = null; 
        // The first line for the item that is already a free gift line is reused, so a gift item
        // keeps the price it already has on the order.
        YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
        if(!YFCCommon.isVoid(skuIndexMap.get(freeGiftTargetItem))){
            for(String eachLineIndex : skuIndexMap.get(freeGiftTargetItem)) {
                if (freeGiftUtils.isFreeGiftLine((YPMRuleEngineState) state,
                        "line[" + eachLineIndex + "]")) {
                    existingFreeGiftLineIndex = eachLineIndex;
                    break;
                }
            }
        }
        
        if(!YFCCommon.isVoid(existingFreeGiftLineIndex)) {
            YPMPriceableOrder priceable =
                ((YPMPriceableOrder)((IPricingState)state).getPriceable());
            // The line index string is used directly as a position in the priced line list, so the
            // two lists must stay in the same order.
            return (YPMPricedItemLineImpl) 
                    priceable.getPricedEntity().getPricedLineList().get(
                                            Integer.valueOf(existingFreeGiftLineIndex));
        }
        else return getPricedLineForItemNotOnOrder(state, newFreeGiftLine, basePricingAction);
    }

    /**
     * Prices the new line by itself in a one-line item pricing run that copies the order's header
     * values: reference, enterprise, organizations, date, currency, customer and selection
     * criteria.
     */
    private YPMPricedItemLineImpl getPricedLineForItemNotOnOrder(IState state,
            YPMPricingOrderLineImpl newFreeGiftLine,
                            MultiLineBasePricingAction basePricingAction) {

        //Run the PricingEngine on the new pricing line.
        YFSContext oCtx = ((YPMRuleEngineState) state).getContext();
        IYPMPriceableEntity priceable =
            ((IPricingState)state).getPriceable(); 
        YPMPricingItemImpl itemImpl = new YPMPricingItemImpl(oCtx);
        itemImpl.setOrder_Reference(priceable.getOrder_Reference());
        itemImpl.setEnterprise_Code(priceable.getEnterprise_Code());
        itemImpl.setOrganization_Code(priceable.getOrganization_Code());
        itemImpl.setSeller_Organization_Code(priceable.getSeller_Organization_Code());
        itemImpl.setPricing_Date(priceable.getPricing_Date());
        itemImpl.setCurrency(priceable.getCurrency());
        itemImpl.setCustomer_Id(priceable.getCustomer_Id());
        itemImpl.setSelection_Criteria(priceable.getSelection_Criteria());
        List<YPMPricingItemLineImpl> pricingLines = new ArrayList<YPMPricingItemLineImpl>();
        pricingLines.add(newFreeGiftLine);
        itemImpl.setPricingLineList(pricingLines);

        
        PricingEngine engine =  new PricingEngine();
        
        YPMPriceableItem priceableItem = new YPMPriceableItem(oCtx, itemImpl);
        cat.debug("Created priceableItem with OrderReference: " + priceableItem.getOrder_Reference());
        
        
        // Only the first priced line is used, since the run contains just the new line.
        YPMPricedEntity pricedEntity = engine.calculatePrice(oCtx, priceableItem);

        //If no line was priced, return null.
        if(YFCCommon.isVoid(pricedEntity.getPricedLineList())) {
            cat.debug("pricedEntity had a void PricedLineList");
            return null;
        }
        YPMPricedItemLineImpl pricedItemLine =
            (YPMPricedItemLineImpl)pricedEntity.getPricedLineList().get(0);

        return pricedItemLine;
    }
    
    /** Creates a pricing order line representing the free gift line
     *  @param state The complete state object. Must be able to handle either
     *      the ruleEngineState or the pricingState.
     *  @param lineId The incrementing ID for the new pricing line
     *  @param freeGiftTargetItem The original target item to use in the
     *      pricing run
     *  @param basePricingAction The current action object
     */
    private YPMPricingOrderLineImpl createFreeGiftPricingOrderLine(
            IState state, int lineId, ItemUOMStruct freeGiftTargetItem,
                            MultiLineBasePricingAction basePricingAction) {
        YPMPricingOrderLineImpl newFreeGiftLine = new YPMPricingOrderLineImpl();

        // Set Sku, Uom, Quantity and IsFreeGiftLine
        newFreeGiftLine.setItem_Id(freeGiftTargetItem.getItemID());
        newFreeGiftLine.setUom(freeGiftTargetItem.getUOM());
        // The quantity is whatever free gift quantity the action still has left to give. It may be
        // reduced later by the adjustment filter.
        newFreeGiftLine.setQuantity(basePricingAction.getRemainderStruct().getRemainingFreeGiftQuantity());
        newFreeGiftLine.setIsFreeGiftLine(true);

        return newFreeGiftLine;
    }

    public YPMPricedOrderLineImpl getPricedOrderLine(YFSContext oCtx, int lineIndex, IYPMPriceableEntityLine lineItem, YPMPricedEntity pricedEntity) {
        YPMPricedOrderLineImpl priceItemLine = new YPMPricedOrderLineImpl(oCtx, lineIndex, lineItem, pricedEntity);
        return priceItemLine;
    }

}
