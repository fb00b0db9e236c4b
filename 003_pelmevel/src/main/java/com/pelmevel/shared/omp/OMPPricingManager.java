package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDate;

import java.util.List;
import java.util.Map;

/**
 * Management routines of Pricing Objects.
 */
public interface OMPPricingManager {

    /**
     * Get a new proxy to use to map from the pricing result object.
     */
    public OMPPricingHeaderProxy newPricingHeaderProxy(YFSContext context);

    /**
     * Get a new proxy to use to map with.
     */
    public OMPPricingLineProxy newPricingLineProxy(YFSContext context);

    /**
     * Get a new proxy to use to map with for the given item.
     */
    public OMPPricingLineProxy newPricingLineProxy(YFSContext context, YFS_Item itemObject);

    /**
     * Should we consider the pricing UOM.
     */
    public boolean considerPricingUOM(YFSContext context);

    /**
     * Takes the line as well as the header so the pricing address can differ per line.
     */
    public YFS_Person_Info getPricingAddress(YFS_Order_Header orderHeader, YFS_Order_Line lineObject);

    /**
     * Picks the UOM used for pricing from the item and the requested pricing UOM.
     */
    public String getPricingUOM(YFS_Item itemObject, String uomForPricing
);

    /**
     * The line is passed along with the header so the pricing date can be decided per line.
     */
    public YTimestamp getPricingDate(YFSContext context, YFS_Order_Header orderHeader, YFS_Order_Line orderLine
);

    /**
     * Boxed Double return, so a caller must handle null before unboxing.
     */
    public Double determinePriceForBundleParent (YFSContext context, String parItemId, String parUnitOfMeasure,
            String componentUnitOfPrice, YTimestamp dPricingDate,
            YFS_Person_Info address, YFS_Item item
);

    /**
     * Prices one item for the given quantity, customer, currency and address; additionalViewId
     * selects an extra view for the lookup.
     */
    public double determinePriceForItem(YFSContext context, String enterpriseCode, String itemId, String unitOfMeasure,
            YFCDate pricingDate, String productClass, String configId, String customerId, String customerCurrencyCode,
            double quantity, YFS_Person_Info address, String additionalViewId);

    /**
     * Unit price of an item under the given price program, currency and address.
     */
    public double determinePriceForItem(YFSContext context, String enterpriseKey, String priceProgramKey, String currency,
            YFCDate pricingDate, String itemGroupCode, String itemId, String unitOfMeasure, String productClass,
            double quantity, YFS_Person_Info address);

    /**
     * eprMethodNumber is a boxed Integer, so callers may pass null.
     */
    public void determineLowestPriceForOrderLineList(YFSContext context, List<YFS_Order_Line> orderLineList, Integer eprMethodNumber
);

    /**
     * Prices every line held by the header proxy and returns the results keyed by name.
     */
    public Map<String, Object> determinePriceForItemList(YFSContext context, OMPPricingHeaderProxy pricingHeaderProxy
);

    /**
     * Prices the entire order in one call.
     */
    public void determinePriceForOrder(YFSContext epcContext, YFS_Order_Header order
);
}
