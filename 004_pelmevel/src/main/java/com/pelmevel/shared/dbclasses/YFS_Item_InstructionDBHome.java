/*
 * Maps rows of the YFS_ITEM_INSTRUCTION table to YFS_Item_Instruction entities through one shared
 * home object returned by getInstance. Reads turn an XML element's attributes into a where clause,
 * either as plain SQL text or as a PLTQueryBuilder with bound values, and hand it to the base
 * class, which calls back into getListFromRS and getObjectFromRS to fill entities column by
 * column. Writes go through insert, update, delete, their where-clause forms and a batch path;
 * each runs inside extension points, timers and SQLException translation. Single-row update and
 * delete match on LOCKID unless the entity's lockid is -1, and per-field flags choose which
 * columns an update statement sets.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Instruction;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class for managing db interactions of table 'YFS_ITEM_INSTRUCTION'
 * 
 */
public class YFS_Item_InstructionDBHome extends YFCEntityDBHome {
	/**
	 * Built during class initialisation, before the static block below, so the registration there
	 * gets this object. setInstance changes what later getInstance calls return, but it does not
	 * itself redo the table-code registration made in the static block.
	 */
	protected static YFS_Item_InstructionDBHome _instance = new YFS_Item_InstructionDBHome();
	public static void setInstance(YFS_Item_InstructionDBHome val) {_instance = val;}
	/**
	 * @return single instance of this class.
	 */
	public static YFS_Item_InstructionDBHome getInstance() {return _instance;}
	
	/**
	 * Attribute names, not column names, of the audit columns. listWithWhereWithoutHKFields passes
	 * this set to getColumnSetAfterExclusion so those columns are left out of the select.
	 */
	private static final java.util.Set<String> dbHouseKeepingColumns = new HashSet<String>();
	/**
	 * Assigned once in the static block. getSupportedTableTypes hands out this same array, not a
	 * copy, so a caller that writes into it changes it for every caller.
	 */
	private static final String[] supportedTableTypes;

	/**
	 * Names under which YFCExtensionPointRegistry runs hooks before and after each single-row
	 * insert, update and delete, unless DISABLE_EXTENSIONS is set; the where-clause forms use only
	 * the data security extensions.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_InstructionDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_InstructionDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_InstructionDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_InstructionDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_InstructionDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_InstructionDBHome.AFTER_DB_DELETE";
	/**
	 * Left null in the static block, so the list methods add no ORDER BY when the caller passes
	 * none.
	 */
	public static final String DEFAULT_ORDER_BY;
    
	static{
		// Register this dbhome for the table code
		setBaseDBHomeInstance("YFS_ITEM_INSTRUCTION" , getInstance());
		
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
		
		// MASTER is the only table type this home reports.
		supportedTableTypes = new String[] {"MASTER"};
		DEFAULT_ORDER_BY = null;
	}
	/**
	 * Do not instantiate. Get a single instance of this class using getInstance()
	 */
	protected YFS_Item_InstructionDBHome() 
	{
		// Load attributes from the serialized file
		loadAttributes( YFS_Item_InstructionDBHome.class.getResourceAsStream( "YFS_Item_InstructionAttributeMap.ser" ) );
	}

	/**
	 * Table code and table name are the same string here; the code doubles as the alias that
	 * qualifies columns in the key lookups, for example YFS_ITEM_INSTRUCTION.ITEM_INSTRUCTION_KEY.
	 */
	public String getTableCode() {return "YFS_ITEM_INSTRUCTION";}

	public String getTableName() {return "YFS_ITEM_INSTRUCTION";}
	protected boolean isKeyRandomized() {return false;}
	public String[] getSupportedTableTypes() {return supportedTableTypes;}
	/**
	 * The key has a single attribute, and each call builds a new array.
	 */
	public String[] getPrimaryKeyAttrNames(){ return new String[]{	"ItemInstructionKey" };}
	/**
	 * The two boolean answers here and isHistory further down are fixed for this table.
	 */
	public boolean isEntityConfiguredForTS(){ return false;}


	public String getEntityName() { return "Item_Instruction";	}

	/**
	 * Creates the entity through its own factory, as the row readers below also do.
	 */
	public YFCEntity newEntityInstance(YFCDBContext ctx) { return YFS_Item_Instruction.newInstance(ctx); }

    
    /**
     * XML element names used for a single record and for a list of records.
     */
    public String getXMLName() {
        return "ItemInstruction";
    }
    public String getListXMLName() {
        return "ItemInstructionList";
    }

	public boolean isHistory() { return false; }

	// public methods
	public YFS_Item_Instruction selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException { return selectWithWhere(ctx,aWhereClause,null); }
	/**
	 * Each overload here passes a missing columns set on as null and missing lock flags on as
	 * false, so every call ends in the five-argument form below.
	 */
	public YFS_Item_Instruction selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException { 
	    return selectWithWhere(ctx,aWhereClause,false,false,columns); 
	}
	public YFS_Item_Instruction selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
	    return selectWithWhere(ctx,aWhereClause,forUpd,wait,null);
	}
	/**
	 * forUpd and wait go unchanged to selectEntityWithWhereClause; selectWithKey maps its NO_WAIT
	 * option to (true, false) and WAIT to (true, true).
	 */
	public YFS_Item_Instruction selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {

        /**
         * When adding additional attributes to the where clause please include the attribute location along with the attribute name. e.g. customerID
         * for YFS_Order_Header should be - YFS_Order_Header.CUSTOMER_ID otherwise if the where clause contains joins, the query might fail with an
         * ambiguous attribute name message
         */

	    return (YFS_Item_Instruction) super.selectEntityWithWhereClause(ctx,aWhereClause,forUpd,wait, columns);
	}
	
	/**
	 * These builder overloads mirror the string overloads above and end in the five-argument form
	 * below.
	 */
	public YFS_Item_Instruction selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException { return selectWithWhere(ctx,queryBuilder,null); }
	public YFS_Item_Instruction selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException { 
	    return selectWithWhere(ctx,queryBuilder,false,false,columns); 
	}
	public YFS_Item_Instruction selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
	    return selectWithWhere(ctx,queryBuilder,forUpd,wait,null);
	}
	public YFS_Item_Instruction selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {

        /**
         * When adding additional attributes to the where clause please include the attribute location along with the attribute name. e.g. customerID
         * for YFS_Order_Header should be - YFS_Order_Header.CUSTOMER_ID otherwise if the where clause contains joins, the query might fail with an
         * ambiguous attribute name message
         */

	    return (YFS_Item_Instruction) super.selectEntityWithWhereClause(ctx,queryBuilder,forUpd,wait, columns);
	}

	/**
	 * Passes a null columns set, which the other list overloads also do when no columns are given.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException { listWithWhere(ctx,aWhereClause,orderBy,aList,aMaxRows,null); }
	/**
	 * Appends the ORDER BY text to the string where clause. For example, " WHERE ITEM_KEY='X'"
	 * with "ORDER BY SEQ_NO" becomes " WHERE ITEM_KEY='X' ORDER BY SEQ_NO". A blank order falls
	 * back to DEFAULT_ORDER_BY, which is null, so nothing is appended. Reassigning aWhereClause
	 * changes only the local copy.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {

        String orderBy = sOrderBy;
        if (isVoid(orderBy))
            orderBy = DEFAULT_ORDER_BY;
        if (!YFCCommon.isVoid(orderBy))
            aWhereClause += " " + orderBy;
        listWithWhere(ctx,aWhereClause,aList,aMaxRows,columns);
	}

	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException { return listWithWhere(ctx,aWhereClause,aMaxRows,null); }
	
	/**
	 * Runs the list at the uncommitted isolation level and then restores the level read
	 * beforehand. level stays -1 if reading it throws, and then the finally block restores
	 * nothing.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows)
	{
		int level = -1;
		try
		{
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx,aWhereClause,aMaxRows);
		}
		finally
		{
			if ( level != -1 )
				resetIsolationLevel(ctx,level);
		}
	}

	/**
	 * Fills a fresh ArrayList and returns it, so the caller gets a new list on every call.
	 */
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException { 
	    List retVal = new ArrayList();
	    listWithWhere(ctx,aWhereClause,retVal,aMaxRows,columns);
	    return retVal;
	}
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException { listWithWhere(ctx,aWhereClause,aList,aMaxRows,null); }
	/**
	 * All string-based list calls end here; the base class runs the query and fills aList through
	 * getListFromRS.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns)
	{
		super.listEntitiesWithWhereClause(ctx,aWhereClause,aList,aMaxRows,columns);
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException { listWithWhere(ctx,pltQryBuilder,orderBy,aList,aMaxRows,null); }
	/**
	 * When an order is needed, appends it to a copy made with the copy constructor so the caller's
	 * builder is left unchanged. With no order the caller's builder is passed through as it is.
	 */
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {

        String orderBy = sOrderBy;
        if (isVoid(orderBy))
            orderBy = DEFAULT_ORDER_BY;
		PLTQueryBuilder qb;
        if (YFCCommon.isVoid(orderBy)) {
			qb = pltQryBuilder;
		} else {
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
        listWithWhere(ctx,qb,aList,aMaxRows,columns);
	}

	/**
	 * The builder-based list overloads follow the same pattern as the string ones and end in the
	 * five-argument form below.
	 */
	public List<YFS_Item_Instruction> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException { return listWithWhere(ctx,pltQryBuilder,aMaxRows,null); }
	public List<YFS_Item_Instruction> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns) throws YFCDBException { 
	    List retVal = new ArrayList();
	    listWithWhere(ctx,pltQryBuilder,retVal,aMaxRows,columns);
	    return retVal;
	}
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException { listWithWhere(ctx,pltQryBuilder,aList,aMaxRows,null); }
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns)
	{
		super.listEntitiesWithWhereClause(ctx,pltQryBuilder,aList,aMaxRows,columns);
	}

	/**
	 * Gets list of all records for this table and excludes some columns.
	 * 
	 */
	public List<YFS_Item_Instruction> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude)
	{
		// The base class works out which columns remain once the excluded attribute names are
		// removed, and only those columns are selected.
		Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);		
	}
	
	/**
	 * Gets list of all records for this table without including housekeeping columns.
	 * 
	 */
	public List<YFS_Item_Instruction> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
	{
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}

	/**
	 * Same save, lower and restore of the isolation level as the string form above, applied to a
	 * builder query.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)
	{
		int level = -1;
		try
		{
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx,pltBuilder,aMaxRows);
		}
		finally
		{
			if ( level != -1 )
				resetIsolationLevel(ctx,level);
		}
	}
	
	/**
	 * Reads at most aMaxRows rows from the current position. rnum < aMaxRows is tested before
	 * rs.next(), so the cursor never moves past the limit, and a limit of 0 or less reads nothing.
	 * Column names are read from the metadata once, on the first row, and reused for every row.
	 * The loop also stops as soon as objectlist.add returns false.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException
	{
		int rnum = 0;
		rs.getMetaData();
		// Column names are read once, with the first row
		List columnNames = null;

		boolean keepGoing = true;
		while (rnum < aMaxRows && rs.next() && keepGoing)
		{
			if ( columnNames == null )
				columnNames = getColumns(rs.getMetaData());
			keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
			rnum++;
		}
	}
	/** 
	 * Gets the object from the record
	 */
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException
	{
		YFS_Item_Instruction retVal = (YFS_Item_Instruction)getObjectFromRS(ctx,rs);
		return retVal;
	}

	/** 
	 * Gets the object from the current position without iterating the record set
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException
	{
		YFS_Item_InstructionBase retVal = YFS_Item_Instruction.newInstance(ctx);
		retVal.setNewRecord(false);
		if ( ctx.getAuditor() != null )
			retVal.addPropertyChangeListener(ctx.getAuditor());
		
		getObjectFromRS(ctx,rs,retVal);
		return (YFS_Item_Instruction)retVal;
	}

	/**
	 * Gets the object from the current position without iterating the record set
	 */
	public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException
	{
		YFS_Item_InstructionBase retVal = YFS_Item_Instruction.newInstance(ctx);
		retVal.setNewRecord(false);
		if ( ctx.getAuditor() != null )
			retVal.addPropertyChangeListener(ctx.getAuditor());
		
		getObjectFromRS(ctx,rs,retVal,colNames);
		return (YFS_Item_Instruction)retVal;
	}

	/**
	 * Reads the column names from the metadata on every call; getListFromRS avoids this by passing
	 * names it read once.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException
	{
		ResultSetMetaData rsmd = rs.getMetaData();
		List colNames = getColumns(rsmd);
		getObjectFromRS(ctx,rs,o,colNames);
	}

	/**
	 * i is the 1-based JDBC column index, and colNames is 0-based, hence get(i - 1). The names can
	 * be compared with == because getColumns interns them and string literals are interned. A
	 * column with no match here is skipped. Each loaded field sets a loadedFlags bit: 0 for
	 * ITEM_INSTRUCTION_KEY through 12 for MODIFYPROGID, in the order below. These are the same
	 * indices that flags uses in the update code.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException
	{

		YFS_Item_InstructionBase retVal = (YFS_Item_InstructionBase)o;

		for ( int i = 1; i <= colNames.size(); i ++)
		{
			String colName = (String)colNames.get(i - 1);
			if ( "ITEM_INSTRUCTION_KEY" == colName)
			{
				// rs.getString returns null for SQL NULL, so the trim calls assume the string
				// columns hold a value. The insert defaults write a single space rather than null,
				// which reads back as "" after trim.
				retVal.item_Instruction_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			}
			else 
			if ( "ITEM_KEY" == colName)
			{
				retVal.item_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			}
			else 
			if ( "INSTRUCTION_TYPE" == colName)
			{
				retVal.intruction_Type = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
			}
			else 
			if ( "SEQ_NO" == colName)
			{
				// JDBC getLong returns 0 for SQL NULL, so a null SEQ_NO loads as 0.
				retVal.seq_No = rs.getLong(i);
				retVal.loadedFlags.set(3);
			}
			else 
			if ( "INSTRUCTION_CODE" == colName)
			{
				retVal.instruction_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(4);
			}
			else 
			if ( "INSTRUCTION_TEXT" == colName)
			{
				retVal.instruction_Text = rs.getString(i).trim();
				retVal.loadedFlags.set(5);
			}
			else 
			if ( "LOCKID" == colName)
			{
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(6);
			}
			else 
			if ( "CREATETS" == colName)
			{
				// The JDBC timestamp is wrapped in a YTimestamp; MODIFYTS below is handled the
				// same way.
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(7);
			}
			else 
			if ( "MODIFYTS" == colName)
			{
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
				retVal.loadedFlags.set(8);
			}
			else 
			if ( "CREATEUSERID" == colName)
			{
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(9);
			}
			else 
			if ( "MODIFYUSERID" == colName)
			{
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(10);
			}
			else 
			if ( "CREATEPROGID" == colName)
			{
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(11);
			}
			else 
			if ( "MODIFYPROGID" == colName)
			{
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(12);
			}
		}
	}

	/**
	 * Upper-cases and interns each column name so getObjectFromRS can compare with ==. A null name
	 * stays null and matches no branch. The list keeps the metadata order, so position k holds the
	 * name of JDBC column k + 1.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException
	{
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		for ( int i = 1; i <= colCount; i ++)
		{
			String colName = rsmd.getColumnName(i);
			colName = colName == null ? null : colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}

	/**
	 * Builds a plain-text condition from the element's attributes. Each helper call takes the
	 * type, table code, buffer, internal name, XML attribute name, element, joining word and
	 * column name. It gets notFirst and returns it, carrying forward whether a condition has
	 * already been written. The Intersect child is then joined with AND, the advanced clause is
	 * added, and the whole text is wrapped in parentheses. An element that yields nothing returns
	 * "".
	 */
	public String getWhereClause(YFCElement element, String tableCode)
	{
		// Build the where clause
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Item_Instruction_Key","ItemInstructionKey",element,"AND", 
				"ITEM_INSTRUCTION_KEY",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Item_Key","ItemKey",element,"AND", 
				"ITEM_KEY",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Intruction_Type","InstructionType",element,"AND", 
				"INSTRUCTION_TYPE",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"long",tableCode,sbuf,"Seq_No","SeqNo",element,"AND", 
				"SEQ_NO",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Instruction_Code","InstructionCode",element,"AND", 
				"INSTRUCTION_CODE",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Instruction_Text","InstructionText",element,"AND", 
				"INSTRUCTION_TEXT",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"long",tableCode,sbuf,"Lockid","Lockid",element,"AND", 
				"LOCKID",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"AND", 
				"CREATETS",
				false,false,notFirst);
			notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"AND", 
				"MODIFYTS",
				false,false,notFirst);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Createuserid","Createuserid",element,"AND", 
				"CREATEUSERID",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Modifyuserid","Modifyuserid",element,"AND", 
				"MODIFYUSERID",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Createprogid","Createprogid",element,"AND", 
				"CREATEPROGID",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Modifyprogid","Modifyprogid",element,"AND", 
				"MODIFYPROGID",
				false, "null", false,notFirst,false,null,false);

		// An Intersect child holds alternative values whose conditions are joined with OR by
		// getIntersectingClause; its result is ANDed with the conditions above.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null )
		{
			// Check if it contains something
			String sIntersectWith = getIntersectingClause(intersect,tableCode);
			if ( !isVoid(sIntersectWith) )
			{
				// A leading AND is needed only when an earlier attribute already wrote a
				// condition; otherwise the intersect text opens the clause and notFirst is set for
				// whatever follows.
				if (notFirst)
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				else
				{
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}		
		}
		addAdvancedWhereClause(sbuf,element,tableCode);
		// Add parens if needed
		if (sbuf.length() > 0)
		{	
			// The outer parentheses keep any OR inside this clause grouped when a caller combines
			// it with other conditions.
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}
	//* This code fragment handles getWhereClause for an intersect element without the operator="AND|OR" dc attribute 
	public String getIntersectingClause(YFCElement element, String tableCode)
	{
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Item_Instruction_Key","ItemInstructionKey",element,"OR", 
				"ITEM_INSTRUCTION_KEY",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Item_Key","ItemKey",element,"OR", 
				"ITEM_KEY",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Intruction_Type","InstructionType",element,"OR", 
				"INSTRUCTION_TYPE",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"long",tableCode,sbuf,"Seq_No","SeqNo",element,"OR", 
				"SEQ_NO",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Instruction_Code","InstructionCode",element,"OR", 
				"INSTRUCTION_CODE",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Instruction_Text","InstructionText",element,"OR", 
				"INSTRUCTION_TEXT",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"long",tableCode,sbuf,"Lockid","Lockid",element,"OR", 
				"LOCKID",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"OR", 
				"CREATETS",
				false,false,notFirst);
			notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"OR", 
				"MODIFYTS",
				false,false,notFirst);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Createuserid","Createuserid",element,"OR", 
				"CREATEUSERID",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Modifyuserid","Modifyuserid",element,"OR", 
				"MODIFYUSERID",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Createprogid","Createprogid",element,"OR", 
				"CREATEPROGID",
				false, "null", false,notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,sbuf,"Modifyprogid","Modifyprogid",element,"OR", 
				"MODIFYPROGID",
				false, "null", false,notFirst,false,null,false);
		// Add parens if needed
		if (sbuf.length() > 0)
		{	
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Only the Intersect child is considered here. getExtendedIntersectingClause appends nothing,
	 * so sIntersectWith is empty and this returns "".
	 */
	public String getExtendedWhereClause(YFCElement element, String tableCode)
	{
		// Build the where clause
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null ) {
			// Check if it contains something
			String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
			if ( !isVoid(sIntersectWith) ) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}		
		}
		// Add parens if needed
		if (sbuf.length() > 0) {	
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}
	//* This code fragment handles getExtendedWhereClause for an intersect element without the operator="AND|OR" dc attribute 
	public String getExtendedIntersectingClause(YFCElement element, String tableCode)
	{
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		// Add parens if needed
		if (sbuf.length() > 0) {	
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Parameterised form of getWhereClause: the same attributes are added to a PLTQueryBuilder
	 * bound to this home, which carries bound values instead of literal text. The last boolean is
	 * true for the first three attributes and false for the rest, and the date helpers get true
	 * instead of the false used in the string form. The result is always a new builder:
	 * parenthesised when something was added, and empty otherwise.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode)
	{
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst = false;
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Item_Instruction_Key","ItemInstructionKey",element,"AND", 
				"ITEM_INSTRUCTION_KEY",
				false, "null", false,notFirst,false,null,false,true);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Item_Key","ItemKey",element,"AND", 
				"ITEM_KEY",
				false, "null", false,notFirst,false,null,false,true);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Intruction_Type","InstructionType",element,"AND", 
				"INSTRUCTION_TYPE",
				false, "null", false,notFirst,false,null,false,true);
			notFirst = addWhereClauseForNonDateDT(
				"long",tableCode,pltQueryBuilder,"Seq_No","SeqNo",element,"AND", 
				"SEQ_NO",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Instruction_Code","InstructionCode",element,"AND", 
				"INSTRUCTION_CODE",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Instruction_Text","InstructionText",element,"AND", 
				"INSTRUCTION_TEXT",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"AND", 
				"LOCKID",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"AND", 
				"CREATETS",
				false,false,notFirst);
			notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"AND", 
				"MODIFYTS",
				false,false,notFirst);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"AND", 
				"CREATEUSERID",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"AND", 
				"MODIFYUSERID",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"AND", 
				"CREATEPROGID",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"AND", 
				"MODIFYPROGID",
				false, "null", false,notFirst,false,null,false,false);

		// The intersect builder is appended only when it actually holds a condition; hasQueryAdded
		// guards against joining an empty builder with AND.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null )
		{
			// Check if it contains something
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
			if ( !isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded())
			{
				if (notFirst)
					pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
				else
				{
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst = true;
				}
			}		
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);

		// Add parens if needed
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
		if ( pltQueryBuilder.hasQueryAdded() )
		{
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	//* This code fragment handles getWhereClause for an intersect element without the operator="AND|OR" dc attribute 
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode)
	{
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Item_Instruction_Key","ItemInstructionKey",element,"OR", 
				"ITEM_INSTRUCTION_KEY",
				false, "null", false,notFirst,false,null,false,true);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Item_Key","ItemKey",element,"OR", 
				"ITEM_KEY",
				false, "null", false,notFirst,false,null,false,true);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Intruction_Type","InstructionType",element,"OR", 
				"INSTRUCTION_TYPE",
				false, "null", false,notFirst,false,null,false,true);
			notFirst = addWhereClauseForNonDateDT(
				"long",tableCode,pltQueryBuilder,"Seq_No","SeqNo",element,"OR", 
				"SEQ_NO",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Instruction_Code","InstructionCode",element,"OR", 
				"INSTRUCTION_CODE",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Instruction_Text","InstructionText",element,"OR", 
				"INSTRUCTION_TEXT",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"OR", 
				"LOCKID",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"OR", 
				"CREATETS",
				false,false,notFirst);
			notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"OR", 
				"MODIFYTS",
				false,false,notFirst);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"OR", 
				"CREATEUSERID",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"OR", 
				"MODIFYUSERID",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"OR", 
				"CREATEPROGID",
				false, "null", false,notFirst,false,null,false,false);
			notFirst = addWhereClauseForNonDateDT(
				"String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"OR", 
				"MODIFYPROGID",
				false, "null", false,notFirst,false,null,false,false);
		// Add parens if needed
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
		if ( pltQueryBuilder.hasQueryAdded() )
		{
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
	}

	/**
	 * Only the Intersect child can contribute. getExtendedIntersectingClausePS returns a builder
	 * to which nothing has been appended, and the result is not parenthesised here.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode)
	{
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null ) {
			// Check if it contains something
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
			if ( !isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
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

	//* This code fragment handles getExtendedWhereClause for an intersect element without the operator="AND|OR" dc attribute 
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode)
	{
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
		boolean notFirst = false;
		return pltQueryBuilder;
	}

	/**
	 * The following method is used for getting the where clause node in the case a entity query is to be built
	 * for this combination. 
	 */
	protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr)
	{
		YFCQueryBuilder.EntityNode retVal = null;
		
		if ( useQryBldr )
		{
			PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode() , pltQueryBuilder, null);
		}
		else
		{
			StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode() , sWhereClause.toString(), null);
		}
		retVal.setContext(ctx);
		retVal.setTableName(this.getTableName());
		return retVal;
	}
	/**
	 * Builds the main-table node and, when the element has an Item child, adds a child node built
	 * by the item home from that child. The child is joined on ITEM_KEY, so the item conditions
	 * filter which instruction rows are returned.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr)
	{
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx,element, useQryBldr);
		
		YFCElement ItemElement = element.getChildElement("Item");
		if (ItemElement != null)
		{
			YFCQueryBuilder.EntityNode ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx,ItemElement,useQryBldr);
			ItemNode.setRelationShip("YFS_ITEM_INSTRUCTION.ITEM_KEY=YFS_ITEM.ITEM_KEY");
			ItemNode.setParentColumns("ITEM_KEY");
			ItemNode.setChildXMLAttrs("ItemKey");
			ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(ItemNode);
		}
		return retVal;
	}

	/**
	 * The public primary-key lookups differ only in their lock flags: plain is (false, false),
	 * ForUpd is (true, false) and ForUpdWait is (true, true). A missing columns set is passed as
	 * null.
	 */
	public YFS_Item_Instruction selectWithPK(YFCDBContext ctx, String item_Instruction_Key) throws YFCDBException
	{
		return selectWithPK(ctx, item_Instruction_Key,false, false, null);
	}
    
    
	public YFS_Item_Instruction selectWithPKForUpd(YFCDBContext ctx, String item_Instruction_Key) throws YFCDBException
	{
		return selectWithPK(ctx, item_Instruction_Key, true, false, null);
	}
    
	public YFS_Item_Instruction selectWithPKForUpdWait(YFCDBContext ctx, String item_Instruction_Key) throws YFCDBException
	{
		return selectWithPK(ctx, item_Instruction_Key, true, true, null);
	}

	public YFS_Item_Instruction selectWithPK(YFCDBContext ctx, String item_Instruction_Key, Set columns) throws YFCDBException
	{
		return selectWithPK(ctx, item_Instruction_Key,false, false, columns);
	}
    
	public YFS_Item_Instruction selectWithPKForUpd(YFCDBContext ctx, String item_Instruction_Key, Set columns) throws YFCDBException
	{
		return selectWithPK(ctx, item_Instruction_Key, true, false, columns);
	}
    
	public YFS_Item_Instruction selectWithPKForUpdWait(YFCDBContext ctx, String item_Instruction_Key, Set columns) throws YFCDBException
	{
		return selectWithPK(ctx, item_Instruction_Key, true, true, columns);
	}

	/**
	 * Builds " WHERE (YFS_ITEM_INSTRUCTION.ITEM_INSTRUCTION_KEY = ?)" with a single bound value.
	 * The key goes through fixKeyAttribute before binding, so callers pass the key as they hold
	 * it.
	 */
	private YFS_Item_Instruction selectWithPK(YFCDBContext ctx, String item_Instruction_Key, boolean forUpd, boolean wait, Set columns) throws YFCDBException
	{
		StringBuffer sbuf  = new StringBuffer();
		Object[] arr = new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ITEM_INSTRUCTION_KEY = ?");
		 arr[0] = new YFCAttrType("ItemInstructionKey",fixKeyAttribute(item_Instruction_Key),"String");
		sbuf.append(")");
		String whereClause = sbuf.toString();
		return (YFS_Item_Instruction) selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * The primary key wins when ItemInstructionKey is present. Otherwise any one of ItemKey,
	 * InstructionType or SeqNo selects the second branch, but its query still compares all three
	 * columns with whatever the element yields for each. With none of these attributes the method
	 * returns null without querying. SelectMethod picks the lock mode: absent or NONE reads
	 * plainly, NO_WAIT gives (true, false), WAIT gives (true, true), and any other value throws a
	 * YFCException.
	 */
	public YFS_Item_Instruction selectWithKey(YFCDBContext ctx, YFCElement element)
	{
		String whereClause = null;
		Object[] arr = null;
		if ( !isVoid(element.getAttribute("ItemInstructionKey")) ) 
		{
			whereClause = " WHERE (" + getTableCode() + ".ITEM_INSTRUCTION_KEY = ?)";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemInstructionKey",fixKeyAttribute(element.getAttribute("ItemInstructionKey")),"String");
		}
		else
		if ( !isVoid(element.getAttribute("ItemKey")) || !isVoid(element.getAttribute("InstructionType")) || !isVoid(element.getAttribute("SeqNo"))  ) 
		{
			whereClause = " WHERE (" + getTableCode() + ".ITEM_KEY = ? AND " + getTableCode() + ".INSTRUCTION_TYPE = ? AND " + getTableCode() + ".SEQ_NO = ?)";
			int count = 3;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("ItemKey",fixKeyAttribute(element.getAttribute("ItemKey")),"String");
			arr[count++] = new YFCAttrType("InstructionType",fixKeyAttribute(element.getAttribute("InstructionType")),"String");
			arr[count++] = new YFCAttrType("SeqNo",element.getLongAttribute("SeqNo"),"long");
		}
				
		if ( whereClause == null )
			return null;
	
		String selectMethod = element.getAttribute("SelectMethod");
		if ( selectMethod == null || "NONE".equals(selectMethod) )
			return (YFS_Item_Instruction) selectEntityWithWhereClausePS(ctx,whereClause,false,false,null,arr);
		else
		if ( "NO_WAIT".equals( selectMethod) )
			return (YFS_Item_Instruction) selectEntityWithWhereClausePS(ctx,whereClause,true,false,null,arr);
		else
		if ( "WAIT".equals( selectMethod) )
			return (YFS_Item_Instruction) selectEntityWithWhereClausePS(ctx,whereClause,true,true,null,arr);
		else
			throw new YFCException("YCP0450");
	}

	/**
	 * Casts and delegates, so a caller holding an entity of another type gets a
	 * ClassCastException.
	 */
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException
	{
		insert(ctx, (YFS_Item_InstructionBase)aDBObject);
	}

	/**
	 * Assigns a key if none was set, gives the object a context when it lacks one, runs the
	 * hang-off step, and leaves the actual write to the entity's insertNoKeyGen.
	 */
	public void insert(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		processKeyForInsert(ctx, aDBObject);
        if (aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
        updateHangoffRecursive(ctx, aDBObject);
        aDBObject.insertNoKeyGen();
	}
	/**
	 * A key is generated only when the object has none. The create and modify timestamps are set
	 * inside the same block, so a caller-supplied key leaves them as they are; setDefaults fills
	 * any still-null timestamps when preInsert runs.
	 */
	private void processKeyForInsert(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject){
		if ( isVoid(aDBObject.getItem_Instruction_Key()) ) { 
			aDBObject.setItem_Instruction_Key(getKey(ctx,getTableName())); 
		aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()) );
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()) );
		}
	}
	/**
	 * Replaces null strings with a single space and null timestamps with the database date. For
	 * example, a null item_Key is stored as " " and reads back as "" after getObjectFromRS trims
	 * it. The fields are assigned directly, so no property change events fire here.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Item_InstructionBase obj)
	{
		if ( obj.item_Instruction_Key == null ) 
			obj.item_Instruction_Key = " ";
		if ( obj.item_Key == null ) 
			obj.item_Key = " ";
		if ( obj.intruction_Type == null ) 
			obj.intruction_Type = " ";
		if ( obj.seq_No == 0 ) 
			obj.seq_No = 0;
		if ( obj.instruction_Code == null ) 
			obj.instruction_Code = " ";
		if ( obj.instruction_Text == null ) 
			obj.instruction_Text = " ";
		if ( obj.lockid == 0 ) 
			obj.lockid = 0;
		if ( obj.createts == null ) 
		obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime()) ;
		if ( obj.modifyts == null ) 
		obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime()) ;
		if ( obj.createuserid == null ) 
			obj.createuserid = " ";
		if ( obj.modifyuserid == null ) 
			obj.modifyuserid = " ";
		if ( obj.createprogid == null ) 
			obj.createprogid = " ";
		if ( obj.modifyprogid == null ) 
			obj.modifyprogid = " ";
	}

	/**
	 * Order of steps: refuse if suppressHistory says so, fill housekeeping fields and defaults,
	 * run the before-insert hook, bind all 13 values and require exactly one row written. The
	 * after-insert hook runs only when nothing threw, because it comes after the try. A
	 * SQLException is translated, and the logged SQL is attached, building it at that point if
	 * none was produced beforehand.
	 */
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		if ( suppressHistory(ctx,  "insert") )
			throw new YFCException("YCP0440");
		
		preInsert(ctx, aDBObject);

		if ( !DISABLE_EXTENSIONS )
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_INSERT,aDBObject);
		
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Item_InstructionDBHome.insert");

		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,insertStmt);

			setValuesOnInsertPreparedStatement(pstmt, aDBObject);

			// Any count other than 1 is turned into a YFCException that carries the statement
			// text, so a silent no-op insert does not pass as success.
			if ( pstmt.executeUpdate() != 1 ) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
				throw yex;
			}

	        // Now set the flags for being present
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);

		} catch (SQLException ex) {

			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			endTimer("YFS_Item_InstructionDBHome.insert", insertStmt); // performance tuning

			closeStatement(pstmt);
		}

		//After insert extension point logic
		if ( !DISABLE_EXTENSIONS )
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_INSERT,aDBObject);
	}

	/**
	 * Produces a readable INSERT with the values written in for logging; it is never executed. The
	 * column order and quoting follow the prepared statement, so the log lines up with what was
	 * bound.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity)
	{
		YFS_Item_InstructionBase aDBObject = (YFS_Item_InstructionBase)entity;
		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ITEM_INSTRUCTION_KEY,ITEM_KEY,INSTRUCTION_TYPE,SEQ_NO,INSTRUCTION_CODE,INSTRUCTION_TEXT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.item_Instruction_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.intruction_Type)).append("'");
		istmt.append(",").append(aDBObject.seq_No);
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.instruction_Code)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.instruction_Text)).append("'");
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
     * 13 columns and 13 placeholders; setValuesOnInsertPreparedStatement binds indexes 1 to 13 in
     * this same column order, so adding a column means changing both.
     */
    protected String getInsertPreparedStatementString()
    {
		String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ITEM_INSTRUCTION_KEY,ITEM_KEY,INSTRUCTION_TYPE,SEQ_NO,INSTRUCTION_CODE,INSTRUCTION_TEXT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?)"; 
		return insertStmt;
	}
    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException
    {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx,insertStmt);
	}

	/**
	 * flags bits 9 to 12 show that a caller set the create or modify user and program ids. Each id
	 * is taken from the context unless the caller both set it and gave it a non-void value. Lockid
	 * is forced to 0 on every insert.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Item_InstructionBase aDBObject)
	{
		// Override based on context being present and the flag
		if ( !aDBObject.flags.get(10) || YFCCommon.isVoid( aDBObject.modifyuserid) )
			aDBObject.setModifyuserid(ctx.getUserID());
		if ( !aDBObject.flags.get(9) || YFCCommon.isVoid( aDBObject.createuserid) )
			aDBObject.setCreateuserid(ctx.getUserID());
		if ( !aDBObject.flags.get(12) || YFCCommon.isVoid( aDBObject.modifyprogid) )
			aDBObject.setModifyprogid(ctx.getProgID());
		if ( !aDBObject.flags.get(11) || YFCCommon.isVoid( aDBObject.createprogid) )
			aDBObject.setCreateprogid(ctx.getProgID());
		// Always override the Lockid, since a new object cannot come with a lockid.
		aDBObject.setLockid(0L);
        }
	
	/**
	 * Housekeeping fields are filled before the defaults, so the context's user and program ids
	 * are in place before setDefaults turns remaining nulls into spaces.
	 */
	private void preInsert(YFCDBContext ctx,YFS_Item_InstructionBase aDBObject)
	{
		setDBHouseKeepingFieldsForInsert(ctx,aDBObject);
        setDefaults(ctx, aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
	}
	
	/**
	 * Batch-insert preparation: the same key generation and field filling as a single insert, with
	 * no statement executed here.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity)
	{
		YFS_Item_InstructionBase aDBObject = (YFS_Item_InstructionBase)entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx,aDBObject);
	}

	/**
	 * Timestamps that are void are bound as YTimestamp's null timestamp rather than SQL NULL,
	 * matching the log text built by getSQLLogForInsertNoKeyGen.
	 */
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException
	{
		YFS_Item_InstructionBase aDBObject = (YFS_Item_InstructionBase)entity;
		pstmt.setString(1,fixDBStringForPS(aDBObject.item_Instruction_Key,false));
		pstmt.setString(2,fixDBStringForPS(aDBObject.item_Key,false));
		pstmt.setString(3,fixDBStringForPS(aDBObject.intruction_Type,false));
		pstmt.setLong(4,aDBObject.seq_No);
		pstmt.setString(5,fixDBStringForPS(aDBObject.instruction_Code,false));
		pstmt.setString(6,fixDBStringForPS(aDBObject.instruction_Text,false));
		pstmt.setLong(7,aDBObject.lockid);
		if ( YFCCommon.isVoid(aDBObject.createts) )
			pstmt.setTimestamp(8,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		else
			pstmt.setTimestamp(8,new java.sql.Timestamp(aDBObject.createts.getTime()));
		if ( YFCCommon.isVoid(aDBObject.modifyts) )
			pstmt.setTimestamp(9,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		else
			pstmt.setTimestamp(9,new java.sql.Timestamp(aDBObject.modifyts.getTime()));
		pstmt.setString(10,fixDBStringForPS(aDBObject.createuserid,false));
		pstmt.setString(11,fixDBStringForPS(aDBObject.modifyuserid,false));
		pstmt.setString(12,fixDBStringForPS(aDBObject.createprogid,false));
		pstmt.setString(13,fixDBStringForPS(aDBObject.modifyprogid,false));
	}

// Initialize columns of type datetime/timestamp to current time so clients don't have to do it
	protected void setDBDates(YFCDBContext ctx, YFS_Item_InstructionBase obj)
	{
		if ( obj.createts == null ) obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if ( obj.modifyts == null ) obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

	/**
	 * Same null-to-space rule as the string part of setDefaults, without touching timestamps.
	 */
	protected void setStringDefaults(YFS_Item_InstructionBase obj)
	{
		if ( obj.item_Instruction_Key == null ) 
			obj.item_Instruction_Key = " ";
		if ( obj.item_Key == null ) 
			obj.item_Key = " ";
		if ( obj.intruction_Type == null ) 
			obj.intruction_Type = " ";
		if ( obj.instruction_Code == null ) 
			obj.instruction_Code = " ";
		if ( obj.instruction_Text == null ) 
			obj.instruction_Text = " ";
		if ( obj.createuserid == null ) 
			obj.createuserid = " ";
		if ( obj.modifyuserid == null ) 
			obj.modifyuserid = " ";
		if ( obj.createprogid == null ) 
			obj.createprogid = " ";
		if ( obj.modifyprogid == null ) 
			obj.modifyprogid = " ";
	}
	protected void setNumberDefaults(YFS_Item_InstructionBase obj)
	{
	}
	
	/* updateRecursive takes care of the item or this object. The update of the children
       happen only at the time of the save of the children */
    public void updateRecursive(YFCDBContext ctx, YFS_Item_InstructionBase obj) throws YFCDBException {
      if ( obj.updateInProgress || obj.updateHangoffInProgress ) return;
      try
      {
        obj.updateInProgress = true;
        if ( obj.item != null ) {
          obj.item.updateRecursive();
          obj.setItem_Key(obj.item.getItem_Key());
        }
        // Now save myself
        if ( obj.isNewRecord() ) {
          obj.setDBContext(ctx);
          obj.insert();
        }
        else {
          if (obj.getDBContext() == null) obj.setDBContext(ctx);
          obj.update();
        }
      }
      finally
      {
          obj.updateInProgress = false;
      }
    }
	/**
	 * Passes a null new lockid, so update derives the next lockid from the current one with
	 * getNextLockId.
	 */
	final void basicUpdate(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		update(ctx,aDBObject,null);
	}
	
	/* Call with caution. Calling this results in lockid check being skipped and it being unconditionally
	 * updated.
	 */	
	public void updateNoCheck(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		if ( aDBObject == null || !aDBObject.hasChanged() ) return;
		// A lockid of -1 skips the lockid check
		aDBObject.setLockid(-1L);
		update(ctx,aDBObject,null);
	}

	/* Call with caution. Calling this results in lockid check being done based on the old value passed in
	 */	
	public void updateWithLockid(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		if ( aDBObject == null || !aDBObject.hasChanged() ) return;
		Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		// Check against the old lockid; without one the check is skipped
		if ( oldLockid == null )
			aDBObject.setLockid(-1L);
		else
			aDBObject.setLockid(oldLockid);
		update(ctx,aDBObject,newLockid);
	}

	public void update(YFCDBContext ctx, YFCEntity aDBObject ) throws YFCDBException
	{
		update(ctx, (YFS_Item_InstructionBase)aDBObject);
	}

	/**
	 * Gives the object a context when it has none, then goes through basicUpdate, which passes a
	 * null new lockid.
	 */
	public void update(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		if (aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		basicUpdate(ctx,aDBObject);
	}	

	/**
	 * Common update path. Returns without writing when the object is null or unchanged after the
	 * hang-off step. Otherwise it stamps the modify program id, user id and time, runs the data
	 * security and before-update hooks, and then decides on the lockid check. That decision reads
	 * lockid after the hooks run, so a hook can change it.
	 */
	final void update(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject, Long newLockid) throws YFCDBException
	{
		if ( suppressHistory(ctx,  "update") )
			throw new YFCException("YCP0441");
		
		updateHangoffRecursive(ctx,aDBObject);

		if ( aDBObject == null || !aDBObject.hasChanged()) return;

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if ( !DISABLE_EXTENSIONS ) {
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_UPDATE,aDBObject);
		}

		// -1 is the marker that updateNoCheck and updateWithLockid use to turn off the optimistic
		// lock condition.
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause  = new StringBuffer();
		StringBuffer updclauseLog  = new StringBuffer();
		
		// Fills updclause with placeholders and updclauseLog with the literal values; each
		// fragment starts with a comma, which is why the first character is removed next.
		getPreparedStatementForUpdate(aDBObject,newLockid,updclause,updclauseLog);

		// Remove the first ,
		updclause.deleteCharAt(0);
		// insert the first bit of the sql
		updclause.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
		// Append the where clause
		updclause.append(" WHERE ");

		// Remove the first ,
		updclauseLog.deleteCharAt(0);
		// insert the first bit of the sql
		updclauseLog.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
		// Append the where clause
		updclauseLog.append(" WHERE ");

		// With the check on, the WHERE becomes "LOCKID = ? AND ITEM_INSTRUCTION_KEY= ?", so a row
		// changed since it was read no longer matches, and the update below then reports zero
		// rows.
		if (lockidCheck)
		{
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		
		updclause.append("ITEM_INSTRUCTION_KEY= ? ");
		updclauseLog.append("ITEM_INSTRUCTION_KEY= ? ");
		String updateLog = updclauseLog.toString();
		startTimer("YFS_Item_InstructionDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try
		{
			pstmt = prepareCall(ctx,updclause.toString());
			// Binding must follow the fragment order of getPreparedStatementForUpdate. With flags
			// 3, 8, 10 and 12 set and the check on, SEQ_NO is 1, LOCKID 2, MODIFYTS 3,
			// MODIFYUSERID 4, MODIFYPROGID 5, the old LOCKID 6 and the key 7. Each condition here
			// matches the one that added the placeholder.
			int paramIndex = 1;
			if (aDBObject.flags.get(1)  && aDBObject.item_Key != null ) 
				{
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Key,false));
				paramIndex ++;
				}
			if (aDBObject.flags.get(2)  && aDBObject.intruction_Type != null ) 
				{
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.intruction_Type,false));
				paramIndex ++;
				}
			if (aDBObject.flags.get(3) ) 
				{
				pstmt.setLong(paramIndex,aDBObject.seq_No);
				paramIndex ++;
				}
			if (aDBObject.flags.get(4)  && aDBObject.instruction_Code != null ) 
				{
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.instruction_Code,false));
				paramIndex ++;
				}
			if (aDBObject.flags.get(5)  && aDBObject.instruction_Text != null ) 
				{
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.instruction_Text,false));
				paramIndex ++;
				}
				// An explicit new lockid from updateWithLockid is written as given; otherwise
				// getNextLockId derives it from the loaded lockid, using the same formula as the
				// log text.
				long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
                pstmt.setLong(paramIndex,lock);
				paramIndex ++;
			aDBObject.fireLockIdChange(lock);
			// Kept in step with the placeholder rule (flag 8 and modifyts not null): a void but
			// non-null timestamp is bound as the null timestamp, and a null one has no
			// placeholder, so nothing is bound.
			if (aDBObject.flags.get(8)  ) 
				if ( YFCCommon.isVoid(aDBObject.modifyts) )
				{
					if (aDBObject.modifyts != null )
					{
						pstmt.setTimestamp(paramIndex,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
						paramIndex ++;
					}
				}
				else
				{
						pstmt.setTimestamp(paramIndex,new java.sql.Timestamp(aDBObject.modifyts.getTime()));
						paramIndex ++;
				}
			if (aDBObject.flags.get(10)  && aDBObject.modifyuserid != null ) 
				{
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid,false));
				paramIndex ++;
				}
			if (aDBObject.flags.get(12)  && aDBObject.modifyprogid != null ) 
				{
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid,false));
				paramIndex ++;
				}
			// The WHERE values are bound last: the lockid the row is expected to hold, then the
			// primary key.
			if ( lockidCheck )
    			{
    				pstmt.setLong(paramIndex++,aDBObject.lockid);
    			}
			setStringIntoPS(ctx, pstmt,paramIndex++, aDBObject.item_Instruction_Key, false, true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than 1, such as 0 for a lockid mismatch or a missing row, becomes a
			// YFCException carrying the logged statement.
			if ( euRetVal != 1 )
			{
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
				throw yex;
			}
			// Only after a successful write are the change flags cleared and the new lockid
			// stored, so the next update checks against the value now in the row.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		 }
        catch (SQLException ex)
        {
			YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
        }
        finally
        {
            endTimer("YFS_Item_InstructionDBHome.update",updateLog); // performance tuning
            closeStatement(pstmt);
		}

		if ( !DISABLE_EXTENSIONS )
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_UPDATE,aDBObject);
	}

	/**
	 * Updates records based on a query, without happening retrieving the individual records
	 * @param ctx
	 * @param aDBObject contains the values that we want to set
	 * @param pltQryBuilder the query clause to select record to update
	 * @return number of records updated
	 * @throws YFCDBException
	 */
	public int updateWithWhere(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException{
		return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
	}

	/**
	 * Updates records based on a query, without happening retrieving the individual records
	 * @param ctx
	 * @param aDBObject contains the values that we want to set
	 * @param pltQryBuilder the query clause to select record to update
	 * @param forceLockid Indicates whether lockid of all the records specified in the where clause
	 * should be updated to the one specified in aDbObject or should be incremented
	 * @return number of records updated
	 * @throws YFCDBException
	 */
	public int updateWithWhere(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException
	{
		if ( suppressHistory(ctx,  "updateWithWhere") )
			throw new YFCException("YCP0441");

		// Since we don't want to change the where clause, clone it.
	    if ( pltQryBuilder != null )
		    pltQryBuilder = (PLTQueryBuilder) pltQryBuilder.clone();

		updateHangoffRecursive(ctx,aDBObject);

		if ( aDBObject == null || !aDBObject.hasChanged()) return 0;

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if ( !DISABLE_EXTENSIONS )
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);

        boolean lockidCheck = (aDBObject.getLockid() != -1);
		StringBuffer updclause  = new StringBuffer();
		List clobList = null;
		List blobList = null;
		int euRetVal = 0;
		 
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null ) 
		{
			// An empty string is written as ' ', matching the single-space default used on insert;
			// the other string columns below follow the same rule.
			updclause.append(",ITEM_KEY = ").append('\'');
			if ( aDBObject.item_Key.length() != 0 ) 
				updclause.append(fixDBString(aDBObject.item_Key,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(2) && aDBObject.intruction_Type != null ) 
		{
			updclause.append(",INSTRUCTION_TYPE = ").append('\'');
			if ( aDBObject.intruction_Type.length() != 0 ) 
				updclause.append(fixDBString(aDBObject.intruction_Type,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(3) ) 
		{
			updclause.append(",SEQ_NO = ").append(aDBObject.seq_No);
		}
		if (aDBObject.flags.get(4) && aDBObject.instruction_Code != null ) 
		{
			updclause.append(",INSTRUCTION_CODE = ").append('\'');
			if ( aDBObject.instruction_Code.length() != 0 ) 
				updclause.append(fixDBString(aDBObject.instruction_Code,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(5) && aDBObject.instruction_Text != null ) 
		{
			updclause.append(",INSTRUCTION_TEXT = ").append('\'');
			if ( aDBObject.instruction_Text.length() != 0 ) 
				updclause.append(fixDBString(aDBObject.instruction_Text,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
        // With forceLockid every matched row gets the entity's lockid, but only if flag 6 is set.
        // Otherwise each row's own lockid is incremented in SQL, so rows with different lockids
        // each move on by one.
        if (forceLockid)
        {
            if (aDBObject.flags.get(6)) 
            {
                updclause.append(",LOCKID = ");
                updclause.append(aDBObject.lockid);
            }
        }
        else
        {
            updclause.append(",LOCKID = LOCKID + 1");
        }
		if (aDBObject.flags.get(8) && aDBObject.modifyts != null ) 
		{
			updclause.append(",MODIFYTS = ").append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(10) && aDBObject.modifyuserid != null ) 
		{
			updclause.append(",MODIFYUSERID = ").append('\'');
			if ( aDBObject.modifyuserid.length() != 0 ) 
				updclause.append(fixDBString(aDBObject.modifyuserid,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		if (aDBObject.flags.get(12) && aDBObject.modifyprogid != null ) 
		{
			updclause.append(",MODIFYPROGID = ").append('\'');
			if ( aDBObject.modifyprogid.length() != 0 ) 
				updclause.append(fixDBString(aDBObject.modifyprogid,false));
			else
				updclause.append(' ');
			updclause.append('\'');
		}
		updclause.deleteCharAt(0);
		
		// insert the first bit of the sql
		updclause.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
		// With a null or void builder no WHERE is appended, so the statement updates every row in
		// the table.
		if ( !YFCCommon.isVoid(pltQryBuilder) )
			updclause.append(whereText(pltQryBuilder.getWhereClause()));
		startTimer("YFS_Item_InstructionDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;
		try
		{
	        pstmt = prepareCall(ctx, updclause.toString());
			// The only bound values are those of the builder's where clause, because the SET
			// values are already literals in the SQL.
			if ( !YFCCommon.isVoid(pltQryBuilder) )
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			euRetVal = pstmt.executeUpdate();
			aDBObject.setFlags(false);
		 }
        catch (SQLException ex)
        {
			YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
        }
        finally
        {
            endTimer("YFS_Item_InstructionDBHome.update",updclause.toString()); // performance tuning
            closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * Setting lockid to -1 removes the LOCKID condition, so the row is deleted whatever lockid it
	 * holds.
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		// A lockid of -1 skips the lockid check
		aDBObject.setLockid(-1L);
		delete(ctx,aDBObject,true);
	}

	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException
	{
		delete(ctx, (YFS_Item_InstructionBase)aDBObject);
	}

	/**
	 * Gives the object a context when it has none; basicDelete then runs the data security
	 * extensions before the delete itself.
	 */
	public void delete(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject)
	{
		if (aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		basicDelete(ctx,aDBObject);
	}
	
	/**
	 * Order of steps: refuse if suppressHistory says so, run the before-delete hook, then decide
	 * on the lockid check, so a hook that changes lockid affects the WHERE. The row is matched by
	 * key and, unless lockid is -1, by lockid, and exactly one row must be removed or a
	 * YFCException is thrown. The after-delete hook runs only on success.
	 */
	public void delete(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject, boolean bDeleteHangoff)
	{
		StringBuffer deleteStmt  = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE " );

		if ( suppressHistory(ctx, "delete") )
			throw new YFCException("YCP0442");
		
		if ( !DISABLE_EXTENSIONS ) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_DELETE,aDBObject);
		}
		
		boolean lockidCheck = (aDBObject.getLockid() != -1);
		if ( lockidCheck ) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("ITEM_INSTRUCTION_KEY= ? ");

      PreparedStatement stmt = null;
		try
		{
			startTimer("YFS_Item_InstructionDBHome.delete");
			sqlLog(deleteStmt);
	 
			 stmt = prepareCall(ctx, deleteStmt.toString());
			 int parameterIndex =1;

			 // Parameter order follows the statement text: the lockid first when checked, then the
			 // key.
			 if ( lockidCheck ) {
				 stmt.setLong(parameterIndex++, aDBObject.getLockid());
			 }
			 setStringIntoPS(ctx, stmt,parameterIndex++, aDBObject.item_Instruction_Key, false, true);

			 if (stmt.executeUpdate() != 1) {
			 	YFCException yex = new YFCException("YFC0010");
			 	yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
			 	throw yex;
			 }
		 }
        catch (SQLException ex)
        {
			YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
        }
        finally
        {
            endTimer("YFS_Item_InstructionDBHome.delete",deleteStmt.toString()); // performance tuning
           closeStatement(stmt);
		 }
		if ( !DISABLE_EXTENSIONS )
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_DELETE,aDBObject);
	}

	/**
	 * Deletes records based on a query, without happening retrieving the individual records
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
	    //Since we dont want to change the where clause
        // clone the same for using it elsewhere.
        if ( pltQryBuilder != null )
            pltQryBuilder = (PLTQueryBuilder) pltQryBuilder.clone();

		if ( !DISABLE_EXTENSIONS )
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		
		StringBuffer deleteStmt  = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		if ( !YFCCommon.isVoid(pltQryBuilder) )
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));

		if ( suppressHistory(ctx, "deleteWithWhere") )
			throw new YFCException("YCP0442");

		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try
		{
			startTimer("YFS_Item_InstructionDBHome.delete");
			sqlLog(deleteStmt);
		    pstmt = prepareCall(ctx, deleteStmt.toString());
			if ( !YFCCommon.isVoid(pltQryBuilder) )
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			euRetVal = pstmt.executeUpdate();
		 }
        catch (SQLException ex)
        {
			YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
        }
        finally
        {
            endTimer("YFS_Item_InstructionDBHome.delete",deleteStmt.toString()); // performance tuning
            closeStatement( pstmt);
		 }
		return euRetVal;
 	}

	/**
	 * Shared by delete: the beforeDelete data security extensions run first, then the single-row
	 * delete with bDeleteHangoff true.
	 */
	final void basicDelete(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		if (!DISABLE_EXTENSIONS)
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		delete(ctx,aDBObject, true);
	}

	/**
	 * Goes straight to the single-row delete, so unlike delete it skips the beforeDelete data
	 * security extensions.
	 */
	public void purge(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) { delete(ctx,aDBObject,false); }
	
	/**
	 * Makes sure the entity has a context and then hands the delete to the entity itself; any
	 * Throwable is passed on unchanged.
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_Item_InstructionBase obj) throws YFCDBException {
      try
      {
	  	if (obj.getDBContext() == null) obj.setDBContext(ctx);
        obj.delete();
      }
      catch (Throwable e)
      {
        throw e;
      }
    }
    public void resetCache(YFCDBContext ctx) 
    {
    }
	/**
	 * Writes matching fragments to both buffers: placeholders into updclause and literal values
	 * into updclauseLog. LOCKID is always included. Its log value uses the same formula as the
	 * bound value in update, so the log shows the lockid actually written. The conditions here and
	 * the binding in update must stay identical, or parameters shift position.
	 */
	private void getPreparedStatementForUpdate(YFS_Item_InstructionBase aDBObject, Long plockId, StringBuffer updclause, StringBuffer updclauseLog)
	{
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null ) 
		{
			updclause.append(",ITEM_KEY = ? ");
			updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
		    if ( aDBObject.item_Key.length() != 0 ) 
		    	updclauseLog.append(fixDBString(aDBObject.item_Key,false));
		    else
		    	updclauseLog.append(' ');
		    updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(2) && aDBObject.intruction_Type != null ) 
		{
			updclause.append(",INSTRUCTION_TYPE = ? ");
			updclauseLog.append(",INSTRUCTION_TYPE = ");
			updclauseLog.append('\'');
		    if ( aDBObject.intruction_Type.length() != 0 ) 
		    	updclauseLog.append(fixDBString(aDBObject.intruction_Type,false));
		    else
		    	updclauseLog.append(' ');
		    updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(3) ) 
		{
			updclause.append(",SEQ_NO = ? ");
			updclauseLog.append(",SEQ_NO = ").append(aDBObject.seq_No );
		}
		if (aDBObject.flags.get(4) && aDBObject.instruction_Code != null ) 
		{
			updclause.append(",INSTRUCTION_CODE = ? ");
			updclauseLog.append(",INSTRUCTION_CODE = ");
			updclauseLog.append('\'');
		    if ( aDBObject.instruction_Code.length() != 0 ) 
		    	updclauseLog.append(fixDBString(aDBObject.instruction_Code,false));
		    else
		    	updclauseLog.append(' ');
		    updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(5) && aDBObject.instruction_Text != null ) 
		{
			updclause.append(",INSTRUCTION_TEXT = ? ");
			updclauseLog.append(",INSTRUCTION_TEXT = ");
			updclauseLog.append('\'');
		    if ( aDBObject.instruction_Text.length() != 0 ) 
		    	updclauseLog.append(fixDBString(aDBObject.instruction_Text,false));
		    else
		    	updclauseLog.append(' ');
		    updclauseLog.append('\'');
		}
			updclause.append(",LOCKID = ? ");
		long lockTmp = plockId == null ? getNextLockId(aDBObject.lockid) : plockId.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		if (aDBObject.flags.get(8) && aDBObject.modifyts != null ) 
		{
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ").append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(10) && aDBObject.modifyuserid != null ) 
		{
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
		    if ( aDBObject.modifyuserid.length() != 0 ) 
		    	updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
		    else
		    	updclauseLog.append(' ');
		    updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(12) && aDBObject.modifyprogid != null ) 
		{
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
		    if ( aDBObject.modifyprogid.length() != 0 ) 
		    	updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
		    else
		    	updclauseLog.append(' ');
		    updclauseLog.append('\'');
		}
	}
	/** Updates hang off objects  */
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Item_InstructionBase obj) throws YFCDBException {
	    if ( obj == null || obj.updateHangoffInProgress ) return;
	    try
	    {
			obj.updateHangoffInProgress = true;
	         }
	    finally
	    {
	        obj.updateHangoffInProgress = false;
	    }
	}

	/**
	 * Runs the batch step inside its own partition on the context's pool resolver, with the table
	 * code recorded as the TableName fact. The partition is popped in finally, even if batching
	 * fails.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx,aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}


	}
	
	/**
	 * Queues an update of this object in a JDBC batch kept in the context's batch map, grouped by
	 * table name and then by SQL text. Objects with the same flagged columns produce the same text
	 * and share one PreparedStatement and counter. When the counter reaches getBatchSize, the
	 * batch is executed and cleared. Rows below that size stay queued in the context map after
	 * this returns.
	 */
	private void internal_addToBatch(YFCDBContext ctx, YFS_Item_InstructionBase aDBObject) throws YFCDBException
	{
		int counter =  getBatchSize(ctx);
		int count = 0;
		
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		String updstmt = getPreparedStatement(ctx,aDBObject);
		PreparedStatement pstmt = null;
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		// A table seen for the first time gets a new map, which is stored back into the context
		// map at the end of the try.
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		
		if(YFCCommon.isVoid(entityMap)){
			entityMap = new HashMap();
		}
    	BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
    	if(!YFCCommon.isVoid(helper))
    	{
           count = helper.getCount();
           pstmt = helper.getPreparedStatement();
    	}
    	else{
    		helper = new BatchHelper();
    	}
    	
		// A new statement is prepared only when no helper exists for this SQL text; count restarts
		// at 0 with it.
		if(YFCCommon.isVoid(pstmt))
    	{
			try {
				count = 0;
				pstmt = prepareCall(ctx,updstmt);
				
			} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}

    	}
		
		try{
			List clobList = null;
			List blobList = null;
			// flagCount advances as each value is bound, so parameters land in the order
			// getPreparedStatement wrote the placeholders: flagged data columns, LOCKID, flagged
			// housekeeping columns, then the key and the old lockid of the WHERE.
			int flagCount = 0;
			if (aDBObject.flags.get(1) && aDBObject.item_Key != null ) 
			{
				flagCount ++;
				if ( aDBObject.item_Key.length() != 0 )
					setStringIntoPS(ctx, pstmt , flagCount, aDBObject.item_Key,false,true);
				else
					pstmt.setString(flagCount," ");
			}
			if (aDBObject.flags.get(2) && aDBObject.intruction_Type != null ) 
			{
				flagCount ++;
				if ( aDBObject.intruction_Type.length() != 0 )
					setStringIntoPS(ctx, pstmt , flagCount, aDBObject.intruction_Type,false,true);
				else
					pstmt.setString(flagCount," ");
			}
			if (aDBObject.flags.get(3)) 
			{
				flagCount ++;
				pstmt.setDouble(flagCount,aDBObject.seq_No);
			}
			if (aDBObject.flags.get(4) && aDBObject.instruction_Code != null ) 
			{
				flagCount ++;
				if ( aDBObject.instruction_Code.length() != 0 )
					setStringIntoPS(ctx, pstmt , flagCount, aDBObject.instruction_Code,false,false);
				else
					pstmt.setString(flagCount," ");
			}
			if (aDBObject.flags.get(5) && aDBObject.instruction_Text != null ) 
			{
				flagCount ++;
				if ( aDBObject.instruction_Text.length() != 0 )
					setStringIntoPS(ctx, pstmt , flagCount, aDBObject.instruction_Text,false,false);
				else
					pstmt.setString(flagCount," ");
			}
			// The new lockid is bound into SET while the current lockid field is bound into the
			// WHERE further down. The entity's lockid field is not changed here.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount ++;
			pstmt.setString(flagCount,Long.toString(lock));
			aDBObject.fireLockIdChange(lock);
			
			if (aDBObject.flags.get(7) && aDBObject.createts != null ) 
			{
				flagCount ++;
				pstmt.setTimestamp(flagCount,aDBObject.createts);
			}
			if (aDBObject.flags.get(8) && aDBObject.modifyts != null ) 
			{
				flagCount ++;
				pstmt.setTimestamp(flagCount,aDBObject.modifyts);
			}
			if (aDBObject.flags.get(9) && aDBObject.createuserid != null ) 
			{
				flagCount ++;
				if ( aDBObject.createuserid.length() != 0 )
					setStringIntoPS(ctx, pstmt , flagCount, aDBObject.createuserid,false,false);
				else
					pstmt.setString(flagCount," ");
			}
			if (aDBObject.flags.get(10) && aDBObject.modifyuserid != null ) 
			{
				flagCount ++;
				if ( aDBObject.modifyuserid.length() != 0 )
					setStringIntoPS(ctx, pstmt , flagCount, aDBObject.modifyuserid,false,false);
				else
					pstmt.setString(flagCount," ");
			}
			if (aDBObject.flags.get(11) && aDBObject.createprogid != null ) 
			{
				flagCount ++;
				if ( aDBObject.createprogid.length() != 0 )
					setStringIntoPS(ctx, pstmt , flagCount, aDBObject.createprogid,false,false);
				else
					pstmt.setString(flagCount," ");
			}
			if (aDBObject.flags.get(12) && aDBObject.modifyprogid != null ) 
			{
				flagCount ++;
				if ( aDBObject.modifyprogid.length() != 0 )
					setStringIntoPS(ctx, pstmt , flagCount, aDBObject.modifyprogid,false,false);
				else
					pstmt.setString(flagCount," ");
			}
			flagCount++;
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(),false, true);
			flagCount++;
			pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
			pstmt.addBatch();
			// Example with a batch size of 3: the first two objects with this SQL leave count at 1
			// and 2, the third makes it 3, which runs executeBatch and resets count to 0.
			if (counter == ++count)
			{
				pstmt.executeBatch();
				count=0;
				pstmt.clearBatch();
			}
			// The helper is put back even when it already existed, so a first-time helper and the
			// new table map are both kept in the context.
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt,helper);
			batchUpdatemap.put(aDBObject.getTableName(),entityMap);
		}
		catch(SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx,ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
	}
	    
	/**
	 * Builds the batch UPDATE text, which is also the key for sharing statements in
	 * internal_addToBatch. Unlike getPreparedStatementForUpdate, it includes CREATETS,
	 * CREATEUSERID and CREATEPROGID when flagged, and it always matches on both key and lockid.
	 * For example, with flags 3, 8, 10 and 12 set it gives "set SEQ_NO = ? ,LOCKID = ? ,MODIFYTS =
	 * ? ,MODIFYUSERID = ? ,MODIFYPROGID = ? WHERE ITEM_INSTRUCTION_KEY= ? AND LOCKID= ?".
	 */
	private String getPreparedStatement(YFCDBContext ctx,YFS_Item_InstructionBase aDBObject)
	{
		PreparedStatement pstmt = null;
		StringBuffer stmt = new StringBuffer();
		
		if (aDBObject.flags.get(1) && aDBObject.item_Key != null ) 
		{
			stmt.append(",ITEM_KEY = ? ");
		}
		if (aDBObject.flags.get(2) && aDBObject.intruction_Type != null ) 
		{
			stmt.append(",INSTRUCTION_TYPE = ? ");
		}
		if (aDBObject.flags.get(3) ) 
		{
			stmt.append(",SEQ_NO = ? ");
		}
		if (aDBObject.flags.get(4) && aDBObject.instruction_Code != null ) 
		{
			stmt.append(",INSTRUCTION_CODE = ? ");
		}
		if (aDBObject.flags.get(5) && aDBObject.instruction_Text != null ) 
		{
			stmt.append(",INSTRUCTION_TEXT = ? ");
		}
		
			stmt.append(",LOCKID = ? ");
		
		if (aDBObject.flags.get(7) && aDBObject.createts != null ) 
		{
			stmt.append(",CREATETS = ? ");
		}
		if (aDBObject.flags.get(8) && aDBObject.modifyts != null ) 
		{
			stmt.append(",MODIFYTS = ? ");
		}
		if (aDBObject.flags.get(9) && aDBObject.createuserid != null ) 
		{
			stmt.append(",CREATEUSERID = ? ");
		}
		if (aDBObject.flags.get(10) && aDBObject.modifyuserid != null ) 
		{
			stmt.append(",MODIFYUSERID = ? ");
		}
		if (aDBObject.flags.get(11) && aDBObject.createprogid != null ) 
		{
			stmt.append(",CREATEPROGID = ? ");
		}
		if (aDBObject.flags.get(12) && aDBObject.modifyprogid != null ) 
		{
			stmt.append(",MODIFYPROGID = ? ");
		}
		// Every fragment starts with a comma and LOCKID is always present, so there is always a
		// leading comma to remove here.
		stmt.deleteCharAt(0);
		stmt.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("ITEM_INSTRUCTION_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}
	
 }
