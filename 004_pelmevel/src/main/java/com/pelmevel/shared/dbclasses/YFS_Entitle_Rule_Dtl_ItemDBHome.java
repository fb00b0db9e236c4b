/*
 * Maps rows of the YFS_ENTITLE_RULE_DTL_ITEM table to YFS_Entitle_Rule_Dtl_Item entities and back,
 * reached through the static instance that getInstance returns. Reads go through overloaded select
 * and list methods that forward to selectEntityWithWhereClause or listEntitiesWithWhereClause in
 * YFCEntityDBHome, while getListFromRS and getObjectFromRS fill entity fields from a ResultSet.
 * Writes build their own SQL: insertNoKeyGen binds all eleven columns, while update, the batch
 * path and updateWithWhere write only columns whose bit is on in the entity's flags, and use
 * LOCKID for optimistic locking. Bit positions are shared by flags and loadedFlags: 0 key, 1 rule
 * detail key, 2 item, 3 uom, 4 createts, 5 modifyts, 6 createuserid, 7 modifyuserid, 8
 * createprogid, 9 modifyprogid, 10 lockid. The EP_ extension points fire around insertNoKeyGen,
 * the key-based update and the key-based delete unless DISABLE_EXTENSIONS is set.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item;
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

public class YFS_Entitle_Rule_Dtl_ItemDBHome extends YFCEntityDBHome
{
   /**
    * The instance is built during class initialization, before the later static fields
    * dbHouseKeepingColumns, supportedTableTypes and DEFAULT_ORDER_BY are assigned, so the
    * constructor must not read those fields; they are still null when it runs.
    */
   protected static YFS_Entitle_Rule_Dtl_ItemDBHome _instance = new YFS_Entitle_Rule_Dtl_ItemDBHome();

   /**
    * Replaces only the object that getInstance returns afterwards; the registration with
    * YFCEntityDBHome in the static block below ran once with the instance present at class load
    * and is not redone here.
    */
   public static void setInstance( YFS_Entitle_Rule_Dtl_ItemDBHome val )
   {
      _instance = val;
   }

   static
   {
      // Runs once when the class loads, after _instance has been assigned, so the registry
      // receives a fully constructed home keyed by the table code.
      YFCEntityDBHome.setBaseDBHomeInstance( "YFS_ENTITLE_RULE_DTL_ITEM", YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance() );
   }

   public static YFS_Entitle_Rule_Dtl_ItemDBHome getInstance()
   {
      return _instance;
   }
    /**
     * Attribute names of the six housekeeping fields that listWithWhereWithoutHKFields leaves out
     * of its column set; filled once by the static block below and not changed elsewhere in this
     * class.
     */
    private static final Set<String> dbHouseKeepingColumns = new HashSet();
    /**
     * Holds the single entry MASTER; getSupportedTableTypes returns this same array object on
     * every call rather than a new one.
     */
    private static final String[] supportedTableTypes; 
    /**
     * Keys handed to YFCExtensionPointRegistry.invokeExtensions; the BEFORE keys run before the
     * statement is prepared, and the AFTER keys run only after the statement and auditing succeed,
     * because any exception leaves the method before reaching them.
     */
    public static final String	EP_BEFORE_DB_INSERT	= "dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.BEFORE_DB_INSERT";
    public static final String	EP_BEFORE_DB_UPDATE	= "dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.BEFORE_DB_UPDATE";
    public static final String	EP_BEFORE_DB_DELETE	= "dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.BEFORE_DB_DELETE";
    public static final String	EP_AFTER_DB_INSERT	 = "dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.AFTER_DB_INSERT";
    public static final String	EP_AFTER_DB_UPDATE	 = "dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.AFTER_DB_UPDATE";
    public static final String	EP_AFTER_DB_DELETE	 = "dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.AFTER_DB_DELETE";
	/**
	 * Stays null, so the listWithWhere overloads that take an order by add nothing when the caller
	 * passes a void one.
	 */
	public static final String  	DEFAULT_ORDER_BY;
   static
    {
        // Initialize the Database House Keeping Columns
        dbHouseKeepingColumns.add("Modifyuserid");
        dbHouseKeepingColumns.add("Modifyprogid");
        dbHouseKeepingColumns.add("Createuserid");
        dbHouseKeepingColumns.add("Createprogid");
        dbHouseKeepingColumns.add("Modifyts");
        dbHouseKeepingColumns.add("Createts");

        supportedTableTypes = new String[1];
		        supportedTableTypes [0] = "MASTER";
                DEFAULT_ORDER_BY = null;
    }

   /**
    * Default Constructor
    */
   protected YFS_Entitle_Rule_Dtl_ItemDBHome()
   {
      super();
      // Reads attribute metadata from the serialized resource
      // YFS_Entitle_Rule_Dtl_ItemAttributeMap.ser looked up beside this class on the classpath; if
      // the resource is absent getResourceAsStream yields null and that null goes to
      // loadAttributes as is.
      loadAttributes(com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.class.getResourceAsStream("YFS_Entitle_Rule_Dtl_ItemAttributeMap.ser"));
   }

   /**
    * Returns the Code of the Table that is used in SQL
    * Statements to identify the table name
    */
   public String getTableCode()
   {
      // Serves as the column prefix in generated SQL, as in
      // YFS_ENTITLE_RULE_DTL_ITEM.ENTITLE_RULE_DTL_ITEM_KEY in selectWithPK, and as the TableName
      // fact in addToBatch; it equals getTableName, so prefix and table name read the same.
      return "YFS_ENTITLE_RULE_DTL_ITEM"; 
   }

   /**
    * Returns the Table Name of the entity
    */
   public String getTableName()
   {
      return "YFS_ENTITLE_RULE_DTL_ITEM"; 
   }

  /**
   * Returns the flag that indicates whether key is randomized
   * 
   */
   protected boolean isKeyRandomized()
   {
      return false;
   }
	
  /**
   * Returns the Table Types supported by the Entity
     */
    public String[] getSupportedTableTypes()
    {
        return supportedTableTypes;
    }

   /**
    * Returns the Name of the Primary Key of the Entity
    */
   public String[] getPrimaryKeyAttrNames()
   {
      // Builds a new one-element array on each call, naming the XML attribute
      // EntitlementRuleDetailItemKey rather than the column ENTITLE_RULE_DTL_ITEM_KEY.
      return new String[]
      {
        "EntitlementRuleDetailItemKey",
      };
   }

   /**
    * Returns the flag that indicates whether
    * the Entity supports Time stamping or not
    */
   public boolean isEntityConfiguredForTS()
   {
      return false;
   }

   /**
    * Returns the Entity name
    */
   public String getEntityName()
   {
      return "Entitle_Rule_Dtl_Item";
   }

   /**
    * Creates a new Instance of the Entity
    */
   public YFCEntity newEntityInstance(YFCDBContext ctx)
   {
      return com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item.newInstance(ctx);
   }

   /**
    * Returns the XML Name Of the Entity
    */
   public String getXMLName()
   {
      return "EntitlementRuleDetailItem";
   }

   /**
     * Returns the XML Name of the Entity list
     */
    public String getListXMLName()
    {
        return "EntitlementRuleDetailItemList";
    }

   /**
    * Returns true if the Object is History Object
    */
   public boolean isHistory()
   {
      return false;
   }

   /**
    * The shorter string overloads fill in no row lock, no waiting and a null column set, and all
    * end in the five-argument form below.
    */
   public YFS_Entitle_Rule_Dtl_Item selectWithWhere(YFCDBContext ctx, String aWhereClause)  throws YFCDBException
   {
      return selectWithWhere( ctx, aWhereClause, (Set)null);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns)  throws YFCDBException
   {
      return selectWithWhere( ctx, aWhereClause, false, false, columns);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait)  throws YFCDBException
   {
      return selectWithWhere( ctx, aWhereClause, forUpd, wait, (Set)null);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns)

	   {
		      // The base result is cast to the entity type; a null result passes the cast
		      // unchanged and reaches the caller as null.
		      return (YFS_Entitle_Rule_Dtl_Item)
		         super.selectEntityWithWhereClause( ctx, aWhereClause, forUpd, wait, columns);
		   }  public YFS_Entitle_Rule_Dtl_Item selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException
    {
      return selectWithWhere( ctx, queryBuilder, (Set)null);

   }

   public YFS_Entitle_Rule_Dtl_Item selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns)   throws YFCDBException
   {
      return selectWithWhere( ctx, queryBuilder, false, false, columns);

   }

   public YFS_Entitle_Rule_Dtl_Item selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)   throws YFCDBException
   {
      return selectWithWhere( ctx, queryBuilder, forUpd, wait, (Set)null);

   }

   public YFS_Entitle_Rule_Dtl_Item selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns)

   {
      return (YFS_Entitle_Rule_Dtl_Item)
         super.selectEntityWithWhereClause( ctx, queryBuilder, forUpd, wait, columns);
   }

   public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows)  throws YFCDBException
   {
      listWithWhere( ctx, aWhereClause, orderBy, aList, aMaxRows, null);
   }

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns)  throws YFCDBException
	{
		// The caller's order by wins; when it is void the default is tried, and because
		// DEFAULT_ORDER_BY is null the where clause then goes out unchanged. Example: "WHERE X"
		// with "ORDER BY ITEM_ID" becomes "WHERE X ORDER BY ITEM_ID", so the text passed in must
		// carry its own ORDER BY keyword; nothing here adds it.
		String orderBy = sOrderBy;
		if ( isVoid( orderBy ) )
			orderBy = DEFAULT_ORDER_BY;

		if(!YFCCommon.isVoid(orderBy))
		{
			aWhereClause = aWhereClause + " " +orderBy;
		}

		listWithWhere( ctx, aWhereClause, aList, aMaxRows, columns );
	}

   /**
    * Returns a new ArrayList holding up to aMaxRows matched entities, with all columns loaded.
    */
   public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows)  throws YFCDBException
   {
         return listWithWhere( ctx, aWhereClause, aMaxRows, (Set)null);
   }

	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows)
	{
		// -1 marks that the caller's level was never read; if getTransactionIsolationLevel throws,
		// the finally block sees -1 and skips resetIsolationLevel. Reading the level before
		// switching is what lets the finally block put the caller's level back after the
		// uncommitted read, whether the list call returns normally or throws.
		int level = -1;
		try
		{
			level = getTransactionIsolationLevel( ctx );
			setIsolationLevelUncommited( ctx );
			return listWithWhere( ctx, aWhereClause, aMaxRows );
		}
		finally
		{
			if ( level != -1 )
			{
				resetIsolationLevel( ctx, level );
			}
		}
	}

   /**
    * The List-filling overloads let the caller supply the collection; getListFromRS stops early
    * when that collection's add returns false, so the choice of collection can shorten the result.
    */
   public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns)  throws YFCDBException
   {
      List retVal = new ArrayList();
      listWithWhere( ctx, aWhereClause, retVal, aMaxRows, columns );
      return retVal;
   }

   public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows)  throws YFCDBException
   {
      listWithWhere( ctx, aWhereClause, aList, aMaxRows, (Set)null);
   }

   public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns)
   {
      super.listEntitiesWithWhereClause( ctx, aWhereClause, aList, aMaxRows , columns);
   }

   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows)  throws YFCDBException
   {
      listWithWhere( ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
   }

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, Set columns)  throws YFCDBException
	{
		String orderBy = sOrderBy;
		if ( isVoid( orderBy ) )
			orderBy = DEFAULT_ORDER_BY;

		PLTQueryBuilder qb;
		if ( YFCCommon.isVoid( orderBy ) )
			qb = pltQryBuilder;
		else
		{
			// The order by goes onto a new PLTQueryBuilder constructed from the caller's, so the
			// instance the caller passed is not the one appended to; with no order by the caller's
			// builder is used directly.
			qb = new PLTQueryBuilder( pltQryBuilder );
			qb.appendSpace().appendOrderBy( orderBy );
		}
		listWithWhere( ctx, qb, aList, aMaxRows, columns );
	}

   public List<YFS_Entitle_Rule_Dtl_Item> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)  throws YFCDBException
   {
      return listWithWhere( ctx, pltQryBuilder, aMaxRows, (Set)null);
   }

   public List<YFS_Entitle_Rule_Dtl_Item> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns)  throws YFCDBException
   {
      List<YFS_Entitle_Rule_Dtl_Item> retVal = new ArrayList<YFS_Entitle_Rule_Dtl_Item>();
      listWithWhere( ctx, pltQryBuilder, retVal, aMaxRows, columns );
      return retVal;
   }

   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)  throws YFCDBException
   {
      listWithWhere( ctx, pltQryBuilder, aList, aMaxRows, (Set)null);
   }

   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns)
   {
      super.listEntitiesWithWhereClause( ctx, pltQryBuilder, aList, aMaxRows , columns);
   }

    /**
     * getColumnSetAfterExclusion supplies the entity's attribute set minus the given names, and
     * only those columns are selected, so excluded fields stay unset on every returned entity and
     * their loadedFlags bits stay off.
     */
    public List<com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude)
    {
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return this.listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }

    /**
     * Passing dbHouseKeepingColumns drops the create and modify user ids, program ids and
     * timestamps from the query, leaving key, rule detail key, item, uom and lockid.
     */
    public List<com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
    {
        return this.listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
    }

	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)
	{
		int level = -1;
		try
		{
			level = getTransactionIsolationLevel( ctx );
			setIsolationLevelUncommited( ctx );
			return listWithWhere( ctx, pltBuilder, aMaxRows );
		}
		finally
		{
			if ( level != -1 )
			{
				resetIsolationLevel( ctx, level );
			}
		}
	}

   /**
    * This method is called by the base class to populate the list
    */
   public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows)  throws SQLException
   {
      // Reads at most aMaxRows rows: rnum < aMaxRows is tested before rs.next(), so with aMaxRows
      // 3 the cursor is not advanced a fourth time, and with 0 or less no row is read. Column
      // names are fetched on the first row and reused for every later row. keepGoing takes the
      // result of objectlist.add, so a collection that refuses an element, such as a Set given a
      // duplicate, ends the loop at the next test.
      int rnum = 0;
      rs.getMetaData();
      List columnNames = null;
      boolean keepGoing = true;
      while (rnum < aMaxRows && rs.next() && keepGoing )
      {
         if ( columnNames == null )
         {
            columnNames = getColumns(rs.getMetaData());
         }

         keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
         rnum = rnum + 1;
      }
   }

   /**
    * This method is called by the base class
    */
   protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate)  throws SQLException
   {
      // forUpdate has no effect on how the entity is built; the call simply delegates to the
      // two-argument form.
      YFS_Entitle_Rule_Dtl_Item retVal = (YFS_Entitle_Rule_Dtl_Item) getObjectFromRS( ctx, rs);
      return retVal;
   }

   public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs)  throws SQLException
   {
      // Each row gets a fresh entity marked as not new, so a later updateRecursive on it calls
      // update rather than insert. The auditor, when the context has one, is attached before
      // loading, but the load assigns fields directly rather than through setters.
      YFS_Entitle_Rule_Dtl_ItemBase retVal = (YFS_Entitle_Rule_Dtl_ItemBase) YFS_Entitle_Rule_Dtl_Item.newInstance(ctx);
      retVal.setNewRecord(false);
      if(ctx.getAuditor() != null)
      	retVal.addPropertyChangeListener(ctx.getAuditor());
      
      getObjectFromRS( ctx, rs, retVal);
      return (YFS_Entitle_Rule_Dtl_Item)retVal;
   }

   public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames)  throws SQLException
   {
      YFS_Entitle_Rule_Dtl_ItemBase retVal = (YFS_Entitle_Rule_Dtl_ItemBase) YFS_Entitle_Rule_Dtl_Item.newInstance(ctx);
      retVal.setNewRecord(false);
      if(ctx.getAuditor() != null)
      	retVal.addPropertyChangeListener(ctx.getAuditor());
      
      getObjectFromRS( ctx, rs, retVal, colNames);
      return (YFS_Entitle_Rule_Dtl_Item)retVal;
   }

   public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity entity)  throws SQLException
   {
      // Recomputes the column list from the metadata on every call; getListFromRS avoids that cost
      // by passing the list it built once.
      List columnNames = getColumns(rs.getMetaData());
      getObjectFromRS(ctx, rs, entity, columnNames);
   }

   public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity entity, List colNames)  throws SQLException
   {
      // Columns are matched by position i, so colNames must follow the ResultSet's column order,
      // as getColumns produces it. The comparisons use == rather than equals and still match
      // because getColumns interns each upper-cased name and string literals are interned too. A
      // column not listed here, or a null name, is skipped and its bit stays off.
      YFS_Entitle_Rule_Dtl_ItemBase retVal = (YFS_Entitle_Rule_Dtl_ItemBase) entity;
      for ( int i = 1; i <= colNames.size(); i++)
      {
         String colName = (String) colNames.get( i - 1);
         if ( "ENTITLE_RULE_DTL_ITEM_KEY" == colName )
         {
            // String columns are trimmed, so a stored value of "AB  " loads as "AB" and the single
            // space written as a default on insert loads as an empty string.
            retVal.entitle_Rule_Dtl_Item_Key = rs.getString(i).trim();
            retVal.loadedFlags.set(0);
         }
         else if ( "ENTITLEMENT_RULE_DTL_KEY" == colName )
         {
            retVal.entitlement_Rule_Dtl_Key = rs.getString(i).trim();
            retVal.loadedFlags.set(1);
         }
         else if ( "ITEM_ID" == colName )
         {
            retVal.item_Id = rs.getString(i).trim();
            retVal.loadedFlags.set(2);
         }
         else if ( "UOM" == colName )
         {
            retVal.uom = rs.getString(i).trim();
            retVal.loadedFlags.set(3);
         }
         else if ( "CREATETS" == colName )
         {
            // Timestamps are wrapped into YTimestamp from the JDBC value of the same position.
            retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
            retVal.loadedFlags.set(4);
         }
         else if ( "MODIFYTS" == colName )
         {
            retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
            retVal.loadedFlags.set(5);
         }
         else if ( "CREATEUSERID" == colName )
         {
            retVal.createuserid = rs.getString(i).trim();
            retVal.loadedFlags.set(6);
         }
         else if ( "MODIFYUSERID" == colName )
         {
            retVal.modifyuserid = rs.getString(i).trim();
            retVal.loadedFlags.set(7);
         }
         else if ( "CREATEPROGID" == colName )
         {
            retVal.createprogid = rs.getString(i).trim();
            retVal.loadedFlags.set(8);
         }
         else if ( "MODIFYPROGID" == colName )
         {
            retVal.modifyprogid = rs.getString(i).trim();
            retVal.loadedFlags.set(9);
         }
         else if ( "LOCKID" == colName )
         {
            // For an SQL NULL, JDBC getLong returns 0, so a null LOCKID loads as 0.
            retVal.lockid = rs.getLong(i);
            retVal.loadedFlags.set(10);
         }
      }
   }

   public List getColumns(ResultSetMetaData rsmd)  throws SQLException
   {
      List l = new ArrayList();
      int colCount = rsmd.getColumnCount();

      for ( int i = 1; i <= colCount; i++)
      {
         // Upper-casing and interning here are what make the identity comparisons in
         // getObjectFromRS work; a null name is kept as null.
         String colName = rsmd.getColumnName(i);
         colName = colName == null ? null : colName.toUpperCase().intern();
         l.add(colName);
      }
      return l;
   }

   public String getWhereClause(YFCElement element, String tableCode)
   {
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;
      // Each call handles one attribute, looked up by its XML name such as ItemID or
      // UnitOfMeasure, and returns whether any condition has been written so far, which tells the
      // next call whether to put the AND joiner first; the order of calls fixes the order of
      // conditions in the text.
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Entitle_Rule_Dtl_Item_Key", "EntitlementRuleDetailItemKey", element, "AND", "ENTITLE_RULE_DTL_ITEM_KEY", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Entitlement_Rule_Dtl_Key", "EntitlementRuleDetailKey", element, "AND", "ENTITLEMENT_RULE_DTL_KEY", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Id", "ItemID", element, "AND", "ITEM_ID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Uom", "UnitOfMeasure", element, "AND", "UOM", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
	notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false);
	

      // Conditions from an Intersect child are built by getIntersectingClause, joined among
      // themselves with OR, and added to the rest with AND, or placed first when nothing came
      // before, giving a shape like " A AND ( B OR C ) ".
      YFCElement intersect = element.getChildElement( "Intersect");
      if ( intersect != null )
      {
         String sIntersectWith = getIntersectingClause( intersect, tableCode);
         if ( !isVoid( sIntersectWith ) )
         {
            if ( notFirst )
            {
               sbuf.append(" AND ").append(sIntersectWith).append(" ");
            }
            else
            {
               sbuf.append(" ").append(sIntersectWith).append(" ");
               notFirst = true;
            }                        
         }
      }

      addAdvancedWhereClause(sbuf, element, tableCode);

      // Only non-empty text is wrapped in " ( " and " ) ", so an element yielding no condition
      // returns an empty string rather than empty parentheses.
      if ( sbuf.length() > 0 )
      {
         sbuf.insert(0, " ( ");
         sbuf.append(" ) ");
      }
      return sbuf.toString();
   }

   /**
    * Uses the same column list as getWhereClause but joins the conditions with OR and does no
    * Intersect or advanced handling, so nested Intersect elements are not followed.
    */
   public String getIntersectingClause(YFCElement element, String tableCode)
   {
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;
      notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Entitle_Rule_Dtl_Item_Key", "EntitlementRuleDetailItemKey", element, "OR", "ENTITLE_RULE_DTL_ITEM_KEY", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Entitlement_Rule_Dtl_Key", "EntitlementRuleDetailKey", element, "OR", "ENTITLEMENT_RULE_DTL_KEY", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Id", "ItemID", element, "OR", "ITEM_ID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Uom", "UnitOfMeasure", element, "OR", "UOM", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
	notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);
	
	notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false);
	


      if ( sbuf.length() > 0 )
      {
         sbuf.insert(0, " ( ");
         sbuf.append(" ) ");
      }
      return sbuf.toString();
   }

	public String getExtendedWhereClause(YFCElement element, String tableCode)
	{
   	StringBuffer sbuf = new StringBuffer();
   	boolean notFirst = false;

      YFCElement intersect = element.getChildElement( "Intersect");
      if ( intersect != null )
      {
       	String sIntersectWith = getExtendedIntersectingClause( intersect, tableCode);
         if ( !isVoid( sIntersectWith ) )
         {
            if ( notFirst )
            {
               sbuf.append(" AND ").append(sIntersectWith).append(" ");
            }
            else
            {
               sbuf.append(" ").append(sIntersectWith).append(" ");
               notFirst = true;
            }                        
         }
      }

		if ( sbuf.length() > 0 )
   	{
      	sbuf.insert(0, " ( ");
      	sbuf.append(" ) ");
   	}
   	return sbuf.toString();
	}

	public String getExtendedIntersectingClause(YFCElement element, String tableCode) 
	{
   	StringBuffer sbuf = new StringBuffer();
   	boolean notFirst = false;

   	if ( sbuf.length() > 0 )
   	{
      	sbuf.insert(0, " ( ");
      	sbuf.append(" ) ");
   	}
   	return sbuf.toString();
	}

   /**
    * Builds the same conditions as getWhereClause into a PLTQueryBuilder as bound values instead
    * of literal text; the leading true on the date calls selects the builder form. The trailing
    * argument is true for the key, rule detail key and item columns and false for the others.
    */
   public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode)
   {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder( this, false );
      boolean notFirst = false;
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Entitle_Rule_Dtl_Item_Key", "EntitlementRuleDetailItemKey", element, "AND", "ENTITLE_RULE_DTL_ITEM_KEY", false, "null", false, notFirst, false, null, false, true);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Entitlement_Rule_Dtl_Key", "EntitlementRuleDetailKey", element, "AND", "ENTITLEMENT_RULE_DTL_KEY", false, "null", false, notFirst, false, null, false, true);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Id", "ItemID", element, "AND", "ITEM_ID", false, "null", false, notFirst, false, null, false, true);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Uom", "UnitOfMeasure", element, "AND", "UOM", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
	notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false, false);
	

      YFCElement intersect = element.getChildElement( "Intersect");
      if ( intersect != null )
      {
         PLTQueryBuilder qryIntersectWith = getIntersectingClausePS( intersect, tableCode);
         // getIntersectingClausePS returns an empty builder when no attribute matched, and
         // hasQueryAdded then reports false, so an Intersect element without usable attributes
         // adds nothing.
         if ( !isVoid( qryIntersectWith ) && qryIntersectWith.hasQueryAdded() )
         {
            if ( notFirst )
            {
               pltQueryBuilder.appendAND().appendQueryBuilder( qryIntersectWith );
            }
            else
            {
               pltQueryBuilder.appendQueryBuilder( qryIntersectWith );
               notFirst = true;
            }            
         }
      }

      addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

      // A second builder holds the parenthesized result only when something was added; otherwise
      // an empty builder is returned, which callers can detect with hasQueryAdded.
      PLTQueryBuilder queryBuilder = new PLTQueryBuilder( this, false );
      if( pltQueryBuilder.hasQueryAdded() )
      {
         //ADD PARANTHESIS
         queryBuilder.appendOpenParenthesis().appendQueryBuilder(
               pltQueryBuilder).appendCloseParenthesis();
      }

      return queryBuilder;
   }

   public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode)
   {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder( this, false );
      boolean notFirst = false;
      notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Entitle_Rule_Dtl_Item_Key", "EntitlementRuleDetailItemKey", element, "OR", "ENTITLE_RULE_DTL_ITEM_KEY", false, "null", false, notFirst, false, null, false, true);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Entitlement_Rule_Dtl_Key", "EntitlementRuleDetailKey", element, "OR", "ENTITLEMENT_RULE_DTL_KEY", false, "null", false, notFirst, false, null, false, true);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Id", "ItemID", element, "OR", "ITEM_ID", false, "null", false, notFirst, false, null, false, true);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Uom", "UnitOfMeasure", element, "OR", "UOM", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
	notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false, false);
	
	notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false, false);
	

      PLTQueryBuilder queryBuilder = new PLTQueryBuilder( this, false );
      if( pltQueryBuilder.hasQueryAdded() )
      {
         //ADD PARANTHESIS
         queryBuilder.appendOpenParenthesis().appendQueryBuilder(
               pltQueryBuilder).appendCloseParenthesis();
      }

      return queryBuilder;
   }

	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode)
	{
   PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder( this, false );
      boolean notFirst = false;

      YFCElement intersect = element.getChildElement( "Intersect");
      if ( intersect != null )
      {
       	PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS( intersect, tableCode);
         if ( !isVoid( sIntersectWith ) && sIntersectWith.hasQueryAdded() )
         {
            if ( notFirst )
            {
               pltQueryBuilder.appendAND().appendQueryBuilder( sIntersectWith );
            }
            else
            {
               pltQueryBuilder.appendQueryBuilder( sIntersectWith );
               notFirst = true;
            }
         }
      }

   	return pltQueryBuilder;
	}

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode)
	{
   PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder( this, false );
      boolean notFirst = false;

   	return pltQueryBuilder;
	}

  /**
   * Returns the EntityNode for the main table 
   */
   protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr)
   {
      // useQryBldr picks a parameterized builder or a literal where string; either way the node's
      // table text is the table name, two spaces and the table code, here
      // "YFS_ENTITLE_RULE_DTL_ITEM  YFS_ENTITLE_RULE_DTL_ITEM".
      YFCQueryBuilder.EntityNode retVal = null;
   	if ( useQryBldr )
   	{ 
	   	PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder( false );
	   	pltQueryBuilder.appendQueryBuilder( getWhereClausePS( element ) );
       	retVal = new YFCQueryBuilder.EntityNode(getTableName()+ "  "  +getTableCode(), pltQueryBuilder, null);
      }
	else
	{
         StringBuffer sWhereClause = new StringBuffer(getWhereClause( element ));
	 retVal = new YFCQueryBuilder.EntityNode(getTableName()+ "  "  +getTableCode(), sWhereClause.toString(), null);
      }
      retVal.setContext(ctx);
      retVal.setTableName(getTableName());
      return retVal;
   }

   /**
    * Returns a tree structure representing the actual where clause based on element's attributes 
    */
   public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr)
   {
      // An EntitlementRuleDetail child element adds a node built by
      // YFS_Entitlement_Rule_DtlDBHome, joined on ENTITLEMENT_RULE_DTL_KEY of both tables, with
      // the parent column and the child XML attribute recorded on it; without that element the
      // tree covers this table only.
      YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);
	
	YFCElement EntitlementRuleDetailElement = element.getChildElement("EntitlementRuleDetail");
	if (EntitlementRuleDetailElement != null)
	{
		YFCQueryBuilder.EntityNode EntitlementRuleDetailNode = YFS_Entitlement_Rule_DtlDBHome.getInstance().getWhereClauseNode(ctx, EntitlementRuleDetailElement, useQryBldr);
		EntitlementRuleDetailNode.setRelationShip("YFS_ENTITLE_RULE_DTL_ITEM.ENTITLEMENT_RULE_DTL_KEY=YFS_ENTITLEMENT_RULE_DTL.ENTITLEMENT_RULE_DTL_KEY");
		EntitlementRuleDetailNode.setParentColumns("ENTITLEMENT_RULE_DTL_KEY");
		EntitlementRuleDetailNode.setChildXMLAttrs("EntitlementRuleDetailKey");
		EntitlementRuleDetailNode.setDBHome(YFS_Entitlement_Rule_DtlDBHome.getInstance());
		retVal.addChild(EntitlementRuleDetailNode);
	}
   	return retVal;
   }

   /**
    * Selects the record with the given primary key
    */
   public YFS_Entitle_Rule_Dtl_Item selectWithPK(YFCDBContext ctx, String entitle_Rule_Dtl_Item_Key)  throws YFCDBException
   {
      // The public overloads map to forUpd and wait as (false, false) for a plain read, (true,
      // false) for ForUpd and (true, true) for ForUpdWait, with an optional column set.
      return selectWithPK(ctx, entitle_Rule_Dtl_Item_Key, false, false, (Set) null);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithPKForUpd(YFCDBContext ctx, String entitle_Rule_Dtl_Item_Key)  throws YFCDBException
   {
      return selectWithPK(ctx, entitle_Rule_Dtl_Item_Key, true, false, (Set) null);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithPKForUpdWait(YFCDBContext ctx, String entitle_Rule_Dtl_Item_Key)  throws YFCDBException
   {
      return selectWithPK(ctx, entitle_Rule_Dtl_Item_Key, true, true, (Set) null);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithPK(YFCDBContext ctx, String entitle_Rule_Dtl_Item_Key, Set columns)  throws YFCDBException
   {
      return selectWithPK(ctx, entitle_Rule_Dtl_Item_Key, false, false, columns);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithPKForUpd(YFCDBContext ctx, String entitle_Rule_Dtl_Item_Key, Set columns)  throws YFCDBException
   {
      return selectWithPK(ctx, entitle_Rule_Dtl_Item_Key, true, false, columns);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithPKForUpdWait(YFCDBContext ctx, String entitle_Rule_Dtl_Item_Key, Set columns)  throws YFCDBException
   {
      return selectWithPK(ctx, entitle_Rule_Dtl_Item_Key, true, true, columns);
   }

   private YFS_Entitle_Rule_Dtl_Item selectWithPK(YFCDBContext ctx, String entitle_Rule_Dtl_Item_Key, boolean forUpd, boolean wait, Set columns)  throws YFCDBException
   {
      // Builds " WHERE (YFS_ENTITLE_RULE_DTL_ITEM.ENTITLE_RULE_DTL_ITEM_KEY = ?)" with the key as
      // its only bound value, wrapped in a YFCAttrType after fixKeyAttribute.
      StringBuffer sbuf = new StringBuffer();
      Object[] arr = new Object[1];
      sbuf.append(" WHERE (");
sbuf.append(getTableCode()).append(".ENTITLE_RULE_DTL_ITEM_KEY = ?");
arr[0] = new YFCAttrType("EntitlementRuleDetailItemKey", fixKeyAttribute(entitle_Rule_Dtl_Item_Key), "String");
sbuf.append(")");
      String whereClause = sbuf.toString();

	   return (YFS_Entitle_Rule_Dtl_Item) selectEntityWithWhereClausePS( ctx, whereClause, forUpd, wait, columns, arr);
   }

   public YFS_Entitle_Rule_Dtl_Item selectWithKey(YFCDBContext ctx, YFCElement element)
   {
      String whereClause = null;
      Object[] arr = null;

      // A non-void EntitlementRuleDetailItemKey takes precedence and the other attributes are
      // ignored. Otherwise a non-void value in any one of EntitlementRuleDetailKey, ItemID or
      // UnitOfMeasure selects the three-column condition, which binds all three attributes
      // whatever their values. With none of the four set, whereClause stays null and the method
      // returns null without querying.
      if ( !isVoid( element.getAttribute("EntitlementRuleDetailItemKey") ) )
      {
         int count = 1;
         whereClause =  " WHERE (" + getTableCode() + ".ENTITLE_RULE_DTL_ITEM_KEY = ?)"; 
         arr = new Object[count];
         count = 0;
            arr[count++] = new YFCAttrType("EntitlementRuleDetailItemKey", fixKeyAttribute(element.getAttribute("EntitlementRuleDetailItemKey")), "String");
      }
   	   
      else if ( !isVoid( element.getAttribute("EntitlementRuleDetailKey") ) || !isVoid( element.getAttribute("ItemID") ) || !isVoid( element.getAttribute("UnitOfMeasure") ) )
      {
         int count = 3;
         whereClause =  " WHERE (" + getTableCode() + ".ENTITLEMENT_RULE_DTL_KEY = ? AND " + getTableCode() + ".ITEM_ID = ? AND " + getTableCode() + ".UOM = ?)"; 
         arr = new Object[count];
         count = 0;
            arr[count++] = new YFCAttrType("EntitlementRuleDetailKey", fixKeyAttribute(element.getAttribute("EntitlementRuleDetailKey")), "String");
            arr[count++] = new YFCAttrType("ItemID", fixKeyAttribute(element.getAttribute("ItemID")), "String");
            arr[count++] = new YFCAttrType("UnitOfMeasure", fixKeyAttribute(element.getAttribute("UnitOfMeasure")), "String");
         }
      
      if ( whereClause == null )
         return null;

      // SelectMethod decides locking: absent or NONE reads without a lock, NO_WAIT locks without
      // waiting, WAIT locks and waits; any other value throws YFCException YCP0450 without
      // querying.
      String selectMethod = element.getAttribute("SelectMethod");
      if ( selectMethod == null || "NONE".equals(selectMethod) )
         return (YFS_Entitle_Rule_Dtl_Item) selectEntityWithWhereClausePS( ctx, whereClause, false, false, (Set) null, arr);
      if ( "NO_WAIT".equals(selectMethod) )
         return (YFS_Entitle_Rule_Dtl_Item) selectEntityWithWhereClausePS( ctx, whereClause, true, false, (Set) null, arr);
      if ( "WAIT".equals(selectMethod) )
         return (YFS_Entitle_Rule_Dtl_Item) selectEntityWithWhereClausePS( ctx, whereClause, true, true, (Set) null, arr);

      throw new YFCException("YCP0450");
   }

   public void insert(YFCDBContext ctx, YFCEntity aDBObject)  throws YFCDBException
   {
      insert( ctx, (YFS_Entitle_Rule_Dtl_ItemBase)aDBObject);
   }

   public void insert(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)  throws YFCDBException
   {
      // The key is assigned first so it exists before hang-off handling and the insert; the
      // context is attached only when the entity has none, so an entity already bound to a context
      // keeps it.
      processKeyForInsert( ctx, aDBObject );

      if ( aDBObject.getDBContext() == null )
         aDBObject.setDBContext(ctx);

      updateHangoffRecursive(ctx, aDBObject);

      aDBObject.insertNoKeyGen();
   }
   
   private void processKeyForInsert( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject )
   {
		// Only an entity with a void key gets a key from getKey and fresh create and modify
		// timestamps from the database date; an entity arriving with a key keeps its timestamps,
		// and setDefaults fills them later only if they are null.
		if ( isVoid( aDBObject.getEntitle_Rule_Dtl_Item_Key() ) )
		{
			aDBObject.setEntitle_Rule_Dtl_Item_Key( getKey(ctx, getTableName()) );
	        	aDBObject.setCreatets( YTimestamp.newTimestamp( ctx.getDBDate().getTime() ));
	        	aDBObject.setModifyts( YTimestamp.newTimestamp( ctx.getDBDate().getTime() ));
      	}
   }

   protected void setDefaults(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase obj)
   {
        // Every null string becomes a single space and a null timestamp becomes the database date,
        // so none of the non-key insert columns is bound as null.
        if(obj.entitle_Rule_Dtl_Item_Key == null)
            obj.entitle_Rule_Dtl_Item_Key = " ";
        if(obj.entitlement_Rule_Dtl_Key == null)
            obj.entitlement_Rule_Dtl_Key = " ";
        if(obj.item_Id == null)
            obj.item_Id = " ";
        if(obj.uom == null)
            obj.uom = " ";
        if(obj.createts == null)
            obj.createts = YTimestamp.newTimestamp( ctx.getDBDate().getTime() );
        if(obj.modifyts == null)
            obj.modifyts = YTimestamp.newTimestamp( ctx.getDBDate().getTime() );
        if(obj.createuserid == null)
            obj.createuserid = " ";
        if(obj.modifyuserid == null)
            obj.modifyuserid = " ";
        if(obj.createprogid == null)
            obj.createprogid = " ";
        if(obj.modifyprogid == null)
            obj.modifyprogid = " ";
        if(obj.lockid == 0l)
            obj.lockid = 0l;
   }

   public void insertNoKeyGen(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)  throws YFCDBException
   {
        // The history check throws YCP0440 before the entity is touched. preInsert fills
        // housekeeping fields and defaults before the BEFORE_DB_INSERT extensions run, so
        // extensions see the final values and can still change them before binding.
        if ( suppressHistory( ctx, "insert" ) )
         throw new YFCException("YCP0440");

		preInsert( ctx, aDBObject );
	
        if( DISABLE_EXTENSIONS == false)
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);

      String insertStmt  = getInsertPreparedStatementString( );

      startTimer( "YFS_Entitle_Rule_Dtl_ItemDBHome.insert" );
      // The log text is prepared before executing; if that attempt gives null, the catch block
      // builds it again with true so the raised YFCDBException still carries a statement.
      String sqlLog = sqlLogForInsertNoKeyGen( aDBObject, false );
      PreparedStatement pstmt = null;
      try
       {
       	pstmt = prepareCall(ctx, insertStmt );
       	setValuesOnInsertPreparedStatement( pstmt, aDBObject );

        int ret = pstmt.executeUpdate();
        // Exactly one row must be inserted; any other count raises YFC0011 with the statement text
        // attached as ErrorRelatedMoreInfo.
        if ( ret != 1 )
        {
         YFCException yex = new YFCException("YFC0011");
         yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
         throw yex;
      	}
		// once inserted, all the flags should become false
		resetFlagsPostInsert(aDBObject);
      	postInsert(ctx, aDBObject);
		}
    	catch (SQLException ex)
      {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode() );
			if ( sqlLog == null )
				sqlLog = sqlLogForInsertNoKeyGen( aDBObject, true );
			dbex.setSqlStatement( sqlLog );
			throw dbex; 
      }
		finally
		{
        // Runs whether or not the insert succeeded, so the timer always closes and the statement
        // is always released.
        endTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.insert", insertStmt);
		closeStatement(pstmt);
		}

        // Reached only when no exception was thrown above, so AFTER_DB_INSERT extensions never see
        // a failed insert.
        if( DISABLE_EXTENSIONS == false)
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);

   }

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity)
	{
         YFS_Entitle_Rule_Dtl_ItemBase aDBObject = (YFS_Entitle_Rule_Dtl_ItemBase) entity;
     		// Renders the insert with literal values for logging only: strings pass through
     		// fixDBStringForPS and are quoted, void timestamps print as the null timestamp's
     		// string, and lockid is written unquoted.
     		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ");
		istmt.append(getSQLComment());
		istmt.append(" INTO ").append(getTableName()).append("(ENTITLE_RULE_DTL_ITEM_KEY,ENTITLEMENT_RULE_DTL_KEY,ITEM_ID,UOM,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LOCKID) values");
			istmt.append(" ( ");
					istmt.append("'").append(fixDBStringForPS(aDBObject.entitle_Rule_Dtl_Item_Key)).append("'");
					istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.entitlement_Rule_Dtl_Key)).append("'");
					istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Id)).append("'");
					istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.uom)).append("'");
					istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.createts.getString()).append("'");
					istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts) ? YTimestamp.getNullTimestamp().getString() : aDBObject.modifyts.getString()).append("'");
					istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
					istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
					istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
					istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
					istmt.append(",").append(aDBObject.lockid);
			istmt.append("  ) ");
	 	return istmt.toString();
 	}


   /**
    * Returns the SQL of the insert prepared statement
    */
   protected String getInsertPreparedStatementString( )
   {
		// The eleven placeholders follow the column order that setValuesOnInsertPreparedStatement
		// binds as positions 1 to 11 and that getSQLLogForInsertNoKeyGen renders; a column change
		// must be made in all three together.
		String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + 
		getTableName() +  "(ENTITLE_RULE_DTL_ITEM_KEY,ENTITLEMENT_RULE_DTL_KEY,ITEM_ID,UOM,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,LOCKID) values (?,?,?,?,?,?,?,?,?,?,?)";
			return insertStmt;
   }

   protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx)  throws SQLException
   {
	String insertStmt = getInsertPreparedStatementString( );
      return prepareCall(ctx, insertStmt);
   }

   /**
    * Example: with bit 6 on and createuserid "X", the value stays "X"; with bit 6 on but
    * createuserid empty, or with bit 6 off, it is replaced by ctx.getUserID(). Modify and program
    * ids follow the same rule through bits 7, 9 and 8.
    */
   private void setDBHouseKeepingFieldsForInsert( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject )
   {
         /* 
          * Set Db house keeping fields for created and modified based on dbcontext in the following order 
          *   1. If flags are true, then keep existing values 
          *   2. If user id or prog id is null set it to value from dbcontext.
          *   3. Default lockid to 0.
          */
      if ( !aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.modifyuserid) )
         aDBObject.setModifyuserid(ctx.getUserID());

      if ( !aDBObject.flags.get(6) || YFCCommon.isVoid(aDBObject.createuserid) )
         aDBObject.setCreateuserid(ctx.getUserID());

      if ( !aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.modifyprogid) )
         aDBObject.setModifyprogid(ctx.getProgID());

      if ( !aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.createprogid) )
         aDBObject.setCreateprogid(ctx.getProgID());

      // A new row always starts at LOCKID 0, whatever value the entity carried.
      aDBObject.setLockid(0l); 
   }

	/**
	 * Housekeeping runs first so context user and program ids are already in place; setDefaults
	 * then only fills what is still null, and cannot overwrite those ids with spaces.
	 */
	private void preInsert( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject )
	{
		// set userid, programid db fields
		setDBHouseKeepingFieldsForInsert( ctx, aDBObject );
		// set default values and other db specific fields
		setDefaults(ctx, aDBObject);
		// set string default values, usually meant for composite fields 
		setStringDefaults(aDBObject);
		// set number default values, usually meant for composite fields
		setNumberDefaults(aDBObject);	
	}

     /**
      * Batch inserts get the same key generation and defaults as insertNoKeyGen, but this path has
      * no history check and invokes no extensions.
      */
     protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity)
     {
          YFS_Entitle_Rule_Dtl_ItemBase aDBObject = (YFS_Entitle_Rule_Dtl_ItemBase) entity;
          
          processKeyForInsert( ctx, aDBObject );

	// set userid, programid db fields
          preInsert( ctx, aDBObject );    
     }

       /**
        * Sets Insert PrepareStatement
        */
   protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException 
   {
          // Positions 1 to 11 match getInsertPreparedStatementString; a void timestamp is bound as
          // the null timestamp's time rather than as SQL NULL.
          YFS_Entitle_Rule_Dtl_ItemBase aDBObject = (YFS_Entitle_Rule_Dtl_ItemBase) entity;
       		pstmt.setString(1,fixDBStringForPS(aDBObject.entitle_Rule_Dtl_Item_Key, false));
		pstmt.setString(2,fixDBStringForPS(aDBObject.entitlement_Rule_Dtl_Key, false));
		pstmt.setString(3,fixDBStringForPS(aDBObject.item_Id, false));
		pstmt.setString(4,fixDBStringForPS(aDBObject.uom, false));
							if (YFCCommon.isVoid( aDBObject.createts ))
					pstmt.setTimestamp(5 , new Timestamp( YTimestamp.getNullTimestamp().getTime()));
			else
							pstmt.setTimestamp(5 , new Timestamp (aDBObject.createts.getTime()));
					if (YFCCommon.isVoid( aDBObject.modifyts ))
					pstmt.setTimestamp(6 , new Timestamp( YTimestamp.getNullTimestamp().getTime()));
			else
							pstmt.setTimestamp(6 , new Timestamp (aDBObject.modifyts.getTime()));
				pstmt.setString(7,fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString(8,fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString(9,fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString(10,fixDBStringForPS(aDBObject.modifyprogid, false));
		pstmt.setLong(11, aDBObject.lockid ); 
   }

   /**
    * Fills only null timestamps, and does so through the setters, whereas setDefaults assigns the
    * fields directly.
    */
   protected void setDBDates(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase obj)
   {
		            if(obj.createts == null)
	            obj.setCreatets( YTimestamp.newTimestamp( ctx.getDBDate().getTime() ));
            if(obj.modifyts == null)
	            obj.setModifyts( YTimestamp.newTimestamp( ctx.getDBDate().getTime() ));
   }

  /**
   * This is called from insert 
   * Sets Default values for those Columns that cannot be null
   */
   protected void setStringDefaults(YFS_Entitle_Rule_Dtl_ItemBase obj)
   {
            if(obj.entitle_Rule_Dtl_Item_Key == null)
            obj.entitle_Rule_Dtl_Item_Key = " ";
            if(obj.entitlement_Rule_Dtl_Key == null)
            obj.entitlement_Rule_Dtl_Key = " ";
            if(obj.item_Id == null)
            obj.item_Id = " ";
            if(obj.uom == null)
            obj.uom = " ";
            if(obj.createuserid == null)
            obj.createuserid = " ";
            if(obj.modifyuserid == null)
            obj.modifyuserid = " ";
            if(obj.createprogid == null)
            obj.createprogid = " ";
            if(obj.modifyprogid == null)
            obj.modifyprogid = " ";
                        }

  /**
   * This is called from insert
   * Sets Default values for those Columns that cannot be null
   */
   protected void setNumberDefaults(YFS_Entitle_Rule_Dtl_ItemBase obj)
   {
                        }

   public void updateRecursive( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase obj)  throws YFCDBException
   {
      // Two guards stop re-entry: updateInProgress when a save of the parent loops back to this
      // object, and updateHangoffInProgress while hang-off handling of this object is running.
      if ( obj.updateInProgress )
         return;

      if ( obj.updateHangoffInProgress )
         return;

      try
      {
         obj.updateInProgress = true;

         
         // The parent rule detail is saved first so its key exists, then copied into
         // entitlement_Rule_Dtl_Key; this keeps the stored link equal to the parent's key even
         // when the parent was just inserted with a new one.
         if ( obj.entitlementRuleDetail != null )
         {
            obj.entitlementRuleDetail.updateRecursive();
            obj.setEntitlement_Rule_Dtl_Key( obj.entitlementRuleDetail.getEntitlement_Rule_Dtl_Key() );
         }

		// A new record is inserted with ctx attached unconditionally; an existing one is updated
		// and keeps any context it already had.
		if( obj.isNewRecord() )
		{
			obj.setDBContext(ctx);
			obj.insert();
		}
		else
		{
			if (obj.getDBContext() == null )
        obj.setDBContext(ctx);
			obj.update();
		}
      }
      finally
      {
         // Cleared in finally so a failed save does not leave the guard set and silently skip
         // every later updateRecursive on this object.
         obj.updateInProgress = false;
      }
   }

   
   /*package*/ final void basicUpdate( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject )  throws YFCDBException
   {
      // A null newLockid makes update write getNextLockId of the current lockid as the new LOCKID.
      update( ctx, aDBObject, null /* value of lockid to be changed to */ );
   }

   public void updateNoCheck(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)  throws YFCDBException
   {
      if ( aDBObject != null && aDBObject.hasChanged() )
      {
         // With lockid -1 the update matches the row by key alone, whatever LOCKID it currently
         // holds; nothing runs when the object is null or unchanged.
         aDBObject.setLockid(-1l); // this is a flag set to avoid locking
			update( ctx, aDBObject, null);
      }
   }

   public void updateWithLockid(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)  throws YFCDBException
   {
      if ( aDBObject != null && aDBObject.hasChanged() )
      {
         // Example: old value 3 and current value 7 make the update check LOCKID = 3 and write
         // LOCKID 7. With no recorded old value the check is turned off by -1, and the row is
         // matched by key but still written with 7.
         Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
         Long newLockid = aDBObject.getLockid();
         if (oldLockid == null)
            aDBObject.setLockid(-1l);// this is a flag set to avoid locking
         else
            aDBObject.setLockid(oldLockid.longValue());
			update( ctx, aDBObject, newLockid );
      }
   }

   public void update(YFCDBContext ctx, YFCEntity aDBObject)  throws YFCDBException
   {
      update( ctx, (YFS_Entitle_Rule_Dtl_ItemBase) aDBObject);
   }

   public void update(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)  throws YFCDBException
   {
      if ( aDBObject.getDBContext() == null )     
         aDBObject.setDBContext(ctx);
      basicUpdate( ctx, aDBObject );
   }

	/*package*/ final void update( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject, Long newLockid)  throws YFCDBException
   {
      // The history check throws YCP0441 before hang-off handling or any SQL.
      if ( suppressHistory( ctx, "update" ) )
         throw new YFCException("YCP0441");

      // Hang-off handling runs even for an unchanged object; when hasChanged is false nothing else
      // happens, with no SQL, no extensions and no audit.
      updateHangoffRecursive( ctx, aDBObject );

      if ( aDBObject != null && aDBObject.hasChanged() )
      {
         // The modify fields are set before the statement is built, so their new values are the
         // ones written when their flag bits are on.
         aDBObject.setModifyprogid(ctx.getProgID());
         aDBObject.setModifyuserid(ctx.getUserID());
         aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime() ));

         if( DISABLE_EXTENSIONS == false)
         {
            invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);

         }

         // Read after the BEFORE extensions, so an extension that changes lockid also changes
         // whether the WHERE clause checks it.
         boolean lockidCheck = aDBObject.getLockid() != -1l ;
         StringBuffer updclause = new StringBuffer();
         StringBuffer updclauseLog = new StringBuffer();
         // getPreparedStatementForUpdate appends ",COL = ? " pieces to updclause and literal
         // pieces to updclauseLog; deleteCharAt(0) drops the leading comma before the prefix goes
         // in. With bits 3 and 5 on and a lock check, the text after the prefix reads "UOM = ?
         // ,MODIFYTS = ? ,LOCKID = ?  WHERE  LOCKID = ?  AND ENTITLE_RULE_DTL_ITEM_KEY= ? ", five
         // bind positions.
         getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
         updclause.deleteCharAt(0);
         updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
         updclause.append(" WHERE ");
         updclauseLog.deleteCharAt(0);
         updclauseLog.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
         updclauseLog.append(" WHERE ");
         if(lockidCheck)
         {
            updclause.append(" LOCKID = ? ");
            updclause.append(" AND ");
            updclauseLog.append(" LOCKID = ? ");
            updclauseLog.append(" AND ");

         }
         updclause.append("ENTITLE_RULE_DTL_ITEM_KEY= ? ");
         updclauseLog.append("ENTITLE_RULE_DTL_ITEM_KEY= ? ");
         String updateLog = updclauseLog.toString();

         // start timer
         startTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.update");

         sqlLog(updateLog);

         // declare variables for update and set with initial value
         // this is the column update counter that increment with calls to stmt.setXXX method
         PreparedStatement pstmt = null;
         try
         {
		 pstmt = prepareCall(ctx,updclause.toString());
         // The binding below tests the same conditions in the same order as
         // getPreparedStatementForUpdate (bits 1, 2, 3, 5, 7, 9, then LOCKID), so every
         // placeholder gets a value; adding a column requires the same change in both places.
         int paramIndex = 1;

    	      if ( aDBObject.flags.get(1) && aDBObject.entitlement_Rule_Dtl_Key != null )
	         {
 						pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.entitlement_Rule_Dtl_Key, false));
					paramIndex++;
            }
              
    	      if ( aDBObject.flags.get(2) && aDBObject.item_Id != null )
	         {
 						pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.item_Id, false));
					paramIndex++;
            }
              
    	      if ( aDBObject.flags.get(3) && aDBObject.uom != null )
	         {
 						pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.uom, false));
					paramIndex++;
            }
              
    	      if ( aDBObject.flags.get(5) )
	         {
					// A void but non-null modifyts is bound as the null timestamp's time; a null
					// one is not bound at all, matching getPreparedStatementForUpdate, which
					// writes no placeholder for it.
					if (YFCCommon.isVoid( aDBObject.modifyts ))
               {
                  if ( aDBObject.modifyts != null )
                  {
        				pstmt.setTimestamp(paramIndex, new Timestamp( YTimestamp.getNullTimestamp().getTime()));
                     paramIndex++;
                  }
               }
					else
               {
					pstmt.setTimestamp(paramIndex, new Timestamp ( aDBObject.modifyts.getTime() ));
					paramIndex++;
               }
       				}              
    	      if ( aDBObject.flags.get(7) && aDBObject.modifyuserid != null )
	         {
 						pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyuserid, false));
					paramIndex++;
            }
              
    	      if ( aDBObject.flags.get(9) && aDBObject.modifyprogid != null )
	         {
 						pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyprogid, false));
					paramIndex++;
            }
              
            // The new LOCKID is newLockid when given, otherwise getNextLockId of the current
            // value; the same value is computed separately in getPreparedStatementForUpdate for
            // the log. After it come the current lockid as the expected old value, when checked,
            // and the key last.
            long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
		pstmt.setLong(paramIndex, lock  );
		paramIndex++;
		aDBObject.fireLockIdChange(lock);

		if(lockidCheck)		
		pstmt.setLong(paramIndex++, aDBObject.lockid);

		setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.entitle_Rule_Dtl_Item_Key, false, true);

            int euRetVal = pstmt.executeUpdate();
            // Exactly one row must change; a row whose LOCKID no longer equals the expected value
            // matches nothing, giving 0 and YFC0009.
            if (euRetVal != 1 )
            {
                  YFCException yex = new YFCException("YFC0009");
                  yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
                  throw yex;
            }
            // Clearing the flags and storing the new lockid lets the next update on this object
            // compare against the value now in the row.
            aDBObject.setFlags(false);
            aDBObject.lockid = lock;

         }
         catch (SQLException ex)
         {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode() );
            dbex.setSqlStatement(updateLog);
            throw dbex;
         }
		finally
		{
	         endTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.update", updateLog);
		closeStatement(pstmt);
		}
		try
		{
			// Auditing runs only after a successful update; any exception it throws is wrapped in
			// YFCException, and the AFTER_DB_UPDATE extensions are then skipped.
			YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
			oAuditHandler.createAuditForUpdatedRecord(ctx, aDBObject, getTableCode());
		}
		catch (Exception e)
		{
			throw new YFCException(e);
		}

         if( DISABLE_EXTENSIONS == false)
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
      }
   }

   public int updateWithWhere(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject, PLTQueryBuilder pltQryBuilder)  throws YFCDBException
   {
      return updateWithWhere(ctx,aDBObject,pltQryBuilder,false );
   }

   /**
    * Unlike update, this writes values into the SQL text as quoted literals through fixDBString
    * and binds only the builder's own where values; it never checks LOCKID and returns the number
    * of rows changed, or 0 when the object is null or unchanged.
    */
   public int updateWithWhere(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid)  throws YFCDBException
   {
      if ( suppressHistory( ctx, "updateWithWhere" ) )
         throw new YFCException("YCP0441");

      // work on a copy of the caller's query builder
      if(pltQryBuilder!=null)
         pltQryBuilder=pltQryBuilder.clone();

      updateHangoffRecursive( ctx, aDBObject );

      if ( aDBObject != null && aDBObject.hasChanged() )
      {
         aDBObject.setModifyprogid(ctx.getProgID());
         aDBObject.setModifyuserid(ctx.getUserID());
         aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime() ));

      	if( DISABLE_EXTENSIONS == false)
      		{
      			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
      		}
         boolean lockidCheck = aDBObject.getLockid() != -1l ;
         StringBuffer updclause = new StringBuffer();
         final List clobList = null;
         final List blobList = null;

         // declare variables for update and set with initial value
         int euRetVal = 0;
         
    	 // An empty string is written as a single space, so uom "" becomes UOM = ' '.
    	 if ( aDBObject.flags.get(1) && aDBObject.entitlement_Rule_Dtl_Key!= null )
    	 {
    		 updclause.append(",ENTITLEMENT_RULE_DTL_KEY = ");
    		 updclause.append('\'');
    		 if (aDBObject.entitlement_Rule_Dtl_Key.length() != 0)
    		 	updclause.append(fixDBString(aDBObject.entitlement_Rule_Dtl_Key, false));
    		 else
    		 	updclause.append(' ');
    		 updclause.append('\'');
    	 }
    	 
    	 if ( aDBObject.flags.get(2) && aDBObject.item_Id!= null )
    	 {
    		 updclause.append(",ITEM_ID = ");
    		 updclause.append('\'');
    		 if (aDBObject.item_Id.length() != 0)
    		 	updclause.append(fixDBString(aDBObject.item_Id, false));
    		 else
    		 	updclause.append(' ');
    		 updclause.append('\'');
    	 }
    	 
    	 if ( aDBObject.flags.get(3) && aDBObject.uom!= null )
    	 {
    		 updclause.append(",UOM = ");
    		 updclause.append('\'');
    		 if (aDBObject.uom.length() != 0)
    		 	updclause.append(fixDBString(aDBObject.uom, false));
    		 else
    		 	updclause.append(' ');
    		 updclause.append('\'');
    	 }
    	 
    	 if ( aDBObject.flags.get(5) && aDBObject.modifyts!= null )
    	 {
    		 updclause.append(",MODIFYTS = ");
    		 updclause.append(formatTimestamp( aDBObject.modifyts ));
    	 }
    	 
    	 if ( aDBObject.flags.get(7) && aDBObject.modifyuserid!= null )
    	 {
    		 updclause.append(",MODIFYUSERID = ");
    		 updclause.append('\'');
    		 if (aDBObject.modifyuserid.length() != 0)
    		 	updclause.append(fixDBString(aDBObject.modifyuserid, false));
    		 else
    		 	updclause.append(' ');
    		 updclause.append('\'');
    	 }
    	 
    	 if ( aDBObject.flags.get(9) && aDBObject.modifyprogid!= null )
    	 {
    		 updclause.append(",MODIFYPROGID = ");
    		 updclause.append('\'');
    		 if (aDBObject.modifyprogid.length() != 0)
    		 	updclause.append(fixDBString(aDBObject.modifyprogid, false));
    		 else
    		 	updclause.append(' ');
    		 updclause.append('\'');
    	 }
    	 

    	 // With forceLockid, the entity's lockid is written only when bit 10 is on and LOCKID is
    	 // otherwise left alone; without it every matched row's LOCKID increases by one, for
    	 // example from 5 to 6.
    	 if(forceLockid)
    	 {
    	 	if(aDBObject.flags.get(10))
    	 	{
    	 		updclause.append(",LOCKID = ");
    	 		updclause.append(aDBObject.lockid);  
    	 	}
    	 	}
    	 	else
    	 	{
    	 	updclause.append(",LOCKID = LOCKID + 1"); 
    	 	}
    	 updclause.deleteCharAt(0);
         updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");	
    	 // A void builder leaves the statement without a WHERE clause, so every row of the table
    	 // is updated.
    	 if(!YFCCommon.isVoid(pltQryBuilder))
         {
             updclause.append(whereText(pltQryBuilder.getWhereClause()));
         }
		  
         // start timer
         startTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.update");

         sqlLog(updclause);
         PreparedStatement pstmt = null;
         try
         {
             pstmt = prepareCall(ctx, updclause.toString());

             if(!YFCCommon.isVoid(pltQryBuilder))
             {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
		     }

             euRetVal = pstmt.executeUpdate();
             // Only the flags are reset; the entity's lockid field is not changed to follow the
             // rows.
             aDBObject.setFlags(false);
         }
         catch (SQLException ex)
         {
            YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode() );
            dbex.setSqlStatement(updclause.toString());
            throw dbex;
         }
         finally
         {
            endTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.update", updclause.toString());
		    closeStatement(pstmt);
         }
         return euRetVal;
      }
      return 0;
   }

   public void deleteNoCheck(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)  throws YFCDBException
   {
      // With -1 the delete matches the row by key alone, whatever LOCKID it holds.
      aDBObject.setLockid( -1l); // setting lockid to -1 so that it is avoided for locking
			delete( ctx, aDBObject, true);
   }

   public void delete(YFCDBContext ctx, YFCEntity aDBObject)  throws YFCDBException
   {
      delete( ctx, (YFS_Entitle_Rule_Dtl_ItemBase) aDBObject);
   }

   public void delete(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)
   {
      if ( aDBObject.getDBContext() == null )     
         aDBObject.setDBContext(ctx);


      basicDelete( ctx, aDBObject );
   }

	public void delete( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject, boolean bDeleteHangoff)
	{
		// The finished statement reads DELETE, the SQL comment, FROM YFS_ENTITLE_RULE_DTL_ITEM
		// WHERE  LOCKID = ?  AND ENTITLE_RULE_DTL_ITEM_KEY= ?, or only the key condition when
		// lockid is -1; the history check then throws YCP0442 before extensions or SQL run.
		StringBuffer deleteStmt = new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment());
		deleteStmt.append("  FROM ").append(getTableName()).append(" WHERE ");

		if ( suppressHistory( ctx, "delete" ) )
			throw new YFCException("YCP0442");

		if(	DISABLE_EXTENSIONS == false)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
 
		PreparedStatement stmt = null;  

		// The lock check compares the entity's lockid with the row's, so a row changed since it
		// was read matches nothing.
		boolean lockidCheck = ( aDBObject.getLockid() != -1l );
		if(lockidCheck)
		{
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}
		deleteStmt.append("ENTITLE_RULE_DTL_ITEM_KEY= ? ");

		try
		{
			startTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if( lockidCheck )
				stmt.setLong(parameterIndex++, aDBObject.getLockid() );
			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.entitle_Rule_Dtl_Item_Key, false, true);
			// Exactly one row must be deleted; zero, as with a stale lockid, or more raises
			// YFC0010 with the statement attached.
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
		}
		catch (SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode() );
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex; 
		}
		finally
		{
			endTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.delete", deleteStmt.toString());
		closeStatement(stmt);
		}
		try
		{
			YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
			oAuditHandler.createAuditForDeletedRecord(ctx, aDBObject, getTableCode());
		}
		catch (Exception e)
		{
			throw new YFCException(e);
		}

		if(	DISABLE_EXTENSIONS == false)
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
	}

	/**
	 * Deletes every row matching the builder and returns the count. A void builder leaves no WHERE
	 * clause, so all rows of the table are deleted. No BEFORE or AFTER extensions and no audit run
	 * on this path; only the data security extensions see the builder.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder)
	{
		// work on a copy of the caller's query builder
		if(pltQryBuilder!=null)
			pltQryBuilder=pltQryBuilder.clone();

		if(	DISABLE_EXTENSIONS == false)
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);

		StringBuffer deleteStmt = new StringBuffer("DELETE ");
		deleteStmt.append(getSQLComment());
		deleteStmt.append("  FROM ").append(getTableName());

		deleteStmt.append(" ");
		if ( !YFCCommon.isVoid(pltQryBuilder) )
		       deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		// The history check comes after the statement text is built but before anything is
		// prepared or executed.
		if ( suppressHistory( ctx, "deleteWithWhere" ) )
			throw new YFCException("YCP0442");

		PreparedStatement pstmt = null;  
          int euRetVal = 0;
		try
		{
			startTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.delete");
			sqlLog(deleteStmt); 
			pstmt = prepareCall( ctx, deleteStmt.toString() );
			if(!YFCCommon.isVoid(pltQryBuilder))
			{
							super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
			}

                       euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode() );
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex; 
		}
		finally
		{
			endTimer("YFS_Entitle_Rule_Dtl_ItemDBHome.delete", deleteStmt.toString());
		closeStatement(pstmt);
		}
		return euRetVal;
	 }

   /*package*/ final void basicDelete( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject )  throws YFCDBException
   {
      // The beforeDelete data security extensions run here and then delete; purge calls delete
      // directly and so skips that step.
      if(	DISABLE_EXTENSIONS == false)
         invokeDataSecurityExtensions(ctx, "beforeDelete",aDBObject);

      delete( ctx, aDBObject, true);
   }

   public void purge(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)
   {
      delete( ctx, aDBObject, false);
   }

   public void deleteRecursive( YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase obj)  throws YFCDBException
   {
      // The context is attached only when missing, then the entity's own delete is called.
      try
      {
         if ( obj.getDBContext() == null )     
           obj.setDBContext(ctx);

		 obj.delete();
      }
      catch ( Throwable e )
      {
         throw e;
      }
   }

	public void resetCache(YFCDBContext ctx)
   {
	}

	/**
	 * Builds two parallel texts, placeholders for the statement and literal values for the log;
	 * its conditions and order must stay the same as the binding in update, and LOCKID is always
	 * the last SET column.
	 */
	private void getPreparedStatementForUpdate(YFS_Entitle_Rule_Dtl_ItemBase aDBObject, Long newLockid,
										   	   StringBuffer updclause,StringBuffer updclauseLog)
{
	
	 if ( aDBObject.flags.get(1) && aDBObject.entitlement_Rule_Dtl_Key!= null )
	 {
		 updclause.append(",ENTITLEMENT_RULE_DTL_KEY = ? ");  

		 updclauseLog.append(",ENTITLEMENT_RULE_DTL_KEY = ");  
		 updclauseLog.append('\'');
		 
		 // An empty string appears in the log as a single space, the same way updateWithWhere
		 // writes it.
		 if (aDBObject.entitlement_Rule_Dtl_Key.length() != 0)
		 	updclauseLog.append(fixDBString(aDBObject.entitlement_Rule_Dtl_Key, false));
		 else
		 	updclauseLog.append(' ');
		 updclauseLog.append('\'');

		}
              
	 if ( aDBObject.flags.get(2) && aDBObject.item_Id!= null )
	 {
		 updclause.append(",ITEM_ID = ? ");  

		 updclauseLog.append(",ITEM_ID = ");  
		 updclauseLog.append('\'');
		 
		 if (aDBObject.item_Id.length() != 0)
		 	updclauseLog.append(fixDBString(aDBObject.item_Id, false));
		 else
		 	updclauseLog.append(' ');
		 updclauseLog.append('\'');

		}
              
	 if ( aDBObject.flags.get(3) && aDBObject.uom!= null )
	 {
		 updclause.append(",UOM = ? ");  

		 updclauseLog.append(",UOM = ");  
		 updclauseLog.append('\'');
		 
		 if (aDBObject.uom.length() != 0)
		 	updclauseLog.append(fixDBString(aDBObject.uom, false));
		 else
		 	updclauseLog.append(' ');
		 updclauseLog.append('\'');

		}
              
	 if ( aDBObject.flags.get(5) && aDBObject.modifyts!= null )
	 {
		 updclause.append(",MODIFYTS = ? ");  

		 updclauseLog.append(",MODIFYTS = ");  
		 updclauseLog.append(formatTimestamp( aDBObject.modifyts ));
		}
              
	 if ( aDBObject.flags.get(7) && aDBObject.modifyuserid!= null )
	 {
		 updclause.append(",MODIFYUSERID = ? ");  

		 updclauseLog.append(",MODIFYUSERID = ");  
		 updclauseLog.append('\'');
		 
		 if (aDBObject.modifyuserid.length() != 0)
		 	updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
		 else
		 	updclauseLog.append(' ');
		 updclauseLog.append('\'');

		}
              
	 if ( aDBObject.flags.get(9) && aDBObject.modifyprogid!= null )
	 {
		 updclause.append(",MODIFYPROGID = ? ");  

		 updclauseLog.append(",MODIFYPROGID = ");  
		 updclauseLog.append('\'');
		 
		 if (aDBObject.modifyprogid.length() != 0)
		 	updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
		 else
		 	updclauseLog.append(' ');
		 updclauseLog.append('\'');

		}
              
	updclause.append(",LOCKID = ? ");
long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : 
									  newLockid.longValue();
	updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp)); 
	
 }

   protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase obj)  throws YFCDBException
   {
      if ( obj == null )
         return;
      
      // get out if flag is set
      if ( obj.updateHangoffInProgress )
         return;


      try
      {
         // set the global flag to avoid problems with recursion
         obj.updateHangoffInProgress = true;

          }
      finally
      {
         obj.updateHangoffInProgress = false;
      }
   }

   public void addToBatch(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)  throws YFCDBException
   {
	// The partition is popped in finally, so the TableName fact added for this call does not stay
	// on the pool resolver after a failure.
	String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
	try
	{
		ctx.getPoolResolver().addFact("TableName", getTableCode());
	
		internal_addToBatch(ctx, aDBObject );
	}
	finally
	{
  		ctx.getPoolResolver().popPartition(partitionId);
	}
   }

   private void internal_addToBatch(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject)  throws YFCDBException
   {
       	// counter is the batch size; the modify fields are set before the statement text is built
       	// so that text and binding both see their new values.
       	int counter = getBatchSize( ctx );
	int count = 0;
	        aDBObject.setModifyprogid(ctx.getProgID());
        aDBObject.setModifyuserid(ctx.getUserID());
        aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime() ));


	// The text depends only on which columns are set, so it keys a helper in the per-table map,
	// and objects with the same set of changed columns share one PreparedStatement and one pending
	// count.
	String updstmt = getPreparedStatement(ctx, aDBObject );

   	PreparedStatement pstmt = null;
	Map batchUpdatemap = ctx.getMapForBatchUpdate();
	Map entityMap  = (Map) batchUpdatemap.get(aDBObject.getTableName());

	// A table's map is created on first use and stored back into the context only at the end,
	// after the row is added to the batch.
	if(YFCCommon.isVoid(entityMap))
		entityMap = new HashMap();

	BatchHelper helper = (BatchHelper)entityMap.get(updstmt);

	if(!YFCCommon.isVoid(helper))
	{
		count = helper.getCount();
		pstmt = helper.getPreparedStatement();
	}
	else
		helper = new BatchHelper();

	// A statement is prepared when no helper exists or the helper holds none, and its pending
	// count restarts at 0.
	if(YFCCommon.isVoid(pstmt))
	{
		try
		{
			count = 0;
	   		pstmt = prepareCall(ctx, updstmt);
		}
		catch (SQLException ex)
		{
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode() );
			dbex.setSqlStatement(updstmt.toString());
			throw dbex; 
		}
	}

	try
	{
		final List clobList = null;
		final List blobList = null;
		// flagCount is both the count and the bind position; values follow getPreparedStatement's
		// order, bits 1 to 9, then the new LOCKID, then the key, then the current lockid, and
		// empty strings are bound as a single space.
		int flagCount = 0;
     	
    		 if ( aDBObject.flags.get(1) && aDBObject.entitlement_Rule_Dtl_Key != null)
    		 {
    		 	flagCount++;
    		 	if (aDBObject.entitlement_Rule_Dtl_Key.length() != 0)
   		 			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.entitlement_Rule_Dtl_Key, false, true);
       			else
       				pstmt.setString(flagCount, " ");
       		}

    		 if ( aDBObject.flags.get(2) && aDBObject.item_Id != null)
    		 {
    		 	flagCount++;
    		 	if (aDBObject.item_Id.length() != 0)
   		 			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Id, false, true);
       			else
       				pstmt.setString(flagCount, " ");
       		}

    		 if ( aDBObject.flags.get(3) && aDBObject.uom != null)
    		 {
    		 	flagCount++;
    		 	if (aDBObject.uom.length() != 0)
   		 			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.uom, false, false);
       			else
       				pstmt.setString(flagCount, " ");
       		}

    		 if ( aDBObject.flags.get(4) && aDBObject.createts != null)
    		 {
    			flagCount++;
    			pstmt.setTimestamp( flagCount, aDBObject.createts );
       		}
    		 if ( aDBObject.flags.get(5) && aDBObject.modifyts != null)
    		 {
    			flagCount++;
    			pstmt.setTimestamp( flagCount, aDBObject.modifyts );
       		}

    		 if ( aDBObject.flags.get(6) && aDBObject.createuserid != null)
    		 {
    		 	flagCount++;
    		 	if (aDBObject.createuserid.length() != 0)
   		 			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
       			else
       				pstmt.setString(flagCount, " ");
       		}
    		 if ( aDBObject.flags.get(7) && aDBObject.modifyuserid != null)
    		 {
    		 	flagCount++;
    		 	if (aDBObject.modifyuserid.length() != 0)
   		 			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
       			else
       				pstmt.setString(flagCount, " ");
       		}

    		 if ( aDBObject.flags.get(8) && aDBObject.createprogid != null)
    		 {
    		 	flagCount++;
    		 	if (aDBObject.createprogid.length() != 0)
   		 			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
       			else
       				pstmt.setString(flagCount, " ");
       		}
    		 if ( aDBObject.flags.get(9) && aDBObject.modifyprogid != null)
    		 {
    		 	flagCount++;
    		 	if (aDBObject.modifyprogid.length() != 0)
   		 			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
       			else
       				pstmt.setString(flagCount, " ");
       		}

		// The lock values are bound as strings; with a current lockid of 4, the WHERE side binds
		// "4" and the SET side binds getNextLockId of 4.
		long lock = getNextLockId(  aDBObject.lockid );

		flagCount++;
		pstmt.setString ( flagCount, Long.toString(lock) );
		aDBObject.fireLockIdChange (lock);

		flagCount++;
		setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);

		flagCount++;
		pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));

	
		// With a batch size of 50, the fiftieth call executes the batch, clears it and resets the
		// count to 0; fewer rows stay queued in the helper kept in the context's map. A batch size
		// of 0 or less never matches the incremented count, so this code never executes the batch
		// itself.
		pstmt.addBatch();

		if (counter == (++count) )
		{
			pstmt.executeBatch();
			count = 0;
			pstmt.clearBatch();

		}

		helper.setCount(count);
		helper.setPreparedStatement(pstmt);

		entityMap.put(updstmt,helper);
		batchUpdatemap.put(aDBObject.getTableName(),entityMap);
	}
	catch (SQLException ex)
	{
		YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode() );
		dbex.setSqlStatement(pstmt.toString());
		throw dbex; 
	}
   }

/**
 * Unlike the update path, this text includes CREATETS, CREATEUSERID and CREATEPROGID when their
 * bits are on, and always compares LOCKID in its WHERE clause with no -1 bypass. With bits 2 and 5
 * on it reads ITEM_ID = ? ,MODIFYTS = ? ,LOCKID = ?  WHERE ENTITLE_RULE_DTL_ITEM_KEY= ? AND
 * LOCKID= ? after the update prefix.
 */
private String getPreparedStatement(YFCDBContext ctx, YFS_Entitle_Rule_Dtl_ItemBase aDBObject) 
{
 	StringBuffer stmt = new StringBuffer();
	PreparedStatement pstmt = null;

	
	if ( aDBObject.flags.get(1) && aDBObject.entitlement_Rule_Dtl_Key!= null )
	{
		stmt.append(",ENTITLEMENT_RULE_DTL_KEY = ? ");  
	}
	if ( aDBObject.flags.get(2) && aDBObject.item_Id!= null )
	{
		stmt.append(",ITEM_ID = ? ");  
	}
	if ( aDBObject.flags.get(3) && aDBObject.uom!= null )
	{
		stmt.append(",UOM = ? ");  
	}
	if ( aDBObject.flags.get(4) && aDBObject.createts!= null )
	{
		stmt.append(",CREATETS = ? ");  
	}
	if ( aDBObject.flags.get(5) && aDBObject.modifyts!= null )
	{
		stmt.append(",MODIFYTS = ? ");  
	}
	if ( aDBObject.flags.get(6) && aDBObject.createuserid!= null )
	{
		stmt.append(",CREATEUSERID = ? ");  
	}
	if ( aDBObject.flags.get(7) && aDBObject.modifyuserid!= null )
	{
		stmt.append(",MODIFYUSERID = ? ");  
	}
	if ( aDBObject.flags.get(8) && aDBObject.createprogid!= null )
	{
		stmt.append(",CREATEPROGID = ? ");  
	}
	if ( aDBObject.flags.get(9) && aDBObject.modifyprogid!= null )
	{
		stmt.append(",MODIFYPROGID = ? ");  
	}
   stmt.append(",LOCKID = ? ");

        stmt.deleteCharAt(0);
        stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
        stmt.append(" WHERE ");
	 	stmt.append("ENTITLE_RULE_DTL_ITEM_KEY= ?");
	 	stmt.append(" AND LOCKID= ?");
	 return stmt.toString();
	}

}
