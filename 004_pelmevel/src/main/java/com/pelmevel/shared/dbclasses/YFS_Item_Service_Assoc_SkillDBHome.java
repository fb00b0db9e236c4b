package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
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
 * This class provides generic DB access methods in an effort to abstract
 * the database access layer.  An instance of this class should be used to
 * insert, update, and delete records.
 *
 */
public class YFS_Item_Service_Assoc_SkillDBHome extends YFCEntityDBHome {

    /**
     * This is a shared singleton; replacing it through setInstance changes it for every caller of
     * getInstance. The static block registers this instance under the table code when the class
     * loads.
     */
    protected static YFS_Item_Service_Assoc_SkillDBHome _instance =
        new YFS_Item_Service_Assoc_SkillDBHome();

    public static void setInstance(YFS_Item_Service_Assoc_SkillDBHome val) {
        _instance = val;
    }
    public static YFS_Item_Service_Assoc_SkillDBHome getInstance() {
        return _instance;
    }
    /**
     * These are the XML names of the six housekeeping attributes, which the "without HK fields"
     * listing leaves out.
     */
    private static final Set<String> dbHouseKeepingColumns = new HashSet<String>(); 
    private static final String[] supportedTableTypes;
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_Service_Assoc_SkillDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_Service_Assoc_SkillDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_Service_Assoc_SkillDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_Service_Assoc_SkillDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_Service_Assoc_SkillDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_Service_Assoc_SkillDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = " ORDER BY ITEM_SERVICE_ASSOC_KEY ,ORGANIZATION_CODE ,SERVICE_SKILL_ID ";
    static {
        setBaseDBHomeInstance("YFS_ITEM_SERVICE_ASSC_SKILL",getInstance());
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");
        supportedTableTypes= new String[] {"MASTER"};
    }

    /**
     * Default Constructor
     */
    protected YFS_Item_Service_Assoc_SkillDBHome() {
        // The attribute map is loaded from a serialized resource beside the class, so renaming or
        // moving the class without the resource breaks construction.
        loadAttributes( YFS_Item_Service_Assoc_SkillDBHome.class.getResourceAsStream("YFS_Item_Service_Assoc_SkillAttributeMap.ser") );
    }

    /**
     * Returns the table code.
     *
     * @return the table code
     */
    public String getTableCode() {
        return "YFS_ITEM_SERVICE_ASSC_SKILL";
  }

    /**
     * Returns the table name.
     *
     *
     * @return the table name
     */
    public String getTableName() {
        return "YFS_ITEM_SERVICE_ASSC_SKILL";
    }

    /**
     * Returns true is the primary key is generated in a random fashion.
     *
     * @return boolean indicating if the objects key generation is random
     * or sequential
     */
    protected boolean isKeyRandomized() {
        // Keys are generated sequentially rather than at random.
        return false;
    }


    /**
     * Returns the list of table types supported.
     *
     *
     * @return the list of table types
     */
    public String[] getSupportedTableTypes() {
        return this.supportedTableTypes;
    }

    /**
     * Returns the primary key.
     *
     *
     * @return the string that represents the prmary key
     */
    public String[] getPrimaryKeyAttrNames() {
        return new String[]{"ItemServiceAssocSkillKey"};
    }


    public boolean isEntityConfiguredForTS() {
        return false;    
    }

    public String getEntityName() {
        return "Item_Service_Assoc_Skill";
    }

    public YFCEntity newEntityInstance(YFCDBContext ctx) {
        return YFS_Item_Service_Assoc_Skill.newInstance(ctx);
    }

    /**
     * Returns the XML tag representing the parent element
     *
     *
     * @return parent XML tag
     */
    public String getXMLName(){
        return "ItemServiceAssocSkill";
    }

    /**
     * Returns the XML tag representing the parent list element
     *
     *
     * @return parent list XML tag
     */
    public String getListXMLName(){
        return "ItemServiceAssocSkillList";
    }

    
   /**
    * Returns true if this entity auto generates history when 
    * insert/update/delete is performed.
    */
    public boolean isHistory() {
        return false;
    }

    /**
     * Use this method to perform a select with a where clause.  If a record cannot
     * be found, null is returned.  Only the first row is returned.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2") 
     * @return YFCDBObject 
     *
     */
    public YFS_Item_Service_Assoc_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, (Set)null);
    }  

    /**
     * Use this method to perform a select with a where clause.  If a record cannot
     * be found, null is returned.  Only the first row is returned.
     * 
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2")
     * @param columns entity attributes to select  
     * @return YFS_Item_Service_Assoc_Skill
     * @throws YFCDBException
     */
    public YFS_Item_Service_Assoc_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, false, false, columns);
    }  

    /**
     * Use this method to perform a select with a where clause.  If a record cannot
     * be found, null is returned.  Only the first row is returned.
     * 
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2")
     * @param forUpd should the record selected be "for update"?
     * @param wait if the record should be "for update", then the wait flag can be set
     * @return YFS_Item_Service_Assoc_Skill
     * @throws YFCDBException
     */
    public YFS_Item_Service_Assoc_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait) throws YFCDBException {
        return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
    } 

    /**
     * Use this method to perform a select with a where clause.  If a record cannot
     * be found, null is returned.  Only the first row is returned.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2")
     * @param forUpd should the record selected be "for update"?
     * @param wait if the record should be "for update", then the wait flag can be set
     * @param columns entity attributes to select
     * @return YFS_Item_Service_Assoc_Skill 
     * @throws YFCDBException
     */
    public YFS_Item_Service_Assoc_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
        return (YFS_Item_Service_Assoc_Skill)super.selectEntityWithWhereClause( ctx, aWhereClause, forUpd, wait, columns);
    }

    /**
     * Use this method to perform a select with a PLTQueryBuilder.  If a record cannot
     * be found, null is returned.  Only the first row is returned.
     * 
     * @param ctx the context for the current transaction
     * @param queryBuilder query which is used create where clause
     * @return YFS_Item_Service_Assoc_Skill
     * @throws YFCDBException
     */
    public YFS_Item_Service_Assoc_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, (Set)null);
    }
    /**
     * Use this method to perform a select with a PLTQueryBuilder.  If a record cannot
     * be found, null is returned.  Only the first row is returned.
     * 
     * @param ctx the context for the current transaction
     * @param queryBuilder query which is used create where clause
     * @param columns entity attributes to select
     * @return YFS_Item_Service_Assoc_Skill
     * @throws YFCDBException
     */
    public YFS_Item_Service_Assoc_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, false, false, columns);
    }
    /**
     * Use this method to perform a select with a PLTQueryBuilder.  If a record cannot
     * be found, null is returned.  Only the first row is returned.
     *
     * @param ctx the context for the current transaction
     * @param queryBuilder query which is used create where clause
     * @param forUpd should the record selected be "for update"?
     * @param wait if the record should be "for update", then the wait flag can be set
     * @return YFS_Item_Service_Assoc_Skill
     * @throws YFCDBException
     */
    public YFS_Item_Service_Assoc_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait) throws YFCDBException {
        return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
    }  
    /**
     * Use this method to perform a select with a PLTQueryBuilder.  If a record cannot
     * be found, null is returned.  Only the first row is returned.
     *
     * @param ctx the context for the current transaction
     * @param queryBuilder query which is used create where clause
     * @param forUpd should the record selected be "for update"?
     * @param wait if the record should be "for update", then the wait flag can be set
     * @param columns entity attributes to select
     * @return YFS_Item_Service_Assoc_Skill
     */
    public YFS_Item_Service_Assoc_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
        return (YFS_Item_Service_Assoc_Skill)super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
    }

    /**
     * Use this method to perform a list with a where clause.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2") 
     * @param orderBy the orderBy clause.  e.g("attribute1") 
     * @param aList a pre-allocated List object to populate
     * @param aMaxRows the maximum number of rows to retrieve
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy,
        List aList, int aMaxRows) throws YFCDBException {
            listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }

    /**
     * Use this method to perform a list with a where clause.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2") 
     * @param sOrderBy the orderBy clause.  e.g("attribute1"); the default order is used if void
     * @param aList a pre-allocated List object to populate
     * @param aMaxRows the maximum number of rows to retrieve
     * @param columns set of columns to retrieve
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy,
        List aList, int aMaxRows, Set columns) throws YFCDBException {
        String orderBy = sOrderBy;
        // An empty order-by falls back to DEFAULT_ORDER_BY, so listings always have a stable
        // order. The second void check can therefore never skip the append.
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }

        if (!YFCCommon.isVoid(orderBy)) {
            aWhereClause += " " + orderBy;
        }

        listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
    } 


    /**
     * Use this method to perform a list with a where clause.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2")
     * @param iMaxRows the maximum number of rows to retrieve
     * @return a List of YFS_Item_Service_Assoc_Skill objects
     */
    public List listWithWhere(YFCDBContext ctx, String aWhereClause, int iMaxRows)
        throws YFCDBException {
        return listWithWhere(ctx, aWhereClause, iMaxRows, null);
    } 
     
    /**
     * Use this method to perform a list with a where clause at the uncommitted
     * read isolation level. This method should only be used for read-only purposes.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2")
     * @param iMaxRows the maximum number of rows to retrieve
     */
    public List listWithWhereUnCommited(YFCDBContext ctx,String aWhereClause, int iMaxRows) {
      int level =-1;
      try {
        level = getTransactionIsolationLevel(ctx);
        // The original isolation level is read before switching, and it is restored in finally. If
        // reading the level failed, it stays -1 and no reset is attempted.
        setIsolationLevelUncommited(ctx);
        return listWithWhere(ctx, aWhereClause, iMaxRows);
      }
      finally{
        if(level != -1)
            resetIsolationLevel(ctx,level);
      }             
    }


    /**
     * Use this method to perform a list with a where clause.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2")
     * @param iMaxRows the maximum number of rows to retrieve
     * @param columns set of columns to retrieve
     * @return a List of YFS_Item_Service_Assoc_Skill objects
     */
    public List listWithWhere(YFCDBContext ctx, String aWhereClause, int iMaxRows,Set columns)
        throws YFCDBException {
        List retVal = new ArrayList();
        listWithWhere(ctx,aWhereClause,retVal,iMaxRows, columns);
        return retVal;
    } 




    /**
     * Use this method to perform a list with a where clause.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2") 
     * @param aList the object to populate
     * @param aMaxRows the maximum number of rows to retrieve
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows)
        throws YFCDBException {
        listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
    }

    /**
     * Use this method to perform a list with a where clause.
     *
     * @param ctx the context for the current transaction
     * @param aWhereClause the where clause.  (e.g "attribute1=value1 and attribute2=value2")
     * @param aList the object to populate.
     * @param aMaxRows the maximum number of rows to retrieve
     * @param columns set of columns to retrieve
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
   		super.listEntitiesWithWhereClause(ctx,aWhereClause, aList, aMaxRows, columns);
    }

    /**
     * Use this method to perform a list with a PLTQueryBuilder.
     *
     * @param ctx the context for the current transaction
     * @param pltQryBuilder query which is used create where clause
     * @param orderBy the orderBy clause.  e.g("attribute1")
     * @param aList the object to populate
     * @param aMaxRows the maximum number of rows to retrieve
     * @exception YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy,List aList, int aMaxRows)
        throws YFCDBException {
            listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }


    /**
     * Use this method to perform a list with a PLTQueryBuilder.
     *
     * @param ctx the context for the current transaction
     * @param pltQryBuilder query which is used create where clause
     * @param sOrderBy the orderBy clause.  e.g("attribute1"); the default order is used if void
     * @param aList the object to populate
     * @param aMaxRows the maximum number of rows to retrieve
     * @param columns set of columns to retrieve
     * @exception YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy,List aList, int aMaxRows, Set columns) throws YFCDBException {
        String orderBy = sOrderBy;
        if (isVoid(orderBy)) {
            orderBy = DEFAULT_ORDER_BY;
        }
        PLTQueryBuilder qb;
        if (!YFCCommon.isVoid(orderBy)) {
            // The caller's builder is copied before ORDER BY is appended, so it can be reused
            // without gaining a trailing order clause.
            qb = new PLTQueryBuilder ( pltQryBuilder );
            qb.appendSpace().appendOrderBy(orderBy);
        }
        else {
            qb = pltQryBuilder;
        }
        listWithWhere(ctx, qb, aList, aMaxRows, columns);
    }


    /**
     * Use this method to perform a list with a PLTQueryBuilder.
     *
     * @param ctx the context for the current transaction
     * @param pltQryBuilder query which is used create where clause
     * @param iMaxRows the maximum number of rows to retrieve
     * @return a List of  YFS_Item_Service_Assoc_Skill objects
     */
    public List<YFS_Item_Service_Assoc_Skill> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int iMaxRows)
        throws YFCDBException {
        return listWithWhere( ctx,pltQryBuilder, iMaxRows, null);
    }


    /**
     * Use this method to perform a list with a PLTQueryBuilder.
     *
     * @param ctx the context for the current transaction
     * @param pltQryBuilder query which is used create where clause
     * @param iMaxRows the maximum number of rows to retrieve
     * @param columns set of columns to retrieve
     * @return a List of  YFS_Item_Service_Assoc_Skill objects
     */
    public List<YFS_Item_Service_Assoc_Skill> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int iMaxRows,Set columns)
        throws YFCDBException {
        List retVal;
		retVal = new ArrayList();
        listWithWhere(ctx,pltQryBuilder,retVal,iMaxRows, columns);
        return retVal;
    }

    /**
     * Use this method to perform a list with a PLTQueryBuilder.
     *
     * @param ctx the context for the current transaction
     * @param pltQryBuilder query which is used create where clause
     * @param aList the object to populate
     * @param aMaxRows the maximum number of rows to retrieve
     * @exception YFCDBException
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
        throws YFCDBException {
            listWithWhere(ctx,pltQryBuilder,aList,aMaxRows,null);
    }

    /**
     * Use this method to perform a list with a PLTQueryBuilder.
     *
     * @param ctx the context for the current transaction
     * @param pltQryBuilder query which is used create where clause
     * @param aList the object to populate.
     * @param aMaxRows the maximum number of rows to retrieve
     * @param columns set of columns to retrieve
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
        super.listEntitiesWithWhereClause(ctx,pltQryBuilder, aList, aMaxRows, columns);
    }

    /**
     * Lists the records matching the query, leaving out the given columns.
     *
     * @param ctx
     * @param pltQryBuilder
     * @param aMaxRows
     * @param columnsToExclude
     * @return
     */
    public List<YFS_Item_Service_Assoc_Skill> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set <String>columnsToExclude)  {
		// The selected columns are every attribute except those excluded.
		// listWithWhereWithoutHKFields passes the six housekeeping attributes.
		Set <String> columns=getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx,pltQryBuilder, aMaxRows, columns);
    }
    /**
     * Lists the records matching the query without the housekeeping columns.
     *
     * @param ctx
     * @param pltQryBuilder
     * @param aMaxRows
     * @return
     */
    public List<YFS_Item_Service_Assoc_Skill> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows){
        return listWithWhereExcludeColumns(ctx,pltQryBuilder,aMaxRows,dbHouseKeepingColumns);
    }
    /**
     * Use this method to perform a list with a PLTQueryBuilder at the uncommitted
     * read isolation level. This method should only be used for read-only purposes.
     *
     * @param ctx the context for the current transaction
     * @param pltBuilder query which is used create where clause
     * @param iMaxRows the maximum number of rows to retrieve
     */
    public List listWithWhereUnCommited(YFCDBContext ctx,PLTQueryBuilder pltBuilder,int iMaxRows){
      int level = -1;
      try {
        level = getTransactionIsolationLevel(ctx); 
        setIsolationLevelUncommited(ctx);	
         return listWithWhere( ctx,pltBuilder,iMaxRows);
      }
      finally{
        if(level != -1)
            resetIsolationLevel(ctx,level);
      }         
    }

    /**
     * Use this method to get the list from the result set
     *
     * @param ctx the context for the current transaction
     * @param rs a valid result set
     * @param objectlist the object to populate
     * @param aMaxRows the maximum number of rows to retrieve
     */
    public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows)
        throws SQLException {
        int rnum=0;
        rs.getMetaData();
        List columnNames = null;
        boolean keepGoing = true;
    
        // The row cap is checked before rs.next(), so the cursor never advances past aMaxRows
        // rows. With aMaxRows of 0 no row is read. The loop also stops as soon as the list refuses
        // an add.
        while ((rnum < aMaxRows) && rs.next() && keepGoing) {
            // Column metadata is read once, on the first row, and reused for every later row. An
            // empty result never reads it.
            if(columnNames==null)
                columnNames = getColumns(rs.getMetaData());            
            keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
            rnum++;
        }

    }

    
    /**
     * Use this method to create an object from the result set.
     *
     * @param ctx the context for the current transaction
     * @param rs a valid result set
     * @return an object matching the values in the result set 
     * @exception java.sql.SQLException if the result set cannot be read
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs,boolean forUpdate) throws SQLException {
        YFS_Item_Service_Assoc_Skill retVal = (YFS_Item_Service_Assoc_Skill)getObjectFromRS(ctx, rs);
        return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
        YFS_Item_Service_Assoc_SkillBase retVal =
            (YFS_Item_Service_Assoc_SkillBase )YFS_Item_Service_Assoc_Skill.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener (ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal);
        return (YFS_Item_Service_Assoc_Skill)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs , List colNames) throws SQLException {
        YFS_Item_Service_Assoc_SkillBase retVal =
            (YFS_Item_Service_Assoc_SkillBase )YFS_Item_Service_Assoc_Skill.newInstance(ctx);
        retVal.setNewRecord(false);
        if (ctx.getAuditor() != null) {
            retVal.addPropertyChangeListener (ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal,colNames);
        return (YFS_Item_Service_Assoc_Skill)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity aDBObject)
        throws SQLException {
        List columnNames = getColumns(rs.getMetaData());
        getObjectFromRS(ctx, rs, aDBObject,columnNames);
    }

    public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity aDBObject , List colNames)
        throws SQLException {
        YFS_Item_Service_Assoc_SkillBase retVal = (YFS_Item_Service_Assoc_SkillBase)aDBObject;

        // column names are interned by getColumns, so identity comparison is used
         String colName;
        for (int i = 1; i <= colNames.size(); i++) {
             colName = (String)colNames.get(i - 1);
            
                // Column names reach this chain only through getColumns, which upper-cases and
                // interns them, so identity comparison with these literals holds. A list built any
                // other way would match nothing and leave every field unset.
                if ("ITEM_SERVICE_ASSC_SKILL_KEY" == colName) {
                    // Each string column is trimmed as it is read, so padded values come back
                    // without trailing blanks. A NULL in the column would make trim() throw here.
                    retVal.item_Service_Assoc_Skill_Key = rs.getString(i).trim();
                    // The bit index is the attribute's position in the insert column order (0 =
                    // key through 10 = MODIFYPROGID). The flags checks in update and batch code
                    // rely on the same indexes.
                    retVal.loadedFlags.set(0);
                }  else  if ("ITEM_SERVICE_ASSOC_KEY" == colName) {
                    retVal.item_Service_Assoc_Key = rs.getString(i).trim();
                    retVal.loadedFlags.set(1);
                }  else  if ("ORGANIZATION_CODE" == colName) {
                    retVal.organization_Code = rs.getString(i).trim();
                    retVal.loadedFlags.set(2);
                }  else  if ("SERVICE_SKILL_ID" == colName) {
                    retVal.service_Skill_Id = rs.getString(i).trim();
                    retVal.loadedFlags.set(3);
                }  else  if ("LOCKID" == colName) {
                    retVal.lockid = rs.getLong(i);
                    retVal.loadedFlags.set(4);
                }  else  if ("CREATETS" == colName) {
                    retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                    retVal.loadedFlags.set(5);
                }  else  if ("MODIFYTS" == colName) {
                    retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
                    retVal.loadedFlags.set(6);
                }  else  if ("CREATEUSERID" == colName) {
                    retVal.createuserid = rs.getString(i).trim();
                    retVal.loadedFlags.set(7);
                }  else  if ("MODIFYUSERID" == colName) {
                    retVal.modifyuserid = rs.getString(i).trim();
                    retVal.loadedFlags.set(8);
                }  else  if ("CREATEPROGID" == colName) {
                    retVal.createprogid = rs.getString(i).trim();
                    retVal.loadedFlags.set(9);
                }  else  if ("MODIFYPROGID" == colName) {
                    retVal.modifyprogid = rs.getString(i).trim();
                    retVal.loadedFlags.set(10);
                }  
            
        }
               
    }

    public List getColumns(ResultSetMetaData rsmd) throws SQLException {
        List columnNames = new ArrayList();
        int colCount  = rsmd.getColumnCount();
        String colName;
        for(int i = 1; i <= colCount; i++){
            colName = rsmd.getColumnName(i);
            // Upper-casing and interning here is what makes the identity checks in getObjectFromRS
            // work. Both steps must stay if either side changes.
            colName = (colName == null)?null:colName.toUpperCase().intern();
            columnNames.add(colName);
        }

        return columnNames;
    }

    /**
     * Use this method to get a where clause using the element passed in.
     *
     * @param element the element that holds the information set by the user
     * @return the where clause as a String
     */
    public String getWhereClause(YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

		
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Service_Assoc_Skill_Key", "ItemServiceAssocSkillKey", element, "AND", "ITEM_SERVICE_ASSC_SKILL_KEY", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Service_Assoc_Key", "ItemServiceAssocKey", element, "AND", "ITEM_SERVICE_ASSOC_KEY", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Skill_Id", "ServiceSkillId", element, "AND", "SERVICE_SKILL_ID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
               
           
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
               
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
            
        // Intersect children are ORed together as a group and then ANDed with the other
        // conditions.
        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            String sIntersectWith = getIntersectingClause (intersect, tableCode);
            if (!isVoid (sIntersectWith)) {
                if (notFirst) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                }
                else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }

        addAdvancedWhereClause(sbuf, element, tableCode);

        // The clause is only wrapped in parentheses when it is non-empty, so callers can test for
        // the empty string to detect no conditions.
        if(sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
	    	sbuf.append(" ) ");
		}

        return sbuf.toString();
    }


    /**
     * Returns a String that is the parenthesized where clause in which every
     * attribute value in this element is matched by an "OR".
     * @param element the element that holds the information set by the user
     * @return a String that contains the parenthesized where clause in which
     * every attribute value in this element is matched by an "OR".
     */
    public String getIntersectingClause (YFCElement element, String tableCode) {
        StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Service_Assoc_Skill_Key", "ItemServiceAssocSkillKey", element, "OR", "ITEM_SERVICE_ASSC_SKILL_KEY", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Service_Assoc_Key", "ItemServiceAssocKey", element, "OR", "ITEM_SERVICE_ASSOC_KEY", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Skill_Id", "ServiceSkillId", element, "OR", "SERVICE_SKILL_ID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
               
           
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
               
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
            
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
            
        if(sbuf.length() > 0) {
			sbuf.insert(0, " ( "); 
       		sbuf.append(" ) "); 
		}

        return sbuf.toString();
    }

    /**
     * Use this method to get a where clause using the element passed in.
     *
     * @param element the element that holds the information set by the user
     * @return the where clause as a String
     */
    public String getExtendedWhereClause(YFCElement element, String tableCode){
         StringBuffer sbuf = new StringBuffer();
		 boolean notFirst = false;

         YFCElement intersect = element.getChildElement("Intersect");
         if (intersect != null) {
             String sIntersectWith = getExtendedIntersectingClause (intersect, tableCode);
             if (!isVoid (sIntersectWith)) {
                 if (notFirst) {
                     sbuf.append(" AND ").append(sIntersectWith).append(" ");
                 }
                 else {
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

    /**
     * Returns a String that is the parenthesized where clause in which every
     * attribute value in this element is matched by an "OR".
     * @param element the element that holds the information set by the user
     * @return a String that contains the parenthesized where clause in which
     * every attribute value in this element is matched by an "OR".
     */
    public String getExtendedIntersectingClause(YFCElement element, String tableCode){
         StringBuffer sbuf = new StringBuffer();
		 boolean notFirst = false;

         if(sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
       		sbuf.append(" ) ");
		 }
       
         
         return sbuf.toString();
    }

    /**
     * Use this method to get a query builder based on the element passed in.
     *
     * @param element the element that holds the information set by the user
     * @return a query builder instance
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

        
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Service_Assoc_Skill_Key", "ItemServiceAssocSkillKey", element, "AND", "ITEM_SERVICE_ASSC_SKILL_KEY", false, "null", false, notFirst, false, null, false, true);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Service_Assoc_Key", "ItemServiceAssocKey", element, "AND", "ITEM_SERVICE_ASSOC_KEY", false, "null", false, notFirst, false, null, false, true);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false, true);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Skill_Id", "ServiceSkillId", element, "AND", "SERVICE_SKILL_ID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
               

           
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
               

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        

        YFCElement intersect = element.getChildElement("Intersect");
        if (intersect != null) {
            PLTQueryBuilder qryIntersectWith = getIntersectingClausePS (intersect, tableCode);
            if (!isVoid (qryIntersectWith)) {
                if (qryIntersectWith.hasQueryAdded()) {
                    if (notFirst) {
                        pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                    }
                    else {
                        pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                        notFirst = true;
                    }
                }
            }
        }

        addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()){
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }

        return queryBuilder;
    }


    /**
     * Use this method to get a query builder based on the element passed in.
     *
     * @param element the element that holds the information set by the user
     * @return a query builder instance
     */
    public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

        
           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Service_Assoc_Skill_Key", "ItemServiceAssocSkillKey", element, "OR", "ITEM_SERVICE_ASSC_SKILL_KEY", false, "null", false, notFirst, false, null, false, true);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Service_Assoc_Key", "ItemServiceAssocKey", element, "OR", "ITEM_SERVICE_ASSOC_KEY", false, "null", false, notFirst, false, null, false, true);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code", "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst, false, null, false, true);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Skill_Id", "ServiceSkillId", element, "OR", "SERVICE_SKILL_ID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
               

           
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
               

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
        

           
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
        

        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
        if (pltQueryBuilder.hasQueryAdded()){
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
        }

        return queryBuilder;
    }

    /**
     * Use this method to get a query builder based on the element passed in.
     *
     * @param element the element that holds the information set by the user
     * @return a query builder instance
     */
    public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode) {
         PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		 boolean notFirst = false;


         YFCElement intersect = element.getChildElement("Intersect");
         if (intersect != null) {
             PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS (intersect, tableCode);
             if (!isVoid (sIntersectWith)) {
                 if (sIntersectWith.hasQueryAdded()) {
                     if (notFirst) {
                         pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
                     }
                     else {
                         pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                         notFirst = true;
                     }
                 }
             }
         }


         
         return pltQueryBuilder;
    }

    /**
     * Use this method to get a query builder based on the element passed in.
     *
     * @param element the element that holds the information set by the user
     * @return a query builder instance
     */
    public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode){
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
		boolean notFirst = false;

       
         
         return pltQueryBuilder;
    }

      /**
	* This method must be overriden by the extended DBHome to return the organization column name
	* in DB. If some entity wishes to support Agent level entitlements, this must be overriden.
	*
	* @return Organization column name.
	*/
  public String getOrgColumnName(){
  		return "ORGANIZATION_CODE";
  }

  /**
   * This method must be overridden by the extended DBHome to return the Organization column name in XML. 
   * @return Organization column name from  XML.
   */
  public String getOrgColumnXMLName(){
        return "OrganizationCode";
  }
  
  /**
   * If an entity wishes to match against a shipnode column, this must be overridden.
   *  
   * @return Node column name in DB.
   */
  public String getNodeColumnName(){
        return "SHIP_NODE";
  }
  
  public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element){
    	if (element.hasAttribute(getOrgColumnXMLName()) && element.hasAttribute("CallingOrganizationCode"))
    		return true;          		        
        return false;
  }
  
  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr){
        YFCQueryBuilder.EntityNode retVal = null;
        if(useQryBldr){
            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
            pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
            // A calling-organization filter applies only when the element has a calling org or
            // node and does not also set OrganizationCode. These attributes are written onto the
            // caller's element for the configuration manager to read.
            if (ctx != null && !hasBothOrgColumnAndCallingOrg(element) && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))){
                element.setAttribute("TableName", getTableName());
                element.setAttribute("OrgColumnName", getOrgColumnName());
                element.setAttribute("NodeColumnName", getNodeColumnName());
            	PLTQueryBuilder callingOrgQryBlrd= getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
            	if (!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()){
                	// AND is added only when an earlier predicate exists, so a filter-free query
                	// starts cleanly with the parenthesized calling-org clause.
                	if(pltQueryBuilder.hasQueryAdded())
                		pltQueryBuilder.appendAND();
                    pltQueryBuilder.appendOpenParenthesis() .appendQueryBuilder(callingOrgQryBlrd) .appendCloseParenthesis();                                    		
                }
        	}
            retVal = new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(), pltQueryBuilder, null);        
        }else{
            // Without a query builder the where text is built as a string, and the calling-org
            // clause is appended in parentheses after an AND.
            StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
            if ((ctx != null && !hasBothOrgColumnAndCallingOrg(element)) && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))){
                element.setAttribute("TableName", getTableName());
                element.setAttribute("OrgColumnName", getOrgColumnName());
                element.setAttribute("NodeColumnName", getNodeColumnName());
            	String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
            	if (!isVoid(sCallingWhere)){
                	if(sWhereClause.length() > 0)
                		sWhereClause.append(" AND ");
            		sWhereClause.append("(").append(sCallingWhere).append(")");
            	}
            }                                
            retVal = new YFCQueryBuilder.EntityNode(getTableName()+"  "+getTableCode(), sWhereClause.toString(), null);                        
        }
        retVal.setContext(ctx);
        retVal.setTableName(getTableName());
        return retVal;
  }

    /**
     * Use this method to get a child query node that can be used to construct a query for relation objects using 
     * the whereClause in the element passed in
     */
    public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr){
         YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
        
         YFCElement ServiceSkillElement = element.getChildElement("ServiceSkill");
         if (ServiceSkillElement != null){
             YFCQueryBuilder.EntityNode ServiceSkillNode = YFS_Service_SkillDBHome.getInstance().getWhereClauseNode(ctx, ServiceSkillElement, useQryBldr);
             // The service skill join uses the composite ORGANIZATION_CODE and SERVICE_SKILL_ID
             // pair. The parent columns and XML attributes are listed in that same order.
             ServiceSkillNode.setRelationShip("YFS_ITEM_SERVICE_ASSC_SKILL.ORGANIZATION_CODE=YFS_SERVICE_SKILL.ORGANIZATION_CODE  AND  YFS_ITEM_SERVICE_ASSC_SKILL.SERVICE_SKILL_ID=YFS_SERVICE_SKILL.SERVICE_SKILL_ID");
             ServiceSkillNode.setParentColumns("ORGANIZATION_CODE,SERVICE_SKILL_ID");
             ServiceSkillNode.setChildXMLAttrs("OrganizationCode,ServiceSkillId");
             ServiceSkillNode.setDBHome(YFS_Service_SkillDBHome.getInstance());
             retVal.addChild(ServiceSkillNode);
         }
         
         YFCElement ItemServiceAssocElement = element.getChildElement("ItemServiceAssoc");
         if (ItemServiceAssocElement != null){
             YFCQueryBuilder.EntityNode ItemServiceAssocNode = YFS_Item_Service_AssocDBHome.getInstance().getWhereClauseNode(ctx, ItemServiceAssocElement, useQryBldr);
             ItemServiceAssocNode.setRelationShip("YFS_ITEM_SERVICE_ASSC_SKILL.ITEM_SERVICE_ASSOC_KEY=YFS_ITEM_SERVICE_ASSOC.ITEM_SERVICE_ASSOC_KEY");
             ItemServiceAssocNode.setParentColumns("ITEM_SERVICE_ASSOC_KEY");
             ItemServiceAssocNode.setChildXMLAttrs("ItemServiceAssocKey");
             ItemServiceAssocNode.setDBHome(YFS_Item_Service_AssocDBHome.getInstance());
             retVal.addChild(ItemServiceAssocNode);
         }
         
         
        return retVal;
    }
        
    /**
     * Use this method to perform a SELECT with the primary key specified
     *
     * @param ctx the context for the current transaction
     * @param item_Service_Assoc_Skill_Key primary key.
     * @return YFS_Item_Service_Assoc_Skill object for the specified primary key, null is returned if no record
     * exists
     */
    public YFS_Item_Service_Assoc_Skill selectWithPK(YFCDBContext ctx, String item_Service_Assoc_Skill_Key)
                throws YFCDBException {
        return selectWithPK(ctx, item_Service_Assoc_Skill_Key, false, false, null);
    }


    /**
     * Use this method to perform a SELECT... FOR UPDATE with the primary key specified
     *
     * @param ctx the context for the current transaction
     * @param item_Service_Assoc_Skill_Key primary key.
     * @return YFS_Item_Service_Assoc_Skill object for the specified primary key, null is returned if no record
     * exists
     */
    public YFS_Item_Service_Assoc_Skill selectWithPKForUpd(YFCDBContext ctx, String item_Service_Assoc_Skill_Key)
                throws YFCDBException {
        return selectWithPK(ctx, item_Service_Assoc_Skill_Key, true, false, null);
    }

    /**
     * Use this method to perform a SELECT... FOR UPDATE with the primary key specified.
     * A "wait" is implied by this method.
     *
     * @param ctx the context for the current transaction
     * @param item_Service_Assoc_Skill_Key primary key.
     * @return YFS_Item_Service_Assoc_Skill object for the specified primary key, null is returned if no record
     * exists
     */
    public YFS_Item_Service_Assoc_Skill selectWithPKForUpdWait(YFCDBContext ctx, String item_Service_Assoc_Skill_Key)
                throws YFCDBException {
        return selectWithPK(ctx, item_Service_Assoc_Skill_Key, true, true, null);
    }
    
    
    /**
     * Use this method to perform a SELECT with the primary key specified
     *
     * @param ctx the context for the current transaction
     * @param item_Service_Assoc_Skill_Key primary key.
     * @param columns set of columns to retrieve
     * @return YFS_Item_Service_Assoc_Skill object for the specified primary key, null is returned if no record
     * exists
     */
    public YFS_Item_Service_Assoc_Skill selectWithPK(YFCDBContext ctx, String item_Service_Assoc_Skill_Key, Set columns)
                throws YFCDBException {
        return selectWithPK(ctx, item_Service_Assoc_Skill_Key, false, false, columns);
    }

    /**
     * Use this method to perform a SELECT... FOR UPDATE with the primary key specified.  
     *
     * @param ctx the context for the current transaction
     * @param item_Service_Assoc_Skill_Key primary key.
     * @param columns set of columns to retrieve
     * @return YFS_Item_Service_Assoc_Skill object for the specified primary key, null is returned if no record
     * exists
     */
    public YFS_Item_Service_Assoc_Skill selectWithPKForUpd(YFCDBContext ctx, String item_Service_Assoc_Skill_Key, Set columns)
                throws YFCDBException {
        return selectWithPK(ctx, item_Service_Assoc_Skill_Key, true, false, columns);
    }

    /**
     * Use this method to perform a SELECT... FOR UPDATE with the primary key specified.  
     * A "wait" is implied by this method.
     *
     * @param ctx the context for the current transaction
     * @param item_Service_Assoc_Skill_Key primary key.
     * @param columns set of columns to retrieve
     * @return YFS_Item_Service_Assoc_Skill object for the specified primary key, null is returned if no record
     * exists
     */
    public YFS_Item_Service_Assoc_Skill selectWithPKForUpdWait(YFCDBContext ctx, String item_Service_Assoc_Skill_Key, Set columns)
                throws YFCDBException {
        return selectWithPK(ctx, item_Service_Assoc_Skill_Key, true, true, columns);
    }

    
    /**
     * Use this method to perform a SELECT with the primary key specified
     *
     * @param ctx the context for the current transaction
     * @param item_Service_Assoc_Skill_Key primary key.
     * @param forUpd if a "FOR UPDATE" must be performed, use true.  
     * @param wait if a "FOR UPDATE" must wait for the lock, use true.  
     * @return YFS_Item_Service_Assoc_Skill object for the specified primary key, null is returned if no record
     * exists
     */
    private YFS_Item_Service_Assoc_Skill selectWithPK(YFCDBContext ctx, String item_Service_Assoc_Skill_Key, boolean forUpd,
        boolean wait, Set columns) 
        throws YFCDBException {
        StringBuffer sbuf    = new StringBuffer();
        int          count    = 0;

        Object[]     arr = new Object[1];

        // The key is bound as a parameter rather than embedded in the SQL text.
        sbuf.append(" WHERE (");
        sbuf.append(getTableCode()).append(".ITEM_SERVICE_ASSC_SKILL_KEY = ?");
        arr[count++] = new YFCAttrType("ItemServiceAssocSkillKey", fixKeyAttribute( item_Service_Assoc_Skill_Key), "String");
        sbuf.append(")");

        String whereClause=sbuf.toString();
        return (YFS_Item_Service_Assoc_Skill)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
    }


    /**
     * Use this method to perform a SELECT with the primary key or the unique key
     * held in the element.
     *
     * @param ctx the context for the current transaction
     * @param element a valid element represeting a entity, it should contain the key
     * attributes; the optional SelectMethod attribute (NONE, NO_WAIT or WAIT) controls
     * whether the record is selected for update
     * @return YFS_Item_Service_Assoc_Skill object for the specified key, null is returned if no record
     */
    public YFS_Item_Service_Assoc_Skill selectWithKey(YFCDBContext ctx, YFCElement element)
        {
        String   whereClause = null;
        int      count       = -1;
        Object[] arr         = null;
        // The primary key takes precedence. When it is void, the three-part unique key is used as
        // soon as any one of its attributes is present. The missing ones are still bound after
        // fixKeyAttribute, so all three conditions apply.
        if (!isVoid( element.getAttribute( "ItemServiceAssocSkillKey" )) ) {
            whereClause = " WHERE (" + getTableCode() + ".ITEM_SERVICE_ASSC_SKILL_KEY = ?)";
            count=1;
            arr = new Object[count];
            count=0;

            arr[count++] = new YFCAttrType("ItemServiceAssocSkillKey", fixKeyAttribute(element.getAttribute("ItemServiceAssocSkillKey")), "String");
        } else if (!isVoid( element.getAttribute( "ItemServiceAssocKey" )) || !isVoid( element.getAttribute( "OrganizationCode" )) || !isVoid( element.getAttribute( "ServiceSkillId" )) ) {
            whereClause = " WHERE (" + getTableCode() + ".ITEM_SERVICE_ASSOC_KEY = ? AND " + getTableCode() + ".ORGANIZATION_CODE = ? AND " + getTableCode() + ".SERVICE_SKILL_ID = ?)";
            count=3;
            arr = new Object[count];
            count=0;

            arr[count++] = new YFCAttrType("ItemServiceAssocKey", fixKeyAttribute(element.getAttribute("ItemServiceAssocKey")), "String");
            arr[count++] = new YFCAttrType("OrganizationCode", fixKeyAttribute(element.getAttribute("OrganizationCode")), "String");
            arr[count++] = new YFCAttrType("ServiceSkillId", fixKeyAttribute(element.getAttribute("ServiceSkillId")), "String");
        } 

        // If no key attribute is present at all, no query is run and null is returned.
        if (whereClause == null) {
            return null;
        }

        // A missing SelectMethod means a plain select. NO_WAIT locks without waiting and WAIT
        // locks and waits. Any other value throws YCP0450.
        String selectMethod = element.getAttribute("SelectMethod");
        if ( selectMethod == null || "NONE".equals(selectMethod) ) {
            return (YFS_Item_Service_Assoc_Skill)selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
        }else if ( "NO_WAIT".equals(selectMethod) ) {
            return (YFS_Item_Service_Assoc_Skill)selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
        }else if ( "WAIT".equals(selectMethod) ) {
            return (YFS_Item_Service_Assoc_Skill)selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
        } else {
            throw new YFCException("YCP0450");
        }
    }


    /**
     * Use this method to perform  INSERT Generic on YFS_Item_Service_Assoc_Skill
     * 
     * @param ctx the context for the current transaction
     * @param aDBObject the YFS_Item_Service_Assoc_Skill object to create in DB
     * @throws java.lang.NullPointerException 
     */
    public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        insert(ctx, (YFS_Item_Service_Assoc_SkillBase)aDBObject);
    }
    
    /**
     * Use this method to perform  INSERT Generic on YFS_Item_Service_Assoc_Skill
     * 
     * @param ctx the context for the current transaction
     * @param aDBObject the YFS_Item_Service_Assoc_Skill object to create in DB
     * @throws java.lang.NullPointerException 
     */
     public void insert(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject)
        throws YFCDBException {
        // The key is assigned before hangoffs are processed and before the insert, so the row
        // always has its primary key.
        processKeyForInsert(ctx, aDBObject);
        if ( aDBObject.getDBContext() == null )
            aDBObject.setDBContext( ctx);
        updateHangoffRecursive(ctx, aDBObject);
        aDBObject.insertNoKeyGen();
    }

    private void processKeyForInsert(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject) {

        // A key and both timestamps are generated only when no key was given. A caller-supplied
        // key keeps its timestamps, and any still null are filled by setDefaults.
        if(isVoid(aDBObject.getItem_Service_Assoc_Skill_Key())){
            aDBObject.setItem_Service_Assoc_Skill_Key(getKey(ctx,getTableName()));
            aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        }
    }

    protected void setDefaults(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase obj){
        
            // Null strings are stored as a single blank, not NULL. Keys therefore read back as " "
            // and trim to empty.
            if (obj.item_Service_Assoc_Skill_Key == null) {
                obj.item_Service_Assoc_Skill_Key = " " ;
            }
            
            if (obj.item_Service_Assoc_Key == null) {
                obj.item_Service_Assoc_Key = " " ;
            }
            
            if (obj.organization_Code == null) {
                obj.organization_Code = " " ;
            }
            
            if (obj.service_Skill_Id == null) {
                obj.service_Skill_Id = " " ;
            }
            
            // A zero lockid is assigned 0 again, which has no effect.
            if (obj.lockid == 0) {
                obj.lockid = 0 ;
            }
            
            if (obj.createts == null) {

                obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
            }
            
            if (obj.modifyts == null) {

                obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
            }
            
            if (obj.createuserid == null) {
                obj.createuserid = " " ;
            }
            
            if (obj.modifyuserid == null) {
                obj.modifyuserid = " " ;
            }
            
            if (obj.createprogid == null) {
                obj.createprogid = " " ;
            }
            
            if (obj.modifyprogid == null) {
                obj.modifyprogid = " " ;
            }
        
    }

    public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject)
        throws YFCDBException {
        // The history check comes before preInsert, so a refused insert leaves the object
        // unmodified.
        if (suppressHistory(ctx, "insert"))
          throw new YFCException("YCP0440");
        preInsert(ctx, aDBObject);
		if(!DISABLE_EXTENSIONS){
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();

								
        startTimer("YFS_Item_Service_Assoc_SkillDBHome.insert");

        //This will be used to generate sql log in case of exception
        String sqlLog =sqlLogForInsertNoKeyGen(aDBObject,false);
        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall( ctx, insertStmt);
            setValuesOnInsertPreparedStatement(pstmt,aDBObject);
            // Exactly one row must be inserted; any other count raises YFC0011.
            if( pstmt.executeUpdate() != 1 ) {
                YFCException yex = new YFCException("YFC0011");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" +insertStmt+"]");
                throw yex;
            }

            resetFlagsPostInsert(aDBObject);
            postInsert(ctx, aDBObject);
        } catch( SQLException ex ) {
            YFCDBException dbex = getYFCException( ctx, ex, ctx.getDBType(), getTableCode());
            if(sqlLog==null)//generate only in case of exception
                sqlLog =sqlLogForInsertNoKeyGen(aDBObject,true);
            dbex.setSqlStatement(sqlLog);
            throw dbex;
        } finally {
            endTimer("YFS_Item_Service_Assoc_SkillDBHome.insert",insertStmt);
            closeStatement( pstmt );
        }
		// The after-insert extensions run outside the try block, so they are reached only after
		// the insert succeeded.
		if(!DISABLE_EXTENSIONS){
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
		}
    }



    protected String getSQLLogForInsertNoKeyGen(YFCEntity entity){
		YFS_Item_Service_Assoc_SkillBase aDBObject = (YFS_Item_Service_Assoc_SkillBase)entity;
        StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).
            append(" INTO ").append(getTableName()).append("(");
        istmt.append("ITEM_SERVICE_ASSC_SKILL_KEY,ITEM_SERVICE_ASSOC_KEY,ORGANIZATION_CODE,SERVICE_SKILL_ID,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID");
        istmt.append(") values");
        istmt.append(" ( ");
        
        	istmt.append("'").append(fixDBStringForPS(aDBObject.item_Service_Assoc_Skill_Key)).append("'");
        
        istmt.append(",");
        	istmt.append("'").append(fixDBStringForPS(aDBObject.item_Service_Assoc_Key)).append("'");
        
        istmt.append(",");
        	istmt.append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
        
        istmt.append(",");
        	istmt.append("'").append(fixDBStringForPS(aDBObject.service_Skill_Id)).append("'");
        
        istmt.append(",");
        	istmt.append(aDBObject.lockid);
        
        istmt.append(",");
        	istmt.append("'").append(YFCCommon.isVoid(aDBObject.createts)?YTimestamp.getNullTimestamp().getString():aDBObject.createts.getString()).append("'");
        
        istmt.append(",");
        	istmt.append("'").append(YFCCommon.isVoid(aDBObject.modifyts)?YTimestamp.getNullTimestamp().getString():aDBObject.modifyts.getString()).append("'");
        
        istmt.append(",");
        	istmt.append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
        
        istmt.append(",");
        	istmt.append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
        
        istmt.append(",");
        	istmt.append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
        
        istmt.append(",");
        	istmt.append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
               
        istmt.append("  ) ");
        return istmt.toString();
    }
    
    protected String getInsertPreparedStatementString(){
		String insertStmt = new StringBuffer(1000).append("INSERT").append("  ").append(getSQLComment()).append(" ").append(" INTO ")
        	.append(getTableName()).append("(")
        	.append("ITEM_SERVICE_ASSC_SKILL_KEY,ITEM_SERVICE_ASSOC_KEY,ORGANIZATION_CODE,SERVICE_SKILL_ID,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID")
        	.append(") values (?,?,?,?,?,?,?,?,?,?,?)").toString();

		return insertStmt;

	}

	protected PreparedStatement  getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);		
	}

	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,
            YFS_Item_Service_Assoc_SkillBase aDBObject) {

        // User and program ids are filled from the context when their flag is unset or the value
        // is void. Explicitly set non-empty values are kept. The lockid always starts at 0.
        if(!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.modifyuserid))
	        aDBObject.setModifyuserid(ctx.getUserID());
        if(!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.createuserid))
	        aDBObject.setCreateuserid(ctx.getUserID());
        if(!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.modifyprogid))
	        aDBObject.setModifyprogid(ctx.getProgID());
        if(!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.createprogid))
	        aDBObject.setCreateprogid(ctx.getProgID());
        aDBObject.setLockid(0);
    }

    private void preInsert(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject) {
		// Housekeeping values are applied first, then blanks fill any remaining null strings, so
		// no NOT NULL string column is bound as null.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
        setDefaults(ctx,aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) 
	{
		YFS_Item_Service_Assoc_SkillBase aDBObject = (YFS_Item_Service_Assoc_SkillBase)entity;
        processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);		
	}

	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException{

		YFS_Item_Service_Assoc_SkillBase aDBObject = (YFS_Item_Service_Assoc_SkillBase)entity;
    	int count = 0;

        
        count = count+1;
        
        			pstmt.setString(count,fixDBStringForPS(aDBObject.item_Service_Assoc_Skill_Key, false));
        
        count = count+1;
        
        			pstmt.setString(count,fixDBStringForPS(aDBObject.item_Service_Assoc_Key, false));
        
        count = count+1;
        
        			pstmt.setString(count,fixDBStringForPS(aDBObject.organization_Code, false));
        
        count = count+1;
        
        			pstmt.setString(count,fixDBStringForPS(aDBObject.service_Skill_Id, false));
        
        count = count+1;
        
        			pstmt.setLong(count,aDBObject.lockid);
        
        count = count+1;
        // A void timestamp is bound as the null timestamp rather than SQL NULL.
        if(YFCCommon.isVoid(aDBObject.createts))
            pstmt.setTimestamp(count,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        else
            pstmt.setTimestamp(count,new Timestamp(aDBObject.createts.getTime()));
        
        count = count+1;
        if(YFCCommon.isVoid(aDBObject.modifyts))
            pstmt.setTimestamp(count,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
        else
            pstmt.setTimestamp(count,new Timestamp(aDBObject.modifyts.getTime()));
        
        count = count+1;
        
        			pstmt.setString(count,fixDBStringForPS(aDBObject.createuserid, false));
        
        count = count+1;
        
        			pstmt.setString(count,fixDBStringForPS(aDBObject.modifyuserid, false));
        
        count = count+1;
        
        			pstmt.setString(count,fixDBStringForPS(aDBObject.createprogid, false));
        
        count = count+1;
        
        			pstmt.setString(count,fixDBStringForPS(aDBObject.modifyprogid, false));
        
    }
    
    

    protected void setDBDates(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase obj ) {
        
            if (obj.createts == null) {

                obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            }
        
            if (obj.modifyts == null) {

                obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            }
        

    }

    protected void setStringDefaults(YFS_Item_Service_Assoc_SkillBase obj) {
        
            if (obj.item_Service_Assoc_Skill_Key == null) {
                obj.item_Service_Assoc_Skill_Key = " " ;
            }
        
            if (obj.item_Service_Assoc_Key == null) {
                obj.item_Service_Assoc_Key = " " ;
            }
        
            if (obj.organization_Code == null) {
                obj.organization_Code = " " ;
            }
        
            if (obj.service_Skill_Id == null) {
                obj.service_Skill_Id = " " ;
            }
        
            if (obj.createuserid == null) {
                obj.createuserid = " " ;
            }
        
            if (obj.modifyuserid == null) {
                obj.modifyuserid = " " ;
            }
        
            if (obj.createprogid == null) {
                obj.createprogid = " " ;
            }
        
            if (obj.modifyprogid == null) {
                obj.modifyprogid = " " ;
            }
        

    }

    protected void setNumberDefaults(YFS_Item_Service_Assoc_SkillBase obj) {
        
    }

    /**
     * Use when performing a "recursive" update on the YFS_Item_Service_Assoc_Skill
     * 
     * @param ctx theDBContext for the current transaction
     * @param obj the YFS_Item_Service_Assoc_Skill object to update in DB
     * @throws java.lang.NullPointerException 
    */
    public void updateRecursive(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase obj) throws YFCDBException {
        // Cycle detection
        if (obj.updateInProgress || obj.updateHangoffInProgress) {
            return;
        }


        try {
            obj.updateInProgress = true;
            
            //Updating referenced hangoffs
            
                if (obj.service_Skill != null) {
                    obj.service_Skill.updateRecursive();

                    // copy down the parent key values into the child
                    obj.setOrganization_Code(obj.service_Skill.getOrganization_Code());
                    obj.setService_Skill_Id(obj.service_Skill.getService_Skill_Id());
                }
            
                if (obj.item_Service_Assoc != null) {
                    obj.item_Service_Assoc.updateRecursive();

                    // copy down the parent key values into the child
                    obj.setItem_Service_Assoc_Key(obj.item_Service_Assoc.getItem_Service_Assoc_Key());
                }
            
            // A new record is inserted and an existing one is updated. updateInProgress is cleared
            // in finally even if either call throws.
            if(obj.isNewRecord()){
                obj.setDBContext(ctx);
                obj.insert();
            }else{
                if ( obj.getDBContext() == null )
                    obj.setDBContext( ctx);
                obj.update();
            }

        } finally {
            obj.updateInProgress = false;
        }

    }
    /**
     * Use this method to perform a "generic" update on YFS_Item_Service_Assoc_Skill
     * 
     * @param ctx the context for the current transaction
     * @param aDBObject the YFS_Item_Service_Assoc_Skill object to update in DB
     * @throws java.lang.NullPointerException 
     */
    final void basicUpdate(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject) throws YFCDBException {
        update(ctx, aDBObject, null);
    }


/**
    * Use this method to perform an "update" on YFS_Item_Service_Assoc_Skill.
    * This method does not check the lockid in the database.
    *
    * @param ctx the context for the current transaction
    * @param aDBObject the YFS_Item_Service_Assoc_Skill object to update in DB
    */
    public void updateNoCheck(YFCDBContext ctx,YFS_Item_Service_Assoc_SkillBase aDBObject) throws YFCDBException {
        //If no changes were made, no point in wasting resources.
        if( (aDBObject == null) || (!aDBObject.hasChanged()) ) {
            return;
        }

        // A lockid of -1 disables the LOCKID predicate in update, so a concurrent change is
        // overwritten rather than reported.
        aDBObject.setLockid(-1);
        update(ctx, aDBObject, null);
    }

 /**
    * Use this method to perform an "update" on YFS_Item_Service_Assoc_Skill.
    * This method will check that the lockid in the database matches the
    * original lockid of the object and will set the lockid in the database
    * to the object's current lockid.
    *
    * @param ctx the context for the current transaction
    * @param aDBObject the YFS_Item_Service_Assoc_Skill object to update in DB
    */
    public void updateWithLockid(YFCDBContext ctx,YFS_Item_Service_Assoc_SkillBase aDBObject) throws YFCDBException {

        if( (aDBObject == null) || (!aDBObject.hasChanged()) ) {
            return;
        }
        // The WHERE check must compare against the lockid as it was loaded, while the new value is
        // written in SET. For example, loaded 5 and set to 9: the statement runs WHERE LOCKID=5
        // and SET LOCKID=9.
        Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
        Long newLockid = aDBObject.getLockid();
        if( oldLockid == null ) {
            aDBObject.setLockid(-1);
        }
        else {
            aDBObject.setLockid(oldLockid.longValue());
        }
        update(ctx, aDBObject, newLockid);
    }


    /**
    * Use this method to perform an general "update" on YFS_Item_Service_Assoc_Skill
    *
    * @param ctx the context for the current transaction
    * @param aDBObject the YFS_Item_Service_Assoc_Skill object to update in DB
    * @throws java.lang.NullPointerException 
    */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws YFCDBException {
        update(ctx,(YFS_Item_Service_Assoc_SkillBase)aDBObject);
    }

    /**
    * Use this method to perform an general "update" on YFS_Item_Service_Assoc_Skill
    *
    * @param ctx the context for the current transaction
    * @param aDBObject the YFS_Item_Service_Assoc_Skill object to update in DB
    * @throws java.lang.NullPointerException 
    */
    public void update(YFCDBContext ctx,YFS_Item_Service_Assoc_SkillBase aDBObject) throws YFCDBException {
        if ( aDBObject.getDBContext() == null )
            aDBObject.setDBContext( ctx);
        basicUpdate(ctx, aDBObject);
    }

    final void update(YFCDBContext ctx,YFS_Item_Service_Assoc_SkillBase aDBObject,Long newLockid) 
		throws YFCDBException{
	 if (suppressHistory(ctx, "update"))
          throw new YFCException("YCP0441");

		// Hangoffs are processed before the no-change check, so they are handled even when this
		// record itself is unchanged.
		updateHangoffRecursive(ctx, aDBObject);
        //If no changes were made, no point in wasting resources.
        if( (aDBObject == null) || (!aDBObject.hasChanged()) ) {
            return;
        }

        // The modify housekeeping fields are stamped only once a change is confirmed. An unchanged
        // record keeps its old modify values.
        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));        

		// The extensions run after the housekeeping stamps, so they see the final modify values.
		// They also run before the SQL is built, so any field they change is written.
		if(!DISABLE_EXTENSIONS){
			invokeDataSecurityExtensions(ctx,"beforeUpdate",aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
		}

        // A lockid of -1 marks a no-check update, set by updateNoCheck or by updateWithLockid when
        // there was no old value. Any other value adds "LOCKID = ?" to the WHERE clause as an
        // optimistic lock.
        boolean lockidCheck = aDBObject.getLockid() != -1;
        StringBuffer updclause = new StringBuffer();

        StringBuffer updclauseLog = new StringBuffer();

		// This fills updclause and updclauseLog with the same column order that the parameter
		// binding below follows. The two must stay in step, or parameters will bind to the wrong
		// columns.
		getPreparedStatementForUpdate(aDBObject,newLockid,updclause,updclauseLog);

                
        // Every SET fragment starts with a comma, so dropping the first character removes the
        // leading one before the "update ... set" prefix is inserted.
        updclause.deleteCharAt(0);
        updclause.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
        updclause.append(" WHERE ");

        updclauseLog.deleteCharAt(0);
        updclauseLog.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");
        updclauseLog.append(" WHERE ");


        if ( lockidCheck ) {
            updclause.append(" LOCKID = ? ");
            updclause.append(" AND ");

            updclauseLog.append(" LOCKID = ? ");
            updclauseLog.append(" AND ");
        }

                updclause.append( "ITEM_SERVICE_ASSC_SKILL_KEY= ? " );
                updclauseLog.append( "ITEM_SERVICE_ASSC_SKILL_KEY= ? " );

        String updateLog = updclauseLog.toString();

        //sqlLog is called even before the prepared statement is created
        startTimer("YFS_Item_Service_Assoc_SkillDBHome.update");

        sqlLog(updateLog);
        PreparedStatement pstmt = null;       
        try {
            pstmt = prepareCall (ctx, updclause.toString());
            int paramIndex=1;
                    // These flags checks mirror getPreparedStatementForUpdate exactly, so each "?"
                    // gets its value in the same order.
                    if (aDBObject.flags.get(1) && aDBObject.item_Service_Assoc_Key != null ) {

                        pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Service_Assoc_Key, false));
                        
                        paramIndex++;
                    }
                
                    if (aDBObject.flags.get(2) && aDBObject.organization_Code != null ) {

                        pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.organization_Code, false));
                        
                        paramIndex++;
                    }
                
                    if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null ) {

                        pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.service_Skill_Id, false));
                        
                        paramIndex++;
                    }
                
                    // This must produce the same value that getPreparedStatementForUpdate wrote
                    // into the log line. A supplied newLockid wins; otherwise the next lock id is
                    // derived from the current one.
                    long lock=newLockid==null?getNextLockId(aDBObject.lockid):newLockid.longValue();
                    pstmt.setLong(paramIndex,lock);
                    paramIndex++;
                    aDBObject.fireLockIdChange(lock);
                
            //HouseKeeping Columns

            if (aDBObject.flags.get(6)) {
                // A void but non-null modifyts still binds the null timestamp. A null modifyts
                // binds nothing, matching the builder, which only adds MODIFYTS when the field is
                // non-null.
                if(YFCCommon.isVoid(aDBObject.modifyts))
                {
                    if( aDBObject.modifyts != null )
                    {
                    	pstmt.setTimestamp(paramIndex, new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                    	paramIndex++;
                    }
                }
                else
                {
	                pstmt.setTimestamp(paramIndex, new Timestamp(aDBObject.modifyts.getTime()));
	                paramIndex++;
                }
            }

            if (aDBObject.flags.get(8)) {
                if(aDBObject.modifyuserid != null ) {
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid,false));
                    paramIndex++;
                }
            }

            if (aDBObject.flags.get(10)) {
                if(aDBObject.modifyprogid != null ) {
                    pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid,false));
                    paramIndex++;
                }
            }


            // The WHERE order is LOCKID first, then the key, matching the order in which the
            // clause was appended.
            if (lockidCheck) {
                pstmt.setLong(paramIndex++, aDBObject.lockid);
            }
                    setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.item_Service_Assoc_Skill_Key, false, true);
                                      

            int euRetVal = pstmt.executeUpdate();
            //if no rows were affected (i.e. == 0) means that the
            //lockid has changed.  Raise and exception to the caller
            if( euRetVal != 1 ) {
                YFCException yex = new YFCException("YFC0009");
              yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" +updateLog+"]");
              throw yex;
            }

	        //Keep column values
            aDBObject.setFlags(false);
            aDBObject.lockid = lock;
        }  catch( SQLException ex ) {
			YFCDBException dbex = getYFCException( ctx, ex, ctx.getDBType(), getTableCode());            
			dbex.setSqlStatement(updateLog);
            throw dbex;
        } finally {
            endTimer("YFS_Item_Service_Assoc_SkillDBHome.update",updateLog);
            closeStatement( pstmt );
		}
		if(!DISABLE_EXTENSIONS){
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
		}
    }

    public int updateWithWhere(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException
    {
        return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
    }

    public int updateWithWhere(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {
        if (suppressHistory(ctx, "updateWithWhere"))
            throw new YFCException("YCP0441");

        // The builder is cloned so that the data security extension, which receives it, cannot
        // alter the caller's copy.
        if (pltQryBuilder != null)
            pltQryBuilder = pltQryBuilder.clone();

        updateHangoffRecursive(ctx, aDBObject);
        //If no changes were made, no point in wasting resources.
        if( (aDBObject == null) || (!aDBObject.hasChanged()) ){
            return 0;
        }

        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

        if(!DISABLE_EXTENSIONS){
			invokeDataSecurityExtensions(ctx,"beforeUpdateWithWhere",pltQryBuilder);
		}

        boolean lockidCheck = aDBObject.getLockid() != -1;
        StringBuffer updclause = new StringBuffer();

        List clobList=null,blobList=null;

        int euRetVal = 0;
                if (aDBObject.flags.get(1) && aDBObject.item_Service_Assoc_Key != null ) {
                                           
                      updclause.append(",ITEM_SERVICE_ASSOC_KEY = ");

                      updclause.append('\'');
        
                      // An empty string is written as a single blank, in line with the blank
                      // defaults used on insert.
                      if(aDBObject.item_Service_Assoc_Key.length()!=0)
                        updclause.append(fixDBString(aDBObject.item_Service_Assoc_Key, false));
                      else
                        updclause.append(' ');

                      updclause.append('\'');
        
                }
            
                if (aDBObject.flags.get(2) && aDBObject.organization_Code != null ) {
                                           
                      updclause.append(",ORGANIZATION_CODE = ");

                      updclause.append('\'');
        
                      if(aDBObject.organization_Code.length()!=0)
                        updclause.append(fixDBString(aDBObject.organization_Code, false));
                      else
                        updclause.append(' ');

                      updclause.append('\'');
        
                }
            
                if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null ) {
                                           
                      updclause.append(",SERVICE_SKILL_ID = ");

                      updclause.append('\'');
        
                      if(aDBObject.service_Skill_Id.length()!=0)
                        updclause.append(fixDBString(aDBObject.service_Skill_Id, false));
                      else
                        updclause.append(' ');

                      updclause.append('\'');
        
                }
            
            // With forceLockid, the object's own lockid is written, and only if its flag is set.
            // Otherwise the database increments LOCKID itself. No lockid predicate is added in
            // either case.
            if (forceLockid){
                //Update lockid if it is to be forced
                if (aDBObject.flags.get(4))
                    {
                        updclause.append(",LOCKID = ");
                    
                            updclause.append(aDBObject.lockid);
                    
                        
                    }
            }else{
                //Increment lockid if it is not to be forced
                updclause.append(",LOCKID = LOCKID + 1"); 
            }
                
                if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
                                           
                      updclause.append(",MODIFYTS = ");
                      String modifyts = formatTimestamp(aDBObject.modifyts);
                      
                      updclause.append(modifyts);
                    
                }
            
                if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
                                           
                      updclause.append(",MODIFYUSERID = ");

                      updclause.append('\'');
        
                      if(aDBObject.modifyuserid.length()!=0)
                        updclause.append(fixDBString(aDBObject.modifyuserid, false));
                      else
                        updclause.append(' ');

                      updclause.append('\'');
        
                }
            
                if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
                                           
                      updclause.append(",MODIFYPROGID = ");

                      updclause.append('\'');
        
                      if(aDBObject.modifyprogid.length()!=0)
                        updclause.append(fixDBString(aDBObject.modifyprogid, false));
                      else
                        updclause.append(' ');

                      updclause.append('\'');
        
                }
            
                          // This removes the leading comma of the first SET fragment. LOCKID is
                          // always appended in one of the branches above, so the buffer is never
                          // empty here.
                          updclause.deleteCharAt(0);
                updclause.insert(0,"update "+getSQLComment()+" "+getTableName()+"  set ");

                //add the where clause (if any)
                if(!YFCCommon.isVoid(pltQryBuilder)){
                    updclause.append(whereText(pltQryBuilder.getWhereClause())); 
                }


                startTimer("YFS_Item_Service_Assoc_SkillDBHome.update");
                sqlLog(updclause);

                PreparedStatement pstmt = null;
                try {
                    pstmt = prepareCall( ctx, updclause.toString() );

                    if(!YFCCommon.isVoid(pltQryBuilder))
						super.setObjectsIntoPS( ctx, pstmt, pltQryBuilder.getColumnValues());

                
                    // The count of affected rows is returned as is. Zero is not treated as an
                    // error here, unlike single-row update.
                    euRetVal = pstmt.executeUpdate();

                    //Keep column values
                    aDBObject.setFlags(false);
                } catch( SQLException ex ) {
					YFCDBException dbex = getYFCException( ctx, ex, ctx.getDBType(), getTableCode());          					
					dbex.setSqlStatement(updclause.toString());
                    throw dbex;
                } finally {
                    endTimer("YFS_Item_Service_Assoc_SkillDBHome.update",updclause.toString());
                    closeStatement( pstmt );
                }
        
        return euRetVal;
    }
    

    /**
     * Use this method to perform a "delete" on YFS_Item_Service_Assoc_Skill.  This
     * method does not check the lockid.
     *
     * @param ctx the context for the current transaction
     * @param aDBObject the YFS_Item_Service_Assoc_Skill object to delete in DB
     * @throws java.lang.NullPointerException 
     * @see purge
     */
    public void deleteNoCheck(YFCDBContext ctx,YFS_Item_Service_Assoc_SkillBase aDBObject)
        throws YFCDBException {
        aDBObject.setLockid(-1);
        delete(ctx, aDBObject, true);
    }

    /**
     * Use this method to perform an "delete" on YFS_Item_Service_Assoc_Skill entity.  This
     * method deletes the entity record from the table.
     *
     * @param ctx the context for the current transaction
     * @param aDBObject the YFS_Item_Service_Assoc_Skill object to delete in DB
     * @exception java.lang.NullPointerException
     */
    public void delete(YFCDBContext ctx, YFCEntity aDBObject)
    throws YFCDBException {	
		delete(ctx, (YFS_Item_Service_Assoc_SkillBase)aDBObject);
	}

    /**
     * Use this method to perform an "delete" on YFS_Item_Service_Assoc_Skill entity.  This
     * method deletes the entity record from the table.
     *
     * @param ctx the context for the current transaction
     * @param aDBObject the YFS_Item_Service_Assoc_Skill object to delete in DB
     * @exception java.lang.NullPointerException
     */
    public void delete(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject) {
		if ( aDBObject.getDBContext() == null )
			aDBObject.setDBContext( ctx);
		basicDelete(ctx,aDBObject);
    }

    /**
     * Use this method to delete the YFS_Item_Service_Assoc_Skill record from the table
     *
     * @param ctx the context for the current transaction
     * @param aDBObject the YFS_Item_Service_Assoc_Skill object to delete in DB
     * @exception java.lang.NullPointerException 
     */

    public void delete(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject, boolean bDeleteHangoff)
    {
        // bDeleteHangoff is not read in this method. The difference between purge and basicDelete
        // lies only in the data security call that basicDelete makes first.
        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).
            append("  FROM ").append(getTableName()).append(" WHERE ");
        if (suppressHistory(ctx, "delete"))
          throw new YFCException("YCP0442");
		if(!DISABLE_EXTENSIONS){
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
		}
          
        // The same -1 convention as update applies: deleteNoCheck sets -1 to drop the LOCKID
        // predicate.
        boolean lockidCheck = aDBObject.getLockid() != -1;
        if ( lockidCheck ) {
            deleteStmt.append(" LOCKID = ? ");
            deleteStmt.append(" AND ");
        }
                      deleteStmt.append( "ITEM_SERVICE_ASSC_SKILL_KEY= ? " );
        PreparedStatement stmt = null;
        try {
            startTimer("YFS_Item_Service_Assoc_SkillDBHome.delete");
            sqlLog(deleteStmt);
            stmt = prepareCall( ctx, deleteStmt.toString() );
            int parameterIndex = 1;
            if( lockidCheck ) {
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            }
                    setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.item_Service_Assoc_Skill_Key, false, true);
                
            if (stmt.executeUpdate() != 1) {
                YFCException yex = new YFCException("YFC0010");
                yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
                throw yex;
            }
        } catch( SQLException ex ) {
			YFCDBException dbex = getYFCException( ctx, ex, ctx.getDBType(), getTableCode());          									
			dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        }
        finally {
            endTimer("YFS_Item_Service_Assoc_SkillDBHome.delete",deleteStmt.toString());
            closeStatement( stmt );
        }
		if(!DISABLE_EXTENSIONS){
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
		}
    }
    public int deleteWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder){
        if (pltQryBuilder != null)
            pltQryBuilder = pltQryBuilder.clone();

		if(!DISABLE_EXTENSIONS)
			invokeDataSecurityExtensions(ctx,"beforeDeleteWithWhere",pltQryBuilder);            

        StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).
                                     append("  FROM ").append(getTableName());
        deleteStmt.append(" ");
        //add the where clause (if any)
        if(!YFCCommon.isVoid(pltQryBuilder))
            deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));

        // The suppress-history check runs after the statement is built but before anything is
        // executed, so a refusal changes nothing.
        if (suppressHistory(ctx, "deleteWithWhere"))
            throw new YFCException("YCP0442");

        PreparedStatement pstmt = null;
	int euRetVal =0;
        try {
            startTimer("YFS_Item_Service_Assoc_SkillDBHome.delete");
            sqlLog(deleteStmt);
            pstmt = prepareCall( ctx, deleteStmt.toString() );

            if(!YFCCommon.isVoid(pltQryBuilder))
                super.setObjectsIntoPS( ctx, pstmt, pltQryBuilder.getColumnValues());

            euRetVal = pstmt.executeUpdate();

        } catch( SQLException ex ) {
			YFCDBException dbex = getYFCException( ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Item_Service_Assoc_SkillDBHome.delete",deleteStmt.toString());
            closeStatement( pstmt );
        }
	return euRetVal;
    }
 
    /**
     * The data security check runs here and not in purge, so purge deletes without it.
     */
    final void basicDelete(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject) 
    throws YFCDBException {
		if(!DISABLE_EXTENSIONS)
			invokeDataSecurityExtensions(ctx,"beforeDelete",aDBObject);
        delete(ctx, aDBObject, true);
    }

    /**
     * This method deletes the record from the table without the data security check.
    */
    public void purge(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject) {
        delete(ctx, aDBObject, false);
    }

		/**  
		 *  Use this method to perform a "recursive" delete on the YFS_Item_Service_Assoc_Skill
		 * 
		 * @param ctx theDBContext for the current transaction
		 * @param obj theentity object to delete in DB
		 * @throws java.lang.NullPointerException 
		*/
		public void deleteRecursive(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase obj) throws YFCDBException {
			
		    try {
				        
        		if( obj.getDBContext() == null )
					obj.setDBContext( ctx);

				obj.delete();

		    } catch (Throwable e) {
		
		       // The exception is rethrown unchanged.
		       throw e;
		
		    } 
		
		}

    /**
     * Use this method to reset the cache
    */
    public void resetCache(YFCDBContext ctx) {
		//not implemented
	}


    private void getPreparedStatementForUpdate(YFS_Item_Service_Assoc_SkillBase aDBObject,Long newLockid,
										 StringBuffer updclause ,
										 StringBuffer updclauseLog)
    {
                if (aDBObject.flags.get(1) && aDBObject.item_Service_Assoc_Key != null) {
                  updclause.append(",ITEM_SERVICE_ASSOC_KEY = ? ");
                  
                                    updclauseLog.append(",ITEM_SERVICE_ASSOC_KEY = ");

                                    updclauseLog.append('\'');

                                    if(aDBObject.item_Service_Assoc_Key.length()!=0)
                                        updclauseLog.append(fixDBString(aDBObject.item_Service_Assoc_Key, false));
                                    else
                                        updclauseLog.append(' ');

                                    updclauseLog.append('\'');

                                
                }
            
                if (aDBObject.flags.get(2) && aDBObject.organization_Code != null) {
                  updclause.append(",ORGANIZATION_CODE = ? ");
                  
                                    updclauseLog.append(",ORGANIZATION_CODE = ");

                                    updclauseLog.append('\'');

                                    if(aDBObject.organization_Code.length()!=0)
                                        updclauseLog.append(fixDBString(aDBObject.organization_Code, false));
                                    else
                                        updclauseLog.append(' ');

                                    updclauseLog.append('\'');

                                
                }
            
                if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null) {
                  updclause.append(",SERVICE_SKILL_ID = ? ");
                  
                                    updclauseLog.append(",SERVICE_SKILL_ID = ");

                                    updclauseLog.append('\'');

                                    if(aDBObject.service_Skill_Id.length()!=0)
                                        updclauseLog.append(fixDBString(aDBObject.service_Skill_Id, false));
                                    else
                                        updclauseLog.append(' ');

                                    updclauseLog.append('\'');

                                
                }
            
        updclause.append(",LOCKID = ? ");
            		// The next lock id is computed here only for the log text. update computes it
            		// again for the bound value, using the same rule.
            		long lockTmp=newLockid==null?getNextLockId(aDBObject.lockid):newLockid.longValue();
					updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
        	
        //HouseKeeping attributes

          if (aDBObject.flags.get(6)) {
             // A null field adds no SET fragment, so update must skip binding it as well.
             if(aDBObject.modifyts != null) {
                 updclause.append(",MODIFYTS = ? ");
                 updclauseLog.append(",MODIFYTS = ");
                 updclauseLog.append( formatTimestamp(aDBObject.modifyts)  );
             }
          }

          if (aDBObject.flags.get(8)) {
             if(aDBObject.modifyuserid != null) {
                 updclause.append(",MODIFYUSERID = ? ");
                 updclauseLog.append(",MODIFYUSERID = ");

                                    updclauseLog.append('\'');

                                    if(aDBObject.modifyuserid.length()!=0)
                                        updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
                                    else
                                        updclauseLog.append(' ');

                                    updclauseLog.append('\'');

             }
          }

          if (aDBObject.flags.get(10)) {
             if(aDBObject.modifyprogid != null) {
                 updclause.append(",MODIFYPROGID = ? ");
                 updclauseLog.append(",MODIFYPROGID = ");

                                    updclauseLog.append('\'');

                                    if(aDBObject.modifyprogid.length()!=0)
                                        updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
                                    else
                                        updclauseLog.append(' ');

                                    updclauseLog.append('\'');

             }
          }

          
    }
         
    protected void updateHangoffRecursive(YFCDBContext ctx,YFS_Item_Service_Assoc_SkillBase obj)
    throws YFCDBException {
		//no hangoff, returning
		if(obj == null || obj.updateHangoffInProgress == true)
			return;
		// The in-progress flag is set and then reset straight away, because this entity has no
		// hangoffs to walk.
		try {
			obj.updateHangoffInProgress = true;
		} finally {
        	obj.updateHangoffInProgress = false;
    	}
	}

    /**
     * Use this method to add a YFS_Item_Service_Assoc_Skill object to a batch 
     * for batch updates.
     * 
     * @param ctx the context for the current transaction
     * @param aDBObject the YFS_Item_Service_Assoc_Skill object to update in the db
     * @exception java.lang.NullPointerException 
     */

    public void addToBatch(YFCDBContext ctx,YFS_Item_Service_Assoc_SkillBase aDBObject) throws YFCDBException {
	  // The pool partition is pushed for this call and always popped in finally, even if batching
	  // throws.
	  String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
	  try{
		  ctx.getPoolResolver().addFact("TableName", getTableCode());
		  internal_addToBatch(ctx,aDBObject);
	  }finally{
		  ctx.getPoolResolver().popPartition(partitionId);
	  }

	}

     private void internal_addToBatch(YFCDBContext ctx,YFS_Item_Service_Assoc_SkillBase aDBObject) throws YFCDBException {
        int counter, count=0;

        // The batch is flushed when the pending count reaches the batch size. Any remainder stays
        // queued in the context map, keyed by table and by the statement text.
        counter = getBatchSize(ctx);

		aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));        
        
		// The statement text depends on which flags are set. Objects with different dirty columns
		// therefore get separate prepared statements and counters.
		String updstmt = getPreparedStatement(ctx, aDBObject);

        PreparedStatement pstmt = null;

        Map batchUpdatemap = ctx.getMapForBatchUpdate();
        Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());
        if (YFCCommon.isVoid(entityMap))
          entityMap = new HashMap();

        BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
        if (!YFCCommon.isVoid(helper)){
          count = helper.getCount();
          pstmt = helper.getPreparedStatement();
        }
        else
          helper = new BatchHelper ();

        if (YFCCommon.isVoid(pstmt)){
          try {
              count = 0;
                pstmt = prepareCall( ctx, updstmt);
          } catch( SQLException ex ) {
                YFCDBException dbex = getYFCException( ctx, ex, ctx.getDBType(), getTableCode());
              dbex.setSqlStatement(updstmt.toString());
              throw dbex;
          } 
        }
	
        try {

						int flagCount =0;

					                if (aDBObject.flags.get(1) && aDBObject.item_Service_Assoc_Key != null) {
					                    flagCount++;
					                    if (aDBObject.item_Service_Assoc_Key.length() != 0) {
					                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Service_Assoc_Key, false, true);
					                    } else {
					                        
					                        pstmt.setString(flagCount, " ");
					                    }
					                }
					            
					                if (aDBObject.flags.get(2) && aDBObject.organization_Code != null) {
					                    flagCount++;
					                    if (aDBObject.organization_Code.length() != 0) {
					                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.organization_Code, false, true);
					                    } else {
					                        
					                        pstmt.setString(flagCount, " ");
					                    }
					                }
					            
					                if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null) {
					                    flagCount++;
					                    if (aDBObject.service_Skill_Id.length() != 0) {
					                        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.service_Skill_Id, false, false);
					                    } else {
					                        
					                        pstmt.setString(flagCount, " ");
					                    }
					                }
					            
						
					//Need to increment this lock id
					long lock =getNextLockId(aDBObject.lockid);       				
            		flagCount++;
                	// The new lockid is bound with setString. The WHERE clause binds the old
                	// lockid the same way.
                	pstmt.setString(flagCount, Long.toString(lock));
					aDBObject.fireLockIdChange(lock);							
					
					if (aDBObject.flags.get(5) && aDBObject.createts != null ) {
					    flagCount++;
					    pstmt.setTimestamp(flagCount, aDBObject.createts);
						
					}
					if (aDBObject.flags.get(6) && aDBObject.modifyts != null ) {
					    flagCount++;
					    pstmt.setTimestamp(flagCount, aDBObject.modifyts);
						
					}					


					if (aDBObject.flags.get(7) && aDBObject.createuserid != null ) {
					    flagCount++;
					    if (aDBObject.createuserid.length() != 0) {
					        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
					    } else {
					        
					        pstmt.setString(flagCount," ");
					    }
					    
					}
					if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null ) {
					    flagCount++;
					    if (aDBObject.modifyuserid.length() != 0) {
					        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
					    } else {
					        
					        pstmt.setString(flagCount," ");
					    }
					    
					}
					

					if (aDBObject.flags.get(9) && aDBObject.createprogid != null ) {
					    flagCount++;
					    if (aDBObject.createprogid.length() != 0) {
					        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
					    } else {
					        
					        pstmt.setString(flagCount," ");
					    }
					    
					}
					if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null ) {
					    flagCount++;
					    if (aDBObject.modifyprogid.length() != 0) {
					        setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
					    } else {
					        
					        pstmt.setString(flagCount," ");
					    }
					    
					}
					

					// add the where - keys are not nullable
					flagCount++;
				    // The WHERE parameters follow the SQL order: the key first, then the lockid.
				    setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);
									// add the lock id check
					flagCount++;
					pstmt.setString(flagCount,   String.valueOf(aDBObject.lockid));
									count++;
					pstmt.addBatch();
					if(counter == count) {
						pstmt.executeBatch();
						count = 0;
						pstmt.clearBatch();
					}

					helper.setCount(count);
					helper.setPreparedStatement(pstmt);
					entityMap.put(updstmt, helper);
					batchUpdatemap.put(aDBObject.getTableName(), entityMap);

        } catch( SQLException ex ) {
			YFCDBException dbex = getYFCException( ctx, ex, ctx.getDBType(), getTableCode());				dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        }
				
    }

	private String getPreparedStatement(YFCDBContext ctx, YFS_Item_Service_Assoc_SkillBase aDBObject)
	{
			PreparedStatement pstmt = null;
			StringBuffer stmt = new StringBuffer();
   		
                if (aDBObject.flags.get(1) && aDBObject.item_Service_Assoc_Key != null) { 
					stmt.append(",ITEM_SERVICE_ASSOC_KEY = ? ");               
                }
             
                if (aDBObject.flags.get(2) && aDBObject.organization_Code != null) { 
					stmt.append(",ORGANIZATION_CODE = ? ");               
                }
             
                if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null) { 
					stmt.append(",SERVICE_SKILL_ID = ? ");               
                }
             
			//Increment Lockid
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
		    stmt.insert(0, "update "+getSQLComment()+" "+getTableName()+"  set ");
		
		
			stmt.append(" WHERE ");
			
                stmt.append("ITEM_SERVICE_ASSC_SKILL_KEY= ?");
			
			stmt.append(" AND LOCKID= ?");

			
			return stmt.toString();
	}

	
}
