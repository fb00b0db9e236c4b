/*
 * Gathers the string names used as statistic keys for counts of inventory records processed,
 * monitored, alerted on and purged. Interface fields are implicitly public static final
 * compile-time constants, so classes that use them get the text inlined when compiled and must be
 * recompiled if a value changes. The value, not the constant name, is the key that is reported.
 */
package com.pelmevel.shared.inv;

public interface INVStatsNames {
	/**
	 * Counters for records processed, monitored or alerted on, and for matches inserted and
	 * posted.
	 */
	public static final String YFS_NUM_INVENTORY_ITEMS_PROCESSED = "NumInventoryItemsProcessed";
	public static final String YFS_NUM_ITEMS_MONITORED = "NumItemsMonitored";
	public static final String YFS_NUM_ITEMS_REQUIRING_ALERT = "NumItemsRequiringAlert";
	public static final String YFS_NUM_INVENTORY_SHIPMENTS_PROCESSED = "NumInventoryShipmentsProcessed";
	public static final String YFS_NUM_INVENTORY_MATCHES_INSERTED = "NumInventoryMatchesInserted";
	public static final String YFS_NUM_ITEM_STATUS_RULES_PROCESSED = "NumItemStatusRulesProcessed";
	public static final String YFS_NUM_ITEM_STATUS_RULES_REQUIRING_ALERT = "NumItemStatusRulesRequiringAlert";
	public static final String YFS_NUM_INVENTORY_MATCHES_POSTED = "NumInventoryMatchsPosted";
	
	/**
	 * Purge counts; YFS_ and INV_ prefixes are mixed within this group, so the prefix does not
	 * tell which counters belong together.
	 */
	public static final String YFS_NUM_STD_CAP_PERIODS_PURGED				= "NumStdCapacityPeriodsPurged";
	public static final String YFS_NUM_CAP_OVERRIDES_PURGED					= "NumCapacityOverridesPurged";
	public static final String YFS_NUM_CAP_CONSUMPTIONS_PURGED				= "NumCapacityConsumptionsPurged";
	public static final String YFS_NUM_CONSUMPTION_DTLS_PURGED				= "NumConsumptionDetailsPurged";	
	public static final String YFS_NUM_INVENTORY_AUDITS_PURGED				= "NumInventoryAuditsPurged";
	public static final String YFS_NUM_INVENTORY_DEMANDS_PURGED				= "NumInventoryDemandsPurged";
	public static final String YFS_NUM_INVENTORY_RESERVATIONS_PURGED		= "NumInventoryReservationsPurged";
	public static final String YFS_NUM_INVENTORY_TAGS_PURGED				= "NumInventoryTagsPurged";
	public static final String YFS_NUM_IBA_TRIGGERS_PURGED					= "NumItemBasedAllocationTriggersPurged";
	public static final String INV_NUM_INVENTORY_NODE_CONTROLS_PURGED		= "NumInventoryNodeControlsPurged";
	public static final String INV_NUM_INVENTORY_ITEMS_PURGED				= "NumInventoryItemsPurged";
	/**
	 * Distinct from YFS_NUM_GLOBAL_SERIALS_PURGED below, whose value is NumGlobalSerialsPurged, so
	 * a count reported under one key never appears under the other.
	 */
	public static final String INV_NUM_GLOBAL_SERIALS_PURGED				= "NumGlobalSerialNumRecordsPurged";
	public static final String INV_NUM_INVENTORY_ITEM_NODE_COSTS_PURGED		= "NumInventoryItemNodeCostsPurged";
	public static final String INV_NUM_INVENTORY_ALERTS_PURGED				= "NumInventoryAlertsPurged";
	public static final String INV_NUM_INVENTORY_PENDING_ADJUSTMENTS_PURGED = "NumInventoryPendingAdjustmentsPurged";
	public static final String INV_NUM_INVENTORY_SHIPMENTS_PURGED			= "NumInventoryShipmentsPurged";
	public static final String INV_NUM_INVENTORY_RECEIPTS_PURGED			= "NumInventoryReceiptsPurged";	
	public static final String INV_NUM_ITEM_NODE_VELOCITY_DUMPS_PURGED		= "NumItemNodeVelocityDumpsPurged";
	public static final String INV_NUM_ITEM_NODE_VELOCITIES_PURGED			= "NumItemNodeVelocitiesPurged";
	
	
    /**
     * Processing counts for additional supply and demand records and demand details; the supply
     * temps entry in this block is a purge count.
     */
    public static final String YFS_NUM_INVENTORY_SUPPLY_ADDNLS_PROCESSED    = "NumInventorySupplyAddnlsProcessed";
    public static final String YFS_NUM_INVENTORY_DEMAND_ADDNLS_PROCESSED    = "NumInventoryDemandAddnlsProcessed";
    public static final String YFS_NUM_INVENTORY_DEMAND_DTLS_PROCESSED      = "NumInventoryDemandDtlsProcessed";
    public static final String YFS_NUM_INVENTORY_SUPPLY_TEMPS_PURGED        = "NumInventorySupplyTempsPurged";
    
    public static final String YFS_NUM_GLOBAL_SERIALS_PURGED                = "NumGlobalSerialsPurged";
    
    /**
     * Purge counts for inventory matches and activities.
     */
    public static final String INV_NUM_INVENTORY_MATCH_PURGED                = "NumInventoryMatchesPurged";    
    public static final String INV_NUM_INVENTORY_ACTIVITIES_PURGED                = "NumInventoryActivitiesPurged";
	
	
}
