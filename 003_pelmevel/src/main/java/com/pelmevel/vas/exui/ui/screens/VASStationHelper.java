/*
 * Keeps one shared WorkOrder element, reached through getInstance, whose attributes hold the key,
 * number, node, enterprise, item, unit of measure, activity, case, pallet and serial values of the
 * work order in use. Each string getter reads one attribute and gives an empty string when it is
 * absent; each setter writes one attribute into the same element. setXML swaps in a new element,
 * so an element taken from getXML before that call does not see later sets.
 */
package com.pelmevel.vas.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The work order the VAS station works on, held as the attributes of a WorkOrder element: the
 * element the station sends with its requests and takes back from their answers.
 */
public class VASStationHelper {

	/**
	 * Created once when the class loads, so every caller of getInstance shares this one work order
	 * element.
	 */
	private static final VASStationHelper instance = new VASStationHelper();

	/**
	 * Starts as an empty WorkOrder element, so the string getters return empty strings until
	 * something is set.
	 */
	private YFCElement workOrder = YFCDocument.createDocument("WorkOrder").getDocumentElement();

	public static VASStationHelper getInstance() {
		return instance;
	}

	public YFCElement getXML() {
		return workOrder;
	}

	/** Takes the attributes of the work order element given. */
	public void setXML(YFCElement elem) {
		// A new element, not the old one edited, so attributes missing from elem do not linger
		// from the previous work order.
		workOrder = YFCDocument.createDocument("WorkOrder").getDocumentElement();
		workOrder.setAttributes(elem.getAttributes());
	}

	private String get(String name) {
		// The second argument is the value used for an absent attribute, which keeps these getters
		// from handing back null.
		return workOrder.getAttribute(name, "");
	}

	/** Whether the value is there: the element's flag of that name, else a value given. */
	private boolean isAvailable(String name) {
		// An explicit flag such as CaseIdAvailable decides when present: CaseIdAvailable="N" with
		// CaseId="C1" gives false. With no flag, the value alone decides: CaseId="C1" gives true,
		// and an absent CaseId gives false.
		String flag = workOrder.getAttribute(name + "Available");
		return YFCObject.isVoid(flag) ? !YFCObject.isVoid(get(name)) : workOrder.getBooleanAttribute(name + "Available");
	}

	public String getWorkOrderKey() {
		return get("WorkOrderKey");
	}

	public void setWorkOrderKey(String value) {
		workOrder.setAttribute("WorkOrderKey", value);
	}

	public String getWorkOrderNo() {
		return get("WorkOrderNo");
	}

	public void setWorkOrderNo(String value) {
		workOrder.setAttribute("WorkOrderNo", value);
	}

	public String getNodeKey() {
		return get("NodeKey");
	}

	public void setNodeKey(String value) {
		workOrder.setAttribute("NodeKey", value);
	}

	public String getEnterpriseCode() {
		return get("EnterpriseCode");
	}

	public void setEnterpriseCode(String value) {
		workOrder.setAttribute("EnterpriseCode", value);
	}

	public String getItemId() {
		return get("ItemID");
	}

	public void setItemId(String value) {
		workOrder.setAttribute("ItemID", value);
	}

	public String getUnitOfMeasure() {
		return get("Uom");
	}

	public void setUnitOfMeasure(String value) {
		workOrder.setAttribute("Uom", value);
	}

	public String getInventoryUpdateActivity() {
		return get("InvUpdateActivityCode");
	}

	public void setInventoryUpdateActivity(String value) {
		workOrder.setAttribute("InvUpdateActivityCode", value);
	}

	public String getCaseId() {
		return get("CaseId");
	}

	public void setCaseId(String value) {
		workOrder.setAttribute("CaseId", value);
	}

	/**
	 * Goes through isAvailable, so a CaseIdAvailable flag outranks whether CaseId holds a value.
	 */
	public boolean getCaseIdAvailable() {
		return isAvailable("CaseId");
	}

	public String getPalletId() {
		return get("PalletId");
	}

	public void setPalletId(String value) {
		workOrder.setAttribute("PalletId", value);
	}

	public boolean getPalletIdAvailable() {
		return isAvailable("PalletId");
	}

	public String getSerialNo() {
		return get("SerialNo");
	}

	public boolean getSerialNoAvailable() {
		return isAvailable("SerialNo");
	}

	/**
	 * Read straight from the element as a flag, with no fallback to whether a case id is set.
	 */
	public boolean getIsCaseIdRequired() {
		return workOrder.getBooleanAttribute("IsCaseIdRequired");
	}

	public void setIsCaseIdRequired(boolean value) {
		workOrder.setAttribute("IsCaseIdRequired", value);
	}

	public boolean getIsPalletIdRequired() {
		return workOrder.getBooleanAttribute("IsPalletIdRequired");
	}

	public void setIsPalletIdRequired(boolean value) {
		workOrder.setAttribute("IsPalletIdRequired", value);
	}

	public void setIsSerialNoRequired(boolean value) {
		workOrder.setAttribute("IsSerialNoRequired", value);
	}
}
