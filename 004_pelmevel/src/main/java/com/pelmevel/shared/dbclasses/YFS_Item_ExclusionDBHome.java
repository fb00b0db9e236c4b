/*
 * Maps rows of the YFS_ITEM_EXCLUSION table to YFS_Item_Exclusion entities through JDBC prepared
 * statements, with one shared home object reached through getInstance. Reads go from a where
 * string or PLTQueryBuilder through the base class into getListFromRS and getObjectFromRS, which
 * copy each matched column into an entity field and set the matching loadedFlags bit. Writes read
 * the entity's changed-field bits, where flags indices 1 to 9 follow the same column order as
 * loadedFlags, to choose which columns enter the SET clause, and they must bind parameters in
 * exactly that order. Single-row update and delete check LOCKID for optimistic locking unless the
 * entity's lockid is -1, and single-row insert, update and delete run the named extension points
 * before and after their statement. getWhereClause and its query-builder twin getWhereClausePS
 * turn an XML element into a condition, ANDing the attribute tests and ORing those inside an
 * Intersect child.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Exclusion;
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
 * DBHome class of entity YFS_Item_Exclusion
 */
public class YFS_Item_ExclusionDBHome extends YFCEntityDBHome {

    /**
     * Shared home used by every static lookup; the static block below registers whichever instance
     * is here when the class initialises.
     */
    protected static YFS_Item_ExclusionDBHome _instance = new YFS_Item_ExclusionDBHome();

    /**
     * Replaces only what getInstance returns; the registration made in the static block is not
     * repeated for the new object.
     */
    public static void setInstance(YFS_Item_ExclusionDBHome val) {_instance = val;}  

    public static YFS_Item_ExclusionDBHome getInstance() {
        return _instance;
    }
	/**
	 * Database columns that are part of housekeeping
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
			
   /**
    * Returned as-is by getSupportedTableTypes, so every caller receives this same array.
    */
   private static final String supportedTableTypes[] = {
	"MASTER"
   };

	/**
	 * Extension Points for class YFS_Item_Exclusion
	 * 
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_ExclusionDBHome.BEFORE_DB_INSERT";
	/**
	 * Extension point names, together with EP_BEFORE_DB_INSERT above; insertNoKeyGen, update and
	 * the three-argument delete pass the entity to the registry under the BEFORE name before
	 * executing SQL and under the AFTER name only once the statement has succeeded.
	 */
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_ExclusionDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_ExclusionDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_ExclusionDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_ExclusionDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_ExclusionDBHome.AFTER_DB_DELETE";	
	/**
	 * Leading and trailing spaces let the clause be concatenated directly onto a where string; it
	 * sorts by ITEM_KEY, then EXCLUSION_CODE, when a caller gives no order.
	 */
	public static final String DEFAULT_ORDER_BY = " ORDER BY ITEM_KEY ,EXCLUSION_CODE ";

	static {
		// Registers this home with the base class under the table name during class
		// initialisation, then fills the attribute names that listWithWhereWithoutHKFields leaves
		// out of the column set.
		setBaseDBHomeInstance("YFS_ITEM_EXCLUSION", getInstance());
		dbHouseKeepingColumns.add("Modifyuserid");	
		dbHouseKeepingColumns.add("Modifyprogid");	
		dbHouseKeepingColumns.add("Createuserid");	
		dbHouseKeepingColumns.add("Createprogid");	
		dbHouseKeepingColumns.add("Modifyts");	
		dbHouseKeepingColumns.add("Createts");	
	}

    /**
     * Attribute metadata comes from a serialized resource that sits beside this class on the
     * classpath, so it must ship in the same package.
     */
    protected YFS_Item_ExclusionDBHome() {
      loadAttributes(YFS_Item_ExclusionDBHome.class.getResourceAsStream("YFS_Item_ExclusionAttributeMap.ser"));
    }

    public String getTableCode() {
		return "YFS_ITEM_EXCLUSION";
    }

    public String getTableName() {
		return "YFS_ITEM_EXCLUSION";
    }

	protected boolean isKeyRandomized() {
		return false;
    }

    public String[] getSupportedTableTypes() {
		return supportedTableTypes;
    }

	/**
	 * Return Primary Key for this object 
	 */
	public String[] getPrimaryKeyAttrNames() {
		// A new array is built on each call, so a caller can change the result without touching
		// this home; the single key attribute is ItemExclusionKey.
		return new String[] {
					"ItemExclusionKey"}
					;
	}

    public boolean isEntityConfiguredForTS() {
		return false;
    }

    public String getEntityName() {
		return "Item_Exclusion";
    }

    /**
     * Entities created here are the ones filled by getObjectFromRS; the instance is obtained
     * through the entity's own factory rather than by calling a constructor.
     */
    public YFCEntity newEntityInstance(YFCDBContext ctx){
    	return YFS_Item_Exclusion.newInstance(ctx);
	}
    public String getXMLName() {
		return "ItemExclusion";
    }
    public String getListXMLName() {
		return "ItemExclusionList";
    }

    public boolean isHistory(){
		return false;
    }

	/**
	 * Method to return the YFS_Item_Exclusion  specified by the Where clause
	 * 
	 * @param YFCDBContext
	 * @param String aWhereClause
	 */
	public YFS_Item_Exclusion selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
		// Every single-row string overload funnels down to the five-argument form with no row lock
		// and no wait unless the caller asks for them; a null column set is passed on as is.
		return (YFS_Item_Exclusion) selectWithWhere(ctx,aWhereClause,null);
	}

	public YFS_Item_Exclusion selectWithWhere(YFCDBContext ctx, String aWhereClause,Set columnSet) throws YFCDBException {
		return (YFS_Item_Exclusion) selectWithWhere(ctx,aWhereClause,false,false,columnSet) ;
	}


	/**
	 * Method to return the YFS_Item_Exclusion  specified by the Where clause
	 * 
	 * @param YFCDBContext
	 * @param String aWhereClause
	 * @param boolean forUpdate
	 * @param wait
	 */
	public YFS_Item_Exclusion selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException  {
		return (YFS_Item_Exclusion) selectWithWhere(ctx,aWhereClause,forUpd,wait,null);
	}
	
	/**
	 * Method to return the YFS_Item_Exclusion  specified by the Where clause
	 * 
	 * @param YFCDBContext
	 * @param String aWhereClause
	 * @param boolean forUpdate
	 * @param wait
	 */
	public YFS_Item_Exclusion selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait,Set columnSet) {

		// The base class runs the query and casts the single matched entity; forUpd requests a row
		// lock and wait controls whether that lock request blocks.
		return (YFS_Item_Exclusion)super.selectEntityWithWhereClause(ctx, aWhereClause,forUpd, wait,columnSet);
	}
	/**
	 * Method to return the YFS_Item_Exclusion  specified by the Query Builder
	 * 
	 */
	public YFS_Item_Exclusion selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
		return (YFS_Item_Exclusion) selectWithWhere(ctx,queryBuilder,null);
	}

	public YFS_Item_Exclusion selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder,Set columnSet) throws YFCDBException {
		return (YFS_Item_Exclusion) selectWithWhere(ctx,queryBuilder,false,false,columnSet) ;
	}


	/**
	 * Method to return the YFS_Item_Exclusion  specified by the Query Builder
	 * 
	 * @param YFCDBContext
	 * @param queryBuilder
	 * @param forUpd
	 * @param wait
	 */
	public YFS_Item_Exclusion selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException  {
		return (YFS_Item_Exclusion) selectWithWhere(ctx,queryBuilder,forUpd,wait,null);
	}
	
	/**
	 * Method to return the YFS_Item_Exclusion  specified by the Query Builder
	 * 
	 * @param YFCDBContext
	 * @param queryBuilder
	 * @param forUpd
	 * @param wait
	 */
	public YFS_Item_Exclusion selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait,Set columnSet) {
		// Same as the string variant, but the base class takes the SQL and its bound values from
		// the builder.
		return (YFS_Item_Exclusion)super.selectEntityWithWhereClause(ctx, queryBuilder,forUpd, wait,columnSet);
	}

	/**
	 * Method to return a list of YFS_Item_Exclusion passed back in aList 
	 * 
	 * @param YFCDBContext
	 * @param aWhereClause
	 * @param orderBy
	 * @param aList
	 * @param maxRows
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx,aWhereClause,orderBy,aList,aMaxRows,null);
	}

	/**
	 * A void order falls back to DEFAULT_ORDER_BY; since that default is non-empty, the order
	 * clause is always appended, for example " WHERE ITEM_KEY = 'A'" becomes " WHERE ITEM_KEY =
	 * 'A'  ORDER BY ITEM_KEY ,EXCLUSION_CODE ".
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows,Set columnSet) throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		if (!YFCCommon.isVoid(orderBy)) {
			aWhereClause = aWhereClause + " " + orderBy;
		}
		listWithWhere(ctx, aWhereClause, aList, aMaxRows,columnSet);
	}


	/**
	 * Method to return a list of YFS_Item_Exclusion objects
	 * 
	 * @param YFCDBContext
	 * @param aWhereClause
	 * @param aMaxRows
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows,null);
	}
	
	/**
	 * Method to return a list of YFS_Item_Exclusion objects in UnCommited isolation
	 * 
	 * @param YFCDBContext
	 * @param aWhereClause
	 * @param aMaxRows
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
		// The isolation level is read first so the finally block can restore it; if that read
		// throws, level stays -1 and the restore is skipped.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if(level!=-1)
				resetIsolationLevel(ctx, level);
		}
	}

	/**
	 * Collects into a new ArrayList through the list-filling overload, so an empty result gives an
	 * empty list rather than null.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows,Set columnSet) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows,columnSet);
		return retVal;
	}

	/**
	 * Method to return a list of YFS_Item_Exclusion passed back in aList 
	 * 
	 * @param YFCDBContext
	 * @param aWhereClause
	 * @param aList
	 * @param maxRows
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx,aWhereClause,aList, aMaxRows,null);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows,Set columnSet) {
		super.listEntitiesWithWhereClause(ctx,aWhereClause,aList,aMaxRows,columnSet);
	}

	/**
	 * Method to return a list of YFS_Item_Exclusion passed back in aList 
	 * 
	 * @param YFCDBContext
	 * @param queryBuilder
	 * @param orderBy
	 * @param aList
	 * @param maxRows
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx,pltQryBuilder,orderBy,aList,aMaxRows,null);
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy,
			List aList, int aMaxRows,Set columnSet) throws YFCDBException {
		// A void order is replaced with DEFAULT_ORDER_BY before the builder is copied and
		// extended.
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		PLTQueryBuilder qb;
		if (YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		} else {
			// Append the order by to a copy so the caller's builder stays unchanged
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb,  aList, aMaxRows,columnSet);
	}


	/**
	 * Method to return a list of YFS_Item_Exclusion objects
	 * 
	 * @param YFCDBContext
	 * @param queryBuilder
	 * @param aMaxRows
	 */
	public List<YFS_Item_Exclusion> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
	    return listWithWhere(ctx, pltQryBuilder, aMaxRows,null);
	}
	/**
	 * Returns a fresh list filled by the base class; the generic type is unchecked because the
	 * list is raw.
	 */
	public List<YFS_Item_Exclusion> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,Set columnSet) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows,columnSet);
		return retVal;
	}

	/**
	 * Method to return a list of YFS_Item_Exclusion passed back in aList 
	 * 
	 * @param YFCDBContext
	 * @param queryBuilder
	 * @param aList
	 * @param maxRows
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx,pltQryBuilder,aList, aMaxRows,null);
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows,Set columnSet) {
		super.listEntitiesWithWhereClause(ctx,pltQryBuilder,aList, aMaxRows,columnSet);
	}

	/**
	 * Method to return a list of YFS_Item_Exclusion objects, excluding the set of 
	 * columns specified in columnsToExclude
	 * @param ctx
	 * @param pltQryBuilder
	 * @param aMaxRows
	 * @param columnsToExclude
	 */
	public List<YFS_Item_Exclusion> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,Set<String> columnsToExclude) {
		// The column set is all mapped columns minus the ones named, computed by the base class,
		// and the query then selects only those columns.
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx,pltQryBuilder,aMaxRows,columns);
	}
	
	
	/**
	 * Method to return a list of YFS_Item_Exclusion objects, other than the
	 * housekeeping columns
	 * @param ctx
	 * @param pltQryBuilder
	 * @param aMaxRows
	 */
	public List<YFS_Item_Exclusion> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
		// Leaves out the six create and modify audit columns gathered in the static block, so
		// those fields stay unloaded on the returned entities.
		return listWithWhereExcludeColumns(ctx,pltQryBuilder,aMaxRows,dbHouseKeepingColumns);
	}
	
	
	/**
	 * Method to return a list of YFS_Item_Exclusion objects in UnCommited isolation 
	 * @param YFCDBContext
	 * @param PLTQueryBuilder
	 * @param aMaxRows
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
		// Same save, lower and restore sequence as the string variant, applied to a builder query.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, pltBuilder, aMaxRows);
		} finally {
			if(level!=-1)
				resetIsolationLevel(ctx, level);
		}
	}
	


	/**
	 * Method to return YFS_Item_Exclusion objects if any from the result set
	 * 
	 * @param YFCDBContext
	 * @param ResultSet
	 */
	
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
		// Fills objectlist with at most aMaxRows entities read from the current position of rs.
		rs.getMetaData();
		int rnum = 0;
		boolean keepGoing = true;
		List columnNames = null;
		
		// The row limit is tested before rs.next(), so no row beyond the limit is consumed;
		// aMaxRows of 0 reads nothing, and the loop also stops when the list refuses an add.
		while((rnum < aMaxRows) && rs.next() && keepGoing) {
			
			// Column names are read from the metadata once, on the first row, and reused for every
			// later row.
			if (columnNames == null)
				columnNames = getColumns(rs.getMetaData());
			keepGoing = objectlist.add(getObjectFromRS(ctx,rs, columnNames));
			rnum++;
		} 
	}
		
	protected YFCEntity getObjectFromRS( YFCDBContext ctx, ResultSet rs, boolean forUpdate)  throws SQLException {
		YFS_Item_Exclusion retVal = null;
		retVal = (YFS_Item_Exclusion) getObjectFromRS(ctx,rs);
		return retVal;
	}
	
	/**
	 * Builds a loaded entity from the current row: it is marked as an existing record, the
	 * context's auditor, if any, listens to its property changes, and the columns are copied in by
	 * name.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)
		throws SQLException { 
			YFS_Item_ExclusionBase retVal = YFS_Item_Exclusion.newInstance(ctx);
			// Records read from the database are existing records
			retVal.setNewRecord(false);
			if (ctx.getAuditor() != null) {
				retVal.addPropertyChangeListener(ctx.getAuditor());
			}
			getObjectFromRS(ctx, rs, (YFCEntity)retVal);
			return (YFS_Item_Exclusion)retVal;
	}

	/**
	 * Same construction as above but with a column-name list computed once by the caller, which
	 * avoids reading the metadata on every row.
	 */
	public YFCEntity getObjectFromRS( YFCDBContext ctx, ResultSet rs, List colNames )
		throws SQLException {
			YFS_Item_ExclusionBase retVal = YFS_Item_Exclusion.newInstance(ctx);
			// Records read from the database are existing records
			retVal.setNewRecord(false);
			if (ctx.getAuditor() != null) {
				retVal.addPropertyChangeListener(ctx.getAuditor());
			}
			getObjectFromRS(ctx,rs,(YFCEntity) retVal,colNames);
			return (YFS_Item_Exclusion)retVal;
	}
	

	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o )
		throws SQLException {
			// Computes the upper-cased, interned column names for this row set before copying the
			// values.
			List colNames = getColumns(rs.getMetaData());
			getObjectFromRS(ctx, rs, o,colNames);
	}
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames )
		throws SQLException { 
			// Columns are matched by name, not position, so a partial select fills only the fields
			// it returned and sets only their loadedFlags bits; unknown columns are ignored.
			YFS_Item_ExclusionBase retVal = (YFS_Item_ExclusionBase) o;
			
			// Column names are interned in getColumns, so identity comparison is used
			String colName;
			for(int i = 1; i <= colNames.size() ; i++) {
				colName = (String)colNames.get(i-1);
				// Identity comparison works because getColumns interns each name and Java string
				// literals are interned too; a name that was not interned would match nothing.
				if ("ITEM_EXCLUSION_KEY" == colName) {
					retVal.item_Exclusion_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(0);
				} else if ("ITEM_KEY" == colName) {
					retVal.item_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(1);
				} else if ("EXCLUSION_CODE" == colName) {
					retVal.exclusion_Code = rs.getString(i).trim();
					retVal.loadedFlags.set(2);
				} else if ("CREATETS" == colName) {
					// Timestamps are wrapped in the framework's YTimestamp type before being
					// stored on the entity.
					retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					retVal.loadedFlags.set(3);
				} else if ("MODIFYTS" == colName) {
					retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					retVal.loadedFlags.set(4);
				} else if ("CREATEUSERID" == colName) {
					retVal.createuserid = rs.getString(i).trim();
					retVal.loadedFlags.set(5);
				} else if ("MODIFYUSERID" == colName) {
					retVal.modifyuserid = rs.getString(i).trim();
					retVal.loadedFlags.set(6);
				} else if ("CREATEPROGID" == colName) {
					retVal.createprogid = rs.getString(i).trim();
					retVal.loadedFlags.set(7);
				} else if ("MODIFYPROGID" == colName) {
					retVal.modifyprogid = rs.getString(i).trim();
					retVal.loadedFlags.set(8);
				} else if ("LOCKID" == colName) {
					// LOCKID is read as a long, and it is the value later checked by update and
					// delete for optimistic locking.
					retVal.lockid = rs.getLong(i) ;
					retVal.loadedFlags.set(9);
				} 
			}
				
	}
	
	
	/**
	 * Returns the result set's column names in column order, upper-cased and interned so
	 * getObjectFromRS can compare them with ==; a null name is kept as null.
	 */
	public List getColumns( ResultSetMetaData rsmd ) throws SQLException {
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		
		for(int i =1; i <= colCount; i++) {
			// Index i starts at 1 because JDBC metadata columns are numbered from one.
			String tempcolName = rsmd.getColumnName(i);
			tempcolName = tempcolName == null ? tempcolName:
				tempcolName.toUpperCase().intern();
			l.add(tempcolName);
		}
		return l;
	}	

	/**
	 * Method to return a where clause for the element passed
	 * 
	 * @param element
	 * @param tableCode
	 * @return the where clause
	 */
	public String getWhereClause(YFCElement element, String tableCode) {

		// Builds a literal SQL condition from the element's attributes; each helper call appends a
		// test for its attribute when the element supplies it and returns whether anything has
		// been written yet, so later tests know whether to prefix AND.
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		// Arguments are the data type, table alias, buffer, entity attribute, XML attribute,
		// element, joiner and column; the notFirst value threaded through each call carries the
		// need for a joiner to the next call.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Exclusion_Key", "ItemExclusionKey", element, "AND", "ITEM_EXCLUSION_KEY", false, "null", false
, notFirst,false,null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false
, notFirst,false,null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Exclusion_Code", "ExclusionCode", element, "AND", "EXCLUSION_CODE", false, "null", false
, notFirst,false,null, false);
		// The two audit timestamps go through the date helper instead of the non-date one.
		notFirst = addWhereClauseForDates(false,"YTimestamp", tableCode, sbuf, "Createts",element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false,"YTimestamp", tableCode, sbuf, "Modifyts",element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false
, notFirst,false,null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false
, notFirst,false,null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false
, notFirst,false,null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false
, notFirst,false,null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false
, notFirst,false,null, false);
		
        // An Intersect child contributes one parenthesised group of OR-joined tests, ANDed onto
        // the earlier tests or placed alone when nothing precedes it.
        YFCElement intersect = element.getChildElement("Intersect");
        if(null != intersect) {
	    	String sIntersectWith = getIntersectingClause(intersect,tableCode);
	    	if (!isVoid(sIntersectWith) ) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
        	}
        }
		// Advanced conditions from the element are appended last by the base class, before the
		// whole clause is wrapped.
		addAdvancedWhereClause(sbuf, element,  tableCode);
	// Wrapping only a non-empty clause means an element without matching attributes yields an
	// empty string, which callers can test with isVoid.
	if (sbuf.length() > 0) {
		sbuf.insert(0, " ( ");
		sbuf.append(" ) ");
	}
	return sbuf.toString();
	}

	public String getIntersectingClause(YFCElement element, String tableCode) {

		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		// Same attribute walk as getWhereClause but joined with OR, so a row matches when any
		// supplied attribute matches.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Exclusion_Key", "ItemExclusionKey", element, "OR", "ITEM_EXCLUSION_KEY", false, "null", false
, notFirst,false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false
, notFirst,false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Exclusion_Code", "ExclusionCode", element, "OR", "EXCLUSION_CODE", false, "null", false
, notFirst,false, null, false);
		notFirst = addWhereClauseForDates(false,"YTimestamp", tableCode, sbuf,"Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false,"YTimestamp", tableCode, sbuf,"Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false
, notFirst,false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false
, notFirst,false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false
, notFirst,false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false
, notFirst,false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false
, notFirst,false, null, false);
		
		
	// The OR group is parenthesised so that, once ANDed into the outer clause, its ORs stay
	// grouped.
	if (sbuf.length() > 0) {
		sbuf.insert(0, " ( ");
		sbuf.append(" ) ");
	}
	return sbuf.toString();
	}
	
	
	/**
	 * Builds the extended where clause from the Intersect child of the element.
	 * 
	 * @param element
	 * @param tableCode
	 * @return the where clause
	 */
	public String getExtendedWhereClause(YFCElement element, String tableCode)
	 {
	
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
	
		
		YFCElement intersect = element.getChildElement("Intersect");
		if (null != intersect) {
			String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
			if (!isVoid(sIntersectWith)) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}
	    
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	 }
	
	public String getExtendedIntersectingClause(YFCElement element, String tableCode)
	{
	
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
	
		
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}
	
	public PLTQueryBuilder getWhereClausePS(YFCElement element,
			String tableCode) {
		// Builder counterpart of getWhereClause: tests are added with bound parameters on a new
		// builder in the same attribute order, with AND between them.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Exclusion_Key", "ItemExclusionKey", element, "AND", "ITEM_EXCLUSION_KEY", false, "null", false
, notFirst,false,null, false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false
, notFirst,false,null, false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Exclusion_Code", "ExclusionCode", element, "AND", "EXCLUSION_CODE", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForDates(true,"YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true,"YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false
, notFirst,false,null, false,false);
		
		
        // The Intersect group is added only when its builder actually holds a condition, so an
        // Intersect child without attributes adds nothing.
        YFCElement intersect = element.getChildElement("Intersect");
        if(null != intersect) {
        	PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
	    	if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
					if (notFirst) {
						pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
					} else {
						pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
						notFirst = true;
					}
        	}
        }
    	addAdvancedWhereClause(pltQueryBuilder, element,  tableCode);	
		
		// The result is a second builder wrapping the first in parentheses, or left empty when no
		// condition was added.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,
			String tableCode) {
		// OR-joined builder version of getIntersectingClause, parenthesised the same way when it
		// holds anything.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Exclusion_Key", "ItemExclusionKey", element, "OR", "ITEM_EXCLUSION_KEY", false, "null", false
, notFirst,false,null, false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false
, notFirst,false,null, false,true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Exclusion_Code", "ExclusionCode", element, "OR", "EXCLUSION_CODE", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForDates(true,"YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true,"YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false
, notFirst,false,null, false,false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false
, notFirst,false,null, false,false);
		
		
		
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}
	
	
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode)
	 {
	
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
	
		
		YFCElement intersect = element.getChildElement("Intersect");
		if (null != intersect) {
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
			if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
				if (notFirst) {
					pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst = true;
				}
			}
		}
	    
		return pltQueryBuilder;
	 }
	
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode)
	{
	
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
	
		
		return pltQueryBuilder;
	}
	
	
	
	
	/**
	 * @param ctx
	 * @param element
	 * @param useQryBldr
	 * @return the entity node for this entity's table, with either a query builder
	 * or a where clause built from the element
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {

	    // Produces the query node for this table, carrying either a parameterised builder or a
	    // literal where string, depending on useQryBldr.
	    YFCQueryBuilder.EntityNode retVal = null;
	    
		if(useQryBldr) {
		    PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
		    pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		    // The node's name is the table name, two spaces, then the table code, which for this
		    // table gives "YFS_ITEM_EXCLUSION  YFS_ITEM_EXCLUSION".
		    retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode() , pltQueryBuilder,null);	
		} else {
		    StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
		    retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode() ,sWhereClause.toString(),null);	
		}
		
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());
	    return retVal;
	}

	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
		
   
		// Starts with this table's node and, when the element has an Item child, adds a joined
		// child node for the item table.
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
		  YFCQueryBuilder.EntityNode  ItemNode;
		  YFCElement  ItemElement = element.getChildElement("Item");		  
		  if(ItemElement != null){
		  	 // The item home builds its own conditions from the Item child, using the same choice
		  	 // between builder and literal clause.
		  	 ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ItemElement, useQryBldr);
		  	 // The join links this table's ITEM_KEY to the item table's ITEM_KEY; the parent
		  	 // column and the XML attribute ItemKey name the same link from each side.
		  	 ItemNode.setRelationShip("YFS_ITEM_EXCLUSION.ITEM_KEY=YFS_ITEM.ITEM_KEY" );
		  	 ItemNode.setParentColumns("ITEM_KEY");
		  	 ItemNode.setChildXMLAttrs("ItemKey");
		  	 ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
		  	 retVal.addChild(ItemNode);
		  }
	
	 return  retVal;
		   
	}
	

	/**
	 * Method to return the YFS_Item_Exclusion  specified by the key
	 * 
	 * @param YFCDBContext
	 * @param item_Exclusion_Key
	 */
	public YFS_Item_Exclusion selectWithPK(YFCDBContext ctx, String item_Exclusion_Key ) throws YFCDBException {
		return selectWithPK(ctx, item_Exclusion_Key ,false, false,null);
	}
	
	public YFS_Item_Exclusion selectWithPKForUpd(YFCDBContext ctx, String item_Exclusion_Key ) throws YFCDBException {
		return selectWithPK(ctx, item_Exclusion_Key ,true, false,null);
	}
	
	public YFS_Item_Exclusion selectWithPKForUpdWait(YFCDBContext ctx, String item_Exclusion_Key ) throws YFCDBException {
		return selectWithPK(ctx, item_Exclusion_Key ,true, true,null);
	}
	
	
	public YFS_Item_Exclusion selectWithPK(YFCDBContext ctx, String item_Exclusion_Key ,Set columnSet) throws YFCDBException {
		return selectWithPK(ctx, item_Exclusion_Key ,false, false,columnSet);
	}
	
	public YFS_Item_Exclusion selectWithPKForUpd(YFCDBContext ctx, String item_Exclusion_Key,Set columnSet) throws YFCDBException {
		return selectWithPK(ctx, item_Exclusion_Key ,true, false,columnSet);
	}
	
	public YFS_Item_Exclusion selectWithPKForUpdWait(YFCDBContext ctx, String item_Exclusion_Key,Set columnSet) throws YFCDBException {
		return selectWithPK(ctx, item_Exclusion_Key ,true, true,columnSet);
	}
	
	private YFS_Item_Exclusion selectWithPK(YFCDBContext ctx, String item_Exclusion_Key ,  boolean forUpd, boolean wait,Set columnSet ) throws YFCDBException {
		// Builds " WHERE (YFS_ITEM_EXCLUSION.ITEM_EXCLUSION_KEY = ?)" for this table and binds the
		// key as one typed parameter.
		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];

		sbuf.append(" WHERE (");
		
		// Create where clause
		sbuf.append(getTableCode()).append(".ITEM_EXCLUSION_KEY").append(" = ?");
		// The key is passed through fixKeyAttribute before binding, under the attribute name
		// ItemExclusionKey and type String.
		arr[0] = new YFCAttrType("ItemExclusionKey",fixKeyAttribute(item_Exclusion_Key),"String");
		sbuf.append(")");
		String whereClause = sbuf.toString();
		
		return (YFS_Item_Exclusion)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait,columnSet, arr);
	}
	 

	/**
	 * Method to return the YFS_Item_Exclusion  specified by the XML element
	 * 
	 * @param YFCDBContext
	 * @param YFCElement
	 */
	public YFS_Item_Exclusion selectWithKey(YFCDBContext ctx, YFCElement element) {
		String whereClause = null; 
		Object arr[] = null;

	
		// ItemExclusionKey takes priority; only when it is void is the ItemKey plus ExclusionCode
		// pair used.
		if (!isVoid(element.getAttribute("ItemExclusionKey")) )  {
		
	
			whereClause = " WHERE (" + getTableCode()+ "."+ "ITEM_EXCLUSION_KEY" + " = ?)";
			int count = 1;
			arr = new Object[count];
			count=0;
			arr[count++] = new YFCAttrType("ItemExclusionKey",fixKeyAttribute(element.getAttribute("ItemExclusionKey")),"String");
		}	
	
	 else if (!isVoid(element.getAttribute("ItemKey")) || !isVoid(element.getAttribute("ExclusionCode")) )  {
		
		
				// The pair branch runs when either half is present and always binds both; for
				// example ItemKey "I1" with no ExclusionCode still tests EXCLUSION_CODE against
				// whatever fixKeyAttribute returns for the missing value.
				whereClause = " WHERE (" + getTableCode()+ "."+ "ITEM_KEY" + " = ?"+" AND "+getTableCode()+ "."+ "EXCLUSION_CODE" + " = ?)";
				int count = 2;
				arr = new Object[count];
				count=0;
				arr[count++] = new YFCAttrType("ItemKey",fixKeyAttribute(element.getAttribute("ItemKey")),"String");
				arr[count++] = new YFCAttrType("ExclusionCode",fixKeyAttribute(element.getAttribute("ExclusionCode")),"String");
		} 
 
 

		// With neither the primary key nor either half of the pair supplied, no query runs and
		// null is returned.
		if (whereClause == null) {
			return null;
		}
	
		String selectMethod = element.getAttribute("SelectMethod");
	 
		// SelectMethod picks the locking: absent or NONE reads plainly, NO_WAIT asks for an update
		// lock that does not wait, and WAIT asks for one that waits.
		if (selectMethod == null || "NONE".equals(selectMethod)) {
			
			return (YFS_Item_Exclusion)selectEntityWithWhereClausePS(ctx, whereClause, false,false,null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			
			return (YFS_Item_Exclusion)selectEntityWithWhereClausePS(ctx, whereClause, true,false,null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			
			return (YFS_Item_Exclusion)selectEntityWithWhereClausePS(ctx, whereClause, true,true,null, arr);
		} else {
			
			// Any other SelectMethod value is rejected with error YCP0450 rather than falling back
			// to a plain read.
			throw new YFCException("YCP0450");
		}
	 

	}
   
	/**
	 * Method to insert  an YFS_Item_Exclusion object
	 * 
	 * @param YFCDBContext
	 * @param YFS_Item_Exclusion aDBObject
	 */
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		insert(ctx, (YFS_Item_ExclusionBase)aDBObject);
	}
	
	/**
	 * Method to insert  an YFS_Item_Exclusion object
	 * 
	 * @param YFCDBContext
	 * @param YFS_Item_Exclusion aDBObject
	 */
	public void insert(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {

	// A void primary key is replaced by a generated one before anything else, so the entity has
	// its key before the hang-off step and the insert run.
	processKeyForInsert(ctx, aDBObject);

	if(aDBObject.getDBContext() == null) {
		aDBObject.setDBContext(ctx);
	}

	// Runs before the row is inserted; the method guards itself with updateHangoffInProgress
	// against being entered again for the same entity.
	updateHangoffRecursive(ctx, aDBObject);

	// The entity performs the insert itself using the context set just above.
	aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) {
		// Generate the key to insert 
		if (isVoid(aDBObject.getItem_Exclusion_Key())) {
			// Timestamps are stamped only together with a freshly generated key; an entity
			// arriving with its own key keeps its timestamps, and null ones are filled later by
			// setDefaults.
			aDBObject.setItem_Exclusion_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}
	
	/**
	 * Replaces nulls in the non-nullable columns: strings become a single space and timestamps
	 * take the database date from the context.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Item_ExclusionBase obj) {
		// Set defaults for String fields that cannot be null to blanks
		if (obj.item_Exclusion_Key == null) {
			obj.item_Exclusion_Key = " ";
		}
		
		if (obj.item_Key == null) {
			obj.item_Key = " ";
		}
		
		if (obj.exclusion_Code == null) {
			obj.exclusion_Code = " ";
		}
		
		// Set defaults for Timestamp fields that cannot be null to current time
		if (obj.createts == null)
		 { obj.createts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime()); }
		if (obj.modifyts == null)
		 { obj.modifyts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime()); }
		
		if (obj.createuserid == null) {
			obj.createuserid = " ";
		}
		
		if (obj.modifyuserid == null) {
			obj.modifyuserid = " ";
		}
		
		if (obj.createprogid == null) {
			obj.createprogid = " ";
		}
		
		if (obj.modifyprogid == null) {
			obj.modifyprogid = " ";
		}
	
		// Set defaults for long fields that cannot be null to zero
		if (obj.lockid == 0) {
			obj.lockid = (long) 0;
		}
	}

	/**
	 * Method to insert  an YFCEntity object
	 * 
	 * @param YFCDBContext
	 * @param YFS_Item_Exclusion aDBObject
	 */
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_ExclusionBase  aDBObject) throws YFCDBException {
	// Refuses the insert with YCP0440 when the context suppresses history for inserts.
	if (suppressHistory(ctx,"insert") ) {
		throw new YFCException("YCP0440");
	}
	// Housekeeping values and defaults must be in place before the before-insert extensions see
	// the entity and before any parameter is bound.
	preInsert(ctx, aDBObject);
	// Invoke plugins
	if (!DISABLE_EXTENSIONS) {
		// Extensions run on the fully defaulted entity and can still change it, because binding
		// happens only afterwards.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
	}

	// Create the prepared statement
	String insertStmt = getInsertPreparedStatementString();

    startTimer("YFS_Item_ExclusionDBHome.insert");

	// The log text is built before execution with false as its second argument, and rebuilt with
	// true in the catch block only if it is still null.
	String sqlLog = sqlLogForInsertNoKeyGen(aDBObject,false);
	
	// Call DB to execute the statement
	PreparedStatement pstmt = null;
	try {
		// The statement text from getInsertPreparedStatementString and the binding order in
		// setValuesOnInsertPreparedStatement must list the ten columns in the same order.
		pstmt = prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject );
		
		// Execute the DB Call
		if (pstmt.executeUpdate() != 1) {
			// Anything other than exactly one inserted row raises YFC0011 carrying the statement
			// text.
			YFCException yex = new YFCException("YFC0011");
			yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
            throw yex;
		}
		// Flags are reset only after the row is in, so a failed insert leaves the entity's change
		// state as it was.
		resetFlagsPostInsert(aDBObject);

		postInsert(ctx, aDBObject);

	} catch (SQLException ex) {
		// The SQLException is converted by the base class for this database type and table, and
		// the statement log is attached.
		YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
		if (sqlLog == null) {
			sqlLog = sqlLogForInsertNoKeyGen(aDBObject,true);
		}
		dbex.setSqlStatement(sqlLog);
		throw dbex;
	} finally {
		endTimer("YFS_Item_ExclusionDBHome.insert", insertStmt);
		closeStatement(pstmt);		
	}
	// Invoke plugins
	if (!DISABLE_EXTENSIONS) {
		// After-insert extensions sit outside the try block, so they run only when the insert and
		// postInsert both completed.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
	}	

	
	
	}
	
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
			YFS_Item_ExclusionBase aDBObject = ( YFS_Item_ExclusionBase)entity;
		// Builds a readable INSERT with values inlined for logging only; timestamps that are void
		// print as the framework's null timestamp and lockid prints unquoted.
		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment())
		.append(" INTO ").append(getTableName()).append("(ITEM_EXCLUSION_KEY,ITEM_KEY,EXCLUSION_CODE,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LOCKID) values");
        istmt.append(" ( ");
			istmt.append("'").append(fixDBStringForPS(aDBObject.item_Exclusion_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.exclusion_Code)).append("'");
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
				istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString())	.append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append(",").append(aDBObject.lockid);
		istmt.append("  ) ");
		return istmt.toString();
	}
	
	protected String getInsertPreparedStatementString() {
		// Ten placeholders matching the ten listed columns; the SQL comment from getSQLComment is
		// placed right after INSERT.
		String insertStmt = "INSERT  " + getSQLComment() + " " + " INTO " + getTableName() + 
		"(ITEM_EXCLUSION_KEY,ITEM_KEY,EXCLUSION_CODE,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LOCKID) values (?,?,?,?,?,?,?,?,?,?)";

		return insertStmt;
	}

	
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}
	
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Item_ExclusionBase  aDBObject) {
		// A user or program id is taken from the context unless its change bit (6, 5, 8 or 7) is
		// set and the field is non-void, so explicitly set values survive.
		if(!aDBObject.flags.get(6) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		if(!aDBObject.flags.get(5) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}
		if(!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		if(!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		}
			// A newly inserted row always starts with LOCKID 0, whatever the entity held.
			aDBObject.setLockid((long) 0);	}
	
	/**
	 * Housekeeping runs before defaults so context ids fill empty fields before setDefaults turns
	 * remaining nulls into single spaces; setStringDefaults then repeats the string defaulting.
	 */
	private void preInsert( YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject ) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		
		setDefaults(ctx, aDBObject);
		
		setStringDefaults(aDBObject);

		setNumberDefaults(aDBObject);
		
	}
	
	protected void preBatchInsert( YFCDBContext ctx, YFCEntity entity ) {
		YFS_Item_ExclusionBase aDBObject = ( YFS_Item_ExclusionBase )entity;

		// Batch inserts take the same key generation and housekeeping path as single inserts so
		// both produce identical rows.
		processKeyForInsert(ctx, aDBObject);

		preInsert(ctx, aDBObject);
		
	}
	
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity )  throws SQLException {
			YFS_Item_ExclusionBase aDBObject = ( YFS_Item_ExclusionBase )entity;
		// Parameters 1 to 10 follow the column order in getInsertPreparedStatementString; strings
		// go through fixDBStringForPS with false.
		pstmt.setString(1, fixDBStringForPS(aDBObject.item_Exclusion_Key, false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.item_Key, false));
		pstmt.setString(3, fixDBStringForPS(aDBObject.exclusion_Code, false));
		// A void timestamp is sent as the framework's null timestamp value instead of SQL NULL.
		if(YFCCommon.isVoid(aDBObject.createts)) 
			pstmt.setTimestamp(4, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		else
			pstmt.setTimestamp(4, new java.sql.Timestamp(aDBObject.createts.getTime()));
		if(YFCCommon.isVoid(aDBObject.modifyts)) 
			pstmt.setTimestamp(5, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		else
			pstmt.setTimestamp(5, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
		pstmt.setString(6, fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString(7, fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString(8, fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString(9, fixDBStringForPS(aDBObject.modifyprogid, false));
		pstmt.setLong(10, aDBObject.lockid);												
	}

	/**
	 * Fills null timestamps through the setters with the database date from the context, unlike
	 * setDefaults, which assigns the fields directly.
	 */
	protected void setDBDates(YFCDBContext ctx, YFS_Item_ExclusionBase obj) {
		if (obj.createts == null)
		 { obj.setCreatets( YTimestamp.newTimestamp(ctx.getDBDate().getTime())); }
		if (obj.modifyts == null)
		 { obj.setModifyts( YTimestamp.newTimestamp(ctx.getDBDate().getTime())); }
	}

	/**
	 * Every nullable string column becomes a single space when null, so no string column is
	 * inserted as NULL.
	 */
	protected void setStringDefaults(YFS_Item_ExclusionBase obj) {
		if (obj.item_Exclusion_Key == null) {
			obj.item_Exclusion_Key = " ";
		}
		if (obj.item_Key == null) {
			obj.item_Key = " ";
		}
		if (obj.exclusion_Code == null) {
			obj.exclusion_Code = " ";
		}
		if (obj.createuserid == null) {
			obj.createuserid = " ";
		}
		if (obj.modifyuserid == null) {
			obj.modifyuserid = " ";
		}
		if (obj.createprogid == null) {
			obj.createprogid = " ";
		}
		if (obj.modifyprogid == null) {
			obj.modifyprogid = " ";
		}
	}
		
	protected void setNumberDefaults(YFS_Item_ExclusionBase obj) {
	}
	
	public void updateRecursive(YFCDBContext ctx, YFS_Item_ExclusionBase  obj) throws YFCDBException {
		// Guards against infinite loops caused by circular references

		if(obj.updateInProgress || obj.updateHangoffInProgress)
		 return;
		 
		// The in-progress flag is set inside try and cleared in finally, so an exception still
		// releases the guard checked above.
		try {
			obj.updateInProgress = true;

			// Update the referenced item first
			if(obj.item!=null)  {
				// The referenced item is saved first and its key copied onto this row, so ITEM_KEY
				// holds the item's current key when this row is written.
				obj.item.updateRecursive();
				obj.setItem_Key(obj.item.getItem_Key());
				
			}
			// A new record is inserted and an existing one updated, both through the entity with
			// this context attached.
			if(obj.isNewRecord()) {
				obj.setDBContext(ctx);
				obj.insert();
			} else {
				if(obj.getDBContext() == null) {
					obj.setDBContext(ctx);
				}
				obj.update();
			}
		} finally {
			obj.updateInProgress = false;
		}
	}


	
	final void basicUpdate(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {
		update(ctx, aDBObject, null);
		
		}
	

	/**
	 * Setting lockid to -1 removes the LOCKID test from the update's where clause; an entity
	 * without changes is left untouched.
	 */
	public void updateNoCheck(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {
		if (aDBObject != null && aDBObject.hasChanged()) {
			aDBObject.setLockid(-1L);
	
			update(ctx, aDBObject, null);
		}
	}

	public void updateWithLockid(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {
		if (aDBObject != null && aDBObject.hasChanged()) {
			// The recorded old lockid becomes the expected value and the current one becomes the
			// value written; for example, loaded with 4 and then set to 9, the row is updated to 9
			// only where LOCKID is 4.
			Long oldLockid =  (Long)aDBObject.getOldValue("Lockid");
			Long newLockid = aDBObject.getLockid();
			// With no old value recorded, -1 is used so the update runs without a LOCKID test.
			if(oldLockid == null){
	    		aDBObject.setLockid(-1L);
		    }else{
	    		aDBObject.setLockid(oldLockid.longValue());
			}							

			// The caller-chosen new lock id replaces the one getNextLockId would compute.
			update(ctx, aDBObject, newLockid);
		}
	}

	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		update(ctx, (YFS_Item_ExclusionBase)aDBObject);
	}
		
	public void update(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {
		// A context is attached when the entity has none, so later entity-level calls have one to
		// use.
		if(aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicUpdate(ctx, aDBObject);
	}



	
	final void update(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject, Long newLockid) throws YFCDBException {
	// Refuses the update with YCP0441 when history is suppressed for updates in this context.
	if (suppressHistory(ctx,"update")) {
		throw new YFCException("YCP0441");
	}
	// The hang-off step runs before the change check, so it happens even when the entity itself
	// has nothing to save.
	updateHangoffRecursive(ctx, aDBObject);
	if (aDBObject == null || !aDBObject.hasChanged()) {
		return;
	}

	// Audit fields are stamped from the context before extensions run, so before-update hooks see
	// the final modify values.
	aDBObject.setModifyprogid(ctx.getProgID());
		
	aDBObject.setModifyuserid(ctx.getUserID());
		
	aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

	if (!DISABLE_EXTENSIONS) {
		// The data-security hook runs before the generic extension point, and both run before the
		// SQL text is assembled.
		invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
	}

	// A lockid of -1 disables the optimistic check; any other value must match the row's current
	// LOCKID.
	boolean lockidCheck = (aDBObject.getLockid() != -1) ? true : false;

	StringBuffer updclause = new StringBuffer();
	StringBuffer updclauseLog = new StringBuffer();
	// Fills two buffers in step: one with placeholders for execution and one with literal values
	// for logging; each item starts with a comma.
	getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);

	// remove initial comma
	updclause.deleteCharAt(0);
	// With only ITEM_KEY changed, the finished statement reads "update <comment>
	// YFS_ITEM_EXCLUSION  set ITEM_KEY = ? ,LOCKID = ?  WHERE  LOCKID = ?  AND ITEM_EXCLUSION_KEY=
	// ? ".
	updclause.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
	updclause.append(" WHERE ");
	
	updclauseLog.deleteCharAt(0);
	updclauseLog.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
	updclauseLog.append(" WHERE ");

	// The LOCKID test goes before the key test, so its parameter is bound before the key's.
	if (lockidCheck) {
		updclause.append(" LOCKID = ? ");
		updclause.append(" AND ");
		
		updclauseLog.append(" LOCKID = ? ");
		updclauseLog.append(" AND ");		
	}

	updclause.append("ITEM_EXCLUSION_KEY= ? ");
	updclauseLog.append("ITEM_EXCLUSION_KEY= ? ");
		
	String updateLog = updclauseLog.toString();

	startTimer("YFS_Item_ExclusionDBHome.update");
	sqlLog(updateLog);
	
	PreparedStatement pstmt = null;
	try {
		pstmt = prepareCall(ctx, updclause.toString());

		// Binding must follow the SET order from getPreparedStatementForUpdate: changed ITEM_KEY,
		// EXCLUSION_CODE, MODIFYTS, MODIFYUSERID and MODIFYPROGID, then the new LOCKID, then the
		// old LOCKID when checked, then the key.
		int paramIndex = 1;
						
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Key,false));
			paramIndex++;
		}
		if (aDBObject.flags.get(2) && aDBObject.exclusion_Code != null) {
			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.exclusion_Code,false));
			paramIndex++;
		}
		// A void but non-null modifyts is bound as the null timestamp; a null one binds nothing,
		// matching its absence from the SET clause.
		if (aDBObject.flags.get(4)) {
			if(YFCCommon.isVoid(aDBObject.modifyts)) {
				if(aDBObject.modifyts != null) {
					pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
					paramIndex++;
				}
				
			} else {
				pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
				paramIndex++;
			}
		}
		if (aDBObject.flags.get(6) && aDBObject.modifyuserid != null) {
			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid,false));
			paramIndex++;
		}
		if (aDBObject.flags.get(8) && aDBObject.modifyprogid != null) {
			pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid,false));
			paramIndex++;
		}
		// New lock id to be written
		long lock;

		// The new lock value comes from getNextLockId on the current lockid unless
		// updateWithLockid supplied one; the current lockid is kept until after execution so it
		// can still be bound as the expected value.
		if (newLockid == null)
			lock = getNextLockId(aDBObject.lockid);
		else
			lock = newLockid.longValue();
			
		pstmt.setLong(paramIndex, lock);
		paramIndex++;
	
		// Listeners learn of the new lock value before the statement runs.
		aDBObject.fireLockIdChange(lock);
		

		// In the example above, with ITEM_KEY changed and the check on, the parameters are item
		// key 1, new lock 2, old lock 3 and key 4.
		if (lockidCheck) {
			pstmt.setLong(paramIndex, aDBObject.lockid);
			paramIndex++;
		}
		
		// The primary key is always the final parameter, matching ITEM_EXCLUSION_KEY at the end of
		// the where clause.
		setStringIntoPS(ctx, pstmt, paramIndex, aDBObject.item_Exclusion_Key, false, true); 
		paramIndex++;
		
		int euRetVal = pstmt.executeUpdate();
		
		// Zero rows means the key is gone or, when checked, LOCKID has moved on; either case
		// raises YFC0009 with the logged statement.
		if (euRetVal != 1) {
			YFCException yex = new YFCException("YFC0009");
			yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
            throw yex;
		}
		// Change flags are cleared and the new lock stored only after exactly one row was updated,
		// so a failed update leaves the entity ready to retry.
		aDBObject.setFlags(false);
	
		aDBObject.lockid = lock;
	
	} catch (SQLException ex) {
		YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
		dbex.setSqlStatement(updateLog);
		throw dbex;
	} finally {
		endTimer("YFS_Item_ExclusionDBHome.update", updateLog);
		closeStatement(pstmt);		
	}
	
	// After-update extensions run only after a successful statement, outside the try block.
	if (!DISABLE_EXTENSIONS) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
	}	
	



	}


		public int updateWithWhere(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
			return updateWithWhere(ctx, aDBObject, pltQryBuilder,false);		
		}

		/**
		 * Updates every row matching the builder's condition with this entity's changed values and
		 * returns the number of rows the database reports.
		 */
		public int updateWithWhere(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject, PLTQueryBuilder pltQryBuilder,boolean forceLockid) throws YFCDBException {

		if (suppressHistory(ctx, "updateWithWhere")) {
			throw new YFCException("YCP0441");
		}
		if (pltQryBuilder != null) {
			// The builder is cloned so the data-security hook below can alter the condition
			// without changing the caller's builder.
			pltQryBuilder = pltQryBuilder.clone();
		}
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return 0;
		}

		aDBObject.setModifyprogid(ctx.getProgID());
		
		aDBObject.setModifyuserid(ctx.getUserID());
		
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
		}

		boolean lockidCheck = (aDBObject.getLockid() != -1) ? true : false;

		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;
		
		int euRetVal = 0;

				
		// Unlike update, values are written into the SQL as literals through fixDBString; an empty
		// string is written as a single space.
		if (aDBObject.flags.get(1)&&aDBObject.item_Key != null) {
		updclause.append(",ITEM_KEY = ");
				updclause.append('\'');
				if (aDBObject.item_Key.length() != 0) {
						updclause.append(fixDBString(aDBObject.item_Key,false));
				} else {
					updclause.append(' ');
				}
				updclause.append('\'');
				
		}
		if (aDBObject.flags.get(2)&&aDBObject.exclusion_Code != null) {
		updclause.append(",EXCLUSION_CODE = ");
				updclause.append('\'');
				if (aDBObject.exclusion_Code.length() != 0) {
						updclause.append(fixDBString(aDBObject.exclusion_Code,false));
				} else {
					updclause.append(' ');
				}
				updclause.append('\'');
				
		}
		
	if (aDBObject.flags.get(4)&&aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
			
	}
		if (aDBObject.flags.get(6)&&aDBObject.modifyuserid != null) {
		updclause.append(",MODIFYUSERID = ");
				updclause.append('\'');
				if (aDBObject.modifyuserid.length() != 0) {
						updclause.append(fixDBString(aDBObject.modifyuserid,false));
				} else {
					updclause.append(' ');
				}
				updclause.append('\'');
				
		}
		if (aDBObject.flags.get(8)&&aDBObject.modifyprogid != null) {
		updclause.append(",MODIFYPROGID = ");
				updclause.append('\'');
				if (aDBObject.modifyprogid.length() != 0) {
						updclause.append(fixDBString(aDBObject.modifyprogid,false));
				} else {
					updclause.append(' ');
				}
				updclause.append('\'');
				
		}
		
		
		// With forceLockid, LOCKID is set to the entity's lockid only when its change bit 9 is
		// set; otherwise every matched row's LOCKID is incremented by one.
		if(forceLockid) {

			if(aDBObject.flags.get(9)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}

		} else {
			// Incrementing in SQL keeps each row's own sequence, for example rows at 3 and 7
			// become 4 and 8.
			updclause.append(",LOCKID = LOCKID + 1");		
		}
		// remove initial comma
		updclause.deleteCharAt(0);
		updclause.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
		
		// Without a builder no where text is appended, so the statement applies to every row of
		// the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}

		startTimer("YFS_Item_ExclusionDBHome.update");
		sqlLog(updclause);
		

		PreparedStatement pstmt = null;
		try {

			pstmt = prepareCall(ctx, updclause.toString());

            // Only the builder's condition values are bound; the SET values are already inline in
            // the SQL.
            if (!YFCCommon.isVoid(pltQryBuilder)) {
                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }

			euRetVal = pstmt.executeUpdate();
			aDBObject.setFlags(false);

		
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_ExclusionDBHome.update", updclause.toString());
			closeStatement(pstmt);		
		}

	// No exact row count is required here, so zero matched rows return 0 without an error.
	return euRetVal;
    }


	/**
	 * Method to delete  an YFS_Item_Exclusion specified by the obj
	 * 
	 * @param YFCDBContext
	 * @param obj
	 */

	public void deleteNoCheck(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {
		// setLockId(-1) will avoid check of lockid
		aDBObject.setLockid(-1L);
		// Deletes by key alone, with no LOCKID test, passing true for bDeleteHangoff.
		delete(ctx, aDBObject, true);
	}

	/**
	 * Method to delete  an YFS_Item_Exclusion specified by the obj
	 * 
	 * @param YFCDBContext
	 * @param obj
	 */
	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		delete(ctx, (YFS_Item_ExclusionBase)aDBObject);
	}
	
	/**
	 * Method to delete  an YFS_Item_Exclusion specified by the obj
	 * 
	 * @param YFCDBContext
	 * @param obj
	 */
	public void delete(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) {
		if(aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		// basicDelete runs the data-security hook and then the three-argument delete.
		basicDelete(ctx, aDBObject);
	}



	public void delete(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject, boolean bDeleteHangoff) {

		// Builds "DELETE <comment>  FROM YFS_ITEM_EXCLUSION WHERE ", followed by the optional
		// LOCKID test and then the key test.
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment());
		deleteStmt.append("  FROM ").append(getTableName());
		deleteStmt.append(" WHERE ");

		// Refuses the delete with YCP0442 when history is suppressed for deletes in this context.
		if ( suppressHistory(ctx,"delete") ) {
			throw new YFCException("YCP0442");
		}

		//invoke plugins
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
		}	

		// Check of lockid should be done here
		boolean lockidCheck = (aDBObject.getLockid() != -1) ? true : false;
		// As with update, a lockid of -1 leaves out the LOCKID test.
		if(lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		
	
		deleteStmt.append("ITEM_EXCLUSION_KEY= ? ");

	
		PreparedStatement stmt = null;
		try {
			startTimer("YFS_Item_ExclusionDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			

		
		// Parameters are the lockid first when checked, then the primary key, matching the order
		// of the where text.
		int parameterIndex = 1;
		if(lockidCheck) {
			stmt.setLong(parameterIndex++, aDBObject.getLockid());
		}
		
		setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.item_Exclusion_Key, false, true); 
		
		// Exactly one row must go; zero rows, whether from a missing key or a changed LOCKID,
		// raise YFC0010.
		if (stmt.executeUpdate() != 1) {
			YFCException yex = new YFCException("YFC0010");
			yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
			throw yex;
		}
		} 
		catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_ExclusionDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}

		//invoke plugins
		if (!DISABLE_EXTENSIONS) {
			// After-delete extensions run only when the row was actually deleted.
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
		}	

	}

	  public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
	    
	    // The caller's builder is cloned before the data-security hook may change the condition.
	    if (pltQryBuilder != null) {
	      pltQryBuilder = pltQryBuilder.clone();
	    }

	    if (!DISABLE_EXTENSIONS) {
	      invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
	    }

	    StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment());
	    deleteStmt.append("  FROM ").append(getTableName());
	    deleteStmt.append(" ");

	    // Without a builder the DELETE has no condition and removes every row; with one, its
	    // values are bound in the builder's own order.
	    if (!YFCCommon.isVoid(pltQryBuilder)) {
	      deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
	    }
	    // The suppression check runs after the statement text is built but before any database
	    // call.
	    if (suppressHistory(ctx, "deleteWithWhere")) {
	      throw new YFCException("YCP0442");
	    }
	    PreparedStatement pstmt = null;
	    int euRetVal = 0;
	    try {
	      startTimer("YFS_Item_ExclusionDBHome.delete");
	      sqlLog(deleteStmt);
	      pstmt = prepareCall(ctx, deleteStmt.toString());
	      
	       if (!YFCCommon.isVoid(pltQryBuilder)) {
	    	    super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
	        }
	      // Returns the row count the database reports, with no check that any row matched.
	      euRetVal = pstmt.executeUpdate();

	    } catch (SQLException ex) {
	      YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
	      dbex.setSqlStatement(deleteStmt.toString());
	      throw dbex;
	    } finally {
	      endTimer("YFS_Item_ExclusionDBHome.delete", deleteStmt.toString());
	      closeStatement(pstmt);
	    }
	    return euRetVal;
	  }
	  
	final void basicDelete(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {
		if (!DISABLE_EXTENSIONS) { 
			// The data-security hook runs only on this path; purge and deleteNoCheck call the
			// three-argument delete directly.
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}
	
	public void purge(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) {
		// Same delete as basicDelete, passing false for bDeleteHangoff and without the
		// data-security hook.
		delete(ctx, aDBObject, false);
	}
	public void deleteRecursive(YFCDBContext ctx, YFS_Item_ExclusionBase  obj) throws YFCDBException{
		try{
			if(obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
			// The entity's own delete performs the work using the context attached just above.
			obj.delete();
		} finally {	}
	}
		
	public void resetCache(YFCDBContext ctx) {
	
	}
		

    /**
     * Fills updclause with "column = ?" items and updclauseLog with literal values, in the order
     * update binds its parameters; only columns whose change bit is set and whose value is
     * non-null take part.
     */
    private void  getPreparedStatementForUpdate(YFS_Item_ExclusionBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
		if (aDBObject.flags.get(1)&&aDBObject.item_Key != null) {
			updclause.append(",ITEM_KEY = ? ");
			updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Key.length() != 0) {
					updclauseLog.append(fixDBString(aDBObject.item_Key,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(2)&&aDBObject.exclusion_Code != null) {
			updclause.append(",EXCLUSION_CODE = ? ");
			updclauseLog.append(",EXCLUSION_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.exclusion_Code.length() != 0) {
					updclauseLog.append(fixDBString(aDBObject.exclusion_Code,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(4)&&aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
			
	}	
		if (aDBObject.flags.get(6)&&aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
					updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(8)&&aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
					updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		
		// LOCKID is always included, so the buffer never starts empty and update can always drop
		// the leading comma.
		updclause.append(",LOCKID = ? ");
		long lockTmp;
		if (newLockid == null) {
			lockTmp = getNextLockId(aDBObject.lockid);
		} else {
			lockTmp = newLockid.longValue();
		}
		// The log shows the lock value worked out the same way as update does: getNextLockId on
		// the current lockid unless newLockid was given.
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		
	}

	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Item_ExclusionBase obj) throws YFCDBException {
		// Guards against infinite loops caused by circular references
		if(obj == null || obj.updateHangoffInProgress)
			return;
			
		try {
			obj.updateHangoffInProgress = true;


		} 
		finally {
			obj.updateHangoffInProgress = false;
		}
	}
	
	

	
	// Batch Operations start here.
	
	public void addToBatch(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {
		// The batch update runs inside a pool partition tagged with this table's code, and the
		// partition is popped in finally even when queuing fails.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	
	private void internal_addToBatch(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) throws YFCDBException {
	// getBatchSize gives how many queued rows trigger execution; for example, with 50 the fiftieth
	// addToBatch on the same statement runs the batch.
	int counter = getBatchSize(ctx);
	int count =0;
	aDBObject.setModifyprogid(ctx.getProgID());
	
	aDBObject.setModifyuserid(ctx.getUserID());
	
	aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	// Statement text depends on which change bits are set, so entities with different changed
	// columns queue on different statements.
	String updstmt = getPreparedStatement(ctx, aDBObject);
	
	PreparedStatement pstmt = null;
	
	Map batchUpdatemap = ctx.getMapForBatchUpdate();
	// Pending batches live in the context: table name maps to a map from statement text to a
	// BatchHelper holding the statement and its queued count.
	Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
	
	if(YFCCommon.isVoid(entityMap))
	{
		entityMap = new HashMap();
	}

	// A helper already stored for this statement text resumes its count and statement; otherwise a
	// new helper starts at zero.
	BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
	if(!YFCCommon.isVoid(helper))
	{
		count = helper.getCount();
		pstmt = helper.getPreparedStatement();
	}
	else
	{
		helper = new BatchHelper();
	}
	
	// A statement is prepared only when no reusable one was found, and the count restarts from
	// zero with it.
	if(YFCCommon.isVoid(pstmt))
	{
		try {
			count = 0;
			pstmt = prepareCall(ctx, updstmt);
			
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updstmt.toString());
			throw dbex;
		}
	}
	try {
						
		List clobList = null;
		List blobList = null;
		int flagCount = 0;				
		// Parameters follow getPreparedStatement's column order 1 to 8, each taking the next index
		// only when included; an empty string is bound as a single space.
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
					flagCount++;
					if (aDBObject.item_Key.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key,false, true);
					} else {
						pstmt.setString(flagCount, " ");
					}
		}
		if (aDBObject.flags.get(2) && aDBObject.exclusion_Code != null) {
					flagCount++;
					if (aDBObject.exclusion_Code.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.exclusion_Code,false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
		}
	if (aDBObject.flags.get(3) && aDBObject.createts != null) {
		flagCount++;
			pstmt.setTimestamp(flagCount, aDBObject.createts);
			
	}
	if (aDBObject.flags.get(4) && aDBObject.modifyts != null) {
		flagCount++;
			pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			
	}
		if (aDBObject.flags.get(5) && aDBObject.createuserid != null) {
					flagCount++;
					if (aDBObject.createuserid.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid,false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
		   }
		if (aDBObject.flags.get(6) && aDBObject.modifyuserid != null) {
					flagCount++;
					if (aDBObject.modifyuserid.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid,false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
		   }
		if (aDBObject.flags.get(7) && aDBObject.createprogid != null) {
					flagCount++;
					if (aDBObject.createprogid.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid,false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
		}
		if (aDBObject.flags.get(8) && aDBObject.modifyprogid != null) {
					flagCount++;
					if (aDBObject.modifyprogid.length() != 0) {
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid,false, false);
					} else {
						pstmt.setString(flagCount, " ");
					}
		}
		// New lock id, then the primary key and the current lock id for the where clause
		long lock;
		// After the changed columns come the new LOCKID, the primary key and the current LOCKID,
		// matching "LOCKID = ?  WHERE ITEM_EXCLUSION_KEY= ? AND LOCKID= ?".
		lock = getNextLockId(aDBObject.lockid);
		
		flagCount ++;
		// Both lock values are bound as text through setString rather than setLong.
		pstmt.setString(flagCount, Long.toString(lock));
		
		aDBObject.fireLockIdChange(lock);
		
		flagCount ++;
		// For example, with only ITEM_KEY changed, the parameters are item key 1, new lock 2, key
		// 3 and old lock 4.
		setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(),false, true); 
		
		flagCount ++;
		pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
		
		
		// The row joins the batch; count goes up only after addBatch succeeds.
		pstmt.addBatch();
		// Reaching the batch size executes and clears the batch and resets the count; rows short
		// of a full batch stay queued in the helper kept in the context map.
		if (counter == (++count))
		{
			pstmt.executeBatch();
			count = 0;
			pstmt.clearBatch();
		}
		helper.setCount(count);
		helper.setPreparedStatement(pstmt);
		// The helper and the table's map are written back on each call, so the first call for a
		// table or statement creates the entries later calls reuse.
		entityMap.put(updstmt, helper);
		batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		
	} catch (SQLException ex) {
		YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
		dbex.setSqlStatement(pstmt.toString());
		throw dbex;
	} 
}
	
	private String getPreparedStatement(YFCDBContext ctx, YFS_Item_ExclusionBase aDBObject) {
		
		PreparedStatement pstmt = null;
		
		StringBuffer stmt = new StringBuffer();
		
		// Builds the batch UPDATE text from the same change bits that internal_addToBatch tests
		// when binding, including the create columns that single-row update leaves out.
		if (aDBObject.flags.get(1)&&aDBObject.item_Key != null) {
			stmt.append(",ITEM_KEY = ? ");
		}
		if (aDBObject.flags.get(2)&&aDBObject.exclusion_Code != null) {
			stmt.append(",EXCLUSION_CODE = ? ");
		}
		if (aDBObject.flags.get(3)&&aDBObject.createts != null) {
			stmt.append(",CREATETS = ? ");
		}
		if (aDBObject.flags.get(4)&&aDBObject.modifyts != null) {
			stmt.append(",MODIFYTS = ? ");
		}
		if (aDBObject.flags.get(5)&&aDBObject.createuserid != null) {
			stmt.append(",CREATEUSERID = ? ");
		}
		if (aDBObject.flags.get(6)&&aDBObject.modifyuserid != null) {
			stmt.append(",MODIFYUSERID = ? ");
		}
		if (aDBObject.flags.get(7)&&aDBObject.createprogid != null) {
			stmt.append(",CREATEPROGID = ? ");
		}
		if (aDBObject.flags.get(8)&&aDBObject.modifyprogid != null) {
			stmt.append(",MODIFYPROGID = ? ");
		}
		
		// LOCKID is always set, so there is always a leading comma for the following line to
		// remove.
		stmt.append(",LOCKID = ? ");
		// remove initial comma
		stmt.deleteCharAt(0);
		stmt.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
		
		// Unlike single-row update, the batch statement always requires the current LOCKID, even
		// when the entity's lockid is -1.
		stmt.append(" WHERE ");
		stmt.append("ITEM_EXCLUSION_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		
		return stmt.toString();
		
	}

}// End of the class
