/*
 * Maps rows of YFS_LANGUAGE_DESCRIPTION to YFS_Language_Description entities and writes them back,
 * through one shared home instance that selects, lists, inserts, updates, deletes and batches
 * rows. Reads go from a ResultSet through getColumns, which interns upper-cased column names, into
 * getObjectFromRS, which sets each field and a loaded bit. Writes test the entity's flags bits,
 * indexed in column order from 0 for the key to 14 for MODIFYPROGID. The SQL text and the
 * parameter binding must test the same bits in the same order. XML filter elements become
 * predicates, with an Intersect child OR-ed in and an Item child joined to YFS_ITEM.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Language_Description;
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
 *  This class is a DB Home class for YFS_Language_Description table
 *
 */
public class YFS_Language_DescriptionDBHome extends com.pelmevel.yfc.dblayer.YFCEntityDBHome {

	/**
	 * Java runs static initializers in textual order, so this instance is built before the static
	 * block runs. That makes getInstance() non-null when the block registers it with
	 * setBaseDBHomeInstance. If this declaration moved below the static block, null would be
	 * registered.
	 */
	protected static com.pelmevel.shared.dbclasses.YFS_Language_DescriptionDBHome _instance = new com.pelmevel.shared.dbclasses.YFS_Language_DescriptionDBHome();

	/**
	 * Changes only what getInstance returns afterwards. The object registered with
	 * setBaseDBHomeInstance during class initialization is not replaced here, so code that reaches
	 * the home through that registration keeps the original instance.
	 */
	public static void setInstance(com.pelmevel.shared.dbclasses.YFS_Language_DescriptionDBHome val) {
		_instance = val;
	}

	public static com.pelmevel.shared.dbclasses.YFS_Language_DescriptionDBHome getInstance() {
		return _instance;
	}
	/**
	 * Holds attribute names, not column names, of the six audit columns.
	 * listWithWhereWithoutHKFields passes this set as the exclusion list, so lists read that way
	 * leave those attributes unloaded.
	 */
	private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	
	/**
	 * Assigned once in the static block. getSupportedTableTypes returns this same array rather
	 * than a copy, so a caller that writes into the returned array changes it for every later
	 * caller.
	 */
	private static final String[] supportedTableTypes;

	/**
	 * Registry keys for extensions that run around single-row insert, update and delete. For
	 * insert and update the BEFORE hooks see the entity after the housekeeping values are stamped.
	 * The AFTER hooks run only when the statement succeeded, because every failure path throws
	 * first. The with-where and batch paths never invoke these keys.
	 */
	public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Language_DescriptionDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Language_DescriptionDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Language_DescriptionDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Language_DescriptionDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Language_DescriptionDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Language_DescriptionDBHome.AFTER_DB_DELETE";
	/**
	 * Assigned null in the static block. The fallback in both ordered listWithWhere forms
	 * therefore yields a blank order, and nothing is appended to the query.
	 */
	public static final String DEFAULT_ORDER_BY;

static {
		// Registers this home with the base class under the table code. It depends on _instance
		// having been initialized above this block.
		setBaseDBHomeInstance("YFS_LANGUAGE_DESCRIPTION",getInstance());
		/**
		 *List of columns that represent House Keeping attributes in the table
		 */
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
		/**
		 * List of supported Table Types
		 * */
		supportedTableTypes = new String[]{
			"MASTER"
		};
		DEFAULT_ORDER_BY= null; //Default Order By not set in configuration



	}
	/**
	* Constructor creates a YFS_Language_DescriptionDBHome with a specified configuration
	*/
   protected YFS_Language_DescriptionDBHome(){
	   // Reads the attribute map from a serialized resource looked up relative to this class, so
	   // the resource file must stay in the same package directory as the class.
	   loadAttributes(com.pelmevel.shared.dbclasses.YFS_Language_DescriptionDBHome.class.getResourceAsStream("YFS_Language_DescriptionAttributeMap.ser"));
   }
   /**
	*  Return Table Code
	*/
	 public String getTableCode(){
		return "YFS_LANGUAGE_DESCRIPTION";
	}
	/**
	*  Return Table Name
	*/
	 public String getTableName(){
		// The table name and the table code are the same string. So where clauses qualified with
		// getTableCode() refer directly to the unaliased table, and
		// getWhereClauseNodeForMainTable's "name  code" text repeats the name twice.
		return "YFS_LANGUAGE_DESCRIPTION";
	}
	protected boolean isKeyRandomized() {
		return false;
	}
	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}
	
	public String[] getPrimaryKeyAttrNames() {
		// Returns a new array on every call. The one key attribute matches the
		// LANGUAGE_DESCRIPTION_KEY column that selectWithPK, update and delete filter on.
		return new String[]{"LanguageDescriptionKey"};
	}
	
	/**
	*  Check whether entity uses optimistic concurrency based on timestamp
	*/
	public boolean isEntityConfiguredForTS(){
		// The update and delete statements here compare LOCKID and never MODIFYTS for concurrency.
		return false;
	}
	
	/**
	* Return entity name
	*/
	 public String getEntityName(){
		return "Language_Description";
	}
	/**
	*  Create a new DB Object
	*/
    public YFCEntity newEntityInstance(YFCDBContext ctx ){
    	return YFS_Language_Description.newInstance(ctx);
	}
	/**
	* Return Element Name of objects created from getObjectFromRS
	*/
	public String getXMLName(){
		// Element name for single entities. getListXMLName gives the element that wraps a list of
		// them.
		return "LanguageDescription";
	}
	/**
	* Return Element Name of object lists returned from listWithWhere
	*/
    public String getListXMLName(){
    	return "LanguageDescriptionList";
	}
	/**
	* Return whether History is maintained for YFS_Language_Description;
	*/
    public boolean isHistory(){
    	return false;
    }

   /**
    * Each string overload fills in defaults and passes on: a null column set means no column
    * restriction, and forUpd and wait are both false. Only the five-argument form reaches the base
    * class.
    */
   public YFS_Language_Description selectWithWhere(YFCDBContext ctx,String aWhereClause)
     throws YFCDBException  {
     return selectWithWhere(ctx, aWhereClause,(Set)null);
	}

   public YFS_Language_Description selectWithWhere(YFCDBContext ctx,String aWhereClause, Set columns)
     throws YFCDBException  {
     return selectWithWhere(ctx, aWhereClause,false,false, columns);
	}

   public YFS_Language_Description selectWithWhere(YFCDBContext ctx,String aWhereClause, boolean forUpd, boolean wait)
     throws YFCDBException  {
     return selectWithWhere(ctx, aWhereClause,forUpd, wait,(Set)null);
	}

   /**
    * Delegates to the base class's selectEntityWithWhereClause and casts the result. The entity
    * must therefore come from this home's newEntityInstance.
    */
   public YFS_Language_Description selectWithWhere(YFCDBContext ctx,String aWhereClause, boolean forUpd, boolean wait, Set columns) {
     return (YFS_Language_Description) super.selectEntityWithWhereClause(ctx,aWhereClause, forUpd, wait, columns);
	}
	
	 /**
	  * Same default-filling chain as the string overloads, but the criteria travel in a
	  * PLTQueryBuilder, so the values are bound as parameters instead of being part of the SQL
	  * text.
	  */
	 public YFS_Language_Description selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder)
    throws YFCDBException  {
    return selectWithWhere(ctx, queryBuilder, (Set)null);
	}

   public YFS_Language_Description selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder, Set columns)
    throws YFCDBException  {
    return selectWithWhere(ctx,queryBuilder,false,false, columns);
	}

	 public YFS_Language_Description selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
    throws YFCDBException  {
    return selectWithWhere(ctx, queryBuilder, forUpd,wait, (Set)null);
	}
	
	 public YFS_Language_Description selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns){
    return (YFS_Language_Description) super.selectEntityWithWhereClause(ctx,queryBuilder, forUpd, wait, columns);
	}
	
	/**
	 * Convenience form that selects every column, with a null column set.
	 */
	public void listWithWhere(YFCDBContext ctx,String aWhereClause,String orderBy,List aList,  int aMaxRows)
    throws YFCDBException {
		listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows,(Set)null);
	}

	public void listWithWhere(YFCDBContext ctx,String aWhereClause,String sOrderBy,List aList,  int aMaxRows, Set columns)
    throws YFCDBException {
		// A blank order falls back to DEFAULT_ORDER_BY. Because that is null, a blank order
		// appends nothing. A non-blank one is appended word for word after one space, for example
		// where text "X" and order "ORDER BY LOCALE_CODE" become "X ORDER BY LOCALE_CODE". The
		// order text must be valid at the end of the where text.
		String orderBy = sOrderBy;
		if(isVoid(orderBy))
		{
			orderBy = DEFAULT_ORDER_BY;
		}
		if(!YFCCommon.isVoid(orderBy))
		{
			aWhereClause += " " + orderBy;
		}
		listWithWhere(ctx,aWhereClause,aList,aMaxRows, columns);
	}
   /**
    * Returns a new ArrayList filled by the list-filling overload.
    */
   public List listWithWhere(YFCDBContext ctx,String aWhereClause, int aMaxRows)
    throws YFCDBException {
    	return listWithWhere(ctx, aWhereClause, aMaxRows,(Set)null);
	}

   /**
    * Reads rows that other transactions have not yet committed, then restores the isolation level
    * the connection had before.
    */
   public List listWithWhereUnCommited(YFCDBContext ctx,String aWhereClause, int aMaxRows)
    {
    	// -1 marks "level not read". If getTransactionIsolationLevel throws, the finally block
    	// sees -1 and does not try to restore anything.
    	int level = -1;
    	try {
    		level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			// Restoring happens in finally, so the original level comes back even when the query
			// throws.
			if (level != -1)
				resetIsolationLevel(ctx, level);
		}
	}

   /**
    * Callers get a new list. The other overloads fill a list the caller owns, and because they
    * append, rows already in that list are kept.
    */
   public List listWithWhere(YFCDBContext ctx,String aWhereClause, int aMaxRows, Set columns)
    throws YFCDBException {
    	List retVal= new ArrayList();
    	listWithWhere(ctx, aWhereClause, retVal, aMaxRows,columns);
    	return retVal;
	}
	public void listWithWhere(YFCDBContext ctx,String aWhereClause,List aList,  int aMaxRows)
    throws YFCDBException {
		listWithWhere( ctx,  aWhereClause, aList,  aMaxRows,(Set)null);
	}

	/**
	 * The base class runs the query and adds at most aMaxRows entities to aList.
	 */
	public void listWithWhere(YFCDBContext ctx,String aWhereClause,List aList,  int aMaxRows, Set columns){

		 super.listEntitiesWithWhereClause(ctx,aWhereClause, aList, aMaxRows, columns);
	}

	public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,String orderBy,List aList,  int aMaxRows)
    throws YFCDBException {
		listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows,(Set)null);
	}

	public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,String sOrderBy,List aList,  int aMaxRows, Set columns)
    throws YFCDBException {
		// Same blank-order fallback as the string form. Here the order goes through
		// PLTQueryBuilder.appendOrderBy rather than plain concatenation.
		String orderBy = sOrderBy;
		if(isVoid(orderBy))
		{
			orderBy = DEFAULT_ORDER_BY;
		}
		PLTQueryBuilder qb;
		if(YFCCommon.isVoid(orderBy))
		{
			qb = pltQryBuilder;
		}
		else
		{
			// Builds a new builder from the caller's one before adding the order. The caller's
			// builder is not the one that gets the order clause, so it can be reused.
			qb = new PLTQueryBuilder(pltQryBuilder);
			qb.appendSpace().appendOrderBy(orderBy);
		}
		listWithWhere(ctx,qb,aList,aMaxRows, columns);
	}

	/**
	 * Typed convenience form that returns a new list and selects every column.
	 */
	public List<com.pelmevel.shared.dbi.YFS_Language_Description> listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, int aMaxRows)
    throws YFCDBException {
    	return listWithWhere(ctx, pltQryBuilder, aMaxRows,(Set)null);
	}

	public List<com.pelmevel.shared.dbi.YFS_Language_Description> listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,int aMaxRows, Set columns)
    throws YFCDBException {
    	List retVal= new ArrayList();
    	listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows,columns);
    	return retVal;
	}
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,List aList,  int aMaxRows)
    throws YFCDBException {
		listWithWhere( ctx,  pltQryBuilder, aList,  aMaxRows,(Set)null);
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList,  int aMaxRows, Set columns){

		 super.listEntitiesWithWhereClause(ctx,pltQryBuilder, aList, aMaxRows, columns);
	}
	
	/**
	 * Turns the exclusion set into the positive column set the list methods expect. For example,
	 * excluding the six housekeeping attributes leaves the descriptive columns and LOCKID.
	 */
	public List<com.pelmevel.shared.dbi.YFS_Language_Description> listWithWhereExcludeColumns(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,int aMaxRows, Set<String> columnsToExclude){
    	Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}
	
    /**
     * Skips the audit columns listed in dbHouseKeepingColumns. Entities read this way do not have
     * those attributes loaded.
     */
    public List<com.pelmevel.shared.dbi.YFS_Language_Description> listWithWhereWithoutHKFields(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, int aMaxRows){
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
    }

   /**
    * Same isolation save, switch and restore as the string variant, with the criteria held in a
    * query builder.
    */
   public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)
    {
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
	 * Reads rows until aMaxRows is reached, the ResultSet runs out, or objectlist.add returns
	 * false. The row limit is tested first, so with aMaxRows of 2 the cursor is advanced only
	 * twice. With aMaxRows of 0 or less, rs.next() is never called.
	 */
	public void getListFromRS(YFCDBContext ctx,ResultSet rs, List objectlist, int aMaxRows)
	throws SQLException {
    	int rnum = 0;
    	ResultSetMetaData rsmd = rs.getMetaData();
    	boolean keepGoing = true;
    // Column names are resolved once, from the first row's metadata, and reused for every later
    // row, so metadata is not read again per row.
    List columnNames = null;
    	while ( rnum < aMaxRows && rs.next()  && keepGoing) {
	     	if (columnNames == null)
		columnNames = getColumns(rs.getMetaData());
	        // A list whose add returns false stops the loop after that row. A plain ArrayList
	        // always returns true, so it is limited only by aMaxRows and the end of the rows.
	        keepGoing = objectlist.add(getObjectFromRS(ctx,rs, columnNames));
	        rnum++;
	     }
	}

	/**
	 * The forUpdate flag does not change how the row is read. Both cases go through the
	 * two-argument reader.
	 */
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException{
		YFS_Language_Description retVal = (YFS_Language_Description)getObjectFromRS(ctx,rs);
		return retVal;
	}

   /**
    * Builds a fresh entity for the current row, re-reading the column names from the metadata on
    * each call.
    */
   public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)
    throws SQLException {
    	YFS_Language_DescriptionBase retVal = YFS_Language_Description.newInstance(ctx);
    	// Marks the entity as read from the database, so updateRecursive later takes its update
    	// branch instead of inserting a duplicate row.
    	retVal.setNewRecord(false);
    	// The auditor is registered before any field is filled. Fields are then set directly
    	// rather than through setters.
    	if(ctx.getAuditor() != null) {
    	    // Add Entity Listener
    	    retVal.addPropertyChangeListener(ctx.getAuditor());
    	   }
    	getObjectFromRS(ctx, rs, retVal);
    	return (YFS_Language_Description)retVal;
	}
	
   /**
    * Used by getListFromRS with a column list computed once per ResultSet, which avoids reading
    * metadata for each row.
    */
   public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs, List colNames)
    throws SQLException {
    	YFS_Language_DescriptionBase retVal = YFS_Language_Description.newInstance(ctx);
    	retVal.setNewRecord(false);
    	if(ctx.getAuditor() != null) {
    	    // Add Entity Listener
    	    retVal.addPropertyChangeListener(ctx.getAuditor());
    	   }    
    	getObjectFromRS(ctx, rs, retVal, colNames);
    	return (YFS_Language_Description)retVal;
	}
	
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o)
    throws SQLException {
    	List columnNames = getColumns(rs.getMetaData());
    	getObjectFromRS(ctx,rs, o, columnNames);
   }

   /**
    * Copies each column of the current row into the matching field and sets the matching bit in
    * loadedFlags. Bits 0 to 14 follow the same column order that the flags bits use in the update
    * and batch code. Columns not named below are ignored.
    */
   public void getObjectFromRS(YFCDBContext ctx,ResultSet rs, YFCEntity o, List colNames)
    throws SQLException {
    	String colName;
    	YFS_Language_DescriptionBase retVal = (YFS_Language_DescriptionBase)o;

    	// JDBC columns start at 1 while the list starts at 0, hence the i-1 lookup for the name
    	// and i for the value.
    	for (int i = 1; i <= colNames.size(); i++) {
    		colName = (String)colNames.get(i-1);
	    	// Compares by identity, not equals. This matches only because getColumns interns each
	    	// name and Java string literals are interned. Any colNames list passed in must hold
	    	// interned upper-case names as getColumns produces them.
	    	if("LANGUAGE_DESCRIPTION_KEY"== colName) {
	    		// Every string column except EXTENDED_DISPLAY_DESCRIPTION is trimmed straight from
	    		// getString, so padding stored in the database, such as the single-space defaults,
	    		// reads back as an empty string.
	    		retVal.language_Description_Key = rs.getString(i).trim();
	    		retVal.loadedFlags.set(0);
	    	}
	    	else if("TABLE_NAME"== colName) {
	    		retVal.table_Name = rs.getString(i).trim();
	    		retVal.loadedFlags.set(1);
	    	}
	    	else if("TABLE_KEY"== colName) {
	    		retVal.table_Key = rs.getString(i).trim();
	    		retVal.loadedFlags.set(2);
	    	}
	    	else if("LOCALE_CODE"== colName) {
	    		retVal.locale_Code = rs.getString(i).trim();
	    		retVal.loadedFlags.set(3);
	    	}
	    	else if("SHORT_DESCRIPTION"== colName) {
	    		retVal.short_Description = rs.getString(i).trim();
	    		retVal.loadedFlags.set(4);
	    	}
	    	else if("DESCRIPTION"== colName) {
	    		retVal.description = rs.getString(i).trim();
	    		retVal.loadedFlags.set(5);
	    	}
	    	else if("EXTENDED_DESCRIPTION"== colName) {
	    		retVal.extended_Description = rs.getString(i).trim();
	    		retVal.loadedFlags.set(6);
	    	}
	    	else if("EXTENDED_DISPLAY_DESCRIPTION"== colName) {
	    		// The only column checked with wasNull. A database NULL stays null in the entity,
	    		// while any other value is trimmed like the rest.
	    		retVal.extended_Display_Description = rs.getString(i);
	    		if (rs.wasNull())	
					retVal.extended_Display_Description = null;
				else
					retVal.extended_Display_Description = retVal.extended_Display_Description.trim();
	    		retVal.loadedFlags.set(7);
	    	}
	    	else if("LOCKID"== colName) {
	    		// Per JDBC, getLong returns 0 when the column is SQL NULL.
	    		retVal.lockid = rs.getLong(i);
	    		retVal.loadedFlags.set(8);
	    	}
	    	else if("CREATETS"== colName) {
	    		// The JDBC timestamp is wrapped in the framework's YTimestamp type for both audit
	    		// timestamps.
	    		retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
	    		retVal.loadedFlags.set(9);
	    	}
	    	else if("MODIFYTS"== colName) {
	    		retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
	    		retVal.loadedFlags.set(10);
	    	}
	    	else if("CREATEUSERID"== colName) {
	    		retVal.createuserid = rs.getString(i).trim();
	    		retVal.loadedFlags.set(11);
	    	}
	    	else if("MODIFYUSERID"== colName) {
	    		retVal.modifyuserid = rs.getString(i).trim();
	    		retVal.loadedFlags.set(12);
	    	}
	    	else if("CREATEPROGID"== colName) {
	    		retVal.createprogid = rs.getString(i).trim();
	    		retVal.loadedFlags.set(13);
	    	}
	    	else if("MODIFYPROGID"== colName) {
	    		retVal.modifyprogid = rs.getString(i).trim();
	    		retVal.loadedFlags.set(14);
	    	}
	   }	    
	}
	    
	/**
	 * Returns column names in ResultSet order, upper-cased and interned, with null names kept as
	 * null. The identity comparisons in getObjectFromRS depend on this exact form.
	 */
	public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		String colName;
		for (int i = 1; i <= colCount; i++) {
			colName = rsmd.getColumnName(i);
			colName = colName == null ? null : colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
	}
	    
	///////////////////////////////////////////////////////////
	// Generate Where Clause
	//////////////////////////////////////////////////////////
	public String getWhereClause(YFCElement element, String tableCode){
		// Builds a literal-value where fragment from the attributes of a filter element, joined
		// with AND. An Intersect child adds an OR group, and addAdvancedWhereClause adds more
		// text. The result is wrapped in " ( ... ) ", or is the empty string when nothing was
		// added.
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		// notFirst is threaded through every helper call, and each call's return replaces it. The
		// Intersect code below uses it to decide whether an AND joiner is needed, and it is true
		// once something has been written.
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Language_Description_Key", "LanguageDescriptionKey", element, "AND", "LANGUAGE_DESCRIPTION_KEY", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Table_Name", "TableName", element, "AND", "TABLE_NAME", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Table_Key", "TableKey", element, "AND", "TABLE_KEY", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Locale_Code", "LocaleCode", element, "AND", "LOCALE_CODE", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Short_Description", "ShortDescription", element, "AND", "SHORT_DESCRIPTION", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Description", "Description", element, "AND", "DESCRIPTION", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Extended_Description", "ExtendedDescription", element, "AND", "EXTENDED_DESCRIPTION", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Extended_Display_Description", "ExtendedDisplayDescription", element, "AND", "EXTENDED_DISPLAY_DESCRIPTION", false, "null", true, notFirst,false,null,false);
		// LOCKID is the one column passed with the "long" type. All other non-date columns are
		// treated as "String".
		notFirst = addWhereClauseForNonDateDT("long",tableCode, sbuf,"Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst,false,null,false);
		// The two audit timestamps use the date helper. Its leading false here and true in the PS
		// version are the only difference between the two date call sets.
		notFirst = addWhereClauseForDates(false, "YTimestamp",tableCode, sbuf,"Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp",tableCode, sbuf,"Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst,false,null,false);
		// Only the first Intersect child is used. Its attributes are OR-ed together by
		// getIntersectingClause, and the group is AND-ed onto what is already in the buffer.
		YFCElement intersect = element.getChildElement("Intersect");
		if(intersect != null){
			String sIntersectWith = getIntersectingClause(intersect, tableCode);
			// An Intersect child whose attributes produce no predicate adds nothing. For example,
			// an element with a LocaleCode attribute and an Intersect child with TableName and
			// TableKey gives a LOCALE_CODE predicate AND a parenthesized TABLE_NAME OR TABLE_KEY
			// group.
			if(!isVoid(sIntersectWith)){
			if(notFirst)
				sbuf.append(" AND ").append(sIntersectWith).append(" ");
			else{
				sbuf.append(" ").append(sIntersectWith).append(" ");
				notFirst = true;
			}
			}
		}
		// Advanced criteria are appended after all attribute predicates and the Intersect group,
		// so they fall inside the outer parentheses added next.
		addAdvancedWhereClause(sbuf,element,tableCode);
		// Parentheses are added only around non-empty text, so an element with no usable
		// attributes yields "" and the caller can leave it out.
		if(sbuf.length() > 0){
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
			 
	}
	
	/**
	 * Same attribute list as getWhereClause but joined with OR. Nested Intersect children and
	 * advanced clauses are not processed here, so only one level of OR grouping is built.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode){
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Language_Description_Key", "LanguageDescriptionKey", element, "OR", "LANGUAGE_DESCRIPTION_KEY", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Table_Name", "TableName", element, "OR", "TABLE_NAME", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Table_Key", "TableKey", element, "OR", "TABLE_KEY", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Locale_Code", "LocaleCode", element, "OR", "LOCALE_CODE", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Short_Description", "ShortDescription", element, "OR", "SHORT_DESCRIPTION", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Description", "Description", element, "OR", "DESCRIPTION", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Extended_Description", "ExtendedDescription", element, "OR", "EXTENDED_DESCRIPTION", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Extended_Display_Description", "ExtendedDisplayDescription", element, "OR", "EXTENDED_DISPLAY_DESCRIPTION", false, "null", true, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("long",tableCode, sbuf,"Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForDates(false, "YTimestamp",tableCode, sbuf,"Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(false, "YTimestamp",tableCode, sbuf,"Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, sbuf,"Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst,false,null,false);
		if(sbuf.length() > 0){
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
			 
	}


public String getExtendedWhereClause(YFCElement element, String tableCode) {
StringBuffer sbuf = new StringBuffer();
boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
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
	 * Bind-parameter version of getWhereClause. Values go into the PLTQueryBuilder instead of the
	 * SQL text, and the column order and joiners are the same.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode){
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		// The final boolean is true only for LANGUAGE_DESCRIPTION_KEY and TABLE_KEY in this method
		// and in getIntersectingClausePS. It is false for every other column.
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Language_Description_Key", "LanguageDescriptionKey", element, "AND", "LANGUAGE_DESCRIPTION_KEY", false, "null", false, notFirst,false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Table_Name", "TableName", element, "AND", "TABLE_NAME", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Table_Key", "TableKey", element, "AND", "TABLE_KEY", false, "null", false, notFirst,false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Locale_Code", "LocaleCode", element, "AND", "LOCALE_CODE", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Short_Description", "ShortDescription", element, "AND", "SHORT_DESCRIPTION", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Description", "Description", element, "AND", "DESCRIPTION", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Extended_Description", "ExtendedDescription", element, "AND", "EXTENDED_DESCRIPTION", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Extended_Display_Description", "ExtendedDisplayDescription", element, "AND", "EXTENDED_DISPLAY_DESCRIPTION", false, "null", true, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("long",tableCode, pltQueryBuilder,"Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForDates(true, "YTimestamp",tableCode, pltQueryBuilder,"Createts", element, "AND", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp",tableCode, pltQueryBuilder,"Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst,false,null,false,false);
		YFCElement intersect = element.getChildElement("Intersect");
		if(intersect != null){
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
			// The group is appended only when the Intersect builder actually holds a predicate, so
			// an empty group never adds a dangling AND.
			if(!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()){
			if(notFirst)
				pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
			else{
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
				notFirst = true;
			}
			}
		}
		// Advanced criteria go into the inner builder before it is wrapped, so they end up inside
		// the parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The result is a separate builder holding "(" + inner + ")", or nothing when the inner
		// builder is empty. The inner builder itself is not returned.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
			 
	}
	
	/**
	 * OR-joined bind-parameter version used for the Intersect child. Like the string version, it
	 * does not look for nested Intersect or advanced criteria.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode){
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Language_Description_Key", "LanguageDescriptionKey", element, "OR", "LANGUAGE_DESCRIPTION_KEY", false, "null", false, notFirst,false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Table_Name", "TableName", element, "OR", "TABLE_NAME", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Table_Key", "TableKey", element, "OR", "TABLE_KEY", false, "null", false, notFirst,false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Locale_Code", "LocaleCode", element, "OR", "LOCALE_CODE", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Short_Description", "ShortDescription", element, "OR", "SHORT_DESCRIPTION", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Description", "Description", element, "OR", "DESCRIPTION", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Extended_Description", "ExtendedDescription", element, "OR", "EXTENDED_DESCRIPTION", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Extended_Display_Description", "ExtendedDisplayDescription", element, "OR", "EXTENDED_DISPLAY_DESCRIPTION", false, "null", true, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("long",tableCode, pltQueryBuilder,"Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForDates(true, "YTimestamp",tableCode, pltQueryBuilder,"Createts", element, "OR", "CREATETS", false, false, notFirst);
		notFirst = addWhereClauseForDates(true, "YTimestamp",tableCode, pltQueryBuilder,"Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode, pltQueryBuilder,"Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst,false,null,false,false);
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		}
		return queryBuilder;
			 
	}


public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);
boolean notFirst = false;
YFCElement intersect =  element.getChildElement("Intersect");
		if(intersect != null){
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
			if(!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()){
			if(notFirst)
				pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
			else{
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


		   /**
		    * Builds the query node for this table, using either bind parameters (useQryBldr true)
		    * or literal where text. Both forms use the "name  code" table text and record the
		    * context and table name on the node.
		    */
		   protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr){
		YFCQueryBuilder.EntityNode retVal = null ;
			if(useQryBldr)
			{
				// The outer builder is made without this home, and the criteria from the
				// single-argument getWhereClausePS are copied into it.
				PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
				pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
				retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  "
					+ getTableCode(), pltQueryBuilder,null);
			}
			else
			{
				StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
				retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  "
						+ getTableCode(),sWhereClause.toString(), null);  
			}

			// The context and table name are set after either branch, so both node kinds carry
			// them.
			retVal.setContext(ctx);
			retVal.setTableName(getTableName());
		return retVal;
	}

   /**
    * Starts from the main table node and adds a child node for each supported related element.
    * Here that is only Item.
    */
   public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)
  	{
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx,  element, useQryBldr);

		// Join to YFS_ITEM when an Item child element is given
		YFCElement Item = element.getChildElement("Item");
		if (Item != null)
		{
			YFS_ItemDBHome itemDBHome =
				YFS_ItemDBHome.getInstance();
			// The child node is built by the item home from the Item element, so its own filters
			// and any joins it builds come along.
			YFCQueryBuilder.EntityNode node =  itemDBHome.getWhereClauseNode(
				ctx, Item,useQryBldr);
			// The join matches TABLE_KEY to ITEM_KEY and also requires TABLE_NAME 'YFS_ITEM'. This
			// is the same pair that updateRecursive writes when an item is attached.
			node.setRelationShip("YFS_LANGUAGE_DESCRIPTION.TABLE_KEY=YFS_ITEM.ITEM_KEY  AND"
				+ "  YFS_LANGUAGE_DESCRIPTION.TABLE_NAME='YFS_ITEM'");
			// TABLE_KEY and TABLE_NAME are named as the parent columns and ItemKey as the child
			// attribute, in line with the relationship text above.
			node.setParentColumns("TABLE_KEY,TABLE_NAME");
			node.setChildXMLAttrs("ItemKey");
			node.setDBHome(itemDBHome);
			retVal.addChild(node);
		}

		return retVal;
	}

	/**
	*  Select a YFS_Language_Description
	* 
	*  @param language_Description_Key Primary Key
	*/
	public YFS_Language_Description selectWithPK(YFCDBContext ctx, String language_Description_Key)
	  throws YFCDBException {
	  // The public select-by-key forms differ only in the (forUpd, wait) pair they pass: plain is
	  // (false, false), ForUpd is (true, false) and ForUpdWait is (true, true). They also differ
	  // in whether a column set is given.
	  return selectWithPK( ctx,  language_Description_Key, false, false, null);
	}
	/**
	*  Select a YFS_Language_Description For Update
	* 
	*  @param language_Description_Key Primary Key
	*/
	public YFS_Language_Description selectWithPKForUpd(YFCDBContext ctx, String language_Description_Key)
	  throws YFCDBException {
	  return selectWithPK( ctx,  language_Description_Key, true, false, null);
	}
	/**
	*  Select a YFS_Language_Description For Update With Wait
	* 
	*  @param language_Description_Key Primary Key
	*/
	public YFS_Language_Description selectWithPKForUpdWait(YFCDBContext ctx, String language_Description_Key)
	  throws YFCDBException {
	  return selectWithPK( ctx,  language_Description_Key, true, true, null);
	}
	/**
	*  Select a YFS_Language_Description
	* 
	*  @param language_Description_Key Primary Key
	*/
	public YFS_Language_Description selectWithPK(YFCDBContext ctx, String language_Description_Key, Set columns)
	  throws YFCDBException {
	  return selectWithPK( ctx,  language_Description_Key, false, false, columns);
	}
	/**
	*  Select a YFS_Language_Description For Update
	* 
	*  @param language_Description_Key Primary Key
	*/
	public YFS_Language_Description selectWithPKForUpd(YFCDBContext ctx, String language_Description_Key, Set columns)
	  throws YFCDBException {
	  return selectWithPK( ctx,  language_Description_Key, true, false, columns);
	}
	/**
	*  Select a YFS_Language_Description For Update With Wait
	* 
	*  @param language_Description_Key Primary Key
	*/
	public YFS_Language_Description selectWithPKForUpdWait(YFCDBContext ctx, String language_Description_Key, Set columns)
	  throws YFCDBException {
	  return selectWithPK( ctx,  language_Description_Key, true, true, columns);
	}
	/**
	*  Select a YFS_Language_Description using supplied parameters
	* 
	*  @param language_Description_Key Primary Key
	*/
	private YFS_Language_Description selectWithPK(YFCDBContext ctx, String language_Description_Key,boolean forUpd, boolean wait, Set columns)
	  throws YFCDBException {
	  // Builds " WHERE (YFS_LANGUAGE_DESCRIPTION.LANGUAGE_DESCRIPTION_KEY = ?)" with one bound
	  // value. The key is passed through the key-attribute helper before binding, as selectWithKey
	  // does.
	  StringBuffer sbuf = new StringBuffer();
	  Object[] arr = new Object[1];
	  sbuf.append(" WHERE (");
      sbuf.append(getTableCode()).append(".LANGUAGE_DESCRIPTION_KEY = ?");
		arr[0] = new YFCAttrType("LanguageDescriptionKey",fixKeyAttribute(language_Description_Key), "String");
	  sbuf.append(")");
     String whereClause = sbuf.toString();
     return (YFS_Language_Description) selectEntityWithWhereClausePS(ctx,whereClause, forUpd, wait, columns, arr);
	}

	/**
	* Select YFS_Language_Description with either Primary Key or logical key specified
	* <pre>
	* Logical Key for YFS_Language_Description consists of -
	*  <br> @TableName
	*  <br> @TableKey
	*  <br> @LocaleCode
	*  <br>
	*
	*/
	public YFS_Language_Description selectWithKey(YFCDBContext ctx, YFCElement element){
		// Picks its criteria in priority order: a non-blank LanguageDescriptionKey wins. Otherwise
		// the logical key is used if any of its parts is present. With neither, it returns null
		// without querying.
		String whereClause = null;
		Object[] arr = null;
		
	   if(!isVoid(element.getAttribute("LanguageDescriptionKey"))) {
			whereClause = " WHERE (" + getTableCode() + ".LANGUAGE_DESCRIPTION_KEY = ?" + ")";
			int count = 1;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("LanguageDescriptionKey",fixKeyAttribute(element.getAttribute("LanguageDescriptionKey")), "String");
	   }
	   else if( !isVoid(element.getAttribute("TableName")) || !isVoid(element.getAttribute("TableKey")) || !isVoid(element.getAttribute("LocaleCode")) ) {
			// All three logical-key columns are always compared once any one attribute is present.
			// An element with TableName and TableKey but no LocaleCode still binds a LocaleCode
			// value, made from whatever getAttribute gives for the missing attribute.
			whereClause = " WHERE (" + getTableCode() + ".TABLE_NAME = ?" + " AND " + getTableCode() + ".TABLE_KEY = ?" + " AND " + getTableCode() + ".LOCALE_CODE = ?" + ")"; 
			int count = 3;
			arr = new Object[count];
			count = 0;
			arr[count++] = new YFCAttrType("TableName",fixKeyAttribute(element.getAttribute("TableName")), "String");
			arr[count++] = new YFCAttrType("TableKey",fixKeyAttribute(element.getAttribute("TableKey")), "String");
			arr[count++] = new YFCAttrType("LocaleCode",fixKeyAttribute(element.getAttribute("LocaleCode")), "String");
		}
		if(whereClause == null) {
			return null;
		}
		// A null or "NONE" SelectMethod gives a plain select. "NO_WAIT" locks without waiting, and
		// "WAIT" locks and waits. Any other value, including an empty string, throws YCP0450 after
		// the criteria are built.
		String selectMethod = element.getAttribute("SelectMethod");
		if(selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Language_Description) selectEntityWithWhereClausePS(ctx,whereClause, false, false, null, arr);
		}
		if("NO_WAIT".equals(selectMethod)) {
			return (YFS_Language_Description) selectEntityWithWhereClausePS(ctx,whereClause, true, false, null, arr);
		}
		if("WAIT".equals(selectMethod)) {
			return (YFS_Language_Description) selectEntityWithWhereClausePS(ctx,whereClause, true, true, null, arr);
		}
		throw new YFCException("YCP0450");
	}
	/**
	* Insert a YFCEntity into the database
	* 
	* @param aDBObject YFC Object
	*/
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws
	YFCDBException {
		// Entity-typed entry point. A YFCEntity that is not a YFS_Language_DescriptionBase fails
		// here with ClassCastException.
		insert(ctx, (YFS_Language_DescriptionBase)aDBObject);
	}
	
	/**
	* Insert a YFS_Language_DescriptionBase into the database
	* 
	* @param aDBObject YFS_Language_Description
	*/
	public void insert(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws
	 YFCDBException {
		// The key is made first, so the entity has its key before the hangoff step and before the
		// entity's insertNoKeyGen runs.
		processKeyForInsert(ctx, aDBObject);
		if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		// Runs the hangoff step before the row itself is inserted. The actual insert is then
		// delegated to the entity's own insertNoKeyGen.
		updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
	}
	private void processKeyForInsert(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject)
	{
		// A key is made only when none is set. Only then are both timestamps stamped with the
		// database date. A caller-supplied key keeps the caller's timestamps, and null ones are
		// filled later by setDefaults.
		if(isVoid(aDBObject.getLanguage_Description_Key()))
		{
		    aDBObject.setLanguage_Description_Key(getKey(ctx, getTableName()));
		    aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		    aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces nulls with insert defaults: a single space for string columns and the database date
	 * for both timestamps. EXTENDED_DISPLAY_DESCRIPTION is not touched, so it can still be
	 * inserted as SQL NULL.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Language_DescriptionBase obj) {
		if(obj.language_Description_Key == null){
			obj.language_Description_Key = " ";
		}
		if(obj.table_Name == null){
			obj.table_Name = " ";
		}
		if(obj.table_Key == null){
			obj.table_Key = " ";
		}
		if(obj.locale_Code == null){
			obj.locale_Code = " ";
		}
		if(obj.short_Description == null){
			obj.short_Description = " ";
		}
		if(obj.description == null){
			obj.description = " ";
		}
		if(obj.extended_Description == null){
			obj.extended_Description = " ";
		}
		if(obj.lockid == 0L){
			obj.lockid = 0L;
		}
		if(obj.createts == null){
			obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		if(obj.modifyts == null){
			obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		}
		if(obj.createuserid == null){
			obj.createuserid = " ";
		}
		if(obj.modifyuserid == null){
			obj.modifyuserid = " ";
		}
		if(obj.createprogid == null){
			obj.createprogid = " ";
		}
		if(obj.modifyprogid == null){
			obj.modifyprogid = " ";
		}
	}
	
  

	/**
	 * Internal method to save YFCEntity by not generating the key, history or checking the lockId
	 * 
	 * @throws YFCDBException
	 */
  public void insertNoKeyGen(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws
	YFCDBException {

		// Refused with YCP0440 before any change to the entity when suppressHistory reports true
		// for "insert".
		if(suppressHistory(ctx,"insert"))
		{
			throw new YFCException("YCP0440");
		}
		// Fills housekeeping values and defaults before the BEFORE extensions run, so extensions
		// see the final values that will be written.
		preInsert(ctx,aDBObject);
	    if(!DISABLE_EXTENSIONS){
          YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
       }
		String insertStmt = getInsertPreparedStatementString();

		startTimer("YFS_Language_DescriptionDBHome.insert");

        // The log text is built before execution. If that returns null, the catch block rebuilds
        // it with true so the thrown exception still carries statement text.
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);

		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,insertStmt);
			setValuesOnInsertPreparedStatement(pstmt,aDBObject);

			// Exactly one row must be inserted. Any other count throws YFC0011 with the statement
			// text attached.
			int rd = pstmt.executeUpdate();
			if(rd != 1){
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
				throw yex;
			}
			// Flags are reset and postInsert runs only after a confirmed insert. A failed insert
			// leaves the entity's flags as they were.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx,aDBObject);
		}
		catch ( SQLException ex ){
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if(sqlLog == null)
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		}
		finally{
		   // Runs on success and failure, so the timer is always closed and the statement
		   // released.
		   endTimer("YFS_Language_DescriptionDBHome.insert", insertStmt);
		   closeStatement(pstmt);
		}
        if(!DISABLE_EXTENSIONS){
          YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
		}

	}

	/**
	 * Builds a readable INSERT with the values written in, only for logging. Strings are quoted
	 * after escaping, LOCKID is unquoted, and a blank timestamp shows as the YTimestamp null
	 * timestamp.
	 */
	protected String getSQLLogForInsertNoKeyGen(final YFCEntity entity){
        YFS_Language_DescriptionBase aDBObject = (YFS_Language_DescriptionBase)entity;
        StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(LANGUAGE_DESCRIPTION_KEY,TABLE_NAME,TABLE_KEY,LOCALE_CODE,SHORT_DESCRIPTION,DESCRIPTION,EXTENDED_DESCRIPTION,EXTENDED_DISPLAY_DESCRIPTION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
        istmt.append(" ( ");
        istmt.append("'").append(fixDBStringForPS(aDBObject.language_Description_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.table_Name)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.table_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.locale_Code)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.short_Description)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.description)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.extended_Description)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.extended_Display_Description)).append("'");
        istmt.append(",").append(aDBObject.lockid);
        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
        
        istmt.append("  ) ");
        
        return istmt.toString();

	}

	// Insert statement with a placeholder for every column
	protected String getInsertPreparedStatementString() {
		// The column list and the 15 placeholders must stay in the same order as the bindings in
		// setValuesOnInsertPreparedStatement and the log text in getSQLLogForInsertNoKeyGen.
		String insertStmt = "INSERT  " +getSQLComment() + "  INTO " + getTableName() + "(LANGUAGE_DESCRIPTION_KEY,TABLE_NAME,TABLE_KEY,LOCALE_CODE,SHORT_DESCRIPTION,DESCRIPTION,EXTENDED_DESCRIPTION,EXTENDED_DISPLAY_DESCRIPTION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;
	}
	
	/**
	 * Prepares the same INSERT text that insertNoKeyGen uses, for callers in the base class that
	 * bind values themselves.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException{
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

	
	/**
	 * Fills the audit user and program ids from the context when the entity's flag bit for that
	 * field (11 to 14) is not set or the value is blank. Explicitly set non-blank values are kept.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Language_DescriptionBase aDBObject){
		if(!aDBObject.flags.get(12) || YFCCommon.isVoid(aDBObject.modifyuserid))
		{
			aDBObject.setModifyuserid(ctx.getUserID());
		}

		if(!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.createuserid))
		{
			aDBObject.setCreateuserid(ctx.getUserID());
		}

		if(!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.modifyprogid))
		{
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		if(!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.createprogid))
		{
			aDBObject.setCreateprogid(ctx.getProgID());
		}
		// Every new row starts with LOCKID 0, whatever the entity held before.
		aDBObject.setLockid(0);
	}
	
	/**
	 * Housekeeping runs before setDefaults. If the order were reversed, null user and program ids
	 * would already hold the single-space default when the context values are considered.
	 */
	private void preInsert(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject){
		setDBHouseKeepingFieldsForInsert( ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}
   
	@Override
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		// Batched inserts get the same key generation and defaulting as a single insert, in the
		// same order.
		YFS_Language_DescriptionBase aDBObject = (YFS_Language_DescriptionBase)entity;
		processKeyForInsert(ctx, aDBObject); //Process Key
		preInsert(ctx,aDBObject);
	}

	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt,final YFCEntity entity) throws SQLException{
		YFS_Language_DescriptionBase aDBObject = (YFS_Language_DescriptionBase)entity;

		// Bound in the exact column order of getInsertPreparedStatementString, with positions 1 to
		// 15.
		pstmt.setString (1, fixDBStringForPS(aDBObject.language_Description_Key, false));
		pstmt.setString (2, fixDBStringForPS(aDBObject.table_Name, false));
		pstmt.setString (3, fixDBStringForPS(aDBObject.table_Key, false));
		pstmt.setString (4, fixDBStringForPS(aDBObject.locale_Code, false));
		pstmt.setString (5, fixDBStringForPS(aDBObject.short_Description, false));
		pstmt.setString (6, fixDBStringForPS(aDBObject.description, false));
		pstmt.setString (7, fixDBStringForPS(aDBObject.extended_Description, false));
		// A null EXTENDED_DISPLAY_DESCRIPTION is bound as SQL NULL with type VARCHAR. The other
		// string columns already hold defaults by this point.
		if (aDBObject.extended_Display_Description == null)
				pstmt.setNull(8,java.sql.Types.VARCHAR);
		else pstmt.setString (8, fixDBStringForPS(aDBObject.extended_Display_Description, false));

		pstmt.setLong (9, aDBObject.lockid);
				// A blank timestamp is written as the YTimestamp null timestamp rather than SQL
				// NULL.
				if (YFCCommon.isVoid(aDBObject.createts)) {
					pstmt.setTimestamp(10,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
				}
				else {
           			pstmt.setTimestamp(10,new Timestamp(aDBObject.createts.getTime()));
		 		}
				if (YFCCommon.isVoid(aDBObject.modifyts)) {
					pstmt.setTimestamp(11,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
				}
				else {
           			pstmt.setTimestamp(11,new Timestamp(aDBObject.modifyts.getTime()));
		 		}
		pstmt.setString (12, fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString (13, fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString (14, fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString (15, fixDBStringForPS(aDBObject.modifyprogid, false));
	}


	/**
	 * Stamps missing create and modify timestamps with the database date, going through the
	 * setters. Timestamps that are already set stay as they are.
	 */
	protected void setDBDates(YFCDBContext ctx, YFS_Language_DescriptionBase obj) {
				if (obj.createts == null) {
					obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
				}
				if (obj.modifyts == null) {
					obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
				}
	}

	/**
	 * Same string defaults as setDefaults, without the timestamps. EXTENDED_DISPLAY_DESCRIPTION is
	 * again left null.
	 */
	protected void setStringDefaults(YFS_Language_DescriptionBase obj){
		if(obj.language_Description_Key == null){
			obj.language_Description_Key = " ";
		}
		if(obj.table_Name == null){
			obj.table_Name = " ";
		}
		if(obj.table_Key == null){
			obj.table_Key = " ";
		}
		if(obj.locale_Code == null){
			obj.locale_Code = " ";
		}
		if(obj.short_Description == null){
			obj.short_Description = " ";
		}
		if(obj.description == null){
			obj.description = " ";
		}
		if(obj.extended_Description == null){
			obj.extended_Description = " ";
		}
		if(obj.createuserid == null){
			obj.createuserid = " ";
		}
		if(obj.modifyuserid == null){
			obj.modifyuserid = " ";
		}
		if(obj.createprogid == null){
			obj.createprogid = " ";
		}
		if(obj.modifyprogid == null){
			obj.modifyprogid = " ";
		}
	}

	protected void setNumberDefaults(YFS_Language_DescriptionBase obj){
	}

	  /**
	   * Saves an entity together with its attached item, inserting or updating as the new-record
	   * mark says.
	   */
	  public void updateRecursive(YFCDBContext ctx, YFS_Language_DescriptionBase obj)
	   throws YFCDBException {
			// The in-progress marks stop re-entry if the same entity is reached again while a save
			// is already under way.
			if (obj.updateInProgress|| obj.updateHangoffInProgress)
				return;
			try {
				obj.updateInProgress = true;
				// The item is saved first so it has its key. That key goes into TABLE_KEY and
				// TABLE_NAME becomes 'YFS_ITEM', the pair getWhereClauseNode joins on.
				if (obj.item != null) { 

				    obj.item.updateRecursive();
					obj.setTable_Key(obj.item.getItem_Key());
					obj.setTable_Name("YFS_ITEM");
				}
			// Rows read by getObjectFromRS are marked not new and take the update branch. Fresh
			// entities are inserted with this context.
			if (obj.isNewRecord()) {
				obj.setDBContext(ctx);
				obj.insert();
			} else 
			{
				if(obj.getDBContext()==null) obj.setDBContext(ctx);
				obj.update();
			}
			}
			finally{
				// Cleared in finally, so a failed save does not leave the entity looking busy on
				// later calls.
				obj.updateInProgress = false;
			}
		}
	/**
	* Update a YFS_Language_DescriptionBase to the database - Internal Method 
	* 
	* @param aDBObject YFS_Language_Description
	*/
	 final void basicUpdate(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws
	 YFCDBException {
		// A null new lockid lets the three-argument update compute the next lockid from the
		// entity's current one.
		update(ctx,aDBObject, null);
	}
	/**
	* Update a YFS_Language_DescriptionBase to the database ignoring the lock id
	* 
	* @param aDBObject YFS_Language_Description
	*/
    public void updateNoCheck(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws
	 YFCDBException {
		// Does nothing for a null or unchanged entity. A lockid of -1 removes the LOCKID
		// predicate, so the row is written whatever lockid it holds.
		if(aDBObject == null || !aDBObject.hasChanged()) return;
		aDBObject.setLockid(-1);
		update(ctx,aDBObject, null);
	}
	/**
	* Update a YFS_Language_DescriptionBase to the database requiring a match on the original lock id
	* 
	* @param aDBObject YFS_Language_Description
	*/
    public void updateWithLockid(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws
	 YFCDBException {
		if(aDBObject == null || !aDBObject.hasChanged()) return;

		// Checks the row against the lockid that getOldValue reports and writes the entity's
		// current lockid. For example, with old 5 and current 7 the statement has WHERE LOCKID =
		// 5, sets LOCKID = 7, and the entity ends with 7. Without an old value, -1 skips the
		// check.
		Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
		Long newLockid = aDBObject.getLockid();
		if(oldLockid == null)
		{
			aDBObject.setLockid(-1);
		}
		else
		{
			aDBObject.setLockid(oldLockid);
		}

		update(ctx,aDBObject, newLockid);
	}
	/**
	* Update a YFCEntity to the database
	* 
	* @param aDBObject YFC Object
	*/
	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws
	 YFCDBException {
		update(ctx, (YFS_Language_DescriptionBase)aDBObject);
	}															  
	/**
	* Update a YFS_Language_DescriptionBase to the database
	* 
	* @param aDBObject YFS_Language_Description
	*/
	public void update(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws
	 YFCDBException {
		// Gives the entity this context if it has none, then goes through basicUpdate with a
		// computed lockid.
		if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		this.basicUpdate(ctx, aDBObject);
	}


	/**
	* Update a YFS_Language_DescriptionBase to the database - Internal Method Called by 
	* other update methods to perform update.
	* 
	* @param aDBObject YFS_Language_Description
	*/
	final void update(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject, Long newLockid) throws
	 YFCDBException {

		// Refused with YCP0441 when suppressHistory reports true for "update", before the entity
		// is changed.
		if(suppressHistory(ctx,"update"))
		{
			throw new YFCException("YCP0441");
		}
		// The hangoff step runs first. Then a null or unchanged entity returns without SQL,
		// extensions or audit stamping.
		updateHangoffRecursive( ctx,  aDBObject);
		if(aDBObject == null || !aDBObject.hasChanged()) return;
		// Program, user and modify time are stamped before the extensions and before the statement
		// is built, so they are included in the SET list.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
		   YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
		}

		
		// Read before any binding. -1 is the only value that drops the LOCKID predicate.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
        // Fills the placeholder SQL and the log text with matching comma-led fragments. LOCKID is
        // always among them, so the buffer is never empty.
        getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
		
		// Removes the comma in front of the first fragment before "update ... set" is put in
		// front.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update "+ getSQLComment() + " " + getTableName() + "  set ");
		updclause.append(" WHERE ");
		
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0, "update "+ getSQLComment() + " " + getTableName() + "  set ");
		updclauseLog.append(" WHERE ");
		
		// The WHERE clause is "LOCKID = ? AND LANGUAGE_DESCRIPTION_KEY= ?" with the check, or just
		// the key without it. The binding at the end follows the same order.
		if(lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("LANGUAGE_DESCRIPTION_KEY= ? ");
		updclauseLog.append("LANGUAGE_DESCRIPTION_KEY= ? ");
		
		String updateLog = updclauseLog.toString();
		startTimer("YFS_Language_DescriptionDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());
			// The bindings below must test exactly the same flags and null checks, in the same
			// order, as getPreparedStatementForUpdate. Otherwise values land on the wrong
			// placeholders.
			int paramIndex = 1;

            if (aDBObject.flags.get(1) && aDBObject.table_Name != null ){
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.table_Name, false));
            	paramIndex++;
            }

            if (aDBObject.flags.get(2) && aDBObject.table_Key != null ){
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.table_Key, false));
            	paramIndex++;
            }

            if (aDBObject.flags.get(3) && aDBObject.locale_Code != null ){
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.locale_Code, false));
            	paramIndex++;
            }

            if (aDBObject.flags.get(4) && aDBObject.short_Description != null ){
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.short_Description, false));
            	paramIndex++;
            }

            if (aDBObject.flags.get(5) && aDBObject.description != null ){
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.description, false));
            	paramIndex++;
            }

            if (aDBObject.flags.get(6) && aDBObject.extended_Description != null ){
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.extended_Description, false));
            	paramIndex++;
            }

            // Bit 7 is bound even when the value is null, as SQL NULL, matching its unconditional
            // fragment in the statement builder.
            if (aDBObject.flags.get(7)){
	            if (aDBObject.extended_Display_Description == null)
					pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
				else
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.extended_Display_Description, false));
            	paramIndex++;
            }

			// Same formula as the log text, so the logged LOCKID matches the value written. For
			// example, with lockid 3 and no new lockid, it writes getNextLockId(3) and checks
			// WHERE LOCKID = 3.
			long lock = newLockid==null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
			pstmt.setLong(paramIndex, lock);
			paramIndex++;
			aDBObject.fireLockIdChange(lock);

            // A null modifyts binds nothing, matching the builder's null check. A non-null blank
            // modifyts binds the null timestamp.
            if (aDBObject.flags.get(10)){
				  if (YFCCommon.isVoid(aDBObject.modifyts)) {
					if(aDBObject.modifyts != null){
						pstmt.setTimestamp(paramIndex,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
						paramIndex++;
					}
				  } else {
	           		pstmt.setTimestamp(paramIndex,new Timestamp(aDBObject.modifyts.getTime()));
	            	paramIndex++;
		 		  }
            }

            if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null ){
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
            	paramIndex++;
            }

            if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null ){
            	pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
            	paramIndex++;
            }
			// The old lockid goes after all SET values, because the WHERE placeholders come last
			// in the statement.
			if(lockidCheck) {
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}
            setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.language_Description_Key, false, true);
			int euRetVal = pstmt.executeUpdate();
			// Anything other than one row, such as a changed lockid or a missing row, throws
			// YFC0009 and leaves the entity's flags and lockid as they were.
			if(euRetVal != 1){
				
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
				throw yex;
			}
			// Only after success are the change flags cleared and the written lockid stored, so
			// the next update checks against the new value.
			aDBObject.setFlags(false);
			aDBObject.lockid = lock;
		}
		catch ( SQLException ex ){
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		}
		finally{
		  endTimer("YFS_Language_DescriptionDBHome.update",updateLog);
		   closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS){
             YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
		}
	}

    /**
     * Defaults forceLockid to false, so each matched row's LOCKID is raised by one in SQL.
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject,PLTQueryBuilder pltQryBuilder) throws YFCDBException{
    	return updateWithWhere(ctx,aDBObject,pltQryBuilder,false);
    }
	
    /**
     * Applies the entity's changed columns to every row the builder matches and returns the
     * affected row count. Unlike update it runs no BEFORE or AFTER extension points and does not
     * fail on zero or several rows.
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject,PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {

    	if(suppressHistory(ctx,"updateWithWhere"))
    	{
    		throw new YFCException("YCP0441");
    	}
    	if(pltQryBuilder != null){
    		// The extensions and the SQL work on a clone, so the builder object the caller passed
    		// in is not the one given to the data security extensions.
    		pltQryBuilder = pltQryBuilder.clone();
    	}
    	updateHangoffRecursive( ctx,  aDBObject);
    	// Returns 0 without SQL for a null or unchanged entity. A null builder is given to the
    	// hangoff step first.
    	if(aDBObject == null || !aDBObject.hasChanged()) return 0;

    	aDBObject.setModifyprogid(ctx.getProgID());
    	aDBObject.setModifyuserid(ctx.getUserID());
    	aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

    	if(!DISABLE_EXTENSIONS) {
    		invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
    	}


    	boolean lockidCheck = aDBObject.getLockid() != -1;

    	StringBuffer updclause = new StringBuffer();
	List clobList = null;
	List blobList = null;
	int euRetVal = 0;

    if (aDBObject.flags.get(1) && aDBObject.table_Name != null ){
    	updclause.append(",TABLE_NAME = ");
        	updclause.append( '\'' );
                // Values are written into the SQL text after escaping. An empty string is written
                // as a single space, so for example an empty TABLE_NAME becomes TABLE_NAME = ' '.
                if (aDBObject.table_Name.length() != 0)
                    updclause.append(fixDBString(aDBObject.table_Name,false));
                else
                    updclause.append( ' ' );
                updclause.append('\'');
	}

    if (aDBObject.flags.get(2) && aDBObject.table_Key != null ){
    	updclause.append(",TABLE_KEY = ");
        	updclause.append( '\'' );
                if (aDBObject.table_Key.length() != 0)
                    updclause.append(fixDBString(aDBObject.table_Key,false));
                else
                    updclause.append( ' ' );
                updclause.append('\'');
	}

    if (aDBObject.flags.get(3) && aDBObject.locale_Code != null ){
    	updclause.append(",LOCALE_CODE = ");
        	updclause.append( '\'' );
                if (aDBObject.locale_Code.length() != 0)
                    updclause.append(fixDBString(aDBObject.locale_Code,false));
                else
                    updclause.append( ' ' );
                updclause.append('\'');
	}

    if (aDBObject.flags.get(4) && aDBObject.short_Description != null ){
    	updclause.append(",SHORT_DESCRIPTION = ");
        	updclause.append( '\'' );
                if (aDBObject.short_Description.length() != 0)
                    updclause.append(fixDBString(aDBObject.short_Description,false));
                else
                    updclause.append( ' ' );
                updclause.append('\'');
	}

    if (aDBObject.flags.get(5) && aDBObject.description != null ){
    	updclause.append(",DESCRIPTION = ");
        	updclause.append( '\'' );
                if (aDBObject.description.length() != 0)
                    updclause.append(fixDBString(aDBObject.description,false));
                else
                    updclause.append( ' ' );
                updclause.append('\'');
	}

    if (aDBObject.flags.get(6) && aDBObject.extended_Description != null ){
    	updclause.append(",EXTENDED_DESCRIPTION = ");
        	updclause.append( '\'' );
                if (aDBObject.extended_Description.length() != 0)
                    updclause.append(fixDBString(aDBObject.extended_Description,false));
                else
                    updclause.append( ' ' );
                updclause.append('\'');
	}

    // With bit 7 set, a null value writes the keyword null, not a quoted string.
    if (aDBObject.flags.get(7)){
    	updclause.append(",EXTENDED_DISPLAY_DESCRIPTION = ");
    	if (aDBObject.extended_Display_Description == null){
 			updclause.append(" null ");
    	} else {
        	updclause.append( '\'' );
        	updclause.append(fixDBString(aDBObject.extended_Display_Description, false));
        	updclause.append('\'');
        }
	}

    // Without forceLockid, each matched row goes up by one in SQL, so rows holding 4 and 9 become
    // 5 and 10. With it, the entity's lockid is written as a literal to every row, and only when
    // bit 8 is set.
    if(forceLockid){
    	if (aDBObject.flags.get(8)){	
    		updclause.append(",LOCKID = ");
        	updclause.append(aDBObject.lockid);
    	}
    }else{
    	updclause.append(",LOCKID = LOCKID + 1");
    }

    // The timestamp goes into the text through formatTimestamp. Only bind values from the builder
    // are set on the statement.
    if (aDBObject.flags.get(10) && aDBObject.modifyts != null ){
    	updclause.append(",MODIFYTS = ");
        	updclause.append(formatTimestamp(aDBObject.modifyts));
	}

    if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null ){
    	updclause.append(",MODIFYUSERID = ");
        	updclause.append( '\'' );
                if (aDBObject.modifyuserid.length() != 0)
                    updclause.append(fixDBString(aDBObject.modifyuserid,false));
                else
                    updclause.append( ' ' );
                updclause.append('\'');
	}

    if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null ){
    	updclause.append(",MODIFYPROGID = ");
        	updclause.append( '\'' );
                if (aDBObject.modifyprogid.length() != 0)
                    updclause.append(fixDBString(aDBObject.modifyprogid,false));
                else
                    updclause.append( ' ' );
                updclause.append('\'');
	}
		// Removes the leading comma of the first fragment before "update ... set" is put in front.
		updclause.deleteCharAt(0);
		updclause.insert(0, "update "+ getSQLComment() + " " + getTableName() + "  set ");
       // Without a builder no WHERE is added, so the UPDATE applies to every row of the table.
       if(!YFCCommon.isVoid(pltQryBuilder)){ 
	    updclause.append(whereText(pltQryBuilder.getWhereClause()));
		}
		startTimer("YFS_Language_DescriptionDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());

            if(!YFCCommon.isVoid(pltQryBuilder)){ 
				// Only the builder's column values are bound. All SET values are already in the
				// text.
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();
			// Change flags are cleared once the statement runs, even when it matched no rows.
			aDBObject.setFlags(false);
		}
		catch ( SQLException ex ){
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updclause.toString());
			throw dbex;
		}
		finally{
		  endTimer("YFS_Language_DescriptionDBHome.update",updclause.toString());
		   closeStatement(pstmt);
		}
		return euRetVal;
	}


	/**
	* Delete a YFS_Language_DescriptionBase ignoring the lock id
	*
	* @param aDBObject YFS_Language_Description
	*/
	public void deleteNoCheck(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws
	 YFCDBException {
		// -1 removes the LOCKID predicate. This path also skips the data security extension that
		// basicDelete runs.
		aDBObject.setLockid(-1);
		delete(ctx,aDBObject, true);
	}
	/**
	* Delete a YFCEntity from the database
	* 
	* @param aDBObject YFC Object
	*/
	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws
	 YFCDBException {
		delete(ctx, (YFS_Language_DescriptionBase)aDBObject);
	}
	
	/**
	* Delete a YFS_Language_DescriptionBase from the database
	* 
	* @param aDBObject YFS_Language_Description
	*/
	public void delete(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) {
		// Gives the entity this context if it has none and goes through basicDelete, which runs
		// the beforeDelete data security extension first.
		if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
		this.basicDelete(ctx, aDBObject);
	}

	/**
	* Delete a YFCEntity - Internal Method called from other delete methods
	* to perform delete for each entity.
	*
	* @param aDBObject YFS_Language_Description
	*/

	public void delete(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject, boolean bDeleteHangoff) {
		
		// The WHERE keyword is written now, and the lock and key predicates follow once
		// lockidCheck is known.
		StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");

		PreparedStatement stmt = null;
		// Refused with YCP0442 when suppressHistory reports true for "delete", before any
		// extension runs.
		if(suppressHistory(ctx,"delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS){
             YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
		}
		 
		// The lock predicate is included unless the lockid is -1. A stale lockid or a missing row
		// removes nothing and raises YFC0010.
		boolean lockidCheck = aDBObject.getLockid() != -1;
		if(lockidCheck)
		{
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}

		deleteStmt .append("LANGUAGE_DESCRIPTION_KEY= ? ");
        
		try {
		startTimer("YFS_Language_DescriptionDBHome.delete");
		sqlLog(deleteStmt);
		stmt = prepareCall(ctx,deleteStmt.toString());
		int parameterIndex = 1;
		
		if(lockidCheck) {
			// Bindings follow the text order: the lockid first when checked, then the key.
			stmt.setLong(parameterIndex++, aDBObject.getLockid());
		}
		setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.language_Description_Key, false, true);

		if (stmt.executeUpdate() != 1) {
			YFCException yex = new YFCException("YFC0010");
			yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
			throw yex;
		}
		}
		catch  (SQLException ex) {
		YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
		dbex.setSqlStatement(deleteStmt.toString());
		throw dbex;
		}
		finally {
		    endTimer("YFS_Language_DescriptionDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}

		if(!DISABLE_EXTENSIONS){
             YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
		}
	}
	
	/**
	 * Deletes every row the builder matches and returns the count. Unlike delete, it runs no
	 * BEFORE or AFTER extension points and accepts any count, including zero.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null){
			// A clone is given to the data security extension and used for the SQL, not the
			// caller's builder object.
			pltQryBuilder= pltQryBuilder.clone();
		}
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
    	StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
        deleteStmt.append(" ");
		// Without a builder no WHERE is added, so the DELETE removes every row of the table.
		if(!YFCCommon.isVoid(pltQryBuilder)){ 
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		
		// This check comes after the statement text is built but before anything is prepared or
		// run.
		if(suppressHistory(ctx,"deleteWithWhere"))
    	{
    		throw new YFCException("YCP0442");
    	}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
		startTimer("YFS_Language_DescriptionDBHome.delete");
		sqlLog(deleteStmt);
		pstmt = prepareCall(ctx, deleteStmt.toString());
		if(!YFCCommon.isVoid(pltQryBuilder)){ 
			super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
		}
		euRetVal = pstmt.executeUpdate();
		}
		catch ( SQLException ex ){
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		}
		finally{
		  endTimer("YFS_Language_DescriptionDBHome.delete", deleteStmt.toString());
		   closeStatement(pstmt);
		}
		return euRetVal;
		}
	/**
	* Delete a YFCEntity - Internal Method
	* 
	* @param aDBObject YFS_Language_Description
	*/
	 final void basicDelete(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws
	 YFCDBException {
	 	// Runs the data security extension only on the basicDelete path. deleteNoCheck and purge
	 	// call the three-argument delete directly.
	 	if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
	}
	/**
	* Purge a  YFS_Language_Description to the database
	* 
	* @param aDBObject YFS_Language_Description
	*/
	public void purge(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) {
		// Goes straight to the three-argument delete, so the beforeDelete data security extension
		// is not run, while the lockid check still applies.
		delete(ctx, aDBObject, false);
	}
	/**
	 * Deletes the object recursively.
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_Language_DescriptionBase obj) throws YFCDBException {
		try{
			if(obj.getDBContext() == null) obj.setDBContext(ctx);
			obj.delete();
		}
		catch(Throwable ex){
			throw(ex);
		}
	}
	
	/**
	 * Reset the cache for this entity
	 */
	public void resetCache(YFCDBContext ctx)
	{
	}

    /**
     * Fills two buffers in step: updclause gets "COL = ? " placeholders and updclauseLog gets the
     * same columns with escaped values written in. Every fragment starts with a comma, which
     * update removes from the first one.
     */
    private void getPreparedStatementForUpdate(
            YFS_Language_DescriptionBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog)
    {
            
        if (aDBObject.flags.get(1) && aDBObject.table_Name != null ) {
        updclause.append(",TABLE_NAME = ? ");
        updclauseLog.append(",TABLE_NAME = ");
        updclauseLog.append( '\'' );
                if (aDBObject.table_Name.length() != 0)
                    updclauseLog.append(fixDBString(aDBObject.table_Name,false));
                else
                    updclauseLog.append( ' ' );
                updclauseLog.append('\'');
            }

        if (aDBObject.flags.get(2) && aDBObject.table_Key != null ) {
        updclause.append(",TABLE_KEY = ? ");
        updclauseLog.append(",TABLE_KEY = ");
        updclauseLog.append( '\'' );
                if (aDBObject.table_Key.length() != 0)
                    updclauseLog.append(fixDBString(aDBObject.table_Key,false));
                else
                    updclauseLog.append( ' ' );
                updclauseLog.append('\'');
            }

        if (aDBObject.flags.get(3) && aDBObject.locale_Code != null ) {
        updclause.append(",LOCALE_CODE = ? ");
        updclauseLog.append(",LOCALE_CODE = ");
        updclauseLog.append( '\'' );
                if (aDBObject.locale_Code.length() != 0)
                    updclauseLog.append(fixDBString(aDBObject.locale_Code,false));
                else
                    updclauseLog.append( ' ' );
                updclauseLog.append('\'');
            }

        if (aDBObject.flags.get(4) && aDBObject.short_Description != null ) {
        updclause.append(",SHORT_DESCRIPTION = ? ");
        updclauseLog.append(",SHORT_DESCRIPTION = ");
        updclauseLog.append( '\'' );
                if (aDBObject.short_Description.length() != 0)
                    updclauseLog.append(fixDBString(aDBObject.short_Description,false));
                else
                    updclauseLog.append( ' ' );
                updclauseLog.append('\'');
            }

        if (aDBObject.flags.get(5) && aDBObject.description != null ) {
        updclause.append(",DESCRIPTION = ? ");
        updclauseLog.append(",DESCRIPTION = ");
        updclauseLog.append( '\'' );
                if (aDBObject.description.length() != 0)
                    updclauseLog.append(fixDBString(aDBObject.description,false));
                else
                    updclauseLog.append( ' ' );
                updclauseLog.append('\'');
            }

        if (aDBObject.flags.get(6) && aDBObject.extended_Description != null ) {
        updclause.append(",EXTENDED_DESCRIPTION = ? ");
        updclauseLog.append(",EXTENDED_DESCRIPTION = ");
        updclauseLog.append( '\'' );
                if (aDBObject.extended_Description.length() != 0)
                    updclauseLog.append(fixDBString(aDBObject.extended_Description,false));
                else
                    updclauseLog.append( ' ' );
                updclauseLog.append('\'');
            }

        if (aDBObject.flags.get(7)) {	
	        updclause.append(",EXTENDED_DISPLAY_DESCRIPTION = ? "); 
	        updclauseLog.append(",EXTENDED_DISPLAY_DESCRIPTION = ");
	        if (aDBObject.extended_Display_Description == null) {
	 			updclauseLog.append(" null ");
	        } else {
	        	updclauseLog.append( '\'' );
	        	updclauseLog.append(fixDBString(aDBObject.extended_Display_Description, false));
	        	updclauseLog.append('\'');
			}
        }

		// LOCKID is always in the SET list, which is why update can always remove a leading comma.
		// The log shows the value update binds, for example getNextLockId(3) for lockid 3.
		updclause.append(",LOCKID = ? ");
		long lockTmp = newLockid==null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
		updclauseLog.append(",LOCKID="  ).append(Long.toString(lockTmp));

        // Same null check as the binding in update, so a null modifyts gets neither a placeholder
        // nor a bound value.
        if (aDBObject.flags.get(10) && aDBObject.modifyts != null ) {
        updclause.append(",MODIFYTS = ? ");
        updclauseLog.append(",MODIFYTS = ");
        updclauseLog.append(formatTimestamp(aDBObject.modifyts));
                }

        if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null ) {
        updclause.append(",MODIFYUSERID = ? ");
        updclauseLog.append(",MODIFYUSERID = ");
        updclauseLog.append( '\'' );
                if (aDBObject.modifyuserid.length() != 0)
                    updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
                else
                    updclauseLog.append( ' ' );
                updclauseLog.append('\'');
            }

        if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null ) {
        updclause.append(",MODIFYPROGID = ? ");
        updclauseLog.append(",MODIFYPROGID = ");
        updclauseLog.append( '\'' );
                if (aDBObject.modifyprogid.length() != 0)
                    updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
                else
                    updclauseLog.append( ' ' );
                updclauseLog.append('\'');
            }

    }

	
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Language_DescriptionBase obj)
		throws YFCDBException {
			// Returns at once for null or when the mark is already set. The mark is cleared in
			// finally whatever happens.
			if((obj == null) || obj.updateHangoffInProgress) return;
			try{
					obj.updateHangoffInProgress = true;
				
					
			}
			finally{
				obj.updateHangoffInProgress = false;
			}
	}
	
	/**
	 * Public method to add YFC Object to the batch.
	 * @throws YFCDBException
	 */
	
    public void addToBatch(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws YFCDBException {

    	// Queues the entity's changed columns as a batched UPDATE inside a pool-resolver partition
    	// tagged with this table's code. The partition is popped in finally, so it is removed even
    	// when queuing fails.
    	String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");

    	try {
    		ctx.getPoolResolver().addFact("TableName",getTableCode());
    		internal_addToBatch(ctx, aDBObject);
    	} finally {
    		ctx.getPoolResolver().popPartition(partitionId);
    	}
    }
	
	/**
	 * Perform addToBatch operation
	 * @throws YFCDBException
	 */
	private void internal_addToBatch(YFCDBContext ctx, YFS_Language_DescriptionBase aDBObject) throws YFCDBException {
		// Rows are queued until this many are pending on one statement, and then the batch is run.
		// For example, with size 3 the third add runs the batch and the count goes back to 0.
		int counter = getBatchSize(ctx);
		int count = 0;

		// Audit values are stamped on every queued entity before the statement text is chosen, so
		// their columns are part of that text.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		String updstmt = getPreparedStatement(ctx,aDBObject);
		PreparedStatement pstmt = null;
		// Statements are cached per table name, then per SQL text. Entities that changed different
		// columns get different texts and so separate statements and counts.
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		if(YFCCommon.isVoid(entityMap))
			entityMap = new HashMap();
		
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if(!YFCCommon.isVoid(helper))
		{
			count = helper.getCount();
			pstmt = (PreparedStatement)helper.getPreparedStatement();
		}
		else{
			helper = new BatchHelper();
		}
		
		// A new statement starts its count at 0. An existing helper keeps its statement and
		// pending count between calls.
		if(YFCCommon.isVoid(pstmt))
		{
			try {
				count = 0;
				pstmt = prepareCall(ctx, updstmt);
			}
			catch ( SQLException ex ){
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
				
		}
		try {
			List clobList = null;
			List blobList = null;
			int flagCount = 0;
			
            // Binding order and conditions must match getPreparedStatement column for column, then
            // the key and the current lockid for the WHERE. An empty string is sent as a single
            // space.
            if (aDBObject.flags.get(1) && aDBObject.table_Name != null)
            {
            	flagCount++;
                if (aDBObject.table_Name.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.table_Name, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }

            if (aDBObject.flags.get(2) && aDBObject.table_Key != null)
            {
            	flagCount++;
                if (aDBObject.table_Key.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.table_Key, false, true);
                else
                	pstmt.setString(flagCount,
						" ");
            }

            if (aDBObject.flags.get(3) && aDBObject.locale_Code != null)
            {
            	flagCount++;
                if (aDBObject.locale_Code.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.locale_Code, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }

            if (aDBObject.flags.get(4) && aDBObject.short_Description != null)
            {
            	flagCount++;
                if (aDBObject.short_Description.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.short_Description, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }

            if (aDBObject.flags.get(5) && aDBObject.description != null)
            {
            	flagCount++;
                if (aDBObject.description.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.description, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }

            if (aDBObject.flags.get(6) && aDBObject.extended_Description != null)
            {
            	flagCount++;
                if (aDBObject.extended_Description.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.extended_Description, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }

            if (aDBObject.flags.get(7))
            {
            	flagCount++;
                if (aDBObject.extended_Display_Description == null)
					pstmt.setString(flagCount, null);
				else
                	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.extended_Display_Description, false, false);
            }

			// The next lockid is computed and announced through fireLockIdChange before the row is
			// added to the batch.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount++;
			pstmt.setString(flagCount,Long.toString(lock));
			aDBObject.fireLockIdChange(lock);	
                
            // Unlike single-row update, the batch form can also write CREATETS, CREATEUSERID and
            // CREATEPROGID when their bits (9, 11 and 13) are set.
            if (aDBObject.flags.get(9) && aDBObject.createts != null)
            {	
            	flagCount++;
                pstmt.setTimestamp(flagCount, aDBObject.createts);
			}
            if (aDBObject.flags.get(10) && aDBObject.modifyts != null)
            {	
            	flagCount++;
                pstmt.setTimestamp(flagCount, aDBObject.modifyts);
			}

            if (aDBObject.flags.get(11) && aDBObject.createuserid != null)
            {
            	flagCount++;
                if (aDBObject.createuserid.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }
            if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null)
            {
            	flagCount++;
                if (aDBObject.modifyuserid.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }

            if (aDBObject.flags.get(13) && aDBObject.createprogid != null)
            {
            	flagCount++;
                if (aDBObject.createprogid.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }
            if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null)
            {
            	flagCount++;
                if (aDBObject.modifyprogid.length() != 0)
                    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
                else
                	pstmt.setString(flagCount,
						" ");
            }
			// The last two parameters fill "LANGUAGE_DESCRIPTION_KEY= ? AND LOCKID= ?" in that
			// order, the key from getPrimaryKey and then the entity's lockid.
			flagCount++;
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
			// Rows left over below the batch size stay queued in the helper stored in the
			// context's map. Nothing here runs them.
			pstmt.addBatch();
			
			if (counter == ++count)	{
					pstmt.executeBatch();
					count = 0;
					pstmt.clearBatch();
			}
			
			// The helper and map are stored back even when new, so the next call for the same
			// table and SQL text finds this statement.
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);
			batchUpdatemap.put(aDBObject.getTableName(), entityMap);
		}
		catch ( SQLException ex ){
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
	}
	
	/**
	 * Build the update statement used when adding to the batch
	 */
	private String getPreparedStatement(YFCDBContext ctx,YFS_Language_DescriptionBase aDBObject){
		PreparedStatement pstmt = null;
		// Builds the batch UPDATE text from the same flag and null tests that internal_addToBatch
		// uses when binding, always including LOCKID, and ends with the key and lockid predicates.
		StringBuffer stmt = new StringBuffer();
		
            if (aDBObject.flags.get(1) && aDBObject.table_Name != null)
            {
            	stmt.append(",TABLE_NAME = ? ");
			}

            if (aDBObject.flags.get(2) && aDBObject.table_Key != null)
            {
            	stmt.append(",TABLE_KEY = ? ");
			}

            if (aDBObject.flags.get(3) && aDBObject.locale_Code != null)
            {
            	stmt.append(",LOCALE_CODE = ? ");
			}

            if (aDBObject.flags.get(4) && aDBObject.short_Description != null)
            {
            	stmt.append(",SHORT_DESCRIPTION = ? ");
			}

            if (aDBObject.flags.get(5) && aDBObject.description != null)
            {
            	stmt.append(",DESCRIPTION = ? ");
			}

            if (aDBObject.flags.get(6) && aDBObject.extended_Description != null)
            {
            	stmt.append(",EXTENDED_DESCRIPTION = ? ");
			}

            if (aDBObject.flags.get(7))
            {
            	stmt.append(",EXTENDED_DISPLAY_DESCRIPTION = ? ");
                }

            	// Always present, so the buffer has at least one fragment when the leading comma
            	// is removed.
            	stmt.append(",LOCKID = ? ");

            if (aDBObject.flags.get(9) && aDBObject.createts != null)
            {
            	stmt.append(",CREATETS = ? ");
			}

            if (aDBObject.flags.get(10) && aDBObject.modifyts != null)
            {
            	stmt.append(",MODIFYTS = ? ");
                }

            if (aDBObject.flags.get(11) && aDBObject.createuserid != null)
            {
            	stmt.append(",CREATEUSERID = ? ");
			}

            if (aDBObject.flags.get(12) && aDBObject.modifyuserid != null)
            {
            	stmt.append(",MODIFYUSERID = ? ");
                }

            if (aDBObject.flags.get(13) && aDBObject.createprogid != null)
            {
            	stmt.append(",CREATEPROGID = ? ");
			}

            if (aDBObject.flags.get(14) && aDBObject.modifyprogid != null)
            {
            	stmt.append(",MODIFYPROGID = ? ");
                }

		stmt.deleteCharAt(0);
		stmt.insert(0, "update "+ getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		// Both predicates are always present in the batch form. Unlike update, it has no variant
		// without the LOCKID predicate, and a lockid of -1 is compared like any other value.
		stmt.append("LANGUAGE_DESCRIPTION_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}
	
}
