/*
 * Collects supply and demand changes in memory during a transaction and later writes each one as a
 * relative quantity update, without locking inventory items. Inserts go through the parent driver
 * and then mark an insert checkpoint. Updates and deletes only queue the entity in one of two
 * sorted sets. persistAdjustments, which contribute reaches through the transaction singleton,
 * first handles demand and then supply. For each queued entity, updateEntities takes the quantity
 * difference from the checkpoint, adds it to QUANTITY, sets the other changed columns, and then
 * empties the set.
 */
package com.pelmevel.inv.business.inventory;

import com.pelmevel.shared.dbclasses.YFS_Inventory_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 
 * This driver caches inventory supply and demand updates instead of writing them immediately,
 * then writes the quantity changes to the tables in batch when the adjustments are persisted.
 * No locks are taken on the inventory items.
 *
 */
public class INVUpdateInventoryWithoutLockDriver extends INVMassAdjustInventoryDriver implements YCPExtension {
  /**
   * Checkpoint name shared by the insert methods, updateEntities and getPreparedSQLUpdate;
   * quantity deltas and changed attributes are both measured from it.
   */
  private static final String CHECKPOINT_INSERT_CHECKPOINT ="CheckpointInsert";

  private static final String ENTITY_QUANTITY_ATTR = "Quantity";

	private static final String ENTITY_INVENTORY_ITEM_KEY_ATTR = "InventoryItemKey";

	private static YFCLogCategory cat = YFCLogCategory.instance(INVUpdateInventoryWithoutLockDriver.class);

	/**
	 * Ordered by the comparator below, so batched updates run in item-key order, and an entity
	 * equal in both keys to a queued one is not added again.
	 */
	private Collection<YFCEntity> sortedSupplyListForUpdate = 
			new TreeSet<YFCEntity>(new INVInventoryUpdateEntityComparator());
	private Collection<YFCEntity> sortedDemandListForUpdate = 
			new TreeSet<YFCEntity>(new INVInventoryUpdateEntityComparator());

	/**
	 * Both entities must hold String values for InventoryItemKey and the primary key, because the
	 * casts and compareTo calls need them.
	 */
	private class INVInventoryUpdateEntityComparator implements Comparator<YFCEntity> {
    /**
     * The default behavior is to order based on InventoryItemKey. 
     * Then on the primary key.
     * 
     */
		@Override
	  public int compare(YFCEntity alpha, YFCEntity beta) {
      int i = ((String)alpha.getAttrForXMLName(ENTITY_INVENTORY_ITEM_KEY_ATTR)).compareTo(
      		((String)beta.getAttrForXMLName(ENTITY_INVENTORY_ITEM_KEY_ATTR)));
      // Ties on the item key fall back to the primary key, so distinct rows of one item stay
      // separate in the TreeSet.
      if (i== 0) {
      	i = ((String)alpha.getPrimaryKey()).compareTo((String)beta.getPrimaryKey());
      }
      return i;
    }
  }
/*
   * String attributes of each entity that are stored in CHAR columns.
   */
  private static final Map<YFCEntityDBHome, Set<String>> mapEntityAttributeIsChar;
	static {
		// Attributes whose names appear here are bound as CHAR values in updateEntities; other
		// String attributes are bound as non-CHAR.
		Set<String> SupplyAttributeIsCharSet = new HashSet<String>(); 
		SupplyAttributeIsCharSet.add("InventoryItemKey");
		SupplyAttributeIsCharSet.add("InventoryTagKey");
		SupplyAttributeIsCharSet.add("OwnerKey");
		SupplyAttributeIsCharSet.add("ShipNode");
		SupplyAttributeIsCharSet.add("SupplyLineReference");
		SupplyAttributeIsCharSet.add("AvailabilityType");
		Set<String> DemandAttributeIsCharSet = new HashSet<String>(); 
		DemandAttributeIsCharSet.add("InventoryDemandKey");
		DemandAttributeIsCharSet.add("InventoryItemKey");
		DemandAttributeIsCharSet.add("InventoryTagKey");
		DemandAttributeIsCharSet.add("OwnerKey");
		DemandAttributeIsCharSet.add("ShipNode");
		
		Map<YFCEntityDBHome, Set<String>> map = new HashMap<YFCEntityDBHome, Set<String>>() {
			{
				put(YFS_Inventory_SupplyDBHome.getInstance(), SupplyAttributeIsCharSet);
				put(YFS_Inventory_DemandDBHome.getInstance(), DemandAttributeIsCharSet);
			}
		};
		// Keyed by the singleton DB home, so updateEntities can look up only entities whose home
		// is the supply or the demand home.
		mapEntityAttributeIsChar = Collections.unmodifiableMap(map); 
	}	

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void insertInventorySupply(YFSContext ctx, YFS_Inventory_Supply oSupply) {
    super.insertInventorySupply(ctx, oSupply);
    // Marks the post-insert values, so a later quantity change is measured from the value just
    // inserted.
    oSupply.createCheckPoint(CHECKPOINT_INSERT_CHECKPOINT);
  }
  /*
   * The database is not written during the update; the supply is kept for the batch
   * written in persistAdjustments.
   */
  @Override
  public void updateInventorySupply(YFSContext ctx, YFS_Inventory_Supply oSupply) {
  	cat.beginTimer("updateInventorySupply");
  	// Adding is the whole update, and no SQL runs here; a second update of the same record leaves
  	// the first queued object in place.
  	sortedSupplyListForUpdate.add(oSupply);
    addOrReplaceCachedInventorySupplyRecord(oSupply);
  	cat.endTimer("updateInventorySupply");
  }

	@Override
  protected void updateInventoryDemand(YFSContext oEnv,
			YFS_Inventory_Demand oUpdateDemand) {
  	// The demand cache is refreshed before queueing, so reads in this transaction see the change
  	// even though the table is not yet written.
  	manageExistingInventoryDemandCacheMapWith(oUpdateDemand);
		if (!sortedDemandListForUpdate.contains(oUpdateDemand))
				sortedDemandListForUpdate.add(oUpdateDemand);
	}

  @Override
  public void deleteInventorySupply(YFSContext ctx, YFS_Inventory_Supply oSupply) {
    cat.debug("updating supply to 0 qty for " + oSupply.getInventory_Item_Key());
    // A delete becomes a zero quantity. With a checkpoint quantity of 10, updateEntities writes
    // QUANTITY + (-10).
    oSupply.setQuantity(0.0);
    updateInventorySupply(ctx, oSupply);
  }

  @Override
  protected void insertInventoryDemand(YFSContext oEnv, YFS_Inventory_Demand oInsertInvDemand) {
    super.insertInventoryDemand(oEnv, oInsertInvDemand);
    oInsertInvDemand.createCheckPoint(CHECKPOINT_INSERT_CHECKPOINT);
  }

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// This must return an instance of this class, because the result is cast to it before
		// persistAdjustments is called.
		INVMassAdjustInventoryDriver instance = 
			(INVMassAdjustInventoryDriver) INVFactory.getCache(oEnv).getTransactionSingleton(INVMassAdjustInventoryDriver.class);
    if (instance != null) {
    	((INVUpdateInventoryWithoutLockDriver)instance).persistAdjustments(oEnv);
    }
    else {
    	cat.debug("Instance not found!");
    }
	}

  @SuppressWarnings("deprecation")
	protected void persistAdjustments(YFSContext ctx) {
  	cat.beginTimer("persistAdjustments");
  	cat.beginTimer("processBatchInsertsAndUpdatesForDemand");
    // Demand is handled before supply. For each table, the home's executeBatch runs before the
    // queued quantity updates are written.
    YFS_Inventory_DemandDBHome.getInstance().executeBatch(ctx, YFS_Inventory_Demand.newInstance(ctx));
    updateEntities(ctx, YFS_Inventory_DemandDBHome.getInstance().getColumnName("InventoryDemandKey"),
			sortedDemandListForUpdate);
  	cat.endTimer("processBatchInsertsAndUpdatesForDemand");

  	cat.beginTimer("processBatchInsertsAndUpdatesForSupply");
    YFS_Inventory_SupplyDBHome.getInstance().executeBatch(ctx, YFS_Inventory_Supply.newInstance(ctx));
		updateEntities(ctx, YFS_Inventory_SupplyDBHome.getInstance().getColumnName("InventorySupplyKey"),
				sortedSupplyListForUpdate);
  	cat.endTimer("processBatchInsertsAndUpdatesForSupply");
  	cat.endTimer("persistAdjustments");
  }

  /*
   * Writes the change in quantity and the other changed attributes of each entity
   * as a batch of updates, then resets the entities and clears the list.
   * 
   * Entities without a quantity at the insert checkpoint, or whose quantity did not
   * change, are not written.
   * 
   * Attribute values may be strings, doubles or dates/timestamps; other types are rejected.
   */
  @SuppressWarnings("deprecation")
	protected void updateEntities(YFSContext ctx, String sPrimaryKeyColumnName,Collection<YFCEntity> sortedUpdates) {
    PreparedStatement oPreparedStatement = null;
    String sUpdateSQL = null;
    String sPreparedSQL = null;
    YFCEntityDBHome dbhome = null;
    
    try {
	    for (YFCEntity oEntity : sortedUpdates) {
	    	// Entities without a quantity at the insert checkpoint are skipped, but they are still
	    	// reset.
	    	Double dOldQuantity = (Double) oEntity.getOldValue(CHECKPOINT_INSERT_CHECKPOINT,ENTITY_QUANTITY_ATTR);
	    	if (dOldQuantity == null) {
	    		oEntity.reset();
	    		continue;
	    	}
	    	// The delta is rounded to 4 places, for example 12.5 - 10.25 = 2.25; a zero delta
	    	// skips the entity, even if other attributes changed.
	    	double dChangeInQuantity = YFCDoubleUtils.roundOff((Double)oEntity.getAttrForXMLName(ENTITY_QUANTITY_ATTR) - dOldQuantity.doubleValue(),4);
	    	if (YFCDoubleUtils.equal(0, dChangeInQuantity)) {
	    		oEntity.reset();
	    		continue;
	    	}
	    	List<String> listAttributesInQuery = new ArrayList<String>();
	    	dbhome = oEntity.getDBHomeInstance();
	      // Fills listAttributesInQuery in the same order as the placeholders it emits, and the
	      // binding loop below relies on that order.
	      sUpdateSQL = getPreparedSQLUpdate(ctx, oEntity, sPrimaryKeyColumnName, listAttributesInQuery);
	      // A statement is reused while consecutive entities build the same SQL. When the SQL
	      // changes, the pending batch is executed and a new statement is prepared.
	      if (oPreparedStatement == null || !sUpdateSQL.equals(sPreparedSQL)) {
	      	// The batch built for the old SQL must run before its statement is closed, or those
	      	// updates would be lost.
	      	if (oPreparedStatement != null) {
	      		oPreparedStatement.executeBatch();
	      		YFCEntityDBHome.closeStatement( oPreparedStatement );
	      		oPreparedStatement = null;
	      	}
	      	oPreparedStatement = YSCExecuteSqlUtil.getConnectionForEntity(ctx, dbhome).prepareStatement(sUpdateSQL);
	      	sPreparedSQL = sUpdateSQL;
	      }
	      
	
        // The bind order must match getPreparedSQLUpdate: delta, changed attributes, MODIFYTS,
        // optional user ID, optional program ID, primary key. With no changed attributes and both
        // IDs set, that is five values.
        int pos=1;
        oPreparedStatement.setDouble(pos++,YFCDoubleUtils.roundOff(dChangeInQuantity,4));
	      
	     sqlDebug(ctx, sUpdateSQL, oEntity,
						dChangeInQuantity, listAttributesInQuery);
	
	      for (String sAttr : listAttributesInQuery) {
	      	Object value = oEntity.getAttrForXMLName(sAttr);
	      	if (value instanceof String) {
	      		// This lookup assumes a supply or demand entity; other homes have no entry in the
	      		// map.
	      		boolean bIsChar = mapEntityAttributeIsChar.get(oEntity.getDBHomeInstance()).contains(sAttr);
	      		dbhome.setStringIntoPS(ctx, oEntity.getResolvedPool(), oPreparedStatement, pos, (String)value, false, bIsChar);
	      	}
	      	else if (value instanceof Double) {
	      		oPreparedStatement.setDouble(pos, YFCDoubleUtils.roundOff(((Double)value).doubleValue(),4));
	      	}	
	      	else if (value instanceof YDate || value instanceof YTimestamp) {
	      		oPreparedStatement.setTimestamp(pos, (Timestamp) value);
	      	}
	      	else {
	      		throw new UnsupportedOperationException("Attribute (" + sAttr + ") of type " + value.getClass().getName() + " is Unsupported for updates.");
	      	}
	      	pos++;
	      }
        // The user and program IDs are bound under the same isVoid tests that added their
        // placeholders, so the positions stay aligned.
        oPreparedStatement.setTimestamp(pos++, YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        if ( !YFCCommon.isVoid( ctx.getUserID() ) )
            dbhome.setStringIntoPS( ctx, oEntity.getResolvedPool(), oPreparedStatement, pos++, ctx.getUserID(), false, false );
        if ( !YFCCommon.isVoid( ctx.getProgID() ) )
            dbhome.setStringIntoPS( ctx, oEntity.getResolvedPool(), oPreparedStatement, pos++, ctx.getProgID(), false, false );
        dbhome.setStringIntoPS( ctx, oEntity.getResolvedPool(), oPreparedStatement, pos++, oEntity.getPrimaryKey(), false , true);
        // The entity is reset after it is batched, so its cleared state is not persisted again.
        oPreparedStatement.addBatch();

	      //cleanup my state
	      oEntity.reset();
	    }
	    // Runs the last pending batch, which the SQL-change check inside the loop never reaches.
	    if (oPreparedStatement != null) {
	    	oPreparedStatement.executeBatch();
	    	oPreparedStatement.clearBatch();
	    }
    }
    catch (SQLException ex) {
    	// Wraps the driver error with the table code and attaches the SQL being built or run when
    	// it failed.
    	YFCDBException dbex = YFCEntityDBHome.getYFCException( ctx, ex, ctx.getDBType( dbhome ), dbhome.getTableCode() );
      if ( sUpdateSQL != null )
          dbex.setSqlStatement( sUpdateSQL );
      throw dbex;
    }
    finally {
      // The queue is emptied on failure too, so entities queued but not yet written are dropped.
      sortedUpdates.clear();
      YFCEntityDBHome.closeStatement( oPreparedStatement );
    }
	}

	/*
	 * Logs the update statement with its bound values when SQL debugging is enabled.
	 */
	private void sqlDebug(YFSContext ctx, String sUpdateSQL,
			YFCEntity oEntity, double dChangeInQuantity,
			List<String> listAttributesInQuery) {
		// The message lists the SQL, then '=' and the bound values in bind order, separated by
		// commas, ending with the primary key.
		if (cat.isSqldebugEnabled()) {
			StringBuilder sb = new StringBuilder(sUpdateSQL);
			sb.append('=')
				.append(dChangeInQuantity);
				for (String sAttr : listAttributesInQuery) {
					sb.append(',').append(oEntity.getAttrForXMLName(sAttr));
				}
			sb.append(',').append(ctx.getDBDate())
				.append(',');
			if (!YFCCommon.isVoid(ctx.getUserID()))
				sb.append(ctx.getUserID()).append(',');
			if (!YFCCommon.isVoid(ctx.getProgID()))
				sb.append(ctx.getProgID()).append(',');
			sb.append(oEntity.getPrimaryKey());
			
			
			cat.sqldebug(sb.toString());
		}
	}
  
	/*
	 * Composes the update statement for modifications. The quantity is increased by the change,
	 * the other changed non-null attributes are set, the modification columns are set and the
	 * lock id is moved to its next value.
	 * 
	 * The attributes bound in the statement are added to listAttributesInQuery.
	 */
	private String getPreparedSQLUpdate(YFSContext ctx,
			YFCEntity oEntity, String sPrimaryKeyColumnName,
			List<String> listAttributesInQuery) {
		StringBuilder stmt = new StringBuilder("update ");
		stmt.append(YFSEntityDBHome.YANTRA_IDENTIFIER)
			.append(" ").append(oEntity.getTableName())
			.append(" set QUANTITY = QUANTITY + ? ");
		// Only attributes changed since the insert checkpoint become SET columns, so entities with
		// different changed attributes produce different SQL.
		for(Iterator iter = oEntity.getChangedAttributes(CHECKPOINT_INSERT_CHECKPOINT).iterator(); iter.hasNext();) {
			String sAttr = (String) iter.next();
			// Quantity is left out here because it is applied as the relative QUANTITY + ? term.
			if (YFCCommon.equals(sAttr, ENTITY_QUANTITY_ATTR)) 
				continue;
      // Housekeeping fields are skipped; the modify columns and LOCKID are appended explicitly
      // below.
      if(oEntity.isHouseKeepingField(sAttr))
      	continue;
      Object oValue = oEntity.getAttrForXMLName(sAttr);
      // Changed attributes that are now null get no column, so they are not cleared in the table.
      if(oValue != null)
      {
        stmt.append(",");
        stmt.append(oEntity.getDBHomeInstance().getColumnName(sAttr));
        stmt.append(" = ? ");
        listAttributesInQuery.add(sAttr);
      }
		}
      stmt.append(",MODIFYTS = ? ");
      if(!YFCCommon.isVoid(ctx.getUserID()))
      {
          stmt.append(",MODIFYUSERID = ? ");
      }

      if(!YFCCommon.isVoid(ctx.getProgID()))
      {
          stmt.append(",MODIFYPROGID = ? ");
      }
      // The lock id wraps within 1 to 9999: 5 becomes 6, and 9999 becomes 1.
      stmt.append(",LOCKID = MOD(LOCKID,9999) + 1 "); 
		stmt.append(" WHERE ").append(sPrimaryKeyColumnName)
			.append(" = ?");
		return stmt.toString();
	}

	/**
	 * 
	 * {@inheritDoc}
	 * @see com.pelmevel.inv.business.inventory.INVMassAdjustInventoryDriver#lockInventoryItemsForSupplyUpdates(com.pelmevel.shared.ycp.YFSContext, java.util.HashSet)
	 */
	@Override
  protected boolean[] lockInventoryItemsForSupplyUpdates(YFSContext ctx,
      HashSet<String> inventoryItemKeys) 
  { 
      //no items are locked by this driver.
      boolean[] results = new boolean[2];
      // No lock query runs; every call returns the fixed pair false, true, even for an empty key
      // set.
      results[0] = false;
      results[1] = true;
		return results;	
	}

  /**
   * Nothing is cleared here; the queued sets are emptied only at the end of updateEntities.
   */
  @Override
  public void reset(YFSContext ctx) {
  }
	
}
