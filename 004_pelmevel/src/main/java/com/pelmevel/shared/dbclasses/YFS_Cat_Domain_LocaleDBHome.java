/*
 * Maps rows of the YFS_CAT_DOMAIN_LOCALE table to YFS_Cat_Domain_Locale entities and writes them
 * back. A single shared home instance is registered with the base class under the table name.
 * Selects and lists go through inherited loading methods, and each row is turned back into an
 * entity by getObjectFromRS. Where clauses are built from an XML element, either as SQL text or as
 * a PLTQueryBuilder with bound values, and can be extended with a CategoryDomain child node and a
 * calling-organization filter. Insert, update and delete run prepared statements between before
 * and after extension points, and updates check a LOCKID column unless the entity's lockid is -1;
 * batched updates share prepared statements held in a per-context map.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Cat_Domain_Locale;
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

public class YFS_Cat_Domain_LocaleDBHome extends YFCEntityDBHome {
	/**
	 * Shared home returned by getInstance. The static block hands the instance present at class
	 * initialisation to setBaseDBHomeInstance, so a later setInstance changes only what
	 * getInstance returns.
	 */
	protected static YFS_Cat_Domain_LocaleDBHome _instance = new YFS_Cat_Domain_LocaleDBHome();

	public static void setInstance(YFS_Cat_Domain_LocaleDBHome val) {
		_instance = val;
	}

	public static YFS_Cat_Domain_LocaleDBHome getInstance() {
		return _instance;
	}

	/**
	 * The six audit column attributes (create/modify user, program and timestamp).
	 * listWithWhereWithoutHKFields leaves them out of the fetched columns; the set is filled in
	 * the static block below.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	/**
	 * The single table type reported by getSupportedTableTypes. The array itself is returned, so
	 * every caller sees the same instance.
	 */
	private static final String[] supportedTableTypes = { "CONFIGURATION" };

	/**
	 * Keys passed to YFCExtensionPointRegistry together with the entity being written. The before
	 * and after hooks around insert, update and delete run only while DISABLE_EXTENSIONS is false.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Cat_Domain_LocaleDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Cat_Domain_LocaleDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Cat_Domain_LocaleDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Cat_Domain_LocaleDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Cat_Domain_LocaleDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Cat_Domain_LocaleDBHome.AFTER_DB_DELETE";
	/**
	 * No default ordering. When a caller's order-by is void, the listWithWhere overloads fall back
	 * to this null and then add nothing to the query.
	 */
	public static final String DEFAULT_ORDER_BY = null;

	static {
		// Registers this home under the table name, using the instance that exists at class
		// initialisation; the attribute names added next use the entity attribute spelling, not
		// the column spelling.
		setBaseDBHomeInstance("YFS_CAT_DOMAIN_LOCALE",getInstance());
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}

	protected YFS_Cat_Domain_LocaleDBHome() {
		// Loads the attribute metadata from a serialized resource stored beside this class on the
		// classpath; the static field initializer runs this once for the shared instance.
		loadAttributes(com.pelmevel.shared.dbclasses.YFS_Cat_Domain_LocaleDBHome.class
				.getResourceAsStream("YFS_Cat_Domain_LocaleAttributeMap.ser"));
	}

	public String getTableCode() {
		return "YFS_CAT_DOMAIN_LOCALE";
	}

	public String getTableName() {
		return "YFS_CAT_DOMAIN_LOCALE";
	}

	protected boolean isKeyRandomized() {
		return false;
	}

	@Override
	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}

	@Override
	public String[] getPrimaryKeyAttrNames() {
		// A new one-element array is built on each call, so a caller that changes the returned
		// array does not affect later callers.
		String[] arrPK = { "CatDomainLocaleKey" };
		return arrPK;
	}

	@Override
	public boolean isEntityConfiguredForTS() {
		return false;
	}

	public String getEntityName() {
		return "Cat_Domain_Locale";
	}

	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		// Gives a new, empty entity bound to ctx; the ResultSet mapping methods also use
		// newInstance but then mark the result as an existing record.
		return com.pelmevel.shared.dbi.YFS_Cat_Domain_Locale.newInstance(ctx);
	}

	public String getXMLName() {
		return "CatDomainLocale";
	}

	public String getListXMLName() {
		return "CatDomainLocaleList";
	}

	/**
	 * @return false, this entity is not kept in history.
	 */
	public boolean isHistory() {
		return false;

	}

	/* Generic Select */
	public YFS_Cat_Domain_Locale selectWithWhere(YFCDBContext ctx,
			String aWhereClause) throws YFCDBException {
		// Every selectWithWhere overload ends in one of the two five-argument versions, with
		// forUpdate and wait defaulting to false and cols to null; the inherited
		// selectEntityWithWhereClause runs the query and the result is cast to the entity type.
		return selectWithWhere(ctx, aWhereClause, (Set) null);
	}

	public YFS_Cat_Domain_Locale selectWithWhere(YFCDBContext ctx,
			String aWhereClause, Set cols) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, cols);
	}

	public YFS_Cat_Domain_Locale selectWithWhere(YFCDBContext ctx,
			String aWhereClause, boolean forUpdate, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpdate, wait, (Set) null);
	}

	public YFS_Cat_Domain_Locale selectWithWhere(YFCDBContext ctx,
			String aWhereClause, boolean forUpdate, boolean wait, Set cols) {
		// forUpdate and wait are passed through unchanged to the inherited select; cols limits the
		// columns fetched when it is non-null.
		return (YFS_Cat_Domain_Locale)
			 super.selectEntityWithWhereClause(ctx, aWhereClause, forUpdate,
			wait, cols);
	}

	public YFS_Cat_Domain_Locale selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, (Set) null);
	}

	public YFS_Cat_Domain_Locale selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, Set cols) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, cols);
	}

	public YFS_Cat_Domain_Locale selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, boolean forUpdate, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpdate, wait,
				(Set) null);
	}

	public YFS_Cat_Domain_Locale selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, boolean forUpdate, boolean wait,
			Set cols) {
		// Same path as the string form, except that the condition and its bind values come from
		// the query builder.
		return (YFS_Cat_Domain_Locale)
		super.selectEntityWithWhereClause(ctx, queryBuilder, forUpdate, wait,
				cols);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			String orderBy, List aList, int aMaxRows) throws YFCDBException {
		// Defaults cols to null and goes through the order-by handling in the next overload.
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows,
				(Set) null);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			String sOrderBy, List aList, int aMaxRows, Set cols)
			throws YFCDBException {
		// The order-by text is appended verbatim after the where text with one space, and no ORDER
		// BY keyword is added here. For example, where ' WHERE X = 1' and orderBy 'ORDER BY
		// COUNTRY' become ' WHERE X = 1 ORDER BY COUNTRY'.
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		if (!YFCCommon.isVoid(orderBy)) {
			aWhereClause = aWhereClause + " " + orderBy;
		}
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, cols);
	}

	public List listWithWhere(YFCDBContext ctx, String aWhereClause,
			int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, (Set) null);
	}

	// UnCommitted reads
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause,
			int aMaxRows) {
		// level starts at -1 so that the finally block restores the isolation level only if
		// reading it succeeded. The uncommitted-read setting therefore covers just this one list
		// call, including when the query throws.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if (level != -1)
				resetIsolationLevel(ctx, level);
		}
	}

	public List listWithWhere(YFCDBContext ctx, String aWhereClause,
			int aMaxRows, Set cols) throws YFCDBException {
		// Fills a new list and returns it; the void overloads instead append into a list the
		// caller supplies.
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, cols);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, (Set) null);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			List aList, int aMaxRows, Set cols) {
		// All string-clause list overloads end here. The inherited listEntitiesWithWhereClause
		// adds at most aMaxRows entities to aList.
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows,
				cols);
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, String orderBy, List aList,
			int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows,
				(Set) null);
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList,
			int aMaxRows, Set cols) throws YFCDBException {
		// When an order-by is present, the caller's builder is copied before ORDER BY is appended,
		// so the builder passed in is not changed. Without an order-by, the caller's builder is
		// used as it is.
		PLTQueryBuilder qb = null;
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
		listWithWhere(ctx, qb, aList, aMaxRows, cols);
	}

	public List<YFS_Cat_Domain_Locale> listWithWhere(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
			throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, (Set) null);
	}

	public List<YFS_Cat_Domain_Locale> listWithWhere(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,
			Set cols) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, cols);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, (Set) null);
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set cols) {
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows,
				cols);
	}

	public List<YFS_Cat_Domain_Locale>
			listWithWhereExcludeColumns(
					YFCDBContext ctx,
					PLTQueryBuilder pltQryBuilder,
					int aMaxRows,
					Set<String> columnsToExclude) {
		// Asks the base class for the column set left after removing columnsToExclude, then lists
		// with that set as the cols filter.
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	public List<YFS_Cat_Domain_Locale> listWithWhereWithoutHKFields(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
		// Excludes the six audit columns, so the returned entities carry no create/modify user,
		// program or timestamp values.
		return listWithWhereExcludeColumns(
				ctx,
				pltQryBuilder,
				aMaxRows,
				dbHouseKeepingColumns);
	}

	// UnCommitted reads
	public List listWithWhereUnCommited(YFCDBContext ctx,
			PLTQueryBuilder pltBuilder, int aMaxRows) {
		// Same isolation handling as the string-clause version: the previous level is restored in
		// finally only if it was read.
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
	 * Get a List of Objects from a Result Set
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist,
			int aMaxRows) throws SQLException {
		// Reads at most aMaxRows rows. Because rnum < aMaxRows is tested before rs.next(),
		// reaching the limit does not advance the cursor an extra row, and an aMaxRows of 0 reads
		// nothing. Column names are computed once, on the first row, and reused for every row. The
		// loop also stops once objectlist.add returns false.
		int rnum = 0;
		ResultSetMetaData rsmd = rs.getMetaData();
		List columnNames = null;
		boolean keepGoing = true;
		while ((rnum < aMaxRows) && rs.next() && keepGoing) {
			if (columnNames == null) {
				columnNames = getColumns(rs.getMetaData());
			}
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
			rnum++;
		}
	}

	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			boolean withUE) throws SQLException {
		YFS_Cat_Domain_Locale retVal = (YFS_Cat_Domain_Locale) getObjectFromRS(
				ctx, rs);
		return retVal;
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)
			throws SQLException {
		YFS_Cat_Domain_LocaleBase retVal;
		// A row read from the database is marked as not new, so a later updateRecursive updates it
		// instead of inserting it. If the context has an auditor, it is added as a property-change
		// listener before the fields are filled.
		retVal = YFS_Cat_Domain_Locale.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal);
		return ((YFS_Cat_Domain_Locale) retVal);
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			List colNames) throws SQLException {
		YFS_Cat_Domain_LocaleBase retVal;
		// Same as the two-argument form but takes column names already computed, which lets
		// getListFromRS avoid reading metadata for every row.
		retVal = YFS_Cat_Domain_Locale.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal, colNames);
		return ((YFS_Cat_Domain_Locale) retVal);
	}

	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o)
			throws SQLException {
		ResultSetMetaData rsmd = rs.getMetaData();
		// Reads the metadata and rebuilds the interned column list on every call.
		List columnNames = getColumns(rsmd);
		getObjectFromRS(ctx, rs, o, columnNames);
	}

	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o,
			List colNames) throws SQLException {
		String colName;
		// Each recognised column fills its field and sets its bit in loadedFlags, from 0 for the
		// key to 13 for DESCRIPTION, in the same order as the insert column list; the update code
		// checks the same bit numbers in flags. Names not produced by getColumns are not interned,
		// so they would match nothing, and unknown columns are ignored.
		YFS_Cat_Domain_LocaleBase retVal = (YFS_Cat_Domain_LocaleBase) o;

		// loop thru and figure out what was returned; column names are
		// interned, so they are compared by reference
		for (int i = 1; i <= colNames.size(); i++) {
			colName = (String) colNames.get(i - 1);
			if ("CAT_DOMAIN_LOCALE_KEY" == colName) {
				// Trimmed without a null check. The key, CATEGORY_DOMAIN_KEY, the user and program
				// ids and both descriptions all rely on the column never holding NULL, since
				// insert writes a single space in place of null.
				retVal.cat_Domain_Locale_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			} else if ("CATEGORY_DOMAIN_KEY" == colName) {
				retVal.category_Domain_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} else if ("COUNTRY" == colName) {
				// COUNTRY, LANGUAGE and VARIANT keep SQL NULL as null instead of trimming.
				// selectWithKey depends on that distinction, because it matches an empty locale
				// part with IS NULL.
				retVal.country = rs.getString(i);
				if (rs.wasNull()) {
					retVal.country = null;
				} else {
					retVal.country = retVal.country.trim();
				}
				retVal.loadedFlags.set(2);
			} else if ("LANGUAGE" == colName) {
				retVal.language = rs.getString(i);
				if (rs.wasNull()) {
					retVal.language = null;
				} else {
					retVal.language = retVal.language.trim();
				}
				retVal.loadedFlags.set(3);
			} else if ("VARIANT" == colName) {
				retVal.variant = rs.getString(i);
				if (rs.wasNull()) {
					retVal.variant = null;
				} else {
					retVal.variant = retVal.variant.trim();
				}
				retVal.loadedFlags.set(4);
			} else if ("LOCKID" == colName) {
				// JDBC getLong returns 0 for a NULL LOCKID, and no wasNull check is made.
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(5);
			} else if ("CREATETS" == colName) {
				// Both timestamps are wrapped in YTimestamp from the JDBC value; the matching flag
				// bits are 6 and 7.
				retVal.createts = YTimestamp.newTimestamp(
						rs.getTimestamp(i));
				retVal.loadedFlags.set(6);
			} else if ("MODIFYTS" == colName) {
				retVal.modifyts = YTimestamp.newTimestamp(
						rs.getTimestamp(i));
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
				retVal.short_Description = rs.getString(i).trim();
				retVal.loadedFlags.set(12);
			} else if ("DESCRIPTION" == colName) {
				retVal.description = rs.getString(i).trim();
				retVal.loadedFlags.set(13);
			}
		}
	}

	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		// Column names are upper-cased and interned so getObjectFromRS can match them with ==. For
		// example, a driver reporting 'country' gives the interned 'COUNTRY'. A null name stays
		// null and matches no column.
		List l = new ArrayList();
		String colName;
		int colCount = rsmd.getColumnCount();
		for (int i = 1; i <= colCount; i++) {
			colName = rsmd.getColumnName(i);
			colName = colName == null ? null : colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}

	/**
	 * Get a where clause for an XML
	 * 
	 * @param Do
	 *            NOT pass null to this call -- Always pass a YFCElement
	 *            with <code>YFCCommon.createElement()</code>
	 */
	public String getWhereClause(YFCElement element, String tableCode) {
		// Each helper call may add a condition for one XML attribute of element, joined with AND,
		// and returns whether anything has been written so far. Passing notFirst through every
		// call makes only the later conditions get the joining keyword. The boolean after the
		// "null" argument is true only for COUNTRY, LANGUAGE and VARIANT, the three columns read
		// back as nullable.
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Cat_Domain_Locale_Key", "CatDomainLocaleKey", element, "AND", "CAT_DOMAIN_LOCALE_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Domain_Key", "CategoryDomainKey", element, "AND", "CATEGORY_DOMAIN_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Country", "Country", element, "AND", "COUNTRY", false, "null", true, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Language", "Language", element, "AND", "LANGUAGE", false, "null", true, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Variant", "Variant", element, "AND", "VARIANT", false, "null", true, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false);
		// Timestamps use the date helper, whose first argument is false for the text form; the
		// query-builder form passes true there.
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Short_Description", "ShortDescription", element, "AND", "SHORT_DESCRIPTION", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "AND", "DESCRIPTION", false, "null", false, notFirst, false, null, false);
		// An Intersect child adds a bracketed OR group from getIntersectingClause. The group is
		// joined with AND when earlier conditions exist, and added with a leading space otherwise.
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
		// Inherited advanced conditions are then added to the same buffer. The whole clause is
		// wrapped in parentheses only when something was written, so an element with no usable
		// attributes yields an empty string instead of empty brackets.
		addAdvancedWhereClause(sbuf, element, tableCode);

		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	public String getIntersectingClause(YFCElement element, String tableCode) {
		// Same attribute list as getWhereClause, but the conditions are joined with OR and no
		// Intersect or advanced handling is done. A result that is not empty comes back wrapped in
		// its own parentheses.
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Cat_Domain_Locale_Key", "CatDomainLocaleKey", element, "OR", "CAT_DOMAIN_LOCALE_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Category_Domain_Key", "CategoryDomainKey", element, "OR", "CATEGORY_DOMAIN_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Country", "Country", element, "OR", "COUNTRY", false, "null", true, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Language", "Language", element, "OR", "LANGUAGE", false, "null", true, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Variant", "Variant", element, "OR", "VARIANT", false, "null", true, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Short_Description", "ShortDescription", element, "OR", "SHORT_DESCRIPTION", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Description", "Description", element, "OR", "DESCRIPTION", false, "null", false, notFirst, false, null, false);

		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Get an extended where clause for an XML
	 * Currently it is returning an empty string.
	 * @param Do
	 *            NOT pass null to this call -- Always pass a YFCElement
	 *            with <code>YFCCommon.createElement()</code>
	 */
	public String getExtendedWhereClause(YFCElement element,String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		// Only an Intersect child is read here. Whatever getExtendedIntersectingClause returns is
		// added only when it is not void, and then wrapped in parentheses.
		YFCElement intersect=element.getChildElement("Intersect");
		if ( intersect != null ) {
			String sIntersectWith=getExtendedIntersectingClause(intersect, tableCode);
			if ( !isVoid(sIntersectWith ) ) {
				if ( notFirst ) {
					sbuf.append( " AND " ).append( sIntersectWith ).append( " " );
				} else {
					sbuf.append( " " ).append( sIntersectWith ).append( " " );
					notFirst=true;
				}
			}
		}
		if ( sbuf.length() > 0 ) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	public String getExtendedIntersectingClause(YFCElement element,String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		if ( sbuf.length() > 0 ) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Get a where clause for an XML as a query builder
	 * 
	 * @param  Do
	 *                 NOT pass null to this call -- Always pass a YFCElement
	 *                 with <code>YFCCommon.createElement()</code>
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element,
			String tableCode) {
		// Same attribute order as getWhereClause, but conditions go into a PLTQueryBuilder with
		// bound values and dates pass true as their first argument. The final boolean is true only
		// for the two key columns, CAT_DOMAIN_LOCALE_KEY and CATEGORY_DOMAIN_KEY.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Cat_Domain_Locale_Key", "CatDomainLocaleKey", element, "AND", "CAT_DOMAIN_LOCALE_KEY", false, "null", false, notFirst, false, null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Domain_Key", "CategoryDomainKey", element, "AND", "CATEGORY_DOMAIN_KEY", false, "null", false, notFirst, false, null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Country", "Country", element, "AND", "COUNTRY", false, "null", true, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Language", "Language", element, "AND", "LANGUAGE", false, "null", true, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Variant", "Variant", element, "AND", "VARIANT", false, "null", true, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Short_Description", "ShortDescription", element, "AND", "SHORT_DESCRIPTION", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "AND", "DESCRIPTION", false, "null", false, notFirst, false, null, false, false);

		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(
					intersect, tableCode);
			// The Intersect group is added only if it actually holds a condition, so an empty
			// group cannot leave a dangling AND in the builder.
			if (!isVoid(qryIntersectWith)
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
		// Advanced conditions go into the same builder before it is wrapped.
		addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
		// A fresh builder wraps the conditions in parentheses only when some were added, so an
		// element with no filters returns a builder with nothing added.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(
					pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,
			String tableCode) {
		// Same per-attribute calls as getWhereClausePS but joined with OR, for use as the
		// Intersect group; the result is wrapped the same way.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Cat_Domain_Locale_Key", "CatDomainLocaleKey", element, "OR", "CAT_DOMAIN_LOCALE_KEY", false, "null", false, notFirst, false, null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Category_Domain_Key", "CategoryDomainKey", element, "OR", "CATEGORY_DOMAIN_KEY", false, "null", false, notFirst, false, null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Country", "Country", element, "OR", "COUNTRY", false, "null", true, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Language", "Language", element, "OR", "LANGUAGE", false, "null", true, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Variant", "Variant", element, "OR", "VARIANT", false, "null", true, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Short_Description", "ShortDescription", element, "OR", "SHORT_DESCRIPTION", false, "null", false, notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Description", "Description", element, "OR", "DESCRIPTION", false, "null", false, notFirst, false, null, false, false);

		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(
					pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}
	
	
	/**
	 * Get an extended where clause for an XML as a PLT PreparedStatement
	 * Currently it is returning an empty query builder.
	 * @param Do
	 *            NOT pass null to this call -- Always pass a YFCElement
	 *            with <code>YFCCommon.createElement()</code>
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		// Built like getWhereClausePS's Intersect step but without wrapping parentheses; notFirst
		// is still false when it is tested, so the group is added without AND.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		YFCElement intersect=element.getChildElement("Intersect");
		if ( intersect != null ) {
			PLTQueryBuilder sIntersectWith=getExtendedIntersectingClausePS(intersect, tableCode);
			if ( !isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded() ) {
				if ( notFirst ) {
					pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst=true;
				}
			}
		}
		return pltQueryBuilder;

	}

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		return pltQueryBuilder;
	}
	/**
	 * Gets name of column storing the organization code value.
	 * 
	 * @return Column name of the column storing organization code value.
	 */
	public String getOrgColumnName() {
		// getWhereClauseNodeForMainTable writes this into the element as OrgColumnName before
		// asking the config manager for the calling-organization clause.
		return "ORGANIZATION_CODE";
	}

	/**
	 * The XML attribute hasBothOrgColumnAndCallingOrg looks for on the element.
	 */
	public String getOrgColumnXMLName() {
		return "OrganizationCode";
	}

	/**
	 * Gets name of column storing the node value.
	 * 
	 * @return Column name of the column storing node value.
	 */
	public String getNodeColumnName() {
		// Written into the element as NodeColumnName beside the org column name for the same
		// calling-organization lookup.
		return "SHIP_NODE";
	}

	public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element) {
		// True only when the element has both OrganizationCode and CallingOrganizationCode. In
		// that case the main-table node skips the calling-organization filter, and the explicit
		// organization condition is the only org restriction.
		if (element.hasAttribute(this.getOrgColumnXMLName())
				&& element.hasAttribute("CallingOrganizationCode")) {
			return true;
		} else
			return false;
	}

	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,
			YFCElement element, boolean useQueryBuilder) {
		// Builds the root node of the query tree for this table, as a PLTQueryBuilder when
		// useQueryBuilder is true or as SQL text otherwise. Both branches add the
		// calling-organization restriction under the same conditions, and both set the context and
		// table name on the node.
		YFCQueryBuilder.EntityNode retVal = null;
		if (useQueryBuilder) {
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));

			// The calling-organization filter applies only when there is a context, when the
			// element has CallingOrganizationCode or CallingNodeKey, and when it does not also
			// have OrganizationCode with CallingOrganizationCode. The TableName, OrgColumnName and
			// NodeColumnName attributes are set on the caller's element before the config manager
			// reads it, and they are not removed afterwards.
			if (ctx != null
					&& !hasBothOrgColumnAndCallingOrg(element)
					&& (element
							.hasAttribute("CallingOrganizationCode")
							|| element
									.hasAttribute("CallingNodeKey"))) {
				// Set the table name
				element.setAttribute("TableName", getTableName());
				// Set org column name
				element.setAttribute("OrgColumnName", getOrgColumnName());
				// Set node column name
				element.setAttribute("NodeColumnName", getNodeColumnName());
				PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance()
						.getCallingOrgWhereClausePS(ctx, element);
				// The calling-organization builder gets its own parentheses and an AND only when a
				// condition already exists. A lone calling-organization filter therefore becomes
				// just '( ... )'.
				if (!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
					if (pltQueryBuilder.hasQueryAdded())
						pltQueryBuilder.appendAND();
					pltQueryBuilder.appendOpenParenthesis()
							.appendQueryBuilder(callingOrgQryBlrd)
							.appendCloseParenthesis();
				}
			}
			// The node's table text is the table name, two spaces and the table code. Here both
			// are YFS_CAT_DOMAIN_LOCALE, giving 'YFS_CAT_DOMAIN_LOCALE  YFS_CAT_DOMAIN_LOCALE'.
			retVal = new YFCQueryBuilder.EntityNode(
					getTableName() + "  " + getTableCode(),
					pltQueryBuilder, null); // The main table has no parent
		} else {
			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
			if (ctx != null
					&& !hasBothOrgColumnAndCallingOrg(element)
					&& (element
							.hasAttribute("CallingOrganizationCode")
							|| element
									.hasAttribute("CallingNodeKey"))) {
				// Set the table name
				element.setAttribute("TableName", getTableName());
				// Set org column name
				element.setAttribute("OrgColumnName", getOrgColumnName());
				// Set node column name
				element.setAttribute("NodeColumnName", getNodeColumnName());

				String sCallingWhere = getConfigManagerInstance()
						.getCallingOrgWhereClause(ctx, element);
				// The string clause from the config manager is added only when it is not void. It
				// is wrapped in parentheses, with AND in front when the element already produced
				// conditions.
				if (!isVoid(sCallingWhere)) {
					if (sWhereClause.length() > 0) {
						sWhereClause.append(" AND ");
					}

					sWhereClause.append("(").append(sCallingWhere).append(")");
				}
			}
			retVal = new YFCQueryBuilder.EntityNode(
					getTableName() + "  " + getTableCode(),
					sWhereClause.toString(), null); // The main table has no parent
		}
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());
		return retVal;
	}

	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element,
			boolean isPreparedStatement) {
		// A CategoryDomain child element becomes a child node built by YFS_Category_DomainDBHome.
		// The node is linked to this table through CATEGORY_DOMAIN_KEY on both sides, with the
		// parent column and child XML attribute named explicitly. Without that child element, only
		// the main-table node is returned.
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element,
				isPreparedStatement);
		YFCElement CategoryDomainElement = element
				.getChildElement("CategoryDomain");
		if (CategoryDomainElement != null) {
			YFCQueryBuilder.EntityNode CategoryDomainNode = YFS_Category_DomainDBHome
					.getInstance().getWhereClauseNode(ctx,
							CategoryDomainElement,isPreparedStatement);
			CategoryDomainNode
					.setRelationShip("YFS_CAT_DOMAIN_LOCALE.CATEGORY_DOMAIN_KEY=YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY");
			CategoryDomainNode.setParentColumns("CATEGORY_DOMAIN_KEY");
			CategoryDomainNode.setChildXMLAttrs("CategoryDomainKey");
			CategoryDomainNode.setDBHome(YFS_Category_DomainDBHome
					.getInstance());
			retVal.addChild(CategoryDomainNode);
		}
		return retVal;
	}

	/**
	 * Gets a unique entity with the given primary key.
	 * 
	 * @param ctx
	 *            An instance of Call Context.
	 * @param cat_Domain_Locale_Key
	 *            Primary Key.
	 * @return The entity with the given primary key.
	 */
	public YFS_Cat_Domain_Locale selectWithPK(YFCDBContext ctx,
			String cat_Domain_Locale_Key) throws YFCDBException {
		// Plain read by key: no row lock and all columns.
		return selectWithPK(ctx, cat_Domain_Locale_Key, false, false,
				(Set) null);
	}

	/**
	 * Gets a unique entity with the given primary key and locks the row for
	 * updation.
	 * 
	 * @param ctx
	 *            An instance of Call Context.
	 * @param cat_Domain_Locale_Key
	 *            Primary Key.
	 * @return The entity with the given primary key.
	 */
	public YFS_Cat_Domain_Locale selectWithPKForUpd(YFCDBContext ctx,
			String cat_Domain_Locale_Key) throws YFCDBException {
		// Locks the row without waiting for an existing lock.
		return selectWithPK(ctx, cat_Domain_Locale_Key, true, false,
				(Set) null);
	}

	/**
	 * Gets a unique entity with the given primary key and locks the row for
	 * updation (wait for lock).
	 * 
	 * @param ctx
	 *            An instance of Call Context.
	 * @param cat_Domain_Locale_Key
	 *            Primary Key.
	 * @return The entity with the given primary key.
	 */
	public YFS_Cat_Domain_Locale selectWithPKForUpdWait(
			YFCDBContext ctx, String cat_Domain_Locale_Key)
			throws YFCDBException {
		// Locks the row and waits for any existing lock.
		return selectWithPK(ctx, cat_Domain_Locale_Key, true, true,
				(Set) null);
	}

	/**
	 * Gets a unique entity with the given primary key. Retrieves only attributes
	 * specified.
	 * 
	 * @param ctx
	 *            An instance of Call Context.
	 * @param cat_Domain_Locale_Key
	 *            Primary Key.
	 * @param cols
	 *            Column Set.
	 * @return The entity with the given primary key. Retrieves only attributes
	 *         specified.
	 */
	public YFS_Cat_Domain_Locale selectWithPK(YFCDBContext ctx,
			String cat_Domain_Locale_Key, Set cols) throws YFCDBException {
		return selectWithPK(ctx, cat_Domain_Locale_Key, false, false, cols);
	}

	/**
	 * Gets a unique entity with the given primary key and locks the row for
	 * updation. Retrieves only attributes specified.
	 * 
	 * @param ctx
	 *            An instance of Call Context.
	 * @param cat_Domain_Locale_Key
	 *            Primary Key.
	 * @param cols
	 *            Column Set.
	 * @return The entity with the given primary key. Retrieves only attributes
	 *         specified.
	 */
	public YFS_Cat_Domain_Locale selectWithPKForUpd(YFCDBContext ctx,
			String cat_Domain_Locale_Key, Set cols) throws YFCDBException {
		return selectWithPK(ctx, cat_Domain_Locale_Key, true, false, cols);
	}

	/**
	 * Gets a unique entity with the given primary key and locks the row for
	 * updation (wait for lock). Retrieves only attributes specified.
	 * 
	 * @param ctx
	 *            An instance of Call Context.
	 * @param cat_Domain_Locale_Key
	 *            Primary Key.
	 * @param cols
	 *            Column Set.
	 * @return The entity with the given primary key. Retrieves only attributes
	 *         specified.
	 */
	public YFS_Cat_Domain_Locale selectWithPKForUpdWait(
			YFCDBContext ctx, String cat_Domain_Locale_Key, Set cols)
			throws YFCDBException {
		return selectWithPK(ctx, cat_Domain_Locale_Key, true, true, cols);
	}

	private YFS_Cat_Domain_Locale selectWithPK(YFCDBContext ctx,
			String cat_Domain_Locale_Key, boolean forUpdate, boolean waitFlag,
			Set cols) throws YFCDBException {
		StringBuffer sbuf = new StringBuffer();
		// Builds ' WHERE (YFS_CAT_DOMAIN_LOCALE.CAT_DOMAIN_LOCALE_KEY = ?)' and binds the key as a
		// single String YFCAttrType, after passing it through the key-attribute helper. forUpdate
		// and waitFlag select the locking behaviour used by the ForUpd and ForUpdWait variants.
		Object[] arr = new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".CAT_DOMAIN_LOCALE_KEY = ?");
		arr[0] = new YFCAttrType("CatDomainLocaleKey", fixKeyAttribute(cat_Domain_Locale_Key), "String");
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (YFS_Cat_Domain_Locale)
				selectEntityWithWhereClausePS(ctx, whereClause, forUpdate,
						waitFlag, cols, arr);
	}

	/**
	 * Get Object From an XML
	 */
	public YFS_Cat_Domain_Locale selectWithKey(YFCDBContext ctx, YFCElement element) {
		YFS_Cat_Domain_Locale retVal = null;
		// build a Where clause
		String whereClause = null;
		Object[] arr = null;
		// Picks the lookup. The primary key is used when CatDomainLocaleKey is not void. Otherwise
		// the category domain key plus country, language and variant are used when any of those
		// four is not void. With none of them, null is returned without querying.
		if (!isVoid(element.getAttribute("CatDomainLocaleKey"))) {
			whereClause = " WHERE (" + getTableCode()
					+ ".CAT_DOMAIN_LOCALE_KEY = ?)";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("CatDomainLocaleKey", fixKeyAttribute(element.getAttribute("CatDomainLocaleKey")), "String");
		} else if (!isVoid(element.getAttribute("CategoryDomainKey"))
				|| !isVoid(element.getAttribute("Country"))
				|| !isVoid(element.getAttribute("Language"))
				|| !isVoid(element.getAttribute("Variant"))) {
			// An absent or empty Country, Language or Variant is matched with IS NULL instead of a
			// bind, since = ? never matches NULL in SQL. For example, CategoryDomainKey='K' and
			// Language='en' give '... CATEGORY_DOMAIN_KEY = ? AND ... COUNTRY IS NULL AND ...
			// LANGUAGE = ? AND ... VARIANT IS NULL' with two binds.
			boolean isCountryNull = !element.hasAttribute("Country")
					|| element.getAttribute("Country").length() == 0;
			boolean isLanguageNull = !element.hasAttribute("Language")
					|| element.getAttribute("Language").length() == 0;
			boolean isVariantNull = !element.hasAttribute("Variant")
					|| element.getAttribute("Variant").length() == 0;
			whereClause = " WHERE (" + getTableCode()
					+ ".CATEGORY_DOMAIN_KEY = ?" + " AND " + getTableCode()
					+ ".COUNTRY" + (isCountryNull ? " IS NULL" : " = ?")
					+ " AND " + getTableCode() + ".LANGUAGE"
					+ (isLanguageNull ? " IS NULL" : " = ?") + " AND "
					+ getTableCode() + ".VARIANT"
					+ (isVariantNull ? " IS NULL" : " = ?") + ")";
			// count starts at 4, one per possible bind, and loses one for each IS NULL column, so
			// the example above gets a two-element array. The values are then filled in
			// placeholder order: category domain key first, then country, language and variant
			// when present.
			int count = 4;
			if (isCountryNull) {
				count--;
			}
			if (isLanguageNull) {
				count--;
			}
			if (isVariantNull) {
				count--;
			}
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("CategoryDomainKey", fixKeyAttribute(element.getAttribute("CategoryDomainKey")), "String");
			if (!isCountryNull) {
				arr[count++] = new YFCAttrType("Country", fixKeyAttribute(element.getAttribute("Country")), "String");
			}
			if (!isLanguageNull) {
				arr[count++] = new YFCAttrType("Language", fixKeyAttribute(element.getAttribute("Language")), "String");
			}
			if (!isVariantNull) {
				arr[count++] = new YFCAttrType("Variant", fixKeyAttribute(element.getAttribute("Variant")), "String");
			}
		}
		if (whereClause == null) {
			return null;
		}
		// SelectMethod sets the locking. Absent or NONE reads without a lock, WAIT locks and
		// waits, and NO_WAIT locks without waiting; any other value throws YFCException YCP0450.
		// All three fetch every column.
		String selectMethod = element.getAttribute("SelectMethod");
		if (selectMethod == null
				|| "NONE".equals(selectMethod)) {
			retVal = (YFS_Cat_Domain_Locale)
					selectEntityWithWhereClausePS(ctx,
							whereClause, false, false, null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			retVal = (YFS_Cat_Domain_Locale)
					selectEntityWithWhereClausePS(ctx,
							whereClause, true, true, null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			retVal = (YFS_Cat_Domain_Locale)
					selectEntityWithWhereClausePS(ctx,
							whereClause, true, false, null, arr);
		} else {
			throw new YFCException("YCP0450");
		}
		return retVal;
	}

	/**
	 * Inserts an entity. Generates a Key if not specified.
	 * 
	 * @param ctx
	 *            An instance of Call Context.
	 * @param aDBObject
	 *            An instance of YFCEntity.
	 */
	public void insert(YFCDBContext ctx, YFCEntity aDBObject)
			throws YFCDBException {
		// The cast requires the entity to be a YFS_Cat_Domain_LocaleBase; other entity types fail
		// with ClassCastException.
		insert(ctx, (YFS_Cat_Domain_LocaleBase) aDBObject);
	}

	/**
	 * Inserts an entity. Generates a Key if not specified.
	 * 
	 * @param ctx
	 *            An instance of Call Context.
	 * @param aDBObject
	 *            An instance of Domain Object.
	 */
	public void insert(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		// Order matters. The key and timestamps are assigned first, then the context is attached
		// so the entity's own insertNoKeyGen has one, then hang-offs are processed, and only then
		// is the row written.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) {
		// Only an entity with a void key gets a generated key from getKey, along with create and
		// modify timestamps from the database date. An entity whose key the caller already set
		// keeps its timestamps, and setDefaults fills them later only if they are null.
		if (isVoid(aDBObject.getCat_Domain_Locale_Key())) {
			aDBObject.setCat_Domain_Locale_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase obj) {
		// Required string columns get a single space instead of null, and missing timestamps get
		// the database date. COUNTRY, LANGUAGE and VARIANT are left null so they are stored as SQL
		// NULL.
		if (obj.cat_Domain_Locale_Key == null) {
			obj.cat_Domain_Locale_Key = " ";
		}
		if (obj.category_Domain_Key == null) {
			obj.category_Domain_Key = " ";
		}
		if (obj.lockid == 0) {
			obj.lockid = 0l;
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
	}

	public void insertNoKeyGen(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		// If suppressHistory reports true for "insert", the call stops with YCP0440 before any
		// defaults are set or extensions run.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
		// Housekeeping fields and defaults are set before the BEFORE_DB_INSERT extensions run, so
		// extensions see the final values and anything they change is what gets bound.
		preInsert(ctx, aDBObject);
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx,
					EP_BEFORE_DB_INSERT,
					aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Cat_Domain_LocaleDBHome.insert");
		// The readable log text is built before execution. If it is null when the insert fails, it
		// is rebuilt with the flag set to true so the exception carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			// Exactly one row must be inserted. Any other count raises YFC0011, with the prepared
			// statement text in ErrorRelatedMoreInfo.
			if (!(pstmt.executeUpdate() == 1)) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo",
						"The Statement that was being executed is ["
								+ insertStmt + "]");
				throw yex;
			}
			// Resetting the DB flags on the object.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);
		} catch (SQLException ex) {
			// The SQLException is converted using the database type and table code, and the log
			// text is attached before it is rethrown.
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			// Runs on success and failure alike, so the timer always ends and the statement is
			// always closed.
			endTimer("YFS_Cat_Domain_LocaleDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx,
					EP_AFTER_DB_INSERT,
					aDBObject);
		}
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity)
	{
		// Builds a readable INSERT with the values written inline, in the same 14-column order as
		// the prepared statement, for logs only. Strings are quoted after passing through the
		// string helper, and void timestamps are printed as the null timestamp's text.
		YFS_Cat_Domain_LocaleBase aDBObject =
			(YFS_Cat_Domain_LocaleBase) entity;
		StringBuffer istmt=
			new StringBuffer("PREPARED STATEMENT - INSERT ").append(
					getSQLComment()).append(" INTO ").append(
							getTableName()).append(
									"(CAT_DOMAIN_LOCALE_KEY,CATEGORY_DOMAIN_KEY,COUNTRY,LANGUAGE,VARIANT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,SHORT_DESCRIPTION,DESCRIPTION) values");
		istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.cat_Domain_Locale_Key)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.category_Domain_Key)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.country)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.language)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.variant)).append("'");istmt.append(",").append(aDBObject.lockid);istmt.append(",").append("'").append(
					YFCCommon.isVoid(aDBObject.createts) ?
							YTimestamp.getNullTimestamp().getString() :
							aDBObject.createts.getString()).append("'");istmt.append(",").append("'").append(
									YFCCommon.isVoid(aDBObject.modifyts) ?
											YTimestamp.getNullTimestamp().getString() :
											aDBObject.modifyts.getString()).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.short_Description)).append("'");istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.description)).append("'");istmt.append("  ) ");
		return istmt.toString();
	}

	protected String getInsertPreparedStatementString() {
		// The column list and its 14 placeholders must stay in the order
		// setValuesOnInsertPreparedStatement binds them: 1 is the key, 3 to 5 the locale parts, 6
		// LOCKID, 7 and 8 the timestamps, and 14 DESCRIPTION.
		String insertStmt = "INSERT  " +
				getSQLComment() + "  INTO " + getTableName() +

		"(CAT_DOMAIN_LOCALE_KEY,CATEGORY_DOMAIN_KEY,COUNTRY,LANGUAGE,VARIANT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,SHORT_DESCRIPTION,DESCRIPTION) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;

	}

	protected PreparedStatement getPreparedStatementForInsert(
			YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		// Prepares the same insert text used by insertNoKeyGen.
		return prepareCall(ctx, insertStmt);
	}

	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) {
		// Set the Modifyuserid.
		if (!aDBObject.flags.get(9)
				|| YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		// Set the createuserid.
		if (!aDBObject.flags.get(8)
				|| YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}
		// Set the Modifyprogid.
		if (!aDBObject.flags.get(11)
				|| YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		// Set the createprogid.
		if (!aDBObject.flags.get(10)
				|| YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		}
		// Set the Lockid
		aDBObject.setLockid(0);
	}

	private void preInsert(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) {
		// Housekeeping runs first, so setDefaults fills only what is still null afterwards; the
		// string and number default steps then run on the result.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}

	protected void preBatchInsert(
			YFCDBContext ctx,
			YFCEntity entity) {
		// Per-entity preparation for a batch insert: key generation and then the same defaults as
		// preInsert. The suppressHistory check and the insert extensions are not run on this path.
		YFS_Cat_Domain_LocaleBase aDBObject =
			(YFS_Cat_Domain_LocaleBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
	}

	protected void setValuesOnInsertPreparedStatement(
			PreparedStatement pstmt,
			YFCEntity entity) throws SQLException
	{
		YFS_Cat_Domain_LocaleBase aDBObject =
			(YFS_Cat_Domain_LocaleBase) entity;

		// Each string goes through the string helper with false. The nullable locale columns are
		// bound with setNull VARCHAR so they stay NULL instead of a blank.
		pstmt.setString(1, fixDBStringForPS(aDBObject.cat_Domain_Locale_Key, false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.category_Domain_Key, false));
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
		// A void timestamp is stored as YTimestamp's null timestamp rather than SQL NULL; the same
		// applies to MODIFYTS.
		if (YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(7, new java.sql.Timestamp(
					YTimestamp.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(7, new java.sql.Timestamp(
					aDBObject.createts.getTime()));
		}
		if (YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(8, new java.sql.Timestamp(
					YTimestamp.getNullTimestamp().getTime()));
		} else {
			pstmt.setTimestamp(8, new java.sql.Timestamp(
					aDBObject.modifyts.getTime()));
		}
		pstmt.setString(9, fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString(10, fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString(11, fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString(12, fixDBStringForPS(aDBObject.modifyprogid, false));
		pstmt.setString(13, fixDBStringForPS(aDBObject.short_Description, false));
		pstmt.setString(14, fixDBStringForPS(aDBObject.description, false));
	}

	protected void setDBDates(YFCDBContext ctx, YFS_Cat_Domain_LocaleBase obj) {
		// Fills only timestamps that are missing. It uses the setters, whereas setDefaults assigns
		// the fields directly.
		if (obj.createts == null) {
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
		if (obj.modifyts == null) {
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}
	protected void setStringDefaults(YFS_Cat_Domain_LocaleBase obj) {
		// Same single-space defaults for the required string columns as setDefaults; the nullable
		// locale columns are not touched.
		if (obj.cat_Domain_Locale_Key == null) {
			obj.cat_Domain_Locale_Key = " ";
		}
		if (obj.category_Domain_Key == null) {
			obj.category_Domain_Key = " ";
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
	}
	protected void setNumberDefaults(YFS_Cat_Domain_LocaleBase obj) {


	}

	public void updateRecursive(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase obj) throws YFCDBException {
		// Guards against re-entry. If this entity is already being written, or its hang-offs are,
		// the call returns immediately, so a chain of related entities that leads back here does
		// not loop.
		if (obj.updateInProgress || obj.updateHangoffInProgress) {
			return;
		}
		try {
			obj.updateInProgress = true;
			// A loaded parent category domain is saved first, so that its key, which may have just
			// been generated, can be copied into CATEGORY_DOMAIN_KEY before this row is written.
			if (obj.category_Domain != null) {
				obj.category_Domain.updateRecursive();
				obj.setCategory_Domain_Key(obj.category_Domain.getCategory_Domain_Key());
			}
			// isNewRecord decides between insert and update. Rows read by getObjectFromRS are
			// marked not new and therefore update.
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
			// Cleared even when the write throws, so a later call on the same entity is not
			// skipped.
			obj.updateInProgress = false;
		}
	}

	final void basicUpdate(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		// A null new lockid makes update compute the next lock value from the entity's current
		// lockid.
		update(ctx, aDBObject, null);
	}

	public void updateNoCheck(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		// Unchanged entities are skipped. Otherwise lockid -1 removes the LOCKID condition, so the
		// row is written whatever version is stored.
		if (aDBObject == null || !aDBObject.hasChanged()) {return;}
		aDBObject.setLockid(-1);
		update(ctx, aDBObject, null);
	}

	public void updateWithLockid(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		if (aDBObject == null || !aDBObject.hasChanged()) {return;}
		// The WHERE check uses the lockid recorded when the value was loaded, and the current
		// value becomes the one written. For example, loaded as 5 and set to 9, the statement
		// requires LOCKID = 5 and writes 9. With no recorded old value, -1 turns the check off.
		Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		if (oldLockid == null) {
			aDBObject.setLockid(-1);
		} else {
			aDBObject.setLockid(oldLockid);
		}
		update(ctx, aDBObject, newLockid);
	}

	/**
	 * Updates an Entity.
	 * 
	 * @param ctx
	 *            An instance of <code> YFCDBContext</code>.
	 * @param aDBObject
	 *            An instance of <code> YFCEntity </code>.
	 */
	public void update(YFCDBContext ctx, YFCEntity aDBObject)
			throws YFCDBException {
		// Casts and then goes through update, which attaches the context before basicUpdate.
		update(ctx, (YFS_Cat_Domain_LocaleBase) aDBObject);
	}

	/**
	 * Updates a Domain Object.
	 * 
	 * @param ctx
	 *            An instance of <code> YFCDBContext </code>.
	 * @param aDBObject
	 *            An instance of <code> YFCEntity </code>.
	 */
	public void update(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicUpdate(ctx, aDBObject);
	}

	final void update(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject,
			Long newLockid) throws YFCDBException {
		// If suppressHistory reports true for "update", YCP0441 is thrown before anything is
		// written.
		if (suppressHistory(ctx, "update")) {
			throw new YFCException("YCP0441");
		}
		updateHangoffRecursive(ctx, aDBObject);
		// Hang-offs are processed even when this entity turns out to be null or unchanged, and
		// only after that is the early return taken.
		if (aDBObject == null || !aDBObject.hasChanged()) {return;}
		// Modify program, user and timestamp are stamped from the context on every real update,
		// before the before-update extensions see the entity.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx,
					EP_BEFORE_DB_UPDATE,
					aDBObject);
		}
		PreparedStatement pstmt = null;
		// -1 is the marker for no optimistic check. Any other lockid adds 'LOCKID = ?', bound to
		// the entity's lockid as it was before this update.
		boolean lockidCheck = !(aDBObject.getLockid() == -1);
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();

		// Every fragment added starts with a comma, and the LOCKID fragment is always present, so
		// the set list is never empty. deleteCharAt(0) removes that leading comma before 'update
		// ... set ' is put in front. The log buffer gets the same treatment.
		getPreparedStatementForUpdate(aDBObject, newLockid, updclause,
				updclauseLog);

		updclause.deleteCharAt(0);
		updclause.insert(0,
				"update " + getSQLComment() + " " + getTableName() + "  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0,
				"update " + getSQLComment() + " " + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("CAT_DOMAIN_LOCALE_KEY= ? ");
		updclauseLog.append("CAT_DOMAIN_LOCALE_KEY= ? ");

		String updateLog = updclauseLog.toString();

		startTimer("YFS_Cat_Domain_LocaleDBHome.update");
		sqlLog(updateLog);

		try {
			pstmt = prepareCall(ctx, updclause.toString());
			// Values are bound in exactly the order getPreparedStatementForUpdate wrote the
			// placeholders, using the same flag and null tests. Any mismatch would shift every
			// later bind onto the wrong column.
			int paramIndex = 1;
			// A null CATEGORY_DOMAIN_KEY is left out of the update entirely, while a null locale
			// part is written as SQL NULL.
			if (aDBObject.flags.get(1) && aDBObject.category_Domain_Key != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.category_Domain_Key, false));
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
			// The new lock value is newLockid when updateWithLockid supplied one, and otherwise
			// getNextLockId of the current lockid, the same expression used for the log text.
			// fireLockIdChange is called before the statement runs.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid)
					: newLockid.longValue();
			pstmt.setLong(paramIndex, lock);
			paramIndex++;
			aDBObject.fireLockIdChange(lock);
			// A void but non-null modifyts binds the null timestamp, and a null modifyts binds
			// nothing. This matches the placeholder test (flag 7 and modifyts not null) in
			// getPreparedStatementForUpdate. Creation fields are never part of this update.
			if (aDBObject.flags.get(7)) {
				if (YFCCommon.isVoid(aDBObject.modifyts)) {
					if (aDBObject.modifyts != null) {
						pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(
								YTimestamp.getNullTimestamp().getTime()));
						paramIndex++;
					}
				} else {
					pstmt.setTimestamp(paramIndex,
							new java.sql.Timestamp(aDBObject.modifyts.getTime()));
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

			// The WHERE values come last. The lockid field still holds the pre-update value here,
			// because it is replaced only after success; the key follows it.
			if (lockidCheck) {
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}

			setStringIntoPS(ctx, pstmt, paramIndex++,
					aDBObject.cat_Domain_Locale_Key, false, true);

			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must change. Zero rows, for example when the stored LOCKID no longer
			// matches, raises YFC0009 with the logged statement.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo",
						"The Statement that was being executed is ["
								+ updateLog + "]");
				throw yex;
			}
			// Reset the flags
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			endTimer("YFS_Cat_Domain_LocaleDBHome.update", updateLog);
			closeStatement(pstmt);
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx,
					EP_AFTER_DB_UPDATE,
					aDBObject);
		}
	}
	public int updateWithWhere(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject, PLTQueryBuilder pltQryBuilder)
			throws YFCDBException {
		// Defaults resetLockid to false, so every matched row gets LOCKID incremented.
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	public int updateWithWhere(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject, PLTQueryBuilder pltQryBuilder,
			boolean resetLockid)
			throws YFCDBException {
		// Writes the changed fields to every row the builder matches and returns how many rows
		// changed, or 0 when the entity is null or unchanged. Field values are written inline as
		// quoted literals; only the builder's own values are bound. The builder is cloned first,
		// so anything the data-security extension adds stays off the caller's builder.
		if (suppressHistory(ctx, "updateWithWhere")) {
			throw new YFCException("YCP0441");
		}
		if (pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject == null || !aDBObject.hasChanged()) {return 0;}
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,
					"beforeUpdateWithWhere", pltQryBuilder);
		}
		boolean lockidCheck = !(aDBObject.getLockid() == -1);
		StringBuffer updclause = new StringBuffer();

		List clobList = null;
		List blobList = null;
		int euRetVal = 0;
		if (aDBObject.flags.get(1) && aDBObject.category_Domain_Key != null) {
			updclause.append(",CATEGORY_DOMAIN_KEY = ");
			updclause.append('\'');
			// An empty string is written as a single space, matching the blank defaults used on
			// insert; the same applies to the other required strings below.
			if (aDBObject.category_Domain_Key.length() != 0) {
				updclause.append(fixDBString(aDBObject.category_Domain_Key,
						false));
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
				updclause.append(fixDBString(aDBObject.country,
						false));
				updclause.append('\'');
			}
		}
		if (aDBObject.flags.get(3)) {
			updclause.append(",LANGUAGE = ");
			if (aDBObject.language == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.language,
						false));
				updclause.append('\'');
			}
		}
		if (aDBObject.flags.get(4)) {
			updclause.append(",VARIANT = ");
			if (aDBObject.variant == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.variant,
						false));
				updclause.append('\'');
			}
		}
		// With resetLockid, the entity's lockid is written as it is, and only when flag bit 5 is
		// set. Otherwise every matched row gets LOCKID + 1, so anyone holding an earlier lockid
		// for those rows will fail their own checked update.
		if (resetLockid) {
			if (aDBObject.flags.get(5)) {
				updclause.append(",LOCKID = ").append(aDBObject.lockid);
			}
		} else {
			updclause.append(",LOCKID = LOCKID + 1");
		}

		if (aDBObject.flags.get(7) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyuserid,
						false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyprogid,
						false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(12) && aDBObject.short_Description != null) {
			updclause.append(",SHORT_DESCRIPTION = ");
			updclause.append('\'');
			if (aDBObject.short_Description.length() != 0) {
				updclause.append(fixDBString(aDBObject.short_Description,
						false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		if (aDBObject.flags.get(13) && aDBObject.description != null) {
			updclause.append(",DESCRIPTION = ");
			updclause.append('\'');
			if (aDBObject.description.length() != 0) {
				updclause.append(fixDBString(aDBObject.description,
						false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
		}
		// Removes the leading comma. When resetLockid is false, the LOCKID + 1 fragment guarantees
		// the set list is not empty.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " "
				+ getTableName() + "  set ");

		// Without a builder no WHERE text is added, and the statement updates every row of the
		// table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}
		startTimer("YFS_Cat_Domain_LocaleDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;

		try {
			pstmt = prepareCall(ctx, updclause.toString());

			// Only the builder's column values are bound, starting at the first parameter, since
			// no field value uses a placeholder.
			if (!YFCCommon.isVoid(pltQryBuilder))
				super.setObjectsIntoPS(ctx, pstmt,
						pltQryBuilder.getColumnValues());
			euRetVal = pstmt.executeUpdate();
			// Reset the flags
			aDBObject.setFlags(false);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Cat_Domain_LocaleDBHome.update", updclause.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	public void deleteNoCheck(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		// Lockid -1 drops the LOCKID condition, so the row is removed whatever version is stored.
		aDBObject.setLockid(-1);
		delete(ctx, aDBObject, true);
	}

	/**
	 * Deletes a record.
	 * 
	 * @param ctx
	 *            An instance of Call Context
	 * @param aDBObject
	 *            Instance of an Entity.
	 */
	public void delete(YFCDBContext ctx, YFCEntity aDBObject)
			throws YFCDBException {
		// The cast requires a YFS_Cat_Domain_LocaleBase, and the call goes through the path that
		// runs the data-security check.
		delete(ctx, (YFS_Cat_Domain_LocaleBase) aDBObject);
	}

	/**
	 * Deletes a record.
	 * 
	 * @param ctx
	 *            An instance of Call Context
	 * @param aDBObject
	 *            Instance of a Domain Object.
	 */
	public void delete(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) {
		// Attaches the context if missing. basicDelete then runs the data-security extensions
		// before the actual delete.
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicDelete(ctx, aDBObject);
	}

	public void delete(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject,
			boolean bDeleteHangoff) {
		// Deletes by key, with 'LOCKID = ?' first unless lockid is -1. The statement must remove
		// exactly one row, or YFC0010 is raised. The suppressHistory check runs before any
		// extension.
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");

		if (suppressHistory(ctx, "delete")) {
			throw new YFCException("YCP0442");
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx,
					EP_BEFORE_DB_DELETE,
					aDBObject);
		}
		PreparedStatement stmt = null;
		boolean lockidCheck = !(aDBObject.getLockid() == -1);
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("CAT_DOMAIN_LOCALE_KEY= ? ");

		try {
			startTimer("YFS_Cat_Domain_LocaleDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());

			int parameterIndex = 1;
			if (lockidCheck) {
				// Binds the entity's current lockid, so the delete fails if another writer has
				// moved the row's LOCKID on since it was read.
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			}
			setStringIntoPS(ctx, stmt, parameterIndex++,
					aDBObject.cat_Domain_Locale_Key, false, true);			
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
			endTimer("YFS_Cat_Domain_LocaleDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx,
					EP_AFTER_DB_DELETE,
					aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder) {
		// Deletes every row the cloned builder matches and returns the count; unlike delete, zero
		// matches is not an error. Without a builder there is no WHERE text and all rows are
		// removed. The data-security extension sees the builder before suppressHistory is checked.
		if (pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,
					"beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt =
			new StringBuffer("DELETE ").append(getSQLComment()).append(
					"  FROM ").append(getTableName());
		deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}

		if (suppressHistory(ctx, "deleteWithWhere")) {
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			startTimer("YFS_Cat_Domain_LocaleDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt,
						pltQryBuilder.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Cat_Domain_LocaleDBHome.delete", deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	final void basicDelete(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		// Data-security extensions run before the delete, which then calls the before-delete
		// extension point.
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}

	public void purge(YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) {
		// Calls the three-argument delete directly, so the data-security check in basicDelete is
		// not run.
		delete(ctx, aDBObject, false);
	}

	public void deleteRecursive(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase obj) throws YFCDBException {
		// Make sure the object has a DB context before deleting
		try {
			// Attaches the context if missing, then lets the entity delete itself; any Throwable
			// is rethrown unchanged.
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

	private void getPreparedStatementForUpdate(
			YFS_Cat_Domain_LocaleBase aDBObject, Long newLockid,
			StringBuffer updclause, StringBuffer updclauseLog) {
		// Fills two buffers in parallel: updclause gets '?' placeholders for the statement, and
		// updclauseLog gets the same columns with literal values for logging. Every fragment
		// starts with a comma, which the caller strips. The tests here must match the bind tests
		// in update exactly.
		if (aDBObject.flags.get(1) && aDBObject.category_Domain_Key != null) {
			updclause.append(",CATEGORY_DOMAIN_KEY = ? ");
			updclauseLog.append(",CATEGORY_DOMAIN_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.category_Domain_Key.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.category_Domain_Key,
						false));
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
				updclauseLog.append(fixDBString(aDBObject.country,
						false));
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
				updclauseLog.append(fixDBString(aDBObject.language,
						false));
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
				updclauseLog.append(fixDBString(aDBObject.variant,
						false));
				updclauseLog.append('\'');
			}
		}
		updclause.append(",LOCKID = ? ");
		// Computed the same way as the lock value update binds, so the log shows the value that is
		// actually written.
		long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid)
				: newLockid.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

		// Only a non-null modifyts with flag 7 set gets a placeholder. update relies on this to
		// decide whether to bind the timestamp.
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
				updclauseLog.append(fixDBString(aDBObject.modifyuserid,
						false));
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
				updclauseLog.append(fixDBString(aDBObject.modifyprogid,
						false));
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
				updclauseLog.append(fixDBString(aDBObject.short_Description,
						false));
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
				updclauseLog.append(fixDBString(aDBObject.description,
						false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
	}

	protected void updateHangoffRecursive(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase obj) throws YFCDBException {
		// Sets updateHangoffInProgress for the duration of the call and clears it in finally.
		// While it is set, updateRecursive on the same entity returns immediately, and a nested
		// call here does too.
		if (obj == null || obj.updateHangoffInProgress) {return;}
		try {
			obj.updateHangoffInProgress = true;

		} finally {
			obj.updateHangoffInProgress = false;
		}
	}

	public boolean isDataSecurityEnabled() {
		return true;
	}

	/**
	 *
	 * @param ctx
	 *            An instance of call context
	 * @param aDBObject Instance of a Domain Object.
	 * @throws YFCDBException
	 */
	public void addToBatch(
			YFCDBContext ctx,
			YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		// Pushes a pool-resolver partition, with the table code recorded as the TableName fact,
		// and pops it in finally even if batching throws.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}

	/**
	 *
	 * @param ctx
	 *            An instance of call context
	 * @param aDBObject Instance of a Domain Object.
	 * @throws YFCDBException
	 */
	private void internal_addToBatch(YFCDBContext ctx, YFS_Cat_Domain_LocaleBase aDBObject) throws YFCDBException {
		// Queues an UPDATE for this entity on a prepared statement shared per distinct statement
		// text. The context's batch map holds, per table name, a map from SQL text to a
		// BatchHelper with the statement and its pending count. When the count reaches
		// getBatchSize, the batch runs and is cleared, and any remainder stays queued in the
		// helper.
		int counter = getBatchSize(ctx);
		int count = 0;
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.
				setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		// The statement text depends on which flag bits are set, so entities with different
		// changed fields go to different statements. The binds below must follow
		// getPreparedStatement's column order.
		String updstmt = getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt = null;
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		// A missing per-table map is created here and is stored into the batch map only after a
		// row has been queued successfully.
		Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
		if (YFCCommon.isVoid(entityMap)) {
			entityMap = new HashMap();
		}
		BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
		if (!YFCCommon.isVoid(helper)) {
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}
		// A new statement is prepared when there was no helper or it held none, and the pending
		// count restarts at 0.
		if (YFCCommon.isVoid(pstmt)) {
			try {
				count = 0;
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
			// i tracks the parameter index and moves forward once per placeholder that
			// getPreparedStatement wrote, using the same flag and null tests.
			int i = 0;
			if (aDBObject.flags.get(1) && aDBObject.category_Domain_Key != null) {
				i++;
				if (aDBObject.category_Domain_Key.length() != 0) {
					setStringIntoPS(ctx, pstmt, i, aDBObject.category_Domain_Key,
							false, true);
				} else {
					pstmt.setString(i, " ");
				}
			}
			if (aDBObject.flags.get(2)) {
				i++;
				if (aDBObject.country == null) {
					pstmt.setString(i, null);
				} else {
					setStringIntoPS(ctx, pstmt, i, aDBObject.country,
							false, false);
				}
			}
			if (aDBObject.flags.get(3)) {
				i++;
				if (aDBObject.language == null) {
					pstmt.setString(i, null);
				} else {
					setStringIntoPS(ctx, pstmt, i, aDBObject.language,
							false, false);
				}
			}
			if (aDBObject.flags.get(4)) {
				i++;
				if (aDBObject.variant == null) {
					pstmt.setString(i, null);
				} else {
					setStringIntoPS(ctx, pstmt, i, aDBObject.variant,
							false, false);
				}
			}
			// The next lock value is bound as a string, and listeners are told before the batch
			// runs; the entity's lockid field itself is not changed here.
			long lock = getNextLockId(aDBObject.lockid);
			i++;
			pstmt.setString(i, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);
			// Unlike the single-row update, creation timestamp, user and program are written when
			// their flags are set.
			if (aDBObject.flags.get(6) && aDBObject.createts != null) {
				i++;
				pstmt.setTimestamp(i, (java.sql.Timestamp) aDBObject.createts);
			}
			if (aDBObject.flags.get(7) && aDBObject.modifyts != null) {
				i++;
				pstmt.setTimestamp(i, (java.sql.Timestamp) aDBObject.modifyts);
			}
			if (aDBObject.flags.get(8) && aDBObject.createuserid != null) {
				i++;
				if (aDBObject.createuserid.length() != 0) {
					setStringIntoPS(ctx, pstmt, i, aDBObject.createuserid,
							false, false);
				} else {
					pstmt.setString(i, " ");
				}
			}
			if (aDBObject.flags.get(9) && aDBObject.modifyuserid != null) {
				i++;
				if (aDBObject.modifyuserid.length() != 0) {
					setStringIntoPS(ctx, pstmt, i, aDBObject.modifyuserid,
							false, false);
				} else {
					pstmt.setString(i, " ");
				}
			}
			if (aDBObject.flags.get(10) && aDBObject.createprogid != null) {
				i++;
				if (aDBObject.createprogid.length() != 0) {
					setStringIntoPS(ctx, pstmt, i, aDBObject.createprogid,
							false, false);
				} else {
					pstmt.setString(i, " ");
				}
			}
			if (aDBObject.flags.get(11) && aDBObject.modifyprogid != null) {
				i++;
				if (aDBObject.modifyprogid.length() != 0) {
					setStringIntoPS(ctx, pstmt, i, aDBObject.modifyprogid,
							false, false);
				} else {
					pstmt.setString(i, " ");
				}
			}
			if (aDBObject.flags.get(12) && aDBObject.short_Description != null) {
				i++;
				if (aDBObject.short_Description.length() != 0) {
					setStringIntoPS(ctx, pstmt, i, aDBObject.short_Description,
							false, false);
				} else {
					pstmt.setString(i, " ");
				}
			}
			if (aDBObject.flags.get(13) && aDBObject.description != null) {
				i++;
				if (aDBObject.description.length() != 0) {
					setStringIntoPS(ctx, pstmt, i, aDBObject.description,
							false, false);
				} else {
					pstmt.setString(i, " ");
				}
			}
			// The last two binds are the key and the entity's current lockid, matching
			// 'CAT_DOMAIN_LOCALE_KEY= ? AND LOCKID= ?'. The batch form always checks LOCKID, even
			// when it is -1.
			i++;
			setStringIntoPS(ctx, pstmt, i, aDBObject.getPrimaryKey(), false, true);
			i++;
			pstmt.setString(i, String.valueOf(aDBObject.lockid));
			pstmt.addBatch();
			// For example, with a batch size of 3, the third row queued on the same statement runs
			// all three and resets the count to 0; the first two only raise the stored count.
			if (counter == ++count) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			// The helper and its maps are stored back so the next call with the same table and
			// statement text continues this batch.
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
	}

	private String getPreparedStatement(YFCDBContext ctx, YFS_Cat_Domain_LocaleBase aDBObject) {
		PreparedStatement pstmt = null;
		// Builds the batch UPDATE text from the flag bits, in the same column order the bind code
		// uses. LOCKID = ? is always present, so removing the leading comma is always safe; the
		// key and lockid conditions come last.
		StringBuffer stmt = new StringBuffer();
		if (aDBObject.flags.get(1) && aDBObject.category_Domain_Key != null) {
			stmt.append(",CATEGORY_DOMAIN_KEY = ? ");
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
		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("CAT_DOMAIN_LOCALE_KEY= ?");
		stmt.append(" AND LOCKID= ?");

		return stmt.toString();
	}
}
