/*
 * Reads and writes YFS_ITEM rows through one home instance, which is created and handed to
 * setBaseDBHomeInstance under the table name when the class loads. Reads match each column by name
 * to an attribute and use its flag index to pick the item field, turning SQL NULL into null only
 * for the boxed numeric fields. Searches build AND or OR filters from the element's attributes and
 * from four attribute-group child elements. Inserts fill the key, timestamps, housekeeping fields
 * and blank defaults before binding every column. Updates SET only flagged columns, and like
 * deletes they match LOCKID unless the entity's lockid is -1; the recursive forms also write or
 * remove the item's related lists.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item;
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
 * Data-access home for the YFS_ITEM table. It maps result-set rows onto YFS_Item entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_ItemDBHome extends YFCEntityDBHome<YFS_Item, YFS_ItemBase>{

	  /**
	   * Built during class initialization, ahead of the static block below, because static
	   * initializers run in text order. Moving that block above this field would register null.
	   */
	  protected static  YFS_ItemDBHome _instance = new YFS_ItemDBHome();
      /**
       * Changes only what getInstance returns; setBaseDBHomeInstance is not called again.
       */
      public  static void setInstance(YFS_ItemDBHome val) {
           _instance=val;
   	    }
	  public static YFS_ItemDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once, when the class is first initialized, and registers the instance held at
		   // that moment under YFS_ITEM.
		   setBaseDBHomeInstance("YFS_ITEM",getInstance());
       }

    /**
     * getSupportedTableTypes returns this same array, so a caller that writes into it changes it
     * for every caller.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension-point names for the write methods. BEFORE points fire once the entity is prepared.
     * AFTER points fire only when the SQL succeeded, since any exception leaves the method
     * earlier.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_ItemDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_ItemDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_ItemDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_ItemDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_ItemDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_ItemDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_ItemDBHome(){
		  // The relative resource name is resolved by Class.getResourceAsStream in this class's
		  // package, and it is read again on every construction.
		  loadAttributes(YFS_ItemDBHome.class.getResourceAsStream("YFS_ItemAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_ITEM";
   }

  public String getTableName() {
	  return "YFS_ITEM";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Returns a new one-element array on each call, so callers may change it freely. ItemKey is
      * the attribute processKeyForInsert fills and the value update and delete bind last in their
      * WHERE.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ItemKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Item";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Item.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Item";
		 }

            public String getListXMLName( ) {
                return "ItemList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows. Column names come from metadata once, on the first row, and are
     * reused for the rest. The count test comes first, so with aMaxRows 3 the fourth pass stops at
     * 3 < 3 without calling rs.next. A value of 0 or less reads nothing.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The add result is tested only after the next rs.next call, so a false from the list
		  // ends the loop on the following pass.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form. The cast to YFS_Item checks that newEntityInstance
     * produced the concrete item type.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Item)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * A row read from the database is marked not new, so updateRecursive later updates it instead
     * of inserting it. The context's auditor, if any, is attached before loading. The loading
     * writes fields directly and calls no setter.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_ItemBase retVal = (YFS_ItemBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Item)retVal;
    }

    /**
     * Takes a column list already built, letting getListFromRS read metadata once per result set
     * instead of once per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_ItemBase retVal = (YFS_ItemBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Item)retVal;
    }

    /**
     * Reads the metadata again on every call before mapping the row.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Maps by column name, not position. colNames is zero-based and JDBC is one-based, hence
     * get(i-1) next to getString(i). Columns with no attribute in the map are skipped.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_ItemBase retVal=(YFS_ItemBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// Case order does not matter here: the attribute's flag index picks the case, so
			// indices 25, 60 to 88 and 156 can sit further down without changing behaviour. The
			// same indices are the bits update tests in flags.
			switch (attr.getFlagIndex()) {
				// The key is trimmed like every other string column, so blank padding around it is
				// dropped.
				case 0: retVal.item_Key = trim(rs.getString(i)); break;
				case 1: retVal.item_Id = trim(rs.getString(i)); break;
				case 2: retVal.short_Description = trim(rs.getString(i)); break;
				case 3: retVal.description = trim(rs.getString(i)); break;
				case 4: retVal.extended_Description = trim(rs.getString(i)); break;
				case 5: retVal.extended_Display_Description = trim(rs.getString(i)); break;
				case 6: retVal.product_Line = trim(rs.getString(i)); break;
				case 7: retVal.kit_Code = trim(rs.getString(i)); break;
				// lead_Time is boxed. getLong gives 0 for SQL NULL, so wasNull turns that back
				// into null. Without this check a NULL lead time would read as 0.
				case 8: retVal.lead_Time  = rs.getLong(i); if (rs.wasNull()) retVal.lead_Time = null; break;
				// Primitive fields like this one have no wasNull check, so a NULL column reads as
				// 0 here, or 0.0 for the double columns.
				case 9: retVal.processing_Time  = rs.getLong(i); break;
				case 10: retVal.unit_Cost  = rs.getDouble(i); break;
				case 11: retVal.cost_Currency = trim(rs.getString(i)); break;
				case 12: retVal.manufacturer_Name = trim(rs.getString(i)); break;
				case 13: retVal.manufacturer_Item = trim(rs.getString(i)); break;
				case 14: retVal.manufacturer_Item_Desc = trim(rs.getString(i)); break;
				case 15: retVal.country_Of_Origin = trim(rs.getString(i)); break;
				case 16: retVal.harmonized_Code = trim(rs.getString(i)); break;
				case 17: retVal.nmfc_Code = trim(rs.getString(i)); break;
				case 18: retVal.nmfc_Class = trim(rs.getString(i)); break;
				case 19: retVal.taxable_Flag = trim(rs.getString(i)); break;
				case 20: retVal.velocity_Code = trim(rs.getString(i)); break;
				case 21: retVal.tax_Product_Code = trim(rs.getString(i)); break;
				case 22: retVal.default_Product_Class = trim(rs.getString(i)); break;
				case 23: retVal.is_Returnable = trim(rs.getString(i)); break;
				case 24: retVal.credit_WO_Receipt = trim(rs.getString(i)); break;
				// The case for index 25 is among the entries near the end of the switch.
				case 26: retVal.eccn_No = trim(rs.getString(i)); break;
				case 27: retVal.schedule_B_Code = trim(rs.getString(i)); break;
				case 28: retVal.tag_Control_Flag = trim(rs.getString(i)); break;
				case 29: retVal.tag_Req_At_Receipt = trim(rs.getString(i)); break;
				case 30: retVal.tag_Req_At_Shipment = trim(rs.getString(i)); break;
				case 31: retVal.time_Sensitive = trim(rs.getString(i)); break;
				case 32: retVal.atp_Rule = trim(rs.getString(i)); break;
				case 33: retVal.inventory_Monitor_Rule = trim(rs.getString(i)); break;
				case 34: retVal.node_Level_Inv_Monitor_Rule = trim(rs.getString(i)); break;
				case 35: retVal.default_Expiration_Days  = rs.getLong(i); break;
				case 36: retVal.organization_Code = trim(rs.getString(i)); break;
				case 37: retVal.item_Type = trim(rs.getString(i)); break;
				case 38: retVal.uom = trim(rs.getString(i)); break;
				case 39: retVal.status = trim(rs.getString(i)); break;
				case 40: retVal.master_Catalog_Id = trim(rs.getString(i)); break;
				case 41: retVal.unit_Weight  = rs.getDouble(i); break;
				case 42: retVal.unit_Weight_Uom = trim(rs.getString(i)); break;
				case 43: retVal.unit_Height  = rs.getDouble(i); break;
				case 44: retVal.unit_Height_Uom = trim(rs.getString(i)); break;
				case 45: retVal.unit_Length  = rs.getDouble(i); break;
				case 46: retVal.unit_Length_Uom = trim(rs.getString(i)); break;
				case 47: retVal.unit_Width  = rs.getDouble(i); break;
				case 48: retVal.unit_Width_Uom = trim(rs.getString(i)); break;
				case 49: retVal.naics_Code = trim(rs.getString(i)); break;
				case 50: retVal.unspsc = trim(rs.getString(i)); break;
				case 51: retVal.hazmat_Class = trim(rs.getString(i)); break;
				case 52: retVal.commodity_Code = trim(rs.getString(i)); break;
				case 53: retVal.min_Order_Quantity  = rs.getDouble(i); break;
				case 54: retVal.max_Order_Quantity  = rs.getDouble(i); break;
				case 55: retVal.primary_Enterprise_Code = trim(rs.getString(i)); break;
				// The three notification fields are boxed and keep SQL NULL as null. The max one
				// is read as a double, the other two as longs.
				case 56: retVal.advance_Notification_Time  = rs.getLong(i); if (rs.wasNull()) retVal.advance_Notification_Time = null; break;
				case 57: retVal.max_Notification_Time  = rs.getDouble(i); if (rs.wasNull()) retVal.max_Notification_Time = null; break;
				case 58: retVal.min_Notification_Time  = rs.getLong(i); if (rs.wasNull()) retVal.min_Notification_Time = null; break;
				case 59: retVal.is_Standalone_Service = trim(rs.getString(i)); break;
				// The numbering jumps to 89 here; indices 60 to 88 follow near the end of the
				// switch.
				case 89: retVal.invoice_Based_On_Actuals = trim(rs.getString(i)); break;
				case 90: retVal.is_Shipping_Cntr = trim(rs.getString(i)); break;
				case 91: retVal.container_Type = trim(rs.getString(i)); break;
				case 92: retVal.container_Size = trim(rs.getString(i)); break;
				case 93: retVal.capacity_Volume  = rs.getDouble(i); break;
				case 94: retVal.capacity_Volume_Uom = trim(rs.getString(i)); break;
				case 95: retVal.volume_Allowance  = rs.getDouble(i); break;
				case 96: retVal.max_Cntr_Weight  = rs.getDouble(i); break;
				case 97: retVal.max_Cntr_Weight_Uom = trim(rs.getString(i)); break;
				case 98: retVal.emptyCntrWeight  = rs.getDouble(i); break;
				case 99: retVal.run_Quantity  = rs.getDouble(i); break;
				case 100: retVal.involves_Segment_Change = trim(rs.getString(i)); break;
				case 101: retVal.computed_Unit_Cost  = rs.getDouble(i); break;
				case 102: retVal.primary_Supplier = trim(rs.getString(i)); break;
				case 103: retVal.posting_Classification = trim(rs.getString(i)); break;
				case 104: retVal.assume_Infinite_Inventory = trim(rs.getString(i)); break;
				// The safety factors are boxed doubles, so NULL stays null rather than becoming
				// 0.0 as the primitive doubles do.
				case 105: retVal.onhand_Safety_Factor_Qty  = rs.getDouble(i); if (rs.wasNull()) retVal.onhand_Safety_Factor_Qty = null; break;
				case 106: retVal.onhand_Safety_Factor_Pct  = rs.getDouble(i); if (rs.wasNull()) retVal.onhand_Safety_Factor_Pct = null; break;
				case 107: retVal.future_Safety_Factor_Pct  = rs.getDouble(i); if (rs.wasNull()) retVal.future_Safety_Factor_Pct = null; break;
				case 108: retVal.is_Air_Shipping_Allowed = trim(rs.getString(i)); break;
				case 109: retVal.is_Hazmat = trim(rs.getString(i)); break;
				case 110: retVal.is_Freezer_Required = trim(rs.getString(i)); break;
				case 111: retVal.is_Forwarding_Allowed = trim(rs.getString(i)); break;
				case 112: retVal.is_Procurement_Allowed = trim(rs.getString(i)); break;
				case 113: retVal.is_Sold_Separately = trim(rs.getString(i)); break;
				// Effective dates are read as timestamps and become YDate values through toYDate,
				// which keeps null as null.
				case 114: retVal.effective_Start_Date = toYDate(rs.getTimestamp(i)); break;
				case 115: retVal.effective_End_Date = toYDate(rs.getTimestamp(i)); break;
				case 116: retVal.can_Use_As_Service_Tool = trim(rs.getString(i)); break;
				case 117: retVal.department = trim(rs.getString(i)); break;
				case 118: retVal.item_Class = trim(rs.getString(i)); break;
				case 119: retVal.item_Sub_Class = trim(rs.getString(i)); break;
				case 121: retVal.size_Code = trim(rs.getString(i)); break;
				case 122: retVal.color_Code = trim(rs.getString(i)); break;
				case 123: retVal.model = trim(rs.getString(i)); break;
				case 124: retVal.model_Item_UOM = trim(rs.getString(i)); break;
				case 125: retVal.uPC_Company_Prefix_Length  = rs.getLong(i); if (rs.wasNull()) retVal.uPC_Company_Prefix_Length = null; break;
				case 126: retVal.shp_Consol_Window  = rs.getLong(i); if (rs.wasNull()) retVal.shp_Consol_Window = null; break;
				case 127: retVal.is_IBA_Allowed = trim(rs.getString(i)); break;
				case 128: retVal.use_Unplanned_Inv = trim(rs.getString(i)); break;
				case 129: retVal.bundle_Fulfillment_Mode = trim(rs.getString(i)); break;
				case 130: retVal.is_Model_Item = trim(rs.getString(i)); break;
				case 131: retVal.allow_Gift_Wrap = trim(rs.getString(i)); break;
				case 132: retVal.is_Configurable = trim(rs.getString(i)); break;
				case 133: retVal.is_Pre_Configured = trim(rs.getString(i)); break;
				case 134: retVal.configured_Model_Key = trim(rs.getString(i)); break;
				// Timestamp columns go through YTimestamp.newTimestamp, while the effective dates
				// above use toYDate.
				case 135: retVal.syncTS = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 136: retVal.max_ModifyTS = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 137: retVal.remote_ModifyTS = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 138: retVal.image_Location = trim(rs.getString(i)); break;
				case 139: retVal.image_ID = trim(rs.getString(i)); break;
				case 140: retVal.image_Label = trim(rs.getString(i)); break;
				case 141: retVal.is_Eligible_For_Shipping_Discount = trim(rs.getString(i)); break;
				case 142: retVal.sub_Cat_Org_Code = trim(rs.getString(i)); break;
				case 143: retVal.bundle_Pricing_Strategy = trim(rs.getString(i)); break;
				case 144: retVal.keywords = trim(rs.getString(i)); break;
				case 145: retVal.configuration_Key = trim(rs.getString(i)); break;
				case 146: retVal.config_Model_Name = trim(rs.getString(i)); break;
				case 147: retVal.requires_DG_Override = trim(rs.getString(i)); break;
				// lockid is loaded like any column. Update and delete later bind it in their
				// WHERE, so a row changed by someone else since this read no longer matches.
				case 148: retVal.lockid  = rs.getLong(i); break;
				case 149: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 150: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 151: retVal.createuserid = trim(rs.getString(i)); break;
				case 152: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 153: retVal.createprogid = trim(rs.getString(i)); break;
				case 154: retVal.modifyprogid = trim(rs.getString(i)); break;
				case 155: retVal.age_Verification_Code = trim(rs.getString(i)); break;
				// Both return windows are boxed longs and keep NULL as null.
				case 25: retVal.return_Window = rs.getLong(i); if (rs.wasNull()) retVal.return_Window = null; break;
				case 156: retVal.min_Return_Window = rs.getLong(i); if (rs.wasNull()) retVal.min_Return_Window = null; break;
				case 67: retVal.item_Group_Code = trim(rs.getString(i)); break;
				case 60: retVal.is_Fifo_Tracked = trim(rs.getString(i)); break;
				case 61: retVal.is_Sub_On_Order_Allowed = trim(rs.getString(i)); break;
				case 62: retVal.is_Serial_Tracked = trim(rs.getString(i)); break;
				case 63: retVal.serialized_Flag = trim(rs.getString(i)); break;
				case 64: retVal.num_Secondary_Serials  = rs.getLong(i); break;
				case 65: retVal.return_Shipping_Label_Level = trim(rs.getString(i)); break;
				case 66: retVal.global_Item_Id = trim(rs.getString(i)); break;
				case 68: retVal.requires_Prod_Association = trim(rs.getString(i)); break;
				case 69: retVal.is_Return_Service = trim(rs.getString(i)); break;
				case 70: retVal.pricing_UOM_Strategy = trim(rs.getString(i)); break;
				case 71: retVal.pricing_UOM = trim(rs.getString(i)); break;
				case 72: retVal.capacity_UOM = trim(rs.getString(i)); break;
				case 73: retVal.service_Type_Id = trim(rs.getString(i)); break;
				case 74: retVal.pricing_Quantity_Strategy = trim(rs.getString(i)); break;
				case 75: retVal.ordering_Quantity_Strategy = trim(rs.getString(i)); break;
				case 76: retVal.fixed_Pricing_Qty_Per_Line  = rs.getDouble(i); break;
				case 77: retVal.pricing_Quantity_Conv_Factor  = rs.getDouble(i); break;
				case 78: retVal.capacity_Quantity_Strategy = trim(rs.getString(i)); break;
				case 79: retVal.fixed_Capacity_Qty_Per_Line  = rs.getDouble(i); break;
				case 80: retVal.capacity_Per_Ordered_Qty  = rs.getDouble(i); break;
				case 81: retVal.minimum_Capacity_Quantity  = rs.getDouble(i); break;
				case 82: retVal.is_Shipping_Allowed = trim(rs.getString(i)); break;
				case 83: retVal.is_Delivery_Allowed = trim(rs.getString(i)); break;
				case 84: retVal.is_Pickup_Allowed = trim(rs.getString(i)); break;
				case 85: retVal.storage_Type = trim(rs.getString(i)); break;
				case 86: retVal.picking_Type = trim(rs.getString(i)); break;
				case 87: retVal.operational_Configuration_Complete = trim(rs.getString(i)); break;
				case 88: retVal.is_Parcel_Shipping_Allowed = trim(rs.getString(i)); break;
				// An index with no case continues the loop before the loaded flag is set, so such
				// a column leaves nothing on the entity.
				default: continue;
			}
			// Records that this attribute was filled from the database; only matched cases reach
			// here.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Upper-casing and interning give getAttributeForColumnName one spelling whatever case
			// the driver reports. A null name stays null, so every column keeps its slot and
			// positions line up with the JDBC indices.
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

    /**
     * Builds conditions from the element's attributes joined with AND, then one parenthesized OR
     * group from an Intersect child, then the advanced clause. The result is wrapped in
     * parentheses only if something was added, so an element that yields nothing gives an empty
     * builder. Conditions A and B on the element with C and D on Intersect give the shape (A AND B
     * AND (C OR D)).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst is true only when a condition already exists, so AND is never placed in
				// front of the intersect group on its own.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// The advanced clause goes in after the intersect group, inside the same outer
		// parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same column list as the AND form, but each condition joins the next with OR.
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
	 * notFirst is threaded from call to call, so the andOr word goes only between conditions. The
	 * order of calls fixes the order of the conditions, and the attribute groups are appended
	 * last.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The first argument names the Java type the condition is built for, which is String, long
		// or double in these calls; dates go through addWhereClauseForDates instead.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Key","ItemKey",element,andOr,"ITEM_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Id","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		// Property and XML names carry a NonLocalized prefix while the column stays
		// SHORT_DESCRIPTION. The three descriptions that follow use prefixed column names too,
		// matching the insert and update column lists.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"NonLocalizedShort_Description","NonLocalizedShortDescription",element,andOr,"SHORT_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"NonLocalizedDescription","NonLocalizedDescription",element,andOr,"NONLOCALIZEDDESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"NonLocalizedExtended_Description","NonLocalizedExtendedDescription",element,andOr,"NONLOCALIZEDEXTENDED_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"NonLocalizedExtended_Display_Description","NonLocalizedExtendedDisplayDescription",element,andOr,"NONLOCALIZEDEXTENDED_DISPLAY_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Line","ProductLine",element,andOr,"PRODUCT_LINE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Kit_Code","KitCode",element,andOr,"KIT_CODE",false,"null",false,notFirst,false,null,false,false);
		// Numeric columns are declared long or double even where the entity field is a boxed Long
		// or Double.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lead_Time","LeadTime",element,andOr,"LEAD_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Processing_Time","ProcessingTime",element,andOr,"PROCESSING_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unit_Cost","UnitCost",element,andOr,"UNIT_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cost_Currency","CostCurrency",element,andOr,"COST_CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manufacturer_Name","ManufacturerName",element,andOr,"MANUFACTURER_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manufacturer_Item","ManufacturerItem",element,andOr,"MANUFACTURER_ITEM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manufacturer_Item_Desc","ManufacturerItemDesc",element,andOr,"MANUFACTURER_ITEM_DESC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Country_Of_Origin","CountryOfOrigin",element,andOr,"COUNTRY_OF_ORIGIN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Harmonized_Code","HarmonizedCode",element,andOr,"HARMONIZED_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Nmfc_Code","NMFCCode",element,andOr,"NMFC_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Nmfc_Class","NMFCClass",element,andOr,"NMFC_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Taxable_Flag","TaxableFlag",element,andOr,"TAXABLE_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Velocity_Code","VelocityCode",element,andOr,"VELOCITY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Product_Code","TaxProductCode",element,andOr,"TAX_PRODUCT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Product_Class","DefaultProductClass",element,andOr,"DEFAULT_PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Returnable","IsReturnable",element,andOr,"IS_RETURNABLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_WO_Receipt","CreditWOReceipt",element,andOr,"CREDIT_WO_RECEIPT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Eccn_No","ECCNNo",element,andOr,"ECCN_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Schedule_B_Code","Schedule_B_Code",element,andOr,"SCHEDULE_B_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Control_Flag","TagControlFlag",element,andOr,"TAG_CONTROL_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Req_At_Receipt","TagReqAtReceipt",element,andOr,"TAG_REQ_AT_RECEIPT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Req_At_Shipment","TagReqAtShipment",element,andOr,"TAG_REQ_AT_SHIPMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Time_Sensitive","TimeSensitive",element,andOr,"TIME_SENSITIVE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Atp_Rule","ATPRule",element,andOr,"ATP_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Monitor_Rule","InventoryMonitorRule",element,andOr,"INVENTORY_MONITOR_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Level_Inv_Monitor_Rule","NodeLevelInventoryMonitorRule",element,andOr,"NODE_LEVEL_INV_MONITOR_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Default_Expiration_Days","DefaultExpirationDays",element,andOr,"DEFAULT_EXPIRATION_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Type","ItemType",element,andOr,"ITEM_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Uom","UnitOfMeasure",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Master_Catalog_Id","MasterCatalogID",element,andOr,"MASTER_CATALOG_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unit_Weight","UnitWeight",element,andOr,"UNIT_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Unit_Weight_Uom","UnitWeightUOM",element,andOr,"UNIT_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unit_Height","UnitHeight",element,andOr,"UNIT_HEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Unit_Height_Uom","UnitHeightUOM",element,andOr,"UNIT_HEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unit_Length","UnitLength",element,andOr,"UNIT_LENGTH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Unit_Length_Uom","UnitLengthUOM",element,andOr,"UNIT_LENGTH_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unit_Width","UnitWidth",element,andOr,"UNIT_WIDTH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Unit_Width_Uom","UnitWidthUOM",element,andOr,"UNIT_WIDTH_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Naics_Code","NAICSCode",element,andOr,"NAICS_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Unspsc","UNSPSC",element,andOr,"UNSPSC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hazmat_Class","HazmatClass",element,andOr,"HAZMAT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Commodity_Code","CommodityCode",element,andOr,"COMMODITY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Min_Order_Quantity","MinOrderQuantity",element,andOr,"MIN_ORDER_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Max_Order_Quantity","MaxOrderQuantity",element,andOr,"MAX_ORDER_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Primary_Enterprise_Code","PrimaryEnterpriseCode",element,andOr,"PRIMARY_ENTERPRISE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Advance_Notification_Time","AdvanceNotificationTime",element,andOr,"ADVANCE_NOTIFICATION_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Max_Notification_Time","MaximumNotificationTime",element,andOr,"MAX_NOTIFICATION_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Min_Notification_Time","MinNotificationTime",element,andOr,"MIN_NOTIFICATION_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Standalone_Service","IsStandaloneService",element,andOr,"IS_STANDALONE_SERVICE",false,"null",false,notFirst,false,null,false,false);
		// From here the calls follow flag indices 60 to 88, so their conditions come before the
		// container columns in the clause.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Fifo_Tracked","IsFifoTracked",element,andOr,"IS_FIFO_TRACKED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Sub_On_Order_Allowed","IsSubOnOrderAllowed",element,andOr,"IS_SUB_ON_ORDER_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Serial_Tracked","IsSerialTracked",element,andOr,"IS_SERIAL_TRACKED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serialized_Flag","SerializedFlag",element,andOr,"SERIALIZED_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Secondary_Serials","NumSecondarySerials",element,andOr,"NUM_SECONDARY_SERIALS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Shipping_Label_Level","ReturnShippingLabelLevel",element,andOr,"RETURN_SHIPPING_LABEL_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Global_Item_Id","GlobalItemID",element,andOr,"GLOBAL_ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requires_Prod_Association","RequiresProdAssociation",element,andOr,"REQUIRES_PROD_ASSOCIATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Return_Service","IsReturnService",element,andOr,"IS_RETURN_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_UOM_Strategy","PricingUOMStrategy",element,andOr,"PRICING_UOM_STRATEGY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_UOM","PricingUOM",element,andOr,"PRICING_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_UOM","CapacityUOM",element,andOr,"CAPACITY_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Type_Id","ServiceTypeID",element,andOr,"SERVICE_TYPE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Quantity_Strategy","PricingQuantityStrategy",element,andOr,"PRICING_QUANTITY_STRATEGY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ordering_Quantity_Strategy","OrderingQuantityStrategy",element,andOr,"ORDERING_QUANTITY_STRATEGY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Fixed_Pricing_Qty_Per_Line","FixedPricingQtyPerLine",element,andOr,"FIXED_PRICING_QTY_PER_LINE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Pricing_Quantity_Conv_Factor","PricingQuantityConvFactor",element,andOr,"PRICING_QUANTITY_CONV_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_Quantity_Strategy","CapacityQuantityStrategy",element,andOr,"CAPACITY_QUANTITY_STRATEGY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Fixed_Capacity_Qty_Per_Line","FixedCapacityQtyPerLine",element,andOr,"FIXED_CAPACITY_QTY_PER_LINE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Capacity_Per_Ordered_Qty","CapacityPerOrderedQty",element,andOr,"CAPACITY_PER_ORDERED_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Minimum_Capacity_Quantity","MinimumCapacityQuantity",element,andOr,"MINIMUM_CAPACITY_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Shipping_Allowed","IsShippingAllowed",element,andOr,"IS_SHIPPING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Delivery_Allowed","IsDeliveryAllowed",element,andOr,"IS_DELIVERY_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Pickup_Allowed","IsPickupAllowed",element,andOr,"IS_PICKUP_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Storage_Type","StorageType",element,andOr,"STORAGE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Picking_Type","PickingType",element,andOr,"PICKING_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Operational_Configuration_Complete","OperationalConfigurationComplete",element,andOr,"OPERATIONAL_CONFIGURATION_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Parcel_Shipping_Allowed","IsParcelShippingAllowed",element,andOr,"IS_PARCEL_SHIPPING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Invoice_Based_On_Actuals","InvoiceBasedOnActuals",element,andOr,"INVOICE_BASED_ON_ACTUALS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Shipping_Cntr","IsShippingCntr",element,andOr,"IS_SHIPPING_CNTR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Type","ContainerType",element,andOr,"CONTAINER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Size","ContainerSize",element,andOr,"CONTAINER_SIZE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Capacity_Volume","CapacityVolume",element,andOr,"CAPACITY_VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_Volume_Uom","CapacityVolumeUom",element,andOr,"CAPACITY_VOLUME_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Volume_Allowance","VolumeAllowance",element,andOr,"VOLUME_ALLOWANCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Max_Cntr_Weight","MaxCntrWeight",element,andOr,"MAX_CNTR_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Max_Cntr_Weight_Uom","MaxCntrWeightUom",element,andOr,"MAX_CNTR_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"EmptyCntrWeight","EmptyCntrWeight",element,andOr,"EMPTYCNTRWEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Run_Quantity","RunQuantity",element,andOr,"RUN_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Involves_Segment_Change","InvolvesSegmentChange",element,andOr,"INVOLVES_SEGMENT_CHANGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Computed_Unit_Cost","ComputedUnitCost",element,andOr,"COMPUTED_UNIT_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Primary_Supplier","PrimarySupplier",element,andOr,"PRIMARY_SUPPLIER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Posting_Classification","PostingClassification",element,andOr,"POSTING_CLASSIFICATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assume_Infinite_Inventory","AssumeInfiniteInventory",element,andOr,"ASSUME_INFINITE_INVENTORY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Onhand_Safety_Factor_Qty","OnhandSafetyFactorQuantity",element,andOr,"ONHAND_SAFETY_FACTOR_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Onhand_Safety_Factor_Pct","OnhandSafetyFactorPercentage",element,andOr,"ONHAND_SAFETY_FACTOR_PCT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Future_Safety_Factor_Pct","FutureSafetyFactorPercentage",element,andOr,"FUTURE_SAFETY_FACTOR_PCT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Air_Shipping_Allowed","IsAirShippingAllowed",element,andOr,"IS_AIR_SHIPPING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Hazmat","IsHazmat",element,andOr,"IS_HAZMAT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Freezer_Required","IsFreezerRequired",element,andOr,"IS_FREEZER_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Forwarding_Allowed","IsForwardingAllowed",element,andOr,"IS_FORWARDING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Procurement_Allowed","IsProcurementAllowed",element,andOr,"IS_PROCUREMENT_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Sold_Separately","IsSoldSeparately",element,andOr,"IS_SOLD_SEPARATELY",false,"null",false,notFirst,false,null,false,false);
		// Effective dates use the YDate form of the date helper and the timestamps further down
		// use YTimestamp. Both pass true first and false, false after the column name.
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"EffectiveStartDate",element,andOr,"EFFECTIVE_START_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"EffectiveEndDate",element,andOr,"EFFECTIVE_END_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Can_Use_As_Service_Tool","CanUseAsServiceTool",element,andOr,"CAN_USE_AS_SERVICE_TOOL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Department","Department",element,andOr,"DEPARTMENT",false,"null",false,notFirst,false,null,false,false);
		// The XML names here are Class and SubClass, so an element must use those names to filter
		// on ITEM_CLASS and ITEM_SUB_CLASS.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Class","Class",element,andOr,"ITEM_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Sub_Class","SubClass",element,andOr,"ITEM_SUB_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Size_Code","SizeCode",element,andOr,"SIZE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Color_Code","ColorCode",element,andOr,"COLOR_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Model","Model",element,andOr,"MODEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Model_Item_UOM","ModelItemUnitOfMeasure",element,andOr,"MODEL_ITEM_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"UPC_Company_Prefix_Length","UPCCompanyPrefixLength",element,andOr,"UPC_COMPANY_PREFIX_LENGTH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Shp_Consol_Window","ShipmentConsolidationWindow",element,andOr,"SHP_CONSOL_WINDOW",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_IBA_Allowed","IsItemBasedAllocationAllowed",element,andOr,"IS_IBA_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Unplanned_Inv","UseUnplannedInventory",element,andOr,"USE_UNPLANNED_INV",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bundle_Fulfillment_Mode","BundleFulfillmentMode",element,andOr,"BUNDLE_FULFILLMENT_MODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Model_Item","IsModelItem",element,andOr,"IS_MODEL_ITEM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Gift_Wrap","AllowGiftWrap",element,andOr,"ALLOW_GIFT_WRAP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Configurable","IsConfigurable",element,andOr,"IS_CONFIGURABLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Pre_Configured","IsPreConfigured",element,andOr,"IS_PRE_CONFIGURED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Configured_Model_Key","ConfiguredModelKey",element,andOr,"CONFIGURED_MODEL_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"SyncTS",element,andOr,"SYNCTS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"MaxModifyTS",element,andOr,"MAX_MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"RemoteModifyTS",element,andOr,"REMOTE_MODIFYTS",false,false,notFirst);
		// The image columns carry the NonLocalized prefix in property, XML and column names alike.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"NonLocalizedImage_Location","NonLocalizedImageLocation",element,andOr,"NONLOCALIZEDIMAGE_LOCATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"NonLocalizedImage_ID","NonLocalizedImageID",element,andOr,"NONLOCALIZEDIMAGE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"NonLocalizedImage_Label","NonLocalizedImageLabel",element,andOr,"NONLOCALIZEDIMAGE_LABEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Eligible_For_Shipping_Discount","IsEligibleForShippingDiscount",element,andOr,"IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sub_Cat_Org_Code","SubCatalogOrganizationCode",element,andOr,"SUB_CAT_ORG_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bundle_Pricing_Strategy","BundlePricingStrategy",element,andOr,"BUNDLE_PRICING_STRATEGY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Keywords","Keywords",element,andOr,"KEYWORDS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Configuration_Key","ConfigurationKey",element,andOr,"CONFIGURATION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Config_Model_Name","ConfigurationModelName",element,andOr,"CONFIG_MODEL_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requires_DG_Override","RequiresDGOverride",element,andOr,"REQUIRES_DG_OVERRIDE",false,"null",false,notFirst,false,null,false,false);
		// Housekeeping columns come last among the direct attributes. AGE_VERIFICATION_CODE,
		// ITEM_GROUP_CODE and the two return windows have no call in this list.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		// Group conditions continue the same notFirst chain, so they join the direct conditions
		// with the same andOr word.
		notFirst = addAttributeGroupsWhereClausePS(element, tableCode, pltQueryBuilder, andOr, notFirst);
		return notFirst;
	}

	/**
	 * The attributes of the item's attribute groups (PrimaryInformation, InventoryParameters,
	 * ClassificationCodes, ContainerInformation), given under the group's element as the item's
	 * readXML takes them and the item search sends them.
	 */
	private boolean addAttributeGroupsWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr, boolean notFirst) {
		// The four group names are fixed. A group absent from the element is skipped, and each
		// present group's attribute names come from YFS_ItemBase.getXMLAttributeNames.
		for (String group : new String[] { "PrimaryInformation", "InventoryParameters", "ClassificationCodes", "ContainerInformation" }) {
			YFCElement groupElement = element.getChildElement(group);
			if (groupElement == null)
				continue;
			for (Object o : YFS_ItemBase.getXMLAttributeNames(group)) {
				String name = (String) o;
				// the descriptions' columns are held under their non-localized names
				Attribute attr = getAttribute(name) != null ? getAttribute(name) : getAttribute("NonLocalized" + name);
				// A name with no attribute under either spelling is skipped rather than failing
				// the search.
				if (attr == null)
					continue;
				// Values are read from the group element, not the item element. Date attributes
				// pass attr.isNullable() and true to the date helper, where the direct list passes
				// false, false. All other attributes use the non-date helper with the attribute's
				// own type, field and column.
				if ("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					notFirst = addWhereClauseForDates(true, attr.getDataType(), tableCode, pltQueryBuilder, name, groupElement, andOr, attr.getColumnName(), attr.isNullable(), true, notFirst);
				else
					notFirst = addWhereClauseForNonDateDT(attr.getDataType(), tableCode, pltQueryBuilder, attr.getFieldName(), name, groupElement, andOr, attr.getColumnName(), false, "null", false, notFirst, false, null, false, false);
			}
		}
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
	   * useQryBldr picks a parameterized builder or readable text. The node name is the table
	   * name, two spaces, then the table code, and the code is the qualifier selectWithPK puts
	   * before ITEM_KEY.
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
	  * Reads by key with no row lock, no wait and no column restriction.
	  */
	 public YFS_Item selectWithPK(YFCDBContext ctx,String item_Key) throws YFCDBException {
         return selectWithPK(ctx,item_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * Performs the same keyed read, limited to the given column set.
	   */
	  public YFS_Item selectWithPK(YFCDBContext ctx,String item_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,item_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Item selectWithPK(YFCDBContext ctx ,String item_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		// For example, the where text built here is WHERE (YFS_ITEM.ITEM_KEY = ?), with one
		// placeholder and a leading space.
		sbuf.append(getTableCode()).append(".ITEM_KEY").append(" = ?");
		// The key goes through fixKeyAttribute and is bound as a String named ItemKey, the one
		// entry of arr for the one placeholder.
		arr[0]=new YFCAttrType("ItemKey",fixKeyAttribute(item_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Item)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_ItemBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_ItemBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * A void key is the only trigger, and only then are both timestamps reset to the database
	 * date. A caller-supplied key keeps the caller's timestamps, and setDBDates later fills any
	 * that are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_ItemBase aDBObject) {
		if (isVoid(aDBObject.getItem_Key())) {
			aDBObject.setItem_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Only string and timestamp fields are filled. Numeric fields, boxed or primitive, are left
	 * alone, so a null boxed number reaches the insert as null.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_ItemBase obj) {
		// A null key becomes a single space. The insert and preBatchInsert paths give a void key a
		// value before they reach here.
		if (obj.item_Key==null) obj.item_Key=" ";
		if (obj.item_Id==null) obj.item_Id=" ";
		// Blank defaults go to the description fields by their Java names; their columns are
		// SHORT_DESCRIPTION and the NONLOCALIZED columns.
		if (obj.short_Description==null) obj.short_Description=" ";
		if (obj.description==null) obj.description=" ";
		if (obj.extended_Description==null) obj.extended_Description=" ";
		if (obj.extended_Display_Description==null) obj.extended_Display_Description=" ";
		if (obj.product_Line==null) obj.product_Line=" ";
		if (obj.kit_Code==null) obj.kit_Code=" ";
		if (obj.cost_Currency==null) obj.cost_Currency=" ";
		if (obj.manufacturer_Name==null) obj.manufacturer_Name=" ";
		if (obj.manufacturer_Item==null) obj.manufacturer_Item=" ";
		if (obj.manufacturer_Item_Desc==null) obj.manufacturer_Item_Desc=" ";
		if (obj.country_Of_Origin==null) obj.country_Of_Origin=" ";
		if (obj.harmonized_Code==null) obj.harmonized_Code=" ";
		if (obj.nmfc_Code==null) obj.nmfc_Code=" ";
		if (obj.nmfc_Class==null) obj.nmfc_Class=" ";
		if (obj.taxable_Flag==null) obj.taxable_Flag=" ";
		if (obj.velocity_Code==null) obj.velocity_Code=" ";
		if (obj.tax_Product_Code==null) obj.tax_Product_Code=" ";
		if (obj.default_Product_Class==null) obj.default_Product_Class=" ";
		if (obj.is_Returnable==null) obj.is_Returnable=" ";
		if (obj.credit_WO_Receipt==null) obj.credit_WO_Receipt=" ";
		if (obj.eccn_No==null) obj.eccn_No=" ";
		if (obj.schedule_B_Code==null) obj.schedule_B_Code=" ";
		if (obj.tag_Control_Flag==null) obj.tag_Control_Flag=" ";
		if (obj.tag_Req_At_Receipt==null) obj.tag_Req_At_Receipt=" ";
		if (obj.tag_Req_At_Shipment==null) obj.tag_Req_At_Shipment=" ";
		if (obj.time_Sensitive==null) obj.time_Sensitive=" ";
		if (obj.atp_Rule==null) obj.atp_Rule=" ";
		if (obj.inventory_Monitor_Rule==null) obj.inventory_Monitor_Rule=" ";
		if (obj.node_Level_Inv_Monitor_Rule==null) obj.node_Level_Inv_Monitor_Rule=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.item_Type==null) obj.item_Type=" ";
		if (obj.uom==null) obj.uom=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.master_Catalog_Id==null) obj.master_Catalog_Id=" ";
		if (obj.unit_Weight_Uom==null) obj.unit_Weight_Uom=" ";
		if (obj.unit_Height_Uom==null) obj.unit_Height_Uom=" ";
		if (obj.unit_Length_Uom==null) obj.unit_Length_Uom=" ";
		if (obj.unit_Width_Uom==null) obj.unit_Width_Uom=" ";
		if (obj.naics_Code==null) obj.naics_Code=" ";
		if (obj.unspsc==null) obj.unspsc=" ";
		if (obj.hazmat_Class==null) obj.hazmat_Class=" ";
		if (obj.commodity_Code==null) obj.commodity_Code=" ";
		if (obj.primary_Enterprise_Code==null) obj.primary_Enterprise_Code=" ";
		if (obj.is_Standalone_Service==null) obj.is_Standalone_Service=" ";
		if (obj.invoice_Based_On_Actuals==null) obj.invoice_Based_On_Actuals=" ";
		if (obj.is_Shipping_Cntr==null) obj.is_Shipping_Cntr=" ";
		if (obj.container_Type==null) obj.container_Type=" ";
		if (obj.container_Size==null) obj.container_Size=" ";
		if (obj.capacity_Volume_Uom==null) obj.capacity_Volume_Uom=" ";
		if (obj.max_Cntr_Weight_Uom==null) obj.max_Cntr_Weight_Uom=" ";
		if (obj.involves_Segment_Change==null) obj.involves_Segment_Change=" ";
		if (obj.primary_Supplier==null) obj.primary_Supplier=" ";
		if (obj.posting_Classification==null) obj.posting_Classification=" ";
		if (obj.assume_Infinite_Inventory==null) obj.assume_Infinite_Inventory=" ";
		if (obj.is_Air_Shipping_Allowed==null) obj.is_Air_Shipping_Allowed=" ";
		if (obj.is_Hazmat==null) obj.is_Hazmat=" ";
		if (obj.is_Freezer_Required==null) obj.is_Freezer_Required=" ";
		if (obj.is_Forwarding_Allowed==null) obj.is_Forwarding_Allowed=" ";
		if (obj.is_Procurement_Allowed==null) obj.is_Procurement_Allowed=" ";
		// is_Sold_Separately has no entry in this list, so an unset value stays null.
		if (obj.can_Use_As_Service_Tool==null) obj.can_Use_As_Service_Tool=" ";
		if (obj.department==null) obj.department=" ";
		if (obj.item_Class==null) obj.item_Class=" ";
		if (obj.item_Sub_Class==null) obj.item_Sub_Class=" ";
		if (obj.size_Code==null) obj.size_Code=" ";
		if (obj.color_Code==null) obj.color_Code=" ";
		if (obj.model==null) obj.model=" ";
		if (obj.model_Item_UOM==null) obj.model_Item_UOM=" ";
		if (obj.is_IBA_Allowed==null) obj.is_IBA_Allowed=" ";
		if (obj.use_Unplanned_Inv==null) obj.use_Unplanned_Inv=" ";
		if (obj.bundle_Fulfillment_Mode==null) obj.bundle_Fulfillment_Mode=" ";
		if (obj.is_Model_Item==null) obj.is_Model_Item=" ";
		if (obj.allow_Gift_Wrap==null) obj.allow_Gift_Wrap=" ";
		if (obj.is_Configurable==null) obj.is_Configurable=" ";
		if (obj.is_Pre_Configured==null) obj.is_Pre_Configured=" ";
		if (obj.configured_Model_Key==null) obj.configured_Model_Key=" ";
		// The image fields map to the NONLOCALIZEDIMAGE columns in the insert list.
		if (obj.image_Location==null) obj.image_Location=" ";
		if (obj.image_ID==null) obj.image_ID=" ";
		if (obj.image_Label==null) obj.image_Label=" ";
		if (obj.is_Eligible_For_Shipping_Discount==null) obj.is_Eligible_For_Shipping_Discount=" ";
		if (obj.sub_Cat_Org_Code==null) obj.sub_Cat_Org_Code=" ";
		if (obj.bundle_Pricing_Strategy==null) obj.bundle_Pricing_Strategy=" ";
		if (obj.keywords==null) obj.keywords=" ";
		if (obj.configuration_Key==null) obj.configuration_Key=" ";
		if (obj.config_Model_Name==null) obj.config_Model_Name=" ";
		if (obj.requires_DG_Override==null) obj.requires_DG_Override=" ";
		// Timestamps still null here take the database date from the context; setDBDates has
		// normally filled them already.
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		// These matter only when the context returned a null user or program id to the
		// housekeeping step, which ran first.
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	/**
	 * The history check comes first and raises YCP0440. preInsert then fills housekeeping values
	 * and defaults, so the BEFORE extension sees what will be written. On any failure the finally
	 * still ends the timer and closes the statement, and the AFTER extension is skipped.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_ItemBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ItemDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_ItemDBHome.insert");
		// The log text is built before execution. If it comes back null, the catch rebuilds it so
		// the raised exception carries the statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything but exactly one inserted row raises YFC0011. That YFCException is not an
		// SQLException, so it is not rewrapped by the catch below.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// After a successful insert the entity's flags are reset; update later chooses its SET
		// columns from those flags.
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
			endTimer("YFS_ItemDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the insert succeeded, since every failure leaves by exception.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ItemDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_ItemBase aDBObject) {
		// Holds one value per column, in the order of the column list in
		// getInsertPreparedStatementString. A column added or moved there must be added or moved
		// here and in getSQLLogForInsertNoKeyGen too.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.item_Key, false));
		values.add(fixDBStringForPS(aDBObject.item_Id, false));
		values.add(fixDBStringForPS(aDBObject.short_Description, false));
		values.add(fixDBStringForPS(aDBObject.description, false));
		values.add(fixDBStringForPS(aDBObject.extended_Description, false));
		values.add(fixDBStringForPS(aDBObject.extended_Display_Description, false));
		values.add(fixDBStringForPS(aDBObject.product_Line, false));
		values.add(fixDBStringForPS(aDBObject.kit_Code, false));
		// Boxed numbers like lead_Time go in unchanged, so null stays null. Primitive numbers are
		// boxed with Long.valueOf or Double.valueOf.
		values.add(aDBObject.lead_Time);
		values.add(Long.valueOf(aDBObject.processing_Time));
		// Primitive doubles pass through YFCDoubleUtils.roundOff with 4 before binding, the same
		// call update makes for these columns.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Cost,4)));
		values.add(fixDBStringForPS(aDBObject.cost_Currency, false));
		values.add(fixDBStringForPS(aDBObject.manufacturer_Name, false));
		values.add(fixDBStringForPS(aDBObject.manufacturer_Item, false));
		values.add(fixDBStringForPS(aDBObject.manufacturer_Item_Desc, false));
		values.add(fixDBStringForPS(aDBObject.country_Of_Origin, false));
		values.add(fixDBStringForPS(aDBObject.harmonized_Code, false));
		values.add(fixDBStringForPS(aDBObject.nmfc_Code, false));
		values.add(fixDBStringForPS(aDBObject.nmfc_Class, false));
		values.add(fixDBStringForPS(aDBObject.taxable_Flag, false));
		values.add(fixDBStringForPS(aDBObject.velocity_Code, false));
		values.add(fixDBStringForPS(aDBObject.tax_Product_Code, false));
		values.add(fixDBStringForPS(aDBObject.default_Product_Class, false));
		values.add(fixDBStringForPS(aDBObject.is_Returnable, false));
		values.add(fixDBStringForPS(aDBObject.credit_WO_Receipt, false));
		values.add(fixDBStringForPS(aDBObject.eccn_No, false));
		values.add(fixDBStringForPS(aDBObject.schedule_B_Code, false));
		values.add(fixDBStringForPS(aDBObject.tag_Control_Flag, false));
		values.add(fixDBStringForPS(aDBObject.tag_Req_At_Receipt, false));
		values.add(fixDBStringForPS(aDBObject.tag_Req_At_Shipment, false));
		values.add(fixDBStringForPS(aDBObject.time_Sensitive, false));
		values.add(fixDBStringForPS(aDBObject.atp_Rule, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Monitor_Rule, false));
		values.add(fixDBStringForPS(aDBObject.node_Level_Inv_Monitor_Rule, false));
		values.add(Long.valueOf(aDBObject.default_Expiration_Days));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.item_Type, false));
		values.add(fixDBStringForPS(aDBObject.uom, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.master_Catalog_Id, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.unit_Weight_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Height,4)));
		values.add(fixDBStringForPS(aDBObject.unit_Height_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Length,4)));
		values.add(fixDBStringForPS(aDBObject.unit_Length_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Width,4)));
		values.add(fixDBStringForPS(aDBObject.unit_Width_Uom, false));
		values.add(fixDBStringForPS(aDBObject.naics_Code, false));
		values.add(fixDBStringForPS(aDBObject.unspsc, false));
		values.add(fixDBStringForPS(aDBObject.hazmat_Class, false));
		values.add(fixDBStringForPS(aDBObject.commodity_Code, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.min_Order_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Order_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.primary_Enterprise_Code, false));
		// The notification fields are boxed and added as they are, null included.
		values.add(aDBObject.advance_Notification_Time);
		values.add(aDBObject.max_Notification_Time);
		values.add(aDBObject.min_Notification_Time);
		values.add(fixDBStringForPS(aDBObject.is_Standalone_Service, false));
		values.add(fixDBStringForPS(aDBObject.invoice_Based_On_Actuals, false));
		values.add(fixDBStringForPS(aDBObject.is_Shipping_Cntr, false));
		values.add(fixDBStringForPS(aDBObject.container_Type, false));
		values.add(fixDBStringForPS(aDBObject.container_Size, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.capacity_Volume,4)));
		values.add(fixDBStringForPS(aDBObject.capacity_Volume_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.volume_Allowance,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Cntr_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.max_Cntr_Weight_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.emptyCntrWeight,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.run_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.involves_Segment_Change, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.computed_Unit_Cost,4)));
		values.add(fixDBStringForPS(aDBObject.primary_Supplier, false));
		values.add(fixDBStringForPS(aDBObject.posting_Classification, false));
		values.add(fixDBStringForPS(aDBObject.assume_Infinite_Inventory, false));
		// The boxed safety factors are added raw, without the roundOff the primitive doubles get,
		// both here and in update.
		values.add(aDBObject.onhand_Safety_Factor_Qty);
		values.add(aDBObject.onhand_Safety_Factor_Pct);
		values.add(aDBObject.future_Safety_Factor_Pct);
		values.add(fixDBStringForPS(aDBObject.is_Air_Shipping_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Hazmat, false));
		values.add(fixDBStringForPS(aDBObject.is_Freezer_Required, false));
		values.add(fixDBStringForPS(aDBObject.is_Forwarding_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Procurement_Allowed, false));
		values.add(aDBObject.is_Sold_Separately); // an unset flag is stored null, as the item list reads it (Y or null)
		// YDate fields go through the same toDBTimestamp as the YTimestamp fields, so both are
		// bound as java.sql.Timestamp.
		values.add(toDBTimestamp(aDBObject.effective_Start_Date));
		values.add(toDBTimestamp(aDBObject.effective_End_Date));
		values.add(fixDBStringForPS(aDBObject.can_Use_As_Service_Tool, false));
		values.add(fixDBStringForPS(aDBObject.department, false));
		values.add(fixDBStringForPS(aDBObject.item_Class, false));
		values.add(fixDBStringForPS(aDBObject.item_Sub_Class, false));
		values.add(fixDBStringForPS(aDBObject.size_Code, false));
		values.add(fixDBStringForPS(aDBObject.color_Code, false));
		values.add(fixDBStringForPS(aDBObject.model, false));
		values.add(fixDBStringForPS(aDBObject.model_Item_UOM, false));
		values.add(aDBObject.uPC_Company_Prefix_Length);
		values.add(aDBObject.shp_Consol_Window);
		values.add(fixDBStringForPS(aDBObject.is_IBA_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.use_Unplanned_Inv, false));
		values.add(fixDBStringForPS(aDBObject.bundle_Fulfillment_Mode, false));
		values.add(fixDBStringForPS(aDBObject.is_Model_Item, false));
		values.add(fixDBStringForPS(aDBObject.allow_Gift_Wrap, false));
		values.add(fixDBStringForPS(aDBObject.is_Configurable, false));
		values.add(fixDBStringForPS(aDBObject.is_Pre_Configured, false));
		values.add(fixDBStringForPS(aDBObject.configured_Model_Key, false));
		values.add(toDBTimestamp(aDBObject.syncTS));
		values.add(toDBTimestamp(aDBObject.max_ModifyTS));
		values.add(toDBTimestamp(aDBObject.remote_ModifyTS));
		values.add(fixDBStringForPS(aDBObject.image_Location, false));
		values.add(fixDBStringForPS(aDBObject.image_ID, false));
		values.add(fixDBStringForPS(aDBObject.image_Label, false));
		values.add(fixDBStringForPS(aDBObject.is_Eligible_For_Shipping_Discount, false));
		values.add(fixDBStringForPS(aDBObject.sub_Cat_Org_Code, false));
		values.add(fixDBStringForPS(aDBObject.bundle_Pricing_Strategy, false));
		values.add(fixDBStringForPS(aDBObject.keywords, false));
		values.add(fixDBStringForPS(aDBObject.configuration_Key, false));
		values.add(fixDBStringForPS(aDBObject.config_Model_Name, false));
		values.add(fixDBStringForPS(aDBObject.requires_DG_Override, false));
		// lockid is 0 at this point, set by the housekeeping step in preInsert.
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		// The columns from AGE_VERIFICATION_CODE on follow the housekeeping ones, matching their
		// place at the end of the column list rather than their flag indices.
		values.add(fixDBStringForPS(aDBObject.age_Verification_Code, false));
		values.add(fixDBStringForPS(aDBObject.item_Group_Code, false));
		// Both return windows are boxed and go in as they are, null included.
		values.add(aDBObject.return_Window);
		values.add(aDBObject.min_Return_Window);
		values.add(fixDBStringForPS(aDBObject.is_Fifo_Tracked, false));
		values.add(fixDBStringForPS(aDBObject.is_Sub_On_Order_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Serial_Tracked, false));
		values.add(fixDBStringForPS(aDBObject.serialized_Flag, false));
		values.add(Long.valueOf(aDBObject.num_Secondary_Serials));
		values.add(fixDBStringForPS(aDBObject.return_Shipping_Label_Level, false));
		values.add(fixDBStringForPS(aDBObject.global_Item_Id, false));
		values.add(fixDBStringForPS(aDBObject.requires_Prod_Association, false));
		values.add(fixDBStringForPS(aDBObject.is_Return_Service, false));
		values.add(fixDBStringForPS(aDBObject.pricing_UOM_Strategy, false));
		values.add(fixDBStringForPS(aDBObject.pricing_UOM, false));
		values.add(fixDBStringForPS(aDBObject.capacity_UOM, false));
		values.add(fixDBStringForPS(aDBObject.service_Type_Id, false));
		values.add(fixDBStringForPS(aDBObject.pricing_Quantity_Strategy, false));
		values.add(fixDBStringForPS(aDBObject.ordering_Quantity_Strategy, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.fixed_Pricing_Qty_Per_Line,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.pricing_Quantity_Conv_Factor,4)));
		values.add(fixDBStringForPS(aDBObject.capacity_Quantity_Strategy, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.fixed_Capacity_Qty_Per_Line,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.capacity_Per_Ordered_Qty,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.minimum_Capacity_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.is_Shipping_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Delivery_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Pickup_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.storage_Type, false));
		values.add(fixDBStringForPS(aDBObject.picking_Type, false));
		values.add(fixDBStringForPS(aDBObject.operational_Configuration_Complete, false));
		// This is the last value, matching IS_PARCEL_SHIPPING_ALLOWED, the last column and last
		// placeholder of the statement.
		values.add(fixDBStringForPS(aDBObject.is_Parcel_Shipping_Allowed, false));
		return values;
	}

	/**
	 * Produces a readable copy of the insert for logs and error reports, using the same values the
	 * prepared statement binds.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ITEM_KEY,ITEM_ID,SHORT_DESCRIPTION,NONLOCALIZEDDESCRIPTION,NONLOCALIZEDEXTENDED_DESCRIPTION,NONLOCALIZEDEXTENDED_DISPLAY_DESCRIPTION,PRODUCT_LINE,KIT_CODE,LEAD_TIME,PROCESSING_TIME,UNIT_COST,COST_CURRENCY,MANUFACTURER_NAME,MANUFACTURER_ITEM,MANUFACTURER_ITEM_DESC,COUNTRY_OF_ORIGIN,HARMONIZED_CODE,NMFC_CODE,NMFC_CLASS,TAXABLE_FLAG,VELOCITY_CODE,TAX_PRODUCT_CODE,DEFAULT_PRODUCT_CLASS,IS_RETURNABLE,CREDIT_WO_RECEIPT,ECCN_NO,SCHEDULE_B_CODE,TAG_CONTROL_FLAG,TAG_REQ_AT_RECEIPT,TAG_REQ_AT_SHIPMENT,TIME_SENSITIVE,ATP_RULE,INVENTORY_MONITOR_RULE,NODE_LEVEL_INV_MONITOR_RULE,DEFAULT_EXPIRATION_DAYS,ORGANIZATION_CODE,ITEM_TYPE,UOM,STATUS,MASTER_CATALOG_ID,UNIT_WEIGHT,UNIT_WEIGHT_UOM,UNIT_HEIGHT,UNIT_HEIGHT_UOM,UNIT_LENGTH,UNIT_LENGTH_UOM,UNIT_WIDTH,UNIT_WIDTH_UOM,NAICS_CODE,UNSPSC,HAZMAT_CLASS,COMMODITY_CODE,MIN_ORDER_QUANTITY,MAX_ORDER_QUANTITY,PRIMARY_ENTERPRISE_CODE,ADVANCE_NOTIFICATION_TIME,MAX_NOTIFICATION_TIME,MIN_NOTIFICATION_TIME,IS_STANDALONE_SERVICE,INVOICE_BASED_ON_ACTUALS,IS_SHIPPING_CNTR,CONTAINER_TYPE,CONTAINER_SIZE,CAPACITY_VOLUME,CAPACITY_VOLUME_UOM,VOLUME_ALLOWANCE,MAX_CNTR_WEIGHT,MAX_CNTR_WEIGHT_UOM,EMPTYCNTRWEIGHT,RUN_QUANTITY,INVOLVES_SEGMENT_CHANGE,COMPUTED_UNIT_COST,PRIMARY_SUPPLIER,POSTING_CLASSIFICATION,ASSUME_INFINITE_INVENTORY,ONHAND_SAFETY_FACTOR_QTY,ONHAND_SAFETY_FACTOR_PCT,FUTURE_SAFETY_FACTOR_PCT,IS_AIR_SHIPPING_ALLOWED,IS_HAZMAT,IS_FREEZER_REQUIRED,IS_FORWARDING_ALLOWED,IS_PROCUREMENT_ALLOWED,IS_SOLD_SEPARATELY,EFFECTIVE_START_DATE,EFFECTIVE_END_DATE,CAN_USE_AS_SERVICE_TOOL,DEPARTMENT,ITEM_CLASS,ITEM_SUB_CLASS,SIZE_CODE,COLOR_CODE,MODEL,MODEL_ITEM_UOM,UPC_COMPANY_PREFIX_LENGTH,SHP_CONSOL_WINDOW,IS_IBA_ALLOWED,USE_UNPLANNED_INV,BUNDLE_FULFILLMENT_MODE,IS_MODEL_ITEM,ALLOW_GIFT_WRAP,IS_CONFIGURABLE,IS_PRE_CONFIGURED,CONFIGURED_MODEL_KEY,SYNCTS,MAX_MODIFYTS,REMOTE_MODIFYTS,NONLOCALIZEDIMAGE_LOCATION,NONLOCALIZEDIMAGE_ID,NONLOCALIZEDIMAGE_LABEL,IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT,SUB_CAT_ORG_CODE,BUNDLE_PRICING_STRATEGY,KEYWORDS,CONFIGURATION_KEY,CONFIG_MODEL_NAME,REQUIRES_DG_OVERRIDE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,AGE_VERIFICATION_CODE,ITEM_GROUP_CODE,RETURN_WINDOW,MIN_RETURN_WINDOW,IS_FIFO_TRACKED,IS_SUB_ON_ORDER_ALLOWED,IS_SERIAL_TRACKED,SERIALIZED_FLAG,NUM_SECONDARY_SERIALS,RETURN_SHIPPING_LABEL_LEVEL,GLOBAL_ITEM_ID,REQUIRES_PROD_ASSOCIATION,IS_RETURN_SERVICE,PRICING_UOM_STRATEGY,PRICING_UOM,CAPACITY_UOM,SERVICE_TYPE_ID,PRICING_QUANTITY_STRATEGY,ORDERING_QUANTITY_STRATEGY,FIXED_PRICING_QTY_PER_LINE,PRICING_QUANTITY_CONV_FACTOR,CAPACITY_QUANTITY_STRATEGY,FIXED_CAPACITY_QTY_PER_LINE,CAPACITY_PER_ORDERED_QTY,MINIMUM_CAPACITY_QUANTITY,IS_SHIPPING_ALLOWED,IS_DELIVERY_ALLOWED,IS_PICKUP_ALLOWED,STORAGE_TYPE,PICKING_TYPE,OPERATIONAL_CONFIGURATION_COMPLETE,IS_PARCEL_SHIPPING_ALLOWED) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_ItemBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted, and other values go through String.valueOf, so a null
			// boxed number prints as null. java.sql.Timestamp is a java.util.Date, so timestamps
			// are quoted too.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column list must match getSQLLogForInsertNoKeyGen and the order of getInsertValues, with
	 * one placeholder per column.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ITEM_KEY,ITEM_ID,SHORT_DESCRIPTION,NONLOCALIZEDDESCRIPTION,NONLOCALIZEDEXTENDED_DESCRIPTION,NONLOCALIZEDEXTENDED_DISPLAY_DESCRIPTION,PRODUCT_LINE,KIT_CODE,LEAD_TIME,PROCESSING_TIME,UNIT_COST,COST_CURRENCY,MANUFACTURER_NAME,MANUFACTURER_ITEM,MANUFACTURER_ITEM_DESC,COUNTRY_OF_ORIGIN,HARMONIZED_CODE,NMFC_CODE,NMFC_CLASS,TAXABLE_FLAG,VELOCITY_CODE,TAX_PRODUCT_CODE,DEFAULT_PRODUCT_CLASS,IS_RETURNABLE,CREDIT_WO_RECEIPT,ECCN_NO,SCHEDULE_B_CODE,TAG_CONTROL_FLAG,TAG_REQ_AT_RECEIPT,TAG_REQ_AT_SHIPMENT,TIME_SENSITIVE,ATP_RULE,INVENTORY_MONITOR_RULE,NODE_LEVEL_INV_MONITOR_RULE,DEFAULT_EXPIRATION_DAYS,ORGANIZATION_CODE,ITEM_TYPE,UOM,STATUS,MASTER_CATALOG_ID,UNIT_WEIGHT,UNIT_WEIGHT_UOM,UNIT_HEIGHT,UNIT_HEIGHT_UOM,UNIT_LENGTH,UNIT_LENGTH_UOM,UNIT_WIDTH,UNIT_WIDTH_UOM,NAICS_CODE,UNSPSC,HAZMAT_CLASS,COMMODITY_CODE,MIN_ORDER_QUANTITY,MAX_ORDER_QUANTITY,PRIMARY_ENTERPRISE_CODE,ADVANCE_NOTIFICATION_TIME,MAX_NOTIFICATION_TIME,MIN_NOTIFICATION_TIME,IS_STANDALONE_SERVICE,INVOICE_BASED_ON_ACTUALS,IS_SHIPPING_CNTR,CONTAINER_TYPE,CONTAINER_SIZE,CAPACITY_VOLUME,CAPACITY_VOLUME_UOM,VOLUME_ALLOWANCE,MAX_CNTR_WEIGHT,MAX_CNTR_WEIGHT_UOM,EMPTYCNTRWEIGHT,RUN_QUANTITY,INVOLVES_SEGMENT_CHANGE,COMPUTED_UNIT_COST,PRIMARY_SUPPLIER,POSTING_CLASSIFICATION,ASSUME_INFINITE_INVENTORY,ONHAND_SAFETY_FACTOR_QTY,ONHAND_SAFETY_FACTOR_PCT,FUTURE_SAFETY_FACTOR_PCT,IS_AIR_SHIPPING_ALLOWED,IS_HAZMAT,IS_FREEZER_REQUIRED,IS_FORWARDING_ALLOWED,IS_PROCUREMENT_ALLOWED,IS_SOLD_SEPARATELY,EFFECTIVE_START_DATE,EFFECTIVE_END_DATE,CAN_USE_AS_SERVICE_TOOL,DEPARTMENT,ITEM_CLASS,ITEM_SUB_CLASS,SIZE_CODE,COLOR_CODE,MODEL,MODEL_ITEM_UOM,UPC_COMPANY_PREFIX_LENGTH,SHP_CONSOL_WINDOW,IS_IBA_ALLOWED,USE_UNPLANNED_INV,BUNDLE_FULFILLMENT_MODE,IS_MODEL_ITEM,ALLOW_GIFT_WRAP,IS_CONFIGURABLE,IS_PRE_CONFIGURED,CONFIGURED_MODEL_KEY,SYNCTS,MAX_MODIFYTS,REMOTE_MODIFYTS,NONLOCALIZEDIMAGE_LOCATION,NONLOCALIZEDIMAGE_ID,NONLOCALIZEDIMAGE_LABEL,IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT,SUB_CAT_ORG_CODE,BUNDLE_PRICING_STRATEGY,KEYWORDS,CONFIGURATION_KEY,CONFIG_MODEL_NAME,REQUIRES_DG_OVERRIDE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,AGE_VERIFICATION_CODE,ITEM_GROUP_CODE,RETURN_WINDOW,MIN_RETURN_WINDOW,IS_FIFO_TRACKED,IS_SUB_ON_ORDER_ALLOWED,IS_SERIAL_TRACKED,SERIALIZED_FLAG,NUM_SECONDARY_SERIALS,RETURN_SHIPPING_LABEL_LEVEL,GLOBAL_ITEM_ID,REQUIRES_PROD_ASSOCIATION,IS_RETURN_SERVICE,PRICING_UOM_STRATEGY,PRICING_UOM,CAPACITY_UOM,SERVICE_TYPE_ID,PRICING_QUANTITY_STRATEGY,ORDERING_QUANTITY_STRATEGY,FIXED_PRICING_QTY_PER_LINE,PRICING_QUANTITY_CONV_FACTOR,CAPACITY_QUANTITY_STRATEGY,FIXED_CAPACITY_QTY_PER_LINE,CAPACITY_PER_ORDERED_QTY,MINIMUM_CAPACITY_QUANTITY,IS_SHIPPING_ALLOWED,IS_DELIVERY_ALLOWED,IS_PICKUP_ALLOWED,STORAGE_TYPE,PICKING_TYPE,OPERATIONAL_CONFIGURATION_COMPLETE,IS_PARCEL_SHIPPING_ALLOWED) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same insert text insertNoKeyGen runs; setValuesOnInsertPreparedStatement binds
	 * values in the matching order.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Flags 151 to 154 are createuserid, modifyuserid, createprogid and modifyprogid, as in the
     * read switch. A caller-set value that is not void is kept; otherwise the context's user or
     * program id is used.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_ItemBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(152) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(151) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(154) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(153) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every insert starts the row at lockid 0, whatever the caller set.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping first, then defaults, so context values win and single spaces fill only what is
     * still null.
     */
    private void preInsert(YFCDBContext ctx, YFS_ItemBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Gives a batched item the same key, timestamps, housekeeping and defaults as insert, without
     * SQL, history check or extensions.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_ItemBase aDBObject = (YFS_ItemBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * The context argument is null here; values are bound from getInsertValues in column
         * order.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_ItemBase) entity));
    }

       	/**
       	 * Fills only timestamps still null, so a caller-supplied create or modify time is kept on
       	 * insert.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_ItemBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops re-entry for the same item, so a nested call made while this one
         * runs returns at once. The finally clears it even when a write fails. A new record is
         * inserted, any other record is updated, and then the related lists are written.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_ItemBase obj) throws  YFCDBException {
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
			// The lists readXML of the item fills, each record pointing at the item by the
			// attribute its reader names.
			obj.updateRelationshipLists("ContainerBuyerAssociationList", "Category_ItemList", "Item_Service_AssocList",
					"Item_OptionList", "Item_InstructionList", "ContainerItemAssociationList", "AssetList:ParentKey",
					"Additional_AttributeList:ParentKey", "ParentAssociatedItemList:ParentKey",
					"AssociatedItemList:AssociatedKey", "Item_LocaleList", "Item_Node_DefnList", "Item_ExclusionList",
					"Item_UOMList", "ServiceActivityList", "Item_AliasList", "Language_DescriptionList:TableKey",
					"Kit_ItemList", "CntrCapacityDefnList", "Item_Service_SkillList", "SafetyFactorDefinitionList");
			// The item's key is copied into the tag record first, so the tag is written against
			// the key as it stands after the insert or update above.
			if (obj.inventoryTagAttributes != null) {
				obj.inventoryTagAttributes.setItem_Key(obj.getItem_Key());
				obj.inventoryTagAttributes.updateRecursive();
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

	/**
	 * Does nothing when the entity is null or unchanged. Otherwise lockid -1 removes the LOCKID
	 * condition, so the row is overwritten by key alone. Unlike update(ctx, obj), it does not set
	 * the DB context.
	 */
	public void updateNoCheck(YFCDBContext ctx,YFS_ItemBase aDBObject) throws YFCDBException{
			if(aDBObject!=null && aDBObject.hasChanged())
			{
				aDBObject.setLockid(-1);
				update(ctx,aDBObject,null);
			}
			return;
	   }

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_ItemBase) aDBObject);
      }

    /**
     * Gives the item this context if it has none, then updates with a lockid computed from the
     * current one.
     */
    public void update(YFCDBContext ctx,YFS_ItemBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * The history check runs even for an unchanged item and raises YCP0441. A null or unchanged
       * item writes nothing and fires no extension. A null newLockid means the next value comes
       * from getNextLockId.
       */
      final void update(YFCDBContext ctx,YFS_ItemBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are stamped from the context before the extensions run, so every
	    // update that writes carries the current program, user and time.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			// The data-security check and the BEFORE extension both see the stamped fields, and
			// both are skipped together when DISABLE_EXTENSIONS is set.
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ItemDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 leaves LOCKID out of the WHERE, so the row is matched by key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lockid is fixed here. It is written into SET and announced before execution,
			// but stored on the entity only after success.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// String columns are written only when flagged and non-null, so a flagged null keeps
			// the stored value. Flag 0, the key, is never tested, so the key cannot change through
			// update.
			if(aDBObject.flags.get(1) && aDBObject.item_Id!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_Id,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.short_Description!=null) {
				updclause.append(",SHORT_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.short_Description,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.description!=null) {
				updclause.append(",NONLOCALIZEDDESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.description,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.extended_Description!=null) {
				updclause.append(",NONLOCALIZEDEXTENDED_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.extended_Description,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.extended_Display_Description!=null) {
				updclause.append(",NONLOCALIZEDEXTENDED_DISPLAY_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.extended_Display_Description,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.product_Line!=null) {
				updclause.append(",PRODUCT_LINE = ? "); values.add(fixDBStringForPS(aDBObject.product_Line,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.kit_Code!=null) {
				updclause.append(",KIT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.kit_Code,false));
			}
			// Boxed numbers also need a non-null value, so setting one back to null does not reach
			// the column through this method.
			if(aDBObject.flags.get(8) && aDBObject.lead_Time!=null) {
				updclause.append(",LEAD_TIME = ? "); values.add(aDBObject.lead_Time);
			}
			// Primitive numbers are written on the flag alone, because they cannot be null.
			if(aDBObject.flags.get(9)) {
				updclause.append(",PROCESSING_TIME = ? "); values.add(Long.valueOf(aDBObject.processing_Time));
			}
			// Primitive doubles are rounded with YFCDoubleUtils.roundOff to four places, as on
			// insert.
			if(aDBObject.flags.get(10)) {
				updclause.append(",UNIT_COST = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Cost,4)));
			}
			if(aDBObject.flags.get(11) && aDBObject.cost_Currency!=null) {
				updclause.append(",COST_CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.cost_Currency,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.manufacturer_Name!=null) {
				updclause.append(",MANUFACTURER_NAME = ? "); values.add(fixDBStringForPS(aDBObject.manufacturer_Name,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.manufacturer_Item!=null) {
				updclause.append(",MANUFACTURER_ITEM = ? "); values.add(fixDBStringForPS(aDBObject.manufacturer_Item,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.manufacturer_Item_Desc!=null) {
				updclause.append(",MANUFACTURER_ITEM_DESC = ? "); values.add(fixDBStringForPS(aDBObject.manufacturer_Item_Desc,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.country_Of_Origin!=null) {
				updclause.append(",COUNTRY_OF_ORIGIN = ? "); values.add(fixDBStringForPS(aDBObject.country_Of_Origin,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.harmonized_Code!=null) {
				updclause.append(",HARMONIZED_CODE = ? "); values.add(fixDBStringForPS(aDBObject.harmonized_Code,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.nmfc_Code!=null) {
				updclause.append(",NMFC_CODE = ? "); values.add(fixDBStringForPS(aDBObject.nmfc_Code,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.nmfc_Class!=null) {
				updclause.append(",NMFC_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.nmfc_Class,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.taxable_Flag!=null) {
				updclause.append(",TAXABLE_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.taxable_Flag,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.velocity_Code!=null) {
				updclause.append(",VELOCITY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.velocity_Code,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.tax_Product_Code!=null) {
				updclause.append(",TAX_PRODUCT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.tax_Product_Code,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.default_Product_Class!=null) {
				updclause.append(",DEFAULT_PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.default_Product_Class,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.is_Returnable!=null) {
				updclause.append(",IS_RETURNABLE = ? "); values.add(fixDBStringForPS(aDBObject.is_Returnable,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.credit_WO_Receipt!=null) {
				updclause.append(",CREDIT_WO_RECEIPT = ? "); values.add(fixDBStringForPS(aDBObject.credit_WO_Receipt,false));
			}
			// Flag 25, the return window, is handled near the end, after the strategy columns.
			if(aDBObject.flags.get(26) && aDBObject.eccn_No!=null) {
				updclause.append(",ECCN_NO = ? "); values.add(fixDBStringForPS(aDBObject.eccn_No,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.schedule_B_Code!=null) {
				updclause.append(",SCHEDULE_B_CODE = ? "); values.add(fixDBStringForPS(aDBObject.schedule_B_Code,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.tag_Control_Flag!=null) {
				updclause.append(",TAG_CONTROL_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.tag_Control_Flag,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.tag_Req_At_Receipt!=null) {
				updclause.append(",TAG_REQ_AT_RECEIPT = ? "); values.add(fixDBStringForPS(aDBObject.tag_Req_At_Receipt,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.tag_Req_At_Shipment!=null) {
				updclause.append(",TAG_REQ_AT_SHIPMENT = ? "); values.add(fixDBStringForPS(aDBObject.tag_Req_At_Shipment,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.time_Sensitive!=null) {
				updclause.append(",TIME_SENSITIVE = ? "); values.add(fixDBStringForPS(aDBObject.time_Sensitive,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.atp_Rule!=null) {
				updclause.append(",ATP_RULE = ? "); values.add(fixDBStringForPS(aDBObject.atp_Rule,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.inventory_Monitor_Rule!=null) {
				updclause.append(",INVENTORY_MONITOR_RULE = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Monitor_Rule,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.node_Level_Inv_Monitor_Rule!=null) {
				updclause.append(",NODE_LEVEL_INV_MONITOR_RULE = ? "); values.add(fixDBStringForPS(aDBObject.node_Level_Inv_Monitor_Rule,false));
			}
			if(aDBObject.flags.get(35)) {
				updclause.append(",DEFAULT_EXPIRATION_DAYS = ? "); values.add(Long.valueOf(aDBObject.default_Expiration_Days));
			}
			if(aDBObject.flags.get(36) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.item_Type!=null) {
				updclause.append(",ITEM_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.item_Type,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.uom!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uom,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.master_Catalog_Id!=null) {
				updclause.append(",MASTER_CATALOG_ID = ? "); values.add(fixDBStringForPS(aDBObject.master_Catalog_Id,false));
			}
			if(aDBObject.flags.get(41)) {
				updclause.append(",UNIT_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Weight,4)));
			}
			if(aDBObject.flags.get(42) && aDBObject.unit_Weight_Uom!=null) {
				updclause.append(",UNIT_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.unit_Weight_Uom,false));
			}
			if(aDBObject.flags.get(43)) {
				updclause.append(",UNIT_HEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Height,4)));
			}
			if(aDBObject.flags.get(44) && aDBObject.unit_Height_Uom!=null) {
				updclause.append(",UNIT_HEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.unit_Height_Uom,false));
			}
			if(aDBObject.flags.get(45)) {
				updclause.append(",UNIT_LENGTH = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Length,4)));
			}
			if(aDBObject.flags.get(46) && aDBObject.unit_Length_Uom!=null) {
				updclause.append(",UNIT_LENGTH_UOM = ? "); values.add(fixDBStringForPS(aDBObject.unit_Length_Uom,false));
			}
			if(aDBObject.flags.get(47)) {
				updclause.append(",UNIT_WIDTH = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unit_Width,4)));
			}
			if(aDBObject.flags.get(48) && aDBObject.unit_Width_Uom!=null) {
				updclause.append(",UNIT_WIDTH_UOM = ? "); values.add(fixDBStringForPS(aDBObject.unit_Width_Uom,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.naics_Code!=null) {
				updclause.append(",NAICS_CODE = ? "); values.add(fixDBStringForPS(aDBObject.naics_Code,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.unspsc!=null) {
				updclause.append(",UNSPSC = ? "); values.add(fixDBStringForPS(aDBObject.unspsc,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.hazmat_Class!=null) {
				updclause.append(",HAZMAT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.hazmat_Class,false));
			}
			if(aDBObject.flags.get(52) && aDBObject.commodity_Code!=null) {
				updclause.append(",COMMODITY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.commodity_Code,false));
			}
			if(aDBObject.flags.get(53)) {
				updclause.append(",MIN_ORDER_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.min_Order_Quantity,4)));
			}
			if(aDBObject.flags.get(54)) {
				updclause.append(",MAX_ORDER_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Order_Quantity,4)));
			}
			if(aDBObject.flags.get(55) && aDBObject.primary_Enterprise_Code!=null) {
				updclause.append(",PRIMARY_ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.primary_Enterprise_Code,false));
			}
			if(aDBObject.flags.get(56) && aDBObject.advance_Notification_Time!=null) {
				updclause.append(",ADVANCE_NOTIFICATION_TIME = ? "); values.add(aDBObject.advance_Notification_Time);
			}
			if(aDBObject.flags.get(57) && aDBObject.max_Notification_Time!=null) {
				updclause.append(",MAX_NOTIFICATION_TIME = ? "); values.add(aDBObject.max_Notification_Time);
			}
			if(aDBObject.flags.get(58) && aDBObject.min_Notification_Time!=null) {
				updclause.append(",MIN_NOTIFICATION_TIME = ? "); values.add(aDBObject.min_Notification_Time);
			}
			if(aDBObject.flags.get(59) && aDBObject.is_Standalone_Service!=null) {
				updclause.append(",IS_STANDALONE_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.is_Standalone_Service,false));
			}
			// After flag 59 the checks jump to 89; flags 60 to 88 come later, after the modify
			// columns.
			if(aDBObject.flags.get(89) && aDBObject.invoice_Based_On_Actuals!=null) {
				updclause.append(",INVOICE_BASED_ON_ACTUALS = ? "); values.add(fixDBStringForPS(aDBObject.invoice_Based_On_Actuals,false));
			}
			if(aDBObject.flags.get(90) && aDBObject.is_Shipping_Cntr!=null) {
				updclause.append(",IS_SHIPPING_CNTR = ? "); values.add(fixDBStringForPS(aDBObject.is_Shipping_Cntr,false));
			}
			if(aDBObject.flags.get(91) && aDBObject.container_Type!=null) {
				updclause.append(",CONTAINER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.container_Type,false));
			}
			if(aDBObject.flags.get(92) && aDBObject.container_Size!=null) {
				updclause.append(",CONTAINER_SIZE = ? "); values.add(fixDBStringForPS(aDBObject.container_Size,false));
			}
			if(aDBObject.flags.get(93)) {
				updclause.append(",CAPACITY_VOLUME = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.capacity_Volume,4)));
			}
			if(aDBObject.flags.get(94) && aDBObject.capacity_Volume_Uom!=null) {
				updclause.append(",CAPACITY_VOLUME_UOM = ? "); values.add(fixDBStringForPS(aDBObject.capacity_Volume_Uom,false));
			}
			if(aDBObject.flags.get(95)) {
				updclause.append(",VOLUME_ALLOWANCE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.volume_Allowance,4)));
			}
			if(aDBObject.flags.get(96)) {
				updclause.append(",MAX_CNTR_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Cntr_Weight,4)));
			}
			if(aDBObject.flags.get(97) && aDBObject.max_Cntr_Weight_Uom!=null) {
				updclause.append(",MAX_CNTR_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.max_Cntr_Weight_Uom,false));
			}
			if(aDBObject.flags.get(98)) {
				updclause.append(",EMPTYCNTRWEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.emptyCntrWeight,4)));
			}
			if(aDBObject.flags.get(99)) {
				updclause.append(",RUN_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.run_Quantity,4)));
			}
			if(aDBObject.flags.get(100) && aDBObject.involves_Segment_Change!=null) {
				updclause.append(",INVOLVES_SEGMENT_CHANGE = ? "); values.add(fixDBStringForPS(aDBObject.involves_Segment_Change,false));
			}
			if(aDBObject.flags.get(101)) {
				updclause.append(",COMPUTED_UNIT_COST = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.computed_Unit_Cost,4)));
			}
			if(aDBObject.flags.get(102) && aDBObject.primary_Supplier!=null) {
				updclause.append(",PRIMARY_SUPPLIER = ? "); values.add(fixDBStringForPS(aDBObject.primary_Supplier,false));
			}
			if(aDBObject.flags.get(103) && aDBObject.posting_Classification!=null) {
				updclause.append(",POSTING_CLASSIFICATION = ? "); values.add(fixDBStringForPS(aDBObject.posting_Classification,false));
			}
			if(aDBObject.flags.get(104) && aDBObject.assume_Infinite_Inventory!=null) {
				updclause.append(",ASSUME_INFINITE_INVENTORY = ? "); values.add(fixDBStringForPS(aDBObject.assume_Infinite_Inventory,false));
			}
			if(aDBObject.flags.get(105) && aDBObject.onhand_Safety_Factor_Qty!=null) {
				updclause.append(",ONHAND_SAFETY_FACTOR_QTY = ? "); values.add(aDBObject.onhand_Safety_Factor_Qty);
			}
			if(aDBObject.flags.get(106) && aDBObject.onhand_Safety_Factor_Pct!=null) {
				updclause.append(",ONHAND_SAFETY_FACTOR_PCT = ? "); values.add(aDBObject.onhand_Safety_Factor_Pct);
			}
			if(aDBObject.flags.get(107) && aDBObject.future_Safety_Factor_Pct!=null) {
				updclause.append(",FUTURE_SAFETY_FACTOR_PCT = ? "); values.add(aDBObject.future_Safety_Factor_Pct);
			}
			if(aDBObject.flags.get(108) && aDBObject.is_Air_Shipping_Allowed!=null) {
				updclause.append(",IS_AIR_SHIPPING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Air_Shipping_Allowed,false));
			}
			if(aDBObject.flags.get(109) && aDBObject.is_Hazmat!=null) {
				updclause.append(",IS_HAZMAT = ? "); values.add(fixDBStringForPS(aDBObject.is_Hazmat,false));
			}
			if(aDBObject.flags.get(110) && aDBObject.is_Freezer_Required!=null) {
				updclause.append(",IS_FREEZER_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.is_Freezer_Required,false));
			}
			if(aDBObject.flags.get(111) && aDBObject.is_Forwarding_Allowed!=null) {
				updclause.append(",IS_FORWARDING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Forwarding_Allowed,false));
			}
			if(aDBObject.flags.get(112) && aDBObject.is_Procurement_Allowed!=null) {
				updclause.append(",IS_PROCUREMENT_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Procurement_Allowed,false));
			}
			if(aDBObject.flags.get(113) && aDBObject.is_Sold_Separately!=null) {
				updclause.append(",IS_SOLD_SEPARATELY = ? "); values.add(fixDBStringForPS(aDBObject.is_Sold_Separately,false));
			}
			// The effective dates are written only when flagged and non-null, converted through
			// toDBTimestamp.
			if(aDBObject.flags.get(114) && aDBObject.effective_Start_Date!=null) {
				updclause.append(",EFFECTIVE_START_DATE = ? "); values.add(toDBTimestamp(aDBObject.effective_Start_Date));
			}
			if(aDBObject.flags.get(115) && aDBObject.effective_End_Date!=null) {
				updclause.append(",EFFECTIVE_END_DATE = ? "); values.add(toDBTimestamp(aDBObject.effective_End_Date));
			}
			if(aDBObject.flags.get(116) && aDBObject.can_Use_As_Service_Tool!=null) {
				updclause.append(",CAN_USE_AS_SERVICE_TOOL = ? "); values.add(fixDBStringForPS(aDBObject.can_Use_As_Service_Tool,false));
			}
			if(aDBObject.flags.get(117) && aDBObject.department!=null) {
				updclause.append(",DEPARTMENT = ? "); values.add(fixDBStringForPS(aDBObject.department,false));
			}
			if(aDBObject.flags.get(118) && aDBObject.item_Class!=null) {
				updclause.append(",ITEM_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.item_Class,false));
			}
			if(aDBObject.flags.get(119) && aDBObject.item_Sub_Class!=null) {
				updclause.append(",ITEM_SUB_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.item_Sub_Class,false));
			}
			if(aDBObject.flags.get(121) && aDBObject.size_Code!=null) {
				updclause.append(",SIZE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.size_Code,false));
			}
			if(aDBObject.flags.get(122) && aDBObject.color_Code!=null) {
				updclause.append(",COLOR_CODE = ? "); values.add(fixDBStringForPS(aDBObject.color_Code,false));
			}
			if(aDBObject.flags.get(123) && aDBObject.model!=null) {
				updclause.append(",MODEL = ? "); values.add(fixDBStringForPS(aDBObject.model,false));
			}
			if(aDBObject.flags.get(124) && aDBObject.model_Item_UOM!=null) {
				updclause.append(",MODEL_ITEM_UOM = ? "); values.add(fixDBStringForPS(aDBObject.model_Item_UOM,false));
			}
			if(aDBObject.flags.get(125) && aDBObject.uPC_Company_Prefix_Length!=null) {
				updclause.append(",UPC_COMPANY_PREFIX_LENGTH = ? "); values.add(aDBObject.uPC_Company_Prefix_Length);
			}
			if(aDBObject.flags.get(126) && aDBObject.shp_Consol_Window!=null) {
				updclause.append(",SHP_CONSOL_WINDOW = ? "); values.add(aDBObject.shp_Consol_Window);
			}
			if(aDBObject.flags.get(127) && aDBObject.is_IBA_Allowed!=null) {
				updclause.append(",IS_IBA_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_IBA_Allowed,false));
			}
			if(aDBObject.flags.get(128) && aDBObject.use_Unplanned_Inv!=null) {
				updclause.append(",USE_UNPLANNED_INV = ? "); values.add(fixDBStringForPS(aDBObject.use_Unplanned_Inv,false));
			}
			if(aDBObject.flags.get(129) && aDBObject.bundle_Fulfillment_Mode!=null) {
				updclause.append(",BUNDLE_FULFILLMENT_MODE = ? "); values.add(fixDBStringForPS(aDBObject.bundle_Fulfillment_Mode,false));
			}
			if(aDBObject.flags.get(130) && aDBObject.is_Model_Item!=null) {
				updclause.append(",IS_MODEL_ITEM = ? "); values.add(fixDBStringForPS(aDBObject.is_Model_Item,false));
			}
			if(aDBObject.flags.get(131) && aDBObject.allow_Gift_Wrap!=null) {
				updclause.append(",ALLOW_GIFT_WRAP = ? "); values.add(fixDBStringForPS(aDBObject.allow_Gift_Wrap,false));
			}
			if(aDBObject.flags.get(132) && aDBObject.is_Configurable!=null) {
				updclause.append(",IS_CONFIGURABLE = ? "); values.add(fixDBStringForPS(aDBObject.is_Configurable,false));
			}
			if(aDBObject.flags.get(133) && aDBObject.is_Pre_Configured!=null) {
				updclause.append(",IS_PRE_CONFIGURED = ? "); values.add(fixDBStringForPS(aDBObject.is_Pre_Configured,false));
			}
			if(aDBObject.flags.get(134) && aDBObject.configured_Model_Key!=null) {
				updclause.append(",CONFIGURED_MODEL_KEY = ? "); values.add(fixDBStringForPS(aDBObject.configured_Model_Key,false));
			}
			// The three timestamp columns follow the same flag-and-non-null rule as the dates.
			if(aDBObject.flags.get(135) && aDBObject.syncTS!=null) {
				updclause.append(",SYNCTS = ? "); values.add(toDBTimestamp(aDBObject.syncTS));
			}
			if(aDBObject.flags.get(136) && aDBObject.max_ModifyTS!=null) {
				updclause.append(",MAX_MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.max_ModifyTS));
			}
			if(aDBObject.flags.get(137) && aDBObject.remote_ModifyTS!=null) {
				updclause.append(",REMOTE_MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.remote_ModifyTS));
			}
			// The image fields update the NONLOCALIZEDIMAGE columns, the same ones the insert
			// writes.
			if(aDBObject.flags.get(138) && aDBObject.image_Location!=null) {
				updclause.append(",NONLOCALIZEDIMAGE_LOCATION = ? "); values.add(fixDBStringForPS(aDBObject.image_Location,false));
			}
			if(aDBObject.flags.get(139) && aDBObject.image_ID!=null) {
				updclause.append(",NONLOCALIZEDIMAGE_ID = ? "); values.add(fixDBStringForPS(aDBObject.image_ID,false));
			}
			if(aDBObject.flags.get(140) && aDBObject.image_Label!=null) {
				updclause.append(",NONLOCALIZEDIMAGE_LABEL = ? "); values.add(fixDBStringForPS(aDBObject.image_Label,false));
			}
			if(aDBObject.flags.get(141) && aDBObject.is_Eligible_For_Shipping_Discount!=null) {
				updclause.append(",IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT = ? "); values.add(fixDBStringForPS(aDBObject.is_Eligible_For_Shipping_Discount,false));
			}
			if(aDBObject.flags.get(142) && aDBObject.sub_Cat_Org_Code!=null) {
				updclause.append(",SUB_CAT_ORG_CODE = ? "); values.add(fixDBStringForPS(aDBObject.sub_Cat_Org_Code,false));
			}
			if(aDBObject.flags.get(143) && aDBObject.bundle_Pricing_Strategy!=null) {
				updclause.append(",BUNDLE_PRICING_STRATEGY = ? "); values.add(fixDBStringForPS(aDBObject.bundle_Pricing_Strategy,false));
			}
			if(aDBObject.flags.get(144) && aDBObject.keywords!=null) {
				updclause.append(",KEYWORDS = ? "); values.add(fixDBStringForPS(aDBObject.keywords,false));
			}
			if(aDBObject.flags.get(145) && aDBObject.configuration_Key!=null) {
				updclause.append(",CONFIGURATION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.configuration_Key,false));
			}
			if(aDBObject.flags.get(146) && aDBObject.config_Model_Name!=null) {
				updclause.append(",CONFIG_MODEL_NAME = ? "); values.add(fixDBStringForPS(aDBObject.config_Model_Name,false));
			}
			if(aDBObject.flags.get(147) && aDBObject.requires_DG_Override!=null) {
				updclause.append(",REQUIRES_DG_OVERRIDE = ? "); values.add(fixDBStringForPS(aDBObject.requires_DG_Override,false));
			}
			// LOCKID is always set, so the buffer always has a leading comma for deleteCharAt to
			// drop; the create columns are never in SET.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// Flags 150, 152 and 154 guard the modify columns stamped above.
			if(aDBObject.flags.get(150) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(152) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(154) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
			// Each append adds one placeholder and one value, so the text and the value list stay
			// in step whatever the order of the checks.
			if(aDBObject.flags.get(155) && aDBObject.age_Verification_Code!=null) {
				updclause.append(",AGE_VERIFICATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.age_Verification_Code,false));
			}
			if(aDBObject.flags.get(67) && aDBObject.item_Group_Code!=null) {
				updclause.append(",ITEM_GROUP_CODE = ? "); values.add(fixDBStringForPS(aDBObject.item_Group_Code,false));
			}
			if(aDBObject.flags.get(60) && aDBObject.is_Fifo_Tracked!=null) {
				updclause.append(",IS_FIFO_TRACKED = ? "); values.add(fixDBStringForPS(aDBObject.is_Fifo_Tracked,false));
			}
			if(aDBObject.flags.get(61) && aDBObject.is_Sub_On_Order_Allowed!=null) {
				updclause.append(",IS_SUB_ON_ORDER_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Sub_On_Order_Allowed,false));
			}
			if(aDBObject.flags.get(62) && aDBObject.is_Serial_Tracked!=null) {
				updclause.append(",IS_SERIAL_TRACKED = ? "); values.add(fixDBStringForPS(aDBObject.is_Serial_Tracked,false));
			}
			if(aDBObject.flags.get(63) && aDBObject.serialized_Flag!=null) {
				updclause.append(",SERIALIZED_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.serialized_Flag,false));
			}
			if(aDBObject.flags.get(64)) {
				updclause.append(",NUM_SECONDARY_SERIALS = ? "); values.add(Long.valueOf(aDBObject.num_Secondary_Serials));
			}
			if(aDBObject.flags.get(65) && aDBObject.return_Shipping_Label_Level!=null) {
				updclause.append(",RETURN_SHIPPING_LABEL_LEVEL = ? "); values.add(fixDBStringForPS(aDBObject.return_Shipping_Label_Level,false));
			}
			if(aDBObject.flags.get(66) && aDBObject.global_Item_Id!=null) {
				updclause.append(",GLOBAL_ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.global_Item_Id,false));
			}
			if(aDBObject.flags.get(68) && aDBObject.requires_Prod_Association!=null) {
				updclause.append(",REQUIRES_PROD_ASSOCIATION = ? "); values.add(fixDBStringForPS(aDBObject.requires_Prod_Association,false));
			}
			if(aDBObject.flags.get(69) && aDBObject.is_Return_Service!=null) {
				updclause.append(",IS_RETURN_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.is_Return_Service,false));
			}
			if(aDBObject.flags.get(70) && aDBObject.pricing_UOM_Strategy!=null) {
				updclause.append(",PRICING_UOM_STRATEGY = ? "); values.add(fixDBStringForPS(aDBObject.pricing_UOM_Strategy,false));
			}
			if(aDBObject.flags.get(71) && aDBObject.pricing_UOM!=null) {
				updclause.append(",PRICING_UOM = ? "); values.add(fixDBStringForPS(aDBObject.pricing_UOM,false));
			}
			if(aDBObject.flags.get(72) && aDBObject.capacity_UOM!=null) {
				updclause.append(",CAPACITY_UOM = ? "); values.add(fixDBStringForPS(aDBObject.capacity_UOM,false));
			}
			if(aDBObject.flags.get(73) && aDBObject.service_Type_Id!=null) {
				updclause.append(",SERVICE_TYPE_ID = ? "); values.add(fixDBStringForPS(aDBObject.service_Type_Id,false));
			}
			if(aDBObject.flags.get(74) && aDBObject.pricing_Quantity_Strategy!=null) {
				updclause.append(",PRICING_QUANTITY_STRATEGY = ? "); values.add(fixDBStringForPS(aDBObject.pricing_Quantity_Strategy,false));
			}
			if(aDBObject.flags.get(75) && aDBObject.ordering_Quantity_Strategy!=null) {
				updclause.append(",ORDERING_QUANTITY_STRATEGY = ? "); values.add(fixDBStringForPS(aDBObject.ordering_Quantity_Strategy,false));
			}
			if(aDBObject.flags.get(76)) {
				updclause.append(",FIXED_PRICING_QTY_PER_LINE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.fixed_Pricing_Qty_Per_Line,4)));
			}
			if(aDBObject.flags.get(77)) {
				updclause.append(",PRICING_QUANTITY_CONV_FACTOR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.pricing_Quantity_Conv_Factor,4)));
			}
			if(aDBObject.flags.get(78) && aDBObject.capacity_Quantity_Strategy!=null) {
				updclause.append(",CAPACITY_QUANTITY_STRATEGY = ? "); values.add(fixDBStringForPS(aDBObject.capacity_Quantity_Strategy,false));
			}
			if(aDBObject.flags.get(79)) {
				updclause.append(",FIXED_CAPACITY_QTY_PER_LINE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.fixed_Capacity_Qty_Per_Line,4)));
			}
			if(aDBObject.flags.get(80)) {
				updclause.append(",CAPACITY_PER_ORDERED_QTY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.capacity_Per_Ordered_Qty,4)));
			}
			if(aDBObject.flags.get(81)) {
				updclause.append(",MINIMUM_CAPACITY_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.minimum_Capacity_Quantity,4)));
			}
			if(aDBObject.flags.get(82) && aDBObject.is_Shipping_Allowed!=null) {
				updclause.append(",IS_SHIPPING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Shipping_Allowed,false));
			}
			if(aDBObject.flags.get(83) && aDBObject.is_Delivery_Allowed!=null) {
				updclause.append(",IS_DELIVERY_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Delivery_Allowed,false));
			}
			if(aDBObject.flags.get(84) && aDBObject.is_Pickup_Allowed!=null) {
				updclause.append(",IS_PICKUP_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Pickup_Allowed,false));
			}
			if(aDBObject.flags.get(85) && aDBObject.storage_Type!=null) {
				updclause.append(",STORAGE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.storage_Type,false));
			}
			if(aDBObject.flags.get(86) && aDBObject.picking_Type!=null) {
				updclause.append(",PICKING_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.picking_Type,false));
			}
			if(aDBObject.flags.get(87) && aDBObject.operational_Configuration_Complete!=null) {
				updclause.append(",OPERATIONAL_CONFIGURATION_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.operational_Configuration_Complete,false));
			}
			if(aDBObject.flags.get(88) && aDBObject.is_Parcel_Shipping_Allowed!=null) {
				updclause.append(",IS_PARCEL_SHIPPING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Parcel_Shipping_Allowed,false));
			}
			// These two boxed columns are written on the flag alone, so a flagged null reaches
			// setObjectsIntoPS as null.
			if(aDBObject.flags.get(25)) {
				updclause.append(",RETURN_WINDOW = ? "); values.add(aDBObject.return_Window);
			}
			if(aDBObject.flags.get(156)) {
				updclause.append(",MIN_RETURN_WINDOW = ? "); values.add(aDBObject.min_Return_Window);
			}
		// With only flags 1 and 10 set besides 150, 152 and 154, and lockid checking on, the text
		// becomes update <comment> YFS_ITEM  set ITEM_ID = ? ,UNIT_COST = ? ,LOCKID = ? ,MODIFYTS
		// = ? ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND ITEM_KEY= ? .
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// The LOCKID condition comes before the key, so its value is bound first after the SET
		// values.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("ITEM_KEY= ? ");
		// The same text is used for the SQL log, the timer and any error report.
		String updateLog = updclause.toString();
		startTimer("YFS_ItemDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			// The SET values take positions 1 to n. The lockid, when checked, takes n+1, and the
			// key takes the next position; in the example above that is 7 and 8.
			setObjectsIntoPS(ctx,pstmt,values);
			int paramIndex = values.size() + 1;
			// Listeners receive the new lockid before the statement runs; the entity's own field
			// is assigned only after the one-row check.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The key is always the last parameter.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.item_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or LOCKID moved on since the read, and both cases
			// raise YFC0009. That YFCException is not an SQLException, so the catch passes it on
			// unwrapped.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Only after exactly one row was updated are the flags reset and the new lockid
			// stored, so a failed update leaves the entity ready to retry.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		// A driver error is rewrapped with the statement text attached for the caller.
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			// Runs on success and failure alike, so the statement is closed and the timer ended on
			// every path.
			endTimer("YFS_ItemDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Reached only after a successful update of a changed item.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ItemDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

        /**
         * Sets lockid to -1 so the DELETE matches by ITEM_KEY alone. It calls the three-argument
         * delete directly, so neither the data-security beforeDelete check nor the context
         * assignment of delete(ctx, obj) happens.
         */
        public void deleteNoCheck(YFCDBContext ctx, YFS_ItemBase aDBObject) throws  YFCDBException {
		aDBObject.setLockid(-1);
		delete(ctx,aDBObject,true);
	}

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_ItemBase) aDBObject);
	}

    /**
     * Sets the context if missing and runs the data-security check before the delete; the
     * three-argument form fires the BEFORE and AFTER extensions.
     */
    public void delete(YFCDBContext ctx,YFS_ItemBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * The history check raises YCP0442 before any extension runs. The BEFORE extension fires next,
	 * then the WHERE is built and exactly one row must be removed.
	 */
	public void delete(YFCDBContext ctx,YFS_ItemBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ItemDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// The lockid is read after the BEFORE extension, so the WHERE uses the value the entity
		// holds at that point; -1 matches by key alone.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("ITEM_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_ItemDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.item_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// For example, an item read at lockid 4 whose row has since moved to 5 matches
			// nothing, and YFC0010 is raised.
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
			endTimer("YFS_ItemDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only when exactly one row was deleted.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ItemDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Works on a clone of the caller's builder, which the data-security check also receives. A
	 * null or void builder adds no WHERE, so the statement removes every row of YFS_ITEM. No
	 * BEFORE or AFTER delete extension fires here.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// The WHERE text and its bound values both come from the same builder, so placeholders and
		// values stay matched.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The history check runs after the text is built but before anything is prepared or
		// executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_ItemDBHome.delete");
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
			endTimer("YFS_ItemDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Returns the driver's row count as is; zero is not treated as an error here.
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_ItemBase aDBObject) throws  YFCDBException {
		// Goes through update(ctx, obj), so the context is set if missing, and a changed item gets
		// the same checks, extensions and one-row rule.
		update(ctx,aDBObject);
	}

	/**
	 * Goes straight to the three-argument delete with false, skipping the data-security check and
	 * context assignment; the lockid still guards the row unless it is -1.
	 */
	public void purge(YFCDBContext ctx,YFS_ItemBase aDBObject) {
       		delete(ctx,aDBObject,false);
	}

    /**
     * Walks every child list before deleting the item row, so child rows go first, and the item
     * itself is deleted last through obj.delete().
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_ItemBase obj) throws  YFCDBException {
		List[] lists = { obj.getItem_AliasList(), obj.getItem_UOMList(), obj.getItem_LocaleList(), obj.getLanguage_DescriptionList(), obj.getItem_InstructionList(), obj.getItem_OptionList(), obj.getItem_ExclusionList(), obj.getItem_Service_AssocList(), obj.getItem_Service_SkillList(), obj.getServiceActivityList(), obj.getAdditional_AttributeList(), obj.getAssetList(), obj.getCategory_ItemList(), obj.getAssociatedItemList(), obj.getParentAssociatedItemList(), obj.getContainerBuyerAssociationList(), obj.getContainerItemAssociationList(), obj.getCntrCapacityDefnList(), obj.getItem_Node_DefnList(), obj.getSafetyFactorDefinitionList(), obj.getKit_ItemList() };
		for (List list : lists) {
			Iterator i = list.iterator();
			while (i.hasNext()) {
				YFCEntity cobj = (YFCEntity) i.next();
				// Each child inherits the item's validateDeleteCascade setting before its own
				// recursive delete.
				cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
				try {
					cobj.deleteRecursive();
				} catch(YFCException ex) {
					// YFC0010 is the code this delete raises when the DELETE touches other than
					// one row, so a child already gone is passed over; any other error stops the
					// cascade before the item row is deleted.
					if(!"YFC0010".equals(ex.getLastErrorCode())) {
						throw ex;
					}
				}
			}
		}
			     // The item gets this context if it has none, then deletes itself with its lockid
			     // guard.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Nothing is cached by this home, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Every string column is read through this, so surrounding whitespace is dropped and null
	 * stays null; a blank default of one space reads back as an empty string.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// YFCCommon.isVoid decides whether the substitute is used. The result is a new
		// java.sql.Timestamp built from epoch milliseconds, for YDate and YTimestamp alike.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Null stays null. Otherwise the timestamp's epoch milliseconds become a YDate, as used for
	 * the effective dates.
	 */
	private static YDate toYDate(java.sql.Timestamp ts) {
		return ts == null ? null : YDate.newDate(ts.getTime());
	}
}
