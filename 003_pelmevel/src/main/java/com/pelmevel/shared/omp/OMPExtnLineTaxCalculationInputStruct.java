/*
 * Carries the inputs for one line's tax calculation in a Serializable object of public fields that
 * callers set and read directly, with no methods of its own. Unset fields keep Java defaults:
 * false for the three flags, 0.0 for the quantities and amounts, and null for the strings and
 * lists.
 */
package com.pelmevel.shared.omp;

import java.io.Serializable;
import java.util.List;

public class OMPExtnLineTaxCalculationInputStruct implements Serializable{

	  public boolean bForInvoice = false;
	  public boolean bForPreSettlement = false;
	  public boolean bForPacklistPrice = false;
	  public String sShipNode = null;
	  public String orderHeaderKey;
	  public String orderLineKey;
	  public String itemId;
	  public double unitPrice;
	  public double lineQty;
	  public double currentQty;
	  public double invoicedQty;
	  public String shipToId;
	  public String shipToCity;
	  public String shipToState;
	  public String shipToZipCode;
	  public String shipToCountry;
	  public String purpose;
	  public String enterpriseCode;
	  public String documentType;
	  public String taxpayerId;
	  public String taxJurisdiction;
	  public String taxExemptionCertificate;
	  public String taxExemptFlag;
	  /**
	   * Both raw lists accept any element type, so readers must cast. For the object to serialize,
	   * every element must also be Serializable, or writing it throws NotSerializableException.
	   */
	  public List colCharge;
	  public List colTax;
	  public double orderedQty;
	  public String invoiceKey;
	  public double totalShippingCharges;
	  public double totalHandlingCharges;
	  public double totalPersonalizeCharges;
	  public double tax;
	  public double taxPercentage;
}
