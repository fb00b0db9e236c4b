/*
 * Maps rows of the YFS_REGION_ADDNL_CAPACITY table, keyed by REGION_ADDNL_CAPACITY_KEY, to
 * YFS_Region_Addnl_Capacity entities through one shared, replaceable home instance. Reads go
 * through the selectWithWhere, selectWithPK, selectWithKey and listWithWhere overloads. These hand
 * SQL text or a PLTQueryBuilder to the base class, and rows come back as entities through
 * getListFromRS and getObjectFromRS. Writes follow insert, update and delete paths that stamp
 * housekeeping columns from the context, run registered extension points around the statement and
 * use LOCKID for optimistic locking. The entity's change bits decide which columns an update
 * writes, and the SQL builders and the parameter binders walk those bits in the same order, so
 * each pair must be changed together. XML query templates become where clauses and join nodes
 * through getWhereClause, getWhereClausePS and getWhereClauseNode.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses can install themselves through setInstance. The constructor is protected, so
 * instances come only from this class or a subclass.
 */
public class YFS_Region_Addnl_CapacityDBHome extends YFCEntityDBHome {
    /**
     * This should be set to a derived class if this class is extended.
     */


    protected static YFS_Region_Addnl_CapacityDBHome _instance = new YFS_Region_Addnl_CapacityDBHome();

    /**
     * Replaces the instance that getInstance returns from now on. The base registration in the
     * static block keeps the instance that existed at class initialization, because that block
     * does not run again.
     */
    public static void setInstance(YFS_Region_Addnl_CapacityDBHome val) {
        _instance = val;
    }

    public static YFS_Region_Addnl_CapacityDBHome getInstance() {
        return _instance;
    }

	/**
	 * Holds the XML attribute names of the six create/modify housekeeping columns. It is filled in
	 * the static block and used as the exclusion set by listWithWhereWithoutHKFields.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	private final static String[] supportedTableTypes= new String[]{"CONFIGURATION"};

	/**
	* Extension Points:
	* If additional tasks need to be performed in the DBHome as part of
	* certain life cycle operation of the entity object e.g. new, update,
	* delete operations, user capability has been provided through
	* extension points (eXtension Point Registry). They can be defined by
	* using the fields listed below.
	*/
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Region_Addnl_CapacityDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Region_Addnl_CapacityDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Region_Addnl_CapacityDBHome.BEFORE_DB_DELETE";

	/**
	 * Each AFTER key is invoked only after its statement has succeeded. An exception thrown inside
	 * the try block leaves the method before that call is reached.
	 */
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Region_Addnl_CapacityDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Region_Addnl_CapacityDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Region_Addnl_CapacityDBHome.AFTER_DB_DELETE";

	/**
	 * Null, so when a caller passes a void order-by, the order-by-taking listWithWhere overloads
	 * append nothing at all.
	 */
	public static final String DEFAULT_ORDER_BY = null;

    static {
    	// Registers this home with the base class under the table name, using the instance current
    	// at class load. The housekeeping entries added next use the mixed-case attribute
    	// spellings, not the upper-case column names.
    	setBaseDBHomeInstance("YFS_REGION_ADDNL_CAPACITY", getInstance());
    		dbHouseKeepingColumns.add("Modifyuserid");dbHouseKeepingColumns.add("Modifyprogid");dbHouseKeepingColumns.add("Createuserid");dbHouseKeepingColumns.add("Createprogid");dbHouseKeepingColumns.add("Modifyts");dbHouseKeepingColumns.add("Createts");
	}
    protected YFS_Region_Addnl_CapacityDBHome() {
        // Loads the attribute map from a serialized resource that sits beside this class. For the
        // shared instance this runs during class initialization, before dbHouseKeepingColumns is
        // assigned, so that set is still null during this call.
        loadAttributes(YFS_Region_Addnl_CapacityDBHome.class.getResourceAsStream("YFS_Region_Addnl_CapacityAttributeMap.ser"));
    }

    public String getTableCode() {
        return "YFS_REGION_ADDNL_CAPACITY";
    }
	
    public String getTableName() {
        return "YFS_REGION_ADDNL_CAPACITY";
    }

	protected boolean isKeyRandomized() {
        return false;
	}
    /**
     * This function returns the supported table types by this DBHome.
     */
    public String[] getSupportedTableTypes(){
        return supportedTableTypes;
    }

	public String[] getPrimaryKeyAttrNames() {
		// Returns a fresh array on each call. Its single entry is the XML attribute name, the same
		// one selectWithKey checks first.
		return new String[]{"RegionAddnlCapacityKey"};
	}

	public boolean isEntityConfiguredForTS() {
		return false;
	}

	public String getEntityName() {
		return "Region_Addnl_Capacity";
	}

	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Region_Addnl_Capacity.newInstance(ctx);
	}

	public String getXMLName() {
		return "RegionAdditionalCapacity";
	}

	public String getListXMLName() {
		return "RegionAdditionalCapacityList";
	}

	public boolean isHistory() {
         return false;
      }

///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
///// Query Operations BEGIN
///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////

	/**
      * This function returns the first object of YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like "tablename.col1 <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> [.. AND | OR..]"
      */
 	public YFS_Region_Addnl_Capacity selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
         // Passes a null column set down the overload chain. The chain carries it unchanged to
         // selectEntityWithWhereClause.
         return selectWithWhere(ctx, aWhereClause, (Set) null);
 	}

	 /**
      * This function returns the first object of YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      */
 	public YFS_Region_Addnl_Capacity selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
 		// Defaults to a plain read, with forUpd and wait both false.
 		return selectWithWhere(ctx, aWhereClause, false,false, columns);
	}

	 /**
      * This function returns the first object of YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      */
 	public YFS_Region_Addnl_Capacity selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
 		// Keeps the locking choice and passes a null column set.
 		return selectWithWhere(ctx, aWhereClause, forUpd,wait, null);
	 }

	 /**
      * This function returns the first object of YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      */
 	public YFS_Region_Addnl_Capacity selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
		// Every string-based selectWithWhere overload ends here. The cast depends on the base
		// class building rows through this home's getObjectFromRS or newEntityInstance, and both
		// of those produce YFS_Region_Addnl_Capacity objects.
		return (YFS_Region_Addnl_Capacity)super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}


	/**
      * This function returns the first object of YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * input parameter queryBuilder must contain
      * the where clause in the form of a prepared statement. This is to
      * prevent problems with SQL Injection. A sample where clause looks like
      * 'WHERE col1 =? AND col2 =? OR col3 =?'
      */
 	public YFS_Region_Addnl_Capacity selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
         return selectWithWhere(ctx, queryBuilder, (Set) null);
 	}

	 /**
      * This function returns the first object of YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * input parameter queryBuilder must contain
      * the where clause in the form of a prepared statement. This is to
      * prevent problems with SQL Injection. A sample where clause looks like
      * 'WHERE col1 =? AND col2 =? OR col3 =?'
      */
 	public YFS_Region_Addnl_Capacity selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
 		// Same plain-read defaults as the string form, but the values stay in the builder as
 		// placeholders.
 		return selectWithWhere(ctx, queryBuilder,false,false, columns);
	}

	 /**
      * This function returns the first object of YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * input parameter queryBuilder must contain
      * the where clause in the form of a prepared statement. This is to
      * prevent problems with SQL Injection. A sample where clause looks like
      * 'WHERE col1 =? AND col2 =? OR col3 =?'
      */
 	public YFS_Region_Addnl_Capacity selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
 		return selectWithWhere(ctx, queryBuilder , forUpd, wait, null);
 	}

	 /**
      * This function returns the first object of YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * input parameter queryBuilder must contain
      * the where clause in the form of a prepared statement. This is to
      * prevent problems with SQL Injection. A sample where clause looks like
      * 'WHERE col1 =? AND col2 =? OR col3 =?'
      */
 	public YFS_Region_Addnl_Capacity selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
 		// Every builder-based selectWithWhere overload ends here, with the same cast reasoning as
 		// the string form.
 		return (YFS_Region_Addnl_Capacity)super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
 	}

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      * @param ctx
      * @param aWhereClause
      * @param orderBy string containing the order by attributes
      * @param aList List in which the resultset is to be put in.
      * @param aMaxRows
      * @throws YFCDBException
      */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
      // A null column set is passed, and order-by handling happens in the six-argument overload.
      listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
   }

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      * @param ctx
      * @param aWhereClause
      * @param sOrderBy string containing the order by attributes
      * @param aList List in which the resultset is to be put in.
      * @param aMaxRows
      * @param columns
      * @throws YFCDBException
      */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
      String orderBy = sOrderBy;
      // A void sOrderBy falls back to DEFAULT_ORDER_BY. Because that value is null, the test below
      // then skips the append.
      if(isVoid(orderBy)) {
         orderBy = DEFAULT_ORDER_BY;
      }
      if(!YFCCommon.isVoid(orderBy)) {
         // The order-by text is appended verbatim after one space. For example, "WHERE X = 'A'"
         // with "ORDER BY REGION_LEVEL_NAME" becomes "WHERE X = 'A' ORDER BY REGION_LEVEL_NAME".
         aWhereClause = aWhereClause + " " + orderBy;
      }

      listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
   }

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
         return listWithWhere(ctx, aWhereClause, aMaxRows, null);
   }

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity with
      * TRANSACTION_READ_UNCOMMITED set that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      */
  	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
		// -1 records that the current level has not been read. If getTransactionIsolationLevel
		// throws, the finally block then leaves the connection's level alone.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if(level != -1) {
				// Restoring in finally puts the previous level back whether the list succeeds or
				// throws. Without it, later statements on this context would keep reading
				// uncommitted data.
				resetIsolationLevel(ctx, level);
			}
		}
  	}

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
         // A new list is made on every call, so the returned list holds only the rows of this
         // query.
         List retVal = new ArrayList();
         listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
         return retVal;
   }

	/**
      * This function fills the list objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      */
   public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
      listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
   }

	/**
      * This function fills the list objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause argument passed in. Please note that the
      * aWhereClause should be in the same format  that is used to
      * construct the where clause string in the where attribute of the
      * parent element in the XML Template used. For example, the clause
      * should look like " <operator> <value1> [AND|OR] tablename.col2 <operator> <value2> .."
      */
   public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
      // All string-based list overloads funnel into this base-class call, which fills aList in
      // place.
      super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
   }

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause held in the query builder. The clause
      * should look like
      * (tablename.COL1 <operator>  ? [AND|OR]
      *  tablename.COL2 <operator> ? .. [AND | OR ..])
      * with the placeholder values held in the query builder.
      * @param ctx
      * @param pltQryBuilder
      * @param orderBy string containing the order by attributes
      * @param aList List in which the resultset is to be put in.
      * @param aMaxRows
      * @throws YFCDBException
      */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
      listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
   }

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause held in the query builder. The clause
      * should look like
      * (tablename.COL1 <operator>  ? [AND|OR]
      *  tablename.COL2 <operator> ? .. [AND | OR ..])
      * with the placeholder values held in the query builder.
      * @param ctx
      * @param pltQryBuilder
      * @param sOrderBy string containing the order by attributes
      * @param aList List in which the resultset is to be put in.
      * @param aMaxRows
      * @param columns
      * @throws YFCDBException
      */
   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
      String orderBy = sOrderBy;
      if(isVoid(orderBy)) {
         orderBy = DEFAULT_ORDER_BY;
      }
		PLTQueryBuilder qb;
      // With an order-by, the clause goes onto a new PLTQueryBuilder constructed from the caller's
      // builder. The caller's builder object is not appended to. Without an order-by, the caller's
      // builder is passed on as it is.
      if(YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		} else {
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
      listWithWhere(ctx, qb, aList, aMaxRows, columns);
   }

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause held in the query builder. The clause
      * should look like
      * (tablename.COL1 <operator>  ? [AND|OR]
      *  tablename.COL2 <operator> ? .. [AND | OR ..])
      * with the placeholder values held in the query builder.
      * @param ctx
      * @param pltQryBuilder
      * @param aMaxRows
      * @throws YFCDBException
      */
   public List<YFS_Region_Addnl_Capacity> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
         // Passes a null column set, which selects no column restriction on this path.
         return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
   }

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause held in the query builder. The clause
      * should look like
      * (tablename.COL1 <operator>  ? [AND|OR]
      *  tablename.COL2 <operator> ? .. [AND | OR ..])
      * with the placeholder values held in the query builder.
      * @param ctx
      * @param pltQryBuilder
      * @param aMaxRows
      * @param columns
      * @throws YFCDBException
      */
	public List<YFS_Region_Addnl_Capacity> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns) throws YFCDBException {
         // A fresh list collects the rows and is returned to the caller.
         List retVal = new ArrayList();
         listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
         return retVal;
   }

	/**
      * This function fills the list with objects of type YFS_Region_Addnl_Capacity that match
      * the where clause held in the query builder. The clause
      * should look like
      * (tablename.COL1 <operator>  ? [AND|OR]
      *  tablename.COL2 <operator> ? .. [AND | OR ..])
      * with the placeholder values held in the query builder.
      */
   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException {
      listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
   }

	/**
      * This function fills the list with objects of type YFS_Region_Addnl_Capacity that match
      * the where clause held in the query builder. The clause
      * should look like
      * (tablename.COL1 <operator>  ? [AND|OR]
      *  tablename.COL2 <operator> ? .. [AND | OR ..])
      * with the placeholder values held in the query builder.
      */
   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
      // All builder-based list overloads funnel into this base-class call, which fills aList in
      // place.
      super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
   }

	/**
      * Lists the matching records, loading all columns except the given ones.
      */
	public List<YFS_Region_Addnl_Capacity> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {
		// Converts the exclusion set into the set of columns to load, then runs the ordinary
		// builder-based list.
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity, without the housekeeping fields,
      * that match the where clause held in the query builder.
      */
	public List<YFS_Region_Addnl_Capacity> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
	    // Uses the static housekeeping set as the exclusion set, so the create/modify user,
	    // program and timestamp columns are left out. LOCKID and the business columns are still
	    // loaded.
	    return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}


	/**
      * This function returns a list of objects of type YFS_Region_Addnl_Capacity that matches
      * the where clause held in the PLTQueryBuilder, given in the form of a
      * prepared statement. This is to
      * prevent problems with SQL Injection. A sample where clause looks like
      * 'WHERE col1 =? AND col2 =? OR col3 =?'. The
      * transaction isolation level will be set to TRANSACTION_READ_UNCOMMITED.
      */
  	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
		// Same save-and-restore of the isolation level as the string-based form. -1 means the
		// level was never read, so nothing is reset.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, pltBuilder, aMaxRows);
		} finally {
			if(level != -1) {
				resetIsolationLevel(ctx, level);
			}
		}
  	}

	/**
	 * Reads at most aMaxRows rows and builds one entity per row. For example, with aMaxRows 2 and
	 * five rows available, two entities are added and the cursor is left on the second row.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
      int rnum = 0;
      rs.getMetaData();
      boolean keepGoing = true;
      List columnNames = null;
      while (rnum < aMaxRows) {
        if (!rs.next()) {
            break;
        }

			if (!keepGoing) break;

			// Column names are read from the metadata once, on the first row, and reused for later
			// rows, because every row of one result set has the same columns.
			if (columnNames == null)
				columnNames = getColumns(rs.getMetaData());

        // A false result from add ends the loop on the next pass. For an ArrayList, add always
        // returns true, so in practice the row limit or the end of the result set stops the loop.
        keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
        rnum++;
      }
   }

	/**
	 * forUpdate plays no part in building the row, so both forms produce the same entity.
	 */
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
        YFS_Region_Addnl_Capacity retVal = (YFS_Region_Addnl_Capacity)getObjectFromRS(ctx, rs);
        return retVal;

    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
        YFS_Region_Addnl_CapacityBase retVal = YFS_Region_Addnl_Capacity.newInstance(ctx);
        // Rows read from the database are marked as not new. A later updateRecursive therefore
        // issues an UPDATE for them instead of an INSERT.
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            // The auditor is attached before the fields are filled. The fill below assigns fields
            // directly and sets only loadedFlags, so the flags bits that update reads are left
            // untouched by loading.
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, (YFCEntity)retVal);
        return (YFS_Region_Addnl_Capacity)retVal;
    }

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
        // Same construction as the two-argument form, but it takes a column list that the caller
        // has already read.
        YFS_Region_Addnl_CapacityBase retVal = YFS_Region_Addnl_Capacity.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, (YFCEntity)retVal, colNames);
        return (YFS_Region_Addnl_Capacity)retVal;
    }

	 public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
         // Reads the column list from this row's metadata on every call. getListFromRS avoids that
         // cost by passing a list it read once.
         List columnNames = getColumns(rs.getMetaData());
		 getObjectFromRS(ctx, rs, o, columnNames);
	 }


	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
         // The cast requires o to be a YFS_Region_Addnl_CapacityBase; any other entity type throws
         // ClassCastException.
         YFS_Region_Addnl_CapacityBase retVal = (YFS_Region_Addnl_CapacityBase)o;
         String colName;

   	// Walks the result columns by their 1-based JDBC index, taking each name from position i-1 in
   	// the list. A name not handled below is skipped, so queries that select extra or fewer columns
   	// still load, and loadedFlags records which columns were present.
   	for (int i = 1; i <= colNames.size(); i++) {
   		colName = (String)colNames.get(i-1);
   		// Identity comparison works because getColumns interns every name and Java interns string
   		// literals. A name list built any other way would match nothing here.
   		if ("REGION_ADDNL_CAPACITY_KEY" == colName) {
   			// String columns are trimmed, so a stored single-space default, as written by
   			// setDefaults, comes back as an empty string.
   			retVal.region_Addnl_Capacity_Key = rs.getString(i).trim();
            // Bit numbers follow this column order, from 0 for the key to 12 for MODIFYPROGID. The
            // same numbers index flags in the update, updateWithWhere and batch code.
            retVal.loadedFlags.set(0);
   		} else if ("ORGANIZATION_CODE" == colName) {
   			retVal.organization_Code = rs.getString(i).trim();
            retVal.loadedFlags.set(1);
   		} else if ("SERVICE_TYPE_ID" == colName) {
   			retVal.service_Type_Id = rs.getString(i).trim();
            retVal.loadedFlags.set(2);
   		} else if ("ITEM_GROUP_CODE" == colName) {
   			retVal.item_Group_Code = rs.getString(i).trim();
            retVal.loadedFlags.set(3);
   		} else if ("REGION_LEVEL_NAME" == colName) {
   			retVal.region_Level_Name = rs.getString(i).trim();
            retVal.loadedFlags.set(4);
   		} else if ("ADDITIONAL_CAPACITY" == colName) {
   			// JDBC getDouble and getLong return 0 for SQL NULL, so a null capacity or lockid loads
   			// as 0.
   			retVal.additional_Capacity = rs.getDouble(i);
            retVal.loadedFlags.set(5);
   		} else if ("LOCKID" == colName) {
   			retVal.lockid = rs.getLong(i);
            retVal.loadedFlags.set(6);
   		} else if ("CREATETS" == colName) {
   			// Timestamps are wrapped in YTimestamp values as they are loaded.
   			retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
            retVal.loadedFlags.set(7);
   		} else if ("MODIFYTS" == colName) {
   			retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
            retVal.loadedFlags.set(8);
   		} else if ("CREATEUSERID" == colName) {
   			retVal.createuserid = rs.getString(i).trim();
            retVal.loadedFlags.set(9);
   		} else if ("MODIFYUSERID" == colName) {
   			retVal.modifyuserid = rs.getString(i).trim();
            retVal.loadedFlags.set(10);
   		} else if ("CREATEPROGID" == colName) {
   			retVal.createprogid = rs.getString(i).trim();
            retVal.loadedFlags.set(11);
   		} else if ("MODIFYPROGID" == colName) {
   			retVal.modifyprogid = rs.getString(i).trim();
            retVal.loadedFlags.set(12);
   		} 
   	}
   	
    }

	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
   	// Positions in the list match JDBC column indexes minus one, which getObjectFromRS relies on.
   	List l = new  ArrayList();

   	int colCount = rsmd.getColumnCount();

   	for (int i = 1; i <= colCount; i++) {
   		String colName = rsmd.getColumnName(i);
   		// Upper-casing and interning let getObjectFromRS compare names with ==. For example, a
   		// driver that reports "organization_code" yields the same instance as the literal
   		// "ORGANIZATION_CODE". A null name stays null and matches no column.
   		colName = (colName == null) ? null : colName.toUpperCase().intern();
   		l.add(colName);
   	}
   	return l;
   }

	/**
	 * Builds a literal-valued where clause from a template element. It adds one condition per
	 * column attribute joined with AND, then an Intersect group, then advanced clauses, and wraps
	 * the whole in parentheses if anything was written.
	 */
	public String getWhereClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        // notFirst goes into each helper call, and the value returned feeds the next call. The
        // Intersect step below reads it to decide whether to prefix AND.
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Region_Addnl_Capacity_Key", "RegionAddnlCapacityKey", element, "AND", "REGION_ADDNL_CAPACITY_KEY", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Type_Id", "ServiceTypeID", element, "AND", "SERVICE_TYPE_ID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Group_Code", "ItemGroupCode", element, "AND", "ITEM_GROUP_CODE", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Region_Level_Name", "RegionLevelName", element, "AND", "REGION_LEVEL_NAME", false, "null", false, notFirst, false,null,false);
		// Number columns pass the type strings "double" and "long" instead of "String". The column
		// order stays the same as in the other builders.
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Additional_Capacity", "AdditionalCapacity", element, "AND", "ADDITIONAL_CAPACITY", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false,null,false);
		// The two timestamp columns use addWhereClauseForDates. Its leading false here becomes
		// true in the prepared-statement version, getWhereClausePS.
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false,null,false);

        // An Intersect child holds an OR group built by getIntersectingClause. That group is ANDed
        // onto the main conditions, or starts the clause when nothing came before it.
        YFCElement intersect = element.getChildElement("Intersect");

        if(intersect != null) {
            String sIntersectWith = getIntersectingClause(intersect, tableCode);
            if(isVoid(sIntersectWith) == false) {
               if(notFirst) {
                  sbuf.append(" AND ").append(sIntersectWith).append(" ");
               } else {
                  sbuf.append(" ").append(sIntersectWith).append(" ");
                  notFirst = true;
               }
            }
        }

        // Advanced conditions are added after the column and Intersect parts, so they end up
        // inside the outer parentheses.
        addAdvancedWhereClause(sbuf, element, tableCode);

        // Only a non-empty buffer is wrapped, so an element with no usable attributes yields an
        // empty string rather than a bare pair of parentheses.
        if(sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }


        return sbuf.toString();
    }

   /**
    * Walks the same columns in the same order as getWhereClause, but passes OR as the joiner. It
    * adds no nested Intersect and no advanced clause.
    */
   public String getIntersectingClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Region_Addnl_Capacity_Key", "RegionAddnlCapacityKey", element, "OR", "REGION_ADDNL_CAPACITY_KEY", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Type_Id", "ServiceTypeID", element, "OR", "SERVICE_TYPE_ID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Group_Code", "ItemGroupCode", element, "OR", "ITEM_GROUP_CODE", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Region_Level_Name", "RegionLevelName", element, "OR", "REGION_LEVEL_NAME", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Additional_Capacity", "AdditionalCapacity", element, "OR", "ADDITIONAL_CAPACITY", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false,null,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false,null,false);


        // Wrapping the OR group in parentheses keeps its ORs from mixing with the ANDs of the
        // enclosing clause.
        if(sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }

    /**
     * No column conditions are added here. notFirst is still false when the Intersect group is
     * reached, so that group is written without a leading AND.
     */
    public String getExtendedWhereClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        YFCElement intersect = element.getChildElement("Intersect");

        if(intersect != null) {
            String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
            if(isVoid(sIntersectWith) == false) {
               if(notFirst) {
                  sbuf.append(" AND ").append(sIntersectWith).append(" ");
               } else {
                  sbuf.append(" ").append(sIntersectWith).append(" ");
                  notFirst = true;
               }
            }
        }

        if(sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }

	/**
	 * Nothing is appended to the buffer, so the wrap test finds it empty.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        if(sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }

	/**
	 * Prepared-statement counterpart of getWhereClause. It uses the same columns, order and
	 * joiners, but writes into a PLTQueryBuilder.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        // The final argument is true for the key, organization and service type columns and false
        // for the rest. getIntersectingClausePS uses the same split, so keep the two methods
        // aligned when adding a column.
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Region_Addnl_Capacity_Key", "RegionAddnlCapacityKey", element, "AND", "REGION_ADDNL_CAPACITY_KEY", false, "null", false, notFirst, false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst, false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Type_Id", "ServiceTypeID", element, "AND", "SERVICE_TYPE_ID", false, "null", false, notFirst, false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Group_Code", "ItemGroupCode", element, "AND", "ITEM_GROUP_CODE", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Region_Level_Name", "RegionLevelName", element, "AND", "REGION_LEVEL_NAME", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Additional_Capacity", "AdditionalCapacity", element, "AND", "ADDITIONAL_CAPACITY", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false,null,false,false);
		// The date helper gets true as its first argument here, where the literal builder passes
		// false.
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false,null,false,false);

        YFCElement intersect = element.getChildElement("Intersect");

        if(intersect != null) {
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
            // The intersect builder is appended only if it holds a condition.
            // getIntersectingClausePS always returns a builder object, even when nothing was added
            // to it.
            if(isVoid(qryIntersectWith) == false && qryIntersectWith.hasQueryAdded()) {
               if(notFirst) {
                  pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
               } else {
                  pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                  notFirst = true;
               }
            }
        }

        // Advanced conditions go into the same builder before the final wrap.
        addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

		// A second, fresh builder receives the parenthesised body only when something was added.
		// An empty element therefore yields an empty builder rather than a bare pair of
		// parentheses.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);

		if(pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
        return queryBuilder;
    }

	/**
	 * The OR-joined builder form of getIntersectingClause, with the same column order and
	 * final-argument split as getWhereClausePS.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Region_Addnl_Capacity_Key", "RegionAddnlCapacityKey", element, "OR", "REGION_ADDNL_CAPACITY_KEY", false, "null", false, notFirst, false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst, false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Type_Id", "ServiceTypeID", element, "OR", "SERVICE_TYPE_ID", false, "null", false, notFirst, false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Group_Code", "ItemGroupCode", element, "OR", "ITEM_GROUP_CODE", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Region_Level_Name", "RegionLevelName", element, "OR", "REGION_LEVEL_NAME", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Additional_Capacity", "AdditionalCapacity", element, "OR", "ADDITIONAL_CAPACITY", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false,null,false,false);

		// As in getWhereClausePS, the body is wrapped in a fresh builder only when it holds a
		// condition.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);

		if(pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
        return queryBuilder;
    }

	/**
	 * No column conditions precede the Intersect group here, so notFirst is false and the group is
	 * appended without a leading AND.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        YFCElement intersect = element.getChildElement("Intersect");

        if(intersect != null) {
            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
            if(isVoid(sIntersectWith) == false && sIntersectWith.hasQueryAdded()) {
               if(notFirst) {
                  pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
               } else {
                  pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                  notFirst = true;
               }
            }
        }

        return pltQueryBuilder;
    }

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        return pltQueryBuilder;
    }
	
	/**
	 * This column and the XML attribute returned next are handed to the config manager when a
	 * calling-organization restriction is built.
	 */
	public String getOrgColumnName(){
        return "ORGANIZATION_CODE";
    }

    public String getOrgColumnXMLName(){
        return "OrganizationCode";
    }

    /**
     * Passed to the config manager as NodeColumnName whenever a calling organization or calling
     * node is supplied.
     */
    public String getNodeColumnName(){
        return "SHIP_NODE";
    }

    /**
     * True only when the element carries both its own OrganizationCode and a
     * CallingOrganizationCode. In that case the caller skips the calling-organization restriction.
     */
    public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element){
        if(element.hasAttribute(getOrgColumnXMLName()) && element.hasAttribute("CallingOrganizationCode")) {
            return true;
        }

        return false;
    }

    /**
     * Builds the query-tree node for this table, either as a PLTQueryBuilder or as literal SQL
     * text depending on useQryBldr. In both branches it adds a calling-organization restriction
     * when one applies.
     */
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
        YFCQueryBuilder.EntityNode retVal = null;

        if(useQryBldr) {
            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));

            // The restriction applies only when a context is present, the element does not carry
            // both its own and a calling organization, and a calling organization or calling node
            // key is given.
            if (ctx != null && !hasBothOrgColumnAndCallingOrg(element) && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
                // These attributes are written onto the caller's element so the config manager
                // knows which table and columns to restrict. The element stays changed after this
                // call returns.
                element.setAttribute("TableName", getTableName());
                element.setAttribute("OrgColumnName", getOrgColumnName());
                element.setAttribute("NodeColumnName", getNodeColumnName());
                PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
                // The restriction is used only if the config manager returned a builder that
                // actually holds a condition.
                if (!isVoid(callingOrgQryBlrd)  && callingOrgQryBlrd.hasQueryAdded()) {
                    if(pltQueryBuilder.hasQueryAdded()) {
                        pltQueryBuilder.appendAND();
                    }

                    // The restriction is parenthesised before it is ANDed, so its joiners bind
                    // only within it.
                    pltQueryBuilder.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd).appendCloseParenthesis();
                }
            }

            // The table reference is the table name and the table code separated by two spaces.
            // Both are YFS_REGION_ADDNL_CAPACITY here, so the alias equals the table name.
            retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
        } else {
            // The literal branch mirrors the builder branch, but the where text is built by
            // getWhereClause and the restriction arrives as a string.
            StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));

            if (ctx!=null && !hasBothOrgColumnAndCallingOrg(element) && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))){
                element.setAttribute("TableName", getTableName());
                element.setAttribute("OrgColumnName", getOrgColumnName());
                element.setAttribute("NodeColumnName", getNodeColumnName());
                String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
                if (!isVoid(sCallingWhere)){
                    if (sWhereClause.length()>0){
                        sWhereClause.append(" AND ");
                    }
                    // With an existing clause such as " ( A ) ", the result becomes " ( A )  AND
                    // (restriction)".
                    sWhereClause.append("(").append(sCallingWhere).append(")");
                }
            }

            retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(), null);
        }

        // Both branches get the same context and table name set on the node.
        retVal.setContext(ctx);
        retVal.setTableName(getTableName());

        return retVal;
    }

	/**
	 * Starts from the main-table node and adds one child node for each ServiceType or Organization
	 * child element. Each child carries its join condition and the parent columns that link the
	 * two tables.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal =  getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
		YFCElement ServiceTypeElement = element.getChildElement("ServiceType");
		if(ServiceTypeElement != null) {
			YFCQueryBuilder.EntityNode ServiceTypeNode = YFS_Service_TypeDBHome.getInstance().getWhereClauseNode(ctx, ServiceTypeElement, useQryBldr);
			// Service type rows are joined on both organization code and service type id. The
			// parent columns and child XML attributes list those pairs in the same order.
			ServiceTypeNode.setRelationShip("YFS_REGION_ADDNL_CAPACITY.ORGANIZATION_CODE=YFS_SERVICE_TYPE.ORGANIZATION_CODE  AND  YFS_REGION_ADDNL_CAPACITY.SERVICE_TYPE_ID=YFS_SERVICE_TYPE.SERVICE_TYPE_ID");
			ServiceTypeNode.setParentColumns("ORGANIZATION_CODE,SERVICE_TYPE_ID");
			ServiceTypeNode.setChildXMLAttrs("OrganizationCode,ServiceTypeID");
			ServiceTypeNode.setDBHome(YFS_Service_TypeDBHome.getInstance());
			retVal.addChild(ServiceTypeNode);
		}
		YFCElement OrganizationElement = element.getChildElement("Organization");
		if(OrganizationElement != null) {
			YFCQueryBuilder.EntityNode OrganizationNode = YFS_OrganizationDBHome.getInstance().getWhereClauseNode(ctx, OrganizationElement, useQryBldr);
			// Organization rows are joined on organization code alone.
			OrganizationNode.setRelationShip("YFS_REGION_ADDNL_CAPACITY.ORGANIZATION_CODE=YFS_ORGANIZATION.ORGANIZATION_CODE");
			OrganizationNode.setParentColumns("ORGANIZATION_CODE");
			OrganizationNode.setChildXMLAttrs("OrganizationCode");
			OrganizationNode.setDBHome(YFS_OrganizationDBHome.getInstance());
			retVal.addChild(OrganizationNode);
		}

		return retVal;
	}

	/**
	 * The public key readers differ only in the forUpd and wait flags they pass: plain is (false,
	 * false), ForUpd is (true, false) and ForUpdWait is (true, true). Each has a variant that
	 * takes a column set.
	 */
	public YFS_Region_Addnl_Capacity selectWithPK(YFCDBContext ctx, String region_Addnl_Capacity_Key) throws YFCDBException {
         return selectWithPK(ctx,region_Addnl_Capacity_Key, false, false, null);
   }

	public YFS_Region_Addnl_Capacity selectWithPKForUpd(YFCDBContext ctx, String region_Addnl_Capacity_Key) throws YFCDBException {
         return selectWithPK(ctx,region_Addnl_Capacity_Key, true,false, null);
   }

	public YFS_Region_Addnl_Capacity selectWithPKForUpdWait(YFCDBContext ctx, String region_Addnl_Capacity_Key) throws YFCDBException {
         return selectWithPK(ctx,region_Addnl_Capacity_Key, true,true, null);
   }

	public YFS_Region_Addnl_Capacity selectWithPK(YFCDBContext ctx, String region_Addnl_Capacity_Key, Set columns) throws YFCDBException {
         return selectWithPK(ctx,region_Addnl_Capacity_Key, false,false, columns);
   }

	public YFS_Region_Addnl_Capacity selectWithPKForUpd(YFCDBContext ctx, String region_Addnl_Capacity_Key, Set columns) throws YFCDBException {
         return selectWithPK(ctx,region_Addnl_Capacity_Key, true, false, columns);
   }

	public YFS_Region_Addnl_Capacity selectWithPKForUpdWait(YFCDBContext ctx, String region_Addnl_Capacity_Key, Set columns) throws YFCDBException {
         return selectWithPK(ctx,region_Addnl_Capacity_Key, true, true, columns);
   }

	/**
	 * Binds the key as the only parameter, producing " WHERE
	 * (YFS_REGION_ADDNL_CAPACITY.REGION_ADDNL_CAPACITY_KEY = ?)". The value is passed through
	 * fixKeyAttribute first.
	 */
	private YFS_Region_Addnl_Capacity selectWithPK(YFCDBContext ctx, String region_Addnl_Capacity_Key, boolean forUpd, boolean wait, Set columns) throws YFCDBException{
         StringBuffer sbuf = new StringBuffer();

         Object [] arr = new Object[1];

         sbuf.append(" WHERE ");
			 sbuf.append("(");
			 sbuf.append(getTableCode()).append(".REGION_ADDNL_CAPACITY_KEY = ?");
			 arr[0] = new YFCAttrType("RegionAddnlCapacityKey", fixKeyAttribute(region_Addnl_Capacity_Key), "String");
			 sbuf.append(")");

         String whereClause = sbuf.toString();

        return (YFS_Region_Addnl_Capacity)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
   }


	/**
	 * Looks up one row from an element. RegionAddnlCapacityKey is preferred; otherwise the
	 * organization, service type and region level triple is used. With neither, the method returns
	 * null without querying.
	 */
	public YFS_Region_Addnl_Capacity selectWithKey(YFCDBContext ctx, YFCElement element) {
			String whereClause = null;
			Object [] arr= null;

			if(!isVoid(element.getAttribute("RegionAddnlCapacityKey"))) {
			 whereClause = " WHERE (" + getTableCode() + ".REGION_ADDNL_CAPACITY_KEY = ?)";
			 int count = 1;
			 arr = new Object[count];
			 count = 0;
			 arr[count++] = new YFCAttrType("RegionAddnlCapacityKey", fixKeyAttribute(element.getAttribute("RegionAddnlCapacityKey")), "String");

			} else if(!isVoid(element.getAttribute("OrganizationCode")) || !isVoid(element.getAttribute("ServiceTypeID")) || !isVoid(element.getAttribute("RegionLevelName"))) {
			 whereClause = " WHERE (" + getTableCode() + ".ORGANIZATION_CODE = ? AND " + getTableCode() + ".SERVICE_TYPE_ID = ? AND " + getTableCode() + ".REGION_LEVEL_NAME = ?)";
			 int count = 3;
			 arr = new Object[count];
			 count = 0;
			 arr[count++] = new YFCAttrType("OrganizationCode", fixKeyAttribute(element.getAttribute("OrganizationCode")), "String");
			 arr[count++] = new YFCAttrType("ServiceTypeID", fixKeyAttribute(element.getAttribute("ServiceTypeID")), "String");
			 arr[count++] = new YFCAttrType("RegionLevelName", fixKeyAttribute(element.getAttribute("RegionLevelName")), "String");

		} 

			if (whereClause == null) return null;

			// SelectMethod chooses the locking: null or NONE reads without a lock, NO_WAIT locks
			// without waiting, and WAIT locks and waits. Any other value raises YCP0450.
			String selectMethod = element.getAttribute("SelectMethod");		

			if (selectMethod == null || "NONE".equals(selectMethod)) {
				return (YFS_Region_Addnl_Capacity)selectEntityWithWhereClausePS(ctx, whereClause, false, false,null, arr);
			} else if ("NO_WAIT".equals(selectMethod)) {
				return (YFS_Region_Addnl_Capacity)selectEntityWithWhereClausePS(ctx, whereClause, true, false,null, arr);
			} else if ("WAIT".equals(selectMethod)) {
				return (YFS_Region_Addnl_Capacity)selectEntityWithWhereClausePS(ctx, whereClause, true, true, null,arr);
			} else {
				throw new YFCException("YCP0450");
			}
	}


///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
///// Query Operations END
///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////

///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
///// CRUD Operations BEGIN
///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////

	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		// Narrows the generic entity to this table's base type; any other entity type throws
		// ClassCastException.
		insert(ctx, (YFS_Region_Addnl_CapacityBase)aDBObject);
	}

	public void insert(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) throws YFCDBException {
      // Key processing comes first so the key exists before hangoff processing and the write.
      processKeyForInsert(ctx, aDBObject);

      if(aDBObject.getDBContext() == null) {
         aDBObject.setDBContext(ctx);
      }

		updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Generates a key from the table name only when the entity has none, and only then stamps
	 * createts and modifyts with the database date. An entity that already has a key keeps its
	 * timestamps, and setDefaults later fills them only if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) {

        if(isVoid(aDBObject.getRegion_Addnl_Capacity_Key())) {
		      aDBObject.setRegion_Addnl_Capacity_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
      }
	}


	/**
	 * Replaces null strings with a single space and null timestamps with the current database
	 * date, so these fields never reach the insert as null.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase obj) {
   	if(obj.region_Addnl_Capacity_Key == null) {
			obj.region_Addnl_Capacity_Key = " ";
		}

		if(obj.organization_Code == null) {
			obj.organization_Code = " ";
		}

		if(obj.service_Type_Id == null) {
			obj.service_Type_Id = " ";
		}

		if(obj.item_Group_Code == null) {
			obj.item_Group_Code = " ";
		}

		if(obj.region_Level_Name == null) {
			obj.region_Level_Name = " ";
		}

		if(obj.additional_Capacity == 0) {
			obj.additional_Capacity = (double)0;
		}

		if(obj.lockid == 0) {
			obj.lockid = 0;
		}

		if(obj.createts == null) {
			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}

		if(obj.modifyts == null) {
			obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}

		if(obj.createuserid == null) {
			obj.createuserid = " ";
		}

		if(obj.modifyuserid == null) {
			obj.modifyuserid = " ";
		}

		if(obj.createprogid == null) {
			obj.createprogid = " ";
		}

		if(obj.modifyprogid == null) {
			obj.modifyprogid = " ";
		}

	}

	public void insertNoKeyGen(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) throws YFCDBException {
      // suppressHistory is consulted with the operation name. When it returns true, the insert is
      // refused with YCP0440 before anything is written.
      if(suppressHistory(ctx, "insert")) {
         throw new YFCException("YCP0440");
      }

		// Defaults and housekeeping values are filled before the BEFORE extension runs, so
		// extensions see the final values and can still change them.
		preInsert(ctx, aDBObject);

      if(!DISABLE_EXTENSIONS) {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
      }

		String insertStmt = getInsertPreparedStatementString();

		startTimer("YFS_Region_Addnl_CapacityDBHome.insert");
		// The log text is built before the statement runs so that a failure can report it. The
		// second build, with true, happens only if this one returned null.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
      try {
         pstmt = prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
         // Exactly one row must be inserted. Any other count raises YFC0011 with the statement
         // text attached.
         if (pstmt.executeUpdate() != 1) {
            YFCException yex = new YFCException("YFC0011");
            yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
            throw yex;
         }
			// Flags are reset and postInsert runs only after a successful single-row insert.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);
      } catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if(sqlLog == null) {
				// no log text was built before the failure, so build it now for the exception
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
         throw dbex;
      } finally {
         // Ending the timer and closing the statement run on every path, including the exception
         // path above.
         endTimer("YFS_Region_Addnl_CapacityDBHome.insert", insertStmt);
         closeStatement(pstmt);
      }


      if(!DISABLE_EXTENSIONS) {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
      }
	}


	/**
	 * Builds a readable INSERT for logging, with values inlined as quoted literals in the same
	 * column order as the prepared statement. Void timestamps appear as the null timestamp string.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_Region_Addnl_CapacityBase aDBObject = (YFS_Region_Addnl_CapacityBase)entity;

		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
		istmt.append(getSQLComment()).append(" INTO ").append(getTableName());
		istmt.append("(REGION_ADDNL_CAPACITY_KEY,ORGANIZATION_CODE,SERVICE_TYPE_ID,ITEM_GROUP_CODE,REGION_LEVEL_NAME,ADDITIONAL_CAPACITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.region_Addnl_Capacity_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.service_Type_Id)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Group_Code)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.region_Level_Name)).append("'");
		istmt.append(",").append(aDBObject.additional_Capacity);
		istmt.append(",").append(aDBObject.lockid);
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() :aDBObject.createts.getString() ).append("'");
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() :aDBObject.modifyts.getString() ).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append("  ) ");

		return istmt.toString();
	}

	protected String getInsertPreparedStatementString() {
		// Has thirteen placeholders, matched one for one by setValuesOnInsertPreparedStatement. A
		// new column must be added in both places, in the same position.
		String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(REGION_ADDNL_CAPACITY_KEY,ORGANIZATION_CODE,SERVICE_TYPE_ID,ITEM_GROUP_CODE,REGION_LEVEL_NAME,ADDITIONAL_CAPACITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
        String insertStmt = getInsertPreparedStatementString();
		// Prepares the same INSERT text used by insertNoKeyGen.
		return prepareCall(ctx, insertStmt);
	}

     private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) {
		// User and program ids come from the context unless the entity explicitly set a non-void
		// value, which flag bits 9 to 12 record.
		if(!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}

		if(!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}

		if(!aDBObject.flags.get(12)|| YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}

		if(!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		}

     	// A new row always starts with LOCKID 0, whatever value the caller set.
     	aDBObject.setLockid(0L);
     }

     private void preInsert(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) {
		 // Housekeeping ids are set first and the null-filling defaults afterwards, so the
		 // defaults touch only fields the context left null.
		 setDBHouseKeepingFieldsForInsert(ctx,aDBObject);
		 setDefaults(ctx, aDBObject);
		 setStringDefaults(aDBObject);
		 setNumberDefaults(aDBObject);
     }

      /**
       * Batch inserts get the same key generation and defaults as insert. The BEFORE and AFTER
       * insert extension points are not invoked here.
       */
      protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
         YFS_Region_Addnl_CapacityBase aDBObject = (YFS_Region_Addnl_CapacityBase)entity;

         processKeyForInsert(ctx, aDBObject);

		 preInsert(ctx, aDBObject);
	 }



	/**
	 * Binds values in the column order of getInsertPreparedStatementString. Strings go through
	 * fixDBStringForPS, and the capacity goes through YFCDoubleUtils.roundOff with 4.
	 */
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
		 YFS_Region_Addnl_CapacityBase aDBObject = (YFS_Region_Addnl_CapacityBase)entity;

	  pstmt.setString(1,fixDBStringForPS(aDBObject.region_Addnl_Capacity_Key, false));
	  pstmt.setString(2,fixDBStringForPS(aDBObject.organization_Code, false));
	  pstmt.setString(3,fixDBStringForPS(aDBObject.service_Type_Id, false));
	  pstmt.setString(4,fixDBStringForPS(aDBObject.item_Group_Code, false));
	  pstmt.setString(5,fixDBStringForPS(aDBObject.region_Level_Name, false));
	  pstmt.setDouble(6,YFCDoubleUtils.roundOff(aDBObject.additional_Capacity,4));
	  pstmt.setLong(7,aDBObject.lockid);
	  // A void timestamp is bound as the null timestamp's time instead of SQL NULL.
	  if(YFCCommon.isVoid(aDBObject.createts)) {
		pstmt.setTimestamp(8, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
	  } else {
		pstmt.setTimestamp(8, new java.sql.Timestamp(aDBObject.createts.getTime()));
	  }
	  if(YFCCommon.isVoid(aDBObject.modifyts)) {
		pstmt.setTimestamp(9, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
	  } else {
		pstmt.setTimestamp(9, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
	  }
	  pstmt.setString(10,fixDBStringForPS(aDBObject.createuserid, false));
	  pstmt.setString(11,fixDBStringForPS(aDBObject.modifyuserid, false));
	  pstmt.setString(12,fixDBStringForPS(aDBObject.createprogid, false));
	  pstmt.setString(13,fixDBStringForPS(aDBObject.modifyprogid, false));
	}

     /**
      * Fills only timestamps that are null, using the setters, and leaves existing values
      * untouched.
      */
     protected void setDBDates(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase obj) {
         if(obj.createts == null) {
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}

		if(obj.modifyts == null) {
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}

     }

     protected void setStringDefaults(YFS_Region_Addnl_CapacityBase obj){
         // Gives every string column a single space in place of null.
         if(obj.region_Addnl_Capacity_Key == null) {
			obj.region_Addnl_Capacity_Key = " ";
		}

		if(obj.organization_Code == null) {
			obj.organization_Code = " ";
		}

		if(obj.service_Type_Id == null) {
			obj.service_Type_Id = " ";
		}

		if(obj.item_Group_Code == null) {
			obj.item_Group_Code = " ";
		}

		if(obj.region_Level_Name == null) {
			obj.region_Level_Name = " ";
		}

		if(obj.createuserid == null) {
			obj.createuserid = " ";
		}

		if(obj.modifyuserid == null) {
			obj.modifyuserid = " ";
		}

		if(obj.createprogid == null) {
			obj.createprogid = " ";
		}

		if(obj.modifyprogid == null) {
			obj.modifyprogid = " ";
		}

     }

     protected void setNumberDefaults(YFS_Region_Addnl_CapacityBase obj) {
     }

	public void updateRecursive(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase obj) throws YFCDBException {
      // Returns at once if this object is already being saved or its hangoffs are being processed.
      // This stops cycles between related objects from recursing forever.
      if(obj.updateInProgress || obj.updateHangoffInProgress) {
         return;
      }
      try {
         obj.updateInProgress = true;

		// The service type parent is saved first, and its organization code and service type id
		// are copied into this row's matching columns.
		if(obj.serviceType != null) {
			obj.serviceType.updateRecursive();
			obj.setOrganization_Code(obj.serviceType.getOrganization_Code());
			obj.setService_Type_Id(obj.serviceType.getService_Type_Id());
		}
		// The organization is handled after the service type, so if the two disagree, the
		// organization's code is the one kept.
		if(obj.organization != null) {
			obj.organization.updateRecursive();
			obj.setOrganization_Code(obj.organization.getOrganization_Code());
		}
		// New objects are inserted and existing ones updated. An insert always sets the context,
		// while an update fills it in only when it is missing.
		if(obj.isNewRecord()) {
			obj.setDBContext(ctx);
			obj.insert();
		}
		else {
			if(obj.getDBContext()==null){
				obj.setDBContext(ctx);
			}
			obj.update();
		}
      } finally {
         // The guard flag is cleared in finally, so a failed save does not block later saves of
         // the same object.
         obj.updateInProgress = false;
      }
	}


	final void basicUpdate(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) throws YFCDBException {
         // Passing null as newLockid makes update compute the next lock id from the current one.
         update(ctx, aDBObject, (Long)null);
	}

	public void updateNoCheck(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) throws YFCDBException {
      // Returns without touching the database for a null or unchanged object.
      if(aDBObject == null || aDBObject.hasChanged() == false) {
         return;
      }

		// -1 tells update to leave LOCKID out of the WHERE clause, so the row is written whatever
		// its current lock id is.
		aDBObject.setLockid(-1L);
 		update(ctx, aDBObject, (Long)null);
	}

     /**
      * Use this function when updating a single entity with optimistic locking
      */
     	public void updateWithLockid(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) throws YFCDBException {
      if(aDBObject == null || aDBObject.hasChanged() == false) {
         return;
      }

		// The lockid the caller set becomes the value to write, and the value it replaced becomes
		// the value the WHERE clause checks. For example, reading lockid 4 and setting 5 gives SET
		// LOCKID = 5 with WHERE LOCKID = 4. With no old value, the check is dropped through -1.
		Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		if(oldLockid == null){
			aDBObject.setLockid(-1L);
		} else {
			aDBObject.setLockid(oldLockid);
		}
		update(ctx, aDBObject, newLockid);
	}

	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		update(ctx, (YFS_Region_Addnl_CapacityBase)aDBObject);
	}

	public void update(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) throws YFCDBException {
      // Only a missing context is filled in; an existing one is kept.
      if(aDBObject.getDBContext() == null) {
         aDBObject.setDBContext(ctx);
      }

  		basicUpdate(ctx, aDBObject);
	}

	 final void update(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject, Long newLockid) throws YFCDBException {
      // When suppressHistory returns true for "update", the update is refused with YCP0441 before
      // any work is done.
      if(suppressHistory(ctx, "update")) {
         throw new YFCException("YCP0441");
      }

		// Hangoff processing runs before the change check, so it happens even when this object
		// itself has nothing to write.
		updateHangoffRecursive(ctx, aDBObject);

       if(aDBObject == null || aDBObject.hasChanged() == false) {
          return;
       }

 		// The modify fields are stamped only for changed objects, and before the BEFORE
 		// extensions, which therefore see the new values.
 		aDBObject.setModifyprogid(ctx.getProgID());
 		aDBObject.setModifyuserid(ctx.getUserID());
 		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

      if(!DISABLE_EXTENSIONS) {
         invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
      }

		// lockidCheck is read after the extensions have run, so an extension that sets lockid to
		// -1 also turns the check off.
		boolean lockidCheck = (aDBObject.getLockid() != -1);

		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();

    // Fills updclause with placeholders and updclauseLog with the same assignments as literals.
    // Each assignment starts with a comma, which the next lines remove before adding the UPDATE
    // prefix.
    getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);

		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");
		// With flags 5, 8, 10 and 12 set and the check on, the statement is "update <comment>
		// YFS_REGION_ADDNL_CAPACITY  set ADDITIONAL_CAPACITY = ? ,LOCKID = ? ,MODIFYTS = ?
		// ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND REGION_ADDNL_CAPACITY_KEY= ?
		// ". It has seven parameters.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");

			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");

		}

		 updclause.append("REGION_ADDNL_CAPACITY_KEY= ? ");

		 updclauseLog.append("REGION_ADDNL_CAPACITY_KEY= ? ");

		String updateLog = updclauseLog.toString();

		startTimer("YFS_Region_Addnl_CapacityDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;

      try {

		pstmt = prepareCall(ctx, updclause.toString());
		// Parameters are bound in the exact order getPreparedStatementForUpdate appended them.
		// Each guard here must match its guard there, or placeholders and values shift.
		int paramIndex = 1;
       if(aDBObject.flags.get(1) == true){
          if(aDBObject.organization_Code != null) {

			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.organization_Code, false));


  		paramIndex++;
          }
       }
       if(aDBObject.flags.get(2) == true){
          if(aDBObject.service_Type_Id != null) {

			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.service_Type_Id, false));


  		paramIndex++;
          }
       }
       if(aDBObject.flags.get(3) == true){
          if(aDBObject.item_Group_Code != null) {

			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Group_Code, false));


  		paramIndex++;
          }
       }
       if(aDBObject.flags.get(4) == true){
          if(aDBObject.region_Level_Name != null) {

			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.region_Level_Name, false));


  		paramIndex++;
          }
       }
       if(aDBObject.flags.get(5) == true){

			pstmt.setDouble(paramIndex, YFCDoubleUtils.roundOff(aDBObject.additional_Capacity,4));


  		paramIndex++;
       }
		// Uses the same value the log shows: newLockid when given, otherwise getNextLockId of the
		// current lockid. It fills the SET LOCKID placeholder, which is always present.
		long lock = (newLockid == null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();

		pstmt.setLong(paramIndex, lock);
		paramIndex++;
		aDBObject.fireLockIdChange(lock);

       // A void but non-null modifyts is bound as the null timestamp. A null modifyts binds
       // nothing, matching how its clause is left out for null.
       if(aDBObject.flags.get(8) == true){
          if(YFCCommon.isVoid(aDBObject.modifyts)){
             if(aDBObject.modifyts != null){
                  pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
                  paramIndex++;
             }
          }else{
             pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
             paramIndex++;
          }
       }
       if(aDBObject.flags.get(10) == true){
          if(aDBObject.modifyuserid != null) {

			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));


  		paramIndex++;
          }
       }
       if(aDBObject.flags.get(12) == true){
          if(aDBObject.modifyprogid != null) {

			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));


  		paramIndex++;
          }
       }

		// The WHERE values come last: the current lockid when the check is on, then the key.
		if (lockidCheck) {
			pstmt.setLong(paramIndex++, aDBObject.lockid);
		}

		setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.region_Addnl_Capacity_Key, false, true);

			int euRetVal = pstmt.executeUpdate();

         // A count other than one, for example zero because the key is gone or LOCKID no longer
         // matches, raises YFC0009. The object then keeps its flags and its old lockid.
         if(euRetVal != 1) {
            YFCException yex = new YFCException("YFC0009");
            yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
            throw yex;
         }

		// The change flags are cleared and the new lock id is stored only after the update has
		// succeeded.
		aDBObject.setFlags(false);
		aDBObject.lockid = lock;

      } catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
         throw dbex;
      } finally {
         endTimer("YFS_Region_Addnl_CapacityDBHome.update", updateLog);
         closeStatement(pstmt);

      }

      // The AFTER update extension runs only when no exception was thrown.
      if(!DISABLE_EXTENSIONS) {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
      }

	}

	public int updateWithWhere(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
		// Defaults forceLockid to false, so every matched row gets LOCKID = LOCKID + 1.
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}
    public int updateWithWhere(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {

      // Refused with YCP0441 when suppressHistory returns true for "updateWithWhere".
      if(suppressHistory(ctx, "updateWithWhere")) {
         throw new YFCException("YCP0441");
      }

	  // The data security hook and the statement work on a clone of the builder, not on the
	  // caller's object.
	  if(pltQryBuilder != null) {	pltQryBuilder = pltQryBuilder.clone();	}

      updateHangoffRecursive(ctx, aDBObject);

       // Returns 0 without a statement for a null or unchanged object.
       if(aDBObject == null || aDBObject.hasChanged() == false) {
          return 0;
       }

 		aDBObject.setModifyprogid(ctx.getProgID());
 		aDBObject.setModifyuserid(ctx.getUserID());
 		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if(!DISABLE_EXTENSIONS) {
			// Only the data security hook runs here. The BEFORE and AFTER update registry
			// extension points are not invoked for set-based updates.
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
		}

		boolean lockidCheck = (aDBObject.getLockid() != -1);

		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;

		int euRetVal = 0;
      // Unlike update, values are inlined as quoted literals through fixDBString, and an empty
      // string is written as a single space. For example, an empty ITEM_GROUP_CODE becomes
      // ITEM_GROUP_CODE = ' '.
      if(aDBObject.flags.get(1) == true){
        if(aDBObject.organization_Code != null) {

			updclause.append(",ORGANIZATION_CODE = ");
			updclause.append('\'');
			if(aDBObject.organization_Code.length() != 0) {
				updclause.append(fixDBString(aDBObject.organization_Code, false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');

        }
	}
      if(aDBObject.flags.get(2) == true){
        if(aDBObject.service_Type_Id != null) {

			updclause.append(",SERVICE_TYPE_ID = ");
			updclause.append('\'');
			if(aDBObject.service_Type_Id.length() != 0) {
				updclause.append(fixDBString(aDBObject.service_Type_Id, false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');

        }
	}
      if(aDBObject.flags.get(3) == true){
        if(aDBObject.item_Group_Code != null) {

			updclause.append(",ITEM_GROUP_CODE = ");
			updclause.append('\'');
			if(aDBObject.item_Group_Code.length() != 0) {
				updclause.append(fixDBString(aDBObject.item_Group_Code, false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');

        }
	}
      if(aDBObject.flags.get(4) == true){
        if(aDBObject.region_Level_Name != null) {

			updclause.append(",REGION_LEVEL_NAME = ");
			updclause.append('\'');
			if(aDBObject.region_Level_Name.length() != 0) {
				updclause.append(fixDBString(aDBObject.region_Level_Name, false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');

        }
	}
      if(aDBObject.flags.get(5) == true){

			updclause.append(",ADDITIONAL_CAPACITY = ");
			// The capacity is inlined unquoted after YFCDoubleUtils.roundOff with 4.
			updclause.append(YFCDoubleUtils.roundOff(aDBObject.additional_Capacity,4));

      }
      // Without forceLockid, each matched row's own LOCKID is incremented. With it, LOCKID is set
      // to the object's value, and only when flag 6 marks lockid as changed.
      if(forceLockid) {
         if(aDBObject.flags.get(6) == true){

			updclause.append(",LOCKID = ");
			updclause.append(aDBObject.lockid);

		 }
      } else {

			updclause.append(",LOCKID = LOCKID + 1");

      }
      if(aDBObject.flags.get(8) == true){
        if(aDBObject.modifyts != null) {

			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));

        }
	}
      if(aDBObject.flags.get(10) == true){
        if(aDBObject.modifyuserid != null) {

			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if(aDBObject.modifyuserid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');

        }
	}
      if(aDBObject.flags.get(12) == true){
        if(aDBObject.modifyprogid != null) {

			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if(aDBObject.modifyprogid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			} else{
				updclause.append(' ');
			}
			updclause.append('\'');

        }
	}

		// Removes the leading comma of the first assignment before the UPDATE prefix is added.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		// With a void builder no WHERE text is added, and the update reaches every row of the
		// table.
		if(YFCCommon.isVoid(pltQryBuilder) == false) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}
		startTimer("YFS_Region_Addnl_CapacityDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;

      try {

		pstmt = prepareCall(ctx, updclause.toString());
		if(YFCCommon.isVoid(pltQryBuilder) == false) {
			// Only the where clause's values are bound, because the SET part already holds its
			// values as literals.
			super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
		}

			euRetVal = pstmt.executeUpdate();
         aDBObject.setFlags(false);

      } catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
         throw dbex;
      } finally {
         endTimer("YFS_Region_Addnl_CapacityDBHome.update", updclause.toString());
         closeStatement(pstmt);

      }
		// Returns the number of rows changed, or 0 when the object had no changes. No single-row
		// check is made.
		return euRetVal;
	}


	public void deleteNoCheck(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) throws YFCDBException {
		// -1 removes the LOCKID condition, so the row is deleted whatever its lock id.
		aDBObject.setLockid(-1L);
		delete(ctx, aDBObject, true);
	}

     public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
     	delete(ctx, (YFS_Region_Addnl_CapacityBase)aDBObject);
     }

     public void delete(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) {
         if(aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
         }

         // Goes through basicDelete, which runs the data security hook before the core delete.
         basicDelete(ctx, aDBObject);
     }

     public void delete(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject, boolean bDeleteHangoff) {
      // Deletes exactly one row by key and adds a LOCKID condition unless lockid is -1.
      StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ");
      deleteStmt.append(getTableName()).append(" WHERE ");

      // The history check comes after the statement prefix is built but before any extension or
      // database work.
      if(suppressHistory(ctx, "delete")) {
         throw new YFCException("YCP0442");
      }

      if(!DISABLE_EXTENSIONS) {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
      }

  		boolean lockidCheck = (aDBObject.getLockid() != -1);
		if(lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("REGION_ADDNL_CAPACITY_KEY= ? ");


		PreparedStatement stmt = null;

      try {
         startTimer("YFS_Region_Addnl_CapacityDBHome.delete");
		sqlLog(deleteStmt);
		stmt = prepareCall(ctx, deleteStmt.toString());
		int parameterIndex = 1;

		if (lockidCheck) {
			// Parameters follow the WHERE order: lockid first when it is checked, then the key.
			stmt.setLong(parameterIndex++, aDBObject.getLockid());
		}

		setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.region_Addnl_Capacity_Key, false, true);

		// Anything other than one deleted row raises YFC0010, which covers both a missing key and
		// a changed LOCKID.
		if (stmt.executeUpdate() != 1) {
			YFCException yex = new YFCException("YFC0010");
			yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
			throw yex;
		}

      } catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
         throw dbex;
      } finally {
         endTimer("YFS_Region_Addnl_CapacityDBHome.delete", deleteStmt.toString());
         closeStatement(stmt);
      }

      // The AFTER delete extension runs only after a successful delete.
      if(!DISABLE_EXTENSIONS) {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
      }


    }

    /**
     * Deletes every row the builder matches and returns the count. With a void builder the
     * statement has no WHERE clause and removes all rows.
     */
    public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {

		if (pltQryBuilder != null) {
			// The data security hook and the statement use a clone, not the caller's builder.
			pltQryBuilder = pltQryBuilder.clone();
		}

		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}

		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ");
		deleteStmt.append(getTableName());
                deleteStmt.append(" ");

		if(YFCCommon.isVoid(pltQryBuilder) == false) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}

		// Here the history check runs after the data security hook and statement building, unlike
		// delete, where it comes before the extensions.
		if(suppressHistory(ctx, "deleteWithWhere")) {
			throw new YFCException("YCP0442");
		}

         PreparedStatement pstmt = null;
         int euRetVal = 0;

         try {

			startTimer("YFS_Region_Addnl_CapacityDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			if (YFCCommon.isVoid(pltQryBuilder) == false) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
         }

			euRetVal = pstmt.executeUpdate();

         } catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
         	throw dbex;
         } finally {
         	endTimer("YFS_Region_Addnl_CapacityDBHome.delete", deleteStmt.toString());
         	closeStatement(pstmt);

        	}
    	return euRetVal;
    }

	/**
	 * The data security check runs before the core delete, which then handles the lock check and
	 * the single-row rule.
	 */
	final void basicDelete(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) throws YFCDBException{

       if(!DISABLE_EXTENSIONS) {
          invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
       }

		delete(ctx, aDBObject, true);
	}

	/**
	 * Calls the core delete directly, so the data security check that delete(ctx, obj) runs
	 * through basicDelete is skipped.
	 */
	public void purge(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) {
         delete(ctx, aDBObject, false);
	}

	public void deleteRecursive(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase obj)
		throws YFCDBException {
		try{

			// Fills in a missing context and leaves the work to the entity's own delete.
			if(obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
			obj.delete();
		}catch(Throwable e){
			throw e;
		}
	}

	public void resetCache(YFCDBContext ctx) {


   }

///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
///// CRUD Operations END
///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////

///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
///// Helper Methods BEGIN
///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////

	private void getPreparedStatementForUpdate(YFS_Region_Addnl_CapacityBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {

    // Each assignment starts with a comma, and update strips the first character. A string column
    // is written only when its flag is set and its value is non-null, and the log copy shows an
    // empty string as a single space.
    if(aDBObject.flags.get(1) == true){

      if(aDBObject.organization_Code != null) {
			updclause.append(",ORGANIZATION_CODE = ? ");
			updclauseLog.append(",ORGANIZATION_CODE = ");
			updclauseLog.append('\'');
			if(aDBObject.organization_Code.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.organization_Code, false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
      }
    }
    if(aDBObject.flags.get(2) == true){

      if(aDBObject.service_Type_Id != null) {
			updclause.append(",SERVICE_TYPE_ID = ? ");
			updclauseLog.append(",SERVICE_TYPE_ID = ");
			updclauseLog.append('\'');
			if(aDBObject.service_Type_Id.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.service_Type_Id, false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
      }
    }
    if(aDBObject.flags.get(3) == true){

      if(aDBObject.item_Group_Code != null) {
			updclause.append(",ITEM_GROUP_CODE = ? ");
			updclauseLog.append(",ITEM_GROUP_CODE = ");
			updclauseLog.append('\'');
			if(aDBObject.item_Group_Code.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.item_Group_Code, false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
      }
    }
    if(aDBObject.flags.get(4) == true){

      if(aDBObject.region_Level_Name != null) {
			updclause.append(",REGION_LEVEL_NAME = ? ");
			updclauseLog.append(",REGION_LEVEL_NAME = ");
			updclauseLog.append('\'');
			if(aDBObject.region_Level_Name.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.region_Level_Name, false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
      }
    }
    if(aDBObject.flags.get(5) == true){

			updclause.append(",ADDITIONAL_CAPACITY = ? ");
			updclauseLog.append(",ADDITIONAL_CAPACITY = ");
			updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.additional_Capacity,4));

    }

    	// LOCKID is always assigned, so the SET list is never empty. The log shows the same value
    	// that update computes in the same way.
    	updclause.append(",LOCKID = ? ");
		long lockTmp = (newLockid == null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

    if(aDBObject.flags.get(8) == true){

      if(aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
      }
    }
    if(aDBObject.flags.get(10) == true){

      if(aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if(aDBObject.modifyuserid.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
      }
    }
    if(aDBObject.flags.get(12) == true){

      if(aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if(aDBObject.modifyprogid.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
			} else{
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
      }
    }
  }

  protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase obj)
   	throws YFCDBException{
    // Returns for null or while processing is already in progress. The flag is raised only for the
    // try body and lowered in finally, so updateRecursive's guard sees it only during this call.
    if(obj == null || obj.updateHangoffInProgress) {
         return;
		}


		try{
			obj.updateHangoffInProgress = true;

		}catch(Throwable e){
			throw e;
		}finally{
			obj.updateHangoffInProgress = false;
		}
  }

  public void addToBatch(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject)
		throws YFCDBException {
	 	// Pushes a pool-resolver partition that records this table code as a fact for the duration
	 	// of the call. It is popped in finally even when the batch step fails.
	 	String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
  }
  private void internal_addToBatch(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject)
		throws YFCDBException {

		// getBatchSize gives the number of rows to queue before the statement is sent. count is
		// how many rows are queued so far for this statement.
		int counter = getBatchSize(ctx);
		int count = 0;
 		// The batch path stamps the modify fields itself, because it does not go through update.
 		aDBObject.setModifyprogid(ctx.getProgID());
 		aDBObject.setModifyuserid(ctx.getUserID());
 		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		// The UPDATE text depends on which columns changed and doubles as the cache key. Rows with
		// the same changed columns share one prepared statement and one running count.
		String updstmt = getPreparedStatement(ctx, aDBObject);

		PreparedStatement pstmt=null;

		Map batchUpdatemap = ctx.getMapForBatchUpdate();

		Map entityMap=(Map)batchUpdatemap.get(aDBObject.getTableName());
		// A missing per-table map is created here and stored back in the context's batch map at
		// the end, so later rows find the helper.
		if(YFCCommon.isVoid(entityMap)){
			entityMap= new HashMap();
		}

		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if(!YFCCommon.isVoid(helper)) {
			count=helper.getCount();
			pstmt =(PreparedStatement)helper.getPreparedStatement();
		}else{
			helper = new BatchHelper();
		}

		// A statement is prepared only when no helper supplied one, and its count restarts at 0.
		if(YFCCommon.isVoid(pstmt)) {
			try {
				count =0;
				pstmt = prepareCall(ctx, updstmt);
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				 throw dbex;
			}
		}

		try {

        	List clobList = null;
			List blobList = null;
			int flagCount = 0;

    // flagCount is the parameter index. It advances once for each assignment getPreparedStatement
    // wrote, under the same guards, so the two methods must change together.
    if(aDBObject.flags.get(1) == true){

      if(aDBObject.organization_Code != null) {
		flagCount++;
		if(aDBObject.organization_Code.length() != 0) {
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.organization_Code, false, true);
		} else{
			// An empty string is bound as a single space.
			pstmt.setString(flagCount," ");
		}
      }
    }
    if(aDBObject.flags.get(2) == true){

      if(aDBObject.service_Type_Id != null) {
		flagCount++;
		if(aDBObject.service_Type_Id.length() != 0) {
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.service_Type_Id, false, true);
		} else{
			pstmt.setString(flagCount," ");
		}
      }
    }
    if(aDBObject.flags.get(3) == true){

      if(aDBObject.item_Group_Code != null) {
		flagCount++;
		if(aDBObject.item_Group_Code.length() != 0) {
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Group_Code, false, false);
		} else{
			pstmt.setString(flagCount," ");
		}
      }
    }
    if(aDBObject.flags.get(4) == true){

      if(aDBObject.region_Level_Name != null) {
		flagCount++;
		if(aDBObject.region_Level_Name.length() != 0) {
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.region_Level_Name, false, false);
		} else{
			pstmt.setString(flagCount," ");
		}
      }
    }
    if(aDBObject.flags.get(5) == true){

		flagCount++;
		pstmt.setDouble(flagCount, YFCDoubleUtils.roundOff(aDBObject.additional_Capacity,4));
    }
  		// The next lock id is bound as a string for SET LOCKID, and listeners are told of the
  		// change.
  		long lock = getNextLockId(aDBObject.lockid);
		
		flagCount++;
		pstmt.setString(flagCount, Long.toString(lock));
		aDBObject.fireLockIdChange(lock);

    if(aDBObject.flags.get(7) == true){

      if(aDBObject.createts != null) {
		flagCount++;
		pstmt.setTimestamp(flagCount, aDBObject.createts);
      }
    }
    if(aDBObject.flags.get(8) == true){

      if(aDBObject.modifyts != null) {
		flagCount++;
		pstmt.setTimestamp(flagCount, aDBObject.modifyts);
      }
    }
    if(aDBObject.flags.get(9) == true){

      if(aDBObject.createuserid != null) {
		flagCount++;
		if(aDBObject.createuserid.length() != 0) {
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
		} else{
			pstmt.setString(flagCount," ");
		}
      }
    }
    if(aDBObject.flags.get(10) == true){

      if(aDBObject.modifyuserid != null) {
		flagCount++;
		if(aDBObject.modifyuserid.length() != 0) {
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
		} else{
			pstmt.setString(flagCount," ");
		}
      }
    }
    if(aDBObject.flags.get(11) == true){

      if(aDBObject.createprogid != null) {
		flagCount++;
		if(aDBObject.createprogid.length() != 0) {
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
		} else{
			pstmt.setString(flagCount," ");
		}
      }
    }
    if(aDBObject.flags.get(12) == true){

      if(aDBObject.modifyprogid != null) {
		flagCount++;
		if(aDBObject.modifyprogid.length() != 0) {
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
		} else{
			pstmt.setString(flagCount," ");
		}
      }
    }
   		// The WHERE placeholders come last: the primary key, then the object's lockid as a string,
   		// matching " WHERE REGION_ADDNL_CAPACITY_KEY= ? AND LOCKID= ?".
   		flagCount++;
		setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
   		flagCount++;
		pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
		pstmt.addBatch();
		// When the queue reaches the batch size it is executed and cleared. For example, with size
		// 3 the third row triggers execution and count returns to 0, while rows below that size
		// stay queued in the helper.
		if ( counter == ++count ) {
			pstmt.executeBatch();
			count=0;
			pstmt.clearBatch();
		}

		// The helper keeps the statement and count in the context's map for the next call with the
		// same SQL text.
		helper.setCount(count);
		helper.setPreparedStatement(pstmt);

		entityMap.put(updstmt,helper);
		batchUpdatemap.put(aDBObject.getTableName(),entityMap);

		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			// Only SQL errors raised while binding, queueing or executing the batch reach this
			// handler. Preparation errors were handled above.
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
   }
    private String getPreparedStatement(YFCDBContext ctx, YFS_Region_Addnl_CapacityBase aDBObject) {
		PreparedStatement pstmt= null;
		StringBuffer stmt = new StringBuffer();
    // Unlike update, this also writes the create columns 7, 9 and 11 when they are flagged, and
    // its WHERE clause always checks LOCKID. With only flag 5 set it returns "update <comment>
    // YFS_REGION_ADDNL_CAPACITY  set ADDITIONAL_CAPACITY = ? ,LOCKID = ?  WHERE
    // REGION_ADDNL_CAPACITY_KEY= ? AND LOCKID= ?".
    if(aDBObject.flags.get(1) == true){
      if(aDBObject.organization_Code != null) {
	stmt.append(",ORGANIZATION_CODE = ? ");
      }
    }
    if(aDBObject.flags.get(2) == true){
      if(aDBObject.service_Type_Id != null) {
	stmt.append(",SERVICE_TYPE_ID = ? ");
      }
    }
    if(aDBObject.flags.get(3) == true){
      if(aDBObject.item_Group_Code != null) {
	stmt.append(",ITEM_GROUP_CODE = ? ");
      }
    }
    if(aDBObject.flags.get(4) == true){
      if(aDBObject.region_Level_Name != null) {
	stmt.append(",REGION_LEVEL_NAME = ? ");
      }
    }
    if(aDBObject.flags.get(5) == true){
		stmt.append(",ADDITIONAL_CAPACITY = ? ");
    }
    	// Always present, which keeps the SET list non-empty before the leading comma is removed.
    	stmt.append(",LOCKID = ? ");
    if(aDBObject.flags.get(7) == true){
      if(aDBObject.createts != null) {
		stmt.append(",CREATETS = ? ");
      }	
    }
    if(aDBObject.flags.get(8) == true){
      if(aDBObject.modifyts != null) {
		stmt.append(",MODIFYTS = ? ");
      }
    }
    if(aDBObject.flags.get(9) == true){
      if(aDBObject.createuserid != null) {
		stmt.append(",CREATEUSERID = ? ");
      }
    }
    if(aDBObject.flags.get(10) == true){
      if(aDBObject.modifyuserid != null) {
		stmt.append(",MODIFYUSERID = ? ");
      }
    }
    if(aDBObject.flags.get(11) == true){
      if(aDBObject.createprogid != null) {
		stmt.append(",CREATEPROGID = ? ");
      }	
    }
    if(aDBObject.flags.get(12) == true){
      if(aDBObject.modifyprogid != null) {
		stmt.append(",MODIFYPROGID = ? ");
      }	
    }
		// Removes the first comma, then adds the UPDATE prefix and the fixed key and lockid
		// conditions.
		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("REGION_ADDNL_CAPACITY_KEY= ?");
		stmt.append(" AND LOCKID= ?");
     return stmt.toString();
    }

}
///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
///// Helper Methods END
///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
