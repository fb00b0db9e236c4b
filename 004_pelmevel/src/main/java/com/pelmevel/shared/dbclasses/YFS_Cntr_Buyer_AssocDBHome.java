/*
 * Reads and writes rows of the YFS_CNTR_BUYER_ASSOC table, which links an item key to a buyer
 * organization code with an include value and audit columns. A single instance is created and
 * registered with the base class when the class loads. Reads pass through the many
 * selectWithWhere, listWithWhere and selectWithPK overloads down to base-class query methods, and
 * rows become entities through getColumns and getObjectFromRS. Conditions can also be built from
 * an XML element, as SQL text or as a parameterised PLTQueryBuilder, and joined to a YFS_ITEM
 * node. Writes follow one sequence: a suppressHistory check, audit and default values, a BEFORE
 * extension point, a prepared statement that must touch exactly one row, flag reset, then an AFTER
 * extension point. Optimistic locking uses the LOCKID column, and a lockid of -1 turns the check
 * off. The entity's change bits, indexed by column position from 0 for the key to 10 for
 * modifyprogid, decide which columns an update writes.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc;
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

import java.io.InputStream;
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

/*
 * DB class for the YFS_CNTR_BUYER_ASSOC table.
 */
 
 public class YFS_Cntr_Buyer_AssocDBHome extends YFCEntityDBHome{

	 /**
	  * The singleton that getInstance returns. setInstance can replace it, but the static block
	  * below registers whatever instance exists when the class is initialised, so a later
	  * replacement changes only what getInstance returns.
	  */
	 protected static YFS_Cntr_Buyer_AssocDBHome _instance = new YFS_Cntr_Buyer_AssocDBHome();
	 public static void setInstance(YFS_Cntr_Buyer_AssocDBHome val) { _instance = val; }
	 public static YFS_Cntr_Buyer_AssocDBHome getInstance(){ return _instance;}

	static {
		// Runs once at class initialisation and registers this home with the base class under the
		// table code.
		setBaseDBHomeInstance("YFS_CNTR_BUYER_ASSOC", getInstance());
	}

	/**
	 * Attribute names of the six audit columns. listWithWhereWithoutHKFields passes this set as
	 * the exclusion list, so those columns are left out of the fetch.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<>();

	static {
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}

	/**
	 * Returned by getSupportedTableTypes. It holds one entry, so this table declares only the
	 * MASTER type.
	 */
	private static final String[] supportedTableTypes = { "MASTER"	};

	/**
	 * Extension-point ids passed to YFCExtensionPointRegistry. The BEFORE hooks run after the
	 * audit and default values are set and before any statement is built or bound, so the SQL
	 * picks up any change a hook makes to the entity.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Cntr_Buyer_AssocDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Cntr_Buyer_AssocDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Cntr_Buyer_AssocDBHome.BEFORE_DB_DELETE";

	/**
	 * The AFTER hooks run only after the statement has succeeded and been closed. An exception
	 * thrown on the way skips them.
	 */
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Cntr_Buyer_AssocDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Cntr_Buyer_AssocDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Cntr_Buyer_AssocDBHome.AFTER_DB_DELETE";	

	/**
	 * Both listWithWhere overloads that take an order-by fall back to this value when the caller's
	 * value is void. Because it is null, they then append no ordering.
	 */
	public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the serialized attribute map from a resource resolved relative to this class's package
	 * and passes the stream to the base class. Only the singleton and any subclass instance run
	 * this.
	 */
	protected YFS_Cntr_Buyer_AssocDBHome()	{
		String attrMapSerFile = "YFS_Cntr_Buyer_AssocAttributeMap.ser";
		InputStream is = YFS_Cntr_Buyer_AssocDBHome.class.getResourceAsStream(attrMapSerFile);
		loadAttributes(is);
	}

	public String getTableCode() {
		return "YFS_CNTR_BUYER_ASSOC";
	}

	public String getTableName() {
		return "YFS_CNTR_BUYER_ASSOC";
	}

	protected boolean isKeyRandomized() {
		return false;
	}

	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}

	/**
	 * The key has a single column. That column is the only key term in the WHERE clauses of
	 * selectWithPK, update and delete.
	 */
	public String[] getPrimaryKeyAttrNames() {
		return new String[]{"CntrBuyerAssocKey" };
	}

	public boolean isEntityConfiguredForTS() {
		return false;
	}

	public String getEntityName(){
		return "Cntr_Buyer_Assoc";
	}

	/**
	 * Entities come from the dbi class's newInstance factory. getObjectFromRS uses the same
	 * factory, so every entity this home hands out has that runtime type.
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc.newInstance(ctx);
	}

	public String getXMLName() {
		return "CntrBuyerAssoc";
	}

	public String getListXMLName() {
		return "CntrBuyerAssocList";
	}

	public boolean isHistory() {
		return false;
	}

	/**
	 * Every selectWithWhere overload ends in one of two five-argument forms. When not given,
	 * forUpd and wait default to false and columns defaults to null. Those forms call the base
	 * selectEntityWithWhereClause and cast the result to the entity type.
	 */
	public YFS_Cntr_Buyer_Assoc selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException { 
		return selectWithWhere(ctx, aWhereClause, null); 
	}

	public YFS_Cntr_Buyer_Assoc selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns)
			throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	public YFS_Cntr_Buyer_Assoc selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	} 

	/**
	 * Terminal string form: passes its arguments to the base method unchanged.
	 */
	public YFS_Cntr_Buyer_Assoc selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd,
			boolean wait, Set columns) {
		return (YFS_Cntr_Buyer_Assoc) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}

	public YFS_Cntr_Buyer_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder)
			throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, null);
	}

	public YFS_Cntr_Buyer_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns)
			throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}

	public YFS_Cntr_Buyer_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd,
			boolean wait) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}

	/**
	 * Terminal builder form: the PLTQueryBuilder counterpart of the string form above.
	 */
	public YFS_Cntr_Buyer_Assoc selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd,
			boolean wait, Set columns) {
		return (YFS_Cntr_Buyer_Assoc) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
	}

	/**
	 * Uses DEFAULT_ORDER_BY when sOrderBy is void. Because that is null, only a value the caller
	 * supplies reaches the SQL. It is appended verbatim after one space. For example, " WHERE X"
	 * with "ORDER BY ITEM_KEY" becomes " WHERE X ORDER BY ITEM_KEY".
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows,
			Set columns) throws YFCDBException {
		String orderBy = sOrderBy;
		if (isVoid(orderBy))
		orderBy = DEFAULT_ORDER_BY;
		if(!YFCCommon.isVoid(orderBy))
		aWhereClause += ' ' + orderBy;
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
	}

	/**
	 * Switches the context to read-uncommitted for this one query and restores the saved level in
	 * finally, even when the query throws. level starts at -1, so if reading the current level
	 * fails, no reset is attempted.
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
	 * Creates a new raw ArrayList and has the list-filling overload add the matching entities to
	 * it.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}

	/**
	 * Terminal string form for lists: hands the arguments unchanged to the base
	 * listEntitiesWithWhereClause.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList,
			int aMaxRows) throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
	}

	/**
	 * When an order-by applies, it is appended to a new PLTQueryBuilder constructed from the
	 * caller's builder, not to the caller's builder itself. With no order-by, the caller's builder
	 * is passed on as it is.
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy,
			List aList, int aMaxRows, Set columns) throws YFCDBException {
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

	public List<YFS_Cntr_Buyer_Assoc> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
			throws YFCDBException {
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
	}

	/**
	 * Builder counterpart of the string form: creates a new list and has the filling overload
	 * populate it.
	 */
	public List<YFS_Cntr_Buyer_Assoc> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,
			Set columns) throws YFCDBException {
		List retVal = new ArrayList();
		listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);

		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
			throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}


	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
	}

	/**
	 * getColumnSetAfterExclusion turns the excluded names into the set of columns to fetch.
	 * Columns left out keep their loadedFlags bits clear on the entities that are returned.
	 */
	public List<YFS_Cntr_Buyer_Assoc> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			int aMaxRows, Set<String> columnsToExclude) {
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}

	/**
	 * The same query with the six audit columns from dbHouseKeepingColumns left out.
	 */
	public List<YFS_Cntr_Buyer_Assoc> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
			int aMaxRows) {
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}

	/**
	 * Builder counterpart of the string-based uncommitted read, with the same save, set and
	 * restore steps and the same -1 sentinel.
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

	/**
	 * The order of the loop test matters. rnum < aMaxRows is checked before rs.next(), so the
	 * cursor never moves past the last row taken. With aMaxRows 0, no row is read at all. Column
	 * names are resolved on the first row and reused for every later row. The loop also stops when
	 * add returns false. Example: aMaxRows 2 with 5 rows available adds 2 entities and leaves the
	 * cursor on the second row.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
		int rnum = 0;
		ResultSetMetaData rsmd = rs.getMetaData();
		boolean keepGoing = true;
		java.util.List<String> columnNames = null;
		while (rnum < aMaxRows && rs.next() && keepGoing) {
			if (columnNames == null) {
				columnNames = getColumns(rs.getMetaData());
			}
			keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
			rnum++;
		}
	}
 
	/**
	 * forUpdate is ignored. The result is the same as the two-argument form.
	 */
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
		com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc retVal = (com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc) this.getObjectFromRS(ctx, rs);
		return retVal;
	}

	/**
	 * The entity is marked as not new, so a later updateRecursive sends it to update rather than
	 * insert. The context's auditor, if there is one, is attached as a property-change listener.
	 * The fields are then assigned directly, not through setters.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
		YFS_Cntr_Buyer_AssocBase retVal = com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc.newInstance(ctx);
		retVal.setNewRecord(false);
		if (ctx.getAuditor() != null){
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		this.getObjectFromRS(ctx, rs, retVal);
		return (com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc) retVal;
	}

	/**
	 * The same as the two-argument form, except the caller passes in column names it has already
	 * resolved. getListFromRS does this so the metadata is not read again for every row.
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
		YFS_Cntr_Buyer_AssocBase retVal = com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc.newInstance(ctx);
		retVal.setNewRecord(false);
		if(ctx.getAuditor() != null){
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		this.getObjectFromRS(ctx, rs, retVal, colNames);
		return (com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc) retVal;
	}

	/**
	 * Resolves column names from the row's metadata on every call and then fills the given entity.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
		java.util.List colNames = getColumns(rs.getMetaData());
		getObjectFromRS(ctx, rs, o, colNames);
	}

	/**
	 * Compares column names by reference (==). This works only because getColumns interns each
	 * name, so a name list built any other way would match nothing. Each matched column sets its
	 * field and its loadedFlags bit: 0 key, 1 item key, 2 buyer org code, 3 include, 4 lockid, 5
	 * createts, 6 modifyts, 7 createuserid, 8 modifyuserid, 9 createprogid, 10 modifyprogid.
	 * Columns with other names are ignored. Strings are trimmed, so the single space that insert
	 * writes for an empty value comes back as "".
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
		YFS_Cntr_Buyer_AssocBase retVal = (YFS_Cntr_Buyer_AssocBase) o;
		for (int i=1; i <= colNames.size(); i++) {
			String colName = (String) colNames.get(i-1);
			if("CNTR_BUYER_ASSOC_KEY" == colName) {
				retVal.cntr_Buyer_Assoc_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			} else if("ITEM_KEY" == colName) {
				retVal.item_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} else if("BUYER_ORGANIZATION_CODE" == colName) {
				retVal.buyer_Organization_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
			} else if("INCLUDE" == colName) {
				retVal.include = rs.getString(i).trim();
				retVal.loadedFlags.set(3);
			} else if("LOCKID" == colName) {
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(4);
			} else if("CREATETS" == colName) {
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(5);
			} else if("MODIFYTS" == colName) {
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(6);
			} else if("CREATEUSERID" == colName) {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(7);
			} else if("MODIFYUSERID" == colName) {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(8);
			} else if("CREATEPROGID" == colName) {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(9);
			} else if("MODIFYPROGID" == colName) {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(10);
			} 
		}
	}

	/**
	 * Upper-cases and interns each name so getObjectFromRS can compare it by identity with its
	 * uppercase literals. A null name stays null and matches no column.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException{
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		String colName;
		for(int i=1; i <= colCount; i++) {
			colName = rsmd.getColumnName(i);
			colName = colName == null ? null : colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}

/**
 * Adds one helper call per column, in table order, each using AND as the joiner. notFirst is
 * passed through every call and the returned value is kept, so each later call knows whether a
 * condition has already been written. After the columns come the Intersect child's group and then
 * the advanced where clause.
 */
public String getWhereClause(YFCElement element, String tableCode) {
	StringBuffer sbuf = new StringBuffer();
	boolean notFirst = false;

	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Cntr_Buyer_Assoc_Key",
			"CntrBuyerAssocKey", element, "AND", "CNTR_BUYER_ASSOC_KEY",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key",
			"ItemKey", element, "AND", "ITEM_KEY",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Buyer_Organization_Code",
			"BuyerOrganizationCode", element, "AND", "BUYER_ORGANIZATION_CODE",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Include",
			"Include", element, "AND", "INCLUDE",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid",
			"Lockid", element, "AND", "LOCKID",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts",
			element, "AND", "CREATETS", false, false, notFirst);
	notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts",
			element, "AND", "MODIFYTS", false, false, notFirst);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid",
			"Createuserid", element, "AND", "CREATEUSERID",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid",
			"Modifyuserid", element, "AND", "MODIFYUSERID",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid",
			"Createprogid", element, "AND", "CREATEPROGID",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid",
			"Modifyprogid", element, "AND", "MODIFYPROGID",
			false, "null", false, notFirst, false, null, false);
	/*
	 * ====================================================================
	 * INTERSECT check
	 * ====================================================================
	 */
	YFCElement intersect = (YFCElement)element.getChildElement("Intersect");
	// The Intersect child contributes its own parenthesised OR group. The group is preceded by AND
	// when earlier conditions exist, and notFirst is then set.
	if (intersect != null) {
		String sIntersectWith = getIntersectingClause(intersect, tableCode);
		if (!isVoid(sIntersectWith)) {
			if (notFirst) sbuf.append(" AND ").append(sIntersectWith).append(" ");
			else {
				sbuf.append(" ").append(sIntersectWith).append(" ");
				notFirst = true;
			}
		}
	}
	
	/* 
	 * ====================================================================
	 * Advanced Where Clause
	 * ====================================================================
	 */
	addAdvancedWhereClause(sbuf, element, tableCode);

	// Parentheses are added only around text that is not empty. An element with no usable
	// attributes, no Intersect child and no advanced clause therefore gives an empty string.
	if (sbuf.length() > 0) {
		sbuf.insert(0, " ( ");
		sbuf.append(" ) ");
	}
	return sbuf.toString();
}

/**
 * Uses the same columns as getWhereClause but joins them with OR, and has no nested Intersect or
 * advanced clause. The non-empty result is wrapped in parentheses, so the caller can AND it in as
 * one term.
 */
public String getIntersectingClause(YFCElement element, String tableCode) {
	StringBuffer sbuf = new StringBuffer();
	boolean notFirst = false;

	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Cntr_Buyer_Assoc_Key",
			"CntrBuyerAssocKey", element, "OR", "CNTR_BUYER_ASSOC_KEY",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key",
			"ItemKey", element, "OR", "ITEM_KEY",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Buyer_Organization_Code",
			"BuyerOrganizationCode", element, "OR", "BUYER_ORGANIZATION_CODE",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Include",
			"Include", element, "OR", "INCLUDE",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid",
			"Lockid", element, "OR", "LOCKID",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts",
			element, "OR", "CREATETS", false, false, notFirst);
	notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts",
			element, "OR", "MODIFYTS", false, false, notFirst);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid",
			"Createuserid", element, "OR", "CREATEUSERID",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid",
			"Modifyuserid", element, "OR", "MODIFYUSERID",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid",
			"Createprogid", element, "OR", "CREATEPROGID",
			false, "null", false, notFirst, false, null, false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid",
			"Modifyprogid", element, "OR", "MODIFYPROGID",
			false, "null", false, notFirst, false, null, false);
	if (sbuf.length() > 0) {
		sbuf.insert(0, " ( ");
		sbuf.append(" ) ");
	}
	return sbuf.toString();
}

/**
 * Considers only the Intersect child, through getExtendedIntersectingClause. notFirst is still
 * false at that point, so the AND branch is never taken.
 */
public String getExtendedWhereClause(YFCElement element, String tableCode) {
	StringBuffer sbuf = new StringBuffer();
	boolean notFirst = false;

	/*
	 * ====================================================================
	 * INTERSECT check
	 * ====================================================================
	 */
	YFCElement intersect = (YFCElement)element.getChildElement("Intersect");
	if (intersect != null) {
		String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
		if (!isVoid(sIntersectWith)) {
			if (notFirst) sbuf.append(" AND ").append(sIntersectWith).append(" ");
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
 * Adds no column conditions, so the buffer stays empty and the wrapping step is skipped.
 */
public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
	StringBuffer sbuf = new StringBuffer();
	boolean notFirst = false;


	if (sbuf.length() > 0) {
		sbuf.insert(0, " ( ");
		sbuf.append(" ) ");
	}
	return sbuf.toString();
}

/**
 * Parameterised form of getWhereClause: the same column sequence and AND joiner, but values are
 * added to the PLTQueryBuilder instead of being written as text. Date columns pass true as the
 * first argument here, where the string form passes false.
 */
public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
	PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
	boolean notFirst = false;

	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Cntr_Buyer_Assoc_Key",
			"CntrBuyerAssocKey", element, "AND", "CNTR_BUYER_ASSOC_KEY",
			false, "null", false, notFirst, false, null, false, true);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key",
			"ItemKey", element, "AND", "ITEM_KEY",
			false, "null", false, notFirst, false, null, false, true);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Buyer_Organization_Code",
			"BuyerOrganizationCode", element, "AND", "BUYER_ORGANIZATION_CODE",
			false, "null", false, notFirst, false, null, false, true);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Include",
			"Include", element, "AND", "INCLUDE",
			false, "null", false, notFirst, false, null, false, true);
	notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid",
			"Lockid", element, "AND", "LOCKID",
			false, "null", false, notFirst, false, null, false,false);
	notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts",
			element, "AND", "CREATETS", false, false, notFirst);
	notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts",
			element, "AND", "MODIFYTS", false, false, notFirst);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid",
			"Createuserid", element, "AND", "CREATEUSERID",
			false, "null", false, notFirst, false, null, false,false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid",
			"Modifyuserid", element, "AND", "MODIFYUSERID",
			false, "null", false, notFirst, false, null, false,false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid",
			"Createprogid", element, "AND", "CREATEPROGID",
			false, "null", false, notFirst, false, null, false,false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid",
			"Modifyprogid", element, "AND", "MODIFYPROGID",
			false, "null", false, notFirst, false, null, false,false);

	/*
	 * ====================================================================
	 * INTERSECT check
	 * ====================================================================
	 */
	YFCElement intersect = (YFCElement)element.getChildElement("Intersect");
	// Both isVoid and hasQueryAdded are checked, so an Intersect group that produced no conditions
	// adds no dangling AND.
	if (intersect != null) {
		PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
		if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
			if (notFirst) pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
			else {
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
				notFirst = true;
			}
		}
	}

	/* 
	 * ====================================================================
	 * Advanced Where Clause
	 * ====================================================================
	 */
	addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

	// The conditions are copied into a fresh builder inside parentheses. With no conditions, the
	// fresh builder stays empty and is returned as it is, which callers can detect with
	// hasQueryAdded.
	PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
	if(pltQueryBuilder.hasQueryAdded()){
		
		queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
	}
	return queryBuilder;
}

/**
 * OR-joined counterpart of getWhereClausePS, applied to the Intersect child. Like it, it returns
 * either a parenthesised group or an empty builder.
 */
public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
	PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
	boolean notFirst = false;

	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Cntr_Buyer_Assoc_Key",
			"CntrBuyerAssocKey", element, "OR", "CNTR_BUYER_ASSOC_KEY",
			false, "null", false, notFirst, false, null, false, true);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key",
			"ItemKey", element, "OR", "ITEM_KEY",
			false, "null", false, notFirst, false, null, false, true);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Buyer_Organization_Code",
			"BuyerOrganizationCode", element, "OR", "BUYER_ORGANIZATION_CODE",
			false, "null", false, notFirst, false, null, false, true);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Include",
			"Include", element, "OR", "INCLUDE",
			false, "null", false, notFirst, false, null, false, true);
	notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid",
			"Lockid", element, "OR", "LOCKID",
			false, "null", false, notFirst, false, null, false,false);
	notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts",
			element, "OR", "CREATETS", false, false, notFirst);
	notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts",
			element, "OR", "MODIFYTS", false, false, notFirst);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid",
			"Createuserid", element, "OR", "CREATEUSERID",
			false, "null", false, notFirst, false, null, false,false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid",
			"Modifyuserid", element, "OR", "MODIFYUSERID",
			false, "null", false, notFirst, false, null, false,false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid",
			"Createprogid", element, "OR", "CREATEPROGID",
			false, "null", false, notFirst, false, null, false,false);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid",
			"Modifyprogid", element, "OR", "MODIFYPROGID",
			false, "null", false, notFirst, false, null, false,false);
	PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
	if(pltQueryBuilder.hasQueryAdded()){
		queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
	}
	return queryBuilder;
}

/**
 * Takes only the Intersect child's extended group. Unlike getExtendedWhereClause, it does not wrap
 * the result in an outer pair of parentheses.
 */
public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
	PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
	boolean notFirst = false;

	/*
	 * ====================================================================
	 * INTERSECT check
	 * ====================================================================
	 */
	YFCElement intersect = (YFCElement)element.getChildElement("Intersect");
	if (intersect != null) {
		PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
		if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
			if (notFirst) pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
			else {
				pltQueryBuilder.appendQueryBuilder(sIntersectWith);
				notFirst = true;
			}
		}
	}
	return pltQueryBuilder;
}

/**
 * Returns a builder with no conditions, so the hasQueryAdded check in getExtendedWhereClausePS
 * fails and nothing is appended.
 */
public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
	PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
	boolean notFirst = false;


	return pltQueryBuilder;
}

/**
 * Wraps this table's conditions in a query-tree node. With useQryBldr, the node carries the
 * parameterised builder. Otherwise it carries the plain text. The node's first argument is the
 * table name, two spaces, then the table code. Both are "YFS_CNTR_BUYER_ASSOC", so the table code
 * serves as the alias that the generated conditions use to qualify columns.
 */
protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,
		YFCElement element, boolean useQryBldr) {
	YFCQueryBuilder.EntityNode retVal = null;
	if (useQryBldr) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
		pltQueryBuilder.appendQueryBuilder(this.getWhereClausePS(element));
		retVal = new YFCQueryBuilder.EntityNode(this.getTableName() + "  "+ this.getTableCode(), pltQueryBuilder, null);
	} else {
		StringBuffer sWhereClause = new StringBuffer(this.getWhereClause(element));
		retVal =new YFCQueryBuilder.EntityNode(this.getTableName() + "  "+ this.getTableCode(), sWhereClause.toString(),null);
	}
	retVal.setContext(ctx);
	retVal.setTableName(this.getTableName());
	return retVal;
}

/**
 * If the element has a ContainerBuyerAssociation child, a YFS_ITEM node is added, filtered by that
 * child's own attributes through YFS_ItemDBHome. Without that child, only the main-table node is
 * returned.
 */
public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element,
		boolean useQryBldr) {
	YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
		
	com.pelmevel.yfc.dom.YFCElement ContainerBuyerAssociationElement = (com.pelmevel.yfc.dom.YFCElement) element.getChildElement("ContainerBuyerAssociation");
				if (ContainerBuyerAssociationElement != null) {
					com.pelmevel.shared.dbclasses.YFS_ItemDBHome ContainerBuyerAssociationDBHome = com.pelmevel.shared.dbclasses.YFS_ItemDBHome.getInstance();
					com.pelmevel.yfc.dblayer.YFCQueryBuilder.EntityNode ContainerBuyerAssociationNode = ContainerBuyerAssociationDBHome.getWhereClauseNode(ctx, ContainerBuyerAssociationElement,useQryBldr);
					// Join settings for the child node: this table's ITEM_KEY equals
					// YFS_ITEM.ITEM_KEY, the parent column is ITEM_KEY and the matching XML
					// attribute is ItemKey.
					ContainerBuyerAssociationNode.setRelationShip("YFS_CNTR_BUYER_ASSOC.ITEM_KEY=YFS_ITEM.ITEM_KEY");
					ContainerBuyerAssociationNode.setParentColumns("ITEM_KEY");
					ContainerBuyerAssociationNode.setChildXMLAttrs("ItemKey");
					ContainerBuyerAssociationNode.setDBHome(com.pelmevel.shared.dbclasses.YFS_ItemDBHome.getInstance());
					retVal.addChild(ContainerBuyerAssociationNode);
				}	
		return retVal;
	}
	
	/**
	 * The six public key lookups differ only in the forUpd and wait flags they pass (false/false,
	 * true/false, true/true) and in whether they limit the columns fetched.
	 */
	public com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc selectWithPK(YFCDBContext ctx, String cntr_Buyer_Assoc_Key) throws YFCDBException {
		return selectWithPK(ctx, cntr_Buyer_Assoc_Key, false, false, null);
	}

	public com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc selectWithPKForUpd(YFCDBContext ctx, String cntr_Buyer_Assoc_Key) throws YFCDBException {
		return selectWithPK(ctx, cntr_Buyer_Assoc_Key, true, false, null);
	}

	public com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc selectWithPKForUpdWait(YFCDBContext ctx, String cntr_Buyer_Assoc_Key) throws YFCDBException {
		return selectWithPK(ctx, cntr_Buyer_Assoc_Key, true, true, null);
	}

	public com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc selectWithPK(YFCDBContext ctx, String cntr_Buyer_Assoc_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, cntr_Buyer_Assoc_Key, false, false, columns);
	}

	public com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc selectWithPKForUpd(YFCDBContext ctx, String cntr_Buyer_Assoc_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, cntr_Buyer_Assoc_Key, true, false, columns);
	}

	public com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc selectWithPKForUpdWait(YFCDBContext ctx, String cntr_Buyer_Assoc_Key, Set columns) throws YFCDBException {
		return selectWithPK(ctx, cntr_Buyer_Assoc_Key, true, true, columns);
	}
	 
	/**
	 * Builds " WHERE (YFS_CNTR_BUYER_ASSOC.CNTR_BUYER_ASSOC_KEY = ?)" with one bound value, the
	 * key after fixKeyAttribute.
	 */
	private com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc selectWithPK(YFCDBContext ctx, String cntr_Buyer_Assoc_Key, boolean forUpd, boolean wait, Set columns) throws YFCDBException{
		Object[] arr = null;
		StringBuffer sbuf = new StringBuffer();
		int count = 1;
		arr = new Object[count];
		count=0;
		com.pelmevel.yfc.dblayer.YFCAttrType entityAtr = null;
		sbuf.append(" WHERE (");
		entityAtr = new com.pelmevel.yfc.dblayer.YFCAttrType("CntrBuyerAssocKey", fixKeyAttribute(cntr_Buyer_Assoc_Key),"String");
		sbuf.append( getTableCode() ).append(".CNTR_BUYER_ASSOC_KEY = ?" );
		arr[count++] = entityAtr;
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
	}
	
	/**
	 * Picks the lookup from the keys the element carries. CntrBuyerAssocKey wins when present.
	 * Otherwise, if either ItemKey or BuyerOrganizationCode is present, both are bound, and a
	 * missing one is bound as whatever fixKeyAttribute makes of it. With none of the three, it
	 * returns null without querying.
	 */
	public com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc selectWithKey(YFCDBContext ctx, YFCElement element) {
    	String whereClause = null;
    	Object[] arr = null;
    	int count;
    	if (!isVoid(element.getAttribute("CntrBuyerAssocKey"))) {
	       whereClause = " WHERE (" + this.getTableCode() + ".CNTR_BUYER_ASSOC_KEY = ?)";
	    	count=1;
	    	arr = new Object[count];
	    	count=0;
			arr[count++] = new YFCAttrType("CntrBuyerAssocKey",fixKeyAttribute(element.getAttribute("CntrBuyerAssocKey")),"String");
		} else if (!isVoid(element.getAttribute("ItemKey")) || !isVoid(element.getAttribute("BuyerOrganizationCode"))) {
			whereClause = " WHERE (" + this.getTableCode() + ".ITEM_KEY = ? AND " + this.getTableCode() + ".BUYER_ORGANIZATION_CODE = ?)";
	    	count=2;
	    	arr = new Object[count];
	    	count=0;
			arr[count++] = new YFCAttrType("ItemKey",fixKeyAttribute(element.getAttribute("ItemKey")),"String");
			arr[count++] = new YFCAttrType("BuyerOrganizationCode",fixKeyAttribute(element.getAttribute("BuyerOrganizationCode")),"String");
	 
		}
	    if (whereClause == null) {
			return null;
	    } 
	    // SelectMethod selects the locking mode. Absent or NONE passes forUpd false and wait
	    // false. NO_WAIT passes true and false. WAIT passes true and true. Any other value throws
	    // YCP0450.
	    String selectMethod = element.getAttribute("SelectMethod") ;
	    if (selectMethod == null || "NONE".equals(selectMethod)) return (YFS_Cntr_Buyer_Assoc)selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
	    else if ("NO_WAIT".equals(selectMethod))	return (YFS_Cntr_Buyer_Assoc)selectEntityWithWhereClausePS(ctx, whereClause, true,false, null, arr);
	    else if ("WAIT".equals(selectMethod))	return (YFS_Cntr_Buyer_Assoc)selectEntityWithWhereClausePS(ctx, whereClause, true,true, null, arr);
	    else throw new YFCException("YCP0450");
    }
    
    /**
     * Generic entry point for the base class: casts and forwards to the typed insert.
     */
    public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
    	insert(ctx, (YFS_Cntr_Buyer_AssocBase)aDBObject);
    }
	 
	 /**
	  * Steps in order: generate a key if one is missing, attach the context if the entity has
	  * none, run hang-off processing, then call the entity's own insertNoKeyGen to write the row.
	  */
	 public void insert(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException{
		 processKeyForInsert(ctx, aDBObject);
		 if (aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		 this.updateHangoffRecursive(ctx, aDBObject);
		 aDBObject.insertNoKeyGen();
	 }

	 /**
	  * A key is generated only when none is set, and only then are both timestamps stamped with
	  * the database date. An entity with a key from the caller keeps its own timestamps, and
	  * setDefaults fills them later if they are null.
	  */
	 private void processKeyForInsert(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) {
		 if (isVoid(aDBObject.getCntr_Buyer_Assoc_Key())) {
			 aDBObject.setCntr_Buyer_Assoc_Key(this.getKey(ctx, this.getTableName()));
			 aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			 aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		 }
	 }

		/**
		 * Replaces null strings with a single space and null timestamps with the database date, so
		 * every column is given a non-null value. Runs after the audit fields are set, so it fills
		 * only what is still null.
		 */
		protected void setDefaults(YFCDBContext ctx,
				YFS_Cntr_Buyer_AssocBase obj) {
			if(obj.cntr_Buyer_Assoc_Key == null) obj.cntr_Buyer_Assoc_Key = " ";
			if(obj.item_Key == null) obj.item_Key = " ";
			if(obj.buyer_Organization_Code == null) obj.buyer_Organization_Code = " ";
			if(obj.include == null) obj.include = " ";
			if(obj.lockid == 0) obj.lockid = 0;
			if(obj.createts == null) obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
			if(obj.modifyts == null) obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
			if(obj.createuserid == null) obj.createuserid = " ";
			if(obj.modifyuserid == null) obj.modifyuserid = " ";
			if(obj.createprogid == null) obj.createprogid = " ";
			if(obj.modifyprogid == null) obj.modifyprogid = " ";

		}
	 
	 /**
	  * Stops with YCP0440 when suppressHistory reports that inserts are suppressed. preInsert and
	  * the BEFORE hook run before the statement is bound. Exactly one row must be inserted, or
	  * YFC0011 is thrown with the statement text. Change flags are reset and postInsert runs only
	  * after success. The timer is stopped and the statement closed in finally.
	  */
	 public void insertNoKeyGen(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException{
		 
		 if (this.suppressHistory(ctx, "insert")) {
				throw new YFCException("YCP0440");
			}
			preInsert(ctx, aDBObject);
			if (!DISABLE_EXTENSIONS){
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
			}
			String insertStmt = this.getInsertPreparedStatementString();
			this.startTimer("YFS_Cntr_Buyer_AssocDBHome.insert");
	
			// The log text is built before execution. If it came back null, the catch block
			// rebuilds it with true so the wrapped exception is given a statement text.
			String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
			PreparedStatement pstmt = null;
			try {
				pstmt = this.prepareCall(ctx, insertStmt);
				this.setValuesOnInsertPreparedStatement(pstmt, aDBObject);
				int euRetVal = pstmt.executeUpdate();
				if (euRetVal != 1) {
					YFCException yex = new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
				}
				resetFlagsPostInsert(aDBObject);
				postInsert(ctx, aDBObject);
			} catch (SQLException ex) {
				com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				if (sqlLog == null) sqlLog = sqlLogForInsertNoKeyGen(aDBObject,true);
				dbex.setSqlStatement(sqlLog);
				throw dbex;
			} finally {
				this.endTimer("YFS_Cntr_Buyer_AssocDBHome.insert", insertStmt);
				this.closeStatement(pstmt);
			}
			if (!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
			}
		 
		
	 }

		/**
		 * Builds a readable form of the insert with the values written inline, in the same column
		 * order as the prepared statement. It is text only and is not executed here. Void
		 * timestamps appear as the null-timestamp string.
		 */
		protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
			YFS_Cntr_Buyer_AssocBase aDBObject = (YFS_Cntr_Buyer_AssocBase) entity;
			StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append( this.getSQLComment() + " INTO " + this.getTableName()
					+ "(CNTR_BUYER_ASSOC_KEY,ITEM_KEY,BUYER_ORGANIZATION_CODE,INCLUDE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
			istmt.append(" ( ");
			istmt.append("'").append(fixDBStringForPS(aDBObject.cntr_Buyer_Assoc_Key)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.buyer_Organization_Code)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.include)).append("'");
			istmt.append(",").append(aDBObject.lockid);
			istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
			istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
			istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
			istmt.append("  ) ");
			return istmt.toString();

		}
	 
	 /**
	  * The column order here fixes parameter positions 1 to 11 in
	  * setValuesOnInsertPreparedStatement, so the two must change together.
	  */
	 protected String getInsertPreparedStatementString() {
			String insertStmt = "INSERT  " + this.getSQLComment() + "  INTO " + this.getTableName()
					+ "(CNTR_BUYER_ASSOC_KEY,ITEM_KEY,BUYER_ORGANIZATION_CODE,INCLUDE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?)";
			return insertStmt;
			
		}
	 
		/**
		 * Prepares the insert text on the context and returns the statement without closing it.
		 * Closing it is left to the caller.
		 */
		protected PreparedStatement getPreparedStatementForInsert(
				YFCDBContext ctx) throws SQLException {
			String insertStmt = this.getInsertPreparedStatementString();
			PreparedStatement pstmt = this.prepareCall(ctx, insertStmt);
			return pstmt;
		}



		/**
		 * Bits 7 to 10 mark createuserid, modifyuserid, createprogid and modifyprogid as set. Each
		 * takes the context's value when the caller never set it (bit clear) or set it to a void
		 * value, so an explicit non-empty value is kept. A new row's lockid always starts at 0.
		 */
		private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) {
			if (!aDBObject.flags.get(8)|| YFCCommon.isVoid(aDBObject.modifyuserid)) {
				aDBObject.setModifyuserid(ctx.getUserID());
			}
			if (!aDBObject.flags.get(7)|| YFCCommon.isVoid(aDBObject.createuserid)) {
				aDBObject.setCreateuserid(ctx.getUserID());
			}
			if (!aDBObject.flags.get(10)|| YFCCommon.isVoid(aDBObject.modifyprogid)) {
				aDBObject.setModifyprogid(ctx.getProgID());
			}
			if (!aDBObject.flags.get(9)|| YFCCommon.isVoid(aDBObject.createprogid)) {
				aDBObject.setCreateprogid(ctx.getProgID());
			}
			aDBObject.setLockid(0L);
		}

		/**
		 * The order matters. Audit fields come first, so setDefaults and setStringDefaults only
		 * fill what is still null afterwards.
		 */
		private void preInsert(YFCDBContext ctx,
				YFS_Cntr_Buyer_AssocBase aDBObject) {
			setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
			setDefaults(ctx, aDBObject);
			this.setStringDefaults(aDBObject);
		  	this.setNumberDefaults(aDBObject);
		}
		
		/**
		 * Gives the batch-insert path the same key generation, timestamps, audit values and
		 * defaults as insert. It does not run hang-off processing or extension hooks.
		 */
		protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
			YFS_Cntr_Buyer_AssocBase aDBObject =(YFS_Cntr_Buyer_AssocBase) entity;
			processKeyForInsert(ctx, aDBObject);
			this.preInsert(ctx, aDBObject);
			
		}

		/**
		 * Binds all 11 columns by position. A void timestamp is bound as the null timestamp rather
		 * than SQL NULL.
		 */
		protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
			YFS_Cntr_Buyer_AssocBase aDBObject = (YFS_Cntr_Buyer_AssocBase) entity;
			pstmt.setString(1, fixDBStringForPS(aDBObject.cntr_Buyer_Assoc_Key, false));
			pstmt.setString(2, fixDBStringForPS(aDBObject.item_Key, false));
			pstmt.setString(3, fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
			pstmt.setString(4, fixDBStringForPS(aDBObject.include, false));
			pstmt.setLong(5, aDBObject.lockid);
			if (YFCCommon.isVoid(aDBObject.createts)) {
				pstmt.setTimestamp(6, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
			}else {
				pstmt.setTimestamp(6, new Timestamp(aDBObject.createts.getTime()));
			}
			if (YFCCommon.isVoid(aDBObject.modifyts)) {
				pstmt.setTimestamp(7, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
			} else {
				pstmt.setTimestamp(7, new Timestamp(aDBObject.modifyts.getTime()));
			}
			pstmt.setString(8, fixDBStringForPS(aDBObject.createuserid, false));
			pstmt.setString(9, fixDBStringForPS(aDBObject.modifyuserid, false));
			pstmt.setString(10, fixDBStringForPS(aDBObject.createprogid, false));
			pstmt.setString(11, fixDBStringForPS(aDBObject.modifyprogid, false));
		}
		
		/**
		 * Fills only the timestamps that are still null, using the database date.
		 */
		protected void setDBDates(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase obj) {
			if(obj.createts == null) obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(obj.modifyts == null) obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	 
		/**
		 * Applies the same string defaults as setDefaults. Inside preInsert it has nothing left to
		 * fill, so it matters only when it is called on its own.
		 */
		protected void setStringDefaults( YFS_Cntr_Buyer_AssocBase obj) {
			if(obj.cntr_Buyer_Assoc_Key == null) obj.cntr_Buyer_Assoc_Key = " ";
			if(obj.item_Key == null) obj.item_Key = " ";
			if(obj.buyer_Organization_Code == null) obj.buyer_Organization_Code = " ";
			if(obj.include == null) obj.include = " ";
			if(obj.createuserid == null) obj.createuserid = " ";
			if(obj.modifyuserid == null) obj.modifyuserid = " ";
			if(obj.createprogid == null) obj.createprogid = " ";
			if(obj.modifyprogid == null) obj.modifyprogid = " ";
		}
		
    	/**
    	 * No numeric defaults are needed, because setDBHouseKeepingFieldsForInsert sets lockid.
    	 */
    	protected void setNumberDefaults( YFS_Cntr_Buyer_AssocBase obj) {
		}
	     
        /**
         * updateInProgress, or an update already in the hang-off step, makes a nested call return
         * at once. An attached containerBuyerAssociation is saved first, and its item key is
         * copied in so this row points at the saved item. New records are inserted and others are
         * updated. The flag is cleared in finally even when the save fails.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase obj) throws YFCDBException {
        	 if (obj.updateInProgress||(obj.updateHangoffInProgress))
        		 return;
        	 try {
        		 obj.updateInProgress = true;
        		 if(obj.containerBuyerAssociation!=null){
        			 obj.containerBuyerAssociation.updateRecursive();
        			 obj.setItem_Key(obj.containerBuyerAssociation.getItem_Key());
        		 }
        		 if (obj.isNewRecord()) {
        			 obj.setDBContext(ctx);
        			 obj.insert();
        		 } else {
        			 if(obj.getDBContext()== null) obj.setDBContext(ctx);
        			 obj.update();
        		 }
        	 } finally {
        		 obj.updateInProgress = false;
        	 }
        }
		 
	/**
	 * ********************************************************************************************
	 * Method : basicUpdate()
	 * Description : Updates the given object, checking the optimistic lock against its current lockid.
	 * @param ctx
	 * @param aDBObject Modified object instance with the LockId as old LockId
	 * ********************************************************************************************
	 */	
	final void basicUpdate(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException{
		// A null newLockid makes update compute the next lockid from the current one. The current
		// lockid is also the value checked in the WHERE clause, unless it is -1.
		update(ctx, aDBObject, null);
	}
	/**
	 * ********************************************************************************************
	 * Method : updateNoCheck()
	 * Description : Does a modified record update without any locking check.
	 * <br/> Please use it with care. it skips the locking check. Changes made by other users in the meantime
	 * are overwritten.
	 * @param ctx
	 * @param aDBObject Modified object instance which needs to be updated
	 * ********************************************************************************************
	 */	
	public void updateNoCheck(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException{
		// -1 is the sentinel that update reads as "leave LOCKID out of the WHERE clause". An
		// unchanged or null object sends no statement.
		if (aDBObject != null && aDBObject.hasChanged()) {
			aDBObject.setLockid(-1L);
			update(ctx, aDBObject, null);
		}
	}

	/**
	 * ********************************************************************************************
	 * Method : updateWithLockid()
	 * Description : Updates the record using the lockid the object had before it was modified for
	 * the locking check, and writes the object's current lockid as the new lockid.
	 * <br/> If no old lockid is known, the locking check is skipped.
	 * @param ctx
	 * @param aDBObject Modified object instance which needs to be updated
	 * ********************************************************************************************
	 */
    
	public void updateWithLockid(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException {
		// Example: an object loaded with lockid 4 whose caller set 9 gives WHERE LOCKID = 4 and
		// SET LOCKID = 9. If no old value was recorded, the check is dropped and 9 is still
		// written.
		if (aDBObject != null && aDBObject.hasChanged()) {
			Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
			Long newLockid = aDBObject.getLockid();
			// set the old and new lockids
			if (oldLockid == null) 
				aDBObject.setLockid(-1L); // Have an invalid lockid
			else 
				aDBObject.setLockid(oldLockid); // Have the old lockid
			update(ctx, aDBObject, newLockid); // Update the DB
		}
	}

	/**
	 * Generic entry point for the base class: casts and forwards to the typed update.
	 */
	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
		update(ctx, (YFS_Cntr_Buyer_AssocBase)aDBObject);
	}
	
	/**
	 * Attaches the context when the entity has none, then takes the lock-checked path through
	 * basicUpdate.
	 */
	public void update(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException {
		 if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		 basicUpdate(ctx, aDBObject); 
	 }
	/**
	 * The core single-row update. The suppressHistory check (YCP0441) and hang-off processing
	 * always run. The rest runs only when the object has changes. The modify audit fields are
	 * stamped, the data-security and BEFORE hooks run, and then the SQL is assembled.
	 */
	final void update(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject,
			Long newLockid) throws YFCDBException {
		
		if (suppressHistory(ctx, "update")) {
			throw new YFCException("YCP0441");
		}
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject != null && aDBObject.hasChanged()) {
			aDBObject.setModifyprogid(ctx.getProgID());
			aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
					.getTime()));
			if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate",aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_UPDATE, aDBObject);
			}
			PreparedStatement pstmt = null;
			// Read after the hooks have run. -1 drops the LOCKID term from the WHERE clause.
			boolean lockidCheck = aDBObject.getLockid() != -1L;
			StringBuffer updclause = new StringBuffer();
			StringBuffer updclauseLog = new StringBuffer();
			this.getPreparedStatementForUpdate(aDBObject, newLockid, updclause,
					updclauseLog);
			// Every SET item starts with a comma, and removing the first character drops the
			// leading one. LOCKID is always in the list, so the clause is never empty.
			updclause.deleteCharAt(0);
			updclause.insert(0, "update " + this.getSQLComment() +  " " + this.getTableName()+ "  set ");
			updclause.append(" WHERE ");
			updclauseLog.deleteCharAt(0);
			updclauseLog.insert(0, "update " + this.getSQLComment()+ " " + this.getTableName() + "  set ");
			updclauseLog.append(" WHERE ");
			if (lockidCheck) {
				updclause.append(" LOCKID = ? ");
				updclause.append(" AND ");
				updclauseLog.append(" LOCKID = ? ");
				updclauseLog.append(" AND ");
			}
			updclause.append("CNTR_BUYER_ASSOC_KEY= ? ");
			updclauseLog.append("CNTR_BUYER_ASSOC_KEY= ? ");
			String updateLog = updclauseLog.toString();
			this.startTimer("YFS_Cntr_Buyer_AssocDBHome.update");
			this.sqlLog(updateLog);
			try {
				pstmt = this.prepareCall(ctx, updclause.toString());
				// The bind order must match the SET order from getPreparedStatementForUpdate: item
				// key, buyer org code, include, LOCKID, modifyts, modifyuserid, modifyprogid, then
				// the old LOCKID if it is checked, then the key. The same flag-and-null tests
				// decide each one. Example: only bit 3 set, lockid 5, no newLockid gives "set
				// INCLUDE = ? ,LOCKID = ? WHERE LOCKID = ? AND CNTR_BUYER_ASSOC_KEY= ?", bound as
				// include, next lockid after 5, 5, key.
				int paramIndex = 1;
				if (aDBObject.flags.get(1)&& aDBObject.item_Key != null) {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Key, false));
					paramIndex++;
				}
				if (aDBObject.flags.get(2)&& aDBObject.buyer_Organization_Code != null) {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
					paramIndex++;
				}
				if (aDBObject.flags.get(3)&& aDBObject.include != null) {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.include, false));
					paramIndex++;
				}
				// Uses the same formula as lockTmp in getPreparedStatementForUpdate, so the log
				// and the statement show the same value. Listeners are told of the new lockid
				// before the statement runs.
				long lock = newLockid == null ? this.getNextLockId(aDBObject.lockid) : newLockid.longValue();
				pstmt.setLong(paramIndex, lock);
				paramIndex++;
				aDBObject.fireLockIdChange(lock);
				// A modifyts that is void but not null is bound as the null timestamp. A null one
				// is skipped both here and in the SET clause, so the placeholders stay aligned.
				if (aDBObject.flags.get(6)) {
					if (YFCCommon.isVoid(aDBObject.modifyts)) {
						if (aDBObject.modifyts != null) {
							pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
							paramIndex++;
						}
					} else {
						pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.modifyts.getTime()));
						paramIndex++;
					}
				}
				if (aDBObject.flags.get(8)&& aDBObject.modifyuserid != null) {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
					paramIndex++;
				}
				if (aDBObject.flags.get(10)&& aDBObject.modifyprogid != null) {
					pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
					paramIndex++;
				}
				if (lockidCheck) {
					pstmt.setLong(paramIndex++, aDBObject.lockid);
				}
				setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.cntr_Buyer_Assoc_Key,false, true);
				int euRetVal = pstmt.executeUpdate();
				// Zero rows means either the key is gone or LOCKID no longer matches because
				// someone else changed the row. YFC0009 is thrown, and the object's flags and
				// lockid stay as they were.
				if (euRetVal != 1) {
					YFCException yex = new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo",
							"The Statement that was being executed is ["+ updateLog + "]");
					throw yex;
				}
				// Only on success are the change flags cleared and the in-memory lockid moved to
				// the written value, so the next update checks against it.
				aDBObject.setFlags(false);
				aDBObject.lockid = lock;
			} catch (SQLException ex) {
				com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updateLog);
				throw dbex;
			} finally {
				this.endTimer("YFS_Cntr_Buyer_AssocDBHome.update", updateLog);
				this.closeStatement(pstmt);
			}
			if (!DISABLE_EXTENSIONS){
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE,aDBObject);
			}
		}
	}
	 
     /**
     * ********************************************************************************************
     * Method : updateWithWhere()
     * Description : Generic update method where you can give any set of values along with a where 
     * clause.
     * <br/> There is no optimistic locking check. 
     * <br/> Entity Authorization is performed
     * @param ctx
 	 * @param aDBObject Modified object instance specifying the values which has to be updated
     * @param pltQryBuilder Condition for the update
     * @param forceLockid FALSE increments LOCKID; TRUE writes the object's LOCKID if it was set and
     * otherwise leaves the column unchanged
     * @return Number of rows Updated
     * @throws YFCDBException if there is a DB error. Also the entity authorization calls can 
     * raise YFCException
     * ********************************************************************************************
     */
	public int updateWithWhere(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}
    /**
     * Writes the changed columns as escaped literals built with fixDBString. Only the WHERE values
     * are bound. The builder is cloned before the data-security hook, so the hook and the
     * statement work on the copy. The registry's BEFORE/AFTER update points are not invoked here.
     * It returns the number of rows changed, any number being accepted, or 0 without touching the
     * database when nothing changed.
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException{
		
		if (this.suppressHistory(ctx, "updateWithWhere")) {
			throw new YFCException("YCP0441");
		}
		if (pltQryBuilder != null) pltQryBuilder = pltQryBuilder.clone(); 
		this.updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject != null && aDBObject.hasChanged()) {
			aDBObject.setModifyprogid(ctx.getProgID());
			aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if (!DISABLE_EXTENSIONS){
				invokeDataSecurityExtensions(ctx,"beforeUpdateWithWhere",pltQryBuilder);
			}
			PreparedStatement pstmt = null;
			boolean lockidCheck = aDBObject.getLockid() != -1L;
			StringBuffer updclause = new StringBuffer();
			java.util.List clobList = null;
			java.util.List blobList = null;
			int euRetVal = 0;
			if(aDBObject.flags.get(1) && aDBObject.item_Key != null){
			updclause.append(",ITEM_KEY = ");
			updclause.append('\''); 
				if(aDBObject.item_Key.length() != 0 ) { 
				updclause.append(this.fixDBString(aDBObject.item_Key, false));
				} else { 
				updclause.append(' ');
			}
			updclause.append('\'');
			}
			if(aDBObject.flags.get(2) && aDBObject.buyer_Organization_Code != null){
			updclause.append(",BUYER_ORGANIZATION_CODE = ");
			updclause.append('\''); 
				if(aDBObject.buyer_Organization_Code.length() != 0 ) { 
				updclause.append(this.fixDBString(aDBObject.buyer_Organization_Code, false));
				} else { 
				updclause.append(' ');
			}
			updclause.append('\'');
			}
			if(aDBObject.flags.get(3) && aDBObject.include != null){
			updclause.append(",INCLUDE = ");
			updclause.append('\''); 
				if(aDBObject.include.length() != 0 ) { 
				updclause.append(this.fixDBString(aDBObject.include, false));
				} else { 
				updclause.append(' ');
			}
			updclause.append('\'');
			}
			if (forceLockid) { 
				if(aDBObject.flags.get(4)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
				}
			}else{ updclause.append(",LOCKID = LOCKID + 1");
			}

			if(aDBObject.flags.get(6) && aDBObject.modifyts != null){
			updclause.append(",MODIFYTS = ");
			updclause.append(this.formatTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(8) && aDBObject.modifyuserid != null){
			updclause.append(",MODIFYUSERID = ");
			updclause.append('\''); 
				if(aDBObject.modifyuserid.length() != 0 ) { 
				updclause.append(this.fixDBString(aDBObject.modifyuserid, false));
				} else { 
				updclause.append(' ');
			}
			updclause.append('\'');
			}
			if(aDBObject.flags.get(10) && aDBObject.modifyprogid != null){
			updclause.append(",MODIFYPROGID = ");
			updclause.append('\''); 
				if(aDBObject.modifyprogid.length() != 0 ) { 
				updclause.append(this.fixDBString(aDBObject.modifyprogid, false));
				} else { 
				updclause.append(' ');
			}
			updclause.append('\'');
			}
			updclause.deleteCharAt(0);
			updclause.insert(0, "update " + this.getSQLComment()+ " " + this.getTableName() + "  set ");
			// With a void builder no WHERE clause is added, so the update applies to every row in
			// the table.
			if(!YFCCommon.isVoid(pltQryBuilder)){
				updclause.append(whereText(pltQryBuilder.getWhereClause()));
			}
			this.startTimer("YFS_Cntr_Buyer_AssocDBHome.update");
			this.sqlLog(updclause);
			try {
				pstmt = this.prepareCall(ctx, updclause.toString());
				if(!YFCCommon.isVoid(pltQryBuilder)){
					super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
				}
				euRetVal = pstmt.executeUpdate();
				// Flags are cleared, but unlike update, aDBObject.lockid is not changed here.
				aDBObject.setFlags(false);
			} catch (SQLException ex) {
				com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
				dbex.setSqlStatement(updclause.toString());
				throw dbex;
			} finally {
				this.endTimer("YFS_Cntr_Buyer_AssocDBHome.update", updclause.toString());
				this.closeStatement(pstmt);
			}
			return euRetVal;
		}
		return 0;
    }

	/**
	 * -1 drops the LOCKID term. Calling the three-argument delete directly also bypasses
	 * basicDelete's data-security hook.
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException {
		aDBObject.setLockid(-1L);
		delete(ctx, aDBObject, true);
	}

	/**
	 * Generic entry point for the base class: casts and forwards to the typed delete.
	 */
	public void delete(YFCDBContext ctx, YFCEntity aDBObject)throws YFCDBException {
		delete(ctx, (YFS_Cntr_Buyer_AssocBase)aDBObject);
	}
	
	/**
	 * The path through the data-security "beforeDelete" hook. The public two-argument delete comes
	 * through here.
	 */
	final void basicDelete(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException{
		if (!DISABLE_EXTENSIONS){
			this.invokeDataSecurityExtensions(ctx,"beforeDelete",aDBObject);
		}
		this.delete(ctx, aDBObject, true);
	}
	 
	 /**
	  * Attaches the context when the entity has none, then goes through basicDelete.
	  */
	 public void delete(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) {
		 if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		 basicDelete(ctx, aDBObject);
	 }
	 
	/**
	 * The statement text is started before the suppressHistory check (YCP0442). The WHERE clause
	 * is LOCKID = ? AND key, or only the key when lockid is -1. Exactly one row must be deleted,
	 * or YFC0010 is thrown with the statement. The AFTER hook runs only on success.
	 */
	public void delete(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject, boolean bDeleteHangoff) {
     StringBuffer deleteStmt = new StringBuffer("DELETE ").append(this.getSQLComment() + " " + " FROM ").append(this.getTableName()+ " WHERE ");
     if (suppressHistory(ctx, "delete")) {
			throw new YFCException("YCP0442");
     }
     if(!DISABLE_EXTENSIONS){
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
     }
     boolean lockidCheck = aDBObject.getLockid() != -1L;
     if (lockidCheck) {
		deleteStmt.append(" LOCKID = ? "); 
		deleteStmt.append(" AND ");
	 }
	deleteStmt.append("CNTR_BUYER_ASSOC_KEY= ? ");
    PreparedStatement stmt = null;
	try {
		this.startTimer("YFS_Cntr_Buyer_AssocDBHome.delete");
		this.sqlLog(deleteStmt); 
		stmt = this.prepareCall(ctx, deleteStmt.toString());
		int parameterIndex = 1;
		// Bound in the same order the conditions were appended: old LOCKID if checked, then the
		// key.
		if (lockidCheck)  stmt.setLong(parameterIndex++, aDBObject.getLockid());
		setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.cntr_Buyer_Assoc_Key, false,true);
		if (stmt.executeUpdate() != 1) {
			YFCException yex = new YFCException("YFC0010");
			yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
			throw yex;
		}
	} catch (SQLException ex) {
		com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
		dbex.setSqlStatement(deleteStmt.toString());
		throw dbex;
	} finally {
		this.endTimer("YFS_Cntr_Buyer_AssocDBHome.delete", deleteStmt.toString());
		this.closeStatement(stmt);
	}
	if (!DISABLE_EXTENSIONS) {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,YFS_Cntr_Buyer_AssocDBHome.EP_AFTER_DB_DELETE, aDBObject);
	}
	
	}

     /**
     * ********************************************************************************************
     * Method : deleteWithWhere()
     * Description : Generic delete method for all records matching the given where clause.
     * <br/> Entity Authorization is performed
     * @param ctx
     * @param pltQryBuilder Condition for the delete
     * @return Number of rows Deleted
     * @throws YFCDBException if there is a DB error. Also the entity authorization calls can 
     * raise YFCException
     * ********************************************************************************************
     */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder){

		// Cloned so that the data-security hook changes only the copy used for this statement.
		if(pltQryBuilder != null){ 
			pltQryBuilder = pltQryBuilder.clone();
		}
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(this.getSQLComment()+ " " + " FROM ").append(this.getTableName());
        deleteStmt.append(" ");
        // With a void builder no WHERE clause is added, so every row in the table is deleted.
        if(!YFCCommon.isVoid(pltQryBuilder)){
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Checked after the hook has run and the text has been built, but before any SQL runs.
		if (this.suppressHistory(ctx, "deleteWithWhere")) {
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			this.startTimer("YFS_Cntr_Buyer_AssocDBHome.delete");
			this.sqlLog(deleteStmt);
			pstmt = this.prepareCall(ctx, deleteStmt.toString());
			if(!YFCCommon.isVoid(pltQryBuilder)){
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();
		} catch (SQLException ex) {
			com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			this.endTimer("YFS_Cntr_Buyer_AssocDBHome.delete", deleteStmt.toString());
			this.closeStatement(pstmt);
		}
		// The number of rows deleted. Zero is not treated as an error here.
		return euRetVal;
	}

	/**
	 * Calls delete with false directly, so no data-security hook runs. Otherwise it is the same
	 * lock-checked single-row delete.
	 */
	public void purge(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) {
		this.delete(ctx, aDBObject, false);
	}
	 
	 /**
	  * Attaches the context when it is missing, then hands the work to the entity's own delete.
	  */
	 public void deleteRecursive(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase obj) throws YFCDBException {
		try {
			if(obj.getDBContext() == null) {
				obj.setDBContext(ctx);
			}
			obj.delete();
			} finally {
		}
	 }

	/**
	 * Does nothing, so this home has no cache to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/* ========================================================================================
	 *                                  PRIVATE METHODS SECTION
	 * ======================================================================================== */

	// ********************************************************************************************
	// These are helper functions, used by update();
	// ********************************************************************************************

	private void getPreparedStatementForUpdate(YFS_Cntr_Buyer_AssocBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
		// Builds two parallel SET lists: updclause with ? placeholders for the statement, and
		// updclauseLog with values written inline for logging. A column goes in when its change
		// bit is set and its value is not null. LOCKID is always included, while CREATETS and the
		// create audit columns never are. Each item starts with a comma, which update removes.
		if(aDBObject.flags.get(1) && aDBObject.item_Key != null){
			updclause.append(",ITEM_KEY = ? ");
			updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
			if(aDBObject.item_Key.length() != 0 )
				updclauseLog.append(this.fixDBString(aDBObject.item_Key, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(2) && aDBObject.buyer_Organization_Code != null){
			updclause.append(",BUYER_ORGANIZATION_CODE = ? ");
			updclauseLog.append(",BUYER_ORGANIZATION_CODE = ");
			updclauseLog.append('\'');
			if(aDBObject.buyer_Organization_Code.length() != 0 )
				updclauseLog.append(this.fixDBString(aDBObject.buyer_Organization_Code, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(3) && aDBObject.include != null){
			updclause.append(",INCLUDE = ? ");
			updclauseLog.append(",INCLUDE = ");
			updclauseLog.append('\'');
			if(aDBObject.include.length() != 0 )
				updclauseLog.append(this.fixDBString(aDBObject.include, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		// lockTmp appears only in the log text. update computes the bound value with the same
		// expression.
		updclause.append(",LOCKID = ? ");
		long lockTmp = newLockid == null ? this.getNextLockId(aDBObject.lockid) : newLockid.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
				
		if(aDBObject.flags.get(6) && aDBObject.modifyts != null){
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(this.formatTimestamp(aDBObject.modifyts));
		}
		if(aDBObject.flags.get(8) && aDBObject.modifyuserid != null){
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if(aDBObject.modifyuserid.length() != 0 )
				updclauseLog.append(this.fixDBString(aDBObject.modifyuserid, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if(aDBObject.flags.get(10) && aDBObject.modifyprogid != null){
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if(aDBObject.modifyprogid.length() != 0 )
				updclauseLog.append(this.fixDBString(aDBObject.modifyprogid, false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		
	}
	/**
	 * Returns at once for a null object or one already inside this method. Otherwise it sets
	 * updateHangoffInProgress, which updateRecursive also checks, and clears it in finally.
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase obj) throws YFCDBException {
		if (obj == null)
			return;
		if(obj.updateHangoffInProgress)
			return;
		try {
			obj.updateHangoffInProgress = true;
		} finally {
			obj.updateHangoffInProgress = false;
		} 
	}

	/**
	 * ********************************************************************************************
	 * Method : addToBatch()
	 * Description : Adds the update of the given object to a batch and executes the batch when the
	 *  configured batch size is reached. Not usable for inserts.
	 *   <BR/> Entity Extensibilty is "not" performed
	 * @param ctx	 
	 * @throws YFCDBException is there is DB error.
	 * ********************************************************************************************
	*/
	public void addToBatch(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException {
		// The partition pushed here, along with the TableName fact, applies for the length of this
		// call. It is popped in finally even when queuing fails.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try{
			ctx.getPoolResolver().addFact("TableName", this.getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
		
	}
		
	/**
	 * Queues one update per call. The statement text is the lookup key: the context's batch map,
	 * then the map for this table, then a BatchHelper holding the prepared statement and its
	 * pending count. Objects with the same changed columns therefore share one statement. When the
	 * count reaches getBatchSize, the batch is executed and the count reset. Rows below that size
	 * stay queued in the context's map. Example: with size 3, calls one and two store counts 1 and
	 * 2, and call three executes all three and stores 0.
	 */
	private void internal_addToBatch(YFCDBContext ctx,YFS_Cntr_Buyer_AssocBase aDBObject) throws YFCDBException {
		int counter = getBatchSize(ctx);
		int count = 0;
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate()
				.getTime()));
		String updstmt = this.getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt = null;
		java.util.Map batchUpdatemap = ctx.getMapForBatchUpdate();
		java.util.Map entityMap = (Map) batchUpdatemap.get(aDBObject
				.getTableName());
		// A new map for this table is created when the context has none. It is stored back only
		// after the row has been queued without error.
		if (YFCCommon.isVoid(entityMap)) {
			entityMap = new HashMap();
		}
		BatchHelper helper = (BatchHelper) entityMap
				.get(updstmt);
		if (!YFCCommon.isVoid(helper)) {
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		} else {
			helper = new BatchHelper();
		}
		// pstmt is still null here when there was no helper or the helper held no statement.
		// Counting restarts at 0 for a freshly prepared statement.
		if (YFCCommon.isVoid(pstmt)) {
			try {
				count = 0;
				pstmt = this.prepareCall(ctx, updstmt);
			} catch (SQLException ex) {
				com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}
		// Bind order here must match getPreparedStatement: changed columns, LOCKID, then key, then
		// the old LOCKID in the WHERE clause. getPreparedStatement also emits CREATETS,
		// CREATEUSERID and CREATEPROGID when their flags are set, and their values are bound here
		// in the same order.
		java.util.List clobList = null;
		java.util.List blobList = null;
		int flagCount = 0;
		try {
			if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
				flagCount++;
				if (aDBObject.item_Key.length() != 0)
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key, false, true);
				else
					pstmt.setString(flagCount, " ");
			}
			if (aDBObject.flags.get(2) && aDBObject.buyer_Organization_Code != null) {
				flagCount++;
				if (aDBObject.buyer_Organization_Code.length() != 0)
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.buyer_Organization_Code, false, true);
				else
					pstmt.setString(flagCount, " ");
			}
			if (aDBObject.flags.get(3) && aDBObject.include != null) {
				flagCount++;
				if (aDBObject.include.length() != 0)
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.include, false, true);
				else
					pstmt.setString(flagCount, " ");
			}
			// Batch updates always take the next lockid, with no override. The new LOCKID and the
			// old one in the WHERE clause are both bound as strings.
			long lock = this.getNextLockId(aDBObject.lockid);
			flagCount++;
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);
			if (aDBObject.flags.get(5) && aDBObject.createts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.createts);
			}
			if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
				flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			}
			if (aDBObject.flags.get(7) && aDBObject.createuserid != null) {
				flagCount++;
				if (aDBObject.createuserid.length() != 0)
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
				else
					pstmt.setString(flagCount, " ");
			}
			if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
				flagCount++;
				if (aDBObject.modifyuserid.length() != 0)
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
				else
					pstmt.setString(flagCount, " ");
			}
			if (aDBObject.flags.get(9) && aDBObject.createprogid != null) {
				flagCount++;
				if (aDBObject.createprogid.length() != 0)
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
				else
					pstmt.setString(flagCount, " ");
			}
			if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
				flagCount++;
				if (aDBObject.modifyprogid.length() != 0)
					this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
				else
					pstmt.setString(flagCount, " ");
			}
			flagCount++;
			this.setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(),false, true);
			flagCount++;
			// The WHERE LOCKID value is aDBObject.lockid as it reads at this point.
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
			pstmt.addBatch();
			// The prefix increment counts this row before the comparison, so the batch runs on
			// exactly the counter-th queued row.
			if (counter == ++count) {// counter reached
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper); // entity map has update stmt & batchhelper objects
			batchUpdatemap.put(aDBObject.getTableName(), entityMap); // update map has table/entitymap objects
		} catch (SQLException ex) {
			com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}

	}
	
	/**
	 * The SET list follows getPreparedStatementForUpdate's tests, but it also includes CREATETS,
	 * CREATEUSERID and CREATEPROGID when their bits are set. LOCKID is always present, so removing
	 * the leading comma is always valid. The WHERE clause always ends with AND LOCKID= ?, with no
	 * -1 case.
	 */
	private String getPreparedStatement(YFCDBContext ctx, YFS_Cntr_Buyer_AssocBase aDBObject) {
		PreparedStatement pstmt = null;
		StringBuffer stmt = new StringBuffer();		
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
			stmt.append(",ITEM_KEY = ? ");
		}
		if (aDBObject.flags.get(2) && aDBObject.buyer_Organization_Code != null) {
			stmt.append(",BUYER_ORGANIZATION_CODE = ? ");
		}
		if (aDBObject.flags.get(3) && aDBObject.include != null) {
			stmt.append(",INCLUDE = ? ");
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
		stmt.insert(0, "update " + this.getSQLComment()+ " " + this.getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("CNTR_BUYER_ASSOC_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}
}
