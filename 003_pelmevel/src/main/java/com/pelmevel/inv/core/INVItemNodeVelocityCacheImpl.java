/*
 * Looks up, for an inventory item key and ship node, two peak quantities from item-node velocity
 * rows and keeps them as a two-element list: index MIN holds the min-window peak and index MAX the
 * max-window peak. The nested struct keeps a size-bounded map from item key to a per-node map,
 * which is filled lazily from the database on a miss. getPeakInMaxWindow reads through that map
 * only when setCachingIsEnabled(true) was called and otherwise queries each time, while
 * getPeakInMinWindow always reads through the map. handleCache and cacheChanged drop one item's
 * entries or all entries, so the next read reloads them from the database.
 */
package com.pelmevel.inv.core;

import com.sterlingcommerce.woodstock.util.frame.cache.ICacheHandler;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_VelocityDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_Node_Velocity;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCThreadLocalRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.util.YSCLeastRecentlyUsedMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class INVItemNodeVelocityCacheImpl implements ICacheHandler, CacheChangeListener {
	private static INVItemNodeVelocityCacheImpl instance = null;
	private static com.pelmevel.yfc.log.YFCLogCategory cat = YFCLogCategory.instance(INVItemNodeVelocityCacheImpl.class);
	/**
	 * MAX and MIN are positions in the peaks list, not quantities.
	 */
	private static final int MAX = 1;
	private static final int MIN = 0;
	
	/**
	 * A nested class to maintain the minimum and the maximum peaks for a specified (inventory_item_key, shipnode) pair. 
	 *
	 */
	private class INVItemNodeVelocityCacheStruct {
		/**
		 * Passed to each listWithWhere call as the set of columns to read, naming only the two
		 * window quantities.
		 */
		private Set<String> setColumnsForVelocitySelect = new HashSet<String> ();
		public INVItemNodeVelocityCacheStruct() {
			setColumnsForVelocitySelect.add("QuantityInMinWindow");
			setColumnsForVelocitySelect.add("QuantityInMaxWindow");
		}
		
		/**
		 * The outer map holds at most yfs.itemnodevelocity.cache.size item keys (default 1000),
		 * with least recently used keys evicted first.
		 */
		private Map<String, Map<String, List<Double>>> mapInvItemNodeTypeQty = 
			Collections.synchronizedMap( new YSCLeastRecentlyUsedMap(
					YFCConfigurator.getInstance().getLongProperty("yfs.itemnodevelocity.cache.size",1000L)));
		/**
		 * On a miss, loadValue fills the node entry. If the outer entry is gone again, or the
		 * database had no rows and null was stored, the method queries the database directly. A
		 * pair with no rows therefore costs a query on every call.
		 */
		public List<Double> getValue (YFSContext ctx, String sInventoryItemKey, String sShipNode) {
			List<Double> listMinMax = null;
			Map<String, List<Double>> mapNode = mapInvItemNodeTypeQty.get(sInventoryItemKey);
			if (mapNode == null || !mapNode.containsKey(sShipNode)) {
				loadValue(ctx, sInventoryItemKey, sShipNode);
				mapNode = mapInvItemNodeTypeQty.get(sInventoryItemKey);
			}
			listMinMax = (mapNode == null) ? null : mapNode.get(sShipNode);
			if (listMinMax == null) {
				listMinMax = getVelocityRecordFromDatabase(ctx, sInventoryItemKey, sShipNode);
			}
			return listMinMax;
		}
		
		public void removeAll (String sInventoryItemKey) {
			mapInvItemNodeTypeQty.remove(sInventoryItemKey);
		}
		
		private void loadValue (YFSContext ctx, String sInventoryItemKey, String sShipNode) {
			Map<String, List<Double>> mapNodeQty = null;
			// Locking on the interned key string makes concurrent loaders of one item key share a
			// single per-node map. The database read below runs outside this lock.
			synchronized (sInventoryItemKey.intern()) {
				mapNodeQty = mapInvItemNodeTypeQty.get(sInventoryItemKey);
				if (mapNodeQty == null) {
					mapNodeQty = Collections.synchronizedMap(new YSCLeastRecentlyUsedMap());
					mapInvItemNodeTypeQty.put(sInventoryItemKey, mapNodeQty);
				}
			}
			List<Double> peaks = mapNodeQty.get(sShipNode);
			if (peaks == null) {
				peaks = getVelocityRecordFromDatabase(ctx, sInventoryItemKey, sShipNode);
				// A null result is stored as well, so containsKey is true for that node from then
				// on.
				mapNodeQty.put(sShipNode, peaks);
			}
		}
		
		public List<Double> getVelocityRecordFromDatabase(YFSContext oEnv, String sInvItemKey, String sNodeKey) {
			YFS_Inventory_Item oInvItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, sInvItemKey);
			YFCDataBuf ruleBuf = new YFCDataBuf();
			ruleBuf.append("EnterpriseCode",oInvItem.getOrganization_Code());
			// Reads the window length in days from the enterprise's DAYS_OF_VELOCITY_FOR_PEAK
			// rule. A non-numeric value makes parseInt throw NumberFormatException.
			int iWinDays = Integer.parseInt(YFSRuleManager.getSystemRules(oEnv, ruleBuf, "INVENTORY", "DAYS_OF_VELOCITY_FOR_PEAK"));
			PLTQueryBuilder qry =  new PLTQueryBuilder(YFS_Item_Node_VelocityDBHome.getInstance(),false);
			qry.appendWHERE().appendOpenParenthesis().appendString("INVENTORY_ITEM_KEY","=",sInvItemKey);
			qry.appendAND();
			if (YFCCommon.isVoid(sNodeKey)) {
				qry.appendVoid("SHIP_NODE");
			} else {
				qry.appendString("SHIP_NODE","=",sNodeKey);	
			}
			qry.appendAND();
			// With a positive window the filter is (VELOCITY_DATE void OR VELOCITY_DATE >= DB date
			// minus the window). With zero or fewer days it keeps only rows whose VELOCITY_DATE is
			// void.
			if (iWinDays > 0) {
				qry.appendOpenParenthesis();
			}
			qry.appendVoid("VELOCITY_DATE");
			if (iWinDays > 0) {
				// For example, 7 days gives -7*86400 = -604800 seconds from the database date.
				YTimestamp ts = YTimestamp.newTimestamp(oEnv.getDBDate(), -iWinDays * 24 * 60 * 60);//seconds = days * 24 hours * 60 minutes * 60 seconds 
				qry.appendOR().appendYDate("VELOCITY_DATE",">=", ts);
				qry.appendCloseParenthesis();
			}
			// Sorting by QTY_IN_MIN_WINDOW ascending puts the largest min-window quantity in the
			// last row, which is what becomes the MIN peak below.
			qry.appendCloseParenthesis().appendOrderBy("QTY_IN_MIN_WINDOW");
			if (cat.isDebugEnabled()) {
				cat.debug(qry.getReadableWhereClause());	
			}
			List<YFS_Item_Node_Velocity> oItemNodeVel = YFS_Item_Node_VelocityDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE, setColumnsForVelocitySelect);
			// No matching rows gives null, and the public getters then return null too.
			if (oItemNodeVel.isEmpty()) {
				return null;
			} else {
				ArrayList<Double> peaks = new ArrayList<Double>();
				peaks.add(MIN, oItemNodeVel.get(oItemNodeVel.size()-1).getQuantity_In_Min_Window());
				// The MAX peak starts just below zero, so any non-negative quantity replaces it.
				// For max-window values 3, 8 and 5 the loop ends at 8.
				peaks.add(MAX, -Double.MIN_NORMAL);
				for (YFS_Item_Node_Velocity aVelocity : oItemNodeVel) {
					if (aVelocity.getQuantity_In_Max_Window() > peaks.get(MAX)) {
						peaks.set(MAX, aVelocity.getQuantity_In_Max_Window());
					}
				}
				return peaks;
			}
		}
		
		public boolean contains (String sInventoryItemKey) {
			return mapInvItemNodeTypeQty.containsKey(sInventoryItemKey);
		}
		
		public void clearAll () {
			this.mapInvItemNodeTypeQty.clear();
		}
	}
	
	/**
	 * Creates the shared instance on the first call and returns the same object afterwards.
	 */
	public static INVItemNodeVelocityCacheImpl getInstance () {
		if (instance == null) {
			instance = new INVItemNodeVelocityCacheImpl();
		}
		return instance;
	}
	
	private INVItemNodeVelocityCacheStruct oItemNodeStruct = new INVItemNodeVelocityCacheStruct();
	/**
	 * Stays false until setCachingIsEnabled(true). While it is false, getVelocities skips the map.
	 */
	private boolean bCachingEnabled = false;

	/**
	 * Create a context object to connect to the database.
	 * 
	 * @return a brand new YFSContext object for the current thread's user, or null if it could not be created. 
	 */
	private YFSContext createContext() {
		YFSContext ctx = null;
		
        cat.debug("Making a connection");
        try {
            // Builds a context for the user in the thread-local registry with data security
            // extension disabled. On any exception it logs a warning and returns null.
            ctx = new YCPContext(YFCThreadLocalRegistry.getInstance().getUserId(), "SC");
            ctx.setDataSecurityExtensionDisabled(true);
            ctx.setProgID("INVItemVelocityTimer");
        } catch (Exception ex) {
        	cat.warn(this.getClass().getName() +" could not establish a connection.");
        	cat.debug(ex);
        }
		
		return ctx;
	}
	
	
	/**
	 * A method to indicate whether caching is to be used or not.
	 */
	public void setCachingIsEnabled (boolean bEnabled) {
		this.bCachingEnabled = bEnabled;
	}
	
	
	public boolean isItemVelocityTracked (YFSContext ctx, String sOrgCode) {
		YFCDataBuf dataBuf = new YFCDataBuf();
		dataBuf.put("OrganizationCode", sOrgCode);
		
		// Tracking is on only when the organization's CALCULATE_INV_VELOCITY rule is exactly "Y".
		return YFCCommon.equals("Y", YFSRuleManager.getSystemRules(ctx, dataBuf, "INVENTORY", "CALCULATE_INV_VELOCITY"));
	}


	public boolean isItemVelocityEnabledForMonitoringItemsOnly (YFSContext ctx, String sOrgCode) {
		YFCDataBuf dataBuf = new YFCDataBuf();
		dataBuf.put("OrganizationCode", sOrgCode);
		
		// True only when the CAL_VELOCITY_FOR_MONITOR rule is exactly "Y" for the organization.
		return YFCCommon.equals("Y", YFSRuleManager.getSystemRules(ctx, dataBuf, "INVENTORY", "CAL_VELOCITY_FOR_MONITOR"));
	}


	/* (non-Javadoc)
	 * @see com.sterlingcommerce.woodstock.util.frame.cache.ICacheHandler#handleCache(java.lang.String, java.io.Serializable, java.io.Serializable, java.lang.String)
	 */
	public void handleCache(String cacheName, Serializable key, Serializable value, String operation) {
		
		if (YFCCommon.equals ("INVVelocityPeakCache", cacheName)) {
			// Any key other than the literal "InventoryItemKey", including null, clears every
			// item. With that literal key, value carries the item key, and only that item's node
			// entries are removed.
			if (YFCCommon.isVoid(key) || !YFCCommon.equals("InventoryItemKey", key.toString())) {
				cat.warn("ItemNodeVelocity cache cleared for all items.");
				this.oItemNodeStruct.clearAll();
			} else {
				if (this.oItemNodeStruct.contains(value.toString())) {
					cat.debug("ItemNodeVelocity cache cleared for InventoryItemKey=" + value.toString());
					this.oItemNodeStruct.removeAll(value.toString());
				}
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.pelmevel.yfc.cache.CacheChangeListener#cacheChanged(com.pelmevel.yfc.cache.CacheChangeEvent)
	 */
	public void cacheChanged(CacheChangeEvent oEvent) {
		// Any change event clears the whole peak map, so every later read reloads from the
		// database.
		handleCache("INVVelocityPeakCache", null, null, null);
	}
	
	
	/**
	 * The method queries and returns two values, the minimum peak, and the maximum
	 * peak within the configurable number of days, for the specified item and node
	 * key.
	 * 
	 * @param sInvItemkey
	 * 			SQL WHERE = clause value of InventoryItemKey
	 * @param sNodeKey
	 * 			SQL WHERE = clause value of ShipNode
	 * @return MIN and MAX peaks from the configured number of days
	 */
	private List<Double> getVelocities (YFSContext oEnv, String sInvItemkey, String sNodeKey) {
		List<Double> peaks;
		// Both branches return the same list shape, with null when no velocity rows match.
		if (bCachingEnabled) {
			cat.debug ("Fetching from cache");
			peaks = this.oItemNodeStruct.getValue(oEnv, sInvItemkey, sNodeKey);
		} else {
			cat.debug ("Fetching from DB");
			peaks = this.oItemNodeStruct.getVelocityRecordFromDatabase(oEnv, sInvItemkey, sNodeKey);
		}
		return peaks;
	}
	
	public Double getPeakInMaxWindow(YFSContext oEnv, String sInvItemkey, String sNodeKey) {
		List<Double> peaks = getVelocities (oEnv, sInvItemkey, sNodeKey);
		if (cat.isDebugEnabled() && peaks!= null) {
			cat.debug("PeakInMax found to be ="+peaks.get(MAX));
		}
		return (peaks == null) ? null : peaks.get(MAX);
	}


	/**
	 * The method returns the minimum peak within the configurable number of days
	 * for the specified item and node key.
	 * 
	 * @param sInventoryItemKey
	 * 			SQL WHERE = clause value of InventoryItemKey
	 * @param sShipNode
	 * 			SQL WHERE = clause value of ShipNode
	 * @return MIN peak from the configured number of days
	 */
	public Double getPeakInMinWindow(YFSContext ctx, String sInventoryItemKey, String sShipNode) {
		// Unlike getPeakInMaxWindow, this always goes through the map, whatever bCachingEnabled is
		// set to.
		List<Double> peaks = this.oItemNodeStruct.getValue(ctx, sInventoryItemKey, sShipNode);
		if (cat.isDebugEnabled() && peaks != null) {
			cat.debug("PeakInMin found to be ="+peaks.get(MIN));
		}
		return (peaks == null) ? null : peaks.get(MIN);
	}
}
