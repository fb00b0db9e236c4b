/*
 * Maps the YFS_ITEM_ATTR_GROUP_TYPE table to YFS_Item_Attr_Group_Type entities. It reads
 * result-set rows into entities, turns XML filter elements into SQL text or parameterized query
 * builders, and runs inserts, updates, deletes and batched updates guarded by the LOCKID column.
 * One shared instance, registered under the table name when the class loads, serves callers
 * through getInstance. Every write picks its columns from the entity's flags bits, numbered 0 to
 * 15 in insert-column order, so statement text and parameter binding must walk those bits in the
 * same order. Cascading saves and deletes visit three child lists: attributes, attribute groups
 * and locale rows.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Grp_Type_Locale;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Item_Attr_Group_TypeDBHome extends YFCEntityDBHome {

	/**
	 * Must stay declared above the static block: static initializers run in text order, so
	 * _instance already holds the new object when the block passes getInstance() to
	 * setBaseDBHomeInstance.
	 */
	protected static YFS_Item_Attr_Group_TypeDBHome _instance = new YFS_Item_Attr_Group_TypeDBHome();

	/**
	 * Swaps the object that getInstance returns. The table registration made in the static block
	 * keeps the object that existed at class load, because nothing here registers again.
	 */
	public static void setInstance(YFS_Item_Attr_Group_TypeDBHome val) {
		_instance = val;
	}

	public static YFS_Item_Attr_Group_TypeDBHome getInstance() {
		return _instance;
	}

    /**
     * Column names left out by listWithWhereWithoutHKFields; filled once in the static block and
     * not changed afterwards.
     */
    private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
    /**
     * Each of these six names is also written out as a literal in the insert, update and delete
     * methods below, so renaming a constant alone does not change the extension point that is
     * invoked.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_Attr_Group_TypeDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_Attr_Group_TypeDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_Attr_Group_TypeDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_Attr_Group_TypeDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_Attr_Group_TypeDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_Attr_Group_TypeDBHome.AFTER_DB_DELETE";
    /**
     * Null, so the order-by overloads append nothing when the caller passes a void order, and rows
     * come back in whatever order the database returns.
     */
    public static final String DEFAULT_ORDER_BY = null;

    static {
        // Registers this home under its table name so the base class can find it by table; this
        // runs after _instance is set, see its declaration.
        setBaseDBHomeInstance("YFS_ITEM_ATTR_GROUP_TYPE", getInstance());
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");
    }
	/**
	 * Protected so other code goes through getInstance; the attribute map is read through
	 * getResourceAsStream from a resource stored beside this class.
	 */
	protected YFS_Item_Attr_Group_TypeDBHome()	{
		loadAttributes(YFS_Item_Attr_Group_TypeDBHome.class.getResourceAsStream("YFS_Item_Attr_Group_TypeAttributeMap.ser"));
	}

	public String getTableCode() {
		return "YFS_ITEM_ATTR_GROUP_TYPE";
	}

	public String getTableName() {
		return "YFS_ITEM_ATTR_GROUP_TYPE";
	}

	protected boolean isKeyRandomized() {
		return false;
    }
    /**
     * The single type CONFIGURATION is reported; getSupportedTableTypes returns this same array on
     * each call, not a new one.
     */
    private final static String[] supportedTableTypes = {"CONFIGURATION"};
    public String[] getSupportedTableTypes() {
        return supportedTableTypes; 
    }
    
	/**
	 * One-column key; the same column is the one that every update and delete below puts in its
	 * WHERE clause.
	 */
	public String[] getPrimaryKeyAttrNames() {
		return new String[]{"ItemAttributeGroupTypeKey"};
	}

	public boolean isEntityConfiguredForTS() {
		return false;
	}

	public String getEntityName() {
		return "Item_Attr_Group_Type";
	}

	public YFCEntity newEntityInstance(YFCDBContext ctx) {
	    return YFS_Item_Attr_Group_Type.newInstance(ctx);
	}

	public String getXMLName() {
		return "ItemAttributeGroupType";
	}
	
	public String getListXMLName() {
		return "ItemAttributeGroupTypeList";
	}
	
	public boolean isHistory() {
		return false;
	}
	
	
	
	/**
	 * The selectWithWhere overloads only fill in defaults and end at one of the two five-argument
	 * forms: a null column set means all columns, and forUpd and wait default to false.
	 */
	public YFS_Item_Attr_Group_Type selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, null);
	}
	public YFS_Item_Attr_Group_Type selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}
	public YFS_Item_Attr_Group_Type selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}
	/**
	 * Both final forms hand straight to the base class and cast its result, so a null from the
	 * base passes through as null.
	 */
	public YFS_Item_Attr_Group_Type selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
		return (YFS_Item_Attr_Group_Type)super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}
	public YFS_Item_Attr_Group_Type selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, null);
	}
	public YFS_Item_Attr_Group_Type selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}
	public YFS_Item_Attr_Group_Type selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}
	public YFS_Item_Attr_Group_Type selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
		return (YFS_Item_Attr_Group_Type)super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
	}
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}

	/**
	 * Joins an ORDER BY fragment onto raw where-clause text. With aWhereClause "WHERE DESCRIPTION
	 * = 'X'" and sOrderBy "ORDER BY DESCRIPTION", the text passed on is "WHERE DESCRIPTION = 'X'
	 * ORDER BY DESCRIPTION"; the space char keeps the two parts apart.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
	    String orderBy = sOrderBy;
        // Since DEFAULT_ORDER_BY is null, a void sOrderBy stays void and the next check skips the
        // append.
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        if (!YFCCommon.isVoid(orderBy)) {
            aWhereClause = aWhereClause + ' ' + orderBy;
        }
        listWithWhere(ctx,aWhereClause, aList, aMaxRows, columns);
	}	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}
	/**
	 * Reads with uncommitted isolation and then restores the previous level, so the caller's later
	 * statements run at their usual isolation.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			// level stays -1 when reading the current level threw, and then there is nothing to
			// restore; otherwise the saved level is put back even if the list call throws.
			if (level != -1)
				resetIsolationLevel(ctx, level);
		}
	}
	
	
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}
	
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	}

	/**
	 * Follows the same ordering rule as the string form, but the ORDER BY goes onto a new builder
	 * constructed from the given one, so appendOrderBy is not called on the caller's builder; with
	 * no order, the caller's builder is passed on as it is.
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
	    PLTQueryBuilder qb;
	    String orderBy = sOrderBy;
          if (isVoid(orderBy)) {
	            orderBy = DEFAULT_ORDER_BY;
          }
	    if (YFCCommon.isVoid(orderBy)) {
	        qb = pltQryBuilder;
	    } else {
	        qb = new PLTQueryBuilder(pltQryBuilder);
	        qb.appendSpace().appendOrderBy(orderBy);
	    }
		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}	public List<YFS_Item_Attr_Group_Type> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}
	public List<YFS_Item_Attr_Group_Type> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns) throws YFCDBException {
	    List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
	}
	/**
	 * Turns an exclusion set into the set of columns to select through getColumnSetAfterExclusion,
	 * then runs the normal list, so rows come back with the excluded fields not loaded.
	 */
	public List<YFS_Item_Attr_Group_Type> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }
    /**
     * Selects everything except the six housekeeping columns named in the static block, so
     * getObjectFromRS sets none of loadedFlags bits 10 to 15 on the returned entities.
     */
    public List<YFS_Item_Attr_Group_Type> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
        return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
    }
	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, pltBuilder, aMaxRows);
		} finally {
			if (level != -1)
				resetIsolationLevel(ctx, level);
		}
	}
	/**
	 * Fills objectlist with up to aMaxRows entities. The limit test comes before rs.next(), so at
	 * the limit the cursor is not moved past an unread row; an aMaxRows of 0 or less reads
	 * nothing.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
		int rnum = 0;
		rs.getMetaData();
		boolean keepGoing = true;
		List columnNames = null;
		while ((rnum < aMaxRows) && rs.next() && keepGoing) {
			if (columnNames == null) {
                // Column names are read once, at the first row, and reused for every later row of
                // the same result set.
                columnNames = getColumns(rs.getMetaData());
            }
			// The return value of the list's add decides whether to keep reading, so a list that
			// refuses an element ends the loop after that row.
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
			rnum++;
		}
	}
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
        YFS_Item_Attr_Group_Type retVal = (YFS_Item_Attr_Group_Type) getObjectFromRS(ctx, rs);
        return retVal;
    }
    /**
     * Builds one entity from the current row. Marking it as not new makes a later save take the
     * update path in updateRecursive rather than insert; the context's auditor, when present, is
     * attached as a property-change listener.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
		YFS_Item_Attr_Group_TypeBase retVal = YFS_Item_Attr_Group_Type.newInstance(ctx);
	    retVal.setNewRecord(false) ;
        if (ctx.getAuditor() != null)
            retVal.addPropertyChangeListener(ctx.getAuditor());
	    getObjectFromRS(ctx, rs, retVal);
		return (YFS_Item_Attr_Group_Type)retVal;
	}
    	 /**
    	  * Same as the two-argument form but with the column names already computed; getListFromRS
    	  * uses this form so metadata is not read again for every row.
    	  */
    	 public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
		YFS_Item_Attr_Group_TypeBase retVal = YFS_Item_Attr_Group_Type.newInstance(ctx);
	    retVal.setNewRecord(false) ;
        if (ctx.getAuditor() != null)
            retVal.addPropertyChangeListener(ctx.getAuditor());
        getObjectFromRS(ctx, rs, retVal, colNames);
		return (YFS_Item_Attr_Group_Type)retVal;
	}
	
	/**
	 * Reads the metadata on each call; lists use the colNames form instead.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
        List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(ctx, rs, o, columnNames);
	}
	/**
	 * Copies each known column into its field and sets the matching loadedFlags bit. The bit
	 * numbers, 0 for the key up to 15 for MODIFYPROGID, follow the column order of the insert
	 * statement and are the same numbers the flags bits use in updates. Unknown columns are
	 * skipped.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
		YFS_Item_Attr_Group_TypeBase retVal = (YFS_Item_Attr_Group_TypeBase)o;
		for (int i = 1; i <= colNames.size(); i++) {
    		String colName = (String)colNames.get(i-1);
			// The == tests compare references. They match only because getColumns interns each
			// upper-cased name and string literals are interned; a colNames list built any other
			// way would match no column.
			if ("ITEM_ATTR_GROUP_TYPE_KEY" == colName) {
				retVal.item_Attr_Group_Type_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			} else if ("ITEM_ATTR_GROUP_TYPE" == colName) {
				retVal.item_Attr_Group_Type = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} else if ("DESCRIPTION" == colName) {
				retVal.description = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
			} else if ("IS_SINGLE_GROUP" == colName) {
				retVal.is_Single_Group = rs.getString(i).trim();
				retVal.loadedFlags.set(3);
			} else if ("CLASSIFICATION_PURPOSE_CODE" == colName) {
				retVal.classification_Purpose_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(4);
			} else if ("IS_VALID_FOR_CATEGORY" == colName) {
				retVal.is_Valid_For_Category = rs.getString(i).trim();
				retVal.loadedFlags.set(5);
			} else if ("IS_VALID_FOR_CLASSIFICATION" == colName) {
				retVal.is_Valid_For_Classification = rs.getString(i).trim();
				retVal.loadedFlags.set(6);
			} else if ("IS_FOR_MAINTENANCE" == colName) {
				retVal.is_For_Maintenance = rs.getString(i).trim();
				retVal.loadedFlags.set(7);
			} else if ("IS_FOR_SELLING" == colName) {
				retVal.is_For_Selling = rs.getString(i).trim();
				retVal.loadedFlags.set(8);
			} else if ("LOCKID" == colName) {
				// LOCKID is read as a number, not trimmed text; it is the value that the
				// optimistic-lock WHERE clauses later compare.
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(9);
			} else if ("CREATETS" == colName) {
				// Timestamps are wrapped through YTimestamp.newTimestamp rather than stored as the
				// raw JDBC value.
				retVal.createts = (YTimestamp.newTimestamp(rs.getTimestamp(i)));
				retVal.loadedFlags.set(10);
			} else if ("MODIFYTS" == colName) {
				retVal.modifyts = (YTimestamp.newTimestamp(rs.getTimestamp(i)));
				retVal.loadedFlags.set(11);
			} else if ("CREATEUSERID" == colName) {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(12);
			} else if ("MODIFYUSERID" == colName) {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(13);
			} else if ("CREATEPROGID" == colName) {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(14);
			} else if ("MODIFYPROGID" == colName) {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(15);
			} 
		}
	}
	
	
	/**
	 * Returns one name per result column, in column order, so list position i-1 matches JDBC index
	 * i in getObjectFromRS.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException	{
		List l = new ArrayList();
		String colName = null;
		for (int i = 1, colCount = rsmd.getColumnCount(); i <= colCount; i++) {
			colName = rsmd.getColumnName(i);
			// Upper-casing plus intern() is what lets getObjectFromRS match names with ==; a null
			// name stays null and matches nothing.
			colName = (colName == null ? null : colName.toUpperCase().intern());
			l.add(colName);
		}
		return l;
	}
	// Return a where clause (not prepared) with these attributes.
	public String getWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		// Each helper call receives notFirst and returns it, so a condition gets a connector in
		// front only after an earlier condition was written. The columns are visited in the same
		// order as in the insert statement.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Attr_Group_Type_Key", "ItemAttributeGroupTypeKey", element,
				"AND", "ITEM_ATTR_GROUP_TYPE_KEY", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Attr_Group_Type", "ItemAttributeGroupType", element,
				"AND", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Description", "Description", element,
				"AND", "DESCRIPTION", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_Single_Group", "IsSingleGroup", element,
				"AND", "IS_SINGLE_GROUP", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Classification_Purpose_Code", "ClassificationPurposeCode", element,
				"AND", "CLASSIFICATION_PURPOSE_CODE", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_Valid_For_Category", "IsValidForCategory", element,
				"AND", "IS_VALID_FOR_CATEGORY", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_Valid_For_Classification", "IsValidForClassification", element,
				"AND", "IS_VALID_FOR_CLASSIFICATION", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_For_Maintenance", "IsForMaintenance", element,
				"AND", "IS_FOR_MAINTENANCE", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_For_Selling", "IsForSelling", element,
				"AND", "IS_FOR_SELLING", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Lockid", "Lockid", element,
				"AND", "LOCKID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForDates(false, "YTimestamp",
				tableCode, sbuf, "Createts", element,
				"AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp",
				tableCode, sbuf, "Modifyts", element,
				"AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createuserid", "Createuserid", element,
				"AND", "CREATEUSERID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyuserid", "Modifyuserid", element,
				"AND", "MODIFYUSERID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createprogid", "Createprogid", element,
				"AND", "CREATEPROGID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyprogid", "Modifyprogid", element,
				"AND", "MODIFYPROGID", false, "null", false, notFirst, false,
				null, false);
		
		// An Intersect child element adds its own OR-joined group from getIntersectingClause. The
		// group is joined with AND when conditions came before it; otherwise it is written alone
		// and notFirst is set.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			String sIntersectWith = getIntersectingClause(intersect,
					tableCode);
			if (!isVoid(sIntersectWith)) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}
		// Extra conditions from the base class are added last, inside the same outer parentheses.
		addAdvancedWhereClause(sbuf, element, tableCode);
 		// Parentheses are added only around non-empty text, so an element with no filter yields an
 		// empty string rather than " (  ) ".
 		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}
	
	// Return a intersecting where clause(not prepared) with these attributes.
	public String getIntersectingClause(YFCElement element, String tableCode) {
		// Same column walk as getWhereClause but joined with OR, with no Intersect or advanced
		// part; getWhereClause places the parenthesized result inside its AND chain.
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Attr_Group_Type_Key", "ItemAttributeGroupTypeKey", element,
				"OR", "ITEM_ATTR_GROUP_TYPE_KEY", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Attr_Group_Type", "ItemAttributeGroupType", element,
				"OR", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Description", "Description", element,
				"OR", "DESCRIPTION", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_Single_Group", "IsSingleGroup", element,
				"OR", "IS_SINGLE_GROUP", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Classification_Purpose_Code", "ClassificationPurposeCode", element,
				"OR", "CLASSIFICATION_PURPOSE_CODE", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_Valid_For_Category", "IsValidForCategory", element,
				"OR", "IS_VALID_FOR_CATEGORY", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_Valid_For_Classification", "IsValidForClassification", element,
				"OR", "IS_VALID_FOR_CLASSIFICATION", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_For_Maintenance", "IsForMaintenance", element,
				"OR", "IS_FOR_MAINTENANCE", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Is_For_Selling", "IsForSelling", element,
				"OR", "IS_FOR_SELLING", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Lockid", "Lockid", element,
				"OR", "LOCKID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForDates(false, "YTimestamp",
				tableCode, sbuf, "Createts", element,
				"OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp",
				tableCode, sbuf, "Modifyts", element,
				"OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createuserid", "Createuserid", element,
				"OR", "CREATEUSERID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyuserid", "Modifyuserid", element,
				"OR", "MODIFYUSERID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createprogid", "Createprogid", element,
				"OR", "CREATEPROGID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyprogid", "Modifyprogid", element,
				"OR", "MODIFYPROGID", false, "null", false, notFirst, false,
				null, false);
 		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}
	
	/**
	 * Looks only at the Intersect child, passes it to getExtendedIntersectingClause, and
	 * parenthesizes whatever comes back.
	 */
	public String getExtendedWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			String sIntersectWith = getExtendedIntersectingClause(intersect,
					tableCode);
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
	
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
 		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}
	
	
	// Returns a where clause with these attributes as a PreparedStatement.
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
		// Parameterized form of getWhereClause: conditions go into a PLTQueryBuilder with bound
		// values instead of literal text. The last argument of each call is true for the key and
		// the five IS_ columns and false elsewhere, the same pattern the batch binder uses for
		// setStringIntoPS.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Item_Attr_Group_Type_Key", "ItemAttributeGroupTypeKey", element,
				"AND", "ITEM_ATTR_GROUP_TYPE_KEY", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Item_Attr_Group_Type", "ItemAttributeGroupType", element,
				"AND", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Description", "Description", element,
				"AND", "DESCRIPTION", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_Single_Group", "IsSingleGroup", element,
				"AND", "IS_SINGLE_GROUP", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Classification_Purpose_Code", "ClassificationPurposeCode", element,
				"AND", "CLASSIFICATION_PURPOSE_CODE", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_Valid_For_Category", "IsValidForCategory", element,
				"AND", "IS_VALID_FOR_CATEGORY", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_Valid_For_Classification", "IsValidForClassification", element,
				"AND", "IS_VALID_FOR_CLASSIFICATION", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_For_Maintenance", "IsForMaintenance", element,
				"AND", "IS_FOR_MAINTENANCE", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_For_Selling", "IsForSelling", element,
				"AND", "IS_FOR_SELLING", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				pltQueryBuilder, "Lockid", "Lockid", element,
				"AND", "LOCKID", false, "null", false, notFirst, false,
				null, false, false);
		// Date columns go through addWhereClauseForDates with true as the first argument here,
		// where the text form passes false.
		notFirst = addWhereClauseForDates(true, "YTimestamp",
				tableCode, pltQueryBuilder, "Createts", element,
				"AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp",
				tableCode, pltQueryBuilder, "Modifyts", element,
				"AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createuserid", "Createuserid", element,
				"AND", "CREATEUSERID", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyuserid", "Modifyuserid", element,
				"AND", "MODIFYUSERID", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createprogid", "Createprogid", element,
				"AND", "CREATEPROGID", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyprogid", "Modifyprogid", element,
				"AND", "MODIFYPROGID", false, "null", false, notFirst, false,
				null, false, false);
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(
					intersect, tableCode);
			// An Intersect builder is merged only if it holds at least one condition, so an empty
			// group adds no stray AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
				if (notFirst) {
					pltQueryBuilder.appendAND().appendQueryBuilder(
							qryIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst = true;
				}
			}
		}
		addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
 		// The result is a fresh builder that holds the conditions in parentheses, or nothing at
 		// all when no condition was added, matching the empty-string case of getWhereClause.
 		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(
					pltQueryBuilder).appendCloseParenthesis();
		}
 		return queryBuilder;
	}

	// Returns a intersecting where clause with these attributes as a
	// PreparedStatement
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,
			String tableCode) {
		// OR-joined counterpart used for the Intersect child; its last-argument pattern matches
		// getWhereClausePS, so bound values are handled alike in both.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Item_Attr_Group_Type_Key", "ItemAttributeGroupTypeKey", element,
				"OR", "ITEM_ATTR_GROUP_TYPE_KEY", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Item_Attr_Group_Type", "ItemAttributeGroupType", element,
				"OR", "ITEM_ATTR_GROUP_TYPE", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Description", "Description", element,
				"OR", "DESCRIPTION", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_Single_Group", "IsSingleGroup", element,
				"OR", "IS_SINGLE_GROUP", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Classification_Purpose_Code", "ClassificationPurposeCode", element,
				"OR", "CLASSIFICATION_PURPOSE_CODE", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_Valid_For_Category", "IsValidForCategory", element,
				"OR", "IS_VALID_FOR_CATEGORY", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_Valid_For_Classification", "IsValidForClassification", element,
				"OR", "IS_VALID_FOR_CLASSIFICATION", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_For_Maintenance", "IsForMaintenance", element,
				"OR", "IS_FOR_MAINTENANCE", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Is_For_Selling", "IsForSelling", element,
				"OR", "IS_FOR_SELLING", false, "null", false, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				pltQueryBuilder, "Lockid", "Lockid", element,
				"OR", "LOCKID", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForDates(true, "YTimestamp",
				tableCode, pltQueryBuilder, "Createts", element,
				"OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp",
				tableCode, pltQueryBuilder, "Modifyts", element,
				"OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createuserid", "Createuserid", element,
				"OR", "CREATEUSERID", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyuserid", "Modifyuserid", element,
				"OR", "MODIFYUSERID", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createprogid", "Createprogid", element,
				"OR", "CREATEPROGID", false, "null", false, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyprogid", "Modifyprogid", element,
				"OR", "MODIFYPROGID", false, "null", false, notFirst, false,
				null, false, false);
 		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(
					pltQueryBuilder).appendCloseParenthesis();
		}
 		return queryBuilder;
	}
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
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
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
 		return pltQueryBuilder;
	}
	
	/**
	 * Builds the query node for this table alone, from either the builder form or the text form of
	 * the single-argument where-clause methods. The node name is the table name, two spaces, then
	 * the table code, which here is the same word twice.
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = null;
		if(useQryBldr) {
		    PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
		} else {
			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(), null);
		}
		retVal.setContext(ctx) ;
		retVal.setTableName(getTableName());
		return retVal;
	}
	/**
	 * Adds a child node for each of the three related lists present in the element, so a search
	 * can filter on related rows. For each list, only the one child element that getChildElement
	 * returns is used.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
		YFCElement ItemAttributeList = element.getChildElement("ItemAttributeList");
	    if (ItemAttributeList != null) {
	    	  YFCElement ItemAttribute = ItemAttributeList.getChildElement("ItemAttribute");
	    	  if (ItemAttribute != null) {
	    		  YFCQueryBuilder.EntityNode ItemAttributeNode = YFS_Item_AttrDBHome.getInstance().getWhereClauseNode(ctx, ItemAttribute, useQryBldr);
	    		  // Attributes and groups are joined on the ITEM_ATTR_GROUP_TYPE code column, not
	    		  // on the key; the parent column and the child XML attribute named here describe
	    		  // that same link.
	    		  ItemAttributeNode.setRelationShip("YFS_ITEM_ATTR.ITEM_ATTR_GROUP_TYPE=YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE");
	    		  ItemAttributeNode.setParentColumns("ITEM_ATTR_GROUP_TYPE");
	    		  ItemAttributeNode.setChildXMLAttrs("ItemAttributeGroupType");
	    		  ItemAttributeNode.setDBHome(YFS_Item_AttrDBHome.getInstance());
	    		  retVal.addChild(ItemAttributeNode);
	    	}
	    }
		YFCElement ItemAttributeGroupList = element.getChildElement("ItemAttributeGroupList");
	    if (ItemAttributeGroupList != null) {
	    	  YFCElement ItemAttributeGroup = ItemAttributeGroupList.getChildElement("ItemAttributeGroup");
	    	  if (ItemAttributeGroup != null) {
	    		  YFCQueryBuilder.EntityNode ItemAttributeGroupNode = YFS_Item_Attr_GroupDBHome.getInstance().getWhereClauseNode(ctx, ItemAttributeGroup, useQryBldr);
	    		  ItemAttributeGroupNode.setRelationShip("YFS_ITEM_ATTR_GROUP.ITEM_ATTR_GROUP_TYPE=YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE");
	    		  ItemAttributeGroupNode.setParentColumns("ITEM_ATTR_GROUP_TYPE");
	    		  ItemAttributeGroupNode.setChildXMLAttrs("ItemAttributeGroupType");
	    		  ItemAttributeGroupNode.setDBHome(YFS_Item_Attr_GroupDBHome.getInstance());
	    		  retVal.addChild(ItemAttributeGroupNode);
	    	}
	    }
		YFCElement ItemAttrGrpTypeLocaleList = element.getChildElement("ItemAttrGrpTypeLocaleList");
	    if (ItemAttrGrpTypeLocaleList != null) {
	    	  YFCElement ItemAttrGrpTypeLocale = ItemAttrGrpTypeLocaleList.getChildElement("ItemAttrGrpTypeLocale");
	    	  if (ItemAttrGrpTypeLocale != null) {
	    		  YFCQueryBuilder.EntityNode ItemAttrGrpTypeLocaleNode = YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance().getWhereClauseNode(ctx, ItemAttrGrpTypeLocale, useQryBldr);
	    		  // Locale rows, unlike the other two, are joined on the key column, and their
	    		  // child attribute name ItemAttrGroupTypeKey differs from this entity's
	    		  // ItemAttributeGroupTypeKey.
	    		  ItemAttrGrpTypeLocaleNode.setRelationShip("YFS_ITEM_ATTR_GRP_TYPE_LOCALE.ITEM_ATTR_GROUP_TYPE_KEY=YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE_KEY");
	    		  ItemAttrGrpTypeLocaleNode.setParentColumns("ITEM_ATTR_GROUP_TYPE_KEY");
	    		  ItemAttrGrpTypeLocaleNode.setChildXMLAttrs("ItemAttrGroupTypeKey");
	    		  ItemAttrGrpTypeLocaleNode.setDBHome(YFS_Item_Attr_Grp_Type_LocaleDBHome.getInstance());
	    		  retVal.addChild(ItemAttrGrpTypeLocaleNode);
	    	}
	    }
		return retVal;
	}
	/**
	 * The public key lookups differ only in locking: a plain read, ForUpd which locks without
	 * waiting, and ForUpdWait which locks and waits, each with an optional column set.
	 */
	public YFS_Item_Attr_Group_Type selectWithPK(YFCDBContext ctx, String item_Attr_Group_Type_Key) throws YFCDBException {
		return selectWithPK(ctx, item_Attr_Group_Type_Key, false, false, null);
	}
	public YFS_Item_Attr_Group_Type selectWithPKForUpd(YFCDBContext ctx, String item_Attr_Group_Type_Key) throws YFCDBException {
		return selectWithPK(ctx, item_Attr_Group_Type_Key, true, false, null);
	}
	public YFS_Item_Attr_Group_Type selectWithPKForUpdWait(YFCDBContext ctx, String item_Attr_Group_Type_Key) throws YFCDBException {
		return selectWithPK(ctx, item_Attr_Group_Type_Key, true, true, null);
	}
	public YFS_Item_Attr_Group_Type selectWithPK(YFCDBContext ctx, String item_Attr_Group_Type_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, item_Attr_Group_Type_Key, false, false, columns);
	}
	public YFS_Item_Attr_Group_Type selectWithPKForUpd(YFCDBContext ctx, String item_Attr_Group_Type_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, item_Attr_Group_Type_Key, true, false, columns);
	}
	public YFS_Item_Attr_Group_Type selectWithPKForUpdWait(YFCDBContext ctx, String item_Attr_Group_Type_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, item_Attr_Group_Type_Key, true, true, columns);
	}
	/**
	 * Produces " WHERE (YFS_ITEM_ATTR_GROUP_TYPE.ITEM_ATTR_GROUP_TYPE_KEY = ?)" with the key,
	 * after fixKeyAttribute, as the single bound value.
	 */
	private YFS_Item_Attr_Group_Type selectWithPK(YFCDBContext ctx, String item_Attr_Group_Type_Key, boolean forUpd, boolean wait, Set columns) throws YFCDBException {
		StringBuffer sbuf = new StringBuffer();
        Object[] arr = new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ITEM_ATTR_GROUP_TYPE_KEY = ?");
        arr[0] = new YFCAttrType("ItemAttributeGroupTypeKey", fixKeyAttribute(item_Attr_Group_Type_Key), "String");
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (YFS_Item_Attr_Group_Type)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
	}
	
	/**
	 * Looks up by whichever identifier the element carries. ItemAttributeGroupTypeKey wins when
	 * both are present, ItemAttributeGroupType is the fallback, and with neither the method
	 * returns null without touching the database.
	 */
	public YFS_Item_Attr_Group_Type selectWithKey(YFCDBContext ctx, YFCElement element) {
		String whereClause = null;
		Object[] arr = null;
		int count = 1;
		if (!isVoid(element.getAttribute("ItemAttributeGroupTypeKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".ITEM_ATTR_GROUP_TYPE_KEY = ?)";
			// count is 1 while the array is sized, then reset to 0 so that arr[count++] fills slot
			// 0; either branch leaves exactly one value.
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemAttributeGroupTypeKey", fixKeyAttribute(element.getAttribute("ItemAttributeGroupTypeKey")), "String");
		 } else if (!isVoid(element.getAttribute("ItemAttributeGroupType"))) {
			whereClause = " WHERE (" + getTableCode() + ".ITEM_ATTR_GROUP_TYPE = ?)";
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemAttributeGroupType", fixKeyAttribute(element.getAttribute("ItemAttributeGroupType")), "String");
		 }
		if (whereClause == null) return null;
		String selectMethod = element.getAttribute("SelectMethod");
		// SelectMethod picks the locking: missing or NONE reads without a lock, NO_WAIT locks
		// without waiting, and WAIT locks and waits. Any other value throws YCP0450 after the
		// where clause was built but before any SQL runs.
		if (selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Item_Attr_Group_Type)selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Item_Attr_Group_Type)selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			return (YFS_Item_Attr_Group_Type)selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
		} else{
			throw new YFCException("YCP0450");
		}
	}
	
	/**
	 * The generic entry point casts and forwards; a YFCEntity of another type fails with
	 * ClassCastException.
	 */
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		insert(ctx, (YFS_Item_Attr_Group_TypeBase)aDBObject);
	}

	/**
	 * Key generation comes first so the entity carries its final key before hang-off processing
	 * and the actual insert; the context is set only if the entity has none.
	 */
	public void insert(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) throws YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		updateHangoffRecursive(ctx,aDBObject);
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,
			YFS_Item_Attr_Group_TypeBase aDBObject) {
		// Only a void key triggers generation, and only then are both timestamps stamped with the
		// database date. An entity that arrives with a key keeps its timestamps; setDefaults later
		// fills them if they are null.
		if (isVoid(aDBObject.getItem_Attr_Group_Type_Key())) {
			aDBObject.setItem_Attr_Group_Type_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills every null string field with its column default, a single space or Y or N, and null
	 * timestamps with the database date, so the insert does not bind null for these fields.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase obj) {
		
		if (obj.item_Attr_Group_Type_Key == null) {
        obj.item_Attr_Group_Type_Key = " ";
  	}
		
		if (obj.item_Attr_Group_Type == null) {
        obj.item_Attr_Group_Type = " ";
  	}
		
		if (obj.description == null) {
        obj.description = " ";
  	}
		
		if (obj.is_Single_Group == null) {
        obj.is_Single_Group = "N";
  	}
		
		if (obj.classification_Purpose_Code == null) {
        obj.classification_Purpose_Code = " ";
  	}
		
		if (obj.is_Valid_For_Category == null) {
        obj.is_Valid_For_Category = "Y";
  	}
		
		if (obj.is_Valid_For_Classification == null) {
        obj.is_Valid_For_Classification = "Y";
  	}
		
		if (obj.is_For_Maintenance == null) {
        obj.is_For_Maintenance = "Y";
  	}
		
		if (obj.is_For_Selling == null) {
        obj.is_For_Selling = "Y";
  	}
		
		if (obj.lockid == 0) {
        obj.lockid = 0L;
  	}
		
		if (obj.createts == null) {
        obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
  	}
		
		if (obj.modifyts == null) {
        obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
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
	
	/**
	 * Runs the insert with the key already in place. The order is: the history check, then the
	 * defaults, then the before-insert extension, which sees the fully defaulted entity, then the
	 * statement. The after-insert extension runs only when no exception was thrown.
	 */
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) throws YFCDBException {
		// When suppressHistory reports true for an insert, the call stops with YCP0440 before any
		// field is changed.
		if(suppressHistory(ctx, "insert")){
			throw new YFCException("YCP0440");
		}
		preInsert(ctx, aDBObject);
		
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Attr_Group_TypeDBHome.BEFORE_DB_INSERT", aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Item_Attr_Group_TypeDBHome.insert");
		// The log text is built before executing so that an SQLException can carry the statement
		// with its values; it is built again with true when the first attempt returned null.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			// Exactly one row must be inserted; any other count becomes YFC0011, carrying the
			// statement text.
			if (pstmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is ["+ insertStmt +"]");
				throw yex;
			}
			// resetFlagsPostInsert and postInsert run only after the row count checked out.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);
		} catch (SQLException ex) {
			// SQL errors are wrapped by getYFCException with the database type and table code; the
			// finally block still ends the timer and closes the statement.
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			endTimer("YFS_Item_Attr_Group_TypeDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Attr_Group_TypeDBHome.AFTER_DB_INSERT", aDBObject);
		}

	}

	/**
	 * Produces a readable copy of the insert for logs, with each value written inline: strings in
	 * quotes after fixDBStringForPS, lockid bare, and void timestamps as the text of the null
	 * timestamp. The column order matches getInsertPreparedStatementString.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_Item_Attr_Group_TypeBase aDBObject = (YFS_Item_Attr_Group_TypeBase) entity;
		StringBuffer istmt = new StringBuffer(
				"PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(
				" INTO ").append(getTableName()).append(
				"(ITEM_ATTR_GROUP_TYPE_KEY,ITEM_ATTR_GROUP_TYPE,DESCRIPTION,IS_SINGLE_GROUP,CLASSIFICATION_PURPOSE_CODE,IS_VALID_FOR_CATEGORY,IS_VALID_FOR_CLASSIFICATION,IS_FOR_MAINTENANCE,IS_FOR_SELLING,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		istmt.append('\'').append(fixDBStringForPS(aDBObject.item_Attr_Group_Type_Key)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.item_Attr_Group_Type)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.description)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.is_Single_Group)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.classification_Purpose_Code)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.is_Valid_For_Category)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.is_Valid_For_Classification)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.is_For_Maintenance)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.is_For_Selling)).append('\'');
		istmt.append(',').append(aDBObject.lockid);
		istmt.append(',').append('\'').append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString()
                    : aDBObject.createts.getString()).append('\'');
		istmt.append(',').append('\'').append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString()
                    : aDBObject.modifyts.getString()).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.createuserid)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.modifyuserid)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.createprogid)).append('\'');
		istmt.append(',').append('\'').append(fixDBStringForPS(aDBObject.modifyprogid)).append('\'');
		istmt.append("  ) ");
		return istmt.toString();
	}
	/**
	 * Sixteen columns and sixteen placeholders, in the order that
	 * setValuesOnInsertPreparedStatement binds them; adding a column means changing this string,
	 * that binder and the log text together.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt = "INSERT  " + getSQLComment() + "  INTO "
		+ getTableName()
		+ "(ITEM_ATTR_GROUP_TYPE_KEY,ITEM_ATTR_GROUP_TYPE,DESCRIPTION,IS_SINGLE_GROUP,CLASSIFICATION_PURPOSE_CODE,IS_VALID_FOR_CATEGORY,IS_VALID_FOR_CLASSIFICATION,IS_FOR_MAINTENANCE,IS_FOR_SELLING,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;
	}
	
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);		
	}
	
	/**
	 * User and program ids come from the context unless the caller set them through the entity,
	 * with the flags bit set and a non-void value. lockid always starts at 0 for a new row.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) {
		
		if(!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		
		if(!aDBObject.flags.get(12) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}
		
		if(!aDBObject.flags.get(15) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		
		if(!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		}
		aDBObject.setLockid(0L);
	}
	
	/**
	 * Housekeeping runs before setDefaults so that context ids win over the single-space default;
	 * any field still null afterwards gets its default.
	 */
	private void preInsert(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}
	
	/**
	 * Batch inserts reuse the single-insert preparation: key and timestamps first, then
	 * housekeeping and defaults.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		YFS_Item_Attr_Group_TypeBase aDBObject = (YFS_Item_Attr_Group_TypeBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
	}
	
	/**
	 * Parameters 1 to 16 follow the column list of the insert string; a void timestamp is bound as
	 * the null timestamp rather than as SQL NULL.
	 */
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
		YFS_Item_Attr_Group_TypeBase aDBObject = (YFS_Item_Attr_Group_TypeBase) entity;
		pstmt.setString(1, fixDBStringForPS(aDBObject.item_Attr_Group_Type_Key, false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.item_Attr_Group_Type, false));
		pstmt.setString(3, fixDBStringForPS(aDBObject.description, false));
		pstmt.setString(4, fixDBStringForPS(aDBObject.is_Single_Group, false));
		pstmt.setString(5, fixDBStringForPS(aDBObject.classification_Purpose_Code, false));
		pstmt.setString(6, fixDBStringForPS(aDBObject.is_Valid_For_Category, false));
		pstmt.setString(7, fixDBStringForPS(aDBObject.is_Valid_For_Classification, false));
		pstmt.setString(8, fixDBStringForPS(aDBObject.is_For_Maintenance, false));
		pstmt.setString(9, fixDBStringForPS(aDBObject.is_For_Selling, false));
		pstmt.setLong(10, aDBObject.lockid);
		if (YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(11, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(11, new Timestamp(aDBObject.createts.getTime()));
		}
		if (YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(12, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(12, new Timestamp(aDBObject.modifyts.getTime()));
		}
		pstmt.setString(13, fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString(14, fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString(15, fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString(16, fixDBStringForPS(aDBObject.modifyprogid, false));
	}

	/**
	 * Fills only missing timestamps with the database date; timestamps that are already set are
	 * kept.
	 */
	protected void setDBDates(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase obj) {
        if (obj.createts == null) {
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
        if (obj.modifyts == null) {
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }
	
	/**
	 * Applies the same string defaults as setDefaults but leaves timestamps alone; when called
	 * from preInsert after setDefaults, it finds nothing left to fill.
	 */
	protected void setStringDefaults(YFS_Item_Attr_Group_TypeBase obj) {
		if (obj.item_Attr_Group_Type_Key == null) {
			obj.item_Attr_Group_Type_Key = " ";
		}
		if (obj.item_Attr_Group_Type == null) {
			obj.item_Attr_Group_Type = " ";
		}
		if (obj.description == null) {
			obj.description = " ";
		}
		if (obj.is_Single_Group == null) {
			obj.is_Single_Group = "N";
		}
		if (obj.classification_Purpose_Code == null) {
			obj.classification_Purpose_Code = " ";
		}
		if (obj.is_Valid_For_Category == null) {
			obj.is_Valid_For_Category = "Y";
		}
		if (obj.is_Valid_For_Classification == null) {
			obj.is_Valid_For_Classification = "Y";
		}
		if (obj.is_For_Maintenance == null) {
			obj.is_For_Maintenance = "Y";
		}
		if (obj.is_For_Selling == null) {
			obj.is_For_Selling = "Y";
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
	
		protected void setNumberDefaults(YFS_Item_Attr_Group_TypeBase obj) {
	}
	/**
	 * Saves the entity and then each related child list. The two progress flags stop a nested call
	 * for the same entity from running while a save is under way; the finally clears
	 * updateInProgress even when a save throws.
	 */
	public void updateRecursive(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase obj) throws YFCDBException {
		if(obj.updateInProgress || obj.updateHangoffInProgress) {
			return;
		}
		try {
			obj.updateInProgress = true;
			// A new record goes through insert, otherwise through update. Either way the entity
			// needs a context: a new record always gets ctx, while an existing one gets it only if
			// it has none.
			if(obj.isNewRecord()) {
                		obj.setDBContext(ctx);
				obj.insert();
			} else {
				if(obj.getDBContext() == null) {
			    		obj.setDBContext(ctx);
				}
				obj.update();
			}
                    // Each attribute child receives this entity's ITEM_ATTR_GROUP_TYPE value
                    // before it is saved, so the link column follows the parent even when the
                    // parent's code changed; groups below do the same.
                    if (obj.Item_AttrList != null) {
                        for (Iterator i = obj.Item_AttrList.iterator(); i.hasNext();) {
                            YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
                    						cobj.setItem_Attr_Group_Type(obj.getItem_Attr_Group_Type());
                                            cobj.updateRecursive();
                        }
                    }
        			// Children removed from the list are deleted with the parent's
        			// cascade-validation setting. YFC0010, which delete raises when no row
        			// matched, is ignored so that a child that is already gone does not stop the
        			// save; any other error propagates.
        			if (obj.getDeletedItem_AttrList() != null) {
        				for (Iterator i = obj.getDeletedItem_AttrList().iterator(); i.hasNext();) {
        					YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
        					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
        					try {
        			cobj.deleteRecursive();
        					} catch (YFCException ex) {
        						if (!"YFC0010".equals(ex.getLastErrorCode())) {
        							throw ex;
        						}
        					}
        				}
        			}
                    if (obj.Item_Attr_GroupList != null) {
                        for (Iterator i = obj.Item_Attr_GroupList.iterator(); i.hasNext();) {
                            YFS_Item_Attr_Group cobj = (YFS_Item_Attr_Group) i.next();
                    						cobj.setItem_Attr_Group_Type(obj.getItem_Attr_Group_Type());
                                            cobj.updateRecursive();
                        }
                    }
        			if (obj.getDeletedItem_Attr_GroupList() != null) {
        				for (Iterator i = obj.getDeletedItem_Attr_GroupList().iterator(); i.hasNext();) {
        					YFS_Item_Attr_Group cobj = (YFS_Item_Attr_Group) i.next();
        					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
        					try {
        			cobj.deleteRecursive();
        					} catch (YFCException ex) {
        						if (!"YFC0010".equals(ex.getLastErrorCode())) {
        							throw ex;
        						}
        					}
        				}
        			}
                    // Locale children receive the parent's key, not its code, matching the key
                    // join used in getWhereClauseNode.
                    if (obj.Item_Attr_Grp_Type_LocaleList != null) {
                        for (Iterator i = obj.Item_Attr_Grp_Type_LocaleList.iterator(); i.hasNext();) {
                            YFS_Item_Attr_Grp_Type_Locale cobj = (YFS_Item_Attr_Grp_Type_Locale) i.next();
                    						cobj.setItem_Attr_Group_Type_Key(obj.getItem_Attr_Group_Type_Key());
                                            cobj.updateRecursive();
                        }
                    }
        			if (obj.getDeletedItem_Attr_Grp_Type_LocaleList() != null) {
        				for (Iterator i = obj.getDeletedItem_Attr_Grp_Type_LocaleList().iterator(); i.hasNext();) {
        					YFS_Item_Attr_Grp_Type_Locale cobj = (YFS_Item_Attr_Grp_Type_Locale) i.next();
        					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
        					try {
        			cobj.deleteRecursive();
        					} catch (YFCException ex) {
        						if (!"YFC0010".equals(ex.getLastErrorCode())) {
        							throw ex;
        						}
        					}
        				}
        			}
		} finally {
		    obj.updateInProgress = false;
		}
	}

	final void basicUpdate(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) throws YFCDBException {
		update(ctx, aDBObject, null);
	}

    /**
     * Writes without the optimistic check: a lockid of -1 makes update leave LOCKID out of the
     * WHERE clause. Nothing happens for null or unchanged entities.
     */
    public void updateNoCheck(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) throws YFCDBException {	
		if (aDBObject == null || !aDBObject.hasChanged()) {	
			return;	
		}
		aDBObject.setLockid(-1L);
        update(ctx, aDBObject, null);
    }

    /**
     * Checks against the lockid the entity was loaded with and writes newLockid, the value the
     * caller set, as the new LOCKID. Example: loaded with 4, caller sets 9, giving SET LOCKID = 9
     * and WHERE LOCKID = 4. With no recorded old value, -1 turns the check off.
     */
    public void updateWithLockid(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) throws YFCDBException {	
		if (aDBObject == null || !aDBObject.hasChanged()) {	
			return;	
		}	
		// getOldValue gives the lockid recorded before the caller's change, or null when none was
		// recorded.
		Long oldLockid = (Long) aDBObject.getOldValue("Lockid");	
		Long newLockid = aDBObject.getLockid();	
		if (oldLockid == null) {	
			aDBObject.setLockid(-1L);	
		} else {	
			aDBObject.setLockid(oldLockid);	
		}	
		update(ctx, aDBObject, newLockid);	
    }

	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		update(ctx, (YFS_Item_Attr_Group_TypeBase)aDBObject);
	}
	/**
	 * The usual update entry point: it attaches the context if needed and goes through
	 * basicUpdate, so the next lockid comes from getNextLockId.
	 */
	public void update(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) throws YFCDBException {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicUpdate(ctx, aDBObject);
	}

	/**
	 * Core update. A changed entity has its modify fields stamped and its extensions run, then
	 * gets a SET list built from its changed flags. Exactly one row must match the key and, unless
	 * lockid is -1, the old LOCKID.
	 */
	final void update(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject, Long newLockid) throws YFCDBException {
		if(suppressHistory(ctx, "update")){
			throw new YFCException("YCP0441");
		}
		// Hang-off processing happens before the change check, so it runs even when this entity
		// has nothing to write; a null or unchanged entity then returns without SQL.
		updateHangoffRecursive(ctx,aDBObject);
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}
		// These three fields are overwritten from the context on every update, whatever the caller
		// set.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		
		if (!DISABLE_EXTENSIONS) {	
			invokeDataSecurityExtensions(ctx,"beforeUpdate", aDBObject);	
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Attr_Group_TypeDBHome.BEFORE_DB_UPDATE", aDBObject);	
		}
		
		// Read after the extensions have run, so a lockid changed by an extension decides whether
		// the check is made.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
		
		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		// Removing the first character is always valid here: getPreparedStatementForUpdate always
		// appends ",LOCKID = ? ", so the buffer starts with a comma.
		updclause.deleteCharAt(0); // get rid of the beginning comma in the string buffer
		updclause.insert(0, "update " + getSQLComment() + ' ' + getTableName() + "  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0); // get rid of the beginning comma in the string buffer
		updclauseLog.insert(0, "update " + getSQLComment() + ' ' + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");
		
		// With the check on, the statement ends "WHERE  LOCKID = ?  AND ITEM_ATTR_GROUP_TYPE_KEY=
		// ? "; without it, only the key condition remains.
		if(lockidCheck){
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("ITEM_ATTR_GROUP_TYPE_KEY= ? ");
        updclauseLog.append("ITEM_ATTR_GROUP_TYPE_KEY= ? ");
		
		String updateLog = updclauseLog.toString();		
		startTimer("YFS_Item_Attr_Group_TypeDBHome.update");
		sqlLog(updateLog);
		
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());
			int paramIndex = 1;
			// Binding must follow getPreparedStatementForUpdate exactly. Example: with flags 2,
			// 11, 13 and 15 set and the check on, parameter 1 is DESCRIPTION, 2 the new LOCKID, 3
			// MODIFYTS, 4 MODIFYUSERID, 5 MODIFYPROGID, 6 the old lockid and 7 the key.
			if (aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Type != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Attr_Group_Type, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(2) && aDBObject.description != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.description, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(3) && aDBObject.is_Single_Group != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_Single_Group, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(4) && aDBObject.classification_Purpose_Code != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.classification_Purpose_Code, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(5) && aDBObject.is_Valid_For_Category != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_Valid_For_Category, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(6) && aDBObject.is_Valid_For_Classification != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_Valid_For_Classification, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(7) && aDBObject.is_For_Maintenance != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_For_Maintenance, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(8) && aDBObject.is_For_Selling != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.is_For_Selling, false));
				paramIndex++;
			}			long lock;
			// Computed by the same rule that getPreparedStatementForUpdate uses for the LOCKID
			// value in its log text.
			lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
			pstmt.setLong(paramIndex, lock);
			paramIndex++;
			aDBObject.fireLockIdChange(lock);
			// Mirrors the placeholder rule of flags bit 11 plus a non-null modifyts; a void but
			// non-null modifyts is bound as the null timestamp, so the number of bound values
			// still matches the placeholders.
			if (aDBObject.flags.get(11)) {
				if (YFCCommon.isVoid(aDBObject.modifyts)) {
					if (aDBObject.modifyts != null) {
						pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
						paramIndex++;
						
					}
				} else {
					pstmt.setTimestamp(paramIndex, new Timestamp(
									aDBObject.modifyts.getTime()));	
					paramIndex++;
				}
			}
			if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
				paramIndex++;
			}
			// aDBObject.lockid still holds the old value here; it is replaced by lock only after
			// the row count checks out.
			if(lockidCheck){
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}
			// The key is the final parameter, bound after the optional old lockid to match the
			// order of the WHERE clause.
			setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.item_Attr_Group_Type_Key, false, true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or the stored LOCKID no longer equals the old value;
			// either way YFC0009 is thrown and the entity keeps its old lockid and flags.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is ["+ updateLog +"]");
				throw yex;
			}
			// After success the change marks are cleared and the entity takes the new lockid,
			// ready for the next optimistic update.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
					getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			endTimer("YFS_Item_Attr_Group_TypeDBHome.update", updateLog);
			closeStatement(pstmt);
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					"dbclasses.YFS_Item_Attr_Group_TypeDBHome.AFTER_DB_UPDATE",
					aDBObject);
		}
	}

	
    public int updateWithWhere(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}
	/**
	 * Updates every row matching the builder's where clause with the entity's changed values,
	 * written as literal text rather than placeholders; only the builder's own values are bound.
	 * Returns the row count, or 0 for a null or unchanged entity. Only the data-security extension
	 * runs, not the before-update or after-update extension points.
	 */
	public int updateWithWhere(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {
		if(suppressHistory(ctx, "updateWithWhere")){
			throw new YFCException("YCP0441");
		}
		if (pltQryBuilder != null) {
			// From here on the method works on pltQryBuilder.clone(), so the builder read below is
			// not the caller's object.
			pltQryBuilder = pltQryBuilder.clone();
		}
		updateHangoffRecursive(ctx,aDBObject);
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return 0;
		}
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,"beforeUpdateWithWhere", pltQryBuilder);
		}
		
		boolean lockidCheck = aDBObject.getLockid() != -1;
		
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;
		int euRetVal = 0;
		// An empty string is written as a single space between the quotes, matching the
		// single-space default used on insert.
		if (aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Type != null) {
			updclause.append(",ITEM_ATTR_GROUP_TYPE = ");
			updclause.append('\'');
			if (aDBObject.item_Attr_Group_Type.length() != 0) {
				updclause.append(fixDBString(aDBObject.item_Attr_Group_Type, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(2) && aDBObject.description != null) {
			updclause.append(",DESCRIPTION = ");
			updclause.append('\'');
			if (aDBObject.description.length() != 0) {
				updclause.append(fixDBString(aDBObject.description, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(3) && aDBObject.is_Single_Group != null) {
			updclause.append(",IS_SINGLE_GROUP = ");
			updclause.append('\'');
			if (aDBObject.is_Single_Group.length() != 0) {
				updclause.append(fixDBString(aDBObject.is_Single_Group, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(4) && aDBObject.classification_Purpose_Code != null) {
			updclause.append(",CLASSIFICATION_PURPOSE_CODE = ");
			updclause.append('\'');
			if (aDBObject.classification_Purpose_Code.length() != 0) {
				updclause.append(fixDBString(aDBObject.classification_Purpose_Code, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(5) && aDBObject.is_Valid_For_Category != null) {
			updclause.append(",IS_VALID_FOR_CATEGORY = ");
			updclause.append('\'');
			if (aDBObject.is_Valid_For_Category.length() != 0) {
				updclause.append(fixDBString(aDBObject.is_Valid_For_Category, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(6) && aDBObject.is_Valid_For_Classification != null) {
			updclause.append(",IS_VALID_FOR_CLASSIFICATION = ");
			updclause.append('\'');
			if (aDBObject.is_Valid_For_Classification.length() != 0) {
				updclause.append(fixDBString(aDBObject.is_Valid_For_Classification, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(7) && aDBObject.is_For_Maintenance != null) {
			updclause.append(",IS_FOR_MAINTENANCE = ");
			updclause.append('\'');
			if (aDBObject.is_For_Maintenance.length() != 0) {
				updclause.append(fixDBString(aDBObject.is_For_Maintenance, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(8) && aDBObject.is_For_Selling != null) {
			updclause.append(",IS_FOR_SELLING = ");
			updclause.append('\'');
			if (aDBObject.is_For_Selling.length() != 0) {
				updclause.append(fixDBString(aDBObject.is_For_Selling, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		
		// With forceLockid, the entity's own lockid is written, and only if flags bit 9 is set.
		// Otherwise each matched row's LOCKID is raised by 1 in the database, starting from that
		// row's own value.
		if (forceLockid) {
			if (aDBObject.flags.get(9)) {
					updclause.append(",LOCKID = ");
					updclause.append(aDBObject.lockid);
			}
		} else {
			updclause.append(",LOCKID = LOCKID + 1");
		}

		if (aDBObject.flags.get(11) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
					updclause.append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		
		
		// The leading comma always exists when forceLockid is false, because the LOCKID increment
		// is always appended.
		updclause.deleteCharAt(0); // get rid of the beginning comma in the string buffer
		updclause.insert(0, "update " + getSQLComment() + ' ' + getTableName() + "  set ");
		
		// A void builder adds no WHERE text, so the update then applies to every row of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}
		
		startTimer("YFS_Item_Attr_Group_TypeDBHome.update");
		sqlLog(updclause);
		
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				YFS_Item_Attr_Group_TypeDBHome.super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			// Any row count is accepted and returned; the entity's flags are cleared, but its
			// lockid field is not changed.
			euRetVal = pstmt.executeUpdate();
			aDBObject.setFlags(false);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
					getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_Attr_Group_TypeDBHome.update", updclause.toString());
			closeStatement(pstmt);
		}
        return euRetVal;
	}

    /**
     * Deletes without the LOCKID check by setting lockid to -1 first; this path also skips the
     * data-security extension that basicDelete runs.
     */
    public void deleteNoCheck(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) throws YFCDBException {	
        aDBObject.setLockid(-1L);
        delete(ctx, aDBObject, true);
    }	
	
	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		delete(ctx, (YFS_Item_Attr_Group_TypeBase)aDBObject);
	}
	/**
	 * Normal delete path: attaches the context if it is missing and goes through basicDelete,
	 * which runs the data-security check before the delete.
	 */
	public void delete(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicDelete(ctx, aDBObject);
	}

	/**
	 * Deletes the single row with this key, also requiring the stored LOCKID to match unless
	 * lockid is -1; before-delete and after-delete extension points surround the statement.
	 */
	public void delete(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject, boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(
				getSQLComment()).append("  FROM ").append(getTableName())
				.append(" WHERE ");

		if(suppressHistory(ctx, "delete")){
			throw new YFCException("YCP0442");
		}
		if (!DISABLE_EXTENSIONS) {
    			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YFS_Item_Attr_Group_TypeDBHome.BEFORE_DB_DELETE", aDBObject);
		}
		
		// As in update, a lockid of -1 drops the LOCKID condition; deleteNoCheck relies on this.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		if(lockidCheck){
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("ITEM_ATTR_GROUP_TYPE_KEY= ? ");
		PreparedStatement stmt = null;
		try {
			startTimer("YFS_Item_Attr_Group_TypeDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if(lockidCheck){
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			}
			
			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.item_Attr_Group_Type_Key, false, true);
			// Anything other than one row raises YFC0010; the cascading methods catch this code so
			// that children that are already gone are tolerated.
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
					getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_Attr_Group_TypeDBHome.delete",
					deleteStmt.toString());
			closeStatement(stmt);
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					"dbclasses.YFS_Item_Attr_Group_TypeDBHome.AFTER_DB_DELETE",
					aDBObject);
		}
	}
	/**
	 * Deletes every row the builder selects and returns how many were removed. Unlike delete, it
	 * runs the data-security extension itself, on the cloned builder.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if (pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
        }
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,"beforeDeleteWithWhere", pltQryBuilder);
		}
		
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(
				getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// A void builder adds no WHERE text, so the statement removes every row of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		
		// suppressHistory is checked after the builder was cloned and the data-security extension
		// ran, but before anything executes.
		if(suppressHistory(ctx, "deleteWithWhere")){
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			startTimer("YFS_Item_Attr_Group_TypeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				YFS_Item_Attr_Group_TypeDBHome.super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			euRetVal =  pstmt.executeUpdate();
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_Attr_Group_TypeDBHome.delete", deleteStmt.toString());
			closeStatement(pstmt);
		}
        return euRetVal;
	}

	/**
	 * Runs the data-security extension first, then delete, which also checks LOCKID unless lockid
	 * is -1.
	 */
	final void basicDelete(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) throws YFCDBException {
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,"beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}

	/**
	 * Uses the same statement as delete but without the data-security extension that basicDelete
	 * adds.
	 */
	public void purge(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) {
		delete(ctx, aDBObject, false);
	}

	/**
	 * Deletes children before the parent: attributes, then groups, then locale rows, each with the
	 * parent's cascade-validation setting. A child that reports YFC0010 is skipped; any other
	 * error stops the cascade, and the deletions already issued stay issued.
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase obj) throws YFCDBException {
		try {
			for (Iterator i = obj.getItem_AttrList().iterator(); i.hasNext();) {
				YFS_Item_Attr cobj = (YFS_Item_Attr) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
			cobj.deleteRecursive();
				} catch (YFCException ex) {
					if (!"YFC0010".equals(ex.getLastErrorCode())) {
						throw ex;
					}
				}
			}
			for (Iterator i = obj.getItem_Attr_GroupList().iterator(); i.hasNext();) {
				YFS_Item_Attr_Group cobj = (YFS_Item_Attr_Group) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
			cobj.deleteRecursive();
				} catch (YFCException ex) {
					if (!"YFC0010".equals(ex.getLastErrorCode())) {
						throw ex;
					}
				}
			}
			for (Iterator i = obj.getItem_Attr_Grp_Type_LocaleList().iterator(); i.hasNext();) {
				YFS_Item_Attr_Grp_Type_Locale cobj = (YFS_Item_Attr_Grp_Type_Locale) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
			cobj.deleteRecursive();
				} catch (YFCException ex) {
					if (!"YFC0010".equals(ex.getLastErrorCode())) {
						throw ex;
					}
				}
			}
			
			// The parent's own delete comes last so that its children are removed first; the
			// context is attached only if it is missing.
			if (obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
			obj.delete();
		} catch (Throwable e) {
			throw e;
		}

	}
	
	public void resetCache(YFCDBContext ctx) {
		
	}
	/**
	 * Writes two texts in step: updclause gets placeholders, and updclauseLog gets the same
	 * columns with literal values for logging. The columns and their order are those that update
	 * binds, so a change here needs the same change there.
	 */
	private void getPreparedStatementForUpdate(YFS_Item_Attr_Group_TypeBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
		if (aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Type != null) {
			updclause.append(",ITEM_ATTR_GROUP_TYPE = ? ");
			updclauseLog.append(",ITEM_ATTR_GROUP_TYPE = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Attr_Group_Type.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.item_Attr_Group_Type, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(2) && aDBObject.description != null) {
			updclause.append(",DESCRIPTION = ? ");
			updclauseLog.append(",DESCRIPTION = ");
			updclauseLog.append('\'');
			if (aDBObject.description.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.description, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(3) && aDBObject.is_Single_Group != null) {
			updclause.append(",IS_SINGLE_GROUP = ? ");
			updclauseLog.append(",IS_SINGLE_GROUP = ");
			updclauseLog.append('\'');
			if (aDBObject.is_Single_Group.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.is_Single_Group, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(4) && aDBObject.classification_Purpose_Code != null) {
			updclause.append(",CLASSIFICATION_PURPOSE_CODE = ? ");
			updclauseLog.append(",CLASSIFICATION_PURPOSE_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.classification_Purpose_Code.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.classification_Purpose_Code, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(5) && aDBObject.is_Valid_For_Category != null) {
			updclause.append(",IS_VALID_FOR_CATEGORY = ? ");
			updclauseLog.append(",IS_VALID_FOR_CATEGORY = ");
			updclauseLog.append('\'');
			if (aDBObject.is_Valid_For_Category.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.is_Valid_For_Category, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(6) && aDBObject.is_Valid_For_Classification != null) {
			updclause.append(",IS_VALID_FOR_CLASSIFICATION = ? ");
			updclauseLog.append(",IS_VALID_FOR_CLASSIFICATION = ");
			updclauseLog.append('\'');
			if (aDBObject.is_Valid_For_Classification.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.is_Valid_For_Classification, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(7) && aDBObject.is_For_Maintenance != null) {
			updclause.append(",IS_FOR_MAINTENANCE = ? ");
			updclauseLog.append(",IS_FOR_MAINTENANCE = ");
			updclauseLog.append('\'');
			if (aDBObject.is_For_Maintenance.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.is_For_Maintenance, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(8) && aDBObject.is_For_Selling != null) {
			updclause.append(",IS_FOR_SELLING = ? ");
			updclauseLog.append(",IS_FOR_SELLING = ");
			updclauseLog.append('\'');
			if (aDBObject.is_For_Selling.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.is_For_Selling, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		
		// LOCKID is always set, which also guarantees a leading comma for update to remove.
		updclause.append(",LOCKID = ? ");
		
		long lockTmp;
		// A newLockid supplied by the caller is used as it is; otherwise getNextLockId derives the
		// next value from the current one.
		lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid
			.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		if (aDBObject.flags.get(11) && aDBObject.modifyts != null) {
			
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
					updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
	}
	
    protected void updateHangoffRecursive(YFCDBContext ctx,YFS_Item_Attr_Group_TypeBase obj) throws YFCDBException {

	    // Returns at once for null, or when hang-off processing for this entity is already under
	    // way; the flag is cleared in the finally block.
	    if (obj == null || obj.updateHangoffInProgress) {
		return ;
	    }

	    try {
		obj.updateHangoffInProgress = true ;
					        } finally {
		obj.updateHangoffInProgress = false;
	    }
			    
	}

	/**
	 * Adds an update of the entity to the batch, resolving the partition for
	 * this table first.
	 */
	public void addToBatch(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject)
			throws YFCDBException {
		// The partition pushed here is popped in the finally block, so the resolver is restored
		// even when binding fails; TableName is added as a fact while the partition is pushed.
		String partitionID = ctx.getPoolResolver().pushPartition(
				"addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionID);
		}
	}

	/**
	 * Binds the entity's changed values to the batched update statement and
	 * executes the batch once it reaches the configured batch size.
	 */
	private void internal_addToBatch(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject)
			throws YFCDBException {

		// Collects updates into per-statement JDBC batches stored on the context. The statement
		// text, built from the entity's changed flags, is the cache key, so entities that change
		// different column sets get different PreparedStatements, each with its own pending count
		// in a BatchHelper.
		int counter = getBatchSize(ctx);
		int count = 0;
		// The modify fields are stamped before the statement text is built, because that text
		// depends on which flags are set.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		String updstmt = getPreparedStatement(ctx,aDBObject);

		PreparedStatement pstmt = null;
		// The map layout is table name to a map from statement text to BatchHelper. Both levels
		// are written back at the end, so a newly created inner map is stored on first use.
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
		if (YFCCommon.isVoid(entityMap)) {
			entityMap = new HashMap();
		}
		// An existing helper supplies both the statement and its pending count; otherwise a fresh
		// helper is made here and filled at the end.
		BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
		if (!YFCCommon.isVoid(helper)) {
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}

		// A new statement is prepared when no helper existed yet, with its pending count starting
		// at 0.
		if (YFCCommon.isVoid(pstmt)) {
			try {
				count = 0;
				pstmt = prepareCall(ctx,updstmt);
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex,
						ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}

		try {
			List clobList = null;
			List blobList = null;
			// flagCount is both the placeholder index and the running count, so it must visit the
			// columns in the order that getPreparedStatement lists them.
			int flagCount=0; 
			if (aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Type != null) {
				flagCount++;
				if (aDBObject.item_Attr_Group_Type.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Attr_Group_Type, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(2) && aDBObject.description != null) {
				flagCount++;
				if (aDBObject.description.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.description, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(3) && aDBObject.is_Single_Group != null) {
				flagCount++;
				if (aDBObject.is_Single_Group.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.is_Single_Group, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(4) && aDBObject.classification_Purpose_Code != null) {
				flagCount++;
				if (aDBObject.classification_Purpose_Code.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.classification_Purpose_Code, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(5) && aDBObject.is_Valid_For_Category != null) {
				flagCount++;
				if (aDBObject.is_Valid_For_Category.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.is_Valid_For_Category, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(6) && aDBObject.is_Valid_For_Classification != null) {
				flagCount++;
				if (aDBObject.is_Valid_For_Classification.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.is_Valid_For_Classification, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(7) && aDBObject.is_For_Maintenance != null) {
				flagCount++;
				if (aDBObject.is_For_Maintenance.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.is_For_Maintenance, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(8) && aDBObject.is_For_Selling != null) {
				flagCount++;
				if (aDBObject.is_For_Selling.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.is_For_Selling, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			long lock;
			lock = getNextLockId(aDBObject.lockid);
			flagCount++;
			// LOCKID is bound as text here, not with setLong as in update. The entity's own lockid
			// is not changed, because the old value is still needed for the WHERE clause.
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);
			// Unlike update, the batch statement can also set CREATETS, CREATEUSERID and
			// CREATEPROGID when their flags bits 10, 12 and 14 are set.
			if (aDBObject.flags.get(10) && aDBObject.createts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.createts);
			}
			if (aDBObject.flags.get(11) && aDBObject.modifyts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			}
			if (aDBObject.flags.get(12) && aDBObject.createuserid != null) {
				flagCount++;
				if (aDBObject.createuserid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
				flagCount++;
				if (aDBObject.modifyuserid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(14) && aDBObject.createprogid != null) {
				flagCount++;
				if (aDBObject.createprogid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
				flagCount++;
				if (aDBObject.modifyprogid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			// The last two placeholders are the key and then the entity's current lockid, in the
			// order of the WHERE clause that getPreparedStatement builds.
			flagCount++;
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
			flagCount++;
			// String.valueOf gives the decimal text of the old lockid, so 4 becomes "4"; the new
			// value bound earlier is what the row will hold.
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
			pstmt
					.addBatch();
			// Example with a batch size of 3: the first two calls only add, the third executes all
			// three, clears the batch and sets the count to 0. Rows added after that stay pending
			// in the stored statement.
			if (counter == ++count) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			// The helper and both maps are written back after each call, so the next call for the
			// same statement text continues the count.
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex,
					ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
	}
	/**
	 * Builds the batch update text. The result is also the cache key in internal_addToBatch, so
	 * two entities with the same changed columns share one PreparedStatement. The WHERE part
	 * always checks both the key and LOCKID.
	 */
	private String getPreparedStatement(YFCDBContext ctx, YFS_Item_Attr_Group_TypeBase aDBObject) {
		PreparedStatement pstmt = null;
		StringBuffer stmt = new StringBuffer();
		if (aDBObject.flags.get(1) && aDBObject.item_Attr_Group_Type != null) {
			stmt.append(",ITEM_ATTR_GROUP_TYPE = ? ");
		}
		if (aDBObject.flags.get(2) && aDBObject.description != null) {
			stmt.append(",DESCRIPTION = ? ");
		}
		if (aDBObject.flags.get(3) && aDBObject.is_Single_Group != null) {
			stmt.append(",IS_SINGLE_GROUP = ? ");
		}
		if (aDBObject.flags.get(4) && aDBObject.classification_Purpose_Code != null) {
			stmt.append(",CLASSIFICATION_PURPOSE_CODE = ? ");
		}
		if (aDBObject.flags.get(5) && aDBObject.is_Valid_For_Category != null) {
			stmt.append(",IS_VALID_FOR_CATEGORY = ? ");
		}
		if (aDBObject.flags.get(6) && aDBObject.is_Valid_For_Classification != null) {
			stmt.append(",IS_VALID_FOR_CLASSIFICATION = ? ");
		}
		if (aDBObject.flags.get(7) && aDBObject.is_For_Maintenance != null) {
			stmt.append(",IS_FOR_MAINTENANCE = ? ");
		}
		if (aDBObject.flags.get(8) && aDBObject.is_For_Selling != null) {
			stmt.append(",IS_FOR_SELLING = ? ");
		}
		
		stmt.append(",LOCKID = ? ");
		// These three creation columns appear only in the batch text, matching the binds at flags
		// 10, 12 and 14 in internal_addToBatch.
		if (aDBObject.flags.get(10) && aDBObject.createts != null) {
			stmt.append(",CREATETS = ? ");
		}
		if (aDBObject.flags.get(11) && aDBObject.modifyts != null) {
			stmt.append(",MODIFYTS = ? ");
		}
		if (aDBObject.flags.get(12) && aDBObject.createuserid != null) {
			stmt.append(",CREATEUSERID = ? ");
		}
		if (aDBObject.flags.get(13) && aDBObject.modifyuserid != null) {
			stmt.append(",MODIFYUSERID = ? ");
		}
		if (aDBObject.flags.get(14) && aDBObject.createprogid != null) {
			stmt.append(",CREATEPROGID = ? ");
		}
		if (aDBObject.flags.get(15) && aDBObject.modifyprogid != null) {
			stmt.append(",MODIFYPROGID = ? ");
		}
		stmt.deleteCharAt(0); // get rid of the beginning comma in the string buffer
		stmt.insert(0, "update " + getSQLComment() + ' ' + getTableName() + "  set ");
		stmt.append(" WHERE ");
		// Key first and LOCKID second, the same order in which internal_addToBatch binds its last
		// two parameters.
		stmt.append("ITEM_ATTR_GROUP_TYPE_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}

}
