/*
 * Maps rows of YFS_IBA_ORD_DEMAND_VW onto entity objects and writes entity state back through
 * prepared statements. Reads go from getListFromRS to getObjectFromRS, which matches each result
 * column by name to a flag index, fills that field and marks it loaded. Where clauses come from
 * the attributes of an XML element, one helper call per column, joined with AND, with an optional
 * Intersect child joined with OR. Single-row inserts, updates and deletes check suppressHistory
 * and require exactly one affected row; updates and deletes also match LOCKID unless it is -1. The
 * 38 columns keep one order, the flag indexes 0 to 37, in reading, in the insert column list and
 * in the insert values.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_IBA_Ord_Demand_Vw;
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
import java.util.Iterator;
import java.util.List;

/**
 * Data-access home for the YFS_IBA_ORD_DEMAND_VW table. It maps result-set rows onto YFS_IBA_Ord_Demand_Vw entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_IBA_Ord_Demand_VwDBHome extends YFCEntityDBHome<YFS_IBA_Ord_Demand_Vw, YFS_IBA_Ord_Demand_VwBase>{

	  /**
	   * Shared instance behind the static accessors; static initializers run in textual order, so
	   * this is assigned before the static block below reads it through getInstance.
	   */
	  protected static  YFS_IBA_Ord_Demand_VwDBHome _instance = new YFS_IBA_Ord_Demand_VwDBHome();
      /**
       * Replaces the instance getInstance returns; the static block's registration was made with
       * the instance present at class load and is not repeated here.
       */
      public  static void setInstance(YFS_IBA_Ord_Demand_VwDBHome val) {
           _instance=val;
   	    }
	  public static YFS_IBA_Ord_Demand_VwDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under the table code at class load, passing the default instance
		   // created above.
		   setBaseDBHomeInstance("YFS_IBA_ORD_DEMAND_VW",getInstance());
       }

    /**
     * Returned by getSupportedTableTypes; MASTER is the only type listed.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_IBA_Ord_Demand_VwDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_IBA_Ord_Demand_VwDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_IBA_Ord_Demand_VwDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_IBA_Ord_Demand_VwDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_IBA_Ord_Demand_VwDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_IBA_Ord_Demand_VwDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_IBA_Ord_Demand_VwDBHome(){
		  // The resource name is relative, so Class.getResourceAsStream resolves it against this
		  // class's package directory.
		  loadAttributes(YFS_IBA_Ord_Demand_VwDBHome.class.getResourceAsStream("YFS_IBA_Ord_Demand_VwAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so the where-clause node built below names the
   * table with it twice.
   */
  public String getTableCode() {
		return "YFS_IBA_ORD_DEMAND_VW";
   }

  public String getTableName() {
	  return "YFS_IBA_ORD_DEMAND_VW";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * The table has a single key column; a new array is built on each call.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="IBAOrdDemandVwKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "IBA_Ord_Demand_Vw";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_IBA_Ord_Demand_Vw.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "IBAOrdDemandVw";
		 }

            public String getListXMLName( ) {
                return "IBAOrdDemandVwList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows and appends one entity per row to objectlist. The limit is
     * tested before rs.next(), so the cursor is not moved past it: with aMaxRows 2, rnum is tested
     * at 0 and 1, two rows are read, and the test 2 < 2 ends the loop with the third row unread.
     * An aMaxRows of 0 or less reads nothing. The loop also ends when the result set runs out, or
     * on the pass after add returns false.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names come from the metadata once, on the first row, and are reused for
			  // every later row through the list-taking getObjectFromRS.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument version, which reads the column names from the metadata.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_IBA_Ord_Demand_Vw)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds a new entity for the current row; setNewRecord(false) marks it as an existing row, so
     * updateRecursive sends it to update rather than insert. The context's auditor, when there is
     * one, is attached as a property-change listener before the fields are filled. Column names
     * are read from the metadata on every call, so row loops use the overload that takes a column
     * list.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_IBA_Ord_Demand_VwBase retVal = (YFS_IBA_Ord_Demand_VwBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_IBA_Ord_Demand_Vw)retVal;
    }

    /**
     * Same as the version above, but reuses a column list computed once, which getListFromRS
     * passes for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_IBA_Ord_Demand_VwBase retVal = (YFS_IBA_Ord_Demand_VwBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_IBA_Ord_Demand_Vw)retVal;
    }

    /**
     * Fills an existing entity from the current row, deriving the column list from the result
     * set's metadata on each call.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each selected column into the entity field whose flag index the column's attribute
     * carries. Column i of the result set is colNames.get(i-1), because JDBC columns start at 1
     * and the list at 0. Columns with no matching attribute, and flag indexes outside 0 to 37, are
     * skipped and set no loaded flag.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_IBA_Ord_Demand_VwBase retVal=(YFS_IBA_Ord_Demand_VwBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String columns pass through trim, so a blank value of a single space, as written
				// by setDefaults, reads back as the empty string, and SQL NULL stays null.
				case 0: retVal.iBA_Ord_Demand_Vw_Key = trim(rs.getString(i)); break;
				case 1: retVal.tag_Number = trim(rs.getString(i)); break;
				case 2: retVal.min_Ship_By_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 3: retVal.enterprise_Key = trim(rs.getString(i)); break;
				case 4: retVal.ship_Node = trim(rs.getString(i)); break;
				case 5: retVal.procure_From_Node = trim(rs.getString(i)); break;
				case 6: retVal.status = trim(rs.getString(i)); break;
				case 7: retVal.level_Of_Service = trim(rs.getString(i)); break;
				case 8: retVal.order_Line_Key = trim(rs.getString(i)); break;
				case 9: retVal.chained_From_Order_Line_Key = trim(rs.getString(i)); break;
				case 10: retVal.chain_Type = trim(rs.getString(i)); break;
				case 11: retVal.document_Type = trim(rs.getString(i)); break;
				case 12: retVal.fob = trim(rs.getString(i)); break;
				case 13: retVal.chained_To_Order_Line_Key = trim(rs.getString(i)); break;
				case 14: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				// JDBC getDouble returns 0 for SQL NULL, so a null quantity reads as 0.0.
				case 15: retVal.status_Quantity  = rs.getDouble(i); break;
				case 16: retVal.segment = trim(rs.getString(i)); break;
				case 17: retVal.segment_Type = trim(rs.getString(i)); break;
				case 18: retVal.expected_Shipment_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 19: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 20: retVal.product_Availability_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 21: retVal.override_Item_Id = trim(rs.getString(i)); break;
				case 22: retVal.item_Id = trim(rs.getString(i)); break;
				case 23: retVal.override_UOM = trim(rs.getString(i)); break;
				case 24: retVal.uom = trim(rs.getString(i)); break;
				case 25: retVal.override_Product_Class = trim(rs.getString(i)); break;
				case 26: retVal.product_Class = trim(rs.getString(i)); break;
				case 27: retVal.req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 28: retVal.header_Req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 29: retVal.order_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 30: retVal.promised_Appt_Start_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				// getLong likewise turns SQL NULL into 0.
				case 31: retVal.lockid  = rs.getLong(i); break;
				case 32: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 33: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 34: retVal.createuserid = trim(rs.getString(i)); break;
				case 35: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 36: retVal.createprogid = trim(rs.getString(i)); break;
				case 37: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Only columns present in the select get a loaded flag, so a partial select leaves the
			// other flags clear; the assignments above go straight to the fields, not through
			// setters.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the result-set column names in column order, upper-cased and interned; a null name stays
 * null so list positions still line up with result-set indexes. Upper-casing brings
 * driver-reported names to the case used for every column name in this class's SQL.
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
        * Text form of getWhereClausePS, built through the same code path.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of getIntersectingClausePS.
	 */
	public String getIntersectingClause(YFCElement element, String tableCode) {
		return getIntersectingClausePS(element,tableCode).getReadableWhereClause(true);
	  }

	/**
	 * The table has no extended columns, so this always returns "".
	 */
	public String getExtendedWhereClause(YFCElement element,String tableCode) {
		return "";
      }

	/**
	 * No extended columns, so the intersecting variant is empty as well.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the where clause for a search element. The element's own attributes are joined with
     * AND; an Intersect child, if present, is built with OR and joined on with AND only when an
     * earlier condition exists (notFirst). addAdvancedWhereClause then adds its part. The whole is
     * wrapped in one pair of parentheses, or returned empty when nothing was added. For example,
     * ShipNode and Status on the element plus ItemID and UOM on Intersect give roughly ( SHIP_NODE
     * ... AND STATUS ... AND ( ITEM_ID ... OR UOM ... ) ).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// isVoid guards the builder itself, and hasQueryAdded skips an Intersect element whose
			// attributes produced no condition, so no dangling AND is written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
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

	/**
	 * Same per-column conditions as getWhereClausePS but joined with OR, wrapped in parentheses
	 * when non-empty; no nested Intersect or advanced clause is read here.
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
	 * Makes one helper call per column, in table column order, giving each the attribute name, XML
	 * name and SQL column name, with andOr as the joiner. notFirst is threaded through every call
	 * and reassigned from each result; its final value tells getWhereClausePS whether an AND is
	 * needed before the intersect clause. Date columns go through addWhereClauseForDates; the rest
	 * pass their Java type name, String, double or long, to addWhereClauseForNonDateDT.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The key column is the only call whose last argument is true.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"IBA_Ord_Demand_Vw_Key","IBAOrdDemandVwKey",element,andOr,"IBA_ORD_DEMAND_VW_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Number","TagNumber",element,andOr,"TAG_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"MinShipByDate",element,andOr,"MIN_SHIP_BY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Key","EnterpriseKey",element,andOr,"ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Node","ShipNode",element,andOr,"SHIP_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Procure_From_Node","ProcureFromNode",element,andOr,"PROCURE_FROM_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Level_Of_Service","LevelOfService",element,andOr,"LEVEL_OF_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Chained_From_Order_Line_Key","ChainedFromOrderLineKey",element,andOr,"CHAINED_FROM_ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Chain_Type","ChainType",element,andOr,"CHAIN_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Fob","FOB",element,andOr,"FOB",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Chained_To_Order_Line_Key","ChainedToOrderLineKey",element,andOr,"CHAINED_TO_ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Status_Quantity","StatusQuantity",element,andOr,"STATUS_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment","Segment",element,andOr,"SEGMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment_Type","SegmentType",element,andOr,"SEGMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpectedShipmentDate",element,andOr,"EXPECTED_SHIPMENT_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ProductAvailabilityDate",element,andOr,"PRODUCT_AVAILABILITY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Override_Item_Id","OverrideItemID",element,andOr,"OVERRIDE_ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Id","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Override_UOM","OverrideUOM",element,andOr,"OVERRIDE_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Uom","UnitOfMeasure",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Override_Product_Class","OverrideProductClass",element,andOr,"OVERRIDE_PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Class","ProductClass",element,andOr,"PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqShipDate",element,andOr,"REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"HeaderReqShipDate",element,andOr,"HEADER_REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"OrderDate",element,andOr,"ORDER_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"PromisedApptStartDate",element,andOr,"PROMISED_APPT_START_DATE",false,false,notFirst);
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
	   * useQryBldr chooses between a node holding a parameterised PLTQueryBuilder and a node
	   * holding the where clause as text. Both name the table as table name, two spaces and table
	   * code, and both get the context and table name set before being returned.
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
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts and delegates; an entity of another type fails here with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_IBA_Ord_Demand_VwBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// A context already set on the entity is kept, not replaced by ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only an entity without a key gets one from getKey, and only then are createts and modifyts
	 * stamped with the database date. An entity that arrives with a key keeps its timestamps here;
	 * setDBDates later fills either one only if it is still null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase aDBObject) {
		if (isVoid(aDBObject.getIBA_Ord_Demand_Vw_Key())) {
			aDBObject.setIBA_Ord_Demand_Vw_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null string fields with a single space, and a null createts or modifyts with the
	 * database date. The other date fields stay null, and toDBTimestamp later writes them as the
	 * null-timestamp value; status_Quantity and lockid are primitives and need no default.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_IBA_Ord_Demand_VwBase obj) {
		if (obj.iBA_Ord_Demand_Vw_Key==null) obj.iBA_Ord_Demand_Vw_Key=" ";
		if (obj.tag_Number==null) obj.tag_Number=" ";
		if (obj.enterprise_Key==null) obj.enterprise_Key=" ";
		if (obj.ship_Node==null) obj.ship_Node=" ";
		if (obj.procure_From_Node==null) obj.procure_From_Node=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.level_Of_Service==null) obj.level_Of_Service=" ";
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
		if (obj.chained_From_Order_Line_Key==null) obj.chained_From_Order_Line_Key=" ";
		if (obj.chain_Type==null) obj.chain_Type=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.fob==null) obj.fob=" ";
		if (obj.chained_To_Order_Line_Key==null) obj.chained_To_Order_Line_Key=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.segment==null) obj.segment=" ";
		if (obj.segment_Type==null) obj.segment_Type=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.override_Item_Id==null) obj.override_Item_Id=" ";
		if (obj.item_Id==null) obj.item_Id=" ";
		if (obj.override_UOM==null) obj.override_UOM=" ";
		if (obj.uom==null) obj.uom=" ";
		if (obj.override_Product_Class==null) obj.override_Product_Class=" ";
		if (obj.product_Class==null) obj.product_Class=" ";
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
	 * Writes an entity whose key is already set. The suppressHistory check (YCP0440) comes first,
	 * then preInsert fills housekeeping fields and defaults so the before-insert extensions see
	 * the final values, then the statement is prepared and executed. Any row count other than 1
	 * raises YFC0011 with the statement text. The after-insert extensions are reached only when no
	 * exception escaped, while the timer is ended and the statement closed on every path.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Ord_Demand_VwDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_IBA_Ord_Demand_VwDBHome.insert");
		// The log text is built before execution and may be null; after a failure it is rebuilt
		// with the second argument true before being attached to the exception.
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
		// Flags are reset only after the row count is confirmed, so a failed insert leaves them
		// uncleared.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // The SQLException is converted using the database type and table code, and
			        // the converted exception is what propagates.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_IBA_Ord_Demand_VwDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Ord_Demand_VwDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_IBA_Ord_Demand_VwBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.iBA_Ord_Demand_Vw_Key, false));
		values.add(fixDBStringForPS(aDBObject.tag_Number, false));
		values.add(toDBTimestamp(aDBObject.min_Ship_By_Date));
		values.add(fixDBStringForPS(aDBObject.enterprise_Key, false));
		values.add(fixDBStringForPS(aDBObject.ship_Node, false));
		values.add(fixDBStringForPS(aDBObject.procure_From_Node, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.level_Of_Service, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.chained_From_Order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.chain_Type, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.fob, false));
		values.add(fixDBStringForPS(aDBObject.chained_To_Order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.status_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.segment, false));
		values.add(fixDBStringForPS(aDBObject.segment_Type, false));
		values.add(toDBTimestamp(aDBObject.expected_Shipment_Date));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(toDBTimestamp(aDBObject.product_Availability_Date));
		values.add(fixDBStringForPS(aDBObject.override_Item_Id, false));
		values.add(fixDBStringForPS(aDBObject.item_Id, false));
		values.add(fixDBStringForPS(aDBObject.override_UOM, false));
		values.add(fixDBStringForPS(aDBObject.uom, false));
		values.add(fixDBStringForPS(aDBObject.override_Product_Class, false));
		values.add(fixDBStringForPS(aDBObject.product_Class, false));
		values.add(toDBTimestamp(aDBObject.req_Ship_Date));
		values.add(toDBTimestamp(aDBObject.header_Req_Ship_Date));
		values.add(toDBTimestamp(aDBObject.order_Date));
		values.add(toDBTimestamp(aDBObject.promised_Appt_Start_Date));
		// lockid is written as setDBHouseKeepingFieldsForInsert left it, which is 0 on the
		// insertNoKeyGen path.
		values.add(Long.valueOf(aDBObject.lockid));
		// Every date here passes through toDBTimestamp, so no date column receives SQL NULL from
		// this list.
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	/**
	 * Builds a readable copy of the insert for logging, with each value inlined: String and Date
	 * values are quoted, and java.sql.Timestamp is a Date, so timestamps are quoted too; numbers
	 * are written bare and a null value appears as the word null. For example a key K1 and a
	 * quantity of 2.5 show as 'K1' and 2.5.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(IBA_ORD_DEMAND_VW_KEY,TAG_NUMBER,MIN_SHIP_BY_DATE,ENTERPRISE_KEY,SHIP_NODE,PROCURE_FROM_NODE,STATUS,LEVEL_OF_SERVICE,ORDER_LINE_KEY,CHAINED_FROM_ORDER_LINE_KEY,CHAIN_TYPE,DOCUMENT_TYPE,FOB,CHAINED_TO_ORDER_LINE_KEY,SELLER_ORGANIZATION_CODE,STATUS_QUANTITY,SEGMENT,SEGMENT_TYPE,EXPECTED_SHIPMENT_DATE,ORDER_HEADER_KEY,PRODUCT_AVAILABILITY_DATE,OVERRIDE_ITEM_ID,ITEM_ID,OVERRIDE_UOM,UOM,OVERRIDE_PRODUCT_CLASS,PRODUCT_CLASS,REQ_SHIP_DATE,HEADER_REQ_SHIP_DATE,ORDER_DATE,PROMISED_APPT_START_DATE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_IBA_Ord_Demand_VwBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column list here, the values from getInsertValues and the log text in
	 * getSQLLogForInsertNoKeyGen name the same columns in the same order; adding a column means
	 * changing all three together with the placeholder list.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(IBA_ORD_DEMAND_VW_KEY,TAG_NUMBER,MIN_SHIP_BY_DATE,ENTERPRISE_KEY,SHIP_NODE,PROCURE_FROM_NODE,STATUS,LEVEL_OF_SERVICE,ORDER_LINE_KEY,CHAINED_FROM_ORDER_LINE_KEY,CHAIN_TYPE,DOCUMENT_TYPE,FOB,CHAINED_TO_ORDER_LINE_KEY,SELLER_ORGANIZATION_CODE,STATUS_QUANTITY,SEGMENT,SEGMENT_TYPE,EXPECTED_SHIPMENT_DATE,ORDER_HEADER_KEY,PRODUCT_AVAILABILITY_DATE,OVERRIDE_ITEM_ID,ITEM_ID,OVERRIDE_UOM,UOM,OVERRIDE_PRODUCT_CLASS,PRODUCT_CLASS,REQ_SHIP_DATE,HEADER_REQ_SHIP_DATE,ORDER_DATE,PROMISED_APPT_START_DATE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the plain insert statement with no values bound; setValuesOnInsertPreparedStatement
	 * binds them.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills creation and modification data for a new row. setDBDates stamps only null timestamps.
     * Each user and program id is taken from the context unless its flag (34 to 37, the same
     * indexes as in getObjectFromRS) is set and the value is non-blank, so a caller-set id
     * survives only when it was set and is not empty. The lock id is set to 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(35) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(34) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(37) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(36) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so context ids fill unset values before any remaining
     * null becomes a single space.
     */
    private void preInsert(YFCDBContext ctx, YFS_IBA_Ord_Demand_VwBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Gives a batched row the same key generation and field preparation as a single insert; this
     * method performs no suppressHistory check, extension call or SQL.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_IBA_Ord_Demand_VwBase aDBObject = (YFS_IBA_Ord_Demand_VwBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the insert values in column order; setObjectsIntoPS is called with a null context.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_IBA_Ord_Demand_VwBase) entity));
    }

       	/**
       	 * Stamps createts and modifyts with the database date only when they are still null, so
       	 * values already set, for example by processKeyForInsert, are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_IBA_Ord_Demand_VwBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves an entity by inserting it when new and updating it otherwise. The updateInProgress
         * flag makes a re-entrant call for the same object during that save return at once, and
         * the finally block clears the flag even when the save throws, so a failed save does not
         * block later ones. A new record is always bound to ctx; an existing one only when it has
         * no context.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_IBA_Ord_Demand_VwBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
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
		 update(ctx,(YFS_IBA_Ord_Demand_VwBase) aDBObject);
      }

    /**
     * An entity that already has a context keeps it; a null newLockid lets the update derive the
     * next lock id itself.
     */
    public void update(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes the changed, flagged columns of an existing row and advances its lock id. Apart
       * from the suppressHistory check (YCP0441), nothing happens, not even an extension call,
       * when the entity is null or hasChanged is false. The modify program, user and time are
       * refreshed from the context before the before-update extensions run. A lock id of -1 turns
       * off the LOCKID match in the WHERE clause; otherwise the row must still hold the lock id
       * the entity carries.
       */
      final void update(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Ord_Demand_VwDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock id is newLockid when given, otherwise getNextLockId of the current one;
			// the entity's lockid field keeps the old value until success, because the WHERE
			// clause binds that old value.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each column is set only if its flag is on and its value is non-null, so a field set
			// to null writes nothing. Flag indexes match getObjectFromRS. The key, createts,
			// createuserid and createprogid never appear in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.tag_Number!=null) {
				updclause.append(",TAG_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.tag_Number,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.min_Ship_By_Date!=null) {
				updclause.append(",MIN_SHIP_BY_DATE = ? "); values.add(toDBTimestamp(aDBObject.min_Ship_By_Date));
			}
			if(aDBObject.flags.get(3) && aDBObject.enterprise_Key!=null) {
				updclause.append(",ENTERPRISE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.ship_Node!=null) {
				updclause.append(",SHIP_NODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Node,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.procure_From_Node!=null) {
				updclause.append(",PROCURE_FROM_NODE = ? "); values.add(fixDBStringForPS(aDBObject.procure_From_Node,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.level_Of_Service!=null) {
				updclause.append(",LEVEL_OF_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.level_Of_Service,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.order_Line_Key!=null) {
				updclause.append(",ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Key,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.chained_From_Order_Line_Key!=null) {
				updclause.append(",CHAINED_FROM_ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.chained_From_Order_Line_Key,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.chain_Type!=null) {
				updclause.append(",CHAIN_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.chain_Type,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.fob!=null) {
				updclause.append(",FOB = ? "); values.add(fixDBStringForPS(aDBObject.fob,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.chained_To_Order_Line_Key!=null) {
				updclause.append(",CHAINED_TO_ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.chained_To_Order_Line_Key,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			// status_Quantity is a primitive, so only its flag is checked.
			if(aDBObject.flags.get(15)) {
				updclause.append(",STATUS_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.status_Quantity,4)));
			}
			if(aDBObject.flags.get(16) && aDBObject.segment!=null) {
				updclause.append(",SEGMENT = ? "); values.add(fixDBStringForPS(aDBObject.segment,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.segment_Type!=null) {
				updclause.append(",SEGMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.segment_Type,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.expected_Shipment_Date!=null) {
				updclause.append(",EXPECTED_SHIPMENT_DATE = ? "); values.add(toDBTimestamp(aDBObject.expected_Shipment_Date));
			}
			if(aDBObject.flags.get(19) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.product_Availability_Date!=null) {
				updclause.append(",PRODUCT_AVAILABILITY_DATE = ? "); values.add(toDBTimestamp(aDBObject.product_Availability_Date));
			}
			if(aDBObject.flags.get(21) && aDBObject.override_Item_Id!=null) {
				updclause.append(",OVERRIDE_ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.override_Item_Id,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.item_Id!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_Id,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.override_UOM!=null) {
				updclause.append(",OVERRIDE_UOM = ? "); values.add(fixDBStringForPS(aDBObject.override_UOM,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.uom!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uom,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.override_Product_Class!=null) {
				updclause.append(",OVERRIDE_PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.override_Product_Class,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.product_Class!=null) {
				updclause.append(",PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.product_Class,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.req_Ship_Date!=null) {
				updclause.append(",REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Ship_Date));
			}
			if(aDBObject.flags.get(28) && aDBObject.header_Req_Ship_Date!=null) {
				updclause.append(",HEADER_REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.header_Req_Ship_Date));
			}
			if(aDBObject.flags.get(29) && aDBObject.order_Date!=null) {
				updclause.append(",ORDER_DATE = ? "); values.add(toDBTimestamp(aDBObject.order_Date));
			}
			if(aDBObject.flags.get(30) && aDBObject.promised_Appt_Start_Date!=null) {
				updclause.append(",PROMISED_APPT_START_DATE = ? "); values.add(toDBTimestamp(aDBObject.promised_Appt_Start_Date));
			}
			// LOCKID is always set, so the SET list is never empty and the leading-comma removal
			// below always has a comma to remove.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(33) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(35) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Each item was appended with a leading comma, and removing the first leaves a valid list.
		// For example, with only Status changed and the lock check on, the text is: update ... set
		// STATUS = ? ,LOCKID = ? plus any flagged modify columns, then WHERE  LOCKID = ?  AND
		// IBA_ORD_DEMAND_VW_KEY= ?.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("IBA_ORD_DEMAND_VW_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_IBA_Ord_Demand_VwDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// SET values fill parameters 1 to values.size(); the old lock id, when checked, and
			// then the key follow. With three SET values the old lock id is parameter 4 and the
			// key parameter 5.
			int paramIndex = values.size() + 1;
			// fireLockIdChange receives the new lock id before the statement runs.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.iBA_Ord_Demand_Vw_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count of 0 results when the key is not found or, with the lock check on, when the
			// stored LOCKID no longer equals the old value; any count but 1 raises YFC0009 with
			// the statement text.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock id stored only after success, so after a failed
			// update the entity still holds its old lock id and unsaved changes.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_IBA_Ord_Demand_VwDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Ord_Demand_VwDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_IBA_Ord_Demand_VwBase) aDBObject);
	}

    /**
     * Binds ctx when the entity has none and runs the beforeDelete data-security extensions before
     * delegating.
     */
    public void delete(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes the one row with the entity's key, also matching LOCKID unless the lock id is -1.
	 * The suppressHistory check (YCP0442) comes before any extension call or SQL. Parameters are
	 * the lock id, when checked, then the key. Any row count other than 1 raises YFC0010 with the
	 * statement text, and the after-delete extensions then do not run.
	 */
	public void delete(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Ord_Demand_VwDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("IBA_ORD_DEMAND_VW_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_IBA_Ord_Demand_VwDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.iBA_Ord_Demand_Vw_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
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
			endTimer("YFS_IBA_Ord_Demand_VwDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Ord_Demand_VwDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row the builder's where clause matches and returns the number deleted, with no
	 * row-count check and no before/after delete extension points. The builder is cloned first,
	 * and the data-security extensions receive the clone rather than the caller's builder. A null
	 * or void builder adds no WHERE clause, so the statement removes all rows of the table.
	 * suppressHistory raises YCP0442, the same code as single deletes.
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
			startTimer("YFS_IBA_Ord_Demand_VwDBHome.delete");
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
			endTimer("YFS_IBA_Ord_Demand_VwDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Delegates to the entity's own delete after binding ctx when the entity has none.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_IBA_Ord_Demand_VwBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * No cache is held by this class, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe String.trim: removes leading and trailing whitespace, so a padded value 'ABC  '
	 * becomes 'ABC', and null stays null.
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
