/*
 * Declares the abstract shipment line entity. It extends YFS_Shipment_LineBase and implements the
 * resource-planning request-line interface. It defines three String constants and abstract
 * quantity, kit, bundle and classification methods. Its two getXMLAttributes overloads forward to
 * getXMLAttributeNames.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineBase;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class YFS_Shipment_Line extends YFS_Shipment_LineBase implements YSCRPRequestLine {

    /**
     * HAS_WORK_ORDERS has the same text as in YFS_Shipment and YFS_Shipment_Container.
     */
    public static final String HAS_WORK_ORDERS = "HasWorkOrders";
    /**
     * The two segment-type codes are three-letter Strings, "MTO" and "MTC".
     */
    public static final String SEGMENT_TYPE_MADE_TO_ORDER = "MTO";
    public static final String SEGMENT_TYPE_MADE_TO_CUSTOMER = "MTC";

    public abstract List getAllShipmentTagSerialList();

    /**
     * Each of these four quantity totals takes an includeComponents flag and returns a double.
     */
    public abstract double getAllTagSerialQty(boolean includeComponents);

    public abstract double getAllTaggedQty(boolean includeComponents);

    public abstract double getAllSerializedQty(boolean includeComponents);

    public abstract double getAllShipByDateQty(boolean includeComponents);

    public abstract double getShipmentLineTagQty();

    public abstract double getContainerizedQty();

    public abstract Collection getColProtectedAttrSet();

    /**
     * The classification getter and setter are both addressed by an int index, so a value set at
     * one index is read back at that index.
     */
    public abstract String getRetrievalItemClassificationCode(int index);

    public abstract void setRetrievalItemClassificationCode(String classificationCode, int index);

    public abstract boolean hasWorkOrders();

    public abstract List getComponentShipmentLineList();

    public abstract YFS_Shipment_Line getKitParentShipmentLine();

    /**
     * This overload adds a readFromDb flag. The overload above takes no arguments.
     */
    public abstract YFS_Shipment_Line getKitParentShipmentLine(boolean readFromDb);

    public abstract boolean isComponentLine();

    public abstract boolean isParentLine();

    public abstract long getMaxShipmentSubLineNo();

    public abstract double getPackedQuantity();

    public abstract YFS_Item getItemOverride(String itemId, YFS_Item item);

    public abstract double getShipmentLineActualQuantity();

    public abstract double getAllowedOverageQty(double quantity);

    public abstract double getLineUnContainerizedQty();

    public abstract boolean isAirShippingAllowed();

    public abstract boolean isFreezerRequired();

    public abstract boolean isParcelShippingAllowed();

    public abstract boolean isBundleParentLine();

    public abstract boolean isBundleComponentLine();

    public abstract boolean isOrderAvailableOnSystem();

    public abstract void setBundleParentElem(YFCElement bundleParentElem);

    public abstract YFCElement getBundleParentElem();

    public abstract Set getBundleComponentOrderLineKeys();

    /**
     * Returns the result of getXMLAttributeNames unchanged. The group overload below does the same
     * with a group argument.
     */
    public java.util.Set getXMLAttributes() {
        return getXMLAttributeNames();
    }

    public java.util.Set getXMLAttributes(String group) {
        return getXMLAttributeNames(group);
    }
}
