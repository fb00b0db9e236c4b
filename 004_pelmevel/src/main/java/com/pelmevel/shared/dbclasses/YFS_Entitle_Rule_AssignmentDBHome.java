package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Assignment;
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
import com.pelmevel.yfc.util.YFCAuditHandler;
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
 * Singleton data-access home for one table: callers reach it through getInstance, and that same
 * object is what the static block hands to the base home. Most public overloads below only fill in
 * defaults, such as a null column set or false for forUpd and wait, and fall through to the one
 * method of their family that calls the base class.
 */
public class YFS_Entitle_Rule_AssignmentDBHome extends YFCEntityDBHome {

    // Singleton Instance for this class
    protected static YFS_Entitle_Rule_AssignmentDBHome _instance = new YFS_Entitle_Rule_AssignmentDBHome();

    /**
     * Replaces the object that getInstance returns. The static block passed the class-load
     * instance to setBaseDBHomeInstance, and this method does not repeat that call, so a
     * replacement set here is seen only by code that asks getInstance.
     */
    public static void setInstance(YFS_Entitle_Rule_AssignmentDBHome val) {
        _instance = val;
    }

    public static YFS_Entitle_Rule_AssignmentDBHome getInstance() {
        return _instance;
    }

    /**
     * Audit column names that listWithWhereWithoutHKFields leaves out of the selected column set.
     * The static block fills the set once, and it is private, so no code outside this class adds
     * to it. The entries use attribute-style spelling such as Modifyuserid, the same spelling
     * getWhereClause passes as attribute names, not the upper-case column names.
     */
    private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();

    /**
     * Extension point names. The insert, update and delete methods pass identical string literals
     * to invokeExtensions rather than these constants, so a change to any of these values must
     * also be made at the matching call site.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.AFTER_DB_DELETE";

    // No default ordering for this table
    public static final String DEFAULT_ORDER_BY = null;

    static {
        // Runs after _instance has been assigned, because static initializers execute in source
        // order and the field is declared above this block. If the field were moved below the
        // block, getInstance would return null here and null would be registered for the table.
        setBaseDBHomeInstance("YFS_ENTITLE_RULE_ASSIGNMENT", getInstance());
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");
    }


    /**
     * Loads the attribute map from the serialized class resource
     * YFS_Entitle_Rule_AssignmentAttributeMap.ser
     */
    protected  YFS_Entitle_Rule_AssignmentDBHome(){
        // Class.getResourceAsStream resolves a relative name against this class's package, so the
        // attribute map file must sit next to the class. The constructor runs when the static
        // _instance field is initialised at class load, before the static block.
        loadAttributes(
                YFS_Entitle_Rule_AssignmentDBHome.class
                    .getResourceAsStream("YFS_Entitle_Rule_AssignmentAttributeMap.ser"));
    }

   /**
    * @return the table code
    */
    public String getTableCode() {
        // Table code and table name are the same string here, so SQL that qualifies a column with
        // getTableCode(), such as YFS_ENTITLE_RULE_ASSIGNMENT.ENTITLE_RULE_ASSIGNMENT_KEY in
        // selectWithPK, names the same table the statement reads from.
        return "YFS_ENTITLE_RULE_ASSIGNMENT";
    }

    /**
     * @return the table name
     */
    public String getTableName() {
        return "YFS_ENTITLE_RULE_ASSIGNMENT";
    }
    
    /**
     * @return True if key is randomized
     */
    protected boolean isKeyRandomized() {    
        return false;    
    }

    // Table Types associated with the table
    private static final String[] supportedTableTypes = {
         "MASTER"
         };

   /**
    * @return the String array containing the supported table types for the table
    */
    public String[] getSupportedTableTypes() {
        // Returns the same static array on every call, so a caller that writes into it changes the
        // value every later caller sees.
        return supportedTableTypes;
    }    

   /**
    * @return the primary key attribute names
    */
    public String[] getPrimaryKeyAttrNames() {
        // A single-element array, built fresh on each call; selectWithPK, update and delete all
        // locate a row by ENTITLE_RULE_ASSIGNMENT_KEY alone.
        return new String[] { "EntitlementRuleAssignmentKey"};
    }

    /**
     * @return True if the entity is configured for TS, else False 
     */
    public boolean isEntityConfiguredForTS() {
        return false;
    }
    
    /**
     * @return logical entity name of this table
     */
    public String getEntityName() {
        return "Entitle_Rule_Assignment";
    }
        
    public YFCEntity newEntityInstance(YFCDBContext ctx) {
         // Delegates creation to the entity class's factory, the same factory getObjectFromRS
         // calls before it fills an entity from a row.
         return YFS_Entitle_Rule_Assignment.newInstance(ctx);
    }
        
    public String getXMLName() {
        return "EntitlementRuleAssignment";
    }
        
    public String getListXMLName() {
        return "EntitlementRuleAssignmentList";
    }
    
    public boolean isHistory(){
        return false;
    }
    
    /**
    * Same as selectWithWhere(YFCDBContext,String,Set)
    * with Set as null.
    **/    
    public YFS_Entitle_Rule_Assignment selectWithWhere(YFCDBContext ctx, 
            String aWhereClause) 
            throws YFCDBException 
    {
        // The String overloads funnel into the five-argument version; each one only supplies null
        // columns and false for forUpd and wait where the caller gave none.
        return selectWithWhere(ctx, aWhereClause, null);
    }

    /**
    * Same as selectWithWhere(YFCDBContext,String,boolean,boolean,Set)
    * with forUpd and wait as false.
    **/    
    public YFS_Entitle_Rule_Assignment selectWithWhere(YFCDBContext ctx, 
            String aWhereClause, Set columns) 
            throws YFCDBException 
    {
        return selectWithWhere(ctx, aWhereClause, false, false, columns);
    }

    /**
    * Same as selectWithWhere(YFCDBContext,String,boolean,boolean,Set)
    * with entity column names set as null
    **/
    public YFS_Entitle_Rule_Assignment selectWithWhere(YFCDBContext ctx, 
            String aWhereClause, boolean forUpd, boolean wait)
            throws YFCDBException
    {
        return selectWithWhere(ctx, aWhereClause, forUpd, wait,null);
    }
    
 
    public YFS_Entitle_Rule_Assignment selectWithWhere(YFCDBContext ctx, 
            String aWhereClause, boolean forUpd, boolean wait, Set columns) {
        // Narrows the base class's YFCEntity result to this table's entity type; a null result
        // passes through the cast unchanged, so callers must still test for null when no row
        // matches.
        return  (YFS_Entitle_Rule_Assignment) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait,
                   columns);
    }

    /**
    * Same as selectWithWhere(YFCDBContext,PLTQueryBuilder,Set)
    * with Set as null.
    **/    
    public YFS_Entitle_Rule_Assignment selectWithWhere(YFCDBContext ctx, 
            PLTQueryBuilder queryBuilder) 
            throws YFCDBException 
    {
        // The PLTQueryBuilder overloads mirror the String ones: null columns and false for forUpd
        // and wait unless the caller passes them.
        return selectWithWhere(ctx, queryBuilder, null);
    }

    /**
    * Same as selectWithWhere(YFCDBContext,PLTQueryBuilder,boolean,boolean,Set)
    * with for update and wait parameter as false.
    **/
    public YFS_Entitle_Rule_Assignment selectWithWhere(YFCDBContext ctx, 
            PLTQueryBuilder queryBuilder, 
            Set columns)
            throws YFCDBException
    {
        return selectWithWhere(ctx, queryBuilder, false, false, columns);
    }
    
    /**
     * Same as selectWithWhere(YFCDBContext,PLTQueryBuilder,boolean, boolean,Set)
     * with set as null.
     **/
    public YFS_Entitle_Rule_Assignment selectWithWhere(YFCDBContext ctx, 
            PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
            throws YFCDBException
    {
        return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
    }
    
    /**
     * Selects an entity using the where clause held by the query builder.
     * Calls selectEntityWithWhereClause(YFCDBContext ctx, 
     * PLTQueryBuilder pltQueryBuilder, boolean forUpdate, 
     * boolean wait, Set columns) for getting the entity
     * 
     * @param ctx The db context
     * @param queryBuilder The query builder which contains the where clause to be used for query.
     * @param forUpd forUpdate
     * @param wait wait for a locked record
     * @param columns Columns to be considered for selection.
     * @return YFS_Entitle_Rule_Assignment the selected entity
     */
   public YFS_Entitle_Rule_Assignment selectWithWhere(YFCDBContext ctx, 
            PLTQueryBuilder queryBuilder, 
            boolean forUpd,
            boolean wait,
            Set columns) {
        // Same cast as the String variant; here both the where text and its bound values come from
        // the builder, so no literal value is concatenated into the SQL by this class.
        return (YFS_Entitle_Rule_Assignment) super.selectEntityWithWhereClause(
                ctx, queryBuilder, forUpd, wait,
                columns);
    }

    public void listWithWhere(YFCDBContext ctx, 
            String aWhereClause, 
            String orderBy, 
            List aList, 
            int aMaxRows) 
            throws YFCDBException
    {
     // Passes a null column set to the six-argument version, which is where the order-by handling
     // lives.
     listWithWhere(ctx, aWhereClause,orderBy, aList, aMaxRows, null);
    }

    /**
    *   Same as listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns)
    *   with the sqlstatement appended with the order by clause.
    **/
    public void listWithWhere(YFCDBContext ctx, 
            String aWhereClause, 
            String sOrderBy, 
            List aList, 
            int aMaxRows, 
            Set columns)  
            throws YFCDBException 
    {
        String orderBy = sOrderBy;
        // A void orderBy falls back to DEFAULT_ORDER_BY, which is null for this table, so the next
        // test fails and the where clause is passed on unchanged.
        if( isVoid(orderBy) ) orderBy = DEFAULT_ORDER_BY;
        if(!YFCCommon.isVoid(orderBy)) {
            // The order-by text is joined after one space and must be a complete clause. Example:
            // " WHERE (A = 1)" with "ORDER BY MODIFYTS" becomes " WHERE (A = 1) ORDER BY
            // MODIFYTS".
            aWhereClause = aWhereClause + " " + orderBy;
        }
        // All String overloads that carry an order-by end in the five-argument listing method with
        // the combined text.
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);    
    }

    /**
    * Same as listWithWhere(YFCDBContext,String,int,Set) 
    * with set as null.
    **/
    public List listWithWhere(YFCDBContext ctx, 
            String aWhereClause,
            int aMaxRows) 
            throws YFCDBException 
    {
        // Passes a null column set to the overload that returns a new list.
        return listWithWhere(ctx, aWhereClause, aMaxRows, null);
    }

    /**
    * Same as listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) 
    * with UnCommitted isolation level
    *
    **/
    public List listWithWhereUnCommited(YFCDBContext ctx, 
            String aWhereClause, int aMaxRows ) {
        // Starts at -1 so the finally block can tell whether the current level was ever read; if
        // getTransactionIsolationLevel throws, nothing is reset.
        int level = -1;
        try {
            level = getTransactionIsolationLevel(ctx);
            // Switches this context to uncommitted reads only for the list call, so rows that
            // other transactions have written but not yet committed can appear in the result.
            setIsolationLevelUncommited(ctx);
            return listWithWhere(ctx, aWhereClause, aMaxRows);
        } finally {
            if(level != -1) {
               // Restores the captured level even when the list call throws, so later statements
               // on the same context run at their original isolation.
               resetIsolationLevel(ctx, level); 
            }
        }
    }
    
    /**
    * Same as listWithWhere(YFCDBContext,String,List,int,Set)
    * and the list object is returned to the caller.
    **/
    public List listWithWhere(YFCDBContext ctx, 
            String aWhereClause, 
            int aMaxRows,
            Set columns) 
            throws YFCDBException 
    {
        // A fresh list is made per call; the void overload fills it and this version hands it
        // back, so the caller gets a list of its own, empty when no row matches.
        List retVal = new ArrayList();
        listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
        return retVal;
    }
    
    /**
    * Same as listWithWhere(YFCDBContext,String,List,int,Set) 
    * with set as null.
    **/
    public void listWithWhere(YFCDBContext ctx, 
            String aWhereClause, 
            List aList, 
            int aMaxRows) 
            throws YFCDBException 
    {
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);    
    }

    public void listWithWhere(YFCDBContext ctx, 
            String aWhereClause, 
            List aList, 
            int aMaxRows, 
            Set columns)
    {
        // Every String-clause listing path ends here with the base class running the query; the
        // list passed in is the one the rows are collected into, and the caller owns it.
        super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
    }

    /**
     * Same as listWithWhere(YFCDBContext, PLTQueryBuilder, String, List, int, Set)
     * with set as null.
     */
    public void listWithWhere(YFCDBContext ctx, 
            PLTQueryBuilder pltQryBuilder,
            String orderBy, 
            List aList, 
            int aMaxRows
            )
            throws YFCDBException
    {
        // Passes a null column set to the six-argument builder version that handles the order-by.
        listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }

    /**
     * Same as listWithWhere(YFCDBContext, PLTQueryBuilder, List, int, Set)
     * with the query appended with the order by clause. 
     */
    public void listWithWhere(YFCDBContext ctx, 
            PLTQueryBuilder pltQryBuilder,
            String sOrderBy, 
            List aList, 
            int aMaxRows,
            Set columns)
            throws YFCDBException
    {
        String orderBy = sOrderBy;
        if( isVoid(orderBy) ) orderBy = DEFAULT_ORDER_BY;
        PLTQueryBuilder qb;
        // With no order-by the caller's builder goes through as it is; otherwise the order-by is
        // appended to a new builder constructed from it, so the order-by is not appended to the
        // object the caller passed in.
        if (YFCCommon.isVoid(orderBy)) { qb = pltQryBuilder;
        } else {qb = new PLTQueryBuilder(pltQryBuilder);
                // Example: a builder holding a where group plus orderBy "ORDER BY CREATETS" yields
                // the same group followed by a space and that order-by in the new builder.
                qb.appendSpace().appendOrderBy(orderBy);
                }
        listWithWhere(ctx, qb, aList, aMaxRows, columns);    
    }

    /**
    * Same as listWithWhere(YFCDBContext,PLTQueryBuilder,int,Set) 
    * with set as null.
    **/
    public List<YFS_Entitle_Rule_Assignment> listWithWhere(YFCDBContext ctx, 
            PLTQueryBuilder pltQryBuilder,
            int aMaxRows) 
            throws YFCDBException 
    {
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
    }

    public List<YFS_Entitle_Rule_Assignment> listWithWhere(YFCDBContext ctx, 
            PLTQueryBuilder pltQryBuilder,  
            int aMaxRows, 
            Set columns) 
            throws YFCDBException 
    {
        // Same new-list pattern as the String version; the raw list is returned under the typed
        // signature, and every element comes from getObjectFromRS, which builds this table's
        // entity.
        List retVal = new ArrayList();
        listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
        return retVal;
    }
    
    /**
    * Same as listWithWhere(YFCDBContext,PLTQueryBuilder,List,int,Set) 
    * with set as null.
    **/
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, 
            List aList, int aMaxRows) 
            throws YFCDBException 
    {
        listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);    
    }

    /**
     * Fills aList with at most aMaxRows entities matching the query builder.
     * */ 
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, 
            List aList, int aMaxRows, Set columns)
    {
      // Builder-based listing ends here; the builder carries both the where text and the values
      // that go with it.
      super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList,aMaxRows, columns);
    }

    
    public List<YFS_Entitle_Rule_Assignment> listWithWhereExcludeColumns(YFCDBContext ctx, 
            PLTQueryBuilder pltQryBuilder,
            int aMaxRows, 
            Set<String> columnsToExclude) {
        // Turns an exclusion set into the set of columns to select. Example: passing
        // dbHouseKeepingColumns gives every mapped column except the six audit ones, so those
        // columns are absent from the result and their fields stay unset on the entities.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude); 
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }

    public List<YFS_Entitle_Rule_Assignment> listWithWhereWithoutHKFields(YFCDBContext ctx, 
            PLTQueryBuilder pltQryBuilder, 
            int aMaxRows) {
        // Passes the shared static set directly, so getColumnSetAfterExclusion must leave it
        // unchanged or later calls would exclude different columns.
        return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
    }


    public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows){
        // Same isolation handling as the String variant: the current level is captured before
        // switching to uncommitted reads and restored in finally, and -1 marks that it was never
        // read.
        int level = -1;
        try {
            level = getTransactionIsolationLevel(ctx);
            setIsolationLevelUncommited(ctx);
            return listWithWhere(ctx, pltBuilder, aMaxRows);
        } finally {
            if (level != -1){
            resetIsolationLevel(ctx, level);
            }
        }
    }

   /**
    * Populates the objectlist with the data in the result set.
    *
    * @param rs
    * @param objectlist
    * @throws java.sql.SQLException
    */
    public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException 
    {
        //Get YFS_Entitle_Rule_Assignment object from the ResultSet
        int rnum = 0;
        rs.getMetaData();
        List columnNames = null;
        boolean keepGoing = true;
        // Order of the loop test matters: rnum < aMaxRows is checked before rs.next(), so once the
        // limit is reached the cursor is not moved past the last row used. The loop also ends when
        // the result set runs out or when objectlist.add returns false.
        while (  (rnum < aMaxRows)
              && rs.next() 
              && keepGoing )
        {
            // Column names are read once from the first row's metadata and reused for every later
            // row; when no row comes back they are never built.
            if (columnNames == null) columnNames = getColumns(rs.getMetaData());

            // Example: aMaxRows 2 over a result of five rows adds two entities, rnum ends at 2,
            // and the third row is never fetched.
            keepGoing = objectlist.add( getObjectFromRS(ctx, rs, columnNames) );
            rnum++;
        }
    }//getListFromRS

    protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
        // The forUpdate argument does not change the mapping; the row is read exactly as the
        // two-argument version reads it.
        YFS_Entitle_Rule_Assignment retVal = (YFS_Entitle_Rule_Assignment)getObjectFromRS(ctx, rs);
        return retVal;
   }

   /**
    * Gets YFS_Entitle_Rule_Assignment object from the ResultSet. Hence any changes done to the ResultSet should be reflected
    * in the YFS_Entitle_Rule_Assignmentin the same order.
    *
    * @param rs
    * @return An Object with the values taken from ResultSet
    * @throws java.sql.SQLException
    */
    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) 
            throws SQLException 
    {
        YFS_Entitle_Rule_AssignmentBase retVal = YFS_Entitle_Rule_Assignment.newInstance(ctx);
        // Rows read from the table are flagged as not new; updateRecursive tests isNewRecord() to
        // choose between insert() and update(), so this flag sends later saves of the entity down
        // the update path.
        retVal.setNewRecord(false);
        // The context's auditor, when there is one, is attached as a property change listener
        // before the fields are filled; the fill below writes the fields directly rather than
        // through setters.
        if(ctx.getAuditor() != null){
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal);
        return (YFS_Entitle_Rule_Assignment) retVal;
    }//getObjectFromRS

    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, 
            List colNames) throws SQLException 
    {
        // Same as the two-argument version but reuses a column list the caller already computed,
        // which is how getListFromRS avoids a metadata walk per row.
        YFS_Entitle_Rule_AssignmentBase retVal = YFS_Entitle_Rule_Assignment.newInstance(ctx);
        retVal.setNewRecord(false);
        if(ctx.getAuditor() != null){
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal, colNames);
        return (YFS_Entitle_Rule_Assignment) retVal;
    }//getObjectFromRS

   /**
    * Gets YFS_Entitle_Rule_AssignmentBase object from the ResultSet. Hence any changes done to the ResultSet should be reflected
    * in the YFS_Entitle_Rule_Assignment in the same order.
    *
    * @param rs
    * @param o
    * @throws java.sql.SQLException
    */
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException 
    {
        //Get YFS_Entitle_Rule_Assignment object from the ResultSet
        List columnNames = getColumns(rs.getMetaData());
        // Builds the column list from this row's metadata on every call; code looping over many
        // rows should use the overload that takes colNames.
        getObjectFromRS(ctx, rs, o, columnNames);
    }//getObjectFromRS

   /**
    * Sets YFS_Entitle_Rule_Assignment object from the ResultSet. Hence any changes done to the ResultSet should be reflected
    * in the YFS_Entitle_Rule_Assignment in the same order.
    *
    * @param rs
    * @param o
    * @throws java.sql.SQLException
    */
    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) 
            throws SQLException {
        // Each column name is compared with == against a string literal. That works because
        // getColumns upper-cases and interns every name and Java interns literals, so equal names
        // are the same object; a list built any other way would match no branch and leave the
        // entity empty.
        YFS_Entitle_Rule_AssignmentBase retVal = (YFS_Entitle_Rule_AssignmentBase) o;
        // JDBC columns are 1-based while colNames is 0-based, hence get(i-1) paired with
        // rs.getString(i). A column name that matches no branch below is skipped without error.
        for (int i = 1; i <= colNames.size(); i++ ) {
           String colName = (String)colNames.get(i-1); 
           if( "ENTITLE_RULE_ASSIGNMENT_KEY" == colName ) {
                   // Key, organization and rule header columns are read as never null: the value
                   // is trimmed directly with no wasNull test, so these columns must hold a value
                   // in every row read.
                   retVal.entitle_Rule_Assignment_Key = rs.getString(i).trim();
                   // loadedFlags bit numbers follow the insert column order, 0 for the key up to
                   // 18 for LOCKID; the same numbers index the flags bitset that the update and
                   // batch code test for changed columns.
                   retVal.loadedFlags.set(0);
           } else 
           if( "ORGANIZATION_CODE" == colName ) {
                   retVal.organization_Code = rs.getString(i).trim();
                   retVal.loadedFlags.set(1);
           } else 
           if( "ENTITLEMENT_RULE_HDR_KEY" == colName ) {
                   retVal.entitlement_Rule_Hdr_Key = rs.getString(i).trim();
                   retVal.loadedFlags.set(2);
           } else 
           if( "ASSIGN_TO_ORGANIZATION_CODE" == colName ) {
                   retVal.assign_To_Organization_Code = rs.getString(i);
                   // Nullable columns read the string first, then use wasNull to keep SQL NULL as
                   // Java null and trim only real values, so "ABC  " becomes "ABC" while a NULL
                   // stays null.
                   if( rs.wasNull() ) retVal.assign_To_Organization_Code = null;
                    else retVal.assign_To_Organization_Code = retVal.assign_To_Organization_Code.trim();
                   retVal.loadedFlags.set(3);
           } else 
           if( "PURPOSE" == colName ) {
                   retVal.purpose = rs.getString(i);
                   if( rs.wasNull() ) retVal.purpose = null;
                    else retVal.purpose = retVal.purpose.trim();
                   retVal.loadedFlags.set(4);
           } else 
           if( "CUSTOMER_ID" == colName ) {
                   retVal.customer_Id = rs.getString(i);
                   if( rs.wasNull() ) retVal.customer_Id = null;
                    else retVal.customer_Id = retVal.customer_Id.trim();
                   retVal.loadedFlags.set(5);
           } else 
           if( "CUSTOMER_TYPE" == colName ) {
                   retVal.customer_Type = rs.getString(i);
                   if( rs.wasNull() ) retVal.customer_Type = null;
                    else retVal.customer_Type = retVal.customer_Type.trim();
                   retVal.loadedFlags.set(6);
           } else 
           if( "RELATIONSHIP_TYPE" == colName ) {
                   retVal.relationship_Type = rs.getString(i);
                   if( rs.wasNull() ) retVal.relationship_Type = null;
                    else retVal.relationship_Type = retVal.relationship_Type.trim();
                   retVal.loadedFlags.set(7);
           } else 
           if( "CUSTOMER_LEVEL" == colName ) {
                   retVal.customer_Level = rs.getString(i);
                   if( rs.wasNull() ) retVal.customer_Level = null;
                    else retVal.customer_Level = retVal.customer_Level.trim();
                   retVal.loadedFlags.set(8);
           } else 
           if( "VERTICAL" == colName ) {
                   retVal.vertical = rs.getString(i);
                   if( rs.wasNull() ) retVal.vertical = null;
                    else retVal.vertical = retVal.vertical.trim();
                   retVal.loadedFlags.set(9);
           } else 
           if( "REGION_KEY" == colName ) {
                   retVal.region_Key = rs.getString(i);
                   if( rs.wasNull() ) retVal.region_Key = null;
                    else retVal.region_Key = retVal.region_Key.trim();
                   retVal.loadedFlags.set(10);
           } else 
           if( "SHARABLE" == colName ) {
                   retVal.sharable = rs.getString(i);
                   if( rs.wasNull() ) retVal.sharable = null;
                    else retVal.sharable = retVal.sharable.trim();
                   retVal.loadedFlags.set(11);
           } else 
           if( "CREATETS" == colName ) {
                   // The JDBC Timestamp goes to YTimestamp.newTimestamp as read, without a wasNull
                   // test, for both timestamp columns.
                   retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                   retVal.loadedFlags.set(12);
           } else 
           if( "MODIFYTS" == colName ) {
                   retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                   retVal.loadedFlags.set(13);
           } else 
           if( "CREATEUSERID" == colName ) {
                   // The four audit id columns are treated like the key: trimmed directly, so they
                   // must hold a value; insert always writes at least a blank into them.
                   retVal.createuserid = rs.getString(i).trim();
                   retVal.loadedFlags.set(14);
           } else 
           if( "MODIFYUSERID" == colName ) {
                   retVal.modifyuserid = rs.getString(i).trim();
                   retVal.loadedFlags.set(15);
           } else 
           if( "CREATEPROGID" == colName ) {
                   retVal.createprogid = rs.getString(i).trim();
                   retVal.loadedFlags.set(16);
           } else 
           if( "MODIFYPROGID" == colName ) {
                   retVal.modifyprogid = rs.getString(i).trim();
                   retVal.loadedFlags.set(17);
           } else 
           if( "LOCKID" == colName ) {
                   // getLong returns 0 for SQL NULL. The value read here is the lockid that a
                   // later update or delete puts in its WHERE LOCKID condition.
                   retVal.lockid = rs.getLong(i);
                   retVal.loadedFlags.set(18);
            }
            } // end for
    } // end getObjectFromRS
    
    public List getColumns(ResultSetMetaData rsmd) throws SQLException {
            List l = new ArrayList();
           int colCount = rsmd.getColumnCount();
            for(int i =1; i <= colCount; i++){
                       String colName = rsmd.getColumnName(i);
                       // Upper-casing plus intern() is what lets getObjectFromRS compare names
                       // with ==; a driver that reports organization_code in lower case still
                       // matches ORGANIZATION_CODE. A null name stays null and matches no branch.
                       colName = (colName == null ? null : colName.toUpperCase().intern());
                       l.add(colName);
            }
            return l;
    }

    public String getWhereClause(YFCElement element, String tableCode)
    {
        StringBuffer sbuf;
        sbuf = new StringBuffer();
        boolean notFirst = false;

        // notFirst is passed to every helper call and reassigned from its result, the same pattern
        // the Intersect block below follows by hand: false until something has been written, then
        // the joiner AND goes before each later piece. The second name in each call is the XML
        // attribute, matching what selectWithKey reads, such as EntitlementRuleKey for
        // ENTITLEMENT_RULE_HDR_KEY.
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Entitle_Rule_Assignment_Key", "EntitlementRuleAssignmentKey", element, "AND", "ENTITLE_RULE_ASSIGNMENT_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Entitlement_Rule_Hdr_Key", "EntitlementRuleKey", element, "AND", "ENTITLEMENT_RULE_HDR_KEY", false, "null", false, notFirst, false, null, false);
        // From here to Sharable the ninth argument is true; these are exactly the columns
        // getObjectFromRS treats as nullable, while the key, organization, rule header and audit
        // columns pass false.
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Assign_To_Organization_Code", "AssignedToOrganizationCode", element, "AND", "ASSIGN_TO_ORGANIZATION_CODE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Purpose", "Purpose", element, "AND", "PURPOSE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Customer_Id", "CustomerID", element, "AND", "CUSTOMER_ID", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Customer_Type", "CustomerType", element, "AND", "CUSTOMER_TYPE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Relationship_Type", "RelationshipType", element, "AND", "RELATIONSHIP_TYPE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Customer_Level", "CustomerLevel", element, "AND", "CUSTOMER_LEVEL", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Vertical", "Vertical", element, "AND", "VERTICAL", false, "null", true, notFirst, false, null, false);
        // REGION_KEY is matched from the attribute Region, not RegionKey; the child Region node
        // built in getWhereClauseNode uses RegionKey on the related table instead.
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Region_Key", "Region", element, "AND", "REGION_KEY", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Sharable", "Sharable", element, "AND", "SHARABLE", false, "null", true, notFirst, false, null, false);
        // The two timestamp columns go through the date helper; its leading false here, against
        // true in getWhereClausePS, is the argument that differs between the text and builder
        // forms.
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, 
             "Createts", element, "AND", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, 
             "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
        // LOCKID is passed with type long, the only numeric column in the clause.
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, 
             "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false);
        // An optional Intersect child adds a second group whose conditions are joined by OR among
        // themselves (see getIntersectingClause); the group is attached to the main conditions
        // with AND, or with no joiner when nothing was written yet.
        YFCElement intersect = element.getChildElement("Intersect");
        if(intersect != null) {
            String sIntersectWith = getIntersectingClause(intersect, tableCode);
            if(!isVoid(sIntersectWith)) {
                if(notFirst) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                } else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }
        // Advanced conditions are added after the Intersect group and before the outer
        // parentheses, so they end up inside them.
        addAdvancedWhereClause(sbuf, element, tableCode);
        // Wrapping only when something was written keeps an element with no usable attributes from
        // giving " (  ) ". Example shape: " ( <key condition> AND  ( <a> OR <b> )  ) ".
        if(sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    public String getIntersectingClause(YFCElement element, String tableCode)
    {
        StringBuffer sbuf;
        sbuf = new StringBuffer();
        boolean notFirst = false;

        // Same column list as getWhereClause but joined with OR, and with neither a nested
        // Intersect nor an advanced clause, so only one Intersect level is read; a row matching
        // any one listed condition satisfies the group.
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Entitle_Rule_Assignment_Key", "EntitlementRuleAssignmentKey", element, "OR", "ENTITLE_RULE_ASSIGNMENT_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Entitlement_Rule_Hdr_Key", "EntitlementRuleKey", element, "OR", "ENTITLEMENT_RULE_HDR_KEY", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Assign_To_Organization_Code", "AssignedToOrganizationCode", element, "OR", "ASSIGN_TO_ORGANIZATION_CODE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Purpose", "Purpose", element, "OR", "PURPOSE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Customer_Id", "CustomerID", element, "OR", "CUSTOMER_ID", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Customer_Type", "CustomerType", element, "OR", "CUSTOMER_TYPE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Relationship_Type", "RelationshipType", element, "OR", "RELATIONSHIP_TYPE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Customer_Level", "CustomerLevel", element, "OR", "CUSTOMER_LEVEL", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Vertical", "Vertical", element, "OR", "VERTICAL", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Region_Key", "Region", element, "OR", "REGION_KEY", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Sharable", "Sharable", element, "OR", "SHARABLE", false, "null", true, notFirst, false, null, false);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, 
             "Createts", element, "OR", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, 
             "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, 
             "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, 
             "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false);
        // The OR group is wrapped in its own parentheses so that, once ANDed into the main clause,
        // its ORs cannot bind to the neighbouring conditions.
        if(sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    public String getExtendedWhereClause(YFCElement element, String tableCode)
    {
        StringBuffer sbuf;
        sbuf = new StringBuffer();
        boolean notFirst = false;

        // Only the Intersect child is read here; notFirst is still false at this point, so the
        // group is written with a leading space and no AND.
        YFCElement intersect = element.getChildElement("Intersect");
        if(intersect != null) {
            String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
            if(!isVoid(sIntersectWith)) {
                if(notFirst) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                } else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }
        if(sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }

    public String getExtendedIntersectingClause(YFCElement element, String tableCode)
    {
        StringBuffer sbuf;
        sbuf = new StringBuffer();
        boolean notFirst = false;

         if(sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }
        return sbuf.toString();
    }


    public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode)
    {
        // Builds the same AND group as getWhereClause into a PLTQueryBuilder, which keeps values
        // apart from the SQL text. The last boolean is true for the key, organization, rule
        // header, assigned organization, customer id, customer type, region and sharable columns
        // and false for the rest, the same split as the last argument of setStringIntoPS in
        // internal_addToBatch.
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Entitle_Rule_Assignment_Key", "EntitlementRuleAssignmentKey", element, "AND", "ENTITLE_RULE_ASSIGNMENT_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Entitlement_Rule_Hdr_Key", "EntitlementRuleKey", element, "AND", "ENTITLEMENT_RULE_HDR_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Assign_To_Organization_Code", "AssignedToOrganizationCode", element, "AND", "ASSIGN_TO_ORGANIZATION_CODE", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Purpose", "Purpose", element, "AND", "PURPOSE", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Customer_Id", "CustomerID", element, "AND", "CUSTOMER_ID", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Customer_Type", "CustomerType", element, "AND", "CUSTOMER_TYPE", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Relationship_Type", "RelationshipType", element, "AND", "RELATIONSHIP_TYPE", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Customer_Level", "CustomerLevel", element, "AND", "CUSTOMER_LEVEL", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Vertical", "Vertical", element, "AND", "VERTICAL", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Region_Key", "Region", element, "AND", "REGION_KEY", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Sharable", "Sharable", element, "AND", "SHARABLE", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, 
             "Createts", element, "AND", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, 
             "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, 
             "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false, false);
        YFCElement intersect = element.getChildElement("Intersect");
        if(intersect != null) {
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
            // isVoid catches a null builder and hasQueryAdded an empty one; only a builder with
            // content is appended, with appendAND before it when the main group already has
            // conditions.
            if(!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
                if(notFirst) {
                    pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                } else {
                    pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                    notFirst = true;
                }
            }
        }
        // Advanced conditions go into the inner builder so they fall inside the outer parentheses
        // added below.
        addAdvancedWhereClause(pltQueryBuilder, element, tableCode);
        
        // The parentheses go onto a second fresh builder, so the result holds either nothing or
        // the whole group in one pair of parentheses, the builder counterpart of the insert and
        // append in getWhereClause.
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        //parenthesis code
        if(pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }//end - parenthesis code
        
        return queryBuilder;
    }

    public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode)
    {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        // OR-joined builder counterpart of getIntersectingClause; each column keeps the same
        // last-argument value as in getWhereClausePS, so both groups treat a column alike.
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Entitle_Rule_Assignment_Key", "EntitlementRuleAssignmentKey", element, "OR", "ENTITLE_RULE_ASSIGNMENT_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Entitlement_Rule_Hdr_Key", "EntitlementRuleKey", element, "OR", "ENTITLEMENT_RULE_HDR_KEY", false, "null", false, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Assign_To_Organization_Code", "AssignedToOrganizationCode", element, "OR", "ASSIGN_TO_ORGANIZATION_CODE", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Purpose", "Purpose", element, "OR", "PURPOSE", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Customer_Id", "CustomerID", element, "OR", "CUSTOMER_ID", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Customer_Type", "CustomerType", element, "OR", "CUSTOMER_TYPE", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Relationship_Type", "RelationshipType", element, "OR", "RELATIONSHIP_TYPE", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Customer_Level", "CustomerLevel", element, "OR", "CUSTOMER_LEVEL", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Vertical", "Vertical", element, "OR", "VERTICAL", false, "null", true, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Region_Key", "Region", element, "OR", "REGION_KEY", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Sharable", "Sharable", element, "OR", "SHARABLE", false, "null", true, notFirst, false, null, false, true);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, 
             "Createts", element, "OR", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, 
             "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, 
             "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, 
             "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false, false);
        
    
        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        //parenthesis code
        if(pltQueryBuilder.hasQueryAdded()) {
            // Parenthesised only when something was added, so an empty Intersect element gives an
            // empty builder, which getWhereClausePS then skips through hasQueryAdded.
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }//end - parenthesis code
        
        return queryBuilder;
    }
    
    public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode)
    {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        YFCElement intersect = element.getChildElement("Intersect");
        if(intersect != null) {
            PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode);
            // Accepts the Intersect builder only when it is non-void and reports added content;
            // unlike getWhereClausePS, no outer parentheses are added around the result here.
            if(!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()) {
                if(notFirst) {
                    pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
                } else {
                    pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                    notFirst = true;
                }
            }
        }

        
        return pltQueryBuilder;
    }

    public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode)
    {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
        boolean notFirst = false;

        
        return pltQueryBuilder;
    }


    public String getOrgColumnName() {
        return "ORGANIZATION_CODE";
    }

    public String getOrgColumnXMLName() {
        return "OrganizationCode";
    }

    public String getNodeColumnName() {
        // Written into the element as NodeColumnName, next to the table and organization column
        // names, just before the calling-organization clause is built in
        // getWhereClauseNodeForMainTable.
        return "SHIP_NODE";
    }

    // Checks whether the input element has both the org column attribute
    // of the main table and the calling organization code.
    public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element) {
        if (element.hasAttribute(getOrgColumnXMLName()) 
                && element.hasAttribute("CallingOrganizationCode")) {
            return true;
        }
        return false;
    }

    // Builds the where clause node for the main table only, without the
    // child nodes.
    protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(
            YFCDBContext ctx, YFCElement element, boolean useQryBldr)
    {
        YFCQueryBuilder.EntityNode retVal = null;

        // useQryBldr chooses between the PLTQueryBuilder form and the string form; both branches
        // take the same steps, so either way the node carries the element's own conditions plus
        // any calling-organization restriction.
        if(useQryBldr) //get where clause using query builder
        {
            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
            // The calling-organization restriction needs a context and either
            // CallingOrganizationCode or CallingNodeKey, and is skipped when both OrganizationCode
            // and CallingOrganizationCode are present. Example: CallingOrganizationCode alone adds
            // it; OrganizationCode with CallingOrganizationCode skips it; OrganizationCode with
            // CallingNodeKey still adds it.
            if(ctx != null && !hasBothOrgColumnAndCallingOrg(element) 
                && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey")))
            {       
                // These three attributes are written into the caller's element and stay there
                // after the call; they are set just before the element is handed to the config
                // manager.
                element.setAttribute("TableName", getTableName());        
                element.setAttribute("OrgColumnName", getOrgColumnName());        
                element.setAttribute("NodeColumnName", getNodeColumnName());
                PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
                // The restriction is wrapped in its own parentheses and joined with AND only when
                // the element's own builder already has content, so an element with no other
                // conditions yields only ( restriction ).
                if(!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
                    if(pltQueryBuilder.hasQueryAdded()) {
                        pltQueryBuilder.appendAND();
                    }
                    pltQueryBuilder.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd).appendCloseParenthesis();
                }
                
            }
            // The node name is the table name, two spaces, then the table code, here
            // "YFS_ENTITLE_RULE_ASSIGNMENT  YFS_ENTITLE_RULE_ASSIGNMENT".
            retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
        }
        else//get where clause using string
        {
             StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
            
            if(ctx != null && !hasBothOrgColumnAndCallingOrg(element) 
                && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey")))
            {       
                element.setAttribute("TableName", getTableName());        
                element.setAttribute("OrgColumnName", getOrgColumnName());        
                element.setAttribute("NodeColumnName", getNodeColumnName());
                String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
                // String form of the same rule: AND is added only when the element's own clause is
                // non-empty, and the calling clause goes in parentheses.
                if(!isVoid(sCallingWhere)) {
                    if(sWhereClause.length() > 0) {
                        sWhereClause.append(" AND ");
                    }
                    sWhereClause.append("(").append(sCallingWhere).append(")");                    
                }                
            }                            
            retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(), null);
        }
       
        // Both forms get the context and table name set on the node before it is returned to
        // getWhereClauseNode.
        retVal.setContext(ctx);
        retVal.setTableName(getTableName());

        return retVal;
    }// end getWhereClauseNodeForMainTable

    /**
     * Builds a tree of query nodes: the main table node first, then one child node for each
     * related element present. Each child comes from the related table's home and is told how to
     * join back through a relationship string, the parent column and the child attribute;
     * Organization and AssignedToOrganization both use the organization home but join on different
     * parent columns.
     */
    public YFCQueryBuilder.EntityNode getWhereClauseNode(
            YFCDBContext ctx, YFCElement element, boolean useQryBldr){

        //get where clause before the children nodes are called
        YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);

        //Sub Entity (child yfcentitydbhome) elements invocation
        //get EntitlementRule element (YFS_ENTITLEMENT_RULE_HDR)
        YFCElement EntitlementRuleElement = element.getChildElement("EntitlementRule");
        if(EntitlementRuleElement != null){

            YFCQueryBuilder.EntityNode EntitlementRuleNode = YFS_Entitlement_Rule_HdrDBHome.getInstance().getWhereClauseNode(ctx, EntitlementRuleElement, useQryBldr);

            // Joins this table's ENTITLEMENT_RULE_HDR_KEY to the rule header table; the child
            // attribute EntitlementRuleKey is the same name getWhereClause reads for that column.
            EntitlementRuleNode.setRelationShip("YFS_ENTITLE_RULE_ASSIGNMENT.ENTITLEMENT_RULE_HDR_KEY=YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY");
            EntitlementRuleNode.setParentColumns("ENTITLEMENT_RULE_HDR_KEY");
            EntitlementRuleNode.setChildXMLAttrs("EntitlementRuleKey");
            EntitlementRuleNode.setDBHome(YFS_Entitlement_Rule_HdrDBHome.getInstance());

            retVal.addChild(EntitlementRuleNode);
        }
        //end get EntitlementRule

        //get Organization element (YFS_ORGANIZATION)
        YFCElement OrganizationElement = element.getChildElement("Organization");
        if(OrganizationElement != null){

            YFCQueryBuilder.EntityNode OrganizationNode = YFS_OrganizationDBHome.getInstance().getWhereClauseNode(ctx, OrganizationElement, useQryBldr);

            // Joins on ORGANIZATION_CODE, the organization that owns the assignment row.
            OrganizationNode.setRelationShip("YFS_ENTITLE_RULE_ASSIGNMENT.ORGANIZATION_CODE=YFS_ORGANIZATION.ORGANIZATION_CODE");
            OrganizationNode.setParentColumns("ORGANIZATION_CODE");
            OrganizationNode.setChildXMLAttrs("OrganizationCode");
            OrganizationNode.setDBHome(YFS_OrganizationDBHome.getInstance());

            retVal.addChild(OrganizationNode);
        }
        //end get Organization

        //get Region element (YFS_REGION)
        YFCElement RegionElement = element.getChildElement("Region");
        if(RegionElement != null){

            YFCQueryBuilder.EntityNode RegionNode = YFS_RegionDBHome.getInstance().getWhereClauseNode(ctx, RegionElement, useQryBldr);

            // The child attribute here is RegionKey, while this table's own element carries the
            // same value as Region.
            RegionNode.setRelationShip("YFS_ENTITLE_RULE_ASSIGNMENT.REGION_KEY=YFS_REGION.REGION_KEY");
            RegionNode.setParentColumns("REGION_KEY");
            RegionNode.setChildXMLAttrs("RegionKey");
            RegionNode.setDBHome(YFS_RegionDBHome.getInstance());

            retVal.addChild(RegionNode);
        }
        //end get Region

        //get AssignedToOrganization element (YFS_ORGANIZATION)
        YFCElement AssignedToOrganizationElement = element.getChildElement("AssignedToOrganization");
        if(AssignedToOrganizationElement != null){

            YFCQueryBuilder.EntityNode AssignedToOrganizationNode = YFS_OrganizationDBHome.getInstance().getWhereClauseNode(ctx, AssignedToOrganizationElement, useQryBldr);

            // Same organization home as the Organization child, but joined from
            // ASSIGN_TO_ORGANIZATION_CODE, so the two children can name different organizations.
            AssignedToOrganizationNode.setRelationShip("YFS_ENTITLE_RULE_ASSIGNMENT.ASSIGN_TO_ORGANIZATION_CODE=YFS_ORGANIZATION.ORGANIZATION_CODE");
            AssignedToOrganizationNode.setParentColumns("ASSIGN_TO_ORGANIZATION_CODE");
            AssignedToOrganizationNode.setChildXMLAttrs("OrganizationCode");
            AssignedToOrganizationNode.setDBHome(YFS_OrganizationDBHome.getInstance());

            retVal.addChild(AssignedToOrganizationNode);
        }
        //end get AssignedToOrganization

        return retVal;

    }//getWhereClauseNode


   /**
    * Simply same as selectWithPK with forUpdate=false and 
    * wait=false
    */
    public YFS_Entitle_Rule_Assignment selectWithPK(YFCDBContext ctx, 
            String entitle_Rule_Assignment_Key)
            throws YFCDBException 
    {
         // Plain read with no row lock and null columns.
         return selectWithPK(ctx, entitle_Rule_Assignment_Key, false, false, null);
    }

   /**
    * Simply same as selectWithPK with forUpdate=true and 
    * wait=false
    */
    public YFS_Entitle_Rule_Assignment selectWithPKForUpd(YFCDBContext ctx, 
            String entitle_Rule_Assignment_Key)
            throws YFCDBException 
    {
         // ForUpd variants lock the row without waiting; ForUpdWait variants also wait for a row
         // another transaction holds.
         return selectWithPK(ctx, entitle_Rule_Assignment_Key, true, false, null);
    }

   /**
    * Simply same as selectWithPK with forUpdate=true and 
    * wait=true
    */
    public YFS_Entitle_Rule_Assignment selectWithPKForUpdWait(YFCDBContext ctx, 
            String entitle_Rule_Assignment_Key)
            throws YFCDBException 
    {
         return selectWithPK(ctx, entitle_Rule_Assignment_Key, true, true, null);
    }


   /**
    * Simply same as selectWithPK with forUpdate=false and 
    * wait=false
    */
    public YFS_Entitle_Rule_Assignment selectWithPK(YFCDBContext ctx, 
            String entitle_Rule_Assignment_Key, Set columns)
            throws YFCDBException 
    {
         return selectWithPK(ctx, entitle_Rule_Assignment_Key, false, false, columns);
    }

   /**
    * Simply same as selectWithPK with forUpdate=true and 
    * wait=false
    */
    public YFS_Entitle_Rule_Assignment selectWithPKForUpd(YFCDBContext ctx, 
            String entitle_Rule_Assignment_Key, Set columns)
            throws YFCDBException 
    {
         return selectWithPK(ctx, entitle_Rule_Assignment_Key, true, false, columns);
    }

   /**
    * Simply same as selectWithPK with forUpdate=true and 
    * wait=true
    */
    public YFS_Entitle_Rule_Assignment selectWithPKForUpdWait(YFCDBContext ctx, 
            String entitle_Rule_Assignment_Key, Set columns)
            throws YFCDBException 
    {
         return selectWithPK(ctx, entitle_Rule_Assignment_Key, true, true, columns);
    }


   /**
    * Selects the record whose ENTITLE_RULE_ASSIGNMENT_KEY matches the
    * passed-in key, using a prepared statement.
    *
    * @param ctx - the passed-in YFCDBContext
    * @param entitle_Rule_Assignment_Key - the Entitle_Rule_Assignment_Key value
    * @param forUpd - true if the record is to be selected for update
    * @param wait - true if a 'wait' suffix is desired
    * @return a YFS_Entitle_Rule_Assignment object
    */
    private YFS_Entitle_Rule_Assignment selectWithPK(YFCDBContext ctx, 
	        String		entitle_Rule_Assignment_Key, 
            boolean     forUpd,
            boolean     wait,
            Set			columns)
            throws YFCDBException
    {
        StringBuffer sbuf;
        Object[] arr = {};
        sbuf = new StringBuffer();
        arr = new Object[1];
        // Builds " WHERE (YFS_ENTITLE_RULE_ASSIGNMENT.ENTITLE_RULE_ASSIGNMENT_KEY = ?)" with one
        // bound value, so the key never appears in the SQL text.
        sbuf.append(" WHERE (");
        {
            sbuf.append(getTableCode()).append(".ENTITLE_RULE_ASSIGNMENT_KEY = ?");
            // The key goes through fixKeyAttribute before binding, the same treatment
            // selectWithKey gives every value it binds; the YFCAttrType carries attribute name,
            // value and the type String.
            arr[0] = new YFCAttrType("EntitlementRuleAssignmentKey", fixKeyAttribute(entitle_Rule_Assignment_Key), "String");
        }
        sbuf.append(")");
        String whereClause = sbuf.toString();

        return  (YFS_Entitle_Rule_Assignment) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait,
                   columns, arr);

    }  // selectWithPK



    public YFS_Entitle_Rule_Assignment selectWithKey(YFCDBContext ctx, YFCElement 
            element)
    {
        String whereClause = null;
        Object[] arr = null;
        // A non-void EntitlementRuleAssignmentKey wins: the lookup is by primary key alone and
        // every other attribute is ignored.
        if (!isVoid(element.getAttribute("EntitlementRuleAssignmentKey"))) 
        {
            whereClause = " WHERE (" + getTableCode() + ".ENTITLE_RULE_ASSIGNMENT_KEY = ?)";
			int count = 1;
            arr = new Object[count];
            count = 0;
            arr[count++] = new YFCAttrType("EntitlementRuleAssignmentKey", fixKeyAttribute(element.getAttribute("EntitlementRuleAssignmentKey")), "String");
        }
        else 
        if (!isVoid(element.getAttribute("EntitlementRuleKey")) || !isVoid(element.getAttribute("OrganizationCode")) || !isVoid(element.getAttribute("AssignedToOrganizationCode")) || !isVoid(element.getAttribute("CustomerID")) || !isVoid(element.getAttribute("CustomerType")) || !isVoid(element.getAttribute("CustomerLevel")) || !isVoid(element.getAttribute("RelationshipType")) || !isVoid(element.getAttribute("Vertical")) || !isVoid(element.getAttribute("Region"))) 
        {
         // Otherwise the lookup uses the nine-column combination below, taken when any one of
         // those attributes is non-void. An optional attribute counts as absent when missing or
         // empty and is then matched with IS NULL instead of a placeholder, so an absent value
         // matches only rows where that column is null.
         boolean isAssignedToOrganizationCodeNull = !element.hasAttribute("AssignedToOrganizationCode") || element.getAttribute("AssignedToOrganizationCode").length() == 0;
         boolean isCustomerIDNull = !element.hasAttribute("CustomerID") || element.getAttribute("CustomerID").length() == 0;
         boolean isCustomerTypeNull = !element.hasAttribute("CustomerType") || element.getAttribute("CustomerType").length() == 0;
         boolean isCustomerLevelNull = !element.hasAttribute("CustomerLevel") || element.getAttribute("CustomerLevel").length() == 0;
         boolean isRelationshipTypeNull = !element.hasAttribute("RelationshipType") || element.getAttribute("RelationshipType").length() == 0;
         boolean isVerticalNull = !element.hasAttribute("Vertical") || element.getAttribute("Vertical").length() == 0;
         boolean isRegionNull = !element.hasAttribute("Region") || element.getAttribute("Region").length() == 0;
            // EntitlementRuleKey and OrganizationCode always get a placeholder and a bound value,
            // even when only another attribute triggered this branch.
            whereClause = " WHERE (" + getTableCode() + ".ENTITLEMENT_RULE_HDR_KEY = ? AND " + getTableCode() + ".ORGANIZATION_CODE = ? AND " + getTableCode() + ".ASSIGN_TO_ORGANIZATION_CODE" + (isAssignedToOrganizationCodeNull ? " IS NULL" : " = ?") + " AND " + getTableCode() + ".CUSTOMER_ID" + (isCustomerIDNull ? " IS NULL" : " = ?") + " AND " + getTableCode() + ".CUSTOMER_TYPE" + (isCustomerTypeNull ? " IS NULL" : " = ?") + " AND " + getTableCode() + ".CUSTOMER_LEVEL" + (isCustomerLevelNull ? " IS NULL" : " = ?") + " AND " + getTableCode() + ".RELATIONSHIP_TYPE" + (isRelationshipTypeNull ? " IS NULL" : " = ?") + " AND " + getTableCode() + ".VERTICAL" + (isVerticalNull ? " IS NULL" : " = ?") + " AND " + getTableCode() + ".REGION_KEY" + (isRegionNull ? " IS NULL" : " = ?") + ")";
         
         
		 // count starts at 9 placeholders and drops one for each IS NULL column. Example: only
		 // EntitlementRuleKey, OrganizationCode, CustomerID and Region given: five optional
		 // columns are null, count is 4, and the array holds rule key, organization, customer id
		 // and region in the order of their ? marks.
		 int count = 9;
		 if(isAssignedToOrganizationCodeNull){
		 	 count-- ;
		 	}
		 if(isCustomerIDNull){
		 	 count-- ;
		 	}
		 if(isCustomerTypeNull){
		 	 count-- ;
		 	}
		 if(isCustomerLevelNull){
		 	 count-- ;
		 	}
		 if(isRelationshipTypeNull){
		 	 count-- ;
		 	}
		 if(isVerticalNull){
		 	 count-- ;
		 	}
		 if(isRegionNull){
		 	 count-- ;
		 	}
         
            arr = new Object[count];
            count = 0;
            arr[count++] = new YFCAttrType("EntitlementRuleKey", fixKeyAttribute(element.getAttribute("EntitlementRuleKey")), "String");
            arr[count++] = new YFCAttrType("OrganizationCode", fixKeyAttribute(element.getAttribute("OrganizationCode")), "String");
			// Values are added in the order the placeholders appear in whereClause; changing one
			// list without the other would bind values to the wrong columns.
			if(!isAssignedToOrganizationCodeNull){
            arr[count++] = new YFCAttrType("AssignedToOrganizationCode", fixKeyAttribute(element.getAttribute("AssignedToOrganizationCode")), "String");
			}
			if(!isCustomerIDNull){
            arr[count++] = new YFCAttrType("CustomerID", fixKeyAttribute(element.getAttribute("CustomerID")), "String");
			}
			if(!isCustomerTypeNull){
            arr[count++] = new YFCAttrType("CustomerType", fixKeyAttribute(element.getAttribute("CustomerType")), "String");
			}
			if(!isCustomerLevelNull){
            arr[count++] = new YFCAttrType("CustomerLevel", fixKeyAttribute(element.getAttribute("CustomerLevel")), "String");
			}
			if(!isRelationshipTypeNull){
            arr[count++] = new YFCAttrType("RelationshipType", fixKeyAttribute(element.getAttribute("RelationshipType")), "String");
			}
			if(!isVerticalNull){
            arr[count++] = new YFCAttrType("Vertical", fixKeyAttribute(element.getAttribute("Vertical")), "String");
			}
			if(!isRegionNull){
            arr[count++] = new YFCAttrType("Region", fixKeyAttribute(element.getAttribute("Region")), "String");
			}
        }
        else
            return null;
        
        // Reached only after one of the branches set whereClause. SelectMethod absent or NONE
        // means a plain read, NO_WAIT locks without waiting, WAIT locks and waits, and any other
        // value raises YCP0450.
        String selectMethod = element.getAttribute("SelectMethod");
        if (selectMethod != null && !"NONE".equals(selectMethod)) {
            
            if ("NO_WAIT".equals(selectMethod )) {
                return (YFS_Entitle_Rule_Assignment) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
            } else if ("WAIT".equals(selectMethod)) {
                return (YFS_Entitle_Rule_Assignment) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
            } else {
                // programming error
                throw new YFCException("YCP0450");
            }
        } else {
            return  (YFS_Entitle_Rule_Assignment) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
        }
    }



    /**
    *  Inserts an instance of a YFS_Entitle_Rule_Assignment to the db based on the values set on 
    *  YFS_Entitle_Rule_Assignment object using PreparedStatement. 
    * @param ctx The db context
    * @param aDBObject YFS_Entitle_Rule_Assignment Objects
    * @throws YFCDBException 
    */
    public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws 
            YFCDBException {
        insert(ctx, (YFS_Entitle_Rule_AssignmentBase) aDBObject);
    }


    /**
     * It calls insertNoKeyGen for inserting record in db, however before 
     * that it gets the next key and sets create, modify timestamp.
     * @param ctx The db context
     * @param aDBObject YFS_Entitle_Rule_Assignment Objects
     * @throws YFCDBException 
    */
    public void insert(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) throws 
            YFCDBException{

        // Key generation comes first so a new key and its timestamps exist before anything else
        // touches the entity; a caller-supplied key is kept and no timestamps are set here.
        processKeyForInsert(ctx, aDBObject);
        // An entity that already has a context keeps it; only one without a context is bound to
        // ctx.
        if (aDBObject.getDBContext() == null ) aDBObject.setDBContext(ctx);
        updateHangoffRecursive(ctx, aDBObject);
        // The write itself runs through the entity's insertNoKeyGen(), after the hang-off pass.
        aDBObject.insertNoKeyGen();
    }

   /**
    * Handles the pre-insert processing for the key. 
    *
    * @param aDBObject 
    */
    private void processKeyForInsert(YFCDBContext ctx, 
            YFS_Entitle_Rule_AssignmentBase aDBObject)
    {
         // The key is generated only when void, from getKey with the table name, and both
         // timestamps are set from the database date in the same step; an entity with a preset key
         // keeps its timestamps until setDefaults fills any that are null.
         if (isVoid(aDBObject.getEntitle_Rule_Assignment_Key())) {
             aDBObject.setEntitle_Rule_Assignment_Key(getKey(ctx, getTableName()));
             // set the create/mod stamps to something now until insert
             aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
             aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
         }
    }

   
    /**
     * Set defaults for non-null fields that are still null
    */
     protected void setDefaults(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase obj) {
         // Non-null string columns get a single space rather than an empty string, the same blank
         // the update paths write for an empty mandatory value.
         if (obj.entitle_Rule_Assignment_Key == null) obj.entitle_Rule_Assignment_Key = " ";
         if (obj.organization_Code == null) obj.organization_Code = " ";
         if (obj.entitlement_Rule_Hdr_Key == null) obj.entitlement_Rule_Hdr_Key = " ";
         // A null timestamp gets the database date from ctx, not the local clock.
         if (obj.createts == null) obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
         if (obj.modifyts == null) obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
         if (obj.createuserid == null) obj.createuserid = " ";
         if (obj.modifyuserid == null) obj.modifyuserid = " ";
         if (obj.createprogid == null) obj.createprogid = " ";
         if (obj.modifyprogid == null) obj.modifyprogid = " ";
         if (obj.lockid == 0) obj.lockid = 0;
    }

   /**
    *  Inserts an instance of a YFS_Entitle_Rule_Assignment to the db based on the values set on 
    *  YFS_Entitle_Rule_Assignment object using PreparedStatement, without generating a key.
    * @param ctx The db context
    * @param aDBObject YFS_Entitle_Rule_Assignment Objects
    * @throws YFCDBException 
    */
    public void insertNoKeyGen(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) throws YFCDBException {
        // Inserts are refused with YCP0440 when suppressHistory reports it for this context,
        // before any field is touched.
        if (suppressHistory(ctx, "insert")) {
            throw new YFCException("YCP0440");
        }

        // preInsert fills audit ids, lockid 0 and blank defaults before the BEFORE_DB_INSERT
        // extensions run, so extensions see the values that will be written.
        preInsert(ctx, aDBObject);

       if(!DISABLE_EXTENSIONS){
           YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
               "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.BEFORE_DB_INSERT",
               aDBObject);
       }
        String insertStmt = getInsertPreparedStatementString(); 

        startTimer("YFS_Entitle_Rule_AssignmentDBHome.insert");
        // The log text is built before execution with false; if that returns null and the insert
        // then fails, it is built again with true for the exception.
        String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, insertStmt);
            setValuesOnInsertPreparedStatement(pstmt, aDBObject);
            // Exactly one row must be inserted; any other count raises YFC0011 carrying the
            // statement text.
            if ( pstmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is ["+insertStmt+"]");
                throw yex;
            }

            // Flags are reset only after a successful insert, so a failed insert leaves the
            // entity's changed-column state as it was.
            resetFlagsPostInsert(aDBObject);
            
            postInsert(ctx, aDBObject);
        } catch (SQLException ex) {
            // A SQLException is converted into a YFCDBException for the table code, with the
            // logged SQL attached.
            YFCDBException dbex = getYFCException(
                    ctx, ex, ctx.getDBType(), getTableCode());
            if (sqlLog == null) sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        } finally {
            // The timer is stopped and the statement closed whether the insert succeeds or fails.
            endTimer("YFS_Entitle_Rule_AssignmentDBHome.insert", insertStmt);
            closeStatement(pstmt);
        }
        // AFTER_DB_INSERT runs only after success, since every failure leaves through one of the
        // throws above.
        if(!DISABLE_EXTENSIONS){
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
                "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.AFTER_DB_INSERT",
                aDBObject);
        }
    } // insertNoKeyGen


    protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
        StringBuffer istmt = null;
        YFS_Entitle_Rule_AssignmentBase aDBObject = (YFS_Entitle_Rule_AssignmentBase)entity;
            // Log form of the insert: each value is shown quoted in the same 19-column order as
            // the prepared statement, void timestamps appear as the null timestamp, and LOCKID is
            // unquoted.
            istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ENTITLE_RULE_ASSIGNMENT_KEY,ORGANIZATION_CODE,ENTITLEMENT_RULE_HDR_KEY,ASSIGN_TO_ORGANIZATION_CODE,PURPOSE,CUSTOMER_ID,CUSTOMER_TYPE,RELATIONSHIP_TYPE,CUSTOMER_LEVEL,VERTICAL,REGION_KEY,SHARABLE,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LOCKID)").append(" values");
            istmt.append(" ( ");
            istmt.append("'").append(fixDBStringForPS(aDBObject.entitle_Rule_Assignment_Key)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.entitlement_Rule_Hdr_Key)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.assign_To_Organization_Code)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.purpose)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.customer_Id)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.customer_Type)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.relationship_Type)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.customer_Level)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.vertical)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.region_Key)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.sharable)).append("'");
            istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? 
			YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
            istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? 
		    YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
            istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
            istmt.append(",").append(aDBObject.lockid);
            istmt.append("  ) ");
        return (istmt.toString());
    }


    protected String getInsertPreparedStatementString() {
        // Nineteen placeholders in the listed column order; setValuesOnInsertPreparedStatement
        // binds positions 1 to 19 in exactly this order, so adding a column means changing both,
        // plus the log text.
        String insertStmt = "INSERT  " + getSQLComment()
                    + "  INTO "
                    + getTableName()
                    + "(ENTITLE_RULE_ASSIGNMENT_KEY,ORGANIZATION_CODE,ENTITLEMENT_RULE_HDR_KEY,ASSIGN_TO_ORGANIZATION_CODE,PURPOSE,CUSTOMER_ID,CUSTOMER_TYPE,RELATIONSHIP_TYPE,CUSTOMER_LEVEL,VERTICAL,REGION_KEY,SHARABLE,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LOCKID) values"
                    + " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return insertStmt;
    }


    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) 
        throws SQLException {
        String insertStmt = getInsertPreparedStatementString(); 
        PreparedStatement pstmt = prepareCall(ctx,insertStmt);
        return pstmt;
    }


    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, 
            YFS_Entitle_Rule_AssignmentBase aDBObject) {
        // set defaults if not set,
        // set default for modifyuserid
         if ( (!aDBObject.flags.get(15)) || (YFCCommon.isVoid(aDBObject.modifyuserid)) ) {
             aDBObject.setModifyuserid(ctx.getUserID());
         }

        // set defaults for createuserid
         if ( (!aDBObject.flags.get(14)) || (YFCCommon.isVoid(aDBObject.createuserid)) ) {
             aDBObject.setCreateuserid(ctx.getUserID());
         }

        // set defaults for modifyprogid
         if ( (!aDBObject.flags.get(17)) || (YFCCommon.isVoid(aDBObject.modifyprogid)) ) {
             aDBObject.setModifyprogid(ctx.getProgID());
         }

        // set defaults for createprogid
         if ( (!aDBObject.flags.get(16)) || (YFCCommon.isVoid(aDBObject.createprogid)) ) {
             aDBObject.setCreateprogid(ctx.getProgID());
         }
         // New rows always start at lockid 0, whatever the entity held; the first update moves it
         // on through getNextLockId.
         aDBObject.setLockid(0);
    }

    private void preInsert(YFCDBContext ctx, 
                           YFS_Entitle_Rule_AssignmentBase aDBObject) {
        // Order matters: audit ids come first, so setDefaults and setStringDefaults only blank
        // what is still null after them.
        setDBHouseKeepingFieldsForInsert(ctx, aDBObject);

        // set defaults for non-null fields
        setDefaults(ctx, aDBObject);

        // set defaults for non-null Strings and numbers
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }// end preInsert


    protected void preBatchInsert(YFCDBContext ctx, YFCEntity obj) {
        YFS_Entitle_Rule_AssignmentBase aDBObject = (YFS_Entitle_Rule_AssignmentBase) obj;
        // Batch inserts get the same key generation and defaults as insert, so a batched row has a
        // key and timestamps just as a single insert would.
        processKeyForInsert(ctx, aDBObject);
        preInsert(ctx,aDBObject);
    }


    protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, 
                 YFCEntity  entity) throws SQLException {
            YFS_Entitle_Rule_AssignmentBase aDBObject = 
                     (YFS_Entitle_Rule_AssignmentBase) entity;

            // Positions 1 to 3 are the non-null columns and are bound without a null test, since
            // setDefaults has already replaced null with a blank.
            pstmt.setString(1, fixDBStringForPS(aDBObject.entitle_Rule_Assignment_Key, 
                    false /* append quotes */));
            pstmt.setString(2, fixDBStringForPS(aDBObject.organization_Code, 
                    false /* append quotes */));
            pstmt.setString(3, fixDBStringForPS(aDBObject.entitlement_Rule_Hdr_Key, 
                    false /* append quotes */));

            // Nullable columns are bound with setNull of type VARCHAR when null, so SQL NULL is
            // stored rather than any text.
            if(aDBObject.assign_To_Organization_Code == null) pstmt.setNull(4, java.sql.Types.VARCHAR);
            else pstmt.setString(4, fixDBStringForPS(aDBObject.assign_To_Organization_Code, 
                        false /* append quotes */));

            if(aDBObject.purpose == null) pstmt.setNull(5, java.sql.Types.VARCHAR);
            else pstmt.setString(5, fixDBStringForPS(aDBObject.purpose, 
                        false /* append quotes */));

            if(aDBObject.customer_Id == null) pstmt.setNull(6, java.sql.Types.VARCHAR);
            else pstmt.setString(6, fixDBStringForPS(aDBObject.customer_Id, 
                        false /* append quotes */));

            if(aDBObject.customer_Type == null) pstmt.setNull(7, java.sql.Types.VARCHAR);
            else pstmt.setString(7, fixDBStringForPS(aDBObject.customer_Type, 
                        false /* append quotes */));

            if(aDBObject.relationship_Type == null) pstmt.setNull(8, java.sql.Types.VARCHAR);
            else pstmt.setString(8, fixDBStringForPS(aDBObject.relationship_Type, 
                        false /* append quotes */));

            if(aDBObject.customer_Level == null) pstmt.setNull(9, java.sql.Types.VARCHAR);
            else pstmt.setString(9, fixDBStringForPS(aDBObject.customer_Level, 
                        false /* append quotes */));

            if(aDBObject.vertical == null) pstmt.setNull(10, java.sql.Types.VARCHAR);
            else pstmt.setString(10, fixDBStringForPS(aDBObject.vertical, 
                        false /* append quotes */));

            if(aDBObject.region_Key == null) pstmt.setNull(11, java.sql.Types.VARCHAR);
            else pstmt.setString(11, fixDBStringForPS(aDBObject.region_Key, 
                        false /* append quotes */));

            if(aDBObject.sharable == null) pstmt.setNull(12, java.sql.Types.VARCHAR);
            else pstmt.setString(12, fixDBStringForPS(aDBObject.sharable, 
                        false /* append quotes */));

            // A void timestamp is written as the framework's null timestamp, never as SQL NULL.
            if(YFCCommon.isVoid(aDBObject.createts)) 
	        pstmt.setTimestamp(13, new Timestamp(YTimestamp.getNullTimestamp().getTime())); 
	    else pstmt.setTimestamp(13, new Timestamp(aDBObject.createts.getTime()));

            if(YFCCommon.isVoid(aDBObject.modifyts)) 
	        pstmt.setTimestamp(14, new Timestamp(YTimestamp.getNullTimestamp().getTime())); 
	    else pstmt.setTimestamp(14, new Timestamp(aDBObject.modifyts.getTime()));
            // Audit ids were filled by setDBHouseKeepingFieldsForInsert and any remaining null
            // blanked, so these four bind without a null test.
            pstmt.setString(15, fixDBStringForPS(aDBObject.createuserid, 
                    false /* append quotes */));
            pstmt.setString(16, fixDBStringForPS(aDBObject.modifyuserid, 
                    false /* append quotes */));
            pstmt.setString(17, fixDBStringForPS(aDBObject.createprogid, 
                    false /* append quotes */));
            pstmt.setString(18, fixDBStringForPS(aDBObject.modifyprogid, 
                    false /* append quotes */));
            // Position 19, LOCKID, is 0 for every row that came through preInsert.
            pstmt.setLong(19, aDBObject.lockid);

    } // setValuesOnInsertPreparedStatement


   /**
    * Set today's date as create/mod timestamp
    *
    * @param obj a YFS_Entitle_Rule_AssignmentBase object
    */
    protected void setDBDates(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase obj) {
         // Fills only null timestamps from the database date on ctx; existing values are kept.
         if (obj.createts == null) obj.setCreatets
                 (YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
         if (obj.modifyts == null) obj.setModifyts
                 (YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
    }

   /**
    * Set defaults for non-null Strings that are still null
    *
    * @param obj a YFS_Entitle_Rule_AssignmentBase object
    */
   protected void setStringDefaults(YFS_Entitle_Rule_AssignmentBase obj) 
   {
         // Same blanks as setDefaults for the non-null string columns; running both is harmless
         // because each touches only null fields.
         if (obj.entitle_Rule_Assignment_Key == null) obj.entitle_Rule_Assignment_Key = " ";
         if (obj.organization_Code == null) obj.organization_Code = " ";
         if (obj.entitlement_Rule_Hdr_Key == null) obj.entitlement_Rule_Hdr_Key = " ";
         if (obj.createuserid == null) obj.createuserid = " ";
         if (obj.modifyuserid == null) obj.modifyuserid = " ";
         if (obj.createprogid == null) obj.createprogid = " ";
         if (obj.modifyprogid == null) obj.modifyprogid = " ";
    }

   /**
    * Set defaults for non-null Numbers that are still null
    *
    * @param obj a YFS_Entitle_Rule_AssignmentBase object
    */
    protected void setNumberDefaults(YFS_Entitle_Rule_AssignmentBase obj) {
    }


   /**
    * Updates the referenced objects first, then inserts or updates
    * this record.
    *
    * @param ctx
    * @param obj
    */
    public void updateRecursive(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase obj)
        throws YFCDBException {
        // Re-entry guard: an entity already being updated, or whose hang-off pass is running, is
        // skipped, which prevents a second pass over the same entity within one call chain.
        if (obj.updateInProgress || obj.updateHangoffInProgress)
            return;
        try {
            obj.updateInProgress = true;

            // get the values calculated from the reference objects hung off
            if (obj.entitlementRule != null) {
                // Referenced objects are saved first and their keys copied in, so the foreign key
                // columns hold the keys of the saved related rows. Example: a new entitlementRule
                // gets its key during its own updateRecursive, and that key becomes
                // entitlement_Rule_Hdr_Key here.
                obj.entitlementRule.updateRecursive();
                obj.setEntitlement_Rule_Hdr_Key (obj.entitlementRule.getEntitlement_Rule_Hdr_Key());
            }
            if (obj.organization != null) {
                obj.organization.updateRecursive();
                obj.setOrganization_Code (obj.organization.getOrganization_Code());
            }
            if (obj.region != null) {
                obj.region.updateRecursive();
                obj.setRegion_Key (obj.region.getRegion_Key());
            }
            if (obj.assignedToOrganization != null) {
                obj.assignedToOrganization.updateRecursive();
                obj.setAssign_To_Organization_Code (obj.assignedToOrganization.getOrganization_Code());
            }

            // Decide whether an update or insert is needed
            if (obj.isNewRecord()) {
                // New records always get ctx as their context and are inserted; existing ones keep
                // any context they have and are updated.
                obj.setDBContext(ctx);
                obj.insert();
            }
            else {
                if (obj.getDBContext() == null ) obj.setDBContext(ctx);
                obj.update();
            }
        } finally {
            // Cleared in finally so that an exception does not leave the entity permanently
            // skipped by later calls.
            obj.updateInProgress = false;
        }
    }// end updateRecursive


   /**
    * Update an object in the database. Rather than taking a YFCEntity as
    * input, a more tangible YFS_Entitle_Rule_Assignment is called for 
    *
    * @param ctx The db context
    * @param aDBObject New values for the object in the database
    */    
    final void basicUpdate(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject)
            throws YFCDBException {
        // A null newLockid tells update to compute the next lockid itself with getNextLockId.
        update(ctx, aDBObject, (Long)null);
    }// end basicUpdate


    public void updateNoCheck(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) 
        throws YFCDBException {
        if (aDBObject != null && aDBObject.hasChanged()) {
            // Lockid -1 removes the LOCKID condition from the WHERE clause, so the row is written
            // whatever its current lockid; nothing happens when the entity is null or unchanged.
            aDBObject.setLockid(-1);
            update(ctx, aDBObject, (Long)null);
        }
    } // updateNoCheck

    public void updateWithLockid(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) throws YFCDBException {
        if (aDBObject != null && aDBObject.hasChanged()) {
            // fish out the lockid being passed
            Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
            Long newLockid = aDBObject.getLockid();
            
            // The entity's lockid is set back to the loaded value so the WHERE clause checks it,
            // and the caller's value becomes the new LOCKID. Example: loaded with 3 and set to 7
            // by the caller gives WHERE LOCKID = 3 and SET LOCKID = 7; with no old value the check
            // is switched off with -1.
            if (oldLockid==null) aDBObject.setLockid(-1);
            else aDBObject.setLockid(oldLockid);

            // note that the aDBObject.lockid = oldlockid
            // so now the update has to take notice of this fact
            update(ctx, aDBObject, newLockid); //pass new lockId
        }
    } // updateWithLockid



    public void update(YFCDBContext ctx, YFCEntity aDBObject) 
        throws YFCDBException {
        update(ctx, (YFS_Entitle_Rule_AssignmentBase)aDBObject);
    }

   /**
    * Update an object in the database. Rather than taking a YFCEntity as
    * input, a more tangible YFS_Entitle_Rule_Assignment is called for 
    * @param ctx The db context
    * @param aDBObject YFS_Entitle_Rule_Assignment Objects
    * @throws YFCDBException 
    */    
    public void update(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) 
        throws YFCDBException 
    {
        // Binds ctx only when the entity has no context, then takes the basicUpdate path with a
        // null newLockid.
        if (aDBObject.getDBContext() == null ) aDBObject.setDBContext(ctx);
 
        basicUpdate(ctx, aDBObject);
     } // update


   /**
    * This method updates a YFCEntity in the database using PreparedStatement.
    * @param ctx The db context
    * @param aDBObject YFS_Entitle_Rule_Assignment Objects
    * @param newLockid The newLockid info
    * @throws YFCDBException 
    */
    final void update(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject, Long newLockid)
            throws YFCDBException {
        // Refused with YCP0441 when history suppression applies, before anything else runs.
        if (suppressHistory(ctx, "update")) {
            throw new YFCException("YCP0441");
        }
        
        updateHangoffRecursive(ctx, aDBObject);
        // Nothing is written, and no extension or audit runs, when the entity is null or
        // unchanged.
        if (aDBObject != null && aDBObject.hasChanged()) {
            
            // Modify audit fields are stamped from ctx on every real update, replacing whatever
            // the caller set.
            aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

            if(!DISABLE_EXTENSIONS){
                // Data security extensions run before the registered BEFORE_DB_UPDATE extensions,
                // both after the modify fields are stamped, so they see the final values.
                invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
                YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
                           "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.BEFORE_DB_UPDATE",
                            aDBObject);
            }
            // A lockid of -1, as set by updateNoCheck, switches off the optimistic lock check.
            boolean lockidCheck = (aDBObject.getLockid() != -1);

            StringBuffer updclause = new StringBuffer();
            StringBuffer updclauseLog = new StringBuffer();
            
            getPreparedStatementForUpdate(aDBObject,newLockid,updclause,updclauseLog);
            // The helper writes SET items that each begin with a comma; deleteCharAt(0) drops the
            // first comma before the "update ... set" prefix is inserted.
            updclause.deleteCharAt(0);
            updclause.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
            updclause.append(" WHERE ");

            updclauseLog.deleteCharAt(0);
            updclauseLog.insert(0,"update " + getSQLComment()+ " " + getTableName() + "  set ");
            updclauseLog.append(" WHERE ");
            if (lockidCheck) {
                updclause.append(" LOCKID = ? ");
                updclause.append(" AND ");

                updclauseLog.append(" LOCKID = ? ");
                updclauseLog.append(" AND ");
            }


	        // Example with only PURPOSE, MODIFYTS, MODIFYUSERID and MODIFYPROGID flagged and the
	        // check on: update ... set PURPOSE = ? ,MODIFYTS = ? ,MODIFYUSERID = ? ,MODIFYPROGID =
	        // ? ,LOCKID = ?  WHERE  LOCKID = ?  AND ENTITLE_RULE_ASSIGNMENT_KEY= ?, with seven
	        // placeholders bound below in that order.
	        updclause.append("ENTITLE_RULE_ASSIGNMENT_KEY= ? ");
	        updclauseLog.append("ENTITLE_RULE_ASSIGNMENT_KEY= ? ");

            String updateLog = updclauseLog.toString();
            startTimer("YFS_Entitle_Rule_AssignmentDBHome.update");
            sqlLog(updateLog);

            PreparedStatement pstmt = null;

            try {
                pstmt = prepareCall(ctx,updclause.toString());
                // Binding must test the same flags and null conditions as
                // getPreparedStatementForUpdate, in the same order, or values would land on the
                // wrong placeholders.
                int paramIndex = 1;
                
                // Non-null columns are skipped when null even if flagged, matching the helper, so
                // this path never writes NULL to them.
                if(aDBObject.flags.get(1) && aDBObject.organization_Code != null){
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.organization_Code, 
                            false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(2) && aDBObject.entitlement_Rule_Hdr_Key != null){
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.entitlement_Rule_Hdr_Key, 
                            false /* append quotes */));
                    paramIndex++;
                }
                // Nullable columns have a placeholder whenever flagged, so a null value is bound
                // with setNull rather than skipped.
                if(aDBObject.flags.get(3)){
                    if(aDBObject.assign_To_Organization_Code == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.assign_To_Organization_Code, 
                                false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(4)){
                    if(aDBObject.purpose == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.purpose, 
                                false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(5)){
                    if(aDBObject.customer_Id == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.customer_Id, 
                                false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(6)){
                    if(aDBObject.customer_Type == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.customer_Type, 
                                false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(7)){
                    if(aDBObject.relationship_Type == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.relationship_Type, 
                                false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(8)){
                    if(aDBObject.customer_Level == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.customer_Level, 
                                false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(9)){
                    if(aDBObject.vertical == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.vertical, 
                                false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(10)){
                    if(aDBObject.region_Key == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.region_Key, 
                                false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(11)){
                    if(aDBObject.sharable == null) 
                        pstmt.setNull(paramIndex, java.sql.Types.VARCHAR);
                    else pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.sharable, 
                                false /* append quotes */));
                    paramIndex++;
                }
                // MODIFYTS: a void but non-null value is bound as the null timestamp, while a null
                // value has no placeholder, exactly as in the helper.
                if ((aDBObject.flags.get(13))) {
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
                if(aDBObject.flags.get(15) && aDBObject.modifyuserid != null){
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, 
                            false /* append quotes */));
                    paramIndex++;
                }
                if(aDBObject.flags.get(17) && aDBObject.modifyprogid != null){
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, 
                            false /* append quotes */));
                    paramIndex++;
                }
                // set lockid using passed lock, or a new incremented lock
                long lock = (newLockid == null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
                // The new LOCKID is newLockid when given, else getNextLockId of the current
                // lockid; the log text used the same rule, so both show one value.
                pstmt.setLong(paramIndex, lock); paramIndex++;

                // Listeners hear about the new lockid before the statement runs; the entity's own
                // lockid field changes only after success.
                aDBObject.fireLockIdChange(lock);

                if (lockidCheck) {
                    // The WHERE LOCKID value is the entity's current lockid, which is still the
                    // old one at this point.
                    pstmt.setLong(paramIndex++, aDBObject.lockid);
                }

                // The key is bound last, matching its place at the end of the WHERE clause.
                setStringIntoPS(ctx, pstmt, paramIndex++,
                  aDBObject.entitle_Rule_Assignment_Key,  false,  true);

                int euRetVal = pstmt.executeUpdate();
                // A count other than 1 means the key was not found or LOCKID no longer matches;
                // YFC0009 is raised with the logged statement and the entity keeps its flags and
                // lockid.
                if (euRetVal != 1) {
                    YFCException yex = new YFCException("YFC0009");
                    yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is ["+updateLog+"]");
                    throw yex;
                }

                // reset flags
               aDBObject.setFlags(false);

               // Set the lockid we used to persist. Be aware of any code 
               // that is invoked out of here that may get this object's lockid
               aDBObject.lockid = lock;  
            }
            catch (SQLException ex) {
                YFCDBException dbex = getYFCException(
                        ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updateLog);
                throw dbex;
            }
            finally {
                endTimer("YFS_Entitle_Rule_AssignmentDBHome.update", updateLog);
                closeStatement(pstmt);
            }// end try-catch-finally

            
            // The audit record is written only after a successful update; any failure in it is
            // rethrown wrapped in YFCException.
            try {
                YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
                oAuditHandler.createAuditForUpdatedRecord(ctx, aDBObject, getTableCode());

            } catch (Exception e) {
                throw new YFCException(e);
            }
            
            if (!DISABLE_EXTENSIONS) {
                YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, 
                 "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.AFTER_DB_UPDATE",       aDBObject);
            }
            
        }
    } // update



    
    public int updateWithWhere(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject,
            PLTQueryBuilder pltQryBuilder) throws YFCDBException{
        // Defaults forceLockid to false, so LOCKID is incremented in SQL for every matched row.
        return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
    }

    
    public int updateWithWhere(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject,
            PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException{

        if (suppressHistory(ctx, "updateWithWhere")) {
            throw new YFCException("YCP0441");
        }

        // Works on pltQryBuilder.clone() from here on, and the data security extensions receive
        // that clone.
        if(pltQryBuilder != null) pltQryBuilder = pltQryBuilder.clone();
        
        updateHangoffRecursive(ctx, aDBObject);
        if (aDBObject != null && aDBObject.hasChanged()) {
            
            aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

            if(!DISABLE_EXTENSIONS){
                invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
            }
            
            boolean lockidCheck = (aDBObject.getLockid() != -1);

            StringBuffer updclause = new StringBuffer();
            List clobList = null;
            List blobList = null;

            int euRetVal = 0;
            
			// Unlike update, values are written into the SQL text as quoted literals after
			// fixDBString rather than as placeholders; an empty value for a non-null column is
			// written as one space, as in ORGANIZATION_CODE = ' '.
			if(aDBObject.flags.get(1) && aDBObject.organization_Code != null){
				updclause.append(",ORGANIZATION_CODE = ");
                updclause.append('\'');

                if (aDBObject.organization_Code.length() != 0) {
				    updclause.append(fixDBString(aDBObject.organization_Code, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
			}
			if(aDBObject.flags.get(2) && aDBObject.entitlement_Rule_Hdr_Key != null){
				updclause.append(",ENTITLEMENT_RULE_HDR_KEY = ");
                updclause.append('\'');

                if (aDBObject.entitlement_Rule_Hdr_Key.length() != 0) {
				    updclause.append(fixDBString(aDBObject.entitlement_Rule_Hdr_Key, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
			}
			if(aDBObject.flags.get(3)){
				updclause.append(",ASSIGN_TO_ORGANIZATION_CODE = ");
				if(aDBObject.assign_To_Organization_Code == null) {
				    // A null value for a nullable column is written as the literal null.
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.assign_To_Organization_Code, false));
                    updclause.append('\'');
                }
			}
			if(aDBObject.flags.get(4)){
				updclause.append(",PURPOSE = ");
				if(aDBObject.purpose == null) {
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.purpose, false));
                    updclause.append('\'');
                }
			}
			if(aDBObject.flags.get(5)){
				updclause.append(",CUSTOMER_ID = ");
				if(aDBObject.customer_Id == null) {
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.customer_Id, false));
                    updclause.append('\'');
                }
			}
			if(aDBObject.flags.get(6)){
				updclause.append(",CUSTOMER_TYPE = ");
				if(aDBObject.customer_Type == null) {
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.customer_Type, false));
                    updclause.append('\'');
                }
			}
			if(aDBObject.flags.get(7)){
				updclause.append(",RELATIONSHIP_TYPE = ");
				if(aDBObject.relationship_Type == null) {
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.relationship_Type, false));
                    updclause.append('\'');
                }
			}
			if(aDBObject.flags.get(8)){
				updclause.append(",CUSTOMER_LEVEL = ");
				if(aDBObject.customer_Level == null) {
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.customer_Level, false));
                    updclause.append('\'');
                }
			}
			if(aDBObject.flags.get(9)){
				updclause.append(",VERTICAL = ");
				if(aDBObject.vertical == null) {
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.vertical, false));
                    updclause.append('\'');
                }
			}
			if(aDBObject.flags.get(10)){
				updclause.append(",REGION_KEY = ");
				if(aDBObject.region_Key == null) {
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.region_Key, false));
                    updclause.append('\'');
                }
			}
			if(aDBObject.flags.get(11)){
				updclause.append(",SHARABLE = ");
				if(aDBObject.sharable == null) {
				    updclause.append(" null ");
                } else {
                    updclause.append('\'');
				    updclause.append(fixDBString(aDBObject.sharable, false));
                    updclause.append('\'');
                }
			}
			// MODIFYTS is written in the text form that formatTimestamp returns.
			if(aDBObject.flags.get(13) && aDBObject.modifyts != null){
                String sTime = formatTimestamp(aDBObject.modifyts);
                updclause.append(",MODIFYTS = ").append(sTime);
                
			}
			if(aDBObject.flags.get(15) && aDBObject.modifyuserid != null){
				updclause.append(",MODIFYUSERID = ");
                updclause.append('\'');

                if (aDBObject.modifyuserid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyuserid, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
			}
			if(aDBObject.flags.get(17) && aDBObject.modifyprogid != null){
				updclause.append(",MODIFYPROGID = ");
                updclause.append('\'');
                
                if (aDBObject.modifyprogid.length() != 0) {
                    updclause.append(fixDBString(aDBObject.modifyprogid, false));
                } else {
                    updclause.append(' ');
                }
                updclause.append('\'');
			}

            // With forceLockid the entity's own lockid is written only when its bit 18 is set;
            // otherwise LOCKID = LOCKID + 1 increments each matched row. Example: matched rows
            // with LOCKID 4, 4 and 9 end at 5, 5 and 10.
            if (forceLockid) {
                if ((aDBObject.flags.get(18))) {
                    updclause.append(",LOCKID = ").append(aDBObject.lockid);
                }
            } else{
                updclause.append(",LOCKID = LOCKID + 1");
            }

            // Drops the leading comma of the first SET item before the statement prefix is
            // inserted.
            updclause.deleteCharAt(0);
            updclause.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");

            // The builder's where clause is the only row filter; with a void builder no WHERE text
            // is added and every row of the table is updated.
            if(!YFCCommon.isVoid(pltQryBuilder)) updclause.append(whereText(pltQryBuilder.getWhereClause()));
            startTimer("YFS_Entitle_Rule_AssignmentDBHome.update");
            sqlLog(updclause);

            PreparedStatement pstmt = null;

            try {
                pstmt = prepareCall(ctx,updclause.toString());

                // Only the builder's values are bound; everything in the SET part is already
                // literal text.
                if(!YFCCommon.isVoid(pltQryBuilder)) super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
                
                // The count can be zero or many; unlike update there is no single-row test, audit
                // record or AFTER_DB_UPDATE extension.
                euRetVal = pstmt.executeUpdate();

                // reset flags
                aDBObject.setFlags(false);
            }
            catch (SQLException ex) {
                YFCDBException dbex = getYFCException(
                        ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updclause.toString());
                throw dbex;
            }
            finally {
                endTimer("YFS_Entitle_Rule_AssignmentDBHome.update", updclause.toString());
                closeStatement(pstmt);
            }// end try-catch-finally

            return euRetVal;
        }
        // Returns 0 without touching the database when the entity is null or unchanged.
        return 0;
    } // updateWithWhere

   /**
    * Delete an object from the database without the lockid check.
    * @param ctx The db context
    * @param aDBObject The object to delete
    * 
    */    
    public void deleteNoCheck(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) 
        throws YFCDBException{

        // Lockid -1 removes the LOCKID condition, so the row is deleted whatever its lockid; this
        // path also skips the data security extensions that basicDelete runs.
        aDBObject.setLockid(-1);
        delete(ctx, aDBObject, true);
    } // deleteNoCheck


    public void delete(YFCDBContext ctx, YFCEntity aDBObject) 
        throws YFCDBException {
        delete(ctx, (YFS_Entitle_Rule_AssignmentBase)aDBObject);
    }

    public void delete(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) {
        if (aDBObject.getDBContext() == null ) aDBObject.setDBContext(ctx);
 
        // Binds ctx when the entity has none, then goes through basicDelete, which adds the data
        // security extensions.
        basicDelete(ctx, aDBObject);
    }// end delete

    public void delete(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject, boolean bDeleteHangoff) 
    {

        // The statement starts as DELETE ... FROM table WHERE; the key condition is always added
        // below, with the lockid condition in front of it when checking.
        StringBuffer deleteStmt = 
            new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM "
                                            ).append(getTableName()
                                            ).append(" WHERE ");
        // Refused with YCP0442 before any extension runs.
        if (suppressHistory(ctx, "delete")) {
            throw new YFCException("YCP0442");
        }
        if(!DISABLE_EXTENSIONS){
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,      
              "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.BEFORE_DB_DELETE",aDBObject);
        }

        boolean lockidCheck = (aDBObject.getLockid() != -1);

        if (lockidCheck) {
            deleteStmt.append(" LOCKID = ? ");
            deleteStmt.append(" AND ");
        }
        deleteStmt.append("ENTITLE_RULE_ASSIGNMENT_KEY= ? ");

        PreparedStatement stmt = null;
        try {
            startTimer("YFS_Entitle_Rule_AssignmentDBHome.delete");
            sqlLog(deleteStmt);
            stmt = prepareCall(ctx, deleteStmt.toString());
            int parameterIndex = 1;
            if (lockidCheck) {
                // Values are bound in text order: the lockid first when it is checked, then the
                // key.
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            }


                  setStringIntoPS(ctx, stmt, parameterIndex++,
                   aDBObject.entitle_Rule_Assignment_Key,  
                   false,  true);

         
            // Exactly one row must be removed; zero means the key is absent or the lockid no
            // longer matches, and YFC0010 is raised with the statement text.
            if (stmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0010");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
                throw yex;
            }
                    
        }
        catch (SQLException ex) {
                YFCDBException dbex = getYFCException(
                        ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(deleteStmt.toString());
                throw dbex;
        }
        finally {
                endTimer("YFS_Entitle_Rule_AssignmentDBHome.delete", deleteStmt.toString());
                closeStatement(stmt);
        }// end try-catch-finally
        
        // The audit record and AFTER_DB_DELETE follow only a successful delete.
        try {
            YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
            oAuditHandler.createAuditForDeletedRecord(ctx, aDBObject, getTableCode());
        } catch (Exception e) {
            throw new YFCException(e);
        }
        if(!DISABLE_EXTENSIONS) {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, 
              "dbclasses.YFS_Entitle_Rule_AssignmentDBHome.AFTER_DB_DELETE",aDBObject);
        }
    } // delete

    public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder
            )   {
        
        // Works on a clone of the builder, which is also what the data security extensions
        // receive.
        if(pltQryBuilder != null) pltQryBuilder = pltQryBuilder.clone();
            
        if(!DISABLE_EXTENSIONS){
            invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
        }
        
        StringBuffer deleteStmt = 
                new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM "
                                                ).append(getTableName());
        
        deleteStmt.append(" ");
        
        // With a void builder the statement has no WHERE text and removes every row of the table.
        if(!YFCCommon.isVoid(pltQryBuilder)) deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
        
        // The suppression check comes after the text is built but before anything runs, so a
        // refused call issues no SQL.
        if (suppressHistory(ctx, "deleteWithWhere")) {
            throw new YFCException("YCP0442");
        }
    
        
        PreparedStatement pstmt = null;
        int euRetVal = 0;
        try {
            startTimer("YFS_Entitle_Rule_AssignmentDBHome.delete");
                
            sqlLog(deleteStmt);
            pstmt = prepareCall(ctx, deleteStmt.toString());
    
            if(!YFCCommon.isVoid(pltQryBuilder)) super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
    
            // No lockid check and no single-row rule: the number of deleted rows is returned, and
            // no audit or extension runs afterwards.
            euRetVal = pstmt.executeUpdate();
        }
        catch (SQLException ex) {
                YFCDBException dbex = getYFCException(
                        ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(deleteStmt.toString());
                throw dbex;
        }
        finally {
                endTimer("YFS_Entitle_Rule_AssignmentDBHome.delete", deleteStmt.toString());
                closeStatement(pstmt);
        }// end try-catch-finally
        return euRetVal;
    } // deleteWithWhere    


    final void basicDelete(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) 
        throws YFCDBException{
        if(!DISABLE_EXTENSIONS){
            // Data security extensions first, then the full delete with lockid check, audit and
            // extensions.
            invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }
        delete(ctx, aDBObject, true);
    } // basicDelete

    /**
     * Delete an object from the database without invoking the data
     * security extensions that basicDelete invokes.
     *
     * @param aDBObject
     */
    public void purge(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) 
    {
        // Skips only the data security extensions; the BEFORE and AFTER delete extensions, lockid
        // check and audit still run.
        delete(ctx, aDBObject, false);
    } // purge


   /**
    * Deletes this record, setting the db context first if it is not set.
    *
    * @param ctx
    * @param obj
    */
    public void deleteRecursive(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase obj)
        throws YFCDBException {
        try {
            // The entity's own delete() is used once the context is bound, so anything the entity
            // does around the home's delete also applies.
            if (obj.getDBContext() == null ) obj.setDBContext(ctx);

            obj.delete();
        }
        catch (Throwable e) {
            throw e;
        }
    }// end deleteRecursive

    public void resetCache(YFCDBContext ctx) {
    }
   

    // Helper that builds the SET part of the update statement and its log form
    private void getPreparedStatementForUpdate(YFS_Entitle_Rule_AssignmentBase aDBObject,
            Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {
        
        // Builds two texts in step: updclause with ? placeholders for the prepared statement, and
        // updclauseLog with literal values for logging. The flag and null tests here decide which
        // placeholders exist, so update must repeat them exactly when binding.
        if(aDBObject.flags.get(1) && aDBObject.organization_Code != null){
            updclause.append(",ORGANIZATION_CODE = ? ");
            updclauseLog.append(",ORGANIZATION_CODE = ");
            updclauseLog.append('\'');
            
            // An empty mandatory value shows in the log as a single space, the same blank that
            // updateWithWhere writes as a literal.
            if (aDBObject.organization_Code.length() != 0) {
					updclauseLog.append(fixDBString(aDBObject.organization_Code, false));
			} else {
					updclauseLog.append(' ');
			}
            updclauseLog.append('\'');
		}
        
		if(aDBObject.flags.get(2) && aDBObject.entitlement_Rule_Hdr_Key != null){
            updclause.append(",ENTITLEMENT_RULE_HDR_KEY = ? ");
            updclauseLog.append(",ENTITLEMENT_RULE_HDR_KEY = ");
            updclauseLog.append('\'');
            
            if (aDBObject.entitlement_Rule_Hdr_Key.length() != 0) {
					updclauseLog.append(fixDBString(aDBObject.entitlement_Rule_Hdr_Key, false));
			} else {
					updclauseLog.append(' ');
			}
            updclauseLog.append('\'');
		}
        
		if(aDBObject.flags.get(3)){
            updclause.append(",ASSIGN_TO_ORGANIZATION_CODE = ? ");
            updclauseLog.append(",ASSIGN_TO_ORGANIZATION_CODE = ");
            // Nullable columns get a placeholder whenever flagged, null or not; the log shows null
            // and update binds setNull for it.
            if(aDBObject.assign_To_Organization_Code == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.assign_To_Organization_Code, false));
                updclauseLog.append('\'');
			}
		}
        
		if(aDBObject.flags.get(4)){
            updclause.append(",PURPOSE = ? ");
            updclauseLog.append(",PURPOSE = ");
            if(aDBObject.purpose == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.purpose, false));
                updclauseLog.append('\'');
			}
		}
        
		if(aDBObject.flags.get(5)){
            updclause.append(",CUSTOMER_ID = ? ");
            updclauseLog.append(",CUSTOMER_ID = ");
            if(aDBObject.customer_Id == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.customer_Id, false));
                updclauseLog.append('\'');
			}
		}
        
		if(aDBObject.flags.get(6)){
            updclause.append(",CUSTOMER_TYPE = ? ");
            updclauseLog.append(",CUSTOMER_TYPE = ");
            if(aDBObject.customer_Type == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.customer_Type, false));
                updclauseLog.append('\'');
			}
		}
        
		if(aDBObject.flags.get(7)){
            updclause.append(",RELATIONSHIP_TYPE = ? ");
            updclauseLog.append(",RELATIONSHIP_TYPE = ");
            if(aDBObject.relationship_Type == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.relationship_Type, false));
                updclauseLog.append('\'');
			}
		}
        
		if(aDBObject.flags.get(8)){
            updclause.append(",CUSTOMER_LEVEL = ? ");
            updclauseLog.append(",CUSTOMER_LEVEL = ");
            if(aDBObject.customer_Level == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.customer_Level, false));
                updclauseLog.append('\'');
			}
		}
        
		if(aDBObject.flags.get(9)){
            updclause.append(",VERTICAL = ? ");
            updclauseLog.append(",VERTICAL = ");
            if(aDBObject.vertical == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.vertical, false));
                updclauseLog.append('\'');
			}
		}
        
		if(aDBObject.flags.get(10)){
            updclause.append(",REGION_KEY = ? ");
            updclauseLog.append(",REGION_KEY = ");
            if(aDBObject.region_Key == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.region_Key, false));
                updclauseLog.append('\'');
			}
		}
        
		if(aDBObject.flags.get(11)){
            updclause.append(",SHARABLE = ? ");
            updclauseLog.append(",SHARABLE = ");
            if(aDBObject.sharable == null) {
				updclauseLog.append(" null ");
            } else {
                updclauseLog.append('\'');
			updclauseLog.append(fixDBString(aDBObject.sharable, false));
                updclauseLog.append('\'');
			}
		}
        
		// MODIFYTS gets a placeholder only when flagged and non-null; update's binding applies the
		// same test.
		if(aDBObject.flags.get(13) && aDBObject.modifyts != null){
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}
        
		if(aDBObject.flags.get(15) && aDBObject.modifyuserid != null){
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
        
		if(aDBObject.flags.get(17) && aDBObject.modifyprogid != null){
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
        
        // LOCKID is always set; the log shows the value update will bind, computed with the same
        // newLockid-or-next rule.
        updclause.append(",LOCKID = ? ");
        long lockTmp = (newLockid == null) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
        updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
            
    }

    protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase obj) 
        throws YFCDBException {

            // Guard against a second pass for the same entity: returns at once for a null entity
            // or one whose pass is already running, and the flag is always cleared in finally;
            // updateRecursive also reads this flag.
            if (obj == null || obj.updateHangoffInProgress)  return;
            try {
                obj.updateHangoffInProgress = true;

            } finally {
                obj.updateHangoffInProgress = false;
            }
    }// end updateHangoffRecursive	

	public boolean isDataSecurityEnabled(){
		return true;
	}

	public void addToBatch(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) 
            throws YFCDBException{

		// A pool partition is pushed with the table code recorded as a fact for the duration of
		// the batch step, and popped in finally so it is released even when adding fails.
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");

		try {

			ctx.getPoolResolver().addFact("TableName", this.getTableCode());

			internal_addToBatch(ctx, aDBObject);

		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}

	private void internal_addToBatch(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) 
            throws YFCDBException{

		// Batch size from ctx; when a statement's pending count reaches it, the batch is executed.
		int counter = getBatchSize(ctx);

        int count = 0;

        // Modify fields are stamped before the statement text is built, since that text is derived
        // from the entity's current flags and values.
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        String updstmt =
                (String) getPreparedStatement(ctx, aDBObject);

        PreparedStatement pstmt = null;

        // Pending batches live in the context: a map by table name, then by exact statement text,
        // to a BatchHelper holding the prepared statement and its pending count. Entities that
        // flagged the same columns share one statement; a different set of columns gets its own.
        Map batchUpdatemap = (Map) ctx.getMapForBatchUpdate();

        Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());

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
        
        // A statement is prepared when none is cached for this text, and its count starts at 0.
        if (YFCCommon.isVoid(pstmt)) {
            try {
                count = 0;
                pstmt = prepareCall(ctx,updstmt);
            } catch (SQLException ex) {
                YFCDBException dbex =
                    getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
                dbex.setSqlStatement(updstmt.toString());
                throw dbex;
            }
        }
        
        try {
            List clobList = null;
            List blobList = null;

            // flagCount walks the placeholders in the order getPreparedStatement wrote them; each
            // binding must test the same flag and null condition as that text.
            int flagCount = 0;
            
            if (aDBObject.flags.get(1) && aDBObject.organization_Code != null) {
                flagCount++;
                // Empty values for non-null columns are bound as a single space.
                if (aDBObject.organization_Code.length() != 0) {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.organization_Code, false, true);
                } else {
                    pstmt.setString(flagCount," ");
                }
            }
            if (aDBObject.flags.get(2) && aDBObject.entitlement_Rule_Hdr_Key != null) {
                flagCount++;
                if (aDBObject.entitlement_Rule_Hdr_Key.length() != 0) {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.entitlement_Rule_Hdr_Key, false, true);
                } else {
                    pstmt.setString(flagCount," ");
                }
            }
            if (aDBObject.flags.get(3)) {
                flagCount++;
                if (aDBObject.assign_To_Organization_Code == null) {
                    // A flagged null for a nullable column is bound with setString(null).
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.assign_To_Organization_Code, false, true);
                }
            }
            if (aDBObject.flags.get(4)) {
                flagCount++;
                if (aDBObject.purpose == null) {
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.purpose, false, false);
                }
            }
            if (aDBObject.flags.get(5)) {
                flagCount++;
                if (aDBObject.customer_Id == null) {
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.customer_Id, false, true);
                }
            }
            if (aDBObject.flags.get(6)) {
                flagCount++;
                if (aDBObject.customer_Type == null) {
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.customer_Type, false, true);
                }
            }
            if (aDBObject.flags.get(7)) {
                flagCount++;
                if (aDBObject.relationship_Type == null) {
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.relationship_Type, false, false);
                }
            }
            if (aDBObject.flags.get(8)) {
                flagCount++;
                if (aDBObject.customer_Level == null) {
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.customer_Level, false, false);
                }
            }
            if (aDBObject.flags.get(9)) {
                flagCount++;
                if (aDBObject.vertical == null) {
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.vertical, false, false);
                }
            }
            if (aDBObject.flags.get(10)) {
                flagCount++;
                if (aDBObject.region_Key == null) {
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.region_Key, false, true);
                }
            }
            if (aDBObject.flags.get(11)) {
                flagCount++;
                if (aDBObject.sharable == null) {
                    pstmt.setString(flagCount,null);
                } else {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.sharable, false, true);
                }
            }
            if ((aDBObject.flags.get(12))) {
                if(aDBObject.createts != null) {
                    flagCount++;
                    // YTimestamp goes straight to setTimestamp, which compiles only because it is
                    // a java.sql.Timestamp subtype.
                    pstmt.setTimestamp(flagCount, aDBObject.createts);
                }
            }
            if ((aDBObject.flags.get(13))) {
                if(aDBObject.modifyts != null) {
                    flagCount++;
                    pstmt.setTimestamp(flagCount, aDBObject.modifyts);
                }
            }
            if (aDBObject.flags.get(14) && aDBObject.createuserid != null) {
                flagCount++;
                if (aDBObject.createuserid.length() != 0) {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
                } else {
                    pstmt.setString(flagCount," ");
                }
            }
            if (aDBObject.flags.get(15) && aDBObject.modifyuserid != null) {
                flagCount++;
                if (aDBObject.modifyuserid.length() != 0) {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
                } else {
                    pstmt.setString(flagCount," ");
                }
            }
            
            if (aDBObject.flags.get(16) && aDBObject.createprogid != null) {
                flagCount++;
                if (aDBObject.createprogid.length() != 0) {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
                } else {
                    pstmt.setString(flagCount," ");
                }
            }
            if (aDBObject.flags.get(17) && aDBObject.modifyprogid != null) {
                flagCount++;
                if (aDBObject.modifyprogid.length() != 0) {
                    setStringIntoPS( ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
                } else {
                    pstmt.setString(flagCount," ");
                }
            }
            
            // The new LOCKID is getNextLockId of the entity's lockid and is bound as text.
            long lock = getNextLockId(aDBObject.lockid);
            flagCount++;
            pstmt.setString(flagCount,Long.toString(lock));
            
            
            aDBObject.fireLockIdChange(lock);
            
            // After LOCKID come the WHERE values: the primary key, then the entity's lockid for
            // the optimistic check. Example with only MODIFYTS, MODIFYUSERID and MODIFYPROGID
            // flagged: placeholders 1 to 3 take those values, 4 the new lockid, 5 the key and 6
            // the current lockid.
            flagCount++;
            setStringIntoPS( ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
            flagCount++;
            pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));
            
            pstmt.addBatch();

            count++;

            // Example: batch size 3 and three entities with the same text: the third call executes
            // the batch, clears it and stores count 0; rows added after that stay pending in the
            // cached statement.
            if (counter == count) {
                pstmt.executeBatch();
                count = 0;
                pstmt.clearBatch();
            }

            helper.setCount(count);
            helper.setPreparedStatement(pstmt);

            // The helper and inner map are stored back on every call, since a map or helper
            // created above is not yet in the context.
            entityMap.put(updstmt, helper);
            batchUpdatemap.put(aDBObject.getTableName(), entityMap);

        } catch (SQLException ex) {
            YFCDBException dbex =
                getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        }
	}

    /**
     * Produces the statement text for internal_addToBatch; two entities with the same flagged
     * columns get identical text, which is what lets them share one batched statement.
     */
    private String getPreparedStatement(YFCDBContext ctx, YFS_Entitle_Rule_AssignmentBase aDBObject) {
        PreparedStatement pstmt = null;

        StringBuffer stmt = new StringBuffer();

        if (aDBObject.flags.get(1) && aDBObject.organization_Code != null) {
            stmt.append(",ORGANIZATION_CODE = ? ");
        }
        if (aDBObject.flags.get(2) && aDBObject.entitlement_Rule_Hdr_Key != null) {
            stmt.append(",ENTITLEMENT_RULE_HDR_KEY = ? ");
        }
        if (aDBObject.flags.get(3)) {
            stmt.append(",ASSIGN_TO_ORGANIZATION_CODE = ? ");
        }
        if (aDBObject.flags.get(4)) {
            stmt.append(",PURPOSE = ? ");
        }
        if (aDBObject.flags.get(5)) {
            stmt.append(",CUSTOMER_ID = ? ");
        }
        if (aDBObject.flags.get(6)) {
            stmt.append(",CUSTOMER_TYPE = ? ");
        }
        if (aDBObject.flags.get(7)) {
            stmt.append(",RELATIONSHIP_TYPE = ? ");
        }
        if (aDBObject.flags.get(8)) {
            stmt.append(",CUSTOMER_LEVEL = ? ");
        }
        if (aDBObject.flags.get(9)) {
            stmt.append(",VERTICAL = ? ");
        }
        if (aDBObject.flags.get(10)) {
            stmt.append(",REGION_KEY = ? ");
        }
        if (aDBObject.flags.get(11)) {
            stmt.append(",SHARABLE = ? ");
        }
        // CREATETS, CREATEUSERID and CREATEPROGID appear in this text when flagged, and the
        // binding loop binds their values in the same order.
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

        // LOCKID is always set and the WHERE tests both key and LOCKID, so each batched row is
        // updated only while its stored lockid still equals the entity's.
        stmt.append(",LOCKID = ? ");

        stmt.deleteCharAt(0);
        stmt.insert(0,"update " + getSQLComment() + " " + getTableName() + "  set ");
        stmt.append(" WHERE ");

        stmt.append("ENTITLE_RULE_ASSIGNMENT_KEY= ?");
        stmt.append(" AND LOCKID= ?");
        return stmt.toString();
    }

}// end YFS_Entitle_Rule_AssignmentDBHome
