/*
 * One manual order-level adjustment: a single amount with its charge category, name and reference.
 */
package com.pelmevel.shared.ypm.pricing;

public interface YPMManualHeaderAdjustment
{
	public String getAdjustment_Id();
	public Double getAdjustment();
	public String getCharge_Category();
	public String getCharge_Name();
	public String getReference();
}
