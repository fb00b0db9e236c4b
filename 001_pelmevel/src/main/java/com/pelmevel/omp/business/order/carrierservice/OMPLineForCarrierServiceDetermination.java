/*
 * Gathers one order line's inputs for choosing a carrier service: item, ship node, earliest ship
 * date, ship-to address and a list of candidate OMPCarrierServiceData options, and writes them
 * back as XML. setContext has to be called first, because setOrderHeaderKey, readXML, getShipNode
 * and canItemBeParcelShipped all do lookups through the stored context. readXML reads the request
 * attributes and, when the line is identified, loads the order line, which fills the line numbers,
 * the key and possibly the header key and enterprise. getXML starts from the order line's own XML,
 * or from a bare element with item data, then overrides ship date, node and address and appends
 * the options.
 */
package com.pelmevel.omp.business.order.carrierservice;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OMPLineForCarrierServiceDetermination {

	/**
	 * Raw list of OMPCarrierServiceData, in insertion order. getCarrierServiceOptionList returns
	 * this same list, so a caller's changes to it show up in the XML.
	 */
	private List colCarrierServiceList =  new ArrayList();
	
	private String sItemId = null;
	private String sUOM = null;
	private String sProductClass = null;
	private String sOrderLineKey = null;
	private long lPrimeLineNo = 0;
	private long lSubLineNo = 0;
	private YFS_Order_Line oOrderLine = null;
	private YTimestamp earliestShipDate = null;
	private String sShipNodeKey = null;
	
	private YFS_Person_Info oPersonInfo = null;
	/**
	 * Used for every database lookup in this class, and handed to YFS_Person_Info.newInstance.
	 */
	private YFSContext oCtx =  null;
	
	private String sOrderHeaderKey = null;
	private String sEnterpriseCode = null;
	
	public String getOrderHeaderKey() {
		return sOrderHeaderKey;
	}

	/**
	 * The header lookup runs only when no enterprise is set yet. If setEnterpriseCode was called
	 * first, the key is just stored, and the enterprise takes the header's enterprise key.
	 */
	public void setOrderHeaderKey(String orderHeaderKey) {
		sOrderHeaderKey = orderHeaderKey;
		// derive the enterprise from the order when it is not yet known
		if(!YFCObject.isVoid(sOrderHeaderKey) && YFCObject.isVoid(sEnterpriseCode)){
			YFS_Order_Header oOH = YFSSuperOrderManager.getOrderHeader(oCtx,null,null, sOrderHeaderKey,null, null);
			setEnterpriseCode(oOH.getEnterpriseKey());
		}
	}

	public String getEnterpriseCode() {
		return sEnterpriseCode;
	}

	public void setEnterpriseCode(String EnterpriseCode) {
		sEnterpriseCode = EnterpriseCode;
	}

	public void setContext(YFSContext oContext){
		oCtx = oContext;		
	}

	public YFS_Person_Info getPersonInfo() {
		return oPersonInfo;
	}

	public void setPersonInfo(YFS_Person_Info personInfo) {
		this.oPersonInfo = personInfo;
	}

	public YTimestamp getEarliestShipDate() {
		return earliestShipDate;
	}

	public void setEarliestShipDate(YTimestamp earliestShipDate) {
		this.earliestShipDate = earliestShipDate;
	}

	public List getCarrierServiceOptionList() {
		return colCarrierServiceList;
	}

	public void addToCarrierServiceOptions(OMPCarrierServiceData oData) {
		colCarrierServiceList.add(oData);
	}

	/**
	 * OMPCarrierServiceData does not override equals, so this removes the first entry that is the
	 * same instance.
	 */
	public void removeFromCarrierServiceOptions(OMPCarrierServiceData oData) {
		colCarrierServiceList.remove(oData);
	}

	public String getItemId() {
		return sItemId;
	}

	public void setItemId(String itemId) {
		this.sItemId = itemId;
	}
	
	public String getOrderLineKey() {
		return sOrderLineKey;
	}

	public void setOrderLineKey(String orderLineKey) {
		this.sOrderLineKey = orderLineKey;
	}

	public String getProductClass() {
		return sProductClass;
	}

	public void setProductClass(String productClass) {
		this.sProductClass = productClass;
	}

	public long getPrimeLineNo() {
		return lPrimeLineNo;
	}

	public void setPrimeLineNo(long primeLineNo) {
		lPrimeLineNo = primeLineNo;
	}

	public long getSubLineNo() {
		return lSubLineNo;
	}

	public void setSubLineNo(long subLineNo) {
		lSubLineNo = subLineNo;
	}
	
	public String getUOM() {
		return sUOM;
	}

	public void setUOM(String suom) {
		sUOM = suom;
	}

	public String getShipNodeKey() {
		return sShipNodeKey;
	}

	public void setShipNodeKey(String sKey) {
		this.sShipNodeKey = sKey;
	}	
	
	/**
	 * Queries the database on each call; nothing is cached. Returns null when no ship node key is
	 * set.
	 */
	public YFS_Ship_Node getShipNode() {
		if (YFCObject.isVoid(sShipNodeKey))
			return null;
		return YFS_Ship_NodeDBHome.getInstance().selectWithPK(oCtx, sShipNodeKey);
	}
	
	private YFS_Item getItemObject() {
		// Enterprise, item, product class and UOM all come from fields, so they need to be set,
		// for example by readXML and setOrderHeaderKey, before this lookup.
		YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx, sEnterpriseCode,sItemId, sProductClass, sUOM);
		return oItem;
	}

	// an unknown item is treated as parcel-shippable
	public boolean canItemBeParcelShipped(){
		// A null item or one with an empty item ID counts as parcel-shippable. Otherwise the flag
		// must equal "Y" ignoring case: "y" gives true, while "N" or null gives false.
		YFS_Item oItem = getItemObject();
		if((YFCObject.isVoid(oItem) || YFCObject.isVoid(oItem.getItem_Id())))
			return true;
		return "Y".equalsIgnoreCase(oItem.getIs_Parcel_Shipping_Allowed());		
	}
	
	public YFS_Order_Line getOrderLineObject() {
		return oOrderLine;
	}

	/**
	 * orderLine must not be null. The header key is taken from the line only when none is set, and
	 * that call may in turn look up the enterprise.
	 */
	public void setOrderLineObject(YFS_Order_Line orderLine) {
		oOrderLine = orderLine;
		setPrimeLineNo(orderLine.getPrime_Line_No());
		setSubLineNo(orderLine.getSub_Line_No());
		setOrderLineKey(orderLine.getOrder_Line_Key());
		if(YFCObject.isVoid(sOrderHeaderKey))
			setOrderHeaderKey(orderLine.getOrder_Header_Key());
	}

	public void readXML(YFCElement element) {

		setItemId(element.getAttribute("ItemID"));
		setProductClass(element.getAttribute("ProductClass"));
		setUOM(element.getAttribute("UnitOfMeasure"));
		setShipNodeKey(element.getAttribute("ShipNode"));
		setEarliestShipDate(element.getYTimestampAttribute("EarliestShipDate"));

		// Person info is replaced only when the child is present; otherwise any earlier value is
		// kept.
		if(!YFCElement.isVoid(element.getChildElement("PersonInfoShipTo"))){
			YFCElement ePersonInfoElem = element.getChildElement("PersonInfoShipTo");
			YFS_Person_Info oPersonInfo = YFS_Person_Info.newInstance(oCtx);
			oPersonInfo.readXML(ePersonInfoElem);
			setPersonInfo(oPersonInfo);
		}

		// load the order line when it is identified by key or by line numbers
		if(!YFCObject.isVoid(element.getAttribute("OrderLineKey")) ||
				(!YFCObject.isVoid(element.getAttribute("PrimeLineNo")) &&
				!YFCObject.isVoid(element.getAttribute("SubLineNo")))){
			
			// The line is loaded from a key, or from both line numbers; a PrimeLineNo alone loads
			// nothing. The lookup gets whatever header key is already set, which may still be
			// null.
			String sOrderLineKey = element.getAttribute("OrderLineKey");
			String sPrimeLineNo = element.getAttribute("PrimeLineNo");
			String sSubLineNo = element.getAttribute("SubLineNo");
			YFS_Order_Line oOrderLine = YFSSuperOrderManager.getOrderLine(oCtx, getOrderHeaderKey(),sPrimeLineNo, sSubLineNo, sOrderLineKey, null);
			setOrderLineObject(oOrderLine);
		}
	}

	public YFCElement getXML(YFCDocument inDoc, YFCElement template) {	
		return 	getXML(inDoc, template, "OrderLine");
	}

	/**
	 * elementName is used only when no order line is loaded; otherwise the order line's getXML
	 * decides the element. On that no-order-line path, template must be non-null because
	 * appendItemData reads its children.
	 */
	public YFCElement getXML(YFCDocument inDoc, YFCElement template, String elementName) {	

		YFCElement retVal;

		if(!YFCObject.isVoid(getOrderLineObject())){
			retVal = getOrderLineObject().getXML(inDoc, template);
		} else {
			retVal = inDoc.createElement(elementName);
			appendItemData(retVal, template);
		}

		// Overrides run after the base element is built so they replace any matching values taken
		// from the order line.
		setOverrides(retVal, template);
		appendCarrierServiceData(retVal,template);

		return retVal;
	}

	private void setOverrides(YFCElement retVal, YFCElement template) {

		// A null template skips every override, including the ship-to address. Each value is
		// written only when it is non-empty.
		if(template == null) return;
		
		if(!YFCObject.isVoid(earliestShipDate) && (template == null || template.hasAttribute("EarliestShipDate")))
			retVal.setDateAttribute("EarliestShipDate", earliestShipDate);

		if(!YFCObject.isVoid(getShipNodeKey()) && (template == null || template.hasAttribute("ShipNode")))
			retVal.setAttribute("ShipNode", getShipNodeKey());

		appendPersonInfoData(retVal,template);
	}

	private void appendItemData(YFCElement retVal, YFCElement template) {
		// An Item child is written only when the template asks for one. An empty Item template
		// writes each of the three values that is non-empty.
		YFCElement eItemTemplate = template.getChildElement("Item");
		if(eItemTemplate == null) return;

		boolean isEmptyTemlate = eItemTemplate.getAttributes().isEmpty();
		YFCElement eItemElem = retVal.createChild("Item");

		if(!YFCObject.isVoid(sItemId) && (isEmptyTemlate || eItemTemplate.hasAttribute("ItemID")))
			eItemElem.setAttribute("ItemID",sItemId);
		if(!YFCObject.isVoid(sProductClass) && (isEmptyTemlate || eItemTemplate.hasAttribute("ProductClass")))
			eItemElem.setAttribute("ProductClass",sProductClass);
		if(!YFCObject.isVoid(sUOM) && (isEmptyTemlate || eItemTemplate.hasAttribute("UnitOfMeasure")))
			eItemElem.setAttribute("UnitOfMeasure",sUOM);
	}

	private void appendPersonInfoData(YFCElement retVal, YFCElement template){
		YFS_Person_Info oPersonInfo = getPersonInfo();
		if(!YFCObject.isVoid(oPersonInfo)){

			// replace any ship-to address already on the element
			if(!YFCObject.isVoid(retVal.getChildElement("PersonInfoShipTo")))
				retVal.removeChild(retVal.getChildElement("PersonInfoShipTo"));

			YFCElement ePersonInfoTemplate = template.getChildElement("PersonInfoShipTo");
			if(ePersonInfoTemplate == null)
				return;

			YFCElement ePersonInfoOutElem = oPersonInfo.getXML(retVal.getOwnerDocument(), ePersonInfoTemplate,"PersonInfoShipTo");
			retVal.appendChild(ePersonInfoOutElem);

		}
	}
	
	private void appendCarrierServiceData(YFCElement retVal, YFCElement template){
		
		YFCElement carrierServiceListTemplate = template == null ? null : template.getChildElement("CarrierServiceList");
		YFCElement carrierServiceTemplate = null; 
		
		// The list element is written only when the template has CarrierServiceList, even if there
		// are no options, which gives an empty element. Without a CarrierService child template,
		// each option gets a null template and is written as an element with no attributes.
		if(!YFCElement.isVoid(carrierServiceListTemplate)){
			
			YFCElement eCarrierServicesElem = retVal.createChild("CarrierServiceList");
			carrierServiceTemplate = carrierServiceListTemplate.getChildElement("CarrierService");
			
			for (Iterator iter = colCarrierServiceList.iterator(); iter.hasNext();) {
				OMPCarrierServiceData oData = (OMPCarrierServiceData) iter.next();
				oData.getXML(eCarrierServicesElem, carrierServiceTemplate);
			}
		}	
	}
	
}
