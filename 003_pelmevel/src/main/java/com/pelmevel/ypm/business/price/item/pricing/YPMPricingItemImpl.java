/*
 * Holds the input of an item pricing request: its list of pricing lines, a rule-suppression flag,
 * an order reference and a selection criteria child. readXML first lets the parent read the
 * element. It then rejects an empty line list unless validation was switched off. Finally, when
 * canMergeSameItemLines() allows it, it folds lines with the same item and unit of measure into
 * one. getNewObjectForElementName supplies the line and selection-criteria objects for child
 * elements.
 */
package com.pelmevel.ypm.business.price.item.pricing;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingItem;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.price.plsearch.pricing.YPMPricelistSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YPMPricingItemImpl extends YPMPricelistSearch implements YPMPricingItem {
    private YFSContext oCtx = null;

    public YPMPricingItemImpl(YFSContext oCtx) {
        super(oCtx);
        this.oCtx = oCtx;
    }

    /**
     * Raw list; mergeItemLines treats every entry as a YPMPricingItemLineImpl.
     */
    protected List lineList = new ArrayList();

    public List getPricingLineList() {
        return lineList;
    }

    public void setPricingLineList(List pricingLines) {
        lineList = pricingLines;
    }

    private boolean suppressRuleExecution = false;

    public boolean isRuleExecutionSuppressed() {
        return suppressRuleExecution;
    }

    public boolean getIsRuleExecutionSuppressed() {
        return suppressRuleExecution;
    }

    public void setIsRuleExecutionSuppressed(boolean value) {
        this.suppressRuleExecution = value;
    }

    /**
     * Created at its declaration, which comes before the static block, so the block finds it
     * non-null.
     */
    private static Map<String, String> _attrMap = new HashMap<String, String>();
    private String Order_Reference;

    public void setOrder_Reference(String sOrderRef) {
        Order_Reference = sOrderRef;
    }

    public String getOrder_Reference() {
        return Order_Reference;
    }

    public Map<String, String> getRegisteredXMLAttributeMap() {
        return _attrMap;
    }

    public Object getNewObjectForElementName(String sElementName) {

        Object obj = null;
        if ("LineItem".equals(sElementName)) {
            obj = new YPMPricingItemLineImpl();
        }
        if ("SelectionCriteria".equals(sElementName)) {
            // The criteria receives this item so that it can consult the request's customer id.
            obj = new YPMSelectionCriteriaImpl(this.oCtx, this);
        }
        // Any element name other than LineItem or SelectionCriteria yields null.
        return obj;

    }

    public void readXML(YFCElement pricingItem) {

        super.readXML(pricingItem);
        // A null or empty list throws YPM10079 only while validateItemLineList is true. To allow
        // it, setValidateItemLineList(false) must be called before readXML.
        if (lineList == null || lineList.size() == 0) {
            if (validateItemLineList) {
                YFCException yex = new YFCException("YPM10079");
                throw yex;
            }
        }

        if (canMergeSameItemLines()) {
            this.mergeItemLines(lineList);
        }

    }

    /**
     * Merges in place. The first line seen for each item id and UOM key is kept, and later lines
     * add their quantity to it, so their line ids are dropped. Example: A/EA qty 2, A/EA qty 3 and
     * B/EA qty 1 become A/EA qty 5 and B/EA qty 1. The rebuilt list follows HashMap order, not
     * input order.
     */
    private void mergeItemLines(List<YPMPricingItemLineImpl> lineList2) {
        Map<ItemUOMStruct, YPMPricingItemLineImpl> skuMergedMap = new HashMap<ItemUOMStruct, YPMPricingItemLineImpl>();
        for (YPMPricingItemLineImpl itemLine : lineList2) {
            ItemUOMStruct sku = new ItemUOMStruct(itemLine.getItem_Id(), itemLine.getUom());
            YPMPricingItemLineImpl existinItemLine = skuMergedMap.get(sku);
            if (YFCObject.isVoid(existinItemLine)) {
                skuMergedMap.put(sku, itemLine);
            } else {
                Double qty = existinItemLine.getQuantity();
                qty += itemLine.getQuantity();
                existinItemLine.setQuantity(qty);
            }

        }
        lineList2.clear();
        lineList2.addAll(skuMergedMap.values());
    }

    private boolean validateItemLineList = true;

    static {
        _attrMap.put("PricingDate", "Pricing_Date");
        _attrMap.put("Currency", "Currency");
        _attrMap.put("SuppressRuleExecution", "IsRuleExecutionSuppressed");
        _attrMap.put("EnterpriseCode", "Enterprise_Code");
        _attrMap.put("OrganizationCode", "Organization_Code");
        _attrMap.put("LineItems", "PricingLineList");
        _attrMap.put("CustomerID", "Customer_Id");
        _attrMap.put("CustomerContactID", "Customer_Contact_Id");
        _attrMap.put("BuyerUserId", "Buyer_User_Id");
        _attrMap.put("SelectionCriteria", "Selection_Criteria");
        _attrMap.put("SellerOrganizationCode", "Seller_Organization_Code");
        _attrMap.put("OrderReference", "Order_Reference");
    }

    public void setValidateItemLineList(boolean flag) {
        this.validateItemLineList = flag;

    }



}
