package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.ydm.common.YDMConsts;

/**
 * Keys and names used by the YCS integration; the user exit names serve both to look up an exit
 * and as its default error code.
 */
public interface YCSConsts extends YDMConsts {

    /**
     * YCS Installed flag
     */
    public static final String YCS_INSTALLED = "ycs.installed";

    /**
     * YCS Server Name
     */
    public static final String YCS_SERVER_NAME = "ycs.servername";

    /**
     * YCS Port Number
     */
    public static final String YCS_PORT_NUMBER = "ycs.portnumber";

    /**
     * FEDEX Carrier
     */
    public static final String YCS_CARRIER_FEDEX = "FEDX";

    /**
     * UPS Carrier
     */
    public static final String YCS_CARRIER_UPS = "UPSN";

    /**
     * End Of File
     */
    public static final String YCS_END_OF_REQUEST = "EOF";
    
    /**
     * shipCartonAPI for YCS
     */
    public static final String YCS_SHIP_CARTON_API = "shipCartonAPI";

    /**
     * deleteCartonAPI  for YCS
     */
    public static final String YCS_DELETE_CARTON_API = "deleteCartonAPI";
 
    /**
     * closeManifestAPI  for YCS
     */
    public static final String YCS_CLOSE_MANIFEST_API = "closeManifestAPI";

    /**
     * YCS_OPEN_MANIFEST_API  for YCS
     */
    public static final String YCS_OPEN_MANIFEST_API = "openManifestAPI";

    /**
     * getTrackingNoAndPrintCartonAPI  for YCS
     */
    public static final String YCS_GET_TRACKING_NO_AND_PRINT_CARTON_API = "getTrackingNoAndPrintCartonAPI";

    /**
     * reprintCartonLabelAPI  for YCS
     */
    public static final String YCS_REPRINT_CARTON_LABEL_API = "reprintCartonLabelAPI";
    
    
  
    
    //UserExitNames
    
    /** Constant for YFS_BEFORE_SHIP_CARTON_UE for YCS UE name */
    public static final String YFS_BEFORE_SHIP_CARTON_UE = "ycs.ue.beforeYCSshipCartonAPI.class";

    /** Constant for YFS_BEFORE_DELETE_CARTON_UE for YCS UE name */
    public static final String YFS_BEFORE_DELETE_CARTON_UE = "ycs.ue.beforeYCSdeleteCartonAPI.class";

    /** Constant for YFS_BEFORE_CLOSE_MANIFEST_UE for YCS UE name */
    public static final String YFS_BEFORE_CLOSE_MANIFEST_UE = "ycs.ue.beforeYCScloseManifestAPI.class";

}
