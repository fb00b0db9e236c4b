/*
 * Holds one evaluate option for a fulfillment-option promise: option number, fulfillment type,
 * delivery method, carrier service, node, level of service and an optional ship-to address.
 * readXML fills it from an element, and getXML writes it back, limited to what a template asks
 * for. Options sort by delivery method, and the IDs of the lines the option was added for are
 * collected in a set.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Uses raw Comparable, so comparing with any other type fails with a ClassCastException.
 */
public class YFSPromiseFulfillmentOptionEvalOption implements Comparable {

	private int iOptionNo = 0;
	private String sFulfillmentType = null;
	private String sLevelOfService = null;

	private YFS_Person_Info oShipToPersonInfo = null;
	private String sCarrierServiceCode = null;
	private String sDeliveryMethod = null;
	private String sNode = null;
	/**
	 * Holds the IDs of the lines the option was added for. It stays null until the first ID is
	 * added.
	 */
	private Set colAddedForLines = null;
	/**
	 * Used when building the ship-to person. setContext must therefore be called before readXML
	 * for the context to be passed on.
	 */
	private YFSContext ctx = null;
	private String sResetStampedNodeOnOrderLine = null;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseFulfillmentOptionEvalOption.class);

	public void readXML(YFCElement inXML) {
		setAttributes(inXML);
		readShipToAddressXML(inXML);
	}

	/**
	 * Only attributes present on the element overwrite fields, so missing ones keep their earlier
	 * values.
	 */
	public void setAttributes(YFCElement element) {
		// Attributes
		if (element.hasAttribute("OptionNo")) setOptionNo(element.getIntAttribute("OptionNo"));
		if (element.hasAttribute("FulfillmentType")) {
			String sValue = element.getAttribute("FulfillmentType");

			setFulfillmentType(sValue);
		}
		if (element.hasAttribute("CarrierServiceCode")) {
			String sValue = element.getAttribute("CarrierServiceCode");

			setCarrierServiceCode(sValue);
		}
		if (element.hasAttribute("DeliveryMethod")) {
			String sValue = element.getAttribute("DeliveryMethod");

			setDeliveryMethod(sValue);
		}
		if (element.hasAttribute("Node")) {
			String sValue = element.getAttribute("Node");

			setNode(sValue);
		}
		if (element.hasAttribute("LevelOfService")) {
			setLevel_Of_Service(element.getAttribute("LevelOfService"));
		}
		if (element.hasAttribute("ResetStampedNodeOnOrderLine")) {
			String sValue = element.getAttribute("ResetStampedNodeOnOrderLine");

			setResetStampedNodeOnOrderLine(sValue);
		}
	}

	private void readShipToAddressXML(YFCElement element) {
		// The stored address is replaced only when a ShipToAddress child exists.
		YFCElement PersonInfoShipToElement = element.getChildElement("ShipToAddress");
		if (PersonInfoShipToElement != null) {
			oShipToPersonInfo = YFS_Person_Info.newInstance(ctx);
			oShipToPersonInfo.readXML(PersonInfoShipToElement);
		}
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "EvaluateOption");
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		// A null template writes all attributes and the full address. Otherwise an address is
		// written once for each ShipToAddress child of the template, shaped by that child, and not
		// at all if there is none.
		if (template == null) {
			getShipToAddressXML(retVal, null);
		} else {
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
		writeXML(retVal, null, template);
	}

	private void writeXML(YFCElement element, String groupName, YFCElement template) {
		boolean includeAll = false;
		// All attributes are written when the template is null or has no attributes. Example: a
		// template that carries only Node yields only Node.
		Map amap = template == null ? null : template.getAttributes();
		if ((amap == null) || (amap.size() == 0)) {
			includeAll = true;
		}
		if ((includeAll) || (template.hasAttribute("OptionNo"))) {
			element.setAttribute("OptionNo", getOptionNo());
		}
		if ((includeAll) || (template.hasAttribute("FulfillmentType"))) {
			element.setAttribute("FulfillmentType", getFulfillmentType());
		}
		if ((includeAll) || (template.hasAttribute("CarrierServiceCode"))) {
			element.setAttribute("CarrierServiceCode", getCarrierServiceCode());
		}
		if ((includeAll) || (template.hasAttribute("DeliveryMethod"))) {
			// Written through the getter, so an unset delivery method is output as "SHP".
			element.setAttribute("DeliveryMethod", getDeliveryMethod());
		}
		if ((includeAll) || (template.hasAttribute("Node"))) {
			element.setAttribute("Node", getNode());
		}
		if ((includeAll) || (template.hasAttribute("LevelOfService"))) {
			element.setAttribute("LevelOfService", getLevel_Of_Service());
		}
	}

	private void getShipToAddressXML(YFCElement retVal, YFCElement template) {
		// Nothing is appended when no ship-to address is held.
		if (getShipToPersonInfo() == null) { return; }
		YFCElement child = getShipToPersonInfo().getXML(retVal.getOwnerDocument(), template, "ShipToAddress");
		retVal.appendChild(child);
	}

	@Override
	public int compareTo(Object o) {
		YFSPromiseFulfillmentOptionEvalOption oEvalOption = (YFSPromiseFulfillmentOptionEvalOption) o;

		// Ordering depends only on the delivery method strings, with a void value treated as
		// "SHP".
		return YFCCommon.compareStrings(getDeliveryMethod(), oEvalOption.getDeliveryMethod());
	}

	// GETTERS AND SETTERS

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

	public String getDeliveryMethod() {
		// Defaults a void delivery method to "SHP", which also applies when sorting and when
		// writing XML.
		if (YFCCommon.isVoid(sDeliveryMethod)) { return "SHP"; }
		return sDeliveryMethod;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		sDeliveryMethod = deliveryMethod;
	}

	public String getResetStampedNodeOnOrderLine() {
		return sResetStampedNodeOnOrderLine;
	}

	public void setResetStampedNodeOnOrderLine(String resetStampedNodeOnOrderLine) {
		sResetStampedNodeOnOrderLine = resetStampedNodeOnOrderLine;
	}

	public String getFulfillmentType() {
		return sFulfillmentType;
	}

	public void setFulfillmentType(String fulfillmentType) {
		sFulfillmentType = fulfillmentType;
	}

	public String getLevel_Of_Service() {
		return sLevelOfService;
	}

	public void setLevel_Of_Service(String sValue) {
		sLevelOfService = sValue;
	}

	public String getNode() {
		return sNode;
	}

	public void setNode(String node) {
		sNode = node;
	}

	public Set getColAddedForLines() {
		return colAddedForLines;
	}

	public void setColAddedForLines(Set colAddedForLines) {
		this.colAddedForLines = colAddedForLines;
	}

	public void addLineToColAddedForLines(String sLineId) {
		// Creates the set on first use, and a line ID added twice is stored once.
		if (colAddedForLines == null) colAddedForLines = new HashSet();
		colAddedForLines.add(sLineId);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\t[OptionNo=" + iOptionNo);
		// Uses the raw field rather than the getter, so an unset delivery method prints as null
		// here, not "SHP".
		sb.append("\t, DeliveryMethod=" + sDeliveryMethod);
		sb.append("\t, FulfillmentType=" + getFulfillmentType());
		sb.append("\t, LevelOfService=" + getLevel_Of_Service());
		sb.append("\t, CarrierServiceCode=" + sCarrierServiceCode);
		sb.append("\t, Node=" + sNode);
		if (colAddedForLines != null) {
			sb.append("\n\tAdded for line: ");
			Iterator i = colAddedForLines.iterator();
			while (i.hasNext()) {
				sb.append((String) i.next() + ": ");
			}
		} else {
			sb.append("\n\tAdded for line: None");
		}

		return sb.toString();
	}

	public void setContext(YFSContext context) {
		ctx = context;
	}
}
