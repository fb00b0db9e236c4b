/*
 * Read-only view of the configuration for one payment type. It offers a generic column lookup by
 * name, returning either a String or the value converted to a requested class, plus typed getters
 * for specific settings. Yes/no style settings come back as Strings, hour counts as Long, and
 * amounts and hour thresholds as Double.
 */
package com.pelmevel.shared.ysc.payment;

/**
 * This interface captures TP configuration for the associated payment type.
 */
public interface IOMPPaymentConfiguration
{
	public String getColumnValue(String columnName);
	
	/**
	 * The generic form takes a Class token, so callers get a typed result without casting; how the
	 * conversion is done is left to the implementation.
	 */
	public <T> T getColumnValue(String oColumnName, Class<T> oType);
	
	/**
	 * Reports per column whether the setting may be inherited.
	 */
	public boolean isColumnInheritable(String columnName);
	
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
	
	public String getVoidable();

	public Double getCashback_Limit();
}
