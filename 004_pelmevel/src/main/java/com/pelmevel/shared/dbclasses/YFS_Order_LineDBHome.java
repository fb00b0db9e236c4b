/*
 * Reads, queries and writes rows of the YFS_ORDER_LINE table for YFS_Order_Line entities through
 * one shared home instance, which registers itself under its table code when the class loads.
 * Reads match result-set column names to attribute flag indices, copy each value into the entity
 * field and mark it loaded. Query methods turn the attributes of an XML element into parameterised
 * WHERE conditions. Inserts bind all 205 columns. Updates bind only flagged columns and move
 * LOCKID forward, and both updates and deletes compare the old LOCKID unless it is -1.
 * updateRecursive and deleteRecursive walk related entities and child lists, while batch inserts
 * queue rows on statements cached in the context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Price_Match;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.date.YDate;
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
 * Data-access home for the YFS_ORDER_LINE table. It maps result-set rows onto YFS_Order_Line entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Order_LineDBHome extends YFCEntityDBHome<YFS_Order_Line, YFS_Order_LineBase>{

	  /**
	   * Single shared home returned by getInstance, and the object the static block below
	   * registers under the table code. Static initialisers run in textual order, so this field is
	   * assigned, and its constructor has loaded the attribute map, before that registration runs.
	   * A replacement installed later through setInstance is returned by getInstance, but it is
	   * not registered again under the table code, because the registration call runs only once
	   * during class initialisation. Code that holds the instance from the registration therefore
	   * keeps this original object.
	   */
	  protected static  YFS_Order_LineDBHome _instance = new YFS_Order_LineDBHome();
      /**
       * Replaces the shared home. Any subclass instance is accepted because the parameter type is
       * this class. References already obtained from getInstance are not updated by this call, and
       * the registration made in the static block keeps the instance that was current at class
       * initialisation, so after a swap two different homes can be in use at the same time.
       */
      public  static void setInstance(YFS_Order_LineDBHome val) {
           _instance=val;
   	    }
	  /**
	   * Returns whatever setInstance stored last, or the instance built during class
	   * initialisation if setInstance was never called. The result is null only if null was passed
	   * to setInstance.
	   */
	  public static YFS_Order_LineDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers the shared home under the code YFS_ORDER_LINE the first time the class is
		   // initialised. Because the field initialiser above has already run, getInstance returns
		   // a fully constructed home here rather than null. Moving this block above the _instance
		   // declaration would change that ordering and register null, since static initialisers
		   // execute strictly in the order they appear in the class.
		   setBaseDBHomeInstance("YFS_ORDER_LINE",getInstance());
       }

    /**
     * The only table type this home reports. getSupportedTableTypes returns this same array
     * object, not a copy, so a caller that writes into the returned array changes the answer every
     * later caller receives, for the whole class.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Extension-point names passed to YFCExtensionPointRegistry. The BEFORE names are invoked
     * before the statement of insertNoKeyGen, update and the three-argument delete is executed,
     * the AFTER names only once that statement has succeeded and its resources are released.
     * deleteWithWhere and addToBatchForInsert invoke none of these six names, so extensions
     * registered under them never see rows that are removed or queued through those two paths.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Order_LineDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Order_LineDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Order_LineDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Order_LineDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Order_LineDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Order_LineDBHome.AFTER_DB_DELETE";
    /**
     * Fallback ordering for listWithWhere when the caller passes a void order-by. It is null, so
     * that fallback goes through the same void check in listWithWhere before any ORDER BY text
     * would be appended to the builder.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected, so instances come from the field initialiser of this class or from subclasses.
	 * The attribute map is opened with getResourceAsStream relative to this class, which resolves
	 * the name inside the package of the class, so YFS_Order_LineAttributeMap.ser must sit next to
	 * the class on the class path. Because the first instance is built from the static field
	 * initialiser, this read happens during class initialisation, before the registration in the
	 * static block.
	 */
	protected YFS_Order_LineDBHome(){
		  loadAttributes(YFS_Order_LineDBHome.class.getResourceAsStream("YFS_Order_LineAttributeMap.ser"));
	}

  /**
   * Qualifier in front of ORDER_LINE_KEY in selectWithPK and the table code handed to
   * getYFCException when SQL errors are converted. It is the same string as the table name, so a
   * column qualified with the code and one qualified with the name, as in
   * selectWithHeaderKeyAndPrimeLineAndSubLineNo, refer to the same table, and the alias built in
   * getWhereClauseNodeForMainTable reads YFS_ORDER_LINE  YFS_ORDER_LINE.
   */
  public String getTableCode() {
		return "YFS_ORDER_LINE";
   }

  /**
   * Physical table name placed into every INSERT, UPDATE and DELETE built in this class, used as
   * the outer key of the batch map in getBatchStatement and countBatch, passed to getKey when
   * processKeyForInsert generates a key, and used as the column qualifier in
   * selectWithHeaderKeyAndPrimeLineAndSubLineNo.
   */
  public String getTableName() {
	  return "YFS_ORDER_LINE";
  }

  /**
   * Reports false for key randomisation; keys for new rows in this class come from getKey with the
   * table name, through processKeyForInsert and getUniqueKey.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on every call, so callers may modify the result without
      * affecting other callers. The single key attribute OrderLineKey corresponds to the
      * ORDER_LINE_KEY column, which is the only column selectWithPK matches on and, apart from
      * LOCKID, the only column update and delete put in their WHERE clauses.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="OrderLineKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        /**
         * Entity name Order_Line; it differs from the XML names OrderLine and OrderLineList
         * returned below and from the table name YFS_ORDER_LINE, so the right one must be chosen
         * wherever names are compared.
         */
        public String getEntityName( ) {
           return "Order_Line";
		}

      /**
       * Creates the entity through YFS_Order_Line.newInstance. Both getObjectFromRS variants that
       * create entities cast this result to YFS_Order_LineBase, so whatever newInstance returns
       * must extend that base class, or reading the first row fails with ClassCastException.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Order_Line.newInstance(ctx);
      }

         /**
          * XML element name of a single order line; getListXMLName below supplies the name of the
          * element that wraps a list of them.
          */
         public String getXMLName( ) {
             return "OrderLine";
		 }

            public String getListXMLName( ) {
                return "OrderLineList";
	        }

          /**
           * Reports false, so this home does not describe YFS_ORDER_LINE as a history table; its
           * only table type is TRANSACTION.
           */
          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Copies at most aMaxRows rows from the cursor into objectlist, building each entity through
     * the column-name variant of getObjectFromRS. The column list is taken from the metadata once
     * and reused for every row, saving a metadata walk per row. A zero or negative aMaxRows copies
     * nothing. The result set is neither closed nor rewound here, so the caller keeps ownership of
     * it and of its position.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The conditions are evaluated left to right with short-circuiting: the row counter
              // is tested before rs.next(), so once the limit is reached the cursor is not moved
              // past the last row returned. With aMaxRows 2, rnum is 0 and then 1 for two rows,
              // then 2 < 2 fails and next() is not called a third time. keepGoing is tested last,
              // so one further next() happens after add has refused an element.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // The metadata is read lazily inside the loop, so an empty result set never calls
			  // getMetaData and columnNames simply stays null.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The loop also stops when List.add returns false. An ArrayList always returns true, so
		  // with ordinary lists only the row limit or the end of the cursor ends the loop; a
		  // collection that rejects an element stops it after that row.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument variant; the row is mapped exactly as there, and the entity
     * returned is a YFS_Order_Line.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Order_Line)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds a new entity for the current row, taking the column names from this result set's
     * metadata. setNewRecord(false) marks it as an existing row, so updateRecursive will later
     * call update on it instead of insert. The auditor is attached before the fields are filled,
     * but the fill assigns the fields directly rather than through setters, and a plain field
     * write notifies no listener, so values loaded from the row never reach the auditor as
     * changes.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Order_LineBase retVal = (YFS_Order_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Order_Line)retVal;
    }

    /**
     * Same as the two-argument variant but takes the column names computed once by getListFromRS,
     * avoiding a metadata read for every row. colNames must describe this same result set, because
     * each name is matched to the JDBC column at the same position; names from a different query
     * would copy values into the wrong fields.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Order_LineBase retVal = (YFS_Order_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Order_Line)retVal;
    }

    /**
     * Fills an entity the caller already has from the current row. The column list is rebuilt from
     * the metadata on each call, so calling this once per row over a large result set pays that
     * cost every time.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Fills the entity by position. colNames is zero-based while JDBC columns are one-based, so
     * result-set column i is named by colNames.get(i - 1). Only columns present in the result set
     * are touched, so after a partial SELECT the other fields keep whatever they held before and
     * their loaded flags are not set by this call.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Order_LineBase retVal=(YFS_Order_LineBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// A column for which getAttributeForColumnName finds no attribute is skipped entirely:
			// no field is written and no loaded flag is set for it.
			if (attr == null) {
				continue;
			}
			// The switch keys on the attribute's flag index, not on the column name, so this
			// numbering must agree with the flag indices update tests and with those
			// setDBHouseKeepingFieldsForInsert checks, 201 to 204. Index 0 is ORDER_LINE_KEY, 198
			// LOCKID, 199 CREATETS, 200 MODIFYTS and 204 MODIFYPROGID.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so a CHAR value padded to 'K1    ' loads as 'K1',
				// and the single-space default written by setDefaults comes back as an empty
				// string. SQL NULL stays null.
				case 0: retVal.order_Line_Key = trim(rs.getString(i)); break;
				// Columns read with getDouble or getLong and no wasNull check load SQL NULL as 0,
				// because JDBC returns 0 for NULL; a NULL ORDERED_QTY therefore reads as 0.0,
				// exactly like a stored zero.
				case 1: retVal.ordered_Qty  = rs.getDouble(i); break;
				case 2: retVal.kit_Code = trim(rs.getString(i)); break;
				case 3: retVal.prime_Line_No  = rs.getLong(i); break;
				case 4: retVal.sub_Line_No  = rs.getLong(i); break;
				case 5: retVal.item_Id = trim(rs.getString(i)); break;
				case 6: retVal.product_Class = trim(rs.getString(i)); break;
				case 7: retVal.uom = trim(rs.getString(i)); break;
				case 8: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 9: retVal.chained_From_Order_Header_Key = trim(rs.getString(i)); break;
				case 10: retVal.chained_From_Order_Line_Key = trim(rs.getString(i)); break;
				case 11: retVal.bom_Config_Key = trim(rs.getString(i)); break;
				case 12: retVal.item_Group_Code = trim(rs.getString(i)); break;
				case 13: retVal.fob = trim(rs.getString(i)); break;
				// Date-time columns are wrapped with YTimestamp.newTimestamp; ALLOCATE_DATE is the
				// single exception and is read through toYDate further down.
				case 14: retVal.req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 15: retVal.earliest_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 16: retVal.req_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 17: retVal.earliest_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 19: retVal.reservation_Id = trim(rs.getString(i)); break;
				case 20: retVal.promised_Appt_Start_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 21: retVal.promised_Appt_End_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 22: retVal.current_Work_Order_Key = trim(rs.getString(i)); break;
				// UNIT_PRICE is one of six columns read back into a nullable field: wasNull is
				// checked right after getDouble, so SQL NULL becomes null instead of 0.0. The same
				// pattern is used for KIT_QTY, RETAIL_PRICE, DISCOUNT_PERCENTAGE,
				// FIRST_ITER_SEQ_NO and LAST_ITER_SEQ_NO, and all six are among the fields update
				// skips while they are null.
				case 23: retVal.unit_Price  = rs.getDouble(i); if (rs.wasNull()) retVal.unit_Price = null; break;
				case 24: retVal.actual_Pricing_Quantity  = rs.getDouble(i); break;
				case 25: retVal.invoiced_Pricing_Quantity  = rs.getDouble(i); break;
				case 26: retVal.invoiced_Extended_Price  = rs.getDouble(i); break;
				case 27: retVal.tax  = rs.getDouble(i); break;
				// ALLOCATE_DATE is the only column read through toYDate, which keeps SQL NULL as
				// null and otherwise builds a YDate from the timestamp's milliseconds; its
				// where-clause entry likewise uses the YDate type instead of YTimestamp.
				case 28: retVal.allocate_Date = toYDate(rs.getTimestamp(i)); break;
				case 29: retVal.segment = trim(rs.getString(i)); break;
				case 30: retVal.segment_Type = trim(rs.getString(i)); break;
				case 31: retVal.distribution_Rule_Id = trim(rs.getString(i)); break;
				case 32: retVal.min_Ship_By_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 33: retVal.original_Ordered_Qty  = rs.getDouble(i); break;
				case 34: retVal.intentional_Backorder = trim(rs.getString(i)); break;
				case 35: retVal.ordering_UOM = trim(rs.getString(i)); break;
				case 36: retVal.item_Description = trim(rs.getString(i)); break;
				case 37: retVal.item_Short_Description = trim(rs.getString(i)); break;
				case 38: retVal.line_Seq_No = trim(rs.getString(i)); break;
				case 39: retVal.kit_Qty  = rs.getDouble(i); if (rs.wasNull()) retVal.kit_Qty = null; break;
				case 40: retVal.is_Price_Locked = trim(rs.getString(i)); break;
				case 41: retVal.is_Price_Info_Only = trim(rs.getString(i)); break;
				case 42: retVal.invoice_Based_On_Actuals = trim(rs.getString(i)); break;
				case 43: retVal.pricing_Quantity_Conv_Factor  = rs.getDouble(i); break;
				case 44: retVal.pricing_UOM = trim(rs.getString(i)); break;
				case 45: retVal.received_Quantity  = rs.getDouble(i); break;
				case 46: retVal.tran_Discrepancy_Quantity  = rs.getDouble(i); break;
				case 47: retVal.shipped_Quantity  = rs.getDouble(i); break;
				case 48: retVal.over_Receipt_Quantity  = rs.getDouble(i); break;
				case 49: retVal.add_To_Order_Release_Key = trim(rs.getString(i)); break;
				case 50: retVal.pipeline_Key = trim(rs.getString(i)); break;
				case 51: retVal.line_Total  = rs.getDouble(i); break;
				case 52: retVal.merge_Node = trim(rs.getString(i)); break;
				case 53: retVal.receiving_Node = trim(rs.getString(i)); break;
				case 54: retVal.ship_To_Key = trim(rs.getString(i)); break;
				case 55: retVal.delivery_Method = trim(rs.getString(i)); break;
				case 56: retVal.pricing_Quantity  = rs.getDouble(i); break;
				case 57: retVal.derived_From_Order_Line_Key = trim(rs.getString(i)); break;
				case 58: retVal.retail_Price  = rs.getDouble(i); if (rs.wasNull()) retVal.retail_Price = null; break;
				case 59: retVal.list_Price  = rs.getDouble(i); break;
				case 60: retVal.req_Cancel_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 61: retVal.dependency_Shipping_Rule = trim(rs.getString(i)); break;
				case 62: retVal.bundle_Fulfillment_Mode = trim(rs.getString(i)); break;
				case 63: retVal.is_Standalone_Service = trim(rs.getString(i)); break;
				case 64: retVal.is_Capacity_Overridden = trim(rs.getString(i)); break;
				case 65: retVal.basic_Capacity_Required  = rs.getLong(i); break;
				case 66: retVal.item_Weight  = rs.getDouble(i); break;
				case 67: retVal.item_Weight_Uom = trim(rs.getString(i)); break;
				case 68: retVal.dependent_On_Line_Key = trim(rs.getString(i)); break;
				case 69: retVal.bundle_Parent_Order_Line_Key = trim(rs.getString(i)); break;
				case 70: retVal.hold_Flag = trim(rs.getString(i)); break;
				case 71: retVal.invoiced_Qty  = rs.getDouble(i); break;
				case 72: retVal.derived_From_Order_Header_Key = trim(rs.getString(i)); break;
				case 73: retVal.orig_Order_Line_Key = trim(rs.getString(i)); break;
				case 74: retVal.split_Qty  = rs.getDouble(i); break;
				case 75: retVal.other_Charges  = rs.getDouble(i); break;
				case 76: retVal.discount_Percentage  = rs.getDouble(i); if (rs.wasNull()) retVal.discount_Percentage = null; break;
				case 77: retVal.discount_Type = trim(rs.getString(i)); break;
				case 78: retVal.discount_Reference = trim(rs.getString(i)); break;
				case 79: retVal.scac = trim(rs.getString(i)); break;
				case 80: retVal.personalize_Code = trim(rs.getString(i)); break;
				case 81: retVal.return_Reason = trim(rs.getString(i)); break;
				case 82: retVal.repricing_Quantity  = rs.getDouble(i); break;
				case 83: retVal.invoice_Complete = trim(rs.getString(i)); break;
				case 84: retVal.invoiced_Line_Total  = rs.getDouble(i); break;
				case 85: retVal.first_Iter_Seq_No  = rs.getLong(i); if (rs.wasNull()) retVal.first_Iter_Seq_No = null; break;
				case 86: retVal.last_Iter_Seq_No  = rs.getLong(i); if (rs.wasNull()) retVal.last_Iter_Seq_No = null; break;
				case 87: retVal.line_Type = trim(rs.getString(i)); break;
				case 88: retVal.procure_From_Node = trim(rs.getString(i)); break;
				case 89: retVal.mark_For_Key = trim(rs.getString(i)); break;
				case 90: retVal.dependent_On_Prime_Line_No  = rs.getLong(i); break;
				case 91: retVal.dependent_On_Sub_Line_No  = rs.getLong(i); break;
				case 92: retVal.dependent_On_Transactional_Line_Id = trim(rs.getString(i)); break;
				case 93: retVal.order_Class = trim(rs.getString(i)); break;
				case 94: retVal.pickable_Flag = trim(rs.getString(i)); break;
				case 95: retVal.ship_To_Id = trim(rs.getString(i)); break;
				case 96: retVal.harmonized_Code = trim(rs.getString(i)); break;
				case 97: retVal.manufacturer_Item = trim(rs.getString(i)); break;
				case 98: retVal.manufacturer_Item_Desc = trim(rs.getString(i)); break;
				case 99: retVal.manufacturer_Name = trim(rs.getString(i)); break;
				case 100: retVal.product_Line = trim(rs.getString(i)); break;
				case 101: retVal.nmfc_Code = trim(rs.getString(i)); break;
				case 102: retVal.nmfc_Class = trim(rs.getString(i)); break;
				case 103: retVal.eccn_No = trim(rs.getString(i)); break;
				case 104: retVal.schedule_B_Code = trim(rs.getString(i)); break;
				case 105: retVal.tax_Product_Code = trim(rs.getString(i)); break;
				case 106: retVal.taxable_Flag = trim(rs.getString(i)); break;
				case 107: retVal.carrier_Service_Code = trim(rs.getString(i)); break;
				case 108: retVal.carrier_Account_No = trim(rs.getString(i)); break;
				case 109: retVal.delivery_Code = trim(rs.getString(i)); break;
				case 110: retVal.packlist_Type = trim(rs.getString(i)); break;
				case 111: retVal.gift_Flag = trim(rs.getString(i)); break;
				case 112: retVal.level_Of_Service = trim(rs.getString(i)); break;
				case 113: retVal.cost_Currency = trim(rs.getString(i)); break;
				case 114: retVal.settled_Qty  = rs.getDouble(i); break;
				case 115: retVal.settled_Amount  = rs.getDouble(i); break;
				case 116: retVal.pricing_Quantity_Strategy = trim(rs.getString(i)); break;
				case 117: retVal.reservation_Mandatory = trim(rs.getString(i)); break;
				case 118: retVal.fulfillment_Type = trim(rs.getString(i)); break;
				case 119: retVal.gift_Wrap = trim(rs.getString(i)); break;
				case 120: retVal.parent_Of_Dependent_Group = trim(rs.getString(i)); break;
				case 121: retVal.appt_Status = trim(rs.getString(i)); break;
				case 122: retVal.timezone = trim(rs.getString(i)); break;
				case 123: retVal.is_Firm_Predefined_Node = trim(rs.getString(i)); break;
				case 124: retVal.is_Cost_Overridden = trim(rs.getString(i)); break;
				case 125: retVal.unit_Cost  = rs.getDouble(i); break;
				case 126: retVal.derived_From_Order_Release_Key = trim(rs.getString(i)); break;
				case 127: retVal.fixed_Capacity_Qty_Per_Line  = rs.getLong(i); break;
				case 128: retVal.fill_Quantity  = rs.getDouble(i); break;
				case 129: retVal.is_Procurement_Allowed = trim(rs.getString(i)); break;
				case 130: retVal.is_Forwarding_Allowed = trim(rs.getString(i)); break;
				case 131: retVal.capacity_UOM = trim(rs.getString(i)); break;
				case 132: retVal.department_Code = trim(rs.getString(i)); break;
				case 133: retVal.dependency_Ratio  = rs.getDouble(i); break;
				case 134: retVal.source_From_Organization = trim(rs.getString(i)); break;
				case 135: retVal.sched_Failure_Reason_Code = trim(rs.getString(i)); break;
				case 136: retVal.earliest_Schedule_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 137: retVal.import_License_No = trim(rs.getString(i)); break;
				case 138: retVal.import_License_Exp_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 139: retVal.ship_Together_No = trim(rs.getString(i)); break;
				case 140: retVal.customer_Po_No = trim(rs.getString(i)); break;
				case 141: retVal.customer_Po_Line_No = trim(rs.getString(i)); break;
				case 142: retVal.customer_Item = trim(rs.getString(i)); break;
				case 143: retVal.purpose = trim(rs.getString(i)); break;
				case 144: retVal.customer_Item_Description = trim(rs.getString(i)); break;
				case 145: retVal.supplier_Item = trim(rs.getString(i)); break;
				case 146: retVal.supplier_Item_Description = trim(rs.getString(i)); break;
				case 147: retVal.upc_Code = trim(rs.getString(i)); break;
				case 148: retVal.country_Of_Origin = trim(rs.getString(i)); break;
				case 149: retVal.isbn = trim(rs.getString(i)); break;
				case 150: retVal.nmfc_Description = trim(rs.getString(i)); break;
				case 151: retVal.pricing_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 152: retVal.serial_No = trim(rs.getString(i)); break;
				case 153: retVal.received_As_Components = trim(rs.getString(i)); break;
				case 154: retVal.cannot_Complete_Before_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 155: retVal.cannot_Complete_After_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 156: retVal.overall_Status = trim(rs.getString(i)); break;
				case 157: retVal.group_Sequence_Num  = rs.getDouble(i); break;
				case 158: retVal.derived_From_External_Order = trim(rs.getString(i)); break;
				case 159: retVal.tax_Exemption_Certificate = trim(rs.getString(i)); break;
				case 160: retVal.is_Blind_Line = trim(rs.getString(i)); break;
				case 161: retVal.is_Eligible_For_Shipping_Discount = trim(rs.getString(i)); break;
				case 162: retVal.option_Capacity_Required  = rs.getLong(i); break;
				case 163: retVal.buyer_Mark_For_Node_Id = trim(rs.getString(i)); break;
				case 164: retVal.shipment_Consolidation_Group_Id = trim(rs.getString(i)); break;
				case 165: retVal.hold_Reason_Code = trim(rs.getString(i)); break;
				case 166: retVal.maintain_Ratio = trim(rs.getString(i)); break;
				case 167: retVal.transactional_Line_Id = trim(rs.getString(i)); break;
				case 168: retVal.can_Add_Service_Lines = trim(rs.getString(i)); break;
				case 169: retVal.fixed_Pricing_Qty_Per_Line  = rs.getDouble(i); break;
				case 170: retVal.wait_For_Seq_Line = trim(rs.getString(i)); break;
				case 171: retVal.buyer_Receiving_Node_Id = trim(rs.getString(i)); break;
				case 172: retVal.allocation_Lead_Time  = rs.getLong(i); break;
				case 173: retVal.condition_Variable_1 = trim(rs.getString(i)); break;
				case 174: retVal.condition_Variable_2 = trim(rs.getString(i)); break;
				case 175: retVal.reship_Parent_Line_Key = trim(rs.getString(i)); break;
				case 176: retVal.propagation_To_Parent_Required = trim(rs.getString(i)); break;
				case 177: retVal.split_From_Line_Key = trim(rs.getString(i)); break;
				case 178: retVal.split_From_Prime_Line_No  = rs.getLong(i); break;
				case 179: retVal.split_From_Sub_Line_No  = rs.getLong(i); break;
				case 180: retVal.remove_Dependency = trim(rs.getString(i)); break;
				case 181: retVal.item_Not_Exist = trim(rs.getString(i)); break;
				case 182: retVal.in_Store_Payment_Required = trim(rs.getString(i)); break;
				case 183: retVal.action = trim(rs.getString(i)); break;
				case 184: retVal.eff_Req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 185: retVal.eff_Req_Delivery_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 186: retVal.eff_Req_Cancel_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 187: retVal.retain_Answer_Sets = trim(rs.getString(i)); break;
				case 188: retVal.order_Line_Req_Tag_Key = trim(rs.getString(i)); break;
				case 189: retVal.order_Override_Key = trim(rs.getString(i)); break;
				case 190: retVal.order_Line_Extension_Key = trim(rs.getString(i)); break;
				case 191: retVal.internal_Order_Data_Key = trim(rs.getString(i)); break;
				case 192: retVal.order_Line_Price_Match_Key = trim(rs.getString(i)); break;
				case 193: retVal.person_Info_Key = trim(rs.getString(i)); break;
				case 194: retVal.order_Line_Schedule_Key = trim(rs.getString(i)); break;
				case 195: retVal.buyer_Compliance_Item_Key = trim(rs.getString(i)); break;
				case 196: retVal.res_Pool_Consmptn_Dtls_Key = trim(rs.getString(i)); break;
				case 197: retVal.work_Order_Key = trim(rs.getString(i)); break;
				// LOCKID is loaded so that update and delete can compare it in their WHERE clause.
				// A caller that sets it to -1 before saving turns that comparison off for the next
				// update or delete.
				case 198: retVal.lockid  = rs.getLong(i); break;
				case 199: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 200: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 201: retVal.createuserid = trim(rs.getString(i)); break;
				case 202: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 203: retVal.createprogid = trim(rs.getString(i)); break;
				case 204: retVal.modifyprogid = trim(rs.getString(i)); break;
				// A flag index outside 0 to 204 skips the rest of the iteration with continue, so
				// no loaded flag is set for it.
				default: continue;
			}
			// Marks the attribute as loaded once its value has been copied, including columns
			// whose value was SQL NULL. These are the loaded flags, a separate field from the
			// flags update reads to build its SET list.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Lists the result-set column names in JDBC order, upper-cased and interned so that lookups match
 * whatever case the driver reports. A null name is kept as a null entry instead of being dropped,
 * which keeps every later name at the position of its column; dropping it would shift the mapping
 * in getObjectFromRS by one column for all later columns.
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
        * Renders the parameterised condition from getWhereClausePS as readable SQL text, for
        * callers that want a string instead of a builder holding bound values.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Readable text of the OR-joined condition from getIntersectingClausePS, built the same way as
	 * getWhereClause.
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
	 * Like getExtendedWhereClause, nothing is added for an intersect element, so this returns an
	 * empty string.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the AND-joined condition for the attributes of element, then adds an optional
     * Intersect child whose attributes are OR-joined, then any advanced criteria, and wraps
     * everything in one pair of parentheses. For element OrderHeaderKey='H1' PrimeLineNo='1' with
     * a child Intersect ItemID='A' ShipNode='N', the result reads roughly (ORDER_HEADER_KEY match
     * AND PRIME_LINE_NO match AND (ITEM_ID match OR SHIPNODE_KEY match)), followed inside the
     * parentheses by whatever addAdvancedWhereClause appends.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// The intersect group is appended only when it holds at least one condition, and an
			// AND precedes it only when attribute conditions came first, so an element carrying
			// nothing but an Intersect child yields the OR group alone rather than a dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced criteria go after the attribute and intersect parts and end up inside the same
		// parentheses, because wrapping only happens once all parts are in pltQueryBuilder.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // Parentheses are added only when something was appended, so an element without any
		  // criteria gives an empty builder instead of an empty pair of parentheses, and callers
		  // can test hasQueryAdded on the result.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Runs the same attribute scan as the main clause but joins with OR, so any one matching
	 * attribute satisfies it. No nested Intersect child and no advanced criteria are read here. A
	 * non-empty result is wrapped in parentheses so it can be ANDed into the outer clause without
	 * changing operator precedence.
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
	 * Emits at most one condition per column, in a fixed order, threading notFirst through every
	 * call: each helper is told whether a condition already exists and returns the updated value,
	 * so andOr appears only between conditions. The order of these calls is the order of the
	 * conditions in the SQL, and the returned flag tells getWhereClausePS whether an AND is needed
	 * before the intersect group.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// ORDER_LINE_KEY is the only column whose call passes true as the last argument; every
		// other non-date column passes false there.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Ordered_Qty","OrderedQty",element,andOr,"ORDERED_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Kit_Code","KitCode",element,andOr,"KIT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Prime_Line_No","PrimeLineNo",element,andOr,"PRIME_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Sub_Line_No","SubLineNo",element,andOr,"SUB_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		// Each non-date call passes two names that can differ, as Item_Id and ItemID here, Uom and
		// UnitOfMeasure below, or Shipnode_Key and ShipNode; the date calls pass only the second
		// form, such as ReqShipDate, next to the column name.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Id","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Class","ProductClass",element,andOr,"PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Uom","UnitOfMeasure",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Chained_From_Order_Header_Key","ChainedFromOrderHeaderKey",element,andOr,"CHAINED_FROM_ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Chained_From_Order_Line_Key","ChainedFromOrderLineKey",element,andOr,"CHAINED_FROM_ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bom_Config_Key","BomConfigKey",element,andOr,"BOM_CONFIG_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Group_Code","ItemGroupCode",element,andOr,"ITEM_GROUP_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Fob","FOB",element,andOr,"FOB",false,"null",false,notFirst,false,null,false,false);
		// Date columns go through addWhereClauseForDates with the value type given as a string,
		// YTimestamp for every date-time column and YDate only for ALLOCATE_DATE, which matches
		// how getObjectFromRS reads those columns back.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqShipDate",element,andOr,"REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EarliestShipDate",element,andOr,"EARLIEST_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqDeliveryDate",element,andOr,"REQ_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EarliestDeliveryDate",element,andOr,"EARLIEST_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipNode",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reservation_Id","ReservationID",element,andOr,"RESERVATION_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"PromisedApptStartDate",element,andOr,"PROMISED_APPT_START_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"PromisedApptEndDate",element,andOr,"PROMISED_APPT_END_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Current_Work_Order_Key","CurrentWorkOrderKey",element,andOr,"CURRENT_WORK_ORDER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unit_Price","UnitPrice",element,andOr,"UNIT_PRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Actual_Pricing_Quantity","ActualPricingQty",element,andOr,"ACTUAL_PRICING_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Invoiced_Pricing_Quantity","InvoicedPricingQuantity",element,andOr,"INVOICED_PRICING_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Invoiced_Extended_Price","InvoicedExtendedPrice",element,andOr,"INVOICED_EXTENDED_PRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Tax","Tax",element,andOr,"TAX",false,"null",false,notFirst,false,null,false,false);
		// ALLOCATE_DATE is listed under the name AllocationDate, unlike both its column name and
		// the entity field allocate_Date.
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"AllocationDate",element,andOr,"ALLOCATE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment","Segment",element,andOr,"SEGMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment_Type","SegmentType",element,andOr,"SEGMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Distribution_Rule_Id","DistributionRuleId",element,andOr,"DISTRIBUTION_RULE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"MinShipByDate",element,andOr,"MIN_SHIP_BY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Original_Ordered_Qty","OriginalOrderedQty",element,andOr,"ORIGINAL_ORDERED_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Intentional_Backorder","IntentionalBackorder",element,andOr,"INTENTIONAL_BACKORDER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ordering_UOM","OrderingUOM",element,andOr,"ORDERING_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Description","ItemDesc",element,andOr,"ITEM_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Short_Description","ItemShortDesc",element,andOr,"ITEM_SHORT_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Line_Seq_No","LineSeqNo",element,andOr,"LINE_SEQ_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Kit_Qty","KitQty",element,andOr,"KIT_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Price_Locked","IsPriceLocked",element,andOr,"IS_PRICE_LOCKED",false,"null",false,notFirst,false,null,false,false);
		// Is_Price_Info_Only is paired with the much longer name IsLinePriceForInformationOnly
		// rather than a name built from the column.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Price_Info_Only","IsLinePriceForInformationOnly",element,andOr,"IS_PRICE_INFO_ONLY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Invoice_Based_On_Actuals","InvoiceBasedOnActuals",element,andOr,"INVOICE_BASED_ON_ACTUALS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Pricing_Quantity_Conv_Factor","PricingQuantityConvFactor",element,andOr,"PRICING_QUANTITY_CONV_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_UOM","PricingUOM",element,andOr,"PRICING_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Received_Quantity","ReceivedQty",element,andOr,"RECEIVED_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Tran_Discrepancy_Quantity","TranDiscrepancyQty",element,andOr,"TRAN_DISCREPANCY_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Shipped_Quantity","ShippedQuantity",element,andOr,"SHIPPED_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Over_Receipt_Quantity","OverReceiptQuantity",element,andOr,"OVER_RECEIPT_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Add_To_Order_Release_Key","AddToOrderReleaseKey",element,andOr,"ADD_TO_ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pipeline_Key","PipelineKey",element,andOr,"PIPELINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Line_Total","LineTotal",element,andOr,"LINE_TOTAL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Merge_Node","MergeNode",element,andOr,"MERGE_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receiving_Node","ReceivingNode",element,andOr,"RECEIVING_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Key","ShipToKey",element,andOr,"SHIP_TO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Method","DeliveryMethod",element,andOr,"DELIVERY_METHOD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Pricing_Quantity","PricingQuantity",element,andOr,"PRICING_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Derived_From_Order_Line_Key","DerivedFromOrderLineKey",element,andOr,"DERIVED_FROM_ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Retail_Price","RetailPrice",element,andOr,"RETAIL_PRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"List_Price","ListPrice",element,andOr,"LIST_PRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqCancelDate",element,andOr,"REQ_CANCEL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Dependency_Shipping_Rule","DependencyShippingRule",element,andOr,"DEPENDENCY_SHIPPING_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bundle_Fulfillment_Mode","BundleFulfillmentMode",element,andOr,"BUNDLE_FULFILLMENT_MODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Standalone_Service","IsStandaloneService",element,andOr,"IS_STANDALONE_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Capacity_Overridden","IsCapacityOverridden",element,andOr,"IS_CAPACITY_OVERRIDDEN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Basic_Capacity_Required","BasicCapacityRequired",element,andOr,"BASIC_CAPACITY_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Item_Weight","ItemWeight",element,andOr,"ITEM_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Weight_Uom","ItemWeightUOM",element,andOr,"ITEM_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Dependent_On_Line_Key","DependentOnLineKey",element,andOr,"DEPENDENT_ON_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bundle_Parent_Order_Line_Key","BundleParentOrderLineKey",element,andOr,"BUNDLE_PARENT_ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Flag","HoldFlag",element,andOr,"HOLD_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Invoiced_Qty","InvoicedQuantity",element,andOr,"INVOICED_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Derived_From_Order_Header_Key","DerivedFromOrderHeaderKey",element,andOr,"DERIVED_FROM_ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Orig_Order_Line_Key","OrigOrderLineKey",element,andOr,"ORIG_ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Split_Qty","SplitQty",element,andOr,"SPLIT_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Other_Charges","OtherCharges",element,andOr,"OTHER_CHARGES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Discount_Percentage","DiscountPercentage",element,andOr,"DISCOUNT_PERCENTAGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Discount_Type","DiscountType",element,andOr,"DISCOUNT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Discount_Reference","DiscountReference",element,andOr,"DISCOUNT_REFERENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","SCAC",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Personalize_Code","PersonalizeCode",element,andOr,"PERSONALIZE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Reason","ReturnReason",element,andOr,"RETURN_REASON",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Repricing_Quantity","RepricingQty",element,andOr,"REPRICING_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Invoice_Complete","InvoiceComplete",element,andOr,"INVOICE_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Invoiced_Line_Total","InvoicedLineTotal",element,andOr,"INVOICED_LINE_TOTAL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"First_Iter_Seq_No","FirstIterationSeqNo",element,andOr,"FIRST_ITER_SEQ_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Last_Iter_Seq_No","LastIterationSeqNo",element,andOr,"LAST_ITER_SEQ_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Line_Type","LineType",element,andOr,"LINE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Procure_From_Node","ProcureFromNode",element,andOr,"PROCURE_FROM_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Mark_For_Key","MarkForKey",element,andOr,"MARK_FOR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Dependent_On_Prime_Line_No","DependentOnPrimeLineNo",element,andOr,"DEPENDENT_ON_PRIME_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Dependent_On_Sub_Line_No","DependentOnSubLineNo",element,andOr,"DEPENDENT_ON_SUB_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Dependent_On_Transactional_Line_Id","DependentOnTransactionalLineId",element,andOr,"DEPENDENT_ON_TRANSACTIONAL_LINE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Class","OrderClass",element,andOr,"ORDER_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pickable_Flag","PickableFlag",element,andOr,"PICKABLE_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Id","ShipToID",element,andOr,"SHIP_TO_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Harmonized_Code","HarmonizedCode",element,andOr,"HARMONIZED_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manufacturer_Item","ManufacturerItem",element,andOr,"MANUFACTURER_ITEM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manufacturer_Item_Desc","ManufacturerItemDesc",element,andOr,"MANUFACTURER_ITEM_DESC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manufacturer_Name","ManufacturerName",element,andOr,"MANUFACTURER_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Line","ProductLine",element,andOr,"PRODUCT_LINE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Nmfc_Code","NMFCCode",element,andOr,"NMFC_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Nmfc_Class","NMFCClass",element,andOr,"NMFC_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Eccn_No","ECCNNo",element,andOr,"ECCN_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Schedule_B_Code","ScheduleBCode",element,andOr,"SCHEDULE_B_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Product_Code","TaxProductCode",element,andOr,"TAX_PRODUCT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Taxable_Flag","TaxableFlag",element,andOr,"TAXABLE_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Service_Code","CarrierServiceCode",element,andOr,"CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Account_No","CarrierAccountNo",element,andOr,"CARRIER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Code","DeliveryCode",element,andOr,"DELIVERY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Packlist_Type","PacklistType",element,andOr,"PACKLIST_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Gift_Flag","GiftFlag",element,andOr,"GIFT_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Level_Of_Service","LevelOfService",element,andOr,"LEVEL_OF_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cost_Currency","CostCurrency",element,andOr,"COST_CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Settled_Qty","SettledQuantity",element,andOr,"SETTLED_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Settled_Amount","SettledAmount",element,andOr,"SETTLED_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Quantity_Strategy","PricingQuantityStrategy",element,andOr,"PRICING_QUANTITY_STRATEGY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reservation_Mandatory","ReservationMandatory",element,andOr,"RESERVATION_MANDATORY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Fulfillment_Type","FulfillmentType",element,andOr,"FULFILLMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Gift_Wrap","GiftWrap",element,andOr,"GIFT_WRAP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Of_Dependent_Group","ParentOfDependentGroup",element,andOr,"PARENT_OF_DEPENDENT_GROUP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Appt_Status","ApptStatus",element,andOr,"APPT_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Timezone","TimeZone",element,andOr,"TIMEZONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Firm_Predefined_Node","IsFirmPredefinedNode",element,andOr,"IS_FIRM_PREDEFINED_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Cost_Overridden","IsCostOverridden",element,andOr,"IS_COST_OVERRIDDEN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unit_Cost","UnitCost",element,andOr,"UNIT_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Derived_From_Order_Release_Key","DerivedFromOrderReleaseKey",element,andOr,"DERIVED_FROM_ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Fixed_Capacity_Qty_Per_Line","FixedCapacityQtyPerLine",element,andOr,"FIXED_CAPACITY_QTY_PER_LINE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Fill_Quantity","FillQuantity",element,andOr,"FILL_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Procurement_Allowed","IsProcurementAllowed",element,andOr,"IS_PROCUREMENT_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Forwarding_Allowed","IsForwardingAllowed",element,andOr,"IS_FORWARDING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_UOM","CapacityUOM",element,andOr,"CAPACITY_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Department_Code","DepartmentCode",element,andOr,"DEPARTMENT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Dependency_Ratio","DependencyRatio",element,andOr,"DEPENDENCY_RATIO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Source_From_Organization","SourceFromOrganization",element,andOr,"SOURCE_FROM_ORGANIZATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sched_Failure_Reason_Code","SchedFailureReasonCode",element,andOr,"SCHED_FAILURE_REASON_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EarliestScheduleDate",element,andOr,"EARLIEST_SCHEDULE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Import_License_No","ImportLicenseNo",element,andOr,"IMPORT_LICENSE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ImportLicenseExpDate",element,andOr,"IMPORT_LICENSE_EXP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Together_No","ShipTogetherNo",element,andOr,"SHIP_TOGETHER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Po_No","CustomerPONo",element,andOr,"CUSTOMER_PO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Po_Line_No","CustomerPoLineNo",element,andOr,"CUSTOMER_PO_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Item","CustomerItem",element,andOr,"CUSTOMER_ITEM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Purpose","Purpose",element,andOr,"PURPOSE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Item_Description","CustomerItemDescription",element,andOr,"CUSTOMER_ITEM_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supplier_Item","SupplierItem",element,andOr,"SUPPLIER_ITEM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supplier_Item_Description","SupplierItemDescription",element,andOr,"SUPPLIER_ITEM_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Upc_Code","UPCCode",element,andOr,"UPC_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Country_Of_Origin","CountryOfOrigin",element,andOr,"COUNTRY_OF_ORIGIN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Isbn","ISBN",element,andOr,"ISBN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Nmfc_Description","NMFCDescription",element,andOr,"NMFC_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"PricingDate",element,andOr,"PRICING_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serial_No","SerialNo",element,andOr,"SERIAL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Received_As_Components","ReceivedAsComponents",element,andOr,"RECEIVED_AS_COMPONENTS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"CannotCompleteBeforeDate",element,andOr,"CANNOT_COMPLETE_BEFORE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"CannotCompleteAfterDate",element,andOr,"CANNOT_COMPLETE_AFTER_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Overall_Status","OverallStatus",element,andOr,"OVERALL_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Group_Sequence_Num","GroupSequenceNumber",element,andOr,"GROUP_SEQUENCE_NUM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Derived_From_External_Order","DerivedFromExternalOrder",element,andOr,"DERIVED_FROM_EXTERNAL_ORDER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Exemption_Certificate","TaxExemptionCertificate",element,andOr,"TAX_EXEMPTION_CERTIFICATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Blind_Line","IsBlindLine",element,andOr,"IS_BLIND_LINE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Eligible_For_Shipping_Discount","IsEligibleForShippingDiscount",element,andOr,"IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Option_Capacity_Required","OptionCapacityRequired",element,andOr,"OPTION_CAPACITY_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Mark_For_Node_Id","BuyerMarkForNodeId",element,andOr,"BUYER_MARK_FOR_NODE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Consolidation_Group_Id","ShipmentConsolidationGroupId",element,andOr,"SHIPMENT_CONSOLIDATION_GROUP_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Reason_Code","HoldReasonCode",element,andOr,"HOLD_REASON_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Maintain_Ratio","MaintainRatio",element,andOr,"MAINTAIN_RATIO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Transactional_Line_Id","TransactionalLineId",element,andOr,"TRANSACTIONAL_LINE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Can_Add_Service_Lines","CanAddServiceLines",element,andOr,"CAN_ADD_SERVICE_LINES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Fixed_Pricing_Qty_Per_Line","FixedPricingQtyPerLine",element,andOr,"FIXED_PRICING_QTY_PER_LINE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Wait_For_Seq_Line","WaitForSeqLine",element,andOr,"WAIT_FOR_SEQ_LINE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Receiving_Node_Id","BuyerReceivingNodeId",element,andOr,"BUYER_RECEIVING_NODE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Allocation_Lead_Time","AllocationLeadTime",element,andOr,"ALLOCATION_LEAD_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Condition_Variable_1","ConditionVariable1",element,andOr,"CONDITION_VARIABLE_1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Condition_Variable_2","ConditionVariable2",element,andOr,"CONDITION_VARIABLE_2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reship_Parent_Line_Key","ReshipParentLineKey",element,andOr,"RESHIP_PARENT_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Propagation_To_Parent_Required","PropagationToParentRequired",element,andOr,"PROPAGATION_TO_PARENT_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Split_From_Line_Key","SplitFromLineKey",element,andOr,"SPLIT_FROM_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Split_From_Prime_Line_No","SplitFromPrimeLineNo",element,andOr,"SPLIT_FROM_PRIME_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Split_From_Sub_Line_No","SplitFromSubLineNo",element,andOr,"SPLIT_FROM_SUB_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Remove_Dependency","RemoveDependency",element,andOr,"REMOVE_DEPENDENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Not_Exist","ItemNotExist",element,andOr,"ITEM_NOT_EXIST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"In_Store_Payment_Required","InStorePaymentRequired",element,andOr,"IN_STORE_PAYMENT_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EffReqShipDate",element,andOr,"EFF_REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EffReqDeliveryDate",element,andOr,"EFF_REQ_DELIVERY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EffReqCancelDate",element,andOr,"EFF_REQ_CANCEL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Retain_Answer_Sets","RetainAnswerSets",element,andOr,"RETAIN_ANSWER_SETS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Req_Tag_Key","OrderLineReqTagKey",element,andOr,"ORDER_LINE_REQ_TAG_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Override_Key","OrderOverrideKey",element,andOr,"ORDER_OVERRIDE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Extension_Key","OrderLineExtensionKey",element,andOr,"ORDER_LINE_EXTENSION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Internal_Order_Data_Key","InternalOrderDataKey",element,andOr,"INTERNAL_ORDER_DATA_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Price_Match_Key","OrderLinePriceMatchKey",element,andOr,"ORDER_LINE_PRICE_MATCH_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Person_Info_Key","PersonInfoKey",element,andOr,"PERSON_INFO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Schedule_Key","OrderLineScheduleKey",element,andOr,"ORDER_LINE_SCHEDULE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Compliance_Item_Key","BuyerComplianceItemKey",element,andOr,"BUYER_COMPLIANCE_ITEM_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Res_Pool_Consmptn_Dtls_Key","ResPoolConsmptnDtlsKey",element,andOr,"RES_POOL_CONSMPTN_DTLS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Key","WorkOrderKey",element,andOr,"WORK_ORDER_KEY",false,"null",false,notFirst,false,null,false,false);
		// The housekeeping columns LOCKID, CREATETS, MODIFYTS and the four user and program ID
		// columns take part in the scan like any other column, so they can be filtered on too.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		// Returned so getWhereClausePS knows whether the intersect group needs a leading AND.
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		// Returns a new empty builder on every call, so callers can append to what they get
		// without affecting one another.
		return new PLTQueryBuilder(this,false);
      }

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps the where clause for this table in an EntityNode labelled with the table name, two
	   * spaces and the table code, YFS_ORDER_LINE  YFS_ORDER_LINE. When useQryBldr is true the
	   * node carries a parameterised builder; otherwise the condition is rendered into text. Both
	   * branches call the single-argument getWhereClausePS or getWhereClause with the element
	   * only, then attach the context and the plain table name to the node.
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
         * Returns the node for this table alone; nothing in this home adds joined tables or child
         * nodes to it.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Lookup by key with no row lock and no waiting, passing a null column set through to
	  * selectEntityWithWhereClausePS.
	  */
	 public YFS_Order_Line selectWithPK(YFCDBContext ctx,String order_Line_Key) throws YFCDBException {
         return selectWithPK(ctx,order_Line_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * The same key lookup with a caller-chosen column set passed through; no row lock is taken
	   * and no wait is requested.
	   */
	  public YFS_Order_Line selectWithPK(YFCDBContext ctx,String order_Line_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Line_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Order_Line selectWithPK(YFCDBContext ctx ,String order_Line_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds ' WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ?)' and binds the key as a YFCAttrType
		// after fixKeyAttribute, so the key value is never placed into the SQL text itself; the
		// array holds one entry per placeholder.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ORDER_LINE_KEY").append(" = ?");
		arr[0]=new YFCAttrType("OrderLineKey",fixKeyAttribute(order_Line_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Order_Line)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Accepts any YFCEntity but casts it to YFS_Order_LineBase, so another entity type fails with
	 * ClassCastException before a key is generated.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Order_LineBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Order_LineBase aDBObject) throws  YFCDBException {
		// Runs before insertNoKeyGen, so the before-insert extension and the INSERT both see the
		// generated key. A context already set on the entity is kept rather than replaced by ctx.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Generates a key only when the entity has none: the key comes from getKey for YFS_ORDER_LINE,
	 * and createts and modifyts are then set from the database date, each from its own getDBDate
	 * call. A key supplied by the caller is kept, and its timestamps are left for setDBDates to
	 * fill later if they are still null at that point.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Order_LineBase aDBObject) {
		if (isVoid(aDBObject.getOrder_Line_Key())) {
			aDBObject.setOrder_Line_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces every null String column with a single space, except GIFT_FLAG, which defaults to
	 * 'N', and fills null createts and modifyts from the database date. Primitive numbers already
	 * hold values; nullable wrappers such as unit_Price and dates other than the two timestamps
	 * stay null here, so getInsertValues passes those wrappers as null and writes the dates
	 * through toDBTimestamp. Fields are assigned directly, not through setters.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Order_LineBase obj) {
		// A null key is written as ' ' when insertNoKeyGen is called directly, because only insert
		// and preBatchInsert run processKeyForInsert beforehand.
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
		if (obj.kit_Code==null) obj.kit_Code=" ";
		if (obj.item_Id==null) obj.item_Id=" ";
		if (obj.product_Class==null) obj.product_Class=" ";
		if (obj.uom==null) obj.uom=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.chained_From_Order_Header_Key==null) obj.chained_From_Order_Header_Key=" ";
		if (obj.chained_From_Order_Line_Key==null) obj.chained_From_Order_Line_Key=" ";
		if (obj.bom_Config_Key==null) obj.bom_Config_Key=" ";
		if (obj.item_Group_Code==null) obj.item_Group_Code=" ";
		if (obj.fob==null) obj.fob=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.reservation_Id==null) obj.reservation_Id=" ";
		if (obj.current_Work_Order_Key==null) obj.current_Work_Order_Key=" ";
		if (obj.segment==null) obj.segment=" ";
		if (obj.segment_Type==null) obj.segment_Type=" ";
		if (obj.distribution_Rule_Id==null) obj.distribution_Rule_Id=" ";
		if (obj.intentional_Backorder==null) obj.intentional_Backorder=" ";
		if (obj.ordering_UOM==null) obj.ordering_UOM=" ";
		if (obj.item_Description==null) obj.item_Description=" ";
		if (obj.item_Short_Description==null) obj.item_Short_Description=" ";
		if (obj.line_Seq_No==null) obj.line_Seq_No=" ";
		if (obj.is_Price_Locked==null) obj.is_Price_Locked=" ";
		if (obj.is_Price_Info_Only==null) obj.is_Price_Info_Only=" ";
		if (obj.invoice_Based_On_Actuals==null) obj.invoice_Based_On_Actuals=" ";
		if (obj.pricing_UOM==null) obj.pricing_UOM=" ";
		if (obj.add_To_Order_Release_Key==null) obj.add_To_Order_Release_Key=" ";
		if (obj.pipeline_Key==null) obj.pipeline_Key=" ";
		if (obj.merge_Node==null) obj.merge_Node=" ";
		if (obj.receiving_Node==null) obj.receiving_Node=" ";
		if (obj.ship_To_Key==null) obj.ship_To_Key=" ";
		if (obj.delivery_Method==null) obj.delivery_Method=" ";
		if (obj.derived_From_Order_Line_Key==null) obj.derived_From_Order_Line_Key=" ";
		if (obj.dependency_Shipping_Rule==null) obj.dependency_Shipping_Rule=" ";
		if (obj.bundle_Fulfillment_Mode==null) obj.bundle_Fulfillment_Mode=" ";
		if (obj.is_Standalone_Service==null) obj.is_Standalone_Service=" ";
		if (obj.is_Capacity_Overridden==null) obj.is_Capacity_Overridden=" ";
		if (obj.item_Weight_Uom==null) obj.item_Weight_Uom=" ";
		if (obj.dependent_On_Line_Key==null) obj.dependent_On_Line_Key=" ";
		if (obj.bundle_Parent_Order_Line_Key==null) obj.bundle_Parent_Order_Line_Key=" ";
		if (obj.hold_Flag==null) obj.hold_Flag=" ";
		if (obj.derived_From_Order_Header_Key==null) obj.derived_From_Order_Header_Key=" ";
		if (obj.orig_Order_Line_Key==null) obj.orig_Order_Line_Key=" ";
		if (obj.discount_Type==null) obj.discount_Type=" ";
		if (obj.discount_Reference==null) obj.discount_Reference=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.personalize_Code==null) obj.personalize_Code=" ";
		if (obj.return_Reason==null) obj.return_Reason=" ";
		if (obj.invoice_Complete==null) obj.invoice_Complete=" ";
		if (obj.line_Type==null) obj.line_Type=" ";
		if (obj.procure_From_Node==null) obj.procure_From_Node=" ";
		if (obj.mark_For_Key==null) obj.mark_For_Key=" ";
		if (obj.dependent_On_Transactional_Line_Id==null) obj.dependent_On_Transactional_Line_Id=" ";
		if (obj.order_Class==null) obj.order_Class=" ";
		if (obj.pickable_Flag==null) obj.pickable_Flag=" ";
		if (obj.ship_To_Id==null) obj.ship_To_Id=" ";
		if (obj.harmonized_Code==null) obj.harmonized_Code=" ";
		if (obj.manufacturer_Item==null) obj.manufacturer_Item=" ";
		if (obj.manufacturer_Item_Desc==null) obj.manufacturer_Item_Desc=" ";
		if (obj.manufacturer_Name==null) obj.manufacturer_Name=" ";
		if (obj.product_Line==null) obj.product_Line=" ";
		if (obj.nmfc_Code==null) obj.nmfc_Code=" ";
		if (obj.nmfc_Class==null) obj.nmfc_Class=" ";
		if (obj.eccn_No==null) obj.eccn_No=" ";
		if (obj.schedule_B_Code==null) obj.schedule_B_Code=" ";
		if (obj.tax_Product_Code==null) obj.tax_Product_Code=" ";
		if (obj.taxable_Flag==null) obj.taxable_Flag=" ";
		if (obj.carrier_Service_Code==null) obj.carrier_Service_Code=" ";
		if (obj.carrier_Account_No==null) obj.carrier_Account_No=" ";
		if (obj.delivery_Code==null) obj.delivery_Code=" ";
		if (obj.packlist_Type==null) obj.packlist_Type=" ";
		// GIFT_FLAG is the only string column whose default is not a single space.
		if (obj.gift_Flag==null) obj.gift_Flag="N";
		if (obj.level_Of_Service==null) obj.level_Of_Service=" ";
		if (obj.cost_Currency==null) obj.cost_Currency=" ";
		if (obj.pricing_Quantity_Strategy==null) obj.pricing_Quantity_Strategy=" ";
		if (obj.reservation_Mandatory==null) obj.reservation_Mandatory=" ";
		if (obj.fulfillment_Type==null) obj.fulfillment_Type=" ";
		if (obj.gift_Wrap==null) obj.gift_Wrap=" ";
		if (obj.parent_Of_Dependent_Group==null) obj.parent_Of_Dependent_Group=" ";
		if (obj.appt_Status==null) obj.appt_Status=" ";
		if (obj.timezone==null) obj.timezone=" ";
		if (obj.is_Firm_Predefined_Node==null) obj.is_Firm_Predefined_Node=" ";
		if (obj.is_Cost_Overridden==null) obj.is_Cost_Overridden=" ";
		if (obj.derived_From_Order_Release_Key==null) obj.derived_From_Order_Release_Key=" ";
		if (obj.is_Procurement_Allowed==null) obj.is_Procurement_Allowed=" ";
		if (obj.is_Forwarding_Allowed==null) obj.is_Forwarding_Allowed=" ";
		if (obj.capacity_UOM==null) obj.capacity_UOM=" ";
		if (obj.department_Code==null) obj.department_Code=" ";
		if (obj.source_From_Organization==null) obj.source_From_Organization=" ";
		if (obj.sched_Failure_Reason_Code==null) obj.sched_Failure_Reason_Code=" ";
		if (obj.import_License_No==null) obj.import_License_No=" ";
		if (obj.ship_Together_No==null) obj.ship_Together_No=" ";
		if (obj.customer_Po_No==null) obj.customer_Po_No=" ";
		if (obj.customer_Po_Line_No==null) obj.customer_Po_Line_No=" ";
		if (obj.customer_Item==null) obj.customer_Item=" ";
		if (obj.purpose==null) obj.purpose=" ";
		if (obj.customer_Item_Description==null) obj.customer_Item_Description=" ";
		if (obj.supplier_Item==null) obj.supplier_Item=" ";
		if (obj.supplier_Item_Description==null) obj.supplier_Item_Description=" ";
		if (obj.upc_Code==null) obj.upc_Code=" ";
		if (obj.country_Of_Origin==null) obj.country_Of_Origin=" ";
		if (obj.isbn==null) obj.isbn=" ";
		if (obj.nmfc_Description==null) obj.nmfc_Description=" ";
		if (obj.serial_No==null) obj.serial_No=" ";
		if (obj.received_As_Components==null) obj.received_As_Components=" ";
		if (obj.overall_Status==null) obj.overall_Status=" ";
		if (obj.derived_From_External_Order==null) obj.derived_From_External_Order=" ";
		if (obj.tax_Exemption_Certificate==null) obj.tax_Exemption_Certificate=" ";
		if (obj.is_Blind_Line==null) obj.is_Blind_Line=" ";
		if (obj.is_Eligible_For_Shipping_Discount==null) obj.is_Eligible_For_Shipping_Discount=" ";
		if (obj.buyer_Mark_For_Node_Id==null) obj.buyer_Mark_For_Node_Id=" ";
		if (obj.shipment_Consolidation_Group_Id==null) obj.shipment_Consolidation_Group_Id=" ";
		if (obj.hold_Reason_Code==null) obj.hold_Reason_Code=" ";
		if (obj.maintain_Ratio==null) obj.maintain_Ratio=" ";
		if (obj.transactional_Line_Id==null) obj.transactional_Line_Id=" ";
		if (obj.can_Add_Service_Lines==null) obj.can_Add_Service_Lines=" ";
		if (obj.wait_For_Seq_Line==null) obj.wait_For_Seq_Line=" ";
		if (obj.buyer_Receiving_Node_Id==null) obj.buyer_Receiving_Node_Id=" ";
		if (obj.condition_Variable_1==null) obj.condition_Variable_1=" ";
		if (obj.condition_Variable_2==null) obj.condition_Variable_2=" ";
		if (obj.reship_Parent_Line_Key==null) obj.reship_Parent_Line_Key=" ";
		if (obj.propagation_To_Parent_Required==null) obj.propagation_To_Parent_Required=" ";
		if (obj.split_From_Line_Key==null) obj.split_From_Line_Key=" ";
		if (obj.remove_Dependency==null) obj.remove_Dependency=" ";
		if (obj.item_Not_Exist==null) obj.item_Not_Exist=" ";
		if (obj.in_Store_Payment_Required==null) obj.in_Store_Payment_Required=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.retain_Answer_Sets==null) obj.retain_Answer_Sets=" ";
		if (obj.order_Line_Req_Tag_Key==null) obj.order_Line_Req_Tag_Key=" ";
		if (obj.order_Override_Key==null) obj.order_Override_Key=" ";
		if (obj.order_Line_Extension_Key==null) obj.order_Line_Extension_Key=" ";
		if (obj.internal_Order_Data_Key==null) obj.internal_Order_Data_Key=" ";
		if (obj.order_Line_Price_Match_Key==null) obj.order_Line_Price_Match_Key=" ";
		if (obj.person_Info_Key==null) obj.person_Info_Key=" ";
		if (obj.order_Line_Schedule_Key==null) obj.order_Line_Schedule_Key=" ";
		if (obj.buyer_Compliance_Item_Key==null) obj.buyer_Compliance_Item_Key=" ";
		if (obj.res_Pool_Consmptn_Dtls_Key==null) obj.res_Pool_Consmptn_Dtls_Key=" ";
		if (obj.work_Order_Key==null) obj.work_Order_Key=" ";
		// On the preInsert path setDBDates has already filled both timestamps before this method
		// runs, so these checks then find non-null values and change nothing.
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		// setDBHouseKeepingFieldsForInsert has already set the user and program IDs from the
		// context just before this, so these blank defaults replace only values that are still
		// null after that step.
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	/**
	 * Writes one new row with the key already on the entity. The order is fixed: history check,
	 * housekeeping and defaults, the before-insert extension, statement preparation, execution,
	 * flag reset and postInsert, then the after-insert extension. Any exception ends the call
	 * before the after-insert extension runs; once the try block has been entered, the timer is
	 * stopped and the statement closed whether or not execution succeeded.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Order_LineBase aDBObject) throws  YFCDBException {
		// Refuses the insert with YCP0440 when suppressHistory reports it for this context and
		// operation, before any field of the entity is touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the before-insert extension, so extensions see
			// the final user IDs, timestamps, LOCKID 0 and blank defaults. Any change an extension
			// makes is still written, because the values are read from the entity only when the
			// statement is filled below.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_LineDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Order_LineDBHome.insert");
		// The log text is prepared before execution with false; when that yields null, the catch
		// block builds it again with true, so the converted exception can carry the statement
		// text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count raises YFC0011 with the SQL text
		// attached under ErrorRelatedMoreInfo.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// resetFlagsPostInsert and setFlags(false) run only after a successful insert. update
		// builds its SET list from those same flags, so what they hold after this decides which
		// columns the next update writes.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are converted using the context's database type and this table
			        // code, and the log text is attached so the failing INSERT can be seen in the
			        // resulting exception.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// Stops the timer with the prepared SQL text and closes the statement on both success
			// and failure.
			endTimer("YFS_Order_LineDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when no exception was thrown, so after-insert extensions never see a
			// row whose insert failed.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_LineDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Order_LineBase aDBObject) {
		// Holds one value per flag index from 0 to 204, 205 entries in all, bound by position, so
		// the size and order must match the placeholders and column list of the INSERT. Strings go
		// through fixDBStringForPS, primitive doubles through YFCDoubleUtils.roundOff with 4,
		// longs are boxed, dates go through toDBTimestamp, and nullable wrappers such as
		// unit_Price are added as they are, possibly null.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
		// Quantities and amounts held as primitive doubles pass through roundOff with 4 before
		// binding, so the value stored is the one roundOff returns, not the raw double held by the
		// entity.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.ordered_Qty,4)));
		values.add(fixDBStringForPS(aDBObject.kit_Code, false));
		values.add(Long.valueOf(aDBObject.prime_Line_No));
		values.add(Long.valueOf(aDBObject.sub_Line_No));
		values.add(fixDBStringForPS(aDBObject.item_Id, false));
		values.add(fixDBStringForPS(aDBObject.product_Class, false));
		values.add(fixDBStringForPS(aDBObject.uom, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.chained_From_Order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.chained_From_Order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.bom_Config_Key, false));
		values.add(fixDBStringForPS(aDBObject.item_Group_Code, false));
		values.add(fixDBStringForPS(aDBObject.fob, false));
		// Dates are bound through toDBTimestamp, so a REQ_SHIP_DATE that setDefaults left null is
		// still written as a timestamp value rather than SQL NULL.
		values.add(toDBTimestamp(aDBObject.req_Ship_Date));
		values.add(toDBTimestamp(aDBObject.earliest_Ship_Date));
		values.add(toDBTimestamp(aDBObject.req_Delivery_Date));
		values.add(toDBTimestamp(aDBObject.earliest_Delivery_Date));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.reservation_Id, false));
		values.add(toDBTimestamp(aDBObject.promised_Appt_Start_Date));
		values.add(toDBTimestamp(aDBObject.promised_Appt_End_Date));
		values.add(fixDBStringForPS(aDBObject.current_Work_Order_Key, false));
		// UNIT_PRICE is added as the wrapper itself, without roundOff; when it is null,
		// setObjectsIntoPS receives a null entry in this position.
		values.add(aDBObject.unit_Price);
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Pricing_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.invoiced_Pricing_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.invoiced_Extended_Price,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tax,4)));
		values.add(toDBTimestamp(aDBObject.allocate_Date));
		values.add(fixDBStringForPS(aDBObject.segment, false));
		values.add(fixDBStringForPS(aDBObject.segment_Type, false));
		values.add(fixDBStringForPS(aDBObject.distribution_Rule_Id, false));
		values.add(toDBTimestamp(aDBObject.min_Ship_By_Date));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Ordered_Qty,4)));
		values.add(fixDBStringForPS(aDBObject.intentional_Backorder, false));
		values.add(fixDBStringForPS(aDBObject.ordering_UOM, false));
		values.add(fixDBStringForPS(aDBObject.item_Description, false));
		values.add(fixDBStringForPS(aDBObject.item_Short_Description, false));
		values.add(fixDBStringForPS(aDBObject.line_Seq_No, false));
		values.add(aDBObject.kit_Qty);
		values.add(fixDBStringForPS(aDBObject.is_Price_Locked, false));
		values.add(fixDBStringForPS(aDBObject.is_Price_Info_Only, false));
		values.add(fixDBStringForPS(aDBObject.invoice_Based_On_Actuals, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.pricing_Quantity_Conv_Factor,4)));
		values.add(fixDBStringForPS(aDBObject.pricing_UOM, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.received_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tran_Discrepancy_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.shipped_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.over_Receipt_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.add_To_Order_Release_Key, false));
		values.add(fixDBStringForPS(aDBObject.pipeline_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.line_Total,4)));
		values.add(fixDBStringForPS(aDBObject.merge_Node, false));
		values.add(fixDBStringForPS(aDBObject.receiving_Node, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Key, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Method, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.pricing_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.derived_From_Order_Line_Key, false));
		values.add(aDBObject.retail_Price);
		values.add(aDBObject.list_Price);
		values.add(toDBTimestamp(aDBObject.req_Cancel_Date));
		values.add(fixDBStringForPS(aDBObject.dependency_Shipping_Rule, false));
		values.add(fixDBStringForPS(aDBObject.bundle_Fulfillment_Mode, false));
		values.add(fixDBStringForPS(aDBObject.is_Standalone_Service, false));
		values.add(fixDBStringForPS(aDBObject.is_Capacity_Overridden, false));
		values.add(Long.valueOf(aDBObject.basic_Capacity_Required));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.item_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.item_Weight_Uom, false));
		values.add(fixDBStringForPS(aDBObject.dependent_On_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.bundle_Parent_Order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.hold_Flag, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.invoiced_Qty,4)));
		values.add(fixDBStringForPS(aDBObject.derived_From_Order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.orig_Order_Line_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.split_Qty,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.other_Charges,4)));
		values.add(aDBObject.discount_Percentage);
		values.add(fixDBStringForPS(aDBObject.discount_Type, false));
		values.add(fixDBStringForPS(aDBObject.discount_Reference, false));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		values.add(fixDBStringForPS(aDBObject.personalize_Code, false));
		values.add(fixDBStringForPS(aDBObject.return_Reason, false));
		values.add(aDBObject.repricing_Quantity);
		values.add(fixDBStringForPS(aDBObject.invoice_Complete, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.invoiced_Line_Total,4)));
		values.add(aDBObject.first_Iter_Seq_No);
		values.add(aDBObject.last_Iter_Seq_No);
		values.add(fixDBStringForPS(aDBObject.line_Type, false));
		values.add(fixDBStringForPS(aDBObject.procure_From_Node, false));
		values.add(fixDBStringForPS(aDBObject.mark_For_Key, false));
		values.add(Long.valueOf(aDBObject.dependent_On_Prime_Line_No));
		values.add(Long.valueOf(aDBObject.dependent_On_Sub_Line_No));
		values.add(fixDBStringForPS(aDBObject.dependent_On_Transactional_Line_Id, false));
		values.add(fixDBStringForPS(aDBObject.order_Class, false));
		values.add(fixDBStringForPS(aDBObject.pickable_Flag, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Id, false));
		values.add(fixDBStringForPS(aDBObject.harmonized_Code, false));
		values.add(fixDBStringForPS(aDBObject.manufacturer_Item, false));
		values.add(fixDBStringForPS(aDBObject.manufacturer_Item_Desc, false));
		values.add(fixDBStringForPS(aDBObject.manufacturer_Name, false));
		values.add(fixDBStringForPS(aDBObject.product_Line, false));
		values.add(fixDBStringForPS(aDBObject.nmfc_Code, false));
		values.add(fixDBStringForPS(aDBObject.nmfc_Class, false));
		values.add(fixDBStringForPS(aDBObject.eccn_No, false));
		values.add(fixDBStringForPS(aDBObject.schedule_B_Code, false));
		values.add(fixDBStringForPS(aDBObject.tax_Product_Code, false));
		values.add(fixDBStringForPS(aDBObject.taxable_Flag, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Service_Code, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Code, false));
		values.add(fixDBStringForPS(aDBObject.packlist_Type, false));
		values.add(fixDBStringForPS(aDBObject.gift_Flag, false));
		values.add(fixDBStringForPS(aDBObject.level_Of_Service, false));
		values.add(fixDBStringForPS(aDBObject.cost_Currency, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.settled_Qty,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.settled_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.pricing_Quantity_Strategy, false));
		values.add(fixDBStringForPS(aDBObject.reservation_Mandatory, false));
		values.add(fixDBStringForPS(aDBObject.fulfillment_Type, false));
		values.add(fixDBStringForPS(aDBObject.gift_Wrap, false));
		values.add(fixDBStringForPS(aDBObject.parent_Of_Dependent_Group, false));
		values.add(fixDBStringForPS(aDBObject.appt_Status, false));
		values.add(fixDBStringForPS(aDBObject.timezone, false));
		values.add(fixDBStringForPS(aDBObject.is_Firm_Predefined_Node, false));
		values.add(fixDBStringForPS(aDBObject.is_Cost_Overridden, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Cost,4)));
		values.add(fixDBStringForPS(aDBObject.derived_From_Order_Release_Key, false));
		values.add(Long.valueOf(aDBObject.fixed_Capacity_Qty_Per_Line));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.fill_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.is_Procurement_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Forwarding_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.capacity_UOM, false));
		values.add(fixDBStringForPS(aDBObject.department_Code, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.dependency_Ratio,4)));
		values.add(fixDBStringForPS(aDBObject.source_From_Organization, false));
		values.add(fixDBStringForPS(aDBObject.sched_Failure_Reason_Code, false));
		values.add(toDBTimestamp(aDBObject.earliest_Schedule_Date));
		values.add(fixDBStringForPS(aDBObject.import_License_No, false));
		values.add(toDBTimestamp(aDBObject.import_License_Exp_Date));
		values.add(fixDBStringForPS(aDBObject.ship_Together_No, false));
		values.add(fixDBStringForPS(aDBObject.customer_Po_No, false));
		values.add(fixDBStringForPS(aDBObject.customer_Po_Line_No, false));
		values.add(fixDBStringForPS(aDBObject.customer_Item, false));
		values.add(fixDBStringForPS(aDBObject.purpose, false));
		values.add(fixDBStringForPS(aDBObject.customer_Item_Description, false));
		values.add(fixDBStringForPS(aDBObject.supplier_Item, false));
		values.add(fixDBStringForPS(aDBObject.supplier_Item_Description, false));
		values.add(fixDBStringForPS(aDBObject.upc_Code, false));
		values.add(fixDBStringForPS(aDBObject.country_Of_Origin, false));
		values.add(fixDBStringForPS(aDBObject.isbn, false));
		values.add(fixDBStringForPS(aDBObject.nmfc_Description, false));
		values.add(toDBTimestamp(aDBObject.pricing_Date));
		values.add(fixDBStringForPS(aDBObject.serial_No, false));
		values.add(fixDBStringForPS(aDBObject.received_As_Components, false));
		values.add(toDBTimestamp(aDBObject.cannot_Complete_Before_Date));
		values.add(toDBTimestamp(aDBObject.cannot_Complete_After_Date));
		values.add(fixDBStringForPS(aDBObject.overall_Status, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.group_Sequence_Num,4)));
		values.add(fixDBStringForPS(aDBObject.derived_From_External_Order, false));
		values.add(fixDBStringForPS(aDBObject.tax_Exemption_Certificate, false));
		values.add(fixDBStringForPS(aDBObject.is_Blind_Line, false));
		values.add(fixDBStringForPS(aDBObject.is_Eligible_For_Shipping_Discount, false));
		values.add(Long.valueOf(aDBObject.option_Capacity_Required));
		values.add(fixDBStringForPS(aDBObject.buyer_Mark_For_Node_Id, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Consolidation_Group_Id, false));
		values.add(fixDBStringForPS(aDBObject.hold_Reason_Code, false));
		values.add(fixDBStringForPS(aDBObject.maintain_Ratio, false));
		values.add(fixDBStringForPS(aDBObject.transactional_Line_Id, false));
		values.add(fixDBStringForPS(aDBObject.can_Add_Service_Lines, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.fixed_Pricing_Qty_Per_Line,4)));
		values.add(fixDBStringForPS(aDBObject.wait_For_Seq_Line, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Receiving_Node_Id, false));
		values.add(Long.valueOf(aDBObject.allocation_Lead_Time));
		values.add(fixDBStringForPS(aDBObject.condition_Variable_1, false));
		values.add(fixDBStringForPS(aDBObject.condition_Variable_2, false));
		values.add(fixDBStringForPS(aDBObject.reship_Parent_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.propagation_To_Parent_Required, false));
		values.add(fixDBStringForPS(aDBObject.split_From_Line_Key, false));
		values.add(Long.valueOf(aDBObject.split_From_Prime_Line_No));
		values.add(Long.valueOf(aDBObject.split_From_Sub_Line_No));
		values.add(fixDBStringForPS(aDBObject.remove_Dependency, false));
		values.add(fixDBStringForPS(aDBObject.item_Not_Exist, false));
		values.add(fixDBStringForPS(aDBObject.in_Store_Payment_Required, false));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(toDBTimestamp(aDBObject.eff_Req_Ship_Date));
		values.add(toDBTimestamp(aDBObject.eff_Req_Delivery_Date));
		values.add(toDBTimestamp(aDBObject.eff_Req_Cancel_Date));
		values.add(fixDBStringForPS(aDBObject.retain_Answer_Sets, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Req_Tag_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Override_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Extension_Key, false));
		values.add(fixDBStringForPS(aDBObject.internal_Order_Data_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Price_Match_Key, false));
		values.add(fixDBStringForPS(aDBObject.person_Info_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Schedule_Key, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Compliance_Item_Key, false));
		values.add(fixDBStringForPS(aDBObject.res_Pool_Consmptn_Dtls_Key, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_Key, false));
		// LOCKID is written as setDBHouseKeepingFieldsForInsert left it, which is 0 on both the
		// direct and the batch insert paths, so every row inserted through them starts at LOCKID
		// 0.
		values.add(Long.valueOf(aDBObject.lockid));
		// CREATETS and MODIFYTS are non-null here on both insert paths, filled earlier by
		// processKeyForInsert or by setDBDates.
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	/**
	 * Builds a readable INSERT for logging with the values inlined instead of placeholders, in the
	 * same column order as the real statement. Strings and dates are quoted and everything else
	 * goes through String.valueOf, so a null wrapper shows as null: key 'K1', ordered quantity 2.0
	 * and a null unit price give ( 'K1',2.0,...,null,... ) with the price in the twenty-fourth
	 * position.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ORDER_LINE_KEY,ORDERED_QTY,KIT_CODE,PRIME_LINE_NO,SUB_LINE_NO,ITEM_ID,PRODUCT_CLASS,UOM,ORDER_HEADER_KEY,CHAINED_FROM_ORDER_HEADER_KEY,CHAINED_FROM_ORDER_LINE_KEY,BOM_CONFIG_KEY,ITEM_GROUP_CODE,FOB,REQ_SHIP_DATE,EARLIEST_SHIP_DATE,REQ_DELIVERY_DATE,EARLIEST_DELIVERY_DATE,SHIPNODE_KEY,RESERVATION_ID,PROMISED_APPT_START_DATE,PROMISED_APPT_END_DATE,CURRENT_WORK_ORDER_KEY,UNIT_PRICE,ACTUAL_PRICING_QUANTITY,INVOICED_PRICING_QUANTITY,INVOICED_EXTENDED_PRICE,TAX,ALLOCATE_DATE,SEGMENT,SEGMENT_TYPE,DISTRIBUTION_RULE_ID,MIN_SHIP_BY_DATE,ORIGINAL_ORDERED_QTY,INTENTIONAL_BACKORDER,ORDERING_UOM,ITEM_DESCRIPTION,ITEM_SHORT_DESCRIPTION,LINE_SEQ_NO,KIT_QTY,IS_PRICE_LOCKED,IS_PRICE_INFO_ONLY,INVOICE_BASED_ON_ACTUALS,PRICING_QUANTITY_CONV_FACTOR,PRICING_UOM,RECEIVED_QUANTITY,TRAN_DISCREPANCY_QUANTITY,SHIPPED_QUANTITY,OVER_RECEIPT_QUANTITY,ADD_TO_ORDER_RELEASE_KEY,PIPELINE_KEY,LINE_TOTAL,MERGE_NODE,RECEIVING_NODE,SHIP_TO_KEY,DELIVERY_METHOD,PRICING_QUANTITY,DERIVED_FROM_ORDER_LINE_KEY,RETAIL_PRICE,LIST_PRICE,REQ_CANCEL_DATE,DEPENDENCY_SHIPPING_RULE,BUNDLE_FULFILLMENT_MODE,IS_STANDALONE_SERVICE,IS_CAPACITY_OVERRIDDEN,BASIC_CAPACITY_REQUIRED,ITEM_WEIGHT,ITEM_WEIGHT_UOM,DEPENDENT_ON_LINE_KEY,BUNDLE_PARENT_ORDER_LINE_KEY,HOLD_FLAG,INVOICED_QTY,DERIVED_FROM_ORDER_HEADER_KEY,ORIG_ORDER_LINE_KEY,SPLIT_QTY,OTHER_CHARGES,DISCOUNT_PERCENTAGE,DISCOUNT_TYPE,DISCOUNT_REFERENCE,SCAC,PERSONALIZE_CODE,RETURN_REASON,REPRICING_QUANTITY,INVOICE_COMPLETE,INVOICED_LINE_TOTAL,FIRST_ITER_SEQ_NO,LAST_ITER_SEQ_NO,LINE_TYPE,PROCURE_FROM_NODE,MARK_FOR_KEY,DEPENDENT_ON_PRIME_LINE_NO,DEPENDENT_ON_SUB_LINE_NO,DEPENDENT_ON_TRANSACTIONAL_LINE_ID,ORDER_CLASS,PICKABLE_FLAG,SHIP_TO_ID,HARMONIZED_CODE,MANUFACTURER_ITEM,MANUFACTURER_ITEM_DESC,MANUFACTURER_NAME,PRODUCT_LINE,NMFC_CODE,NMFC_CLASS,ECCN_NO,SCHEDULE_B_CODE,TAX_PRODUCT_CODE,TAXABLE_FLAG,CARRIER_SERVICE_CODE,CARRIER_ACCOUNT_NO,DELIVERY_CODE,PACKLIST_TYPE,GIFT_FLAG,LEVEL_OF_SERVICE,COST_CURRENCY,SETTLED_QTY,SETTLED_AMOUNT,PRICING_QUANTITY_STRATEGY,RESERVATION_MANDATORY,FULFILLMENT_TYPE,GIFT_WRAP,PARENT_OF_DEPENDENT_GROUP,APPT_STATUS,TIMEZONE,IS_FIRM_PREDEFINED_NODE,IS_COST_OVERRIDDEN,UNIT_COST,DERIVED_FROM_ORDER_RELEASE_KEY,FIXED_CAPACITY_QTY_PER_LINE,FILL_QUANTITY,IS_PROCUREMENT_ALLOWED,IS_FORWARDING_ALLOWED,CAPACITY_UOM,DEPARTMENT_CODE,DEPENDENCY_RATIO,SOURCE_FROM_ORGANIZATION,SCHED_FAILURE_REASON_CODE,EARLIEST_SCHEDULE_DATE,IMPORT_LICENSE_NO,IMPORT_LICENSE_EXP_DATE,SHIP_TOGETHER_NO,CUSTOMER_PO_NO,CUSTOMER_PO_LINE_NO,CUSTOMER_ITEM,PURPOSE,CUSTOMER_ITEM_DESCRIPTION,SUPPLIER_ITEM,SUPPLIER_ITEM_DESCRIPTION,UPC_CODE,COUNTRY_OF_ORIGIN,ISBN,NMFC_DESCRIPTION,PRICING_DATE,SERIAL_NO,RECEIVED_AS_COMPONENTS,CANNOT_COMPLETE_BEFORE_DATE,CANNOT_COMPLETE_AFTER_DATE,OVERALL_STATUS,GROUP_SEQUENCE_NUM,DERIVED_FROM_EXTERNAL_ORDER,TAX_EXEMPTION_CERTIFICATE,IS_BLIND_LINE,IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT,OPTION_CAPACITY_REQUIRED,BUYER_MARK_FOR_NODE_ID,SHIPMENT_CONSOLIDATION_GROUP_ID,HOLD_REASON_CODE,MAINTAIN_RATIO,TRANSACTIONAL_LINE_ID,CAN_ADD_SERVICE_LINES,FIXED_PRICING_QTY_PER_LINE,WAIT_FOR_SEQ_LINE,BUYER_RECEIVING_NODE_ID,ALLOCATION_LEAD_TIME,CONDITION_VARIABLE_1,CONDITION_VARIABLE_2,RESHIP_PARENT_LINE_KEY,PROPAGATION_TO_PARENT_REQUIRED,SPLIT_FROM_LINE_KEY,SPLIT_FROM_PRIME_LINE_NO,SPLIT_FROM_SUB_LINE_NO,REMOVE_DEPENDENCY,ITEM_NOT_EXIST,IN_STORE_PAYMENT_REQUIRED,ACTION,EFF_REQ_SHIP_DATE,EFF_REQ_DELIVERY_DATE,EFF_REQ_CANCEL_DATE,RETAIN_ANSWER_SETS,ORDER_LINE_REQ_TAG_KEY,ORDER_OVERRIDE_KEY,ORDER_LINE_EXTENSION_KEY,INTERNAL_ORDER_DATA_KEY,ORDER_LINE_PRICE_MATCH_KEY,PERSON_INFO_KEY,ORDER_LINE_SCHEDULE_KEY,BUYER_COMPLIANCE_ITEM_KEY,RES_POOL_CONSMPTN_DTLS_KEY,WORK_ORDER_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Order_LineBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// java.sql.Timestamp extends java.util.Date, so the timestamps produced by
			// toDBTimestamp are quoted like strings.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column list here and the order of getInsertValues must stay identical, since values are
	 * bound purely by position. This exact text is also the key under which getBatchStatement
	 * caches a batch statement, so batch inserts share one statement only while getSQLComment
	 * returns the same text on each call.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ORDER_LINE_KEY,ORDERED_QTY,KIT_CODE,PRIME_LINE_NO,SUB_LINE_NO,ITEM_ID,PRODUCT_CLASS,UOM,ORDER_HEADER_KEY,CHAINED_FROM_ORDER_HEADER_KEY,CHAINED_FROM_ORDER_LINE_KEY,BOM_CONFIG_KEY,ITEM_GROUP_CODE,FOB,REQ_SHIP_DATE,EARLIEST_SHIP_DATE,REQ_DELIVERY_DATE,EARLIEST_DELIVERY_DATE,SHIPNODE_KEY,RESERVATION_ID,PROMISED_APPT_START_DATE,PROMISED_APPT_END_DATE,CURRENT_WORK_ORDER_KEY,UNIT_PRICE,ACTUAL_PRICING_QUANTITY,INVOICED_PRICING_QUANTITY,INVOICED_EXTENDED_PRICE,TAX,ALLOCATE_DATE,SEGMENT,SEGMENT_TYPE,DISTRIBUTION_RULE_ID,MIN_SHIP_BY_DATE,ORIGINAL_ORDERED_QTY,INTENTIONAL_BACKORDER,ORDERING_UOM,ITEM_DESCRIPTION,ITEM_SHORT_DESCRIPTION,LINE_SEQ_NO,KIT_QTY,IS_PRICE_LOCKED,IS_PRICE_INFO_ONLY,INVOICE_BASED_ON_ACTUALS,PRICING_QUANTITY_CONV_FACTOR,PRICING_UOM,RECEIVED_QUANTITY,TRAN_DISCREPANCY_QUANTITY,SHIPPED_QUANTITY,OVER_RECEIPT_QUANTITY,ADD_TO_ORDER_RELEASE_KEY,PIPELINE_KEY,LINE_TOTAL,MERGE_NODE,RECEIVING_NODE,SHIP_TO_KEY,DELIVERY_METHOD,PRICING_QUANTITY,DERIVED_FROM_ORDER_LINE_KEY,RETAIL_PRICE,LIST_PRICE,REQ_CANCEL_DATE,DEPENDENCY_SHIPPING_RULE,BUNDLE_FULFILLMENT_MODE,IS_STANDALONE_SERVICE,IS_CAPACITY_OVERRIDDEN,BASIC_CAPACITY_REQUIRED,ITEM_WEIGHT,ITEM_WEIGHT_UOM,DEPENDENT_ON_LINE_KEY,BUNDLE_PARENT_ORDER_LINE_KEY,HOLD_FLAG,INVOICED_QTY,DERIVED_FROM_ORDER_HEADER_KEY,ORIG_ORDER_LINE_KEY,SPLIT_QTY,OTHER_CHARGES,DISCOUNT_PERCENTAGE,DISCOUNT_TYPE,DISCOUNT_REFERENCE,SCAC,PERSONALIZE_CODE,RETURN_REASON,REPRICING_QUANTITY,INVOICE_COMPLETE,INVOICED_LINE_TOTAL,FIRST_ITER_SEQ_NO,LAST_ITER_SEQ_NO,LINE_TYPE,PROCURE_FROM_NODE,MARK_FOR_KEY,DEPENDENT_ON_PRIME_LINE_NO,DEPENDENT_ON_SUB_LINE_NO,DEPENDENT_ON_TRANSACTIONAL_LINE_ID,ORDER_CLASS,PICKABLE_FLAG,SHIP_TO_ID,HARMONIZED_CODE,MANUFACTURER_ITEM,MANUFACTURER_ITEM_DESC,MANUFACTURER_NAME,PRODUCT_LINE,NMFC_CODE,NMFC_CLASS,ECCN_NO,SCHEDULE_B_CODE,TAX_PRODUCT_CODE,TAXABLE_FLAG,CARRIER_SERVICE_CODE,CARRIER_ACCOUNT_NO,DELIVERY_CODE,PACKLIST_TYPE,GIFT_FLAG,LEVEL_OF_SERVICE,COST_CURRENCY,SETTLED_QTY,SETTLED_AMOUNT,PRICING_QUANTITY_STRATEGY,RESERVATION_MANDATORY,FULFILLMENT_TYPE,GIFT_WRAP,PARENT_OF_DEPENDENT_GROUP,APPT_STATUS,TIMEZONE,IS_FIRM_PREDEFINED_NODE,IS_COST_OVERRIDDEN,UNIT_COST,DERIVED_FROM_ORDER_RELEASE_KEY,FIXED_CAPACITY_QTY_PER_LINE,FILL_QUANTITY,IS_PROCUREMENT_ALLOWED,IS_FORWARDING_ALLOWED,CAPACITY_UOM,DEPARTMENT_CODE,DEPENDENCY_RATIO,SOURCE_FROM_ORGANIZATION,SCHED_FAILURE_REASON_CODE,EARLIEST_SCHEDULE_DATE,IMPORT_LICENSE_NO,IMPORT_LICENSE_EXP_DATE,SHIP_TOGETHER_NO,CUSTOMER_PO_NO,CUSTOMER_PO_LINE_NO,CUSTOMER_ITEM,PURPOSE,CUSTOMER_ITEM_DESCRIPTION,SUPPLIER_ITEM,SUPPLIER_ITEM_DESCRIPTION,UPC_CODE,COUNTRY_OF_ORIGIN,ISBN,NMFC_DESCRIPTION,PRICING_DATE,SERIAL_NO,RECEIVED_AS_COMPONENTS,CANNOT_COMPLETE_BEFORE_DATE,CANNOT_COMPLETE_AFTER_DATE,OVERALL_STATUS,GROUP_SEQUENCE_NUM,DERIVED_FROM_EXTERNAL_ORDER,TAX_EXEMPTION_CERTIFICATE,IS_BLIND_LINE,IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT,OPTION_CAPACITY_REQUIRED,BUYER_MARK_FOR_NODE_ID,SHIPMENT_CONSOLIDATION_GROUP_ID,HOLD_REASON_CODE,MAINTAIN_RATIO,TRANSACTIONAL_LINE_ID,CAN_ADD_SERVICE_LINES,FIXED_PRICING_QTY_PER_LINE,WAIT_FOR_SEQ_LINE,BUYER_RECEIVING_NODE_ID,ALLOCATION_LEAD_TIME,CONDITION_VARIABLE_1,CONDITION_VARIABLE_2,RESHIP_PARENT_LINE_KEY,PROPAGATION_TO_PARENT_REQUIRED,SPLIT_FROM_LINE_KEY,SPLIT_FROM_PRIME_LINE_NO,SPLIT_FROM_SUB_LINE_NO,REMOVE_DEPENDENCY,ITEM_NOT_EXIST,IN_STORE_PAYMENT_REQUIRED,ACTION,EFF_REQ_SHIP_DATE,EFF_REQ_DELIVERY_DATE,EFF_REQ_CANCEL_DATE,RETAIN_ANSWER_SETS,ORDER_LINE_REQ_TAG_KEY,ORDER_OVERRIDE_KEY,ORDER_LINE_EXTENSION_KEY,INTERNAL_ORDER_DATA_KEY,ORDER_LINE_PRICE_MATCH_KEY,PERSON_INFO_KEY,ORDER_LINE_SCHEDULE_KEY,BUYER_COMPLIANCE_ITEM_KEY,RES_POOL_CONSMPTN_DTLS_KEY,WORK_ORDER_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares a new insert statement through prepareCall; nothing here closes it, so the caller
	 * owns it and must close it.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills the housekeeping columns of a new row. Timestamps come from setDBDates and only when
     * null. A caller-supplied user or program ID is kept only when its flag is set and the value
     * is non-void; flag 202 is MODIFYUSERID, 201 CREATEUSERID, 204 MODIFYPROGID and 203
     * CREATEPROGID, the same indices getObjectFromRS uses. LOCKID is set to 0 unconditionally,
     * whatever the caller put there.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Order_LineBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Example: modifyuserid 'batchjob' with flag 202 set is kept; the same value
               // without flag 202, or a void value with the flag set, is replaced by
               // ctx.getUserID().
               if(!aDBObject.flags.get(202) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(201) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(204) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(203) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before defaults, so the context's user and program IDs and the database
     * date win over the blank defaults, which then fill only fields that are still null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Order_LineBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch counterpart of the preparation in insert and insertNoKeyGen: it generates a missing
     * key as insert does, then applies the same housekeeping and defaults, because
     * addToBatchForInsert goes through neither of those methods.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Order_LineBase aDBObject = (YFS_Order_LineBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the 205 insert values by position; the null passed as the context goes to
         * setObjectsIntoPS unchanged.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Order_LineBase) entity));
    }

       	/**
       	 * Fills only null timestamps, and through the setters, whereas setDefaults assigns fields
       	 * directly; createts and modifyts each take their own getDBDate reading, so they can
       	 * differ slightly.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Order_LineBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves this line together with the objects it references and the child lists it holds.
         * Referenced objects are saved first and their keys copied into this line's foreign-key
         * fields, then the line itself is inserted or updated, then every child in each list
         * receives the line's key and is saved, and objects in the deleted option, promotion and
         * additional-price lists are deleted recursively. References and lists that are null are
         * skipped.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Order_LineBase obj) throws  YFCDBException {
		// Re-entry guard: when the references being saved lead back to this line during the same
		// save, the nested call returns at once instead of recursing without end.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Referenced objects go first so their keys, including any generated while they are
			// written, exist before being copied into this line; the order header key, for
			// example, is read from obj.order only after order.updateRecursive has returned.
			if (obj.order != null) {
				obj.order.updateRecursive();
				obj.setOrder_Header_Key(obj.order.getOrder_Header_Key());
			}
			if (obj.bundleParentLine != null) {
				obj.bundleParentLine.updateRecursive();
				obj.setBundle_Parent_Order_Line_Key(obj.bundleParentLine.getOrder_Line_Key());
			}
			if (obj.personInfoShipTo != null) {
				obj.personInfoShipTo.updateRecursive();
				obj.setShip_To_Key(obj.personInfoShipTo.getPerson_Info_Key());
			}
			if (obj.personInfoMarkFor != null) {
				obj.personInfoMarkFor.updateRecursive();
				obj.setMark_For_Key(obj.personInfoMarkFor.getPerson_Info_Key());
			}
			if (obj.orderLineInvAttRequest != null) {
				obj.orderLineInvAttRequest.updateRecursive();
				obj.setOrder_Line_Req_Tag_Key(obj.orderLineInvAttRequest.getOrder_Line_Req_Tag_Key());
			}
			if (obj.orderOverride != null) {
				obj.orderOverride.updateRecursive();
				obj.setOrder_Override_Key(obj.orderOverride.getOrder_Override_Key());
			}
			if (obj.derivedFromOrder != null) {
				obj.derivedFromOrder.updateRecursive();
				obj.setDerived_From_Order_Header_Key(obj.derivedFromOrder.getOrder_Header_Key());
			}
			if (obj.shipnode != null) {
				obj.shipnode.updateRecursive();
				obj.setShipnode_Key(obj.shipnode.getShipnode_Key());
			}
			if (obj.receiveShipnode != null) {
				obj.receiveShipnode.updateRecursive();
				obj.setReceiving_Node(obj.receiveShipnode.getShipnode_Key());
			}
			if (obj.customAttributes != null) {
				obj.customAttributes.updateRecursive();
				obj.setOrder_Line_Extension_Key(obj.customAttributes.getOrder_Line_Extension_Key());
			}
			if (obj.internal_Order_Data != null) {
				obj.internal_Order_Data.updateRecursive();
				obj.setInternal_Order_Data_Key(obj.internal_Order_Data.getInternal_Order_Data_Key());
			}
			if (obj.chainedFromOrder != null) {
				obj.chainedFromOrder.updateRecursive();
				obj.setChained_From_Order_Header_Key(obj.chainedFromOrder.getOrder_Header_Key());
			}
			if (obj.order_Line_Price_Match != null) {
				obj.order_Line_Price_Match.updateRecursive();
				obj.setOrder_Line_Price_Match_Key(obj.order_Line_Price_Match.getOrder_Line_Price_Match_Key());
			}
			if (obj.shipToAddress != null) {
				obj.shipToAddress.updateRecursive();
				obj.setPerson_Info_Key(obj.shipToAddress.getPerson_Info_Key());
			}
			if (obj.shipFromAddress != null) {
				obj.shipFromAddress.updateRecursive();
				obj.setPerson_Info_Key(obj.shipFromAddress.getPerson_Info_Key());
			}
			if (obj.lineOverrideToScheduleDatesOnly != null) {
				obj.lineOverrideToScheduleDatesOnly.updateRecursive();
				obj.setOrder_Line_Schedule_Key(obj.lineOverrideToScheduleDatesOnly.getOrder_Line_Schedule_Key());
			}
			if (obj.lineOverrideToSchedule != null) {
				obj.lineOverrideToSchedule.updateRecursive();
				obj.setOrder_Line_Schedule_Key(obj.lineOverrideToSchedule.getOrder_Line_Schedule_Key());
			}
			if (obj.bundleRootParent != null) {
				obj.bundleRootParent.updateRecursive();
				obj.setBundle_Parent_Order_Line_Key(obj.bundleRootParent.getOrder_Line_Key());
			}
			if (obj.buyerComplianceItem != null) {
				obj.buyerComplianceItem.updateRecursive();
				obj.setBuyer_Compliance_Item_Key(obj.buyerComplianceItem.getItem_Key());
			}
			if (obj.resPoolConsDtls != null) {
				obj.resPoolConsDtls.updateRecursive();
				obj.setRes_Pool_Consmptn_Dtls_Key(obj.resPoolConsDtls.getRes_Pool_Consmptn_Dtls_Key());
			}
			if (obj.currentWorkOrder != null) {
				obj.currentWorkOrder.updateRecursive();
				obj.setCurrent_Work_Order_Key(obj.currentWorkOrder.getWork_Order_Key());
			}
			if (obj.orderLine != null) {
				obj.orderLine.updateRecursive();
				obj.setOrder_Line_Key(obj.orderLine.getOrder_Line_Key());
			}
        		// New records are inserted and existing ones updated; a new record always gets ctx
        		// as its context, while an existing one gets it only when it has none.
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
			// Children are processed after the line has been written, so any key assigned while
			// writing it is already on obj when each child's Order_Line_Key is set from it.
			if(obj.OrderLineReservationList != null)
			{
				Iterator i = obj.OrderLineReservationList.iterator();
				while(i.hasNext()) {
					YFS_Order_Line_Reservation cobj = (YFS_Order_Line_Reservation) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderLineOptionList != null)
			{
				Iterator i = obj.OrderLineOptionList.iterator();
				while(i.hasNext()) {
					YFS_Order_Line_Option cobj = (YFS_Order_Line_Option) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			// Each deleted option takes the line's validate-delete-cascade setting before it is
			// deleted recursively, so the same setting applies down the whole cascade.
			if(obj.deletedOrderLineOptionList != null) {
				Iterator i = obj.deletedOrderLineOptionList.iterator();
				while (i.hasNext()) {
					YFS_Order_Line_Option cobj = (YFS_Order_Line_Option) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.WorkOrderList != null)
			{
				Iterator i = obj.WorkOrderList.iterator();
				while(i.hasNext()) {
					YFS_Work_Order cobj = (YFS_Work_Order) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderHoldTypeList != null)
			{
				Iterator i = obj.OrderHoldTypeList.iterator();
				while(i.hasNext()) {
					YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderAuditList != null)
			{
				Iterator i = obj.OrderAuditList.iterator();
				while(i.hasNext()) {
					YFS_Order_Audit cobj = (YFS_Order_Audit) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderAuditLevelList != null)
			{
				Iterator i = obj.OrderAuditLevelList.iterator();
				while(i.hasNext()) {
					YFS_Order_Audit_Level cobj = (YFS_Order_Audit_Level) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderApprovalDetailList != null)
			{
				Iterator i = obj.OrderApprovalDetailList.iterator();
				while(i.hasNext()) {
					YFS_Order_Approval_Detail cobj = (YFS_Order_Approval_Detail) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrderDateList != null)
			{
				Iterator i = obj.OrderDateList.iterator();
				while(i.hasNext()) {
					YFS_Order_Date cobj = (YFS_Order_Date) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.PromotionList != null)
			{
				Iterator i = obj.PromotionList.iterator();
				while(i.hasNext()) {
					YFS_Promotion cobj = (YFS_Promotion) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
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
			if(obj.Additional_Line_PriceList != null)
			{
				Iterator i = obj.Additional_Line_PriceList.iterator();
				while(i.hasNext()) {
					YFS_Additional_Line_Price cobj = (YFS_Additional_Line_Price) i.next();
					cobj.setOrder_Line_Key(obj.getOrder_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedAdditional_Line_PriceList != null) {
				Iterator i = obj.deletedAdditional_Line_PriceList.iterator();
				while (i.hasNext()) {
					YFS_Additional_Line_Price cobj = (YFS_Additional_Line_Price) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
                }
		finally {
			// Cleared in finally so that a failed save does not leave the line marked as in
			// progress; otherwise every later updateRecursive on it would return at once without
			// saving anything.
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts to YFS_Order_LineBase; any other entity type fails with ClassCastException before
     * anything is written.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Order_LineBase) aDBObject);
      }

    /**
     * Attaches the context if the entity has none, then updates with no preset lock value, so the
     * next LOCKID is derived from the current one through getNextLockId.
     */
    public void update(YFCDBContext ctx,YFS_Order_LineBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes the flagged changes of one row with optimistic locking. After the history check,
       * nothing happens, not even the extensions, when the entity is null or reports no change.
       * Otherwise the modify fields are refreshed, the before-update hooks run, a SET list is
       * built from the change flags, LOCKID always moves to the new value, and the row is matched
       * by key and, unless its lockid is -1, by its old LOCKID.
       */
      final void update(YFCDBContext ctx,YFS_Order_LineBase aDBObject,Long newLockid) throws  YFCDBException {
		// Refused with YCP0441 whenever suppressHistory reports it for this context, even if the
		// entity has no changes to write.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify program, user and timestamp are set through setters before the extensions
	    // run, so the before-update extensions see them; whether they reach the SET list still
	    // depends on flags 204, 202 and 200.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			// The data-security extension runs before the before-update extension point, and
			// either may still change the entity, because the SET list is built only after both
			// return.
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_LineDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A LOCKID of -1 turns the optimistic check off: the WHERE clause then matches on
			// ORDER_LINE_KEY alone, and any concurrent change to the row is overwritten.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// A given newLockid replaces getNextLockId: with lockid 3 and newLockid 7 the
			// statement sets LOCKID = 7 where LOCKID = 3 and ORDER_LINE_KEY is the entity's key.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Columns held in primitive fields are written whenever their flag is set. Flag 0,
			// ORDER_LINE_KEY, never enters the SET list, and neither do CREATETS, CREATEUSERID and
			// CREATEPROGID at 199, 201 and 203, so an update cannot change a row's key or its
			// creation data.
			if(aDBObject.flags.get(1)) {
				updclause.append(",ORDERED_QTY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.ordered_Qty,4)));
			}
			// Reference-typed columns need both the flag and a non-null value, so a flagged String
			// that is null leaves its column unchanged; to blank a column, a caller has to set a
			// value such as ' ' instead of null.
			if(aDBObject.flags.get(2) && aDBObject.kit_Code!=null) {
				updclause.append(",KIT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.kit_Code,false));
			}
			if(aDBObject.flags.get(3)) {
				updclause.append(",PRIME_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.prime_Line_No));
			}
			if(aDBObject.flags.get(4)) {
				updclause.append(",SUB_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.sub_Line_No));
			}
			if(aDBObject.flags.get(5) && aDBObject.item_Id!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_Id,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.product_Class!=null) {
				updclause.append(",PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.product_Class,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.uom!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uom,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.chained_From_Order_Header_Key!=null) {
				updclause.append(",CHAINED_FROM_ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.chained_From_Order_Header_Key,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.chained_From_Order_Line_Key!=null) {
				updclause.append(",CHAINED_FROM_ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.chained_From_Order_Line_Key,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.bom_Config_Key!=null) {
				updclause.append(",BOM_CONFIG_KEY = ? "); values.add(fixDBStringForPS(aDBObject.bom_Config_Key,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.item_Group_Code!=null) {
				updclause.append(",ITEM_GROUP_CODE = ? "); values.add(fixDBStringForPS(aDBObject.item_Group_Code,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.fob!=null) {
				updclause.append(",FOB = ? "); values.add(fixDBStringForPS(aDBObject.fob,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.req_Ship_Date!=null) {
				updclause.append(",REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Ship_Date));
			}
			if(aDBObject.flags.get(15) && aDBObject.earliest_Ship_Date!=null) {
				updclause.append(",EARLIEST_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.earliest_Ship_Date));
			}
			if(aDBObject.flags.get(16) && aDBObject.req_Delivery_Date!=null) {
				updclause.append(",REQ_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Delivery_Date));
			}
			if(aDBObject.flags.get(17) && aDBObject.earliest_Delivery_Date!=null) {
				updclause.append(",EARLIEST_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.earliest_Delivery_Date));
			}
			if(aDBObject.flags.get(18) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.reservation_Id!=null) {
				updclause.append(",RESERVATION_ID = ? "); values.add(fixDBStringForPS(aDBObject.reservation_Id,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.promised_Appt_Start_Date!=null) {
				updclause.append(",PROMISED_APPT_START_DATE = ? "); values.add(toDBTimestamp(aDBObject.promised_Appt_Start_Date));
			}
			if(aDBObject.flags.get(21) && aDBObject.promised_Appt_End_Date!=null) {
				updclause.append(",PROMISED_APPT_END_DATE = ? "); values.add(toDBTimestamp(aDBObject.promised_Appt_End_Date));
			}
			if(aDBObject.flags.get(22) && aDBObject.current_Work_Order_Key!=null) {
				updclause.append(",CURRENT_WORK_ORDER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.current_Work_Order_Key,false));
			}
			// Nullable numeric wrappers follow the same rule: a null UNIT_PRICE is skipped rather
			// than written as SQL NULL, and a non-null one is bound without roundOff.
			if(aDBObject.flags.get(23) && aDBObject.unit_Price!=null) {
				updclause.append(",UNIT_PRICE = ? "); values.add(aDBObject.unit_Price);
			}
			if(aDBObject.flags.get(24)) {
				updclause.append(",ACTUAL_PRICING_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Pricing_Quantity,4)));
			}
			if(aDBObject.flags.get(25)) {
				updclause.append(",INVOICED_PRICING_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.invoiced_Pricing_Quantity,4)));
			}
			if(aDBObject.flags.get(26)) {
				updclause.append(",INVOICED_EXTENDED_PRICE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.invoiced_Extended_Price,4)));
			}
			if(aDBObject.flags.get(27)) {
				updclause.append(",TAX = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tax,4)));
			}
			if(aDBObject.flags.get(28) && aDBObject.allocate_Date!=null) {
				updclause.append(",ALLOCATE_DATE = ? "); values.add(toDBTimestamp(aDBObject.allocate_Date));
			}
			if(aDBObject.flags.get(29) && aDBObject.segment!=null) {
				updclause.append(",SEGMENT = ? "); values.add(fixDBStringForPS(aDBObject.segment,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.segment_Type!=null) {
				updclause.append(",SEGMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.segment_Type,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.distribution_Rule_Id!=null) {
				updclause.append(",DISTRIBUTION_RULE_ID = ? "); values.add(fixDBStringForPS(aDBObject.distribution_Rule_Id,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.min_Ship_By_Date!=null) {
				updclause.append(",MIN_SHIP_BY_DATE = ? "); values.add(toDBTimestamp(aDBObject.min_Ship_By_Date));
			}
			if(aDBObject.flags.get(33)) {
				updclause.append(",ORIGINAL_ORDERED_QTY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Ordered_Qty,4)));
			}
			if(aDBObject.flags.get(34) && aDBObject.intentional_Backorder!=null) {
				updclause.append(",INTENTIONAL_BACKORDER = ? "); values.add(fixDBStringForPS(aDBObject.intentional_Backorder,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.ordering_UOM!=null) {
				updclause.append(",ORDERING_UOM = ? "); values.add(fixDBStringForPS(aDBObject.ordering_UOM,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.item_Description!=null) {
				updclause.append(",ITEM_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.item_Description,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.item_Short_Description!=null) {
				updclause.append(",ITEM_SHORT_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.item_Short_Description,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.line_Seq_No!=null) {
				updclause.append(",LINE_SEQ_NO = ? "); values.add(fixDBStringForPS(aDBObject.line_Seq_No,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.kit_Qty!=null) {
				updclause.append(",KIT_QTY = ? "); values.add(aDBObject.kit_Qty);
			}
			if(aDBObject.flags.get(40) && aDBObject.is_Price_Locked!=null) {
				updclause.append(",IS_PRICE_LOCKED = ? "); values.add(fixDBStringForPS(aDBObject.is_Price_Locked,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.is_Price_Info_Only!=null) {
				updclause.append(",IS_PRICE_INFO_ONLY = ? "); values.add(fixDBStringForPS(aDBObject.is_Price_Info_Only,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.invoice_Based_On_Actuals!=null) {
				updclause.append(",INVOICE_BASED_ON_ACTUALS = ? "); values.add(fixDBStringForPS(aDBObject.invoice_Based_On_Actuals,false));
			}
			if(aDBObject.flags.get(43)) {
				updclause.append(",PRICING_QUANTITY_CONV_FACTOR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.pricing_Quantity_Conv_Factor,4)));
			}
			if(aDBObject.flags.get(44) && aDBObject.pricing_UOM!=null) {
				updclause.append(",PRICING_UOM = ? "); values.add(fixDBStringForPS(aDBObject.pricing_UOM,false));
			}
			if(aDBObject.flags.get(45)) {
				updclause.append(",RECEIVED_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.received_Quantity,4)));
			}
			if(aDBObject.flags.get(46)) {
				updclause.append(",TRAN_DISCREPANCY_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tran_Discrepancy_Quantity,4)));
			}
			if(aDBObject.flags.get(47)) {
				updclause.append(",SHIPPED_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.shipped_Quantity,4)));
			}
			if(aDBObject.flags.get(48)) {
				updclause.append(",OVER_RECEIPT_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.over_Receipt_Quantity,4)));
			}
			if(aDBObject.flags.get(49) && aDBObject.add_To_Order_Release_Key!=null) {
				updclause.append(",ADD_TO_ORDER_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.add_To_Order_Release_Key,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.pipeline_Key!=null) {
				updclause.append(",PIPELINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pipeline_Key,false));
			}
			if(aDBObject.flags.get(51)) {
				updclause.append(",LINE_TOTAL = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.line_Total,4)));
			}
			if(aDBObject.flags.get(52) && aDBObject.merge_Node!=null) {
				updclause.append(",MERGE_NODE = ? "); values.add(fixDBStringForPS(aDBObject.merge_Node,false));
			}
			if(aDBObject.flags.get(53) && aDBObject.receiving_Node!=null) {
				updclause.append(",RECEIVING_NODE = ? "); values.add(fixDBStringForPS(aDBObject.receiving_Node,false));
			}
			if(aDBObject.flags.get(54) && aDBObject.ship_To_Key!=null) {
				updclause.append(",SHIP_TO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Key,false));
			}
			if(aDBObject.flags.get(55) && aDBObject.delivery_Method!=null) {
				updclause.append(",DELIVERY_METHOD = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Method,false));
			}
			if(aDBObject.flags.get(56)) {
				updclause.append(",PRICING_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.pricing_Quantity,4)));
			}
			if(aDBObject.flags.get(57) && aDBObject.derived_From_Order_Line_Key!=null) {
				updclause.append(",DERIVED_FROM_ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.derived_From_Order_Line_Key,false));
			}
			if(aDBObject.flags.get(58) && aDBObject.retail_Price!=null) {
				updclause.append(",RETAIL_PRICE = ? "); values.add(aDBObject.retail_Price);
			}
			if(aDBObject.flags.get(59) && aDBObject.list_Price!=null) {
				updclause.append(",LIST_PRICE = ? "); values.add(aDBObject.list_Price);
			}
			if(aDBObject.flags.get(60) && aDBObject.req_Cancel_Date!=null) {
				updclause.append(",REQ_CANCEL_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Cancel_Date));
			}
			if(aDBObject.flags.get(61) && aDBObject.dependency_Shipping_Rule!=null) {
				updclause.append(",DEPENDENCY_SHIPPING_RULE = ? "); values.add(fixDBStringForPS(aDBObject.dependency_Shipping_Rule,false));
			}
			if(aDBObject.flags.get(62) && aDBObject.bundle_Fulfillment_Mode!=null) {
				updclause.append(",BUNDLE_FULFILLMENT_MODE = ? "); values.add(fixDBStringForPS(aDBObject.bundle_Fulfillment_Mode,false));
			}
			if(aDBObject.flags.get(63) && aDBObject.is_Standalone_Service!=null) {
				updclause.append(",IS_STANDALONE_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.is_Standalone_Service,false));
			}
			if(aDBObject.flags.get(64) && aDBObject.is_Capacity_Overridden!=null) {
				updclause.append(",IS_CAPACITY_OVERRIDDEN = ? "); values.add(fixDBStringForPS(aDBObject.is_Capacity_Overridden,false));
			}
			if(aDBObject.flags.get(65)) {
				updclause.append(",BASIC_CAPACITY_REQUIRED = ? "); values.add(Long.valueOf(aDBObject.basic_Capacity_Required));
			}
			if(aDBObject.flags.get(66)) {
				updclause.append(",ITEM_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.item_Weight,4)));
			}
			if(aDBObject.flags.get(67) && aDBObject.item_Weight_Uom!=null) {
				updclause.append(",ITEM_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.item_Weight_Uom,false));
			}
			if(aDBObject.flags.get(68) && aDBObject.dependent_On_Line_Key!=null) {
				updclause.append(",DEPENDENT_ON_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.dependent_On_Line_Key,false));
			}
			if(aDBObject.flags.get(69) && aDBObject.bundle_Parent_Order_Line_Key!=null) {
				updclause.append(",BUNDLE_PARENT_ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.bundle_Parent_Order_Line_Key,false));
			}
			if(aDBObject.flags.get(70) && aDBObject.hold_Flag!=null) {
				updclause.append(",HOLD_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.hold_Flag,false));
			}
			if(aDBObject.flags.get(71)) {
				updclause.append(",INVOICED_QTY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.invoiced_Qty,4)));
			}
			if(aDBObject.flags.get(72) && aDBObject.derived_From_Order_Header_Key!=null) {
				updclause.append(",DERIVED_FROM_ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.derived_From_Order_Header_Key,false));
			}
			if(aDBObject.flags.get(73) && aDBObject.orig_Order_Line_Key!=null) {
				updclause.append(",ORIG_ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.orig_Order_Line_Key,false));
			}
			if(aDBObject.flags.get(74)) {
				updclause.append(",SPLIT_QTY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.split_Qty,4)));
			}
			if(aDBObject.flags.get(75)) {
				updclause.append(",OTHER_CHARGES = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.other_Charges,4)));
			}
			if(aDBObject.flags.get(76) && aDBObject.discount_Percentage!=null) {
				updclause.append(",DISCOUNT_PERCENTAGE = ? "); values.add(aDBObject.discount_Percentage);
			}
			if(aDBObject.flags.get(77) && aDBObject.discount_Type!=null) {
				updclause.append(",DISCOUNT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.discount_Type,false));
			}
			if(aDBObject.flags.get(78) && aDBObject.discount_Reference!=null) {
				updclause.append(",DISCOUNT_REFERENCE = ? "); values.add(fixDBStringForPS(aDBObject.discount_Reference,false));
			}
			if(aDBObject.flags.get(79) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			if(aDBObject.flags.get(80) && aDBObject.personalize_Code!=null) {
				updclause.append(",PERSONALIZE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.personalize_Code,false));
			}
			if(aDBObject.flags.get(81) && aDBObject.return_Reason!=null) {
				updclause.append(",RETURN_REASON = ? "); values.add(fixDBStringForPS(aDBObject.return_Reason,false));
			}
			if(aDBObject.flags.get(82) && aDBObject.repricing_Quantity!=null) {
				updclause.append(",REPRICING_QUANTITY = ? "); values.add(aDBObject.repricing_Quantity);
			}
			if(aDBObject.flags.get(83) && aDBObject.invoice_Complete!=null) {
				updclause.append(",INVOICE_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.invoice_Complete,false));
			}
			if(aDBObject.flags.get(84)) {
				updclause.append(",INVOICED_LINE_TOTAL = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.invoiced_Line_Total,4)));
			}
			if(aDBObject.flags.get(85) && aDBObject.first_Iter_Seq_No!=null) {
				updclause.append(",FIRST_ITER_SEQ_NO = ? "); values.add(aDBObject.first_Iter_Seq_No);
			}
			if(aDBObject.flags.get(86) && aDBObject.last_Iter_Seq_No!=null) {
				updclause.append(",LAST_ITER_SEQ_NO = ? "); values.add(aDBObject.last_Iter_Seq_No);
			}
			if(aDBObject.flags.get(87) && aDBObject.line_Type!=null) {
				updclause.append(",LINE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.line_Type,false));
			}
			if(aDBObject.flags.get(88) && aDBObject.procure_From_Node!=null) {
				updclause.append(",PROCURE_FROM_NODE = ? "); values.add(fixDBStringForPS(aDBObject.procure_From_Node,false));
			}
			if(aDBObject.flags.get(89) && aDBObject.mark_For_Key!=null) {
				updclause.append(",MARK_FOR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.mark_For_Key,false));
			}
			if(aDBObject.flags.get(90)) {
				updclause.append(",DEPENDENT_ON_PRIME_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.dependent_On_Prime_Line_No));
			}
			if(aDBObject.flags.get(91)) {
				updclause.append(",DEPENDENT_ON_SUB_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.dependent_On_Sub_Line_No));
			}
			if(aDBObject.flags.get(92) && aDBObject.dependent_On_Transactional_Line_Id!=null) {
				updclause.append(",DEPENDENT_ON_TRANSACTIONAL_LINE_ID = ? "); values.add(fixDBStringForPS(aDBObject.dependent_On_Transactional_Line_Id,false));
			}
			if(aDBObject.flags.get(93) && aDBObject.order_Class!=null) {
				updclause.append(",ORDER_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.order_Class,false));
			}
			if(aDBObject.flags.get(94) && aDBObject.pickable_Flag!=null) {
				updclause.append(",PICKABLE_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.pickable_Flag,false));
			}
			if(aDBObject.flags.get(95) && aDBObject.ship_To_Id!=null) {
				updclause.append(",SHIP_TO_ID = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Id,false));
			}
			if(aDBObject.flags.get(96) && aDBObject.harmonized_Code!=null) {
				updclause.append(",HARMONIZED_CODE = ? "); values.add(fixDBStringForPS(aDBObject.harmonized_Code,false));
			}
			if(aDBObject.flags.get(97) && aDBObject.manufacturer_Item!=null) {
				updclause.append(",MANUFACTURER_ITEM = ? "); values.add(fixDBStringForPS(aDBObject.manufacturer_Item,false));
			}
			if(aDBObject.flags.get(98) && aDBObject.manufacturer_Item_Desc!=null) {
				updclause.append(",MANUFACTURER_ITEM_DESC = ? "); values.add(fixDBStringForPS(aDBObject.manufacturer_Item_Desc,false));
			}
			if(aDBObject.flags.get(99) && aDBObject.manufacturer_Name!=null) {
				updclause.append(",MANUFACTURER_NAME = ? "); values.add(fixDBStringForPS(aDBObject.manufacturer_Name,false));
			}
			if(aDBObject.flags.get(100) && aDBObject.product_Line!=null) {
				updclause.append(",PRODUCT_LINE = ? "); values.add(fixDBStringForPS(aDBObject.product_Line,false));
			}
			if(aDBObject.flags.get(101) && aDBObject.nmfc_Code!=null) {
				updclause.append(",NMFC_CODE = ? "); values.add(fixDBStringForPS(aDBObject.nmfc_Code,false));
			}
			if(aDBObject.flags.get(102) && aDBObject.nmfc_Class!=null) {
				updclause.append(",NMFC_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.nmfc_Class,false));
			}
			if(aDBObject.flags.get(103) && aDBObject.eccn_No!=null) {
				updclause.append(",ECCN_NO = ? "); values.add(fixDBStringForPS(aDBObject.eccn_No,false));
			}
			if(aDBObject.flags.get(104) && aDBObject.schedule_B_Code!=null) {
				updclause.append(",SCHEDULE_B_CODE = ? "); values.add(fixDBStringForPS(aDBObject.schedule_B_Code,false));
			}
			if(aDBObject.flags.get(105) && aDBObject.tax_Product_Code!=null) {
				updclause.append(",TAX_PRODUCT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.tax_Product_Code,false));
			}
			if(aDBObject.flags.get(106) && aDBObject.taxable_Flag!=null) {
				updclause.append(",TAXABLE_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.taxable_Flag,false));
			}
			if(aDBObject.flags.get(107) && aDBObject.carrier_Service_Code!=null) {
				updclause.append(",CARRIER_SERVICE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Service_Code,false));
			}
			if(aDBObject.flags.get(108) && aDBObject.carrier_Account_No!=null) {
				updclause.append(",CARRIER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Account_No,false));
			}
			if(aDBObject.flags.get(109) && aDBObject.delivery_Code!=null) {
				updclause.append(",DELIVERY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Code,false));
			}
			if(aDBObject.flags.get(110) && aDBObject.packlist_Type!=null) {
				updclause.append(",PACKLIST_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.packlist_Type,false));
			}
			if(aDBObject.flags.get(111) && aDBObject.gift_Flag!=null) {
				updclause.append(",GIFT_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.gift_Flag,false));
			}
			if(aDBObject.flags.get(112) && aDBObject.level_Of_Service!=null) {
				updclause.append(",LEVEL_OF_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.level_Of_Service,false));
			}
			if(aDBObject.flags.get(113) && aDBObject.cost_Currency!=null) {
				updclause.append(",COST_CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.cost_Currency,false));
			}
			if(aDBObject.flags.get(114)) {
				updclause.append(",SETTLED_QTY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.settled_Qty,4)));
			}
			if(aDBObject.flags.get(115)) {
				updclause.append(",SETTLED_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.settled_Amount,4)));
			}
			if(aDBObject.flags.get(116) && aDBObject.pricing_Quantity_Strategy!=null) {
				updclause.append(",PRICING_QUANTITY_STRATEGY = ? "); values.add(fixDBStringForPS(aDBObject.pricing_Quantity_Strategy,false));
			}
			if(aDBObject.flags.get(117) && aDBObject.reservation_Mandatory!=null) {
				updclause.append(",RESERVATION_MANDATORY = ? "); values.add(fixDBStringForPS(aDBObject.reservation_Mandatory,false));
			}
			if(aDBObject.flags.get(118) && aDBObject.fulfillment_Type!=null) {
				updclause.append(",FULFILLMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.fulfillment_Type,false));
			}
			if(aDBObject.flags.get(119) && aDBObject.gift_Wrap!=null) {
				updclause.append(",GIFT_WRAP = ? "); values.add(fixDBStringForPS(aDBObject.gift_Wrap,false));
			}
			if(aDBObject.flags.get(120) && aDBObject.parent_Of_Dependent_Group!=null) {
				updclause.append(",PARENT_OF_DEPENDENT_GROUP = ? "); values.add(fixDBStringForPS(aDBObject.parent_Of_Dependent_Group,false));
			}
			if(aDBObject.flags.get(121) && aDBObject.appt_Status!=null) {
				updclause.append(",APPT_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.appt_Status,false));
			}
			if(aDBObject.flags.get(122) && aDBObject.timezone!=null) {
				updclause.append(",TIMEZONE = ? "); values.add(fixDBStringForPS(aDBObject.timezone,false));
			}
			if(aDBObject.flags.get(123) && aDBObject.is_Firm_Predefined_Node!=null) {
				updclause.append(",IS_FIRM_PREDEFINED_NODE = ? "); values.add(fixDBStringForPS(aDBObject.is_Firm_Predefined_Node,false));
			}
			if(aDBObject.flags.get(124) && aDBObject.is_Cost_Overridden!=null) {
				updclause.append(",IS_COST_OVERRIDDEN = ? "); values.add(fixDBStringForPS(aDBObject.is_Cost_Overridden,false));
			}
			if(aDBObject.flags.get(125)) {
				updclause.append(",UNIT_COST = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Cost,4)));
			}
			if(aDBObject.flags.get(126) && aDBObject.derived_From_Order_Release_Key!=null) {
				updclause.append(",DERIVED_FROM_ORDER_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.derived_From_Order_Release_Key,false));
			}
			if(aDBObject.flags.get(127)) {
				updclause.append(",FIXED_CAPACITY_QTY_PER_LINE = ? "); values.add(Long.valueOf(aDBObject.fixed_Capacity_Qty_Per_Line));
			}
			if(aDBObject.flags.get(128)) {
				updclause.append(",FILL_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.fill_Quantity,4)));
			}
			if(aDBObject.flags.get(129) && aDBObject.is_Procurement_Allowed!=null) {
				updclause.append(",IS_PROCUREMENT_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Procurement_Allowed,false));
			}
			if(aDBObject.flags.get(130) && aDBObject.is_Forwarding_Allowed!=null) {
				updclause.append(",IS_FORWARDING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Forwarding_Allowed,false));
			}
			if(aDBObject.flags.get(131) && aDBObject.capacity_UOM!=null) {
				updclause.append(",CAPACITY_UOM = ? "); values.add(fixDBStringForPS(aDBObject.capacity_UOM,false));
			}
			if(aDBObject.flags.get(132) && aDBObject.department_Code!=null) {
				updclause.append(",DEPARTMENT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.department_Code,false));
			}
			if(aDBObject.flags.get(133)) {
				updclause.append(",DEPENDENCY_RATIO = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.dependency_Ratio,4)));
			}
			if(aDBObject.flags.get(134) && aDBObject.source_From_Organization!=null) {
				updclause.append(",SOURCE_FROM_ORGANIZATION = ? "); values.add(fixDBStringForPS(aDBObject.source_From_Organization,false));
			}
			if(aDBObject.flags.get(135) && aDBObject.sched_Failure_Reason_Code!=null) {
				updclause.append(",SCHED_FAILURE_REASON_CODE = ? "); values.add(fixDBStringForPS(aDBObject.sched_Failure_Reason_Code,false));
			}
			if(aDBObject.flags.get(136) && aDBObject.earliest_Schedule_Date!=null) {
				updclause.append(",EARLIEST_SCHEDULE_DATE = ? "); values.add(toDBTimestamp(aDBObject.earliest_Schedule_Date));
			}
			if(aDBObject.flags.get(137) && aDBObject.import_License_No!=null) {
				updclause.append(",IMPORT_LICENSE_NO = ? "); values.add(fixDBStringForPS(aDBObject.import_License_No,false));
			}
			if(aDBObject.flags.get(138) && aDBObject.import_License_Exp_Date!=null) {
				updclause.append(",IMPORT_LICENSE_EXP_DATE = ? "); values.add(toDBTimestamp(aDBObject.import_License_Exp_Date));
			}
			if(aDBObject.flags.get(139) && aDBObject.ship_Together_No!=null) {
				updclause.append(",SHIP_TOGETHER_NO = ? "); values.add(fixDBStringForPS(aDBObject.ship_Together_No,false));
			}
			if(aDBObject.flags.get(140) && aDBObject.customer_Po_No!=null) {
				updclause.append(",CUSTOMER_PO_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Po_No,false));
			}
			if(aDBObject.flags.get(141) && aDBObject.customer_Po_Line_No!=null) {
				updclause.append(",CUSTOMER_PO_LINE_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Po_Line_No,false));
			}
			if(aDBObject.flags.get(142) && aDBObject.customer_Item!=null) {
				updclause.append(",CUSTOMER_ITEM = ? "); values.add(fixDBStringForPS(aDBObject.customer_Item,false));
			}
			if(aDBObject.flags.get(143) && aDBObject.purpose!=null) {
				updclause.append(",PURPOSE = ? "); values.add(fixDBStringForPS(aDBObject.purpose,false));
			}
			if(aDBObject.flags.get(144) && aDBObject.customer_Item_Description!=null) {
				updclause.append(",CUSTOMER_ITEM_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.customer_Item_Description,false));
			}
			if(aDBObject.flags.get(145) && aDBObject.supplier_Item!=null) {
				updclause.append(",SUPPLIER_ITEM = ? "); values.add(fixDBStringForPS(aDBObject.supplier_Item,false));
			}
			if(aDBObject.flags.get(146) && aDBObject.supplier_Item_Description!=null) {
				updclause.append(",SUPPLIER_ITEM_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.supplier_Item_Description,false));
			}
			if(aDBObject.flags.get(147) && aDBObject.upc_Code!=null) {
				updclause.append(",UPC_CODE = ? "); values.add(fixDBStringForPS(aDBObject.upc_Code,false));
			}
			if(aDBObject.flags.get(148) && aDBObject.country_Of_Origin!=null) {
				updclause.append(",COUNTRY_OF_ORIGIN = ? "); values.add(fixDBStringForPS(aDBObject.country_Of_Origin,false));
			}
			if(aDBObject.flags.get(149) && aDBObject.isbn!=null) {
				updclause.append(",ISBN = ? "); values.add(fixDBStringForPS(aDBObject.isbn,false));
			}
			if(aDBObject.flags.get(150) && aDBObject.nmfc_Description!=null) {
				updclause.append(",NMFC_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.nmfc_Description,false));
			}
			if(aDBObject.flags.get(151) && aDBObject.pricing_Date!=null) {
				updclause.append(",PRICING_DATE = ? "); values.add(toDBTimestamp(aDBObject.pricing_Date));
			}
			if(aDBObject.flags.get(152) && aDBObject.serial_No!=null) {
				updclause.append(",SERIAL_NO = ? "); values.add(fixDBStringForPS(aDBObject.serial_No,false));
			}
			if(aDBObject.flags.get(153) && aDBObject.received_As_Components!=null) {
				updclause.append(",RECEIVED_AS_COMPONENTS = ? "); values.add(fixDBStringForPS(aDBObject.received_As_Components,false));
			}
			if(aDBObject.flags.get(154) && aDBObject.cannot_Complete_Before_Date!=null) {
				updclause.append(",CANNOT_COMPLETE_BEFORE_DATE = ? "); values.add(toDBTimestamp(aDBObject.cannot_Complete_Before_Date));
			}
			if(aDBObject.flags.get(155) && aDBObject.cannot_Complete_After_Date!=null) {
				updclause.append(",CANNOT_COMPLETE_AFTER_DATE = ? "); values.add(toDBTimestamp(aDBObject.cannot_Complete_After_Date));
			}
			if(aDBObject.flags.get(156) && aDBObject.overall_Status!=null) {
				updclause.append(",OVERALL_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.overall_Status,false));
			}
			if(aDBObject.flags.get(157)) {
				updclause.append(",GROUP_SEQUENCE_NUM = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.group_Sequence_Num,4)));
			}
			if(aDBObject.flags.get(158) && aDBObject.derived_From_External_Order!=null) {
				updclause.append(",DERIVED_FROM_EXTERNAL_ORDER = ? "); values.add(fixDBStringForPS(aDBObject.derived_From_External_Order,false));
			}
			if(aDBObject.flags.get(159) && aDBObject.tax_Exemption_Certificate!=null) {
				updclause.append(",TAX_EXEMPTION_CERTIFICATE = ? "); values.add(fixDBStringForPS(aDBObject.tax_Exemption_Certificate,false));
			}
			if(aDBObject.flags.get(160) && aDBObject.is_Blind_Line!=null) {
				updclause.append(",IS_BLIND_LINE = ? "); values.add(fixDBStringForPS(aDBObject.is_Blind_Line,false));
			}
			if(aDBObject.flags.get(161) && aDBObject.is_Eligible_For_Shipping_Discount!=null) {
				updclause.append(",IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT = ? "); values.add(fixDBStringForPS(aDBObject.is_Eligible_For_Shipping_Discount,false));
			}
			if(aDBObject.flags.get(162)) {
				updclause.append(",OPTION_CAPACITY_REQUIRED = ? "); values.add(Long.valueOf(aDBObject.option_Capacity_Required));
			}
			if(aDBObject.flags.get(163) && aDBObject.buyer_Mark_For_Node_Id!=null) {
				updclause.append(",BUYER_MARK_FOR_NODE_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Mark_For_Node_Id,false));
			}
			if(aDBObject.flags.get(164) && aDBObject.shipment_Consolidation_Group_Id!=null) {
				updclause.append(",SHIPMENT_CONSOLIDATION_GROUP_ID = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Consolidation_Group_Id,false));
			}
			if(aDBObject.flags.get(165) && aDBObject.hold_Reason_Code!=null) {
				updclause.append(",HOLD_REASON_CODE = ? "); values.add(fixDBStringForPS(aDBObject.hold_Reason_Code,false));
			}
			if(aDBObject.flags.get(166) && aDBObject.maintain_Ratio!=null) {
				updclause.append(",MAINTAIN_RATIO = ? "); values.add(fixDBStringForPS(aDBObject.maintain_Ratio,false));
			}
			if(aDBObject.flags.get(167) && aDBObject.transactional_Line_Id!=null) {
				updclause.append(",TRANSACTIONAL_LINE_ID = ? "); values.add(fixDBStringForPS(aDBObject.transactional_Line_Id,false));
			}
			if(aDBObject.flags.get(168) && aDBObject.can_Add_Service_Lines!=null) {
				updclause.append(",CAN_ADD_SERVICE_LINES = ? "); values.add(fixDBStringForPS(aDBObject.can_Add_Service_Lines,false));
			}
			if(aDBObject.flags.get(169)) {
				updclause.append(",FIXED_PRICING_QTY_PER_LINE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.fixed_Pricing_Qty_Per_Line,4)));
			}
			if(aDBObject.flags.get(170) && aDBObject.wait_For_Seq_Line!=null) {
				updclause.append(",WAIT_FOR_SEQ_LINE = ? "); values.add(fixDBStringForPS(aDBObject.wait_For_Seq_Line,false));
			}
			if(aDBObject.flags.get(171) && aDBObject.buyer_Receiving_Node_Id!=null) {
				updclause.append(",BUYER_RECEIVING_NODE_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Receiving_Node_Id,false));
			}
			if(aDBObject.flags.get(172)) {
				updclause.append(",ALLOCATION_LEAD_TIME = ? "); values.add(Long.valueOf(aDBObject.allocation_Lead_Time));
			}
			if(aDBObject.flags.get(173) && aDBObject.condition_Variable_1!=null) {
				updclause.append(",CONDITION_VARIABLE_1 = ? "); values.add(fixDBStringForPS(aDBObject.condition_Variable_1,false));
			}
			if(aDBObject.flags.get(174) && aDBObject.condition_Variable_2!=null) {
				updclause.append(",CONDITION_VARIABLE_2 = ? "); values.add(fixDBStringForPS(aDBObject.condition_Variable_2,false));
			}
			if(aDBObject.flags.get(175) && aDBObject.reship_Parent_Line_Key!=null) {
				updclause.append(",RESHIP_PARENT_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.reship_Parent_Line_Key,false));
			}
			if(aDBObject.flags.get(176) && aDBObject.propagation_To_Parent_Required!=null) {
				updclause.append(",PROPAGATION_TO_PARENT_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.propagation_To_Parent_Required,false));
			}
			if(aDBObject.flags.get(177) && aDBObject.split_From_Line_Key!=null) {
				updclause.append(",SPLIT_FROM_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.split_From_Line_Key,false));
			}
			if(aDBObject.flags.get(178)) {
				updclause.append(",SPLIT_FROM_PRIME_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.split_From_Prime_Line_No));
			}
			if(aDBObject.flags.get(179)) {
				updclause.append(",SPLIT_FROM_SUB_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.split_From_Sub_Line_No));
			}
			if(aDBObject.flags.get(180) && aDBObject.remove_Dependency!=null) {
				updclause.append(",REMOVE_DEPENDENCY = ? "); values.add(fixDBStringForPS(aDBObject.remove_Dependency,false));
			}
			if(aDBObject.flags.get(181) && aDBObject.item_Not_Exist!=null) {
				updclause.append(",ITEM_NOT_EXIST = ? "); values.add(fixDBStringForPS(aDBObject.item_Not_Exist,false));
			}
			if(aDBObject.flags.get(182) && aDBObject.in_Store_Payment_Required!=null) {
				updclause.append(",IN_STORE_PAYMENT_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.in_Store_Payment_Required,false));
			}
			if(aDBObject.flags.get(183) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(184) && aDBObject.eff_Req_Ship_Date!=null) {
				updclause.append(",EFF_REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.eff_Req_Ship_Date));
			}
			if(aDBObject.flags.get(185) && aDBObject.eff_Req_Delivery_Date!=null) {
				updclause.append(",EFF_REQ_DELIVERY_DATE = ? "); values.add(toDBTimestamp(aDBObject.eff_Req_Delivery_Date));
			}
			if(aDBObject.flags.get(186) && aDBObject.eff_Req_Cancel_Date!=null) {
				updclause.append(",EFF_REQ_CANCEL_DATE = ? "); values.add(toDBTimestamp(aDBObject.eff_Req_Cancel_Date));
			}
			if(aDBObject.flags.get(187) && aDBObject.retain_Answer_Sets!=null) {
				updclause.append(",RETAIN_ANSWER_SETS = ? "); values.add(fixDBStringForPS(aDBObject.retain_Answer_Sets,false));
			}
			if(aDBObject.flags.get(188) && aDBObject.order_Line_Req_Tag_Key!=null) {
				updclause.append(",ORDER_LINE_REQ_TAG_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Req_Tag_Key,false));
			}
			if(aDBObject.flags.get(189) && aDBObject.order_Override_Key!=null) {
				updclause.append(",ORDER_OVERRIDE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Override_Key,false));
			}
			if(aDBObject.flags.get(190) && aDBObject.order_Line_Extension_Key!=null) {
				updclause.append(",ORDER_LINE_EXTENSION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Extension_Key,false));
			}
			if(aDBObject.flags.get(191) && aDBObject.internal_Order_Data_Key!=null) {
				updclause.append(",INTERNAL_ORDER_DATA_KEY = ? "); values.add(fixDBStringForPS(aDBObject.internal_Order_Data_Key,false));
			}
			if(aDBObject.flags.get(192) && aDBObject.order_Line_Price_Match_Key!=null) {
				updclause.append(",ORDER_LINE_PRICE_MATCH_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Price_Match_Key,false));
			}
			if(aDBObject.flags.get(193) && aDBObject.person_Info_Key!=null) {
				updclause.append(",PERSON_INFO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.person_Info_Key,false));
			}
			if(aDBObject.flags.get(194) && aDBObject.order_Line_Schedule_Key!=null) {
				updclause.append(",ORDER_LINE_SCHEDULE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Schedule_Key,false));
			}
			if(aDBObject.flags.get(195) && aDBObject.buyer_Compliance_Item_Key!=null) {
				updclause.append(",BUYER_COMPLIANCE_ITEM_KEY = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Compliance_Item_Key,false));
			}
			if(aDBObject.flags.get(196) && aDBObject.res_Pool_Consmptn_Dtls_Key!=null) {
				updclause.append(",RES_POOL_CONSMPTN_DTLS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.res_Pool_Consmptn_Dtls_Key,false));
			}
			if(aDBObject.flags.get(197) && aDBObject.work_Order_Key!=null) {
				updclause.append(",WORK_ORDER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_Key,false));
			}
			// LOCKID is always part of the SET list, which also guarantees the buffer is never
			// empty when its leading comma is removed below.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// MODIFYTS, MODIFYUSERID and MODIFYPROGID are written only when their flags are set,
			// even though the three values were refreshed at the top of this method.
			if(aDBObject.flags.get(200) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(202) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(204) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Every fragment starts with a comma, so dropping the first character removes the leading
		// one: ',ORDERED_QTY = ? ,LOCKID = ? ' becomes 'ORDERED_QTY = ? ,LOCKID = ? '.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// When used, the LOCKID comparison comes before the key in the WHERE clause, so its
		// parameter must be bound before the key's.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("ORDER_LINE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Order_LineDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Parameters follow SQL order: the SET values take positions 1 to values.size(), then
			// the old LOCKID if it is checked, then the key. With ORDERED_QTY and LOCKID in the
			// SET list and the check on, the old LOCKID takes position 3 and the key position 4.
			int paramIndex = values.size() + 1;
			// fireLockIdChange is called with the new value before the statement runs, while the
			// lockid field keeps the old value that is bound just below until the update succeeds.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The key is bound through setStringIntoPS rather than through the generic binding
			 // used for the SET values.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.order_Line_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key no longer exists or LOCKID no longer matches because the row
			// changed after it was read; that case, or any count other than one, raises YFC0009
			// with the SQL text, and the entity keeps its flags and old LOCKID.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new LOCKID stored only after success, so after a failure
			// the entity still holds its pending changes and the LOCKID it was read with.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Order_LineDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Runs only after a successful update and outside the try block, so a failing
			// statement never reaches the after-update extension.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_LineDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts to YFS_Order_LineBase; another entity type fails with ClassCastException before the
     * delete starts.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Order_LineBase) aDBObject);
	}

    /**
     * Attaches the context if missing, runs the beforeDelete data-security extension unless
     * extensions are disabled, then deletes through the three-argument method with bDeleteHangoff
     * true.
     */
    public void delete(YFCDBContext ctx,YFS_Order_LineBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, checking LOCKID unless it is -1. The history check throws YCP0442
	 * before any statement runs; then come the before-delete extension, the DELETE and, only on
	 * success, the after-delete extension. With the check on the statement reads DELETE ... FROM
	 * YFS_ORDER_LINE WHERE  LOCKID = ?  AND ORDER_LINE_KEY= ?, bound with the entity's LOCKID and
	 * then its key.
	 */
	public void delete(YFCDBContext ctx,YFS_Order_LineBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_LineDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("ORDER_LINE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Order_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.order_Line_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than one, whether the row is already gone or its LOCKID is stale,
			// raises YFC0010; deleteRecursive tolerates exactly this code for children.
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
			endTimer("YFS_Order_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_LineDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder's condition and returns the count, which may be 0
	 * without error. A non-null builder is cloned first, so the data-security extension and the
	 * statement work on a copy. When the builder is void the statement has no WHERE clause and
	 * removes all rows of the table. No row-count check and none of the six extension points apply
	 * here.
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
		// The history check runs after the statement text has been built but before anything is
		// prepared or executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Order_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// The bound values come from the same cloned builder whose where text was appended
				// above, so the text and its values always belong together.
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
			endTimer("YFS_Order_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Number of rows the database reports as deleted; it stays 0 if the statement removed
		// nothing.
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_Order_LineBase aDBObject) throws  YFCDBException {
		update(ctx,aDBObject);
	}

    /**
     * Deletes child rows before the line itself: reservations, options, work orders, hold types,
     * audits, audit levels, approval details, dates, promotions and additional prices, each
     * recursively and in that order. Every child inherits the line's validate-delete-cascade
     * setting. Here the lists are read through their getters, while updateRecursive reads the
     * fields directly. The line's own delete runs last, after its context has been attached if
     * missing.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Order_LineBase obj) throws  YFCDBException {
		Iterator iOrderLineReservation = obj.getOrderLineReservationList().iterator();
		while (iOrderLineReservation.hasNext()) {
			YFS_Order_Line_Reservation cobj = (YFS_Order_Line_Reservation) iOrderLineReservation.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// YFC0010, the code delete raises when not exactly one row was removed, is
				// swallowed so a child that is already gone does not stop the cascade; any other
				// error propagates at once and the line itself is not deleted.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrderLineOption = obj.getOrderLineOptionList().iterator();
		while (iOrderLineOption.hasNext()) {
			YFS_Order_Line_Option cobj = (YFS_Order_Line_Option) iOrderLineOption.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iWorkOrder = obj.getWorkOrderList().iterator();
		while (iWorkOrder.hasNext()) {
			YFS_Work_Order cobj = (YFS_Work_Order) iWorkOrder.next();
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
		Iterator iOrderAuditLevel = obj.getOrderAuditLevelList().iterator();
		while (iOrderAuditLevel.hasNext()) {
			YFS_Order_Audit_Level cobj = (YFS_Order_Audit_Level) iOrderAuditLevel.next();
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
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // The line's own delete is not wrapped in the YFC0010 handling used for its
        		 // children, so any error from it propagates to the caller.
        		 obj.delete();
        }

	/**
	 * Empty: this home holds no cached data for the table, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim used for every string column read: 'AB  ' becomes 'AB', a single space
	 * becomes an empty string and null stays null.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Always returns a new non-null Timestamp carrying the milliseconds of d or of the null
		// timestamp.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	private static YDate toYDate(java.sql.Timestamp ts) {
		// Unlike the timestamp columns, a null ALLOCATE_DATE maps straight to null; otherwise the
		// date is rebuilt from the timestamp's milliseconds.
		return ts == null ? null : YDate.newDate(ts.getTime());
	}

	/**
	 * Queues the insert of the entity on the context; executeBatch runs it.
	 */
	public void addToBatchForInsert(YFCDBContext ctx, YFCEntity entity) throws YFCDBException {
		// The batch path does its own key generation and preparation through preBatchInsert, then
		// binds values on the statement shared for this SQL text. It makes no history check and
		// invokes no insert extension points. Flags are reset as soon as the row is queued, before
		// the batch executes, so if the batch later fails, the entity's flags are already cleared.
		preBatchInsert(ctx, entity);
		String insertStmt = getInsertPreparedStatementString();
		try {
			PreparedStatement pstmt = getBatchStatement(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, entity);
			pstmt.addBatch();
			// Counting may execute the whole batch when it reaches the batch size, so an
			// SQLException caused by rows queued earlier can surface on this call and is reported
			// with this statement's text.
			countBatch(ctx, insertStmt);
			resetFlagsPostInsert(entity);
			((YFS_Order_LineBase) entity).setFlags(false);
		}
		catch (SQLException ex) {
			YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(insertStmt);
			throw dbex;
		}
	}

	/**
	 * Exposes key generation for any table name passed in, not only YFS_ORDER_LINE.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}

   /**
    * Applies an order-by before listing: the caller's value when non-void, otherwise
    * DEFAULT_ORDER_BY. When one applies, a new builder constructed from the caller's receives a
    * space and the ORDER BY, so the caller's builder is not appended to; otherwise the original
    * builder is passed on untouched.
    */
   public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,String sOrderBy,List aList,int aMaxRows,java.util.Set columns)  throws  YFCDBException
   {
      PLTQueryBuilder qb=pltQryBuilder;
      String orderBy=isVoid(sOrderBy) ? DEFAULT_ORDER_BY : sOrderBy;
      if (!YFCCommon.isVoid(orderBy)) {
         qb=new PLTQueryBuilder(pltQryBuilder);
		 qb.appendSpace().appendOrderBy(orderBy);
	  }
      listWithWhere(ctx,qb,aList,aMaxRows,columns);
   }

	/**
	 * The statement queued for the SQL text on the context, prepared on first use.
	 */
	private PreparedStatement getBatchStatement(YFCDBContext ctx, String sql) throws SQLException {
		// Statements are cached per context in a two-level map, table name to SQL text to
		// BatchHelper, so each distinct SQL text gets its own statement and its own count. Both
		// levels are created on first use, and a statement prepared here stays in the context's
		// map after this call returns.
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
		// Must only run after getBatchStatement has created the helper for the same SQL, since
		// both map lookups assume it exists. With a batch size of 100, the hundredth queued row
		// executes all hundred and resets the count to 0, while rows from the hundred-and-first on
		// wait in the statement for the next execution.
		BatchHelper helper = (BatchHelper) ((java.util.Map) ctx.getMapForBatchUpdate().get(getTableName())).get(sql);
		helper.setCount(helper.getCount() + 1);
		if (helper.getCount() >= getBatchSize(ctx)) {
			helper.getPreparedStatement().executeBatch();
			helper.setCount(0);
		}
	}

	public YFS_Order_Line selectWithHeaderKeyAndPrimeLineAndSubLineNo(YFCDBContext ctx,String order_Header_Key,long prime_Line_No,long sub_Line_No) throws YFCDBException {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(this, true);
		pltQryBuilder.appendString(getTableName() + ".ORDER_HEADER_KEY", "=", fixKeyAttribute(order_Header_Key));
		pltQryBuilder.appendAND();
		pltQryBuilder.appendLong(getTableName() + ".PRIME_LINE_NO", "=", prime_Line_No);
		pltQryBuilder.appendAND();
		pltQryBuilder.appendLong(getTableName() + ".SUB_LINE_NO", "=", sub_Line_No);
		return selectWithWhere(ctx, pltQryBuilder);
	}
}
