/*
 * Reads and writes YFS_ITEM_LOCALE rows as YFS_Item_Locale entities through one shared,
 * replaceable instance that the static block registers with the base home under the table code.
 * Reads build either WHERE text or a PLTQueryBuilder with bound values, from a key, an XML
 * drill-down element or caller input, and pass it to base-class select and list helpers;
 * getObjectFromRS fills an entity column by column from a result row. Writes follow the entity's
 * per-column flags: insert binds all 19 columns, while update, updateWithWhere and batch updates
 * put only flagged columns in the SET list and bind their values in that same order. Single-row
 * update and delete add a LOCKID condition unless the entity's lockid is -1, and any row count
 * other than one raises an error. Extension points run before and after each single-row insert,
 * update and delete unless DISABLE_EXTENSIONS is set.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Locale;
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
import com.pelmevel.yfc.util.YFCAuditHandler;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is responsible for CRUD (Create, Read, Update & Delete) operations
 * on the underlying DataBase table YFS_ITEM_LOCALE. All such operations are
 * provided in this class. Uses YFS_Item_Locale
 */

public class YFS_Item_LocaleDBHome extends YFCEntityDBHome {

	/**
	 * Shared home that getInstance returns. It is declared before the static block, so it already
	 * exists when that block registers it. A later setInstance changes only what getInstance
	 * returns, because setInstance does not register the new value again.
	 */
	protected static YFS_Item_LocaleDBHome _instance = new YFS_Item_LocaleDBHome();

	public static void setInstance(YFS_Item_LocaleDBHome val) {
		_instance = val;
	}

	public static YFS_Item_LocaleDBHome getInstance() {
		return _instance;
	}

	/**
	 * Attribute names of the six audit columns. listWithWhereWithoutHKFields passes this set as
	 * the columns to leave out of a select.
	 */
	private static final java.util.Set<String> dbHouseKeepingColumns = new HashSet<String>();
	/**
	 * The only table type this home reports. getSupportedTableTypes returns this array itself, not
	 * a copy.
	 */
	private static final String[] supportedTableTypes = { "MASTER" };
	/**
	 * Extension point names invoked through YFCExtensionPointRegistry before the single-row
	 * insert, update or delete statement is built. They are skipped while DISABLE_EXTENSIONS is
	 * set.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_LocaleDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_LocaleDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_LocaleDBHome.BEFORE_DB_DELETE";

	/**
	 * Matching extension points that fire only after the row change has succeeded; for update and
	 * delete they also wait until the audit record has been written. Any exception earlier in the
	 * method means they do not run.
	 */
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_LocaleDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_LocaleDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_LocaleDBHome.AFTER_DB_DELETE";

	/**
	 * Null, so an empty orderBy given to listWithWhere stays empty and no ORDER BY text is added.
	 */
	public static final String DEFAULT_ORDER_BY = null;
	static {
		// Registers whatever instance is current at class initialisation. This works only because
		// _instance is initialised earlier in textual order than this block.
		setBaseDBHomeInstance("YFS_ITEM_LOCALE", YFS_Item_LocaleDBHome.getInstance());
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}

	/**
	 * Loads the attribute map of this table.
	 */
	protected YFS_Item_LocaleDBHome() {
		// Loads the attribute map from YFS_Item_LocaleAttributeMap.ser, resolved relative to this
		// class's package on the class path. Because the constructor does this, every new home,
		// including the static _instance, reads the resource.
		this.loadAttributes(com.pelmevel.shared.dbclasses.YFS_Item_LocaleDBHome.class
				.getResourceAsStream("YFS_Item_LocaleAttributeMap.ser"));
	}

	/**
	 * @return The table code representing this table
	 */
	public java.lang.String getTableCode() {
		// Table code and table name are the same string. The code is used as the column prefix in
		// WHERE text, and also as the alias in the query node label.
		return "YFS_ITEM_LOCALE";
	}

	/**
	 * @return The table name representing this table
	 */
	public java.lang.String getTableName() {
		return "YFS_ITEM_LOCALE";
	}

	protected boolean isKeyRandomized() {
		return false;
	}

	/**
	 * Returns the shared static array, so a caller that changes an element changes it for every
	 * later caller.
	 */
	public java.lang.String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}

	/**
	 * The single key attribute. A fresh array is built on each call, so callers may change it
	 * without affecting this home.
	 */
	public java.lang.String[] getPrimaryKeyAttrNames() {
		return new String[] { "ItemLocaleKey" };
	}

	public boolean isEntityConfiguredForTS() {
		return false;
	}

	/**
	 * @return The entity name represented by this table
	 */
	public java.lang.String getEntityName() {
		// Entity name for this table; the XML names below are different strings.
		return "Item_Locale";
	}

	/**
	 * @return A new entity instance for this table
	 */

	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Item_Locale.newInstance(ctx);
	}

	/**
	 * @return The XML name of a single record of this table
	 */
	public String getXMLName() {
		// XML element name for one record; getListXMLName gives the wrapper name for a list of
		// them.
		return "ItemLocale";
	}

	public String getListXMLName() {
		return "ItemLocaleList";
	}

	/**
	 * @return If there is a history table associated with this table
	 */
	public boolean isHistory() {
		// No history table is linked to this table.
		return false;
	}

	/**
	 * Plain read with no column subset, no forUpd and no wait. Every selectWithWhere overload ends
	 * in the base-class selectEntityWithWhereClause.
	 */
	public YFS_Item_Locale selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, (Set) null);
	}

	public YFS_Item_Locale selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	/**
	 * forUpd and wait are passed through unchanged. selectWithKey maps SelectMethod NO_WAIT to
	 * (true, false) and WAIT to (true, true).
	 */
	public YFS_Item_Locale selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, (Set) null);
	}

	/**
	 * The base class returns a YFCEntity, which is cast to the concrete type here.
	 */
	public YFS_Item_Locale selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait,
			Set columns) {
		return (YFS_Item_Locale) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}

	/**
	 * PLTQueryBuilder counterparts of the string overloads above, with the same defaults. The
	 * builder carries bound values instead of literal text.
	 */
	public YFS_Item_Locale selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, (Set) null);
	}

	public YFS_Item_Locale selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns)
			throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}

	public YFS_Item_Locale selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, (Set) null);
	}

	/**
	 * All builder-based single selects end in this cast of the base-class result.
	 */
	public YFS_Item_Locale selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait,
			Set columns) {
		return (YFS_Item_Locale) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
	}

	/**
	 * Populates the aList parameter with objects of this table, ordered by
	 * orderBy or by the default order when orderBy is empty.
	 * 
	 * @param aList
	 *            A reference to the list which will be populated with objects
	 *            representing table rows
	 * @param aMaxRows
	 *            Maximum number of rows that can be put into the list
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows)
			throws YFCDBException {
		// A null columns set is passed on, so the base class's default column selection applies.
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}

	/**
	 * Populates the aList parameter with objects of this table, ordered by
	 * sOrderBy or by the default order when sOrderBy is empty.
	 * 
	 * @param aList
	 *            A reference to the list which will be populated with objects
	 *            representing table rows
	 * @param aMaxRows
	 *            Maximum number of rows that can be put into the list
	 * @param columns
	 *            The Set of columns to be Populated
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows,
			Set columns) throws YFCDBException {
		// Example: aWhereClause "WHERE ITEM_KEY='A'" with sOrderBy "ORDER BY COUNTRY" becomes
		// "WHERE ITEM_KEY='A' ORDER BY COUNTRY". With sOrderBy null or empty, the clause is passed
		// on unchanged because DEFAULT_ORDER_BY is null.
		String orderBy = sOrderBy;
		if (isVoid(orderBy))
			orderBy = DEFAULT_ORDER_BY;
		if (!YFCCommon.isVoid(orderBy))
			aWhereClause = aWhereClause + " " + orderBy;
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	/**
	 * Returns the List of objects of this table satisfying the where clause.
	 * (is a facade for listWithWhere(YFCDBContext, String, int, Set)
	 * 
	 * @param ctx
	 *            the context in which the transaction is being carried out
	 * @param aWhereClause
	 *            the where clause to be used for querying the table.
	 * @param aMaxRows
	 *            Maximum number of rows that can be put into the list
	 * @return The List of Objects containing requires rows
	 */

	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
		// Returns a new list instead of filling one the caller supplies, and reads every column.
		return listWithWhere(ctx, aWhereClause, aMaxRows, (Set) null);
	}

	/**
	 * Runs one list query at the uncommitted-read isolation level. level starts at -1 so that, if
	 * reading the current level throws, the finally block does not try to restore a level it never
	 * saved.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if (level != -1) {
				// Restores the saved level even when the query throws, so later statements on the
				// context run at the caller's original isolation.
				resetIsolationLevel(ctx, level);
			}
		}
	}

	/**
	 * Returns the List of objects of this table satisfying the where clause.
	 * (is a facade for listWithWhere(YFCDBContext, String, List, int, Set)
	 * 
	 * @param ctx
	 *            the context in which the transaction is being carried out
	 * @param aWhereClause
	 *            the where clause to be used for querying the table.
	 * @param aMaxRows
	 *            Maximum number of rows that can be put into the list
	 * @param columns
	 *            The Set of columns to be Populated
	 * @return The List of Objects containing requires rows
	 */

	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
		// Creates the result list, then fills it through the five-argument overload, so aMaxRows
		// and columns behave exactly as they do there.
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}

	/**
	 * Populates the aList parameter with objects of this table. (is a facade
	 * for listWithWhere(YFCDBContext, String, List, int, Set)
	 * 
	 * @param aList
	 *            A reference to the list which will be populated with objects
	 *            representing table rows
	 * @param aMaxRows
	 *            Maximum number of rows that can be put into the list
	 */

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
		// Same as the five-argument form, with a null column set.
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}

	/**
	 * Populates the List parameter with objects of YFS_Item_Locale corrosponding to
	 * YFS_ITEM_LOCALE table.
	 * 
	 * @param aList
	 *            A reference to the list which will be populated with objects
	 *            representing table rows
	 * @param aMaxRows
	 *            Maximum number of rows that can be put into the list
	 * @param columns The Set of columns to be Populated
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
		// Every list overload that takes a string clause ends in this base-class call.
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	/**
	 * Populates the aList parameter with objects of this table, using a
	 * PLTQueryBuilder instead of a where-clause string.
	 * 
	 * @param aList
	 *            A reference to the list which will be populated with objects
	 *            representing table rows
	 * @param aMaxRows
	 *            Maximum number of rows that can be put into the list
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows)
			throws YFCDBException {
		// Builder variant with an order; a null column set is passed on.
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	}

	/**
	 * Populates the aList parameter with objects of this table, using a
	 * PLTQueryBuilder instead of a where-clause string.
	 * 
	 * @param aList
	 *            A reference to the list which will be populated with objects
	 *            representing table rows
	 * @param aMaxRows
	 *            Maximum number of rows that can be put into the list
	 * @param columns
	 *           The Set of columns to be Populated
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList,
			int aMaxRows, Set columns) throws YFCDBException {
		// An empty sOrderBy falls back to DEFAULT_ORDER_BY, which is null, so the caller's builder
		// is then passed on as it is.
		String orderBy = sOrderBy;
		if (isVoid(orderBy))
			orderBy = DEFAULT_ORDER_BY;
		PLTQueryBuilder qb;
		if (YFCCommon.isVoid(orderBy))
			qb = pltQryBuilder;
		else {
			// When an order is given, ORDER BY is appended to a new PLTQueryBuilder built from
			// pltQryBuilder, instead of by calling append on the caller's builder.
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}

	/**
	 * Returns the List of objects of this table satisfying the where clause.
	 * 
	 * @param ctx
	 *            the context in which the transaction is being carried out
	 * @param pltQryBuilder
	 *            PLTQueryBuilder holding the string where clause being used to
	 *            query the table.
	 * @param aMaxRows
	 *            maximum number of rows requested
	 * @return The List of Objects satisfying the where clause
	 */
	public List<YFS_Item_Locale> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
			throws YFCDBException {
		// Reads every column; the typed List result is produced by the four-argument form below.
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}

	/**
	 * Returns the List of objects of this table satisfying the where clause.
	 * 
	 * @param ctx
	 *            the context in which the transaction is being carried out
	 * @param pltQryBuilder
	 *            PLTQueryBuilder holding the string where clause being used to
	 *            query the table.
	 * @param aMaxRows
	 *            maximum number of rows requested
	 * @param columns
	 *            The Set of columns to be Populated            
	 * @return The List of Objects satisfying the where clause
	 */
	public List<YFS_Item_Locale> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,
			Set columns) throws YFCDBException {
		// Creates the result list and fills it through the builder overload that takes a list.
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}

	/**
	 * Populates the aList parameter with objects of this table.
	 * 
	 * @param ctx
	 *            the context in which the transaction is being carried out
	 * @param pltQryBuilder
	 *            PLTQueryBuilder holding the string where clause being used to
	 *            query the table.
	 * @param aList
	 *            reference to list which will be populated with Objects
	 *            satisfying the where clause
	 * @param aMaxRows
	 *            maximum number of rows requested
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
			throws YFCDBException {
		// Same as the five-argument form, with a null column set.
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}

	/**
	 * Populates the List parameter with objects of YFS_Item_Locale.
	 * 
	 * @param ctx
	 *            the context in which the transaction is being carried out
	 * @param pltQryBuilder
	 *            PLTQueryBuilder holding the string where clause being used to
	 *            query the table.
	 * @param aList
	 *            reference to list which will be populated with Objects
	 *            satisfying the where clause
	 * @param aMaxRows
	 *            maximum number of rows requested
	 * @param columns
	 *            The Set of columns to be Populated            
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows,
			Set columns) {
		// Every list overload that takes a builder ends in this base-class call.
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
	}

	/**
	 * Populates the List parameter with objects of YFS_Item_Locale after excluding the given Columns.
	 * 
	 * @param ctx the context
	 * @param pltQryBuilder PLTQueryBuilder
	 * @param aMaxRows Max Rows to be fetched
	 * @param columnsToExclude List of Columns to be Excluded
	 * @return List of Items
	 */
	public List<YFS_Item_Locale> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			int aMaxRows, Set<String> columnsToExclude) {
		// Turns the exclusion set into the set of columns to fetch, using the base-class
		// getColumnSetAfterExclusion, then runs the ordinary builder list with that set.
		java.util.Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	/**
	 * Populates the List parameter with objects of YFS_Item_Locale after excluding the dbHouseKeepingColumns.
	 */
	public List<YFS_Item_Locale> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			int aMaxRows) {
		// Excludes the six audit column names held in dbHouseKeepingColumns.
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}

	/**
	 * Same save, switch and restore of the isolation level as the string variant, applied here to
	 * the builder list.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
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

	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
		// Adds at most aMaxRows entities. rnum < aMaxRows is tested before rs.next(), so the
		// cursor is not moved once the limit is reached, and with aMaxRows 0 nothing is read.
		// Reading also stops at the end of rs, or when objectlist.add returns false.
		int rnum = 0;
		rs.getMetaData();
		List columnNames = null;
		boolean keepGoing = true;
		while (rnum < aMaxRows && rs.next() && keepGoing) {
			// Column names are read from the metadata once, on the first row, and reused for every
			// later row of the same result set.
			if (columnNames == null) {
				columnNames = getColumns(rs.getMetaData());
			}
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
			rnum++;
		}
	}

	protected YFCEntity getObjectFromRS(YFCDBContext ctx, java.sql.ResultSet rs, boolean forUpdate) throws SQLException {
		YFS_Item_Locale retVal = (YFS_Item_Locale) getObjectFromRS(ctx, rs);
		return retVal;

	}

	/**
	 * Gets an object of type YFS_Item_Locale corresponding to an
	 * YFS_ITEM_LOCALE table row whose DB layer context is ctx.
	 * 
	 * @param ctx
	 *            A context in which a DB transaction is being carried out
	 * @param rs
	 *            The result set from which a row in YFS_ITEM_LOCALE is
	 *            being retrieved
	 * @return An Instance of YFS_Item_Locale populated with data from the
	 *         current row of rs
	 * @exception SQLException
	 *                If there is an error reading from rs.getXXX().
	 */

	public YFCEntity getObjectFromRS(YFCDBContext ctx, java.sql.ResultSet rs) throws SQLException {
		// Marks the entity as an existing row, so updateRecursive will update it rather than
		// insert it. The context's auditor, when there is one, is registered as a property change
		// listener before any field is filled.
		YFS_Item_LocaleBase retVal = (YFS_Item_LocaleBase) YFS_Item_Locale.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null)
			retVal.addPropertyChangeListener(ctx.getAuditor());
		getObjectFromRS(ctx, rs, retVal);
		return (YFS_Item_Locale) retVal;
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, java.sql.ResultSet rs, List colNames) throws SQLException {
		// Same as the two-argument form, but with column names supplied. getListFromRS uses this
		// so the metadata is not read again for every row.
		YFS_Item_LocaleBase retVal = (YFS_Item_LocaleBase) YFS_Item_Locale.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null)
			retVal.addPropertyChangeListener(ctx.getAuditor());
		getObjectFromRS(ctx, rs, retVal, colNames);
		return (YFS_Item_Locale) retVal;
	}

	/**
	 * Populates the entity o with values from the current row of the result
	 * set rs, reading the column names from the result set metadata.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
		// Reads the names from the metadata on every call; the list form above avoids that when
		// many rows are read.
		List columnNames = getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, columnNames);
	}

	/**
	 * Populates the entity o with values from the current row of the result
	 * set rs.
	 * 
	 * @param ctx
	 *            A context in which a DB transaction is being carried out
	 * @param rs
	 *            The result set used to populate the fields of o
	 * @param o
	 *            a reference to the object whose fields are being populated.
	 * @param colNames
	 *            the interned, upper-case column names of rs
	 * @exception SQLException
	 *                if an exception occurs while reading data through rs.get
	 *                methods.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
		// colNames must come from getColumns. The names there are upper-cased and interned, and
		// string literals are interned too, so == compares them correctly. Entry i-1 of the list
		// belongs to JDBC column i.
		YFS_Item_LocaleBase retVal = (YFS_Item_LocaleBase) o;
		for (int i = 1; i <= colNames.size(); i++) {
			String colName = (String) colNames.get(i - 1);
			// Each known column sets its own bit in loadedFlags, numbered 0 to 18 in the same
			// order as the INSERT column list. Column names not listed here are ignored.
			if ("ITEM_LOCALE_KEY" == colName) {
				retVal.item_Locale_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			} else if ("ITEM_KEY" == colName) {
				retVal.item_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} else if ("COUNTRY" == colName) {
				// COUNTRY, LANGUAGE, VARIANT and the four columns from
				// EXTENDED_DISPLAY_DESCRIPTION on are checked with wasNull, so a SQL NULL stays
				// null and only real values are trimmed. The other string columns are trimmed
				// directly.
				retVal.country = rs.getString(i);
				if (rs.wasNull()) {
					retVal.country = null;
				} else {
					retVal.country = (retVal.country).trim();
				}
				retVal.loadedFlags.set(2);
			} else if ("LANGUAGE" == colName) {
				retVal.language = rs.getString(i);
				if (rs.wasNull()) {
					retVal.language = null;
				} else {
					retVal.language = (retVal.language).trim();
				}
				retVal.loadedFlags.set(3);
			} else if ("VARIANT" == colName) {
				retVal.variant = rs.getString(i);
				if (rs.wasNull()) {
					retVal.variant = null;
				} else {
					retVal.variant = (retVal.variant).trim();
				}
				retVal.loadedFlags.set(4);
			} else if ("LOCKID" == colName) {
				// Per JDBC, getLong returns 0 when LOCKID is SQL NULL.
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(5);
			} else if ("CREATETS" == colName) {
				// Both timestamps are wrapped in YTimestamp instances made from the JDBC values.
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(6);
			} else if ("MODIFYTS" == colName) {
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(7);
			} else if ("CREATEUSERID" == colName) {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(8);
			} else if ("MODIFYUSERID" == colName) {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(9);
			} else if ("CREATEPROGID" == colName) {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(10);
			} else if ("MODIFYPROGID" == colName) {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(11);
			} else if ("SHORT_DESCRIPTION" == colName) {
				// The three description columns are trimmed directly, like the key and audit id
				// columns.
				retVal.short_Description = rs.getString(i).trim();
				retVal.loadedFlags.set(12);
			} else if ("DESCRIPTION" == colName) {
				retVal.description = rs.getString(i).trim();
				retVal.loadedFlags.set(13);
			} else if ("EXTENDED_DESCRIPTION" == colName) {
				retVal.extended_Description = rs.getString(i).trim();
				retVal.loadedFlags.set(14);
			} else if ("EXTENDED_DISPLAY_DESCRIPTION" == colName) {
				retVal.extended_Display_Description = rs.getString(i);
				if (rs.wasNull()) {
					retVal.extended_Display_Description = null;
				} else {
					retVal.extended_Display_Description = (retVal.extended_Display_Description).trim();
				}
				retVal.loadedFlags.set(15);
			} else if ("IMAGE_LOCATION" == colName) {
				retVal.image_Location = rs.getString(i);
				if (rs.wasNull()) {
					retVal.image_Location = null;
				} else {
					retVal.image_Location = (retVal.image_Location).trim();
				}
				retVal.loadedFlags.set(16);
			} else if ("IMAGE_ID" == colName) {
				retVal.image_ID = rs.getString(i);
				if (rs.wasNull()) {
					retVal.image_ID = null;
				} else {
					retVal.image_ID = (retVal.image_ID).trim();
				}
				retVal.loadedFlags.set(17);
			} else if ("IMAGE_LABEL" == colName) {
				retVal.image_Label = rs.getString(i);
				if (rs.wasNull()) {
					retVal.image_Label = null;
				} else {
					retVal.image_Label = (retVal.image_Label).trim();
				}
				retVal.loadedFlags.set(18);
			}
		}
	}

	/**
	 * Builds the name list that getObjectFromRS compares by reference. Upper-casing lets names a
	 * driver reports in lower case still match, and intern() makes each name the same object as
	 * the matching literal. A null name stays null in its place, so later positions still line up
	 * with column numbers.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		for (int i = 1; i <= colCount; i++) {
			String colName = rsmd.getColumnName(i);
			colName = colName == null ? null : colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}

	/**
	 * This method forms the where clause based on the values passed to the
	 * input element.
	 * 
	 * @param element
	 *            The input XML element used for drilldown.
	 * @return A string value containing the where clause.
	 */
	public String getWhereClause(YFCElement element, String tableCode) {
		// Each helper call receives the running notFirst and returns the new value, carrying the
		// AND joining state from one attribute to the next. The boolean after "null" is true for
		// exactly the columns that getObjectFromRS reads as nullable.
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Item_Locale_Key",
				"ItemLocaleKey",
				element, "AND", "ITEM_LOCALE_KEY", false, "null", false,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Item_Key",
				"ItemKey",
				element, "AND", "ITEM_KEY", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Country",
				"Country",
				element, "AND", "COUNTRY", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Language",
				"Language",
				element, "AND", "LANGUAGE", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Variant",
				"Variant",
				element, "AND", "VARIANT", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"long",
				tableCode,
				sbuf,
				"Lockid",
				"Lockid",
				element, "AND", "LOCKID", false, "null", false, notFirst,
				false, null, false);
		// Timestamp attributes go through addWhereClauseForDates. The leading false here differs
		// from the true that getWhereClausePS passes for the same columns.
		notFirst = addWhereClauseForDates(
				false,
				"YTimestamp",
				tableCode,
				sbuf,
				"Createts",
				element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(
				false,
				"YTimestamp",
				tableCode,
				sbuf,
				"Modifyts",
				element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Createuserid",
				"Createuserid",
				element, "AND", "CREATEUSERID", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Modifyuserid",
				"Modifyuserid",
				element, "AND", "MODIFYUSERID", false, "null", false,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Createprogid",
				"Createprogid",
				element, "AND", "CREATEPROGID", false, "null", false,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Modifyprogid",
				"Modifyprogid",
				element, "AND", "MODIFYPROGID", false, "null", false,
				notFirst, false, null, false);

		// The PrimaryInformation child adds its own conditions to the same buffer. notFirst is
		// then recomputed from the buffer length, because that helper does not return it.
		getWhereClauseForPrimaryInformationGroup(sbuf, element, tableCode);
		notFirst = sbuf.length() > 0;
		// An Intersect child yields an OR-joined group from getIntersectingClause, already in
		// parentheses, and that group is ANDed onto the terms so far. Example: ItemKey on the
		// element and ItemKey plus Country on Intersect read roughly as ( <ITEM_KEY term> AND (
		// <ITEM_KEY term> OR <COUNTRY term> ) ).
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			String sIntersectWith = getIntersectingClause(intersect, tableCode);
			if (isVoid(sIntersectWith) == false) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}
		// Advanced conditions are added last, inside the outer parentheses.
		addAdvancedWhereClause(sbuf, element, tableCode);

		// Parentheses are added only around a non-empty clause, so an element with no matching
		// attributes yields an empty string rather than " (  ) ".
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");

		}
		return sbuf.toString();

	}

	/**
	 * Conditions on the description and image columns come from the PrimaryInformation child, not
	 * from element itself, and nothing is added when that child is absent. notFirst starts from
	 * whether the buffer already holds text, so the first description term is joined to earlier
	 * terms.
	 */
	protected void getWhereClauseForPrimaryInformationGroup(StringBuffer sbuf, YFCElement element, String tableCode) {
		YFCElement PrimaryInformationNode = element.getChildElement("PrimaryInformation");
		if (PrimaryInformationNode != null) {
			boolean notFirst = sbuf.length() != 0;
			notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
					"Short_Description",
					"ShortDescription", PrimaryInformationNode,
					"AND", "SHORT_DESCRIPTION", false, "null", false, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
					"Description",
					"Description", PrimaryInformationNode, "AND",
					"DESCRIPTION", false, "null", false, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
					"Extended_Description",
					"ExtendedDescription", PrimaryInformationNode,
					"AND", "EXTENDED_DESCRIPTION", false, "null", false, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
					"Extended_Display_Description",
					"ExtendedDisplayDescription",
					PrimaryInformationNode, "AND", "EXTENDED_DISPLAY_DESCRIPTION", false, "null", true, notFirst,
					false, null, false);
			notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
					"Image_Location",
					"ImageLocation", PrimaryInformationNode, "AND",
					"IMAGE_LOCATION", false, "null", true, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
					"Image_ID",
					"ImageID", PrimaryInformationNode, "AND",
					"IMAGE_ID", false, "null", true, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
					"Image_Label",
					"ImageLabel", PrimaryInformationNode, "AND",
					"IMAGE_LABEL", false, "null", true, notFirst, false, null, false);
		}
	}

	/**
	 * Walks the same attributes as getWhereClause but uses OR as the joiner. No nested Intersect
	 * and no advanced clause is read here.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Item_Locale_Key",
				"ItemLocaleKey",
				element, "OR", "ITEM_LOCALE_KEY", false, "null", false,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Item_Key",
				"ItemKey",
				element, "OR", "ITEM_KEY", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Country",
				"Country",
				element, "OR", "COUNTRY", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Language",
				"Language",
				element, "OR", "LANGUAGE", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Variant",
				"Variant",
				element, "OR", "VARIANT", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"long",
				tableCode,
				sbuf,
				"Lockid",
				"Lockid",
				element, "OR", "LOCKID", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForDates(
				false,
				"YTimestamp",
				tableCode,
				sbuf,
				"Createts",
				element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(
				false,
				"YTimestamp",
				tableCode,
				sbuf,
				"Modifyts",
				element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Createuserid",
				"Createuserid",
				element, "OR", "CREATEUSERID", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Modifyuserid",
				"Modifyuserid",
				element, "OR", "MODIFYUSERID", false, "null", false,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Createprogid",
				"Createprogid",
				element, "OR", "CREATEPROGID", false, "null", false,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				sbuf,
				"Modifyprogid",
				"Modifyprogid",
				element, "OR", "MODIFYPROGID", false, "null", false,
				notFirst, false, null, false);

		// The OR terms for the PrimaryInformation child of the Intersect element go into the same
		// buffer.
		getIntersectWhereClauseForPrimaryInformationGroup(sbuf, element, tableCode);
		// The parentheses keep this OR group together when getWhereClause ANDs it to other terms.
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");

		}
		return sbuf.toString();

	}

	/**
	 * OR version of the PrimaryInformation group. notFirst comes from the buffer, so these terms
	 * continue the OR chain begun by the top-level attributes.
	 */
	protected void getIntersectWhereClauseForPrimaryInformationGroup(StringBuffer sbuf, YFCElement element,
			String tableCode) {
		YFCElement PrimaryInformationNode = element.getChildElement("PrimaryInformation");
		if (PrimaryInformationNode != null) {
			boolean notFirst = sbuf.length() != 0;
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					sbuf,
					"Short_Description",
					"ShortDescription",
					PrimaryInformationNode, "OR", "SHORT_DESCRIPTION", false,
					"null", false, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					sbuf,
					"Description",
					"Description",
					PrimaryInformationNode, "OR", "DESCRIPTION", false, "null",
					false, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					sbuf,
					"Extended_Description",
					"ExtendedDescription",
					PrimaryInformationNode, "OR", "EXTENDED_DESCRIPTION", false,
					"null", false, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					sbuf,
					"Extended_Display_Description",
					"ExtendedDisplayDescription",
					PrimaryInformationNode, "OR", "EXTENDED_DISPLAY_DESCRIPTION", false,
					"null", true, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					sbuf,
					"Image_Location",
					"ImageLocation",
					PrimaryInformationNode, "OR", "IMAGE_LOCATION", false,
					"null", true, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					sbuf,
					"Image_ID",
					"ImageID",
					PrimaryInformationNode, "OR", "IMAGE_ID", false,
					"null", true, notFirst, false, null, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					sbuf,
					"Image_Label",
					"ImageLabel",
					PrimaryInformationNode, "OR", "IMAGE_LABEL", false,
					"null", true, notFirst, false, null, false);
		}
	}

	/**
	 * Reads only the Intersect child through getExtendedIntersectingClause; the element's own
	 * attributes are not used. The result is wrapped in parentheses only when it has text.
	 */
	public String getExtendedWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			String sIntersectWith = getExtendedIntersectingClause(intersect,
					tableCode);
			if (isVoid(sIntersectWith) == false) {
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

	public String getExtendedIntersectingClause(YFCElement element,
			String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");

		}
		return sbuf.toString();

	}

	/**
	 * Builder form of getWhereClause, with the same attributes, order and joiners, but the values
	 * are kept as bound parameters. The trailing flag is true for ITEM_LOCALE_KEY, ITEM_KEY and,
	 * in the PrimaryInformation group, IMAGE_ID. internal_addToBatch sets the last setStringIntoPS
	 * flag for the same columns.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
		// Created with this home, and later wrapped by a second builder of the same kind.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Item_Locale_Key",
				"ItemLocaleKey",
				element, "AND", "ITEM_LOCALE_KEY", false, "null", false,
				notFirst, false, null, false, true);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Item_Key",
				"ItemKey",
				element, "AND", "ITEM_KEY", false, "null", false, notFirst,
				false, null, false, true);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Country",
				"Country",
				element, "AND", "COUNTRY", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Language",
				"Language",
				element, "AND", "LANGUAGE", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Variant",
				"Variant",
				element, "AND", "VARIANT", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"long",
				tableCode,
				pltQueryBuilder,
				"Lockid",
				"Lockid",
				element, "AND", "LOCKID", false, "null", false, notFirst,
				false, null, false, false);
		// Passes true where getWhereClause passes false for the same timestamp columns.
		notFirst = addWhereClauseForDates(
				true,
				"YTimestamp",
				tableCode,
				pltQueryBuilder,
				"Createts",
				element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(
				true,
				"YTimestamp",
				tableCode,
				pltQueryBuilder,
				"Modifyts",
				element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Createuserid",
				"Createuserid",
				element, "AND", "CREATEUSERID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Modifyuserid",
				"Modifyuserid",
				element, "AND", "MODIFYUSERID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Createprogid",
				"Createprogid",
				element, "AND", "CREATEPROGID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Modifyprogid",
				"Modifyprogid",
				element, "AND", "MODIFYPROGID", false, "null", false,
				notFirst, false, null, false, false);

		getWhereClauseForPrimaryInformationGroupPS(pltQueryBuilder, element,
				tableCode);
		// hasQueryAdded takes the place of the text version's buffer-length test when deciding
		// whether the Intersect group needs a leading AND.
		notFirst = pltQueryBuilder.hasQueryAdded();
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(
					intersect, tableCode);
			// The intersect builder is used only when it is non-void and holds a condition.
			// getIntersectingClausePS returns an empty builder when none of its attributes
			// produced a term.
			if (isVoid(qryIntersectWith) == false
					&& qryIntersectWith.hasQueryAdded()) {
				if (notFirst) {
					pltQueryBuilder.appendAND().appendQueryBuilder(
							qryIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst = true;
				}
			}
		}
		// Advanced conditions are added to the inner builder, so they end up inside the
		// parentheses.
		addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
		// Returns a second builder that wraps the collected conditions in parentheses. With no
		// conditions an empty builder is returned, which callers can test with hasQueryAdded.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(
					pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	/**
	 * Builder version of the PrimaryInformation group. Its terms are ANDed into the caller's
	 * builder, continuing from whatever that builder already holds.
	 */
	protected void getWhereClauseForPrimaryInformationGroupPS(
			PLTQueryBuilder pltQueryBuilder, YFCElement element, String tableCode) {
		YFCElement PrimaryInformationNode = element.getChildElement("PrimaryInformation");
		if (PrimaryInformationNode != null) {
			boolean notFirst = pltQueryBuilder.hasQueryAdded();
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Short_Description",
					"ShortDescription",
					PrimaryInformationNode, "AND", "SHORT_DESCRIPTION", false,
					"null", false, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Description",
					"Description",
					PrimaryInformationNode, "AND", "DESCRIPTION", false, "null",
					false, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Extended_Description",
					"ExtendedDescription",
					PrimaryInformationNode, "AND", "EXTENDED_DESCRIPTION", false,
					"null", false, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Extended_Display_Description",
					"ExtendedDisplayDescription",
					PrimaryInformationNode, "AND", "EXTENDED_DISPLAY_DESCRIPTION", false,
					"null", true, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Image_Location",
					"ImageLocation",
					PrimaryInformationNode, "AND", "IMAGE_LOCATION", false,
					"null", true, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Image_ID",
					"ImageID",
					PrimaryInformationNode, "AND", "IMAGE_ID", false,
					"null", true, notFirst, false, null, false, true);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Image_Label",
					"ImageLabel",
					PrimaryInformationNode, "AND", "IMAGE_LABEL", false,
					"null", true, notFirst, false, null, false, false);
		}
	}

	/**
	 * Builder version of getIntersectingClause. The terms are OR-joined and wrapped in parentheses
	 * only when at least one was added.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,
			String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Item_Locale_Key",
				"ItemLocaleKey",
				element, "OR", "ITEM_LOCALE_KEY", false, "null", false,
				notFirst, false, null, false, true);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Item_Key",
				"ItemKey",
				element, "OR", "ITEM_KEY", false, "null", false, notFirst,
				false, null, false, true);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Country",
				"Country",
				element, "OR", "COUNTRY", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Language",
				"Language",
				element, "OR", "LANGUAGE", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Variant",
				"Variant",
				element, "OR", "VARIANT", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"long",
				tableCode,
				pltQueryBuilder,
				"Lockid",
				"Lockid",
				element, "OR", "LOCKID", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForDates(
				true,
				"YTimestamp",
				tableCode,
				pltQueryBuilder,
				"Createts",
				element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(
				true,
				"YTimestamp",
				tableCode,
				pltQueryBuilder,
				"Modifyts",
				element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Createuserid",
				"Createuserid",
				element, "OR", "CREATEUSERID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Modifyuserid",
				"Modifyuserid",
				element, "OR", "MODIFYUSERID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Createprogid",
				"Createprogid",
				element, "OR", "CREATEPROGID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT(
				"String",
				tableCode,
				pltQueryBuilder,
				"Modifyprogid",
				"Modifyprogid",
				element, "OR", "MODIFYPROGID", false, "null", false,
				notFirst, false, null, false, false);

		getIntersectWhereClauseForPrimaryInformationGroupPS(pltQueryBuilder,
				element, tableCode);
		// The empty outer builder is what callers receive when no intersect attribute produced a
		// term.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(
					pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	/**
	 * OR variant of the PrimaryInformation builder group, used inside the intersect builder.
	 */
	protected void getIntersectWhereClauseForPrimaryInformationGroupPS(
			PLTQueryBuilder pltQueryBuilder, YFCElement element, String tableCode) {
		YFCElement PrimaryInformationNode = element.getChildElement("PrimaryInformation");
		if (PrimaryInformationNode != null) {
			boolean notFirst = pltQueryBuilder.hasQueryAdded();
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Short_Description",
					"ShortDescription",
					PrimaryInformationNode, "OR", "SHORT_DESCRIPTION", false,
					"null", false, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Description",
					"Description",
					PrimaryInformationNode, "OR", "DESCRIPTION", false, "null",
					false, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Extended_Description",
					"ExtendedDescription",
					PrimaryInformationNode, "OR", "EXTENDED_DESCRIPTION", false,
					"null", false, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Extended_Display_Description",
					"ExtendedDisplayDescription",
					PrimaryInformationNode, "OR", "EXTENDED_DISPLAY_DESCRIPTION", false,
					"null", true, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Image_Location",
					"ImageLocation",
					PrimaryInformationNode, "OR", "IMAGE_LOCATION", false,
					"null", true, notFirst, false, null, false, false);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Image_ID",
					"ImageID",
					PrimaryInformationNode, "OR", "IMAGE_ID", false,
					"null", true, notFirst, false, null, false, true);
			notFirst = addWhereClauseForNonDateDT(
					"String",
					tableCode,
					pltQueryBuilder,
					"Image_Label",
					"ImageLabel",
					PrimaryInformationNode, "OR", "IMAGE_LABEL", false,
					"null", true, notFirst, false, null, false, false);
		}
	}

	/**
	 * Builder form of getExtendedWhereClause. It returns the extended intersect group without
	 * extra parentheses.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,
			String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(
					intersect, tableCode);
			if (isVoid(sIntersectWith) == false
					&& sIntersectWith.hasQueryAdded()) {
				if (notFirst) {
					pltQueryBuilder.appendAND().appendQueryBuilder(
							sIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst = true;
				}
			}
		}
		return pltQueryBuilder;

	}

	public PLTQueryBuilder getExtendedIntersectingClausePS(
			YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		return pltQueryBuilder;

	}

	/**
	 * Column and attribute names that getWhereClauseNodeForMainTable writes onto the element
	 * before it asks the config manager for a calling-organization condition.
	 */
	public String getOrgColumnName() {
		return "ORGANIZATION_CODE";
	}

	public String getOrgColumnXMLName() {
		return "OrganizationCode";
	}

	public String getNodeColumnName() {
		return "SHIP_NODE";
	}

	/**
	 * True only when the element has both OrganizationCode and CallingOrganizationCode. In that
	 * case no calling-organization condition is added.
	 */
	public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element) {
		if (element.hasAttribute(getOrgColumnXMLName())
				&& element.hasAttribute("CallingOrganizationCode")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the query node for this table from the element, in builder form when useQryBldr is
	 * true and as text otherwise. The calling-organization condition is added when ctx is given,
	 * the element has CallingOrganizationCode or CallingNodeKey, and it does not have both org
	 * attributes. That path sets TableName, OrgColumnName and NodeColumnName attributes on the
	 * caller's element.
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element,
			boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = null;
		if (useQryBldr) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
			if (ctx != null && !hasBothOrgColumnAndCallingOrg(element)
					&& (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
				element.setAttribute("TableName", getTableName());
				element.setAttribute("OrgColumnName", getOrgColumnName());
				element.setAttribute("NodeColumnName", getNodeColumnName());
				PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
				if (!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
					// AND is added only when earlier conditions exist; the calling-organization
					// part is always put in its own parentheses.
					if (pltQueryBuilder.hasQueryAdded()) {
						pltQueryBuilder.appendAND();
					}
					pltQueryBuilder.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd)
							.appendCloseParenthesis();
				}
			}
			// The node label is the table name, two spaces and the table code, here
			// "YFS_ITEM_LOCALE  YFS_ITEM_LOCALE".
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
		} else {
			// Text variant: the same steps as the builder branch, with plain strings and a literal
			// " AND ".
			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
			if (ctx != null && !hasBothOrgColumnAndCallingOrg(element)
					&& (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
				element.setAttribute("TableName", getTableName());
				element.setAttribute("OrgColumnName", getOrgColumnName());
				element.setAttribute("NodeColumnName", getNodeColumnName());
				String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
				if (!isVoid(sCallingWhere)) {
					if (sWhereClause.length() > 0) {
						sWhereClause.append(" AND ");
					}
					sWhereClause.append("(").append(sCallingWhere).append(")");
				}
			}
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(),
					null);
		}
		// Both branches then set the context and table name on the node.
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());
		return retVal;
	}

	/**
	 * Create the Where Clause tree with the YFCQueryBuilder WHERE execution
	 * tree.
	 * 
	 * @param ctx
	 *            Context object that conforms to the YFCDBContext interface
	 * @param element
	 *            YFCElement for which a hierarchical where clause is to be
	 *            constructed.
	 * @return root node of the execution tree.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
		// An Item child adds a child node from YFS_ItemDBHome. The child is linked through
		// YFS_ITEM_LOCALE.ITEM_KEY=YFS_ITEM.ITEM_KEY, with the parent column ITEM_KEY and the XML
		// attribute ItemKey.
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
		YFCElement ItemElement = element.getChildElement("Item");
		if (ItemElement != null) {
			YFCQueryBuilder.EntityNode ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ItemElement,
					useQryBldr);
			ItemNode.setRelationShip("YFS_ITEM_LOCALE.ITEM_KEY=YFS_ITEM.ITEM_KEY");
			ItemNode.setParentColumns("ITEM_KEY");
			ItemNode.setChildXMLAttrs("ItemKey");
			ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(ItemNode);
		}

		return retVal;
	}

	/**
	 * Key lookups call the private selectWithPK with (forUpd, wait) set as follows: selectWithPK
	 * (false, false), selectWithPKForUpd (true, false), selectWithPKForUpdWait (true, true). The
	 * Set overloads also restrict which columns are read.
	 */
	public YFS_Item_Locale selectWithPK(YFCDBContext ctx, java.lang.String item_Locale_Key) throws YFCDBException {
		return selectWithPK(ctx, item_Locale_Key, false, false, null);
	}

	public YFS_Item_Locale selectWithPKForUpd(YFCDBContext ctx, java.lang.String item_Locale_Key) throws YFCDBException {
		return selectWithPK(ctx, item_Locale_Key, true, false, null);
	}

	public YFS_Item_Locale selectWithPKForUpdWait(YFCDBContext ctx, java.lang.String item_Locale_Key)
			throws YFCDBException {
		return selectWithPK(ctx, item_Locale_Key, true, true, null);
	}

	public YFS_Item_Locale selectWithPK(YFCDBContext ctx, java.lang.String item_Locale_Key, Set columns)
			throws YFCDBException {
		return selectWithPK(ctx, item_Locale_Key, false, false, columns);
	}

	public YFS_Item_Locale selectWithPKForUpd(YFCDBContext ctx, java.lang.String item_Locale_Key, Set columns)
			throws YFCDBException {
		return selectWithPK(ctx, item_Locale_Key, true, false, columns);
	}

	public YFS_Item_Locale selectWithPKForUpdWait(YFCDBContext ctx, java.lang.String item_Locale_Key, Set columns)
			throws YFCDBException {
		return selectWithPK(ctx, item_Locale_Key, true, true, columns);
	}

	/**
	 * Returns a YFS_Item_Locale with fields corresponding to the selected
	 * row (according to the primary key) in the table.
	 * 
	 * @param ctx
	 *            A context in which a DB transaction is being carried out
	 * @param item_Locale_Key
	 *            The primary key used for choosing the row to be returned
	 * @return The YFS_Item_Locale which has the fields populated from the row
	 *         represented by the primary key
	 */
	private YFS_Item_Locale selectWithPK(YFCDBContext ctx, java.lang.String item_Locale_Key, boolean forUpd,
			boolean wait, Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_ITEM_LOCALE.ITEM_LOCALE_KEY = ?)" with one bound String value, so
		// the key itself never appears in the SQL text.
		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ITEM_LOCALE_KEY = ?");
		// The key passes through fixKeyAttribute before it is bound.
		arr[0] = new YFCAttrType("ItemLocaleKey", fixKeyAttribute(item_Locale_Key), "String");
		
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (YFS_Item_Locale) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
	}

	/**
	 * Returns a YFS_Item_Locale with fields corresponding to the selected row
	 * in the table. The row is chosen by ItemLocaleKey when present, otherwise
	 * by the unique combination of ItemKey, Country, Language and Variant.
	 * 
	 * @param ctx
	 *            A context in which a DB transaction is being carried out
	 * @param element
	 *            element containing XML attributes from which the key used
	 *            for choosing the row is built
	 * @return The YFS_Item_Locale which has the fields populated from the
	 *         selected row, or null when element holds no key attributes
	 */
	public YFS_Item_Locale selectWithKey(YFCDBContext ctx, YFCElement element) {
		// A non-void ItemLocaleKey wins. Otherwise the row is chosen by the combination of item
		// key, country, language and variant.
		String whereClause = null;
		Object[] arr = null;
		if (!isVoid(element.getAttribute("ItemLocaleKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".ITEM_LOCALE_KEY = ?)";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemLocaleKey", fixKeyAttribute(element
					.getAttribute("ItemLocaleKey")), "String");
		} else if (!isVoid(element.getAttribute("ItemKey"))
				|| !isVoid(element.getAttribute("Country"))
				|| !isVoid(element.getAttribute("Language"))
				|| !isVoid(element.getAttribute("Variant"))) {

			// Country, Language and Variant count as null when they are missing or empty; they are
			// then matched with IS NULL and get no placeholder. Example: ItemKey "I1", Country
			// "US", Language "" and no Variant give "...ITEM_KEY = ? AND ...COUNTRY = ? AND
			// ...LANGUAGE IS NULL AND ...VARIANT IS NULL".
			boolean isCountryNull = !element.hasAttribute("Country")
					|| element.getAttribute("Country").length() == 0;
			boolean isLanguageNull = !element.hasAttribute("Language")
					|| element.getAttribute("Language").length() == 0;
			boolean isVariantNull = !element.hasAttribute("Variant")
					|| element.getAttribute("Variant").length() == 0;

			whereClause = " WHERE (" + getTableCode() + ".ITEM_KEY = ? AND " + getTableCode() + ".COUNTRY"
					+ (isCountryNull ? " IS NULL" : " = ?") + " AND " + getTableCode() + ".LANGUAGE"
					+ (isLanguageNull ? " IS NULL" : " = ?") + " AND " + getTableCode() + ".VARIANT"
					+ (isVariantNull ? " IS NULL" : " = ?") + ")";

			// Counts the ? marks: four, minus one for each IS NULL. For the example above, count
			// is 4 - 2 = 2, and arr ends up holding ItemKey then Country.
			int count = 4;
			if (isCountryNull)
				count--;
			if (isLanguageNull)
				count--;
			if (isVariantNull)
				count--;

			// The array is sized to the placeholder count and filled in the same order as the ?
			// marks in whereClause. If the two differed, values would be bound to the wrong
			// columns.
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemKey", fixKeyAttribute(element
					.getAttribute("ItemKey")), "String");
			if (!isCountryNull) {
				arr[count++] = new YFCAttrType("Country", fixKeyAttribute(element
						.getAttribute("Country")), "String");
			}
			if (!isLanguageNull) {
				arr[count++] = new YFCAttrType("Language", fixKeyAttribute(element
						.getAttribute("Language")), "String");
			}
			if (!isVariantNull) {
				arr[count++] = new YFCAttrType("Variant", fixKeyAttribute(element
						.getAttribute("Variant")), "String");
			}
		}

		// With no key attributes at all, nothing is queried and null is returned. This happens
		// before SelectMethod is checked, so a bad SelectMethod is not reported in that case.
		if (whereClause == null) {
			return null;
		}

		// SelectMethod sets (forUpd, wait): absent or NONE gives (false, false), NO_WAIT gives
		// (true, false), and WAIT gives (true, true). Any other value throws YCP0450.
		String selectMethod = element.getAttribute("SelectMethod");
		if (selectMethod == null || "NONE".equals(selectMethod))
			return (YFS_Item_Locale) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
		else if ("NO_WAIT".equals(selectMethod))
			return (YFS_Item_Locale) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
		else if ("WAIT".equals(selectMethod))
			return (YFS_Item_Locale) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
		else
			throw new YFCException("YCP0450");
	}

	/********
	 * Database Update Methods and Helper methods
	 * ***************************************************************************
	 **/

	/**
	 * Inserts an Object in table YFS_ITEM_LOCALE. is a facade for
	 * insert(YFCDBContext, YFS_Item_LocaleBase)
	 */
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		insert(ctx, (YFS_Item_LocaleBase) aDBObject);
	}

	/**
	 * Inserts an Object in table YFS_ITEM_LOCALE, generating its key when it
	 * has none.
	 * 
	 * @param ctx
	 *            A context in which a DB transaction is being carried out
	 * @param aDBObject
	 *            The record to be inserted into YFS_ITEM_LOCALE
	 * @exception YFCDBException
	 *                if an exception occurs during such operations
	 */
	public void insert(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) throws YFCDBException {
		// Gives the object a generated key if it has none, and attaches ctx if it has no context,
		// before handing off to the entity's own insertNoKeyGen.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx, YFS_Item_LocaleBase aDBObject) {
		// Only a void key triggers key generation, and then createts and modifyts are both set to
		// the context's database date. An object that arrives with its own key keeps its
		// timestamps; setDefaults later fills any that are still null.
		if (isVoid(aDBObject.getItem_Locale_Key())) {
			aDBObject.setItem_Locale_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Sets the fields directly: null strings that the insert always binds with setString become a
	 * single space, and null timestamps get the database date. COUNTRY, LANGUAGE, VARIANT,
	 * EXTENDED_DISPLAY_DESCRIPTION and the IMAGE columns stay null, so the insert binds them with
	 * setNull.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Item_LocaleBase obj) {
		if (obj.item_Locale_Key == null) {
			obj.item_Locale_Key = " ";
		}

		if (obj.item_Key == null) {
			obj.item_Key = " ";
		}

		if (obj.lockid == 0) {
			obj.lockid = 0;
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

		if (obj.short_Description == null) {
			obj.short_Description = " ";
		}

		if (obj.description == null) {
			obj.description = " ";
		}

		if (obj.extended_Description == null) {
			obj.extended_Description = " ";
		}

	}

	/**
	 * Performs the insert without generating a Database Key
	 */
	public void insertNoKeyGen(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) throws YFCDBException {
		// suppressHistory for "insert" throws YCP0440 before the object or the database is
		// changed.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}

		// preInsert fills the audit columns and defaults before the before-insert extensions run,
		// so those extensions see the filled-in values.
		this.preInsert(ctx, aDBObject);
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
		}
		// The statement text is fixed; the values come from setValuesOnInsertPreparedStatement.
		String insertStmt = this.getInsertPreparedStatementString();
		this.startTimer("YFS_Item_LocaleDBHome.insert");
		// The loggable SQL is built before execution with false. If that returns null, it is built
		// again with true, and only when an SQLException needs it attached.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, insertStmt);
			this.setValuesOnInsertPreparedStatement(pstmt, aDBObject);

			// Exactly one row must be inserted; any other count raises YFC0011 with the statement
			// text. On success the flags are reset and postInsert runs.
			if (pstmt.executeUpdate() != 1) {
				// Error
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is ["+insertStmt+"]");
				throw yex;
			} else {
				resetFlagsPostInsert(aDBObject);
				postInsert(ctx, aDBObject);
			}

		} catch (SQLException ex) {
			// An SQL error becomes a YFCDBException for the context's database type and the table
			// code, with the logged SQL attached.
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			// The timer is stopped and the statement closed whether the insert succeeded or
			// failed.
			this.endTimer("YFS_Item_LocaleDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}

		// Reached only after a successful insert, because every failure above throws.
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
		}
	}

	/**
	 * Builds a readable copy of the insert, with values written as quoted literals in the same
	 * 19-column order. A void timestamp is shown as the null-timestamp string.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_Item_LocaleBase aDBObject = (YFS_Item_LocaleBase)entity;
		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ")
				.append(getTableName()).append(
						"(ITEM_LOCALE_KEY,ITEM_KEY,COUNTRY,LANGUAGE,VARIANT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,SHORT_DESCRIPTION,DESCRIPTION,EXTENDED_DESCRIPTION,EXTENDED_DISPLAY_DESCRIPTION,IMAGE_LOCATION,IMAGE_ID,IMAGE_LABEL) values");
		istmt.append(" ( ");
		
		istmt.append("'").append(fixDBStringForPS(aDBObject.item_Locale_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.country)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.language)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.variant)).append("'");
		istmt.append(",").append(aDBObject.lockid);
		// Timestamps are written as their YTimestamp string form in quotes; no escaping is applied
		// to them.
		istmt.append(",").append(
				"'"
						+ (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp()
								.getString() : aDBObject.createts.getString()) + "'");
		istmt.append(",").append(
				"'"
						+ (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp()
								.getString() : aDBObject.modifyts.getString()) + "'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.short_Description)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.description)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.extended_Description)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.extended_Display_Description)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.image_Location)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.image_ID)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.image_Label)).append("'");
		
		
		istmt.append("  ) ");
		return istmt.toString();
	}

	/**
	 * Column list and 19 placeholders. setValuesOnInsertPreparedStatement binds positions 1 to 19
	 * in this exact order, so a column added here needs a binding there at the same position.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt = "INSERT  " + getSQLComment() + " " + " INTO " + getTableName()
				+ "(ITEM_LOCALE_KEY,ITEM_KEY,COUNTRY,LANGUAGE,VARIANT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,SHORT_DESCRIPTION,DESCRIPTION,EXTENDED_DESCRIPTION,EXTENDED_DISPLAY_DESCRIPTION,IMAGE_LOCATION,IMAGE_ID,IMAGE_LABEL) values ("
				+ "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?"
				+ "," + "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?" + "," + "?" + ","
				+ "?" + "," + "?" + ")";
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

	/**
	 * Each audit id is replaced by the context's user or program id unless its flag (8 to 11,
	 * numbered as in loadedFlags) is set and the value is non-void. Example: a createuserid of
	 * "u1" set by the caller, with flag 8 on, is kept, while an unflagged modifyuserid becomes
	 * ctx.getUserID().
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Item_LocaleBase aDBObject) {
		if (!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		if (!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}
		if (!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		if (!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		}
		// Every new row starts with lockid 0, whatever the caller set.
		aDBObject.setLockid(0L);
	}

	/**
	 * The order matters: context ids are assigned first, then setDefaults and setStringDefaults
	 * turn any remaining nulls into spaces or dates.
	 */
	private void preInsert(YFCDBContext ctx, YFS_Item_LocaleBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}

	/**
	 * Applies the same key generation and field preparation that insert and insertNoKeyGen apply,
	 * for the batch insert path.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		YFS_Item_LocaleBase aDBObject = (YFS_Item_LocaleBase)entity;
		this.processKeyForInsert(ctx, aDBObject);
		this.preInsert(ctx, aDBObject);
	}

	/**
	 * Nullable columns (positions 3 to 5 and 16 to 19) are bound as VARCHAR NULL when their field
	 * is null. Void timestamps at positions 7 and 8 are bound as the null timestamp, not as SQL
	 * NULL.
	 */
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
		YFS_Item_LocaleBase aDBObject = (YFS_Item_LocaleBase)entity;
		pstmt.setString(1, fixDBStringForPS(aDBObject.item_Locale_Key, false));

		pstmt.setString(2, fixDBStringForPS(aDBObject.item_Key, false));

		if (aDBObject.country == null) {
			pstmt.setNull(3, java.sql.Types.VARCHAR);
		} else {
			pstmt.setString(3, fixDBStringForPS(aDBObject.country, false));
		}

		if (aDBObject.language == null) {
			pstmt.setNull(4, java.sql.Types.VARCHAR);
		} else {
			pstmt.setString(4, fixDBStringForPS(aDBObject.language, false));
		}

		if (aDBObject.variant == null) {
			pstmt.setNull(5, java.sql.Types.VARCHAR);
		} else {
			pstmt.setString(5, fixDBStringForPS(aDBObject.variant, false));
		}

		pstmt.setLong(6, aDBObject.lockid);

		// isVoid, not just a null check, decides whether the null timestamp is bound.
		if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(7, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(7, new Timestamp(aDBObject.createts.getTime()));
		}

		if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(8, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(8, new Timestamp(aDBObject.modifyts.getTime()));
		}

		pstmt.setString(9, fixDBStringForPS(aDBObject.createuserid, false));

		pstmt.setString(10, fixDBStringForPS(aDBObject.modifyuserid, false));

		pstmt.setString(11, fixDBStringForPS(aDBObject.createprogid, false));

		pstmt.setString(12, fixDBStringForPS(aDBObject.modifyprogid, false));

		pstmt.setString(13, fixDBStringForPS(aDBObject.short_Description, false));

		pstmt.setString(14, fixDBStringForPS(aDBObject.description, false));

		pstmt.setString(15, fixDBStringForPS(aDBObject.extended_Description, false));

		if (aDBObject.extended_Display_Description == null) {
			pstmt.setNull(16, java.sql.Types.VARCHAR);
		} else {
			pstmt.setString(16, fixDBStringForPS(aDBObject.extended_Display_Description, false));
		}

		if (aDBObject.image_Location == null) {
			pstmt.setNull(17, java.sql.Types.VARCHAR);
		} else {
			pstmt.setString(17, fixDBStringForPS(aDBObject.image_Location, false));
		}

		if (aDBObject.image_ID == null) {
			pstmt.setNull(18, java.sql.Types.VARCHAR);
		} else {
			pstmt.setString(18, fixDBStringForPS(aDBObject.image_ID, false));
		}

		if (aDBObject.image_Label == null) {
			pstmt.setNull(19, java.sql.Types.VARCHAR);
		} else {
			pstmt.setString(19, fixDBStringForPS(aDBObject.image_Label, false));
		}

	}

	/**
	 * Unlike setDefaults, this goes through setCreatets and setModifyts instead of assigning the
	 * fields directly.
	 */
	protected void setDBDates(YFCDBContext ctx, YFS_Item_LocaleBase obj) {
		if (obj.createts == null) {
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}

		if (obj.modifyts == null) {
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Covers the same string fields as setDefaults, without the timestamps. preInsert calls it
	 * after setDefaults, when none of these fields can still be null.
	 */
	protected void setStringDefaults(YFS_Item_LocaleBase obj) {

		if (obj.item_Locale_Key == null) {
			obj.item_Locale_Key = " ";
		}

		if (obj.item_Key == null) {
			obj.item_Key = " ";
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

		if (obj.short_Description == null) {
			obj.short_Description = " ";
		}

		if (obj.description == null) {
			obj.description = " ";
		}

		if (obj.extended_Description == null) {
			obj.extended_Description = " ";
		}

	}

	/**
	 * No numeric defaults; lockid, the only number, is set by setDBHouseKeepingFieldsForInsert
	 * during preInsert.
	 */
	protected void setNumberDefaults(YFS_Item_LocaleBase obj) {
	}

	/**
	 * Saves the referenced item first, then inserts obj when it is a new
	 * record or updates it otherwise.
	 * 
	 * @param ctx
	 *            A context in which a DB transaction is being carried out
	 * @param obj
	 *            The record of YFS_ITEM_LOCALE to be saved
	 * @exception YFCDBException
	 *                if an exception occurs during such operations
	 */
	public void updateRecursive(YFCDBContext ctx, YFS_Item_LocaleBase obj) throws YFCDBException {
		// A call made while either in-progress flag is set does nothing, which stops the same
		// object from being saved again inside its own save.
		if (!obj.updateInProgress && !obj.updateHangoffInProgress) {
			try {
				obj.updateInProgress = true;
				// The referenced item is saved first and its key copied into ITEM_KEY, so this row
				// stores the item's key as it stands after that save.
				if (obj.item != null) {
					obj.item.updateRecursive();
					obj.setItem_Key(obj.item.getItem_Key());
				}

				// New records are inserted with ctx. Existing ones are updated, keeping any
				// context they already carry.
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
				// The flag is cleared even when the save fails, so a later save of the same object
				// is not silently skipped.
				obj.updateInProgress = false;
			}
		}
	}

	/**
	 * Passes a null newLockid, so the LOCKID written is getNextLockId of the current value.
	 */
	final void basicUpdate(final YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) throws YFCDBException {
		update(ctx, aDBObject, null);
	}

	public void updateNoCheck(final YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) throws YFCDBException {
		// Setting lockid to -1 makes update drop the LOCKID condition, so the row is written
		// whatever its stored lock id. An unchanged or null object is not written.
		if (aDBObject != null && aDBObject.hasChanged()) {
			aDBObject.setLockid(-1L);
			update(ctx, aDBObject, null);
		}
	}

	public void updateWithLockid(final YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) throws YFCDBException {
		// Checks against the lock id the object was read with, and writes the caller's lock id.
		// Example: read with lockid 3, then setLockid(7): the WHERE uses LOCKID = 3 and the row
		// gets LOCKID 7. With no recorded old value, lockid becomes -1 and no check is made.
		if (aDBObject != null && aDBObject.hasChanged()) {
			final Long oldLockid = ((Long) aDBObject.getOldValue("Lockid"));
			Long newLockid = aDBObject.getLockid();
			if(oldLockid == null){
				aDBObject.setLockid(-1L);
			}else
			{
				aDBObject.setLockid(oldLockid);
			}
			update(ctx, aDBObject, newLockid);
		}
	}

	/**
	 * Updates an Object in table YFS_ITEM_LOCALE. is a facade for
	 * update(YFCDBContext, YFS_Item_LocaleBase)
	 */
	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		update(ctx, (YFS_Item_LocaleBase) aDBObject);
	}

	/**
	 * Updates an Object in table YFS_ITEM_LOCALE.
	 * 
	 * @param ctx
	 *            A context in which a DB transaction is being carried out
	 * @param aDBObject
	 *            The record of YFS_ITEM_LOCALE to be updated
	 * @exception YFCDBException
	 *                if an exception occurs during such operations
	 */
	public void update(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) throws YFCDBException {
		// Attaches ctx only when the object has none, then updates with the next lock id.
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicUpdate(ctx, aDBObject);
	}

	final void update(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject, final Long newLockid)
			throws YFCDBException {
		// suppressHistory for "update" throws YCP0441 before anything is written.
		if (suppressHistory(ctx, "update")) {
			throw new YFCException("YCP0441");
		}
		updateHangoffRecursive(ctx, aDBObject);
		// A null object, or one with no changed fields, returns here, so the modify fields below
		// are not touched.
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}
		// The modify program, user and timestamp are set from the context before the statement and
		// its log text are built.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS) {
			// The data security extensions run before the general before-update extension point.
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
		}

		// Read before any binding: -1 means no lock id condition in the WHERE.
		boolean lockidCheck = aDBObject.getLockid() != -1;

		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();

		// The helper appends ",COL = ? " pieces, and deleteCharAt(0) drops the first comma. A
		// piece is always present because LOCKID is added every time. Example: with only country,
		// modifyts, modifyuserid and modifyprogid flagged, the SET list is COUNTRY, LOCKID,
		// MODIFYTS, MODIFYUSERID, MODIFYPROGID, followed by WHERE LOCKID = ? AND ITEM_LOCALE_KEY=
		// ?, which is seven parameters.
		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");

		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		// The key is always the last condition; LOCKID, when checked, comes before it.
		updclause.append("ITEM_LOCALE_KEY= ? ");
		updclauseLog.append("ITEM_LOCALE_KEY= ? ");
		String updateLog = updclauseLog.toString();
		this.startTimer("YFS_Item_LocaleDBHome.update");
		// Logs the readable copy with literal values, not the text that is executed.
		this.sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {

			pstmt = prepareCall(ctx, updclause.toString());
			// Parameters are bound in the same order, and under the same conditions, as
			// getPreparedStatementForUpdate appended placeholders; paramIndex counts them.
			// CREATETS and the two create ids are never part of this SET list.
			int paramIndex = 1;
			if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Key, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(2)) {
				if (aDBObject.country == null) {
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.country, false));
				}
				paramIndex++;
			}
			if (aDBObject.flags.get(3)) {
				if (aDBObject.language == null) {
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.language, false));
				}
				paramIndex++;
			}
			if (aDBObject.flags.get(4)) {
				if (aDBObject.variant == null) {
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.variant, false));
				}
				paramIndex++;
			}
			long lock;
			// The new lock id is either the caller's newLockid or getNextLockId of the current
			// value. aDBObject.lockid is assigned it only at the end, after the update succeeds.
			lock = newLockid==null?getNextLockId(aDBObject.lockid):newLockid.longValue();
			pstmt.setLong(paramIndex, lock);
			paramIndex++;
			aDBObject.fireLockIdChange(lock);
			// A modifyts that is void but not null is bound as the null timestamp. A null modifyts
			// has no placeholder, which matches the helper's condition.
			if (aDBObject.flags.get(7)) {
				if (com.pelmevel.yfc.util.YFCCommon.isVoid(aDBObject.modifyts)) {
					if (aDBObject.modifyts != null) {
						pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
						paramIndex++;
					}
				} else {
					pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.modifyts.getTime()));
					paramIndex++;
				}
			}
			if (aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(12) && aDBObject.short_Description != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.short_Description, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(13) && aDBObject.description != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.description, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(14)
					&& aDBObject.extended_Description != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.extended_Description, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(15)) {
				if (aDBObject.extended_Display_Description == null) {
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.extended_Display_Description, false));
				}
				paramIndex++;
			}
			if (aDBObject.flags.get(16)) {
				if (aDBObject.image_Location == null) {
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.image_Location, false));
				}
				paramIndex++;
			}
			if (aDBObject.flags.get(17)) {
				if (aDBObject.image_ID == null) {
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.image_ID, false));
				}
				paramIndex++;
			}
			if (aDBObject.flags.get(18)) {
				if (aDBObject.image_Label == null) {
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.image_Label, false));
				}
				paramIndex++;
			}

			// LOCKID then the key fill the two WHERE placeholders, in that order.
			if (lockidCheck) {
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}
			// The key is bound through setStringIntoPS with its last flag true, as in delete and
			// the batch path.
			this.setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.item_Locale_Key, false, true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one means the WHERE did not match exactly one row: the key is
			// absent or, with the lock check, the stored LOCKID differs. YFC0009 is thrown, and
			// the flags and lockid are left as they were.
			if (euRetVal != 1) {
				// Error
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is ["+updateLog+"]");
				throw yex;
			}
			// Success clears the changed flags and stores the new lock id on the object.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch (SQLException ex) {
			// The exception carries the logged text with literal values.
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			this.endTimer("YFS_Item_LocaleDBHome.update", updateLog);
			closeStatement(pstmt);
		}

		try {

			// The audit record is written after the row update. Any failure there is rethrown as
			// YFCException, and the after-update extensions then do not run.
			YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
			oAuditHandler.createAuditForUpdatedRecord(ctx, aDBObject, this.getTableCode());
		} catch (Exception e) {
			throw new YFCException(e);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
		}
	}

	public int updateWithWhere(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject, PLTQueryBuilder pltQryBuilder)
			throws YFCDBException {
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	/**
	 * Updates every row matching pltQryBuilder, writing the object's changed fields as literal SQL
	 * values, and returns the row count, or 0 when nothing changed. No audit record is written and
	 * no before or after extension point is invoked here.
	 */
	public int updateWithWhere(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject, PLTQueryBuilder pltQryBuilder,
			boolean forceLockid) throws YFCDBException {
		if (suppressHistory(ctx, "updateWithWhere")) {
			throw new YFCException("YCP0441");
		}
		if (pltQryBuilder != null) {
			// From here on the method uses the clone, not the caller's builder.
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
			// The data security extensions receive the cloned builder, not the object.
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
		}

		boolean lockidCheck = aDBObject.getLockid() != -1;

		StringBuffer updclause = new StringBuffer();

		List clobList = null;
		List blobList = null;

		int euRetVal = 0;

		// String values are escaped with fixDBString and quoted. An empty value is written as a
		// single space, and a nullable column gets the word null when its field is null.
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			updclause.append(",ITEM_KEY = ");
			updclause.append('\'');
			if (aDBObject.item_Key.length() != 0) {
				updclause.append(fixDBString(aDBObject.item_Key, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(2)) {
			updclause.append(",COUNTRY = ");
			if (aDBObject.country == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.country, false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(3)) {
			updclause.append(",LANGUAGE = ");
			if (aDBObject.language == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.language, false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(4)) {
			updclause.append(",VARIANT = ");
			if (aDBObject.variant == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.variant, false));
				updclause.append('\'');
			}
		}

		// Without forceLockid every matched row gets LOCKID + 1 in SQL. With it, LOCKID is set to
		// the object's lockid, and only when flag 5 is set.
		if (forceLockid) {
			if (aDBObject.flags.get(5)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}
		} else {
			updclause.append(",LOCKID = LOCKID + 1");
		}

		// The timestamp is written as text produced by formatTimestamp, not bound as a parameter.
		if (aDBObject.flags.get(7) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}

		if (aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyuserid, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyprogid, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(12) && aDBObject.short_Description != null) {
			updclause.append(",SHORT_DESCRIPTION = ");
			updclause.append('\'');
			if (aDBObject.short_Description.length() != 0) {
				updclause.append(fixDBString(aDBObject.short_Description, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(13) && aDBObject.description != null) {
			updclause.append(",DESCRIPTION = ");
			updclause.append('\'');
			if (aDBObject.description.length() != 0) {
				updclause.append(fixDBString(aDBObject.description, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(14)
				&& aDBObject.extended_Description != null) {
			updclause.append(",EXTENDED_DESCRIPTION = ");
			updclause.append('\'');
			if (aDBObject.extended_Description.length() != 0) {
				updclause.append(fixDBString(aDBObject.extended_Description, false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}

		if (aDBObject.flags.get(15)) {
			updclause.append(",EXTENDED_DISPLAY_DESCRIPTION = ");
			if (aDBObject.extended_Display_Description == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.extended_Display_Description, false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(16)) {
			updclause.append(",IMAGE_LOCATION = ");
			if (aDBObject.image_Location == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.image_Location, false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(17)) {
			updclause.append(",IMAGE_ID = ");
			if (aDBObject.image_ID == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.image_ID, false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(18)) {
			updclause.append(",IMAGE_LABEL = ");
			if (aDBObject.image_Label == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.image_Label, false));
				updclause.append('\'');
			}
		}

		// Removes the leading comma of the first assignment.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");

		// With a null or void builder no WHERE text is added, so the update applies to every row
		// of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}
		this.startTimer("YFS_Item_LocaleDBHome.update");
		this.sqlLog(updclause);
		PreparedStatement pstmt = null;
		try {

			pstmt = prepareCall(ctx, updclause.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// The values held in the builder fill the placeholders of its WHERE text; the SET
				// values are already literal.
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();
			// The flags are cleared whatever the row count, including zero.
			aDBObject.setFlags(false);

		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			this.endTimer("YFS_Item_LocaleDBHome.update", updclause.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * lockid -1 removes the LOCKID condition. The call goes straight to the three-argument delete,
	 * so the data security extensions that basicDelete runs are skipped.
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_Item_LocaleBase aDBObject) throws YFCDBException {
		aDBObject.setLockid(-1L);
		delete(ctx, aDBObject, true);
	}

	/**
	 * Deletes an Object in table YFS_ITEM_LOCALE. is a facade for
	 * delete(YFCDBContext, YFS_Item_LocaleBase)
	 */
	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		delete(ctx, (YFS_Item_LocaleBase) aDBObject);
	}

	/**
	 * Deletes the row of aDBObject from table YFS_ITEM_LOCALE after running
	 * the data security extensions.
	 */
	public void delete(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) {
		// Attaches ctx if needed, then deletes through basicDelete, which runs the data security
		// extensions first.
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicDelete(ctx, aDBObject);
	}

	public void delete(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject, boolean bDeleteHangoff) {
		// The statement text is started before the suppressHistory check. That check throws
		// YCP0442 before any extension point or database call.
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append(" " + " FROM ").append(getTableName())
				.append(" WHERE ");
		if (suppressHistory(ctx, "delete")) {
			throw new YFCException("YCP0442");
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
		}

		// Same lock rule as update: unless lockid is -1, the row must still hold the lock id it
		// was read with. Example: lockid 5 gives DELETE ... WHERE LOCKID = ? AND ITEM_LOCALE_KEY=
		// ?, bound with 5 and then the key.
		boolean lockidCheck = aDBObject.getLockid() != -1;

		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}

		deleteStmt.append("ITEM_LOCALE_KEY= ? ");
		PreparedStatement stmt = null;
		try {

			this.startTimer("YFS_Item_LocaleDBHome.delete");
			this.sqlLog(deleteStmt);

			stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;

			if (lockidCheck) {
				// Binds getLockid(), the value the check above was based on.
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			}
			this.setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.item_Locale_Key, false, true);
			// Anything other than one deleted row raises YFC0010 with the statement text.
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
			this.endTimer("YFS_Item_LocaleDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}

		try {

			// The audit is recorded only after a successful delete. A failure there becomes
			// YFCException and skips the after-delete extensions.
			YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
			oAuditHandler.createAuditForDeletedRecord(ctx, aDBObject, this.getTableCode());
		} catch (Exception e) {
			throw new YFCException(e);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching a clone of the builder and returns how many were removed, with no
	 * lock check, no audit record and no before or after extension point. A null or void builder
	 * adds no WHERE, so every row of the table is deleted.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if (pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
		}
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere",
					pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append(" " + " FROM ").append(getTableName());
		deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// suppressHistory is checked after the text is built but before anything runs.
		if (suppressHistory(ctx, "deleteWithWhere")) {
			throw new YFCException("YCP0442");
		}

		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			this.startTimer("YFS_Item_LocaleDBHome.delete");
			this.sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();

		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			this.endTimer("YFS_Item_LocaleDBHome.delete", deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * The data security extensions run first, then the delete, with the lock check decided by
	 * lockid.
	 */
	final void basicDelete(YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) throws YFCDBException {
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}

	/**
	 * Purges (physical delete) an Object in table YFS_ITEM_LOCALE.
	 */

	public void purge(final YFCDBContext ctx, final YFS_Item_LocaleBase aDBObject) {
		// Calls delete directly, so unlike delete(ctx, obj) no data security extensions run; the
		// lock rule is the same.
		delete(ctx, aDBObject, false);
	}

	/**
	 * Gives the object ctx if it has none and delegates to the entity's own delete; errors pass
	 * through unchanged.
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_Item_LocaleBase obj) throws YFCDBException {
		try {
			if (obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
			obj.delete();
		}

		catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Resets the cached data; this table keeps no cache.
	 */

	public void resetCache(YFCDBContext ctx) {

	}

	/********
	 * END Database Update Methods and Helper methods
	 * *****************************************************
	 **/

	private void getPreparedStatementForUpdate(YFS_Item_LocaleBase aDBObject, Long newLockid,
			StringBuffer updclause, StringBuffer updclauseLog) {
		// Fills two buffers at once: updclause with ? placeholders for execution, and updclauseLog
		// with quoted literal values for the log and error text. Every piece starts with a comma
		// that the caller strips. The conditions here must stay identical to those guarding the
		// binds in update.
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			updclause.append(",ITEM_KEY = ? ");
			updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Key.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.item_Key, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(2)) {
			updclause.append(",COUNTRY = ? ");
			updclauseLog.append(",COUNTRY = ");
			if (aDBObject.country == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.country, false));
				updclauseLog.append('\'');
			}
		}
		if (aDBObject.flags.get(3)) {
			updclause.append(",LANGUAGE = ? ");
			updclauseLog.append(",LANGUAGE = ");
			if (aDBObject.language == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.language, false));
				updclauseLog.append('\'');
			}
		}
		if (aDBObject.flags.get(4)) {
			updclause.append(",VARIANT = ? ");
			updclauseLog.append(",VARIANT = ");
			if (aDBObject.variant == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.variant, false));
				updclauseLog.append('\'');
			}
		}
		// LOCKID is always set. The log shows the value computed with the same expression that
		// update uses for binding.
		updclause.append(",LOCKID = ? ");
		long lockTmp = newLockid==null?getNextLockId(aDBObject.lockid):newLockid.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		
		
		// The placeholder is added when the flag is set and modifyts is not null; update binds the
		// null timestamp when the value is void.
		if (aDBObject.flags.get(7) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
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
		if (aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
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
		if (aDBObject.flags.get(12) && aDBObject.short_Description != null) {
			updclause.append(",SHORT_DESCRIPTION = ? ");
			updclauseLog.append(",SHORT_DESCRIPTION = ");
			updclauseLog.append('\'');
			if (aDBObject.short_Description.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.short_Description, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(13) && aDBObject.description != null) {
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
		if (aDBObject.flags.get(14)
				&& aDBObject.extended_Description != null) {
			updclause.append(",EXTENDED_DESCRIPTION = ? ");
			updclauseLog.append(",EXTENDED_DESCRIPTION = ");
			updclauseLog.append('\'');
			if (aDBObject.extended_Description.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.extended_Description, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(15)) {
			updclause.append(",EXTENDED_DISPLAY_DESCRIPTION = ? ");
			updclauseLog.append(",EXTENDED_DISPLAY_DESCRIPTION = ");
			if (aDBObject.extended_Display_Description == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.extended_Display_Description, false));
				updclauseLog.append('\'');
			}
		}
		if (aDBObject.flags.get(16)) {
			updclause.append(",IMAGE_LOCATION = ? ");
			updclauseLog.append(",IMAGE_LOCATION = ");
			if (aDBObject.image_Location == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.image_Location, false));
				updclauseLog.append('\'');
			}
		}
		if (aDBObject.flags.get(17)) {
			updclause.append(",IMAGE_ID = ? ");
			updclauseLog.append(",IMAGE_ID = ");
			if (aDBObject.image_ID == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.image_ID, false));
				updclauseLog.append('\'');
			}
		}
		if (aDBObject.flags.get(18)) {
			updclause.append(",IMAGE_LABEL = ? ");
			updclauseLog.append(",IMAGE_LABEL = ");
			if (aDBObject.image_Label == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.image_Label, false));
				updclauseLog.append('\'');
			}
		}
	}

	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Item_LocaleBase obj) throws YFCDBException {
		if (obj != null && !obj.updateHangoffInProgress) {

			try {
				obj.updateHangoffInProgress = true;

			} finally {
				obj.updateHangoffInProgress = false;
			}
		}
	}

	public boolean isDataSecurityEnabled() {
		return true;
	}

	public void addToBatch(YFCDBContext ctx, YFS_Item_LocaleBase aDBObject)
			throws YFCDBException {
		// Runs the batch add inside a pool-resolver partition tagged with the table code. The
		// partition is popped in finally, using the id that pushPartition returned.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try{
			ctx.getPoolResolver().addFact("TableName", this.getTableCode());
			internal_addToBatch(ctx, aDBObject);
		}finally{
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}

	private void internal_addToBatch(YFCDBContext ctx, YFS_Item_LocaleBase aDBObject) throws YFCDBException{
		// Queues one update per call and executes the batch once getBatchSize updates are queued
		// on the same statement. Pending work lives in ctx.getMapForBatchUpdate(), keyed first by
		// table name and then by SQL text, so objects whose set flags produce the same SQL text
		// share one PreparedStatement and one count.
		int counter = getBatchSize(ctx);
		int count=0;

		// The modify fields are set before getPreparedStatement builds the statement text that
		// decides the batch key.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));		
		String updstmt = getPreparedStatement(ctx,aDBObject);
		PreparedStatement pstmt = null;

		Map batchUpdatemap = ctx.getMapForBatchUpdate();

		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		// A newly created per-table map is stored in batchUpdatemap only after a row has been
		// added successfully.
		if(YFCCommon.isVoid(entityMap)){
			entityMap = new HashMap();			
		}
		// The helper stored for this exact SQL text carries both the open statement and how many
		// rows it already holds.
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);

		if(!YFCCommon.isVoid(helper)){
			count = helper.getCount();
			pstmt = (PreparedStatement)helper.getPreparedStatement();
		}
		else
			helper= new BatchHelper();

		// A newly prepared statement starts its count at 0.
		if(YFCCommon.isVoid(pstmt))
		{
			try {
				count=0;
				pstmt = prepareCall(ctx, updstmt);
			} catch (SQLException ex) {
				YFCDBException dbex = this.getYFCException(ctx, ex, ctx
						.getDBType(), this.getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}

		try {
			List clobList = null;
			List blobList = null;

			// flagCount is the next parameter position. The binds follow the order and conditions
			// of getPreparedStatement exactly, including CREATETS and the two create ids, which
			// update never writes.
			int flagCount = 0;

			if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
				flagCount++;
				if (aDBObject.item_Key.length() != 0) {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key, false, true);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(2)) {
				flagCount++;
				if (aDBObject.country == null) {
					// A null value of a nullable column is bound here with setString(null), not
					// with setNull.
					pstmt.setString(flagCount, null);
				} else {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.country, false, false);
				}
			}

			if (aDBObject.flags.get(3)) {
				flagCount++;
				if (aDBObject.language == null) {
					pstmt.setString(flagCount, null);
				} else {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.language, false, false);
				}
			}

			if (aDBObject.flags.get(4)) {
				flagCount++;
				if (aDBObject.variant == null) {
					pstmt.setString(flagCount, null);
				} else {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.variant, false, false);
				}
			}

			// The new lock id is bound as a string and reported through fireLockIdChange. This
			// method does not assign aDBObject.lockid.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount++;
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);
			// The timestamps are bound as they are; there is no null-timestamp replacement as in
			// update.
			if (aDBObject.flags.get(6) && aDBObject.createts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.createts);
			}
			if (aDBObject.flags.get(7) && aDBObject.modifyts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			}

			if (aDBObject.flags.get(8) && aDBObject.createuserid != null) {
				flagCount++;
				if (aDBObject.createuserid.length() != 0) {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
				flagCount++;
				if (aDBObject.modifyuserid.length() != 0) {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(10) && aDBObject.createprogid != null) {
				flagCount++;
				if (aDBObject.createprogid.length() != 0) {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}
			if (aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
				flagCount++;
				if (aDBObject.modifyprogid.length() != 0) {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(12)
					&& aDBObject.short_Description != null) {
				flagCount++;
				if (aDBObject.short_Description.length() != 0) {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.short_Description, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(13) && aDBObject.description != null) {
				flagCount++;
				if (aDBObject.description.length() != 0) {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.description, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(14)
					&& aDBObject.extended_Description != null) {
				flagCount++;
				if (aDBObject.extended_Description.length() != 0) {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.extended_Description, false, false);
				} else {
					pstmt.setString(flagCount, " ");
				}
			}

			if (aDBObject.flags.get(15)) {
				flagCount++;
				if (aDBObject.extended_Display_Description == null) {
					pstmt.setString(flagCount, null);
				} else {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.extended_Display_Description, false, false);
				}
			}

			if (aDBObject.flags.get(16)) {
				flagCount++;
				if (aDBObject.image_Location == null) {
					pstmt.setString(flagCount, null);
				} else {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.image_Location, false, false);
				}
			}

			if (aDBObject.flags.get(17)) {
				flagCount++;
				if (aDBObject.image_ID == null) {
					pstmt.setString(flagCount, null);
				} else {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.image_ID, false, true);
				}
			}

			if (aDBObject.flags.get(18)) {
				flagCount++;
				if (aDBObject.image_Label == null) {
					pstmt.setString(flagCount, null);
				} else {
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.image_Label, false, false);
				}
			}


			// The last two parameters fill WHERE ITEM_LOCALE_KEY= ? AND LOCKID= ?, with the key
			// first.
			flagCount++;
			this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));

			pstmt.addBatch();

			// Example with a batch size of 3: the first two calls only add to the batch, and the
			// third executes it, clears it and stores count 0.
			if(counter == ++count)
			{
				pstmt.executeBatch();
				count=0;
				pstmt.clearBatch();
			}
			// The helper is stored back with the statement and count, so the next call with the
			// same SQL text continues this batch.
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		} catch (SQLException ex) {
			YFCDBException dbex = this.getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}

	}

	private String getPreparedStatement(YFCDBContext ctx,
			YFS_Item_LocaleBase aDBObject) {

		PreparedStatement pstmt = null;
		// Builds the batch update SQL from the set flags. The text also serves as the batch map
		// key, so its order and conditions must match the binds in internal_addToBatch.
		StringBuffer stmt = new StringBuffer();

		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			stmt.append(",ITEM_KEY = ? ");
		}

		if (aDBObject.flags.get(2)) {
			stmt.append(",COUNTRY = ? ");
		}

		if (aDBObject.flags.get(3)) {
			stmt.append(",LANGUAGE = ? ");
		}

		if (aDBObject.flags.get(4)) {
			stmt.append(",VARIANT = ? ");
		}

		stmt.append(",LOCKID = ? ");

		if (aDBObject.flags.get(6) && aDBObject.createts != null) {
			stmt.append(",CREATETS = ? ");
		}
		if (aDBObject.flags.get(7) && aDBObject.modifyts != null) {
			stmt.append(",MODIFYTS = ? ");
		}
		if (aDBObject.flags.get(8) && aDBObject.createuserid != null) {
			stmt.append(",CREATEUSERID = ? ");
		}
		if (aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
			stmt.append(",MODIFYUSERID = ? ");
		}
		if (aDBObject.flags.get(10) && aDBObject.createprogid != null) {
			stmt.append(",CREATEPROGID = ? ");
		}
		if (aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
			stmt.append(",MODIFYPROGID = ? ");
		}
		if (aDBObject.flags.get(12) && aDBObject.short_Description != null) {
			stmt.append(",SHORT_DESCRIPTION = ? ");
		}
		if (aDBObject.flags.get(13) && aDBObject.description != null) {
			stmt.append(",DESCRIPTION = ? ");
		}
		if (aDBObject.flags.get(14)
				&& aDBObject.extended_Description != null) {
			stmt.append(",EXTENDED_DESCRIPTION = ? ");
		}
		if (aDBObject.flags.get(15)) {
			stmt.append(",EXTENDED_DISPLAY_DESCRIPTION = ? ");
		}
		if (aDBObject.flags.get(16)) {
			stmt.append(",IMAGE_LOCATION = ? ");
		}
		if (aDBObject.flags.get(17)) {
			stmt.append(",IMAGE_ID = ? ");
		}
		if (aDBObject.flags.get(18)) {
			stmt.append(",IMAGE_LABEL = ? ");
		}
		// deleteCharAt(0) removes the leading comma; the LOCKID piece keeps the list from being
		// empty.
		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		// Unlike update, the WHERE here always includes LOCKID, after the key.
		stmt.append(" WHERE ");
		stmt.append("ITEM_LOCALE_KEY= ?");
		stmt.append(" AND LOCKID= ?");

		return stmt.toString();
	}
}
