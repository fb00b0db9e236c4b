package com.pelmevel.shared.ysc.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCExecuteSqlUtil {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCExecuteSqlUtil.class);
	
	private static YSCExecuteSqlUtil instance = null;
	
	public static YSCExecuteSqlUtil getInstance() {
		if ( instance == null) {
			instance = new YSCExecuteSqlUtil();
		}
		return instance;
	}
	
	/**
	 * Returns the connection to which the entity belongs
	 * @return
	 */
	public static Connection getConnectionForEntity(YFSContext ctx, YFCEntityDBHome entityDBHome) {
		return YSCMultiSchemaHelper.ConnectionHelper.getConnectionForEntity(ctx, entityDBHome);
	}

	/**
	 * Executes an UPDATE or DELETE SQL on the connection for the given table type. sSQL is the complete SQL
	 * to be executed.
	 * 
	 * @param oEnv
	 * @param sSQL
	 * @param sTableType
	 * @return int 
	 */
	public static int executeUpdate(YFSContext oEnv, String sSQL, String sTableType)
	{
		cat.beginTimer("executeUpdate");
		Statement stmt = null;
		int returnValue = 0;
		try {
			
			// The connection is looked up by table type, so the SQL must only touch tables in the
			// schema that type maps to.
			stmt = YSCMultiSchemaHelper.ConnectionHelper.getConnectionForTableType(oEnv, sTableType).createStatement();
			cat.sqldebug("Executing: " + sSQL);
			// Returns the row count reported by the driver, or 0 for statements that return
			// nothing.
			returnValue = stmt.executeUpdate(sSQL.toString());
			return returnValue;
            
		} catch (Exception ex) {
            throw new YFCException(ex);
        } finally {
            try {
                // If obtaining the connection or creating the statement failed, stmt is still null
                // here and there is nothing to close.
                if (stmt != null) stmt.close();               
            } catch (Exception e) {
    			// An exception thrown here also replaces any result or exception from the try
    			// block, and the end timer below is then skipped.
    			throw new YFCException(e);
            }
    		cat.endTimer("executeUpdate");
        }
	}
	
	
	/**
	 * Executes an UPDATE or DELETE SQL on the connection to which the given entity belongs. sSQL is the
	 * complete SQL to be executed.
	 * 
	 * @param ctx
	 * @param sSQL
	 * @param entityDBHome
	 * @return int 
	 */
	public static int executeUpdate(YFSContext ctx, String sSQL,YFCEntityDBHome entityDBHome)
	{
		cat.beginTimer("executeUpdate");
		Statement stmt = null;
		int returnValue = 0;
		try {
			
			// The connection is the one the entity's DB home belongs to, so sSQL must target
			// tables in that same schema.
			stmt = getConnectionForEntity(ctx, entityDBHome).createStatement();
			cat.sqldebug("Executing: " + sSQL);
			returnValue = stmt.executeUpdate(sSQL.toString());
			return returnValue;
            
		} catch (Exception ex) {
            throw new YFCException(ex);
        } finally {
            try {
                // Same as the table type variant: a null stmt has nothing to close.
                if (stmt != null) stmt.close();               
            } catch (Exception e) {
    			throw new YFCException(e);
            }
    		cat.endTimer("executeUpdate");
        }
	}
	

	
	/**
	 * Same as executeBatchSQL(oEnv, entitySQLListMap, "")
	 * @param oEnv
	 * @param entitySQLListMap
	 * @return
	 */
	public static int[] executeBatchSQL(YFSContext oEnv, Map entitySQLListMap) {
		return executeBatchSQL(oEnv, entitySQLListMap, "");
	}
	
	/**
	 * This method executes batch sql. All SQLs are run through one connection and should hence belong to the same
	 * DB schema. The Map holds the SQL List against an entity DB Home; only the first entry of the Map is executed.
	 * If tableType is passed, the connection for the table type is used, else the connection of the entity.
	 *
	 * @param oEnv
	 * @param entitySQLListMap - SQL List against entity DB Home.
	 * @param sTableType - Pass the appropriate tableType. If both are passed, then table type has the preference.  
	 * @return the update counts, or null if there is nothing to execute
	 */
	public static int[] executeBatchSQL( YFSContext oEnv, Map entitySQLListMap, String sTableType ) {
		int[] updateCounts = null;
		
		// Only the first key the iterator yields is used; with a HashMap that choice is not
		// predictable, so callers should pass a single-entry map.
		Iterator iter = entitySQLListMap.keySet().iterator();
		
		// An empty map runs nothing and returns null.
		if ( iter.hasNext() ) {
			
			YFCEntityDBHome anEntityDBHome = (YFCEntityDBHome) iter.next();			
			List colSQL = (List) entitySQLListMap.get(anEntityDBHome);
			cat.beginTimer("executeBatchSQL"); 
			
			try { 
				// A null or empty SQL list also returns null, not an empty array, so callers must
				// null-check the result.
				if (colSQL == null || colSQL.size() < 1) {
					return updateCounts;
				}
	
				Statement stmt = null;
				
				try {
					
					// A void table type falls back to the entity's connection; any non-void value
					// takes precedence over the entity.
					if (YFCObject.isVoid(sTableType)) {
						stmt = getConnectionForEntity(oEnv, anEntityDBHome).createStatement();
					} else {
						stmt = YSCMultiSchemaHelper.ConnectionHelper.getConnectionForTableType(oEnv, sTableType).createStatement();
					}
					
					for (Iterator it = colSQL.iterator(); it.hasNext();) {
						String sSQL = (String) it.next();
						cat.sqldebug("Add SQL to Batch : " + sSQL);
						stmt.addBatch(sSQL);
					} 
					cat.beginTimer("executeBatch");
					// All statements run as one JDBC batch on one statement, so they all execute
					// against a single schema.
					updateCounts = stmt.executeBatch();
					cat.endTimer("executeBatch");
					
					return updateCounts;
	
				} catch (BatchUpdateException ex) {
					cat.sqldebug("BatchUpdateException : " + ex.getMessage());
					// updateCounts is assigned only when executeBatch returns normally, so in this
					// handler it is always null and nothing is logged; the partial counts are on
					// ex.getUpdateCounts().
					if (updateCounts != null) {
						for (int i=0; i<updateCounts.length; i++) {
							cat.sqldebug("updateCounts : " + updateCounts[i] + " ");
						}
					}
					
					YFCException yex = new YFCException("YSC85_0002", ex.getMessage());
					yex.setAttribute("SQLSTATE", ex.getSQLState());
					yex.setAttribute("BatchErrorCode", Integer.toString(ex.getErrorCode()));
	
					SQLException sqlex;
					// Walks the chained SQLExceptions so each driver error is attached as an error
					// detail, not only the first message.
					for (sqlex=ex.getNextException(); sqlex != null; sqlex=sqlex.getNextException()) {
						YFCErrorDetails yed = new YFCErrorDetails();
						yed.setError(Integer.toString(sqlex.getErrorCode()), sqlex.getMessage());
						yex = yex.addError(yed);
					}
					throw yex;
				} catch (SQLException ex) {
					cat.sqldebug("SQLException: " + ex.getMessage());
					throw new YFCException(ex.getMessage());
				} catch (Exception ex2) {
					throw new YFCException(ex2);
				} finally {
					try {
						// When getting the connection failed, stmt is null and there is nothing
						// to close.
						if (stmt != null) stmt.close();
					} catch (Exception e) {
						throw new YFCException(e);
					}
				}
			} finally {
				cat.endTimer("executeBatchSQL");
			}
		}
		return updateCounts;
	}
	
	/**
	 * Used for comparison SQL generation. Example:
	 * makeEqSpaceOrIsNull(colName, colValue, true) would yield "(colName = colValue)", or
	 * "(colName = colValue OR colName IS NULL)" when colValue is void.
	 * makeEqSpaceOrIsNull(colName, colValue, false) would yield "(colName <> colValue)", or
	 * "(colName <> colValue AND colName IS NOT NULL)" when colValue is void.
	 * 
	 * @param colName
	 * @param colValue
	 * @param bIs
	 * @return
	 */
	public static String makeEqSpaceOrIsNull(String colName, String colValue, boolean bIs) {
		return makeEqSpaceOrIsNullQB(colName, colValue,null, bIs).getReadableWhereClause();		
	}
	
	/**
	 * Same as makeEqSpaceOrIsNull(colName, null, true)
	 * @param colName
	 * @return
	 */
	public static String makeEqSpaceOrIsNull(String colName){
		return makeEqSpaceOrIsNull(colName, null, true);
	}
	
	/**
	 * Used for comparison SQL generation. Example:
	 * makeEqSpaceOrIsNullQB(colName, colValue, dbHome, true) would yield "(colName = colValue)", or
	 * "(colName = colValue OR colName IS NULL)" when colValue is void.
	 * makeEqSpaceOrIsNullQB(colName, colValue, dbHome, false) would yield "(colName <> colValue)", or
	 * "(colName <> colValue AND colName IS NOT NULL)" when colValue is void.
	 * 
	 * @param colName
	 * @param colValue
	 * @param dbHome - Optional. Pass null if no entity DB Home applies.
	 * @param bIs
	 * @return
	 */
	public static PLTQueryBuilder makeEqSpaceOrIsNullQB(String colName, String colValue, YFCEntityDBHome dbHome, boolean bIs) {
		// A null or empty value turns the comparison into one that also matches (=) or excludes
		// (<>) NULL rows, because in SQL a comparison with NULL is never true.
		boolean bIncludeNull = YFCCommon.isVoid(colValue);
		PLTQueryBuilder qBldr = new PLTQueryBuilder(dbHome, false).appendOpenParenthesis();
		String operator = bIs ? "=" :"<>";
		qBldr.appendString(colName, operator, colValue);
		if (bIncludeNull){
			if (bIs){
				// For "=", rows with a NULL column also match; for "<>", the AND also requires the
				// column to be non-null.
				qBldr.appendOR();
			}else{
				qBldr.appendAND();
			}
			qBldr.append(colName).appendSpace().append(bIs ? "IS NULL" : "IS NOT NULL");
		}
		
		return qBldr.appendCloseParenthesis();		
	}
	
	public static PLTQueryBuilder makeEqSpaceOrIsNullQB(String colName){
		return makeEqSpaceOrIsNullQB(colName, null,null, true);
	}
	
	/**
	 * Returns the SQL expression that generates a unique key in the database, prefixed with the
	 * primary key prefix. The remaining part of the key is generated by the database from the
	 * current timestamp and a sequence.
	 *
	 * Only the Derby db type is supported; for other db types null is returned.
	 * 
	 * @param oEnv
	 * @param oDBHome
	 * @return
	 */
	public static <EntityDBHome extends YFCEntityDBHome<?,?>> String getUniqueKeyFunctionsForSQL(YFSContext oEnv, EntityDBHome oDBHome)
	{
		//get dbType
		int dbType=oEnv.getDBType(oDBHome);
		
		// The prefix is wrapped in single quotes so it goes into the SQL as a string literal.
		String primaryKeyPrefix="'"+YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv)+"'";
		
		String strKey=null;
		switch(dbType)
		{
			// Derby
			case 8:
			{
				// Derby is the only db type that gets a key expression; every other type logs a
				// warning and returns null.
				strKey= getDerbyUniqueKey(primaryKeyPrefix);
				break;
			}
			default:
			{
				cat.warn("DB Type " + dbType + " not yet supported by getUniqueKeyFunctionsForSQL.");
			}
		}
		return strKey;
	}
	
	/**
	 * Example: prefix 'P' at a CURRENT_TIMESTAMP of 2024-03-05 14:07:09 with next sequence value
	 * 42 yields 'P240305140709' followed by 42; CHAR(10) pads the sequence, which RTRIM then
	 * strips.
	 */
	private static String getDerbyUniqueKey(String sPKPrefix)
	{
		//Prefix followed by the last 2 digits of year, month, date, hour, minute and second, and the next sequence value
		String derbyUniqueKey = ("RTRIM(" + 
			sPKPrefix + "|| SUBSTR(CHAR(CURRENT_TIMESTAMP), 3, 2) || SUBSTR(CHAR(CURRENT_TIMESTAMP), 6, 2) || SUBSTR(CHAR(CURRENT_TIMESTAMP), 9, 2) "
			+ "|| SUBSTR(CHAR(CURRENT_TIMESTAMP), 12, 2) || SUBSTR(CHAR(CURRENT_TIMESTAMP), 15, 2) || SUBSTR(CHAR(CURRENT_TIMESTAMP), 18, 2)" 
			+ " || CAST(NEXT VALUE FOR SEQ_YFS_TABLE_KEY AS CHAR(10)))");
		
		return derbyUniqueKey;
	}
	
	@Deprecated
	public static String getDerbyColumnName(YFSContext ctx, YFCEntityDBHome<?, ?> dbHome,  String defaultColumnName) {
		// Derby
		if(ctx.getDBType(dbHome) == 8) {
			// On Derby a "_COLUMN" suffix is appended, so "ORDER" becomes "ORDER_COLUMN"; other db
			// types get the name unchanged.
			return defaultColumnName + "_COLUMN";
		}
		
		return defaultColumnName;
	}
}
