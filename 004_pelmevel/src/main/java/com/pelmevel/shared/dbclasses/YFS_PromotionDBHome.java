/*
 * Reads and writes rows of the YFS_PROMOTION table for promotion entities. Result-set rows are
 * copied field by field into a YFS_PromotionBase by flag index, and entity fields are bound into
 * prepared INSERT, UPDATE and DELETE statements. Query filters come from the attributes of an XML
 * element, with an optional Intersect child joined by OR. Single-row insert, update and delete
 * each check suppressHistory, call the before extension point, require exactly one affected row,
 * and then call the after extension point. updateRecursive and deleteRecursive walk the linked
 * order, order line, additional line price and promotion reference entities so that keys pass from
 * parents to children, and batched inserts share prepared statements kept in the context's batch
 * map.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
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
import java.util.Iterator;
import java.util.List;

/**
 * Data-access home for the YFS_PROMOTION table. It maps result-set rows onto YFS_Promotion entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_PromotionDBHome extends YFCEntityDBHome<YFS_Promotion, YFS_PromotionBase>{

	  /**
	   * Shared instance returned by getInstance. The static block below registers whatever
	   * instance is present when the class initialises, so a later setInstance does not change
	   * that registration.
	   */
	  protected static  YFS_PromotionDBHome _instance = new YFS_PromotionDBHome();
      public  static void setInstance(YFS_PromotionDBHome val) {
           _instance=val;
   	    }
	  public static YFS_PromotionDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs after _instance is built, because static initialisers execute in textual order;
		   // it registers this home under YFS_PROMOTION.
		   setBaseDBHomeInstance("YFS_PROMOTION",getInstance());
       }

    /**
     * Returned as-is by getSupportedTableTypes; the table is typed only as MASTER.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Names used to look up extensions in YFCExtensionPointRegistry; each write passes the entity
     * being written.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_PromotionDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_PromotionDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_PromotionDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_PromotionDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_PromotionDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_PromotionDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_PromotionDBHome(){
		  // Loads the serialized attribute map bundled with this class; getResourceAsStream
		  // resolves the name relative to this class's package.
		  loadAttributes(YFS_PromotionDBHome.class.getResourceAsStream("YFS_PromotionAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_PROMOTION";
   }

  public String getTableName() {
	  return "YFS_PROMOTION";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          // A fresh one-element array is built on each call, so callers never share or alter one
          // copy.
          String [] keyList=new String[1];
		  keyList[0]="PromotionKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Promotion";
		}

      /**
       * Creates the entity through YFS_Promotion.newInstance; the read path casts the result to
       * YFS_PromotionBase.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Promotion.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Promotion";
		 }

            public String getListXMLName( ) {
                return "PromotionList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends up to aMaxRows entities to objectlist. The count test runs before rs.next(), so with
     * aMaxRows 2 the loop reads rows 1 and 2 and then stops on the third test (2 < 2 fails)
     * without advancing the cursor again. Column names are read from metadata once, on the first
     * row, and reused for every later row. The loop also ends once add returns false.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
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

    /**
     * The forUpdate flag is not used; the row is mapped exactly as in the two-argument form.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Promotion)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // Entities read from the database are marked not new, so updateRecursive sends them to
		  // update rather than insert. The context's auditor, when there is one, is attached
		  // before the fields are filled.
		  YFS_PromotionBase retVal = (YFS_PromotionBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Promotion)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  // Same as the two-argument form, but it reuses a column list that was already read, as
		  // getListFromRS does to avoid reading metadata for every row.
		  YFS_PromotionBase retVal = (YFS_PromotionBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Promotion)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata on every call; list reads use the overload with a cached column
		   // list instead.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each column into the field whose flag index the attribute lookup returns for that
     * column name. JDBC columns are 1-based, so column i pairs with colNames entry i-1. A column
     * with no attribute, or with an index outside 0 to 23, is skipped and leaves its loaded flag
     * clear.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_PromotionBase retVal=(YFS_PromotionBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so a value stored as the single-space default from
				// setDefaults is read back as an empty string.
				case 0: retVal.promotion_Key = trim(rs.getString(i)); break;
				case 1: retVal.action = trim(rs.getString(i)); break;
				case 2: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 3: retVal.order_Line_Key = trim(rs.getString(i)); break;
				case 4: retVal.promotion_Id = trim(rs.getString(i)); break;
				case 5: retVal.promotion_Applied = trim(rs.getString(i)); break;
				case 6: retVal.denial_Reason = trim(rs.getString(i)); break;
				case 7: retVal.promotion_Group = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL, so the wasNull check turns that case back into
				// a null field instead of 0.0.
				case 8: retVal.override_Adjustment_Value  = rs.getDouble(i); if (rs.wasNull()) retVal.override_Adjustment_Value = null; break;
				case 9: retVal.additional_Line_Price_Key = trim(rs.getString(i)); break;
				case 10: retVal.validate_References_Value = trim(rs.getString(i)); break;
				case 11: retVal.promotion_Category = trim(rs.getString(i)); break;
				case 12: retVal.override_Max_Adjustment  = rs.getDouble(i); if (rs.wasNull()) retVal.override_Max_Adjustment = null; break;
				case 13: retVal.is_External = trim(rs.getString(i)); break;
				case 14: retVal.lockid  = rs.getLong(i); break;
				case 15: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 16: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 17: retVal.createuserid = trim(rs.getString(i)); break;
				case 18: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 19: retVal.createprogid = trim(rs.getString(i)); break;
				case 20: retVal.modifyprogid = trim(rs.getString(i)); break;
				case 21: retVal.exclusivity_Type = trim(rs.getString(i)); break;
				case 22: retVal.exclusivity_Id = trim(rs.getString(i)); break;
				// Uses the same NULL handling as the double columns, so PRIORITY stays null rather
				// than becoming 0.
				case 23: retVal.priority  = rs.getLong(i); if (rs.wasNull()) retVal.priority = null; break;
				default: continue;
			}
			// Marks the attribute as loaded only after a matched case has assigned it.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Names are upper-cased and interned so that lookups see one spelling whatever case the driver
 * reports. A null name is kept as null so that list positions still line up with column numbers.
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

       public String getWhereClause(YFCElement element,String tableCode) {
		// Builds the same filter as getWhereClausePS and returns its readable text form.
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
     * Builds the filter from the element's attributes joined by AND, then adds the Intersect
     * child's attributes as an OR group. For an element with OrderHeaderKey and an Intersect child
     * with PromotionID and Action, the result has the shape (header-key term AND (id term OR
     * action term)). An element with no matching attributes yields an empty builder, because the
     * outer parentheses are added only when something was written.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// The Intersect group is skipped when it produced no term, and the AND is written only
			// when a term already precedes the group.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced clauses come after the basic and intersect terms and end up inside the same
		// outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Joins every term with OR, so a row matches if any given attribute matches. The group is
	 * parenthesised so that it can be combined with AND without changing precedence.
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
	 * Passes notFirst through every call so that each call knows whether a joiner must come before
	 * its term; the final value tells the caller whether any term was written. EXCLUSIVITY_TYPE,
	 * EXCLUSIVITY_ID and PRIORITY have no call here, so those attributes do not narrow a query.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Promotion_Key","PromotionKey",element,andOr,"PROMOTION_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Promotion_Id","PromotionID",element,andOr,"PROMOTION_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Promotion_Applied","PromotionApplied",element,andOr,"PROMOTION_APPLIED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Denial_Reason","DenialReason",element,andOr,"DENIAL_REASON",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Promotion_Group","PromotionGroup",element,andOr,"PROMOTION_GROUP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Override_Adjustment_Value","OverrideAdjustmentValue",element,andOr,"OVERRIDE_ADJUSTMENT_VALUE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Additional_Line_Price_Key","AdditionalLinePriceKey",element,andOr,"ADDNL_LINE_PRICE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Validate_References_Value","ValidateReferencesValue",element,andOr,"VALIDATE_REFERENCES_VALUE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Promotion_Category","PromotionCategory",element,andOr,"PROMOTION_CATEGORY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Override_Max_Adjustment","OverrideMaxAdjustment",element,andOr,"OVERRIDE_MAX_ADJUSTMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_External","IsExternal",element,andOr,"IS_EXTERNAL",false,"null",false,notFirst,false,null,false,false);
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
	   * useQryBldr picks either a node that carries the parameterised builder or one that carries
	   * the filter as plain text. Both name the table followed by its code, which here is the same
	   * string, YFS_PROMOTION.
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

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	// Only the main table takes part; no joined tables are added to the node.
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // Casts to YFS_PromotionBase, so any other entity type fails with a ClassCastException.
		 insert(ctx,(YFS_PromotionBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_PromotionBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; only a missing one is set from ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_PromotionBase aDBObject) {
		// Only a void key triggers generation. A caller-supplied PromotionKey is kept, and its
		// timestamps are then left to setDBDates and setDefaults, which fill them only if they are
		// null.
		if (isVoid(aDBObject.getPromotion_Key())) {
			aDBObject.setPromotion_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx, YFS_PromotionBase obj) {
		// Null strings become a single space here; the trim in the read path turns them back into
		// empty strings. EXCLUSIVITY_TYPE, EXCLUSIVITY_ID and the numeric columns get no default
		// in this method.
		if (obj.promotion_Key==null) obj.promotion_Key=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
		if (obj.promotion_Id==null) obj.promotion_Id=" ";
		if (obj.promotion_Applied==null) obj.promotion_Applied=" ";
		if (obj.denial_Reason==null) obj.denial_Reason=" ";
		if (obj.promotion_Group==null) obj.promotion_Group=" ";
		if (obj.additional_Line_Price_Key==null) obj.additional_Line_Price_Key=" ";
		if (obj.validate_References_Value==null) obj.validate_References_Value=" ";
		if (obj.promotion_Category==null) obj.promotion_Category=" ";
		if (obj.is_External==null) obj.is_External=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_PromotionBase aDBObject) throws  YFCDBException {
		// Rejected with YCP0440 when suppressHistory returns true for insert on this context,
		// before any field is touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the before-insert extension, so extensions see
			// the final user ids, lock id and defaulted values.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PromotionDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_PromotionDBHome.insert");
		// The log text is built before execution; if that call returned null, a fuller version is
		// built in the catch block so that the thrown exception carries the SQL.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than one row, including zero, fails with YFC0011 and the statement text.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flag resets happen only after a successful execute, so on failure the entity keeps its
		// flag state.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are converted into a YFCDBException for this table and database
			        // type, with the logged statement attached.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer ends and the statement closes on every path, including the one-row failure
			// thrown inside the try.
			endTimer("YFS_PromotionDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Placed outside the try, so the after-insert extension runs only when the insert
			// succeeded; a thrown exception skips it.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PromotionDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_PromotionBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.promotion_Key, false));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.promotion_Id, false));
		values.add(fixDBStringForPS(aDBObject.promotion_Applied, false));
		values.add(fixDBStringForPS(aDBObject.denial_Reason, false));
		values.add(fixDBStringForPS(aDBObject.promotion_Group, false));
		values.add(aDBObject.override_Adjustment_Value);
		values.add(fixDBStringForPS(aDBObject.additional_Line_Price_Key, false));
		values.add(fixDBStringForPS(aDBObject.validate_References_Value, false));
		values.add(fixDBStringForPS(aDBObject.promotion_Category, false));
		values.add(aDBObject.override_Max_Adjustment);
		values.add(fixDBStringForPS(aDBObject.is_External, false));
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		values.add(fixDBStringForPS(aDBObject.exclusivity_Type, false));
		values.add(fixDBStringForPS(aDBObject.exclusivity_Id, false));
		values.add(aDBObject.priority);
		return values;
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		// Renders the insert with its values inlined, for logging only. Strings and dates,
		// including the java.sql.Timestamp values, are quoted, while other values go through
		// String.valueOf, so a null Double or String prints as null, giving e.g.
		// ('K1','A',...,null,...).
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PROMOTION_KEY,ACTION,ORDER_HEADER_KEY,ORDER_LINE_KEY,PROMOTION_ID,PROMOTION_APPLIED,DENIAL_REASON,PROMOTION_GROUP,OVERRIDE_ADJUSTMENT_VALUE,ADDNL_LINE_PRICE_KEY,VALIDATE_REFERENCES_VALUE,PROMOTION_CATEGORY,OVERRIDE_MAX_ADJUSTMENT,IS_EXTERNAL,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,EXCLUSIVITY_TYPE,EXCLUSIVITY_ID,PRIORITY) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_PromotionBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The column order must match getInsertValues position for position, because the list is
		// bound to the placeholders in sequence.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PROMOTION_KEY,ACTION,ORDER_HEADER_KEY,ORDER_LINE_KEY,PROMOTION_ID,PROMOTION_APPLIED,DENIAL_REASON,PROMOTION_GROUP,OVERRIDE_ADJUSTMENT_VALUE,ADDNL_LINE_PRICE_KEY,VALIDATE_REFERENCES_VALUE,PROMOTION_CATEGORY,OVERRIDE_MAX_ADJUSTMENT,IS_EXTERNAL,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,EXCLUSIVITY_TYPE,EXCLUSIVITY_ID,PRIORITY) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Bits 17 to 20 are the flag indexes of CREATEUSERID, MODIFYUSERID, CREATEPROGID and
     * MODIFYPROGID in the read switch. A user or program id is kept only when its flag is set and
     * its value is not void; otherwise it is taken from the context.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_PromotionBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(18) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(17) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(20) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(19) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts at lock id 0; update then advances it through getNextLockId.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_PromotionBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Used on the batch path: it generates the key and then applies the same housekeeping and
     * defaults as a single insert. It neither checks suppressHistory nor calls an extension point
     * itself.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_PromotionBase aDBObject = (YFS_PromotionBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_PromotionBase) entity));
    }

       	/**
       	 * Fills only null timestamps from the database date, so values set earlier by
       	 * processKeyForInsert or by the caller are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_PromotionBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves this promotion together with its linked entities. The updateInProgress flag stops
         * re-entry when the object graph loops back to this promotion, and the finally block
         * clears the flag even when a save throws.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_PromotionBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Parents are saved first so that their keys, which may have just been generated, can
			// be copied into this row's foreign-key fields before the row is written.
			if (obj.orderLine != null) {
				obj.orderLine.updateRecursive();
				obj.setOrder_Line_Key(obj.orderLine.getOrder_Line_Key());
			}
			if (obj.order != null) {
				obj.order.updateRecursive();
				obj.setOrder_Header_Key(obj.order.getOrder_Header_Key());
			}
			if (obj.additional_Line_Price != null) {
				obj.additional_Line_Price.updateRecursive();
				obj.setAdditional_Line_Price_Key(obj.additional_Line_Price.getAdditional_Line_Price_Key());
			}
        		// A new record gets ctx and is inserted; an existing record keeps any context it
        		// already has and is updated.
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
			// Children run after this row is written, so each one receives the current
			// PromotionKey, which for a new record may only exist after the insert.
			if(obj.PromotionReferenceList != null)
			{
				Iterator i = obj.PromotionReferenceList.iterator();
				while(i.hasNext()) {
					YFS_Promotion_Reference cobj = (YFS_Promotion_Reference) i.next();
					cobj.setPromotion_Key(obj.getPromotion_Key());
					cobj.updateRecursive();
				}
			}
			// Deleted references are removed recursively, using this promotion's
			// cascade-validation setting.
			if(obj.deletedPromotionReferenceList != null) {
				Iterator i = obj.deletedPromotionReferenceList.iterator();
				while (i.hasNext()) {
					YFS_Promotion_Reference cobj = (YFS_Promotion_Reference) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_PromotionBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_PromotionBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only when the entity reports changes; otherwise nothing runs, not even the
       * extension points. The modify user, program and timestamp are refreshed from the context
       * first.
       */
      final void update(YFCDBContext ctx,YFS_PromotionBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PromotionDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic lock check; any other value must match in
			// the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The next lock id comes from the current one unless the caller supplies it. It is
			// written to the row but stored on the entity only after success.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each SET term needs the attribute's flag bit, the same index as in the read switch,
			// and a non-null value, so a field holding null leaves its column unchanged.
			// PROMOTION_KEY and the create columns never appear in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.order_Line_Key!=null) {
				updclause.append(",ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.promotion_Id!=null) {
				updclause.append(",PROMOTION_ID = ? "); values.add(fixDBStringForPS(aDBObject.promotion_Id,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.promotion_Applied!=null) {
				updclause.append(",PROMOTION_APPLIED = ? "); values.add(fixDBStringForPS(aDBObject.promotion_Applied,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.denial_Reason!=null) {
				updclause.append(",DENIAL_REASON = ? "); values.add(fixDBStringForPS(aDBObject.denial_Reason,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.promotion_Group!=null) {
				updclause.append(",PROMOTION_GROUP = ? "); values.add(fixDBStringForPS(aDBObject.promotion_Group,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.override_Adjustment_Value!=null) {
				updclause.append(",OVERRIDE_ADJUSTMENT_VALUE = ? "); values.add(aDBObject.override_Adjustment_Value);
			}
			if(aDBObject.flags.get(9) && aDBObject.additional_Line_Price_Key!=null) {
				updclause.append(",ADDNL_LINE_PRICE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.additional_Line_Price_Key,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.validate_References_Value!=null) {
				updclause.append(",VALIDATE_REFERENCES_VALUE = ? "); values.add(fixDBStringForPS(aDBObject.validate_References_Value,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.promotion_Category!=null) {
				updclause.append(",PROMOTION_CATEGORY = ? "); values.add(fixDBStringForPS(aDBObject.promotion_Category,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.override_Max_Adjustment!=null) {
				updclause.append(",OVERRIDE_MAX_ADJUSTMENT = ? "); values.add(aDBObject.override_Max_Adjustment);
			}
			if(aDBObject.flags.get(13) && aDBObject.is_External!=null) {
				updclause.append(",IS_EXTERNAL = ? "); values.add(fixDBStringForPS(aDBObject.is_External,false));
			}
			// LOCKID is always appended, so the clause is never empty and the leading comma
			// removed below always exists.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(16) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(18) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.exclusivity_Type!=null) {
				updclause.append(",EXCLUSIVITY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.exclusivity_Type,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.exclusivity_Id!=null) {
				updclause.append(",EXCLUSIVITY_ID = ? "); values.add(fixDBStringForPS(aDBObject.exclusivity_Id,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.priority!=null) {
				updclause.append(",PRIORITY = ? "); values.add(aDBObject.priority);
			}
		// Drops the comma before the first term. With only ACTION and LOCKID in the list, the text
		// becomes update ... YFS_PROMOTION set ACTION = ? ,LOCKID = ? WHERE LOCKID = ? AND
		// PROMOTION_KEY= ?.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PROMOTION_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_PromotionDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Parameters are bound in the order they appear: the SET values first, then the old
			// lock id, then the key. With three SET values and the lock check on, the lock id is
			// parameter 4 and the key is parameter 5.
			int paramIndex = values.size() + 1;
			// Called before execution, while aDBObject.lockid still holds the old value that is
			// bound into the WHERE clause.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The key is bound last, matching PROMOTION_KEY at the end of the WHERE clause.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.promotion_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is missing or the stored lock id differs from the entity's.
			// Either way YFC0009 is thrown and the entity keeps its old lock id.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// Stored only after a successful execute, so a later attempt after a failure still
			// matches the row's old lock id.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_PromotionDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PromotionDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_PromotionBase) aDBObject);
	}

    /**
     * Sets a missing context, runs the data-security check unless extensions are disabled, and
     * then deletes by key with the lock check.
     */
    public void delete(YFCDBContext ctx,YFS_PromotionBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_PromotionBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// Checked after the statement prefix is built, but before any extension or SQL runs.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PromotionDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lock id of -1 deletes by key alone; any other value must also match
		// LOCKID.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PROMOTION_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_PromotionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					// When the lock id is checked it is parameter 1, which moves the key to
					// parameter 2.
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.promotion_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Anything other than one deleted row fails with YFC0010; deleteRecursive ignores this
			// code for children.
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
			endTimer("YFS_PromotionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PromotionDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row that matches the builder and returns the count, which may be zero. A null
	 * or void builder adds no WHERE clause, so every row of the table is deleted. No one-row check
	 * applies and the before and after delete extension points are not called; only the
	 * data-security extension receives the builder.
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
		// Checked after the statement text is built but before anything is executed, so a
		// suppressed call runs no SQL.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_PromotionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the values collected by the builder to the placeholders of its WHERE text.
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
			endTimer("YFS_PromotionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_PromotionBase aDBObject) throws  YFCDBException {
		update(ctx,aDBObject);
	}

    /**
     * Deletes the children before the parent, and each child inherits the parent's
     * cascade-validation setting. YFC0010 from a child, the one-row failure of delete, is ignored
     * so that a child already gone does not stop the parent's delete; any other error propagates.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_PromotionBase obj) throws  YFCDBException {
		Iterator iPromotionReference = obj.getPromotionReferenceList().iterator();
		while (iPromotionReference.hasNext()) {
			YFS_Promotion_Reference cobj = (YFS_Promotion_Reference) iPromotionReference.next();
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
        		 obj.delete();
        }

	/**
	 * No cache is kept for this table, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Leaves null as null and strips leading and trailing whitespace, so a stored single-space
	 * default comes back as an empty string.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Queues the insert of the entity on the context; executeBatch runs it.
	 */
	public void addToBatchForInsert(YFCDBContext ctx, YFCEntity entity) throws YFCDBException {
		// Key generation and housekeeping run before binding, so the queued row carries its final
		// values.
		preBatchInsert(ctx, entity);
		String insertStmt = getInsertPreparedStatementString();
		try {
			PreparedStatement pstmt = getBatchStatement(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, entity);
			// The row is only queued here; countBatch may run the whole batch right away.
			pstmt.addBatch();
			countBatch(ctx, insertStmt);
			// Flags are reset when the row is queued, not when the batch executes.
			resetFlagsPostInsert(entity);
			((YFS_PromotionBase) entity).setFlags(false);
		}
		catch (SQLException ex) {
			YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(insertStmt);
			throw dbex;
		}
	}

	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		// Generates a key for whatever table name is passed, not only this table.
		return getKey(ctx, tableName);
	}

	/**
	 * The statement queued for the SQL text on the context, prepared on first use.
	 */
	private PreparedStatement getBatchStatement(YFCDBContext ctx, String sql) throws SQLException {
		// Two-level lookup on the context, first by table name and then by SQL text, so each
		// distinct statement gets its own BatchHelper and prepared statement.
		java.util.Map entityMap = (java.util.Map) ctx.getMapForBatchUpdate().get(getTableName());
		if (entityMap == null) {
			entityMap = new java.util.HashMap();
			ctx.getMapForBatchUpdate().put(getTableName(), entityMap);
		}
		BatchHelper helper = (BatchHelper) entityMap.get(sql);
		if (helper == null) {
			helper = new BatchHelper();
			helper.setPreparedStatement(prepareCall(ctx, sql));
			entityMap.put(sql, helper);
		}
		return helper.getPreparedStatement();
	}

	/**
	 * Counts a row added to the statement; a full batch runs at once.
	 */
	private void countBatch(YFCDBContext ctx, String sql) throws SQLException {
		// Relies on getBatchStatement having already registered the helper for this table and SQL.
		// With a batch size of 100, the 100th queued row runs executeBatch and resets the count to
		// 0, so the next row starts a new batch.
		BatchHelper helper = (BatchHelper) ((java.util.Map) ctx.getMapForBatchUpdate().get(getTableName())).get(sql);
		helper.setCount(helper.getCount() + 1);
		if (helper.getCount() >= getBatchSize(ctx)) {
			helper.getPreparedStatement().executeBatch();
			helper.setCount(0);
		}
	}
}
