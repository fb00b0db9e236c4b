package com.pelmevel.shared.ydm;

/**
 * A collection of serveral global names related to stats logs.
 */
public interface YDMStatsNames {
    
    /**
     * Keys under which purge counts go to the stats logs; changing a value renames the logged
     * statistic.
     */
    public static final String  NUM_SHIPMENTS_PURGED    = "NumShipmentsPurged";
    
    public static final String  NUM_SHIPMENT_LINES_PURGED   = "NumShipmentLinesPurged";
    
    public static final String  NUM_H_SHIPMENTS_PURGED  = "NumShipmentHistoriesPurged";
    
    public static final String  NUM_H_SHIPMENT_LINES_PURGED = "NumShipmentLineHistoriesPurged";    

}
