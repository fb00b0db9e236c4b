/*
 * Maps rows of the YFS_KIT_ITEM table to YFS_Kit_Item entities and writes entity changes back.
 * Reads go through the selectWithWhere, selectWithPK and listWithWhere overloads into base-class
 * query methods, and getObjectFromRS fills fields and loadedFlags bits from a ResultSet row.
 * Writes go through insert, update, delete and the batch path. These stamp housekeeping columns,
 * guard on LOCKID for optimistic locking and fire the EP_ extension points around the SQL. A
 * column's flags bit decides whether it appears in UPDATE statements, and the bit numbers match
 * those that getObjectFromRS sets for each column.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Kit_Item;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One shared instance serves all callers. Apart from string constants, the only static state is
 * that instance, the housekeeping set and the table-type array. Per-call data lives in the
 * YFCDBContext and the entity objects passed in.
 */
public  class  YFS_Kit_ItemDBHome extends YFCEntityDBHome{

	  /**
	   * Created during class initialization, before the static block below registers it with the
	   * base class. setInstance can replace it later, but the registration keeps whichever
	   * instance was current when the class was initialized.
	   */
	  protected static  YFS_Kit_ItemDBHome _instance = new YFS_Kit_ItemDBHome();        
      /**
       * Changes what later getInstance calls return. It does not redo the setBaseDBHomeInstance
       * registration made in the static block.
       */
      public  static void setInstance(YFS_Kit_ItemDBHome val) {
           _instance=val;
   	    } 
	  public static YFS_Kit_ItemDBHome getInstance() {
          return _instance;
      }
	
	   static {
		   // Java runs static initializers in source order, so this block must stay below the
		   // _instance initializer. If it were moved above, getInstance would return null here and
		   // null would be registered under the table code.
		   setBaseDBHomeInstance("YFS_KIT_ITEM",getInstance());
       }
	   /**
	    * Holds the six audit attributes in the entity's mixed-case attribute spelling, not column
	    * spelling. listWithWhereWithoutHKFields leaves these out of the select list. Lockid is not
	    * among them.
	    */
	   private static final  Set<String> dbHouseKeepingColumns = new HashSet<String>();
	   
	   static {
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}

    /**
     * getSupportedTableTypes returns this array itself, so every caller receives the same shared
     * array object.
     */
    private final static String[] supportedTableTypes= {    
    "MASTER"};

    /**
     * These are the keys looked up in YFCExtensionPointRegistry. Only the single-entity insert,
     * update and delete fire them; updateWithWhere and deleteWithWhere do not. A before key fires
     * ahead of the SQL, and an after key fires only after the statement succeeded, because an
     * exception skips the after call.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Kit_ItemDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Kit_ItemDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Kit_ItemDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Kit_ItemDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Kit_ItemDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Kit_ItemDBHome.AFTER_DB_DELETE";
    /**
     * Because this is null, the order-by overloads of listWithWhere add no ordering when the
     * caller passes a void order string.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Reads the attribute map through loadAttributes from the resource
	 * YFS_Kit_ItemAttributeMap.ser, which sits beside this class on the classpath. The constructor
	 * is protected, so only this class and subclasses create instances.
	 */
	protected YFS_Kit_ItemDBHome(){
		  loadAttributes(YFS_Kit_ItemDBHome.class.getResourceAsStream("YFS_Kit_ItemAttributeMap.ser"));
	}
	

	/*
	 * Returns the table code
	 */
  public String getTableCode() {
		return "YFS_KIT_ITEM";
   }
  
  public String getTableName() {
	  return "YFS_KIT_ITEM";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call. A caller that changes the returned array does
      * not affect later callers.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="KitItemKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Kit_Item";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Kit_Item.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "KitItem";
		 }

            public String getListXMLName( ) { 
                return "KitItemList";
	        }  

          public boolean isHistory( ) {
               return false;
		   }

	/**
	 * The string-based select overloads fill in defaults: no row lock, no wait, and a null column
	 * set. Each one ends in the five-argument form, which calls selectEntityWithWhereClause.
	 */
	public YFS_Kit_Item selectWithWhere(YFCDBContext ctx,String aWhereClause)
        throws  YFCDBException 
   {
          return selectWithWhere(ctx,aWhereClause,(java.util.Set)null);
   }
	 
	public YFS_Kit_Item selectWithWhere(YFCDBContext ctx,String aWhereClause,java.util.Set columns)
        throws  YFCDBException 
   {
          return selectWithWhere(ctx,aWhereClause,false,false,columns);
   }

	public YFS_Kit_Item selectWithWhere(YFCDBContext ctx,String aWhereClause,boolean forUpd,boolean wait)
        throws  YFCDBException 
   {
          return selectWithWhere(ctx,aWhereClause,forUpd,wait,(java.util.Set)null);
   }

         /**
          * Passes forUpd and userWait unchanged to selectEntityWithWhereClause and casts its
          * result to YFS_Kit_Item.
          */
         public YFS_Kit_Item selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd,boolean userWait, java.util.Set columns)  {
                return (YFS_Kit_Item) super.selectEntityWithWhereClause(ctx,aWhereClause,forUpd,userWait,columns);
          }			  
   

	/**
	 * Same chain as the string overloads, but the condition arrives as a PLTQueryBuilder. Its
	 * values are bound as statement parameters instead of being written into the SQL text.
	 */
	public YFS_Kit_Item selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder)
        throws  YFCDBException 
   {
          return selectWithWhere(ctx,queryBuilder,(java.util.Set)null);
   }
	 
	public YFS_Kit_Item selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder,java.util.Set columns)
        throws  YFCDBException 
   {
          return selectWithWhere(ctx,queryBuilder,false,false,columns);
   }

	public YFS_Kit_Item selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder,boolean forUpd,boolean wait)
        throws  YFCDBException 
   {
          return selectWithWhere(ctx,queryBuilder,forUpd,wait,(java.util.Set)null);
   }

         public YFS_Kit_Item selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder, boolean forUpd,boolean userWait, java.util.Set columns)  {
                return (YFS_Kit_Item) super.selectEntityWithWhereClause(ctx,queryBuilder,forUpd,userWait,columns);
          }

	  public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows) throws YFCDBException  {
		  listWithWhere(ctx,aWhereClause,sOrderBy,(List)aList,aMaxRows,(java.util.Set)null);
	   }

      /**
       * Appends the order text verbatim after one space. For example, where clause "WHERE X=1"
       * with order "ORDER BY KIT_QUANTITY" becomes "WHERE X=1 ORDER BY KIT_QUANTITY". With a void
       * order and the null DEFAULT_ORDER_BY, nothing is added. Reassigning aWhereClause here does
       * not change the caller's string.
       */
      public void listWithWhere(YFCDBContext ctx,String aWhereClause,String sOrderBy,List aList,int aMaxRows,java.util.Set columns)  throws  YFCDBException 
   {
      String orderBy=sOrderBy;
      if (isVoid(orderBy)) {
		orderBy=DEFAULT_ORDER_BY;
	  }
      if (!YFCCommon.isVoid(orderBy)) {
        aWhereClause+=(" " + orderBy);
      }
	  listWithWhere(ctx,aWhereClause,aList,aMaxRows,columns);
   }

	/**
	 * Returns a new ArrayList that holds only the entities read by this query.
	 */
	public List listWithWhere(YFCDBContext ctx,String aWhereClause,int aMaxRows) throws YFCDBException  {
		return listWithWhere(ctx,aWhereClause,aMaxRows,(java.util.Set)null);
   }
   
   
   /**
	 * Lists with the transaction isolation level temporarily set to read uncommitted
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx,String aWhereClause,int aMaxRows)  {
		// The value -1 means no level was read yet. If getTransactionIsolationLevel throws, the
		// finally block skips the reset, since nothing was changed. Once a level has been read,
		// the finally block restores it even if switching to read uncommitted or running the query
		// fails.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx,aWhereClause,aMaxRows);
		}
		finally {
			if (level != -1) {
				resetIsolationLevel(ctx,level);
			}
		}
	}   

/**
 * Creates the result list here and fills it through the list-filling overload, so a caller never
 * shares the list with an earlier call.
 */
public List listWithWhere(YFCDBContext ctx,String aWhereClause,int aMaxRows,java.util.Set columns) throws YFCDBException  {
		java.util.List retVal=new ArrayList(); 
		listWithWhere(ctx,aWhereClause,retVal,aMaxRows,columns);
        return retVal;
  }
   
       public void listWithWhere(YFCDBContext ctx,String aWhereClause,List aList,int aMaxRows)  throws  YFCDBException 
   {
	   listWithWhere(ctx,aWhereClause,aList,aMaxRows,(java.util.Set)null);
   }

   /**
    * Every string-based list overload ends here. The work is handed to listEntitiesWithWhereClause
    * together with the caller's list.
    */
   public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, java.util.Set columns) {
      super.listEntitiesWithWhereClause(ctx,aWhereClause,aList,aMaxRows,columns);
   }

   public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,String orderBy,List aList,int aMaxRows)  throws  YFCDBException 
   {
	   listWithWhere(ctx,pltQryBuilder,orderBy,aList,aMaxRows,(java.util.Set)null);
   }

   /**
    * When an order is given, the ORDER BY goes onto a new PLTQueryBuilder constructed from the
    * caller's builder, not onto the caller's instance. With no order, the caller's builder is
    * passed on directly.
    */
   public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,String sOrderBy,List aList,int aMaxRows,Set columns)  throws  YFCDBException 
   {
      PLTQueryBuilder qb=null;
      String orderBy=sOrderBy;
      if (isVoid(orderBy)) {
		orderBy=DEFAULT_ORDER_BY;
	  }
      if (YFCCommon.isVoid(orderBy)) {
 		qb=pltQryBuilder;
	  }
	 else {

         qb=new PLTQueryBuilder(pltQryBuilder);
		 qb.appendSpace().appendOrderBy(orderBy);
	 }
      listWithWhere(ctx,qb,aList,aMaxRows,columns);
   }

   public List<YFS_Kit_Item> listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,int aMaxRows) throws YFCDBException  {
                return listWithWhere(ctx,pltQryBuilder,aMaxRows,(java.util.Set)null);
            }

   public List<YFS_Kit_Item> listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,int aMaxRows,java.util.Set columns) throws YFCDBException  {
                 java.util.List retVal=new ArrayList();
		         listWithWhere(ctx,pltQryBuilder,retVal,aMaxRows,columns);
                 return retVal;
             }

       public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,List aList,int aMaxRows)  throws  YFCDBException 
   {
	   listWithWhere(ctx,pltQryBuilder,aList,aMaxRows,(java.util.Set)null);
   }

   /**
    * Every builder-based list overload ends here and calls listEntitiesWithWhereClause.
    */
   public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, java.util.Set columns) {
      super.listEntitiesWithWhereClause(ctx,pltQryBuilder,aList,aMaxRows,columns);
   } 
   
   /**
    * Executes the query with where clause and excludes the columns 
    * specified in the exclude column set.
    * 
    * @param ctx
    * @param pltQryBuilder
    * @param aMaxRows
    * @param columnsToExclude
    */
  public List<YFS_Kit_Item> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {

        // getColumnSetAfterExclusion derives the columns argument from the names to leave out. The
        // query then runs through the normal builder list path.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);

    } 
    
    /**
     * Executes the query with where clause and exclude the columns which are meant for db housekeeping
     * 
     * @param ctx
     * @param pltQryBuilder
     * @param aMaxRows
     */
     public List<YFS_Kit_Item> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {   	
    	// Leaves out the create and modify user ids, program ids and timestamps held in
    	// dbHouseKeepingColumns. KitItemKey, ItemKey, ComponentItemKey, KitQuantity and Lockid are
    	// still fetched.
    	return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
     }

   /**
	 * Lists with the transaction isolation level temporarily set to read uncommitted
	 */
   public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)  {
		// Uses the same save-and-restore of the isolation level as the string overload, here
		// around the builder-based list query.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx,pltBuilder,aMaxRows);
		}
		finally {
			if (level != -1) {
				resetIsolationLevel(ctx,level);
			}
		}
	}
	
    /**
     * Fills objectlist from an open ResultSet. Column names are read from the metadata once, on
     * the first row, and reused for every later row. The row limit is tested before rs.next().
     * With aMaxRows 2, rows are read for rnum 0 and 1, and the loop stops on 2 < 2 without moving
     * the cursor; aMaxRows 0 reads nothing. keepGoing is tested after rs.next(), so when add
     * returns false the cursor has already moved one more row before the loop ends.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {

              int rnum=0;
              rs.getMetaData();
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Kit_Item)getObjectFromRS(ctx,rs);
	 	return retVal;
    }


    /**
     * Builds an entity marked as not new, so a later updateRecursive takes the update path rather
     * than insert. If the context has an auditor, it is registered as a property-change listener
     * before any field is filled.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Kit_ItemBase retVal = YFS_Kit_Item.newInstance(ctx);	
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Kit_Item)retVal;   
    }

    /**
     * Same as the two-argument form, but takes column names already produced by getColumns.
     * getListFromRS passes these so metadata is not read again for each row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Kit_ItemBase retVal = YFS_Kit_Item.newInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());	
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Kit_Item)retVal;      
    }
 
    /**
     * Reads the ResultSet metadata on every call. When converting many rows, the list overload is
     * cheaper.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    
    /**
     * Compares column names with == instead of equals. This works only because getColumns
     * upper-cases and interns each name, making it the same String object as these literals. A
     * list built any other way would match no column and leave the entity unfilled. Each matched
     * column writes its field directly and sets its loadedFlags bit, 0 to 10 in table order; for
     * example, bit 3 means KIT_QUANTITY was read. Columns missing from the list stay unset and
     * unflagged.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Kit_ItemBase retVal=(YFS_Kit_ItemBase)o;
		for (int i=1;i<=colNames.size();i++){

                String colName = (String) colNames.get(i-1);
                if ("KIT_ITEM_KEY" == colName ) {
					retVal.kit_Item_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(0);
				}
                else if ("ITEM_KEY" == colName ) {
					retVal.item_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(1);
				}
                else if ("COMPONENT_ITEM_KEY" == colName ) {
					retVal.component_Item_Key = rs.getString(i).trim();
					retVal.loadedFlags.set(2);
				}
                else if ("KIT_QUANTITY" == colName ) {
					// JDBC getDouble and getLong return 0 for SQL NULL, so a null quantity or
					// lockid loads as 0.
					retVal.kit_Quantity  = rs.getDouble(i);
					retVal.loadedFlags.set(3);
				}
                else if ("LOCKID" == colName ) {
					retVal.lockid  = rs.getLong(i);
					retVal.loadedFlags.set(4);
				}
                else if ("CREATETS" == colName ) {
					retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i));
					retVal.loadedFlags.set(5);
				}
                else if ("MODIFYTS" == colName ) {
					retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
					retVal.loadedFlags.set(6);
				}
                else if ("CREATEUSERID" == colName ) {
					retVal.createuserid = rs.getString(i).trim();
					retVal.loadedFlags.set(7);
				}
                else if ("MODIFYUSERID" == colName ) {
					retVal.modifyuserid = rs.getString(i).trim();
					retVal.loadedFlags.set(8);
				}
                else if ("CREATEPROGID" == colName ) {
					retVal.createprogid = rs.getString(i).trim();
					retVal.loadedFlags.set(9);
				}
                else if ("MODIFYPROGID" == colName ) {
					retVal.modifyprogid = rs.getString(i).trim();
					retVal.loadedFlags.set(10);
				}
		}
   	}
			
/**
 * Upper-cases and interns each name so that getObjectFromRS can compare by identity. For example,
 * a driver reporting "kit_item_key" yields the very object of the literal "KIT_ITEM_KEY". A null
 * name stays null and matches no column. List index i corresponds to ResultSet column i+1.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }
	
       /**
        * Builds a literal SQL condition from element. Each column is passed to the helper with its
        * XML attribute name (for example KitItemKey for KIT_ITEM_KEY) and AND as the connector.
        * notFirst records whether an earlier condition exists and so needs a connector. An
        * Intersect child and addAdvancedWhereClause can add more text. Non-empty output is wrapped
        * as " ( ... ) ", and an element that adds nothing gives the empty string.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		StringBuffer sbuf=new StringBuffer();
		boolean notFirst = false; 
		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Kit_Item_Key","KitItemKey",element,"AND","KIT_ITEM_KEY",false,"null",false,notFirst,false,null,false);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Item_Key","ItemKey",element,"AND","ITEM_KEY",false,"null",false,notFirst,false,null,false);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Component_Item_Key","ComponentItemKey",element,"AND","COMPONENT_ITEM_KEY",false,"null",false,notFirst,false,null,false);
                notFirst=addWhereClauseForNonDateDT("double",tableCode,sbuf,"Kit_Quantity","KitQuantity",element,"AND","KIT_QUANTITY",false,"null",false,notFirst,false,null,false);
                notFirst=addWhereClauseForNonDateDT("long",tableCode,sbuf,"Lockid","Lockid",element,"AND","LOCKID",false,"null",false,notFirst,false,null,false);
                notFirst=addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"AND","CREATETS",false,false,notFirst);
                notFirst=addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"AND","MODIFYTS",false,false,notFirst);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createuserid","Createuserid",element,"AND","CREATEUSERID",false,"null",false,notFirst,false,null,false);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyuserid","Modifyuserid",element,"AND","MODIFYUSERID",false,"null",false,notFirst,false,null,false);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createprogid","Createprogid",element,"AND","CREATEPROGID",false,"null",false,notFirst,false,null,false);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyprogid","Modifyprogid",element,"AND","MODIFYPROGID",false,"null",false,notFirst,false,null,false);
             // The Intersect group is joined with AND only when an earlier condition exists.
             // Otherwise it starts the clause on its own and sets notFirst.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			String sIntersectWith =getIntersectingClause(intersect,tableCode);
			if (!isVoid(sIntersectWith) )
			{
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				}
				else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
		}
		addAdvancedWhereClause(sbuf,element,tableCode);
		if (sbuf.length() > 0) {
			sbuf.insert(0," ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
      }

	/**
	 * Uses the same column list as getWhereClause, with OR as the connector. The result is
	 * parenthesized when non-empty, so its ORs stay grouped when getWhereClause joins it to the
	 * outer AND conditions.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {
		StringBuffer sbuf = new StringBuffer();
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Kit_Item_Key","KitItemKey",element,"OR","KIT_ITEM_KEY",false,"null",false,notFirst,false,null,false);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Item_Key","ItemKey",element,"OR","ITEM_KEY",false,"null",false,notFirst,false,null,false);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Component_Item_Key","ComponentItemKey",element,"OR","COMPONENT_ITEM_KEY",false,"null",false,notFirst,false,null,false);
	        notFirst=addWhereClauseForNonDateDT("double",tableCode,sbuf,"Kit_Quantity","KitQuantity",element,"OR","KIT_QUANTITY",false,"null",false,notFirst,false,null,false);
	        notFirst=addWhereClauseForNonDateDT("long",tableCode,sbuf,"Lockid","Lockid",element,"OR","LOCKID",false,"null",false,notFirst,false,null,false);
	        notFirst=addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"OR","CREATETS",false,false,notFirst);
	        notFirst=addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"OR","MODIFYTS",false,false,notFirst);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createuserid","Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst,false,null,false);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyuserid","Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst,false,null,false);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createprogid","Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst,false,null,false);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyprogid","Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst,false,null,false);
		if (sbuf.length() > 0) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	  }

	public String getExtendedWhereClause(YFCElement element,String tableCode) {
		StringBuffer sbuf=new StringBuffer();
		boolean notFirst = false; 
		  YFCElement intersect = element.getChildElement("Intersect");
		  if (intersect != null) {
			String sIntersectWith =getExtendedIntersectingClause(intersect,tableCode);
			if (!isVoid(sIntersectWith) )
			{
				if (notFirst) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				}
				else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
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
     * Prepared-statement counterpart of getWhereClause: the same columns are added to a
     * PLTQueryBuilder, so values are bound as parameters. The trailing boolean is true only for
     * KIT_ITEM_KEY, ITEM_KEY and COMPONENT_ITEM_KEY. The result is always a new builder: it holds
     * the conditions in parentheses, or it is empty when nothing was added. It is never null.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = false; 
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Kit_Item_Key","KitItemKey",element,"AND","KIT_ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Key","ItemKey",element,"AND","ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Component_Item_Key","ComponentItemKey",element,"AND","COMPONENT_ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
                notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Kit_Quantity","KitQuantity",element,"AND","KIT_QUANTITY",false,"null",false,notFirst,false,null,false,false);
                notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"AND","LOCKID",false,"null",false,notFirst,false,null,false,false);
                notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"AND","CREATETS",false,false,notFirst);
                notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"AND","MODIFYTS",false,false,notFirst);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"AND","CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"AND","MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"AND","CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
                notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"AND","MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// Both a non-void result and hasQueryAdded are required, because
			// getIntersectingClausePS returns an empty builder, not null, when the Intersect child
			// adds nothing.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
				}
				else {
					pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
					notFirst = true;
				}
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// A second builder wraps everything in one pair of parentheses. That pair encloses the AND
		// conditions, the Intersect group and the advanced clause together.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }



	/**
	 * OR-joined builder version of getIntersectingClause. It returns a parenthesized builder, or
	 * an empty new one when no condition was added.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Kit_Item_Key","KitItemKey",element,"OR","KIT_ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Key","ItemKey",element,"OR","ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Component_Item_Key","ComponentItemKey",element,"OR","COMPONENT_ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
	        notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Kit_Quantity","KitQuantity",element,"OR","KIT_QUANTITY",false,"null",false,notFirst,false,null,false,false);
	        notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"OR","LOCKID",false,"null",false,notFirst,false,null,false,false);
	        notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"OR","CREATETS",false,false,notFirst);
	        notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"OR","MODIFYTS",false,false,notFirst);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
	        notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = false; 
		  YFCElement intersect = element.getChildElement("Intersect");
		  if (intersect != null) {
			PLTQueryBuilder sIntersectWith =getExtendedIntersectingClausePS(intersect,tableCode);
			if (!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
				}
				else {
					pltQueryBuilder.appendQueryBuilder(sIntersectWith);
					notFirst = true;
				}
			}
		 }
		return pltQueryBuilder;
      }

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = false;
		return pltQueryBuilder;
	  }  

	  /**
	   * useQryBldr true gives a node with a bound-parameter condition; false gives one with a
	   * literal SQL string. Either way the node names the table as the table name followed by the
	   * table code, here YFS_KIT_ITEM twice, and it carries the context and table name.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }	
	   else {	
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }	
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }
		
        /**
         * When element has a ParentItem child, adds a join to YFS_ITEM. YFS_ItemDBHome builds the
         * child's where node, which is linked through YFS_KIT_ITEM.ITEM_KEY=YFS_ITEM.ITEM_KEY, so
         * kit rows can be filtered by attributes of their parent item. Without that child, only
         * the main-table node is returned.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
               YFCElement ParentItemElement=element.getChildElement("ParentItem");
            if (ParentItemElement != null) {
             YFCQueryBuilder.EntityNode ParentItemNode=com.pelmevel.shared.dbclasses.YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx,ParentItemElement,useQryBldr);
              ParentItemNode.setRelationShip("YFS_KIT_ITEM.ITEM_KEY=YFS_ITEM.ITEM_KEY");
              ParentItemNode.setParentColumns("ITEM_KEY");
              ParentItemNode.setChildXMLAttrs("ItemKey");
              ParentItemNode.setDBHome(com.pelmevel.shared.dbclasses.YFS_ItemDBHome.getInstance());
              retVal.addChild(ParentItemNode);
            }
          return retVal;
        }	

	 /**
	  * The public primary-key lookups differ only in their flags. Plain forms pass forUpd and wait
	  * as false, ForUpd passes forUpd true with wait false, and ForUpdWait passes both as true.
	  */
	 public YFS_Kit_Item selectWithPK(YFCDBContext ctx,String kit_Item_Key) throws YFCDBException {
         return selectWithPK(ctx,kit_Item_Key,false,false,(java.util.Set)null);
     }
         
	  public YFS_Kit_Item selectWithPKForUpd(YFCDBContext ctx,String kit_Item_Key)  throws YFCDBException {
        	 return selectWithPK(ctx,kit_Item_Key,true,false,(java.util.Set)null);
         }

	  public YFS_Kit_Item selectWithPKForUpdWait(YFCDBContext ctx,String kit_Item_Key)  throws YFCDBException {
          	return selectWithPK(ctx,kit_Item_Key,true,true,(java.util.Set)null);
         }	

	  public YFS_Kit_Item selectWithPK(YFCDBContext ctx,String kit_Item_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,kit_Item_Key,false,false,columns);
     }
         
	  public YFS_Kit_Item selectWithPKForUpd(YFCDBContext ctx,String kit_Item_Key, java.util.Set columns)  throws YFCDBException {
        	 return selectWithPK(ctx,kit_Item_Key,true,false,columns);
         }

	  public YFS_Kit_Item selectWithPKForUpdWait(YFCDBContext ctx,String kit_Item_Key, java.util.Set columns)  throws YFCDBException {
          	return selectWithPK(ctx,kit_Item_Key,true,true,columns);
         }	
        
	/**
	 * Builds " WHERE (YFS_KIT_ITEM.KIT_ITEM_KEY = ?)" with one String parameter, the key as
	 * returned by fixKeyAttribute. It then runs that clause through selectEntityWithWhereClausePS.
	 */
	private YFS_Kit_Item selectWithPK(YFCDBContext ctx ,String kit_Item_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {

		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".KIT_ITEM_KEY").append(" = ?");
		arr[0]=new YFCAttrType("KitItemKey",fixKeyAttribute(kit_Item_Key),"String");
		 sbuf.append(")");

           String whereClause=sbuf.toString();

               return (YFS_Kit_Item)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}
        
	/**
	 * Looks up one row by whichever key the element supplies, and KitItemKey wins when present.
	 * Otherwise, if ItemKey or ComponentItemKey is present, both columns are bound. For example,
	 * with only ItemKey "A", ITEM_KEY is matched to the value fixKeyAttribute returns for "A", and
	 * COMPONENT_ITEM_KEY to what it returns for the absent attribute. With no key attribute at
	 * all, the method returns null without querying.
	 */
	public YFS_Kit_Item selectWithKey(YFCDBContext ctx, YFCElement element) {
        String whereClause = null;
        Object arr[]=null;
	if(!isVoid(element.getAttribute("KitItemKey")) )
	 {
		 whereClause=" WHERE ("+getTableCode()+".KIT_ITEM_KEY = ?)";
		int count=1;
		arr = new Object[count];
		count=0;
		arr[count++]=new YFCAttrType("KitItemKey", fixKeyAttribute(element.getAttribute("KitItemKey")),"String");
	 }
	else {
        		 if ((!isVoid(element.getAttribute("ItemKey"))) || (!isVoid(element.getAttribute("ComponentItemKey"))) ){
		 whereClause=" WHERE ("+getTableCode()+".ITEM_KEY = ? AND "+getTableCode()+".COMPONENT_ITEM_KEY = ?)";
		int count=2;
		arr = new Object[count];
		count=0;
		arr[count++]=new YFCAttrType("ItemKey", fixKeyAttribute(element.getAttribute("ItemKey")),"String");
                arr[count++]=new YFCAttrType("ComponentItemKey", fixKeyAttribute(element.getAttribute("ComponentItemKey")),"String");
        		}
	}

        if (whereClause == null) {
			return null;
		}
        // An absent SelectMethod or NONE reads without a lock. NO_WAIT locks for update with wait
        // false, and WAIT locks with wait true. Any other value throws YCP0450. That check comes
        // after the key tests, so a bad method with no key still returns null.
        String selectMethod = element.getAttribute("SelectMethod");

		if (selectMethod == null || "NONE".equals(selectMethod)) {
			return (YFS_Kit_Item) selectEntityWithWhereClausePS(ctx, whereClause, false, false,null,arr);
		}
		if ("NO_WAIT".equals(selectMethod)) {
			return (YFS_Kit_Item) selectEntityWithWhereClausePS(ctx, whereClause, true, false,null,arr);
		}
		if ("WAIT".equals(selectMethod)) {
			return (YFS_Kit_Item) selectEntityWithWhereClausePS(ctx, whereClause, true, true,null,arr);
		}
		throw new YFCException("YCP0450");
    }

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Kit_ItemBase) aDBObject);
        }

   
	
	/**
	 * Assigns a key when it is missing and attaches ctx only if the entity has no context. It then
	 * hands the row write to the entity's own insertNoKeyGen.
	 */
	public  void insert(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		updateHangoffRecursive(ctx, aDBObject);
		aDBObject.insertNoKeyGen();
	}
	        
	/**
	 * Only when the key is void does this generate a key and set both timestamps to the database
	 * date. An entity arriving with its own key keeps its timestamps, and setDefaults fills them
	 * later if they are still null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) {
		if (isVoid(aDBObject.getKit_Item_Key())) {
			aDBObject.setKit_Item_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}
	    
	/**
	 * Replaces null Strings with a single space and null timestamps with the context's database
	 * date. The numeric fields keep their current values.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Kit_ItemBase obj) {
                if (obj.kit_Item_Key==null)
			obj.kit_Item_Key=" ";
                if (obj.item_Key==null)
			obj.item_Key=" ";
                if (obj.component_Item_Key==null)
			obj.component_Item_Key=" ";
		if (obj.kit_Quantity==0)
			obj.kit_Quantity=0;
		if (obj.lockid==0)
			obj.lockid=0;
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
                if (obj.createuserid==null)
			obj.createuserid=" ";
                if (obj.modifyuserid==null)
			obj.modifyuserid=" ";
                if (obj.createprogid==null)
			obj.createprogid=" ";
                if (obj.modifyprogid==null)
			obj.modifyprogid=" ";
	}
	        
	/**
	 * Runs the single-row insert. Under suppressHistory it refuses with YCP0440. Otherwise
	 * preInsert fills housekeeping fields and defaults, the before-insert extension fires, and the
	 * statement from getInsertPreparedStatementString executes. Exactly one affected row is
	 * required; any other count throws YFC0011 with the SQL text attached. The after-insert
	 * extension fires only after success and after the statement is closed.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
                  
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Kit_ItemDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
			
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Kit_ItemDBHome.insert");
		// The log text is produced before execution. If that gives null and a SQLException occurs,
		// it is rebuilt with true so the thrown YFCDBException still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;				
		}
		// Flag reset and postInsert run only after the one-row check. This code therefore leaves
		// the entity's flags as they were when the insert fails.
		resetFlagsPostInsert(aDBObject);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;	
		}
		finally {
			endTimer("YFS_Kit_ItemDBHome.insert",insertStmt);
			closeStatement(pstmt);
		} 
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Kit_ItemDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}

	}

	/**
	 * Renders the insert as text for logging, with values written inline in column order. A void
	 * timestamp is printed as the string of YTimestamp.getNullTimestamp().
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_Kit_ItemBase aDBObject = (YFS_Kit_ItemBase) entity;	
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(KIT_ITEM_KEY,ITEM_KEY,COMPONENT_ITEM_KEY,KIT_QUANTITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		istmt.append("'").append(fixDBStringForPS(aDBObject.kit_Item_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.component_Item_Key)).append("'");
		istmt.append(",").append(aDBObject.kit_Quantity);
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
	        
	protected String getInsertPreparedStatementString() {
		// This column order fixes parameter positions 1 to 11 in
		// setValuesOnInsertPreparedStatement. Adding or moving a column means changing that method
		// as well, and getSQLLogForInsertNoKeyGen if the log is to match.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(KIT_ITEM_KEY,ITEM_KEY,COMPONENT_ITEM_KEY,KIT_QUANTITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}
	        
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}
	   
	
		
    /**
     * User and program ids come from ctx unless the matching flags bit (7 to 10) is set and the
     * value is non-void. For example, a createuserid with bit 7 set and a value is kept, while one
     * without the bit becomes ctx.getUserID(). Lockid always starts at 0 on insert.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) {
               if(!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs first, so the ids from ctx are in place before setDefaults and
     * setStringDefaults turn the remaining null Strings into a single space.
     */
    private void preInsert(YFCDBContext ctx, YFS_Kit_ItemBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
         }
    /**
     * Batch inserts get the same key assignment and preInsert steps that the single insert path
     * applies.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Kit_ItemBase aDBObject = (YFS_Kit_ItemBase) entity;	
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}
		
        /**
         * Binds the eleven columns in the order of getInsertPreparedStatementString. KIT_QUANTITY
         * is rounded to four decimals first, so 1.23457 is sent as 1.2346. A void timestamp is
         * bound as the time of the null timestamp rather than as SQL NULL.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		YFS_Kit_ItemBase aDBObject = (YFS_Kit_ItemBase) entity;
		pstmt.setString(1,fixDBStringForPS(aDBObject.kit_Item_Key, false));
		pstmt.setString(2,fixDBStringForPS(aDBObject.item_Key, false));
		pstmt.setString(3,fixDBStringForPS(aDBObject.component_Item_Key, false));
		pstmt.setDouble(4, YFCDoubleUtils.roundOff(aDBObject.kit_Quantity,4));
		pstmt.setLong(5,aDBObject.lockid);
		if (YFCCommon.isVoid(aDBObject.createts)) {
			pstmt.setTimestamp(6,  new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		}
		else {
			pstmt.setTimestamp(6,  new java.sql.Timestamp(aDBObject.createts.getTime()));
        }
		if (YFCCommon.isVoid(aDBObject.modifyts)) {
			pstmt.setTimestamp(7,  new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
		}
		else {
			pstmt.setTimestamp(7,  new java.sql.Timestamp(aDBObject.modifyts.getTime()));
        }
		pstmt.setString(8,fixDBStringForPS(aDBObject.createuserid, false));
		pstmt.setString(9,fixDBStringForPS(aDBObject.modifyuserid, false));
		pstmt.setString(10,fixDBStringForPS(aDBObject.createprogid, false));
		pstmt.setString(11,fixDBStringForPS(aDBObject.modifyprogid, false));
    }     
    
       	/**
       	 * Fills missing timestamps with the database date, assigning through setCreatets and
       	 * setModifyts rather than by direct field writes as setDefaults does.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Kit_ItemBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}
	       
	/**
	 * Applies the same null-to-single-space rule as setDefaults for the seven String columns.
	 * Because preInsert runs it after setDefaults, it finds no nulls left there.
	 */
	protected void setStringDefaults(YFS_Kit_ItemBase obj) {
                if (obj.kit_Item_Key==null)
			obj.kit_Item_Key=" ";
                if (obj.item_Key==null)
			obj.item_Key=" ";
                if (obj.component_Item_Key==null)
			obj.component_Item_Key=" ";
                if (obj.createuserid==null)
			obj.createuserid=" ";
                if (obj.modifyuserid==null)
			obj.modifyuserid=" ";
                if (obj.createprogid==null)
			obj.createprogid=" ";
                if (obj.modifyprogid==null)
			obj.modifyprogid=" ";
	}  

    protected void  setNumberDefaults(YFS_Kit_ItemBase obj) {
		}     
	
        /**
         * Saves one entity, saving its parentItem first and then copying that item's Item_Key, so
         * ITEM_KEY refers to the saved parent. updateInProgress and updateHangoffInProgress stop
         * re-entry when the save chain leads back here, and the finally block clears
         * updateInProgress even on failure. New records get ctx and are inserted. Existing ones
         * keep any context they already have and are updated.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Kit_ItemBase obj) throws  YFCDBException {
		if (obj.updateInProgress || obj.updateHangoffInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.parentItem != null) {
				obj.parentItem.updateRecursive();
				obj.setItem_Key(obj.parentItem.getItem_Key());
			}
        		if (obj.isNewRecord()) {
				obj.setDBContext(ctx);
	        		obj.insert();
		        }
			else {
				if (obj.getDBContext() == null) {
					obj.setDBContext(ctx);
				}
	        		obj.update();
        		}
                }
		finally {
			obj.updateInProgress = false;
		}
	}
        
	/**
	 * Passes no lock value, so update computes the next lockid from the entity's current one.
	 */
	final void basicUpdate(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws YFCDBException {
          update(ctx,aDBObject,null);
       }

	/**
	 * Setting lockid to -1 drops the LOCKID test from the WHERE clause, so the row is updated
	 * whatever its current lockid. Nothing happens for a null or unchanged entity.
	 */
	public void updateNoCheck(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws YFCDBException{  
			if(aDBObject!=null && aDBObject.hasChanged())
			{
				aDBObject.setLockid(-1);	
				update(ctx,aDBObject,null);
			}
			return;
	   } 

    /**
     * Writes a caller-chosen lockid while still checking the loaded one. With an old value of 5
     * and a new value of 9, the WHERE tests LOCKID = 5 and the SET writes 9. If no old Lockid was
     * recorded, lockid becomes -1, the WHERE has no LOCKID test, and the new value is still
     * written.
     */
    public void updateWithLockid(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws YFCDBException{  
			if(aDBObject!=null && aDBObject.hasChanged())
			{	
				Long oldLockid =(Long)aDBObject.getOldValue("Lockid");
				Long newLockid=aDBObject.getLockid();
				if(oldLockid==null)
                {
					aDBObject.setLockid(-1);
				}
				else 
				{
					aDBObject.setLockid(oldLockid.longValue());
                                        
				}				
				update(ctx,aDBObject,newLockid);
				
			}
			return;
	  }
         
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Kit_ItemBase) aDBObject);
      }
         
    /**
     * Attaches ctx if the entity has none, then goes through basicUpdate, so the lockid written is
     * the one after the current value.
     */
    public void update(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		basicUpdate(ctx,aDBObject);
    }

      /**
       * When the entity is unchanged, nothing follows updateHangoffRecursive. Otherwise it stamps
       * MODIFYPROGID, MODIFYUSERID and MODIFYTS from ctx, runs the data-security and before-update
       * extensions, and builds the SQL through getPreparedStatementForUpdate. A lockid other than
       * -1 adds a LOCKID test to the WHERE. If another writer changed the row since it was read,
       * no row matches and YFC0009 is thrown.
       */
      final void update(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
                                          
		updateHangoffRecursive(ctx, aDBObject);
		
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Kit_ItemDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
		
			// Read after the before-update extensions, so an extension that sets the entity's
			// lockid to -1 also removes the LOCKID test.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			StringBuffer updclauseLog = new StringBuffer();
                        {
				getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
                         }

		// Every SET item starts with a comma, so removing the first character leaves a valid list.
		// LOCKID is always in the list, so the list is never empty.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");   
		
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclauseLog.append(" WHERE ");   
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}
		updclause.append("KIT_ITEM_KEY= ? ");
		updclauseLog.append("KIT_ITEM_KEY= ? ");

		String updateLog = updclauseLog.toString();

		startTimer("YFS_Kit_ItemDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			// Parameters must be bound in exactly the order getPreparedStatementForUpdate appended
			// the placeholders, each under the same condition. That order is ITEM_KEY,
			// COMPONENT_ITEM_KEY, KIT_QUANTITY, LOCKID, MODIFYTS, MODIFYUSERID, MODIFYPROGID, then
			// the WHERE values. One mismatch shifts every later value into the wrong column.
			int paramIndex = 1;
			if(aDBObject.flags.get(1) && aDBObject.item_Key!=null)  {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.item_Key,false));
				paramIndex++;
			}
			if(aDBObject.flags.get(2) && aDBObject.component_Item_Key!=null)  {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.component_Item_Key,false));
				paramIndex++;
			}
			if(aDBObject.flags.get(3)) {
				pstmt.setDouble(paramIndex,YFCDoubleUtils.roundOff(aDBObject.kit_Quantity,4));
                paramIndex++;
			}
			// The new lockid is computed once here. It is bound into SET and, after success,
			// becomes the entity's lockid. The log text built earlier computed its copy the same
			// way.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			pstmt.setLong(paramIndex,lock);
			paramIndex++;
			aDBObject.fireLockIdChange(lock);
			if(aDBObject.flags.get(6)) {
				if (YFCCommon.isVoid(aDBObject.modifyts)) {
					if (aDBObject.modifyts != null) { // void but not null: store the null timestamp
						pstmt.setTimestamp(paramIndex,  new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
                        paramIndex++;
					}
				}
			else {
					pstmt.setTimestamp(paramIndex,  new java.sql.Timestamp(aDBObject.modifyts.getTime()));
                    paramIndex++;
				}
           }

			if(aDBObject.flags.get(8) && aDBObject.modifyuserid!=null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyuserid,false));
				paramIndex++;
			}
			if(aDBObject.flags.get(10) && aDBObject.modifyprogid!=null) {
				pstmt.setString(paramIndex,fixDBStringForPS(aDBObject.modifyprogid,false));
				paramIndex++;
			}
			if(lockidCheck) {
				// need to set the where clause now
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The WHERE binds the lockid held before this update; a row read with LOCKID 3 is
			 // matched on 3 while SET writes the new value. The key comes last, after the optional
			 // lockid.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.kit_Item_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]"); 
					throw yex;
			}
			// Change flags are cleared and the written lockid stored only after exactly one row
			// changed. The entity's next checked update then compares against the value now in the
			// row.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Kit_ItemDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Kit_ItemDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}			
    	}
    }
 
/**
 * Defaults forceLockid to false, so every matched row has its LOCKID incremented in SQL.
 */
public int updateWithWhere(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject, PLTQueryBuilder pltQryBuilder) throws  YFCDBException {
		   return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
      }

	/**
	 * Updates every row matching the builder's condition, writing the entity's flagged columns
	 * into the SQL as literals. It returns the affected row count, or 0 when the entity is
	 * unchanged. It works on pltQryBuilder.clone() rather than the caller's instance before the
	 * data-security extension sees it. No LOCKID test is added to the WHERE.
	 */
	public int updateWithWhere(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "updateWithWhere"))
		{
			throw new YFCException("YCP0441");
		}
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		updateHangoffRecursive(ctx, aDBObject);
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
			}
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List clobList = null;
			List blobList = null;
			{
				// String values are passed through fixDBString and quoted. An empty string is
				// written as a single space, so item_Key "" becomes ITEM_KEY = ' '.
				if (aDBObject.flags.get(1) && aDBObject.item_Key!=null) { 
					updclause.append(",ITEM_KEY = ");
					updclause.append('\'');
					if (aDBObject.item_Key.length()!=0) {
						updclause.append(fixDBString(aDBObject.item_Key,false));
					}
					else {
						updclause.append(' ');
					}
					updclause.append('\'');
				}
				if (aDBObject.flags.get(2) && aDBObject.component_Item_Key!=null) { 
					updclause.append(",COMPONENT_ITEM_KEY = ");
					updclause.append('\'');
					if (aDBObject.component_Item_Key.length()!=0) {
						updclause.append(fixDBString(aDBObject.component_Item_Key,false));
					}
					else {
						updclause.append(' ');
					}
					updclause.append('\'');
				}
				if (aDBObject.flags.get(3))  {
					updclause.append(",KIT_QUANTITY = ");
					updclause.append(YFCDoubleUtils.roundOff(aDBObject.kit_Quantity,4));
				}
				// With forceLockid true, the entity's own lockid is written as a literal, and only
				// when flags bit 4 is set. Otherwise every matched row gets LOCKID + 1, so holders
				// of the old value fail their next checked update.
				if (forceLockid)  {
					if (aDBObject.flags.get(4))  {
						updclause.append(",LOCKID = ");
						updclause.append(aDBObject.lockid);
					}
				}
				else {
					updclause.append(",LOCKID = ");
					updclause.append("LOCKID + 1");
				}
				if (aDBObject.flags.get(6) && aDBObject.modifyts!=null) {
					updclause.append(",MODIFYTS = ");
					updclause.append(formatTimestamp(aDBObject.modifyts));
				}
				if (aDBObject.flags.get(8) && aDBObject.modifyuserid!=null) { 
					updclause.append(",MODIFYUSERID = ");
					updclause.append('\'');
					if (aDBObject.modifyuserid.length()!=0) {
						updclause.append(fixDBString(aDBObject.modifyuserid,false));
					}
					else {
						updclause.append(' ');
					}
					updclause.append('\'');
				}
				if (aDBObject.flags.get(10) && aDBObject.modifyprogid!=null) { 
					updclause.append(",MODIFYPROGID = ");
					updclause.append('\'');
					if (aDBObject.modifyprogid.length()!=0) {
						updclause.append(fixDBString(aDBObject.modifyprogid,false));
					}
					else {
						updclause.append(' ');
					}
					updclause.append('\'');
				}
			}
			updclause.deleteCharAt(0);
			updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
			// The builder's condition is appended as a WHERE and its values bound below. With a
			// void builder, the statement has no WHERE and applies to every row of the table.
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				updclause.append(whereText(pltQryBuilder.getWhereClause()));
			}
			startTimer("YFS_Kit_ItemDBHome.update");
			sqlLog(updclause);
			PreparedStatement pstmt = null;
			int euRetVal = 0; 
			try  {
				pstmt=prepareCall(ctx,updclause.toString());
				if (!YFCCommon.isVoid(pltQryBuilder)) {
					super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
				}
				euRetVal = pstmt.executeUpdate();
				// Flags are cleared whatever the affected row count, including zero.
				aDBObject.setFlags(false);
				
			}
			catch (SQLException ex) {
    				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
    				dbex.setSqlStatement(updclause.toString());
    				throw dbex;
			}
			finally {
				endTimer("YFS_Kit_ItemDBHome.update",updclause.toString());
				closeStatement(pstmt);
			}
			return euRetVal;
    	}
		return 0;
    } 

        /**
         * Setting lockid to -1 removes the LOCKID test, so the row is deleted by key alone. This
         * path calls the three-argument delete directly and skips basicDelete's data-security
         * extension.
         */
        public void deleteNoCheck(YFCDBContext ctx, YFS_Kit_ItemBase aDBObject) throws  YFCDBException {
		aDBObject.setLockid(-1);
		delete(ctx,aDBObject,true);
	}
                                
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Kit_ItemBase) aDBObject);
	}
                                
    /**
     * Attaches ctx if missing. basicDelete then runs the data-security extension before the keyed
     * delete.
     */
    public void delete(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
       basicDelete(ctx,aDBObject);
    }

	/**
	 * Deletes by KIT_ITEM_KEY, adding a LOCKID test in front when lockid is not -1; the lockid is
	 * bound first and the key second. Any result other than exactly one deleted row throws
	 * YFC0010. With the lockid test, that means the row was changed or removed since it was read.
	 * suppressHistory is checked first with YCP0442, then the before-delete extension runs, and
	 * the after-delete extension runs only after success.
	 */
	public void delete(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Kit_ItemDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("KIT_ITEM_KEY= ? ");

		PreparedStatement stmt = null;
		try {
			startTimer("YFS_Kit_ItemDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					stmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,stmt,parameterIndex++,aDBObject.kit_Item_Key,false,true);
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
				
		}
		catch (SQLException ex) {
		                YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
		                dbex.setSqlStatement(deleteStmt.toString());
		                throw dbex;
		}
		finally {
			endTimer("YFS_Kit_ItemDBHome.delete",deleteStmt.toString());
			closeStatement(stmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Kit_ItemDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}

	}
         	
    
	/**
	 * Bulk delete by condition, returning the row count. It works on pltQryBuilder.clone() before
	 * the data-security extension sees it. A void builder leaves the statement without a WHERE, so
	 * it applies to the whole table. suppressHistory is checked after the text is built but before
	 * anything runs, and the EP_ delete extension points are not fired.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Kit_ItemDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex; 
		}
		finally {
			endTimer("YFS_Kit_ItemDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}
         
	/**
	 * Gives the data-security extension the entity before its row is removed, then runs the keyed
	 * delete with lockid checking as set on the entity.
	 */
	final void basicDelete(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws  YFCDBException {
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
	}

	/**
	 * Deletes without the data-security extension that basicDelete runs. The LOCKID test, the
	 * suppressHistory check and the before and after delete extensions still apply.
	 */
	public void purge(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) {
       		delete(ctx,aDBObject,false);
	}
         
    /**
     * Makes sure the entity has a context, then leaves the delete to the entity itself.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Kit_ItemBase obj) throws  YFCDBException {
              try {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
	          }
		catch (Throwable e) {
			throw e;
		}
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Fills two buffers side by side: updclause gets "?" placeholders for the prepared statement,
	 * and updclauseLog gets the same columns with values written inline for logging. A column
	 * appears only when its flags bit is set and its value is non-null, while LOCKID is always
	 * added. Each item starts with a comma that update removes. For example, with only bit 3 set
	 * the SQL part is ",KIT_QUANTITY = ? ,LOCKID = ? ".
	 */
	private void getPreparedStatementForUpdate(YFS_Kit_ItemBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog) {

				if(aDBObject.flags.get(1) && aDBObject.item_Key!=null) {
						updclause.append(",ITEM_KEY = ? ");
						updclauseLog.append(",ITEM_KEY = ");
						updclauseLog.append('\'');
						if(aDBObject.item_Key.length()!=0) {
						updclauseLog.append(fixDBString(aDBObject.item_Key,false));	}
						else {
						updclauseLog.append(' ');
						}
						updclauseLog.append('\'');
                }
				if(aDBObject.flags.get(2) && aDBObject.component_Item_Key!=null) {
						updclause.append(",COMPONENT_ITEM_KEY = ? ");
						updclauseLog.append(",COMPONENT_ITEM_KEY = ");
						updclauseLog.append('\'');
						if(aDBObject.component_Item_Key.length()!=0) {
						updclauseLog.append(fixDBString(aDBObject.component_Item_Key,false));	}
						else {
						updclauseLog.append(' ');
						}
						updclauseLog.append('\'');
                }
				if(aDBObject.flags.get(3)){
						updclause.append(",KIT_QUANTITY = ? ");
						updclauseLog.append(",KIT_QUANTITY = ");
						updclauseLog.append(YFCDoubleUtils.roundOff(aDBObject.kit_Quantity,4));
                }
				{
					updclause.append(",LOCKID = ? ");
					// Computed the same way as the value update binds, so the log shows the lockid
					// being written.
					long lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
					updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
				}
				if(aDBObject.flags.get(6) && aDBObject.modifyts!=null) { 
						updclause.append(",MODIFYTS = ? ");
						updclauseLog.append(",MODIFYTS = ");
						updclauseLog.append(formatTimestamp(aDBObject.modifyts));
                }
				if(aDBObject.flags.get(8) && aDBObject.modifyuserid!=null) {
						updclause.append(",MODIFYUSERID = ? ");
						updclauseLog.append(",MODIFYUSERID = ");
						updclauseLog.append('\'');
						if(aDBObject.modifyuserid.length()!=0) {
						updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));	}
						else {
						updclauseLog.append(' ');
						}
						updclauseLog.append('\'');
                }
				if(aDBObject.flags.get(10) && aDBObject.modifyprogid!=null) {
						updclause.append(",MODIFYPROGID = ? ");
						updclauseLog.append(",MODIFYPROGID = ");
						updclauseLog.append('\'');
						if(aDBObject.modifyprogid.length()!=0) {
						updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));	}
						else {
						updclauseLog.append(' ');
						}
						updclauseLog.append('\'');
                }
		}
         
	/**
	 * Returns at once for a null entity or one already marked as in progress. Otherwise it sets
	 * updateHangoffInProgress for the try block and clears it in finally.
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Kit_ItemBase obj) throws  YFCDBException {
              if (obj==null) {
		      return;
		      }
		      if (obj.updateHangoffInProgress) {
			return;
		}
                try {
                        obj.updateHangoffInProgress = true;
                }
                finally {
                        obj.updateHangoffInProgress = false;
                }
        }
	
	/**
	 * Pushes a pool-resolver partition and adds this table's code as the TableName fact while the
	 * row is queued. The partition is popped in finally, so it is removed even when queuing fails.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws  YFCDBException {
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
				ctx.getPoolResolver().addFact("TableName", this.getTableCode());
				internal_addToBatch(ctx,aDBObject);
		}
		finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
		
	}

    /**
     * Queues one update in a JDBC batch kept in the context. The map from getMapForBatchUpdate
     * holds, per table name, one BatchHelper per SQL text, because entities with different flagged
     * columns produce different statements. Rows accumulate until the count reaches getBatchSize;
     * the batch is then executed and cleared. With a batch size of 3, the third call executes
     * three updates and resets the count to 0. Rows short of a full batch stay queued in the
     * stored statement.
     */
    private void internal_addToBatch(YFCDBContext ctx,YFS_Kit_ItemBase aDBObject) throws  YFCDBException {
		int counter = getBatchSize(ctx);
		int count = 0;
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		String updstmt = getPreparedStatement(ctx, aDBObject);
		PreparedStatement pstmt = null;
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
			// A missing inner map is created here, but it is stored in batchUpdatemap only after
			// the row has been bound and added successfully.
			if (YFCCommon.isVoid(entityMap)) {
				entityMap = new HashMap();
			}
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		if (!YFCCommon.isVoid(helper)) {
				count = helper.getCount();
				pstmt = helper.getPreparedStatement();
			}
		else {
				helper = new BatchHelper();
		}
		// A helper with no statement gets a freshly prepared one and starts counting from 0.
		if (YFCCommon.isVoid(pstmt)) {
				try  {
						count = 0;
						pstmt=prepareCall(ctx,updstmt);
				}
				catch (SQLException ex) {
    				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
    				dbex.setSqlStatement(updstmt.toString());
    				throw dbex;
				}
		}
		// Binding must follow the placeholder order of getPreparedStatement exactly, including the
		// CREATE columns this path can set. The primary key and the entity's lockid follow for the
		// WHERE. Empty strings are bound as a single space.
		try {
			List clobList = null;
			List blobList = null;
			int flagCount=0;
				if(aDBObject.flags.get(1) && aDBObject.item_Key!=null) {
					flagCount++;
					if(aDBObject.item_Key.length()!=0) {
				         setStringIntoPS(ctx,pstmt,flagCount,aDBObject.item_Key,false,true);	}
					 else {
						pstmt.setString(flagCount," ");
					}
                }
				if(aDBObject.flags.get(2) && aDBObject.component_Item_Key!=null) {
					flagCount++;
					if(aDBObject.component_Item_Key.length()!=0) {
				         setStringIntoPS(ctx,pstmt,flagCount,aDBObject.component_Item_Key,false,true);	}
					 else {
						pstmt.setString(flagCount," ");
					}
                }
				if(aDBObject.flags.get(3)){
					flagCount++;
					pstmt.setDouble(flagCount,YFCDoubleUtils.roundOff(aDBObject.kit_Quantity,4));
                }
					// The next lockid is bound into SET as a string and passed to
					// fireLockIdChange. aDBObject.lockid is bound later in the WHERE, so the
					// batched row changes only if its LOCKID still matches that value.
					long lock = getNextLockId(aDBObject.lockid);
					flagCount++;
					pstmt.setString(flagCount, Long.toString(lock));
					aDBObject.fireLockIdChange(lock);
				if(aDBObject.flags.get(5) && aDBObject.createts!=null) {
					flagCount++;
					pstmt.setTimestamp(flagCount,aDBObject.createts);
                }
				if(aDBObject.flags.get(6) && aDBObject.modifyts!=null) {
					flagCount++;
					pstmt.setTimestamp(flagCount,aDBObject.modifyts);
                }
				if(aDBObject.flags.get(7) && aDBObject.createuserid!=null) {
					flagCount++;
					if(aDBObject.createuserid.length()!=0) {
				         setStringIntoPS(ctx,pstmt,flagCount,aDBObject.createuserid,false,false);	}
					 else {
						pstmt.setString(flagCount," ");
					}
                }
				if(aDBObject.flags.get(8) && aDBObject.modifyuserid!=null) {
					flagCount++;
					if(aDBObject.modifyuserid.length()!=0) {
				         setStringIntoPS(ctx,pstmt,flagCount,aDBObject.modifyuserid,false,false);	}
					 else {
						pstmt.setString(flagCount," ");
					}
                }
				if(aDBObject.flags.get(9) && aDBObject.createprogid!=null) {
					flagCount++;
					if(aDBObject.createprogid.length()!=0) {
				         setStringIntoPS(ctx,pstmt,flagCount,aDBObject.createprogid,false,false);	}
					 else {
						pstmt.setString(flagCount," ");
					}
                }
				if(aDBObject.flags.get(10) && aDBObject.modifyprogid!=null) {
					flagCount++;
					if(aDBObject.modifyprogid.length()!=0) {
				         setStringIntoPS(ctx,pstmt,flagCount,aDBObject.modifyprogid,false,false);	}
					 else {
						pstmt.setString(flagCount," ");
					}
                }
                         flagCount++;
		         setStringIntoPS(ctx,pstmt,flagCount,aDBObject.getPrimaryKey(),false,true);
                         flagCount++;
		         pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
			pstmt.addBatch();
			count++;
			if (counter == count) {
					pstmt.executeBatch();
					count = 0;
					pstmt.clearBatch();
			}
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt,helper);
			batchUpdatemap.put(aDBObject.getTableName(),entityMap);
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				dbex.setSqlStatement(pstmt.toString());
				throw dbex; 
		}
	}
    /**
     * Builds the batch UPDATE text under the same flag conditions that internal_addToBatch uses
     * when binding. Two entities with the same flagged columns therefore give identical text and
     * share one batch. Unlike update, the WHERE always tests LOCKID, and CREATETS, CREATEUSERID
     * and CREATEPROGID can be included.
     */
    private String getPreparedStatement(YFCDBContext ctx, YFS_Kit_ItemBase aDBObject) {
		PreparedStatement pstmt = null;
		java.lang.StringBuffer stmt = new StringBuffer();
				if(aDBObject.flags.get(1) && aDBObject.item_Key!=null) {
						stmt.append(",ITEM_KEY = ? ");
                }
				if(aDBObject.flags.get(2) && aDBObject.component_Item_Key!=null) {
						stmt.append(",COMPONENT_ITEM_KEY = ? ");
                }
				if(aDBObject.flags.get(3)){
						stmt.append(",KIT_QUANTITY = ? ");
                }
				stmt.append(",LOCKID = ? ");
				// The CREATETS, CREATEUSERID and CREATEPROGID items here are bound in
				// internal_addToBatch under the same conditions.
				if(aDBObject.flags.get(5) && aDBObject.createts!=null) {
						stmt.append(",CREATETS = ? ");
		}
				if(aDBObject.flags.get(6) && aDBObject.modifyts!=null) {
						stmt.append(",MODIFYTS = ? ");
                }
				if(aDBObject.flags.get(7) && aDBObject.createuserid!=null) {
						stmt.append(",CREATEUSERID = ? ");
		}
				if(aDBObject.flags.get(8) && aDBObject.modifyuserid!=null) {
						stmt.append(",MODIFYUSERID = ? ");
                }
				if(aDBObject.flags.get(9) && aDBObject.createprogid!=null) {
						stmt.append(",CREATEPROGID = ? ");
		}
				if(aDBObject.flags.get(10) && aDBObject.modifyprogid!=null) {
						stmt.append(",MODIFYPROGID = ? ");
                }
		// Removes the leading comma of the first SET item. LOCKID is always appended, so at least
		// one item is present.
		stmt.deleteCharAt(0);
		stmt.insert(0,"update " +getSQLComment() + " " + getTableName() + "  set ");
		stmt.append(" WHERE ");
		stmt.append("KIT_ITEM_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}
}
