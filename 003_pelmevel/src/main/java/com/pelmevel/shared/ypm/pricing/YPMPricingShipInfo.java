/*
 * Shipping inputs: carrier and service code, a shipping charge, and a minimize-shipments flag.
 */
package com.pelmevel.shared.ypm.pricing;

public interface YPMPricingShipInfo
{
	public String getCarrier_Service_Code();
	public String getCarrier();
	public Double getShipping_Charge();
	public boolean isMinimizeNumberOfShipments();
}
