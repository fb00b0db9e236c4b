/*
 * Reads and writes order-release rows through JDBC. Row reads go from getColumns to
 * getAttributeForColumnName and then to a switch on each attribute's flag index, which fills the
 * entity fields. Writes follow insert, then processKeyForInsert, then insertNoKeyGen with
 * preInsert housekeeping. Updates build a SET clause only from flagged fields and guard it with a
 * LOCKID comparison. The same flag index numbering, where 0 is the key, 61 is lockid, 64 to 67 are
 * the user and program audit columns and 68 is ORDER_NO, is shared by the read switch, the update
 * flags and the insert housekeeping, so the three must stay in step.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Work_Order;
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
import java.util.Set;

/**
 * Data-access home for the YFS_ORDER_RELEASE table. It maps result-set rows onto YFS_Order_Release entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Order_ReleaseDBHome extends YFCEntityDBHome<YFS_Order_Release, YFS_Order_ReleaseBase>{

	  /**
	   * Shared home used by every static caller; the static block below registers whatever
	   * instance this field holds when the class is initialised.
	   */
	  protected static  YFS_Order_ReleaseDBHome _instance = new YFS_Order_ReleaseDBHome();
      /**
       * Replaces the instance returned by getInstance. The registration made in the static block
       * already holds the earlier instance and is not redone here.
       */
      public  static void setInstance(YFS_Order_ReleaseDBHome val) {
           _instance=val;
   	    }
	  /**
	   * Returns the current shared home, which is the constructed default unless setInstance has
	   * replaced it.
	   */
	  public static YFS_Order_ReleaseDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load and registers the default instance under the table name, so
		   // base-class lookups by "YFS_ORDER_RELEASE" find this home.
		   setBaseDBHomeInstance("YFS_ORDER_RELEASE",getInstance());
       }

    /**
     * Single-entry list returned as is by getSupportedTableTypes; callers share this array.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Extension point names looked up in YFCExtensionPointRegistry; the BEFORE variants run before
     * the SQL is prepared and the AFTER variants run only when the statement succeeded without
     * throwing.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Order_ReleaseDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Order_ReleaseDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Order_ReleaseDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Order_ReleaseDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Order_ReleaseDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Order_ReleaseDBHome.AFTER_DB_DELETE";
    /**
     * A null default means no ORDER BY is implied for this table by this constant.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected so instances come from the static field or a subclass; loads the attribute
	 * metadata from the serialized resource stored beside this class, which
	 * getAttributeForColumnName later consults.
	 */
	protected YFS_Order_ReleaseDBHome(){
		  loadAttributes(YFS_Order_ReleaseDBHome.class.getResourceAsStream("YFS_Order_ReleaseAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so the alias used in WHERE clauses such as
   * "YFS_ORDER_RELEASE.ORDER_RELEASE_KEY" is the table name itself.
   */
  public String getTableCode() {
		return "YFS_ORDER_RELEASE";
   }

  public String getTableName() {
	  return "YFS_ORDER_RELEASE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on each call, so a caller that changes it does not affect
      * later callers.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="OrderReleaseKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Order_Release";
		}

      /**
       * Factory used by every getObjectFromRS variant; the result is cast to YFS_Order_ReleaseBase
       * there to reach its fields directly.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Order_Release.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "OrderRelease";
		 }

            public String getListXMLName( ) {
                return "OrderReleaseList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Fills objectlist with at most aMaxRows entities, reading the column names once from the
     * first row's metadata and reusing them for the rest.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // rnum is post-incremented, so with aMaxRows 2 the test passes for rnum 0 and 1 and
              // fails at 2, giving at most two rows; a zero or negative limit reads none and
              // leaves the list unchanged.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // keepGoing takes the result of List.add, so a list that rejects an element (add
		  // returning false) ends the loop on the next test.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument reader and returns the same fully loaded entity.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Order_Release)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds an entity marked as existing, so a later updateRecursive takes the update branch
     * rather than the insert branch for it.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Order_ReleaseBase retVal = (YFS_Order_ReleaseBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // The auditor listener is attached before the fields are loaded; the loader assigns
          // fields directly rather than through setters.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Order_Release)retVal;
    }

    /**
     * Same as the two-argument reader but takes column names already computed, which avoids
     * reading the result-set metadata once per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Order_ReleaseBase retVal = (YFS_Order_ReleaseBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Order_Release)retVal;
    }

    /**
     * Reads the metadata of rs on every call; callers that process many rows should use the
     * list-taking variant instead.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each recognised column of the current row into the matching field and records which
     * attributes were loaded.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Order_ReleaseBase retVal=(YFS_Order_ReleaseBase)o;
		// JDBC columns are 1-based while colNames is 0-based, hence get(i-1) paired with
		// rs.getString(i).
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Columns with no mapped attribute, such as extra joined columns, are skipped without
			// touching loadedFlags.
			if (attr == null) {
				continue;
			}
			// The switch keys on the attribute's flag index, not on the column's position, so the
			// select list can be in any order.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed; a padded value such as "ABC  " becomes "ABC", and a
				// SQL NULL stays null.
				case 0: retVal.order_Release_Key = trim(rs.getString(i)); break;
				// getLong returns 0 for a SQL NULL, so a null RELEASE_NO reads as 0 rather than
				// staying unset.
				case 1: retVal.release_No  = rs.getLong(i); break;
				case 2: retVal.ship_To_Key = trim(rs.getString(i)); break;
				case 3: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 4: retVal.enterprise_Key = trim(rs.getString(i)); break;
				case 5: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 6: retVal.receiving_Node = trim(rs.getString(i)); break;
				// Timestamp columns are wrapped through YTimestamp.newTimestamp, which receives
				// whatever getTimestamp returned, including null.
				case 7: retVal.req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 8: retVal.req_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 9: retVal.mark_For_Key = trim(rs.getString(i)); break;
				case 10: retVal.scac = trim(rs.getString(i)); break;
				case 11: retVal.merge_Node = trim(rs.getString(i)); break;
				case 12: retVal.carrier_Service_Code = trim(rs.getString(i)); break;
				case 13: retVal.custcarrier_Account_No = trim(rs.getString(i)); break;
				case 14: retVal.delivery_Code = trim(rs.getString(i)); break;
				case 15: retVal.fob = trim(rs.getString(i)); break;
				case 16: retVal.packlist_Type = trim(rs.getString(i)); break;
				case 17: retVal.ship_To_Id = trim(rs.getString(i)); break;
				case 18: retVal.gift_Flag = trim(rs.getString(i)); break;
				case 19: retVal.level_Of_Service = trim(rs.getString(i)); break;
				case 20: retVal.currency = trim(rs.getString(i)); break;
				case 21: retVal.req_Cancel_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 22: retVal.sales_Order_No = trim(rs.getString(i)); break;
				case 23: retVal.order_Type = trim(rs.getString(i)); break;
				case 24: retVal.priority_Code = trim(rs.getString(i)); break;
				case 25: retVal.customer_Po_No = trim(rs.getString(i)); break;
				case 26: retVal.personalize_Code = trim(rs.getString(i)); break;
				case 27: retVal.notify_After_Shipment_Flag = trim(rs.getString(i)); break;
				case 28: retVal.ship_Complete_Flag = trim(rs.getString(i)); break;
				case 29: retVal.order_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 30: retVal.bill_To_Id = trim(rs.getString(i)); break;
				case 31: retVal.division = trim(rs.getString(i)); break;
				case 32: retVal.ship_Advice_No = trim(rs.getString(i)); break;
				case 33: retVal.order_Name = trim(rs.getString(i)); break;
				case 34: retVal.notification_Type = trim(rs.getString(i)); break;
				case 35: retVal.notification_Reference = trim(rs.getString(i)); break;
				case 36: retVal.ship_Node_Class = trim(rs.getString(i)); break;
				case 37: retVal.release_Seq_No  = rs.getLong(i); break;
				case 38: retVal.ship_Order_Complete = trim(rs.getString(i)); break;
				case 39: retVal.ship_Line_Complete = trim(rs.getString(i)); break;
				case 40: retVal.taxpayer_Id = trim(rs.getString(i)); break;
				case 41: retVal.purpose = trim(rs.getString(i)); break;
				case 42: retVal.delivery_Method = trim(rs.getString(i)); break;
				case 43: retVal.document_Type = trim(rs.getString(i)); break;
				case 44: retVal.override = trim(rs.getString(i)); break;
				case 45: retVal.supplier_Code = trim(rs.getString(i)); break;
				case 46: retVal.work_Order_Key = trim(rs.getString(i)); break;
				case 47: retVal.work_Order_Appt_Key = trim(rs.getString(i)); break;
				case 48: retVal.buyer_Mark_For_Node_Id = trim(rs.getString(i)); break;
				case 49: retVal.shipment_Consolidation_Group_Id = trim(rs.getString(i)); break;
				case 50: retVal.department_Code = trim(rs.getString(i)); break;
				case 51: retVal.cust_Req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 52: retVal.buyer_Organization_Code = trim(rs.getString(i)); break;
				case 53: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 54: retVal.item_Classification = trim(rs.getString(i)); break;
				case 55: retVal.pack_And_Hold = trim(rs.getString(i)); break;
				case 56: retVal.hold_Flag = trim(rs.getString(i)); break;
				case 57: retVal.buyer_Receiving_Node_Id = trim(rs.getString(i)); break;
				case 58: retVal.cust_Req_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 59: retVal.supplier_Name = trim(rs.getString(i)); break;
				case 60: retVal.hold_Reason_Code = trim(rs.getString(i)); break;
				// Index 68 sits out of numeric order here; the switch matches by value, so the
				// position among the cases does not matter.
				case 68: retVal.order_No = trim(rs.getString(i)); break;
				// lockid is read so that a later update can compare it in its WHERE clause.
				case 61: retVal.lockid  = rs.getLong(i); break;
				case 62: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 63: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 64: retVal.createuserid = trim(rs.getString(i)); break;
				case 65: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 66: retVal.createprogid = trim(rs.getString(i)); break;
				case 67: retVal.modifyprogid = trim(rs.getString(i)); break;
				// Any flag index outside 0 to 68 is skipped before the loadedFlags step, so it is
				// never marked as loaded.
				default: continue;
			}
			// Marks only attributes actually present in this result set, so a partial select
			// leaves the other flags clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per result column in JDBC order, including nulls, so indexes still line up
 * with rs positions.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased and interned before lookup, so a driver reporting
			// "order_release_key" maps the same as "ORDER_RELEASE_KEY"; a null name stays null and
			// is later skipped.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Text form of getWhereClausePS, produced by getReadableWhereClause(true) for callers that
        * need a plain string rather than bound parameters.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of getIntersectingClausePS, rendered the same way as getWhereClause.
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
	 * Returns an empty string for the same reason as the extended where clause above.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Combines the attribute conditions with AND, then appends any Intersect child as an OR group,
     * then any advanced clause, and wraps the whole in parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst reports whether any condition was written, which decides whether the Intersect
		// group needs a leading AND.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // Only the first child named "Intersect" is read; its attributes are matched with OR
             // instead of AND.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element with no usable attributes yields an empty builder and adds
			// nothing, not even a stray AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// Without a preceding condition the Intersect group starts the clause, so an AND
				// here would produce invalid SQL.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions are appended last, after the attribute and Intersect parts.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The outer builder stays empty when nothing was added, so an element with no criteria
		// gives an empty clause rather than "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute walk as the where clause but joined with OR, for example ShipNode="A" and
	 * OrderType="B" giving (... = ? OR ... = ?).
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// The notFirst result is not needed here because nothing else is appended after the OR
		// group.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	/**
	 * Adds one condition per attribute present on element, joined by andOr, and returns true once
	 * any condition has been written.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Each call receives the running notFirst and returns the updated value, so the connector
		// is placed only between conditions; the order of these calls is the order of conditions
		// in the SQL.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Release_Key","OrderReleaseKey",element,andOr,"ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,true);
		// long attributes use the same helper as strings with the "long" type name, so ReleaseNo
		// is bound as a number.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Release_No","ReleaseNo",element,andOr,"RELEASE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Key","ShipToKey",element,andOr,"SHIP_TO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Key","EnterpriseKey",element,andOr,"ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipNode",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receiving_Node","ReceivingNode",element,andOr,"RECEIVING_NODE",false,"null",false,notFirst,false,null,false,false);
		// Timestamp attributes go through the date helper instead, which takes the XML attribute
		// name without the underscored field form.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqShipDate",element,andOr,"REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqDeliveryDate",element,andOr,"REQ_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Mark_For_Key","MarkForKey",element,andOr,"MARK_FOR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","SCAC",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Merge_Node","MergeNode",element,andOr,"MERGE_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Service_Code","CarrierServiceCode",element,andOr,"CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Custcarrier_Account_No","CustCarrierAccountNo",element,andOr,"CUSTCARRIER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Code","DeliveryCode",element,andOr,"DELIVERY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Fob","FOB",element,andOr,"FOB",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Packlist_Type","PacklistType",element,andOr,"PACKLIST_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Id","ShipToID",element,andOr,"SHIP_TO_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Gift_Flag","GiftFlag",element,andOr,"GIFT_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Level_Of_Service","LevelOfService",element,andOr,"LEVEL_OF_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Currency","Currency",element,andOr,"CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqCancelDate",element,andOr,"REQ_CANCEL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sales_Order_No","SalesOrderNo",element,andOr,"SALES_ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Type","OrderType",element,andOr,"ORDER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Priority_Code","PriorityCode",element,andOr,"PRIORITY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Po_No","CustomerPoNo",element,andOr,"CUSTOMER_PO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Personalize_Code","PersonalizeCode",element,andOr,"PERSONALIZE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Notify_After_Shipment_Flag","NotifyAfterShipmentFlag",element,andOr,"NOTIFY_AFTER_SHIPMENT_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Complete_Flag","ShipCompleteFlag",element,andOr,"SHIP_COMPLETE_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"OrderDate",element,andOr,"ORDER_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bill_To_Id","BillToID",element,andOr,"BILL_TO_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Division","Division",element,andOr,"DIVISION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Advice_No","ShipAdviceNo",element,andOr,"SHIP_ADVICE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Name","OrderName",element,andOr,"ORDER_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Notification_Type","NotificationType",element,andOr,"NOTIFICATION_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Notification_Reference","NotificationReference",element,andOr,"NOTIFICATION_REFERENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Node_Class","ShipNodeClass",element,andOr,"SHIP_NODE_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Release_Seq_No","ReleaseSeqNo",element,andOr,"RELEASE_SEQ_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Order_Complete","ShipOrderComplete",element,andOr,"SHIP_ORDER_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Line_Complete","ShipLineComplete",element,andOr,"SHIP_LINE_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Taxpayer_Id","TaxpayerID",element,andOr,"TAXPAYER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Purpose","Purpose",element,andOr,"PURPOSE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Method","DeliveryMethod",element,andOr,"DELIVERY_METHOD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Override","Override",element,andOr,"OVERRIDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supplier_Code","SupplierCode",element,andOr,"SUPPLIER_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Key","WorkOrderKey",element,andOr,"WORK_ORDER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Appt_Key","WorkOrderApptKey",element,andOr,"WORK_ORDER_APPT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Mark_For_Node_Id","BuyerMarkForNodeId",element,andOr,"BUYER_MARK_FOR_NODE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Consolidation_Group_Id","ShipmentConsolidationGroupId",element,andOr,"SHIPMENT_CONSOLIDATION_GROUP_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Department_Code","DepartmentCode",element,andOr,"DEPARTMENT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"CustReqShipDate",element,andOr,"CUST_REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Code","BuyerOrganizationCode",element,andOr,"BUYER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification","ItemClassification",element,andOr,"ITEM_CLASSIFICATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pack_And_Hold","PackAndHold",element,andOr,"PACK_AND_HOLD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Flag","HoldFlag",element,andOr,"HOLD_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Receiving_Node_Id","BuyerReceivingNodeId",element,andOr,"BUYER_RECEIVING_NODE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"CustReqDeliveryDate",element,andOr,"CUST_REQ_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supplier_Name","SupplierName",element,andOr,"SUPPLIER_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Reason_Code","HoldReasonCode",element,andOr,"HOLD_REASON_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_No","OrderNo",element,andOr,"ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		// Lockid and the audit columns can also be searched, in the same way as business fields.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		// The final value lets getWhereClausePS decide on the AND before the Intersect group.
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		return new PLTQueryBuilder(this,false);
      }

	/**
	 * No extended columns for intersecting either, so an empty builder is returned.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps the main table's where clause in a query-builder node, either as bound parameters or
	   * as readable text depending on useQryBldr.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// In builder mode the clause keeps its parameters for binding; otherwise the rendered text
		// is embedded directly.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The node's source text is name, two spaces, code, which here is "YFS_ORDER_RELEASE
		 // YFS_ORDER_RELEASE", since both getters return the same string.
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
         * No joined tables are added for this entity, so the node is just the main-table node.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Plain read without a row lock, returning every column since columns is null.
	  */
	 public YFS_Order_Release selectWithPK(YFCDBContext ctx,String order_Release_Key) throws YFCDBException {
         return selectWithPK(ctx,order_Release_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Order_Release selectWithPK(YFCDBContext ctx,String order_Release_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Release_Key,false,false,columns);
     }

	 /**
	  * Reads with a row lock and does not wait for it, per the forUpd and wait flags passed below.
	  */
	 public YFS_Order_Release selectWithPKForUpd(YFCDBContext ctx,String order_Release_Key) throws YFCDBException {
         return selectWithPK(ctx,order_Release_Key,true,false,(java.util.Set)null);
     }

	  public YFS_Order_Release selectWithPKForUpd(YFCDBContext ctx,String order_Release_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Release_Key,true,false,columns);
     }

	 /**
	  * Reads with a row lock and waits for it to be released.
	  */
	 public YFS_Order_Release selectWithPKForUpdWait(YFCDBContext ctx,String order_Release_Key) throws YFCDBException {
         return selectWithPK(ctx,order_Release_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Order_Release selectWithPKForUpdWait(YFCDBContext ctx,String order_Release_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Release_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Order_Release selectWithPK(YFCDBContext ctx ,String order_Release_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		// Builds " WHERE (YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = ?)" with a single placeholder.
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ORDER_RELEASE_KEY").append(" = ?");
		// The key is passed through fixKeyAttribute before binding, and the one-element array
		// matches the single placeholder.
		arr[0]=new YFCAttrType("OrderReleaseKey",fixKeyAttribute(order_Release_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               // The returned entity is cast to YFS_Order_Release; a missing row is whatever
               // selectEntityWithWhereClausePS returns for no match.
               return (YFS_Order_Release)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Generic entry point that casts to the base class and runs the full insert path.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Order_ReleaseBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Order_ReleaseBase aDBObject) throws  YFCDBException {
		// A key is generated only when none is set, so a caller-supplied key is kept as given.
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; ctx is used only when the entity has none.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Hands off to the entity, which performs the write without generating a key again.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * When the key is void, fills the key from getKey and stamps createts and modifyts with the
	 * database date, so a new row gets both times together.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Order_ReleaseBase aDBObject) {
		// With a key already set, the timestamps are not touched here; setDBDates and setDefaults
		// fill them later if they are still null.
		if (isVoid(aDBObject.getOrder_Release_Key())) {
			aDBObject.setOrder_Release_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null strings with a single space before insert; trim on read turns that space back
	 * into "", so an unset ORDER_NAME reads back as an empty string.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Order_ReleaseBase obj) {
		// long fields and the business dates are not defaulted here; null dates are handled later
		// by toDBTimestamp.
		if (obj.order_Release_Key==null) obj.order_Release_Key=" ";
		if (obj.ship_To_Key==null) obj.ship_To_Key=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.enterprise_Key==null) obj.enterprise_Key=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.receiving_Node==null) obj.receiving_Node=" ";
		if (obj.mark_For_Key==null) obj.mark_For_Key=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.merge_Node==null) obj.merge_Node=" ";
		if (obj.carrier_Service_Code==null) obj.carrier_Service_Code=" ";
		if (obj.custcarrier_Account_No==null) obj.custcarrier_Account_No=" ";
		if (obj.delivery_Code==null) obj.delivery_Code=" ";
		if (obj.fob==null) obj.fob=" ";
		if (obj.packlist_Type==null) obj.packlist_Type=" ";
		if (obj.ship_To_Id==null) obj.ship_To_Id=" ";
		if (obj.gift_Flag==null) obj.gift_Flag=" ";
		if (obj.level_Of_Service==null) obj.level_Of_Service=" ";
		if (obj.currency==null) obj.currency=" ";
		if (obj.sales_Order_No==null) obj.sales_Order_No=" ";
		if (obj.order_Type==null) obj.order_Type=" ";
		if (obj.priority_Code==null) obj.priority_Code=" ";
		if (obj.customer_Po_No==null) obj.customer_Po_No=" ";
		if (obj.personalize_Code==null) obj.personalize_Code=" ";
		if (obj.notify_After_Shipment_Flag==null) obj.notify_After_Shipment_Flag=" ";
		if (obj.ship_Complete_Flag==null) obj.ship_Complete_Flag=" ";
		if (obj.bill_To_Id==null) obj.bill_To_Id=" ";
		if (obj.division==null) obj.division=" ";
		if (obj.ship_Advice_No==null) obj.ship_Advice_No=" ";
		if (obj.order_Name==null) obj.order_Name=" ";
		if (obj.notification_Type==null) obj.notification_Type=" ";
		if (obj.notification_Reference==null) obj.notification_Reference=" ";
		if (obj.ship_Node_Class==null) obj.ship_Node_Class=" ";
		if (obj.ship_Order_Complete==null) obj.ship_Order_Complete=" ";
		if (obj.ship_Line_Complete==null) obj.ship_Line_Complete=" ";
		if (obj.taxpayer_Id==null) obj.taxpayer_Id=" ";
		if (obj.purpose==null) obj.purpose=" ";
		if (obj.delivery_Method==null) obj.delivery_Method=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.override==null) obj.override=" ";
		if (obj.supplier_Code==null) obj.supplier_Code=" ";
		if (obj.work_Order_Key==null) obj.work_Order_Key=" ";
		if (obj.work_Order_Appt_Key==null) obj.work_Order_Appt_Key=" ";
		if (obj.buyer_Mark_For_Node_Id==null) obj.buyer_Mark_For_Node_Id=" ";
		if (obj.shipment_Consolidation_Group_Id==null) obj.shipment_Consolidation_Group_Id=" ";
		if (obj.department_Code==null) obj.department_Code=" ";
		if (obj.buyer_Organization_Code==null) obj.buyer_Organization_Code=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.item_Classification==null) obj.item_Classification=" ";
		if (obj.pack_And_Hold==null) obj.pack_And_Hold=" ";
		if (obj.hold_Flag==null) obj.hold_Flag=" ";
		if (obj.buyer_Receiving_Node_Id==null) obj.buyer_Receiving_Node_Id=" ";
		if (obj.supplier_Name==null) obj.supplier_Name=" ";
		if (obj.hold_Reason_Code==null) obj.hold_Reason_Code=" ";
		if (obj.order_No==null) obj.order_No=" ";
		// createts and modifyts are filled from the database date rather than with a space, since
		// they are timestamp columns.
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
	 * Performs the INSERT without generating a key; the key must already be set, through insert or
	 * processKeyForInsert.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Order_ReleaseBase aDBObject) throws  YFCDBException {
		// Inserts are refused with YCP0440 when suppressHistory reports true for this context.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the BEFORE extension, so extensions see the
			// final user, program, lockid and defaulted values.
			preInsert(ctx,aDBObject);
			// Extensions may still change the entity here, because the values are read from it
			// only afterwards.
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_ReleaseDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The statement text is fixed; only the bound values differ per entity.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Order_ReleaseDBHome.insert");
		// Logged with false first; when that yields null, the catch block rebuilds the log with
		// true so the error still carries the SQL.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count raises YFC0011 with the statement
		// text.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are reset only after a successful write, so a failed insert leaves them in place
		// for a retry.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are wrapped with the database type and table code and carry the
			        // logged statement for diagnosis.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// Covers the case where the first log attempt returned null.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is stopped and the statement closed on both success and failure.
			endTimer("YFS_Order_ReleaseDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when no exception was thrown, so AFTER_DB_INSERT never runs for a
			// failed insert.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_ReleaseDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Order_ReleaseBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.order_Release_Key, false));
		values.add(Long.valueOf(aDBObject.release_No));
		values.add(fixDBStringForPS(aDBObject.ship_To_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Key, false));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.receiving_Node, false));
		values.add(toDBTimestamp(aDBObject.req_Ship_Date));
		values.add(toDBTimestamp(aDBObject.req_Delivery_Date));
		values.add(fixDBStringForPS(aDBObject.mark_For_Key, false));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		values.add(fixDBStringForPS(aDBObject.merge_Node, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Service_Code, false));
		values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Code, false));
		values.add(fixDBStringForPS(aDBObject.fob, false));
		values.add(fixDBStringForPS(aDBObject.packlist_Type, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Id, false));
		values.add(fixDBStringForPS(aDBObject.gift_Flag, false));
		values.add(fixDBStringForPS(aDBObject.level_Of_Service, false));
		values.add(fixDBStringForPS(aDBObject.currency, false));
		values.add(toDBTimestamp(aDBObject.req_Cancel_Date));
		values.add(fixDBStringForPS(aDBObject.sales_Order_No, false));
		values.add(fixDBStringForPS(aDBObject.order_Type, false));
		values.add(fixDBStringForPS(aDBObject.priority_Code, false));
		values.add(fixDBStringForPS(aDBObject.customer_Po_No, false));
		values.add(fixDBStringForPS(aDBObject.personalize_Code, false));
		values.add(fixDBStringForPS(aDBObject.notify_After_Shipment_Flag, false));
		values.add(fixDBStringForPS(aDBObject.ship_Complete_Flag, false));
		values.add(toDBTimestamp(aDBObject.order_Date));
		values.add(fixDBStringForPS(aDBObject.bill_To_Id, false));
		values.add(fixDBStringForPS(aDBObject.division, false));
		values.add(fixDBStringForPS(aDBObject.ship_Advice_No, false));
		values.add(fixDBStringForPS(aDBObject.order_Name, false));
		values.add(fixDBStringForPS(aDBObject.notification_Type, false));
		values.add(fixDBStringForPS(aDBObject.notification_Reference, false));
		values.add(fixDBStringForPS(aDBObject.ship_Node_Class, false));
		values.add(Long.valueOf(aDBObject.release_Seq_No));
		values.add(fixDBStringForPS(aDBObject.ship_Order_Complete, false));
		values.add(fixDBStringForPS(aDBObject.ship_Line_Complete, false));
		values.add(fixDBStringForPS(aDBObject.taxpayer_Id, false));
		values.add(fixDBStringForPS(aDBObject.purpose, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Method, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.override, false));
		values.add(fixDBStringForPS(aDBObject.supplier_Code, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_Key, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_Appt_Key, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Mark_For_Node_Id, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Consolidation_Group_Id, false));
		values.add(fixDBStringForPS(aDBObject.department_Code, false));
		values.add(toDBTimestamp(aDBObject.cust_Req_Ship_Date));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification, false));
		values.add(fixDBStringForPS(aDBObject.pack_And_Hold, false));
		values.add(fixDBStringForPS(aDBObject.hold_Flag, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Receiving_Node_Id, false));
		values.add(toDBTimestamp(aDBObject.cust_Req_Delivery_Date));
		values.add(fixDBStringForPS(aDBObject.supplier_Name, false));
		values.add(fixDBStringForPS(aDBObject.hold_Reason_Code, false));
		values.add(fixDBStringForPS(aDBObject.order_No, false));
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
	 * Builds a readable INSERT for logging by rendering each value from getInsertValues in column
	 * order.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ORDER_RELEASE_KEY,RELEASE_NO,SHIP_TO_KEY,ORDER_HEADER_KEY,ENTERPRISE_KEY,SHIPNODE_KEY,RECEIVING_NODE,REQ_SHIP_DATE,REQ_DELIVERY_DATE,MARK_FOR_KEY,SCAC,MERGE_NODE,CARRIER_SERVICE_CODE,CUSTCARRIER_ACCOUNT_NO,DELIVERY_CODE,FOB,PACKLIST_TYPE,SHIP_TO_ID,GIFT_FLAG,LEVEL_OF_SERVICE,CURRENCY,REQ_CANCEL_DATE,SALES_ORDER_NO,ORDER_TYPE,PRIORITY_CODE,CUSTOMER_PO_NO,PERSONALIZE_CODE,NOTIFY_AFTER_SHIPMENT_FLAG,SHIP_COMPLETE_FLAG,ORDER_DATE,BILL_TO_ID,DIVISION,SHIP_ADVICE_NO,ORDER_NAME,NOTIFICATION_TYPE,NOTIFICATION_REFERENCE,SHIP_NODE_CLASS,RELEASE_SEQ_NO,SHIP_ORDER_COMPLETE,SHIP_LINE_COMPLETE,TAXPAYER_ID,PURPOSE,DELIVERY_METHOD,DOCUMENT_TYPE,OVERRIDE,SUPPLIER_CODE,WORK_ORDER_KEY,WORK_ORDER_APPT_KEY,BUYER_MARK_FOR_NODE_ID,SHIPMENT_CONSOLIDATION_GROUP_ID,DEPARTMENT_CODE,CUST_REQ_SHIP_DATE,BUYER_ORGANIZATION_CODE,SELLER_ORGANIZATION_CODE,ITEM_CLASSIFICATION,PACK_AND_HOLD,HOLD_FLAG,BUYER_RECEIVING_NODE_ID,CUST_REQ_DELIVERY_DATE,SUPPLIER_NAME,HOLD_REASON_CODE,ORDER_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Order_ReleaseBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates, including java.sql.Timestamp which extends java.util.Date, are
			// single-quoted and numbers are not, so a key "ABC" and release 2 render as 'ABC',2.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		// Closes the value list so the log reads "values ( ... )".
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column list here and getInsertValues must stay in the same order and count; each value
	 * binds to the placeholder at its own position.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ORDER_RELEASE_KEY,RELEASE_NO,SHIP_TO_KEY,ORDER_HEADER_KEY,ENTERPRISE_KEY,SHIPNODE_KEY,RECEIVING_NODE,REQ_SHIP_DATE,REQ_DELIVERY_DATE,MARK_FOR_KEY,SCAC,MERGE_NODE,CARRIER_SERVICE_CODE,CUSTCARRIER_ACCOUNT_NO,DELIVERY_CODE,FOB,PACKLIST_TYPE,SHIP_TO_ID,GIFT_FLAG,LEVEL_OF_SERVICE,CURRENCY,REQ_CANCEL_DATE,SALES_ORDER_NO,ORDER_TYPE,PRIORITY_CODE,CUSTOMER_PO_NO,PERSONALIZE_CODE,NOTIFY_AFTER_SHIPMENT_FLAG,SHIP_COMPLETE_FLAG,ORDER_DATE,BILL_TO_ID,DIVISION,SHIP_ADVICE_NO,ORDER_NAME,NOTIFICATION_TYPE,NOTIFICATION_REFERENCE,SHIP_NODE_CLASS,RELEASE_SEQ_NO,SHIP_ORDER_COMPLETE,SHIP_LINE_COMPLETE,TAXPAYER_ID,PURPOSE,DELIVERY_METHOD,DOCUMENT_TYPE,OVERRIDE,SUPPLIER_CODE,WORK_ORDER_KEY,WORK_ORDER_APPT_KEY,BUYER_MARK_FOR_NODE_ID,SHIPMENT_CONSOLIDATION_GROUP_ID,DEPARTMENT_CODE,CUST_REQ_SHIP_DATE,BUYER_ORGANIZATION_CODE,SELLER_ORGANIZATION_CODE,ITEM_CLASSIFICATION,PACK_AND_HOLD,HOLD_FLAG,BUYER_RECEIVING_NODE_ID,CUST_REQ_DELIVERY_DATE,SUPPLIER_NAME,HOLD_REASON_CODE,ORDER_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the fixed insert text on the given context, for callers that bind the values
	 * themselves.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills timestamps and audit fields before defaults run, and always starts the row at lockid
     * 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Order_ReleaseBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag 65 is the modifyuserid index; the context user replaces the value unless the
               // field was flagged and holds a non-void value.
               if(!aDBObject.flags.get(65) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               // Same rule for createuserid at flag 64: a caller-set non-void value is kept,
               // otherwise the context user is used.
               if(!aDBObject.flags.get(64) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               // Program ids follow the same rule at flags 67 and 66, taking ctx.getProgID() when
               // not explicitly set.
               if(!aDBObject.flags.get(67) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(66) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every inserted row starts at lockid 0, which the first update compares against.
		   aDBObject.setLockid(0);
	}
    /**
     * Runs housekeeping, then takes ORDER_NO from the order header, then fills defaults, so a
     * header value is used rather than a space.
     */
    private void preInsert(YFCDBContext ctx, YFS_Order_ReleaseBase aDBObject) {
		// Must run before setDefaults, since setDefaults would otherwise turn null audit fields
		// into spaces and hide them from the void checks.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		// a release is made for its order, and is found by its order's number (ORDER_NO)
		if (aDBObject.getOrderHeader() != null) {
			aDBObject.setOrder_No(aDBObject.getOrderHeader().getOrder_No());
		}
		// Runs last, so only fields still null after housekeeping and the header copy become a
		// space.
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts get the same key generation and preparation as single inserts, without the
     * extension calls made in insertNoKeyGen.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Order_ReleaseBase aDBObject = (YFS_Order_ReleaseBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the values from getInsertValues in order; a null context is passed to the binder.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Order_ReleaseBase) entity));
    }

       	/**
       	 * Fills only null timestamps, so times already set by processKeyForInsert or the caller
       	 * are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Order_ReleaseBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves related records in order: referenced parents first, then this row, then the child
         * notes and order dates.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Order_ReleaseBase obj) throws  YFCDBException {
		// The in-progress flag stops re-entry when the object graph leads back to this release.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Each parent is saved first so that its key exists before it is copied into this
			// release's foreign key field.
			if (obj.orderHeader != null) {
				obj.orderHeader.updateRecursive();
				// The header's key is copied after its save, so a newly inserted header's
				// generated key reaches ORDER_HEADER_KEY.
				obj.setOrder_Header_Key(obj.orderHeader.getOrder_Header_Key());
			}
			if (obj.personInfoShipTo != null) {
				obj.personInfoShipTo.updateRecursive();
				obj.setShip_To_Key(obj.personInfoShipTo.getPerson_Info_Key());
			}
			if (obj.personInfoMarkFor != null) {
				obj.personInfoMarkFor.updateRecursive();
				obj.setMark_For_Key(obj.personInfoMarkFor.getPerson_Info_Key());
			}
			if (obj.shipnode != null) {
				obj.shipnode.updateRecursive();
				obj.setShipnode_Key(obj.shipnode.getShipnode_Key());
			}
			if (obj.workOrderAppointment != null) {
				obj.workOrderAppointment.updateRecursive();
				obj.setWork_Order_Key(obj.workOrderAppointment.getWork_Order_Key());
			}
        		// Entities built by getObjectFromRS are marked not new and take the update branch;
        		// new ones are inserted with ctx attached.
        		if (obj.isNewRecord()) {
				obj.setDBContext(ctx);
	        		obj.insert();
		        }
			else {
				// An update keeps an existing context and only fills one when missing.
				if (obj.getDBContext() == null) {
					obj.setDBContext(ctx);
				}
	        		obj.update();
        		}
			// Children are saved after this row, so a newly generated release key is available to
			// them.
			if(obj.NoteList != null)
			{
				Iterator i = obj.NoteList.iterator();
				while(i.hasNext()) {
					YFS_Notes cobj = (YFS_Notes) i.next();
					// Notes are linked by both the release key and the table name
					// "YFS_ORDER_RELEASE".
					cobj.setTable_Key(obj.getOrder_Release_Key());
					cobj.setTable_Name("YFS_ORDER_RELEASE");
					cobj.updateRecursive();
				}
			}
			// Order dates carry only the release key as their link.
			if(obj.OrderDateList != null)
			{
				Iterator i = obj.OrderDateList.iterator();
				while(i.hasNext()) {
					YFS_Order_Date cobj = (YFS_Order_Date) i.next();
					cobj.setOrder_Release_Key(obj.getOrder_Release_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally so a failed save does not leave the entity permanently marked as
			// in progress.
			obj.updateInProgress = false;
		}
	}

    /**
     * Generic entry point that casts and delegates to the typed update.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Order_ReleaseBase) aDBObject);
      }

    /**
     * Attaches ctx when the entity has none and lets the lock id be computed from the current
     * lockid.
     */
    public void update(YFCDBContext ctx,YFS_Order_ReleaseBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// Passing null makes the full update derive the new lock id through getNextLockId.
		update(ctx,aDBObject,null);
    }

      /**
       * Writes the flagged fields with an optimistic lock check; newLockid, when given, overrides
       * the derived next lock id.
       */
      final void update(YFCDBContext ctx,YFS_Order_ReleaseBase aDBObject,Long newLockid) throws  YFCDBException {
		// Updates are refused with YCP0441 when suppressHistory is true for this context.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// Nothing is written and no extension runs when the entity is null or unchanged.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			// Data-security checks run before the BEFORE_DB_UPDATE extension, and both run before
			// the SET clause is built, so their changes are written.
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_ReleaseDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the LOCKID condition, so the row is matched on the key
			// alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock is computed from the value read earlier; the old value is still used in
			// the WHERE clause.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each field is added only when its flag is set; index 1 is RELEASE_NO, as in the read
			// switch, and long fields skip the null test.
			if(aDBObject.flags.get(1)) {
				updclause.append(",RELEASE_NO = ? "); values.add(Long.valueOf(aDBObject.release_No));
			}
			// String and date fields also need a non-null value, so a flagged null is left out of
			// the SET clause instead of being written.
			if(aDBObject.flags.get(2) && aDBObject.ship_To_Key!=null) {
				updclause.append(",SHIP_TO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.enterprise_Key!=null) {
				updclause.append(",ENTERPRISE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Key,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.receiving_Node!=null) {
				updclause.append(",RECEIVING_NODE = ? "); values.add(fixDBStringForPS(aDBObject.receiving_Node,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.req_Ship_Date!=null) {
				updclause.append(",REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Ship_Date));
			}
			if(aDBObject.flags.get(8) && aDBObject.req_Delivery_Date!=null) {
				updclause.append(",REQ_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Delivery_Date));
			}
			if(aDBObject.flags.get(9) && aDBObject.mark_For_Key!=null) {
				updclause.append(",MARK_FOR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.mark_For_Key,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.merge_Node!=null) {
				updclause.append(",MERGE_NODE = ? "); values.add(fixDBStringForPS(aDBObject.merge_Node,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.carrier_Service_Code!=null) {
				updclause.append(",CARRIER_SERVICE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Service_Code,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.custcarrier_Account_No!=null) {
				updclause.append(",CUSTCARRIER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.delivery_Code!=null) {
				updclause.append(",DELIVERY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Code,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.fob!=null) {
				updclause.append(",FOB = ? "); values.add(fixDBStringForPS(aDBObject.fob,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.packlist_Type!=null) {
				updclause.append(",PACKLIST_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.packlist_Type,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.ship_To_Id!=null) {
				updclause.append(",SHIP_TO_ID = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Id,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.gift_Flag!=null) {
				updclause.append(",GIFT_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.gift_Flag,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.level_Of_Service!=null) {
				updclause.append(",LEVEL_OF_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.level_Of_Service,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.currency!=null) {
				updclause.append(",CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.currency,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.req_Cancel_Date!=null) {
				updclause.append(",REQ_CANCEL_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Cancel_Date));
			}
			if(aDBObject.flags.get(22) && aDBObject.sales_Order_No!=null) {
				updclause.append(",SALES_ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.sales_Order_No,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.order_Type!=null) {
				updclause.append(",ORDER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.order_Type,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.priority_Code!=null) {
				updclause.append(",PRIORITY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.priority_Code,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.customer_Po_No!=null) {
				updclause.append(",CUSTOMER_PO_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Po_No,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.personalize_Code!=null) {
				updclause.append(",PERSONALIZE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.personalize_Code,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.notify_After_Shipment_Flag!=null) {
				updclause.append(",NOTIFY_AFTER_SHIPMENT_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.notify_After_Shipment_Flag,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.ship_Complete_Flag!=null) {
				updclause.append(",SHIP_COMPLETE_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.ship_Complete_Flag,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.order_Date!=null) {
				updclause.append(",ORDER_DATE = ? "); values.add(toDBTimestamp(aDBObject.order_Date));
			}
			if(aDBObject.flags.get(30) && aDBObject.bill_To_Id!=null) {
				updclause.append(",BILL_TO_ID = ? "); values.add(fixDBStringForPS(aDBObject.bill_To_Id,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.division!=null) {
				updclause.append(",DIVISION = ? "); values.add(fixDBStringForPS(aDBObject.division,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.ship_Advice_No!=null) {
				updclause.append(",SHIP_ADVICE_NO = ? "); values.add(fixDBStringForPS(aDBObject.ship_Advice_No,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.order_Name!=null) {
				updclause.append(",ORDER_NAME = ? "); values.add(fixDBStringForPS(aDBObject.order_Name,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.notification_Type!=null) {
				updclause.append(",NOTIFICATION_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.notification_Type,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.notification_Reference!=null) {
				updclause.append(",NOTIFICATION_REFERENCE = ? "); values.add(fixDBStringForPS(aDBObject.notification_Reference,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.ship_Node_Class!=null) {
				updclause.append(",SHIP_NODE_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.ship_Node_Class,false));
			}
			// Index 37 is RELEASE_SEQ_NO, the other long field written without a null test.
			if(aDBObject.flags.get(37)) {
				updclause.append(",RELEASE_SEQ_NO = ? "); values.add(Long.valueOf(aDBObject.release_Seq_No));
			}
			if(aDBObject.flags.get(38) && aDBObject.ship_Order_Complete!=null) {
				updclause.append(",SHIP_ORDER_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Order_Complete,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.ship_Line_Complete!=null) {
				updclause.append(",SHIP_LINE_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Line_Complete,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.taxpayer_Id!=null) {
				updclause.append(",TAXPAYER_ID = ? "); values.add(fixDBStringForPS(aDBObject.taxpayer_Id,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.purpose!=null) {
				updclause.append(",PURPOSE = ? "); values.add(fixDBStringForPS(aDBObject.purpose,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.delivery_Method!=null) {
				updclause.append(",DELIVERY_METHOD = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Method,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.override!=null) {
				updclause.append(",OVERRIDE = ? "); values.add(fixDBStringForPS(aDBObject.override,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.supplier_Code!=null) {
				updclause.append(",SUPPLIER_CODE = ? "); values.add(fixDBStringForPS(aDBObject.supplier_Code,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.work_Order_Key!=null) {
				updclause.append(",WORK_ORDER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_Key,false));
			}
			if(aDBObject.flags.get(47) && aDBObject.work_Order_Appt_Key!=null) {
				updclause.append(",WORK_ORDER_APPT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_Appt_Key,false));
			}
			if(aDBObject.flags.get(48) && aDBObject.buyer_Mark_For_Node_Id!=null) {
				updclause.append(",BUYER_MARK_FOR_NODE_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Mark_For_Node_Id,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.shipment_Consolidation_Group_Id!=null) {
				updclause.append(",SHIPMENT_CONSOLIDATION_GROUP_ID = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Consolidation_Group_Id,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.department_Code!=null) {
				updclause.append(",DEPARTMENT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.department_Code,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.cust_Req_Ship_Date!=null) {
				updclause.append(",CUST_REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.cust_Req_Ship_Date));
			}
			if(aDBObject.flags.get(52) && aDBObject.buyer_Organization_Code!=null) {
				updclause.append(",BUYER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code,false));
			}
			if(aDBObject.flags.get(53) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(54) && aDBObject.item_Classification!=null) {
				updclause.append(",ITEM_CLASSIFICATION = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification,false));
			}
			if(aDBObject.flags.get(55) && aDBObject.pack_And_Hold!=null) {
				updclause.append(",PACK_AND_HOLD = ? "); values.add(fixDBStringForPS(aDBObject.pack_And_Hold,false));
			}
			if(aDBObject.flags.get(56) && aDBObject.hold_Flag!=null) {
				updclause.append(",HOLD_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.hold_Flag,false));
			}
			if(aDBObject.flags.get(57) && aDBObject.buyer_Receiving_Node_Id!=null) {
				updclause.append(",BUYER_RECEIVING_NODE_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Receiving_Node_Id,false));
			}
			if(aDBObject.flags.get(58) && aDBObject.cust_Req_Delivery_Date!=null) {
				updclause.append(",CUST_REQ_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.cust_Req_Delivery_Date));
			}
			if(aDBObject.flags.get(59) && aDBObject.supplier_Name!=null) {
				updclause.append(",SUPPLIER_NAME = ? "); values.add(fixDBStringForPS(aDBObject.supplier_Name,false));
			}
			if(aDBObject.flags.get(60) && aDBObject.hold_Reason_Code!=null) {
				updclause.append(",HOLD_REASON_CODE = ? "); values.add(fixDBStringForPS(aDBObject.hold_Reason_Code,false));
			}
			// ORDER_NO uses flag 68; indices 61, 62, 64 and 66 are not in the SET list, so lockid
			// is handled below and the create-side audit columns are not changed by an update.
			if(aDBObject.flags.get(68) && aDBObject.order_No!=null) {
				updclause.append(",ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.order_No,false));
			}
			// LOCKID is always set, so the SET clause is never empty and the leading-comma removal
			// below always has a comma to remove.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// The modify-side audit fields were set at the start of this method and are written
			// when their flags are set.
			if(aDBObject.flags.get(63) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(65) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(67) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the comma that opens the first fragment, so ",RELEASE_NO = ? ,LOCKID = ? " becomes
		// "RELEASE_NO = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		// Prefixes the verb and table, producing "update <comment> YFS_ORDER_RELEASE  set ...".
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// With the check on, the WHERE clause reads "LOCKID = ? AND ORDER_RELEASE_KEY= ?", so a
		// row changed by someone else matches nothing.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		// The key condition is always last, matching the last bound parameter.
		updclause.append("ORDER_RELEASE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Order_ReleaseDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// WHERE parameters follow the SET values; with five SET values the old lockid binds at
			// 6 and the key at 7.
			int paramIndex = values.size() + 1;
			// The lock change is announced before the statement runs, using the new value computed
			// above.
			aDBObject.fireLockIdChange(lock);
			// Binds the lockid still held by the entity, which is the old value; the field is
			// replaced with the new lock only after success.
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The key is bound through the string helper, matching the last placeholder.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.order_Release_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one, for example 0 after another writer bumped LOCKID, raises
			// YFC0009 with the statement text.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock stored only after exactly one row changed.
			aDBObject.setFlags(false);
			// Keeping the new lock in memory lets the next update on this entity pass its LOCKID
			// check.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		// SQL failures are wrapped with the update text for diagnosis; the entity keeps
        		// its flags and old lock.
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Order_ReleaseDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Runs only after a successful update, since the failure paths throw first.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_ReleaseDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Generic entry point that casts and delegates to the typed delete.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Order_ReleaseBase) aDBObject);
	}

    /**
     * Sets the context if missing, runs the data-security check, then deletes this row.
     */
    public void delete(YFCDBContext ctx,YFS_Order_ReleaseBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            // The data-security check runs before the BEFORE_DB_DELETE extension inside the
            // three-argument delete.
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		// Passes true as bDeleteHangoff to the full delete.
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, guarded by LOCKID unless lockid is -1, bracketed by the delete
	 * extension points.
	 */
	public void delete(YFCDBContext ctx,YFS_Order_ReleaseBase aDBObject,boolean bDeleteHangoff) {
		// The statement is started before the suppressHistory check, so a refused delete has
		// already built text that is then never run.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// Deletes are refused with YCP0442 when suppressHistory is true.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		// The BEFORE extension runs before lockid is read, so a change it makes to lockid affects
		// the WHERE clause.
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_ReleaseDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// A lockid of -1 matches the row on its key only.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("ORDER_RELEASE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Order_ReleaseDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Parameters are bound in clause order: lockid first when checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.order_Release_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one raises YFC0010; deleteRecursive relies on this code to
			// tolerate children that are already gone.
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
			endTimer("YFS_Order_ReleaseDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_ReleaseDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder's clause and returns the number of rows removed; no
	 * extension points are called.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// The builder is cloned so the data-security extension below works on a copy and the
		// caller's builder is not changed.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		// With a null or void builder no WHERE text is appended, so the statement removes every
		// row of the table.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// The WHERE text and the bound values below come from the same builder, so their
		// placeholders line up.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Uses the same refusal code as the single-row delete.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Order_ReleaseDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// Values are bound only when a clause was added, keeping the parameter count equal to
			// the placeholders.
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// The count is returned as is; zero matching rows is not an error here, unlike the
			// single-row delete.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Order_ReleaseDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Stays 0 if executeUpdate was never reached, though failures throw before the return.
		return euRetVal;
	}

    /**
     * Deletes child notes and order dates before this release, then the release itself.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Order_ReleaseBase obj) throws  YFCDBException {
		Iterator iNote = obj.getNoteList().iterator();
		while (iNote.hasNext()) {
			YFS_Notes cobj = (YFS_Notes) iNote.next();
			// Each child takes the parent's cascade-validation setting before its own recursive
			// delete.
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// YFC0010 means no row was deleted, so a child already removed is skipped and any
				// other error stops the cascade.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		// Order dates are handled the same way as notes, after them.
		Iterator iOrderDate = obj.getOrderDateList().iterator();
		while (iOrderDate.hasNext()) {
			YFS_Order_Date cobj = (YFS_Order_Date) iOrderDate.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The context is set only if missing, just before the entity deletes itself.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // Runs after every child has been handled, so children are removed before the
        		 // release row.
        		 obj.delete();
        }

	/**
	 * Empty body; this home clears no state of its own.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim used for every string column read, so padding from fixed-width columns is
	 * dropped.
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
	 * Returns a key from the same getKey generator that processKeyForInsert uses for new releases.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}
}
