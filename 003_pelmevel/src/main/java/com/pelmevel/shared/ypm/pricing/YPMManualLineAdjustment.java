/*
 * Manual line adjustment given both per line and per unit, with charge category, name and
 * reference.
 */
package com.pelmevel.shared.ypm.pricing;

public interface YPMManualLineAdjustment
{
	public String getAdjustment_Id();
	public Double getAdjustment_Per_Line();
	public Double getAdjustment_Per_Unit();
	public String getCharge_Category();
	public String getCharge_Name();
	public String getReference();
}
