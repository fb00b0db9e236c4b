package com.pelmevel.omp.util;

import com.pelmevel.util.YFCUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class consists of utilities used for getting the datatypes of audit detail records
 */
public class YFSAuditDataType {

    // map to hold all datatype to map Integer,double datatypes ans Date formats
    static Map auditDataTypeMap;

    static {
        // initializing the audit details data type for String,Integer,double,
        // Date format
        auditDataTypeMap = new HashMap();
        // Keys are attribute names without any "_" suffix, because getDataType truncates before
        // the lookup.
        auditDataTypeMap.put("SequenceNo", "Integer");
        auditDataTypeMap.put("ItemQuantity", "Integer");
        auditDataTypeMap.put("QtyToBeAdded", "Integer");
        auditDataTypeMap.put("CurrentQty", "Integer");
        auditDataTypeMap.put("QtyToBeChanged", "Integer");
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
        // DiscountPercentage is also put on an earlier line with the same value, so the duplicate
        // changes nothing.
        auditDataTypeMap.put("DiscountPercentage", "Double");
        auditDataTypeMap.put("AllocatedDate", "Date");
        auditDataTypeMap.put("AuthorizationExpirationDate", "Date");
        auditDataTypeMap.put("AvailableDate", "Date");
        auditDataTypeMap.put("ExpectedShipDate", "Date");
        auditDataTypeMap.put("FirstAvailableDate", "Date");
        auditDataTypeMap.put("ImportLicenseExpDate", "Date");
        auditDataTypeMap.put("ReqShipDate", "Date");
        auditDataTypeMap.put("ReqCancelDate", "Date");
        auditDataTypeMap.put("ReqDeliveryDate", "Date");
        // Modifyts is the only key typed DateTime, while the other date keys are typed Date.
        auditDataTypeMap.put("Modifyts", "DateTime");
    }

    /**
     * This method takes the attribute name as the string parameter, cuts off any suffix
     * starting at "_" and then gets its corresponding data type from the AuditDataTypeMap
     * 
     * @param name
     * @return dataType, "String" if the name is not in the map
     */
    public static String getDataType(String name) {
        // truncate the name to get a valid attribute within auditDataTypeMap

        String tempName = name;

        // Only the first "_" counts, so "UnitPrice_Old_1" is looked up as "UnitPrice" and gives
        // "Double".
        int iIndex = name.indexOf("_");

        // A name with no "_" is looked up as it is, and a name that starts with "_" is looked up
        // as an empty key.
        if (iIndex != -1) {
            tempName = name.substring(0, iIndex);
        }

        // get datatype - value
        String dataType = (String) auditDataTypeMap.get(tempName);

        // If date type is not in the map then set it to String
        if (YFCUtils.isVoid(dataType)) {
            // Any name not in the map, including an empty one, is treated as a String.
            dataType = "String";
        }

        return dataType;
    }

    /**
     * This method is used to get the date type depending up on the datevalue string. If it has
     * a "T" it returns "yyyyMMdd'T'HH:mm:ss"; otherwise it returns "yyyyMMddHHmmss" when the
     * value is longer than 8 characters and "yyyyMMdd" else.
     * 
     * @param date
     * @return the date format pattern
     */
    public static String getDateInputType(String date) {
        String dateType = "yyyyMMdd'T'HH:mm:ss";
        // Any "T" in the value selects the ISO-style pattern, whatever the value's length.
        if (date.indexOf("T") == -1) {
            // A value of 8 characters or fewer is read as a date only. For example "20240115"
            // gives "yyyyMMdd", while "20240115103000" (14 characters) gives "yyyyMMddHHmmss".
            if (date.length() > 8) {
                dateType = "yyyyMMddHHmmss";
            } else {
                dateType = "yyyyMMdd";
            }

        }
        return dateType;
    }

}
