/*
 * Holds one order line's share of a future authorization: a quantity, the release status and ship
 * node it came from, an expiration timestamp and a running price. Instances are built either
 * empty, with the highest expiration timestamp, or fully from their five values, which are then
 * logged. Two instances count as equal when they have the same order line and expiration date, and
 * hashCode uses those same two fields.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

public class YFSDummyAuthorizationCalculationStruct {
    
    private static YFCLogCategory _cat = YFCLogCategory.instance(YFSDummyAuthorizationCalculationStruct.class);
    
    private YFS_Order_Line orderLine = null;

    private double quantity = 0;
    
    /** OStatus available at time of struct creation for this line qty */
    private YFS_Order_Release_Status oStatus = null;
    
    /** ShipNode available at time of struct creation for qty */
    private YFS_Ship_Node shipNode = null;

    private YTimestamp expirationDate;
    
    /**
     * Starts at zero and grows through addToPrice, or is replaced outright by setPrice.
     */
    private double price = 0.0d;
    
    public YFSDummyAuthorizationCalculationStruct() {
        // With no date given, expiration defaults to the highest timestamp YTimestamp offers.
        this.expirationDate = YTimestamp.getHighTimestamp();
    }
    
    public YFSDummyAuthorizationCalculationStruct(YFS_Order_Line orderLine, YTimestamp dummyAuthExpirationDate, double qty,
            YFS_Order_Release_Status os, YFS_Ship_Node node) {
        this.orderLine = orderLine;
        this.expirationDate = dummyAuthExpirationDate;
        this.quantity = qty;
        this.oStatus = os;
        this.shipNode = node;
        
        // Only builds the verbose trace: a void node is logged as null, and a void status is
        // logged with the label BundleParent instead of its key and status.
        _cat.verbose("potential FUTURE_AUTH: OLK " + orderLine.getOrder_Line_Key()
                 + " ExpryDate " + dummyAuthExpirationDate + "qty "  + qty 
                 + " shipnode " + (YFCCommon.isVoid(node) ? null : node.getShip_Node())
                 + (YFCCommon.isVoid(os) ? " BundleParent" : " ORS: " + os.getOrder_Release_Status_Key() + " status: " + os.getStatus()));
    }

    public YFS_Order_Line getOrderLine() {
        return orderLine;
    }

    public void setOrderLine(YFS_Order_Line orderLine) {
        this.orderLine = orderLine;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public YFS_Ship_Node getShipNode() {
        return shipNode;
    }

    public void setShipNode(YFS_Ship_Node shipNode) {
        this.shipNode = shipNode;
    }
    
    public YTimestamp getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(YTimestamp expirationDate) {
        this.expirationDate = expirationDate;
    }
    
    public double getPrice() {
        return price;
    }
    
    public void setPrice(double price) {
        this.price = price;
    }
    
    /**
     * Adds to the running total rather than replacing it, for example 10.0 followed by 5.5 leaves
     * a price of 15.5.
     */
    public void addToPrice(double price) {
        this.price += price;
    }

    @Override
    public boolean equals (Object obj) {
        YFSDummyAuthorizationCalculationStruct other = (YFSDummyAuthorizationCalculationStruct) obj;
        // Quantity, price, ship node and status are ignored, so two structs for the same line and
        // date are equal even if their amounts differ.
        return YFCDateUtils.EQ(this.expirationDate, other.getExpirationDate(), true)
                && YFCCommon.equals(this.orderLine, other.getOrderLine());
    }
    @Override
    public int hashCode() {
        return this.orderLine.hashCode() + this.expirationDate.hashCode();
    }
    
    @Override
    public String toString() {
        // Object's toString is appended, adding the class name and identity hash after the line
        // key and date.
        return "YFSDummyAuthorizationCalculationStruct: " +
                "OLK: " + this.orderLine.getOrder_Line_Key() +
                " Exp: " + this.expirationDate.getString()
                + super.toString();
    }

    public YFS_Order_Release_Status getOStatus() {
        return oStatus;
    }

    public void setOStatus(YFS_Order_Release_Status os) {
        this.oStatus = os;
    }
    
}
