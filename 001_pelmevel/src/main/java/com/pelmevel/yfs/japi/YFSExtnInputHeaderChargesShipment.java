package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Structure containing for the order, header charges and other charges which is passed as the input
 * for calculating shipment charges in the request YFSShipmentStatusUE.
 * </p>
 */

public class YFSExtnInputHeaderChargesShipment implements Serializable{

	/**
	 * Order Header Key
	 */
	public String orderHeaderKey;
	/**
	 * The release number of the order.
	 */
	public long orderReleaseNo;
	/**
     * Flag indicating whether the invoice is the final one for the order line.
     */
	public boolean bLastInvoice = false; 
	
	/**
     * The First shippable release flag for the order.
     */
	public boolean firstShippableRelease;
	
	/**
     *This flag is set to true for last shipment of the order
     */
	public boolean completeOrderFlag;
	
	/**
     * This flag is set to true if the ShipToId is involved in previous shipments of the order
     */
	public boolean otherShipments;
	 
	/**
     * The SCAC at the header level for this order.
     */
	public String orderHeaderSCAC;
	/**
     * The last SCAC used in the shipment.
     */
	public String actualSCAC;
	
	/**
	 * The actual Freight Charge.
	 */
	public double actualFreightCharge;
	
	/**
     * The freeform type value from the style value in the personalization.
     */
	public String personalizeCode;
	/**
     * The previous total invoiced for this invoice for this user
     * so far (current invoice is totalInvoiced).
     */
	public double previousTotalInvoiced;
	
	 /**
     * The total order amount for this user.
     */
	public double totalOrderAmount;
	
	/**
     * The total extended amount for this user.
     */	
	public double thisInvoiceLineTotal;
	
	/**
     * The total remaining amount to be invoiced for this user.
     */
	public double totalRemainingLineAmount;
	
	/**
     * Raw missing SCAC Flag, whether to charge the missing SCAC's scac as FLAT Fee charge.
     */
	public String actualFreightChargeFlag;
	
	/**
     * The list of YFSExtnHeaderChargeStruct that represent the shipping
     * charges on this order header.
     */
	public List orderHeaderCharges;

	/**
     * The list of YFSExtnHeaderChargeStruct that represent the header charges on the pro forma invoice.
     */
	public List proformaHeaderCharges;
	
	/**
     * The shipping charges on the order header.
     */
	public double orderHeaderShippingCharges;
	
	/**
     * The handling charges on the order header.
     */
	public double orderHeaderHandlingCharges;
	
	/**
     * The charges towards personalization on the order header.
     */
	public double orderHeaderPersonalizeCharges;
	
	/**
     * The discount amount on the order header.
     */
	public double orderHeaderDiscountAmount;
	
	/**
     * The sum of shipping charges already applied on the order
     * header. These charges won't be applied a second time.
     */
	public double previousHeaderShippingCharges;
	
	/**
     * The sum of personalization charges already applied on the order
     * header. These charges won't be applied a second time.
     */		
	public double previousHeaderPersonalizeCharges;
	
	/**
     * The sum of handling charges already applied on the order
     * header. These charges won't be applied a second time.
     */
	public double previousHeaderHandlingCharges;
	
	/**
     * The sum of discount amounts already applied on the order
     * header. These charges won't be applied a second time.
     */
	public double previousHeaderDiscount;
}
