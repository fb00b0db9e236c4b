/*
 * Reads and writes rows of the YFS_INVENTORY_ALERTS table as YFS_Inventory_Alerts entities through
 * one shared home instance, registered under the table code when the class loads. Reads pass each
 * result row through getObjectFromRS, which maps every column by its attribute flag index onto an
 * entity field and marks that index loaded. Query filters are built from the attributes of an XML
 * element into parenthesised PLTQueryBuilder clauses. Insert, update and delete each prepare a
 * statement, require exactly one affected row and wrap SQLException into YFCDBException; update
 * and delete also match LOCKID unless the entity's lockid is -1. Batched inserts and deletes reuse
 * statements kept in the context's batch-update map per table and SQL text, and run them when a
 * count reaches the batch size.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.SCIndexedEntityListImpl;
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
 * Data-access home for the YFS_INVENTORY_ALERTS table. It maps result-set rows onto YFS_Inventory_Alerts entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Inventory_AlertsDBHome extends YFCEntityDBHome<YFS_Inventory_Alerts, YFS_Inventory_AlertsBase>{

	  /**
	   * Created eagerly so that the static block below has an instance to register.
	   */
	  protected static  YFS_Inventory_AlertsDBHome _instance = new YFS_Inventory_AlertsDBHome();
      /**
       * Replaces the instance that getInstance returns; it does not call setBaseDBHomeInstance
       * again, so the registration made at class load keeps the first instance.
       */
      public  static void setInstance(YFS_Inventory_AlertsDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Inventory_AlertsDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initialisers run in textual order, so _instance is already assigned here and
		   // the registration never receives null.
		   setBaseDBHomeInstance("YFS_INVENTORY_ALERTS",getInstance());
       }

    /**
     * getSupportedTableTypes hands out this same array object on every call.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Each write method invokes the BEFORE point before its SQL and the AFTER point only once the
     * statement has succeeded, because any exception leaves the method first. DISABLE_EXTENSIONS
     * suppresses both.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Inventory_AlertsDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Inventory_AlertsDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Inventory_AlertsDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Inventory_AlertsDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Inventory_AlertsDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Inventory_AlertsDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Inventory_AlertsDBHome(){
		  // The resource is resolved relative to this class's package. The constructor is
		  // protected, so only this package or subclasses can make homes besides the singleton.
		  loadAttributes(YFS_Inventory_AlertsDBHome.class.getResourceAsStream("YFS_Inventory_AlertsAttributeMap.ser"));
	}

  /**
   * The code and the name are the same string. The code serves as the column qualifier in
   * selectWithPK and follows the name in the FROM text of getWhereClauseNodeForMainTable.
   */
  public String getTableCode() {
		return "YFS_INVENTORY_ALERTS";
   }

  public String getTableName() {
	  return "YFS_INVENTORY_ALERTS";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * The key has one column. A new array is built on each call, so callers may change it without
      * affecting later calls.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="InventoryAlertsKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Inventory_Alerts";
		}

      /**
       * The casts in getObjectFromRS require the entity returned here to be a
       * YFS_Inventory_AlertsBase.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Inventory_Alerts.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "InventoryAlerts";
		 }

            public String getListXMLName( ) {
                return "InventoryAlertsList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Fills objectlist with at most aMaxRows entities, reading the column names from the metadata
     * only once. For example, with aMaxRows 2 and five rows, rows 1 and 2 are added; on the third
     * pass 2 < 2 is false, so rs.next() is not called and the cursor stays on row 2. With aMaxRows
     * 0 or less, nothing is read.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The order of the tests matters. The row limit is checked before rs.next(), so
              // reaching the limit consumes no extra row. keepGoing is checked after rs.next(), so
              // a rejected add stops the loop only after the cursor has moved one row further.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                // Metadata is fetched lazily, so an empty result set never touches it.
                columnNames=getColumns(rs.getMetaData());
	          }
		  // A list whose add returns false ends the read early.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form, so forUpdate makes no difference to how the row is
     * mapped.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Inventory_Alerts)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // Builds a fresh entity for every row; the result set is not kept.
		  YFS_Inventory_AlertsBase retVal = (YFS_Inventory_AlertsBase) newEntityInstance(ctx);
		  // Marks the entity as already stored, which sends it down the update branch of
		  // updateRecursive instead of insert.
		  retVal.setNewRecord(false);
          // The auditor is attached before the fields are filled. The four-argument
          // getObjectFromRS assigns fields directly rather than through setters.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Inventory_Alerts)retVal;
    }

    /**
     * Takes precomputed column names, as getListFromRS passes them, so the metadata is not read
     * again for each row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Inventory_AlertsBase retVal = (YFS_Inventory_AlertsBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Inventory_Alerts)retVal;
    }

    /**
     * Reads the metadata on every call; prefer the colNames overload when mapping many rows.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Walks the result columns in order and maps each one to a field by its attribute flag index.
     * Columns with no known attribute, or with an index outside 0 to 33, are skipped and leave no
     * loaded flag. The indices follow the column order of the insert statement: 0 is
     * INVENTORY_ALERTS_KEY and 33 is MODIFYPROGID.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Inventory_AlertsBase retVal=(YFS_Inventory_AlertsBase)o;
		// colNames is 0-based while JDBC columns are 1-based, hence i-1 for the name and i for the
		// value.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// A null name (getColumns keeps it as null) or an unmapped column is ignored.
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String columns are trimmed and SQL NULL stays null. A stored " " default
				// therefore reads back as "".
				case 0: retVal.inventory_Alerts_Key = trim(rs.getString(i)); break;
				case 1: retVal.inventory_Item_Key = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL, so this field and the other primitive
				// quantities at indices 9, 14, 25 and 26 read NULL as 0.0.
				case 2: retVal.onhand_Available_Quantity  = rs.getDouble(i); break;
				case 3: retVal.alert_Level = trim(rs.getString(i)); break;
				case 4: retVal.alert_Type = trim(rs.getString(i)); break;
				case 5: retVal.organization_Code = trim(rs.getString(i)); break;
				case 6: retVal.distribution_Rule_Id = trim(rs.getString(i)); break;
				case 7: retVal.is_Default_Distribution_Group = trim(rs.getString(i)); break;
				case 8: retVal.ship_Node = trim(rs.getString(i)); break;
				case 9: retVal.alert_Quantity  = rs.getDouble(i); break;
				// Timestamps go through YTimestamp.newTimestamp, while indices 12 and 13 become
				// YDate values through toYDate.
				case 10: retVal.alert_Raised_On = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 11: retVal.onhand_Available_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 12: retVal.first_Future_Available_Date = toYDate(rs.getTimestamp(i)); break;
				case 13: retVal.future_Available_Date = toYDate(rs.getTimestamp(i)); break;
				case 14: retVal.future_Available_Quantity  = rs.getDouble(i); break;
				case 15: retVal.availability_Info = trim(rs.getString(i)); break;
				case 16: retVal.inventory_Alert_Key = trim(rs.getString(i)); break;
				case 17: retVal.alert_Action = trim(rs.getString(i)); break;
				// wasNull must be checked right after the getDouble for the same column. Latitude,
				// longitude, estimated cost, procured quantity and procurement lead time keep SQL
				// NULL as null instead of 0.0.
				case 18: retVal.latitude  = rs.getDouble(i); if (rs.wasNull()) retVal.latitude = null; break;
				case 19: retVal.longitude  = rs.getDouble(i); if (rs.wasNull()) retVal.longitude = null; break;
				case 20: retVal.delivery_Method = trim(rs.getString(i)); break;
				case 21: retVal.estimated_Cost  = rs.getDouble(i); if (rs.wasNull()) retVal.estimated_Cost = null; break;
				case 22: retVal.item_Identifier = trim(rs.getString(i)); break;
				case 23: retVal.procured_Qty  = rs.getDouble(i); if (rs.wasNull()) retVal.procured_Qty = null; break;
				case 24: retVal.procurement_Lead_Time  = rs.getDouble(i); if (rs.wasNull()) retVal.procurement_Lead_Time = null; break;
				case 25: retVal.unassigned_Onhand_Quantity  = rs.getDouble(i); break;
				case 26: retVal.unassigned_Future_Quantity  = rs.getDouble(i); break;
				// getLong gives 0 for a NULL LOCKID.
				case 27: retVal.lockid  = rs.getLong(i); break;
				case 28: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 29: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 30: retVal.createuserid = trim(rs.getString(i)); break;
				case 31: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 32: retVal.createprogid = trim(rs.getString(i)); break;
				case 33: retVal.modifyprogid = trim(rs.getString(i)); break;
				// This skips the loaded-flag line below, so an unknown index is never recorded as
				// loaded.
				default: continue;
			}
			// Records which attributes this query actually supplied. A query with a restricted
			// column set leaves the other flags clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the result column names in column order, upper-cased and interned, so "alert_level"
 * becomes the shared "ALERT_LEVEL" instance; the list stays aligned with the result set's column
 * positions.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Null names are kept as null so that positions stay aligned with JDBC column indices.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Renders the clause built by getWhereClausePS as text. This is the string path used by
        * getWhereClauseNodeForMainTable when useQryBldr is false.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of the OR-joined clause from getIntersectingClausePS.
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
	 * No extended columns exist here either, so there is no intersecting text to add.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Joins the element's attribute conditions with AND, then ANDs in an OR group built from an
     * "Intersect" child element, then adds the advanced clause. The whole result is wrapped in one
     * pair of parentheses. For example, AlertType and Node on the element plus AlertLevel and
     * OrganizationCode on Intersect give (ALERT_TYPE cond AND SHIP_NODE cond AND (ALERT_LEVEL cond
     * OR ORGANIZATION_CODE cond)).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst reports whether any condition was written, which decides whether the Intersect
		// group needs a leading AND.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child whose attributes produce no conditions adds nothing, not even
			// "()".
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// With no plain conditions before it, the group is appended with no AND, so the
				// clause never starts with a dangling operator.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Goes into the same builder after the Intersect group, inside the outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The outer wrapper keeps the inner AND/OR grouping intact when the caller combines this
		// clause with others. With no conditions at all, an empty builder is returned instead of
		// "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute scan as the plain where clause, but its conditions are joined by OR and then
	 * parenthesised; getWhereClausePS calls this for the Intersect element.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// The returned notFirst is not needed here, because the caller adds its own AND.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	/**
	 * Adds one condition per column whose attribute appears on the element, joining with andOr.
	 * Each helper call receives the running notFirst and returns the updated value, so only
	 * conditions after the first get a joiner. Only the key column passes true as the final
	 * argument.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Alerts_Key","InventoryAlertsKey",element,andOr,"INVENTORY_ALERTS_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Item_Key","InventoryItemKey",element,andOr,"INVENTORY_ITEM_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Onhand_Available_Quantity","OnhandAvailableQuantity",element,andOr,"ONHAND_AVAILABLE_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Alert_Level","AlertLevel",element,andOr,"ALERT_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Alert_Type","AlertType",element,andOr,"ALERT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Distribution_Rule_Id","DistributionRuleId",element,andOr,"DISTRIBUTION_RULE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Default_Distribution_Group","IsDefaultDistributionGroup",element,andOr,"IS_DEFAULT_DISTRIBUTION_GROUP",false,"null",false,notFirst,false,null,false,false);
		// The XML attribute for SHIP_NODE is "Node", not a name derived from the column.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Node","Node",element,andOr,"SHIP_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Alert_Quantity","AlertQuantity",element,andOr,"ALERT_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		// Date columns use a separate helper. The type passed, YTimestamp or YDate, matches how
		// getObjectFromRS reads each column.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"AlertRaisedOn",element,andOr,"ALERT_RAISED_ON",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"OnhandAvailableDate",element,andOr,"ONHAND_AVAILABLE_DATE",false,false,notFirst);
		// FIRST_FUTURE_AVAILABLE_DATE and FUTURE_AVAILABLE_DATE are compared as YDate, the two
		// timestamps above as YTimestamp.
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"FirstFutureAvailableDate",element,andOr,"FIRST_FUTURE_AVAILABLE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"FutureAvailableDate",element,andOr,"FUTURE_AVAILABLE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Future_Available_Quantity","FutureAvailableQuantity",element,andOr,"FUTURE_AVAILABLE_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Availability_Info","AvailabilityInfo",element,andOr,"AVAILABILITY_INFO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Alert_Key","InventoryAlertKey",element,andOr,"INVENTORY_ALERT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Alert_Action","AlertAction",element,andOr,"ALERT_ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Latitude","Latitude",element,andOr,"LATITUDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Longitude","Longitude",element,andOr,"LONGITUDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Method","DeliveryMethod",element,andOr,"DELIVERY_METHOD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Estimated_Cost","EstimatedCost",element,andOr,"ESTIMATED_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Identifier","ItemIdentifier",element,andOr,"ITEM_IDENTIFIER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Procured_Qty","ProcuredQty",element,andOr,"PROCURED_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Procurement_Lead_Time","ProcurementLeadTime",element,andOr,"PROCUREMENT_LEAD_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unassigned_Onhand_Quantity","UnassignedOnhandQuantity",element,andOr,"UNASSIGNED_ONHAND_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unassigned_Future_Quantity","UnassignedFutureQuantity",element,andOr,"UNASSIGNED_FUTURE_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		// LOCKID can be filtered like any other attribute, as a long.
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
	   * Builds the query node for this table. With useQryBldr, it holds a parameterised
	   * PLTQueryBuilder; otherwise it holds the rendered where-clause text. The FROM text is name,
	   * two spaces, code: "YFS_INVENTORY_ALERTS  YFS_INVENTORY_ALERTS".
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// The builder path keeps values as bound parameters; the text path inlines them through
		// getReadableWhereClause.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // Wraps the result in a second builder rather than returning the one from
		 // getWhereClausePS.
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Both branches share the context and plain table name set here.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Adds nothing to the main-table node; no child tables are joined here.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * The plain overloads pass forUpd and wait as false; a null column set means no column
	  * restriction is passed down.
	  */
	 public YFS_Inventory_Alerts selectWithPK(YFCDBContext ctx,String inventory_Alerts_Key) throws YFCDBException {
         return selectWithPK(ctx,inventory_Alerts_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Inventory_Alerts selectWithPK(YFCDBContext ctx,String inventory_Alerts_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,inventory_Alerts_Key,false,false,columns);
     }

	 /**
	  * The ForUpdWait overloads pass true for both flags and otherwise match selectWithPK.
	  */
	 public YFS_Inventory_Alerts selectWithPKForUpdWait(YFCDBContext ctx,String inventory_Alerts_Key) throws YFCDBException {
         return selectWithPK(ctx,inventory_Alerts_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Inventory_Alerts selectWithPKForUpdWait(YFCDBContext ctx,String inventory_Alerts_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,inventory_Alerts_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Inventory_Alerts selectWithPK(YFCDBContext ctx ,String inventory_Alerts_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Produces " WHERE (YFS_INVENTORY_ALERTS.INVENTORY_ALERTS_KEY = ?)" with the key as the
		// single bound value.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".INVENTORY_ALERTS_KEY").append(" = ?");
		// The key goes through fixKeyAttribute before binding and is typed "String" under the
		// attribute name InventoryAlertsKey.
		arr[0]=new YFCAttrType("InventoryAlertsKey",fixKeyAttribute(inventory_Alerts_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               // The cast assumes the generic select returns this table's entity type.
               return (YFS_Inventory_Alerts)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Passing an entity that is not a YFS_Inventory_AlertsBase fails with ClassCastException here.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Inventory_AlertsBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject) throws  YFCDBException {
		// Generates a key, with fresh create and modify timestamps, only when the entity has none;
		// a caller-supplied key is kept as is.
		processKeyForInsert(ctx, aDBObject);
		// An entity that already has a context keeps it; ctx is used only to fill a missing one.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Delegates the actual write to the entity rather than calling insertNoKeyGen of this home
		// directly.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Assigns the key from getKey for this table and sets createts and modifyts to the database
	 * date, only when the key is void. An entity inserted with its own key gets any missing
	 * timestamps later, from setDBDates in preInsert.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject) {
		if (isVoid(aDBObject.getInventory_Alerts_Key())) {
			aDBObject.setInventory_Alerts_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills null string columns with a single space and null timestamps with the database date.
	 * Nullable numeric fields such as latitude are left null and reach the insert as NULL. The
	 * other date columns are not defaulted; toDBTimestamp handles them.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Inventory_AlertsBase obj) {
		// These assignments bypass the setters, unlike setDBDates.
		if (obj.inventory_Alerts_Key==null) obj.inventory_Alerts_Key=" ";
		if (obj.inventory_Item_Key==null) obj.inventory_Item_Key=" ";
		if (obj.alert_Level==null) obj.alert_Level=" ";
		if (obj.alert_Type==null) obj.alert_Type=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.distribution_Rule_Id==null) obj.distribution_Rule_Id=" ";
		if (obj.is_Default_Distribution_Group==null) obj.is_Default_Distribution_Group=" ";
		if (obj.ship_Node==null) obj.ship_Node=" ";
		if (obj.availability_Info==null) obj.availability_Info=" ";
		if (obj.inventory_Alert_Key==null) obj.inventory_Alert_Key=" ";
		if (obj.alert_Action==null) obj.alert_Action=" ";
		if (obj.delivery_Method==null) obj.delivery_Method=" ";
		if (obj.item_Identifier==null) obj.item_Identifier=" ";
		// preInsert calls setDBDates first, so createts and modifyts are normally set by this
		// point.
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
	 * Runs in a fixed order: the history check, housekeeping and defaults, the BEFORE extension,
	 * the bound insert with an exactly-one-row check, flag reset, postInsert, then the AFTER
	 * extension. The BEFORE extension sees the defaulted values and can still change them, because
	 * values are read from the entity only when binding.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject) throws  YFCDBException {
		// If suppressHistory reports true, the insert is refused with YCP0440 before anything is
		// touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping runs before defaults, so context user and program ids win over the " "
			// placeholder.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_AlertsDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The column list here fixes the order in which getInsertValues must supply values.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Inventory_AlertsDBHome.insert");
		// Built before executing, so the statement text is at hand for the error path.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	// The statement is closed in the finally block whether the insert succeeds or
               	// fails.
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than 1 raises YFC0011, with the statement text in ErrorRelatedMoreInfo.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Runs only after a one-row insert, so a failed insert leaves the entity's flags as they
		// were.
		resetFlagsPostInsert(aDBObject);
		// Clears the change flags so that a later update sets only columns changed after this
		// insert.
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are turned into YFCDBException with the database type and table
			        // code.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// If no log text was produced up front, it is rebuilt with true so the exception
				// still carries the statement.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is stopped and the statement closed even when an exception is propagating.
			endTimer("YFS_Inventory_AlertsDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the insert succeeded, because every failure above throws.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_AlertsDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Inventory_AlertsBase aDBObject) {
		// One value per column, in the same order as the flag indices 0 to 33. Strings go through
		// fixDBStringForPS, the non-nullable quantities through YFCDoubleUtils.roundOff with 4,
		// dates through toDBTimestamp, and the nullable numbers as they are.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.inventory_Alerts_Key, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Item_Key, false));
		// Wrapped with Double.valueOf so the list holds objects for setObjectsIntoPS.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.onhand_Available_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.alert_Level, false));
		values.add(fixDBStringForPS(aDBObject.alert_Type, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.distribution_Rule_Id, false));
		values.add(fixDBStringForPS(aDBObject.is_Default_Distribution_Group, false));
		values.add(fixDBStringForPS(aDBObject.ship_Node, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.alert_Quantity,4)));
		// toDBTimestamp never returns null, so every date column receives a value.
		values.add(toDBTimestamp(aDBObject.alert_Raised_On));
		values.add(toDBTimestamp(aDBObject.onhand_Available_Date));
		values.add(toDBTimestamp(aDBObject.first_Future_Available_Date));
		values.add(toDBTimestamp(aDBObject.future_Available_Date));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.future_Available_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.availability_Info, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Alert_Key, false));
		values.add(fixDBStringForPS(aDBObject.alert_Action, false));
		// A null here is bound as is, so the column may receive SQL NULL, matching the wasNull
		// handling on read.
		values.add(aDBObject.latitude);
		values.add(aDBObject.longitude);
		values.add(fixDBStringForPS(aDBObject.delivery_Method, false));
		values.add(aDBObject.estimated_Cost);
		values.add(fixDBStringForPS(aDBObject.item_Identifier, false));
		values.add(aDBObject.procured_Qty);
		values.add(aDBObject.procurement_Lead_Time);
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unassigned_Onhand_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unassigned_Future_Quantity,4)));
		// lockid has already been set to 0 by insert housekeeping.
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
	 * Produces a readable INSERT with the values inlined for logging. Strings and dates, including
	 * java.sql.Timestamp, which extends java.util.Date, are wrapped in single quotes; everything
	 * else uses String.valueOf, so a null latitude appears as null. For example, key K1 and
	 * quantity 5.0 begin the list as ( 'K1',…,5.0,…  ).
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(INVENTORY_ALERTS_KEY,INVENTORY_ITEM_KEY,ONHAND_AVAILABLE_QUANTITY,ALERT_LEVEL,ALERT_TYPE,ORGANIZATION_CODE,DISTRIBUTION_RULE_ID,IS_DEFAULT_DISTRIBUTION_GROUP,SHIP_NODE,ALERT_QUANTITY,ALERT_RAISED_ON,ONHAND_AVAILABLE_DATE,FIRST_FUTURE_AVAILABLE_DATE,FUTURE_AVAILABLE_DATE,FUTURE_AVAILABLE_QUANTITY,AVAILABILITY_INFO,INVENTORY_ALERT_KEY,ALERT_ACTION,LATITUDE,LONGITUDE,DELIVERY_METHOD,ESTIMATED_COST,ITEM_IDENTIFIER,PROCURED_QTY,PROCUREMENT_LEAD_TIME,UNASSIGNED_ONHAND_QUANTITY,UNASSIGNED_FUTURE_QUANTITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Inventory_AlertsBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// The last value gets no trailing comma because i.hasNext() is checked after next().
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The exact text also serves as the batch-statement key in getBatchStatement. Output from
	 * getSQLComment that differs between calls would give each variant its own batched statement.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(INVENTORY_ALERTS_KEY,INVENTORY_ITEM_KEY,ONHAND_AVAILABLE_QUANTITY,ALERT_LEVEL,ALERT_TYPE,ORGANIZATION_CODE,DISTRIBUTION_RULE_ID,IS_DEFAULT_DISTRIBUTION_GROUP,SHIP_NODE,ALERT_QUANTITY,ALERT_RAISED_ON,ONHAND_AVAILABLE_DATE,FIRST_FUTURE_AVAILABLE_DATE,FUTURE_AVAILABLE_DATE,FUTURE_AVAILABLE_QUANTITY,AVAILABILITY_INFO,INVENTORY_ALERT_KEY,ALERT_ACTION,LATITUDE,LONGITUDE,DELIVERY_METHOD,ESTIMATED_COST,ITEM_IDENTIFIER,PROCURED_QTY,PROCUREMENT_LEAD_TIME,UNASSIGNED_ONHAND_QUANTITY,UNASSIGNED_FUTURE_QUANTITY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares a new statement on every call; the caller must close it.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Sets missing create and modify timestamps, then takes the user and program ids from the
     * context unless the entity set them explicitly (flags 30 to 33) to a non-void value. The lock
     * id is forced to 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // The flag indices match the field positions: 31 is modifyuserid, 30 createuserid,
               // 33 modifyprogid and 32 createprogid.
               if(!aDBObject.flags.get(31) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(30) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(33) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(32) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every inserted row starts with LOCKID 0, whatever the entity carried.
		   aDBObject.setLockid(0);
	}
    /**
     * Shared by the direct and batch insert paths, so both apply the same housekeeping and
     * defaults.
     */
    private void preInsert(YFCDBContext ctx, YFS_Inventory_AlertsBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path generates the key and runs preInsert, but it skips the suppressHistory check
     * and the insert extension points that insertNoKeyGen applies.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Inventory_AlertsBase aDBObject = (YFS_Inventory_AlertsBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds with a null context, unlike the update path, which passes ctx.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Inventory_AlertsBase) entity));
    }

       	/**
       	 * Uses the setters, unlike setDefaults, and fills only timestamps that are still null.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Inventory_AlertsBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Inserts a new entity or updates a stored one, then stamps each child detail with this
         * entity's key and recurses into it. updateInProgress makes a re-entrant call for the same
         * entity return at once, so a child that leads back to this parent cannot loop.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Inventory_AlertsBase obj) throws  YFCDBException {
		// The guard is per entity object, not per key.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// Entities built by getObjectFromRS are not new, so they take the update branch.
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
			// A null child list means no children were loaded; nothing further is written.
			if(obj.Inventory_Alert_DetailList != null)
			{
				Iterator i = obj.Inventory_Alert_DetailList.iterator();
				while(i.hasNext()) {
					YFS_Inventory_Alert_Detail cobj = (YFS_Inventory_Alert_Detail) i.next();
					// The key is read after the parent's insert or update, so children receive a
					// key generated during the insert.
					cobj.setInventory_Alerts_Key(obj.getInventory_Alerts_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally, so a failed write does not leave the entity permanently marked
			// as in progress.
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts and delegates, so non-base entities fail with ClassCastException.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Inventory_AlertsBase) aDBObject);
      }

    /**
     * Fills a missing context, then updates with a lock id computed from the current one.
     */
    public void update(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Does nothing unless the entity has changed. Otherwise it stamps the modify fields, runs
       * the before-update extensions, then builds an UPDATE that sets only flagged columns and
       * always LOCKID, matched by key and, unless lockid is -1, by the current LOCKID. For
       * example, a change to alert_Level with lockid 3 gives "update … set ALERT_LEVEL = ? ,LOCKID
       * = ? ,… WHERE  LOCKID = ?  AND INVENTORY_ALERTS_KEY= ? ", with 3 bound to the LOCKID
       * condition.
       */
      final void update(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject,Long newLockid) throws  YFCDBException {
		// If suppressHistory reports true, the update is refused with YCP0441.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// No change means no SQL, no extensions and no lock id change.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // These setters run before the SET list is built, so the modify columns go into the
	    // statement.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_AlertsDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 drops the LOCKID condition, so the row is matched by key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new value comes from getNextLockId unless the caller supplies newLockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Object columns are written only when their flag is set and the value is non-null, so
			// an update cannot set them to NULL. Primitive quantities need only the flag.
			if(aDBObject.flags.get(1) && aDBObject.inventory_Item_Key!=null) {
				updclause.append(",INVENTORY_ITEM_KEY = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Item_Key,false));
			}
			// The key, LOCKID's own flag, createts, createuserid and createprogid (indices 0, 27,
			// 28, 30, 32) never appear in the SET list.
			if(aDBObject.flags.get(2)) {
				updclause.append(",ONHAND_AVAILABLE_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.onhand_Available_Quantity,4)));
			}
			if(aDBObject.flags.get(3) && aDBObject.alert_Level!=null) {
				updclause.append(",ALERT_LEVEL = ? "); values.add(fixDBStringForPS(aDBObject.alert_Level,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.alert_Type!=null) {
				updclause.append(",ALERT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.alert_Type,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.distribution_Rule_Id!=null) {
				updclause.append(",DISTRIBUTION_RULE_ID = ? "); values.add(fixDBStringForPS(aDBObject.distribution_Rule_Id,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.is_Default_Distribution_Group!=null) {
				updclause.append(",IS_DEFAULT_DISTRIBUTION_GROUP = ? "); values.add(fixDBStringForPS(aDBObject.is_Default_Distribution_Group,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.ship_Node!=null) {
				updclause.append(",SHIP_NODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Node,false));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",ALERT_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.alert_Quantity,4)));
			}
			if(aDBObject.flags.get(10) && aDBObject.alert_Raised_On!=null) {
				updclause.append(",ALERT_RAISED_ON = ? "); values.add(toDBTimestamp(aDBObject.alert_Raised_On));
			}
			if(aDBObject.flags.get(11) && aDBObject.onhand_Available_Date!=null) {
				updclause.append(",ONHAND_AVAILABLE_DATE = ? "); values.add(toDBTimestamp(aDBObject.onhand_Available_Date));
			}
			if(aDBObject.flags.get(12) && aDBObject.first_Future_Available_Date!=null) {
				updclause.append(",FIRST_FUTURE_AVAILABLE_DATE = ? "); values.add(toDBTimestamp(aDBObject.first_Future_Available_Date));
			}
			if(aDBObject.flags.get(13) && aDBObject.future_Available_Date!=null) {
				updclause.append(",FUTURE_AVAILABLE_DATE = ? "); values.add(toDBTimestamp(aDBObject.future_Available_Date));
			}
			if(aDBObject.flags.get(14)) {
				updclause.append(",FUTURE_AVAILABLE_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.future_Available_Quantity,4)));
			}
			if(aDBObject.flags.get(15) && aDBObject.availability_Info!=null) {
				updclause.append(",AVAILABILITY_INFO = ? "); values.add(fixDBStringForPS(aDBObject.availability_Info,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.inventory_Alert_Key!=null) {
				updclause.append(",INVENTORY_ALERT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Alert_Key,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.alert_Action!=null) {
				updclause.append(",ALERT_ACTION = ? "); values.add(fixDBStringForPS(aDBObject.alert_Action,false));
			}
			// Nullable numbers are bound as their Double objects, with no roundOff.
			if(aDBObject.flags.get(18) && aDBObject.latitude!=null) {
				updclause.append(",LATITUDE = ? "); values.add(aDBObject.latitude);
			}
			if(aDBObject.flags.get(19) && aDBObject.longitude!=null) {
				updclause.append(",LONGITUDE = ? "); values.add(aDBObject.longitude);
			}
			if(aDBObject.flags.get(20) && aDBObject.delivery_Method!=null) {
				updclause.append(",DELIVERY_METHOD = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Method,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.estimated_Cost!=null) {
				updclause.append(",ESTIMATED_COST = ? "); values.add(aDBObject.estimated_Cost);
			}
			if(aDBObject.flags.get(22) && aDBObject.item_Identifier!=null) {
				updclause.append(",ITEM_IDENTIFIER = ? "); values.add(fixDBStringForPS(aDBObject.item_Identifier,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.procured_Qty!=null) {
				updclause.append(",PROCURED_QTY = ? "); values.add(aDBObject.procured_Qty);
			}
			if(aDBObject.flags.get(24) && aDBObject.procurement_Lead_Time!=null) {
				updclause.append(",PROCUREMENT_LEAD_TIME = ? "); values.add(aDBObject.procurement_Lead_Time);
			}
			if(aDBObject.flags.get(25)) {
				updclause.append(",UNASSIGNED_ONHAND_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unassigned_Onhand_Quantity,4)));
			}
			if(aDBObject.flags.get(26)) {
				updclause.append(",UNASSIGNED_FUTURE_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unassigned_Future_Quantity,4)));
			}
			// Always present, which guarantees the SET list is never empty and that deleteCharAt
			// below removes a comma.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// The modify columns go in only if their flags are set; the setters above are what
			// normally set them.
			if(aDBObject.flags.get(29) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(31) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the leading comma of the first ",COL = ? " entry.
		updclause.deleteCharAt(0);
		// The prefix is inserted after the SET list is built, so the list can be assembled first.
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// Checking the stored LOCKID means that a row changed by another writer since it was read
		// matches no row.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		// The key is always the last placeholder.
		updclause.append("INVENTORY_ALERTS_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Inventory_AlertsDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE values follow the SET values. With 4 SET values, the lock id binds at 5
			// and the key at 6, or the key at 5 when the lock check is off.
			int paramIndex = values.size() + 1;
			// Fired before the statement runs; the entity's lockid field is replaced only after
			// exactly one row is updated.
			aDBObject.fireLockIdChange(lock);
			// Binds the old lock id, not the new one, to match the row as it was read.
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.inventory_Alerts_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows, for example after a stale LOCKID or a missing key, raises YFC0009 with
			// the statement in ErrorRelatedMoreInfo.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Clears the change flags only after success, so a failed update can be retried with
			// the same changes.
			aDBObject.setFlags(false);
			// The entity takes the new lock id, so its next update or delete matches the row as
			// just written.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Inventory_AlertsDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Runs only after a successful update and only inside the hasChanged branch.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_AlertsDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts and delegates, so non-base entities fail with ClassCastException.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Inventory_AlertsBase) aDBObject);
	}

    /**
     * Fills a missing context, runs the beforeDelete data-security extension, then deletes with
     * bDeleteHangoff set to true.
     */
    public void delete(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            // The data-security extension runs before the BEFORE_DB_DELETE extension point, which
            // the three-argument delete invokes.
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes the single row by key, and also by LOCKID unless lockid is -1. For example, lockid 7
	 * gives "DELETE …  FROM YFS_INVENTORY_ALERTS WHERE  LOCKID = ?  AND INVENTORY_ALERTS_KEY= ? "
	 * with 7 and the key bound.
	 */
	public void delete(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// If suppressHistory reports true, the delete is refused with YCP0442 before any extension
		// runs.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		// The BEFORE extension sees the entity before its lockid is read for the lock check.
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_AlertsDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same rule as update: -1 disables the lock condition.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("INVENTORY_ALERTS_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Inventory_AlertsDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Placeholders are bound in clause order: the lock id first when present, then the
			// key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.inventory_Alerts_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than 1 raises YFC0010. deleteRecursive tolerates this code for child
			// rows.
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
			endTimer("YFS_Inventory_AlertsDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_AlertsDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder and returns the number removed, with no exactly-one
	 * check and no BEFORE or AFTER delete extension points. With a null or void builder, the
	 * statement has no WHERE clause and applies to every row of the table.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			// Runs before the statement text is built, so changes the extension makes to the
			// clone's conditions are included.
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// The WHERE text and its bound values come from the same builder, so the placeholders and
		// values stay in step.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The statement is built before this check, but nothing is prepared or executed when it
		// fails.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Inventory_AlertsDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Zero rows is a normal result here.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Inventory_AlertsDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// The count the driver reported, or 0 if the statement never ran.
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_Inventory_AlertsBase aDBObject) throws  YFCDBException {
		// Follows update's rules in full, including its lock check and its exactly-one-row error.
		update(ctx,aDBObject);
	}

    /**
     * Deletes the children first, then this entity. Each child inherits the parent's
     * validate-cascade setting. A child failing with YFC0010, meaning its row was not removed, is
     * ignored; any other error stops the loop before the parent is deleted.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Inventory_AlertsBase obj) throws  YFCDBException {
		Iterator iInventory_Alert_Detail = obj.getInventory_Alert_DetailList().iterator();
		while (iInventory_Alert_Detail.hasNext()) {
			YFS_Inventory_Alert_Detail cobj = (YFS_Inventory_Alert_Detail) iInventory_Alert_Detail.next();
			// Copied before each child's recursive delete, so the setting applies throughout the
			// subtree.
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// Only the last error code is compared, so other codes propagate unchanged.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // Unlike the two-argument delete, this path fills a missing context itself before
			     // obj.delete().
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // Runs only after every child has been handled.
        		 obj.delete();
        }

	/**
	 * Does nothing; this home keeps no cache.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null passes through. For example, "N1  " becomes "N1" and a stored single space becomes "".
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
	 * Null stays null; otherwise only the millisecond value is carried into the YDate.
	 */
	private static YDate toYDate(java.sql.Timestamp ts) {
		return ts == null ? null : YDate.newDate(ts.getTime());
	}

	/**
	 * Queues the delete of the entity (by its key) on the context; executeBatch runs it.
	 */
	public void addToBatchForDelete(YFCDBContext ctx, YFCEntity entity) throws YFCDBException {
		// Queues a delete by key alone. Unlike delete, it has no LOCKID condition, no history
		// check, no extension points and no exactly-one-row check.
		String deleteStmt = "DELETE " + getSQLComment() + "  FROM " + getTableName() + " WHERE " + DELETE_KEY_CLAUSE;
		try {
			PreparedStatement pstmt = getBatchStatement(ctx, deleteStmt);
			// The single bound value is the raw key from getKeyValues.
			setObjectsIntoPS(ctx, pstmt, getKeyValues((YFS_Inventory_AlertsBase) entity));
			pstmt.addBatch();
			countBatch(ctx, deleteStmt);
		}
		catch (SQLException ex) {
			YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(deleteStmt);
			throw dbex;
		}
	}

	/**
	 * Queues the insert of the entity on the context; executeBatch runs it.
	 */
	public void addToBatchForInsert(YFCDBContext ctx, YFCEntity entity) throws YFCDBException {
		// Generates the key, housekeeping and defaults before the values are bound, so the queued
		// row carries them.
		preBatchInsert(ctx, entity);
		String insertStmt = getInsertPreparedStatementString();
		try {
			PreparedStatement pstmt = getBatchStatement(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, entity);
			pstmt.addBatch();
			countBatch(ctx, insertStmt);
			// Flags are reset when the row is queued, before the batch has actually run.
			resetFlagsPostInsert(entity);
			((YFS_Inventory_AlertsBase) entity).setFlags(false);
		}
		catch (SQLException ex) {
			YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(insertStmt);
			throw dbex;
		}
	}

	/**
	 * Runs the statements this table has queued on the context.
	 */
	public void executeBatch(YFCDBContext ctx) {
		// The second argument is passed as null.
		executeBatch(ctx, null);
	}

	/**
	 * Lists the rows into a list that also finds them by the values of the attributes named in
	 * columnsToIndex.
	 */
	public SCIndexedEntityList<YFS_Inventory_Alerts> indexedListWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, String sOrderBy, java.util.Set<String> columnsToIndex) {
		// The index columns are set before listWithWhere adds any row.
		SCIndexedEntityList<YFS_Inventory_Alerts> retVal = new SCIndexedEntityListImpl<YFS_Inventory_Alerts>();
		// The indexed columns are those in columnsToIndex.
		retVal.setColumnsToIndex(columnsToIndex);
		listWithWhere(ctx, pltQryBuilder, sOrderBy, retVal, aMaxRows);
		return retVal;
	}

	/**
	 * The statement queued for the SQL text on the context, prepared on first use.
	 */
	private PreparedStatement getBatchStatement(YFCDBContext ctx, String sql) throws SQLException {
		// The map is two levels deep: table name, then SQL text, then BatchHelper. Queued inserts
		// and deletes for this table therefore sit in one inner map under "YFS_INVENTORY_ALERTS",
		// one helper each.
		java.util.Map entityMap = (java.util.Map) ctx.getMapForBatchUpdate().get(getTableName());
		if (entityMap == null) {
			entityMap = new java.util.HashMap();
			ctx.getMapForBatchUpdate().put(getTableName(), entityMap);
		}
		// The statement is prepared once per context and SQL text, then reused for every later row
		// with the same text.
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
		// Requires getBatchStatement to have created the helper for this sql on the same context;
		// otherwise the lookup yields null.
		BatchHelper helper = (BatchHelper) ((java.util.Map) ctx.getMapForBatchUpdate().get(getTableName())).get(sql);
		helper.setCount(helper.getCount() + 1);
		// With a batch size of 3, the third queued row runs the batch and resets the count to 0;
		// rows 4 and 5 wait for the next full batch or executeBatch(ctx).
		if (helper.getCount() >= getBatchSize(ctx)) {
			helper.getPreparedStatement().executeBatch();
			helper.setCount(0);
		}
	}

	/**
	 * The same key text as the WHERE tail of update and delete. As a compile-time constant, it is
	 * usable above its declaration.
	 */
	private static final String DELETE_KEY_CLAUSE = "INVENTORY_ALERTS_KEY= ? ";

	/**
	 * Holds the single key value for the one placeholder in DELETE_KEY_CLAUSE. It is passed
	 * without fixDBStringForPS, unlike the insert values.
	 */
	private List getKeyValues(YFS_Inventory_AlertsBase aDBObject) {
		List values = new ArrayList();
		values.add(aDBObject.inventory_Alerts_Key);
		return values;
	}
}
