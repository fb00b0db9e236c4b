/*
 * Adds behaviour to an order line option record. Option item details are looked up once and
 * cached. Price changes raise flags on the owning order line and order. Changed option fields are
 * written into an audit XML element. Incoming XML gets a generated key when it has none, then has
 * its custom attributes normalised, and then inherits the price lock from the parent line when the
 * input leaves it out. The record also reports its option item and UOM as the generic item and
 * UOM, and wraps itself as a pricing order line.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.pricing.impl.OMPPricingOrderLineImpl;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_ExtensionDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option_Extension;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;

import java.util.HashMap;
import java.util.Map;

public class YFS_Order_Line_OptionImpl extends YFS_Order_Line_Option implements OMPAPILiterals {
    /**
     * Cached item for this option; filled lazily by getItemOptionDetails and reused until a caller
     * asks for a refresh.
     */
    private YFS_Item oItem = null;

    /**
     * @return Returns the oItem.
     */

    public YFS_Item getItemOptionDetails(boolean bRefresh) {
        // The item is looked up only when nothing is cached or bRefresh is true, so later changes
        // to the option item ID or UOM show up only after a refreshing call.
        if (oItem == null || bRefresh) {
            YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
            oItem =
                oItemMgr.getItemDetails((YFSContext) getDBContext(), getOrderLine().getOrder().getEnterprise_Key(),
                    getOption_Item_Id(), "", getOption_UOM());
        }
        return oItem;
    }

    /**
     * Attribute names mapped to "Y"; isPreventedField reports true only for these five keys, and
     * any other name, including null, gives false.
     */
    static Map preventedFieldsMap = new HashMap();
    static {
        preventedFieldsMap.put("Quantity", "Y");
        preventedFieldsMap.put("PricingQuantity", "Y");
        preventedFieldsMap.put("PricingUOM", "Y");
        preventedFieldsMap.put("InvoicedPricingQuantity", "Y");
        preventedFieldsMap.put("InvoicedOptionPrice", "Y");
    }

    public boolean isPreventedField(String sXMLAttrName) {
        String val = (String) preventedFieldsMap.get(sXMLAttrName);
        if (YFCCommon.equals(val, "Y")) {
            return true;
        }
        return false;
    }

    /**
     * The change flags are raised before the superclass setter runs, because the comparison needs
     * the price still held by the record; setting the same price again raises no flag.
     */
    public void setUnit_Price(double d) {
        if (d != getUnit_Price()) {
            getOrderLine().setChargeAttrChanged(true);
            // Uses the cached item, so the group code comes from whatever item was loaded last;
            // the order is flagged only when that code matches and some pricing quantity has
            // already been invoiced (more than 0).
            if (YFCCommon.equals(getItemOptionDetails(false).getItem_Group_Code(), "SS") && 
                    YFCDoubleUtils.greaterThan(getInvoiced_Pricing_Quantity(), 0)) {
                getOrderLine().getOrder().setConsiderAdjustInvoice(true);
            }
        }
        super.setUnit_Price(d);
    }

    /**
     * Builds one OrderAuditDetail element and appends it to retVal only if this record or its
     * hang-off tables produced an audit entry, so an unchanged option adds nothing.
     */
    public void getAuditXML(YFCElement retVal, String sAuditType) {
        // generate the audit record.
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
        boolean bAudited = false;

        if (getChangedAttributes().length > 0) {
            orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
            orderAuditDetail.setAttribute("AuditType", sAuditType);

            YFCElement attributes = orderAuditDetail.createChild("Attributes");

            String[] changedAttrs = getChangedAttributes();
            for (int i = 0; i < changedAttrs.length; i++) {
                String propName = changedAttrs[i];

                // Only these four changed properties become Attribute children; every other
                // changed attribute is left out of the audit.
                if (YFCUtils.equals(propName, "OptionItemID") || YFCUtils.equals(propName, "OptionUOM")
                        || YFCUtils.equals(propName, "OptionDescription")
                        || YFCUtils.equals(propName, "UnitPrice")) {
                    YFCElement attribute = attributes.createChild("Attribute");
                    Object oldVal = getOldValue(propName);
                    Object newVal = getValue(propName);
                    if (YFCUtils.equals(propName, "OptionItemID")) {
                        attribute.setAttribute("Name", "OptionItemID");
                    }
                    else if (YFCUtils.equals(propName, "OptionUOM")) {
                        attribute.setAttribute("Name", "OptionUOM");
                    }
                    else if (YFCUtils.equals(propName, "OptionDescription")) {
                        attribute.setAttribute("Name", "OptionDescription");
                    }
                    else if (YFCUtils.equals(propName, "UnitPrice")) {
                        attribute.setAttribute("Name", "UnitPrice");
                    }
                    attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
                    attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));

                    // The modification type follows the record's state: a new record reports an
                    // added option, an existing one a changed option.
                    if (isNewRecord()) {
                        attribute.setAttribute("ModificationType", "ADD_OPTION");
                    }
                    else {
                        attribute.setAttribute("ModificationType", "CHANGE_OPTION");
                    }
                    bAudited = true;
                }
            }

        }

        // The hang-off audit call sits before the OR so it always runs; with the operands swapped,
        // a true bAudited would skip it by short-circuit.
        bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

        if (bAudited) {
            retVal.appendChild(orderAuditDetail);
        }
    }

    /**
     * Generic item and UOM accessors return the option's own item and UOM, so shared code sees the
     * option item rather than the line's.
     */
    public String getItem_Id() {
        return getOption_Item_Id();
    }

    public String getUom() {
        return getOption_UOM();
    }

    /**
     * Quantity and association capacity used by the kit logic for capacity checking.
     */
    public double getQtyForCapacityCalc() {
        return getQuantity();
    }

    /**
     * Options never override association capacity and report a capacity of 0 to the kit capacity
     * check.
     */
    public boolean associationCapacityOverriden() {
        return false;
    }

    public double associationCapacity() {
        return 0;
    }

    /**
     * Keeps the superclass result as the previous state and returns it, so callers can compare old
     * and new values after the read.
     */
    public YFS_Order_Line_Option readXML(YFCElement element) {

        YFS_Order_Line_Option old = super.readXML(element);
        // A record read without a key gets a fresh unique key here, before custom attributes are
        // processed.
        if (getOrder_Line_Option_Key() == null) {
            setOrder_Line_Option_Key(YFS_Order_Line_OptionDBHome.getInstance().getUniqueKey(getDBContext()));
        }
        // Must run before readCustomAttributesXML, because it rewrites the CustomAttributes child
        // in place and the superclass then reads the rewritten values.
        setCustomAttributesXML(element);
        super.readCustomAttributesXML(element, old);
        // If IsPriceLocked is not passed in the input, then inherit from the parent.
        if (!element.hasAttribute("IsPriceLocked")) {
            setIs_Price_Locked(getOrderLine().getIs_Price_Locked());
        }
        return old;
    }

    private void setCustomAttributesXML(YFCElement element) {
        YFCElement CustomAttributesElement = element.getChildElement("CustomAttributes");
        if (CustomAttributesElement != null) {
            YFCElement inElem =
                YSCCustomAttributeCacheManager.getInstance().readCustomAttributes((YFSContext) getDBContext(),
                    YFS_Order_Line_Option_ExtensionDBHome.getInstance(),
                    YFS_Order_Line_Option_Extension.getXMLAttributeNames(),
                    getOrderLine().getOrder().getEnterprise_Code(), YFS_Order_Line_Option.getTableCode(),
                    getOrderLine().getOrder().getDocument_Type(), CustomAttributesElement);
            // The processed attributes are copied back onto the input element, so the caller's XML
            // is changed as a side effect; nothing happens when there is no CustomAttributes
            // child.
            CustomAttributesElement.setAttributes(inElem.getAttributes());
        }
    }

    /**
     * Each call wraps this option in a new pricing line object; no instance is cached.
     */
    public OMPPricingOrderLine getPricingOrderLine() {
        return new OMPPricingOrderLineImpl(this);
    }
}
