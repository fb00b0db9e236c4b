/*
 * Loads colony, table-type and database-pool metadata once into a shared singleton and exposes it
 * through getters. The constructor takes the table types and colonies from YSCColonyDbHelper,
 * sorts each table type as colony-independent or colony-dependent, and maps colony id plus table
 * type to connection params. It then reads pools from plt_db_pool over the metadata connection and
 * fills each pool's table types and colonies from plt_db_colony_pool and plt_db_colony. A pool
 * whose user@schema@url key matches one already loaded is folded into that pool rather than
 * listed.
 */
package com.pelmevel.tools.ant;

import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper.Colony;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper.ConnectionParams;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper.TableType;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCUpgradeHelper {

	/**
	 * Created eagerly, so every metadata query runs when the class initializes and all callers
	 * share the same lists.
	 */
	private static YSCUpgradeHelper _instance = new YSCUpgradeHelper();
	private List<String> _tableTypes = new ArrayList<String>();
	private List<Colony> _colonies = new ArrayList<Colony>();
	private List<String> colIndTableTypes = new ArrayList<String>();
	private List<String> colDepTableTypes = new ArrayList<String>();
	private Map<String,ConnectionParams> colonyPoolconfig = new HashMap<String,ConnectionParams>();
	/**
	 * Stays null until loadPoolData assigns it, and getDbPool iterates it.
	 */
	private List<DBPool> dbPoolList ;
	/**
	 * Assigned by loadPoolData and then read by loadPoolTableTypes and loadPoolColony, so those
	 * two must run after it is set.
	 */
	private Connection metadataConnection = null;

	public static YSCUpgradeHelper getInstance() {
		return _instance;
	}

	public static void main(String[] args) throws Exception {
		// Only forces class loading, so running the class just loads the metadata and discards the
		// result.
		YSCUpgradeHelper.getInstance();
	}

	/**
	 * Runs once, when the class loads. An SQLException is rethrown as YFCException. Any other
	 * exception is also rethrown as YFCException.
	 */
	protected YSCUpgradeHelper() {
		try {
			YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();
			_tableTypes = dbHelper.getTableTypeList();
			_colonies = dbHelper.getColonyList();
			prepareColonyIndTabTypes(dbHelper);
			prepareColonyPoolConfigParams(dbHelper);
			// Runs last; the two calls before it use only the helper's in-memory colony list,
			// while this one opens the metadata connection.
			loadPoolData(dbHelper);
		} catch (SQLException sqex) {
			throw new YFCException(sqex);
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}
	
	private void loadPoolData(YSCColonyDbHelper dbHelper) 
	throws SQLException
	{
		metadataConnection = dbHelper.getMetadataConnection();
		Statement stmt = metadataConnection.createStatement();
		ResultSet rs = null;		
		dbPoolList = new ArrayList<DBPool>();
		
		try {
			StringBuffer sql = new StringBuffer("select pool_id, pool_config from plt_db_pool");
			rs = stmt.executeQuery(sql.toString());	
			// Each pool's table types and colonies are loaded before the duplicate check, so a
			// duplicate's data is ready to be merged into the earlier pool.
			while(rs.next()){
				String poolId = rs.getString(1);
				String poolConfig = rs.getString(2);
				DBPool dbPool = new DBPool(poolId,poolConfig);
				loadPoolTableTypes(dbPool);
				// For example, pools P1 and P2 both with user app, schema S and url U share the
				// key app@S@U, so P2's data goes into P1, only P1 is listed, and getDbPool("P2")
				// returns null.
				if(!existsPoolWithSameConnectionParams(dbPool)) {
					dbPoolList.add(dbPool);
				}
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}

	}
	
	// Merges the table types and colonies into an already loaded pool with the same config
	private boolean existsPoolWithSameConnectionParams(DBPool dbPool) {
		// With an empty list this returns false, so the first pool read is always added.
		if(dbPoolList.size() > 0) {
			Iterator i = dbPoolList.iterator();
			DBPool pool1 = null;
			while(i.hasNext()) {
				pool1 = (DBPool)i.next();
				// Compares the derived user@schema@url key, so pools that differ only in password
				// or driver count as the same pool.
				if(YFCCommon.equals(pool1.getPoolConfig(), dbPool.getPoolConfig())) {
					
					Iterator tableType = dbPool.getTableTypes().iterator();
					while(tableType.hasNext()) {
						pool1.addTableType((String)tableType.next());
					}
					
					Iterator colony = dbPool.getColonies().iterator();
					while(colony.hasNext()) {
						pool1.addColony((String)colony.next());
					}
					return true;
				}
			}			
		}
		return false;
	}
	
	private void loadPoolTableTypes(DBPool dbPool) 
	throws SQLException
	{
		String sTableType;
		String sColonyKey;
		PreparedStatement stmt = metadataConnection.prepareStatement( "select colony_key, table_type from plt_db_colony_pool where pool_id=?" ); 
		ResultSet rs = null;
        try 
        {
       		stmt.setString(1, dbPool.getPooldId());
       		rs = stmt.executeQuery();
       		// Each row gives one table type and one colony key; a table type repeated across rows
       		// is kept once by addTableType.
       		while ( rs.next() )
       		{
       			sTableType=rs.getString(2);
       			sColonyKey=rs.getString(1);
       			dbPool.addTableType(sTableType);
       			// Runs another prepared statement on the same connection while this result set is
       			// still open.
       			loadPoolColony(dbPool, sColonyKey);
       		}
        }
        finally 
        {
            if ( rs != null ) {
                rs.close();
            }
            if ( stmt != null ) {
                stmt.close();
            }
        }
	}
	
	private void loadPoolColony(DBPool dbPool, String colonyKey) 
	throws SQLException
	{
		String colonyId;
		PreparedStatement stmt = metadataConnection.prepareStatement( "select colony_id from plt_db_colony where db_colony_key=?" ); 
		ResultSet rs = null;
        try 
        {
       		stmt.setString(1, colonyKey);
       		rs = stmt.executeQuery();
       		// A colony key with no matching row adds no colony.
       		while ( rs.next() )
       		{
       			colonyId=rs.getString(1);
       			dbPool.addColony(colonyId);
       		}
        }
        finally 
        {
            if ( rs != null ) {
                rs.close();
            }
            if ( stmt != null ) {
                stmt.close();
            }
        }
	}

	/**
	 * A table type is colony-dependent when any other colony holding it has a different
	 * connection-params string. Example: colonies A and B both hold ORDER; if A's params print as
	 * x and B's as y, ORDER goes to colDepTableTypes, and if both print as x, or only A holds
	 * ORDER, it goes to colIndTableTypes.
	 */
	private void prepareColonyIndTabTypes(YSCColonyDbHelper dbHelper) {
		List<TableType> tableTypes;	
		Colony oColony;
		Iterator colIter = dbHelper.getColonyList().iterator();
		boolean colonyInd = true;
		
		while (colIter.hasNext()) {
			oColony = (Colony) colIter.next();
			tableTypes = oColony.getTableTypes();
			Iterator ttIter = tableTypes.iterator();
			TableType tt1, tt2;
			ConnectionParams cp1, cp2;
			while (ttIter.hasNext()) {
				tt1 = (TableType) ttIter.next();
				cp1 = tt1.getConnectionParam();
				Iterator colIter2 = dbHelper.getColonyList().iterator();
				while (colIter2.hasNext()) {
					Colony Col2 = (Colony) colIter2.next();
					Iterator ttIter2 = Col2.getTableTypes().iterator();
					while (ttIter2.hasNext()) {
						tt2 = (TableType) ttIter2.next();
						// Entries with the same colony id are skipped, so a colony never conflicts
						// with itself.
						if (!YFCCommon.equals(oColony.getColonyId(), Col2
								.getColonyId())) {
							if (YFCCommon.equals(tt2.getTableType(), tt1
									.getTableType())) {
								cp2 = tt2.getConnectionParam();
								if (!YFCCommon.equals(cp1.toString(), cp2
										.toString())) {
									colonyInd = false;
								}
							}
						}
					}
				}
				if (colonyInd) {
					if(!colIndTableTypes.contains(tt1.getTableType()))
						colIndTableTypes.add(tt1.getTableType());
				}
				else {
					if(!colDepTableTypes.contains(tt1.getTableType()))
						colDepTableTypes.add(tt1.getTableType());
				}
				// Reset so the next table type starts out counted as independent.
				colonyInd = true;
			}
		}
	}

	private void prepareColonyPoolConfigParams(YSCColonyDbHelper dbHelper) {
		List<TableType> tableTypes;
		List oColonies = dbHelper.getColonyList();
		Iterator colIter = oColonies.iterator();
		Colony oColony;
		TableType tt;
		ConnectionParams cp;
		while (colIter.hasNext()) {
			oColony = (Colony) colIter.next();
			tableTypes = oColony.getTableTypes();
			Iterator ttIter = tableTypes.iterator();
			while (ttIter.hasNext()) {
				tt = (TableType) ttIter.next();
				cp = tt.getConnectionParam();
				// The key joins colony id and table type with no separator, e.g. C1 and ORDER give
				// C1ORDER; a later entry with the same key replaces the earlier one.
				colonyPoolconfig.put(oColony.getColonyId() + tt.getTableType(),
						cp);
			}
		}
	}
	/**
	 * Holds a pool id, its derived connection key, and the table types and colony ids the pool
	 * serves, each kept without duplicates.
	 */
	public static class DBPool {
		String poolId;
		String poolConfig;
		List<String> tableTypes = new ArrayList<String>();
		List<String> colonies = new ArrayList<String>();
		public DBPool(String poolId, String poolconfig) {
			super();
			this.poolId = poolId;
		    YFCDocument ydoc = YFCDocument.getDocumentFor(poolconfig);
		    String driver = null;
		    String url = null;
		    String user = null;
		    String password = null;
		    String schema = null;
		    
			// Params with any other name are ignored; a missing param leaves its variable null,
			// which then shows as null in the key.
			for(YFCElement paramElem: ydoc.getDocumentElement().getChildren("param")){
				if (YFCObject.equals(paramElem.getAttribute("name"),"url")) {
					url = paramElem.getAttribute("value");
					 continue;
				}
				if(YFCObject.equals(paramElem.getAttribute("name"),"user")) {
			        user = paramElem.getAttribute("value");
					continue;
				}
				if(YFCObject.equals(paramElem.getAttribute("name"),"password")) {
					password = paramElem.getAttribute("value");
					continue;
				}
				if(YFCObject.equals(paramElem.getAttribute("name"),"driver")) {
					driver = paramElem.getAttribute("value");
					continue;
				}

				if(YFCObject.equals(paramElem.getAttribute("name"),"schema")) {
					schema = paramElem.getAttribute("value");
					continue;
				}
			}
			// Password and driver are read but left out of the key. Example: user app, schema S
			// and url jdbc:x give app@S@jdbc:x.
			poolConfig = user + "@" + schema + "@" + url;
		}

		public String getPooldId() {
			return poolId;
		}

		public String getPoolConfig() {
			return poolConfig;
		}
		/**
		 * Returns the list field itself, so changes made by a caller show up in the pool.
		 */
		public List<String> getTableTypes() {
			return tableTypes;
		}

		/**
		 * The contains check keeps the list free of duplicates at the cost of a linear scan.
		 */
		public void addTableType(String tableType) {
			if (!tableTypes.contains(tableType))
				tableTypes.add(tableType);
		}
		public List<String> getColonies() {
			return colonies;
		}
		public void addColony(String colony) {
			if (!colonies.contains(colony))
				colonies.add(colony);
		}
	}

	public List<Colony> getColonyList() {
		return _colonies;
	}

	public List<String> getTableTypes() {
		return _tableTypes;
	}

	public List<String> getColonyIndTableTypes() {
		return colIndTableTypes;
	}

	public List<String> getColonyDepTableTypes() {
		return colDepTableTypes;
	}

	public Map<String,ConnectionParams> getColonyConfigParams() {
		return colonyPoolconfig;
	}

	public List<DBPool> getDbPoolList() {
		return dbPoolList;
	}
	
	/**
	 * Linear search by pool id; returns null when no listed pool has that id, including ids merged
	 * into an earlier pool.
	 */
	public DBPool getDbPool(String poolId) {
		DBPool dbPool = null;
		Iterator poolItr = dbPoolList.iterator();
		
		while(poolItr.hasNext()){
			dbPool = (DBPool)poolItr.next();
			if(YFCCommon.equals(dbPool.getPooldId(), poolId))
				return(dbPool);
		}
		return(null);
	}
}
