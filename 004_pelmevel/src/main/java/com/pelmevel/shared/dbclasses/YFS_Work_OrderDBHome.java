/*
 * Maps rows of the YFS_WORK_ORDER table to and from YFS_Work_OrderBase entities through one shared
 * home instance. Reads go through getObjectFromRS, which converts each result-set column by the
 * attribute's flag index and records the hit in loadedFlags. Search conditions come from an XML
 * element via addWhereClausePS, one call per column, combined with AND for the main clause and OR
 * for an Intersect child. Writes follow a fixed order: insert fills the key, housekeeping fields
 * and defaults, then binds getInsertValues; update writes only flagged columns and guards the row
 * with LOCKID; delete removes one row by key and lock id. updateRecursive and deleteRecursive walk
 * related parents and child lists so a whole work order graph is saved or removed in a set order.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Notes;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Tool;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.yfc.date.YDate;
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
import java.util.Set;

/**
 * Data-access home for the YFS_WORK_ORDER table. It maps result-set rows onto YFS_Work_Order entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Work_OrderDBHome extends YFCEntityDBHome<YFS_Work_Order, YFS_Work_OrderBase>{

	  /**
	   * Shared home returned by getInstance. The static block registers whatever this holds at
	   * class initialisation; setInstance swaps the field afterwards, and nothing in this class
	   * registers the replacement again.
	   */
	  protected static  YFS_Work_OrderDBHome _instance = new YFS_Work_OrderDBHome();
      /**
       * Replaces the instance that getInstance hands out. Only later callers of getInstance see
       * the new value; the registration done in the static block is not repeated here.
       */
      public  static void setInstance(YFS_Work_OrderDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Work_OrderDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initialisers run in textual order, so _instance is already built when this
		   // runs. If this block were placed above the field, getInstance would return null and
		   // null would be registered for the table.
		   setBaseDBHomeInstance("YFS_WORK_ORDER",getInstance());
       }

    /**
     * getSupportedTableTypes returns this array itself, not a copy, so a caller that writes into
     * it changes it for every later caller.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Keys handed to YFCExtensionPointRegistry. Each write method invokes its BEFORE key before
     * the SQL runs and its AFTER key only after the statement succeeds. Both are skipped when
     * DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Work_OrderDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Work_OrderDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Work_OrderDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Work_OrderDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Work_OrderDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Work_OrderDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the serialized attribute map stored beside this class on the classpath. The
	 * constructor is protected, so outside code normally goes through getInstance, and a subclass
	 * can be installed through setInstance.
	 */
	protected YFS_Work_OrderDBHome(){
		  loadAttributes(YFS_Work_OrderDBHome.class.getResourceAsStream("YFS_Work_OrderAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_WORK_ORDER";
   }

  public String getTableName() {
	  return "YFS_WORK_ORDER";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * The table has a single key column, WorkOrderKey. A new array is built on every call, so a
      * caller may change the result without affecting later calls.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="WorkOrderKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Work_Order";
		}

      /**
       * getObjectFromRS casts this result to YFS_Work_OrderBase and later back to YFS_Work_Order,
       * so the object returned here has to be of both types.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Work_Order.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "WorkOrder";
		 }

            public String getListXMLName( ) {
                return "WorkOrderList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends at most aMaxRows entities. The count test runs before rs.next(), so the cursor never
     * moves past the limit. With aMaxRows 2 and five rows, rnum goes 0 to 1 and 1 to 2 with both
     * tests passing, then 2 < 2 fails and exactly two rows are read. Column names come from the
     * metadata once, on the first row, and are reused for every later row. The loop also ends
     * after the list's add returns false.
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

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Work_Order)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds a fresh entity and marks it as not new, so updateRecursive later sends it to update
     * rather than insert. When the context has an auditor, it is attached as a property-change
     * listener before any field is filled. Column names are read from the metadata on every call.
     * Callers that map many rows should use the overload that takes colNames.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Work_OrderBase retVal = (YFS_Work_OrderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Work_Order)retVal;
    }

    /**
     * Same as the two-argument form, except that the caller supplies the column names.
     * getListFromRS uses this overload so the metadata is read once per result set and not once
     * per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Work_OrderBase retVal = (YFS_Work_OrderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Work_Order)retVal;
    }

    /**
     * Fills an existing entity from the current row. The column names are read from the result-set
     * metadata on each call.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Pairs each result-set column, by position, with an attribute looked up by the column's name.
     * Columns with no attribute are skipped. The attribute's flag index picks the field in the
     * switch, and after a match the same index is set in loadedFlags. loadedFlags therefore marks
     * only the fields this row actually supplied. A query that selects three columns sets three
     * flags and leaves every other field as it was.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Work_OrderBase retVal=(YFS_Work_OrderBase)o;
		for (int i=1;i<=colNames.size();i++){
			// colNames is zero-based while JDBC column positions start at 1, hence i-1 for the
			// name and i for the value.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// Strings are trimmed at both ends. A key stored as the single-space default from
				// setDefaults reads back as the empty string, and a NULL column stays null.
				case 0: retVal.work_Order_Key = trim(rs.getString(i)); break;
				case 1: retVal.order_Line_Key = trim(rs.getString(i)); break;
				// Flag indexes belong to the attributes, not to their order in the table.
				// Order_Release_Key has index 76 even though it sits between indexes 1 and 2 here,
				// and update and the where-clause builder follow the same column order.
				case 76: retVal.order_Release_Key = trim(rs.getString(i)); break;
				case 2: retVal.is_Planning_Complete = trim(rs.getString(i)); break;
				case 3: retVal.promised_Appt_Start_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 4: retVal.promised_Appt_End_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 5: retVal.timezone = trim(rs.getString(i)); break;
				case 6: retVal.node_Key = trim(rs.getString(i)); break;
				case 7: retVal.enterprise_Code = trim(rs.getString(i)); break;
				case 8: retVal.document_Type = trim(rs.getString(i)); break;
				case 9: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 10: retVal.service_Location_Address_Key = trim(rs.getString(i)); break;
				case 11: retVal.status = trim(rs.getString(i)); break;
				case 12: retVal.pipeline_Key = trim(rs.getString(i)); break;
				case 13: retVal.work_Order_No = trim(rs.getString(i)); break;
				case 14: retVal.order_No = trim(rs.getString(i)); break;
				case 15: retVal.service_Item_Group_Code = trim(rs.getString(i)); break;
				case 16: retVal.purpose = trim(rs.getString(i)); break;
				// ResultSet.getDouble returns 0 for SQL NULL, so a NULL quantity is read as 0.0
				// with no way to tell the two apart later.
				case 17: retVal.quantity_Requested  = rs.getDouble(i); break;
				case 18: retVal.quantity_Removed  = rs.getDouble(i); break;
				// DATE-like columns read into YDate go through toYDate, so a NULL timestamp stays
				// null instead of failing on getTime.
				case 19: retVal.ship_By_Date = toYDate(rs.getTimestamp(i)); break;
				case 20: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 21: retVal.is_Multi_Appt_Required = trim(rs.getString(i)); break;
				case 22: retVal.item_ID = trim(rs.getString(i)); break;
				case 23: retVal.product_Class = trim(rs.getString(i)); break;
				case 24: retVal.uom = trim(rs.getString(i)); break;
				case 25: retVal.service_Item_ID = trim(rs.getString(i)); break;
				case 26: retVal.service_Uom = trim(rs.getString(i)); break;
				case 27: retVal.buyer_Organization_Code = trim(rs.getString(i)); break;
				case 28: retVal.shipment_Key = trim(rs.getString(i)); break;
				case 29: retVal.quantity_Completed  = rs.getDouble(i); break;
				case 30: retVal.lPN_No = trim(rs.getString(i)); break;
				case 31: retVal.serial_No = trim(rs.getString(i)); break;
				case 32: retVal.lPN_Type = trim(rs.getString(i)); break;
				case 33: retVal.hold_Flag = trim(rs.getString(i)); break;
				case 34: retVal.quantity_Allocated  = rs.getDouble(i); break;
				case 35: retVal.reason_Code = trim(rs.getString(i)); break;
				case 36: retVal.reason_Text = trim(rs.getString(i)); break;
				case 37: retVal.original_Quantity_Requested  = rs.getDouble(i); break;
				case 38: retVal.segment = trim(rs.getString(i)); break;
				case 39: retVal.segment_Type = trim(rs.getString(i)); break;
				case 40: retVal.start_No_Earlier_Than = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 41: retVal.service_Supervisor_Id = trim(rs.getString(i)); break;
				// Volume and weight fields are nullable wrappers. wasNull turns a SQL NULL into
				// null here rather than the 0.0 that getDouble returned, unlike the primitive
				// quantity fields.
				case 42: retVal.allocated_Volume  = rs.getDouble(i); if (rs.wasNull()) retVal.allocated_Volume = null; break;
				case 43: retVal.allocated_Weight  = rs.getDouble(i); if (rs.wasNull()) retVal.allocated_Weight = null; break;
				case 44: retVal.weight_Uom = trim(rs.getString(i)); break;
				case 45: retVal.volume_Uom = trim(rs.getString(i)); break;
				case 46: retVal.provider_Organization_Code = trim(rs.getString(i)); break;
				case 47: retVal.total_Volume  = rs.getDouble(i); if (rs.wasNull()) retVal.total_Volume = null; break;
				case 48: retVal.total_Weight  = rs.getDouble(i); if (rs.wasNull()) retVal.total_Weight = null; break;
				case 49: retVal.open_Work_Order_Flag = trim(rs.getString(i)); break;
				case 50: retVal.tag_Number = trim(rs.getString(i)); break;
				case 51: retVal.inv_Upd_Activity_Code = trim(rs.getString(i)); break;
				case 52: retVal.quantity_Released  = rs.getDouble(i); break;
				case 53: retVal.kit_Code = trim(rs.getString(i)); break;
				case 54: retVal.pre_Call_Status = trim(rs.getString(i)); break;
				case 55: retVal.finish_No_Later_Than = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 56: retVal.next_Alert_Ts = toYDate(rs.getTimestamp(i)); break;
				case 57: retVal.is_Quantity_Requested_Overridden = trim(rs.getString(i)); break;
				case 58: retVal.overrideProductsToBeDelivered = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL, so a NULL complexity level, priority or lock id
				// reads as 0.
				case 59: retVal.service_Complexity_Level  = rs.getLong(i); break;
				case 60: retVal.service_Amount  = rs.getDouble(i); break;
				case 61: retVal.product_Amount  = rs.getDouble(i); break;
				case 62: retVal.level_Of_Service = trim(rs.getString(i)); break;
				case 63: retVal.status_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 64: retVal.priority  = rs.getLong(i); break;
				case 65: retVal.computed_Requested_Quantity  = rs.getDouble(i); break;
				case 66: retVal.additional_Requested_Quantity  = rs.getDouble(i); break;
				case 67: retVal.work_Order_Tag_Key = trim(rs.getString(i)); break;
				case 68: retVal.person_Info_Key = trim(rs.getString(i)); break;
				// The lock id read here is what update and delete later compare against the row's
				// LOCKID, so entities meant for writing must include this column.
				case 69: retVal.lockid  = rs.getLong(i); break;
				case 70: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 71: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 72: retVal.createuserid = trim(rs.getString(i)); break;
				case 73: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 74: retVal.createprogid = trim(rs.getString(i)); break;
				case 75: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An attribute whose index has no case falls through to continue, which also skips
				// setting its loaded flag.
				default: continue;
			}
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Names are upper-cased so that drivers returning lower- or mixed-case labels still match the
 * attribute map, and interned so equal names share one String instance. A null name is kept as
 * null rather than dropped, so list positions stay aligned with JDBC column positions.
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
        * Text form of the same condition that getWhereClausePS builds, rendered through
        * getReadableWhereClause.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of the OR-joined condition from getIntersectingClausePS.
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
	 * Like getExtendedWhereClause, this has no extended columns to match and returns the empty
	 * string.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the main search condition in three parts: the element's own attributes joined with
     * AND, then an optional Intersect child whose conditions are OR-joined and parenthesised, then
     * whatever addAdvancedWhereClause appends. The whole result is wrapped in one more pair of
     * parentheses. In outline, attributes A and B plus an Intersect with C and D give (A AND B AND
     * (C OR D)). When nothing is added, the returned builder is empty rather than null.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child that yields no condition is ignored, so an empty element adds
			// neither a connector nor empty parentheses.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst reports whether any main condition was added. Without this AND, the
				// intersect part would be glued to the previous condition. Adding it when nothing
				// precedes would leave a leading AND.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions are given the same builder after the intersect part, so they land
		// inside the outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // The outer parentheses are added only when some condition exists, so callers can test
		  // hasQueryAdded instead of checking for text.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same per-column matching as the main clause but joins with OR. No nested Intersect
	 * and no advanced conditions are looked at here. The result is parenthesised when non-empty,
	 * which keeps the ORs grouped when getWhereClausePS ANDs it onto the main part.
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
	 * Visits every column in table order. notFirst is passed into each helper call and replaced by
	 * its return value. The final value tells getWhereClausePS whether an AND is needed before the
	 * intersect part. Non-date columns name a value type ("String", "double" or "long") plus an
	 * entity name and an XML name. Date columns go through addWhereClauseForDates with
	 * "YTimestamp" or "YDate" and only the XML name. Adding a column to the table means adding a
	 * call here in the matching style.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The key column is the only call in this list that passes true as the final argument;
		// every other column passes false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Key","WorkOrderKey",element,andOr,"WORK_ORDER_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Release_Key","OrderReleaseKey",element,andOr,"ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Planning_Complete","IsPlanningComplete",element,andOr,"IS_PLANNING_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"PromisedApptStartDate",element,andOr,"PROMISED_APPT_START_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"PromisedApptEndDate",element,andOr,"PROMISED_APPT_END_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Timezone","TimeZone",element,andOr,"TIMEZONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Key","NodeKey",element,andOr,"NODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Code","EnterpriseCode",element,andOr,"ENTERPRISE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Location_Address_Key","ServiceLocationAddressKey",element,andOr,"SERVICE_LOCATION_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pipeline_Key","PipelineKey",element,andOr,"PIPELINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_No","WorkOrderNo",element,andOr,"WORK_ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_No","OrderNo",element,andOr,"ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Item_Group_Code","ServiceItemGroupCode",element,andOr,"SERVICE_ITEM_GROUP_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Purpose","Purpose",element,andOr,"PURPOSE",false,"null",false,notFirst,false,null,false,false);
		// Quantity, amount, volume and weight columns are declared "double" here, matching the
		// getDouble reads in the row mapper.
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity_Requested","QuantityRequested",element,andOr,"QUANTITY_REQUESTED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity_Removed","QuantityRemoved",element,andOr,"QUANTITY_REMOVED",false,"null",false,notFirst,false,null,false,false);
		// ShipByDate and NextAlertTs are the two columns searched as "YDate", matching the fields
		// that the row mapper fills through toYDate.
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"ShipByDate",element,andOr,"SHIP_BY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Multi_Appt_Required","IsMultiApptRequired",element,andOr,"IS_MULTI_APPT_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_ID","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Class","ProductClass",element,andOr,"PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Uom","Uom",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Item_ID","ServiceItemID",element,andOr,"SERVICE_ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Uom","ServiceUOM",element,andOr,"SERVICE_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Code","BuyerOrganizationCode",element,andOr,"BUYER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Key","ShipmentKey",element,andOr,"SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity_Completed","QuantityCompleted",element,andOr,"QUANTITY_COMPLETED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"LPN_No","LPNNo",element,andOr,"LPN_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serial_No","SerialNo",element,andOr,"SERIAL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"LPN_Type","LPNType",element,andOr,"LPN_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Flag","HoldFlag",element,andOr,"HOLD_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity_Allocated","QuantityAllocated",element,andOr,"QUANTITY_ALLOCATED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reason_Code","ReasonCode",element,andOr,"REASON_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reason_Text","ReasonText",element,andOr,"REASON_TEXT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Original_Quantity_Requested","OriginalQuantityRequested",element,andOr,"ORIGINAL_QUANTITY_REQUESTED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment","Segment",element,andOr,"SEGMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment_Type","SegmentType",element,andOr,"SEGMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StartNoEarlierThan",element,andOr,"START_NO_EARLIER_THAN",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Supervisor_Id","ServiceSupervisorId",element,andOr,"SERVICE_SUPERVISOR_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allocated_Volume","AllocatedVolume",element,andOr,"ALLOCATED_VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allocated_Weight","AllocatedWeight",element,andOr,"ALLOCATED_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Weight_Uom","WeightUOM",element,andOr,"WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Volume_Uom","VolumeUOM",element,andOr,"VOLUME_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Provider_Organization_Code","ProviderOrganizationCode",element,andOr,"PROVIDER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Volume","TotalVolume",element,andOr,"TOTAL_VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Weight","TotalWeight",element,andOr,"TOTAL_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Open_Work_Order_Flag","OpenWorkOrderFlag",element,andOr,"OPEN_WORK_ORDER_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Number","TagNumber",element,andOr,"TAG_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inv_Upd_Activity_Code","InvUpdActivityCode",element,andOr,"INV_UPD_ACTIVITY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity_Released","QuantityReleased",element,andOr,"QUANTITY_RELEASED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Kit_Code","KitCode",element,andOr,"KIT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pre_Call_Status","PreCallStatus",element,andOr,"PRE_CALL_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"FinishNoLaterThan",element,andOr,"FINISH_NO_LATER_THAN",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"NextAlertTs",element,andOr,"NEXT_ALERT_TS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Quantity_Requested_Overridden","IsQuantityRequestedOverridden",element,andOr,"IS_QUANTITY_REQUESTED_OVERRIDDEN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"OverrideProductsToBeDelivered","OverrideProductsToBeDelivered",element,andOr,"OVERRIDEPRODUCTSTOBEDELIVERED",false,"null",false,notFirst,false,null,false,false);
		// ServiceComplexityLevel, Priority and Lockid are the "long" columns, matching the getLong
		// reads.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Service_Complexity_Level","ServiceComplexityLevel",element,andOr,"SERVICE_COMPLEXITY_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Service_Amount","ServiceAmount",element,andOr,"SERVICE_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Product_Amount","ProductAmount",element,andOr,"PRODUCT_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Level_Of_Service","LevelOfService",element,andOr,"LEVEL_OF_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StatusDate",element,andOr,"STATUS_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Priority","Priority",element,andOr,"PRIORITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Computed_Requested_Quantity","ComputedRequestedQuantity",element,andOr,"COMPUTED_REQUESTED_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Additional_Requested_Quantity","AdditionalRequestedQuantity",element,andOr,"ADDITIONAL_REQUESTED_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Tag_Key","WorkOrderTagKey",element,andOr,"WORK_ORDER_TAG_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Person_Info_Key","PersonInfoKey",element,andOr,"PERSON_INFO_KEY",false,"null",false,notFirst,false,null,false,false);
		// The lock id and the create/modify audit columns can be searched like any other
		// attribute.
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
		// Like getExtendedWhereClause, this has no extended columns, so the builder returned here
		// is empty.
		return new PLTQueryBuilder(this,false);
      }

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * useQryBldr chooses between a node carrying a parameterised PLTQueryBuilder and one
	   * carrying the plain where-clause text. In both cases the node's name is the table name and
	   * the table code joined by two spaces, which here reads "YFS_WORK_ORDER  YFS_WORK_ORDER"
	   * because both getters return the same string. The context and table name are set on the
	   * node in either branch.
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
         * The work-order node is built from this table alone; no related table is added to it.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * The public overloads differ only in the flags they fix. Plain reads pass forUpd false and
	  * wait false, ForUpd passes true and false, and ForUpdWait passes true and true. A null
	  * column set is passed when the caller names none.
	  */
	 public YFS_Work_Order selectWithPK(YFCDBContext ctx,String work_Order_Key) throws YFCDBException {
         return selectWithPK(ctx,work_Order_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Work_Order selectWithPK(YFCDBContext ctx,String work_Order_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,work_Order_Key,false,false,columns);
     }

	 public YFS_Work_Order selectWithPKForUpd(YFCDBContext ctx,String work_Order_Key) throws YFCDBException {
         return selectWithPK(ctx,work_Order_Key,true,false,(java.util.Set)null);
     }

	  public YFS_Work_Order selectWithPKForUpd(YFCDBContext ctx,String work_Order_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,work_Order_Key,true,false,columns);
     }

	 public YFS_Work_Order selectWithPKForUpdWait(YFCDBContext ctx,String work_Order_Key) throws YFCDBException {
         return selectWithPK(ctx,work_Order_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Work_Order selectWithPKForUpdWait(YFCDBContext ctx,String work_Order_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,work_Order_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Work_Order selectWithPK(YFCDBContext ctx ,String work_Order_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		// Produces " WHERE (YFS_WORK_ORDER.WORK_ORDER_KEY = ?)". The column is qualified with the
		// table code, and the key is bound as a parameter rather than spliced into the text.
		sbuf.append(getTableCode()).append(".WORK_ORDER_KEY").append(" = ?");
		// The key is passed through fixKeyAttribute and typed as a "String" parameter named
		// WorkOrderKey. This single array entry matches the one placeholder in the clause.
		arr[0]=new YFCAttrType("WorkOrderKey",fixKeyAttribute(work_Order_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Work_Order)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Casts to YFS_Work_OrderBase, so passing any other entity type fails with ClassCastException
	 * before any SQL runs.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Work_OrderBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Work_OrderBase aDBObject) throws  YFCDBException {
		// A key is generated only when the entity has none, together with both timestamps. A
		// caller-supplied key is kept, and so are the caller's timestamps.
		processKeyForInsert(ctx, aDBObject);
		// An existing context on the entity is left alone; ctx is used only when the entity has
		// none.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The key has already been settled above, so the entity's no-key-generation insert path is
		// used from here.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * When the key is void, it is filled from getKey for this table, and createts and modifyts are
	 * both set to the database date. With a supplied key, nothing is changed here, and any missing
	 * timestamps are filled later by setDBDates during preInsert.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Work_OrderBase aDBObject) {
		if (isVoid(aDBObject.getWork_Order_Key())) {
			aDBObject.setWork_Order_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces every null string column with a single space and null create/modify timestamps with
	 * the database date. Numeric fields, nullable volume and weight wrappers, and the other date
	 * fields are left as they are. Null dates reach the insert as the null-timestamp value through
	 * toDBTimestamp. A work order with only a key and an order number set is therefore inserted
	 * with " " in every other string column.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Work_OrderBase obj) {
		if (obj.work_Order_Key==null) obj.work_Order_Key=" ";
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
		if (obj.order_Release_Key==null) obj.order_Release_Key=" ";
		if (obj.is_Planning_Complete==null) obj.is_Planning_Complete=" ";
		if (obj.timezone==null) obj.timezone=" ";
		if (obj.node_Key==null) obj.node_Key=" ";
		if (obj.enterprise_Code==null) obj.enterprise_Code=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.service_Location_Address_Key==null) obj.service_Location_Address_Key=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.pipeline_Key==null) obj.pipeline_Key=" ";
		if (obj.work_Order_No==null) obj.work_Order_No=" ";
		if (obj.order_No==null) obj.order_No=" ";
		if (obj.service_Item_Group_Code==null) obj.service_Item_Group_Code=" ";
		if (obj.purpose==null) obj.purpose=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.is_Multi_Appt_Required==null) obj.is_Multi_Appt_Required=" ";
		if (obj.item_ID==null) obj.item_ID=" ";
		if (obj.product_Class==null) obj.product_Class=" ";
		if (obj.uom==null) obj.uom=" ";
		if (obj.service_Item_ID==null) obj.service_Item_ID=" ";
		if (obj.service_Uom==null) obj.service_Uom=" ";
		if (obj.buyer_Organization_Code==null) obj.buyer_Organization_Code=" ";
		if (obj.shipment_Key==null) obj.shipment_Key=" ";
		if (obj.lPN_No==null) obj.lPN_No=" ";
		if (obj.serial_No==null) obj.serial_No=" ";
		if (obj.lPN_Type==null) obj.lPN_Type=" ";
		if (obj.hold_Flag==null) obj.hold_Flag=" ";
		if (obj.reason_Code==null) obj.reason_Code=" ";
		if (obj.reason_Text==null) obj.reason_Text=" ";
		if (obj.segment==null) obj.segment=" ";
		if (obj.segment_Type==null) obj.segment_Type=" ";
		if (obj.service_Supervisor_Id==null) obj.service_Supervisor_Id=" ";
		if (obj.weight_Uom==null) obj.weight_Uom=" ";
		if (obj.volume_Uom==null) obj.volume_Uom=" ";
		if (obj.provider_Organization_Code==null) obj.provider_Organization_Code=" ";
		if (obj.open_Work_Order_Flag==null) obj.open_Work_Order_Flag=" ";
		if (obj.tag_Number==null) obj.tag_Number=" ";
		if (obj.inv_Upd_Activity_Code==null) obj.inv_Upd_Activity_Code=" ";
		if (obj.kit_Code==null) obj.kit_Code=" ";
		if (obj.pre_Call_Status==null) obj.pre_Call_Status=" ";
		if (obj.is_Quantity_Requested_Overridden==null) obj.is_Quantity_Requested_Overridden=" ";
		if (obj.overrideProductsToBeDelivered==null) obj.overrideProductsToBeDelivered=" ";
		if (obj.level_Of_Service==null) obj.level_Of_Service=" ";
		if (obj.work_Order_Tag_Key==null) obj.work_Order_Tag_Key=" ";
		if (obj.person_Info_Key==null) obj.person_Info_Key=" ";
		// preInsert calls setDBDates before this method, so on the insert path these two
		// assignments serve only as a fallback.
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
	 * Runs the single-row insert in a fixed order. The history check comes first and throws
	 * YCP0440. preInsert then fills housekeeping fields and defaults, so the before-insert
	 * extensions see the finished values. The statement is prepared, bound from getInsertValues
	 * and executed, and exactly one row must be affected. The after-insert extensions run only
	 * when no exception was thrown.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Work_OrderBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Work_OrderDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Work_OrderDBHome.insert");
		// The log text is built before execution. If it is null, a second call with true is made
		// only on the failure path, so the exception still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than one row raises YFC0011, with the statement text attached for
		// diagnosis.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Change flags are cleared after a successful insert. update writes only flagged columns,
		// so a following update starts from the changes made after this point.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // JDBC errors are translated into YFCDBException using the database type and
			        // table code, and the logged SQL is attached before rethrowing.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// Runs on both success and failure, so the timer is always closed and the statement
			// released.
			endTimer("YFS_Work_OrderDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Placed after the try block, so a failed insert never reaches the after-insert
			// extensions.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Work_OrderDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Work_OrderBase aDBObject) {
		List values = new ArrayList();
		// String columns go through fixDBStringForPS with false, the same call update uses for its
		// SET values.
		values.add(fixDBStringForPS(aDBObject.work_Order_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Release_Key, false));
		values.add(fixDBStringForPS(aDBObject.is_Planning_Complete, false));
		values.add(toDBTimestamp(aDBObject.promised_Appt_Start_Date));
		values.add(toDBTimestamp(aDBObject.promised_Appt_End_Date));
		values.add(fixDBStringForPS(aDBObject.timezone, false));
		values.add(fixDBStringForPS(aDBObject.node_Key, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Code, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.service_Location_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.pipeline_Key, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_No, false));
		values.add(fixDBStringForPS(aDBObject.order_No, false));
		values.add(fixDBStringForPS(aDBObject.service_Item_Group_Code, false));
		values.add(fixDBStringForPS(aDBObject.purpose, false));
		// Double columns are rounded to four decimal places before binding; for example, 1.00004
		// is stored as 1.0.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Requested,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Removed,4)));
		values.add(toDBTimestamp(aDBObject.ship_By_Date));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.is_Multi_Appt_Required, false));
		values.add(fixDBStringForPS(aDBObject.item_ID, false));
		values.add(fixDBStringForPS(aDBObject.product_Class, false));
		values.add(fixDBStringForPS(aDBObject.uom, false));
		values.add(fixDBStringForPS(aDBObject.service_Item_ID, false));
		values.add(fixDBStringForPS(aDBObject.service_Uom, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Completed,4)));
		values.add(fixDBStringForPS(aDBObject.lPN_No, false));
		values.add(fixDBStringForPS(aDBObject.serial_No, false));
		values.add(fixDBStringForPS(aDBObject.lPN_Type, false));
		values.add(fixDBStringForPS(aDBObject.hold_Flag, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Allocated,4)));
		values.add(fixDBStringForPS(aDBObject.reason_Code, false));
		values.add(fixDBStringForPS(aDBObject.reason_Text, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Quantity_Requested,4)));
		values.add(fixDBStringForPS(aDBObject.segment, false));
		values.add(fixDBStringForPS(aDBObject.segment_Type, false));
		values.add(toDBTimestamp(aDBObject.start_No_Earlier_Than));
		values.add(fixDBStringForPS(aDBObject.service_Supervisor_Id, false));
		// The nullable volume and weight wrappers are added as-is, without rounding, and may be
		// null.
		values.add(aDBObject.allocated_Volume);
		values.add(aDBObject.allocated_Weight);
		values.add(fixDBStringForPS(aDBObject.weight_Uom, false));
		values.add(fixDBStringForPS(aDBObject.volume_Uom, false));
		values.add(fixDBStringForPS(aDBObject.provider_Organization_Code, false));
		values.add(aDBObject.total_Volume);
		values.add(aDBObject.total_Weight);
		values.add(fixDBStringForPS(aDBObject.open_Work_Order_Flag, false));
		values.add(fixDBStringForPS(aDBObject.tag_Number, false));
		values.add(fixDBStringForPS(aDBObject.inv_Upd_Activity_Code, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Released,4)));
		values.add(fixDBStringForPS(aDBObject.kit_Code, false));
		values.add(fixDBStringForPS(aDBObject.pre_Call_Status, false));
		values.add(toDBTimestamp(aDBObject.finish_No_Later_Than));
		values.add(toDBTimestamp(aDBObject.next_Alert_Ts));
		values.add(fixDBStringForPS(aDBObject.is_Quantity_Requested_Overridden, false));
		values.add(fixDBStringForPS(aDBObject.overrideProductsToBeDelivered, false));
		// Long columns are boxed without change.
		values.add(Long.valueOf(aDBObject.service_Complexity_Level));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.service_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.product_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.level_Of_Service, false));
		values.add(toDBTimestamp(aDBObject.status_Date));
		values.add(Long.valueOf(aDBObject.priority));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.computed_Requested_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.additional_Requested_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.work_Order_Tag_Key, false));
		values.add(fixDBStringForPS(aDBObject.person_Info_Key, false));
		// preInsert has just set lockid to 0, so every row inserted through insertNoKeyGen starts
		// with LOCKID 0.
		values.add(Long.valueOf(aDBObject.lockid));
		// Timestamps go through toDBTimestamp, which turns a null into the null-timestamp value
		// rather than SQL NULL.
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	/**
	 * Builds a readable copy of the insert with values inlined, for logging. Strings and dates,
	 * including java.sql.Timestamp values because they extend java.util.Date, are wrapped in
	 * single quotes. Everything else goes through String.valueOf, so a null volume or weight
	 * prints as null. The column list must stay in step with getInsertPreparedStatementString and
	 * getInsertValues.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(WORK_ORDER_KEY,ORDER_LINE_KEY,ORDER_RELEASE_KEY,IS_PLANNING_COMPLETE,PROMISED_APPT_START_DATE,PROMISED_APPT_END_DATE,TIMEZONE,NODE_KEY,ENTERPRISE_CODE,DOCUMENT_TYPE,ORDER_HEADER_KEY,SERVICE_LOCATION_ADDRESS_KEY,STATUS,PIPELINE_KEY,WORK_ORDER_NO,ORDER_NO,SERVICE_ITEM_GROUP_CODE,PURPOSE,QUANTITY_REQUESTED,QUANTITY_REMOVED,SHIP_BY_DATE,SELLER_ORGANIZATION_CODE,IS_MULTI_APPT_REQUIRED,ITEM_ID,PRODUCT_CLASS,UOM,SERVICE_ITEM_ID,SERVICE_UOM,BUYER_ORGANIZATION_CODE,SHIPMENT_KEY,QUANTITY_COMPLETED,LPN_NO,SERIAL_NO,LPN_TYPE,HOLD_FLAG,QUANTITY_ALLOCATED,REASON_CODE,REASON_TEXT,ORIGINAL_QUANTITY_REQUESTED,SEGMENT,SEGMENT_TYPE,START_NO_EARLIER_THAN,SERVICE_SUPERVISOR_ID,ALLOCATED_VOLUME,ALLOCATED_WEIGHT,WEIGHT_UOM,VOLUME_UOM,PROVIDER_ORGANIZATION_CODE,TOTAL_VOLUME,TOTAL_WEIGHT,OPEN_WORK_ORDER_FLAG,TAG_NUMBER,INV_UPD_ACTIVITY_CODE,QUANTITY_RELEASED,KIT_CODE,PRE_CALL_STATUS,FINISH_NO_LATER_THAN,NEXT_ALERT_TS,IS_QUANTITY_REQUESTED_OVERRIDDEN,OVERRIDEPRODUCTSTOBEDELIVERED,SERVICE_COMPLEXITY_LEVEL,SERVICE_AMOUNT,PRODUCT_AMOUNT,LEVEL_OF_SERVICE,STATUS_DATE,PRIORITY,COMPUTED_REQUESTED_QUANTITY,ADDITIONAL_REQUESTED_QUANTITY,WORK_ORDER_TAG_KEY,PERSON_INFO_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Work_OrderBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * Has one placeholder per column. The column order here must match getInsertValues entry for
	 * entry, because setValuesOnInsertPreparedStatement binds by position.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(WORK_ORDER_KEY,ORDER_LINE_KEY,ORDER_RELEASE_KEY,IS_PLANNING_COMPLETE,PROMISED_APPT_START_DATE,PROMISED_APPT_END_DATE,TIMEZONE,NODE_KEY,ENTERPRISE_CODE,DOCUMENT_TYPE,ORDER_HEADER_KEY,SERVICE_LOCATION_ADDRESS_KEY,STATUS,PIPELINE_KEY,WORK_ORDER_NO,ORDER_NO,SERVICE_ITEM_GROUP_CODE,PURPOSE,QUANTITY_REQUESTED,QUANTITY_REMOVED,SHIP_BY_DATE,SELLER_ORGANIZATION_CODE,IS_MULTI_APPT_REQUIRED,ITEM_ID,PRODUCT_CLASS,UOM,SERVICE_ITEM_ID,SERVICE_UOM,BUYER_ORGANIZATION_CODE,SHIPMENT_KEY,QUANTITY_COMPLETED,LPN_NO,SERIAL_NO,LPN_TYPE,HOLD_FLAG,QUANTITY_ALLOCATED,REASON_CODE,REASON_TEXT,ORIGINAL_QUANTITY_REQUESTED,SEGMENT,SEGMENT_TYPE,START_NO_EARLIER_THAN,SERVICE_SUPERVISOR_ID,ALLOCATED_VOLUME,ALLOCATED_WEIGHT,WEIGHT_UOM,VOLUME_UOM,PROVIDER_ORGANIZATION_CODE,TOTAL_VOLUME,TOTAL_WEIGHT,OPEN_WORK_ORDER_FLAG,TAG_NUMBER,INV_UPD_ACTIVITY_CODE,QUANTITY_RELEASED,KIT_CODE,PRE_CALL_STATUS,FINISH_NO_LATER_THAN,NEXT_ALERT_TS,IS_QUANTITY_REQUESTED_OVERRIDDEN,OVERRIDEPRODUCTSTOBEDELIVERED,SERVICE_COMPLEXITY_LEVEL,SERVICE_AMOUNT,PRODUCT_AMOUNT,LEVEL_OF_SERVICE,STATUS_DATE,PRIORITY,COMPUTED_REQUESTED_QUANTITY,ADDITIONAL_REQUESTED_QUANTITY,WORK_ORDER_TAG_KEY,PERSON_INFO_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * The user and program ids are taken from the context unless the caller both flagged the field
     * and gave it a non-void value. Flags 72 to 75 are createuserid, modifyuserid, createprogid
     * and modifyprogid, the same indexes the row mapper uses. The lock id is reset to 0 whatever
     * the caller had set.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Work_OrderBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(73) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(72) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(75) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(74) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so context values win over the single-space defaults,
     * and setDefaults only fills what is still null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Work_OrderBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares an entity for a batch insert with the same key generation and field filling as the
     * single-row path. No extension points are invoked here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Work_OrderBase aDBObject = (YFS_Work_OrderBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the values from getInsertValues in order; the context argument passed along is
         * null.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Work_OrderBase) entity));
    }

       	/**
       	 * Fills only timestamps that are still null, so a caller-set createts or modifyts is kept
       	 * on insert.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Work_OrderBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves a whole work order graph. updateInProgress makes a re-entrant call on the same
         * object return at once, which stops cycles between related objects. The finally block
         * clears it even when a save throws. Parents are saved first and their keys copied into
         * this row, then the row itself is inserted or updated, then child lists receive this
         * row's key and are saved, and deleted child lists are removed.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Work_OrderBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Each parent is saved before this row so that the key copied from it, which may have
			// just been generated, is what this row stores.
			if (obj.workOrderTag != null) {
				obj.workOrderTag.updateRecursive();
				obj.setWork_Order_Tag_Key(obj.workOrderTag.getWork_Order_Tag_Key());
			}
			if (obj.orderHeader != null) {
				obj.orderHeader.updateRecursive();
				obj.setOrder_Header_Key(obj.orderHeader.getOrder_Header_Key());
			}
			if (obj.orderLine != null) {
				obj.orderLine.updateRecursive();
				obj.setOrder_Line_Key(obj.orderLine.getOrder_Line_Key());
			}
			if (obj.personInfo != null) {
				obj.personInfo.updateRecursive();
				obj.setPerson_Info_Key(obj.personInfo.getPerson_Info_Key());
			}
        		// New entities are inserted and loaded ones updated. Entities built by
        		// getObjectFromRS are marked not new, so they take the update path.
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
			// Children are stamped with the key only after this row is saved, so a key generated
			// by the insert above reaches them.
			if(obj.WorkOrderProdDelList != null)
			{
				Iterator i = obj.WorkOrderProdDelList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order_Prod_Del cobj = (YFS_Work_Order_Prod_Del) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
			// Only the product-delivery, service-line and activity lists have deleted counterparts
			// handled here. Removed children inherit this object's validate-delete-cascade setting
			// before their recursive delete.
			if(obj.deletedWorkOrderProdDelList != null) {
				Iterator i = obj.deletedWorkOrderProdDelList.iterator();
				while (i.hasNext()) {
					YFS_Work_Order_Prod_Del cobj = (YFS_Work_Order_Prod_Del) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.OrderLineList != null)
			{
				Iterator i = obj.OrderLineList.iterator();
				while(i.hasNext()) {
					YFS_Order_Line cobj = (YFS_Order_Line) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.WorkOrderServiceLineList != null)
			{
				Iterator i = obj.WorkOrderServiceLineList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order_Service_Line cobj = (YFS_Work_Order_Service_Line) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedWorkOrderServiceLineList != null) {
				Iterator i = obj.deletedWorkOrderServiceLineList.iterator();
				while (i.hasNext()) {
					YFS_Work_Order_Service_Line cobj = (YFS_Work_Order_Service_Line) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.WorkOrderStatusAuditList != null)
			{
				Iterator i = obj.WorkOrderStatusAuditList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order_Status_Audit cobj = (YFS_Work_Order_Status_Audit) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.WorkOrderActivityList != null)
			{
				Iterator i = obj.WorkOrderActivityList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order_Activity cobj = (YFS_Work_Order_Activity) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedWorkOrderActivityList != null) {
				Iterator i = obj.deletedWorkOrderActivityList.iterator();
				while (i.hasNext()) {
					YFS_Work_Order_Activity cobj = (YFS_Work_Order_Activity) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.Work_Order_Activity_DtlList != null)
			{
				Iterator i = obj.Work_Order_Activity_DtlList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order_Activity_Dtl cobj = (YFS_Work_Order_Activity_Dtl) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.WorkOrderComponentList != null)
			{
				Iterator i = obj.WorkOrderComponentList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order_Component cobj = (YFS_Work_Order_Component) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.WorkOrderServiceToolList != null)
			{
				Iterator i = obj.WorkOrderServiceToolList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order_Service_Tool cobj = (YFS_Work_Order_Service_Tool) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.WorkOrderNotesList != null)
			{
				Iterator i = obj.WorkOrderNotesList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order_Notes cobj = (YFS_Work_Order_Notes) i.next();
					cobj.setWork_Order_Key(obj.getWork_Order_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Clearing the guard in finally means a failed save does not leave the object
			// permanently skipped by later updateRecursive calls.
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts to YFS_Work_OrderBase, so any other entity type fails before any SQL is built.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Work_OrderBase) aDBObject);
      }

    /**
     * Sets the context only when the entity has none, then passes a null lock id so update
     * computes the next one itself.
     */
    public void update(YFCDBContext ctx,YFS_Work_OrderBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes the changed columns of one row, guarded by the lock id. The history check throws
       * YCP0441 first. When the entity is null or unchanged, nothing else happens and no extension
       * is invoked. Otherwise the modify fields are stamped, the before-update hooks run, the SET
       * list is built from flagged columns, and exactly one row must match.
       */
      final void update(YFCDBContext ctx,YFS_Work_OrderBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify program, user and timestamp are set before the extensions run, so the
	    // before-update hooks see the values that will be written.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Work_OrderDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic check, and the WHERE clause then matches on
			// the key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock id comes from getNextLockId applied to the current one, unless the
			// caller passed one explicitly.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each column is written only when its flag is set. String and date columns also skip
			// a null value, so null never overwrites stored data through this path. The key column
			// and the create columns never appear in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.order_Line_Key!=null) {
				updclause.append(",ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Key,false));
			}
			if(aDBObject.flags.get(76) && aDBObject.order_Release_Key!=null) {
				updclause.append(",ORDER_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Release_Key,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.is_Planning_Complete!=null) {
				updclause.append(",IS_PLANNING_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.is_Planning_Complete,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.promised_Appt_Start_Date!=null) {
				updclause.append(",PROMISED_APPT_START_DATE = ? "); values.add(toDBTimestamp(aDBObject.promised_Appt_Start_Date));
			}
			if(aDBObject.flags.get(4) && aDBObject.promised_Appt_End_Date!=null) {
				updclause.append(",PROMISED_APPT_END_DATE = ? "); values.add(toDBTimestamp(aDBObject.promised_Appt_End_Date));
			}
			if(aDBObject.flags.get(5) && aDBObject.timezone!=null) {
				updclause.append(",TIMEZONE = ? "); values.add(fixDBStringForPS(aDBObject.timezone,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.node_Key!=null) {
				updclause.append(",NODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.node_Key,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.enterprise_Code!=null) {
				updclause.append(",ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Code,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.service_Location_Address_Key!=null) {
				updclause.append(",SERVICE_LOCATION_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.service_Location_Address_Key,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.pipeline_Key!=null) {
				updclause.append(",PIPELINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pipeline_Key,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.work_Order_No!=null) {
				updclause.append(",WORK_ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_No,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.order_No!=null) {
				updclause.append(",ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.order_No,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.service_Item_Group_Code!=null) {
				updclause.append(",SERVICE_ITEM_GROUP_CODE = ? "); values.add(fixDBStringForPS(aDBObject.service_Item_Group_Code,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.purpose!=null) {
				updclause.append(",PURPOSE = ? "); values.add(fixDBStringForPS(aDBObject.purpose,false));
			}
			// Primitive quantity columns have no null test; when flagged, they are written rounded
			// to four decimals like on insert.
			if(aDBObject.flags.get(17)) {
				updclause.append(",QUANTITY_REQUESTED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Requested,4)));
			}
			if(aDBObject.flags.get(18)) {
				updclause.append(",QUANTITY_REMOVED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Removed,4)));
			}
			if(aDBObject.flags.get(19) && aDBObject.ship_By_Date!=null) {
				updclause.append(",SHIP_BY_DATE = ? "); values.add(toDBTimestamp(aDBObject.ship_By_Date));
			}
			if(aDBObject.flags.get(20) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.is_Multi_Appt_Required!=null) {
				updclause.append(",IS_MULTI_APPT_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.is_Multi_Appt_Required,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.item_ID!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_ID,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.product_Class!=null) {
				updclause.append(",PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.product_Class,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.uom!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uom,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.service_Item_ID!=null) {
				updclause.append(",SERVICE_ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.service_Item_ID,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.service_Uom!=null) {
				updclause.append(",SERVICE_UOM = ? "); values.add(fixDBStringForPS(aDBObject.service_Uom,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.buyer_Organization_Code!=null) {
				updclause.append(",BUYER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.shipment_Key!=null) {
				updclause.append(",SHIPMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Key,false));
			}
			if(aDBObject.flags.get(29)) {
				updclause.append(",QUANTITY_COMPLETED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Completed,4)));
			}
			if(aDBObject.flags.get(30) && aDBObject.lPN_No!=null) {
				updclause.append(",LPN_NO = ? "); values.add(fixDBStringForPS(aDBObject.lPN_No,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.serial_No!=null) {
				updclause.append(",SERIAL_NO = ? "); values.add(fixDBStringForPS(aDBObject.serial_No,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.lPN_Type!=null) {
				updclause.append(",LPN_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.lPN_Type,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.hold_Flag!=null) {
				updclause.append(",HOLD_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.hold_Flag,false));
			}
			if(aDBObject.flags.get(34)) {
				updclause.append(",QUANTITY_ALLOCATED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Allocated,4)));
			}
			if(aDBObject.flags.get(35) && aDBObject.reason_Code!=null) {
				updclause.append(",REASON_CODE = ? "); values.add(fixDBStringForPS(aDBObject.reason_Code,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.reason_Text!=null) {
				updclause.append(",REASON_TEXT = ? "); values.add(fixDBStringForPS(aDBObject.reason_Text,false));
			}
			if(aDBObject.flags.get(37)) {
				updclause.append(",ORIGINAL_QUANTITY_REQUESTED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Quantity_Requested,4)));
			}
			if(aDBObject.flags.get(38) && aDBObject.segment!=null) {
				updclause.append(",SEGMENT = ? "); values.add(fixDBStringForPS(aDBObject.segment,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.segment_Type!=null) {
				updclause.append(",SEGMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.segment_Type,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.start_No_Earlier_Than!=null) {
				updclause.append(",START_NO_EARLIER_THAN = ? "); values.add(toDBTimestamp(aDBObject.start_No_Earlier_Than));
			}
			if(aDBObject.flags.get(41) && aDBObject.service_Supervisor_Id!=null) {
				updclause.append(",SERVICE_SUPERVISOR_ID = ? "); values.add(fixDBStringForPS(aDBObject.service_Supervisor_Id,false));
			}
			// Nullable volume and weight wrappers are written only when non-null, and without
			// rounding.
			if(aDBObject.flags.get(42) && aDBObject.allocated_Volume!=null) {
				updclause.append(",ALLOCATED_VOLUME = ? "); values.add(aDBObject.allocated_Volume);
			}
			if(aDBObject.flags.get(43) && aDBObject.allocated_Weight!=null) {
				updclause.append(",ALLOCATED_WEIGHT = ? "); values.add(aDBObject.allocated_Weight);
			}
			if(aDBObject.flags.get(44) && aDBObject.weight_Uom!=null) {
				updclause.append(",WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.weight_Uom,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.volume_Uom!=null) {
				updclause.append(",VOLUME_UOM = ? "); values.add(fixDBStringForPS(aDBObject.volume_Uom,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.provider_Organization_Code!=null) {
				updclause.append(",PROVIDER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.provider_Organization_Code,false));
			}
			if(aDBObject.flags.get(47) && aDBObject.total_Volume!=null) {
				updclause.append(",TOTAL_VOLUME = ? "); values.add(aDBObject.total_Volume);
			}
			if(aDBObject.flags.get(48) && aDBObject.total_Weight!=null) {
				updclause.append(",TOTAL_WEIGHT = ? "); values.add(aDBObject.total_Weight);
			}
			if(aDBObject.flags.get(49) && aDBObject.open_Work_Order_Flag!=null) {
				updclause.append(",OPEN_WORK_ORDER_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.open_Work_Order_Flag,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.tag_Number!=null) {
				updclause.append(",TAG_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.tag_Number,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.inv_Upd_Activity_Code!=null) {
				updclause.append(",INV_UPD_ACTIVITY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.inv_Upd_Activity_Code,false));
			}
			if(aDBObject.flags.get(52)) {
				updclause.append(",QUANTITY_RELEASED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity_Released,4)));
			}
			if(aDBObject.flags.get(53) && aDBObject.kit_Code!=null) {
				updclause.append(",KIT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.kit_Code,false));
			}
			if(aDBObject.flags.get(54) && aDBObject.pre_Call_Status!=null) {
				updclause.append(",PRE_CALL_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.pre_Call_Status,false));
			}
			if(aDBObject.flags.get(55) && aDBObject.finish_No_Later_Than!=null) {
				updclause.append(",FINISH_NO_LATER_THAN = ? "); values.add(toDBTimestamp(aDBObject.finish_No_Later_Than));
			}
			if(aDBObject.flags.get(56) && aDBObject.next_Alert_Ts!=null) {
				updclause.append(",NEXT_ALERT_TS = ? "); values.add(toDBTimestamp(aDBObject.next_Alert_Ts));
			}
			if(aDBObject.flags.get(57) && aDBObject.is_Quantity_Requested_Overridden!=null) {
				updclause.append(",IS_QUANTITY_REQUESTED_OVERRIDDEN = ? "); values.add(fixDBStringForPS(aDBObject.is_Quantity_Requested_Overridden,false));
			}
			if(aDBObject.flags.get(58) && aDBObject.overrideProductsToBeDelivered!=null) {
				updclause.append(",OVERRIDEPRODUCTSTOBEDELIVERED = ? "); values.add(fixDBStringForPS(aDBObject.overrideProductsToBeDelivered,false));
			}
			if(aDBObject.flags.get(59)) {
				updclause.append(",SERVICE_COMPLEXITY_LEVEL = ? "); values.add(Long.valueOf(aDBObject.service_Complexity_Level));
			}
			if(aDBObject.flags.get(60)) {
				updclause.append(",SERVICE_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.service_Amount,4)));
			}
			if(aDBObject.flags.get(61)) {
				updclause.append(",PRODUCT_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.product_Amount,4)));
			}
			if(aDBObject.flags.get(62) && aDBObject.level_Of_Service!=null) {
				updclause.append(",LEVEL_OF_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.level_Of_Service,false));
			}
			if(aDBObject.flags.get(63) && aDBObject.status_Date!=null) {
				updclause.append(",STATUS_DATE = ? "); values.add(toDBTimestamp(aDBObject.status_Date));
			}
			if(aDBObject.flags.get(64)) {
				updclause.append(",PRIORITY = ? "); values.add(Long.valueOf(aDBObject.priority));
			}
			if(aDBObject.flags.get(65)) {
				updclause.append(",COMPUTED_REQUESTED_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.computed_Requested_Quantity,4)));
			}
			if(aDBObject.flags.get(66)) {
				updclause.append(",ADDITIONAL_REQUESTED_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.additional_Requested_Quantity,4)));
			}
			if(aDBObject.flags.get(67) && aDBObject.work_Order_Tag_Key!=null) {
				updclause.append(",WORK_ORDER_TAG_KEY = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_Tag_Key,false));
			}
			if(aDBObject.flags.get(68) && aDBObject.person_Info_Key!=null) {
				updclause.append(",PERSON_INFO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.person_Info_Key,false));
			}
			// LOCKID is written unconditionally. The SET list therefore always has at least one
			// entry, and the leading-comma removal below always finds a comma.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(71) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(73) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(75) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Each fragment starts with a comma, so removing the first character leaves a valid list,
		// for example "ORDER_NO = ? ,LOCKID = ?".
		updclause.deleteCharAt(0);
		// With a lock check, the finished text looks like "update <comment> YFS_WORK_ORDER  set
		// ORDER_NO = ? ,LOCKID = ?  WHERE  LOCKID = ?  AND WORK_ORDER_KEY= ? ".
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("WORK_ORDER_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Work_OrderDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values. With three SET values, the old lock id
			// is parameter 4 and the key is 5, or the key is 4 when the lock check is off.
			int paramIndex = values.size() + 1;
			// This runs before the statement executes, so it happens even when the update then
			// matches no row.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// The old lock id is bound here. If another writer has already changed LOCKID, no
			 	// row matches, the count is 0, and YFC0009 is thrown.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.work_Order_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than one, whether a key not found or a stale lock id, raises YFC0009
			// with the statement text attached.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The entity's lock id advances only after a successful update, so a failed attempt
			// leaves the old value in place.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Work_OrderDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Reached only when the update succeeded, and only when the entity had changes.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Work_OrderDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Work_OrderBase) aDBObject);
	}

    /**
     * Sets the context only when missing and runs the "beforeDelete" data-security extension. This
     * overload is the only delete path here that invokes that extension.
     */
    public void delete(YFCDBContext ctx,YFS_Work_OrderBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, guarded by the lock id unless it is -1. The history check throws
	 * YCP0442, then the before-delete extension runs before the statement is prepared. Exactly one
	 * row must be removed or YFC0010 is thrown. The after-delete extension runs only on success.
	 */
	public void delete(YFCDBContext ctx,YFS_Work_OrderBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Work_OrderDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("WORK_ORDER_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Work_OrderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			// Parameter order follows the text: the lock id first when the check is on, then the
			// key.
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.work_Order_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A missing row or a stale lock id both give a count of 0 and raise YFC0010;
			// deleteRecursive tolerates this code for children.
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
			endTimer("YFS_Work_OrderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Work_OrderDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching a builder and returns the number removed; zero is not an error
	 * here. A non-null builder is cloned first, so the data-security extension works on the copy
	 * and not on the caller's object. When the builder is null or void, no WHERE text is appended
	 * and the statement covers the whole table. No before- or after-delete extension points are
	 * invoked on this path.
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
		// The history check runs only after the statement text has been built. It throws the same
		// YCP0442 code as single-row delete.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Work_OrderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Values collected by the builder are bound in its column order, matching the
				// placeholders in its where text.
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
			endTimer("YFS_Work_OrderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes every child list first, then this row. Each child inherits the
     * validate-delete-cascade setting. A child failing with YFC0010, the row-count error raised by
     * delete, is swallowed; any other error propagates and stops the walk, and children already
     * deleted stay deleted. Parent objects such as the order header or tag are not touched.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Work_OrderBase obj) throws  YFCDBException {
		Iterator iWorkOrderProdDel = obj.getWorkOrderProdDelList().iterator();
		while (iWorkOrderProdDel.hasNext()) {
			YFS_Work_Order_Prod_Del cobj = (YFS_Work_Order_Prod_Del) iWorkOrderProdDel.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderLine = obj.getOrderLineList().iterator();
		while (iOrderLine.hasNext()) {
			YFS_Order_Line cobj = (YFS_Order_Line) iOrderLine.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iWorkOrderServiceLine = obj.getWorkOrderServiceLineList().iterator();
		while (iWorkOrderServiceLine.hasNext()) {
			YFS_Work_Order_Service_Line cobj = (YFS_Work_Order_Service_Line) iWorkOrderServiceLine.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iWorkOrderStatusAudit = obj.getWorkOrderStatusAuditList().iterator();
		while (iWorkOrderStatusAudit.hasNext()) {
			YFS_Work_Order_Status_Audit cobj = (YFS_Work_Order_Status_Audit) iWorkOrderStatusAudit.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iWorkOrderActivity = obj.getWorkOrderActivityList().iterator();
		while (iWorkOrderActivity.hasNext()) {
			YFS_Work_Order_Activity cobj = (YFS_Work_Order_Activity) iWorkOrderActivity.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iWork_Order_Activity_Dtl = obj.getWork_Order_Activity_DtlList().iterator();
		while (iWork_Order_Activity_Dtl.hasNext()) {
			YFS_Work_Order_Activity_Dtl cobj = (YFS_Work_Order_Activity_Dtl) iWork_Order_Activity_Dtl.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iWorkOrderComponent = obj.getWorkOrderComponentList().iterator();
		while (iWorkOrderComponent.hasNext()) {
			YFS_Work_Order_Component cobj = (YFS_Work_Order_Component) iWorkOrderComponent.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iWorkOrderServiceTool = obj.getWorkOrderServiceToolList().iterator();
		while (iWorkOrderServiceTool.hasNext()) {
			YFS_Work_Order_Service_Tool cobj = (YFS_Work_Order_Service_Tool) iWorkOrderServiceTool.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iWorkOrderNotes = obj.getWorkOrderNotesList().iterator();
		while (iWorkOrderNotes.hasNext()) {
			YFS_Work_Order_Notes cobj = (YFS_Work_Order_Notes) iWorkOrderNotes.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The context is set only when missing, then the row itself is removed last,
			     // after its children.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim used by the row mapper; it strips both ends, so a stored single space becomes
	 * "".
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// The result is always a new non-null java.sql.Timestamp. A void date yields the time of
		// YTimestamp.getNullTimestamp(), and any other date keeps its own time.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Null-safe conversion: a NULL column gives null; otherwise a YDate with the same millisecond
	 * value.
	 */
	private static YDate toYDate(java.sql.Timestamp ts) {
		return ts == null ? null : YDate.newDate(ts.getTime());
	}

	/**
	 * Keys come from the same getKey source that processKeyForInsert uses for new rows.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}
}
