/*
 * Shared string constants for the delivery-side purge agents: a purge code for loads plus key and
 * attribute names, on top of the inherited YCPPurgeConstants.
 */
package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.ycp.agent.server.purge.YCPPurgeConstants;

/**
 * Interface fields are implicitly public static final, so these values cannot be reassigned even
 * though the declarations omit final.
 */
public interface YDMPurgeConstants extends YCPPurgeConstants
{

    /**
     *
     * Defines code for Load Manager:
     */
    public static String YDM_LOAD_PURGE_CODE = "LOADPRG";

    /**
     *
     * Defines elements for Load Manager
     */
    public static String YDM_PURGE_LOAD_KEY = "LOAD_KEY";
    /**
     * Spelling and case differ between these names, with LOAD_KEY and CONTAINER_KEY in upper case;
     * callers must use each exactly as written.
     */
    public static String YDM_PURGE_CONTAINER_DETAIL_KEY = "Container_Detail_Key";
    public static String YDM_PURGE_CONTAINER_INNER_PACK_KEY = "Container_Inner_Pack_Key";
    public static String YDM_PURGE_SHIPMENT_LINE_KEY = "Shipment_Line_Key";
    public static String YDM_PURGE_CONTAINER_KEY = "CONTAINER_KEY";
    public static String YDM_PURGE_SHIPMENT_HOLD_TYPE_KEY = "Shipment_Hold_Type_Key";
    public static String YDM_PURGE_LOAD_HOLD_TYPE_KEY = "Load_Hold_Type_Key";
    public static String YDM_PURGE_SHIPMENT_MIN_MODIFYTS = "MinModifyTs";
    public static String YDM_PURGE_RECORDS_DATE = "PurgeRecordsDate";


}
