package com.pelmevel.yfs.japi;

/** 
  * This struct gives access to all the member variables of the class OMPSupplierExportRequestInfo.
  */ 

public class YFSExtnSupplierExportInputInfoStruct implements java.io.Serializable
{    
	/**
	 * Key of the ShipNode with Address details in the InfoApi output, for which the taxProvider should populate values being asked for.
	 */
	public String sShipNodeKey;
	/**
	 * First Name of the ShipTo Pereson Info
	 */
	public String sShipToFirstName;
	/**
	 * Middle Name of the ShipTo Pereson Info
	 */
	public String sShipToMiddleName;
	/**
	 * Last Name of the ShipTo Pereson Info
	 */
	public String sShipToLastName;
	/**
	 * Company Name of the ShipTo Pereson Info
	 */
	public String sShipToCompany;
	/**
	 * AddressLine1 of the ShipTo Pereson Info
	 */
	public String sShipToAddressLine1;
	/**
	 * AddressLine2 of the ShipTo Pereson Info
	 */
	public String sShipToAddressLine2;
	/**
	 * AddressLine3 of the ShipTo Pereson Info
	 */
	public String sShipToAddressLine3;
	/**
	 * AddressLine4 of the ShipTo Pereson Info
	 */
	public String sShipToAddressLine4;
	/**
	 * AddressLine5 of the ShipTo Pereson Info
	 */
	public String sShipToAddressLine5;
	/**
	 * AddressLine6 of the ShipTo Pereson Info
	 */
	public String sShipToAddressLine6;
	/**
	 * City of the ShipTo Pereson Info
	 */
	public String sShipToCity;
	/**
	 * State of the ShipTo Pereson Info
	 */
	public String sShipToState;
	/**
	 * ZipCode of the ShipTo Pereson Info
	 */
	public String sShipToZipCode;
	/**
	 * Country of the ShipTo Pereson Info
	 */
	public String sShipToCountry;
	/**
	 * TaxPayer ID of the ShipTo Pereson Info
	 */
	public String sShipToTaxPayerID;
	/**
	 * ItemID of the item in the ItempListDoc
	 */
	public String sItemID;
	/**
	 * ECCN number of the item in the ItempListDoc
	 */
	public String sECCNNo;
	/**
	 * Schedule B code of the item in the ItempListDoc
	 */
	public String sScheduleBCode;

}
