/*
 * Maps rows of the YFS_ITEM_OPTION table to YFS_Item_Option entities and writes those entities
 * back, through one shared home object that is registered under the table code when the class
 * loads. The selectWithWhere, selectWithPK, selectWithKey and listWithWhere overloads fill in
 * their default arguments and hand off to superclass select and list methods. getObjectFromRS
 * turns each result row into an entity and marks its loadedFlags bits. Where clauses can also be
 * built from an XML element, as text or as a PLTQueryBuilder: an Intersect child becomes an OR
 * group, and Item and OptionItem children become joined child nodes. Updates read the entity's
 * flags bits 1 to 11, in the column order of the insert statement, to choose which columns to
 * send, stamp the modify user, program and time, and use LOCKID as an optimistic lock that a
 * lockid of -1 turns off.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder.EntityNode;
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

/**
 * Database Layer - Home class for table YFS_ITEM_OPTION.
 */
public class YFS_Item_OptionDBHome extends YFCEntityDBHome {

    /**
     * Holds the single home that getInstance hands out. It is declared above the static block, and
     * static initialisers run in textual order, so getInstance() already returns this object when
     * the block registers it. A later setInstance changes what getInstance returns but does not
     * redo that registration.
     */
    protected static YFS_Item_OptionDBHome _instance = new YFS_Item_OptionDBHome();

    public static void setInstance( YFS_Item_OptionDBHome val ) {
        _instance = val;
    }

    public static YFS_Item_OptionDBHome getInstance() {
        return _instance;
    }

    /**
     * Holds the six audit fields as entity attribute names, not column names.
     * listWithWhereWithoutHKFields passes this set as the columns to exclude; ItemOptionKey,
     * ItemKey, the option fields and Lockid are not in it.
     */
    private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
    /**
     * The only table type this home reports through getSupportedTableTypes.
     */
    private static final String[] supportedTableTypes={"MASTER"};
    /**
     * Names the extension points for the hooks run around insert, update and delete. The write
     * methods below pass the same text as string literals rather than these constants, so changing
     * a constant alone does not change which hooks are invoked.
     */
    public static final java.lang.String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_OptionDBHome.BEFORE_DB_INSERT";
    public static final java.lang.String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_OptionDBHome.BEFORE_DB_UPDATE";
    public static final java.lang.String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_OptionDBHome.BEFORE_DB_DELETE";
    public static final java.lang.String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_OptionDBHome.AFTER_DB_INSERT";
    public static final java.lang.String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_OptionDBHome.AFTER_DB_UPDATE";
    public static final java.lang.String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_OptionDBHome.AFTER_DB_DELETE";
    /**
     * Null, so a list call with a void order-by appends nothing and adds no ORDER BY of its own.
     */
    public static final java.lang.String DEFAULT_ORDER_BY = null;

    static {
        // Registers this home under the table code when the class loads, then fills the audit set
        // used by listWithWhereWithoutHKFields.
        setBaseDBHomeInstance( "YFS_ITEM_OPTION" , getInstance() );
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");
    }

    /**
     * Constructor
     *
     */
    protected  YFS_Item_OptionDBHome() {
        // The superclass is constructed first so that loadAttributes can fill its attribute map
        // from the resource. getResourceAsStream resolves that name relative to this class's
        // package.
        super();
        // load the attribute map from the serialized resource
        super.loadAttributes(YFS_Item_OptionDBHome.class.getResourceAsStream("YFS_Item_OptionAttributeMap.ser"));
    }


    /**
     * This method returns the TableCode attribute for a class.
     * @return  String
     */
    public String getTableCode(){
        return "YFS_ITEM_OPTION";
    }

    /**
     * This method returns the TableName attribute for a class.
     * @return  String
     */
    public String getTableName(){
        return "YFS_ITEM_OPTION";
    }

    protected boolean isKeyRandomized(){
	return false;
    }

    public String[] getSupportedTableTypes(){
	return supportedTableTypes;
    }

    /**
     * Gets the primary key attr names for this class
     * @return A String[] containing the primary key attribute names for
     * the class
     */
    public String[] getPrimaryKeyAttrNames(){
        // Builds a new one-element array on each call, so a caller that changes it does not affect
        // later calls. ItemOptionKey is the only key attribute, matching the ITEM_OPTION_KEY
        // condition used by selectWithPK, update and delete.
        String[] primarykey = new String[1];
        primarykey[0] = "ItemOptionKey";
        return primarykey;
    }

    /**
     * This method will return true if the entity is configured
     * to override timestamps when an external timestamp is specified
     * @return boolean
     */
    public boolean isEntityConfiguredForTS() {
        return false;
    }

    public String getEntityName(){
	return "Item_Option";
    }

    /**
     * Returns an instance of this object's Entity
     *
     * @return YFCEntity
     */
    public YFCEntity newEntityInstance(YFCDBContext ctx){
	return com.pelmevel.shared.dbi.YFS_Item_Option.newInstance(ctx);
    }

    /**
     * Returns the XML name of this object
     *
     * @return String
     */
    public String getXMLName(){
	return "ItemOption";
    }

    /**
     * Returns the XML name of a list of this object
     *
     * @return String
     */
    public String getListXMLName(){
	return "ItemOptionList";
    }

    public boolean isHistory() {
        return false;
    }

    /**
     * Reads with no column set, no row lock and no wait. Each selectWithWhere overload fills in
     * the arguments it lacks and ends in one of the two five-argument forms.
     */
    public YFS_Item_Option selectWithWhere(YFCDBContext ctx,
				 String aWhereClause) throws YFCDBException {
	return selectWithWhere(ctx, aWhereClause, null);
    }
    
    public YFS_Item_Option selectWithWhere(YFCDBContext ctx,
			       String aWhereClause, Set selectCols) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, false, false, selectCols);
    }

    public YFS_Item_Option selectWithWhere(YFCDBContext ctx,
    			       String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
	return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
    }

    public YFS_Item_Option selectWithWhere(YFCDBContext ctx,
    			       String aWhereClause, boolean forUpd, boolean wait, Set selectCols)  {
	// Casts the superclass result to YFS_Item_Option, which holds for entities built by this
	// home's getObjectFromRS.
	return (YFS_Item_Option)super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, selectCols);
    }

    /**
     * The query builder variants mirror the string ones: forUpd and wait default to false and
     * selectCols defaults to null.
     */
    public YFS_Item_Option selectWithWhere(YFCDBContext ctx,
    			       PLTQueryBuilder queryBuilder) throws YFCDBException {
	return selectWithWhere(ctx, queryBuilder, null);
    }

    public YFS_Item_Option selectWithWhere(YFCDBContext ctx,
    			       PLTQueryBuilder queryBuilder, Set selectCols) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, false, false, selectCols);
    }

    public YFS_Item_Option selectWithWhere(YFCDBContext ctx,
    			       PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
	return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
    }

    public YFS_Item_Option selectWithWhere(YFCDBContext ctx,
                           PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set selectCols)  {
    	return (YFS_Item_Option)super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, selectCols);
    }
    
    
    public void listWithWhere( YFCDBContext ctx, String aWhereClause,
                               String orderBy, List aList,
                               int aMaxRows ) throws YFCDBException {
        listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }

    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set selectCols ) throws YFCDBException {
        // A void order-by falls back to DEFAULT_ORDER_BY, which is null, so only an order-by given
        // by the caller reaches the clause. It is appended verbatim after one space and must carry
        // its own keywords: a where clause "WHERE ITEM_KEY = 'A'" with "ORDER BY OPTION_UOM"
        // becomes "WHERE ITEM_KEY = 'A' ORDER BY OPTION_UOM".
        String orderBy = sOrderBy;
        if(isVoid(orderBy)){
            orderBy = DEFAULT_ORDER_BY;
        }

        if ( !YFCCommon.isVoid( orderBy ) ) {
            aWhereClause += " " + orderBy;
        }
        listWithWhere( ctx, aWhereClause, aList, aMaxRows, selectCols ) ;
    }

    public List listWithWhere( YFCDBContext ctx, String aWhereClause,
			       int aMaxRows ) throws YFCDBException {
	return listWithWhere(ctx,aWhereClause,aMaxRows, null );
    }  	
    
    
    /**
     * To execute a select query in uncommited mode for resources that do not 
     * require transactional integrity. 
     * 
     * @param ctx  Db CoNtext object
     * @param aWhereClause   Where clause
     * @param aMaxRows  Max rows to be returned
     *  e,g:
     *  <pre>
     *  List result = YFS_Item_OptionDBHome.getInstance().listWithWhereUnCommited(ctx, whereClause,maxRows);
     *  </pre>
     *
     * @return List of YFS_Item_Option objects
     * 
     */
    public List listWithWhereUnCommited( YFCDBContext ctx, String aWhereClause,
	          int aMaxRows ) {
    	// level starts at -1 so the finally block can tell whether the current isolation level was
    	// ever read. If reading it fails, nothing is reset. Once it has been read, the old level
    	// is restored even when switching to uncommitted reads or the query itself throws.
    	int level = -1;
    	try {
    		level = getTransactionIsolationLevel(ctx);
    		setIsolationLevelUncommited(ctx);
    		return listWithWhere(ctx,aWhereClause, aMaxRows);
    	}finally {
    		if ( level != -1) {
    			resetIsolationLevel (ctx,level);
    		}
    	}
    }
  	
    
    
    public List listWithWhere( YFCDBContext ctx, String aWhereClause, int aMaxRows, Set selectCols ) throws YFCDBException {
	// Builds a fresh ArrayList on each call and fills it through the list-taking overload, so the
	// caller owns the returned list.
	List retVal = new ArrayList();
	listWithWhere( ctx, aWhereClause, retVal, aMaxRows, selectCols );
	return retVal;
    }

    public void listWithWhere(YFCDBContext ctx, String aWhereClause,
			      List aList, int aMaxRows) throws YFCDBException {
	listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
    }

    /**
     * Every string-based list overload ends here, handing aList to the superclass list method.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause,  List aList, int aMaxRows, Set selectCols) {
		super.listEntitiesWithWhereClause(ctx, aWhereClause,aList, aMaxRows, selectCols);
    }

    public void listWithWhere( YFCDBContext ctx, PLTQueryBuilder pltQryBuilder,
                               String orderBy, List aList, int aMaxRows ) throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set selectCols ) throws YFCDBException {
        String orderBy = sOrderBy;
        if(isVoid(orderBy)){
            orderBy = DEFAULT_ORDER_BY;
        }
        PLTQueryBuilder qb;
        // With no order-by, the caller's builder is used as is. Otherwise the ORDER BY is appended
        // to a new builder made from it, not to the caller's builder object.
        if ( YFCCommon.isVoid( orderBy ) ) {
            qb=pltQryBuilder;
        } else {
            qb=new PLTQueryBuilder(pltQryBuilder);
            qb.appendSpace().appendOrderBy(orderBy);
        }
        listWithWhere( ctx, qb, aList, aMaxRows, selectCols ) ;
    }

    public List<YFS_Item_Option> listWithWhere( YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows ) throws YFCDBException {
	return listWithWhere(ctx, pltQryBuilder,aMaxRows, null );
    }

    public List<YFS_Item_Option> listWithWhere( YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set selectCols ) throws YFCDBException {
	List  retVal = new ArrayList();
	listWithWhere( ctx, pltQryBuilder, retVal, aMaxRows, selectCols );
	return retVal;
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException {
	listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
    }

    /**
     * Every builder-based list overload ends here.
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set selectCols) {
		super.listEntitiesWithWhereClause(ctx, pltQryBuilder,aList, aMaxRows, selectCols);
    }

    public List<YFS_Item_Option> listWithWhereExcludeColumns( YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude ) {
        // The inherited helper turns the excluded names into the set of columns to read. That set
        // is then passed as selectCols to the normal list path.
        Set<String> columns = getColumnSetAfterExclusion( columnsToExclude ) ;
        return listWithWhere( ctx,pltQryBuilder, aMaxRows, columns);
    }

    public List<YFS_Item_Option> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows){
        // Reads rows without the six audit columns named in dbHouseKeepingColumns. When those
        // columns are absent from the result set, getObjectFromRS leaves their fields unassigned
        // and does not set loadedFlags bits 6 to 11.
        return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns ) ;
    }

    /**
     * To execute a select query in uncommited mode for resources that do not 
     * require transactional integrity. 
     * 
     * @param ctx Ctx Db CoNtext object
     * @param pltBuilder  Dymanic query builder object
     * @param aMaxRows  Max rows to be returned
     * 
     *  e,g:
     *  PLTQueryBuilder builder - Query builder object
     *     .appendWHERE("NODE_KEY")
     *     .appendEqual()
     *     .appendValue("nodekey") 
     *     .appendAND()
     *     .append(" ADDRESS.STATE ") 
     *     .appendEqual()
     *     .appendValue("CA")
     *     .appendOrderBy("Address.Familyname");    
     * 	       
     *  List result = YFS_Item_OptionDBHome.getInstance().listWithWhereUnCommited(ctx, builder,maxRows);
     *
     * @return List of YFS_Item_Option objects
     */
    public List listWithWhereUnCommited( YFCDBContext ctx, PLTQueryBuilder pltBuilder,  	          int aMaxRows ) {
    	// Uses the same save, switch and restore of the isolation level as the string form,
    	// wrapped around the builder list call.
    	int level = -1;
    	try {
    		level = getTransactionIsolationLevel(ctx);
    		setIsolationLevelUncommited(ctx);
    		return listWithWhere(ctx,pltBuilder,aMaxRows);
    	}finally {
    		if ( level != -1) {
    			resetIsolationLevel (ctx,level);
    		}
    	}
    }
  	
    /**
     * This method returns the list of attributes and their values from the selected ResultSet
     *
     * @param ctx YFCDBContext
     * @param rs ResultSet
     * @param objectlist Object[]
     * @param maxRows int
     * @exception java.sql.SQLException
     */
    public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int maxRows) throws SQLException{
        // Reads at most maxRows rows, so a maxRows of 0 or less adds nothing. rnum is tested
        // before rs.next(), so once the limit is reached the cursor is not moved past the last row
        // read. keepGoing is tested after rs.next(), so when objectlist.add returns false, one
        // more row is stepped over but not read before the loop stops.
        boolean keepGoing=true;
        int rnum=0;
        rs.getMetaData();
        List columnNames=null;
        while(rnum<maxRows && rs.next() && keepGoing){
            // Takes the column names from the metadata once, on the first row, and reuses the same
            // interned list for every later row.
            if ( columnNames==null ) {
                columnNames=getColumns(rs.getMetaData());
            }
            keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
            ++rnum;
        }
    }

    /**
     * This method returns the entity from the ResultSet
     *
     * @param ctx YFCDBContext
     * @param rs ResultSet
     * @param forUpdate boolean
     * @return YFS_Item_Option object
     * @exception java.sql.SQLException
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs, boolean forUpdate) throws SQLException{
        YFS_Item_Option retVal=(YFS_Item_Option) getObjectFromRS(ctx,rs);
        return retVal;
     }

    /**
     * This method returns the entity from the ResultSet
     *
     * @param ctx YFCDBContext
     * @param rs ResultSet
     * @return YFS_Item_Option object
     * @exception java.sql.SQLException
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
        YFS_Item_OptionBase retVal     =     YFS_Item_Option.newInstance(ctx);
        // Marks the entity as not new so that updateRecursive later calls update on it rather than
        // insert.
        retVal.setNewRecord(false);
		
		// When the context has an auditor, it is attached as a property change listener before the
		// fields are filled. The fields are then assigned directly, not through setters.
		if(ctx.getAuditor()!=null)
			retVal.addPropertyChangeListener(ctx.getAuditor());
		getObjectFromRS(ctx,rs,retVal);
		return (YFS_Item_Option)retVal;
	}


    /**
     * This method returns the entity from the ResultSet
     *
     * @param ctx YFCDBContext
     * @param rs ResultSet
     * @param colNames List
     * @return YFS_Item_Option
     * @exception SQLException
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs, List colNames) throws SQLException {
        // Works like the two-argument form but takes the column list from the caller, which lets
        // getListFromRS read the metadata only once per result set.
        YFS_Item_OptionBase retVal     =     YFS_Item_Option.newInstance(ctx);
        retVal.setNewRecord(false);

        if ( ctx.getAuditor() != null )
            retVal.addPropertyChangeListener(ctx.getAuditor());
        getObjectFromRS(ctx,rs,retVal,colNames);

        return (YFS_Item_Option)retVal;
    }

    /**
     * This method sets the entity from the ResultSet
     *
     * @param ctx YFCDBContext
     * @param rs ResultSet
     * @param o YFS_Item_Option
     * @exception SQLException
     */
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
        // Reads the metadata on every call; code converting many rows can pass a column list to
        // the four-argument form instead.
        List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(ctx, rs, o, columnNames);
    }

    /**
     * This method sets the entity from the ResultSet
     *
     * @param ctx YFCDBContext
     * @param rs ResultSet
     * @param o YFS_Item_Option
     * @param colNames List
     * @exception SQLException
     */
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException {
        YFS_Item_OptionBase retVal = (YFS_Item_OptionBase)o;
        String colName=null;
        // JDBC columns are 1-based and the name list is 0-based, so column i pairs with
        // colNames.get(i - 1). The == tests below match only names that getColumns has interned,
        // so a list built some other way matches no column and leaves the entity unfilled. Columns
        // not listed below are skipped.
        for ( int i=1 ; i <= colNames.size() ; ++i ) {
            colName=(String)colNames.get(i-1);
            // column names are interned, so identity comparison is used
			if ("ITEM_OPTION_KEY"==colName) {
				// String columns are trimmed, so padding is removed: the single space that
				// setDefaults writes for a null field reads back as an empty string. Each branch
				// sets that field's loadedFlags bit, numbered 0 to 11 in the column order of the
				// insert statement.
				retVal.item_Option_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(0);
			} else if ("ITEM_KEY"==colName) {
				retVal.item_Key = rs.getString(i).trim();
				retVal.loadedFlags.set(1);
			} else if ("OPTION_ITEM_ID"==colName) {
				retVal.option_Item_Id = rs.getString(i).trim();
				retVal.loadedFlags.set(2);
			} else if ("OPTION_UOM"==colName) {
				retVal.option_UOM = rs.getString(i).trim();
				retVal.loadedFlags.set(3);
			} else if ("OPTION_ORGANIZATION_CODE"==colName) {
				retVal.option_Organization_Code = rs.getString(i).trim();
				retVal.loadedFlags.set(4);
			} 
			
			else if ("LOCKID"==colName) {
				// Reads the lock counter as a long, without trimming; JDBC getLong returns 0 for
				// SQL NULL.
				retVal.lockid = rs.getLong(i);
				retVal.loadedFlags.set(5);
			} else if ("CREATETS"==colName) {
				// Wraps the timestamps in YTimestamp through newTimestamp rather than keeping them
				// as java.sql.Timestamp.
				retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i) );
				retVal.loadedFlags.set(6);
			} else if ("MODIFYTS"==colName) {
				retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i) );
				retVal.loadedFlags.set(7);
			} else if ("CREATEUSERID"==colName) {
				retVal.createuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(8);
			} else if ("MODIFYUSERID"==colName) {
				retVal.modifyuserid = rs.getString(i).trim();
				retVal.loadedFlags.set(9);
			} else if ("CREATEPROGID"==colName) {
				retVal.createprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(10);
			} else if ("MODIFYPROGID"==colName) {
				retVal.modifyprogid = rs.getString(i).trim();
				retVal.loadedFlags.set(11);
			} 
        }
    }

    /**
     * This method returns ArrayList with the Column Names of the Result Set
     *
     * @param rsmd
     * @return List
     * @exception java.sql.SQLException
     */ 
    public List getColumns(ResultSetMetaData rsmd) throws SQLException{
        // Builds the column list in result-set order. Names are upper-cased and interned so that
        // getObjectFromRS can compare them with ==: a driver reporting "item_key" yields the same
        // String object as the literal "ITEM_KEY". A null name stays null so that later positions
        // still line up with their column numbers.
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

    public String getWhereClause(YFCElement element, String tableCode) {

        // Builds the text form of the filter from the element's attributes, with one helper call
        // per column in insert column order, joined with AND. Each helper receives notFirst and
        // its return value replaces it. The Intersect code below reads notFirst to decide whether
        // an AND is needed before its group.
        StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Item_Option_Key", "ItemOptionKey", element, "AND","ITEM_OPTION_KEY",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Item_Key", "ItemKey", element, "AND","ITEM_KEY",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Option_Item_Id", "OptionItemId", element, "AND","OPTION_ITEM_ID",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Option_UOM", "OptionUOM", element, "AND","OPTION_UOM",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Option_Organization_Code", "OptionOrganizationCode", element, "AND","OPTION_ORGANIZATION_CODE",false,"null",false, notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT("long",tableCode,sbuf,"Lockid", "Lockid", element, "AND","LOCKID",false,"null",false, notFirst,false,null,false);
			// Date columns go through addWhereClauseForDates instead of the non-date helper, with
			// false as the first argument here and true in the query-builder form.
			notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"AND","CREATETS",false,false, notFirst);
			notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"AND","MODIFYTS",false,false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createuserid", "Createuserid", element, "AND","CREATEUSERID",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyuserid", "Modifyuserid", element, "AND","MODIFYUSERID",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createprogid", "Createprogid", element, "AND","CREATEPROGID",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyprogid", "Modifyprogid", element, "AND","MODIFYPROGID",false,"null",false, notFirst,false,null,false);

		// getIntersectingClause turns an Intersect child into its own parenthesised OR group. That
		// group is joined to the conditions above with AND, or placed alone when nothing came
		// before it, and notFirst is then true.
		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect!=null) {
			String sIntersectWith = getIntersectingClause(intersect,tableCode);
			if (!isVoid(sIntersectWith)) {
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst=true;
				}
			}
		}

        // Any advanced clause from the element is added after the attribute and Intersect
        // conditions but before the outer parentheses, so it falls inside them.
        addAdvancedWhereClause(sbuf,element,tableCode);

		// Only a non-empty clause is wrapped in " ( " and " ) ". An element that yields no
		// conditions gives an empty string, not empty parentheses.
		if (sbuf.length() > 0 ) {
            sbuf.insert(0," ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

	/**
	 * Uses the same columns as getWhereClause but joins them with OR. It does not look for a
	 * nested Intersect or an advanced clause, so an Intersect group is one flat OR.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Item_Option_Key", "ItemOptionKey", element, "OR","ITEM_OPTION_KEY",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Item_Key", "ItemKey", element, "OR","ITEM_KEY",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Option_Item_Id", "OptionItemId", element, "OR","OPTION_ITEM_ID",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Option_UOM", "OptionUOM", element, "OR","OPTION_UOM",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Option_Organization_Code", "OptionOrganizationCode", element, "OR","OPTION_ORGANIZATION_CODE",false,"null",false, notFirst,false,null,false);
			notFirst = addWhereClauseForNonDateDT("long",tableCode,sbuf,"Lockid", "Lockid", element, "OR","LOCKID",false,"null",false, notFirst,false,null,false);
			notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"OR","CREATETS",false,false, notFirst);
			notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"OR","MODIFYTS",false,false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createuserid", "Createuserid", element, "OR","CREATEUSERID",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyuserid", "Modifyuserid", element, "OR","MODIFYUSERID",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createprogid", "Createprogid", element, "OR","CREATEPROGID",false,"null",false, notFirst,false,null,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyprogid", "Modifyprogid", element, "OR","MODIFYPROGID",false,"null",false, notFirst,false,null,false);


		if (sbuf.length() > 0 ) {
            sbuf.insert(0," ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
	}

    /**
     * Adding support for new attributes that are not part of the normal database structure
     *
     * @param element
     * @param tableCode
     * @return String
     */
    public String getExtendedWhereClause(YFCElement element, String tableCode) {
        // Only an Intersect child can add anything here, through getExtendedIntersectingClause.
        // notFirst is still false when it is tested, so the group is placed without a leading AND.
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect!=null) {
            String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                } else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst=true;
                }
            }
        }

        if (sbuf.length() > 0 ) {
            sbuf.insert(0," ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    /**
     * Adding support for new attributes that are not part of the normal database structure
     *
     * @param element
     * @param tableCode
     * @return String
     */
    public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;

        if (sbuf.length() > 0 ) {
            sbuf.insert(0," ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }
    
    
    
   
    public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
        // Builds the same filter as getWhereClause, but as a PLTQueryBuilder bound to this home.
        // The last argument of each non-date call is true for ITEM_OPTION_KEY, ITEM_KEY,
        // OPTION_ITEM_ID and OPTION_ORGANIZATION_CODE and false for the rest. A new column needs
        // the same setting here and in getIntersectingClausePS.
        PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this, false);
        boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Option_Key", "ItemOptionKey", element, "AND","ITEM_OPTION_KEY",false,"null",false, notFirst,false,null,false,true);
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Key", "ItemKey", element, "AND","ITEM_KEY",false,"null",false, notFirst,false,null,false,true);
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Option_Item_Id", "OptionItemId", element, "AND","OPTION_ITEM_ID",false,"null",false, notFirst,false,null,false,true);
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Option_UOM", "OptionUOM", element, "AND","OPTION_UOM",false,"null",false, notFirst,false,null,false,false);
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Option_Organization_Code", "OptionOrganizationCode", element, "AND","OPTION_ORGANIZATION_CODE",false,"null",false, notFirst,false,null,false,true);
            notFirst = addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid", "Lockid", element, "AND","LOCKID",false,"null",false, notFirst,false,null,false,false);
            notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"AND","CREATETS",false,false, notFirst);
            notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"AND","MODIFYTS",false,false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid", "Createuserid", element, "AND","CREATEUSERID",false,"null",false, notFirst,false,null,false,false);
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid", "Modifyuserid", element, "AND","MODIFYUSERID",false,"null",false, notFirst,false,null,false,false);
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid", "Createprogid", element, "AND","CREATEPROGID",false,"null",false, notFirst,false,null,false,false);
        notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid", "Modifyprogid", element, "AND","MODIFYPROGID",false,"null",false, notFirst,false,null,false,false);

        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect!=null) {
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
            // getIntersectingClausePS always returns a builder, empty when the Intersect child
            // gave no conditions, so hasQueryAdded is what keeps an empty group out.
            if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
                if (notFirst) {
                	pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                } else {
                	pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                    notFirst=true;
                }
            }
        }

        addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
        
        // Copies the conditions into a second builder inside parentheses only when some were
        // added. Otherwise it returns an empty builder, never null.
        PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded())
        	queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        return queryBuilder;
	}

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		// Builds the OR version of getWhereClausePS over the same columns with the same per-column
		// settings, returning an empty builder when no attribute applied.
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this, false);
		boolean notFirst = false;
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Option_Key", "ItemOptionKey", element, "OR","ITEM_OPTION_KEY",false,"null",false, notFirst,false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Key", "ItemKey", element, "OR","ITEM_KEY",false,"null",false, notFirst,false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Option_Item_Id", "OptionItemId", element, "OR","OPTION_ITEM_ID",false,"null",false, notFirst,false,null,false,true);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Option_UOM", "OptionUOM", element, "OR","OPTION_UOM",false,"null",false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Option_Organization_Code", "OptionOrganizationCode", element, "OR","OPTION_ORGANIZATION_CODE",false,"null",false, notFirst,false,null,false,true);
			notFirst = addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid", "Lockid", element, "OR","LOCKID",false,"null",false, notFirst,false,null,false,false);
			notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"OR","CREATETS",false,false, notFirst);
			notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"OR","MODIFYTS",false,false, notFirst);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid", "Createuserid", element, "OR","CREATEUSERID",false,"null",false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid", "Modifyuserid", element, "OR","MODIFYUSERID",false,"null",false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid", "Createprogid", element, "OR","CREATEPROGID",false,"null",false, notFirst,false,null,false,false);
		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid", "Modifyprogid", element, "OR","MODIFYPROGID",false,"null",false, notFirst,false,null,false,false);


		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this, false);
		if (pltQueryBuilder.hasQueryAdded())
			queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
		return queryBuilder;
	}

	/**
	 * Adding support for new attributes that are not part of the normal database structure
	 *
	 * @param element
	 * @param tableCode
	 * @return PLTQueryBuilder
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
		// Mirrors getExtendedWhereClause with builders, and returns the builder without wrapping
		// it in parentheses.
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this, false);
        boolean notFirst = false;

		YFCElement intersect = element.getChildElement("Intersect");
		if (intersect!=null) {
			PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
			if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
				if (notFirst) {
                	pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
				} else {
                	pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst=true;
				}
			}
		}
		return pltQueryBuilder;
	}

	/**
	 * Adding support for new attributes that are not part of the normal database structure
	 *
	 * @param element
	 * @param tableCode
	 * @return PLTQueryBuilder
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        return pltQueryBuilder;
	}


    /**
     * builds the where clause for the Main table
     *
     * @param ctx
     * @param element
     * @param useQryBldr
     * @return EntityNode
     */
	protected EntityNode getWhereClauseNodeForMainTable (YFCDBContext ctx,YFCElement element, boolean useQryBldr ) {
		// useQryBldr chooses between the builder filter, copied into a fresh builder, and the text
		// filter. The node's name is the table name, two spaces, then the table code; here both
		// methods return the same string, giving "YFS_ITEM_OPTION  YFS_ITEM_OPTION".
		EntityNode retVal = null;
		PLTQueryBuilder pltQueryBuilder;
		if ( useQryBldr) {
			pltQueryBuilder=new PLTQueryBuilder(false);
			
			// getWhereClausePS(element) here, and getWhereClause(element) below, are the
			// single-argument inherited forms, not the two-argument ones in this class.
			pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));

			retVal = new EntityNode(getTableName() + "  "+ getTableCode(),pltQueryBuilder,null);
		} else {
			StringBuffer sWhereClause = new StringBuffer (getWhereClause(element));
			retVal = new EntityNode(getTableName() + "  "+ getTableCode(),sWhereClause.toString(),null);
		}
		// Both branches set the context and the plain table name on the node.
		retVal.setContext(ctx);
		retVal.setTableName(getTableName());

		return retVal;
	}
    
	
	

	/**
	 * builds the where clause for the table and its hangoffs (full WHERE clause)
	 *
	 * @param ctx
	 * @param element
	 * @param useQryBldr
	 * @return EntityNode
	 */
	public EntityNode getWhereClauseNode (YFCDBContext ctx,YFCElement element, boolean useQryBldr) {
        // Starts from the node for this table and adds a child node for each Item or OptionItem
        // element present. Both children are built by YFS_ItemDBHome, so both joins reach the
        // YFS_ITEM table.
        EntityNode retVal = getWhereClauseNodeForMainTable(ctx,element,useQryBldr);

		YFCElement ItemElement = element.getChildElement("Item");
		if (ItemElement!=null) {
			EntityNode ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx,ItemElement,useQryBldr);
	// The Item child joins on ITEM_KEY alone, so the parent column list and the child XML
	// attribute list hold one entry each.
	ItemNode.setRelationShip("YFS_ITEM_OPTION.ITEM_KEY=YFS_ITEM.ITEM_KEY");
	ItemNode.setParentColumns("ITEM_KEY");
	ItemNode.setChildXMLAttrs("ItemKey");
			ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(ItemNode);
		}

		YFCElement OptionItemElement = element.getChildElement("OptionItem");
		if (OptionItemElement!=null) {
			EntityNode OptionItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx,OptionItemElement,useQryBldr);
	// The OptionItem child joins on three columns at once. setParentColumns and setChildXMLAttrs
	// take parallel comma lists in the same order: OPTION_ITEM_ID with ItemID, OPTION_UOM with
	// UnitOfMeasure, and OPTION_ORGANIZATION_CODE with OrganizationCode. They must stay aligned
	// with the relationship text.
	OptionItemNode.setRelationShip("YFS_ITEM_OPTION.OPTION_ITEM_ID=YFS_ITEM.ITEM_ID"+
						 "  AND  YFS_ITEM_OPTION.OPTION_UOM=YFS_ITEM.UOM"+
						 "  AND  YFS_ITEM_OPTION.OPTION_ORGANIZATION_CODE=YFS_ITEM.ORGANIZATION_CODE");
	OptionItemNode.setParentColumns("OPTION_ITEM_ID,OPTION_UOM,OPTION_ORGANIZATION_CODE");
	OptionItemNode.setChildXMLAttrs("ItemID,UnitOfMeasure,OrganizationCode");
			OptionItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(OptionItemNode);
		}

        return retVal;
    }


    /**
     * Returns YFS_Item_Option based on Primary Key
     *
     * @param ctx
     * @param item_Option_Key
     * @return YFS_Item_Option object
     */
    public YFS_Item_Option selectWithPK( YFCDBContext ctx, java.lang.String item_Option_Key) throws YFCDBException{
        // Reads by key with no row lock and no wait. The ForUpd variants below pass forUpd as
        // true, and the ForUpdWait variants also pass wait as true.
        return selectWithPK( ctx, item_Option_Key, false, false, null);
    }

    /**
     * Returns YFS_Item_Option based on Primary Key
     *
     * @param ctx
     * @param item_Option_Key
     * @return YFS_Item_Option object
     */
    public YFS_Item_Option selectWithPKForUpd( YFCDBContext ctx, java.lang.String item_Option_Key) throws YFCDBException{
        return selectWithPK( ctx, item_Option_Key, true, false, null);
    }

    /**
     * Returns YFS_Item_Option based on Primary Key
     *
     * @param ctx
     * @param item_Option_Key
     * @return YFS_Item_Option object
     */
    public YFS_Item_Option selectWithPKForUpdWait( YFCDBContext ctx, java.lang.String item_Option_Key) throws YFCDBException{
        return selectWithPK( ctx, item_Option_Key, true, true, null);
    }

    /**
     * Returns YFS_Item_Option based on Primary Key
     *
     * @param ctx
     * @param item_Option_Key
     * @param selectCols
     * @return YFS_Item_Option object
     */
    public YFS_Item_Option selectWithPK( YFCDBContext ctx, java.lang.String item_Option_Key, Set selectCols) throws YFCDBException{
        return selectWithPK( ctx, item_Option_Key, false, false, selectCols);
    }

    /**
     * Returns YFS_Item_Option based on Primary Key
     *
     * @param ctx
     * @param item_Option_Key
     * @param selectCols
     * @return YFS_Item_Option object
     */
    public YFS_Item_Option selectWithPKForUpd( YFCDBContext ctx, java.lang.String item_Option_Key, Set selectCols) throws YFCDBException{
        return selectWithPK( ctx, item_Option_Key, true, false, selectCols);
    }

    /**
     * Returns YFS_Item_Option based on Primary Key
     *
     * @param ctx
     * @param item_Option_Key
     * @param selectCols
     * @return YFS_Item_Option object
     */
    public YFS_Item_Option selectWithPKForUpdWait( YFCDBContext ctx, java.lang.String item_Option_Key, Set selectCols) throws YFCDBException{
        return selectWithPK( ctx, item_Option_Key, true, true, selectCols);
    }

    private YFS_Item_Option selectWithPK( YFCDBContext ctx, java.lang.String item_Option_Key,
                          boolean forUpd, boolean wait, Set selectCols) throws YFCDBException{
        // Builds " WHERE (YFS_ITEM_OPTION.ITEM_OPTION_KEY = ?)" with one bind value: the key after
        // the inherited key helper, tagged with attribute name ItemOptionKey and type String. The
        // key value travels as a parameter and never becomes part of the SQL text.
        String whereClause = null;

        StringBuffer sbuf=new StringBuffer();
        Object[] arr=new Object[1];

            sbuf.append(" WHERE (");
            sbuf.append(getTableCode()).append(".ITEM_OPTION_KEY = ?");
            arr[0]=new YFCAttrType("ItemOptionKey", fixKeyAttribute(item_Option_Key), "String");
          sbuf.append(")");
          whereClause=sbuf.toString();

        return (YFS_Item_Option)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, selectCols, arr);

    }

    /**
     * Picks a key from the element's attributes. A non-void ItemOptionKey takes precedence and
     * selects by primary key alone.
     */
    public YFS_Item_Option selectWithKey( YFCDBContext ctx, YFCElement element) {
        String whereClause = null;
        Object[] arr=null;

      if (!isVoid(element.getAttribute("ItemOptionKey")))
      {
        whereClause=" WHERE (" + getTableCode() + "." + "ITEM_OPTION_KEY" + " = ?" +")" ;
        int count=1;
        arr=new Object[count];
        count=0;
        arr[count++]=new YFCAttrType("ItemOptionKey", fixKeyAttribute(element.getAttribute("ItemOptionKey")), "String");
      }
      else if (!isVoid(element.getAttribute("ItemKey")) || !isVoid(element.getAttribute("OptionItemId")) || !isVoid(element.getAttribute("OptionUOM"))) 
      {
        // Otherwise, if any of ItemKey, OptionItemId or OptionUOM is non-void, the row is looked
        // up by ITEM_KEY, OPTION_ITEM_ID and OPTION_UOM together. All three attribute values are
        // bound in that order, whether or not each was given. OPTION_ORGANIZATION_CODE is not part
        // of this lookup.
        whereClause=" WHERE (" + getTableCode() + "."
        + "ITEM_KEY" + " = ? AND "
                + getTableCode() + "."
        + "OPTION_ITEM_ID" + " = ? AND "
                + getTableCode() + "."
        + "OPTION_UOM" + " = ?)" ;
        int count=3;
        arr=new Object[count];
        count=0;
        arr[count++]=new YFCAttrType("ItemKey", fixKeyAttribute(element.getAttribute("ItemKey")), "String");
        arr[count++]=new YFCAttrType("OptionItemId", fixKeyAttribute(element.getAttribute("OptionItemId")), "String");
        arr[count++]=new YFCAttrType("OptionUOM", fixKeyAttribute(element.getAttribute("OptionUOM")), "String");
      }
      // With neither key present, no query runs and null is returned.
      if (whereClause==null) {
        return null;
      }

        // SelectMethod chooses the locking. When absent or NONE, the row is read without a lock;
        // NO_WAIT locks it for update without waiting; WAIT locks and waits. Any other value
        // throws YFCException YCP0450.
        String selectMethod=element.getAttribute("SelectMethod");
        if(selectMethod == null || "NONE".equals(selectMethod))
            return (YFS_Item_Option)selectEntityWithWhereClausePS(ctx, whereClause, false, false, null,arr);
        else if("NO_WAIT".equals(selectMethod)){
            return (YFS_Item_Option)selectEntityWithWhereClausePS(ctx, whereClause, true, false, null,arr);
        }
        else if("WAIT".equals(selectMethod)){
            return (YFS_Item_Option)selectEntityWithWhereClausePS(ctx, whereClause, true, true, null,arr);
        }
        throw new YFCException("YCP0450");  //invalid attribute value
    }

    /**
     * Add a new Record
     *
     * @param ctx
     * @param aDBObject
     * @exception com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void insert( YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
        insert(ctx, (YFS_Item_OptionBase) aDBObject );
    }

    /**
     * Add a new Record
     *
     * @param ctx
     * @param aDBObject
     * @exception com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void insert( YFCDBContext ctx, YFS_Item_OptionBase aDBObject) throws YFCDBException{
        // The order of steps matters: the key and its timestamps are assigned first, and the
        // context is set only if the entity has none. Hangoffs are handled next, and only then
        // does the entity run its own insertNoKeyGen.
        processKeyForInsert(ctx,aDBObject);
        if (aDBObject.getDBContext()==null)
        aDBObject.setDBContext(ctx);
        updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
    }

    private void processKeyForInsert(YFCDBContext ctx, YFS_Item_OptionBase aDBObject){
        // Only an entity without a key gets one generated by getKey for this table name, together
        // with create and modify timestamps from the database date. A caller-supplied key leaves
        // the timestamps as they are; setDefaults later fills any that are still null.
        if (isVoid(aDBObject.getItem_Option_Key())) {
                aDBObject.setItem_Option_Key(getKey(ctx,getTableName()));
                aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime())); 
                aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime())); 
        }
    }

	protected void setDefaults(YFCDBContext ctx,YFS_Item_OptionBase obj) {
        // Writes directly to the fields, not through setters: each null string becomes a single
        // space and each null timestamp becomes the current database date. It runs after
        // setDBHouseKeepingFieldsForInsert inside preInsert, so the user and program fields chosen
        // there are kept.
        if (obj.item_Option_Key==null)
            {
                obj.item_Option_Key= " ";
            }    
        if (obj.item_Key==null)
            {
                obj.item_Key= " ";
            }    
        if (obj.option_Item_Id==null)
            {
                obj.option_Item_Id= " ";
            }    
        if (obj.option_UOM==null)
            {
                obj.option_UOM= " ";
            }    
        if (obj.option_Organization_Code==null)
            {
                obj.option_Organization_Code= " ";
            }    
             if (obj.lockid==(long)0.0)
                {
                    obj.lockid=0;
                }    
            if (obj.createts==null)
                {
                        obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime()); 
                }    
            if (obj.modifyts==null)
                {
                        obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime()); 
                }    
        if (obj.createuserid==null)
            {
                obj.createuserid= " ";
            }    
        if (obj.modifyuserid==null)
            {
                obj.modifyuserid= " ";
            }    
        if (obj.createprogid==null)
            {
                obj.createprogid= " ";
            }    
        if (obj.modifyprogid==null)
            {
                obj.modifyprogid= " ";
            }    
	}

	/**
	 * Add a new Record - No Key Generation
	 *
	 * @param aDBObject
	 * @exception com.pelmevel.yfc.dblayer.YFCDBException
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Item_OptionBase aDBObject) throws YFCDBException{
		// Steps run in a fixed order: the history check, preInsert for defaults and audit fields,
		// the BEFORE_DB_INSERT hook, then the statement. The AFTER_DB_INSERT hook runs only when
		// the insert returns normally, since every failure in this method leaves by an exception.
		if (suppressHistory(ctx,"insert")) {
            			throw new YFCException("YCP0440");
            }
        preInsert(ctx,aDBObject);		
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,"dbclasses.YFS_Item_OptionDBHome.BEFORE_DB_INSERT", aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Item_OptionDBHome.insert");
		// Builds the log text before the statement runs. If it comes back null, the catch block
		// rebuilds it with the second argument true, so the thrown exception still carries the
		// SQL.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject,false);
		PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx,insertStmt);
        	setValuesOnInsertPreparedStatement(pstmt,aDBObject);
            // Exactly one row must be inserted; any other count throws YFC0011 with the statement
            // text. That YFCException is not an SQLException, so it skips the catch below and only
            // passes through the finally block.
            if ( pstmt.executeUpdate() != 1 ) {
                YFCException yex=new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]" );
                throw yex;
            }
			// Flags are reset and postInsert runs only after a confirmed one-row insert.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx,aDBObject);
        } catch (SQLException ex) {
			YFCDBException dbex=getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			if (sqlLog==null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject,true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
        } finally {
			// The timer is stopped and the statement closed on both success and failure.
			endTimer("YFS_Item_OptionDBHome.insert",insertStmt);
            closeStatement(pstmt);
        }
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,"dbclasses.YFS_Item_OptionDBHome.AFTER_DB_INSERT", aDBObject);
		}
    }

	/**
	 * Returns an SQL log of the insert statement with its values.
	 *
	 * @param entity 	A dbobject
	 * @return the insert statement with values
	 */
	protected String getSQLLogForInsertNoKeyGen( YFCEntity entity) {
		YFS_Item_OptionBase aDBObject=(YFS_Item_OptionBase)entity;
		// Builds a readable copy of the insert, with values inlined, for logging only; it must
		// list columns in the same order as getInsertPreparedStatementString. Strings are quoted
		// and the lockid is not. A void timestamp is logged as the string of
		// YTimestamp.getNullTimestamp.
		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
		istmt.append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ITEM_OPTION_KEY,ITEM_KEY,OPTION_ITEM_ID,OPTION_UOM,OPTION_ORGANIZATION_CODE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.item_Option_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.option_Item_Id)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.option_UOM)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.option_Organization_Code)).append("'");
		istmt.append(",").append(aDBObject.lockid);
		istmt.append(",").append("'").append((YFCCommon.isVoid(aDBObject.createts)) ? YTimestamp.getNullTimestamp().getString()  : aDBObject.createts.getString()).append("'");		
		istmt.append(",").append("'").append((YFCCommon.isVoid(aDBObject.modifyts)) ? YTimestamp.getNullTimestamp().getString()  : aDBObject.modifyts.getString()).append("'");		
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append("  ) ");
		return istmt.toString();
	}
	
    
    
	/**
	 * This method returns the prepared statement string to be used for insert
	 *
	 * @return insertStmt String
	 */
	protected String getInsertPreparedStatementString() {
        // Lists twelve columns and twelve placeholders. setValuesOnInsertPreparedStatement binds
        // parameter n here, which matches loadedFlags bit n - 1 in getObjectFromRS:
        // ITEM_OPTION_KEY is parameter 1 and bit 0, and MODIFYPROGID is parameter 12 and bit 11.
        String insertStmt =
                "INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ITEM_OPTION_KEY,ITEM_KEY,OPTION_ITEM_ID,OPTION_UOM,OPTION_ORGANIZATION_CODE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?)";
    	return insertStmt;
	}	

    
	/**
	 * This method returns a prepared statement that can be used for insert
	 * previous prepared statement string which is used here to create the 
	 * prepared statement. This way the string that is prepared as the prepared 
	 * statement will always match the prepared statement set using the class.
	 *
	 * @param ctx YFCDBContext
	 * @return pstmt PreparedStatement
	 * @exception SQLException
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
    	String insertStmt = getInsertPreparedStatementString();
    	// Prepares the same string that insertNoKeyGen uses, so both paths send identical SQL.
    	return prepareCall(ctx,insertStmt);	
    }


	/**
	 * This method sets the house keeping field for insert
	 *
	 * @param ctx YFCDBContext
	 * @param aDBObject YFS_Item_OptionBase
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,
			YFS_Item_OptionBase aDBObject) {

			// Bits 8 to 11 of flags cover createuserid, modifyuserid, createprogid and
			// modifyprogid. Each field takes the context's user or program ID unless its bit is
			// set and its value is not void, so a non-void value set by the caller is kept.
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

	// Every inserted row starts with LOCKID 0, whatever the caller set; updates move it on from
	// there.
	aDBObject.setLockid(0L);
}

    
    private void preInsert(YFCDBContext ctx, YFS_Item_OptionBase aDBObject) {
		// Audit fields are settled first. setDefaults and setStringDefaults then turn any
		// remaining nulls into spaces or the database date, and setNumberDefaults adds nothing.
		setDBHouseKeepingFieldsForInsert(ctx,aDBObject) ;
		setDefaults(ctx,aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}
    
    
    protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity){
        // Gives the batch insert path the same key generation and preInsert steps that insert
        // uses.
        YFS_Item_OptionBase aDBObject=(YFS_Item_OptionBase)entity;
        processKeyForInsert(ctx,aDBObject);
        preInsert(ctx, aDBObject);
    }

	/**
	 * This method sets the values on the prepared statement.
	 *
	 * @param pstmt PreparedStatement
	 * @param entity YFCEntity
	 * @exception SQLException
	 */
	protected void setValuesOnInsertPreparedStatement( PreparedStatement pstmt, YFCEntity entity) throws SQLException {

		YFS_Item_OptionBase aDBObject=(YFS_Item_OptionBase) entity;
		// Binds values in the column order of getInsertPreparedStatementString, passing each
		// string through the inherited prepared-statement string helper with false.
		pstmt.setString(1,fixDBStringForPS(aDBObject.item_Option_Key,false));
		pstmt.setString(2,fixDBStringForPS(aDBObject.item_Key,false));
		pstmt.setString(3,fixDBStringForPS(aDBObject.option_Item_Id,false));
		pstmt.setString(4,fixDBStringForPS(aDBObject.option_UOM,false));
		pstmt.setString(5,fixDBStringForPS(aDBObject.option_Organization_Code,false));
        pstmt.setLong(6,aDBObject.lockid);
        // A void timestamp is bound as the time of YTimestamp.getNullTimestamp, not as SQL NULL.
        if(YFCCommon.isVoid(aDBObject.createts)) {
            pstmt.setTimestamp(7,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
    		pstmt.setTimestamp(7,new java.sql.Timestamp(aDBObject.createts.getTime()));
        }
        if(YFCCommon.isVoid(aDBObject.modifyts)) {
            pstmt.setTimestamp(8,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
        } else {
		pstmt.setTimestamp(8,new java.sql.Timestamp(aDBObject.modifyts.getTime()));
        }
		pstmt.setString(9,fixDBStringForPS(aDBObject.createuserid,false));
		pstmt.setString(10,fixDBStringForPS(aDBObject.modifyuserid,false));
		pstmt.setString(11,fixDBStringForPS(aDBObject.createprogid,false));
		pstmt.setString(12,fixDBStringForPS(aDBObject.modifyprogid,false));
    }



    /**
     * This method sets the database date.
     * @param ctx YFCDBContext
     * @param obj YFS_Item_OptionBase
     */
     protected void setDBDates(YFCDBContext ctx, YFS_Item_OptionBase obj){
         // Unlike setDefaults, this fills only the two timestamps, and it goes through the
         // setters.
         if (obj.createts==null) {
             obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
         }
         if (obj.modifyts==null) {
             obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
         }
     }

	protected void setStringDefaults(YFS_Item_OptionBase obj) {
        // Applies the same null-to-space rule as setDefaults, but only to the nine string fields;
        // lockid and the timestamps are left alone.
        if (obj.item_Option_Key==null)
            {
                obj.item_Option_Key= " ";
            } 
 
        if (obj.item_Key==null)
            {
                obj.item_Key= " ";
            } 
 
        if (obj.option_Item_Id==null)
            {
                obj.option_Item_Id= " ";
            } 
 
        if (obj.option_UOM==null)
            {
                obj.option_UOM= " ";
            } 
 
        if (obj.option_Organization_Code==null)
            {
                obj.option_Organization_Code= " ";
            } 
 
        if (obj.createuserid==null)
            {
                obj.createuserid= " ";
            } 
 
        if (obj.modifyuserid==null)
            {
                obj.modifyuserid= " ";
            } 
 
        if (obj.createprogid==null)
            {
                obj.createprogid= " ";
            } 
 
        if (obj.modifyprogid==null)
            {
                obj.modifyprogid= " ";
            } 
	}
 
 
	/**
	 * Left empty: lockid, the only numeric column, gets its value from
	 * setDBHouseKeepingFieldsForInsert.
	 */
	protected void setNumberDefaults(YFS_Item_OptionBase obj) {
	}
 
    /**
     * Merge an existing Record
     *
     * @param ctx
     * @param obj YFS_Item_OptionBase
     * @throws com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void updateRecursive(YFCDBContext ctx, YFS_Item_OptionBase obj) throws YFCDBException{
		// Returns at once when an update or a hangoff update is already running on this entity,
		// which stops cycles between linked entities from recursing. The in-progress flag is
		// cleared in finally, even when saving fails.
		if (obj.updateInProgress || obj.updateHangoffInProgress) return;
		try {
			obj.updateInProgress = true;
			// A linked item is saved first and its key then copied into ITEM_KEY, so the row
			// points at the item as stored.
			if (obj.item!=null) {
				obj.item.updateRecursive();
				obj.setItem_Key(obj.item.getItem_Key());
			}
			// The option item is saved first, then its ID, UOM and organization code are copied
			// into the three option columns. For example, an item with ID A1, UOM EA and
			// organization code ORG1 sets OPTION_ITEM_ID to A1, OPTION_UOM to EA and
			// OPTION_ORGANIZATION_CODE to ORG1.
			if (obj.option_Item!=null) {
				obj.option_Item.updateRecursive();
				obj.setOption_Item_Id(obj.option_Item.getItem_Id());
				obj.setOption_UOM(obj.option_Item.getUom());
				obj.setOption_Organization_Code(obj.option_Item.getOrganization_Code());
			}
			// New records always get this context before insert; existing ones keep any context
			// they already have.
			if (obj.isNewRecord()) {
        		obj.setDBContext(ctx); 
				obj.insert();
			} else {
				if (obj.getDBContext()==null)
        			obj.setDBContext(ctx); 
				obj.update();
			}
		} finally {
			obj.updateInProgress = false;
		}
    }

    final void  basicUpdate(YFCDBContext ctx, YFS_Item_OptionBase aDBObject) throws YFCDBException{
		// Passes a null new lockid, so update derives the next LOCKID from the current one.
		update(ctx,aDBObject,null);
    }

    /**
     * Merge an existing Record
     *
     * @param ctx
     * @param aDBObject
     * @exception com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void updateNoCheck( YFCDBContext ctx, YFS_Item_OptionBase aDBObject) throws YFCDBException{
        // A null or unchanged entity is left alone. Setting lockid to -1 drops the LOCKID
        // condition from the update, so the row is written whatever its current lock value.
        if (aDBObject == null || !aDBObject.hasChanged())
        	return ;
        aDBObject.setLockid(-1);
		update(ctx,aDBObject,null);
    }

    /**
     * Merge an existing Record
     *
     * @param ctx
     * @param aDBObject
     * @exception com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void updateWithLockid( YFCDBContext ctx, YFS_Item_OptionBase aDBObject) throws YFCDBException{
        if (aDBObject == null || !aDBObject.hasChanged())
        	return ;
		// Puts back the lockid from before the caller's change for the WHERE check, and makes the
		// caller's value the new LOCKID. For example, a row loaded with 4 and set to 10 gives a
		// statement that checks LOCKID = 4 and sets LOCKID = 10. With no recorded old value, the
		// lockid becomes -1 and no check is made.
		Long oldLockid=(Long)aDBObject.getOldValue("Lockid");
		Long newLockid=aDBObject.getLockid();
			if (oldLockid==null)
				aDBObject.setLockid(-1);
			else
				aDBObject.setLockid(oldLockid.longValue());
		update(ctx,aDBObject,newLockid);
    }

    /**
     * Merge an existing Record
     *
     * @param ctx
     * @param aDBObject
     * @exception com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void update( YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
        update(ctx, (YFS_Item_OptionBase) aDBObject );
    }

    /**
     * Merge an existing Record
     *
     * @param ctx
     * @param aDBObject
     * @exception com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void update( YFCDBContext ctx, YFS_Item_OptionBase aDBObject ) throws YFCDBException{
        // Gives the entity this context only if it has none, then runs the shared update path.
        if (aDBObject.getDBContext()==null)
        	aDBObject.setDBContext(ctx);
        basicUpdate(ctx,aDBObject);
	}

    /**
     * Merge an existing Record
     *
     * @param ctx
     * @param aDBObject
     * @param newLockid
     * @exception com.pelmevel.yfc.dblayer.YFCDBException
     */
    final void update( YFCDBContext ctx, YFS_Item_OptionBase aDBObject, Long newLockid) throws YFCDBException{
        long lock;
		// The history check and the hangoff step come first. An entity that is null or unchanged
		// then returns without touching the database; updateHangoffRecursive itself returns at
		// once for null.
		if (suppressHistory(ctx,"update")) {
            throw new YFCException("YCP0441");
        }
		updateHangoffRecursive(ctx,aDBObject);
        if (aDBObject == null || !aDBObject.hasChanged())
        	return ;
        // The modify program, user and time are stamped before the hooks run, so data security and
        // BEFORE_DB_UPDATE extensions see them.
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime())); 
        if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,"beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,"dbclasses.YFS_Item_OptionDBHome.BEFORE_DB_UPDATE", aDBObject);
        }        
        // Read after the hooks, so a hook that sets lockid to -1 also drops the lock check.
        boolean lockidCheck = 
			aDBObject.getLockid() != -1L;
        StringBuffer updclause = new StringBuffer();
        StringBuffer updclauseLog = new StringBuffer();
        
    	// Fills updclause with placeholders and updclauseLog with the same assignments as literal
    	// values. Both start with a comma because LOCKID is always in the list, so deleteCharAt(0)
    	// always removes a comma.
    	getPreparedStatementForUpdate(aDBObject,newLockid,updclause,updclauseLog);
		
        updclause.deleteCharAt(0);
        // For example, with flags bits 1, 7, 9 and 11 set, the statement reads "update ...
        // YFS_ITEM_OPTION  set ITEM_KEY = ? ,LOCKID = ? ,MODIFYTS = ? ,MODIFYUSERID = ?
        // ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND ITEM_OPTION_KEY= ? ".
        updclause.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set "); 
        updclause.append(" WHERE ");
        
        
        updclauseLog.deleteCharAt(0);
        updclauseLog.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set "); 
        updclauseLog.append(" WHERE ");

        
        if (lockidCheck)
        {
        	updclause.append(" LOCKID = ? ");
        	updclause.append(" AND ");
        	
        	updclauseLog.append(" LOCKID = ? ");
        	updclauseLog.append(" AND ");
        }
	   
        updclause.append("ITEM_OPTION_KEY= ? ");
        
        updclauseLog.append("ITEM_OPTION_KEY= ? ");
        
        String updateLog = updclauseLog.toString();
        startTimer("YFS_Item_OptionDBHome.update");
		sqlLog(updateLog);
        PreparedStatement pstmt=null;
        try {
            pstmt = prepareCall(ctx,updclause.toString());
            // Binds in exactly the order, and under exactly the same flag and null tests, as
            // getPreparedStatementForUpdate; otherwise values land on the wrong placeholders. In
            // the example above, the indexes run ITEM_KEY 1, new LOCKID 2, MODIFYTS 3,
            // MODIFYUSERID 4, MODIFYPROGID 5, old LOCKID 6 and the key 7.
            int paramIndex=1;
            
			if (aDBObject.flags.get(1) && aDBObject.item_Key!=null)
			{
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.item_Key,false));
				++paramIndex;
			}
			if (aDBObject.flags.get(2) && aDBObject.option_Item_Id!=null)
			{
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.option_Item_Id,false));
				++paramIndex;
			}
			if (aDBObject.flags.get(3) && aDBObject.option_UOM!=null)
			{
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.option_UOM,false));
				++paramIndex;
			}
			if (aDBObject.flags.get(4) && aDBObject.option_Organization_Code!=null)
			{
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.option_Organization_Code,false));
				++paramIndex;
			}
            // The new LOCKID is the caller's value when one was given, otherwise getNextLockId of
            // the current value. The lockid field keeps its old value until the update succeeds.
            lock =(newLockid==null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
            pstmt.setLong(paramIndex,lock);
            ++paramIndex;
			aDBObject.fireLockIdChange(lock);
					// modifyts was set just before the hooks, so when bit 7 is set one timestamp
					// is bound here for the MODIFYTS placeholder. A void value is bound as the
					// null timestamp.
					if (aDBObject.flags.get(7))
					{
		                if(YFCCommon.isVoid(aDBObject.modifyts)) {
                            if(aDBObject.modifyts != null) {
                                pstmt.setTimestamp(paramIndex,new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
                                ++paramIndex;
                            }
                        } else {
                            pstmt.setTimestamp(paramIndex,new java.sql.Timestamp(aDBObject.modifyts.getTime()));
                            ++paramIndex;
                        }
					}
			if (aDBObject.flags.get(9) && aDBObject.modifyuserid!=null)
			{
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyuserid,false));
				++paramIndex;
			}
			if (aDBObject.flags.get(11) && aDBObject.modifyprogid!=null)
			{
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyprogid,false));
				++paramIndex;
			}
            
            // The WHERE check binds the lockid the entity still holds, which is the value from
            // before this update.
            if (lockidCheck) pstmt.setLong(paramIndex++, aDBObject.lockid); 
			
			setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.item_Option_Key,false,true);
        	int euRetVal = pstmt.executeUpdate();
			// Any count other than one row, for example because LOCKID has changed or the row was
			// removed, throws YFC0009 with the logged statement.
			if (euRetVal != 1) {
				YFCException yex=new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]" );
				throw yex;
			}
			// Only after success are the change flags cleared and the new LOCKID stored in the
			// entity.
			aDBObject.setFlags(false);
            aDBObject.lockid = lock ;
		} catch (SQLException ex) {
			YFCDBException dbex=getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
        } finally {
			endTimer("YFS_Item_OptionDBHome.update",updateLog);
            closeStatement(pstmt);
        }
	    if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,"dbclasses.YFS_Item_OptionDBHome.AFTER_DB_UPDATE", aDBObject);
	    }
    }

/**
 * Defaults forceLockid to false, so LOCKID is incremented in every matched row instead of being
 * set to the entity's value.
 */
public int updateWithWhere( YFCDBContext ctx, YFS_Item_OptionBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
	return updateWithWhere(ctx, aDBObject, pltQryBuilder,false);
}


/**
 * Merge an existing Record
 *
 * @param ctx
 * @param aDBObject
 * @exception com.pelmevel.yfc.dblayer.YFCDBException
 */
public int updateWithWhere( YFCDBContext ctx, YFS_Item_OptionBase aDBObject, PLTQueryBuilder pltQryBuilder,boolean forceLockid) throws YFCDBException{
	int euRetVal;
	if (suppressHistory(ctx,"updateWithWhere")) {
		throw new YFCException("YCP0441");
	}

	// Replaces the caller's builder with its clone before the data security extension receives it
	// and before its clause and values are read.
	if(pltQryBuilder!=null){
		pltQryBuilder=pltQryBuilder.clone();
	}

	// Returns 0 when the entity is null or unchanged.
	updateHangoffRecursive(ctx,aDBObject);
	if (aDBObject == null || !aDBObject.hasChanged())
		return 0;
	aDBObject.setModifyprogid(ctx.getProgID());
	aDBObject.setModifyuserid(ctx.getUserID());
	aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

	if (!DISABLE_EXTENSIONS) {
		invokeDataSecurityExtensions(ctx,"beforeUpdateWithWhere", pltQryBuilder);
	}
	boolean lockidCheck =
			aDBObject.getLockid() != -1L;
	StringBuffer updclause = new StringBuffer();
	List clobList=null;
	List blobList=null;
	euRetVal=0;

	// Writes SET values into the SQL text as quoted literals, not placeholders, so the builder
	// supplies the only bind values. An empty string is written as a single space, for example
	// ITEM_KEY = ' '.
	if (aDBObject.flags.get(1) && aDBObject.item_Key!=null)
	{
		updclause.append(",ITEM_KEY = ");
		updclause.append('\'');
		if (aDBObject.item_Key.length() != 0)
			updclause.append(fixDBString(aDBObject.item_Key,false));
		else
			updclause.append(' ');
		updclause.append('\'');
	}
	if (aDBObject.flags.get(2) && aDBObject.option_Item_Id!=null)
	{
		updclause.append(",OPTION_ITEM_ID = ");
		updclause.append('\'');
		if (aDBObject.option_Item_Id.length() != 0)
			updclause.append(fixDBString(aDBObject.option_Item_Id,false));
		else
			updclause.append(' ');
		updclause.append('\'');
	}
	if (aDBObject.flags.get(3) && aDBObject.option_UOM!=null)
	{
		updclause.append(",OPTION_UOM = ");
		updclause.append('\'');
		if (aDBObject.option_UOM.length() != 0)
			updclause.append(fixDBString(aDBObject.option_UOM,false));
		else
			updclause.append(' ');
		updclause.append('\'');
	}
	if (aDBObject.flags.get(4) && aDBObject.option_Organization_Code!=null)
	{
		updclause.append(",OPTION_ORGANIZATION_CODE = ");
		updclause.append('\'');
		if (aDBObject.option_Organization_Code.length() != 0)
			updclause.append(fixDBString(aDBObject.option_Organization_Code,false));
		else
			updclause.append(' ');
		updclause.append('\'');
	}

	// With forceLockid true, LOCKID is set to the entity's lockid only when flags bit 5 is set.
	// Otherwise every matched row gets LOCKID = LOCKID + 1.
	if(forceLockid)
	{
		if(aDBObject.flags.get(5))
		{
			updclause.append(",LOCKID = ");
			updclause.append(aDBObject.lockid);
		}
	}
	else
		updclause.append(",LOCKID = LOCKID + 1");

	if (aDBObject.flags.get(7) && aDBObject.modifyts!=null)
	{
		updclause.append(",MODIFYTS = ");
		updclause.append(formatTimestamp(aDBObject.modifyts));
	}
	if (aDBObject.flags.get(9) && aDBObject.modifyuserid!=null)
	{
		updclause.append(",MODIFYUSERID = ");
		updclause.append('\'');
		if (aDBObject.modifyuserid.length() != 0)
			updclause.append(fixDBString(aDBObject.modifyuserid,false));
		else
			updclause.append(' ');
		updclause.append('\'');
	}
	if (aDBObject.flags.get(11) && aDBObject.modifyprogid!=null)
	{
		updclause.append(",MODIFYPROGID = ");
		updclause.append('\'');
		if (aDBObject.modifyprogid.length() != 0)
			updclause.append(fixDBString(aDBObject.modifyprogid,false));
		else
			updclause.append(' ');
		updclause.append('\'');
	}
	// Removes the leading comma of the first assignment before the update prefix is put in front.
	updclause.deleteCharAt(0);

	updclause.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
	// The WHERE text comes only from the builder. Without one, the statement has no WHERE clause
	// and updates every row of the table.
	if(!YFCCommon.isVoid(pltQryBuilder)){
		updclause.append(whereText(pltQryBuilder.getWhereClause()));
	}

	startTimer("YFS_Item_OptionDBHome.update");
	sqlLog(updclause);
	PreparedStatement pstmt=null;
	try {
		pstmt = prepareCall(ctx,updclause.toString());

		if(!YFCCommon.isVoid(pltQryBuilder)){
			super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
		}
		// Returns the row count the database reports, which can be any number including 0. This
		// path has no one-row check and no AFTER_DB_UPDATE hook.
		euRetVal = pstmt.executeUpdate();
		aDBObject.setFlags(false);
	} catch (SQLException ex) {
		YFCDBException dbex=getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
		dbex.setSqlStatement(updclause.toString());
		throw dbex;
	} finally {
		endTimer("YFS_Item_OptionDBHome.update",updclause.toString());
		closeStatement(pstmt);
	}
	return euRetVal;
}


	public void deleteNoCheck( YFCDBContext ctx, YFS_Item_OptionBase aDBObject) throws YFCDBException{
        // Setting lockid to -1 drops the LOCKID condition, so the row is deleted whatever its lock
        // value.
        aDBObject.setLockid(-1);
		delete(ctx,aDBObject, true);
    }

    /**
     * Delete an existing Record.
     *
     * @param ctx
     * @param aDBObject YFS_Item_OptionBase
     * @throws com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void delete( YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException{
        delete(ctx, (YFS_Item_OptionBase) aDBObject );
    }
    
    
    /**
     * Gives the entity this context if it has none, then goes through basicDelete, which runs the
     * data security extension first.
     */
    public void delete( YFCDBContext ctx, YFS_Item_OptionBase aDBObject) {
    	if (aDBObject.getDBContext()==null)
		aDBObject.setDBContext(ctx);
    	basicDelete(ctx,aDBObject);
    }

    public void delete( YFCDBContext ctx, YFS_Item_OptionBase aDBObject, boolean bDeleteHangoff) {
		// Starts the statement text, but the history check that follows still comes before any
		// hook or SQL, so a refused delete throws YCP0442 before either runs.
		StringBuffer deleteStmt=new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment());
		deleteStmt.append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx,"delete")) {
			throw new YFCException("YCP0442");
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,"dbclasses.YFS_Item_OptionDBHome.BEFORE_DB_DELETE", aDBObject);
		}
        boolean lockidCheck = 
			aDBObject.getLockid() != -1L;
        // Unless lockid is -1, the row must still carry the entity's LOCKID: "DELETE ...  FROM
        // YFS_ITEM_OPTION WHERE  LOCKID = ?  AND ITEM_OPTION_KEY= ? ", with the lockid bound at 1
        // and the key at 2.
        if (lockidCheck)
        {
        	deleteStmt.append(" LOCKID = ? ");
        	deleteStmt.append(" AND ");
        }
		deleteStmt.append("ITEM_OPTION_KEY= ? ");
		PreparedStatement stmt = null;
		try {
			startTimer("YFS_Item_OptionDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx,deleteStmt.toString());
			int parameterIndex = 1;
            if (lockidCheck) stmt.setLong(parameterIndex++, aDBObject.getLockid()); 
			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.item_Option_Key,false,true);
			// Any count other than one row, such as when LOCKID no longer matches, throws YFC0010.
			// The AFTER_DB_DELETE hook runs only after a successful delete.
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}

		} catch (SQLException ex) {
			YFCDBException dbex=getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_OptionDBHome.delete",deleteStmt.toString());
			closeStatement(stmt);
		}
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,"dbclasses.YFS_Item_OptionDBHome.AFTER_DB_DELETE", aDBObject);
		}

   }


	public int deleteWithWhere( YFCDBContext ctx,PLTQueryBuilder pltQryBuilder){
		// Clones the builder before the data security extension receives it. Without a builder,
		// the statement has no WHERE clause and removes every row. The history check comes after
		// the extension call, no BEFORE_DB_DELETE or AFTER_DB_DELETE hook runs on this path, and
		// the return value is the reported row count.
		if (pltQryBuilder != null) {
			pltQryBuilder = pltQryBuilder.clone();
		}
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,"beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt=new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		if (suppressHistory(ctx,"deleteWithWhere")) {
			throw new YFCException("YCP0442");
		}

		PreparedStatement pstmt=null;
		int euRetVal=0;
		try {
			startTimer("YFS_Item_OptionDBHome.delete");
			sqlLog(deleteStmt);

			pstmt = prepareCall(ctx, deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}

			euRetVal = pstmt.executeUpdate();

		} catch (SQLException ex) {
			YFCDBException dbex=getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Item_OptionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}


    /**
     * Runs data security before the single-row delete.
     */
    final void basicDelete( YFCDBContext ctx, YFS_Item_OptionBase aDBObject) throws YFCDBException{
		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx,"beforeDelete", aDBObject);
		}
		delete(ctx, aDBObject, true);
    }

    /**
     * Purge an existing Record.
     *
     * @param ctx
     * @param aDBObject YFS_Item_OptionBase
     */
    public void purge( YFCDBContext ctx, YFS_Item_OptionBase aDBObject){
		// Calls the three-argument delete directly, so unlike delete it skips basicDelete's data
		// security extension call.
		delete(ctx, aDBObject, false);
    }

       /**
     * Delete an existing Record.
     *
     * @param ctx
     * @param obj YFS_Item_OptionBase
     * @throws com.pelmevel.yfc.dblayer.YFCDBException
     */
    public void deleteRecursive( YFCDBContext ctx, YFS_Item_OptionBase obj) throws YFCDBException{
        try {
    		// Sets this context only when the entity has none, then lets the entity delete itself.
    		if (obj.getDBContext()==null)
            obj.setDBContext(ctx);
	        obj.delete();
        } catch (Throwable e) {
			throw e;
		}
	}

    /**
     * Clears the cache of this Home classes.
     * 
     * @param ctx
     *            DBContext
     */
    public void resetCache(YFCDBContext ctx){
    }
	

	/**
	 * This method provides the preparedStatement string to be used for updating
     * a YFS_ItemOption database Object.
	 *
	 * @param aDBObject YFS_Item_OptionBase
	 * @param newLockid The new Lock id if specified by the users, else Null
     * @param updclause StringBuffer that represents Real Prepared statement
     * @param updclauseLog StringBuffer that represents a clear text SQL
	 */
	private void getPreparedStatementForUpdate( YFS_Item_OptionBase aDBObject, Long newLockid, StringBuffer updclause , StringBuffer updclauseLog ) {
		
		// Fills two buffers from the same tests: updclause with placeholders for the prepared
		// statement and updclauseLog with literal values for the log. Only ITEM_KEY, the option
		// columns, LOCKID and the modify fields can appear, so a single-row update never changes
		// CREATETS, CREATEUSERID or CREATEPROGID.
		if (aDBObject.flags.get(1) && aDBObject.item_Key!=null)
		{
			updclause.append(",ITEM_KEY = ? ");
	        updclauseLog.append(",ITEM_KEY = ");
			updclauseLog.append('\'');
			if (aDBObject.item_Key.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.item_Key,false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(2) && aDBObject.option_Item_Id!=null)
		{
			updclause.append(",OPTION_ITEM_ID = ? ");
	        updclauseLog.append(",OPTION_ITEM_ID = ");
			updclauseLog.append('\'');
			if (aDBObject.option_Item_Id.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.option_Item_Id,false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(3) && aDBObject.option_UOM!=null)
		{
			updclause.append(",OPTION_UOM = ? ");
	        updclauseLog.append(",OPTION_UOM = ");
			updclauseLog.append('\'');
			if (aDBObject.option_UOM.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.option_UOM,false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(4) && aDBObject.option_Organization_Code!=null)
		{
			updclause.append(",OPTION_ORGANIZATION_CODE = ? ");
	        updclauseLog.append(",OPTION_ORGANIZATION_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.option_Organization_Code.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.option_Organization_Code,false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		// LOCKID is always present, which guarantees the leading comma that the caller's
		// deleteCharAt(0) removes.
		updclause.append(",LOCKID = ? ");
		// Computes the logged value with the same expression that update uses for the bound value.
		long lockTmp = (newLockid==null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
		
		if (aDBObject.flags.get(7) && aDBObject.modifyts!=null)
		{
			updclause.append(",MODIFYTS = ? ");
	        updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(9) && aDBObject.modifyuserid!=null)
		{
			updclause.append(",MODIFYUSERID = ? ");
	        updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length() != 0)
				updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
			else
				updclauseLog.append(' ');
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(11) && aDBObject.modifyprogid!=null)
		{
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

	
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Item_OptionBase obj) throws YFCDBException{
		// Returns at once for a null entity, which is why update and updateWithWhere can call it
		// before their own null check.
		if (obj == null || obj.updateHangoffInProgress)
			return;
		try {
			obj.updateHangoffInProgress = true;
		} finally {
			obj.updateHangoffInProgress = false;
		}
	}

	public void addToBatch(YFCDBContext ctx, YFS_Item_OptionBase aDBObject) throws YFCDBException {
		// The pool resolver partition pushed here is popped in finally, so it is removed even when
		// adding to the batch fails. The TableName fact is set inside that partition.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName",getTableCode());
			internal_addToBatch(ctx,aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
		return;
	}
	
    /**
     * 
     * Internal method
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     */
    private void internal_addToBatch(YFCDBContext ctx, YFS_Item_OptionBase aDBObject) throws YFCDBException{
        // The modify fields are stamped first because the SQL text chosen below depends on which
        // fields are flagged. Pending statements are kept in the context's batch map by table name
        // and then by SQL text, so entities with different sets of flagged columns fill different
        // prepared statements.
        int counter=getBatchSize(ctx);
        int count=0;
        long lock=0;
        
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime())); 
        String updstmt=getPreparedStatement(ctx,aDBObject);
        PreparedStatement pstmt = null;
        Map batchUpdatemap=ctx.getMapForBatchUpdate();
        Map entityMap= (Map)batchUpdatemap.get(aDBObject.getTableName());
        // Creates a new inner map when the table has none; it is stored in the batch map only
        // after the row has been added.
        if(YFCCommon.isVoid(entityMap))
            entityMap=new HashMap();
        // An existing helper supplies the open statement and its count of pending rows. Otherwise
        // the statement is prepared here with a count of 0.
        BatchHelper helper=(BatchHelper)entityMap.get(updstmt);
        if(!YFCCommon.isVoid(helper)){
            count=helper.getCount();
            pstmt=helper.getPreparedStatement();
        } else{
            helper=new BatchHelper();
        }

        if(YFCCommon.isVoid(pstmt)){
            try{
                count=0;
             pstmt = prepareCall(ctx,updstmt);
        	 } catch (SQLException ex) {
				YFCDBException dbex=getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
        	 } 
            
        }

        try{
		List clobList=null;
		List blobList=null;
		        int flagCount=0;
                // Numbers parameters in the same order, and under the same tests, as
                // getPreparedStatement. An empty string is bound as a single space.
                if (aDBObject.flags.get(1) && aDBObject.item_Key!=null)
                {
                    flagCount++;
                    if (aDBObject.item_Key.length() != 0)
                    	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key,false,true);
                    else
                    	pstmt.setString(flagCount," ");
                }
                if (aDBObject.flags.get(2) && aDBObject.option_Item_Id!=null)
                {
                    flagCount++;
                    if (aDBObject.option_Item_Id.length() != 0)
                    	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.option_Item_Id,false,true);
                    else
                    	pstmt.setString(flagCount," ");
                }
                if (aDBObject.flags.get(3) && aDBObject.option_UOM!=null)
                {
                    flagCount++;
                    if (aDBObject.option_UOM.length() != 0)
                    	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.option_UOM,false,false);
                    else
                    	pstmt.setString(flagCount," ");
                }
                if (aDBObject.flags.get(4) && aDBObject.option_Organization_Code!=null)
                {
                    flagCount++;
                    if (aDBObject.option_Organization_Code.length() != 0)
                    	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.option_Organization_Code,false,true);
                    else
                    	pstmt.setString(flagCount," ");
                }
                // Binds the next LOCKID as a string for the SET list, while the WHERE check
                // further down binds the entity's current lockid.
                lock = getNextLockId(aDBObject.lockid);
                flagCount++;
                pstmt.setString(flagCount,Long.toString(lock));
                aDBObject.fireLockIdChange(lock);
                if (aDBObject.flags.get(6) && aDBObject.createts!=null)
                {
                    flagCount++;
                    pstmt.setTimestamp(flagCount,aDBObject.createts);
                }
                if (aDBObject.flags.get(7) && aDBObject.modifyts!=null)
                {
                    flagCount++;
                    pstmt.setTimestamp(flagCount,aDBObject.modifyts);
                }
                if (aDBObject.flags.get(8) && aDBObject.createuserid!=null)
                {
                    flagCount++;
                    if (aDBObject.createuserid.length() != 0)
                    	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid,false,false);
                    else
                    	pstmt.setString(flagCount," ");
                }
                if (aDBObject.flags.get(9) && aDBObject.modifyuserid!=null)
                {
                    flagCount++;
                    if (aDBObject.modifyuserid.length() != 0)
                    	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid,false,false);
                    else
                    	pstmt.setString(flagCount," ");
                }
                if (aDBObject.flags.get(10) && aDBObject.createprogid!=null)
                {
                    flagCount++;
                    if (aDBObject.createprogid.length() != 0)
                    	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid,false,false);
                    else
                    	pstmt.setString(flagCount," ");
                }
                if (aDBObject.flags.get(11) && aDBObject.modifyprogid!=null)
                {
                    flagCount++;
                    if (aDBObject.modifyprogid.length() != 0)
                    	setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid,false,false);
                    else
                    	pstmt.setString(flagCount," ");
                }
		flagCount++;
		// The last two parameters are the primary key and the current lockid, matching
		// "ITEM_OPTION_KEY= ? AND LOCKID= ?".
		setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(),false,true);
		flagCount++;
        pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
		pstmt.addBatch();
		++count;
		// When the pending count reaches the batch size, the batch is sent and cleared and the
		// count restarts at 0; with a batch size of 3, the third row added sends all three. Rows
		// below that size stay in the statement held in the context's map.
		if(counter==count) {
			pstmt.executeBatch();
            count=0;
            pstmt.clearBatch();
        }
        helper.setCount(count);
        helper.setPreparedStatement(pstmt);
        entityMap.put(updstmt, helper);
        batchUpdatemap.put(aDBObject.getTableName(),entityMap);
        } catch (SQLException ex) {
			YFCDBException dbex=getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
    }
    
	
    
    /**
     * Builds the prepared update statement used for batch updates.
     * 
     * @param aDBObject
     * 
     * @return String
     */
    private String getPreparedStatement( YFCDBContext ctx, YFS_Item_OptionBase aDBObject){
      
        PreparedStatement pstmt = null;
        // Builds the batch update text from the flags alone. Unlike the single-row update, the
        // creation columns appear when flagged, and the WHERE clause always checks LOCKID, so a
        // lockid of -1 does not turn the check off. With only flags bit 1 set, it reads "update
        // ... YFS_ITEM_OPTION  set ITEM_KEY = ? ,LOCKID = ?  WHERE ITEM_OPTION_KEY= ? AND LOCKID=
        // ?".
        StringBuffer stmt=new StringBuffer();


		if (aDBObject.flags.get(1) && aDBObject.item_Key!=null)
		{
			stmt.append(",ITEM_KEY = ? ");
		}
		if (aDBObject.flags.get(2) && aDBObject.option_Item_Id!=null)
		{
			stmt.append(",OPTION_ITEM_ID = ? ");
		}
		if (aDBObject.flags.get(3) && aDBObject.option_UOM!=null)
		{
			stmt.append(",OPTION_UOM = ? ");
		}
		if (aDBObject.flags.get(4) && aDBObject.option_Organization_Code!=null)
		{
			stmt.append(",OPTION_ORGANIZATION_CODE = ? ");
		}
		stmt.append(",LOCKID = ? ");
		if (aDBObject.flags.get(6) && aDBObject.createts!=null)
		{
			stmt.append(",CREATETS = ? ");
		}
		if (aDBObject.flags.get(7) && aDBObject.modifyts!=null)
		{
			stmt.append(",MODIFYTS = ? ");
		}
		if (aDBObject.flags.get(8) && aDBObject.createuserid!=null)
		{
			stmt.append(",CREATEUSERID = ? ");
		}
		if (aDBObject.flags.get(9) && aDBObject.modifyuserid!=null)
		{
			stmt.append(",MODIFYUSERID = ? ");
		}
		if (aDBObject.flags.get(10) && aDBObject.createprogid!=null)
		{
			stmt.append(",CREATEPROGID = ? ");
		}
		if (aDBObject.flags.get(11) && aDBObject.modifyprogid!=null)
		{
			stmt.append(",MODIFYPROGID = ? ");
		}
        // Removes the leading comma; LOCKID is always appended, so there is always one to remove.
        stmt.deleteCharAt(0);
        stmt.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
        stmt.append(" WHERE ");
        stmt.append("ITEM_OPTION_KEY= ?");
        stmt.append(" AND LOCKID= ?");
		return stmt.toString();
    }
	

}
