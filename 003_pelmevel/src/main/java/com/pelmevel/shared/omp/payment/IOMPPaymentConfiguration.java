/*
 * Read-only view of payment processing settings: authorization reversal and expiry, charge
 * consolidation, reuse of one authorization, partial reversal and zero-amount authorization. Flags
 * come back as strings, and hour counts as Double or Long.
 */
package com.pelmevel.shared.omp.payment;

public interface IOMPPaymentConfiguration {

	public String getAuth_Reversal_Strategy();

	public String getCharge_Consol_Allowed();

	public Double getMin_Charge_Consol_Hours();

	public String getUse_Same_Authorization_Mutliple_Times();

	public String getAllow_Authorizations_To_Exceed_Settlement_Request();

	public Long getAuthorization_Expiration_Hours();

	public Long getAuthorization_Reversal_Hours();

	public String getCharge_Up_To_Available();

	public String getPartial_Reversal_Supported();
	
	public String getNo_Processing_Required();
	
	public String getZero_Amount_Authorization_Supported();
}
