/*
 * Adds rule names, rule field names and their allowed values to the inherited rule-engine
 * constants. Each value constant is grouped right after the field name it belongs to.
 */
package com.pelmevel.ycp.common;

import com.pelmevel.yfs.util.YFSRulesDefn;

/**
 * This interface contains constants used by rule engine
 */
public interface YCPRulesDefn extends YFSRulesDefn {

	
    public static final String RSID_SYSTEM = "SYSTEM";
    public static final String RSN_MONITOR = "MONITOR";
    
    // monitored events
    public static final String RSFN_NEGOTIATION_MONITOR_RELOG = "NEGOTIATION_MONITOR_RELOG";

    // Inventory consolidation level
    public static final String RSFN_INVENTORY_CONSOLIDATION_LEVEL = "INVENTORY_CONSOLIDATION";
    /**
     * The codes 01 and 02 are reused by the capacity and catalog fields below, in the same
     * hub-then-enterprise order, so a code means nothing without its field name.
     */
    public static final String RSFV_INVENTORY_CONSOLIDATION_LEVEL_HUB = "01";
    public static final String RSFV_INVENTORY_CONSOLIDATION_LEVEL_ENTERPRISE = "02";
    
    // Capacity consolidation level
    public static final String RSFN_CAPACITY_CONSOLIDATION_LEVEL = "CAPACITY_CONSOLIDATION";
    public static final String RSFV_CAPACITY_CONSOLIDATION_LEVEL_HUB = "01";
    public static final String RSFV_CAPACITY_CONSOLIDATION_LEVEL_ENTERPRISE = "02";
    
    // Catalog Maintenance level
    public static final String RSFN_CATALOG_MAINTENANCE_MODEL = "CATALOG_MAINTENANCE_MODEL";
    /**
     * Only this field has a third code, 03, for the participant level.
     */
    public static final String RSFV_CATALOG_MAINTENANCE_MODEL_HUB = "01";
    public static final String RSFV_CATALOG_MAINTENANCE_MODEL_ENTERPRISE = "02";
    public static final String RSFV_CATALOG_MAINTENANCE_MODEL_PARTICIPANT = "03";

    // Monitored fields / values    
    public static final String RSFV_ORDER_AVAILABLE_ON_SYSTEM = "ORDER_AVAILABLE_ON_SYSTEM";
    
    public static final String RSN_INVOICE_BEFORE_CREATION = "INVOICE_BEFORE_CREATION";
    
    public static final String RSFN_AVAILABILITY_MAINTAINED_EXTERNALLY = "AVAILABILITY_MAINTAINED_EXTERNALLY";

    /**
     * Unlike the other names here, this value is in mixed case.
     */
    public static final String RSN_SOURCING = "Sourcing";


	
}
