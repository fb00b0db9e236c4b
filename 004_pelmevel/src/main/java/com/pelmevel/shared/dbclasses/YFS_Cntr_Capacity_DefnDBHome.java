/*
 * Maps rows of the YFS_CNTR_CAPACITY_DEFN table to YFS_Cntr_Capacity_Defn entities through one
 * shared home instance that builds select, insert, update, delete and batch-update SQL. Reads go
 * from a where string or PLTQueryBuilder through the inherited selectEntityWithWhereClause and
 * listEntitiesWithWhereClause, and then into getObjectFromRS, which fills entity fields by column
 * name. Single-row insert, update and delete fill housekeeping fields first, run registry
 * extension points around the statement, and guard rows through the LOCKID column. Entity flag
 * bits 0 to 10 follow the column order: key, item key, size code, quantity, lockid, createts,
 * modifyts, createuserid, modifyuserid, createprogid and modifyprogid.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every SQL method here names the table through getTableName() and qualifies columns with
 * getTableCode(). Both return the same literal, so a qualified column reads
 * YFS_CNTR_CAPACITY_DEFN.ITEM_KEY.
 */
@SuppressWarnings("unused")
public class YFS_Cntr_Capacity_DefnDBHome
	extends YFCEntityDBHome {
	/**
	 * Static initialisers run in textual order, so this field is set before the static block below
	 * reads getInstance(). That block therefore never registers null.
	 */
	protected static YFS_Cntr_Capacity_DefnDBHome _instance = new YFS_Cntr_Capacity_DefnDBHome();

	/**
	 * Replaces the instance returned by later getInstance() calls. The registration made by the
	 * static block keeps the instance that existed when the class was initialised.
	 */
	public static void setInstance(YFS_Cntr_Capacity_DefnDBHome val) {
		_instance = val;
	}
	public static YFS_Cntr_Capacity_DefnDBHome getInstance() {
		return _instance;
	}

	static {
	    // Runs once at class initialisation and registers this home with YFCEntityDBHome under the
	    // key YFS_CNTR_CAPACITY_DEFN.
	    YFCEntityDBHome.setBaseDBHomeInstance("YFS_CNTR_CAPACITY_DEFN", getInstance());
	}
	/**
	 * Attribute names of the six audit columns. listWithWhereWithoutHKFields passes this set as
	 * the exclusion list, so the column set for that query is computed without them.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	static {
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}

	/**
	 * MASTER is the only table type reported through getSupportedTableTypes, and every call
	 * returns this same array object.
	 */
	private static final String[] supportedTableTypes = { "MASTER" };

	/**
	 * Registry keys for the extension points invoked around single-row insert, update and delete.
	 * Each key is passed to YFCExtensionPointRegistry.invokeExtensions together with the entity,
	 * and the call is skipped when DISABLE_EXTENSIONS is set.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Cntr_Capacity_DefnDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Cntr_Capacity_DefnDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Cntr_Capacity_DefnDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Cntr_Capacity_DefnDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Cntr_Capacity_DefnDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Cntr_Capacity_DefnDBHome.AFTER_DB_DELETE";
	/**
	 * Null means no default ordering. When a caller passes a void order-by, both ordered
	 * listWithWhere variants fall back to this value and then append nothing.
	 */
	public static final String DEFAULT_ORDER_BY = null;
	
	// protected constructor to disallow creation of instances of this class from outside.
	protected YFS_Cntr_Capacity_DefnDBHome() {
		// Each construction reads the attribute map from a class-path resource in this class's
		// package.
		loadAttributes(YFS_Cntr_Capacity_DefnDBHome.class.getResourceAsStream("YFS_Cntr_Capacity_DefnAttributeMap.ser"));
	}
	public String getTableCode() {
		return "YFS_CNTR_CAPACITY_DEFN";
	}
	public String getTableName() {
		return "YFS_CNTR_CAPACITY_DEFN";
	}
	protected boolean isKeyRandomized() {
		return false;
	}
	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}
	/**
	 * Builds a new single-element array on every call, so a caller that changes the result does
	 * not affect later calls.
	 */
	public String[] getPrimaryKeyAttrNames() {
		return new String[] { "CntrCapacityDefnKey" };
	}
	public boolean isEntityConfiguredForTS() {
		return false;
	}
	public String getEntityName() {
		return "Cntr_Capacity_Defn";
	}
	/**
	 * Creates entities through YFS_Cntr_Capacity_Defn.newInstance with the given context, the same
	 * factory getObjectFromRS uses before filling fields.
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Cntr_Capacity_Defn.newInstance(ctx);
	}

	public String getXMLName() {
		return "CntrCapacityDefn";
	}
	public String getListXMLName() {
		return "CntrCapacityDefnList";
	}
	public boolean isHistory() {
		return false;
	}

	/**
	 * These overloads default to no row lock (forUpd false, wait false) and a null column set. All
	 * of them lead into the five-argument form, which casts the result of
	 * selectEntityWithWhereClause.
	 */
	public YFS_Cntr_Capacity_Defn selectWithWhere(YFCDBContext ctx, String aWhereClause)
		throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause,  (Set) null);
	}


	public YFS_Cntr_Capacity_Defn selectWithWhere(YFCDBContext ctx, String aWhereClause,
		Set columns)
		throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}


	public YFS_Cntr_Capacity_Defn selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd,
		boolean wait)
		throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, (Set) null);
	}
	public YFS_Cntr_Capacity_Defn selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd,
		boolean wait, Set columns) {
		return (YFS_Cntr_Capacity_Defn) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}


	/**
	 * Same chain as the string overloads, but the filter comes as a PLTQueryBuilder, which keeps
	 * its column values apart from the SQL text.
	 */
	public YFS_Cntr_Capacity_Defn selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder)
		throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder,  (Set) null);
	}


	public YFS_Cntr_Capacity_Defn selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder,
		Set columns)
		throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}


	public YFS_Cntr_Capacity_Defn selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd,
		boolean wait)
		throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, (Set) null);
	}
	public YFS_Cntr_Capacity_Defn selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd,
		boolean wait, Set columns) {
		return (YFS_Cntr_Capacity_Defn) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList,
		int aMaxRows)
		throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, (Set) null);
	}


	/**
	 * The order-by text is appended to the where string after one space, exactly as given, so it
	 * becomes the tail of the SQL. With a void argument and DEFAULT_ORDER_BY null, the where
	 * string is passed on unchanged.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
		String sOrderBy, List aList,
		int aMaxRows, Set columns)
		throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		if (!YFCCommon.isVoid(orderBy)) {
			aWhereClause = aWhereClause + " " + orderBy;
		}
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
	}


	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows)
		throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, (Set) null);
	}


	/**
	 * Switches the context to uncommitted reads for a single list call and restores the previous
	 * level in finally. If reading the current level throws, level stays -1 and no reset is
	 * attempted.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if (level != -1) {
				resetIsolationLevel(ctx, level);
			}
		}
	}


	/**
	 * Allocates a new ArrayList, lets the void overload fill it, and returns that list to the
	 * caller.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns)
		throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList,
		int aMaxRows)
		throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, (Set) null);
	}
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList,
		int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
		String orderBy, List aList,
		int aMaxRows)
		throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, (Set) null);
	}


	/**
	 * Builds a new PLTQueryBuilder from the caller's builder and appends the ordering to the new
	 * one, so appendOrderBy is never called on pltQryBuilder itself. With no ordering, the
	 * original builder is passed through as it is.
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
		String sOrderBy, List aList,
		int aMaxRows, Set columns)
		throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		PLTQueryBuilder qb = pltQryBuilder;
		if (!YFCCommon.isVoid(orderBy)) {
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}


	public List<YFS_Cntr_Capacity_Defn> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
		int aMaxRows)
		throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, (Set) null);
	}


	public List<YFS_Cntr_Capacity_Defn> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
		int aMaxRows, Set columns)
		throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList,
		int aMaxRows)
		throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, (Set) null);
	}
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList,
		int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
	}

	/**
	 * Converts the exclusion set into an explicit column set via getColumnSetAfterExclusion, then
	 * runs an ordinary listWithWhere with that set.
	 */
	public List<YFS_Cntr_Capacity_Defn> listWithWhereExcludeColumns(YFCDBContext ctx, 
		PLTQueryBuilder pltQryBuilder,
		int aMaxRows, Set<String> columnsToExclude) {
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	public List<YFS_Cntr_Capacity_Defn> listWithWhereWithoutHKFields(YFCDBContext ctx, 
		PLTQueryBuilder pltQryBuilder,
		int aMaxRows) {
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}


	/**
	 * PLTQueryBuilder version of the string method above. It uses the same -1 sentinel, which
	 * skips the reset when the isolation level could not be read.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx,
		PLTQueryBuilder pltBuilder,
		int aMaxRows) {
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, pltBuilder, aMaxRows);
		} finally {
			if (level != -1) {
				resetIsolationLevel(ctx, level);
			}
		}
	}

	/**
	 * Reads rows until aMaxRows are taken, the result set ends, or objectlist.add returns false.
	 * The row limit is tested before rs.next(), so hitting the limit never moves the cursor past
	 * the last row used. Column names are read from the metadata once, on the first row, and
	 * reused for the rest. Example: aMaxRows 2 over five rows yields two entities and leaves the
	 * cursor on row two.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows)
		throws SQLException {
		int rnum = 0;
		rs.getMetaData();
		boolean keepGoing;
		List columnNames = null;
		for (keepGoing = true; (rnum < aMaxRows) && rs.next() && keepGoing; rnum++) {
		    // Set the columns from the result set being iterated over
		    if (columnNames == null)
		        columnNames = getColumns(rs.getMetaData());
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
		}
	}

	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate)
		throws SQLException {
		YFS_Cntr_Capacity_Defn retVal;
		retVal = (YFS_Cntr_Capacity_Defn) getObjectFromRS(ctx, rs);
		return retVal;
	}

	/**
	 * Entities built from a row are marked as not new, so updateRecursive later takes the update
	 * path for them instead of insert. When the context has an auditor, it is registered as a
	 * property change listener before any field is filled.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)
		throws SQLException {
		YFS_Cntr_Capacity_DefnBase retVal = YFS_Cntr_Capacity_Defn.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal);
		return (YFS_Cntr_Capacity_Defn) retVal;
	}


	/**
	 * Same as the form above, but reuses a column list already built by getColumns. getListFromRS
	 * passes that list, so metadata is read once per result set instead of once per row.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames)
		throws SQLException {
		YFS_Cntr_Capacity_DefnBase retVal = YFS_Cntr_Capacity_Defn.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal, colNames);
		return (YFS_Cntr_Capacity_Defn) retVal;
	}


	/**
	 * Reads the metadata on each call. Row loops should use the colNames overload instead.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o)
		throws SQLException {
		List columnNames = getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, columnNames);
	}


	/**
	 * Walks the result-set columns by position and stores each recognised column in its entity
	 * field, setting loadedFlags bit 0 to 10 in column order. Columns not listed are ignored and
	 * their flag stays clear. String values are trimmed, so a padded CHAR value such as 'I100   '
	 * is stored as 'I100'.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames)
		throws SQLException {
		YFS_Cntr_Capacity_DefnBase retVal = (YFS_Cntr_Capacity_DefnBase) o;

		for (int i = 1; i <= colNames.size(); ++i) {
			String colName = (String) colNames.get(i - 1);
			// The reference comparison works because getColumns interns every name and the
			// language interns string literals. A name that did not pass through getColumns would
			// never match any branch.
			if ("CNTR_CAPACITY_DEFN_KEY" == colName) {
				retVal.cntr_Capacity_Defn_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);

			} else if ("ITEM_KEY" == colName) {
				retVal.item_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);

			} else if ("SKU_UNIT_SIZE_CODE" == colName) {
				retVal.sku_Unit_Size_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(2);

			} else if ("QUANTITY" == colName) {
				retVal.quantity = rs.getDouble(i);
				retVal.loadedFlags.set(3);

			} else if ("LOCKID" == colName) {
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(4);

			} else if ("CREATETS" == colName) {
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(5);

			} else if ("MODIFYTS" == colName) {
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(6);

			} else if ("CREATEUSERID" == colName) {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(7);

			} else if ("MODIFYUSERID" == colName) {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(8);

			} else if ("CREATEPROGID" == colName) {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(9);

			} else if ("MODIFYPROGID" == colName) {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(10);

			}
		}
	}


	/**
	 * Returns the names in column order and keeps null entries, so list position i-1 always
	 * matches result-set index i. Example: a driver that reports item_key yields the interned
	 * ITEM_KEY, which is the same object as the literal tested in getObjectFromRS.
	 */
	public List getColumns(ResultSetMetaData rsmd)
		throws SQLException {
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		for (int i = 1; i <= colCount; ++i) {
			// colname could be null or unspecified in the case "select count(*) from ..."
			String colName = rsmd.getColumnName(i);
			// column names are matched against interned string literals,
			// so they are interned too and can be compared with == rather than equals
			colName = (colName == null) ? null : colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}

	
	/**
	 * Builds an AND-joined where fragment from the element's attributes. Each add helper receives
	 * the running notFirst flag, and its return value replaces the flag. The Intersect block below
	 * uses that same flag to choose between a leading AND and none. addAdvancedWhereClause then
	 * appends further conditions. The result is wrapped as ' ( ... ) ' only when something was
	 * added, so an element with no usable attributes gives an empty string.
	 */
	public String getWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf    = new StringBuffer();
		boolean      notFirst = false;


        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Cntr_Capacity_Defn_Key", "CntrCapacityDefnKey", element, 
            "AND", "CNTR_CAPACITY_DEFN_KEY", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, 
            "AND", "ITEM_KEY", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Sku_Unit_Size_Code", "SkuUnitSizeCode", element, 
            "AND", "SKU_UNIT_SIZE_CODE", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Quantity", "Quantity", element, 
            "AND", "QUANTITY", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, 
            "AND", "LOCKID", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,"Createts", element, "AND", "CREATETS", false, false, notFirst);

        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,"Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, 
            "AND", "CREATEUSERID", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, 
            "AND", "MODIFYUSERID", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, 
            "AND", "CREATEPROGID", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, 
            "AND", "MODIFYPROGID", false, "null", false, notFirst, 
            false, null, false);
		
        // getIntersectingClause turns the Intersect child into a parenthesised OR group, which is
        // joined to earlier pieces with AND. When the group is the first piece, no AND is written
        // and notFirst becomes true.
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            String sIntersectWith = getIntersectingClause(intersect, tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst)
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }
		
		addAdvancedWhereClause(sbuf, element, tableCode);
		
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		
		return sbuf.toString();
	}
	

    
	/**
	 * Mirror of getWhereClause that joins the same eleven columns with OR instead of AND, with no
	 * Intersect or advanced part. A non-empty result is parenthesised, so the caller can AND it in
	 * as one group.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf    = new StringBuffer();
		boolean      notFirst = false;


        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Cntr_Capacity_Defn_Key", "CntrCapacityDefnKey", element, 
            "OR", "CNTR_CAPACITY_DEFN_KEY", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, 
            "OR", "ITEM_KEY", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Sku_Unit_Size_Code", "SkuUnitSizeCode", element, 
            "OR", "SKU_UNIT_SIZE_CODE", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("double", tableCode, sbuf, "Quantity", "Quantity", element, 
            "OR", "QUANTITY", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, 
            "OR", "LOCKID", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,"Createts", element, "OR", "CREATETS", false, false, notFirst);

        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,"Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, 
            "OR", "CREATEUSERID", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, 
            "OR", "MODIFYUSERID", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, 
            "OR", "CREATEPROGID", false, "null", false, notFirst, 
            false, null, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, 
            "OR", "MODIFYPROGID", false, "null", false, notFirst, 
            false, null, false);
		
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		
		return sbuf.toString();
	}
	

    
	/**
	 * Only the Intersect child is used here. notFirst is still false when it is checked, so a
	 * non-empty group is appended with a space on each side and no AND.
	 */
	public String getExtendedWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf    = new StringBuffer();
		boolean      notFirst = false;

		
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst)
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                else {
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
	

    
	/**
	 * No column conditions are appended in this method, so the buffer stays empty, the parenthesis
	 * step is skipped and an empty string is returned.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf    = new StringBuffer();
		boolean      notFirst = false;

		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		
		return sbuf.toString();
	}
	



	/**
	 * Prepared-statement form of getWhereClause, with the same columns in the same order.
	 * Conditions go into a PLTQueryBuilder, and the date helpers get true as their first argument.
	 * The final boolean is true for the key, item key and size code, and false for the other
	 * columns. The filled builder is copied into a new builder inside parentheses only when
	 * hasQueryAdded reports content, so an element with no usable attributes gives an empty
	 * builder.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder    = new PLTQueryBuilder(this, false);
		boolean      notFirst = false;


        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Cntr_Capacity_Defn_Key", "CntrCapacityDefnKey", element, 
            "AND", "CNTR_CAPACITY_DEFN_KEY", false, "null", false, notFirst, 
            false, null, false, true);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, 
            "AND", "ITEM_KEY", false, "null", false, notFirst, 
            false, null, false, true);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Sku_Unit_Size_Code", "SkuUnitSizeCode", element, 
            "AND", "SKU_UNIT_SIZE_CODE", false, "null", false, notFirst, 
            false, null, false, true);

        notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Quantity", "Quantity", element, 
            "AND", "QUANTITY", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, 
            "AND", "LOCKID", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,"Createts", element, "AND", "CREATETS", false, false, notFirst);

        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,"Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, 
            "AND", "CREATEUSERID", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, 
            "AND", "MODIFYUSERID", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, 
            "AND", "CREATEPROGID", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, 
            "AND", "MODIFYPROGID", false, "null", false, notFirst, 
            false, null, false, false);
		
        // The intersect builder is used only when it is non-void and reports added query text. An
        // Intersect element that yields nothing therefore adds neither an AND nor parentheses.
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
            if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
                if (notFirst)
                    pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                else {
                    pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                    notFirst = true;
                }
            }
        }
		
		addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
		
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded())
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		
		return queryBuilder;
	}
	
	
    
	/**
	 * OR-joined builder version of getIntersectingClause. Each column gets the same trailing
	 * true/false flags as in getWhereClausePS. An empty result comes back as an empty builder
	 * without parentheses.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder    = new PLTQueryBuilder(this, false);
		boolean      notFirst = false;


        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Cntr_Capacity_Defn_Key", "CntrCapacityDefnKey", element, 
            "OR", "CNTR_CAPACITY_DEFN_KEY", false, "null", false, notFirst, 
            false, null, false, true);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, 
            "OR", "ITEM_KEY", false, "null", false, notFirst, 
            false, null, false, true);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Sku_Unit_Size_Code", "SkuUnitSizeCode", element, 
            "OR", "SKU_UNIT_SIZE_CODE", false, "null", false, notFirst, 
            false, null, false, true);

        notFirst = addWhereClauseForNonDateDT("double", tableCode, pltQueryBuilder, "Quantity", "Quantity", element, 
            "OR", "QUANTITY", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, 
            "OR", "LOCKID", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,"Createts", element, "OR", "CREATETS", false, false, notFirst);

        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder,"Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, 
            "OR", "CREATEUSERID", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, 
            "OR", "MODIFYUSERID", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, 
            "OR", "CREATEPROGID", false, "null", false, notFirst, 
            false, null, false, false);

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, 
            "OR", "MODIFYPROGID", false, "null", false, notFirst, 
            false, null, false, false);
		
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded())
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		
		return queryBuilder;
	}
	

    
	/**
	 * Unlike getWhereClausePS, no parenthesis step runs here. notFirst is false at the check, so
	 * the Intersect group is appended without AND.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder    = new PLTQueryBuilder(this, false);
		boolean      notFirst = false;

		
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
            if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
                if (notFirst)
                    pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
                else {
                    pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                    notFirst = true;
                }
            }
        }
		
		return pltQueryBuilder;
	}
	
	
    
	/**
	 * Returns a new builder with no conditions added to it.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder    = new PLTQueryBuilder(this, false);
		boolean      notFirst = false;

		return pltQueryBuilder;
	}
	

    /**
     * Wraps this table's filter in a query-builder entity node. The node's first argument is table
     * name, two spaces, table code, which here gives YFS_CNTR_CAPACITY_DEFN
     * YFS_CNTR_CAPACITY_DEFN. useQryBldr picks the PLTQueryBuilder form from getWhereClausePS or
     * the plain string from getWhereClause, both the inherited single-argument overloads. Context
     * and table name are set on the node either way.
     */
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr){
        YFCQueryBuilder.EntityNode retVal = null;
        if (useQryBldr){
            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
            retVal = new YFCQueryBuilder.EntityNode(this.getTableName() + "  " + this.getTableCode(), pltQueryBuilder, null);
        }
        else {
            StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
            retVal = new YFCQueryBuilder.EntityNode(this.getTableName() + "  " + this.getTableCode(), sWhereClause.toString(), null);
        }
            
        retVal.setContext(ctx);
        retVal.setTableName(getTableName());
        
        return retVal;
    }

	/**
	 * Adds a child node when the element holds a nested CntrCapacityDefn element. That element
	 * goes to YFS_ItemDBHome, and the child is joined through ITEM_KEY, mapped to the ItemKey XML
	 * attribute, with the item home set as its DB home.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr){
        YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);

        YFCElement CntrCapacityDefnElement = element.getChildElement("CntrCapacityDefn");
        if ( CntrCapacityDefnElement != null ){
            YFCQueryBuilder.EntityNode CntrCapacityDefnNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, CntrCapacityDefnElement, useQryBldr);
            CntrCapacityDefnNode.setRelationShip("YFS_CNTR_CAPACITY_DEFN.ITEM_KEY=YFS_ITEM.ITEM_KEY");
            CntrCapacityDefnNode.setParentColumns("ITEM_KEY");
            CntrCapacityDefnNode.setChildXMLAttrs("ItemKey");
            CntrCapacityDefnNode.setDBHome(YFS_ItemDBHome.getInstance());
            retVal.addChild(CntrCapacityDefnNode);
        }
		return retVal;
	}


	/**
	 * Primary-key reads come in three forms. The plain form takes no lock, ForUpd locks without
	 * waiting, and ForUpdWait locks and waits; these map to the forUpd and wait flags of the
	 * private selectWithPK.
	 */
	public YFS_Cntr_Capacity_Defn selectWithPK(YFCDBContext ctx, String cntr_Capacity_Defn_Key)
		throws YFCDBException {
		return selectWithPK(ctx, cntr_Capacity_Defn_Key, false, false, (Set) null);
	}


	public YFS_Cntr_Capacity_Defn selectWithPKForUpd(YFCDBContext ctx, String cntr_Capacity_Defn_Key)
		throws YFCDBException {
		return selectWithPK(ctx, cntr_Capacity_Defn_Key, true, false, (Set) null);
	}


	public YFS_Cntr_Capacity_Defn selectWithPKForUpdWait(YFCDBContext ctx, String cntr_Capacity_Defn_Key)
		throws YFCDBException {
		return selectWithPK(ctx, cntr_Capacity_Defn_Key, true, true, (Set) null);
	}


	public YFS_Cntr_Capacity_Defn selectWithPK(YFCDBContext ctx, String cntr_Capacity_Defn_Key,
		Set columns)
		throws YFCDBException {
		return selectWithPK(ctx, cntr_Capacity_Defn_Key, false, false, columns);
	}


	public YFS_Cntr_Capacity_Defn selectWithPKForUpd(YFCDBContext ctx, String cntr_Capacity_Defn_Key,
		Set columns)
		throws YFCDBException {
		return selectWithPK(ctx, cntr_Capacity_Defn_Key, true, false, columns);
	}


	public YFS_Cntr_Capacity_Defn selectWithPKForUpdWait(YFCDBContext ctx, String cntr_Capacity_Defn_Key,
		Set columns)
		throws YFCDBException {
		return selectWithPK(ctx, cntr_Capacity_Defn_Key, true, true, columns);
	}


	/**
	 * Builds ' WHERE (YFS_CNTR_CAPACITY_DEFN.CNTR_CAPACITY_DEFN_KEY = ?)' with one typed bind
	 * value. The key passes through fixKeyAttribute before binding, and
	 * selectEntityWithWhereClausePS runs the query.
	 */
	private YFS_Cntr_Capacity_Defn selectWithPK(YFCDBContext ctx, String cntr_Capacity_Defn_Key,
		boolean forUpd, boolean wait, Set columns)
		throws YFCDBException {
		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".CNTR_CAPACITY_DEFN_KEY ").append("= ?");
		arr[0] = new YFCAttrType("CntrCapacityDefnKey", fixKeyAttribute(cntr_Capacity_Defn_Key), "String");
		sbuf.append(")");

		String whereClause = sbuf.toString();

		return (YFS_Cntr_Capacity_Defn) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);

	}


	/**
	 * Picks the lookup from the element's attributes. A non-void CntrCapacityDefnKey wins.
	 * Otherwise, if ItemKey or SkuUnitSizeCode is non-void, both are bound as a pair. With
	 * neither, null is returned before SelectMethod is looked at, so even an unknown SelectMethod
	 * gives null in that case.
	 */
	public YFS_Cntr_Capacity_Defn selectWithKey(YFCDBContext ctx, YFCElement element) {
		String whereClause = null;
		Object[] arr = null;

		if (!isVoid(element.getAttribute("CntrCapacityDefnKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".CNTR_CAPACITY_DEFN_KEY " + "= ?)";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("CntrCapacityDefnKey", fixKeyAttribute(element.getAttribute("CntrCapacityDefnKey")),
				"String");
			
		} else if (!isVoid(element.getAttribute("ItemKey")) || !isVoid(element.getAttribute("SkuUnitSizeCode"))) {
			whereClause = " WHERE (" + getTableCode() + ".ITEM_KEY = ? AND " +getTableCode() + ".SKU_UNIT_SIZE_CODE = ?)";
			int count = 2;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemKey", fixKeyAttribute(element.getAttribute("ItemKey")),
				"String");
			arr[count++] = new YFCAttrType("SkuUnitSizeCode", fixKeyAttribute(element.getAttribute("SkuUnitSizeCode")),
					"String");
		} 
		
		if (whereClause == null) {
			return null;
		}


		// SelectMethod maps to lock flags. Absent or NONE reads without a lock, NO_WAIT locks
		// without waiting, and WAIT locks and waits. Any other value throws YFCException YCP0450.
		String selectMethod = element.getAttribute("SelectMethod");
		if ((selectMethod == null) || "NONE".equals(selectMethod)) {
			return (YFS_Cntr_Capacity_Defn) selectEntityWithWhereClausePS(ctx, whereClause, false, false, (Set) null, 
			arr);
		}
		if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Cntr_Capacity_Defn) selectEntityWithWhereClausePS(ctx, whereClause, true, false, (Set) null, 
			arr);
		}
		if ("WAIT".equals(selectMethod)) {
			return (YFS_Cntr_Capacity_Defn) selectEntityWithWhereClausePS(ctx, whereClause, true, true, (Set) null, 
			arr);
		}

		throw new YFCException("YCP0450");
	}


	public void insert(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException {
		insert(ctx, (YFS_Cntr_Capacity_DefnBase) aDBObject);
	}


	/**
	 * The key step comes first, so the entity has its key before hangoff processing and before its
	 * own insertNoKeyGen call. The context is attached only when the entity has none.
	 */
	public void insert(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
		throws YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext() == null)
			aDBObject.setDBContext(ctx);
		updateHangoffRecursive(ctx, aDBObject);
        aDBObject.insertNoKeyGen();
    }

	/**
	 * getKey is called only when the entity's key is void. In that same case createts and modifyts
	 * are both set to the current database date. An entity that arrives with its own key keeps
	 * whatever timestamps it carries.
	 */
	private void processKeyForInsert(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject){

        if (isVoid(aDBObject.getCntr_Capacity_Defn_Key())) {
            aDBObject.setCntr_Capacity_Defn_Key(getKey(ctx, this.getTableName()));
			
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
		
	}
	
    /**
     * Replaces null strings with a single space and null timestamps with the database date. Fields
     * are written directly, not through setters.
     */
    protected void setDefaults(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase obj) {

        if ( obj.cntr_Capacity_Defn_Key == null ) {
		    obj.cntr_Capacity_Defn_Key = " ";
		}

        if ( obj.item_Key == null ) {
		    obj.item_Key = " ";
		}

        if ( obj.sku_Unit_Size_Code == null ) {
		    obj.sku_Unit_Size_Code = " ";
		}

        if ( obj.quantity == 0 ) {
            obj.quantity = 0.0;
        }

        if ( obj.lockid == 0 ) {
            obj.lockid = 0L;
        }

        if ( obj.createts == null ) {
            obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
        }

        if ( obj.modifyts == null ) {
            obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
        }

        if ( obj.createuserid == null ) {
		    obj.createuserid = " ";
		}

        if ( obj.modifyuserid == null ) {
		    obj.modifyuserid = " ";
		}

        if ( obj.createprogid == null ) {
		    obj.createprogid = " ";
		}

        if ( obj.modifyprogid == null ) {
		    obj.modifyprogid = " ";
		}

    }

	/**
	 * Inserts using the entity's existing key. The order is: the suppressHistory guard (YCP0440),
	 * preInsert, the before-insert extension point, the prepared INSERT, then resetFlagsPostInsert
	 * and postInsert. Any count other than exactly one affected row raises YFC0011 with the
	 * statement text attached. Every failure path rethrows, so the after-insert extension point
	 * runs only on success.
	 */
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
		throws YFCDBException {
		if (suppressHistory(ctx, "insert"))
			throw new YFCException("YCP0440");

		preInsert(ctx, aDBObject);


		if (!DISABLE_EXTENSIONS) {
		    YFCExtensionPointRegistry.getInstance()
		        .invokeExtensions(ctx, EP_BEFORE_DB_INSERT, 
		            aDBObject);
	    }

		String insertStmt = getInsertPreparedStatementString();

		startTimer("YFS_Cntr_Capacity_DefnDBHome.insert");
		// The log text can be null here. The SQLException handler rebuilds it with the second
		// argument true before attaching it to the exception.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try {

			pstmt = prepareCall(ctx, insertStmt);
            setValuesOnInsertPreparedStatement(pstmt, aDBObject);

            if (pstmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
                throw yex;
            }
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
            // The timer end and statement close sit in finally, so they run on success, on the
            // row-count failure and on SQLException alike.
            endTimer("YFS_Cntr_Capacity_DefnDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}


		if (!DISABLE_EXTENSIONS) {
		    YFCExtensionPointRegistry.getInstance()
		        .invokeExtensions(ctx, EP_AFTER_DB_INSERT, 
		            aDBObject);
	    }
	}

	/**
	 * Renders the insert with literal values, for logging only. Strings go through
	 * fixDBStringForPS and are single-quoted, numbers are appended as they are, and void
	 * timestamps print as the null timestamp string.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_Cntr_Capacity_DefnBase aDBObject = (YFS_Cntr_Capacity_DefnBase) entity;

		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
		istmt.append(getSQLComment()).append(" INTO ").append(getTableName());
		istmt.append("(CNTR_CAPACITY_DEFN_KEY,ITEM_KEY,SKU_UNIT_SIZE_CODE,QUANTITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
        istmt.append("\'").append(fixDBStringForPS(aDBObject.cntr_Capacity_Defn_Key)).append("\'");

        istmt.append(",").append("\'").append(fixDBStringForPS(aDBObject.item_Key)).append("\'");

        istmt.append(",").append("\'").append(fixDBStringForPS(aDBObject.sku_Unit_Size_Code)).append("\'");

        istmt.append(",").append((aDBObject.quantity));

        istmt.append(",").append((aDBObject.lockid));

        istmt.append(",").append("\'").append(YFCCommon.isVoid(aDBObject.createts)?YTimestamp.getNullTimestamp().getString():(aDBObject.createts).getString()).append("\'");

        istmt.append(",").append("\'").append(YFCCommon.isVoid(aDBObject.modifyts)?YTimestamp.getNullTimestamp().getString():(aDBObject.modifyts).getString()).append("\'");

        istmt.append(",").append("\'").append(fixDBStringForPS(aDBObject.createuserid)).append("\'");

        istmt.append(",").append("\'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("\'");

        istmt.append(",").append("\'").append(fixDBStringForPS(aDBObject.createprogid)).append("\'");

        istmt.append(",").append("\'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("\'");

		istmt.append("  ) ");
		return istmt.toString();
	}

	/**
	 * The column list and the eleven placeholders must stay in the same order as the bindings in
	 * setValuesOnInsertPreparedStatement. Adding a column means changing both.
	 */
	protected String getInsertPreparedStatementString() {
		
		String insertStmt = "INSERT  "
				+ getSQLComment()
				+ "  INTO "
				+ getTableName()
				+ "(CNTR_CAPACITY_DEFN_KEY,ITEM_KEY,SKU_UNIT_SIZE_CODE,QUANTITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?)";


		return insertStmt;
	}
	
	/**
	 * Prepares the same INSERT text for callers that bind the values separately, for example
	 * through setValuesOnInsertPreparedStatement.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException
	{
		String insertStmt   = getInsertPreparedStatementString();		
		return prepareCall(ctx, insertStmt);	
	}
	
	/**
	 * Each audit string is taken from the context when its flag bit is clear or its value is void,
	 * so a non-empty value the caller set is kept. Bits 7 to 10 match createuserid, modifyuserid,
	 * createprogid and modifyprogid. A new row always starts with lockid 0.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject) {
	
		if (!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.modifyuserid))
			aDBObject.setModifyuserid(ctx.getUserID());
		if (!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.createuserid))
			aDBObject.setCreateuserid(ctx.getUserID());
		if (!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.modifyprogid))
			aDBObject.setModifyprogid(ctx.getProgID());
		if (!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.createprogid))
			aDBObject.setCreateprogid(ctx.getProgID());
		
		aDBObject.setLockid(0);
	}
	
	/**
	 * Housekeeping values are set before setDefaults. The blank-space default therefore lands only
	 * on audit strings the context left null.
	 */
	private void preInsert(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject) {
	        
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}
	
	/**
	 * Does the same key step and preInsert work as the single insert path, without running any
	 * statement.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity){
		YFS_Cntr_Capacity_DefnBase aDBObject = (YFS_Cntr_Capacity_DefnBase)entity;
		
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		
	}

	/**
	 * Binds the eleven values by position, starting at 1. Quantity is rounded to four decimal
	 * places before binding. A void createts or modifyts is bound as the null timestamp, not as
	 * SQL NULL.
	 */
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException{
			YFS_Cntr_Capacity_DefnBase aDBObject = (YFS_Cntr_Capacity_DefnBase)entity;
			int attrIndex = 1;

            pstmt.setString(attrIndex++, fixDBStringForPS(aDBObject.cntr_Capacity_Defn_Key, false));

            pstmt.setString(attrIndex++, fixDBStringForPS(aDBObject.item_Key, false));

            pstmt.setString(attrIndex++, fixDBStringForPS(aDBObject.sku_Unit_Size_Code, false));

            pstmt.setDouble(attrIndex++, YFCDoubleUtils.roundOff(aDBObject.quantity, 4));

            pstmt.setLong(attrIndex++, aDBObject.lockid);

            if (YFCCommon.isVoid(aDBObject.createts)){
                pstmt.setTimestamp(attrIndex++, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
			}
            else{
                pstmt.setTimestamp(attrIndex++, new Timestamp(aDBObject.createts.getTime()));
			}

            if (YFCCommon.isVoid(aDBObject.modifyts)){
                pstmt.setTimestamp(attrIndex++, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
			}
            else{
                pstmt.setTimestamp(attrIndex++, new Timestamp(aDBObject.modifyts.getTime()));
			}

            pstmt.setString(attrIndex++, fixDBStringForPS(aDBObject.createuserid, false));

            pstmt.setString(attrIndex++, fixDBStringForPS(aDBObject.modifyuserid, false));

            pstmt.setString(attrIndex++, fixDBStringForPS(aDBObject.createprogid, false));

            pstmt.setString(attrIndex++, fixDBStringForPS(aDBObject.modifyprogid, false));

	}

    /**
     * Fills only null timestamps with the database date, through the setters rather than the
     * direct field writes that setDefaults uses.
     */
    protected void setDBDates(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase obj) {

        if ( obj.createts == null )
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));


        if ( obj.modifyts == null )
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

    }
	/**
	 * preInsert calls this after setDefaults. Any string still null at that point becomes a single
	 * space.
	 */
	protected void setStringDefaults(YFS_Cntr_Capacity_DefnBase obj) {

        if ( obj.cntr_Capacity_Defn_Key == null )
            obj.cntr_Capacity_Defn_Key = " ";

        if ( obj.item_Key == null )
            obj.item_Key = " ";

        if ( obj.sku_Unit_Size_Code == null )
            obj.sku_Unit_Size_Code = " ";

        if ( obj.createuserid == null )
            obj.createuserid = " ";

        if ( obj.modifyuserid == null )
            obj.modifyuserid = " ";

        if ( obj.createprogid == null )
            obj.createprogid = " ";

        if ( obj.modifyprogid == null )
            obj.modifyprogid = " ";

    }
	protected void setNumberDefaults(YFS_Cntr_Capacity_DefnBase obj) {

    }
	

	/**
	 * Saves the attached item first, if there is one, then this entity. The two in-progress flags
	 * stop re-entry when a save cycle returns to this object. updateInProgress is cleared in
	 * finally even if a save throws. After the item is saved, its Item_Key is copied here so the
	 * stored item key matches the saved item. New records get the context and are inserted;
	 * existing records are updated.
	 */
	public void updateRecursive(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase obj)
		throws YFCDBException {
		if (obj.updateInProgress || obj.updateHangoffInProgress) // if update is already happening further up the stack
			return;

		try {
			obj.updateInProgress = true;

            if (obj.item != null) {
                obj.item.updateRecursive();
                obj.setItem_Key(obj.item.getItem_Key());
            }

			if (obj.isNewRecord()) {
				obj.setDBContext(ctx);
				obj.insert();
			} else {
				if (obj.getDBContext() == null) {
					obj.setDBContext(ctx);
				}
				obj.update();
			}

		} finally {
			obj.updateInProgress = false;
		}
	}
	
	
	/**
	 * A null newLockid makes update work out the next lock value itself through getNextLockId.
	 */
	final void basicUpdate(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
		throws YFCDBException {
		update(ctx, aDBObject, null);
	}

	/**
	 * Does nothing unless the entity has changes. A lockid of -1 drops the LOCKID condition from
	 * the WHERE clause, so the row is updated whatever its current LOCKID.
	 */
	public void updateNoCheck(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
		throws YFCDBException {
		if ( aDBObject != null && aDBObject.hasChanged() == true ) {
			aDBObject.setLockid(-1);
			update(ctx, aDBObject, null);
		}
	}

	/**
	 * Lets the caller choose the lockid to write. The value currently on the entity becomes the
	 * new LOCKID, while the value from getOldValue("Lockid") is put back for the WHERE check.
	 * Example: old value 5 and a caller-set 9 update only a row whose LOCKID is 5 and write 9.
	 * With no old value, -1 skips the check.
	 */
	public void updateWithLockid(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
		throws YFCDBException {
		if ( aDBObject != null && aDBObject.hasChanged() == true ) {
			Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
			Long newLockid = aDBObject.getLockid();
			if ( oldLockid == null ) {
				aDBObject.setLockid(-1);
			} else {
				aDBObject.setLockid(oldLockid);
			}
			update(ctx, aDBObject, newLockid);
		}
	}

	public void update(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException {
		update(ctx, (YFS_Cntr_Capacity_DefnBase) aDBObject);
	}
	
	/**
	 * Attaches the context only when the entity has none, then updates without a caller-chosen
	 * lockid.
	 */
	public void update(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
		throws YFCDBException {
		if (aDBObject.getDBContext() == null)
			aDBObject.setDBContext(ctx);
		basicUpdate(ctx, aDBObject);
	}

	/**
	 * Core single-row update. Hangoff processing always runs, but nothing is written when the
	 * entity is null or unchanged. The modify audit fields and modifyts are set before the
	 * before-update extensions, so the extensions see the values about to be written. A lockid of
	 * -1 drops the LOCKID condition; otherwise the row must still hold the entity's LOCKID.
	 */
	final void update(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject, Long newLockid)
		throws YFCDBException {
		if (suppressHistory(ctx, "update"))
			throw new YFCException("YCP0441");

		updateHangoffRecursive(ctx, aDBObject);

		if ( aDBObject == null || aDBObject.hasChanged() == false ) {
			return;
		}

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());

        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS) {
			this.invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance()
			    .invokeExtensions(ctx, 
				EP_BEFORE_DB_UPDATE, aDBObject);
        }
		
		boolean lockidCheck = ( aDBObject.getLockid() != -1 );
			
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		
		// Every clause piece starts with a comma, and deleting the first character removes the
		// leading one. The LOCKID piece is always present, so the clause is never empty. Example:
		// a changed quantity with the check on gives 'update ... set QUANTITY = ? ,LOCKID = ? ,...
		// WHERE  LOCKID = ?  AND CNTR_CAPACITY_DEFN_KEY= ? '.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update "
			+ this.getSQLComment() + " " + this.getTableName()
			+ "  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update "
			+ this.getSQLComment() + " " + this.getTableName()
			+ "  set ");
		updclauseLog.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("CNTR_CAPACITY_DEFN_KEY= ? ");
		updclauseLog.append("CNTR_CAPACITY_DEFN_KEY= ? ");
        String updateLog = updclauseLog.toString();
		startTimer("YFS_Cntr_Capacity_DefnDBHome.update");
        sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());
			// The bindings below must follow the columns and conditions
			// getPreparedStatementForUpdate appended, in the same order. That order is item key,
			// size code, quantity, LOCKID, modifyts, modifyuserid and modifyprogid, then the WHERE
			// LOCKID and key.
			int paramIndex = 1;


            if ( aDBObject.flags.get(1) && aDBObject.item_Key != null ) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Key, false));
                paramIndex++;
            }


            if ( aDBObject.flags.get(2) && aDBObject.sku_Unit_Size_Code != null ) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.sku_Unit_Size_Code, false));
                paramIndex++;
            }


            if ( aDBObject.flags.get(3) ) {
                pstmt.setDouble(paramIndex, YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
                paramIndex++;
            }
        

            // The new lock value is getNextLockId of the current field, unless the caller supplied
            // one. getPreparedStatementForUpdate uses the same expression for the log text, so the
            // SQL and the log show the same number.
            long lock = ( newLockid == null ) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
            pstmt.setLong(paramIndex, lock);
            paramIndex++;
            aDBObject.fireLockIdChange(lock);


            // MODIFYTS is bound only when the clause included it, meaning flag 6 is set and the
            // value is non-null. A non-null but void timestamp is sent as the null timestamp.
            if ( aDBObject.flags.get(6) ) {

                if (YFCCommon.isVoid(aDBObject.modifyts)) {
                    if ((aDBObject.modifyts) != null) {
                        pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                        paramIndex++;
                    }
                } else {
                    pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.modifyts.getTime()));
                    paramIndex++;
                }
            }
                

            if ( aDBObject.flags.get(8) && aDBObject.modifyuserid != null ) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
                paramIndex++;
            }


            if ( aDBObject.flags.get(10) && aDBObject.modifyprogid != null ) {
                pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
                paramIndex++;
            }

			// This binding reads the lockid field, which is assigned the new lock only after a
			// successful executeUpdate below.
			if (lockidCheck) {
	            pstmt.setLong(paramIndex++, aDBObject.lockid);
	        }
            setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.cntr_Capacity_Defn_Key, false, true);


			int euRetVal = pstmt.executeUpdate();
			// Zero rows means no row had this key or, with the check on, the row's LOCKID no
			// longer matched. Either case raises YFC0009 with the log statement attached.
			if (euRetVal != 1) {
                YFCException yex = new YFCException("YFC0009");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
				throw yex;
			}
			// On success the change flags are cleared and the entity takes the LOCKID just
			// written, ready for its next checked update.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx
				.getDBType(), this.getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
            endTimer("YFS_Cntr_Capacity_DefnDBHome.update", updateLog);
            closeStatement(pstmt);
		}


		if (!DISABLE_EXTENSIONS) {
		    YFCExtensionPointRegistry.getInstance()
		        .invokeExtensions(ctx, 
                    EP_AFTER_DB_UPDATE, 
                    aDBObject);
	    }
    }

	
	public int updateWithWhere(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject, PLTQueryBuilder pltQryBuilder)
		throws YFCDBException {
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	
		/**
		 * Updates every row matched by the builder's where clause and returns the count, or 0 when
		 * the entity is null or unchanged. The builder is cloned before use. SET values are
		 * written into the SQL as literals, and only the builder's own column values are bound.
		 * Only the data security extension runs here, not the registry extension points. With a
		 * void builder no WHERE is appended, and the statement covers the whole table.
		 */
		public int updateWithWhere(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject, PLTQueryBuilder pltQryBuilder,  boolean forceLockid)
		throws YFCDBException {
		if (suppressHistory(ctx, "updateWithWhere"))
			throw new YFCException("YCP0441");

		if (pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
		}

		updateHangoffRecursive(ctx, aDBObject);

		if ( aDBObject == null || aDBObject.hasChanged() == false ) {
			return 0;
		}

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS) {
		    invokeDataSecurityExtensions(ctx, 
                "beforeUpdateWithWhere", pltQryBuilder);
		}
			
		boolean lockidCheck = ( aDBObject.getLockid() != -1 );	
		
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;

		int euRetVal = 0;

			
        // Empty strings are written as a single space between quotes, the same blank that defaults
        // use on insert. Non-empty strings go through fixDBString.
        if ( aDBObject.flags.get(1) && aDBObject.item_Key != null ) {
            updclause.append(",ITEM_KEY = ");
            updclause.append('\'');
            if (aDBObject.item_Key.length()!=0)
                updclause.append(fixDBString(aDBObject.item_Key, false));
            else {
                updclause.append(' ');
            }
            updclause.append('\'');
		}
			
        if ( aDBObject.flags.get(2) && aDBObject.sku_Unit_Size_Code != null ) {
            updclause.append(",SKU_UNIT_SIZE_CODE = ");
            updclause.append('\'');
            if (aDBObject.sku_Unit_Size_Code.length()!=0)
                updclause.append(fixDBString(aDBObject.sku_Unit_Size_Code, false));
            else {
                updclause.append(' ');
            }
            updclause.append('\'');
		}
			
        if ( aDBObject.flags.get(3) ) {
            updclause.append(",QUANTITY = ");
            updclause.append(YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
		}

        // With forceLockid true, the entity's lockid is written only if its flag bit 4 is set.
        // Otherwise the database increments each matched row's own LOCKID, so rows at 3 and 7
        // become 4 and 8.
        if (forceLockid)	{
            if ( aDBObject.flags.get(4) ) {
                updclause.append(",LOCKID = ");
                updclause.append(aDBObject.lockid);
            }
		} else {
            updclause.append(",LOCKID = LOCKID + 1");
        }
			
		if ( aDBObject.flags.get(6) && (aDBObject.modifyts) != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}
		
		if ( aDBObject.flags.get(8) && aDBObject.modifyuserid != null ) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length()!=0)
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
			
		if ( aDBObject.flags.get(10) && aDBObject.modifyprogid != null ) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length()!=0)
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		
		// Removes the leading comma of the first piece before the update prefix is put in front.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update "
			+ this.getSQLComment() + " " + this.getTableName()
			+ "  set ");


			if ( !YFCCommon.isVoid(pltQryBuilder) ) {
				updclause.append(whereText(pltQryBuilder.getWhereClause()));
			}
				
			startTimer("YFS_Cntr_Capacity_DefnDBHome.update");
            sqlLog(updclause);

			PreparedStatement pstmt = null;
			try {
				pstmt = prepareCall(ctx, updclause.toString());


				if ( !YFCCommon.isVoid(pltQryBuilder) ) {
					super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
				}

				euRetVal = pstmt.executeUpdate();

				aDBObject.setFlags(false);
			} catch (SQLException ex) {
			    YFCDBException dbex = getYFCException(ctx, ex, ctx
					.getDBType(), this.getTableCode());
				dbex.setSqlStatement(updclause.toString());
				throw dbex;
			} finally {
				endTimer("YFS_Cntr_Capacity_DefnDBHome.update",
					updclause.toString());
				closeStatement(pstmt);
			}

	return euRetVal;
	}
	

	
	/**
	 * A lockid of -1 drops the LOCKID condition. The three-argument delete is called directly,
	 * which skips the data security extension that basicDelete runs.
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
		throws YFCDBException {
		aDBObject.setLockid(-1);
		delete(ctx, aDBObject, true);
	}

	public void delete(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException {
		delete(ctx, (YFS_Cntr_Capacity_DefnBase) aDBObject);
	}
	
	/**
	 * Attaches the context if it is missing, then goes through basicDelete, which runs the
	 * beforeDelete data security extension before the row delete.
	 */
	public void delete(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)  {

		if (aDBObject.getDBContext() == null)
			aDBObject.setDBContext(ctx);
		basicDelete(ctx, aDBObject);
	}

	/**
	 * Deletes one row by key, with a LOCKID condition unless lockid is -1. The before-delete
	 * extension point runs before the statement, and the after-delete one runs only on success.
	 * Exactly one affected row is required; otherwise YFC0010 is thrown with the statement text.
	 * The statement prefix is built before the suppressHistory guard, but nothing is executed when
	 * the guard throws YCP0442.
	 */
	public void delete(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject, boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment()).append("  FROM ");
		deleteStmt.append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
			throw new YFCException("YCP0442");

		if (!DISABLE_EXTENSIONS) {
		    YFCExtensionPointRegistry.getInstance()
		        .invokeExtensions(ctx, 
		            EP_BEFORE_DB_DELETE, 
                    aDBObject);
	    }


		boolean lockidCheck = ( aDBObject.getLockid() != -1 );	
		
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("CNTR_CAPACITY_DEFN_KEY= ? ");
		
		
        PreparedStatement stmt = null;
		try {
			startTimer("YFS_Cntr_Capacity_DefnDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
	            stmt.setLong(parameterIndex++, aDBObject.getLockid());
	        }
            setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.cntr_Capacity_Defn_Key, false, true);
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx
				.getDBType(), this.getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
            endTimer("YFS_Cntr_Capacity_DefnDBHome.delete", deleteStmt.toString());
            closeStatement(stmt);
		}

		if (!DISABLE_EXTENSIONS) {
		    YFCExtensionPointRegistry.getInstance()
		        .invokeExtensions(ctx, 
		            EP_AFTER_DB_DELETE, 
		            aDBObject);
	    }

    }

	/**
	 * Deletes every row matched by a clone of the builder and returns the count. The
	 * beforeDeleteWithWhere data security extension receives the clone before the statement text
	 * is taken from it. A void builder leaves out the WHERE, so every row in the table is deleted.
	 * No registry extension points run here.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if (pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
		}

		
		if (!DISABLE_EXTENSIONS) {
		    invokeDataSecurityExtensions(ctx, 
                "beforeDeleteWithWhere", pltQryBuilder);
		}

		StringBuffer deleteStmt = new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment()).append("  FROM ");
		deleteStmt.append(getTableName());
        deleteStmt.append(" ");
			
		if ( !YFCCommon.isVoid(pltQryBuilder) ) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}

		if (suppressHistory(ctx, "deleteWithWhere"))
			throw new YFCException("YCP0442");

		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			startTimer("YFS_Cntr_Capacity_DefnDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());


			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}

			euRetVal = pstmt.executeUpdate();
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx
				.getDBType(), this.getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
            endTimer("YFS_Cntr_Capacity_DefnDBHome.delete", deleteStmt.toString());
            closeStatement(pstmt);
		}

	return euRetVal;
	}

	final void basicDelete(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
		throws YFCDBException {
		if (!DISABLE_EXTENSIONS) {
		    this.invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }

		delete(ctx, aDBObject, true);
	}

	/**
	 * Deletes by key through the three-argument delete directly, so no data security extension
	 * runs. Its boolean argument is false, where basicDelete passes true.
	 */
	public void purge(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject) {
		delete(ctx, aDBObject, false);
	}

	/**
	 * Makes sure the entity has a context, then hands the deletion to the entity's own delete.
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase obj)
		throws YFCDBException {
		
		try {
		    if (obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
            obj.delete();
		} catch(Throwable e){
	            throw e;
	       }
    }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Fills two buffers in step: updclause gets '?' placeholders and updclauseLog gets the literal
	 * values for logging. Each piece starts with a comma, which update later strips from the first
	 * piece. A string column is included only when its flag bit is set and its value is non-null.
	 * LOCKID is always included.
	 */
	private void getPreparedStatementForUpdate(YFS_Cntr_Capacity_DefnBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog){
		if ( aDBObject.flags.get(1) && aDBObject.item_Key != null ) {
			updclause.append(",ITEM_KEY = ? ");
			updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Key.length()!=0)
				updclauseLog.append(fixDBString(aDBObject.item_Key, false));
			else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if ( aDBObject.flags.get(2) && aDBObject.sku_Unit_Size_Code != null ) {
			updclause.append(",SKU_UNIT_SIZE_CODE = ? ");
			updclauseLog.append(",SKU_UNIT_SIZE_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.sku_Unit_Size_Code.length()!=0)
				updclauseLog.append(fixDBString(aDBObject.sku_Unit_Size_Code, false));
			else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if ( aDBObject.flags.get(3) ) {
			updclause.append(",QUANTITY = ? ");
			updclauseLog.append(",QUANTITY = ");
			updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
		}
		{
            updclause.append(",LOCKID = ? ");
            long lockTmp = (newLockid == null ) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
            updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		}
		if ( aDBObject.flags.get(6) && (aDBObject.modifyts) != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}
		if ( aDBObject.flags.get(8) && aDBObject.modifyuserid != null ) {
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length()!=0)
				updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
			else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if ( aDBObject.flags.get(10) && aDBObject.modifyprogid != null ) {
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyprogid.length()!=0)
				updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
			else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
	}



	/**
	 * Returns at once for a null entity or one already in hangoff processing. Otherwise the
	 * in-progress flag is raised and then cleared again in finally.
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase obj)
		throws YFCDBException {
		if ((obj == null) || obj.updateHangoffInProgress)
			return;

		try {
			obj.updateHangoffInProgress = true;
		} finally {
			obj.updateHangoffInProgress = false;
		}
	}

	
	
	/**
	 * Runs the batch step inside a pool-resolver partition tagged with the table code. The
	 * partition is popped in finally, so it is removed even when the step fails.
	 */
	public void addToBatch(YFCDBContext ctx, YFS_Cntr_Capacity_DefnBase aDBObject)
	throws YFCDBException {
		String partitionId = ctx.getPoolResolver()
				.pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName",
					getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
		
	/**
	 * Queues one UPDATE in a JDBC batch kept in the context. The SQL text depends on which flag
	 * bits are set, so batches are grouped per table and then per statement text. Each group has a
	 * BatchHelper holding the PreparedStatement and its pending count. When the count reaches
	 * getBatchSize, the batch is executed and cleared. Example: with size 3, the first two calls
	 * leave counts 1 and 2, and the third executes all three and stores 0.
	 */
	@SuppressWarnings("unchecked")
	private void internal_addToBatch(YFCDBContext ctx,YFS_Cntr_Capacity_DefnBase aDBObject)throws YFCDBException {

		int counter=getBatchSize(ctx);
		int count=0;

		// The audit fields are stamped before getPreparedStatement builds the SQL from the
		// entity's flags and values.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		String updstmt=getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt=null;

		Map batchUpdatemap=ctx.getMapForBatchUpdate();
		Map entityMap=(Map)batchUpdatemap.get(aDBObject.getTableName());

		if(YFCCommon.isVoid(entityMap))
			entityMap =new HashMap();

		BatchHelper helper=(BatchHelper)entityMap.get(updstmt);

		if(!YFCCommon.isVoid(helper)){
			count=helper.getCount();
			pstmt=helper.getPreparedStatement();
		}else
			helper=new BatchHelper();

		// A new PreparedStatement is needed the first time a statement text appears for this
		// table, and the count restarts at 0 with it.
		if(YFCCommon.isVoid(pstmt))
			try {
				count=0;
				pstmt = prepareCall(ctx, updstmt);
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx
						.getDBType(), this.getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}

			try {

				List clobList = null;
				List blobList = null;

				int flagCount=0;

				// Parameters are bound in the order getPreparedStatement lists the columns, each
				// under the same flag-and-non-null test. This keeps flagCount aligned with the
				// placeholders.
				if ( aDBObject.flags.get(1) && aDBObject.item_Key != null ) {
					flagCount++;
					if (aDBObject.item_Key.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key, false, true);
					else {
						pstmt.setString(flagCount," ");
					}
				}
				if ( aDBObject.flags.get(2) && aDBObject.sku_Unit_Size_Code != null ) {
					flagCount++;
					if (aDBObject.sku_Unit_Size_Code.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.sku_Unit_Size_Code, false, true);
					else {
						pstmt.setString(flagCount," ");
					}
				}
				if ( aDBObject.flags.get(3) ) {
					flagCount++;
					pstmt.setDouble(flagCount,YFCDoubleUtils.roundOff(aDBObject.quantity, 4));
				}
				{
					long lock = getNextLockId(aDBObject.lockid);
					flagCount++;
					pstmt.setString(flagCount,Long.toString(lock));
					aDBObject.fireLockIdChange(lock);
				}
				if ( aDBObject.flags.get(5) && (aDBObject.createts) != null) {
					flagCount++;
					pstmt.setTimestamp(flagCount, (aDBObject.createts));
				}
				if ( aDBObject.flags.get(6) && (aDBObject.modifyts) != null) {
					flagCount++;
					pstmt.setTimestamp(flagCount, (aDBObject.modifyts));
				}
				if ( aDBObject.flags.get(7) && aDBObject.createuserid != null ) {
					flagCount++;
					if (aDBObject.createuserid.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
					else {
						pstmt.setString(flagCount," ");
					}
				}
				if ( aDBObject.flags.get(8) && aDBObject.modifyuserid != null ) {
					flagCount++;
					if (aDBObject.modifyuserid.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
					else {
						pstmt.setString(flagCount," ");
					}
				}
				if ( aDBObject.flags.get(9) && aDBObject.createprogid != null ) {
					flagCount++;
					if (aDBObject.createprogid.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
					else {
						pstmt.setString(flagCount," ");
					}
				}
				if ( aDBObject.flags.get(10) && aDBObject.modifyprogid != null ) {
					flagCount++;
					if (aDBObject.modifyprogid.length()!=0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
					else {
						pstmt.setString(flagCount," ");
					}
				}

				// The last two parameters belong to the WHERE part: the primary key, then the
				// current lockid field.
				flagCount++;
				setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);

				flagCount++;
				pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
				pstmt.addBatch();
                
				if(counter==++count){
					pstmt.executeBatch();
					count=0;
					pstmt.clearBatch();
				}

				// The helper and the map are stored back on every call. A newly created entityMap
				// thereby joins the context's batch map, and the pending count carries over to the
				// next call.
				helper.setCount(count);
				helper.setPreparedStatement(pstmt);
				entityMap.put(updstmt, helper);
				batchUpdatemap.put(aDBObject.getTableName(), entityMap);

			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx
						.getDBType(), this.getTableCode());
				dbex.setSqlStatement(pstmt.toString());
				throw dbex;
			}
	}

	/**
	 * Builds the batch UPDATE text. Unlike the single-row update, it can also set CREATETS,
	 * CREATEUSERID and CREATEPROGID, and its WHERE always requires both the key and LOCKID. Two
	 * entities with the same set flags and non-null values produce identical text and so share a
	 * batch.
	 */
	private String getPreparedStatement(YFCDBContext ctx,YFS_Cntr_Capacity_DefnBase aDBObject) {
		PreparedStatement pstmt = null;
		StringBuffer stmt=new StringBuffer();

		if ( aDBObject.flags.get(1) && aDBObject.item_Key != null ) {
			stmt.append(",ITEM_KEY = ? ");
		}
		if ( aDBObject.flags.get(2) && aDBObject.sku_Unit_Size_Code != null ) {
			stmt.append(",SKU_UNIT_SIZE_CODE = ? ");
		}
		if ( aDBObject.flags.get(3) ) {
			stmt.append(",QUANTITY = ? ");
		}
		stmt.append(",LOCKID = ? ");

		if ( aDBObject.flags.get(5) && (aDBObject.createts) != null) {
			stmt.append(",CREATETS = ? ");
		}
		if ( aDBObject.flags.get(6) && (aDBObject.modifyts) != null) {
			stmt.append(",MODIFYTS = ? ");
		}
		if ( aDBObject.flags.get(7) && aDBObject.createuserid != null ) {
			stmt.append(",CREATEUSERID = ? ");
		}
		if ( aDBObject.flags.get(8) && aDBObject.modifyuserid != null ) {
			stmt.append(",MODIFYUSERID = ? ");
		}
		if ( aDBObject.flags.get(9) && aDBObject.createprogid != null ) {
			stmt.append(",CREATEPROGID = ? ");
		}
		if ( aDBObject.flags.get(10) && aDBObject.modifyprogid != null ) {
			stmt.append(",MODIFYPROGID = ? ");
		}

		stmt.deleteCharAt(0);
		stmt.insert(0, "update "
				+ this.getSQLComment() + " " + this.getTableName()
				+ "  set ");
		stmt.append(" WHERE ");
		stmt.append("CNTR_CAPACITY_DEFN_KEY= ?");

		stmt.append(" AND LOCKID= ?");

		return stmt.toString();
	}
}
