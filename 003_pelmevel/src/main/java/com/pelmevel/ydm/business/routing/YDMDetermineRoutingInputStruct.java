/*
 * Collects the shipment facts that routing needs (organizations, dates, selection criteria, origin
 * and destination, size and weight, handling flags) into one YDMRoutable value. It is filled at
 * construction, either by parsing an input document or by copying another YDMRoutable, and is then
 * read mostly through the interface getters. The XML path walks the root element, its
 * SelectionCriteria child and a nested RoutingGuideDetails/RoutingGuideDetail element, whose
 * ShipFrom, ShipTo and ShippingParameters children supply addresses and load data. A
 * YDMRoutableHelper built around this object receives the input document, the Type attribute and
 * the IgnoreCosting choice. A few public setters let callers replace the destination or the
 * delivery date after construction.
 */
package com.pelmevel.ydm.business.routing;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.shared.ydm.YDMRoutableHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class YDMDetermineRoutingInputStruct implements YDMRoutable {

    private static YFCLogCategory cat = YFCLogCategory
            .instance(YDMDetermineRoutingInputStruct.class
                    .getName());

    // General Attributes
    private String sBuyerOrganizationCode = "";
    private String sEnterpriseCode = "";
    private String sSellerOrganizationCode = "";
    private YDate oExpectedShipDate = null;
    private YDate oExpectedDeliveryDate = null;
    private String sLoadNo = "";
    private String sShipmentNo = "";

    // Selection Criteria
    private String sDepartmentCode = "";
    private String sItemClassification = "";
    private String sFreightTerms = "";

    // Ship From
    private String sShipFromNode = "";

    // Ship To
    private String sShipToNode = "";
    private String sShipToConsolNode = "";
    private String sShipToStore = "";
    private String sShipToRegion = "";

    // Shipping Parameters
    private double dVolume = 0.0;
    private double dWeight = 0.0;
    private double dHandlingUnits = 0.0;
    private String sVolumeUOM = "";
    private String sWeightUOM = "";
    private String sShipmentType = "";
    private String sInputCarrierServiceCode = "";

    // additional attributes
    private String sRoutableReferenceId = "";
    /**
     * Defaults match the XML parsing rules: air and parcel are allowed and freezer and hazmat are
     * off unless the input says otherwise.
     */
    private boolean bAirShippingAllowed = true;
    private boolean bParcelShippingAllowed = true;
    private boolean bIsFreezerRequired = false;
    private boolean bIsHazmat = false;

    /**
     * Both addresses stay null until a ShipFrom or ShipTo element is parsed, a source routable
     * supplies them, or a setter assigns them, so getShip_From_Address and getShip_To_Address can
     * return null.
     */
    private YFS_Person_Info oShipFrom = null;
    private YFS_Person_Info oShipTo = null;
    /**
     * Field initializers run before either constructor body, so the helper already exists when the
     * XML constructor hands it the document and when setGeneralAttibutes sets its type and costing
     * flag.
     */
    private YDMRoutableHelper oRtHelper = new YDMRoutableHelperImpl(this);

    /**
     * The document is given to the helper before parsing so it is in place before
     * setGeneralAttibutes passes the routing guide type and IgnoreCosting to the same helper.
     */
    public YDMDetermineRoutingInputStruct(YFCDocument inDoc) {
        YFCElement inXML = inDoc.getDocumentElement();
        oRtHelper.setInputDocument(inDoc);
        setAttributesFromElement(inXML);
    }

    /**
     * Only the source's interface values are copied. The helper stays the fresh one bound to this
     * object, so the source helper's document, type and costing setting are not carried over.
     * Shipment type and region are not read from the source either, so they keep their empty
     * defaults.
     */
    public YDMDetermineRoutingInputStruct(YDMRoutable oRoutable) {
        setAttributesFromRoutable(oRoutable);
    }

    /**
     * The address objects are taken as the references the source returns, so changes made through
     * either object may show up in the other.
     */
    private void setAttributesFromRoutable(YDMRoutable oRoutable) {
        sBuyerOrganizationCode = oRoutable.getBuyer_Organization_Code();
        sEnterpriseCode = oRoutable.getEnterprise_Code();
        sSellerOrganizationCode = oRoutable.getSeller_Organization_Code();
        oExpectedShipDate = oRoutable.getExpected_Ship_Date();
        oExpectedDeliveryDate = oRoutable.getExpected_Del_Date();
        sLoadNo = oRoutable.getLoad_No();
        sShipmentNo = oRoutable.getShipment_No();
        sDepartmentCode = oRoutable.getDepartment_Code();
        sItemClassification = oRoutable.getItem_Classification();
        sFreightTerms = oRoutable.getFreight_Terms();
        sShipFromNode = oRoutable.getShip_From_Node();
        oShipFrom = oRoutable.getShip_From_Address();
        oShipTo = oRoutable.getShip_To_Address();
        sShipToNode = oRoutable.getShip_To_Node();
        sShipToConsolNode = oRoutable.getShip_To_Consol_Node();
        sShipToStore = oRoutable.getShip_To_Store();
        dVolume = oRoutable.getTotal_Volume();
        dWeight = oRoutable.getTotal_Weight();
        dHandlingUnits = oRoutable.getHandling_Units();
        sVolumeUOM = oRoutable.getTotal_Volume_Uom();
        sWeightUOM = oRoutable.getTotal_Weight_Uom();
        sInputCarrierServiceCode = oRoutable.getInput_Carrier_Service_Code();
        bAirShippingAllowed = oRoutable.isAirShippingAllowed();
        bIsFreezerRequired = oRoutable.isFreezerRequired();
        bIsHazmat = oRoutable.isHazmat();
        bParcelShippingAllowed = oRoutable.isParcelShippingAllowed();
        sRoutableReferenceId = oRoutable.getRoutableReferenceId();
    }

    /**
     * Each section is optional: a missing SelectionCriteria, RoutingGuideDetails,
     * RoutingGuideDetail or inner child just leaves the matching fields at their defaults.
     */
    private void setAttributesFromElement(YFCElement inElem) {
        cat.debug("Input :" + inElem);
        if (inElem != null) {
            setGeneralAttibutes(inElem);
            YFCElement eSelectionCriteria = inElem.getChildElement(
                            "SelectionCriteria");
            setSelectionCriteriaAttributes(eSelectionCriteria);
            YFCElement eRtGuideDetails = inElem.getChildElement(
                            "RoutingGuideDetails");
            if (eRtGuideDetails != null) {
                YFCElement eRtGuideDetail = eRtGuideDetails
                        .getChildElement("RoutingGuideDetail");
                cat.debug("eRtGuideDetail :" + eRtGuideDetail);
                // Ship-from, ship-to and shipping parameters are read only from this detail
                // element, so data placed directly under RoutingGuideDetails is ignored.
                if (eRtGuideDetail != null) {
                    YFCElement eShipFrom = eRtGuideDetail.getChildElement(
                            "ShipFrom");
                    setShipFromAttributes(eShipFrom);
                    YFCElement eShipTo = eRtGuideDetail
                            .getChildElement("ShipTo");
                    setShipToAttributes(eShipTo);
                    YFCElement eShippingParameters = eRtGuideDetail
                            .getChildElement("ShippingParameters");
                    setShippingParameters(eShippingParameters);
                }
            }
        }
    }

    private void setGeneralAttibutes(YFCElement inElem) {
        if (!YFCObject.isNull(inElem)) {
            sBuyerOrganizationCode = inElem.getAttribute(
                    "BuyerOrganizationCode");
            sEnterpriseCode = inElem.getAttribute("EnterpriseCode");
            sSellerOrganizationCode = inElem.getAttribute(
                    "SellerOrganizationCode");
            oExpectedShipDate = inElem.getYDateAttribute(
                    "ExpectedShipDate");
            oExpectedDeliveryDate = inElem.getYDateAttribute(
                    "ExpectedDeliveryDate");
            // Type is not stored in this object; it only configures the helper.
            String sType = inElem.getAttribute("Type");
            oRtHelper.setRoutingGuideType(sType);
            sLoadNo = inElem.getAttribute("LoadNo");
            sShipmentNo = inElem.getAttribute("ShipmentNo");
            // The flags are reset first, so the result depends only on this element and not on any
            // earlier values.
            bAirShippingAllowed = true;
            bParcelShippingAllowed = true;
            bIsFreezerRequired = false;
            bIsHazmat = false;
            // Only an IsAirShippingAllowed value equal to N, as YFCObject.equals judges it,
            // disables air. An absent attribute or any other value leaves air allowed. Parcel
            // below follows the same rule.
            if (inElem.hasAttribute("IsAirShippingAllowed") &&
                    YFCObject.equals(
                            inElem.getAttribute("IsAirShippingAllowed"),
                            "N")) {
                bAirShippingAllowed = false;
            } else {
                bAirShippingAllowed = true;
            }
            if (inElem.hasAttribute("IsParcelShippingAllowed") &&
                    YFCObject.equals(
                            inElem.getAttribute("IsParcelShippingAllowed"),
                            "N")) {
                bParcelShippingAllowed = false;
            } else {
                bParcelShippingAllowed = true;
            }
            // The freezer and hazmat flags work the other way round: they turn on only for a value
            // equal to Y, so an absent attribute means false.
            if (inElem.hasAttribute("IsFreezerRequired") &&
                    YFCObject.equals(
                            inElem.getAttribute("IsFreezerRequired"),
                            "Y")) {
                bIsFreezerRequired = true;
            } else {
                bIsFreezerRequired = false;
            }
            if (inElem.hasAttribute("IsHazmat") &&
                    YFCObject.equals(inElem.getAttribute("IsHazmat"),
                           "Y")) {
                bIsHazmat = true;
            } else {
                bIsHazmat = false;
            }
            // The reference id is worked out from the raw attributes, not from the sShipmentNo and
            // sLoadNo fields assigned above.
            sRoutableReferenceId = getReferenceId(inElem);
            cat.debug("inElem.getAttribute ignoreCosting)" + inElem.getAttribute("IgnoreCosting"));
            // Any IgnoreCosting value other than Y, including an absent attribute, tells the
            // helper not to ignore costing.
            boolean ignoreCosting=YFCObject.equals(inElem.getAttribute("IgnoreCosting"), "Y");
            oRtHelper.setIgnoreCosting(ignoreCosting);
            cat.debug("struct inElem :" + inElem);
        }
    }

    /**
     * Returns the first attribute that YFCObject.isVoid does not reject, in the order shown. For
     * example, with RoutableReferenceId empty, ShipmentNo S1 and LoadNo L1 the result is S1. If
     * all three are void the result is the empty string, never null.
     */
    private String getReferenceId(YFCElement inElem) {
        // Prefer an explicit reference id, then the shipment number, then the load number
        if (!YFCObject
                .isVoid(inElem.getAttribute("RoutableReferenceId"))) {
            return inElem.getAttribute("RoutableReferenceId");
        } else if (!YFCObject.isVoid(inElem.getAttribute("ShipmentNo"))) {
            return inElem.getAttribute("ShipmentNo");
        } else if (!YFCObject.isVoid(inElem.getAttribute("LoadNo"))) {
            return inElem.getAttribute("LoadNo");
        }
        return "";
    }

    /**
     * When the element is absent, department, classification and freight terms keep their
     * empty-string defaults.
     */
    private void setSelectionCriteriaAttributes(YFCElement oElem) {
        if (!YFCObject.isNull(oElem)) {
            sDepartmentCode = oElem.getAttribute("DepartmentCode");
            sItemClassification = oElem.getAttribute(
                    "ItemClassification");
            sFreightTerms = oElem.getAttribute("FreightTerms");
        }
    }

    private void setShipFromAttributes(YFCElement oElem) {
        if (!YFCObject.isNull(oElem)) {
            // An existing address object is reused and updated in place rather than replaced. On
            // the XML constructor path it is still null here, so a new instance is created.
            oShipFrom = oShipFrom == null ? YFS_Person_Info
                    .newInstance() : oShipFrom;
            oShipFrom.setCountry(oElem.getAttribute("ShipFromCountry"));
            oShipFrom.setState(oElem.getAttribute("ShipFromState"));
            oShipFrom.setCity(oElem.getAttribute("ShipFromCity"));
            oShipFrom.setZip_Code(oElem.getAttribute("ShipFromZip"));
            sShipFromNode = oElem.getAttribute("ShipFromNode");
            cat.debug("Setting Ship From:" + oShipFrom.getCountry() + "|"
                    + oShipFrom.getState() + "|" + oShipFrom.getCity() + "|"
                    + oShipFrom.getZip_Code() + "|" + sShipFromNode);
        }
    }

    /**
     * Fills the destination address and the three destination identifiers. If ShipTo is absent,
     * oShipTo remains null and the node, store and consolidation node stay empty.
     */
    private void setShipToAttributes(YFCElement oElem) {
        if (!YFCObject.isNull(oElem)) {
            oShipTo = oShipTo == null ? YFS_Person_Info.newInstance()
                    : oShipTo;
            oShipTo.setCountry(oElem.getAttribute("ShipToCountry"));
            oShipTo.setState(oElem.getAttribute("ShipToState"));
            oShipTo.setCity(oElem.getAttribute("ShipToCity"));
            oShipTo.setZip_Code(oElem.getAttribute("ShipToZip"));
            // The commercial-address flag and AddressLine6 are passed through as strings without
            // interpretation.
            oShipTo.setIs_Commercial_Address(oElem
                    .getAttribute("IsCommercialAddress"));
            oShipTo.setCompany(oElem.getAttribute("Company"));
            oShipTo.setAddress_Line6(oElem.getAttribute("AddressLine6"));
            sShipToNode = oElem.getAttribute("ShipToNode");
            sShipToStore = oElem.getAttribute("ShipToStore");
            sShipToConsolNode = oElem.getAttribute("ShipToConsolNode");
            cat.debug("Setting Ship To:" + oShipTo.getCountry() + "|"
                    + oShipTo.getState() + "|" + oShipTo.getCity() + "|"
                    + oShipTo.getZip_Code() + "|" + sShipToNode + "|"
                    + sShipToStore + "|" + sShipToConsolNode + "|"
                    + oShipTo.getIs_Commercial_Address() + "|"
                    + oShipTo.getCompany());
        }
    }

    /**
     * Numeric totals are read as doubles through getDoubleAttribute. Units of measure, shipment
     * type and the requested carrier service code are kept as plain strings.
     */
    private void setShippingParameters(YFCElement oElem) {
        if (!YFCObject.isNull(oElem)) {
            dHandlingUnits = oElem.getDoubleAttribute("HandlingUnits");
            dVolume = oElem.getDoubleAttribute("Volume");
            dWeight = oElem.getDoubleAttribute("Weight");
            sVolumeUOM = oElem.getAttribute("VolumeUOM");
            sWeightUOM = oElem.getAttribute("WeightUOM");
            sShipmentType = oElem.getAttribute("ShipmentType");
            sInputCarrierServiceCode = oElem
                    .getAttribute("InputCarrierServiceCode");
        }
    }

    /**
     * Stores the caller's object itself. No copy is made and null is accepted, which makes
     * getShip_From_Address return null.
     */
    public void setShipFromValues(YFS_Person_Info oAddr) {
        oShipFrom = oAddr;
    }

    /**
     * Like the ship-from setter it stores the caller's reference as is. The debug logging runs
     * only for a non-null address, so passing null is allowed and simply clears the destination
     * address.
     */
    public void setShipToValues(YFS_Person_Info oAddr) {
        oShipTo = oAddr;
        if (oShipTo!=null)
        {
        	cat.debug("sShipToCountry is "+oShipTo.getCountry());
        	cat.debug("sShipToState is "+oShipTo.getState());
        	cat.debug("sShipToCity is "+oShipTo.getCity());
        	cat.debug("sShipToZip is "+oShipTo.getZip_Code());
        	cat.debug("sIsCommercialAddress is "+oShipTo.getIsCommercialAddress());
        	cat.debug("sCompany is "+oShipTo.getCompany());
        	cat.debug("sShipToAddressLine6 is "+oShipTo.getAddress_Line6());	
        	
        }
    }

    /**
     * Resets the destination to an empty address object rather than null, so getShip_To_Address
     * stays non-null afterwards.
     */
    public void clearShipToValues() {
        oShipTo = YFS_Person_Info.newInstance();
        sShipToNode = "";
        sShipToRegion = "";
        // The store becomes null while the other destination fields become empty strings, so
        // callers of getShip_To_Store must handle null after this call.
        sShipToStore = null;
        sShipToConsolNode = "";
    }

    @Override
    public String getBuyer_Organization_Code() {
        return sBuyerOrganizationCode;
    }

    @Override
    public String getEnterprise_Code() {
        return sEnterpriseCode;
    }

    @Override
    public String getSeller_Organization_Code() {
        return sSellerOrganizationCode;
    }

    @Override
    public YDate getExpected_Ship_Date() {
        return oExpectedShipDate;
    }

    @Override
    public String getLoad_No() {
        return sLoadNo;
    }

    @Override
    public String getShipment_No() {
        return sShipmentNo;
    }

    @Override
    public String getDepartment_Code() {
        return sDepartmentCode;
    }

    @Override
    public String getItem_Classification() {
        return sItemClassification;
    }

    @Override
    public String getFreight_Terms() {
        return sFreightTerms;
    }

    @Override
    public String getShip_From_Node() {
        return sShipFromNode;
    }

    @Override
    public String getShip_To_Node() {
        return sShipToNode;
    }

    @Override
    public String getShip_To_Consol_Node() {
        return sShipToConsolNode;
    }

    @Override
    public String getShip_To_Store() {
        return sShipToStore;
    }

    @Override
    public String getShip_To_Region() {
        return sShipToRegion;
    }

    /**
     * The three destination setters change only the identifiers, not oShipTo, so a caller changing
     * the destination may also need setShipToValues.
     */
    public void setShip_To_Node(String sShipToNode) {
        this.sShipToNode = sShipToNode;
    }

    public void setShip_To_Consol_Node(String sShipToConsolNode) {
        this.sShipToConsolNode = sShipToConsolNode;
    }

    public void setShip_To_Store(String sShipToStore) {
        this.sShipToStore = sShipToStore;
    }

    @Override
    public double getTotal_Volume() {
        return dVolume;
    }

    @Override
    public double getTotal_Weight() {
        return dWeight;
    }

    @Override
    public double getHandling_Units() {
        return dHandlingUnits;
    }

    @Override
    public String getTotal_Volume_Uom() {
        return sVolumeUOM;
    }

    @Override
    public String getTotal_Weight_Uom() {
        return sWeightUOM;
    }

    @Override
    public String getShipment_Type() {
        return sShipmentType;
    }

    @Override
    public String getInput_Carrier_Service_Code() {
        return sInputCarrierServiceCode;
    }

    @Override
    public String getRoutableReferenceId() {
        return sRoutableReferenceId;
    }

    @Override
    public boolean isAirShippingAllowed() {
        return bAirShippingAllowed;
    }

    @Override
    public boolean isParcelShippingAllowed() {
        return bParcelShippingAllowed;
    }

    @Override
    public boolean isHazmat() {
        return bIsHazmat;
    }

    @Override
    public boolean isFreezerRequired() {
        return bIsFreezerRequired;
    }

    public List getRoutableItemList() {
        return null;
    }

	@Override
	public YFS_Person_Info getShip_From_Address() {
		return oShipFrom;
	}

	@Override
	public YFS_Person_Info getShip_To_Address() {
		return oShipTo;
	}

	/**
	 * The same helper instance is returned on every call, so settings made through it are shared
	 * by every caller of this object.
	 */
	@Override
	public YDMRoutableHelper getRoutableHelper() {
		return oRtHelper;
	}

	@Override
	public YDate getExpected_Del_Date() {
		return oExpectedDeliveryDate;
	}

	/**
	 * Replaces only the delivery date. The expected ship date set at construction has no setter
	 * and cannot change afterwards.
	 */
	public void setExpected_Delivery_Date(YDate expectedDeliveryDate) {
		oExpectedDeliveryDate = expectedDeliveryDate;
	}
  
}
