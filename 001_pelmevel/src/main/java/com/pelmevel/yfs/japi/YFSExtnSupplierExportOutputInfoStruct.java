package com.pelmevel.yfs.japi;

/** 
  * This struct gives access to all the member variables of the class OMPSupplierExportRequestInfo.
  */ 

public class YFSExtnSupplierExportOutputInfoStruct implements java.io.Serializable
{

	/**
	 * TaxPayer ID of the Supplier
	 */
	public String sSupplierTaxPayerID;
	/**
	 * SupplierExportLicenseNo of the Supplier
	 */
	public String sSupplierExportLicenseNo;
	/**
	 * SupplierExportLicenseExpDt of the Supplier
	 */
	public String sSupplierExportLicenseExpDt;
}
