/*
 * Holds the identifiers and flags of one work order for the VAS station and serializes them to and
 * from a WorkOrder XML element. getXML writes the eleven string fields and seven boolean flags as
 * attributes of a new document. setXML reads the same attributes back through the setters, and
 * reset returns every field to its initial empty or false value. Some attribute names differ from
 * the field names (serialNo is written as SerialNumber, palletIdAvailable as IS_PALLET_AVAILABLE),
 * so any rename must be made in both getXML and setXML.
 */
package com.pelmevel.vas.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Holds work order details for the VAS station and converts them to and from
 * a WorkOrder XML element.
 */

public class VASStationHelper {
	/**
	 * Overwritten by every getInstance call, so it refers only to the most recently created
	 * helper; state held in an earlier instance is not reachable through it.
	 */
	private static VASStationHelper _instance = null;
	private String workOrderKey = "";
	private String nodeKey = "";
	private String enterpriseCode = "";
	private String workOrderNo = "";
	private String caseId = "";
	private String palletId= "";
	private String serialNo = "";
	/**
	 * The class does not tie this text to the isInventoryUpdateActivity flag; each is set,
	 * serialized and reset on its own.
	 */
	private String inventoryUpdateActivity= "";
	/**
	 * Held as text, so no numeric check happens here; the value goes into the Quantity attribute
	 * unchanged.
	 */
	private String quantity= "";
	private String itemId = "";
	private String unitOfMeasure = "";
	private boolean isInventoryUpdateActivity = false;
	/**
	 * Each required flag (IS_*_REQUIRED) is stored apart from its matching available flag
	 * (IS_*_AVAILABLE); each changes only through its own setter, setXML or reset.
	 */
	private boolean isPalletIdRequired = false;
	private boolean isCaseIdRequired = false;
	private boolean isSerialNoRequired = false;
	private boolean palletIdAvailable=false;
	private boolean caseIdAvailable=false;
	private boolean serialNoAvailable=false;

	
	// Creates a fresh instance on every call
	public static VASStationHelper getInstance() {
			// Each returned helper is newly constructed, so it starts with all strings empty and
			// all flags false; calling getInstance twice yields two helpers with independent
			// fields.
			_instance = new VASStationHelper();
		return _instance;
	}

	/**
	 * Returns the root of a newly created document on each call, so editing the returned element
	 * leaves this helper unchanged.
	 */
	public YFCElement getXML() {

		YFCDocument workOrderDoc = YFCDocument.createDocument("WorkOrder");
		YFCElement workOrderElem = workOrderDoc.getDocumentElement();

		workOrderElem.setAttribute("WorkOrderKey", this.workOrderKey);
		workOrderElem.setAttribute("NodeKey", this.nodeKey);
		workOrderElem.setAttribute("EnterpriseCode", this.enterpriseCode);
		workOrderElem.setAttribute("WorkOrderNo", this.workOrderNo);
		workOrderElem.setAttribute("CaseId", this.caseId);
		workOrderElem.setAttribute("PalletId", this.palletId);
		// serialNo goes out under the name SerialNumber, which is also the name setXML reads back.
		workOrderElem.setAttribute("SerialNumber", this.serialNo);
		workOrderElem.setAttribute("InventoryUpdateActivity", this.inventoryUpdateActivity);
		workOrderElem.setAttribute("Quantity", this.quantity);
		workOrderElem.setAttribute("ItemID", this.itemId);
		workOrderElem.setAttribute("UnitOfMeasure", this.unitOfMeasure);
		workOrderElem.setAttribute("IS_INVENTORY_UPDATE_ACTIVITY",
				this.isInventoryUpdateActivity);
		workOrderElem.setAttribute("IS_PALLET_ID_REQUIRED",
				this.isPalletIdRequired);
		workOrderElem.setAttribute("IS_CASE_ID_REQUIRED", this.isCaseIdRequired);
		workOrderElem.setAttribute("IS_SERIAL_NO_REQUIRED",
				this.isSerialNoRequired);		
		// The availability attributes are IS_PALLET_AVAILABLE, IS_CASE_AVAILABLE and
		// IS_SERIAL_NO_AVAILABLE, without the ID suffix their fields carry; setXML expects the
		// same names.
		workOrderElem.setAttribute("IS_PALLET_AVAILABLE",
				this.palletIdAvailable);		
		workOrderElem.setAttribute("IS_CASE_AVAILABLE",
				this.caseIdAvailable);		
		workOrderElem.setAttribute("IS_SERIAL_NO_AVAILABLE",
				this.serialNoAvailable);		
		
		return workOrderDoc.getDocumentElement();
	}

	public void setXML(YFCElement oVASHelper) {
		// A null element leaves every field unchanged. Otherwise all eighteen fields are
		// overwritten, so a field whose attribute is absent from the element still takes whatever
		// getAttribute or getBooleanAttribute returns for that name.
		if(oVASHelper != null){
				this.setWorkOrderKey(oVASHelper.getAttribute("WorkOrderKey"));
				this.setNodeKey(oVASHelper.getAttribute("NodeKey"));
				this.setEnterpriseCode(oVASHelper.getAttribute("EnterpriseCode"));
				this.setWorkOrderNo(oVASHelper.getAttribute("WorkOrderNo"));
				this.setCaseId(oVASHelper.getAttribute("CaseId"));
				this.setPalletId(oVASHelper.getAttribute("PalletId"));
				this.setSerialNo(oVASHelper.getAttribute("SerialNumber"));
				this.setInventoryUpdateActivity(oVASHelper.getAttribute("InventoryUpdateActivity"));
				this.setQuantity(oVASHelper.getAttribute("Quantity"));
				this.setItemId(oVASHelper.getAttribute("ItemID"));
				this.setUnitOfMeasure(oVASHelper.getAttribute("UnitOfMeasure"));
				this.setIsInventoryUpdateActivity(oVASHelper.getBooleanAttribute("IS_INVENTORY_UPDATE_ACTIVITY"));
				this.setIsPalletIdRequired(oVASHelper.getBooleanAttribute("IS_PALLET_ID_REQUIRED"));
				this.setIsCaseIdRequired(oVASHelper.getBooleanAttribute("IS_CASE_ID_REQUIRED"));
				this.setIsSerialNoRequired(oVASHelper.getBooleanAttribute("IS_SERIAL_NO_REQUIRED"));
				this.setPalletIdAvailable(oVASHelper.getBooleanAttribute("IS_PALLET_AVAILABLE"));
				this.setCaseIdAvailable(oVASHelper.getBooleanAttribute("IS_CASE_AVAILABLE"));
				this.setSerialNoAvailable(oVASHelper.getBooleanAttribute("IS_SERIAL_NO_AVAILABLE"));		
		}
	}
	

	public String getWorkOrderKey() {
		return workOrderKey;
	}

	public void setWorkOrderKey(String workOrderKey) {
		this.workOrderKey = workOrderKey;
	}

	public String getNodeKey() {
		return nodeKey;
	}

	public void setNodeKey(String nodeKey) {
		this.nodeKey = nodeKey;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public String getWorkOrderNo() {
		return workOrderNo;
	}

	public void setWorkOrderNo(String workOrderNo) {
		this.workOrderNo = workOrderNo;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getPalletId() {
		return palletId;
	}

	public void setPalletId(String palletId) {
		this.palletId = palletId;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getInventoryUpdateActivity() {
		return inventoryUpdateActivity;
	}

	public void setInventoryUpdateActivity(String inventoryUpdateActivity) {
		this.inventoryUpdateActivity = inventoryUpdateActivity;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public boolean getIsInventoryUpdateActivity() {
		return isInventoryUpdateActivity;
	}

	public void setIsInventoryUpdateActivity(boolean isInventoryUpdateActivity) {
		this.isInventoryUpdateActivity = isInventoryUpdateActivity;
	}

	public boolean getIsPalletIdRequired() {
		return isPalletIdRequired;
	}

	public void setIsPalletIdRequired(boolean isPalletIdRequired) {
		this.isPalletIdRequired = isPalletIdRequired;
	}

	public boolean getIsCaseIdRequired() {
		return isCaseIdRequired;
	}

	public void setIsCaseIdRequired(boolean isCaseIdRequired) {
		this.isCaseIdRequired = isCaseIdRequired;
	}

	public boolean getIsSerialNoRequired() {
		return isSerialNoRequired;
	}

	public void setIsSerialNoRequired(boolean isSerialNoRequired) {
		this.isSerialNoRequired = isSerialNoRequired;
	}
	
	public boolean getPalletIdAvailable() {
		return palletIdAvailable;
	}

	public void setPalletIdAvailable(boolean palletIdAvailable) {
		this.palletIdAvailable = palletIdAvailable;
	}

	public boolean getCaseIdAvailable() {
		return caseIdAvailable;
	}

	public void setCaseIdAvailable(boolean caseIdAvailable) {
		this.caseIdAvailable = caseIdAvailable;
	}

	public boolean getSerialNoAvailable() {
		return serialNoAvailable;
	}

	public void setSerialNoAvailable(boolean serialNoAvailable) {
		this.serialNoAvailable = serialNoAvailable;
	}


	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	/**
	 * Restores exactly the values the field initializers give a new helper, so after reset the
	 * fields match those of a helper fresh from getInstance.
	 */
	public void reset(){
		this.workOrderKey = "";
		this.nodeKey = "";
		this.enterpriseCode = "";
		this.workOrderNo = "";
		this.caseId = "";
		this.palletId= "";
		this.serialNo = "";
		this.inventoryUpdateActivity= "";
		this.quantity= "";
		this.itemId = "";
		this.unitOfMeasure = "";
		this.isInventoryUpdateActivity = false;
		this.isPalletIdRequired = false;
		this.isCaseIdRequired = false;
		this.isSerialNoRequired = false;
		this.palletIdAvailable=false;
		this.caseIdAvailable=false;
		this.serialNoAvailable=false;
	}
}
