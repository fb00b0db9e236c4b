/*
 * Reads and writes rows of the YFS_SHIP_NODE table for YFS_Ship_Node entities and keeps one shared
 * instance of the home. Reads go from getListFromRS or getObjectFromRS into one column switch,
 * keyed by the attribute flag index loaded from the serialized attribute map. The same index
 * numbering picks which fields the update writes and which housekeeping fields insert keeps.
 * Inserts run key generation, then housekeeping and defaults, then one prepared INSERT. Updates
 * and deletes match on the key and, unless lockid is -1, on LOCKID. updateRecursive saves parents
 * first, then the node, then its child lists, while deleteRecursive deletes children before the
 * node.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Type;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
 * Data-access home for the YFS_SHIP_NODE table. It maps result-set rows onto YFS_Ship_Node entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Ship_NodeDBHome extends YFCEntityDBHome<YFS_Ship_Node, YFS_Ship_NodeBase>{

	  /**
	   * Shared instance returned by getInstance. It is initialised before the static block below
	   * because Java runs static initialisers in text order; if the block came first, getInstance
	   * would return null when it registers the home.
	   */
	  protected static  YFS_Ship_NodeDBHome _instance = new YFS_Ship_NodeDBHome();
      /**
       * Replaces the instance that getInstance returns. The static block registered the base home
       * once, at class load, and this setter does not register it again.
       */
      public  static void setInstance(YFS_Ship_NodeDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Ship_NodeDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under its table code when the class is loaded, so lookups by
		   // "YFS_SHIP_NODE" find the instance created above.
		   setBaseDBHomeInstance("YFS_SHIP_NODE",getInstance());
       }

    /**
     * The only table type this home reports, returned as the same array on every call to
     * getSupportedTableTypes.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Registry keys passed to YFCExtensionPointRegistry by insertNoKeyGen, update and delete. Each
     * before key fires before its SQL runs and each after key fires only once the SQL has
     * succeeded. None fire when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Ship_NodeDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Ship_NodeDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Ship_NodeDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Ship_NodeDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Ship_NodeDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Ship_NodeDBHome.AFTER_DB_DELETE";
    /**
     * Null means this home adds no default sort order.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the column-to-attribute map from a resource stored beside the class.
	 * getAttributeForColumnName and the flag indices used in getObjectFromRS depend on this map,
	 * so the resource must be present when the instance is built at class load.
	 */
	protected YFS_Ship_NodeDBHome(){
		  loadAttributes(YFS_Ship_NodeDBHome.class.getResourceAsStream("YFS_Ship_NodeAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_SHIP_NODE";
   }

  public String getTableName() {
	  return "YFS_SHIP_NODE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on every call. ShipnodeKey is the only primary-key
      * attribute, and it matches the SHIPNODE_KEY column used in every update and delete WHERE
      * clause.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ShipnodeKey";
		  return keyList;
     }

	/**
	 * One alternate key made of the single SHIP_NODE column. selectWithShipNode queries by that
	 * same column.
	 */
	protected String[][] getAlternateKeyColumns() {
		return new String[][] { { "SHIP_NODE" } };
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Ship_Node";
		}

      /**
       * Delegates to the entity's factory. The getObjectFromRS methods cast the result to
       * YFS_Ship_NodeBase, so the factory must return a subtype of it.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Ship_Node.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "ShipNode";
		 }

            public String getListXMLName( ) {
                return "ShipNodeList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows into objectlist. The rnum test comes first in the loop
     * condition, so the cursor is not advanced once the limit is reached. With aMaxRows 2, rs.next
     * runs twice and the third check stops at 2 < 2. A zero or negative limit reads no rows.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names come from the metadata once, on the first row, and are reused for
			  // every later row. This saves building the list again for each row.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // If add returns false, keepGoing ends the loop at the next check. That check comes
		  // after rnum and rs.next in the condition.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Builds the entity through the two-argument overload below and returns it as it stands.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Ship_Node)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // Marks the entity as loaded rather than new. updateRecursive uses isNewRecord to choose
		  // between update and insert.
		  YFS_Ship_NodeBase retVal = (YFS_Ship_NodeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is attached as a property-change listener before
          // any field is filled. Fields are then assigned directly, not through setters.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Ship_Node)retVal;
    }

    /**
     * Same as the overload above, but takes column names already read. getListFromRS uses it so
     * the metadata is read only once per result set.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Ship_NodeBase retVal = (YFS_Ship_NodeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Ship_Node)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata on every call. Callers that map many rows should pass a column
		   // list to the next overload instead.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Fills fields from the current row by column position: position i in the result set matches
     * colNames.get(i-1). Columns with no mapped attribute are skipped. Each column that is mapped
     * gets its bit set in loadedFlags, under the same index the switch used.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Ship_NodeBase retVal=(YFS_Ship_NodeBase)o;
		for (int i=1;i<=colNames.size();i++){
			// Looks up the upper-cased name produced by getColumns. A null name from the metadata
			// gets no special handling here.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so fixed-width padding from the database does not
				// reach the entity. A SQL NULL stays null.
				case 0: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 1: retVal.owner_Key = trim(rs.getString(i)); break;
				case 2: retVal.shipnode_Type = trim(rs.getString(i)); break;
				case 3: retVal.interface_Type = trim(rs.getString(i)); break;
				case 4: retVal.use_End_Of_Shift_Time = trim(rs.getString(i)); break;
				case 5: retVal.is_IBA_Allowed = trim(rs.getString(i)); break;
				case 6: retVal.dcm_Integration_Real_Time = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL, so a null RECEIPT_PROCESSING_TIME loads as 0.
				// MAX_DAYS_TO_SCH_BEFORE and LOCKID are read the same way.
				case 7: retVal.receipt_Processing_Time  = rs.getLong(i); break;
				case 8: retVal.procure_To_Ship_Allowed = trim(rs.getString(i)); break;
				case 9: retVal.shipping_Calendar_Key = trim(rs.getString(i)); break;
				case 10: retVal.receiving_Calendar_Key = trim(rs.getString(i)); break;
				case 11: retVal.max_Days_To_Sch_Before  = rs.getLong(i); break;
				case 12: retVal.ship_Node_Address_Key = trim(rs.getString(i)); break;
				case 13: retVal.ship_Node = trim(rs.getString(i)); break;
				case 14: retVal.export_Taxpayer_Id = trim(rs.getString(i)); break;
				case 15: retVal.export_License_No = trim(rs.getString(i)); break;
				// toYDate turns a null timestamp into a null date and does not call YDate.newDate
				// on it.
				case 16: retVal.export_License_Exp_Date = toYDate(rs.getTimestamp(i)); break;
				case 17: retVal.interface_Sub_Type = trim(rs.getString(i)); break;
				case 18: retVal.latitude = trim(rs.getString(i)); break;
				case 19: retVal.longitude = trim(rs.getString(i)); break;
				case 20: retVal.substitution_Allowed = trim(rs.getString(i)); break;
				case 21: retVal.node_Type = trim(rs.getString(i)); break;
				case 22: retVal.work_Order_Creation_Allowed = trim(rs.getString(i)); break;
				case 23: retVal.can_Ship_To_All_Nodes = trim(rs.getString(i)); break;
				case 24: retVal.allow_Gift_Wrap = trim(rs.getString(i)); break;
				case 25: retVal.require_Transfer_Acceptance = trim(rs.getString(i)); break;
				case 26: retVal.three_Pl_Node = trim(rs.getString(i)); break;
				case 27: retVal.can_Ship_To_Other_Addresses = trim(rs.getString(i)); break;
				case 28: retVal.localecode = trim(rs.getString(i)); break;
				case 29: retVal.inventorytype = trim(rs.getString(i)); break;
				case 30: retVal.supplier_Key = trim(rs.getString(i)); break;
				// DEFAULT_PERSON_DAY_HOURS is the one numeric column whose null is kept. wasNull
				// is checked right after getLong, and the field is reset to null, so 0 and NULL
				// stay distinct for this column.
				case 31: retVal.default_Person_Day_Hours  = rs.getLong(i); if (rs.wasNull()) retVal.default_Person_Day_Hours = null; break;
				case 32: retVal.serial_Tracking = trim(rs.getString(i)); break;
				case 33: retVal.serial_Tracked_On_Transfer = trim(rs.getString(i)); break;
				case 34: retVal.node_Org_Code = trim(rs.getString(i)); break;
				case 35: retVal.inventory_Tracked = trim(rs.getString(i)); break;
				case 36: retVal.tag_Tracked_In_Inventory = trim(rs.getString(i)); break;
				case 37: retVal.tag_Tracked_At_Receipt = trim(rs.getString(i)); break;
				case 38: retVal.maintain_Inventory_Cost = trim(rs.getString(i)); break;
				case 39: retVal.return_Center_Flag = trim(rs.getString(i)); break;
				case 40: retVal.acceptance_Required = trim(rs.getString(i)); break;
				case 41: retVal.generate_Bol_Number = trim(rs.getString(i)); break;
				case 42: retVal.shipping_Node = trim(rs.getString(i)); break;
				case 43: retVal.receiving_Node = trim(rs.getString(i)); break;
				case 44: retVal.returns_Node = trim(rs.getString(i)); break;
				case 45: retVal.resource_Planning_Enabled = trim(rs.getString(i)); break;
				case 46: retVal.delayed_Inventory_Allocation_Support = trim(rs.getString(i)); break;
				case 47: retVal.ignore_Pending_Allocation = trim(rs.getString(i)); break;
				case 48: retVal.serial_Tracked_In_Shipping = trim(rs.getString(i)); break;
				case 49: retVal.serial_Tracked_Receiving = trim(rs.getString(i)); break;
				case 50: retVal.ship_Node_Class = trim(rs.getString(i)); break;
				case 51: retVal.organization_Key = trim(rs.getString(i)); break;
				case 52: retVal.lockid  = rs.getLong(i); break;
				// CREATETS and MODIFYTS are wrapped with YTimestamp.newTimestamp straight from the
				// driver value, without the null check that toYDate applies.
				case 53: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 54: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 55: retVal.createuserid = trim(rs.getString(i)); break;
				case 56: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 57: retVal.createprogid = trim(rs.getString(i)); break;
				case 58: retVal.modifyprogid = trim(rs.getString(i)); break;
				case 59: retVal.agent_Criteria_Group = trim(rs.getString(i)); break;
				case 60: retVal.current_Bol_Number = trim(rs.getString(i)); break;
				case 61: retVal.default_Declared_Value = trim(rs.getString(i)); break;
				// A flag index outside the switch skips the loadedFlags update below, so such an
				// attribute is never marked as loaded.
				default: continue;
			}
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per result column, in column order, so list position i-1 matches JDBC index i.
 * Names are upper-cased and interned to match how getAttributeForColumnName is queried. A null
 * name stays null so that later positions do not shift.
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
        * Renders the parameterised where clause as readable text. The true argument is passed
        * through to getReadableWhereClause unchanged.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Same as getWhereClause, but for the OR-joined intersect clause.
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
	 * Like getExtendedWhereClause, this always returns "".
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the search clause from the attributes of element, joined with AND. If there is an
     * Intersect child, its OR-joined group is added, then the advanced clause. For example,
     * ShipNode on the element and NodeType plus ShipnodeType on Intersect give the shape
     * (ship-node term AND (node-type term OR shipnode-type term)), provided each attribute
     * produces a term.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// The intersect group is appended only if it holds at least one term. An empty
			// Intersect element would otherwise leave a dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst is true only when an attribute term was already added. So AND goes
				// between the groups, never in front of the first term.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// The advanced clause is added after the plain and intersect terms, but before the outer
		// parentheses are added.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // Wraps everything in one pair of parentheses so that callers can join it with other
		  // conditions. With no terms at all, the returned builder stays empty instead of holding
		  // "()".
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Builds only the element's own attribute terms, joined with OR and wrapped in parentheses
	 * when there are any. It looks at no nested Intersect child and adds no advanced clause.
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
	 * Adds one term for each attribute that element supplies, joined by andOr. The terms follow
	 * the order of the calls below, which is also the table's column order. notFirst is passed
	 * into each call and replaced by its result, so the joiner goes only between terms. The final
	 * value tells getWhereClausePS whether anything was added.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The last argument is true only for the primary-key attribute. Every other call passes
		// false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipnodeKey",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Owner_Key","OwnerKey",element,andOr,"OWNER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Type","ShipnodeType",element,andOr,"SHIPNODE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Interface_Type","InterfaceType",element,andOr,"INTERFACE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_End_Of_Shift_Time","UseEndOfShiftTime",element,andOr,"USE_END_OF_SHIFT_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_IBA_Allowed","IsIBAAllowed",element,andOr,"IS_IBA_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Dcm_Integration_Real_Time","DcmIntegrationRealTime",element,andOr,"DCM_INTEGRATION_REAL_TIME",false,"null",false,notFirst,false,null,false,false);
		// Numeric columns pass the type "long". The value filter is otherwise built with the same
		// arguments as the String columns.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Receipt_Processing_Time","ReceiptProcessingTime",element,andOr,"RECEIPT_PROCESSING_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Procure_To_Ship_Allowed","ProcureToShipAllowed",element,andOr,"PROCURE_TO_SHIP_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipping_Calendar_Key","ShippingCalendarKey",element,andOr,"SHIPPING_CALENDAR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receiving_Calendar_Key","ReceivingCalendarKey",element,andOr,"RECEIVING_CALENDAR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Max_Days_To_Sch_Before","MaxDaysToSchBefore",element,andOr,"MAX_DAYS_TO_SCH_BEFORE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Node_Address_Key","ShipNodeAddressKey",element,andOr,"SHIP_NODE_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Node","ShipNode",element,andOr,"SHIP_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Export_Taxpayer_Id","ExportTaxpayerId",element,andOr,"EXPORT_TAXPAYER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Export_License_No","ExportLicenseNo",element,andOr,"EXPORT_LICENSE_NO",false,"null",false,notFirst,false,null,false,false);
		// Date and timestamp columns go through addWhereClauseForDates instead. It takes only the
		// XML attribute name and the column, with no separate attribute-name pair.
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"ExportLicenseExpDate",element,andOr,"EXPORT_LICENSE_EXP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Interface_Sub_Type","InterfaceSubType",element,andOr,"INTERFACE_SUB_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Latitude","Latitude",element,andOr,"LATITUDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Longitude","Longitude",element,andOr,"LONGITUDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Substitution_Allowed","SubstitutionAllowed",element,andOr,"SUBSTITUTION_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Type","NodeType",element,andOr,"NODE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Creation_Allowed","WorkOrderCreationAllowed",element,andOr,"WORK_ORDER_CREATION_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Can_Ship_To_All_Nodes","CanShipToAllNodes",element,andOr,"CAN_SHIP_TO_ALL_NODES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Gift_Wrap","AllowGiftWrap",element,andOr,"ALLOW_GIFT_WRAP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Require_Transfer_Acceptance","RequireTransferAcceptance",element,andOr,"REQUIRE_TRANSFER_ACCEPTANCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Three_Pl_Node","ThreePlNode",element,andOr,"THREE_PL_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Can_Ship_To_Other_Addresses","CanShipToOtherAddresses",element,andOr,"CAN_SHIP_TO_OTHER_ADDRESSES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Localecode","Localecode",element,andOr,"LOCALECODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventorytype","Inventorytype",element,andOr,"INVENTORYTYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supplier_Key","SupplierKey",element,andOr,"SUPPLIER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Default_Person_Day_Hours","DefaultPersonDayHours",element,andOr,"DEFAULT_PERSON_DAY_HOURS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serial_Tracking","SerialTracking",element,andOr,"SERIAL_TRACKING",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serial_Tracked_On_Transfer","SerialTrackedOnTransfer",element,andOr,"SERIAL_TRACKED_ON_TRANSFER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Org_Code","NodeOrgCode",element,andOr,"NODE_ORG_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Tracked","InventoryTracked",element,andOr,"INVENTORY_TRACKED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Tracked_In_Inventory","TagTrackedInInventory",element,andOr,"TAG_TRACKED_IN_INVENTORY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Tracked_At_Receipt","TagTrackedAtReceipt",element,andOr,"TAG_TRACKED_AT_RECEIPT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Maintain_Inventory_Cost","MaintainInventoryCost",element,andOr,"MAINTAIN_INVENTORY_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Center_Flag","ReturnCenterFlag",element,andOr,"RETURN_CENTER_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Acceptance_Required","AcceptanceRequired",element,andOr,"ACCEPTANCE_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Generate_Bol_Number","GenerateBolNumber",element,andOr,"GENERATE_BOL_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipping_Node","ShippingNode",element,andOr,"SHIPPING_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receiving_Node","ReceivingNode",element,andOr,"RECEIVING_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Returns_Node","ReturnsNode",element,andOr,"RETURNS_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Resource_Planning_Enabled","ResourcePlanningEnabled",element,andOr,"RESOURCE_PLANNING_ENABLED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delayed_Inventory_Allocation_Support","DelayedInventoryAllocationSupport",element,andOr,"DELAYED_INVENTORY_ALLOCATION_SUPPORT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ignore_Pending_Allocation","IgnorePendingAllocation",element,andOr,"IGNORE_PENDING_ALLOCATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serial_Tracked_In_Shipping","SerialTrackedInShipping",element,andOr,"SERIAL_TRACKED_IN_SHIPPING",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serial_Tracked_Receiving","SerialTrackedReceiving",element,andOr,"SERIAL_TRACKED_RECEIVING",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Node_Class","ShipNodeClass",element,andOr,"SHIP_NODE_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Key","OrganizationKey",element,andOr,"ORGANIZATION_KEY",false,"null",false,notFirst,false,null,false,false);
		// LOCKID, CREATETS, MODIFYTS and the user and program id columns can also be searched,
		// even though inserts and updates set them automatically.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Agent_Criteria_Group","AgentCriteriaGroup",element,andOr,"AGENT_CRITERIA_GROUP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Current_Bol_Number","CurrentBolNumber",element,andOr,"CURRENT_BOL_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Declared_Value","DefaultDeclaredValue",element,andOr,"DEFAULT_DECLARED_VALUE",false,"null",false,notFirst,false,null,false,false);
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		return new PLTQueryBuilder(this,false);
      }

	/**
	 * Returns an empty builder, which matches getExtendedWhereClausePS.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps the where clause in a query-builder node named by the table name, two spaces and the
	   * table code. With useQryBldr true, the node carries a parameterised builder. With false, it
	   * carries the readable where string instead. In both cases the context and the table name
	   * are set afterwards.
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
         * Passes straight to getWhereClauseNodeForMainTable. This home adds no nodes for joined
         * tables.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Reads by primary key with no row lock. The column set is null, and that null is passed on
	  * to selectEntityWithWhereClausePS unchanged.
	  */
	 public YFS_Ship_Node selectWithPK(YFCDBContext ctx,String shipnode_Key) throws YFCDBException {
         return selectWithPK(ctx,shipnode_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Ship_Node selectWithPK(YFCDBContext ctx,String shipnode_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,shipnode_Key,false,false,columns);
     }

	 /**
	  * Reads by primary key with forUpd and wait both true, so the row is locked and the call
	  * blocks while another holder has the lock.
	  */
	 public YFS_Ship_Node selectWithPKForUpdWait(YFCDBContext ctx,String shipnode_Key) throws YFCDBException {
         return selectWithPK(ctx,shipnode_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Ship_Node selectWithPKForUpdWait(YFCDBContext ctx,String shipnode_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,shipnode_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Ship_Node selectWithPK(YFCDBContext ctx ,String shipnode_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ?)" with a single bind value. The key is
		// passed through fixKeyAttribute and typed as a String attribute named ShipnodeKey.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".SHIPNODE_KEY").append(" = ?");
		arr[0]=new YFCAttrType("ShipnodeKey",fixKeyAttribute(shipnode_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Ship_Node)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Casts the generic entity to the base type. A different entity class makes this throw
	 * ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Ship_NodeBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Ship_NodeBase aDBObject) throws  YFCDBException {
		// A key is generated only if the entity has none. A caller-supplied key is used as given.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The entity's own insertNoKeyGen is called after the context is set, so it sees the ctx
		// that was passed in.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * When the key is void, a key is fetched for the table, and createts and modifyts are set from
	 * the database date of the context. If a caller supplies a key, its timestamps are left alone
	 * here; setDBDates and setDefaults fill them later only if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Ship_NodeBase aDBObject) {
		if (isVoid(aDBObject.getShipnode_Key())) {
			aDBObject.setShipnode_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Turns every null NOT-defaulted String column into a single space " ", and sets null
	 * timestamps from the database date. The agent criteria group, current BOL number, declared
	 * value, export licence date and person-day hours are left as they are. The numeric primitive
	 * fields need no default.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Ship_NodeBase obj) {
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.owner_Key==null) obj.owner_Key=" ";
		if (obj.shipnode_Type==null) obj.shipnode_Type=" ";
		if (obj.interface_Type==null) obj.interface_Type=" ";
		if (obj.use_End_Of_Shift_Time==null) obj.use_End_Of_Shift_Time=" ";
		if (obj.is_IBA_Allowed==null) obj.is_IBA_Allowed=" ";
		if (obj.dcm_Integration_Real_Time==null) obj.dcm_Integration_Real_Time=" ";
		if (obj.procure_To_Ship_Allowed==null) obj.procure_To_Ship_Allowed=" ";
		if (obj.shipping_Calendar_Key==null) obj.shipping_Calendar_Key=" ";
		if (obj.receiving_Calendar_Key==null) obj.receiving_Calendar_Key=" ";
		if (obj.ship_Node_Address_Key==null) obj.ship_Node_Address_Key=" ";
		if (obj.ship_Node==null) obj.ship_Node=" ";
		if (obj.export_Taxpayer_Id==null) obj.export_Taxpayer_Id=" ";
		if (obj.export_License_No==null) obj.export_License_No=" ";
		if (obj.interface_Sub_Type==null) obj.interface_Sub_Type=" ";
		if (obj.latitude==null) obj.latitude=" ";
		if (obj.longitude==null) obj.longitude=" ";
		if (obj.substitution_Allowed==null) obj.substitution_Allowed=" ";
		if (obj.node_Type==null) obj.node_Type=" ";
		if (obj.work_Order_Creation_Allowed==null) obj.work_Order_Creation_Allowed=" ";
		if (obj.can_Ship_To_All_Nodes==null) obj.can_Ship_To_All_Nodes=" ";
		if (obj.allow_Gift_Wrap==null) obj.allow_Gift_Wrap=" ";
		if (obj.require_Transfer_Acceptance==null) obj.require_Transfer_Acceptance=" ";
		if (obj.three_Pl_Node==null) obj.three_Pl_Node=" ";
		if (obj.can_Ship_To_Other_Addresses==null) obj.can_Ship_To_Other_Addresses=" ";
		if (obj.localecode==null) obj.localecode=" ";
		if (obj.inventorytype==null) obj.inventorytype=" ";
		if (obj.supplier_Key==null) obj.supplier_Key=" ";
		if (obj.serial_Tracking==null) obj.serial_Tracking=" ";
		if (obj.serial_Tracked_On_Transfer==null) obj.serial_Tracked_On_Transfer=" ";
		if (obj.node_Org_Code==null) obj.node_Org_Code=" ";
		if (obj.inventory_Tracked==null) obj.inventory_Tracked=" ";
		if (obj.tag_Tracked_In_Inventory==null) obj.tag_Tracked_In_Inventory=" ";
		if (obj.tag_Tracked_At_Receipt==null) obj.tag_Tracked_At_Receipt=" ";
		if (obj.maintain_Inventory_Cost==null) obj.maintain_Inventory_Cost=" ";
		if (obj.return_Center_Flag==null) obj.return_Center_Flag=" ";
		if (obj.acceptance_Required==null) obj.acceptance_Required=" ";
		if (obj.generate_Bol_Number==null) obj.generate_Bol_Number=" ";
		if (obj.shipping_Node==null) obj.shipping_Node=" ";
		if (obj.receiving_Node==null) obj.receiving_Node=" ";
		if (obj.returns_Node==null) obj.returns_Node=" ";
		if (obj.resource_Planning_Enabled==null) obj.resource_Planning_Enabled=" ";
		if (obj.delayed_Inventory_Allocation_Support==null) obj.delayed_Inventory_Allocation_Support=" ";
		if (obj.ignore_Pending_Allocation==null) obj.ignore_Pending_Allocation=" ";
		if (obj.serial_Tracked_In_Shipping==null) obj.serial_Tracked_In_Shipping=" ";
		if (obj.serial_Tracked_Receiving==null) obj.serial_Tracked_Receiving=" ";
		if (obj.ship_Node_Class==null) obj.ship_Node_Class=" ";
		if (obj.organization_Key==null) obj.organization_Key=" ";
		// This date is also set by setDBDates, which runs first in preInsert, so here it is only a
		// second guard.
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
	 * Performs the INSERT for an entity that already has its key. The order is: history check,
	 * housekeeping and defaults, before-insert extensions, SQL, flag reset, postInsert, then
	 * after-insert extensions. Extensions therefore see the fully defaulted row.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Ship_NodeBase aDBObject) throws  YFCDBException {
		// The history check runs before any field is changed, so a refused insert leaves the
		// entity untouched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Ship_NodeDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The SQL log text is built before execution. If it comes back null, it is built again
		// with true only when a SQLException needs to carry it.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Ship_NodeDBHome.insert");
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Exactly one row must be inserted. Any other count throws YFCException with the statement
		// text attached. This exception is not a SQLException, so it passes through the catch
		// below and goes straight to the finally block.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after a successful execute. If the insert fails, the entity keeps
		// its flags, so a retry still knows which fields were set.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Driver errors become a YFCDBException that carries the SQL log text.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is stopped and the statement closed whether the insert succeeded or
			// failed.
			endTimer("YFS_Ship_NodeDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// The after-insert extensions run outside the try block, so any exception above skips
			// them.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Ship_NodeDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Ship_NodeBase aDBObject) {
		// The value order must follow the column list in getInsertPreparedStatementString and
		// getSQLLogForInsertNoKeyGen exactly, because values are bound by position. Adding a
		// column means changing all three places in the same order.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.owner_Key, false));
		values.add(fixDBStringForPS(aDBObject.shipnode_Type, false));
		values.add(fixDBStringForPS(aDBObject.interface_Type, false));
		values.add(fixDBStringForPS(aDBObject.use_End_Of_Shift_Time, false));
		values.add(fixDBStringForPS(aDBObject.is_IBA_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.dcm_Integration_Real_Time, false));
		// Primitive long fields are boxed, so they always bind a number, 0 when unset.
		values.add(Long.valueOf(aDBObject.receipt_Processing_Time));
		values.add(fixDBStringForPS(aDBObject.procure_To_Ship_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.shipping_Calendar_Key, false));
		values.add(fixDBStringForPS(aDBObject.receiving_Calendar_Key, false));
		values.add(Long.valueOf(aDBObject.max_Days_To_Sch_Before));
		values.add(fixDBStringForPS(aDBObject.ship_Node_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.ship_Node, false));
		values.add(fixDBStringForPS(aDBObject.export_Taxpayer_Id, false));
		values.add(fixDBStringForPS(aDBObject.export_License_No, false));
		// toDBTimestamp writes the null-timestamp value for a void date, so this column never gets
		// SQL NULL from an insert.
		values.add(toDBTimestamp(aDBObject.export_License_Exp_Date));
		values.add(fixDBStringForPS(aDBObject.interface_Sub_Type, false));
		values.add(fixDBStringForPS(aDBObject.latitude, false));
		values.add(fixDBStringForPS(aDBObject.longitude, false));
		values.add(fixDBStringForPS(aDBObject.substitution_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.node_Type, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_Creation_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.can_Ship_To_All_Nodes, false));
		values.add(fixDBStringForPS(aDBObject.allow_Gift_Wrap, false));
		values.add(fixDBStringForPS(aDBObject.require_Transfer_Acceptance, false));
		values.add(fixDBStringForPS(aDBObject.three_Pl_Node, false));
		values.add(fixDBStringForPS(aDBObject.can_Ship_To_Other_Addresses, false));
		values.add(fixDBStringForPS(aDBObject.localecode, false));
		values.add(fixDBStringForPS(aDBObject.inventorytype, false));
		values.add(fixDBStringForPS(aDBObject.supplier_Key, false));
		// The person-day hours value is added as-is, so null reaches setObjectsIntoPS as null.
		values.add(aDBObject.default_Person_Day_Hours);
		values.add(fixDBStringForPS(aDBObject.serial_Tracking, false));
		values.add(fixDBStringForPS(aDBObject.serial_Tracked_On_Transfer, false));
		values.add(fixDBStringForPS(aDBObject.node_Org_Code, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Tracked, false));
		values.add(fixDBStringForPS(aDBObject.tag_Tracked_In_Inventory, false));
		values.add(fixDBStringForPS(aDBObject.tag_Tracked_At_Receipt, false));
		values.add(fixDBStringForPS(aDBObject.maintain_Inventory_Cost, false));
		values.add(fixDBStringForPS(aDBObject.return_Center_Flag, false));
		values.add(fixDBStringForPS(aDBObject.acceptance_Required, false));
		values.add(fixDBStringForPS(aDBObject.generate_Bol_Number, false));
		values.add(fixDBStringForPS(aDBObject.shipping_Node, false));
		values.add(fixDBStringForPS(aDBObject.receiving_Node, false));
		values.add(fixDBStringForPS(aDBObject.returns_Node, false));
		values.add(fixDBStringForPS(aDBObject.resource_Planning_Enabled, false));
		values.add(fixDBStringForPS(aDBObject.delayed_Inventory_Allocation_Support, false));
		values.add(fixDBStringForPS(aDBObject.ignore_Pending_Allocation, false));
		values.add(fixDBStringForPS(aDBObject.serial_Tracked_In_Shipping, false));
		values.add(fixDBStringForPS(aDBObject.serial_Tracked_Receiving, false));
		values.add(fixDBStringForPS(aDBObject.ship_Node_Class, false));
		values.add(fixDBStringForPS(aDBObject.organization_Key, false));
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		values.add(fixDBStringForPS(aDBObject.agent_Criteria_Group, false));
		values.add(fixDBStringForPS(aDBObject.current_Bol_Number, false));
		values.add(fixDBStringForPS(aDBObject.default_Declared_Value, false));
		return values;
	}

	/**
	 * Builds a readable insert with the values placed inline, for the SQL log. A String or
	 * java.util.Date value, including java.sql.Timestamp, is wrapped in single quotes, and
	 * anything else goes through String.valueOf. For example, a key K1 and lockid 0 render as 'K1'
	 * and 0, and a null person-day hours renders as null.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SHIPNODE_KEY,OWNER_KEY,SHIPNODE_TYPE,INTERFACE_TYPE,USE_END_OF_SHIFT_TIME,IS_IBA_ALLOWED,DCM_INTEGRATION_REAL_TIME,RECEIPT_PROCESSING_TIME,PROCURE_TO_SHIP_ALLOWED,SHIPPING_CALENDAR_KEY,RECEIVING_CALENDAR_KEY,MAX_DAYS_TO_SCH_BEFORE,SHIP_NODE_ADDRESS_KEY,SHIP_NODE,EXPORT_TAXPAYER_ID,EXPORT_LICENSE_NO,EXPORT_LICENSE_EXP_DATE,INTERFACE_SUB_TYPE,LATITUDE,LONGITUDE,SUBSTITUTION_ALLOWED,NODE_TYPE,WORK_ORDER_CREATION_ALLOWED,CAN_SHIP_TO_ALL_NODES,ALLOW_GIFT_WRAP,REQUIRE_TRANSFER_ACCEPTANCE,THREE_PL_NODE,CAN_SHIP_TO_OTHER_ADDRESSES,LOCALECODE,INVENTORYTYPE,SUPPLIER_KEY,DEFAULT_PERSON_DAY_HOURS,SERIAL_TRACKING,SERIAL_TRACKED_ON_TRANSFER,NODE_ORG_CODE,INVENTORY_TRACKED,TAG_TRACKED_IN_INVENTORY,TAG_TRACKED_AT_RECEIPT,MAINTAIN_INVENTORY_COST,RETURN_CENTER_FLAG,ACCEPTANCE_REQUIRED,GENERATE_BOL_NUMBER,SHIPPING_NODE,RECEIVING_NODE,RETURNS_NODE,RESOURCE_PLANNING_ENABLED,DELAYED_INVENTORY_ALLOCATION_SUPPORT,IGNORE_PENDING_ALLOCATION,SERIAL_TRACKED_IN_SHIPPING,SERIAL_TRACKED_RECEIVING,SHIP_NODE_CLASS,ORGANIZATION_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,AGENT_CRITERIA_GROUP,CURRENT_BOL_NUMBER,DEFAULT_DECLARED_VALUE) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Ship_NodeBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			// A comma is appended only when another value follows, so there is no trailing comma
			// before the closing parenthesis.
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// Has one ? for each listed column. getSQLComment is placed after INSERT, and the table
		// name comes from getTableName.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SHIPNODE_KEY,OWNER_KEY,SHIPNODE_TYPE,INTERFACE_TYPE,USE_END_OF_SHIFT_TIME,IS_IBA_ALLOWED,DCM_INTEGRATION_REAL_TIME,RECEIPT_PROCESSING_TIME,PROCURE_TO_SHIP_ALLOWED,SHIPPING_CALENDAR_KEY,RECEIVING_CALENDAR_KEY,MAX_DAYS_TO_SCH_BEFORE,SHIP_NODE_ADDRESS_KEY,SHIP_NODE,EXPORT_TAXPAYER_ID,EXPORT_LICENSE_NO,EXPORT_LICENSE_EXP_DATE,INTERFACE_SUB_TYPE,LATITUDE,LONGITUDE,SUBSTITUTION_ALLOWED,NODE_TYPE,WORK_ORDER_CREATION_ALLOWED,CAN_SHIP_TO_ALL_NODES,ALLOW_GIFT_WRAP,REQUIRE_TRANSFER_ACCEPTANCE,THREE_PL_NODE,CAN_SHIP_TO_OTHER_ADDRESSES,LOCALECODE,INVENTORYTYPE,SUPPLIER_KEY,DEFAULT_PERSON_DAY_HOURS,SERIAL_TRACKING,SERIAL_TRACKED_ON_TRANSFER,NODE_ORG_CODE,INVENTORY_TRACKED,TAG_TRACKED_IN_INVENTORY,TAG_TRACKED_AT_RECEIPT,MAINTAIN_INVENTORY_COST,RETURN_CENTER_FLAG,ACCEPTANCE_REQUIRED,GENERATE_BOL_NUMBER,SHIPPING_NODE,RECEIVING_NODE,RETURNS_NODE,RESOURCE_PLANNING_ENABLED,DELAYED_INVENTORY_ALLOCATION_SUPPORT,IGNORE_PENDING_ALLOCATION,SERIAL_TRACKED_IN_SHIPPING,SERIAL_TRACKED_RECEIVING,SHIP_NODE_CLASS,ORGANIZATION_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,AGENT_CRITERIA_GROUP,CURRENT_BOL_NUMBER,DEFAULT_DECLARED_VALUE) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * A caller's user and program ids are kept only when their flag is set and the value is not
     * void. Flags 55 to 58 are the same indices that getObjectFromRS uses for createuserid,
     * modifyuserid, createprogid and modifyprogid. In every other case the values come from the
     * context.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Ship_NodeBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(56) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(55) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(58) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(57) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts with lockid 0, which is the value the first update's LOCKID
		   // check will compare against.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults. Otherwise the user and program ids would already be "
     * " and would count as set.
     */
    private void preInsert(YFCDBContext ctx, YFS_Ship_NodeBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Gives a batched insert the same key generation, housekeeping and defaults as a single
     * insert. This method itself performs no history check and invokes no extension points.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Ship_NodeBase aDBObject = (YFS_Ship_NodeBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds values in getInsertValues order, passing null as the context.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Ship_NodeBase) entity));
    }

       	/**
       	 * Fills only timestamps that are still null, so existing ones are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Ship_NodeBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves the parent objects first and copies their keys into this node's foreign-key
         * fields. It then inserts or updates the node and saves its relationship and child lists.
         * updateInProgress stops the recursion from reentering a node already being saved, for
         * example through a cycle of references. The finally block clears it even when a save
         * throws.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Ship_NodeBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Each parent is saved before its key is read, so a parent that was just inserted
			// gives back its newly generated key.
			if (obj.organization != null) {
				obj.organization.updateRecursive();
				obj.setOrganization_Key(obj.organization.getOrganization_Key());
			}
			if (obj.shippingCalendar != null) {
				obj.shippingCalendar.updateRecursive();
				obj.setShipping_Calendar_Key(obj.shippingCalendar.getCalendar_Key());
			}
			if (obj.receivingCalendar != null) {
				obj.receivingCalendar.updateRecursive();
				obj.setReceiving_Calendar_Key(obj.receivingCalendar.getCalendar_Key());
			}
			if (obj.shipNodePersonInfo != null) {
				obj.shipNodePersonInfo.updateRecursive();
				obj.setShip_Node_Address_Key(obj.shipNodePersonInfo.getPerson_Info_Key());
			}
			if (obj.ownerOrganization != null) {
				obj.ownerOrganization.updateRecursive();
				obj.setOwner_Key(obj.ownerOrganization.getOrganization_Key());
			}
        		// A new record is inserted, which generates the key if there is none. Any other
        		// record is updated, with its context set only if it has none.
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
			// The children are handled after the node is saved, so they see the node's final key.
			obj.updateRelationshipLists("CanShipToNodeTypeList");
			if(obj.Node_Notification_PeriodList != null)
			{
				Iterator i = obj.Node_Notification_PeriodList.iterator();
				while(i.hasNext()) {
					YFS_Node_Notification_Period cobj = (YFS_Node_Notification_Period) i.next();
					// The node's key is copied into each child before that child is saved. A child
					// of a new node therefore gets the key generated by the insert above.
					cobj.setShipnode_Key(obj.getShipnode_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Node_Service_Pickup_DowList != null)
			{
				Iterator i = obj.Node_Service_Pickup_DowList.iterator();
				while(i.hasNext()) {
					YFS_Node_Service_Pickup_Dow cobj = (YFS_Node_Service_Pickup_Dow) i.next();
					cobj.setShipnode_Key(obj.getShipnode_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts the generic entity to the base type before the update.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Ship_NodeBase) aDBObject);
      }

    /**
     * Sets the context only if it is missing, and passes null so that update picks the next lock
     * id itself.
     */
    public void update(YFCDBContext ctx,YFS_Ship_NodeBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only changed fields, using an optimistic lock. Nothing at all happens when
       * hasChanged is false, apart from the history check. SET holds each flagged, non-null field,
       * plus LOCKID every time. The WHERE clause adds LOCKID = old value unless lockid is -1.
       * Binds go in order: SET values, then the old lockid, then the key.
       */
      final void update(YFCDBContext ctx,YFS_Ship_NodeBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are stamped before the before-update extensions run and before SET is
	    // built. When their flags are set, these new values are written.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Ship_NodeDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the LOCKID check, so the row is matched by key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// newLockid forces the new lock value. Otherwise getNextLockId works it out from the
			// current lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Flag indices match the getObjectFromRS switch. Index 0, the key, and the create
			// columns 53, 55 and 57 never appear here, so a key or a creation stamp can't be
			// changed through update.
			if(aDBObject.flags.get(1) && aDBObject.owner_Key!=null) {
				updclause.append(",OWNER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.owner_Key,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.shipnode_Type!=null) {
				updclause.append(",SHIPNODE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Type,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.interface_Type!=null) {
				updclause.append(",INTERFACE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.interface_Type,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.use_End_Of_Shift_Time!=null) {
				updclause.append(",USE_END_OF_SHIFT_TIME = ? "); values.add(fixDBStringForPS(aDBObject.use_End_Of_Shift_Time,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.is_IBA_Allowed!=null) {
				updclause.append(",IS_IBA_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_IBA_Allowed,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.dcm_Integration_Real_Time!=null) {
				updclause.append(",DCM_INTEGRATION_REAL_TIME = ? "); values.add(fixDBStringForPS(aDBObject.dcm_Integration_Real_Time,false));
			}
			// Primitive long fields are checked by flag alone, since they can't be null.
			if(aDBObject.flags.get(7)) {
				updclause.append(",RECEIPT_PROCESSING_TIME = ? "); values.add(Long.valueOf(aDBObject.receipt_Processing_Time));
			}
			if(aDBObject.flags.get(8) && aDBObject.procure_To_Ship_Allowed!=null) {
				updclause.append(",PROCURE_TO_SHIP_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.procure_To_Ship_Allowed,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.shipping_Calendar_Key!=null) {
				updclause.append(",SHIPPING_CALENDAR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipping_Calendar_Key,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.receiving_Calendar_Key!=null) {
				updclause.append(",RECEIVING_CALENDAR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.receiving_Calendar_Key,false));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",MAX_DAYS_TO_SCH_BEFORE = ? "); values.add(Long.valueOf(aDBObject.max_Days_To_Sch_Before));
			}
			if(aDBObject.flags.get(12) && aDBObject.ship_Node_Address_Key!=null) {
				updclause.append(",SHIP_NODE_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.ship_Node_Address_Key,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.ship_Node!=null) {
				updclause.append(",SHIP_NODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Node,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.export_Taxpayer_Id!=null) {
				updclause.append(",EXPORT_TAXPAYER_ID = ? "); values.add(fixDBStringForPS(aDBObject.export_Taxpayer_Id,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.export_License_No!=null) {
				updclause.append(",EXPORT_LICENSE_NO = ? "); values.add(fixDBStringForPS(aDBObject.export_License_No,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.export_License_Exp_Date!=null) {
				updclause.append(",EXPORT_LICENSE_EXP_DATE = ? "); values.add(toDBTimestamp(aDBObject.export_License_Exp_Date));
			}
			if(aDBObject.flags.get(17) && aDBObject.interface_Sub_Type!=null) {
				updclause.append(",INTERFACE_SUB_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.interface_Sub_Type,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.latitude!=null) {
				updclause.append(",LATITUDE = ? "); values.add(fixDBStringForPS(aDBObject.latitude,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.longitude!=null) {
				updclause.append(",LONGITUDE = ? "); values.add(fixDBStringForPS(aDBObject.longitude,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.substitution_Allowed!=null) {
				updclause.append(",SUBSTITUTION_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.substitution_Allowed,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.node_Type!=null) {
				updclause.append(",NODE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.node_Type,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.work_Order_Creation_Allowed!=null) {
				updclause.append(",WORK_ORDER_CREATION_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_Creation_Allowed,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.can_Ship_To_All_Nodes!=null) {
				updclause.append(",CAN_SHIP_TO_ALL_NODES = ? "); values.add(fixDBStringForPS(aDBObject.can_Ship_To_All_Nodes,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.allow_Gift_Wrap!=null) {
				updclause.append(",ALLOW_GIFT_WRAP = ? "); values.add(fixDBStringForPS(aDBObject.allow_Gift_Wrap,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.require_Transfer_Acceptance!=null) {
				updclause.append(",REQUIRE_TRANSFER_ACCEPTANCE = ? "); values.add(fixDBStringForPS(aDBObject.require_Transfer_Acceptance,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.three_Pl_Node!=null) {
				updclause.append(",THREE_PL_NODE = ? "); values.add(fixDBStringForPS(aDBObject.three_Pl_Node,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.can_Ship_To_Other_Addresses!=null) {
				updclause.append(",CAN_SHIP_TO_OTHER_ADDRESSES = ? "); values.add(fixDBStringForPS(aDBObject.can_Ship_To_Other_Addresses,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.localecode!=null) {
				updclause.append(",LOCALECODE = ? "); values.add(fixDBStringForPS(aDBObject.localecode,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.inventorytype!=null) {
				updclause.append(",INVENTORYTYPE = ? "); values.add(fixDBStringForPS(aDBObject.inventorytype,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.supplier_Key!=null) {
				updclause.append(",SUPPLIER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.supplier_Key,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.default_Person_Day_Hours!=null) {
				updclause.append(",DEFAULT_PERSON_DAY_HOURS = ? "); values.add(aDBObject.default_Person_Day_Hours);
			}
			if(aDBObject.flags.get(32) && aDBObject.serial_Tracking!=null) {
				updclause.append(",SERIAL_TRACKING = ? "); values.add(fixDBStringForPS(aDBObject.serial_Tracking,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.serial_Tracked_On_Transfer!=null) {
				updclause.append(",SERIAL_TRACKED_ON_TRANSFER = ? "); values.add(fixDBStringForPS(aDBObject.serial_Tracked_On_Transfer,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.node_Org_Code!=null) {
				updclause.append(",NODE_ORG_CODE = ? "); values.add(fixDBStringForPS(aDBObject.node_Org_Code,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.inventory_Tracked!=null) {
				updclause.append(",INVENTORY_TRACKED = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Tracked,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.tag_Tracked_In_Inventory!=null) {
				updclause.append(",TAG_TRACKED_IN_INVENTORY = ? "); values.add(fixDBStringForPS(aDBObject.tag_Tracked_In_Inventory,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.tag_Tracked_At_Receipt!=null) {
				updclause.append(",TAG_TRACKED_AT_RECEIPT = ? "); values.add(fixDBStringForPS(aDBObject.tag_Tracked_At_Receipt,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.maintain_Inventory_Cost!=null) {
				updclause.append(",MAINTAIN_INVENTORY_COST = ? "); values.add(fixDBStringForPS(aDBObject.maintain_Inventory_Cost,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.return_Center_Flag!=null) {
				updclause.append(",RETURN_CENTER_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.return_Center_Flag,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.acceptance_Required!=null) {
				updclause.append(",ACCEPTANCE_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.acceptance_Required,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.generate_Bol_Number!=null) {
				updclause.append(",GENERATE_BOL_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.generate_Bol_Number,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.shipping_Node!=null) {
				updclause.append(",SHIPPING_NODE = ? "); values.add(fixDBStringForPS(aDBObject.shipping_Node,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.receiving_Node!=null) {
				updclause.append(",RECEIVING_NODE = ? "); values.add(fixDBStringForPS(aDBObject.receiving_Node,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.returns_Node!=null) {
				updclause.append(",RETURNS_NODE = ? "); values.add(fixDBStringForPS(aDBObject.returns_Node,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.resource_Planning_Enabled!=null) {
				updclause.append(",RESOURCE_PLANNING_ENABLED = ? "); values.add(fixDBStringForPS(aDBObject.resource_Planning_Enabled,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.delayed_Inventory_Allocation_Support!=null) {
				updclause.append(",DELAYED_INVENTORY_ALLOCATION_SUPPORT = ? "); values.add(fixDBStringForPS(aDBObject.delayed_Inventory_Allocation_Support,false));
			}
			if(aDBObject.flags.get(47) && aDBObject.ignore_Pending_Allocation!=null) {
				updclause.append(",IGNORE_PENDING_ALLOCATION = ? "); values.add(fixDBStringForPS(aDBObject.ignore_Pending_Allocation,false));
			}
			if(aDBObject.flags.get(48) && aDBObject.serial_Tracked_In_Shipping!=null) {
				updclause.append(",SERIAL_TRACKED_IN_SHIPPING = ? "); values.add(fixDBStringForPS(aDBObject.serial_Tracked_In_Shipping,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.serial_Tracked_Receiving!=null) {
				updclause.append(",SERIAL_TRACKED_RECEIVING = ? "); values.add(fixDBStringForPS(aDBObject.serial_Tracked_Receiving,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.ship_Node_Class!=null) {
				updclause.append(",SHIP_NODE_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.ship_Node_Class,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.organization_Key!=null) {
				updclause.append(",ORGANIZATION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.organization_Key,false));
			}
			if(aDBObject.flags.get(59) && aDBObject.agent_Criteria_Group!=null) {
				updclause.append(",AGENT_CRITERIA_GROUP = ? "); values.add(fixDBStringForPS(aDBObject.agent_Criteria_Group,false));
			}
			if(aDBObject.flags.get(60) && aDBObject.current_Bol_Number!=null) {
				updclause.append(",CURRENT_BOL_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.current_Bol_Number,false));
			}
			if(aDBObject.flags.get(61) && aDBObject.default_Declared_Value!=null) {
				updclause.append(",DEFAULT_DECLARED_VALUE = ? "); values.add(fixDBStringForPS(aDBObject.default_Declared_Value,false));
			}
			// LOCKID is always in SET. So the clause is never empty, and the deleteCharAt below
			// always removes a leading comma.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(54) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(56) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(58) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the leading comma of the first assignment before the "update ... set" prefix is
		// added. For example, with only owner_Key changed and lockid 3, the SQL is "update ... set
		// OWNER_KEY = ? ,LOCKID = ? ... WHERE LOCKID = ? AND SHIPNODE_KEY= ?", bound with the
		// owner, the new lock, the other stamps, 3 and the key.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("SHIPNODE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Ship_NodeDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE binds come right after the SET values, so their positions start at
			// values.size() + 1.
			int paramIndex = values.size() + 1;
			// The lock change is fired before execution. The old lockid in the field is still
			// bound next, because the field is only replaced after success.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.shipnode_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than 1 means no row matched the key and the old lockid, which happens
			// when the row was changed or removed since it was read. This throws YFCException and
			// leaves the entity's flags and lockid as they were.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Changed-field flags are cleared and the new lockid is stored only after the update
			// succeeds, so a later update compares against the value now in the row.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Ship_NodeDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// The after-update extensions run only when the object had changes and the update
			// succeeded.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Ship_NodeDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Ship_NodeBase) aDBObject);
	}

    /**
     * Sets the context if it is missing and runs the beforeDelete data-security extensions. It
     * then deletes with bDeleteHangoff set to true.
     */
    public void delete(YFCDBContext ctx,YFS_Ship_NodeBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, checked against LOCKID unless lockid is -1. Binds go in order:
	 * lockid, then key. The history check runs before any extension. A count other than 1 throws
	 * YFCException with code YFC0010, which deleteRecursive treats as a row already gone.
	 */
	public void delete(YFCDBContext ctx,YFS_Ship_NodeBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Ship_NodeDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		// Without the LOCKID check, the statement is just "DELETE ... WHERE SHIPNODE_KEY= ?".
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("SHIPNODE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Ship_NodeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.shipnode_Key,false,true);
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
			endTimer("YFS_Ship_NodeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Ship_NodeDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row that matches the builder and returns the driver's affected-row count. This
	 * count is not checked. The caller's builder is cloned first, so the data-security extensions
	 * change only the copy. When the builder is null or void, no WHERE text is appended and no
	 * values are bound. The before- and after-delete extension points are not invoked on this
	 * path.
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
		// The history check comes after the statement text is built but before anything runs, so a
		// refusal runs no SQL.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Ship_NodeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the builder's column values in the order its where clause holds them.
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
			endTimer("YFS_Ship_NodeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the notification-period and pickup-day children, then the node itself. Each child
     * inherits the node's validate-cascade setting. A child delete that fails with YFC0010 (row
     * count not 1) is ignored, so a child already removed does not stop the cascade. Any other
     * error is rethrown.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Ship_NodeBase obj) throws  YFCDBException {
		Iterator iNode_Notification_Period = obj.getNode_Notification_PeriodList().iterator();
		while (iNode_Notification_Period.hasNext()) {
			YFS_Node_Notification_Period cobj = (YFS_Node_Notification_Period) iNode_Notification_Period.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iNode_Service_Pickup_Dow = obj.getNode_Service_Pickup_DowList().iterator();
		while (iNode_Service_Pickup_Dow.hasNext()) {
			YFS_Node_Service_Pickup_Dow cobj = (YFS_Node_Service_Pickup_Dow) iNode_Service_Pickup_Dow.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The context is set only if it is missing, just before the node's own delete.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Empty: this home keeps no cache to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim, used for every String column read from a row.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// The result is never null: a void date becomes the null-timestamp value, and any other
		// date keeps its millisecond time.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Null-safe: a SQL NULL date becomes a null YDate instead of throwing.
	 */
	private static YDate toYDate(java.sql.Timestamp ts) {
		return ts == null ? null : YDate.newDate(ts.getTime());
	}

	/**
	 * Looks up a node by its SHIP_NODE alternate key, with the value passed through
	 * fixKeyAttribute. The column is qualified with the table name, which here is the same string
	 * as the table code.
	 */
	public YFS_Ship_Node selectWithShipNode(YFCDBContext ctx,String ship_Node) throws YFCDBException {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(this, true);
		pltQryBuilder.appendString(getTableName() + ".SHIP_NODE", "=", fixKeyAttribute(ship_Node));
		return selectWithWhere(ctx, pltQryBuilder);
	}
}
