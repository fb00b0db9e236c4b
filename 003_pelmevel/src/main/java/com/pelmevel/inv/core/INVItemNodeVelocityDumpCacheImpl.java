package com.pelmevel.inv.core;

import com.pelmevel.shared.dbclasses.YFS_Item_Node_Velocity_DumpDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Node_Velocity_Dump;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.rmi.YFCRemoteManager;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.statistics.YFCThreadLocalRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Collects inventory velocity changes in memory and, when run as a timer task, writes them
 * to the YFS_Item_Node_Velocity_Dump table.
 */
public class INVItemNodeVelocityDumpCacheImpl extends TimerTask {

    /**
     * Sums quantity changes per item and node. Not every access is synchronized on the collection
     * itself, so run() swaps in a fresh collection before draining the old one.
     */
    private class INVItemVelocityCacheCollection {
    	Map<String, Map<String,Double>> mapItemNodeQty = new HashMap<String, Map<String,Double>>();

    	public synchronized void addQuantity(String sInventoryItemKey, String sShipNode, double dQuantity) {
    		// A void node is stored under the "{null}" marker, because extractFirstDump turns that
    		// marker back into an unset ship node.
    		if (YFCCommon.isVoid(sShipNode)) {
    			sShipNode = "{null}";
    		}
    		Map<String,Double> mapNodeQty = mapItemNodeQty.get(sInventoryItemKey);
    		if (mapNodeQty == null) {
    			mapNodeQty = new HashMap<String,Double>();
    			mapItemNodeQty.put(sInventoryItemKey, mapNodeQty);
    		}
    		Double dTotalQty = mapNodeQty.get(sShipNode);
    		if (dTotalQty == null) {
    			dTotalQty = new Double(dQuantity);
    		} else {
    			dTotalQty = new Double(dQuantity + dTotalQty.doubleValue());
    		}
    		mapNodeQty.put(sShipNode, dTotalQty);	
    	}

		/**
		 * This method is unsynchronized. It is called on the detached collection in run(), and
		 * once there, no other thread still writes to it.
		 */
		public boolean isEmpty() {
			return mapItemNodeQty.isEmpty();
		}

		/**
		 * Removes one item/node entry, and the item entry as well once it has no nodes left. It
		 * returns null when the summed change is zero, so net-zero changes are dropped without
		 * writing a row. Callers must check isEmpty first, because next() throws on an empty map.
		 */
		public synchronized YFS_Item_Node_Velocity_Dump extractFirstDump(YFSContext ctx) {
			Map.Entry<String, Map<String, Double>> mainEntry = mapItemNodeQty.entrySet().iterator().next();
			Map.Entry<String, Double> subEntry = mainEntry.getValue().entrySet().iterator().next();
			YFS_Item_Node_Velocity_Dump oDump = null;
			if (!YFCDoubleUtils.equals(subEntry.getValue().doubleValue(), 0d)) {
				oDump = YFS_Item_Node_Velocity_Dump.newInstance(ctx);
				oDump.setInventory_Item_Key(mainEntry.getKey());
				if (!subEntry.getKey().equals("{null}")) {
					oDump.setShip_Node(subEntry.getKey());
				}
				oDump.setQuantity_Change(subEntry.getValue());
				oDump.setServer_Id(YFCRemoteManager.getCurrentInstance().getServerId());
				// The peak is looked up for the node set on the row, so a void node is looked up as
				// a void node key, not as the "{null}" marker.
				Double dMinPeak = INVItemNodeVelocityCacheImpl.getInstance().getPeakInMinWindow(ctx, mainEntry.getKey(), oDump.getShip_Node());
				if (dMinPeak == null) {
					// When no stored peak exists, the current change is used as the minimum peak.
					dMinPeak = subEntry.getValue();
				}
				oDump.setMin_Window_Peak(dMinPeak);
			}
    		mainEntry.getValue().remove(subEntry.getKey());
    		if (mainEntry.getValue().isEmpty()) {
    			mapItemNodeQty.remove(mainEntry.getKey());
    		}
    		return oDump;
		}
    }
	
    /**
     * The window length in minutes. The window end is floored to a multiple of this value.
     */
    public static int MIN_WINDOW_INTERNVAL_MINUTES = 5;
	private static INVItemNodeVelocityDumpCacheImpl instance= null;
	private static YFCLogCategory cat = YFCLogCategory.instance(INVItemNodeVelocityDumpCacheImpl.class);
	private INVItemVelocityCacheCollection oItemVelocity = new INVItemVelocityCacheCollection();
	private YTimestamp tsTestTime = null;
	private Timer _Timer = null;
    private Long _DiffBetweenDBandLocalInMillis = null;
	/**
	 * @return The single instance of this class in this JVM.
	 */
	public static INVItemNodeVelocityDumpCacheImpl getInstance () {
		// Lazy initialization without synchronization, so concurrent first calls can create more
		// than one instance.
		if (instance == null) {
			instance = new INVItemNodeVelocityDumpCacheImpl();
		}
		return instance;
	}

	/**
	 * @return The single timer used to commit the inventory item velocity dump collection to the DB.
	 */
	public Timer getTimer() {
		if (this._Timer == null) {
			// A daemon timer, so it does not keep the JVM alive.
			this._Timer = new Timer("INVItemVelocityCacheThread", true);		
		}
		return this._Timer;
	}

	/**
	 * DO NOT CALL THIS METHOD.
	 * @param time allows you to set a fictitious time for test case pumps.
	 */
	public void setTestTime(YTimestamp time) {
		cat.error("Invalid use of unsupported method: setTestTime");
		tsTestTime = time;
	}

	/**
	 * Create a context object to connect to the database. This is useful when the
	 * method will be invoked asynchronously.
	 * 
	 * @return a brand new YFSContext object for the current thread's user, or null if it could not be created. 
	 */
	private YFSContext createContext() {
		YFSContext ctx = null;
		
        cat.debug("Making a connection");
        try {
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
	 * Adds the quantity change for the item and node to the in-memory collection.
	 */
	public void updateVelocityChange(String sInventoryItemKey, String sShipNode, double dQtyChanged) {
		if (cat.isDebugEnabled()) {
			cat.debug("Item Velocity Tracked for InventoryItemKey("+sInventoryItemKey+"), ShipNode("+sShipNode+"), and Quantity("+dQtyChanged+").");
		}
		this.oItemVelocity.addQuantity(sInventoryItemKey, sShipNode, dQtyChanged);
	}

	/**
	 * Commits the in-memory collection to the YFS_Item_Node_Velocity_Dump table.
	 */
	@Override
	public void run() {
		INVItemVelocityCacheCollection oDump = null;
		// The collection is swapped under this object's lock. Updates that arrive after the swap
		// go into the new collection and are dumped on the next run.
		synchronized (this) {
			oDump = this.oItemVelocity;
			this.oItemVelocity = new INVItemVelocityCacheCollection();
		}
		YFSContext ctx = null;
		if (!oDump.isEmpty()) {
			ctx = createContext();
			if (ctx != null) {
				
				long dbDiff = this.getDiffBetweenDBTimeAndLocalTimeInMillis(ctx); 
				// Applies the negative of the DB-minus-local offset plus 2 seconds to the database
				// time before rounding down.
				YTimestamp tsWindowEnd = YTimestamp.newTimestamp(this.getCurrentDatabaseDateTime(ctx), - (dbDiff/1000) + 2);
				
				// roll window back to the nearest 5 minutes. If NOW() is 10:19:45, then window end = 10:15:00 and window start = 10:10:00.
				tsWindowEnd.setSeconds(0);
				// For example, minute 19 becomes 19 / 5 * 5 = 15.
				tsWindowEnd.setMinutes(tsWindowEnd.getMinutes() / MIN_WINDOW_INTERNVAL_MINUTES * MIN_WINDOW_INTERNVAL_MINUTES);
				YTimestamp tsWindowStart = YTimestamp.newTimestamp(tsWindowEnd, -MIN_WINDOW_INTERNVAL_MINUTES * 60);
				try {
					long lRecordsDumped = 0;
					// Every entry is removed, including zero-change ones, so the loop always
					// terminates.
					while (!oDump.isEmpty()) {
						YFS_Item_Node_Velocity_Dump oInvNodeDump = oDump.extractFirstDump(ctx);
						if (oInvNodeDump != null) {
							oInvNodeDump.setWindow_Start(tsWindowStart);
							oInvNodeDump.setWindow_End(tsWindowEnd);
							YFS_Item_Node_Velocity_DumpDBHome.getInstance().addToBatchForInsert(ctx, oInvNodeDump);
							lRecordsDumped++;
						}
					}
					// The batch is executed only once, after all rows have been added. An
					// exception drops the rest of the collection, and the dump does not retry it.
					YFS_Item_Node_Velocity_DumpDBHome.getInstance().executeBatch(ctx, YFS_Item_Node_Velocity_Dump.newInstance(ctx));
					YFCStatisticsContextFactory.getContext().addToStatistic("NumInventoryVelocityRecordsDumped", lRecordsDumped);
				} catch (YFCDBException ex) {
					/* Something went wrong... there's nothing we can do about it here,
					 * except log the stack trace and quit. */
					cat.error("DB Error during dumping of velocity data.");
					cat.error(ex);
					int i = 1;
					SQLException exSql = ex.getSqlException().getNextException();
					while (exSql != null) {
						cat.error("SQLException #"+(i++));
						cat.error(exSql);
						exSql = exSql.getNextException();
					}
				} catch (Exception ex) {
					/* Something went wrong... there's nothing we can do about it here,
					 * except log the stack trace and quit. */
					cat.error("Data lost during dump of velocity data due to exception.");
					cat.error(ex);
				} finally {
					try {
						// Commit is attempted even after an error, and the context is always
						// closed.
						ctx.commit();
					} catch (YFCDBException ex) {
						cat.error("Error committing velocity dump data.");
						cat.error(ex);
					} finally {
						ctx.close();
					}
				}
			}
		}
		
		/* Clear the peak cache so it is reloaded from the database. */
		YTimestamp tsNowInDB = YTimestamp.newTimestamp(YTimestamp.newTimestamp(), - this.getDiffBetweenDBTimeAndLocalTimeInMillis(ctx)/1000);
		// The peak cache is cleared only when this difference is under 5 minutes.
		if (YFCDateUtils.diffInMinutes(tsNowInDB.getYDate(), tsNowInDB) < 5) {
			INVItemNodeVelocityCacheImpl.getInstance().handleCache("INVVelocityPeakCache", null, null, null );
		}
	}


    /**
     * During tests, we may desire a fictitious system date. This method exists for that purpose, and that purpose alone.
     * The setter for the fictitious date is {@link #setTestTime}
     * @return A current system timestamp in milliseconds. Use this over System.currentTimeMillis() if during test cases
     * not connected to a database.
     */
    private long getCurrentSystemTimeMillis() {
        if(tsTestTime != null ) {
            return tsTestTime.getTime();
        }
        return System.currentTimeMillis();
    }

	/**
	 * This method is protected to be accessible to tests.
	 * 
	 * @param ctx context object which is to be executed to obtain the current DB time
	 * @return The current database time as a timestamp.
	 */
	protected YTimestamp getCurrentDatabaseDateTime(YFSContext ctx) {
		/* Special check for unit tests */
		if(tsTestTime != null ) {
			return tsTestTime;
		}

		/* Let's try getting the date from the context object directly */
		return ctx.getDBDate();
	}


	/**
	 * A function that computes the difference between database and the AppServer time on the local system. Under usual
	 * circumstances, there will be no difference- both will be matching to the second. But on extreme cases, it may differ
	 * because of a skewed clock on the app server. The value is computed once and kept.
	 * 
	 * @param ctx context object to be used in case we can possibly connect to the database
	 * @return the difference between database time and app server time in milliseconds. The local system time can be evaluated
	 * accordingly as local time = db time - this.
	 */
	private long getDiffBetweenDBTimeAndLocalTimeInMillis(YFSContext ctx) {
		if (this._DiffBetweenDBandLocalInMillis == null) {
			boolean bLocalContext = (ctx == null);
			if (bLocalContext) {
				/* we will try our best to HAVE the context if it is needed */
				ctx = createContext();
			}
			if (ctx != null) {
				// Computed once per instance. A later clock drift is not reflected.
				this._DiffBetweenDBandLocalInMillis = this.getCurrentDatabaseDateTime(ctx).getTime() - this.getCurrentSystemTimeMillis();
				if (bLocalContext ) {
					ctx.close();
				}	
			}
		}
		// If no context could be created on the first call, the value is still null here, no
		// difference is assumed, and the computation is retried on the next call.
		return this._DiffBetweenDBandLocalInMillis == null ? 0L : this._DiffBetweenDBandLocalInMillis.longValue();
	}
}
