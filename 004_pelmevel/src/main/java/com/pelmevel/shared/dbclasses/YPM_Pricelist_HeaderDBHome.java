/*
 * Reads, writes and filters rows of the YPM_PRICELIST_HDR table for the price list header entity
 * through one shared singleton instance. Reads map each result-set column to an entity field by
 * the attribute's flag index and mark that field as loaded. Filters turn the attributes of an XML
 * element into a parameterised WHERE clause: conditions are joined by AND, and the conditions of
 * an optional Intersect child are joined by OR. Writes fill in the key, housekeeping fields and
 * defaults before the INSERT, and UPDATE or DELETE by primary key, checking LOCKID unless it is
 * -1. updateRecursive and deleteRecursive carry the same save or delete through the inherited
 * header and the assignment child lists.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.yfc.date.YTimestamp;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Data-access home for the YPM_PRICELIST_HDR table. It maps result-set rows onto YPM_Pricelist_Header entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YPM_Pricelist_HeaderDBHome extends YFCEntityDBHome<YPM_Pricelist_Header, YPM_Pricelist_HeaderBase>{

	  /**
	   * Shared singleton. It is declared before the static block below, so getInstance() is
	   * already non-null when that block registers it.
	   */
	  protected static  YPM_Pricelist_HeaderDBHome _instance = new YPM_Pricelist_HeaderDBHome();
      /**
       * Replaces only the value that getInstance returns. The table-code registration below was
       * made with the first instance at class initialisation and is not redone here.
       */
      public  static void setInstance(YPM_Pricelist_HeaderDBHome val) {
           _instance=val;
   	    }
	  public static YPM_Pricelist_HeaderDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers the singleton under the table code once, when the class is first
		   // initialised.
		   setBaseDBHomeInstance("YPM_PRICELIST_HDR",getInstance());
       }
	   /**
	    * These are the attribute names excluded by listWithWhereWithoutHKFields.
	    */
	   private static final  Set<String> dbHouseKeepingColumns = new HashSet<String>();

	   static {
		// These are entity attribute names, not SQL column names (the column for Modifyuserid is
		// MODIFYUSERID), so the set is meant to be compared with attribute names.
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}

    /**
     * The only table type reported for this table.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Registry keys for the before and after hooks of insert, update and delete. The before hook
     * runs ahead of the SQL; the after hook runs only once the statement has succeeded, because
     * any failure throws first.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YPM_Pricelist_HeaderDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YPM_Pricelist_HeaderDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YPM_Pricelist_HeaderDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YPM_Pricelist_HeaderDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YPM_Pricelist_HeaderDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YPM_Pricelist_HeaderDBHome.AFTER_DB_DELETE";
    /**
     * Null means that no default ORDER BY is supplied for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * The attribute metadata comes from a serialized classpath resource stored beside this class.
	 * If that resource is missing, construction, and so class initialisation, cannot complete
	 * normally.
	 */
	protected YPM_Pricelist_HeaderDBHome(){
		  loadAttributes(YPM_Pricelist_HeaderDBHome.class.getResourceAsStream("YPM_Pricelist_HeaderAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YPM_PRICELIST_HDR";
   }

  public String getTableName() {
	  return "YPM_PRICELIST_HDR";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Returns a new one-element array on each call, so a caller that changes it does not affect
      * other callers.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="PricelistHeaderKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Pricelist_Header";
		}

      /**
       * Each result row and each new record starts from an instance made by this factory.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YPM_Pricelist_Header.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "PricelistHeader";
		 }

            public String getListXMLName( ) {
                return "PricelistHeaderList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

   /**
    * Executes the query with where clause and excludes the columns
    * specified in the exclude column set.
    */
  public List<YPM_Pricelist_Header> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {
        // Works out the remaining column set once and passes it to listWithWhere, which limits the
        // result to aMaxRows rows.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }

    /**
     * Executes the query with where clause and exclude the columns which are meant for db housekeeping
     */
     public List<YPM_Pricelist_Header> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
    	// Uses the housekeeping set above, so the user, program and timestamp audit columns are
    	// not selected.
    	return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
     }

    /**
     * Appends up to aMaxRows mapped entities to objectlist. The column names are read once and
     * then reused for every row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row count is tested before rs.next(), so the cursor never moves past the
              // limit. With aMaxRows 2: rnum 0 reads row one, rnum 1 reads row two, rnum 2 stops.
              // With aMaxRows 0 or less, no row is read.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // All rows of a result set share the same metadata, so it is read only for the first
			  // row.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form; each column is mapped the same way either way.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YPM_Pricelist_Header)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // The entity is marked as not new, so a later save through updateRecursive issues an
		  // UPDATE rather than an INSERT.
		  YPM_Pricelist_HeaderBase retVal = (YPM_Pricelist_HeaderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is attached as a property-change listener so that
          // later changes to this entity reach it.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YPM_Pricelist_Header)retVal;
    }

    /**
     * Same as the two-argument form, but takes a column list already built, so getListFromRS
     * avoids reading the metadata again for each row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YPM_Pricelist_HeaderBase retVal = (YPM_Pricelist_HeaderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YPM_Pricelist_Header)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Builds the column list from this result set's metadata on each call; use the colNames
		   // overload when mapping many rows.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each column into the entity field chosen by its attribute's flag index. Columns with
     * no matching attribute, or with an index outside 0–18, are skipped and leave no loaded flag.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YPM_Pricelist_HeaderBase retVal=(YPM_Pricelist_HeaderBase)o;
		for (int i=1;i<=colNames.size();i++){
			// The result set uses 1-based column positions and colNames is 0-based, hence i-1.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag indexes here are the same bit positions that insert and update test in
			// flags, for example 16 is modifyuserid and 18 is modifyprogid.
			switch (attr.getFlagIndex()) {
				// Strings are trimmed, so a single-space default written by setDefaults reads back
				// as "".
				case 0: retVal.pricelist_Header_Key = trim(rs.getString(i)); break;
				case 1: retVal.currency = trim(rs.getString(i)); break;
				case 2: retVal.organization_Code = trim(rs.getString(i)); break;
				case 3: retVal.pricelist_Name = trim(rs.getString(i)); break;
				// getDouble returns 0.0 for SQL NULL. wasNull is checked so that NULL comes back
				// as a null Double and is not confused with a stored 0.
				case 4: retVal.absolute_Adjustment_Override  = rs.getDouble(i); if (rs.wasNull()) retVal.absolute_Adjustment_Override = null; break;
				case 5: retVal.percent_Adjustment_Override  = rs.getDouble(i); if (rs.wasNull()) retVal.percent_Adjustment_Override = null; break;
				case 6: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 7: retVal.pricing_Status = trim(rs.getString(i)); break;
				case 8: retVal.start_Date_Active = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 9: retVal.end_Date_Active = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 10: retVal.inherit_From_Pricelist_Header_Key = trim(rs.getString(i)); break;
				case 11: retVal.marked_For_List_Price = trim(rs.getString(i)); break;
				// lockid is a primitive, so a NULL LOCKID column reads as 0.
				case 12: retVal.lockid  = rs.getLong(i); break;
				case 13: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 14: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 15: retVal.createuserid = trim(rs.getString(i)); break;
				case 16: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 17: retVal.createprogid = trim(rs.getString(i)); break;
				case 18: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Marks that this field was read from the row, which tells apart a field not selected
			// from one selected as null.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per result-set column, in column order.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased and interned so that lookups do not depend on the case the
			// driver reports. A null name is kept as null so positions still line up with column
			// indexes.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Builds the parameterised form first, then renders it as readable SQL text.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	public String getIntersectingClause(YFCElement element, String tableCode) {
		return getIntersectingClausePS(element,tableCode).getReadableWhereClause(true);
	  }

	/**
	 * The table has no extended columns, so this always returns "".
	 */
	public String getExtendedWhereClause(YFCElement element,String tableCode) {
		return "";
      }

	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Returns an empty builder when the element adds no condition. Otherwise the whole filter is
     * wrapped in one pair of parentheses so it combines safely with other clauses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst is true once at least one attribute condition has been added; it decides
		// whether a joining AND is needed before the Intersect part.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child that produces no conditions is ignored, so it cannot leave a
			// dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// With no attribute conditions, the Intersect group is added without a leading
				// AND. For example, Currency plus an Intersect of two attributes gives the shape (
				// currency-cond AND ( a OR b ) ).
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions are added after the Intersect group, inside the same parenthesised
		// builder.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * The same attribute conditions, joined by OR instead of AND, wrapped in parentheses only when
	 * at least one was added.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	/**
	 * Each helper call is given whether a condition has already been written and returns the
	 * updated flag, so andOr is placed only between conditions and never before the first one.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The XML attribute name comes before the column name; the table code passed in is used to
		// qualify the column.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricelist_Header_Key","PricelistHeaderKey",element,andOr,"PRICELIST_HDR_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Currency","Currency",element,andOr,"CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricelist_Name","PricelistName",element,andOr,"PRICELIST_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Absolute_Adjustment_Override","AbsoluteAdjustmentOverride",element,andOr,"ABSOLUTE_ADJUSTMENT_OVERRIDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Percent_Adjustment_Override","PercentAdjustmentOverride",element,andOr,"PERCENT_ADJUSTMENT_OVERRIDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Status","PricingStatus",element,andOr,"PRICING_STATUS",false,"null",false,notFirst,false,null,false,false);
		// The date columns go through the date-specific helper rather than the non-date one.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StartDateActive",element,andOr,"START_DATE_ACTIVE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EndDateActive",element,andOr,"END_DATE_ACTIVE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inherit_From_Pricelist_Header_Key","InheritFromPricelistHeaderKey",element,andOr,"INHERIT_FROM_PRICELIST_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Marked_For_List_Price","MarkedForListPrice",element,andOr,"MARKED_FOR_LIST_PRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		return new PLTQueryBuilder(this,false);
      }

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * useQryBldr chooses a node carrying a parameterised builder or one carrying the readable
	   * where string. Both are labelled with the table name and table code separated by two
	   * spaces.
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
         * This table contributes only its own main-table node, with nothing else added.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts and delegates, so a caller holding an entity of another type gets a
	 * ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YPM_Pricelist_HeaderBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YPM_Pricelist_HeaderBase aDBObject) throws  YFCDBException {
		// Key generation comes first so that the entity already has its key when insertNoKeyGen
		// runs.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Acts only when the key is void. It then sets the new key and stamps createts and modifyts
	 * with the database time. A record given a key by the caller keeps its own timestamps here;
	 * setDBDates fills them later only if they are still null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YPM_Pricelist_HeaderBase aDBObject) {
		if (isVoid(aDBObject.getPricelist_Header_Key())) {
			aDBObject.setPricelist_Header_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Turns each null string column into a single space. The two adjustment doubles, the active
	 * dates, marked_For_List_Price and lockid are left as they are.
	 */
	protected void setDefaults(YFCDBContext ctx, YPM_Pricelist_HeaderBase obj) {
		if (obj.pricelist_Header_Key==null) obj.pricelist_Header_Key=" ";
		if (obj.currency==null) obj.currency=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.pricelist_Name==null) obj.pricelist_Name=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.pricing_Status==null) obj.pricing_Status=" ";
		if (obj.inherit_From_Pricelist_Header_Key==null) obj.inherit_From_Pricelist_Header_Key=" ";
		// Both timestamps use the database time from the context, not the JVM clock.
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	/**
	 * Order matters. The housekeeping fields and defaults are filled in before the before-insert
	 * hook, so the hooks see the final row. The after-insert hook runs only when exactly one row
	 * was inserted.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YPM_Pricelist_HeaderBase aDBObject) throws  YFCDBException {
		// If suppressHistory reports true for inserts, the call fails with YCP0440 before any
		// statement is prepared.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_HeaderDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YPM_Pricelist_HeaderDBHome.insert");
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// An INSERT that reports a count other than 1 is treated as a failure and raises YFC0011,
		// with the statement text attached.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// The flags are cleared only after the row exists, so a failed insert keeps its changed
		// flags.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are turned into YFCDBException, with the logged statement
			        // attached for diagnosis.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// If no log text was built before execution, it is built now with the second
				// argument true, so the exception still carries the statement.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// Runs on success and on failure alike, so the timer is always closed and the
			// statement is always released.
			endTimer("YPM_Pricelist_HeaderDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_HeaderDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YPM_Pricelist_HeaderBase aDBObject) {
		// Returns exactly 19 values, one for each placeholder in getInsertPreparedStatementString;
		// adding a column means changing both in the same order.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.pricelist_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.currency, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.pricelist_Name, false));
		// The Double objects are passed as they are, so a null override is bound as SQL NULL
		// rather than 0.
		values.add(aDBObject.absolute_Adjustment_Override);
		values.add(aDBObject.percent_Adjustment_Override);
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.pricing_Status, false));
		values.add(toDBTimestamp(aDBObject.start_Date_Active));
		values.add(toDBTimestamp(aDBObject.end_Date_Active));
		values.add(fixDBStringForPS(aDBObject.inherit_From_Pricelist_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.marked_For_List_Price, false));
		// lockid has already been reset to 0 by setDBHouseKeepingFieldsForInsert, so new rows
		// start at lock id 0.
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	/**
	 * Produces a readable copy of the insert with the values written inline, for logging only; it
	 * is never executed.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PRICELIST_HDR_KEY,CURRENCY,ORGANIZATION_CODE,PRICELIST_NAME,ABSOLUTE_ADJUSTMENT_OVERRIDE,PERCENT_ADJUSTMENT_OVERRIDE,SELLER_ORGANIZATION_CODE,PRICING_STATUS,START_DATE_ACTIVE,END_DATE_ACTIVE,INHERIT_FROM_PRICELIST_HEADER_KEY,MARKED_FOR_LIST_PRICE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YPM_Pricelist_HeaderBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates, including java.sql.Timestamp, are quoted and other values use
			// String.valueOf. For example, key "K1" and a null override give 'K1' and null.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The 19 question marks match the 19 listed columns and the 19 values from
		// getInsertValues.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PRICELIST_HDR_KEY,CURRENCY,ORGANIZATION_CODE,PRICELIST_NAME,ABSOLUTE_ADJUSTMENT_OVERRIDE,PERCENT_ADJUSTMENT_OVERRIDE,SELLER_ORGANIZATION_CODE,PRICING_STATUS,START_DATE_ACTIVE,END_DATE_ACTIVE,INHERIT_FROM_PRICELIST_HEADER_KEY,MARKED_FOR_LIST_PRICE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills in the four user and program ids from the context unless the caller set that field
     * (flag 15 to 18) to a non-void value. For example, a createuserid of "u1" set by the caller
     * is kept, while an unset one becomes ctx.getUserID().
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YPM_Pricelist_HeaderBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(16) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(15) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(18) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(17) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every insert starts with lock id 0, whatever value the caller set.
		   aDBObject.setLockid(0);
	}
    /**
     * The housekeeping fields are set before the defaults, so setDefaults only fills values the
     * context did not supply. A null user id from the context still ends up as " ".
     */
    private void preInsert(YFCDBContext ctx, YPM_Pricelist_HeaderBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Does the same key and field preparation as the single-row path, without preparing or running
     * a statement.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YPM_Pricelist_HeaderBase aDBObject = (YPM_Pricelist_HeaderBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the values in the order that getInsertValues produces them.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YPM_Pricelist_HeaderBase) entity));
    }

       	/**
       	 * Fills only missing timestamps; values already present are not changed.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YPM_Pricelist_HeaderBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves the inherited header first, then this record, then each child list, copying this
         * header's key into every child so that newly generated keys reach them.
         */
        public void updateRecursive(YFCDBContext ctx, YPM_Pricelist_HeaderBase obj) throws  YFCDBException {
		// The in-progress flag stops infinite recursion when headers refer to each other through
		// the inherit link.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// The parent is saved first so its key exists before it is copied into
			// inherit_From_Pricelist_Header_Key.
			if (obj.inherit_From_Pricelist_Header != null) {
				obj.inherit_From_Pricelist_Header.updateRecursive();
				obj.setInherit_From_Pricelist_Header_Key(obj.inherit_From_Pricelist_Header.getPricelist_Header_Key());
			}
        		// New records are inserted, which generates a key if there is none; existing ones
        		// are updated.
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
			// Children are handled after this record is saved, so they receive its final key.
			if(obj.PricelistAssignmentList != null)
			{
				Iterator i = obj.PricelistAssignmentList.iterator();
				while(i.hasNext()) {
					YPM_Pricelist_Assignment cobj = (YPM_Pricelist_Assignment) i.next();
					cobj.setPricelist_Header_Key(obj.getPricelist_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.PricelistSellerAssignmentList != null)
			{
				Iterator i = obj.PricelistSellerAssignmentList.iterator();
				while(i.hasNext()) {
					YPM_Pricelist_Seller_Assignment cobj = (YPM_Pricelist_Seller_Assignment) i.next();
					cobj.setPricelist_Header_Key(obj.getPricelist_Header_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Reset in finally, so a failed save does not leave the entity permanently skipped by
			// later calls.
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts and delegates to the typed update.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YPM_Pricelist_HeaderBase) aDBObject);
      }

    /**
     * A null lock id tells the final overload to work out the next lock id from the current one.
     */
    public void update(YFCDBContext ctx,YPM_Pricelist_HeaderBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Updates only the flagged, non-null columns, plus LOCKID and the modify stamps. Nothing
       * happens, and no hook runs, when the entity has not changed.
       */
      final void update(YFCDBContext ctx,YPM_Pricelist_HeaderBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// The modify user, program and timestamp are stamped before the before-update hooks, so
		// extensions see them.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_HeaderDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic LOCKID check in the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// For example, with newLockid 9 and current lockid 5, the statement sets LOCKID = 9
			// and matches WHERE LOCKID = 5.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Flag indexes 0, 13, 15 and 17 are never tested, so the key and the create fields are
			// never rewritten by an update.
			if(aDBObject.flags.get(1) && aDBObject.currency!=null) {
				updclause.append(",CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.currency,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.pricelist_Name!=null) {
				updclause.append(",PRICELIST_NAME = ? "); values.add(fixDBStringForPS(aDBObject.pricelist_Name,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.absolute_Adjustment_Override!=null) {
				updclause.append(",ABSOLUTE_ADJUSTMENT_OVERRIDE = ? "); values.add(aDBObject.absolute_Adjustment_Override);
			}
			if(aDBObject.flags.get(5) && aDBObject.percent_Adjustment_Override!=null) {
				updclause.append(",PERCENT_ADJUSTMENT_OVERRIDE = ? "); values.add(aDBObject.percent_Adjustment_Override);
			}
			if(aDBObject.flags.get(6) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.pricing_Status!=null) {
				updclause.append(",PRICING_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.pricing_Status,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.start_Date_Active!=null) {
				updclause.append(",START_DATE_ACTIVE = ? "); values.add(toDBTimestamp(aDBObject.start_Date_Active));
			}
			if(aDBObject.flags.get(9) && aDBObject.end_Date_Active!=null) {
				updclause.append(",END_DATE_ACTIVE = ? "); values.add(toDBTimestamp(aDBObject.end_Date_Active));
			}
			if(aDBObject.flags.get(10) && aDBObject.inherit_From_Pricelist_Header_Key!=null) {
				updclause.append(",INHERIT_FROM_PRICELIST_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.inherit_From_Pricelist_Header_Key,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.marked_For_List_Price!=null) {
				updclause.append(",MARKED_FOR_LIST_PRICE = ? "); values.add(fixDBStringForPS(aDBObject.marked_For_List_Price, false));
			}
			// LOCKID is always in the SET list, which keeps the clause non-empty and makes
			// removing the first character below safe.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(14) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(16) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the leading comma of the first SET item.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// When present, the lock-id parameter is bound after all SET values and before the key.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PRICELIST_HDR_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YPM_Pricelist_HeaderDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values, so numbering continues from
			// values.size() + 1.
			int paramIndex = values.size() + 1;
			// aDBObject.lockid still holds the old value here, and that old value is what the
			// WHERE clause binds.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The primary key is always the last parameter.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.pricelist_Header_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// No match, for example because another transaction already changed LOCKID, gives a
			// count of 0 and raises YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The new lock id is stored only after a successful update, so a failed update keeps
			// the old one.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YPM_Pricelist_HeaderDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Skipped when the update throws, because the exception leaves the method before this
			// point.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_HeaderDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts and delegates to the typed delete.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YPM_Pricelist_HeaderBase) aDBObject);
	}

    /**
     * Runs the beforeDelete data-security hook, then the actual delete.
     */
    public void delete(YFCDBContext ctx,YPM_Pricelist_HeaderBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, checking LOCKID too unless it is -1, and raises YFC0010 unless
	 * exactly one row was removed.
	 */
	public void delete(YFCDBContext ctx,YPM_Pricelist_HeaderBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is started before the suppression check; nothing is prepared until
		// after the check passes.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_HeaderDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// The lock-id condition comes first, so its parameter is bound at index 1 and the key
		// follows it.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PRICELIST_HDR_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YPM_Pricelist_HeaderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.pricelist_Header_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// YFC0010 here is the code that deleteRecursive ignores for children that are already
			// gone.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0010");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + deleteStmt.toString() + "]");
					throw yex;
			}
		}
		catch (SQLException ex) {
		                YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
		                dbex.setSqlStatement(deleteStmt.toString());
		                throw dbex;
		}
		finally {
			endTimer("YPM_Pricelist_HeaderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_HeaderDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row that matches the builder and returns the driver's row count; no count is
	 * enforced and no before or after delete hooks run.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// A null or void builder produces a statement with no WHERE clause, which deletes every
		// row of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// This check comes after the builder has been cloned and passed to the data-security hook,
		// but before any statement is prepared.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YPM_Pricelist_HeaderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Returns 0 when no rows match.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YPM_Pricelist_HeaderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes both child lists first and then the header, so no child row is left pointing at a
     * deleted header.
     */
    public void deleteRecursive(YFCDBContext ctx,YPM_Pricelist_HeaderBase obj) throws  YFCDBException {
		Iterator iPricelistAssignment = obj.getPricelistAssignmentList().iterator();
		while (iPricelistAssignment.hasNext()) {
			YPM_Pricelist_Assignment cobj = (YPM_Pricelist_Assignment) iPricelistAssignment.next();
			// Each child uses the parent's cascade-validation setting.
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// YFC0010 means the child row was already gone; it is ignored so the cascade can
				// go on, and every other error is rethrown.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricelistSellerAssignment = obj.getPricelistSellerAssignmentList().iterator();
		while (iPricelistSellerAssignment.hasNext()) {
			YPM_Pricelist_Seller_Assignment cobj = (YPM_Pricelist_Seller_Assignment) iPricelistSellerAssignment.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The context is attached only if missing, so an entity that already has one
			     // keeps it.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * The body is empty, so calling it has no effect for this table.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-preserving trim used for every string column read from a row.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Non-void dates are converted through getTime(), so the stored value has millisecond
		// precision.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
