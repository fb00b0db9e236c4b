/*
 * Holds one pricing line (item id, line id, quantity and unit of measure). It checks the line
 * element before passing it to the parent readXML, together with the attribute map registered
 * below.
 */
package com.pelmevel.ypm.business.price.item.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

public class YPMPricingItemLineImpl extends YPMXMLAwareSupport implements YPMPricingItemLine {

    /**
     * When false, a missing Quantity defaults to 1 instead of throwing. It must be set before
     * readXML.
     */
    protected boolean quantityValidationRequired = true;

    protected String itemID = null;

    public String getItem_Id() {
        return itemID;
    }

    public void setItem_Id(String item_id) {
        itemID = item_id;
    }

    protected String lineID = null;

    public String getLine_Id() {
        return lineID;
    }

    public void setLine_Id(String id) {
        lineID = id;
    }

    protected Double quantity = null;

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double qty) {
        quantity = qty;
    }

    protected String uom = null;

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    /**
     * Maps the XML attribute names ItemID, LineID, UnitOfMeasure and Quantity to this class's
     * property names.
     */
    private static Map<String, String> _attrMap = new HashMap<String, String>();

    static {
        _attrMap.put("ItemID", "Item_Id");
        _attrMap.put("LineID", "Line_Id");
        _attrMap.put("UnitOfMeasure", "Uom");
        _attrMap.put("Quantity", "Quantity");
    }

    public Map<String, String> getRegisteredXMLAttributeMap() {
        return _attrMap;
    }

    public void readXML(YFCElement pricingItemLine) {

        // First read the item ID
        String itemID = pricingItemLine.getAttribute("ItemID");
        // A void ItemID fails with YPM10000 naming ItemID, before the quantity is looked at.
        if (YFCObject.isVoid(itemID)) {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("ItemID", "");
            throw yex;
        }

        // Now read the quantity
        String sQty = pricingItemLine.getAttribute("Quantity");
        // Writing "1" onto the element itself, before super.readXML, makes the default part of
        // what the parent reads. The caller's element is changed too.
        if (YFCObject.isVoid(sQty)) {
            if (this.quantityValidationRequired) {
                YFCException yex = new YFCException("YPM10000");
                yex.setAttribute("Quantity", "");
                throw yex;
            }
            else { // If quantity is not specified, then in this case it should
                // be default to 1
                pricingItemLine.setAttribute("Quantity", "1");
            }
        }
        // parse the quantity as a number
        pricingItemLine.getDoubleAttribute("Quantity");

        // Runs only after both checks pass, so the parent never reads a line without an item id.
        super.readXML(pricingItemLine);
    }

    public void setQuantityValidationRequired(boolean quantityValidationRequired) {
        this.quantityValidationRequired = quantityValidationRequired;
    }
}
