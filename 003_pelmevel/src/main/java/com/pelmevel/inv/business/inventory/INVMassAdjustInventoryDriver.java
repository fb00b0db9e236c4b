/*
 * Batches inventory adjustment writes for one transaction and keeps in-memory copies of the supply
 * and demand rows they touch. getInstance hands out one driver per transaction cache.
 * preProcessAdjustInventory takes the list of update structs and reads their catalog items into
 * the YCM cache; when more than one distinct inventory item is involved, it also tries to lock
 * those items in one query and preloads their supply rows. The insert, update and delete methods
 * then queue inserts and updates on each table's batch and collect deletes into OR-joined where
 * clauses, while refreshing this driver's supply or demand map or the shared INVTransactionCache.
 * postProcessAdjustInventory runs the collected deletes and flushes the batches; reset drops the
 * driver so the next getInstance builds a fresh one.
 */
package com.pelmevel.inv.business.inventory;

import com.ibm.afc.collections.YFSEntityHolder;
import com.pelmevel.inv.business.inventory.hotsku.YFSAvailHotSkuManager;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Item_Node_CostDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Node_ControlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Pending_AdjDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ReceiptDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_AddnlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.dbi.YFS_Inventory_Audit;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Inventory_Pending_Adj;
import com.pelmevel.shared.dbi.YFS_Inventory_Receipt;
import com.pelmevel.shared.dbi.YFS_Inventory_Shipment;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Addnl;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.inv.INVTransactionSingleton;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Transaction scoped driver for mass inventory adjustments. Inventory items are
 * read, locked and cached up front, and the resulting inserts, updates and
 * deletes are batched until postProcessAdjustInventory is called.
 */
public class INVMassAdjustInventoryDriver implements INVTransactionSingleton {
	/**
	 * Static logger used for the debug message on lock failure and for the named timers that
	 * bracket each phase below.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(INVMassAdjustInventoryDriver.class);

	/**
	 * This API will either create a new cache instance if it does not exist in the
	 * implied cache or return the existing one.
	 * 
	 * @param oEnv -
	 *             YFSContext to get cache from.
	 * @return A new/existing INVMassAdjustInventoryDriver object from the cache
	 *         implied.
	 */
	public static INVMassAdjustInventoryDriver getInstance(YFSContext oEnv) {
		// The driver lives in the per-transaction INVTransactionCache, so every caller sharing
		// oEnv's transaction gets the same instance, with the same pending delete clauses and the
		// same supply and demand maps.
		INVTransactionCache oCache = INVFactory.getCache(oEnv);

		INVMassAdjustInventoryDriver obj = (INVMassAdjustInventoryDriver) oCache

				.getTransactionSingleton(INVMassAdjustInventoryDriver.class);

		// Only the first call in a transaction builds a driver, and the hot SKU flag read at that
		// moment decides the class; changing the flag later does not affect an instance that is
		// already registered.
		if (obj == null) {
			if (YFSAvailHotSkuManager.bLockInventoryItemDuringInventoryAdjustments) {
				obj = new INVMassAdjustInventoryDriver();
			}

			else {
				/*
				 * This class is used instead of INVMassAdjustInventoryDriver when we want
				 * inventory adjusments to happen without the original behavior of locking the
				 * Inventory Item records.
				 */
				obj = new INVUpdateInventoryWithoutLockDriver();
			}

			// The instance is registered under this class as the key even when the no-lock
			// subclass was built, so getInstance and reset find either variant through the same
			// key.
			oCache.registerTransactionSingleton(INVMassAdjustInventoryDriver.class, obj);
		}

		return obj;
	}

	@Deprecated
	protected INVMassAdjustInventoryDriver() {
		super();
	}

	/**
	 * Returns this so a caller can chain enable() onto getInstance(). The flag starts false and
	 * only isEnabled reads it; after reset, the next getInstance builds a new driver whose flag is
	 * false again.
	 */
	public INVMassAdjustInventoryDriver enable() {
		isEnabled = true;

		return this;
	}

	/**
	 * Only unregisters the driver. The delete clauses and the cached supply and demand records
	 * held in this instance's fields are neither executed nor copied anywhere, so the next
	 * getInstance starts with none.
	 */
	public void reset(YFSContext oEnv) {
		INVTransactionCache oCache = INVFactory.getCache(oEnv);
		oCache.removeTransactionSingleton(INVMassAdjustInventoryDriver.class);
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * A null or empty list does nothing at all. Otherwise each struct adds one parenthesized
	 * ITEM_ID and ORGANIZATION_CODE term to each of two queries: one uses the inventory
	 * organization of the struct's organization, the other uses its catalog organization.
	 */
	public void preProcessAdjustInventory(YFSContext oEnv, List<YFS_INVENTORY_UPDATE_STRUCT> invUpdateStructList) {
		cat.beginTimer("preAdjustInventory");

		try {
			if (invUpdateStructList != null && !invUpdateStructList.isEmpty()) {
				PLTQueryBuilder inventoryItemQuery = new PLTQueryBuilder(YFS_Inventory_ItemDBHome.getInstance());
				PLTQueryBuilder catalogItemQuery = new PLTQueryBuilder(YFS_Inventory_ItemDBHome.getInstance());

				Iterator<YFS_INVENTORY_UPDATE_STRUCT> iterator = invUpdateStructList.iterator();

				while (iterator.hasNext()) {
					YFS_INVENTORY_UPDATE_STRUCT stUpd = (YFS_INVENTORY_UPDATE_STRUCT) iterator.next();
					// The organization is looked up per struct because one organization can name
					// different inventory and catalog organization codes. Example: structs for
					// item A under org X and item B under org Y give (ITEM_ID = A AND
					// ORGANIZATION_CODE = X's inventory org) OR (ITEM_ID = B AND ORGANIZATION_CODE
					// = Y's inventory org).
					YFS_Organization org = INVInventoryConfigHolder.getInstance(oEnv)
							.getOrganizationDefinition(oEnv,
									stUpd.oInv.oInventoryOrgItemXref.sOrganizationCode);

					appendInventoryItemQuery(inventoryItemQuery, stUpd.oInv, org.getInventory_Organization_Code());
					appendCatalogItemQuery(catalogItemQuery, stUpd.oInv, org.getCatalog_Organization_Code());

					// OR is appended only when another struct follows, so n structs give n terms
					// joined by n-1 ORs with no trailing OR. Duplicate structs simply repeat a
					// term.
					if (iterator.hasNext()) {
						inventoryItemQuery.appendOR();
						catalogItemQuery.appendOR();
					}
				}

				/**
				 * First read and cache Catalog Items.
				 */
				readAndCacheCatalogItems(oEnv, catalogItemQuery);

				/**
				 * Try to lock all Inventory Item records in a single SQL and cache them.
				 */
				tryLockingAndCacheInventoryItems(oEnv, inventoryItemQuery, invUpdateStructList);
			}
		}

		finally {
			// The timer is closed even when an organization lookup or one of the queries throws.
			cat.endTimer("preAdjustInventory");
		}
	}

	/**
	 * Queues the update on the supply batch, then replaces any cached supply that matches on the
	 * ten identity fields. Later checkExistingInventorySupply calls in this transaction therefore
	 * see the new values without a query.
	 */
	public void updateInventorySupply(YFSContext oEnv, YFS_Inventory_Supply oSupply) {
		YFS_Inventory_SupplyDBHome.getInstance().addToBatch(oEnv, oSupply);

		/**
		 * This call will cache the latest supply object in the cache map.
		 */
		addOrReplaceCachedInventorySupplyRecord(oSupply);
	}

	/**
	 * Same as updateInventorySupply but queued as an insert; the cached supply map does not
	 * distinguish inserted rows from updated ones.
	 */
	public void insertInventorySupply(YFSContext oEnv, YFS_Inventory_Supply oSupply) {
		YFS_Inventory_SupplyDBHome.getInstance().addToBatchForInsert(oEnv, oSupply);

		/**
		 * This call will cache the latest supply object in the cache map.
		 */
		addOrReplaceCachedInventorySupplyRecord(oSupply);
	}

	/**
	 * Unlike the supply record, the additional record goes into the shared INVTransactionCache
	 * rather than into this driver's own map.
	 */
	public void insertInventorySupplyAdditional(YFSContext oYFSEnv, YFS_Inventory_Supply_Addnl oSupplyAddnl) {
		YFS_Inventory_Supply_AddnlDBHome.getInstance().addToBatchForInsert(oYFSEnv, oSupplyAddnl);
		INVFactory.getCache(oYFSEnv).addInventorySupplyAdditionalRecord(oYFSEnv, oSupplyAddnl);
	}

	public void deleteInventorySupplyAddnl(YFSContext oEnv, YFS_Inventory_Supply_Addnl oSupplyAddnl) {
		// The first call creates the builder and later calls prepend OR, so n calls build (key1)
		// OR (key2) ... OR (keyn), which runs as one delete in postProcessAdjustInventory. Nothing
		// is removed from any cache here.
		if (deleteInventorySupplyAddnlQuery == null)
			deleteInventorySupplyAddnlQuery = new PLTQueryBuilder(YFS_Inventory_Supply_AddnlDBHome.getInstance());
		else
			deleteInventorySupplyAddnlQuery.appendOR();

		deleteInventorySupplyAddnlQuery.appendOpenParenthesis();

		deleteInventorySupplyAddnlQuery.appendString("INVENTORY_SUPPLY_ADDNL_KEY", "=",
				oSupplyAddnl.getInventory_Supply_Addnl_Key());

		deleteInventorySupplyAddnlQuery.appendCloseParenthesis();
	}

	public void deleteInventorySupply(YFSContext oEnv, YFS_Inventory_Supply oSupply) {
		// Uses the same OR accumulation as the additional-record delete, keyed on
		// INVENTORY_SUPPLY_KEY; repeated calls for one key just repeat its term.
		if (deleteInventorySupplyQuery == null)
			deleteInventorySupplyQuery = new PLTQueryBuilder(YFS_Inventory_SupplyDBHome.getInstance());
		else
			deleteInventorySupplyQuery.appendOR();

		deleteInventorySupplyQuery.appendOpenParenthesis();

		// The database delete matches on the supply key alone, while the cache removal that
		// follows matches on the ten identity fields used by checkInventorySupplyExists.
		deleteInventorySupplyQuery.appendString("INVENTORY_SUPPLY_KEY", "=", oSupply.getInventory_Supply_Key());
		deleteInventorySupplyQuery.appendCloseParenthesis();

		/**
		 * The record is deleted, so drop it from the cached supply records.
		 */
		removeInventorySupplyRecord(oSupply);
	}

	/**
	 * The tag, activity, item node cost, receipt, audit, shipment and pending adjustment writes in
	 * this class all follow one pattern. They queue the record on the table's batch and then hand
	 * it to the shared INVTransactionCache, and none of them touch this driver's own maps.
	 */
	public void updateInventoryTag(YFSContext oEnv, YFS_Inventory_Tag oInvTag) {
		YFS_Inventory_TagDBHome.getInstance().addToBatch(oEnv, oInvTag);

		/**
		 * Cache the tag record in the INVTransactionCache so that later readers in the
		 * same transaction need not query it again.
		 */
		INVFactory.getCache(oEnv).addInventoryTagRecord(oEnv, oInvTag);
	}

	public void insertInventoryTag(YFSContext oEnv, YFS_Inventory_Tag oInvTag) {
		YFS_Inventory_TagDBHome.getInstance().addToBatchForInsert(oEnv, oInvTag);
		INVFactory.getCache(oEnv).addInventoryTagRecord(oEnv, oInvTag);
	}

	/**
	 * Takes a caller-built where clause rather than a record. Each clause is wrapped in
	 * parentheses and OR-joined, so one delete covers every call. No cache is touched for node
	 * control rows.
	 */
	public void deleteInventoryNodeControl(YFSContext oEnv, PLTQueryBuilder deleteQuery) {
		if (deleteNodeInventoryQuery == null)
			deleteNodeInventoryQuery = new PLTQueryBuilder(YFS_Inventory_Node_ControlDBHome.getInstance(), true);
		else
			deleteNodeInventoryQuery.appendOR();

		deleteNodeInventoryQuery.appendOpenParenthesis();
		deleteNodeInventoryQuery.appendQueryBuilder(deleteQuery);
		deleteNodeInventoryQuery.appendCloseParenthesis();
	}

	public void insertInventoryActivity(YFSContext oEnv, YFS_Inventory_Activity oInvAct) {
		YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(oEnv, oInvAct);
		INVFactory.getCache(oEnv).addInventoryActivityRecord(oEnv, oInvAct);
	}

	public void updateInventoryItemNodeCost(YFSContext oEnv, YFS_Inventory_Item_Node_Cost oItemNodeCost) {
		YFS_Inventory_Item_Node_CostDBHome.getInstance().addToBatch(oEnv, oItemNodeCost);
		INVFactory.getCache(oEnv).addInventoryItemNodeCostRecord(oEnv, oItemNodeCost);
	}

	public void insertInventoryItemNodeCost(YFSContext oEnv, YFS_Inventory_Item_Node_Cost oItemNodeCost) {
		YFS_Inventory_Item_Node_CostDBHome.getInstance().addToBatchForInsert(oEnv, oItemNodeCost);
		INVFactory.getCache(oEnv).addInventoryItemNodeCostRecord(oEnv, oItemNodeCost);
	}

	public void insertInventoryReceipt(YFSContext oEnv, YFS_Inventory_Receipt oInvReceipt) {
		YFS_Inventory_ReceiptDBHome.getInstance().addToBatchForInsert(oEnv, oInvReceipt);
		INVFactory.getCache(oEnv).addInventoryReceiptRecord(oEnv, oInvReceipt);
	}

	public void insertInventoryAudit(YFSContext oEnv, YFS_Inventory_Audit oInventoryAudit) {
		YFS_Inventory_AuditDBHome.getInstance().addToBatchForInsert(oEnv, oInventoryAudit);
		INVFactory.getCache(oEnv).addInventoryAuditRecord(oEnv, oInventoryAudit);
	}

	public void insertInventoryShipment(YFSContext oEnv, YFS_Inventory_Shipment oInvShipment) {
		YFS_Inventory_ShipmentDBHome.getInstance().addToBatchForInsert(oEnv, oInvShipment);
		INVFactory.getCache(oEnv).addInventoryShipmentRecord(oEnv, oInvShipment);
	}

	public void updateInventoryShipment(YFSContext oEnv, YFS_Inventory_Shipment oInvShipment) {
		YFS_Inventory_ShipmentDBHome.getInstance().addToBatch(oEnv, oInvShipment);
		INVFactory.getCache(oEnv).addInventoryShipmentRecord(oEnv, oInvShipment);
	}

	public void insertInventoryPendingAdj(YFSContext oEnv, YFS_Inventory_Pending_Adj oInvPendingAdj) {
		YFS_Inventory_Pending_AdjDBHome.getInstance().addToBatchForInsert(oEnv, oInvPendingAdj);
		INVFactory.getCache(oEnv).addInventoryPendingAdjRecord(oEnv, oInvPendingAdj);
	}

	public void updateInventoryPendingAdj(YFSContext oEnv, YFS_Inventory_Pending_Adj oInvPendingAdj) {
		YFS_Inventory_Pending_AdjDBHome.getInstance().addToBatch(oEnv, oInvPendingAdj);
		INVFactory.getCache(oEnv).addInventoryPendingAdjRecord(oEnv, oInvPendingAdj);
	}

	/**
	 * Deletes run first, in the order node control, supply, supply additional, and each runs only
	 * if at least one delete of that kind was requested. Every listed batch is then executed once,
	 * with audit last. The delete clauses collected in this driver's fields are executed only
	 * here.
	 */
	public void postProcessAdjustInventory(YFSContext oEnv) {
		cat.beginTimer("postAdjustInventory");

		try {
			/**
			 * Run the collected deletes first.
			 */
			if (deleteNodeInventoryQuery != null) {
				YFS_Inventory_Node_ControlDBHome.getInstance().deleteWithWhere(oEnv, deleteNodeInventoryQuery);
			}

			if (deleteInventorySupplyQuery != null) {
				YFS_Inventory_SupplyDBHome.getInstance().deleteWithWhere(oEnv, deleteInventorySupplyQuery);
			}

			if (deleteInventorySupplyAddnlQuery != null) {
				YFS_Inventory_Supply_AddnlDBHome.getInstance().deleteWithWhere(oEnv, deleteInventorySupplyAddnlQuery);
			}

			/*
			 * Flush the batched inserts and updates.
			 */
			YFS_Inventory_SupplyDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Supply.newInstance(oEnv));
			// Each executeBatch receives a new entity instance of its table. The queued rows were
			// added through the DBHome singletons with oEnv, not stored in this driver's fields.
			YFS_Inventory_Supply_AddnlDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Supply_Addnl.newInstance(oEnv));
			YFS_Inventory_TagDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Tag.newInstance(oEnv));
			YFS_Inventory_ActivityDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Activity.newInstance(oEnv));
			YFS_Inventory_ReceiptDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Receipt.newInstance(oEnv));
			YFS_Inventory_ShipmentDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Shipment.newInstance(oEnv));
			YFS_Inventory_Item_Node_CostDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Item_Node_Cost.newInstance(oEnv));
			YFS_Inventory_Pending_AdjDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Pending_Adj.newInstance(oEnv));

			YFS_Inventory_AuditDBHome.getInstance().executeBatch(oEnv, YFS_Inventory_Audit.newInstance(oEnv));
		}

		finally {
			cat.endTimer("postAdjustInventory");
		}
	}

	/**
	 * This API will read all the catalog items that are passed to the insert or
	 * update inventory APIs and add them to the YCM transaction cache. This way
	 * each part of the code does not need to open a new cursor.
	 * 
	 * @param oEnv topmost context.
	 */
	private void readAndCacheCatalogItems(YFSContext oEnv, PLTQueryBuilder catalogItemQuery) {
		cat.beginTimer("readAndCacheCatalogItems");

		try {
			// Integer.MAX_VALUE as the row limit returns every item matching any ITEM_ID and
			// catalog organization term, all in one query.
			List<YFS_Item> catalogItems = YFS_ItemDBHome.getInstance()
					.listWithWhere(oEnv, catalogItemQuery, Integer.MAX_VALUE);

			YCMTransactionCache oCache = YCMFactory.getInstance().getCache(oEnv);
			Iterator<YFS_Item> iterator = catalogItems.iterator();

			while (iterator.hasNext()) {
				YFS_Item catalogItem = (YFS_Item) iterator.next();

				// An item whose inherit flag is void gets the flag set to Y and an empty query map
				// attached under MapQueryKey, and then loadDataFromClassification runs on it
				// before it is cached. An item whose flag is already set is cached exactly as
				// read.
				if (YFCCommon.isVoid(catalogItem.getInherit_Attrs_From_Classification())) {
					catalogItem.setInherit_Attrs_From_Classification("Y");

					HashMap queryMap = new HashMap();
					catalogItem.setAttribute("MapQueryKey", queryMap);

					catalogItem.loadDataFromClassification();
				}

				oCache.addItemToMaps(catalogItem);
			}
		}

		finally {
			cat.endTimer("readAndCacheCatalogItems");
		}
	}

	/**
	 * This API reads the inventory items and, when more than
	 * INV_MAX_ITEMS_BEFORE_CACHING distinct items are involved, tries to lock them
	 * in a single SQL and caches them. Index 0 of the lock result tells whether the
	 * items are locked, index 1 whether the existing supply records may be loaded.
	 */
	private void tryLockingAndCacheInventoryItems(YFSContext oEnv, PLTQueryBuilder inventoryItemQuery,
			List<YFS_INVENTORY_UPDATE_STRUCT> invUpdateStructList) {
		cat.beginTimer("tryLockingAndCacheInventoryItems");

		try {
			// One query returns every inventory item matching any struct's item ID and inventory
			// organization. The holder then indexes these rows both by InventoryItemKey and by
			// ItemID, so they can be found per struct and per key.
			List<YFS_Inventory_Item> unlockedInventoryItems = YFS_Inventory_ItemDBHome.getInstance()
					.listWithWhere(oEnv, inventoryItemQuery, Integer.MAX_VALUE);
			YFSEntityHolder<YFS_Inventory_Item> inventoryItemHolder = new YFSEntityHolder();
			Iterator<YFS_Inventory_Item> iterator = unlockedInventoryItems.iterator();

			while (iterator.hasNext()) {
				YFS_Inventory_Item unlockedInventoryItem = (YFS_Inventory_Item) iterator.next();
				inventoryItemHolder.put(unlockedInventoryItem, "InventoryItemKey",
						unlockedInventoryItem.getInventory_Item_Key());
				inventoryItemHolder.put(unlockedInventoryItem, "ItemID", unlockedInventoryItem.getItem_Id());
			}

			HashSet<String> inventoryItemKeys = new HashSet();
			HashSet<String> nodeKeys = new HashSet();
			HashSet<String> supplyTypes = new HashSet();
			Iterator<YFS_INVENTORY_UPDATE_STRUCT> iteratorUpdateStruct = invUpdateStructList.iterator();

			while (iteratorUpdateStruct.hasNext()) {
				YFS_INVENTORY_UPDATE_STRUCT stUpd = (YFS_INVENTORY_UPDATE_STRUCT) iteratorUpdateStruct.next();
				// A struct adds nothing when no row read above matches its item ID, UOM, product
				// class and organization code, so items that do not exist yet are neither locked
				// nor cached here.
				YFS_Inventory_Item matchingInventoryItem = getMatchingInventoryItem(stUpd.oInv, inventoryItemHolder);

				if (matchingInventoryItem != null) {
					inventoryItemKeys.add(matchingInventoryItem.getInventory_Item_Key());
					nodeKeys.add(stUpd.sShipNode);

					// The supply types of both the to supply and the from supply are collected; a
					// null supply on either side adds nothing.
					if (stUpd.oPassedToSupply != null) {
						supplyTypes.add(stUpd.oPassedToSupply.getSupply_Type());
					}

					if (stUpd.oPassedFromSupply != null) {
						supplyTypes.add(stUpd.oPassedFromSupply.getSupply_Type());
					}
				}
			}

			// With the threshold at 1, this branch needs at least two distinct inventory item
			// keys. Example: three structs on items K1, K1 and K2 give two keys and enter it,
			// while an adjustment on one item skips locking and caching entirely.
			if (inventoryItemKeys.size() > INV_MAX_ITEMS_BEFORE_CACHING) {
				/**
				 * We are getting into the cache execution flow only if we have to update more
				 * than INV_MAX_ITEMS_BEFORE_CACHING items!
				 */
				boolean[] bResults = lockInventoryItemsForSupplyUpdates(oEnv, inventoryItemKeys);
				// Every fetched row with a collected key is added even when the lock failed, with
				// bResults[0] telling the cache whether it is locked. selectWithKey can return
				// several rows for one key, and each of them is added.
				INVTransactionCache oCache = INVFactory.getCache(oEnv);
				Iterator<String> iteratorPrimaryKey = inventoryItemKeys.iterator();

				while (iteratorPrimaryKey.hasNext()) {
					String invItemKey = (String) iteratorPrimaryKey.next();
					List<YFS_Inventory_Item> inventoryItems = inventoryItemHolder
							.selectWithKey("InventoryItemKey", invItemKey);
					Iterator<YFS_Inventory_Item> iteratorCached = inventoryItems.iterator();

					while (iteratorCached.hasNext()) {
						YFS_Inventory_Item inventoryItem = (YFS_Inventory_Item) iteratorCached.next();
						oCache.addInventoryItem(oEnv, inventoryItem, bResults[0]);
					}
				}

				// Supply rows are preloaded only when index 1 is true; in this class both indexes
				// come from the same lock outcome.
				if (bResults[1]) {
					/* We have locked all unique Inventory Item Keys */
					loadExistingInventorySupplyRecords(oEnv, inventoryItemKeys, nodeKeys, supplyTypes);
				}
			}
		}

		finally {
			cat.endTimer("tryLockingAndCacheInventoryItems");
		}
	}

	/**
	 * One SELECT with an IN list over every collected key locks all the rows together. A
	 * YFCDBException is caught and turned into false in both result slots instead of failing the
	 * adjustment, while other exceptions propagate. The method is protected, so a subclass can
	 * return different flags.
	 */
	protected boolean[] lockInventoryItemsForSupplyUpdates(YFSContext oEnv,
			HashSet<String> inventoryItemKeys) {
		boolean[] arrResults = new boolean[2];
		PLTQueryBuilder lockQuery = new PLTQueryBuilder(YFS_Inventory_ItemDBHome.getInstance());

		lockQuery.appendStringForIN("INVENTORY_ITEM_KEY",
				(String[]) inventoryItemKeys.toArray(new String[inventoryItemKeys.size()]));
		boolean lockObtained = true;

		try {
			/**
			 * Lock all Inventory Item Keys in a single SQL.
			 */
			YFS_Inventory_ItemDBHome.getInstance().selectWithWhere(oEnv, lockQuery, true, false);
		}

		catch (YFCDBException ex) {
			lockObtained = false;

			/*
			 * Not fatal: the records will be locked individually later, so the failure is
			 * only written out in DEBUG.
			 */
			cat.debug("Inventory Items in Mass Mode Could Not Be Locked. No Problem!! records will be locked individually.");
			cat.debug(ex);
		}

		arrResults[0] = lockObtained;
		arrResults[1] = lockObtained;
		return arrResults;
	}

	/**
	 * Returns the first row carrying the struct's item ID whose UOM, product class and
	 * organization code also equal the struct's, compared with YFCCommon.equals. Returns null when
	 * no row matches.
	 */
	private YFS_Inventory_Item getMatchingInventoryItem(YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSEntityHolder<YFS_Inventory_Item> aInventoryItemHolder) {
		List<YFS_Inventory_Item> matchingInventoryItems = aInventoryItemHolder.selectWithKey("ItemID",
				oInv.oInventoryOrgItemXref.sItemId);

		Iterator<YFS_Inventory_Item> iterator = matchingInventoryItems.iterator();

		while (iterator.hasNext()) {
			YFS_Inventory_Item matchingInventoryItem = (YFS_Inventory_Item) iterator.next();

			if (YFCCommon.equals(matchingInventoryItem.getUom(), oInv.oInventoryOrgItemXref.sUOM)
					&& YFCCommon.equals(matchingInventoryItem.getProduct_Class(),
					oInv.oInventoryOrgItemXref.sProductClass)
					&& YFCCommon.equals(matchingInventoryItem.getOrganization_Code(),
					oInv.oInventoryOrgItemXref.sOrganizationCode)) {
				return matchingInventoryItem;
			}
		}

		return null;
	}

	/**
	 * Adds one parenthesized term and no OR; the calling loop joins the terms.
	 */
	private void appendInventoryItemQuery(PLTQueryBuilder inventoryItemQuery, YFS_INVENTORY_MAIN_STRUCT oInv,
			String inventoryOrg) {
		inventoryItemQuery.appendOpenParenthesis();
		inventoryItemQuery.appendString("ITEM_ID", "=", oInv.oInventoryOrgItemXref.sItemId);
		inventoryItemQuery.appendAND();
		inventoryItemQuery.appendString("ORGANIZATION_CODE", "=", inventoryOrg);
		inventoryItemQuery.appendCloseParenthesis();
	}

	/**
	 * Has the same shape as the inventory term, but uses the catalog organization code.
	 */
	private void appendCatalogItemQuery(PLTQueryBuilder catalogItemQuery, YFS_INVENTORY_MAIN_STRUCT oInv,
										String catalogOrg) {
		catalogItemQuery.appendOpenParenthesis();
		catalogItemQuery.appendString("ITEM_ID", "=", oInv.oInventoryOrgItemXref.sItemId);
		catalogItemQuery.appendAND();
		catalogItemQuery.appendString("ORGANIZATION_CODE", "=", catalogOrg);
		catalogItemQuery.appendCloseParenthesis();
	}

	/**
	 * The three IN lists filter independently, so the query can fetch combinations that no struct
	 * asked for. Example: keys {K1, K2}, type {T} and nodes {N1, N2} match all four key and node
	 * pairs. Every fetched row is stored through addOrReplaceCachedInventorySupplyRecord.
	 */
	private void loadExistingInventorySupplyRecords(YFSContext oYFSEnv, Set<String> inventoryItemKeys,
													Set<String> nodeKeys, Set<String> supplyTypes) {
		cat	.beginTimer("loadExistingInventorySupplyRecords");

		YFS_Inventory_SupplyDBHome dbHome = YFS_Inventory_SupplyDBHome.getInstance();
		PLTQueryBuilder query = new PLTQueryBuilder(dbHome);

		query.appendStringForIN("INVENTORY_ITEM_KEY",
				(String[]) inventoryItemKeys.toArray(new String[inventoryItemKeys.size()]));
		query.appendAND();
		query.appendStringForIN("SUPPLY_TYPE", (String[]) supplyTypes.toArray(new String[supplyTypes.size()]));
		query.appendAND();
		query.appendStringForIN("SHIPNODE_KEY", (String[]) nodeKeys.toArray(new String[nodeKeys.size()]));

		List<YFS_Inventory_Supply> inventorySupplyRecords = dbHome.listWithWhere(oYFSEnv, query, Integer.MAX_VALUE);
		Iterator<YFS_Inventory_Supply> iterator = inventorySupplyRecords.iterator();

		while (iterator.hasNext()) {
			YFS_Inventory_Supply inventorySupplyRecord = (YFS_Inventory_Supply) iterator.next();
			addOrReplaceCachedInventorySupplyRecord(inventorySupplyRecord);
		}

		cat.endTimer("loadExistingInventorySupplyRecords");
	}

	/**
	 * Looks first in this driver's supply map under oSupply's inventory item key. It reads the
	 * database only on a cache miss with a non-null query; with a null query, a miss returns null.
	 */
	public YFS_Inventory_Supply checkExistingInventorySupply(YFSContext oEnv, YFS_Inventory_Supply oSupply,
			PLTQueryBuilder qryExistingInventorySupply) {
		cat.beginTimer("checkExistingInventorySupply");

		try {
			List<YFS_Inventory_Supply> existingInventorySupplies = findExistingInventorySupplyList(oSupply);
			YFS_Inventory_Supply retval = checkInventorySupplyExists(oSupply, existingInventorySupplies);

			if (retval == null && qryExistingInventorySupply != null) {

				/**
				 * Not found in the cache, so read it from the database.
				 */
				YFS_Inventory_Supply oNewSupply = YFS_Inventory_SupplyDBHome.getInstance()
						.selectWithWhere(oEnv, qryExistingInventorySupply);

				if (oNewSupply != null) {
					existingInventorySupplies.add(oNewSupply);
				}

				retval = oNewSupply;
			}

			return retval;
		}

		finally {
			cat.endTimer("checkExistingInventorySupply");
		}
	}

	/**
	 * Defines which supply row counts as the same within one item's list. Ship node, supply type,
	 * tag, segment type, segment, ETA, ship-by date and the three reference fields must all match.
	 * The item key is not compared because each list already belongs to one item, and the first
	 * match wins.
	 */
	private YFS_Inventory_Supply checkInventorySupplyExists(YFS_Inventory_Supply oSupply,
			List<YFS_Inventory_Supply> existingInventorySupplies) {
		Iterator<YFS_Inventory_Supply> iterator = existingInventorySupplies.iterator();

		while (iterator.hasNext()) {
			YFS_Inventory_Supply existingInventorySupply = (YFS_Inventory_Supply) iterator.next();

			if (YFCCommon.equals(oSupply.getShipnode_Key(), existingInventorySupply.getShipnode_Key())
					&& YFCCommon.equals(oSupply.getSupply_Type(), existingInventorySupply.getSupply_Type())
					&& YFCCommon.equals(oSupply.getInventory_Tag_Key(), existingInventorySupply.getInventory_Tag_Key())
					&& YFCCommon.equals(oSupply.getSegment_Type(), existingInventorySupply.getSegment_Type())
					&& YFCCommon.equals(oSupply.getSegment(), existingInventorySupply.getSegment())
					&& oSupply.getEta().equals(existingInventorySupply.getEta())
					&& oSupply.getShip_By_Date().equals(existingInventorySupply.getShip_By_Date())
					&& YFCCommon.equals(oSupply.getSupply_Reference_Type(),
					existingInventorySupply.getSupply_Reference_Type())
					&& YFCCommon.equals(oSupply.getSupply_Reference(), existingInventorySupply.getSupply_Reference())
					&& YFCCommon.equals(oSupply.getSupply_Line_Reference(),
					existingInventorySupply.getSupply_Line_Reference())) {

				return existingInventorySupply;
			}
		}

		return null;
	}

	/**
	 * Returns the list mapped to the item key. When YFCCommon.isVoid judges that list void, it
	 * returns a new empty list that is not yet in the map; addOrReplaceCachedInventorySupplyRecord
	 * is what stores such a list.
	 */
	private List<YFS_Inventory_Supply> findExistingInventorySupplyList(YFS_Inventory_Supply oSupply) {
		cat.beginTimer("checkExistingInventorySupply");

		try {
			List<YFS_Inventory_Supply> existingInventorySupplyList = mapExistingInventorySupply
					.get(oSupply.getInventory_Item_Key());

			if (YFCCommon.isVoid(existingInventorySupplyList)) {
				existingInventorySupplyList = new ArrayList();
			}

			return existingInventorySupplyList;
		}

		finally {
			cat.endTimer("checkExistingInventorySupply");
		}
	}

	/**
	 * After each update on a supply record for the current driver instance, the
	 * existing supply cached object is replaced with this fresh record, so that
	 * later supply updates in the same transaction can find it in the cache.
	 */
	protected void addOrReplaceCachedInventorySupplyRecord(YFS_Inventory_Supply inventorySupplyRecord) {
		// Removing and then appending moves the fresh record to the end of its list and keeps one
		// entry per identity if the list held one before. The put stores the list even when it was
		// newly created. Example: an updated row for K1, node N1, type T and ETA E replaces the
		// cached row with the same fields, so K1's list keeps its size.
		List<YFS_Inventory_Supply> existingSupplyList = removeInventorySupplyRecord(inventorySupplyRecord);

		existingSupplyList.add(inventorySupplyRecord);
		mapExistingInventorySupply.put(inventorySupplyRecord.getInventory_Item_Key(), existingSupplyList);
	}

	/**
	 * Removes the cached supply matching the record from its item's list, and returns that list.
	 */
	private List<YFS_Inventory_Supply> removeInventorySupplyRecord(YFS_Inventory_Supply inventorySupplyRecord) {
		// Only the first matching entry is removed. The list is returned whether or not anything
		// matched, so the caller can append to it.
		List<YFS_Inventory_Supply> existingSupplyList = findExistingInventorySupplyList(inventorySupplyRecord);
		YFS_Inventory_Supply existingInvSupply = checkInventorySupplyExists(inventorySupplyRecord, existingSupplyList);

		if (existingInvSupply != null) {
			existingSupplyList.remove(existingInvSupply);
		}
		return existingSupplyList;
	}

	/**
	 * Set only by enable(); a driver built after reset starts with it false again.
	 */
	private boolean isEnabled = false;
	/**
	 * Each of the three delete builders stays null until the first delete call of its kind, and
	 * postProcessAdjustInventory skips any table whose builder is still null.
	 */
	private PLTQueryBuilder deleteNodeInventoryQuery = null;
	private PLTQueryBuilder deleteInventorySupplyQuery = null;
	private PLTQueryBuilder deleteInventorySupplyAddnlQuery = null;
	/**
	 * Holds the supply rows known in this transaction, grouped by inventory item key. It is filled
	 * by the preload and by every supply insert or update, and it is trimmed by
	 * deleteInventorySupply.
	 */
	private HashMap<String, List<YFS_Inventory_Supply>> mapExistingInventorySupply = new HashMap();
	/**
	 * The number of distinct item keys must exceed this count before locking and supply preloading
	 * happen; with a value of 1, two or more keys are needed.
	 */
	private static int INV_MAX_ITEMS_BEFORE_CACHING = 1;

	/**
	 * Cached existing inventory demand records, keyed by inventory item key.
	 */
	private HashMap<String, List<YFS_Inventory_Demand>> mapCachedExistingInventoryDemand = new HashMap<String, List<YFS_Inventory_Demand>>();

	/**
	 * Get existing inventory demand object into the cache if not already available in it.
	 * Check whether the existing map already containing the Inventory Item Key of the input demand object
	 * or not and if yes, iterate the list of objects mapped for it and if any demand object matches
	 * the comparison then return that cached demand object, otherwise read it from DB.
	 */
	protected YFS_Inventory_Demand getExistingInventoryDemandFromCache(YFSContext oEnv, YFS_Inventory_Demand oDemand, PLTQueryBuilder qryInventoryDemand)
	{
		cat.beginTimer("getExistingInventoryDemandFromCache") ;
		List<YFS_Inventory_Demand> oInvDemandList = null;
		YFS_Inventory_Demand oRtnDemand = null;
		// A cache miss happens either when no list exists for the item key or when no entry
		// matches all twelve compared fields. In both cases the database is read with the caller's
		// query.
		oInvDemandList = mapCachedExistingInventoryDemand.get(oDemand.getInventory_Item_Key());

		if( oInvDemandList != null )
		{
			Iterator <YFS_Inventory_Demand> oInvDemandItr = oInvDemandList.iterator();

			while (oInvDemandItr.hasNext()) {
				YFS_Inventory_Demand oInvDemand = (YFS_Inventory_Demand)oInvDemandItr.next();

				if( compareInventoryDemandObject(oDemand, oInvDemand) ){
					oRtnDemand = oInvDemand;
					break;
				}
			}
		}

		if( oRtnDemand == null )
		{
			// Only a non-null row is cached, appended to the existing list or to a new list that
			// is then stored. A null read leaves the map unchanged and returns null, so the next
			// call for the same demand queries the database again.
			YFS_Inventory_Demand oInvDemand = YFS_Inventory_DemandDBHome.getInstance().selectWithWhere(oEnv, qryInventoryDemand);

			if(oInvDemand != null )
			{
				if(oInvDemandList == null) {
					oInvDemandList = new ArrayList<YFS_Inventory_Demand>();
				}

				oInvDemandList.add(oInvDemand);

				mapCachedExistingInventoryDemand.put(oDemand.getInventory_Item_Key(), oInvDemandList);

				oRtnDemand = oInvDemand;
			}
		}

		cat.endTimer("getExistingInventoryDemandFromCache") ;

		return oRtnDemand;
	}

	/**
	 * comparing the given two Inventory Demand objects provided in the input.
	 */
	private boolean compareInventoryDemandObject(YFS_Inventory_Demand oSourceInvDemand, YFS_Inventory_Demand oTargetInvDemand)
	{

		// Twelve fields decide identity, including the item key. The three dates are compared with
		// YFCDateUtils.EQ, while the supply comparison calls equals on its dates.
		if(YFCCommon.equals(oSourceInvDemand.getInventory_Item_Key(), oTargetInvDemand.getInventory_Item_Key()) &&
				YFCCommon.equals(oSourceInvDemand.getDemand_Type(), oTargetInvDemand.getDemand_Type()) &&
				YFCCommon.equals(oSourceInvDemand.getInventory_Tag_Key(), oTargetInvDemand.getInventory_Tag_Key()) &&
				YFCCommon.equals(oSourceInvDemand.getShipnode_Key(), oTargetInvDemand.getShipnode_Key()) &&
				YFCCommon.equals(oSourceInvDemand.getOwner_Key(), oTargetInvDemand.getOwner_Key()) &&
				YFCCommon.equals(oSourceInvDemand.getSegment(), oTargetInvDemand.getSegment()) &&
				YFCCommon.equals(oSourceInvDemand.getSegment_Type(), oTargetInvDemand.getSegment_Type()) &&
				YFCDateUtils.EQ(oSourceInvDemand.getDemand_Ship_Date(), oTargetInvDemand.getDemand_Ship_Date(), false) &&
				YFCDateUtils.EQ(oSourceInvDemand.getDemand_Cancel_Date(), oTargetInvDemand.getDemand_Cancel_Date(), false) &&
				YFCDateUtils.EQ(oSourceInvDemand.getMin_Ship_By_Date(), oTargetInvDemand.getMin_Ship_By_Date(), false) &&
				YFCCommon.equals(oSourceInvDemand.getDemand_Reference_Type(), oTargetInvDemand.getDemand_Reference_Type()) &&
				YFCCommon.equals(oSourceInvDemand.getDemand_Reference(), oTargetInvDemand.getDemand_Reference()))
		{
			return true ;
		}

		return false;
	}


	/**
	 * This method adds the update of the object oUpdateDemand to the PLT batch execution list
	 * and refreshes the cached demand record with it.
	 */
	protected void updateInventoryDemand(YFSContext oEnv, YFS_Inventory_Demand oUpdateDemand)
	{
		// The demand map is refreshed right after the update is queued, so a later
		// getExistingInventoryDemandFromCache for the same demand returns this object without a
		// query.
		YFS_Inventory_DemandDBHome.getInstance().addToBatch(oEnv, oUpdateDemand);

		manageExistingInventoryDemandCacheMapWith(oUpdateDemand);
	}

	/**
	 * This method adds the insert of the provided oInsertInvDemand to the PLT batch execution list
	 * and refreshes the cached demand record with it.
	 */
	protected void insertInventoryDemand(YFSContext oEnv, YFS_Inventory_Demand oInsertInvDemand)
	{
		// An inserted demand is cached the same way as an updated one, so a lookup later in the
		// transaction finds it before any batch has been executed here.
		YFS_Inventory_DemandDBHome.getInstance().addToBatchForInsert(oEnv, oInsertInvDemand);

		manageExistingInventoryDemandCacheMapWith(oInsertInvDemand);
	}

	/**
	 * This method keeps the cached demand records current with the given demand record.
	 */
	protected void manageExistingInventoryDemandCacheMapWith(YFS_Inventory_Demand oDemandToUpdate)
	{
		cat.beginTimer("updateExistingInventoryDemandCacheMap");

		// When the item key already has a list, the first entry matching all twelve fields is
		// removed and the new record is appended, so it ends up last; with no match, the record is
		// only appended. Removing through the iterator and breaking right after the add keeps the
		// loop from iterating the list after it has changed.
		if(mapCachedExistingInventoryDemand.containsKey(oDemandToUpdate.getInventory_Item_Key()))
		{
			List<YFS_Inventory_Demand> lstInvDemand = mapCachedExistingInventoryDemand.get(oDemandToUpdate.getInventory_Item_Key());
			boolean bUpdated = false;
			Iterator<YFS_Inventory_Demand> oDemandListItr = lstInvDemand.iterator();

			while(oDemandListItr.hasNext())
			{
				YFS_Inventory_Demand oInvDemand = (YFS_Inventory_Demand) oDemandListItr.next();

				if (compareInventoryDemandObject(oInvDemand, oDemandToUpdate))
				{
					oDemandListItr.remove();
					lstInvDemand.add(oDemandToUpdate);

					bUpdated = true;
					break;
				}
			}

			if(bUpdated == false)
			{
				lstInvDemand.add(oDemandToUpdate);
				bUpdated=true;
			}
		}
		else
		{
			// The first record for an item key starts a new list with one element, stored under
			// that key.
			List<YFS_Inventory_Demand> lstInvDemand = new ArrayList<YFS_Inventory_Demand>();
			lstInvDemand.add(oDemandToUpdate);
			mapCachedExistingInventoryDemand.put(oDemandToUpdate.getInventory_Item_Key(), lstInvDemand);
		}

		cat.endTimer("updateExistingInventoryDemandCacheMap");
	}
}
