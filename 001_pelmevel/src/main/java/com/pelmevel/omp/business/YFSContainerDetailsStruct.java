/*
 * Holds the per-line values used when computing container details as plain public fields with no
 * behaviour, so any code that fills or reads it works on the fields directly. String and numeric
 * fields start as empty strings and zeros, and bLKItem starts as true. The date fields, the order
 * header, line and release references, and colKitLines stay null until a caller assigns them.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.yfc.util.YFCDate;

import java.util.List;

/**
 *
 * A structure used to simplify calculating container details
 *
 */
public class YFSContainerDetailsStruct {

	public String sEnterpriseCode 			= "";
	public String sOrderNo 					= "";
	public int iOrderReleaseNo 				= 0;
	public int iPrimeLineNo					= 0;
	public int iSubLineNo 					= 0;
	public String sItemID			 		= "";
	public double dUnitCost 				= 0.0;
	public String sItemDesc         		= "";
	public String sProductClass     		= "";
	public String sUOM   	                = "";
	public String sSupplierItem             = "";
	public String sSupplierItemDesc         = ""; 
	public String sCustomerItem             = "";
	public String sCustomerItemDesc         = ""; 
	public String sUPCCode                  = ""; 
	
	public String sOrderHeaderKey 			= "";
	public String sOrderLineKey				= "";
	public String sOrderReleaseKey 			= "";
	public String sOrderReleaseStatusKey 	= "";
	public String sShipNodeKey  			= ""; 
	public double dShippedQuantity 			= 0.0;
	/**
	 * A date despite its s prefix; it is null until assigned, so readers must check it before use.
	 */
	public YFCDate sFirstAvailableDate;
	public String sAvailableReference		= "";
	public double dAvailableQty				= 0.0;
	public String sKitCode					= "";
	/**
	 * Starts true, unlike every other flag-like default here, so a caller that never sets it gets
	 * true.
	 */
	public boolean bLKItem 					= true;
	
	public String sContainerDetailKey 		= "";
	
	public String sExportLicenseNo			= "";
	public YFCDate sExportLicenseExpDate;
	public String sManufacturerName			= "";
	public String sManufacturerItemDesc		= "";
	public String sCountryOfOrigin			= "";
	public String sIsbn						= "";
	public String sHarmonizedCode			= "";
	public String sNMFCCode					= "";
	public String sNMFCClass				= "";
	public String sNMFCDescription			= "";
	public String sTaxProductCode			= "";
	public String sEccnNo					= "";
	public String sScheduleBCode			= "";
	public String sReservationId			= "";
	public String sReservationPool			= "";
	public YFCDate sReqShipDate;
	public String sManufacturerItem			= "";
	public String sCancelOrderRule			= "";
	public String sDropStatus				= "";
	/**
	 * A separate field from sIsbn; setting one leaves the other at its empty default.
	 */
	public String sISBN						= "";
	public String sTagNumber				= "";
	public YFCDate tShipByDate = null;
	public YFCDate tRequestedShipDate = null;
	public YFS_Order_Header oOrderHeader;
	public YFS_Order_Line oOrderLine;
	public YFS_Order_Release oOrderRelease;
	/**
	 * A raw List with no element type, and null rather than empty until set, so callers must check
	 * for null before iterating.
	 */
	public List colKitLines = null;
}
