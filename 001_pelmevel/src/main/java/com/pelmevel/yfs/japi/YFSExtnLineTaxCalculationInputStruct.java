package com.pelmevel.yfs.japi;

import com.pelmevel.shared.omp.OMPExtnLineTaxCalculationInputStruct;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Carries one order line's data into the tax user exit. It is Serializable, so every field type
 * added here must also be serializable, or passing the struct by serialization fails at runtime.
 */
public class YFSExtnLineTaxCalculationInputStruct extends OMPExtnLineTaxCalculationInputStruct implements java.io.Serializable
{

	/**
	 * Keys and codes default to null. An implementation must check them for null before use,
	 * because the struct does not require any of them to be set.
	 */
	public String orderHeaderKey;
	public String orderLineKey;
	/**
	 * Setting this flag on indicates that this invocation is for Invoice
	 * default is false
	 */
	public boolean bForInvoice= false;
	/**
	 * This flag is set to false while invoking the api for ordertax and
	 * ordering. 
	 * 
	 */
	public boolean hasPendingChanges= false;
	/**
	 * If this flag is set true then it will indicate that it is a final invoice, 
	 */
	public boolean bLastInvoiceForOrderLine= false;
	/**
	 * Like the other flags, this defaults to false. A caller that builds the struct without
	 * setting a flag gets the non-invoice, non-settlement path.
	 */
	public boolean bForPreSettlement= false;
	/**
	 * if bForPackListPrice & bIncludeTax are set true, then only packlistprice will be called along with tax
	 * for all other flows, including ispackListPrice is true, the tax api will be called in the flagged mode
	 * make both flags true ,  if want to call packList price along with tax for pack/delivery slip
	 */
	public boolean bForPacklistPrice= false;

	/**
	 * In case of tax calculation during Order/Ship, the ShipNode details will be sent here
	 */
	public String sShipNode = null;
	public String itemId;
	/**
	 * The price and quantity fields are primitive doubles, so an unset value reads as 0 and cannot
	 * be told apart from a real zero. Dividing by lineQty or currentQty needs a zero check.
	 */
	public double unitPrice;
	public double currentUnitPrice;
	public double originalUnitPrice;
	public double invoicedPricingQty;
	public double lineQty;
	public double currentQty;
	public double invoicedQty;
	/**
	 * ShipTo Info
	 */
	public String shipToId;
	public String shipToCity;
	/**
	 * Name of the shipto state extracted in <com><state>
	 */
	public String shipToState;
	/**
	 * Name of the shipto zipcode extracted in <com><state>
	 */
	public String shipToZipCode;
	public String shipToCountry;
	/**
	 * Db column name from YFS_PERSON_INFO in XMLInput from
	 * XAPI for sku tag
	 */
	public String purpose;
	public String enterpriseCode;
	/**
	 * Key from YFS_DOCUMENT_TYPE in XMLInput from XAPI for the
	 * document tag
	 */
	public String documentType;
	public String taxpayerId;
	public String taxJurisdiction;
	public String taxExemptionCertificate;
	/**
	 * This flag stores the result returned in the last call to taxProvider
	 */
	public String taxExemptFlag;
	/**
	 * These are raw Lists, so the element type is not enforced at compile time. Casting the
	 * elements to the wrong type fails only at runtime with a ClassCastException.
	 */
	public List colTax; 
	public List colCharge; 
	/**
	 * Total Optional Item Price. Required as a sum of the prices, as this is used in the extn call. 
	 */
	public double totaloptionprice;
	/** 
	 * Ordered quantity of the line/option/product. 
	 * The quantity in the cart/PLP page wouldn't be the same as the 
	 * ordered quantity / invoiced quantity.
	 */
	public double orderedQty;
	/**
	 * this key can be used for updating charges during payment collection while deciding who to process lines (for extension purpose)
	 */
	public String invoiceKey;
	/**
	 * Sum of charge categories of type shipping for this orderline
	 */
	public double totalShippingCharges;
	/**
	 * Sum of charge categories of type handling for this orderline 
	 */
	public double totalHandlingCharges;
	/**
	 * Sum of charge categories of type personalize for this orderline
	 */
	public double totalPersonalizeCharges;
	
	/**
	 * The total tax and percentage are kept separately from the colTax breakups. Nothing in this
	 * struct keeps them consistent with the sum of the breakups.
	 */
	public double tax; 
	
	public double taxPercentage; 
	
    public String invoiceMode;
    /**
     * A DOM Document is not guaranteed to be Serializable. Serializing the struct while this field
     * is non-null may fail.
     */
    public Document eMemo;

	/**
	 * The constructor only chains to the parent class. All fields keep their Java defaults of
	 * null, 0 and false.
	 */
	public YFSExtnLineTaxCalculationInputStruct()
	{
		super();
	}
}
