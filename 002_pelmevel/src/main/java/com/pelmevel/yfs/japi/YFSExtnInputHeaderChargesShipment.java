/*
 * Serializable holder of public fields for order header, shipment, carrier (SCAC) and invoice
 * amount data, with no methods or checks, so callers set and read every field directly.
 */
package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.List;

public class YFSExtnInputHeaderChargesShipment implements Serializable {

	public boolean bLastInvoice = false;


	public   String orderHeaderKey;
	public    long   orderReleaseNo;
	public    boolean  firstShippableRelease;
	public    boolean  completeOrderFlag;
	public    boolean  otherShipments;
	public String orderHeaderSCAC;
	public String actualSCAC;
	public double actualFreightCharge;
	public String personalizeCode;
	public double previousTotalInvoiced;
	public double totalOrderAmount;
	public double thisInvoiceLineTotal;
	public double totalRemainingLineAmount;
	public String actualFreightChargeFlag;
	/**
	 * Raw List with no element type, so readers must cast each element; it and the companion list
	 * stay null unless assigned.
	 */
	public List orderHeaderCharges;
	public List proformaHeaderCharges;
	public String shipmentKey;
	public double orderHeaderShippingCharges;
	public double orderHeaderHandlingCharges;
	public double orderHeaderPersonalizeCharges;
	public double orderHeaderDiscountAmount;
	public double previousHeaderShippingCharges;
	public double previousHeaderPersonalizeCharges;
	public double previousHeaderHandlingCharges;
	public double previousHeaderDiscount;

}
