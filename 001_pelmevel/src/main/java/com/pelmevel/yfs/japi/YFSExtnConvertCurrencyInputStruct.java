package com.pelmevel.yfs.japi;

/**
 * The input of the convertCurrency user exit.
 */
public class YFSExtnConvertCurrencyInputStruct implements java.io.Serializable
{
	public String enterpriseCode;
	public String fromCurrency;
	public String toCurrency;
	public String conversionDate;
	/**
	 * Amount in fromCurrency; the user exit returns it in toCurrency.
	 */
	public double amount;
}
