package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.List;

import org.w3c.dom.Document;

/**
 * <p>
 * Structure containing Header Tax calculation information that is passed as the input to
 * the YFSTaxProcessorHeader.calculateHeaderTaxes() method.
 * </p>
 */

public class YFSExtnHeaderTaxCalculationInputStruct implements Serializable{

	/**
     * The unique primary key for the order.
     */ 
	public String  orderHeaderKey;
	/**
     * Flag indicating whether the interface is being used for invoicing.
     * If this is true, you must lookup the pending invoice to retrieve the details of this invoice.
     */
	public boolean bForInvoice = false;
	/**
     * Flag indicating whether the interface is being used for packlist/price view.
     */
	public boolean bForPacklistPrice = false;
	/**
     * Flag indicating whether the invoice is the final one for the order line.
     */
	public boolean bLastInvoice = false;
	/**
     * The unique primary key for the invoice if we are invoicing.
     * NULL for packlist/price view and the actual order (submitOrder and changeOrder). 
     */
	public String invoiceKey;
	/**
     * The ship node key.
     */ 
	public String sShipNode = null;
	/**
     * The shipToId as the customer ID.
     */  
	public String shipToId;
	/**
     * The city for the address we are charging tax on.
     */  
	public String shipToCity;
	/**
     * The state for the address we are charging tax on.
     */  
	public String shipToState;
	/**
     * The zip for the address we are charging tax on.
     */  
	public String shipToZipCode;
	/**
     * The country for the address we are charging tax on.
     */   
	public String shipToCountry;
	/**
     * The purpose of calculation. The default is 'default'.
     */ 
	public String purpose;
	/**
     * The enterprise code for this order.
     */   
	public String enterpriseCode;
	/**
     * The order type.
     */  
	public String documentType;
	/**
     * The seller tax payer id from the enterprise record.
     */   
	public String taxpayerId;
	/**
     * The customer tax jurisdiction from the customer record.
     * This field may be NULL in order entry.
     */  
	public String taxJurisdiction;
	/**
     * The tax exemption certificate of the customer on this order.
     * Currently not being used.
     */   
	public String taxExemptionCertificate;
	/**
     * Order level tax exemption on the order.
     * It will equal true or false.
     */ 
	public String taxExemptFlag;
	/**
     * The collection of charges on the order header.
     */   
	public List colCharge;
	/**
     * The collection of taxes on the order header.
     */ 
	public List colTax;
	/**
     * The shipping charges on the order header.
     */ 
	public double headerShippingCharges;
	/**
     * The handling charges on the order header.
     */
	public double headerHandlingCharges;
	/**
     * The personalize charges on the order header.
     */
	public double headerPersonalizeCharges;
	/**
     * The discount amount on the order header.
     */
	public double discountAmount;
	/**
     * Flag indicating whether we have pending changes outstanding on
     * this order.
     */
	public boolean hasPendingChanges = false;
	/**
     * The return value for the tax total.
     */
	public double tax;
	/**
     * The return value for the tax percentage.
     */
	public double taxPercentage;
	/**
     * If sending an e-mail from an order header flow, the user may specify whether the
     * e-mail is for the pro forma invoice or a real invoice.
     * In this case, the invoiceMode will be passed in from the request. Currently, the
     * values are 'CREATE_PROFORMA' or 'CREATE_INVOICE'.
     */
	public String invoiceMode;
	/**
     * The XML Document representing the actual pending invoice for the order being calculated.
     * This is only available to callers when the call is made from order processing (!bForInvoice).
     * This may either be invoked from change order or submit order (current order processing).
     * This will be NULL if forInvoice is true (since the actual pending invoice for the current user
     * will be used).
     */
	public Document eMemo;
	/**
     * The total original charge amount. This value is the same as the total current charge amount unless the call is made from returns.
     * This value can be used to determine what the tax multiplier should be. It is possible that overcharges could have applied charges
     * larger than the original charge amounts, so a cap may need to be set.
     */
	public double totalOriginalChargeAmount;
	/**
     * The total remaining charge amount. This value is the same as the total original charge amount unless the call is made from returns.
     * This value can be used to determine what the tax multiplier should be. It is possible that overcharges could have applied charges
     * larger than the original charge amounts, so a cap may need to be set.
     */
	public double totalCurrentChargeAmount;
}
