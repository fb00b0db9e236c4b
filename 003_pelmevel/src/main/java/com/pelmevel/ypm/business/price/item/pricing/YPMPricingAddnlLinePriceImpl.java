/*
 * Holds one additional line price (its id, price type name, lock flag, recurring type, info-only
 * flag and price) together with its manual and manual-rule adjustment lists. It is filled either
 * from another YPMAddnlLinePrice or from XML. For XML, it defers to the parent readXML, supplies
 * an attribute map and a child-object factory for that reading, and then checks the values that
 * were read. A locked price without a price, or any line without a price type name, is rejected
 * with a YFCException.
 */
package com.pelmevel.ypm.business.price.item.pricing;

import com.pelmevel.shared.ypm.price.YPMAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.price.order.pricing.YPMManualLineAdjustmentImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingManualRuleAdjustmentImpl;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YPMPricingAddnlLinePriceImpl extends YPMXMLAwareSupport implements YPMPricingAddnlLinePrice {

    public YPMPricingAddnlLinePriceImpl() {

    }

    /**
     * Copies the six scalar values from the given price, which must not be null. The two
     * adjustment lists are not copied and stay empty.
     */
    public YPMPricingAddnlLinePriceImpl(YPMAddnlLinePrice addnlLinePrice) {
        setLinePriceID(addnlLinePrice.getLinePriceID());
        setPriceTypeName(addnlLinePrice.getPriceTypeName());
        setIsPriceLocked(addnlLinePrice.getIsPriceLocked());
        setRecurringType(addnlLinePrice.getRecurringType());
        setIsPriceTypeForInfoOnly(addnlLinePrice.getIsPriceTypeForInfoOnly());
        setPrice(addnlLinePrice.getPrice());
    }

    /**
     * Maps XML attribute names to the property names of this class. It is filled once in the
     * static block and shared by all instances.
     */
    private static Map<String, String> _attrMap;

    @Override
    public void readXML(YFCElement eAddnlLinePrice) {

        // The checks come after super.readXML so they see the values it leaves in the fields.
        // Example: a set lock flag with no Price fails with YPM10078 before the price type name is
        // checked.
        super.readXML(eAddnlLinePrice);
        if (isPriceLocked && YFCObject.isVoid(getPrice())) {
            YFCException yex = new YFCException("YPM10078");
            yex.setAttribute("Price", "");
            throw yex;
        }
        // Every additional price needs a price type name, whether or not it is locked; a void one
        // throws YPM10191.
        if (YFCObject.isVoid(getPriceTypeName())) {
            YFCException yex = new YFCException("YPM10191");
            yex.setAttribute("PriceTypeName", "");
            throw yex;
        }
    }

    @Override
    public Object getNewObjectForElementName(String sElementName) {

        // The void check keeps a null name out of the string switch, which would otherwise throw a
        // NullPointerException.
        if (YFCCommon.isVoid(sElementName)) {
            return null;
        }
        // Only these two child element names produce objects; any other name yields null.
        switch (sElementName) {
        case "ManualAdjustment":
            return new YPMManualLineAdjustmentImpl();
        case "ManualRuleAdjustment":
            return new YPMPricingManualRuleAdjustmentImpl();
        }
        return null;
    }

    @Override
    public Map<String, String> getRegisteredXMLAttributeMap() {
        return _attrMap;
    }

    private String linePriceID = null;
    private String priceTypeName = null;
    private boolean isPriceLocked = false;
    private String recurringType = null;
    /**
     * Boxed, so a null can be stored through the setter even though it starts as false.
     */
    private Boolean isPriceTypeForInfoOnly = false;
    private Double price = null;
    private List<YPMManualRuleLineAdjustment> manualRuleAdjustmentList = new ArrayList<YPMManualRuleLineAdjustment>();
    private List<YPMManualLineAdjustment> manualAdjList = new ArrayList<YPMManualLineAdjustment>();

    static {
        // IsPriceTypeForInformationOnly is the one key whose XML name differs from its property
        // name. The two list entries map container elements to the adjustment list properties.
        _attrMap = new HashMap<String, String>();
        _attrMap.put("LinePriceID", "LinePriceID");
        _attrMap.put("PriceTypeName", "PriceTypeName");
        _attrMap.put("IsPriceLocked", "IsPriceLocked");
        _attrMap.put("RecurringType", "RecurringType");
        _attrMap.put("IsPriceTypeForInformationOnly", "IsPriceTypeForInfoOnly");
        _attrMap.put("Price", "Price");
        _attrMap.put("ManualAdjustments", "ManualAdjustmentList");
        _attrMap.put("ManualRuleAdjustments", "ManualRuleAdjustmentList");
    }

    /**
     * Returns the live list, so callers that add to it change this object.
     */
    public List<YPMManualLineAdjustment> getManualAdjustmentList() {
        return manualAdjList;
    }

    public void setManualAdjustmentList(List<YPMManualLineAdjustment> adjList) {
        manualAdjList = adjList;
    }

    public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList() {
        return manualRuleAdjustmentList;
    }

    public void setManualRuleAdjustmentList(List<YPMManualRuleLineAdjustment> manualRuleAdjustmentList) {
        this.manualRuleAdjustmentList = manualRuleAdjustmentList;
    }

    public String getLinePriceID() {
        return linePriceID;
    }

    public void setLinePriceID(String sLinePriceID) {
        linePriceID = sLinePriceID;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public void setPriceTypeName(String priceTypeName) {
        this.priceTypeName = priceTypeName;
    }

    public String getRecurringType() {
        return recurringType;
    }

    public void setRecurringType(String recurringType) {
        this.recurringType = recurringType;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public boolean getIsPriceLocked() {
        return isPriceLocked;
    }

    public void setIsPriceLocked(boolean isPriceLocked) {
        this.isPriceLocked = isPriceLocked;
    }

    public Boolean getIsPriceTypeForInfoOnly() {
        return isPriceTypeForInfoOnly;
    }

    public void setIsPriceTypeForInfoOnly(Boolean isPriceTypeForInfoOnly) {
        this.isPriceTypeForInfoOnly = isPriceTypeForInfoOnly;
    }
}
