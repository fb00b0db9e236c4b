/*
 * Maps the YFS_ITEM_TAG table to YFS_Item_Tag entities. It copies result-set rows into entity
 * fields, turns XML element attributes into WHERE clauses (as text or as query builders), and runs
 * inserts, updates and deletes for single rows, for builder-matched sets and through JDBC batches.
 * One shared home object is created at class load and registered under the table name, and the
 * selectWithWhere and listWithWhere overloads funnel into base-class select and list calls.
 * insertNoKeyGen, the three-argument update and the three-argument delete each check
 * suppressHistory, run a before extension point, execute a statement that must touch exactly one
 * row, then run the after extension point. Entity fields are addressed by index, from 0 for
 * ITEM_TAG_KEY to 16 for MODIFYPROGID; the loaded flags set on read and the change flags tested on
 * write share that numbering, and every statement builder must list columns in the order its
 * binding code sets parameters.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Tag;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends YFCEntityDBHome, whose inherited helpers (prepareCall, getYFCException, the timers, the
 * WHERE-clause adders and the select and list primitives) do the JDBC work; this class supplies
 * the column list, the field mapping and the statement text. The constructor is protected, so code
 * outside the package and its subclasses reaches the object through getInstance.
 */
public class YFS_Item_TagDBHome extends YFCEntityDBHome {

   /**
    * Initialized before the static block below, because static initializers run in textual order;
    * that is why getInstance returns a non-null object when the block registers it. The
    * constructor runs here, before dbHouseKeepingColumns and supportedTableTypes are assigned, so
    * it must not read either of them.
    */
   protected static YFS_Item_TagDBHome _instance = new YFS_Item_TagDBHome();

   /**
    * Replaces only the object that getInstance returns; the registration made in the static block
    * keeps the instance created at class load, and this method does not repeat it.
    */
   public static void setInstance(YFS_Item_TagDBHome val)       {
	       _instance = val;
   }

   public static YFS_Item_TagDBHome getInstance() {
      return _instance;
   }

      /**
       * Holds attribute names, not column names, of the six create and modify housekeeping fields;
       * listWithWhereWithoutHKFields passes it to getColumnSetAfterExclusion as the set to
       * exclude.
       */
      private static final Set<String> dbHouseKeepingColumns = new HashSet<String>();
	  /**
	   * Assigned in the static block to a one-element array holding MASTER; getSupportedTableTypes
	   * hands out this same array object.
	   */
	  private static final String[] supportedTableTypes;
   
   // Extension point names
      public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_TagDBHome.BEFORE_DB_INSERT";
      public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_TagDBHome.BEFORE_DB_UPDATE";
      public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_TagDBHome.BEFORE_DB_DELETE";
      /**
       * The AFTER points are reached only once the statement has succeeded and its finally block
       * has run; an exception from the statement skips them.
       */
      public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_TagDBHome.AFTER_DB_INSERT";
      public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_TagDBHome.AFTER_DB_UPDATE";
      public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_TagDBHome.AFTER_DB_DELETE";

      /**
       * Appended by the sort-taking listWithWhere overloads when the caller passes a void sort;
       * the leading space lets it follow a WHERE clause directly.
       */
      public static final String DEFAULT_ORDER_BY = " ORDER BY ITEM_KEY ";
   static {
         // Registers this home under the table name using the object already held in _instance;
         // the six names added next are the housekeeping attributes used by
         // listWithWhereWithoutHKFields.
         setBaseDBHomeInstance("YFS_ITEM_TAG" , getInstance());         
         dbHouseKeepingColumns.add("Modifyuserid");
		 dbHouseKeepingColumns.add("Modifyprogid");
		 dbHouseKeepingColumns.add("Createuserid");
		 dbHouseKeepingColumns.add("Createprogid");
		 dbHouseKeepingColumns.add("Modifyts");
		 dbHouseKeepingColumns.add("Createts");
		 supportedTableTypes=new String[]{"MASTER"};
   }
   /**
    * Loads the attribute metadata for this table from a serialized resource before any query can
    * be built.
    */
   protected YFS_Item_TagDBHome()  {
         
			 // The relative resource name resolves inside this class's package;
			 // Class.getResourceAsStream returns null when the resource is absent, and that value
			 // is handed to loadAttributes unchanged.
			 loadAttributes(YFS_Item_TagDBHome.class.getResourceAsStream("YFS_Item_TagAttributeMap.ser"));
	  
      
   }

	//================== DB Helper related methods============== 
   
    public java.lang.String getTableCode() {
          // The table code also serves as the column qualifier in the key lookups
          // (YFS_ITEM_TAG.ITEM_TAG_KEY = ?) and as the alias written after the table name in
          // getWhereClauseNodeForMainTable; here it equals the table name.
          return "YFS_ITEM_TAG";
    }
    public java.lang.String getTableName() {
          return "YFS_ITEM_TAG";
    }
	
   protected boolean isKeyRandomized() {
      return  false;
   }

    public String[] getSupportedTableTypes() {
       return supportedTableTypes;
    }
    public String[] getPrimaryKeyAttrNames() {
       // ItemTagKey is the single key attribute; its column ITEM_TAG_KEY is what selectWithPK,
       // update, delete and the batch statement put in their WHERE clauses.
       return new String[] {"ItemTagKey"};
    }


   //================== END DB Helper related methods==============

    public boolean isEntityConfiguredForTS() {
       return  false;
    }

    public java.lang.String getEntityName() {
       return "Item_Tag" ;
    }

    public YFCEntity newEntityInstance(YFCDBContext ctx) {
       // Creates an empty entity bound to the context; the row readers below call
       // YFS_Item_Tag.newInstance directly rather than going through this method.
       return YFS_Item_Tag.newInstance(ctx);
    }



    public java.lang.String getXMLName() {
       return "ItemTag";
    }
    public java.lang.String getListXMLName() {
       return  "ItemTagList" ;
    }

    
  public boolean isHistory() {
    return false;
  }

    /**
     * Each selectWithWhere overload fills in the arguments it lacks (forUpd and wait false,
     * columns null) and ends in the five-argument form for its clause type.
     */
    public YFS_Item_Tag selectWithWhere(YFCDBContext ctx, String aWhereClause) throws com.pelmevel.yfc.dblayer.YFCDBException {
      return selectWithWhere(ctx, aWhereClause, null);
   }
    
	public YFS_Item_Tag selectWithWhere(YFCDBContext ctx, String aWhereClause , Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
      return selectWithWhere(ctx, aWhereClause, false, false, columns);
   }
   
    public YFS_Item_Tag selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait ) throws com.pelmevel.yfc.dblayer.YFCDBException {
      return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
   }
	
	/**
	 * Hands the WHERE text to the base select and casts the entity it returns; the forUpd and wait
	 * pairs are the same ones selectWithKey maps from SelectMethod.
	 */
	public YFS_Item_Tag selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
      return (YFS_Item_Tag) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
    }

	
    
    public YFS_Item_Tag selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws com.pelmevel.yfc.dblayer.YFCDBException {
      return selectWithWhere(ctx, queryBuilder, null);
   }
    
	public YFS_Item_Tag selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder , Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
      return selectWithWhere(ctx, queryBuilder, false, false, columns);
   }
   
    public YFS_Item_Tag selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait ) throws com.pelmevel.yfc.dblayer.YFCDBException {
      return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
   }
	
	/**
	 * Same as the string form, except that the base select takes its WHERE text and bound values
	 * from the query builder.
	 */
	public YFS_Item_Tag selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
      return (YFS_Item_Tag) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
    }

	
    
    /**
     * The list forms that take a List fill the caller's list in place; the forms that take only a
     * row limit create and return a new ArrayList instead.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows ) throws com.pelmevel.yfc.dblayer.YFCDBException {
      listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
    }

    /**
     * A void sort falls back to DEFAULT_ORDER_BY and is appended after one space. Example: clause
     * "WHERE ITEM_KEY = 'A'" with a void sort becomes "WHERE ITEM_KEY = 'A'  ORDER BY ITEM_KEY ",
     * which is then read with at most aMaxRows rows.
     */
    public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows ,Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
       String orderBy = sOrderBy;
       if(isVoid(orderBy)) {
           orderBy = DEFAULT_ORDER_BY;
       }
       // Checked after defaulting, so the sort is appended exactly once, whether it came from the
       // caller or from the constant.
       if(!YFCCommon.isVoid(orderBy)) {
           aWhereClause = aWhereClause + " " + orderBy; 
        }
       listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
    }	

	public java.util.List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows ) throws com.pelmevel.yfc.dblayer.YFCDBException {       
		return listWithWhere(ctx, aWhereClause, aMaxRows, null);
    }

    /**
     * Reads with the isolation level switched to uncommitted, then restores the level read at the
     * start. The level starts at -1 so that, if getTransactionIsolationLevel throws, the finally
     * block does not reset to a level that was never read.
     */
    public java.util.List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows ) {       
        int level = -1;
      try
      {
    	   level = getTransactionIsolationLevel(ctx);
          setIsolationLevelUncommited(ctx);
         return listWithWhere(ctx, aWhereClause, aMaxRows); 	  
      }
      finally
      {
    	  // Runs even when the list call throws, so once the level has been captured it is put
    	  // back on every exit.
    	  if( level != -1)
    		  resetIsolationLevel(ctx, level);
      }
    }


	/**
	 * Creates a new ArrayList on each call and has the list-taking overload fill it.
	 */
	public java.util.List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows , Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
       List retVal = new ArrayList();
	   listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
	   return retVal;
    }


	
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows ) throws com.pelmevel.yfc.dblayer.YFCDBException {
	   listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}


	/**
	 * The string-clause list overloads end here, handing clause, target list, row limit and column
	 * set to the base list routine.
	 */
	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns ) {
	  super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}
	
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows ) throws com.pelmevel.yfc.dblayer.YFCDBException {
      listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
    }

    /**
     * Same defaulting as the string form, but the sort is appended to a new PLTQueryBuilder
     * constructed from the caller's builder rather than to the caller's builder object itself.
     */
    public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows ,Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
       String orderBy = sOrderBy;
       if(isVoid(orderBy)) {
           orderBy = DEFAULT_ORDER_BY;
       }
       PLTQueryBuilder qb = null;
       if(YFCCommon.isVoid(orderBy)) {
           qb = pltQryBuilder;
       } else {
		   qb = new PLTQueryBuilder(pltQryBuilder);
		   qb.appendSpace().appendOrderBy(orderBy);  		   
       }
       listWithWhere(ctx, qb, aList, aMaxRows, columns);
    }	

	public java.util.List<YFS_Item_Tag> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows ) throws com.pelmevel.yfc.dblayer.YFCDBException {       
		return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
    }


	public java.util.List<YFS_Item_Tag> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows , Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {
       List retVal = new ArrayList();
	   listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
	   return retVal;
    }


	
	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows ) throws com.pelmevel.yfc.dblayer.YFCDBException {
	   listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
	}


	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns ) {
	  super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
	}
	
	/**
	 * Computes the column set to select from the exclusion set, then delegates to the column-set
	 * list form, which returns a new list.
	 */
	public List<YFS_Item_Tag> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude )
	{
		 Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
		 return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
	}
	
	/**
	 * When the six housekeeping columns are left out of the query, the entities built from the
	 * rows keep loaded flags 11 to 16 unset, because getObjectFromRS sets flags only for columns
	 * present.
	 */
	public List<YFS_Item_Tag> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
	{
		return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
	}

    /**
     * Builder counterpart of the uncommitted string read, with the same -1 sentinel and restore in
     * finally.
     */
    public java.util.List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows ) {       
        int level = -1;
      try
      {
    	   level = getTransactionIsolationLevel(ctx);
          setIsolationLevelUncommited(ctx);
         return listWithWhere(ctx, pltBuilder, aMaxRows); 	  
      }
      finally
      {
    	  if( level != -1)
    		  resetIsolationLevel(ctx, level);
      }
    }


  
   /**
    * Copies up to aMaxRows rows into objectlist, one new entity per row. A limit of 0 or less
    * reads no row, because the limit is tested before rs.next advances the cursor.
    */
   public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows)
         throws java.sql.SQLException {
      int rnum = 0;
      rs.getMetaData();
      boolean keepGoing = true;
      List columnNames = null;

      // The row limit is tested before rs.next, so reaching the limit does not move the cursor
      // past the last row copied.
      while ((rnum < aMaxRows) && rs.next() && keepGoing) {
         // Column names are read from the metadata once, on the first row, and reused for every
         // later row of this result set.
         if (columnNames == null) {
            columnNames = getColumns(rs.getMetaData());
         }
         // A false return from add ends the loop after this row.
         keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
         rnum++;
      }
   }

   protected com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs , boolean forUpdate) throws SQLException {
      YFS_Item_Tag retVal = (YFS_Item_Tag) getObjectFromRS(ctx, rs);
      return retVal;
   }

   /**
    * Builds a fresh entity marked as existing, attaches the context's auditor when there is one,
    * then fills it from the current row using that row's own column list.
    */
   public com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
      YFS_Item_TagBase retVal = YFS_Item_Tag.newInstance(ctx) ;
      // Marked as not new so that a later updateRecursive on this entity issues an update rather
      // than an insert.
      retVal.setNewRecord(false);

      // The auditor is attached before the fields are filled; the fields are then written
      // directly, not through setters.
      if(ctx.getAuditor()!=null)
         retVal.addPropertyChangeListener(ctx.getAuditor());
         
      getObjectFromRS(ctx, rs, retVal);
      return (YFS_Item_Tag)retVal;
   }

   /**
    * Same as the two-argument form, but reuses a column list computed once by the caller, as
    * getListFromRS does for each result set.
    */
   public com.pelmevel.yfc.dblayer.YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
      YFS_Item_TagBase retVal = YFS_Item_Tag.newInstance(ctx) ;
      retVal.setNewRecord(false);

      if(ctx.getAuditor()!=null)
         retVal.addPropertyChangeListener(ctx.getAuditor());

      getObjectFromRS(ctx, rs, retVal, colNames);
      return (YFS_Item_Tag)retVal;
   }

   public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, com.pelmevel.yfc.dblayer.YFCEntity o) throws SQLException {
      // Reads the column list from this row's metadata on every call; getListFromRS avoids that by
      // computing it once per result set.
      List columnNames = getColumns(rs.getMetaData());
      getObjectFromRS(ctx, rs, o, columnNames);
   }

   /**
    * Matches each result column by name and copies it into the matching entity field, setting the
    * loaded flag at that field's index, from 0 for ITEM_TAG_KEY up to 16 for MODIFYPROGID. Columns
    * with other names are ignored, so a partial column set leaves the missing fields unloaded.
    */
   public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, com.pelmevel.yfc.dblayer.YFCEntity o, List colNames) throws SQLException {
      YFS_Item_TagBase retVal = (YFS_Item_TagBase)o;

            
      for (int i=1; i <= colNames.size(); i++) {
         String colName = (String)colNames.get(i-1);         
		// Comparing with == works because getColumns upper-cases and interns each name and string
		// literals are interned too; names that were not interned by getColumns would not match
		// these literals.
		if ("ITEM_TAG_KEY" == colName)
		{
            // Values are trimmed, so surrounding spaces are dropped; the single space that
            // setDefaults writes for a null string comes back as an empty string.
            retVal.item_Tag_Key = rs.getString(i).trim();
            retVal.loadedFlags.set(0);
		}
		else 
		if ("ITEM_KEY" == colName)
		{
            retVal.item_Key = rs.getString(i).trim();
            retVal.loadedFlags.set(1);
		}
		else 
		if ("LOT_NUMBER" == colName)
		{
            retVal.lot_Number = rs.getString(i).trim();
            retVal.loadedFlags.set(2);
		}
		else 
		if ("LOT_KEY_REFERENCE" == colName)
		{
            retVal.lot_Key_Reference = rs.getString(i).trim();
            retVal.loadedFlags.set(3);
		}
		else 
		if ("LOT_MANUFACTURE_DATE" == colName)
		{
            retVal.lot_Manufacture_Date = rs.getString(i).trim();
            retVal.loadedFlags.set(4);
		}
		else 
		if ("LOT_ATTRIBUTE1" == colName)
		{
            retVal.lot_Attribute1 = rs.getString(i).trim();
            retVal.loadedFlags.set(5);
		}
		else 
		if ("LOT_ATTRIBUTE2" == colName)
		{
            retVal.lot_Attribute2 = rs.getString(i).trim();
            retVal.loadedFlags.set(6);
		}
		else 
		if ("LOT_ATTRIBUTE3" == colName)
		{
            retVal.lot_Attribute3 = rs.getString(i).trim();
            retVal.loadedFlags.set(7);
		}
		else 
		if ("REVISION_NO" == colName)
		{
            retVal.revision_No = rs.getString(i).trim();
            retVal.loadedFlags.set(8);
		}
		else 
		if ("BATCH_NO" == colName)
		{
            retVal.batch_No = rs.getString(i).trim();
            retVal.loadedFlags.set(9);
		}
		else 
		if ("LOCKID" == colName)
		{
            // LOCKID is read as a long; it is the value later compared in the LOCKID = ? guard of
            // update and delete.
            retVal.lockid = rs.getLong(i);
            retVal.loadedFlags.set(10);
		}
		else 
		if ("CREATETS" == colName)
		{
            // Timestamps are wrapped as YTimestamp values; CREATETS and MODIFYTS set loaded flags
            // 11 and 12.
            retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
            retVal.loadedFlags.set(11);
		}
		else 
		if ("MODIFYTS" == colName)
		{
            retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
            retVal.loadedFlags.set(12);
		}
		else 
		if ("CREATEUSERID" == colName)
		{
            retVal.createuserid = rs.getString(i).trim();
            retVal.loadedFlags.set(13);
		}
		else 
		if ("MODIFYUSERID" == colName)
		{
            retVal.modifyuserid = rs.getString(i).trim();
            retVal.loadedFlags.set(14);
		}
		else 
		if ("CREATEPROGID" == colName)
		{
            retVal.createprogid = rs.getString(i).trim();
            retVal.loadedFlags.set(15);
		}
		else 
		if ("MODIFYPROGID" == colName)
		{
            retVal.modifyprogid = rs.getString(i).trim();
            retVal.loadedFlags.set(16);
		}

      }

   }
	 
      /**
       * Returns the result columns in their 1-based metadata order as a 0-based list, which
       * getObjectFromRS walks with index i-1.
       */
      public java.util.List getColumns(ResultSetMetaData rsmd) throws SQLException {
         List l = new ArrayList();
         int colCount = rsmd.getColumnCount();
         String colName = null;

         for (int i=1 ; i <= colCount; i++) {
            colName = rsmd.getColumnName(i);
            // Upper-casing lets lower-case driver names match the upper-case literals, and
            // interning lets those matches use ==. A null name stays null and matches no column.
            colName = (colName == null) ? null : colName.toUpperCase().intern();
            l.add(colName);   
          }

          return l;
      } 
	

   /**
    * Turns the element's attributes into an AND-joined WHERE fragment. Each adder call handles one
    * attribute and returns the notFirst flag that is passed to the next call, so the helpers
    * decide where the joining word goes; an Intersect child adds an OR group and
    * addAdvancedWhereClause may add more. Example: ItemKey plus an Intersect holding LotNumber and
    * BatchNo gives roughly ( item-key condition AND ( lot condition OR batch condition ) ).
    */
   public String getWhereClause(YFCElement element, String tableCode)  {
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;

                                                          notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Tag_Key", "ItemTagKey", element, "AND", "ITEM_TAG_KEY", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Number", "LotNumber", element, "AND", "LOT_NUMBER", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Key_Reference", "LotKeyReference", element, "AND", "LOT_KEY_REFERENCE", false, "null", false, notFirst, false, null, false);
                                                   // The XML attribute for LOT_MANUFACTURE_DATE is
                                                   // ManufacturingDate, unlike the other columns, whose
                                                   // attribute names follow the column names.
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Manufacture_Date", "ManufacturingDate", element, "AND", "LOT_MANUFACTURE_DATE", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Attribute1", "LotAttribute1", element, "AND", "LOT_ATTRIBUTE1", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Attribute2", "LotAttribute2", element, "AND", "LOT_ATTRIBUTE2", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Attribute3", "LotAttribute3", element, "AND", "LOT_ATTRIBUTE3", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Revision_No", "RevisionNo", element, "AND", "REVISION_NO", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Batch_No", "BatchNo", element, "AND", "BATCH_NO", false, "null", false, notFirst, false, null, false);
                                                   // LOCKID is the one non-date column passed with type
                                                   // long; the other non-date columns here are String.
                                                   notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false);
                                                   // The two timestamp columns go through
                                                   // addWhereClauseForDates; the false passed first
                                                   // here is true in getWhereClausePS, the builder
                                                   // form.
                                                   notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
                                                   notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false);


      //handle the Intersect element 
      YFCElement intersect = element.getChildElement("Intersect");
      // An Intersect child is turned into an OR group by getIntersectingClause and joined with AND
      // after the attribute conditions, or added alone when no attribute condition came first.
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
      
      // Runs after the Intersect group, so any advanced conditions land after it, inside the same
      // outer parentheses.
      addAdvancedWhereClause( sbuf, element, tableCode);

      //If some attributes were specified, then use the braces around the attribute clause
      if(sbuf.length() > 0) {
         // Parentheses are added only for a non-empty fragment, so an element that yields no
         // condition gives an empty string; the wrapping keeps the AND and OR terms grouped when a
         // caller appends further conditions.
         sbuf.insert(0, " ( ");   
         sbuf.append(" ) ");
      }
       return sbuf.toString();
   }

   /**
    * Uses the same per-column adders as getWhereClause but joins them with OR, so a row matches
    * when any supplied attribute matches; no nested Intersect or advanced clause is handled here.
    */
   public String getIntersectingClause(YFCElement element, String tableCode)  {
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;

                                                          notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Tag_Key", "ItemTagKey", element, "OR", "ITEM_TAG_KEY", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Number", "LotNumber", element, "OR", "LOT_NUMBER", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Key_Reference", "LotKeyReference", element, "OR", "LOT_KEY_REFERENCE", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Manufacture_Date", "ManufacturingDate", element, "OR", "LOT_MANUFACTURE_DATE", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Attribute1", "LotAttribute1", element, "OR", "LOT_ATTRIBUTE1", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Attribute2", "LotAttribute2", element, "OR", "LOT_ATTRIBUTE2", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Lot_Attribute3", "LotAttribute3", element, "OR", "LOT_ATTRIBUTE3", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Revision_No", "RevisionNo", element, "OR", "REVISION_NO", false, "null", false, notFirst, false, null, false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Batch_No", "BatchNo", element, "OR", "BATCH_NO", false, "null", false, notFirst, false, null, false);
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
	 * Adds no per-column conditions; only an Intersect child contributes. Since notFirst is still
	 * false when that child is checked, its clause is appended without a leading AND.
	 */
	public String getExtendedWhereClause(YFCElement element, String tableCode)  {
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;

	  
      //handle the Intersect element 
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
      
	

      //If some attributes were specified, then use the braces around the attribute clause
      if(sbuf.length() > 0) {
         sbuf.insert(0, " ( ");   
         sbuf.append(" ) ");
      }
       return sbuf.toString();
   }

   /**
    * Appends no conditions, so the buffer stays empty, the parenthesis step is skipped and the
    * result is an empty string.
    */
   public String getExtendedIntersectingClause(YFCElement element, String tableCode)  {
      StringBuffer sbuf = new StringBuffer();
      boolean notFirst = false;

      
      if(sbuf.length() > 0) {
         sbuf.insert(0, " ( ");   
         sbuf.append(" ) ");
      }
       return sbuf.toString();
   }


   /**
    * Builder counterpart of getWhereClause: the same columns, attribute names and AND joins, but
    * the conditions go into a PLTQueryBuilder, which carries the values that updateWithWhere and
    * deleteWithWhere later bind with setObjectsIntoPS.
    */
   public PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode)  {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
      boolean notFirst = false;

                                                          // The last argument is true for the ten columns from
                                                          // ITEM_TAG_KEY to BATCH_NO and false for LOCKID and
                                                          // the four user and program columns; the text form
                                                          // has no such argument.
                                                          notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Tag_Key", "ItemTagKey", element, "AND", "ITEM_TAG_KEY", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Number", "LotNumber", element, "AND", "LOT_NUMBER", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Key_Reference", "LotKeyReference", element, "AND", "LOT_KEY_REFERENCE", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Manufacture_Date", "ManufacturingDate", element, "AND", "LOT_MANUFACTURE_DATE", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Attribute1", "LotAttribute1", element, "AND", "LOT_ATTRIBUTE1", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Attribute2", "LotAttribute2", element, "AND", "LOT_ATTRIBUTE2", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Attribute3", "LotAttribute3", element, "AND", "LOT_ATTRIBUTE3", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Revision_No", "RevisionNo", element, "AND", "REVISION_NO", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Batch_No", "BatchNo", element, "AND", "BATCH_NO", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst, false, null, false,false);
                                                   // Timestamp conditions pass true as the first
                                                   // argument here, where getWhereClause passes false.
                                                   notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
                                                   notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst, false, null, false,false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst, false, null, false,false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst, false, null, false,false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst, false, null, false,false);


      //handle the Intersect element 
      YFCElement intersect = element.getChildElement("Intersect");
      if(intersect != null) {
         PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode); 
         // The Intersect group is joined only when it exists and holds at least one condition, so
         // an Intersect child with no usable attributes adds nothing.
         if(!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
            if(notFirst) {
               pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
            } else {
               pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
               notFirst = true;
            }

         }
      }
      
      // Advanced conditions go into the inner builder before it is wrapped, so they end up inside
      // the parentheses.
      addAdvancedWhereClause( pltQueryBuilder, element, tableCode);

      //If some attributes were specified, then use the braces around the attribute clause
      PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
      // A new outer builder is returned so the parentheses enclose everything added above; with no
      // conditions the returned builder has nothing appended.
      if(pltQueryBuilder.hasQueryAdded()) {
         queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();  
      }
       return queryBuilder;
   }

   /**
    * OR-joined builder counterpart of getIntersectingClause, wrapped in its own parentheses when
    * it holds any condition.
    */
   public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode)  {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
      boolean notFirst = false;

                                                          notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Tag_Key", "ItemTagKey", element, "OR", "ITEM_TAG_KEY", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key", "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Number", "LotNumber", element, "OR", "LOT_NUMBER", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Key_Reference", "LotKeyReference", element, "OR", "LOT_KEY_REFERENCE", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Manufacture_Date", "ManufacturingDate", element, "OR", "LOT_MANUFACTURE_DATE", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Attribute1", "LotAttribute1", element, "OR", "LOT_ATTRIBUTE1", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Attribute2", "LotAttribute2", element, "OR", "LOT_ATTRIBUTE2", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Lot_Attribute3", "LotAttribute3", element, "OR", "LOT_ATTRIBUTE3", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Revision_No", "RevisionNo", element, "OR", "REVISION_NO", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Batch_No", "BatchNo", element, "OR", "BATCH_NO", false, "null", false, notFirst, false, null, false, true);
                                                   notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid", "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst, false, null, false,false);
                                                   notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
                                                   notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid", "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst, false, null, false,false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid", "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst, false, null, false,false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid", "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst, false, null, false,false);
                                                   notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid", "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst, false, null, false,false);


      
      PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
      if(pltQueryBuilder.hasQueryAdded()) {
         queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();    
      }
       return queryBuilder;
   }

	

	/**
	 * Builder counterpart of getExtendedWhereClause; unlike the other builder forms it returns the
	 * inner builder without adding parentheses.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode)  {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
      boolean notFirst = false;

	  
      //handle the Intersect element 
      YFCElement intersect = element.getChildElement("Intersect");
      if(intersect != null) {
         PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode); 
         if(!isVoid( sIntersectWith) && sIntersectWith.hasQueryAdded()) {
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

   /**
    * Returns a new builder with nothing appended to it.
    */
   public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode)  {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);
      boolean notFirst = false;

      
      
       return pltQueryBuilder;
   }

   /**
    * Builds the query-tree node for this table, taking its conditions from the builder form or the
    * text form of the WHERE clause depending on useQryBldr; the one-argument getWhereClausePS and
    * getWhereClause called here are inherited from the base home.
    */
   protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
      YFCQueryBuilder.EntityNode retVal = null;
      if(useQryBldr) {
         PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
         pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
         // The node's table text is the name, two spaces, then the code; both are YFS_ITEM_TAG
         // here, giving "YFS_ITEM_TAG  YFS_ITEM_TAG".
         retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
      } else {
         StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
         retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString(), null);
      }
      retVal.setContext(ctx);
      retVal.setTableName(getTableName());
      return retVal;
   }

   /**
    * The Item child's conditions are built by YFS_ItemDBHome from the child element with the same
    * useQryBldr choice, and that node is attached under this table's node.
    */
   public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
      YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);

      //join the Item table when an Item child element is given
      YFCElement itemElement = element.getChildElement("Item");
      if(itemElement != null) {
         YFCQueryBuilder.EntityNode itemNode = YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, itemElement, useQryBldr);
         // The relationship text, the parent column and the child XML attribute all name the same
         // key: this table's ITEM_KEY maps to the item's ItemKey attribute.
         itemNode.setRelationShip("YFS_ITEM_TAG.ITEM_KEY=YFS_ITEM.ITEM_KEY");
         itemNode.setParentColumns("ITEM_KEY");
         itemNode.setChildXMLAttrs("ItemKey");
         itemNode.setDBHome(YFS_ItemDBHome.getInstance());
         retVal.addChild(itemNode);
      }
      return retVal;
   }
		

   
	/**
	 * The public selectWithPK family maps onto the private five-argument form: plain reads pass
	 * false and false, ForUpd passes true and false, and ForUpdWait passes true and true; the
	 * column-set variants only add the column set.
	 */
	public YFS_Item_Tag selectWithPK(YFCDBContext ctx, String item_Tag_Key) throws com.pelmevel.yfc.dblayer.YFCDBException {      
      return selectWithPK(ctx, item_Tag_Key, false, false, null);   
   }  

   public YFS_Item_Tag selectWithPKForUpd(YFCDBContext ctx, String item_Tag_Key) throws com.pelmevel.yfc.dblayer.YFCDBException {      
         return selectWithPK(ctx, item_Tag_Key, true, false, null);   
   } 

   public YFS_Item_Tag selectWithPKForUpdWait(YFCDBContext ctx, String item_Tag_Key) throws com.pelmevel.yfc.dblayer.YFCDBException {      
         return selectWithPK(ctx, item_Tag_Key, true, true, null);   
   } 

    public YFS_Item_Tag selectWithPK(YFCDBContext ctx, String item_Tag_Key , Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {      
      return selectWithPK(ctx, item_Tag_Key, false, false, columns);   
   }  

   public YFS_Item_Tag selectWithPKForUpd(YFCDBContext ctx, String item_Tag_Key , Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {      
         return selectWithPK(ctx, item_Tag_Key, true, false, columns);   
   } 

   public YFS_Item_Tag selectWithPKForUpdWait(YFCDBContext ctx, String item_Tag_Key , Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {      
         return selectWithPK(ctx, item_Tag_Key, true, true, columns);   
   } 
    
   /**
    * Builds " WHERE (YFS_ITEM_TAG.ITEM_TAG_KEY = ?)" with the key as the single bound value, so
    * the key text is not spliced into the SQL.
    */
   private YFS_Item_Tag selectWithPK(YFCDBContext ctx, String item_Tag_Key, boolean forUpd, boolean wait, Set columns) throws com.pelmevel.yfc.dblayer.YFCDBException {      
   
		 StringBuffer sbuf = new StringBuffer();
		 Object[] arr = new Object[1];
		 
		 sbuf.append(" WHERE (");
		 sbuf.append(getTableCode()).append(".ITEM_TAG_KEY = ?");
		 // The bound value is typed with attribute name ItemTagKey and type String, and the key
		 // passes through the inherited key-attribute helper before binding.
		 arr[0] = new YFCAttrType("ItemTagKey",fixKeyAttribute(item_Tag_Key),"String");
		 sbuf.append(")");

		 String whereClause = sbuf.toString();
		 return (YFS_Item_Tag)selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
                          
   }  
   
     
   /**
    * Selects the record by ItemTagKey, or by ItemKey when no ItemTagKey is given.
    * The SelectMethod attribute (NONE, NO_WAIT or WAIT) decides whether the row is locked.
    *
    * @param ctx
    * @param element
    * @return the record, or null if neither key attribute is given
    */
   public YFS_Item_Tag selectWithKey(YFCDBContext ctx, YFCElement element )  {
      // ItemKey is not this table's primary key, yet the lookup by it is built the same way, with
      // the key as one bound String value.
      String whereClause = null;
      Object[] arr = null;
      if(!isVoid(element.getAttribute("ItemTagKey"))) { 
        whereClause = " WHERE (" + getTableCode() + ".ITEM_TAG_KEY = ?)";
        int count = 1;
        arr = new Object[count];
        count = 0;
        arr[count++] = new YFCAttrType("ItemTagKey", fixKeyAttribute(element.getAttribute("ItemTagKey"))
      , "String");
      } else if(!isVoid(element.getAttribute("ItemKey"))) { 
        whereClause = " WHERE (" + getTableCode() + ".ITEM_KEY = ?)";
        int count = 1;
        arr = new Object[count];
        count = 0;
        arr[count++] = new YFCAttrType("ItemKey", fixKeyAttribute(element.getAttribute("ItemKey"))
      , "String");
      } 

      // Neither key attribute was given, so null is returned without querying.
      if(whereClause == null) {
        return null;
      }

      // Example: SelectMethod="NO_WAIT" calls the select with forUpd true and wait false; a
      // missing SelectMethod is treated like NONE.
      String selectMethod = element.getAttribute("SelectMethod");
      if(selectMethod == null ||  "NONE".equals(selectMethod)) {
		return (YFS_Item_Tag) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
      } else if( "NO_WAIT".equals(selectMethod)) {
		return (YFS_Item_Tag) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
      } else if( "WAIT".equals(selectMethod)) {
		return (YFS_Item_Tag) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
      } else {
		// Any other value, including a different letter case such as "wait", throws YCP0450,
		// because the comparisons use equals.
		throw new YFCException("YCP0450");
      }
      
   }
   



   /**
    * Generic entry point; an entity that is not a YFS_Item_TagBase fails the cast with
    * ClassCastException.
    */
   public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
      this.insert(ctx, (YFS_Item_TagBase)aDBObject);
   }
   

      
    /**
     * Assigns a key if needed, makes sure the entity has a context, runs the hang-off step, then
     * asks the entity to insert itself without generating a key again.
     */
    public void insert(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
      // Runs first so that the key is in place before the entity inserts itself.
      processKeyForInsert(ctx, aDBObject);
       if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
       updateHangoffRecursive(ctx, aDBObject);
       // This is the entity's own insertNoKeyGen, not the same-named method of this class; what it
       // runs is defined on the entity class.
       aDBObject.insertNoKeyGen();
    }

	
      /**
       * Generates a key from getKey only when ItemTagKey is void, and only in that case stamps
       * createts and modifyts with the database date. An entity arriving with its own key keeps
       * its timestamps, and any that are null are filled later by setDefaults.
       */
      private void processKeyForInsert(YFCDBContext ctx, YFS_Item_TagBase aDBObject) {
         if(isVoid(aDBObject.getItem_Tag_Key())) {
            aDBObject.setItem_Tag_Key(getKey(ctx, getTableName()));
            aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
         }
      }

	
      /**
       * Called from preInsert after the housekeeping fields are set, so only fields still null are
       * filled; the fields are assigned directly rather than through setters.
       */
      protected void setDefaults (YFCDBContext ctx, YFS_Item_TagBase obj) {          
          //String fields default to " ", timestamps to the current DB date
        
         
          if(obj.item_Tag_Key == null) {
            
            obj.item_Tag_Key = " ";
          }

          if(obj.item_Key == null) {
            
            obj.item_Key = " ";
          }

          if(obj.lot_Number == null) {
            
            obj.lot_Number = " ";
          }

          if(obj.lot_Key_Reference == null) {
            
            obj.lot_Key_Reference = " ";
          }

          if(obj.lot_Manufacture_Date == null) {
            
            obj.lot_Manufacture_Date = " ";
          }

          if(obj.lot_Attribute1 == null) {
            
            obj.lot_Attribute1 = " ";
          }

          if(obj.lot_Attribute2 == null) {
            
            obj.lot_Attribute2 = " ";
          }

          if(obj.lot_Attribute3 == null) {
            
            obj.lot_Attribute3 = " ";
          }

          if(obj.revision_No == null) {
            
            obj.revision_No = " ";
          }

          if(obj.batch_No == null) {
            
            obj.batch_No = " ";
          }

          //number field check here
          if(obj.lockid == 0 ) {
            obj.lockid = 0;
          }

          //date check
          if(obj.createts == null) {
            obj.createts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime());
          }

          //date check
          if(obj.modifyts == null) {
            obj.modifyts =  YTimestamp.newTimestamp(ctx.getDBDate().getTime());
          }

          if(obj.createuserid == null) {
            
            obj.createuserid = " ";
          }

          if(obj.modifyuserid == null) {
            
            obj.modifyuserid = " ";
          }

          if(obj.createprogid == null) {
            
            obj.createprogid = " ";
          }

          if(obj.modifyprogid == null) {
            
            obj.modifyprogid = " ";
          }




      }

	     

	 /**
	  * Inserts the row with its current key. Order: suppressHistory check (YCP0440), preInsert
	  * fills housekeeping and defaults, before-insert extensions see the filled entity, the
	  * statement must add one row, resetFlagsPostInsert and postInsert run, and after-insert
	  * extensions fire only on success.
	  */
	 public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
         if(suppressHistory(ctx, "insert")) {
            throw new com.pelmevel.yfc.util.YFCException("YCP0440");
         }
         // Runs before the extension point, so extensions see the housekeeping values and defaults
         // that will be written.
         preInsert(ctx, aDBObject);

        // DISABLE_EXTENSIONS turns off both the before and the after extension calls.
        if(!DISABLE_EXTENSIONS) {
        YFCExtensionPointRegistry registry = YFCExtensionPointRegistry.getInstance();
		registry.invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
        }

         
         String insertStmt = getInsertPreparedStatementString();
         startTimer("YFS_Item_TagDBHome.insert");
         
         // Log text is prepared before execution; if it is null when an SQLException arrives, it
         // is built again with true for the error report.
         String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
         
         PreparedStatement pstmt = null;
         try {
            pstmt = prepareCall(ctx, insertStmt);
            setValuesOnInsertPreparedStatement(pstmt, aDBObject);
            // A count other than one, for example zero rows, is reported as YFC0011 with the
            // statement text attached.
            int recsUpdated = pstmt.executeUpdate();
            if(recsUpdated != 1) {
             com.pelmevel.yfc.util.YFCException yex = new com.pelmevel.yfc.util.YFCException("YFC0011");
             yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
             throw yex;
            }
                         
            // resetFlagsPostInsert and postInsert run only after the count check has passed, so a
            // failed insert does not reach them.
            resetFlagsPostInsert(aDBObject);
			postInsert(ctx, aDBObject);

         } catch(java.sql.SQLException ex) {
            // SQL errors are wrapped with the table code and the context's database type, and
            // carry the logged statement.
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            if(sqlLog == null) sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true); 
            dbex.setSqlStatement(sqlLog);
            throw dbex;
         } finally {
            // Timing ends and the statement is closed on every exit, including the YFC0011 path.
            endTimer("YFS_Item_TagDBHome.insert", insertStmt);
            closeStatement(pstmt);
         }

        if(!DISABLE_EXTENSIONS) {
        YFCExtensionPointRegistry registry = YFCExtensionPointRegistry.getInstance();
		registry.invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
        }

    }

	
   /**
    * Builds a readable INSERT with the values inlined, in the same column order as
    * getInsertPreparedStatementString, for logging and error reports.
    */
   protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
     YFS_Item_TagBase aDBObject = (YFS_Item_TagBase)entity;
     StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ")
                          .append(getTableName()).append("(ITEM_TAG_KEY,ITEM_KEY,LOT_NUMBER,LOT_KEY_REFERENCE,LOT_MANUFACTURE_DATE,LOT_ATTRIBUTE1,LOT_ATTRIBUTE2,LOT_ATTRIBUTE3,REVISION_NO,BATCH_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
     istmt.append(" ( ");
     istmt.append("'").append(fixDBStringForPS(aDBObject.item_Tag_Key)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.lot_Number)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.lot_Key_Reference)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.lot_Manufacture_Date)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.lot_Attribute1)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.lot_Attribute2)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.lot_Attribute3)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.revision_No)).append("'");
     istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.batch_No)).append("'");
     // LOCKID is the one value written without quotes.
     istmt.append(",").append(aDBObject.lockid);
     // A void timestamp is logged as the text of YTimestamp's null timestamp, matching what
     // setValuesOnInsertPreparedStatement binds for it.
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
     * Seventeen columns and seventeen placeholders; adding a column means changing this list, the
     * log text above and the binding order in setValuesOnInsertPreparedStatement together.
     */
    protected String getInsertPreparedStatementString() {
         String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName() +  "(ITEM_TAG_KEY,ITEM_KEY,LOT_NUMBER,LOT_KEY_REFERENCE,LOT_MANUFACTURE_DATE,LOT_ATTRIBUTE1,LOT_ATTRIBUTE2,LOT_ATTRIBUTE3,REVISION_NO,BATCH_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         return  insertStmt;
    }  
    /**
     * Prepares the same insert text for callers that bind the values themselves through
     * setValuesOnInsertPreparedStatement.
     */
    protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
        String insertStmt =  getInsertPreparedStatementString();
        return prepareCall(ctx, insertStmt);
    } 

   /**
    * A caller-supplied user or program id survives only when its change flag (13 to 16) is set and
    * its value is not void. Example: with flag 14 set and modifyuserid "X", "X" is kept; with flag
    * 13 clear, createuserid becomes ctx.getUserID() whatever it held.
    */
   private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YFS_Item_TagBase aDBObject){
      if(!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.modifyuserid))                  aDBObject.setModifyuserid(ctx.getUserID());
      if(!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.createuserid))                  aDBObject.setCreateuserid(ctx.getUserID());
      if(!aDBObject.flags.get(16) || YFCCommon.isVoid(aDBObject.modifyprogid))                  aDBObject.setModifyprogid(ctx.getProgID());
      if(!aDBObject.flags.get(15) || YFCCommon.isVoid(aDBObject.createprogid))                  aDBObject.setCreateprogid(ctx.getProgID());
      // Each new row starts with lockid 0, whatever the entity held before.
      aDBObject.setLockid(0L);
   } 
    /**
     * Housekeeping comes before the defaults, so setDefaults fills only what is still null
     * afterwards; setStringDefaults repeats the string part and setNumberDefaults changes nothing.
     */
    private void preInsert(YFCDBContext ctx , YFS_Item_TagBase aDBObject){
         setDBHouseKeepingFieldsForInsert(ctx,aDBObject);
        setDefaults(ctx, aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }  

	
    /**
     * Applies the same key assignment and preInsert steps as a single insert; the suppressHistory
     * check and extension points of insertNoKeyGen are not part of this method.
     */
    protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
        YFS_Item_TagBase aDBObject = (YFS_Item_TagBase)entity;
        processKeyForInsert(ctx, aDBObject);
        preInsert(ctx,aDBObject);
    }      

    /**
     * Binds all seventeen values in column order, counting parameters from 1 with ++paramCount;
     * the order must match getInsertPreparedStatementString.
     */
    protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException {
        YFS_Item_TagBase aDBObject = (YFS_Item_TagBase)entity;
int paramCount=0;
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.item_Tag_Key, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.item_Key, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.lot_Number, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.lot_Key_Reference, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.lot_Manufacture_Date, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.lot_Attribute1, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.lot_Attribute2, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.lot_Attribute3, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.revision_No, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.batch_No, false));  
       pstmt.setLong(++paramCount, aDBObject.lockid);  
       // A void timestamp is bound as YTimestamp's null timestamp instead of SQL NULL.
       if(YFCCommon.isVoid(aDBObject.createts)){    
		  pstmt.setTimestamp(++paramCount, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime())); 
       }else{
		  pstmt.setTimestamp(++paramCount, new java.sql.Timestamp(aDBObject.createts.getTime())); 
       }
       if(YFCCommon.isVoid(aDBObject.modifyts)){    
		  pstmt.setTimestamp(++paramCount, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime())); 
       }else{
		  pstmt.setTimestamp(++paramCount, new java.sql.Timestamp(aDBObject.modifyts.getTime())); 
       }
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.createuserid, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.modifyuserid, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.createprogid, false));  
       pstmt.setString(++paramCount, fixDBStringForPS(aDBObject.modifyprogid, false));  
        
    } 


    /**
     * Sets the date fields(created and modified timestamp) of an object
     * @param ctx the {@link YFCDBContext} object
     * @param obj the db object
     */
    protected void setDBDates(YFCDBContext ctx,YFS_Item_TagBase obj){
        // Unlike setDefaults, this fills the timestamps through the setters.
        if(obj.createts == null) {
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
          }

          if(obj.modifyts == null) {
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
          }
    }

    /**
     * Sets the default string values of string members
     * @param obj the db object
     */
    protected void setStringDefaults(YFS_Item_TagBase obj){        
          // Same null-to-space rule as the string part of setDefaults; preInsert calls both, so
          // this second pass finds none of these fields still null.
          if(obj.item_Tag_Key == null) {
            
            obj.item_Tag_Key = " ";
          }

          if(obj.item_Key == null) {
            
            obj.item_Key = " ";
          }

          if(obj.lot_Number == null) {
            
            obj.lot_Number = " ";
          }

          if(obj.lot_Key_Reference == null) {
            
            obj.lot_Key_Reference = " ";
          }

          if(obj.lot_Manufacture_Date == null) {
            
            obj.lot_Manufacture_Date = " ";
          }

          if(obj.lot_Attribute1 == null) {
            
            obj.lot_Attribute1 = " ";
          }

          if(obj.lot_Attribute2 == null) {
            
            obj.lot_Attribute2 = " ";
          }

          if(obj.lot_Attribute3 == null) {
            
            obj.lot_Attribute3 = " ";
          }

          if(obj.revision_No == null) {
            
            obj.revision_No = " ";
          }

          if(obj.batch_No == null) {
            
            obj.batch_No = " ";
          }


          if(obj.createuserid == null) {
            
            obj.createuserid = " ";
          }

          if(obj.modifyuserid == null) {
            
            obj.modifyuserid = " ";
          }

          if(obj.createprogid == null) {
            
            obj.createprogid = " ";
          }

          if(obj.modifyprogid == null) {
            
            obj.modifyprogid = " ";
          }

    }

    /**
     * No numeric defaults are applied here; lockid is set by setDBHouseKeepingFieldsForInsert.
     */
    protected void setNumberDefaults(YFS_Item_TagBase obj){
    }      
     
	
   /**
    * Saves the linked item first, copies its key into item_Key, then inserts this row if it is new
    * or updates it otherwise. The method returns at once while either in-progress flag is set, so
    * re-entering it for the same entity does nothing.
    */
   public void updateRecursive(YFCDBContext ctx, YFS_Item_TagBase obj) throws com.pelmevel.yfc.dblayer.YFCDBException {
      if(obj.updateInProgress) return;
      if(obj.updateHangoffInProgress) return;
      try {
         obj.updateInProgress = true;

	   // The item is saved before this row so that item_Key holds the item's key when this row is
	   // written.
	   if(obj.item != null) 
      {
         obj.item.updateRecursive();
	     obj.setItem_Key(obj.item.getItem_Key());
		 }
 
   
      // Entities read through getObjectFromRS are marked not new, so they take the update path.
      if(obj.isNewRecord()) {
         obj.setDBContext(ctx);
         obj.insert();
      }  else {
        if(obj.getDBContext() == null) obj.setDBContext(ctx);
      
        obj.update();
      }
      
      } finally {
         // Cleared in finally so a failed insert or update does not leave the entity blocked for
         // later saves.
         obj.updateInProgress = false;
      }
   }
   /**
    * Passes a null new lockid, so update computes the next lockid from the entity's current one.
    */
   final void basicUpdate(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
       this.update(ctx, aDBObject, null);
   }

   /**
    * This method should be used when any user tries to update this object without specifying the lockid.<br>
    * @param ctx the {@link YFCDBContext} object
    * @param aDBObject the db object to be updated
    * @throws YFCDBException exception while updating the object
    */
   public void updateNoCheck(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
      /*
         A lockid of -1 leaves the lockid out of the where clause of the update.
      */
      if(aDBObject != null && aDBObject.hasChanged()) {
	 		// Skipped for a null or unchanged entity; otherwise the row is written whatever lockid
	 		// is now stored for it.
	 		aDBObject.setLockid(-1L);
			this.update(ctx, aDBObject, null);
		}
   }
   /**
    * This method should be used when the user knows that the object is modified and hence
    * the object is synchornized with database with a lock id. This method should be used by 
    * all frameworks which takes care of the concurrency and keeps track of the lockid.<br>
    * @param ctx the {@link YFCDBContext} object
    * @param aDBObject the db object to be updated
    * @throws YFCDBException exception while updating the object
    */
	public void updateWithLockid(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException 
	{
		if (aDBObject != null && aDBObject.hasChanged()) 
	{
		
		// the old lockid goes into the where clause, the current one is written as the new lockid
		Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
		// Example: an entity read with lockid 5 whose lockid the caller then sets to 6 gives old 5
		// and new 6, so the update runs WHERE LOCKID = 5 and sets LOCKID to 6. When getOldValue
		// returns null, -1 is used and the guard is dropped.
		Long newLockid = aDBObject.getLockid();
		if (oldLockid == null) {
			aDBObject.setLockid(-1L);
		} else {
			aDBObject.setLockid(oldLockid);
		}
		update(ctx, aDBObject, newLockid);
	}
	}

   public void update(YFCDBContext ctx, YFCEntity aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
      this.update(ctx, (YFS_Item_TagBase)aDBObject);
   }

   /**
    * Use updateWithLockid method instead of this method
    */
   public void update(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {       
       // Fills the context only if the entity has none, then goes through basicUpdate.
       if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
       basicUpdate(ctx, aDBObject);
       			}
   /**
    * Updates the changed columns of the record. The lockid is checked unless it is -1.
    * @param ctx the {@link YFCDBContext} object
    * @param aDBObject the db object to be updated
    * @param newLockid lockid to write, or null to use the next lockid
    * @throws YFCDBException exception while updating the object
    */
   final void update(YFCDBContext ctx, YFS_Item_TagBase aDBObject, Long newLockid) throws com.pelmevel.yfc.dblayer.YFCDBException {
      // When suppressHistory reports true for update, YCP0441 is thrown before any other work.
      if(suppressHistory(ctx, "update")) {
            throw new com.pelmevel.yfc.util.YFCException("YCP0441");
      }

       // The hang-off step runs even when nothing has changed.
       updateHangoffRecursive(ctx, aDBObject);
       // An unchanged entity produces no statement and no extension calls.
       if(aDBObject != null && aDBObject.hasChanged()) {
          // The modify fields are stamped before the SET clause is built, so they are written
          // along with the changed columns when their flags are set.
          aDBObject.setModifyprogid(ctx.getProgID());
	 	  aDBObject.setModifyuserid(ctx.getUserID());
          aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));


         // Data-security and before-update extensions see the entity with its modify fields
         // already stamped.
         if(!DISABLE_EXTENSIONS) {
            this.invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);

          YFCExtensionPointRegistry registry = YFCExtensionPointRegistry.getInstance();
		  registry.invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
         }
         // Read after the before-update extensions, so the guard follows whatever lockid the
         // entity holds at this point.
         boolean lockidCheck = aDBObject.getLockid() != -1L;

         StringBuffer updclause = new StringBuffer();
         StringBuffer updclauseLog = new StringBuffer();
         
         // Fills two parallel buffers: updclause with placeholders and updclauseLog with inline
         // values. Each fragment starts with a comma, which deleteCharAt(0) then removes.
         getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);

        updclause.deleteCharAt(0);
        updclause.insert(0, "update " +getSQLComment()+" "+ getTableName() + "  set ");
        updclause.append(" WHERE ");
        updclauseLog.deleteCharAt(0);
        updclauseLog.insert(0, "update "+ getSQLComment() +" "+ getTableName() + "  set ");
        updclauseLog.append(" WHERE ");
        // With the guard, the statement matches only when the stored lockid equals the entity's,
        // so a row changed since it was read updates zero rows.
        if(lockidCheck){
           updclause.append(" LOCKID = ? ");
           updclause.append(" AND ");
           updclauseLog.append(" LOCKID = ? ");
           updclauseLog.append(" AND ");
        }

         // Example with flags 2, 12, 14 and 16 set and the guard on: set LOT_NUMBER = ? ,LOCKID =
         // ? ,MODIFYTS = ? ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND
         // ITEM_TAG_KEY= ?, seven parameters bound in that order below.
         updclause.append("ITEM_TAG_KEY= ? ");
		 updclauseLog.append("ITEM_TAG_KEY= ? ");

		String updateLog  = updclauseLog.toString();
        startTimer("YFS_Item_TagDBHome.update");
        sqlLog(updateLog);

        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, updclause.toString());
            // Parameters are bound in the order getPreparedStatementForUpdate wrote the
            // placeholders: flags 1 to 9, the new LOCKID, MODIFYTS, MODIFYUSERID, MODIFYPROGID,
            // then the WHERE values. Each condition here must repeat the one used there or every
            // later index shifts.
            int paramIndex = 1;
			 if (aDBObject.flags.get(1) && aDBObject.item_Key!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Key, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(2) && aDBObject.lot_Number!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.lot_Number, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(3) && aDBObject.lot_Key_Reference!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.lot_Key_Reference, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(4) && aDBObject.lot_Manufacture_Date!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.lot_Manufacture_Date, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(5) && aDBObject.lot_Attribute1!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.lot_Attribute1, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(6) && aDBObject.lot_Attribute2!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.lot_Attribute2, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(7) && aDBObject.lot_Attribute3!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.lot_Attribute3, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(8) && aDBObject.revision_No!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.revision_No, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(9) && aDBObject.batch_No!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.batch_No, false));
               paramIndex++;
			 }

			// Computed the same way as the value shown in the log text, so the log and the bound
			// value agree.
			long lock = (newLockid == null ) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
			pstmt.setLong(paramIndex, lock);

	    paramIndex++;
	    // fireLockIdChange is called with the new value before execution, while the lockid field
	    // itself is set only after the row count check.
	    aDBObject.fireLockIdChange(lock);

			 // A non-null but void timestamp is bound as the null timestamp; a null modifyts has
			 // no placeholder and binds nothing, matching the SET clause.
			 if (aDBObject.flags.get(12)) { 
        if(YFCCommon.isVoid(aDBObject.modifyts)) 			    {
           if(aDBObject.modifyts != null) {
  				     pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(YTimestamp.getNullTimestamp().getTime()));
                paramIndex++;
  			    }
          
				 } else {
						pstmt.setTimestamp(paramIndex, new java.sql.Timestamp(aDBObject.modifyts.getTime()));
						paramIndex++;

			 }
           }

			 if (aDBObject.flags.get(14) && aDBObject.modifyuserid!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
               paramIndex++;
			 }

			 if (aDBObject.flags.get(16) && aDBObject.modifyprogid!=null) 			 {
               pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
               paramIndex++;
			 }

			// The guard binds the entity's lockid field as it stands, which updateWithLockid has
			// set to the old value.
			if(lockidCheck){
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}

            
			// The key is the last parameter in every case.
			setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.item_Tag_Key, false, true);

            int recsUpdated = pstmt.executeUpdate();

            // Zero rows, as from a lockid mismatch or an absent key, is reported as YFC0009, and
            // so is a count above one.
            if(recsUpdated != 1) {
                  com.pelmevel.yfc.util.YFCException yex = new com.pelmevel.yfc.util.YFCException("YFC0009");
                  yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
                  throw yex;
            }
             
            // After success the change flags are cleared and the entity takes the new lockid, so a
            // following update guards on the value now stored.
            aDBObject.setFlags(false);
            aDBObject.lockid = lock;
         } catch(java.sql.SQLException ex) {
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(updateLog);
            throw dbex;
        } finally {
            endTimer("YFS_Item_TagDBHome.update", updateLog);
            closeStatement(pstmt);
        }

        // Reached only when the update succeeded; a thrown exception skips it.
        if(!DISABLE_EXTENSIONS) {
           YFCExtensionPointRegistry registry = YFCExtensionPointRegistry.getInstance();
		   registry.invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
        }
       }
    }
	
	
	
   /**
    * Defaults forceLockid to false, so matched rows get LOCKID + 1.
    */
   public int updateWithWhere(YFCDBContext ctx, YFS_Item_TagBase aDBObject,  PLTQueryBuilder pltQryBuilder) throws com.pelmevel.yfc.dblayer.YFCDBException {
      return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
   }

    /**
     * Updates every row matched by the builder with the entity's changed columns and returns how
     * many rows changed, with no per-row lockid guard and no check on the count. SET values are
     * written as quoted literals in the text, while only the builder's WHERE values are bound.
     */
    public int updateWithWhere(YFCDBContext ctx, YFS_Item_TagBase aDBObject,  PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws com.pelmevel.yfc.dblayer.YFCDBException {
      if(suppressHistory(ctx, "updateWithWhere")) {
            throw new com.pelmevel.yfc.util.YFCException("YCP0441");
      }
       // Later steps use the clone, so the data-security extensions receive that object rather
       // than the caller's reference.
       if(pltQryBuilder != null) {
           pltQryBuilder = pltQryBuilder.clone();
       }
      
       updateHangoffRecursive(ctx, aDBObject);
       // Returns 0 without touching the database when the entity is null or unchanged.
       if(aDBObject != null && aDBObject.hasChanged()) {
          aDBObject.setModifyprogid(ctx.getProgID());
	 	  aDBObject.setModifyuserid(ctx.getUserID());
          aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

         if(!DISABLE_EXTENSIONS) {
            this.invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
         }
         boolean lockidCheck = aDBObject.getLockid() != -1L;

         StringBuffer updclause = new StringBuffer();
         List clobList = null;
         List blobList = null;

		int euRetVal = 0;
         // A column is written only when its flag is set and its value is not null; the same
         // pattern repeats for flags 2 to 9, 14 and 16.
         if ( (aDBObject.flags.get(1) && aDBObject.item_Key != null) ){
         updclause.append(",ITEM_KEY = ");
         updclause.append('\'');
         if(aDBObject.item_Key.length() != 0) {
          updclause.append(fixDBString(aDBObject.item_Key, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         // Example: a changed lot_Number of "" writes LOT_NUMBER = ' ', because an empty value is
         // replaced by one space between the quotes.
         if ( (aDBObject.flags.get(2) && aDBObject.lot_Number != null) ){
         updclause.append(",LOT_NUMBER = ");
         updclause.append('\'');
         if(aDBObject.lot_Number.length() != 0) {
          updclause.append(fixDBString(aDBObject.lot_Number, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         if ( (aDBObject.flags.get(3) && aDBObject.lot_Key_Reference != null) ){
         updclause.append(",LOT_KEY_REFERENCE = ");
         updclause.append('\'');
         if(aDBObject.lot_Key_Reference.length() != 0) {
          updclause.append(fixDBString(aDBObject.lot_Key_Reference, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         if ( (aDBObject.flags.get(4) && aDBObject.lot_Manufacture_Date != null) ){
         updclause.append(",LOT_MANUFACTURE_DATE = ");
         updclause.append('\'');
         if(aDBObject.lot_Manufacture_Date.length() != 0) {
          updclause.append(fixDBString(aDBObject.lot_Manufacture_Date, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         if ( (aDBObject.flags.get(5) && aDBObject.lot_Attribute1 != null) ){
         updclause.append(",LOT_ATTRIBUTE1 = ");
         updclause.append('\'');
         if(aDBObject.lot_Attribute1.length() != 0) {
          updclause.append(fixDBString(aDBObject.lot_Attribute1, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         if ( (aDBObject.flags.get(6) && aDBObject.lot_Attribute2 != null) ){
         updclause.append(",LOT_ATTRIBUTE2 = ");
         updclause.append('\'');
         if(aDBObject.lot_Attribute2.length() != 0) {
          updclause.append(fixDBString(aDBObject.lot_Attribute2, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         if ( (aDBObject.flags.get(7) && aDBObject.lot_Attribute3 != null) ){
         updclause.append(",LOT_ATTRIBUTE3 = ");
         updclause.append('\'');
         if(aDBObject.lot_Attribute3.length() != 0) {
          updclause.append(fixDBString(aDBObject.lot_Attribute3, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         if ( (aDBObject.flags.get(8) && aDBObject.revision_No != null) ){
         updclause.append(",REVISION_NO = ");
         updclause.append('\'');
         if(aDBObject.revision_No.length() != 0) {
          updclause.append(fixDBString(aDBObject.revision_No, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         if ( (aDBObject.flags.get(9) && aDBObject.batch_No != null) ){
         updclause.append(",BATCH_NO = ");
         updclause.append('\'');
         if(aDBObject.batch_No.length() != 0) {
          updclause.append(fixDBString(aDBObject.batch_No, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         // With forceLockid, LOCKID is set to the entity's own value only when flag 10 is set and
         // is otherwise left out; without it each matched row has its LOCKID raised by one in the
         // database.
         if(forceLockid) {
            if(aDBObject.flags.get(10)) {
               updclause.append(",LOCKID = ").append(aDBObject.lockid);
            }
         } else {
            updclause.append(",LOCKID = LOCKID + 1");
         }

         // Unlike the string columns, no quotes are added here; formatTimestamp supplies the whole
         // literal.
         if ( (aDBObject.flags.get(12) && aDBObject.modifyts != null) ){
         updclause.append(",MODIFYTS = ");
         updclause.append(formatTimestamp(aDBObject.modifyts));
        }

         if ( (aDBObject.flags.get(14) && aDBObject.modifyuserid != null) ){
         updclause.append(",MODIFYUSERID = ");
         updclause.append('\'');
         if(aDBObject.modifyuserid.length() != 0) {
          updclause.append(fixDBString(aDBObject.modifyuserid, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }

         if ( (aDBObject.flags.get(16) && aDBObject.modifyprogid != null) ){
         updclause.append(",MODIFYPROGID = ");
         updclause.append('\'');
         if(aDBObject.modifyprogid.length() != 0) {
          updclause.append(fixDBString(aDBObject.modifyprogid, false));
         }else{
          updclause.append(' ');
         }
         updclause.append('\'');
         }


        // Removes the leading comma of the first SET fragment.
        updclause.deleteCharAt(0);
        updclause.insert(0, "update " +getSQLComment()+" "+ getTableName() + "  set ");        
        
		// When the builder is void no WHERE text is added, so the statement reaches every row of
		// the table.
		if(!YFCCommon.isVoid(pltQryBuilder)) {
           updclause.append(whereText(pltQryBuilder.getWhereClause()));
        }

        startTimer("YFS_Item_TagDBHome.update");
        sqlLog(updclause);

        PreparedStatement pstmt = null;
        try {
            pstmt = prepareCall(ctx, updclause.toString());

			if(!YFCCommon.isVoid(pltQryBuilder)) {
                // Only the builder's column values are bound; the SET values are already in the
                // text.
                super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
            }


            // The count from the database is returned as is; zero rows is not an error here.
            euRetVal = pstmt.executeUpdate();            
            aDBObject.setFlags(false);

        } catch(java.sql.SQLException ex) {
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(updclause.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Item_TagDBHome.update", updclause.toString());
            closeStatement(pstmt);
        }
        return euRetVal;
       } else {
          return 0;
       }
    }
	
	
	

	/**
	 * Drops the lockid guard by setting lockid to -1 and calls the three-argument delete directly,
	 * so the data-security call in basicDelete does not run.
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
		aDBObject.setLockid(-1L);
		this.delete(ctx, aDBObject, true);
   }

   public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
      this.delete(ctx, (YFS_Item_TagBase)aDBObject);
   }

     
   /**
    * Fills a missing context and then goes through basicDelete, which runs the data-security
    * extension before deleting.
    */
   public void delete(YFCDBContext ctx, YFS_Item_TagBase aDBObject)  {
      if(aDBObject.getDBContext() == null) aDBObject.setDBContext(ctx);
       basicDelete(ctx, aDBObject);
   }
   

    /**
     * This internal method is used to delete the records in the db table
     * @param ctx the {@link YFCDBContext} object
     * @param aDBObject the db object to be deleted
     * @param bDeleteHangoff true - if the records in the hangoff table should also get purged
     */
   public void delete(YFCDBContext ctx, YFS_Item_TagBase aDBObject, boolean bDeleteHangoff){ 
      // Deletes one row by key. Order: build the statement head, check suppressHistory (YCP0442),
      // run before-delete extensions, add the optional LOCKID guard and the key, require exactly
      // one deleted row, then run after-delete extensions.
      StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
      if(suppressHistory(ctx, "delete")) {
            throw new com.pelmevel.yfc.util.YFCException("YCP0442");
      }
      if(!DISABLE_EXTENSIONS) {
      YFCExtensionPointRegistry registry = YFCExtensionPointRegistry.getInstance();
		registry.invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
      }

       //a lockid of -1 skips the lockid check
       boolean lockidCheck = aDBObject.getLockid() != -1L;

		// The guard is decided after the before-delete extensions, so an extension that changes
		// the entity's lockid affects it.
		int parameterIndex = 1;
        if(lockidCheck) {
            deleteStmt.append(" LOCKID = ? ");
            deleteStmt.append(" AND ");
        } //lockidCheck  

		          // Example with the guard: DELETE ... FROM YFS_ITEM_TAG WHERE  LOCKID = ?  AND
		          // ITEM_TAG_KEY= ?, binding the lockid and then the key.
		          deleteStmt.append("ITEM_TAG_KEY= ? ");


      PreparedStatement stmt = null;
      try {
         	startTimer("YFS_Item_TagDBHome.delete");
			sqlLog(deleteStmt);

			stmt = prepareCall(ctx, deleteStmt.toString());

            // Reset to 1 so the binding follows the same guard decision as the text built above.
            parameterIndex = 1;
            if(lockidCheck) {
                stmt.setLong(parameterIndex++, aDBObject.getLockid());
            } //lockidCheck
	
			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.item_Tag_Key, false, true);

			// Zero rows, as when the row is gone or its lockid has changed, is reported as
			// YFC0010.
			if (stmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0010");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
				throw yex;
			}
        } catch(java.sql.SQLException ex) {
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Item_TagDBHome.delete",deleteStmt.toString());
            closeStatement(stmt);
        }
        // Skipped when the delete threw.
        if(!DISABLE_EXTENSIONS) {
        YFCExtensionPointRegistry registry = YFCExtensionPointRegistry.getInstance();
		registry.invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
        }
    }

      
      /**
       * Deletes every row matched by the builder and returns the count; there is no lockid guard,
       * no row-count check and no before or after delete extension point, only the data-security
       * call.
       */
      public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
       if(pltQryBuilder != null) {
           pltQryBuilder = pltQryBuilder.clone();
       }

       if(!DISABLE_EXTENSIONS) {
          this.invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
       }

       // Built before the suppressHistory check, which still throws YCP0442 before any statement
       // is prepared.
       StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
       deleteStmt.append(" ");
       // When the builder is void no WHERE text is added and the DELETE reaches every row of the
       // table.
       if(!YFCCommon.isVoid(pltQryBuilder)) {
           deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
        }

      if(suppressHistory(ctx, "deleteWithWhere")) {
            throw new com.pelmevel.yfc.util.YFCException("YCP0442");
      }
      PreparedStatement pstmt = null;
      int euRetVal = 0;
      try {
         startTimer("YFS_Item_TagDBHome.delete");
         sqlLog(deleteStmt);
         pstmt = prepareCall(ctx, deleteStmt.toString());
         if(!YFCCommon.isVoid(pltQryBuilder)) {
            super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
          }
          euRetVal = pstmt.executeUpdate();
         } catch(java.sql.SQLException ex) {
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(deleteStmt.toString());
            throw dbex;
        } finally {
            endTimer("YFS_Item_TagDBHome.delete", deleteStmt.toString());
            closeStatement(pstmt);
        }
        return euRetVal;
    }

      


    
   /**
    * Runs the data-security extension, then deletes with the lockid guard decided by the entity's
    * lockid.
    */
   final void basicDelete(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException { 
       if(!DISABLE_EXTENSIONS) {
          this.invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
        }
        delete(ctx, aDBObject, true);
   }
	

   /**
    * This method is used to do a hard delete of the record.
    * @param ctx
    * @param aDBObject
    */
   public void purge(YFCDBContext ctx, YFS_Item_TagBase aDBObject) {
       // Calls the three-argument delete directly, so the data-security call in basicDelete does
       // not run; the before and after delete extension points still do.
       delete(ctx, aDBObject, false);
   }

   /**
    * Fills a missing context and asks the entity to delete itself; any failure is rethrown
    * unchanged.
    */
   public void deleteRecursive(YFCDBContext ctx , YFS_Item_TagBase obj)throws com.pelmevel.yfc.dblayer.YFCDBException  {
      try {    
        if(obj.getDBContext() == null) obj.setDBContext(ctx);
        obj.delete();
     
        } catch (Throwable e) {
              throw e;
        }
   }


   public void resetCache(YFCDBContext ctx) { }
        

    /**
     * Writes the SET fragments for update into two buffers that must stay in step with the binding
     * code in update: flags 1 to 9 when set and non-null, then LOCKID, then flags 12, 14 and 16.
     * CREATETS, CREATEUSERID and CREATEPROGID are never updated through this path.
     */
    private void getPreparedStatementForUpdate(YFS_Item_TagBase aDBObject, Long newLockid , StringBuffer updclause, StringBuffer updclauseLog){
        
         // The placeholder buffer is what gets prepared; the log buffer goes to sqlLog and error
         // reports, showing an empty value as ' '.
         if ((aDBObject.flags.get(1) && aDBObject.item_Key != null)){
            updclause.append(",ITEM_KEY = ? ");
            updclauseLog.append(",ITEM_KEY = ");
            updclauseLog.append('\'');
            if(aDBObject.item_Key.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.item_Key, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(2) && aDBObject.lot_Number != null)){
            updclause.append(",LOT_NUMBER = ? ");
            updclauseLog.append(",LOT_NUMBER = ");
            updclauseLog.append('\'');
            if(aDBObject.lot_Number.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.lot_Number, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(3) && aDBObject.lot_Key_Reference != null)){
            updclause.append(",LOT_KEY_REFERENCE = ? ");
            updclauseLog.append(",LOT_KEY_REFERENCE = ");
            updclauseLog.append('\'');
            if(aDBObject.lot_Key_Reference.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.lot_Key_Reference, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(4) && aDBObject.lot_Manufacture_Date != null)){
            updclause.append(",LOT_MANUFACTURE_DATE = ? ");
            updclauseLog.append(",LOT_MANUFACTURE_DATE = ");
            updclauseLog.append('\'');
            if(aDBObject.lot_Manufacture_Date.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.lot_Manufacture_Date, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(5) && aDBObject.lot_Attribute1 != null)){
            updclause.append(",LOT_ATTRIBUTE1 = ? ");
            updclauseLog.append(",LOT_ATTRIBUTE1 = ");
            updclauseLog.append('\'');
            if(aDBObject.lot_Attribute1.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.lot_Attribute1, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(6) && aDBObject.lot_Attribute2 != null)){
            updclause.append(",LOT_ATTRIBUTE2 = ? ");
            updclauseLog.append(",LOT_ATTRIBUTE2 = ");
            updclauseLog.append('\'');
            if(aDBObject.lot_Attribute2.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.lot_Attribute2, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(7) && aDBObject.lot_Attribute3 != null)){
            updclause.append(",LOT_ATTRIBUTE3 = ? ");
            updclauseLog.append(",LOT_ATTRIBUTE3 = ");
            updclauseLog.append('\'');
            if(aDBObject.lot_Attribute3.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.lot_Attribute3, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(8) && aDBObject.revision_No != null)){
            updclause.append(",REVISION_NO = ? ");
            updclauseLog.append(",REVISION_NO = ");
            updclauseLog.append('\'');
            if(aDBObject.revision_No.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.revision_No, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(9) && aDBObject.batch_No != null)){
            updclause.append(",BATCH_NO = ? ");
            updclauseLog.append(",BATCH_NO = ");
            updclauseLog.append('\'');
            if(aDBObject.batch_No.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.batch_No, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

   	 
            // LOCKID is in every SET list built here, so each successful update changes the stored
            // lockid.
            updclause.append(",LOCKID = ? ");
		// Same rule as update: the caller's new lockid if one is given, else getNextLockId of the
		// current one.
		long lockTmp = (newLockid == null ) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
	    updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

         // MODIFYTS is logged through formatTimestamp without added quotes.
         if ((aDBObject.flags.get(12) && aDBObject.modifyts != null)){
            updclause.append(",MODIFYTS = ? ");
            updclauseLog.append(",MODIFYTS = ");
            updclauseLog.append(formatTimestamp(aDBObject.modifyts));
         }
         if ((aDBObject.flags.get(14) && aDBObject.modifyuserid != null)){
            updclause.append(",MODIFYUSERID = ? ");
            updclauseLog.append(",MODIFYUSERID = ");
            updclauseLog.append('\'');
            if(aDBObject.modifyuserid.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

         if ((aDBObject.flags.get(16) && aDBObject.modifyprogid != null)){
            updclause.append(",MODIFYPROGID = ? ");
            updclauseLog.append(",MODIFYPROGID = ");
            updclauseLog.append('\'');
            if(aDBObject.modifyprogid.length() != 0) {
               updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
            }else{
               updclauseLog.append(' ');
            }
            updclauseLog.append('\'');
         }

    
   }

    /**
     * This method does all the update of hangoff table recursively 
     * @param ctx the {@link YFCDBContext} object
     * @param obj the db object to be updated
     * @throws YFCDBException exception during the update
     */
   protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Item_TagBase obj) throws com.pelmevel.yfc.dblayer.YFCDBException {
      // A null entity, or one already inside this method, returns at once.
      if(obj == null) return;
      if(obj.updateHangoffInProgress) return;
      try {         
         // The flag is set and cleared in finally with no work between them, so for this table the
         // call does not touch the database.
         obj.updateHangoffInProgress = true;
         
      } finally {
         obj.updateHangoffInProgress = false;
      }
   } 

	/**
	 * Queues an update of this entity on a batched statement kept in the context. A partition
	 * named addToBatch is pushed with the fact TableName=YFS_ITEM_TAG while queuing and popped in
	 * finally, so the pool resolver's partition is removed even when queuing throws.
	 */
	public void addToBatch(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
		String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
		try {
			ctx.getPoolResolver().addFact("TableName", getTableCode());
			internal_addToBatch(ctx, aDBObject);
		} finally {
			ctx.getPoolResolver().popPartition(partitionId);
		}
	}    
	/**
	 * Finds or creates a prepared statement for this entity's set of changed columns, binds the
	 * values, adds them to the batch, and executes the batch once getBatchSize entries have
	 * gathered. Rows below that count stay queued in the statement stored in the context's batch
	 * map.
	 */
	private void internal_addToBatch(YFCDBContext ctx, YFS_Item_TagBase aDBObject) throws com.pelmevel.yfc.dblayer.YFCDBException {
		
        int counter = getBatchSize(ctx);
		int count = 0;
		// The modify fields are stamped first so their values are bound below, provided their
		// flags are set.
		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		// The SQL text depends on which flags are set, so entities with different changed columns
		// get different statements and separate batches.
		String updstmt = getPreparedStatement(ctx, aDBObject);
        PreparedStatement pstmt = null;
		Map batchUpdatemap = ctx.getMapForBatchUpdate();
		// Two map levels: table name to a map keyed by SQL text, whose values are helpers holding
		// the statement and its pending count.
		Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
		
		if(YFCCommon.isVoid(entityMap)){
			entityMap = new HashMap();
		}
		// An existing helper supplies both the statement and the number of rows already queued on
		// it.
		BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
		
		if(!YFCCommon.isVoid(helper)){
			count = helper.getCount();
			pstmt = (PreparedStatement)helper.getPreparedStatement();
		}else{
			helper = new BatchHelper();
		}
		// A newly prepared statement starts with a zero count; preparation failures are wrapped
		// like other SQL errors.
		if(YFCCommon.isVoid(pstmt)){
			try {
				count = 0;
				pstmt = prepareCall(ctx, updstmt);
				
			} catch (SQLException ex) {
				com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}
		try {
           
			List clobList = null;
			List blobList = null;
			int flagCount = 0;
			 
         // Binding follows getPreparedStatement's order, and flagCount is incremented just before
         // each bind so it equals that placeholder's index. An empty string is bound as a single
         // space.
         if ( (aDBObject.flags.get(1) && aDBObject.item_Key != null) ){
               
               
               flagCount++;
               if(aDBObject.item_Key.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(2) && aDBObject.lot_Number != null) ){
               
               
               flagCount++;
               if(aDBObject.lot_Number.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.lot_Number, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(3) && aDBObject.lot_Key_Reference != null) ){
               
               
               flagCount++;
               if(aDBObject.lot_Key_Reference.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.lot_Key_Reference, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(4) && aDBObject.lot_Manufacture_Date != null) ){
               
               
               flagCount++;
               if(aDBObject.lot_Manufacture_Date.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.lot_Manufacture_Date, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(5) && aDBObject.lot_Attribute1 != null) ){
               
               
               flagCount++;
               if(aDBObject.lot_Attribute1.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.lot_Attribute1, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(6) && aDBObject.lot_Attribute2 != null) ){
               
               
               flagCount++;
               if(aDBObject.lot_Attribute2.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.lot_Attribute2, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(7) && aDBObject.lot_Attribute3 != null) ){
               
               
               flagCount++;
               if(aDBObject.lot_Attribute3.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.lot_Attribute3, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(8) && aDBObject.revision_No != null) ){
               
               
               flagCount++;
               if(aDBObject.revision_No.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.revision_No, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(9) && aDBObject.batch_No != null) ){
               
               
               flagCount++;
               if(aDBObject.batch_No.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.batch_No, false, true);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

         // The next lockid is bound as decimal text through setString, into the LOCKID = ?
         // placeholder that getPreparedStatement writes in every case.
         long lock = getNextLockId(aDBObject.lockid);
		 flagCount++;		 
		 // getPreparedStatement adds "CREATETS = ?", "CREATEUSERID = ?" and "CREATEPROGID = ?"
		 // when their flags are set, and their values are bound below in the same order.
		 pstmt.setString(flagCount, Long.toString(lock));
		// fireLockIdChange is called with the new value, while the entity's lockid field keeps the
		// old value that is bound in the WHERE clause below.
		aDBObject.fireLockIdChange(lock);

           // CREATETS is bound here when flag 11 is set and createts is not null, matching the
           // CREATETS placeholder condition in getPreparedStatement.
           if ( (aDBObject.flags.get(11) && aDBObject.createts != null) ){
               flagCount++;
               pstmt.setTimestamp(flagCount, aDBObject.createts);
          }
           if ( (aDBObject.flags.get(12) && aDBObject.modifyts != null) ){
               flagCount++;
               pstmt.setTimestamp(flagCount, aDBObject.modifyts);
          }

           if ( (aDBObject.flags.get(13) && aDBObject.createuserid != null) ){
               
               
               flagCount++;
               if(aDBObject.createuserid.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false, false);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }
           if ( (aDBObject.flags.get(14) && aDBObject.modifyuserid != null) ){
               
               
               flagCount++;
               if(aDBObject.modifyuserid.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false, false);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

           if ( (aDBObject.flags.get(15) && aDBObject.createprogid != null) ){
               
               
               flagCount++;
               if(aDBObject.createprogid.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false, false);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }
           if ( (aDBObject.flags.get(16) && aDBObject.modifyprogid != null) ){
               
               
               flagCount++;
               if(aDBObject.modifyprogid.length() != 0) {
                 
                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false, false);
               }else{
                  pstmt.setString(flagCount, " ");
               }    
          }

				
                // The WHERE values come last: the primary key first, then the lockid, matching
                // "ITEM_TAG_KEY= ? AND LOCKID= ?".
                flagCount++;
				setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey() , false, true);

			// The lockid is bound as decimal text; there is no -1 case here, so the batch update
			// guards on the lockid the entity holds in every case.
			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));

			// Queued rows are sent when the count reaches getBatchSize. Example: with a size of 3,
			// the third call executes the three queued rows and sets the count back to 0.
			pstmt.addBatch();
			// If getBatchSize returns 0 or less, ++count never equals it, so this method leaves
			// the rows queued without executing them.
			if(counter == ++count){
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}
			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			// The maps are written back because entityMap or helper may have been created during
			// this call.
			entityMap.put(updstmt,helper);
			batchUpdatemap.put(aDBObject.getTableName(),entityMap);
           
        } catch(java.sql.SQLException ex) {
            com.pelmevel.yfc.dblayer.YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
            dbex.setSqlStatement(pstmt.toString());
            throw dbex;
        } 
    }
	/**
	 * Builds the batch UPDATE text from the set flags: flags 1 to 9, LOCKID, then 11 to 16
	 * including the create fields, so unlike update this path can change CREATETS, CREATEUSERID
	 * and CREATEPROGID.
	 */
	private String getPreparedStatement(YFCDBContext ctx, YFS_Item_TagBase aDBObject){
		PreparedStatement pstmt = null;
		StringBuffer stmt = new StringBuffer();
		
		
         if ( (aDBObject.flags.get(1) && aDBObject.item_Key != null) ){
               stmt.append(",ITEM_KEY = ? ");
            }

           if ( (aDBObject.flags.get(2) && aDBObject.lot_Number != null) ){
               stmt.append(",LOT_NUMBER = ? ");
            }

           if ( (aDBObject.flags.get(3) && aDBObject.lot_Key_Reference != null) ){
               stmt.append(",LOT_KEY_REFERENCE = ? ");
            }

           if ( (aDBObject.flags.get(4) && aDBObject.lot_Manufacture_Date != null) ){
               stmt.append(",LOT_MANUFACTURE_DATE = ? ");
            }

           if ( (aDBObject.flags.get(5) && aDBObject.lot_Attribute1 != null) ){
               stmt.append(",LOT_ATTRIBUTE1 = ? ");
            }

           if ( (aDBObject.flags.get(6) && aDBObject.lot_Attribute2 != null) ){
               stmt.append(",LOT_ATTRIBUTE2 = ? ");
            }

           if ( (aDBObject.flags.get(7) && aDBObject.lot_Attribute3 != null) ){
               stmt.append(",LOT_ATTRIBUTE3 = ? ");
            }

           if ( (aDBObject.flags.get(8) && aDBObject.revision_No != null) ){
               stmt.append(",REVISION_NO = ? ");
            }

           if ( (aDBObject.flags.get(9) && aDBObject.batch_No != null) ){
               stmt.append(",BATCH_NO = ? ");
            }

              stmt.append(",LOCKID = ? ");
           if ( (aDBObject.flags.get(11) && aDBObject.createts != null) ){
               stmt.append(",CREATETS = ? ");
          }

           if ( (aDBObject.flags.get(12) && aDBObject.modifyts != null) ){
               stmt.append(",MODIFYTS = ? ");
          }

           if ( (aDBObject.flags.get(13) && aDBObject.createuserid != null) ){
               stmt.append(",CREATEUSERID = ? ");
            }

           if ( (aDBObject.flags.get(14) && aDBObject.modifyuserid != null) ){
               stmt.append(",MODIFYUSERID = ? ");
            }

           if ( (aDBObject.flags.get(15) && aDBObject.createprogid != null) ){
               stmt.append(",CREATEPROGID = ? ");
            }

           if ( (aDBObject.flags.get(16) && aDBObject.modifyprogid != null) ){
               stmt.append(",MODIFYPROGID = ? ");
            }

		// Removes the leading comma; since LOCKID is appended unconditionally, there is at least
		// one fragment to remove it from.
		stmt.deleteCharAt(0);
        stmt.insert(0, "update " +getSQLComment()+" "+ getTableName() + "  set ");
        stmt.append(" WHERE ");
		
	// Unlike update, the key comes before the lockid and the lockid guard is unconditional, which
	// is why internal_addToBatch binds the key and then the lockid.
	stmt.append("ITEM_TAG_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}    
}
