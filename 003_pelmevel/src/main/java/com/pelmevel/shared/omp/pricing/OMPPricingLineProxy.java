package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;

/**
 * Pricing view of one item line: item, unit of measure, product class and quantity.
 */
public interface OMPPricingLineProxy extends YPMPricingItemLine {

	public void setItem_Id(String sItemID);
	public void setLine_Id(String sLineID);
	/**
	 * Takes a primitive double, so a quantity can never be set to null through this proxy.
	 */
	public void setQuantity(double dQty);
	public void setUom(String sUOM);
	public String getItem_Group_Code();
	public void setItem_Group_Code(String itemGroupCode);
	public String getProduct_Class();
	public void setProduct_Class(String productClass);
}
