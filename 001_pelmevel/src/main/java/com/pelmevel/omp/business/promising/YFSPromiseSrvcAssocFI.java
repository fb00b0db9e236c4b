/*
 * Holds one association between a product line and a service line, read from an XML element and
 * written back out as a copy of that element's attributes. setAttribute, or readXML which
 * delegates to it, must run first. It stores the element, takes both line ids, and reads
 * quantities, time offset and two flags only when both ids are non-void; otherwise it throws.
 * getXML then creates a new element and copies the stored element's attributes onto it, so the
 * output mirrors the input rather than current field values.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YFSPromiseSrvcAssocFI
    implements
      YFSPromiseSrvcAssoc {

	private String productLineId = "";
	private String serviceLineId = "";
	private double serviceQty = 0.0;
	private double productQty = 0.0;
	private double timeOffsetHours = 0.0;
	private boolean populateFromProdMaster = true;
	private YFSPromiseHeader promiseHeader = null;
	private YFCElement elementLine = null;
	private YFSPromiseProdLine productLine;
	private YFSPromiseSrvcLine serviceLine;
	/**
	 * Built lazily by getKey from the ids as they are at that first call; setting an id afterwards
	 * leaves the cached key unchanged.
	 */
	private String key = null;
	private boolean productDeliveredByInstaller = false;


	public YFSPromiseSrvcAssocFI(){
        super();
	}

	/**
	 * Example: product id " P1" and service id "S1 " give "P1::S1". Call only after both ids are
	 * set, since the first result is kept.
	 */
	public String getKey() {
	 if(key == null)
		key =  productLineId.trim()+ "::" + serviceLineId.trim();
	 return key;
	}

	public String toString(){
		String x = " \n" + " Service Line Id : " + this.getServiceLineId() +
		" Product Line Id: " + this.getProductLineId();
		return x;
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template)
	{
		return getXML(doc, template, "ServiceAssociation");
	}


	/**
	 * Needs setAttribute to have run first, because writeXML reads the stored element line.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{

	    YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		return retVal;
	}

	protected void getMyXML(YFCElement retVal, YFCElement template){
		writeXML(retVal, null, template);
	}

	public void setAttribute(YFCElement element)
	{

		// Stored before any validation, so the element stays attached even when the method then
		// throws.
		setElementLine(element);

		if(element.hasAttribute("ProductLineId"))
		{
			String value =  element.getAttribute("ProductLineId");
			// A present attribute whose value comes back null is stored as a single space.
			value = (value == null)?" ":value;
			this.setProductLineId(value);
		}

		if(element.hasAttribute("ServiceLineId"))
		{
			String value =  element.getAttribute("ServiceLineId");
			value = (value == null)?" ":value;
			this.setServiceLineId(value);
		}

		// The check reads the fields, so an id set earlier through a setter also counts when the
		// element lacks that attribute.
		if(!YFCUtils.isVoid(getServiceLineId()) && !YFCUtils.isVoid(getProductLineId())){

			if(element.hasAttribute("ServiceQty"))
			{
				double value = element.getDoubleAttribute("ServiceQty");
				this.setServiceQty(value);
			}

			if(element.hasAttribute("ProductQty"))
			{
				double value = element.getDoubleAttribute("ProductQty");
				this.setProductQty(value);
			}


			if(element.hasAttribute("ServiceTimeOffsetHours"))
			{
				double value = element.getDoubleAttribute("ServiceTimeOffsetHours");
				this.setTimeOffsetHours(value);
			}

			// Flags change only when the attribute has a non-void value; otherwise the default
			// stays, true here and false for ProductDeliveredByInstaller.
			if(element.hasAttribute("PopulateFromProdMaster"))
			{
				if(!YFCUtils.isVoid(element.getAttribute("PopulateFromProdMaster")))
					this.setPopulateFromProdMaster(element.getBooleanAttribute("PopulateFromProdMaster"));
			}

			if(element.hasAttribute("ProductDeliveredByInstaller"))
			{
				if(!YFCUtils.isVoid(element.getAttribute("ProductDeliveredByInstaller")))
					this.setProductDeliveredByInstaller(element.getBooleanAttribute("ProductDeliveredByInstaller"));
			}
		}
		else{
			// Reached when either id is void; none of the quantities or flags are read in that
			// case.
			YFCException ex = new YFCException("YFS10047");
			throw ex;
		}
	}

	public void readXML(YFCElement element)
	{
		setAttribute(element);
	}

	private void writeXML(YFCElement element, String groupName, YFCElement template) {
        // Copies the stored element's attributes wholesale, so values changed later through
        // setters do not appear in getXML output.
        element.setAttributes(getElementLine().getAttributes());
		return ;
	}

	public boolean isPopulateFromProdMaster() {
		return populateFromProdMaster;
	}
	public String getProductLineId() {
		return productLineId;
	}
	public double getProductQty() {
		return productQty;
	}
	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}
	public String getServiceLineId() {
		return serviceLineId;
	}
	public double getServiceQty() {
		return serviceQty;
	}
	public double getTimeOffsetHours() {
		return timeOffsetHours;
	}
	public void setPopulateFromProdMaster(boolean b) {
		this.populateFromProdMaster = b;
	}
	public void setProductLineId(String string) {
		this.productLineId = string;
	}
	public void setProductQty(double d) {
		this.productQty = d;
	}
	public void setPromiseHeader(YFSPromiseHeader header) {
		this.promiseHeader = header;
	}
	public void setServiceLineId(String string) {
		this.serviceLineId = string;
	}
	public void setServiceQty(double d) {
		this.serviceQty = d;
	}
	public void setTimeOffsetHours(double d) {
		this.timeOffsetHours = d;
	}

	public YFCElement getElementLine() {
		return elementLine;
	}

	public void setElementLine(YFCElement element) {
		this.elementLine = element;
	}

	public YFSPromiseProdLine getProductLine() {
		return productLine;
	}

	public YFSPromiseSrvcLine getServiceLine() {
		return serviceLine;
	}

	public void setProductLine(YFSPromiseProdLine line) {
		productLine = line;
	}

	public void setServiceLine(YFSPromiseSrvcLine line) {
		serviceLine = line;
	}


	public boolean isProductDeliveredByInstaller() {
		return productDeliveredByInstaller;
	}


	public void setProductDeliveredByInstaller(boolean productDeliveredByInstaller) {
		this.productDeliveredByInstaller = productDeliveredByInstaller;
	}


}
