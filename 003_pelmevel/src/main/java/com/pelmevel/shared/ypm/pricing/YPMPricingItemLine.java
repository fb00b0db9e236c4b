/*
 * Minimal line to price: item id, unit of measure, boxed quantity and line id.
 */
package com.pelmevel.shared.ypm.pricing;

public interface YPMPricingItemLine
{
	public String getItem_Id();
	public String getUom();
	public Double getQuantity();
	public String getLine_Id();	
}
