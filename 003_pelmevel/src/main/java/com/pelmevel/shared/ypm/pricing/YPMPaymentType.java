package com.pelmevel.shared.ypm.pricing;

/**
 * To allow to get rule execution based on payment types.
 * 
 */
public interface YPMPaymentType 
{
	/**
	 * Payment type code used to decide which rules run.
	 */
	public String getPaymentType();
}
