/*
 * Presents a priceable entity as a lowest-priced item by answering rule suppression, look-back day
 * count and ignore-flag queries through delegation to getPriceableEntity(). Each flag has a plain
 * method that delegates and a get-prefixed twin that calls it, so the same value is reachable
 * under a bean-style name. The class's own static attribute map pairs XML names with those
 * bean-style property names. getRegisteredXMLAttributeMap returns that map directly, not merged
 * with any inherited one. The context and entity go to the superclass constructor and are also
 * kept in fields here.
 */
package com.pelmevel.ypm.business.price.item.priced;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMLowestPricedItem;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;

import java.util.HashMap;
import java.util.Map;

public class YPMLowestPricedItemImpl extends YPMPricedItemImpl implements YPMLowestPricedItem {

    private static YFCLogCategory cat = YFCLogCategory.instance(YPMLowestPricedItemImpl.class);

    private IYPMPriceableEntity priceableEntity = null;
    protected YFSContext oCtx = null;

    public YPMLowestPricedItemImpl(YFSContext oCtx, IYPMPriceableEntity priceableEntity) {
        super(oCtx, priceableEntity);
        this.priceableEntity = priceableEntity;
        this.oCtx = oCtx;
    }

    /**
     * Answers from the entity on every call, so nothing is cached here.
     */
    @Override
    public boolean isRuleExecutionSuppressed() {
        return this.getPriceableEntity().isRuleExecutionSuppressed();
    }

    @Override
    public boolean getIsRuleExecutionSuppressed() {
        return isRuleExecutionSuppressed();
    }

    /**
     * Filled once by the static block below and shared by all instances. Keys are XML names and
     * values are property names; for example, SuppressRuleExecution maps to
     * IsRuleExecutionSuppressed, which is read through getIsRuleExecutionSuppressed.
     */
    private static Map<String, String> _attrMap = new HashMap<String, String>();

    @Override
    public Map<String, String> getRegisteredXMLAttributeMap() {
        return _attrMap;
    }

    static {
        _attrMap.put("PricingDate", "Pricing_Date");
        _attrMap.put("Currency", "Currency");
        _attrMap.put("SuppressRuleExecution", "IsRuleExecutionSuppressed");
        _attrMap.put("EnterpriseCode", "Enterprise_Code");
        _attrMap.put("OrganizationCode", "Organization_Code");
        _attrMap.put("LineItems", "PricedLineList");
        _attrMap.put("BuyerUserId", "Buyer_User_Id");
        _attrMap.put("CustomerContactID", "Customer_Contact_Id");
        _attrMap.put("CustomerID", "Customer_Id");
        _attrMap.put("NumberOfDaysInPast", "Number_Of_Days_InPast");
        
        _attrMap.put("IgnorePriceListQuantityTiers", "IgnorePriceListQuantityTiers");
        _attrMap.put("IgnoreCustomerAssignments", "IgnoreCustomerAssignments");
        _attrMap.put("IgnoreSellerAssignments", "IgnoreSellerAssignments");
        _attrMap.put("IgnoreCombinationRules", "IgnoreCombinationRules");
        _attrMap.put("IgnoreRuleQuantity", "IgnoreRuleQuantity");
        _attrMap.put("SellerOrganizationCode", "Seller_Organization_Code");
    }

    public Integer getNumber_Of_Days_InPast() {
        return getPriceableEntity().getNumber_Of_Days_InPast();
    }

    public boolean ignorePriceListQuantityTiers() {
        return getPriceableEntity().ignorePriceListQuantityTiers();
    }

    /**
     * Get-prefixed twins like this one give the property names in the attribute map, such as
     * IgnorePriceListQuantityTiers, matching accessors.
     */
    public boolean getIgnorePriceListQuantityTiers() {
        return ignorePriceListQuantityTiers();
    }

    public boolean ignoreCustomerAssignments() {
        return getPriceableEntity().ignoreCustomerAssignments();
    }

    public boolean getIgnoreCustomerAssignments() {
        return ignoreCustomerAssignments();
    }

    public boolean ignoreSellerAssignments() {
        return getPriceableEntity().ignoreSellerAssignments();
    }

    public boolean getIgnoreSellerAssignments() {
        return ignoreSellerAssignments();
    }

    public boolean ignoreCombinationRules() {
        return getPriceableEntity().ignoreCombinationRules();
    }

    public boolean getIgnoreCombinationRules() {
        return ignoreCombinationRules();
    }

    public boolean ignoreRuleQuantity() {
        return getPriceableEntity().ignoreRuleQuantity();
    }

    public boolean getIgnoreRuleQuantity() {
        return ignoreRuleQuantity();
    }

}
