/*
 * Maps rows of the YFS_SERVICE_ACTIVITY table to YFS_Service_Activity entities and back through
 * one shared home object reached with getInstance. Reads build a where clause from an XML element
 * or a key, either as text or as a PLTQueryBuilder; getListFromRS and getObjectFromRS then copy
 * result columns into entities by interned column name and mark each loaded field in loadedFlags.
 * Writes go through insertNoKeyGen, update, delete and the batch path, which read the entity's
 * change flags to decide which columns to send; bit 0 is the key and bits 1 to 10 follow the
 * insert column order. Single-row updates and deletes match on SERVICE_ACTIVITY_KEY plus, unless
 * the entity's lockid is -1, the stored LOCKID, and the recursive methods save or remove the
 * linked item, activity and instruction entities around the row itself.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Service_Activity;
import com.pelmevel.shared.dbi.YFS_Service_Activity_Instruction;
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

public class YFS_Service_ActivityDBHome extends YFCEntityDBHome {

	/**
	 * The one shared home. getInstance returns it and setInstance can swap in another instance of
	 * this type, but the static block below registers whatever this field holds at class
	 * initialisation, and setInstance does not repeat that registration.
	 */
	protected static YFS_Service_ActivityDBHome _instance = new YFS_Service_ActivityDBHome();

	public static void setInstance(YFS_Service_ActivityDBHome val) {
		YFS_Service_ActivityDBHome._instance = val;
	}

	public static YFS_Service_ActivityDBHome getInstance() {
		return _instance;
	}

			/**
			 * Attribute names of the create and modify user id, program id and timestamp fields;
			 * listWithWhereWithoutHKFields passes this set as the columns to leave out of a
			 * select.
			 */
			private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
		

	static {
		// Static initialisers run in textual order, so _instance has already been built when this
		// runs, and dbHouseKeepingColumns was still null while the constructor ran; the
		// constructor must not rely on that set.
		setBaseDBHomeInstance("YFS_SERVICE_ACTIVITY",
				getInstance());
					dbHouseKeepingColumns.add("Modifyuserid");
			dbHouseKeepingColumns.add("Modifyprogid");
			dbHouseKeepingColumns.add("Createuserid");
			dbHouseKeepingColumns.add("Createprogid");
			dbHouseKeepingColumns.add("Modifyts");
			dbHouseKeepingColumns.add("Createts");
			}

	/**
	 * getSupportedTableTypes hands out this shared array itself, not a copy, so writing into the
	 * returned array changes it for every later caller.
	 */
	private static final String[] supportedTableTypes = { "MASTER" };

	/**
	 * insertNoKeyGen, update and delete pass identical string literals rather than these
	 * constants, so renaming a constant alone does not change which extensions run.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Service_ActivityDBHome.BEFORE_DB_INSERT";

	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Service_ActivityDBHome.BEFORE_DB_UPDATE";

	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Service_ActivityDBHome.BEFORE_DB_DELETE";

	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Service_ActivityDBHome.AFTER_DB_INSERT";

	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Service_ActivityDBHome.AFTER_DB_UPDATE";

	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Service_ActivityDBHome.AFTER_DB_DELETE";

	/**
	 * Used by both ordering listWithWhere overloads whenever the caller passes a void order-by, so
	 * such calls come back sorted by item key and then activity code.
	 */
	public static final String DEFAULT_ORDER_BY = " ORDER BY ITEM_KEY ,ACTIVITY_CODE ";

	protected YFS_Service_ActivityDBHome() {
		super();
		// Loads attribute metadata from the YFS_Service_ActivityAttributeMap.ser resource beside
		// this class, once, when the shared instance is created.
		loadAttributes(YFS_Service_ActivityDBHome.class
				.getResourceAsStream("YFS_Service_ActivityAttributeMap.ser"));
	}

	/**
	 * Table code and table name are the same string, so SQL that qualifies columns with the code,
	 * as selectWithPK and getWhereClauseNodeForMainTable do, names the table itself.
	 */
	public String getTableCode() {
		return "YFS_SERVICE_ACTIVITY";
	}

	public String getTableName() {
		return "YFS_SERVICE_ACTIVITY";
	}

	protected boolean isKeyRandomized() {
		return false;
	}

	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}

	public String[] getPrimaryKeyAttrNames() {
		// A new array is built on each call, so a caller can change the result without affecting
		// this home.
		String[] arr = { "ServiceActivityKey" };
		return arr;
	}

	public boolean isEntityConfiguredForTS() {
		return false;
	}

	public String getEntityName() {
		return "Service_Activity";
	}

	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Service_Activity.newInstance(ctx);
	}

	public String getXMLName() {
		return "ServiceActivity";
	}

	public String getListXMLName() {
		return "ServiceActivityList";
	}

	public boolean isHistory() {
		return false;
	}

	/**
	 * The String overloads chain down to the five-argument form, filling columns with null and
	 * forUpd and wait with false; only that form calls the base selectEntityWithWhereClause.
	 */
	public YFS_Service_Activity selectWithWhere(YFCDBContext ctx,
			String aWhereClause) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, null);
	}

	public YFS_Service_Activity selectWithWhere(YFCDBContext ctx,
			String aWhereClause, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	public YFS_Service_Activity selectWithWhere(YFCDBContext ctx,
			String aWhereClause, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}

	public YFS_Service_Activity selectWithWhere(YFCDBContext ctx,
			String aWhereClause, boolean forUpd, boolean wait, Set columns) {
		// forUpd and wait pass straight through to the base lookup, whose result is cast to the
		// entity type.
		return (YFS_Service_Activity) super.selectEntityWithWhereClause(ctx,
				aWhereClause, forUpd, wait, columns);
	}

	/**
	 * The PLTQueryBuilder overloads follow the same chain as the text ones and end in the
	 * five-argument builder form.
	 */
	public YFS_Service_Activity selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, null);
	}

	public YFS_Service_Activity selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}

	public YFS_Service_Activity selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}

	public YFS_Service_Activity selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait,
			Set columns) {
		return (YFS_Service_Activity) super.selectEntityWithWhereClause(ctx,
				queryBuilder, forUpd, wait, columns);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			String sOrderBy, List aList, int aMaxRows, Set columns)
			throws YFCDBException {
		// Example: with aWhereClause " WHERE ITEM_KEY = 'A'" and a null sOrderBy, orderBy becomes
		// DEFAULT_ORDER_BY and the text handed on is " WHERE ITEM_KEY = 'A'  ORDER BY ITEM_KEY
		// ,ACTIVITY_CODE ".
		String orderBy = sOrderBy;
		if (isVoid(orderBy))
			orderBy = DEFAULT_ORDER_BY;
		// Because a void orderBy was replaced just above, every call through this overload appends
		// an ORDER BY to the where text.
		if (!YFCCommon.isVoid(orderBy)) {
			aWhereClause = aWhereClause + " " + orderBy;
		}

		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	public List listWithWhere(YFCDBContext ctx,
			String aWhereClause, int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}

	public List listWithWhereUnCommited(YFCDBContext ctx,
			String aWhereClause, int aMaxRows) {
		// Switches the connection to uncommitted reads for this single list call and puts the
		// saved level back in finally; if reading the level throws, level stays -1 and no reset is
		// attempted.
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

	public List listWithWhere(YFCDBContext ctx,
			String aWhereClause, int aMaxRows, Set columns)
			throws YFCDBException {
		// Fills a new ArrayList through the List-filling overload and returns it, holding at most
		// aMaxRows entities.
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			List aList, int aMaxRows, Set columns) {
		// Every text-based list call ends here, handing the clause, target list, row limit and
		// column set to the base listEntitiesWithWhereClause.
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows,
				columns);
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, String orderBy, List aList,
			int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList,
			int aMaxRows, Set columns) throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy))
			orderBy = DEFAULT_ORDER_BY;
		// With an order-by present, the ORDER BY goes into a new PLTQueryBuilder built from the
		// caller's one rather than into the caller's builder.
		PLTQueryBuilder qb = null;
		if (YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		} else {
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}

		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}

	public List<YFS_Service_Activity> listWithWhere(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
			throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}

	public List<YFS_Service_Activity> listWithWhere(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,
			Set columns) throws YFCDBException {
		// Same shape as the text version: a new ArrayList is filled by the List-filling builder
		// overload and returned.
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
		// Every builder-based list call ends here in the base listEntitiesWithWhereClause.
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows,
				columns);
	}

	public List<YFS_Service_Activity> listWithWhereExcludeColumns(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows,
			Set<String> columnsToExclude) {
		// getColumnSetAfterExclusion turns the attribute names to leave out into the column set
		// passed to the normal builder list, so only the remaining columns are selected.
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	public List<YFS_Service_Activity> listWithWhereWithoutHKFields(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows) {
		// Reuses the exclusion path with the housekeeping set, so the create and modify id and
		// timestamp fields are not selected.
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows,
				dbHouseKeepingColumns);
	}

	public List listWithWhereUnCommited(YFCDBContext ctx,
			PLTQueryBuilder pltBuilder, int aMaxRows) {
		// Builder version of the uncommitted-read list: the isolation level is saved, lowered for
		// this call and restored in finally, and left untouched if it could not be read.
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

	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist,
			int aMaxRows) throws SQLException {
		// Column names are read from the metadata once, on the first row, and reused for every
		// row. The loop stops after aMaxRows rows, at the end of the result set, or when
		// objectlist.add returns false, which an ArrayList never does; with aMaxRows of 0 or less
		// no row is read.
		int rnum = 0;
		rs.getMetaData();
		boolean keepGoing = true;
		List columnNames = null;
		while (rnum < aMaxRows && rs.next() && keepGoing) {
			if (columnNames == null)
				columnNames = getColumns(rs.getMetaData());
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
			rnum++;
		}
	}

	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			boolean forUpdate) throws SQLException {
		// The forUpdate flag is not used; the row is read the same way in both cases.
		YFS_Service_Activity retVal = (YFS_Service_Activity) getObjectFromRS(
				ctx, rs);
		return retVal;
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)
			throws SQLException {
		// Each row becomes a new entity marked as not new, so a later updateRecursive sends it to
		// update rather than insert; the context's auditor, if any, is attached as a property
		// change listener before the fields are filled. Column names come from this row's
		// metadata.
		YFS_Service_ActivityBase retVal = YFS_Service_Activity.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null)
			retVal.addPropertyChangeListener(ctx.getAuditor());
		getObjectFromRS(ctx, rs, retVal);
		return (YFS_Service_Activity) retVal;
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			List colNames) throws SQLException {
		// Same as the two-argument form but takes names already read by getColumns, so a loop over
		// many rows reads the metadata only once.
		YFS_Service_ActivityBase retVal = YFS_Service_Activity.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null)
			retVal.addPropertyChangeListener(ctx.getAuditor());
		getObjectFromRS(ctx, rs, retVal, colNames);
		return (YFS_Service_Activity) retVal;
	}

	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o)
			throws SQLException {

		// Reads and interns the column names for this one row before copying the values.
		List columnNames = getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, columnNames);
	}

	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o,
			List colNames) throws SQLException {

		// The loop index i is both the 1-based JDBC column index and, minus one, the position in
		// colNames, so colNames must be in result-set order; columns with no matching branch are
		// skipped, so extra select columns are harmless.
		YFS_Service_ActivityBase retVal = (YFS_Service_ActivityBase) o;
		for (int i = 1; i <= colNames.size(); i++) {
			// Need to use ==, because this string is interned.
			String colName = (String) colNames.get(i - 1);

			// The interned names come only from getColumns; a name list built another way matches
			// no branch and leaves every field of the entity unloaded.
			if ("SERVICE_ACTIVITY_KEY" == colName) {
				retVal.service_Activity_Key = rs.getString(i).trim();
				// The loadedFlags bit numbers, 0 for the key through 10 for MODIFYPROGID, are the
				// same indexes the write methods read from flags, so a new column needs the same
				// index in both places.
				retVal.loadedFlags.set(0);
			} else if ("ITEM_KEY" == colName) {
				retVal.item_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} else if ("ACTIVITY_CODE" == colName) {
				retVal.activity_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
			} else if ("ACTIVITY_SEQ_NO" == colName) {
				retVal.activity_Seq_No = rs.getLong(i);
				retVal.loadedFlags.set(3);
			} else if ("LOCKID" == colName) {
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(4);
			} else if ("CREATETS" == colName) {
				// Timestamps are wrapped as YTimestamp objects before being stored on the entity.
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

	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		// Upper-casing and interning let getObjectFromRS compare names with ==, so a driver that
		// reports "item_key" still matches, since it becomes the interned "ITEM_KEY", the same
		// object as the literal there. A null column name stays null and matches no branch.
		int colCount = rsmd.getColumnCount();
		for (int i = 1; i <= colCount; i++) {
			// "intern" the string.
			String colName = rsmd.getColumnName(i);
			colName = (colName == null ? null : colName.toUpperCase().intern());
			l.add(colName);
		}
		return l;
	}

	public String getWhereClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		// One call per column, in table order, each given "AND" and the current notFirst; notFirst
		// comes back telling whether any condition is already present, which the Intersect step
		// below uses to decide whether a leading AND is needed.
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Service_Activity_Key", "ServiceActivityKey", element, "AND",
				"SERVICE_ACTIVITY_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false,
				"null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Activity_Code", "ActivityCode", element, "AND",
				"ACTIVITY_CODE", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Activity_Seq_No", "ActivitySeqNo", element, "AND",
				"ACTIVITY_SEQ_NO", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Lockid", "Lockid", element, "AND", "LOCKID", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode,
				sbuf, "Createts", element, "AND", "CREATETS", false, false,
				notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode,
				sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false,
				notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createuserid", "Createuserid", element, "AND",
				"CREATEUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyuserid", "Modifyuserid", element, "AND",
				"MODIFYUSERID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createprogid", "Createprogid", element, "AND",
				"CREATEPROGID", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyprogid", "Modifyprogid", element, "AND",
				"MODIFYPROGID", false, "null", false, notFirst, false, null, false);

		// The Intersect child adds a second group from getIntersectingClause, whose conditions are
		// joined with OR; it is joined to the earlier conditions with AND only when such
		// conditions exist.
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

		// After the advanced clause is added, a non-empty result is wrapped in parentheses so
		// callers can combine it with other text; an element that produces no conditions yields an
		// empty string.
		addAdvancedWhereClause(sbuf, element, tableCode);
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	public String getIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		// Same per-column calls as getWhereClause but with "OR" as the joiner and no Intersect or
		// advanced step, so the result is one OR group.
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Service_Activity_Key", "ServiceActivityKey", element, "OR",
				"SERVICE_ACTIVITY_KEY", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false,
				"null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Activity_Code", "ActivityCode", element, "OR", "ACTIVITY_CODE",
				false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Activity_Seq_No", "ActivitySeqNo", element, "OR",
				"ACTIVITY_SEQ_NO", false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Lockid", "Lockid", element, "OR", "LOCKID", false, "null",
				false, notFirst, false, null, false);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode,
				sbuf, "Createts", element, "OR", "CREATETS", false, false,
				notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode,
				sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false,
				notFirst);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createuserid", "Createuserid", element, "OR", "CREATEUSERID",
				false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID",
				false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createprogid", "Createprogid", element, "OR", "CREATEPROGID",
				false, "null", false, notFirst, false, null, false);
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID",
				false, "null", false, notFirst, false, null, false);
		// Wrapped in parentheses when non-empty so it can sit as a single term inside the AND
		// chain of getWhereClause.
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Built only from the Intersect child through getExtendedIntersectingClause; notFirst starts
	 * false here, so any intersect text is added without a leading AND and then wrapped in
	 * parentheses.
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
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
	// Builder counterpart of getWhereClause: the same columns in the same order and the same
	// Intersect handling, with conditions going into pltQueryBuilder instead of a StringBuffer.
	// The last argument is true for the first two key columns and false for the rest, and the date
	// calls pass true where the text form passes false.
	PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst = false;
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Activity_Key","ServiceActivityKey",element,"AND","SERVICE_ACTIVITY_KEY",false,"null",false,notFirst, false, null, false,true);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Key","ItemKey",element,"AND","ITEM_KEY",false,"null",false,notFirst, false, null, false,true);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Activity_Code","ActivityCode",element,"AND","ACTIVITY_CODE",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Activity_Seq_No","ActivitySeqNo",element,"AND","ACTIVITY_SEQ_NO",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"AND","LOCKID",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"AND","CREATETS",false,false,notFirst);
				notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"AND","MODIFYTS",false,false,notFirst);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"AND","CREATEUSERID",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"AND","MODIFYUSERID",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"AND","CREATEPROGID",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"AND","MODIFYPROGID",false,"null",false,notFirst, false, null, false,false);
				
			YFCElement intersect=  element.getChildElement("Intersect");
			if(intersect != null)
			{
				PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
				
				// Checking both isVoid and hasQueryAdded means an Intersect child that yields an
				// empty builder adds nothing, not even an AND.
				if(!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded())
				{
					if(notFirst)
					{
						pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
					}
					else
					{
						pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
						notFirst = true;
					}
				}
				
			}
				
			addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// A fresh outer builder puts the parentheses around everything, including the advanced
		// clause, and stays empty when no condition was added.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		if(pltQueryBuilder.hasQueryAdded()){
			queryBuilder.appendOpenParenthesis()
				     .appendQueryBuilder(pltQueryBuilder)
					 .appendCloseParenthesis();
		}
		return queryBuilder;
	}
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		// OR-joined builder counterpart of getIntersectingClause, with the same per-column
		// arguments as getWhereClausePS apart from the joiner.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst = false;
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Activity_Key","ServiceActivityKey",element,"OR","SERVICE_ACTIVITY_KEY",false,"null",false,notFirst, false, null, false,true);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Key","ItemKey",element,"OR","ITEM_KEY",false,"null",false,notFirst, false, null, false,true);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Activity_Code","ActivityCode",element,"OR","ACTIVITY_CODE",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Activity_Seq_No","ActivitySeqNo",element,"OR","ACTIVITY_SEQ_NO",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"OR","LOCKID",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"OR","CREATETS",false,false,notFirst);
				notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"OR","MODIFYTS",false,false,notFirst);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst, false, null, false,false);
				notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst, false, null, false,false);
				
				// Wrapped in its own parentheses when non-empty so that getWhereClausePS can
				// append it after an AND as one term.
				PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		if(pltQueryBuilder.hasQueryAdded()){
			queryBuilder.appendOpenParenthesis()
				     .appendQueryBuilder(pltQueryBuilder)
					 .appendCloseParenthesis();
		}
		return queryBuilder;
	}
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
		// Uses only the Intersect child, through getExtendedIntersectingClausePS; unlike
		// getExtendedWhereClause, the result is returned without an outer pair of parentheses.
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst = false;
		YFCElement intersect=  element.getChildElement("Intersect");
			if(intersect != null)
			{
				PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
				if(!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded() )
				{
					if(notFirst)
					{
						pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
					}
					else
					{
						pltQueryBuilder.appendQueryBuilder(sIntersectWith);
						notFirst = true;
					}
				}
				
			}
				
		return pltQueryBuilder;
	}
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
	PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst = false;
		return pltQueryBuilder;
	}
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(
			YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
		// Builds the query-tree node for this table alone: with useQryBldr the conditions come
		// from getWhereClausePS, otherwise from the getWhereClause text, both through the
		// overloads that take no table code. The from-expression is table name, two spaces, table
		// code, so the alias equals the table name used in the relationship strings of
		// getWhereClauseNode.
		YFCQueryBuilder.EntityNode retVal = null;
		if (useQryBldr) {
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

	public YFCQueryBuilder.EntityNode getWhereClauseNode(
			YFCDBContext ctx, YFCElement element, boolean useQryBldr) {

		// Adds one child node for each related element present; each child's own conditions come
		// from its home's getWhereClauseNode with the same useQryBldr, so the whole tree uses one
		// clause style.
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx,
				element, useQryBldr);

		YFCElement ServiceItemElement = element.getChildElement("ServiceItem");
		if (ServiceItemElement != null) {
			YFCQueryBuilder.EntityNode ServiceItemNode = YFS_ItemDBHome.getInstance()
					.getWhereClauseNode(ctx, ServiceItemElement, useQryBldr);
			// Joins YFS_ITEM on ITEM_KEY; the parent column ITEM_KEY is paired with the child's
			// ItemKey XML attribute.
			ServiceItemNode
					.setRelationShip("YFS_SERVICE_ACTIVITY.ITEM_KEY=YFS_ITEM.ITEM_KEY");
			ServiceItemNode.setParentColumns("ITEM_KEY");
			ServiceItemNode.setChildXMLAttrs("ItemKey");
			ServiceItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(ServiceItemNode);
		}

		YFCElement ActivityCodeElement = element.getChildElement("ActivityCode");
		if (ActivityCodeElement != null) {
			YFCQueryBuilder.EntityNode ActivityCodeNode = YFS_ActivityDBHome.getInstance()
					.getWhereClauseNode(ctx, ActivityCodeElement, useQryBldr);
			// Joins YFS_ACTIVITY on ACTIVITY_CODE, pairing this table's ACTIVITY_CODE column with
			// the child's ActivityCode attribute.
			ActivityCodeNode
					.setRelationShip("YFS_SERVICE_ACTIVITY.ACTIVITY_CODE=YFS_ACTIVITY.ACTIVITY_CODE");
			ActivityCodeNode.setParentColumns("ACTIVITY_CODE");
			ActivityCodeNode.setChildXMLAttrs("ActivityCode");
			ActivityCodeNode.setDBHome(YFS_ActivityDBHome.getInstance());
			retVal.addChild(ActivityCodeNode);
		}

		YFCElement ServiceActivityInstructions = element.getChildElement("ServiceActivityInstructions");
		if(ServiceActivityInstructions != null)
	{
		// Only the one ServiceActivityInstruction element that getChildElement returns is used,
		// and only when it sits inside ServiceActivityInstructions.
		YFCElement ServiceActivityInstruction = ServiceActivityInstructions.getChildElement("ServiceActivityInstruction");
		if(ServiceActivityInstruction != null)
		{
			YFCQueryBuilder.EntityNode ServiceActivityInstructionNode = YFS_Service_Activity_InstructionDBHome.getInstance().getWhereClauseNode(ctx,ServiceActivityInstruction,useQryBldr);
			// Joins the instruction table on SERVICE_ACTIVITY_KEY, with this table's key column
			// paired with the instruction's ServiceActivityKey attribute.
			ServiceActivityInstructionNode.setRelationShip("YFS_SERVICE_ACTIVITY_INSTR.SERVICE_ACTIVITY_KEY=YFS_SERVICE_ACTIVITY.SERVICE_ACTIVITY_KEY");
		    ServiceActivityInstructionNode.setParentColumns("SERVICE_ACTIVITY_KEY");
		    ServiceActivityInstructionNode.setChildXMLAttrs("ServiceActivityKey");
		    ServiceActivityInstructionNode.setDBHome(YFS_Service_Activity_InstructionDBHome.getInstance());
			retVal.addChild(ServiceActivityInstructionNode);
		}
	}
		return retVal;
	}

	public YFS_Service_Activity selectWithPK(YFCDBContext ctx,
			String service_Activity_Key) throws YFCDBException {
		// The six public key lookups map onto the private selectWithPK: plain reads pass forUpd
		// false, the ForUpd forms pass forUpd true with wait false, the ForUpdWait forms pass both
		// true, and the Set overloads limit the columns.
		return selectWithPK(ctx, service_Activity_Key, false, false, null);
	}

	public YFS_Service_Activity selectWithPKForUpd(YFCDBContext ctx,
			String service_Activity_Key) throws YFCDBException {
		return selectWithPK(ctx, service_Activity_Key, true, false, null);
	}

	public YFS_Service_Activity selectWithPKForUpdWait(YFCDBContext ctx,
			String service_Activity_Key) throws YFCDBException {
		return selectWithPK(ctx, service_Activity_Key, true, true, null);
	}

	public YFS_Service_Activity selectWithPK(YFCDBContext ctx,
			String service_Activity_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, service_Activity_Key, false, false, columns);
	}

	public YFS_Service_Activity selectWithPKForUpd(YFCDBContext ctx,
			String service_Activity_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, service_Activity_Key, true, false, columns);
	}

	public YFS_Service_Activity selectWithPKForUpdWait(YFCDBContext ctx,
			String service_Activity_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, service_Activity_Key, true, true, columns);
	}

	private YFS_Service_Activity selectWithPK(YFCDBContext ctx,
			String service_Activity_Key, boolean forUpd, boolean wait,
			Set columns) throws YFCDBException {
		StringBuffer sbuf = new StringBuffer();
		Object[] arr = new Object[1];
		// Example: the finished text is " WHERE (YFS_SERVICE_ACTIVITY.SERVICE_ACTIVITY_KEY = ?)",
		// with the single placeholder bound from arr[0] as a String ServiceActivityKey attribute.
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".SERVICE_ACTIVITY_KEY = ?");
		arr[0] = new YFCAttrType("ServiceActivityKey",
				fixKeyAttribute(service_Activity_Key), "String");
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (YFS_Service_Activity) selectEntityWithWhereClausePS(ctx,
				whereClause, forUpd, wait, columns, arr);
	}

	public YFS_Service_Activity selectWithKey(YFCDBContext ctx, YFCElement element) {
		String whereClause = null;
		Object[] arr = null;
			// Key precedence: a non-void ServiceActivityKey wins; otherwise, if at least one of
			// ItemKey and ActivityCode is non-void, the query matches both ITEM_KEY and
			// ACTIVITY_CODE, binding whatever each attribute holds; with none of them, null is
			// returned without a query.
			if (!isVoid(element.getAttribute("ServiceActivityKey"))) {
				whereClause = " WHERE (" + getTableCode()
						+ ".SERVICE_ACTIVITY_KEY = ?)";
				int count = 1;
				arr = new Object[count];
				count = 0;
				arr[count++] = new YFCAttrType("ServiceActivityKey",
						fixKeyAttribute(element
								.getAttribute("ServiceActivityKey")), "String");

			} else if (!isVoid(element.getAttribute("ItemKey"))
					|| !isVoid(element.getAttribute("ActivityCode"))) {
				whereClause = " WHERE (" + getTableCode()
						+ ".ITEM_KEY = ? AND " + getTableCode()
						+ ".ACTIVITY_CODE = ?)";
				int count = 2;
				arr = new Object[count];
				count = 0;
				arr[count++] = new YFCAttrType("ItemKey", fixKeyAttribute(element

				.getAttribute("ItemKey")), "String");
				arr[count++] = new YFCAttrType("ActivityCode", fixKeyAttribute(element

				.getAttribute("ActivityCode")), "String");

			}
		if (whereClause == null) {
			return null;
		}

		// SelectMethod picks the locking mode: missing or NONE reads without lock, NO_WAIT passes
		// forUpd true and wait false, WAIT passes both true. Any other value throws YCP0450, but
		// only once a key was found, since the null return comes first.
		String selectMethod = element.getAttribute("SelectMethod");
		if (selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Service_Activity) selectEntityWithWhereClausePS(ctx,
					whereClause, false, false, null, arr);
		} else if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Service_Activity) selectEntityWithWhereClausePS(ctx,
					whereClause, true, false, null, arr);
		} else if ("WAIT".equals(selectMethod)) {
			return (YFS_Service_Activity) selectEntityWithWhereClausePS(ctx,
					whereClause, true, true, null, arr);
		} else {
			throw new YFCException("YCP0450");
		}
	}

	public void insert(YFCDBContext ctx, YFCEntity aDBObject)
			throws YFCDBException {
		insert(ctx, (YFS_Service_ActivityBase) aDBObject);
	}

	public void insert(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject)
			throws YFCDBException {
		// Order matters: the key and timestamps are set first, the context is attached only if the
		// entity has none, hangoffs are processed, and then the entity's own insertNoKeyGen writes
		// the row.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext() == null)
			aDBObject.setDBContext(ctx);
		updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,
			YFS_Service_ActivityBase aDBObject) {
		// Only a void key triggers generation, and only then are createts and modifyts stamped
		// with the database date; an entity arriving with its own key keeps its timestamps, and
		// setDefaults fills them later if they are null.
		if (isVoid(aDBObject.getService_Activity_Key())) {
			aDBObject.setService_Activity_Key(getKey(ctx,getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate()
					.getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
					.getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx, YFS_Service_ActivityBase obj) {
		// Replaces null strings with a single space and null timestamps with the context's
		// database date, so every string and timestamp column of the insert has a value; the
		// numeric fields keep what they hold.
		if (obj.service_Activity_Key == null) {
			obj.service_Activity_Key = " ";
		}

		if (obj.item_Key == null) {
			obj.item_Key = " ";
		}

		if (obj.activity_Code == null) {
			obj.activity_Code = " ";
		}

		if (obj.activity_Seq_No == 0L) {
			obj.activity_Seq_No = 0L;
		}

		if (obj.lockid == 0L) {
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

	public void insertNoKeyGen(YFCDBContext ctx,
			YFS_Service_ActivityBase aDBObject) throws YFCDBException {
		// suppressHistory(ctx, "insert") rejects the call with YCP0440 before anything else runs.
		// preInsert then fills housekeeping fields and defaults before the BEFORE_DB_INSERT
		// extensions see the entity, so values an extension changes are the ones bound below.
		if (suppressHistory(ctx, "insert"))
			throw new YFCException("YCP0440");

		PreparedStatement pstmt = null;
		preInsert(ctx, aDBObject);
		if (!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance()
					.invokeExtensions(
							ctx,
							"dbclasses.YFS_Service_ActivityDBHome.BEFORE_DB_INSERT",
							aDBObject);
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Service_ActivityDBHome.insert");
		// The log text is built before executing; if it came back null, it is rebuilt with true
		// after a SQLException so the thrown YFCDBException always carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		try {

			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must be inserted, otherwise YFC0011 is thrown with the statement
			// text attached.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo",
						"The Statement that was being executed is ["
								+ insertStmt + "]");
				throw yex;
			}
			// Flag reset and postInsert run only after the row-count check passed, and
			// AFTER_DB_INSERT runs only when the whole try block succeeded, since every failure
			// throws first.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
					getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			// The timer is stopped and the statement closed on both the success and the failure
			// path.
			endTimer("YFS_Service_ActivityDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}

		if (!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry
					.getInstance()
					.invokeExtensions(
							ctx,
							"dbclasses.YFS_Service_ActivityDBHome.AFTER_DB_INSERT",
							aDBObject);
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt;
		YFS_Service_ActivityBase aDBObject = (YFS_Service_ActivityBase) entity;
		// Builds a readable copy of the insert with the values inlined: strings in single quotes,
		// numbers as they are, and a void timestamp shown as the YTimestamp null timestamp string.
		istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
		istmt.append(getSQLComment()).append(" INTO ").append(getTableName())
				.append(
						"(SERVICE_ACTIVITY_KEY,ITEM_KEY,ACTIVITY_CODE,ACTIVITY_SEQ_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		istmt.append('\'')
				.append(fixDBStringForPS(aDBObject.service_Activity_Key)).append('\'');
		istmt.append(",").append('\'')
				.append(fixDBStringForPS(aDBObject.item_Key)).append('\'');
		istmt.append(",").append('\'')
				.append(fixDBStringForPS(aDBObject.activity_Code)).append('\'');
		istmt.append(",").append(aDBObject.activity_Seq_No);
		istmt.append(",").append(aDBObject.lockid);
		istmt.append(",").append('\'')
				.append(
						YFCCommon.isVoid(aDBObject.createts) ? YTimestamp
								.getNullTimestamp().getString()
								: aDBObject.createts.getString()).append('\'');
		istmt.append(",").append('\'')
				.append(
						YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp
								.getNullTimestamp().getString()
								: aDBObject.modifyts.getString()).append('\'');
		istmt.append(",").append('\'')
				.append(fixDBStringForPS(aDBObject.createuserid)).append('\'');
		istmt.append(",").append('\'')
				.append(fixDBStringForPS(aDBObject.modifyuserid)).append('\'');
		istmt.append(",").append('\'')
				.append(fixDBStringForPS(aDBObject.createprogid)).append('\'');
		istmt.append(",").append('\'')
				.append(fixDBStringForPS(aDBObject.modifyprogid)).append('\'');
		istmt.append("  ) ");
		return istmt.toString();
	}

	protected String getInsertPreparedStatementString() {
		// The column list and the eleven placeholders must stay in the same order as the bindings
		// in setValuesOnInsertPreparedStatement and the values in getSQLLogForInsertNoKeyGen;
		// adding a column means changing all three.
		String insertStmt = "INSERT  " + getSQLComment() + "  INTO "
				+ getTableName()
				+ "(SERVICE_ACTIVITY_KEY,ITEM_KEY,ACTIVITY_CODE,ACTIVITY_SEQ_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID)"
				+ " values " + "(?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx)
			throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		PreparedStatement pstmt = prepareCall(ctx, insertStmt);
		return pstmt;
	}

	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,
			YFS_Service_ActivityBase aDBObject) {

		// Each of the four user and program id fields takes the context value unless the caller
		// both set it (flags 7 to 10) and gave it a non-void value; a flagged field still null is
		// replaced too.
		if (!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}

		if (!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}

		if (!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}

		if (!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		}

		// A new row always starts with lockid 0, whatever the caller set.
		aDBObject.setLockid(0L);

	}

	private void preInsert(YFCDBContext ctx,
			YFS_Service_ActivityBase aDBObject) {
		// Context ids are applied first, so the single-space fallback of setDefaults only reaches
		// a field the context also left null.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}
	
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		// Batched inserts get the same key generation and defaulting as insert; this method itself
		// runs neither the suppressHistory check nor the extension points that insertNoKeyGen
		// runs.
		YFS_Service_ActivityBase aDBObject = (YFS_Service_ActivityBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
	}
	
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt,
			YFCEntity entity) throws SQLException {
		YFS_Service_ActivityBase aDBObject = (YFS_Service_ActivityBase) entity;
		// Parameter positions 1 to 11 follow the column list of getInsertPreparedStatementString.
		pstmt.setString(1,fixDBStringForPS(aDBObject.service_Activity_Key,false));
		pstmt.setString(2,fixDBStringForPS(aDBObject.item_Key,false));
		pstmt.setString(3,fixDBStringForPS(aDBObject.activity_Code,false));
		pstmt.setLong(4, aDBObject.activity_Seq_No);
		pstmt.setLong(5, aDBObject.lockid);
		// A void timestamp is bound as the YTimestamp null timestamp rather than as SQL NULL.
		if (YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(6, new Timestamp(YTimestamp.getNullTimestamp()
					.getTime()));
		} else {
			pstmt.setTimestamp(6, new Timestamp(aDBObject.createts.getTime()));
		}
		if (YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(7, new Timestamp(YTimestamp.getNullTimestamp()
					.getTime()));
		} else {
			pstmt.setTimestamp(7, new Timestamp(aDBObject.modifyts.getTime()));
		}
		pstmt.setString(8,fixDBStringForPS(aDBObject.createuserid,false));
		pstmt.setString(9,fixDBStringForPS(aDBObject.modifyuserid,false));
		pstmt.setString(10,fixDBStringForPS(aDBObject.createprogid,false));
		pstmt.setString(11,fixDBStringForPS(aDBObject.modifyprogid,false));
	}

	protected void setDBDates(YFCDBContext ctx, YFS_Service_ActivityBase obj) {
		// Fills only missing timestamps, and does so through the setters, whereas setDefaults
		// writes the fields directly.
		if (obj.createts == null) {
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}

		if (obj.modifyts == null) {
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setStringDefaults(YFS_Service_ActivityBase obj) {
		// Same string fallbacks as setDefaults; preInsert calls both, so this finds nothing null
		// unless setDefaults is overridden.
		if (obj.service_Activity_Key == null) {
			obj.service_Activity_Key = " ";
		}

		if (obj.item_Key == null) {
			obj.item_Key = " ";
		}

		if (obj.activity_Code == null) {
			obj.activity_Code = " ";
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

	protected void setNumberDefaults(YFS_Service_ActivityBase obj) {
	}

	public void updateRecursive(YFCDBContext ctx,
			YFS_Service_ActivityBase obj) throws YFCDBException {
		// A nested call on an object already being saved or having hangoffs processed returns at
		// once. Parents come first: the item and activity are saved and their keys copied into
		// ITEM_KEY and ACTIVITY_CODE before this row is written, so a key a parent generates while
		// inserting reaches this row. Then each listed instruction takes this row's key and is
		// saved, and instructions in the deleted list are removed; the flag is cleared in finally
		// even when a step throws.
		if (obj.updateInProgress || obj.updateHangoffInProgress)
			return;
		try {
			obj.updateInProgress = true;
			if (obj.serviceItem != null){
				obj.serviceItem.updateRecursive();
				obj.setItem_Key(obj.serviceItem.getItem_Key());
			}
			if (obj.activity != null){
				obj.activity.updateRecursive();
				obj.setActivity_Code(obj.activity.getActivity_Code());
			}
			// isNewRecord picks insert or update; entities built by getObjectFromRS are marked not
			// new and so take the update branch.
			if (obj.isNewRecord()) {
				obj.setDBContext(ctx);
				obj.insert();
			} else {
				if (obj.getDBContext() == null)
					obj.setDBContext(ctx);
				obj.update();
			}
		if (obj.ServiceActivityInstructionList != null) {
			for (Iterator i = obj.ServiceActivityInstructionList.iterator(); i
					.hasNext();) {
				YFS_Service_Activity_Instruction cobj = (YFS_Service_Activity_Instruction) i.next();
			cobj.setService_Activity_Key(obj.getService_Activity_Key());
				cobj.updateRecursive();
			}
		}
		if (obj.getDeletedServiceActivityInstructionList() != null) {
			for (Iterator i = obj.getDeletedServiceActivityInstructionList()
					.iterator(); i.hasNext();) {
				YFS_Service_Activity_Instruction cobj = (YFS_Service_Activity_Instruction) i.next();
				// The child inherits this object's cascade-validation setting before it is
				// deleted.
				cobj.setValidateDeleteCascade(obj
						.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch (YFCException ex) {
					// YFC0010 errors are ignored, any other error is rethrown
					if (!"YFC0010".equals(ex
							.getLastErrorCode())) {
						throw ex;
					}
				}

			}
		}
}finally{
	obj.updateInProgress = false;
}
	}
	final void basicUpdate(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject)
			throws YFCDBException {
		// newLockid is null here, so update writes the value getNextLockId derives from the
		// entity's current lockid.
		update(ctx, aDBObject, null);
	}

	public void updateNoCheck(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject)
	throws YFCDBException {
		// Setting lockid to -1 drops the LOCKID test from the WHERE clause, so the row is written
		// whatever its stored lockid; an unchanged or null entity issues nothing.
		if (aDBObject != null && aDBObject.hasChanged()) {
			aDBObject.setLockid(-1L);
			update(ctx, aDBObject, null);
		}
	}

	public void updateWithLockid(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject)
	throws YFCDBException {
		if (aDBObject != null && aDBObject.hasChanged()) {
			// Matches the row on the lockid the entity held before this change and writes the one
			// the caller set: loaded with 5 and then set to 9, the statement tests LOCKID = 5 and
			// writes 9. With no recorded old value the test is dropped through -1 and 9 is still
			// written.
			Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
			Long newLockid = aDBObject.getLockid();
			if (oldLockid == null) {
				aDBObject.setLockid(-1L);
			} else {
				aDBObject.setLockid(oldLockid.longValue());
			}
			update(ctx, aDBObject, newLockid);
		}
	}

	public void update(YFCDBContext ctx, YFCEntity aDBObject)
			throws YFCDBException {
		update(ctx, (YFS_Service_ActivityBase) aDBObject);
	}

	public void update(YFCDBContext ctx,YFS_Service_ActivityBase aDBObject)
			throws YFCDBException {
		// Attaches the context only when the entity has none, then goes through basicUpdate.
		if (aDBObject.getDBContext() == null)
			aDBObject.setDBContext(ctx);
		basicUpdate(ctx, aDBObject);
	}

	final void update(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject,
			Long newLockid) throws YFCDBException {
		// suppressHistory(ctx, "update") rejects with YCP0441. Hangoffs are processed before the
		// change check; an unchanged entity then issues no SQL and runs no extensions.
		if (suppressHistory(ctx, "update"))
			throw new YFCException("YCP0441");
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject != null && aDBObject.hasChanged()) {
			// A changed entity gets modify program id, user id and timestamp from the context
			// before the data-security and BEFORE_DB_UPDATE extensions see it.
			aDBObject.setModifyprogid(ctx.getProgID());
			aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
					.getTime()));
			if (!DISABLE_EXTENSIONS) {
				this.invokeDataSecurityExtensions(ctx, "beforeUpdate",
						aDBObject);
				YFCExtensionPointRegistry.getInstance()
						.invokeExtensions(
								ctx,
								"dbclasses.YFS_Service_ActivityDBHome.BEFORE_DB_UPDATE",
								aDBObject);
			}
			boolean lockidCheck = aDBObject.getLockid() != -1;
			StringBuffer updclause = new StringBuffer();
			StringBuffer updclauseLog = new StringBuffer();
			getPreparedStatementForUpdate(aDBObject, newLockid, updclause,
					updclauseLog);
			// Each SET fragment starts with a comma, and deleteCharAt removes the first one;
			// LOCKID is always present, so the list is never empty.
			updclause.deleteCharAt(0);
			updclause.insert(0,
					"update " + getSQLComment() + " " + getTableName()
							+ "  set ");
			updclause.append(" WHERE ");

			updclauseLog.deleteCharAt(0);
			updclauseLog.insert(0,
					"update " + getSQLComment() + " " + getTableName()
							+ "  set ");
			updclauseLog.append(" WHERE ");

			// With lockid -1 there is no LOCKID test; otherwise the row must still carry the
			// lockid the entity holds.
			if (lockidCheck) {
				updclause.append(" LOCKID = ? ");
				updclause.append(" AND ");
				updclauseLog.append(" LOCKID = ? ");
				updclauseLog.append(" AND ");
			}

			updclause.append("SERVICE_ACTIVITY_KEY= ? ");
			updclauseLog.append("SERVICE_ACTIVITY_KEY= ? ");

			String updateLog = updclauseLog.toString();
			startTimer("YFS_Service_ActivityDBHome.update");
			sqlLog(updateLog);
			PreparedStatement pstmt = null;
			try {
				pstmt = prepareCall(ctx, updclause.toString());
				// Bindings follow the placeholder order of getPreparedStatementForUpdate: changed
				// item, activity code and sequence number, the new lockid, modifyts, modify user
				// and program ids, the old lockid when checked, then the key. Example: if flag 3
				// were the only one set, with the check on, the parameters are 1 sequence number,
				// 2 new lockid, 3 old lockid, 4 key.
				int paramIndex = 1;
				if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
					pstmt.setString(paramIndex++,fixDBStringForPS(aDBObject.item_Key,false));
				}
				if (aDBObject.flags.get(2) && aDBObject.activity_Code != null) {
					pstmt.setString(paramIndex++,fixDBStringForPS(aDBObject.activity_Code,false));
				}
				if (aDBObject.flags.get(3)) {
					pstmt.setLong(paramIndex++, aDBObject.activity_Seq_No);
				}
				// Same expression as in getPreparedStatementForUpdate, so the lockid shown in the
				// log equals the one bound; listeners hear of it before the statement runs.
				long lock = (newLockid == null) ? getNextLockId(aDBObject.lockid)
						: newLockid.longValue();
				pstmt.setLong(paramIndex++, lock);
				aDBObject.fireLockIdChange(lock);
				if (aDBObject.flags.get(6)) {
					if (YFCCommon.isVoid(aDBObject.modifyts)) {
						// A void but non-null modifyts is bound as the null timestamp; a null
						// modifyts binds nothing, matching getPreparedStatementForUpdate, which
						// adds no placeholder then.
						if (aDBObject.modifyts != null) {
							pstmt.setTimestamp(paramIndex++, new Timestamp(
									YTimestamp.getNullTimestamp().getTime()));
						}
					} else {
						pstmt.setTimestamp(paramIndex++, new Timestamp(
								aDBObject.modifyts.getTime()));
					}
				}
				if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
					pstmt.setString(paramIndex++,fixDBStringForPS(aDBObject.modifyuserid,false));
				}
				if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
					pstmt.setString(paramIndex++,fixDBStringForPS(aDBObject.modifyprogid,false));
				}
				if (lockidCheck) {
					pstmt.setLong(paramIndex++, aDBObject.lockid);
				}
				setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.service_Activity_Key, false, true);
				int euRetVal = pstmt.executeUpdate();
				// A count other than one, as when the stored LOCKID no longer matches, raises
				// YFC0009 with the logged statement.
				if (euRetVal != 1) {
					YFCException yex = new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo",
							"The Statement that was being executed is ["
									+ updateLog + "]");
					throw yex;
				}
				// Change flags are cleared and the new lockid stored only after the count check,
				// so after a failure the entity still holds its old lockid and flags.
				aDBObject.setFlags(false);
				aDBObject.lockid = lock;
				
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
						getTableCode());
				dbex.setSqlStatement(updateLog);
				throw dbex;
			} finally {
				endTimer("YFS_Service_ActivityDBHome.update", updateLog);
				closeStatement(pstmt);
			}

			if (!DISABLE_EXTENSIONS)
				YFCExtensionPointRegistry
						.getInstance()
						.invokeExtensions(
								ctx,
								"dbclasses.YFS_Service_ActivityDBHome.AFTER_DB_UPDATE",
								aDBObject);
		}
	}

	public int updateWithWhere(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject,
			PLTQueryBuilder pltQryBuilder) throws YFCDBException {
		// Passes forceLockid false, so every matched row gets LOCKID = LOCKID + 1.
		return updateWithWhere(ctx,aDBObject,pltQryBuilder,false);
	}

	public int updateWithWhere(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject,
			PLTQueryBuilder pltQryBuilder, boolean forceLockid)
			throws YFCDBException {

		// Works on a clone of the caller's builder, which is what the data-security extension
		// receives. Values go into the SQL text as quoted literals rather than parameters, an
		// empty string becomes a single space, and only the builder's own values are bound. There
		// is no LOCKID test; with forceLockid the entity's lockid is written only if flag 4 is
		// set, otherwise each row's lockid rises by one. Returns the rows changed, or 0 without
		// SQL when the entity is unchanged.
		if (suppressHistory(ctx, "updateWithWhere"))
			throw new YFCException("YCP0441");
		if (pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
		}
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject != null && aDBObject.hasChanged()) {
			aDBObject.setModifyprogid(ctx.getProgID());
			aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
					.getTime()));
			if (!DISABLE_EXTENSIONS) {
				this
						.invokeDataSecurityExtensions(ctx,
								"beforeUpdateWithWhere", pltQryBuilder);
			}
			boolean lockidCheck = aDBObject.getLockid() != -1;
			StringBuffer updclause = new StringBuffer();
			List clobList = null;
			List blobList = null;
			int euRetVal = 0;
			if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
				updclause.append(",ITEM_KEY = ");
				updclause.append('\'');
				if (aDBObject.item_Key.length() != 0) {
					updclause
							.append(fixDBString(aDBObject.item_Key, false));
				} else {
					updclause.append(' ');
				}
				updclause.append('\'');
			}
			if (aDBObject.flags.get(2) && aDBObject.activity_Code != null) {
				updclause.append(",ACTIVITY_CODE = ");
				updclause.append('\'');
				if (aDBObject.activity_Code.length() != 0) {
					updclause.append(fixDBString(aDBObject.activity_Code,false));
				} else {
					updclause.append(' ');
				}
				updclause.append('\'');
			}
			if (aDBObject.flags.get(3)) {
				updclause.append(",ACTIVITY_SEQ_NO = ");
				updclause.append(aDBObject.activity_Seq_No);
			}
			if (forceLockid) {
				if (aDBObject.flags.get(4)) {
					updclause.append(",LOCKID = ");
					updclause.append(aDBObject.lockid);
				}
			} else {
				updclause.append(",LOCKID = LOCKID + 1");
			}

			if (aDBObject.flags.get(6)) {
				if (aDBObject.modifyts != null) {
					updclause.append(",MODIFYTS = ");
					updclause.append(formatTimestamp(aDBObject.modifyts));
				}
			}
			if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
				updclause.append(",MODIFYUSERID = ");
				updclause.append('\'');
				if (aDBObject.modifyuserid.length() != 0) {
					updclause.append(fixDBString(aDBObject.modifyuserid,false));
				} else {
					updclause.append(' ');
				}
				updclause.append('\'');
			}
			if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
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
			updclause.insert(0,
					"update " + getSQLComment() + " " + getTableName()
							+ "  set ");
			// With a void builder no WHERE text is added, so the statement covers every row of the
			// table.
			if (!YFCCommon.isVoid(pltQryBuilder)) {

				updclause.append(whereText(pltQryBuilder.getWhereClause()));
			}
			
			startTimer("YFS_Service_ActivityDBHome.update");
			sqlLog(updclause);
			PreparedStatement pstmt = null;
			try {
				pstmt = prepareCall(ctx, updclause.toString());

				if (!YFCCommon.isVoid(pltQryBuilder))
					super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder
							.getColumnValues());
				euRetVal = pstmt.executeUpdate();
				// Unlike update, no row count is checked; zero affected rows is a normal result
				// here.
				aDBObject.setFlags(false);
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
						getTableCode());
				dbex.setSqlStatement(updclause.toString());
				throw dbex;
			} finally {
				endTimer("YFS_Service_ActivityDBHome.update", updclause
						.toString());
				closeStatement(pstmt);
			}
			return euRetVal;
		}
		return 0;
	}

	public void deleteNoCheck(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject)
	throws YFCDBException {
		// -1 removes the lockid test, and delete is called directly, so the beforeDelete
		// data-security extension that basicDelete runs is skipped.
		aDBObject.setLockid(-1L);
		delete(ctx, aDBObject, true);
	}
	public void delete(YFCDBContext ctx, YFCEntity aDBObject)
			throws YFCDBException {
		delete(ctx, (YFS_Service_ActivityBase) aDBObject);
	}

	public void delete(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject) {
		// Attaches the context if missing, then goes through basicDelete and its data-security
		// extension.
		if (aDBObject.getDBContext() == null)
			aDBObject.setDBContext(ctx);
		basicDelete(ctx, aDBObject);
	}

	public void delete(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject,
			boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment()).append("  FROM ").append(
				getTableName()).append(" WHERE ");

		// The suppressHistory check throws YCP0442 after the statement prefix is built but before
		// the BEFORE_DB_DELETE extensions run.
		if (suppressHistory(ctx, "delete"))
			throw new YFCException("YCP0442");
		if (!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance()
					.invokeExtensions(
							ctx,
							"dbclasses.YFS_Service_ActivityDBHome.BEFORE_DB_DELETE",
							aDBObject);

		// As with update, -1 removes the lock check. A lockid mismatch deletes nothing and raises
		// YFC0010.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}

	
		deleteStmt.append("SERVICE_ACTIVITY_KEY= ? ");
		

		PreparedStatement stmt = null;
		try {
			startTimer("YFS_Service_ActivityDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			// Binding order matches the text built above: lockid first when checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck)
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.service_Activity_Key, false, true);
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
			endTimer("YFS_Service_ActivityDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}
		if (!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance()
					.invokeExtensions(
							ctx,
							"dbclasses.YFS_Service_ActivityDBHome.AFTER_DB_DELETE",
							aDBObject);
	}

	/**
	 * Deletes every row the builder matches, working on a clone. The data-security extension runs
	 * before the suppressHistory check, with a void builder the statement has no WHERE text and
	 * clears the table, and the removed-row count is returned with no count check and no BEFORE or
	 * AFTER extension points.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if (pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
		}
		if (!DISABLE_EXTENSIONS) {
			this
					.invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere",
							pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment()).append("  FROM ").append(
				getTableName());

		deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		if (suppressHistory(ctx, "deleteWithWhere"))
			throw new YFCException("YCP0442");
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			startTimer("YFS_Service_ActivityDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder))
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder
						.getColumnValues());
			euRetVal = pstmt.executeUpdate();
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),
					getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Service_ActivityDBHome.delete", deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	final void basicDelete(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject)
			throws YFCDBException {
		// Runs the beforeDelete data-security extension, then the single-row delete with whatever
		// lockid test the entity's lockid implies.
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}

	public void purge(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject) {
		// Same single-row delete but without the beforeDelete data-security extension; the
		// BEFORE_DB_DELETE and AFTER_DB_DELETE extension points still run.
		delete(ctx, aDBObject, false);
	}
	public void deleteRecursive(YFCDBContext ctx, YFS_Service_ActivityBase obj)
			throws YFCDBException {
		// Instructions are deleted first through their own deleteRecursive, skipping YFC0010 as
		// updateRecursive does, and only then is this row deleted through the entity.
		try {
			for (Iterator i = obj.getServiceActivityInstructionList()
					.iterator(); i.hasNext();) {
				YFS_Service_Activity_Instruction cobj = (YFS_Service_Activity_Instruction) i.next();
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch (YFCException ex) {
					// YFC0010 errors are ignored, any other error is rethrown
					if (!"YFC0010".equals(ex
							.getLastErrorCode())) {
						throw ex;
					}
				}

			}
			if (obj.getDBContext() == null)
				obj.setDBContext(ctx);
			obj.delete();
		}

		catch (Throwable e) {
			throw e;
		}

	}

	/**
	 * No cache is held in this class, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {

	}

	private void getPreparedStatementForUpdate(YFS_Service_ActivityBase aDBObject,
			Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
		// Writes placeholder SQL into updclause and, in step, a log copy with values inlined into
		// updclauseLog, each fragment starting with a comma. A column appears only when its flag
		// is set and its value is non-null, LOCKID always appears, and the key and creation
		// columns never do. Example: flags 1 and 3 give ",ITEM_KEY = ? ,ACTIVITY_SEQ_NO = ?
		// ,LOCKID = ? " in updclause.
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			updclause.append(",ITEM_KEY = ? ");
			updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Key.length() != 0) {
				updclauseLog
						.append(fixDBString(aDBObject.item_Key, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(2) && aDBObject.activity_Code != null) {
			updclause.append(",ACTIVITY_CODE = ? ");
			updclauseLog.append(",ACTIVITY_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.activity_Code.length() != 0) {
				updclauseLog.append(fixDBString(
						aDBObject.activity_Code,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(3)) {
			updclause.append(",ACTIVITY_SEQ_NO = ? ");
			updclauseLog.append(",ACTIVITY_SEQ_NO = ");
			updclauseLog.append(aDBObject.activity_Seq_No);
		}
		updclause.append(",LOCKID = ? ");
		long lockTmp = (newLockid == null) ? getNextLockId(aDBObject.lockid)
				: newLockid.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		if (aDBObject.flags.get(6)) {
			if (aDBObject.modifyts != null) {
				updclause.append(",MODIFYTS = ? ");
				updclauseLog.append(",MODIFYTS = ");
				updclauseLog.append(formatTimestamp(aDBObject.modifyts));
			}
		}
		if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclauseLog.append(fixDBString(
						aDBObject.modifyuserid,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclauseLog.append(fixDBString(
						aDBObject.modifyprogid,false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
	}
	protected void updateHangoffRecursive(YFCDBContext ctx,
			YFS_Service_ActivityBase obj) throws YFCDBException {
		// updateHangoffInProgress is set only for the span of the try and cleared in finally;
		// updateRecursive returns early while it is set.
		if (obj == null || obj.updateHangoffInProgress)
			return;
		try {
			obj.updateHangoffInProgress = true;
			
		} finally {
			obj.updateHangoffInProgress = false;
		}
		
	}
	public void addToBatch(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject)
	throws YFCDBException {
		// The partition carrying the TableName fact is pushed around the batch add and popped in
		// finally, so a failure does not leave it pushed.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName",getTableCode());
			internal_addToBatch(ctx,aDBObject);
		}finally{
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	private void internal_addToBatch(YFCDBContext ctx, YFS_Service_ActivityBase aDBObject) throws YFCDBException {
		// Keeps one PreparedStatement per distinct SQL text per table in the context's
		// batch-update map, with a BatchHelper counting rows added since the last flush. Entities
		// with different changed fields produce different text and so use different statements.
		// Each call binds and adds one row; when the count reaches getBatchSize the batch runs and
		// the count restarts at 0. Example: with a size of 3, the first two calls only add and the
		// third executes all three; rows left below the size are not executed here.
		int counter = getBatchSize(ctx);
		int count = 0;
		// The modify fields are stamped before the statement text is built and before values are
		// bound.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp
				.newTimestamp(ctx.getDBDate().getTime()));
		
		String updstmt = getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt = null;
		
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		// A new per-table map reaches the context only through the put at the end, after the row
		// was added.
		if(YFCCommon.isVoid(entityMap)){
			entityMap = new HashMap();
		}
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if(!YFCCommon.isVoid(helper)){
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		}else 
			helper = new BatchHelper();
		// A statement is prepared only when the helper holds none, and its count starts at 0.
		if(YFCCommon.isVoid(pstmt)){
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
			List clobList=null; List blobList=null;
					// flagCount walks the placeholders in the order getPreparedStatement wrote
					// them: changed columns by flag index, LOCKID after the sequence number, then
					// the key and the current lockid for the WHERE; a change to either method must
					// be mirrored in the other.
					int flagCount=0;
					if(aDBObject.flags.get(1) && aDBObject.item_Key!=null)
								{flagCount++;
									if(aDBObject.item_Key.length()!=0)
										setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key, false, true);
									else pstmt.setString(flagCount," ");}
					if(aDBObject.flags.get(2) && aDBObject.activity_Code!=null)
								{flagCount++;
									if(aDBObject.activity_Code.length()!=0)
										setStringIntoPS(ctx, pstmt, flagCount, aDBObject.activity_Code, false, false);
									else pstmt.setString(flagCount," ");}
					if(aDBObject.flags.get(3))
								{flagCount++;
									pstmt.setDouble(flagCount,aDBObject.activity_Seq_No);}
					long lock=getNextLockId(aDBObject.lockid);
								flagCount++;
								pstmt.setString(flagCount,Long.toString(lock));
								aDBObject.fireLockIdChange(lock);
					if(aDBObject.flags.get(5) && aDBObject.createts!=null)
								{flagCount++;
									pstmt.setTimestamp(flagCount, aDBObject.createts);}
					if(aDBObject.flags.get(6) && aDBObject.modifyts!=null)
								{flagCount++;
									pstmt.setTimestamp(flagCount, aDBObject.modifyts);}
					if(aDBObject.flags.get(7) && aDBObject.createuserid!=null)
								{flagCount++;
									if(aDBObject.createuserid.length()!=0)
										setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
									else pstmt.setString(flagCount," ");}
					if(aDBObject.flags.get(8) && aDBObject.modifyuserid!=null)
								{flagCount++;
									if(aDBObject.modifyuserid.length()!=0)
										setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
									else pstmt.setString(flagCount," ");}
					if(aDBObject.flags.get(9) && aDBObject.createprogid!=null)
								{flagCount++;
									if(aDBObject.createprogid.length()!=0)
										setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
									else pstmt.setString(flagCount," ");}
					if(aDBObject.flags.get(10) && aDBObject.modifyprogid!=null)
								{flagCount++;
									if(aDBObject.modifyprogid.length()!=0)
										setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
									else pstmt.setString(flagCount," ");}

								flagCount++;
							setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
								flagCount++;
								pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
			pstmt.addBatch();
			// count is raised before the comparison, so the batch runs on the add that makes the
			// pending total equal to the batch size.
			if(counter == ++count){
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
	private String getPreparedStatement(YFCDBContext ctx,
			YFS_Service_ActivityBase aDBObject) {
		PreparedStatement pstmt = null;
		// Builds the batch UPDATE text from the flags; unlike update it can also set the creation
		// columns, and its WHERE always tests both key and LOCKID. Example: with only flag 3 set
		// the text is update, the SQL comment, then "YFS_SERVICE_ACTIVITY  set ACTIVITY_SEQ_NO = ?
		// ,LOCKID = ?  WHERE SERVICE_ACTIVITY_KEY= ? AND LOCKID= ?". This text is also the key of
		// the statement cache in internal_addToBatch.
		StringBuffer stmt = new StringBuffer();
		
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
				stmt.append(",ITEM_KEY = ? ");
			}
		
		if (aDBObject.flags.get(2) && aDBObject.activity_Code != null) {
				stmt.append(",ACTIVITY_CODE = ? ");
			}
		
		if (aDBObject.flags.get(3)) {
				stmt.append(",ACTIVITY_SEQ_NO = ? ");
			}
		
		stmt.append(",LOCKID = ? ");
			
		if (aDBObject.flags.get(5) && aDBObject.createts != null) {
					stmt.append(",CREATETS = ? ");
		}
		
		if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
					stmt.append(",MODIFYTS = ? ");
		}

		if (aDBObject.flags.get(7) && aDBObject.createuserid != null) {
					stmt.append(",CREATEUSERID = ? ");
		}
		
		if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
					stmt.append(",MODIFYUSERID = ? ");
		}
		
		if (aDBObject.flags.get(9) && aDBObject.createprogid != null) {
					stmt.append(",CREATEPROGID = ? ");
		}
		
		if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
					stmt.append(",MODIFYPROGID = ? ");
		}
		
		stmt.deleteCharAt(0);
		stmt.insert(0,
				"update " + getSQLComment() + " " + getTableName()
						+ "  set ");

		stmt.append(" WHERE ");
		stmt.append("SERVICE_ACTIVITY_KEY= ?");
		stmt.append(" AND LOCKID= ?");

		return stmt.toString();
	}

}
