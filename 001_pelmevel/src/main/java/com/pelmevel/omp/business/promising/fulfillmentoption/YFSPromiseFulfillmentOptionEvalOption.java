/*
 * Carries one fulfillment option to evaluate, with an optional ship-to address and the set of line
 * IDs recorded against it. readXML fills it from element attributes and a ShipToAddress child.
 * getXML writes it back, including only the attributes and address that a template asks for.
 * compareTo orders options by delivery method alone.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YFSPromiseFulfillmentOptionEvalOption implements Comparable
{
	private int iOptionNo = 0;
	private String sFulfillmentType = null;
	private String sLevelOfService = null;
	private YFS_Person_Info oShipToPersonInfo = null;
	private String sCarrierServiceCode = null;
	private String sDeliveryMethod = null;
	private String sNode = null;
	
	/**
	 * Holds the line IDs recorded through addLineToColAddedForLines; it stays null until the first
	 * one is added.
	 */
	private Set colAddedForLines = null;
	
	public Set getColAddedForLines() {
		return colAddedForLines;
	}

	public void setColAddedForLines(Set colAddedForLines) {
		this.colAddedForLines = colAddedForLines;
	}

	
	/**
	 * Creates the set on first use; because it is a set, a repeated ID is kept only once.
	 */
	public void addLineToColAddedForLines(String sLineId)
	{
		if(colAddedForLines==null)
			colAddedForLines = new HashSet();
		
		colAddedForLines.add(sLineId);
	}
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseFulfillmentOptionEvalOption.class);

	/**
	 * Attributes absent from the element leave the current values unchanged, and a missing
	 * ShipToAddress child leaves any existing address in place.
	 */
	public void readXML(YFCElement inXML) {
		setAttributes(inXML);
		readShipToAddressXML(inXML);		
	}
	
	public void setAttributes(YFCElement element)
	{
		if (element.hasAttribute("OptionNo")) {
			setOptionNo(element.getIntAttribute("OptionNo"));
		}
		
		if(element.hasAttribute("FulfillmentType"))
		{
			String sValue = element.getAttribute("FulfillmentType");
			setFulfillmentType(sValue);
		}

		if(element.hasAttribute("CarrierServiceCode"))
		{
			String sValue = element.getAttribute("CarrierServiceCode");
			setCarrierServiceCode(sValue);
		}

		if(element.hasAttribute("DeliveryMethod"))
		{
			String sValue = element.getAttribute("DeliveryMethod");
			setDeliveryMethod(sValue);
		}

		if(element.hasAttribute("Node"))
		{
			String sValue = element.getAttribute("Node");
			setNode(sValue);
		}
		if(element.hasAttribute("LevelOfService"))
			setLevel_Of_Service(element.getAttribute("LevelOfService"));
	}
	
	private void readShipToAddressXML(YFCElement element) {
		YFCElement PersonInfoShipToElement = element.getChildElement("ShipToAddress");

		if (PersonInfoShipToElement != null) {
			oShipToPersonInfo = YFS_Person_Info.newInstance(null);
			oShipToPersonInfo.readXML(PersonInfoShipToElement);
		}
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "EvaluateOption");
	}

	/**
	 * With no template, every attribute and the whole ship-to address are written. With a
	 * template, the address is written only if the template has a ShipToAddress child, and that
	 * child shapes it.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal=doc.createElement(elementName);
		getMyXML(retVal, template);

		if(template == null)
			getShipToAddressXML(retVal, null);
		else
		{
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (YFCCommon.equals(tagName, "ShipToAddress")) {
					getShipToAddressXML(retVal, tmpNode);
				}
			}
		}
			
		return retVal;
	}

	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null ,template);
		return;
	}

	private void writeXML(YFCElement element, String groupName, YFCElement template)
	{
		boolean includeAll = false;
		// A null template, or one without attributes, means every attribute is written; otherwise
		// only the attributes named on the template are written.
		Map amap = (template == null ? null : template.getAttributes());
		if (amap == null || amap.size() == 0)
			includeAll = true;

		if (includeAll || template.hasAttribute("OptionNo")) {
			element.setAttribute("OptionNo", getOptionNo());
		}
		
		if (includeAll || template.hasAttribute("FulfillmentType")) {
			element.setAttribute("FulfillmentType", getFulfillmentType());
		}
		
		if (includeAll || template.hasAttribute("CarrierServiceCode")) {
			element.setAttribute("CarrierServiceCode", getCarrierServiceCode());
		}
		
		if (includeAll || template.hasAttribute("DeliveryMethod")) {
			// This is written through the getter, so an unset delivery method is output as SHP.
			element.setAttribute("DeliveryMethod", getDeliveryMethod());
		}

		if (includeAll || template.hasAttribute("Node")) {
			element.setAttribute("Node", getNode());
		}

		if (includeAll || template.hasAttribute("LevelOfService")) {
			element.setAttribute("LevelOfService", getLevel_Of_Service());
		}
	}

	private void getShipToAddressXML(YFCElement retVal, YFCElement template)
	{
		// Nothing is appended when no address was read or set.
		if(getShipToPersonInfo() == null)
			return;

		YFCElement child = getShipToPersonInfo().getXML(retVal.getOwnerDocument(), template, "ShipToAddress");
		retVal.appendChild(child);
	}
		
	/**
	 * Orders by delivery method as returned by getDeliveryMethod, so a void value sorts as SHP.
	 * All other fields are ignored, and an argument that is not an option throws
	 * ClassCastException at the cast.
	 */
	public int compareTo(Object o) {
		YFSPromiseFulfillmentOptionEvalOption oEvalOption = (YFSPromiseFulfillmentOptionEvalOption) o;
		return YFCCommon.compareStrings(this.getDeliveryMethod(), oEvalOption.getDeliveryMethod());
	}
	public int getOptionNo() {
		return iOptionNo;
	}

	public void setOptionNo(int optionNo) {
		iOptionNo = optionNo;
	}

	public YFS_Person_Info getShipToPersonInfo() {
		return oShipToPersonInfo;
	}

	public void setShipToPersonInfo(YFS_Person_Info shipToPersonInfo) {
		oShipToPersonInfo = shipToPersonInfo;
	}

	public String getCarrierServiceCode() {
		return sCarrierServiceCode;
	}

	public void setCarrierServiceCode(String carrierServiceCode) {
		sCarrierServiceCode = carrierServiceCode;
	}

	/**
	 * A void delivery method defaults to SHP here, in compareTo and in written XML.
	 */
	public String getDeliveryMethod() {
		if(YFCCommon.isVoid(sDeliveryMethod))
			return "SHP";
		return sDeliveryMethod;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		sDeliveryMethod = deliveryMethod;
	}

	public String getFulfillmentType() {
		return sFulfillmentType;
	}

	public void setFulfillmentType(String fulfillmentType) {
		sFulfillmentType = fulfillmentType;
	}

	public String getLevel_Of_Service(){
		return sLevelOfService;
	}

	public void setLevel_Of_Service(String sValue){
		sLevelOfService = sValue;
	}
	
	public String getNode() {
		return sNode;
	}

	public void setNode(String node) {
		sNode = node;
	}
	
	/**
	 * Prints the raw delivery method field, so an unset value shows as it is stored here, even
	 * though getDeliveryMethod would report SHP.
	 */
	public String toString ()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\t[OptionNo=" + iOptionNo);
		sb.append("\t, DeliveryMethod=" + sDeliveryMethod);
		sb.append("\t, FulfillmentType=" + getFulfillmentType());
		sb.append("\t, LevelOfService=" + getLevel_Of_Service());
		sb.append("\t, CarrierServiceCode=" + sCarrierServiceCode);
		sb.append("\t, Node=" + sNode);		
		if(colAddedForLines!=null)
		{
			sb.append("\n\tAdded for line: ");
			Iterator i = colAddedForLines.iterator();
			while(i.hasNext())
			{
				sb.append((String)i.next() + ": ");
			}
		}
		else
			sb.append("\n\tAdded for line: " +"None");
		return sb.toString();
	}

}
