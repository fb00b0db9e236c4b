package com.pelmevel.yfs.japi;

import java.io.Serializable;

import org.w3c.dom.Document;

/**
 * <p>
 * Structure containing the line charges information that is passed as part of YFSExtnHeaderTaxCalculationInputStruct.
 * </p>
 *
 */

public class YFSExtnLineChargeStruct implements Serializable{

	/**
     * The charge category. Valid values are: <br> 
     *  <li>
     * LINE_SHIPPING_CHARGES
     * <li>
     * LINE_HANDLING_CHARGES
     * <li>
     * LINE_DISCOUNT
     * <li>
     * LINE_PERSONALIZED_CHARGES
     * <li>
     * LINE_OTHER_CHARGES
     * <br>If no charges are passed you must return the correct tax total with only the first two (two 'LINE_SHIPPING_CHARGES'
     * and 'LINE_HANDLING_CHARGES').
     * The two fields must be returned with the values set to 0.0.
     * <p>
     * If charge names are passed you must return correct tax info for them.
     * You also must return correct tax info for the charge category and/or name for the category/category type passed.
     * <P>
     * Charge categories are defined in the application resource bundle in eas.properties. You can customize these.
     */
	public String chargeCategory;
	/**
     * The charge name. LINE_SHIPPING_CHARGES is default.
     */
	public String chargeName;
	/**
     * The charge per unit to be taxed. This is 0.0 for every API.
     */
	public double chargePerUnit;
	/**
     * The charge per line to be taxed. This is 0.0 for every API.
     */
	public double chargePerLine;
	/**
     * The charge amount. This is always a positive number.
     * For any discount charges the calculate tax returned must be negative.
     * This is 0.0 for every API except forInvoice. For forInvoice this may be used to charge the portion of the
     * applied charges as in promotional tax (buy x get $n% off).
     */
	public double chargeAmount; 
	/**
     * The invoiced charge per line amount. This is always a positive number.
     * This indicates the already invoiced amount. This information can be used for subtracting the
     * portion of the applied charges as in promotional tax (buy x get $n% off).
     */
	public double invoicedPerLine;
	/**
     * The invoiced extended charge amount. This is always a positive number.
     * This indicates the already invoiced amount. This information can be used for subtracting the
     * portion of the applied charges as in promotional tax (buy x get $n% off).
     */
	public double invoicedExtended;
	/**
     * This is a reference that you can set that will be stored as-is in the tax details charge object for this tax.
     */
	public String reference;
	/**
     * This is any extra data that you like to pass into your tax rules.
     * This is the XML format of YFSExtnLineChargeStruct that is constructed from the order header charges and/or order line charges.
     * Make sure that the specified ref is valid.
     */
	public Document eleExtendedFields;
}
