package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

/**
 * Holds one order line's quantity, price and authorization expiry for the authorization amount
 * calculation.
 */
public class YFSDummyAuthorizationCalculationStruct
{
    private static YFCLogCategory _cat = 
YFCLogCategory.instance(YFSDummyAuthorizationCalculationStruct.class);

    private YFS_Order_Line orderLine = null;
    private double quantity = 0;
    private YFS_Order_Release_Status oStatus = null;
    private YFS_Ship_Node shipNode = null;
    private YTimestamp expirationDate; 
    private double price = 0;
    
    public YFSDummyAuthorizationCalculationStruct()
    {
        // The default expiry is the high timestamp, the same as a non-expiring authorization.
        expirationDate = YTimestamp.getHighTimestamp();
    }
    
    YFSDummyAuthorizationCalculationStruct(YFS_Order_Line orderLine, YTimestamp expirationDate, 
            double quantity, YFS_Order_Release_Status status, YFS_Ship_Node node)
    {
        this.orderLine = orderLine;
        this.expirationDate = expirationDate;
        this.quantity = quantity;
        this.oStatus = status;
        this.shipNode = node;
        // A null status is logged as a bundle parent line; orderLine must not be null.
        _cat.verbose("potential FUTURE_AUTH: OLK "
                + orderLine.getOrder_Line_Key()
                + " ExpryDate "+expirationDate
                + "qty "+quantity
                + " shipnode "+(YFCCommon.isVoid(node) ? null 
                : node.getShip_Node())
                + (YFCCommon.isVoid(status) ? " BundleParent"
                : " ORS: "+status.getOrder_Release_Status_Key() 
                + " status: " + status.getStatus())
        );
    }

	/**
	 * @return Returns the orderLine.
	 */
	public YFS_Order_Line getOrderLine() {
		return orderLine;
	}

	/**
	 * @param orderLine The orderLine to set.
	 */
	public void setOrderLine(YFS_Order_Line orderLine) {
		this.orderLine = orderLine;
	}

	/**
	 * @return Returns the quantity.
	 */
	public double getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity The quantity to set.
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return Returns the shipNode.
	 */
	public YFS_Ship_Node getShipNode() {
		return shipNode;
	}

	/**
	 * @param node The shipNode to set.
	 */
	public void setShipNode(YFS_Ship_Node node) {
		this.shipNode = node;
	}

	/**
	 * @return Returns the expirationDate.
	 */
	public YTimestamp getExpirationDate() {
		return expirationDate;
	}

	/**
	 * @param expirationDate The expirationDate to set.
	 */
	public void setExpirationDate(YTimestamp expirationDate) {
		this.expirationDate = expirationDate;
	}
	/**
	 * @return Returns the price.
	 */
	public double getPrice() {
		return price;
	}
	/**
	 * @param price The price to set. Reset any incremental additions.
	 */
	public void setPrice(double price) {
		this.price = price;
	}
	/**
	 * @param price The amount incremented. To be added to the existing price amount.
	 */
	public void addToPrice(double price) {
		// Adds to the price, unlike setPrice, which replaces the running total.
		this.price += price;
	}
	
	/**
	 * Equality uses only the order line and expiry date, so amounts for the same line and date can
	 * be merged with addToPrice. Any other type of argument throws ClassCastException.
	 */
	public boolean equals(Object obj)
	{
		YFSDummyAuthorizationCalculationStruct other = (YFSDummyAuthorizationCalculationStruct)obj;
		return YFCDateUtils.EQ(expirationDate, other.getExpirationDate(), true) &&
		YFCCommon.equals(orderLine,other.getOrderLine());
	}
	
	public int hashCode()
	{
		// Consistent with equals: built only from the line and expiry date. Throws if either is
		// null.
		return orderLine.hashCode() + expirationDate.hashCode();
	}
	
	public String toString()
	{
		return "YFSDummyAuthorizationCalculationStruct: OLK: " + orderLine.getOrder_Line_Key() +
				" Exp: "+expirationDate.getString()+super.toString();
	}

	/**
	 * @return Returns the oStatus.
	 */
	public YFS_Order_Release_Status getOStatus() {
		return oStatus;
	}

	/**
	 * @param status The oStatus to set.
	 */
	public void setOStatus(YFS_Order_Release_Status status) {
		oStatus = status;
	}
}
