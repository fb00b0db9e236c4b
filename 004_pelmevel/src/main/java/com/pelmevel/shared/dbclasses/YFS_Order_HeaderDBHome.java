/*
 * Moves order header rows between the YFS_ORDER_HEADER table and YFS_Order_Header entities through
 * one registered home instance. Reads copy each result-set column into an entity field chosen by
 * the attribute's flag index. Writes build prepared INSERT, UPDATE and DELETE statements from
 * those same fields. The flag indices tie the paths together: getObjectFromRS marks loadedFlags by
 * index, update writes only columns whose change flag is set, and insert housekeeping tests the
 * same bits for the user and program ids. Saving a whole order graph goes through updateRecursive,
 * which saves referenced parents first, then the header, then its child lists. Updates and deletes
 * use LOCKID as an optimistic lock unless the entity's lockid is -1, and each single-row write
 * fails unless exactly one row is affected.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.PLT_File_Attachment;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Price_Match;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Pending_Change;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Transactional_Relationship;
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
 * Data-access home for the YFS_ORDER_HEADER table. It maps result-set rows onto YFS_Order_Header entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Order_HeaderDBHome extends YFCEntityDBHome<YFS_Order_Header, YFS_Order_HeaderBase>{

	  /**
	   * _instance is initialized before the static block runs because it comes first in the
	   * source, so the registration below receives a constructed home rather than null. Moving the
	   * static block above this field would register null.
	   */
	  protected static  YFS_Order_HeaderDBHome _instance = new YFS_Order_HeaderDBHome();
      /**
       * Replaces what getInstance() returns, for example with a subclass. It does not repeat the
       * registration done in the static block, which keeps whichever instance existed when the
       * class was initialized.
       */
      public  static void setInstance(YFS_Order_HeaderDBHome val) {
           _instance=val;
   	    }
	  /**
	   * Returns the instance stored by the last setInstance call, or the one created during class
	   * initialization if setInstance was never called.
	   */
	  public static YFS_Order_HeaderDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home with the base class under the name YFS_ORDER_HEADER during class
		   // initialization, so a lookup by that table name can find it as soon as the class has
		   // been loaded.
		   setBaseDBHomeInstance("YFS_ORDER_HEADER",getInstance());
       }

    /**
     * getSupportedTableTypes hands out this array itself rather than a copy, so a caller that
     * writes into it changes the answer for every later caller.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * These keys are passed to YFCExtensionPointRegistry.invokeExtensions. On insert and update
     * the BEFORE hooks run after the entity has been prepared: defaults are filled, or the modify
     * user, program and timestamp are set. AFTER hooks are reached only when the statement
     * succeeded, because every failure path throws before them.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Order_HeaderDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Order_HeaderDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Order_HeaderDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * The constructor is protected so a subclass can be built and installed through setInstance.
	 * The _instance initializer runs it during class initialization, so the attribute map read
	 * from the serialized resource is already loaded when the static block registers the instance.
	 */
	protected YFS_Order_HeaderDBHome(){
		  loadAttributes(YFS_Order_HeaderDBHome.class.getResourceAsStream("YFS_Order_HeaderAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string. The code's qualifier in selectWithPK, the
   * name's qualifier in selectWithEnterpriseKeyAndOrderNo, and the name-plus-code pair in
   * getWhereClauseNodeForMainTable therefore all refer to YFS_ORDER_HEADER.
   */
  public String getTableCode() {
		return "YFS_ORDER_HEADER";
   }

  public String getTableName() {
	  return "YFS_ORDER_HEADER";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on every call, so callers may change it without affecting
      * others. OrderHeaderKey is the attribute behind the ORDER_HEADER_KEY column that
      * selectWithPK, update and delete put in their WHERE clauses.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="OrderHeaderKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Order_Header";
		}

      /**
       * The entity comes from YFS_Order_Header.newInstance. The getObjectFromRS methods cast it to
       * YFS_Order_HeaderBase so they can assign its fields directly.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Order_Header.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Order";
		 }

	/**
	 * Order headers are kept in the search index ("Order", see SSIExtensionPointInitializer).
	 */
	public boolean isUsedForIndexing() {
		return true;
	}

	/**
	 * The enterprise an indexed order belongs to (the tenant of its index document).
	 */
	public String getEnterpriseColName() {
		return "ENTERPRISE_KEY";
	}

	public String getEnterpriseColXMLName() {
		return "EnterpriseCode";
	}

            public String getListXMLName( ) {
                return "OrderHeaderList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends up to aMaxRows entities to objectlist, reading the column names from the first row's
     * metadata only once and reusing them for every later row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The counter is tested before rs.next(), so the cursor is never advanced past the
              // limit. For example, with aMaxRows 2 and five rows, rows one and two are read, and
              // on the third pass 2 < 2 fails before rs.next() is called. With aMaxRows 0 no row
              // is read at all.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Metadata is read only when the first row is actually present, so an empty result
			  // set never touches getMetaData here.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // keepGoing takes the result of List.add. A standard list returns true, while a
		  // collection that refuses the element returns false and ends the loop at the next test.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form and casts the result, so the entity is built the same way
     * as for a plain read.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Order_Header)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Creates a fresh entity, marks it as an existing row, attaches the context's auditor when
     * there is one, and fills it from the current row using column names taken from this result
     * set's metadata.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Order_HeaderBase retVal = (YFS_Order_HeaderBase) newEntityInstance(ctx);
		  // Marking the entity as not new means a later updateRecursive on it takes the update
		  // branch and issues UPDATE rather than INSERT.
		  retVal.setNewRecord(false);
          // The auditor is added as a property-change listener before the fields are filled. The
          // fill assigns fields directly rather than through setters, so loading the row does not
          // go through setter logic.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           // Uses the three-argument void overload, which reads the metadata for this single row.
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Order_Header)retVal;
    }

    /**
     * Works like the two-argument form but takes the column list from the caller. getListFromRS
     * computes that list once per result set instead of once per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Order_HeaderBase retVal = (YFS_Order_HeaderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Order_Header)retVal;
    }

    /**
     * Rebuilds the column list from the metadata on each call. Callers reading many rows should
     * pass a list to the four-argument form instead, as getListFromRS does.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Fills the fields of o from the current row. Position i in the result set pairs with
     * colNames.get(i-1), so the list must come from the same result set and keep its column order.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Order_HeaderBase retVal=(YFS_Order_HeaderBase)o;
		// JDBC column indexes start at 1 while the list starts at 0, which is why the loop runs
		// from 1 to size and reads element i-1.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Columns with no matching attribute are skipped, and so are null names, which
			// getColumns keeps in place. Extra columns in a query, such as joined or computed
			// ones, therefore cause no error and set no flag.
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, and SQL NULL stays null. For example, "0001  " from
				// a padded column is stored as "0001", and the single space that setDefaults
				// writes for a null string reads back as an empty string.
				case 0: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 1: retVal.hold_Flag = trim(rs.getString(i)); break;
				case 2: retVal.enterprise_Key = trim(rs.getString(i)); break;
				case 3: retVal.order_No = trim(rs.getString(i)); break;
				case 4: retVal.internal_App = trim(rs.getString(i)); break;
				case 5: retVal.payment_Rule_Id = trim(rs.getString(i)); break;
				case 6: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 7: retVal.document_Type = trim(rs.getString(i)); break;
				// Timestamp columns are wrapped through YTimestamp.newTimestamp. What that factory
				// returns for a null SQL timestamp is decided there, not here.
				case 8: retVal.purge_History_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 9: retVal.adjustment_Invoice_Pending = trim(rs.getString(i)); break;
				case 10: retVal.buyer_Organization_Code = trim(rs.getString(i)); break;
				case 11: retVal.source_Type = trim(rs.getString(i)); break;
				case 12: retVal.linked_Source_Key = trim(rs.getString(i)); break;
				case 13: retVal.sale_Voided = trim(rs.getString(i)); break;
				case 14: retVal.payment_Status = trim(rs.getString(i)); break;
				case 15: retVal.currency = trim(rs.getString(i)); break;
				case 16: retVal.custcarrier_Account_No = trim(rs.getString(i)); break;
				case 17: retVal.customer_Customer_Po_No = trim(rs.getString(i)); break;
				case 18: retVal.customer_Emailid = trim(rs.getString(i)); break;
				case 19: retVal.delivery_Code = trim(rs.getString(i)); break;
				case 20: retVal.fob = trim(rs.getString(i)); break;
				case 21: retVal.req_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 22: retVal.req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 23: retVal.terms_Code = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL under JDBC, and no wasNull check follows, so a
				// null TOTAL_ADJUSTMENT_AMOUNT and the other primitive amount columns read as 0.0.
				case 24: retVal.total_Adjustment_Amount  = rs.getDouble(i); break;
				case 25: retVal.total_Amount  = rs.getDouble(i); break;
				case 26: retVal.is_Expiration_Date_Overridden = trim(rs.getString(i)); break;
				case 27: retVal.expiration_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 28: retVal.allocation_Rule_Id = trim(rs.getString(i)); break;
				case 29: retVal.enterprise_Code = trim(rs.getString(i)); break;
				case 30: retVal.enterprise_Currency = trim(rs.getString(i)); break;
				case 31: retVal.reporting_Conversion_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 32: retVal.tax  = rs.getDouble(i); break;
				case 33: retVal.chain_Type = trim(rs.getString(i)); break;
				case 34: retVal.bill_To_Id = trim(rs.getString(i)); break;
				case 35: retVal.team_Code = trim(rs.getString(i)); break;
				case 36: retVal.customer_Contact_ID = trim(rs.getString(i)); break;
				case 37: retVal.apply_Pending_Changes = trim(rs.getString(i)); break;
				case 38: retVal.reset_Pending_Change = trim(rs.getString(i)); break;
				case 39: retVal.next_Alert_Ts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 40: retVal.draft_Order_Flag = trim(rs.getString(i)); break;
				case 41: retVal.order_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 42: retVal.original_Total_Amount  = rs.getDouble(i); break;
				case 43: retVal.original_Tax  = rs.getDouble(i); break;
				case 44: retVal.override = trim(rs.getString(i)); break;
				case 45: retVal.approval_Cycle = trim(rs.getString(i)); break;
				case 46: retVal.entered_By = trim(rs.getString(i)); break;
				case 47: retVal.ship_Node = trim(rs.getString(i)); break;
				case 48: retVal.vendor_ID = trim(rs.getString(i)); break;
				case 49: retVal.ship_To_Id = trim(rs.getString(i)); break;
				case 50: retVal.price_Program_Key = trim(rs.getString(i)); break;
				case 51: retVal.buyer_User_Id = trim(rs.getString(i)); break;
				case 52: retVal.invoice_Complete = trim(rs.getString(i)); break;
				case 53: retVal.other_Charges  = rs.getDouble(i); break;
				case 54: retVal.entry_Type = trim(rs.getString(i)); break;
				case 55: retVal.scac = trim(rs.getString(i)); break;
				case 56: retVal.charge_Actual_Freight = trim(rs.getString(i)); break;
				case 57: retVal.personalize_Code = trim(rs.getString(i)); break;
				case 58: retVal.authorization_Expiration_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				// Nullable numeric fields check wasNull immediately after reading, so SQL NULL
				// becomes a Java null instead of the 0 that getLong returns. customer_Age is
				// handled the same way further down.
				case 59: retVal.next_Iter_Seq_No  = rs.getLong(i); if (rs.wasNull()) retVal.next_Iter_Seq_No = null; break;
				case 60: retVal.next_Iter_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 61: retVal.hrs_Before_Next_Iter  = rs.getLong(i); if (rs.wasNull()) retVal.hrs_Before_Next_Iter = null; break;
				case 62: retVal.opportunity_Key = trim(rs.getString(i)); break;
				case 63: retVal.order_Complete = trim(rs.getString(i)); break;
				case 64: retVal.ship_To_Key = trim(rs.getString(i)); break;
				case 65: retVal.bill_To_Key = trim(rs.getString(i)); break;
				case 66: retVal.mark_For_Key = trim(rs.getString(i)); break;
				case 67: retVal.contact_Key = trim(rs.getString(i)); break;
				case 68: retVal.default_Template = trim(rs.getString(i)); break;
				case 69: retVal.recreate_Authorizations = trim(rs.getString(i)); break;
				case 70: retVal.return_By_Gift_Recipient = trim(rs.getString(i)); break;
				case 71: retVal.order_Purpose = trim(rs.getString(i)); break;
				case 72: retVal.notify_After_Shipment_Flag = trim(rs.getString(i)); break;
				case 73: retVal.reporting_Conversion_Rate  = rs.getDouble(i); break;
				case 74: retVal.receiving_Node = trim(rs.getString(i)); break;
				case 75: retVal.level_Of_Service = trim(rs.getString(i)); break;
				case 76: retVal.priceProgramName = trim(rs.getString(i)); break;
				case 77: retVal.notification_Type = trim(rs.getString(i)); break;
				case 78: retVal.hold_Reason_Code = trim(rs.getString(i)); break;
				case 79: retVal.return_Oh_Key_For_Exchange = trim(rs.getString(i)); break;
				case 80: retVal.exchange_Type = trim(rs.getString(i)); break;
				case 81: retVal.sold_To_Key = trim(rs.getString(i)); break;
				case 82: retVal.tax_Exempt_Flag = trim(rs.getString(i)); break;
				case 83: retVal.tax_Exemption_Certificate = trim(rs.getString(i)); break;
				case 84: retVal.taxpayer_Id = trim(rs.getString(i)); break;
				case 85: retVal.tax_Jurisdiction = trim(rs.getString(i)); break;
				case 86: retVal.auto_Cancel_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 87: retVal.sourcing_Classification = trim(rs.getString(i)); break;
				case 88: retVal.reserveInventoryFlag = trim(rs.getString(i)); break;
				case 89: retVal.has_Derived_Child = trim(rs.getString(i)); break;
				case 90: retVal.is_Ship_Complete = trim(rs.getString(i)); break;
				case 91: retVal.is_Ship_Single_Node = trim(rs.getString(i)); break;
				case 92: retVal.is_Line_Ship_Single_Node = trim(rs.getString(i)); break;
				case 93: retVal.is_Line_Ship_Complete = trim(rs.getString(i)); break;
				case 94: retVal.cancel_Order_On_Excp_Flag = trim(rs.getString(i)); break;
				case 95: retVal.optimization_Type = trim(rs.getString(i)); break;
				case 96: retVal.req_Cancel_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 97: retVal.customer_Po_No = trim(rs.getString(i)); break;
				case 98: retVal.pending_Transfer_In  = rs.getDouble(i); break;
				case 99: retVal.carrier_Service_Code = trim(rs.getString(i)); break;
				case 100: retVal.ignore_Pending_Changse = trim(rs.getString(i)); break;
				case 101: retVal.purpose = trim(rs.getString(i)); break;
				case 102: retVal.record_Pending_Change = trim(rs.getString(i)); break;
				case 103: retVal.has_Derived_Parent = trim(rs.getString(i)); break;
				case 104: retVal.rollout_Version  = rs.getLong(i); break;
				case 105: retVal.order_Name = trim(rs.getString(i)); break;
				case 106: retVal.do_Not_Consolidate = trim(rs.getString(i)); break;
				case 107: retVal.order_Type = trim(rs.getString(i)); break;
				case 108: retVal.customer_Rewards_No = trim(rs.getString(i)); break;
				case 109: retVal.immediate_Settlement_Value  = rs.getDouble(i); break;
				case 110: retVal.cart_Id = trim(rs.getString(i)); break;
				case 111: retVal.division = trim(rs.getString(i)); break;
				case 112: retVal.notification_Reference = trim(rs.getString(i)); break;
				case 113: retVal.buyer_Receiving_Node_Id = trim(rs.getString(i)); break;
				case 114: retVal.buyer_Mark_For_Node_Id = trim(rs.getString(i)); break;
				case 115: retVal.priority_Code = trim(rs.getString(i)); break;
				case 116: retVal.department_Code = trim(rs.getString(i)); break;
				case 117: retVal.customer_Age  = rs.getDouble(i); if (rs.wasNull()) retVal.customer_Age = null; break;
				case 118: retVal.defaultCustomerInformation = trim(rs.getString(i)); break;
				case 119: retVal.customAttributesXML = trim(rs.getString(i)); break;
				case 120: retVal.entryTypeAttributes = trim(rs.getString(i)); break;
				case 121: retVal.in_Store_Payment_Required = trim(rs.getString(i)); break;
				case 122: retVal.document_Params_Key = trim(rs.getString(i)); break;
				case 123: retVal.seller_Organization_Key = trim(rs.getString(i)); break;
				case 124: retVal.buyer_Organization_Key = trim(rs.getString(i)); break;
				case 125: retVal.condition_X_M_L_Hold_Type_Key = trim(rs.getString(i)); break;
				case 126: retVal.order_Header_Extension_Key = trim(rs.getString(i)); break;
				case 127: retVal.internal_Order_Data_Key = trim(rs.getString(i)); break;
				case 128: retVal.map_Promotion_Award_Key = trim(rs.getString(i)); break;
				case 129: retVal.payment_Rule_Key = trim(rs.getString(i)); break;
				case 130: retVal.return_Order_For_Exchange_Order_Header_Key = trim(rs.getString(i)); break;
				case 131: retVal.orderRestriction = trim(rs.getString(i)); break;
				// The LOCKID read here is what update and delete later put in their WHERE clause,
				// so a row changed by someone else after this read no longer matches.
				case 132: retVal.lockid  = rs.getLong(i); break;
				case 133: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 134: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 135: retVal.createuserid = trim(rs.getString(i)); break;
				case 136: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 137: retVal.createprogid = trim(rs.getString(i)); break;
				case 138: retVal.modifyprogid = trim(rs.getString(i)); break;
				// Flag indices with no case here skip the loadedFlags update below, so only fields
				// actually assigned are marked as loaded.
				default: continue;
			}
			// Records that this field was populated from the database. For example, a query
			// returning only ORDER_NO and ORDER_HEADER_KEY sets loadedFlags bits 3 and 0 and
			// leaves every other bit clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the result set's column names in column order, upper-cased and interned, with null names
 * kept so that the list positions stay aligned with JDBC indexes.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Upper-casing makes lookups by column name independent of how the driver reports
			// case. For example, order_no and ORDER_NO both become ORDER_NO.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Renders the parenthesised prepared-statement clause built by getWhereClausePS as readable
        * text.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Readable text of the OR-joined clause that getIntersectingClausePS builds.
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

	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Combines three parts: the element's own attribute conditions joined with AND, an optional
     * Intersect child whose conditions are joined with OR, and whatever addAdvancedWhereClause
     * adds. The whole result is wrapped in one pair of parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst comes back true once any attribute condition has been added. It decides whether
		// an AND is needed before the Intersect block.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // Only the first child named Intersect is used. Its attributes are read with the same
             // attribute list as the parent but combined with OR.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child that yields no condition adds nothing, so an empty Intersect
			// element does not leave a stray AND or empty parentheses behind.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// For example, with OrderNo on the element and EnterpriseCode on Intersect, the
				// result is roughly (ORDER_NO condition AND (ENTERPRISE_KEY condition)). With only
				// the Intersect present, no AND is written.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Runs after the attribute and Intersect conditions, on the same builder, so anything it
		// appends lands inside the outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // The outer parentheses are added only when something was appended. An element with no
		  // searchable attributes therefore yields an empty builder rather than "()".
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same attribute list as getWhereClausePS but joins the conditions with OR, and wraps
	 * the result in parentheses only when at least one condition was added.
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
	 * Walks every searchable column in a fixed order and passes each to the base-class helper. The
	 * returned flag is fed into the next call, so each helper can tell whether an earlier call has
	 * already added a condition and whether it must write andOr first.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Only this primary-key call passes true as the final argument. Every other non-date
		// column passes false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Flag","HoldFlag",element,andOr,"HOLD_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Key","EnterpriseKey",element,andOr,"ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_No","OrderNo",element,andOr,"ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Rule_Id","PaymentRuleId",element,andOr,"PAYMENT_RULE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		// Date columns use the dates helper, which takes only the XML attribute name and the
		// column name, not the separate field-style name that non-date columns pass.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"PurgeHistoryDate",element,andOr,"PURGE_HISTORY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Adjustment_Invoice_Pending","AdjustmentInvoicePending",element,andOr,"ADJUSTMENT_INVOICE_PENDING",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Code","BuyerOrganizationCode",element,andOr,"BUYER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Source_Type","SourceType",element,andOr,"SOURCE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Linked_Source_Key","LinkedSourceKey",element,andOr,"LINKED_SOURCE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sale_Voided","SaleVoided",element,andOr,"SALE_VOIDED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Status","PaymentStatus",element,andOr,"PAYMENT_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Currency","Currency",element,andOr,"CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Custcarrier_Account_No","CustCarrierAccountNo",element,andOr,"CUSTCARRIER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Customer_Po_No","CustomerCustomerPoNo",element,andOr,"CUSTOMER_CUSTOMER_PO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Emailid","CustomerEMailID",element,andOr,"CUSTOMER_EMAILID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Code","DeliveryCode",element,andOr,"DELIVERY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Fob","FOB",element,andOr,"FOB",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqDeliveryDate",element,andOr,"REQ_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqShipDate",element,andOr,"REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Terms_Code","TermsCode",element,andOr,"TERMS_CODE",false,"null",false,notFirst,false,null,false,false);
		// The first argument names the Java type of the column ("String", "double", "long"), and
		// it matches the field type that getObjectFromRS and getInsertValues use for the same
		// column.
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Adjustment_Amount","TotalAdjustmentAmount",element,andOr,"TOTAL_ADJUSTMENT_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Amount","TotalAmount",element,andOr,"TOTAL_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Expiration_Date_Overridden","IsExpirationDateOverridden",element,andOr,"IS_EXPIRATION_DATE_OVERRIDDEN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpirationDate",element,andOr,"EXPIRATION_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allocation_Rule_Id","AllocationRuleID",element,andOr,"ALLOCATION_RULE_ID",false,"null",false,notFirst,false,null,false,false);
		// The EnterpriseCode attribute filters on the ENTERPRISE_KEY column, the same column as
		// the EnterpriseKey attribute above. An element carrying both adds two conditions on one
		// column.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Key","EnterpriseCode",element,andOr,"ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Currency","EnterpriseCurrency",element,andOr,"ENTERPRISE_CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReportingConversionDate",element,andOr,"REPORTING_CONVERSION_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Tax","Tax",element,andOr,"TAX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Chain_Type","ChainType",element,andOr,"CHAIN_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bill_To_Id","BillToID",element,andOr,"BILL_TO_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Team_Code","TeamCode",element,andOr,"TEAM_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Contact_ID","CustomerContactID",element,andOr,"CUSTOMER_CONTACT_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Apply_Pending_Changes","ApplyPendingChanges",element,andOr,"APPLY_PENDING_CHANGES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reset_Pending_Change","ResetPendingChange",element,andOr,"RESET_PENDING_CHANGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"NextAlertTs",element,andOr,"NEXT_ALERT_TS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Draft_Order_Flag","DraftOrderFlag",element,andOr,"DRAFT_ORDER_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"OrderDate",element,andOr,"ORDER_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Original_Total_Amount","OriginalTotalAmount",element,andOr,"ORIGINAL_TOTAL_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Original_Tax","OriginalTax",element,andOr,"ORIGINAL_TAX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Override","Override",element,andOr,"OVERRIDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Approval_Cycle","ApprovalCycle",element,andOr,"APPROVAL_CYCLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Entered_By","EnteredBy",element,andOr,"ENTERED_BY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Node","ShipNode",element,andOr,"SHIP_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Vendor_ID","VendorID",element,andOr,"VENDOR_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Id","ShipToID",element,andOr,"SHIP_TO_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Price_Program_Key","PriceProgramKey",element,andOr,"PRICE_PROGRAM_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_User_Id","BuyerUserId",element,andOr,"BUYER_USER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Invoice_Complete","InvoiceComplete",element,andOr,"INVOICE_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Other_Charges","OtherCharges",element,andOr,"OTHER_CHARGES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Entry_Type","EntryType",element,andOr,"ENTRY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","SCAC",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charge_Actual_Freight","ChargeActualFreight",element,andOr,"CHARGE_ACTUAL_FREIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Personalize_Code","PersonalizeCode",element,andOr,"PERSONALIZE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"AuthorizationExpirationDate",element,andOr,"AUTHORIZATION_EXPIRATION_DATE",false,false,notFirst);
		// The long columns NEXT_ITER_SEQ_NO and HRS_BEFORE_NEXT_ITER are searchable by value here,
		// even though their entity fields may be null.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Next_Iter_Seq_No","NextIterSeqNo",element,andOr,"NEXT_ITER_SEQ_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"NextIterDate",element,andOr,"NEXT_ITER_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Hrs_Before_Next_Iter","HrsBeforeNextIter",element,andOr,"HRS_BEFORE_NEXT_ITER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Opportunity_Key","OpportunityKey",element,andOr,"OPPORTUNITY_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Complete","OrderComplete",element,andOr,"ORDER_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Key","ShipToKey",element,andOr,"SHIP_TO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bill_To_Key","BillToKey",element,andOr,"BILL_TO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Mark_For_Key","MarkForKey",element,andOr,"MARK_FOR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Contact_Key","ContactKey",element,andOr,"CONTACT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Template","DefaultTemplate",element,andOr,"DEFAULT_TEMPLATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Recreate_Authorizations","RecreateAuthorizations",element,andOr,"RECREATE_AUTHORIZATIONS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_By_Gift_Recipient","ReturnByGiftRecipient",element,andOr,"RETURN_BY_GIFT_RECIPIENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Purpose","OrderPurpose",element,andOr,"ORDER_PURPOSE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Notify_After_Shipment_Flag","NotifyAfterShipmentFlag",element,andOr,"NOTIFY_AFTER_SHIPMENT_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Reporting_Conversion_Rate","ReportingConversionRate",element,andOr,"REPORTING_CONVERSION_RATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receiving_Node","ReceivingNode",element,andOr,"RECEIVING_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Level_Of_Service","LevelOfService",element,andOr,"LEVEL_OF_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"PriceProgramName","PriceProgramName",element,andOr,"PRICEPROGRAMNAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Notification_Type","NotificationType",element,andOr,"NOTIFICATION_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Reason_Code","HoldReasonCode",element,andOr,"HOLD_REASON_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Oh_Key_For_Exchange","ReturnOrderHeaderKeyForExchange",element,andOr,"RETURN_OH_KEY_FOR_EXCHANGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Exchange_Type","ExchangeType",element,andOr,"EXCHANGE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sold_To_Key","SoldToKey",element,andOr,"SOLD_TO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Exempt_Flag","TaxExemptFlag",element,andOr,"TAX_EXEMPT_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Exemption_Certificate","TaxExemptionCertificate",element,andOr,"TAX_EXEMPTION_CERTIFICATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Taxpayer_Id","TaxpayerID",element,andOr,"TAXPAYER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Jurisdiction","TaxJurisdiction",element,andOr,"TAX_JURISDICTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"AutoCancelDate",element,andOr,"AUTO_CANCEL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sourcing_Classification","SourcingClassification",element,andOr,"SOURCING_CLASSIFICATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"ReserveInventoryFlag","ReserveInventoryFlag",element,andOr,"RESERVEINVENTORYFLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Has_Derived_Child","HasDerivedChild",element,andOr,"HAS_DERIVED_CHILD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Ship_Complete","IsShipComplete",element,andOr,"IS_SHIP_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Ship_Single_Node","IsShipSingleNode",element,andOr,"IS_SHIP_SINGLE_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Line_Ship_Single_Node","IsLineShipSingleNode",element,andOr,"IS_LINE_SHIP_SINGLE_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Line_Ship_Complete","IsLineShipComplete",element,andOr,"IS_LINE_SHIP_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cancel_Order_On_Excp_Flag","CancelOrderOnExcpFlag",element,andOr,"CANCEL_ORDER_ON_EXCP_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Optimization_Type","OptimizationType",element,andOr,"OPTIMIZATION_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqCancelDate",element,andOr,"REQ_CANCEL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Po_No","CustomerPONo",element,andOr,"CUSTOMER_PO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Pending_Transfer_In","PendingTransferIn",element,andOr,"PENDING_TRANSFER_IN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Service_Code","CarrierServiceCode",element,andOr,"CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ignore_Pending_Changse","IgnorePendingChanges",element,andOr,"IGNORE_PENDING_CHANGSE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Purpose","Purpose",element,andOr,"PURPOSE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Record_Pending_Change","RecordPendingChange",element,andOr,"RECORD_PENDING_CHANGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Has_Derived_Parent","HasDerivedParent",element,andOr,"HAS_DERIVED_PARENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Rollout_Version","RolloutVersion",element,andOr,"ROLLOUT_VERSION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Name","OrderName",element,andOr,"ORDER_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Do_Not_Consolidate","DoNotConsolidate",element,andOr,"DO_NOT_CONSOLIDATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Type","OrderType",element,andOr,"ORDER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Rewards_No","CustomerRewardsNo",element,andOr,"CUSTOMER_REWARDS_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Immediate_Settlement_Value","ImmediateSettlementValue",element,andOr,"IMMEDIATE_SETTLEMENT_VALUE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cart_Id","CartId",element,andOr,"CART_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Division","Division",element,andOr,"DIVISION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Notification_Reference","NotificationReference",element,andOr,"NOTIFICATION_REFERENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Receiving_Node_Id","BuyerReceivingNodeId",element,andOr,"BUYER_RECEIVING_NODE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Mark_For_Node_Id","BuyerMarkForNodeId",element,andOr,"BUYER_MARK_FOR_NODE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Priority_Code","PriorityCode",element,andOr,"PRIORITY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Department_Code","DepartmentCode",element,andOr,"DEPARTMENT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Customer_Age","CustomerAge",element,andOr,"CUSTOMER_AGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"DefaultCustomerInformation","DefaultCustomerInformation",element,andOr,"DEFAULTCUSTOMERINFORMATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"CustomAttributesXML","CustomAttributesXML",element,andOr,"CUSTOMATTRIBUTESXML",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"EntryTypeAttributes","EntryTypeAttributes",element,andOr,"ENTRYTYPEATTRIBUTES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"In_Store_Payment_Required","InStorePaymentRequired",element,andOr,"IN_STORE_PAYMENT_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Params_Key","DocumentParamsKey",element,andOr,"DOCUMENT_PARAMS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Key","SellerOrganizationKey",element,andOr,"SELLER_ORGANIZATION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Key","BuyerOrganizationKey",element,andOr,"BUYER_ORGANIZATION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Condition_X_M_L_Hold_Type_Key","ConditionXMLHoldTypeKey",element,andOr,"CONDITION_X_M_L_HOLD_TYPE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Extension_Key","OrderHeaderExtensionKey",element,andOr,"ORDER_HEADER_EXTENSION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Internal_Order_Data_Key","InternalOrderDataKey",element,andOr,"INTERNAL_ORDER_DATA_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Map_Promotion_Award_Key","MapPromotionAwardKey",element,andOr,"MAP_PROMOTION_AWARD_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Rule_Key","PaymentRuleKey",element,andOr,"PAYMENT_RULE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Order_For_Exchange_Order_Header_Key","ReturnOrderForExchangeOrderHeaderKey",element,andOr,"RETURN_ORDER_FOR_EXCHANGE_ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"OrderRestriction","OrderRestriction",element,andOr,"ORDERRESTRICTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		// true here means at least one condition was appended. getWhereClausePS relies on this to
		// place the AND before the Intersect block.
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
	   * Wraps this table's where clause in an EntityNode labelled with the table name followed by
	   * the table code. useQryBldr chooses between a prepared-statement builder and a plain
	   * readable string.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             // The builder path keeps bind values separate from the SQL text. It uses the
             // one-argument getWhereClausePS overload, which is not the two-argument form defined
             // here.
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               // The string path renders the clause as readable text, so the values are embedded
               // in the string rather than bound.
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Context and table name are set on the node after construction, and they are set the
		 // same way in both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * This table adds nothing beyond the main-table node, so the node is returned as built.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Plain read by key, with no row lock and all columns. The public overloads differ only in
	  * the forUpd and wait flags and the optional column set they pass.
	  */
	 public YFS_Order_Header selectWithPK(YFCDBContext ctx,String order_Header_Key) throws YFCDBException {
         return selectWithPK(ctx,order_Header_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Order_Header selectWithPK(YFCDBContext ctx,String order_Header_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Header_Key,false,false,columns);
     }

	 /**
	  * ForUpd variants pass forUpd=true so the selected row is locked. They keep wait=false.
	  */
	 public YFS_Order_Header selectWithPKForUpd(YFCDBContext ctx,String order_Header_Key) throws YFCDBException {
         return selectWithPK(ctx,order_Header_Key,true,false,(java.util.Set)null);
     }

	  public YFS_Order_Header selectWithPKForUpd(YFCDBContext ctx,String order_Header_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Header_Key,true,false,columns);
     }

	 /**
	  * ForUpdWait variants pass both forUpd and wait as true. They differ from ForUpd only in that
	  * second flag.
	  */
	 public YFS_Order_Header selectWithPKForUpdWait(YFCDBContext ctx,String order_Header_Key) throws YFCDBException {
         return selectWithPK(ctx,order_Header_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Order_Header selectWithPKForUpdWait(YFCDBContext ctx,String order_Header_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Header_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Order_Header selectWithPK(YFCDBContext ctx ,String order_Header_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ?)" with the key bound as a
		// parameter rather than inlined, then hands it to the base select with the locking flags.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ORDER_HEADER_KEY").append(" = ?");
		// The key goes through fixKeyAttribute before binding, and it is tagged as a String
		// attribute named OrderHeaderKey for the base select.
		arr[0]=new YFCAttrType("OrderHeaderKey",fixKeyAttribute(order_Header_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               // The base select returns a YFCEntity, which is cast here. A result that is not a
               // YFS_Order_Header would fail the cast with ClassCastException.
               return (YFS_Order_Header)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Casts and delegates to the typed insert, so a non-header entity passed here fails with
	 * ClassCastException before any SQL runs.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Order_HeaderBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Order_HeaderBase aDBObject) throws  YFCDBException {
		// The key is generated before the context check, so the key and timestamps come from ctx
		// even when the entity already carries a different context.
		processKeyForInsert(ctx, aDBObject);
		// An entity that already has a context keeps it. The insert then runs through the entity's
		// insertNoKeyGen under that context.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The entity's insertNoKeyGen does the actual write. No key is generated at that stage,
		// because processKeyForInsert has already supplied one.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Assigns a key only when the current key is void. A caller-supplied key is kept, and in that
	 * case createts and modifyts are left for setDBDates or setDefaults to fill if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Order_HeaderBase aDBObject) {
		// Generating the key here, before the INSERT, lets updateRecursive copy
		// getOrder_Header_Key() into child rows right after the header is inserted.
		if (isVoid(aDBObject.getOrder_Header_Key())) {
			aDBObject.setOrder_Header_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills every null String field with a single space and null createts or modifyts with the
	 * database time. Numeric fields and the other dates are left untouched; toDBTimestamp handles
	 * void dates when values are written.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Order_HeaderBase obj) {
		// Normally a no-op for the key, because insert and preBatchInsert assign it first. This
		// line covers a caller that skipped key generation.
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.hold_Flag==null) obj.hold_Flag=" ";
		if (obj.enterprise_Key==null) obj.enterprise_Key=" ";
		if (obj.order_No==null) obj.order_No=" ";
		if (obj.internal_App==null) obj.internal_App=" ";
		if (obj.payment_Rule_Id==null) obj.payment_Rule_Id=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.adjustment_Invoice_Pending==null) obj.adjustment_Invoice_Pending=" ";
		if (obj.buyer_Organization_Code==null) obj.buyer_Organization_Code=" ";
		if (obj.source_Type==null) obj.source_Type=" ";
		if (obj.linked_Source_Key==null) obj.linked_Source_Key=" ";
		if (obj.sale_Voided==null) obj.sale_Voided=" ";
		if (obj.payment_Status==null) obj.payment_Status=" ";
		if (obj.currency==null) obj.currency=" ";
		if (obj.custcarrier_Account_No==null) obj.custcarrier_Account_No=" ";
		if (obj.customer_Customer_Po_No==null) obj.customer_Customer_Po_No=" ";
		if (obj.customer_Emailid==null) obj.customer_Emailid=" ";
		if (obj.delivery_Code==null) obj.delivery_Code=" ";
		if (obj.fob==null) obj.fob=" ";
		if (obj.terms_Code==null) obj.terms_Code=" ";
		if (obj.is_Expiration_Date_Overridden==null) obj.is_Expiration_Date_Overridden=" ";
		if (obj.allocation_Rule_Id==null) obj.allocation_Rule_Id=" ";
		if (obj.enterprise_Code==null) obj.enterprise_Code=" ";
		if (obj.enterprise_Currency==null) obj.enterprise_Currency=" ";
		if (obj.chain_Type==null) obj.chain_Type=" ";
		if (obj.bill_To_Id==null) obj.bill_To_Id=" ";
		if (obj.team_Code==null) obj.team_Code=" ";
		if (obj.customer_Contact_ID==null) obj.customer_Contact_ID=" ";
		if (obj.apply_Pending_Changes==null) obj.apply_Pending_Changes=" ";
		if (obj.reset_Pending_Change==null) obj.reset_Pending_Change=" ";
		if (obj.draft_Order_Flag==null) obj.draft_Order_Flag=" ";
		if (obj.override==null) obj.override=" ";
		if (obj.approval_Cycle==null) obj.approval_Cycle=" ";
		if (obj.entered_By==null) obj.entered_By=" ";
		if (obj.ship_Node==null) obj.ship_Node=" ";
		if (obj.vendor_ID==null) obj.vendor_ID=" ";
		if (obj.ship_To_Id==null) obj.ship_To_Id=" ";
		if (obj.price_Program_Key==null) obj.price_Program_Key=" ";
		if (obj.buyer_User_Id==null) obj.buyer_User_Id=" ";
		if (obj.invoice_Complete==null) obj.invoice_Complete=" ";
		if (obj.entry_Type==null) obj.entry_Type=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.charge_Actual_Freight==null) obj.charge_Actual_Freight=" ";
		if (obj.personalize_Code==null) obj.personalize_Code=" ";
		if (obj.opportunity_Key==null) obj.opportunity_Key=" ";
		if (obj.order_Complete==null) obj.order_Complete=" ";
		if (obj.ship_To_Key==null) obj.ship_To_Key=" ";
		if (obj.bill_To_Key==null) obj.bill_To_Key=" ";
		if (obj.mark_For_Key==null) obj.mark_For_Key=" ";
		if (obj.contact_Key==null) obj.contact_Key=" ";
		if (obj.default_Template==null) obj.default_Template=" ";
		if (obj.recreate_Authorizations==null) obj.recreate_Authorizations=" ";
		if (obj.return_By_Gift_Recipient==null) obj.return_By_Gift_Recipient=" ";
		if (obj.order_Purpose==null) obj.order_Purpose=" ";
		if (obj.notify_After_Shipment_Flag==null) obj.notify_After_Shipment_Flag=" ";
		if (obj.receiving_Node==null) obj.receiving_Node=" ";
		if (obj.level_Of_Service==null) obj.level_Of_Service=" ";
		if (obj.priceProgramName==null) obj.priceProgramName=" ";
		if (obj.notification_Type==null) obj.notification_Type=" ";
		if (obj.hold_Reason_Code==null) obj.hold_Reason_Code=" ";
		if (obj.return_Oh_Key_For_Exchange==null) obj.return_Oh_Key_For_Exchange=" ";
		if (obj.exchange_Type==null) obj.exchange_Type=" ";
		if (obj.sold_To_Key==null) obj.sold_To_Key=" ";
		if (obj.tax_Exempt_Flag==null) obj.tax_Exempt_Flag=" ";
		if (obj.tax_Exemption_Certificate==null) obj.tax_Exemption_Certificate=" ";
		if (obj.taxpayer_Id==null) obj.taxpayer_Id=" ";
		if (obj.tax_Jurisdiction==null) obj.tax_Jurisdiction=" ";
		if (obj.sourcing_Classification==null) obj.sourcing_Classification=" ";
		if (obj.reserveInventoryFlag==null) obj.reserveInventoryFlag=" ";
		if (obj.has_Derived_Child==null) obj.has_Derived_Child=" ";
		if (obj.is_Ship_Complete==null) obj.is_Ship_Complete=" ";
		if (obj.is_Ship_Single_Node==null) obj.is_Ship_Single_Node=" ";
		if (obj.is_Line_Ship_Single_Node==null) obj.is_Line_Ship_Single_Node=" ";
		if (obj.is_Line_Ship_Complete==null) obj.is_Line_Ship_Complete=" ";
		if (obj.cancel_Order_On_Excp_Flag==null) obj.cancel_Order_On_Excp_Flag=" ";
		if (obj.optimization_Type==null) obj.optimization_Type=" ";
		if (obj.customer_Po_No==null) obj.customer_Po_No=" ";
		if (obj.carrier_Service_Code==null) obj.carrier_Service_Code=" ";
		if (obj.ignore_Pending_Changse==null) obj.ignore_Pending_Changse=" ";
		if (obj.purpose==null) obj.purpose=" ";
		if (obj.record_Pending_Change==null) obj.record_Pending_Change=" ";
		if (obj.has_Derived_Parent==null) obj.has_Derived_Parent=" ";
		if (obj.do_Not_Consolidate==null) obj.do_Not_Consolidate=" ";
		if (obj.order_Type==null) obj.order_Type=" ";
		if (obj.customer_Rewards_No==null) obj.customer_Rewards_No=" ";
		if (obj.cart_Id==null) obj.cart_Id=" ";
		if (obj.division==null) obj.division=" ";
		if (obj.notification_Reference==null) obj.notification_Reference=" ";
		if (obj.buyer_Receiving_Node_Id==null) obj.buyer_Receiving_Node_Id=" ";
		if (obj.buyer_Mark_For_Node_Id==null) obj.buyer_Mark_For_Node_Id=" ";
		if (obj.priority_Code==null) obj.priority_Code=" ";
		if (obj.department_Code==null) obj.department_Code=" ";
		if (obj.defaultCustomerInformation==null) obj.defaultCustomerInformation=" ";
		if (obj.customAttributesXML==null) obj.customAttributesXML=" ";
		if (obj.entryTypeAttributes==null) obj.entryTypeAttributes=" ";
		if (obj.in_Store_Payment_Required==null) obj.in_Store_Payment_Required=" ";
		if (obj.document_Params_Key==null) obj.document_Params_Key=" ";
		if (obj.seller_Organization_Key==null) obj.seller_Organization_Key=" ";
		if (obj.buyer_Organization_Key==null) obj.buyer_Organization_Key=" ";
		if (obj.condition_X_M_L_Hold_Type_Key==null) obj.condition_X_M_L_Hold_Type_Key=" ";
		if (obj.order_Header_Extension_Key==null) obj.order_Header_Extension_Key=" ";
		if (obj.internal_Order_Data_Key==null) obj.internal_Order_Data_Key=" ";
		if (obj.map_Promotion_Award_Key==null) obj.map_Promotion_Award_Key=" ";
		if (obj.payment_Rule_Key==null) obj.payment_Rule_Key=" ";
		if (obj.return_Order_For_Exchange_Order_Header_Key==null) obj.return_Order_For_Exchange_Order_Header_Key=" ";
		if (obj.orderRestriction==null) obj.orderRestriction=" ";
		// Uses the context's database time, the same source as processKeyForInsert and setDBDates,
		// so all three paths stamp rows from one clock.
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
	 * Writes a header whose key is already set: it prepares the entity, runs the before-insert
	 * extensions, executes one INSERT, clears the change flags and runs the after-insert
	 * extensions.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Order_HeaderBase aDBObject) throws  YFCDBException {
		// Refuses the insert with error YCP0440 when suppressHistory reports true for "insert",
		// before any field is touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the extensions, so the before-insert hooks see
			// the final user ids, program ids, timestamps and lockid 0.
			preInsert(ctx,aDBObject);
			// Before-insert hooks receive the entity itself and can still change its fields,
			// because the values are read only later by getInsertValues.
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_HeaderDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		// The timer name is repeated in the finally block's endTimer. The two must stay identical
		// to pair up.
		startTimer("YFS_Order_HeaderDBHome.insert");
		// The log text built before execution may be null. On failure it is rebuilt with the
		// second argument true, so the thrown exception carries a statement when one can be
		// produced.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	// The statement is prepared inside the try, so a preparation failure also goes
               	// through the SQLException handler and the finally block.
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// An insert that reports any count other than one throws YFC0011 with the statement text.
		// That exception is not an SQLException, so it passes through the finally block without
		// being rewrapped.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are reset only after the row count is confirmed. A failed insert leaves the
		// entity's flags as they were.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                // postInsert runs while the statement is still open, before the finally block
                // closes it and before the after-insert extensions.
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Converts the driver error into a YFCDBException using the context's database
			        // type and this table's code, then attaches the SQL log text.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// Ends the timer and closes the statement on every path, including the YFC0011 and
			// SQLException ones.
			endTimer("YFS_Order_HeaderDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when no exception was thrown, so after-insert hooks never run for a
			// failed insert.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_HeaderDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Order_HeaderBase aDBObject) {
		// Builds the insert values in exactly the column order of getInsertPreparedStatementString
		// and getSQLLogForInsertNoKeyGen. Adding, removing or moving a column requires the same
		// change in all three places, or values bind to the wrong columns.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.hold_Flag, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_No, false));
		values.add(fixDBStringForPS(aDBObject.payment_Rule_Id, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		// Dates go through toDBTimestamp, so a null or void date is written as the null-timestamp
		// value rather than SQL NULL.
		values.add(toDBTimestamp(aDBObject.purge_History_Date));
		values.add(fixDBStringForPS(aDBObject.adjustment_Invoice_Pending, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.source_Type, false));
		values.add(fixDBStringForPS(aDBObject.linked_Source_Key, false));
		values.add(fixDBStringForPS(aDBObject.sale_Voided, false));
		values.add(fixDBStringForPS(aDBObject.payment_Status, false));
		values.add(fixDBStringForPS(aDBObject.currency, false));
		values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.customer_Customer_Po_No, false));
		values.add(fixDBStringForPS(aDBObject.customer_Emailid, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Code, false));
		values.add(fixDBStringForPS(aDBObject.fob, false));
		values.add(toDBTimestamp(aDBObject.req_Delivery_Date));
		values.add(toDBTimestamp(aDBObject.req_Ship_Date));
		values.add(fixDBStringForPS(aDBObject.terms_Code, false));
		// Primitive double amounts are passed through YFCDoubleUtils.roundOff with 4 places and
		// boxed before binding. The same call is made in update, so both writes store the same
		// precision.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Adjustment_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.is_Expiration_Date_Overridden, false));
		values.add(toDBTimestamp(aDBObject.expiration_Date));
		values.add(fixDBStringForPS(aDBObject.allocation_Rule_Id, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Code, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Currency, false));
		values.add(toDBTimestamp(aDBObject.reporting_Conversion_Date));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tax,4)));
		values.add(fixDBStringForPS(aDBObject.chain_Type, false));
		values.add(fixDBStringForPS(aDBObject.bill_To_Id, false));
		values.add(fixDBStringForPS(aDBObject.team_Code, false));
		values.add(fixDBStringForPS(aDBObject.customer_Contact_ID, false));
		values.add(fixDBStringForPS(aDBObject.apply_Pending_Changes, false));
		values.add(fixDBStringForPS(aDBObject.reset_Pending_Change, false));
		values.add(toDBTimestamp(aDBObject.next_Alert_Ts));
		values.add(fixDBStringForPS(aDBObject.draft_Order_Flag, false));
		values.add(toDBTimestamp(aDBObject.order_Date));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Total_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Tax,4)));
		values.add(fixDBStringForPS(aDBObject.override, false));
		values.add(fixDBStringForPS(aDBObject.approval_Cycle, false));
		values.add(fixDBStringForPS(aDBObject.entered_By, false));
		values.add(fixDBStringForPS(aDBObject.ship_Node, false));
		values.add(fixDBStringForPS(aDBObject.vendor_ID, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Id, false));
		values.add(fixDBStringForPS(aDBObject.price_Program_Key, false));
		values.add(fixDBStringForPS(aDBObject.buyer_User_Id, false));
		values.add(fixDBStringForPS(aDBObject.invoice_Complete, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.other_Charges,4)));
		values.add(fixDBStringForPS(aDBObject.entry_Type, false));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		values.add(fixDBStringForPS(aDBObject.charge_Actual_Freight, false));
		values.add(fixDBStringForPS(aDBObject.personalize_Code, false));
		values.add(toDBTimestamp(aDBObject.authorization_Expiration_Date));
		// Nullable Long and Double fields such as next_Iter_Seq_No, hrs_Before_Next_Iter,
		// immediate_Settlement_Value and customer_Age are added as they are, so they may be null
		// in the list.
		values.add(aDBObject.next_Iter_Seq_No);
		values.add(toDBTimestamp(aDBObject.next_Iter_Date));
		values.add(aDBObject.hrs_Before_Next_Iter);
		values.add(fixDBStringForPS(aDBObject.opportunity_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Complete, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Key, false));
		values.add(fixDBStringForPS(aDBObject.bill_To_Key, false));
		values.add(fixDBStringForPS(aDBObject.mark_For_Key, false));
		values.add(fixDBStringForPS(aDBObject.contact_Key, false));
		values.add(fixDBStringForPS(aDBObject.default_Template, false));
		values.add(fixDBStringForPS(aDBObject.recreate_Authorizations, false));
		values.add(fixDBStringForPS(aDBObject.return_By_Gift_Recipient, false));
		values.add(fixDBStringForPS(aDBObject.order_Purpose, false));
		values.add(fixDBStringForPS(aDBObject.notify_After_Shipment_Flag, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.reporting_Conversion_Rate,4)));
		values.add(fixDBStringForPS(aDBObject.receiving_Node, false));
		values.add(fixDBStringForPS(aDBObject.level_Of_Service, false));
		values.add(fixDBStringForPS(aDBObject.priceProgramName, false));
		values.add(fixDBStringForPS(aDBObject.notification_Type, false));
		values.add(fixDBStringForPS(aDBObject.hold_Reason_Code, false));
		values.add(fixDBStringForPS(aDBObject.return_Oh_Key_For_Exchange, false));
		values.add(fixDBStringForPS(aDBObject.exchange_Type, false));
		values.add(fixDBStringForPS(aDBObject.sold_To_Key, false));
		values.add(fixDBStringForPS(aDBObject.tax_Exempt_Flag, false));
		values.add(fixDBStringForPS(aDBObject.tax_Exemption_Certificate, false));
		values.add(fixDBStringForPS(aDBObject.taxpayer_Id, false));
		values.add(fixDBStringForPS(aDBObject.tax_Jurisdiction, false));
		values.add(toDBTimestamp(aDBObject.auto_Cancel_Date));
		values.add(fixDBStringForPS(aDBObject.sourcing_Classification, false));
		values.add(fixDBStringForPS(aDBObject.reserveInventoryFlag, false));
		values.add(fixDBStringForPS(aDBObject.has_Derived_Child, false));
		values.add(fixDBStringForPS(aDBObject.is_Ship_Complete, false));
		values.add(fixDBStringForPS(aDBObject.is_Ship_Single_Node, false));
		values.add(fixDBStringForPS(aDBObject.is_Line_Ship_Single_Node, false));
		values.add(fixDBStringForPS(aDBObject.is_Line_Ship_Complete, false));
		values.add(fixDBStringForPS(aDBObject.cancel_Order_On_Excp_Flag, false));
		values.add(fixDBStringForPS(aDBObject.optimization_Type, false));
		values.add(toDBTimestamp(aDBObject.req_Cancel_Date));
		values.add(fixDBStringForPS(aDBObject.customer_Po_No, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.pending_Transfer_In,4)));
		values.add(fixDBStringForPS(aDBObject.carrier_Service_Code, false));
		values.add(fixDBStringForPS(aDBObject.ignore_Pending_Changse, false));
		values.add(fixDBStringForPS(aDBObject.purpose, false));
		values.add(fixDBStringForPS(aDBObject.record_Pending_Change, false));
		values.add(fixDBStringForPS(aDBObject.has_Derived_Parent, false));
		// rollout_Version and lockid are primitive longs boxed with Long.valueOf, so they are
		// never null here. For a normal insert lockid is 0, set by
		// setDBHouseKeepingFieldsForInsert.
		values.add(Long.valueOf(aDBObject.rollout_Version));
		values.add(fixDBStringForPS(aDBObject.order_Name, false));
		values.add(fixDBStringForPS(aDBObject.do_Not_Consolidate, false));
		values.add(fixDBStringForPS(aDBObject.order_Type, false));
		values.add(fixDBStringForPS(aDBObject.customer_Rewards_No, false));
		values.add(aDBObject.immediate_Settlement_Value);
		values.add(fixDBStringForPS(aDBObject.cart_Id, false));
		values.add(fixDBStringForPS(aDBObject.division, false));
		values.add(fixDBStringForPS(aDBObject.notification_Reference, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Receiving_Node_Id, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Mark_For_Node_Id, false));
		values.add(fixDBStringForPS(aDBObject.priority_Code, false));
		values.add(fixDBStringForPS(aDBObject.department_Code, false));
		values.add(aDBObject.customer_Age);
		values.add(fixDBStringForPS(aDBObject.defaultCustomerInformation, false));
		values.add(fixDBStringForPS(aDBObject.customAttributesXML, false));
		values.add(fixDBStringForPS(aDBObject.entryTypeAttributes, false));
		values.add(fixDBStringForPS(aDBObject.in_Store_Payment_Required, false));
		values.add(fixDBStringForPS(aDBObject.document_Params_Key, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Key, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Key, false));
		values.add(fixDBStringForPS(aDBObject.condition_X_M_L_Hold_Type_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Extension_Key, false));
		values.add(fixDBStringForPS(aDBObject.internal_Order_Data_Key, false));
		values.add(fixDBStringForPS(aDBObject.map_Promotion_Award_Key, false));
		values.add(fixDBStringForPS(aDBObject.payment_Rule_Key, false));
		values.add(fixDBStringForPS(aDBObject.return_Order_For_Exchange_Order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.orderRestriction, false));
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
	 * Builds a readable copy of the INSERT for logging, with the actual values inlined in the same
	 * column order as the prepared statement.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ORDER_HEADER_KEY,HOLD_FLAG,ENTERPRISE_KEY,ORDER_NO,PAYMENT_RULE_ID,SELLER_ORGANIZATION_CODE,DOCUMENT_TYPE,PURGE_HISTORY_DATE,ADJUSTMENT_INVOICE_PENDING,BUYER_ORGANIZATION_CODE,SOURCE_TYPE,LINKED_SOURCE_KEY,SALE_VOIDED,PAYMENT_STATUS,CURRENCY,CUSTCARRIER_ACCOUNT_NO,CUSTOMER_CUSTOMER_PO_NO,CUSTOMER_EMAILID,DELIVERY_CODE,FOB,REQ_DELIVERY_DATE,REQ_SHIP_DATE,TERMS_CODE,TOTAL_ADJUSTMENT_AMOUNT,TOTAL_AMOUNT,IS_EXPIRATION_DATE_OVERRIDDEN,EXPIRATION_DATE,ALLOCATION_RULE_ID,ENTERPRISE_CODE,ENTERPRISE_CURRENCY,REPORTING_CONVERSION_DATE,TAX,CHAIN_TYPE,BILL_TO_ID,TEAM_CODE,CUSTOMER_CONTACT_ID,APPLY_PENDING_CHANGES,RESET_PENDING_CHANGE,NEXT_ALERT_TS,DRAFT_ORDER_FLAG,ORDER_DATE,ORIGINAL_TOTAL_AMOUNT,ORIGINAL_TAX,OVERRIDE,APPROVAL_CYCLE,ENTERED_BY,SHIP_NODE,VENDOR_ID,SHIP_TO_ID,PRICE_PROGRAM_KEY,BUYER_USER_ID,INVOICE_COMPLETE,OTHER_CHARGES,ENTRY_TYPE,SCAC,CHARGE_ACTUAL_FREIGHT,PERSONALIZE_CODE,AUTHORIZATION_EXPIRATION_DATE,NEXT_ITER_SEQ_NO,NEXT_ITER_DATE,HRS_BEFORE_NEXT_ITER,OPPORTUNITY_KEY,ORDER_COMPLETE,SHIP_TO_KEY,BILL_TO_KEY,MARK_FOR_KEY,CONTACT_KEY,DEFAULT_TEMPLATE,RECREATE_AUTHORIZATIONS,RETURN_BY_GIFT_RECIPIENT,ORDER_PURPOSE,NOTIFY_AFTER_SHIPMENT_FLAG,REPORTING_CONVERSION_RATE,RECEIVING_NODE,LEVEL_OF_SERVICE,PRICEPROGRAMNAME,NOTIFICATION_TYPE,HOLD_REASON_CODE,RETURN_OH_KEY_FOR_EXCHANGE,EXCHANGE_TYPE,SOLD_TO_KEY,TAX_EXEMPT_FLAG,TAX_EXEMPTION_CERTIFICATE,TAXPAYER_ID,TAX_JURISDICTION,AUTO_CANCEL_DATE,SOURCING_CLASSIFICATION,RESERVEINVENTORYFLAG,HAS_DERIVED_CHILD,IS_SHIP_COMPLETE,IS_SHIP_SINGLE_NODE,IS_LINE_SHIP_SINGLE_NODE,IS_LINE_SHIP_COMPLETE,CANCEL_ORDER_ON_EXCP_FLAG,OPTIMIZATION_TYPE,REQ_CANCEL_DATE,CUSTOMER_PO_NO,PENDING_TRANSFER_IN,CARRIER_SERVICE_CODE,IGNORE_PENDING_CHANGSE,PURPOSE,RECORD_PENDING_CHANGE,HAS_DERIVED_PARENT,ROLLOUT_VERSION,ORDER_NAME,DO_NOT_CONSOLIDATE,ORDER_TYPE,CUSTOMER_REWARDS_NO,IMMEDIATE_SETTLEMENT_VALUE,CART_ID,DIVISION,NOTIFICATION_REFERENCE,BUYER_RECEIVING_NODE_ID,BUYER_MARK_FOR_NODE_ID,PRIORITY_CODE,DEPARTMENT_CODE,CUSTOMER_AGE,DEFAULTCUSTOMERINFORMATION,CUSTOMATTRIBUTESXML,ENTRYTYPEATTRIBUTES,IN_STORE_PAYMENT_REQUIRED,DOCUMENT_PARAMS_KEY,SELLER_ORGANIZATION_KEY,BUYER_ORGANIZATION_KEY,CONDITION_X_M_L_HOLD_TYPE_KEY,ORDER_HEADER_EXTENSION_KEY,INTERNAL_ORDER_DATA_KEY,MAP_PROMOTION_AWARD_KEY,PAYMENT_RULE_KEY,RETURN_ORDER_FOR_EXCHANGE_ORDER_HEADER_KEY,ORDERRESTRICTION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Order_HeaderBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are wrapped in single quotes, and java.sql.Timestamp counts as a
			// java.util.Date here. Everything else, including null, goes through String.valueOf.
			// For example "K1", 12.5 and a null Long render as 'K1',12.5,null.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// One placeholder per listed column. The values that fill them come from getInsertValues
		// in the same order.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ORDER_HEADER_KEY,HOLD_FLAG,ENTERPRISE_KEY,ORDER_NO,PAYMENT_RULE_ID,SELLER_ORGANIZATION_CODE,DOCUMENT_TYPE,PURGE_HISTORY_DATE,ADJUSTMENT_INVOICE_PENDING,BUYER_ORGANIZATION_CODE,SOURCE_TYPE,LINKED_SOURCE_KEY,SALE_VOIDED,PAYMENT_STATUS,CURRENCY,CUSTCARRIER_ACCOUNT_NO,CUSTOMER_CUSTOMER_PO_NO,CUSTOMER_EMAILID,DELIVERY_CODE,FOB,REQ_DELIVERY_DATE,REQ_SHIP_DATE,TERMS_CODE,TOTAL_ADJUSTMENT_AMOUNT,TOTAL_AMOUNT,IS_EXPIRATION_DATE_OVERRIDDEN,EXPIRATION_DATE,ALLOCATION_RULE_ID,ENTERPRISE_CODE,ENTERPRISE_CURRENCY,REPORTING_CONVERSION_DATE,TAX,CHAIN_TYPE,BILL_TO_ID,TEAM_CODE,CUSTOMER_CONTACT_ID,APPLY_PENDING_CHANGES,RESET_PENDING_CHANGE,NEXT_ALERT_TS,DRAFT_ORDER_FLAG,ORDER_DATE,ORIGINAL_TOTAL_AMOUNT,ORIGINAL_TAX,OVERRIDE,APPROVAL_CYCLE,ENTERED_BY,SHIP_NODE,VENDOR_ID,SHIP_TO_ID,PRICE_PROGRAM_KEY,BUYER_USER_ID,INVOICE_COMPLETE,OTHER_CHARGES,ENTRY_TYPE,SCAC,CHARGE_ACTUAL_FREIGHT,PERSONALIZE_CODE,AUTHORIZATION_EXPIRATION_DATE,NEXT_ITER_SEQ_NO,NEXT_ITER_DATE,HRS_BEFORE_NEXT_ITER,OPPORTUNITY_KEY,ORDER_COMPLETE,SHIP_TO_KEY,BILL_TO_KEY,MARK_FOR_KEY,CONTACT_KEY,DEFAULT_TEMPLATE,RECREATE_AUTHORIZATIONS,RETURN_BY_GIFT_RECIPIENT,ORDER_PURPOSE,NOTIFY_AFTER_SHIPMENT_FLAG,REPORTING_CONVERSION_RATE,RECEIVING_NODE,LEVEL_OF_SERVICE,PRICEPROGRAMNAME,NOTIFICATION_TYPE,HOLD_REASON_CODE,RETURN_OH_KEY_FOR_EXCHANGE,EXCHANGE_TYPE,SOLD_TO_KEY,TAX_EXEMPT_FLAG,TAX_EXEMPTION_CERTIFICATE,TAXPAYER_ID,TAX_JURISDICTION,AUTO_CANCEL_DATE,SOURCING_CLASSIFICATION,RESERVEINVENTORYFLAG,HAS_DERIVED_CHILD,IS_SHIP_COMPLETE,IS_SHIP_SINGLE_NODE,IS_LINE_SHIP_SINGLE_NODE,IS_LINE_SHIP_COMPLETE,CANCEL_ORDER_ON_EXCP_FLAG,OPTIMIZATION_TYPE,REQ_CANCEL_DATE,CUSTOMER_PO_NO,PENDING_TRANSFER_IN,CARRIER_SERVICE_CODE,IGNORE_PENDING_CHANGSE,PURPOSE,RECORD_PENDING_CHANGE,HAS_DERIVED_PARENT,ROLLOUT_VERSION,ORDER_NAME,DO_NOT_CONSOLIDATE,ORDER_TYPE,CUSTOMER_REWARDS_NO,IMMEDIATE_SETTLEMENT_VALUE,CART_ID,DIVISION,NOTIFICATION_REFERENCE,BUYER_RECEIVING_NODE_ID,BUYER_MARK_FOR_NODE_ID,PRIORITY_CODE,DEPARTMENT_CODE,CUSTOMER_AGE,DEFAULTCUSTOMERINFORMATION,CUSTOMATTRIBUTESXML,ENTRYTYPEATTRIBUTES,IN_STORE_PAYMENT_REQUIRED,DOCUMENT_PARAMS_KEY,SELLER_ORGANIZATION_KEY,BUYER_ORGANIZATION_KEY,CONDITION_X_M_L_HOLD_TYPE_KEY,ORDER_HEADER_EXTENSION_KEY,INTERNAL_ORDER_DATA_KEY,MAP_PROMOTION_AWARD_KEY,PAYMENT_RULE_KEY,RETURN_ORDER_FOR_EXCHANGE_ORDER_HEADER_KEY,ORDERRESTRICTION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same INSERT text for callers that bind values themselves, such as batch inserts
	 * that use setValuesOnInsertPreparedStatement.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Stamps the audit columns for a new row. Timestamps are set only if null, and user and
     * program ids come from the context unless the caller set them to something non-void.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Order_HeaderBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag 136 is modifyuserid, 135 createuserid, 138 modifyprogid and 137
               // createprogid, matching the indices in getObjectFromRS. For example, if a caller
               // set createuserid to "loader" (flag 135 set, value not void), it is kept, while an
               // unset modifyuserid takes ctx.getUserID().
               if(!aDBObject.flags.get(136) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(135) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(138) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(137) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts at lockid 0, whatever the entity held. The first update then
		   // derives its new lock from 0 through getNextLockId.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so the context's user and program ids fill those
     * fields before the single-space defaults can. setDefaults changes only what is still null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Order_HeaderBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Gives batch inserts the same key generation, housekeeping and defaults as insert. Unlike
     * insertNoKeyGen, it does no suppressHistory check and calls no extension points.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Order_HeaderBase aDBObject = (YFS_Order_HeaderBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds getInsertValues to the prepared INSERT, so batch and single inserts send the same
         * values in the same order.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Order_HeaderBase) entity));
    }

       	/**
       	 * Sets createts or modifyts from the database time only when they are null, so timestamps
       	 * assigned earlier by processKeyForInsert or by the caller stay as they are.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Order_HeaderBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves a header together with its object graph. Referenced parent entities are saved
         * first and their keys copied into this header, then the header itself is inserted or
         * updated, then each child list is saved with this header's key and each deleted-child
         * list is removed.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Order_HeaderBase obj) throws  YFCDBException {
		// A header already being saved returns at once. This stops endless recursion when the
		// graph loops back to the same header, for example through the child lists or
		// returnOrderForExchange.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        // The flag is set inside the try, so the finally block clears it even when
                        // a nested save throws, and the header can be saved again later.
                        obj.updateInProgress = true;
			// Each parent reference is saved before its key is read. A newly created parent gets
			// its key during its own save, and that key is then copied into this header's
			// foreign-key field.
			if (obj.document != null) {
				obj.document.updateRecursive();
				obj.setDocument_Params_Key(obj.document.getDocument_Params_Key());
			}
			if (obj.personInfoShipTo != null) {
				obj.personInfoShipTo.updateRecursive();
				obj.setShip_To_Key(obj.personInfoShipTo.getPerson_Info_Key());
			}
			if (obj.opportunity != null) {
				obj.opportunity.updateRecursive();
				obj.setOpportunity_Key(obj.opportunity.getOpportunity_Key());
			}
			if (obj.sellerOrganization != null) {
				obj.sellerOrganization.updateRecursive();
				obj.setSeller_Organization_Key(obj.sellerOrganization.getOrganization_Key());
			}
			if (obj.personInfoBillTo != null) {
				obj.personInfoBillTo.updateRecursive();
				obj.setBill_To_Key(obj.personInfoBillTo.getPerson_Info_Key());
			}
			if (obj.personInfoMarkFor != null) {
				obj.personInfoMarkFor.updateRecursive();
				obj.setMark_For_Key(obj.personInfoMarkFor.getPerson_Info_Key());
			}
			if (obj.personInfoContact != null) {
				obj.personInfoContact.updateRecursive();
				obj.setContact_Key(obj.personInfoContact.getPerson_Info_Key());
			}
			if (obj.buyerOrganization != null) {
				obj.buyerOrganization.updateRecursive();
				obj.setBuyer_Organization_Key(obj.buyerOrganization.getOrganization_Key());
			}
			if (obj.personInfoSoldTo != null) {
				obj.personInfoSoldTo.updateRecursive();
				obj.setSold_To_Key(obj.personInfoSoldTo.getPerson_Info_Key());
			}
			// enterpriseOrganization and enterprise both set Enterprise_Key. When both are
			// present, enterprise is processed second and its key is the one kept.
			if (obj.enterpriseOrganization != null) {
				obj.enterpriseOrganization.updateRecursive();
				obj.setEnterprise_Key(obj.enterpriseOrganization.getOrganization_Key());
			}
			if (obj.enterprise != null) {
				obj.enterprise.updateRecursive();
				obj.setEnterprise_Key(obj.enterprise.getEnterprise_Key());
			}
			if (obj.holdTypeConditionXML != null) {
				obj.holdTypeConditionXML.updateRecursive();
				obj.setCondition_X_M_L_Hold_Type_Key(obj.holdTypeConditionXML.getHold_Type_Key());
			}
			if (obj.customAttributes != null) {
				obj.customAttributes.updateRecursive();
				obj.setOrder_Header_Extension_Key(obj.customAttributes.getOrder_Header_Extension_Key());
			}
			if (obj.internal_Order_Data != null) {
				obj.internal_Order_Data.updateRecursive();
				obj.setInternal_Order_Data_Key(obj.internal_Order_Data.getInternal_Order_Data_Key());
			}
			if (obj.promotionAwardMap != null) {
				obj.promotionAwardMap.updateRecursive();
				obj.setMap_Promotion_Award_Key(obj.promotionAwardMap.getPromotion_Award_Key());
			}
			if (obj.paymentRule != null) {
				obj.paymentRule.updateRecursive();
				obj.setPayment_Rule_Key(obj.paymentRule.getPayment_Rule_Key());
			}
			// The exchange return order is itself a header. Its updateRecursive runs through this
			// method again, and the updateInProgress flag on each object ends any cycle between
			// the two.
			if (obj.returnOrderForExchange != null) {
				obj.returnOrderForExchange.updateRecursive();
				obj.setReturn_Order_For_Exchange_Order_Header_Key(obj.returnOrderForExchange.getOrder_Header_Key());
			}
        		// New records always get this context before insert. Existing records keep a
        		// context they already have and only receive ctx when they have none.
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
			// Children are saved after the header, so a newly inserted header already has its
			// generated key when each child is given getOrder_Header_Key().
			if(obj.OrderLineList != null)
			{
				Iterator i = obj.OrderLineList.iterator();
				while(i.hasNext()) {
					YFS_Order_Line cobj = (YFS_Order_Line) i.next();
					// The header key is copied into every child on every save, which keeps
					// children attached to this header even if they were added with a different or
					// empty key.
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			// Removed children are deleted with the header's cascade-validation setting. The lists
			// without a deleted counterpart, such as reservations below, have no removals
			// processed here.
			if(obj.deletedOrderLineList != null) {
				Iterator i = obj.deletedOrderLineList.iterator();
				while (i.hasNext()) {
					YFS_Order_Line cobj = (YFS_Order_Line) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.OrderLineReservationList != null)
			{
				Iterator i = obj.OrderLineReservationList.iterator();
				while(i.hasNext()) {
					YFS_Order_Line_Reservation cobj = (YFS_Order_Line_Reservation) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderPendingChangeList != null)
			{
				Iterator i = obj.OrderPendingChangeList.iterator();
				while(i.hasNext()) {
					YFS_Order_Pending_Change cobj = (YFS_Order_Pending_Change) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderHoldTypeList != null)
			{
				Iterator i = obj.OrderHoldTypeList.iterator();
				while(i.hasNext()) {
					YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderApprovalDetailList != null)
			{
				Iterator i = obj.OrderApprovalDetailList.iterator();
				while(i.hasNext()) {
					YFS_Order_Approval_Detail cobj = (YFS_Order_Approval_Detail) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedOrderApprovalDetailList != null) {
				Iterator i = obj.deletedOrderApprovalDetailList.iterator();
				while (i.hasNext()) {
					YFS_Order_Approval_Detail cobj = (YFS_Order_Approval_Detail) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.OrderDateList != null)
			{
				Iterator i = obj.OrderDateList.iterator();
				while(i.hasNext()) {
					YFS_Order_Date cobj = (YFS_Order_Date) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedOrderDateList != null) {
				Iterator i = obj.deletedOrderDateList.iterator();
				while (i.hasNext()) {
					YFS_Order_Date cobj = (YFS_Order_Date) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.OrderLineRelationshipList != null)
			{
				Iterator i = obj.OrderLineRelationshipList.iterator();
				while(i.hasNext()) {
					YFS_Order_Line_Relationship cobj = (YFS_Order_Line_Relationship) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedOrderLineRelationshipList != null) {
				Iterator i = obj.deletedOrderLineRelationshipList.iterator();
				while (i.hasNext()) {
					YFS_Order_Line_Relationship cobj = (YFS_Order_Line_Relationship) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.OrderTagList != null)
			{
				Iterator i = obj.OrderTagList.iterator();
				while(i.hasNext()) {
					YFS_Order_Tag cobj = (YFS_Order_Tag) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderInvoiceList != null)
			{
				Iterator i = obj.OrderInvoiceList.iterator();
				while(i.hasNext()) {
					YFS_Order_Invoice cobj = (YFS_Order_Invoice) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderReleaseList != null)
			{
				Iterator i = obj.OrderReleaseList.iterator();
				while(i.hasNext()) {
					YFS_Order_Release cobj = (YFS_Order_Release) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderAuditList != null)
			{
				Iterator i = obj.OrderAuditList.iterator();
				while(i.hasNext()) {
					YFS_Order_Audit cobj = (YFS_Order_Audit) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedOrderAuditList != null) {
				Iterator i = obj.deletedOrderAuditList.iterator();
				while (i.hasNext()) {
					YFS_Order_Audit cobj = (YFS_Order_Audit) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.PromotionList != null)
			{
				Iterator i = obj.PromotionList.iterator();
				while(i.hasNext()) {
					YFS_Promotion cobj = (YFS_Promotion) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedPromotionList != null) {
				Iterator i = obj.deletedPromotionList.iterator();
				while (i.hasNext()) {
					YFS_Promotion cobj = (YFS_Promotion) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			// Notes are linked generically by table key and table name rather than by an order
			// header key column. Both are set on every save so each note points to this header in
			// YFS_ORDER_HEADER. File attachments below use the same pattern.
			if(obj.NoteList != null)
			{
				Iterator i = obj.NoteList.iterator();
				while(i.hasNext()) {
					YFS_Notes cobj = (YFS_Notes) i.next();
					cobj.setTable_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name("YFS_ORDER_HEADER");
					cobj.updateRecursive();
				}
			}
			if(obj.deletedNoteList != null) {
				Iterator i = obj.deletedNoteList.iterator();
				while (i.hasNext()) {
					YFS_Notes cobj = (YFS_Notes) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.Special_Service_RefList != null)
			{
				Iterator i = obj.Special_Service_RefList.iterator();
				while(i.hasNext()) {
					YFS_Special_Service_Ref cobj = (YFS_Special_Service_Ref) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderOverrideList != null)
			{
				Iterator i = obj.OrderOverrideList.iterator();
				while(i.hasNext()) {
					YFS_Order_Override cobj = (YFS_Order_Override) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderApprovalList != null)
			{
				Iterator i = obj.OrderApprovalList.iterator();
				while(i.hasNext()) {
					YFS_Order_Approval cobj = (YFS_Order_Approval) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.ChargeTransactionRequestList != null)
			{
				Iterator i = obj.ChargeTransactionRequestList.iterator();
				while(i.hasNext()) {
					YFS_Charge_Transaction_Request cobj = (YFS_Charge_Transaction_Request) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderSearchConditionList != null)
			{
				Iterator i = obj.OrderSearchConditionList.iterator();
				while(i.hasNext()) {
					YFS_Order_Search_Condition cobj = (YFS_Order_Search_Condition) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedOrderSearchConditionList != null) {
				Iterator i = obj.deletedOrderSearchConditionList.iterator();
				while (i.hasNext()) {
					YFS_Order_Search_Condition cobj = (YFS_Order_Search_Condition) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.FileAttachmentList != null)
			{
				Iterator i = obj.FileAttachmentList.iterator();
				while(i.hasNext()) {
					PLT_File_Attachment cobj = (PLT_File_Attachment) i.next();
					cobj.setTable_Key(obj.getOrder_Header_Key());
					cobj.setTable_Name("YFS_ORDER_HEADER");
					cobj.updateRecursive();
				}
			}
			if(obj.deletedFileAttachmentList != null) {
				Iterator i = obj.deletedFileAttachmentList.iterator();
				while (i.hasNext()) {
					PLT_File_Attachment cobj = (PLT_File_Attachment) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.OrderKitLineList != null)
			{
				Iterator i = obj.OrderKitLineList.iterator();
				while(i.hasNext()) {
					YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Additional_Line_PriceList != null)
			{
				Iterator i = obj.Additional_Line_PriceList.iterator();
				while(i.hasNext()) {
					YFS_Additional_Line_Price cobj = (YFS_Additional_Line_Price) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Order_Line_Price_MatchList != null)
			{
				Iterator i = obj.Order_Line_Price_MatchList.iterator();
				while(i.hasNext()) {
					YFS_Order_Line_Price_Match cobj = (YFS_Order_Line_Price_Match) i.next();
					cobj.setOrder_Header_Key(obj.getOrder_Header_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Clears the re-entry guard on every exit path, including exceptions from nested
			// saves.
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts and delegates to the typed update, so a non-header entity fails with
     * ClassCastException before any SQL runs.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Order_HeaderBase) aDBObject);
      }

    /**
     * Gives the entity this context only when it has none, then updates with a lock id computed
     * from the entity's current lockid.
     */
    public void update(YFCDBContext ctx,YFS_Order_HeaderBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only the changed columns of one row. The row is matched by key and, unless lockid
       * is -1, by the lockid read earlier. newLockid lets package callers choose the new lock
       * value instead of getNextLockId.
       */
      final void update(YFCDBContext ctx,YFS_Order_HeaderBase aDBObject,Long newLockid) throws  YFCDBException {
		// Refuses the update with error YCP0441 when suppressHistory reports true for "update",
		// even for an unchanged entity.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An unchanged entity produces no SQL, no lockid change and no extension calls. The method
		// simply returns.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify program, user and timestamp are set before the extensions run, so the
	    // before-update hooks see them and they are included in the SET list when their flags are
	    // set.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			// Data-security checks run before the before-update extension point. Both are skipped
			// together when DISABLE_EXTENSIONS is set.
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_HeaderDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 switches off the optimistic check. The WHERE clause then matches on
			// the key alone and overwrites whatever the row holds.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is computed once and used both in the SET clause and, after
			// success, as the entity's lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each column is written only when its change flag is set and, for object fields, the
			// value is not null. A field set to null is therefore left unchanged in the row rather
			// than cleared. Flag indices match the read indices in getObjectFromRS.
			if(aDBObject.flags.get(1) && aDBObject.hold_Flag!=null) {
				updclause.append(",HOLD_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.hold_Flag,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.enterprise_Key!=null) {
				updclause.append(",ENTERPRISE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.order_No!=null) {
				updclause.append(",ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.order_No,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.payment_Rule_Id!=null) {
				updclause.append(",PAYMENT_RULE_ID = ? "); values.add(fixDBStringForPS(aDBObject.payment_Rule_Id,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.purge_History_Date!=null) {
				updclause.append(",PURGE_HISTORY_DATE = ? "); values.add(toDBTimestamp(aDBObject.purge_History_Date));
			}
			if(aDBObject.flags.get(9) && aDBObject.adjustment_Invoice_Pending!=null) {
				updclause.append(",ADJUSTMENT_INVOICE_PENDING = ? "); values.add(fixDBStringForPS(aDBObject.adjustment_Invoice_Pending,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.buyer_Organization_Code!=null) {
				updclause.append(",BUYER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.source_Type!=null) {
				updclause.append(",SOURCE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.source_Type,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.linked_Source_Key!=null) {
				updclause.append(",LINKED_SOURCE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.linked_Source_Key,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.sale_Voided!=null) {
				updclause.append(",SALE_VOIDED = ? "); values.add(fixDBStringForPS(aDBObject.sale_Voided,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.payment_Status!=null) {
				updclause.append(",PAYMENT_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.payment_Status,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.currency!=null) {
				updclause.append(",CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.currency,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.custcarrier_Account_No!=null) {
				updclause.append(",CUSTCARRIER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.customer_Customer_Po_No!=null) {
				updclause.append(",CUSTOMER_CUSTOMER_PO_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Customer_Po_No,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.customer_Emailid!=null) {
				updclause.append(",CUSTOMER_EMAILID = ? "); values.add(fixDBStringForPS(aDBObject.customer_Emailid,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.delivery_Code!=null) {
				updclause.append(",DELIVERY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Code,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.fob!=null) {
				updclause.append(",FOB = ? "); values.add(fixDBStringForPS(aDBObject.fob,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.req_Delivery_Date!=null) {
				updclause.append(",REQ_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Delivery_Date));
			}
			if(aDBObject.flags.get(22) && aDBObject.req_Ship_Date!=null) {
				updclause.append(",REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Ship_Date));
			}
			if(aDBObject.flags.get(23) && aDBObject.terms_Code!=null) {
				updclause.append(",TERMS_CODE = ? "); values.add(fixDBStringForPS(aDBObject.terms_Code,false));
			}
			// Primitive double fields have no null check. A set flag always writes the value
			// rounded as in getInsertValues.
			if(aDBObject.flags.get(24)) {
				updclause.append(",TOTAL_ADJUSTMENT_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Adjustment_Amount,4)));
			}
			if(aDBObject.flags.get(25)) {
				updclause.append(",TOTAL_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Amount,4)));
			}
			if(aDBObject.flags.get(26) && aDBObject.is_Expiration_Date_Overridden!=null) {
				updclause.append(",IS_EXPIRATION_DATE_OVERRIDDEN = ? "); values.add(fixDBStringForPS(aDBObject.is_Expiration_Date_Overridden,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.expiration_Date!=null) {
				updclause.append(",EXPIRATION_DATE = ? "); values.add(toDBTimestamp(aDBObject.expiration_Date));
			}
			if(aDBObject.flags.get(28) && aDBObject.allocation_Rule_Id!=null) {
				updclause.append(",ALLOCATION_RULE_ID = ? "); values.add(fixDBStringForPS(aDBObject.allocation_Rule_Id,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.enterprise_Code!=null) {
				updclause.append(",ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Code,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.enterprise_Currency!=null) {
				updclause.append(",ENTERPRISE_CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Currency,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.reporting_Conversion_Date!=null) {
				updclause.append(",REPORTING_CONVERSION_DATE = ? "); values.add(toDBTimestamp(aDBObject.reporting_Conversion_Date));
			}
			if(aDBObject.flags.get(32)) {
				updclause.append(",TAX = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tax,4)));
			}
			if(aDBObject.flags.get(33) && aDBObject.chain_Type!=null) {
				updclause.append(",CHAIN_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.chain_Type,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.bill_To_Id!=null) {
				updclause.append(",BILL_TO_ID = ? "); values.add(fixDBStringForPS(aDBObject.bill_To_Id,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.team_Code!=null) {
				updclause.append(",TEAM_CODE = ? "); values.add(fixDBStringForPS(aDBObject.team_Code,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.customer_Contact_ID!=null) {
				updclause.append(",CUSTOMER_CONTACT_ID = ? "); values.add(fixDBStringForPS(aDBObject.customer_Contact_ID,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.apply_Pending_Changes!=null) {
				updclause.append(",APPLY_PENDING_CHANGES = ? "); values.add(fixDBStringForPS(aDBObject.apply_Pending_Changes,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.reset_Pending_Change!=null) {
				updclause.append(",RESET_PENDING_CHANGE = ? "); values.add(fixDBStringForPS(aDBObject.reset_Pending_Change,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.next_Alert_Ts!=null) {
				updclause.append(",NEXT_ALERT_TS = ? "); values.add(toDBTimestamp(aDBObject.next_Alert_Ts));
			}
			if(aDBObject.flags.get(40) && aDBObject.draft_Order_Flag!=null) {
				updclause.append(",DRAFT_ORDER_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.draft_Order_Flag,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.order_Date!=null) {
				updclause.append(",ORDER_DATE = ? "); values.add(toDBTimestamp(aDBObject.order_Date));
			}
			if(aDBObject.flags.get(42)) {
				updclause.append(",ORIGINAL_TOTAL_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Total_Amount,4)));
			}
			if(aDBObject.flags.get(43)) {
				updclause.append(",ORIGINAL_TAX = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Tax,4)));
			}
			if(aDBObject.flags.get(44) && aDBObject.override!=null) {
				updclause.append(",OVERRIDE = ? "); values.add(fixDBStringForPS(aDBObject.override,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.approval_Cycle!=null) {
				updclause.append(",APPROVAL_CYCLE = ? "); values.add(fixDBStringForPS(aDBObject.approval_Cycle,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.entered_By!=null) {
				updclause.append(",ENTERED_BY = ? "); values.add(fixDBStringForPS(aDBObject.entered_By,false));
			}
			if(aDBObject.flags.get(47) && aDBObject.ship_Node!=null) {
				updclause.append(",SHIP_NODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Node,false));
			}
			if(aDBObject.flags.get(48) && aDBObject.vendor_ID!=null) {
				updclause.append(",VENDOR_ID = ? "); values.add(fixDBStringForPS(aDBObject.vendor_ID,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.ship_To_Id!=null) {
				updclause.append(",SHIP_TO_ID = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Id,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.price_Program_Key!=null) {
				updclause.append(",PRICE_PROGRAM_KEY = ? "); values.add(fixDBStringForPS(aDBObject.price_Program_Key,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.buyer_User_Id!=null) {
				updclause.append(",BUYER_USER_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_User_Id,false));
			}
			if(aDBObject.flags.get(52) && aDBObject.invoice_Complete!=null) {
				updclause.append(",INVOICE_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.invoice_Complete,false));
			}
			if(aDBObject.flags.get(53)) {
				updclause.append(",OTHER_CHARGES = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.other_Charges,4)));
			}
			if(aDBObject.flags.get(54) && aDBObject.entry_Type!=null) {
				updclause.append(",ENTRY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.entry_Type,false));
			}
			if(aDBObject.flags.get(55) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			if(aDBObject.flags.get(56) && aDBObject.charge_Actual_Freight!=null) {
				updclause.append(",CHARGE_ACTUAL_FREIGHT = ? "); values.add(fixDBStringForPS(aDBObject.charge_Actual_Freight,false));
			}
			if(aDBObject.flags.get(57) && aDBObject.personalize_Code!=null) {
				updclause.append(",PERSONALIZE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.personalize_Code,false));
			}
			if(aDBObject.flags.get(58) && aDBObject.authorization_Expiration_Date!=null) {
				updclause.append(",AUTHORIZATION_EXPIRATION_DATE = ? "); values.add(toDBTimestamp(aDBObject.authorization_Expiration_Date));
			}
			// Nullable Long and Double fields such as NEXT_ITER_SEQ_NO, IMMEDIATE_SETTLEMENT_VALUE
			// and CUSTOMER_AGE are bound as objects and skipped when null.
			if(aDBObject.flags.get(59) && aDBObject.next_Iter_Seq_No!=null) {
				updclause.append(",NEXT_ITER_SEQ_NO = ? "); values.add(aDBObject.next_Iter_Seq_No);
			}
			if(aDBObject.flags.get(60) && aDBObject.next_Iter_Date!=null) {
				updclause.append(",NEXT_ITER_DATE = ? "); values.add(toDBTimestamp(aDBObject.next_Iter_Date));
			}
			if(aDBObject.flags.get(61) && aDBObject.hrs_Before_Next_Iter!=null) {
				updclause.append(",HRS_BEFORE_NEXT_ITER = ? "); values.add(aDBObject.hrs_Before_Next_Iter);
			}
			if(aDBObject.flags.get(62) && aDBObject.opportunity_Key!=null) {
				updclause.append(",OPPORTUNITY_KEY = ? "); values.add(fixDBStringForPS(aDBObject.opportunity_Key,false));
			}
			if(aDBObject.flags.get(63) && aDBObject.order_Complete!=null) {
				updclause.append(",ORDER_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.order_Complete,false));
			}
			if(aDBObject.flags.get(64) && aDBObject.ship_To_Key!=null) {
				updclause.append(",SHIP_TO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Key,false));
			}
			if(aDBObject.flags.get(65) && aDBObject.bill_To_Key!=null) {
				updclause.append(",BILL_TO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.bill_To_Key,false));
			}
			if(aDBObject.flags.get(66) && aDBObject.mark_For_Key!=null) {
				updclause.append(",MARK_FOR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.mark_For_Key,false));
			}
			if(aDBObject.flags.get(67) && aDBObject.contact_Key!=null) {
				updclause.append(",CONTACT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.contact_Key,false));
			}
			if(aDBObject.flags.get(68) && aDBObject.default_Template!=null) {
				updclause.append(",DEFAULT_TEMPLATE = ? "); values.add(fixDBStringForPS(aDBObject.default_Template,false));
			}
			if(aDBObject.flags.get(69) && aDBObject.recreate_Authorizations!=null) {
				updclause.append(",RECREATE_AUTHORIZATIONS = ? "); values.add(fixDBStringForPS(aDBObject.recreate_Authorizations,false));
			}
			if(aDBObject.flags.get(70) && aDBObject.return_By_Gift_Recipient!=null) {
				updclause.append(",RETURN_BY_GIFT_RECIPIENT = ? "); values.add(fixDBStringForPS(aDBObject.return_By_Gift_Recipient,false));
			}
			if(aDBObject.flags.get(71) && aDBObject.order_Purpose!=null) {
				updclause.append(",ORDER_PURPOSE = ? "); values.add(fixDBStringForPS(aDBObject.order_Purpose,false));
			}
			if(aDBObject.flags.get(72) && aDBObject.notify_After_Shipment_Flag!=null) {
				updclause.append(",NOTIFY_AFTER_SHIPMENT_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.notify_After_Shipment_Flag,false));
			}
			if(aDBObject.flags.get(73)) {
				updclause.append(",REPORTING_CONVERSION_RATE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.reporting_Conversion_Rate,4)));
			}
			if(aDBObject.flags.get(74) && aDBObject.receiving_Node!=null) {
				updclause.append(",RECEIVING_NODE = ? "); values.add(fixDBStringForPS(aDBObject.receiving_Node,false));
			}
			if(aDBObject.flags.get(75) && aDBObject.level_Of_Service!=null) {
				updclause.append(",LEVEL_OF_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.level_Of_Service,false));
			}
			if(aDBObject.flags.get(76) && aDBObject.priceProgramName!=null) {
				updclause.append(",PRICEPROGRAMNAME = ? "); values.add(fixDBStringForPS(aDBObject.priceProgramName,false));
			}
			if(aDBObject.flags.get(77) && aDBObject.notification_Type!=null) {
				updclause.append(",NOTIFICATION_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.notification_Type,false));
			}
			if(aDBObject.flags.get(78) && aDBObject.hold_Reason_Code!=null) {
				updclause.append(",HOLD_REASON_CODE = ? "); values.add(fixDBStringForPS(aDBObject.hold_Reason_Code,false));
			}
			if(aDBObject.flags.get(79) && aDBObject.return_Oh_Key_For_Exchange!=null) {
				updclause.append(",RETURN_OH_KEY_FOR_EXCHANGE = ? "); values.add(fixDBStringForPS(aDBObject.return_Oh_Key_For_Exchange,false));
			}
			if(aDBObject.flags.get(80) && aDBObject.exchange_Type!=null) {
				updclause.append(",EXCHANGE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.exchange_Type,false));
			}
			if(aDBObject.flags.get(81) && aDBObject.sold_To_Key!=null) {
				updclause.append(",SOLD_TO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.sold_To_Key,false));
			}
			if(aDBObject.flags.get(82) && aDBObject.tax_Exempt_Flag!=null) {
				updclause.append(",TAX_EXEMPT_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.tax_Exempt_Flag,false));
			}
			if(aDBObject.flags.get(83) && aDBObject.tax_Exemption_Certificate!=null) {
				updclause.append(",TAX_EXEMPTION_CERTIFICATE = ? "); values.add(fixDBStringForPS(aDBObject.tax_Exemption_Certificate,false));
			}
			if(aDBObject.flags.get(84) && aDBObject.taxpayer_Id!=null) {
				updclause.append(",TAXPAYER_ID = ? "); values.add(fixDBStringForPS(aDBObject.taxpayer_Id,false));
			}
			if(aDBObject.flags.get(85) && aDBObject.tax_Jurisdiction!=null) {
				updclause.append(",TAX_JURISDICTION = ? "); values.add(fixDBStringForPS(aDBObject.tax_Jurisdiction,false));
			}
			if(aDBObject.flags.get(86) && aDBObject.auto_Cancel_Date!=null) {
				updclause.append(",AUTO_CANCEL_DATE = ? "); values.add(toDBTimestamp(aDBObject.auto_Cancel_Date));
			}
			if(aDBObject.flags.get(87) && aDBObject.sourcing_Classification!=null) {
				updclause.append(",SOURCING_CLASSIFICATION = ? "); values.add(fixDBStringForPS(aDBObject.sourcing_Classification,false));
			}
			if(aDBObject.flags.get(88) && aDBObject.reserveInventoryFlag!=null) {
				updclause.append(",RESERVEINVENTORYFLAG = ? "); values.add(fixDBStringForPS(aDBObject.reserveInventoryFlag,false));
			}
			if(aDBObject.flags.get(89) && aDBObject.has_Derived_Child!=null) {
				updclause.append(",HAS_DERIVED_CHILD = ? "); values.add(fixDBStringForPS(aDBObject.has_Derived_Child,false));
			}
			if(aDBObject.flags.get(90) && aDBObject.is_Ship_Complete!=null) {
				updclause.append(",IS_SHIP_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.is_Ship_Complete,false));
			}
			if(aDBObject.flags.get(91) && aDBObject.is_Ship_Single_Node!=null) {
				updclause.append(",IS_SHIP_SINGLE_NODE = ? "); values.add(fixDBStringForPS(aDBObject.is_Ship_Single_Node,false));
			}
			if(aDBObject.flags.get(92) && aDBObject.is_Line_Ship_Single_Node!=null) {
				updclause.append(",IS_LINE_SHIP_SINGLE_NODE = ? "); values.add(fixDBStringForPS(aDBObject.is_Line_Ship_Single_Node,false));
			}
			if(aDBObject.flags.get(93) && aDBObject.is_Line_Ship_Complete!=null) {
				updclause.append(",IS_LINE_SHIP_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.is_Line_Ship_Complete,false));
			}
			if(aDBObject.flags.get(94) && aDBObject.cancel_Order_On_Excp_Flag!=null) {
				updclause.append(",CANCEL_ORDER_ON_EXCP_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.cancel_Order_On_Excp_Flag,false));
			}
			if(aDBObject.flags.get(95) && aDBObject.optimization_Type!=null) {
				updclause.append(",OPTIMIZATION_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.optimization_Type,false));
			}
			if(aDBObject.flags.get(96) && aDBObject.req_Cancel_Date!=null) {
				updclause.append(",REQ_CANCEL_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Cancel_Date));
			}
			if(aDBObject.flags.get(97) && aDBObject.customer_Po_No!=null) {
				updclause.append(",CUSTOMER_PO_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Po_No,false));
			}
			if(aDBObject.flags.get(98)) {
				updclause.append(",PENDING_TRANSFER_IN = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.pending_Transfer_In,4)));
			}
			if(aDBObject.flags.get(99) && aDBObject.carrier_Service_Code!=null) {
				updclause.append(",CARRIER_SERVICE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Service_Code,false));
			}
			if(aDBObject.flags.get(100) && aDBObject.ignore_Pending_Changse!=null) {
				updclause.append(",IGNORE_PENDING_CHANGSE = ? "); values.add(fixDBStringForPS(aDBObject.ignore_Pending_Changse,false));
			}
			if(aDBObject.flags.get(101) && aDBObject.purpose!=null) {
				updclause.append(",PURPOSE = ? "); values.add(fixDBStringForPS(aDBObject.purpose,false));
			}
			if(aDBObject.flags.get(102) && aDBObject.record_Pending_Change!=null) {
				updclause.append(",RECORD_PENDING_CHANGE = ? "); values.add(fixDBStringForPS(aDBObject.record_Pending_Change,false));
			}
			if(aDBObject.flags.get(103) && aDBObject.has_Derived_Parent!=null) {
				updclause.append(",HAS_DERIVED_PARENT = ? "); values.add(fixDBStringForPS(aDBObject.has_Derived_Parent,false));
			}
			if(aDBObject.flags.get(104)) {
				updclause.append(",ROLLOUT_VERSION = ? "); values.add(Long.valueOf(aDBObject.rollout_Version));
			}
			if(aDBObject.flags.get(105) && aDBObject.order_Name!=null) {
				updclause.append(",ORDER_NAME = ? "); values.add(fixDBStringForPS(aDBObject.order_Name, false));
			}
			if(aDBObject.flags.get(106) && aDBObject.do_Not_Consolidate!=null) {
				updclause.append(",DO_NOT_CONSOLIDATE = ? "); values.add(fixDBStringForPS(aDBObject.do_Not_Consolidate,false));
			}
			if(aDBObject.flags.get(107) && aDBObject.order_Type!=null) {
				updclause.append(",ORDER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.order_Type,false));
			}
			if(aDBObject.flags.get(108) && aDBObject.customer_Rewards_No!=null) {
				updclause.append(",CUSTOMER_REWARDS_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Rewards_No,false));
			}
			if(aDBObject.flags.get(109) && aDBObject.immediate_Settlement_Value!=null) {
				updclause.append(",IMMEDIATE_SETTLEMENT_VALUE = ? "); values.add(aDBObject.immediate_Settlement_Value);
			}
			if(aDBObject.flags.get(110) && aDBObject.cart_Id!=null) {
				updclause.append(",CART_ID = ? "); values.add(fixDBStringForPS(aDBObject.cart_Id,false));
			}
			if(aDBObject.flags.get(111) && aDBObject.division!=null) {
				updclause.append(",DIVISION = ? "); values.add(fixDBStringForPS(aDBObject.division,false));
			}
			if(aDBObject.flags.get(112) && aDBObject.notification_Reference!=null) {
				updclause.append(",NOTIFICATION_REFERENCE = ? "); values.add(fixDBStringForPS(aDBObject.notification_Reference,false));
			}
			if(aDBObject.flags.get(113) && aDBObject.buyer_Receiving_Node_Id!=null) {
				updclause.append(",BUYER_RECEIVING_NODE_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Receiving_Node_Id,false));
			}
			if(aDBObject.flags.get(114) && aDBObject.buyer_Mark_For_Node_Id!=null) {
				updclause.append(",BUYER_MARK_FOR_NODE_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Mark_For_Node_Id,false));
			}
			if(aDBObject.flags.get(115) && aDBObject.priority_Code!=null) {
				updclause.append(",PRIORITY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.priority_Code,false));
			}
			if(aDBObject.flags.get(116) && aDBObject.department_Code!=null) {
				updclause.append(",DEPARTMENT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.department_Code,false));
			}
			if(aDBObject.flags.get(117) && aDBObject.customer_Age!=null) {
				updclause.append(",CUSTOMER_AGE = ? "); values.add(aDBObject.customer_Age);
			}
			if(aDBObject.flags.get(118) && aDBObject.defaultCustomerInformation!=null) {
				updclause.append(",DEFAULTCUSTOMERINFORMATION = ? "); values.add(fixDBStringForPS(aDBObject.defaultCustomerInformation,false));
			}
			if(aDBObject.flags.get(119) && aDBObject.customAttributesXML!=null) {
				updclause.append(",CUSTOMATTRIBUTESXML = ? "); values.add(fixDBStringForPS(aDBObject.customAttributesXML,false));
			}
			if(aDBObject.flags.get(120) && aDBObject.entryTypeAttributes!=null) {
				updclause.append(",ENTRYTYPEATTRIBUTES = ? "); values.add(fixDBStringForPS(aDBObject.entryTypeAttributes,false));
			}
			if(aDBObject.flags.get(121) && aDBObject.in_Store_Payment_Required!=null) {
				updclause.append(",IN_STORE_PAYMENT_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.in_Store_Payment_Required,false));
			}
			if(aDBObject.flags.get(122) && aDBObject.document_Params_Key!=null) {
				updclause.append(",DOCUMENT_PARAMS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.document_Params_Key,false));
			}
			if(aDBObject.flags.get(123) && aDBObject.seller_Organization_Key!=null) {
				updclause.append(",SELLER_ORGANIZATION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Key,false));
			}
			if(aDBObject.flags.get(124) && aDBObject.buyer_Organization_Key!=null) {
				updclause.append(",BUYER_ORGANIZATION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Key,false));
			}
			if(aDBObject.flags.get(125) && aDBObject.condition_X_M_L_Hold_Type_Key!=null) {
				updclause.append(",CONDITION_X_M_L_HOLD_TYPE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.condition_X_M_L_Hold_Type_Key,false));
			}
			if(aDBObject.flags.get(126) && aDBObject.order_Header_Extension_Key!=null) {
				updclause.append(",ORDER_HEADER_EXTENSION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Extension_Key,false));
			}
			if(aDBObject.flags.get(127) && aDBObject.internal_Order_Data_Key!=null) {
				updclause.append(",INTERNAL_ORDER_DATA_KEY = ? "); values.add(fixDBStringForPS(aDBObject.internal_Order_Data_Key,false));
			}
			if(aDBObject.flags.get(128) && aDBObject.map_Promotion_Award_Key!=null) {
				updclause.append(",MAP_PROMOTION_AWARD_KEY = ? "); values.add(fixDBStringForPS(aDBObject.map_Promotion_Award_Key,false));
			}
			if(aDBObject.flags.get(129) && aDBObject.payment_Rule_Key!=null) {
				updclause.append(",PAYMENT_RULE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.payment_Rule_Key,false));
			}
			if(aDBObject.flags.get(130) && aDBObject.return_Order_For_Exchange_Order_Header_Key!=null) {
				updclause.append(",RETURN_ORDER_FOR_EXCHANGE_ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.return_Order_For_Exchange_Order_Header_Key,false));
			}
			if(aDBObject.flags.get(131) && aDBObject.orderRestriction!=null) {
				updclause.append(",ORDERRESTRICTION = ? "); values.add(fixDBStringForPS(aDBObject.orderRestriction,false));
			}
			// LOCKID is always in the SET list, so the clause is never empty even when no other
			// column qualifies. The primary key and the create columns are never updated.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// MODIFYTS, MODIFYUSERID and MODIFYPROGID are written only if their flags 134, 136 and
			// 138 are set. They were assigned just above, before the extensions ran.
			if(aDBObject.flags.get(134) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(136) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(138) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Every fragment starts with a comma, and LOCKID guarantees at least one fragment, so
		// dropping the first character removes exactly the leading comma.
		updclause.deleteCharAt(0);
		// For example, with only flag 1 among the column flags set and lockid 5, the text becomes
		// "update <comment> YFS_ORDER_HEADER  set HOLD_FLAG = ? ,LOCKID = ?  WHERE  LOCKID = ?
		// AND ORDER_HEADER_KEY= ? ".
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// The LOCKID condition comes before the key, which fixes the bind order: SET values first,
		// then the old lockid, then the key.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("ORDER_HEADER_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Order_HeaderDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			// The statement is prepared inside the try, so preparation errors are converted by the
			// same SQLException handler.
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The SET values take indexes 1 to values.size(). In the example above that is 2
			// values, so the old lockid binds at 3 and the key at 4.
			int paramIndex = values.size() + 1;
			// Called with the new lock before the statement runs, while aDBObject.lockid still
			// holds the old value that the WHERE clause binds next.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The key is bound last, after the optional lockid, matching the order in which the
			 // WHERE clause was built.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.order_Header_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one throws YFC0009. Zero rows means either the key is gone or
			// another writer changed LOCKID since this entity was read.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Change flags are cleared and the new lockid stored only after a confirmed one-row
			// update. After a failure the entity keeps its flags and old lockid.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		// Driver errors are converted with this table's code, and the readable update text
        		// is attached as the failing statement.
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Order_HeaderDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Still inside the hasChanged branch and reached only after success, so unchanged or
			// failed updates never fire after-update hooks.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_HeaderDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts and delegates to the typed delete, which runs the data-security check before the row
     * delete.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Order_HeaderBase) aDBObject);
	}

    /**
     * Attaches ctx only when the entity has none, runs the "beforeDelete" data-security extension,
     * then deletes the single row.
     */
    public void delete(YFCDBContext ctx,YFS_Order_HeaderBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		// Always passes true for bDeleteHangoff.
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key and, unless lockid is -1, by lockid. It runs the before and after
	 * delete extension points around the statement.
	 */
	public void delete(YFCDBContext ctx,YFS_Order_HeaderBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// Refuses with YCP0442 when suppressHistory reports true for "delete". The statement
		// prefix is already built at this point, but nothing has been executed.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		// Before-delete hooks run before the lockid is read, so a hook that changes the entity's
		// lockid affects the WHERE clause.
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_HeaderDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// For example, with lockid 7 the text is "DELETE <comment>  FROM YFS_ORDER_HEADER WHERE
		// LOCKID = ?  AND ORDER_HEADER_KEY= ? ", with 7 bound at 1 and the key at 2. With lockid
		// -1 only the key is bound, at 1.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("ORDER_HEADER_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Order_HeaderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			// The key is bound after the optional lockid, using the index left by the previous
			// step.
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.order_Header_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one throws YFC0010. deleteRecursive tolerates exactly this code
			// from child deletes.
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
			endTimer("YFS_Order_HeaderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only after a one-row delete, because every failure path throws before it.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_HeaderDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder's condition and returns the number of rows removed.
	 * Unlike delete, it does not check the count, and it invokes only the data-security extension,
	 * not the before and after delete points.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a null or void builder no WHERE text is added, and the statement "DELETE <comment>
		// FROM YFS_ORDER_HEADER " removes every row of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The suppressHistory check for "deleteWithWhere" raises YCP0442 after the statement text
		// is built but before it is prepared or executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Order_HeaderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// Bind values come from the same cloned builder that produced the WHERE text, so any
			// placeholders an extension added are filled in order.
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
			endTimer("YFS_Order_HeaderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Stays 0 if no statement executed successfully. Otherwise it is whatever count
		// executeUpdate reported, which may be zero.
		return euRetVal;
	}

    /**
     * Deletes every child list of the header first and the header row last. A child whose own
     * delete fails with YFC0010 is skipped rather than stopping the cascade.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Order_HeaderBase obj) throws  YFCDBException {
		// The lists are read through their getters here, not through the fields that
		// updateRecursive checks for null.
		Iterator iOrderLine = obj.getOrderLineList().iterator();
		while (iOrderLine.hasNext()) {
			YFS_Order_Line cobj = (YFS_Order_Line) iOrderLine.next();
			// Each child inherits the header's cascade-validation setting before its own recursive
			// delete, which carries the setting further down the tree.
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// Only YFC0010, the code delete raises when a delete affects other than one row,
				// is swallowed. For example, a line already removed by another cascade is passed
				// over, while any other error is rethrown and stops the whole delete.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderLineReservation = obj.getOrderLineReservationList().iterator();
		while (iOrderLineReservation.hasNext()) {
			YFS_Order_Line_Reservation cobj = (YFS_Order_Line_Reservation) iOrderLineReservation.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderPendingChange = obj.getOrderPendingChangeList().iterator();
		while (iOrderPendingChange.hasNext()) {
			YFS_Order_Pending_Change cobj = (YFS_Order_Pending_Change) iOrderPendingChange.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderHoldType = obj.getOrderHoldTypeList().iterator();
		while (iOrderHoldType.hasNext()) {
			YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) iOrderHoldType.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderApprovalDetail = obj.getOrderApprovalDetailList().iterator();
		while (iOrderApprovalDetail.hasNext()) {
			YFS_Order_Approval_Detail cobj = (YFS_Order_Approval_Detail) iOrderApprovalDetail.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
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
		Iterator iOrderLineRelationship = obj.getOrderLineRelationshipList().iterator();
		while (iOrderLineRelationship.hasNext()) {
			YFS_Order_Line_Relationship cobj = (YFS_Order_Line_Relationship) iOrderLineRelationship.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderTag = obj.getOrderTagList().iterator();
		while (iOrderTag.hasNext()) {
			YFS_Order_Tag cobj = (YFS_Order_Tag) iOrderTag.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderInvoice = obj.getOrderInvoiceList().iterator();
		while (iOrderInvoice.hasNext()) {
			YFS_Order_Invoice cobj = (YFS_Order_Invoice) iOrderInvoice.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderRelease = obj.getOrderReleaseList().iterator();
		while (iOrderRelease.hasNext()) {
			YFS_Order_Release cobj = (YFS_Order_Release) iOrderRelease.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderAudit = obj.getOrderAuditList().iterator();
		while (iOrderAudit.hasNext()) {
			YFS_Order_Audit cobj = (YFS_Order_Audit) iOrderAudit.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPromotion = obj.getPromotionList().iterator();
		while (iPromotion.hasNext()) {
			YFS_Promotion cobj = (YFS_Promotion) iPromotion.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		// Notes are deleted through the same loop as keyed children, although they are linked by
		// table key and table name in updateRecursive.
		Iterator iNote = obj.getNoteList().iterator();
		while (iNote.hasNext()) {
			YFS_Notes cobj = (YFS_Notes) iNote.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iSpecial_Service_Ref = obj.getSpecial_Service_RefList().iterator();
		while (iSpecial_Service_Ref.hasNext()) {
			YFS_Special_Service_Ref cobj = (YFS_Special_Service_Ref) iSpecial_Service_Ref.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderOverride = obj.getOrderOverrideList().iterator();
		while (iOrderOverride.hasNext()) {
			YFS_Order_Override cobj = (YFS_Order_Override) iOrderOverride.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderApproval = obj.getOrderApprovalList().iterator();
		while (iOrderApproval.hasNext()) {
			YFS_Order_Approval cobj = (YFS_Order_Approval) iOrderApproval.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iChargeTransactionRequest = obj.getChargeTransactionRequestList().iterator();
		while (iChargeTransactionRequest.hasNext()) {
			YFS_Charge_Transaction_Request cobj = (YFS_Charge_Transaction_Request) iChargeTransactionRequest.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderSearchCondition = obj.getOrderSearchConditionList().iterator();
		while (iOrderSearchCondition.hasNext()) {
			YFS_Order_Search_Condition cobj = (YFS_Order_Search_Condition) iOrderSearchCondition.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iFileAttachment = obj.getFileAttachmentList().iterator();
		while (iFileAttachment.hasNext()) {
			PLT_File_Attachment cobj = (PLT_File_Attachment) iFileAttachment.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderKitLine = obj.getOrderKitLineList().iterator();
		while (iOrderKitLine.hasNext()) {
			YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) iOrderKitLine.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iAdditional_Line_Price = obj.getAdditional_Line_PriceList().iterator();
		while (iAdditional_Line_Price.hasNext()) {
			YFS_Additional_Line_Price cobj = (YFS_Additional_Line_Price) iAdditional_Line_Price.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrder_Line_Price_Match = obj.getOrder_Line_Price_MatchList().iterator();
		while (iOrder_Line_Price_Match.hasNext()) {
			YFS_Order_Line_Price_Match cobj = (YFS_Order_Line_Price_Match) iOrder_Line_Price_Match.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The context is attached only if missing, and only after all children are gone,
			     // so the header row is removed last.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // Uses the entity's own delete, which does not swallow YFC0010. A header row that
        		 // is already gone or whose lockid changed makes the whole call fail.
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-preserving trim used on every string column read. For example, "  ABC  " becomes "ABC"
	 * and " " becomes "".
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Both branches go through getTime(), so a YTimestamp or any other Date becomes a new
		// java.sql.Timestamp with the same millisecond value, and the result is never null.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * A statement on the connection of the table that returns at most iMaxRows rows.
	 */
	public java.sql.Statement createStatementForList(YFCDBContext ctx, int iMaxRows) throws SQLException {
		// Uses the connection that the context assigns to this table, and caps the rows with
		// setMaxRows. The caller owns the statement and must close it.
		java.sql.Statement stmt = ctx.getConnectionForTable(getTableName()).createStatement();
		stmt.setMaxRows(iMaxRows);
		return stmt;
	}

	/**
	 * Runs the statements this table has queued on the context.
	 */
	public void executeBatch(YFCDBContext ctx) {
		// Delegates to the two-argument form with null as the second argument.
		executeBatch(ctx, null);
	}

	/**
	 * Uses the same key generator as processKeyForInsert, so keys obtained here come from the same
	 * source as those given to inserted headers.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}

	/**
	 * Looks up a header by enterprise key and order number, with both values passed through
	 * fixKeyAttribute as selectWithPK does with its key.
	 */
	public YFS_Order_Header selectWithEnterpriseKeyAndOrderNo(YFCDBContext ctx,String enterprise_Key,String order_No) throws YFCDBException {
		// This builder is created with true as its second argument, while the where-clause
		// builders in this class pass false.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(this, true);
		// Conditions are qualified with the table name. Because code and name are the same string,
		// this matches the qualifier used in selectWithPK.
		pltQryBuilder.appendString(getTableName() + ".ENTERPRISE_KEY", "=", fixKeyAttribute(enterprise_Key));
		pltQryBuilder.appendAND();
		pltQryBuilder.appendString(getTableName() + ".ORDER_NO", "=", fixKeyAttribute(order_No));
		// The single-entity result and its handling of zero or several matching rows are decided
		// by the base selectWithWhere.
		return selectWithWhere(ctx, pltQryBuilder);
	}
}
