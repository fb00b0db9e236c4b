/*
 * Maps rows of the YFS_SERVICE_ACTIVITY_INSTR table to YFS_Service_Activity_Instruction entities
 * and back. It reads rows into entities, builds WHERE clauses from XML elements, and writes single
 * inserts, updates and deletes as well as batched updates through JDBC prepared statements. One
 * shared instance is created statically, registered with the base class under the table name, and
 * returned by getInstance. Reads pass through the selectWithWhere and listWithWhere overloads into
 * base-class methods, while getObjectFromRS fills entity fields column by column and marks each
 * one in loadedFlags. Writes use the entity's change flags (indexes 1 to 13, in insert column
 * order) to pick the columns for an UPDATE, and a LOCKID condition guards updates and deletes
 * unless the entity's lockid is -1.
 */
package com.pelmevel.shared.dbclasses;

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

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Service_Activity_InstructionDBHome extends YFCEntityDBHome {

	/**
	 * Shared instance returned by getInstance. Static initializers run in textual order, so this
	 * field is assigned before the static block below reads it, and the block registers this
	 * object rather than null.
	 */
	protected static YFS_Service_Activity_InstructionDBHome _instance = new YFS_Service_Activity_InstructionDBHome();

	/**
	 * Replaces the object that later getInstance calls return; it does not repeat the
	 * setBaseDBHomeInstance call made when the class was initialized.
	 */
	public static void setInstance(YFS_Service_Activity_InstructionDBHome val) {
		_instance = val;

	}

	public static YFS_Service_Activity_InstructionDBHome getInstance() {
		return _instance;
	}

	/**
	 * Names of the six housekeeping attributes: create and modify user, program and timestamp.
	 * listWithWhereWithoutHKFields passes this set as the columns to leave out of a query.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	/**
	 * Filled once in the static block with the single value MASTER. getSupportedTableTypes returns
	 * this same array object on every call, so callers must not modify it.
	 */
	private static final String[] supportedTableTypes;

	/**
	 * Extension point names invoked through YFCExtensionPointRegistry. The BEFORE points fire
	 * ahead of the SQL and the AFTER points after it. A failing statement throws before the AFTER
	 * call is reached, so AFTER extensions only see successful writes.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Service_Activity_InstructionDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Service_Activity_InstructionDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Service_Activity_InstructionDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Service_Activity_InstructionDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Service_Activity_InstructionDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Service_Activity_InstructionDBHome.AFTER_DB_DELETE";
	/**
	 * Order used by the order-by listWithWhere overloads whenever the caller passes none. The
	 * leading and trailing spaces let it be appended directly after a where clause.
	 */
	public static final String DEFAULT_ORDER_BY = " ORDER BY SERVICE_ACTIVITY_KEY ";

	static {
		// Registers the shared instance with the base class under the table name. This happens
		// once, at class initialization.
		setBaseDBHomeInstance("YFS_SERVICE_ACTIVITY_INSTR", getInstance());

		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");

		supportedTableTypes = new String[] { "MASTER" };
	}

	/**
	 * Loads the attribute map from YFS_Service_Activity_InstructionAttributeMap.ser, which
	 * Class.getResourceAsStream resolves relative to this class's package. If the resource is
	 * absent, getResourceAsStream returns null and loadAttributes receives that null.
	 */
	protected YFS_Service_Activity_InstructionDBHome() {
		super();
		loadAttributes(YFS_Service_Activity_InstructionDBHome.class
				.getResourceAsStream("YFS_Service_Activity_InstructionAttributeMap.ser"));
	}

	@Override
	public String getTableCode() {
		// Table code and table name are the same string. The code is used as the alias that
		// qualifies columns in the selectWithPK and selectWithKey clauses and in the query-node
		// name.
		return "YFS_SERVICE_ACTIVITY_INSTR";
	}

	@Override
	public String getTableName() {
		return "YFS_SERVICE_ACTIVITY_INSTR";
	}

	@Override
	protected boolean isKeyRandomized() {
		return false;
	}

	@Override
	public String[] getSupportedTableTypes() {

		return supportedTableTypes;

	}

	@Override
	public String[] getPrimaryKeyAttrNames() {
		// Returns a new one-element array on each call. ServiceActivityInstructionKey maps to
		// SERVICE_ACTIVITY_INSTR_KEY, the column used by every key-based WHERE clause in this
		// class.
		return new String[] { "ServiceActivityInstructionKey" };

	}

	public boolean isEntityConfiguredForTS() {
		return false;
	}

	@Override
	public String getEntityName() {
		return "Service_Activity_Instruction";
	}

	@Override
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		// Uses the same factory, YFS_Service_Activity_Instruction.newInstance, that
		// getObjectFromRS uses before filling fields from a row.
		return YFS_Service_Activity_Instruction.newInstance(ctx);
	}

	@Override
	public String getXMLName() {
		return "ServiceActivityInstruction";
	}

	@Override
	public String getListXMLName() {
		return "ServiceActivityInstructionList";
	}

	@Override
	public boolean isHistory() {
		return false;
	}

	@Override
	public YFS_Service_Activity_Instruction selectWithWhere(YFCDBContext ctx,
			String aWhereClause) throws YFCDBException {
		// Each shorter selectWithWhere overload supplies defaults for what it lacks: forUpd false,
		// wait false and a null column set. It then ends in the five-argument form.
		return selectWithWhere(ctx, aWhereClause, null);
	}

	@Override
	public YFS_Service_Activity_Instruction selectWithWhere(YFCDBContext ctx,
			String aWhereClause, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	@Override
	public YFS_Service_Activity_Instruction selectWithWhere(YFCDBContext ctx,
			String aWhereClause, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}

	@Override
	public YFS_Service_Activity_Instruction selectWithWhere(YFCDBContext ctx,
			String aWhereClause, boolean forUpd, boolean wait, Set columns) {
		// Every string-based selectWithWhere overload ends here. It delegates to
		// selectEntityWithWhereClause with the forUpd and wait flags and the optional column set,
		// then casts the result to the entity type.
		return (YFS_Service_Activity_Instruction) super
				.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait,
						columns);
	}

	@Override
	public YFS_Service_Activity_Instruction selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, null);
	}

	@Override
	public YFS_Service_Activity_Instruction selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}

	@Override
	public YFS_Service_Activity_Instruction selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
			throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}

	@Override
	public YFS_Service_Activity_Instruction selectWithWhere(YFCDBContext ctx,
			PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait,
			Set columns) {
		// Builder-based counterpart of the string form. The PLTQueryBuilder carries its bind
		// values along with the clause text, as its getColumnValues use in updateWithWhere shows.
		return (YFS_Service_Activity_Instruction) super
				.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait,
						columns);
	}

	@Override
	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			String sOrderBy, List aList, int aMaxRows, Set columns)
			throws YFCDBException {
		String orderBy = sOrderBy;
		// A null or empty order falls back to DEFAULT_ORDER_BY, so lists read through this
		// overload are sorted. For example, where clause "WHERE X = 1" with a null order becomes
		// "WHERE X = 1  ORDER BY SERVICE_ACTIVITY_KEY ".
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		if (!YFCCommon.isVoid(orderBy)) {
			// The order text is appended to the end of the where text. The caller's clause must
			// therefore not already end in an ORDER BY or in anything an ORDER BY cannot follow.
			aWhereClause = aWhereClause + " " + orderBy;
		}
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);

	}

	@Override
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows)
			throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}

	@Override
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause,
			int aMaxRows) {
		// -1 is a sentinel. The finally block restores the isolation level only if the current
		// level was actually read, so a failure in getTransactionIsolationLevel skips both the
		// switch and the reset.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			// Switches the context to uncommitted reads for this one query. The finally block puts
			// the saved level back whether listWithWhere returns or throws.
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			if (level != -1) {
				resetIsolationLevel(ctx, level);
			}
		}
	}

	public List listWithWhere(YFCDBContext ctx, String aWhereClause,
			int aMaxRows, Set columns) throws YFCDBException {
		// Creates the list that the void form fills and returns it even when no row matched.
		// Callers get an empty list, never null.
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}

	@Override
	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			List aList, int aMaxRows, Set columns) {
		// Every string-based list overload ends here. aMaxRows is passed through as the row limit,
		// and matching entities are added to the caller's aList.
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows,
				columns);
	}

	@Override
	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder,
			String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);

	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder,
			String sOrderBy, List aList, int aMaxRows, Set columns)
			throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy)) {
			orderBy = DEFAULT_ORDER_BY;
		}
		// The order is appended to a new PLTQueryBuilder constructed from the caller's builder,
		// not to the caller's builder itself. The original is passed on as is only when the order
		// text is void.
		PLTQueryBuilder qb = null;
		if (YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		} else {
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb, aList, aMaxRows, columns);
	}

	@Override
	public List<YFS_Service_Activity_Instruction> listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}

	public List<YFS_Service_Activity_Instruction> listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns)
			throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
		return retVal;
	}

	public List<YFS_Service_Activity_Instruction> listWithWhereExcludeColumns(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,
			Set<String> columnsToExclude) {
		// Turns the excluded names into the column set that listWithWhere takes, via
		// getColumnSetAfterExclusion.
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	public List<YFS_Service_Activity_Instruction> listWithWhereWithoutHKFields(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
		// Passes dbHouseKeepingColumns as the exclusion set. getObjectFromRS only sets fields for
		// columns present in the result set, so fields for omitted columns keep their initial
		// values and their loadedFlags bits stay clear.
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows,
				dbHouseKeepingColumns);
	}

	public List listWithWhereUnCommited(YFCDBContext ctx,
			PLTQueryBuilder pltBuilder, int aMaxRows) {
		// Follows the same save, switch and restore sequence as the string form, around the
		// builder-based listWithWhere.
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

	@Override
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			boolean forUpdate) throws SQLException {
		// The forUpdate flag does not affect mapping; a locked read builds its entity exactly like
		// a plain read.
		YFS_Service_Activity_Instruction retVal = (YFS_Service_Activity_Instruction) getObjectFromRS(
				ctx, rs);
		return retVal;
	}

	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist,
			int aMaxRows) throws SQLException {
		
		int rnum = 0;
		ResultSetMetaData rsmd = rs.getMetaData(); // column information
		boolean keepGoing = true;
		List columnNames = null;
		// Stops at aMaxRows entities, at the end of the result set, or when objectlist.add returns
		// false. The rnum check comes first, so no extra row is fetched once the limit is hit.
		// With aMaxRows 2 and five rows, rs.next runs twice and two entities are added; with
		// aMaxRows 0, nothing is fetched.
		while (rnum < aMaxRows && rs.next() && keepGoing) {
			if (columnNames == null) {
				// Column names are read once, on the first row, and reused for every later row.
				// With an empty result set they are never read.
				columnNames = getColumns(rs.getMetaData());
			}
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
			rnum++;
		}
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)
			throws SQLException {
		YFS_Service_Activity_InstructionBase retVal = (YFS_Service_Activity_InstructionBase) YFS_Service_Activity_Instruction
				.newInstance(ctx);
		// Marks the entity as an existing row. updateRecursive branches on isNewRecord, so this
		// entity is later updated rather than inserted.
		retVal.setNewRecord(false);
		// The auditor is attached before fields are loaded. The field-filling method below assigns
		// fields directly rather than through setters.
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal);
		return retVal;
	}

	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,
			List colNames) throws SQLException {
		// Same as the two-argument form but takes column names already read. getListFromRS uses
		// this form so the metadata is not re-read for every row.
		YFS_Service_Activity_InstructionBase retVal = (YFS_Service_Activity_InstructionBase) YFS_Service_Activity_Instruction
				.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null) {
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal, colNames);
		return retVal;
	}

	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o)
			throws SQLException {
		// Reads column names from the metadata on each call. getListFromRS avoids this per-row
		// cost by calling the colNames overload instead.
		ResultSetMetaData rsmd = rs.getMetaData(); // column information
		List columnNames = getColumns(rsmd);
		getObjectFromRS(ctx, rs, o, columnNames);
	}

	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o,
			List colNames) throws SQLException {
		YFS_Service_Activity_InstructionBase retVal = (YFS_Service_Activity_InstructionBase) o;
		// Walks result columns by position: JDBC indexes start at 1 and the list at 0, hence i -
		// 1. A column with no matching name is ignored, and a column absent from the result leaves
		// its field and loadedFlags bit untouched.
		for (int i = 1; i <= colNames.size(); i++) {
			String colName = (String) colNames.get(i - 1);
			// Names are compared with ==. This matches only because getColumns upper-cases and
			// interns each name, and string literals are interned too. A colNames list built
			// without intern would match no branch.
			if (colName == "SERVICE_ACTIVITY_INSTR_KEY") {
				// String columns are trimmed. A value stored as a single space, the default that
				// setStringDefaults writes, therefore comes back as an empty string.
				retVal.service_Activity_Instruction_Key = rs.getString(i)
						.trim();
				// loadedFlags indexes follow the INSERT column order, from 0 for the key up to 13
				// for MODIFYPROGID. The write methods use the same numbering on flags.
				retVal.loadedFlags.set(0);
			} else if (colName == "SERVICE_ACTIVITY_KEY") {
				retVal.service_Activity_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} else if (colName == "SEQUENCE_NO") {
				// getLong returns 0 for SQL NULL, so a null SEQUENCE_NO or LOCKID reads as 0.
				retVal.sequence_No = rs.getLong(i);
				retVal.loadedFlags.set(2);
			} else if (colName == "INSTRUCTION_TEXT") {
				retVal.instruction_Text = rs.getString(i).trim();
				retVal.loadedFlags.set(3);
			} else if (colName == "INSTRUCTION_TYPE") {
				retVal.instruction_Type = rs.getString(i).trim();
				retVal.loadedFlags.set(4);
			} else if (colName == "INSTRUCTION_URL") {
				retVal.instruction_Url = rs.getString(i).trim();
				retVal.loadedFlags.set(5);
			} else if (colName == "INSTRUCTION_USAGE") {
				retVal.instruction_Usage = rs.getString(i).trim();
				retVal.loadedFlags.set(6);
			} else if (colName == "LOCKID") {
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(7);
			} else if (colName == "CREATETS") {
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(8);
			} else if (colName == "MODIFYTS") {
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(9);
			} else if (colName == "CREATEUSERID") {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(10);
			} else if (colName == "MODIFYUSERID") {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(11);
			} else if (colName == "CREATEPROGID") {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(12);
			} else if (colName == "MODIFYPROGID") {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(13);
			}
		}
	}

	/**
	 * Used to get the list of columns.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		for (int i = 1; i <= colCount; ++i) {
			String colName = rsmd.getColumnName(i);
			// Upper-casing and interning let getObjectFromRS compare names with == against its
			// literals. A null column name stays null and matches no column.
			colName = colName == null ? null : colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}

	public String getWhereClause(YFCElement element, String tableCode) {

		StringBuffer sbuf = new StringBuffer();
		// notFirst is passed through every helper call and returned updated. The Intersect step
		// below uses it to decide whether to prefix AND.
		boolean notFirst = false;

		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Service_Activity_Instruction_Key",
				"ServiceActivityInstructionKey", element, "AND",
				"SERVICE_ACTIVITY_INSTR_KEY", false, "null", false, notFirst,
				false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Service_Activity_Key", "ServiceActivityKey", element, "AND",
				"SERVICE_ACTIVITY_KEY", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Sequence_No", "SequenceNo", element, "AND", "SEQUENCE_NO",
				false, "null", false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Instruction_Text", "InstructionText", element, "AND",
				"INSTRUCTION_TEXT", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Instruction_Type", "InstructionType", element, "AND",
				"INSTRUCTION_TYPE", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Instruction_Url", "InstructionURL", element, "AND",
				"INSTRUCTION_URL", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Instruction_Usage", "InstructionUsage", element, "AND",
				"INSTRUCTION_USAGE", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Lockid", "Lockid", element, "AND", "LOCKID", false, "null",
				false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
				"Createts", element, "AND", "CREATETS", false, false, notFirst);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
				"Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createuserid", "Createuserid", element, "AND", "CREATEUSERID",
				false, "null", false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID",
				false, "null", false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createprogid", "Createprogid", element, "AND", "CREATEPROGID",
				false, "null", false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID",
				false, "null", false, notFirst, false, null, false);

		// An optional Intersect child adds one more group built by getIntersectingClause, where
		// the same attributes are joined by OR. The group is ANDed to the conditions above, or
		// stands alone if there were none.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			String sIntersectWith = getIntersectingClause(intersect, tableCode);
			if (!isVoid(sIntersectWith)) {
				// For example, conditions A and B plus an intersect group ( C OR D ) give "A AND B
				// AND ( C OR D )" inside the outer parentheses. With no conditions above, only " (
				// C OR D ) " is written and notFirst turns true.
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}

		// Advanced conditions are added into the same buffer after the intersect group.
		addAdvancedWhereClause(sbuf, element, tableCode);

		// Parentheses are added only around a non-empty clause. An element with no usable
		// attributes yields an empty string, while a non-empty clause keeps its inner ORs grouped
		// when callers combine it with other conditions.
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Builds the OR-joined counterpart over the same fourteen attributes, read from the Intersect
	 * element that getWhereClause passes in. Unlike getWhereClause, it adds no nested Intersect
	 * and no advanced clause.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {

		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Service_Activity_Instruction_Key",
				"ServiceActivityInstructionKey", element, "OR",
				"SERVICE_ACTIVITY_INSTR_KEY", false, "null", false, notFirst,
				false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Service_Activity_Key", "ServiceActivityKey", element, "OR",
				"SERVICE_ACTIVITY_KEY", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Sequence_No", "SequenceNo", element, "OR", "SEQUENCE_NO",
				false, "null", false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Instruction_Text", "InstructionText", element, "OR",
				"INSTRUCTION_TEXT", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Instruction_Type", "InstructionType", element, "OR",
				"INSTRUCTION_TYPE", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Instruction_Url", "InstructionURL", element, "OR",
				"INSTRUCTION_URL", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Instruction_Usage", "InstructionUsage", element, "OR",
				"INSTRUCTION_USAGE", false, "null", false, notFirst, false,
				null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf,
				"Lockid", "Lockid", element, "OR", "LOCKID", false, "null",
				false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
				"Createts", element, "OR", "CREATETS", false, false, notFirst);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf,
				"Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createuserid", "Createuserid", element, "OR", "CREATEUSERID",
				false, "null", false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID",
				false, "null", false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Createprogid", "Createprogid", element, "OR", "CREATEPROGID",
				false, "null", false, notFirst, false, null, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf,
				"Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID",
				false, "null", false, notFirst, false, null, false);

		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * This entity defines no extended attributes. The only source here is
	 * getExtendedIntersectingClause, which returns an empty string, so this method returns an
	 * empty string too.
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
	 * Prepared-statement twin of getWhereClause. It walks the same attributes in the same order,
	 * but conditions and their bind values go into a PLTQueryBuilder instead of literal text, and
	 * dates use the builder form of addWhereClauseForDates.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element,
			String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Service_Activity_Instruction_Key",
				"ServiceActivityInstructionKey", element, "AND",
				"SERVICE_ACTIVITY_INSTR_KEY", false, "null", false, notFirst,
				false, null, false, true);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Service_Activity_Key", "ServiceActivityKey",
				element, "AND", "SERVICE_ACTIVITY_KEY", false, "null", false,
				notFirst, false, null, false, true);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				pltQueryBuilder, "Sequence_No", "SequenceNo", element, "AND",
				"SEQUENCE_NO", false, "null", false, notFirst, false, null,
				false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Instruction_Text", "InstructionText", element,
				"AND", "INSTRUCTION_TEXT", false, "null", false, notFirst,
				false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Instruction_Type", "InstructionType",
				element, "AND", "INSTRUCTION_TYPE", false, "null", false,
				notFirst, false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Instruction_Url", "InstructionURL", element,
				"AND", "INSTRUCTION_URL", false, "null", false, notFirst,
				false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Instruction_Usage", "InstructionUsage",
				element, "AND", "INSTRUCTION_USAGE", false, "null", false,
				notFirst, false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID",
				false, "null", false, notFirst, false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
				pltQueryBuilder, "Createts", element, "AND", "CREATETS", false,
				false, notFirst);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
				pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false,
				false, notFirst);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createuserid", "Createuserid", element,
				"AND", "CREATEUSERID", false, "null", false, notFirst, false,
				null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyuserid", "Modifyuserid", element,
				"AND", "MODIFYUSERID", false, "null", false, notFirst, false,
				null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createprogid", "Createprogid", element,
				"AND", "CREATEPROGID", false, "null", false, notFirst, false,
				null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyprogid", "Modifyprogid", element,
				"AND", "MODIFYPROGID", false, "null", false, notFirst, false,
				null, false, false);

		// The intersect group is appended only when it holds a condition. hasQueryAdded, not a
		// length test, is how builders report emptiness here.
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
		
		// The conditions are copied between parentheses into a fresh builder only if any were
		// added. An element without criteria therefore returns an empty builder rather than "()".
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(
					pltQueryBuilder).appendCloseParenthesis();

		}
		return queryBuilder;
	}

	/**
	 * Builds the OR-joined builder for the Intersect child. It is wrapped in its own parentheses,
	 * so getWhereClausePS can append it after AND without regrouping.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,
			String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Service_Activity_Instruction_Key",
				"ServiceActivityInstructionKey", element, "OR",
				"SERVICE_ACTIVITY_INSTR_KEY", false, "null", false, notFirst,
				false, null, false, true);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Service_Activity_Key", "ServiceActivityKey",
				element, "OR", "SERVICE_ACTIVITY_KEY", false, "null", false,
				notFirst, false, null, false, true);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				pltQueryBuilder, "Sequence_No", "SequenceNo", element, "OR",
				"SEQUENCE_NO", false, "null", false, notFirst, false, null,
				false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Instruction_Text", "InstructionText", element,
				"OR", "INSTRUCTION_TEXT", false, "null", false, notFirst,
				false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Instruction_Type", "InstructionType",
				element, "OR", "INSTRUCTION_TYPE", false, "null", false,
				notFirst, false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Instruction_Url", "InstructionURL", element,
				"OR", "INSTRUCTION_URL", false, "null", false, notFirst,
				false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Instruction_Usage", "InstructionUsage",
				element, "OR", "INSTRUCTION_USAGE", false, "null", false,
				notFirst, false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("long", tableCode,
				pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID",
				false, "null", false, notFirst, false, null, false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
				pltQueryBuilder, "Createts", element, "OR", "CREATETS", false,
				false, notFirst);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode,
				pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false,
				false, notFirst);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createuserid", "Createuserid", element, "OR",
				"CREATEUSERID", false, "null", false, notFirst, false, null,
				false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR",
				"MODIFYUSERID", false, "null", false, notFirst, false, null,
				false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Createprogid", "Createprogid", element, "OR",
				"CREATEPROGID", false, "null", false, notFirst, false, null,
				false, false);
		// ServiceActivityInstruction
		notFirst = addWhereClauseForNonDateDT("String", tableCode,
				pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR",
				"MODIFYPROGID", false, "null", false, notFirst, false, null,
				false, false);

		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(
					pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	/**
	 * Builder counterpart of getExtendedWhereClause. getExtendedIntersectingClausePS returns an
	 * empty builder, so hasQueryAdded is false and the result stays empty.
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
					pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
				} else {
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst = true;
				}
			}
		}
		return pltQueryBuilder;
	}

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element,
			String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		return pltQueryBuilder;
	}

	/**
	 * Builds the query node for this table alone. With useQryBldr the conditions come from
	 * getWhereClausePS as a bound builder; otherwise they come from getWhereClause as literal
	 * text. The node name is the table name, two spaces and the table code, here
	 * "YFS_SERVICE_ACTIVITY_INSTR  YFS_SERVICE_ACTIVITY_INSTR".
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,
			YFCElement element, boolean useQryBldr) {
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
		// The context and plain table name are set on the node in both branches.
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());
		return retVal;
	}

	@Override
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element,
			boolean useQryBldr) {
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element,
				useQryBldr);

		// A ServiceActivity child element adds a joined child node built by the service-activity
		// home. It is related to this table through SERVICE_ACTIVITY_KEY, which is also given as
		// the parent column and, as ServiceActivityKey, as the child XML attribute.
		YFCElement ServiceActivityElement = element
				.getChildElement("ServiceActivity");
		if (ServiceActivityElement != null) {
			YFCQueryBuilder.EntityNode ServiceActivityNode = YFS_Service_ActivityDBHome
					.getInstance().getWhereClauseNode(ctx,
							ServiceActivityElement, useQryBldr);
			ServiceActivityNode
					.setRelationShip("YFS_SERVICE_ACTIVITY_INSTR.SERVICE_ACTIVITY_KEY=YFS_SERVICE_ACTIVITY.SERVICE_ACTIVITY_KEY");
			ServiceActivityNode.setParentColumns("SERVICE_ACTIVITY_KEY");
			ServiceActivityNode.setChildXMLAttrs("ServiceActivityKey");
			ServiceActivityNode
					.setDBHome(YFS_Service_ActivityDBHome.getInstance());
			retVal.addChild(ServiceActivityNode);
		}

		return retVal;
	}
	
    /**
     * The public selectWithPK variants differ only in the flags and column set they pass. Plain
     * variants pass forUpd and wait false, ForUpd sets forUpd, and ForUpdWait sets both.
     */
    public YFS_Service_Activity_Instruction selectWithPK(
		   YFCDBContext ctx,
		   String service_Activity_Instruction_Key
	   )
		   throws YFCDBException
	   {
		   return selectWithPK(ctx, service_Activity_Instruction_Key, false, false, null);
	   }

	public YFS_Service_Activity_Instruction selectWithPKForUpd(
		   YFCDBContext ctx,
		   String service_Activity_Instruction_Key
	   )
		   throws YFCDBException
	   {
		   return selectWithPK(ctx, service_Activity_Instruction_Key, true, false, null);
	   }

	   public YFS_Service_Activity_Instruction selectWithPKForUpdWait(
		   YFCDBContext ctx,
		   String service_Activity_Instruction_Key
	   )
		   throws YFCDBException
	   {
		   return selectWithPK(ctx, service_Activity_Instruction_Key, true, true, null);
	   }

	   public YFS_Service_Activity_Instruction selectWithPK(
		   YFCDBContext ctx,
		   String service_Activity_Instruction_Key,
			Set columns
	   )
		   throws YFCDBException
	   {
		   return selectWithPK(ctx, service_Activity_Instruction_Key, false, false, columns);
	   }

	public YFS_Service_Activity_Instruction selectWithPKForUpd(
		   YFCDBContext ctx,
		   String service_Activity_Instruction_Key,
			Set columns
	   )
		   throws YFCDBException
	   {
		   return selectWithPK(ctx, service_Activity_Instruction_Key, true, false, columns);
	   }

	   public YFS_Service_Activity_Instruction selectWithPKForUpdWait(
		   YFCDBContext ctx,
		   String service_Activity_Instruction_Key,
			Set columns
	   )
		   throws YFCDBException
	   {
		   return selectWithPK(ctx, service_Activity_Instruction_Key, true, true, columns);
	   }

private YFS_Service_Activity_Instruction selectWithPK(
		   YFCDBContext ctx,
		   String service_Activity_Instruction_Key,
				boolean forUpd,
		   boolean wait,
			Set columns
	   )
		   throws YFCDBException
	   {
		   // Builds " WHERE (YFS_SERVICE_ACTIVITY_INSTR.SERVICE_ACTIVITY_INSTR_KEY = ?)" and
		   // supplies the key as the single String bind value after fixKeyAttribute, so the key
		   // never enters the SQL text.
		   StringBuffer sbuf = new StringBuffer();
		   Object[] arr = new Object[1];
		   sbuf.append(" WHERE (");
		   sbuf.append(getTableCode()).append(".SERVICE_ACTIVITY_INSTR_KEY = ?");
		   arr[0] = new YFCAttrType("ServiceActivityInstructionKey" , fixKeyAttribute(service_Activity_Instruction_Key), "String" );

		   sbuf.append(")");

		   String whereClause = sbuf.toString();
		   return (YFS_Service_Activity_Instruction) selectEntityWithWhereClausePS(ctx,whereClause, forUpd, wait, columns, arr);
	   }


    public YFS_Service_Activity_Instruction selectWithKey(YFCDBContext ctx, YFCElement element) {

		String whereClause = null;
		Object[] arr = null;
		// The primary key takes precedence when present. Otherwise, any one of the three
		// alternate-key attributes selects the three-column lookup.
		if (!isVoid(element.getAttribute("ServiceActivityInstructionKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".SERVICE_ACTIVITY_INSTR_KEY = ?)";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ServiceActivityInstructionKey", fixKeyAttribute(element.getAttribute("ServiceActivityInstructionKey")), "String");

		} else if (!isVoid(element.getAttribute("ServiceActivityKey")) || !isVoid(element.getAttribute("InstructionType")) || !isVoid(element.getAttribute("SequenceNo"))) {
			// All three columns are bound even when only one attribute was given, so missing
			// attributes take whatever fixKeyAttribute or getLongAttribute yields for them. For
			// example, ServiceActivityKey S1, InstructionType T and SequenceNo 2 bind S1, T and 2
			// in that order.
			whereClause = " WHERE (" + getTableCode() + ".SERVICE_ACTIVITY_KEY = ? AND " + getTableCode() + ".INSTRUCTION_TYPE = ? AND " + getTableCode() + ".SEQUENCE_NO = ?)";
			int count = 3;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ServiceActivityKey", fixKeyAttribute(element.getAttribute("ServiceActivityKey")), "String");
			arr[count++] = new YFCAttrType("InstructionType", fixKeyAttribute(element.getAttribute("InstructionType")), "String");
			arr[count++] = new YFCAttrType("SequenceNo", element.getLongAttribute("SequenceNo"), "long");

		}

		// Neither key form is present, so no query runs and null is returned.
		if (whereClause == null) {
			return null;
		}

		// SelectMethod chooses locking. Absent or NONE reads without forUpd, NO_WAIT and WAIT both
		// set forUpd and differ only in wait, and any other value throws YCP0450.
		String selectMethod = element.getAttribute("SelectMethod");
		if (selectMethod != null && !"NONE".equals(selectMethod)) {

			if ("NO_WAIT".equals(selectMethod)) {
				return (YFS_Service_Activity_Instruction) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
			} else if ("WAIT".equals(selectMethod)) {
				return (YFS_Service_Activity_Instruction) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
			} else {
				throw new YFCException("YCP0450");
			}
		} else {
			return (YFS_Service_Activity_Instruction) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
		}
	}

    public void insert(YFCDBContext ctx, YFCEntity aDBObject)
    throws YFCDBException {
        insert(ctx, (YFS_Service_Activity_InstructionBase) aDBObject);
    }

	public void insert(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
		throws YFCDBException
	{
		// Key generation runs before updateHangoffRecursive and the entity's insertNoKeyGen, so
		// both see the final key.
		processKeyForInsert(ctx, aDBObject);
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
		updateHangoffRecursive(ctx, aDBObject);
	    aDBObject.insertNoKeyGen();	
	}

	private void processKeyForInsert(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
	{

		// A void key gets a new value from getKey, and both timestamps are set to the database
		// date. A caller-supplied key keeps whatever timestamps the entity already carries.
		if(isVoid(aDBObject.getService_Activity_Instruction_Key())) {			aDBObject.setService_Activity_Instruction_Key(getKey(ctx,getTableName()));			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));			aDBObject.setModifyts( YTimestamp.newTimestamp(ctx.getDBDate().getTime()));		}
	}


	/**
	 * Replaces null strings with a single space and null timestamps with the database date. A null
	 * key becomes " " here only if processKeyForInsert did not already assign one.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Service_Activity_InstructionBase obj) {
		if(obj.service_Activity_Instruction_Key == null)		{			obj.service_Activity_Instruction_Key = " ";		}		if(obj.service_Activity_Key == null)		{			obj.service_Activity_Key = " ";		}		if(obj.sequence_No == 0)		{			obj.sequence_No = 0;		}		if(obj.instruction_Text == null)		{			obj.instruction_Text = " ";		}		if(obj.instruction_Type == null)		{			obj.instruction_Type = " ";		}		if(obj.instruction_Url == null)		{			obj.instruction_Url = " ";		}		if(obj.instruction_Usage == null)		{			obj.instruction_Usage = " ";		}		if(obj.lockid == 0)		{			obj.lockid = 0;		}		if(obj.createts == null)		{			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());		}		if(obj.modifyts == null)		{			obj.modifyts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime());		}		if(obj.createuserid == null)		{			obj.createuserid = " ";		}		if(obj.modifyuserid == null)		{			obj.modifyuserid = " ";		}		if(obj.createprogid == null)		{			obj.createprogid = " ";		}		if(obj.modifyprogid == null)		{			obj.modifyprogid = " ";		}
	}
	
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
		throws YFCDBException
	{
		// The insert is refused with YCP0440 when suppressHistory(ctx, "insert") returns true.
		if (suppressHistory(ctx, "insert" )) {
			throw new YFCException("YCP0440");
		}	
		// preInsert fills housekeeping fields and defaults before the BEFORE extension runs.
		// Binding happens later, at setValuesOnInsertPreparedStatement, so changes an extension
		// makes to the entity are what gets written.
		preInsert(ctx, aDBObject);
		if (!DISABLE_EXTENSIONS)
		{
		   YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString(); 
		startTimer("YFS_Service_Activity_InstructionDBHome.insert");
		// The log text may be built up front. If it comes back null, the catch block builds it
		// after a failure with the true argument.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		java.sql.PreparedStatement pstmt = null;
		try
		{
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			// Exactly one row must be inserted; any other count throws YFC0011 with the statement
			// text attached.
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1)
			{
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is ["+insertStmt+"]");
				throw yex;
			}
			// Flags are reset and postInsert runs only after a successful insert. The AFTER
			// extension below is likewise skipped on any exception.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);
		}
		catch (SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			// build the log after the failure if it was not built before the insert
			if(sqlLog == null){
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}

			dbex.setSqlStatement(sqlLog);
			throw dbex;
		}
		finally
		{
			endTimer("YFS_Service_Activity_InstructionDBHome.insert",insertStmt);
			// The timer is stopped and the statement closed on every path, including the
			// exceptions thrown above.
			closeStatement(pstmt);
		}
		if (!DISABLE_EXTENSIONS)
		{
		   YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
		}
	}

	@Override
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity)
	{
	// Renders the INSERT with literal values for logging only. Strings are quoted after
	// fixDBStringForPS, numbers are written as is, and void timestamps use the null timestamp's
	// string. The executed statement is the placeholder form from
	// getInsertPreparedStatementString.
	YFS_Service_Activity_InstructionBase aDBObject = (YFS_Service_Activity_InstructionBase) entity;
	StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment())
		.append(" INTO ").append(getTableName())
		.append("(SERVICE_ACTIVITY_INSTR_KEY,SERVICE_ACTIVITY_KEY,SEQUENCE_NO,INSTRUCTION_TEXT,INSTRUCTION_TYPE,INSTRUCTION_URL,INSTRUCTION_USAGE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");   istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.service_Activity_Instruction_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.service_Activity_Key)).append("'");
		istmt.append(",").append(aDBObject.sequence_No);
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.instruction_Text)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.instruction_Type)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.instruction_Url)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.instruction_Usage)).append("'");
		istmt.append(",").append(aDBObject.lockid);
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts)?YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts)?YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append("  ) ");
		return istmt.toString();
	}


	protected String getInsertPreparedStatementString()
	{
		// This column order fixes the parameter positions: setValuesOnInsertPreparedStatement
		// binds 1 to 14 in exactly this order. Adding or moving a column requires changing both
		// places together.
		String insertStmt =	"INSERT  " + getSQLComment() + "  INTO " + getTableName()
				+ "(SERVICE_ACTIVITY_INSTR_KEY,SERVICE_ACTIVITY_KEY,SEQUENCE_NO,INSTRUCTION_TEXT,INSTRUCTION_TYPE,INSTRUCTION_URL,INSTRUCTION_USAGE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"   ;
		return insertStmt;
	}

	protected java.sql.PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx)
		throws java.sql.SQLException
	{
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
	{



		// A housekeeping value is kept only if its change flag is set and it is not void. Flag
		// indexes 10 to 13 are CREATEUSERID, MODIFYUSERID, CREATEPROGID and MODIFYPROGID. A
		// caller-set Createuserid of U1 stays U1, while an unset or blank one takes
		// ctx.getUserID().
		if (!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.modifyuserid)) 
		{
			aDBObject.setModifyuserid(ctx.getUserID()); 
		}


		if (!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.createuserid )) 
		{
			aDBObject.setCreateuserid (ctx.getUserID());
		}



		if (!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.modifyprogid )) 
		{
			aDBObject.setModifyprogid (ctx.getProgID());
		}



		if (!aDBObject.flags.get(12) || YFCCommon.isVoid(aDBObject.createprogid )) 
		{
			aDBObject.setCreateprogid (ctx.getProgID());
		}


		// LOCKID is reset to 0 here, whatever value the entity held.
		aDBObject.setLockid( 0);
	}

	/**
	 * Housekeeping runs first, so null user and program ids are filled from the context before
	 * setDefaults and setStringDefaults would turn them into a single space.
	 */
	private void preInsert(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject) {		setDBHouseKeepingFieldsForInsert( ctx,  aDBObject);		setDefaults(ctx, aDBObject);		setStringDefaults(aDBObject);		setNumberDefaults(aDBObject);
	}

	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		// Prepares an entity for a batch insert with the same key generation and field filling
		// that insert and insertNoKeyGen perform.
		YFS_Service_Activity_InstructionBase aDBObject = (YFS_Service_Activity_InstructionBase) entity;		processKeyForInsert(ctx, aDBObject);		preInsert(ctx,aDBObject);
	}

	protected void setValuesOnInsertPreparedStatement(java.sql.PreparedStatement pstmt, YFCEntity entity)
		throws java.sql.SQLException
	{
		YFS_Service_Activity_InstructionBase aDBObject = (YFS_Service_Activity_InstructionBase)entity;
		pstmt.setString(1, fixDBStringForPS(aDBObject.service_Activity_Instruction_Key,false));
		pstmt.setString(2, fixDBStringForPS(aDBObject.service_Activity_Key,false));
		pstmt.setLong(3, aDBObject.sequence_No);
		pstmt.setString(4, fixDBStringForPS(aDBObject.instruction_Text,false));
		pstmt.setString(5, fixDBStringForPS(aDBObject.instruction_Type,false));
		pstmt.setString(6, fixDBStringForPS(aDBObject.instruction_Url,false));
		pstmt.setString(7, fixDBStringForPS(aDBObject.instruction_Usage,false));
		pstmt.setLong(8, aDBObject.lockid);
		// A void timestamp is bound as the null timestamp rather than SQL NULL, so CREATETS and
		// MODIFYTS always receive a value.
		if(YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(9,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} else{
			pstmt.setTimestamp(9,new java.sql.Timestamp(aDBObject.createts.getTime()));
		}
		if(YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(10,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		} else{
			pstmt.setTimestamp(10,new java.sql.Timestamp(aDBObject.modifyts.getTime()));
		}
		pstmt.setString(11, fixDBStringForPS(aDBObject.createuserid,false));
		pstmt.setString(12, fixDBStringForPS(aDBObject.modifyuserid,false));
		pstmt.setString(13, fixDBStringForPS(aDBObject.createprogid,false));
		pstmt.setString(14, fixDBStringForPS(aDBObject.modifyprogid,false));
	}

	/**
	 * Fills only missing timestamps with the database date. Timestamps already set, including
	 * those from processKeyForInsert, are kept.
	 */
	protected void setDBDates(YFCDBContext ctx, YFS_Service_Activity_InstructionBase obj) {


		if (obj.createts == null)
		{
		    obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}


		if (obj.modifyts == null)
		{
		    obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setStringDefaults(YFS_Service_Activity_InstructionBase obj) {
		// give every null String attribute a single space value
		if(obj.service_Activity_Instruction_Key == null)		{				obj.service_Activity_Instruction_Key = " ";		}					if(obj.service_Activity_Key == null)		{				obj.service_Activity_Key = " ";		}								if(obj.instruction_Text == null)		{				obj.instruction_Text = " ";		}					if(obj.instruction_Type == null)		{				obj.instruction_Type = " ";		}					if(obj.instruction_Url == null)		{				obj.instruction_Url = " ";		}					if(obj.instruction_Usage == null)		{				obj.instruction_Usage = " ";		}							if(obj.createuserid == null)		{				obj.createuserid = " ";		}					if(obj.modifyuserid == null)		{				obj.modifyuserid = " ";		}					if(obj.createprogid == null)		{				obj.createprogid = " ";		}					if(obj.modifyprogid == null)		{				obj.modifyprogid = " ";		}
	}

	protected void setNumberDefaults(YFS_Service_Activity_InstructionBase obj) {			}

	public void updateRecursive(YFCDBContext ctx, YFS_Service_Activity_InstructionBase obj)
		throws YFCDBException
	{
            // A nested call for an entity already inside updateRecursive or updateHangoffRecursive
            // returns at once without writing.
            if (obj.updateInProgress || obj.updateHangoffInProgress)  
               return;

            try
            {		
                  obj.updateInProgress = true;		


                // A loaded parent service activity is saved first, and its key is then copied into
                // this entity. This row is therefore written with the parent's key as it stands
                // after the parent's save.
                if (obj.service_Activity != null)
                {
                    obj.service_Activity.updateRecursive();
                    obj.setService_Activity_Key(obj.service_Activity.getService_Activity_Key());
                }

                // New entities are inserted and existing ones updated. For an insert the context
                // is always set; for an update it is filled in only when missing.
                if(obj.isNewRecord()) {
                      obj.setDBContext(ctx);
                       obj.insert(); 
                } else {
                    if(obj.getDBContext() == null) {
                        obj.setDBContext(ctx);
                     }
                    obj.update();
                }

            }
            finally
            {
                // Cleared in finally, so a failed save does not leave the entity blocked from
                // later updateRecursive calls.
                obj.updateInProgress = false;
            }

	}
	
	final void basicUpdate(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
		throws YFCDBException
	{
		// A null newLockid makes update compute the next LOCKID from the entity's current one
		// through getNextLockId.
		this.update(ctx, aDBObject, null);
	}

	public void updateNoCheck(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
		throws YFCDBException
	{
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}
		// A lockid of -1 drops the LOCKID condition from the WHERE clause, so the row is updated
		// whatever its stored LOCKID. Unchanged entities return before that.
		aDBObject.setLockid( -1);
		this.update(ctx, aDBObject, null);
	}

	public void updateWithLockid(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
		throws YFCDBException
	{
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}

		// The WHERE clause checks the lock value the entity was loaded with, and the caller's
		// value becomes the new LOCKID. For example, loaded with 3 and then set to 7: lockid goes
		// back to 3, the row must still hold 3, and 7 is written. With no recorded old value, -1
		// drops the check.
		Long oldLockid = (Long)aDBObject.getOldValue("Lockid"), newLockid = aDBObject.getLockid();

		if (oldLockid == null)
			aDBObject.setLockid( -1);
		else
			aDBObject.setLockid( oldLockid);

		this.update(ctx, aDBObject, newLockid);
	}

	public void update(YFCDBContext ctx, YFCEntity aDBObject)
	throws YFCDBException
	{
		update(ctx, (YFS_Service_Activity_InstructionBase) aDBObject);    
	}
	
	public void update(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
		throws YFCDBException
	{
        if (aDBObject.getDBContext() == null) {
            aDBObject.setDBContext(ctx);
        }
		basicUpdate(ctx, aDBObject);
	}

	final void update(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject, Long newLockid)
		throws YFCDBException
	{
		// Mirrors insert: the update is refused with YCP0441 when suppressHistory(ctx, "update")
		// returns true.
		if (suppressHistory(ctx, "update" )) {
			throw new YFCException("YCP0441");
		}
		updateHangoffRecursive(ctx, aDBObject);
		// The null and unchanged checks come after updateHangoffRecursive, which itself returns on
		// null. An unchanged entity writes nothing and fires no extensions.
		if (aDBObject == null || !aDBObject.hasChanged()) {
			return;
		}
		// Modify user, program and timestamp are stamped from the context before the extensions
		// run and before the SET clause is built.
		aDBObject.setModifyprogid (ctx.getProgID());
		aDBObject.setModifyuserid (ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS)
		{
			invokeDataSecurityExtensions( ctx, "beforeUpdate", aDBObject );
		   YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
		}
		// -1 is the no-check marker set by updateNoCheck and updateWithLockid. Any other value is
		// compared with the row's LOCKID.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();

		// getPreparedStatementForUpdate fills two buffers in step: placeholders for execution and
		// literal values for the log. Both start with a comma, which deleteCharAt(0) removes
		// before the "update ... set" prefix is inserted. The LOCKID assignment is unconditional,
		// so neither buffer is empty.
		getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName()+ "  set ");

		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update " + getSQLComment() + " "+ getTableName()  + "  set ");

		updclauseLog.append(" WHERE ");

		// With lockidCheck the WHERE reads " LOCKID = ?  AND SERVICE_ACTIVITY_INSTR_KEY= ? ". If
		// only INSTRUCTION_TEXT and the three modify fields are flagged, the statement has seven
		// placeholders: INSTRUCTION_TEXT, new LOCKID, MODIFYTS, MODIFYUSERID, MODIFYPROGID, then
		// the old LOCKID and the key.
		if(lockidCheck){
			updclause.append(" LOCKID = ? ").append(" AND ");
			updclauseLog.append(" LOCKID = ? ").append(" AND ");

		}

		updclause.append("SERVICE_ACTIVITY_INSTR_KEY= ? ");
		updclauseLog.append("SERVICE_ACTIVITY_INSTR_KEY= ? ");

		String updateLog = updclauseLog.toString();

		startTimer("YFS_Service_Activity_InstructionDBHome.update");

		sqlLog(updateLog);

		java.sql.PreparedStatement pstmt = null;
		try
		{
			pstmt = prepareCall(ctx, updclause.toString());
			int euRetVal = 0;
			// Values are bound in the same order and under the same conditions under which
			// getPreparedStatementForUpdate appended placeholders. paramIndex advances only when a
			// value is bound, so any change to one list must be matched in the other.
			int paramIndex = 1;
		if (aDBObject.flags.get(1) && aDBObject.service_Activity_Key != null) { 
			pstmt.setString (paramIndex,fixDBStringForPS(aDBObject.service_Activity_Key,false));
			paramIndex++;
		}
		if (aDBObject.flags.get(2)) { 
			pstmt.setLong (paramIndex, aDBObject.sequence_No);
			paramIndex++;
		}
		if (aDBObject.flags.get(3) && aDBObject.instruction_Text != null) { 
			pstmt.setString (paramIndex,fixDBStringForPS(aDBObject.instruction_Text,false));
			paramIndex++;
		}
		if (aDBObject.flags.get(4) && aDBObject.instruction_Type != null) { 
			pstmt.setString (paramIndex,fixDBStringForPS(aDBObject.instruction_Type,false));
			paramIndex++;
		}
		if (aDBObject.flags.get(5) && aDBObject.instruction_Url != null) { 
			pstmt.setString (paramIndex,fixDBStringForPS(aDBObject.instruction_Url,false));
			paramIndex++;
		}
		if (aDBObject.flags.get(6) && aDBObject.instruction_Usage != null) { 
			pstmt.setString (paramIndex,fixDBStringForPS(aDBObject.instruction_Usage,false));
			paramIndex++;
		}
			// The new LOCKID is computed again from the same lockid, giving the value shown in the
			// log. It is passed to fireLockIdChange before the statement executes.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid;
			pstmt.setLong(paramIndex, lock);
			paramIndex++;
			aDBObject.fireLockIdChange(lock);
		if (aDBObject.flags.get(9)) { 
			// A void modifyts is bound as the null timestamp, but only when it is non-null.
			// getPreparedStatementForUpdate adds the MODIFYTS placeholder only for a non-null
			// value.
			if (YFCCommon.isVoid(aDBObject.modifyts)) {
				if (aDBObject.modifyts != null) {
					pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
					paramIndex++;
				}
			}else{
				pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
				paramIndex++;
			}
		}
		if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) { 
			pstmt.setString (paramIndex,fixDBStringForPS(aDBObject.modifyuserid,false));
			paramIndex++;
		}
		if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) { 
			pstmt.setString (paramIndex,fixDBStringForPS(aDBObject.modifyprogid,false));
			paramIndex++;
		}
             // The old LOCKID is bound after the SET values and then the key, matching the WHERE
             // order of LOCKID before key.
             if(lockidCheck) {
			pstmt.setLong(paramIndex++, aDBObject.lockid);
		}
			setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.service_Activity_Instruction_Key,false,true);
			euRetVal = pstmt.executeUpdate();
			// A count other than one throws YFC0009, for instance when no row with this key still
			// holds the expected LOCKID. The change flags and lockid are then left as they were.
			if (euRetVal != 1)
			{
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is ["+updateLog+"]");
				throw yex;
			}
			// On success the change flags are cleared and the entity takes the LOCKID just
			// written, so a following update checks against that value.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		}
		catch (SQLException ex)
		{
			// SQL errors are wrapped by getYFCException with the logged statement text attached.
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		}
		finally
		{
			endTimer("YFS_Service_Activity_InstructionDBHome.update",updateLog);
			closeStatement(pstmt);
		}
		if (!DISABLE_EXTENSIONS)
		{
		   YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
		}
	}

	public int updateWithWhere(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject, PLTQueryBuilder pltQryBuilder)
		throws YFCDBException
	{

		// Defaults forceLockid to false, which increments LOCKID in SQL instead of writing the
		// entity's value.
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	public int updateWithWhere(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid)
		throws YFCDBException
	{
		if (suppressHistory(ctx, "updateWithWhere" )) {
			throw new YFCException("YCP0441");
		}
		// Works on a clone of the caller's builder; the data-security extension below receives the
		// clone, not the caller's instance.
		if(pltQryBuilder != null){
			pltQryBuilder = pltQryBuilder.clone();
		}
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject == null || (!aDBObject.hasChanged())) {
			return 0;
		}
		aDBObject.setModifyprogid (ctx.getProgID());
		aDBObject.setModifyuserid (ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS)
		{
			invokeDataSecurityExtensions( ctx, "beforeUpdateWithWhere", pltQryBuilder );
		}
		boolean lockidCheck = aDBObject.getLockid() != -1;
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;

		int euRetVal = 0;
		// Unlike update, values go into the SET text as quoted literals via fixDBString. An empty
		// string is written as a single space, so '' becomes ' '.
		if (aDBObject.flags.get(1) && aDBObject.service_Activity_Key != null) {
			updclause.append(",SERVICE_ACTIVITY_KEY = ");
			updclause.append('\'');
			if (aDBObject.service_Activity_Key.length() != 0)
				updclause.append(fixDBString(aDBObject.service_Activity_Key,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(2)) {
			updclause.append(",SEQUENCE_NO = ");
			updclause.append(aDBObject.sequence_No);
		}
		if (aDBObject.flags.get(3) && aDBObject.instruction_Text != null) {
			updclause.append(",INSTRUCTION_TEXT = ");
			updclause.append('\'');
			if (aDBObject.instruction_Text.length() != 0)
				updclause.append(fixDBString(aDBObject.instruction_Text,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(4) && aDBObject.instruction_Type != null) {
			updclause.append(",INSTRUCTION_TYPE = ");
			updclause.append('\'');
			if (aDBObject.instruction_Type.length() != 0)
				updclause.append(fixDBString(aDBObject.instruction_Type,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(5) && aDBObject.instruction_Url != null) {
			updclause.append(",INSTRUCTION_URL = ");
			updclause.append('\'');
			if (aDBObject.instruction_Url.length() != 0)
				updclause.append(fixDBString(aDBObject.instruction_Url,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(6) && aDBObject.instruction_Usage != null) {
			updclause.append(",INSTRUCTION_USAGE = ");
			updclause.append('\'');
			if (aDBObject.instruction_Usage.length() != 0)
				updclause.append(fixDBString(aDBObject.instruction_Usage,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		// With forceLockid the entity's lockid is written as is, and only if its LOCKID flag (7)
		// is set. Otherwise each matched row gets its own LOCKID + 1 in SQL.
		if(forceLockid){
			if (aDBObject.flags.get(7)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}
		} else{
			updclause.append(",LOCKID = LOCKID + 1");
		}
		if (aDBObject.flags.get(9) && aDBObject.modifyts != null) {
				updclause.append(",MODIFYTS = ").append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\'');
			if (aDBObject.modifyuserid.length() != 0)
				updclause.append(fixDBString(aDBObject.modifyuserid,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\'');
			if (aDBObject.modifyprogid.length() != 0)
				updclause.append(fixDBString(aDBObject.modifyprogid,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		// Removes the comma before the first assignment, as in update.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update " + getSQLComment() + " " + getTableName()+ "  set ");

		// With a null or void builder no WHERE text is appended, and the update applies to every
		// row of the table. Otherwise the builder's values are bound to its placeholders.
		if(!YFCCommon.isVoid(pltQryBuilder)){
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}

		startTimer("YFS_Service_Activity_InstructionDBHome.update");
		sqlLog(updclause);
		java.sql.PreparedStatement pstmt = null;
		try
		{
			pstmt = prepareCall(ctx, updclause.toString());
			if(!YFCCommon.isVoid(pltQryBuilder)){
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			// Returns the affected-row count as is. Unlike update, there is no exactly-one-row
			// check and no LOCKID condition added here.
			euRetVal = pstmt.executeUpdate();
			aDBObject.setFlags(false);
		}
		catch (SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		}
		finally
		{
			endTimer("YFS_Service_Activity_InstructionDBHome.update",updclause.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	public void deleteNoCheck(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
		throws YFCDBException
	{
		// -1 removes the LOCKID condition, so the row is deleted by key alone.
		aDBObject.setLockid( -1);
		delete(ctx, aDBObject, true);
	}

	public void delete(YFCDBContext ctx, YFCEntity aDBObject)
		throws YFCDBException
	{
		delete(ctx, (YFS_Service_Activity_InstructionBase) aDBObject);
	}
	
	public void delete(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject) {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		basicDelete(ctx, aDBObject);
	}

	/**
	 * Performs the keyed DELETE. purge and deleteNoCheck call it directly, while delete(ctx, obj)
	 * goes through basicDelete, which first invokes the data-security extension.
	 */
	public void delete(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject, boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment())
				.append("  FROM ").append(getTableName()).append(" WHERE ");

		// The statement prefix is built before this YCP0442 check, but nothing executes if
		// suppressHistory refuses.
		if (suppressHistory(ctx, "delete" )) {
			throw new YFCException("YCP0442");
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid() != -1;

		if(lockidCheck){
        	deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("SERVICE_ACTIVITY_INSTR_KEY= ? ");
		java.sql.PreparedStatement stmt = null;
		try {
			startTimer("YFS_Service_Activity_InstructionDBHome.delete");
			sqlLog(deleteStmt);
		    stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;

        	if(lockidCheck) {
		        stmt.setLong	 (parameterIndex++, aDBObject.getLockid());
			}
			
			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.service_Activity_Instruction_Key,false,true);

		    // Exactly one row must be removed. Zero, as when LOCKID no longer matches, throws
		    // YFC0010.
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
			endTimer("YFS_Service_Activity_InstructionDBHome.delete",deleteStmt.toString());
			closeStatement(stmt);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
		}
	}
	
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
		}

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions( ctx, "beforeDeleteWithWhere", pltQryBuilder );
		}

		StringBuffer deleteStmt =  new StringBuffer("DELETE ").append(getSQLComment())
			.append("  FROM ").append(getTableName());

	    deleteStmt.append(" ");

		// With a null or void builder the statement has no WHERE clause and deletes every row of
		// the table.
		if(!YFCCommon.isVoid(pltQryBuilder)){
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause())); 
		}
		

		// This refusal check comes after the data-security extension has already been invoked on
		// the builder.
		if (suppressHistory(ctx, "deleteWithWhere" )) {
			throw new YFCException("YCP0442");
		}
		java.sql.PreparedStatement pstmt = null;
		int euRetVal = 0;
		try
		{
			startTimer("YFS_Service_Activity_InstructionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			if(!YFCCommon.isVoid(pltQryBuilder)){
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			// Returns the number of rows deleted; zero is not treated as an error here.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		}
		finally
		{
			endTimer("YFS_Service_Activity_InstructionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * Runs the beforeDelete data-security extension unless DISABLE_EXTENSIONS is set, then
	 * performs the keyed delete.
	 */
	final void basicDelete(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject) throws YFCDBException {		if (!DISABLE_EXTENSIONS) 		{			invokeDataSecurityExtensions( ctx, "beforeDelete", aDBObject );		}
		delete(ctx, aDBObject, true);
	}

	public void purge(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject) {
		// Same keyed delete with lock check and extension points, but reached without the
		// data-security extension.
		delete(ctx, aDBObject, false);
	}

	
	public void deleteRecursive(YFCDBContext ctx, YFS_Service_Activity_InstructionBase obj)
		throws YFCDBException
	{
		try
		{
		    // Attaches ctx if the entity has none, then hands over to the entity's own delete.
		    if(obj.getDBContext() == null) {
		        obj.setDBContext(ctx);
		    }
		    obj.delete();
		}
		finally
		{
		}
	}

	public void resetCache(YFCDBContext ctx) {

	}

	/**
	 * Appends ", COLUMN = ? " to updclause for each changed updatable column, and the same
	 * assignment with its literal value to updclauseLog. The key and the three CREATE columns
	 * never appear, so update cannot change them. The logged LOCKID is newLockid when given, else
	 * getNextLockId's result.
	 */
	private void getPreparedStatementForUpdate(YFS_Service_Activity_InstructionBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
				
								if (aDBObject.flags.get(1) && aDBObject.service_Activity_Key != null) { 
					updclause.append(",SERVICE_ACTIVITY_KEY = ? ");
					updclauseLog.append(",SERVICE_ACTIVITY_KEY = ");
					updclauseLog.append('\'');
					if (aDBObject.service_Activity_Key.length() != 0)
						updclauseLog.append(fixDBString(aDBObject.service_Activity_Key,false));
					else
						updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if (aDBObject.flags.get(2)) { 
					updclause.append(",SEQUENCE_NO = ? ");
					updclauseLog.append(",SEQUENCE_NO = ");
					updclauseLog.append(aDBObject.sequence_No);
				}
				if (aDBObject.flags.get(3) && aDBObject.instruction_Text != null) { 
					updclause.append(",INSTRUCTION_TEXT = ? ");
					updclauseLog.append(",INSTRUCTION_TEXT = ");
					updclauseLog.append('\'');
					if (aDBObject.instruction_Text.length() != 0)
						updclauseLog.append(fixDBString(aDBObject.instruction_Text,false));
					else
						updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if (aDBObject.flags.get(4) && aDBObject.instruction_Type != null) { 
					updclause.append(",INSTRUCTION_TYPE = ? ");
					updclauseLog.append(",INSTRUCTION_TYPE = ");
					updclauseLog.append('\'');
					if (aDBObject.instruction_Type.length() != 0)
						updclauseLog.append(fixDBString(aDBObject.instruction_Type,false));
					else
						updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if (aDBObject.flags.get(5) && aDBObject.instruction_Url != null) { 
					updclause.append(",INSTRUCTION_URL = ? ");
					updclauseLog.append(",INSTRUCTION_URL = ");
					updclauseLog.append('\'');
					if (aDBObject.instruction_Url.length() != 0)
						updclauseLog.append(fixDBString(aDBObject.instruction_Url,false));
					else
						updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if (aDBObject.flags.get(6) && aDBObject.instruction_Usage != null) { 
					updclause.append(",INSTRUCTION_USAGE = ? ");
					updclauseLog.append(",INSTRUCTION_USAGE = ");
					updclauseLog.append('\'');
					if (aDBObject.instruction_Usage.length() != 0)
						updclauseLog.append(fixDBString(aDBObject.instruction_Usage,false));
					else
						updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				updclause.append(",LOCKID = ? ");
				long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid;
				updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
				if (aDBObject.flags.get(9) && aDBObject.modifyts != null) { 
					updclause.append(",MODIFYTS = ? ");
					updclauseLog.append(",MODIFYTS = ");
					updclauseLog.append(formatTimestamp(aDBObject.modifyts));
				}
				if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) { 
					updclause.append(",MODIFYUSERID = ? ");
					updclauseLog.append(",MODIFYUSERID = ");
					updclauseLog.append('\'');
					if (aDBObject.modifyuserid.length() != 0)
						updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
					else
						updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
				if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) { 
					updclause.append(",MODIFYPROGID = ? ");
					updclauseLog.append(",MODIFYPROGID = ");
					updclauseLog.append('\'');
					if (aDBObject.modifyprogid.length() != 0)
						updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
					else
						updclauseLog.append(' ');
					updclauseLog.append('\'');
				}
	}

	/* This entity has no hangoff objects; only the in-progress flag is toggled. */
	
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Service_Activity_InstructionBase obj)
		throws YFCDBException
	{
		if (obj == null || obj.updateHangoffInProgress)  
		return;

		try
		{		
			obj.updateHangoffInProgress = true;		


		}
		finally
		{
			obj.updateHangoffInProgress = false;
		}

	}

	
	public void addToBatch(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
    	throws YFCDBException
	{
		// push a partition on the pool resolver for this table
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try
		{
			// The TableName fact is added inside the pushed partition. popPartition in finally
			// removes that partition even when batching throws.
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx, aDBObject);
		}
		finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}
	
	private void internal_addToBatch(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject)
		throws YFCDBException
	{
		// counter is the batch size: once that many rows are queued on one statement, they execute
		// together.
		int counter = getBatchSize(ctx);
		int count = 0;
		// Modify fields are stamped from the context for every batched row, before the statement
		// text and bind values are derived.
		aDBObject.setModifyprogid (ctx.getProgID());
		aDBObject.setModifyuserid (ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		// The statement text doubles as the batch key. Rows changing the same set of columns
		// produce identical text and share one PreparedStatement and counter, kept per table name
		// in ctx.getMapForBatchUpdate().
		String updstmt = getPreparedStatement(ctx, aDBObject);
		java.sql.PreparedStatement pstmt = null;
		
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		if(YFCCommon.isVoid(entityMap)){
			entityMap = new HashMap();
		}
		// An existing helper supplies the open statement and how many rows it already holds. A new
		// helper starts empty, and a statement is prepared below with count 0.
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if(!YFCCommon.isVoid(helper)) {
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}
		if(YFCCommon.isVoid(pstmt)) {
			try{
				count = 0;
				pstmt = prepareCall(ctx, updstmt);
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}
		try{
			List clobList = null;
			List blobList = null;
			int flagCount = 0;
			
		// Binds SET values in getPreparedStatement's order. flagCount is both the parameter index
		// and the running count, advancing only for columns whose placeholder was appended.
		if (aDBObject.flags.get(1) && aDBObject.service_Activity_Key != null) {
 			flagCount++;
				if (aDBObject.service_Activity_Key.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.service_Activity_Key, false, true);
					else
						pstmt.setString(flagCount, " "); 
			}
			if (aDBObject.flags.get(2)) {
 				flagCount++;
				pstmt.setDouble(flagCount, aDBObject.sequence_No);
			}
			if (aDBObject.flags.get(3) && aDBObject.instruction_Text != null) {
 				flagCount++;
				if (aDBObject.instruction_Text.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.instruction_Text, false, false);
					else
						pstmt.setString(flagCount, " "); 
			}
			if (aDBObject.flags.get(4) && aDBObject.instruction_Type != null) {
 				flagCount++;
				if (aDBObject.instruction_Type.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.instruction_Type, false, false);
					else
						pstmt.setString(flagCount, " "); 
			}
			if (aDBObject.flags.get(5) && aDBObject.instruction_Url != null) {
 				flagCount++;
				if (aDBObject.instruction_Url.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.instruction_Url, false, false);
					else
						pstmt.setString(flagCount, " "); 
			}
			if (aDBObject.flags.get(6) && aDBObject.instruction_Usage != null) {
 				flagCount++;
				if (aDBObject.instruction_Usage.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.instruction_Usage, false, false);
					else
						pstmt.setString(flagCount, " "); 
			}
			// The new LOCKID from getNextLockId goes into the SET part. The WHERE part at the end
			// takes the entity's lockid field.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount++;
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);
			if (aDBObject.flags.get(8) && aDBObject.createts != null) {
 				flagCount++;
						pstmt.setTimestamp(flagCount, aDBObject.createts);
			}
			if (aDBObject.flags.get(9) && aDBObject.modifyts != null) {
 				flagCount++;
						pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			}
			if (aDBObject.flags.get(10) && aDBObject.createuserid != null) {
 				flagCount++;
				if (aDBObject.createuserid.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
					else
						pstmt.setString(flagCount, " "); 
			}
			if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) {
 				flagCount++;
				if (aDBObject.modifyuserid.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
					else
						pstmt.setString(flagCount, " "); 
			}
			if (aDBObject.flags.get(12) && aDBObject.createprogid != null) {
 				flagCount++;
				if (aDBObject.createprogid.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
					else
						pstmt.setString(flagCount, " "); 
			}
			if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) {
 				flagCount++;
				if (aDBObject.modifyprogid.length() != 0)
						setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
					else
						pstmt.setString(flagCount, " "); 
			}
			flagCount++;
			// WHERE values come last, the primary key and then LOCKID, matching
			// "SERVICE_ACTIVITY_INSTR_KEY= ? AND LOCKID= ?".
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(),false,true);
			flagCount++;
			pstmt.setString (flagCount,String.valueOf(aDBObject.lockid));

			pstmt.addBatch();
			// With a batch size of 3, the first two rows leave count at 1 and 2. The third makes
			// it 3, runs executeBatch and resets count to 0. Rows short of a full batch stay
			// queued on the statement stored in the helper.
			if(counter == (++count)) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			// The helper, with its statement and count, is written back into the per-table map,
			// and that map into the context, so the next call with the same text continues this
			// batch.
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		}catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
	}

	/**
	 * Builds the update statement text used for batch updates.
	 */
	private String getPreparedStatement(YFCDBContext ctx, YFS_Service_Activity_InstructionBase aDBObject) {
		java.sql.PreparedStatement pstmt = null;
		// Uses the same column conditions, in the same order, as the binds in internal_addToBatch.
		// Unlike update, this text also lists CREATETS, CREATEUSERID and CREATEPROGID when their
		// flags are set.
		StringBuffer stmt = new StringBuffer();
		if (aDBObject.flags.get(1) && aDBObject.service_Activity_Key != null) { 
			stmt.append(",SERVICE_ACTIVITY_KEY = ? ");
		}
		if (aDBObject.flags.get(2)) { 
			stmt.append(",SEQUENCE_NO = ? ");
		}
		if (aDBObject.flags.get(3) && aDBObject.instruction_Text != null) { 
			stmt.append(",INSTRUCTION_TEXT = ? ");
		}
		if (aDBObject.flags.get(4) && aDBObject.instruction_Type != null) { 
			stmt.append(",INSTRUCTION_TYPE = ? ");
		}
		if (aDBObject.flags.get(5) && aDBObject.instruction_Url != null) { 
			stmt.append(",INSTRUCTION_URL = ? ");
		}
		if (aDBObject.flags.get(6) && aDBObject.instruction_Usage != null) { 
			stmt.append(",INSTRUCTION_USAGE = ? ");
		}
		// LOCKID is always assigned, so the buffer is never empty and deleteCharAt(0) always
		// removes a comma. With only INSTRUCTION_TEXT changed, the text is "update ... set
		// INSTRUCTION_TEXT = ? ,LOCKID = ?  WHERE SERVICE_ACTIVITY_INSTR_KEY= ? AND LOCKID= ?".
		stmt.append(",LOCKID = ? ");
		if (aDBObject.flags.get(8) && aDBObject.createts != null) { 
			stmt.append(",CREATETS = ? ");
		}
		if (aDBObject.flags.get(9) && aDBObject.modifyts != null) { 
			stmt.append(",MODIFYTS = ? ");
		}
		if (aDBObject.flags.get(10) && aDBObject.createuserid != null) { 
			stmt.append(",CREATEUSERID = ? ");
		}
		if (aDBObject.flags.get(11) && aDBObject.modifyuserid != null) { 
			stmt.append(",MODIFYUSERID = ? ");
		}
		if (aDBObject.flags.get(12) && aDBObject.createprogid != null) { 
			stmt.append(",CREATEPROGID = ? ");
		}
		if (aDBObject.flags.get(13) && aDBObject.modifyprogid != null) { 
			stmt.append(",MODIFYPROGID = ? ");
		}
		stmt.deleteCharAt(0);
		stmt.insert(0, "update " + getSQLComment() + " "+ getTableName()  + "  set ");
		stmt.append(" WHERE ");
		stmt.append("SERVICE_ACTIVITY_INSTR_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}

}
