/*
 * Holds one carrier service option: the service record with its code and description, a price, a
 * currency and a delivery window, and writes them as XML. getXML adds a new child element under
 * the given parent, and appendXML fills it with the attributes the template names, or with all six
 * when the template has no attributes.
 */
package com.pelmevel.omp.business.order.carrierservice;

import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPCarrierServiceData   {

	private YFS_Carrier_Service oCarrierService = null;
	private String sCarrierServiceCode = null;
	private String sCarrierServiceDescription = null;
	private double dPrice = 0.0;
	private String sCurrency = null;
	
	private YTimestamp deliveryStartDate = null;
	private YTimestamp deliveryEndDate = null;

    /**
     * oCS must not be null. Code and description are copied when this is called, so later changes
     * to the record do not reach the XML.
     */
    public void setCarrierService(YFS_Carrier_Service oCS){
        oCarrierService = oCS;
        sCarrierServiceCode = oCS.getCarrier_Service_Code();
        sCarrierServiceDescription = oCS.getCarrier_Service_Desc();
    }

    public YFS_Carrier_Service getCarrierService(){
         return oCarrierService;
    }

	public void setDeliveryEndDate(YTimestamp deliveryEndDate) {
		this.deliveryEndDate = deliveryEndDate;
	}

	public void setDeliveryStartDate(YTimestamp deliveryStartDate) {
		this.deliveryStartDate = deliveryStartDate;
	}

	public double getPrice() {
		return dPrice;
	}

	public void setPrice(double price) {
		dPrice = price;
	}

	public String getCurrency() {
		return sCurrency;
	}

	public void setCurrency(String currency) {
		sCurrency = currency;
	}


	public YFCElement getXML(YFCElement retVal, YFCElement template){
		return getXML(retVal, template, "CarrierService");
	}
	
	/**
	 * Returns the parent retVal, not the new child, so several options can be written one after
	 * another under the same list element.
	 */
	public YFCElement getXML(YFCElement retVal, YFCElement template, String elementName) {
		YFCElement eCarrierServiceElem = retVal.createChild(elementName);
		appendXML(eCarrierServiceElem,template);
		return retVal;
	}
	
	/**
	 * A null template returns at once, so the child that getXML already created stays on the
	 * parent with no attributes.
	 */
	public void appendXML(YFCElement eCarrierServiceElem, YFCElement template) {		
		if(template == null) 
			return;

		// an empty template means every attribute is written
		boolean isEmpty = template.getAttributes().isEmpty();
		
		if(isEmpty || template.hasAttribute("CarrierServiceCode")) eCarrierServiceElem.setAttribute("CarrierServiceCode", sCarrierServiceCode);
		if(isEmpty || template.hasAttribute("CarrierServiceDesc")) eCarrierServiceElem.setAttribute("CarrierServiceDesc", sCarrierServiceDescription);
		if(isEmpty || template.hasAttribute("DeliveryStartDate")) eCarrierServiceElem.setDateAttribute("DeliveryStartDate", deliveryStartDate);
		if(isEmpty || template.hasAttribute("DeliveryEndDate")) eCarrierServiceElem.setDateAttribute("DeliveryEndDate", deliveryEndDate);		
		if(isEmpty || template.hasAttribute("Price")) eCarrierServiceElem.setAttribute("Price", getPrice());
		if(isEmpty || template.hasAttribute("Currency")) eCarrierServiceElem.setAttribute("Currency", getCurrency());
	}
	
}
