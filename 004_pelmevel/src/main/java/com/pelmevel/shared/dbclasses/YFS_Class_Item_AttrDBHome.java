/*
 * Maps the YFS_CLASS_ITEM_ATTR table to YFS_Class_Item_Attr entities. Rows are read column by
 * column into entity fields, XML filter elements become parameterized WHERE builders, and entities
 * are written back with INSERT, UPDATE and DELETE statements whose values are bound by position.
 * Single-row writes follow a fixed order: the suppressHistory guard, field preparation, the BEFORE
 * extension, the statement with a one-row check, then the AFTER extension. Updates and deletes
 * compare the LOCKID column for optimistic locking unless the entity's lockid is -1. An update
 * sets only the columns whose per-field flag is set.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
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
 * Data-access home for the YFS_CLASS_ITEM_ATTR table. It maps result-set rows onto YFS_Class_Item_Attr entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Class_Item_AttrDBHome extends YFCEntityDBHome<YFS_Class_Item_Attr, YFS_Class_Item_AttrBase>{

	  /**
	   * This field is initialized before the static block below runs, because it comes first in
	   * the text, so the registration there never sees null. setInstance only changes what
	   * getInstance returns afterwards; it does not redo that registration.
	   */
	  protected static  YFS_Class_Item_AttrDBHome _instance = new YFS_Class_Item_AttrDBHome();
      public  static void setInstance(YFS_Class_Item_AttrDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Class_Item_AttrDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers the instance held at class initialization with the base class under the
		   // table code. This happens once, when the class is initialized.
		   setBaseDBHomeInstance("YFS_CLASS_ITEM_ATTR",getInstance());
       }

    /**
     * This is the only table type that getSupportedTableTypes reports.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * These are the names under which YFCExtensionPointRegistry looks up extensions. A BEFORE name
     * runs ahead of its write's SQL, and an AFTER name runs only after the statement has
     * succeeded. deleteWithWhere invokes none of them.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Class_Item_AttrDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Class_Item_AttrDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Class_Item_AttrDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Class_Item_AttrDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Class_Item_AttrDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Class_Item_AttrDBHome.AFTER_DB_DELETE";
    /**
     * Null means this table declares no default ordering.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Class_Item_AttrDBHome(){
		  // Attribute metadata is read from a serialized resource stored beside this class in the
		  // same package, when the instance is constructed.
		  loadAttributes(YFS_Class_Item_AttrDBHome.class.getResourceAsStream("YFS_Class_Item_AttrAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_CLASS_ITEM_ATTR";
   }

  public String getTableName() {
	  return "YFS_CLASS_ITEM_ATTR";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * This single key attribute is the same one that selectWithPK binds when it looks a row up by
      * key.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ClassificationItemAttributeKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Class_Item_Attr";
		}

      /**
       * Entities come from YFS_Class_Item_Attr.newInstance. The row mapper casts them to
       * YFS_Class_Item_AttrBase to reach the fields directly.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Class_Item_Attr.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "ClassItemAttr";
		 }

            public String getListXMLName( ) {
                return "ClassItemAttrList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends one entity per row to objectlist, reusing a single column-name list for every row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The conditions are checked left to right and short-circuit. Once rnum reaches
              // aMaxRows, rs.next() is not called again: with aMaxRows 2 the cursor moves at most
              // twice and two entities are added. The loop also ends when rs.next() is false or
              // the list's add returns false.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // The column names are read from the metadata only once, on the first row.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Class_Item_Attr)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds a loaded, not new, entity from the current row. The context's auditor, when there is
     * one, is attached as a property-change listener before the fields are filled, and the fields
     * are then assigned directly rather than through setters.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Class_Item_AttrBase retVal = (YFS_Class_Item_AttrBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Class_Item_Attr)retVal;
    }

    /**
     * Same as the two-argument form, but it reuses column names that were already read. This lets
     * getListFromRS avoid reading the result-set metadata for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Class_Item_AttrBase retVal = (YFS_Class_Item_AttrBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Class_Item_Attr)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata on every call, so callers mapping many rows should use the
		   // overload that takes colNames.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each result-set column that has a known attribute into the matching entity field and
     * marks it in loadedFlags. Column i of the result set is colNames entry i-1, since JDBC
     * columns start at 1. A column with no attribute is skipped, and an unknown flag index also
     * skips the loadedFlags update. The case numbers must agree with the attribute metadata's flag
     * indexes, and with the indexes that update and setDBHouseKeepingFieldsForInsert test.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Class_Item_AttrBase retVal=(YFS_Class_Item_AttrBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String values are trimmed, so a stored single space, which is the value
				// setDefaults writes, reads back as an empty string. A NULL string column stays
				// null.
				case 0: retVal.class_Item_Attr_Key = trim(rs.getString(i)); break;
				case 1: retVal.category_Key = trim(rs.getString(i)); break;
				// getLong and getDouble return 0 for SQL NULL, so wasNull turns that back into a
				// null field. A NULL ADVANCE_NOTIFICATION_TIME therefore reads as null, not 0.
				case 2: retVal.advance_Notification_Time  = rs.getLong(i); if (rs.wasNull()) retVal.advance_Notification_Time = null; break;
				case 3: retVal.max_Notification_Time  = rs.getDouble(i); if (rs.wasNull()) retVal.max_Notification_Time = null; break;
				case 4: retVal.atp_Rule = trim(rs.getString(i)); break;
				case 5: retVal.default_Product_Class = trim(rs.getString(i)); break;
				case 6: retVal.inventory_Monitor_Rule = trim(rs.getString(i)); break;
				case 7: retVal.is_Fifo_Tracked = trim(rs.getString(i)); break;
				case 8: retVal.lead_Time  = rs.getLong(i); if (rs.wasNull()) retVal.lead_Time = null; break;
				case 9: retVal.node_Level_Inv_Monitor_Rule = trim(rs.getString(i)); break;
				case 10: retVal.is_Air_Shipping_Allowed = trim(rs.getString(i)); break;
				case 11: retVal.is_Freezer_Required = trim(rs.getString(i)); break;
				case 12: retVal.is_Sub_On_Order_Allowed = trim(rs.getString(i)); break;
				case 13: retVal.shp_Consol_Window  = rs.getLong(i); if (rs.wasNull()) retVal.shp_Consol_Window = null; break;
				case 14: retVal.assume_Infinite_Inventory = trim(rs.getString(i)); break;
				case 15: retVal.onhand_Safety_Factor_Qty  = rs.getDouble(i); if (rs.wasNull()) retVal.onhand_Safety_Factor_Qty = null; break;
				case 16: retVal.onhand_Safety_Factor_Pct  = rs.getDouble(i); if (rs.wasNull()) retVal.onhand_Safety_Factor_Pct = null; break;
				case 17: retVal.future_Safety_Factor_Pct  = rs.getDouble(i); if (rs.wasNull()) retVal.future_Safety_Factor_Pct = null; break;
				case 18: retVal.min_Notification_Time  = rs.getLong(i); if (rs.wasNull()) retVal.min_Notification_Time = null; break;
				case 19: retVal.is_Delivery_Allowed = trim(rs.getString(i)); break;
				case 20: retVal.is_Parcel_Shipping_Allowed = trim(rs.getString(i)); break;
				case 21: retVal.is_Pickup_Allowed = trim(rs.getString(i)); break;
				case 22: retVal.is_Shipping_Allowed = trim(rs.getString(i)); break;
				case 23: retVal.is_Forwarding_Allowed = trim(rs.getString(i)); break;
				case 24: retVal.is_Procurement_Allowed = trim(rs.getString(i)); break;
				case 25: retVal.is_Returnable = trim(rs.getString(i)); break;
				case 26: retVal.return_Window  = rs.getLong(i); if (rs.wasNull()) retVal.return_Window = null; break;
				case 27: retVal.is_IBA_Allowed = trim(rs.getString(i)); break;
				case 28: retVal.use_Unplanned_Inv = trim(rs.getString(i)); break;
				case 29: retVal.allow_Gift_Wrap = trim(rs.getString(i)); break;
				case 30: retVal.is_Eligible_For_Shipping_Discount = trim(rs.getString(i)); break;
				case 31: retVal.requires_DG_Override = trim(rs.getString(i)); break;
				// lockid is a primitive with no wasNull check, so a NULL LOCKID reads as 0.
				case 32: retVal.lockid  = rs.getLong(i); break;
				case 33: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 34: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 35: retVal.createuserid = trim(rs.getString(i)); break;
				case 36: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 37: retVal.createprogid = trim(rs.getString(i)); break;
				case 38: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the result-set column names in column order, upper-cased and interned, so position i-1
 * holds JDBC column i. A null name stays null rather than failing on toUpperCase.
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
        * Gives the text form of the getWhereClausePS filter, for callers that need a string rather
        * than bound parameters.
        */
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
     * Builds the filter for an XML element. addWhereClausePS checks the listed attributes against
     * the element with AND as the connector. An Intersect child contributes its own OR-joined
     * group, and addAdvancedWhereClause may add more conditions. The result is wrapped in
     * parentheses only when something was added, so an element with no matching filters yields an
     * empty builder.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// The AND is needed only when the element's own conditions already produced text.
				// When notFirst is false, the Intersect group starts the clause.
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
	 * Uses the same attribute list as the main filter, but joined with OR and put in parentheses
	 * when it is non-empty. getWhereClausePS uses it for the Intersect child, and
	 * getIntersectingClause uses it for its text form.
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
	 * Adds a condition for each listed attribute in fixed order, using andOr as the connector.
	 * notFirst is threaded through every call: each helper receives the current flag, and its
	 * return becomes the flag for the next call. The final value tells the caller whether anything
	 * was added. The two timestamp columns use the date variant of the helper; every other column,
	 * LOCKID included, uses the non-date one with its Java type name.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Class_Item_Attr_Key","ClassificationItemAttributeKey",element,andOr,"CLASS_ITEM_ATTR_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Category_Key","CategoryKey",element,andOr,"CATEGORY_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Advance_Notification_Time","AdvanceNotificationTime",element,andOr,"ADVANCE_NOTIFICATION_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Max_Notification_Time","MaximumNotificationTime",element,andOr,"MAX_NOTIFICATION_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Atp_Rule","ATPRule",element,andOr,"ATP_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Product_Class","DefaultProductClass",element,andOr,"DEFAULT_PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Monitor_Rule","InventoryMonitorRule",element,andOr,"INVENTORY_MONITOR_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Fifo_Tracked","IsFifoTracked",element,andOr,"IS_FIFO_TRACKED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lead_Time","LeadTime",element,andOr,"LEAD_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Level_Inv_Monitor_Rule","NodeLevelInventoryMonitorRule",element,andOr,"NODE_LEVEL_INV_MONITOR_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Air_Shipping_Allowed","IsAirShippingAllowed",element,andOr,"IS_AIR_SHIPPING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Freezer_Required","IsFreezerRequired",element,andOr,"IS_FREEZER_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Sub_On_Order_Allowed","IsSubOnOrderAllowed",element,andOr,"IS_SUB_ON_ORDER_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Shp_Consol_Window","ShipmentConsolidationWindow",element,andOr,"SHP_CONSOL_WINDOW",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assume_Infinite_Inventory","AssumeInfiniteInventory",element,andOr,"ASSUME_INFINITE_INVENTORY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Onhand_Safety_Factor_Qty","OnhandSafetyFactorQuantity",element,andOr,"ONHAND_SAFETY_FACTOR_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Onhand_Safety_Factor_Pct","OnhandSafetyFactorPercentage",element,andOr,"ONHAND_SAFETY_FACTOR_PCT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Future_Safety_Factor_Pct","FutureSafetyFactorPercentage",element,andOr,"FUTURE_SAFETY_FACTOR_PCT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Min_Notification_Time","MinNotificationTime",element,andOr,"MIN_NOTIFICATION_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Delivery_Allowed","IsDeliveryAllowed",element,andOr,"IS_DELIVERY_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Parcel_Shipping_Allowed","IsParcelShippingAllowed",element,andOr,"IS_PARCEL_SHIPPING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Pickup_Allowed","IsPickupAllowed",element,andOr,"IS_PICKUP_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Shipping_Allowed","IsShippingAllowed",element,andOr,"IS_SHIPPING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Forwarding_Allowed","IsForwardingAllowed",element,andOr,"IS_FORWARDING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Procurement_Allowed","IsProcurementAllowed",element,andOr,"IS_PROCUREMENT_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Returnable","IsReturnable",element,andOr,"IS_RETURNABLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Return_Window","ReturnWindow",element,andOr,"RETURN_WINDOW",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_IBA_Allowed","IsItemBasedAllocationAllowed",element,andOr,"IS_IBA_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Unplanned_Inv","UseUnplannedInventory",element,andOr,"USE_UNPLANNED_INV",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Gift_Wrap","AllowGiftWrap",element,andOr,"ALLOW_GIFT_WRAP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Eligible_For_Shipping_Discount","IsEligibleForShippingDiscount",element,andOr,"IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requires_DG_Override","RequiresDGOverride",element,andOr,"REQUIRES_DG_OVERRIDE",false,"null",false,notFirst,false,null,false,false);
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
	   * useQryBldr chooses between a parameterized builder and the readable SQL string of the same
	   * filter. Either way the node is named by the table name, two spaces and the table code,
	   * which are the same string for this table. The node is then tied to the context and table
	   * name.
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
         * No joined tables are added here, so the node is the main-table node alone.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Reads one row by key without a row lock, with forUpd and wait both false, and with a null
	  * column set.
	  */
	 public YFS_Class_Item_Attr selectWithPK(YFCDBContext ctx,String class_Item_Attr_Key) throws YFCDBException {
         return selectWithPK(ctx,class_Item_Attr_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Class_Item_Attr selectWithPK(YFCDBContext ctx,String class_Item_Attr_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,class_Item_Attr_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Class_Item_Attr selectWithPK(YFCDBContext ctx ,String class_Item_Attr_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_CLASS_ITEM_ATTR.CLASS_ITEM_ATTR_KEY = ?)" with getTableCode() as the
		// qualifier. The key is bound as a String after fixKeyAttribute rather than being written
		// into the SQL text.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".CLASS_ITEM_ATTR_KEY").append(" = ?");
		arr[0]=new YFCAttrType("ClassificationItemAttributeKey",fixKeyAttribute(class_Item_Attr_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Class_Item_Attr)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Class_Item_AttrBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; ctx is used only when the entity has none.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The actual write is left to the entity's own insertNoKeyGen, after the key has been
		// prepared here.
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) {
		// Only a void key triggers generation: getKey supplies a new key for the table name, and
		// both timestamps take the database date. With a caller-supplied key nothing is set here,
		// and setDBDates later fills any missing timestamp during preInsert.
		if (isVoid(aDBObject.getClass_Item_Attr_Key())) {
			aDBObject.setClass_Item_Attr_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null string column with a single space and each null timestamp with the
	 * database date, so every string column is non-null on insert. Numeric wrapper columns such as
	 * lead time, the windows and the safety factors stay null. It runs after
	 * setDBHouseKeepingFieldsForInsert, so the user and program branches only matter if the
	 * context supplied null.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Class_Item_AttrBase obj) {
		if (obj.class_Item_Attr_Key==null) obj.class_Item_Attr_Key=" ";
		if (obj.category_Key==null) obj.category_Key=" ";
		if (obj.atp_Rule==null) obj.atp_Rule=" ";
		if (obj.default_Product_Class==null) obj.default_Product_Class=" ";
		if (obj.inventory_Monitor_Rule==null) obj.inventory_Monitor_Rule=" ";
		if (obj.is_Fifo_Tracked==null) obj.is_Fifo_Tracked=" ";
		if (obj.node_Level_Inv_Monitor_Rule==null) obj.node_Level_Inv_Monitor_Rule=" ";
		if (obj.is_Air_Shipping_Allowed==null) obj.is_Air_Shipping_Allowed=" ";
		if (obj.is_Freezer_Required==null) obj.is_Freezer_Required=" ";
		if (obj.is_Sub_On_Order_Allowed==null) obj.is_Sub_On_Order_Allowed=" ";
		if (obj.assume_Infinite_Inventory==null) obj.assume_Infinite_Inventory=" ";
		if (obj.is_Delivery_Allowed==null) obj.is_Delivery_Allowed=" ";
		if (obj.is_Parcel_Shipping_Allowed==null) obj.is_Parcel_Shipping_Allowed=" ";
		if (obj.is_Pickup_Allowed==null) obj.is_Pickup_Allowed=" ";
		if (obj.is_Shipping_Allowed==null) obj.is_Shipping_Allowed=" ";
		if (obj.is_Forwarding_Allowed==null) obj.is_Forwarding_Allowed=" ";
		if (obj.is_Procurement_Allowed==null) obj.is_Procurement_Allowed=" ";
		if (obj.is_Returnable==null) obj.is_Returnable=" ";
		if (obj.is_IBA_Allowed==null) obj.is_IBA_Allowed=" ";
		if (obj.use_Unplanned_Inv==null) obj.use_Unplanned_Inv=" ";
		if (obj.allow_Gift_Wrap==null) obj.allow_Gift_Wrap=" ";
		if (obj.is_Eligible_For_Shipping_Discount==null) obj.is_Eligible_For_Shipping_Discount=" ";
		if (obj.requires_DG_Override==null) obj.requires_DG_Override=" ";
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
	 * Runs the insert steps in an order the code relies on. First comes the suppressHistory guard
	 * (YCP0440), then preInsert so that housekeeping fields and defaults are filled, and then the
	 * BEFORE extension, which therefore sees the filled entity. The statement runs next, and the
	 * AFTER extension follows only if the insert succeeded. Exactly one affected row is required;
	 * any other count raises YFC0011, with the statement text attached.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Class_Item_AttrDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Class_Item_AttrDBHome.insert");
		// The log text is built before execution. If it comes back null and the insert then fails,
		// it is rebuilt with the true flag so that the error still carries a statement.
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
		// Flags are reset only after the row-count check. A failed insert therefore skips both
		// flag resets and postInsert.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are translated for the context's database type and the table
			        // code, and carry the insert log text.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is ended and the statement closed on every path, whether the insert
			// succeeded or failed.
			endTimer("YFS_Class_Item_AttrDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Class_Item_AttrDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Class_Item_AttrBase aDBObject) {
		// Holds 39 values, one per column of the insert. Adding a column means changing this list,
		// the column lists in both insert strings and the switch in getObjectFromRS together.
		// Strings pass through fixDBStringForPS, numeric wrappers go in as they are (null
		// included), lockid is boxed, and timestamps go through toDBTimestamp.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.class_Item_Attr_Key, false));
		values.add(fixDBStringForPS(aDBObject.category_Key, false));
		values.add(aDBObject.advance_Notification_Time);
		values.add(aDBObject.max_Notification_Time);
		values.add(fixDBStringForPS(aDBObject.atp_Rule, false));
		values.add(fixDBStringForPS(aDBObject.default_Product_Class, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Monitor_Rule, false));
		values.add(fixDBStringForPS(aDBObject.is_Fifo_Tracked, false));
		values.add(aDBObject.lead_Time);
		values.add(fixDBStringForPS(aDBObject.node_Level_Inv_Monitor_Rule, false));
		values.add(fixDBStringForPS(aDBObject.is_Air_Shipping_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Freezer_Required, false));
		values.add(fixDBStringForPS(aDBObject.is_Sub_On_Order_Allowed, false));
		values.add(aDBObject.shp_Consol_Window);
		values.add(fixDBStringForPS(aDBObject.assume_Infinite_Inventory, false));
		values.add(aDBObject.onhand_Safety_Factor_Qty);
		values.add(aDBObject.onhand_Safety_Factor_Pct);
		values.add(aDBObject.future_Safety_Factor_Pct);
		values.add(aDBObject.min_Notification_Time);
		values.add(fixDBStringForPS(aDBObject.is_Delivery_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Parcel_Shipping_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Pickup_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Shipping_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Forwarding_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Procurement_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Returnable, false));
		values.add(aDBObject.return_Window);
		values.add(fixDBStringForPS(aDBObject.is_IBA_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.use_Unplanned_Inv, false));
		values.add(fixDBStringForPS(aDBObject.allow_Gift_Wrap, false));
		values.add(fixDBStringForPS(aDBObject.is_Eligible_For_Shipping_Discount, false));
		values.add(fixDBStringForPS(aDBObject.requires_DG_Override, false));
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
		// Produces a readable version of the insert for logs, with the values written inline in
		// column order.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(CLASS_ITEM_ATTR_KEY,CATEGORY_KEY,ADVANCE_NOTIFICATION_TIME,MAX_NOTIFICATION_TIME,ATP_RULE,DEFAULT_PRODUCT_CLASS,INVENTORY_MONITOR_RULE,IS_FIFO_TRACKED,LEAD_TIME,NODE_LEVEL_INV_MONITOR_RULE,IS_AIR_SHIPPING_ALLOWED,IS_FREEZER_REQUIRED,IS_SUB_ON_ORDER_ALLOWED,SHP_CONSOL_WINDOW,ASSUME_INFINITE_INVENTORY,ONHAND_SAFETY_FACTOR_QTY,ONHAND_SAFETY_FACTOR_PCT,FUTURE_SAFETY_FACTOR_PCT,MIN_NOTIFICATION_TIME,IS_DELIVERY_ALLOWED,IS_PARCEL_SHIPPING_ALLOWED,IS_PICKUP_ALLOWED,IS_SHIPPING_ALLOWED,IS_FORWARDING_ALLOWED,IS_PROCUREMENT_ALLOWED,IS_RETURNABLE,RETURN_WINDOW,IS_IBA_ALLOWED,USE_UNPLANNED_INV,ALLOW_GIFT_WRAP,IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT,REQUIRES_DG_OVERRIDE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Class_Item_AttrBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and Dates, including the java.sql.Timestamp values, are wrapped in single
			// quotes. Everything else goes through String.valueOf, so a lockid of 0 prints as 0
			// and a null lead time prints as null.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The column order here fixes the parameter order. getInsertValues must follow it position
		// by position, with one ? per column.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(CLASS_ITEM_ATTR_KEY,CATEGORY_KEY,ADVANCE_NOTIFICATION_TIME,MAX_NOTIFICATION_TIME,ATP_RULE,DEFAULT_PRODUCT_CLASS,INVENTORY_MONITOR_RULE,IS_FIFO_TRACKED,LEAD_TIME,NODE_LEVEL_INV_MONITOR_RULE,IS_AIR_SHIPPING_ALLOWED,IS_FREEZER_REQUIRED,IS_SUB_ON_ORDER_ALLOWED,SHP_CONSOL_WINDOW,ASSUME_INFINITE_INVENTORY,ONHAND_SAFETY_FACTOR_QTY,ONHAND_SAFETY_FACTOR_PCT,FUTURE_SAFETY_FACTOR_PCT,MIN_NOTIFICATION_TIME,IS_DELIVERY_ALLOWED,IS_PARCEL_SHIPPING_ALLOWED,IS_PICKUP_ALLOWED,IS_SHIPPING_ALLOWED,IS_FORWARDING_ALLOWED,IS_PROCUREMENT_ALLOWED,IS_RETURNABLE,RETURN_WINDOW,IS_IBA_ALLOWED,USE_UNPLANNED_INV,ALLOW_GIFT_WRAP,IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT,REQUIRES_DG_OVERRIDE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills any missing timestamps, then takes the user and program IDs from the context unless
     * the caller set them. Flags 35 to 38 are the createuserid, modifyuserid, createprogid and
     * modifyprogid indexes from the row mapper. A value is kept only when its flag is set and it
     * is not void: a caller-set createuserid with flag 35 set survives, while a void one is
     * replaced by ctx.getUserID().
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(36) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(35) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(38) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(37) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // A new row's lock id always starts at 0.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before the defaults, so the context's user and program IDs take
     * precedence. setDefaults only fills whatever is still null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Class_Item_AttrBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares an entity for batch insertion with the same key and field steps as a single insert.
     * The history guard, the extension points and the statement execution do not happen here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Class_Item_AttrBase aDBObject = (YFS_Class_Item_AttrBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Class_Item_AttrBase) entity));
    }

       	/**
       	 * Only null timestamps are replaced, so values set by processKeyForInsert or by the caller
       	 * are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Class_Item_AttrBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress guards against re-entry: if obj.insert() or obj.update() leads back
         * here for the same entity, the nested call returns at once. The flag is cleared in
         * finally, so a failed write does not leave the entity blocked. A new record is always
         * given ctx, while an existing one keeps any context it already has.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Class_Item_AttrBase obj) throws  YFCDBException {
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

	/**
	 * Sets lockid to -1, which makes update leave the LOCKID condition out of the WHERE clause, so
	 * the row is written whatever its current LOCKID. It does nothing for a null or unchanged
	 * entity. Unlike update(ctx, obj), it does not attach ctx to an entity that lacks one.
	 */
	public void updateNoCheck(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) throws YFCDBException{
			if(aDBObject!=null && aDBObject.hasChanged())
			{
				aDBObject.setLockid(-1);
				update(ctx,aDBObject,null);
			}
			return;
	   }

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Class_Item_AttrBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only the changed columns of an existing row. When the entity is null or hasChanged
       * is false, nothing happens, not even the extensions. The modify program, user and timestamp
       * are refreshed from the context before the BEFORE extensions run, so the extensions see
       * them. The new lock value is newLockid when one is given, otherwise getNextLockId of the
       * current lockid.
       */
      final void update(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Class_Item_AttrDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check. Otherwise the row must still carry
			// the lockid that the entity holds.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each column is written only when its flag is set and its value is not null, so a
			// field set to null leaves the database column unchanged. The key (flag 0) and the
			// create columns (flags 33, 35 and 37) are never in the SET list. Every fragment
			// starts with a comma, which is removed once below.
			if(aDBObject.flags.get(1) && aDBObject.category_Key!=null) {
				updclause.append(",CATEGORY_KEY = ? "); values.add(fixDBStringForPS(aDBObject.category_Key,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.advance_Notification_Time!=null) {
				updclause.append(",ADVANCE_NOTIFICATION_TIME = ? "); values.add(aDBObject.advance_Notification_Time);
			}
			if(aDBObject.flags.get(3) && aDBObject.max_Notification_Time!=null) {
				updclause.append(",MAX_NOTIFICATION_TIME = ? "); values.add(aDBObject.max_Notification_Time);
			}
			if(aDBObject.flags.get(4) && aDBObject.atp_Rule!=null) {
				updclause.append(",ATP_RULE = ? "); values.add(fixDBStringForPS(aDBObject.atp_Rule,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.default_Product_Class!=null) {
				updclause.append(",DEFAULT_PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.default_Product_Class,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.inventory_Monitor_Rule!=null) {
				updclause.append(",INVENTORY_MONITOR_RULE = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Monitor_Rule,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.is_Fifo_Tracked!=null) {
				updclause.append(",IS_FIFO_TRACKED = ? "); values.add(fixDBStringForPS(aDBObject.is_Fifo_Tracked,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.lead_Time!=null) {
				updclause.append(",LEAD_TIME = ? "); values.add(aDBObject.lead_Time);
			}
			if(aDBObject.flags.get(9) && aDBObject.node_Level_Inv_Monitor_Rule!=null) {
				updclause.append(",NODE_LEVEL_INV_MONITOR_RULE = ? "); values.add(fixDBStringForPS(aDBObject.node_Level_Inv_Monitor_Rule,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.is_Air_Shipping_Allowed!=null) {
				updclause.append(",IS_AIR_SHIPPING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Air_Shipping_Allowed,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.is_Freezer_Required!=null) {
				updclause.append(",IS_FREEZER_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.is_Freezer_Required,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.is_Sub_On_Order_Allowed!=null) {
				updclause.append(",IS_SUB_ON_ORDER_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Sub_On_Order_Allowed,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.shp_Consol_Window!=null) {
				updclause.append(",SHP_CONSOL_WINDOW = ? "); values.add(aDBObject.shp_Consol_Window);
			}
			if(aDBObject.flags.get(14) && aDBObject.assume_Infinite_Inventory!=null) {
				updclause.append(",ASSUME_INFINITE_INVENTORY = ? "); values.add(fixDBStringForPS(aDBObject.assume_Infinite_Inventory,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.onhand_Safety_Factor_Qty!=null) {
				updclause.append(",ONHAND_SAFETY_FACTOR_QTY = ? "); values.add(aDBObject.onhand_Safety_Factor_Qty);
			}
			if(aDBObject.flags.get(16) && aDBObject.onhand_Safety_Factor_Pct!=null) {
				updclause.append(",ONHAND_SAFETY_FACTOR_PCT = ? "); values.add(aDBObject.onhand_Safety_Factor_Pct);
			}
			if(aDBObject.flags.get(17) && aDBObject.future_Safety_Factor_Pct!=null) {
				updclause.append(",FUTURE_SAFETY_FACTOR_PCT = ? "); values.add(aDBObject.future_Safety_Factor_Pct);
			}
			if(aDBObject.flags.get(18) && aDBObject.min_Notification_Time!=null) {
				updclause.append(",MIN_NOTIFICATION_TIME = ? "); values.add(aDBObject.min_Notification_Time);
			}
			if(aDBObject.flags.get(19) && aDBObject.is_Delivery_Allowed!=null) {
				updclause.append(",IS_DELIVERY_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Delivery_Allowed,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.is_Parcel_Shipping_Allowed!=null) {
				updclause.append(",IS_PARCEL_SHIPPING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Parcel_Shipping_Allowed,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.is_Pickup_Allowed!=null) {
				updclause.append(",IS_PICKUP_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Pickup_Allowed,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.is_Shipping_Allowed!=null) {
				updclause.append(",IS_SHIPPING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Shipping_Allowed,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.is_Forwarding_Allowed!=null) {
				updclause.append(",IS_FORWARDING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Forwarding_Allowed,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.is_Procurement_Allowed!=null) {
				updclause.append(",IS_PROCUREMENT_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Procurement_Allowed,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.is_Returnable!=null) {
				updclause.append(",IS_RETURNABLE = ? "); values.add(fixDBStringForPS(aDBObject.is_Returnable,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.return_Window!=null) {
				updclause.append(",RETURN_WINDOW = ? "); values.add(aDBObject.return_Window);
			}
			if(aDBObject.flags.get(27) && aDBObject.is_IBA_Allowed!=null) {
				updclause.append(",IS_IBA_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_IBA_Allowed,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.use_Unplanned_Inv!=null) {
				updclause.append(",USE_UNPLANNED_INV = ? "); values.add(fixDBStringForPS(aDBObject.use_Unplanned_Inv,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.allow_Gift_Wrap!=null) {
				updclause.append(",ALLOW_GIFT_WRAP = ? "); values.add(fixDBStringForPS(aDBObject.allow_Gift_Wrap,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.is_Eligible_For_Shipping_Discount!=null) {
				updclause.append(",IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT = ? "); values.add(fixDBStringForPS(aDBObject.is_Eligible_For_Shipping_Discount,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.requires_DG_Override!=null) {
				updclause.append(",REQUIRES_DG_OVERRIDE = ? "); values.add(fixDBStringForPS(aDBObject.requires_DG_Override,false));
			}
			// LOCKID is always set. This also guarantees that the SET list is never empty when the
			// leading comma is removed.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(34) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(36) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the comma before the first fragment: ",CATEGORY_KEY = ? ,LOCKID = ? " becomes
		// "CATEGORY_KEY = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("CLASS_ITEM_ATTR_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Class_Item_AttrDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Parameters are bound in statement order: the SET values first, then the old lockid
			// when it is checked, then the key. If the SET list held only CATEGORY_KEY and LOCKID,
			// values would have 2 entries, so the old lockid would go to index 3 and the key to
			// index 4.
			int paramIndex = values.size() + 1;
			// Listeners hear of the new lock before the statement runs. The lockid field itself
			// changes only after exactly one row is updated, so the WHERE clause still binds the
			// old value.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.class_Item_Attr_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means either the key is gone or, with the check on, LOCKID no longer
			// matches. In either case YFC0009 is raised, and the entity's flags and lockid stay as
			// they were.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Class_Item_AttrDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Class_Item_AttrDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

        /**
         * Deletes by key alone, since lockid -1 removes the LOCKID condition. Unlike delete(ctx,
         * obj), it skips the data-security call and does not attach ctx.
         */
        public void deleteNoCheck(YFCDBContext ctx, YFS_Class_Item_AttrBase aDBObject) throws  YFCDBException {
		aDBObject.setLockid(-1);
		delete(ctx,aDBObject,true);
	}

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Class_Item_AttrBase) aDBObject);
	}

    /**
     * Attaches ctx if it is missing, then runs the beforeDelete data-security extension ahead of
     * the shared delete.
     */
    public void delete(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, including the LOCKID condition unless lockid is -1, and requires
	 * exactly one affected row (YFC0010 otherwise). The suppressHistory guard (YCP0442) is checked
	 * before any extension runs. The BEFORE extension runs ahead of the statement, and the AFTER
	 * extension only after it succeeds.
	 */
	public void delete(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Class_Item_AttrDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("CLASS_ITEM_ATTR_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Class_Item_AttrDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Values are bound in the order of the statement text: the lockid first when it is
			// checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.class_Item_Attr_Key,false,true);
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
			endTimer("YFS_Class_Item_AttrDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Class_Item_AttrDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes the rows matching the builder's condition and returns the database's count of
	 * affected rows. There is no one-row check and no BEFORE or AFTER extension point. The builder
	 * is cloned, and the data-security extension and the statement then work on the clone.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a null builder the statement gets no WHERE text and no bound values, so it applies
		// to every row of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The suppressHistory guard here runs after the statement text is built but before
		// anything is sent to the database.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Class_Item_AttrDBHome.delete");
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
			endTimer("YFS_Class_Item_AttrDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) throws  YFCDBException {
		update(ctx,aDBObject);
	}

	/**
	 * Goes straight to the shared delete. Unlike delete(ctx, obj), it neither attaches ctx nor
	 * runs the beforeDelete data-security extension, but the LOCKID check still applies unless
	 * lockid is -1.
	 */
	public void purge(YFCDBContext ctx,YFS_Class_Item_AttrBase aDBObject) {
       		delete(ctx,aDBObject,false);
	}

    /**
     * Leaves the delete to the entity itself, after making sure the entity has a context.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Class_Item_AttrBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * A trim that tolerates null, used by the row mapper for every string column.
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
