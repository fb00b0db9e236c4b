package com.pelmevel.omp.util;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDate;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps audit attribute names to the name of the data type of their values. Any name not listed
 * maps to String.
 */
public class YFSAuditDataType {

	/**
	 * Filled once by the static block when the class loads, and only read afterwards by
	 * getDataType.
	 */
	static Map auditDataTypeMap = new HashMap();
	static {
		//Keys to be added for all data types.
		//Putting the key in single list for convenience.
		//Keep it together. Pls dont put the keys in any particular order
		auditDataTypeMap.put("SequenceNo", "Integer");
		auditDataTypeMap.put("ItemQuantity", "Integer");

		// Keys added for inventory data
		auditDataTypeMap.put("QtyToBeAdded", "Integer");
		auditDataTypeMap.put("CurrentQty", "Integer");
		auditDataTypeMap.put("QtyToBeChanged", "Integer");

		//------------------------------------------
		//Double data type keys come here
		//------------------------------------------
		auditDataTypeMap.put("Tax", "Double");
		auditDataTypeMap.put("LineTotal", "Double");
		auditDataTypeMap.put("PersonalizeCost", "Double");
		auditDataTypeMap.put("ShippingCost", "Double");
		auditDataTypeMap.put("HandlingCost", "Double");
		auditDataTypeMap.put("DiscountAmount", "Double");
		auditDataTypeMap.put("TotalAmount", "Double");
		
		auditDataTypeMap.put("PersonalizeCostPerUnit", "Double");
		auditDataTypeMap.put("PersonalizeCostPerLine", "Double");
		auditDataTypeMap.put("ShippingCostPerUnit", "Double");
		auditDataTypeMap.put("ShippingCostPerLine", "Double");
		auditDataTypeMap.put("HandlingCostPerUnit", "Double");
		auditDataTypeMap.put("HandlingCostPerLine", "Double");
		auditDataTypeMap.put("UnitCost", "Double");
		auditDataTypeMap.put("DiscountPercentage", "Double");
		auditDataTypeMap.put("LineTotalCost", "Double");
		auditDataTypeMap.put("TotalCost", "Double");
		auditDataTypeMap.put("ItemWeight", "Double");
		
		auditDataTypeMap.put("PersonalizeChargesPerUnit", "Double");
		auditDataTypeMap.put("PersonalizeChargesPerLine", "Double");
		auditDataTypeMap.put("ShippingChargesPerUnit", "Double");
		auditDataTypeMap.put("ShippingChargesPerLine", "Double");
		auditDataTypeMap.put("HandlingChargesPerUnit", "Double");
		auditDataTypeMap.put("HandlingChargesPerLine", "Double");
		auditDataTypeMap.put("UnitPrice", "Double");
		auditDataTypeMap.put("DiscountPercentage", "Double");
		//------------------------------------------
		//Date data type keys come here
		//------------------------------------------
		auditDataTypeMap.put("AllocatedDate", "Date");
		auditDataTypeMap.put("AuthorizationExpirationDate", "Date");
		auditDataTypeMap.put("AvailableDate", "Date");
		auditDataTypeMap.put("ExpectedShipDate", "Date");
		auditDataTypeMap.put("FirstAvailableDate", "Date");
		auditDataTypeMap.put("ImportLicenseExpDate", "Date");
		auditDataTypeMap.put("ReqShipDate", "Date");
		auditDataTypeMap.put("ReqCancelDate", "Date");
		auditDataTypeMap.put("ReqDeliveryDate", "Date");

		//------------------------------------------
		//DateTime data type keys come here
		//------------------------------------------
		auditDataTypeMap.put("Modifyts", "DateTime");
	}

	public static String getDataType(String sKey) {

		String sTempKey;
		int iIndex;

		sTempKey = sKey;
		// Only the part before the first underscore is looked up, so "UnitPrice_1" resolves as
		// "UnitPrice" and gives Double. A null sKey throws NullPointerException.
		iIndex = sKey.indexOf("_");
		
		//Checking if key is a sub-key. If it is a sub-key, then we are putting the key in temp variable sTempKey
		if (iIndex != -1) {
			sTempKey = sKey.substring(0,  iIndex);
		}

		String sDataType = (String) auditDataTypeMap.get(sTempKey);
		if (YFCUtils.isVoid(sDataType)) {
			//not having a key in above array list means that keys value will belongs to String data type.
			sDataType = "String";
		}
		return sDataType;
	}
	
	 /**
	  * Picks the parse format for a date string. Any value containing "T" gets XML_DATE_FORMAT.
	  * Otherwise a value longer than 8 characters gets APP_FORMAT, and an 8-character value gets
	  * SMALL_XML_DATE_FORMAT. A null argument throws NullPointerException.
	  */
	 public static String getDateInputType(String strToTime)
	{
		String strInputTimeType ;
		strInputTimeType = YFCDate.XML_DATE_FORMAT;
		
		if (strToTime.indexOf("T")== -1){
			if (strToTime.length() > 8) { //Application Date/Time
				strInputTimeType = YFCDate.APP_FORMAT;
			}else {
				strInputTimeType = YFCDate.SMALL_XML_DATE_FORMAT;
			}
		}
		
		
		return strInputTimeType;
	}
}
