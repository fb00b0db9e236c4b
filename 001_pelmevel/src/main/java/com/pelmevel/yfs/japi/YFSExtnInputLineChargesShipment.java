package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Structure containing for the order, line charges, shipment qty and other charges which is passed as the input
 * for calculating shipment charges in the request YFSShipmentStatusUE.
 * </p>
 */

public class YFSExtnInputLineChargesShipment implements Serializable{

	/**
	 * Order Header Key
	 */
	public String orderHeaderKey;
	/**
	 * The release number of the order.
	 */
	public long orderReleaseNo;
	/**
	 * Unique Key of the Shipment
	 */
	public String shipmentKey;
	/**
	 * Sell Organization code valid for the order.
	 */
	public String sellerOrgCode;
	/**
     * Flag indicating whether the invoice is the final one for the order line.
     */
	public boolean bLastInvoiceForOrderLine = false;	
	/**
	 * The order line key.
	 */
	public String orderLineKey;
	
	/**
     * The First shippable release flag for the order.
     */
	public boolean firstShippableRelease;
	
	/**
     * The SCAC at the header level for this order.
     */
	public String orderHeaderSCAC;
	/**
     * The SCAC at the line level for this order.
     */
	public String orderLineSCAC;
	
	/**
     * The last SCAC used in the shipment.
     */
	public String actualSCAC;
	
	/**
     * The freeform type value from the style value in the personalization.
     */
	public String personalizeCode;
	
	/**
	 * Same flag as in YFSExtnInputHeaderChargesShipment: whether the actual freight charge for a
	 * missing SCAC is charged as a flat fee.
	 */
	public String actualFreightChargeFlag;

	/**
	 * Each charge type comes in three forms: per unit, per line and the line total. These are
	 * plain public doubles, defaulting to 0.0. Nothing here derives the total from the other two,
	 * so a reader cannot assume they agree.
	 */
	public double orderLineShippingPerUnit;//Shipping per unit in order line
	public double orderLineShippingPerLine;//Shipping per line in order line
	public double orderLineTotalShippingAmount;//Total shipping amount in order line
	
	/**
	 * Personalization follows the shipping pattern. previousPersonalizeCharges holds the part
	 * already applied, which is not applied again.
	 */
	public double orderLinePersonalizePerUnit;//Personalize per unit in order line
	public double orderLinePersonalizePerLine;//Personalize per line in order line
	public double orderLineTotalPersonalizeAmount;//Total Personalize amount in order line
	
	/**
	 * Handling follows the same pattern. previousHandlingCharges holds the part already applied.
	 */
	public double orderLineHandlingPerUnit;//Handling per unit in order line
	public double orderLineHandlingPerLine;//Handling per line in order line
	public double orderLineTotalHandlingAmount;//Total Handling amount in order line
	

	/**
     * The order quantity for the order line
     */
	public double orderLineOrderedQty;
	/**
     * The shipment quantity for the unshipped order line 
     */
	public double shipmentQty;
	/**
     * The sum of shipping charges already applied on the order
     * line. These charges won't be applied a second time.
     */
	public double previousShippingCharges;
	/**
     * The sum of personalization charges already applied on the order
     * line. These charges won't be applied a second time.
     */		
	public double previousPersonalizeCharges;
	
	/**
     * The sum of Handling   charges already applied on the order
     * line. These charges won't be applied a second time.
     */		
	public double previousHandlingCharges;
	
	/**
     * The previous Quantity shipped for the order line
     */
	public double previousShippedQty;

	/**
     * The pricing quantity.
     */
	public double pricingQty;
	
	/**
     * The pricing UOM
     */
	public String pricingUOM;
	/**
     * The shipment unique number
     */
	public String shipmentNo;
	/**
     * the shipping ShipNode Key.
     */
	public String shipNode;
	/**
     * The actual Freight Charge.
     */
	public double actualFreightCharge;

	
	/**
     * The list of YFSExtnLineChargeStruct that represent the charges on this order line.
     */
	public List  orderLineCharges;
	/**
     * The list of YFSExtnLineChargeStruct that represent the charges on this order line only applicable once (Pro forma Invoice).
     */
	public List  proformaLineCharges;
	
}
