/*
 * Persists shipment rows through a single shared instance that registers itself under the table
 * code when the class loads. Reading and writing share one numbering of the 134 columns:
 * getObjectFromRS marks a loaded flag per column index, insert binds every column in that order,
 * and update writes only columns whose change flag is set. Unless the entity's lockid is -1,
 * update and delete also compare LOCKID, so a row changed in between matches nothing and the call
 * throws. Query criteria are taken from XML element attributes and built into a parenthesised
 * prepared-statement clause. updateRecursive saves referenced parent entities before the shipment
 * and child lists after it, while deleteRecursive removes every child list before the shipment row
 * itself.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Carrier;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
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
 * Data-access home for the YFS_SHIPMENT table. It maps result-set rows onto YFS_Shipment entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_ShipmentDBHome extends YFCEntityDBHome<YFS_Shipment, YFS_ShipmentBase>{

	  /**
	   * Shared instance returned by getInstance. It is created while the class initialises, before
	   * the static block below runs, because static initialisers execute in textual order.
	   */
	  protected static  YFS_ShipmentDBHome _instance = new YFS_ShipmentDBHome();
      /**
       * Replaces the shared instance for later getInstance callers. setInstance itself does not
       * call setBaseDBHomeInstance, so the registration made in the static block is not renewed
       * with the new instance.
       */
      public  static void setInstance(YFS_ShipmentDBHome val) {
           _instance=val;
   	    }
	  public static YFS_ShipmentDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers the shared instance under the table code YFS_SHIPMENT once, when the class
		   // is first initialised; _instance has already been assigned at this point, so
		   // getInstance does not return null here.
		   setBaseDBHomeInstance("YFS_SHIPMENT",getInstance());
       }

    /**
     * Table types reported through getSupportedTableTypes; there is only one, TRANSACTION.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Extension point names passed to YFCExtensionPointRegistry. The BEFORE ones run ahead of the
     * SQL, and the AFTER ones run only once the statement has succeeded, since any failure throws
     * out of the method before them. update invokes neither when the entity reports no change.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_ShipmentDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_ShipmentDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_ShipmentDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_ShipmentDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_ShipmentDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_ShipmentDBHome.AFTER_DB_DELETE";
    /**
     * No default ordering is defined for this table; the constant is null.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected, so outside code gets the shared instance instead of building homes; the shared
	 * instance is made through here at class load. The attribute map is read from the resource
	 * YFS_ShipmentAttributeMap.ser, which sits beside this class.
	 */
	protected YFS_ShipmentDBHome(){
		  loadAttributes(YFS_ShipmentDBHome.class.getResourceAsStream("YFS_ShipmentAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so columns qualified by the code, such as
   * YFS_SHIPMENT.SHIPMENT_NO in selectWithKey, and the name-plus-alias text in
   * getWhereClauseNodeForMainTable both read YFS_SHIPMENT.
   */
  public String getTableCode() {
		return "YFS_SHIPMENT";
   }

  public String getTableName() {
	  return "YFS_SHIPMENT";
  }

  /**
   * Fixed answers describing this table to the base home: keys are not randomised, and
   * getSupportedTableTypes below returns the single TRANSACTION type.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on each call. ShipmentKey is the only primary-key
      * attribute, matching the SHIPMENT_KEY column used in the WHERE of selectWithPK, update and
      * delete.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ShipmentKey";
		  return keyList;
     }

	/**
	 * ShipmentKey takes priority; without it the shipment is selected by its ShipmentNo, ShipNode
	 * and SellerOrganizationCode. Null when no key attribute is given.
	 */
	public YFS_Shipment selectWithKey(YFCDBContext ctx, YFCElement element) {
		// A non-void ShipmentKey goes to the superclass's selectWithKey, and the three other
		// attributes are then ignored.
		if (!isVoid(element.getAttribute("ShipmentKey")))
			return super.selectWithKey(ctx, element);
		// Null comes back only when all three attributes are void. If any one of them has a value,
		// the query below runs with all three bound, so ShipmentNo S1 with no ShipNode still
		// compares SHIPNODE_KEY against whatever the key helper returns for the missing attribute.
		if (isVoid(element.getAttribute("ShipmentNo")) && isVoid(element.getAttribute("ShipNode"))
				&& isVoid(element.getAttribute("SellerOrganizationCode")))
			return null;
		// Columns are qualified with the table code, giving YFS_SHIPMENT.SHIPMENT_NO and so on.
		// The three placeholders are filled in this order: ShipmentNo, ShipNode,
		// SellerOrganizationCode.
		String whereClause = " WHERE (" + getTableCode() + ".SHIPMENT_NO = ? AND " + getTableCode() + ".SHIPNODE_KEY = ? AND "
				+ getTableCode() + ".SELLER_ORGANIZATION_CODE = ?)";
		// Passes false and false, meaning no row lock and no wait, and null as the column set.
		// These are the same arguments the plain selectWithPK overload uses for an ordinary read.
		return selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, new Object[] {
			fixKeyAttribute(element.getAttribute("ShipmentNo")), fixKeyAttribute(element.getAttribute("ShipNode")),
			fixKeyAttribute(element.getAttribute("SellerOrganizationCode")) });
	}

          /**
           * More fixed answers: the entity is not configured for TS, its entity and XML names are
           * Shipment, its list element is ShipmentList, and it is not a history table.
           */
          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Shipment";
		}

      /**
       * Creates the entity through YFS_Shipment.newInstance. getObjectFromRS casts the result to
       * YFS_ShipmentBase, so a type that is not a YFS_ShipmentBase would fail there with
       * ClassCastException.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Shipment.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Shipment";
		 }

            public String getListXMLName( ) {
                return "ShipmentList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

   /**
	 * Lists with the transaction isolation level temporarily set to read uncommitted
	 */
   public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)  {
		// -1 marks that the current isolation level has not been read yet. The finally block
		// restores only a level it actually captured, so if reading the level throws, nothing is
		// reset.
		int level = -1;
		try {
			// The old level is read before switching to read-uncommitted, which is what lets the
			// finally block put the connection back where it was.
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			// The finally block runs whether listWithWhere returns or throws, so the
			// read-uncommitted setting does not outlast this call.
			return listWithWhere(ctx,pltBuilder,aMaxRows);
		}
		finally {
			if (level != -1) {
				resetIsolationLevel(ctx,level);
			}
		}
	}

    /**
     * Appends at most aMaxRows entities from the open result set to objectlist. The conditions are
     * tested left to right, so once rnum reaches the limit rs.next() is not called and the cursor
     * does not move. With aMaxRows=2, the tests 0<2 and 1<2 read two rows and 2<2 stops the loop.
     * An aMaxRows of zero or less reads nothing.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names are read from the metadata on the first row only and are reused for
			  // every later row, because all rows of one result set share the same metadata.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The list's add result feeds keepGoing, so a list that refuses an element ends the loop
		  // at the next test.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Row mapping is the same whether or not the row was read for update; the forUpdate argument
     * does not change what is built.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Shipment)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_ShipmentBase retVal = (YFS_ShipmentBase) newEntityInstance(ctx);
		  // Marked as not new because the row already exists in the database. updateRecursive
		  // relies on isNewRecord to choose update rather than insert for such an entity.
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is attached as a property-change listener so that
          // later changes on the entity reach it. With no auditor, nothing is attached.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Shipment)retVal;
    }

    /**
     * Same as the two-argument form, but it takes column names that were already read.
     * getListFromRS passes them so that metadata is read once per result set instead of once per
     * row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_ShipmentBase retVal = (YFS_ShipmentBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Shipment)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata on every call, so code that maps many rows should use the overload
		   // that takes a column list.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_ShipmentBase retVal=(YFS_ShipmentBase)o;
		// JDBC columns are numbered from 1 while the list is 0-based, hence get(i-1) beside
		// rs.getString(i). The list must therefore be in result-set order, which is the order
		// getColumns produces.
		for (int i=1;i<=colNames.size();i++){
			// Columns that the attribute map does not know are skipped and set no loaded flag.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index chosen here is the same index used by flags.get in update and by
			// setDBHouseKeepingFieldsForInsert, so a column must keep its number in all three
			// places.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so a value padded with trailing blanks, or the
				// single blank that setDefaults writes for a null field, comes back as an empty
				// string. SQL NULL stays null through trim.
				case 0: retVal.shipment_Key = trim(rs.getString(i)); break;
				case 1: retVal.lines_Entered = trim(rs.getString(i)); break;
				case 2: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 3: retVal.document_Type = trim(rs.getString(i)); break;
				case 4: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 5: retVal.buyer_Organization_Code = trim(rs.getString(i)); break;
				case 6: retVal.enterprise_Code = trim(rs.getString(i)); break;
				case 7: retVal.shipment_No = trim(rs.getString(i)); break;
				case 8: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 9: retVal.currency = trim(rs.getString(i)); break;
				// Date columns arrive as java.sql.Timestamp and are converted to YTimestamp.
				case 10: retVal.ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 11: retVal.scac = trim(rs.getString(i)); break;
				case 12: retVal.manifest_No = trim(rs.getString(i)); break;
				case 13: retVal.receiving_Node = trim(rs.getString(i)); break;
				case 14: retVal.order_Available_On_System = trim(rs.getString(i)); break;
				case 15: retVal.invoice_Complete = trim(rs.getString(i)); break;
				case 16: retVal.actual_Shipment_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 17: retVal.pipeline_Key = trim(rs.getString(i)); break;
				case 18: retVal.status = trim(rs.getString(i)); break;
				case 19: retVal.is_Single_Order = trim(rs.getString(i)); break;
				case 20: retVal.allow_New_Item_Receipt = trim(rs.getString(i)); break;
				case 21: retVal.order_No = trim(rs.getString(i)); break;
				case 22: retVal.manually_Entered = trim(rs.getString(i)); break;
				case 23: retVal.order_Release_Key = trim(rs.getString(i)); break;
				case 24: retVal.allow_Overage = trim(rs.getString(i)); break;
				case 25: retVal.bol_No = trim(rs.getString(i)); break;
				case 26: retVal.carrier_Service_Code = trim(rs.getString(i)); break;
				case 27: retVal.pro_No = trim(rs.getString(i)); break;
				case 28: retVal.to_Address_Key = trim(rs.getString(i)); break;
				case 29: retVal.pickticket_No = trim(rs.getString(i)); break;
				// Numeric columns use rs.getDouble or rs.getLong, which by JDBC return 0 for SQL
				// NULL, so a null amount reads as 0.0.
				case 30: retVal.actual_Freight_Charge  = rs.getDouble(i); break;
				case 31: retVal.bill_To_Address_Key = trim(rs.getString(i)); break;
				case 32: retVal.from_Address_Key = trim(rs.getString(i)); break;
				case 33: retVal.shipment_Confirm_Updates_Done = trim(rs.getString(i)); break;
				case 34: retVal.expected_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 35: retVal.expected_Shipment_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 36: retVal.requested_Shipment_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 37: retVal.release_No  = rs.getLong(i); break;
				case 38: retVal.trailer_No = trim(rs.getString(i)); break;
				case 39: retVal.is_Pack_Process_Complete = trim(rs.getString(i)); break;
				case 40: retVal.status_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 41: retVal.ship_Mode = trim(rs.getString(i)); break;
				case 42: retVal.manifest_Key = trim(rs.getString(i)); break;
				case 43: retVal.scac_Integration_Required = trim(rs.getString(i)); break;
				case 44: retVal.break_Bulk_Node = trim(rs.getString(i)); break;
				case 45: retVal.pack_And_Hold = trim(rs.getString(i)); break;
				case 46: retVal.airway_Bill_No = trim(rs.getString(i)); break;
				case 47: retVal.fedx_Open_Ship_Index = trim(rs.getString(i)); break;
				case 48: retVal.shipment_Closed_Flag = trim(rs.getString(i)); break;
				case 49: retVal.actual_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 50: retVal.delivery_Ts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 51: retVal.shipment_Deliver_Updates_Done = trim(rs.getString(i)); break;
				case 52: retVal.containerized_Quantity  = rs.getDouble(i); break;
				case 53: retVal.total_Quantity  = rs.getDouble(i); break;
				case 54: retVal.pick_List_No  = rs.getLong(i); break;
				case 55: retVal.delivery_Code = trim(rs.getString(i)); break;
				case 56: retVal.custcarrier_Account_No = trim(rs.getString(i)); break;
				case 57: retVal.return_Carrier_Service = trim(rs.getString(i)); break;
				case 58: retVal.total_Weight  = rs.getDouble(i); break;
				case 59: retVal.total_Volume  = rs.getDouble(i); break;
				case 60: retVal.total_Weight_Uom = trim(rs.getString(i)); break;
				case 61: retVal.total_Volume_Uom = trim(rs.getString(i)); break;
				case 62: retVal.next_Alert_Ts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 63: retVal.requested_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 64: retVal.expected_Pick_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 65: retVal.shipment_Containerized_Flag = trim(rs.getString(i)); break;
				case 66: retVal.hold_Flag = trim(rs.getString(i)); break;
				case 67: retVal.must_Ship_Before_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 68: retVal.level_Of_Service = trim(rs.getString(i)); break;
				case 69: retVal.freight_Terms = trim(rs.getString(i)); break;
				case 70: retVal.has_Other_Shipments = trim(rs.getString(i)); break;
				case 71: retVal.shipment_Planned_Flag = trim(rs.getString(i)); break;
				case 72: retVal.original_Shipment_Key = trim(rs.getString(i)); break;
				case 73: retVal.profile_Id = trim(rs.getString(i)); break;
				case 74: retVal.profile_ID_Provided_By_Sterling = trim(rs.getString(i)); break;
				case 75: retVal.hazardous_Material_Flag = trim(rs.getString(i)); break;
				case 76: retVal.action = trim(rs.getString(i)); break;
				case 77: retVal.placed_Quantity  = rs.getDouble(i); break;
				case 78: retVal.seal_No = trim(rs.getString(i)); break;
				case 79: retVal.tracking_No = trim(rs.getString(i)); break;
				case 80: retVal.appointment_No = trim(rs.getString(i)); break;
				case 81: retVal.from_Appointment = trim(rs.getString(i)); break;
				case 82: retVal.to_Appointment = trim(rs.getString(i)); break;
				case 83: retVal.delivery_Plan_Key = trim(rs.getString(i)); break;
				case 84: retVal.carrierPickupTime = trim(rs.getString(i)); break;
				case 85: retVal.iTN_No = trim(rs.getString(i)); break;
				case 86: retVal.cOD_Pay_Method = trim(rs.getString(i)); break;
				case 87: retVal.return_Freight_Terms = trim(rs.getString(i)); break;
				case 88: retVal.return_Billing_Account = trim(rs.getString(i)); break;
				case 89: retVal.email_Return_Label = trim(rs.getString(i)); break;
				case 90: retVal.carrier_Type = trim(rs.getString(i)); break;
				case 91: retVal.is_Product_Placing_Complete = trim(rs.getString(i)); break;
				case 92: retVal.estimated_Price  = rs.getDouble(i); break;
				case 93: retVal.requested_Carrier_Service_Code = trim(rs.getString(i)); break;
				case 94: retVal.routing_Source = trim(rs.getString(i)); break;
				case 95: retVal.routing_Error_Code = trim(rs.getString(i)); break;
				case 96: retVal.priority_Code = trim(rs.getString(i)); break;
				case 97: retVal.bBN_Min_Weight  = rs.getDouble(i); break;
				case 98: retVal.bBN_Min_Volume  = rs.getDouble(i); break;
				case 99: retVal.mark_For_Key = trim(rs.getString(i)); break;
				case 100: retVal.associationAction = trim(rs.getString(i)); break;
				case 101: retVal.routing_Guide_Maintained = trim(rs.getString(i)); break;
				case 102: retVal.packlist_Type = trim(rs.getString(i)); break;
				case 103: retVal.item_Classification = trim(rs.getString(i)); break;
				case 104: retVal.department_Code = trim(rs.getString(i)); break;
				case 105: retVal.num_Of_Cartons  = rs.getLong(i); break;
				case 106: retVal.num_Of_Pallets  = rs.getLong(i); break;
				case 107: retVal.buyer_Receiving_Node_Id = trim(rs.getString(i)); break;
				case 108: retVal.total_Actual_Charge  = rs.getDouble(i); break;
				case 109: retVal.total_Estimated_Charge  = rs.getDouble(i); break;
				case 110: retVal.delivery_Method = trim(rs.getString(i)); break;
				case 111: retVal.work_Order_Key = trim(rs.getString(i)); break;
				case 112: retVal.work_Order_Appt_Key = trim(rs.getString(i)); break;
				case 113: retVal.seller_Organization = trim(rs.getString(i)); break;
				case 114: retVal.merge_Node = trim(rs.getString(i)); break;
				case 115: retVal.esp_Check_Required = trim(rs.getString(i)); break;
				case 116: retVal.shipment_Type = trim(rs.getString(i)); break;
				case 117: retVal.execution_Status = trim(rs.getString(i)); break;
				case 118: retVal.unplaced_Quantity  = rs.getDouble(i); break;
				case 119: retVal.do_Not_Consolidate = trim(rs.getString(i)); break;
				case 120: retVal.is_Revised = trim(rs.getString(i)); break;
				case 121: retVal.shipment_Group_Id = trim(rs.getString(i)); break;
				case 122: retVal.association_Action_Key = trim(rs.getString(i)); break;
				case 123: retVal.carrier_Key = trim(rs.getString(i)); break;
				case 124: retVal.person_Info_Key = trim(rs.getString(i)); break;
				case 125: retVal.where_Clause_For_Load_Shipment_Key = trim(rs.getString(i)); break;
				case 126: retVal.pick_List_Key = trim(rs.getString(i)); break;
				// LOCKID is read into the entity; update and delete later compare this value in
				// their WHERE clause to detect a write made in between.
				case 127: retVal.lockid  = rs.getLong(i); break;
				case 128: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 129: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 130: retVal.createuserid = trim(rs.getString(i)); break;
				case 131: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 132: retVal.createprogid = trim(rs.getString(i)); break;
				case 133: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index outside 0..133 skips the loaded-flag step below, so such a column is
				// not marked loaded.
				default: continue;
			}
			// Records that this column was read for this entity. Only columns present in the
			// result set get their flag, so a partial column set leaves the rest unmarked.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Builds the list of column names in result-set order, with index 0 holding column 1.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased and interned, so shipment_key and SHIPMENT_KEY give the same
			// String instance. A null name stays null in the list.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Returns the prepared clause from getWhereClausePS, rendered as a plain string through
        * getReadableWhereClause(true).
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Same rendering, applied to the OR-joined form from getIntersectingClausePS.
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
     * Combines three parts inside one pair of parentheses: the element's own attributes joined
     * with AND, an optional Intersect child whose attributes are joined with OR, and whatever
     * addAdvancedWhereClause adds. With ShipNode and Status on the element and two attributes on
     * Intersect, the clause has the shape ( shipnode AND status AND ( a OR b ) ). With no criteria
     * at all, an empty builder is returned instead of empty parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst is whatever the last helper call returned, and it decides whether an AND is
		// placed before the Intersect block.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // Only a child element named Intersect is read. Its attributes use the same column
             // list as the element, but they are joined with OR.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// The Intersect block is appended only when it added at least one condition, so an
			// Intersect element with no recognised attributes changes nothing.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced criteria go into the same builder before the wrapping below, so they end up
		// inside the outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The outer builder gets parentheses only when something was added. Otherwise it stays
		// empty, so callers can test hasQueryAdded on the result.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Builds the OR-joined form used for Intersect, where any one condition matching is enough.
	 * The conditions are wrapped in parentheses so that, when appended after an AND, the OR group
	 * binds as a unit.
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
	 * Passes every column, with its XML attribute name and database column, to the helpers in the
	 * same order as the column numbering. notFirst is threaded through every call so each helper
	 * knows whether a joining andOr word is needed before its condition; the value from the last
	 * call is returned.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Only this ShipmentKey call passes true as its final argument; every other column passes
		// false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Key","ShipmentKey",element,andOr,"SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Lines_Entered","LinesEntered",element,andOr,"LINES_ENTERED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipNode",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Code","BuyerOrganizationCode",element,andOr,"BUYER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Code","EnterpriseCode",element,andOr,"ENTERPRISE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_No","ShipmentNo",element,andOr,"SHIPMENT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Currency","Currency",element,andOr,"CURRENCY",false,"null",false,notFirst,false,null,false,false);
		// Date columns use a separate helper that takes only the XML attribute name and the
		// column, with the same notFirst threading as the others.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ShipDate",element,andOr,"SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","SCAC",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_No","ManifestNo",element,andOr,"MANIFEST_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receiving_Node","ReceivingNode",element,andOr,"RECEIVING_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Available_On_System","OrderAvailableOnSystem",element,andOr,"ORDER_AVAILABLE_ON_SYSTEM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Invoice_Complete","InvoiceComplete",element,andOr,"INVOICE_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ActualShipmentDate",element,andOr,"ACTUAL_SHIPMENT_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pipeline_Key","PipelineKey",element,andOr,"PIPELINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Single_Order","IsSingleOrder",element,andOr,"IS_SINGLE_ORDER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_New_Item_Receipt","AllowNewItemReceipt",element,andOr,"ALLOW_NEW_ITEM_RECEIPT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_No","OrderNo",element,andOr,"ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manually_Entered","ManuallyEntered",element,andOr,"MANUALLY_ENTERED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Release_Key","OrderReleaseKey",element,andOr,"ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Overage","AllowOverage",element,andOr,"ALLOW_OVERAGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bol_No","BolNo",element,andOr,"BOL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Service_Code","CarrierServiceCode",element,andOr,"CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pro_No","ProNo",element,andOr,"PRO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"To_Address_Key","ToAddressKey",element,andOr,"TO_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pickticket_No","PickticketNo",element,andOr,"PICKTICKET_NO",false,"null",false,notFirst,false,null,false,false);
		// Numeric columns reuse the non-date helper, with a type of "double" or "long" in place of
		// "String".
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Actual_Freight_Charge","ActualFreightCharge",element,andOr,"ACTUAL_FREIGHT_CHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bill_To_Address_Key","BillToAddressKey",element,andOr,"BILL_TO_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"From_Address_Key","FromAddressKey",element,andOr,"FROM_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Confirm_Updates_Done","ShipmentConfirmUpdatesDone",element,andOr,"SHIPMENT_CONFIRM_UPDATES_DONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpectedDeliveryDate",element,andOr,"EXPECTED_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpectedShipmentDate",element,andOr,"EXPECTED_SHIPMENT_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"RequestedShipmentDate",element,andOr,"REQUESTED_SHIPMENT_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Release_No","ReleaseNo",element,andOr,"RELEASE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Trailer_No","TrailerNo",element,andOr,"TRAILER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Pack_Process_Complete","IsPackProcessComplete",element,andOr,"IS_PACK_PROCESS_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StatusDate",element,andOr,"STATUS_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Mode","ShipMode",element,andOr,"SHIP_MODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_Key","ManifestKey",element,andOr,"MANIFEST_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac_Integration_Required","ScacIntegrationRequired",element,andOr,"SCAC_INTEGRATION_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Break_Bulk_Node","BreakBulkNode",element,andOr,"BREAK_BULK_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pack_And_Hold","PackAndHold",element,andOr,"PACK_AND_HOLD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Airway_Bill_No","AirwayBillNo",element,andOr,"AIRWAY_BILL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Fedx_Open_Ship_Index","FedxOpenShipIndex",element,andOr,"FEDX_OPEN_SHIP_INDEX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Closed_Flag","ShipmentClosedFlag",element,andOr,"SHIPMENT_CLOSED_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ActualDeliveryDate",element,andOr,"ACTUAL_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"DeliveryTS",element,andOr,"DELIVERY_TS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Deliver_Updates_Done","ShipmentDeliverUpdatesDone",element,andOr,"SHIPMENT_DELIVER_UPDATES_DONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Containerized_Quantity","ContainerizedQuantity",element,andOr,"CONTAINERIZED_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Quantity","TotalQuantity",element,andOr,"TOTAL_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Pick_List_No","PickListNo",element,andOr,"PICK_LIST_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Code","DeliveryCode",element,andOr,"DELIVERY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Custcarrier_Account_No","CustCarrierAccountNo",element,andOr,"CUSTCARRIER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Carrier_Service","ReturnCarrierService",element,andOr,"RETURN_CARRIER_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Weight","TotalWeight",element,andOr,"TOTAL_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Volume","TotalVolume",element,andOr,"TOTAL_VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Total_Weight_Uom","TotalWeightUOM",element,andOr,"TOTAL_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Total_Volume_Uom","TotalVolumeUOM",element,andOr,"TOTAL_VOLUME_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"NextAlertTs",element,andOr,"NEXT_ALERT_TS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"RequestedDeliveryDate",element,andOr,"REQUESTED_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpectedPickDate",element,andOr,"EXPECTED_PICK_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Containerized_Flag","ShipmentContainerizedFlag",element,andOr,"SHIPMENT_CONTAINERIZED_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Flag","HoldFlag",element,andOr,"HOLD_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"MustShipBeforeDate",element,andOr,"MUST_SHIP_BEFORE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Level_Of_Service","LevelOfService",element,andOr,"LEVEL_OF_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Freight_Terms","FreightTerms",element,andOr,"FREIGHT_TERMS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Has_Other_Shipments","HasOtherShipments",element,andOr,"HAS_OTHER_SHIPMENTS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Planned_Flag","ShipmentPlannedFlag",element,andOr,"SHIPMENT_PLANNED_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Original_Shipment_Key","OriginalShipmentKey",element,andOr,"ORIGINAL_SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Profile_Id","ProfileID",element,andOr,"PROFILE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Profile_ID_Provided_By_Sterling","ProfileIDProvidedBySterling",element,andOr,"PROFILE_ID_PROVIDED_BY_STERLING",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hazardous_Material_Flag","HazardousMaterialFlag",element,andOr,"HAZARDOUS_MATERIAL_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Placed_Quantity","PlacedQuantity",element,andOr,"PLACED_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seal_No","SealNo",element,andOr,"SEAL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tracking_No","TrackingNo",element,andOr,"TRACKING_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Appointment_No","AppointmentNo",element,andOr,"APPOINTMENT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"From_Appointment","FromAppointment",element,andOr,"FROM_APPOINTMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"To_Appointment","ToAppointment",element,andOr,"TO_APPOINTMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Plan_Key","DeliveryPlanKey",element,andOr,"DELIVERY_PLAN_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"CarrierPickupTime","CarrierPickupTime",element,andOr,"CARRIERPICKUPTIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"ITN_No","ITNNo",element,andOr,"ITN_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"COD_Pay_Method","CODPayMethod",element,andOr,"COD_PAY_METHOD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Freight_Terms","ReturnFreightTerms",element,andOr,"RETURN_FREIGHT_TERMS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Billing_Account","ReturnBillingAccount",element,andOr,"RETURN_BILLING_ACCOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Email_Return_Label","EmailReturnLabel",element,andOr,"EMAIL_RETURN_LABEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Type","CarrierType",element,andOr,"CARRIER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Product_Placing_Complete","IsProductPlacingComplete",element,andOr,"IS_PRODUCT_PLACING_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Estimated_Price","EstimatedPrice",element,andOr,"ESTIMATED_PRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requested_Carrier_Service_Code","RequestedCarrierServiceCode",element,andOr,"REQUESTED_CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Routing_Source","RoutingSource",element,andOr,"ROUTING_SOURCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Routing_Error_Code","RoutingErrorCode",element,andOr,"ROUTING_ERROR_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Priority_Code","PriorityCode",element,andOr,"PRIORITY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"BBN_Min_Weight","BBNMinWeight",element,andOr,"BBN_MIN_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"BBN_Min_Volume","BBNMinVolume",element,andOr,"BBN_MIN_VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Mark_For_Key","MarkForKey",element,andOr,"MARK_FOR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"AssociationAction","AssociationAction",element,andOr,"ASSOCIATIONACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Routing_Guide_Maintained","RoutingGuideMaintained",element,andOr,"ROUTING_GUIDE_MAINTAINED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Packlist_Type","PacklistType",element,andOr,"PACKLIST_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification","ItemClassification",element,andOr,"ITEM_CLASSIFICATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Department_Code","DepartmentCode",element,andOr,"DEPARTMENT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Of_Cartons","NumOfCartons",element,andOr,"NUM_OF_CARTONS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Of_Pallets","NumOfPallets",element,andOr,"NUM_OF_PALLETS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Receiving_Node_Id","BuyerReceivingNodeId",element,andOr,"BUYER_RECEIVING_NODE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Actual_Charge","TotalActualCharge",element,andOr,"TOTAL_ACTUAL_CHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Estimated_Charge","TotalEstimatedCharge",element,andOr,"TOTAL_ESTIMATED_CHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Method","DeliveryMethod",element,andOr,"DELIVERY_METHOD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Key","WorkOrderKey",element,andOr,"WORK_ORDER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Appt_Key","WorkOrderApptKey",element,andOr,"WORK_ORDER_APPT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization","SellerOrganization",element,andOr,"SELLER_ORGANIZATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Merge_Node","MergeNode",element,andOr,"MERGE_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Esp_Check_Required","EspCheckRequired",element,andOr,"ESP_CHECK_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Type","ShipmentType",element,andOr,"SHIPMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Execution_Status","ExecutionStatus",element,andOr,"EXECUTION_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unplaced_Quantity","UnplacedQuantity",element,andOr,"UNPLACED_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Do_Not_Consolidate","DoNotConsolidate",element,andOr,"DO_NOT_CONSOLIDATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Revised","IsRevised",element,andOr,"IS_REVISED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Group_Id","ShipmentGroupId",element,andOr,"SHIPMENT_GROUP_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Association_Action_Key","AssociationActionKey",element,andOr,"ASSOCIATION_ACTION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Key","CarrierKey",element,andOr,"CARRIER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Person_Info_Key","PersonInfoKey",element,andOr,"PERSON_INFO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Where_Clause_For_Load_Shipment_Key","WhereClauseForLoadShipmentKey",element,andOr,"WHERE_CLAUSE_FOR_LOAD_SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pick_List_Key","PickListKey",element,andOr,"PICK_LIST_KEY",false,"null",false,notFirst,false,null,false,false);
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
	   * Wraps this table's criteria into a query-builder node. The node's table text is the name,
	   * two spaces, then the code, giving "YFS_SHIPMENT  YFS_SHIPMENT", so the table is aliased by
	   * its own name.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// With useQryBldr, the criteria stay as a prepared builder with placeholders. Otherwise
		// getWhereClause renders them to literal text first.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // The context and the plain table name are set on the node in both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * No joined tables are added, so the node holds only the main table's criteria.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * The six public lookups differ only in two flags: plain reads pass false,false, ForUpd
	  * passes true,false, and ForUpdWait passes true,true. The overloads without a column set pass
	  * null.
	  */
	 public YFS_Shipment selectWithPK(YFCDBContext ctx,String shipment_Key) throws YFCDBException {
         return selectWithPK(ctx,shipment_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Shipment selectWithPK(YFCDBContext ctx,String shipment_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,shipment_Key,false,false,columns);
     }

	 public YFS_Shipment selectWithPKForUpd(YFCDBContext ctx,String shipment_Key) throws YFCDBException {
         return selectWithPK(ctx,shipment_Key,true,false,(java.util.Set)null);
     }

	  public YFS_Shipment selectWithPKForUpd(YFCDBContext ctx,String shipment_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,shipment_Key,true,false,columns);
     }

	 public YFS_Shipment selectWithPKForUpdWait(YFCDBContext ctx,String shipment_Key) throws YFCDBException {
         return selectWithPK(ctx,shipment_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Shipment selectWithPKForUpdWait(YFCDBContext ctx,String shipment_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,shipment_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Shipment selectWithPK(YFCDBContext ctx ,String shipment_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ?)" with a single placeholder.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".SHIPMENT_KEY").append(" = ?");
		// The key travels as a YFCAttrType tagged with attribute name ShipmentKey and type String,
		// after going through the same key helper that selectWithKey uses.
		arr[0]=new YFCAttrType("ShipmentKey",fixKeyAttribute(shipment_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               // Returns whatever selectEntityWithWhereClausePS finds, cast to YFS_Shipment.
               return (YFS_Shipment)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Accepts any entity but casts it to YFS_ShipmentBase, so an entity of another table fails
	 * with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_ShipmentBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_ShipmentBase aDBObject) throws  YFCDBException {
		// An entity that arrives with a non-void ShipmentKey keeps that key and gets no timestamps
		// at this step. setDBDates fills its timestamps later if they are still null.
		processKeyForInsert(ctx, aDBObject);
		// An existing context on the entity is kept; ctx is used only when the entity has none.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Hands off to the entity's insertNoKeyGen; key generation is already done by this point.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Generates a key only when ShipmentKey is null or void. In that case it also stamps createts
	 * and modifyts from the context's database date, using two separate getDBDate calls.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_ShipmentBase aDBObject) {
		if (isVoid(aDBObject.getShipment_Key())) {
			aDBObject.setShipment_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces every null String column with a single blank, so no String column is inserted as
	 * null. Numeric fields are primitives and need no default. Date columns other than createts
	 * and modifyts are left null here, and getInsertValues turns a void date into the null
	 * timestamp.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_ShipmentBase obj) {
		if (obj.shipment_Key==null) obj.shipment_Key=" ";
		if (obj.lines_Entered==null) obj.lines_Entered=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.buyer_Organization_Code==null) obj.buyer_Organization_Code=" ";
		if (obj.enterprise_Code==null) obj.enterprise_Code=" ";
		if (obj.shipment_No==null) obj.shipment_No=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.currency==null) obj.currency=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.manifest_No==null) obj.manifest_No=" ";
		if (obj.receiving_Node==null) obj.receiving_Node=" ";
		if (obj.order_Available_On_System==null) obj.order_Available_On_System=" ";
		if (obj.invoice_Complete==null) obj.invoice_Complete=" ";
		if (obj.pipeline_Key==null) obj.pipeline_Key=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.is_Single_Order==null) obj.is_Single_Order=" ";
		if (obj.allow_New_Item_Receipt==null) obj.allow_New_Item_Receipt=" ";
		if (obj.order_No==null) obj.order_No=" ";
		if (obj.manually_Entered==null) obj.manually_Entered=" ";
		if (obj.order_Release_Key==null) obj.order_Release_Key=" ";
		if (obj.allow_Overage==null) obj.allow_Overage=" ";
		if (obj.bol_No==null) obj.bol_No=" ";
		if (obj.carrier_Service_Code==null) obj.carrier_Service_Code=" ";
		if (obj.pro_No==null) obj.pro_No=" ";
		if (obj.to_Address_Key==null) obj.to_Address_Key=" ";
		if (obj.pickticket_No==null) obj.pickticket_No=" ";
		if (obj.bill_To_Address_Key==null) obj.bill_To_Address_Key=" ";
		if (obj.from_Address_Key==null) obj.from_Address_Key=" ";
		if (obj.shipment_Confirm_Updates_Done==null) obj.shipment_Confirm_Updates_Done=" ";
		if (obj.trailer_No==null) obj.trailer_No=" ";
		if (obj.is_Pack_Process_Complete==null) obj.is_Pack_Process_Complete=" ";
		if (obj.ship_Mode==null) obj.ship_Mode=" ";
		if (obj.manifest_Key==null) obj.manifest_Key=" ";
		if (obj.scac_Integration_Required==null) obj.scac_Integration_Required=" ";
		if (obj.break_Bulk_Node==null) obj.break_Bulk_Node=" ";
		if (obj.pack_And_Hold==null) obj.pack_And_Hold=" ";
		if (obj.airway_Bill_No==null) obj.airway_Bill_No=" ";
		if (obj.fedx_Open_Ship_Index==null) obj.fedx_Open_Ship_Index=" ";
		if (obj.shipment_Closed_Flag==null) obj.shipment_Closed_Flag=" ";
		if (obj.shipment_Deliver_Updates_Done==null) obj.shipment_Deliver_Updates_Done=" ";
		if (obj.delivery_Code==null) obj.delivery_Code=" ";
		if (obj.custcarrier_Account_No==null) obj.custcarrier_Account_No=" ";
		if (obj.return_Carrier_Service==null) obj.return_Carrier_Service=" ";
		if (obj.total_Weight_Uom==null) obj.total_Weight_Uom=" ";
		if (obj.total_Volume_Uom==null) obj.total_Volume_Uom=" ";
		if (obj.shipment_Containerized_Flag==null) obj.shipment_Containerized_Flag=" ";
		if (obj.hold_Flag==null) obj.hold_Flag=" ";
		if (obj.level_Of_Service==null) obj.level_Of_Service=" ";
		if (obj.freight_Terms==null) obj.freight_Terms=" ";
		if (obj.has_Other_Shipments==null) obj.has_Other_Shipments=" ";
		if (obj.shipment_Planned_Flag==null) obj.shipment_Planned_Flag=" ";
		if (obj.original_Shipment_Key==null) obj.original_Shipment_Key=" ";
		if (obj.profile_Id==null) obj.profile_Id=" ";
		if (obj.profile_ID_Provided_By_Sterling==null) obj.profile_ID_Provided_By_Sterling=" ";
		if (obj.hazardous_Material_Flag==null) obj.hazardous_Material_Flag=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.seal_No==null) obj.seal_No=" ";
		if (obj.tracking_No==null) obj.tracking_No=" ";
		if (obj.appointment_No==null) obj.appointment_No=" ";
		if (obj.from_Appointment==null) obj.from_Appointment=" ";
		if (obj.to_Appointment==null) obj.to_Appointment=" ";
		if (obj.delivery_Plan_Key==null) obj.delivery_Plan_Key=" ";
		if (obj.carrierPickupTime==null) obj.carrierPickupTime=" ";
		if (obj.iTN_No==null) obj.iTN_No=" ";
		if (obj.cOD_Pay_Method==null) obj.cOD_Pay_Method=" ";
		if (obj.return_Freight_Terms==null) obj.return_Freight_Terms=" ";
		if (obj.return_Billing_Account==null) obj.return_Billing_Account=" ";
		if (obj.email_Return_Label==null) obj.email_Return_Label=" ";
		if (obj.carrier_Type==null) obj.carrier_Type=" ";
		if (obj.is_Product_Placing_Complete==null) obj.is_Product_Placing_Complete=" ";
		if (obj.requested_Carrier_Service_Code==null) obj.requested_Carrier_Service_Code=" ";
		if (obj.routing_Source==null) obj.routing_Source=" ";
		if (obj.routing_Error_Code==null) obj.routing_Error_Code=" ";
		if (obj.priority_Code==null) obj.priority_Code=" ";
		if (obj.mark_For_Key==null) obj.mark_For_Key=" ";
		if (obj.associationAction==null) obj.associationAction=" ";
		if (obj.routing_Guide_Maintained==null) obj.routing_Guide_Maintained=" ";
		if (obj.packlist_Type==null) obj.packlist_Type=" ";
		if (obj.item_Classification==null) obj.item_Classification=" ";
		if (obj.department_Code==null) obj.department_Code=" ";
		if (obj.buyer_Receiving_Node_Id==null) obj.buyer_Receiving_Node_Id=" ";
		if (obj.delivery_Method==null) obj.delivery_Method=" ";
		if (obj.work_Order_Key==null) obj.work_Order_Key=" ";
		if (obj.work_Order_Appt_Key==null) obj.work_Order_Appt_Key=" ";
		if (obj.seller_Organization==null) obj.seller_Organization=" ";
		if (obj.merge_Node==null) obj.merge_Node=" ";
		if (obj.esp_Check_Required==null) obj.esp_Check_Required=" ";
		if (obj.shipment_Type==null) obj.shipment_Type=" ";
		if (obj.execution_Status==null) obj.execution_Status=" ";
		if (obj.do_Not_Consolidate==null) obj.do_Not_Consolidate=" ";
		if (obj.is_Revised==null) obj.is_Revised=" ";
		if (obj.shipment_Group_Id==null) obj.shipment_Group_Id=" ";
		if (obj.association_Action_Key==null) obj.association_Action_Key=" ";
		if (obj.carrier_Key==null) obj.carrier_Key=" ";
		if (obj.person_Info_Key==null) obj.person_Info_Key=" ";
		if (obj.where_Clause_For_Load_Shipment_Key==null) obj.where_Clause_For_Load_Shipment_Key=" ";
		if (obj.pick_List_Key==null) obj.pick_List_Key=" ";
		// When called from preInsert, setDBDates has already checked these same two fields, so
		// these branches act only if they are still null.
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		// User and program ids have normally been set from the context by
		// setDBHouseKeepingFieldsForInsert; the blank applies when the context supplied null.
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	/**
	 * Inserts one row using the key already on the entity. The order is: the suppressHistory
	 * check, then preInsert and the before-insert extension, then the statement, then flag reset
	 * and postInsert, and the after-insert extension last. The extension runs after defaults are
	 * applied and before values are read, so any field changes it makes are written to the row.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_ShipmentBase aDBObject) throws  YFCDBException {
		// When suppressHistory is true for the insert operation, the call stops with YCP0440
		// before anything on the entity is changed.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the extension, so the extension sees the entity
			// as it will be written.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ShipmentDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The statement text is fixed, and every column is bound whether or not it changed.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_ShipmentDBHome.insert");
		// A log text is built up front with false. On failure it is rebuilt with true if this
		// first call returned null.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	// The statement is prepared through prepareCall and is closed in finally on every
               	// path.
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted. Any other count raises YFC0011 carrying the statement
		// text, and skips the flag reset, postInsert and the after-insert extension.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// After success the change flags are cleared with setFlags(false), the same step update
		// takes after its statement, so a following update writes nothing until a field changes
		// again.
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
			endTimer("YFS_ShipmentDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the insert completed, because every failure above throws out of
			// the method first.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ShipmentDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_ShipmentBase aDBObject) {
		List values = new ArrayList();
		// There are 134 values, one per column, at indices 0 to 133 matching the column numbering.
		// Adding a column means adding it here, in both column lists and in the placeholder list,
		// all at the same position.
		values.add(fixDBStringForPS(aDBObject.shipment_Key, false));
		values.add(fixDBStringForPS(aDBObject.lines_Entered, false));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Code, false));
		values.add(fixDBStringForPS(aDBObject.shipment_No, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.currency, false));
		// Dates pass through toDBTimestamp, so a void date becomes the null timestamp rather than
		// SQL NULL.
		values.add(toDBTimestamp(aDBObject.ship_Date));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		values.add(fixDBStringForPS(aDBObject.manifest_No, false));
		values.add(fixDBStringForPS(aDBObject.receiving_Node, false));
		values.add(fixDBStringForPS(aDBObject.order_Available_On_System, false));
		values.add(fixDBStringForPS(aDBObject.invoice_Complete, false));
		values.add(toDBTimestamp(aDBObject.actual_Shipment_Date));
		values.add(fixDBStringForPS(aDBObject.pipeline_Key, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.is_Single_Order, false));
		values.add(fixDBStringForPS(aDBObject.allow_New_Item_Receipt, false));
		values.add(fixDBStringForPS(aDBObject.order_No, false));
		values.add(fixDBStringForPS(aDBObject.manually_Entered, false));
		values.add(fixDBStringForPS(aDBObject.order_Release_Key, false));
		values.add(fixDBStringForPS(aDBObject.allow_Overage, false));
		values.add(fixDBStringForPS(aDBObject.bol_No, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Service_Code, false));
		values.add(fixDBStringForPS(aDBObject.pro_No, false));
		values.add(fixDBStringForPS(aDBObject.to_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.pickticket_No, false));
		// Doubles are rounded to four decimal places before binding, so a value such as 12.345678
		// is stored with four decimals, and reading it back returns the rounded value, not the
		// unrounded one.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Freight_Charge,4)));
		values.add(fixDBStringForPS(aDBObject.bill_To_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.from_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Confirm_Updates_Done, false));
		values.add(toDBTimestamp(aDBObject.expected_Delivery_Date));
		values.add(toDBTimestamp(aDBObject.expected_Shipment_Date));
		values.add(toDBTimestamp(aDBObject.requested_Shipment_Date));
		// Longs are boxed as they are, so a zero release number is written as 0.
		values.add(Long.valueOf(aDBObject.release_No));
		values.add(fixDBStringForPS(aDBObject.trailer_No, false));
		values.add(fixDBStringForPS(aDBObject.is_Pack_Process_Complete, false));
		values.add(toDBTimestamp(aDBObject.status_Date));
		values.add(fixDBStringForPS(aDBObject.ship_Mode, false));
		values.add(fixDBStringForPS(aDBObject.manifest_Key, false));
		values.add(fixDBStringForPS(aDBObject.scac_Integration_Required, false));
		values.add(fixDBStringForPS(aDBObject.break_Bulk_Node, false));
		values.add(fixDBStringForPS(aDBObject.pack_And_Hold, false));
		values.add(fixDBStringForPS(aDBObject.airway_Bill_No, false));
		values.add(fixDBStringForPS(aDBObject.fedx_Open_Ship_Index, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Closed_Flag, false));
		values.add(toDBTimestamp(aDBObject.actual_Delivery_Date));
		values.add(toDBTimestamp(aDBObject.delivery_Ts));
		values.add(fixDBStringForPS(aDBObject.shipment_Deliver_Updates_Done, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.containerized_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Quantity,4)));
		values.add(Long.valueOf(aDBObject.pick_List_No));
		values.add(fixDBStringForPS(aDBObject.delivery_Code, false));
		values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.return_Carrier_Service, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Volume,4)));
		values.add(fixDBStringForPS(aDBObject.total_Weight_Uom, false));
		values.add(fixDBStringForPS(aDBObject.total_Volume_Uom, false));
		values.add(toDBTimestamp(aDBObject.next_Alert_Ts));
		values.add(toDBTimestamp(aDBObject.requested_Delivery_Date));
		values.add(toDBTimestamp(aDBObject.expected_Pick_Date));
		values.add(fixDBStringForPS(aDBObject.shipment_Containerized_Flag, false));
		values.add(fixDBStringForPS(aDBObject.hold_Flag, false));
		values.add(toDBTimestamp(aDBObject.must_Ship_Before_Date));
		values.add(fixDBStringForPS(aDBObject.level_Of_Service, false));
		values.add(fixDBStringForPS(aDBObject.freight_Terms, false));
		values.add(fixDBStringForPS(aDBObject.has_Other_Shipments, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Planned_Flag, false));
		values.add(fixDBStringForPS(aDBObject.original_Shipment_Key, false));
		values.add(fixDBStringForPS(aDBObject.profile_Id, false));
		values.add(fixDBStringForPS(aDBObject.profile_ID_Provided_By_Sterling, false));
		values.add(fixDBStringForPS(aDBObject.hazardous_Material_Flag, false));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.placed_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.seal_No, false));
		values.add(fixDBStringForPS(aDBObject.tracking_No, false));
		values.add(fixDBStringForPS(aDBObject.appointment_No, false));
		values.add(fixDBStringForPS(aDBObject.from_Appointment, false));
		values.add(fixDBStringForPS(aDBObject.to_Appointment, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Plan_Key, false));
		values.add(fixDBStringForPS(aDBObject.carrierPickupTime, false));
		values.add(fixDBStringForPS(aDBObject.iTN_No, false));
		values.add(fixDBStringForPS(aDBObject.cOD_Pay_Method, false));
		values.add(fixDBStringForPS(aDBObject.return_Freight_Terms, false));
		values.add(fixDBStringForPS(aDBObject.return_Billing_Account, false));
		values.add(fixDBStringForPS(aDBObject.email_Return_Label, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Type, false));
		values.add(fixDBStringForPS(aDBObject.is_Product_Placing_Complete, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.estimated_Price,4)));
		values.add(fixDBStringForPS(aDBObject.requested_Carrier_Service_Code, false));
		values.add(fixDBStringForPS(aDBObject.routing_Source, false));
		values.add(fixDBStringForPS(aDBObject.routing_Error_Code, false));
		values.add(fixDBStringForPS(aDBObject.priority_Code, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.bBN_Min_Weight,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.bBN_Min_Volume,4)));
		values.add(fixDBStringForPS(aDBObject.mark_For_Key, false));
		values.add(fixDBStringForPS(aDBObject.associationAction, false));
		values.add(fixDBStringForPS(aDBObject.routing_Guide_Maintained, false));
		values.add(fixDBStringForPS(aDBObject.packlist_Type, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification, false));
		values.add(fixDBStringForPS(aDBObject.department_Code, false));
		values.add(Long.valueOf(aDBObject.num_Of_Cartons));
		values.add(Long.valueOf(aDBObject.num_Of_Pallets));
		values.add(fixDBStringForPS(aDBObject.buyer_Receiving_Node_Id, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Actual_Charge,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Estimated_Charge,4)));
		values.add(fixDBStringForPS(aDBObject.delivery_Method, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_Key, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_Appt_Key, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization, false));
		values.add(fixDBStringForPS(aDBObject.merge_Node, false));
		values.add(fixDBStringForPS(aDBObject.esp_Check_Required, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Type, false));
		values.add(fixDBStringForPS(aDBObject.execution_Status, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unplaced_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.do_Not_Consolidate, false));
		values.add(fixDBStringForPS(aDBObject.is_Revised, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Group_Id, false));
		values.add(fixDBStringForPS(aDBObject.association_Action_Key, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Key, false));
		values.add(fixDBStringForPS(aDBObject.person_Info_Key, false));
		values.add(fixDBStringForPS(aDBObject.where_Clause_For_Load_Shipment_Key, false));
		values.add(fixDBStringForPS(aDBObject.pick_List_Key, false));
		// LOCKID is written as it stands on the entity; on the insert path preInsert has set it to
		// 0.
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
	 * Renders the insert as readable text for logging. It lists the same columns as the prepared
	 * statement, followed by the actual values.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SHIPMENT_KEY,LINES_ENTERED,SHIPNODE_KEY,DOCUMENT_TYPE,SELLER_ORGANIZATION_CODE,BUYER_ORGANIZATION_CODE,ENTERPRISE_CODE,SHIPMENT_NO,ORDER_HEADER_KEY,CURRENCY,SHIP_DATE,SCAC,MANIFEST_NO,RECEIVING_NODE,ORDER_AVAILABLE_ON_SYSTEM,INVOICE_COMPLETE,ACTUAL_SHIPMENT_DATE,PIPELINE_KEY,STATUS,IS_SINGLE_ORDER,ALLOW_NEW_ITEM_RECEIPT,ORDER_NO,MANUALLY_ENTERED,ORDER_RELEASE_KEY,ALLOW_OVERAGE,BOL_NO,CARRIER_SERVICE_CODE,PRO_NO,TO_ADDRESS_KEY,PICKTICKET_NO,ACTUAL_FREIGHT_CHARGE,BILL_TO_ADDRESS_KEY,FROM_ADDRESS_KEY,SHIPMENT_CONFIRM_UPDATES_DONE,EXPECTED_DELIVERY_DATE,EXPECTED_SHIPMENT_DATE,REQUESTED_SHIPMENT_DATE,RELEASE_NO,TRAILER_NO,IS_PACK_PROCESS_COMPLETE,STATUS_DATE,SHIP_MODE,MANIFEST_KEY,SCAC_INTEGRATION_REQUIRED,BREAK_BULK_NODE,PACK_AND_HOLD,AIRWAY_BILL_NO,FEDX_OPEN_SHIP_INDEX,SHIPMENT_CLOSED_FLAG,ACTUAL_DELIVERY_DATE,DELIVERY_TS,SHIPMENT_DELIVER_UPDATES_DONE,CONTAINERIZED_QUANTITY,TOTAL_QUANTITY,PICK_LIST_NO,DELIVERY_CODE,CUSTCARRIER_ACCOUNT_NO,RETURN_CARRIER_SERVICE,TOTAL_WEIGHT,TOTAL_VOLUME,TOTAL_WEIGHT_UOM,TOTAL_VOLUME_UOM,NEXT_ALERT_TS,REQUESTED_DELIVERY_DATE,EXPECTED_PICK_DATE,SHIPMENT_CONTAINERIZED_FLAG,HOLD_FLAG,MUST_SHIP_BEFORE_DATE,LEVEL_OF_SERVICE,FREIGHT_TERMS,HAS_OTHER_SHIPMENTS,SHIPMENT_PLANNED_FLAG,ORIGINAL_SHIPMENT_KEY,PROFILE_ID,PROFILE_ID_PROVIDED_BY_STERLING,HAZARDOUS_MATERIAL_FLAG,ACTION,PLACED_QUANTITY,SEAL_NO,TRACKING_NO,APPOINTMENT_NO,FROM_APPOINTMENT,TO_APPOINTMENT,DELIVERY_PLAN_KEY,CARRIERPICKUPTIME,ITN_NO,COD_PAY_METHOD,RETURN_FREIGHT_TERMS,RETURN_BILLING_ACCOUNT,EMAIL_RETURN_LABEL,CARRIER_TYPE,IS_PRODUCT_PLACING_COMPLETE,ESTIMATED_PRICE,REQUESTED_CARRIER_SERVICE_CODE,ROUTING_SOURCE,ROUTING_ERROR_CODE,PRIORITY_CODE,BBN_MIN_WEIGHT,BBN_MIN_VOLUME,MARK_FOR_KEY,ASSOCIATIONACTION,ROUTING_GUIDE_MAINTAINED,PACKLIST_TYPE,ITEM_CLASSIFICATION,DEPARTMENT_CODE,NUM_OF_CARTONS,NUM_OF_PALLETS,BUYER_RECEIVING_NODE_ID,TOTAL_ACTUAL_CHARGE,TOTAL_ESTIMATED_CHARGE,DELIVERY_METHOD,WORK_ORDER_KEY,WORK_ORDER_APPT_KEY,SELLER_ORGANIZATION,MERGE_NODE,ESP_CHECK_REQUIRED,SHIPMENT_TYPE,EXECUTION_STATUS,UNPLACED_QUANTITY,DO_NOT_CONSOLIDATE,IS_REVISED,SHIPMENT_GROUP_ID,ASSOCIATION_ACTION_KEY,CARRIER_KEY,PERSON_INFO_KEY,WHERE_CLAUSE_FOR_LOAD_SHIPMENT_KEY,PICK_LIST_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_ShipmentBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted, and other values use String.valueOf.
			// java.sql.Timestamp extends java.util.Date, so timestamps are quoted too. For a
			// shipment with key K1 and freight charge 2.5, the values begin ('K1', and contain 2.5
			// without quotes.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column order here must match getInsertValues exactly, with one placeholder per column,
	 * because setObjectsIntoPS binds the values list by position.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SHIPMENT_KEY,LINES_ENTERED,SHIPNODE_KEY,DOCUMENT_TYPE,SELLER_ORGANIZATION_CODE,BUYER_ORGANIZATION_CODE,ENTERPRISE_CODE,SHIPMENT_NO,ORDER_HEADER_KEY,CURRENCY,SHIP_DATE,SCAC,MANIFEST_NO,RECEIVING_NODE,ORDER_AVAILABLE_ON_SYSTEM,INVOICE_COMPLETE,ACTUAL_SHIPMENT_DATE,PIPELINE_KEY,STATUS,IS_SINGLE_ORDER,ALLOW_NEW_ITEM_RECEIPT,ORDER_NO,MANUALLY_ENTERED,ORDER_RELEASE_KEY,ALLOW_OVERAGE,BOL_NO,CARRIER_SERVICE_CODE,PRO_NO,TO_ADDRESS_KEY,PICKTICKET_NO,ACTUAL_FREIGHT_CHARGE,BILL_TO_ADDRESS_KEY,FROM_ADDRESS_KEY,SHIPMENT_CONFIRM_UPDATES_DONE,EXPECTED_DELIVERY_DATE,EXPECTED_SHIPMENT_DATE,REQUESTED_SHIPMENT_DATE,RELEASE_NO,TRAILER_NO,IS_PACK_PROCESS_COMPLETE,STATUS_DATE,SHIP_MODE,MANIFEST_KEY,SCAC_INTEGRATION_REQUIRED,BREAK_BULK_NODE,PACK_AND_HOLD,AIRWAY_BILL_NO,FEDX_OPEN_SHIP_INDEX,SHIPMENT_CLOSED_FLAG,ACTUAL_DELIVERY_DATE,DELIVERY_TS,SHIPMENT_DELIVER_UPDATES_DONE,CONTAINERIZED_QUANTITY,TOTAL_QUANTITY,PICK_LIST_NO,DELIVERY_CODE,CUSTCARRIER_ACCOUNT_NO,RETURN_CARRIER_SERVICE,TOTAL_WEIGHT,TOTAL_VOLUME,TOTAL_WEIGHT_UOM,TOTAL_VOLUME_UOM,NEXT_ALERT_TS,REQUESTED_DELIVERY_DATE,EXPECTED_PICK_DATE,SHIPMENT_CONTAINERIZED_FLAG,HOLD_FLAG,MUST_SHIP_BEFORE_DATE,LEVEL_OF_SERVICE,FREIGHT_TERMS,HAS_OTHER_SHIPMENTS,SHIPMENT_PLANNED_FLAG,ORIGINAL_SHIPMENT_KEY,PROFILE_ID,PROFILE_ID_PROVIDED_BY_STERLING,HAZARDOUS_MATERIAL_FLAG,ACTION,PLACED_QUANTITY,SEAL_NO,TRACKING_NO,APPOINTMENT_NO,FROM_APPOINTMENT,TO_APPOINTMENT,DELIVERY_PLAN_KEY,CARRIERPICKUPTIME,ITN_NO,COD_PAY_METHOD,RETURN_FREIGHT_TERMS,RETURN_BILLING_ACCOUNT,EMAIL_RETURN_LABEL,CARRIER_TYPE,IS_PRODUCT_PLACING_COMPLETE,ESTIMATED_PRICE,REQUESTED_CARRIER_SERVICE_CODE,ROUTING_SOURCE,ROUTING_ERROR_CODE,PRIORITY_CODE,BBN_MIN_WEIGHT,BBN_MIN_VOLUME,MARK_FOR_KEY,ASSOCIATIONACTION,ROUTING_GUIDE_MAINTAINED,PACKLIST_TYPE,ITEM_CLASSIFICATION,DEPARTMENT_CODE,NUM_OF_CARTONS,NUM_OF_PALLETS,BUYER_RECEIVING_NODE_ID,TOTAL_ACTUAL_CHARGE,TOTAL_ESTIMATED_CHARGE,DELIVERY_METHOD,WORK_ORDER_KEY,WORK_ORDER_APPT_KEY,SELLER_ORGANIZATION,MERGE_NODE,ESP_CHECK_REQUIRED,SHIPMENT_TYPE,EXECUTION_STATUS,UNPLACED_QUANTITY,DO_NOT_CONSOLIDATE,IS_REVISED,SHIPMENT_GROUP_ID,ASSOCIATION_ACTION_KEY,CARRIER_KEY,PERSON_INFO_KEY,WHERE_CLAUSE_FOR_LOAD_SHIPMENT_KEY,PICK_LIST_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same insert text that setValuesOnInsertPreparedStatement fills; the two are
	 * meant to be used together.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills the housekeeping columns before an insert. A user or program id is taken from the
     * context when its flag is unset or its value is void (flag 130 createuserid, 131
     * modifyuserid, 132 createprogid, 133 modifyprogid). A non-empty value set by the caller
     * therefore survives. LOCKID always starts at 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_ShipmentBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(131) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(130) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(133) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(132) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before defaults, so the context's ids and dates are in place before blanks
     * are filled into the remaining nulls.
     */
    private void preInsert(YFCDBContext ctx, YFS_ShipmentBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch insert path. It generates the key and applies housekeeping and defaults like a single
     * insert, but it invokes no extension points and sets no context here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_ShipmentBase aDBObject = (YFS_ShipmentBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the 134 values from getInsertValues by position, passing null as the context.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_ShipmentBase) entity));
    }

       	/**
       	 * Fills only null timestamps from the context's database date. A timestamp set by the
       	 * caller or by processKeyForInsert is kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_ShipmentBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves this shipment together with its loaded references. Parent entities go first so
         * their keys can be copied into this row's foreign-key fields. Then the shipment itself is
         * inserted or updated, and then each child list is saved with the shipment key stamped on
         * every child. For a new shipment without a key, the insert generates the key, so children
         * receive it only after that step.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_ShipmentBase obj) throws  YFCDBException {
		// Re-entry guard: if saving a related entity leads back to this same shipment, the nested
		// call returns at once instead of recursing without end.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// A null reference leaves the matching key field unchanged.
			if (obj.manifest != null) {
				obj.manifest.updateRecursive();
				// The parent's key is read after the parent's own save, so a newly inserted
				// manifest contributes its new key.
				obj.setManifest_Key(obj.manifest.getManifest_Key());
			}
			if (obj.shipNode != null) {
				obj.shipNode.updateRecursive();
				obj.setShipnode_Key(obj.shipNode.getShipnode_Key());
			}
			if (obj.toAddress != null) {
				obj.toAddress.updateRecursive();
				obj.setTo_Address_Key(obj.toAddress.getPerson_Info_Key());
			}
			if (obj.fromAddress != null) {
				obj.fromAddress.updateRecursive();
				obj.setFrom_Address_Key(obj.fromAddress.getPerson_Info_Key());
			}
			if (obj.carrier != null) {
				obj.carrier.updateRecursive();
				obj.setCarrier_Key(obj.carrier.getCarrier_Key());
			}
			if (obj.billToAddress != null) {
				obj.billToAddress.updateRecursive();
				obj.setBill_To_Address_Key(obj.billToAddress.getPerson_Info_Key());
			}
			// ship_To_Address feeds PERSON_INFO_KEY, while toAddress, fromAddress and
			// billToAddress feed their own address-key columns. All four take their key from
			// getPerson_Info_Key.
			if (obj.ship_To_Address != null) {
				obj.ship_To_Address.updateRecursive();
				obj.setPerson_Info_Key(obj.ship_To_Address.getPerson_Info_Key());
			}
        		// isNewRecord decides between insert and update, and rows read through
        		// getObjectFromRS were marked not new. The insert branch always sets ctx; the
        		// update branch sets it only when the entity has no context.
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
			// Child lists are saved after the shipment so each child can carry the shipment key. A
			// null list is skipped, and an empty one does nothing.
			if(obj.ShipmentLineList != null)
			{
				Iterator i = obj.ShipmentLineList.iterator();
				while(i.hasNext()) {
					YFS_Shipment_Line cobj = (YFS_Shipment_Line) i.next();
					// The key is overwritten on every child in the list, even if the child held a
					// different shipment key before.
					cobj.setShipment_Key(obj.getShipment_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderInvoiceList != null)
			{
				Iterator i = obj.OrderInvoiceList.iterator();
				while(i.hasNext()) {
					YFS_Order_Invoice cobj = (YFS_Order_Invoice) i.next();
					cobj.setShipment_Key(obj.getShipment_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.ContainerDetailList != null)
			{
				Iterator i = obj.ContainerDetailList.iterator();
				while(i.hasNext()) {
					YFS_Container_Details cobj = (YFS_Container_Details) i.next();
					cobj.setShipment_Key(obj.getShipment_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.LoadShipmentList != null)
			{
				Iterator i = obj.LoadShipmentList.iterator();
				while(i.hasNext()) {
					YFS_Load_Shipment cobj = (YFS_Load_Shipment) i.next();
					cobj.setShipment_Key(obj.getShipment_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.ShipmentHoldTypeList != null)
			{
				Iterator i = obj.ShipmentHoldTypeList.iterator();
				while(i.hasNext()) {
					YFS_Shipment_Hold_Type cobj = (YFS_Shipment_Hold_Type) i.next();
					cobj.setShipment_Key(obj.getShipment_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.AdditionalDateList != null)
			{
				Iterator i = obj.AdditionalDateList.iterator();
				while(i.hasNext()) {
					YFS_Additional_Date cobj = (YFS_Additional_Date) i.next();
					cobj.setShipment_Key(obj.getShipment_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.ShipmentStatusAuditList != null)
			{
				Iterator i = obj.ShipmentStatusAuditList.iterator();
				while(i.hasNext()) {
					YFS_Shipment_Status_Audit cobj = (YFS_Shipment_Status_Audit) i.next();
					cobj.setShipment_Key(obj.getShipment_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Special_Service_RefList != null)
			{
				Iterator i = obj.Special_Service_RefList.iterator();
				while(i.hasNext()) {
					YFS_Special_Service_Ref cobj = (YFS_Special_Service_Ref) i.next();
					cobj.setShipment_Key(obj.getShipment_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally so that a failed save does not leave the guard set and block
			// later saves of this object.
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts the same way insert does, so an entity of another table fails with ClassCastException.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_ShipmentBase) aDBObject);
      }

    /**
     * Sets the context only when the entity has none.
     */
    public void update(YFCDBContext ctx,YFS_ShipmentBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// Passing null tells the final overload to compute the next lock id from the current one.
		update(ctx,aDBObject,null);
    }

      /**
       * Package-private and final, so code in this package can supply a specific new lock id in
       * place of getNextLockId. Nothing happens, not even the extensions, when the entity is null
       * or reports no change.
       */
      final void update(YFCDBContext ctx,YFS_ShipmentBase aDBObject,Long newLockid) throws  YFCDBException {
		// The suppressHistory check comes before the change test, so YCP0441 is thrown even for an
		// entity with no changes.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are set from the context before the SET list is built. They reach the
	    // statement only if their flags 129, 131 and 133 are set when checked below.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			// Data security runs before the before-update extension. Both run before the lock id
			// is computed and the SET list is built, so field changes they make are included.
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ShipmentDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check, and the WHERE then matches on
			// SHIPMENT_KEY alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock id is computed from the value read with the row. The old value stays on
			// the entity until success, because the WHERE compares against it.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A String or date column is written only when its change flag is set and its value is
			// non-null, so setting a field to null leaves the column as it is. Flag 0, the key, is
			// never checked, so SHIPMENT_KEY is never rewritten by an update.
			if(aDBObject.flags.get(1) && aDBObject.lines_Entered!=null) {
				updclause.append(",LINES_ENTERED = ? "); values.add(fixDBStringForPS(aDBObject.lines_Entered,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.buyer_Organization_Code!=null) {
				updclause.append(",BUYER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.enterprise_Code!=null) {
				updclause.append(",ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.shipment_No!=null) {
				updclause.append(",SHIPMENT_NO = ? "); values.add(fixDBStringForPS(aDBObject.shipment_No,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.currency!=null) {
				updclause.append(",CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.currency,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.ship_Date!=null) {
				updclause.append(",SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.ship_Date));
			}
			if(aDBObject.flags.get(11) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.manifest_No!=null) {
				updclause.append(",MANIFEST_NO = ? "); values.add(fixDBStringForPS(aDBObject.manifest_No,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.receiving_Node!=null) {
				updclause.append(",RECEIVING_NODE = ? "); values.add(fixDBStringForPS(aDBObject.receiving_Node,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.order_Available_On_System!=null) {
				updclause.append(",ORDER_AVAILABLE_ON_SYSTEM = ? "); values.add(fixDBStringForPS(aDBObject.order_Available_On_System,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.invoice_Complete!=null) {
				updclause.append(",INVOICE_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.invoice_Complete,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.actual_Shipment_Date!=null) {
				updclause.append(",ACTUAL_SHIPMENT_DATE = ? "); values.add(toDBTimestamp(aDBObject.actual_Shipment_Date));
			}
			if(aDBObject.flags.get(17) && aDBObject.pipeline_Key!=null) {
				updclause.append(",PIPELINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pipeline_Key,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.is_Single_Order!=null) {
				updclause.append(",IS_SINGLE_ORDER = ? "); values.add(fixDBStringForPS(aDBObject.is_Single_Order,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.allow_New_Item_Receipt!=null) {
				updclause.append(",ALLOW_NEW_ITEM_RECEIPT = ? "); values.add(fixDBStringForPS(aDBObject.allow_New_Item_Receipt,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.order_No!=null) {
				updclause.append(",ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.order_No,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.manually_Entered!=null) {
				updclause.append(",MANUALLY_ENTERED = ? "); values.add(fixDBStringForPS(aDBObject.manually_Entered,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.order_Release_Key!=null) {
				updclause.append(",ORDER_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Release_Key,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.allow_Overage!=null) {
				updclause.append(",ALLOW_OVERAGE = ? "); values.add(fixDBStringForPS(aDBObject.allow_Overage,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.bol_No!=null) {
				updclause.append(",BOL_NO = ? "); values.add(fixDBStringForPS(aDBObject.bol_No,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.carrier_Service_Code!=null) {
				updclause.append(",CARRIER_SERVICE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Service_Code,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.pro_No!=null) {
				updclause.append(",PRO_NO = ? "); values.add(fixDBStringForPS(aDBObject.pro_No,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.to_Address_Key!=null) {
				updclause.append(",TO_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.to_Address_Key,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.pickticket_No!=null) {
				updclause.append(",PICKTICKET_NO = ? "); values.add(fixDBStringForPS(aDBObject.pickticket_No,false));
			}
			// Double and long fields are primitives, so only the change flag is checked, and a
			// changed value of 0 is written.
			if(aDBObject.flags.get(30)) {
				updclause.append(",ACTUAL_FREIGHT_CHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Freight_Charge,4)));
			}
			if(aDBObject.flags.get(31) && aDBObject.bill_To_Address_Key!=null) {
				updclause.append(",BILL_TO_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.bill_To_Address_Key,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.from_Address_Key!=null) {
				updclause.append(",FROM_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.from_Address_Key,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.shipment_Confirm_Updates_Done!=null) {
				updclause.append(",SHIPMENT_CONFIRM_UPDATES_DONE = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Confirm_Updates_Done,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.expected_Delivery_Date!=null) {
				updclause.append(",EXPECTED_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.expected_Delivery_Date));
			}
			if(aDBObject.flags.get(35) && aDBObject.expected_Shipment_Date!=null) {
				updclause.append(",EXPECTED_SHIPMENT_DATE = ? "); values.add(toDBTimestamp(aDBObject.expected_Shipment_Date));
			}
			if(aDBObject.flags.get(36) && aDBObject.requested_Shipment_Date!=null) {
				updclause.append(",REQUESTED_SHIPMENT_DATE = ? "); values.add(toDBTimestamp(aDBObject.requested_Shipment_Date));
			}
			if(aDBObject.flags.get(37)) {
				updclause.append(",RELEASE_NO = ? "); values.add(Long.valueOf(aDBObject.release_No));
			}
			if(aDBObject.flags.get(38) && aDBObject.trailer_No!=null) {
				updclause.append(",TRAILER_NO = ? "); values.add(fixDBStringForPS(aDBObject.trailer_No,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.is_Pack_Process_Complete!=null) {
				updclause.append(",IS_PACK_PROCESS_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.is_Pack_Process_Complete,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.status_Date!=null) {
				updclause.append(",STATUS_DATE = ? "); values.add(toDBTimestamp(aDBObject.status_Date));
			}
			if(aDBObject.flags.get(41) && aDBObject.ship_Mode!=null) {
				updclause.append(",SHIP_MODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Mode,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.manifest_Key!=null) {
				updclause.append(",MANIFEST_KEY = ? "); values.add(fixDBStringForPS(aDBObject.manifest_Key,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.scac_Integration_Required!=null) {
				updclause.append(",SCAC_INTEGRATION_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.scac_Integration_Required,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.break_Bulk_Node!=null) {
				updclause.append(",BREAK_BULK_NODE = ? "); values.add(fixDBStringForPS(aDBObject.break_Bulk_Node,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.pack_And_Hold!=null) {
				updclause.append(",PACK_AND_HOLD = ? "); values.add(fixDBStringForPS(aDBObject.pack_And_Hold,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.airway_Bill_No!=null) {
				updclause.append(",AIRWAY_BILL_NO = ? "); values.add(fixDBStringForPS(aDBObject.airway_Bill_No,false));
			}
			if(aDBObject.flags.get(47) && aDBObject.fedx_Open_Ship_Index!=null) {
				updclause.append(",FEDX_OPEN_SHIP_INDEX = ? "); values.add(fixDBStringForPS(aDBObject.fedx_Open_Ship_Index,false));
			}
			if(aDBObject.flags.get(48) && aDBObject.shipment_Closed_Flag!=null) {
				updclause.append(",SHIPMENT_CLOSED_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Closed_Flag,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.actual_Delivery_Date!=null) {
				updclause.append(",ACTUAL_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.actual_Delivery_Date));
			}
			if(aDBObject.flags.get(50) && aDBObject.delivery_Ts!=null) {
				updclause.append(",DELIVERY_TS = ? "); values.add(toDBTimestamp(aDBObject.delivery_Ts));
			}
			if(aDBObject.flags.get(51) && aDBObject.shipment_Deliver_Updates_Done!=null) {
				updclause.append(",SHIPMENT_DELIVER_UPDATES_DONE = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Deliver_Updates_Done,false));
			}
			if(aDBObject.flags.get(52)) {
				updclause.append(",CONTAINERIZED_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.containerized_Quantity,4)));
			}
			if(aDBObject.flags.get(53)) {
				updclause.append(",TOTAL_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Quantity,4)));
			}
			if(aDBObject.flags.get(54)) {
				updclause.append(",PICK_LIST_NO = ? "); values.add(Long.valueOf(aDBObject.pick_List_No));
			}
			if(aDBObject.flags.get(55) && aDBObject.delivery_Code!=null) {
				updclause.append(",DELIVERY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Code,false));
			}
			if(aDBObject.flags.get(56) && aDBObject.custcarrier_Account_No!=null) {
				updclause.append(",CUSTCARRIER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No,false));
			}
			if(aDBObject.flags.get(57) && aDBObject.return_Carrier_Service!=null) {
				updclause.append(",RETURN_CARRIER_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.return_Carrier_Service,false));
			}
			if(aDBObject.flags.get(58)) {
				updclause.append(",TOTAL_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight,4)));
			}
			if(aDBObject.flags.get(59)) {
				updclause.append(",TOTAL_VOLUME = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Volume,4)));
			}
			if(aDBObject.flags.get(60) && aDBObject.total_Weight_Uom!=null) {
				updclause.append(",TOTAL_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.total_Weight_Uom,false));
			}
			if(aDBObject.flags.get(61) && aDBObject.total_Volume_Uom!=null) {
				updclause.append(",TOTAL_VOLUME_UOM = ? "); values.add(fixDBStringForPS(aDBObject.total_Volume_Uom,false));
			}
			if(aDBObject.flags.get(62) && aDBObject.next_Alert_Ts!=null) {
				updclause.append(",NEXT_ALERT_TS = ? "); values.add(toDBTimestamp(aDBObject.next_Alert_Ts));
			}
			if(aDBObject.flags.get(63) && aDBObject.requested_Delivery_Date!=null) {
				updclause.append(",REQUESTED_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.requested_Delivery_Date));
			}
			if(aDBObject.flags.get(64) && aDBObject.expected_Pick_Date!=null) {
				updclause.append(",EXPECTED_PICK_DATE = ? "); values.add(toDBTimestamp(aDBObject.expected_Pick_Date));
			}
			if(aDBObject.flags.get(65) && aDBObject.shipment_Containerized_Flag!=null) {
				updclause.append(",SHIPMENT_CONTAINERIZED_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Containerized_Flag,false));
			}
			if(aDBObject.flags.get(66) && aDBObject.hold_Flag!=null) {
				updclause.append(",HOLD_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.hold_Flag,false));
			}
			if(aDBObject.flags.get(67) && aDBObject.must_Ship_Before_Date!=null) {
				updclause.append(",MUST_SHIP_BEFORE_DATE = ? "); values.add(toDBTimestamp(aDBObject.must_Ship_Before_Date));
			}
			if(aDBObject.flags.get(68) && aDBObject.level_Of_Service!=null) {
				updclause.append(",LEVEL_OF_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.level_Of_Service,false));
			}
			if(aDBObject.flags.get(69) && aDBObject.freight_Terms!=null) {
				updclause.append(",FREIGHT_TERMS = ? "); values.add(fixDBStringForPS(aDBObject.freight_Terms,false));
			}
			if(aDBObject.flags.get(70) && aDBObject.has_Other_Shipments!=null) {
				updclause.append(",HAS_OTHER_SHIPMENTS = ? "); values.add(fixDBStringForPS(aDBObject.has_Other_Shipments,false));
			}
			if(aDBObject.flags.get(71) && aDBObject.shipment_Planned_Flag!=null) {
				updclause.append(",SHIPMENT_PLANNED_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Planned_Flag,false));
			}
			if(aDBObject.flags.get(72) && aDBObject.original_Shipment_Key!=null) {
				updclause.append(",ORIGINAL_SHIPMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.original_Shipment_Key,false));
			}
			if(aDBObject.flags.get(73) && aDBObject.profile_Id!=null) {
				updclause.append(",PROFILE_ID = ? "); values.add(fixDBStringForPS(aDBObject.profile_Id,false));
			}
			if(aDBObject.flags.get(74) && aDBObject.profile_ID_Provided_By_Sterling!=null) {
				updclause.append(",PROFILE_ID_PROVIDED_BY_STERLING = ? "); values.add(fixDBStringForPS(aDBObject.profile_ID_Provided_By_Sterling,false));
			}
			if(aDBObject.flags.get(75) && aDBObject.hazardous_Material_Flag!=null) {
				updclause.append(",HAZARDOUS_MATERIAL_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.hazardous_Material_Flag,false));
			}
			if(aDBObject.flags.get(76) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(77)) {
				updclause.append(",PLACED_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.placed_Quantity,4)));
			}
			if(aDBObject.flags.get(78) && aDBObject.seal_No!=null) {
				updclause.append(",SEAL_NO = ? "); values.add(fixDBStringForPS(aDBObject.seal_No,false));
			}
			if(aDBObject.flags.get(79) && aDBObject.tracking_No!=null) {
				updclause.append(",TRACKING_NO = ? "); values.add(fixDBStringForPS(aDBObject.tracking_No,false));
			}
			if(aDBObject.flags.get(80) && aDBObject.appointment_No!=null) {
				updclause.append(",APPOINTMENT_NO = ? "); values.add(fixDBStringForPS(aDBObject.appointment_No,false));
			}
			if(aDBObject.flags.get(81) && aDBObject.from_Appointment!=null) {
				updclause.append(",FROM_APPOINTMENT = ? "); values.add(fixDBStringForPS(aDBObject.from_Appointment,false));
			}
			if(aDBObject.flags.get(82) && aDBObject.to_Appointment!=null) {
				updclause.append(",TO_APPOINTMENT = ? "); values.add(fixDBStringForPS(aDBObject.to_Appointment,false));
			}
			if(aDBObject.flags.get(83) && aDBObject.delivery_Plan_Key!=null) {
				updclause.append(",DELIVERY_PLAN_KEY = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Plan_Key,false));
			}
			if(aDBObject.flags.get(84) && aDBObject.carrierPickupTime!=null) {
				updclause.append(",CARRIERPICKUPTIME = ? "); values.add(fixDBStringForPS(aDBObject.carrierPickupTime,false));
			}
			if(aDBObject.flags.get(85) && aDBObject.iTN_No!=null) {
				updclause.append(",ITN_NO = ? "); values.add(fixDBStringForPS(aDBObject.iTN_No,false));
			}
			if(aDBObject.flags.get(86) && aDBObject.cOD_Pay_Method!=null) {
				updclause.append(",COD_PAY_METHOD = ? "); values.add(fixDBStringForPS(aDBObject.cOD_Pay_Method,false));
			}
			if(aDBObject.flags.get(87) && aDBObject.return_Freight_Terms!=null) {
				updclause.append(",RETURN_FREIGHT_TERMS = ? "); values.add(fixDBStringForPS(aDBObject.return_Freight_Terms,false));
			}
			if(aDBObject.flags.get(88) && aDBObject.return_Billing_Account!=null) {
				updclause.append(",RETURN_BILLING_ACCOUNT = ? "); values.add(fixDBStringForPS(aDBObject.return_Billing_Account,false));
			}
			if(aDBObject.flags.get(89) && aDBObject.email_Return_Label!=null) {
				updclause.append(",EMAIL_RETURN_LABEL = ? "); values.add(fixDBStringForPS(aDBObject.email_Return_Label,false));
			}
			if(aDBObject.flags.get(90) && aDBObject.carrier_Type!=null) {
				updclause.append(",CARRIER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Type,false));
			}
			if(aDBObject.flags.get(91) && aDBObject.is_Product_Placing_Complete!=null) {
				updclause.append(",IS_PRODUCT_PLACING_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.is_Product_Placing_Complete,false));
			}
			if(aDBObject.flags.get(92)) {
				updclause.append(",ESTIMATED_PRICE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.estimated_Price,4)));
			}
			if(aDBObject.flags.get(93) && aDBObject.requested_Carrier_Service_Code!=null) {
				updclause.append(",REQUESTED_CARRIER_SERVICE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.requested_Carrier_Service_Code,false));
			}
			if(aDBObject.flags.get(94) && aDBObject.routing_Source!=null) {
				updclause.append(",ROUTING_SOURCE = ? "); values.add(fixDBStringForPS(aDBObject.routing_Source,false));
			}
			if(aDBObject.flags.get(95) && aDBObject.routing_Error_Code!=null) {
				updclause.append(",ROUTING_ERROR_CODE = ? "); values.add(fixDBStringForPS(aDBObject.routing_Error_Code,false));
			}
			if(aDBObject.flags.get(96) && aDBObject.priority_Code!=null) {
				updclause.append(",PRIORITY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.priority_Code,false));
			}
			if(aDBObject.flags.get(97)) {
				updclause.append(",BBN_MIN_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.bBN_Min_Weight,4)));
			}
			if(aDBObject.flags.get(98)) {
				updclause.append(",BBN_MIN_VOLUME = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.bBN_Min_Volume,4)));
			}
			if(aDBObject.flags.get(99) && aDBObject.mark_For_Key!=null) {
				updclause.append(",MARK_FOR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.mark_For_Key,false));
			}
			if(aDBObject.flags.get(100) && aDBObject.associationAction!=null) {
				updclause.append(",ASSOCIATIONACTION = ? "); values.add(fixDBStringForPS(aDBObject.associationAction,false));
			}
			if(aDBObject.flags.get(101) && aDBObject.routing_Guide_Maintained!=null) {
				updclause.append(",ROUTING_GUIDE_MAINTAINED = ? "); values.add(fixDBStringForPS(aDBObject.routing_Guide_Maintained,false));
			}
			if(aDBObject.flags.get(102) && aDBObject.packlist_Type!=null) {
				updclause.append(",PACKLIST_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.packlist_Type,false));
			}
			if(aDBObject.flags.get(103) && aDBObject.item_Classification!=null) {
				updclause.append(",ITEM_CLASSIFICATION = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification,false));
			}
			if(aDBObject.flags.get(104) && aDBObject.department_Code!=null) {
				updclause.append(",DEPARTMENT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.department_Code,false));
			}
			if(aDBObject.flags.get(105)) {
				updclause.append(",NUM_OF_CARTONS = ? "); values.add(Long.valueOf(aDBObject.num_Of_Cartons));
			}
			if(aDBObject.flags.get(106)) {
				updclause.append(",NUM_OF_PALLETS = ? "); values.add(Long.valueOf(aDBObject.num_Of_Pallets));
			}
			if(aDBObject.flags.get(107) && aDBObject.buyer_Receiving_Node_Id!=null) {
				updclause.append(",BUYER_RECEIVING_NODE_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Receiving_Node_Id,false));
			}
			if(aDBObject.flags.get(108)) {
				updclause.append(",TOTAL_ACTUAL_CHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Actual_Charge,4)));
			}
			if(aDBObject.flags.get(109)) {
				updclause.append(",TOTAL_ESTIMATED_CHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Estimated_Charge,4)));
			}
			if(aDBObject.flags.get(110) && aDBObject.delivery_Method!=null) {
				updclause.append(",DELIVERY_METHOD = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Method,false));
			}
			if(aDBObject.flags.get(111) && aDBObject.work_Order_Key!=null) {
				updclause.append(",WORK_ORDER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_Key,false));
			}
			if(aDBObject.flags.get(112) && aDBObject.work_Order_Appt_Key!=null) {
				updclause.append(",WORK_ORDER_APPT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_Appt_Key,false));
			}
			if(aDBObject.flags.get(113) && aDBObject.seller_Organization!=null) {
				updclause.append(",SELLER_ORGANIZATION = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization,false));
			}
			if(aDBObject.flags.get(114) && aDBObject.merge_Node!=null) {
				updclause.append(",MERGE_NODE = ? "); values.add(fixDBStringForPS(aDBObject.merge_Node,false));
			}
			if(aDBObject.flags.get(115) && aDBObject.esp_Check_Required!=null) {
				updclause.append(",ESP_CHECK_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.esp_Check_Required,false));
			}
			if(aDBObject.flags.get(116) && aDBObject.shipment_Type!=null) {
				updclause.append(",SHIPMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Type,false));
			}
			if(aDBObject.flags.get(117) && aDBObject.execution_Status!=null) {
				updclause.append(",EXECUTION_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.execution_Status,false));
			}
			if(aDBObject.flags.get(118)) {
				updclause.append(",UNPLACED_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unplaced_Quantity,4)));
			}
			if(aDBObject.flags.get(119) && aDBObject.do_Not_Consolidate!=null) {
				updclause.append(",DO_NOT_CONSOLIDATE = ? "); values.add(fixDBStringForPS(aDBObject.do_Not_Consolidate,false));
			}
			if(aDBObject.flags.get(120) && aDBObject.is_Revised!=null) {
				updclause.append(",IS_REVISED = ? "); values.add(fixDBStringForPS(aDBObject.is_Revised,false));
			}
			if(aDBObject.flags.get(121) && aDBObject.shipment_Group_Id!=null) {
				updclause.append(",SHIPMENT_GROUP_ID = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Group_Id,false));
			}
			if(aDBObject.flags.get(122) && aDBObject.association_Action_Key!=null) {
				updclause.append(",ASSOCIATION_ACTION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.association_Action_Key,false));
			}
			if(aDBObject.flags.get(123) && aDBObject.carrier_Key!=null) {
				updclause.append(",CARRIER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Key,false));
			}
			if(aDBObject.flags.get(124) && aDBObject.person_Info_Key!=null) {
				updclause.append(",PERSON_INFO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.person_Info_Key,false));
			}
			if(aDBObject.flags.get(125) && aDBObject.where_Clause_For_Load_Shipment_Key!=null) {
				updclause.append(",WHERE_CLAUSE_FOR_LOAD_SHIPMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.where_Clause_For_Load_Shipment_Key,false));
			}
			if(aDBObject.flags.get(126) && aDBObject.pick_List_Key!=null) {
				updclause.append(",PICK_LIST_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pick_List_Key,false));
			}
			// LOCKID is always in the SET list, so every update advances it and the list is never
			// empty at this point. createts, createuserid and createprogid (flags 128, 130 and
			// 132) never appear, so an update leaves creation data unchanged.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(129) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(131) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(133) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the comma that begins the first SET item. For a change to STATUS alone, the text
		// becomes update, the SQL comment, YFS_SHIPMENT  set STATUS = ? ,LOCKID = ? followed by
		// any flagged modify columns.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// With the check on, the WHERE reads  LOCKID = ?  AND SHIPMENT_KEY= ?, and these two
		// placeholders come after all the SET values.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("SHIPMENT_KEY= ? ");
		// The logged text keeps its placeholders; the values are not written into it.
		String updateLog = updclause.toString();
		startTimer("YFS_ShipmentDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// SET values take positions 1 to values.size(), followed by the old lockid and then
			// the key. With STATUS and LOCKID as the only SET items, the old lockid binds at 3 and
			// the key at 4, or the key binds at 3 when the check is off.
			int paramIndex = values.size() + 1;
			// The entity is told about the new lock id before the statement executes.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// aDBObject.lockid still holds the value read with the row at this point; it is
			 	// replaced only after success.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.shipment_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or LOCKID changed since the read. That case, or more
			// than one row, raises YFC0009 and leaves the flags and lockid unchanged.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// On success the change flags are cleared and the entity takes the new lock id, so the
			// next update compares against it.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_ShipmentDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Reached only after a successful statement.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ShipmentDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_ShipmentBase) aDBObject);
	}

    /**
     * Data security runs here, not in the three-argument form, so callers that use that form
     * directly do not trigger the beforeDelete check.
     */
    public void delete(YFCDBContext ctx,YFS_ShipmentBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, with the LOCKID comparison unless the entity's lockid is -1. For
	 * lockid 4 the text is DELETE, the SQL comment, FROM YFS_SHIPMENT WHERE  LOCKID = ?  AND
	 * SHIPMENT_KEY= ? with 4 and then the key bound.
	 */
	public void delete(YFCDBContext ctx,YFS_ShipmentBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// The statement text is built before this check, but nothing reaches the database when the
		// check throws YCP0442.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		// The before-delete extension runs before the lock check is decided, so a change it makes
		// to lockid affects the WHERE.
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ShipmentDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("SHIPMENT_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_ShipmentDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			// Parameter order follows the text: the lockid first when it is checked, then the key.
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.shipment_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than one raises YFC0010; deleteRecursive tolerates this same code
			// from its children.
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
			endTimer("YFS_ShipmentDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only after exactly one row was deleted.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ShipmentDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row that matches the builder and returns the count from executeUpdate, with no
	 * row-count check and no extension points. A null or void builder adds no WHERE, so every row
	 * in YFS_SHIPMENT is deleted.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Cloned first so that changes made by the data security extension do not reach the
		// caller's builder.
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
		// Unlike delete, this check comes after the data security extension; it throws the same
		// YCP0442 code that delete uses.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_ShipmentDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Bound values come from the builder in its own order, matching the placeholders
				// in its where clause.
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
			endTimer("YFS_ShipmentDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// 0 when no row matched.
		return euRetVal;
	}

    /**
     * Deletes every child list first and then this shipment, so the shipment row is the last to
     * go. Each child inherits this shipment's validate-delete-cascade setting.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_ShipmentBase obj) throws  YFCDBException {
		Iterator iShipmentLine = obj.getShipmentLineList().iterator();
		while (iShipmentLine.hasNext()) {
			YFS_Shipment_Line cobj = (YFS_Shipment_Line) iShipmentLine.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// A child that fails with YFC0010, the code this class's delete raises when it
				// does not remove exactly one row, is skipped. Any other error stops the cascade
				// before the shipment is deleted.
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
		Iterator iContainerDetail = obj.getContainerDetailList().iterator();
		while (iContainerDetail.hasNext()) {
			YFS_Container_Details cobj = (YFS_Container_Details) iContainerDetail.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iLoadShipment = obj.getLoadShipmentList().iterator();
		while (iLoadShipment.hasNext()) {
			YFS_Load_Shipment cobj = (YFS_Load_Shipment) iLoadShipment.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iShipmentHoldType = obj.getShipmentHoldTypeList().iterator();
		while (iShipmentHoldType.hasNext()) {
			YFS_Shipment_Hold_Type cobj = (YFS_Shipment_Hold_Type) iShipmentHoldType.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iAdditionalDate = obj.getAdditionalDateList().iterator();
		while (iAdditionalDate.hasNext()) {
			YFS_Additional_Date cobj = (YFS_Additional_Date) iAdditionalDate.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iShipmentStatusAudit = obj.getShipmentStatusAuditList().iterator();
		while (iShipmentStatusAudit.hasNext()) {
			YFS_Shipment_Status_Audit cobj = (YFS_Shipment_Status_Audit) iShipmentStatusAudit.next();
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
			     // The context is set only if it is missing, and then the entity's delete removes
			     // the shipment row after all its children.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * This home keeps no cache of its own, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-preserving trim used for every string column read from the result set.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// A new Timestamp is built each time from getTime(), so the result is never null and never
		// the caller's own object.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Uses the same generator as processKeyForInsert, so keys obtained here and keys made on
	 * insert come from one source.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}

        /**
         * The two-argument form always uses the prepared-statement builder.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element)  {
          return getWhereClauseNode(ctx,element,true);
        }
}
