/*
 * Acts as the single data-access object for YPM_COUPON: one static instance is created and
 * registered when the class loads, and its attribute map, read from a serialized resource, links
 * column names to flag indexes in YPM_CouponBase. Reads go through getObjectFromRS, which writes
 * result-set values straight into the entity's fields and sets loaded bits. Writes start from the
 * entity, which calls back here. insertNoKeyGen fills housekeeping and default values and inserts
 * all 18 columns, update writes only changed columns and checks LOCKID, and deleteRecursive
 * removes assignments before the coupon.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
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
 * Data-access home for the YPM_COUPON table. It maps result-set rows onto YPM_Coupon entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YPM_CouponDBHome extends YFCEntityDBHome<YPM_Coupon, YPM_CouponBase>{

	  /**
	   * Replaceable through setInstance; YPM_CouponBase.getDBHomeInstance asks getInstance on each
	   * call, so a replacement takes effect for later calls.
	   */
	  protected static  YPM_CouponDBHome _instance = new YPM_CouponDBHome();
      public  static void setInstance(YPM_CouponDBHome val) {
           _instance=val;
   	    }
	  public static YPM_CouponDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in textual order, so _instance is already built here. The
		   // registered instance is the one that exists at class load; a later setInstance does
		   // not pass a new one to setBaseDBHomeInstance.
		   setBaseDBHomeInstance("YPM_COUPON",getInstance());
       }
	   /**
	    * These are the attribute names excluded by listWithWhereWithoutHKFields.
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

    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * These fire inside YPM_CouponBase's entity-level points. BEFORE_DB_INSERT sees the entity
     * after housekeeping fields and defaults are filled, and BEFORE_DB_UPDATE sees it after the
     * modify fields are stamped. An AFTER_DB point fires only when the statement succeeded.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YPM_CouponDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YPM_CouponDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YPM_CouponDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YPM_CouponDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YPM_CouponDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YPM_CouponDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * The attribute map is loaded from a resource beside this class. Its names, data types and
	 * flag indexes drive getObjectFromRS, YPM_CouponBase.setAttributes and writeXML, so its flag
	 * indexes must match the bit numbering in YPM_CouponBase.
	 */
	protected YPM_CouponDBHome(){
		  loadAttributes(YPM_CouponDBHome.class.getResourceAsStream("YPM_CouponAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YPM_COUPON";
   }

  public String getTableName() {
	  return "YPM_COUPON";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * One key column; selectWithPK, update and delete all match on COUPON_KEY alone.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="CouponKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Coupon";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YPM_Coupon.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Coupon";
		 }

            public String getListXMLName( ) {
                return "CouponList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

   /**
    * Executes the query with where clause and excludes the columns
    * specified in the exclude column set.
    */
  public List<YPM_Coupon> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {
        // The remaining columns are what the select reads; fields for excluded columns stay
        // unloaded, so their getters later call loadRest.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }

    /**
     * Executes the query with where clause and exclude the columns which are meant for db housekeeping
     */
     public List<YPM_Coupon> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
    	return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
     }

    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              // The row-count test comes before rs.next, so the cursor never moves past the last
              // row taken. With aMaxRows 2 and five rows, rnum is compared at 0 and 1, two
              // entities are added, and the third test, 2 < 2, stops the loop. Column names are
              // read from the metadata once, on the first row. If add returns false, the loop
              // stops on its next pass.
              int rnum=0;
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
		// forUpdate does not change the mapping; the result is the same as the two-argument form.
		YFCEntity retVal= (YPM_Coupon)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // The entity is marked stored so its getters may lazy-load, and the auditor listener is
		  // attached first. Fields are then assigned directly, so no change events or changed bits
		  // arise from the read.
		  YPM_CouponBase retVal = (YPM_CouponBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YPM_Coupon)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YPM_CouponBase retVal = (YPM_CouponBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YPM_Coupon)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata on every call; getListFromRS avoids that by passing the column
		   // list it read once.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YPM_CouponBase retVal=(YPM_CouponBase)o;
		// Result-set columns are 1-based while colNames is 0-based, hence get(i-1). Columns
		// missing from the attribute map, and any flag index outside 0 to 17, are skipped without
		// setting a loaded bit.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// Strings are trimmed, so a single-space blank written by setDefaults reads back
				// as an empty string.
				case 0: retVal.coupon_Key = trim(rs.getString(i)); break;
				case 1: retVal.coupon_ID = trim(rs.getString(i)); break;
				case 2: retVal.is_Exclusive = trim(rs.getString(i)); break;
				case 3: retVal.code_Format = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL, so wasNull restores null here. lockid below is
				// primitive and has no such check, so a NULL LOCKID reads as 0.
				case 4: retVal.number_Of_Codes_To_Generate  = rs.getLong(i); if (rs.wasNull()) retVal.number_Of_Codes_To_Generate = null; break;
				case 5: retVal.generation_Status = trim(rs.getString(i)); break;
				case 6: retVal.organization_Code = trim(rs.getString(i)); break;
				case 7: retVal.assigned_Unique_Codes = trim(rs.getString(i)); break;
				case 8: retVal.generate_Unique_Codes = trim(rs.getString(i)); break;
				case 9: retVal.import_Unique_Codes = trim(rs.getString(i)); break;
				case 10: retVal.pricing_Rule_Key = trim(rs.getString(i)); break;
				case 11: retVal.lockid  = rs.getLong(i); break;
				case 12: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 13: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 14: retVal.createuserid = trim(rs.getString(i)); break;
				case 15: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 16: retVal.createprogid = trim(rs.getString(i)); break;
				case 17: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Only the loaded bit is set, never the changed bit, so mapping a row does not make
			// the entity pending for update.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased and interned so lookups in the attribute map match whatever
			// case the driver reports; coupon_key becomes COUPON_KEY, and a null name stays null.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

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

    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		// Conditions from the element's own attributes are joined with AND. Conditions from an
		// Intersect child are joined with OR in their own parentheses and ANDed on.
		// addAdvancedWhereClause then adds its part, and the whole is wrapped in one pair of
		// parentheses. With CouponID and OrganizationCode on the element and GenerationStatus on
		// Intersect, the shape is ( CouponID condition AND OrganizationCode condition AND (
		// GenerationStatus condition ) ). An element that yields nothing gives an empty builder.
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst is true only when a condition was already added, so the Intersect part
				// never starts with a dangling AND.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Same attribute scan as the main clause but joined with OR, so a row matches if any
		// listed attribute matches.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		// One call per column in flag order. notFirst is passed into each call and returned by it,
		// so only conditions after the first receive the joiner. The two timestamp columns use the
		// date variant.
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Coupon_Key","CouponKey",element,andOr,"COUPON_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Coupon_ID","CouponID",element,andOr,"COUPON_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Exclusive","IsExclusive",element,andOr,"IS_EXCLUSIVE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Code_Format","CodeFormat",element,andOr,"CODE_FORMAT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Number_Of_Codes_To_Generate","NumberOfCodesToGenerate",element,andOr,"NUMBER_OF_CODES_TO_GENERATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Generation_Status","GenerationStatus",element,andOr,"GENERATION_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assigned_Unique_Codes","AssignedUniqueCodes",element,andOr,"ASSIGNED_UNIQUE_CODES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Generate_Unique_Codes","GenerateUniqueCodes",element,andOr,"GENERATE_UNIQUE_CODES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Import_Unique_Codes","ImportUniqueCodes",element,andOr,"IMPORT_UNIQUE_CODES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Rule_Key","PricingRuleKey",element,andOr,"PRICING_RULE_KEY",false,"null",false,notFirst,false,null,false,false);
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

	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// useQryBldr picks between the parameterized builder and the readable text. The node name
		// is the table name and table code joined by two spaces, both YPM_COUPON here.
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

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 public YPM_Coupon selectWithPK(YFCDBContext ctx,String coupon_Key) throws YFCDBException {
         return selectWithPK(ctx,coupon_Key,false,false,(java.util.Set)null);
     }

	  public YPM_Coupon selectWithPK(YFCDBContext ctx,String coupon_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,coupon_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YPM_Coupon selectWithPK(YFCDBContext ctx ,String coupon_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// For key K1 this builds " WHERE (YPM_COUPON.COUPON_KEY = ?)" and binds K1, after
		// fixKeyAttribute, as the one parameter.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".COUPON_KEY").append(" = ?");
		arr[0]=new YFCAttrType("CouponKey",fixKeyAttribute(coupon_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YPM_Coupon)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YPM_CouponBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YPM_CouponBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; the one passed in is used only when none is
		// set. insertNoKeyGen on the entity runs data-security extensions and then calls back into
		// insertNoKeyGen here.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YPM_CouponBase aDBObject) {
		// Only a void key triggers generation, and then both timestamps are set through setters,
		// which marks them changed. A caller-supplied key keeps its timestamps, which setDBDates
		// fills later if they are still null.
		if (isVoid(aDBObject.getCoupon_Key())) {
			aDBObject.setCoupon_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx, YPM_CouponBase obj) {
		// Fields are assigned directly, so no events fire and no bits change. Each null string
		// becomes a single space, while NumberOfCodesToGenerate and lockid are left alone, so a
		// null count is passed on as null.
		if (obj.coupon_Key==null) obj.coupon_Key=" ";
		if (obj.coupon_ID==null) obj.coupon_ID=" ";
		if (obj.is_Exclusive==null) obj.is_Exclusive=" ";
		if (obj.code_Format==null) obj.code_Format=" ";
		if (obj.generation_Status==null) obj.generation_Status=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.assigned_Unique_Codes==null) obj.assigned_Unique_Codes=" ";
		if (obj.generate_Unique_Codes==null) obj.generate_Unique_Codes=" ";
		if (obj.import_Unique_Codes==null) obj.import_Unique_Codes=" ";
		if (obj.pricing_Rule_Key==null) obj.pricing_Rule_Key=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YPM_CouponBase aDBObject) throws  YFCDBException {
		// suppressHistory decides whether inserting is allowed in this context; when it returns
		// true, the insert fails with YCP0440 before anything else happens.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_CouponDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YPM_CouponDBHome.insert");
		// The log text is built with false before execution. If that gives null, the failure path
		// builds it again with true so the thrown exception carries a statement text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any row count other than one becomes YFC0011 with the statement attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// After success the changed bits are cleared, so an update straight after insert writes
		// nothing.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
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
			endTimer("YPM_CouponDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when no exception was thrown above.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_CouponDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YPM_CouponBase aDBObject) {
		// The order must match both column lists below, with 18 values for 18 placeholders;
		// reordering here would bind values to the wrong columns.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.coupon_Key, false));
		values.add(fixDBStringForPS(aDBObject.coupon_ID, false));
		values.add(fixDBStringForPS(aDBObject.is_Exclusive, false));
		values.add(fixDBStringForPS(aDBObject.code_Format, false));
		values.add(aDBObject.number_Of_Codes_To_Generate);
		values.add(fixDBStringForPS(aDBObject.generation_Status, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.assigned_Unique_Codes, false));
		values.add(fixDBStringForPS(aDBObject.generate_Unique_Codes, false));
		values.add(fixDBStringForPS(aDBObject.import_Unique_Codes, false));
		values.add(fixDBStringForPS(aDBObject.pricing_Rule_Key, false));
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		// Strings and dates, including the java.sql.Timestamp values from toDBTimestamp, are
		// quoted, and numbers and null are written bare, so a row reads like 'K1','C1',…,500,…,0,…
		// in the log.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(COUPON_KEY,COUPON_ID,IS_EXCLUSIVE,CODE_FORMAT,NUMBER_OF_CODES_TO_GENERATE,GENERATION_STATUS,ORGANIZATION_CODE,ASSIGNED_UNIQUE_CODES,GENERATE_UNIQUE_CODES,IMPORT_UNIQUE_CODES,PRICING_RULE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YPM_CouponBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(COUPON_KEY,COUPON_ID,IS_EXCLUSIVE,CODE_FORMAT,NUMBER_OF_CODES_TO_GENERATE,GENERATION_STATUS,ORGANIZATION_CODE,ASSIGNED_UNIQUE_CODES,GENERATE_UNIQUE_CODES,IMPORT_UNIQUE_CODES,PRICING_RULE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YPM_CouponBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // A user or program id is overwritten with the context's unless the caller changed
               // it to a non-void value. A Createuserid the caller set is kept, while an untouched
               // Modifyuserid gets ctx.getUserID(). LOCKID restarts at 0 for every insert.
               if(!aDBObject.flags.get(15) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(17) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(16) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YPM_CouponBase aDBObject) {
		// Housekeeping runs before setDefaults, so defaults only pad what is still null
		// afterwards.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		// Gives each batched entity the same key generation and preparation as a single insert.
		YPM_CouponBase aDBObject = (YPM_CouponBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YPM_CouponBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YPM_CouponBase obj) {
		// Uses setters, so dates filled here count as changed.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YPM_CouponBase obj) throws  YFCDBException {
		// Returning at once when a save is already in progress stops a cycle through related
		// objects from saving this coupon twice in one pass.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// The rule is saved first, so its key, possibly new, is copied into PricingRuleKey
			// before this row is written.
			if (obj.pricingRule != null) {
				obj.pricingRule.updateRecursive();
				obj.setPricing_Rule_Key(obj.pricingRule.getPricing_Rule_Key());
			}
        		// New coupons get the passed context and are inserted, which generates the key if
        		// it is void; stored ones keep any context they have and are updated.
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
			// Only a list already loaded or set is walked; the field is read directly so no query
			// runs. Each assignment gets this coupon's key, which matters after an insert has just
			// generated it.
			if(obj.PricingRuleAssignmentList != null)
			{
				Iterator i = obj.PricingRuleAssignmentList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Assignment cobj = (YPM_Pricing_Rule_Assignment) i.next();
					cobj.setCoupon_Key(obj.getCoupon_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally so a failed save does not leave the coupon skipped on later
			// recursive saves.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YPM_CouponBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YPM_CouponBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YPM_CouponBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// With no changed bit the whole method, extensions included, is skipped. The three modify
		// setters mark their bits only when the value differs, so a column already holding the
		// same user id is not rewritten.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_CouponDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns the optimistic check off; otherwise the WHERE clause also
			// requires the lock id read earlier.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// newLockid, when given, is used as it is; otherwise getNextLockId derives the next
			// value from the current one.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A changed column is written only while it is not null, so setting one to null leaves
			// the stored value. The creation columns never appear in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.coupon_ID!=null) {
				updclause.append(",COUPON_ID = ? "); values.add(fixDBStringForPS(aDBObject.coupon_ID,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.is_Exclusive!=null) {
				updclause.append(",IS_EXCLUSIVE = ? "); values.add(fixDBStringForPS(aDBObject.is_Exclusive,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.code_Format!=null) {
				updclause.append(",CODE_FORMAT = ? "); values.add(fixDBStringForPS(aDBObject.code_Format,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.number_Of_Codes_To_Generate!=null) {
				updclause.append(",NUMBER_OF_CODES_TO_GENERATE = ? "); values.add(aDBObject.number_Of_Codes_To_Generate);
			}
			if(aDBObject.flags.get(5) && aDBObject.generation_Status!=null) {
				updclause.append(",GENERATION_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.generation_Status,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.assigned_Unique_Codes!=null) {
				updclause.append(",ASSIGNED_UNIQUE_CODES = ? "); values.add(fixDBStringForPS(aDBObject.assigned_Unique_Codes,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.generate_Unique_Codes!=null) {
				updclause.append(",GENERATE_UNIQUE_CODES = ? "); values.add(fixDBStringForPS(aDBObject.generate_Unique_Codes,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.import_Unique_Codes!=null) {
				updclause.append(",IMPORT_UNIQUE_CODES = ? "); values.add(fixDBStringForPS(aDBObject.import_Unique_Codes,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.pricing_Rule_Key!=null) {
				updclause.append(",PRICING_RULE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pricing_Rule_Key,false));
			}
			// LOCKID is always written, so the SET list is never empty and the leading comma can
			// be dropped below. With only CouponID changed and different modify values, the
			// statement becomes update … YPM_COUPON  set COUPON_ID = ? ,LOCKID = ? ,MODIFYTS = ?
			// ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND COUPON_KEY= ?.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(13) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(15) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("COUPON_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YPM_CouponDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Parameters follow the SET values, then the old lock id, then the key; this order
			// must match the clause text.
			int paramIndex = values.size() + 1;
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.coupon_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or another writer changed LOCKID since this entity
			// read it; both raise YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// The new lock id is stored only after success, so a failed update leaves the entity's
			// lockid unchanged.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YPM_CouponDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_CouponDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YPM_CouponBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YPM_CouponBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				// Data-security extensions run before the row delete; the three-argument delete
				// then performs the SQL.
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YPM_CouponBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// The statement text is begun before this check, but nothing runs if suppressHistory
		// blocks the delete with YCP0442.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_CouponDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same lock rule as update: -1 skips the LOCKID condition. getLockid may load the row
		// first.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("COUPON_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YPM_CouponDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.coupon_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A row count other than one, including one caused by a changed lock id, raises
			// YFC0010. deleteRecursive below ignores this code when it comes from an assignment.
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
			endTimer("YPM_CouponDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_CouponDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// The builder is cloned so data-security extensions that alter it do not change the
		// caller's copy.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// A void builder adds no WHERE clause, so the statement removes every row of the table. No
		// lock check or per-row extension point applies, and the return value is the row count
		// from executeUpdate.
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
			startTimer("YPM_CouponDBHome.delete");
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
			endTimer("YPM_CouponDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YPM_CouponBase obj) throws  YFCDBException {
		// getPricingRuleAssignmentList loads the assignments if needed, and each one is deleted
		// before the coupon. A YFC0010 from an assignment is ignored so the cascade continues; any
		// other error stops it before the coupon row is touched.
		Iterator iPricingRuleAssignment = obj.getPricingRuleAssignmentList().iterator();
		while (iPricingRuleAssignment.hasNext()) {
			YPM_Pricing_Rule_Assignment cobj = (YPM_Pricing_Rule_Assignment) iPricingRuleAssignment.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // delete on the entity fires its entity-level points and then reaches delete here
        		 // with the lock check.
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Trims every string column read while letting null through; blank values become empty
		// strings.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Insert values and the update's MODIFYTS both go through this, so no timestamp is bound
		// as null.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
