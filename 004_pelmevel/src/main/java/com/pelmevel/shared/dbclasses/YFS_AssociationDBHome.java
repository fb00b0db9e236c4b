/*
 * Reads and writes rows of the YFS_ASSOCIATION table as YFS_Association entities through one
 * replaceable shared instance. Reads go through the inherited select and list helpers, and result
 * sets become entities in getListFromRS and getObjectFromRS, which match interned column names and
 * set loadedFlags bits 0 to 17 in column order. Writes build SQL from the entity's change flags,
 * which use the same bit numbers, bind values in exactly the order the SQL text was built, and
 * guard single-row updates and deletes with LOCKID. Where clauses can also be built from XML
 * elements, with Intersect children ORed and ParentItem or Item children joined to YFS_ITEM.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.yfc.date.YDate;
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
 * Key generation, statement preparation, timers, SQL logging, exception translation, isolation
 * handling and history suppression all come from YFCEntityDBHome; this class supplies the
 * column-specific SQL text and the bindings that must match it.
 */
public class YFS_AssociationDBHome extends YFCEntityDBHome
{
    /**
     * Shared instance returned by getInstance; setInstance can swap in a subclass, but the static
     * block passes the instance that exists at class initialisation to setBaseDBHomeInstance, and
     * a later setInstance call does not repeat that registration.
     */
    protected static YFS_AssociationDBHome _instance = new YFS_AssociationDBHome() ;
    public static void setInstance(YFS_AssociationDBHome val) { _instance = val ; }
    public static YFS_AssociationDBHome getInstance(){ return _instance ; } 

    /**
     * Attribute names, in the same mixed-case form as getPrimaryKeyAttrNames, of the six audit
     * columns; filled once in the static block and passed as the exclusion set by
     * listWithWhereWithoutHKFields.
     */
    private static final Set<String> dbHouseKeepingColumns= new HashSet<String>();
    
    /**
     * Assigned once in the static block to a one-element array; getSupportedTableTypes hands out
     * this same array object, so a caller that writes into it changes the value every later caller
     * sees.
     */
    private static final String[] supportedTableTypes;

    /**
     * Registry keys for hooks run through YFCExtensionPointRegistry unless DISABLE_EXTENSIONS is
     * set. Before-insert and before-update hooks see the entity after its audit fields have been
     * filled, and the after-insert, after-update and after-delete hooks are reached only when the
     * statement succeeded, because each failure path throws first.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_AssociationDBHome.BEFORE_DB_INSERT" ;
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_AssociationDBHome.BEFORE_DB_UPDATE" ;
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_AssociationDBHome.BEFORE_DB_DELETE" ;

    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_AssociationDBHome.AFTER_DB_INSERT" ;
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_AssociationDBHome.AFTER_DB_UPDATE" ;
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_AssociationDBHome.AFTER_DB_DELETE" ;

    /**
     * Applied when a caller passes a void order-by to the listing methods; its seven columns are
     * the same seven, in the same order, that selectWithKey uses as the unique key, so default
     * listings come back sorted by that key.
     */
    public static final String DEFAULT_ORDER_BY = " ORDER BY PARENT_TABLE ,PARENT_KEY ,ASSOCIATION_TYPE ,EFFECTIVE_FROM ,EFFECTIVE_TO ,ASSOCIATED_TABLE ,ASSOCIATED_KEY ";
    static {
        // Registers the shared instance for the YFS_ASSOCIATION table and fills the audit-column
        // set and the table types. Static initialisers run in textual order, so _instance has
        // already been constructed when it is registered here.
        setBaseDBHomeInstance(
       		"YFS_ASSOCIATION", getInstance()); 
                dbHouseKeepingColumns.add("Modifyuserid");
                dbHouseKeepingColumns.add("Modifyprogid");
                dbHouseKeepingColumns.add("Createuserid");
                dbHouseKeepingColumns.add("Createprogid");
                dbHouseKeepingColumns.add("Modifyts");
                dbHouseKeepingColumns.add("Createts");
                supportedTableTypes = new String[] { "MASTER"};
    }
    
	/**
	 * Protected, so only subclasses and classes in this package can create instances, which fits
	 * the setInstance replacement path; attribute metadata is loaded from a serialized resource
	 * resolved relative to this class through Class.getResourceAsStream.
	 */
	protected YFS_AssociationDBHome() {
    	loadAttributes(YFS_AssociationDBHome.class.getResourceAsStream("YFS_AssociationAttributeMap.ser")); 

    }

    /** 
	* Returns the table code for YFS_ASSOCIATION
	*/
    public String getTableCode(){
        return "YFS_ASSOCIATION";
    }

    /** 
	* Returns the table name for YFS_ASSOCIATION
	*/
    public String getTableName(){
        return "YFS_ASSOCIATION";
    }
    
    /*****
	* Denotes whether the Key for the Entity, if of type INTEGER (Identity), should be randomized or not
	*****/
	protected boolean isKeyRandomized(){
		return false;
	}

    /*****
	* Returns the supported table types
	* @return String[] whose values are those supported by this Table Type
	*****/
    public String[] getSupportedTableTypes(){
        return supportedTableTypes;
    }
    
    /*****
    * gets the Primary Key Columns
    * @return String[] that holds the Primary Key Column Names  
    *****/
    public String[] getPrimaryKeyAttrNames(){
        // Builds a new one-element array on each call, so a caller may change the result without
        // affecting later calls; AssociationKey is the attribute form of the ASSOCIATION_KEY
        // column that selectWithPK queries.
        return new String []{"AssociationKey"};
    }

    /*****
	* Determines whether Timestamping is configured for the Entity
	* @returns true if Time-Stamping is configured, false otherwise.
	*****/
	public boolean isEntityConfiguredForTS(){
		return false;
	}

    /** @return YFCEntity Name for YFS_ASSOCIATION */
    public String getEntityName(){
        return "Association";
    }

    /**
     * Creates an empty entity through YFS_Association's factory; getObjectFromRS uses the same
     * factory before filling fields from a row.
     */
    public YFCEntity newEntityInstance (YFCDBContext ctx){
        return YFS_Association.newInstance(ctx);
    }

    /********************************* Utility Methods *************************************/
    /** @return XML Name for YFS_ASSOCIATION */
    public String getXMLName(){
        return "Association";
    }

    /** @return XML List Name for YFS_ASSOCIATION */
    public String getListXMLName(){
        return "AssociationList";
    }

 	public boolean isHistory() {
 		return false;
    }

    /** Given a WhereClause, constructs an object from DB
	* parameters aWhereClause - A valid sql whereclause starting with
	* the word "where" or if the where cluase is part of a "USING"
	* phrase of a complex sql, then it should start with the word "using"
	*/
    public YFS_Association selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
        // Every selectWithWhere overload ends in one of the two five-argument forms, defaulting to
        // forUpd false, wait false and a null column set where the caller gives none.
        return selectWithWhere(ctx, aWhereClause, (Set)null);
    }
    public YFS_Association selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns)
		throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, false, false, columns);
    }
    public YFS_Association selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait )
        throws YFCDBException {
    	return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
    }
    public YFS_Association selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns)
    {
        return (YFS_Association)super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
    }
	/**
	 * Returns one object matching the Pelican Query
	 * 
	 * @param ctx
	 * @param queryBuilder
	 * @return YFS_Association
	 * @throws YFCDBException
	 */
    public YFS_Association selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, null);
    }
    public YFS_Association selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns)
    throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
    }
    public YFS_Association selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait )
        throws YFCDBException {
    	return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
    }
    /**
     * Builder counterpart of the string form above, reached through the same chain of defaults
     * from the shorter builder overloads.
     */
    public YFS_Association selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns)
    {
        return (YFS_Association)super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
    }
    /** Populates List aList with objects that match
	* the input whereclause aWhereClause in the table
	* YFS_ASSOCIATION , and that query returns no more
	* than aMaxRows number of rows.
	* parameters  aWhereClause - A valid sql whereclause starting with
	* the word "where" or if the where cluase is part of a "USING"
	* phrase of a complex sql, then it should start with the word "using"
	*/
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
    	listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }
    /**
     * Builds the final text by plain concatenation: with aWhereClause "WHERE PARENT_KEY = 'P1'"
     * and a null sOrderBy, the text passed on is "WHERE PARENT_KEY = 'P1'  ORDER BY PARENT_TABLE
     * ,PARENT_KEY ,..." with two spaces, since DEFAULT_ORDER_BY starts with one. The where text
     * therefore must not already end in its own ORDER BY.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
        String orderBy = sOrderBy;
        if ( isVoid(orderBy) ) {
                orderBy = DEFAULT_ORDER_BY;
        }
        
        if ( !YFCCommon.isVoid(orderBy) ) {
            aWhereClause = aWhereClause + " " + orderBy;
        }
             
        // The caller's list is passed down to be filled; the overloads that return a List create a
        // fresh ArrayList for this and hand it back.
        listWithWhere(ctx,aWhereClause, aList, aMaxRows, columns);
    }
    
    public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException {
        return listWithWhere(ctx, aWhereClause, aMaxRows, null);
    }
    
    /**
     * level starts at -1 so the finally block restores isolation only once the current level was
     * actually read; if getTransactionIsolationLevel throws, nothing is reset. The saved level is
     * restored even when the listing throws, so the context does not stay at uncommitted reads.
     */
    public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows){
        int level = -1;
        try {            
            level = getTransactionIsolationLevel( ctx );
            setIsolationLevelUncommited( ctx );
            return this.listWithWhere(ctx, aWhereClause, aMaxRows);
        } finally {
            if ( level != -1 ){
                resetIsolationLevel( ctx, level );
            }
        }
    }
    
	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns) throws YFCDBException {
	    // Raw ArrayList because entities come back typed as YFCEntity from the base helper;
	    // callers cast each element to YFS_Association.
	    List retVal = new ArrayList();
        listWithWhere(ctx,aWhereClause,retVal,aMaxRows, columns);
	    return retVal;
    }
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException {
    	listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
    }
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) 
    {
        super.listEntitiesWithWhereClause(ctx,aWhereClause,aList,aMaxRows, columns);
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
    	listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }
    /**
     * The order-by is appended to a new PLTQueryBuilder constructed from the caller's builder
     * rather than to the caller's own object, so a builder reused for several queries does not
     * collect repeated ORDER BY clauses.
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns) 
    throws YFCDBException {
        String orderBy = sOrderBy;
        if ( isVoid(orderBy) ) {
            orderBy = DEFAULT_ORDER_BY;
        }
        PLTQueryBuilder qb;
        if ( YFCCommon.isVoid(orderBy) ) {
        	qb = pltQryBuilder;
        } else {
        	qb = new PLTQueryBuilder( pltQryBuilder );
        	qb.appendSpace().appendOrderBy( orderBy );
        }
             
        listWithWhere(ctx,qb,aList,aMaxRows,columns);
    }
	public List<YFS_Association> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException {
	    return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
    }
	public List<YFS_Association> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns) throws YFCDBException
	{
	    List retVal = new ArrayList();
	    listWithWhere(ctx,pltQryBuilder,retVal,aMaxRows,columns);
	    return retVal;
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException 
    {
    	listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
    }
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns)
    {
        super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
    }
    
	/**
	 * Get the result of the whereclause but the columns specified in the Set columnsToExclude will not be selected from db
	 */
	public List<YFS_Association> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude){
		// The columns left after removing columnsToExclude become the column set. When a result
		// set lacks a column, getObjectFromRS leaves that field and its loadedFlags bit untouched,
		// so excluded fields stay unloaded on the returned entities.
		Set<String> columns = this.getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}
	/**
	 * Get the result of the whereclause without the house keeping fields e.g. createuserid,Createprogid etc 
	 */
	public List<YFS_Association> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows){
		// Uses the shared dbHouseKeepingColumns set, so the returned entities carry no create or
		// modify user, program or timestamp values.
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}
    /**
     * Builder variant of the uncommitted listing, with the same save-and-restore of the isolation
     * level around the call and the same -1 guard.
     */
    public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows){
        int level = -1;
        try {            
            level = getTransactionIsolationLevel( ctx );
            setIsolationLevelUncommited( ctx );
            return this.listWithWhere(ctx, pltBuilder, aMaxRows);
        } finally {
            if ( level != -1 ){
                resetIsolationLevel( ctx, level );
            }
        }
    }

    /**
     * Reads at most aMaxRows rows: rnum < aMaxRows is tested before rs.next(), so once the cap is
     * reached the cursor is not advanced, and a cap of 0 or less reads nothing. Column names are
     * resolved once, on the first row, and reused for every later row. A false return from
     * objectlist.add ends the loop, though only after rs.next() has already fetched the following
     * row.
     */
    public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
        int rnum = 0;
        ResultSetMetaData rsmd = rs.getMetaData();
    	List columnNames = null;
        boolean keepGoing = true;
        while ( rnum < aMaxRows && rs.next() && keepGoing ) {
			// Let us go ahead and generate columnNames
	        if ( columnNames == null ) {
	        	columnNames = getColumns( rsmd );
	        }
	        keepGoing = objectlist.add( getObjectFromRS( ctx, rs, columnNames ) );
	        rnum++;
        }
    }

	/**
	 * The forUpdate argument does not change the result; this form delegates to the two-argument
	 * getObjectFromRS.
	 */
	protected YFCEntity getObjectFromRS ( YFCDBContext ctx, ResultSet rs, boolean forUpdate )
    throws SQLException {
	    YFS_Association retVal = (YFS_Association)getObjectFromRS ( ctx, rs );
	    return retVal;
	}

    public YFCEntity getObjectFromRS ( YFCDBContext ctx, ResultSet rs )
    throws SQLException {
        // The entity is marked as not new, so updateRecursive's isNewRecord test later sends it to
        // update rather than insert. When the context has an auditor it is attached as a
        // property-change listener before any field is filled.
        YFS_AssociationBase retVal = YFS_Association.newInstance(ctx);
        retVal.setNewRecord(false);
  		if ( ctx.getAuditor() != null )
  			retVal.addPropertyChangeListener(ctx.getAuditor());
        getObjectFromRS ( ctx, rs, retVal );
     	return (YFS_Association)retVal;
    }
    
    /**
     * Same as the form above but reuses a column list computed once by the caller; getListFromRS
     * calls this form with the list it built on the first row, avoiding a metadata read per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames)
    throws SQLException 
    {
    	YFS_AssociationBase retVal = YFS_Association.newInstance(ctx);
  		retVal.setNewRecord(false);
 		if ( ctx.getAuditor() != null )
 			retVal.addPropertyChangeListener(ctx.getAuditor());
  		getObjectFromRS(ctx, rs, retVal, colNames);
  		return (YFS_Association)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o)
    throws SQLException
    {
        // Builds the interned column list from this row's metadata on each call; callers filling
        // many rows from one result set should use the list overload instead.
        List columnNames = getColumns(rs.getMetaData());
    	getObjectFromRS(ctx, rs, o, columnNames);
    }
    /**
     * Column names are interned by getColumns, so they are compared by identity.
     */
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames)
    throws SQLException
	{
		// Each matching column writes its field directly and sets the loadedFlags bit equal to its
		// position in the insert column list minus one, so ASSOCIATION_KEY is bit 0 and
		// MODIFYPROGID bit 17; the update paths use the same numbers for change flags. Identity
		// matching holds because Java interns string literals and getColumns interns each name; a
		// list of non-interned names built elsewhere may match no branch and load no field.
		YFS_AssociationBase retVal = (YFS_AssociationBase)o; 
  		for (int i = 1; i <= colNames.size(); i++) {
			String colName =(String) colNames.get(i-1);			
    			if ("ASSOCIATION_KEY" == colName) {
    				// Values are trimmed, so the single-space default that setDefaults writes on
    				// insert reads back as an empty string.
    				retVal.association_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(0);
    			} else if ("PARENT_TABLE" == colName) {
    				retVal.parent_Table = rs.getString(i).trim();
					retVal.loadedFlags.set(1);
    			} else if ("PARENT_KEY" == colName) {
    				retVal.parent_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(2);
    			} else if ("ASSOCIATION_TYPE" == colName) {
    				retVal.association_Type = rs.getString(i).trim();
					retVal.loadedFlags.set(3);
    			} else if ("ASSOCIATION_GROUP" == colName) {
    				retVal.association_Group = rs.getString(i).trim();
					retVal.loadedFlags.set(4);
    			} else if ("EFFECTIVE_FROM" == colName) {
    				// Effective dates are rebuilt as YDate from the JDBC Timestamp's millisecond
    				// value obtained through getTime().
    				Timestamp t = rs.getTimestamp(i);
    				retVal.effective_From = YDate.newDate(t.getTime());
					retVal.loadedFlags.set(5);
    			} else if ("EFFECTIVE_TO" == colName) {
					Timestamp t = rs.getTimestamp(i);				
					retVal.effective_To = YDate.newDate(t.getTime());
					retVal.loadedFlags.set(6);
    			} else if ("ASSOCIATED_TABLE" == colName) {
    				retVal.associated_Table = rs.getString(i).trim();
					retVal.loadedFlags.set(7);
    			} else if ("ASSOCIATED_KEY" == colName) {
    				retVal.associated_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(8);
    			} else if ("ASSOCIATED_QUANTITY" == colName) {
					// Numbers use the primitive JDBC getters, which return 0 for SQL NULL, so a
					// NULL quantity, priority or lockid arrives as 0.
					retVal.associated_Quantity = rs.getDouble(i);
					retVal.loadedFlags.set(9);
    			} else if ("PRIORITY" == colName) {
					retVal.priority = rs.getDouble(i);
					retVal.loadedFlags.set(10);
    			} else if ("LOCKID" == colName) {
					retVal.lockid = rs.getLong(i);
					retVal.loadedFlags.set(11);
    			} else if ("CREATETS" == colName) {
					// Audit timestamps pass the JDBC Timestamp object itself to
					// YTimestamp.newTimestamp, unlike the two effective dates, which pass
					// milliseconds.
					retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					retVal.loadedFlags.set(12);
    			} else if ("MODIFYTS" == colName) {
					retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					retVal.loadedFlags.set(13);
    			} else if ("CREATEUSERID" == colName) {
    				retVal.createuserid = rs.getString(i).trim();
					retVal.loadedFlags.set(14);
    			} else if ("MODIFYUSERID" == colName) {
    				retVal.modifyuserid = rs.getString(i).trim();
					retVal.loadedFlags.set(15);
    			} else if ("CREATEPROGID" == colName) {
    				retVal.createprogid = rs.getString(i).trim();
					retVal.loadedFlags.set(16);
    			} else if ("MODIFYPROGID" == colName) {
    				retVal.modifyprogid = rs.getString(i).trim();
					retVal.loadedFlags.set(17);
			}
  		}
    }
    
    /**
     * Names are upper-cased and interned so getObjectFromRS can compare them by identity with its
     * literals; a null name stays null and matches no branch. Entry i of the returned list belongs
     * to JDBC column i+1.
     */
    public List getColumns(ResultSetMetaData rsmd) throws SQLException {
    	List l = new ArrayList();
    	int colCount = rsmd.getColumnCount();
    	for (int i=1; i<=colCount; i++) {
			String colName = rsmd.getColumnName(i);
			colName = (colName == null ? null : colName.toUpperCase().intern());
			l.add(colName);
    	}
    	return l;
    }

    /**
     * Builds a literal SQL condition from attributes on element, one helper call per column in
     * table order, joined with AND. notFirst is threaded through every call, so each helper is
     * told whether a condition already precedes it and its return value goes to the next call.
     * Dates use addWhereClauseForDates with YDate or YTimestamp; the rest use
     * addWhereClauseForNonDateDT with the Java type name. A non-empty result is wrapped as " ( ...
     * ) "; when nothing is appended, the empty string is returned.
     */
    public String  getWhereClause(YFCElement element,String tableCode) {
    	StringBuffer sbuf = new StringBuffer();
    	boolean notFirst = false;
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Association_Key", "AssociationKey", element, "AND" , "ASSOCIATION_KEY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Parent_Table", "ParentTable", element, "AND" , "PARENT_TABLE", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Parent_Key", "ParentKey", element, "AND" , "PARENT_KEY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Association_Type", "AssociationType", element, "AND" , "ASSOCIATION_TYPE", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Association_Group", "AssociationGroup", element, "AND" , "ASSOCIATION_GROUP", false, "null", false, notFirst,false,null,false);
        notFirst = addWhereClauseForDates( false,"YDate", tableCode, sbuf, "EffectiveFrom", element, "AND" , "EFFECTIVE_FROM", false, false, notFirst);
        notFirst = addWhereClauseForDates( false,"YDate", tableCode, sbuf, "EffectiveTo", element, "AND" , "EFFECTIVE_TO", false, false, notFirst);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Associated_Table", "AssociatedTable", element, "AND" , "ASSOCIATED_TABLE", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Associated_Key", "AssociatedKey", element, "AND" , "ASSOCIATED_KEY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "double", tableCode, sbuf, "Associated_Quantity", "AssociatedQuantity", element, "AND" , "ASSOCIATED_QUANTITY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "double", tableCode, sbuf, "Priority", "Priority", element, "AND" , "PRIORITY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "long", tableCode, sbuf, "Lockid", "Lockid", element, "AND" , "LOCKID", false, "null", false, notFirst,false,null,false);
        notFirst = addWhereClauseForDates( false,"YTimestamp", tableCode, sbuf, "Createts", element, "AND" , "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates( false,"YTimestamp", tableCode, sbuf, "Modifyts", element, "AND" , "MODIFYTS", false, false, notFirst);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND" , "CREATEUSERID", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND" , "MODIFYUSERID", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND" , "CREATEPROGID", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND" , "MODIFYPROGID", false, "null", false, notFirst,false,null,false);
		// An Intersect child adds its OR-joined group: after AND when conditions already exist,
		// otherwise as the first condition. For example, ParentKey on the element plus an
		// Intersect with AssociationType and AssociatedTable gives the shape ( parent-key
		// condition AND ( type condition OR table condition ) ).
		YFCElement  intersect = element.getChildElement("Intersect");
		if ( intersect != null) {
			String sIntersectWith = getIntersectingClause(intersect,tableCode);
			if ( !isVoid(sIntersectWith) ) {
		 		if ( notFirst ) {
    		        sbuf.append(" AND ").append( sIntersectWith ).append(" ");
   		        } else {
    	    		sbuf.append(" ").append( sIntersectWith ).append(" ");
                    notFirst = true;
                }
            }

		}
        // Advanced conditions are appended after the column and Intersect conditions, still inside
        // the outer parentheses added next.
        this.addAdvancedWhereClause(sbuf,element,tableCode);

    	if (sbuf.length() > 0) {
    		sbuf.insert(0," ( ");
    		sbuf.append(" ) ");
    	}
        return sbuf.toString();
    }
	/**
	 * this method handles the where condition for the <Intersect> element
	 * the individual attribute values are appended in OR fashion, instead of AND
	 * @param element - YFCElement of type <Intersect> from API Input
	 * @return the where clause
	 */

    public String getIntersectingClause(YFCElement element,String tableCode) {
    	StringBuffer sbuf = new StringBuffer();
    	boolean notFirst = false;
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Association_Key", "AssociationKey", element, "OR" , "ASSOCIATION_KEY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Parent_Table", "ParentTable", element, "OR" , "PARENT_TABLE", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Parent_Key", "ParentKey", element, "OR" , "PARENT_KEY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Association_Type", "AssociationType", element, "OR" , "ASSOCIATION_TYPE", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Association_Group", "AssociationGroup", element, "OR" , "ASSOCIATION_GROUP", false, "null", false, notFirst,false,null,false);
        notFirst = addWhereClauseForDates( false,"YDate", tableCode, sbuf, "EffectiveFrom", element, "OR" , "EFFECTIVE_FROM", false, false, notFirst);
        notFirst = addWhereClauseForDates( false,"YDate", tableCode, sbuf, "EffectiveTo", element, "OR" , "EFFECTIVE_TO", false, false, notFirst);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Associated_Table", "AssociatedTable", element, "OR" , "ASSOCIATED_TABLE", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Associated_Key", "AssociatedKey", element, "OR" , "ASSOCIATED_KEY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "double", tableCode, sbuf, "Associated_Quantity", "AssociatedQuantity", element, "OR" , "ASSOCIATED_QUANTITY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "double", tableCode, sbuf, "Priority", "Priority", element, "OR" , "PRIORITY", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "long", tableCode, sbuf, "Lockid", "Lockid", element, "OR" , "LOCKID", false, "null", false, notFirst,false,null,false);
        notFirst = addWhereClauseForDates( false,"YTimestamp", tableCode, sbuf, "Createts", element, "OR" , "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates( false,"YTimestamp", tableCode, sbuf, "Modifyts", element, "OR" , "MODIFYTS", false, false, notFirst);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR" , "CREATEUSERID", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR" , "MODIFYUSERID", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR" , "CREATEPROGID", false, "null", false, notFirst,false,null,false);
    	notFirst = addWhereClauseForNonDateDT( "String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR" , "MODIFYPROGID", false, "null", false, notFirst,false,null,false);
    	if (sbuf.length() > 0) {
    		sbuf.insert(0," ( ");
    		sbuf.append(" ) ");
    	}
        return sbuf.toString();
    }
    
    /**
     * Wraps a non-void Intersect result in an outer pair of parentheses, in the same way
     * getWhereClause wraps its whole clause.
     */
    public String getExtendedWhereClause(YFCElement element, String tableCode) {
    	StringBuffer sbuf = new StringBuffer();
    	boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if ( intersect != null) {
			String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
			if ( !isVoid(sIntersectWith) ) {
		 		if ( notFirst ) {
	    		    sbuf.append(" AND ").append( sIntersectWith ).append(" ");
	    	    } else {
		    		sbuf.append(" ").append( sIntersectWith ).append(" ");
	                notFirst = true;
	            }
	        }
	
		}


		
		if (sbuf.length() > 0) {
    		sbuf.insert(0," ( ");
    		sbuf.append(" ) ");
    	}
        return sbuf.toString();
		
	}

	public String getExtendedIntersectingClause(YFCElement element,
			String tableCode) {
		StringBuffer sbuf = new StringBuffer();
    	boolean notFirst = false;
		if (sbuf.length() > 0) {
    		sbuf.insert(0," ( ");
    		sbuf.append(" ) ");
    	}
        return sbuf.toString();
	}
    
    /**
     * Prepared-statement counterpart of getWhereClause: conditions go into a PLTQueryBuilder,
     * whose values the write paths later read back through getColumnValues. The trailing flag is
     * true only for ASSOCIATION_KEY, PARENT_KEY and ASSOCIATED_KEY, and the date helpers get true
     * as their first argument, unlike the string form. The result is a fresh builder that is empty
     * when no condition was added, or holds all conditions inside one pair of parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
    	boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Association_Key", "AssociationKey", element, "AND" , "ASSOCIATION_KEY", false, "null", false, notFirst,false,null,false, true);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Parent_Table", "ParentTable", element, "AND" , "PARENT_TABLE", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Parent_Key", "ParentKey", element, "AND" , "PARENT_KEY", false, "null", false, notFirst,false,null,false, true);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Association_Type", "AssociationType", element, "AND" , "ASSOCIATION_TYPE", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Association_Group", "AssociationGroup", element, "AND" , "ASSOCIATION_GROUP", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForDates( true,"YDate", tableCode, pltQueryBuilder, "EffectiveFrom", element, "AND" , "EFFECTIVE_FROM", false, false, notFirst);
        notFirst = addWhereClauseForDates( true,"YDate", tableCode, pltQueryBuilder, "EffectiveTo", element, "AND" , "EFFECTIVE_TO", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Associated_Table", "AssociatedTable", element, "AND" , "ASSOCIATED_TABLE", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Associated_Key", "AssociatedKey", element, "AND" , "ASSOCIATED_KEY", false, "null", false, notFirst,false,null,false, true);
        notFirst = addWhereClauseForNonDateDT( "double", tableCode, pltQueryBuilder, "Associated_Quantity", "AssociatedQuantity", element, "AND" , "ASSOCIATED_QUANTITY", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "double", tableCode, pltQueryBuilder, "Priority", "Priority", element, "AND" , "PRIORITY", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND" , "LOCKID", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForDates( true,"YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND" , "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates( true,"YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND" , "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND" , "CREATEUSERID", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND" , "MODIFYUSERID", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND" , "CREATEPROGID", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND" , "MODIFYPROGID", false, "null", false, notFirst,false,null,false, false);
		// isVoid is tested first so hasQueryAdded is never called on a void builder; an Intersect
		// group adds nothing unless it holds at least one condition.
		YFCElement  intersect = element.getChildElement("Intersect");
		if ( intersect != null) {
			PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
				if ( notFirst ) {
					pltQueryBuilder.appendAND().appendQueryBuilder( qryIntersectWith );
    		    } else {
    	    		pltQueryBuilder.appendQueryBuilder( qryIntersectWith );
                    notFirst = true;
                }
            }

		}
        this.addAdvancedWhereClause(pltQueryBuilder, element,tableCode);

		// Copying into a second builder puts the parentheses around everything, advanced
		// conditions included, so the node can be combined with others without precedence changing
		// its meaning.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder( pltQueryBuilder ).appendCloseParenthesis();
		}
        return queryBuilder;

    }
	/**
	 * this method handles the where condition for the <Intersect> element.
	 * the individual attribute values are appended in OR fashion, instead of AND
	 * @param element - YFCElement of type <Intersect> from API Input
	 * @return the where clause
	 */

    public PLTQueryBuilder getIntersectingClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
    	boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Association_Key", "AssociationKey", element, "OR" , "ASSOCIATION_KEY", false, "null", false, notFirst,false,null,false, true);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Parent_Table", "ParentTable", element, "OR" , "PARENT_TABLE", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Parent_Key", "ParentKey", element, "OR" , "PARENT_KEY", false, "null", false, notFirst,false,null,false, true);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Association_Type", "AssociationType", element, "OR" , "ASSOCIATION_TYPE", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Association_Group", "AssociationGroup", element, "OR" , "ASSOCIATION_GROUP", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForDates( true,"YDate", tableCode, pltQueryBuilder, "EffectiveFrom", element, "OR" , "EFFECTIVE_FROM", false, false, notFirst);
        notFirst = addWhereClauseForDates( true,"YDate", tableCode, pltQueryBuilder, "EffectiveTo", element, "OR" , "EFFECTIVE_TO", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Associated_Table", "AssociatedTable", element, "OR" , "ASSOCIATED_TABLE", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Associated_Key", "AssociatedKey", element, "OR" , "ASSOCIATED_KEY", false, "null", false, notFirst,false,null,false, true);
        notFirst = addWhereClauseForNonDateDT( "double", tableCode, pltQueryBuilder, "Associated_Quantity", "AssociatedQuantity", element, "OR" , "ASSOCIATED_QUANTITY", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "double", tableCode, pltQueryBuilder, "Priority", "Priority", element, "OR" , "PRIORITY", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR" , "LOCKID", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForDates( true,"YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR" , "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates( true,"YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR" , "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR" , "CREATEUSERID", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR" , "MODIFYUSERID", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR" , "CREATEPROGID", false, "null", false, notFirst,false,null,false, false);
        notFirst = addWhereClauseForNonDateDT( "String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR" , "MODIFYPROGID", false, "null", false, notFirst,false,null,false, false);
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded()) {
			queryBuilder.appendOpenParenthesis().appendQueryBuilder( pltQueryBuilder ).appendCloseParenthesis();
		}
        return queryBuilder;
    }

    /**
     * Builder form of getExtendedWhereClause; unlike getWhereClausePS it returns its builder
     * without wrapping it in another pair of parentheses.
     */
    public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
    	boolean notFirst = false;
		YFCElement intersect = element.getChildElement("Intersect");
		if ( intersect != null) {
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
			if ( !isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded() ) {
		 		if ( notFirst ) {
	    		    pltQueryBuilder.appendAND().appendQueryBuilder( sIntersectWith );
	    	    } else {
		    		pltQueryBuilder.appendQueryBuilder( sIntersectWith );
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
     * useQryBldr chooses between the builder form and the literal-text form of the same
     * conditions. Both kinds of node are labelled with table name then table code, which are both
     * YFS_ASSOCIATION here, so the alias equals the table name.
     */
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element,boolean useQryBldr) {
    	YFCQueryBuilder.EntityNode retVal = null;
    	if ( useQryBldr ) {
    		// The where-clause builder is appended into a new builder, so the node holds its own
    		// builder instance.
    		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
    		pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
    		retVal = new YFCQueryBuilder.EntityNode( getTableName()  + "  " + getTableCode(), pltQueryBuilder , null);
    	} else {
    		StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
    		retVal = new YFCQueryBuilder.EntityNode( getTableName()  + "  " + getTableCode(), sWhereClause.toString() , null);
    	}
    	// Context and table name are set after construction, on both kinds of node.
    	retVal.setContext(ctx);
    	retVal.setTableName(getTableName() );
		return retVal;
    }
    /**
     * Adds child nodes that join to YFS_ITEM: a ParentItem element joins on PARENT_KEY with
     * PARENT_TABLE fixed to 'YFS_ITEM', and an Item element joins on ASSOCIATED_KEY with
     * ASSOCIATED_TABLE fixed to 'YFS_ITEM'. Both may be present, giving two item children. Each
     * child's where clause comes from YFS_ItemDBHome with the same useQryBldr choice, and its
     * relationship text and parent columns have to name the same columns.
     */
    public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element,boolean useQryBldr) {
   		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element , useQryBldr);
   	    YFCElement ParentItemElement = element.getChildElement("ParentItem");
		if (ParentItemElement != null) {
{
			YFCQueryBuilder.EntityNode ParentItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ParentItemElement, useQryBldr);
			// This pairing matches updateRecursive, which copies a parent item's Item_Key into
			// PARENT_KEY and sets PARENT_TABLE to YFS_ITEM.
			ParentItemNode.setRelationShip( "YFS_ASSOCIATION.PARENT_KEY=YFS_ITEM.ITEM_KEY  AND  YFS_ASSOCIATION.PARENT_TABLE='YFS_ITEM'" );
			ParentItemNode.setParentColumns( "PARENT_KEY,PARENT_TABLE" );
			ParentItemNode.setChildXMLAttrs( "ItemKey" );
			ParentItemNode.setDBHome( YFS_ItemDBHome.getInstance() );
			retVal.addChild(ParentItemNode);
}
		}
   	    YFCElement ItemElement = element.getChildElement("Item");
		if (ItemElement != null) {
{
			YFCQueryBuilder.EntityNode ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ItemElement, useQryBldr);
			// Matches updateRecursive's copy of a linked item's Item_Key into ASSOCIATED_KEY with
			// ASSOCIATED_TABLE set to YFS_ITEM.
			ItemNode.setRelationShip( "YFS_ASSOCIATION.ASSOCIATED_KEY=YFS_ITEM.ITEM_KEY  AND  YFS_ASSOCIATION.ASSOCIATED_TABLE='YFS_ITEM'" );
			ItemNode.setParentColumns( "ASSOCIATED_KEY,ASSOCIATED_TABLE" );
			ItemNode.setChildXMLAttrs( "ItemKey" );
			ItemNode.setDBHome( YFS_ItemDBHome.getInstance() );
			retVal.addChild(ItemNode);
}
		}
		return retVal;
   	}


    /**
     * The public variants fix the lock arguments: plain select passes forUpd false and wait false,
     * ForUpd passes true and false, ForUpdWait passes true and true; each comes with and without a
     * column set.
     */
    public YFS_Association selectWithPK(YFCDBContext ctx, String association_Key)
        throws YFCDBException {

        return selectWithPK(ctx, association_Key, false, false, null) ;
    }

    public YFS_Association selectWithPKForUpd(YFCDBContext ctx, String association_Key)
        throws YFCDBException {

        return selectWithPK(ctx, association_Key, true, false, null) ;
    }

    public YFS_Association selectWithPKForUpdWait(YFCDBContext ctx, String association_Key)
        throws YFCDBException {

        return selectWithPK(ctx, association_Key, true, true, null) ;
    }
    public YFS_Association selectWithPK(YFCDBContext ctx, String association_Key, Set columns)
        throws YFCDBException {

        return selectWithPK(ctx, association_Key, false, false, columns) ;
    }
    public YFS_Association selectWithPKForUpd(YFCDBContext ctx, String association_Key, Set columns)
        throws YFCDBException {

        return selectWithPK(ctx, association_Key, true, false, columns) ;
    }

    public YFS_Association selectWithPKForUpdWait(YFCDBContext ctx, String association_Key, Set columns)
        throws YFCDBException {

        return selectWithPK(ctx, association_Key, true, true, columns) ;
    }
    /**
     * Builds " WHERE (YFS_ASSOCIATION.ASSOCIATION_KEY = ?)" and binds the key as a String
     * YFCAttrType, so the key text is bound as a parameter and not spliced into the SQL.
     */
    private YFS_Association selectWithPK(YFCDBContext ctx, String association_Key, boolean forUpd, boolean wait, Set columns)
        throws YFCDBException {


        StringBuffer sbuf = new StringBuffer();
        Object[] arr = new Object[1];
        sbuf.append(" WHERE (");
         sbuf.append(getTableCode()).append(".ASSOCIATION_KEY = ?");
        arr[0] = new YFCAttrType("AssociationKey", fixKeyAttribute(association_Key),"String");

        sbuf.append(")");
        String whereClause = sbuf.toString();

        return (YFS_Association)selectEntityWithWhereClausePS(ctx,whereClause, forUpd, wait, columns, arr);
    }

    /**
     * Picks a lookup from the element: a non-void AssociationKey wins and queries by primary key.
     * Otherwise any one of the seven unique-key attributes switches to a query on all seven, each
     * bound from whatever the element holds, so attributes left out are still compared. With none
     * of these attributes, null is returned without touching the database.
     */
    public YFS_Association selectWithKey(YFCDBContext ctx, YFCElement element) {
        String whereClause = null;
        Object[] arr = null;

    	/* check for AssociationKey */
       	if ( !isVoid(element.getAttribute("AssociationKey")) ) {
        	whereClause = " WHERE (" +  getTableCode() + ".ASSOCIATION_KEY = ?)";
           	// count first sizes the array, then is reset to 0 and reused as the next bind index;
           	// the unique-key branch below uses the same pattern with 7.
           	int count = 1;
           	arr = new Object[count];
			count = 0;
           	arr[count++] = new YFCAttrType("AssociationKey", fixKeyAttribute(element.getAttribute("AssociationKey")), "String");
        /* check for UniqueKey on table YFS_ASSOCIATION */
        } else if (
             !isVoid(element.getAttribute("ParentTable")) 
            || !isVoid(element.getAttribute("ParentKey")) 
            || !isVoid(element.getAttribute("AssociationType")) 
            || !isVoid(element.getAttribute("EffectiveFrom")) 
            || !isVoid(element.getAttribute("EffectiveTo")) 
            || !isVoid(element.getAttribute("AssociatedTable")) 
            || !isVoid(element.getAttribute("AssociatedKey")) 
            ) {
        	// Seven placeholders, bound below in the same order: ParentTable, ParentKey,
        	// AssociationType, EffectiveFrom, EffectiveTo, AssociatedTable, AssociatedKey.
        	whereClause = " WHERE (" +  getTableCode() + ".PARENT_TABLE = ? AND " +  getTableCode() + ".PARENT_KEY = ? AND " +  getTableCode() + ".ASSOCIATION_TYPE = ? AND " +  getTableCode() + ".EFFECTIVE_FROM = ? AND " +  getTableCode() + ".EFFECTIVE_TO = ? AND " +  getTableCode() + ".ASSOCIATED_TABLE = ? AND " +  getTableCode() + ".ASSOCIATED_KEY = ?)";
           	int count = 7;
           	arr = new Object[count];
			count = 0;
           	arr[count++] = new YFCAttrType("ParentTable", fixKeyAttribute(element.getAttribute("ParentTable")), "String");
           	arr[count++] = new YFCAttrType("ParentKey", fixKeyAttribute(element.getAttribute("ParentKey")), "String");
           	arr[count++] = new YFCAttrType("AssociationType", fixKeyAttribute(element.getAttribute("AssociationType")), "String");
           	// The two effective dates are bound as YDate values from getYDateAttribute rather than
           	// as key strings like the other five parts.
           	arr[count++] = new YFCAttrType("EffectiveFrom", element.getYDateAttribute("EffectiveFrom"), "YDate");
           	arr[count++] = new YFCAttrType("EffectiveTo", element.getYDateAttribute("EffectiveTo"), "YDate");
           	arr[count++] = new YFCAttrType("AssociatedTable", fixKeyAttribute(element.getAttribute("AssociatedTable")), "String");
           	arr[count++] = new YFCAttrType("AssociatedKey", fixKeyAttribute(element.getAttribute("AssociatedKey")), "String");
        }

	 	if (whereClause == null) {
	 		return null;
	 	}

 		// SelectMethod chooses the lock arguments: missing or NONE reads with forUpd false,
 		// NO_WAIT passes forUpd true with wait false, WAIT passes both true; any other value
 		// throws YFCException YCP0450.
 		String selectMethod = element.getAttribute("SelectMethod");
       	if ( selectMethod == null || "NONE".equals(selectMethod) ) {
 			return (YFS_Association)selectEntityWithWhereClausePS(ctx,whereClause, false, false, null, arr);
 		} else if ( "NO_WAIT".equals(selectMethod) ) {
			return (YFS_Association)selectEntityWithWhereClausePS(ctx,whereClause, true, false, null, arr);
        } else if ( "WAIT".equals(selectMethod) ) {
			return (YFS_Association)selectEntityWithWhereClausePS(ctx,whereClause, true, true, null, arr);
        } else {
        	throw new YFCException( "YCP0450" );
        }
    }
   

    /**
     * Generic entry point; an entity that is not a YFS_AssociationBase fails here with
     * ClassCastException.
     */
    public void insert(YFCDBContext ctx, YFCEntity aDBObject ) throws YFCDBException {
        insert(ctx, (YFS_AssociationBase)aDBObject);
    }
  
    /**
     * Order matters: the key and creation timestamps are settled first, the context is attached
     * only if the entity has none, hang-off processing runs, and then the entity performs its own
     * insertNoKeyGen.
     */
    public void insert(YFCDBContext ctx, YFS_AssociationBase aDBObject ) throws YFCDBException {
		processKeyForInsert(ctx, aDBObject);
       	if (aDBObject.getDBContext() == null) {
       	    aDBObject.setDBContext(ctx);
       	}
        
        updateHangoffRecursive(ctx, aDBObject);

    	aDBObject.insertNoKeyGen();
    }
	
	/**
	 * A void Association_Key gets a new key from getKey for the YFS_ASSOCIATION table, and both
	 * Createts and Modifyts are then set from the DB date; an entity that arrives with a key keeps
	 * its timestamps, which preInsert's defaults fill only if null.
	 */
	private void processKeyForInsert(YFCDBContext ctx, YFS_AssociationBase aDBObject) {
        if( isVoid(aDBObject.getAssociation_Key()) ){
		     aDBObject.setAssociation_Key(getKey(ctx, getTableName()));
			//If the key was pregenerated, The timestamps have to be set by DBInterface
            aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}		
	}


	/**
	 * Fills only null fields: each string becomes a single space, and both effective dates and
	 * both audit timestamps become the current DB date from the context.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_AssociationBase obj) {
		if (obj.association_Key == null) {
			obj.association_Key = " ";
		}	

		if (obj.parent_Table == null) {
			obj.parent_Table = " ";
		}	

		if (obj.parent_Key == null) {
			obj.parent_Key = " ";
		}	

		if (obj.association_Type == null) {
			obj.association_Type = " ";
		}	

		if (obj.association_Group == null) {
			obj.association_Group = " ";
		}	

		if (obj.effective_From == null) {
			obj.effective_From = YDate.newDate(ctx.getDBDate().getTime());
		}

		if (obj.effective_To == null) {
			obj.effective_To = YDate.newDate(ctx.getDBDate().getTime());
		}

		if (obj.associated_Table == null) {
			obj.associated_Table = " ";
		}	

		if (obj.associated_Key == null) {
			obj.associated_Key = " ";
		}	

		if (obj.associated_Quantity == 0) {
			obj.associated_Quantity = 0;
		}

		if (obj.priority == 0) {
			obj.priority = 0;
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

	}

	/**
	 * Steps run in this order: history suppression check (YCP0440), preInsert to fill audit fields
	 * and defaults, before-insert hook, SQL log text, execution. Exactly one affected row is
	 * required, else YFC0011 with the statement text attached, and resetFlagsPostInsert and
	 * postInsert run only after that check. An SQLException is translated through getYFCException
	 * with the log attached, rebuilt with the second argument true when the first attempt returned
	 * null.
	 */
	public void insertNoKeyGen(YFCDBContext ctx, YFS_AssociationBase aDBObject)
	throws YFCDBException {
       	if ( suppressHistory(ctx, "insert" )) {
           	throw new YFCException( "YCP0440" );
		}
		this.preInsert(ctx, aDBObject);
		if(!DISABLE_EXTENSIONS){
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_BEFORE_DB_INSERT, aDBObject); 
		}
		String insertStmt = this.getInsertPreparedStatementString();
		// The timer is ended and the statement closed in finally, so both happen on success and on
		// every exception.
		this.startTimer("YFS_AssociationDBHome.insert");
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject,false);
		PreparedStatement pstmt = null;
		try {
			pstmt =  this.prepareCall(ctx, insertStmt);
				this.setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1) {
				YFCException yex = new YFCException( "YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
				throw yex;
			}
			this.resetFlagsPostInsert(aDBObject);
			this.postInsert(ctx, aDBObject);
		} catch (SQLException ex) {
			YFCDBException dbex = this.getYFCException(ctx, ex, ctx.getDBType(), this.getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject,true);
			}
			dbex.setSqlStatement(sqlLog);
			throw(dbex);
		} finally {
			this.endTimer("YFS_AssociationDBHome.insert",insertStmt);
			this.closeStatement(pstmt);
		}
		// Reached only when nothing above threw, so the after-insert hook never sees a failed
		// insert.
		if(!DISABLE_EXTENSIONS)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_INSERT, aDBObject);
	}   	
	
	/**
	 * Builds a readable INSERT for logs, with values written as literals in the same column order
	 * as the prepared statement; void dates and timestamps are shown as the null date or null
	 * timestamp string, matching what setValuesOnInsertPreparedStatement binds.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_AssociationBase aDBObject = (YFS_AssociationBase)entity; 
       	StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
        istmt.append(getSQLComment());
        istmt.append(" INTO ").append(getTableName()).append("(");
		istmt.append("ASSOCIATION_KEY,PARENT_TABLE,PARENT_KEY,ASSOCIATION_TYPE,ASSOCIATION_GROUP,EFFECTIVE_FROM,EFFECTIVE_TO,ASSOCIATED_TABLE,ASSOCIATED_KEY,ASSOCIATED_QUANTITY,PRIORITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
        istmt.append( " ( "  );
        istmt.append("'").append(fixDBStringForPS(aDBObject.association_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.parent_Table)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.parent_Key)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.association_Type)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.association_Group)).append("'");
        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.effective_From) ? YDate.getNullDate().getString() : aDBObject.effective_From.getString()).append("'");
        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.effective_To) ? YDate.getNullDate().getString() : aDBObject.effective_To.getString()).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.associated_Table)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.associated_Key)).append("'");
        istmt.append(",").append(aDBObject.associated_Quantity);
        istmt.append(",").append(aDBObject.priority);
        istmt.append(",").append(aDBObject.lockid);
        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
        istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
        istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append( "  ) ");
        return istmt.toString();		
    }


    /**
     * Eighteen columns and eighteen placeholders; this column order defines bind indexes 1 to 18
     * in setValuesOnInsertPreparedStatement and matches loadedFlags bits 0 to 17 in
     * getObjectFromRS, so a new column has to be added to all three in the same position.
     */
    protected String getInsertPreparedStatementString() {
        String insertStmt;
        insertStmt = "INSERT " 
		+ " " + getSQLComment()+" " 
		+ " INTO " + getTableName() + "(" 
		+"ASSOCIATION_KEY,PARENT_TABLE,PARENT_KEY,ASSOCIATION_TYPE,ASSOCIATION_GROUP,EFFECTIVE_FROM,EFFECTIVE_TO,ASSOCIATED_TABLE,ASSOCIATED_KEY,ASSOCIATED_QUANTITY,PRIORITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        return insertStmt;
    }

    /**
     * Prepares the same insert text through prepareCall for callers that bind the values
     * themselves.
     */
    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
        String insertStmt = getInsertPreparedStatementString();
        PreparedStatement pstmt = prepareCall(ctx, insertStmt);
		
        return pstmt;
    }

    /**
     * User and program ids are kept only when their change flag (14 to 17) is set and the value is
     * non-void; otherwise the context's user or program id replaces them. Lockid is set to 0
     * regardless of what the caller put there.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_AssociationBase aDBObject) {
        if (!aDBObject.flags.get(15) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
            aDBObject.setModifyuserid(ctx.getUserID());
        }
        if (!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.createuserid)) {
            aDBObject.setCreateuserid(ctx.getUserID());
        }
        if (!aDBObject.flags.get(17) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
            aDBObject.setModifyprogid(ctx.getProgID());
        }
        if (!aDBObject.flags.get(16) || YFCCommon.isVoid(aDBObject.createprogid)) {
            aDBObject.setCreateprogid(ctx.getProgID());
        }
        // New records always start with lock id 0
        aDBObject.setLockid(0);
    }
    
	/**
	 * Audit fields are filled first, then setDefaults fills the remaining nulls, and the string
	 * and number passes run after that.
	 */
	private void preInsert(YFCDBContext ctx, YFS_AssociationBase aDBObject){
		setDBHouseKeepingFieldsForInsert(ctx,aDBObject);
        setDefaults(ctx,aDBObject);
		setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
	}
	
	/**
	 * Batch counterpart of insert's first steps: the key and timestamps are settled and preInsert
	 * applied, with no history check and no extension hook here.
	 */
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity){
		YFS_AssociationBase aDBObject = (YFS_AssociationBase)entity;
        processKeyForInsert(ctx,aDBObject);
		preInsert(ctx, aDBObject);
	}
	/**
	 * Binds all 18 values by position. Void effective dates and audit timestamps are bound as the
	 * null date or null timestamp rather than SQL NULL, and quantity and priority pass through
	 * YFCDoubleUtils.roundOff with 4 and 2, the same arguments every write path in this class
	 * uses.
	 */
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException{
		YFS_AssociationBase aDBObject = (YFS_AssociationBase)entity; 
		pstmt.setString(1, fixDBStringForPS(aDBObject.association_Key, false));
        pstmt.setString(2, fixDBStringForPS(aDBObject.parent_Table, false));
        pstmt.setString(3, fixDBStringForPS(aDBObject.parent_Key, false));
        pstmt.setString(4, fixDBStringForPS(aDBObject.association_Type, false));
        pstmt.setString(5, fixDBStringForPS(aDBObject.association_Group, false));
        if ( YFCCommon.isVoid(aDBObject.effective_From) ) {
       		pstmt.setTimestamp(6, new Timestamp(YDate.getNullDate().getTime()));
        } else {
       		pstmt.setTimestamp(6, new Timestamp(aDBObject.effective_From.getTime()));
        }
        if ( YFCCommon.isVoid(aDBObject.effective_To) ) {
       		pstmt.setTimestamp(7, new Timestamp(YDate.getNullDate().getTime()));
        } else {
       		pstmt.setTimestamp(7, new Timestamp(aDBObject.effective_To.getTime()));
        }
        pstmt.setString(8, fixDBStringForPS(aDBObject.associated_Table, false));
        pstmt.setString(9, fixDBStringForPS(aDBObject.associated_Key, false));
    	pstmt.setDouble(10, YFCDoubleUtils.roundOff( aDBObject.associated_Quantity, 4 ) );
    	pstmt.setDouble(11, YFCDoubleUtils.roundOff( aDBObject.priority, 2 ) );
    	pstmt.setLong(12, aDBObject.lockid);
    	if ( YFCCommon.isVoid(aDBObject.createts) ) {
    		pstmt.setTimestamp(13, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
    	} else {
    		pstmt.setTimestamp(13, new Timestamp(aDBObject.createts.getTime()));
    	}
    	if ( YFCCommon.isVoid(aDBObject.modifyts) ) {
    		pstmt.setTimestamp(14, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
    	} else {
    		pstmt.setTimestamp(14, new Timestamp(aDBObject.modifyts.getTime()));
    	}
        pstmt.setString(15, fixDBStringForPS(aDBObject.createuserid, false));
        pstmt.setString(16, fixDBStringForPS(aDBObject.modifyuserid, false));
        pstmt.setString(17, fixDBStringForPS(aDBObject.createprogid, false));
        pstmt.setString(18, fixDBStringForPS(aDBObject.modifyprogid, false));
	}

    /**
     * Fills only null dates and timestamps from the DB date, through the setters rather than the
     * direct field writes that setDefaults uses.
     */
    protected void setDBDates(YFCDBContext ctx, YFS_AssociationBase obj) {

        if (obj.effective_From == null) {
            obj.setEffective_From(YDate.newDate(ctx.getDBDate().getTime()));
        }
        if (obj.effective_To == null) {
            obj.setEffective_To(YDate.newDate(ctx.getDBDate().getTime()));
        }
        if (obj.createts == null) {
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
        if (obj.modifyts == null) {
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }

	/**
	 * Each null string becomes a single space so no string field reaches the insert binding as
	 * null; after setDefaults has run, none of these fields is still null.
	 */
	protected void setStringDefaults(YFS_AssociationBase obj) {
		if (obj.association_Key == null) {
			obj.association_Key = " ";
		}		
		if (obj.parent_Table == null) {
			obj.parent_Table = " ";
		}		
		if (obj.parent_Key == null) {
			obj.parent_Key = " ";
		}		
		if (obj.association_Type == null) {
			obj.association_Type = " ";
		}		
		if (obj.association_Group == null) {
			obj.association_Group = " ";
		}		
		if (obj.associated_Table == null) {
			obj.associated_Table = " ";
		}		
		if (obj.associated_Key == null) {
			obj.associated_Key = " ";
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


	protected void setNumberDefaults(YFS_AssociationBase obj) {
	}


    /**
     * updateInProgress and updateHangoffInProgress stop reentry when linked entities lead back
     * here. A linked parent item or item is saved first and its Item_Key is then copied into
     * PARENT_KEY or ASSOCIATED_KEY, with the matching table column set to YFS_ITEM. The
     * association is then inserted when new or updated otherwise, and the in-progress flag is
     * cleared in finally even if a save throws.
     */
    public void updateRecursive(YFCDBContext ctx, YFS_AssociationBase obj) throws YFCDBException {
		if (obj.updateInProgress || obj.updateHangoffInProgress ) return;
		try {
			obj.updateInProgress = true;

			if (obj.parentItem != null) {
				obj.parentItem.updateRecursive();
				obj.setParent_Key(obj.parentItem.getItem_Key());
				obj.setParent_Table("YFS_ITEM");
			}
			
			if (obj.item != null) {
				obj.item.updateRecursive();
				obj.setAssociated_Key(obj.item.getItem_Key());
				obj.setAssociated_Table("YFS_ITEM");
			}
			
			// A new record always receives this context; an existing one keeps its own context
			// when it already has one.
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
     * Passes a null newLockid, so update derives the lock id to write from the entity's current
     * lockid through getNextLockId.
     */
    final void basicUpdate(YFCDBContext ctx, YFS_AssociationBase aDBObject) throws YFCDBException {
        update (ctx,aDBObject,null);
    }
    /**
     * Setting lockid to -1 removes the LOCKID condition from the update's WHERE clause, so the row
     * is written whatever its stored lock id; nothing happens when the entity has no changes.
     */
    public void updateNoCheck(YFCDBContext ctx, YFS_AssociationBase aDBObject)
    throws YFCDBException {
        if ( aDBObject != null && aDBObject.hasChanged() ) {
            aDBObject.setLockid(-1);
            update (ctx, aDBObject, null);
        }
    }
	/**
	 * Lets a caller choose the lock id to write. The lockid is set back to the value recorded as
	 * the old Lockid so the WHERE compares against the stored row, and the caller's value is
	 * written: loaded with 5 and then set to 9, the statement checks LOCKID = 5 and sets LOCKID =
	 * 9. With no recorded old value, -1 is used and the lock check is dropped.
	 */
	public void updateWithLockid(YFCDBContext ctx, YFS_AssociationBase aDBObject) 
        throws YFCDBException {
        if ( aDBObject != null && aDBObject.hasChanged() ) {
        	Long oldLockid = (Long)aDBObject.getOldValue( "Lockid" );
        	Long newLockid = aDBObject.getLockid();
            // Set it back to the old one, this will be set to the correct value when it is returned back
            if ( oldLockid == null ) {
            aDBObject.setLockid(-1);                
            } else {aDBObject.setLockid(oldLockid);}
            update (ctx, aDBObject, newLockid);
        }
	}

    public void update(YFCDBContext ctx, YFCEntity aDBObject ) throws YFCDBException {
        update(ctx, (YFS_AssociationBase)aDBObject);
    }
	/**
	 * Attaches the context only when the entity has none, then runs the lock-checked update
	 * through basicUpdate.
	 */
	public void update(YFCDBContext ctx, 
		YFS_AssociationBase aDBObject) throws YFCDBException {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
        basicUpdate(ctx, aDBObject);
	}
    /**
     * Does nothing unless the entity has changed. Modify user, program and timestamp are refreshed
     * before the hooks, so before-update extensions see them, and lockidCheck is read after the
     * hooks, so a hook that sets lockid to -1 drops the LOCKID condition. The SET text comes from
     * getPreparedStatementForUpdate; the WHERE then adds LOCKID = ? when checked and always
     * ASSOCIATION_KEY = ?.
     */
    final void update(YFCDBContext ctx, 
        YFS_AssociationBase aDBObject, Long newLockid) throws YFCDBException {

      	// YCP0441 is thrown before any field is touched or hang-off processing runs.
      	if ( suppressHistory(ctx, "update" )) {
           	throw new YFCException( "YCP0441" );
        }
        updateHangoffRecursive(ctx, aDBObject);
        if ( aDBObject != null && aDBObject.hasChanged() ) {
            aDBObject.setModifyprogid( ctx.getProgID() );
            aDBObject.setModifyuserid( ctx.getUserID() );
            aDBObject.setModifyts( YTimestamp.newTimestamp(ctx.getDBDate().getTime()) );
            
			if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx,"beforeUpdate",aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(
				ctx, EP_BEFORE_DB_UPDATE, aDBObject);
			}
            boolean lockidCheck = aDBObject.getLockid() != -1;
            StringBuffer updclause = new StringBuffer();
            StringBuffer updclauseLog = new StringBuffer();
            getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
            // With parent_Table changed, the buffer starts ",PARENT_TABLE = ? ,LOCKID = ? ...";
            // deleteCharAt(0) drops the first comma before the UPDATE prefix is inserted. LOCKID
            // is always in the SET list, so the buffer is never empty here.
            updclause = updclause.deleteCharAt(0).insert(0,"update "+ getSQLComment() + " "+ getTableName() + "  set ");
            updclause.append(" WHERE ");
		    updclauseLog = updclauseLog.deleteCharAt(0).insert(0,"update "+ getSQLComment() + " "+ getTableName() + "  set ");
            updclauseLog.append(" WHERE ");
            if (lockidCheck) {
	            updclause.append(" LOCKID = ? ");
	            updclause.append(" AND ");
	            updclauseLog.append(" LOCKID = ? ");
	            updclauseLog.append(" AND ");
	        }
         // The key condition always ends the WHERE, after any LOCKID condition, which fixes the
         // order of the last one or two bind parameters.
         updclause.append("ASSOCIATION_KEY= ? ");
        updclauseLog.append("ASSOCIATION_KEY= ? ");


            String updateLog = updclauseLog.toString();
            startTimer("YFS_AssociationDBHome.update");
            sqlLog(updateLog);
            PreparedStatement pstmt =  null;
            try {
                pstmt = prepareCall(ctx,updclause.toString());
				// Binding must follow the SET order exactly, with the same flag-and-non-null
				// tests. Example: with flags 1, 9, 13, 15 and 17 set and lockidCheck true,
				// PARENT_TABLE is 1, ASSOCIATED_QUANTITY 2, LOCKID 3, MODIFYTS 4, MODIFYUSERID 5,
				// MODIFYPROGID 6, the WHERE LOCKID 7 and ASSOCIATION_KEY 8.
				int paramIndex = 1 ;
                if (aDBObject.flags.get(1) && aDBObject.parent_Table != null) {
                	pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.parent_Table, false));
					paramIndex++;
                }
                if (aDBObject.flags.get(2) && aDBObject.parent_Key != null) {
                	pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.parent_Key, false));
					paramIndex++;
                }
                if (aDBObject.flags.get(3) && aDBObject.association_Type != null) {
                	pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.association_Type, false));
					paramIndex++;
                }
                if (aDBObject.flags.get(4) && aDBObject.association_Group != null) {
                	pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.association_Group, false));
					paramIndex++;
                }
                // A void but non-null date is bound as the null date; a null date binds nothing,
                // which matches getPreparedStatementForUpdate leaving out its placeholder in that
                // case.
                if (aDBObject.flags.get(5)) {
                    if(YFCCommon.isVoid(aDBObject.effective_From)) {
                        if (aDBObject.effective_From != null) {
                            pstmt.setTimestamp(paramIndex, new Timestamp(YDate.getNullDate().getTime()));
		            		paramIndex++;
						}
					} else {
                   		pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.effective_From.getTime()));
		            	paramIndex++;
					}
                }
                if (aDBObject.flags.get(6)) {
                    if(YFCCommon.isVoid(aDBObject.effective_To)) {
                        if (aDBObject.effective_To != null) {
                            pstmt.setTimestamp(paramIndex, new Timestamp(YDate.getNullDate().getTime()));
		            		paramIndex++;
						}
					} else {
                   		pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.effective_To.getTime()));
		            	paramIndex++;
					}
                }
                if (aDBObject.flags.get(7) && aDBObject.associated_Table != null) {
                	pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.associated_Table, false));
					paramIndex++;
                }
                if (aDBObject.flags.get(8) && aDBObject.associated_Key != null) {
                	pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.associated_Key, false));
					paramIndex++;
                }
    		    if (aDBObject.flags.get(9)) {
            		pstmt.setDouble(paramIndex, YFCDoubleUtils.roundOff( aDBObject.associated_Quantity, 4 ) );
            		paramIndex++;
            	}
    		    if (aDBObject.flags.get(10)) {
            		pstmt.setDouble(paramIndex, YFCDoubleUtils.roundOff( aDBObject.priority, 2 ) );
            		paramIndex++;
            	}

                // The new lock id is bound in the SET list and announced through fireLockIdChange
                // before execution; the lockid field is assigned it only after the row count check
                // passes.
                long lock = ((newLockid == null) ? getNextLockId(aDBObject.lockid) :
				    (newLockid.longValue()));				    
                pstmt.setLong(paramIndex, lock);
				paramIndex++;
                aDBObject.fireLockIdChange(lock);
                
		    if (aDBObject.flags.get(13)) {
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
                if (aDBObject.flags.get(15) && aDBObject.modifyuserid != null) {
                	pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyuserid, false));
					paramIndex++;
                }
                if (aDBObject.flags.get(17) && aDBObject.modifyprogid != null) {
                	pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyprogid, false));
					paramIndex++;
                }
                // The WHERE LOCKID placeholder is bound from aDBObject.lockid, ahead of the key.
                if ( lockidCheck ) {
                	pstmt.setLong(paramIndex++, aDBObject.lockid);                            
				}

			setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.association_Key, false, true);
                int euRetVal = pstmt.executeUpdate();
                // Any count other than one, such as zero when the stored LOCKID differs or the key
                // no longer exists, throws YFCException YFC0009 with the logged statement.
                if (euRetVal != 1) {
                    YFCException yex = new YFCException( "YFC0009");
                    yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
                    throw yex;

                }
                // Change flags are cleared and the new lock id stored only on success, so after a
                // failure the entity still carries its pending changes.
                aDBObject.setFlags(false);
                aDBObject.lockid = lock;
            } catch (SQLException ex) {
                YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updateLog);
                throw(dbex);
            } finally {
                endTimer("YFS_AssociationDBHome.update",updateLog);
                closeStatement(pstmt);
            }
            if(!DISABLE_EXTENSIONS)
                YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,EP_AFTER_DB_UPDATE, aDBObject);
        }
    }

    public int updateWithWhere(YFCDBContext ctx, YFS_AssociationBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
    	return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
    }
    /**
     * Updates every row matching the builder with the entity's changed values, written into the
     * SQL as literals; only the WHERE values are bound. The builder is cloned first, so the
     * security extension and this method work on the copy, not the caller's builder. With a null
     * or void builder no WHERE text is appended and every row of the table is updated. Returns the
     * number of rows changed, or 0 without touching the database when nothing changed.
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_AssociationBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {

      	if ( suppressHistory(ctx, "updateWithWhere" )) {
           	throw new YFCException( "YCP0441" );
        }
		if ( pltQryBuilder != null ) {
			pltQryBuilder = pltQryBuilder.clone();
		}

        updateHangoffRecursive(ctx, aDBObject);
        if ( aDBObject != null && aDBObject.hasChanged() ) {
            aDBObject.setModifyprogid( ctx.getProgID() );
            aDBObject.setModifyuserid( ctx.getUserID() );
            aDBObject.setModifyts( YTimestamp.newTimestamp(ctx.getDBDate().getTime()) );
            if (!DISABLE_EXTENSIONS) {
     	   		invokeDataSecurityExtensions(ctx,"beforeUpdateWithWhere",pltQryBuilder);
     	   	}
            boolean lockidCheck = aDBObject.getLockid() != -1;
            StringBuffer updclause = new StringBuffer();
            List clobList = null, blobList =null;
            int euRetVal = 0;
			   
                if (aDBObject.flags.get(1) && aDBObject.parent_Table != null) {
                    updclause.append(",PARENT_TABLE = ");
                    updclause.append('\'');
		    // An empty string is written as one space between the quotes, matching the
		    // single-space default used on insert.
		    if (aDBObject.parent_Table.length() != 0) {
                    updclause.append(fixDBString(aDBObject.parent_Table, false));
			} else {
			updclause.append(' ');
			}
                    updclause.append('\'');
                }
                if (aDBObject.flags.get(2) && aDBObject.parent_Key != null) {
                    updclause.append(",PARENT_KEY = ");
                    updclause.append('\'');
		    if (aDBObject.parent_Key.length() != 0) {
                    updclause.append(fixDBString(aDBObject.parent_Key, false));
			} else {
			updclause.append(' ');
			}
                    updclause.append('\'');
                }
                if (aDBObject.flags.get(3) && aDBObject.association_Type != null) {
                    updclause.append(",ASSOCIATION_TYPE = ");
                    updclause.append('\'');
		    if (aDBObject.association_Type.length() != 0) {
                    updclause.append(fixDBString(aDBObject.association_Type, false));
			} else {
			updclause.append(' ');
			}
                    updclause.append('\'');
                }
                if (aDBObject.flags.get(4) && aDBObject.association_Group != null) {
                    updclause.append(",ASSOCIATION_GROUP = ");
                    updclause.append('\'');
		    if (aDBObject.association_Group.length() != 0) {
                    updclause.append(fixDBString(aDBObject.association_Group, false));
			} else {
			updclause.append(' ');
			}
                    updclause.append('\'');
                }
                if (aDBObject.flags.get(5) && aDBObject.effective_From != null) {
                    updclause.append(",EFFECTIVE_FROM = ");
                    updclause.append(formatTimestamp(aDBObject.effective_From));
                }
                if (aDBObject.flags.get(6) && aDBObject.effective_To != null) {
                    updclause.append(",EFFECTIVE_TO = ");
                    updclause.append(formatTimestamp(aDBObject.effective_To));
                }
                if (aDBObject.flags.get(7) && aDBObject.associated_Table != null) {
                    updclause.append(",ASSOCIATED_TABLE = ");
                    updclause.append('\'');
		    if (aDBObject.associated_Table.length() != 0) {
                    updclause.append(fixDBString(aDBObject.associated_Table, false));
			} else {
			updclause.append(' ');
			}
                    updclause.append('\'');
                }
                if (aDBObject.flags.get(8) && aDBObject.associated_Key != null) {
                    updclause.append(",ASSOCIATED_KEY = ");
                    updclause.append('\'');
		    if (aDBObject.associated_Key.length() != 0) {
                    updclause.append(fixDBString(aDBObject.associated_Key, false));
			} else {
			updclause.append(' ');
			}
                    updclause.append('\'');
                }
		    if (aDBObject.flags.get(9)) {
                    updclause.append(",ASSOCIATED_QUANTITY = ");
		    updclause.append(YFCDoubleUtils.roundOff( aDBObject.associated_Quantity, 4));
            	  }
		    if (aDBObject.flags.get(10)) {
                    updclause.append(",PRIORITY = ");
		    updclause.append(YFCDoubleUtils.roundOff( aDBObject.priority, 2));
            	  }
                // forceLockid writes the entity's lockid as a literal when change flag 11 is set;
                // otherwise each matched row's own LOCKID is incremented by one in SQL. No LOCKID
                // condition is added to the WHERE in this method.
                if ( forceLockid ) {
    		    if (aDBObject.flags.get(11)) {
                        updclause.append(",LOCKID = ");
	    		    updclause.append(aDBObject.lockid);
            	}
                } else {
            		updclause.append(",LOCKID = LOCKID + 1");
				}

		    if (aDBObject.flags.get(13) && aDBObject.modifyts != null) {
                    updclause.append(",MODIFYTS = ");
                    updclause.append(formatTimestamp(aDBObject.modifyts));
                }
                if (aDBObject.flags.get(15) && aDBObject.modifyuserid != null) {
                    updclause.append(",MODIFYUSERID = ");
                    updclause.append('\'');
		    if (aDBObject.modifyuserid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyuserid, false));
			} else {
			updclause.append(' ');
			}
                    updclause.append('\'');
                }
                if (aDBObject.flags.get(17) && aDBObject.modifyprogid != null) {
                    updclause.append(",MODIFYPROGID = ");
                    updclause.append('\'');
		    if (aDBObject.modifyprogid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyprogid, false));
			} else {
			updclause.append(' ');
			}
                    updclause.append('\'');
                }
                // Drops the leading comma of the first SET item and inserts the UPDATE prefix, as
                // update does.
                updclause = updclause.deleteCharAt(0).insert(0,"update "+ getSQLComment() + " "+ getTableName() + "  set ");
				if (!YFCCommon.isVoid(pltQryBuilder)) {
					updclause.append( whereText(pltQryBuilder.getWhereClause()) );
	            }

            startTimer("YFS_AssociationDBHome.update");
            sqlLog(updclause);
            PreparedStatement pstmt =  null;
            try {
               	pstmt = prepareCall(ctx,updclause.toString());
    			// The SET clause has no placeholders, so every placeholder in the statement
    			// belongs to the builder's conditions and is filled from getColumnValues.
    			if ( !YFCCommon.isVoid(pltQryBuilder) ) {
    				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues() );
                }
    			
                euRetVal = pstmt.executeUpdate();
				// Flags are cleared after execution whatever the row count, including zero matched
				// rows.
				aDBObject.setFlags(false);
            }catch (SQLException ex) {
                YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updclause.toString());
                throw(dbex);
            } finally {
                endTimer("YFS_AssociationDBHome.update",updclause.toString());
                closeStatement(pstmt);
            }
         return euRetVal;
        }
        return 0;
    }

    /**
     * Setting lockid to -1 makes delete build no LOCKID condition; this path also skips the
     * data-security extension that basicDelete runs.
     */
    public void deleteNoCheck ( YFCDBContext ctx, YFS_AssociationBase aDBObject )
    throws YFCDBException {
        aDBObject.setLockid(-1);
        delete (ctx, aDBObject, true);
    }


    public void delete ( YFCDBContext ctx, YFCEntity aDBObject )  throws YFCDBException {
        delete(ctx, (YFS_AssociationBase)aDBObject);
    }

    /**
     * Attaches the context if missing, then goes through basicDelete, which runs the data-security
     * extension before the row delete.
     */
    public void delete ( YFCDBContext ctx, YFS_AssociationBase aDBObject ) {
       	if (aDBObject.getDBContext() == null) {
       	    aDBObject.setDBContext(ctx);
       	}

        basicDelete(ctx, aDBObject); 
    }

    /**
     * Deletes one row by key, with LOCKID = ? placed in front when lockid is not -1. The history
     * check (YCP0442) runs before the before-delete hook, and exactly one deleted row is required,
     * else YFC0010 with the statement text. bDeleteHangoff is passed as true by basicDelete and
     * deleteNoCheck and as false by purge.
     */
    public void delete(YFCDBContext ctx, YFS_AssociationBase aDBObject, boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer("DELETE ");
        deleteStmt.append(getSQLComment()).append("  FROM ")
            .append(getTableName()).append(" WHERE ");
		if(suppressHistory(ctx,"delete")) {
			throw new YFCException( "YCP0442" );
		}

			// The before-delete hook runs before lockidCheck is read, so a hook that sets lockid
			// to -1 drops the LOCKID condition.
			if(!DISABLE_EXTENSIONS)
                        YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);			
       // If lock Id is set to -1 then don't check lockId for delete
        boolean lockidCheck = aDBObject.getLockid() != -1;
        if (lockidCheck) {
	          deleteStmt.append(" LOCKID = ? ");
	          deleteStmt.append(" AND ");
		}
		deleteStmt.append("ASSOCIATION_KEY= ? ");
		PreparedStatement stmt = null; 
		try {
			this.startTimer("YFS_AssociationDBHome.delete");
						sqlLog(deleteStmt);
			stmt = this.prepareCall(ctx, deleteStmt.toString());
            int parameterIndex = 1;
            // Bind order follows the statement text: the lockid first when it is checked, then the
            // key.
            if (lockidCheck){
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            }
             this.setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.association_Key, false, true);
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw(dbex);
		} finally {
			this.endTimer("YFS_AssociationDBHome.delete", deleteStmt.toString());
            this.closeStatement(stmt);
		}
		if(!DISABLE_EXTENSIONS)
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
	}        


	/**
	 * Deletes every row matching the builder and returns the count, which may be zero. The builder
	 * is cloned before the security extension sees it. With a null or void builder no WHERE text
	 * follows the table name, so the whole table is deleted. The history check runs after the
	 * statement text is built but before anything is prepared.
	 */
	public int deleteWithWhere ( YFCDBContext ctx, PLTQueryBuilder pltQryBuilder)
	{
		if ( pltQryBuilder != null ) {
			pltQryBuilder = pltQryBuilder.clone();
		}
		if (!DISABLE_EXTENSIONS) {
	     	invokeDataSecurityExtensions(ctx,"beforeDeleteWithWhere",pltQryBuilder);
	    }
		StringBuffer deleteStmt = new StringBuffer("DELETE ");
        deleteStmt.append(getSQLComment()).append("  FROM ")
            .append(getTableName());
        deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append( whereText(pltQryBuilder.getWhereClause()) );
        }

		if(suppressHistory(ctx,"deleteWithWhere")) {
			throw new YFCException( "YCP0442" );
		}
		PreparedStatement pstmt =  null;
		int euRetVal = 0;
		try {
			this.startTimer("YFS_AssociationDBHome.delete");
            sqlLog(deleteStmt);
			pstmt = this.prepareCall(ctx, deleteStmt.toString() );
			if ( !YFCCommon.isVoid(pltQryBuilder) ) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues() );
            }
			euRetVal = pstmt.executeUpdate();
		} catch (SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw(dbex);
		} finally {
				this.endTimer("YFS_AssociationDBHome.delete",deleteStmt.toString());
				this.closeStatement(pstmt);
		}
		return euRetVal;
	}	

	/**
	 * The data-security extension runs first, then the row delete with the hang-off flag true.
	 */
	final void basicDelete ( YFCDBContext ctx, YFS_AssociationBase aDBObject )
	throws YFCDBException {
        if (!DISABLE_EXTENSIONS) {
            invokeDataSecurityExtensions(ctx,"beforeDelete",aDBObject);
        }
       delete(ctx, aDBObject, true);
    }

	/**
	 * Goes straight to the row delete with the flag false, without the data-security extension
	 * that basicDelete runs.
	 */
	public void purge(YFCDBContext ctx, YFS_AssociationBase aDBObject) {
       	delete(ctx, aDBObject, false);
	}
    /**
     * Attaches the context if missing and lets the entity delete itself; any throwable is rethrown
     * unchanged.
     */
    public void deleteRecursive(YFCDBContext ctx, YFS_AssociationBase obj)
        throws YFCDBException
    {
        try {
            if (obj.getDBContext() == null) {
                obj.setDBContext(ctx);
            }
            obj.delete();
        } catch (Throwable e) {
            throw e;
        }

    }

	public void resetCache(YFCDBContext ctx){
	}
    /**
     * Builds two SET lists in step: updclause with ? placeholders for execution and updclauseLog
     * with literal values for logging. A column is included only when its change flag is set and
     * its value is non-null, except the two numbers, which need only the flag, and LOCKID, which
     * is always present. This placeholder order is the contract that update's binding code
     * follows.
     */
    private void getPreparedStatementForUpdate(YFS_AssociationBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
        if (aDBObject.flags.get(1) && aDBObject.parent_Table != null) {
            updclause.append(",PARENT_TABLE = ? ");
            updclauseLog.append(",PARENT_TABLE = ");
            updclauseLog.append('\'');
		    if (aDBObject.parent_Table.length() != 0) {
	            updclauseLog.append(fixDBString(aDBObject.parent_Table, false));
			} else {
			updclauseLog.append(' ');
			}
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(2) && aDBObject.parent_Key != null) {
            updclause.append(",PARENT_KEY = ? ");
            updclauseLog.append(",PARENT_KEY = ");
            updclauseLog.append('\'');
		    if (aDBObject.parent_Key.length() != 0) {
	            updclauseLog.append(fixDBString(aDBObject.parent_Key, false));
			} else {
			updclauseLog.append(' ');
			}
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(3) && aDBObject.association_Type != null) {
            updclause.append(",ASSOCIATION_TYPE = ? ");
            updclauseLog.append(",ASSOCIATION_TYPE = ");
            updclauseLog.append('\'');
		    if (aDBObject.association_Type.length() != 0) {
	            updclauseLog.append(fixDBString(aDBObject.association_Type, false));
			} else {
			updclauseLog.append(' ');
			}
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(4) && aDBObject.association_Group != null) {
            updclause.append(",ASSOCIATION_GROUP = ? ");
            updclauseLog.append(",ASSOCIATION_GROUP = ");
            updclauseLog.append('\'');
		    if (aDBObject.association_Group.length() != 0) {
	            updclauseLog.append(fixDBString(aDBObject.association_Group, false));
			} else {
			updclauseLog.append(' ');
			}
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(5) && aDBObject.effective_From != null) {
            updclause.append(",EFFECTIVE_FROM = ? ");
            updclauseLog.append(",EFFECTIVE_FROM = ");
            updclauseLog.append(formatTimestamp(aDBObject.effective_From));
        }
        if (aDBObject.flags.get(6) && aDBObject.effective_To != null) {
            updclause.append(",EFFECTIVE_TO = ? ");
            updclauseLog.append(",EFFECTIVE_TO = ");
            updclauseLog.append(formatTimestamp(aDBObject.effective_To));
        }
        if (aDBObject.flags.get(7) && aDBObject.associated_Table != null) {
            updclause.append(",ASSOCIATED_TABLE = ? ");
            updclauseLog.append(",ASSOCIATED_TABLE = ");
            updclauseLog.append('\'');
		    if (aDBObject.associated_Table.length() != 0) {
	            updclauseLog.append(fixDBString(aDBObject.associated_Table, false));
			} else {
			updclauseLog.append(' ');
			}
            updclauseLog.append('\'');
        }
        if (aDBObject.flags.get(8) && aDBObject.associated_Key != null) {
            updclause.append(",ASSOCIATED_KEY = ? ");
            updclauseLog.append(",ASSOCIATED_KEY = ");
            updclauseLog.append('\'');
		    if (aDBObject.associated_Key.length() != 0) {
	            updclauseLog.append(fixDBString(aDBObject.associated_Key, false));
			} else {
			updclauseLog.append(' ');
			}
            updclauseLog.append('\'');
        }
	    if (aDBObject.flags.get(9)) {
            updclause.append(",ASSOCIATED_QUANTITY = ? ");
            updclauseLog.append(",ASSOCIATED_QUANTITY = ");
            updclauseLog.append(YFCDoubleUtils.roundOff( aDBObject.associated_Quantity, 4));
        }
	    if (aDBObject.flags.get(10)) {
            updclause.append(",PRIORITY = ? ");
            updclauseLog.append(",PRIORITY = ");
            updclauseLog.append(YFCDoubleUtils.roundOff( aDBObject.priority, 2));
        }
        updclause.append(",LOCKID = ? ");
        // The log shows the same lock id that update binds, from the same expression: the caller's
        // newLockid when given, else getNextLockId of the current lockid.
        long lockTmp =  (newLockid == null) ? getNextLockId(aDBObject.lockid) : newLockid;

        updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

	    if (aDBObject.flags.get(13) && aDBObject.modifyts != null) {
            updclause.append(",MODIFYTS = ? ");
            updclauseLog.append(",MODIFYTS = ");
            updclauseLog.append(formatTimestamp(aDBObject.modifyts));
        }
        if (aDBObject.flags.get(15) && aDBObject.modifyuserid != null) {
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
        if (aDBObject.flags.get(17) && aDBObject.modifyprogid != null) {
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
    /**
     * Returns at once for a null entity or when hang-off processing is already in progress; the
     * in-progress flag is cleared in finally.
     */
    protected void updateHangoffRecursive(YFCDBContext ctx, YFS_AssociationBase obj)
        throws YFCDBException
    {
		if(obj == null || obj.updateHangoffInProgress ) return;
		try {
			obj.updateHangoffInProgress = true;
		} finally {
			obj.updateHangoffInProgress = false;
		}

        
	}
  /* 
   * Queues an update of the changed columns into a JDBC batch that is
   * executed once the configured batch size is reached.
   */
    public void addToBatch(YFCDBContext ctx, YFS_AssociationBase aDBObject)
	throws YFCDBException {

        // Pushes a pool-resolver partition and records the table code as the TableName fact before
        // queuing, then pops the partition in finally so it is removed even if queuing throws.
        String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");

       try {
            ctx.getPoolResolver().addFact("TableName", this.getTableCode() );
            
            this.internal_addToBatch(ctx, aDBObject);
       } finally {
            ctx.getPoolResolver().popPartition(partitionId);
       }
	}
    
    /**
     * Queues one update into a batch shared through ctx.getMapForBatchUpdate: that map is keyed by
     * table name, and each table's map by SQL text, so entities with the same changed columns
     * share one PreparedStatement and pending count. Modify fields are refreshed before the SQL
     * text is built. When the count reaches getBatchSize the batch runs and the count resets; if
     * getBatchSize returns 0 or less the check never matches and nothing runs here. Leftover rows
     * stay queued in the context's map.
     */
    private void internal_addToBatch(YFCDBContext ctx, YFS_AssociationBase aDBObject)
	throws YFCDBException {
		int counter = getBatchSize(ctx);
		int count = 0;
       aDBObject.setModifyprogid( ctx.getProgID() );
       aDBObject.setModifyuserid( ctx.getUserID() );
       aDBObject.setModifyts( YTimestamp.newTimestamp(ctx.getDBDate().getTime()) );
		
		String updstmt = getPreparedStatement(ctx, aDBObject);
		
		PreparedStatement pstmt = null;
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		if(YFCCommon.isVoid(entityMap)){
			entityMap = new HashMap();
		}
		// An existing helper for this SQL text supplies the pending count and statement; otherwise
		// a new helper is made and the statement is prepared with the count at 0.
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if(!YFCCommon.isVoid(helper)){
			count = helper.getCount();
			pstmt = helper.getPreparedStatement();
		} else helper = new BatchHelper();
		if(YFCCommon.isVoid(pstmt)){
			try {
				count = 0;
				pstmt = prepareCall(ctx,updstmt);
			} catch(SQLException ex) {
				YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw(dbex);
			}	
		}
		try{
            List clobList = null, blobList=null;
            int flagCount = 0;
			
            // Binding follows getPreparedStatement's column order and flag tests, and an empty
            // string is bound as one space. Example: with flags 1, 13, 15 and 17 set the statement
            // sets PARENT_TABLE, LOCKID, MODIFYTS, MODIFYUSERID and MODIFYPROGID, then checks
            // ASSOCIATION_KEY and LOCKID, using indexes 1 to 7.
            if (aDBObject.flags.get(1) && aDBObject.parent_Table != null) {
                flagCount++; 
                if (aDBObject.parent_Table.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.parent_Table, false, false);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
            if (aDBObject.flags.get(2) && aDBObject.parent_Key != null) {
                flagCount++; 
                if (aDBObject.parent_Key.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.parent_Key, false, true);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
            if (aDBObject.flags.get(3) && aDBObject.association_Type != null) {
                flagCount++; 
                if (aDBObject.association_Type.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.association_Type, false, false);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
            if (aDBObject.flags.get(4) && aDBObject.association_Group != null) {
                flagCount++; 
                if (aDBObject.association_Group.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.association_Group, false, false);
                } else {
                   pstmt.setString(flagCount, " ");
                }    
            }
            if (aDBObject.flags.get(5) && aDBObject.effective_From != null) {
			    flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.effective_From);
            }
            if (aDBObject.flags.get(6) && aDBObject.effective_To != null) {
			    flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.effective_To);
            }
            if (aDBObject.flags.get(7) && aDBObject.associated_Table != null) {
                flagCount++; 
                if (aDBObject.associated_Table.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.associated_Table, false, false);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
            if (aDBObject.flags.get(8) && aDBObject.associated_Key != null) {
                flagCount++; 
                if (aDBObject.associated_Key.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.associated_Key, false, true);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
		    if (aDBObject.flags.get(9)) {
			    flagCount++;
            	pstmt.setDouble(flagCount, YFCDoubleUtils.roundOff( aDBObject.associated_Quantity, 4 ) );
            }
		    if (aDBObject.flags.get(10)) {
			    flagCount++;
            	pstmt.setDouble(flagCount, YFCDoubleUtils.roundOff( aDBObject.priority, 2 ) );
            }
            // The next lock id is bound as a string in the SET list and announced through
            // fireLockIdChange; unlike update, createts, createuserid and createprogid follow when
            // flagged.
            long lock = getNextLockId(aDBObject.lockid);
		    flagCount++;
            pstmt.setString(flagCount, Long.toString(lock));				    
	        aDBObject.fireLockIdChange(lock);
            if (aDBObject.flags.get(12) && aDBObject.createts != null) {
			    flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.createts);
            }
            if (aDBObject.flags.get(13) && aDBObject.modifyts != null) {
			    flagCount++;
				pstmt.setTimestamp(flagCount, aDBObject.modifyts);
            }
            if (aDBObject.flags.get(14) && aDBObject.createuserid != null) {
                flagCount++; 
                if (aDBObject.createuserid.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.createuserid, false, false);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
            if (aDBObject.flags.get(15) && aDBObject.modifyuserid != null) {
                flagCount++; 
                if (aDBObject.modifyuserid.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.modifyuserid, false, false);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
            if (aDBObject.flags.get(16) && aDBObject.createprogid != null) {
                flagCount++; 
                if (aDBObject.createprogid.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.createprogid, false, false);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
            if (aDBObject.flags.get(17) && aDBObject.modifyprogid != null) {
                flagCount++; 
                if (aDBObject.modifyprogid.length() != 0) {
                   setStringIntoPS(ctx,pstmt,flagCount, aDBObject.modifyprogid, false, false);
                } else  {
                   pstmt.setString(flagCount, " ");
                }    
            }
			

			// The primary key and then the entity's lockid fill the two WHERE placeholders.
			flagCount++;
			setStringIntoPS(ctx,pstmt,flagCount,aDBObject.getPrimaryKey(),false,true);			
			
			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));	


            // With a batch size of 3, the first two calls only add to the batch, and the third
            // executes the three queued updates and resets count to 0.
            pstmt.addBatch();
			if(counter == ++count){
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			
		}catch(SQLException ex) {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw(dbex);
        } 
		// The helper, with its count and statement, is stored back even when the batch just ran,
		// so the next entity with the same SQL reuses the prepared statement.
		helper.setCount(count);
		helper.setPreparedStatement(pstmt);
		entityMap.put(updstmt,helper);
		batchUpdatemap.put(aDBObject.getTableName(),entityMap);
			
	}
	
    /**
     * Returns the SQL text that also serves as the batch map key, so two entities share a key only
     * when the same columns pass the flag-and-non-null tests. LOCKID is always set and always
     * checked in the WHERE, after the key.
     */
    private String getPreparedStatement(YFCDBContext ctx, YFS_AssociationBase aDBObject) {
		PreparedStatement pstmt = null;
		 StringBuffer stmt = new StringBuffer();
		 
			if (aDBObject.flags.get(1) && aDBObject.parent_Table != null) {
			    stmt.append(",PARENT_TABLE = ? ");
            }
            if (aDBObject.flags.get(2) && aDBObject.parent_Key != null) {
			    stmt.append(",PARENT_KEY = ? ");
            }
            if (aDBObject.flags.get(3) && aDBObject.association_Type != null) {
			    stmt.append(",ASSOCIATION_TYPE = ? ");
            }
            if (aDBObject.flags.get(4) && aDBObject.association_Group != null) {
			    stmt.append(",ASSOCIATION_GROUP = ? ");
            }
            if (aDBObject.flags.get(5) && aDBObject.effective_From != null) {
			    stmt.append(",EFFECTIVE_FROM = ? ");
            }
            if (aDBObject.flags.get(6) && aDBObject.effective_To != null) {
			    stmt.append(",EFFECTIVE_TO = ? ");
            }
            if (aDBObject.flags.get(7) && aDBObject.associated_Table != null) {
			    stmt.append(",ASSOCIATED_TABLE = ? ");
            }
            if (aDBObject.flags.get(8) && aDBObject.associated_Key != null) {
			    stmt.append(",ASSOCIATED_KEY = ? ");
            }
		    if (aDBObject.flags.get(9)) {
			    stmt.append(",ASSOCIATED_QUANTITY = ? ");
            }
		    if (aDBObject.flags.get(10)) {
			    stmt.append(",PRIORITY = ? ");
            }
			stmt.append(",LOCKID = ? ");
		    if (aDBObject.flags.get(12) && aDBObject.createts != null) {
			    stmt.append(",CREATETS = ? ");
            }

            if (aDBObject.flags.get(13) && aDBObject.modifyts != null) {
			    stmt.append(",MODIFYTS = ? ");
            }
            if (aDBObject.flags.get(14) && aDBObject.createuserid != null) {
			    stmt.append(",CREATEUSERID = ? ");
            }
            if (aDBObject.flags.get(15) && aDBObject.modifyuserid != null) {
			    stmt.append(",MODIFYUSERID = ? ");
            }
            if (aDBObject.flags.get(16) && aDBObject.createprogid != null) {
			    stmt.append(",CREATEPROGID = ? ");
            }
            if (aDBObject.flags.get(17) && aDBObject.modifyprogid != null) {
			    stmt.append(",MODIFYPROGID = ? ");
            }
            stmt = stmt.deleteCharAt(0).insert(0,"update "+ getSQLComment() + " "+ getTableName() + "  set ");
			stmt.append(" WHERE ");            
			stmt.append("ASSOCIATION_KEY= ?");
            stmt.append(" AND LOCKID= ?");
		
		return stmt.toString();
	}

}
