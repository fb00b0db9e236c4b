/*
 * Maps rows of the YFS_ALLOCATION_RULE table onto YFS_Allocation_Rule entities and writes entities
 * back through prepared statements. On the read side, getColumns captures the result set's column
 * names, and the getObjectFromRS overloads copy each recognized column into a field and set that
 * attribute's loaded flag. Queries start from an XML element: addWhereClausePS emits one predicate
 * per attribute, and getWhereClausePS and getIntersectingClausePS wrap the result in parentheses.
 * Inserts run processKeyForInsert, then preInsert's housekeeping and defaults, then the statement.
 * Updates and deletes match on ALLOCATION_RULE_KEY and, unless lockid is -1, on the stored LOCKID.
 * The bit indexes in the read switch are the same ones the insert and update paths test, so a
 * column's index must agree everywhere.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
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
import java.util.Iterator;
import java.util.List;

/**
 * Data-access home for the YFS_ALLOCATION_RULE table. It maps result-set rows onto YFS_Allocation_Rule entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Allocation_RuleDBHome extends YFCEntityDBHome<YFS_Allocation_Rule, YFS_Allocation_RuleBase>{

	  /**
	   * Process-wide singleton; the static block below registers whatever this field holds when
	   * the class initializes.
	   */
	  protected static  YFS_Allocation_RuleDBHome _instance = new YFS_Allocation_RuleDBHome();
      /**
       * Replaces what getInstance returns from now on; the registration done in the static block
       * keeps the instance that was current at class initialization.
       */
      public  static void setInstance(YFS_Allocation_RuleDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Allocation_RuleDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once when the class initializes. Java runs static initializers in text order, so
		   // this must stay below the _instance field, or getInstance would still return null
		   // here.
		   setBaseDBHomeInstance("YFS_ALLOCATION_RULE",getInstance());
       }

    /**
     * Handed out unchanged by getSupportedTableTypes; MASTER is the only table type declared for
     * this home.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Registry keys for the hooks around each write. The before-insert hook sees the entity after
     * housekeeping and defaults, and each after hook runs only when the statement completed
     * without an exception.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Allocation_RuleDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Allocation_RuleDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Allocation_RuleDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Allocation_RuleDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Allocation_RuleDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Allocation_RuleDBHome.AFTER_DB_DELETE";
    /**
     * No default ordering is declared for lists of this entity.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Allocation_RuleDBHome(){
		  // Each construction reads the serialized attribute map stored beside this class on the
		  // classpath.
		  loadAttributes(YFS_Allocation_RuleDBHome.class.getResourceAsStream("YFS_Allocation_RuleAttributeMap.ser"));
	}

  /**
   * Code and name are the same string; getWhereClauseNodeForMainTable joins the two, and error
   * wrapping passes the code.
   */
  public String getTableCode() {
		return "YFS_ALLOCATION_RULE";
   }

  public String getTableName() {
	  return "YFS_ALLOCATION_RULE";
  }

  /**
   * Keys come from getKey in processKeyForInsert; this home reports them as not randomized.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * A new one-element array is built on each call, so callers may change it freely. The single
      * key attribute matches the ALLOCATION_RULE_KEY column that update and delete filter on.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="AllocationRuleKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Allocation_Rule";
		}

      /**
       * Every getObjectFromRS overload that builds an entity casts this result to
       * YFS_Allocation_RuleBase, so the factory must return that type.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Allocation_Rule.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "AllocationRule";
		 }

            public String getListXMLName( ) {
                return "AllocationRuleList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends up to aMaxRows entities to objectlist. It reads the column names once from the first
     * row's metadata and reuses them for every later row, so per-row work is only the field copy.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row limit is tested before rs.next(), so the cursor never moves past the
              // limit. With aMaxRows 2: 0<2 reads a row, 1<2 reads a row, and 2<2 stops without
              // calling next. With 0, no row is read. keepGoing is tested after rs.next(), so a
              // false return from add still advances the cursor one more row before the loop ends.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Metadata is only touched once a row exists, so an empty result set never builds
			  // the name list.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // add's return value can end the loop early for a list that refuses an element.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		// Delegates to the two-argument overload, which reads the column names from this row's
		// metadata.
		YFCEntity retVal= (YFS_Allocation_Rule)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // setNewRecord(false) marks the entity as already stored, so updateRecursive sends it to
		  // update rather than insert.
		  YFS_Allocation_RuleBase retVal = (YFS_Allocation_RuleBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // The context's auditor, when present, is attached before any field is filled. The
          // fields are then assigned directly, not through setters.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Allocation_Rule)retVal;
    }

    /**
     * Same as the two-argument overload, but it takes a prepared column-name list; getListFromRS
     * builds that list once for the whole result set instead of once per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Allocation_RuleBase retVal = (YFS_Allocation_RuleBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Allocation_Rule)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Builds the name list from metadata on every call; reading many rows this way repeats
		   // that work, which the list-taking overload avoids.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Each column is routed by its attribute's flag index, not by its position. The select may
     * therefore list the columns in any order, or only some of them, and only those present get a
     * loaded flag.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Allocation_RuleBase retVal=(YFS_Allocation_RuleBase)o;
		// i is the 1-based JDBC column index; the name for column i sits at list position i-1.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Columns the attribute map does not know are skipped and set no loaded flag.
			if (attr == null) {
				continue;
			}
			// String columns are trimmed, with null staying null. Numeric columns use getLong,
			// which returns 0 for SQL NULL, so a loaded 0 cannot be told apart from NULL.
			// ORGANIZATION_CODE uses index 40, the bit update tests before writing that column.
			switch (attr.getFlagIndex()) {
				case 0: retVal.allocation_Rule_Key = trim(rs.getString(i)); break;
				case 40: retVal.organization_Code = trim(rs.getString(i)); break;
				case 1: retVal.apply_Onhand_Safety_Factor = trim(rs.getString(i)); break;
				case 2: retVal.apply_Future_Safety_Factor = trim(rs.getString(i)); break;
				case 3: retVal.allocation_Rule_Id = trim(rs.getString(i)); break;
				case 4: retVal.ship_Complete_Flag = trim(rs.getString(i)); break;
				case 5: retVal.line_Ship_Complete_Flag = trim(rs.getString(i)); break;
				case 6: retVal.ship_Single_Node_Flag = trim(rs.getString(i)); break;
				case 7: retVal.line_Ship_Single_Node_Flag = trim(rs.getString(i)); break;
				case 8: retVal.hold_Allocation_Flag = trim(rs.getString(i)); break;
				case 9: retVal.cancel_Order_On_Excp_Flag = trim(rs.getString(i)); break;
				case 10: retVal.back_Order_Wait_Period  = rs.getLong(i); break;
				case 11: retVal.backorderfromnode_Wait_Period  = rs.getLong(i); break;
				case 12: retVal.weight_By_Distribution  = rs.getLong(i); break;
				case 13: retVal.weight_By_Geography  = rs.getLong(i); break;
				case 14: retVal.use_Geography = trim(rs.getString(i)); break;
				case 15: retVal.allowed_Shipment_Delay_Days  = rs.getLong(i); break;
				case 16: retVal.assume_Inf_Inv_After_Lead_Time = trim(rs.getString(i)); break;
				case 17: retVal.retry_Sch_Time_For_Prod  = rs.getLong(i); break;
				case 18: retVal.retry_Sch_Time_For_Srvc  = rs.getLong(i); break;
				case 19: retVal.optimization_Type = trim(rs.getString(i)); break;
				case 20: retVal.cons_Unplan_Inv_Mode = trim(rs.getString(i)); break;
				case 21: retVal.rsrv_Ignore_Fill_Qty = trim(rs.getString(i)); break;
				case 22: retVal.schedule_Lead_Time  = rs.getLong(i); break;
				case 23: retVal.use_Shp_Consol_Window = trim(rs.getString(i)); break;
				case 24: retVal.delay_Current_Shipment = trim(rs.getString(i)); break;
				case 25: retVal.delay_Current_Procurements = trim(rs.getString(i)); break;
				case 26: retVal.shp_Consol_Window  = rs.getLong(i); break;
				case 27: retVal.service_Search_Window  = rs.getLong(i); break;
				case 28: retVal.ignore_Landed_Cost = trim(rs.getString(i)); break;
				case 29: retVal.ignore_Merging = trim(rs.getString(i)); break;
				case 30: retVal.is_Res_Allwd_During_Sch = trim(rs.getString(i)); break;
				case 31: retVal.rsrv_Ignore_Seq_Constr = trim(rs.getString(i)); break;
				case 32: retVal.rsrv_Kits_Out_Of_Ratio = trim(rs.getString(i)); break;
				case 33: retVal.lockid  = rs.getLong(i); break;
				// YTimestamp.newTimestamp wraps the JDBC timestamp; how a SQL NULL comes out is
				// decided inside that factory.
				case 34: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 35: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 36: retVal.createuserid = trim(rs.getString(i)); break;
				case 37: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 38: retVal.createprogid = trim(rs.getString(i)); break;
				case 39: retVal.modifyprogid = trim(rs.getString(i)); break;
				// A flag index with no case here skips to the next column before loadedFlags is
				// touched.
				default: continue;
			}
			// Sets the bit for this attribute's flag index, marking the field as read from the
			// row.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per result-set column, in column order, so the getObjectFromRS loop can pair
 * list position i-1 with JDBC column i.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Upper-casing lets the lookup match names the driver reports in any case;
			// allocation_rule_key becomes ALLOCATION_RULE_KEY. Interning returns the shared String
			// instance. A null name stays null so the positions still line up.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// Renders the parameterized clause from getWhereClausePS as readable SQL text; the
		// non-builder branch of getWhereClauseNodeForMainTable uses it.
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	public String getIntersectingClause(YFCElement element, String tableCode) {
		// Text form of getIntersectingClausePS, whose predicates are joined with OR.
		return getIntersectingClausePS(element,tableCode).getReadableWhereClause(true);
	  }

	/**
	 * The table has no extended columns, so this always returns "".
	 */
	public String getExtendedWhereClause(YFCElement element,String tableCode) {
		return "";
      }

	/**
	 * Intersect counterpart of getExtendedWhereClause, and likewise always empty.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Joins the element's attribute predicates with AND, then ANDs on an OR-joined group from an
     * Intersect child, then adds advanced conditions. An element with OrganizationCode, whose
     * Intersect child holds ShipCompleteFlag and HoldAllocationFlag, gives roughly
     * (ORGANIZATION_CODE predicate AND (SHIP_COMPLETE_FLAG predicate OR HOLD_ALLOCATION_FLAG
     * predicate)).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst reports whether any predicate was emitted, so the intersect block below only
		// adds AND when something comes before it.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element with no usable attributes yields an empty builder and is
			// ignored.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions from the element are appended after the simple and intersect
		// predicates.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// One pair of parentheses wraps the whole condition so callers can combine it with other
		// clauses without operator-precedence changes. An empty condition returns an empty builder
		// rather than ().
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same per-attribute predicates as getWhereClausePS, but joined with OR and with no Intersect
	 * or advanced handling. The result is parenthesized only when something was added.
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
	 * Emits predicates in the fixed column order below, joined by andOr. Each helper takes
	 * notFirst and returns it updated, so the connector is placed only between predicates. The
	 * return value tells the caller whether any predicate was added.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// A column left out of this list cannot be filtered on through the element. Each call
		// pairs the column-style name, the element's attribute name and the SQL column, which must
		// stay in step with the table.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allocation_Rule_Key","AllocationRuleKey",element,andOr,"ALLOCATION_RULE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Apply_Onhand_Safety_Factor","ApplyOnhandSafetyFactor",element,andOr,"APPLY_ONHAND_SAFETY_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Apply_Future_Safety_Factor","ApplyFutureSafetyFactor",element,andOr,"APPLY_FUTURE_SAFETY_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allocation_Rule_Id","AllocationRuleID",element,andOr,"ALLOCATION_RULE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Complete_Flag","ShipCompleteFlag",element,andOr,"SHIP_COMPLETE_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Line_Ship_Complete_Flag","LineShipCompleteFlag",element,andOr,"LINE_SHIP_COMPLETE_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Single_Node_Flag","ShipSingleNodeFlag",element,andOr,"SHIP_SINGLE_NODE_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Line_Ship_Single_Node_Flag","LineShipSingleNodeFlag",element,andOr,"LINE_SHIP_SINGLE_NODE_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Allocation_Flag","HoldAllocationFlag",element,andOr,"HOLD_ALLOCATION_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cancel_Order_On_Excp_Flag","CancelOrderOnExcpFlag",element,andOr,"CANCEL_ORDER_ON_EXCP_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Back_Order_Wait_Period","BackOrderWaitPeriod",element,andOr,"BACK_ORDER_WAIT_PERIOD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Backorderfromnode_Wait_Period","BackorderfromnodeWaitPeriod",element,andOr,"BACKORDERFROMNODE_WAIT_PERIOD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Weight_By_Distribution","WeightByDistribution",element,andOr,"WEIGHT_BY_DISTRIBUTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Weight_By_Geography","WeightByGeography",element,andOr,"WEIGHT_BY_GEOGRAPHY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Geography","UseGeography",element,andOr,"USE_GEOGRAPHY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Allowed_Shipment_Delay_Days","AllowedShipmentDelayDays",element,andOr,"ALLOWED_SHIPMENT_DELAY_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assume_Inf_Inv_After_Lead_Time","AssumeInfInvAfterLeadTime",element,andOr,"ASSUME_INF_INV_AFTER_LEAD_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Retry_Sch_Time_For_Prod","RetrySchTimeForProd",element,andOr,"RETRY_SCH_TIME_FOR_PROD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Retry_Sch_Time_For_Srvc","RetrySchTimeForSrvc",element,andOr,"RETRY_SCH_TIME_FOR_SRVC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Optimization_Type","OptimizationType",element,andOr,"OPTIMIZATION_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cons_Unplan_Inv_Mode","ConsUnplanInvMode",element,andOr,"CONS_UNPLAN_INV_MODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Rsrv_Ignore_Fill_Qty","RsrvIgnoreFillQty",element,andOr,"RSRV_IGNORE_FILL_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Schedule_Lead_Time","ScheduleLeadTime",element,andOr,"SCHEDULE_LEAD_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Shp_Consol_Window","UseShpConsolWindow",element,andOr,"USE_SHP_CONSOL_WINDOW",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delay_Current_Shipment","DelayCurrentShipment",element,andOr,"DELAY_CURRENT_SHIPMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delay_Current_Procurements","DelayCurrentProcurements",element,andOr,"DELAY_CURRENT_PROCUREMENTS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Shp_Consol_Window","ShpConsolWindow",element,andOr,"SHP_CONSOL_WINDOW",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Service_Search_Window","ServiceSearchWindow",element,andOr,"SERVICE_SEARCH_WINDOW",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ignore_Landed_Cost","IgnoreLandedCost",element,andOr,"IGNORE_LANDED_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ignore_Merging","IgnoreMerging",element,andOr,"IGNORE_MERGING",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Res_Allwd_During_Sch","IsResAllwdDuringSch",element,andOr,"IS_RES_ALLWD_DURING_SCH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Rsrv_Ignore_Seq_Constr","RsrvIgnoreSeqConstr",element,andOr,"RSRV_IGNORE_SEQ_CONSTR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Rsrv_Kits_Out_Of_Ratio","RsrvKitsOutOfRatio",element,andOr,"RSRV_KITS_OUT_OF_RATIO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// The two timestamp columns use the date-specific helper instead of the non-date one.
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

	/**
	 * Intersect counterpart of getExtendedWhereClausePS, likewise empty.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Builds the query-builder node for this table. With useQryBldr the condition stays
	   * parameterized in a PLTQueryBuilder; otherwise it is rendered to literal text through
	   * getWhereClause.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The table expression is the name, two spaces, then the code; both are
		 // YFS_ALLOCATION_RULE, so the alias equals the table name.
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Both branches get the context and plain table name set the same way.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	// Only the main table contributes; no joined tables are added.
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // Generic entry point; an entity of another table fails the cast with ClassCastException.
		 insert(ctx,(YFS_Allocation_RuleBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Allocation_RuleBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The entity's insertNoKeyGen is called because the key is already settled by this point,
		// either generated above or supplied by the caller.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only a void key triggers key generation and stamps both timestamps from the database date. A
	 * caller-supplied key leaves createts and modifyts as they are, and setDBDates later fills
	 * them only if null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Allocation_RuleBase aDBObject) {
		if (isVoid(aDBObject.getAllocation_Rule_Key())) {
			aDBObject.setAllocation_Rule_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Null strings become a single space and null timestamps take the database date, so none of
	 * these columns is inserted as NULL. Numeric fields are not touched. For example, a null
	 * organization_Code is stored as " ", and reading that row back through trim gives "".
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Allocation_RuleBase obj) {
		if (obj.allocation_Rule_Key==null) obj.allocation_Rule_Key=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.apply_Onhand_Safety_Factor==null) obj.apply_Onhand_Safety_Factor=" ";
		if (obj.apply_Future_Safety_Factor==null) obj.apply_Future_Safety_Factor=" ";
		if (obj.allocation_Rule_Id==null) obj.allocation_Rule_Id=" ";
		if (obj.ship_Complete_Flag==null) obj.ship_Complete_Flag=" ";
		if (obj.line_Ship_Complete_Flag==null) obj.line_Ship_Complete_Flag=" ";
		if (obj.ship_Single_Node_Flag==null) obj.ship_Single_Node_Flag=" ";
		if (obj.line_Ship_Single_Node_Flag==null) obj.line_Ship_Single_Node_Flag=" ";
		if (obj.hold_Allocation_Flag==null) obj.hold_Allocation_Flag=" ";
		if (obj.cancel_Order_On_Excp_Flag==null) obj.cancel_Order_On_Excp_Flag=" ";
		if (obj.use_Geography==null) obj.use_Geography=" ";
		if (obj.assume_Inf_Inv_After_Lead_Time==null) obj.assume_Inf_Inv_After_Lead_Time=" ";
		if (obj.optimization_Type==null) obj.optimization_Type=" ";
		if (obj.cons_Unplan_Inv_Mode==null) obj.cons_Unplan_Inv_Mode=" ";
		if (obj.rsrv_Ignore_Fill_Qty==null) obj.rsrv_Ignore_Fill_Qty=" ";
		if (obj.use_Shp_Consol_Window==null) obj.use_Shp_Consol_Window=" ";
		if (obj.delay_Current_Shipment==null) obj.delay_Current_Shipment=" ";
		if (obj.delay_Current_Procurements==null) obj.delay_Current_Procurements=" ";
		if (obj.ignore_Landed_Cost==null) obj.ignore_Landed_Cost=" ";
		if (obj.ignore_Merging==null) obj.ignore_Merging=" ";
		if (obj.is_Res_Allwd_During_Sch==null) obj.is_Res_Allwd_During_Sch=" ";
		if (obj.rsrv_Ignore_Seq_Constr==null) obj.rsrv_Ignore_Seq_Constr=" ";
		if (obj.rsrv_Kits_Out_Of_Ratio==null) obj.rsrv_Kits_Out_Of_Ratio=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_Allocation_RuleBase aDBObject) throws  YFCDBException {
		// Refused with YCP0440 before the entity is modified at all when suppressHistory reports
		// inserts as suppressed for this context.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the before-insert extensions, so the extensions
			// see the final user and program ids, lockid 0 and no null strings.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Allocation_RuleDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Allocation_RuleDBHome.insert");
		// The log text is built before execution. If it is null, the catch block rebuilds it with
		// true so the wrapped exception can still carry a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than exactly one affected row becomes YFC0011 with the SQL attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after the row is written, so a failed insert leaves the entity's
		// flags as they were.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are wrapped according to the database type and table code.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is stopped and the statement closed whether the insert succeeded or threw.
			endTimer("YFS_Allocation_RuleDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when no exception escaped, so after-insert extensions never see a
			// failed write.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Allocation_RuleDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Allocation_RuleBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.allocation_Rule_Key, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.apply_Onhand_Safety_Factor, false));
		values.add(fixDBStringForPS(aDBObject.apply_Future_Safety_Factor, false));
		values.add(fixDBStringForPS(aDBObject.allocation_Rule_Id, false));
		values.add(fixDBStringForPS(aDBObject.ship_Complete_Flag, false));
		values.add(fixDBStringForPS(aDBObject.line_Ship_Complete_Flag, false));
		values.add(fixDBStringForPS(aDBObject.ship_Single_Node_Flag, false));
		values.add(fixDBStringForPS(aDBObject.line_Ship_Single_Node_Flag, false));
		values.add(fixDBStringForPS(aDBObject.hold_Allocation_Flag, false));
		values.add(fixDBStringForPS(aDBObject.cancel_Order_On_Excp_Flag, false));
		values.add(Long.valueOf(aDBObject.back_Order_Wait_Period));
		values.add(Long.valueOf(aDBObject.backorderfromnode_Wait_Period));
		values.add(Long.valueOf(aDBObject.weight_By_Distribution));
		values.add(Long.valueOf(aDBObject.weight_By_Geography));
		values.add(fixDBStringForPS(aDBObject.use_Geography, false));
		values.add(Long.valueOf(aDBObject.allowed_Shipment_Delay_Days));
		values.add(fixDBStringForPS(aDBObject.assume_Inf_Inv_After_Lead_Time, false));
		values.add(Long.valueOf(aDBObject.retry_Sch_Time_For_Prod));
		values.add(Long.valueOf(aDBObject.retry_Sch_Time_For_Srvc));
		values.add(fixDBStringForPS(aDBObject.optimization_Type, false));
		values.add(fixDBStringForPS(aDBObject.cons_Unplan_Inv_Mode, false));
		values.add(fixDBStringForPS(aDBObject.rsrv_Ignore_Fill_Qty, false));
		values.add(Long.valueOf(aDBObject.schedule_Lead_Time));
		values.add(fixDBStringForPS(aDBObject.use_Shp_Consol_Window, false));
		values.add(fixDBStringForPS(aDBObject.delay_Current_Shipment, false));
		values.add(fixDBStringForPS(aDBObject.delay_Current_Procurements, false));
		values.add(aDBObject.shp_Consol_Window);
		values.add(Long.valueOf(aDBObject.service_Search_Window));
		values.add(fixDBStringForPS(aDBObject.ignore_Landed_Cost, false));
		values.add(fixDBStringForPS(aDBObject.ignore_Merging, false));
		values.add(fixDBStringForPS(aDBObject.is_Res_Allwd_During_Sch, false));
		values.add(fixDBStringForPS(aDBObject.rsrv_Ignore_Seq_Constr, false));
		values.add(fixDBStringForPS(aDBObject.rsrv_Kits_Out_Of_Ratio, false));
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
	 * Inline-value rendering of the insert for logs, built from the same list that is bound to the
	 * real statement.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ALLOCATION_RULE_KEY,ORGANIZATION_CODE,APPLY_ONHAND_SAFETY_FACTOR,APPLY_FUTURE_SAFETY_FACTOR,ALLOCATION_RULE_ID,SHIP_COMPLETE_FLAG,LINE_SHIP_COMPLETE_FLAG,SHIP_SINGLE_NODE_FLAG,LINE_SHIP_SINGLE_NODE_FLAG,HOLD_ALLOCATION_FLAG,CANCEL_ORDER_ON_EXCP_FLAG,BACK_ORDER_WAIT_PERIOD,BACKORDERFROMNODE_WAIT_PERIOD,WEIGHT_BY_DISTRIBUTION,WEIGHT_BY_GEOGRAPHY,USE_GEOGRAPHY,ALLOWED_SHIPMENT_DELAY_DAYS,ASSUME_INF_INV_AFTER_LEAD_TIME,RETRY_SCH_TIME_FOR_PROD,RETRY_SCH_TIME_FOR_SRVC,OPTIMIZATION_TYPE,CONS_UNPLAN_INV_MODE,RSRV_IGNORE_FILL_QTY,SCHEDULE_LEAD_TIME,USE_SHP_CONSOL_WINDOW,DELAY_CURRENT_SHIPMENT,DELAY_CURRENT_PROCUREMENTS,SHP_CONSOL_WINDOW,SERVICE_SEARCH_WINDOW,IGNORE_LANDED_COST,IGNORE_MERGING,IS_RES_ALLWD_DURING_SCH,RSRV_IGNORE_SEQ_CONSTR,RSRV_KITS_OUT_OF_RATIO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Allocation_RuleBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted, and java.sql.Timestamp counts as a date since it
			// extends java.util.Date; longs print bare. For key K1 and lockid 0 the list reads
			// 'K1',...,0.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The column list and placeholders must stay in the same order as getInsertValues, which
		// supplies one value for each of the 41 columns; adding a column means changing both.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ALLOCATION_RULE_KEY,ORGANIZATION_CODE,APPLY_ONHAND_SAFETY_FACTOR,APPLY_FUTURE_SAFETY_FACTOR,ALLOCATION_RULE_ID,SHIP_COMPLETE_FLAG,LINE_SHIP_COMPLETE_FLAG,SHIP_SINGLE_NODE_FLAG,LINE_SHIP_SINGLE_NODE_FLAG,HOLD_ALLOCATION_FLAG,CANCEL_ORDER_ON_EXCP_FLAG,BACK_ORDER_WAIT_PERIOD,BACKORDERFROMNODE_WAIT_PERIOD,WEIGHT_BY_DISTRIBUTION,WEIGHT_BY_GEOGRAPHY,USE_GEOGRAPHY,ALLOWED_SHIPMENT_DELAY_DAYS,ASSUME_INF_INV_AFTER_LEAD_TIME,RETRY_SCH_TIME_FOR_PROD,RETRY_SCH_TIME_FOR_SRVC,OPTIMIZATION_TYPE,CONS_UNPLAN_INV_MODE,RSRV_IGNORE_FILL_QTY,SCHEDULE_LEAD_TIME,USE_SHP_CONSOL_WINDOW,DELAY_CURRENT_SHIPMENT,DELAY_CURRENT_PROCUREMENTS,SHP_CONSOL_WINDOW,SERVICE_SEARCH_WINDOW,IGNORE_LANDED_COST,IGNORE_MERGING,IS_RES_ALLWD_DURING_SCH,RSRV_IGNORE_SEQ_CONSTR,RSRV_KITS_OUT_OF_RATIO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same INSERT text that insertNoKeyGen uses; the caller receives the statement
	 * and must close it.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills the audit and lock fields for a new row just before defaults are applied.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Allocation_RuleBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Bits 37, 36, 39 and 38 are the modifyuserid, createuserid, modifyprogid and
               // createprogid indexes from the read switch. A caller's value survives only when
               // its bit is set and it is not void; otherwise the context's user or program id
               // replaces it.
               if(!aDBObject.flags.get(37) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(36) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(39) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(38) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // A new row always starts at lock id 0, whatever the entity held before.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Allocation_RuleBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts get the same key generation, housekeeping and defaults as insert, but this
     * hook makes no suppressHistory check and calls no extensions.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Allocation_RuleBase aDBObject = (YFS_Allocation_RuleBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds getInsertValues in order, passing a null context, where the update path passes
		// ctx.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Allocation_RuleBase) entity));
    }

       	/**
       	 * Only fills missing timestamps; values already set, including those from
       	 * processKeyForInsert, are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Allocation_RuleBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves the entity by insert when it is new and by update otherwise, attaching the context
         * first if it has none.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Allocation_RuleBase obj) throws  YFCDBException {
		// Re-entry guard: if saving this entity leads back to it, the nested call returns at once.
		// The finally block clears the guard even when the save throws, so later saves are not
		// blocked.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// New entities always get ctx, replacing any context they held; existing ones keep
        		// a context they already have.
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

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Allocation_RuleBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Allocation_RuleBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// Passing null lets the new lock id come from getNextLockId.
		update(ctx,aDBObject,null);
    }

      /**
       * Builds an UPDATE whose SET list holds only flagged columns plus LOCKID, then matches the
       * row on its key and, unless lockid is -1, its stored lock id. newLockid, when given,
       * overrides the lock value that would otherwise be derived.
       */
      final void update(YFCDBContext ctx,YFS_Allocation_RuleBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			// Refused with YCP0441 before anything runs when updates are suppressed for this
			// context.
			throw new YFCException("YCP0441");
		}
		// An unchanged entity issues no SQL and runs no extensions, the after-update hook
		// included.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify stamps are set before the SET list is built, but each one is written only if
	    // its bit (39, 37 or 35) is set when the list is assembled.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Allocation_RuleDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check, and the WHERE then matches on the key
			// alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// lock is the value written to LOCKID; with newLockid null it is derived by
			// getNextLockId from the entity's current lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A flagged string that is null is skipped rather than written as NULL, while flagged
			// numbers are always written. ALLOCATION_RULE_KEY never enters the SET list, so update
			// cannot change the key.
			if(aDBObject.flags.get(1) && aDBObject.apply_Onhand_Safety_Factor!=null) {
				updclause.append(",APPLY_ONHAND_SAFETY_FACTOR = ? "); values.add(fixDBStringForPS(aDBObject.apply_Onhand_Safety_Factor,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.apply_Future_Safety_Factor!=null) {
				updclause.append(",APPLY_FUTURE_SAFETY_FACTOR = ? "); values.add(fixDBStringForPS(aDBObject.apply_Future_Safety_Factor,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.allocation_Rule_Id!=null) {
				updclause.append(",ALLOCATION_RULE_ID = ? "); values.add(fixDBStringForPS(aDBObject.allocation_Rule_Id,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.ship_Complete_Flag!=null) {
				updclause.append(",SHIP_COMPLETE_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.ship_Complete_Flag,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.line_Ship_Complete_Flag!=null) {
				updclause.append(",LINE_SHIP_COMPLETE_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.line_Ship_Complete_Flag,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.ship_Single_Node_Flag!=null) {
				updclause.append(",SHIP_SINGLE_NODE_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.ship_Single_Node_Flag,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.line_Ship_Single_Node_Flag!=null) {
				updclause.append(",LINE_SHIP_SINGLE_NODE_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.line_Ship_Single_Node_Flag,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.hold_Allocation_Flag!=null) {
				updclause.append(",HOLD_ALLOCATION_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.hold_Allocation_Flag,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.cancel_Order_On_Excp_Flag!=null) {
				updclause.append(",CANCEL_ORDER_ON_EXCP_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.cancel_Order_On_Excp_Flag,false));
			}
			if(aDBObject.flags.get(10)) {
				updclause.append(",BACK_ORDER_WAIT_PERIOD = ? "); values.add(Long.valueOf(aDBObject.back_Order_Wait_Period));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",BACKORDERFROMNODE_WAIT_PERIOD = ? "); values.add(Long.valueOf(aDBObject.backorderfromnode_Wait_Period));
			}
			if(aDBObject.flags.get(12)) {
				updclause.append(",WEIGHT_BY_DISTRIBUTION = ? "); values.add(Long.valueOf(aDBObject.weight_By_Distribution));
			}
			if(aDBObject.flags.get(13)) {
				updclause.append(",WEIGHT_BY_GEOGRAPHY = ? "); values.add(Long.valueOf(aDBObject.weight_By_Geography));
			}
			if(aDBObject.flags.get(14) && aDBObject.use_Geography!=null) {
				updclause.append(",USE_GEOGRAPHY = ? "); values.add(fixDBStringForPS(aDBObject.use_Geography,false));
			}
			if(aDBObject.flags.get(15)) {
				updclause.append(",ALLOWED_SHIPMENT_DELAY_DAYS = ? "); values.add(Long.valueOf(aDBObject.allowed_Shipment_Delay_Days));
			}
			if(aDBObject.flags.get(16) && aDBObject.assume_Inf_Inv_After_Lead_Time!=null) {
				updclause.append(",ASSUME_INF_INV_AFTER_LEAD_TIME = ? "); values.add(fixDBStringForPS(aDBObject.assume_Inf_Inv_After_Lead_Time,false));
			}
			if(aDBObject.flags.get(17)) {
				updclause.append(",RETRY_SCH_TIME_FOR_PROD = ? "); values.add(Long.valueOf(aDBObject.retry_Sch_Time_For_Prod));
			}
			if(aDBObject.flags.get(18)) {
				updclause.append(",RETRY_SCH_TIME_FOR_SRVC = ? "); values.add(Long.valueOf(aDBObject.retry_Sch_Time_For_Srvc));
			}
			if(aDBObject.flags.get(19) && aDBObject.optimization_Type!=null) {
				updclause.append(",OPTIMIZATION_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.optimization_Type,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.cons_Unplan_Inv_Mode!=null) {
				updclause.append(",CONS_UNPLAN_INV_MODE = ? "); values.add(fixDBStringForPS(aDBObject.cons_Unplan_Inv_Mode,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.rsrv_Ignore_Fill_Qty!=null) {
				updclause.append(",RSRV_IGNORE_FILL_QTY = ? "); values.add(fixDBStringForPS(aDBObject.rsrv_Ignore_Fill_Qty,false));
			}
			if(aDBObject.flags.get(22)) {
				updclause.append(",SCHEDULE_LEAD_TIME = ? "); values.add(Long.valueOf(aDBObject.schedule_Lead_Time));
			}
			if(aDBObject.flags.get(23) && aDBObject.use_Shp_Consol_Window!=null) {
				updclause.append(",USE_SHP_CONSOL_WINDOW = ? "); values.add(fixDBStringForPS(aDBObject.use_Shp_Consol_Window,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.delay_Current_Shipment!=null) {
				updclause.append(",DELAY_CURRENT_SHIPMENT = ? "); values.add(fixDBStringForPS(aDBObject.delay_Current_Shipment,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.delay_Current_Procurements!=null) {
				updclause.append(",DELAY_CURRENT_PROCUREMENTS = ? "); values.add(fixDBStringForPS(aDBObject.delay_Current_Procurements,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.shp_Consol_Window!=null) {
				updclause.append(",SHP_CONSOL_WINDOW = ? "); values.add(aDBObject.shp_Consol_Window);
			}
			if(aDBObject.flags.get(27)) {
				updclause.append(",SERVICE_SEARCH_WINDOW = ? "); values.add(Long.valueOf(aDBObject.service_Search_Window));
			}
			if(aDBObject.flags.get(28) && aDBObject.ignore_Landed_Cost!=null) {
				updclause.append(",IGNORE_LANDED_COST = ? "); values.add(fixDBStringForPS(aDBObject.ignore_Landed_Cost,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.ignore_Merging!=null) {
				updclause.append(",IGNORE_MERGING = ? "); values.add(fixDBStringForPS(aDBObject.ignore_Merging,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.is_Res_Allwd_During_Sch!=null) {
				updclause.append(",IS_RES_ALLWD_DURING_SCH = ? "); values.add(fixDBStringForPS(aDBObject.is_Res_Allwd_During_Sch,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.rsrv_Ignore_Seq_Constr!=null) {
				updclause.append(",RSRV_IGNORE_SEQ_CONSTR = ? "); values.add(fixDBStringForPS(aDBObject.rsrv_Ignore_Seq_Constr,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.rsrv_Kits_Out_Of_Ratio!=null) {
				updclause.append(",RSRV_KITS_OUT_OF_RATIO = ? "); values.add(fixDBStringForPS(aDBObject.rsrv_Kits_Out_Of_Ratio,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			// LOCKID is always assigned, so the SET list is never empty when the leading comma is
			// removed below.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(35) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(37) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the comma before the first assignment: ",HOLD_ALLOCATION_FLAG = ? ,LOCKID = ? "
		// becomes "HOLD_ALLOCATION_FLAG = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// With the check on, the stored lock id must still match, so a row changed by another
		// writer since this entity read it is not updated.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("ALLOCATION_RULE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Allocation_RuleDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values. With three SET values, the stored lock
			// id goes to index 4 and the key to 5; without the lock check the key goes to 4.
			int paramIndex = values.size() + 1;
			// Listeners are told of the new lock before the statement runs.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// The WHERE binds the lockid field as it stands; the field is assigned lock below
			 	// only after the row-count check, so a failed update leaves it unchanged.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.allocation_Rule_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or, with the check on, LOCKID no longer matches;
			// either case becomes YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Clearing the flags and storing lock means the next update starts from an empty
			// change set and the new lock id.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Allocation_RuleDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Runs only after a successful update of a changed entity.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Allocation_RuleDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Allocation_RuleBase) aDBObject);
	}

    /**
     * Attaches the context if missing and runs the before-delete data-security extensions; the
     * three-argument overload does neither.
     */
    public void delete(YFCDBContext ctx,YFS_Allocation_RuleBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Allocation_RuleBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is assembled before the suppressHistory check, which throws YCP0442
		// before any SQL runs.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Allocation_RuleDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same optimistic rule as update: -1 drops the LOCKID condition.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("ALLOCATION_RULE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Allocation_RuleDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Parameter order mirrors the text: the lock id first when checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.allocation_Rule_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows (key gone or lock moved on) or more than one both raise YFC0010.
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
			endTimer("YFS_Allocation_RuleDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only when the delete affected exactly one row.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Allocation_RuleDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder's condition and returns how many went. It runs
	 * data-security extensions but none of the before or after delete extension points.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a null or void builder no WHERE is appended, so the statement removes every row of
		// the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Uses the same refusal code as single-row delete.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Allocation_RuleDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Bind values come from the builder in the order its clause uses them.
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// The row count is returned as is; zero is a valid result here.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Allocation_RuleDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Attaches the context if missing, then deletes through the entity itself.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Allocation_RuleBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Nothing is cached by this home, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-preserving trim applied to every string column read; the " " written by setDefaults
	 * reads back as "".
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
}
