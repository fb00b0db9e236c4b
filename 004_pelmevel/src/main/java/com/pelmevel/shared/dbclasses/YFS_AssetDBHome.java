/*
 * Maps rows of the YFS_ASSET table to YFS_Asset entities and back, through a single shared home
 * object that callers reach via getInstance(). Reads go through the selectWithPK, selectWithKey
 * and listWithWhere overloads, which delegate to the inherited entity-selection methods, and
 * ResultSet rows are turned into entities by the getObjectFromRS family. The getWhereClause
 * methods build filter text or PLTQueryBuilder conditions from XML element attributes, and
 * getWhereClauseNode joins filters on parent and locale tables. Writes run insert, update, delete
 * and batch paths that keep housekeeping columns filled, use LOCKID for optimistic checks, and
 * fire before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Asset_Locale;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table-specific home for YFS_ASSET on top of YFCEntityDBHome; the base class supplies query
 * execution, key generation, logging and extension hooks, and this class fixes the column list,
 * column order and SQL text.
 */
public class YFS_AssetDBHome extends YFCEntityDBHome {

	/**
	 * Built when the class loads, so the constructor runs and the attribute map is loaded before
	 * the static block below registers this object.
	 */
	protected static YFS_AssetDBHome _instance = new YFS_AssetDBHome();

	/**
	 * Replaces the shared instance returned by {@link #getInstance()}.
	 * 
	 * @param val
	 */

	public static void setInstance(YFS_AssetDBHome val) {
		// Only this field changes; the static block's setBaseDBHomeInstance call is not repeated,
		// so whatever that call received at class load is not refreshed by this method.
		_instance = val;
	}

	public static YFS_AssetDBHome getInstance() {
		return _instance;
	}

	/**
	 * Holds the six housekeeping attribute names in their mixed-case attribute form, not as
	 * upper-case column names; listWithWhereWithoutHKFields passes the set to
	 * getColumnSetAfterExclusion so those values are not fetched, while Lockid is not in the set
	 * and is still read.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	static {
		// Static initializers run in textual order, so _instance has already been assigned on the
		// earlier line and getInstance() returns the constructed object rather than null here.
		setBaseDBHomeInstance("YFS_ASSET", getInstance());
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");

	}
	/**
	 * getSupportedTableTypes returns this array itself, so a caller that writes into the returned
	 * array changes the value every later caller sees.
	 */
	private static final String[] supportedTableTypes = { "MASTER",
			"CONFIGURATION" };

	/**
	 * Extension point names passed to YFCExtensionPointRegistry by insertNoKeyGen, update and the
	 * three-argument delete, and only when DISABLE_EXTENSIONS is false; updateWithWhere and
	 * deleteWithWhere do not invoke any of these six.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_AssetDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_AssetDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_AssetDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_AssetDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_AssetDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_AssetDBHome.AFTER_DB_DELETE";
	/**
	 * The listWithWhere overloads put this value in place of a void orderBy; because it is null,
	 * the second void check then decides that no ORDER BY text is added.
	 */
	public static final String DEFAULT_ORDER_BY = null;

	/**
	 * The serialized attribute map is looked up with Class.getResourceAsStream, so the name
	 * resolves against this class's package and the file must be packaged alongside the class.
	 */
	protected YFS_AssetDBHome() {
		super();
		loadAttributes(YFS_AssetDBHome.class
				.getResourceAsStream("YFS_AssetAttributeMap.ser"));
	}

	public String getTableCode() {
		return "YFS_ASSET";
	}

	public String getTableName() {
		return "YFS_ASSET";
	}

	protected boolean isKeyRandomized() {
		return false;
	}

	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}

	/**
	 * Returns a new one-element array on each call; AssetKey is the attribute behind the ASSET_KEY
	 * column used in the WHERE clauses of selectWithPK, update, delete and the batch update.
	 */
	public String[] getPrimaryKeyAttrNames() {
		return new String[] { "AssetKey" };
	}

	public boolean isEntityConfiguredForTS() {
		return false;
	}

	public String getEntityName() {
		return "Asset";
	}

	/**
	 * Creates entities through YFS_Asset.newInstance, the same factory that getObjectFromRS uses
	 * when it builds entities from rows.
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Asset.newInstance(ctx);
	}

	public String getXMLName() {
		return "Asset";
	}

	public String getListXMLName() {
		return "AssetList";
	}
	public boolean isHistory() {
		return false;
	}

	/**
	 * The selectWithWhere overloads differ only in defaults: each shorter form passes
	 * forUpd=false, wait=false and columns=null down to the five-argument form, and only that form
	 * calls the base class.
	 */
	public YFS_Asset selectWithWhere(YFCDBContext ctx, String aWhereClause)
			throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, null);
	}

	public YFS_Asset selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns)
			throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	public YFS_Asset selectWithWhere(YFCDBContext ctx, String aWhereClause,
			boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}

	/**
	 * Casts the base-class result to YFS_Asset, which holds because newEntityInstance and
	 * getObjectFromRS create YFS_Asset objects.
	 */
	public YFS_Asset selectWithWhere(YFCDBContext ctx, String aWhereClause,
			boolean forUpd, boolean wait, Set columns) {
		return (YFS_Asset) super.selectEntityWithWhereClause(ctx, aWhereClause,
				forUpd, wait, columns);
	}

	/**
	 * Same chain of defaults as the string overloads, but the conditions come from a
	 * PLTQueryBuilder instead of raw clause text.
	 */
	public YFS_Asset selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, null);
	}

	public YFS_Asset selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}

	public YFS_Asset selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}

	public YFS_Asset selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait,
			Set columns) {
		return (YFS_Asset) super.selectEntityWithWhereClause(ctx,
				queryBuilder, forUpd, wait, columns);
	}
	
	/**
	 * Defaults columns to null and continues to the six-argument form, which applies the order-by
	 * handling.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			String orderBy, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows,(Set)null);
	}

	/**
	 * Appends orderBy verbatim after one space, so it must already be valid SQL in that position;
	 * for example, where " WHERE (X)" and order "ORDER BY ASSET_ID" give " WHERE (X) ORDER BY
	 * ASSET_ID".
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			String sOrderBy, List aList, int aMaxRows, Set columns)
			throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		if (!YFCCommon.isVoid(orderBy)) {
			aWhereClause = aWhereClause + " " + orderBy;
		}
		listWithWhere(ctx, aWhereClause, aList, aMaxRows,columns);
	}

	public List listWithWhere(YFCDBContext ctx, String aWhereClause,
			int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}

	/**
	 * Reads the current isolation level and switches to uncommitted reads for this one list call;
	 * the level is restored in finally even when the query fails.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx,
			String aWhereClause, int aMaxRows) {
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			// -1 stays in level when getTransactionIsolationLevel itself throws, and then there is
			// nothing to restore; once a level has been read, it is restored even if setting
			// uncommitted mode fails.
			if (level != -1) {
				resetIsolationLevel(ctx, level);
			}
		}
	}

	/**
	 * Collects into a fresh ArrayList, so the caller always gets a new list and never one shared
	 * with other calls.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause,
			int aMaxRows, Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList,
			int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}

	/**
	 * Every string-clause list overload ends here and hands the clause, target list, row limit and
	 * column set to the base class.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList,
			int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList,
				aMaxRows, columns);
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, String orderBy, List aList,
			int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows,(Set)null);
	}

	/**
	 * When an order is given, the ORDER BY is appended to a new builder created from the caller's
	 * builder, not to the caller's builder object itself; with no order, the caller's builder is
	 * passed on unchanged.
	 */
	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList,
			int aMaxRows, Set columns)
			throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		PLTQueryBuilder qb;
		if (YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		} else {
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}

	public List<YFS_Asset> listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows)
			throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}

	public List<YFS_Asset> listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns)
			throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}

	/**
	 * Every PLTQueryBuilder list overload ends here and delegates to the base class with the
	 * target list and the optional column subset.
	 */
	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder,
				aList, aMaxRows, columns);
	}

	/**
	 * Turns an exclusion set into the inclusion set that the list methods expect, by way of
	 * getColumnSetAfterExclusion.
	 */
	public List<YFS_Asset> listWithWhereExcludeColumns(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows,
			Set<String> columnsToExclude) {
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	public List<YFS_Asset> listWithWhereWithoutHKFields(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows) {
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows,
				dbHouseKeepingColumns);
	}

	/**
	 * Same save, switch and restore of the isolation level as the string version, applied to a
	 * query builder.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx,
			PLTQueryBuilder pltBuilder, int aMaxRows) {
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
	 * Fills objectlist with at most aMaxRows entities; because rnum < aMaxRows is tested first,
	 * rs.next() is not called once the limit is reached, so aMaxRows=2 over five rows advances the
	 * cursor only twice and aMaxRows=0 reads nothing.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs,
			List objectlist, int aMaxRows) throws SQLException {
		boolean keepGoing = true;
		int rnum = 0;
		rs.getMetaData();
		List columnNames = null;
		// keepGoing is tested after rs.next(), so when add returns false the loop stops only after
		// the cursor has moved one more row.
		while (rnum < aMaxRows && rs.next() && keepGoing) {
			// Column names are read from the metadata once, on the first row, and the same
			// interned list is reused for every later row.
			if (columnNames == null) {
				columnNames = this.getColumns(rs.getMetaData());
			}
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
			rnum++;
		}
	}

	/**
	 * The forUpdate flag does not change how the row is mapped; the two-argument overload does the
	 * work.
	 */
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			boolean forUpdate) throws SQLException {
		YFS_Asset retVal = (YFS_Asset) getObjectFromRS(ctx, rs);
		return retVal;
	}

	/**
	 * Marks the entity as not new, which makes updateRecursive call update rather than insert for
	 * it, and attaches the context's auditor as a property-change listener before the fields are
	 * filled.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)
			throws SQLException {
		YFS_AssetBase retVal = YFS_Asset.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal);
		return (YFS_Asset) retVal;
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			List colNames) throws SQLException {
		YFS_AssetBase retVal = YFS_Asset.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal, colNames);
		return (YFS_Asset) retVal;
	}

	/**
	 * Reads the ResultSet metadata on every call; getListFromRS instead builds the name list once
	 * and calls the list-taking overload for each row.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o)
			throws SQLException {
		List columnNames = getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, columnNames);
	}

	/**
	 * Walks the columns with 1-based JDBC indexes against the 0-based name list; each recognised
	 * column sets its field and the loadedFlags bit at its position in the insert column list (0
	 * for ASSET_KEY to 16 for MODIFYPROGID), and unknown columns are skipped.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o,
			List colNames) throws SQLException {
		YFS_AssetBase retVal = (YFS_AssetBase) o;
		for (int i = 1; i <= colNames.size(); i++) {
			String colName = (String) colNames.get(i - 1);

			// column names are interned by getColumns, so identity comparison is used
			if ("ASSET_KEY" == colName) {
				// ASSET_KEY, ASSET_ID, PARENT_TABLE, PARENT_KEY and the four user and program id
				// columns are trimmed with no null check, since inserts store a single space for
				// them through setDefaults; that space is read back as an empty string.
				retVal.asset_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);

			} else if ("ASSET_ID" == colName) {
				retVal.asset_ID = rs.getString(i).trim();
				retVal.loadedFlags.set(1);

			} else if ("PARENT_TABLE" == colName) {
				retVal.parent_Table = rs.getString(i).trim();
				retVal.loadedFlags.set(2);

			} else if ("PARENT_KEY" == colName) {
				retVal.parent_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(3);

			} else if ("TYPE" == colName) {
				// The six columns TYPE through CONTENT_ID may hold SQL NULL: wasNull keeps the
				// field null, and only non-null values are trimmed.
				retVal.type = rs.getString(i);
				if (rs.wasNull())
					retVal.type = null;
				else {
					retVal.type = retVal.type.trim();
				}
				retVal.loadedFlags.set(4);

			} else if ("LABEL" == colName) {
				retVal.label = rs.getString(i);
				if (rs.wasNull())
					retVal.label = null;
				else {
					retVal.label = retVal.label.trim();
				}
				retVal.loadedFlags.set(5);

			} else if ("DESCRIPTION" == colName) {
				retVal.description = rs.getString(i);
				if (rs.wasNull())
					retVal.description = null;
				else {
					retVal.description = retVal.description.trim();
				}
				retVal.loadedFlags.set(6);

			} else if ("CONTENT_SIZE" == colName) {
				retVal.content_Size = rs.getString(i);
				if (rs.wasNull())
					retVal.content_Size = null;
				else {
					retVal.content_Size = retVal.content_Size.trim();
				}
				retVal.loadedFlags.set(7);

			} else if ("CONTENT_LOCATION" == colName) {
				retVal.content_Location = rs.getString(i);
				if (rs.wasNull())
					retVal.content_Location = null;
				else {
					retVal.content_Location = retVal.content_Location.trim();
				}
				retVal.loadedFlags.set(8);

			} else if ("CONTENT_ID" == colName) {
				retVal.content_ID = rs.getString(i);
				if (rs.wasNull())
					retVal.content_ID = null;
				else {
					retVal.content_ID = retVal.content_ID.trim();
				}
				retVal.loadedFlags.set(9);

			} else if ("LOCKID" == colName) {
				// getLong follows JDBC and yields 0 when LOCKID is SQL NULL.
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(10);

			} else if ("CREATETS" == colName) {
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(11);

			} else if ("MODIFYTS" == colName) {
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(12);

			} else if ("CREATEUSERID" == colName) {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(13);

			} else if ("MODIFYUSERID" == colName) {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(14);

			} else if ("CREATEPROGID" == colName) {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(15);

			} else if ("MODIFYPROGID" == colName) {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(16);

			}
		}
	}

	/**
	 * Upper-cases and interns each metadata name so getObjectFromRS can match by reference; for
	 * example, a driver reporting asset_key yields the same object as the literal "ASSET_KEY", and
	 * a null name stays null so later positions do not shift.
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
	 * Adds one condition per attribute present on element, in column order, joined with AND;
	 * notFirst carries whether a condition has been written so each helper knows whether to put
	 * the joiner first, and the flag just before notFirst is true only for the six nullable
	 * columns TYPE through CONTENT_ID.
	 */
	public String getWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Asset_Key", "AssetKey", element,
				"AND", "ASSET_KEY", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Asset_ID", "AssetID", element,
				"AND", "ASSET_ID", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Parent_Table", "ParentTable",
				element, "AND", "PARENT_TABLE", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Parent_Key", "ParentKey", element,
				"AND", "PARENT_KEY", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Type", "Type", element, "AND",
				"TYPE", false, "null", true, notFirst, false, null,
				false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Label", "Label", element, "AND",
				"LABEL", false, "null", true, notFirst, false, null,
				false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Description", "Description",
				element, "AND", "DESCRIPTION", false, "null", true,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Content_Size", "ContentSize",
				element, "AND", "CONTENT_SIZE", false, "null",
				true, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Content_Location",
				"ContentLocation", element, "AND",
				"CONTENT_LOCATION", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Content_ID", "ContentID", element,
				"AND", "CONTENT_ID", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				sbuf, "Lockid", "Lockid", element, "AND",
				"LOCKID", false, "null", false, notFirst, false,
				null, false);
		// Timestamp columns go through the date helper; its leading false selects the text form
		// here, while getWhereClausePS passes true for the builder form.
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
				"Createts", element, "AND", "CREATETS",
				false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
				"Modifyts", element, "AND", "MODIFYTS",
				false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Createuserid", "Createuserid",
				element, "AND", "CREATEUSERID", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Modifyuserid", "Modifyuserid",
				element, "AND", "MODIFYUSERID", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Createprogid", "Createprogid",
				element, "AND", "CREATEPROGID", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Modifyprogid", "Modifyprogid",
				element, "AND", "MODIFYPROGID", false, "null",
				false, notFirst, false, null, false);

		// An Intersect child adds a parenthesised OR group over its own attributes, joined with
		// AND when earlier conditions exist and written alone otherwise.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			String sIntersectWith = getIntersectingClause(intersect, tableCode);
			if (!isVoid(sIntersectWith)) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}
		// Advanced conditions from the element are appended to the same buffer after all attribute
		// and Intersect conditions.
		addAdvancedWhereClause(sbuf, element, tableCode);

		// The whole clause is wrapped in parentheses only when something was added, so an element
		// with no usable attributes yields an empty string rather than "()".
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Builds the Intersect group over the same attributes and arguments as getWhereClause but
	 * joined with OR; it adds no advanced conditions and handles no nested Intersect.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Asset_Key", "AssetKey", element,
				"OR", "ASSET_KEY", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Asset_ID", "AssetID", element, "OR",
				"ASSET_ID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Parent_Table", "ParentTable",
				element, "OR", "PARENT_TABLE", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Parent_Key", "ParentKey", element,
				"OR", "PARENT_KEY", false, "null", false, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Type", "Type", element, "OR",
				"TYPE", false, "null", true, notFirst, false, null,
				false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Label", "Label", element, "OR",
				"LABEL", false, "null", true, notFirst, false, null,
				false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Description", "Description",
				element, "OR", "DESCRIPTION", false, "null", true,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Content_Size", "ContentSize",
				element, "OR", "CONTENT_SIZE", false, "null", true,
				notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Content_Location",
				"ContentLocation", element, "OR",
				"CONTENT_LOCATION", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Content_ID", "ContentID", element,
				"OR", "CONTENT_ID", false, "null", true, notFirst,
				false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				sbuf, "Lockid", "Lockid", element, "OR",
				"LOCKID", false, "null", false, notFirst, false,
				null, false);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
				"Createts", element, "OR", "CREATETS",
				false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
				"Modifyts", element, "OR", "MODIFYTS",
				false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Createuserid", "Createuserid",
				element, "OR", "CREATEUSERID", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Modifyuserid", "Modifyuserid",
				element, "OR", "MODIFYUSERID", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Createprogid", "Createprogid",
				element, "OR", "CREATEPROGID", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				sbuf, "Modifyprogid", "Modifyprogid",
				element, "OR", "MODIFYPROGID", false, "null",
				false, notFirst, false, null, false);

		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Looks only at the Intersect child and returns its extended intersecting clause wrapped in
	 * parentheses, or an empty string when that clause is void.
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
	 * Parameterised counterpart of getWhereClause that collects conditions and values in a
	 * PLTQueryBuilder; the extra last argument is true only for ASSET_KEY, PARENT_KEY and
	 * CONTENT_ID, the same columns bound with a true last flag in internal_addToBatch.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element,
			String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Asset_Key", "AssetKey",
				element, "AND", "ASSET_KEY", false, "null", false,
				notFirst, false, null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Asset_ID", "AssetID",
				element, "AND", "ASSET_ID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Parent_Table",
				"ParentTable", element, "AND",
				"PARENT_TABLE", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Parent_Key",
				"ParentKey", element, "AND",
				"PARENT_KEY", false, "null", false, notFirst,
				false, null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Type", "Type", element,
				"AND", "TYPE", false, "null", true, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Label", "Label", element,
				"AND", "LABEL", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Description",
				"Description", element, "AND",
				"DESCRIPTION", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Content_Size",
				"ContentSize", element, "AND",
				"CONTENT_SIZE", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Content_Location",
				"ContentLocation", element, "AND",
				"CONTENT_LOCATION", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Content_ID",
				"ContentID", element, "AND",
				"CONTENT_ID", false, "null", true, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				pltQueryBuilder, "Lockid", "Lockid",
				element, "AND", "LOCKID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
				pltQueryBuilder, "Createts", element, "AND",
				"CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
				pltQueryBuilder, "Modifyts", element, "AND",
				"MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createuserid",
				"Createuserid", element, "AND",
				"CREATEUSERID", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyuserid",
				"Modifyuserid", element, "AND",
				"MODIFYUSERID", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createprogid",
				"Createprogid", element, "AND",
				"CREATEPROGID", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyprogid",
				"Modifyprogid", element, "AND",
				"MODIFYPROGID", false, "null", false, notFirst,
				false, null, false, false);

		// An Intersect group is merged only when the returned builder is not void and holds at
		// least one condition, which keeps empty parentheses out of the query.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(
					intersect, tableCode);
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
		// Copies the collected conditions into a fresh builder inside parentheses; with nothing
		// collected, an empty builder is returned, never null.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis()
					.appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	/**
	 * OR-joined builder version of getIntersectingClause; like the AND version, it returns an
	 * empty builder when the element carries none of these attributes.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,
			String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Asset_Key", "AssetKey",
				element, "OR", "ASSET_KEY", false, "null", false,
				notFirst, false, null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Asset_ID", "AssetID",
				element, "OR", "ASSET_ID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Parent_Table",
				"ParentTable", element, "OR",
				"PARENT_TABLE", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Parent_Key",
				"ParentKey", element, "OR",
				"PARENT_KEY", false, "null", false, notFirst,
				false, null, false, true);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Type", "Type", element,
				"OR", "TYPE", false, "null", true, notFirst, false,
				null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Label", "Label", element,
				"OR", "LABEL", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Description",
				"Description", element, "OR",
				"DESCRIPTION", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Content_Size",
				"ContentSize", element, "OR",
				"CONTENT_SIZE", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Content_Location",
				"ContentLocation", element, "OR",
				"CONTENT_LOCATION", false, "null", true, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Content_ID",
				"ContentID", element, "OR",
				"CONTENT_ID", false, "null", true, notFirst, false,
				null, false, true);
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				pltQueryBuilder, "Lockid", "Lockid",
				element, "OR", "LOCKID", false, "null", false,
				notFirst, false, null, false, false);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
				pltQueryBuilder, "Createts", element, "OR",
				"CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
				pltQueryBuilder, "Modifyts", element, "OR",
				"MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createuserid",
				"Createuserid", element, "OR",
				"CREATEUSERID", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyuserid",
				"Modifyuserid", element, "OR",
				"MODIFYUSERID", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createprogid",
				"Createprogid", element, "OR",
				"CREATEPROGID", false, "null", false, notFirst,
				false, null, false, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyprogid",
				"Modifyprogid", element, "OR",
				"MODIFYPROGID", false, "null", false, notFirst,
				false, null, false, false);

		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis()
					.appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	/**
	 * Unlike the string form getExtendedWhereClause, this result is not wrapped in an extra pair
	 * of parentheses.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,
			String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(
					intersect, tableCode);
			if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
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
	 * Builds the root query node for this table; its FROM text is the table name, two spaces, then
	 * the table code, which here reads "YFS_ASSET  YFS_ASSET", so the code serves as the alias
	 * used in generated conditions.
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,
			YFCElement element, boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = null;
		if (useQryBldr) {
			// In builder mode the parameterised conditions are appended into a new builder before
			// being handed to the node; otherwise the plain where-clause text is used.
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),
					pltQueryBuilder, null);
		} else {
			StringBuffer sWhereClause = new StringBuffer(
					getWhereClause(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),
					sWhereClause.toString(), null);
		}
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());
		return retVal;
	}

	/**
	 * Adds a child join node for each related-table element present under element, so a caller can
	 * filter assets by fields of their parent record or of their locale rows.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,
			YFCElement element, boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element,
				useQryBldr);

		// Parent links carry two parts: PARENT_KEY holds the parent's key and PARENT_TABLE names
		// the table, so each relationship also fixes PARENT_TABLE to a literal; an Item filter
		// only matches assets whose PARENT_TABLE is 'YFS_ITEM'.
		YFCElement ItemElement = element.getChildElement("Item");
		if (ItemElement != null) {
			YFCQueryBuilder.EntityNode ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(
					ctx, ItemElement, useQryBldr);
			ItemNode
					.setRelationShip("YFS_ASSET.PARENT_KEY=YFS_ITEM.ITEM_KEY  AND  YFS_ASSET.PARENT_TABLE='YFS_ITEM'");
			ItemNode.setParentColumns("PARENT_KEY,PARENT_TABLE");
			ItemNode.setChildXMLAttrs("ItemKey");
			ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(ItemNode);
		}

		YFCElement CategoryElement = element.getChildElement("Category");
		if (CategoryElement != null) {
			YFCQueryBuilder.EntityNode CategoryNode = YFS_CategoryDBHome.getInstance()
					.getWhereClauseNode(ctx, CategoryElement, useQryBldr);
			CategoryNode
					.setRelationShip("YFS_ASSET.PARENT_KEY=YFS_CATEGORY.CATEGORY_KEY  AND  YFS_ASSET.PARENT_TABLE='YFS_CATEGORY'");
			CategoryNode.setParentColumns("PARENT_KEY,PARENT_TABLE");
			CategoryNode.setChildXMLAttrs("CategoryKey");
			CategoryNode.setDBHome(YFS_CategoryDBHome.getInstance());
			retVal.addChild(CategoryNode);
		}

		YFCElement AttributeElement = element.getChildElement("Attribute");
		if (AttributeElement != null) {
			YFCQueryBuilder.EntityNode AttributeNode = YFS_AttributeDBHome.getInstance()
					.getWhereClauseNode(ctx, AttributeElement, useQryBldr);
			AttributeNode
					.setRelationShip("YFS_ASSET.PARENT_KEY=YFS_ATTRIBUTE.ATTRIBUTE_KEY  AND  YFS_ASSET.PARENT_TABLE='YFS_ATTRIBUTE'");
			AttributeNode.setParentColumns("PARENT_KEY,PARENT_TABLE");
			AttributeNode.setChildXMLAttrs("AttributeKey");
			AttributeNode.setDBHome(YFS_AttributeDBHome.getInstance());
			retVal.addChild(AttributeNode);
		}

		YFCElement AttributeAllowedValueElement = element
				.getChildElement("AttributeAllowedValue");
		if (AttributeAllowedValueElement != null) {
			YFCQueryBuilder.EntityNode AttributeAllowedValueNode = YFS_Attr_Allowed_ValueDBHome
					.getInstance().getWhereClauseNode(ctx,
							AttributeAllowedValueElement, useQryBldr);
			AttributeAllowedValueNode
					.setRelationShip("YFS_ASSET.PARENT_KEY=YFS_ATTR_ALLOWED_VALUE.ATTR_ALLOWED_VALUE_KEY  AND  YFS_ASSET.PARENT_TABLE='YFS_ATTR_ALLOWED_VALUE'");
			AttributeAllowedValueNode
					.setParentColumns("PARENT_KEY,PARENT_TABLE");
			AttributeAllowedValueNode
					.setChildXMLAttrs("AttributeAllowedValueKey");
			AttributeAllowedValueNode.setDBHome(YFS_Attr_Allowed_ValueDBHome
					.getInstance());
			retVal.addChild(AttributeAllowedValueNode);
		}

		YFCElement CategoryDomainElement = element
				.getChildElement("CategoryDomain");
		if (CategoryDomainElement != null) {
			YFCQueryBuilder.EntityNode CategoryDomainNode = YFS_Category_DomainDBHome
					.getInstance().getWhereClauseNode(ctx,
							CategoryDomainElement, useQryBldr);
			CategoryDomainNode
					.setRelationShip("YFS_ASSET.PARENT_KEY=YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY  AND  YFS_ASSET.PARENT_TABLE='YFS_CATEGORY_DOMAIN'");
			CategoryDomainNode.setParentColumns("PARENT_KEY,PARENT_TABLE");
			CategoryDomainNode.setChildXMLAttrs("CategoryDomainKey");
			CategoryDomainNode.setDBHome(YFS_Category_DomainDBHome
					.getInstance());
			retVal.addChild(CategoryDomainNode);
		}

		// Locale rows reverse the direction: YFS_ASSET_LOCALE.ASSET_KEY points at the asset, and
		// only the AssetLocale element returned by getChildElement under AssetLocaleList is used
		// as the filter.
		YFCElement AssetLocaleList = element.getChildElement("AssetLocaleList");
		if (AssetLocaleList != null) {
			YFCElement AssetLocale = AssetLocaleList
					.getChildElement("AssetLocale");
			if (AssetLocale != null) {
				YFCQueryBuilder.EntityNode AssetLocaleNode = YFS_Asset_LocaleDBHome.getInstance()
						.getWhereClauseNode(ctx, AssetLocale, useQryBldr);
				AssetLocaleNode
						.setRelationShip("YFS_ASSET_LOCALE.ASSET_KEY=YFS_ASSET.ASSET_KEY");
				AssetLocaleNode.setParentColumns("ASSET_KEY");
				AssetLocaleNode.setChildXMLAttrs("AssetKey");
				AssetLocaleNode.setDBHome(YFS_Asset_LocaleDBHome.getInstance());
				retVal.addChild(AssetLocaleNode);
			}
		}

		return retVal;
	}

	/**
	 * The public selectWithPK variants only choose flags: plain reads pass forUpd=false and
	 * wait=false, ForUpd passes true and false, and ForUpdWait passes true and true, always by
	 * key.
	 */
	public YFS_Asset selectWithPK(YFCDBContext ctx, String asset_Key)
			throws YFCDBException {
		return selectWithPK(ctx, asset_Key, false, false, null);
	}

	public YFS_Asset selectWithPKForUpd(YFCDBContext ctx, String asset_Key)
			throws YFCDBException {
		return selectWithPK(ctx, asset_Key, true, false, null);
	}
	
	public YFS_Asset selectWithPKForUpdWait(YFCDBContext ctx, String asset_Key)
			throws YFCDBException {
		return selectWithPK(ctx, asset_Key, true, true, null);
	}

	public YFS_Asset selectWithPK(YFCDBContext ctx, String asset_Key,
			Set columns) throws YFCDBException {
		return selectWithPK(ctx, asset_Key, false, false, columns);
	}

	public YFS_Asset selectWithPKForUpd(YFCDBContext ctx, String asset_Key,
			Set columns) throws YFCDBException {
		return selectWithPK(ctx, asset_Key, true, false, columns);
	}
	
	public YFS_Asset selectWithPKForUpdWait(YFCDBContext ctx, String asset_Key,
			Set columns) throws YFCDBException {
		return selectWithPK(ctx, asset_Key, true, true, columns);
	}

	/**
	 * Produces " WHERE (YFS_ASSET.ASSET_KEY = ?)" with one bound String value taken from
	 * fixKeyAttribute, so the key is never concatenated into the SQL text.
	 */
	private YFS_Asset selectWithPK(YFCDBContext ctx, String asset_Key,
			boolean forUpd, boolean wait,
			Set columns) throws YFCDBException {
		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ASSET_KEY = ?");
		arr[0] = new YFCAttrType("AssetKey", fixKeyAttribute(asset_Key),
				"String");
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (YFS_Asset) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait,
				columns, arr);
	}

	/**
	 * Looks up one asset by either key form: AssetKey alone when present, or else the three-part
	 * ParentTable, ParentKey and AssetID match when any one of those three is present, in which
	 * case all three are bound.
	 */
	public YFS_Asset selectWithKey(YFCDBContext ctx, YFCElement element) {
		String whereClause = null;
		Object[] arr = null;
		if (!isVoid(element.getAttribute("AssetKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".ASSET_KEY = ?)";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("AssetKey",
					fixKeyAttribute(element
							.getAttribute("AssetKey")),
					"String");
		} else if (!isVoid(element.getAttribute("ParentTable"))
				|| !isVoid(element.getAttribute("ParentKey"))
				|| !isVoid(element.getAttribute("AssetID"))) {
			// All three parameters are bound even when only one attribute was supplied; for
			// example, AssetID alone still yields three placeholders, with the other two filled
			// from getAttribute for attributes the element does not carry.
			whereClause = " WHERE (" + getTableCode()
					+ ".PARENT_TABLE = ? AND " + getTableCode()
					+ ".PARENT_KEY = ? AND " + getTableCode()
					+ ".ASSET_ID = ?)";
			int count = 3;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType(
					"ParentTable",
					fixKeyAttribute(element
							.getAttribute("ParentTable")),
					"String");
			arr[count++] = new YFCAttrType("ParentKey",
					fixKeyAttribute(element
							.getAttribute("ParentKey")),
					"String");
			arr[count++] = new YFCAttrType("AssetID",
					fixKeyAttribute(element
							.getAttribute("AssetID")),
					"String");
		}

		// With none of the four key attributes present, no query runs and null is returned.
		if (whereClause == null) {
			return null;
		}
		// SelectMethod picks the locking mode: null or NONE reads plainly, NO_WAIT locks without
		// waiting, WAIT locks and waits, and any other value reaches the YFCException at the end.
		String selectMethod = element.getAttribute("SelectMethod");
		if (selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Asset) selectEntityWithWhereClausePS(ctx, whereClause,
					false, false, null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Asset) selectEntityWithWhereClausePS(ctx, whereClause,
					true, false, null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			return (YFS_Asset) selectEntityWithWhereClausePS(ctx, whereClause,
					true, true, null, arr);
		}
		throw new YFCException("YCP0450");

	}

	/****************************************************************************
	 * INSERT METHODS
	 ***************************************************************************/
	public void insert(YFCDBContext ctx, YFCEntity aDBObject)
			throws YFCDBException {
		// Generic entry point; the cast means any entity other than a YFS_AssetBase fails with
		// ClassCastException.
		insert(ctx, (YFS_AssetBase) aDBObject);
	}

	/**
	 * Order matters: a key is generated before anything else, the context is attached only when
	 * the entity has none, hang-off processing runs, and then the entity's own insertNoKeyGen is
	 * called.
	 */
	public void insert(YFCDBContext ctx, YFS_AssetBase aDBObject)
			throws YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only an entity with a void key gets a new key from getKey for YFS_ASSET plus Createts and
	 * Modifyts from the database date; a caller-supplied key leaves the timestamps to setDefaults
	 * later.
	 */
	private void processKeyForInsert(YFCDBContext ctx,
			YFS_AssetBase aDBObject) {
		if (isVoid(aDBObject.getAsset_Key())) {
			aDBObject.setAsset_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate()
					.getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
					.getTime()));
		}
	}

	/**
	 * Fills the non-nullable columns with a single space and null timestamps with the database
	 * date, assigning the fields directly; the nullable TYPE through CONTENT_ID stay null so the
	 * insert binds SQL NULL for them.
	 */
	protected void setDefaults(YFCDBContext ctx,
			YFS_AssetBase obj) {

		if (obj.asset_Key == null)
			obj.asset_Key = " ";

		if (obj.asset_ID == null)
			obj.asset_ID = " ";

		if (obj.parent_Table == null)
			obj.parent_Table = " ";

		if (obj.parent_Key == null)
			obj.parent_Key = " ";

		if (obj.lockid == 0)
			obj.lockid = 0;

		if (obj.createts == null)
			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());

		if (obj.modifyts == null)
			obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());

		if (obj.createuserid == null)
			obj.createuserid = " ";

		if (obj.modifyuserid == null)
			obj.modifyuserid = " ";

		if (obj.createprogid == null)
			obj.createprogid = " ";

		if (obj.modifyprogid == null)
			obj.modifyprogid = " ";

	}

	/**
	 * Runs one insert: the suppressHistory check, preInsert defaults, before-extensions, binding
	 * of all 17 parameters, and execution; exactly one affected row is required, and flag reset,
	 * postInsert and the after-extensions happen only after success.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,
			YFS_AssetBase aDBObject) throws YFCDBException {

		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
		preInsert(ctx, aDBObject);
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					EP_BEFORE_DB_INSERT, aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();
		PreparedStatement pstmt = null;
		startTimer("YFS_AssetDBHome.insert");
		// The log text is built before execution; when that call returns null, the catch block
		// rebuilds it with true so the YFCDBException still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		try {
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than one raises YFC0011 with the statement text attached under
			// ErrorRelatedMoreInfo.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo",
						"The Statement that was being executed is ["
								+ insertStmt + "]");
				throw yex;
			}
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex,
					ctx.getDBType(), getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			endTimer("YFS_AssetDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					EP_AFTER_DB_INSERT, aDBObject);
		}

	}

	/**
	 * Renders the insert with literal values for logs only; column order must stay in step with
	 * getInsertPreparedStatementString, and void timestamps print as the YTimestamp null timestamp
	 * string.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_AssetBase aDBObject = (YFS_AssetBase) entity;
		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(
				this.getSQLComment()).append(" INTO ").append(
				this.getTableName()).append("(");
		istmt.append("ASSET_KEY,");
		istmt.append("ASSET_ID,");
		istmt.append("PARENT_TABLE,");
		istmt.append("PARENT_KEY,");
		istmt.append("TYPE,");
		istmt.append("LABEL,");
		istmt.append("DESCRIPTION,");
		istmt.append("CONTENT_SIZE,");
		istmt.append("CONTENT_LOCATION,");
		istmt.append("CONTENT_ID,");
		istmt.append("LOCKID,");
		istmt.append("CREATETS,");
		istmt.append("MODIFYTS,");
		istmt.append("CREATEUSERID,");
		istmt.append("MODIFYUSERID,");
		istmt.append("CREATEPROGID,");
		istmt.append("MODIFYPROGID");
		istmt.append(") values");
		istmt.append(" ( ");

		istmt.append("'").append(fixDBStringForPS(aDBObject.asset_Key)).append(
				"'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.asset_ID)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.parent_Table)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.parent_Key)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.type)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.label)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.description)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.content_Size)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.content_Location)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.content_ID)).append("'");
		istmt.append(",").append(aDBObject.lockid);
		istmt.append(",").append("'").append(
				YFCCommon.isVoid(aDBObject.createts) ? YTimestamp
						.getNullTimestamp().getString()
						: aDBObject.createts.getString()).append("'");
		istmt.append(",").append("'").append(
				YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp
						.getNullTimestamp().getString()
						: aDBObject.modifyts.getString()).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(
				fixDBStringForPS(aDBObject.modifyprogid)).append("'");

		istmt.append("  ) ");
		return istmt.toString();
	}

	/**
	 * Lists all 17 columns with 17 placeholders in the order bound by
	 * setValuesOnInsertPreparedStatement; position n (counting from 0) is also the loadedFlags and
	 * flags bit for that column, for example 4 for TYPE and 12 for MODIFYTS.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt = "INSERT  " + getSQLComment() + "  INTO "
				+ getTableName();
		insertStmt = insertStmt + "("
				+ "ASSET_KEY" + ",";
		insertStmt = insertStmt + "ASSET_ID" + ",";
		insertStmt = insertStmt + "PARENT_TABLE" + ",";
		insertStmt = insertStmt + "PARENT_KEY" + ",";
		insertStmt = insertStmt + "TYPE" + ",";
		insertStmt = insertStmt + "LABEL" + ",";
		insertStmt = insertStmt + "DESCRIPTION" + ",";
		insertStmt = insertStmt + "CONTENT_SIZE" + ",";
		insertStmt = insertStmt + "CONTENT_LOCATION" + ",";
		insertStmt = insertStmt + "CONTENT_ID" + ",";
		insertStmt = insertStmt + "LOCKID" + ",";
		insertStmt = insertStmt + "CREATETS" + ",";
		insertStmt = insertStmt + "MODIFYTS" + ",";
		insertStmt = insertStmt + "CREATEUSERID" + ",";
		insertStmt = insertStmt + "MODIFYUSERID" + ",";
		insertStmt = insertStmt + "CREATEPROGID" + ",";
		insertStmt = insertStmt + "MODIFYPROGID" + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;
	}

	/**
	 * Returns a freshly prepared insert statement that the caller must close.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx)
			throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

	/**
	 * Housekeeping ids come from the context unless the caller set them (flag bit 13 to 16) to a
	 * non-void value; for example, a createuserid set explicitly is kept, while an untouched
	 * modifyuserid becomes ctx.getUserID(), and lockid always restarts at 0 for a new row.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_AssetBase aDBObject) {
		if (!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		if (!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}

		if (!aDBObject.flags.get(16) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		
		if (!aDBObject.flags.get(15) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		}
		aDBObject.setLockid(0);
	}

	/**
	 * Context ids are applied before the space defaults, so a missing user or program id gets the
	 * context value rather than a single space.
	 */
	private void preInsert(YFCDBContext ctx, YFS_AssetBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}

	/**
	 * Batch inserts get the same key generation and defaults as insert, without executing a
	 * statement here.
	 */
	protected void preBatchInsert(YFCDBContext ctx,
			YFCEntity entity) {
		YFS_AssetBase aDBObject = (YFS_AssetBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
	}

	/**
	 * Binds in the column order of getInsertPreparedStatementString: required strings are bound
	 * directly, the six nullable strings become VARCHAR NULL when null, and void timestamps are
	 * bound as the YTimestamp null timestamp instead of SQL NULL.
	 */
	protected void setValuesOnInsertPreparedStatement(
			PreparedStatement pstmt, YFCEntity entity)
			throws SQLException {
		YFS_AssetBase aDBObject = (YFS_AssetBase) entity;
		pstmt.setString(1, fixDBStringForPS(aDBObject.asset_Key,false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.asset_ID,false));
		pstmt.setString(3, fixDBStringForPS(aDBObject.parent_Table,false));
		pstmt.setString(4, fixDBStringForPS(aDBObject.parent_Key,false));

		if (aDBObject.type == null) {
			pstmt.setNull(5, Types.VARCHAR);
		} else {
			pstmt.setString(5, fixDBStringForPS(aDBObject.type,false));
		}

		if (aDBObject.label == null) {
			pstmt.setNull(6, Types.VARCHAR);
		} else {
			pstmt.setString(6, fixDBStringForPS(aDBObject.label,false));
		}

		if (aDBObject.description == null) {
			pstmt.setNull(7, Types.VARCHAR);
		} else {
			pstmt.setString(7, fixDBStringForPS(aDBObject.description,false));
		}

		if (aDBObject.content_Size == null) {
			pstmt.setNull(8, Types.VARCHAR);
		} else {
			pstmt.setString(8, fixDBStringForPS(aDBObject.content_Size,false));
		}

		if (aDBObject.content_Location == null) {
			pstmt.setNull(9, Types.VARCHAR);
		} else {
			pstmt.setString(9, fixDBStringForPS(aDBObject.content_Location,false));
		}

		if (aDBObject.content_ID == null) {
			pstmt.setNull(10, Types.VARCHAR);
		} else {
			pstmt.setString(10, fixDBStringForPS(aDBObject.content_ID,false));
		}

		pstmt.setLong(11, aDBObject.lockid);

		if (YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(12, new Timestamp(YTimestamp.getNullTimestamp()
					.getTime()));
		} else {
			pstmt.setTimestamp(12, new Timestamp(aDBObject.createts.getTime()));
		}

		if (YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(13, new Timestamp(YTimestamp.getNullTimestamp()
					.getTime()));
		} else {
			pstmt.setTimestamp(13, new Timestamp(aDBObject.modifyts.getTime()));
		}

		pstmt.setString(14, fixDBStringForPS(aDBObject.createuserid,false));
		pstmt.setString(15, fixDBStringForPS(aDBObject.modifyuserid,false));
		pstmt.setString(16, fixDBStringForPS(aDBObject.createprogid,false));
		pstmt.setString(17, fixDBStringForPS(aDBObject.modifyprogid,false));

	}

	/**
	 * Unlike setDefaults, which assigns the fields directly, this fills the missing timestamps
	 * through the setters.
	 */
	protected void setDBDates(YFCDBContext ctx,
			YFS_AssetBase obj) {
		if (obj.createts == null) {
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
		if (obj.modifyts == null) {
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Repeats the single-space rule for the eight non-nullable string columns only; timestamps and
	 * nullable columns are left as they are.
	 */
	protected void setStringDefaults(YFS_AssetBase obj) {

		if (obj.asset_Key == null)
			obj.asset_Key = " ";

		if (obj.asset_ID == null)
			obj.asset_ID = " ";

		if (obj.parent_Table == null)
			obj.parent_Table = " ";

		if (obj.parent_Key == null)
			obj.parent_Key = " ";

		if (obj.createuserid == null)
			obj.createuserid = " ";

		if (obj.modifyuserid == null)
			obj.modifyuserid = " ";

		if (obj.createprogid == null)
			obj.createprogid = " ";

		if (obj.modifyprogid == null)
			obj.modifyprogid = " ";

	}

	protected void setNumberDefaults(YFS_AssetBase obj) {

	}

	/****************************************************************************
	 * UPDATE METHODS
	 ***************************************************************************/

	public void updateRecursive(YFCDBContext ctx, YFS_AssetBase obj)
			throws YFCDBException {
		if (obj.updateInProgress || obj.updateHangoffInProgress)
			return;
		try {
			obj.updateInProgress = true;

			// Each parent present is saved first so its key exists, then copied into PARENT_KEY
			// with the matching PARENT_TABLE; when several parents are set, the last one handled,
			// category_Domain, decides the final values.
			if (obj.item != null) {
				obj.item.updateRecursive();
				obj.setParent_Key(obj.item.getItem_Key());
				obj.setParent_Table("YFS_ITEM");

			}
			if (obj.category != null) {
				obj.category.updateRecursive();
				obj.setParent_Key(obj.category.getCategory_Key());
				obj.setParent_Table("YFS_CATEGORY");

			}
			if (obj.attribute != null) {
				obj.attribute.updateRecursive();
				obj.setParent_Key(obj.attribute.getAttribute_Key());
				obj.setParent_Table("YFS_ATTRIBUTE");

			}
			if (obj.attr_Allowed_Value != null) {
				obj.attr_Allowed_Value.updateRecursive();
				obj.setParent_Key(obj.attr_Allowed_Value
						.getAttr_Allowed_Value_Key());
				obj.setParent_Table("YFS_ATTR_ALLOWED_VALUE");

			}
			if (obj.category_Domain != null) {
				obj.category_Domain.updateRecursive();
				obj.setParent_Key(obj.category_Domain.getCategory_Domain_Key());
				obj.setParent_Table("YFS_CATEGORY_DOMAIN");

			}

			// New records are inserted and loaded records updated, which is why getObjectFromRS
			// marks read rows as not new.
			if (obj.isNewRecord()) {
				obj.setDBContext(ctx);
				obj.insert();
			} else {
				if (obj.getDBContext() == null) {
					obj.setDBContext(ctx);
				}
				obj.update();
			}

			// Locale children are saved after the asset so each receives the asset's key, which
			// insert may have just generated.
			if (obj.Asset_LocaleList != null) {
				for (Iterator i = obj.Asset_LocaleList.iterator(); i.hasNext();) {
					YFS_Asset_Locale cobj = (YFS_Asset_Locale) i.next();
					cobj.setAsset_Key(obj.getAsset_Key());
					cobj.updateRecursive();
				}
			}
			if (obj.getDeletedAsset_LocaleList() != null) {
				for (Iterator i = obj.getDeletedAsset_LocaleList().iterator(); i
						.hasNext();) {
					YFS_Asset_Locale cobj = (YFS_Asset_Locale) i.next();
					cobj.setValidateDeleteCascade(obj
							.isValidateDeleteCascade());
					// A delete failing with last error code YFC0010 is ignored and any other error
					// is rethrown; in this class, YFC0010 is the code raised when a delete does
					// not match exactly one row.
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

	/**
	 * Passing null as the new lock id makes update compute the next value with getNextLockId.
	 */
	final void basicUpdate(YFCDBContext ctx, YFS_AssetBase aDBObject)
			throws YFCDBException {
		update(ctx, aDBObject, null);
	}

	/*
	 * updateNoCheck - ignores the lockid check
	 * updateWithLockid - checks against the old lockid and writes the current one
	 * update - normal update
	 */
	public void updateNoCheck(YFCDBContext ctx,
			YFS_AssetBase aDBObject) throws YFCDBException {
		if (aDBObject == null || (!aDBObject.hasChanged()))
			return;
		aDBObject.setLockid(-1);
		update(ctx, aDBObject, null);
	}

	/**
	 * Uses the old Lockid as the WHERE test and writes the caller's current value as the new one;
	 * for example, loaded with 5 and then set to 9 gives WHERE LOCKID = 5 and SET LOCKID = 9, and
	 * with no old value recorded there is no test while the current value is still written.
	 */
	public void updateWithLockid(YFCDBContext ctx,
			YFS_AssetBase aDBObject) throws YFCDBException {
		if (aDBObject == null || (!aDBObject.hasChanged()))
			return;
		Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		if (oldLockid == null) {
			aDBObject.setLockid(-1);
		} else {
			aDBObject.setLockid(oldLockid.longValue());
		}
		update(ctx, aDBObject, newLockid);
	}

	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		update(ctx, (YFS_AssetBase) aDBObject);
	}

	/**
	 * Attaches the context when the entity has none and then takes the common update path.
	 */
	public void update(YFCDBContext ctx, YFS_AssetBase aDBObject)
			throws YFCDBException {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicUpdate(ctx, aDBObject);
	}

	/**
	 * Core single-row update; an unchanged object returns after hang-off processing without SQL or
	 * extensions, and otherwise the modify housekeeping fields are stamped from the context before
	 * the statement is built.
	 */
	final void update(YFCDBContext ctx, YFS_AssetBase aDBObject, Long newLockid)
			throws YFCDBException {
		if (suppressHistory(ctx, "update")) {
			throw new YFCException("YCP0441");
		}
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject == null || (!aDBObject.hasChanged()))
			return;

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		PreparedStatement pstmt = null;
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,
					"beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					EP_BEFORE_DB_UPDATE, aDBObject);
		}

		// lockid -1, set by updateNoCheck or updateWithLockid, drops the LOCKID predicate so the
		// row is matched by key alone.
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog= new StringBuffer();
		// The builder writes the SQL with placeholders and a literal copy for logs in parallel;
		// LOCKID is always added, so the buffer is never empty and removing the leading comma is
		// safe, e.g. ",LABEL = ? ,LOCKID = ? ..." becomes "update ... set LABEL = ? ,LOCKID = ?
		// ...".
		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + this.getSQLComment() + " " + this.getTableName() + "  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + this.getSQLComment() + " " + this.getTableName() + "  set ");
		updclauseLog.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("ASSET_KEY= ? ");
		updclauseLog.append("ASSET_KEY= ? ");
		String updateLog = updclauseLog.toString();
		startTimer("YFS_AssetDBHome.update");
		sqlLog(updateLog);
		try {
			pstmt = prepareCall(ctx, updclause.toString());
			// Parameters must be bound under the same conditions and in the same order that
			// getPreparedStatementForUpdate used to emit the SET items, or values land in the
			// wrong columns.
			int paramIndex = 1;
			if (aDBObject.flags.get(1) && aDBObject.asset_ID != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.asset_ID,false));
				paramIndex++;
			}

			if (aDBObject.flags.get(2) && aDBObject.parent_Table != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.parent_Table,false));
				paramIndex++;
			}

			if (aDBObject.flags.get(3) && aDBObject.parent_Key != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.parent_Key,false));
				paramIndex++;
			}

			if (aDBObject.flags.get(4)) {
				if (aDBObject.type == null) {
					pstmt.setNull(paramIndex, Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.type,false));
				}
				paramIndex++;
			}

			if (aDBObject.flags.get(5)) {
				if (aDBObject.label == null) {
					pstmt.setNull(paramIndex, Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.label,false));
				}
				paramIndex++;
			}

			if (aDBObject.flags.get(6)) {
				if (aDBObject.description == null) {
					pstmt.setNull(paramIndex, Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.description,false));
				}
				paramIndex++;
			}

			if (aDBObject.flags.get(7)) {
				if (aDBObject.content_Size == null) {
					pstmt.setNull(paramIndex, Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.content_Size,false));
				}
				paramIndex++;
			}

			if (aDBObject.flags.get(8)) {
				if (aDBObject.content_Location == null) {
					pstmt.setNull(paramIndex, Types.VARCHAR);
				} else {
					pstmt
							.setString(paramIndex, fixDBStringForPS(
									aDBObject.content_Location,false));
				}
				paramIndex++;
			}

			if (aDBObject.flags.get(9)) {
				if (aDBObject.content_ID == null) {
					pstmt.setNull(paramIndex, Types.VARCHAR);
				} else {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.content_ID,false));
				}
				paramIndex++;
			}

			// The new lock value uses the same formula as the log text; the entity is told of it
			// before execution but its lockid field changes only after one row is confirmed.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : ((Long) newLockid).longValue();
			pstmt.setLong(paramIndex, lock);
			paramIndex ++;
			aDBObject.fireLockIdChange(lock);

			// Matches the builder's rule (bit 12 and non-null): a non-null but void modifyts binds
			// the null timestamp, and a null one gets no placeholder and no bind.
			if (aDBObject.flags.get(12)) {
				if (YFCCommon.isVoid(aDBObject.modifyts)) {
					if (aDBObject.modifyts != null) {
						pstmt.setTimestamp(paramIndex, new Timestamp(
								YTimestamp.getNullTimestamp().getTime()));
						paramIndex++;
					}
				} else {
					pstmt.setTimestamp(paramIndex, new Timestamp(
							aDBObject.modifyts.getTime()));
					paramIndex++;
				}
			}

			if (aDBObject.flags.get(14) && aDBObject.modifyuserid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid,false));
				paramIndex++;
			}

			if (aDBObject.flags.get(16) && aDBObject.modifyprogid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid,false));
				paramIndex++;
			}
			// The WHERE values follow the SET values: the old lockid first when checking, then the
			// key.
			if (lockidCheck) {
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}
			setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.asset_Key, false, true);
			int euRetVal = pstmt.executeUpdate();
			// No row with this key, or with this key and the expected LOCKID, gives a count of
			// zero and YFC0009.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo",
						"The Statement that was being executed is ["
								+ updateLog + "]");
				throw yex;
			}
			// Change flags are cleared and the new lock stored only after the row is confirmed, so
			// a failed update leaves the object still marked as changed.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex,
					ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			endTimer("YFS_AssetDBHome.update", updateLog);
			closeStatement(pstmt);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					EP_AFTER_DB_UPDATE, aDBObject);
		}
	}

	/*
	 * updateWithWhere increments LOCKID; with forceLockid the object's
	 * lockid is written instead.
	 */

	public int updateWithWhere(YFCDBContext ctx,
			YFS_AssetBase aDBObject, PLTQueryBuilder pltQryBuilder)
			throws YFCDBException {
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	/**
	 * Writes the object's changed fields into every row matching pltQryBuilder and returns the row
	 * count; the builder is cloned before use, and with a void builder no WHERE text is added, so
	 * the statement targets all rows.
	 */
	public int updateWithWhere(YFCDBContext ctx,
			YFS_AssetBase aDBObject, PLTQueryBuilder pltQryBuilder,
			boolean forceLockid) throws YFCDBException {
		if (suppressHistory(ctx, "updateWithWhere")) {
			throw new YFCException("YCP0441");
		}
		if (pltQryBuilder != null) {
			pltQryBuilder = (PLTQueryBuilder) pltQryBuilder.clone();
		}
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject == null || (!aDBObject.hasChanged()))
			return 0;
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,
					"beforeUpdateWithWhere", pltQryBuilder);
		}

		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
        List blobList = null;
        int euRetVal = 0;
		// Values are written into the SQL as quoted literals escaped with fixDBString; an empty
		// required string becomes one space, and null in a nullable column becomes the keyword
		// null.
		if (aDBObject.flags.get(1) && aDBObject.asset_ID != null) {
			updclause.append(",ASSET_ID = ");
			updclause.append('\'');
			if (aDBObject.asset_ID.length() != 0) {
				updclause.append(fixDBString(aDBObject.asset_ID,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
        }

		if (aDBObject.flags.get(2) && aDBObject.parent_Table != null) {
			updclause.append(",PARENT_TABLE = ");
			updclause.append('\'');
			if (aDBObject.parent_Table.length() != 0) {
				updclause.append(fixDBString(aDBObject.parent_Table,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
        }

		if (aDBObject.flags.get(3) && aDBObject.parent_Key != null) {
			updclause.append(",PARENT_KEY = ");
			updclause.append('\'');
			if (aDBObject.parent_Key.length() != 0) {
				updclause.append(fixDBString(aDBObject.parent_Key,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
        }

		if (aDBObject.flags.get(4)) {
			updclause.append(",TYPE = ");
			if (aDBObject.type == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.type,false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(5)) {
			updclause.append(",LABEL = ");
			if (aDBObject.label == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.label,false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(6)) {
			updclause.append(",DESCRIPTION = ");
			if (aDBObject.description == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.description,false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(7)) {
			updclause.append(",CONTENT_SIZE = ");
			if (aDBObject.content_Size == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.content_Size,false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(8)) {
			updclause.append(",CONTENT_LOCATION = ");
			if (aDBObject.content_Location == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.content_Location,false));
				updclause.append('\'');
			}
		}

		if (aDBObject.flags.get(9)) {
			updclause.append(",CONTENT_ID = ");
			if (aDBObject.content_ID == null) {
				updclause.append(" null ");
			} else {
				updclause.append('\'');
				updclause.append(fixDBString(aDBObject.content_ID,false));
				updclause.append('\'');
			}
		}

		// By default LOCKID is incremented in SQL for each matched row; with forceLockid, the
		// object's lockid is written only when its flag bit 10 is set.
		if (forceLockid) {
			if (aDBObject.flags.get(10)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}
		} else {
			updclause.append(",LOCKID = LOCKID + 1");
		}

		if (aDBObject.flags.get(12) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");
			updclause.append(formatTimestamp(aDBObject.modifyts));
		}

		if (aDBObject.flags.get(14) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyuserid,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
        }

		if (aDBObject.flags.get(16) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclause.append(fixDBString(aDBObject.modifyprogid,false));
			} else {
				updclause.append(' ');
			}
			updclause.append('\'');
        }
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + this.getSQLComment() + " "
				+ this.getTableName() + "  set ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}

		PreparedStatement pstmt = null;

		startTimer("YFS_AssetDBHome.update");
		sqlLog(updclause);
		try {
			pstmt = prepareCall(ctx, updclause.toString());

			// Only the builder's condition values are bound; the SET values are already part of
			// the SQL text.
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder
						.getColumnValues());
			}
			// After execution only the change flags are cleared; the object's lockid is not
			// refreshed and no after-update extensions run.
			euRetVal = pstmt.executeUpdate();
			aDBObject.setFlags(false);

		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex,
					ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		} finally {
			endTimer("YFS_AssetDBHome.update", updclause.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}
	
	/*****************************************************************************
	 * DELETE METHODS
	 ***************************************************************************/

	/*
	 * Deletes without checking the lockid.
	 */

	public void deleteNoCheck(YFCDBContext ctx,
			YFS_AssetBase aDBObject) throws YFCDBException {
		aDBObject.setLockid(-1);
		delete(ctx, aDBObject, true);
	}

	public void delete(YFCDBContext ctx, YFCEntity aDBObject)
			throws YFCDBException {
		delete(ctx, (YFS_AssetBase) aDBObject);
	}

	/**
	 * Normal delete path: attaches the context when missing, then basicDelete runs the
	 * data-security extension before the row is deleted.
	 */
	public void delete(YFCDBContext ctx, YFS_AssetBase aDBObject) {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicDelete(ctx, aDBObject);
	}

	/**
	 * Deletes one row by ASSET_KEY, adding LOCKID = ? first unless lockid is -1; the statement
	 * text is built before the suppressHistory check, and only a count of exactly one lets the
	 * after-delete extensions run.
	 */
	public void delete(YFCDBContext ctx, YFS_AssetBase aDBObject,
			boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append(
				"  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete")) {
			throw new YFCException("YCP0442");
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("ASSET_KEY= ? ");

		PreparedStatement stmt = null;
		try {
			startTimer("YFS_AssetDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			}
			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.asset_Key, false, true);
			// A stale lockid or a missing key leaves zero rows and raises YFC0010, the code that
			// updateRecursive and deleteRecursive tolerate for locale children.
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo",
						"The Statement that was being executed is ["
								+ deleteStmt.toString() + "]");
				throw yex;
			}
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex,
					ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_AssetDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the cloned builder and returns the count; a void builder adds no
	 * WHERE text, so the statement covers the whole table, and only the beforeDeleteWithWhere
	 * security extension is called, not the EP_*_DB_DELETE points.
	 */
	public int deleteWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder) {
		if (pltQryBuilder != null) {
			pltQryBuilder = (PLTQueryBuilder) pltQryBuilder.clone();
		}
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
			
		}
		
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append(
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
			startTimer("YFS_AssetDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder
						.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();

		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex,
					ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_AssetDBHome.delete", deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * The data-security check runs before the delete, which keeps the lockid test already set on
	 * the object.
	 */
	final void basicDelete(YFCDBContext ctx, YFS_AssetBase aDBObject)
			throws YFCDBException {
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}

	/**
	 * Skips basicDelete and its data-security extension but keeps the object's LOCKID check.
	 */
	public void purge(YFCDBContext ctx, YFS_AssetBase aDBObject) {
		delete(ctx, aDBObject, false);
	}

	/**
	 * Locale rows go before the asset; a child failing with YFC0010 is passed over, and any other
	 * child error stops the loop before the asset is deleted.
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_AssetBase obj)
			throws YFCDBException {
		try {

			for (Iterator i = obj.getAsset_LocaleList().iterator(); i.hasNext();) {
				YFS_Asset_Locale cobj = (YFS_Asset_Locale) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch (YFCException ex) {
					if (!"YFC0010".equals(ex.getLastErrorCode())) {
						throw ex;
					}
				}
			}

			if (obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
			obj.delete();
		} finally {
		}
	}
	
	public void resetCache(YFCDBContext ctx) {
	} 

	/**
	 * Fills updclause with placeholders and updclauseLog with literal values under identical
	 * conditions; update binds in this same order, so adding or moving a column here needs the
	 * matching change in update.
	 */
	private void getPreparedStatementForUpdate(YFS_AssetBase aDBObject, Long newLockid,
			StringBuffer updclause, StringBuffer updclauseLog) {
		if (aDBObject.flags.get(1) && aDBObject.asset_ID != null) {
			updclause.append(",ASSET_ID = ? ");
			updclauseLog.append(",ASSET_ID = ");
			updclauseLog.append('\'');
			if (aDBObject.asset_ID.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.asset_ID,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
        }

		if (aDBObject.flags.get(2) && aDBObject.parent_Table != null) {
			updclause.append(",PARENT_TABLE = ? ");
			updclauseLog.append(",PARENT_TABLE = ");
			updclauseLog.append('\'');
			if (aDBObject.parent_Table.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.parent_Table,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
        }

		if (aDBObject.flags.get(3) && aDBObject.parent_Key != null) {
			updclause.append(",PARENT_KEY = ? ");
			updclauseLog.append(",PARENT_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.parent_Key.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.parent_Key,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
        }

		if (aDBObject.flags.get(4)) {
			updclause.append(",TYPE = ? ");
			updclauseLog.append(",TYPE = ");
			if (aDBObject.type == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.type,false));
				updclauseLog.append('\'');
			}
		}

		if (aDBObject.flags.get(5)) {
			updclause.append(",LABEL = ? ");
			updclauseLog.append(",LABEL = ");
			if (aDBObject.label == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.label,false));
				updclauseLog.append('\'');
			}
		}

		if (aDBObject.flags.get(6)) {
			updclause.append(",DESCRIPTION = ? ");
			updclauseLog.append(",DESCRIPTION = ");
			if (aDBObject.description == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.description,false));
				updclauseLog.append('\'');
			}
		}

		if (aDBObject.flags.get(7)) {
			updclause.append(",CONTENT_SIZE = ? ");
			updclauseLog.append(",CONTENT_SIZE = ");
			if (aDBObject.content_Size == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.content_Size,false));
				updclauseLog.append('\'');
			}
		}

		if (aDBObject.flags.get(8)) {
			updclause.append(",CONTENT_LOCATION = ? ");
			updclauseLog.append(",CONTENT_LOCATION = ");
			if (aDBObject.content_Location == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog
						.append(fixDBString(aDBObject.content_Location,false));
				updclauseLog.append('\'');
			}
		}

		if (aDBObject.flags.get(9)) {
			updclause.append(",CONTENT_ID = ? ");
			updclauseLog.append(",CONTENT_ID = ");
			if (aDBObject.content_ID == null) {
				updclauseLog.append(" null ");
			} else {
				updclauseLog.append('\'');
				updclauseLog.append(fixDBString(aDBObject.content_ID,false));
				updclauseLog.append('\'');
			}
		}

		updclause.append(",LOCKID = ? ");
		// The log shows the value update will bind, computed by the same formula: newLockid when
		// given, or getNextLockId of the current lockid.
		long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : ((Long) newLockid).longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

		if (aDBObject.flags.get(12) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}

		if (aDBObject.flags.get(14) && aDBObject.modifyuserid != null) {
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

		if (aDBObject.flags.get(16) && aDBObject.modifyprogid != null) {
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

	}

	/**
	 * Returns at once for a null object or while a pass for this object is already running; the
	 * flag is restored in finally so a failure cannot leave it set.
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx,
			YFS_AssetBase obj) throws YFCDBException {
		if (obj == null || obj.updateHangoffInProgress)
			return;
		try {
			obj.updateHangoffInProgress = true;

		} finally {
			obj.updateHangoffInProgress = false;
		}
	}

	/**
	 * Runs the batch add inside a pool-resolver partition tagged with the table code; the
	 * partition is popped in finally even when the add fails.
	 */
	public void addToBatch(YFCDBContext ctx, YFS_AssetBase aDBObject)
			throws YFCDBException {
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			this.internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}

	/**
	 * Queues one update per call in a batch cached on the context, keyed by table name and then by
	 * SQL text, so objects with different changed columns go to different batches; when the
	 * pending count reaches getBatchSize, the batch runs and the count starts again from zero.
	 */
	private void internal_addToBatch(YFCDBContext ctx,
			YFS_AssetBase aDBObject) throws YFCDBException {
		int counter = getBatchSize(ctx);
		int count = 0;

		// Modify housekeeping values are stamped before the SQL is built, so their columns are in
		// the statement when their flag bits are set.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject
				.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		String updstmt = getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt = null;
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
		if (YFCCommon.isVoid(entityMap)) {
			entityMap = new HashMap();
		}
		// A cached helper supplies both the statement and its pending count; a new helper starts
		// from zero and its statement is prepared below.
		BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
		if (!YFCCommon.isVoid(helper)) {
			count = helper.getCount();
			pstmt = (PreparedStatement) helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}

		if (YFCCommon.isVoid(pstmt)) {
			try {
				count = 0;
				pstmt = prepareCall(ctx, updstmt);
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
            int flagCount = 0;
			// Binding order mirrors getPreparedStatement; flagCount advances only for columns that
			// method included, which keeps parameter positions aligned.
			if (aDBObject.flags.get(1) && aDBObject.asset_ID != null) {
				flagCount ++;
				if (aDBObject.asset_ID.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.asset_ID,false,false);
				} else {
					pstmt.setString(flagCount, " ");
				}
            }
			if (aDBObject.flags.get(2) && aDBObject.parent_Table != null) {
				flagCount ++;
				if (aDBObject.parent_Table.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.parent_Table,false,false);
				} else {
					pstmt.setString(flagCount, " ");
				}
            }
			if (aDBObject.flags.get(3) && aDBObject.parent_Key != null) {
				flagCount ++;
				if (aDBObject.parent_Key.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.parent_Key,false,true);
				} else {
					pstmt.setString(flagCount, " ");
				}
            }
			if (aDBObject.flags.get(4)) {
				flagCount ++;
				if (aDBObject.type == null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.type,false,false);
				}
            }
			if (aDBObject.flags.get(5)) {
				flagCount ++;
				if (aDBObject.label == null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.label,false,false);
				}
            }
			if (aDBObject.flags.get(6)) {
				flagCount ++;
				if (aDBObject.description == null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.description,false,false);
				}
            }
			if (aDBObject.flags.get(7)) {
				flagCount ++;
				if (aDBObject.content_Size == null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.content_Size,false,false);
				}
            }
			if (aDBObject.flags.get(8)) {
				flagCount ++;
				if (aDBObject.content_Location == null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.content_Location,false,false);
				}
            }
			if (aDBObject.flags.get(9)) {
				flagCount ++;
				if (aDBObject.content_ID == null) {
					pstmt.setString(flagCount, null);
				} else {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.content_ID,false,true);
				}
            }
			// Unlike update, the new lockid is bound as a string and create-side housekeeping
			// columns are written too when their flags are set.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount ++;
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);

			if (aDBObject.flags.get(11) && aDBObject.createts != null) {
				flagCount ++;
				// Passing a YTimestamp straight to setTimestamp compiles only because YTimestamp
				// is a java.sql.Timestamp subtype.
				pstmt.setTimestamp(flagCount, aDBObject.createts);

			}
			if (aDBObject.flags.get(12) && aDBObject.modifyts != null) {
				flagCount ++;
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);

			}
			if (aDBObject.flags.get(13) && aDBObject.createuserid != null) {
				flagCount++;
				if (aDBObject.createuserid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid,false,false);
				} else {
					pstmt.setString(flagCount, " ");
				}
            }
			if (aDBObject.flags.get(14) && aDBObject.modifyuserid != null) {
				flagCount++;
				if (aDBObject.modifyuserid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid,false,false);
				} else {
					pstmt.setString(flagCount, " ");
				}
            }
			if (aDBObject.flags.get(15) && aDBObject.createprogid != null) {
				flagCount++;
				if (aDBObject.createprogid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid,false,false);
				} else {
					pstmt.setString(flagCount, " ");
				}
            }
			if (aDBObject.flags.get(16) && aDBObject.modifyprogid != null) {
				flagCount++;
				if (aDBObject.modifyprogid.length() != 0) {
					setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid,false,false);
				} else {
					pstmt.setString(flagCount, " ");
				}
            }

			// The WHERE values come last, matching "ASSET_KEY= ? AND LOCKID= ?"; lockid has not
			// been replaced by the new value, so the test uses the value before this update.
			flagCount++;
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);

			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));

			pstmt.addBatch();
			// With a batch size of 3, the third queued object triggers executeBatch and the count
			// is reset; objects short of a full batch stay queued in the helper stored in the
			// context map.
			if (counter == ++count) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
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
	 * Builds the batch UPDATE text, which also serves as the cache key in internal_addToBatch;
	 * LOCKID is always included, so removing the leading comma never fails, and the WHERE matches
	 * both the key and the expected lockid.
	 */
	private String getPreparedStatement(YFCDBContext ctx,
			YFS_AssetBase aDBObject) {
		PreparedStatement pstmt = null;
		StringBuffer stmt = new StringBuffer();
		
		if (aDBObject.flags.get(1) && aDBObject.asset_ID != null) {
			stmt.append(",ASSET_ID = ? ");
        }

		if (aDBObject.flags.get(2) && aDBObject.parent_Table != null) {
			stmt.append(",PARENT_TABLE = ? ");
        }

		if (aDBObject.flags.get(3) && aDBObject.parent_Key != null) {
			stmt.append(",PARENT_KEY = ? ");
        }

		if (aDBObject.flags.get(4)) {
			stmt.append(",TYPE = ? ");
		}

		if (aDBObject.flags.get(5)) {
			stmt.append(",LABEL = ? ");
		}

		if (aDBObject.flags.get(6)) {
			stmt.append(",DESCRIPTION = ? ");
		}

		if (aDBObject.flags.get(7)) {
			stmt.append(",CONTENT_SIZE = ? ");
		}

		if (aDBObject.flags.get(8)) {
			stmt.append(",CONTENT_LOCATION = ? ");
		}

		if (aDBObject.flags.get(9)) {
			stmt.append(",CONTENT_ID = ? ");
		}

		stmt.append(",LOCKID = ? ");
		if (aDBObject.flags.get(11) && aDBObject.createts != null) {
			stmt.append(",CREATETS = ? ");
        }

		if (aDBObject.flags.get(12) && aDBObject.modifyts != null) {
			stmt.append(",MODIFYTS = ? ");
        }

		if (aDBObject.flags.get(13) && aDBObject.createuserid != null) {
			stmt.append(",CREATEUSERID = ? ");
        }

		if (aDBObject.flags.get(14) && aDBObject.modifyuserid != null) {
			stmt.append(",MODIFYUSERID = ? ");
        }

		if (aDBObject.flags.get(15) && aDBObject.createprogid != null) {
			stmt.append(",CREATEPROGID = ? ");
        }

		if (aDBObject.flags.get(16) && aDBObject.modifyprogid != null) {
			stmt.append(",MODIFYPROGID = ? ");
        }

		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + this.getSQLComment() + " "
				+ this.getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("ASSET_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}

}
