/*
 * Declares the cache that inventory code uses within a transaction, on top of YFCTransactionCache,
 * for items, sourcing structures, reservation pool consumption details, serial numbers, costs,
 * tags, shipments and other records. Getters look records up by key or by business attributes, add
 * methods hand new records over, and the adjust and update methods change cached consumption
 * details. persistCachedResPoolConsmptnDtls and insertCachedInventoryActivities are the calls
 * named for writing cached data out. The generic singleton methods keep one registered instance
 * per class key.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.dbi.YFS_Inventory_Audit;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Inventory_Pending_Adj;
import com.pelmevel.shared.dbi.YFS_Inventory_Receipt;
import com.pelmevel.shared.dbi.YFS_Inventory_Shipment;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Addnl;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCTransactionCache;

import java.util.List;
import java.util.Map;

/**
 * Raw List and Map types appear throughout, so their element and entry types are not checked at
 * compile time.
 */
public interface INVTransactionCache extends YFCTransactionCache {

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// Item Cache
    ////////////////////////////////////////////////////////////////////////////
	
	public YFSSourcingStruct getSourcingStructForOrganization(
			YFSContext context, String itemID, String productClass,
			String UOM, String nodeKey, String callingOrganizationCode,
			String destOrganizationCode);

    /**
     * Same parameter list as getSourcingStructForOrganization above; only the lookup each one
     * names differs.
     */
    public YFSSourcingStruct getSourcingStructForDistributionRuleForMonitoring(
    		YFSContext context, String sItemID, String sProductClass,
    		String sUOM, String sNodeKey, String sCallingOrganizationCode,
    		String sDestOrganizationCode);

    public void addInventoryItem(YFSContext context,
    		YFS_Inventory_Item inventoryItem, boolean copyItemTagControlAttributes);

    /**
     * The same record can be fetched by item id, product class, UOM and organization code, or by
     * inventory item key through the next overload.
     */
    public YFS_Inventory_Item getInventoryItem(YFSContext context,
    		String sItemID, String sProductClass, String sUOM, String sOrganizationCode);

    public YFS_Inventory_Item getInventoryItem(YFSContext context, String inventoryItemKey);

    /**
     * Key lookup with an extra forUpdate flag, kept separate from the plain key getter above.
     */
    public YFS_Inventory_Item getInventoryItemWithLock(YFSContext context, String inventoryItemKey, boolean forUpdate);

    /**
     * Both node control lookups take the key together with item id, product class and UOM, and
     * return a raw List.
     */
    public List getInventoryNodeControlNodesForIdleAsset(YFSContext context,
    		String inventoryItemKey, String itemId, String productClass, String uom);

    public List getInventoryNodeControlNodesForItem(YFSContext context,
    		String inventoryItemKey, String itemId, String productClass, String uom);

    /**
     * Unlike most methods here, this pair takes no YFSContext; both identify an entry by item id,
     * product class, UOM and organization key.
     */
    public boolean isItemInUnlockItemCache(String itemId, String productClass, String uom, String organizationKey);

    public void setItemInUnlockItemCache(String itemId, String productClass, String uom, String organizationKey);

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// Activity cache
    ////////////////////////////////////////////////////////////////////////////

    public void updateActivityQuantity(String instanceKey, String activityId, Double quantity);

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// Service resource cache
    ////////////////////////////////////////////////////////////////////////////

    public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsForReservationID(
    		YFSContext context, String reservationId);

    /**
     * Consumption details can be reached by reservation id, order line key, work order key with
     * appointment id, or consumption date; only the date lookup returns a List.
     */
    public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsForOrderLine(
    		YFSContext context, String orderLineKey);

    public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsForWorkOrderAppt(
    		YFSContext context, String workOrderKey, long apptId);

    public List getResPoolConsmptnDtlsForConsumptionDate(YFSContext context,
    		YDate consumptionDate);

    /**
     * Searches cached consumption details by pool key, pool type, UOM and a start-to-end timestamp
     * window, plus organization, season and label filters, with forLines and forSch passed as
     * flags.
     */
    public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsFromCachedList(
    		YFSContext context, String resPoolKey, String resPoolType, String uom,
    		YTimestamp tStart, YTimestamp tEnd, String toOrgCode,
    		String capacityOrgCode, String seasonKey, String removedLabel,
    		String consmptnDateLabel, long removedLabelType,
    		String consmptnDateLabelType, boolean forLines, boolean forSch);

    /**
     * Overload that replaces the timestamp window with a single query date and YTime labels, and
     * adds removedLabelKey and queryLabel strings.
     */
    public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsFromCachedList(
    		YFSContext context, String resPoolKey, String resPoolType,
    		String uom, YDate queryDate, YTime removedLabel,
    		YTime consmptnDateLabel, String toOrgCode,
    		String capacityOrgCode, String seasonKey, String removedLabelKey,
    		String queryLabel, long removedLabelType,
    		String consmptnDateLabelType, boolean forLines, boolean forSch);

    /**
     * Takes the record to adjust and a raw Map of values to add; the next overload also takes an
     * int type for the consumption date.
     */
    public YFS_Res_Pool_Consmptn_Dtls adjustCachedResPoolConsmptnDtls(
    		YFSContext context,
    		YFS_Res_Pool_Consmptn_Dtls inputResPoolConsmptnDtls,
    		Map valuesToBeAdded);

    public YFS_Res_Pool_Consmptn_Dtls adjustCachedResPoolConsmptnDtls(
    		YFSContext context,
    		YFS_Res_Pool_Consmptn_Dtls inputResPoolConsmptnDtls,
    		Map valuesToBeAdded, int valuesToBeAddedConsmptnDateType);

    /**
     * The only method named for persisting cached consumption details; the adjust and update
     * methods return records, but nothing in their signatures writes them out.
     */
    public void persistCachedResPoolConsmptnDtls(YFSContext context);

    public YFS_Res_Pool getResourcePool(YFSContext context, String resPoolId);

    public YFS_Service_Resource getServiceResource(YFSContext context,
    		String resPoolKey);

    public YFS_Service_Resource getServiceResource(YFSContext context,
    		String resPoolKey, String orgCode);

    public YFS_Res_Pool_Consmptn_Dtls updateCachedResPoolConsmptnDtls(
    		YFSContext context,
    		YFS_Res_Pool_Consmptn_Dtls inputResPoolConsmptnDtls);

    /**
     * Global serial numbers are identified by serial, lot and other label together; a separate
     * FromCache getter and an add method work on the cached copy.
     */
    public YFS_Global_Serial_Num getGlobalSerialNum(YFSContext context,
    		String serialNo, String lotNo, String otherLabel);

    public YFS_Global_Serial_Num getGlobalSerialNumFromCache(YFSContext context, String serialStr, String lotStr, String otherLabel);


    public void addGlobalSerialNumToCache(YFSContext context, YFS_Global_Serial_Num globalSerialNum);


    public YFS_Inventory_Item_Node_Cost getInventoryItemNodeCost(YFSContext context,
        String inventoryItemNodeCostKey, String query1);

    public YFS_Inventory_Pending_Adj getInventoryPendingAdj(YFSContext context,
        String pendingAdjKey);

    /**
     * Tags can be fetched with or without the owning inventory item key.
     */
    public YFS_Inventory_Tag getInventoryTag(YFSContext context,
                                             String inventoryTagKey, String inventoryItemKey);

    public YFS_Inventory_Tag getInventoryTag(YFSContext context, String inventoryTagKey);

    /**
     * Shipments are fetched by key, or by organization code, ship node and shipment number.
     */
    public YFS_Inventory_Shipment getInventoryShipment(YFSContext context, String inventoryShipmentKey);

    public YFS_Inventory_Shipment getInventoryShipment(YFSContext context, String orgCode, String shipNode, String shipmentNo);

    public void addInventoryItemNodeCostRecord(YFSContext context, YFS_Inventory_Item_Node_Cost inventoryItemNodeCost);

    /**
     * forceInsert is the only difference from the two-argument overload.
     */
    public void addInventoryItemNodeCostRecord(YFSContext context, YFS_Inventory_Item_Node_Cost inventoryItemNodeCost, boolean forceInsert);

	public void addInventorySupplyAdditionalRecord(YFSContext context,
	        YFS_Inventory_Supply_Addnl inventorySupplyAddnl);

	/**
	 * Each add method takes one record object and returns nothing, so the caller gets no result
	 * showing whether the record was stored yet.
	 */
	public void addInventoryTagRecord(YFSContext context, YFS_Inventory_Tag inventoryTag) ;


	public void addInventoryActivityRecord(YFSContext context,    YFS_Inventory_Activity inventoryActivity);

	public void addInventoryReceiptRecord(YFSContext context, YFS_Inventory_Receipt inventoryReceipt);

	public void addInventoryShipmentRecord(YFSContext context, YFS_Inventory_Shipment inventoryShipment);

    public void addInventoryPendingAdjRecord(YFSContext context, YFS_Inventory_Pending_Adj pendingAdj);

    public void addInventoryAuditRecord(YFSContext context, YFS_Inventory_Audit inventoryAudit);

    /**
     * Gets the Transaction Singleton for the class
     * @return INVTransactionSingleton for the class
     */
    public <T extends INVTransactionSingleton> T getTransactionSingleton(Class<T> singletonClass);

    /**
     * Sets the Transaction Singleton for the class in the cache. If an instance is already
     * available in the cache for the class, then it is replaced.
     */
    public <T extends INVTransactionSingleton> void registerTransactionSingleton(Class<T> singletonClass,
                                                                                 T singleton);
    /**
     * Removes the Transaction Singleton for the class from the cache.
     */
    public <T extends INVTransactionSingleton> void  removeTransactionSingleton(Class<T> singletonClass);
    
    /**
     * Takes no class argument, unlike removeTransactionSingleton, which removes the entry for a
     * single class.
     */
    public void removeTransactionSingletons();
    /**
     * Insert cached inventory activities into the database
     */
    public void insertCachedInventoryActivities(YFSContext context);
    
    /**
     * Cost lookup keyed by transactional UOM and ship node key rather than by a cost record key,
     * with bInsertImmediately passed as a flag.
     */
    public YFS_Inventory_Item_Node_Cost getInventoryItemNodeCostFromCache(YFSContext context, 
                                    String sTransactionalUOM, String sShipNodeKey, 
                                    boolean bInsertImmediately);
}
