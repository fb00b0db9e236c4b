/*
 * Turns one routable object into the forms that routing code reads: a flat attribute map, a
 * RoutingGuide XML document, or an XML element filtered by a template. Every getter reads through
 * the wrapped routable, so oRoutable must be set by the constructor or setRoutable before any
 * attribute, document or XML method runs; otherwise these methods throw NullPointerException.
 * Ship-from and ship-to address fields fall back to an empty string when the address object is
 * null, while node, store and region values pass through unchanged. The first getDocument call
 * without a supplied input document builds a document and caches it. The costing, zip-code
 * matching and region schema settings are only stored and returned here.
 */
package com.pelmevel.ydm.business.routing;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ydm.YDMCarrierOption;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.shared.ydm.YDMRoutableHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no copy of routable data apart from the cached document, so the map, getters and writeXML
 * always reflect the routable's current values.
 */
public class YDMRoutableHelperImpl implements YDMRoutableHelper {

	/**
	 * Null until set; every attribute getter dereferences it without a check.
	 */
	private YDMRoutable oRoutable = null;

	/**
	 * Doubles as a cache: null means getDocument builds a document from the routable on demand,
	 * and setInputDocument(null) forces a rebuild on the next call.
	 */
	private YFCDocument oInDoc = null;

	/**
	 * Starts as an empty string rather than null, and that empty value becomes the header Type
	 * attribute when setRoutingGuideType is never called.
	 */
	private String sType = "";

	/*
	 * Indicates if costing attributes like volume, weight or handling units are
	 * to be ignored
	 */
	private boolean bIgnoreCosting = false;

	/**
	 * Indicates if Region Matching needs to be done only based on zip codes
	 */
	private boolean bIsMatchingByZipCode = false;

	/**
	 * Stores the region schema key to be used for Region Matching during routing
	 */
	private String sRegionSchemaKeyForRouting = null;

	/**
	 * Leaves oRoutable null, so setRoutable must be called before any attribute or document
	 * method.
	 */
	public YDMRoutableHelperImpl() {
	}

	public YDMRoutableHelperImpl(YDMRoutable oRoutable) {
		setRoutable(oRoutable);
	}

	@Override
	public void setRoutingGuideType(String sType) {
		this.sType = sType;
	}

	@Override
	public String getRoutingGuideType() {
		return sType;
	}

	/**
	 * Does not clear oInDoc, so a document built from an earlier routable is still what
	 * getDocument returns after the routable is swapped.
	 */
	public void setRoutable(YDMRoutable oRoutable) {
		this.oRoutable = oRoutable;
	}

	public YDMRoutable getRoutable() {
		return oRoutable;
	}

	/**
	 * Builds a map of the routing attributes of the oRoutable object initialized.
	 *
	 * @return Map
	 */
	@Override
	public Map getAttributes() {
		// Builds a new raw HashMap on each call. The keys match the attribute names that writeXML
		// emits, and the map omits the routing guide Type and ShipmentType, which only the
		// document carries.
		Map oAttrMap = new HashMap();
		oAttrMap.put("BuyerOrganizationCode", this.oRoutable.getBuyer_Organization_Code());
		oAttrMap.put("EnterpriseCode", this.oRoutable.getEnterprise_Code());
		oAttrMap.put("SellerOrganizationCode", this.oRoutable.getSeller_Organization_Code());
		oAttrMap.put("ExpectedShipDate", this.oRoutable.getExpected_Ship_Date());
		oAttrMap.put("ExpectedDeliveryDate", this.oRoutable.getExpected_Del_Date());
		oAttrMap.put("LoadNo", this.oRoutable.getLoad_No());
		oAttrMap.put("ShipmentNo", this.oRoutable.getShipment_No());
		oAttrMap.put("DepartmentCode", this.oRoutable.getDepartment_Code());
		oAttrMap.put("ItemClassification", this.oRoutable.getItem_Classification());
		oAttrMap.put("FreightTerms", this.oRoutable.getFreight_Terms());
		// Address-derived values go through this class's getters so that a missing address yields
		// "" instead of a NullPointerException.
		oAttrMap.put("ShipFromCountry", getShip_From_Country());
		oAttrMap.put("ShipFromNode", getShip_From_Node());
		oAttrMap.put("ShipFromCity", getShip_From_City());
		oAttrMap.put("ShipFromState", getShip_From_State());
		oAttrMap.put("ShipFromZip", getShip_From_Zip());
		oAttrMap.put("ShipToCountry", getShip_To_Country());
		oAttrMap.put("ShipToNode", getShip_To_Node());
		oAttrMap.put("ShipToConsolNode", getShip_To_Consol_Node());
		oAttrMap.put("ShipToState", getShip_To_State());
		oAttrMap.put("ShipToStore", getShip_To_Store());
		oAttrMap.put("ShipToZip", getShip_To_Zip());
		oAttrMap.put("ShipToCity", getShip_To_City());
		oAttrMap.put("ShipToRegion", getShip_To_Region());
		oAttrMap.put("IsCommercialAddress", getIsCommercialAddress());
		oAttrMap.put("Company", getCompany());
		// The three quantities are boxed as Double and are always included; bIgnoreCosting is not
		// consulted anywhere in this class.
		oAttrMap.put("Volume", new Double(this.oRoutable.getTotal_Volume()));
		oAttrMap.put("Weight", new Double(this.oRoutable.getTotal_Weight()));
		oAttrMap.put("HandlingUnits", new Double(this.oRoutable.getHandling_Units()));
		oAttrMap.put("VolumeUOM", this.oRoutable.getTotal_Volume_Uom());
		oAttrMap.put("WeightUOM", this.oRoutable.getTotal_Weight_Uom());
		oAttrMap.put("InputCarrierServiceCode", this.oRoutable.getInput_Carrier_Service_Code());
		oAttrMap.put("RoutableReferenceId", this.oRoutable.getRoutableReferenceId());
		return oAttrMap;
	}

	/**
	 * Sets the oInDoc variable to the YFCDocument object passed in
	 */
	@Override
	public void setInputDocument(YFCDocument oInDoc) {
		this.oInDoc = oInDoc;
	}

	/**
	 * @return the YFCDocument object set as an input document.<br>
	 * If there is no such document set, then it creates a document from the
	 * routable object and returns.
	 */
	@Override
	public YFCDocument getDocument() {
		// A document supplied by the caller wins, and so does one cached by an earlier build.
		if (oInDoc != null) {
			return oInDoc;
		} else {
			// Building the document also caches it, so repeated calls return the same instance
			// rather than rebuilding.
			return getDocumentFromAttributes();
		}
	}

	/**
	 * Create a RoutingGuide YFCDocument from the oRoutable object and set it as
	 * the input document.
	 * @return the YFCDocument generated from the object initialized.
	 */
	private YFCDocument getDocumentFromAttributes() {
		// Header and selection-criteria attributes both go on the RoutingGuide root. Address and
		// shipping data go on ShipFrom, ShipTo and ShippingParameters under one RoutingGuideDetail
		// inside RoutingGuideDetails.
		YFCDocument oRtGuideDoc = YFCDocument.createDocument("RoutingGuide");
		YFCElement oRtGuideElem = oRtGuideDoc.getDocumentElement();
		populateRoutingGuideHeaderAttrs(oRtGuideElem);
		populateRoutingGuideSelectionCriteriaAttrs(oRtGuideElem);
		// Create RoutingGuideDetails tag
		YFCElement oRtGuideDtlsElem = oRtGuideElem.createChild("RoutingGuideDetails");
		// Create RoutingGuideDetail tag
		YFCElement oRtGuideDtlElem = oRtGuideDtlsElem.createChild("RoutingGuideDetail");
		// Each child element is created before it is populated, so the populate helpers only set
		// attributes and never build structure.
		YFCElement oRtGuideDtlShipFromElem = oRtGuideDtlElem.createChild("ShipFrom");
		populateRoutingGuideDetailShipFromAttrs(oRtGuideDtlShipFromElem);
		YFCElement oRtGuideDtlShipToElem = oRtGuideDtlElem.createChild("ShipTo");
		populateRoutingGuideDetailShipToAttrs(oRtGuideDtlShipToElem);
		YFCElement oRtGuideDtlShippingParamsElem = oRtGuideDtlElem.createChild("ShippingParameters");
		populateRoutingGuideDetailShippingParameters(oRtGuideDtlShippingParamsElem);
		// Caching happens before the return, so later getDocument calls skip the rebuild even if
		// the routable changes.
		setInputDocument(oRtGuideDoc);
		return oRtGuideDoc;
	}

	/**
	 * Writes the identifying attributes plus the routing guide Type taken from sType.
	 */
	private void populateRoutingGuideHeaderAttrs(YFCElement oElem) {
		oElem.setAttribute("BuyerOrganizationCode", this.oRoutable.getBuyer_Organization_Code());
		oElem.setAttribute("EnterpriseCode", this.oRoutable.getEnterprise_Code());
		oElem.setAttribute("SellerOrganizationCode", this.oRoutable.getSeller_Organization_Code());
		oElem.setAttribute("ExpectedShipDate", this.oRoutable.getExpected_Ship_Date());
		oElem.setAttribute("ExpectedDeliveryDate", this.oRoutable.getExpected_Del_Date());
		oElem.setAttribute("Type", getRoutingGuideType());
		oElem.setAttribute("LoadNo", this.oRoutable.getLoad_No());
		oElem.setAttribute("ShipmentNo", this.oRoutable.getShipment_No());
		oElem.setAttribute("RoutableReferenceId", this.oRoutable.getRoutableReferenceId());
		// Flags are written only when they differ from the default, so an absent attribute means
		// allowed or not needed. For example, a routable that allows air and parcel shipping and
		// is neither hazmat nor freezer gets none of these four attributes.
		if (!oRoutable.isAirShippingAllowed()) {
			oElem.setAttribute("IsAirShippingAllowed", "N");
		}
		if (!oRoutable.isParcelShippingAllowed()) {
			oElem.setAttribute("IsParcelShippingAllowed", "N");
		}
		if (oRoutable.isHazmat()) {
			oElem.setAttribute("IsHazmat", "Y");
		}
		if (oRoutable.isFreezerRequired()) {
			oElem.setAttribute("IsFreezerRequired", "Y");
		}
	}

	/**
	 * Sets the same root element as the header method, so the order of the two calls does not
	 * affect the result.
	 */
	private void populateRoutingGuideSelectionCriteriaAttrs(YFCElement oElem) {
		oElem.setAttribute("FreightTerms", this.oRoutable.getFreight_Terms());
		oElem.setAttribute("DepartmentCode", this.oRoutable.getDepartment_Code());
		oElem.setAttribute("ItemClassification", this.oRoutable.getItem_Classification());

	}

	/**
	 * Attribute names keep the ShipFrom prefix even though they sit on the ShipFrom element.
	 */
	private void populateRoutingGuideDetailShipFromAttrs(YFCElement oElem) {
		oElem.setAttribute("ShipFromCountry", getShip_From_Country());
		oElem.setAttribute("ShipFromState", getShip_From_State());
		oElem.setAttribute("ShipFromCity", getShip_From_City());
		oElem.setAttribute("ShipFromZip", getShip_From_Zip());
		oElem.setAttribute("ShipFromNode", getShip_From_Node());
	}

	/**
	 * Unlike getAttributes, this method also writes ShipToRegion and Company here, and writes them
	 * on the ShipTo element.
	 */
	private void populateRoutingGuideDetailShipToAttrs(YFCElement oElem) {
		oElem.setAttribute("ShipToCountry", getShip_To_Country());
		oElem.setAttribute("ShipToState", getShip_To_State());
		oElem.setAttribute("ShipToCity", getShip_To_City());
		oElem.setAttribute("ShipToZip", getShip_To_Zip());
		oElem.setAttribute("ShipToNode", getShip_To_Node());
		oElem.setAttribute("ShipToRegion", getShip_To_Region());
		oElem.setAttribute("ShipToStore", getShip_To_Store());
		oElem.setAttribute("ShipToConsolNode", getShip_To_Consol_Node());
		oElem.setAttribute("IsCommercialAddress", getIsCommercialAddress());
		oElem.setAttribute("Company", getCompany());

	}

	private void populateRoutingGuideDetailShippingParameters(YFCElement oElem) {
		// Quantities are written through setDoubleAttribute, whereas getAttributes and writeXML
		// box them as Double objects.
		oElem.setDoubleAttribute("HandlingUnits", this.oRoutable.getHandling_Units());
		oElem.setDoubleAttribute("Volume", this.oRoutable.getTotal_Volume());
		oElem.setDoubleAttribute("Weight", this.oRoutable.getTotal_Weight());
		// Set the UOMs
		oElem.setAttribute("VolumeUOM", this.oRoutable.getTotal_Volume_Uom());
		oElem.setAttribute("WeightUOM", this.oRoutable.getTotal_Weight_Uom());
		// ShipmentType
		oElem.setAttribute("ShipmentType", this.oRoutable.getShipment_Type());
		// InputCarrierServiceCode
		oElem.setAttribute("InputCarrierServiceCode", this.oRoutable.getInput_Carrier_Service_Code());
	}

	@Override
	public void setIgnoreCosting(boolean bIgnoreCosting) {
		// Only stored for callers; nothing in this class changes its output based on it.
		this.bIgnoreCosting = bIgnoreCosting;
	}

	@Override
	public boolean ignoreCosting() {
		return bIgnoreCosting;
	}

	/**
	 * No null guard: the routable's value is returned as is, possibly null.
	 */
	@Override
	public String getShip_From_Node() {
		return this.oRoutable.getShip_From_Node();
	}

	public YFS_Person_Info getShip_From_Address() {
		return this.oRoutable.getShip_From_Address();
	}

	@Override
	public String getShip_From_Country() {
		// An empty string is returned only when the address object is missing. When the address
		// exists, its own country value is returned unchanged, even if that value is null. The
		// address getter is called twice, once for the test and once for the read.
		return (this.oRoutable.getShip_From_Address() == null) ? "" : this.oRoutable.getShip_From_Address().getCountry();
	}

	@Override
	public String getShip_From_State() {
		return (this.oRoutable.getShip_From_Address() == null) ? "" : this.oRoutable.getShip_From_Address().getState();
	}

	@Override
	public String getShip_From_City() {
		return (this.oRoutable.getShip_From_Address() == null) ? "" : this.oRoutable.getShip_From_Address().getCity();
	}

	@Override
	public String getShip_From_Zip() {
		return (this.oRoutable.getShip_From_Address() == null) ? "" : this.oRoutable.getShip_From_Address().getZip_Code();
	}

	/**
	 * Returns the routable's address object itself rather than a copy, so callers share it with
	 * the routable.
	 */
	@Override
	public YFS_Person_Info getShip_To_Address() {
		return this.oRoutable.getShip_To_Address();
	}

	@Override
	public String getShip_To_Country() {
		return (this.oRoutable.getShip_To_Address() == null) ? "" : this.oRoutable.getShip_To_Address().getCountry();
	}

	@Override
	public String getShip_To_State() {
		return (this.oRoutable.getShip_To_Address() == null) ? "" : this.oRoutable.getShip_To_Address().getState();
	}

	@Override
	public String getShip_To_City() {
		return (this.oRoutable.getShip_To_Address() == null) ? "" : this.oRoutable.getShip_To_Address().getCity();
	}

	@Override
	public String getShip_To_Zip() {
		return (this.oRoutable.getShip_To_Address() == null) ? "" : this.oRoutable.getShip_To_Address().getZip_Code();
	}

	@Override
	public String getIsCommercialAddress() {
		// Guards with YFCObject.isVoid instead of the plain null test that the sibling getters
		// use; when isVoid reports true, an empty string is returned.
		if (!YFCObject.isVoid(this.oRoutable.getShip_To_Address())) {
			return this.oRoutable.getShip_To_Address().getIsCommercialAddress();
		}

		return "";
	}

	/**
	 * Reads the company name from the ship-to address, with the same empty-string fallback as the
	 * other ship-to fields.
	 */
	public String getCompany() {
		return (this.oRoutable.getShip_To_Address() == null) ? "" : this.oRoutable.getShip_To_Address().getCompany();
	}

	@Override
	public String getShip_To_Node() {
		return this.oRoutable.getShip_To_Node();
	}

	@Override
	public String getShip_To_Consol_Node() {
		return this.oRoutable.getShip_To_Consol_Node();
	}

	@Override
	public String getShip_To_Store() {
		return this.oRoutable.getShip_To_Store();
	}

	/**
	 * Passed through without a guard, so a routable with no region yields whatever its getter
	 * returns.
	 */
	public String getShip_To_Region() {
		return this.oRoutable.getShip_To_Region();
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// Creates the element in the given document and returns it without appending it anywhere,
		// so attaching it is up to the caller.
		YFCElement retVal = doc.createElement(elementName);
		writeXML(retVal, template);
		return retVal;
	}

	private void writeXML(YFCElement aElement, YFCElement template) {
		java.util.Map amap = null;
		YFCElement element = aElement;
		boolean includeAll = false;
		// A null template or one with no attributes means every attribute is written. Otherwise
		// only the attributes the template names are written, and the template's values are
		// ignored. For example, a template with only ShipToZip and Weight yields an element with
		// just those two.
		amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		// Each attribute is tested on its own, so the output order follows this list and does not
		// depend on the template.
		if (includeAll || template.hasAttribute("BuyerOrganizationCode"))
			element.setAttribute("BuyerOrganizationCode", this.oRoutable.getBuyer_Organization_Code());
		if (includeAll || template.hasAttribute("EnterpriseCode"))
			element.setAttribute("EnterpriseCode", this.oRoutable.getEnterprise_Code());
		if (includeAll || template.hasAttribute("SellerOrganizationCode"))
			element.setAttribute("SellerOrganizationCode", this.oRoutable.getSeller_Organization_Code());
		if (includeAll || template.hasAttribute("ExpectedShipDate"))
			element.setAttribute("ExpectedShipDate", this.oRoutable.getExpected_Ship_Date());
		if (includeAll || template.hasAttribute("ExpectedDeliveryDate"))
			element.setAttribute("ExpectedDeliveryDate", this.oRoutable.getExpected_Del_Date());
		if (includeAll || template.hasAttribute("LoadNo"))
			element.setAttribute("LoadNo", this.oRoutable.getLoad_No());
		if (includeAll || template.hasAttribute("ShipmentNo"))
			element.setAttribute("ShipmentNo", this.oRoutable.getShipment_No());
		if (includeAll || template.hasAttribute("DepartmentCode"))
			element.setAttribute("DepartmentCode", this.oRoutable.getDepartment_Code());
		if (includeAll || template.hasAttribute("ItemClassification"))
			element.setAttribute("ItemClassification", this.oRoutable.getItem_Classification());
		if (includeAll || template.hasAttribute("FreightTerms"))
			element.setAttribute("FreightTerms", this.oRoutable.getFreight_Terms());
		if (includeAll || template.hasAttribute("ShipFromCountry"))
			element.setAttribute("ShipFromCountry", getShip_From_Country());
		if (includeAll || template.hasAttribute("ShipFromNode"))
			element.setAttribute("ShipFromNode", getShip_From_Node());
		if (includeAll || template.hasAttribute("ShipFromCity"))
			element.setAttribute("ShipFromCity", getShip_From_City());
		if (includeAll || template.hasAttribute("ShipFromState"))
			element.setAttribute("ShipFromState", getShip_From_State());
		if (includeAll || template.hasAttribute("ShipFromZip"))
			element.setAttribute("ShipFromZip", getShip_From_Zip());
		if (includeAll || template.hasAttribute("ShipToCountry"))
			element.setAttribute("ShipToCountry", getShip_To_Country());
		if (includeAll || template.hasAttribute("ShipToNode"))
			element.setAttribute("ShipToNode", getShip_To_Node());
		if (includeAll || template.hasAttribute("ShipToConsolNode"))
			element.setAttribute("ShipToConsolNode", getShip_To_Consol_Node());
		if (includeAll || template.hasAttribute("ShipToState"))
			element.setAttribute("ShipToState", getShip_To_State());
		if (includeAll || template.hasAttribute("ShipToStore"))
			element.setAttribute("ShipToStore", getShip_To_Store());
		if (includeAll || template.hasAttribute("ShipToZip"))
			element.setAttribute("ShipToZip", getShip_To_Zip());
		if (includeAll || template.hasAttribute("ShipToCity"))
			element.setAttribute("ShipToCity", getShip_To_City());
		if (includeAll || template.hasAttribute("ShipToRegion"))
			element.setAttribute("ShipToRegion", getShip_To_Region());
		if (includeAll || template.hasAttribute("IsCommercialAddress"))
			element.setAttribute("IsCommercialAddress", getIsCommercialAddress());
		if (includeAll || template.hasAttribute("Company"))
			element.setAttribute("Company", getCompany());
		if (includeAll || template.hasAttribute("Volume"))
			element.setAttribute("Volume", new Double(this.oRoutable.getTotal_Volume()));
		if (includeAll || template.hasAttribute("Weight"))
			element.setAttribute("Weight", new Double(this.oRoutable.getTotal_Weight()));
		if (includeAll || template.hasAttribute("HandlingUnits"))
			element.setAttribute("HandlingUnits", new Double(this.oRoutable.getHandling_Units()));
		if (includeAll || template.hasAttribute("VolumeUOM"))
			element.setAttribute("VolumeUOM", this.oRoutable.getTotal_Volume_Uom());
		if (includeAll || template.hasAttribute("WeightUOM"))
			element.setAttribute("WeightUOM", this.oRoutable.getTotal_Weight_Uom());
		if (includeAll || template.hasAttribute("InputCarrierServiceCode"))
			element.setAttribute("InputCarrierServiceCode", this.oRoutable.getInput_Carrier_Service_Code());
		if (includeAll || template.hasAttribute("RoutableReferenceId"))
			element.setAttribute("RoutableReferenceId",this.oRoutable.getRoutableReferenceId());
	}

	/**
	 * Applies the same template rule as writeXML, but reads carrier fields by casting the routable
	 * to YDMCarrierOption. The cast runs only when an attribute is actually written: a template
	 * naming only Priority casts once, while a template naming none of the three attributes never
	 * casts. A routable that is not a YDMCarrierOption throws ClassCastException as soon as any of
	 * these attributes is written.
	 */
	public YFCElement getXMLForCarrierOption(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement element = doc.createElement(elementName);
		boolean includeAll = false;
		java.util.Map amap = null;
		amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		if (includeAll || template.hasAttribute("ScacAndServiceCode"))
			element.setAttribute("ScacAndServiceCode", ((YDMCarrierOption) oRoutable).getScacServiceCode());
		if (includeAll || template.hasAttribute("Priority"))
			element.setAttribute("Priority", ((YDMCarrierOption) oRoutable).getPriority());
		if (includeAll || template.hasAttribute("BreakBulkNode"))
			element.setAttribute("BreakBulkNode", ((YDMCarrierOption) oRoutable).getBreakBulkNodeId());
		return element;
	}

	/**
	 * @see com.pelmevel.shared.ydm.YDMRoutableHelper#setIsRegionMatchingByZipCode
	 *      (boolean)
	 */
	@Override
	public void setIsRegionMatchingByZipCode(boolean bIsMatchByZipCode) {
		// Only stored and returned here; no method in this class reads it.
		this.bIsMatchingByZipCode = bIsMatchByZipCode;
	}

	/**
	 * @see com.pelmevel.shared.ydm.YDMRoutableHelper#isRegionMatchingByZipCode()
	 */
	@Override
	public boolean isRegionMatchingByZipCode() {
		return this.bIsMatchingByZipCode;
	}

	/**
	 * @see com.pelmevel.shared.ydm.YDMRoutableHelper#setRegionSchemaForRouting(java
	 *      .lang.String)
	 */
	@Override
	public void setRegionSchemaForRouting(String sRegionSchemaKey) {
		// Only stored and returned here; no method in this class reads it.
		this.sRegionSchemaKeyForRouting = sRegionSchemaKey;
	}

	/**
	 * @see com.pelmevel.shared.ydm.YDMRoutableHelper#getRegionSchemaForRouting()
	 */
	@Override
	public String getRegionSchemaForRouting() {
		// Null until setRegionSchemaForRouting is called.
		return this.sRegionSchemaKeyForRouting;
	}

}
