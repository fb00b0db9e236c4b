/*
 * Plain holder for one order line's pricing inputs: item, ordered quantity, requested dates,
 * carrier details, ship-to address, price program, currency, ship node and personalization code.
 * Each private field has a getter and a setter that return and store the value exactly as given,
 * with no checks or defaults. Strings therefore stay null, and the quantity stays 0.0, until they
 * are set. Dates are held as strings, so parsing and format checks are left to whoever reads them.
 */
package com.pelmevel.yfs.japi;

public class YFSExtnInputLinePriceStruct {

	private String sEnterprise;
	private String sSellerOrganizationCode;
	private String sItemId;
	private String sProductClass;
	private String sUOM;
	/**
	 * The quantity is a double, so fractional quantities fit; an unset value reads as 0.0, the
	 * same as an explicit zero.
	 */
	private double dLineOrderedQty;
	/**
	 * The requested delivery, cancel and ship dates are kept in whatever string format the caller
	 * supplies.
	 */
	private String sReqDeliveryDate;
	private String sReqCancelDate;
	private String sReqShipDate;
	/**
	 * The SCAC, carrier service code and customer carrier account number are each held verbatim;
	 * none is checked against another.
	 */
	private String sSCAC;
	private String sCarrierServiceCode;
	private String sCustCarrierAccountNo;
	/**
	 * City, state, zip and country are separate fields with no cross-validation between them.
	 */
	private String sCity;
	private String sState;
	private String sZipCode;
	private String sCountry;
	private String sPriceProgram;
	private String sCurrency;
	private String sShipNode;
	private String sPersonalizeCode;
	/**
	 * shipToId lacks the s prefix the other fields use, but its getter and setter follow the same
	 * pattern.
	 */
	private String shipToId;
	
	public String getShipToId() {
		return shipToId;
	}
	
	public String getEnterprise() {
		return sEnterprise;
	}
	
	public String getSellerOrganizationCode() {
		return sSellerOrganizationCode;
	}
	
	public String getItemId() {
		return sItemId;
	}
	
	public String getProductClass() {
		return sProductClass;
	}
	
	public String getUOM() {
		return sUOM;
	}
	
	/**
	 * Returns 0.0 if setLineOrderedQty was never called.
	 */
	public double getLineOrderedQty() {
		return dLineOrderedQty;
	}
	
	public String getReqDeliveryDate() {
		return sReqDeliveryDate;
	}
	
	public String getReqCancelDate() {
		return sReqCancelDate;
	}
	
	public String getReqShipDate() {
		return sReqShipDate;
	}
	
	public String getSCAC() {
		return sSCAC;
	}
	
	public String getCarrierServiceCode() {
		return sCarrierServiceCode;
	}
	
	public String getCustCarrierAccountNo() {
		return sCustCarrierAccountNo;
	}
	
	public String getCity() {
		return sCity;
	}
	
	public String getState() {
		return sState;
	}
	
	public String getZipCode() {
		return sZipCode;
	}
	
	public String getCountry() {
		return sCountry;
	}
	
	public String getPriceProgram() {
		return sPriceProgram;
	}
	
	public String getCurrency() {
		return sCurrency;
	}
	
	public String getShipNode() {
		return sShipNode;
	}
	
	public String getPersonalizeCode() {
		return sPersonalizeCode;
	}
	
	/**
	 * Setters neither trim nor validate, so an empty string stays distinct from null, and a later
	 * call overwrites an earlier one.
	 */
	public void setShipToId(String ShipToId) {
		shipToId = ShipToId;
	}

	public void setEnterprise(String Enterprise) {
		sEnterprise = Enterprise;
	}

	public void setSellerOrganizationCode(String SellerOrganizationCode) {
		sSellerOrganizationCode = SellerOrganizationCode;
	}

	public void setItemId(String ItemId) {
		sItemId = ItemId;
	}

	public void setProductClass(String ProductClass) {
		sProductClass = ProductClass;
	}

	public void setUOM(String UOM) {
		sUOM = UOM;
	}

	public void setLineOrderedQty(double LineOrderedQty) {
		dLineOrderedQty = LineOrderedQty;
	}

	public void setReqDeliveryDate(String ReqDeliveryDate) {
		sReqDeliveryDate = ReqDeliveryDate;
	}

	public void setReqCancelDate(String ReqCancelDate) {
		sReqCancelDate = ReqCancelDate;
	}

	public void setReqShipDate(String ReqShipDate) {
		sReqShipDate = ReqShipDate;
	}

	public void setSCAC(String SCAC) {
		sSCAC = SCAC;
	}

	public void setCarrierServiceCode(String CarrierServiceCode) {
		sCarrierServiceCode = CarrierServiceCode;
	}

	public void setCustCarrierAccountNo(String CustCarrierAccountNo) {
		sCustCarrierAccountNo = CustCarrierAccountNo;
	}

	public void setCity(String City) {
		sCity = City;
	}

	public void setState(String State) {
		sState = State;
	}

	public void setZipCode(String ZipCode) {
		sZipCode = ZipCode;
	}

	public void setCountry(String Country) {
		sCountry = Country;
	}

	public void setPriceProgram(String PriceProgram) {
		sPriceProgram = PriceProgram;
	}

	public void setCurrency(String Currency) {
		sCurrency = Currency;
	}

	/**
	 * The ship node and personalization code are stored as passed, including null.
	 */
	public void setShipNode(String ShipNode) {
		sShipNode = ShipNode;
	}

	public void setPersonalizeCode(String PersonalizeCode) {
		sPersonalizeCode = PersonalizeCode;
	}
}
