/*
 * Holds inventory data for one transaction on top of the keyed object cache of its base class.
 * Repeated reads in the transaction reach the database once, and later callers see the same
 * instances. Most lookups trim the key, check the cache under a table code or a named cache, read
 * through the matching DB home on a miss and store the result. Local sets and maps keep locked
 * item keys, consumption details in arrival order, dates already read and activity quantities;
 * clear empties them with the base cache. Consumption details change only in memory until
 * persistCachedResPoolConsmptnDtls writes them.
 */
package com.pelmevel.inv.core;

import com.pelmevel.inv.business.YFSItemShipNodeManager;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Item_Node_CostDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Node_ControlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Pending_AdjDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Capcty_ConsmptnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Consmptn_DtlsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ResourceDBHome;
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
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Capcty_Consmptn;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.inv.INVConstants;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.inv.INVTransactionSingleton;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cache for inventory data of one transaction: inventory items, sourcing structs, node controls,
 * resource pool consumption, serials, tags, costs and the inventory records written by the
 * transaction, kept per table code as in the other transaction caches.
 */
@SuppressWarnings({"serial", "unchecked"})
public class INVTransactionCacheImpl extends YFCTransactionCacheImpl implements INVTransactionCache {
	private static YFCLogCategory cat = YFCLogCategory.instance(INVTransactionCacheImpl.class);

	/** Cache names beside the table codes of the entities. */
	private static final String INV_ITEM_BY_IDENTIFIER = "InventoryItemByIdentifier";
	// Named caches share one namespace with the table codes in the base cache, so these names must
	// differ from every table code.
	private static final String SOURCING_STRUCT = "SourcingStruct";
	private static final String NODE_CONTROL_NODES = "InventoryNodeControlNodes";
	private static final String ITEM_NODE_COST_BY_ITEM_NODE = "InventoryItemNodeCostByItemNode";
	private static final String SERVICE_RESOURCE = "ServiceResource";
	private static final String INV_TRANSACTION_SINGLETON = "INV_TRANSACTION_SINGLETON";

	/** Inventory item keys read with an update lock in this transaction. */
	private Set setLockedItemKeys = new HashSet();
	/** Items that were looked up without a lock, by item, product class, unit of measure and organization. */
	private Set setUnlockedItems = new HashSet();
	/** Activity quantities by instance key and activity ID. */
	private Map mapActivityQuantity = new HashMap();
	/** Consumption details read or created in this transaction, by key, in the order they came. */
	private Map mapResPoolConsmptnDtls = new LinkedHashMap();
	/** Consumption dates whose details were read from the database. */
	private Set setConsumptionDatesRead = new HashSet();
	/** Inventory activities recorded in this transaction and not yet in the database. */
	private List lstInventoryActivities = new ArrayList();

	@Override
	public void clear() {
		// The base cache and the local collections are emptied together. Leaving setLockedItemKeys
		// filled would make getInventoryItemWithLock answer a locked key from an empty cache with
		// null.
		super.clear();
		setLockedItemKeys.clear();
		setUnlockedItems.clear();
		mapActivityQuantity.clear();
		mapResPoolConsmptnDtls.clear();
		setConsumptionDatesRead.clear();
		lstInventoryActivities.clear();
	}

	// Void parts become empty and the "|" separators stay, so ("A", null, "B") gives "A||B".
	private static String prepKey(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append("|");
			}
			// Parts are trimmed, so "A " and "A" build the same key.
			if (!YFCCommon.isVoid(parts[i])) {
				sb.append(parts[i].trim());
			}
		}
		return sb.toString();
	}

	// Builds a single-equality WHERE clause. Callers append further conditions with appendAND.
	private static PLTQueryBuilder whereKey(String sColumn, String sValue) {
		PLTQueryBuilder oQry = new PLTQueryBuilder();
		oQry.appendWHERE().appendString(sColumn, "=", sValue);
		return oQry;
	}

	////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////// Item Cache
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Sourcing of an item for an organization: the distribution rule is the given one, else the
	 * default rule of the item organization, and its item ship node rows are read for the item
	 * organization.
	 */
	public YFSSourcingStruct getSourcingStructForOrganization(YFSContext oEnv, String sOrganization,
			String sDistributionRuleId, String sItemId, String sUOM, String sProductClass, String sItemOrganization) {
		// With no item organization the ordering organization owns the item. For example ("ORG1",
		// item organization null) uses ORG1 both for the default rule and for reading the item
		// ship node rows.
		String sOwner = YFCCommon.isVoid(sItemOrganization) ? sOrganization : sItemOrganization;
		return getSourcingStruct(oEnv, "Org", sOrganization, sOwner, sDistributionRuleId, sItemId, sUOM, sProductClass);
	}

	/**
	 * Sourcing of an item for monitoring: the distribution rule is the given one, else the default
	 * rule of the organization, and its item ship node rows are read for the organization.
	 */
	public YFSSourcingStruct getSourcingStructForDistributionRuleForMonitoring(YFSContext oEnv, String sOrganization,
			String sDistributionRuleId, String sItemId, String sUOM, String sProductClass, String sItemOrganization) {
		return getSourcingStruct(oEnv, "Mon", sOrganization, sOrganization, sDistributionRuleId, sItemId, sUOM, sProductClass);
	}

	private YFSSourcingStruct getSourcingStruct(YFSContext oEnv, String sPurpose, String sOrganization, String sOwner,
			String sDistributionRuleId, String sItemId, String sUOM, String sProductClass) {
		// The default rule is filled in before the key is built. A call with an empty rule and a
		// call naming the default rule therefore share one cache entry.
		if (YFCCommon.isVoid(sDistributionRuleId)) {
			YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, sOwner);
			if (oOrganization != null) {
				sDistributionRuleId = oOrganization.getDefault_Distribution_Rule_Id();
			}
		}
		// The purpose prefix keeps "Org" and "Mon" lookups apart even when every other part
		// matches, because they read through different manager methods.
		String sKey = prepKey(sPurpose, sOrganization, sOwner, sDistributionRuleId, sItemId, sUOM, sProductClass);
		YFSSourcingStruct oStruct = (YFSSourcingStruct) getObjectFromCache(SOURCING_STRUCT, sKey);
		if (oStruct != null) {
			return oStruct;
		}
		oStruct = "Org".equals(sPurpose)
				? YFSItemShipNodeManager.getSourcingStructForOrganization(oEnv, sOrganization, sDistributionRuleId, sItemId, sUOM, sProductClass, sOwner)
				: YFSItemShipNodeManager.getSourcingStructForDistributionRule(oEnv, sOrganization, sDistributionRuleId, sItemId, sUOM, sProductClass, sOwner);
		// A null struct is stored too, but getObjectFromCache then returns null, so the next call
		// reads again.
		addObjectToCache(SOURCING_STRUCT, sKey, oStruct);
		return oStruct;
	}

	/**
	 * When bLocked is set, the caller holds the update lock on the item's row, so a locked read of
	 * the same key is served from the cache.
	 */
	public void addInventoryItem(YFSContext oEnv, YFS_Inventory_Item oInvItem, boolean bLocked) {
		// A null item, as from a read that found no row, is not cached, so the next call goes to
		// the database again.
		if (oInvItem == null) {
			return;
		}
		// The item is indexed twice, by its trimmed key and by organization, item, unit and
		// product class. Both getInventoryItem overloads find it, whichever one read it first.
		addObjectToCache(YFS_Inventory_Item.getTableCode(), oInvItem.getInventory_Item_Key().trim(), oInvItem);
		addObjectToCache(INV_ITEM_BY_IDENTIFIER, prepKey(oInvItem.getOrganization_Code(), oInvItem.getItem_Id(),
				oInvItem.getUom(), oInvItem.getProduct_Class()), oInvItem);
		// Unlocked adds never take a key out of the locked set.
		if (bLocked) {
			setLockedItemKeys.add(oInvItem.getInventory_Item_Key().trim());
		}
	}

	public YFS_Inventory_Item getInventoryItem(YFSContext oEnv, String sItemId, String sUOM, String sProductClass,
			String sOrganizationCode) {
		// The key order is organization, item, unit, product class, matching addInventoryItem. The
		// unlock set below uses a different order for its own keys.
		String sKey = prepKey(sOrganizationCode, sItemId, sUOM, sProductClass);
		YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) getObjectFromCache(INV_ITEM_BY_IDENTIFIER, sKey);
		if (oInvItem == null) {
			PLTQueryBuilder oQry = new PLTQueryBuilder();
			oQry.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
			oQry.appendAND().appendString("ITEM_ID", "=", sItemId);
			oQry.appendAND().appendString("UOM", "=", sUOM);
			oQry.appendAND().appendString("PRODUCT_CLASS", "=", sProductClass);
			oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithWhere(oEnv, oQry);
			addInventoryItem(oEnv, oInvItem, false);
		}
		return oInvItem;
	}

	public YFS_Inventory_Item getInventoryItem(YFSContext oEnv, String sInventoryItemKey) {
		if (YFCCommon.isVoid(sInventoryItemKey)) {
			return null;
		}
		YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) getObjectFromCache(YFS_Inventory_Item.getTableCode(),
				sInventoryItemKey.trim());
		if (oInvItem == null) {
			oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, sInventoryItemKey);
			addInventoryItem(oEnv, oInvItem, false);
		}
		return oInvItem;
	}

	public YFS_Inventory_Item getInventoryItemWithLock(YFSContext oEnv, String sInventoryItemKey, boolean bForUpdate) {
		// Without bForUpdate this is the plain cached read and takes no lock.
		if (!bForUpdate) {
			return getInventoryItem(oEnv, sInventoryItemKey);
		}
		if (YFCCommon.isVoid(sInventoryItemKey)) {
			return null;
		}
		// A key read with the lock earlier in this transaction is answered from the cache, without
		// a second locking select.
		if (setLockedItemKeys.contains(sInventoryItemKey.trim())) {
			return (YFS_Inventory_Item) getObjectFromCache(YFS_Inventory_Item.getTableCode(), sInventoryItemKey.trim());
		}
		// An item cached by an unlocked read is still read again here. Its result replaces the
		// cached instance and is registered as locked.
		YFS_Inventory_Item oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithWhere(oEnv,
				whereKey("INVENTORY_ITEM_KEY", sInventoryItemKey), true, true);
		addInventoryItem(oEnv, oInvItem, true);
		return oInvItem;
	}

	/**
	 * Nodes whose inventory of the item is idle assets, for the inventory organization.
	 */
	public List getInventoryNodeControlNodesForIdleAsset(YFSContext oEnv, String sOrganizationCode, String sItemId,
			String sUOM, String sProductClass) {
		return getInventoryNodeControlNodes(oEnv, true, sOrganizationCode, sItemId, sUOM, sProductClass);
	}

	/**
	 * Nodes whose inventory picture of the item is held as incorrect (node controls other than idle
	 * assets still in force), for the inventory organization.
	 */
	public List getInventoryNodeControlNodesForItem(YFSContext oEnv, String sOrganizationCode, String sItemId,
			String sUOM, String sProductClass) {
		return getInventoryNodeControlNodes(oEnv, false, sOrganizationCode, sItemId, sUOM, sProductClass);
	}

	private List getInventoryNodeControlNodes(YFSContext oEnv, boolean bIdleAsset, String sOrganizationCode,
			String sItemId, String sUOM, String sProductClass) {
		// The IdleAsset/Item prefix keeps the two node lists of one item apart in the cache.
		String sKey = prepKey(bIdleAsset ? "IdleAsset" : "Item", sOrganizationCode, sItemId, sUOM, sProductClass);
		List colNodes = (List) getObjectFromCache(NODE_CONTROL_NODES, sKey);
		if (colNodes != null) {
			return colNodes;
		}
		colNodes = new ArrayList();
		// The idle asset type is bound as a parameter and only the operator changes: "=" gives
		// idle asset nodes and "<>" gives every other control type. Only controls whose
		// incorrect-till date is after now count.
		String sSQL = "SELECT NC.NODE FROM YFS_INVENTORY_NODE_CONTROL NC, YFS_INVENTORY_ITEM II"
				+ " WHERE NC.INVENTORY_ITEM_KEY = II.INVENTORY_ITEM_KEY AND II.ORGANIZATION_CODE = ?"
				+ " AND II.ITEM_ID = ? AND II.UOM = ? AND II.PRODUCT_CLASS = ?"
				+ " AND NC.NODE_CONTROL_TYPE " + (bIdleAsset ? "=" : "<>") + " ?"
				+ " AND NC.INV_PICTURE_INCORRECT_TILL_DATE > ?";
		PreparedStatement stmt = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_Node_ControlDBHome.getInstance())
					.prepareStatement(sSQL);
			stmt.setString(1, sOrganizationCode);
			stmt.setString(2, sItemId);
			stmt.setString(3, sUOM);
			stmt.setString(4, sProductClass);
			stmt.setString(5, INVConstants.INV_NODE_CONTROL_TYPE_IDLE_ASSET);
			// The cutoff is the JVM clock at the first call. The list is then cached, so a control
			// that expires later in the transaction stays in it.
			stmt.setTimestamp(6, new java.sql.Timestamp(System.currentTimeMillis()));
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String sNode = rs.getString(1);
				// Node values are trimmed and duplicates dropped, because one node can have
				// several matching controls.
				if (sNode != null && !colNodes.contains(sNode.trim())) {
					colNodes.add(sNode.trim());
				}
			}
			rs.close();
		} catch (SQLException e) {
			// SQL errors become a YFCException, and the finally block closes the statement either
			// way.
			throw YFCEntityDBHome.getYFCException(e, oEnv.getDBType());
		} finally {
			YFCEntityDBHome.closeStatement(stmt);
		}
		// An empty list is cached as well, so an item with no controls is queried once per
		// transaction.
		addObjectToCache(NODE_CONTROL_NODES, sKey, colNodes);
		return colNodes;
	}

	// The key order is item, product class, unit, organization. setItemInUnlockItemCache builds
	// the same order, so a check matches only what was set with the same four values.
	public boolean isItemInUnlockItemCache(String sItemId, String sProductClass, String sUOM, String sOrganizationKey) {
		return setUnlockedItems.contains(prepKey(sItemId, sProductClass, sUOM, sOrganizationKey));
	}

	public void setItemInUnlockItemCache(String sItemId, String sProductClass, String sUOM, String sOrganizationKey) {
		setUnlockedItems.add(prepKey(sItemId, sProductClass, sUOM, sOrganizationKey));
	}

	////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////// Activity cache
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Adds the quantity to what was kept for the instance and activity; a null quantity counts as
	 * zero.
	 */
	public void updateActivityQuantity(String sInstanceKey, String sActivityId, Double dQuantity) {
		// Quantities accumulate per instance and activity. For example, calls with 2.0, null and
		// 3.5 leave 5.5 under "inst|act".
		String sKey = prepKey(sInstanceKey, sActivityId);
		Double dOld = (Double) mapActivityQuantity.get(sKey);
		double dNew = (dOld == null ? 0 : dOld.doubleValue()) + (dQuantity == null ? 0 : dQuantity.doubleValue());
		mapActivityQuantity.put(sKey, Double.valueOf(dNew));
	}

	////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////// Service resource cache
	////////////////////////////////////////////////////////////////////////////

	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsForReservationID(YFSContext oEnv, String sReservationId) {
		if (YFCCommon.isVoid(sReservationId)) {
			return null;
		}
		// Details already held are searched first by trimmed reservation ID, so a detail created
		// in memory in this transaction is found before the database is asked. There is no index
		// by reservation, so each call scans the map.
		for (Iterator i = mapResPoolConsmptnDtls.values().iterator(); i.hasNext();) {
			YFS_Res_Pool_Consmptn_Dtls oDtls = (YFS_Res_Pool_Consmptn_Dtls) i.next();
			if (YFCCommon.equals(sReservationId.trim(), oDtls.getReservation_ID() == null ? null : oDtls.getReservation_ID().trim())) {
				return oDtls;
			}
		}
		// The database result goes through cacheResPoolConsmptnDtls, which hands back the held
		// instance when its key is already in the map.
		return readResPoolConsmptnDtls(oEnv, whereKey("RESERVATION_ID", sReservationId));
	}

	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsForOrderLine(YFSContext oEnv, String sOrderLineKey) {
		if (YFCCommon.isVoid(sOrderLineKey)) {
			return null;
		}
		// The "OrderLine" prefix separates these keys from the "WorkOrderAppt" keys under the same
		// table code.
		String sKey = prepKey("OrderLine", sOrderLineKey);
		YFS_Res_Pool_Consmptn_Dtls oDtls = (YFS_Res_Pool_Consmptn_Dtls) getObjectFromCache(
				YFS_Res_Pool_Consmptn_Dtls.getTableCode(), sKey);
		if (oDtls == null) {
			oDtls = readResPoolConsmptnDtls(oEnv, whereKey("ORDER_LINE_KEY", sOrderLineKey));
			// A missing detail is not cached, so the next call reads again.
			if (oDtls != null) {
				addObjectToCache(YFS_Res_Pool_Consmptn_Dtls.getTableCode(), sKey, oDtls);
			}
		}
		return oDtls;
	}

	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsForWorkOrderAppt(YFSContext oEnv, String sWorkOrderKey,
			long lApptSeq) {
		if (YFCCommon.isVoid(sWorkOrderKey)) {
			return null;
		}
		// For example, work order "W1" with appointment 3 gives the key "WorkOrderAppt|W1|3".
		String sKey = prepKey("WorkOrderAppt", sWorkOrderKey, String.valueOf(lApptSeq));
		YFS_Res_Pool_Consmptn_Dtls oDtls = (YFS_Res_Pool_Consmptn_Dtls) getObjectFromCache(
				YFS_Res_Pool_Consmptn_Dtls.getTableCode(), sKey);
		if (oDtls == null) {
			PLTQueryBuilder oQry = whereKey("WORK_ORDER_KEY", sWorkOrderKey);
			oQry.appendAND().appendLong("APPT_SEQ", "=", lApptSeq);
			oDtls = readResPoolConsmptnDtls(oEnv, oQry);
			if (oDtls != null) {
				addObjectToCache(YFS_Res_Pool_Consmptn_Dtls.getTableCode(), sKey, oDtls);
			}
		}
		return oDtls;
	}

	/**
	 * Reads one consumption detail, or returns the cached instance of the same key so that a
	 * transaction adjusts one copy.
	 */
	private YFS_Res_Pool_Consmptn_Dtls readResPoolConsmptnDtls(YFSContext oEnv, PLTQueryBuilder oQry) {
		YFS_Res_Pool_Consmptn_Dtls oDtls = YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().selectWithWhere(oEnv, oQry);
		return oDtls == null ? null : cacheResPoolConsmptnDtls(oDtls);
	}

	private YFS_Res_Pool_Consmptn_Dtls cacheResPoolConsmptnDtls(YFS_Res_Pool_Consmptn_Dtls oDtls) {
		// The key is trimmed so a padded database value and an in-memory key match. The first
		// instance stored for a key wins, so a later read of the same row returns it with any
		// unsaved adjustment.
		String sKey = oDtls.getRes_Pool_Consmptn_Dtls_Key().trim();
		YFS_Res_Pool_Consmptn_Dtls oCached = (YFS_Res_Pool_Consmptn_Dtls) mapResPoolConsmptnDtls.get(sKey);
		if (oCached != null) {
			return oCached;
		}
		mapResPoolConsmptnDtls.put(sKey, oDtls);
		return oDtls;
	}

	public List getResPoolConsmptnDtlsForConsumptionDate(YFSContext oEnv, YDate oConsumptionDate) {
		if (oConsumptionDate == null) {
			return new ArrayList();
		}
		// Set.add returns false for a date already seen, so the rows of each date are read once.
		// The date string is what identifies the date.
		if (setConsumptionDatesRead.add(oConsumptionDate.getString())) {
			PLTQueryBuilder oCapQry = new PLTQueryBuilder();
			oCapQry.appendWHERE().appendYDate("CONSUMPTION_DATE", "=", oConsumptionDate);
			// Every capacity consumption of the date is read, for all pools, and then the details
			// of each one. Integer.MAX_VALUE removes the row limit.
			List colCapcty = YFS_Res_Pool_Capcty_ConsmptnDBHome.getInstance().listWithWhere(oEnv, oCapQry,
					Integer.MAX_VALUE);
			for (Iterator i = colCapcty.iterator(); i.hasNext();) {
				YFS_Res_Pool_Capcty_Consmptn oCapcty = (YFS_Res_Pool_Capcty_Consmptn) i.next();
				List colDtls = YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().listWithWhere(oEnv,
						whereKey("RES_POOL_CAPCTY_CONSMPTN_KEY", oCapcty.getRes_Pool_Capcty_Consmptn_Key()),
						Integer.MAX_VALUE);
				for (Iterator j = colDtls.iterator(); j.hasNext();) {
					// Rows already held keep their in-memory instance.
					cacheResPoolConsmptnDtls((YFS_Res_Pool_Consmptn_Dtls) j.next());
				}
			}
		}
		// The result is built from the whole map, so details created in memory for the date are
		// included before they reach the database. Details without a capacity consumption or a
		// date are left out.
		List colOut = new ArrayList();
		for (Iterator i = mapResPoolConsmptnDtls.values().iterator(); i.hasNext();) {
			YFS_Res_Pool_Consmptn_Dtls oDtls = (YFS_Res_Pool_Consmptn_Dtls) i.next();
			YFS_Res_Pool_Capcty_Consmptn oCapcty = oDtls.getResPoolCapctyConsmptn();
			if (oCapcty != null && oCapcty.getConsumption_Date() != null
					&& YFCCommon.equals(oConsumptionDate.getString(), oCapcty.getConsumption_Date().getString())) {
				colOut.add(oDtls);
			}
		}
		return colOut;
	}

	/**
	 * The consumption detail of the pool and resource for the time window and reservation; a new
	 * one, with its capacity consumption, is made and cached when there is none yet.
	 */
	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsFromCachedList(YFSContext oEnv, String sResPoolKey,
			String sServiceResourceId, String sServiceResourceKey, YTimestamp tStart, YTimestamp tEnd,
			String sReservationId, String sOrderHeaderKey, String sOrderLineKey, String sUnused,
			String sWorkOrderKey, long lApptSeq, String sWorkOrderApptKey, boolean bSlotBased,
			boolean bCapacityOverridden) {
		// The start timestamp gives both the date and the start time. Only the time of tEnd is
		// used, so the date of tEnd plays no part in the match.
		return getResPoolConsmptnDtlsFromCachedList(oEnv, sResPoolKey, sServiceResourceId, sServiceResourceKey,
				tStart == null ? null : tStart.getYDate(), tStart == null ? null : tStart.getYTime(),
				tEnd == null ? null : tEnd.getYTime(), sReservationId, sOrderHeaderKey, sOrderLineKey, sUnused,
				sWorkOrderKey, lApptSeq, sWorkOrderApptKey, bSlotBased, bCapacityOverridden);
	}

	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsmptnDtlsFromCachedList(YFSContext oEnv, String sResPoolKey,
			String sServiceResourceId, String sServiceResourceKey, YDate oConsumptionDate, YTime oStartTime,
			YTime oEndTime, String sReservationId, String sOrderHeaderKey, String sOrderLineKey,
			String sUnused, String sWorkOrderKey, long lApptSeq, String sWorkOrderApptKey, boolean bSlotBased,
			boolean bCapacityOverridden) {
		// First looks for a detail matching pool, resource, start and end time and reservation.
		// Values compare trimmed, with null as empty, so a null and an empty reservation ID match.
		for (Iterator i = getResPoolConsmptnDtlsForConsumptionDate(oEnv, oConsumptionDate).iterator(); i.hasNext();) {
			YFS_Res_Pool_Consmptn_Dtls oDtls = (YFS_Res_Pool_Consmptn_Dtls) i.next();
			YFS_Res_Pool_Capcty_Consmptn oCapcty = oDtls.getResPoolCapctyConsmptn();
			// The date list only holds details that have a capacity consumption, so oCapcty is not
			// null here.
			if (YFCObject.equals(trim(oCapcty.getResource_Pool_Key()), trim(sResPoolKey))
					&& YFCObject.equals(trim(oCapcty.getService_Resource_Key()), trim(sServiceResourceKey))
					&& sameTime(oCapcty.getStart_Time(), oStartTime) && sameTime(oCapcty.getEnd_Time(), oEndTime)
					&& YFCObject.equals(trim(oDtls.getReservation_ID()), trim(sReservationId))) {
				return oDtls;
			}
		}
		// With no matching detail, a capacity consumption held for another reservation with the
		// same pool, resource, date and times is reused, so several details share one capacity
		// record. The loop stops at the first hit.
		YFS_Res_Pool_Capcty_Consmptn oCapcty = null;
		for (Iterator i = mapResPoolConsmptnDtls.values().iterator(); i.hasNext() && oCapcty == null;) {
			YFS_Res_Pool_Capcty_Consmptn oOther = ((YFS_Res_Pool_Consmptn_Dtls) i.next()).getResPoolCapctyConsmptn();
			if (oOther != null && YFCObject.equals(trim(oOther.getResource_Pool_Key()), trim(sResPoolKey))
					&& YFCObject.equals(trim(oOther.getService_Resource_Key()), trim(sServiceResourceKey))
					&& oOther.getConsumption_Date() != null && oConsumptionDate != null
					&& YFCCommon.equals(oOther.getConsumption_Date().getString(), oConsumptionDate.getString())
					&& sameTime(oOther.getStart_Time(), oStartTime) && sameTime(oOther.getEnd_Time(), oEndTime)) {
				oCapcty = oOther;
			}
		}
		// Otherwise a new capacity consumption is made, with a key from the DB home. It stays out
		// of the database until persist inserts it.
		if (oCapcty == null) {
			oCapcty = YFS_Res_Pool_Capcty_Consmptn.newInstance(oEnv);
			oCapcty.setRes_Pool_Capcty_Consmptn_Key(YFS_Res_Pool_Capcty_ConsmptnDBHome.getInstance().getKey(oEnv,
					YFS_Res_Pool_Capcty_ConsmptnDBHome.getInstance().getTableName()));
			oCapcty.setResource_Pool_Key(sResPoolKey);
			oCapcty.setService_Resource_Key(sServiceResourceKey);
			oCapcty.setService_Resource_ID(sServiceResourceId);
			oCapcty.setConsumption_Date(oConsumptionDate);
			oCapcty.setStart_Time(oStartTime);
			oCapcty.setEnd_Time(oEndTime);
		}
		// The new detail refers to the capacity both by key and by object, so persist can insert
		// the capacity before the detail.
		YFS_Res_Pool_Consmptn_Dtls oDtls = YFS_Res_Pool_Consmptn_Dtls.newInstance(oEnv);
		oDtls.setRes_Pool_Consmptn_Dtls_Key(newResPoolConsmptnDtlsKey(oEnv));
		oDtls.setRes_Pool_Capcty_Consmptn_Key(oCapcty.getRes_Pool_Capcty_Consmptn_Key());
		oDtls.setResPoolCapctyConsmptn(oCapcty);
		oDtls.setReservation_ID(sReservationId);
		oDtls.setIs_Slot_Based(bSlotBased ? "Y" : "N");
		oDtls.setCapacity_Overridden(bCapacityOverridden ? "Y" : "N");
		oDtls.setAttribute("OrderHeaderKey", sOrderHeaderKey);
		oDtls.setAttribute("OrderLineKey", sOrderLineKey);
		oDtls.setAttribute("WorkOrderKey", sWorkOrderKey);
		oDtls.setAttribute("ApptSeq", Long.valueOf(lApptSeq));
		oDtls.setAttribute("WorkOrderApptKey", sWorkOrderApptKey);
		// Marking it updated makes persist write it. The map entry lets the later searches by date
		// or reservation find it.
		oDtls.bIsUpdated = true;
		mapResPoolConsmptnDtls.put(oDtls.getRes_Pool_Consmptn_Dtls_Key(), oDtls);
		// The detail is also indexed under the same order line and work order appointment keys the
		// getters build, so those lookups return this unsaved instance.
		if (!YFCCommon.isVoid(sOrderLineKey)) {
			addObjectToCache(YFS_Res_Pool_Consmptn_Dtls.getTableCode(), prepKey("OrderLine", sOrderLineKey), oDtls);
		}
		if (!YFCCommon.isVoid(sWorkOrderKey)) {
			addObjectToCache(YFS_Res_Pool_Consmptn_Dtls.getTableCode(),
					prepKey("WorkOrderAppt", sWorkOrderKey, String.valueOf(lApptSeq)), oDtls);
		}
		return oDtls;
	}

	private static String newResPoolConsmptnDtlsKey(YFSContext oEnv) {
		return YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().getKey(oEnv,
				YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().getTableName());
	}

	private static String trim(String s) {
		// Null becomes empty, so a null key and an empty key compare equal.
		return s == null ? "" : s.trim();
	}

	private static boolean sameTime(YTime t1, YTime t2) {
		// Two null times match and a null against a set time does not. Otherwise the times compare
		// by their string form.
		if (t1 == null || t2 == null) {
			return t1 == t2;
		}
		return YFCCommon.equals(t1.getString(), t2.getString());
	}

	/**
	 * Adds each value of the map, keyed by unit of measure, to the adjusted capacity of the cached
	 * detail.
	 */
	public YFS_Res_Pool_Consmptn_Dtls adjustCachedResPoolConsmptnDtls(YFSContext oEnv,
			YFS_Res_Pool_Consmptn_Dtls oInputDtls, Map mapValuesToBeAdded) {
		// The input is first made the held detail of its key and marked changed, so the
		// adjustments land on the instance persist writes.
		YFS_Res_Pool_Consmptn_Dtls oDtls = updateCachedResPoolConsmptnDtls(oEnv, oInputDtls);
		if (oDtls == null || mapValuesToBeAdded == null) {
			return oDtls;
		}
		for (Iterator i = mapValuesToBeAdded.entrySet().iterator(); i.hasNext();) {
			Map.Entry oEntry = (Map.Entry) i.next();
			String sUOM = (String) oEntry.getKey();
			// Values add per unit of measure. An adjust capacity of 4 for "HOURS" plus a map value
			// of 2.5 gives 6.5; a null value adds zero.
			double dValue = oEntry.getValue() == null ? 0 : ((Number) oEntry.getValue()).doubleValue();
			oDtls.setAdjustCapacity(oDtls.getAdjustCapacity(sUOM) + dValue, sUOM);
		}
		return oDtls;
	}

	public YFS_Res_Pool_Consmptn_Dtls adjustCachedResPoolConsmptnDtls(YFSContext oEnv,
			YFS_Res_Pool_Consmptn_Dtls oInputDtls, Map mapValuesToBeAdded, int iValuesToBeAddedConsmptnDateType) {
		return adjustCachedResPoolConsmptnDtls(oEnv, oInputDtls, mapValuesToBeAdded);
	}

	/**
	 * Writes every cached detail changed in this transaction: the adjusted capacity becomes its
	 * capacity, and new details are inserted with their capacity consumption.
	 */
	public void persistCachedResPoolConsmptnDtls(YFSContext oEnv) {
		// Tracks the capacity keys inserted in this pass. Several details can share one new
		// capacity consumption, and it must be inserted only once.
		Set setCapctyInserted = new HashSet();
		for (Iterator i = mapResPoolConsmptnDtls.values().iterator(); i.hasNext();) {
			YFS_Res_Pool_Consmptn_Dtls oDtls = (YFS_Res_Pool_Consmptn_Dtls) i.next();
			if (!oDtls.bIsUpdated) {
				continue;
			}
			// The current capacity, rounded to a whole number (6.5 becomes 7), becomes the stored
			// capacity. The adjustment map is reset, so a second persist does not add the same
			// adjustments again.
			oDtls.setCapacity(Math.round(oDtls.getCurrentCapacity()));
			oDtls.setAdjustCapacityMap(new HashMap());
			YFS_Res_Pool_Capcty_Consmptn oCapcty = oDtls.getResPoolCapctyConsmptn();
			// The capacity row is inserted before the detail that refers to it.
			if (oCapcty != null && oCapcty.isNewRecord() && setCapctyInserted.add(oCapcty.getRes_Pool_Capcty_Consmptn_Key())) {
				YFS_Res_Pool_Capcty_ConsmptnDBHome.getInstance().insert(oEnv, oCapcty);
				oCapcty.setNewRecord(false);
			}
			// New details are inserted and read ones updated. The flag is reset afterwards so the
			// next persist skips unchanged details.
			if (oDtls.isNewRecord()) {
				YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().insert(oEnv, oDtls);
				oDtls.setNewRecord(false);
			} else {
				YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().update(oEnv, oDtls);
			}
			oDtls.bIsUpdated = false;
		}
	}

	public YFS_Res_Pool getResourcePool(YFSContext oEnv, String sResPoolKey) {
		if (YFCCommon.isVoid(sResPoolKey)) {
			return null;
		}
		// Pools are cached by trimmed key; a missing pool is not cached.
		YFS_Res_Pool oPool = (YFS_Res_Pool) getObjectFromCache(YFS_Res_Pool.getTableCode(), sResPoolKey.trim());
		if (oPool == null) {
			oPool = YFS_Res_PoolDBHome.getInstance().selectWithPK(oEnv, sResPoolKey);
			if (oPool != null) {
				addObjectToCache(YFS_Res_Pool.getTableCode(), sResPoolKey.trim(), oPool);
			}
		}
		return oPool;
	}

	public YFS_Service_Resource getServiceResource(YFSContext oEnv, String sResPoolKey) {
		// Delegates with no organization; for pool "P1" this gives the cache key "P1|".
		return getServiceResource(oEnv, sResPoolKey, null);
	}

	public YFS_Service_Resource getServiceResource(YFSContext oEnv, String sResPoolKey, String sOrgCode) {
		if (YFCCommon.isVoid(sResPoolKey)) {
			return null;
		}
		// The organization is part of the key, so lookups with and without one are separate
		// entries. Without one, the filter is on the pool key only.
		String sKey = prepKey(sResPoolKey, sOrgCode);
		YFS_Service_Resource oResource = (YFS_Service_Resource) getObjectFromCache(SERVICE_RESOURCE, sKey);
		if (oResource == null) {
			PLTQueryBuilder oQry = whereKey("RES_POOL_KEY", sResPoolKey);
			if (!YFCCommon.isVoid(sOrgCode)) {
				oQry.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode);
			}
			oResource = YFS_Service_ResourceDBHome.getInstance().selectWithWhere(oEnv, oQry);
			if (oResource != null) {
				addObjectToCache(SERVICE_RESOURCE, sKey, oResource);
			}
		}
		return oResource;
	}

	/**
	 * Makes the given detail the cached one of its key and marks it changed.
	 */
	public YFS_Res_Pool_Consmptn_Dtls updateCachedResPoolConsmptnDtls(YFSContext oEnv,
			YFS_Res_Pool_Consmptn_Dtls oInputDtls) {
		if (oInputDtls == null) {
			return null;
		}
		// A detail without a key gets a new one so it can be held in the map. Any entry already
		// held under the same key is replaced by this instance.
		if (YFCCommon.isVoid(oInputDtls.getRes_Pool_Consmptn_Dtls_Key())) {
			oInputDtls.setRes_Pool_Consmptn_Dtls_Key(newResPoolConsmptnDtlsKey(oEnv));
		}
		mapResPoolConsmptnDtls.put(oInputDtls.getRes_Pool_Consmptn_Dtls_Key().trim(), oInputDtls);
		oInputDtls.bIsUpdated = true;
		return oInputDtls;
	}

	/**
	 * Serials are cached by serial number; the lot number and the other label only narrow the
	 * database read.
	 */
	public YFS_Global_Serial_Num getGlobalSerialNum(YFSContext oEnv, String sSerialNo, String sLotNo, String sOtherLabel) {
		YFS_Global_Serial_Num oSerial = getGlobalSerialNumFromCache(oEnv, sSerialNo, sLotNo, sOtherLabel);
		if (oSerial == null && !YFCCommon.isVoid(sSerialNo)) {
			PLTQueryBuilder oQry = whereKey("SERIAL_NO", sSerialNo);
			if (!YFCCommon.isVoid(sLotNo)) {
				oQry.appendAND().appendString("LOT_NUMBER", "=", sLotNo);
			}
			oSerial = YFS_Global_Serial_NumDBHome.getInstance().selectWithWhere(oEnv, oQry);
			addGlobalSerialNumToCache(oEnv, oSerial);
		}
		return oSerial;
	}

	public YFS_Global_Serial_Num getGlobalSerialNumFromCache(YFSContext oEnv, String sSerialNo, String sLotNo,
			String sOtherLabel) {
		if (YFCCommon.isVoid(sSerialNo)) {
			return null;
		}
		return (YFS_Global_Serial_Num) getObjectFromCache(YFS_Global_Serial_Num.getTableCode(), sSerialNo.trim());
	}

	public void addGlobalSerialNumToCache(YFSContext oEnv, YFS_Global_Serial_Num oSerial) {
		// Serials without a number are not cached, since they have nothing to be keyed by.
		if (oSerial != null && !YFCCommon.isVoid(oSerial.getSerial_No())) {
			addObjectToCache(YFS_Global_Serial_Num.getTableCode(), oSerial.getSerial_No().trim(), oSerial);
		}
	}

	public YFS_Inventory_Item_Node_Cost getInventoryItemNodeCost(YFSContext oEnv, String sInventoryItemNodeCostKey,
			String sUnused) {
		if (YFCCommon.isVoid(sInventoryItemNodeCostKey)) {
			return null;
		}
		YFS_Inventory_Item_Node_Cost oCost = (YFS_Inventory_Item_Node_Cost) getObjectFromCache(
				YFS_Inventory_Item_Node_Cost.getTableCode(), sInventoryItemNodeCostKey.trim());
		if (oCost == null) {
			// A null result is not cached, because addInventoryItemNodeCostRecord ignores null.
			oCost = YFS_Inventory_Item_Node_CostDBHome.getInstance().selectWithWhere(oEnv,
					whereKey("INVENTORY_ITEM_NODE_COST_KEY", sInventoryItemNodeCostKey));
			addInventoryItemNodeCostRecord(oEnv, oCost);
		}
		return oCost;
	}

	public YFS_Inventory_Pending_Adj getInventoryPendingAdj(YFSContext oEnv, String sPendingAdjKey) {
		if (YFCCommon.isVoid(sPendingAdjKey)) {
			return null;
		}
		YFS_Inventory_Pending_Adj oAdj = (YFS_Inventory_Pending_Adj) getObjectFromCache(
				YFS_Inventory_Pending_Adj.getTableCode(), sPendingAdjKey.trim());
		if (oAdj == null) {
			oAdj = YFS_Inventory_Pending_AdjDBHome.getInstance().selectWithWhere(oEnv,
					whereKey("INVENTORY_PENDING_ADJ_KEY", sPendingAdjKey));
			// A missing adjustment is not cached, because addInventoryPendingAdjRecord ignores
			// null.
			addInventoryPendingAdjRecord(oEnv, oAdj);
		}
		return oAdj;
	}

	/**
	 * Null when the tag belongs to another inventory item.
	 */
	public YFS_Inventory_Tag getInventoryTag(YFSContext oEnv, String sInventoryTagKey, String sInventoryItemKey) {
		YFS_Inventory_Tag oTag = getInventoryTag(oEnv, sInventoryTagKey);
		// The tag is fetched and cached before the item check. A mismatch returns null but leaves
		// the tag cached for a later call with its own item.
		if (oTag != null && !YFCCommon.isVoid(sInventoryItemKey)
				&& !YFCCommon.equals(trim(oTag.getInventory_Item_Key()), sInventoryItemKey.trim())) {
			return null;
		}
		return oTag;
	}

	public YFS_Inventory_Tag getInventoryTag(YFSContext oEnv, String sInventoryTagKey) {
		if (YFCCommon.isVoid(sInventoryTagKey)) {
			return null;
		}
		YFS_Inventory_Tag oTag = (YFS_Inventory_Tag) getObjectFromCache(YFS_Inventory_Tag.getTableCode(),
				sInventoryTagKey.trim());
		if (oTag == null) {
			oTag = YFS_Inventory_TagDBHome.getInstance().selectWithPK(oEnv, sInventoryTagKey);
			addInventoryTagRecord(oEnv, oTag);
		}
		return oTag;
	}

	public YFS_Inventory_Shipment getInventoryShipment(YFSContext oEnv, String sInventoryShipmentKey) {
		if (YFCCommon.isVoid(sInventoryShipmentKey)) {
			return null;
		}
		YFS_Inventory_Shipment oShipment = (YFS_Inventory_Shipment) getObjectFromCache(
				YFS_Inventory_Shipment.getTableCode(), sInventoryShipmentKey.trim());
		if (oShipment == null) {
			oShipment = YFS_Inventory_ShipmentDBHome.getInstance().selectWithWhere(oEnv,
					whereKey("INVENTORY_SHIPMENT_KEY", sInventoryShipmentKey));
			addInventoryShipmentRecord(oEnv, oShipment);
		}
		return oShipment;
	}

	public YFS_Inventory_Shipment getInventoryShipment(YFSContext oEnv, String sOrgCode, String sShipNode,
			String sShipmentNo) {
		// Organization, node and number form a second key in the same table code map as the
		// shipment key. A match is stored under both keys.
		String sKey = prepKey(sOrgCode, sShipNode, sShipmentNo);
		YFS_Inventory_Shipment oShipment = (YFS_Inventory_Shipment) getObjectFromCache(
				YFS_Inventory_Shipment.getTableCode(), sKey);
		if (oShipment == null) {
			PLTQueryBuilder oQry = whereKey("ORGANIZATION_CODE", sOrgCode);
			oQry.appendAND().appendString("SHIPNODE_KEY", "=", sShipNode);
			oQry.appendAND().appendString("SHIPMENT_NO", "=", sShipmentNo);
			oShipment = YFS_Inventory_ShipmentDBHome.getInstance().selectWithWhere(oEnv, oQry);
			if (oShipment != null) {
				addObjectToCache(YFS_Inventory_Shipment.getTableCode(), sKey, oShipment);
				addInventoryShipmentRecord(oEnv, oShipment);
			}
		}
		return oShipment;
	}

	public void addInventoryItemNodeCostRecord(YFSContext oEnv, YFS_Inventory_Item_Node_Cost oCost) {
		addInventoryItemNodeCostRecord(oEnv, oCost, false);
	}

	/**
	 * With bForceInsert the record is also inserted now; otherwise its caller writes it.
	 */
	public void addInventoryItemNodeCostRecord(YFSContext oEnv, YFS_Inventory_Item_Node_Cost oCost,
			boolean bForceInsert) {
		if (oCost == null) {
			return;
		}
		if (bForceInsert) {
			// The insert runs before caching, so a failing insert leaves the cache unchanged.
			YFS_Inventory_Item_Node_CostDBHome.getInstance().insert(oEnv, oCost);
		}
		addObjectToCache(YFS_Inventory_Item_Node_Cost.getTableCode(), oCost.getInventory_Item_Node_Cost_Key().trim(), oCost);
	}

	public void addInventorySupplyAdditionalRecord(YFSContext oEnv, YFS_Inventory_Supply_Addnl oSupplyAddnl) {
		if (oSupplyAddnl != null) {
			addObjectToCache(YFS_Inventory_Supply_Addnl.getTableCode(), oSupplyAddnl.getInventory_Supply_Addnl_Key().trim(),
					oSupplyAddnl);
		}
	}

	public void addInventoryTagRecord(YFSContext oEnv, YFS_Inventory_Tag oTag) {
		if (oTag != null) {
			addObjectToCache(YFS_Inventory_Tag.getTableCode(), oTag.getInventory_Tag_Key().trim(), oTag);
		}
	}

	/**
	 * Keeps the activity for the transaction; the caller queues its insert.
	 */
	public void addInventoryActivityRecord(YFSContext oEnv, YFS_Inventory_Activity oActivity) {
		if (oActivity != null) {
			// Activities are keyed by item key and node, so a second activity for the same pair
			// replaces the first in the map before anything is inserted.
			addObjectToCache(YFS_Inventory_Activity.getTableCode(), prepKey(oActivity.getInventory_Item_Key(),
					oActivity.getNode_Key()), oActivity);
		}
	}

	public void addInventoryReceiptRecord(YFSContext oEnv, YFS_Inventory_Receipt oReceipt) {
		if (oReceipt != null) {
			addObjectToCache(YFS_Inventory_Receipt.getTableCode(), oReceipt.getPrimaryKey().trim(), oReceipt);
		}
	}

	public void addInventoryShipmentRecord(YFSContext oEnv, YFS_Inventory_Shipment oShipment) {
		if (oShipment != null) {
			addObjectToCache(YFS_Inventory_Shipment.getTableCode(), oShipment.getInventory_Shipment_Key().trim(), oShipment);
		}
	}

	public void addInventoryPendingAdjRecord(YFSContext oEnv, YFS_Inventory_Pending_Adj oPendingAdj) {
		if (oPendingAdj != null) {
			addObjectToCache(YFS_Inventory_Pending_Adj.getTableCode(), oPendingAdj.getPrimaryKey().trim(), oPendingAdj);
		}
	}

	public void addInventoryAuditRecord(YFSContext oEnv, YFS_Inventory_Audit oAudit) {
		if (oAudit != null) {
			addObjectToCache(YFS_Inventory_Audit.getTableCode(), oAudit.getPrimaryKey().trim(), oAudit);
		}
	}

	public <T extends INVTransactionSingleton> T getTransactionSingleton(Class<T> singletonClass) {
		// Singletons are stored under their class name in one named cache, which is where
		// INVInventoryConfigHolder.getInstance finds what registerTransactionSingleton stored.
		return (T) getObjectFromCache(INV_TRANSACTION_SINGLETON, singletonClass.getName());
	}

	public <T extends INVTransactionSingleton> void registerTransactionSingleton(Class<T> singletonClass, T singleton) {
		addObjectToCache(INV_TRANSACTION_SINGLETON, singletonClass.getName(), singleton);
	}

	public <T extends INVTransactionSingleton> void removeTransactionSingleton(Class<T> singletonClass) {
		clear(INV_TRANSACTION_SINGLETON, singletonClass.getName());
	}

	public void removeTransactionSingletons() {
		clear(INV_TRANSACTION_SINGLETON);
	}

	/**
	 * Inserts the activities kept by addInventoryActivityRecord that are still new records, once.
	 */
	public void insertCachedInventoryActivities(YFSContext oEnv) {
		Map mapActivities = getEntityMap(YFS_Inventory_Activity.getTableCode());
		// getEntityMap gives null when nothing was cached under the table code.
		if (mapActivities == null) {
			return;
		}
		for (Iterator i = mapActivities.values().iterator(); i.hasNext();) {
			YFS_Inventory_Activity oActivity = (YFS_Inventory_Activity) i.next();
			// The isNewRecord check keeps a second call in the same transaction from inserting an
			// activity twice.
			if (oActivity.isNewRecord()) {
				oActivity.insert();
				oActivity.setNewRecord(false);
			}
		}
	}

	/**
	 * The node cost of an inventory item at a node, read once per transaction; callers give the
	 * inventory item key and the node. With bInsertImmediately a record missing from the
	 * database is not looked for again in this transaction.
	 */
	public YFS_Inventory_Item_Node_Cost getInventoryItemNodeCostFromCache(YFSContext oEnv, String sInventoryItemKey,
			String sShipNode, boolean bInsertImmediately) {
		String sKey = prepKey(sInventoryItemKey, sShipNode);
		Map mapCosts = getEntityMap(ITEM_NODE_COST_BY_ITEM_NODE);
		// The entry for a pair holds the cost read or null. A cached cost is always returned, but
		// a cached null only with bInsertImmediately. For a pair with no row, calls with false
		// read the database every time, while calls with true after the first read return null
		// from the cache.
		if (mapCosts != null && mapCosts.containsKey(sKey) && (mapCosts.get(sKey) != null || bInsertImmediately)) {
			return (YFS_Inventory_Item_Node_Cost) mapCosts.get(sKey);
		}
		PLTQueryBuilder oQry = whereKey("INVENTORY_ITEM_KEY", sInventoryItemKey);
		oQry.appendAND().appendString("NODE_KEY", "=", sShipNode);
		YFS_Inventory_Item_Node_Cost oCost = YFS_Inventory_Item_Node_CostDBHome.getInstance().selectWithWhere(oEnv, oQry);
		if (oCost != null) {
			addInventoryItemNodeCostRecord(oEnv, oCost);
		}
		// Null is stored as well, so containsKey shows that the pair has already been read.
		addObjectToCache(ITEM_NODE_COST_BY_ITEM_NODE, sKey, oCost);
		return oCost;
	}
}
