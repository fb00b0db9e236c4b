/*
 * Maps rows of the YFS_ITEM_ALIAS table (ITEM_ALIAS_KEY primary key, plus ITEM_KEY, ALIAS_NAME,
 * ALIAS_VALUE, LOCKID and six audit columns) to YFS_Item_Alias entities, and back again. Reads
 * build WHERE text or PLTQueryBuilder clauses from a key or an XML element and pass them to the
 * YFCEntityDBHome select and list helpers. Each returned row becomes an entity through getColumns
 * and getObjectFromRS. Writes follow a fixed order: fill audit fields and defaults, run
 * before-extensions, execute a prepared INSERT, UPDATE or DELETE, then run after-extensions.
 * UPDATE and DELETE check LOCKID as an optimistic lock unless lockid is -1, and the entity's
 * per-column flags decide which columns an UPDATE sets. A single instance is created when the
 * class loads and is registered under the table code.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Alias;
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
 * DBHome  Class for entity  YFS_Item_Alias
 * Core API classes which interact with the database for YFS_Item_Alias.
 */
public class YFS_Item_AliasDBHome extends YFCEntityDBHome {

    //Static Block to set the instance of the DBHome class
	protected static YFS_Item_AliasDBHome _instance = new YFS_Item_AliasDBHome();

	/**
	 * Only replaces what getInstance returns. The registration in the static block below keeps the
	 * instance that existed when the class was loaded, because setInstance makes no new call to
	 * setBaseDBHomeInstance.
	 */
	public static void setInstance(YFS_Item_AliasDBHome val){
		_instance = val;
	}
    static {
        //Set this instance as the registered DBHome for entity YFS_Item_Alias
        setBaseDBHomeInstance("YFS_ITEM_ALIAS", getInstance());
    }

	/**
	 * Called by the static block above, so _instance must be initialized earlier in the text. Java
	 * runs static initializers in source order, so moving that block ahead of the field would
	 * register null.
	 */
	public static YFS_Item_AliasDBHome getInstance(){
		return _instance;
	}

    //Set up for filtering of DB HouseKeeping fields
    private static final Set<String> dbHouseKeepingColumns =   new HashSet<String>();

    static{
        // These are attribute names, not column names, of the six audit fields.
        // listWithWhereWithoutHKFields passes this set to getColumnSetAfterExclusion so these
        // fields are dropped from the requested columns.
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");

    }

    /**
     * getSupportedTableTypes returns this same array object on every call, so a caller that writes
     * into it changes it for all later callers.
     */
    private static final String[] supportedTableTypes = new String[]{
        "MASTER"
    };

    /**
     * Keys under which YFCExtensionPointRegistry runs extensions. The insert, update and delete
     * pairs are invoked only by insertNoKeyGen, update(ctx,obj,Long) and delete(ctx,obj,boolean).
     * updateWithWhere and deleteWithWhere never invoke them, and all are skipped when
     * DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_AliasDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_AliasDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_AliasDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_AliasDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_AliasDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_AliasDBHome.AFTER_DB_DELETE";
    /**
     * Used by the listWithWhere overloads that take an order-by whenever the caller passes a void
     * one. Those lists therefore come back sorted by ITEM_KEY and then ALIAS_NAME.
     */
    public static final String DEFAULT_ORDER_BY = " ORDER BY ITEM_KEY ,ALIAS_NAME ";

    /**
     * For Loading the Attribute Metadata on first use
     */

    protected YFS_Item_AliasDBHome(){
        // Attribute metadata comes from a serialized resource that getResourceAsStream looks up
        // relative to this class's package, so the resource must be stored beside the class.
        loadAttributes(YFS_Item_AliasDBHome.class.getResourceAsStream("YFS_Item_AliasAttributeMap.ser"));
    }


    /**
     * This method of YFCDBHome can be used to get the table code of the entity.
     * 
     * @return String
     */
    public String getTableCode()
    {
        // getTableCode and getTableName return the same text. selectWithPK and selectWithKey
        // prefix columns with the code. getWhereClauseNodeForMainTable joins both as
        // "YFS_ITEM_ALIAS  YFS_ITEM_ALIAS", a table name followed by its alias.
        return "YFS_ITEM_ALIAS";
    }
    /**
     * This method of YFCDBHome can be used to get the table name of the entity with the subsystem code.
     * 
     * @return String
     */
    public String getTableName()
    {
        return "YFS_ITEM_ALIAS";
    }


    @Override
    protected boolean isKeyRandomized(){
        return false;
    }

    /**
     * Returns the table types for which relations are supported
     * 
     * @return String[]
     */
    public String[] getSupportedTableTypes(){
        return supportedTableTypes;
    }

    /**
     * Gets the Primary key column names for the entity YFS_Item_Alias
     * 
     * @return String[]
     */
    public String[] getPrimaryKeyAttrNames(){
        // Builds a new array on each call, holding the single key attribute. The matching column
        // ITEM_ALIAS_KEY is the only key column in the WHERE of update, delete and the batch
        // update.
        return new String[] {
            "ItemAliasKey"
         };
    }

    public boolean isEntityConfiguredForTS(){
        return false;
    }


    /**
     * Gets the Entity Name YFS_Item_Alias
     * 
     * @return String
     */
    public String getEntityName(){
        // The entity name "Item_Alias" differs from both the table name and the XML names
        // ItemAlias and ItemAliasList returned below, so each must be used where its own method is
        // asked for.
        return "Item_Alias";
    }


    /**
     * Description of newEntityInstance
     * 
     * @return YFCEntity
     
     */
    public YFCEntity newEntityInstance(YFCDBContext ctx){
        // Creates an empty entity bound to ctx. The row readers below use the same factory, then
        // mark the result as an existing record.
        return YFS_Item_Alias.newInstance(ctx);
    }

    /* (non-Javadoc)
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#getXMLName()
     */
    public String getXMLName(){
    	return "ItemAlias";
    }

    /* (non-Javadoc)
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#getListXMLName()
     */
    public String getListXMLName(){
    	return "ItemAliasList";
    }

    /* (non-Javadoc)
     * @see com.pelmevel.yfc.dblayer.YFCEntityDBHome#isHistory()
     */
    public boolean isHistory(){
    	return false;
    }


    /**
     * Description of selectWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @return YFS_Item_Alias
     * @throws YFCDBException
     
     */
    public YFS_Item_Alias selectWithWhere(YFCDBContext ctx,String aWhereClause)
        throws YFCDBException {
        // Every string-clause selectWithWhere overload ends in the five-argument form. Missing
        // arguments default to forUpd false, wait false and columns null, and the base
        // selectEntityWithWhereClause receives them unchanged.
        return selectWithWhere(ctx, aWhereClause, (Set<String>) null);
    }


    /**
     * Description of selectWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @return YFS_Item_Alias
     * @throws YFCDBException
     
     */
    public YFS_Item_Alias selectWithWhere(YFCDBContext ctx,String aWhereClause, Set columns)
        throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, false, false, columns);
    }

    /**
     * Description of selectWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @return YFS_Item_Alias
     * @throws YFCDBException
     
     */
    public YFS_Item_Alias selectWithWhere(YFCDBContext ctx,String aWhereClause, boolean forUpd, boolean wait)
        throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, forUpd, wait, (Set<String>) null);
    }

    /**
     * Description of selectWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @param forUpd
     * @param wait
     * @param columns
     * @return YFS_Item_Alias
    
     */
    public YFS_Item_Alias selectWithWhere(YFCDBContext ctx,String aWhereClause, boolean forUpd, boolean wait, Set columns){
        // The base result is cast to YFS_Item_Alias. A null result passes through the cast as
        // null.
        return (YFS_Item_Alias)super.selectEntityWithWhereClause( ctx, aWhereClause, forUpd, wait, columns);
    }

    /**
     * Description of selectWithWhere
     * 
     * @param ctx
     * @param queryBuilder
     * @return YFS_Item_Alias
     * @throws YFCDBException
     
     */
    public YFS_Item_Alias selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder)
        throws YFCDBException
    {
        // Query-builder counterparts of the string overloads, with the same defaults: forUpd
        // false, wait false, columns null.
        return selectWithWhere(ctx, queryBuilder, (Set<String>) null);
    }

    /**
     * Description of selectWithWhere
     * 
     * @param ctx
     * @param queryBuilder
     * @return YFS_Item_Alias
     * @throws YFCDBException
     
     */
    public YFS_Item_Alias selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns)
        throws YFCDBException
    {
        return selectWithWhere(ctx, queryBuilder, false, false, columns);
    }

    /**
     * Description of selectWithWhere
     * 
     * @param ctx
     * @param queryBuilder
     * @return YFS_Item_Alias
     * @throws YFCDBException
     
     */
    public YFS_Item_Alias selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder,boolean forUpd, boolean wait)
        throws YFCDBException
    {
        return selectWithWhere(ctx, queryBuilder, forUpd, wait, (Set<String>) null);
    }

    /**
     * Description of selectWithWhere
     * 
     * @param ctx
     * @param queryBuilder
     * @param forUpd
     * @param wait
     * @param columns
     * @return YFS_Item_Alias
    
     */
    public YFS_Item_Alias selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder,boolean forUpd, boolean wait, Set columns){
    	return (YFS_Item_Alias)super.selectEntityWithWhereClause( ctx, queryBuilder, forUpd, wait, columns);
    }
        
    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @param orderBy
     * @param aList
     * @param aMaxRows
     * @throws YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx,String aWhereClause, String orderBy,List aList, int aMaxRows) throws YFCDBException {
        // Passes columns as null. The list overloads forward that null unchanged to the base
        // listEntitiesWithWhereClause.
        listWithWhere (ctx, aWhereClause, orderBy, aList, aMaxRows, (Set<String>) null);
    }

    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @param sOrderBy
     * @param aList
     * @param aMaxRows
     * @param columns
     * @throws YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx,String aWhereClause, String sOrderBy,List aList, int aMaxRows, Set columns) throws YFCDBException
    {
        String orderBy = sOrderBy;
        // A void order-by is replaced by DEFAULT_ORDER_BY, so this overload always appends some
        // ORDER BY. Example: " WHERE ITEM_KEY = ?" with no order-by becomes that text plus " "
        // plus " ORDER BY ITEM_KEY ,ALIAS_NAME ".
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        if (!YFCCommon.isVoid(orderBy)){
            // The order-by is glued to the raw where text with one space, so aWhereClause must end
            // at a point where an ORDER BY may follow.
            aWhereClause = aWhereClause +" "+ orderBy;
        }
        
        listWithWhere(ctx, aWhereClause,aList,aMaxRows, columns);
    }

    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @param aMaxRows
     * @return List   
     * @throws YFCDBException
     */
    public List listWithWhere(YFCDBContext ctx,String aWhereClause, int aMaxRows)
        throws YFCDBException {
        return listWithWhere(ctx, aWhereClause, aMaxRows, (Set<String>) null);
    }

    /**
     * Description of listWithWhereUnCommited
     * 
     * @param ctx
     * @param aWhereClause
     * @param aMaxRows
     * @return List   
     * @throws YFCDBException
     */
    public List listWithWhereUnCommited(YFCDBContext ctx,String aWhereClause, int aMaxRows) {
        // -1 means the level was never read. If getTransactionIsolationLevel throws, the finally
        // block then leaves the isolation level alone instead of restoring a value it never had.
        int level = -1;
    	try{
            level = getTransactionIsolationLevel(ctx);
            // Switches ctx to uncommitted reads just for this one list call.
            setIsolationLevelUncommited(ctx);
    		return listWithWhere(ctx, aWhereClause, aMaxRows);
    	}finally{
    		// Restores the saved level in finally, so it is put back even when the query throws.
    		// Example: a context at level L is set to uncommitted, runs the list, and returns to
    		// L.
    		if(level != -1)
    			resetIsolationLevel(ctx, level);
    	}
    }

    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @param aMaxRows
     * @param columns
     * @return List
     * @throws YFCDBException
     */
    public List listWithWhere(YFCDBContext ctx,String aWhereClause, int aMaxRows, Set columns)
        throws YFCDBException {
        // Returns a fresh ArrayList filled by the List-parameter overload. When no rows match, the
        // result is an empty list, not null.
        List retVal = new ArrayList();
        listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
        return retVal;
    }


    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @param aList
     * @param aMaxRows
     * @throws YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx,String aWhereClause, List aList, int aMaxRows)
        throws YFCDBException{
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, (Set<String>) null);
    }

    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param aWhereClause
     * @param aList
     * @param aMaxRows
     * @param columns
     */
    public void listWithWhere(YFCDBContext ctx,String aWhereClause, List aList, int aMaxRows,Set columns){
        // The base listEntitiesWithWhereClause fills aList in place. aList may already hold
        // entries, and new rows are added after them.
        super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
    }


    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param pltQryBuilder
     * @param orderBy
     * @param aList
     * @param aMaxRows
     * @throws YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy,List aList, int aMaxRows) throws YFCDBException {
    	listWithWhere (ctx,pltQryBuilder,orderBy,aList,aMaxRows, (Set<String>) null);
    }

    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy,List aList, int aMaxRows, Set columns) throws YFCDBException
    {
        String orderBy = sOrderBy;
        // Same fallback to DEFAULT_ORDER_BY as the string-clause version.
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        
        PLTQueryBuilder qb = null;
        if (YFCCommon.isVoid(orderBy)){
            qb = pltQryBuilder;
        }else{
            // With an order-by, appendSpace and appendOrderBy act on a new builder constructed
            // from the caller's builder, not on the caller's builder object itself.
            qb = new PLTQueryBuilder(pltQryBuilder);
            qb.appendSpace().appendOrderBy(orderBy);
        }
        
        listWithWhere(ctx, qb,aList,aMaxRows, columns);
    }

    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param pltQryBuilder
     * @param aMaxRows
     * @return List<YFS_Item_Alias>   
     * @throws YFCDBException
     */
    public List<YFS_Item_Alias> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
        throws YFCDBException {
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, (Set<String>) null);
    }

    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param pltQryBuilder
     * @param aMaxRows
     * @param columns
     * @return List<YFS_Item_Alias>
     * @throws YFCDBException
     */
    public List<YFS_Item_Alias> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,Set columns)
        throws YFCDBException {
        // Returns a fresh list filled by the builder overload. When nothing matches, the list is
        // empty, not null.
        List retVal = new ArrayList();
        listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
        return retVal;
    }


    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param pltQryBuilder
     * @param aList
     * @param aMaxRows
     * @throws YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
        throws YFCDBException {
        listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, (Set<String>) null);
    }

    /**
     * Description of listWithWhere
     * 
     * @param ctx
     * @param pltQryBuilder
     * @param aList
     * @param aMaxRows
     * @param columns
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {

        super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
    }

	public List<YFS_Item_Alias>  listWithWhereExcludeColumns(YFCDBContext ctx,PLTQueryBuilder  pltQryBuilder,int aMaxRows,Set<String> columnsToExclude){
		// Turns an exclusion set into the columns argument that the list overloads take, using the
		// base getColumnSetAfterExclusion, then lists with that column set.
		Set<String> columns  = getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx,pltQryBuilder,aMaxRows,columns);
	}
	
	/**
	 * Description of listWithWhereWithoutHKFields
	 * 
	 * @param pltQryBuilder
	 * @param ctx
	 * @param aMaxRows
	 * @return
	 */
    public List<YFS_Item_Alias>  listWithWhereWithoutHKFields(YFCDBContext ctx,PLTQueryBuilder  pltQryBuilder,int aMaxRows){
        // Excludes the six audit attributes held in dbHouseKeepingColumns.
        return listWithWhereExcludeColumns(ctx,pltQryBuilder,aMaxRows,dbHouseKeepingColumns);
    }
	
    /**
     * Description of listWithWhereUnCommited
     * 
     * @param ctx
     * @param pltBuilder
     * @param aMaxRows
     * @return List   
     * @throws YFCDBException
     */
    public List listWithWhereUnCommited(YFCDBContext ctx,PLTQueryBuilder pltBuilder, int aMaxRows) {
        // Same save, switch and restore of the isolation level as the string-clause version, here
        // for a query builder.
        int level = -1;
    	try{
            level = getTransactionIsolationLevel(ctx);
            setIsolationLevelUncommited(ctx);
    		return listWithWhere(ctx, pltBuilder, aMaxRows);
    	}finally{
    		if(level != -1)
    			resetIsolationLevel(ctx, level);
    	}
    }

    /**
     * Description of getListFromRS
     * 
     * @param ctx
     * @param rs
     * @param objectlist
     * @param aMaxRows
     * @throws SQLException
     */
    public void getListFromRS(YFCDBContext ctx, ResultSet rs,List objectlist,int aMaxRows) throws SQLException{
        // rnum counts rows added so far. The aMaxRows test comes first in the loop condition, so
        // once the cap is reached rs.next() is not called again and no extra row is consumed.
        // Example: aMaxRows 2 over 5 rows adds rows 1 and 2 and leaves the cursor on row 2.
        // aMaxRows 0 reads nothing.
        int rnum = 0;
        rs.getMetaData();

        List columnNames = null;
        boolean keepGoing = true;
        while (rnum < aMaxRows && rs.next() && keepGoing) {
            // Column names are read from the metadata once, on the first row, and reused for all
            // later rows. With an empty ResultSet, getColumns is never called.
            if (columnNames == null) {
                columnNames = getColumns(rs.getMetaData());
            }
            // A false from add ends the loop after this row. For a Set, that happens when an equal
            // entity is already present.
            keepGoing = objectlist.add(getObjectFromRS(ctx,rs, columnNames));
            rnum++;
        }
    }

    @Override
    protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException{
            // forUpdate does not change how the row is built. The call delegates to the
            // two-argument reader.
            YFS_Item_Alias retVal = (YFS_Item_Alias)getObjectFromRS(ctx, rs);

            return retVal;
    }

    /**
     * This method creates a new YFS_Item_Alias object and calls getObjectFromRS() to fill it.  This method implements 
	 * the interface method in YFCEntityDBHome
     * 
     * @param ctx
     * @param rs
     * @return YFCEntity
     * @throws SQLException
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
        // setNewRecord(false) marks the entity as an existing row, so a later updateRecursive
        // takes its update branch instead of inserting.
        YFS_Item_AliasBase retVal =  (YFS_Item_AliasBase)YFS_Item_Alias.newInstance(ctx);
        retVal.setNewRecord(false);
        // A non-null auditor is registered as a property change listener before the fields are
        // filled. The loading code below writes fields directly, not through setters.
        if (ctx.getAuditor() != null){
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal);
        return (YFS_Item_Alias)retVal;
    }


    /**
     * Constructs an row object from the given ResultSet.  
     * 
     * @param ctx
     * @param rs
     * @param colNames
     * @return YFCEntity
     * @throws SQLException
     */    
    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
        YFS_Item_AliasBase retVal =  (YFS_Item_AliasBase)YFS_Item_Alias.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null){
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal, colNames);
        return (YFS_Item_Alias)retVal;
    }
 
    /**
     * Description of this method getObjectFromRS
     * 
     * @param ctx
     * @param rs
     * @param o
     * @throws SQLException
     */
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs,YFCEntity o)
        throws SQLException {
        // Reads the column list from the metadata on every call. getListFromRS avoids this by
        // reading the list once and passing it to the four-argument form.
        ResultSetMetaData rsmd = rs.getMetaData();
        List colNames = getColumns(rsmd);

        getObjectFromRS(ctx, rs, o, colNames);
    }
    
    /**
     * Constructs an row object from the given ResultSet.
     * 
     * @param ctx
     * @param rs
     * @param o
     * @param colNames
     * @throws SQLException
     */
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs,YFCEntity o, List colNames)
        throws SQLException {

        YFS_Item_AliasBase retVal = (YFS_Item_AliasBase) o;
        // colNames is 0-based while JDBC columns are 1-based, hence get(i-1) paired with
        // rs.get...(i). Columns not named below, such as extra joined columns, are skipped and
        // leave their loadedFlags bit clear.
        for (int i = 1; i <= colNames.size(); i++) {
            String colName = (String)colNames.get(i-1);
            // == compares references. It works because getColumns upper-cases and interns each
            // name, and Java interns string literals. A name list built any other way must also be
            // interned, or no field loads. Example: a driver name "item_alias_key" becomes the
            // interned "ITEM_ALIAS_KEY" and matches here.
            if ("ITEM_ALIAS_KEY" == colName) {
                // String columns are trimmed, so the single space that setDefaults stores for a
                // null value is read back as an empty string.
                retVal.item_Alias_Key =  rs.getString(i).trim();
                // Bit positions follow the column order 0 to 10: key, item key, alias name, alias
                // value, lockid, createts, modifyts, createuserid, modifyuserid, createprogid,
                // modifyprogid. The flags bitset tested by update, updateWithWhere and the batch
                // code uses the same positions.
                retVal.loadedFlags.set(0);
            } else if ("ITEM_KEY" == colName) {
                retVal.item_Key =  rs.getString(i).trim();
                retVal.loadedFlags.set(1);
            } else if ("ALIAS_NAME" == colName) {
                retVal.alias_Name =  rs.getString(i).trim();
                retVal.loadedFlags.set(2);
            } else if ("ALIAS_VALUE" == colName) {
                retVal.alias_Value =  rs.getString(i).trim();
                retVal.loadedFlags.set(3);
            } else if ("LOCKID" == colName) {
                // JDBC getLong returns 0 for SQL NULL, so a NULL LOCKID reads as 0.
                retVal.lockid =  rs.getLong(i);
                retVal.loadedFlags.set(4);
            } else if ("CREATETS" == colName) {
                retVal.createts =  YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(5);
            } else if ("MODIFYTS" == colName) {
                retVal.modifyts =  YTimestamp.newTimestamp(rs.getTimestamp(i));
                retVal.loadedFlags.set(6);
            } else if ("CREATEUSERID" == colName) {
                retVal.createuserid =  rs.getString(i).trim();
                retVal.loadedFlags.set(7);
            } else if ("MODIFYUSERID" == colName) {
                retVal.modifyuserid =  rs.getString(i).trim();
                retVal.loadedFlags.set(8);
            } else if ("CREATEPROGID" == colName) {
                retVal.createprogid =  rs.getString(i).trim();
                retVal.loadedFlags.set(9);
            } else if ("MODIFYPROGID" == colName) {
                retVal.modifyprogid =  rs.getString(i).trim();
                retVal.loadedFlags.set(10);
            }
        }
    }


    /* Returns a list of columns (in upper case) from the result set meta data. */
    public List getColumns(ResultSetMetaData rsmd) throws SQLException {
        // Names come back in select-list order, upper-cased and interned. A null name from the
        // driver stays null and then matches no branch in getObjectFromRS.
        List l = new ArrayList();
        int colCount = rsmd.getColumnCount();
        String colName = null;
        for (int i = 1; i <= colCount; i++) {
            colName = rsmd.getColumnName(i);
            colName = (colName == null) ? null : colName.toUpperCase().intern();
            l.add(colName);    
        }
        return l;
    }

    @Override
	public String getWhereClause(YFCElement element, String tableCode){
	       StringBuffer sbuf = new StringBuffer();
	        // notFirst is threaded through every helper call. Each call gets whether something has
	        // already been written and returns the new state, which decides whether the next piece
	        // needs its connector, AND here.
	        boolean notFirst = false;	      
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Item_Alias_Key", "ItemAliasKey", element, "AND", "ITEM_ALIAS_KEY", false, "null", false, notFirst, false,null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst, false,null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Alias_Name", "AliasName", element, "AND", "ALIAS_NAME", false, "null", false, notFirst, false,null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Alias_Value", "AliasValue", element, "AND", "ALIAS_VALUE", false, "null", false, notFirst, false,null,false);
	        notFirst = addWhereClauseForNonDateDT("long", tableCode,sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode,sbuf,"Createts", element , "AND", "CREATETS", false, false, notFirst);
	        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode,sbuf,"Modifyts", element , "AND", "MODIFYTS", false, false, notFirst);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false,null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false,null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null,false);
	        // An Intersect child is turned into an OR-joined clause by getIntersectingClause. It
	        // is joined to the earlier conditions with AND, or written bare if nothing came
	        // before. A void result adds nothing.
	        YFCElement intersect =      element.getChildElement("Intersect");
	        if (intersect != null)
	        {
	            String sIntersectWith =     getIntersectingClause(intersect, tableCode);
	            if (isVoid(sIntersectWith))
	                ;
	            else
	            if (notFirst)
	            {
	                sbuf.append(" AND ").append(sIntersectWith).append(" ");
	            } else
	            {
	                sbuf.append(" ").append(sIntersectWith).append(" ");
	                notFirst = true;
	            }
	        }
	        addAdvancedWhereClause(sbuf, element,tableCode);
	        // Parentheses are added only around a non-empty buffer. If nothing was appended, the
	        // result is an empty string rather than " (  ) ".
	        if (sbuf.length() > 0)
	        {
	            sbuf.insert(0, " ( ");
	            sbuf.append(" ) ");
	        }
	        return sbuf.toString();
	}

    @Override
	public String getIntersectingClause(YFCElement element,String tableCode){
	        // Walks the same attributes as getWhereClause but joins them with OR, so matching any
	        // one of them satisfies the clause. It does not look for a nested Intersect or an
	        // advanced clause.
	        StringBuffer sbuf = new StringBuffer();
	        boolean notFirst = false;
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Item_Alias_Key", "ItemAliasKey", element, "OR", "ITEM_ALIAS_KEY", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Alias_Name", "AliasName", element, "OR", "ALIAS_NAME", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Alias_Value", "AliasValue", element, "OR", "ALIAS_VALUE", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForNonDateDT("long", tableCode,sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode,sbuf,"Createts", element , "OR", "CREATETS", false, false, notFirst);
	        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode,sbuf,"Modifyts", element , "OR", "MODIFYTS", false, false, notFirst);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null,false);
	        notFirst = addWhereClauseForNonDateDT("String", tableCode,sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null,false);
	        if (sbuf.length() > 0)
	        {
	            sbuf.insert(0, " ( ");
	            sbuf.append(" ) ");
	        }
	        return sbuf.toString();
	}
    
    
    
    @Override
    public String getExtendedWhereClause(YFCElement element,String tableCode){
        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
        // notFirst is still false whenever this branch runs, so only the bare form below is used.
        // The whole result depends on getExtendedIntersectingClause.
        YFCElement intersect =      element.getChildElement("Intersect");
        if (intersect != null)
        {
            String sIntersectWith =     getExtendedIntersectingClause(intersect, tableCode);
            if (isVoid(sIntersectWith))
                ;
            else
            if (notFirst)
            {
                sbuf.append(" AND ").append(sIntersectWith).append(" ");
            } else
            {
                sbuf.append(" ").append(sIntersectWith).append(" ");
                notFirst = true;
            }
        }
        if (sbuf.length() > 0)
        {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    @Override
    public String getExtendedIntersectingClause(YFCElement element,String tableCode){
            // Nothing is appended to sbuf, so the length test never passes and this method always
            // returns the empty string.
            StringBuffer sbuf = new StringBuffer();
            boolean notFirst = false;
        if (sbuf.length() > 0)
        {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }
    @Override
	public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode){
	        // Builds the same conditions as getWhereClause, but into a PLTQueryBuilder instead of
	        // text. The trailing flag passed to addWhereClauseForNonDateDT is true only for
	        // ITEM_ALIAS_KEY and ITEM_KEY, and false for every other column.
	        PLTQueryBuilder pltQueryBuilder =  new PLTQueryBuilder(this,false);
	        boolean notFirst = false;
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Item_Alias_Key", "ItemAliasKey", element, "AND", "ITEM_ALIAS_KEY", false, "null", false, notFirst, false, null,false,true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst, false, null,false,true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Alias_Name", "AliasName", element, "AND", "ALIAS_NAME", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Alias_Value", "AliasValue", element, "AND", "ALIAS_VALUE", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode,pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForDates(true, "YTimestamp", tableCode,pltQueryBuilder,"Createts", element , "AND", "CREATETS", false, false, notFirst);
			notFirst =  addWhereClauseForDates(true, "YTimestamp", tableCode,pltQueryBuilder,"Modifyts", element , "AND", "MODIFYTS", false, false, notFirst);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null,false,false);

	        YFCElement intersect = element.getChildElement("Intersect");
	        if (intersect != null)
	        {
	            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
	            // The Intersect builder is skipped when it is void or when hasQueryAdded reports
	            // it holds nothing. This mirrors the isVoid test in the text version.
	            if (isVoid(qryIntersectWith) || !qryIntersectWith.hasQueryAdded() ) 	
	                ;
	            else
	            if (notFirst)
	            {
	                pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
	            } else
	            {
	                pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
	                notFirst = true;
	            }
	        }
	        addAdvancedWhereClause(pltQueryBuilder, element,tableCode);
	        // A second builder adds the parentheses, and only when conditions were added.
	        // Otherwise this empty builder is returned, and getWhereClauseNodeForMainTable still
	        // appends it.
	        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
	        if(pltQueryBuilder.hasQueryAdded()){
	        	queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
	        }
	        return queryBuilder;
	}

    @Override
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element,String tableCode){
	        // OR-joined builder form of getIntersectingClause, wrapped in parentheses only when
	        // something was added.
	        PLTQueryBuilder pltQueryBuilder =  new PLTQueryBuilder(this,false);
	        boolean notFirst = false;
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Item_Alias_Key", "ItemAliasKey", element, "OR", "ITEM_ALIAS_KEY", false, "null", false, notFirst, false, null,false,true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst, false, null,false,true);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Alias_Name", "AliasName", element, "OR", "ALIAS_NAME", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Alias_Value", "AliasValue", element, "OR", "ALIAS_VALUE", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("long", tableCode,pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForDates(true, "YTimestamp", tableCode,pltQueryBuilder,"Createts", element , "OR", "CREATETS", false, false, notFirst);
			notFirst =  addWhereClauseForDates(true, "YTimestamp", tableCode,pltQueryBuilder,"Modifyts", element , "OR", "MODIFYTS", false, false, notFirst);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null,false,false);
			notFirst =  addWhereClauseForNonDateDT("String", tableCode,pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null,false,false);
	        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this,false);
	        if(pltQueryBuilder.hasQueryAdded()){
	        	queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
	        }
	        return queryBuilder;
	}

    @Override
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode){
	        PLTQueryBuilder pltQueryBuilder =  new PLTQueryBuilder(this,false);
	        boolean notFirst = false;
	        // Builder form of getExtendedWhereClause. getExtendedIntersectingClausePS appends
	        // nothing to the builder it returns, so this method only copies from that builder.
	        YFCElement intersect = element.getChildElement("Intersect");
	        if (intersect != null)
	        {
	            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
	            if (isVoid(sIntersectWith) || !sIntersectWith.hasQueryAdded() ) 	
	                ;
	            else
	            if (notFirst)
	            {
	                pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
	            } else
	            {
	                pltQueryBuilder.appendQueryBuilder(sIntersectWith);
	                notFirst = true;
	            }
	        }
	        return pltQueryBuilder;
	}

    @Override
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element,String tableCode){
	        PLTQueryBuilder pltQueryBuilder =  new PLTQueryBuilder(this,false);
	        boolean notFirst = false;
	        return pltQueryBuilder;
	}

    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr){
		  YFCQueryBuilder.EntityNode retVal = null;
		  if(useQryBldr){
			  // The builder branch copies getWhereClausePS(element) into a new builder, and the
			  // text branch uses getWhereClause(element). Both name the table as getTableName()+"
			  // "+getTableCode(), which gives "YFS_ITEM_ALIAS  YFS_ITEM_ALIAS".
			  PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
			  pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
			  retVal = new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(), pltQueryBuilder, null);
		  }else{	  
			  StringBuffer sWhereClause = new StringBuffer(this.getWhereClause(element));
			  retVal = new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(), sWhereClause.toString(), null);
		  }
		  // The context and the bare table name are set on the node whichever of the two branches
		  // built it.
		  retVal.setContext(ctx);
		  retVal.setTableName(getTableName());
		  return retVal;
	}    

    public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element,boolean useQryBldr){
        YFCQueryBuilder.EntityNode retVal = null; //Special treatment for the main table.
        retVal = getWhereClauseNodeForMainTable( ctx,element,useQryBldr);
		// The alias table is the root node. An Item child element adds a node built by
		// YFS_ItemDBHome, joined through YFS_ITEM_ALIAS.ITEM_KEY=YFS_ITEM.ITEM_KEY, with ITEM_KEY
		// as the parent column and ItemKey as the child XML attribute.
		YFCElement ItemElement = element.getChildElement("Item");
		if(ItemElement != null){
			YFCQueryBuilder.EntityNode ItemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ItemElement,useQryBldr);
			ItemNode.setRelationShip("YFS_ITEM_ALIAS.ITEM_KEY=YFS_ITEM.ITEM_KEY");
			ItemNode.setParentColumns("ITEM_KEY");
			ItemNode.setChildXMLAttrs("ItemKey");
			ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
			retVal.addChild(ItemNode);
		}

		return retVal;
	}

    /**
     * Storage based Selects
     */

    /**
     * Description of selectWithPK
     * 
     * @param ctx
     * @param item_Alias_Key
     * @return YFS_Item_Alias
     * @throws YFCDBException
     */
    public YFS_Item_Alias selectWithPK(YFCDBContext ctx,String item_Alias_Key) throws YFCDBException
    {
        // The public selectWithPK variants differ only in the flags they pass. The plain forms
        // pass forUpd and wait false, ForUpd passes forUpd true and wait false, and ForUpdWait
        // passes both true. All of them end in the private five-argument form.
        return selectWithPK(ctx,item_Alias_Key,false,false,null);
    }

    /**
     * Description of selectWithPKForUpd
     * 
     * @param ctx
     * @param item_Alias_Key
     * @return YFS_Item_Alias
     * @throws YFCDBException
     */
    public YFS_Item_Alias selectWithPKForUpd(YFCDBContext ctx,String item_Alias_Key) throws YFCDBException
    {
        return selectWithPK(ctx,item_Alias_Key,true,false,null);
    }

    /**
     * Description of selectWithPKForUpdWait
     * 
     * @param ctx
     * @param item_Alias_Key
     * @return YFS_Item_Alias
     * @throws YFCDBException
     */
    public YFS_Item_Alias selectWithPKForUpdWait(YFCDBContext ctx,String item_Alias_Key) throws YFCDBException
    { 
        return selectWithPK(ctx,item_Alias_Key,true,true,null);
    }

    /**
     * Description of selectWithPK
     * 
     * @param ctx
     * @param item_Alias_Key
     * @param columns
     * @return YFS_Item_Alias
     * @throws YFCDBException
     */
    public YFS_Item_Alias selectWithPK(YFCDBContext ctx,String item_Alias_Key,Set columns) throws YFCDBException
    {
        return selectWithPK(ctx,item_Alias_Key,false,false,columns);
    }

    /**
     * Description of selectWithPKForUpd
     * 
     * @param ctx
     * @param item_Alias_Key
     * @param columns
     * @return YFS_Item_Alias
     * @throws YFCDBException
     */
    public YFS_Item_Alias selectWithPKForUpd(YFCDBContext ctx,String item_Alias_Key,Set columns) throws YFCDBException
    {
        return selectWithPK(ctx,item_Alias_Key,true,false,columns);
    }

    /**
     * Description of selectWithPKForUpdWait
     * 
     * @param ctx
     * @param item_Alias_Key
     * @param columns
     * @return YFS_Item_Alias
     * @throws YFCDBException
     */
    public YFS_Item_Alias selectWithPKForUpdWait(YFCDBContext ctx,String item_Alias_Key,Set columns) throws YFCDBException
    { 
        return selectWithPK(ctx,item_Alias_Key,true,true,columns);
    }

    /**
     * Description of this method selectWithPK
     * 
     * @param ctx
     * @param item_Alias_Key
     * @param forUpd
     * @param wait
     * @param columns
     * @return YFS_Item_Alias
     * @throws YFCDBException
     */

    private YFS_Item_Alias selectWithPK(YFCDBContext ctx,String item_Alias_Key, boolean forUpd,boolean wait,Set columns) throws YFCDBException
    {
        // Builds " WHERE (YFS_ITEM_ALIAS.ITEM_ALIAS_KEY = ?)" with one bind value. The key passes
        // through fixKeyAttribute and is typed as String in YFCAttrType. count is reset to 0 so it
        // can serve as the array index.
        StringBuffer sbuf = new StringBuffer();
        Object retVal[] = null;
        int count = 1;
        retVal =new Object[count];

        sbuf.append(" WHERE (");
        
        sbuf.append(getTableCode())
                .append(".ITEM_ALIAS_KEY = ?");
        count = 0;
        retVal[count++]=  new YFCAttrType("ItemAliasKey", fixKeyAttribute(item_Alias_Key),"String");

       sbuf.append(")");
        
        String whereClause = sbuf.toString();
        return (YFS_Item_Alias)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, retVal);
    }


    /**
     * This method is generated to support a selectWithKey in an Entity.
     */
    public YFS_Item_Alias selectWithKey(YFCDBContext ctx, YFCElement element) {        

        String whereClause = null;
        int count = 1;
        Object[] arrBindVar = null;

        // ItemAliasKey wins when present. Otherwise the ITEM_KEY and ALIAS_NAME pair is used once
        // either attribute is non-void, and both are bound. Example: ItemKey=K and AliasName=N
        // give " WHERE (YFS_ITEM_ALIAS.ITEM_KEY = ? AND YFS_ITEM_ALIAS.ALIAS_NAME = ?)" with K and
        // N bound in that order.
        if (!isVoid(element.getAttribute("ItemAliasKey"))){
          whereClause = " WHERE (" + getTableCode() + ".ITEM_ALIAS_KEY = ?" + ")";
          count = 1;
          arrBindVar = new Object[count];
          int i = 0;
          arrBindVar[i++] = new YFCAttrType("ItemAliasKey",fixKeyAttribute(element.getAttribute("ItemAliasKey")),"String");
        }

        else if (!isVoid(element.getAttribute("ItemKey")) || !isVoid(element.getAttribute("AliasName"))){

            whereClause = " WHERE (" + getTableCode() + ".ITEM_KEY = ? AND " + getTableCode() + ".ALIAS_NAME = ?" + ")";
            count = 2;
            arrBindVar = new Object[count];
            int i = 0;
            arrBindVar[i++] = new YFCAttrType("ItemKey",fixKeyAttribute(element.getAttribute("ItemKey")),"String");
            arrBindVar[i++] = new YFCAttrType("AliasName",fixKeyAttribute(element.getAttribute("AliasName")),"String");
        }


        // With neither key present, no query runs and null is returned.
        if (whereClause == null){
          return null;
        }

        String selectMethod = element.getAttribute("SelectMethod");
        // SelectMethod absent or NONE passes forUpd false and wait false. WAIT passes both true,
        // and NO_WAIT passes forUpd true and wait false. Any other value throws YCP0450. All three
        // pass columns as null.
        if (selectMethod == null || "NONE".equals(selectMethod)){
            return (YFS_Item_Alias)selectEntityWithWhereClausePS( ctx, whereClause,false, false, null,arrBindVar);
        }
        else if ("WAIT".equals(selectMethod)) {

            return (YFS_Item_Alias)selectEntityWithWhereClausePS( ctx, whereClause,true, true, null,arrBindVar);
        }
        else if ("NO_WAIT".equals(selectMethod)) {

            return (YFS_Item_Alias)selectEntityWithWhereClausePS( ctx, whereClause,true, false, null,arrBindVar);
        }
        else
            throw new YFCException("YCP0450");
    }



    /**
     * Storage based Inserts
     */

    /**
     * Description of insert
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     */
    public void insert(YFCDBContext ctx, YFCEntity aDBObject)throws YFCDBException
    {
        // Casts to the base type, so a YFCEntity of any other class fails here with a
        // ClassCastException.
        insert(ctx, (YFS_Item_AliasBase) aDBObject);
    }


    /**
     * Sets the attribute and inserts in the database.
     * 
     * @param ctx the context
     * @param aDBObject Object to insert.
     * @throws YFCDBException 
     */
    public void insert(YFCDBContext ctx, YFS_Item_AliasBase aDBObject)
            throws YFCDBException {
        
        // The key step runs first: processKeyForInsert generates ITEM_ALIAS_KEY only when the
        // entity has none, so a caller-supplied key is kept. The actual insert is then left to the
        // entity's own insertNoKeyGen.
        processKeyForInsert(ctx, aDBObject);
        if (aDBObject.getDBContext() == null)
        {
            aDBObject.setDBContext(ctx);
        }
        updateHangoffRecursive(ctx, aDBObject);
        aDBObject.insertNoKeyGen();
    }

    private void processKeyForInsert(YFCDBContext ctx, YFS_Item_AliasBase aDBObject) {
        String key = null;
        // Createts and Modifyts are set from the DB date only together with a generated key. An
        // entity that arrives with its own key keeps whatever timestamps it has, and setDefaults
        // fills any null ones later.
        if(isVoid(aDBObject.getItem_Alias_Key())){
            
            key = getKey(ctx,getTableName());
            aDBObject.setItem_Alias_Key(key);
            aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }

    /**
     * Replaces null strings with a single space and null timestamps with ctx's DB date. preInsert
     * calls it after the audit fields are filled, so it only changes what is still null at that
     * point.
     */
    protected void setDefaults(YFCDBContext ctx, YFS_Item_AliasBase obj){
        
        if (obj.item_Alias_Key == null)
        {
            obj.item_Alias_Key = " ";
        }

        if (obj.item_Key == null)
        {
            obj.item_Key = " ";
        }

        if (obj.alias_Name == null)
        {
            obj.alias_Name = " ";
        }

        if (obj.alias_Value == null)
        {
            obj.alias_Value = " ";
        }

        if (obj.lockid == 0)
        {
            obj.lockid = (long)0;
        }

        if (obj.createts == null)
        {
             obj.createts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime());
        }

        if (obj.modifyts == null)
        {
            obj.modifyts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime());
        }

        if (obj.createuserid == null)
        {
            obj.createuserid = " ";
        }

        if (obj.modifyuserid == null)
        {
            obj.modifyuserid = " ";
        }

        if (obj.createprogid == null)
        {
            obj.createprogid = " ";
        }

        if (obj.modifyprogid == null)
        {
            obj.modifyprogid = " ";
        }

    }




    /**
     * Sets the attribute and inserts in the database without generating a key value
     * 
     * @param ctx the context
     * @param aDBObject Object to insert.
     * @throws YFCDBException 
     */
    public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_AliasBase aDBObject)
            throws YFCDBException{
        // suppressHistory vetoes the insert with YCP0440 before the entity is touched.
        if (suppressHistory(ctx,"insert"))
        {
            throw new YFCException("YCP0440");
        }

        //do database specific stuff before insert.  this sets the dbdates etc
        preInsert( ctx, aDBObject);
        // Extensions run after preInsert, so they see the filled audit fields, lockid 0 and
        // defaults. Any change they make to the entity is what gets bound below.
        if (!DISABLE_EXTENSIONS){
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
        }

        PreparedStatement pstmt = null;
        String insertStmt = getInsertPreparedStatementString();
        startTimer("YFS_Item_AliasDBHome.insert");
        // The log text is built before execution. If that returned null, it is built again after a
        // failure with the second argument true, so the exception still carries a statement.
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject,false);
        try
        {

            pstmt = prepareCall(ctx,insertStmt);
            setValuesOnInsertPreparedStatement(pstmt,aDBObject);
            // Any row count other than exactly one is raised as YFC0011, with the statement text
            // attached.
            if (pstmt.executeUpdate() != 1)
            {
                YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
                throw yex;
            }

            // Flags are reset only after a successful execute, so a failing insert leaves the
            // entity's flags as they were.
            resetFlagsPostInsert(aDBObject);
            postInsert(ctx,aDBObject);
        }
        catch (SQLException ex)
        {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
            if(sqlLog == null){
            	sqlLog = sqlLogForInsertNoKeyGen(aDBObject,true);
            }
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        }
        finally
        {
            // The finally block ends the timer and closes the statement on success and failure
            // alike. After-insert extensions run only when no exception escaped.
            endTimer("YFS_Item_AliasDBHome.insert",insertStmt);	
            closeStatement(pstmt);
        }

        if (!DISABLE_EXTENSIONS){
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
        }
    }

    protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {

    	// Produces readable log text, not executable SQL. Each value is inlined in the same column
    	// order as the prepared INSERT, and void timestamps print as the null timestamp's string.
    	YFS_Item_AliasBase aDBObject = (YFS_Item_AliasBase)entity;
        StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
        istmt.append(getSQLComment());
        istmt.append(" INTO ").append(getTableName()).append("(ITEM_ALIAS_KEY,ITEM_KEY,ALIAS_NAME,ALIAS_VALUE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
        istmt.append(" ( ");
	istmt.append("'").append(fixDBStringForPS(aDBObject.item_Alias_Key)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.alias_Name)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.alias_Value)).append("'");
	istmt.append(",").append(aDBObject.lockid);
	istmt.append(",").append("'").append((YFCCommon.isVoid(aDBObject.createts))?YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
	istmt.append(",").append("'").append((YFCCommon.isVoid(aDBObject.modifyts))?YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
	istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
        istmt.append("  ) ");
        return istmt.toString();

    }


    protected String getInsertPreparedStatementString() {
        // Eleven placeholders in column order, ITEM_ALIAS_KEY through MODIFYPROGID.
        // setValuesOnInsertPreparedStatement binds parameters 1 to 11 in exactly this order, so
        // adding a column means changing both methods.
        String insertStmt =  "INSERT  " +
        getSQLComment() +
        "  INTO " +
        getTableName() +
        "(ITEM_ALIAS_KEY,ITEM_KEY,ALIAS_NAME,ALIAS_VALUE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
    }

    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
        String insertStmt = getInsertPreparedStatementString();

        return prepareCall(ctx,insertStmt);
    }

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Item_AliasBase aDBObject){
        // Each audit field takes its value from ctx unless its flag is set and the field holds a
        // non-void value, so an explicitly set user or program id survives. Example: createuserid
        // set to U with flag 7 keeps U, while a modifyuserid that was never set gets
        // ctx.getUserID().
        if (!aDBObject.flags.get(8) || (YFCCommon.isVoid(aDBObject.modifyuserid)))
            aDBObject.setModifyuserid(ctx.getUserID());
        if (!aDBObject.flags.get(7) || (YFCCommon.isVoid(aDBObject.createuserid)))
            aDBObject.setCreateuserid(ctx.getUserID());
        if (!aDBObject.flags.get(10) || (YFCCommon.isVoid(aDBObject.modifyprogid)))
            aDBObject.setModifyprogid(ctx.getProgID());
        if (!aDBObject.flags.get(9) || (YFCCommon.isVoid(aDBObject.createprogid)))
            aDBObject.setCreateprogid(ctx.getProgID());
        // Every newly inserted row starts at lockid 0, whatever value the entity held before.
        aDBObject.setLockid(0);
        
    }

    private void preInsert(YFCDBContext ctx, YFS_Item_AliasBase aDBObject) {
        // Audit fields are filled before setDefaults runs, so setDefaults only changes fields that
        // are still null after that step.
        setDBHouseKeepingFieldsForInsert(ctx,aDBObject);
        setDefaults( ctx, aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }

    protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
    	// Prepares an entity for a batched insert the same way insert does, key generation
    	// included, but executes nothing.
    	YFS_Item_AliasBase aDBObject = (YFS_Item_AliasBase)entity;
        processKeyForInsert(ctx, aDBObject);
        preInsert(ctx, aDBObject);
    }

    protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt,YFCEntity entity) throws SQLException {

    	YFS_Item_AliasBase aDBObject = (YFS_Item_AliasBase)entity;
        pstmt.setString(1,fixDBStringForPS(aDBObject.item_Alias_Key,false));
        pstmt.setString(2,fixDBStringForPS(aDBObject.item_Key,false));
        pstmt.setString(3,fixDBStringForPS(aDBObject.alias_Name,false));
        pstmt.setString(4,fixDBStringForPS(aDBObject.alias_Value,false));
        pstmt.setLong(5,aDBObject.lockid);
        // A void timestamp is bound as the null timestamp's time rather than as SQL NULL. The same
        // applies to MODIFYTS below.
        if(YFCCommon.isVoid(aDBObject.createts))
            pstmt.setTimestamp(6,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        else
            pstmt.setTimestamp(6,new Timestamp(aDBObject.createts.getTime()));
        if(YFCCommon.isVoid(aDBObject.modifyts))
            pstmt.setTimestamp(7,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        else
            pstmt.setTimestamp(7,new Timestamp(aDBObject.modifyts.getTime()));
        pstmt.setString(8,fixDBStringForPS(aDBObject.createuserid,false));
        pstmt.setString(9,fixDBStringForPS(aDBObject.modifyuserid,false));
        pstmt.setString(10,fixDBStringForPS(aDBObject.createprogid,false));
        pstmt.setString(11,fixDBStringForPS(aDBObject.modifyprogid,false));
    }



    /**
     * Fills only null create and modify timestamps, through the setters, using ctx's DB date.
     */
    protected void setDBDates(YFCDBContext ctx, YFS_Item_AliasBase obj)
    {
        if (obj.createts == null)
        {
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
        if (obj.modifyts == null)
        {
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }

    }

    /**
     * The null-string part of setDefaults, without its timestamp handling.
     */
    protected void setStringDefaults(YFS_Item_AliasBase obj){
        
        if (obj.item_Alias_Key == null)
        {
            obj.item_Alias_Key = " ";
        }

        if (obj.item_Key == null)
        {
            obj.item_Key = " ";
        }

        if (obj.alias_Name == null)
        {
            obj.alias_Name = " ";
        }

        if (obj.alias_Value == null)
        {
            obj.alias_Value = " ";
        }

        if (obj.createuserid == null)
        {
            obj.createuserid = " ";
        }

        if (obj.modifyuserid == null)
        {
            obj.modifyuserid = " ";
        }

        if (obj.createprogid == null)
        {
            obj.createprogid = " ";
        }

        if (obj.modifyprogid == null)
        {
            obj.modifyprogid = " ";
        }
    }


    /**
     * Empty for this table. preInsert still calls it.
     */
    protected void setNumberDefaults(YFS_Item_AliasBase obj){
        
    }

    
    /**
     * Storage based Updates
     */

    
    /**
     * Method updateRecursive
     * 
     * @param ctx
     * @param obj
     * @throws YFCDBException
     */
    public void updateRecursive(YFCDBContext ctx, YFS_Item_AliasBase obj) throws YFCDBException{

         // Re-entry guard: while this entity is already being saved further up the call chain, a
         // nested call returns without saving.
         if (obj.updateInProgress || obj.updateHangoffInProgress)
         {
             return;
         }
         try{
             obj.updateInProgress = true;
             // A loaded related item is saved first and its key is copied into item_Key, so the
             // row stores the item's current key, including one just generated by an insert.
             if (obj.item != null) {
                 obj.item.updateRecursive();
                 obj.setItem_Key(obj.item.getItem_Key());
            }
            

            // New entities are inserted. Existing ones, such as those built by getObjectFromRS,
            // are updated.
            if (obj.isNewRecord())
            { 
                obj.setDBContext(ctx);
                obj.insert();
            }
            else{
                if (obj.getDBContext() == null)
                {
                  obj.setDBContext(ctx);
                }
                  obj.update();
            }
         }
         finally {
             // The guard is cleared in finally, so a failed save does not block later saves of the
             // same entity.
             obj.updateInProgress = false;
         }
         
    }

    /**
     * Passes a null newLockid, so update computes the next lock id itself with getNextLockId.
     */
    final void basicUpdate(YFCDBContext ctx,YFS_Item_AliasBase aDBObject)throws YFCDBException {
        update(ctx, aDBObject, null);
    }
    /**
     * updateNoCheck
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     */
    public void updateNoCheck(YFCDBContext ctx,YFS_Item_AliasBase aDBObject)throws YFCDBException{
        // Null or unchanged entities are skipped. Otherwise lockid -1 tells update to leave LOCKID
        // out of the WHERE, so the row is written whatever its current lock id.
        if((aDBObject == null) || (!aDBObject.hasChanged())) {
            return;
        }
        aDBObject.setLockid(-1);
        update(ctx, aDBObject, null);
    }
    /**
     * updateWithLockid
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     */
    public void updateWithLockid(YFCDBContext ctx,YFS_Item_AliasBase aDBObject)throws YFCDBException{
        if((aDBObject == null) || (!aDBObject.hasChanged())) {
            return;
        }
        // Puts the previously recorded lockid back for the WHERE test and hands the current value
        // to update as the new LOCKID. Example: old value 4 and entity now at 7 give a statement
        // that checks LOCKID = 4 and writes 7. With no old value recorded, lockid -1 drops the
        // check.
        Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
        Long newLockid = (Long)aDBObject.getLockid();
        if(oldLockid == null){
            aDBObject.setLockid(-1);
        } else {
            aDBObject.setLockid(oldLockid.longValue());
        }
        update(ctx, aDBObject, newLockid);
    }
    /**
     * Description of update
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject)throws YFCDBException{
		update(ctx, (YFS_Item_AliasBase)aDBObject);
    }


    /**
     * update
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     */
    public void update(YFCDBContext ctx,YFS_Item_AliasBase aDBObject)throws YFCDBException{
        if (aDBObject.getDBContext() == null)
        {
          aDBObject.setDBContext(ctx);
        }
         basicUpdate(ctx,aDBObject);
    }
  
    final void update(YFCDBContext ctx,YFS_Item_AliasBase aDBObject, Long newLockid) throws YFCDBException
    {
        
      // suppressHistory vetoes the update with YCP0441 before anything else happens.
      if (suppressHistory(ctx,"update"))
      {
        throw new YFCException("YCP0441");
      }

      updateHangoffRecursive(ctx, aDBObject);
      // An unchanged entity produces no SQL and no extension calls. A changed one first gets the
      // modify program, user and DB timestamp from ctx, then the data-security and before-update
      // extensions.
      if((aDBObject != null) && (aDBObject.hasChanged()))
      {
       aDBObject.setModifyprogid(ctx.getProgID());
       aDBObject.setModifyuserid(ctx.getUserID());
       aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
       if (!DISABLE_EXTENSIONS)
       {
                  invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);

                  YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
       }
       boolean lockidCheck = true;
       // lockid -1, set by updateNoCheck or by updateWithLockid, drops the optimistic-lock
       // predicate.
       if (aDBObject.getLockid() == -1) {
            //forcing lockid check out
            lockidCheck = false;
        }
       StringBuffer updclause = new StringBuffer();
       StringBuffer updclauseLog = new StringBuffer();	
   	
       // Fills updclause with ",COL = ? " fragments and updclauseLog with literal values. Both
       // follow the column order that the binding below must match.
       getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
        
       // LOCKID is always added, so the buffer is never empty and deleting its first character
       // removes the leading comma. Example: ",ALIAS_VALUE = ? ,LOCKID = ? " becomes "update ...
       // YFS_ITEM_ALIAS  set ALIAS_VALUE = ? ,LOCKID = ? ".
       updclause.deleteCharAt(0);
       updclause.insert(0, "update " + getSQLComment() + " " + getTableName()
                     + "  set ");
       updclause.append(" WHERE ");

       updclauseLog.deleteCharAt(0);
       updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName()
                     + "  set ");
       updclauseLog.append(" WHERE ");
       if (lockidCheck) {
           updclause.append(" LOCKID = ? ");
           updclause.append(" AND ");
           updclauseLog.append(" LOCKID = ? ");
           updclauseLog.append(" AND ");
       }
       // Example with flags 3, 6, 8 and 10 set and the lock check on: ALIAS_VALUE, LOCKID,
       // MODIFYTS, MODIFYUSERID and MODIFYPROGID take parameters 1 to 5, the WHERE LOCKID takes 6,
       // and ITEM_ALIAS_KEY takes 7.
       updclause.append("ITEM_ALIAS_KEY= ? ");
       updclauseLog.append("ITEM_ALIAS_KEY= ? ");

       String updateLog = updclauseLog.toString();
       startTimer("YFS_Item_AliasDBHome.update");
       sqlLog(updateLog);
        PreparedStatement pstmt = null;
        try
        {
            //Set All the variables.
            pstmt= prepareCall(ctx, updclause.toString());
            int paramIndex = 1;
            
            // Each condition here must match its counterpart in getPreparedStatementForUpdate
            // exactly. Otherwise the parameter indexes shift and values land in the wrong columns.
            if (aDBObject.flags.get(1) && aDBObject.item_Key != null)
            {
                pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.item_Key,false));
                paramIndex++;

            }

            if (aDBObject.flags.get(2) && aDBObject.alias_Name != null)
            {
                pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.alias_Name,false));
                paramIndex++;

            }

            if (aDBObject.flags.get(3) && aDBObject.alias_Value != null)
            {
                pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.alias_Value,false));
                paramIndex++;

            }

            // A null newLockid means getNextLockId of the current lockid. updateWithLockid
            // supplies its own value instead.
            long lock =  (newLockid==null)?getNextLockId(aDBObject.lockid):newLockid.longValue();
 
            pstmt.setLong(paramIndex, lock );
            paramIndex++;
            aDBObject.fireLockIdChange( lock);

            if (aDBObject.flags.get(6))
            {
                // A void but non-null modifyts is bound as the null timestamp. A null one binds
                // nothing, which matches getPreparedStatementForUpdate adding MODIFYTS only for a
                // non-null value.
                if(YFCCommon.isVoid(aDBObject.modifyts)) {
                    if(aDBObject.modifyts != null) {
                        pstmt.setTimestamp(paramIndex,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                        paramIndex++;
                    }
                } else {
                        pstmt.setTimestamp(paramIndex,new Timestamp(aDBObject.modifyts.getTime()));
                        paramIndex++;
                }

            }

            if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null)
            {
                pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyuserid,false));
                paramIndex++;

            }

            if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null)
            {
                pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyprogid,false));
                paramIndex++;

            }

            // Bound from aDBObject.lockid before that field is overwritten at the end, so the
            // WHERE tests the entity's old lock id and a row changed in the meantime matches
            // nothing.
            if (lockidCheck) {
                pstmt.setLong(paramIndex++,aDBObject.lockid);
            }            

             setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.item_Alias_Key,
                 false, true);
 
            //execute the update.
            int euRetVal = pstmt.executeUpdate();
            // A count other than one raises YFC0009 with the logged statement. Zero happens, for
            // example, when another session has already raised LOCKID.
            if (euRetVal != 1) {
                  YFCException yex = new YFCException("YFC0009");
                  yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
                  throw yex;
            }

            //reset lockid, flags etc after update
            aDBObject.setFlags(false);
            // Flags are cleared and lockid moved to the written value only after a successful
            // update, so after a failure the entity still holds its old lock id.
            aDBObject.lockid = lock;


        }
        catch (SQLException ex)
        {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
            dbex.setSqlStatement(updateLog);
            throw dbex;
        }
        finally
        {
            endTimer("YFS_Item_AliasDBHome.update",updateLog);
            closeStatement(pstmt);
        }
        if (!DISABLE_EXTENSIONS)
        {
                    YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
        }
      }
      return;
    }

    /**
     * Description of updateWithWhere
     * 
     * @param ctx
     * @param aDBObject
     * @param pltQryBuilder
     * @return int
     * @throws YFCDBException
     
    */
    public int updateWithWhere(YFCDBContext ctx,YFS_Item_AliasBase aDBObject,PLTQueryBuilder pltQryBuilder) throws YFCDBException
    {
        // forceLockid false makes the statement raise LOCKID by one in SQL.
        return updateWithWhere ( ctx, aDBObject, pltQryBuilder, false);
    }

    /**
     * Description of updateWithWhere
     * 
     * @param ctx
     * @param aDBObject
     * @param pltQryBuilder
     * @param forceLockid
     * @return int
     * @throws YFCDBException
     
     */
    public int updateWithWhere(YFCDBContext ctx,YFS_Item_AliasBase aDBObject,PLTQueryBuilder pltQryBuilder,boolean forceLockid) throws YFCDBException
    {
        // suppressHistory vetoes with YCP0441 before anything runs.
        if (suppressHistory(ctx,"updateWithWhere"))
        { 
		throw new YFCException("YCP0441");
        }
        if(pltQryBuilder != null){
            // From here on the clone is what the data-security extension receives and what
            // supplies the WHERE text and bound values.
            pltQryBuilder = pltQryBuilder.clone();
        }
        updateHangoffRecursive(ctx,aDBObject);
        // Returns 0 without touching the database when the entity is null or unchanged. The entity
        // only carries the new values: the builder selects the rows, not ITEM_ALIAS_KEY.
        if(aDBObject != null && aDBObject.hasChanged())
        {
            aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            if (!DISABLE_EXTENSIONS)
            {
                invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
            }
         	boolean lockidCheck = true;
        	if (aDBObject.getLockid() == -1) {
            	// Forcing lockid check out
            	lockidCheck = false;
        	}
            StringBuffer updclause = new StringBuffer();
            List clobList = null;
            List blobList = null;
            int euRetVal = 0;

 
                // Unlike update, values are written into the SQL text through fixDBString, with an
                // empty string written as a single space. Only the builder's WHERE values are
                // bound.
                if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {

                    updclause.append(",ITEM_KEY = ");

                    updclause.append('\'');
                    if (aDBObject.item_Key != null) {
                            if( aDBObject.item_Key.length() != 0)
                                updclause.append(fixDBString(aDBObject.item_Key,false));
	                    else
                        	updclause.append(' ');

                    }
                    updclause.append('\'');
                }
                 if (aDBObject.flags.get(2) && aDBObject.alias_Name != null) {

                    updclause.append(",ALIAS_NAME = ");

                    updclause.append('\'');
                    if (aDBObject.alias_Name != null) {
                            if( aDBObject.alias_Name.length() != 0)
                                updclause.append(fixDBString(aDBObject.alias_Name,false));
	                    else
                        	updclause.append(' ');

                    }
                    updclause.append('\'');
                }
                 if (aDBObject.flags.get(3) && aDBObject.alias_Value != null) {

                    updclause.append(",ALIAS_VALUE = ");

                    updclause.append('\'');
                    if (aDBObject.alias_Value != null) {
                            if( aDBObject.alias_Value.length() != 0)
                                updclause.append(fixDBString(aDBObject.alias_Value,false));
	                    else
                        	updclause.append(' ');

                    }
                    updclause.append('\'');
                }
            // forceLockid writes the entity's lockid literally when flag 4 is set. Otherwise
            // LOCKID = LOCKID + 1 raises each matched row's lock by one, so rows at 3 and 5 become
            // 4 and 6.
            if (forceLockid) {
           	if(aDBObject.flags.get(4)){
                 updclause.append(",LOCKID = ");
                 updclause.append(aDBObject.lockid);
           	}
                
            } else {
                updclause.append(",LOCKID = LOCKID + 1");
            }
                if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {

                    updclause.append(",MODIFYTS = ");					
                    updclause.append(formatTimestamp(aDBObject.modifyts));
                }
                 if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {

                    updclause.append(",MODIFYUSERID = ");

                    updclause.append('\'');
                    if (aDBObject.modifyuserid != null) {
                            if( aDBObject.modifyuserid.length() != 0)
                                updclause.append(fixDBString(aDBObject.modifyuserid,false));
	                    else
                        	updclause.append(' ');

                    }
                    updclause.append('\'');
                }
                 if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {

                    updclause.append(",MODIFYPROGID = ");

                    updclause.append('\'');
                    if (aDBObject.modifyprogid != null) {
                            if( aDBObject.modifyprogid.length() != 0)
                                updclause.append(fixDBString(aDBObject.modifyprogid,false));
	                    else
                        	updclause.append(' ');

                    }
                    updclause.append('\'');
                }
            
            // Drops the comma in front of the first SET fragment.
            updclause.deleteCharAt(0);
            updclause.insert(0, "update " + getSQLComment() + " "+getTableName()+"  set "); 

            // Without a builder, no WHERE is appended and the statement applies to every row of
            // the table.
            if (!YFCCommon.isVoid(pltQryBuilder))
                updclause.append(whereText(pltQryBuilder.getWhereClause()));

            startTimer("YFS_Item_AliasDBHome.update");
            sqlLog(updclause);

            PreparedStatement pstmt = null;
            try
            {
                pstmt= prepareCall(ctx,updclause.toString());
                if (!YFCCommon.isVoid(pltQryBuilder))
                    super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());

                // Returns the number of rows changed without checking it, so zero is a normal
                // result. Flags are cleared afterwards, but the entity's lockid is left unchanged.
                euRetVal = pstmt.executeUpdate();
                aDBObject.setFlags(false);


            }
            catch (SQLException ex)
            {
                YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
                dbex.setSqlStatement(updclause.toString());
                throw dbex;
            }
            finally
            {
                endTimer("YFS_Item_AliasDBHome.update",updclause.toString());
		        closeStatement(pstmt);
            }

            return euRetVal;
        }
        else
        {
            return 0;
        }
    }


    /**
     * Storage based Deletes
     */
    /**
     * Description of deleteNoCheck
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     
     */
    public void deleteNoCheck(YFCDBContext ctx,YFS_Item_AliasBase aDBObject) throws YFCDBException
    {
        // lockid -1 removes the LOCKID predicate. This path bypasses basicDelete, so the
        // beforeDelete data-security extension is not invoked.
        aDBObject.setLockid(-1);
        delete(ctx,aDBObject,true);
    }
    /**
     * Description of delete
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     
     */
    public void delete(YFCDBContext ctx, YFCEntity aDBObject)throws YFCDBException{
    	delete(ctx, (YFS_Item_AliasBase)aDBObject);
    }

    /**
     * delete
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     
     */
    public void delete(YFCDBContext ctx,YFS_Item_AliasBase aDBObject){
        if (aDBObject.getDBContext() == null)
        {
            aDBObject.setDBContext(ctx);
        }
        basicDelete(ctx, aDBObject);
    }

    /**
     * delete
     * 
     * @param ctx
     * @param aDBObject
     * @param bDeleteHangoff
     * @throws YFCDBException
     
      */
    public void delete(YFCDBContext ctx,YFS_Item_AliasBase aDBObject,boolean bDeleteHangoff)
    {
        // The statement grows as "DELETE <comment>  FROM YFS_ITEM_ALIAS WHERE ", then " LOCKID = ?
        // AND " when the lock check applies, then "ITEM_ALIAS_KEY= ? ". bDeleteHangoff is not
        // read.
        StringBuffer deleteStmt = new StringBuffer("DELETE ");
        deleteStmt.append(getSQLComment());
        deleteStmt.append("  FROM ").append(getTableName());
        deleteStmt.append(" WHERE ");

        // suppressHistory vetoes with YCP0442 before any extension or SQL runs.
        if (suppressHistory(ctx,"delete"))
        {
            throw new YFCException("YCP0442");
        }
        if (!DISABLE_EXTENSIONS)
        {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);

        }

        PreparedStatement stmt = null;
        boolean lockidCheck = true;
        if (aDBObject.getLockid() == -1) {
            //forcing lockid check out
            lockidCheck = false;
        }
        if (lockidCheck) {
            deleteStmt.append(" LOCKID = ? ");
            deleteStmt.append(" AND ");
        }
        deleteStmt.append("ITEM_ALIAS_KEY= ? ");
        try
        {
            startTimer("YFS_Item_AliasDBHome.delete");
            sqlLog(deleteStmt);
            stmt = prepareCall(ctx, deleteStmt.toString());
            int parameterIndex = 1;
            
            if (lockidCheck) {
                // Parameter order follows the statement text: lockid first when checked, then the
                // key, bound through setStringIntoPS.
                stmt.setLong(parameterIndex++,aDBObject.getLockid());
            }            
            
             setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.item_Alias_Key,
                 false, true);
            
            // Exactly one row must be deleted. Zero, from a stale lockid or a missing key, raises
            // YFC0010.
            if (stmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0010");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
                throw yex;
            }
        }
        catch (SQLException ex)
        {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        }
        finally
        {
            endTimer("YFS_Item_AliasDBHome.delete",deleteStmt.toString());
	        closeStatement(stmt);
        }

        if (!DISABLE_EXTENSIONS)
        {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);

        }
    }

    /**
     * Description of deleteWithWhere
     * 
     * @param ctx
     * @param pltQryBuilder
     * @return int
     
     */
     public int deleteWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder)
     {
        // The data-security extension receives the clone, not the caller's builder object.
        if(pltQryBuilder != null){
            pltQryBuilder = pltQryBuilder.clone();
        }
        if (!DISABLE_EXTENSIONS)
        {
            invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
        }
        StringBuffer deleteStmt = new StringBuffer("DELETE ");
        deleteStmt.append(getSQLComment());
        deleteStmt.append("  FROM ").append(getTableName());
        deleteStmt.append(" ");
        // Without a builder, the DELETE has no WHERE clause.
        if (!YFCCommon.isVoid(pltQryBuilder))
            deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));

        // Unlike delete, the suppressHistory check here runs after the statement text is built,
        // but still before anything is executed.
        if (suppressHistory(ctx,"deleteWithWhere"))
        {
            throw new YFCException("YCP0442");
        }

        PreparedStatement pstmt = null;

        int euRetVal = 0;
        try
        {
            startTimer("YFS_Item_AliasDBHome.delete");
            sqlLog(deleteStmt);

            pstmt = prepareCall(ctx,deleteStmt.toString());
            if (!YFCCommon.isVoid(pltQryBuilder))
                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());

            // Returns the affected row count without checking it, so zero is a normal result.
            euRetVal = pstmt.executeUpdate();

        }
        catch (SQLException ex)
        {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        }
        finally
        {
            endTimer("YFS_Item_AliasDBHome.delete",deleteStmt.toString());
		    closeStatement(pstmt);
        }
	    return euRetVal;
	}
    
	/**
	 * Actual DB delete.
	 * 
	 * @param ctx
	 * @param aDBObject
	 * @throws YFCDBException
	 */
    final void basicDelete(YFCDBContext ctx,YFS_Item_AliasBase aDBObject)throws YFCDBException
	{
        // Puts the beforeDelete data-security extension in front of the checked delete.
        // delete(ctx,obj) comes through here, while purge and deleteNoCheck do not.
        if (!DISABLE_EXTENSIONS)
        {
            invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }
        delete(ctx,aDBObject,true);
	}

    /**
     * For purging the records
     */

   /**
    * Purge
    * @param ctx
    * @param aDBObject
    */
    public void purge(YFCDBContext ctx,YFS_Item_AliasBase aDBObject)
    {
        // Goes straight to the SQL delete and skips basicDelete's data-security extension. LOCKID
        // is still checked unless lockid is -1.
        delete(ctx,aDBObject,false);
    }

    /**
     * Description of deleteRecursive
     * 
     * @param ctx
     * @param obj
     * @throws YFCDBException
     
     */
    public void deleteRecursive(YFCDBContext ctx, YFS_Item_AliasBase obj) throws YFCDBException
    {
        try {
  	    // Sets the context if it is missing and leaves the delete to the entity. Any Throwable is
  	    // rethrown unchanged.
  	    if (obj.getDBContext() == null)
             {
                 obj.setDBContext(ctx);
             }
             obj.delete();
        } catch (Throwable e) {
            throw e;
        }
    }

    public void resetCache( YFCDBContext ctx) {
        //nothing to do here
    }


    /**
     * Appends to both buffers in a fixed order: item key, alias name, alias value, LOCKID,
     * MODIFYTS, MODIFYUSERID, MODIFYPROGID. ITEM_ALIAS_KEY and the create fields never appear in
     * this SET list.
     */
    private void getPreparedStatementForUpdate(YFS_Item_AliasBase aDBObject,Long newLockid, StringBuffer updclause,StringBuffer updclauseLog) {
        if (aDBObject.flags.get(1) && aDBObject.item_Key != null)
        {
            updclause.append(",ITEM_KEY = ? ");

            updclauseLog.append(",ITEM_KEY = ");
            updclauseLog.append('\'');
            if (aDBObject.item_Key != null) {
                    if( aDBObject.item_Key.length() != 0)
                        updclauseLog.append(fixDBString(aDBObject.item_Key,false));
                     else
                        updclauseLog.append(' ');

            }
            updclauseLog.append('\'');

        }

        if (aDBObject.flags.get(2) && aDBObject.alias_Name != null)
        {
            updclause.append(",ALIAS_NAME = ? ");

            updclauseLog.append(",ALIAS_NAME = ");
            updclauseLog.append('\'');
            if (aDBObject.alias_Name != null) {
                    if( aDBObject.alias_Name.length() != 0)
                        updclauseLog.append(fixDBString(aDBObject.alias_Name,false));
                     else
                        updclauseLog.append(' ');

            }
            updclauseLog.append('\'');

        }

        if (aDBObject.flags.get(3) && aDBObject.alias_Value != null)
        {
            updclause.append(",ALIAS_VALUE = ? ");

            updclauseLog.append(",ALIAS_VALUE = ");
            updclauseLog.append('\'');
            if (aDBObject.alias_Value != null) {
                    if( aDBObject.alias_Value.length() != 0)
                        updclauseLog.append(fixDBString(aDBObject.alias_Value,false));
                     else
                        updclauseLog.append(' ');

            }
            updclauseLog.append('\'');

        }
        // LOCKID is always set. The log shows the value update binds: getNextLockId(lockid), or
        // the caller's newLockid.
        updclause.append(",LOCKID = ? ");
        long lockTmp =    (newLockid==null)?getNextLockId(aDBObject.lockid):newLockid.longValue();
        updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

        if (aDBObject.flags.get(6) && aDBObject.modifyts != null)
        {
            updclause.append(",MODIFYTS = ? ");

            updclauseLog.append(",MODIFYTS = ");
            updclauseLog.append(formatTimestamp(aDBObject.modifyts));

        }

        if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null)
        {
            updclause.append(",MODIFYUSERID = ? ");

            updclauseLog.append(",MODIFYUSERID = ");
            updclauseLog.append('\'');
            if (aDBObject.modifyuserid != null) {
                    if( aDBObject.modifyuserid.length() != 0)
                        updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
                     else
                        updclauseLog.append(' ');

            }
            updclauseLog.append('\'');

        }

        if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null)
        {
            updclause.append(",MODIFYPROGID = ? ");

            updclauseLog.append(",MODIFYPROGID = ");
            updclauseLog.append('\'');
            if (aDBObject.modifyprogid != null) {
                    if( aDBObject.modifyprogid.length() != 0)
                        updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
                     else
                        updclauseLog.append(' ');

            }
            updclauseLog.append('\'');

        }
    }

    /**
     * Override to manage hangoff stuff
     * @param ctx
     * @param obj
     */
    protected void updateHangoffRecursive( YFCDBContext ctx, YFS_Item_AliasBase obj) throws YFCDBException
    {
        // Returns at once for null, or when already running. Otherwise it only raises
        // updateHangoffInProgress and lowers it again in finally; updateRecursive tests the same
        // flag on entry.
        if (obj == null)
        {
            return;
        }
        if (obj.updateHangoffInProgress)
        {
            return;
        }
        try{
            obj.updateHangoffInProgress = true;
        }
        finally {
            obj.updateHangoffInProgress = false;
        }
    }

	 /**
      * addToBatch methods to be used for Batch Updates
      */

    public void addToBatch(YFCDBContext ctx,YFS_Item_AliasBase aDBObject) throws YFCDBException {
        // Pushes a pool-resolver partition tagged with this table code for the batch call, and
        // pops it in finally so a failure does not leave the partition pushed.
        String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
        try{
            ctx.getPoolResolver().addFact("TableName", getTableCode());
            internal_addToBatch( ctx, aDBObject);
        }finally{
            ctx.getPoolResolver().popPartition(partitionId);
        }
    }

    /**
     * Description of internal_addToBatch
     * 
     * @param ctx
     * @param aDBObject
     * @throws YFCDBException
     */
    private void internal_addToBatch(YFCDBContext ctx,
			YFS_Item_AliasBase aDBObject) throws YFCDBException {
        // counter is the batch size from ctx, and count is how many rows are already queued on the
        // reused statement.
        int counter = getBatchSize(ctx);
        int count = 0;
        
        //Update Modifyprogid, Modifyuserid and Modifyts
        aDBObject.setModifyprogid(ctx.getProgID());
        // The modify user, program and timestamp are set before the SQL text is built, because
        // that text depends on which fields are flagged and non-null.
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        
        // The SQL text is the cache key. Entities with the same set of flagged columns share one
        // PreparedStatement and BatchHelper inside ctx's batch map, which is keyed first by table
        // name.
        String updstmt = getPreparedStatement(ctx,aDBObject);
        PreparedStatement pstmt = null;
        Map batchUpdatemap = ctx.getMapForBatchUpdate(); 
        Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
        if(YFCCommon.isVoid(entityMap))
        	entityMap = new HashMap();
        BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
        if (!YFCCommon.isVoid(helper))
        {
            count = helper.getCount();
            pstmt = helper.getPreparedStatement();
        }
        else
        {
            helper = new BatchHelper();
        }
        
        // A statement is prepared when no helper or no statement exists yet, and count restarts at
        // 0 for it.
        if (YFCCommon.isVoid(pstmt))
        {
            try
            {
                count = 0;
                pstmt = prepareCall(ctx,updstmt);
            }
            catch (SQLException ex)
            {
                YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
                dbex.setSqlStatement(updstmt.toString());
                throw dbex;
            }
        } 
        
          try
          {
               List clobList = null;
               List blobList = null;
               //Set all the variables.
               int flagCount = 0;


                // Positions follow getPreparedStatement: flagCount grows only for columns whose
                // condition holds there too, so both condition lists must stay identical. An empty
                // string is bound as a single space.
                if (aDBObject.flags.get(1) && aDBObject.item_Key != null)
                {
                    flagCount++;
                      if (aDBObject.item_Key != null) {
                    
	                    if( aDBObject.item_Key.length() != 0)
        	                setStringIntoPS(ctx,pstmt,flagCount,aDBObject.item_Key, false,true);
            	        else
                	        pstmt.setString(flagCount," ");

                      }
                }                

                if (aDBObject.flags.get(2) && aDBObject.alias_Name != null)
                {
                    flagCount++;
                      if (aDBObject.alias_Name != null) {
                    
	                    if( aDBObject.alias_Name.length() != 0)
        	                setStringIntoPS(ctx,pstmt,flagCount,aDBObject.alias_Name, false,false);
            	        else
                	        pstmt.setString(flagCount," ");

                      }
                }                

                if (aDBObject.flags.get(3) && aDBObject.alias_Value != null)
                {
                    flagCount++;
                      if (aDBObject.alias_Value != null) {
                    
	                    if( aDBObject.alias_Value.length() != 0)
        	                setStringIntoPS(ctx,pstmt,flagCount,aDBObject.alias_Value, false,false);
            	        else
                	        pstmt.setString(flagCount," ");

                      }
                }                

               // The new LOCKID is bound as a string. The entity's lockid field is not changed
               // here, and the WHERE binds the old value at the end.
               long lock = getNextLockId(aDBObject.lockid);

               flagCount++;
               pstmt.setString(flagCount,Long.toString(lock));
               aDBObject.fireLockIdChange( lock);


                if (aDBObject.flags.get(5) && aDBObject.createts != null )
                {
                    flagCount++;
                    pstmt.setTimestamp(flagCount,aDBObject.createts);
                }
                if (aDBObject.flags.get(6) && aDBObject.modifyts != null )
                {
                    flagCount++;
                    pstmt.setTimestamp(flagCount,aDBObject.modifyts);
                }
                 

                if (aDBObject.flags.get(7) && aDBObject.createuserid != null)
                {
                    flagCount++;
                      if (aDBObject.createuserid != null) {
                    
	                    if( aDBObject.createuserid.length() != 0)
        	                setStringIntoPS(ctx,pstmt,flagCount,aDBObject.createuserid, false,false);
            	        else
                	        pstmt.setString(flagCount," ");

                      }
                }
                if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null)
                {
                    flagCount++;
                      if (aDBObject.modifyuserid != null) {
                    
	                    if( aDBObject.modifyuserid.length() != 0)
        	                setStringIntoPS(ctx,pstmt,flagCount,aDBObject.modifyuserid, false,false);
            	        else
                	        pstmt.setString(flagCount," ");

                      }
                }                

                if (aDBObject.flags.get(9) && aDBObject.createprogid != null)
                {
                    flagCount++;
                      if (aDBObject.createprogid != null) {
                    
	                    if( aDBObject.createprogid.length() != 0)
        	                setStringIntoPS(ctx,pstmt,flagCount,aDBObject.createprogid, false,false);
            	        else
                	        pstmt.setString(flagCount," ");

                      }
                }
                if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null)
                {
                    flagCount++;
                      if (aDBObject.modifyprogid != null) {
                    
	                    if( aDBObject.modifyprogid.length() != 0)
        	                setStringIntoPS(ctx,pstmt,flagCount,aDBObject.modifyprogid, false,false);
            	        else
                	        pstmt.setString(flagCount," ");

                      }
                }                

                // Key and old lockid come last, matching " WHERE ITEM_ALIAS_KEY= ? AND LOCKID= ?".
                // Example: with only alias value and the three modify fields flagged, ALIAS_VALUE
                // is 1, LOCKID 2, MODIFYTS 3, MODIFYUSERID 4, MODIFYPROGID 5, key 6 and old lockid
                // 7.
                flagCount++;
                setStringIntoPS(ctx,pstmt,flagCount, aDBObject.getPrimaryKey(), false,true);


 
                
                flagCount++;
                pstmt.setString(flagCount, String.valueOf( aDBObject.lockid));
 

              pstmt.addBatch();
              // The batch executes when the queue reaches the batch size. With size 3, the third
              // queued row triggers executeBatch and clearBatch, and count restarts at 0. Rows
              // below the size stay queued in the helper kept in ctx's map.
              if (counter == ++count)
              {
                  pstmt.executeBatch();
                  count = 0;
                  pstmt.clearBatch();
              }
              helper.setCount(count);
              helper.setPreparedStatement(pstmt);
              // The helper and the entity map are stored back on every call, because a map or
              // helper created above is not yet in ctx's map.
              entityMap.put(updstmt,helper);
              batchUpdatemap.put(aDBObject.getTableName(),entityMap);
          }
          catch (SQLException ex)
          {
              YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(),getTableCode());
              dbex.setSqlStatement(pstmt.toString());
              throw dbex;
          }
	}

    /**
     * Description of getPreparedStatement
     * 
     * @param ctx
     * @param aDBObject
     * @return String
     */
    private String getPreparedStatement(YFCDBContext ctx,YFS_Item_AliasBase aDBObject)
    {
        // Builds the batch UPDATE text. Unlike the single-row update, it can also set CREATETS,
        // CREATEUSERID and CREATEPROGID when they are flagged, and it always tests LOCKID after
        // the key.
        PreparedStatement pstmt = null;
        StringBuffer stmt = new StringBuffer();
        
        if (aDBObject.flags.get(1) && aDBObject.item_Key != null)
        {
            stmt.append(",ITEM_KEY = ? ");
        }

        if (aDBObject.flags.get(2) && aDBObject.alias_Name != null)
        {
            stmt.append(",ALIAS_NAME = ? ");
        }

        if (aDBObject.flags.get(3) && aDBObject.alias_Value != null)
        {
            stmt.append(",ALIAS_VALUE = ? ");
        }
        stmt.append(",LOCKID = ? ");
        if (aDBObject.flags.get(5) && aDBObject.createts != null)
        {
            stmt.append(",CREATETS = ? ");
        }

        if (aDBObject.flags.get(6) && aDBObject.modifyts != null)
        {
            stmt.append(",MODIFYTS = ? ");
        }

        if (aDBObject.flags.get(7) && aDBObject.createuserid != null)
        {
            stmt.append(",CREATEUSERID = ? ");
        }

        if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null)
        {
            stmt.append(",MODIFYUSERID = ? ");
        }

        if (aDBObject.flags.get(9) && aDBObject.createprogid != null)
        {
            stmt.append(",CREATEPROGID = ? ");
        }

        if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null)
        {
            stmt.append(",MODIFYPROGID = ? ");
        }
        // LOCKID is always present, so removing the first character strips the leading comma.
        stmt.deleteCharAt(0);
        stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
	stmt.append(" WHERE ");
	stmt.append("ITEM_ALIAS_KEY= ?");
	stmt.append(" AND LOCKID= ?");
        return stmt.toString();
	}

}
