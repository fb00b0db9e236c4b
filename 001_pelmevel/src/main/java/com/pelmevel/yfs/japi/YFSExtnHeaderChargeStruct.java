package com.pelmevel.yfs.japi;

import java.io.Serializable;

import org.w3c.dom.Document;

/**
 * <p>
 * Structure containing the header charges information that is passed as part of YFSExtnHeaderTaxCalculationInputStruct.
 * </p>
 *
 */

public class YFSExtnHeaderChargeStruct implements Serializable{

	/**
     * The charge category. Valid values are: <br> 
     * <li>
     * HDR_SHIPPING_CHARGES
     * <li>
     * HDR_HANDLING_CHARGES
     * <li>
     * HDR_DISCOUNT
     * <li>
     * HDR_PERSONALIZED_CHARGES
     * <li>
     * HDR_OTHER_CHARGES
     * <br>If no charges are passed you must return the correct tax total with only the first two (two 'HDR_SHIPPING_CHARGES'
     * and 'HDR_HANDLING_CHARGES') .
     * The two fields must be returned with the values set to 0.0.
     * <p>
     * If charge names are passed you must return correct tax info for them.
     * You also must return correct tax info for the charge category and/or name for the category/category type passed.
     * <P>
     * Charge categories are defined in the application resource bundle in eas.properties. You can customize these.
     */
	public String  chargeCategory;
	/**
     * The charge name. Valid values are: <br>
     * <li>
     * HDR_SHIPPING_CHARGES
     * <li>
     * HDR_HANDLING_CHARGES
     * <li>
     * HDR_DISCOUNT
     * <li>
     * HDR_PERSONALIZED_CHARGES
     * <li>
     * HDR_OTHER_CHARGES
     * <br>If no charge categories are passed you must return correct tax total with only the first two (two 'HDR_SHIPPING_CHARGES' and 'HDR_HANDLING_CHARGES').
     * You can retrieve the correct values from YFSExtnHeaderTaxCalculationInputStruct.
     * <p>
     * If charge category/category type are passed you must return correct tax info for them.
     * You also must return correct tax info for the charge name for the charge name passed.
     * <P>
     * Charge category types are defined in the application resource bundle in eas.properties. You can customize these.
     */
	public String  chargeName;
	/**
     * The charge amount. This is always a positive number.
     * For any discount charges the calculated tax amount must be negative.
     */
	public double  chargeAmount;
	/**
     * The invoiced amount. This is always a positive number.
     * This indicates the already invoiced amount. This information can be used for subtracting the
     * portion of the applied charges as in promotional tax (buy x get $n% off).
     */    
	public double  invoicedAmount;
	/**
     * This is a reference that you can set that will be stored as-is in the tax details charge object for this tax.
     * For example, this may refer to the tax rule that was applied.
     */ 
	public String reference;
	/**
     * This is any extra data that you would like to pass into your tax rules.
     * This is the XML format of YFSExtnHeaderChargeStruct that is constructed from the order charges.
     * Make sure that the specified ref is valid.
     */
	public Document eleExtendedFields;
}
