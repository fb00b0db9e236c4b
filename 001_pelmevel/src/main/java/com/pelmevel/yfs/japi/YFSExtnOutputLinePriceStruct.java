package com.pelmevel.yfs.japi;

import java.util.List;

/**
 * This holds the extension's price output behind getters and setters. Unlike the other structs it
 * is not Serializable, so it cannot be passed where serialization is required.
 */
public class YFSExtnOutputLinePriceStruct
{
	/**
	 * Every amount is a primitive double and reads as 0 until it is set. Binary floating point can
	 * leave small rounding errors, for example 0.1 + 0.2 gives 0.30000000000000004. Round the
	 * amounts before comparing totals.
	 */
	private double dRetailPrice;
	private double dListPrice;
	private double dDiscountPercentage;
	private double dUnitPrice;
	/**
	 * The setter stores the caller's List reference directly. Later changes to that list show
	 * through getCharges, and the list may be null.
	 */
	private List colCharges;
	private double dOrderLineShippingPerUnit;
	/**
	 * The class does not derive the per-line values from the per-unit values. For example,
	 * shipping of 2.50 per unit on 4 units is not stored as 10.00 unless the caller sets it.
	 */
	private double dOrderLineShippingPerLine;
	private double dOrderLinePersonalizePerUnit;
	private double dOrderLinePersonalizePerLine;
	private double dOrderLineHandlingPerUnit;
	private double dOrderLineHandlingPerLine;
	
	public List getCharges()
	{
		return colCharges;
	}

	public void setCharges(List l)
	{
		 colCharges = l;
	}

	
	/**
	 * List Price per unit of the product (Without discount)
	 *
	 */
	public double getRetailPrice()
	{
		return dRetailPrice;
	}
	/**
	 * List Price per unit of the product (With discount)
	 *
	 */
	public double getListPrice()
	{
		return dListPrice;
	}
	
	/**
	 * Discount percentage / This field is only for reference
	 * @return
	 */
	public double getDiscountPercentage()
	{
		// Nothing here keeps this value consistent with the retail, list or unit price.
		return dDiscountPercentage;
	}
	/**
	 * Final per unit price for the product.
	 * 
	 *
	 */
	public double getUnitPrice()
	{
		return dUnitPrice;
	}
	
	/* This field is used for displaying the prices in the hybrid line to the user */ 
	/**
	 *  Order Line Shipping Price/Unit/Item
	 *
	 */
	public double getOrderLineShippingPerUnit()
	{
		return dOrderLineShippingPerUnit;
	}
	/**
	 * Order Line Total Shipping Price
	 * @return
	 */
	public double getOrderLineShippingPerLine()
	{
		return dOrderLineShippingPerLine;
	}
	/**
	 *  Order Line Personalize Price/Unit/Item
	 *
	 */
	public double getOrderLinePersonalizePerUnit()
	{
		return dOrderLinePersonalizePerUnit;
	}
	
	/**
	 *  Order Line Total Personalize Price
	 *
	 */
	public double getOrderLinePersonalizePerLine()
	{
		return dOrderLinePersonalizePerLine;
	}

	/**
	 *  Order Line Handling Price/Unit/Item
	 *
	 */
	public double getOrderLineHandlingPerUnit()
	{
		return dOrderLineHandlingPerUnit;
	}
	
	/**
	 *  Order Line Total Handling Price
	 *
	 */
	public double getOrderLineHandlingPerLine()
	{
		return dOrderLineHandlingPerLine;
	}	
	
	public void setRetailPrice( double RetailPrice)
	{
		dRetailPrice = RetailPrice;
	}
	
	public void setListPrice( double ListPrice)
	{
		dListPrice = ListPrice;
	}
	
	public void setDiscountPercentage( double DiscountPercentage)
	{
		dDiscountPercentage = DiscountPercentage;
	}
	
	public void setUnitPrice( double UnitPrice)
	{
		dUnitPrice = UnitPrice;
	}
	
	public void setOrderLineShippingPerUnit( double OrderLineShippingPerUnit)
	{
		dOrderLineShippingPerUnit = OrderLineShippingPerUnit;
	}
	
	public void setOrderLineShippingPerLine( double OrderLineShippingPerLine)
	{
		dOrderLineShippingPerLine = OrderLineShippingPerLine;
	}
	
	public void setOrderLinePersonalizePerUnit( double OrderLinePersonalizePerUnit)
	{
		dOrderLinePersonalizePerUnit = OrderLinePersonalizePerUnit;
	}
	
	public void setOrderLinePersonalizePerLine( double OrderLinePersonalizePerLine)
	{
		dOrderLinePersonalizePerLine = OrderLinePersonalizePerLine;
	}

	public void setOrderLineHandlingPerUnit( double OrderLineHandlingPerUnit)
	{
		dOrderLineHandlingPerUnit = OrderLineHandlingPerUnit;
	}
	
	public void setOrderLineHandlingPerLine( double OrderLineHandlingPerLine)
	{
		dOrderLineHandlingPerLine = OrderLineHandlingPerLine;
	}	

}
