/*
 * Extends the order line option record so it can stand in for an item-bearing line: getItem_Id and
 * getUom return the option's item and unit, item details are looked up once and cached, and
 * getPricingOrderLine wraps the option for pricing. readXML gives an option without a key a unique
 * one after the base read, a set of quantity and pricing attributes is reported as prevented, and
 * getAuditXML records changes to four option columns. The capacity methods report the option's
 * quantity with no association override.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.pricing.impl.OMPPricingOrderLineImpl;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Map;

public class YFS_Order_Line_OptionImpl extends YFS_Order_Line_Option implements OMPAPILiterals {
    // cached item option details
    private YFS_Item oItem = null;

    @Override
    public YFS_Item getItemOptionDetails(boolean bRefresh) {
        // The cache is filled on first use and refreshed only when bRefresh is true; nothing in
        // this class clears it when the option item or unit changes, so pass true after such a
        // change.
        if (oItem == null || bRefresh == true) {
            YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
            // Uses the enterprise of the owning order and an empty product class, so the lookup
            // needs getOrderLine and its order to be available.
            oItem = oItemMgr.getItemDetails((YFSContext) getDBContext(),
                    this.getOrderLine().getOrder().getEnterprise_Key(),
                    getOption_Item_Id(), "", getOption_UOM()
            );
        }
        return oItem;
    }

    static Map preventedFieldsMap = new HashMap();
    static {
        // Quantity and the pricing and invoiced amounts are listed, so isPreventedField reports
        // them as prevented; every instance shares this map.
        preventedFieldsMap.put("Quantity", "Y");
        preventedFieldsMap.put("PricingQuantity", "Y");
        preventedFieldsMap.put("PricingUOM", "Y");
        preventedFieldsMap.put("InvoicedPricingQuantity", "Y");
        preventedFieldsMap.put("InvoicedOptionPrice", "Y");
    }

    @Override
    public boolean isPreventedField(String sXMLAttrName) {
        String val = (String) preventedFieldsMap.get(sXMLAttrName);
        if (YFCCommon.equals(val, "Y"))
            return true;
        else
            return false;
    }

    @Override
    public void getAuditXML(YFCElement retVal, String sAuditType) {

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
                // Only the option item, unit, description and unit price are audited, each tagged
                // ADD_OPTION; old and new values are not compared, so a column marked changed is
                // logged even when its value is the same.
                if (YFCUtils.equals(propName, "OptionItemID") || YFCUtils.equals(propName, "OptionUOM") || YFCUtils.equals(propName, "OptionDescription") || YFCUtils.equals(propName, "UnitPrice")) {
                    YFCElement attribute = attributes.createChild("Attribute");
                    Object oldVal = getOldValue(propName);
                    Object newVal = getValue(propName);
                    attribute.setAttribute("Name", propName);
                    attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
                    attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
                    attribute.setAttribute("ModificationType", "ADD_OPTION");
                    bAudited = true;
                }
            }
        }

        // Hangoff tables alone can cause the detail to be appended even when none of the four
        // columns changed.
        bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

        if (bAudited) {
            retVal.appendChild(orderAuditDetail);
        }
    }

    // Always returns the Option Item Id
    @Override
    public String getItem_Id() {
        return getOption_Item_Id();
    }

    @Override
    public String getUom() {
        // As with getItem_Id, a caller asking for the line's unit gets the option's unit.
        return getOption_UOM();
    }

    // Capacity Override
    public double getQtyForCapacityCalc() {
        // Capacity is measured by the option's own quantity.
        return getQuantity();
    }

    public boolean associationCapacityOverriden() {
        // Always false, with associationCapacity fixed at 0.
        return false;
    }

    public double associationCapacity() {
        return 0;
    }

    @Override
    public YFS_Order_Line_Option readXML(YFCElement element) {
        YFS_Order_Line_Option old = super.readXML(element);

        // assign a key to options that don't have one yet
        if (this.getOrder_Line_Option_Key() == null)
            this.setOrder_Line_Option_Key(YFS_Order_Line_OptionDBHome.getInstance().getUniqueKey(getDBContext()));

        // Returns the base result unchanged; the key, when generated, is set on this object.
        return old;
    }

    @Override
    public OMPPricingOrderLine getPricingOrderLine() {
        // Builds a new wrapper around this option on each call.
        return new OMPPricingOrderLineImpl(this);
    }
}
